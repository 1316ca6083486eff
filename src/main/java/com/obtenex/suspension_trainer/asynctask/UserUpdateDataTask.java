/*
 * Finds the app's server-side user on a background thread, then either updates it with the given
 * address and location or, when none is found and no reference is saved, creates one. The lookup
 * tries the saved email first, then the saved reference, with the device id as first choice or
 * fallback. doInBackground records the start time and whether creation was chosen, and
 * onPostExecute reads both on the UI thread to log request timing and notify the listener. On the
 * creation path, success is reported through the listener passed to createNewUser, so this task
 * reports only failure there.
 */
package com.obtenex.suspension_trainer.asynctask;

import android.location.Location;
import android.os.AsyncTask;

import com.obtenex.suspension_trainer.exception.UserException;
import com.obtenex.suspension_trainer.helper.AnalyticsHelper;
import com.obtenex.suspension_trainer.listener.UserUpdateListener;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.UserDto_v2_2;
import com.splunk.mint.Mint;

public class UserUpdateDataTask extends AsyncTask<Object, Void, Boolean> {
    String mAddress;
    Location mCurrentLocation;
    UserUpdateListener mListener;
    long mUserUpdateStartTime;
    /**
     * Written in doInBackground and read in onPostExecute to decide who reports success to the
     * listener.
     */
    boolean mIsCreatingUser = false;

    public UserUpdateDataTask(String addr, Location location, UserUpdateListener listener){
        mAddress = addr;
        mCurrentLocation = location;
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Object... arg) {
        // Captured before any request, so the analytics timing covers the lookup as well as the
        // update; it is also handed to createNewUser.
        mUserUpdateStartTime = System.currentTimeMillis();
        boolean success = false;
        try{
            // Stops a second device-id lookup below when the device id was already the first
            // attempt.
            boolean hasFetchedByDevice = false;
            UserDto_v2_2 user = null;
            if(F7Manager.PrefsHelper.getUserEmail() != null){
                user = F7Manager.UserHelper.getUserUsingEmailId();
            } else if(F7Manager.PrefsHelper.getUserRef() == null) {
                user = F7Manager.UserHelper.getUserUsingDeviceId();
                hasFetchedByDevice = true;
            } else {
                user = F7Manager.UserHelper.getUserUsingRef(F7Manager.PrefsHelper.getUserRef());
            }

            // An email or reference lookup that finds nothing is retried by device id, e.g. no
            // saved email and a saved reference that resolves to null.
            if(user == null && !hasFetchedByDevice){
                user = F7Manager.UserHelper.getUserUsingDeviceId();
            }
            if(user == null){
                // With a saved reference but no user found, no user is created; the thrown
                // exception reaches the catch below, so the task returns false and the error is
                // logged to Mint.
                if(F7Manager.PrefsHelper.getUserRef() != null){
                    mIsCreatingUser = false;
                    throw new UserException(new Exception(),UserException.UserExceptionType.GET_USER_BY_DEVICE_ID_ERROR);
                } else {
                    // Set before createNewUser so that onPostExecute leaves success reporting to
                    // createNewUser's callback.
                    mIsCreatingUser = true;
                    F7Manager.UserHelper.createNewUser(mAddress, mCurrentLocation, mListener, mUserUpdateStartTime);
                    success = true;
                }
            } else {
                mIsCreatingUser = false;

                // If the fetched user is not the saved one, transfer the saved user's data to it
                if(F7Manager.PrefsHelper.getUserRef() != null && !user.getSelfRef().contains(F7Manager.PrefsHelper.getUserRef())){
                    // The saved user is fetched again by reference so that its data can be merged
                    // into the fetched user, which is the one then updated.
                    UserDto_v2_2 oldUser = F7Manager.UserHelper.getUserUsingRef(F7Manager.PrefsHelper.getUserRef());
                    user = F7Manager.UserHelper.transferUserData(oldUser, user);
                }
                F7Manager.UserHelper.updateUser(user, mAddress, mCurrentLocation, false);
                success = true;
            }
        } catch (UserException ue) {
            // Only creation and update errors register a splash error; every UserException type is
            // logged to Mint and makes the result false.
            if(ue.getType() == UserException.UserExceptionType.USER_CREATE_ERROR){
                F7Manager.AnalyticsHelper.registerSplashError(AnalyticsHelper.SplashErrorType.USER_CREATION);
            }else if(ue.getType() == UserException.UserExceptionType.USER_UPDATE_ERROR){
                F7Manager.AnalyticsHelper.registerSplashError(AnalyticsHelper.SplashErrorType.USER_UPDATE);
            }
            success = false;
            Mint.logExceptionMessage("USER_UPDATE_ERROR", ue.getType().toString(), ue);
        }
        return success;
    }

    @Override
    protected void onPostExecute(Boolean success) {

        // Timing runs from the start time set in doInBackground to now, and it is registered only
        // on the update path.
        if(!mIsCreatingUser){
            F7Manager.AnalyticsHelper.registerServerRequestInfo(AnalyticsHelper.ServerRequestType.USER_UPDATE, mUserUpdateStartTime, System.currentTimeMillis());
            if(mListener != null){
                if(success){
                    mListener.onUserUpdated();
                } else {
                    mListener.onUserUpdateFailed();
                }
            }
        }else{
            // On success createNewUser's callback reports to the listener.
            if(!success){
                mListener.onUserUpdateFailed();
            }
        }
    }
}
