/*
 * Drives the locker room, its filter, the in-app browser and the e-mail dialog end to end under
 * Robolectric. Most tests start the app, deliver a LOCKER_FILTER poke through GcmIntentService,
 * and build LockerRoomActivity from the intent that the posted notification carries. Rows are
 * found by the texts they show: each adapter position is scrolled into view and the main looper is
 * idled so its holder binds. mLocker is the state the helpers share, and activity() reads it, so
 * openLocker or openFavourites must run before any helper that touches activity(). The last tests
 * call the locker room helper and the package manager directly to check load-more refs, favourite
 * keys and deep-link hosts.
 */
package com.obtenex.suspension_trainer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.obtenex.start.StartApp;
import com.obtenex.suspension_trainer.activity.FilterHomeActivity;
import com.obtenex.suspension_trainer.activity.LockerRoomActivity;
import com.obtenex.suspension_trainer.activity.SplashActivity;
import com.obtenex.suspension_trainer.activity.WebBrowserActivity;
import com.obtenex.suspension_trainer.helper.LockerRoomHelper;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.ProductWithGroupRef;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the locker room, its filter, the in-app browser and e-mailing a product. */
public class LockerBrowserJobsTest extends AppTestBase {

    /**
     * Both the notification and the popup of this poke lead to the LOCKER_FILTER landing screen.
     * pushed() turns it into the intent that opens LockerRoomActivity, and openLocker,
     * openFavourites and the offline test each reuse it.
     */
    private static final String LOCKER_POKE = "{\"selfRef\":\"/v1/pokes/pk901\",\"name\":\"Gear\","
            + "\"type\":\"LOCKER_FILTER\",\"notificationMessage\":\"New gear\","
            + "\"notificationAction\":\"SHOW_LANDING_SCREEN\",\"landingScreen\":\"LOCKER_FILTER\","
            + "\"popupAction\":\"SHOW_LANDING_SCREEN\"}";

    /**
     * Controller of the locker room under test. openLocker, openFavourites and the offline test
     * each replace it, and activity() reads it, so it is null until one of those has run.
     */
    private ActivityController<? extends Activity> mLocker;

    @Test
    public void lockerPokeShowsProfilesThenAProfilesGroupsAndLoadsMore() throws Exception {
        RecyclerView grid = openLocker();
        assertEquals(list("Getting Started", "Home Gym"), rowTexts(grid));
        // At the profile grid the toolbar shows the hamburger drawable, and tapping it leaves the
        // activity running rather than finishing it.
        assertEquals(R.drawable.hamburger, drawable(activity().getWindow().getDecorView(), R.id.img_simple_toolbar));
        assertFalse(clickToolbarIcon().isFinishing());

        RecyclerView products = openProfile(grid, "Getting Started");
        // There are five adapter rows. The first row of each group also shows the group's name,
        // and the last shown product of a group with more carries the Load more link, so those
        // texts come from the same rows as the products.
        assertEquals(list("Suspension Straps", "Pro Strap Kit", "Travel Strap", "Heavy Duty Strap", "Load more",
                "Anchors", "Door Anchor", "Ceiling Mount"), rowTexts(products));
        // Load more appends the group's two further products after Heavy Duty Strap, taking the
        // adapter from five rows to seven. The new rows carry no ref of their own, so no Load more
        // text is left.
        click(row(products, "Heavy Duty Strap"), R.id.txt_locker_room_item_load_more);
        waitFor("more straps", () -> products.getAdapter().getItemCount() == 7);
        assertEquals(list("Suspension Straps", "Pro Strap Kit", "Travel Strap", "Heavy Duty Strap", "Strap Extender",
                "Foam Handles", "Anchors", "Door Anchor", "Ceiling Mount"), rowTexts(products));

        // From a product list the toolbar icon goes back to the profile grid inside the same
        // activity, so the grid view is looked up again rather than reused.
        clickToolbarIcon();
        settle();
        RecyclerView again = (RecyclerView) activity().findViewById(R.id.recycler_lr_profiles);
        waitFor("profiles again", () -> again.getAdapter().getItemCount() == 2);
    }

