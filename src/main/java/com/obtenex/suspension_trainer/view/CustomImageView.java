package com.obtenex.suspension_trainer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView used in layouts for exercise animations, step frames and app icons; images and GIFs
 * are loaded into it through ImageHelper.
 */
public class CustomImageView extends ImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
