/*
 * Binds a single banner image to a marketing entry and opens that entry's app URL when the image
 * is tapped. The bind step resolves the large app reference through the home feed helper, loads
 * its picture with a placeholder and stores the URL in the image's tag. The click handler reads
 * that tag back, so the two halves share state only through it.
 */
package com.obtenex.suspension_trainer.viewholder;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.helper.ImageHelper;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.MarketingContentFeedPublicDto;

public class BannerGroupViewHolder extends ObtenexViewHolderBase {

    private final ImageView imageView;

    public BannerGroupViewHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.imgv_banner);
        // The holder itself handles the image's clicks, which is why onClick compares the clicked
        // view's id against the image's id.
        imageView.setOnClickListener(this);

    }

    public void onBindViewHolder(MarketingContentFeedPublicDto.MarketingContentAppBannerDto dto) {
        MarketingContentFeedPublicDto.TrendingAppDeepDto trendingAppDeepDto = F7Manager.HomeFeedHelper.getMarketingData(dto.getLargeTrendingAppRef());
        Log.e("TEST","TEST");
        if(trendingAppDeepDto!=null){
            ImageHelper.setImage(itemView.getContext(),trendingAppDeepDto.getImageRef(),imageView,R.drawable.icon_fit, ImageHelper.ImageType.EVENT_CARD);
            // The URL travels in the image's tag. When no marketing data is found, the image and
            // tag are reset to the placeholder and no URL.
            imageView.setTag(R.id.home_feed_app_id, trendingAppDeepDto.getAppURL());
        } else {
            imageView.setImageResource(R.drawable.icon_fit);
            imageView.setTag(R.id.home_feed_app_id, null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == imageView.getId()) {
            // A null tag means the last bind found no marketing data, so the tap does nothing.
            String trendingApp = (String) v.getTag(R.id.home_feed_app_id);
            if (trendingApp != null) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(trendingApp));
                try {
                    v.getContext().startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    Log.e("BannerGroupViewHolder", "No activity can open the app URL", e);
                }
            }
        }
    }
}
