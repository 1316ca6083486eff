/*
 * Shows one exercise, from a workout or from the library: a header with a YouTube video or the
 * first step's GIF, the exercise steps in a list, and, for workout elements, a directive, a
 * completion check box, arrows and swipes to the neighbouring element, and a stopwatch. The
 * element index, the exercise and the completion state are read from and written to the F7Manager
 * helpers. Moving to another element stores the new index, finishes the host activity and starts a
 * new ExerciseActivity. The stopwatch runs on CountDownTimer in two phases: a three-second lead-in
 * with tones, then the time picked in a dialog. Pausing keeps the remaining time. Locker-room
 * product callbacks are also handled here, and the timer and tone generator are released in
 * onDestroy.
 */
package com.obtenex.suspension_trainer.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.ExerciseActivity;
import com.obtenex.suspension_trainer.activity.ProUpgradeActivity;
import com.obtenex.suspension_trainer.activity.WebBrowserActivity;
import com.obtenex.suspension_trainer.dialog.EmailDialog;
import com.obtenex.suspension_trainer.helper.EmailHelper;
import com.obtenex.suspension_trainer.helper.FeatureHelper;
import com.obtenex.suspension_trainer.helper.ImageHelper;
import com.obtenex.suspension_trainer.helper.LockerRoomHelper;
import com.obtenex.suspension_trainer.helper.TrainingProgramHelper;
import com.obtenex.suspension_trainer.listener.OnSwipeTouchListener;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.ProductWithGroupRef;
import com.obtenex.suspension_trainer.view.CustomImageView;
import com.obtenex.suspension_trainer.viewholder.LockerRoomViewHolder;
import com.velvotor.webservice.dto.TrainingProgramDeepDto_v3_1;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.util.List;

/**
 * Acts as the click listener for the locker-room toggle, the locker-room row callbacks, the email
 * dialog's buttons and the timer dialog's number pickers, so each of these passes `this`.
 */
