/*
 * Base for secondary screens: hides the hamburger, keeps drawer navigation enabled, and finishes
 * the activity when the toggle icon is tapped, so the icon works as a back button.
 */
package com.obtenex.suspension_trainer.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.widget.ImageView;

public class ChildActivity extends ObtenexActivity {

    @Override
    boolean isShowingHamburger() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onToogleIconClicked(ImageView icon, DrawerLayout drawerLayout) {
        finish();
    }

    @Override
    protected boolean needDrawerNavigation() {
        return true;
    }
}
