/*
 * Caches the first-step image of every exercise in the current training program through
 * ImageHelper.cacheGif. It records whether all of them succeeded under "all_cached" in the
 * "obtenex.gif_caching" preferences. The work runs only on first launch or while that flag is
 * false. If no program is in memory, a saved one is loaded, and the run ends quietly when none
 * exists. Intent redelivery is turned on at construction; on destroy it stays on only while
 * caching is incomplete.
 */
package com.obtenex.suspension_trainer.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obtenex.suspension_trainer.helper.ImageHelper;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.TrainingProgramDeepDto_v3_1;

import java.util.ArrayList;
import java.util.List;

public class GifService extends IntentService {
    /**
     * Assigned at the start of onHandleIntent and read through isAllGifCached.
     */
    private SharedPreferences mPrefs;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public GifService() {
        super("GifService");
        init();
    }

    public GifService(String name) {
        super(name);
        init();
    }

    private void init() {
        setIntentRedelivery(true);
    }

    private boolean isAllGifCached() {
        return mPrefs.getBoolean("all_cached", false);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mPrefs = getApplicationContext().getSharedPreferences("obtenex.gif_caching", MODE_PRIVATE);
        if (F7Manager.IsFirstLaunch || !isAllGifCached()) {
            if (F7Manager.TrainingProgramHelper.getTrainingProgram() == null) {
                try {
                    // Any exception from loading is swallowed; the null check that follows decides
                    // whether to go on.
                    F7Manager.TrainingProgramHelper.getSavedTrainingProgram();
                } catch (Exception e) {
                }
                if (F7Manager.TrainingProgramHelper.getTrainingProgram() == null) {
                    return;
                }
            }
            TrainingProgramDeepDto_v3_1 trainingProgram = F7Manager.TrainingProgramHelper.getTrainingProgram();
            List<String> gifs = new ArrayList<>();
            // Fetch Images GIF Here
            for (TrainingProgramDeepDto_v3_1.ExerciseDeepDto exercise : trainingProgram.getExercises()) {
                // Takes only step 0's image of each exercise.
                gifs.add(exercise.getExerciseSteps().get(0).getImageRef());
            }
            int succeeded = 0;
            for (String gif : gifs) {
                // Each success adds 1 and each failure subtracts 1, so the total equals
                // gifs.size() only when every call succeeded. For example, 5 gifs with one failure
                // give 4 - 1 = 3, which is not 5.
                succeeded += ImageHelper.cacheGif(getApplicationContext(), gif) ? 1 : -1;
            }
            mPrefs.edit().putBoolean("all_cached", succeeded != gifs.size() ? false : true).apply();
        }
    }

    @Override
    public void onDestroy() {
        // With redelivery on, a process killed during the work restarts the service with its last
        // intent, so caching is retried until the flag is true.
        setIntentRedelivery(!isAllGifCached());
        super.onDestroy();
    }
}
