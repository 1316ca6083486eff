/*
 * Fetches the user's social notifications (post likes, post comments and comment likes) from a
 * REST service, merges them with a copy cached as a JSON string in an app-private file, and
 * publishes the unread total. getNotifications drives the flow: it sets a default "after" time,
 * calls the GET endpoint, advances the stored fetch time, optionally raises system notifications
 * through generateNotification, then appends the cached lists and rewrites the cache with
 * saveAllNotificationsToFile. getSavedNotifications reads that file back by rebuilding each of the
 * three arrays, and markAllCachedNotificationsReadAndSave reads the cache, sets every read flag
 * and writes it again. Separate static methods keep a trending-app notification's time and read
 * flag in shared preferences, and markNotificationsRead posts read state to the server.
 */
package com.obtenex.suspension_trainer.helper;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.NewNotificationCenterActivity;
import com.obtenex.suspension_trainer.exception.AllNotificationsDataLoadException;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.NotificationsAtRegularIntervals;
import com.obtenex.suspension_trainer.model.TrendingAppBaseNotification;
import com.velvotor.webservice.dto.NotificationDto;
import com.velvotor.webservice.dto.ReadNotificationDto;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public class NotificationCenterHelper {

    public static final String BLANK = " ";
    public static final String DOUBLE_QUOTES = "\"";

    /**
     * Name of the cache file inside the app's files directory; saveAllNotificationsToFile
     * overwrites it and getSavedNotifications reads it.
     */
    private static final String ALL_NOTIFICATIONS_FILE_NAME = "all_notifications_file";
    /**
     * getSavedNotifications looks up the three lists under these keys in the JSON that Gson wrote,
     * so they have to match the names Gson gives NotificationDto's list fields.
     */
    private static final String LIKE_NOTIFICATIONS_ARRAY = "postLikes";
    private static final String COMMENT_NOTIFICATIONS_ARRAY = "postComments";
    private static final String COMMENT_LIKES_NOTIFICATIONS_ARRAY = "postCommentLikes";


    private final Logger mLogger = LoggerFactory.getLogger("c.g.w.helper");

    /**
     * Source of the ids that randInt hands to each posted system notification.
     */
    Random mRand = new Random();
    /**
     * Used for the API URL and string resources and for locating the cache file.
     */
    private Context mAppContext;

    public NotificationCenterHelper(Context context) {
        mAppContext = context;
    }

    // a stored time of -1 means there is no trending app notification
    public static boolean hasTrendingAppNotif(Context context) {
        long trendingAppNotifTime = context.getSharedPreferences("obtenex.notification", Context.MODE_PRIVATE).getLong("notif.trendingapps.time", -1);
        if (trendingAppNotifTime > -1) {
            return true;
        }
        return false;
    }

    /**
     * Reads with a default time of 0 rather than -1, so when nothing is stored it still returns an
     * object with postedTime 0 and read false; only hasTrendingAppNotif tells a stored value apart
     * from that default.
     */
    public static TrendingAppBaseNotification getTrendingAppNotif(Context context) {

        TrendingAppBaseNotification trendingNotification = new TrendingAppBaseNotification();
        trendingNotification.postedTime = context.getSharedPreferences("obtenex.notification", Context.MODE_PRIVATE).getLong("notif.trendingapps.time", 0);
        trendingNotification.setRead(context.getSharedPreferences("obtenex.notification", Context.MODE_PRIVATE).getBoolean("notif.trendingapps.read", false));
        return trendingNotification;

    }

    /**
     * Each key is written through its own editor and apply, so the two values are committed
     * separately and asynchronously to the same preferences file the readers use.
     */
    public static void setTrendingAppNotif(Context context, boolean isRead, long time) {
        context.getSharedPreferences("obtenex.notification", Context.MODE_PRIVATE).edit().putLong("notif.trendingapps.time", time).apply();
        context.getSharedPreferences("obtenex.notification", Context.MODE_PRIVATE).edit().putBoolean("notif.trendingapps.read", isRead).apply();
    }

    /**
     * Returns the fetched items followed by the cached ones, only the cache when the server
     * returned nothing or the call failed, or null when neither is available; any non-Retrofit
     * exception is logged and the method returns whatever notificationDto held at that point.
     */
    public NotificationDto getNotifications() {

        NotificationDto notificationDto = null;
        try {
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(mAppContext.getString(R.string.api_url))
                    .build();
            ObtenexNotifications notifications = restAdapter.create(ObtenexNotifications.class);
            if (F7Manager.PrefsHelper.getLastFetchTime() == null) {
                // no fetch yet: start from 10 days ago
                Date date = new Date();
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // For example, on the first call the window starts 10 calendar days before now,
                // formatted with the UTC_date_format resource.
                cal.add(Calendar.DATE, -10);
                date = cal.getTime();
                String time = DateHelper.UTCDateFormat(mAppContext.getResources().getString(R.string.UTC_date_format), date);
                F7Manager.PrefsHelper.setLastFetchTime(time);
            }
            // The user id is taken from the stored user reference URL and the last fetch time is
            // sent as the "after" query parameter.
            notificationDto = notifications.getNotifications(
                    Utils.getIdFromUrl(F7Manager.PrefsHelper.getUserRef()), F7Manager.PrefsHelper.getLastFetchTime());
            if (notificationDto !=null) {
                // The fetch time moves to now only when a body came back, so a null response
                // leaves the old window in place for the next call.
                F7Manager.PrefsHelper.setLastFetchTime(DateHelper.UTCDateFormat(
                        mAppContext.getResources().getString(R.string.UTC_date_format), new Date()));
                // System notifications are raised only for the freshly fetched items and only when
                // the social push preference is on; this runs before the cached items are
                // appended, so cached ones are not announced again.
                if(F7Manager.PrefsHelper.getPushPrefSocial())
                    generateNotification(mAppContext, notificationDto);
            }

            NotificationDto savedNotification = null;
            try {
                savedNotification = getSavedNotifications();
            } catch (AllNotificationsDataLoadException exc) {
                mLogger.error("Exception in finding saved Notifications: " + exc + "--");
            }

            // Cached items are appended after the fetched ones without being compared to them; for
            // example 2 fresh comments and 5 cached comments give a list of 7 with the fresh ones
            // first.
            if(notificationDto==null){
                notificationDto = savedNotification;
            } else if(savedNotification!=null){
                notificationDto.getPostComments().addAll(savedNotification.getPostComments());
                notificationDto.getPostLikes().addAll(savedNotification.getPostLikes());
                notificationDto.getPostCommentLikes().addAll(savedNotification.getPostCommentLikes());
            }

            // The merged result becomes the new cache, so each fetch that returns items adds them
            // to what is stored.
            if(notificationDto!=null)
                saveAllNotificationsToFile(notificationDto);

        } catch (RetrofitError e) {
            // getResponse is null when no HTTP response arrived, such as on a network failure,
            // which is why it is checked before logging.
            Response errResponse = e.getResponse();
            mLogger.error("Exception in finding Notifications: " + e + "--" + errResponse);
            if (errResponse != null) {
                mLogger.error("Exception Response : " + errResponse.toString());
            }

            // fall back to the notifications cached on disk
            try {
                notificationDto = getSavedNotifications();
            } catch (AllNotificationsDataLoadException exc) {
                mLogger.error("Exception in finding saved Notifications: " + exc + "--");
            }
        } catch (Exception e) {
            mLogger.error("Exception Response : " + e.getMessage());
        }
        // The shared count is updated on every path; a null result counts as 0.
        NotificationsAtRegularIntervals
                .getInstance()
                .setNotificationCount(getUnreadNotificationCount(notificationDto));
        return notificationDto;

    }

    /**
     * One builder and one PendingIntent, which opens NewNotificationCenterActivity above its
     * parent stack, serve every item; each item is posted with its own id from randInt so they
     * appear as separate entries, and an id drawn twice replaces the earlier entry. Text example:
     * first name "A", last name "B", subject "Legs" gives: A B, the post_like string, then "Legs"
     * in quotes and a trailing space.
     */
    public void generateNotification(Context context, NotificationDto notifications) {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        Intent resultIntent = new Intent(context, NewNotificationCenterActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(NewNotificationCenterActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls reuse and update the same
        // PendingIntent instead of creating new ones.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < notifications.getPostLikes().size(); i++) {
            StringBuffer nameAndContent = new StringBuffer();

            NotificationDto.PostLikeDeepDto postLikeDeepDto = notifications.getPostLikes().get(i);
            String fullName = postLikeDeepDto.getFirstName() + " " + postLikeDeepDto.getLastName();

            nameAndContent.append(fullName);
            nameAndContent.append(" ");
            nameAndContent.append(context.getString(R.string.post_like));
            nameAndContent.append(" ");
            nameAndContent.append("\"");
            nameAndContent.append(postLikeDeepDto.getPostSubject());
            nameAndContent.append("\"");
            nameAndContent.append(" ");
            mBuilder.setSmallIcon(R.drawable.icon_fit).setContentTitle(context.getResources().getString(R.string.notification_title)).setContentText(nameAndContent.toString());
            mNotificationManager.notify(randInt(), mBuilder.build());
        }

        for (int j = 0; j < notifications.getPostComments().size(); j++) {
            StringBuffer nameAndContent = new StringBuffer();

            NotificationDto.PostCommentDeepDto postCommentDeepDto = notifications.getPostComments().get(j);
            String fullName = postCommentDeepDto.getFirstName() + " " + postCommentDeepDto.getLastName();

            nameAndContent.append(fullName);
            nameAndContent.append(" ");
            nameAndContent.append(context.getString(R.string.post_comment));
            nameAndContent.append(" ");
            nameAndContent.append("\"");
            nameAndContent.append(postCommentDeepDto.getPostSubject());
            nameAndContent.append("\"");
            nameAndContent.append(" ");
            mBuilder.setSmallIcon(R.drawable.icon_fit).setContentTitle(context.getResources().getString(R.string.notification_title)).setContentText(nameAndContent.toString());
            mNotificationManager.notify(randInt(), mBuilder.build());

        }

        // Comment likes quote the comment text rather than a post subject.
        for (int k = 0; k < notifications.getPostCommentLikes().size(); k++) {
            StringBuffer nameAndContent = new StringBuffer();

            NotificationDto.CommentLikeDeepDto commentLikeDeepDto = notifications.getPostCommentLikes().get(k);
            String fullName = commentLikeDeepDto.getFirstName() + " " + commentLikeDeepDto.getLastName();

            nameAndContent.append(fullName);
            nameAndContent.append(" ");
            nameAndContent.append(context.getString(R.string.comment_like));
            nameAndContent.append(" ");
            nameAndContent.append("\"");
            nameAndContent.append(commentLikeDeepDto.getCommentText());
            nameAndContent.append("\"");
            nameAndContent.append(" ");
            mBuilder.setSmallIcon(R.drawable.icon_fit).setContentTitle(context.getResources().getString(R.string.notification_title)).setContentText(nameAndContent.toString());
            mNotificationManager.notify(randInt(), mBuilder.build());

        }
    }

    /**
     * Returns true only for status 200, 201 or 204 and false for any other status the call
     * returns; Retrofit and other exceptions are logged and rethrown to the caller.
     */
    public boolean markNotificationsRead(ReadNotificationDto readNotificationDto) {

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(mAppContext.getString(R.string.api_url))
                .build();
        ObtenexMarkNotificationsRead notificationResource = restAdapter.create(ObtenexMarkNotificationsRead.class);
        int status;

        try {
            Response response = notificationResource.markRead(readNotificationDto);
            status = response.getStatus();
        } catch (RetrofitError retrofitError) {
            mLogger.error("Failed to create new Post");
            throw retrofitError;
        } catch (Exception exception) {
            mLogger.error("Failed to create new Post");
            throw exception;
        }

        boolean returnValue = false;
        if (status == 200 || status == 201 || status == 204) {
            returnValue = true;
        }

        return returnValue;
    }

    /**
     * The DTO is turned into a JSON string with Gson and that String is written as a
     * Java-serialized object, replacing any earlier file; getSavedNotifications depends on this by
     * reading one object and casting it to String. An IOException is only printed, so the caller
     * is not told the save failed.
     */
    public void saveAllNotificationsToFile(NotificationDto notificationDto) {

        try {
            final File file;
            file = new File(mAppContext.getFilesDir(), ALL_NOTIFICATIONS_FILE_NAME);
            ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(file));
            outputStream.writeObject(new Gson().toJson(notificationDto));
            outputStream.flush();
            outputStream.close();
        } catch (IOException ex) {
            System.out.println(ex.toString());
        }

    }

    /**
     * Sums the unread items across the three lists; for example 1 unread comment like, 2 unread
     * comments and 0 unread likes give 3. A null DTO gives 0.
     */
    public int getUnreadNotificationCount(NotificationDto notificationDto) {
        int unreadNotifications = 0;
        if (notificationDto == null) {
            return unreadNotifications;
        }


            for (NotificationDto.CommentLikeDeepDto commentlikeDto : notificationDto.getPostCommentLikes()) {
                if (!commentlikeDto.isRead()) {
                    unreadNotifications += 1;
                }
            }

            for (NotificationDto.PostCommentDeepDto postCommentDto : notificationDto.getPostComments()) {
                if (!postCommentDto.isRead()) {
                    unreadNotifications += 1;
                }
            }
            for (NotificationDto.PostLikeDeepDto postLikeDto : notificationDto.getPostLikes()) {
                if (!postLikeDto.isRead()) {
                    unreadNotifications += 1;
                }
            }

        return unreadNotifications;
    }

    /**
     * Rebuilds the cached NotificationDto from the JSON string stored by
     * saveAllNotificationsToFile. A missing file, such as before the first save, ends in
     * AllNotificationsDataLoadException, which wraps the I/O error.
     */
    public NotificationDto getSavedNotifications() {

        FileInputStream fis = null;
        ObjectInputStream inputStream = null;
        try {
            File file = new File(mAppContext.getFilesDir(), ALL_NOTIFICATIONS_FILE_NAME);
            fis = new FileInputStream(file);
            inputStream = new ObjectInputStream(fis);
            JsonParser parser = new JsonParser();
            // The single object read back is the JSON string written by
            // saveAllNotificationsToFile, parsed here as a JSON object.
            JsonObject notificationResponse = parser.parse((String) inputStream.readObject()).getAsJsonObject();
            // A missing key yields null, and iterating it below throws NullPointerException, which
            // is not wrapped in AllNotificationsDataLoadException.
            JsonArray postCommentArray = notificationResponse.getAsJsonArray(COMMENT_NOTIFICATIONS_ARRAY);
            JsonArray postLikeArray = notificationResponse.getAsJsonArray(LIKE_NOTIFICATIONS_ARRAY);
            JsonArray postCommentLikeArray = notificationResponse.getAsJsonArray(COMMENT_LIKES_NOTIFICATIONS_ARRAY);

            List<NotificationDto.PostCommentDeepDto> postCommentDtos = new ArrayList<NotificationDto.PostCommentDeepDto>();
            Gson gson = new Gson();
            for (JsonElement jsonElement : postCommentArray) {
                NotificationDto.PostCommentDeepDto commentOnPostDto = gson.fromJson(jsonElement, NotificationDto.PostCommentDeepDto.class);
                postCommentDtos.add(commentOnPostDto);
            }

            List<NotificationDto.PostLikeDeepDto> postLikeDtos = new ArrayList<NotificationDto.PostLikeDeepDto>();
            Gson postLikeGson = new Gson();
            for (JsonElement jsonElement : postLikeArray) {
                NotificationDto.PostLikeDeepDto postLikeDto = postLikeGson.fromJson(jsonElement, NotificationDto.PostLikeDeepDto.class);
                postLikeDtos.add(postLikeDto);
            }

            List<NotificationDto.CommentLikeDeepDto> commentLikeDeepDtos = new ArrayList<NotificationDto.CommentLikeDeepDto>();
            Gson commentLikeGson = new Gson();
            for (JsonElement jsonElement : postCommentLikeArray) {
                NotificationDto.CommentLikeDeepDto commentLikeDeepDto = commentLikeGson.fromJson(jsonElement, NotificationDto.CommentLikeDeepDto.class);
                commentLikeDeepDtos.add(commentLikeDeepDto);
            }
            NotificationDto allReadNotificationsDto = new NotificationDto(null, postCommentDtos, postLikeDtos, commentLikeDeepDtos);

            fis.close();
            inputStream.close();
            mLogger.debug("TopicsHelper.getSavedAllTopics: finished loading All Topics from disk");
            return allReadNotificationsDto;
        } catch (ClassNotFoundException ex) {
            throw new AllNotificationsDataLoadException(ex);
        } catch (IOException ex) {
            throw new AllNotificationsDataLoadException(ex);
        } finally {
            // Runs on success and failure alike, so the streams are closed on every path; errors
            // while closing are ignored.
            if (inputStream != null) try { inputStream.close(); } catch (IOException ignored) { }
            if (fis != null) try { fis.close(); } catch (IOException ignored) { }
        }

    }

    /**
     * Retrofit interface for the fetch: the user id fills the path segment, the fetch time becomes
     * the "after" query parameter, and a vendor content type is sent as a header.
     */
    interface ObtenexNotifications {
        @Headers("Content-Type: application/vnd.obtenex.notification-v1+json; level=0")
        @GET("/v1/users/{user_id}/notifications/")
        public NotificationDto getNotifications(@Path("user_id") String userId, @Query("after") String fetchTime);

    }

    /**
     * Retrofit interface that POSTs the read-state body and returns the raw Response so the caller
     * can check its status.
     */
    interface ObtenexMarkNotificationsRead {
        @Headers("Content-Type: application/vnd.obtenex.read-notification-v1+json; level=0")
        @POST("/v1/notifications/read/")
        public Response markRead(@Body ReadNotificationDto readNotificationDto);
    }

    /**
     * Changes only the cache: it loads the file (the load exception propagates when there is
     * none), sets every item in all three lists read, and writes it back, so a count taken from
     * the result afterwards is 0. The server is not contacted here.
     */
    public void markAllCachedNotificationsReadAndSave() {
        NotificationDto notificationDto = getSavedNotifications();

        for (NotificationDto.CommentLikeDeepDto commentlikeDto:notificationDto.getPostCommentLikes()) {
            commentlikeDto.setRead(true);
        }

        for (NotificationDto.PostCommentDeepDto postCommentDto:notificationDto.getPostComments()) {
            postCommentDto.setRead(true);
        }
        for (NotificationDto.PostLikeDeepDto postLikeDto:notificationDto.getPostLikes()) {
            postLikeDto.setRead(true);
        }


        saveAllNotificationsToFile(notificationDto);
    }

    /**
     * nextInt(99999) yields 0 to 99998, and adding 1 gives ids from 1 to 99999.
     */
    public int randInt() {
        int min = 1;
        int max = 99999;
        int randomNum = mRand.nextInt((max - min) + 1) + min;
        return randomNum;
    }

}
