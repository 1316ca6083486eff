/*
 * Shows the home feed in an expandable RecyclerView and loads more of it as the user scrolls to
 * the end. Setup waits until the host HomeActivity reports its drawer ready. onActivityCreated
 * then builds the list view and caches training and feed data from F7Manager. onResume creates the
 * adapter over the feed list and fetches the first page when that list is empty. refreshContent
 * uses mTaskRunning to start one fetch at a time, then rebuilds the feed and notifies the adapter.
 * Navigator callbacks move a ViewPager between level boundaries, and workout and trending-app
 * clicks launch activities.
 */
package com.obtenex.suspension_trainer.fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.HomeActivity;
import com.obtenex.suspension_trainer.activity.ProUpgradeActivity;
import com.obtenex.suspension_trainer.activity.RequestCodes;
import com.obtenex.suspension_trainer.activity.WorkoutActivity;
import com.obtenex.suspension_trainer.adapter.HomeScreenAdapter;
import com.obtenex.suspension_trainer.asynctask.FetchHomeFeedDataTask;
import com.obtenex.suspension_trainer.asynctask.FetchMarketingContentTask;
import com.obtenex.suspension_trainer.helper.FeatureHelper;
import com.obtenex.suspension_trainer.helper.HomeFeedHelper;
import com.obtenex.suspension_trainer.helper.Utils;
import com.obtenex.suspension_trainer.helper.WorkoutNavigatorHelper;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.TrendingPopularApp;
import com.obtenex.suspension_trainer.view.ObservableRecyclerView;
import com.obtenex.suspension_trainer.viewholder.ObtenexViewHolderBase;
import com.obtenex.suspension_trainer.viewholder.TrendingAppItemViewHolder;
import com.obtenex.suspension_trainer.viewholder.WorkoutNavigatorViewHolder;
import com.velvotor.webservice.dto.SocialFeedDto_v1_1;
import com.velvotor.webservice.dto.TrainingProgramDeepDto_v3_1;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HomeScreenFragment extends Fragment implements ObtenexViewHolderBase.OnItemClicked, WorkoutNavigatorViewHolder.OnWorkoutNavigatorListener, TrendingAppItemViewHolder.OnTrendingAppItemClicked, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
	private Logger mLogger = LoggerFactory.getLogger("com.velvotor.workout.fragment");
	protected ObservableRecyclerView mRecyclerView;
	protected LinearLayoutManager mLayoutManager;
	private RecyclerView.Adapter mWrappedAdapter;
	private RecyclerViewExpandableItemManager mRecyclerViewExpandableItemManager;
	private HomeScreenAdapter mAdapter;
	/**
	 * Set just before the tasks start and cleared only in the feed task's onDataReady, so scrolls
	 * and refreshes in between start no second fetch.
	 */
	private boolean mTaskRunning = false;
	/**
	 * Read from F7Manager in initData and replaced after each successful fetch; onResume passes
	 * its feed list to the adapter.
	 */
	private HomeFeedHelper.HomeFeedData mHomeFeedData;
	private boolean mIsOneLevel;
	private int mTrainingSize;

	/**
	 * Attaches an empty arguments bundle, so getArguments returns a Bundle rather than null.
	 */
	public static HomeScreenFragment newInstance() {
		HomeScreenFragment fragment = new HomeScreenFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	/* Android Lifecycle Callbacks */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.home_screen_list_fragment, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// only proceed if navigation drawer is ready
		if(((HomeActivity)getActivity()).isDrawerReady()) {
			initUI();
			initData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// only proceed if navigation drawer is ready
		if(((HomeActivity)getActivity()).isDrawerReady()) {
			// The adapter is built once. Later resumes act on flags kept by F7Manager: a new post
			// empties and reloads the feed, then clears the flag, and otherwise a purchase redraws
			// only the workout cards.
			if (mAdapter == null) {
				mAdapter = new HomeScreenAdapter(getActivity(), getChildFragmentManager(), this, mHomeFeedData.feed, mRecyclerViewExpandableItemManager, "", "", this);
				mWrappedAdapter = mRecyclerViewExpandableItemManager.createWrappedAdapter(mAdapter);
				mRecyclerView.setAdapter(mWrappedAdapter);
				mRecyclerViewExpandableItemManager.attachRecyclerView(mRecyclerView);
				// The feed rows are loaded once the adapter is there; a feed already built is kept.
				if (mHomeFeedData.feed.isEmpty()) {
					refreshContent();
				}
			} else {
				if (F7Manager.UserContextHelper.getHasPosted()) {
					clickRefresh();
					F7Manager.UserContextHelper.setPosted(false);
				}
				else if (F7Manager.UserContextHelper.hasPurchased()) {
					refreshWorkoutCards();
				}
			}
		}
	}

	private void initData() {
        // Cached for onWorkoutChanged. mIsOneLevel is recomputed here on every call.
        mTrainingSize = F7Manager.TrainingProgramHelper.getTrainingDays().size();
        mIsOneLevel = F7Manager.TrainingProgramHelper.getHighestLevel() == 1;
        mHomeFeedData = F7Manager.HomeFeedHelper.getHomeFeedData();
    }

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Can run more than once. A new expandable item manager replaces the released old one on each
	 * call. The divider and scroll listener are added only when findViewById returns a view other
	 * than the previous one, so a reused RecyclerView does not collect them twice.
	 */
	protected void initUI() {
		if (getView() != null) {
			View view = getView();
            if (mRecyclerViewExpandableItemManager != null) {
                mRecyclerViewExpandableItemManager.release();
            }
            mRecyclerViewExpandableItemManager = new RecyclerViewExpandableItemManager(null);
			ObservableRecyclerView previousRecyclerView = mRecyclerView;
			mRecyclerView = (ObservableRecyclerView) view.findViewById(R.id.recycler_event_list);
			if (mRecyclerView != previousRecyclerView) {
				mRecyclerView.addItemDecoration(new SimpleListDividerDecorator(getResources().getDrawable(R.drawable.comment_divider), true));
			}
			mRecyclerView.setHasFixedSize(false);
			mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
			mRecyclerView.setLayoutManager(mLayoutManager);

			RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);


					// Paging needs both an idle fetch and a next page URL from the last response.
					if (!mTaskRunning) {
						if (mHomeFeedData.nextPageURL != null) {
							// Example: 5 rows on screen, the first at position 15, and 20 items in
							// all gives 5 + 15 >= 20, so the next page is requested.
							int visibleItemCount = mLayoutManager.getChildCount();
							int totalItemCount = mLayoutManager.getItemCount();
							int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
							// The next page loads once the last rows are on screen.
							if (visibleItemCount + pastVisibleItems >= totalItemCount) {
								refreshContent();
							}
						}
					}
				}
			};
			if (mRecyclerView != previousRecyclerView) {
				mRecyclerView.addOnScrollListener(scrollListener);
			}
		}
	}

	/**
	 * Wraps the kept HomeScreenAdapter again for the manager made by the latest initUI; does
	 * nothing before onResume has created the adapter.
	 */
	protected void setupAdapter() {
		if (mAdapter != null) {
			RecyclerView.Adapter wrappedAdapter = mRecyclerViewExpandableItemManager.createWrappedAdapter(mAdapter);
			mRecyclerView.setAdapter(wrappedAdapter);
			mRecyclerViewExpandableItemManager.attachRecyclerView(mRecyclerView);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}

	/**
	 * Redraws only adapter position 0, and does nothing before onResume creates the adapter.
	 */
	public void refreshWorkoutCards() {
		if (mAdapter != null) {
			mAdapter.notifyItemChanged(0);
		}
	}

	@Override
	public void onItemClicked(View item, int position) {
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}

	/**
	 * Jumps to the page stored at index currentLevel - 2 of getLevelChangesList; at level 3, for
	 * example, index 1 is used. Level 1 has no such entry, so the pager goes to page 0.
	 */
	@Override
	public void onGoToPreviousClicked(ViewPager viewPager, int position) {
		int currentLevel = F7Manager.UserContextHelper.getCurrentLevel();
		if(currentLevel != 1) {
			int newIndex = F7Manager.TrainingProgramHelper.getLevelChangesList().get(currentLevel - 2);
			viewPager.setCurrentItem(newIndex, true);
		} else {
			viewPager.setCurrentItem(0, true);
		}
	}

	/**
	 * Uses index currentLevel, one past the index onGoToPreviousClicked uses; at level 2, for
	 * example, index 2 is used. At the highest level the pager moves to its last page.
	 */
	@Override
	public void onGoToNextClicked(ViewPager viewPager, int position) {
		if (F7Manager.UserContextHelper.getCurrentLevel() != F7Manager.TrainingProgramHelper.getHighestLevel()) {
			int newIndex = F7Manager.TrainingProgramHelper.getLevelChangesList().get(F7Manager.UserContextHelper.getCurrentLevel());
			viewPager.setCurrentItem(newIndex, true);
		} else {
			viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1, true);
		}
	}

	@Override
	public void onWorkoutClicked(TrainingProgramDeepDto_v3_1.TrainingDayDeepDto trainingDayDeepDto, boolean isPremiumClip) {
        F7Manager.UserContextHelper.setTrainingDay(trainingDayDeepDto);
        if (!isPremiumClip || FeatureHelper.getInstance().isProEnabled()) {
            getActivity().startActivityForResult(new Intent(getActivity(), WorkoutActivity.class), RequestCodes.WORKOUT);
        } else {
            getActivity().startActivity(new Intent(getActivity(), ProUpgradeActivity.class));
        }
	}

	@Override
	public void onWorkoutChanged(ViewPager viewPager, int position, ImageButton previousButton, ImageButton nextButton, TextView levelView) {
		if (getActivity() != null) {
            int level = F7Manager.TrainingProgramHelper.getLevel(position);
            WorkoutNavigatorHelper.updateLevelBar(getActivity(), mTrainingSize, previousButton, nextButton, position, level, levelView, mIsOneLevel);
		}
	}

	@Override
	public void onTrendingAppClicked(View itemview, TrendingPopularApp trendingPopularApp) {
		if(getActivity() != null && trendingPopularApp != null) {
			try {
				// This opens the Play Store app through the market scheme. If nothing handles it,
				// the web page is opened instead. The analytics event is sent after whichever one
				// starts. Apps from the web service carry no package name but the URL of their store
				// page.
				getActivity().startActivity(new Intent(Intent.ACTION_VIEW, trendingPopularApp.getPackageName() == null
						? Uri.parse(trendingPopularApp.getAppURL())
						: Uri.parse("market://details?id=" + trendingPopularApp.getPackageName())));
			} catch (ActivityNotFoundException anfe) {
				getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + trendingPopularApp.getPackageName())));
			}
			F7Manager.AnalyticsHelper.sendEvent("TrendingApps", "clickHome", trendingPopularApp.getName(), 1L);
		}
	}

	public void showProgress() {
		if (getActivity() != null)
			((HomeActivity)getActivity()).showProgress();
	}

	/**
	 * Repeats first setup in the same order, view before data, then wraps the kept adapter again
	 * and resets the host's refresh button.
	 */
	public void onRestartComplete() {
		initUI();
		initData();
		setupAdapter();
		((HomeActivity) getActivity()).resetRefreshButton();
	}

	/**
	 * The host is put into its refreshing state even when a fetch is already running, in which
	 * case nothing new starts.
	 */
	private void refreshContent() {
		if (getActivity() != null) {
			((HomeActivity) getActivity()).setRefreshing();
		}
		if (!mTaskRunning) {
			mTaskRunning = true;
			// Tasks run one at a time in order, so the marketing rows are in place when the feed is
			// built.
			new FetchMarketingContentTask(getActivity()).execute();
			// The feed task gets the current offset from F7Manager. Its onDataReady clears
			// mTaskRunning after both success and failure.
			new FetchHomeFeedDataTask(getActivity()) {
				@Override
				public void onDataReady(SocialFeedDto_v1_1 socialFeeds) {
					super.onDataReady(socialFeeds);
					if (socialFeeds != null) {
						// The size is taken before buildHomeFeed so the new rows can be told
						// apart. An empty feed gets a full notify. Otherwise, with 10 rows before
						// and 5 posts, for example, the call is notifyItemRangeInserted(11, 5).
						int previousSize = mHomeFeedData.feed.size();
						F7Manager.HomeFeedHelper.buildHomeFeed();
						mHomeFeedData = F7Manager.HomeFeedHelper.getHomeFeedData();
						if (previousSize == 0) {
							mAdapter.notifyDataSetChanged();
						} else {
							mAdapter.notifyItemRangeInserted(previousSize + 1, socialFeeds.getPosts().size());
						}

					} else {
						if (getActivity() != null)
							Utils.checkForNetworkError(getActivity(), "Social Feeds Error");
					}
					if (getActivity() != null && getActivity() instanceof HomeActivity) {
						((HomeActivity) getActivity()).dismissProgress();
						((HomeActivity) getActivity()).resetRefreshButton();
					}
					mTaskRunning = false;
				}
			}.execute(F7Manager.HomeFeedHelper.getOffset());
		}
	}
	public void clickRefresh() {
		clearFeed();
		// The list must not bind rows of the cleared feed while the new one loads.
		mAdapter.notifyDataSetChanged();
		// F7Manager's social feed is reset before refreshContent reads getOffset for the new
		// fetch.
		F7Manager.HomeFeedHelper.resetSocialFeed();
		refreshContent();
	}

	/**
	 * Empties the list in place and drops the next page URL, so scrolling does not page again
	 * until a fetch returns. Both feed and app positions go back to 0.
	 */
	public void clearFeed() {
		mHomeFeedData.feed.clear();
		mHomeFeedData.nextPageURL = null;
		mHomeFeedData.currentFeedPosition = 0;
		mHomeFeedData.currentAppPosition = 0;
	}
}
