/*
 * Shared static constants: an app name, a default keyword with a 30-character length limit, and an
 * upload playlist identifier.
 */
package com.obtenex.suspension_trainer;

public class Constants {
    public final static String APP_NAME = "ytd-android";

    public final static String DEFAULT_KEYWORD = "ytdl";
    public final static int MAX_KEYWORD_LENGTH = 30;

    public final static String UPLOAD_PLAYLIST = "PLQBySF03U3SZ3Fih6fHrRLY1lnmIrWPkd";
}
