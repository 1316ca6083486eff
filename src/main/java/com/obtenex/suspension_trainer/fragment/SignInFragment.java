/*
 * Runs the sign-in screen with two routes, Facebook login and Google+ sign-in, and both end in the
 * same hand-off to the hosting SignInActivity. Facebook results reach onActivityResult and go to
 * the CallbackManager; then a Graph me-request stores the name, email and birthday in PrefsHelper
 * and runs UpdateSocialUser. Google+ connects on the button click; a failure that has a resolution
 * launches it under RC_SIGN_IN, and that result reconnects. onConnected asks for GET_ACCOUNTS
 * before updateGoogleUserData reads the account. In both routes, a returned user with a profile
 * image ref is updated through F7Manager.UserHelper; otherwise a picture URL goes to the
 * activity's receivedImageUrl.
 */
package com.obtenex.suspension_trainer.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.RequestCodes;
import com.obtenex.suspension_trainer.activity.SignInActivity;
import com.obtenex.suspension_trainer.activity.WebBrowserActivity;
import com.obtenex.suspension_trainer.asynctask.UpdateSocialUser;
import com.obtenex.suspension_trainer.helper.DateHelper;
import com.obtenex.suspension_trainer.manager.F7Manager;
import static com.obtenex.suspension_trainer.manager.F7Manager.PrefsHelper;
import com.velvotor.webservice.dto.UserDto_v2_2;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The fragment is its own Google API connection listener. It is also the click listener for the
 * Google+ button only; every other button gets an anonymous listener.
 */
public class SignInFragment extends Fragment implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, View.OnClickListener{

    /**
     * Key of a boolean extra read from the hosting activity's intent; when it is true, the skip
     * button is shown.
     */
    private static String IS_SKIPPABLE = "isSkippable";

    /**
     * Created in initializeUi and handed every activity result that is not RC_SIGN_IN, so it only
     * exists once the view has been created.
     */
    CallbackManager mCallbackManager;
    /**
     * Last user returned by UpdateSocialUser in either route; null is handled as user not found.
     */
    UserDto_v2_2 mUser = null;
    Logger mLogger = LoggerFactory.getLogger("com.velvotor.workout.fragment");

    /**
     * Request code for the Google resolution activity. onActivityResult handles only this code
     * itself and forwards every other code to the Facebook CallbackManager.
     */
    public static final int RC_SIGN_IN = 12344;

    private boolean mIntentInProgress;

    private boolean mSignInClicked;

    /**
     * A flag indicating that we are currently attempting to resolve a connection failure.
     */
    private boolean mIsResolving = false;

    /**
     * A flag indicating whether a connection failure should be resolved.
     */
    private boolean mShouldResolve = true;

    /**
     * Built once in onCreate. Connected by onSignInClicked and after a resolution result;
     * disconnected in onStop and by the cancel button.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Set in onConnected only when the people API returns a person. updateGoogleUserData
     * dereferences it for name and image, so it must run after a successful connection.
     */
    private Person mCurrentPerson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised here, before onCreateView inflates the layout holding
        // the LoginButton.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());

