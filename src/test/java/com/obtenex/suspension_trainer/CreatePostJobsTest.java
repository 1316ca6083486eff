/*
 * Runs the app end to end under Robolectric through post creation and picture cropping, checking
 * afterwards what the local backend stored and what the screens show. Tests start from app launch,
 * sign in through the Facebook SDK (which includes choosing and cropping a picture), and then
 * drive the create-post, profile or crop screens by clicking views. The nested Gallery provider
 * and the MediaScanner shadow act as the device's media store: picture and video write real files
 * and register them there, and pick hands the resulting Uri back to the activity that asked for
 * it. Services the app starts are only recorded; postService pulls the PostService intent, and
 * runPostService runs it and waits until the service stops itself. Results are read back as JSON
 * through lastPost and user, and found on screen through viewWithText.
 */
package com.obtenex.suspension_trainer;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obtenex.start.StartApp;
import com.obtenex.suspension_trainer.activity.CreatePostActivity;
import com.obtenex.suspension_trainer.activity.CropActivity;
import com.obtenex.suspension_trainer.listener.ImageUpdateListener;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.NotificationsAtRegularIntervals;
import com.obtenex.suspension_trainer.service.PostService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating posts (text, image, video) and cropping pictures, from the app's start. */
@Config(shadows = CreatePostJobsTest.MediaScanner.class)
public class CreatePostJobsTest extends AppTestBase {

    /** Items of the create-post media dialog and of the profile picture dialog. */
    private static final int TAKE_PHOTO = 0, VIDEO_FROM_LIBRARY = 1, PICTURE_FROM_LIBRARY = 2, PROFILE_LIBRARY = 1;

    /**
     * Static, so it keeps counting across all tests in the class and each test gets a different
     * ANDROID_ID.
     */
    private static int sDevices;

    /**
     * Each test runs on a new device, in a new process (the backend keeps its users for the whole
     * class, and the app's singleton would outlive the test's storage).
     */
    @Before
    public void newDeviceWithMediaStore() {
        // Clearing the static field by reflection leaves no object from the previous test
        // reachable through it.
        ReflectionHelpers.setStaticField(NotificationsAtRegularIntervals.class, "instance", null);
        // A fixed prefix followed by the counter as 12 hex digits; for example, the third test
        // ends in 000000000003.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, String.format("c7e0%012x", ++sDevices));
        // FILES is static; emptying it makes Uri numbers start at 1 again, which Gallery.file
        // relies on to map each number back to a file.
        Gallery.FILES.clear();
        // One Gallery class serves both the media authority and the documents authority; query
        // tells them apart by the Uri's authority.
        Robolectric.setupContentProvider(Gallery.class, "media");
        Robolectric.setupContentProvider(Gallery.class, Gallery.DOCUMENTS);
    }

