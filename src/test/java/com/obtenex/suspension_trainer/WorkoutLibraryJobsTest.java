/*
 * Drives the whole app under Robolectric, from launch through the Home, workout, exercise and
 * library screens, and checks both the views and the completion, favourite and purchase state held
 * by F7Manager. Each test starts the app with StartApp.launch, then follows navigation by reading
 * the intent the current activity started last. The helper open builds that activity and keeps its
 * controller when a test needs lifecycle or configuration changes. relaunch re-initialises
 * F7Manager over the same storage to act as a restart, and texts flattens the visible text of a
 * view tree so lists can be compared as strings.
 */
package com.obtenex.suspension_trainer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.vending.billing.BillingServiceStandIn;
import com.obtenex.start.DeviceApplication;
import com.obtenex.start.StartApp;
import com.obtenex.suspension_trainer.activity.ExerciseActivity;
import com.obtenex.suspension_trainer.activity.HomeActivity;
import com.obtenex.suspension_trainer.activity.LibraryActivity;
import com.obtenex.suspension_trainer.activity.ProUpgradeActivity;
import com.obtenex.suspension_trainer.activity.SplashActivity;
import com.obtenex.suspension_trainer.activity.WorkoutActivity;
import com.obtenex.suspension_trainer.fragment.HomeScreenFragment;
import com.obtenex.suspension_trainer.helper.FeatureHelper;
import com.obtenex.suspension_trainer.listener.OnSwipeTouchListener;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.service.GifService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Workouts, exercises and the library, from the app's start against the backend stand-in. */
public class WorkoutLibraryJobsTest extends AppTestBase {

    /**
     * Prefix of every exercise id passed to the completion lookups, such as EXERCISES + "ex101".
     */
    private static final String EXERCISES = "http://127.0.0.1:8765/v1/exercises/";

    /** Google Play for a user who owns the one-time purchase of the premium levels. */
    private static class PaidBilling extends BillingServiceStandIn {
        /**
         * Only the "inapp" type reports a purchase: one record with productId premium_levels and
         * purchaseState 0. Every other type gets an empty list, so the user owns no subscription.
         */
        @Override
        protected List<String> ownedPurchases(String packageName, String type) {
            return "inapp".equals(type) ? Collections.singletonList("{\"orderId\":\"GPA.9\",\"productId\":\"premium_levels\","
                    + "\"purchaseState\":0,\"purchaseToken\":\"token-9\"}") : Collections.<String>emptyList();
        }
    }

    /**
     * Completes the first training day's workout from its own screen, then checks that the count
     * on Home and the completed state survive a restart.
     */
    @Test
    public void workoutShowsTheDayAndIsMarkedCompleted() throws Exception {
        HomeActivity home = (HomeActivity) StartApp.launch();
        Activity workout = openWorkout(home);

        assertEquals("Week 1 - Day 1", text(workout, R.id.workout_week));
        // subList(1, 7) drops the first collected text of the list and compares the next six, the
        // name and detail of the warm-up element and then of the circuit element.
        assertEquals(Arrays.asList("Warm-up", "Suspension Row", "10 slow reps", "Circuit", "Suspension Row", "3 x 10 reps"),
                texts(workout.findViewById(R.id.workout_listview)).subList(1, 7));
        TextView state = (TextView) workout.findViewById(R.id.completion_text);
        assertEquals("Incomplete", state.getText().toString());
        ((View) state.getParent()).performClick();

        // The click goes to the parent of completion_text, so the toggle lives on the enclosing
        // row rather than on the text itself.
        assertEquals("Completed", state.getText().toString());
        assertEquals(R.drawable.completed, shadowOf(((ImageView) workout.findViewById(R.id.check_mark)).getDrawable()).getCreatedFromResId());
        assertTrue(texts(ShadowToast.getLatestToast().getView()).get(0).endsWith("Workout completed"));
        // td101 is the id of the training day that openWorkout opens, the first of
        // getTrainingDays.
        assertTrue(F7Manager.CompletionHelper.isWorkoutCompleted("td101"));

        // Back on Home, the count shows.
        workout.finish();
        // Pausing Home, delivering a RESULT_OK result for WorkoutActivity and resuming it replays
        // the return from the workout screen, which is what makes Home refresh the completed
        // count.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        shadowOf(home).receiveResult(new Intent(home, WorkoutActivity.class), Activity.RESULT_OK, null);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        waitFor("the count", () -> "1".equals(text(home, R.id.workouts_completed)));

        // Opening the same workout after relaunch proves that the completed state comes from
        // storage and not from memory.
        Activity again = openWorkout(relaunch());
        assertEquals("Completed", text(again, R.id.completion_text));
    }

