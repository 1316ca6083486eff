/*
 * Robolectric tests drive the app's settings, pro-upgrade, restore, analytics-log and splash
 * screens and check the results both on the device side and on a local HTTP server that holds
 * users and their purchases. PaidBilling takes the place of the Play billing service through
 * usePlay, which registers it and then re-runs F7Manager.init so the app binds to it. Helper
 * methods read and write the server's user and purchase resources as JSON, resolving the user from
 * the reference saved in F7Manager's preferences. proStatusFromServer turns FeatureHelper's
 * asynchronous pro-status check into a blocking call.
 */
package com.obtenex.suspension_trainer;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obtenex.start.DeviceApplication;
import com.obtenex.start.StartApp;
import com.obtenex.suspension_trainer.activity.AcknowledgmentsActivity;
import com.obtenex.suspension_trainer.activity.AnalyticsLogsActivity;
import com.obtenex.suspension_trainer.activity.ComingSoonActivity;
import com.obtenex.suspension_trainer.activity.HomeActivity;
import com.obtenex.suspension_trainer.activity.ProUpgradeActivity;
import com.obtenex.suspension_trainer.activity.ProUpgradeSaleActivity;
import com.obtenex.suspension_trainer.activity.SettingsActivity;
import com.obtenex.suspension_trainer.activity.SplashActivity;
import com.obtenex.suspension_trainer.helper.FeatureHelper;
import com.obtenex.suspension_trainer.helper.Utils;
import com.obtenex.suspension_trainer.manager.F7Manager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsProJobsTest extends AppTestBase {

    /**
     * The same token appears in PaidBilling's purchase data and in the direct server posts, so a
     * purchase recorded by the app can be matched against one posted by a test.
     */
    private static final String TOKEN = "token-of-a-play-purchase-0123456789";

    /** Google Play for a user who owns (or buys) the all-access subscription: test code only. */
    private static class PaidBilling extends BillingServiceStandIn {
        /**
         * Decides whether ownedPurchases reports the subscription; it is fixed when the object is
         * built.
         */
        boolean mOwned;

        PaidBilling(boolean owned) {
            mOwned = owned;
        }

        @Override
        protected List<String> ownedPurchases(String packageName, String type) {
            // Only a query for type "subs" on an owning instance returns the single purchase. Any
            // other type, or an instance that does not own it, gets an empty list.
            return mOwned && "subs".equals(type) ? Collections.singletonList(purchaseData()) : Collections.<String>emptyList();
        }

        @Override
        protected PendingIntent buyIntent(String packageName, String sku, String type, String payload) {
            // The intent only needs to exist so the purchase flow can start; no real screen opens,
            // and tests deliver the result themselves through onActivityResult.
            return PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent("buy"), PendingIntent.FLAG_IMMUTABLE);
        }

        static String purchaseData() {
            // The JSON is built around TOKEN, so whatever the app stores or posts after a buy or a
            // restore carries that token.
            return "{\"orderId\":\"GPA.1\",\"productId\":\"pro_all\",\"purchaseState\":0,\"purchaseToken\":\"" + TOKEN + "\"}";
        }
    }

    /**
     * Registering alone is not enough: the app binds when F7Manager.init runs, so init is called
     * again after the swap.
     */
    private static void usePlay(PaidBilling billing) {
        ((DeviceApplication) RuntimeEnvironment.getApplication()).registerBillingService(billing);
        // The app binds to the billing service when it starts.
        F7Manager.init(RuntimeEnvironment.getApplication());
    }

    private static Activity drawerItem(Activity home, int id) throws Exception {
        home.findViewById(id).performClick();
        return next(home);
    }

    private static JsonObject get(String path) throws Exception {
        // Each call opens a new connection to the local test server and parses the whole response
        // body as one JSON object. A non-object body makes getAsJsonObject throw.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765" + path).openConnection();
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    private static void postPurchase(String sku, String token) throws Exception {
        // The user id is taken from the stored user reference URL, so the app must have created
        // its user, through a launch, before this runs.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765/v1/users/"
                + Utils.getIdFromUrl(F7Manager.PrefsHelper.getUserRef()) + "/purchases/").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"workoutAppRef\":\"http://127.0.0.1:8765/v1/workout_applications/android/suspension_trainer\","
                    + "\"subscriptionId\":\"suspension_trainer\",\"sku\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\"}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // Any status below 300 counts as success; an error status fails the test at once.
        assertTrue(c.getResponseCode() < 300);
    }

    private static JsonArray purchasesOnServer() throws Exception {
        // The purchases resource wraps its list under "elements"; an empty list means the server
        // has recorded nothing for this user.
        return get("/v1/users/" + Utils.getIdFromUrl(F7Manager.PrefsHelper.getUserRef()) + "/purchases/").getAsJsonArray("elements");
    }

    private static boolean proStatusFromServer() throws Exception {
        // A one-element array lets the callback lambda change the flag, since a captured local
        // variable must be effectively final.
        final boolean[] done = {false};
        FeatureHelper.getInstance().getProStatus(RuntimeEnvironment.getApplication(), () -> done[0] = true);
        waitFor("pro status", () -> done[0]);
        return FeatureHelper.getInstance().isProEnabled();
    }

    @Test
    public void settingsSendPushPreferencesWithTheUserAndOpenAcknowledgements() throws Exception {
        Activity settings = drawerItem(StartApp.launch(), R.id.nav_drawer_settings);
        assertTrue(settings instanceof SettingsActivity);
        ListView push = (ListView) settings.findViewById(R.id.settings_push_list);
        shadowOf(push).populateItems();
        boolean before = F7Manager.PrefsHelper.getPushPrefEvents();

        // Clicking the first row's checkbox flips the events preference. Comparing against the
        // earlier value keeps the test independent of the default.
        push.getChildAt(0).findViewById(R.id.check_box).performClick();

        assertEquals(!before, F7Manager.PrefsHelper.getPushPrefEvents());
        String userPath = "/v1/users/" + Utils.getIdFromUrl(F7Manager.PrefsHelper.getUserRef());
        // The local flag changes at once, but the server copy is updated asynchronously, so the
        // user resource is re-read until its pushActiveForEvents matches.
        waitFor("the user update", () -> get(userPath).getAsJsonObject("preferences")
                .get("pushActiveForEvents").getAsBoolean() == !before);

        ListView rows = (ListView) settings.findViewById(R.id.settings_list);
        // The list's rows are only created once populated, and getChildAt(0) needs them.
        shadowOf(rows).populateItems();
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertTrue(next(settings) instanceof AcknowledgmentsActivity);
    }

    @Test
    public void proUpgradeShowsBillingPricesAndAnUnpaidUserStaysFree() throws Exception {
        Activity home = StartApp.launch();
        // The upgrade screen reads prices when it is built, so the test waits for billing to
        // report the PRO_ALL price before opening it.
        waitFor("the billing prices", () -> F7Manager.PurchaseHelper.getSubscriptionPrice(
                com.obtenex.suspension_trainer.helper.PurchaseHelper.Subscription.PRO_ALL) != null);
        home.findViewById(R.id.pro_button).performClick();
        Activity upgrade = next(home);
        assertTrue(upgrade instanceof ProUpgradeActivity);
        String activityType = F7Manager.TrainingProgramHelper.getTrainingProgram().getActivityType().getName();
        assertTrue(((TextView) upgrade.findViewById(R.id.subscription_text_activity_type)).getText().toString().contains(activityType));
        assertEquals("$5.99", ((TextView) upgrade.findViewById(R.id.subscription_price_all)).getText().toString());

        upgrade.findViewById(R.id.subscription_button_all).performClick();
        waitFor("the purchase flow", () -> true);

        assertFalse(FeatureHelper.getInstance().isProEnabled());
        // With no PaidBilling registered the buy does not finish, so neither FeatureHelper nor the
        // server may show a purchase.
        assertEquals(0, purchasesOnServer().size());
    }

    @Test
    public void aPaidPurchaseIsRecordedAndHidesTheProButton() throws Exception {
        // The first launch happens before PaidBilling is registered and the second after it, so
        // the home and upgrade screens used here come from a launch bound to PaidBilling.
        StartApp.launch();
        usePlay(new PaidBilling(false));
        Activity home = StartApp.launch();
        home.findViewById(R.id.pro_button).performClick();
        Activity upgrade = next(home);
        waitFor("billing set up", () -> F7Manager.PurchaseHelper.getSubscriptionPrice(
                com.obtenex.suspension_trainer.helper.PurchaseHelper.Subscription.PRO_ALL) != null);

        upgrade.findViewById(R.id.subscription_button_all).performClick();
        // What Google Play's purchase screen hands back once the user has paid.
        shadowOf(upgrade).callOnActivityResult(11, Activity.RESULT_OK, new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", PaidBilling.purchaseData())
                .putExtra("INAPP_DATA_SIGNATURE", ""));

        // Pro is switched on locally as soon as the result is handled, while the server post
        // arrives later, which is why only the server check waits.
        assertTrue(FeatureHelper.getInstance().isProEnabled());
        waitFor("the purchase on the server", () -> purchasesOnServer().size() == 1);
        assertEquals("PRO_ALL", purchasesOnServer().get(0).getAsJsonObject().get("sku").getAsString());
        upgrade.finish();
        // A freshly built home screen reads the new pro state; its pro button must be hidden.
        HomeActivity back = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.GONE, back.findViewById(R.id.pro_button).getVisibility());
    }

    @Test
    public void restorePurchasesSaysWhatItFound() throws Exception {
        Activity home = StartApp.launch();
        home.findViewById(R.id.nav_drawer_restore).performClick();
        // With the default billing nothing is owned, so the restore reports that nothing was
        // found.
        waitFor("the restore", () -> "Purchases Not Found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(FeatureHelper.getInstance().isProEnabled());

        // After the swap the inventory owns the subscription, so the same drawer item now restores
        // it and turns pro on.
        usePlay(new PaidBilling(true));
        home.findViewById(R.id.nav_drawer_restore).performClick();
        waitFor("the restore", () -> "Purchases Restored".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(FeatureHelper.getInstance().isProEnabled());
        // A Play purchase the server did not know is recorded there.
        assertEquals(TOKEN, purchasesOnServer().get(0).getAsJsonObject().get("purchaseToken").getAsString());
    }

    @Test
    public void proIsDecidedByTheServersPurchasesAndTheBillingInventory() throws Exception {
        StartApp.launch();
        // Posts accumulate on the server, so each check below sees every purchase posted before
        // it. Only the third post pairs PRO_ALL with the token that PaidBilling would report.
        postPurchase("PRO_ALL", "short");
        assertFalse("a bad token is no purchase", proStatusFromServer());

        postPurchase("PRO_PACKAGE", TOKEN);
        assertFalse("this app's package needs the Play purchase too", proStatusFromServer());

        postPurchase("PRO_ALL", TOKEN);
        assertTrue("all-access counts on its own", proStatusFromServer());
    }

    @Test
    public void saleAndComingSoonScreensDoWhatTheirCallersExpect() throws Exception {
        StartApp.launch();
        waitFor("the billing prices", () -> F7Manager.PurchaseHelper.getSubscriptionPrice(
                com.obtenex.suspension_trainer.helper.PurchaseHelper.Subscription.PRO_SALE) != null);
        Activity sale = Robolectric.buildActivity(ProUpgradeSaleActivity.class).setup().get();
        // The sale screen must show exactly the price billing reported for PRO_SALE.
        assertEquals(F7Manager.PurchaseHelper.getSubscriptionPrice(com.obtenex.suspension_trainer.helper.PurchaseHelper.Subscription.PRO_SALE),
                ((TextView) sale.findViewById(R.id.subscription_price_sale)).getText().toString());
        sale.findViewById(R.id.subscription_button_sale).performClick();
        waitFor("the purchase flow", () -> true);
        assertFalse(FeatureHelper.getInstance().isProEnabled());

        Activity comingSoon = Robolectric.buildActivity(ComingSoonActivity.class).setup().get();
        assertEquals(comingSoon.getString(R.string.coming_soon_title),
                ((TextView) comingSoon.findViewById(R.id.txt_toolbar_simple)).getText().toString());
    }

    @Test
    public void analyticsLogScreenListsWhatWasLogged() throws Exception {
        StartApp.launch();
        int logged = F7Manager.AnalyticsHelper.getLogs().size();
        // A launch has to log something, or the count comparison below would prove nothing.
        assertTrue(logged > 0);

        Activity logs = Robolectric.buildActivity(AnalyticsLogsActivity.class).setup().get();

        assertEquals(logged, ((android.support.v7.widget.RecyclerView) logs.findViewById(R.id.recycler_analytics_logs_list))
                .getAdapter().getItemCount());
    }

    @Test
    public void noSpaceDialogOpensAppSettingsOrRetries() throws Exception {
        // Robolectric's stats here give the data directory 100 blocks with zero free and zero
        // available, which leads the splash screen to show its no-space dialog.
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100, 0, 0);
        FragmentActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the no-space dialog", () -> noSpaceDialog(splash) != null);
        DialogFragment dialog = noSpaceDialog(splash);

        dialog.getDialog().findViewById(R.id.negative_click).performClick();
        // The negative button leaves for the system application settings screen.
        assertEquals(Settings.ACTION_APPLICATION_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());

        dialog.getDialog().findViewById(R.id.positive_click).performClick();
        // The positive button retries, and the splash screen goes on to load the training program.
        waitFor("the program", () -> F7Manager.TrainingProgramHelper.getTrainingProgram() != null);
    }

    private static DialogFragment noSpaceDialog(FragmentActivity splash) {
        for (Fragment f : splash.getSupportFragmentManager().getFragments()) {
            // The dialog is a child of one of the splash screen's top-level fragments, so each
            // child manager is searched by tag. Null slots in the fragment list are skipped.
            if (f != null && f.getChildFragmentManager().findFragmentByTag("not enough space") != null) {
                return (DialogFragment) f.getChildFragmentManager().findFragmentByTag("not enough space");
            }
        }
        // No match yet returns null, which the waitFor above keeps polling on.
        return null;
    }
}
