/*
 * Shows a notification screen made only of its layout, and keeps the drawer navigation and
 * hamburger icon with a fixed toolbar title.
 */
package com.obtenex.suspension_trainer.activity;

import android.os.Bundle;

import com.obtenex.suspension_trainer.R;

public class NotificationCenterActivity extends ObtenexActivity {

	@Override	
	boolean isShowingHamburger() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setActivityContent(R.layout.notification_center_screen);
	}

	@Override
	protected boolean needDrawerNavigation() {
		return true;
	}
	
	@Override
	public void onToolBarReady(){
		super.onToolBarReady();
		getToolBar().setTitleToSimpleBar(getString(R.string.activity_title_notification_center));
	}
}
