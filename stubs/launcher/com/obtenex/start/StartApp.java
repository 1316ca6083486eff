// The host's part of the start: Android is the host of this app, and here Robolectric stands in
// for the device (DeviceApplication). It starts the backend stand-in, launches the manifest's LAUNCHER activity
// with its Application, follows the screens the app opens (paging through the onboarding and tapping
// "go" as a new user would), and reports the screen it settles on: its activity, the text it shows, and a
// PNG of it in target/start.png.
package com.obtenex.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtenex.backend.BackendServer;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = DeviceApplication.class)
public class StartApp {

    /** Simulated time the app gets to settle on a screen. */
    private static final long SETTLE_MS = 30000;

    @Test
    public void start() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        BackendServer backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        try {
            report(launch());
        } finally {
            backend.stop();
        }
    }

    /** Launches SplashActivity and runs the app to the screen it settles on. */
    public static Activity launch() throws Exception {
        return run(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** Runs the app until no new screen opens within the settle time; returns the last screen. */
    public static Activity run(Activity activity) throws Exception {
        long idleSince = 0;
        while (idleSince < SETTLE_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            idleSince += 100;
            // Onboarding: page on with the arrow, then "go", as a new user would.
            for (int id : new int[] {R.id.right_arrow, R.id.go_button}) {
                View button = activity instanceof SplashActivity ? activity.findViewById(id) : null;
                if (button != null && button.isShown() && idleSince >= 1000) {
                    button.performClick();
                    idleSince = 0;
                }
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> target = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(target, next).setup().get();
                idleSince = 0;
            }
        }
        return activity;
    }

    private static void report(Activity activity) throws Exception {
        System.out.println("Screen: " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectText(activity.getWindow().getDecorView(), texts);
        for (String text : texts) {
            System.out.println("  " + text);
        }
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/start.png");
    }

    private static void collectText(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), texts);
            }
        }
    }
}
