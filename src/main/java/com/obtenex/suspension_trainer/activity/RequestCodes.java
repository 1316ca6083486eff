/*
 * Holds integer request codes for activity results, permission requests, purchases and Play
 * services recovery, so each caller can tell its returned result apart.
 */
package com.obtenex.suspension_trainer.activity;

public class RequestCodes {

    public static final int GALLERY = 99;
    public static final int ACCOUNT_PICKER = 2;
    public static final int SIGN_IN = 3;
    public static final int LOCATION_CONNECTION_FAILURE_RESOLUTION = 9000;
    public static final int LOCATION_OFF_RESOLUTION = 9001;

    //Permission request code
    public static final int ACCESS_FINE_LOCATION = 22;
    public static final int MY_PERMISSIONS_REQUEST_GET_ACCOUNTS = 4;

    //Payment request code
    public static final int PURCHASE = 11;

    //play services resolver
    public static final int RECOVER_PLAY_SERVICES = 1001;

    public static final int WORKOUT = 9847;
}
