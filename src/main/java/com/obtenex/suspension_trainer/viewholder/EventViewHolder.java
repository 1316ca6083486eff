/*
 * Caches the views of one event row, so an adapter can fill them without repeated lookups: name,
 * activity, time, distance, a header text, a category icon, and a picture with a mask image over
 * it. Row taps reach the listener through the base class.
 */
package com.obtenex.suspension_trainer.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;

/**
 * Events - ViewHolder
 */
public class EventViewHolder extends ObtenexViewHolderBase {

    public TextView mEventName;
    public TextView mActivityName;
    public TextView mEventTime;
    public ImageView mActivityImage;
    public TextView mGroupTxt;
    public TextView mEventDistance;
    public ImageView mVignetteImg;
    public ImageView mImage;


    /**
     * Each lookup returns null if the inflated layout lacks that id, and the cast then passes the
     * null through to the field.
     */
    public EventViewHolder(View itemView, OnItemClicked clickListener) {
        super(itemView, clickListener);

        mEventName = (TextView) itemView.findViewById(R.id.event_name);
        mActivityName = (TextView) itemView.findViewById(R.id.event_activity_name);
        mEventTime = (TextView) itemView.findViewById(R.id.event_time);
        mActivityImage = (ImageView) itemView.findViewById(R.id.event_category_icon);
        mGroupTxt = (TextView) itemView.findViewById(R.id.txt_event_header);
        mEventDistance = (TextView) itemView.findViewById(R.id.event_distance);
        mVignetteImg = (ImageView) itemView.findViewById(R.id.event_picture_mask);
        mImage = (ImageView) itemView.findViewById(R.id.event_picture);
    }


}
