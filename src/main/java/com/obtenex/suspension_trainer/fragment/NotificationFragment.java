/*
 * Lists the app's cached notifications and marks them read each time the screen resumes. Each
 * onResume first clears all of the app's status-bar notifications. It then rebuilds the list from
 * the NotificationsAtRegularIntervals singleton, or shows the empty text, and starts a background
 * task that sends the refs of unread items through F7Manager. Only when that call reports success
 * are the unread count reset to zero and the cached notifications marked read and saved.
 */
package com.obtenex.suspension_trainer.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.adapter.NotificationAdapter;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.NotificationsAtRegularIntervals;
import com.velvotor.webservice.dto.NotificationDto;
import com.velvotor.webservice.dto.ReadNotificationDto;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends BaseFragment {

    private TextView mNoNotifications;
    private RelativeLayout mParentLayout;
    private NotificationAdapter mNotificationAdapter;
    public static final String TAG = "tag.ListViewFragment";
    /**
     * Set from the singleton in setNotificationAdapter. It can be null when nothing has been
     * cached.
     */
    private List<NotificationDto.BaseNotificationDto> mNotifications;
    private ListView mNotificationListView;

    public static NotificationFragment newInstance() {
        Bundle bundle = new Bundle();
        NotificationFragment fragment = new NotificationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification_fragment_layout, container, false);
        mNotificationListView = (ListView) view.findViewById(R.id.notification_listview);
        mNoNotifications = (TextView) view.findViewById(R.id.no_notification);
        mParentLayout = (RelativeLayout) view.findViewById(R.id.parentLayout);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears notifications the app has already posted, since the user is now viewing them
        // here.
        cancelAllNotifications();
        setNotificationAdapter();
        // Started after setNotificationAdapter so that getAllUnreadNotifications reads the list
        // just loaded.
        new MarkNotificationsRead().execute();
    }

    public void cancelAllNotifications() {
        NotificationManager notificationManager = (NotificationManager) getActivity()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    public void setNotificationAdapter() {
        mNotifications = NotificationsAtRegularIntervals.getInstance().getNotifications();
        // A null list and an empty list are treated alike: the placeholder text is shown and no
        // new adapter is set.
        if (mNotifications == null || mNotifications.size() == 0) {
            mNoNotifications.setVisibility(View.VISIBLE);
        } else {
            mNotificationAdapter = new NotificationAdapter(getActivity(),
                    R.layout.notification_item_layout, mNotifications);
            mNotificationListView.setAdapter(mNotificationAdapter);
            mNoNotifications.setVisibility(View.GONE);
        }
    }

    class MarkNotificationsRead extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            boolean status = false;
            try {
                // Any exception, including one from a null list, leaves status false, so
                // onPostExecute resets nothing.
                status = F7Manager.NotificationCenterHelper.markNotificationsRead(getAllUnreadNotifications());
            } catch (Exception ex) {
            }
            return status;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // On false the unread count and the cache are left as they were, so the next resume
            // tries again.
            if (aBoolean) {
                NotificationsAtRegularIntervals.getInstance().setNotificationCount(0);
                F7Manager.NotificationCenterHelper.markAllCachedNotificationsReadAndSave();
            }
        }
    }

    public ReadNotificationDto getAllUnreadNotifications() {
        ReadNotificationDto readNotificationDto = new ReadNotificationDto();
        ArrayList<String> notificationRefs = new ArrayList<String>();
        // Example: three cached notifications, one of them already read, give two refs. If none
        // are unread, an empty list is sent.
        for (NotificationDto.BaseNotificationDto notification : mNotifications) {
            if (!notification.isRead()) {
                notificationRefs.add(notification.getSelfRef());
            }
        }
        readNotificationDto.setNotificationRefs(notificationRefs);
        return readNotificationDto;
    }

    @Override
    public CharSequence getTitle(Resources r) {
        return "Notifications";
    }

    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Before onCreateView the list view is null, and this reports that no scrolling is
        // possible.
        return mNotificationListView != null && mNotificationListView.canScrollVertically(direction);
    }
}
