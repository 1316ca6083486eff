/*
 * Shows the social feed as an expandable list of posts that loads more posts, one page at a time.
 * On each resume, fetchFeeds resets the paging state, shows the feed saved to file at once, and
 * starts a FetchSocialFeedsTask with a progress dialog. The task asks F7Manager for the posts
 * after the ones already held. Its onPostExecute either stores the first page or appends the next
 * one to mSocialFeeds, then rebuilds the adapter and shows or hides the "no posts" text. Reaching
 * the bottom of the list loads the next page, and a swipe refresh starts over from an empty feed.
 * Deleting a post or comment reloads the whole feed.
 */
package com.obtenex.suspension_trainer.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.PostActivity;
import com.obtenex.suspension_trainer.adapter.ExpandableListAdapter;
import com.obtenex.suspension_trainer.helper.PostFeedHelper;
import com.obtenex.suspension_trainer.listener.OnPostAndCommentDeleteListener;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.view.ScrollListView;
import com.velvotor.webservice.dto.SocialFeedDto_v1_1;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This Fragment shows all the posts of the social feed.
 */
public class SocialFeedsFragment extends Fragment implements OnPostAndCommentDeleteListener {

	private TextView mNoPosts;
	/**
	 * Becomes false once the server returns a page with zero posts, which stops loading on
	 * reaching the bottom; each full reload or swipe refresh sets it back to true.
	 */
	private boolean mFetchMore = true;
	ScrollListView mExpandableListView;
	private ProgressDialog mProgress;
	private Logger mLogger = LoggerFactory.getLogger("com.velvotor.workout.fragment");

	/**
	 * Feed downloaded since the last reset, with pages appended to its post list; null means
	 * nothing has downloaded yet, because the feed read from file is only shown and never stored
	 * here.
	 */
	private SocialFeedDto_v1_1 mSocialFeeds;

	/**
	 * Not null while a download is running; onPostExecute sets it back to null, and the
	 * bottom-reached listener checks it so page loads never overlap.
	 */
	private FetchSocialFeedsTask mFetchFeedsTask;
	SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Number of posts already held, sent as the page offset; with 20 posts loaded, the next
	 * request asks for offset "20".
	 */
	private int mOffset = 0;
	private View rootView;
	ExpandableListAdapter mExpandableListAdapter;
	private Handler mHandler;
	/**
	 * Set to true when a download completes and never reset in this class; it is passed to
	 * PostFeedHelper together with the progress dialog.
	 */
	private boolean isPostTaskFinished;
	/**
	 * True when the feed read from file had posts, so a failed download does not cover those posts
	 * with the "no posts" text.
	 */
	private boolean savedFeedExists;
	/**
	 * Indexes into the two-element array that getTopicNameAndImageRef returns.
	 */
	private static int TOPIC_NAME = 0;
	private static int TOPIC_IMAGE = 1;

	public static SocialFeedsFragment newInstance() {
		SocialFeedsFragment fragment = new SocialFeedsFragment();
		return fragment;
	}

