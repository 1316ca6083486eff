/*
 * Exercises the app's notification paths against a local HTTP backend: social likes and comments
 * fetched by the notification holder, push pokes and their popups, scheduled CRM reminders, the
 * weekly trending reminder and the popular apps list. Other users' actions are created by posting
 * JSON straight to the backend with send(). The app's reaction is read from the shadow
 * NotificationManager and AlarmManager. run() turns a broadcast or alarm into a started service,
 * runs it by hand, and takes the tap intent from the service's notification. Restarts clear the
 * holder singleton by reflection and build Home again over the same storage.
 */
package com.obtenex.suspension_trainer;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.android.vending.billing.BillingServiceStandIn;
import com.obtenex.backend.BackendServer;
import com.obtenex.start.DeviceApplication;
import com.obtenex.start.StartApp;
import com.obtenex.suspension_trainer.activity.HomeActivity;
import com.obtenex.suspension_trainer.activity.LibraryActivity;
import com.obtenex.suspension_trainer.activity.LockerRoomActivity;
import com.obtenex.suspension_trainer.activity.NewNotificationCenterActivity;
import com.obtenex.suspension_trainer.activity.PopularAppsActivity;
import com.obtenex.suspension_trainer.activity.PostActivity;
import com.obtenex.suspension_trainer.activity.ProUpgradeActivity;
import com.obtenex.suspension_trainer.activity.ProUpgradeSaleActivity;
import com.obtenex.suspension_trainer.activity.SplashActivity;
import com.obtenex.suspension_trainer.activity.WebBrowserActivity;
import com.obtenex.suspension_trainer.dao.LocalPokeDAO;
import com.obtenex.suspension_trainer.helper.ActivityHelper;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.LocalPoke;
import com.obtenex.suspension_trainer.model.NotificationsAtRegularIntervals;
import com.obtenex.suspension_trainer.receiver.CrmReceiver;
import com.obtenex.suspension_trainer.receiver.TrendingServiceReceiver;
import com.obtenex.suspension_trainer.service.CrmService;
import com.obtenex.suspension_trainer.service.TrendingNotificationService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationJobsTest extends AppTestBase {

    /**
     * Base of every backend URL. path() cuts exactly this many characters from refs the server
     * returns, so those refs must begin with it.
     */
    private static final String API = "http://127.0.0.1:8765";
    /**
     * Milliseconds in a day, used to turn alarm trigger gaps and the fetch window into days.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private Application mApp;
    private NotificationManager mNotifications;
    private AlarmManager mAlarms;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mNotifications = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        mAlarms = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);
        // Each test is another device, so the server gives it a user of its own.
        Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, String.format("%016x", System.nanoTime()));
    }

    // ---- 1. social notifications ----

    @Test
    public void likesAndCommentsArePostedCountedOnTheBadgeAndKeptAcrossRestarts() throws Exception {
        // The holder is cleared first so its first fetch belongs to this test's user.
        newHolder();
        StartApp.launch();
        likedAndCommented("Leg day");

        Activity home = restart();
        // After the restart the holder fetches the like and the comment and posts one notification
        // for each.
        waitFor("the new items", () -> shadowOf(mNotifications).size() == 2);
        assertEquals(new HashSet<>(Arrays.asList("Pat Smith liked your post \"Leg day\"", "Pat Smith commented on your post \"Leg day\"")),
                shadowOf(mNotifications).getAllNotifications().stream().map(n -> text(n).trim()).collect(Collectors.toSet()));
        waitFor("the badge", () -> "2".equals(badge(home)));
        // Home shows the unread count 2, and the holder's timer is running.
        assertTrue(NotificationsAtRegularIntervals.getInstance().isTimerRunning());

        // Nothing new since: nothing is announced again, the list and the count stay.
        mNotifications.cancelAll();
        Activity again = restart();
        waitFor("the kept list", () -> "2".equals(badge(again)));
        assertEquals(2, NotificationsAtRegularIntervals.getInstance().getNotifications().size());
        assertEquals(0, shadowOf(mNotifications).size());
    }

    // ---- 2. notification centre ----

    @Test
    public void notificationCentreListsNewestFirstMarksReadAndOpensThePost() throws Exception {
        newHolder();
        StartApp.launch();
        String post = likedAndCommented("Core work");
        restart();
        Activity centre = centreFromTray();
        ListView list = (ListView) centre.findViewById(R.id.notification_listview);
        // Newest first: the comment was posted more than a second after the like, so it is at
        // position 0.
        assertTrue(row(list, 0).getText().toString().startsWith("Pat Smith commented on your post \"Core work\""));
        assertTrue(row(list, 1).getText().toString().startsWith("Pat Smith liked your post \"Core work\""));

        // Opening the centre marks every item read, both in the holder and on the server. It also
        // hides the centre's badge and clears the tray.
        waitFor("read", () -> NotificationsAtRegularIntervals.getInstance().getNotificationCount() == 0);
        for (JsonElement item : serverNotifications()) {
            assertTrue(item.getAsJsonObject().get("read").getAsBoolean());
        }
        assertEquals(View.GONE, centre.findViewById(R.id.notification_count).getVisibility());
        assertEquals(0, shadowOf(mNotifications).size());

        ((View) row(list, 1).getParent()).performClick();
        Intent open = shadowOf(centre).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(post, open.getStringExtra("postRef"));
    }

    // ---- 3. push pokes ----

    @Test
    public void pokeIsStoredNotifiedAndItsPopupShowsTheWebPageItNames() throws Exception {
        StartApp.launch();
        Intent tap = push("Spring sale", "'type':'PRODUCT_PROMO','notificationMessage':'Straps are 20% off','notificationAction':'SHOW_POPUP','landingScreen':'HOME',"
                + "'subject':'Spring sale','popupMessage':'This week only','popupImageRef':'" + API + "/v1/images/sale',"
                + "'popupAction':'SHOW_WEB_VIEW','webViewUrl':'http://www.workout-company.example/sale'");
        // The notification shows notificationMessage, and the poke is stored unread.
        assertEquals("Straps are 20% off", text(shadowOf(mNotifications).getNotification(GcmIntentService.NOTIFICATION_ID)));
        assertFalse(storedPokes().get(0).hasBeenRead());

        // Home opened with the tap intent shows the popup with the subject, the popup message and
        // the image, and marks the stored poke read.
        Activity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        View popup = popup(home);
        assertEquals("Spring sale", text(popup, R.id.title));
        assertEquals("This week only", text(popup, R.id.body));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.poke_image).getVisibility());
        assertTrue(storedPokes().get(0).hasBeenRead());

        // With SHOW_WEB_VIEW the button reads SHOW ME. The browser loading webViewUrl is the
        // second activity started after Home.
        assertEquals("SHOW ME", text(popup, R.id.positive_click));
        popup.findViewById(R.id.positive_click).performClick();
        Activity browser = next(next(home));
        assertEquals("http://www.workout-company.example/sale",
                shadowOf((WebView) browser.findViewById(R.id.webview_web_browser)).getLastLoadedUrl());
    }

    @Test
    public void aPokeOpensTheScreenItSaysAndOneWithoutOptionalFieldsIsStillShown() throws Exception {
        StartApp.launch();
        // SHOW_LANDING_SCREEN with LOCKER_FILTER targets the locker room directly, and an empty
        // products array is accepted.
        Intent locker = push("Straps", "'type':'LOCKER_FILTER','notificationMessage':'New straps',"
                + "'notificationAction':'SHOW_LANDING_SCREEN','landingScreen':'LOCKER_FILTER','products':[]");
        assertEquals(LockerRoomActivity.class.getName(), locker.getComponent().getClassName());

        // SHOW_WEB_VIEW targets the browser and carries the URL in the webViewUrl extra.
        Intent web = push("Blog", "'type':'GENERAL','notificationMessage':'Read this',"
                + "'notificationAction':'SHOW_WEB_VIEW','webViewUrl':'http://www.workout-company.example/blog'");
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.workout-company.example/blog", web.getStringExtra("webViewUrl"));

        // This notification only opens Home. The popup's button then starts the locker room that
        // landingScreen names.
        Intent toLocker = push("Gear", "'type':'LOCKER_FILTER','notificationMessage':'Gear','notificationAction':'SHOW_POPUP',"
                + "'landingScreen':'LOCKER_FILTER','subject':'Gear','popupMessage':'See it','popupAction':'SHOW_LANDING_SCREEN'");
        Activity home = Robolectric.buildActivity(HomeActivity.class, toLocker).setup().get();
        popup(home).findViewById(R.id.positive_click).performClick();
        assertEquals(LockerRoomActivity.class, next(home).getClass());

        // Only the required fields: no landing screen, popup action, image or button.
        Intent plain = push("Hello", "'type':'GENERAL','notificationMessage':'Hi','notificationAction':'SHOW_POPUP',"
                + "'subject':'Hello','popupMessage':'Welcome aboard'");
        // Without popupAction the button reads OK. All four pokes pushed in this test are stored:
        // locker, web, the popup to the locker and this one.
        assertEquals(HomeActivity.class.getName(), plain.getComponent().getClassName());
        View hello = popup(Robolectric.buildActivity(HomeActivity.class, plain).setup().get());
        assertEquals("Welcome aboard", text(hello, R.id.body));
        assertEquals("OK", text(hello, R.id.positive_click));
        assertEquals(4, storedPokes().size());
    }

    @Test
    public void aPopupThatOpensALandingScreenButNamesNoneOpensHome() throws Exception {
        StartApp.launch();
        Intent tap = push("Hey", "'type':'GENERAL','notificationMessage':'Hey','notificationAction':'SHOW_POPUP',"
                + "'subject':'Hey','popupMessage':'Come back','popupAction':'SHOW_LANDING_SCREEN'");
        Activity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        View popup = popup(home);
        assertEquals("SHOW ME", text(popup, R.id.positive_click));
        popup.findViewById(R.id.positive_click).performClick();
        assertEquals(HomeActivity.class, next(home).getClass());
    }

    // ---- 4. stored pokes ----

    @Test
    public void storedPokesAreListedNewestFirstAndATapOpensOne() throws Exception {
        Activity home = StartApp.launch();
        push("First", "'type':'GENERAL','notificationMessage':'One','notificationAction':'SHOW_POPUP','subject':'First'");
        // The short pause separates the two pushes in time so their newest-first order is fixed.
        Thread.sleep(5);
        push("Second", "'type':'GENERAL','notificationMessage':'Two','notificationAction':'SHOW_POPUP','subject':'Second'");

        ActivityHelper.showNotificationCenterActivity(home);
        Activity centre = next(home);
        RecyclerView list = (RecyclerView) centre.findViewById(R.id.recycler_poke_list);
        // Rows are listed newest first, and an unread poke shows the blue dot.
        waitFor("the rows", () -> list.getChildCount() == 2);
        assertEquals("Second", text(list.getChildAt(0), R.id.txt_poke_title));
        assertEquals("First", text(list.getChildAt(1), R.id.txt_poke_title));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.img_poke_blue_dot).getVisibility());

        // Tapping a stored poke shows its title as a toast and reopens Home with the title in the
        // popupTitle extra.
        list.getChildAt(0).performClick();
        assertEquals("Second", ShadowToast.getTextOfLatestToast());
        Intent open = shadowOf(centre).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Second", open.getStringExtra("popupTitle"));
    }

    // ---- 5. CRM reminders ----

    @Test
    public void aCrmReminderNotifiesAndOpensTheScreenOfItsType() throws Exception {
        StartApp.launch();
        List<ScheduledAlarm> set = crmAlarms();
        // The first launch schedules two CRM alarms. Sorted by time, index 1 is the later one.
        assertEquals(2, set.size());
        ScheduledAlarm library = set.get(1);
        assertEquals(15, at(library).get(Calendar.HOUR_OF_DAY));
        // The gap is rounded to whole days. About 2.6 to 3.4 days rounds to 3, so small offsets
        // from 15:00 still pass.
        assertEquals(3, Math.round((library.getTriggerAtMs() - System.currentTimeMillis()) / (double) DAY));

        // The reminder's notification is looked up under id 128822.
        Intent tap = fire(library, CrmService.class, 128822);
        assertEquals("Find an exercise for every muscle in the library.",
                text(shadowOf(mNotifications).getNotification(128822)));
        assertEquals(LibraryActivity.class, Robolectric.buildActivity(LibraryActivity.class, tap).setup().get().getClass());
    }

    @Test
    public void launchesOneToFourScheduleTheirSetsWhoseTypesPickTheScreen() throws Exception {
        List<List<Class<?>>> opened = new ArrayList<>();
        for (int launch = 1; launch <= 5; launch++) {
            if (launch > 1) {
                // The first pass uses the state the test starts with, and each later pass calls
                // init again as a new launch.
                F7Manager.init(mApp);
            }
            List<Class<?>> screens = new ArrayList<>();
            for (ScheduledAlarm alarm : crmAlarms()) {
                Intent tap = fire(alarm, CrmService.class, 128822);
                screens.add(Class.forName(tap.getComponent().getClassName()));
                // Still due: the next launch has to cancel it.
                mAlarms.set(alarm.type, alarm.getTriggerAtMs(), alarm.operation);
            }
            opened.add(screens);
        }
        // Expected screens per launch, in alarm order: splash then library, the reverse, sale then
        // upgrade, and upgrade twice for both the fourth and fifth launches.
        assertEquals(Arrays.asList(
                Arrays.asList(SplashActivity.class, LibraryActivity.class),
                Arrays.asList(LibraryActivity.class, SplashActivity.class),
                Arrays.asList(ProUpgradeSaleActivity.class, ProUpgradeActivity.class),
                Arrays.asList(ProUpgradeActivity.class, ProUpgradeActivity.class),
                Arrays.asList(ProUpgradeActivity.class, ProUpgradeActivity.class)), opened);
    }

    @Test
    public void theFourthSetIsSkippedForProUsers() throws Exception {
        ((DeviceApplication) mApp).registerBillingService(new BillingServiceStandIn() {
            @Override
            protected List<String> ownedPurchases(String packageName, String type) {
                return "inapp".equals(type) ? Collections.singletonList("{'orderId':'GPA.7','productId':'premium_levels',"
                        + "'purchaseState':0,'purchaseToken':'tk7'}".replace('\'', '"')) : Collections.<String>emptyList();
            }
        });
        F7Manager.init(mApp);
        // The first init picks up the purchase and sets the feature level to 1.
        waitFor("pro", () -> F7Manager.PrefsHelper.getFeatureLevel() == 1);
        F7Manager.init(mApp);
        // The next init still schedules two CRM alarms, and the one after that schedules none.
        assertEquals(2, crmAlarms().size());
        F7Manager.init(mApp);
        assertEquals(0, crmAlarms().size());
    }

    // ---- 6. weekly trending apps ----

    @Test
    public void weeklyTrendingReminderOpensPopularAppsAndWaitsInTheCentre() throws Exception {
        newHolder();
        Activity home = StartApp.launch();
        ScheduledAlarm weekly = alarmsFor(TrendingServiceReceiver.class).get(0);
        // The weekly alarm repeats every seven days, Mondays at 10:00 in the default time zone,
        // and first fires in the future.
        assertEquals(7 * DAY, weekly.getIntervalMs());
        assertEquals(Calendar.MONDAY, at(weekly).get(Calendar.DAY_OF_WEEK));
        assertEquals(10, at(weekly).get(Calendar.HOUR_OF_DAY));
        assertTrue(weekly.getTriggerAtMs() > System.currentTimeMillis());

        Intent tap = fire(weekly, TrendingNotificationService.class, 128821);
        assertEquals(PopularAppsActivity.class.getName(), tap.getComponent().getClassName());

        // The trending reminder also waits in the notification centre. It has an unread dot until
        // opened, and opening it leads to popular apps and hides the dot on that entry.
        ActivityHelper.showNotificationActivity(home);
        Activity centre = next(home);
        ListView list = (ListView) centre.findViewById(R.id.notification_listview);
        View entry = (View) row(list, 0).getParent();
        assertEquals("New trending apps are waiting for you", row(list, 0).getText().toString());
        assertEquals(View.VISIBLE, entry.findViewById(R.id.dot).getVisibility());
        entry.performClick();
        assertEquals(PopularAppsActivity.class, next(centre).getClass());
        assertEquals(View.GONE, entry.findViewById(R.id.dot).getVisibility());
    }

    // ---- 7. popular apps ----

    @Test
    public void popularAppsComeFromTheServerOrTheBundledListAndOpenTheStore() throws Exception {
        Activity home = StartApp.launch();
        home.findViewById(R.id.nav_drawer_popular).performClick();
        Activity apps = next(home);
        RecyclerView grid = (RecyclerView) apps.findViewById(R.id.recycler_pop_apps);
        waitFor("the apps", () -> grid.getVisibility() == View.VISIBLE && grid.getChildCount() > 0);
        // From the server the first app is Yoga Flow, and a tap opens its store page by an https
        // URL.
        assertEquals("Yoga Flow", text(grid.getChildAt(0), R.id.popular_app_name));
        grid.getChildAt(0).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.yogaflow",
                shadowOf(apps).getNextStartedActivity().getDataString());

        // With the backend stopped the screen falls back to its bundled list, whose links use the
        // market scheme. The finally block starts the backend again even if an assertion fails.
        backend(true);
        try {
            Activity bundled = Robolectric.buildActivity(PopularAppsActivity.class).setup().get();
            RecyclerView list = (RecyclerView) bundled.findViewById(R.id.recycler_pop_apps);
            waitFor("the bundled apps", () -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
            assertEquals("Yoga Trainer", text(list.getChildAt(0), R.id.popular_app_name));
            list.getChildAt(0).performClick();
            assertEquals("market://details?id=com.obtenex.yoga_trainer", shadowOf(bundled).getNextStartedActivity().getDataString());
        } finally {
            backend(false);
        }
    }

    // ---- rules ----

    @Test
    public void theFirstFetchAsksFromTenDaysBackInUtc() throws Exception {
        // A holder made before the user exists: its fetch fails, so the window stays at its start.
        newHolder();
        NotificationsAtRegularIntervals.getInstance();
        waitFor("the window", () -> F7Manager.PrefsHelper.getLastFetchTime() != null);
        // The fetch time is stored as a UTC string in whole seconds, hence one minute of slack.
        // Ten days is 864,000,000 ms before now.
        assertEquals(System.currentTimeMillis() - 10 * DAY, utc(F7Manager.PrefsHelper.getLastFetchTime()), 60000);
    }

    @Test
    public void onlyUnreadItemsCountOnTheBadge() throws Exception {
        newHolder();
        StartApp.launch();
        String post = likedAndCommented("Stretch");
        restart();
        centreFromTray();
        waitFor("read", () -> NotificationsAtRegularIntervals.getInstance().getNotificationCount() == 0);
        Thread.sleep(1100);
        // One more comment arrives after all is read, this time from the app's own user, so the
        // list grows to three while the badge counts only the one unread item.
        send("POST", path(post) + "/comments/", "{'userRef':'" + F7Manager.PrefsHelper.getUserRef() + "','comment':'Thanks'}");

        Activity home = restart();
        waitFor("the badge", () -> "1".equals(badge(home)));
        assertEquals(3, NotificationsAtRegularIntervals.getInstance().getNotifications().size());
    }

    // ---- helpers ----

    /** Opens the notification centre from the social notifications in the tray. */
    private Activity centreFromTray() throws Exception {
        waitFor("the new items", () -> shadowOf(mNotifications).size() == 2);
        // The notification's PendingIntent holds several intents. The last one is started on top,
        // and it opens the centre.
        Intent[] tap = shadowOf(shadowOf(mNotifications).getAllNotifications().get(0).contentIntent).getSavedIntents();
        return Robolectric.buildActivity(NewNotificationCenterActivity.class, tap[tap.length - 1]).setup().get();
    }

    /** The notification holder lives as long as the process; a restart starts a new one. */
    private static void newHolder() throws Exception {
        Field instance = NotificationsAtRegularIntervals.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the static field forces the next getInstance call to create a new holder.
        instance.set(null, null);
    }

    /** The app started again over the same storage: a new holder, as in a new process, and Home. */
    private static Activity restart() throws Exception {
        newHolder();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Another user likes, then comments on, a new post of the app's user; returns the post's ref. */
    private static String likedAndCommented(String subject) throws Exception {
        // Waits for the holder's first fetch so that its last fetch time is already set before the
        // new items are made.
        waitFor("the first fetch", () -> NotificationsAtRegularIntervals.getInstance().getNotifications() != null);
        // Fetch times have whole seconds: what follows is later than the last fetch.
        Thread.sleep(1100);
        String me = F7Manager.PrefsHelper.getUserRef();
        // The Location header of the created user is that user's ref.
        String pat = send("POST", "/v1/users/", "{'firstName':'Pat','lastName':'Smith'}");
        String post = send("POST", "/v1/posts/", "{'userRef':'" + me + "','topicRef':'" + API
                + "/v1/topics/to101','subject':'" + subject + "','body':'Today'}");
        send("POST", path(post) + "/likes/", "{'userRef':'" + pat + "'}");
        // The second pause puts the like and the comment in different seconds, which makes the
        // newest-first order in the centre well defined.
        Thread.sleep(1100);
        send("POST", path(post) + "/comments/", "{'userRef':'" + pat + "','comment':'Nice'}");
        return post;
    }

    /** The user's notifications on the server, comments first. */
    private static JsonArray serverNotifications() throws Exception {
        URL url = new URL(F7Manager.PrefsHelper.getUserRef() + "/notifications/");
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            JsonObject all = JsonParser.parseReader(in).getAsJsonObject();
            // Likes are appended after comments in the same array that is returned.
            JsonArray items = all.getAsJsonArray("postComments");
            items.addAll(all.getAsJsonArray("postLikes"));
            return items;
        }
    }

    /** Sends JSON (single quotes for double) as another client would; returns the Location. */
    private static String send(String method, String path, String json) throws Exception {
        // Single quotes in json are swapped for double before sending, so values cannot contain an
        // apostrophe. Any status of 300 or above fails the test with the method, path and code.
        HttpURLConnection c = (HttpURLConnection) new URL(API + path).openConnection();
        c.setRequestMethod(method);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(method + " " + path + ": " + c.getResponseCode(), c.getResponseCode() < 300);
        return c.getHeaderField("Location");
    }

    private static String path(String ref) {
        // For example, a ref of API followed by /v1/posts/x becomes /v1/posts/x, a path send()
        // accepts.
        return ref.substring(API.length());
    }

    private static Calendar at(ScheduledAlarm alarm) {
        // The trigger time is read in the default time zone, the one the hour and weekday checks
        // use.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        return at;
    }

    private static long utc(String time) throws Exception {
        // Parses a fetch time that has no zone and no millis as UTC, giving epoch milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(time).getTime();
    }

    private static String badge(Activity activity) {
        TextView badge = (TextView) activity.findViewById(R.id.notification_count);
        // A hidden badge reads as empty, so a wait for a count keeps waiting until the badge is
        // shown.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Notification n) {
        // Reads EXTRA_TEXT, where the notification's content text is kept in its extras.
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private static TextView row(ListView list, int position) {
        // Gets the row view straight from the adapter rather than from the laid-out children, so
        // it works for any position. The returned text's parent is that fresh entry view.
        return (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.name_content);
    }

    /** Delivers a poke as GCM does (selfRef /v1/pokes/{name}); returns the intent its notification opens. */
    private Intent push(String name, String poke) throws Exception {
        // name fills both selfRef and name, and single quotes in the poke are swapped for double.
        // The broadcast carries the sender id, category and extras, and its own null receiver is
        // passed.
        return run(() -> mApp.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory("com.obtenex.baby_boomers")
                .putExtra("from", mApp.getString(R.string.sender_id))
                .putExtra("pushType", "POKE")
                .putExtra("jsonEncodedDTO", ("{'selfRef':'/v1/pokes/" + name + "','name':'" + name + "'," + poke + "}")
                        .replace('\'', '"')), null), GcmIntentService.class, GcmIntentService.NOTIFICATION_ID);
    }

    private Intent fire(ScheduledAlarm alarm, Class<? extends Service> service, int notificationId) throws Exception {
        return run(() -> shadowOf(mAlarms).fireAlarm(alarm), service, notificationId);
    }

    /** Runs the service the broadcast starts; returns the intent its notification opens. */
    private Intent run(Runnable broadcast, Class<? extends Service> service, int notificationId) throws Exception {
        // Clearing the tray and the list of started services first ensures that the service and
        // notification read afterwards come from this broadcast.
        mNotifications.cancelAll();
        shadowOf(mApp).clearStartedServices();
        broadcast.run();
        // Idling the main looper delivers the broadcast or alarm to its receiver, which starts the
        // service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(mApp).getNextStartedService();
        assertEquals(service.getName(), started.getComponent().getClassName());
        // The started service is created and run once with no flags and start id 1.
        Robolectric.buildService(service, started).create().startCommand(0, 1);
        waitFor("the notification", () -> shadowOf(mNotifications).getNotification(notificationId) != null);
        PendingIntent tap = shadowOf(mNotifications).getNotification(notificationId).contentIntent;
        Intent intent = shadowOf(tap).getSavedIntent();
        // On a device the next update of this intent replaces its extras; Robolectric would merge them.
        tap.cancel();
        return intent;
    }

    /** The push dialog the activity shows. */
    private static View popup(Activity activity) {
        // Idling first lets a pending dialog fragment commit run, so the tag lookup finds the
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("push message"))
                .getDialog().getWindow().getDecorView();
    }

    private List<LocalPoke> storedPokes() throws Exception {
        LocalPokeDAO dao = new LocalPokeDAO(mApp);
        // The DAO is opened and closed around a single read of every stored poke.
        dao.open();
        List<LocalPoke> pokes = dao.getAllLocalPokes();
        dao.close();
        return pokes;
    }

    /** The alarms that wake the receiver, soonest first. */
    private List<ScheduledAlarm> alarmsFor(Class<?> receiver) {
        // Alarms are matched on the component of the intent held by each alarm's PendingIntent,
        // then sorted by trigger time, so index 0 is the soonest.
        return shadowOf(mAlarms).getScheduledAlarms().stream()
                .filter(a -> receiver.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName()))
                .sorted((a, b) -> Long.compare(a.getTriggerAtMs(), b.getTriggerAtMs())).collect(Collectors.toList());
    }

    private List<ScheduledAlarm> crmAlarms() {
        return alarmsFor(CrmReceiver.class);
    }

    /** Stops the backend stand-in, or with stopped false starts a fresh one in its place. */
    private void backend(boolean stopped) throws Exception {
        if (stopped) {
            mBackend.stop();
        } else {
            mBackend = BackendServer.start(BackendServer.DEFAULT_PORT);
        }
    }
}
