/*
 * Drives an expandable RecyclerView home feed through the advrecyclerview item manager. Each entry
 * of the shared mFeed list becomes a group whose view type comes from the entry's runtime class.
 * Only posts have children, one per comment. Group and child binding hand off to helper classes.
 * Post and comment binding cast the hosting Activity to HomeActivity, so the adapter needs a
 * HomeActivity. Marketing-app entries are replaced in mFeed by whatever their holder's bind
 * returns, and tapping a user name opens a dimmed "coming soon" dialog.
 */
package com.obtenex.suspension_trainer.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.HomeActivity;
import com.obtenex.suspension_trainer.helper.HomeFeedHelper;
import com.obtenex.suspension_trainer.helper.PostFeedHelper;
import com.obtenex.suspension_trainer.helper.WorkoutNavigatorHelper;
import com.obtenex.suspension_trainer.model.TrendingPopularApp;
import com.obtenex.suspension_trainer.view.SpannableTextView;
import com.obtenex.suspension_trainer.viewholder.BannerGroupViewHolder;
import com.obtenex.suspension_trainer.viewholder.ExpandedCommentsViewHolder;
import com.obtenex.suspension_trainer.viewholder.ObtenexViewHolderBase;
import com.obtenex.suspension_trainer.viewholder.HomeSubscriptionViewHolder;
import com.obtenex.suspension_trainer.viewholder.MarketingAppGroupViewHolder;
import com.obtenex.suspension_trainer.viewholder.TopicPostGroupViewHolder;
import com.obtenex.suspension_trainer.viewholder.TrendingAppGroupViewHolder;
import com.obtenex.suspension_trainer.viewholder.TrendingAppItemViewHolder;
import com.obtenex.suspension_trainer.viewholder.WorkoutNavigatorViewHolder;
import com.velvotor.webservice.dto.MarketingContentFeedPublicDto;
import com.velvotor.webservice.dto.PostDto_v1_1;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Expandable home feed. Group 0 is the workout navigator header and group 1 the subscription
 * block. Feed entries follow and are read at group position minus two.
 */
public class HomeScreenAdapter extends AbstractExpandableItemAdapter<ObtenexViewHolderBase, ExpandedCommentsViewHolder> implements SpannableTextView.ClickableSpanListener {

    public static final String TOPIC_NAME = "topicName";
    public static final String TOPIC_IMAGE = "topicImage";
    /**
     * View type values are not contiguous: the subscription block uses 6, and unknown feed entries
     * use 99.
     */
    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_SOCIAL_FEED = 1;
    private static final int ITEM_VIEW_TYPE_SUBSCRIBE = 6;
    private static final int ITEM_VIEW_TYPE_APP_TRENDING = 2;
    private static final int ITEM_VIEW_TYPE_MARKETING_BANNER = 3;
    private static final int ITEM_VIEW_TYPE_MARKETING_APP = 4;
    /**
     * Passed, together with the trending row number, to
     * TrendingAppGroupViewHolder.onBindViewHolder.
     */
    private static final int REPETITION_TRENDING_APP = 5;
    private static final int HEADER_POSITION = 0;
    private final Activity mContext;
    private final WorkoutNavigatorViewHolder.OnWorkoutNavigatorListener mWorkoutNavigatorListener;
    private TrendingAppItemViewHolder.OnTrendingAppItemClicked mTrendingAppClickListener;
    private List<Object> mFeed;
    private RecyclerViewExpandableItemManager mManager;
    private String mTopicName;
    private String mTopicImageRef;
    Logger mLogger = LoggerFactory.getLogger("c.g.w.adapter");

    public HomeScreenAdapter(Activity context, FragmentManager SupportFm, WorkoutNavigatorViewHolder.OnWorkoutNavigatorListener workoutNavigatorListener, List<Object> feed,
                             RecyclerViewExpandableItemManager manager,String topicName,String topicImageRef, TrendingAppItemViewHolder.OnTrendingAppItemClicked trendingAppListener) {
        mContext = context;
        mWorkoutNavigatorListener = workoutNavigatorListener;
        mTrendingAppClickListener = trendingAppListener;
        mFeed = feed;
        mManager = manager;
        mTopicName = topicName;
        mTopicImageRef = topicImageRef;
        // Stable ids come from getGroupId and getChildId, which return the positions themselves.
        setHasStableIds(true);
    }

