/*
 * Publishes a user post in the background, either as a plain post with an optional image or as a
 * YouTube video post. For a video, it fetches an access token from the app's API with Retrofit,
 * builds a YouTube client on that credential, and uploads the content URI with up to three retries
 * a minute apart. It then polls every minute, for up to twenty minutes, until YouTube reports the
 * video processed, and only then creates the post with the video ID. A plain post is created
 * directly, with start, success or failure notifications shown through ResumableUpload. Each
 * request's inputs are copied into instance fields in onHandleIntent and read by the helper
 * methods.
 */
package com.obtenex.suspension_trainer.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import com.obtenex.suspension_trainer.Auth;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.helper.ResumableUpload;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.FitAccountCred;
import com.obtenex.suspension_trainer.model.NotificationsAtRegularIntervals;
import com.velvotor.webservice.dto.GoogleAPITokenDto;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTube;
import com.google.common.collect.Lists;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;

public class PostService extends IntentService {
    // Authorized user's account name.
    public static final String ACCOUNT_KEY = "accountName";

    private static final String TAG = "PostService";
    // Reattempt to upload the video 3 times (after it was for the first time).
    private static final int MAX_RETRY = 3;

    /**
     * This field and the three after it are overwritten from the extras of each intent.
     * IntentService handles intents one at a time, so a later intent replaces them only after the
     * earlier one finishes.
     */
    private String mTopicRef;

    private String mBodyText;

    private String mSubjectText;

    private String mImageRef;

    private boolean mIsVideoPost;

    // Number of seconds (plus some buffer) is takes YouTube to process a video.
    private static final int PROCESSING_TIMEOUT_SEC = 20 * 60;

    // Polling interval while checking for video processing status.
    private static final int PROCESSING_POLL_INTERVAL_SEC = 60;

    /**
     * Wait between upload attempts, passed to sleepFor as 60,000 ms.
     */
    private static final int UPLOAD_REATTEMPT_DELAY_SEC = 60;

    // Time at which polling for the processing status started.
    private static long mStartTime;

    /**
     * Keys of the intent extras read in onHandleIntent; only IS_VIDEO_POST is public.
     */
    private static String TOPIC_REF = "topicRef";
    private static String BODY_TEXT = "bodyText";
    private static String SUBJECT_TEXT = "subjectText";
    private static String IMAGE_REF = "imageRef";
    public static String IS_VIDEO_POST = "isVideoPost";

    /**
     * Counts failed uploads and is reset to 0 at the start of each upload loop.
     */
    private int mUploadAttemptCount;

    /**
     * The transport and JSON factory are shared by every YouTube client this instance builds.
     */
    final HttpTransport transport = AndroidHttp.newCompatibleTransport();
    final JsonFactory jsonFactory = new GsonFactory();
    /**
     * Built afresh for each video request from the token fetched in onHandleIntent.
     */
    GoogleAccountCredential credential;



    public PostService() {
        super("PostService");
    }

    /**
     * Blocks the worker thread, so intents queued behind this one wait too.
     */
    private static void sleepFor(int millis) throws InterruptedException {
        Log.d(TAG, String.format("Sleeping for [%d] ms ...", millis));
        Thread.sleep(millis);
    }

