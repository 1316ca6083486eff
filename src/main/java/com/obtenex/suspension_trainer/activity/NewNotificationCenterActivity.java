/*
 * Lists the notifications held by the NotificationsAtRegularIntervals singleton, plus a stored
 * trending-app notification when NotificationCenterHelper reports one. On each resume it clears
 * the system tray, rebuilds the list, and starts a background task that asks F7Manager to mark the
 * unread server notifications read. If that succeeds, the shared count is set to zero and the
 * cached notifications are saved as read. While resumed, the activity is the singleton's fetch
 * listener, so each fetch rebuilds the list; onPause removes it.
 */
package com.obtenex.suspension_trainer.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.adapter.NotificationAdapter;
import com.obtenex.suspension_trainer.helper.NotificationCenterHelper;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.NotificationsAtRegularIntervals;
import com.obtenex.suspension_trainer.model.TrendingAppBaseNotification;
import com.velvotor.webservice.dto.NotificationDto;
import com.velvotor.webservice.dto.ReadNotificationDto;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewNotificationCenterActivity extends ObtenexActivity
		implements NotificationsAtRegularIntervals.OnNotificationFetchListener {

	private NotificationAdapter mNotificationAdapter;
    /**
     * Read again from the singleton on every rebuild. It may be null; it is replaced by a new list
     * only when a trending notification has to be added.
     */
    private List<NotificationDto.BaseNotificationDto> mNotifications;

	private ListView mNotificationListView;

	private TextView mNoNotifications;

	/**
	 * Used only to log each fetch callback.
	 */
	private
    Logger mLogger = LoggerFactory.getLogger("com.velvotor.workout.activity");

	@Override
	boolean isShowingHamburger() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityContent(R.layout.new_notification_center_screen);

		mNotificationListView = (ListView) findViewById(R.id.notification_listview);
		mNoNotifications = (TextView) findViewById(R.id.no_notification);
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Order matters: the list must be built before MarkNotificationsRead runs, because
		// getAllUnreadNotifications walks mNotifications.
		cancelAllNotifications();
        setNotificationAdapter();
		new MarkNotificationsRead().execute();

		// Registered only after the initial list is built; each later fetch calls
		// onNotificationFetch.
		NotificationsAtRegularIntervals.getInstance().setOnNotificationFetchListener(this);

	}


	@Override
	protected void onPause() {
		// Removed before super so that fetches arriving while paused do not rebuild the list.
		NotificationsAtRegularIntervals.getInstance().setOnNotificationFetchListener(null);
		super.onPause();
	}

	public void cancelAllNotifications() {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager notificationManager = (NotificationManager) getSystemService(ns);
		notificationManager.cancelAll();
	}

	@Override
	protected boolean needDrawerNavigation() {
		return true;
	}

	@Override
	public void onToolBarReady() {
		super.onToolBarReady();
		getToolBar().setTitleToSimpleBar(
				getString(R.string.activity_title_notification_center));
	}

	public void setNotificationAdapter() {
        mNotifications = NotificationsAtRegularIntervals.getInstance().getNotifications();
        //adding trending app to the notification list
        if(NotificationCenterHelper.hasTrendingAppNotif(this))
        {
            TrendingAppBaseNotification trendingNotification = NotificationCenterHelper.getTrendingAppNotif(this);
            boolean addNotif = true;
            if(mNotifications != null){
                for(NotificationDto.BaseNotificationDto n : mNotifications){
                    if(n instanceof TrendingAppBaseNotification){
                        addNotif = false;
                        break;
                    }
                }
            }else{
                mNotifications = new ArrayList<NotificationDto.BaseNotificationDto>();
            }

            if(addNotif){
                mNotifications.add(trendingNotification);
            }
        }
		// An empty or null list shows the empty-state text and keeps whatever adapter was set
		// before.
		if (mNotifications == null || mNotifications.size() == 0) {
			mNoNotifications.setVisibility(View.VISIBLE);
		} else {
			mNotificationAdapter = new NotificationAdapter(
					NewNotificationCenterActivity.this,
					R.layout.notification_item_layout,mNotifications);
			mNotificationListView.setAdapter(mNotificationAdapter);
			mNoNotifications.setVisibility(View.GONE);
		}
	}

    /**
     * Collects the self refs of the notifications that are not yet read. The trending notification
     * is never sent, and notifications already read are left out.
     */
    public ReadNotificationDto getAllUnreadNotifications() {
        ReadNotificationDto readNotificationDto = new ReadNotificationDto();

        ArrayList<String> notificationRefs = new ArrayList<String>();
        for (NotificationDto.BaseNotificationDto notification : mNotifications) {
            if(notification instanceof TrendingAppBaseNotification) continue;
            if (!notification.isRead())
                notificationRefs.add(notification.getSelfRef());
        }

        readNotificationDto.setNotificationRefs(notificationRefs);
        return readNotificationDto;
    }

    class MarkNotificationsRead extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... strings) {
			// Any exception, including one from a null notification list, gives false, so
			// onPostExecute changes nothing.
			boolean status = false;
			try {
				status = F7Manager.NotificationCenterHelper
						.markNotificationsRead(getAllUnreadNotifications());
			} catch (Exception e) {
			}
			return status;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Only a confirmed success zeroes the shared count, saves the cache as read and hides
			// the inherited mNotificationCount view.
			if (result) {
				NotificationsAtRegularIntervals.getInstance().setNotificationCount(0);
				F7Manager.NotificationCenterHelper.markAllCachedNotificationsReadAndSave();
				mNotificationCount.setVisibility(View.GONE);
			}
		}
	}

    @Override
    public void onNotificationFetch(String notificationCount) {
        // Logged at error level as a plain marker; the count argument is not used.
        mLogger.error("NOTIFICATIONS RECEIVED");
        // Hides the count view on every fetch, because the list is already open.
        mNotificationCount.setVisibility(View.GONE);
        // Each fetch replaces the shared list, so the adapter is rebuilt on the new one.
        setNotificationAdapter();
    }

}