    @Test
    public void textPostGoesToTheChosenTopicAndShowsThere() throws Exception {
        Activity topics = openTopics();
        Activity nutrition = openTopic(topics, "Nutrition");
        nutrition.findViewById(R.id.create_post).performClick();
        // The create-post tap went to the sign-in gate, and signIn follows whatever activity that
        // tap started.
        signIn(nutrition, "Dana");
        nutrition.findViewById(R.id.fav_star).performClick();
        // Waits until the favourites saved after the star tap contain a topic ref, before the
        // chooser reads them.
        waitFor("favourite", () -> F7Manager.PrefsHelper.getFavTopicList().contains("/topics/"));
        // The post is started from a topic that is not a favourite, so the chooser opened later
        // must not list it.
        CreatePostActivity create = createPost(openTopic(topics, "Gear Talk")).get();

        type(create, R.id.subject_text, "Protein timing");
        create.findViewById(R.id.add_post_button).performClick();
        // With a subject but no body, the tap must start no PostService; postService returns null
        // when none was recorded.
        assertNull("an empty body is refused", postService());
        type(create, R.id.body_text, "Within an hour after training.");
        create.findViewById(R.id.select_topic).performClick();
        ListView favourites = waitForFavourites(create);
        assertNull(viewWithText(favourites, "Gear Talk"));
        // Closing the chooser without picking must keep what was already typed.
        create.findViewById(R.id.close_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Protein timing", text(create, R.id.subject_text));
        create.findViewById(R.id.select_topic).performClick();
        viewWithText(waitForFavourites(create), "Nutrition").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Nutrition", text(create, R.id.topic_name));
        assertEquals("Within an hour after training.", text(create, R.id.body_text));
        create.findViewById(R.id.add_post_button).performClick();
        // postService consumes the recorded start, so each tap's intent can be fetched only once.
        runPostService(postService());

        assertEquals("Upload complete", notification());
        JsonObject post = lastPost("to102");
        assertEquals("Protein timing", post.get("subject").getAsString());
        // A text-only post carries neither an image ref nor a video id.
        assertFalse(post.has("imageRef") || post.has("youTubeVideoId"));
        // A fresh instance built from the same intent shows only what it loads again, so the post
        // has to come back from the server.
        Activity reopened = reopen(nutrition);
        waitFor("the post in its topic", () -> viewWithText(reopened.getWindow().getDecorView(), "Protein timing") != null);
    }

    @Test
    public void aPhotoWithNoPictureFolderIsNotTaken() throws Exception {
        Activity posts = openTopic(openTopics(), "Gear Talk");
        posts.findViewById(R.id.create_post).performClick();
        signIn(posts, "Ann");
        CreatePostActivity create = createPost(posts).get();
        blockPhotoFolder();
        // Drops activities started during sign-in, so the final check sees only what the photo
        // item starts.
        shadowOf(create).clearNextStartedActivities();
        create.findViewById(R.id.post_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(TAKE_PHOTO);

        assertEquals("Unable to create the photo file.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(create).getNextStartedActivity());
    }

    @Test
    public void imagePostUploadsTheSquareCropAndShowsIt() throws Exception {
        Activity posts = openTopic(openTopics(), "Gear Talk");
        posts.findViewById(R.id.create_post).performClick();
        signIn(posts, "Eli");
        ActivityController<CreatePostActivity> editor = createPost(posts);
        CreatePostActivity create = editor.get();
        create.findViewById(R.id.post_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(PICTURE_FROM_LIBRARY);
        // A document Uri: query gives only a document id with no file path, so the picture can be
        // read only as a stream.
        pick(create, Gallery.add(picture("bar.png"), Gallery.DOCUMENT));
        // The editor is paused while the crop screen is in front and resumed afterwards, matching
        // the lifecycle of one activity covering another.
        editor.pause();
        // With no caller, crop only clicks, waits and returns; it does not deliver the result to
        // the editor.
        crop(next(create), null);
        editor.resume();

        ImageView preview = (ImageView) create.findViewById(R.id.cam);
        // The 640x480 picture cropped to a square on its shorter side gives 480x480.
        assertEquals(480, preview.getDrawable().getIntrinsicWidth());
        assertEquals(480, preview.getDrawable().getIntrinsicHeight());
        type(create, R.id.body_text, "New bar at the gym.");
        create.findViewById(R.id.add_post_button).performClick();
        // The service may start only after background work that the tap begins, so this polls
        // instead of reading once.
        Intent service = waitForPostService();
        runPostService(service);

        JsonObject post = lastPost("to104");
        String imageRef = post.get("imageRef").getAsString();
        // The ref handed to the service must be exactly the one the server stored with the post.
        assertEquals(service.getStringExtra("imageRef"), imageRef);
        Bitmap stored = BitmapFactory.decodeStream(new URL(imageRef).openStream());
        assertEquals(480, stored.getWidth());
        assertEquals(480, stored.getHeight());
        Activity reopened = reopen(posts);
        waitFor("the post's image", () -> {
            View row = viewWithText(reopened.getWindow().getDecorView(), "New bar at the gym.");
            return row != null && ((ImageView) row.findViewById(R.id.post_image)).getDrawable() != null;
        });
    }

    @Test
    public void videoPostUploadsToYouTubeAndPostsTheVideoWithTheText() throws Exception {
        Activity posts = openTopic(openTopics(), "Progress & Wins");
        posts.findViewById(R.id.create_post).performClick();
        signIn(posts, "Fay");
        CreatePostActivity create = createPost(posts).get();
        create.findViewById(R.id.post_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(VIDEO_FROM_LIBRARY);
        Uri video = video("rows.mp4");
        pick(create, video);
        // Gives the main looper two simulated seconds to load the thumbnail of the picked video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull("video thumbnail", ((ImageView) create.findViewById(R.id.cam)).getDrawable());
        type(create, R.id.subject_text, "Rows");
        type(create, R.id.body_text, "Form check please.");
        create.findViewById(R.id.add_post_button).performClick();
        Intent service = postService();
        // The video itself goes to the service as the intent's data.
        assertEquals(video, service.getData());
        runPostService(service);

        JsonObject post = lastPost("to103");
        assertEquals("Rows", post.get("subject").getAsString());
        assertEquals("Form check please.", post.get("body").getAsString());
        assertFalse(post.has("imageRef"));
        String videoId = post.get("youTubeVideoId").getAsString();
        // The thumbnail URL is built from the app's string resource and the video id; a decodable
        // image proves the backend knows that id.
        assertNotNull("the stand-in knows the upload", BitmapFactory.decodeStream(
                new URL(create.getString(R.string.youtube_thumbnail_url, videoId)).openStream()));
        Activity reopened = reopen(posts);
        waitFor("the video's thumbnail", () -> {
            View row = viewWithText(reopened.getWindow().getDecorView(), "Form check please.");
            // A video row needs both a visible play icon and a loaded thumbnail.
            return row != null && row.findViewById(R.id.play_icon).isShown()
                    && ((ImageView) row.findViewById(R.id.post_image)).getDrawable() != null;
        });
    }

    @Test
    public void aRemovedVideoIsNotPostedWithTheText() throws Exception {
        Activity posts = openTopic(openTopics(), "Progress & Wins");
        posts.findViewById(R.id.create_post).performClick();
        signIn(posts, "Hal");
        CreatePostActivity create = createPost(posts).get();
        create.findViewById(R.id.post_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(VIDEO_FROM_LIBRARY);
        pick(create, video("rows.mp4"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Removing the picked video must leave the intent with no data.
        create.findViewById(R.id.remove_pic).performClick();
        type(create, R.id.body_text, "No video after all.");
        create.findViewById(R.id.add_post_button).performClick();
        Intent service = postService();
        assertNull("no video upload", service.getData());
        runPostService(service);

        JsonObject post = lastPost("to103");
        assertEquals("No video after all.", post.get("body").getAsString());
        assertFalse(post.has("youTubeVideoId"));
    }

    @Test
    public void cropHandsTheImageBackToSignInAndToTheProfile() throws Exception {
        Activity home = StartApp.launch();
        home.findViewById(R.id.nav_bar_profile).performClick();
        signIn(home, "Gus");
        String userRef = F7Manager.PrefsHelper.getUserRef();
        String signInPicture = user(userRef).get("profileImageRef").getAsString();
        // The picture cropped during sign-in is the 640x480 photo cut to 480x480.
        assertEquals(480, BitmapFactory.decodeStream(new URL(signInPicture).openStream()).getHeight());

        // Now that the user is signed in, the same tap opens the profile screen instead of the
        // gate.
        home.findViewById(R.id.nav_bar_profile).performClick();
        Activity profile = next(home);
        // A click listener on the picture marks the profile screen as ready to change it.
        waitFor("profile", () -> profile.findViewById(R.id.pic).hasOnClickListeners());
        profile.findViewById(R.id.pic).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(PROFILE_LIBRARY);
        pick(profile, Gallery.add(picture("me.png"), "images"));
        // The crop result carries the ref of the uploaded image, which has to differ from the
        // sign-in picture.
        Intent result = crop(next(profile), profile);
        String uploaded = result.getStringExtra(CropActivity.UPLOADED_IMAGE_REF);
        assertNotEquals(signInPicture, uploaded);
        waitFor("the user's new picture", () -> uploaded.equals(user(userRef).get("profileImageRef").getAsString()));
    }

    @Test
    public void postServicePostsTextImageOrVideoAndNotifiesFailure() throws Exception {
        Activity home = StartApp.launch();
        String topic = "http://127.0.0.1:8765/v1/topics/to105";
        String image = "http://127.0.0.1:8765/v1/images/img9";

        // Calls the upload helpers directly, without the UI; a null image ref means a text-only
        // post.
        F7Manager.UploadHelper.uploadImagePost(home, null, topic, "text body", "text");
        runPostService(postService());
        assertEquals("Upload complete", notification());
        JsonObject text = lastPost("to105");
        assertFalse(text.has("imageRef") || text.has("youTubeVideoId"));

        F7Manager.UploadHelper.uploadImagePost(home, image, topic, "image body", "image");
        runPostService(postService());
        JsonObject withImage = lastPost("to105");
        assertEquals(image, withImage.get("imageRef").getAsString());
        assertFalse(withImage.has("youTubeVideoId"));

        F7Manager.UploadHelper.uploadVideo(home, video("clip.mp4"), topic, "video body", "video");
        runPostService(postService());
        JsonObject withVideo = lastPost("to105");
        assertEquals("video body", withVideo.get("body").getAsString());
        assertTrue(withVideo.get("youTubeVideoId").getAsString().length() > 0);
        assertFalse(withVideo.has("imageRef"));

        // A topic the server does not have makes the service report failure.
        F7Manager.UploadHelper.uploadImagePost(home, null, "http://127.0.0.1:8765/v1/topics/none", "lost", "lost");
        runPostService(postService());
        assertEquals("Upload failed", notification());
    }

    @Test
    public void imageUploadTakesTheRefFromTheLocationHeader() throws Exception {
        File file = picture("up.png");
        String[] refs = new String[2];
        // Both uploads run asynchronously, and the second names a file that does not exist.
        F7Manager.ImageUploadHelper.uploadPostImage(file, uploaded(refs, 0));
        F7Manager.ImageUploadHelper.uploadPostImage(new File(file.getParent(), "missing.png"), uploaded(refs, 1));
        waitFor("both uploads", () -> refs[0] != null && refs[1] != null);

        assertTrue(refs[0].startsWith("http://127.0.0.1:8765/v1/images/"));
        try (InputStream in = new URL(refs[0]).openStream()) {
            // The image served at the ref has the same bytes as the uploaded file.
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
        assertEquals("a failed upload hands back no ref", "null", refs[1]);
    }

    private static ImageUpdateListener uploaded(String[] refs, int index) {
        return new ImageUpdateListener() {
            @Override
            public void onImageSaved() {
            }

            @Override
            public void onImageUploaded(String ref) {
                // String.valueOf turns a null ref into "null", so a failed upload still fills its
                // slot and the wait ends.
                refs[index] = String.valueOf(ref);
            }

            @Override
            public void onImageFailed(String message, Exception e) {
            }
        };
    }

    // ---- the user's steps ----

    private static Activity openTopics() throws Exception {
        Activity home = StartApp.launch();
        home.findViewById(R.id.nav_bar_topics).performClick();
        return next(home);
    }

    private static Activity openTopic(Activity topics, String name) throws Exception {
        // Topics load asynchronously, so the row is clicked only once it is shown.
        waitFor("topic " + name, () -> viewWithText(topics.getWindow().getDecorView(), name) != null);
        viewWithText(topics.getWindow().getDecorView(), name).performClick();
        return next(topics);
    }

    private static Activity reopen(Activity activity) {
        // Builds a new instance of the same class from the same intent, so it reloads everything.
        return Robolectric.buildActivity(activity.getClass(), activity.getIntent()).setup().get();
    }

    /** Signs in with Facebook at the gate just tapped, choosing and cropping a new picture. */
    private static void signIn(Activity gate, String name) throws Exception {
        // The sign-in activity is the one the gate's last tap started.
        Activity signIn = next(gate);
        // The account id is derived from the name, so calls with the same name give the same
        // account; its picture URL points at the backend.
        FacebookSdk.setAccount("10" + name.hashCode(), name, "Reyes", name + "@example.com", "04/12/1990", "http://127.0.0.1:8765/v1/images/" + name);
        signIn.findViewById(R.id.facebook_button).performClick();
        // The picture step's button appears only after the Facebook sign-in completes.
        waitFor("picture step", () -> signIn.findViewById(R.id.change_button) != null);
        signIn.findViewById(R.id.change_button).performClick();
        pick(signIn, Gallery.add(picture(name + ".png"), "images"));
        // Passing signIn as the caller delivers the crop result back to the sign-in screen.
        crop(next(signIn), signIn);
        signIn.findViewById(R.id.keep_button).performClick();
        // Sign-in is complete once the sign-in activity finishes itself.
        waitFor("signed in", signIn::isFinishing);
    }

    private static ActivityController<CreatePostActivity> createPost(Activity posts) {
        posts.findViewById(R.id.create_post).performClick();
        // Builds the activity that the create_post tap just started; if the user were not signed
        // in, that would be the gate instead.
        return Robolectric.buildActivity(CreatePostActivity.class, shadowOf(posts).getNextStartedActivity()).setup();
    }

    /** Answers the picker the activity started last with the item, as the gallery does. */
    private static void pick(Activity activity, Uri item) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // receiveResult matches the intent that was started for result, so the activity's
        // onActivityResult receives the chosen Uri with that request's code.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(item));
    }

    /** Crops in CropActivity; its result goes back to the caller that asked for one. */
    private static Intent crop(Activity crop, Activity caller) throws Exception {
        crop.findViewById(R.id.crop_btn).performClick();
        waitFor("crop", crop::isFinishing);
        Intent result = shadowOf(crop).getResultIntent();
        if (caller != null) {
            assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
            // The crop screen's own intent is the one the caller started for result, so the result
            // reaches the caller's matching request.
            shadowOf(caller).receiveResult(crop.getIntent(), Activity.RESULT_OK, result);
        }
        return result;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ListView waitForFavourites(Activity create) throws Exception {
        // Waits until the list exists and at least one row has been laid out.
        waitFor("favourite topics", () -> create.findViewById(R.id.topic_list_view) != null
                && ((ListView) create.findViewById(R.id.topic_list_view)).getChildCount() > 0);
        return (ListView) create.findViewById(R.id.topic_list_view);
    }

    // ---- the device: services, notifications, media ----

    private static Intent sStarted;

    private static Intent postService() {
        // Drains the service starts recorded so far; non-PostService intents that come before a
        // PostService one are dropped, and null means none is left.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(PostService.class.getName())) {
                return started;
            }
        }
        return null;
    }

    private static Intent waitForPostService() throws Exception {
        // A static field, because the lambda cannot assign a local variable.
        waitFor("PostService started", () -> (sStarted = postService()) != null);
        return sStarted;
    }

    /** Starts the service as Android does: its work runs on the service's own worker thread. */
    private static void runPostService(Intent intent) throws Exception {
        // The controller only runs create(); onStartCommand is then called directly with the
        // intent, and the wait polls until the service has stopped itself.
        PostService service = Robolectric.buildIntentService(PostService.class, intent).create().get();
        service.onStartCommand(intent, 0, 1);
        waitFor("PostService done", () -> shadowOf(service).isStoppedBySelf());
    }

    private static String notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // The content text of the most recent notification; with none posted, get throws
        // IndexOutOfBoundsException.
        return shadowOf(shown.get(shown.size() - 1)).getContentText().toString();
    }

    /** A 640x480 photo in the device's pictures. */
    private static File picture(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The directory may not exist in a fresh test's storage.
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        // A solid colour saved losslessly as PNG, so its bytes and size are predictable.
        bitmap.eraseColor(Color.rgb(200, 80, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Uri video(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        File file = new File(dir, name);
        byte[] bytes = new byte[300000];
        // The fixed seed 7 gives the same 300000 bytes on every run; the file is registered under
        // the video kind.
        new Random(7).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        return Gallery.add(file, "video");
    }

    // ---- the server ----

    private static JsonElement get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole response and parses it as JSON from UTF-8.
            return JsonParser.parseString(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    private static JsonObject user(String userRef) throws Exception {
        return get(userRef).getAsJsonObject();
    }

    /** The newest post of a topic, as the server stored it. */
    private static JsonObject lastPost(String topicId) throws Exception {
        JsonObject posts = get("http://127.0.0.1:8765/v1/topics/" + topicId + "/posts/").getAsJsonObject();
        // Takes element 0, so this relies on the server listing the newest post first.
        return posts.getAsJsonArray("elements").get(0).getAsJsonObject();
    }

    /** The list row (or the view) showing the text. */
    private static View viewWithText(View view, String text) {
        // Only a shown TextView whose text is exactly equal can match. The search climbs to the
        // child of the nearest ListView ancestor and returns that row; with no ListView ancestor
        // it returns the TextView itself.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            View row = view;
            while (row.getParent() instanceof View && !(row.getParent() instanceof ListView)) {
                row = (View) row.getParent();
            }
            return row.getParent() instanceof ListView ? row : view;
        }
        // Depth-first over the children, where the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The device's media store: the files it knows by id, with their paths (the DATA column). */
    public static class Gallery extends ContentProvider {
        /**
         * A Uri's number is its index here plus 1. The MediaScanner shadow's threads can also
         * reach it, so add and file are synchronized.
         */
        static final List<File> FILES = new ArrayList<>();
        /** A document picked through the system's picker: it has no file path (DATA) to give. */
        static final String DOCUMENT = "document", DOCUMENTS = "com.android.providers.media.documents";

        static synchronized Uri add(File file, String kind) {
            FILES.add(file);
            Uri uri = Uri.parse(kind.equals(DOCUMENT) ? "content://" + DOCUMENTS + "/document/" + FILES.size()
                    : "content://media/external/" + kind + "/media/" + FILES.size());
            // Lets openInputStream on the resolver read the real file for this Uri.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            return uri;
        }

        static synchronized File file(Uri uri) {
            // Both Uri forms end in the number, so the same lookup works for both; an unknown
            // number throws IndexOutOfBoundsException.
            return FILES.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            boolean document = DOCUMENTS.equals(uri.getAuthority());
            // Always a single row: the document id for the documents authority, the file path in
            // the DATA column otherwise.
            MatrixCursor cursor = new MatrixCursor(new String[] {document ? "document_id" : MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[] {document ? uri.getLastPathSegment() : file(uri).getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Always opened read-only, whatever mode is asked for.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }

    /** The device's media scanner: adds a scanned file to the media store, reports its Uri later. */
    @Implements(MediaScannerConnection.class)
    public static class MediaScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                // Each scanned path is registered under images, whatever its type.
                Uri uri = Gallery.add(new File(path), "images");
                if (callback != null) {
                    // The callback runs later, on a new thread, rather than inside scanFile.
                    new Thread(() -> callback.onScanCompleted(path, uri)).start();
                }
            }
        }
    }
}
