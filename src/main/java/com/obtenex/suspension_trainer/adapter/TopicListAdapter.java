/*
 * Shows topic cards sorted by name, each with a background image, a title and a favorite star, and
 * opens the topic's posts when a card is tapped. Favorite state comes from the comma-separated
 * list in F7Manager.PrefsHelper and is kept on the star view's tag, which later star clicks and
 * the posts intent read back. For a social user, a star tap starts SetFavoriteTopicsTask, which
 * adds or removes the favorite off the main thread and, on success, updates the star and notifies
 * the OnFavoriteChangedListener; other users are sent to sign-in. The pending topic ref, target
 * state and star are held in adapter fields shared by the click handler and the task.
 */
package com.obtenex.suspension_trainer.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.SignInActivity;
import com.obtenex.suspension_trainer.activity.TopicPostsActivity;
import com.obtenex.suspension_trainer.helper.ImageHelper;
import com.obtenex.suspension_trainer.helper.PostFeedHelper;
import com.obtenex.suspension_trainer.helper.Utils;
import com.obtenex.suspension_trainer.listener.OnFavoriteChangedListener;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.viewholder.TopicsListViewHolder;
import com.velvotor.webservice.dto.TopicDto;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter class for Topics list.
 */
public class TopicListAdapter extends ArrayAdapter
{

    /**
     * Extra keys read by TopicPostsActivity when a card is opened.
     */
    public static final String TOPIC_NAME = "topicName";
    public static final String TOPIC_ID = "topicId";
    public static final String TOPIC_IMAGE = "topicImage";
    public static final String IS_FAVORITE = "isFav";
    /**
     * Tag values stored on the star view; the tag string is also what gets sent as the IS_FAVORITE
     * extra.
     */
    public static final String FAVORITE = "favorite";
    public static final String NOT_FAVORITE = "notFavorite";
    private Context mContext;
    private int mResourceId;
    /**
     * The same list object passed to the ArrayAdapter base, so in-place changes here also change
     * what the base adapter holds.
     */
    private List mTopicsList;
    private ProgressDialog mProgress;
    private SetFavoriteTopicsTask mTopicTask;
    /**
     * Passed to PostFeedHelper.setProgressBarAndTimer when a star is tapped; set true after a
     * successful change and false after a failed one.
     */
    private boolean mIsTopicTaskFinished;
    /**
     * Target ref, desired state and star of the most recent star tap; a later tap overwrites all
     * three.
     */
    private String mTopicRef;
    private boolean mFavoriteStatus;
    private ImageView mSelectedStar;
    private Handler mHandler;
    private OnFavoriteChangedListener mFavoriteListener;

    public TopicListAdapter(Context context,
                            int textViewResourceId,
                            List<TopicDto> objects,
                            OnFavoriteChangedListener favoriteListener)
    {
        super(context, textViewResourceId, objects);
        this.mContext = context;
        this.mResourceId = textViewResourceId;
        this.mTopicsList = objects;
        this.mFavoriteListener = favoriteListener;

        // Sorts the caller's list in place, so the initial display is alphabetical.
        sortTopicsByName();
    }

    /**
     * Set the data for topic list after updation is completed for all topics.
     *
     * @param topicList fetched topics list.
     */
    public void setRefreshedTopicsList(List<TopicDto> topicList)
    {
        // Modified in place rather than replaced, to keep the list shared with the base adapter;
        // topicList must be a different object, since clearing first would empty it as well.
        mTopicsList.clear();
        mTopicsList.addAll(topicList);

        sortTopicsByName();
    }

    /**
     * Function for alphabetically sorting topics list.
     */
    private void sortTopicsByName()
    {
        // Comparison is case-sensitive String.compareTo, so "Core", "abs", "Balance" sort as
        // "Balance", "Core", "abs"; a topic with a null name throws.
        if (mTopicsList.size() > 0) {
            Collections.sort(mTopicsList, new Comparator<TopicDto>() {
                @Override
                public int compare(TopicDto topic1, TopicDto topic2) {
                    return topic1.getName().compareTo(topic2.getName());
                }
            });
        }
    }

