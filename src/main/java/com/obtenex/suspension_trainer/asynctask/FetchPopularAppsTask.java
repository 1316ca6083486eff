/*
 * Starts the trending apps fetch in the background and always returns true, without acting on the
 * result in this class.
 */
package com.obtenex.suspension_trainer.asynctask;

import android.os.AsyncTask;

import com.obtenex.suspension_trainer.manager.F7Manager;

public class FetchPopularAppsTask extends AsyncTask<Object, Void, Boolean> {

    @Override
    protected Boolean doInBackground(Object... params) {
        F7Manager.TrendingAppsHelper.fetchTrendingApps();
        return true;
    }

}
