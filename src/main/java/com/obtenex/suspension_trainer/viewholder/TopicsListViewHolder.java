/*
 * Plain holder of a topic row's name, star, background image and two reference strings.
 */
package com.obtenex.suspension_trainer.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

public class TopicsListViewHolder {
    public TextView mTopicName;
    public ImageView mFavStar;
    public ImageView mBackgroundImage;
    public String mSelfRef;
    public String mTopicImageRef;
}
