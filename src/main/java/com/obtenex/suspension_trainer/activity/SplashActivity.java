/*
 * Runs the launch screen: it shows a splash fragment, starts watchdog timers and opens
 * HomeActivity only after two gates clear, splash initialization (mIsSplashIntializing) and
 * onboarding (mIsOnboarding). Every path that clears a gate calls onInitializationComplete, which
 * re-checks both flags and calls getDataForHome once both are false. On first launch the
 * onboarding gate starts closed, and a 3000 ms timer either shows OnboardingFragment or, for a
 * stored social user, ends onboarding at once; closeOnboarding then looks up the user by device ID
 * in the background. A separate timer marks the splash as long, and onDestroy reports the splash
 * outcome to analytics.
 */
package com.obtenex.suspension_trainer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.exception.UserException;
import com.obtenex.suspension_trainer.fragment.OnboardingFragment;
import com.obtenex.suspension_trainer.fragment.SplashFragment;
import com.obtenex.suspension_trainer.helper.AlertDialogHelper;
import com.obtenex.suspension_trainer.helper.AnalyticsHelper;
import com.obtenex.suspension_trainer.helper.FeatureHelper;
import com.obtenex.suspension_trainer.listener.InitializationListener;
import com.obtenex.suspension_trainer.listener.OnProStatusFoundListener;
import com.obtenex.suspension_trainer.listener.UserUpdateListener;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.UserDto_v2_2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Present the the splash screen and handle the app initialization
 */
