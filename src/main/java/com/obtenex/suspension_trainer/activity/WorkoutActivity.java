/*
 * Shows a training-program workout and, outside library mode, a toolbar button that marks the
 * current training day complete or incomplete. The IS_LIBRARY_WORKOUT extra switches modes:
 * library mode shows the workout name, and program mode loads the current training day. Screen
 * data loads in onCreate if the program is already loaded, otherwise in onInitializationComplete.
 * Toggling completion updates stored completion state and a completed-workouts counter, and it
 * shows a full-screen toast when a day is completed.
 */
package com.obtenex.suspension_trainer.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.listener.InitializationListener;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.TrainingProgramDeepDto_v3_1;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorkoutActivity extends ChildActivity implements InitializationListener {

    /**
     * Intent extra key; when it is absent the activity runs in program mode.
     */
    public static String IS_LIBRARY_WORKOUT = "isLibraryWorkout";

    private final Logger mLogger = LoggerFactory.getLogger("com.velvotor.workout.activity");
    private ImageView mCheckMark;
    private TextView mCompletedText;
    private String mTrainingDayId;
    private String mTitle;
    private boolean mIsFromLibrary;
    private TrainingProgramDeepDto_v3_1.TrainingDayDeepDto mTrainingDay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the user follows the workout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        loadLayout(R.layout.workout_screen);
        setResult(RESULT_OK);
        mIsFromLibrary = getIntent().getBooleanExtra(IS_LIBRARY_WORKOUT, false);

        // When the program is not loaded yet, onInitializationComplete loads the screen data
        // later.
        if (F7Manager.TrainingProgramHelper.isLoaded()) {
            loadUiData();
        }
    }

    @Override
    protected boolean needDrawerNavigation() {
        return true;
    }

    @Override
    public void onToolBarReady() {
        super.onToolBarReady();

        if (mIsFromLibrary) {
            getToolBar().setCancelIconToSimpleBar();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // A library workout has no training day to complete.
        if (!mIsFromLibrary) {
            inflater.inflate(R.menu.workout_screen_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Binding needs the menu inflated by onCreateOptionsMenu and mTrainingDayId set by
        // loadUiData, which the loaded and library checks guard.
        if (F7Manager.TrainingProgramHelper.isLoaded() && !isLoading() && !mIsFromLibrary) {

            MenuItem completionMenuItem = menu.findItem(R.id.completion_button);
            mCheckMark = (ImageView)MenuItemCompat.getActionView(completionMenuItem)
                    .findViewById(R.id.check_mark);
            mCompletedText = (TextView)MenuItemCompat.getActionView(completionMenuItem)
                    .findViewById(R.id.completion_text);

            // Only the completed state is set here; otherwise the action view keeps whatever its
            // layout shows.
            if (F7Manager.CompletionHelper.isWorkoutCompleted(mTrainingDayId)) {
                mCheckMark.setImageResource(R.drawable.completed);
                mCompletedText.setText(R.string.completed);
            }

            MenuItemCompat.getActionView(menu.findItem(R.id.completion_button))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            checkCompleted();
                        }
                    });
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLogger.debug("WorkoutActivity.onPause");
    }

    private void loadUiData() {
        if (mIsFromLibrary) {
            // Library mode shows the header and workout name and leaves mTrainingDay unset, so
            // there is nothing to complete.
            findViewById(R.id.header_view).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.txt_toolbar_simple)).setText(
                    F7Manager.UserContextHelper.getWorkout(true).getName());
        } else {
            mTrainingDay = F7Manager.UserContextHelper.getTrainingDay();
            mTrainingDayId = mTrainingDay.getId();
            // Week 3, day 2 gives the week_break text, then 3, then the day_break text, then 2.
            mTitle = getString(R.string.week_break) + mTrainingDay.getWeekNumber()
                    + getString(R.string.day_break) + mTrainingDay.getDayNumber();
        }
    }

    private void checkCompleted() {
        // Each toggle changes the stored counter by exactly one in the matching direction, so
        // repeated toggling leaves it balanced.
        if (F7Manager.CompletionHelper.isWorkoutCompleted(mTrainingDayId)) {
            mCheckMark.setImageResource(R.drawable.incomplete);
            mCompletedText.setText(R.string.incomplete);
            F7Manager.CompletionHelper.setWorkoutCompletionState(mTrainingDayId, false);
            F7Manager.PrefsHelper.updateCompletedWorkoutsCount(-1);
        } else {
            showCongratsToast();
            mCheckMark.setImageResource(R.drawable.completed);
            mCompletedText.setText(R.string.completed);
            F7Manager.CompletionHelper.setWorkoutCompletionState(mTrainingDayId, true);
            // Only completion records the last completed training day; marking a day incomplete
            // leaves that record as it was.
            F7Manager.UserContextHelper.setLastCompletedTrainingDay(mTrainingDay);
            F7Manager.PrefsHelper.updateCompletedWorkoutsCount(1);
        }
    }

    private void showCongratsToast() {
        Toast congratsToast = new Toast(this);
        // FILL gravity stretches the toast over the whole screen.
        congratsToast.setGravity(Gravity.FILL, 0, 0);
        LayoutInflater li = getLayoutInflater();
        View view = li.inflate(R.layout.congrats_toast, null);
        TextView titleText = (TextView)view.findViewById(R.id.toast_text);
        Spannable bigBoldSpan = new SpannableString(titleText.getText());
        RelativeSizeSpan relSpan = new RelativeSizeSpan(2.5f);
        // The first two characters of the toast text are shown 2.5 times larger and bold; the text
        // must have at least two characters.
        bigBoldSpan.setSpan(relSpan,0,2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        bigBoldSpan.setSpan(boldSpan,0,2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleText.setText(bigBoldSpan);
        congratsToast.setView(view);
        congratsToast.setDuration(Toast.LENGTH_SHORT);
        congratsToast.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setResult(RESULT_OK);
    }

    @Override
    public void onInitializationComplete() {
        // Called when initialization finishes after onCreate skipped loadUiData, so the data loads
        // here instead.
        super.onInitializationComplete(false);
        loadUiData();
    }
}
