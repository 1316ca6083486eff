/*
 * Shows one exercise with its YouTube video and keeps the screen on while it is open. A library
 * exercise comes straight from the user context. Otherwise the exercise is the one referenced by
 * the current workout element of either the library program or the main training program.
 * loadUiData resolves the exercise and its video id, either in onCreate when the data is already
 * there or in onInitializationComplete. The player from a successful initialization is kept so
 * that orientation changes can switch it in and out of fullscreen.
 */
package com.obtenex.suspension_trainer.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.helper.TrainingProgramHelper;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.TrainingProgramDeepDto_v3_1;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExerciseActivity extends ChildActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Intent extra keys read in onCreate. They choose where loadUiData gets the exercise from.
     */
    public static String IS_LIBRARY_EXERCISE = "isLibraryExercise";
    public static String IS_LIBRARY_WORKOUT = "isLibraryWorkout";
    public boolean mIsLibraryExercise = false;
    public boolean mIsLibraryWorkout = false;
    Logger mLogger = LoggerFactory.getLogger("com.velvotor.workout.activity");

    private TrainingProgramDeepDto_v3_1.ExerciseDeepDto mExerciseDto;
    private String mVideoId;

    // YouTube Player
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    /**
     * Stays null until onInitializationSuccess, so orientation changes before then do not touch
     * the player.
     */
    private YouTubePlayer mPlayer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.loadLayout(R.layout.exercise_screen);

        this.mIsLibraryExercise = getIntent().getBooleanExtra(IS_LIBRARY_EXERCISE, false);
        this.mIsLibraryWorkout = getIntent().getBooleanExtra(IS_LIBRARY_WORKOUT, false);

        // Without a library exercise, the main training program must already be loaded, even when
        // a library workout is shown. A library exercise needs only the user context.
        if (F7Manager.TrainingProgramHelper.isLoaded() || this.mIsLibraryExercise) {
            this.loadUiData();
        }

    }

    @Override
    public void onToolBarReady() {
        super.onToolBarReady();

        // The title comes from mExerciseDto, which loadUiData sets.
        getToolBar().setTitleToSimpleBar(this.mExerciseDto.getName());
    }

    @Override
    public void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored) {
        mPlayer = player;

        // A restored player keeps its own state, so the style and video are set only on a fresh
        // start. cueVideo loads the video without playing it.
        if (!wasRestored) {
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
            player.cueVideo(mVideoId);
            findViewById(R.id.youtube_fragment).invalidate();
        }
    }

    @Override
    public void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason) {
        // Recoverable errors show the YouTube library's own recovery dialog, and other errors show
        // a toast with the reason.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            final String errorMessage = String.format(getString(R.string.error_player), errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape turns fullscreen on and portrait turns it off. Other orientation values leave
        // the player unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:

                this.setFullScreenView(true);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                this.setFullScreenView(false);

                break;
        }
    }

    private void loadUiData() {

        if (!this.mIsLibraryExercise) {
            // The current element index from the user context selects a workout element. That
            // element's exercise reference is then resolved by the same program helper.
            int currentElementIndex = F7Manager.UserContextHelper.getCurrentElementIndex();

            TrainingProgramHelper trainingProgramHelper =
                    this.mIsLibraryWorkout ? F7Manager.LibraryHelper.getTrainingProgramHelper() : F7Manager.TrainingProgramHelper;

            this.mExerciseDto = trainingProgramHelper.getExercise(trainingProgramHelper.getWorkoutElement(currentElementIndex).getExerciseRef());
        } else {
            this.mExerciseDto = F7Manager.UserContextHelper.getExercise();
        }

        this.mVideoId = this.mExerciseDto.getYouTubeVideoId();
    }

    // FullScreen View for Landscape Mode
    private void setFullScreenView(boolean fullScreen) {
        if (mPlayer != null) {
            mPlayer.setFullscreen(fullScreen);
        }
    }

    @Override
    public void onInitializationComplete() {
        // loadUiData runs before super, so the exercise and video id are set before the base class
        // finishes its own initialization work.
        this.loadUiData();
        super.onInitializationComplete();
    }

    @Override
    protected boolean needDrawerNavigation() {
        return true;
    }

}
