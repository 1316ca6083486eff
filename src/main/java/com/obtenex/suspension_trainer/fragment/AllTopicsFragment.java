/*
 * Lists the saved topics once the hosting activity exists. onActivityCreated builds a fresh list
 * from the topics helper's saved copy, binds it to the list view through TopicListAdapter, and
 * hides the progress indicator. If loading throws AllTopicsDataLoadException, the message is
 * logged and the list stays empty, so the screen shows an empty list instead of failing.
 */
package com.obtenex.suspension_trainer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.TopicsActivity;
import com.obtenex.suspension_trainer.adapter.TopicListAdapter;
import com.obtenex.suspension_trainer.exception.AllTopicsDataLoadException;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.TopicDto;

import java.util.ArrayList;

public class AllTopicsFragment extends Fragment {
    private ArrayList<TopicDto> mTopicList;
    private TopicListAdapter mTopicListAdapter;

    public static AllTopicsFragment newInstance() {
        return new AllTopicsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.all_topics_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initializeListViewAndSetAdapter();
    }

    public void initializeListViewAndSetAdapter() {
        // Does nothing when there is no view yet or it has been destroyed, since every lookup
        // below needs it.
        if (getView() != null) {
            mTopicList = new ArrayList<>();
            ListView topicListView = (ListView) getView().findViewById(R.id.topic_list_view);

            try {
                mTopicList.addAll(F7Manager.TopicsHelper.getSavedAllTopics().getElements());
            } catch (AllTopicsDataLoadException e) {
                Log.e(AllTopicsFragment.class.getSimpleName(), e.getMessage());
            }

            // The host activity is cast to TopicsActivity, so hosting this fragment in any other
            // activity throws ClassCastException here.
            mTopicListAdapter = new TopicListAdapter(getActivity(), R.layout.topic_item_layout, mTopicList, (TopicsActivity) getActivity());
            topicListView.setAdapter(mTopicListAdapter);
            // Reached on both the success and the logged-failure paths, so the indicator never
            // stays visible once the list is bound.
            getView().findViewById(R.id.progress).setVisibility(View.GONE);
        }

    }
}