    @Override
    public int getGroupCount() {
        // Adds the two fixed groups, so an empty feed still shows the header and the subscription
        // block.
        return mFeed.size() + 2;
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Group 1 is not tested here; getGroupItemViewType returns SUBSCRIBE for it, which falls
        // through to 0 children.
        if (groupPosition == HEADER_POSITION) {
            return 0;
        }
        // The type is checked before the cast, so only PostDto_v1_1 entries are cast.
        long viewType = getGroupItemViewType(groupPosition);
        if (viewType == ITEM_VIEW_TYPE_SOCIAL_FEED) {
            // A post's comments are its children, so the child count equals its comment count. The
            // feed index is groupPosition - 2, to skip the header and the subscription block.
            PostDto_v1_1 postDto = (PostDto_v1_1) mFeed.get(groupPosition - 2);
            return postDto.getComments()
                    .size();
        }
        return 0;

    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is the slot, not the entry: group 5 has id 5 whichever feed entry sits there.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        if (groupPosition == HEADER_POSITION) {
            return ITEM_VIEW_TYPE_HEADER;
        } else if (groupPosition == 1) {
            return ITEM_VIEW_TYPE_SUBSCRIBE;
        }
        // Feed groups take the type of their entry. Anything else maps to 99, which
        // onCreateGroupViewHolder turns into a BlankHolder.
        Object item = mFeed.get(groupPosition - 2);
        if (item instanceof PostDto_v1_1) {
            return ITEM_VIEW_TYPE_SOCIAL_FEED;
        } else if (item instanceof TrendingPopularApp) {
            return ITEM_VIEW_TYPE_APP_TRENDING;
        } else if (item instanceof MarketingContentFeedPublicDto.MarketingContentAppBannerDto) {
            return ITEM_VIEW_TYPE_MARKETING_BANNER;
        } else if (item instanceof MarketingContentFeedPublicDto.MarketingContentTrendingAppsDto) {
            return ITEM_VIEW_TYPE_MARKETING_APP;
        }
        return 99;
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        // Every child is a comment row, so one child type covers them all.
        return 0;
    }

    @Override
    public ObtenexViewHolderBase onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Each value getGroupItemViewType can return (0, 1, 2, 3, 4, 6, 99) has a case below, so
        // for those types holder is set before it is returned.
        ObtenexViewHolderBase holder = null;
        switch (viewType) {
            case ITEM_VIEW_TYPE_HEADER:
                holder = WorkoutNavigatorHelper.onCreateViewHolder(parent, mWorkoutNavigatorListener);
                break;
            case ITEM_VIEW_TYPE_SOCIAL_FEED:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.like_comment_header, parent, false);
                holder = new TopicPostGroupViewHolder(view);