    @Test
    public void offlineLockerShowsItsMessage() throws Exception {
        StartApp.launch();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cleared only after the app has started, so it is the locker room's own
        // load that finds the device offline. The locker room then shows a toast and stays open.
        shadowOf(cm).setActiveNetworkInfo(null);
        mLocker = Robolectric.buildActivity(LockerRoomActivity.class, pushed(LOCKER_POKE)).setup();
        waitFor("message", () -> "The locker room could not be loaded".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity().isFinishing());
    }

    @Test
    public void favouritesAreAddedKeptAcrossRestartsAndRemoved() throws Exception {
        RecyclerView products = openProfile(openLocker(), "Getting Started");
        click(row(products, "Door Anchor"), R.id.add_to_fav);
        // The heart in the tapped row switches to its active drawable without the list being
        // reopened.
        assertEquals(R.drawable.heart_icon_active, drawable(row(products, "Door Anchor"), R.id.add_to_fav));

        // Re-initialising the manager reloads its state, so the favourite seen next must come from
        // what was kept rather than from the earlier in-memory map.
        F7Manager.init(RuntimeEnvironment.getApplication());
        RecyclerView favourites = openFavourites();
        // The favourites list holds just the one product, with its group's name in its row.
        assertEquals(list("Anchors", "Door Anchor"), rowTexts(favourites));
        assertEquals(R.drawable.heart_icon_active, drawable(row(favourites, "Door Anchor"), R.id.add_to_fav));
        // Removing the product from within the favourites list drops its row once the looper has
        // settled.
        click(row(favourites, "Door Anchor"), R.id.add_to_fav);
        settle();
        assertEquals(0, favourites.getAdapter().getItemCount());

        // After another re-init the removal has been kept as well.
        F7Manager.init(RuntimeEnvironment.getApplication());
        assertEquals(0, openFavourites().getAdapter().getItemCount());
    }

    @Test
    public void filterPicksAGroupAndApplyJumpsToIt() throws Exception {
        RecyclerView products = openProfile(openLocker(), "Home Gym");
        FragmentActivity filter = openFilter(products);
        RecyclerView groups = (RecyclerView) filter.findViewById(R.id.recycler_filter_home);
        // The filter lists an all-groups entry before the profile's own groups.
        assertEquals(list("All Product Groups", "Mats & Mobility", "Apparel"), rowTexts(groups));
        row(groups, "Apparel").performClick();
        filter.findViewById(R.id.txt_toolbar_filter_apply).performClick();
        // Apply finishes the filter, but the list only jumps once the result reaches the locker
        // room. That is why Apparel is not yet fully in view before returnFrom runs.
        assertFalse(fullyShown(products, "Apparel"));
        products = returnFrom(filter);
        assertTrue(fullyShown(products, "Apparel"));

        // The filter opened again marks the group jumped to; Apply with nothing picked keeps the list.
        filter = openFilter(products);
        groups = (RecyclerView) filter.findViewById(R.id.recycler_filter_home);
        assertEquals(filter.getResources().getColor(R.color.obtenex_blue_two),
                ((TextView) row(groups, "Apparel").findViewById(R.id.txt_item_list_filter_home_name)).getCurrentTextColor());
        filter.findViewById(R.id.txt_toolbar_filter_apply).performClick();
        assertTrue(fullyShown(returnFrom(filter), "Apparel"));
    }

