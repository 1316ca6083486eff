package com.obtenex.suspension_trainer.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.TrainingProgramDeepDto_v3_1;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers which training days (workouts) and which workout elements the user has checked off,
 * across launches. The state lives in memory and in the "obtenex.completion" preferences, one
 * boolean per checked item; unchecking removes the entry. The initialize methods load the saved
 * state and run off the UI thread once the training program is loaded.
 *
 * Keys:
 * - a training day: "workout|<trainingDayId>"
 * - an element of a program workout: "exercise|<trainingDayId>|<exerciseRef>|<elementIndex>"
 * - an element of a library workout:
 *   "library_exercise|<trainingProgramId>|<workoutRef>|<exerciseRef>|<elementIndex>"
 * The element index is part of the key, so an exercise repeated in one workout is checked per
 * position.
 */
public class CompletionHelper {

    private static final String PREFS_NAME = "obtenex.completion";
    private static final String SEPARATOR = "|";
    private static final String WORKOUT_PREFIX = "workout" + SEPARATOR;
    private static final String EXERCISE_PREFIX = "exercise" + SEPARATOR;
    private static final String LIBRARY_EXERCISE_PREFIX = "library_exercise" + SEPARATOR;

    private final SharedPreferences mPrefs;
    private final Map<String, Boolean> mWorkoutCompletionMap = new HashMap<String, Boolean>();
    private final Map<String, Boolean> mExerciseCompletionMap = new HashMap<String, Boolean>();

    public CompletionHelper(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public synchronized void initializeWorkoutCompletionMap() {
        mWorkoutCompletionMap.clear();
        loadInto(mWorkoutCompletionMap, WORKOUT_PREFIX);
    }

    /**
     * Loads both program and library element states.
     */
    public synchronized void initializeExerciseCompletionMap() {
        mExerciseCompletionMap.clear();
        loadInto(mExerciseCompletionMap, EXERCISE_PREFIX);
        loadInto(mExerciseCompletionMap, LIBRARY_EXERCISE_PREFIX);
    }

    public synchronized boolean isWorkoutCompleted(String trainingDayId) {
        return isChecked(mWorkoutCompletionMap, workoutKey(trainingDayId));
    }

    public synchronized void setWorkoutCompletionState(String trainingDayId, boolean isCompleted) {
        store(mWorkoutCompletionMap, workoutKey(trainingDayId), isCompleted);
    }

    public synchronized boolean isExerciseCompleted(String trainingDayId, String exerciseRef, int elementIndex) {
        return isChecked(mExerciseCompletionMap, exerciseKey(trainingDayId, exerciseRef, elementIndex));
    }

    public synchronized boolean isExerciseCompleted(String trainingProgramId, String workoutRef, String exerciseRef,
                                                    int elementIndex) {
        return isChecked(mExerciseCompletionMap,
                libraryExerciseKey(trainingProgramId, workoutRef, exerciseRef, elementIndex));
    }

    public synchronized void setExerciseCompletionState(String trainingDayId, String exerciseRef, int elementIndex,
                                                        boolean isCompleted) {
        store(mExerciseCompletionMap, exerciseKey(trainingDayId, exerciseRef, elementIndex), isCompleted);
    }

    public synchronized void setExerciseCompletionState(String trainingProgramId, String workoutRef, String exerciseRef,
                                                        int elementIndex, boolean isCompleted) {
        store(mExerciseCompletionMap, libraryExerciseKey(trainingProgramId, workoutRef, exerciseRef, elementIndex),
                isCompleted);
    }

    /**
     * Writes the current check of the given element of the current program workout to storage
     * right away. The training day comes from UserContextHelper.
     */
    public void updateCheck(TrainingProgramDeepDto_v3_1.ExerciseDeepDto exercise, int elementIndex) {
        updateCheck(exercise, elementIndex, false);
    }

    /**
     * Same as updateCheck(exercise, elementIndex) for a program workout. For a library workout the
     * element belongs to UserContextHelper's library program and library workout.
     */
    public synchronized void updateCheck(TrainingProgramDeepDto_v3_1.ExerciseDeepDto exercise, int elementIndex,
                                         boolean isLibrary) {
        String key;
        if (isLibrary) {
            key = libraryExerciseKey(F7Manager.UserContextHelper.getTrainingProgramId(),
                    F7Manager.UserContextHelper.getWorkout(true).getSelfRef(), exercise.getSelfRef(), elementIndex);
        } else {
            key = exerciseKey(F7Manager.UserContextHelper.getTrainingDayId(), exercise.getSelfRef(), elementIndex);
        }

        SharedPreferences.Editor editor = mPrefs.edit();
        if (isChecked(mExerciseCompletionMap, key)) {
            editor.putBoolean(key, true);
        } else {
            editor.remove(key);
        }
        editor.commit();
    }

    private static String workoutKey(String trainingDayId) {
        return WORKOUT_PREFIX + trainingDayId;
    }

    private static String exerciseKey(String trainingDayId, String exerciseRef, int elementIndex) {
        return EXERCISE_PREFIX + trainingDayId + SEPARATOR + exerciseRef + SEPARATOR + elementIndex;
    }

    private static String libraryExerciseKey(String trainingProgramId, String workoutRef, String exerciseRef,
                                             int elementIndex) {
        return LIBRARY_EXERCISE_PREFIX + trainingProgramId + SEPARATOR + workoutRef + SEPARATOR + exerciseRef
                + SEPARATOR + elementIndex;
    }

    private static boolean isChecked(Map<String, Boolean> map, String key) {
        Boolean checked = map.get(key);
        return checked != null && checked;
    }

    private void loadInto(Map<String, Boolean> map, String prefix) {
        for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) {
            if (entry.getKey().startsWith(prefix) && entry.getValue() instanceof Boolean) {
                map.put(entry.getKey(), (Boolean) entry.getValue());
            }
        }
    }

    private void store(Map<String, Boolean> map, String key, boolean isChecked) {
        SharedPreferences.Editor editor = mPrefs.edit();
        if (isChecked) {
            map.put(key, true);
            editor.putBoolean(key, true);
        } else {
            map.remove(key);
            editor.remove(key);
        }
        editor.apply();
    }
}
