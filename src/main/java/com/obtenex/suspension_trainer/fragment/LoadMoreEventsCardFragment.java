/*
 * Card that asks the host activity to load more events, either when its card layout is clicked or
 * when ObtenexCardFragment reports a confirmed single tap through onSingleTapConfirmed. Both paths
 * forward the request only when the host implements OnRequestToLoadMoreEvents, and otherwise they
 * just log. Only the click path records the HOME_SCREEN_EVENT_VIEW analytics hit.
 */
package com.obtenex.suspension_trainer.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.helper.AnalyticsHelper;
import com.obtenex.suspension_trainer.listener.OnRequestToLoadMoreEvents;
import com.obtenex.suspension_trainer.manager.F7Manager;

public class LoadMoreEventsCardFragment extends ObtenexCardFragment {
    
    /**
     * Takes no arguments, because the card shows fixed content and forwards requests to its host.
     */
    public static LoadMoreEventsCardFragment newInstance() {
        LoadMoreEventsCardFragment card = new LoadMoreEventsCardFragment();
        return card;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.load_more_events_card, container, false);
        initializeUi(root);
        return root;
    }

    @Override
    public void initializeUi(View root) {
        root.findViewById(R.id.event_card_layout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The hit is recorded before the host check, so it is counted even when
                        // the request cannot be delivered.
                        F7Manager.AnalyticsHelper.registerHit(AnalyticsHelper.HitType.HOME_SCREEN_EVENT_VIEW);
                        // The request is forwarded only when the host implements
                        // OnRequestToLoadMoreEvents. Otherwise the click is logged and ignored.
                        if ( (getActivity() != null) && (getActivity() instanceof OnRequestToLoadMoreEvents )) {
                            ((OnRequestToLoadMoreEvents) getActivity()).onRequestToLoadMoreEvents();
                        } else {
                            Log.e("EventListFragment", "Activity is null or doesn't implement OnRequestForLoadMoreEvents" );
                        }
                    }
                }
        ) ;
    }

    /**
     * Take action when a single tap is confirmed
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        // Uses the same host check as the click listener but records no analytics hit.
        if ( (getActivity() != null) && (getActivity() instanceof OnRequestToLoadMoreEvents )) {
            ((OnRequestToLoadMoreEvents) getActivity()).onRequestToLoadMoreEvents();
        } else {
            Log.e("EventListFragment", "Activity is null or doesn't implement OnRequestForLoadMoreEvents" );
        }

        // Returns true to report the tap as handled, whether or not the host received the request.
        return true ;
    }
    
}// class
