/*
 * Caches the views of the subscription card: top and bottom layouts, a learn-more button, three
 * pro and three mvp text views, bar and box texts, and two nested RecyclerViews. It registers no
 * click listeners and sets no adapters, so whatever binds the card must wire those itself.
 */
package com.obtenex.suspension_trainer.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;

public class HomeSubscriptionViewHolder extends ObtenexViewHolderBase {
    public LinearLayout mTopLayout;
    public LinearLayout mBottomLayout;
    public Button mLearnMore;
    public TextView mProButton1;
    public TextView mProButton2;
    public TextView mProButton;
    public TextView mMvpButton;
    public TextView mMvpButton1;
    public TextView mMvpButton2;
    /**
     * Both nested lists come straight from the layout; nothing here gives them an adapter or a
     * layout manager, and a RecyclerView shows no items until it has both.
     */
    public RecyclerView mSubPacks;
    public RecyclerView mSubFeatures;
    public TextView mProBarText;
    public TextView mProBoxText;
    public HomeSubscriptionViewHolder(View itemView, Context c) {
        super(itemView);
        mTopLayout = (LinearLayout) itemView.findViewById(R.id.sub_top);
        mBottomLayout = (LinearLayout) itemView.findViewById(R.id.sub_bottom);
        mLearnMore = (Button) itemView.findViewById(R.id.learn_more);
        mProButton1 = (TextView) itemView.findViewById(R.id.pro_button1);
        mProButton2 = (TextView) itemView.findViewById(R.id.pro_button2);
        mProButton = (TextView) itemView.findViewById(R.id.pro_button);
        mMvpButton = (TextView) itemView.findViewById(R.id.mvp_button);
        mMvpButton1 = (TextView) itemView.findViewById(R.id.mvp_button1);
        mMvpButton2 = (TextView) itemView.findViewById(R.id.mvp_button2);
        mSubPacks = (RecyclerView)itemView.findViewById(R.id.sub_packs);
        mSubFeatures = (RecyclerView)itemView.findViewById(R.id.sub_features);
        mProBarText = (TextView) itemView.findViewById(R.id.sub_pro_bar);
        mProBoxText = (TextView) itemView.findViewById(R.id.sub_pro_box);

    }

}
