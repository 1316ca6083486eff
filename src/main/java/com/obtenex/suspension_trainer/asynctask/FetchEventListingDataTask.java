/*
 * Runs one of three event listing fetches through F7Manager.SearchEventsHelper off the UI thread,
 * picked by the fetch type given to the constructor. The outcome, including thrown Retrofit,
 * no-network and fetch exceptions, is mapped to a Status held in a field. onPostExecute then calls
 * the subclass's onRequestDone only for SUCCESS and onRequestFailed for every other status.
 */
package com.obtenex.suspension_trainer.asynctask;

import android.os.AsyncTask;

import com.obtenex.suspension_trainer.exception.FetchEventsException;
import com.obtenex.suspension_trainer.exception.NoNetworkException;
import com.obtenex.suspension_trainer.manager.F7Manager;

import retrofit.RetrofitError;

/**
 * Fetches events asynchronously.
 * 
 */
public abstract class FetchEventListingDataTask extends AsyncTask<Object, Void, Void> {

    /**
     * Finer than the callbacks: only SUCCESS versus everything else reaches subclasses.
     */
    public enum Status {
        SUCCESS, ERROR, SERVER_CONNECTION_FAILED, UPGRADE_REQUIRED, EVENT_LISTING_NOT_FOUND, SERVER_ERROR, NO_NETWORK
    }

    public enum AsyncFetchType {
        FIRST_TIME, USING_NEXT_PAGE_REF, NEW_RADIUS
    }

    private Status mFetchStatus;
    private AsyncFetchType mFetchType;

    public FetchEventListingDataTask(AsyncFetchType fetchType) {
        mFetchType = fetchType;
    }

    /**
     * A null fetch type cancels the task; a cancelled AsyncTask does not call onPostExecute, so
     * neither callback fires.
     */
    @Override
    protected void onPreExecute() {
        // check if no fetchtype
        if (mFetchType == null) {
            // remove async task
            cancel(true);
        }
    }

    @Override
    protected Void doInBackground(Object... params) {

        try {
            boolean result = false;

            // Check for fetch type
            switch (mFetchType) {
            case FIRST_TIME:
                // Fetches event listings for the first time
                result = F7Manager.SearchEventsHelper.fetchEventsFirstTime();
                mFetchStatus = result ? Status.SUCCESS : Status.ERROR;
                break;
            case USING_NEXT_PAGE_REF:
                // Fetches listings using the next page ref.
                result = F7Manager.SearchEventsHelper.fetchEventsUsingNextPageRef();
                mFetchStatus = result ? Status.SUCCESS : Status.ERROR;
                break;
            case NEW_RADIUS:
                // Fetches events with a new radius.
                result = F7Manager.SearchEventsHelper.fetchEventsWithNewRadius((String) params[0], (String) params[1], (String) params[2]);
                mFetchStatus = result ? Status.SUCCESS : Status.ERROR;
                break;
            default:
                mFetchStatus = Status.ERROR;
                break;
            }

        } catch (RetrofitError e) {
            // ERROR is the fallback; a network error becomes SERVER_CONNECTION_FAILED, and a
            // missing response stays ERROR.
            mFetchStatus = Status.ERROR;

            if (e.isNetworkError()) {
                mFetchStatus = Status.SERVER_CONNECTION_FAILED;
            } else {
                if (e.getResponse() == null) {
                    mFetchStatus = Status.ERROR;
                } else {
                    final int status = e.getResponse().getStatus();

                    // For example, 404 gives EVENT_LISTING_NOT_FOUND, 503 gives SERVER_ERROR and
                    // 401 gives ERROR.
                    if (status == 404) {
                        mFetchStatus = Status.EVENT_LISTING_NOT_FOUND;
                    } else if (status >= 500 && status < 600) {
                        mFetchStatus = Status.SERVER_ERROR;
                    } else {
                        mFetchStatus = Status.ERROR;
                    }
                }
            }
        } catch (NoNetworkException noNetworkException) {
            mFetchStatus = Status.NO_NETWORK;
        } catch (FetchEventsException e) {
            mFetchStatus = Status.ERROR;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Every status other than SUCCESS ends in onRequestFailed.
        switch (mFetchStatus) {
        case SUCCESS:
            onRequestDone();
            break;
        default:
            onRequestFailed();
            break;
        }
    }

    public abstract void onRequestDone();

    public abstract void onRequestFailed();
}