    /**
     * Compares wall-clock time since startTime against timeoutSec converted to milliseconds.
     */
    private static boolean timeoutExpired(long startTime, int timeoutSec) {
        long currTime = System.currentTimeMillis();
        long millisElapsed = (currTime - startTime);
        // A 1200 s timeout is 1,200,000 ms.
        return millisElapsed >= timeoutSec * 1000;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        mTopicRef = intent.getStringExtra(TOPIC_REF);
        mBodyText = intent.getStringExtra(BODY_TEXT);
        mSubjectText = intent.getStringExtra(SUBJECT_TEXT);
        mImageRef = intent.getStringExtra(IMAGE_REF);
        // Stays null if the token request throws or returns null, and is still passed to
        // usingOAuth2.
        String googleApiToken = null;
        mIsVideoPost = intent.getBooleanExtra(IS_VIDEO_POST, false);
        // The video's content URI, used only on the video path.
        final Uri fileUri = intent.getData();

        if (mIsVideoPost) {
            // Fetch the YouTube access token from the API.

            try {
                RestAdapter restAdapter = new RestAdapter.Builder()
                        .setEndpoint(getString(R.string.api_url))
                        .build();

                ObtenexYouTubeResource youTubeResource = restAdapter.create(ObtenexYouTubeResource.class);
                // Performs a synchronous GET of /v1/youtube_access_token/ on the api_url endpoint.
                GoogleAPITokenDto token = youTubeResource.getToken("youtube_access_token");
                googleApiToken = (token != null) ? token.getAccessToken() : null;
            } catch (Exception e) {
                Log.e(e.toString(), "YTService");
            }


            credential = FitAccountCred.usingOAuth2(
                    getApplicationContext(), Lists.newArrayList(Auth.SCOPES), googleApiToken);

            // Sets the back-off policy the credential applies when it retries its token requests.
            credential.setBackOff(new ExponentialBackOff());

            String APP_NAME = this.getResources().getString(R.string.app_name);

            // The client takes its application name and root URL from string resources.
            YouTube youtube = new YouTube.Builder(transport, jsonFactory, credential)
                    .setApplicationName(APP_NAME)
                    .setRootUrl(getString(R.string.youtube_api_root))
                    .build();

            // An InterruptedException from either sleep ends the upload or polling early, and
            // nothing else is done.
            try  {
                tryUploadAndShowSelectableNotification(fileUri,youtube);
            } catch (InterruptedException e) {
            }
        } else {
            postAndShowNotification();


        }
    }

    /**
     * Shows a START notification, then creates the post with the image reference and no video ID.
     * It shows SUCCESS or FAILURE according to the returned flag, and any exception also shows
     * FAILURE.
     */
    private void postAndShowNotification() {

        try {
            ResumableUpload.showStatusNotifications(getApplicationContext(),
                    null,
                    ResumableUpload.PostNotificationType.START);

            boolean isSuccessful = F7Manager.CreatePostHelper.createNewPost(mSubjectText, mBodyText, mTopicRef, mImageRef, null);
            if (isSuccessful) {
                ResumableUpload.showStatusNotifications(getApplicationContext(),
                        null,
                        ResumableUpload.PostNotificationType.SUCCESS);
            } else {
                ResumableUpload.showStatusNotifications(getApplicationContext(),
                        null,
                        ResumableUpload.PostNotificationType.FAILURE);
            }
        } catch (Exception ex) {
            ResumableUpload.showStatusNotifications(getApplicationContext(),
                    null,
                    ResumableUpload.PostNotificationType.FAILURE);
        }
        // Runs after the try/catch, so the shared cropped-image URI is cleared whatever the
        // outcome.
        NotificationsAtRegularIntervals.getInstance().setCroppedImageUri(null);
    }

    /**
     * Loops until an upload returns a video ID or the retries run out. After a success, it hands
     * off to processing polling.
     */
    private void tryUploadAndShowSelectableNotification(Uri fileUri,
                                                        YouTube youtube)
            throws InterruptedException {

        mUploadAttemptCount = 0;
        while (true) {
            Log.i(TAG, String.format("Uploading [%s] to YouTube", fileUri.toString()));
            String videoId = tryUpload(fileUri, youtube);

            if (videoId != null) {
                Log.i(TAG, String.format("Uploaded video with ID: %s", videoId));
                tryShowSelectableNotification(videoId, youtube);
                break;
            }

            Log.e(TAG, String.format("Failed to upload %s", fileUri.toString()));
            // The post-increment compares the count before adding one. Failures 1, 2 and 3 see 0,
            // 1 and 2 and retry; the fourth sees 3 and stops, so at most four attempts run and the
            // log reports 4.
            if (mUploadAttemptCount++ >= MAX_RETRY) {
                Log.e(TAG, String.format(
                        "Giving up on trying to upload %s after %d attempts", fileUri.toString(), mUploadAttemptCount));
                break;
            }

            Log.i(TAG, String.format(
                    "Will retry to upload the video ([%d] out of [%d] reattempts)",
                    mUploadAttemptCount, MAX_RETRY));
            sleepFor(UPLOAD_REATTEMPT_DELAY_SEC * 1000);
        }
    }

