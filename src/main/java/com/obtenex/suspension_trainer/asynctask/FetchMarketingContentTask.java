/*
 * Runs MarketingContentHelper.fetchMarketingContent in the background and reports through the
 * overridable onDataReady whether it returned without throwing.
 */
package com.obtenex.suspension_trainer.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.obtenex.suspension_trainer.helper.MarketingContentHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AsyncTask class to fetch marketing content
 */
public class FetchMarketingContentTask extends AsyncTask<Void, Void, Boolean> {

    private Logger mLogger = LoggerFactory.getLogger(FetchMarketingContentTask.class.getName());

    private final Context mContext;

    /**
     * Initialize the context.
     * 
     * @param context Application Context.
     */
    public FetchMarketingContentTask(Context context) {
        mContext = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean isSuccess = false;
        try {
            MarketingContentHelper.fetchMarketingContent(mContext);
            // Success here means only that the helper call threw no exception.
            isSuccess = true;

        } catch (Exception e) {
            mLogger.error("Exception in fetching Marketing Data: " + e);
        }
        return isSuccess;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        onDataReady(result);
    }

    /**
     * No-op hook for subclasses, run on the UI thread with the result.
     */
    public void onDataReady(boolean isSuccess) {};

}
