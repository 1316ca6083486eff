/*
 * Drives the app under Robolectric from launch through sign-in and the profile screens, and checks
 * each outcome both on screen and on the backend over HTTP. Before each test, newDevice gives the
 * device a fresh ANDROID_ID and clears the notifications singleton; after it, settle lets leftover
 * background work finish. signInFromProfileTab records the home activity and its sign-in intent,
 * and backHome later uses both to return the sign-in result to Home. The facebook helper and
 * Plus.setAccount set up the social account before the button is tapped, and keepPicture waits for
 * the picture step before finishing sign-in. newUser, post, get and send seed and read server data
 * the way other devices would.
 */
package com.obtenex.suspension_trainer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.Plus;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obtenex.start.StartApp;
import com.obtenex.suspension_trainer.activity.CreatePostActivity;
import com.obtenex.suspension_trainer.activity.ProfileActivity;
import com.obtenex.suspension_trainer.activity.SignInActivity;
import com.obtenex.suspension_trainer.activity.WebBrowserActivity;
import com.obtenex.suspension_trainer.fragment.SignInFragment;
import com.obtenex.suspension_trainer.fragment.SignInProfilePicFragment;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.NotificationsAtRegularIntervals;
import com.velvotor.webservice.dto.TopicDto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in (Facebook and Google+ stand-ins, from the profile tab and from the social gates) and
 * the own and other users' profile pages, from the app's start against the backend stand-in.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SignInProfileJobsTest.DeviceMediaScanner.class)
public class SignInProfileJobsTest extends AppTestBase {

    /**
     * Base of every backend request and of the image refs seeded here, so refs read back from the
     * server can be compared with strings built from it.
     */
    private static final String API = "http://127.0.0.1:8765";

    /** The device's media scanner: indexes the file and answers from its own thread. */
    @Implements(MediaScannerConnection.class)
    public static class DeviceMediaScanner {
        /**
         * Replaces MediaScannerConnection.scanFile so a scan always completes and reports back.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       final MediaScannerConnection.OnScanCompletedListener callback) {
            // Only paths[0] is reported; any further paths and the MIME types are ignored.
            final String path = paths[0];
            // The callback runs on a new thread rather than the caller's, so the app receives the
            // completion off the main thread.
            new Thread(() -> callback.onScanCompleted(path, Uri.fromFile(new File(path)))).start();
        }
    }

    /**
     * Set by signInFromProfileTab and stays null until then; backHome and the cancel test deliver
     * the sign-in result to this activity.
     */
    private Activity mHome;
    /**
     * The intent Home used to start sign-in; receiveResult needs this exact intent to route the
     * result back to Home.
     */
    private Intent mSignInIntent;

    /** Each test runs on a device of its own, in a new process, against the class's backend. */
    @Before
    public void newDevice() throws Exception {
        // OR-ing in Long.MIN_VALUE sets the top bit, so toHexString always returns 16 digits; for
        // example nextLong 0x1 becomes "8000000000000001".
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                Long.toHexString(new Random().nextLong() | Long.MIN_VALUE));
        // The static "instance" field is cleared by reflection so the notifications object is
        // rebuilt for this test's application instead of carrying over from the previous test.
        Field notifications = NotificationsAtRegularIntervals.class.getDeclaredField("instance");
        notifications.setAccessible(true);
        notifications.set(null, null);
    }

