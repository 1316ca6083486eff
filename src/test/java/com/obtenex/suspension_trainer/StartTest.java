/*
 * Robolectric checks of start-up through the F7Manager helpers. They check that the helpers exist
 * once the test application is up, and that a first launch ends on HomeActivity with a training
 * program and a user ref from the local test server. They also check that calling F7Manager.init
 * again over the same preferences clears the first-launch flag, so the splash goes to Home without
 * onboarding.
 */
package com.obtenex.suspension_trainer;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.obtenex.start.StartApp;
import com.obtenex.suspension_trainer.activity.HomeActivity;
import com.obtenex.suspension_trainer.activity.SplashActivity;
import com.obtenex.suspension_trainer.fragment.OnboardingFragment;
import com.obtenex.suspension_trainer.manager.F7Manager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void applicationInitialisesTheHelpers() {
        assertNotNull(F7Manager.PrefsHelper);
        assertNotNull(F7Manager.TrainingProgramHelper);
        // A launch count of 1 together with the first-launch flag means init has run exactly once
        // over this storage.
        assertTrue(F7Manager.IsFirstLaunch);
        assertEquals(1, F7Manager.PrefsHelper.getLaunchCount());
    }

    @Test
    public void firstLaunchOnboardsCreatesTheUserAndOpensHome() throws Exception {
        Activity home = StartApp.launch();

        assertTrue(home instanceof HomeActivity);
        assertNotNull(F7Manager.TrainingProgramHelper.getTrainingProgram());
        assertTrue(F7Manager.PrefsHelper.getUserRef().startsWith("http://127.0.0.1:8765/v1/users/"));
    }

    @Test
    public void laterLaunchGoesStraightToHome() throws Exception {
        StartApp.launch();
        String userRef = F7Manager.PrefsHelper.getUserRef();

        // A new process: the Application starts the helpers again over the same storage.
        F7Manager.init(RuntimeEnvironment.getApplication());
        assertFalse(F7Manager.IsFirstLaunch);
        // setup() takes the splash through create, start and resume, and the splash finishes once
        // it has started the next screen, which waitFor polls for.
        FragmentActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("Home", () -> splash.isFinishing());

        assertTrue(next(splash) instanceof HomeActivity);
        // An empty onboarding frame shows that the later launch skipped onboarding, and the
        // unchanged ref shows that no second user was made.
        assertFalse(splash.getSupportFragmentManager().findFragmentById(R.id.onboarding_frame) instanceof OnboardingFragment);
        assertEquals(userRef, F7Manager.PrefsHelper.getUserRef());
    }
}
