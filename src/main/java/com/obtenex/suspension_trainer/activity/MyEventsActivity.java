/*
 * Shows the user's events as either an upcoming or a past list, with two toggle buttons. Each
 * switch builds a new EventListFragment for that kind, replaces the container with it, restyles
 * both buttons as active or inactive, and records the choice in mCurrentSubView.
 * onSaveInstanceState stores that choice and onCreate restores it, so a recreated activity reopens
 * on the same tab.
 */
package com.obtenex.suspension_trainer.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.fragment.EventListFragment;

public class MyEventsActivity extends TopLevelActivity {

    private enum MyEventSubViewType {
        UPCOMING,
        PAST,
    }

    private Resources mRes;

    private Button mBtnUpcoming;
    private Button mBtnPast;

    /**
     * Defaults to upcoming. A saved value replaces it before loadUiData builds the first list.
     */
    private MyEventSubViewType mCurrentSubView = MyEventSubViewType.UPCOMING;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActivityContent(R.layout.myevents_screen);
        mRes = getResources();

        // Must run before loadUiData, which shows whatever mCurrentSubView holds at that moment.
        if (savedInstanceState != null
                && savedInstanceState.getSerializable("currentSubView") != null) {
            mCurrentSubView = (MyEventSubViewType) savedInstanceState
                    .getSerializable("currentSubView");
        }

        loadUiData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("currentSubView", mCurrentSubView);
    }

    @Override
    public void onToolBarReady(){
        super.onToolBarReady();
        getToolBar().setTitleToSimpleBar(getString(R.string.my_events_title));
    }

    /**
     * Binds both buttons before the first switchButton call, because switchButton restyles both of
     * them.
     */
    private void loadUiData() {
        // Button Upcoming.
        mBtnUpcoming = (Button) findViewById(R.id.myevents_switch_upcoming);
        mBtnUpcoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchButton(MyEventSubViewType.UPCOMING);
            }
        });

        // Button Past.
        mBtnPast = (Button) findViewById(R.id.myevents_switch_past);
        mBtnPast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchButton(MyEventSubViewType.PAST);
            }
        });

        // Shows the first list and styles the buttons to match the restored or default tab.
        switchButton(mCurrentSubView);
    }

    /**
     * Tapping the tab that is already active still builds and swaps in a new fragment. No back
     * stack entry is added, so switching tabs builds no history.
     */
    private void switchButton(MyEventSubViewType subViewType) {
        Fragment frag;
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();

        if (subViewType == MyEventSubViewType.UPCOMING) {
            frag = EventListFragment
                    .newInstance(EventListFragment.PullDataFrom.UPCOMING);
            mBtnUpcoming.setBackgroundResource(R.drawable.event_subview_active);
            mBtnUpcoming.setTextColor(mRes
                    .getColor(R.color.event_subview_txt_active));
            mBtnPast.setBackgroundResource(R.drawable.event_subview_unactive);
            mBtnPast.setTextColor(mRes
                    .getColor(R.color.event_subview_txt_unactive));
        } else {
            frag = EventListFragment.newInstance(EventListFragment.PullDataFrom.PAST);
            mBtnPast.setBackgroundResource(R.drawable.event_subview_active);
            mBtnPast.setTextColor(mRes
                    .getColor(R.color.event_subview_txt_active));
            mBtnUpcoming
                    .setBackgroundResource(R.drawable.event_subview_unactive);
            mBtnUpcoming.setTextColor(mRes
                    .getColor(R.color.event_subview_txt_unactive));
        }
        ft.replace(R.id.myevents_fragment, frag);
        ft.commit();
        // Saved here so that onSaveInstanceState records the tab actually shown.
        mCurrentSubView = subViewType;
    }
}
