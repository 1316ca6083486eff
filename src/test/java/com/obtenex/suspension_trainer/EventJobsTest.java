/*
 * Robolectric tests that drive the app's event screens as a user would and check what appears on
 * screen. Each test starts from launchAt, which can feed the device a network location before Home
 * launches. It then moves through search, event details, the event tabs, My Events or the event
 * filter using the helpers at the bottom of the class. The assertions read view text, toasts, the
 * intents and results that activities produce, and the lists held by the F7Manager helpers. Every
 * view lookup walks only the shown part of the view tree, depth first, and takes the first match.
 */
package com.obtenex.suspension_trainer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtenex.start.StartApp;
import com.obtenex.suspension_trainer.activity.EventActivity;
import com.obtenex.suspension_trainer.activity.FilterHomeActivity;
import com.obtenex.suspension_trainer.activity.MyEventsActivity;
import com.obtenex.suspension_trainer.activity.SearchEventsActivity;
import com.obtenex.suspension_trainer.activity.TabbedEventsActivity;
import com.obtenex.suspension_trainer.activity.WebBrowserActivity;
import com.obtenex.suspension_trainer.adapter.EventsTabAdapter;
import com.obtenex.suspension_trainer.fragment.WallPostEventFragment;
import com.obtenex.suspension_trainer.helper.EventHelper;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.NotificationsAtRegularIntervals;
import com.velvotor.webservice.dto.DateTimeProperty;
import com.velvotor.webservice.dto.EventListingV2_1Dto.EventDto;
import com.velvotor.webservice.dto.EventListingV2_1Dto.EventOccurrenceDto;
import com.velvotor.webservice.dto.NotificationDto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The event jobs from Home's search button, and the rules they rest on. */
public class EventJobsTest extends AppTestBase {

    /**
     * rows() reports any list row without an event_name view, such as the load-more card, under
     * this label. without() can then drop it so that comparisons see only events.
     */
    private static final String MORE = "Load more events";

    @Test
    public void searchNearbyFiltersByActivityTypePagesAndWidens() throws Exception {
        // With these coordinates the nearest event is labelled "0.5 mi - Boulder", which the data
        // on this screen expects.
        Activity search = openSearch(40.015, -105.2705);

        assertEquals("10 miles", text(search, R.id.slider_radius_text));
        List<String> rows = rows(search);
        // The first page holds 25 events, and the load-more card sits at index 25, which makes 26
        // rows.
        assertEquals(26, rows.size());
        assertEquals(MORE, rows.get(25));
        assertFalse(search.findViewById(R.id.empty).isShown());
        View first = list(search).getChildAt(0);
        assertEquals("Sunrise Suspension Session", text(first, R.id.event_name));
        assertEquals("Suspension Training", text(first, R.id.event_activity_name));
        assertEquals("0.5 mi - Boulder", text(first, R.id.event_distance));
        // This event lies outside the default 10 miles and only appears once the radius reaches
        // 30.
        assertFalse(rows.contains("City Park Boot Camp"));

        search.findViewById(R.id.search_full_bar).performClick();
        // The activity-type picker shows up as the first shown ListView. Its positions follow the
        // list below, so 0 is All, 2 is Running and 4 is Yoga.
        ListView types = (ListView) waitForView(search, ListView.class);
        assertEquals(Arrays.asList("All Activity Types", "Boot Camp", "Running", "Suspension Training", "Yoga"),
                typeNames(types));
        shadowOf(types).performItemClick(4);
        waitFor("Yoga only", () -> rows(search).contains("Vinyasa at Valmont"));
        assertEquals("Yoga", text(search, R.id.search_events_activity_type));
        // A set is compared, with the load-more card removed, so several occurrences of the same
        // event still pass as long as every row carries that name.
        assertEquals(Collections.singleton("Vinyasa at Valmont"), new HashSet<>(without(rows(search), MORE)));

        search.findViewById(R.id.search_full_bar).performClick();
        // Position 0, "All Activity Types", clears the Yoga filter, and the first page of 26 rows
        // comes back.
        shadowOf((ListView) waitForView(search, ListView.class)).performItemClick(0);
        waitFor("all types", () -> rows(search).size() == 26);
        // Row 25 is the load-more card. It must be on screen before the click counts.
        assertTrue(scrollTo(list(search).getChildAt(25)));
        list(search).getChildAt(25).performClick();
        // The second page adds 4 events and removes the card, which gives 30 rows: 29 events and
        // no MORE.
        waitFor("the second and last page", () -> rows(search).size() == 30);
        assertFalse(rows(search).contains(MORE));

        drag(search, R.id.slider_radius_seekbar, 30);
        assertEquals("30 miles", text(search, R.id.slider_radius_text));
        waitFor("Denver within 30 miles", () -> rows(search).contains("City Park Boot Camp"));
    }

