/*
 * Shows a fixed placeholder screen: onCreate places the coming-soon layout through ChildActivity's
 * setActivityContent, and once the toolbar-ready callback arrives the simple toolbar gets the
 * coming-soon title.
 */
package com.obtenex.suspension_trainer.activity;

import android.os.Bundle;

import com.obtenex.suspension_trainer.R;

/**
 * Placeholder screen for features that are not available yet.
 */
public class ComingSoonActivity extends ChildActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityContent(R.layout.coming_soon_screen);
    }

    @Override
    public void onToolBarReady() {
        super.onToolBarReady();
        getToolBar().setTitleToSimpleBar(getString(R.string.coming_soon_title));
    }
}
