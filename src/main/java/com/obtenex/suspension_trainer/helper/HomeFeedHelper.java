/*
 * Builds the home feed list, mixing social posts, marketing items and popular apps, and binds the
 * subscription card shown in it. Callers set the marketing DTO and pass in pages of posts through
 * setSocialFeed, then call buildHomeFeed. buildHomeFeed appends to HomeFeedData.feed and records
 * how many posts and popular apps it has placed, so the next call resumes there. The trending-app
 * lookups search the same marketing DTO, so it must be set before they run. The static binder
 * stands apart: it fills a HomeSubscriptionViewHolder with texts and purchase click handlers.
 */
package com.obtenex.suspension_trainer.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.ProUpgradeActivity;
import com.obtenex.suspension_trainer.adapter.HomeSubFeaturesAdapter;
import com.obtenex.suspension_trainer.adapter.HomeSubPacksAdapter;
import com.obtenex.suspension_trainer.comparator.MarketingItemComparator;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.TrendingPopularApp;
import com.obtenex.suspension_trainer.viewholder.HomeSubscriptionViewHolder;
import com.velvotor.webservice.dto.MarketingContentFeedPublicDto;
import com.velvotor.webservice.dto.MarketingContentFeedPublicDto.MarketingContentAppBannerDto;
import com.velvotor.webservice.dto.MarketingContentFeedPublicDto.MarketingContentDto;
import com.velvotor.webservice.dto.MarketingContentFeedPublicDto.MarketingContentTrendingAppsDto;
import com.velvotor.webservice.dto.MarketingContentFeedPublicDto.TrendingAppDeepDto;
import com.velvotor.webservice.dto.SocialFeedDto_v1_1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class HomeFeedHelper {
    /**
     * Set through setMarketingContentFeedDto and may stay null; buildHomeFeed then inserts no
     * marketing items, but the lookup methods dereference it without a check.
     */
    private MarketingContentFeedPublicDto mMarketingContentFeedDto;
    /**
     * Holds every post received so far: the first DTO passed to setSocialFeed is kept, and later
     * pages are merged into its post list.
     */
    private SocialFeedDto_v1_1 mSocialFeedDto;
    private HomeFeedData mHomeFeedData;

    public HomeFeedHelper() {
        mHomeFeedData = new HomeFeedData();
    }

    public HomeFeedData getHomeFeedData() {
        return mHomeFeedData;
    }

    /**
     * Output of buildHomeFeed, kept across calls. feed mixes MarketingContentDto,
     * TrendingPopularApp and post objects in display order. currentFeedPosition and
     * currentAppPosition index the next post and the next popular app not yet placed;
     * currentFeedPosition starts at 0 by Java's default.
     */
    public class HomeFeedData {
        public List<Object> feed;
        public int currentFeedPosition;
        public int currentAppPosition;
        public String nextPageURL;

        public HomeFeedData() {
            this.feed = new ArrayList<>();
            this.currentAppPosition = 0;
            this.nextPageURL = null;
        }
    }

    /**
     * Banners are added first, then trending apps, and the list is then sorted with
     * MarketingItemComparator, so the final order is the comparator's. A null DTO yields an empty
     * list, never null.
     */
    public List<MarketingContentDto> buildMarketingList(MarketingContentFeedPublicDto feedDto) {
        List<MarketingContentDto> marketingDto = new ArrayList<MarketingContentDto>();
        if (feedDto != null) {
            marketingDto.addAll(feedDto.getAppBanners());
            marketingDto.addAll(feedDto.getTrendingApps());
        }

        Collections.sort(marketingDto, new MarketingItemComparator());
        return marketingDto;
    }

    // Position 0 marks an item that goes at the top of the feed
    private boolean showAsFirstItem(MarketingContentFeedPublicDto marketingContentFeedDto){
        // Banners are searched before trending apps, and the first item with position 0 ends the
        // search.
        Iterator<MarketingContentAppBannerDto> appBannerDtoIterator = marketingContentFeedDto.getAppBanners()
                .iterator();
        while (appBannerDtoIterator.hasNext()) {
            MarketingContentAppBannerDto appBannerDto = appBannerDtoIterator.next();
            if (appBannerDto != null && appBannerDto.getPosition() == 0) {
                return true;
            }
        }

        Iterator<MarketingContentTrendingAppsDto> trendingAppsDtoIterator = marketingContentFeedDto.getTrendingApps()
                .iterator();
        while (trendingAppsDtoIterator.hasNext()) {
            MarketingContentTrendingAppsDto marketingContentTrendingAppsDto = trendingAppsDtoIterator.next();
            if (marketingContentTrendingAppsDto.getPosition() == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Appends to feed starting at its current size, so each call after more posts arrive continues
     * where the last one stopped. By index i, every sixth slot (6, 12, ...) up to maxInsert takes
     * the next marketing item. Later sixth slots take popular apps while any remain, and all other
     * slots take the next post. The loop stops at the first slot with no post left or a null next
     * post.
     */
    public void buildHomeFeed() {
        // The loop starts at the current feed size and uses the saved positions, so a later call
        // after more posts arrive appends only the new slots instead of rebuilding the list.
        int currentSize = mHomeFeedData.feed.size();
        int currentPosApp = mHomeFeedData.currentAppPosition;
        int currentPosFeed = mHomeFeedData.currentFeedPosition;

        boolean showPromotionAtTopOfFeed = false;
        // Only the first build, while the feed is still empty, places the top item, but every
        // build leaves it out of the sixth slots below.
        if (mMarketingContentFeedDto != null) {
            showPromotionAtTopOfFeed = showAsFirstItem(mMarketingContentFeedDto);
        }

        int sizeMarketingDto = 0;
        int maxInsert = 0;
        if (mMarketingContentFeedDto != null) {
            // The top item is already placed at index 0, so it is not counted among the sixth-slot
            // insertions.
            sizeMarketingDto = mMarketingContentFeedDto.getAppBanners().size() + mMarketingContentFeedDto.getTrendingApps()
                    .size() - (showPromotionAtTopOfFeed ? 1 : 0);
            // Last index that may hold a marketing item; for example, 2 items give maxInsert 12,
            // which covers slots 6 and 12.
            maxInsert = sizeMarketingDto * 6;
        }

        // These fill the sixth slots past maxInsert, read from currentAppPosition onward.
        List<TrendingPopularApp> popularApps = F7Manager.TrendingAppsHelper.getTrendingApps();
        List<MarketingContentDto> marketingDto = buildMarketingList(mMarketingContentFeedDto);
        int sizeMarketing = marketingDto != null ? marketingDto.size() : 0;

        int max = 0;
        if (mSocialFeedDto != null && marketingDto != null) {
            // Upper bound on slots: one per post, one extra per six posts, and one per marketing
            // item. For example, 12 posts and 2 marketing items with no top item give 16, but slot
            // 14 finds no post left and the loop breaks with 14 items. A null posts DTO leaves max
            // at 0, so nothing is added.
            max = mSocialFeedDto.getPosts().size() + mSocialFeedDto.getPosts().size() / 6 + sizeMarketing;
        }

        for (int i = currentSize; i < max; i++) {
            if ((i == 0 && showPromotionAtTopOfFeed) || (i != 0 && i <= maxInsert && i % 6 == 0)) {
                // When a top item exists it is index 0 of the sorted list, so the sixth slots read
                // from index 1: slot 6 takes index 1 and slot 12 takes index 2. Without a top
                // item, slot 6 takes index 0 and slot 12 takes index 1.
                mHomeFeedData.feed.add(marketingDto.get(i == 0 ? 0 : (showPromotionAtTopOfFeed ? i / 6 : i / 6 - 1)));
            }
            else if (i > maxInsert && i % 6 == 0 && popularApps.size() > currentPosApp) {
                // Each iteration adds exactly one element, so the feed size equals i here and
                // add(i, ...) appends.
                mHomeFeedData.feed.add(i, popularApps.get(currentPosApp++));
            }
            else {
                // A null post stops the build just like running out of posts does, and
                // currentFeedPosition stays on it.
                if (mSocialFeedDto.getPosts().size() > currentPosFeed && mSocialFeedDto.getPosts().get(currentPosFeed) != null) {
                    mHomeFeedData.feed.add(i, mSocialFeedDto.getPosts().get(currentPosFeed++));
                }
                else {
                    break;
                }
            }
        }

        // Read from the kept DTO, which is the first one passed in; later pages contribute only
        // their posts.
        if (mSocialFeedDto != null) {
            mHomeFeedData.nextPageURL = mSocialFeedDto.getNextPageURL();
        }

        // Stored so the next call continues from the next unplaced post and app.
        mHomeFeedData.currentAppPosition = currentPosApp;
        mHomeFeedData.currentFeedPosition = currentPosFeed;
    }

    public void setMarketingContentFeedDto(MarketingContentFeedPublicDto marketingContentFeedDto) {
        mMarketingContentFeedDto = marketingContentFeedDto;
    }

    @Nullable
    public TrendingAppDeepDto getMarketingData(String trendingAppRef) {
        Iterator<TrendingAppDeepDto> iter = mMarketingContentFeedDto.getTrendingAppsDeep()
                .iterator();
        while (iter.hasNext()) {
            TrendingAppDeepDto tempDto = iter.next();
            if (tempDto.getSelfRef()
                    .equals(trendingAppRef)) {
                return tempDto;
            }
        }

        return null;
    }

    @Nullable
    public TrendingAppDeepDto getTrendingAppDeepDtoFromImageUrl(String url) {
        Iterator<TrendingAppDeepDto> iter = mMarketingContentFeedDto.getTrendingAppsDeep()
                .iterator();
        while (iter.hasNext()) {
            TrendingAppDeepDto tempDto = iter.next();
            if (tempDto.getImageRef()
                    .equals(url)) {
                return tempDto;
            }
        }

        return null;
    }

    public void setSocialFeed(SocialFeedDto_v1_1 socialFeed) {
        // The first call keeps the passed DTO. Later calls append its posts to the kept list and
        // drop the rest of it, so the argument must not be null then.
        if (mSocialFeedDto == null) {
            mSocialFeedDto = socialFeed;
        }
        else {
            mSocialFeedDto.getPosts()
                    .addAll(socialFeed.getPosts());
        }
    }

    /**
     * Empties the post list but keeps the DTO object and leaves HomeFeedData and its positions
     * untouched, so a following setSocialFeed merges into the emptied list.
     */
    public void resetSocialFeed() {
        if (mSocialFeedDto != null) {
            if (mSocialFeedDto.getPosts() != null) {
                mSocialFeedDto.getPosts()
                        .clear();
            }
        }
    }

    /**
     * Number of posts held, as a string; "0" when there is no DTO or no post list.
     */
    public String getOffset() {
        return (mSocialFeedDto != null && mSocialFeedDto.getPosts() != null) ? String.valueOf(mSocialFeedDto.getPosts()
                .size()) : "0";
    }

    /**
     * Decodes the gym drawable and repeats it vertically as the bottom layout background, and
     * hides the top layout once pro is enabled. It then fills the button and banner texts and
     * attaches click handlers and the two nested lists.
     */
    public static void onBindSubsViewHolder(final Activity activity, HomeSubscriptionViewHolder holder) {
        Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gym);
        BitmapDrawable tileMe = new BitmapDrawable(bm);
        tileMe.setTileModeY(Shader.TileMode.REPEAT);

        if (holder.mTopLayout != null) {
            //Hidden once pro is enabled
            if (FeatureHelper.getInstance().isProEnabled()) {
                holder.mTopLayout.setVisibility(View.GONE);
            }
        }

        if (holder.mBottomLayout != null) {
            holder.mBottomLayout.setBackgroundDrawable(tileMe);
        }

        View.OnClickListener proClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three pro buttons share this handler, which starts the PRO_PACKAGE
                // subscription purchase.
                F7Manager.PurchaseHelper.launchSubscriptionPurchaseFlow(activity, PurchaseHelper.Subscription.PRO_PACKAGE);
            }
        };

        View.OnClickListener mvpClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three MVP buttons start the PRO_ALL purchase instead.
                F7Manager.PurchaseHelper.launchSubscriptionPurchaseFlow(activity, PurchaseHelper.Subscription.PRO_ALL);

            }
        };

        String proPriceText = activity.getResources()
                .getString(R.string.home_pro_price);
        String proButtonText = activity.getResources()
                .getString(R.string.home_pro_button);
        String proLabelText = proPriceText + "\n" + proButtonText;
        String pro = F7Manager.TrainingProgramHelper.getTrainingProgram()
                .getActivityType()
                .getName();
        // Replaces the literal word Basketball in the label with the name of the current training
        // program's activity type.
        proLabelText = proLabelText.replace("Basketball", pro);

        String mvpPriceText = activity.getResources()
                .getString(R.string.home_mvp_price);
        String mvpButtonText = activity.getResources()
                .getString(R.string.home_mvp_button);
        String mvpLabelText = mvpPriceText + "\n" + mvpButtonText;

        holder.mProButton2.setText(proLabelText);
        holder.mMvpButton2.setText(mvpLabelText);

        // The bar and box texts come from the same resource and get the same activity-name
        // replacement.
        String proBarText = activity.getResources()
                .getString(R.string.unlock_package);
        String proBoxText = activity.getResources()
                .getString(R.string.unlock_package);
        proBarText = proBarText.replace("Basketball", F7Manager.TrainingProgramHelper.getTrainingProgram()
                .getActivityType()
                .getName());
        proBoxText = proBoxText.replace("Basketball", F7Manager.TrainingProgramHelper.getTrainingProgram()
                .getActivityType()
                .getName());
        holder.mProBarText.setText(proBarText);
        holder.mProBoxText.setText(proBoxText);

        holder.mProButton.setOnClickListener(proClick);
        holder.mProButton1.setOnClickListener(proClick);
        holder.mProButton2.setOnClickListener(proClick);
        holder.mMvpButton.setOnClickListener(mvpClick);
        holder.mMvpButton1.setOnClickListener(mvpClick);
        holder.mMvpButton2.setOnClickListener(mvpClick);
        holder.mLearnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, ProUpgradeActivity.class));
            }
        });
        holder.mSubPacks.setLayoutManager(new LinearLayoutManager(activity));
        holder.mSubPacks.setAdapter(new HomeSubPacksAdapter(activity));

        holder.mSubFeatures.setHasFixedSize(true);
        // The features list does not take part in nested scrolling, so it scrolls along with its
        // parent.
        holder.mSubFeatures.setNestedScrollingEnabled(false);
        holder.mSubFeatures.setLayoutManager(new LinearLayoutManager(activity));
        holder.mSubFeatures.setAdapter(new HomeSubFeaturesAdapter(activity));
    }


}
