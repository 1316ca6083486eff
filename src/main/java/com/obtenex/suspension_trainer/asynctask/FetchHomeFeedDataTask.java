/*
 * Fetches one page of the social feed for the offset passed as the first parameter, stores it in
 * F7Manager.HomeFeedHelper and hands it to onDataReady on the UI thread. An offset of "0" clears
 * the stored feed before the new page is stored. Any exception is logged and leads to a null
 * result.
 */
package com.obtenex.suspension_trainer.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.SocialFeedDto_v1_1;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AsyncTask for Syncing Social Feeds.
 * 
 */
public class FetchHomeFeedDataTask extends AsyncTask<String, Void, SocialFeedDto_v1_1> {

    private Logger mLogger = LoggerFactory.getLogger(FetchHomeFeedDataTask.class.getName());

    private final Context mContext;

    /**
     * True from onPreExecute until onPostExecute or onCancelled runs.
     */
    private boolean mTaskRunning;

    /**
     * Initialize the context.
     * 
     * @param context Application Context.
     */
    public FetchHomeFeedDataTask(Context context) {
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mTaskRunning = true;
    }

    @Override
    protected SocialFeedDto_v1_1 doInBackground(String... offset) {
        SocialFeedDto_v1_1 socialFeedsData = null;
        try {
            socialFeedsData = F7Manager.TopicPostsHelper.getSocialFeeds(offset[0]);

            // The reset runs only after getSocialFeeds returned, so a failed first-page fetch
            // leaves the earlier feed in place.
            if ("0".equals(offset[0])) {
                F7Manager.HomeFeedHelper.resetSocialFeed();
            }

            F7Manager.HomeFeedHelper.setSocialFeed(socialFeedsData);

        } catch (Exception e) {
            // After any exception the null result is still passed to onDataReady.
            mLogger.error("Exception in finding Social Feeds : " + e);
        }
        return socialFeedsData;
    }

    @Override
    protected void onPostExecute(SocialFeedDto_v1_1 socialFeeds) {
        super.onPostExecute(socialFeeds);
        mTaskRunning = false;
        onDataReady(socialFeeds);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        mTaskRunning = false;
    }

    /**
     * No-op hook for subclasses; it runs on the UI thread and may receive null.
     */
    public void onDataReady(SocialFeedDto_v1_1 feedDto) {};

}
