/*
 * Robolectric tests that drive the app from SplashActivity through onboarding to HomeActivity and
 * check the outcome on screen, in the stored preferences and on a local HTTP test server. Before
 * each test a fresh ANDROID_ID is stored, so the app registers a new device user, while users from
 * earlier tests stay on the server. Helpers send JSON requests with HttpURLConnection and read
 * Home feed rows by scrolling the RecyclerView and idling the main looper. A new process is
 * simulated by detaching the open screen and rerunning F7Manager.init over the same preferences.
 */
package com.obtenex.suspension_trainer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obtenex.start.DeviceApplication;
import com.obtenex.start.StartApp;
import com.obtenex.suspension_trainer.activity.ComingSoonActivity;
import com.obtenex.suspension_trainer.activity.HomeActivity;
import com.obtenex.suspension_trainer.activity.LibraryActivity;
import com.obtenex.suspension_trainer.activity.PopularAppsActivity;
import com.obtenex.suspension_trainer.activity.ProUpgradeActivity;
import com.obtenex.suspension_trainer.activity.SearchEventsActivity;
import com.obtenex.suspension_trainer.activity.SettingsActivity;
import com.obtenex.suspension_trainer.activity.SignInActivity;
import com.obtenex.suspension_trainer.activity.SplashActivity;
import com.obtenex.suspension_trainer.activity.TopicsActivity;
import com.obtenex.suspension_trainer.activity.WorkoutActivity;
import com.obtenex.suspension_trainer.dialog.NoSpaceDialog;
import com.obtenex.suspension_trainer.helper.FeatureHelper;
import com.obtenex.suspension_trainer.manager.F7Manager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up, onboarding and the Home screen, as a user meets them from the app's start. */
public class StartupHomeJobsTest extends AppTestBase {

    /** Each test is a new user on a new device; the server keeps the users of earlier tests. */
    private final String mDevice = "d" + System.nanoTime();

    @Before
    public void newDevice() {
        // The device_id queries in several tests use this same value, so each lookup counts only
        // the current test's user.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, mDevice);
    }

    @Test
    public void firstLaunchOnboardsCreatesTheDeviceUserAndOpensHomeOnce() throws Exception {
        FragmentActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Even after 2800 ms of main-looper time the pager is still absent; it appears later,
        // which the following waitFor polls for.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2800));
        assertNull(splash.findViewById(R.id.pager));
        waitFor("onboarding", () -> splash.findViewById(R.id.pager) != null);
        ViewPager pages = (ViewPager) splash.findViewById(R.id.pager);
        assertTrue(splash.findViewById(R.id.circleindicator).isShown());
        // Paging to item 1 and then tapping the right arrow is what brings up the go button, so
        // both steps come before the go tap.
        pages.setCurrentItem(1);
        splash.findViewById(R.id.right_arrow).performClick();
        waitFor("go", () -> splash.findViewById(R.id.go_button).isShown());
        splash.findViewById(R.id.go_button).performClick();
        waitFor("Home", splash::isFinishing);

        assertTrue(next(splash) instanceof HomeActivity);
        // No further start is queued, so Home was opened exactly once.
        assertNull(shadowOf(splash).getNextStartedActivity());
        JsonArray users = http("GET", "/v1/users/?device_id=" + mDevice, null).getAsJsonArray("elements");
        // One user exists for this device id, and it is the one whose ref the app stored in its
        // preferences.
        assertEquals(1, users.size());
        assertEquals(F7Manager.PrefsHelper.getUserRef(), str(users.get(0).getAsJsonObject(), "selfRef"));
        // Exactly one screenview hit whose &cd names HomeActivity shows that Home was tracked
        // once, not once per start attempt.
        assertEquals(1, F7Manager.AnalyticsHelper.getTracker().getHits().stream().filter(hit -> "screenview".equals(hit.get("&t"))
                && HomeActivity.class.getName().equals(hit.get("&cd"))).count());
    }