        // The client is only built here; connect() is first called from onSignInClicked, so no
        // Google sign-in starts until the button is clicked.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(new Scope(Scopes.PLUS_LOGIN))
                .addScope(new Scope(Scopes.PROFILE))
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.sign_in_fragment, container, false);
        initializeUi(root);
        return root;
    }

    private void initializeUi(View view) {
        LoginButton facebookButton = (LoginButton) view.findViewById(R.id.facebook_button);
        // Binding the button to this fragment sends the login activity's result to this fragment's
        // onActivityResult, where it is passed to mCallbackManager.
        facebookButton.setFragment(this);

        // Removes all four compound drawables from the button.
        facebookButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // Email is requested because getUserData reads it and skips the user lookup without it;
        // user_birthday lets the me-request return the birthday.
        facebookButton.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday"));

        // Callback registration
        mCallbackManager = CallbackManager.Factory.create();
        facebookButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                mLogger.error("LOGIN SUCCESS");
                ((SignInActivity)getActivity()).showProgressBar();
                // The progress bar is shown before the asynchronous profile request and stays up
                // until the activity moves on or the user data cannot be read.
                getUserData(loginResult.getAccessToken());
            }

            // A cancelled login needs no cleanup because the progress bar is only shown in
            // onSuccess.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                mLogger.error(exception.toString());
            }
        });

        view.findViewById(R.id.gplus_button).setOnClickListener(this);
        // Cancel clears the default Google account and disconnects, so a later connect is not tied
        // to the chosen account. The activity then finishes with RESULT_CANCELED.
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGoogleApiClient.isConnected()) {
                    Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
                    mGoogleApiClient.disconnect();
                }
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
        });

        // The extra defaults to false; when it is absent, the skip button's visibility stays as
        // the layout sets it.
        if(getActivity().getIntent().getBooleanExtra(IS_SKIPPABLE, false)) {
            view.findViewById(R.id.skip_button).setVisibility(View.VISIBLE);
            view.findViewById(R.id.skip_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skip returns the same RESULT_CANCELED as cancel but leaves the Google client
                    // untouched.
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    getActivity().finish();
                }
            });
        }

        TextView termsAndConditions = (TextView) view.findViewById(R.id.terms_and_conditions);
        termsAndConditions.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        termsAndConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the EULA URL string resource in WebBrowserActivity.
                startActivity(WebBrowserActivity.createIntentWithoutLoadingImage(getActivity(), "", getString(R.string.eula_url)));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resolution that did not return RESULT_OK turns off further resolving. For example, if
        // the user backs out of the account chooser and gets RESULT_CANCELED, the reconnect below
        // may fail again, and onConnectionFailed then returns without a new dialog. mIsResolving
        // is cleared in both cases.
        if (requestCode == RC_SIGN_IN) {
            if (resultCode != Activity.RESULT_OK) {
                mShouldResolve = false;
            }

            mIsResolving = false;
            mGoogleApiClient.connect();
        } else {
            // Every other code belongs to the Facebook login, and the CallbackManager dispatches
            // it to the FacebookCallback registered in initializeUi.
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Issues an asynchronous Graph me-request and does all of its work in the callback. The fields
     * set below decide which keys the JSON object holds. The progress bar shown by onSuccess is
     * hidden again on each failure branch here.
     */
    private void getUserData(AccessToken currentAccessToken) {
        GraphRequest request = GraphRequest.newMeRequest(
                                currentAccessToken,
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(
                                            JSONObject object,
                                            GraphResponse response) {
                                        // A null object is treated as a failed request, so the
                                        // progress bar is hidden and a toast is shown.
                                        if (object != null) {
                                            mLogger.debug("SUCCESSFUL GET: " + object.toString());
                                            try {
                                                // getString throws JSONException when a key is
                                                // absent, which sends control to the outer catch.
                                                // Prefs written before that point stay written: if
                                                // last_name is missing, the email and first name are
                                                // already saved.
                                                PrefsHelper.setUserEmail(object.getString("email"));
                                                PrefsHelper.setUserFirstName(object.getString("first_name"));
                                                PrefsHelper.setUserLastName(object.getString("last_name"));
                                                // Birthday is optional and is checked with has(), so
                                                // a missing birthday never aborts the sign-in. When
                                                // present, it is reformatted by DateHelper before
                                                // storing.
                                                if (object.has("birthday"))
                                                    PrefsHelper.setUserBirthday(DateHelper.formatFacebookDate(getActivity(), object.getString("birthday")));

                                                if (object.getString("email") != null) {
                                                    // onPostExecute runs on the UI thread once
                                                    // UpdateSocialUser finishes. Its result may be null,
                                                    // which takes the new-user branch.
                                                    new UpdateSocialUser() {

                                                        @Override
                                                        protected void onPostExecute(UserDto_v2_2 userDto_v2_2) {
                                                            mUser = userDto_v2_2;
                                                            try {
                                                                // An existing account is recognised by having a
                                                                // profile image ref. Any other user goes on to
                                                                // picture setup with the large Facebook picture from
                                                                // the me-request.
                                                                if (mUser != null && mUser.getProfileImageRef() != null) {
                                                                    mLogger.error("User found.  Setting data to prefs and updating.");
                                                                    PrefsHelper.setUserPicRef(mUser.getProfileImageRef());
                                                                    PrefsHelper.setUserRef(mUser.getSelfRef());

                                                                    F7Manager.UserHelper.performUserUpdate((SignInActivity) getActivity());

                                                                    // The toast text is the user_found string followed
                                                                    // directly by the first and last name.
                                                                    Toast.makeText(getActivity(), getActivity().getResources().getText(R.string.user_found) + mUser.getFirstName() + " " + mUser.getLastName(), Toast.LENGTH_LONG).show();

                                                                } else {
                                                                    // The URL is read from picture.data.url, which
                                                                    // exists only because the fields parameter requests
                                                                    // picture.type(large). A missing key throws into the
                                                                    // catch below.
                                                                    mLogger.error("User not found. Creating new user.");
                                                                    ((SignInActivity) getActivity()).receivedImageUrl(object.getJSONObject("picture").getJSONObject("data").getString("url"));
                                                                }
                                                            }  catch(JSONException e) {
                                                                mLogger.error(e.toString());
                                                                ((SignInActivity) getActivity()).hideProgressBar();
                                                                Toast.makeText(getActivity(), "Unable to retrieve user data.", Toast.LENGTH_SHORT).show();
                                                            }

                                                        }
                                                    }.execute();
                                                }
                                            } catch(JSONException e) {
                                                mLogger.error(e.toString());
                                                ((SignInActivity) getActivity()).hideProgressBar();
                                                Toast.makeText(getActivity(), "Unable to retrieve user data.", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            mLogger.error("ERROR FETCHING");
                                            ((SignInActivity) getActivity()).hideProgressBar();
                                            Toast.makeText(getActivity(), "Unable to retrieve user data.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

        Bundle parameters = new Bundle();
        // The Graph API returns only the fields named here. Each key read in the callback,
        // including email, birthday and picture, must stay in this list.
        parameters.putString("fields", "id,first_name,last_name,email,birthday,picture.type(large)");
        request.setParameters(parameters);
        // Returns at once; the callback above runs when the response arrives.
        request.executeAsync();

    }

    @Override
    public void onStop() {
        super.onStop();

        // Disconnecting on stop means a later Google+ click reconnects from scratch through
        // onSignInClicked.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Once connected, later connection failures are not resolved automatically until the user
        // clicks the Google+ button again.
        mShouldResolve = false;

        // If no current person is returned, nothing further happens and the client stays
        // connected.
        if(Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
            mCurrentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);

            int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.GET_ACCOUNTS);
            if(permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // Request code MY_PERMISSIONS_REQUEST_GET_ACCOUNTS must match the case in
                // onRequestPermissionsResult. The account name read in updateGoogleUserData needs
                // GET_ACCOUNTS.
                requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, RequestCodes.MY_PERMISSIONS_REQUEST_GET_ACCOUNTS);
            } else {
                updateGoogleUserData();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        mLogger.debug("onConnectionFailed:" + connectionResult);

        // Failures that arrive after the fragment has lost its activity are ignored, because both
        // the resolution and the toast need an activity.
        if(getActivity() != null) {
            // Resolves only when no resolution is running and resolving is allowed. For example,
            // on the first click mShouldResolve is true and mIsResolving is false, so the dialog
            // starts; a second failure arriving while the dialog is open is skipped because
            // mIsResolving is now true.
            if (!mIsResolving && mShouldResolve) {
                if (connectionResult.hasResolution()) {
                    try {
                        // The activity starts the resolution, so the RC_SIGN_IN result is
                        // delivered to the hosting activity's onActivityResult.
                        connectionResult.startResolutionForResult(getActivity(), RC_SIGN_IN);
                        mIsResolving = true;
                    } catch (IntentSender.SendIntentException e) {
                        mLogger.error("Could not resolve ConnectionResult.", e);
                        mIsResolving = false;
                        mGoogleApiClient.connect();
                    }
                } else {
                    // Without a resolution, the ConnectionResult text is shown and both flags stay
                    // as they were, so a later click can try again.
                    Toast.makeText(getActivity(), connectionResult + "", Toast.LENGTH_LONG).show();
                    mLogger.error("Could not resolve the connection result");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gplus_button) {
            onSignInClicked();
        }
    }

    private void onSignInClicked() {
        // Resets the flag that onConnected or a declined resolution turned off, so failures from
        // this attempt can be resolved again.
        mShouldResolve = true;
        mGoogleApiClient.connect();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only the GET_ACCOUNTS code is handled. An empty grantResults array counts as denied,
            // and on denial no prefs are written and no lookup runs.
            case RequestCodes.MY_PERMISSIONS_REQUEST_GET_ACCOUNTS:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("PERMISSIONS", "GRANTED");
                    updateGoogleUserData();
                } else {
                    Log.d("PERMISSIONS", "DENIED");
                }
        }
    }

    /**
     * Needs a connected client, GET_ACCOUNTS granted and mCurrentPerson set. The account name read
     * here is stored as the user's email.
     */
    private void updateGoogleUserData() {
        Log.d("PERMISSIONS", "GRANTED, UPDATING USER DATA");
        final String email = Plus.AccountApi.getAccountName(mGoogleApiClient);
        // The email and names are stored even when the account name is null; only the
        // UpdateSocialUser lookup is skipped in that case.
        PrefsHelper.setUserEmail(email);
        PrefsHelper.setUserFirstName(mCurrentPerson.getName().getGivenName());
        PrefsHelper.setUserLastName(mCurrentPerson.getName().getFamilyName());

        if(email != null) {
            // Uses the same existing-or-new split as the Facebook route, but with no toast and no
            // catch. The new-user branch passes the Google+ profile image URL.
            new UpdateSocialUser() {
                @Override
                protected void onPostExecute(UserDto_v2_2 userDto_v2_2) {
                    mUser = userDto_v2_2;
                    if(mUser != null && mUser.getProfileImageRef() != null){
                        mLogger.error("User found after Google+ SignIn.  Setting data to prefs and updating.");
                        PrefsHelper.setUserPicRef(mUser.getProfileImageRef());
                        PrefsHelper.setUserRef(mUser.getSelfRef());

                        F7Manager.UserHelper.performUserUpdate((SignInActivity) getActivity());
                    } else {
                        mLogger.error("User not found. Creating new user after Google+ SignIn.");

                        ((SignInActivity)getActivity()).receivedImageUrl(mCurrentPerson.getImage().getUrl());
                    }
                }
            }.execute();
        }
    }
}
