package com.obtenex.suspension_trainer.helper;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.obtenex.suspension_trainer.Constants;
import com.obtenex.suspension_trainer.R;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.http.InputStreamContent;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.google.api.services.youtube.model.VideoProcessingDetails;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Uploads a post's video to YouTube with a resumable upload, checks whether YouTube has finished
 * processing it, and shows the post upload status in one notification.
 */
public class ResumableUpload {

    public enum PostNotificationType {
        START, SUCCESS, FAILURE
    }

    private static final String TAG = "ResumableUpload";

    /**
     * Every status replaces the previous one, so a post shows a single notification.
     */
    private static final int POST_NOTIFICATION_ID = 128823;

    private static final String VIDEO_FILE_FORMAT = "video/*";

    /**
     * Uploads the video and returns its YouTube id, or null when the upload failed. The video is
     * public, titled with its file name and tagged with the app's keyword. The stream is read
     * but not closed.
     */
    public static String upload(YouTube youtube, InputStream fileInputStream, long fileSize, Uri fileUri,
                                String filePath, Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
        builder.setLargeIcon(thumbnail);
        showStatusNotifications(context, builder, PostNotificationType.START);

        String videoId = null;
        try {
            Video videoObjectDefiningMetadata = new Video();

            VideoStatus status = new VideoStatus();
            status.setPrivacyStatus("public");
            videoObjectDefiningMetadata.setStatus(status);

            VideoSnippet snippet = new VideoSnippet();
            snippet.setTitle(new File(filePath).getName());
            snippet.setTags(Collections.singletonList(Constants.DEFAULT_KEYWORD));
            videoObjectDefiningMetadata.setSnippet(snippet);

            InputStreamContent mediaContent = new InputStreamContent(VIDEO_FILE_FORMAT,
                    new BufferedInputStream(fileInputStream));
            mediaContent.setLength(fileSize);

            YouTube.Videos.Insert videoInsert = youtube.videos()
                    .insert("snippet,status", videoObjectDefiningMetadata, mediaContent);

            // Resumable: the file is sent in chunks after an initiation request, not in one
            // direct request.
            MediaHttpUploader uploader = videoInsert.getMediaHttpUploader();
            uploader.setDirectUploadEnabled(false);

            Log.d(TAG, "Uploading " + fileUri + " (" + fileSize + " bytes)");
            Video returnedVideo = videoInsert.execute();
            videoId = returnedVideo.getId();
            Log.d(TAG, "Video upload completed, id " + videoId);

            showStatusNotifications(context, builder, PostNotificationType.SUCCESS);
        } catch (IOException e) {
            Log.e(TAG, "Video upload failed: " + e.getMessage());
            showStatusNotifications(context, builder, PostNotificationType.FAILURE);
        }
        return videoId;
    }

    /**
     * Looks the video up and tells whether YouTube has processed it successfully. A video still
     * processing, a failed one, or a failed lookup gives false.
     */
    public static boolean checkIfProcessed(String videoId, YouTube youtube) {
        try {
            YouTube.Videos.List list = youtube.videos().list("processingDetails,status");
            list.setId(videoId);
            VideoListResponse response = list.execute();
            List<Video> videos = response.getItems();
            if (videos == null || videos.size() != 1) {
                Log.e(TAG, "Video " + videoId + " not found");
                return false;
            }

            Video video = videos.get(0);
            VideoStatus status = video.getStatus();
            VideoProcessingDetails details = video.getProcessingDetails();
            String uploadStatus = (status != null) ? status.getUploadStatus() : null;
            String processingStatus = (details != null) ? details.getProcessingStatus() : null;
            Log.d(TAG, "Video " + videoId + " upload status " + uploadStatus + ", processing status "
                    + processingStatus);

            return "processed".equals(uploadStatus) || "succeeded".equals(processingStatus);
        } catch (IOException e) {
            Log.e(TAG, "Checking video " + videoId + " failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Shows the upload status. START shows an indeterminate, ongoing progress notification;
     * SUCCESS and FAILURE replace it with a dismissible one. A null builder starts a new one.
     */
    public static void showStatusNotifications(Context context, NotificationCompat.Builder builder,
                                               PostNotificationType type) {
        if (builder == null) {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setSmallIcon(R.drawable.icon_fit)
                .setContentTitle(context.getString(R.string.app_name));

        switch (type) {
            case START:
                builder.setContentText(context.getString(R.string.upload_started))
                        .setProgress(0, 0, true)
                        .setOngoing(true)
                        .setAutoCancel(false);
                break;
            case SUCCESS:
                builder.setContentText("Upload complete")
                        .setProgress(0, 0, false)
                        .setOngoing(false)
                        .setAutoCancel(true);
                break;
            case FAILURE:
                builder.setContentText("Upload failed")
                        .setProgress(0, 0, false)
                        .setOngoing(false)
                        .setAutoCancel(true);
                break;
        }

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(POST_NOTIFICATION_ID, builder.build());
    }
}