    @Test
    public void leavingTheSplashDuringTheDeviceLookupOpensNoHome() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        waitFor("onboarding", () -> splash.findViewById(R.id.pager) != null);
        ((ViewPager) splash.findViewById(R.id.pager)).setCurrentItem(1);
        splash.findViewById(R.id.right_arrow).performClick();
        waitFor("go", () -> splash.findViewById(R.id.go_button).isShown());
        splash.findViewById(R.id.go_button).performClick();
        // The splash is torn down right after go, while the device lookup may still be in flight.
        controller.pause().stop().destroy();

        // Three seconds of wall-clock time are waited because the lookup talks to the server off
        // the main looper; after that the destroyed splash must still have started nothing.
        long lookupDone = System.currentTimeMillis() + 3000;
        waitFor("the lookup", () -> System.currentTimeMillis() > lookupDone);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void startUpWithoutNetworkOrSpaceShowsItsDialog() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the splash shows noNetworkDialog, and its positive button
        // finishes the activity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FragmentActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("network dialog", () -> offline.getSupportFragmentManager().findFragmentByTag("noNetworkDialog") != null);
        DialogFragment dialog = (DialogFragment) offline.getSupportFragmentManager().findFragmentByTag("noNetworkDialog");
        assertEquals(app().getString(R.string.no_network), text(dialog.getDialog().findViewById(R.id.body)));
        dialog.getDialog().findViewById(R.id.positive_click).performClick();
        waitFor("exit", offline::isFinishing);

