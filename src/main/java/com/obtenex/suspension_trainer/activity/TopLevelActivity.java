/*
 * Base for top-level screens: it always reports the hamburger as shown and drawer navigation as
 * needed, and puts the white drawer icon on the toolbar after the parent's toolbar setup.
 */
package com.obtenex.suspension_trainer.activity;

import com.obtenex.suspension_trainer.R;

/**
 * Common class for parent Activities
 */
public abstract class TopLevelActivity extends ObtenexActivity {

    @Override
    boolean isShowingHamburger() {
        return true;
    }

    @Override
    public void onToolBarReady() {
        super.onToolBarReady();
        getToolBar().setIconToSimpleBar(getResources()
                .getDrawable(R.drawable.ic_drawer_white));
    }

    @Override
    protected boolean needDrawerNavigation() {
        return true;
    }
}
