package com.obtenex.suspension_trainer.fragment;

public class PackageLogger {

    private PackageLogger() {
        //util class: non-instantiable from outside
    }

    /**
     * Shared log tag for the fragment classes.
     */
    public static final String TAG = "com.velvotor.workout.fragment";
}
