/*
 * Holds a static API key string and the two authorization scope strings, profile and YouTube.
 */
package com.obtenex.suspension_trainer;

public class Auth {

    /**
     * The developer's Google API key.
     */
    public static final String KEY = "YOUR_GOOGLE_API_KEY";

    public static final String[] SCOPES = { "profile", "https://www.googleapis.com/auth/youtube" };

}
