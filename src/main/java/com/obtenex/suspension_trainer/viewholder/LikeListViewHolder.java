/*
 * Plain holder of a profile picture and name, not a RecyclerView holder.
 */
package com.obtenex.suspension_trainer.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

public class LikeListViewHolder {

    public ImageView mProfilePic;
    public TextView mProfileName;
}
