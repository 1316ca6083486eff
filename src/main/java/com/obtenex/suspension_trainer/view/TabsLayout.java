package com.obtenex.suspension_trainer.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The profile page's row of tabs: one tab per pager page, sharing the width equally.
 */
public class TabsLayout extends SlidingTabLayout {

    public TabsLayout(Context context) {
        this(context, null);
    }

    public TabsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDistributeEvenly(true);
    }
}
