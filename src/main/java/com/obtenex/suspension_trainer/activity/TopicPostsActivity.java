/*
 * Shows one topic's posts as an expandable list and loads them page by page from F7Manager on
 * background tasks. It also lets the user favorite the topic, open a post or start a new one. Each
 * load goes through refreshContent, which starts a FetchPostTask; its onPostExecute appends the
 * page to mPostDtoList and refreshes the adapter. mFetchPostTask serves as an in-flight marker and
 * mFetchMore as an end-of-list flag, and together they gate paging on scroll. Progress is shown by
 * adding a ProgressFragment and hidden by removing one when a task completes.
 */
package com.obtenex.suspension_trainer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.adapter.ExpandableListAdapter;
import com.obtenex.suspension_trainer.fragment.ProgressFragment;
import com.obtenex.suspension_trainer.helper.ImageHelper;
import com.obtenex.suspension_trainer.helper.LikeButtonHelper;
import com.obtenex.suspension_trainer.helper.Utils;
import com.obtenex.suspension_trainer.listener.LikeListener;
import com.obtenex.suspension_trainer.listener.OnPostAndCommentDeleteListener;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.view.ScrollListView;
import com.obtenex.suspension_trainer.viewholder.ExpandedCommentsViewHolder;
import com.obtenex.suspension_trainer.viewholder.TopicPostGroupViewHolder;
import com.velvotor.webservice.dto.CommentDto;
import com.velvotor.webservice.dto.PostDto_v1_1;

import java.util.ArrayList;
import java.util.List;

public class TopicPostsActivity extends AnalyticsActivity implements OnPostAndCommentDeleteListener, LikeListener {

