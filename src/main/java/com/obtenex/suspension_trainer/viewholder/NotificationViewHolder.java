/*
 * Plain holder of a notification row's views, not a RecyclerView holder; callers fill the fields
 * themselves.
 */
package com.obtenex.suspension_trainer.viewholder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NotificationViewHolder {

    public ImageView mProfilePic;
    public TextView mNameAndContent;
    public ImageView mDot;
    public TextView mTime;
    public RelativeLayout mParent;
}