	public SocialFeedsFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.social_feeds_fragment, container, false);
		initializeViews();
		return rootView;
	}

	private void initializeViews() {

		mNoPosts = (TextView) rootView.findViewById(R.id.no_posts);

		mExpandableListView = (ScrollListView) rootView.findViewById(R.id.expandable_post_list);

		mExpandableListView.setCacheColorHint(0);

		mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// groupPosition indexes the downloaded post list, and returning true consumes the
				// click, so the group opens the post instead of expanding.
				openSinglePost(mSocialFeeds.getPosts().get(groupPosition).getSelfRef(),
						mSocialFeeds.getPosts().get(groupPosition).getTopicRef());
				return true;
			}
		});

		mExpandableListView.setOnBottomReachedListener(new ScrollListView.OnBottomReachedListener() {

			@Override
			public void onBottomReached() {
				// Loads only when no download is running and the last page was not empty;
				// otherwise bottom events that repeat while scrolling would start duplicate
				// requests.
				if (mFetchFeedsTask == null && mFetchMore) {
					if (mSocialFeeds != null) {
						mOffset = mSocialFeeds.getPosts().size();
					} else {
						mOffset = 0;
					}
					refreshContent();
					mProgress = PostFeedHelper.setProgressBarAndTimer(getActivity(), mFetchFeedsTask, isPostTaskFinished, mProgress);
				}

			}
		});

		mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.socialfeeds_swipe_refresh_layout);

		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {

				// A cancelled AsyncTask never reaches onPostExecute, so the stale request cannot
				// append its page; clearing mSocialFeeds makes the new task load offset 0 and
				// replace the list.
				if (mFetchFeedsTask != null) {
					mFetchFeedsTask.cancel(true);
				}
				mFetchMore = true;
				mSocialFeeds = null;
				refreshContent();
			}
		});

	}

	@Override
	public void onResume() {

		super.onResume();
		fetchFeeds();

	}

	public void fetchFeeds() {
		mFetchMore = true;
		// All three resets together make the next download count as a first page rather than an
		// appended one.
		mSocialFeeds = null;
		mOffset = 0;
		try {
			// The saved feed fills the list while the network request runs; if reading it fails,
			// the failure is logged and the download still starts.
			setExpandableListAdapter(F7Manager.TopicPostsHelper.getSavedSocialFeeds());
		} catch (Exception e) {
			mLogger.error("Not able to Read from File", e);
		}
		// Started first, so the progress timer is handed the running task to cancel.
		refreshContent();
		mProgress = PostFeedHelper.setProgressBarAndTimer(getActivity(), mFetchFeedsTask, isPostTaskFinished, mProgress);
	}

	private void refreshContent() {
		// An AsyncTask instance can run only once, so each load creates a new one.
		mFetchFeedsTask = new FetchSocialFeedsTask();
		mFetchFeedsTask.execute();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void openSinglePost(String postRef, String topicRef) {
		Intent singlePostActivity = new Intent(getActivity(), PostActivity.class);
		singlePostActivity.putExtra("postRef", postRef);
		// PostActivity receives the post reference and the topic's name and image; both topic
		// values are null if no topic matches.
		singlePostActivity.putExtra("topicName", getTopicNameAndImageRef(topicRef)[TOPIC_NAME]);
		singlePostActivity.putExtra("topicImage", getTopicNameAndImageRef(topicRef)[TOPIC_IMAGE]);
		startActivity(singlePostActivity);
	}

	/**
	 * Scans the downloaded topics by reference; if several match, the last one wins, and if none
	 * match, both slots stay null.
	 */
	public String[] getTopicNameAndImageRef(String topicRef) {

		String[] nameAndImage = new String[2];
		List<SocialFeedDto_v1_1.TopicDeepDto> topicDetails = mSocialFeeds.getTopics();
		for (SocialFeedDto_v1_1.TopicDeepDto topicDeepDto : topicDetails) {
			if (topicDeepDto.getSelfRef().equals(topicRef)) {
				nameAndImage[TOPIC_NAME] = topicDeepDto.getName();
				nameAndImage[TOPIC_IMAGE] = topicDeepDto.getImageRef();
			}
		}

		return nameAndImage;
	}

	class FetchSocialFeedsTask extends AsyncTask<String, Void, SocialFeedDto_v1_1> {

		@Override
		protected SocialFeedDto_v1_1 doInBackground(String... strings) {
			SocialFeedDto_v1_1 socialFeedDto = null;
			try {
				// The offset is read again here from the current post count, so a value set
				// earlier by the caller is replaced with the same figure.
				if (!isCancelled()) {
					if (mSocialFeeds != null) {
						mOffset = mSocialFeeds.getPosts().size();
					} else {
						mOffset = 0;
					}
					socialFeedDto = F7Manager.TopicPostsHelper.getSocialFeeds(String.valueOf(mOffset));
				}

			} catch (Exception e) {

				// Any failure leaves the result null, and onPostExecute treats null as a failed
				// download.
				mLogger.error("Exception in finding Social Feeds : " + e);
			}

			return socialFeedDto;
		}

		@Override
		protected void onPostExecute(SocialFeedDto_v1_1 socialFeeds) {
			super.onPostExecute(socialFeeds);
			// Clearing the reference first lets the next bottom-reached event start another page.
			mFetchFeedsTask = null;
			isPostTaskFinished = true;
			// A page arriving while posts are already held is appended: with 20 posts held, a page
			// of 10 gives 30 posts and a next offset of 30, while an empty page sets mFetchMore to
			// false.
			if (socialFeeds != null && mSocialFeeds != null) {
				if (socialFeeds.getPosts().size() == 0) {
					mFetchMore = false;
				} else {
					mFetchMore = true;
					mSocialFeeds.getPosts().addAll(socialFeeds.getPosts());
				}
				setExpandableListAdapter();
				mNoPosts.setVisibility(View.GONE);
			} else if (socialFeeds != null && mSocialFeeds == null) {
				mFetchMore = true;
				mSocialFeeds = socialFeeds;
				setExpandableListAdapter();
				mNoPosts.setVisibility(View.GONE);
			} else if (socialFeeds == null && mSocialFeeds == null && !savedFeedExists) {
				mNoPosts.setVisibility(View.VISIBLE);
			}
			if (mSwipeRefreshLayout != null) {
				mSwipeRefreshLayout.setRefreshing(false);
			}

			if ((mProgress != null) && (mProgress.isShowing())) {
				mProgress.dismiss();
			}

		}
	}

	private void setExpandableListAdapter() {

		// The adapter is rebuilt from the whole downloaded list after every page, with the topics
		// passed along for display.
		mExpandableListAdapter = new ExpandableListAdapter(getActivity(), mSocialFeeds.getPosts(), mExpandableListView, "", "",
				mSocialFeeds.getTopics(), this);
		mExpandableListView.setAdapter(mExpandableListAdapter);
		if ((mSocialFeeds != null) && (mSocialFeeds.getPosts() != null) && (mSocialFeeds.getPosts().size() != 0)) {
			mNoPosts.setVisibility(View.GONE);
		} else {
			mNoPosts.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Variant for the feed read from file; it also records whether that feed had posts, for the
	 * failure check in onPostExecute.
	 */
	private void setExpandableListAdapter(SocialFeedDto_v1_1 socialFeedsFromFile) {
		mExpandableListAdapter = new ExpandableListAdapter(getActivity(), socialFeedsFromFile.getPosts(), mExpandableListView, "", "",
				socialFeedsFromFile.getTopics(), this);
		mExpandableListView.setAdapter(mExpandableListAdapter);
		if ((socialFeedsFromFile != null) && (socialFeedsFromFile.getPosts() != null) && (socialFeedsFromFile.getPosts().size() != 0)) {
			savedFeedExists = true;
			mNoPosts.setVisibility(View.GONE);
		} else {
			savedFeedExists = false;
			mNoPosts.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDelete() {
		// A deletion reloads from the start, so the list and the offsets match the server again.
		fetchFeeds();
		
	}
}
