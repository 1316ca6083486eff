/*
 * Sign-in screen with no hamburger or drawer. It starts with SignInFragment in the R.id.loading
 * container and swaps to SignInProfilePicFragment once receivedImageUrl supplies an image URL. The
 * public progress methods show and hide a progress view. A successful user update sets RESULT_OK
 * and finishes. Back or a failed update logs out of Facebook and sets RESULT_CANCELED. After a
 * failure, the screen closes when a dialog dismissal reaches onDismiss.
 */
package com.obtenex.suspension_trainer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.fragment.SignInFragment;
import com.obtenex.suspension_trainer.fragment.SignInProfilePicFragment;
import com.obtenex.suspension_trainer.helper.AlertDialogHelper;
import com.obtenex.suspension_trainer.helper.ToolBarHelper;
import com.obtenex.suspension_trainer.listener.UserUpdateListener;
import static com.obtenex.suspension_trainer.manager.F7Manager.PrefsHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignInActivity extends ChildActivity implements UserUpdateListener, DialogInterface.OnDismissListener {
    /**
     * The view can be null if the layout lacks it, so every use checks for null first.
     */
    private View mProgressBar;

    Logger mLogger = LoggerFactory.getLogger("com.velvotor.workout.activity");

    @Override
    boolean isShowingHamburger() {
        return false;
    }

    @Override
    protected boolean needDrawerNavigation() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadLayout(R.layout.sign_in_screen);
        showFragment(null);
        mProgressBar = findViewById(R.id.progress_bar);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    ToolBarHelper.ToolBarType getToolBarType() {
        return ToolBarHelper.ToolBarType.TOOLBAR_SIMPLE;
    }

    @Override
    public void onToolBarReady() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent returning the newest intent, since this activity can be reused.
        setIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for this request code go to whatever fragment sits in the container; other codes
        // go to the base class.
        if (requestCode == SignInFragment.RC_SIGN_IN) {
            Fragment loadingFragment = getSupportFragmentManager().findFragmentById(R.id.loading);
            loadingFragment.onActivityResult( requestCode, resultCode,data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A null image selects SignInFragment, and a non-null image selects the profile-picture
     * fragment. If the container already holds that type, it returns without rebuilding. The
     * placeholder Fragment stands in for an empty container, so both instanceof checks fail and a
     * new fragment is made.
     */
    private void showFragment(String image) {

        Fragment newFragment = new Fragment();
        if (getSupportFragmentManager().findFragmentById(R.id.loading) != null)
            newFragment = getSupportFragmentManager().findFragmentById(R.id.loading);
        if (image == null) {
            if (newFragment instanceof SignInFragment) {
                return;
            } else {
                newFragment = new SignInFragment();
            }
        } else {
            if (newFragment instanceof SignInProfilePicFragment) {
                return;
            } else {
                newFragment = SignInProfilePicFragment.newInstance(image);
            }
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.loading, newFragment).commit();

    }

    /**
     * Hides the progress view before the profile-picture fragment replaces the sign-in one.
     */
    public void receivedImageUrl(String imageUrl) {
        hideProgressBar();
        showFragment(imageUrl);
    }

    public void showProgressBar() {
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.VISIBLE);

        // A bare Fragment has no view, so an empty container skips the setClickable call below.
        Fragment currentFragment = new Fragment();

        if (getSupportFragmentManager().findFragmentById(R.id.loading) != null)
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.loading);

        if (currentFragment.getView() != null)
            currentFragment.getView().setClickable(false);
    }

    public void hideProgressBar() {
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE)
            mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Ends the Facebook session so a cancelled sign-in leaves no social login behind.
        LoginManager.getInstance().logOut();
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onUserUpdated() {
        mLogger.error("UPDATED USER WITH SOCIAL DATA");
        // The toast names the user only when a first name is stored; the activity finishes either
        // way.
        PrefsHelper.setIsSocialUser(true);
        setResult(RESULT_OK);
        hideProgressBar();
        if (PrefsHelper.getUserFirstName() != null)
            Toast.makeText(this, "Signing in as " + PrefsHelper.getUserFirstName() + " " + PrefsHelper.getUserLastName(), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onUserUpdateFailed() {
        mLogger.error("FAILED TO UPDATE USER WITH SOCIAL DATA");
        // The result is set to cancelled, but the activity stays open until a dialog dismissal
        // reaches onDismiss.
        AlertDialogHelper.showServerErrorDialog(SignInActivity.this, this);
        LoginManager.getInstance().logOut();
        setResult(RESULT_CANCELED);
        hideProgressBar();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal reported here closes the screen with whatever result was last set.
        finish();
    }
}
