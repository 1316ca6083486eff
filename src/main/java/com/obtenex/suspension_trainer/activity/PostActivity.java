/*
 * Shows one post with its comments, loaded by the postRef extra, and lets the user add a comment.
 * Each onResume and each pull-to-refresh starts a fresh background fetch, whose result becomes
 * mPostDto and is handed to a new PostListAdapter. A comment that posts successfully triggers
 * another fetch. The send icon and mCanPost follow the comment box text and are switched off while
 * a comment is being sent. A progress fragment is added before each network task and removed when
 * it ends. The activity is also the YouTube player listener: setPlayer must store the video id and
 * view before initialization succeeds, and orientation changes switch the player's fullscreen.
 */
package com.obtenex.suspension_trainer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.adapter.PostListAdapter;
import com.obtenex.suspension_trainer.fragment.ProgressFragment;
import com.obtenex.suspension_trainer.helper.AnalyticsHelper;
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
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import java.util.List;

import retrofit.RetrofitError;

public class PostActivity extends ActionBarActivity
        implements OnPostAndCommentDeleteListener, LikeListener, YouTubePlayer.OnInitializedListener,
        DialogInterface.OnCancelListener {
    /**
     * Request code passed to the YouTube recovery error dialog.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    /**
     * Intent extra key; when true, onCreate focuses the comment box and opens the soft keyboard.
     */
    public static String SHOW_KEYBOARD = "showKeyboard";
    private boolean mShowKeyboard = false;
    /**
     * Outer activity reference the inner tasks use for network-error reporting.
     */
    private Activity mActivity = this;
    private String mTopicName;
    private PostDto_v1_1 mPostDto;
    private String mTopicImageRef;
    private TextView mTopicText;
    private ImageView mTopicBackground;
    private String mPostRef;
    private FetchSinglePostTask mFetchPostTask;
    private ScrollListView mScrollList;
    private SwipeRefreshLayout mSwipeRefresh;
    private EditText mCommentText;
    private ImageView mSendIcon;
    private PostNewCommentTask mPostNewCommentTask;
    /**
     * True only while the comment box holds text and no send has just started; the send click
     * checks it.
     */
    private boolean mCanPost;
    /**
     * Set on successful player initialization; while it is null, orientation changes do not touch
     * fullscreen.
     */
    private YouTubePlayer mPlayer = null;
    /**
     * Set true once a fetch has delivered a post.
     */
    private boolean mIsPostTaskFinished;
    /**
     * Video to cue and the view holding the player fragment, both supplied by setPlayer.
     */
    private String mVideoId;
    private View mVideoView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_screen);
        // Reads the post ref, topic name and topic image ref from the launching intent; a missing
        // string extra comes back null.
        mPostRef = this.getIntent().getStringExtra("postRef");
        mTopicName = this.getIntent().getStringExtra("topicName");
        mTopicImageRef = this.getIntent().getStringExtra("topicImage");
        mShowKeyboard = this.getIntent().getBooleanExtra(SHOW_KEYBOARD, false);
        initializeViews();
    }

    private void initializeViews() {
        mTopicBackground = (ImageView) findViewById(R.id.topic_background);
        TextView close = (TextView) findViewById(R.id.close_button);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTopicText = (TextView) findViewById(R.id.topic_name);

        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContent();
            }
        });

        //list
        mScrollList = (ScrollListView) findViewById(R.id.expandable_post_list);

        //new comments
        mSendIcon = (ImageView) findViewById(R.id.send_icon);
        // Captured so the click listener can build the sign-in intent with this activity as
        // context.
        final PostActivity activity = this;
        mSendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps while the box is empty, while a send is in flight, or before any
                // post has loaded.
                if (!mCanPost || mPostDto == null)
                    return;
                // A user who is not a social user is sent to sign in, and the typed text stays in
                // the box.
                if (!F7Manager.PrefsHelper.getIsSocialUser()) {
                    //try to sign in
                    startActivity(new Intent(activity, SignInActivity.class));
                } else {
                    // The task constructor takes a copy of the current text, so it must be created
                    // before anything clears the box.
                    mPostNewCommentTask = new PostNewCommentTask();
                    showProgress();
                    mSendIcon.setImageResource(R.drawable.send_icon_inactive);
                    // Blocks double sends until onPostExecute re-enables sending on failure, or
                    // new typing re-enables it.
                    mCanPost = false;
                    mPostNewCommentTask.execute();
                    hideKeyboard(null);
                }
            }
        });

        mCommentText = (EditText) findViewById(R.id.new_comment);
        mCommentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only emptiness is checked, so text made only of spaces still turns the icon
                // active and allows sending.
                if (mCommentText.getText().length() == 0) {
                    mSendIcon.setImageResource(R.drawable.send_icon_inactive);
                    mCanPost = false;
                } else {
                    mSendIcon.setImageResource(R.drawable.send_icon_active);
                    mCanPost = true;
                }
            }
        });

        // Keeps the soft keyboard in step with the comment box's focus.
        mCommentText.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            hideKeyboard(v);
                        } else {
                            showKeyboard(v);
                        }
                    }
                }
        );


        if (mShowKeyboard) {
            showKeyboard(mCommentText);
        } else {
            // With null, hideKeyboard acts on whichever view currently has focus, if any.
            hideKeyboard(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so coming back from
        // sign-in shows fresh data.
        showProgress();
        refreshContent();
    }

    private void refreshContent() {
        //get the topic post info
        mFetchPostTask = new FetchSinglePostTask();
        // A new task is needed for each call because an AsyncTask can execute only once.
        mFetchPostTask.execute();
    }

    private void setPostListAdapter() {
        // A new adapter is built on every successful fetch, replacing the list contents.
        PostListAdapter listAdapter = new PostListAdapter(this, this, mPostDto, mScrollList, mTopicName, mTopicImageRef, this);
        mScrollList.setAdapter(listAdapter);
    }

    /**
     * Adds a new ProgressFragment into R.id.loading on every call.
     */
    public void showProgress() {
        //loading progress bar
        getSupportFragmentManager().beginTransaction()
                .add(R.id.loading, new ProgressFragment())
                .commit();
    }

    public void dismissProgress() {
        // Removes only the first ProgressFragment it finds; commitAllowingStateLoss lets task
        // callbacks run this after state has been saved.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if( f instanceof ProgressFragment) {
                getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
                break;
            }
        }
    }

    @Override
    public void onDelete() {
        finish();
    }


    /**
     * Sends the text captured at construction as a comment on mPostRef; a null result means
     * failure.
     */
    class PostNewCommentTask extends AsyncTask<String, Void, CommentDto> {

        String mComment;

        public PostNewCommentTask() {
            mComment = mCommentText.getText().toString();
        }

        @Override
        protected CommentDto doInBackground(String... strings) {
            CommentDto newComment = null;
            try {
                if (!isCancelled()) {
                    // Any exception is swallowed, which leaves newComment null so onPostExecute
                    // takes the failure path.
                    newComment = F7Manager.TopicPostsHelper.createNewComment(mComment, mPostRef);
                }
            } catch (Exception e) {
            }
            return newComment;
        }

        @Override
        protected void onPostExecute(CommentDto commentDto) {
            super.onPostExecute(commentDto);

            if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
                mSwipeRefresh.setRefreshing(false);
            }

            // On failure the text stays and sending is re-enabled. On success the progress stays
            // up and the refetch started here removes it, while clearing the box resets the icon
            // through the text watcher.
            if (commentDto == null) {
                Utils.checkForNetworkError(mActivity, "Comment Creation Failed");
                dismissProgress();
                mSendIcon.setImageResource(R.drawable.send_icon_active);
                mCanPost = true;
            } else {
                mCommentText.getText().clear();
                F7Manager.AnalyticsHelper.registerSocialEvent(AnalyticsHelper.SocialEventType.COMMENTED);
                refreshContent();
            }
        }
    }

    /**
     * Clears the view's focus, then hides the keyboard for that view's window.
     */
    private void hideKeyboard(View v) {
        View view = v;
        if (v == null) {
            view = this.getCurrentFocus();
        }

        if (view != null) {
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        showKeyboard(mCommentText);
    }

    private void showKeyboard(View v) {
        // The keyboard is requested only if the view actually took focus.
        if (v.requestFocus()) {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onLiked(TopicPostGroupViewHolder topicVh, PostDto_v1_1 postDto, ExpandedCommentsViewHolder commentVh, CommentDto commentDto) {
        // Like results are forwarded to LikeButtonHelper; like and unlike failures do nothing
        // here.
        LikeButtonHelper.onLiked(topicVh, postDto, commentVh, commentDto);
    }

    @Override
    public void onLikeFailed() {

    }

    @Override
    public void onUnliked(TopicPostGroupViewHolder topicVh, PostDto_v1_1 postDto, ExpandedCommentsViewHolder commentVh, CommentDto commentDto) {
        LikeButtonHelper.onUnliked(topicVh, postDto, commentVh, commentDto);

    }

    @Override
    public void onUnlikeFailed() {

    }

    /**
     * Loads mPostRef and uses mFetchFailed to tell a failed load from a deleted post when the
     * result is null.
     */
    class FetchSinglePostTask extends AsyncTask<String, Void, PostDto_v1_1> {
        private boolean mFetchFailed;

        public FetchSinglePostTask() {
        }

        @Override
        protected PostDto_v1_1 doInBackground(String... strings) {
            PostDto_v1_1 postDto = null;
            try {
                if (!isCancelled()) {
                    // A deleted post answers 404; any other failure is reported as a failed load.
                    postDto = F7Manager.TopicPostsHelper.getSinglePost(mPostRef);
                }
            } catch (RetrofitError e) {
                // A network error has no response, so it counts as a failure; status 500 gives
                // true and status 404 gives false.
                mFetchFailed = e.getResponse() == null || e.getResponse().getStatus() != 404;
            } catch (Exception e) {
                mFetchFailed = true;
            }
            return postDto;
        }

        @Override
        protected void onPostExecute(PostDto_v1_1 postDto) {
            super.onPostExecute(postDto);
            // A deleted post shows the "post deleted" message, and mPostDto keeps its previous
            // value.
            if (postDto == null && mFetchFailed) {
                Utils.checkForNetworkError(mActivity, "Post Loading Failed");
            } else if (postDto == null) {
                //this post must have been deleted
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.post_deleted),
                        Toast.LENGTH_LONG).show();
            } else {
                // The topic image comes from the intent extra, with blank_card as placeholder; the
                // topic name comes from the post and is blank when null.
                ImageHelper.setImage(getApplicationContext(), mTopicImageRef, mTopicBackground, R.drawable.blank_card, ImageHelper.ImageType.EVENT_IMAGE);
                mTopicText.setText(postDto.getTopicName() == null ? "" : postDto.getTopicName());
                mPostDto = postDto;
                setPostListAdapter();
                mIsPostTaskFinished = true;

            }
            // Progress and the refresh spinner are cleared on every outcome.
            dismissProgress();
            if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
                mSwipeRefresh.setRefreshing(false);
            }

        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // Keeps the player; on a fresh start it sets the minimal style, cues the video without
        // playing it, and invalidates the player fragment view so it redraws.
        mPlayer = player;
        if (!wasRestored) {
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
            player.cueVideo(mVideoId);

            if (mVideoView.findViewById(R.id.youtube_fragment) != null) {

                mVideoView.findViewById(R.id.youtube_fragment).invalidate();
            }
        }

    }

    /**
     * Must be called before the player finishes initializing, because onInitializationSuccess
     * reads both fields.
     */
    public void setPlayer(String videoId, View view) {
        mVideoId = videoId;
        mVideoView = view;
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Recoverable errors get the library's own dialog; any other error shows error_player
        // formatted with the reason.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            String errorMessage = String.format(getString(R.string.error_player), errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape turns player fullscreen on and portrait turns it off; any other orientation
        // leaves it as it is.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                setFullScreenView(false);
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                setFullScreenView(true);
                break;

            default:
                // no-op
                break;
        }
    }

    /**
     * Sets the youtube player to a fullScreen mode
     *
     * @param isLandscape
     */
    private void setFullScreenView(boolean isLandscape) {
        if (mPlayer != null)
            mPlayer.setFullscreen(isLandscape);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Cancelling a dialog this activity listens to only dismisses it.
        dialogInterface.dismiss();
    }
}