public class SplashActivity
        extends FragmentActivity
        implements
        InitializationListener,
        UserUpdateListener,
        DialogInterface.OnDismissListener,
        OnProStatusFoundListener {

    private Logger mLogger = LoggerFactory.getLogger("com.velvotor.workout.activity");

    /**
     * Time after launch at which a first-launch splash counts as long; when it passes,
     * onTimerFinished sets mIsLongSplash.
     */
    private static int LONG_FIRST_SPLASH_THRESHOLD_MS = 18000;

    /**
     * The same threshold for every launch that is not the first.
     */
    private static int LONG_NORMAL_SPLASH_THRESHOLD_MS = 8000;

    private Handler mHandler;

    private Runnable mSplashTimerRunnable;

    private Runnable mOnboardingRunnable;

    /**
     * Set by every call to onInitializationComplete, even one that leaves a gate closed, so true
     * means a gate was reached at least once, not that Home was opened.
     */
    private boolean mIsInitializationComplete;

    /**
     * Set in reportLongLoadTask when no training program is stored; nothing in this class clears
     * it again.
     */
    private boolean mIsRetrievingTrainingProgram;

    /**
     * Onboarding gate: closed in onCreate on a first launch, reopened only by onOnboarded.
     */
    private boolean mIsOnboarding = false;

    /**
     * Splash gate: starts closed and is opened only by onSplashInitializationFinished.
     */
    private boolean mIsSplashIntializing = true;

    private long mStartTime;

    /**
     * Chooses between the long and short analytics branches in onDestroy.
     */
    private boolean mIsLongSplash;

    private int mTotalHomeDataFetch;

    /**
     * Kept so onDestroy can cancel the device-ID lookup.
     */
    private AsyncTask<Object, Void, UserDto_v2_2> mUserLookupTask;

    /**
     * With super skipped, FragmentActivity does not write fragment state into outState, so a
     * recreated activity gets a fresh SplashFragment from onCreate rather than a restored one.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //No call for super() here
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStartTime = System.currentTimeMillis();
        mLogger.info("Splash => onCreate");

        setContentView(R.layout.splash_screen);

        // Added to the back stack, so the back key pops the splash fragment before it can leave
        // the activity.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.onboarding_frame, new SplashFragment())
                .addToBackStack(null).commit();

        mHandler = new Handler();

        F7Manager.AnalyticsHelper.setAppLaunchTime(mStartTime);

        mSplashTimerRunnable = new Runnable() {
            @Override
            public void run() {
                onTimerFinished();
            }
        };

        mOnboardingRunnable = new Runnable() {
            @Override
            public void run() {
                onOnboardingTimerFinished();
            }
        };

        // A first launch closes the onboarding gate at once, so initialization alone cannot open
        // Home; 3000 ms later the onboarding timer picks the next step.
        if (F7Manager.IsFirstLaunch) {
            mHandler.postDelayed(mSplashTimerRunnable, LONG_FIRST_SPLASH_THRESHOLD_MS);
            mIsOnboarding = true;
            mHandler.postDelayed(mOnboardingRunnable, 3000);
        }
        else {
            // Later launches leave mIsOnboarding false, so only the splash gate has to clear.
            mHandler.postDelayed(mSplashTimerRunnable, LONG_NORMAL_SPLASH_THRESHOLD_MS);
        }
    }

    @Override
    public void onDestroy() {
        mLogger.info("Splash => onDestroy");

        long finishTime = System.currentTimeMillis();

        // Pending timers and the device-ID user lookup are dropped so no callback runs against a
        // destroyed activity.
        mHandler.removeCallbacks(mSplashTimerRunnable);
        mHandler.removeCallbacks(mOnboardingRunnable);
        if (mUserLookupTask != null) {
            mUserLookupTask.cancel(false);
        }

        // For example, a long splash that reached initialization logs LONG_LOAD_TIME, a long one
        // closed before that logs SPLASH_ABANDONED plus its pending task, and a short one that
        // finished logs SHORT_LOAD_TIME; a short splash closed before completion logs nothing.
        if (mIsLongSplash && mIsInitializationComplete) {

            F7Manager.AnalyticsHelper.registerSplashInfo(AnalyticsHelper.SplashInfoType.LONG_LOAD_TIME, mStartTime,
                    finishTime, "", "long_splash_finished");

        }
        else if (mIsLongSplash) {

            F7Manager.AnalyticsHelper.registerSplashInfo(AnalyticsHelper.SplashInfoType.SPLASH_ABANDONED, mStartTime,
                    finishTime, "", "long_splash_abandoned");

            reportLongLoadTask("long_splash_abandoned_task");
        }
        else if (mIsInitializationComplete) {

            F7Manager.AnalyticsHelper.registerSplashInfo(AnalyticsHelper.SplashInfoType.SHORT_LOAD_TIME, mStartTime,
                    finishTime, "", "short_splash_finished");
        }

        super.onDestroy();
    }

    /**
     * Only flags and reports the delay; it neither opens Home nor stops initialization.
     */
    private void onTimerFinished() {
        mLogger.info("Splash => onTimerFinished");

        mIsLongSplash = true;

        reportLongLoadTask("long_splash_task");
    }

    private void onOnboardingTimerFinished() {
        mLogger.error("Onboarding => onOnboardingTimerFinished");

        // Simply go to the home if use is from social signin
        if (!F7Manager.PrefsHelper.getIsSocialUser()) {
            showOnboarding();
        }
        else {
            onOnboarded();
        }
    }

    /**
     * Logs LONG_LOAD_TASK with zero start and end times, and only while initialization is
     * unfinished. With no training program stored, the process name is " training_program" with a
     * leading space; otherwise it is empty.
     */
    private void reportLongLoadTask(String event) {
        String processName = "";

        if (F7Manager.TrainingProgramHelper.getTrainingProgram() == null) {
            mIsRetrievingTrainingProgram = true;
        }

        // If initialization is not finished then there might still be some tasks
        if (!mIsInitializationComplete) {

            if (mIsRetrievingTrainingProgram) {
                processName += " training_program";
            }

            F7Manager.AnalyticsHelper.registerSplashInfo(AnalyticsHelper.SplashInfoType.LONG_LOAD_TASK, 0, 0,
                    processName, event);
        }
    }

    /**
     * Called by the initialization listener, onOnboarded, onSplashInitializationFinished and a
     * successful sign-in; whichever caller opens the last gate is the one that opens Home.
     */
    @Override
    public void onInitializationComplete() {
        mLogger.info("Splash => onInitializationComplete");

        mIsInitializationComplete = true;

        if (!mIsOnboarding) {
            mLogger.error("ONBOARDED");
        }
        if (!mIsSplashIntializing) {
            mLogger.error("SPLASH INTIALIZED");
        }

        // Only continue to the home once both onboarding and splash initialization are finished
        if (!mIsOnboarding && !mIsSplashIntializing) {

            getDataForHome();
        }
    }
    /**
     * Ignored; only the no-argument overload drives navigation.
     */
    @Override
    public void onInitializationComplete(boolean status) {
    }

    /**
     * Opens HomeActivity right away. The pro-status lookup runs only when a user ref is stored;
     * Home is already open when its callback, onProStatusChecked, arrives.
     */
    private void getDataForHome() {

        mTotalHomeDataFetch = 0;

        this.goNext();
        if (F7Manager.PrefsHelper.getUserRef() != null) {
            FeatureHelper.getInstance().getProStatus(this, this);
        }
    }

    /**
     * finish() takes the splash out of the task, so back from Home does not return here, and
     * onDestroy then logs the splash result.
     */
    private void goNext() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    private void showOnboarding() {

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // commitAllowingStateLoss does not throw if the delayed timer fires after the activity
        // state was saved.
        transaction.add(R.id.onboarding_frame, new OnboardingFragment())
                .commitAllowingStateLoss();

        // Keeps onInitializationComplete from opening home until the user step that
        // closeOnboarding starts has ended (onOnboarded).
        mIsOnboarding = true;
    }

    public void closeOnboarding() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Returns the fragment most recently added to onboarding_frame. When none is found, no
        // lookup starts and the onboarding gate stays closed.
        Fragment onboardingFragment = fragmentManager.findFragmentById(R.id.onboarding_frame);

        if (onboardingFragment != null) {

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(onboardingFragment).commit();

            final SplashActivity activity = this;

            // Every outcome ends in onOnboarded, which clears the onboarding gate: directly, through
            // onUserUpdated or onUserUpdateFailed after performUserUpdate, or through onDismiss of
            // the failure dialog, so Home opens once, after this step.
            mUserLookupTask = new AsyncTask<Object, Void, UserDto_v2_2>() {
                // Written on the background thread and read in onPostExecute, which AsyncTask runs
                // after doInBackground returns.
                boolean mIsError = false;

                @Override
                protected UserDto_v2_2 doInBackground(Object... params) {

                    UserDto_v2_2 u = null;

                    // Search for existing user
                    try {
                        mLogger.debug("Searching for existing User with device ID.");

                        u = F7Manager.UserHelper.getUserUsingDeviceId();
                    } catch (UserException e) {
                        mLogger.error(e.getType().toString());
                        mIsError = true;
                    }

                    return u;
                }

                @Override
                protected void onPostExecute(UserDto_v2_2 userDto) {
                    
                    // There are three cases: a lookup error shows the failure dialog; no user, or
                    // a user without an email, runs a user update and keeps a non-social user's
                    // ref; a user with an email is stored as a social user and onboarding ends.
                    if (mIsError) {
                        AlertDialogHelper.showUserFetchFailed(SplashActivity.this, SplashActivity.this);
                    }
                    else if (userDto == null || userDto.getEmail() == null) {

                        mLogger.error("Existing social user not found.");

                        if (userDto != null) {
                            // User is found but not a social user, then save the user
                            // reference
                            mLogger.error("Non-social user found.");
                            F7Manager.PrefsHelper.setUserRef(userDto.getSelfRef());
                        }

                        F7Manager.UserHelper.performUserUpdate(SplashActivity.this);
                    }
                    else {
                        F7Manager.PrefsHelper.setUserRef(userDto.getSelfRef());
                        F7Manager.PrefsHelper.setIsSocialUser(true);

                        // Appends each ref and a comma to the list already stored, so refs a and b
                        // add "a,b,".
                        for (String r : userDto.getFavouriteTopicRefs()) {
                            F7Manager.PrefsHelper.setFavTopicList(F7Manager.PrefsHelper.getFavTopicList() + r + ",");
                        }

                        Toast.makeText(
                                SplashActivity.this,
                                activity.getResources().getString(R.string.user_found) + userDto.getFirstName() +
                                        " " + userDto.getLastName(), Toast.LENGTH_LONG).show();

                        onOnboarded();
                    }
                }
            }.execute();
        }
    }

    /**
     * If splash initialization has already finished, the re-check opens Home; otherwise
     * onSplashInitializationFinished will do it later.
     */
    private void onOnboarded() {
        mIsOnboarding = false;

        onInitializationComplete();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the newest intent rather than the one that first started the
        // activity.
        setIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code SIGN_IN: result of the sign-in resolution
        if (requestCode == RequestCodes.SIGN_IN) {
            if (resultCode == RESULT_OK) {
                // Goes straight to the gate check without touching mIsOnboarding.
                onInitializationComplete();
            }
            else if (requestCode == RequestCodes.SIGN_IN && resultCode
                    == RESULT_CANCELED) {
                mLogger.error("CANCELED SIGN-IN, CREATING NEW USER");

                // Stored login data is cleared first. performUserUpdate then reports through
                // onUserUpdated or onUserUpdateFailed, and both end onboarding.
                F7Manager.PrefsHelper.clearUserLoginData();

                F7Manager.UserHelper.performUserUpdate(this);
            }
        }
    }

    @Override
    public void onUserUpdated() {
        mLogger.error("UPDATED USER");
        onOnboarded();
    }

    @Override
    public void onUserUpdateFailed() {
        mLogger.error("FAILED TO UPDATE USER");
        onOnboarded();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialog.dismiss();
        // Closing the failure dialog in any way ends onboarding, so a failed lookup still leads to
        // Home.
        onOnboarded();
    }

    /**
     * Public entry that opens the splash gate and re-runs the gate check.
     */
    public void onSplashInitializationFinished() {
        mIsSplashIntializing = false;

        onInitializationComplete();
    }

    @Override
    public void onProStatusChecked() {
    }
}