    private String mTopicId;
    private String mTopicName;
    private String mTopicImageRef;
    /**
     * Holds the running fetch task and is reset to null when that task's result is handled, so a
     * non-null value means a page load is in flight and blocks bottom-reached paging.
     */
    private FetchPostTask mFetchPostTask;
    ExpandableListAdapter mExpandableListAdapter;
    ScrollListView mExpandableListView;
    /**
     * Step added to OFFSET on each bottom-reached load; starting from "0", two bottom hits take it
     * to "12".
     */
    private int mOffsetIncrement = 6;
    /**
     * Compared against "favorite" to pick the star icon and whether the favorite task adds or
     * removes; any other value counts as not favorite, and a successful task flips it between
     * "favorite" and "notFavorite".
     */
    private String mTopicStatus;
    private TextView mNoPosts;
    private ImageView mFavStar;
    private SetFavoriteTopicsTask mSetFavoriteTopicsTask;
    private boolean mIsPostTaskFinished;
    /**
     * Every post loaded so far, in page order; it is the list handed to the adapter when the
     * adapter is first created, and later loads only append to it and notify.
     */
    private List<PostDto_v1_1> mPostDtoList = new ArrayList<>();
    /**
     * Cleared when an empty page comes back while posts are already shown, which stops further
     * bottom-reached loads; set again on any other result and on reload.
     */
    private boolean mFetchMore = true;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Static, so the value is shared across instances and outlives this activity; it is advanced
     * by mOffsetIncrement on each bottom-reached load and never reset in this class.
     */
    public static String OFFSET = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_posts_screen);

        // The "isFav" extra must be present, since initializeViews calls equals on it.
        mTopicId = getIntent().getStringExtra("topicId");
        mTopicName = getIntent().getStringExtra("topicName");
        mTopicImageRef = getIntent().getStringExtra("topicImage");
        mTopicStatus = getIntent().getStringExtra("isFav");

        // Views are bound before the first fetch so the list, the empty-text view and the swipe
        // layout exist when the task's result is handled.
        initializeViews();

        fetchPosts();
    }

    private void initializeViews() {
        mExpandableListView = (ScrollListView) findViewById(R.id.expandable_post_list);

        mExpandableListView.setCacheColorHint(Color.TRANSPARENT);
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The group position indexes mPostDtoList directly, matching the order in which
                // pages were appended; returning true consumes the click so the group does not
                // expand.
                openSinglePost(mPostDtoList.get(groupPosition).getSelfRef());
                return true;
            }
        });

        mExpandableListView.setOnBottomReachedListener(new ScrollListView.OnBottomReachedListener() {
            @Override
            public void onBottomReached() {

                // Starts a further page only when no fetch is running and the last result was not
                // an end-of-list page, so repeated bottom events during a load start no extra
                // tasks.
                if (mFetchPostTask == null && mFetchMore) {
                    OFFSET = String.valueOf(Integer.parseInt(OFFSET) + mOffsetIncrement);
                    showProgress();
                    refreshContent();
                }

            }
        });
        mNoPosts = (TextView) findViewById(R.id.no_posts);

        mFavStar = (ImageView) findViewById(R.id.fav_star);
        if (mTopicStatus.equals("favorite")) {
            mFavStar.setImageResource(R.drawable.star_active);
        } else {
            mFavStar.setImageResource(R.drawable.star_inactive);
        }
        final Context activity = this;
        mFavStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //if not logged in, go to sign in
                if (F7Manager.PrefsHelper.getIsSocialUser()) {
                    // Ignores taps while an earlier favorite request is still pending or running,
                    // so only one add or remove call is in flight at a time.
                    if (mSetFavoriteTopicsTask != null && mSetFavoriteTopicsTask.getStatus() != AsyncTask.Status.FINISHED) {
                        return;
                    }
                    mSetFavoriteTopicsTask = new SetFavoriteTopicsTask();

                    showProgress();
                    mSetFavoriteTopicsTask.execute();
                } else {
                    startActivity(new Intent(activity, SignInActivity.class));
                }
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts over from an empty list, so the next request asks for
                // offset 0; no progress fragment is added here, and the swipe indicator is stopped
                // in onPostExecute.
                mPostDtoList.clear();
                mFetchMore = true;
                refreshContent();
            }
        });


        TextView topicText = (TextView) findViewById(R.id.topic_name);
        topicText.setText(mTopicName);

        ImageView headerImage = (ImageView) findViewById(R.id.topic_background);
        ImageHelper.setImage(this, mTopicImageRef, headerImage, R.drawable.blank_card, ImageHelper.ImageType.EVENT_IMAGE);

        ImageView backArrow = (ImageView) findViewById(R.id.close_button);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A task cancelled before its web call returns null from doInBackground, and
                // AsyncTask does not call onPostExecute for a cancelled task.
                if (null != mFetchPostTask) {
                    mFetchPostTask.cancel(true);
                }
                finish();
            }
        });
        ImageView createPost = (ImageView) findViewById(R.id.create_post);
        createPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //if not logged in, go to sign in
                if (F7Manager.PrefsHelper.getIsSocialUser()) {
                    createNewPost();
                } else {
                    startActivity(new Intent(activity, SignInActivity.class));
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Full reload: the list is emptied and paging re-enabled before the task starts, so the
     * request goes out with offset 0 and its result replaces what was shown.
     */
    public void fetchPosts() {
        mPostDtoList.clear();
        mFetchMore = true;
        showProgress();
        refreshContent();
    }

    private void createNewPost() {
        Intent createPostIntent = new Intent(this, CreatePostActivity.class);
        createPostIntent.putExtra("topicImage", mTopicImageRef);
        createPostIntent.putExtra("topicName", mTopicName);
        createPostIntent.putExtra("topicId", mTopicId);
        startActivity(createPostIntent);
    }

    private void refreshContent() {

        mFetchPostTask = new FetchPostTask();
        mFetchPostTask.execute(mTopicId);
    }

    /**
     * Creates the adapter on the first result and only notifies it on later ones. The empty-text
     * view follows mPostDtoList, so a first load that returns no posts shows it.
     */
    private void setExpandableListAdapter(List<PostDto_v1_1> postDtoList) {

        if (mExpandableListAdapter == null) {
            mExpandableListAdapter = new ExpandableListAdapter(this, this, postDtoList, mExpandableListView, mTopicName, mTopicImageRef, this);
            mExpandableListView.setAdapter(mExpandableListAdapter);
        } else {
            mExpandableListAdapter.notifyDataSetChanged();
        }

        if (mPostDtoList == null || mPostDtoList.size() == 0) {
            mNoPosts.setVisibility(View.VISIBLE);
        } else {
            mNoPosts.setVisibility(View.GONE);
        }
    }

    /**
     * Each call adds another ProgressFragment to the loading container, and each dismissProgress
     * removes one, so every call here is paired with a later dismiss.
     */
    public void showProgress() {
        getSupportFragmentManager().beginTransaction().add(R.id.loading, new ProgressFragment())
                .commit();
    }

    public void dismissProgress() {

        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof ProgressFragment) {
                // commitAllowingStateLoss lets the removal go through even if the activity state
                // was saved before the task finished, where a plain commit would throw.
                getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
                break;
            }
        }
    }

    private void openSinglePost(String postRef) {
        Intent singlePostActivity=new Intent(this, PostActivity.class);
        singlePostActivity.putExtra("postRef", postRef);
        singlePostActivity.putExtra("topicName", mTopicName);
        singlePostActivity.putExtra("topicImage", mTopicImageRef);
        startActivity(singlePostActivity);
    }

    class FetchPostTask extends AsyncTask<String, Void, List<PostDto_v1_1>> {

        @Override
        protected List<PostDto_v1_1> doInBackground(String... strings) {
            // Any exception from the web call leaves this null, which onPostExecute handles as a
            // network error.
            List<PostDto_v1_1> postDtoList = null;
            try {
                if (!isCancelled()) {
                    // The next page starts after the posts already held: with 10 loaded the
                    // request is for offset "10".
                    postDtoList = F7Manager.TopicPostsHelper.getPosts(strings[0], String.valueOf(mPostDtoList.size()));
                }
            } catch (Exception e) {

            }
            return postDtoList;
        }

        @Override
        protected void onPostExecute(List<PostDto_v1_1> postDtoList) {
            super.onPostExecute(postDtoList);
            // A result from a task that is no longer the current one is dropped; only one progress
            // fragment is removed for it.
            if (this != mFetchPostTask) {
                dismissProgress();
                return;
            }
            // Clearing the marker here re-enables bottom-reached paging.
            mFetchPostTask = null;
            // Posts already shown plus an empty page is treated as the end of the list,
            // and paging stops.
            if (mPostDtoList.size() != 0 && postDtoList != null && postDtoList.size() == 0) {
                mFetchMore = false;
            } else if (postDtoList != null) {
                mFetchMore = true;
                mPostDtoList.addAll(postDtoList);
                setExpandableListAdapter(mPostDtoList);

                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                mIsPostTaskFinished = true;
            } else {
                // A null result means the call failed or threw; paging stays enabled so a later
                // scroll or refresh can retry.
                mIsPostTaskFinished = false;
                mFetchMore = true;
                Utils.checkForNetworkError(getApplicationContext(), "Fetch Topic Posts Error");
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
            dismissProgress();
        }
    }

    /**
     * Adds the topic to the user's favorites or removes it, chosen by mTopicStatus at the time the
     * task runs, and updates the star on success.
     */
    class SetFavoriteTopicsTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            boolean isSuccess = false;
            try {
                if (mTopicStatus.equals("favorite")) {
                    F7Manager.TopicsHelper.deleteFavoriteTopic(mTopicId);
                } else {
                    F7Manager.TopicsHelper.setFavoriteTopic(mTopicId);
                }
                // Success means only that neither helper call threw.
                isSuccess = true;
            } catch (Exception e) {
                isSuccess = false;
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);

            if (!isCancelled() && isSuccess) {
                dismissProgress();
                // Flips both the icon and mTopicStatus, so the next tap sends the opposite
                // request.
                if (mTopicStatus.equals("favorite")) {
                    mFavStar.setImageResource(R.drawable.star_inactive);
                    mTopicStatus = "notFavorite";
                } else {
                    mFavStar.setImageResource(R.drawable.star_active);
                    mTopicStatus = "favorite";
                }
            } else {

                // A failure shows a no-network toast when disconnected; otherwise it shows a
                // server-error toast and logs a custom event tagged with the user ref.
                if (!Utils.isConnected(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.unable_to_connect_to_server), Toast.LENGTH_SHORT).show();
                    if (!isSuccess) {
                        Answers.getInstance().logCustom(new CustomEvent("Set Favorite Failed").putCustomAttribute("User", F7Manager.PrefsHelper.getUserRef()));
                    } else if (isCancelled()) {
                        Answers.getInstance().logCustom(new CustomEvent("Set Favorite Canceled").putCustomAttribute("User", F7Manager.PrefsHelper.getUserRef()));
                    }
                }
                dismissProgress();
            }
        }
    }

    @Override
    public void onDelete() {
        // A deleted post or comment triggers a full reload from offset 0.
        fetchPosts();
    }

    @Override
    public void onLiked(TopicPostGroupViewHolder viewHolder, PostDto_v1_1 eventPostDto, ExpandedCommentsViewHolder viewHolder1, CommentDto commentDto) {
        LikeButtonHelper.onLiked(viewHolder, eventPostDto, viewHolder1, commentDto);
    }

    @Override
    public void onLikeFailed() {}

    @Override
    public void onUnliked(TopicPostGroupViewHolder viewHolder, PostDto_v1_1 eventPostDto, ExpandedCommentsViewHolder viewHolder1, CommentDto commentDto) {
        LikeButtonHelper.onUnliked(viewHolder, eventPostDto, viewHolder1, commentDto);
    }
    @Override
    public void onUnlikeFailed() {}
}
