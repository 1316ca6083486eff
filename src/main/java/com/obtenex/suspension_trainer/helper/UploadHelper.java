/*
 * Starts PostService with an intent that describes a post to upload, either a video given by a URI
 * or a post that references an image, and then shows a toast.
 */
package com.obtenex.suspension_trainer.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.service.PostService;

public class UploadHelper {

    /**
     * Extra keys under which the post fields are put on the intent sent to PostService.
     */
    private static String TOPIC_REF = "topicRef";
    private static String BODY_TEXT = "bodyText";
    private static String SUBJECT_TEXT = "subjectText";
    private static String IMAGE_REF = "imageRef";

    /**
     * A null fileUri does nothing: no service start and no toast. The URI travels as the intent
     * data, and basicText is sent under the subject key.
     */
    public void uploadVideo(Activity activity, Uri fileUri, String topicRef, String bodyText, String basicText) {

        // Upload selected video
        if (fileUri != null) {
            Intent uploadIntent = new Intent(activity, PostService.class);
            uploadIntent.setData(fileUri);
            uploadIntent.putExtra(TOPIC_REF, topicRef);
            uploadIntent.putExtra(BODY_TEXT, bodyText);
            uploadIntent.putExtra(SUBJECT_TEXT, basicText);
            uploadIntent.putExtra(PostService.IS_VIDEO_POST, true);
            activity.startService(uploadIntent);

            Toast.makeText(activity, R.string.upload_started,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Unlike uploadVideo, this sets no intent data and no video flag, passes the image only as a
     * ref string, and makes no null check.
     */
    public void uploadImagePost(Activity activity, String imageRef, String topicRef, String bodyText, String basicText) {

        Intent uploadIntent = new Intent(activity, PostService.class);
        uploadIntent.putExtra(IMAGE_REF, imageRef);
        uploadIntent.putExtra(TOPIC_REF, topicRef);
        uploadIntent.putExtra(BODY_TEXT, bodyText);
        uploadIntent.putExtra(SUBJECT_TEXT, basicText);
        activity.startService(uploadIntent);

        Toast.makeText(activity, "post upload started",
                Toast.LENGTH_LONG).show();
    }
}
