package com.obtenex.suspension_trainer.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.receiver.CrmReceiver;
import com.google.common.primitives.Ints;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Customer Relationship Manager Helper
 * 
 */
public class CrmHelper {	

	// --------------- Fields
	private Context mContext;
	/**
	 * mOffsets, mTexts and mCrmTypes are parallel lists: index i of each describes one alarm.
	 * Loops run to mOffsets.size(), so the other two lists need at least as many entries.
	 */
	private List<String> mTexts;
	private List<Integer> mOffsets;
	private List<String> mCrmTypes;
	/**
	 * Intent extra keys under which setCrmText stores the notification text and CRM type.
	 */
	public static final String CRM_TEXT = "text";
	public static final String CRM_TYPE = "type";

	// --------------- Inner class
	public enum CrmType {
		HOME,
		LIBRARY,
		PURCHASE_NORMAL,
		PURCHASE_SALE
	};
	
	public enum CrmSet {
		FIRST_LAUNCH,
		SECOND_LAUNCH,
		THIRD_LAUNCH,
		FOURTH_LAUNCH
	};

	public CrmHelper(Context appContext) {
		mContext = appContext;
		mTexts = new ArrayList<String>();
		mOffsets = new ArrayList<Integer>();
		mCrmTypes = new ArrayList<String>();
	}

