package com.obtenex.suspension_trainer;

import android.app.Application;

import com.obtenex.suspension_trainer.manager.F7Manager;

/**
 * The application object. Every screen, service and receiver reads the F7Manager helpers, so they
 * are set up here, once per process, before any of them runs.
 */
public class WorkoutApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        F7Manager.init(getApplicationContext());
    }
}
