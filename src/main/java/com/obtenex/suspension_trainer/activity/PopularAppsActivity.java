/*
 * Shows the popular apps layout through loadLayout and sets the toolbar title once the toolbar is
 * ready.
 */
package com.obtenex.suspension_trainer.activity;

import android.os.Bundle;

import com.obtenex.suspension_trainer.R;

public class PopularAppsActivity extends TopLevelActivity {

	@Override
	protected void onCreate(Bundle savedInstance){
		super.onCreate(savedInstance);
		loadLayout(R.layout.popular_apps_screen);
	}
	
	@Override
	public void onToolBarReady(){
		super.onToolBarReady();
		getToolBar().setTitleToSimpleBar(getString(R.string.popular_apps_title));
	}
}
