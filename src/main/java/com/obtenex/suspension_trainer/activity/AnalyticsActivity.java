/*
 * Base activity that starts a Mint crash-reporting session and sends one Google Analytics
 * screen-view hit on create. It reports start and stop to GoogleAnalytics for session tracking and
 * closes the Mint session on destroy. Subclasses inherit all of this by extending it.
 */
package com.obtenex.suspension_trainer.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.splunk.mint.Mint;

public class AnalyticsActivity extends ActionBarActivity {
	private GoogleAnalytics mGa;
    private Tracker mTracker;

    @Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The Mint session is keyed by the bugsense_key string resource and closed again in
		// onDestroy.
		Mint.initAndStartSession(this, getResources().getString(R.string.bugsense_key));

		Mint.setLogging(250, "*:D");
		
        mGa = F7Manager.AnalyticsHelper.getInstance();
        mTracker = F7Manager.AnalyticsHelper.getTracker();
		// getClass() returns the runtime subclass, so a CreatePostActivity reports its own fully
		// qualified class name as the screen.
		mTracker.setScreenName(getClass().getName());
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		mGa.reportActivityStart(this);
	}
	
	@Override
    protected void onStop() {
        super.onStop();
        mGa.reportActivityStop(this);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Mint.closeSession(this);
	}		
}