    @Override
    public View getView(final int position,
                        View view,
                        ViewGroup parent)
    {
        final TopicsListViewHolder holder;

        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(mResourceId, null);
            holder = new TopicsListViewHolder();
            holder.mBackgroundImage = (ImageView) view.findViewById(R.id.topic_background);
            holder.mTopicName = (TextView) view.findViewById(R.id.topic_name);
            holder.mFavStar = (ImageView) view.findViewById(R.id.fav_star);

            view.setTag(holder);
        } else {
            holder = (TopicsListViewHolder) view.getTag();
        }
        // With an empty list nothing is rebound, and the holder keeps whatever it held before.
        if (mTopicsList.size() != 0) {
            holder.mTopicImageRef = ((TopicDto) mTopicsList.get(position)).getImageRef();
            String topicId = ((TopicDto) mTopicsList.get(position)).getSelfRef();

            ImageHelper.setImage(mContext, holder.mTopicImageRef, holder.mBackgroundImage, R.drawable.blank_card, ImageHelper.ImageType.EVENT_IMAGE);
            holder.mTopicName.setText(((TopicDto) mTopicsList.get(position)).getName());
            holder.mSelfRef = ((TopicDto) mTopicsList.get(position)).getSelfRef();

            // The star's tag (FAVORITE or NOT_FAVORITE) is what the click handlers below read
            // back. It is the star state that matters, not the drawable. Whole refs of the comma
            // list are matched, so ".../topics/12" does not star ".../topics/1".
            if (Arrays.asList(F7Manager.PrefsHelper.getFavTopicList().split(",")).contains(topicId)) {
                holder.mFavStar.setImageResource(R.drawable.star_active);
                holder.mFavStar.setTag(FAVORITE);

            } else {
                holder.mFavStar.setImageResource(R.drawable.star_inactive);
                holder.mFavStar.setTag(NOT_FAVORITE);
            }
        }
        holder.mFavStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only social users can change favorites; everyone else is sent to SignInActivity
                // instead.
                if (F7Manager.PrefsHelper.getIsSocialUser()) {
                    mSelectedStar = holder.mFavStar;
                    String imageStatus = holder.mFavStar.getTag().toString();
                    mTopicTask = new SetFavoriteTopicsTask();
                    mHandler = new Handler();
                    mTopicRef = ((TopicDto) mTopicsList.get(position)).getSelfRef();
                    // The target is the opposite of the shown state: a FAVORITE tag gives false
                    // (remove), NOT_FAVORITE gives true (add).
                    mFavoriteStatus = !(imageStatus.equals(TopicListAdapter.FAVORITE));
                    // The task starts before the progress dialog is built; onPostExecute dismisses
                    // whatever dialog mProgress holds by then.
                    mTopicTask.execute();
                    mProgress = PostFeedHelper.setProgressBarAndTimer(mContext, mTopicTask, mIsTopicTaskFinished, mProgress);
                } else {
                    mContext.startActivity(new Intent(mContext, SignInActivity.class));
                }
            }
        });

        // The current star tag is forwarded, so the posts screen receives the favorite state as
        // last drawn.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openPostsRelatedToCurrentTopic(holder.mSelfRef,
                        holder.mTopicName.getText().toString(), holder.mTopicImageRef, holder.mFavStar.getTag().toString());
            }
        });
        return view;
    }



    /**
     * Function to launch topic posts when topic is clicked
     * @param topicID ID related to clicked topic.
     * @param topicName Name of the clicked topic.
     * @param topicImage Image related to clicked topic.
     * @param imageStatus Topic card is favorite or not favorite
     */
    public void openPostsRelatedToCurrentTopic(String topicID, String topicName, String topicImage, String imageStatus)
    {
        Intent intent = new Intent(mContext, TopicPostsActivity.class);
        intent.putExtra(TOPIC_ID, topicID);
        intent.putExtra(TOPIC_NAME, topicName);
        intent.putExtra(TOPIC_IMAGE, topicImage);
        intent.putExtra(IS_FAVORITE, imageStatus);
        mContext.startActivity(intent);
    }
    /**
     * This task done the background activity to set favorite and not Favorite.
     */
    private class SetFavoriteTopicsTask extends AsyncTask<String, Void, Boolean>
    {

        /**
         * Ignores its arguments and uses the adapter fields; any exception from the favorite call
         * becomes false.
         */
        @Override
        protected Boolean doInBackground(String... strings) {
            Boolean result = false;

            try {
                if (mFavoriteStatus) {
                    F7Manager.TopicsHelper.setFavoriteTopic(mTopicRef);
                } else {
                    F7Manager.TopicsHelper.deleteFavoriteTopic(mTopicRef);
                }
                result = true;
            } catch (Exception e) {
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean)
        {
            super.onPostExecute(aBoolean);
            // The star changes only after the server call succeeded, so a failed or cancelled task
            // leaves the old star and tag.
            if (!isCancelled() && aBoolean ) {
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                }
                F7Manager.PrefsHelper.getFavTopicList();

                if (mFavoriteStatus) {
                    mSelectedStar.setImageResource(R.drawable.star_active);
                    mSelectedStar.setTag(TopicListAdapter.FAVORITE);
                } else {
                    mSelectedStar.setImageResource(R.drawable.star_inactive);
                    mSelectedStar.setTag(TopicListAdapter.NOT_FAVORITE);
                }
                mIsTopicTaskFinished = true;

                if (mFavoriteListener != null)
                {
                    mFavoriteListener.onFavoriteChanged();
                }
            } else {
                // Failure path: reports a network error through Utils, then closes the dialog.
                mIsTopicTaskFinished = false;

                Utils.checkForNetworkError(mContext, "Change Favorite Error.");
                mProgress.dismiss();

            }
        }
    }
}