        // The saved NetworkInfo is put back, and a data directory with 10 free of 100 blocks is
        // registered, so the next splash shows the no-space dialog instead.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 10, 10);
        FragmentActivity full = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // spaceDialog searches child fragment managers, because the dialog is shown from a
        // fragment rather than from the activity.
        waitFor("no-space dialog", () -> spaceDialog(full) != null);
        spaceDialog(full).getDialog().findViewById(R.id.positive_click).performClick();
        // Confirming the no-space dialog lets start-up carry on, and the run ends on Home.
        assertTrue(StartApp.run(full) instanceof HomeActivity);
    }

    @Test
    public void aFailedRetryAfterTheNoSpaceDialogStillExitsWhenItsDialogCloses() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 10, 10);
        FragmentActivity full = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("no-space dialog", () -> spaceDialog(full) != null);
        // Stopping the backend before confirming makes the retried start-up fail to reach the
        // server. failedServerConnectDialog then appears, and closing it still finishes the
        // splash.
        mBackend.stop();
        spaceDialog(full).getDialog().findViewById(R.id.positive_click).performClick();
        waitFor("server dialog", () -> full.getSupportFragmentManager().findFragmentByTag("failedServerConnectDialog") != null);
        DialogFragment dialog = (DialogFragment) full.getSupportFragmentManager().findFragmentByTag("failedServerConnectDialog");
        assertEquals(app().getString(R.string.unable_to_connect_to_server), text(dialog.getDialog().findViewById(R.id.body)));
        dialog.getDialog().findViewById(R.id.positive_click).performClick();
        waitFor("exit", full::isFinishing);
    }

    @Test
    public void laterLaunchUsesTheCachedProgramAndOpensHomeWithoutOnboarding() throws Exception {
        Activity first = StartApp.launch();
        String userRef = F7Manager.PrefsHelper.getUserRef();

        // newProcess drops the first launch's windows and reruns init, so this splash sees a later
        // launch over the same preferences.
        newProcess(first);
        FragmentActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("Home", splash::isFinishing);
        assertTrue(next(splash) instanceof HomeActivity);
        // Four more seconds of main-looper time give any delayed onboarding or second Home start a
        // chance to show up, which the asserts below rule out.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertNull(splash.findViewById(R.id.pager));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // No TRAINING_PROGRAM_FETCH event among the tracked hits shows that the program was not
        // fetched again on this launch.
        assertFalse(F7Manager.AnalyticsHelper.getTracker().getHits().toString().contains("TRAINING_PROGRAM_FETCH"));
        assertEquals(userRef, F7Manager.PrefsHelper.getUserRef());
        // The server still holds one user for the device, so the later launch did not register
        // again.
        assertEquals(1, http("GET", "/v1/users/?device_id=" + mDevice, null).getAsJsonArray("elements").size());
    }

    @Test
    public void homeFeedShowsCardsMarketingAndPostsThatExpandAndRefresh() throws Exception {
        // A separate author writes six posts, and first is reassigned on each pass. It ends
        // holding Post 6, which gets the comment and later sits at row 3.
        String author = str(http("POST", "/v1/users/", "{\"firstName\":\"Ann\",\"lastName\":\"Lee\"}"), "selfRef");
        String first = null;
        for (int i = 1; i <= 6; i++) {
            first = str(post(author, "Post " + i), "selfRef");
        }
        http("POST", path(first) + "/comments/", "{\"userRef\":\"" + author + "\",\"comment\":\"Nice one\"}");
        Activity home = StartApp.launch();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_event_list);
        // The feed is complete at 2 + 8 rows: two fixed cards, then the banner, posts 6 to 2, the
        // trending apps row, and post 1.
        waitFor("feed", () -> list.getAdapter().getItemCount() >= 2 + 8);

        assertTrue(row(list, 0).contains("Level"));
        assertTrue(row(list, 1).contains("Unlock the Suspension Training package"));
        // The banner's image keeps its store URL as a view tag under home_feed_app_id.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.kettlebell", (String) item(list, 2).findViewById(R.id.imgv_banner).getTag(R.id.home_feed_app_id));
        assertTrue(row(list, 3).contains("Post 6"));
        assertTrue(row(list, 7).contains("Post 2"));
        assertTrue(row(list, 8).contains("Yoga Flow") && row(list, 8).contains("Boot Camp Timer"));
        assertTrue(row(list, 9).contains("Post 1"));

        // tap sends a real down/up pair to row 3 so the row's own touch handling runs, after which
        // row 4 shows the comment.
        tap(list, 3);
        assertTrue(row(list, 4).contains("Nice one"));

        // A new post on the server makes the refresh button show. Tapping it reloads the feed with
        // the new post at row 3, ahead of the older ones.
        post(author, "Fresh news");
        assertTrue(home.findViewById(R.id.refresh_button).isShown());
        home.findViewById(R.id.refresh_button).performClick();
        waitFor("refreshed feed", () -> list.getAdapter().getItemCount() > 2 + 8 && row(list, 3).contains("Fresh news"));
    }

    @Test
    public void scrollingHomeToTheEndShowsTheOlderPostsOnce() throws Exception {
        String author = str(http("POST", "/v1/users/", "{\"firstName\":\"Ann\",\"lastName\":\"Lee\"}"), "selfRef");
        for (int i = 1; i <= 12; i++) {
            post(author, "Post " + i);
        }
        Activity home = StartApp.launch();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_event_list);
        // Twelve posts make a first page of at least 2 + 10 rows. Binding its last row through
        // item makes the feed load the next page.
        waitFor("first page", () -> list.getAdapter().getItemCount() >= 2 + 10);
        int firstPage = list.getAdapter().getItemCount();
        item(list, firstPage - 1);
        waitFor("older posts", () -> list.getAdapter().getItemCount() > firstPage);
        // shownPosts lists every post number in row order, so this checks that the pages neither
        // repeat nor skip a post and run newest first.
        assertEquals(java.util.Arrays.asList("12", "11", "10", "9", "8", "7", "6", "5", "4", "3", "2", "1"), shownPosts(list));
    }

    @Test
    public void aPopularAppOnHomeOpensItsStorePage() throws Exception {
        String author = str(http("POST", "/v1/users/", "{\"firstName\":\"Ann\",\"lastName\":\"Lee\"}"), "selfRef");
        for (int i = 1; i <= 11; i++) {
            post(author, "Post " + i);
        }
        Activity home = StartApp.launch();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_event_list);
        // Eleven posts make the first page, and opening the popular apps screen from the drawer
        // fetches the apps list.
        waitFor("first page", () -> list.getAdapter().getItemCount() >= 2 + 10);
        home.findViewById(R.id.nav_drawer_popular).performClick();
        RecyclerView popular = (RecyclerView) next(home).findViewById(R.id.recycler_pop_apps);
        waitFor("popular apps", () -> popular.getAdapter().getItemCount() > 0);

        // The apps that screen fetched go into the feed's next page.
        item(list, list.getAdapter().getItemCount() - 1);
        // Row 14 lies in the second page, so more than 14 rows must be loaded before its text can
        // be checked.
        waitFor("apps in the feed", () -> list.getAdapter().getItemCount() > 14 && row(list, 14).startsWith("Trending apps Yoga Flow"));
        ((ViewGroup) item(list, 14).findViewById(R.id.recycler_apps)).getChildAt(0).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.yogaflow", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void drawerAndBottomBarOpenTheirScreens() throws Exception {
        FragmentActivity home = (FragmentActivity) StartApp.launch();
        home.findViewById(R.id.home_toggle).performClick();
        waitFor("drawer", () -> {
            // Each frame drawn moves the sliding drawer on.
            home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
            return ((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START);
        });

        // Each pair is a clicked view and the activity it must start. null means the click starts
        // nothing, as with both home entries, which keep the user on Home.
        Object[][] targets = {
                {R.id.nav_bar_topics, TopicsActivity.class}, {R.id.nav_bar_resources, LibraryActivity.class},
                {R.id.nav_bar_profile, SignInActivity.class}, {R.id.nav_drawer_popular, PopularAppsActivity.class},
                {R.id.nav_drawer_settings, SettingsActivity.class}, {R.id.nav_bar_home, null}, {R.id.nav_drawer_home, null}};
        for (Object[] target : targets) {
            home.findViewById((Integer) target[0]).performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            // getNextStartedActivity takes the queued intent off the queue, so each click is
            // checked on its own.
            assertEquals(target[1] == null ? null : ((Class<?>) target[1]).getName(),
                    opened == null ? null : opened.getComponent().getClassName());
        }
        home.findViewById(R.id.nav_drawer_contact).performClick();
        assertEquals("http://www.workout-company.example/contact", shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.nav_drawer_restore).performClick();
        // Restore asks billing for purchases. With none owned the app shows the Purchases Not
        // Found toast and Home stays open.
        waitFor("restore answer", () -> "Purchases Not Found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(home.isFinishing());
    }

    @Test
    public void homeRegistersForPushAndReRegistersAfterAnUpdate() throws Exception {
        Activity first = StartApp.launch();
        String pushId = F7Manager.PrefsHelper.getPushId();
        // The push id stored at launch has the expected prefix, and the test then waits until the
        // server's first installation holds the same id.
        assertTrue(pushId.startsWith("APA91b"));
        waitFor("push id on the server", () -> pushId.equals(me().getAsJsonArray("installations").get(0).getAsJsonObject().get("pushId").getAsString()));

        // The previous version registered under an id that no longer reaches the device.
        JsonObject user = me();
        user.getAsJsonArray("installations").get(0).getAsJsonObject().addProperty("pushId", "stale");
        // The server, the stored push id and both stored versions are all set back, so the
        // relaunch must treat the registration as out of date.
        http("PUT", path(F7Manager.PrefsHelper.getUserRef()), user.toString());
        F7Manager.PrefsHelper.setPushId("stale");
        F7Manager.PrefsHelper.setRegistrationVersion(15);
        F7Manager.PrefsHelper.setAppVersion(15);

        newProcess(first);
        assertTrue(StartApp.run(Robolectric.buildActivity(SplashActivity.class).setup().get()) instanceof HomeActivity);
        waitFor("new registration sent", () -> pushId.equals(me().getAsJsonArray("installations").get(0).getAsJsonObject().get("pushId").getAsString()));
        assertEquals(pushId, F7Manager.PrefsHelper.getPushId());
        // After re-registering, the stored push id is the fresh one and the registration version
        // equals the running VersionCode.
        assertEquals(F7Manager.VersionCode, F7Manager.PrefsHelper.getRegistrationVersion());
    }

    @Test
    @Config(shadows = StartupHomeJobsTest.DeviceGeocoder.class)
    public void locationOffAsksToTurnItOnThenTheUsersEventZoneIsUpdated() throws Exception {
        FragmentActivity home = (FragmentActivity) StartApp.launch();
        // With location off, Home shows the location services prompt, and its positive button
        // opens the location source settings.
        DialogFragment prompt = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("location services");
        prompt.getDialog().findViewById(R.id.positive_click).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        // In the settings the user turns location on; the device knows where it is.
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(40.015);
        here.setLongitude(-105.2705);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        shadowOf(app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(home).receiveResult(settings, Activity.RESULT_OK, null);

        // The address is DeviceGeocoder's address line, locality and country joined with commas.
        String address = "1777 Broadway, Boulder, United States";
        waitFor("event zone on the server", () -> me().toString().contains(address));
        JsonObject center = me().getAsJsonArray("eventZones").get(0).getAsJsonObject().getAsJsonObject("center");
        assertEquals(address, str(center, "address"));
        // The latitude is compared within 0.001 of the fix that was set.
        assertEquals(40.015, center.get("latitude").getAsDouble(), 0.001);
        assertEquals(address, F7Manager.PrefsHelper.getLastLocation().getAddress());
    }

    @Test
    public void bottomSheetCreateAndSearchOpenTheirScreens() throws Exception {
        Activity home = StartApp.launch();
        home.findViewById(R.id.create_button).performClick();
        assertEquals(ComingSoonActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.search_button).performClick();
        assertEquals(SearchEventsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeOpenedBeforeTheProgramIsLoadedOrRecreatedStillWorks() throws Exception {
        // After a relaunch, Home is built directly, without the splash, to cover it opening before
        // the program is loaded.
        newProcess(StartApp.launch());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        FragmentActivity home = controller.get();
        waitFor("feed", () -> home.findViewById(R.id.recycler_event_list) != null);
        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.onboarding_frame));

        post(str(http("POST", "/v1/users/", "{\"firstName\":\"Bo\"}"), "selfRef"), "Hello again");
        waitFor("feed loaded", () -> home.findViewById(R.id.refresh_button).isShown());
        home.findViewById(R.id.refresh_button).performClick();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_event_list);
        // Only more than 2 rows are required here, with the new post showing at row 3.
        waitFor("refreshed feed", () -> list.getAdapter().getItemCount() > 2 && row(list, 3).contains("Hello again"));
        home.findViewById(R.id.pro_button).performClick();
        assertEquals(ProUpgradeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Turned sideways, Home is built again; its subscription buttons still reach Play.
        RecyclerView again = (RecyclerView) controller.recreate().get().findViewById(R.id.recycler_event_list);
        // recreate builds a new Home; the subscription button on its row 1 must still respond to a
        // click without throwing.
        waitFor("rows", () -> again.findViewHolderForAdapterPosition(1) != null);
        again.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.pro_button1).performClick();
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void firstLaunchIsOncePerVersion() throws Exception {
        // Each later init over the same preferences adds one launch and clears the flag: launch 1
        // gives true and 1, launch 2 false and 2, launch 3 false and 3. A different stored build
        // version makes the next init a first launch again.
        for (int launch = 1; launch <= 3; launch++) {
            if (launch > 1) {
                F7Manager.init(app());
            }
            assertEquals(launch == 1, F7Manager.IsFirstLaunch);
            assertEquals(launch, F7Manager.PrefsHelper.getLaunchCount());
        }
        F7Manager.PrefsHelper.setBuildVersion("0");
        F7Manager.init(app());
        assertTrue(F7Manager.IsFirstLaunch);
    }

    @Test
    public void aUserTheServerKnowsForTheDeviceIsUpdatedNotCreated() throws Exception {
        // The device's user from an earlier installation, not subscribed to the program yet.
        String known = str(http("POST", "/v1/users/", "{\"firstName\":\"Kim\",\"subscribedActivityTypeRefs\":[],"
                + "\"eventZones\":[{\"center\":{\"address\":\"\",\"latitude\":0,\"longitude\":0}}],\"installations\":[{"
                + "\"appPlatform\":\"ANDROID\",\"workoutAppRef\":\"/v1/workout_applications/android/suspension_trainer\","
                + "\"deviceId\":\"" + mDevice + "\",\"pushId\":\"\",\"pushActive\":false}]}"), "selfRef");
        // The launch must adopt the user already known for this device instead of posting a new
        // one.
        StartApp.launch();

        assertEquals(known, F7Manager.PrefsHelper.getUserRef());
        assertEquals(1, http("GET", "/v1/users/?device_id=" + mDevice, null).getAsJsonArray("elements").size());
        // The subscription to the program's activity type is added after launch, so the test polls
        // the server until it appears.
        waitFor("update", () -> http("GET", path(known), null).getAsJsonArray("subscribedActivityTypeRefs").toString()
                .contains("/v1/activity_types/at101"));
        assertEquals("Kim", F7Manager.PrefsHelper.getUserFirstName());
    }

    @Test
    public void premiumLevelsAreLockedUntilThePlayStoreReportsPro() throws Exception {
        Activity home = StartApp.launch();
        // premium becomes the first card index whose level reaches the premium start; for example,
        // levels 1, 2, 3 with a start of 3 give 2.
        int premium = 0;
        while (F7Manager.TrainingProgramHelper.getLevel(premium) < F7Manager.PrefsHelper.getPremiumLevelStart()) {
            premium++;
        }
        assertEquals(WorkoutActivity.class.getName(), tapCard(home, 0));
        assertEquals(ProUpgradeActivity.class.getName(), tapCard(home, premium));
        assertTrue(text(currentCardView(home)).contains("Upgrade to unlock"));

        // Billing now reports one owned item for the subs type and nothing for any other type.
        app().registerBillingService(new BillingServiceStandIn() {
            @Override
            protected List<String> ownedPurchases(String packageName, String type) {
                return "subs".equals(type) ? Collections.singletonList("{\"productId\":\"pro_package\",\"orderId\":\"GPA.1\","
                        + "\"purchaseState\":0,\"purchaseToken\":\"token-of-the-pro-package-subscription\"}")
                        : Collections.<String>emptyList();
            }
        });
        // Two relaunches are needed: the first checks purchases and turns pro on, and the second
        // builds Home with pro already set. There the pro button is hidden and the premium card
        // opens a workout.
        newProcess(home);
        Activity checked = StartApp.launch();
        waitFor("pro", () -> FeatureHelper.getInstance().isProEnabled());
        newProcess(checked);
        home = StartApp.launch();
        assertFalse(home.findViewById(R.id.pro_button).isShown());
        assertEquals(WorkoutActivity.class.getName(), tapCard(home, premium));
        assertFalse(text(currentCardView(home)).contains("Upgrade to unlock"));
    }

    /** A device geocoder that knows the test's location. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "1777 Broadway");
            address.setLocality("Boulder");
            address.setCountryName("United States");
            return Collections.singletonList(address);
        }
    }

    // ---- helpers ----

    /** The app's process ends with its screens, and the next launch starts a new one. */
    private static void newProcess(Activity open) {
        // Removing the decor view detaches the screen's window. init then reruns the helpers, as a
        // new process would, over the same storage.
        open.getWindowManager().removeViewImmediate(open.getWindow().getDecorView());
        F7Manager.init(app());
    }

    private static DeviceApplication app() {
        return (DeviceApplication) RuntimeEnvironment.getApplication();
    }

    private static JsonObject http(String method, String path, String json) throws Exception {
        // All requests go to the local test server, and bodies are sent as UTF-8 JSON.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8765" + path).openConnection();
        connection.setRequestMethod(method);
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes("UTF-8"));
            }
        }
        // A status of 400 or more is read from the error stream, and a null stream is replaced by
        // an empty one.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        // The \A delimiter makes Scanner return the whole body as one token, and an empty body
        // yields null instead of a parse.
        Scanner body = new Scanner(in == null ? new java.io.ByteArrayInputStream(new byte[0]) : in, "UTF-8").useDelimiter("\\A");
        return body.hasNext() ? new JsonParser().parse(body.next()).getAsJsonObject() : null;
    }

    private static JsonObject post(String userRef, String subject) throws Exception {
        // The JSON is built by concatenation, so a subject containing a double quote or backslash
        // would produce an invalid body.
        return http("POST", "/v1/posts/", "{\"userRef\":\"" + userRef + "\",\"topicRef\":\"/v1/topics/to101\",\"subject\":\""
                + subject + "\",\"body\":\"About " + subject + "\"}");
    }

    private static String path(String ref) {
        // Refs are full URLs, and only the part from /v1/ on is kept, so a ref ending in
        // /v1/users/7 gives /v1/users/7. A ref without /v1/ makes substring throw.
        return ref.substring(ref.indexOf("/v1/"));
    }

    private static String str(JsonObject object, String key) {
        // Both an absent key and a JSON null give null.
        return object.get(key) == null || object.get(key).isJsonNull() ? null : object.get(key).getAsString();
    }

    /** The device's user as the server holds it. */
    private static JsonObject me() throws Exception {
        return http("GET", path(F7Manager.PrefsHelper.getUserRef()), null);
    }

    /** The splash fragment's no-space dialog, if it shows one. */
    private static DialogFragment spaceDialog(FragmentActivity splash) {
        // Each top-level fragment's child manager is searched, and null entries in the fragment
        // list are skipped.
        for (android.support.v4.app.Fragment f : splash.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getChildFragmentManager().findFragmentByTag("not enough space") instanceof NoSpaceDialog) {
                return (DialogFragment) f.getChildFragmentManager().findFragmentByTag("not enough space");
            }
        }
        return null;
    }

    /** The text a view shows, its children's joined. */
    private static String text(View view) {
        // Hidden views count as empty, so the result is only what the user can see.
        if (view == null || !view.isShown()) {
            return "";
        }
        // Children are walked depth first, with each child's text joined by a space; trim removes
        // the spaces that empty children leave at the ends.
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(' ').append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString().trim();
    }

    /** Scrolls the feed to the row and returns its view. */
    private static View item(RecyclerView list, int position) {
        // Scrolling and idling the main looper lets the RecyclerView lay out and bind the row; a
        // row that is still unbound gives null.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String row(RecyclerView list, int position) {
        return text(item(list, position));
    }

    /** The numbers of the posts that the feed's rows show, top to bottom. */
    private static List<String> shownPosts(RecyclerView list) {
        List<String> shown = new java.util.ArrayList<>();
        // Counting starts at 2, skipping the two fixed cards. Rows without a Post number, such as
        // the banner and the apps row, add nothing, and only the first match in a row counts.
        for (int position = 2; position < list.getAdapter().getItemCount(); position++) {
            java.util.regex.Matcher post = java.util.regex.Pattern.compile("Post (\\d+)").matcher(row(list, position));
            if (post.find()) {
                shown.add(post.group(1));
            }
        }
        return shown;
    }

    /** A finger tap on the row. */
    private static void tap(RecyclerView list, int position) {
        View item = item(list, position);
        // The touch lands 10 px inside the row's left edge at half its height, in the list's
        // coordinates. The up event 50 ms after the down event makes it a short tap.
        float x = item.getLeft() + 10, y = item.getTop() + item.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    /** The workout card the navigator shows. */
    private static View currentCardView(Activity home) {
        ViewPager pager = (ViewPager) item((RecyclerView) home.findViewById(R.id.recycler_event_list), 0).findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page on screen is the child whose left edge equals the pager's current scroll
            // offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** Pages the navigator to the card, taps it and names the screen that opens. */
    private static String tapCard(Activity home, int position) {
        ((ViewPager) item((RecyclerView) home.findViewById(R.id.recycler_event_list), 0).findViewById(R.id.pager))
                .setCurrentItem(position, false);
        shadowOf(getMainLooper()).idle();
        currentCardView(home).performClick();
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }
}
