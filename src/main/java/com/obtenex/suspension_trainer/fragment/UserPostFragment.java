/*
 * Shows one user's posts in an expandable list. The user id comes from the fragment arguments, and
 * each resume or deletion starts a FetchPostTask. The task loads that user's posts through
 * F7Manager and rebuilds the adapter. A failed or empty result shows the "no posts" text. A scroll
 * listener records the first visible item and the scroll state, which canScrollVertically reports
 * to the host.
 */
package com.obtenex.suspension_trainer.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.adapter.ExpandableListAdapter;
import com.obtenex.suspension_trainer.listener.OnPostAndCommentDeleteListener;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.view.ScrollListView;
import com.velvotor.webservice.dto.PostDto_v1_1;

import java.util.ArrayList;
import java.util.List;

public class UserPostFragment extends BaseFragment implements OnPostAndCommentDeleteListener {

	private View mView;
	private TextView mNoPosts;
	public static final String TAG = "tag.ListViewFragment";
	/**
	 * Argument key under which newInstance(String) stores the user id that onCreate reads.
	 */
	public static final String USER_ID = "userId";
	private String mUserID;
	/**
	 * Updated by the scroll listener and read by canScrollVertically.
	 */
	private int mScrollState;
	private int mFirstVisibleItem;
	private ScrollListView mExpandableListView;
	private FetchPostTask mFetchPostTask;
	private ExpandableListAdapter mExpandableListAdapter;

	public static UserPostFragment newInstance(String firstArg, String secondArg) {
		UserPostFragment fragment = new UserPostFragment();
		return fragment;
	}

	public static UserPostFragment newInstance(String userId) {
		Bundle bundle = new Bundle();
		bundle.putString(USER_ID, userId);
		UserPostFragment fragment = new UserPostFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects the arguments set by newInstance(String); the two-argument newInstance sets
		// none.
		mUserID = getArguments().getString(USER_ID);

	}

	@Override
	public void onResume() {
		super.onResume();
		fetchPosts();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_user_wall_post, container, false);
		initializeViews();

		return mView;
	}

	private void initializeViews() {

		mExpandableListView = (ScrollListView) mView.findViewById(R.id.expandable_post_list);
		mExpandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				UserPostFragment.this.mScrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				UserPostFragment.this.mFirstVisibleItem = firstVisibleItem;
			}
		});
		mExpandableListView.setCacheColorHint(0);
		mNoPosts = (TextView) mView.findViewById(R.id.no_posts);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void fetchPosts() {
		mFetchPostTask = new FetchPostTask();
		// The user id is the task's only parameter and is read as strings[0].
		mFetchPostTask.execute(mUserID);

	}

	@Override
	public CharSequence getTitle(Resources r) {
		return "Posts";
	}

	@Override
	public String getSelfTag() {
		return "Posts";
	}

	@Override
	public boolean canScrollVertically(int direction) {
		// Reports the list as scrollable unless it rests idle at the top; for example,
		// firstVisibleItem 0 with SCROLL_STATE_IDLE gives false, whatever the direction.
		return mFirstVisibleItem != 0 || mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	}

	class FetchPostTask extends AsyncTask<String, Void, List<PostDto_v1_1>> {

		@Override
		protected List<PostDto_v1_1> doInBackground(String... strings) {

			List<PostDto_v1_1> postDtoList = null;

			try {
				// Any exception leaves the list null, which shows as an empty list with the "no
				// posts" text.
				if (!isCancelled()) {
					postDtoList = F7Manager.TopicPostsHelper.getUserPosts(strings[0]);
				}
			} catch (Exception e) {

			}
			return postDtoList;
		}

		@Override
		protected void onPostExecute(List<PostDto_v1_1> postDtoList) {

			super.onPostExecute(postDtoList);

			setExpandableListAdapter(postDtoList);

		}
	}

	private void setExpandableListAdapter(List<PostDto_v1_1> postDtoList) {

		// A null result is replaced with an empty list, so the adapter always gets a list; this
		// constructor takes no topic list.
		mExpandableListAdapter = new ExpandableListAdapter(getActivity(), getActivity(),
				postDtoList != null ? postDtoList : new ArrayList<PostDto_v1_1>(), mExpandableListView, "", "",this);
		mExpandableListView.setAdapter(mExpandableListAdapter);
		if ((postDtoList != null) && (postDtoList.size() != 0)) {
			mNoPosts.setVisibility(View.GONE);
		} else {
			mNoPosts.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDelete() {
		// A deletion reloads all of the user's posts.
		fetchPosts();
		
	}
}
