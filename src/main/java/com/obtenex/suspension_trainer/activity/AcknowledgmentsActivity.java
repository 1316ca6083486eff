/*
 * Secondary screen that shows the acknowledgments layout and, once the toolbar is ready, titles
 * the simple bar with the acknowledgments string.
 */
package com.obtenex.suspension_trainer.activity;

import android.os.Bundle;

import com.obtenex.suspension_trainer.R;

public class AcknowledgmentsActivity extends ChildActivity {

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityContent(R.layout.acknowledgments_screen);
	}

    @Override
    public void onToolBarReady() {
        super.onToolBarReady();

        getToolBar().setTitleToSimpleBar(getString(R.string.acknowledgements_title));
    }
}
