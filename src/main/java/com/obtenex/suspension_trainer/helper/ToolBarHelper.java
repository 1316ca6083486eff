/*
 * Wraps the toolbar views of an activity, looked up once at construction according to the toolbar
 * type. A simple bar gets a title text and an icon, a home bar only an icon, and a custom bar
 * neither. The icon and title setters log and return unless the type is TOOLBAR_SIMPLE.
 */
package com.obtenex.suspension_trainer.helper;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;

public class ToolBarHelper {

    private ToolBarType mType;
    private TextView mTxtTitle;
    private ImageView mImgIcon;
    private Activity mActivity;

    /**
     * Views are found here, so the activity's layout must already be set; findViewById yields null
     * for ids not in it.
     */
    public ToolBarHelper(ToolBarType type, Activity activity) {
        if (type == ToolBarType.TOOLBAR_SIMPLE) {
            mTxtTitle = (TextView)activity.findViewById(R.id.txt_toolbar_simple);
            mImgIcon = (ImageView)activity.findViewById(R.id.img_simple_toolbar);
        } else if (type == ToolBarType.TOOLBAR_HOME) {
            mImgIcon = (ImageView)activity.findViewById(R.id.home_toggle);
        }

        mType = type;
        mActivity = activity;
    }

    public ImageView getIcon() {
        return mImgIcon;
    }

    /**
     * Only the simple bar has a title view, so other types log and return.
     */
    public void setTitleToSimpleBar(String title) {
        if (mType != ToolBarType.TOOLBAR_SIMPLE) {
            Log.e(ToolBarHelper.class.toString(), "setTitleToSimpleBar, type is not TOOLBAR_SIMPLE");
            return;
        }
        mTxtTitle.setText(title);
    }

    public void setIconToSimpleBar(Drawable drawable) {
        if (mType != ToolBarType.TOOLBAR_SIMPLE) {
            Log.e(ToolBarHelper.class.toString(), "setTitleToSimpleBar, type is not TOOLBAR_SIMPLE");
            return;
        }
        mImgIcon.setImageDrawable(drawable);
    }

    /**
     * Uses the small_x drawable with no theme, under the same simple-type guard.
     */
    public void setCancelIconToSimpleBar() {
        setIconToSimpleBar(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.small_x, null));
    }

    /**
     * Tapping the title finishes the owning activity. The title view is found only for
     * TOOLBAR_SIMPLE.
     */
    public void setTitleCancelable() {
        mTxtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }

    public enum ToolBarType {
        TOOLBAR_HOME,
        TOOLBAR_CUSTOM,
        TOOLBAR_SIMPLE
    }

}
