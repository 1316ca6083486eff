/*
 * Fills a trending-apps card with one large and two small app slots, and opens a slot's app URL
 * when its image is tapped. Binding resolves each reference through the home feed helper, loads
 * images with Glide and stores each slot's URL in its image tag for onClick to read. Each bind
 * moves the small references it showed to the end of the DTO's list, so the next bind of the same
 * DTO shows the following ones.
 */
package com.obtenex.suspension_trainer.viewholder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.MarketingContentFeedPublicDto;

import java.util.ArrayList;
import java.util.List;

public class MarketingAppGroupViewHolder extends ObtenexViewHolderBase {

    public final ImageView imgvBig;
    private final TextView txtvBig;
    public final ImageView imgvSmall1;
    private final TextView txtvSmall1;
    public final ImageView imgvSmall2;
    private final TextView txtvSmall2;

    public MarketingAppGroupViewHolder(View itemview) {
        super(itemview);

        imgvBig = (ImageView) itemview.findViewById(R.id.imgv_app_big);
        txtvBig = (TextView) itemview.findViewById(R.id.txtv_app_big);
        // Only the three images get this holder as their listener; the row itself has none, since
        // the one-argument base constructor is used.
        imgvBig.setOnClickListener(this);

        imgvSmall1 = (ImageView) itemview.findViewById(R.id.imgv_app_small_1);
        txtvSmall1 = (TextView) itemview.findViewById(R.id.txtv_app_small_1);
        imgvSmall1.setOnClickListener(this);

        imgvSmall2 = (ImageView) itemview.findViewById(R.id.imgv_app_small_2);
        txtvSmall2 = (TextView) itemview.findViewById(R.id.txtv_app_small_2);
        imgvSmall2.setOnClickListener(this);

    }

    public MarketingContentFeedPublicDto.MarketingContentTrendingAppsDto onBindViewHolder(MarketingContentFeedPublicDto.MarketingContentTrendingAppsDto dto) {

        Context c = itemView.getContext();


        MarketingContentFeedPublicDto.TrendingAppDeepDto trendingAppDeepDto = F7Manager.HomeFeedHelper.getMarketingData(dto.getLargeTrendingAppRef());

        List<String> refs = null;

        // Rotate order of sub items
        if (dto.getSmallTrendingAppRefs() != null) {
            // newOrder starts as a copy, and each shown ref is removed from it and appended. With
            // large data present and refs [A, B, C, D], the loop picks A and B, leaves newOrder as
            // [C, D, A, B] and stops.
            List<String> newOrder = new ArrayList<>();
            newOrder.addAll(dto.getSmallTrendingAppRefs());
            refs = new ArrayList<>();
            for (String s : dto.getSmallTrendingAppRefs()) {

                // Null entries are skipped for display but stay in newOrder.
                if (s != null) {
                    newOrder.remove(s);
                    newOrder.add(s);
                    refs.add(s);
                }

                // Three small refs are taken when no large app was found, since one of them fills
                // the big slot; otherwise two are taken.
                if (refs.size() == (trendingAppDeepDto == null ? 3 : 2)) break;

            }
            // Without a large app, the first small ref takes the big slot
            int next = 0;
            if (trendingAppDeepDto != null) {
                Glide.with(c).load(trendingAppDeepDto.getImageRef()).into(imgvBig);
                imgvBig.setTag(R.id.home_feed_app_id, trendingAppDeepDto.getAppURL());
                txtvBig.setText(trendingAppDeepDto.getName());
            } else {
                next = -1;
                imgvBig.setImageDrawable(null);
                imgvBig.setTag(R.id.home_feed_app_id, null);
                txtvBig.setText("");
            }
            // All small slots are cleared first, so a slot left without a ref shows nothing from
            // an earlier bind.
            imgvSmall1.setImageDrawable(null);
            imgvSmall1.setTag(R.id.home_feed_app_id, null);
            txtvSmall1.setText("");
            imgvSmall2.setImageDrawable(null);
            imgvSmall2.setTag(R.id.home_feed_app_id, null);
            txtvSmall2.setText("");

            for (String ref : refs) {

                MarketingContentFeedPublicDto.TrendingAppDeepDto item = F7Manager.HomeFeedHelper.getMarketingData(ref);
                // A ref with no marketing data ends the bind at once with null: slots filled so
                // far keep their content, and the DTO's list is not reordered.
                if (item == null) return null;

                // next maps refs to slots: starting from -1 it runs big, small1, small2; starting
                // from 0 it runs small1, small2.
                switch (next) {
                    case -1:
                        Glide.with(c).load(item.getImageRef()).into(imgvBig);
                        txtvBig.setText(item.getName());
                        imgvBig.setTag(R.id.home_feed_app_id, item.getAppURL());
                        break;
                    case 0:
                        Glide.with(c).load(item.getImageRef()).into(imgvSmall1);
                        imgvSmall1.setTag(R.id.home_feed_app_id, item.getAppURL());
                        txtvSmall1.setText(item.getName());
                        break;
                    case 1:
                        Glide.with(c).load(item.getImageRef()).into(imgvSmall2);
                        imgvSmall2.setTag(R.id.home_feed_app_id, item.getAppURL());
                        txtvSmall2.setText(item.getName());
                        break;
                }
                next++;

            }

            // Writes the rotation back into the DTO itself; the returned object is that same dto.
            dto.getSmallTrendingAppRefs().clear();
            dto.getSmallTrendingAppRefs().addAll(newOrder);


            return dto;
        }
        // When there is no small refs list, no view is touched, so the card keeps whatever an
        // earlier bind left.
        return dto;


    }

    @Override
    public void onClick(View v) {
        // No id check is needed because only the three images share this handler; a null tag means
        // the slot has no app.
        String trendingApp = (String) v.getTag(R.id.home_feed_app_id);
        if (trendingApp != null) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(trendingApp));
            try {
                v.getContext().startActivity(browserIntent);
            } catch (ActivityNotFoundException e) {
                Log.e("MarketingAppGroupViewHolder", "No activity can open the app URL", e);
            }
        }

    }
}