    @Test
    public void productOpensInTheBrowserWithFavouriteFooterAndOpenOutside() throws Exception {
        RecyclerView products = openProfile(openLocker(), "Getting Started");
        click(row(products, "Travel Strap"), R.id.container_locker_room_open_web);
        // next() yields the activity the locker room started, here the browser opened on the
        // product's page.
        FragmentActivity browser = (FragmentActivity) next(activity());
        View web = browser.findViewById(R.id.webview_web_browser);
        assertEquals("https://shop.example.com/products/pr102", shadowOf((WebView) web).getLastLoadedUrl());
        // Opened from a product, the browser shows the product footer and the e-mail icon, and the
        // toolbar title is hidden.
        assertTrue(browser.findViewById(R.id.img_locker_room_item).isShown());
        assertTrue(browser.findViewById(R.id.img_webview_toolbar_email).isShown());
        assertFalse(browser.findViewById(R.id.txt_webview_toolbar).isShown());

        browser.findViewById(R.id.img_webview_toolbar_fav).performClick();
        // Favourites are keyed by the product's selfRef on the API host, not by the shop page URL
        // the browser loaded.
        assertTrue(F7Manager.LockerRoomHelper.getFavProductMap().containsKey(
                "http://127.0.0.1:8765/v1/products/pr102"));
        assertEquals(R.drawable.heart_icon_active, drawable(browser.getWindow().getDecorView(), R.id.img_webview_toolbar_fav));
        browser.findViewById(R.id.img_webview_toolbar_email).performClick();
        settle();
        // The dialog fragment is looked up by its tag, email_dialog. The same tag is used when the
        // dialog is opened from the locker room list.
        assertTrue(((DialogFragment) browser.getSupportFragmentManager().findFragmentByTag("email_dialog")).getDialog().isShowing());

        // The user follows a link on the page, which loads.
        shadowOf((WebView) web).performSuccessfulPageLoadClientCallbacks();
        // Completing the page-load callbacks and allowing back lets the next load clear the
        // loading cover and switch the back icon to its active drawable.
        shadowOf((WebView) web).setCanGoBack(true);
        ((WebView) web).loadUrl("https://shop.example.com/cart");
        settle();
        assertFalse(browser.findViewById(R.id.container_webbrowser_loading).isShown());
        assertEquals(R.drawable.back_active, drawable(browser.getWindow().getDecorView(), R.id.img_web_browser_go_back));
        // onScrollChanged moves the page from 0 down to 400 and then back up to 100. Scrolling
        // down hides the footer, and scrolling up shows it again.
        scrolled(web, 0, 400);
        assertFalse(browser.findViewById(R.id.footer_web_browser).isShown());
        scrolled(web, 400, 100);
        assertTrue(browser.findViewById(R.id.footer_web_browser).isShown());
        browser.findViewById(R.id.img_web_browser_go_back).performClick();
        // The footer's back button delegates to WebView.goBack exactly once per tap.
        assertEquals(1, shadowOf((WebView) web).getGoBackInvocations());
        browser.findViewById(R.id.img_web_browser_open_external).performClick();
        Intent outside = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        // Open outside sends the product's page URL, not the cart page that is loaded at this
        // point.
        assertEquals("https://shop.example.com/products/pr102", outside.getDataString());

        // Back in the locker room the list is where it was, with the new favourite.
        mLocker.pause().stop().restart().resume().postResume();
        settle();
        products = (RecyclerView) activity().findViewById(R.id.recycler_locker_room_list);
        assertNotNull(products);
        assertEquals(R.drawable.heart_icon_active, drawable(row(products, "Travel Strap"), R.id.add_to_fav));
    }

