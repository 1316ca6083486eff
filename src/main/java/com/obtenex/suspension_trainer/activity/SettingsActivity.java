/*
 * Shows the settings layout inside the child-activity frame and titles the toolbar. As a
 * UserUpdateListener, it only logs whether a user update succeeded or failed.
 */
package com.obtenex.suspension_trainer.activity;

import android.os.Bundle;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.listener.UserUpdateListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettingsActivity extends ChildActivity implements UserUpdateListener {

    /**
     * The logger uses a fixed name string rather than this class.
     */
    private Logger mLogger = LoggerFactory.getLogger("com.velvotor.workout.activity");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityContent(R.layout.settings_screen);
    }


    @Override
    public void onToolBarReady() {
        super.onToolBarReady();
        getToolBar().setTitleToSimpleBar(getString(R.string.settings_title));
    }

    @Override
    public void onUserUpdated() {
        mLogger.info("User updated");
    }

    @Override
    public void onUserUpdateFailed() {
        mLogger.error("User update failed");
    }

}
