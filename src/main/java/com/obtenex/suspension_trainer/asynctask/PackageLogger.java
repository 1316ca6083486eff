/*
 * Holds a log tag constant for the package; the private constructor keeps the class from being
 * instantiated.
 */
package com.obtenex.suspension_trainer.asynctask;

/**
 * PackageLogger
 * 
 */
class PackageLogger {

    public static final String TAG = "com.velvotor.workout.asynctask";

    private PackageLogger() {
    }
}
