package com.obtenex.suspension_trainer;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import com.obtenex.backend.BackendServer;
import com.obtenex.start.DeviceApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric as the device (DeviceApplication), against a freshly seeded
 * backend stand-in for each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    protected BackendServer mBackend;

    @Before
    public void startBackend() throws Exception {
        mBackend = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    /** What the last screen started in the background ends in this test, not in the next one. */
    @After
    public void stopBackend() throws Exception {
        waitFor("background work", () -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        mBackend.stop();
    }

    /** Lets the main looper and the app's background work run until the condition holds. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /** Makes the camera's photo folder a link to nowhere, so it can be neither found nor made. */
    protected static void blockPhotoFolder() throws Exception {
        Path folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toPath().resolve("Obtenex Click");
        Files.deleteIfExists(folder);
        Files.createSymbolicLink(folder, folder.resolveSibling("gone"));
    }

    /** Builds and shows the activity that the given one started last. */
    protected static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            fail(from.getClass().getSimpleName() + " started no activity");
        }
        Class<? extends Activity> target = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(target, intent).setup().get();
    }
}
