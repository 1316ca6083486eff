/*
 * Keeps the user's current training context: training day, library workout and program, exercise,
 * and event lists. Selections are cached in fields, and several are also persisted through
 * F7Manager.PrefsHelper or a file. Getters fall back lazily to those stored values when the field
 * is empty. Level, posted and purchased flags live only in memory.
 */
package com.obtenex.suspension_trainer.helper;

import android.content.Context;

import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.EventListingV2_1Dto;
import com.velvotor.webservice.dto.TrainingProgramDeepDto_v3_1;

import java.util.ArrayList;
import java.util.List;

public class UserContextHelper {

    private final Context mAppContext;
    private TrainingProgramDeepDto_v3_1.TrainingDayDeepDto mTrainingDayDeepDto;
    private Integer mCurrentLevel;
    private boolean mHasPosted = false;
    private boolean mHasPurchased = false;
    private TrainingProgramDeepDto_v3_1.ExerciseDeepDto mExerciseDto;
    private String mTrainingProgramRef;
    private TrainingProgramDeepDto_v3_1.WorkoutDeepDto mWorkoutDeepDto;
    private List<TrainingProgramDeepDto_v3_1.ExerciseDeepDto> mLibraryExercises = new ArrayList<>();
    private TrainingProgramDeepDto_v3_1.WorkoutElementDeepDto mElementDeepDto;

    public UserContextHelper(Context appContext) {
        mAppContext = appContext;
    }

    /**
     * For a library workout, the cached workout wins; without one, the workout is looked up by the
     * persisted library workout ref. Otherwise it always comes from the current training day's
     * workout ref and ignores the cached library workout, so getTrainingDay must return non-null.
     */
    public TrainingProgramDeepDto_v3_1.WorkoutDeepDto getWorkout(boolean isLibraryWorkout) {
        return mWorkoutDeepDto != null && isLibraryWorkout ? mWorkoutDeepDto :
                isLibraryWorkout ? F7Manager.LibraryHelper.getTrainingProgramHelper().getWorkout(F7Manager.PrefsHelper.getCurrentLibWorkout())
                        : F7Manager.TrainingProgramHelper.getWorkout(getTrainingDay().getWorkoutRef());
    }

    public TrainingProgramDeepDto_v3_1.TrainingDayDeepDto getTrainingDay() {
        // Looked up once from the persisted id and then cached. Only setTrainingDay replaces it,
        // so a later change to the stored id made elsewhere is not seen here.
        if (mTrainingDayDeepDto == null) {
            mTrainingDayDeepDto = F7Manager.TrainingProgramHelper.getTrainingDay(getTrainingDayId());
        }
        return mTrainingDayDeepDto;
    }

    /**
     * Requires a non-null day, because its id is persisted as the current training day.
     */
    public void setTrainingDay(TrainingProgramDeepDto_v3_1.TrainingDayDeepDto trainingDayDeepDto) {
        mTrainingDayDeepDto = trainingDayDeepDto;
        F7Manager.PrefsHelper.setCurrentTrainingDay(trainingDayDeepDto.getId());
    }

    public int getCurrentElementIndex() {
        // Not cached, so every call reads the persisted value.
        return F7Manager.PrefsHelper.getCurrentElementIndex();
    }

    public void setCurrentElementIndex(int elementIndex) {
        F7Manager.PrefsHelper.setCurrentElementIndex(elementIndex);
    }

    public String getLastCompletedTrainingDay() { return F7Manager.PrefsHelper.getLastCompletedTrainingDay(); }

    public void setLastCompletedTrainingDay(TrainingProgramDeepDto_v3_1.TrainingDayDeepDto trainingDayDeepDto) {
        F7Manager.PrefsHelper.setLastCompletedTrainingDay(trainingDayDeepDto.getId());
    }

    public String getTrainingDayId() {
        return F7Manager.PrefsHelper.getCurrentTrainingDay();
    }

    public List<EventListingV2_1Dto.EventOccurrenceDto> getMyUpcomingEvents() {
        return F7Manager.MyEventsHelper.getEvents(mAppContext, true);
    }

