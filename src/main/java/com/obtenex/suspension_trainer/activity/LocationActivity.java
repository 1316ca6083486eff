/*
 * Base activity that obtains one device location from the fused location provider and hands it to
 * subclasses through onLocationFetched. onCreate checks Play Services, then whether network
 * location mode is on. If it is, a GoogleApiClient is built and connected, high-accuracy updates
 * are requested once it connects (after asking for fine-location permission), and the first
 * non-null fix is kept in mLocation before the client disconnects. If location mode is off, a
 * LocationServicesDialog offers the system settings. Refusals, denials and unresolvable errors
 * call skipLocationProcess. onActivityResult resumes the flow when the Play Services,
 * connection-resolution or settings screens return.
 */
package com.obtenex.suspension_trainer.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.obtenex.suspension_trainer.dialog.LocationServicesDialog;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;

import org.slf4j.LoggerFactory;

public abstract class LocationActivity extends TopLevelActivity
        implements DialogInterface.OnDismissListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        LocationServicesDialog.LocationServicesDialogListener,
        DialogInterface.OnCancelListener {
    /**
     * Null until the first fix arrives, and reset to null by prepareLocationClient. onConnected
     * uses it to choose between requesting updates and reporting the fix it already has.
     */
    protected Location mLocation;
    private boolean mIsLocationEnabled;
    private GoogleApiClient mClient;
    /**
     * Once skipLocationProcess sets this, nothing in this class sets it back, so
     * checkIfLocationEnabledOrFound stops showing the prompt for the life of the activity.
     */
    private boolean mIsLocationSkipped = false;
    /**
     * True from showErrorDialog until onCancel. While it is set, checkPlayServices dismisses the
     * old error dialog before deciding again.
     */
    private boolean mIsGoogleDialogShowing;
    private Dialog mGoogleDialog;

    // Location (provided by Google) constants.
    private final static int MILLISECONDS_PER_SECOND = 1000;
    public final static int UPDATE_INTERVAL_IN_SECONDS = 2;
    private final static long UPDATE_INTERVAL = UPDATE_INTERVAL_IN_SECONDS * MILLISECONDS_PER_SECOND;
    private final static int FASTEST_INTERVAL_IN_SECONDS = 1;
    private final static long FASTEST_INTERVAL = FASTEST_INTERVAL_IN_SECONDS * MILLISECONDS_PER_SECOND;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the launch time for analytics before any Play Services check runs.
        F7Manager.AnalyticsHelper.registerSplashLaunch(System.currentTimeMillis());
        if (checkPlayServices()) {
            checkIfHighAccuracyModeEnabled();
        }
    }

    /**
     * Returns true only for SUCCESS. Otherwise it dismisses any error dialog still showing, then
     * either shows a recoverable-error dialog, whose outcome returns as RECOVER_PLAY_SERVICES, or
     * skips location entirely; callers stop on false.
     */
    private boolean checkPlayServices() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS) {
            if (mIsGoogleDialogShowing) {
                mGoogleDialog.dismiss();
            }
            if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
                showErrorDialog(status);
            } else {
                skipLocationProcess();
            }
            return false;
        }
        return true;
    }

    void showErrorDialog(int code) {
        mIsGoogleDialogShowing = true;
        // Request code RECOVER_PLAY_SERVICES is handled in onActivityResult. Passing this as cancel
        // listener resets mIsGoogleDialogShowing.
        mGoogleDialog = GooglePlayServicesUtil.getErrorDialog(code, this, RequestCodes.RECOVER_PLAY_SERVICES, this);
        mGoogleDialog.show();
    }


    /**
     * mIsLocationEnabled mirrors the network location mode here: off leads to the settings prompt,
     * on leads to building the API client.
     */
    private void checkIfHighAccuracyModeEnabled() {
        // check if auto-location is enabled by the user in settings and, if we have it enabled, then subscribe for GPS notifications
        if (!F7Manager.LocationHelper.isNetworkModeEnabled(LocationActivity.this)) {
            mIsLocationEnabled = false;
            checkIfLocationEnabledOrFound();
        } else {
            mIsLocationEnabled = true;
            prepareLocationClient();
        }

    }

    public boolean isLocationEnabled() {
        return mIsLocationEnabled;
    }

    /**
     * Display the prompt to request the user to turn on location services.
     */
    public void checkIfLocationEnabledOrFound() {
        if (!mIsLocationEnabled && !mIsLocationSkipped) {
            LocationServicesDialog.newInstance(LocationActivity.this).show(getSupportFragmentManager(), "location services");
        }
    }


    /**
     * Calls the subclass hook first, so a subclass can stamp a start time. A new client is built
     * on each call, and mLocation is cleared so that the next onConnected requests fresh updates
     * instead of reporting an old fix.
     */
    private void prepareLocationClient() {
        this.onPrepareLocationClient();
        mClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(LocationActivity.this)
                .addOnConnectionFailedListener(LocationActivity.this)
                .build();
        mLocation = null;

        connectLocationClient();
    }

    /**
     * Invoked before preparing the location client.
     */
    protected void onPrepareLocationClient() {
        // empty on purpose, overwrite in child classes
    }

    private void connectLocationClient() {
        LoggerFactory.getLogger("com.velvotor.workout.activity").error("connection location client");
        // connect returns at once; the result arrives later in onConnected or onConnectionFailed.
        mClient.connect();
    }

    private void disconnectLocationClient() {
        // Stops the updates before disconnecting. The isConnected guard makes calls made before
        // connecting, or after disconnecting, do nothing.
        if (mClient != null && mClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mClient, this);
            mClient.disconnect();
        }
    }

    private void createLocationRequester() {
        com.google.android.gms.location.LocationRequest request = com.google.android.gms.location.LocationRequest.create();
        // Use high accuracy
        request.setPriority(com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Set the update interval to 2 seconds
        request.setInterval(UPDATE_INTERVAL_IN_SECONDS * 1000);
        // Set the fastest update interval to 1 second
        request.setFastestInterval(FASTEST_INTERVAL_IN_SECONDS * 1000);

        // Register such request with Google
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        // Request code ACCESS_FINE_LOCATION is matched in onRequestPermissionsResult, which calls
        // this method again once the permission is granted.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    RequestCodes.ACCESS_FINE_LOCATION);
        } else {
            // Updates are delivered to onLocationChanged on this activity.
            LocationServices.FusedLocationApi.requestLocationUpdates(mClient, request, LocationActivity.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Permission results with any other request code are ignored.
        switch (requestCode) {
            case RequestCodes.ACCESS_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    createLocationRequester();
                } else {
                    skipLocationProcess();
                }
                return;
            }
        }
    }

    /**
     * Only sets the flags. A client that is already connected is left as it is and is disconnected
     * in onDestroy.
     */
    protected void skipLocationProcess() {
        LoggerFactory.getLogger("com.velvotor.workout.activity").error("skipping location fetch");
        mIsLocationEnabled = false;
        mIsLocationSkipped = true;
    }

    /**
     * Lets a subclass route these three request codes to this class before applying its own
     * handling.
     */
    protected boolean isResultHandledByLocationActivity(int requestCode) {
        return requestCode == RequestCodes.RECOVER_PLAY_SERVICES ||
                requestCode == RequestCodes.LOCATION_CONNECTION_FAILURE_RESOLUTION ||
                requestCode == RequestCodes.LOCATION_OFF_RESOLUTION;
    }

    /**
     * Make sure that, if coming back to the app:
     * <p/>
     * - we re-enabled the location service
     * - we resubscribe for GPS notifications
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // RECOVER_PLAY_SERVICES follows the Play Services error dialog,
        // LOCATION_CONNECTION_FAILURE_RESOLUTION follows a connection resolution, and
        // LOCATION_OFF_RESOLUTION follows the location settings screen.
        switch (requestCode) {
            case RequestCodes.RECOVER_PLAY_SERVICES:
                // On RESULT_OK the check runs again and may show the error dialog again if Play
                // Services is still unavailable; any other result gives up on location.
                if (resultCode == Activity.RESULT_OK) {
                    if (checkPlayServices()) {
                        checkIfHighAccuracyModeEnabled();
                    }
                } else {
                    skipLocationProcess();
                }
                break;
            case RequestCodes.LOCATION_CONNECTION_FAILURE_RESOLUTION:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // All required changes were successfully made
                        mIsLocationEnabled = true;
                        // mClient already exists here, since LOCATION_CONNECTION_FAILURE_RESOLUTION
                        // is only started from onConnectionFailed.
                        connectLocationClient();
                        break;
                    default:
                        Toast.makeText(this, "Impossible to retrieve your location", Toast.LENGTH_SHORT).show();
                        skipLocationProcess();
                        break;
                }
                break;
            case RequestCodes.LOCATION_OFF_RESOLUTION:
                // The settings screen's resultCode is ignored; the network mode is read again
                // instead, and the client is built only if it is now on.
                if (F7Manager.LocationHelper.isNetworkModeEnabled(this)) {
                    prepareLocationClient();
                } else {
                    skipLocationProcess();
                }
                break;
            default:
                // Other codes go on to ObtenexActivity, e.g. sign-in from the profile tab.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the Play Services error dialog so it is not left attached to a destroyed
        // activity.
        if (mGoogleDialog != null && mGoogleDialog.isShowing()) {
            mGoogleDialog.dismiss();
        }
        super.onDestroy();
        if (mClient != null && mClient.isConnected()) {
            disconnectLocationClient();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only the first non-null fix is used. For example, fixes A then B arrive: A is stored and
        // reported, and the client is disconnected, so B is never processed.
        if (location != null && mLocation == null) {
            mLocation = location;
            disconnectLocationClient();
            this.onLocationFetched();
        }
    }

    /**
     * Subclasses should override this and not <code>onLocationChanged</code>.
     */
    protected void onLocationFetched() {
    }


    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A resolvable failure starts a system activity whose result returns as
        // LOCATION_CONNECTION_FAILURE_RESOLUTION; a failure to start it, or a failure with no
        // resolution, gives up on location.
        if (connectionResult.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(this, RequestCodes.LOCATION_CONNECTION_FAILURE_RESOLUTION);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
                skipLocationProcess();
            }
        } else {
            skipLocationProcess();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // A reconnect from the resolution path keeps mLocation, so an existing fix is reported
        // again instead of requesting new updates.
        if (mLocation == null) {
            createLocationRequester();
        } else {
            this.onLocationFetched();
        }
    }


    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }

    /**
     * Opens the system location settings; on return, LOCATION_OFF_RESOLUTION re-checks the network
     * mode.
     */
    @Override
    public void onDialogPositiveClick() {
        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(myIntent, RequestCodes.LOCATION_OFF_RESOLUTION);
    }

    @Override
    public void onDialogNegativeClick() {
        // Declining marks location as skipped, so the prompt is not shown again.
        skipLocationProcess();
    }

    /**
     * Passed as the cancel listener in showErrorDialog, so cancelling the Play Services dialog
     * clears the showing flag.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        mIsGoogleDialogShowing = false;
    }

}