    /**
     * Polls YouTube until the video is processed or PROCESSING_TIMEOUT_SEC passes, then creates
     * the post with the video ID.
     */
    private void tryShowSelectableNotification(String videoId,
                                               YouTube youtube)
            throws InterruptedException {

        // The timeout is measured from this moment, not from the start of the upload.
        mStartTime = System.currentTimeMillis();
        boolean isUploaded = false;
        while (!isUploaded) {
            isUploaded = ResumableUpload.checkIfProcessed(videoId, youtube);

            if (isUploaded) {
                try{
                    // Reads the thumbnail built from the youtube_thumbnail_url resource and the
                    // video ID. The decoded bitmap is not kept, and an IOException here skips
                    // creating the post.
                    URL url = new URL(getString(R.string.youtube_thumbnail_url, videoId));
                    InputStream thumbnailStream = url.openConnection().getInputStream();
                    try {
                        BitmapFactory.decodeStream(thumbnailStream);
                    } finally {
                        thumbnailStream.close();
                    }
                    // Passes the video ID and no image reference, and marks the user as having
                    // posted only on success.
                    boolean isSuccessful =  F7Manager.CreatePostHelper.createNewPost(mSubjectText, mBodyText, mTopicRef, null, videoId);
                    if(isSuccessful) {
                        F7Manager.UserContextHelper.setPosted(true);
                    }
                } catch (IOException e) {
                    Log.e(e.toString(), "ERROR");
                }

                // Leaves the loop once processing is confirmed, whether or not posting succeeded.
                break;
            } else {
                Log.d(TAG, String.format(
                        "Video [%s] is not processed yet, will retry after [%d] seconds",
                        videoId, PROCESSING_POLL_INTERVAL_SEC));
                // Checked only after a not-processed result and before sleeping. If each check
                // were instant, polls would run at 0, 60, …, 1200 s, 21 in all, before giving up.
                if (timeoutExpired(mStartTime, PROCESSING_TIMEOUT_SEC)) {
                    Log.d(
                            TAG,
                            String.format(
                                    "Bailing out polling for processing status after [%d] seconds",
                                    PROCESSING_TIMEOUT_SEC));
                    break;
                }
                sleepFor(PROCESSING_POLL_INTERVAL_SEC * 1000);
            }
        }
    }

    /**
     * Returns the ID from ResumableUpload.upload, or null when the URI can't be opened, in which
     * case the FileNotFoundException is logged.
     */
    private String tryUpload(Uri fileUri, YouTube youtube) {
        InputStream fileInputStream = null;
        String videoId = null;
        try {
            // This descriptor is opened only to read the byte size and then closed; the upload
            // reads from a separately opened stream.
            ParcelFileDescriptor fileDescriptor = getContentResolver().openFileDescriptor(fileUri, "r");
            long fileSize = fileDescriptor.getStatSize();
            try {
                fileDescriptor.close();
            } catch (IOException e2) {
            }
            fileInputStream = getContentResolver().openInputStream(fileUri);

            // Queries the MediaStore DATA column of the URI for a file path and reads only the
            // first row.
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(fileUri, proj, null, null, null);
            String filePath;
            try {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                filePath = cursor.getString(column_index);
            } finally {
                cursor.close();
            }

            videoId = ResumableUpload.upload(youtube, fileInputStream, fileSize, fileUri, filePath, getApplicationContext());

        } catch (FileNotFoundException e) {
            Log.e(getApplicationContext().toString(), e.getMessage());
        } finally {
            // Closes the upload stream whether or not the upload threw, ignoring any error from
            // close.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e1) {
            }
        }

        return videoId;
    }

    /**
     * Retrofit interface for the token endpoint. The path segment names the token, and the method
     * returns the DTO directly, so the call runs synchronously on the worker thread.
     */
    interface ObtenexYouTubeResource {
        @Headers("Accept: application/vnd.obtenex.google-api-token-v1+json; level=0")
        @GET("/v1/{youtube_id}/")
        GoogleAPITokenDto getToken(@Path("youtube_id") String id);
    }


}
