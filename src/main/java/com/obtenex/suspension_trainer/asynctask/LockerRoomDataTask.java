package com.obtenex.suspension_trainer.asynctask;

import android.os.AsyncTask;

import com.obtenex.suspension_trainer.exception.LockerRoomException;
import com.obtenex.suspension_trainer.exception.NoNetworkException;
import com.obtenex.suspension_trainer.listener.LockerRoomDataListener;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.ProductWithGroupRef;

import java.util.List;

/**
 * LockerRoomDataTask - AsyncTask implementation to fetch locker room data from server
 * 
 */
public class LockerRoomDataTask extends AsyncTask<Object, Void, Boolean> {

    private final String mProfileToken;
    private final LockerRoomDataListener mListener;
    private final String mLoadMoreRef;
    private final String mProudtGroupName;
    private List<ProductWithGroupRef> mLoadMoreData;

    /**
     * Chosen once at construction and fixed. It decides both the request made and the listener
     * callback used.
     */
    public enum LockerRoomFetchType {
        PROFILES, PROFILE_DATA, MORE_PRODUCTS
    }

    private final LockerRoomFetchType mFetchType;

    /**
     * Constructor (for profiles fetch)
     * 
     * @param profileToken profile token for profile data fetch, or null to fetch profile info
     * @param listener LockerRoomDataListener implementation, will be notifed on task completion
     */
    public LockerRoomDataTask(String profileToken, LockerRoomDataListener listener) {
        super();
        mProfileToken = profileToken;
        mListener = listener;
        mLoadMoreRef = null;
        mProudtGroupName = null;
        // A null token selects PROFILES. A non-null token selects PROFILE_DATA for that profile.
        mFetchType = profileToken == null ? LockerRoomFetchType.PROFILES : LockerRoomFetchType.PROFILE_DATA;
    }

    /**
     * Constructor (for profile info fetch)
     * 
     * @param listener LockerRoomDataListener implementation, will be notifed on task completion
     */
    public LockerRoomDataTask(LockerRoomDataListener listener) {
        this(null, listener);
    }

    /**
     * Constructor (for more data load)
     * 
     * @param loadMoreRef reference for more data load
     * @param productGroupName product group name
     * @param listener LockerRoomDataListener implementation, will be notifed on task completion
     */
    public LockerRoomDataTask(String loadMoreRef, String productGroupName, LockerRoomDataListener listener) {
        super();
        mProfileToken = null;
        mLoadMoreRef = loadMoreRef;
        mListener = listener;
        mProudtGroupName = productGroupName;
        mFetchType = LockerRoomFetchType.MORE_PRODUCTS;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        try {
            if (mFetchType == LockerRoomFetchType.MORE_PRODUCTS) {
                // mLoadMoreData is set only for MORE_PRODUCTS and stays null for the other types.
                mLoadMoreData = F7Manager.LockerRoomHelper.fetchLoadMoreProcess(mLoadMoreRef, mProudtGroupName);
            } else if (mFetchType == LockerRoomFetchType.PROFILES) {
                F7Manager.LockerRoomHelper.fetchProfilesProcess();
            } else {
                F7Manager.LockerRoomHelper.fetchProfileDataProcess(mProfileToken);
            }
            // Any LockerRoomException, or no network, turns into false, so the listener gets
            // onFetchDataFailed with no error detail.
            return true;
        } catch (LockerRoomException e) {
            // suppress
        } catch (NoNetworkException e) {
            // suppress
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // With no listener, the fetched data is still stored by the helper but nobody is notified.
        if (mListener == null) {
            return;
        }

        if (success) {
            if (mFetchType == LockerRoomFetchType.MORE_PRODUCTS) {
                mListener.onFetchLoadMoreDone(mLoadMoreData);
            } else if (mFetchType == LockerRoomFetchType.PROFILES) {
                mListener.onFetchProfilesDone();
            } else {
                mListener.onFetchProfileDataDone();
            }
        } else {
            // Passes the fetch type, so one listener can tell which of the three requests failed.
            mListener.onFetchDataFailed(mFetchType);
        }
    }
}
