/*
 * Keeps one shared, lazily created holder for the latest social notifications, refetched by a
 * repeating timer that the private constructor starts. Each timer tick runs an AsyncTask that
 * calls the notification helper off the main thread. On success it merges the comment-like,
 * comment and like lists into a new list and sorts it newest first. It then pushes the stored
 * count to whichever supported activity was registered last. The same holder also carries a
 * cropped image file and URI, which only its getters and setters touch.
 */
package com.obtenex.suspension_trainer.model;

import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.obtenex.suspension_trainer.activity.HomeActivity;
import com.obtenex.suspension_trainer.activity.NewNotificationCenterActivity;
import com.obtenex.suspension_trainer.activity.TabbedEventsActivity;
import com.obtenex.suspension_trainer.activity.TopicsActivity;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.NotificationDto;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Single shared holder of the latest fetched notifications. It refetches every two minutes from
 * its creation, and also holds a cropped image file and URI for other screens.
 */
public class NotificationsAtRegularIntervals {
    /**
     * Set to true by startTimer, together with the matching preference; nothing in this class sets
     * it back to false.
     */
    private boolean isTimerRunning = false;
    /**
     * Null until the first successful fetch; each later success replaces it with a new list.
     */
    private List<NotificationDto.BaseNotificationDto> mNotifications;
    /**
     * Changed only through setNotificationCount; a fetch does not update it, so listeners receive
     * whatever value was set last.
     */
    private int mNotificationCount;
    private static NotificationsAtRegularIntervals instance = null;
    private File croppedImage;
    private Uri croppedImageUri;
    private AppCompatActivity mCurrentActivity;


    /**
     * sortNotifications does not call through this interface type; it casts the stored activity to
     * one of four concrete activity classes.
     */
    public interface OnNotificationFetchListener {
        void onNotificationFetch(String NotificationCount);
    }

    /**
     * Creating the instance starts the timer, whose first run fetches at once, so the first
     * getInstance call sends a network request and the fetch then repeats.
     */
    private NotificationsAtRegularIntervals() {
        startTimer();
    }

    /*
    *
    * GETTERS AND SETTERS FOR THE PROPERTIES
    * */

    public int getNotificationCount() {
        return mNotificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.mNotificationCount = notificationCount;
    }

    public boolean isTimerRunning() {
        return isTimerRunning;
    }

    public void setTimerRunning(boolean timerRunning) {
        isTimerRunning = timerRunning;
    }

    public List<NotificationDto.BaseNotificationDto> getNotifications() {
        return mNotifications;
    }

    public void setNotifications(List<NotificationDto.BaseNotificationDto> notifications) {
        this.mNotifications = notifications;
    }

    /*
    *
    * GET THE SINGLETON INSTANCE*/
    public static NotificationsAtRegularIntervals getInstance() {
        // The first call builds the instance, and the constructor starts fetching right away;
        // later calls return the same object.
        if (instance == null) {
            instance = new NotificationsAtRegularIntervals();
        }
        return instance;
    }

    /*
    *
    * SET THE LISTENER FOR NOTIFICATION FETCHING*/
    public void setOnNotificationFetchListener(AppCompatActivity currentActivity) {
        // Replaces any activity stored earlier; only the four activity types checked in
        // sortNotifications receive callbacks.
        mCurrentActivity = currentActivity;
    }

    /*
    *
    * START THE TIMER*/

    public void startTimer() {
        // Each call makes its own Timer, so calling startTimer again adds a second repeating fetch
        // next to the first.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                new FetchNotifications().execute();
            }
        };
        F7Manager.PrefsHelper.setTimerRunning(true);
        setTimerRunning(true);
        // Starts with no delay and repeats every 1000 * 60 * 2 = 120000 ms, which is two minutes.
        timer.scheduleAtFixedRate(task, 0, 1000 * 60 * 2);
    }


    /*
    *
    * Sort the notification by post time*/
    public void sortNotifications() {
        // Expects mNotifications to be non-null; for an empty list it skips both the sort and the
        // callback.
        if (!mNotifications.isEmpty()) {
            Collections.sort(mNotifications, sortDates());
            setNotifications(mNotifications);
            // The count is sent as text, so a count of 3 arrives as "3"; any other activity type,
            // or null, gets no callback.
            if (mCurrentActivity instanceof HomeActivity) {
                ((HomeActivity) mCurrentActivity).onNotificationFetch(String.valueOf(getNotificationCount()));
            } else if (mCurrentActivity instanceof TopicsActivity) {
                ((TopicsActivity) mCurrentActivity).onNotificationFetch(String.valueOf(getNotificationCount()));
            } else if (mCurrentActivity instanceof TabbedEventsActivity) {
                ((TabbedEventsActivity) mCurrentActivity).onNotificationFetch(String.valueOf(getNotificationCount()));
            } else if (mCurrentActivity instanceof NewNotificationCenterActivity) {
                ((NewNotificationCenterActivity) mCurrentActivity).onNotificationFetch(String.valueOf(getNotificationCount()));
            }
        }
    }


    /*
    * BACKGROUND TASK TO FETCH THE NOTIFICATIONS FROM THE SERVER*/
    class FetchNotifications extends AsyncTask<String, Void, NotificationDto> {

        @Override
        protected NotificationDto doInBackground(String... strings) {
            NotificationDto notificationDto = null;
            try {
                Log.e("NOTIFICATIONS", "FETCHING NOTIFICATIONS");
                // Runs on a background thread; any exception thrown by the helper becomes a null
                // result.
                notificationDto = F7Manager.NotificationCenterHelper.getNotifications();
            } catch (Exception e) {
                notificationDto = null;
            }
            return notificationDto;
        }

        @Override
        protected void onPostExecute(NotificationDto notificationDto) {
            super.onPostExecute(notificationDto);
            Log.d("jits", "notificationDto is " + notificationDto);
            // A null result keeps the previous list and sends no callback. Otherwise the three
            // lists are appended in this order, and the sort that follows sets the final order.
            if (notificationDto != null) {
                mNotifications = new ArrayList<>();
                mNotifications.addAll(notificationDto.getPostCommentLikes());
                mNotifications.addAll(notificationDto.getPostComments());
                mNotifications.addAll(notificationDto.getPostLikes());
                sortNotifications();
            }
        }
    }

    public Comparator sortDates() {
        Comparator<NotificationDto.BaseNotificationDto> notificationPostTimeComparator = new Comparator<NotificationDto.BaseNotificationDto>() {
            public int compare(NotificationDto.BaseNotificationDto firstObject,
                               NotificationDto.BaseNotificationDto secondObject) {

                // The arguments are swapped, so the order is descending: a 11:00 post sorts before
                // a 10:00 post.
                return secondObject.getPostedDateTime().compareTo(firstObject.getPostedDateTime());
            }
        };

        return notificationPostTimeComparator;
    }

    public File getCroppedImage(){
        return croppedImage;
    }

    public void setCroppedImage(File croppedImage){
        this.croppedImage = croppedImage;
    }

    public Uri getCroppedImageUri(){
        return croppedImageUri;
    }

    public void setCroppedImageUri(Uri croppedImageUri){
        this.croppedImageUri = croppedImageUri;
    }

}
