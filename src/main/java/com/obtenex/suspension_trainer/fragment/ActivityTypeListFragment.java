package com.obtenex.suspension_trainer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.adapter.ActivityTypeAdapter;
import com.obtenex.suspension_trainer.listener.OnActivityTypeSelected;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.EventListingV2_1Dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the activity types of the fetched events, after an "all activity types" row at index 0.
 * A tap reports its index through OnActivityTypeSelected, so index n is activity type n - 1.
 */
public class ActivityTypeListFragment extends Fragment {

    private List<EventListingV2_1Dto.ActivityTypeDto> mActivityTypes = new ArrayList<>();

    public static ActivityTypeListFragment newInstance() {
        return new ActivityTypeListFragment();
    }

    public ActivityTypeListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Inside a scroll view (the discover tab) the height is unbounded, where a list
                // would measure a single row; there it takes the height of all its rows and the
                // scroll view scrolls them.
                if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        generateListOfActivityTypes();
        listView.setAdapter(new ActivityTypeAdapter(getActivity(), mActivityTypes));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getListener().onActivityTypeSelected(position);
            }
        });
        return listView;
    }

    private void generateListOfActivityTypes() {
        mActivityTypes.clear();
        if (F7Manager.SearchEventsHelper.getEvents() != null && F7Manager.SearchEventsHelper.getActivityTypes() != null) {
            // The "all" entry's count is the total number of occurrences.
            mActivityTypes.add(new EventListingV2_1Dto.ActivityTypeDto(null, getString(R.string.filter_all_activity_types),
                    null, null, F7Manager.SearchEventsHelper.getOccurrences().size()));
            mActivityTypes.addAll(F7Manager.SearchEventsHelper.getActivityTypes());
        }
    }

    /**
     * The activity is asked first: TabbedEventsActivity also sets the discover tab's type icon,
     * which DiscoverEventsFragment's own handler does not. A parent fragment answers when the
     * activity does not implement the interface.
     */
    private OnActivityTypeSelected getListener() {
        if (getActivity() instanceof OnActivityTypeSelected) {
            return (OnActivityTypeSelected) getActivity();
        }
        return (OnActivityTypeSelected) getParentFragment();
    }
}