    /**
     * Opens the circuit's Suspension Row and checks its steps, the video row, fullscreen in
     * landscape, the per-position check box, the stopwatch gate and the arrow navigation.
     */
    @Test
    public void exerciseShowsStepsAndVideoAndMovesThroughTheWorkout() throws Exception {
        Activity workout = openWorkout((HomeActivity) StartApp.launch());
        // List child 2 (after the overview header) is element 1: the Suspension Row of the circuit.
        ((ListView) workout.findViewById(R.id.workout_listview)).getChildAt(2).performClick();
        // open is used instead of next so the controller stays available for the configuration
        // change further down.
        ActivityController<? extends Activity> controller = open(workout);
        Activity exercise = controller.get();

        assertEquals("Circuit", text(exercise, R.id.overview_text));
        assertEquals("3 x 10 reps", text(exercise, R.id.exercise_content));
        ListView steps = (ListView) exercise.findViewById(R.id.exercise_steps_listview);
        // The steps list holds three rows, and row 0 is the video row that the waitFor below
        // polls.
        assertEquals(3, steps.getAdapter().getCount());
        assertEquals("Hold the handles, lean back with straight arms and heels planted.", texts(steps.getChildAt(1)).get(0));
        assertNotNull(steps.getChildAt(1).findViewById(R.id.step_frame));
        waitFor("the video", () -> texts(steps.getChildAt(0)).contains("\u25B6 stex101demo"));
        Configuration landscape = new Configuration(exercise.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // mPlayer and its isFullscreen method are private, so reflection reads them after the
        // rotation to landscape.
        Object player = field(exercise, "mPlayer");
        Method fullscreen = player.getClass().getDeclaredMethod("isFullscreen");
        fullscreen.setAccessible(true);
        assertEquals(true, fullscreen.invoke(player));

        // Checked off for this training day and this place in the workout only.
        View check = exercise.findViewById(R.id.check_box);
        check.performClick();
        assertTrue(check.isSelected());
        // A completion key combines training day, exercise id and position in the workout.
        // Position 1 is true, while position 0 and day td102 stay false for the same exercise.
        assertTrue(F7Manager.CompletionHelper.isExerciseCompleted("td101", EXERCISES + "ex101", 1));
        assertFalse(F7Manager.CompletionHelper.isExerciseCompleted("td101", EXERCISES + "ex101", 0));
        assertFalse(F7Manager.CompletionHelper.isExerciseCompleted("td102", EXERCISES + "ex101", 1));

        // Without the purchase, tapping the stopwatch opens ProUpgradeActivity instead of the
        // timer.
        exercise.findViewById(R.id.stopwatch_base).performClick();
        assertTrue(next(exercise) instanceof ProUpgradeActivity);

        // right_arrow moves to the following element (Chest Press), and left_arrow on that screen
        // returns to Suspension Row.
        exercise.findViewById(R.id.right_arrow).performClick();
        Activity following = next(exercise);
        assertEquals("Chest Press", text(following, R.id.exercise_heading));
        following.findViewById(R.id.left_arrow).performClick();
        assertEquals("Suspension Row", text(next(following), R.id.exercise_heading));
    }

    /**
     * Runs with the premium purchase through exerciseWithStopwatchSet, so the stopwatch controls
     * are shown and start at the chosen 00:05.
     */
    @Test
    public void stopwatchCountsDownForProUsers() throws Exception {
        Activity exercise = exerciseWithStopwatchSet().get();
        assertTrue(exercise.findViewById(R.id.stopwatch_buttons).isShown());
        TextView time = (TextView) exercise.findViewById(R.id.stopwatch_time);
        assertEquals("00:05", time.getText().toString());

        // Three seconds of lead-in, then the countdown; at the end it is set again.
        exercise.findViewById(R.id.start_button).performClick();
        // 5200 ms is the 3 s lead-in plus 2.2 s of countdown, so two whole seconds have gone from
        // 5 and the display reads 00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5200));
        assertEquals("00:03", time.getText().toString());
        // By now 9200 ms have passed, 6.2 s of countdown against a 5 s setting, so the countdown
        // has ended and the display is back at 00:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals("00:05", time.getText().toString());
    }

    /**
     * Has no assertion: it passes as long as running the queued timer callbacks after the activity
     * is destroyed throws nothing.
     */
    @Test
    public void leavingTheExerciseStopsItsRunningStopwatch() throws Exception {
        ActivityController<? extends Activity> controller = exerciseWithStopwatchSet();
        Activity exercise = controller.get();
        exercise.findViewById(R.id.start_button).performClick();

        exercise.findViewById(R.id.back_exercise).performClick();
        // The full teardown runs before the clock advances, so any timer callback still queued
        // fires against a destroyed activity.
        controller.pause().stop().destroy();
        // Past the lead-in and the countdown's end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /**
     * A picker value of 0 is confirmed, yet the stopwatch keeps running on the earlier 5 s
     * setting.
     */
    @Test
    public void confirmingZeroKeepsTheStopwatchTime() throws Exception {
        Activity exercise = exerciseWithStopwatchSet().get();
        TextView time = (TextView) exercise.findViewById(R.id.stopwatch_time);
        time.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.seconds_picker)).setValue(0);
        picker.findViewById(R.id.confirm_button).performClick();

        exercise.findViewById(R.id.start_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9200));
        // After the same 9200 ms as the full cycle above, the display shows 00:05 again, matching
        // a 5 s countdown that ran to its end.
        assertEquals("00:05", time.getText().toString());
    }

    /**
     * Walks both library lists. Workouts of a chosen program open through the workout screen,
     * exercise rows open an exercise directly, and some rows lead to the upgrade screen instead.
     */
    @Test
    public void libraryListsProgramsAndExercisesAndOpensThem() throws Exception {
        HomeActivity home = (HomeActivity) StartApp.launch();
        ViewPager pager = library(home, true);
        Activity library = (Activity) pager.getContext();
        ListView exercises = list(pager, 0);
        ListView workouts = list(pager, 1);

        // All three programs of the activity type, from the first page.
        Spinner programs = (Spinner) pager.getChildAt(1).findViewById(R.id.category_spinner);
        // The spinner on page 1 offers three programs; selecting index 1 loads that program's
        // workouts asynchronously.
        assertEquals(3, programs.getAdapter().getCount());
        programs.setSelection(1);
        waitFor("the program's workouts", () -> texts(workouts).contains("Upper Body Basics"));
        assertEquals("Suspension Foundations", ((TextView) pager.getChildAt(1).findViewById(R.id.category)).getText().toString());
        // Rows come back sorted by name, followed by an Unlock row. The third row, Lower Body
        // Basics, opens ProUpgradeActivity below.
        assertEquals(Arrays.asList("Core Control", "Full Body Burn", "Lower Body Basics", "Unlock"), texts(workouts).subList(0, 4));
        workouts.getChildAt(2).performClick();
        assertTrue(next(library) instanceof ProUpgradeActivity);

        workouts.getChildAt(0).performClick();
        Activity workout = next(library);
        assertEquals("Core Control", text(workout, R.id.txt_toolbar_simple));
        // A workout opened from the library has no completion_text, unlike one opened from a Home
        // training day.
        assertNull(workout.findViewById(R.id.completion_text));
        ((ListView) workout.findViewById(R.id.workout_listview)).getChildAt(2).performClick();
        Activity exercise = next(workout);
        assertEquals("Plank", text(exercise, R.id.exercise_heading));
        exercise.findViewById(R.id.right_arrow).performClick();
        Activity following = next(exercise);
        assertEquals("Pike", text(following, R.id.exercise_heading));
        assertEquals("Circuit", text(following, R.id.overview_text));
        // A right swipe on the steps list acts like left_arrow and returns to the previous
        // element, Plank.
        swipe(following).onSwipeRight();
        assertEquals("Plank", text(next(following), R.id.exercise_heading));

        // Exercises of the first category; the first rows are free.
        assertEquals("Core", ((TextView) pager.getChildAt(0).findViewById(R.id.category)).getText().toString());
        assertEquals(Arrays.asList("Atomic Push-up", "Pike", "Plank", "Unlock"), texts(exercises).subList(0, 4));
        exercises.getChildAt(2).performClick();
        assertTrue(next(library) instanceof ProUpgradeActivity);
        exercises.getChildAt(0).performClick();
        // Starting an exercise from its row is polled for, so next runs only once an activity
        // intent has been recorded.
        waitFor("the exercise", () -> shadowOf(library).peekNextStartedActivity() != null);
        Activity one = next(library);
        assertTrue(one instanceof ExerciseActivity);
        assertEquals("Atomic Push-up", text(one, R.id.overview_text));
        assertEquals(3, ((ListView) one.findViewById(R.id.exercise_steps_listview)).getAdapter().getCount());
    }

    @Test
    public void exerciseImagesAreCachedOnceTheProgramIsLoaded() throws Exception {
        // Drains the services the launch started until the GifService intent turns up. If the
        // queue runs out first, started is null and assertNotNull fails.
        StartApp.launch();
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !new ComponentName(RuntimeEnvironment.getApplication(), GifService.class).equals(started.getComponent()));
        assertNotNull(started);

        // Creates GifService with the recorded intent and delivers one start command (flags 0,
        // startId 1). The test then polls the all_cached flag in the obtenex.gif_caching
        // preferences.
        Robolectric.buildService(GifService.class, started).create().startCommand(0, 1);
        SharedPreferences cache = RuntimeEnvironment.getApplication().getSharedPreferences("obtenex.gif_caching", Context.MODE_PRIVATE);
        waitFor("the images", () -> cache.getBoolean("all_cached", false));
    }

    /**
     * Stars the first exercise and the first workout, checks one element of that workout, and then
     * expects all three to be found again after relaunch.
     */
    @Test
    public void favouritesAndLibraryChecksAreKeptAcrossRestarts() throws Exception {
        ViewPager pager = library((HomeActivity) StartApp.launch(), true);
        ListView workouts = list(pager, 1);
        list(pager, 0).getChildAt(0).findViewById(R.id.left_image).performClick();
        workouts.getChildAt(0).findViewById(R.id.left_image).performClick();
        workouts.getChildAt(0).performClick();
        Activity workout = next((Activity) pager.getContext());
        ((ListView) workout.findViewById(R.id.workout_listview)).getChildAt(2).findViewById(R.id.check_box).performClick();

        // After a restart the element is found again under its program, workout, exercise and place.
        HomeActivity home = relaunch();
        // The workout opened from the library belongs to program tp102, which is also stored as
        // the user's current program.
        assertEquals("tp102", F7Manager.UserContextHelper.getTrainingProgramId());
        // Library completions are keyed by program, workout, exercise and position, here ex110 at
        // position 1.
        assertTrue(F7Manager.CompletionHelper.isExerciseCompleted("tp102", "http://127.0.0.1:8765/v1/workouts/wo202", EXERCISES + "ex110", 1));
        // On a second visit the load-data dialog must not appear, so firstVisit is false.
        pager = library(home, false);
        pager.setCurrentItem(2);
        ListView favourites = list(pager, 2);
        // Page 2 shows the favourite exercises first; spinner index 1 switches it to favourite
        // workouts.
        waitFor("favourite exercises", () -> texts(favourites).equals(Arrays.asList("Atomic Push-up")));
        ((Spinner) pager.getChildAt(2).findViewById(R.id.category_spinner)).setSelection(1);
        waitFor("favourite workouts", () -> texts(favourites).contains("Core Power"));
        favourites.getChildAt(0).performClick();
        Activity again = next((Activity) pager.getContext());
        ListView elements = (ListView) again.findViewById(R.id.workout_listview);
        // Only row 2 carries the check made before the restart; row 1 stays unchecked.
        assertTrue(elements.getChildAt(2).findViewById(R.id.check_box).isSelected());
        assertFalse(elements.getChildAt(1).findViewById(R.id.check_box).isSelected());

        // Unstarred, it leaves the favourites.
        favourites.getChildAt(0).findViewById(R.id.left_image).performClick();
        // Unstarring the single favourite workout leaves getFavWorkouts empty.
        assertTrue(F7Manager.LibraryHelper.getFavWorkouts().isEmpty());
    }

    /** Opens the first training day's workout as a Home workout card does. */
    private static Activity openWorkout(HomeActivity home) throws Exception {
        // The Home feed fragment sits in the R.id.loading container, and its click handler is
        // called directly with the first training day.
        HomeScreenFragment feed = (HomeScreenFragment) home.getSupportFragmentManager().findFragmentById(R.id.loading);
        feed.onWorkoutClicked(F7Manager.TrainingProgramHelper.getTrainingDays().get(0), false);
        return next(home);
    }

    /** Opens the first training day's first exercise as a pro user, with the stopwatch set to 00:05. */
    private static ActivityController<? extends Activity> exerciseWithStopwatchSet() throws Exception {
        ((DeviceApplication) RuntimeEnvironment.getApplication()).registerBillingService(new PaidBilling());
        F7Manager.init(RuntimeEnvironment.getApplication());
        HomeActivity home = (HomeActivity) StartApp.launch();
        waitFor("pro", () -> FeatureHelper.getInstance().isProEnabled());
        Activity workout = openWorkout(home);
        ((ListView) workout.findViewById(R.id.workout_listview)).getChildAt(1).performClick();
        ActivityController<? extends Activity> controller = open(workout);
        Activity exercise = controller.get();
        // Tapping stopwatch_base and then stopwatch_setter opens the seconds picker, which is
        // taken as the latest dialog and confirmed at 5.
        exercise.findViewById(R.id.stopwatch_base).performClick();
        exercise.findViewById(R.id.stopwatch_setter).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.seconds_picker)).setValue(5);
        picker.findViewById(R.id.confirm_button).performClick();
        return controller;
    }

    /** A new process: the helpers start again over the same storage and the app is launched. */
    private static HomeActivity relaunch() throws Exception {
        // Calling F7Manager.init again makes the helpers reload from the stored preferences. The
        // splash screen is built fresh, and Home is taken from the intent it started once it
        // finishes.
        F7Manager.init(RuntimeEnvironment.getApplication());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("Home", splash::isFinishing);
        return (HomeActivity) next(splash);
    }

    /** Opens the library from the bottom bar, answering its first question, and waits for the lists. */
    private static ViewPager library(HomeActivity home, boolean firstVisit) throws Exception {
        // The bottom-bar button starts LibraryActivity. Its "load data" dialog is present only on
        // the first visit and is accepted through positive_click.
        home.findViewById(R.id.nav_bar_resources).performClick();
        FragmentActivity library = (FragmentActivity) next(home);
        assertTrue(library instanceof LibraryActivity);
        DialogFragment ask = (DialogFragment) library.getSupportFragmentManager().findFragmentByTag("load data");
        assertEquals(firstVisit, ask != null);
        if (firstVisit) {
            ask.getDialog().findViewById(R.id.positive_click).performClick();
        }
        ViewPager pager = (ViewPager) library.findViewById(R.id.pager);
        // Returns only once pages 0 and 1 both have rows, so callers can click list children
        // straight away.
        waitFor("the lists", () -> list(pager, 0).getChildCount() > 0 && list(pager, 1).getChildCount() > 0);
        return pager;
    }

    private static ListView list(ViewPager pager, int page) {
        // Every pager page uses the same exercise_list id, so the page index alone picks the list.
        return (ListView) pager.getChildAt(page).findViewById(R.id.exercise_list);
    }

    /** Builds the activity the given one started last, keeping its controller. */
    private static ActivityController<? extends Activity> open(Activity from) throws Exception {
        // getNextStartedActivity removes the intent from the queue, so a later next or open sees
        // only activities started after this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The target class is loaded by name from the intent's component, and setup then drives
        // the activity up to resumed.
        Class<? extends Activity> target = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(target, intent).setup();
    }

    private static OnSwipeTouchListener swipe(Activity exercise) {
        // The steps list's touch listener is the OnSwipeTouchListener, and callers invoke its
        // swipe callbacks directly rather than feeding motion events.
        return (OnSwipeTouchListener) shadowOf((View) exercise.findViewById(R.id.exercise_steps_listview)).getOnTouchListener();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the object's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts a person sees in the view, in order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is invisible or gone is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing; the rest are collected depth-first in child order, parents
        // before children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