	/**
	 * Set the text to show by the CRM
	 * 
	 * @param isCancel
	 *            This flag tells the method if this is cancelling a alarm set in
	 *            the previous day or if this is the setting the alarm to be
	 *            tomorrow
	 * @param text
	 *            Text to show as a notification
	 * @param offset
	 *            The days offset in which to schedule the alarm
	 * @param type
	 *            The CRM type passed to the receiver
	 */
	private void setCrmText(boolean isCancel, String text, int offset, String type) {
		// Get date for a particular hour
		Calendar date = Calendar.getInstance();

		// Moves the day of month back to the previous launch, when the alarm being cancelled was
		// scheduled. AlarmManager.cancel matches on the PendingIntent alone, so this date only
		// affects the log line.
		if (isCancel) {
			// Date from the date object from the millis received
			Date prevLaunchDate = new Date(F7Manager.PrefsHelper.getPreviousLaunchDateInMillis());

			// Set the date back to previous launch as the alarm was set to this
			// day
			date.set(Calendar.DATE, prevLaunchDate.getDate());
		}

		date.setTimeZone(TimeZone.getDefault());
		// The alarm fires at 15:00 local time, offset days later. Seconds and milliseconds keep
		// their current values. Example: offset 2 from a launch on the 5th gives 15:00 on the 7th.
		date.set(Calendar.HOUR_OF_DAY, 15);
		date.set(Calendar.MINUTE, 00);
		date.add(Calendar.DAY_OF_YEAR, offset);

		// Set the alarm for a CrmReceiver
		Intent intent = new Intent(mContext, CrmReceiver.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(CRM_TEXT, text);
		intent.putExtra(CRM_TYPE, type);

		PendingIntent pending;

		// Every intent here has the same component, and extras are ignored when PendingIntents are
		// matched, so the offset is the request code that keeps each alarm of a set apart.
		// UPDATE_CURRENT reuses the existing one so cancel can find it; CANCEL_CURRENT discards it
		// before a new one is created.
		if (isCancel) {
			pending = PendingIntent.getBroadcast(mContext, offset, intent, 
					PendingIntent.FLAG_UPDATE_CURRENT);
		}
		else {
			// Set flag to cancel current
			pending = PendingIntent.getBroadcast(mContext, offset, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
		}

		AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

		if (isCancel) {
			Log.e("CRM", "Cancelling Alarm for " + date.toString());
			alarmManager.cancel(pending);
		}
		else {
			Log.e("CRM", "Setting Alarm for " + date.toString());
			// RTC_WAKEUP uses wall-clock time and wakes the device; set() schedules a single
			// alarm.
			alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTimeInMillis(), pending);
		}
	}

	/**
	 * This method sets a CRM to be shown the number of days apart from the
	 * first launch
	 */
	public void setupCrm(CrmSet crmType) {
		// Cancel previous launch crm before setting the new one
		if (crmType != CrmSet.FIRST_LAUNCH) {
			// This must run before the launch time is overwritten below, because the cancel path
			// reads the previous launch date. It also reloads the lists, so setCrmData has to come
			// after it.
			cancelCrm(crmType);
		}

		// Set the appropriate data
		setCrmData(crmType);
		// IMPORTANT: 1) Update previous time with the current date millis for
		// reference on the next launch
		F7Manager.PrefsHelper.setPreviousLaunchDateInMillis(System.currentTimeMillis());
		
		// IMPORTANT: Alarms cannot be set without text and offsets
		if (mOffsets.isEmpty() || mTexts.isEmpty() || mCrmTypes.isEmpty()) {
			return;
		}
		
		// If you reach the fourth launch IF-SET no repeating alarm is set
		if (crmType == CrmSet.FOURTH_LAUNCH && F7Manager.PrefsHelper.getFeatureLevel() == 1) {
			// At feature level 1 the fourth launch records the launch time and sets no alarms.
			return;
		}

		for (int i = 0; i < mOffsets.size(); i++) {
			setCrmText(false, mTexts.get(i), mOffsets.get(i), mCrmTypes.get(i));
		}

	}

	/**
	 * Set the text and offsets associated with the launch
	 * 
	 * @param launchSet
	 *            The launch set number
	 */
	private void setCrmData(CrmSet launchSet) {
		// Reference to application resources strings and integers
		Resources resources = mContext.getResources();
		// Clear previous text and offsets
		mOffsets.clear();
		mTexts.clear();
		mCrmTypes.clear();
		// Set the CRM text and offsets
		switch (launchSet) {
		// FIRST SET
		case FIRST_LAUNCH:
			mOffsets.addAll(Ints.asList(resources.getIntArray(R.array.first_offsets)));
			mTexts.addAll(Arrays.asList(resources.getStringArray(R.array.first_set)));
			mCrmTypes.addAll(Arrays.asList(resources.getStringArray(R.array.first_types)));
			break;
		// SECOND SET
		case SECOND_LAUNCH:
			mOffsets.addAll(Ints.asList(resources.getIntArray(R.array.second_offsets)));
			mTexts.addAll(Arrays.asList(resources.getStringArray(R.array.second_set)));
			mCrmTypes.addAll(Arrays.asList(resources.getStringArray(R.array.second_types)));
			break;
		// THIRD SET
		case THIRD_LAUNCH:
			mOffsets.addAll(Ints.asList(resources.getIntArray(R.array.third_offsets)));
			mTexts.addAll(Arrays.asList(resources.getStringArray(R.array.third_set)));
			mCrmTypes.addAll(Arrays.asList(resources.getStringArray(R.array.third_types)));
			break;
		// FOURTH SET (REPEATING ALARM)
		case FOURTH_LAUNCH:
			mOffsets.addAll(Ints.asList(resources.getIntArray(R.array.fourth_offsets)));
			mTexts.addAll(Arrays.asList(resources.getStringArray(R.array.fourth_set)));
			
			// Every fourth-set text gets the normal purchase type
			for (String text : Arrays.asList(resources.getStringArray(R.array.fourth_set))) {
				// The fourth set has no types array. One "PURCHASE_NORMAL" is added per text so
				// the lists stay the same length.
				mCrmTypes.add("PURCHASE_NORMAL");
			}
			
			break;
		}
	}

	/**
	 * This method used after the current day's crm is shown to cancel the
	 * previous crm that was set for this day
	 */
	private void cancelCrm(CrmSet crmSet) {
		switch (crmSet) {
		case SECOND_LAUNCH:
			// Cancel crm with previous set's data
			setCrmData(CrmSet.FIRST_LAUNCH);
			break;
		case THIRD_LAUNCH:
			// Cancel crm with previous set's data
			setCrmData(CrmSet.SECOND_LAUNCH);
			break;
		case FOURTH_LAUNCH:
			// Cancel crm with previous set's data
			setCrmData(CrmSet.THIRD_LAUNCH);
			break;
		}
		
		// IMPORTANT: Alarms cannot be set without text and offsets
		if (mOffsets.isEmpty() || mTexts.isEmpty() || mCrmTypes.isEmpty()) {
			return;
		}
		
		for (int i = 0; i < mOffsets.size(); i++) {
			setCrmText(true, mTexts.get(i), mOffsets.get(i), mCrmTypes.get(i));
		}
	}
}
