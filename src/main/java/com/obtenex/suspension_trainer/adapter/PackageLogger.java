/*
 * Holds the log tag string for the adapter package; never instantiated.
 */
package com.obtenex.suspension_trainer.adapter;

class PackageLogger {
    /**
     * Package Logger
     */
    public static final String TAG = "c.g.w.adapter";

    private PackageLogger() {

    }
}