                break;
            case ITEM_VIEW_TYPE_APP_TRENDING:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trending_apps_item, parent, false);
                holder = new TrendingAppGroupViewHolder(mContext, view, mTrendingAppClickListener);
                break;
            case ITEM_VIEW_TYPE_MARKETING_BANNER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_item, parent, false);
                holder = new BannerGroupViewHolder(view);
                break;
            case ITEM_VIEW_TYPE_MARKETING_APP:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.marketing_app_item, parent, false);
                holder = new MarketingAppGroupViewHolder(view);
                break;
            case ITEM_VIEW_TYPE_SUBSCRIBE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_subscription, parent, false);
                holder = new HomeSubscriptionViewHolder(view, parent.getContext());
                break;
            case 99:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_item, parent, false);
                // Reuses the banner layout but binds nothing, because onBindGroupViewHolder
                // returns early for BlankHolder.
                holder = new BlankHolder(view);
                break;
        }
        return holder;
    }


    @Override
    public ExpandedCommentsViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comments_child_view, parent, false);
        return new ExpandedCommentsViewHolder(view);
    }


    @Override
    public void onBindGroupViewHolder(ObtenexViewHolderBase holder, int groupPosition, int viewType) {
        // Dispatch is on the holder's class rather than on the viewType argument, and any holder
        // not matched earlier is treated as a post.
        if (holder instanceof WorkoutNavigatorViewHolder) {
            WorkoutNavigatorHelper.onBindViewHolder((WorkoutNavigatorViewHolder) holder);
        } else if (holder instanceof TrendingAppGroupViewHolder) {
            // Trending rows are counted from 1, so each row shows the next window of apps.
            int trendingRow = 1;
            // Example: for feed [post, trending, post, trending], group 5 reads feed index 3;
            // subList(0, 3) holds one trending entry, so trendingRow is 2.
            for (Object item : mFeed.subList(0, groupPosition - 2)) {
                if (item instanceof TrendingPopularApp) {
                    trendingRow++;
                }
            }
            ((TrendingAppGroupViewHolder) holder).onBindViewHolder(trendingRow, REPETITION_TRENDING_APP);

        } else if (holder instanceof BannerGroupViewHolder) {
            Object object = mFeed.get(groupPosition - 2);
            ((BannerGroupViewHolder) holder).onBindViewHolder((MarketingContentFeedPublicDto.MarketingContentAppBannerDto) object);
        } else if (holder instanceof MarketingAppGroupViewHolder) {
            Object object = mFeed.get(groupPosition - 2);
            MarketingContentFeedPublicDto.MarketingContentTrendingAppsDto trendingDto = ((MarketingAppGroupViewHolder) holder).onBindViewHolder((MarketingContentFeedPublicDto.MarketingContentTrendingAppsDto) object);
            // Removing and re-adding at the same index keeps the list size and every other
            // position unchanged, so later binds of this group get the returned dto.
            mFeed.remove(groupPosition - 2);
            mFeed.add(groupPosition - 2, trendingDto);
        } else if (holder instanceof HomeSubscriptionViewHolder){
            HomeFeedHelper.onBindSubsViewHolder(mContext, (HomeSubscriptionViewHolder) holder);
        } else if (holder instanceof BlankHolder) {
            return;
        } else {
            // Reached only for post groups; any other holder type here would throw
            // ClassCastException.
            TopicPostGroupViewHolder topicViewHolder = (TopicPostGroupViewHolder) holder;
            // mContext is cast to HomeActivity for two arguments, and this adapter is passed as
            // the span listener, so name taps come back to showProfileDetails.
            PostFeedHelper.bindPostViewHolder(mContext, (HomeActivity) mContext, (HomeActivity) mContext, topicViewHolder,
                    (PostDto_v1_1) mFeed.get(groupPosition - 2), groupPosition, this, mManager, null, PostFeedHelper.FeedType.SOCIAL_FEED);
        }
    }

    @Override
    public void onBindChildViewHolder(ExpandedCommentsViewHolder commentsViewHolder, int groupPosition, int childPosition, int viewType) {
        // Same offset as the groups: group 2 reads feed entry 0.
        int postPosition = groupPosition - 2;
        // The cast is safe only because getChildCount gives children to post groups alone.
        PostFeedHelper.bindCommentViewHolder(mContext, (HomeActivity) mContext, (HomeActivity) mContext, commentsViewHolder,
                (PostDto_v1_1) mFeed.get(postPosition), groupPosition, this, childPosition, PostFeedHelper.FeedType.SOCIAL_FEED);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(ObtenexViewHolderBase holder, int groupPosition, int x, int y, boolean expand) {

        // The header and the subscription block can never be toggled; every feed group can, even
        // those with no children.
        return (groupPosition != HEADER_POSITION && groupPosition != 1);
    }

    @Override
    public boolean onHookGroupExpand(int groupPosition, boolean fromUser) {
        // Every expand request is allowed.
        return true;
    }

    @Override
    public boolean onHookGroupCollapse(int groupPosition, boolean fromUser) {
        // Every collapse request is allowed.
        return true;
    }

    @Override
    public void showProfileDetails(String userName) {
        // userName is not used; every name tap shows the same dialog.
        fadeScreenAndShowPopup();
    }

    /**
     * Holder for feed entries of an unrecognised type; it holds the inflated view and nothing
     * more.
     */
    private class BlankHolder extends ObtenexViewHolderBase {

        BlankHolder(View v) {
            super(v);
        }
    }

    /**
     * Builds a dialog with a title, a message and a close button that has no click handler, then
     * dims the screen behind it.
     */
    private void fadeScreenAndShowPopup() {
        // Prepare the alert box.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        dialogBuilder.setTitle(R.string.feature_coming_soon);
        dialogBuilder.setMessage(R.string.user_profile_coming_soon);
        dialogBuilder.setPositiveButton(R.string.close, null);
        AlertDialog dialog = dialogBuilder.create();

        // Dim the background.
        dialog.show();
        // The window attributes are changed after show(); a dimAmount of 0.7 lies between 0 (no
        // dim) and 1 (fully dark).
        WindowManager.LayoutParams lp = dialog.getWindow()
                .getAttributes();
        lp.dimAmount = 0.7f;
        dialog.getWindow()
                .setAttributes(lp);
        dialog.getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    }
}
