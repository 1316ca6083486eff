/*
 * Lists the users that F7Manager returns as likers for the post and comment refs passed in the
 * intent, below the topic's header image. onCreate sets up a progress dialog through
 * PostFeedHelper for a single FetchLikesTask, then runs that task to fetch the likers off the main
 * thread. When the result arrives, it fills the list through a LikersListAdapter, shows a no-likes
 * message for an empty result or a network error for a failed one, and closes the dialog.
 */
package com.obtenex.suspension_trainer.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.adapter.LikersListAdapter;
import com.obtenex.suspension_trainer.helper.ImageHelper;
import com.obtenex.suspension_trainer.helper.PostFeedHelper;
import com.obtenex.suspension_trainer.helper.Utils;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.LikeDto;

import java.util.List;

public class TotalLikesActivity extends ActionBarActivity{

    private String mPostRef;
    private String mTopicImageRef;
    private ListView mLikeList;
    private TextView mNoLikes;
    private boolean mIsPostTaskFinished;
    private ProgressDialog mProgress;
    /**
     * Read with getStringExtra, so it is null when the intent has no "commentId" extra, and that
     * null is passed to the likers call.
     */
    private String mCommentRef;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.total_likes_layout);

        mTopicImageRef = getIntent().getStringExtra("topicImage");
        mPostRef = getIntent().getStringExtra("postRef");
        mCommentRef = getIntent().getStringExtra("commentId");

        FetchLikesTask fetchLikesTask = new FetchLikesTask();
        // Views are bound before the task starts so mLikeList and mNoLikes are set by the time its
        // result is handled.
        initializeViews();

        // mIsPostTaskFinished is a boolean passed by value, so the helper receives its value at
        // this moment, false, and sees no later changes.
        mProgress = PostFeedHelper.setProgressBarAndTimer(this, fetchLikesTask, mIsPostTaskFinished, mProgress);

        fetchLikesTask.execute();

    }
    public void initializeViews() {
        ImageView topicImage = (ImageView) findViewById(R.id.topic_background);
        ImageHelper.setImage(this, mTopicImageRef, topicImage, R.drawable.blank_card, ImageHelper.ImageType.EVENT_IMAGE);

        mNoLikes = (TextView) findViewById(R.id.no_likes);

        TextView close = (TextView) findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mLikeList = (ListView) findViewById(R.id.total_likes);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setAdapter(List<LikeDto> likersList){
        // A new adapter is built for each result rather than updating an existing one.
        LikersListAdapter likersListAdapter = new LikersListAdapter(this,R.layout.likes_item, likersList);
        mLikeList.setAdapter(likersListAdapter);
    }

    class FetchLikesTask extends AsyncTask<String, Void, List<LikeDto>> {
        @Override
        protected List<LikeDto> doInBackground(String... params) {
            List<LikeDto>  likeDtoList = null;
            try {
                // Any exception leaves the list null, which onPostExecute reports as a network
                // error; an empty list counts as a valid result.
                likeDtoList = F7Manager.LikeHelper.getAllLikersList(mPostRef, mCommentRef);
            } catch (Exception e) {
            }
            return likeDtoList;
        }

        @Override
        protected void onPostExecute(List<LikeDto> likeDtoList) {
            super.onPostExecute(likeDtoList);

            if (likeDtoList != null) {
                mIsPostTaskFinished = true;
                setAdapter(likeDtoList);
                if (likeDtoList.size() == 0) {
                    mNoLikes.setVisibility(View.VISIBLE);
                } else {
                    mNoLikes.setVisibility(View.GONE);
                }
            } else {
                // No adapter is set on failure, so the list stays empty and the no-likes text
                // keeps the visibility it had.
                mIsPostTaskFinished = true;
                Utils.checkForNetworkError(getApplicationContext(), "Get Likers Failed");
            }

            // The dialog is closed on both outcomes; the null check covers the case where the
            // helper returned no dialog.
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
            }
        }
    }
}