    public List<EventListingV2_1Dto.EventOccurrenceDto> getMyPastEvents() {
        return F7Manager.MyEventsHelper.getEvents(mAppContext, false);
    }

    public List<EventListingV2_1Dto.PlaceDto> getMyEventsPlaces() {
        return F7Manager.MyEventsHelper.getPlaces();
    }

    public List<EventListingV2_1Dto.EventDto> getMyEvents() {
        return F7Manager.MyEventsHelper.getEvents();
    }

    public List<EventListingV2_1Dto.ActivityTypeDto> getMyEventsActivityTypes() {
        return F7Manager.MyEventsHelper.getActivityTypes();
    }

    public void setCurrentLevel(int level) {
        mCurrentLevel = level;
    }

    public int getCurrentLevel() {
        // Returns 0 until setCurrentLevel is first called.
        return mCurrentLevel != null ? mCurrentLevel : 0;
    }

    public void setPosted(boolean posted) {
        mHasPosted = posted;
    }

    public boolean getHasPosted() {
        return mHasPosted;
    }

    public void setExercise(TrainingProgramDeepDto_v3_1.ExerciseDeepDto exerciseDto) {
        mExerciseDto = exerciseDto;
        // The exercise is also written to a file, so getExercise can restore it in a new instance.
        LibraryHelper.saveLibraryExerciseToFile(mAppContext, exerciseDto);
    }

    public void setWorkout(TrainingProgramDeepDto_v3_1.WorkoutDeepDto workoutDeepDto) {
        mWorkoutDeepDto = workoutDeepDto;
        // Requires a non-null workout. Its self ref is persisted and the library training program
        // is saved, so getWorkout(true) can find the workout again once the cache is empty.
        F7Manager.PrefsHelper.setCurrentLibWorkout(workoutDeepDto.getSelfRef());
        F7Manager.LibraryHelper.getTrainingProgramHelper().saveTrainingProgram();
    }

    public void setLibraryTrainingProgramId(String trainingProgramRef) {
        mTrainingProgramRef = trainingProgramRef;
        F7Manager.PrefsHelper.setCurrentLibProgram(trainingProgramRef);
    }

    public String getTrainingProgramId() {
        // Read lazily from prefs on the first call. The stored value is a ref, and
        // Utils.getIdFromUrl extracts the id from it.
        if (mTrainingProgramRef == null) {
            mTrainingProgramRef = F7Manager.PrefsHelper.getCurrentLibProgram();
        }
        return Utils.getIdFromUrl(mTrainingProgramRef);
    }

    public void setLibraryWorkoutExercises(List<TrainingProgramDeepDto_v3_1.ExerciseDeepDto> exerciseDtos) {
        // Copies into the held list, so later changes to the caller's list do not affect lookups.
        mLibraryExercises.clear();
        mLibraryExercises.addAll(exerciseDtos);
    }

    /**
     * Matches when the exercise self ref contains selfRef. If several match, the last one wins; if
     * none match, it returns null.
     */
    public TrainingProgramDeepDto_v3_1.ExerciseDeepDto getExerciseFromLibraryWorkout(String selfRef) {
        TrainingProgramDeepDto_v3_1.ExerciseDeepDto exerciseDto = null;
        for (TrainingProgramDeepDto_v3_1.ExerciseDeepDto exercise : mLibraryExercises) {
            if (exercise.getSelfRef().contains(selfRef)) {
                exerciseDto = exercise;
            }
        }
        return exerciseDto;
    }

    public TrainingProgramDeepDto_v3_1.ExerciseDeepDto getExercise() {
        // Loads from the file only when no exercise is cached, then keeps the result. A null from
        // the file leaves the cache empty, so the next call reads the file again.
        return mExerciseDto != null ? mExerciseDto :
                (mExerciseDto = LibraryHelper.getLibraryExerciseFromFile(mAppContext));
    }

    /**
     * Held in memory only, so it is false in every new instance until set.
     */
    public boolean hasPurchased() {
        return mHasPurchased;
    }

    public void setHasPurchased(boolean hasPurchased) {
        mHasPurchased = hasPurchased;
    }
}