    @Test
    public void emailAProductChecksTheAddressAndReportsSent() throws Exception {
        RecyclerView products = openProfile(openLocker(), "Getting Started");
        click(row(products, "Pro Strap Kit"), R.id.txt_locker_room_item_email);
        settle();
        DialogFragment fragment = (DialogFragment) activity().getSupportFragmentManager().findFragmentByTag("email_dialog");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        EditText address = (EditText) dialog.findViewById(R.id.edit_dialog_email);

        // Both an empty address and one with nothing after the @ are refused with the same toast,
        // and the dialog stays open for another try.
        for (String wrong : new String[] {"", "runner@"}) {
            address.setText(wrong);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals("Email incorrect", ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        // A valid address closes the dialog. The send is reported by a toast, and the address is
        // stored through PrefsHelper.
        address.setText("runner@example.com");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        waitFor("sent", () -> "Your email has been sent".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("runner@example.com", F7Manager.PrefsHelper.getLockerRoomEmailTo());
    }

    @Test
    public void deepLinkOpensThePageStartsAppIndexingAndHomeReturnsToTheStart() throws Exception {
        Activity home = StartApp.launch();
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
        home.findViewById(R.id.nav_drawer_contact).performClick();
        // The drawer's contact item sends a view intent. The package manager resolves it to the
        // in-app browser because the site's host is one the app declares.
        Intent link = shadowOf(home).getNextStartedActivity();
        List<ResolveInfo> handlers = home.getPackageManager().queryIntentActivities(link, 0);
        assertEquals(WebBrowserActivity.class.getName(), handlers.get(0).activityInfo.name);
        // Making the intent explicit lets Robolectric build the browser activity from the same
        // data.
        link.setClassName(home, handlers.get(0).activityInfo.name);
        ActivityController<WebBrowserActivity> browser = Robolectric.buildActivity(WebBrowserActivity.class, link).setup();

        assertEquals("http://www.workout-company.example/contact",
                shadowOf((WebView) browser.get().findViewById(R.id.webview_web_browser)).getLastLoadedUrl());
        // The last started app-indexing action is the browser's. Its object id is the android-app
        // URI built from the application id plus the site's scheme and host, and its name is the
        // app's name.
        List<Action> started = AppIndex.AppIndexApi.getStartedActions();
        Action action = started.get(started.size() - 1);
        assertEquals("android-app://" + BuildConfig.APPLICATION_ID + "/http/www.workout-company.example/",
                action.getObjectId().toString());
        assertEquals(home.getString(R.string.app_name), action.getObjectName());
        // Reached by a link, the browser has no product, so the favourite icon is hidden.
        assertFalse(browser.get().findViewById(R.id.img_webview_toolbar_fav).isShown());

        // In this mode the toolbar's e-mail icon acts as home. It starts the splash screen in a
        // cleared new task and finishes the browser.
        browser.get().findViewById(R.id.img_webview_toolbar_email).performClick();
        Intent start = shadowOf(browser.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK,
                start.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(browser.get().isFinishing());
        // Stopping the browser ends the indexing action it started.
        browser.pause().stop();
        assertFalse(AppIndex.AppIndexApi.getStartedActions().contains(action));
    }

    @Test
    public void pushWithOnlyAUrlOpensThatUrl() throws Exception {
        StartApp.launch();
        Intent push = pushed("{\"selfRef\":\"/v1/pokes/pk902\",\"name\":\"Sale\",\"type\":\"GENERAL\","
                + "\"notificationAction\":\"SHOW_WEB_VIEW\",\"webViewUrl\":\"https://shop.example.com/sale\","
                + "\"landingScreen\":\"HOME\",\"popupAction\":\"SHOW_WEB_VIEW\"}");
        Activity opened = StartApp.run(Robolectric.buildActivity(WebBrowserActivity.class, push).setup().get());
        assertTrue(opened instanceof WebBrowserActivity);
        // The browser loads the poke's webViewUrl. There is no product here, so the product footer
        // stays hidden.
        assertEquals("https://shop.example.com/sale",
                shadowOf((WebView) opened.findViewById(R.id.webview_web_browser)).getLastLoadedUrl());
        assertFalse(opened.findViewById(R.id.img_locker_room_item).isShown());
    }

    // ---- rules ----

    @Test
    public void loadMoreRefOnlyOnTheLastShownProductOfAGroupWithMore() throws Exception {
        StartApp.launch();
        // Profile pp102 has no group with further products, so none of its products carries a
        // load-more ref.
        F7Manager.LockerRoomHelper.fetchProfileDataProcess("pp102");
        for (ProductWithGroupRef p : F7Manager.LockerRoomHelper.getProfileProducts()) {
            assertNull(p.getName(), p.getLoadMoreRef());
        }
        F7Manager.LockerRoomHelper.fetchProfileDataProcess("pp101");
        List<String> refs = new ArrayList<>();
        for (ProductWithGroupRef p : F7Manager.LockerRoomHelper.getProfileProducts()) {
            refs.add(p.getLoadMoreRef());
        }
        String ref = "http://127.0.0.1:8765/v1/product_profiles/pp101/groups/pg101";
        // For pp101 only the third product, the last shown of its group, carries that group's ref.
        // The expected list is null, null, ref, null, null, which matches Load more sitting on
        // Heavy Duty Strap in the grid.
        assertEquals(Arrays.asList(null, null, ref, null, null), refs);
        // Fetching the ref together with the group name returns the extra products stamped with
        // that group name and with no ref of their own.
        List<ProductWithGroupRef> more = F7Manager.LockerRoomHelper.fetchLoadMoreProcess(ref, "Suspension Straps");
        assertEquals("Strap Extender", more.get(0).getName());
        assertEquals("Suspension Straps", more.get(1).getGroupName());
        assertNull(more.get(1).getLoadMoreRef());
    }

    @Test
    public void favouritesAreKeyedBySelfRef() throws Exception {
        StartApp.launch();
        F7Manager.LockerRoomHelper.fetchProfileDataProcess("pp101");
        ProductWithGroupRef strap = F7Manager.LockerRoomHelper.getProfileProducts().get(0);
        // Removing a product that is not yet a favourite reports NOT_FOUND instead of failing.
        assertEquals(LockerRoomHelper.FavActionStatus.NOT_FOUND, F7Manager.LockerRoomHelper.removeFromFav(strap));
        assertEquals(LockerRoomHelper.FavActionStatus.SUCCESS, F7Manager.LockerRoomHelper.addToFav(strap));
        // A second object fetched by the same selfRef counts as already present, so duplicates are
        // detected by key and not by object identity.
        assertEquals(LockerRoomHelper.FavActionStatus.ALREADY_EXISTS, F7Manager.LockerRoomHelper.addToFav(
                F7Manager.LockerRoomHelper.retrieveProduct(strap.getSelfRef())));
        // After a re-init the kept entry still has its name and group name, and isFavorite still
        // matches the original object.
        F7Manager.init(RuntimeEnvironment.getApplication());
        ProductWithGroupRef kept = F7Manager.LockerRoomHelper.getFavProductMap().get(strap.getSelfRef());
        assertEquals("Pro Strap Kit", kept.getName());
        assertEquals("Suspension Straps", kept.getGroupName());
        assertTrue(F7Manager.LockerRoomHelper.isFavorite(strap));
    }

    @Test
    public void onlyTheAppsHostIsADeepLink() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Only the app's own site host resolves to an activity. A shop product URL finds no
        // handler in the app.
        assertEquals(1, pm.queryIntentActivities(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.workout-company.example/programs/tp101")), 0).size());
        assertEquals(0, pm.queryIntentActivities(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://shop.example.com/products/pr101")), 0).size());
    }

    // ---- helpers ----

    /** From the app's start, a LOCKER_FILTER poke's notification opens the locker room. */
    private RecyclerView openLocker() throws Exception {
        // The method returns only once the grid's adapter holds both profiles.
        StartApp.launch();
        mLocker = Robolectric.buildActivity(LockerRoomActivity.class, pushed(LOCKER_POKE)).setup();
        RecyclerView grid = (RecyclerView) activity().findViewById(R.id.recycler_lr_profiles);
        waitFor("profiles", () -> grid.getAdapter().getItemCount() == 2);
        return grid;
    }

    /**
     * Clicks the profile's row, then waits until the product list in the same activity has at
     * least one row. The caller gets the live view, so its adapter changes as later clicks act on
     * it.
     */
    private RecyclerView openProfile(RecyclerView grid, String name) throws Exception {
        row(grid, name).performClick();
        settle();
        RecyclerView products = (RecyclerView) activity().findViewById(R.id.recycler_locker_room_list);
        waitFor("products", () -> products.getAdapter().getItemCount() > 0);
        return products;
    }

    /**
     * Builds a fresh locker room in place of the old one, then taps the favourites button. Unlike
     * openProfile it does not wait for rows, because the list may be empty.
     */
    private RecyclerView openFavourites() throws Exception {
        mLocker = Robolectric.buildActivity(LockerRoomActivity.class, pushed(LOCKER_POKE)).setup();
        settle();
        activity().findViewById(R.id.container_lr_profiles_fav_button).performClick();
        settle();
        return (RecyclerView) activity().findViewById(R.id.recycler_locker_room_list);
    }

    /**
     * Taps the jump-to control beside the product list and checks that it was started for a result
     * aimed at the filter screen. It then returns that filter activity, whose result must later be
     * delivered by returnFrom.
     */
    private FragmentActivity openFilter(RecyclerView products) throws Exception {
        ((ViewGroup) products.getParent()).findViewById(R.id.container_locker_room_jumpto).performClick();
        Intent intent = shadowOf(activity()).peekNextStartedActivityForResult().intent;
        assertEquals(FilterHomeActivity.class.getName(), intent.getComponent().getClassName());
        return (FragmentActivity) next(activity());
    }

    /** The locker room gets the filter's result and comes to the front again. */
    private RecyclerView returnFrom(Activity filter) throws Exception {
        assertTrue(filter.isFinishing());
        // The locker room is stopped before the result arrives and restarted afterwards, as if the
        // filter had covered it. receiveResult matches the pending request by the filter's own
        // intent.
        mLocker.pause().stop();
        shadowOf(activity()).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(),
                shadowOf(filter).getResultIntent());
        mLocker.restart().resume().postResume();
        settle();
        return (RecyclerView) activity().findViewById(R.id.recycler_locker_room_list);
    }

    private FragmentActivity activity() {
        return (FragmentActivity) mLocker.get();
    }

    /**
     * Returns the activity so the caller can check whether the tap finished it.
     */
    private Activity clickToolbarIcon() {
        activity().findViewById(R.id.img_simple_toolbar).performClick();
        return activity();
    }

    /** Delivers a GCM poke to the app and returns the intent its notification opens. */
    private static Intent pushed(String poke) {
        // The intent service runs synchronously on a POKE extra carrying the JSON. Its
        // notification's content PendingIntent then yields the intent that a tap would start.
        Intent gcm = new Intent().putExtra("pushType", "POKE").putExtra("jsonEncodedDTO", poke);
        Robolectric.buildIntentService(GcmIntentService.class, gcm).create().handleIntent();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(shadowOf(nm).getNotification(GcmIntentService.NOTIFICATION_ID).contentIntent)
                .getSavedIntent();
    }

    private static void settle() {
        // Advances the main looper by 200 ms, running posted work and any delayed work due within
        // that window. Work delayed longer is left pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The row showing the given text, scrolled into view. */
    private static View row(RecyclerView list, String text) {
        // Each position is scrolled to and settled so that its holder binds, and positions whose
        // holder is still null are skipped. fail() throws, so the null return is never reached.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        fail("no row shows " + text);
        return null;
    }

    /** The texts every row shows, top to bottom. */
    private static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Unlike row, this expects every position to get a holder after scrolling. It scrolls back
        // to the top afterwards so later lookups start from a known place, and drops the View
        // online labels so expected lists hold only names, headers and Load more.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle();
            texts.addAll(texts(list.findViewHolderForAdapterPosition(i).itemView));
        }
        list.scrollToPosition(0);
        settle();
        texts.removeIf("View online"::equals);
        return texts;
    }

    /** Whether a row showing the text lies wholly inside the list, as it is scrolled now. */
    private static boolean fullyShown(RecyclerView list, String text) {
        // Only the children currently laid out are checked, so a row scrolled off screen gives
        // false. So does a row cut by either edge, for example one whose top is at -10.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                return row.getTop() >= 0 && row.getBottom() <= list.getHeight();
            }
        }
        return false;
    }

    /**
     * Collects, depth first, the non-empty text of every shown TextView under the view. isShown
     * also requires every ancestor to be visible, so hidden branches add nothing.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The page's scroll callback, as the WebView gets it when the page moves. */
    private static void scrolled(View web, int from, int to) throws Exception {
        // onScrollChanged is protected on View, hence the reflection. Its arguments are new x, new
        // y, old x, old y, which is why to is passed before from, so scrolled(web, 0, 400) reports
        // a move from 0 down to 400.
        Method callback = View.class.getDeclaredMethod("onScrollChanged", int.class, int.class, int.class, int.class);
        callback.setAccessible(true);
        callback.invoke(web, 0, to, 0, from);
    }

    private static void click(View row, int id) {
        row.findViewById(id).performClick();
    }

    /**
     * Icons are compared by the resource id their drawable was created from, not by pixels.
     */
    private static int drawable(View root, int id) {
        return shadowOf(((android.widget.ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Builds a mutable ArrayList, which compares equal to rowTexts results element by element.
     */
    private static List<String> list(String... texts) {
        List<String> list = new ArrayList<>();
        for (String text : texts) {
            list.add(text);
        }
        return list;
    }
}