    @Test
    public void searchWithoutLocationFindsNoneAndFailuresSayWhy() throws Exception {
        // A new user: the server knows no event zone of this device from the other tests.
        stopBackend();
        startBackend();
        // With no location, launchAt stores none and skips waiting for one. The search then shows
        // its empty view.
        Activity search = openSearch(null, null);
        assertFalse(F7Manager.PrefsHelper.hasLastLocation());
        assertTrue(search.findViewById(R.id.empty).isShown());

        stopBackend();
        try {
            // The drag starts a new search while the server is down. That should produce the
            // connection-failure toast.
            drag(search, R.id.slider_radius_seekbar, 20);
            waitFor("server failure", () -> search.getString(R.string.unable_to_connect_to_server).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The backend is restarted in finally, so later steps and tests still have a server
            // even if the wait above fails.
            startBackend();
        }
        ConnectivityManager cm = (ConnectivityManager) search.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline. This case is told apart from a
        // server failure by its own no_network message.
        shadowOf(cm).setActiveNetworkInfo(null);
        drag(search, R.id.slider_radius_seekbar, 25);
        waitFor("offline", () -> search.getString(R.string.no_network).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(search.findViewById(R.id.empty).isShown());
    }

    @Test
    public void eventTabsDiscoverFilterAttendPastAndBadge() throws Exception {
        launchAt(40.015, -105.2705);
        Application app = RuntimeEnvironment.getApplication();
        // The test fails early if the manifest does not declare the tabbed screen.
        assertNotNull(app.getPackageManager().resolveActivity(new Intent(app, TabbedEventsActivity.class), 0));
        TabbedEventsActivity tabs = Robolectric.buildActivity(TabbedEventsActivity.class).setup().get();
        // The adapter's fragments are used by index: 0 is discover, 1 is attending and 2 is past.
        EventsTabAdapter pages = (EventsTabAdapter) ((ViewPager) tabs.findViewById(R.id.pager)).getAdapter();
        View discover = pages.getFragment(0).getView();
        waitFor("discovered events", () -> rows(discover).size() == 26);

        discover.findViewById(R.id.search_full_bar).performClick();
        shadowOf((ListView) waitForView(discover, ListView.class)).performItemClick(2);
        waitFor("Running only", () -> rows(discover).contains("Trail Run Club"));
        assertEquals("Running", text(discover, R.id.activity_text));
        assertEquals(Collections.singleton("Trail Run Club"), new HashSet<>(without(rows(discover), MORE)));

        // The row clicked lives in the discover fragment's view, but the event screen is started
        // by the tabs activity, so next() looks there.
        EventActivity event = open(tabs, discover, 0);
        clickText(event, "Attend");
        event.finish();
        clickText(tabs, "Past");
        // The occurrence just attended is upcoming, so the past tab stays empty.
        waitFor("past", () -> pages.getFragment(2).getView().findViewById(R.id.empty).isShown());
        clickText(tabs, "Attending");
        waitFor("attending", () -> rows(pages.getFragment(1).getView()).equals(Collections.singletonList("Trail Run Club")));
        assertFalse(pages.getFragment(1).getView().findViewById(R.id.empty).isShown());

        NotificationsAtRegularIntervals notifications = NotificationsAtRegularIntervals.getInstance();
        notifications.setNotifications(new ArrayList<>(Collections.singletonList(new NotificationDto.BaseNotificationDto())));
        // The badge is expected to read 3, the count set here, and not the list size of one.
        notifications.setNotificationCount(3);
        notifications.sortNotifications();
        assertEquals("3", text(tabs, R.id.notification_count));

        // A fresh tabs activity starts again at all activity types, so the earlier Running filter
        // is not kept.
        TabbedEventsActivity again = Robolectric.buildActivity(TabbedEventsActivity.class).setup().get();
        View all = ((EventsTabAdapter) ((ViewPager) again.findViewById(R.id.pager)).getAdapter()).getFragment(0).getView();
        waitFor("all types again", () -> rows(all).size() == 26);
        assertEquals("All Activity Types", text(all, R.id.activity_text));
    }

    @Test
    public void myEventsUpcomingInStartOrderAndPastKeptAcrossRestart() throws Exception {
        Activity search = openSearch(40.015, -105.2705);
        List<String> found = rows(search);
        // Row 2 is attended before row 0. The assertion below expects My Events to list row 0
        // first, so its order does not follow the order of attending.
        attend(search, 2);
        attend(search, 0);
        // Two occurrences of row 3's event attended long ago, newest first.
        EventOccurrenceDto soon = F7Manager.SearchEventsHelper.getOccurrences().get(3);
        addPast(soon, "2001-02-03");
        addPast(soon, "2000-01-02");

        // A new process restores the screen (the Application starts the helpers again).
        F7Manager.init(RuntimeEnvironment.getApplication());
        MyEventsActivity my = Robolectric.buildActivity(MyEventsActivity.class).setup().get();
        waitFor("upcoming", () -> rows(my).size() == 2);
        assertEquals(Arrays.asList(found.get(0), found.get(2)), rows(my));
        clickText(my, "Past");
        waitFor("past", () -> rows(my).size() == 2);
        View older = list(my).getChildAt(0);
        // The first past row carries the year-2000 occurrence, the older of the two added above.
        assertTrue(text(older, R.id.txt_event_header).startsWith("January 2, 2000"));
        assertEquals(found.get(3), text(older, R.id.event_name));
    }

    @Test
    public void eventDetailsLinksWallAttendLeaveAndRegister() throws Exception {
        Activity search = openSearch(40.015, -105.2705);
        EventActivity event = open(search, search, 0);
        EventOccurrenceDto occurrence = F7Manager.SearchEventsHelper.getOccurrences().get(0);

        assertEquals("Sunrise Suspension Session", text(event, R.id.event_name));
        // Only the time suffix is checked, because the date part depends on when the test runs.
        assertTrue(text(event, R.id.event_time).endsWith("@ 6:30 AM"));
        assertEquals("Central Park Lawn", text(event, R.id.event_details_location_name));
        assertEquals("0.5 mi - Boulder", text(event, R.id.event_details_location_distance));
        assertEquals("1236 Canyon Blvd, Boulder, CO 80302", text(event, R.id.event_details_location_city));
        assertEquals("Free", text(event, R.id.event_details_cost));
        assertEquals("16+", text(event, R.id.event_details_ages));
        assertEquals("Coed", text(event, R.id.event_details_gender));
        // The distance badge puts the number and the word "miles" on two lines.
        assertEquals("0.5\nmiles", text(event, R.id.distance_text));
        TextView description = (TextView) event.findViewById(R.id.event_details_description_content);
        ((Spanned) description.getText()).getSpans(0, description.length(), URLSpan.class)[0].onClick(description);
        assertEquals("https://events.example.org/ev101", browsedUrl(event));

        // The second option of the toggler switches the lower fragment to the wall.
        event.findViewById(R.id.toggler_event_central).findViewById(R.id.txt_toggler_second).performClick();
        waitFor("wall", () -> event.getSupportFragmentManager().findFragmentById(R.id.event_fragment) instanceof WallPostEventFragment);

        clickText(event, "Attend");
        // Attendance is recorded per occurrence, keyed by its self reference.
        assertNotNull(F7Manager.MyEventsHelper.retrieveOccurrence(occurrence.getSelfRef()));
        leave(event);
        assertNull(F7Manager.MyEventsHelper.retrieveOccurrence(occurrence.getSelfRef()));
        // Leaving the only attended occurrence also removes its event from My Events.
        assertTrue(F7Manager.MyEventsHelper.getEvents().isEmpty());
        assertEquals("Leaving Event", ShadowToast.getTextOfLatestToast());

        // The registration event is found by its name rather than a fixed row, so the test does
        // not depend on sort order.
        EventActivity registration = open(search, search, rows(search).indexOf("Lunchtime Core"));
        assertEquals("Register with the organiser before you come", text(registration, R.id.txt_event_central_register));
        clickText(registration, "Register");
        assertEquals("https://events.example.org/ev106/register", browsedUrl(registration));
    }

    @Test
    public void eventFilterReturnsRadiusAndActivityType() throws Exception {
        Activity search = openSearch(40.015, -105.2705);
        // The filter opens with a radius of 10 and no activity type selected.
        Intent intent = FilterHomeActivity.createIntentForEventFilter(search, 10, null);
        search.startActivityForResult(intent, FilterHomeActivity.ACTIVITY_FOR_RESULT_CODE);
        FilterHomeActivity filter = (FilterHomeActivity) next(search);

        assertEquals("10 miles", text(filter, R.id.txt_seekbar_filter_event_radius));
        RecyclerView types = (RecyclerView) filter.findViewById(R.id.recycler_filter_home);
        // Five rows are expected: one "all" entry followed by four types.
        waitFor("types", () -> types.getChildCount() == 5);
        assertEquals("Yoga", text(types.getChildAt(4), R.id.txt_item_list_filter_home_name));
        types.getChildAt(4).performClick();
        drag(filter, R.id.seekbar_filter_event_radius, 25);
        clickText(filter, "Apply");

        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        // The radius comes back as a String extra.
        assertEquals("25", result.getStringExtra(FilterHomeActivity.FILTER_BUNDLE_RADIUS));
        // Filter row 4 (Yoga) is expected to map to helper type index 3, one lower, because the
        // helper's list has no "all" entry.
        assertEquals(F7Manager.SearchEventsHelper.getActivityTypes().get(3).getSelfRef(),
                result.getStringExtra(FilterHomeActivity.FILTER_BUNDLE_ACTIVITY_TYPE_SELECTED));
    }

    @Test
    public void attendAndLeaveOneOccurrenceKeepTheOthers() throws Exception {
        Activity search = openSearch(40.015, -105.2705);
        List<String> found = rows(search);
        int first = found.indexOf("Boot Camp Blast");
        // This searches after the first match and shifts back to full-list positions. For example,
        // with first = 4 and a sublist index of 2, second = 4 + 1 + 2 = 7.
        int second = found.subList(first + 1, found.size()).indexOf("Boot Camp Blast") + first + 1;
        attend(search, first);

        EventActivity other = open(search, search, second);
        // Attending one occurrence must still leave Attend on another occurrence of the same
        // event.
        assertNotNull(findText(other.getWindow().getDecorView(), "Attend"));
        clickText(other, "Attend");
        leave(other);
        assertEquals(1, F7Manager.UserContextHelper.getMyUpcomingEvents().size());
        // After leaving the second occurrence, the first is still attended, so the event stays in
        // My Events.
        assertEquals(1, F7Manager.MyEventsHelper.getEvents().size());

        EventActivity back = open(search, search, first);
        leave(back);
        assertTrue(F7Manager.UserContextHelper.getMyUpcomingEvents().isEmpty());
        assertTrue(F7Manager.MyEventsHelper.getEvents().isEmpty());
        // Leaving the last occurrence also clears the place and activity-type entries that came
        // with it.
        assertTrue(F7Manager.MyEventsHelper.getPlaces().isEmpty());
        assertTrue(F7Manager.MyEventsHelper.getActivityTypes().isEmpty());
    }

    @Test
    public void distancesAreMeasuredFromTheStoredLocationAnywhere() throws Exception {
        Activity search = openSearch(40.015, -105.2705);
        attend(search, 0);
        Location sydney = new Location("test");
        sydney.setLatitude(-33.87);
        sydney.setLongitude(151.21);
        // A stored location on the far side of the world checks that distances come from the
        // stored point, not from the device.
        F7Manager.PrefsHelper.setLastLocation(sydney, "Sydney");

        // A new process restores My Events, and the event opens while the program loads again.
        F7Manager.init(RuntimeEnvironment.getApplication());
        MyEventsActivity my = Robolectric.buildActivity(MyEventsActivity.class).setup().get();
        waitFor("upcoming", () -> rows(my).size() == 1);
        String distance = text(list(my).getChildAt(0), R.id.event_distance);
        // The expected format is "8ddd.d mi - Boulder", a distance of the order of 8000 miles.
        assertTrue(distance, distance.matches("8\\d{3}\\.\\d mi - Boulder"));
        EventActivity event = open(my, my, 0);
        assertEquals(distance, text(event, R.id.event_details_location_distance));
        // The first six characters are the number alone, for example "8ddd.d", which the badge
        // shows above "miles".
        assertEquals(distance.substring(0, 6) + "\nmiles", text(event, R.id.distance_text));
    }

    @Test
    public void aMyEventLeftAndOpenedAgainIsNotFound() throws Exception {
        Activity search = openSearch(40.015, -105.2705);
        attend(search, 0);
        MyEventsActivity my = Robolectric.buildActivity(MyEventsActivity.class).setup().get();
        waitFor("upcoming", () -> rows(my).size() == 1);
        EventActivity event = open(my, my, 0);
        leave(event);

        // Only created: the screen closes in onCreate.
        EventActivity again = Robolectric.buildActivity(EventActivity.class, event.getIntent()).create().get();
        assertTrue(again.isFinishing());
        assertEquals("Event Not Found", ShadowToast.getTextOfLatestToast());
    }

    // ---- the user's steps ----

    /** The device reports this place (none when null); Home stores it the app's way. */
    private static Activity launchAt(Double lat, Double lng) throws Exception {
        // A null latitude means no permission, no provider and no fix. lng must be non-null
        // whenever lat is, or unboxing it throws.
        if (lat != null) {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            LocationManager manager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
            shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
            Location here = new Location(LocationManager.NETWORK_PROVIDER);
            here.setLatitude(lat);
            here.setLongitude(lng);
            // The fix is stamped with the current time so that it looks fresh.
            here.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(here);
        }
        Activity home = StartApp.launch();
        if (lat != null) {
            // Handing back Home before the app stores the fix would let later searches run without
            // a location.
            waitFor("stored location", () -> F7Manager.PrefsHelper.hasLastLocation());
        }
        return home;
    }

    private static Activity openSearch(Double lat, Double lng) throws Exception {
        Activity home = launchAt(lat, lng);
        home.findViewById(R.id.search_button).performClick();
        SearchEventsActivity search = (SearchEventsActivity) next(home);
        // && binds tighter than ||, so the empty view is null-checked before isShown is called.
        // The wait ends on results or on an empty screen.
        waitFor("search results", () -> rows(search).size() > 0 || search.findViewById(R.id.empty) != null
                && search.findViewById(R.id.empty).isShown());
        return search;
    }

    private static EventActivity open(Activity from, Object in, int row) throws Exception {
        // `from` is the activity that starts the event screen. `in` holds the list and can be an
        // Activity or a View, such as a fragment's root.
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        list(root).getChildAt(row).performClick();
        return (EventActivity) next(from);
    }

    private static void attend(Activity search, int row) throws Exception {
        EventActivity event = open(search, search, row);
        clickText(event, "Attend");
        // Finishing returns control to the search screen, so several attend calls can run in a
        // row.
        event.finish();
    }

    private static void addPast(EventOccurrenceDto like, String day) {
        // The new self reference is the original plus the day, so each past copy has a distinct
        // reference, for example one ending in "2001-02-03". The event starts at 07:00 and ends at
        // 08:00 that day.
        EventOccurrenceDto past = EventHelper.cloneEventOccurrence(like);
        past = new EventOccurrenceDto(past.getSelfRef() + day, past.getEventRef(), past.getStatus(),
                new DateTimeProperty(day, day + "T07:00:00"), new DateTimeProperty(day, day + "T08:00:00"), false, null, 0);
        // The event, its place and its activity type come from the search helper. My Events
        // therefore receives the same objects the search would pass.
        EventDto event = F7Manager.SearchEventsHelper.retrieveEvent(past.getEventRef());
        F7Manager.MyEventsHelper.addEventToMyEvents(event, past, F7Manager.SearchEventsHelper.retrievePlace(event.getPlaceRef()),
                F7Manager.SearchEventsHelper.retrieveActivityType(event.getActivityTypeRef()));
    }

    /** The action button's drop-down, its "remove" entry, then LEAVE in the dialog. */
    private static void leave(EventActivity event) throws Exception {
        ((View) findText(event.getWindow().getDecorView(), "Attending").getParent()).performClick();
        // The drop-down is the application's latest popup window, and its content view is a list
        // with a single remove entry.
        RecyclerView entries = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor("drop-down", () -> entries.getChildCount() == 1);
        entries.getChildAt(0).performClick();
        waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "LEAVE").performClick();
        // Leaving is complete once the button reads Attend again.
        waitFor("attend again", () -> findText(event.getWindow().getDecorView(), "Attend") != null);
    }

    private static void drag(Activity activity, int seekBarId, int miles) throws Exception {
        SeekBar bar = (SeekBar) activity.findViewById(seekBarId);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        // Progress is miles minus one, so 30 miles sets progress 29, and the label then reads "30
        // miles". The start and stop tracking calls surround the change the way a real drag would.
        bar.setProgress(miles - 1);
        listener.onStopTrackingTouch(bar);
        // The condition is already true. The call is used only for what waitFor does before it
        // checks.
        waitFor("drag", () -> true);
    }

    private static void clickText(Activity activity, String text) throws Exception {
        // The text must match exactly and belong to a shown TextView.
        waitFor(text, () -> findText(activity.getWindow().getDecorView(), text) != null);
        findText(activity.getWindow().getDecorView(), text).performClick();
        waitFor(text + " clicked", () -> true);
    }

    /** Swipes the row into view, as far as the screen scrolls. */
    private static boolean scrollTo(View row) {
        row.requestRectangleOnScreen(new android.graphics.Rect(0, 0, row.getWidth(), row.getHeight()), true);
        // Returns true if any part of the row is visible after the scroll request.
        return row.getGlobalVisibleRect(new android.graphics.Rect());
    }

    private static String browsedUrl(Activity from) {
        // Robolectric removes the intent it returns here from the queue, so each call reads the
        // next started activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("extra_intent_web_browser_url");
    }

    // ---- what the user sees ----

    private static RecyclerView list(Object in) {
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        // The first shown RecyclerView in depth-first order, or null when none is shown.
        return (RecyclerView) findShown(root, RecyclerView.class);
    }

    /** Event names of the rows shown, the load-more card as its text. */
    private static List<String> rows(Object in) {
        List<String> names = new ArrayList<>();
        RecyclerView list = list(in);
        // Only the rows the RecyclerView currently has as children are read. A null list gives an
        // empty result.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.event_name);
            names.add(name != null ? name.getText().toString() : MORE);
        }
        return names;
    }

    private static List<String> without(List<String> rows, String row) {
        // This changes the list it is given and removes only the first MORE, which rows() adds at
        // most once, as the last row.
        rows.remove(row);
        return rows;
    }

    private static List<String> typeNames(ListView types) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < types.getChildCount(); i++) {
            // Each row's at_item_name text is read in position order, giving the names the picker
            // shows.
            names.add(text(types.getChildAt(i), R.id.at_item_name));
        }
        return names;
    }

    private static View waitForView(Object in, Class<?> type) throws Exception {
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        // The view is looked up again after the wait, because the lambda cannot hand back what it
        // found.
        waitFor(type.getSimpleName(), () -> findShown(root, type) != null);
        return findShown(root, type);
    }

    private static String text(Object in, int id) {
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        // The id must name a TextView under the root. Otherwise this throws instead of returning
        // null.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View findShown(View view, Class<?> type) {
        // isShown also checks ancestors, so a hidden subtree is skipped as a whole.
        if (!view.isShown()) {
            return null;
        }
        // Search is pre-order, so the root itself wins when it matches.
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findShown(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // A match needs the whole text to be equal, case included, so "Attend" does not match
        // "Attending".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