    /** Lets the background work the last screens started finish on this test's device. */
    @After
    public void settle() throws Exception {
        // Ten rounds of idle plus a 50 ms sleep, about half a second, let background threads
        // finish and the main looper run the work they post back.
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(50);
        }
    }

    // ---- jobs ----

    @Test
    public void facebookSignInFromTheProfileTabWithACroppedPictureOpensTheProfile() throws Exception {
        FragmentActivity signIn = signInFromProfileTab();
        // Read before sign-in: the server user created for this device must keep this ref when the
        // Facebook data is saved to it.
        String deviceUserRef = F7Manager.PrefsHelper.getUserRef();
        facebook(signIn, "Ann", "ann@example.com");
        // A new email has no server user yet, so sign-in goes on to the profile picture step.
        awaitPictureStep(signIn);

        // Another picture from the gallery, cropped, instead of the Facebook one.
        signIn.findViewById(R.id.change_button).performClick();
        // change_button starts a gallery pick, which the test answers with a 300x200 photo.
        Intent pick = shadowOf(signIn).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(signIn).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("gallery.png"))));
        crop(signIn);
        keepPicture(signIn);

        // The toast joins the Facebook first name with the last name "Lee" that the facebook
        // helper always uses.
        assertEquals("Signing in as Ann Lee", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        JsonObject user = userWithEmail("ann@example.com");
        assertEquals(deviceUserRef, user.get("selfRef").getAsString());
        assertEquals("Ann", user.get("firstName").getAsString());
        // The Facebook birthday, given month/day/year, is stored on the server in year-month-day
        // order.
        assertEquals("1990-04-21", user.get("birthDate").getAsString());
        // The 300x200 gallery photo comes back as 200x200, a square whose side is the shorter
        // edge.
        assertSquarePng(user.get("profileImageRef").getAsString());

        // After a successful sign-in, Home opens the profile screen.
        Activity profile = backHome(signIn);
        assertTrue(profile instanceof ProfileActivity);
        assertEquals("Ann Lee", text(profile, R.id.user_name));
    }

    @Test
    public void facebookCancelOrMissingEmailKeepsTheScreenAndBackLeavesIt() throws Exception {
        final FragmentActivity signIn = signInFromProfileTab();
        // An account with every field null counts as a cancelled login, so the sign-in screen
        // stays open.
        FacebookSdk.setAccount(null, null, null, null, null, null);
        signIn.findViewById(R.id.facebook_button).performClick();
        idle();
        assertFalse(signIn.isFinishing());

        // This account has a name but no email, which the app rejects with an error toast.
        FacebookSdk.setAccount("fb-x", "X", "Y", null, null, API + "/v1/images/x");
        signIn.findViewById(R.id.facebook_button).performClick();
        waitFor("the error", () -> "Unable to retrieve user data.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, signIn.findViewById(R.id.progress_bar).getVisibility());
        // After the failure the progress bar is hidden and the first sign-in fragment stays in
        // place, so the user can try again.
        assertTrue(signIn.getSupportFragmentManager().findFragmentById(R.id.loading) instanceof SignInFragment);

        // Back finishes sign-in with RESULT_CANCELED; passed to Home, it opens no screen and
        // leaves the social-user flag unset.
        signIn.onBackPressed();
        assertTrue(signIn.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(signIn).getResultCode());
        shadowOf(mHome).receiveResult(mSignInIntent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(mHome).getNextStartedActivity());
        assertFalse(F7Manager.PrefsHelper.getIsSocialUser());
    }

    @Test
    public void googleSignInAtTheCreatePostGateThenCreatePostOpens() throws Exception {
        Activity topics = topics(StartApp.launch());
        ((ListView) topics.findViewById(R.id.topic_list_view)).getChildAt(0).performClick();
        // Tapping the first topic opens its posts screen.
        Activity topicPosts = next(topics);
        topicPosts.findViewById(R.id.create_post).performClick();
        // A guest tapping create_post is sent to sign-in instead of the create-post screen.
        final FragmentActivity signIn = (FragmentActivity) next(topicPosts);
        Plus.setAccount("bob@example.com", "Bob", "Stone", API + "/v1/images/bob-google");
        signIn.findViewById(R.id.gplus_button).performClick();
        // Google sign-in asks for the accounts permission before it goes on.
        grantAccounts(signIn);
        keepPicture(signIn);

        assertEquals("Signing in as Bob Stone", ShadowToast.getTextOfLatestToast());
        JsonObject user = userWithEmail("bob@example.com");
        assertEquals("Stone", user.get("lastName").getAsString());
        // The kept Google picture is uploaded to the server's images, so the stored ref differs
        // from the Google picture URL.
        assertTrue(user.get("profileImageRef").getAsString().startsWith(API + "/v1/images/img"));
        // Once signed in, the same button opens CreatePostActivity directly.
        topicPosts.findViewById(R.id.create_post).performClick();
        assertEquals(CreatePostActivity.class.getName(), shadowOf(topicPosts).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestsTappingLikeCommentOrFavouriteSignInAndThenTheCommentIsSent() throws Exception {
        Activity topics = topics(StartApp.launch());
        // Seeds a post by another user so the topic's post list has a row to like and open.
        String postRef = post(newUser("Cara", "Diaz", "cara@example.com"), firstTopicRef(topics));
        ((ListView) topics.findViewById(R.id.topic_list_view)).getChildAt(0).findViewById(R.id.fav_star).performClick();
        // Each social action a guest tries (topic star, topic-screen star, post like) starts
        // sign-in instead.
        assertSignIn(topics);
        Activity topicPosts = firstTopic(topics);
        topicPosts.findViewById(R.id.fav_star).performClick();
        assertSignIn(topicPosts);
        ExpandableListView posts = (ExpandableListView) topicPosts.findViewById(R.id.expandable_post_list);
        posts.getChildAt(0).findViewById(R.id.like_button).performClick();
        assertSignIn(topicPosts);

        posts.performItemClick(posts.getChildAt(0), 0, 0);
        final Activity post = next(topicPosts);
        // The post screen loads its content in the background, so the comment box is used only
        // once the list has rows.
        waitFor("the post", () -> ((ExpandableListView) post.findViewById(R.id.expandable_post_list)).getChildCount() > 0);
        ((TextView) post.findViewById(R.id.new_comment)).setText("Nice ride");
        // The first send only opens sign-in; the typed comment is not posted yet.
        post.findViewById(R.id.send_icon).performClick();
        FragmentActivity signIn = (FragmentActivity) next(post);
        facebook(signIn, "Eve", "eve@example.com");
        keepPicture(signIn);

        // The comment is posted only by this second send, after sign-in.
        post.findViewById(R.id.send_icon).performClick();
        // The server's commentCount shows the comment arrived; the text is then read from the
        // post's comments list.
        waitFor("the comment", () -> get(postRef).get("commentCount").getAsInt() == 1);
        assertEquals("Nice ride", get(postRef + "/comments/").getAsJsonArray("elements").get(0).getAsJsonObject().get("comment").getAsString());
    }

    @Test
    public void ownProfileScrollsItsHeaderAwayAndSavesANewPhotoAndBio() throws Exception {
        // ownProfile signs in as an existing user, so the profile shows the seeded last name
        // "Lee".
        final Activity profile = ownProfile("Flo", "flo@example.com");
        assertEquals("Flo Lee", text(profile, R.id.user_name));
        // A user's own profile has a Notifications tab and a Posts tab; another user's profile
        // shows only Posts.
        assertEquals(Arrays.asList("Notifications", "Posts"), texts(profile.findViewById(R.id.tabs)));
        View layout = profile.findViewById(R.id.scrollable_layout);
        // Dragging upward from y=600 to y=300 scrolls the layout so the header moves off the top.
        drag(layout, 600, 300);
        assertTrue(layout.getScrollY() > 0);

        // Choose from Library: a photo from the gallery, cropped and uploaded.
        profile.findViewById(R.id.pic).performClick();
        // The photo menu lists Take Photo first and the library second.
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Take Photo", shadowOf(choice).getItems()[0]);
        shadowOf(choice).clickOnItem(1);
        Intent library = shadowOf(profile).getNextStartedActivity();
        // Item 1 opens a chooser; its answer goes through the crop screen before upload.
        assertEquals(Intent.ACTION_CHOOSER, library.getAction());
        shadowOf(profile).receiveResult(library, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("library.png"))));
        crop(profile);
        // The seeded image ref ends with the lowercased first name, so a different ending shows
        // the uploaded photo replaced it.
        waitFor("photo saved", () -> !userWithEmail("flo@example.com").get("profileImageRef").getAsString().endsWith("/flo")
                && "Profile updated.".equals(ShadowToast.getTextOfLatestToast()));
        assertSquarePng(userWithEmail("flo@example.com").get("profileImageRef").getAsString());
        // Cleared so that the next wait can only be met by the toast from the bio save.
        ShadowToast.reset();

        // Tapping the bio makes it editable; tapping the header afterwards commits the edit to the
        // server.
        profile.findViewById(R.id.user_bio).performClick();
        ((TextView) profile.findViewById(R.id.user_bio)).setText("Trains at dawn");
        profile.findViewById(R.id.header).performClick();
        waitFor("bio saved", () -> "Profile updated.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Trains at dawn", userWithEmail("flo@example.com").get("profileBio").getAsString());
    }

    @Test
    public void aPictureThatCannotBeReadLeavesTheProfilePhoto() throws Exception {
        Activity profile = ownProfile("Ivy", "ivy@example.com");
        profile.findViewById(R.id.pic).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent library = shadowOf(profile).getNextStartedActivity();
        // This file is never written, so the picture cannot be read.
        File gone = new File(Environment.getExternalStorageDirectory(), "gone.png");
        shadowOf(profile).receiveResult(library, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
        // Peeked, not consumed, so next() can still start the crop screen, and the request can
        // later route the crop result back.
        Intent request = shadowOf(profile).peekNextStartedActivity();
        Activity crop = next(profile);
        crop.findViewById(R.id.crop_btn).performClick();
        // settle runs between the steps so the crop's background work can finish before the result
        // is handed back.
        settle();
        shadowOf(profile).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        settle();

        // Both the local pref and the server keep the seeded picture ref, so an unreadable picture
        // changes nothing.
        assertEquals(API + "/v1/images/ivy", F7Manager.PrefsHelper.getUserPicRef());
        assertEquals(API + "/v1/images/ivy", userWithEmail("ivy@example.com").get("profileImageRef").getAsString());
    }

    @Test
    public void aPhotoWithNoPictureFolderIsNotTaken() throws Exception {
        Activity profile = ownProfile("Joy", "joy@example.com");
        // blockPhotoFolder prevents the photo file from being created, so Take Photo fails before
        // any camera intent is started.
        blockPhotoFolder();
        profile.findViewById(R.id.pic).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        // The toast shows the failure, and no activity is started.
        assertEquals("Unable to create the photo file.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void anotherUsersProfileFromAPostAuthorIsReadOnlyWithOnlyTheirPosts() throws Exception {
        Activity topics = topics(StartApp.launch());
        // Two users post in the same topic; the later post, by the second user, heads the list.
        post(newUser("Dan", "Ode", "dan@example.com"), firstTopicRef(topics));
        post(newUser("Cara", "Diaz", "cara@example.com"), firstTopicRef(topics));
        Activity topicPosts = firstTopic(topics);

        // Newest first: Cara's post.
        ((ExpandableListView) topicPosts.findViewById(R.id.expandable_post_list)).getChildAt(0).findViewById(R.id.name_and_category).performClick();
        final Activity profile = next(topicPosts);
        waitFor("Cara's profile", () -> "Cara Diaz".equals(text(profile, R.id.user_name)));
        assertEquals("Rides daily", text(profile, R.id.user_bio));
        // The bio on another user's profile cannot be edited.
        assertFalse(profile.findViewById(R.id.user_bio).isEnabled());
        assertEquals(Arrays.asList("Posts"), texts(profile.findViewById(R.id.tabs)));
        final ExpandableListView theirPosts = (ExpandableListView) profile.findViewById(R.id.expandable_post_list);
        waitFor("their posts", () -> theirPosts.getExpandableListAdapter() != null);
        // One group means the profile lists only this author's post, not the other user's post in
        // the same topic.
        assertEquals(1, theirPosts.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void theEulaLinkOpensTheInAppBrowser() throws Exception {
        FragmentActivity signIn = signInFromProfileTab();
        signIn.findViewById(R.id.terms_and_conditions).performClick();
        Activity browser = next(signIn);
        assertTrue(browser instanceof WebBrowserActivity);
        // The EULA link loads the URL from the app's eula_url string in the in-app browser's
        // WebView.
        assertEquals(signIn.getString(R.string.eula_url),
                shadowOf((WebView) browser.findViewById(R.id.webview_web_browser)).getLastLoadedUrl());
    }

    // ---- rules ----

    @Test
    public void aUserFoundByEmailBecomesTheSignedInUserWithItsFavouriteTopics() throws Exception {
        // The server already has a user with this email before the device signs in.
        JsonObject gil = newUser("Gil", "Lee", "gil@example.com");
        FragmentActivity signIn = signInFromProfileTab();
        String deviceUserRef = F7Manager.PrefsHelper.getUserRef();
        facebook(signIn, "Gil", "gil@example.com");
        // A known email skips the picture step, so sign-in finishes without a keep tap.
        waitFor("sign-in", signIn::isFinishing);

        assertTrue(ShadowToast.showedToast("Welcome back, Gil Lee"));
        String gilRef = gil.get("selfRef").getAsString();
        // The device switches to the existing user's ref and drops the ref it had before sign-in.
        assertEquals(gilRef, F7Manager.PrefsHelper.getUserRef());
        assertTrue(F7Manager.PrefsHelper.getIsSocialUser());
        // Favourite topics come from the found user's server record.
        assertTrue(F7Manager.PrefsHelper.getFavTopicList().contains(API + "/v1/topics/to102"));
        // The existing user's server picture is kept, not replaced by the Facebook one.
        assertEquals(API + "/v1/images/gil", get(gilRef).get("profileImageRef").getAsString());
        assertNotEquals(gilRef, deviceUserRef);

        // The profile saves to the signed-in user, not to the device's first user.
        Activity profile = backHome(signIn);
        profile.findViewById(R.id.user_bio).performClick();
        ((TextView) profile.findViewById(R.id.user_bio)).setText("Coach");
        profile.findViewById(R.id.header).performClick();
        // The bio is saved to the found user's record, while the device's earlier user gets no
        // profileBio.
        waitFor("bio saved", () -> "Coach".equals(get(gilRef).get("profileBio").getAsString()));
        assertFalse(get(deviceUserRef).has("profileBio"));
    }

    @Test
    public void googleResolutionUsesARequestCodeTheSupportLibraryAccepts() throws Exception {
        final FragmentActivity signIn = signInFromProfileTab();
        // The sign-in screen's current fragment sits in the R.id.loading container.
        SignInFragment fragment = (SignInFragment) signIn.getSupportFragmentManager().findFragmentById(R.id.loading);
        // Play services on a device with accounts: sign-in required, with the account chooser.
        PendingIntent chooser = PendingIntent.getActivity(signIn, 0, new Intent("com.google.android.gms.accounts"), 0);
        // SIGN_IN_REQUIRED with a PendingIntent makes the fragment start the resolution through
        // the activity.
        fragment.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, chooser));
        ShadowActivity.IntentSenderRequest resolution = shadowOf(signIn).getLastIntentSenderRequest();
        // FragmentActivity only accepts request codes that fit in 16 bits, so the resolution must
        // use RC_SIGN_IN as it is.
        assertEquals(SignInFragment.RC_SIGN_IN, resolution.requestCode);

        Plus.setAccount("hal@example.com", "Hal", "Stone", API + "/v1/images/hal-google");
        // Returning RESULT_OK with that code resumes Google sign-in, which then asks for the
        // accounts permission.
        shadowOf(signIn).callOnActivityResult(resolution.requestCode, Activity.RESULT_OK, null);
        grantAccounts(signIn);
        awaitPictureStep(signIn);
    }

    // ---- helpers ----

    private FragmentActivity signInFromProfileTab() throws Exception {
        // A fresh launch, so each sign-in starts from a signed-out Home.
        mHome = StartApp.launch();
        // While signed out, the profile tab starts sign-in rather than the profile screen.
        mHome.findViewById(R.id.nav_bar_profile).performClick();
        // peek leaves the intent queued for next() and keeps it for backHome and receiveResult.
        mSignInIntent = shadowOf(mHome).peekNextStartedActivity();
        return (FragmentActivity) next(mHome);
    }

    /** Hands the sign-in's result to Home and returns the screen Home opens on it. */
    private Activity backHome(Activity signIn) throws Exception {
        // Only the result code is passed; Home decides from it which screen to open.
        shadowOf(mHome).receiveResult(mSignInIntent, shadowOf(signIn).getResultCode(), null);
        return next(mHome);
    }

    /** A user the server knows, signed in with Facebook from the profile tab: their profile. */
    private Activity ownProfile(String first, String email) throws Exception {
        // Seeded with last name "Lee", which matches the facebook helper's fixed last name.
        newUser(first, "Lee", email);
        FragmentActivity signIn = signInFromProfileTab();
        facebook(signIn, first, email);
        // A known user skips the picture step, so only the finish is awaited.
        waitFor("sign-in", signIn::isFinishing);
        return backHome(signIn);
    }

    private static Activity topics(Activity home) throws Exception {
        home.findViewById(R.id.nav_bar_topics).performClick();
        final Activity topics = next(home);
        // Topics load from the server in the background, so this waits until the list has rows.
        waitFor("topics", () -> ((ListView) topics.findViewById(R.id.topic_list_view)).getChildCount() > 0);
        return topics;
    }

    private static String firstTopicRef(Activity topics) {
        // Read from the adapter, so the ref comes from the loaded TopicDto rather than from any
        // view.
        return ((TopicDto) ((ListView) topics.findViewById(R.id.topic_list_view)).getAdapter().getItem(0)).getSelfRef();
    }

    /** Opens the first topic's posts and waits for them to show. */
    private static Activity firstTopic(Activity topics) throws Exception {
        ((ListView) topics.findViewById(R.id.topic_list_view)).getChildAt(0).performClick();
        Activity topicPosts = next(topics);
        final ExpandableListView posts = (ExpandableListView) topicPosts.findViewById(R.id.expandable_post_list);
        waitFor("topic posts", () -> posts.getChildCount() > 0);
        return topicPosts;
    }

    private static void assertSignIn(Activity from) {
        // Consumes the next started activity, so each check sees only the one started by the tap
        // before it.
        assertEquals(SignInActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static void facebook(FragmentActivity signIn, String firstName, String email) {
        // The Facebook id and picture ref are derived from the first name, and the last name and
        // birthday are fixed, so every Facebook user here is "<first> Lee".
        FacebookSdk.setAccount("fb-" + firstName, firstName, "Lee", email, "04/21/1990", API + "/v1/images/fb-" + firstName);
        signIn.findViewById(R.id.facebook_button).performClick();
    }

    private static void grantAccounts(final FragmentActivity signIn) throws Exception {
        // Sign-in requests the permission in the background, so the request is awaited before it
        // is answered.
        waitFor("accounts permission", () -> shadowOf(signIn).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(signIn).getLastRequestedPermission();
        // Answers with one grant result, matching a request for a single permission.
        signIn.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
    }

    private static void awaitPictureStep(final FragmentActivity signIn) throws Exception {
        // The picture step is recognised by SignInProfilePicFragment taking over the R.id.loading
        // container.
        waitFor("picture step", () -> signIn.getSupportFragmentManager().findFragmentById(R.id.loading) instanceof SignInProfilePicFragment);
    }

    private static void keepPicture(FragmentActivity signIn) throws Exception {
        awaitPictureStep(signIn);
        signIn.findViewById(R.id.keep_button).performClick();
        // Keeping the picture completes sign-in, and the activity then finishes.
        waitFor("sign-in", signIn::isFinishing);
    }

    /** Crops the picture on the crop screen the activity opened and hands the result back. */
    private static void crop(Activity from) throws Exception {
        // Taken before next() starts the crop screen, because receiveResult needs the original
        // request intent.
        Intent request = shadowOf(from).peekNextStartedActivity();
        final Activity crop = next(from);
        crop.findViewById(R.id.crop_btn).performClick();
        // The crop screen sets its result before finishing, so waiting for the finish makes the
        // result available.
        waitFor("crop", crop::isFinishing);
        shadowOf(from).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** A 300x200 photo on the device's storage. */
    private static File photo(String name) throws Exception {
        // Written to external storage so a file Uri to it can be handed back as a pick result.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Creates the storage directory in case it is missing, so the stream can open.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void assertSquarePng(String imageRef) throws Exception {
        // Downloads the image from its ref, so the check applies to the picture the server stored.
        try (InputStream in = new URL(imageRef).openStream()) {
            Bitmap image = BitmapFactory.decodeStream(in);
            assertEquals(200, image.getWidth());
            assertEquals(200, image.getHeight());
        }
    }

    private static void drag(View view, int fromY, int toY) {
        // Every event shares the down time t; event times advance with the distance moved.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // Moves in 50-pixel steps: from 600 to 300 that is 600, 550, …, 300, seven moves, with the
        // finger going up the screen.
        for (int y = fromY; y >= toY; y -= 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + fromY - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The up event is dated one second after the down.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    private static void idle() throws Exception {
        // The condition is already true, so only the work waitFor does around its check takes
        // place.
        waitFor("a moment", () -> true);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Collects, depth-first in child order, the text of every TextView under the view, whether
     * visible or not.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    // ---- the backend, as other devices and people use it ----

    /** A user signed in elsewhere, with a photo, a bio and a favourite topic. */
    private static JsonObject newUser(String first, String last, String email) throws Exception {
        // Written with single quotes, which send turns into double quotes; the image ref ends with
        // the lowercased first name, and every such user has the bio "Rides daily".
        return send("POST", "/v1/users/", "{'firstName':'" + first + "','lastName':'" + last + "','email':'" + email
                + "','profileImageRef':'" + API + "/v1/images/" + first.toLowerCase() + "','profileBio':'Rides daily',"
                + "'favouriteTopicRefs':['" + API + "/v1/topics/to102'],'installations':[],'subscribedActivityTypeRefs':[],"
                + "'eventZones':[{'center':{'address':'Boulder','latitude':40.0,'longitude':-105.2},'radius':{'value':10,'unit':'MILE'}}]}");
    }

    /** Posts as the user in the topic; returns the post's path. */
    private static String post(JsonObject user, String topicRef) throws Exception {
        JsonObject post = send("POST", "/v1/posts/", "{'subject':'Hello','body':'First ride','userRef':'"
                + user.get("selfRef").getAsString() + "','topicRef':'" + topicRef + "'}");
        // Strips the API base so the path can be passed to get, which prefixes it again.
        return post.get("selfRef").getAsString().substring(API.length());
    }

    private static JsonObject userWithEmail(String email) throws Exception {
        // Takes the first user matching the email and fails if there is none.
        JsonArray users = get("/v1/users/?email=" + email).getAsJsonArray("elements");
        return users.get(0).getAsJsonObject();
    }

    private static JsonObject get(String path) throws Exception {
        // Takes a full URL, such as a stored ref, or a path relative to the API base.
        HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path : API + path).openConnection();
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    private static JsonObject send(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(API + path).openConnection();
        c.setRequestMethod(method);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // Every apostrophe becomes a double quote, so values sent through here must not contain
        // apostrophes.
        c.getOutputStream().write(json.replace('\'', '"').getBytes("UTF-8"));
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }
}
