/*
 * Shows the user's favorite topics in a ListView. Each resume finds the views, attaches a new
 * adapter over a fresh empty list and starts FetchTopicsTask, which calls
 * TopicsHelper.getAllTopicsList off the main thread. In onPostExecute, whether or not that call
 * threw, checkTopics rebuilds the list by matching the comma-separated favorites string from prefs
 * against the saved all-topics list, sorts it by name, toggles the empty text and asks the host
 * TopicsActivity to refresh. The host activity must be a TopicsActivity because of the cast.
 */
package com.obtenex.suspension_trainer.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.TopicsActivity;
import com.obtenex.suspension_trainer.adapter.TopicListAdapter;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.TopicDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FavoriteTopicsFragment extends Fragment {

	private ListView mTopicListView = null;
	/**
	 * Shared by reference with mTopicListAdapter and refilled in place by checkTopics.
	 */
	private List<TopicDto> mTopicsList;
	private TextView mNoTopic;
	private TopicListAdapter mTopicListAdapter;
	private View mProgress;
	private static final String TAG = "FavoriteTopicsFragment";
	/**
	 * Logs under a fixed category; used when building the favorites list fails.
	 */
	private Logger mLogger = LoggerFactory.getLogger("com.velvotor.workout.fragment");

	public static FavoriteTopicsFragment newInstance() {
		return new FavoriteTopicsFragment();
	}

	public FavoriteTopicsFragment() {
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
	                         ViewGroup container,
	                         Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.all_topics_fragment, container, false);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		initializeListViewAndSetAdapter();
	}

	/**
	 * @description: Initialize user interface element and get the list of favorite topics
	 */
	public void initializeListViewAndSetAdapter() {
		// getView() is null before onCreateView and after the view is destroyed; then nothing is
		// loaded.
		if (getView() != null) {
			mNoTopic = (TextView) getView().findViewById(R.id.no_fav_topic);
			mTopicListView = (ListView) getView().findViewById(R.id.topic_list_view);
			mProgress = getView().findViewById(R.id.progress);
			createListForFavoriteTopics();
		}
	}

	/**
	 * @description: First check the local cache for favorite topic list and then start FetchTopicsTask
	 * to get latest list
	 */
	public void createListForFavoriteTopics() {
		F7Manager.PrefsHelper.getFavTopicList();
		mTopicsList = new ArrayList<>();
		// The list starts empty, so the screen shows nothing until the task finishes.
		mTopicListAdapter = new TopicListAdapter(getActivity(), R.layout.topic_item_layout, mTopicsList, null);
		mTopicListView.setAdapter(mTopicListAdapter);
		// A new task is started on every resume.
		new FetchTopicsTask().execute();
	}

	/**
	 * @description: Go through all topics list and populate a list with favorite topic
	 *
	 * @param favTopicList comma separated selfRef values
	 * @return List<TopicDto>
	 */
	public List<TopicDto> generateTopicsList(String favTopicList) {
		List<TopicDto> list = new ArrayList<>();
		try {
			// E.g. "a, b" splits into "a" and " b", and each item is trimmed before comparing.
			List<String> items = Arrays.asList(favTopicList.split(","));
			List<TopicDto> allTopicsList = F7Manager.TopicsHelper
					.getSavedAllTopics().getElements();
			// Results follow the order of the all-topics list, and a ref repeated in the string
			// adds that topic twice.
			for (TopicDto topic : allTopicsList) {
				for (String favTopicSelfRef : items) {
					if (topic.getSelfRef().equals(favTopicSelfRef.trim())) {
						list.add(new TopicDto(topic.getSelfRef(), topic.getName(), topic.getImageRef(), topic.getIconRef()));
					}
				}
			}
		} catch (Exception ex) {
			mLogger.error("No favorite topics found in cache",
					ex);
		}
		return list;
	}

	/**
	 * @description: Sort the topics alphabetically and notify the adapter
	 */
	public void checkTopics() {
		if (mProgress != null) {
			mProgress.setVisibility(View.VISIBLE);
		}
		mTopicsList.clear();
		mTopicsList.addAll(generateTopicsList(F7Manager.PrefsHelper.getFavTopicList()));
		// String.compareTo is case-sensitive, so "Zumba" sorts before "abs"; a null name throws.
		Collections.sort(mTopicsList, new Comparator<TopicDto>() {
			@Override
			public int compare(TopicDto topic1, TopicDto topic2) {
				return topic1.getName().compareTo(topic2.getName()); // To compare string values
			}
		});
		mTopicListAdapter.notifyDataSetChanged();
		if (mTopicsList.size() == 0) {
			mNoTopic.setVisibility(View.VISIBLE);
		} else {
			mNoTopic.setVisibility(View.GONE);
		}
		if (mProgress != null) {
			mProgress.setVisibility(View.GONE);
		}
	}

	private class FetchTopicsTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... strings) {

			// Any exception from the fetch is caught and reported as false.
			try {
				F7Manager.TopicsHelper.getAllTopicsList();
			} catch (Exception ex) {
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean response) {
			super.onPostExecute(response);
			// Runs regardless of the result, using whatever topics were saved earlier.
			checkTopics();
			// getActivity() is null once the fragment is detached, so the host refresh is skipped
			// then.
			if (getActivity() != null) {
				((TopicsActivity) getActivity()).refreshAllTopics();
			}
		}


	}

}
