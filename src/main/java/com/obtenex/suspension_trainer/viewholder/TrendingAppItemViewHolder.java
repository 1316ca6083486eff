/*
 * Shows one trending app as an icon and a name, and reports taps on the whole row to a listener.
 * onBindViewHolder loads the icon through ImageHelper with app_icon as the fallback drawable, sets
 * the name and keeps the app, so onClick can hand the listener the app the row currently shows.
 */
package com.obtenex.suspension_trainer.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.helper.ImageHelper;
import com.obtenex.suspension_trainer.model.TrendingPopularApp;

public class TrendingAppItemViewHolder extends ObtenexViewHolderBase implements View.OnClickListener{
    private Context mContext;
    private ImageView mIcon;
    private TextView mText;
    private final OnTrendingAppItemClicked mAppClickedListener;
    private TrendingPopularApp mApp;

    public interface OnTrendingAppItemClicked{
        void onTrendingAppClicked(View v, TrendingPopularApp app);
    }

    public TrendingAppItemViewHolder(Context context, View itemView, OnTrendingAppItemClicked listener) {
        super(itemView);
        mContext = context;
        mAppClickedListener = listener;
        mIcon = (ImageView) itemView.findViewById(R.id.trending_app_item_icon);
        mText = (TextView) itemView.findViewById(R.id.trending_app_item_txt);
        itemView.setOnClickListener(this);
    }

    public void onBindViewHolder(TrendingPopularApp app) {
        ImageHelper.setImage(mContext, app.getImageRef(), mIcon, R.drawable.app_icon, ImageHelper.ImageType.APP_ICON);
        mText.setText(app.getName());
        // Kept so a recycled row reports the app bound last, not the one it showed before.
        mApp = app;
    }

    @Override
    public void onClick(View v) {
        // A null listener makes taps do nothing; a tap before any bind passes a null app.
        if(mAppClickedListener!=null)
            mAppClickedListener.onTrendingAppClicked(v, mApp);
    }
}
