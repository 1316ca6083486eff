/*
 * Static navigation helpers that start a given activity from the current one, skipping the start
 * when the caller's exact class is already the target. Most of them first call handleBackStack,
 * which finishes the caller unless it is a HomeActivity. As a result, home stays at the base of
 * the back stack while other screens replace one another. showSettingsActivity and
 * showEventActivity leave the caller running, so Back returns to it. showProfileActivity also
 * reopens when the current profile screen was not started from the nav bar.
 */
package com.obtenex.suspension_trainer.helper;

import android.app.Activity;
import android.content.Intent;

import com.obtenex.suspension_trainer.activity.AnalyticsLogsActivity;
import com.obtenex.suspension_trainer.activity.CreatePostActivity;
import com.obtenex.suspension_trainer.activity.EventActivity;
import com.obtenex.suspension_trainer.activity.ObtenexActivity;
import com.obtenex.suspension_trainer.activity.HomeActivity;
import com.obtenex.suspension_trainer.activity.LibraryActivity;
import com.obtenex.suspension_trainer.activity.LockerRoomActivity;
import com.obtenex.suspension_trainer.activity.MyEventsActivity;
import com.obtenex.suspension_trainer.activity.NewNotificationCenterActivity;
import com.obtenex.suspension_trainer.activity.NotificationCenterActivity;
import com.obtenex.suspension_trainer.activity.PopularAppsActivity;
import com.obtenex.suspension_trainer.activity.ProfileActivity;
import com.obtenex.suspension_trainer.activity.SearchEventsActivity;
import com.obtenex.suspension_trainer.activity.SettingsActivity;
import com.obtenex.suspension_trainer.activity.TabbedEventsActivity;
import com.obtenex.suspension_trainer.activity.TopicsActivity;
import com.velvotor.webservice.dto.EventListingV2_1Dto;

public class ActivityHelper {

	public static void showHomeActivity(Activity activity) {
		// getClass() compares exact classes, so an instance of a HomeActivity subclass still
		// starts a new HomeActivity.
		if (activity.getClass() != HomeActivity.class) {
			handleBackStack(activity);
			activity.startActivity(new Intent(activity, HomeActivity.class));
		}
	}

	public static void showOtherAppsActivity(Activity activity) {
		if (activity.getClass() != PopularAppsActivity.class) {
			handleBackStack(activity);
			activity.startActivity(new Intent(activity, PopularAppsActivity.class));
		}
	}

	public static void showLockerRoomActivity(Activity activity) {
		// This overload passes isFromNavBar as false, so no FROM_NAV_BAR extra is added.
		showLockerRoomActivity(activity, false);
	}

	public static void showLockerRoomActivity(Activity activity, boolean isFromNavBar) {
		if (activity.getClass() != LockerRoomActivity.class) {
			handleBackStack(activity);
			Intent i = new Intent(activity, LockerRoomActivity.class);
			if (isFromNavBar)
				i.putExtra(LockerRoomActivity.FROM_NAV_BAR, true);
			activity.startActivity(i);
		}
	}

	public static void showLibraryActivity(Activity activity) {
		if (activity.getClass() != LibraryActivity.class) {
			handleBackStack(activity);
			activity.startActivity(new Intent(activity, LibraryActivity.class));
		}
	}

	public static void showNotificationCenterActivity(Activity activity) {
		if (activity.getClass() != NotificationCenterActivity.class) {
			handleBackStack(activity);
			activity.startActivity(new Intent(activity, NotificationCenterActivity.class));
		}
	}

	public static void showSettingsActivity(Activity activity) {
		if (activity.getClass() != SettingsActivity.class) {
			activity.startActivity(new Intent(activity, SettingsActivity.class));
		}
	}

	public static void showEventActivity(final Activity activity, final EventListingV2_1Dto.EventOccurrenceDto occurrence, boolean isFromSearch) {
		// Unpacks the event and occurrence refs from the occurrence, so occurrence must not be
		// null.
		showEventActivity(activity, occurrence.getEventRef(), occurrence.getSelfRef(), isFromSearch);
	}

	public static void showEventActivity(final Activity activity, String eventSelfRef, String occurrenceSelfRef, boolean isFromSearch) {
		if (activity.getClass() != EventActivity.class) {
			Intent intent = new Intent(activity, EventActivity.class);
			// These extras use string literal keys rather than constants.
			intent.putExtra("EVENT_IS_FROM_SEARCH", isFromSearch);
			intent.putExtra("EVENT_OCCURRENCE_SELFREF", occurrenceSelfRef);
			intent.putExtra("EVENT_SELFREF", eventSelfRef);
			activity.startActivity(intent);
		}
	}

	public static void showMyEventsActivity(Activity activity) {
		if (activity.getClass() != MyEventsActivity.class) {
			handleBackStack(activity);
			activity.startActivity(new Intent(activity, MyEventsActivity.class));
		}
	}

	public static void showSearchEventsActivity(Activity activity) {
		if (activity.getClass() != SearchEventsActivity.class) {
			handleBackStack(activity);
			activity.startActivity(new Intent(activity, SearchEventsActivity.class));
		}
	}

	private static void handleBackStack(Activity activity) {
		// instanceof also matches subclasses of HomeActivity, unlike the exact-class checks in the
		// show methods.
		if (!(activity instanceof HomeActivity)) {
			activity.finish();
		}
	}

	/**
	 * This method accepts only an ObtenexActivity, while the other helpers take any Activity.
	 */
	public static void showAnalyticsLogsActivity(ObtenexActivity activity) {
		if (activity.getClass() != AnalyticsLogsActivity.class) {
			handleBackStack(activity);
			activity.startActivity(new Intent(activity, AnalyticsLogsActivity.class));
		}
	}

	public static void showEventsActivity(Activity activity) {
		if(activity.getClass() != TabbedEventsActivity.class){
			handleBackStack(activity);
			activity.startActivity(new Intent(activity, TabbedEventsActivity.class));
		}
	}

	public static void showTopicsActivity(Activity activity) {
		if(activity.getClass() != TopicsActivity.class){
			handleBackStack(activity);
			activity.startActivity(new Intent(activity, TopicsActivity.class));
		}
	}

	public static void showCreatePostActivity(Activity activity) {
		if(activity.getClass() != CreatePostActivity.class){
			handleBackStack(activity);
			activity.startActivity(new Intent(activity, CreatePostActivity.class));
		}
	}

	public static void showNotificationActivity(Activity activity) {
		if (activity.getClass() != NewNotificationCenterActivity.class) {
			handleBackStack(activity);
			activity.startActivity(new Intent(activity, NewNotificationCenterActivity.class));
		}
	}

	public static void showProfileActivity(Activity activity) {
		// The start goes ahead when the caller is not a ProfileActivity, or is one that lacks a
		// true fromNavBar extra. The new intent sets that extra, so calling again from the profile
		// it opens does nothing.
		if (activity.getClass() != ProfileActivity.class || !activity.getIntent().getBooleanExtra("fromNavBar", false)) {
			handleBackStack(activity);
			Intent i = new Intent(activity, ProfileActivity.class);
			i.putExtra(ProfileActivity.CURRENT_USER, true);
			i.putExtra("fromNavBar", true);
			activity.startActivity(i);
		}
	}
}