public class ExerciseFragment extends Fragment implements View.OnClickListener, LockerRoomViewHolder.OnButtonClicked,
        EmailDialog.OnDialogButtonClicked , NumberPicker.OnValueChangeListener{
    /**
     * The current exercise's steps. They feed the adapter's row count and rows, and the header GIF
     * uses entry 0.
     */
    private List<TrainingProgramDeepDto_v3_1.ExerciseStepDeepDto> mSteps;
    /**
     * Non-null only when the exercise has a video. The adapter then also gives row 0 a step image,
     * because the header is not showing that GIF.
     */
    private String mVideoId;
    /**
     * True while the stopwatch buttons are shown. The stopwatch header click reads it and then
     * flips it through expandCollapseTimer.
     */
    private boolean mIsTimerExpanded = false;
    private TextView mStartButton;
    private TextView mPauseButton;
    private TextView mTimerDisplay;
    /**
     * Assigned only when the stopwatch header is clicked. timerSet does nothing while it is null.
     */
    private TextView mTimerSetText;
    /**
     * The running lead-in or main countdown. It is replaced on each startTimer call and cancelled
     * by pause and onDestroy.
     */
    private CountDownTimer mTimer;
    /**
     * Created lazily on the first start and shared by every countdown. It is released and nulled
     * in onDestroy.
     */
    private ToneGenerator mToneGenerator;
    /**
     * Milliseconds left in the main countdown. Ticks update it, a pause keeps it, and it resets to
     * mTimeSet when the countdown finishes.
     */
    private long mTimeRemaining;
    /**
     * The full picked duration in milliseconds. It is restored into mTimeRemaining after each
     * completed run.
     */
    private long mTimeSet;
    /**
     * The minutes and seconds last confirmed in the picker. They seed the dialog and are shown
     * before and after each run.
     */
    private int mMinutes;
    private int mSeconds;
    /**
     * Milliseconds left in the lead-in. It is reset to 3000 on every start and drives the 3-2-1
     * display.
     */
    private long mCountdownTime;
    /**
     * Read from the launching intent. When true, no workout element exists, so the element,
     * directive, arrows, check box and stopwatch are skipped.
     */
    private boolean mIsLibraryExercise = false;
    /**
     * Read from the launching intent. It selects the library's TrainingProgramHelper and the
     * program-and-workout keys for completion state, and is passed on whenever another element is
     * opened.
     */
    private boolean mIsLibraryWorkout = false;
    private ImageView mImgOpenLR;
    private ViewGroup mContainerLR;
    /**
     * The product that the locker-room callbacks act on. It is passed as-is to the favorites, web
     * and email paths.
     */
    private ProductWithGroupRef mProductLockerRoom;
    /**
     * Kept so that onPause can detach this fragment as the dialog's listener.
     */
    private EmailDialog mEditNameDialog;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Both flags are read before initializeUi, which branches on them throughout.
        mIsLibraryExercise = getActivity().getIntent().getBooleanExtra(ExerciseActivity.IS_LIBRARY_EXERCISE, false);
        mIsLibraryWorkout = getActivity().getIntent().getBooleanExtra(ExerciseActivity.IS_LIBRARY_WORKOUT, false);

        View returnLayout = inflater.inflate(R.layout.exercise_detail_fragment, container, false);

        initializeUi(returnLayout);

        return returnLayout;
    }

    /**
     * Wires the whole screen from the current element. The exercise comes from the element's
     * exercise ref, or straight from UserContextHelper for a library exercise. The timer views are
     * looked up last.
     */
    private void initializeUi(View v) {

        // The locker-room toggle, its border and its container all start hidden. onClick flips the
        // container between visible and gone.
        mImgOpenLR = (ImageView) v.findViewById(R.id.img_exercise_open_lr);
        View drawerBorder = v.findViewById(R.id.drawer_border);
        drawerBorder.setVisibility(View.GONE);
        mImgOpenLR.setVisibility(View.GONE);
        mImgOpenLR.setOnClickListener(this);
        mContainerLR = (ViewGroup) v.findViewById(R.id.container_exercise_lr);
        mContainerLR.setVisibility(View.GONE);

        // Library workouts read their elements from the library's helper, and all other workouts
        // from the shared program helper. Every later element lookup and total uses this choice.
        final TrainingProgramHelper helper = (mIsLibraryWorkout) ? F7Manager.LibraryHelper.getTrainingProgramHelper() : F7Manager.TrainingProgramHelper;

        final int elementIndex = F7Manager.UserContextHelper.getCurrentElementIndex();
        // Null for a library exercise. Each later use of elementDto sits behind a non-library
        // check.
        TrainingProgramDeepDto_v3_1.WorkoutElementDeepDto elementDto = (mIsLibraryExercise) ? null : helper.getWorkoutElement(elementIndex);

        final TrainingProgramDeepDto_v3_1.ExerciseDeepDto exer = (mIsLibraryExercise) ? F7Manager.UserContextHelper.getExercise() : helper.getExercise(elementDto.getExerciseRef());

        // The header title comes first from a "groupName" extra, then from the element's group,
        // then from the exercise name.
        String groupName = getActivity().getIntent().getStringExtra("groupName");

        TextView headerText = (TextView) v.findViewById(R.id.overview_text);
        if (groupName != null) {
            headerText.setText(groupName);
        } else if (!mIsLibraryExercise) {
            headerText.setText(helper.getGroupName(helper.getGroupNumber(elementIndex)));
        } else {
            headerText.setText(exer.getName());
        }

        mSteps = exer.getExerciseSteps();

        ListView listView = (ListView) v.findViewById(R.id.exercise_steps_listview);

        final View header = getActivity().getLayoutInflater().inflate(R.layout.exercise_detail_header, listView, false);
        // When a video id exists, the video stub is inflated and the YouTube fragment is
        // initialised. The host activity is cast to ExerciseActivity and receives the
        // initialisation callback. Otherwise the first step's GIF is shown, which needs at least
        // one step.
        if (exer.getYouTubeVideoId() != null) {
            mVideoId = exer.getYouTubeVideoId();
            ((ViewStub) header.findViewById(R.id.video_stub)).inflate();

            YouTubePlayerSupportFragment youTubeFragment = (YouTubePlayerSupportFragment) getFragmentManager().findFragmentById(
                    R.id.youtube_fragment);
            youTubeFragment.initialize("YOUR_YOUTUBE_API_KEY",
                    (ExerciseActivity) getActivity());

        } else {
            View gifContainer = ((ViewStub) header.findViewById(R.id.animation_stub)).inflate();
            final CustomImageView exerGifView = (CustomImageView) gifContainer.findViewById(R.id.exercise_animation);
            View frame = gifContainer.findViewById(R.id.gifview_wrapper);
            frame.setBackgroundResource(R.drawable.image_border);
            ImageHelper.downloadGif(getActivity(), mSteps.get(0).getImageRef(), exerGifView);
        }

        if (!mIsLibraryExercise) {
            TextView exerContent = (TextView) v.findViewById(R.id.exercise_content);

            exerContent.setText(elementDto.getDirective());
            TextView exerHeading = (TextView) v.findViewById(R.id.exercise_heading);
            exerHeading.setText(exer.getName());
            // Pro users get the expandable stopwatch. Other users get a stopwatch row that opens
            // the upgrade screen and has no expand chevron.
            if (FeatureHelper.getInstance().isProEnabled()) {
                header.findViewById(R.id.upgrade_icon).setVisibility(View.INVISIBLE);
                header.findViewById(R.id.stopwatch_base).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Assigned on each click so that timerSet finds it. The setter's click
                        // listener, the only path to the picker, is installed only after this
                        // assignment.
                        mTimerSetText = (TextView) header.findViewById(R.id.stopwatch_setter);
                        // The branch uses the flag before it is toggled at the end of this
                        // handler: a collapsed timer expands, an expanded one collapses.
                        if (!isExpanded()) {
                            header.findViewById(R.id.stopwatch_buttons).setVisibility(View.VISIBLE);
                            ((ImageView) header.findViewById(R.id.expand_button)).setImageResource(R.drawable.chevron_collapse);
                            header.findViewById(R.id.stopwatch_text).setVisibility(View.INVISIBLE);
                            header.findViewById(R.id.stopwatch_setter).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    show();
                                }
                            });
                        } else {
                            header.findViewById(R.id.stopwatch_buttons).setVisibility(View.GONE);
                            ((ImageView) header.findViewById(R.id.expand_button)).setImageResource(R.drawable.chevron_expand);
                            header.findViewById(R.id.stopwatch_text).setVisibility(View.VISIBLE);
                        }
                        expandCollapseTimer();
                    }
                });
            } else {
                // The upgrade icon stays visible in this branch, and the whole stopwatch row
                // becomes a link to ProUpgradeActivity.
                header.findViewById(R.id.expand_button).setVisibility(View.INVISIBLE);
                header.findViewById(R.id.stopwatch_base).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(), ProUpgradeActivity.class));
                    }
                });
            }
        } else {
            // A library exercise has no stopwatch or bottom navigation. The back control shows a
            // small X instead.
            header.findViewById(R.id.stopwatch_base).setVisibility(View.GONE);
            v.findViewById(R.id.new_bottom_layout).setVisibility(View.GONE);
            ((ImageView) v.findViewById(R.id.back_exercise)).setImageResource(R.drawable.small_x);
        }

        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(header);
        ExerciseStepsAdapter listAdapter = new ExerciseStepsAdapter();
        listView.setAdapter(listAdapter);

        // The progress view shows while the adapter reports no steps.
        listView.setEmptyView(v.findViewById(R.id.progress));
        if (!mIsLibraryExercise) {
            // The arrows are hidden at the ends of the element list. For example, with 5 elements,
            // index 0 hides the left arrow and index 4 hides the right arrow.
            if (elementIndex == 0)
                v.findViewById(R.id.left_arrow).setVisibility(View.INVISIBLE);
            if (elementIndex == helper.getWorkoutElementsTotal() - 1)
                v.findViewById(R.id.right_arrow).setVisibility(View.INVISIBLE);

            v.findViewById(R.id.left_arrow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, at index 3 the previous element is 2. The non-negative check
                    // repeats the guard that hid the arrow at index 0.
                    int previous = elementIndex - 1;
                    if (previous >= 0) {
                        // The new ExerciseActivity reads the current element index when it is
                        // created, so the index is stored before the start. The library-workout
                        // flag is passed on, as the swipes do.
                        getActivity().finish();
                        F7Manager.UserContextHelper.setCurrentElementIndex(previous);
                        startActivity(new Intent(getActivity(), ExerciseActivity.class).putExtra(ExerciseActivity.IS_LIBRARY_WORKOUT, mIsLibraryWorkout));
                    }
                }
            });
            // With the "isLastExercise" extra, the right arrow is hidden and gets no listener,
            // whatever the index. A left swipe checks the same extra.
            if (getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra("isLastExercise", false)) {
                v.findViewById(R.id.right_arrow).setVisibility(View.INVISIBLE);
            } else {
                v.findViewById(R.id.right_arrow).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int next = elementIndex + 1;
                        if (next < helper.getWorkoutElementsTotal()) {
                            getActivity().finish();
                            F7Manager.UserContextHelper.setCurrentElementIndex(next);
                            startActivity(new Intent(getActivity(), ExerciseActivity.class).putExtra(ExerciseActivity.IS_LIBRARY_WORKOUT, mIsLibraryWorkout));
                        }
                    }
                });
            }

            // A left swipe moves to the next element and a right swipe to the previous one,
            // mirroring the arrows.
            listView.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
                @Override
                public void onSwipeLeft() {
                    // A missing intent also blocks the forward swipe, while the right-arrow check
                    // above only hides the arrow for a present intent with the extra.
                    if (getActivity().getIntent() == null || getActivity().getIntent().getBooleanExtra("isLastExercise", false))
                        return;
                    int next = elementIndex + 1;
                    if (next < helper.getWorkoutElementsTotal()) {
                        getActivity().finish();
                        F7Manager.UserContextHelper.setCurrentElementIndex(next);
                        startActivity(new Intent(getActivity(), ExerciseActivity.class).putExtra(ExerciseActivity.IS_LIBRARY_WORKOUT, mIsLibraryWorkout));
                    }
                }

                @Override
                public void onSwipeRight() {
                    // The early return at index 0 makes the non-negative check below always pass.
                    if (elementIndex == 0) {
                        return;
                    }
                    int previous = elementIndex - 1;
                    if (previous >= 0) {
                        getActivity().finish();
                        F7Manager.UserContextHelper.setCurrentElementIndex(previous);
                        startActivity(new Intent(getActivity(), ExerciseActivity.class).putExtra(ExerciseActivity.IS_LIBRARY_WORKOUT, mIsLibraryWorkout));

                    }
                }
            });

            ImageView completionTracker = (ImageView) v.findViewById(R.id.check_box);
            // Workout-program completion is keyed by training day, exercise and element index.
            // Library-workout completion is keyed by program, workout, exercise and index.
            if (!mIsLibraryWorkout) {
                completionTracker.setSelected(F7Manager.CompletionHelper.isExerciseCompleted(
                        F7Manager.UserContextHelper.getTrainingDayId(), exer.getSelfRef(), elementIndex));
            } else {
                completionTracker.setSelected(F7Manager.CompletionHelper.isExerciseCompleted(
                        F7Manager.UserContextHelper.getTrainingProgramId(),
                        F7Manager.UserContextHelper.getWorkout(true).getSelfRef(), exer.getSelfRef(), elementIndex));
            }

            completionTracker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is the inverse of what the box shows. It is stored and the
                    // check is updated first, and the box reflects it only after that.
                    boolean currentSelect = !v.isSelected();
                    if (!mIsLibraryWorkout) {
                        F7Manager.CompletionHelper.setExerciseCompletionState(F7Manager.UserContextHelper.getTrainingDayId(), exer.getSelfRef(), elementIndex, currentSelect);
                        F7Manager.CompletionHelper.updateCheck(exer, elementIndex);
                    } else {
                        F7Manager.CompletionHelper.setExerciseCompletionState(F7Manager.UserContextHelper.getTrainingProgramId(),
                                F7Manager.UserContextHelper.getWorkout(true).getSelfRef(), exer.getSelfRef(), elementIndex, currentSelect);
                        F7Manager.CompletionHelper.updateCheck(exer, elementIndex, mIsLibraryWorkout);
                    }
                    v.setSelected(currentSelect);
                }
            });
        } else {
            v.findViewById(R.id.check_box).setVisibility(View.GONE);
        }

        // Back only finishes the activity and does not change the stored element index.
        v.findViewById(R.id.back_exercise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });


        // These views are used by timerSet and the timer methods, which also need mTimerSetText
        // from the stopwatch click.
        mTimerDisplay = (TextView) v.findViewById(R.id.stopwatch_time);
        mStartButton = (TextView) v.findViewById(R.id.start_button);
        mPauseButton = (TextView) v.findViewById(R.id.pause_button);
    }


    private boolean isExpanded() {
        return mIsTimerExpanded;
    }

    /**
     * Called at the end of every stopwatch header click, after the branch has read the old value.
     */
    private void expandCollapseTimer() {
        mIsTimerExpanded = !mIsTimerExpanded;
    }


    /**
     * Opens the minutes/seconds picker, with minutes from 0 to 10 and seconds from 0 to 59.
     * Confirm stores the values and calls timerSet; Cancel only dismisses.
     */
    public void show() {

        final Dialog d = new Dialog(getActivity());
        d.setTitle(getString(R.string.timer_dialog_header));
        d.setContentView(R.layout.timer_picker_dialog);
        Button b1 = (Button) d.findViewById(R.id.confirm_button);
        Button b2 = (Button) d.findViewById(R.id.cancel_button);
        final NumberPicker np1 = (NumberPicker) d.findViewById(R.id.minutes_picker);
        final NumberPicker np2 = (NumberPicker) d.findViewById(R.id.seconds_picker);
        np1.setMaxValue(10);
        // Only non-zero stored values are written back, so a first opening keeps the pickers'
        // start values.
        if (mMinutes != 0)
            np1.setValue(mMinutes);
        np1.setMinValue(0);
        np1.setWrapSelectorWheel(false);
        // Both pickers report changes here, and onValueChange only logs them.
        np1.setOnValueChangedListener(this);
        np2.setMaxValue(59);
        if (mSeconds != 0)
            np2.setValue(mSeconds);
        np2.setMinValue(0);
        np2.setWrapSelectorWheel(false);
        np2.setOnValueChangedListener(this);
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int minutes = np1.getValue();
                int seconds = np2.getValue();
                // A 0:00 choice is dropped and the previous time stays set. For example, after
                // confirming 1:30, confirming 0:00 still leaves 1:30.
                if (seconds != 0 || minutes != 0) {
                    mMinutes = minutes;
                    mSeconds = seconds;
                    timerSet();
                }
                d.dismiss();
            }
        });
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.show();

    }

    /**
     * Prepares a run: it replaces the setter text with the time display, makes the display reopen
     * the picker, and arms Start while Pause stays disabled.
     */
    public void timerSet() {
        if (mTimerDisplay != null && mTimerSetText != null) {
            // For example, 2 minutes 30 seconds gives ((2*60)+30)*1000 = 150000 ms. The largest
            // pick, 10:59, gives 659000, which fits an int.
            mTimeSet = (((mMinutes * 60) + mSeconds) * 1000);
            mTimeRemaining = mTimeSet;
            mTimerSetText.setVisibility(View.GONE);
            mTimerDisplay.setVisibility(View.VISIBLE);
            mTimerDisplay.setText(String.format("%02d:%02d", mMinutes, mSeconds));
            mTimerDisplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show();
                }
            });
            mStartButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.start_button_blue, 0, 0,
                    0);
            mStartButton.setTextColor(getResources().getColor(R.color.timer_blue));

            mStartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startTimer();
                }
            });
            mPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pauseTimer();
                }
            });
            // Pause stays disabled until a start, so pauseTimer never runs while mTimer is null.
            mPauseButton.setClickable(false);
        }
    }

    /**
     * Starts with the three-second lead-in, whose onFinish starts the main countdown. Start and
     * the time display are disabled meanwhile, so neither a second start nor the picker can
     * interrupt.
     */
    private void startTimer() {
        startTimer(true);

        mPauseButton.setClickable(true);
        mPauseButton.setTextColor(getResources().getColor(R.color.timer_blue));
        mPauseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pause_button_blue, 0, 0, 0);
        mStartButton
                .setCompoundDrawablesWithIntrinsicBounds(R.drawable.start_button, 0, 0, 0);
        mStartButton.setTextColor(getResources().getColor(R.color.timer_inactive));
        mStartButton.setClickable(false);
        mTimerDisplay.setClickable(false);
    }

    /**
     * Cancels whichever phase is running. mTimeRemaining keeps the last main-phase tick, so the
     * next Start plays the lead-in again and then continues from there. A pause during the lead-in
     * leaves it unchanged.
     */
    private void pauseTimer() {
        mTimer.cancel();
        mStartButton.setClickable(true);
        mStartButton.setTextColor(getResources().getColor(R.color.timer_blue));
        mStartButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.start_button_blue, 0, 0, 0);
        mPauseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pause_button, 0, 0, 0);
        mPauseButton.setTextColor(getResources().getColor(R.color.timer_inactive));
        mPauseButton.setClickable(false);
        mTimerDisplay.setClickable(true);
    }

    /**
     * Formats the display as mm:ss. For example, 95000 ms left gives 95.0 s, so minutes 1 and
     * seconds 35 show as "01:35".
     */
    private void updateTime(boolean beforeTimer) {
        double time = ((beforeTimer ? mCountdownTime : mTimeRemaining) / 1000.0);
        int minutes = (int) (time / 60);
        int seconds;
        // During the lead-in the seconds come from thresholds rather than division. For example,
        // 2400 ms shows 3, 1500 shows 2 and 800 shows 1, with 0 minutes.
        if (beforeTimer) {
            if (mCountdownTime > 2000) seconds = 3;
            else if (mCountdownTime > 1000) seconds = 2;
            else seconds = 1;
        } else seconds = ((int) time % 60);
        mTimerDisplay.setText(String.format("%02d:%02d", minutes, seconds));
    }

    /**
     * Runs the lead-in (3000 ms, ticking every 500 ms) or the main phase (mTimeRemaining, ticking
     * every 1000 ms). mCountdownTime resets to 3000 on either call.
     */
    private void startTimer(final boolean beforeTimer) {
        mCountdownTime = 3000;
        long milliseconds = (beforeTimer ? mCountdownTime : mTimeRemaining);
        long interval = (beforeTimer ? 500 : 1000);
        if (mToneGenerator == null) {
            mToneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        }
        mTimer = new CountDownTimer(milliseconds, interval) {
            // All CountDownTimers share one ToneGenerator at full volume on the notification
            // stream, released when the fragment is destroyed.
            final ToneGenerator mGenerator = mToneGenerator;

            @Override
            public void onTick(long l) {
                if (beforeTimer) {
                    mCountdownTime = l;
                    // A tone plays on ticks whose remainder within the second is above 500. For
                    // example, a tick at 2998 ms leaves 998 and beeps, while one at 2498 leaves
                    // 498 and stays silent, so the lead-in beeps about once a second.
                    if (l % 1000 < 1000 && l % 1000 > 500) {
                        mGenerator.startTone(ToneGenerator.TONE_PROP_PROMPT);
                    }
                } else
                    mTimeRemaining = l;
                updateTime(beforeTimer);
            }

            @Override
            public void onFinish() {
                // The display is zeroed first, then overwritten with the set time in both
                // branches.
                mTimerDisplay.setText(String.format("%02d:%02d", 0, 0));
                if (beforeTimer) {
                    mPauseButton.setClickable(true);
                    mGenerator.startTone(ToneGenerator.TONE_CDMA_ABBR_ALERT);
                    mTimerDisplay.setText(String.format("%02d:%02d", mMinutes, mSeconds));
                    // The lead-in's end chains straight into the main countdown from
                    // mTimeRemaining, which replaces mTimer so that Pause cancels the right phase.
                    startTimer(false);
                } else {
                    mGenerator.startTone(ToneGenerator.TONE_PROP_NACK);
                    mStartButton.setClickable(true);
                    mStartButton.setTextColor(getResources().getColor(R.color.timer_blue));
                    mStartButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.start_button_blue,
                            0, 0, 0);
                    mPauseButton
                            .setCompoundDrawablesWithIntrinsicBounds(R.drawable.pause_button, 0, 0, 0);
                    mPauseButton.setTextColor(getResources().getColor(R.color.timer_inactive));
                    mPauseButton.setClickable(false);
                    // Resetting to the full duration makes the next Start run the whole time
                    // again, not the zero left over.
                    mTimeRemaining = mTimeSet;
                    mTimerDisplay.setText(String.format("%02d:%02d", mMinutes, mSeconds));
                    mTimerDisplay.setClickable(true);
                }
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        // The only view registered here is the locker-room toggle. A visible container is hidden
        // and shows the hanger icon; a hidden one is shown with the triangle icon.
        if (v.getId() == mImgOpenLR.getId()) {
            boolean isOpen = mContainerLR.getVisibility() == View.VISIBLE;
            mImgOpenLR.setImageResource(isOpen ? R.drawable.icon_hanger_exercise : R.drawable.icon_triangle_exercise);
            mContainerLR.setVisibility(isOpen ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onOpenWebClicked(View view, int position) {
        // The intent can be null, in which case nothing opens.
        Intent intentWeb = WebBrowserActivity.createIntentWithProductFromTrainingProgram(getActivity(), mProductLockerRoom);
        if (intentWeb != null) {
            startActivity(intentWeb);
        }
    }

    @Override
    public void onAddToFavClicked(LockerRoomViewHolder viewHolder, int position) {
        // Toggles favorite state by what the helper currently reports. The heart icon changes only
        // on SUCCESS; any other status leaves it and shows a long toast.
        if (F7Manager.LockerRoomHelper.isFavorite(mProductLockerRoom)) {
            if (F7Manager.LockerRoomHelper.removeFromFav(mProductLockerRoom) == LockerRoomHelper.FavActionStatus.SUCCESS) {
                viewHolder.mAddFav.setImageResource(R.drawable.heart_icon);
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_removing_product_to_favs), Toast.LENGTH_LONG).show();
            }
        } else {
            if (F7Manager.LockerRoomHelper.addToFav(mProductLockerRoom) == LockerRoomHelper.FavActionStatus.SUCCESS) {
                viewHolder.mAddFav.setImageResource(R.drawable.heart_icon_active);
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_adding_product_to_favs), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onEmailMeClicked(View view, int position) {
        // A new dialog is built on each click and kept in the field, so onPause detaches the
        // latest one.
        mEditNameDialog = new EmailDialog();
        mEditNameDialog.setProduct(mProductLockerRoom);
        mEditNameDialog.setListener(this);
        mEditNameDialog.show(getFragmentManager(), "email_dialog");
    }

    @Override
    public void onLoadMoreClicked(LockerRoomViewHolder viewHolder, int position) {

    }

    @Override
    public void onPositiveButtonClicked(ProductWithGroupRef product, String emailProduct) {
        // Sends the product's self ref and the entered address through the application context,
        // which outlives this fragment's activity.
        EmailHelper.sendProductByEmail(getActivity().getApplicationContext(), product.getSelfRef(), emailProduct);
    }

    @Override
    public void onNegativeButtonCLicked() {

    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
        // Picker changes are only logged; the values are read when Confirm is pressed.
        Log.i("value is", "" + newValue);

    }

    @Override
    public void onPause() {
        super.onPause();

        // The dialog's listener is dropped on pause, so a later button press does not call back
        // into this fragment.
        if (mEditNameDialog != null) {
            mEditNameDialog.removeListener();
        }
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled before the generator is released, so no later tick or finish
        // calls startTone on a released generator.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mToneGenerator != null) {
            mToneGenerator.release();
            mToneGenerator = null;
        }
        super.onDestroy();
    }

    /**
     * Builds one row per step. Each row has optional instructions and, except for row 0 when the
     * header already shows its GIF, the step image.
     */
    private class ExerciseStepsAdapter extends BaseAdapter {

        public ExerciseStepsAdapter() {
        }

        @Override
        public int getCount() {
            return mSteps.size();
        }

        @Override
        public Object getItem(int i) {
            // Positions stand in for items; the adapter reads mSteps directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A new row is inflated on every call and the recycled view is not reused, so each
            // ViewStub here is still uninflated.
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View thisView = inflater.inflate(R.layout.exercise_steps_list_item, viewGroup, false);
            TextView exerStepsText = (TextView) thisView.findViewById(R.id.instructions_text);

            if (mVideoId != null || i > 0) {
                View frameContainer = ((ViewStub) thisView.findViewById(R.id.step_frame_stub)).inflate();

                CustomImageView thisGifView = (CustomImageView) frameContainer.findViewById(R.id.step_frame);

                // Row 0 always uses downloadGif for the first step's image, and later rows use
                // tryDownloadGif for their own step.
                if (i == 0) {
                    ImageHelper.downloadGif(getActivity(), mSteps.get(0).getImageRef(),
                            thisGifView);
                } else {
                    ImageHelper.tryDownloadGif(getActivity(), mSteps.get(i).getImageRef(),
                            thisGifView);
                }
            }

            if (mSteps.get(i).getInstructions() == null || mSteps.get(i).getInstructions().isEmpty()) { // hide the text when the instructions are missing
                exerStepsText.setVisibility(View.GONE);
            } else {
                exerStepsText.setText(mSteps.get(i).getInstructions());
            }

            return thisView;
        }

    }


}
