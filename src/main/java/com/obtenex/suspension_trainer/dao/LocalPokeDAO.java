/*
 * Stores pushed pokes in the local table obtenex_local_poke and reads them back as LocalPoke
 * objects. Writes go through getValues, which turns a poke into column values and stores enums as
 * ordinals. Reads go through cursorToLocalPoke, which decodes a row by fixed column indexes from
 * LocalPokeSqlHelper; both must stay in step with the column list set in the constructor.
 * mDataBase comes from ObtenexDAOBase and is used as is, so it must be ready before these methods
 * run. Inserting stamps the current time as the reception time, and listing sorts the results
 * newest first.
 */
package com.obtenex.suspension_trainer.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obtenex.suspension_trainer.comparator.PokeComparator;
import com.obtenex.suspension_trainer.comparator.Sorts;
import com.obtenex.suspension_trainer.helper.LocalPokeSqlHelper;
import com.obtenex.suspension_trainer.model.LocalPoke;
import com.velvotor.webservice.dto.PushPayLoad.PokePushPayLoadDtoV2_0;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LocalPokeDAO extends ObtenexDAOBase {
	public LocalPokeDAO(Context context) {
		super(context);
		mDBHelper = new LocalPokeSqlHelper(context);
		// Order matters: queries use this array as the projection and cursorToLocalPoke reads by
		// index, so each INDEX_ constant must equal its column's position here.
		mAllColumns = new String[] {  "id",
				"selfRef",
                "name",
				"type",
				"subject",
				"notificationMessage",
				"notificationImageRef",
				"actionButtonText",
				"notificationAction",
				"webViewUrl",
				"landingScreen",
				"popupAction",
				"popupMsg",
				"popupImageRef",
                "eventSearchActivityTypeRef",
				"products",
                "receptionTime",
                "hasBeenRead" };
	}

	public LocalPoke createLocalPoke(LocalPoke localPoke) {
		// true replaces any reception time on the passed poke with the current time.
		ContentValues values = getValues(localPoke, true);
		long insertId = mDataBase.insert("obtenex_local_poke", null, values);
		// The row is read back by its new id so that the returned poke carries the database id and
		// the stored reception time.
		Cursor cursor = mDataBase.query("obtenex_local_poke", mAllColumns, "id = " + insertId, null, null, null, null);
		cursor.moveToFirst();
		LocalPoke newLocalPoke = cursorToLocalPoke(cursor);
		cursor.close();
		return newLocalPoke;
	}

	public void deleteLocalPoke(LocalPoke poke) {
		// Deletes by database id, not selfRef, so the poke must carry the id set when it was read
		// or created.
		long id = poke.getID();
		System.out.println("LocalPoke deleted with id: " + id);
		mDataBase.delete("obtenex_local_poke", "id = " + id, null);

	}

	public List<LocalPoke> getAllLocalPokes() {
		List<LocalPoke> localPokes = new ArrayList<LocalPoke>();

		// No ordering is applied in SQL; the list is sorted in memory below.
		Cursor cursor = mDataBase.query("obtenex_local_poke", mAllColumns, null, null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			LocalPoke poke = cursorToLocalPoke(cursor);
			localPokes.add(poke);
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		// Newest first by reception time: times 300, 100 and 200 come out as 300, 200, 100.
		PokeComparator c = new PokeComparator(Sorts.POKE_RECEPTION_TIME);
		Collections.sort(localPokes, c);

		return localPokes;
	}

	private LocalPoke cursorToLocalPoke(Cursor cursor) {
		
		// Enum columns hold ordinals, so reordering or inserting constants in these enums changes
		// how stored rows decode. A poke without a landing screen or popup action stores null.
		PokePushPayLoadDtoV2_0.LandingScreen[] ls = PokePushPayLoadDtoV2_0.LandingScreen.values();
		PokePushPayLoadDtoV2_0.Type[] types = PokePushPayLoadDtoV2_0.Type.values();
		PokePushPayLoadDtoV2_0.NotificationActionType[] notificationActionTypes = PokePushPayLoadDtoV2_0.NotificationActionType.values();
		PokePushPayLoadDtoV2_0.PopupActionType[] popupActionTypes = PokePushPayLoadDtoV2_0.PopupActionType.values();
		LocalPoke poke = new LocalPoke(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
		poke.setID(cursor.getLong(LocalPokeSqlHelper.INDEX_COLUMN_ID));
		poke.setSelfRef(cursor.getString(LocalPokeSqlHelper.INDEX_COLUMN_SELFREF));		
		poke.setName(cursor.getString(LocalPokeSqlHelper.INDEX_COLUMN_NAME));
		// Type and notification action are decoded without a null check, matching getValues, which
		// always stores their ordinals.
		poke.setType(types[cursor.getInt(LocalPokeSqlHelper.INDEX_COLUMN_TYPE)]);
		poke.setSubject(cursor.getString(LocalPokeSqlHelper.INDEX_COLUMN_SUBJECT));
		poke.setNotificationMessage(cursor.getString(LocalPokeSqlHelper.INDEX_COLUMN_NOTIF_MSG));
		poke.setNotificationImageRef(cursor.getString(LocalPokeSqlHelper.INDEX_COLUMN_NOTIF_IMAGE_REF));
		poke.setActionButtonText(cursor.getString(LocalPokeSqlHelper.INDEX_COLUMN_ACTION_BUTTON_TEXT));
		poke.setNotificationAction(notificationActionTypes[cursor.getInt(LocalPokeSqlHelper.INDEX_COLUMN_NOTIF_ACTION)]);
		poke.setWebViewUrl(cursor.getString(LocalPokeSqlHelper.INDEX_COLUMN_WEB_VIEW_URL));
		poke.setLandingScreen(cursor.isNull(LocalPokeSqlHelper.INDEX_COLUMN_LANDING_SCREEN) ? null : ls[cursor.getInt(LocalPokeSqlHelper.INDEX_COLUMN_LANDING_SCREEN)]);
		poke.setPopupAction(cursor.isNull(LocalPokeSqlHelper.INDEX_COLUMN_POPUP_ACTION) ? null : popupActionTypes[cursor.getInt(LocalPokeSqlHelper.INDEX_COLUMN_POPUP_ACTION)]);
		poke.setPopupMessage(cursor.getString(LocalPokeSqlHelper.INDEX_COLUMN_POPUP_MSG));
		poke.setPopupImageRef(cursor.getString(LocalPokeSqlHelper.INDEX_COLUMN_POPUP_IMAGE_REF));
		poke.setEventSearchActivityTypeRef(cursor.getString(LocalPokeSqlHelper.INDEX_COLUMN_EVENT_SEARCH_ACTIVITY_TYPE_REF));
		poke.setEventSearchActivityTypeRef(cursor.getString(LocalPokeSqlHelper.INDEX_COLUMN_EVENT_SEARCH_ACTIVITY_TYPE_REF));
		// Products are not read from the database
		poke.setProducts(new ArrayList<>());
		poke.setReceptionTime(cursor.getLong(LocalPokeSqlHelper.INDEX_RECEPTION_TIME));
		// The flag is written from a boolean; only a stored 1 reads back as true.
		poke.setHasBeenRead(cursor.getInt(LocalPokeSqlHelper.INDEX_COLUMN_HAS_BEEN_READ) == 1);

		return poke;
	}

	/**
	 * Sets the flag on the passed object too, then rewrites every column of the rows with this
	 * selfRef, keeping the poke's own reception time instead of stamping a new one.
	 */
	public void markPokeHasBeenRead(LocalPoke localPoke) {
		String selfRef = localPoke.getSelfRef();
		localPoke.setHasBeenRead(true);
		ContentValues values = getValues(localPoke);
		System.out.println("LocalPoke updated with selfRef: " + selfRef);
		mDataBase.update("obtenex_local_poke", values, "selfRef = ?", new String[]{selfRef});
	}

	private ContentValues getValues(LocalPoke localPoke) {
		return getValues(localPoke, false);
	}
	
	/**
	 * When newReceptionTime is true the current clock in milliseconds is stored; when false the
	 * poke's own time is kept. The id column is not written here, so an insert gets its id from
	 * the database.
	 */
	private ContentValues getValues(LocalPoke localPoke,
			boolean newReceptionTime) {
		ContentValues values = new ContentValues();
		values.put("selfRef", localPoke.getSelfRef());
		values.put("name", localPoke.getName());
		// Type and notification action must be non-null because their ordinals are stored; the
		// optional landing screen and popup action are stored as null when absent.
		values.put("type", localPoke.getType().ordinal());
		values.put("subject", localPoke.getSubject());
		values.put("notificationMessage", localPoke.getNotificationMessage());
		values.put("notificationImageRef", localPoke.getNotificationImageRef());
		values.put("actionButtonText", localPoke.getActionButtonText());
		values.put("notificationAction", localPoke.getNotificationAction().ordinal());
		values.put("webViewUrl", localPoke.getWebViewUrl());
		values.put("landingScreen", localPoke.getLandingScreen() == null ? null : localPoke.getLandingScreen().ordinal());
		values.put("popupAction", localPoke.getPopupAction() == null ? null : localPoke.getPopupAction().ordinal());
		values.put("popupMsg", localPoke.getPopupMessage());
		values.put("popupImageRef", localPoke.getPopupImageRef());
		values.put("eventSearchActivityTypeRef", localPoke.getEventSearchActivityTypeRef());
		values.put("receptionTime", newReceptionTime ? new Date().getTime() : localPoke.getReceptionTime());
		values.put("hasBeenRead", localPoke.hasBeenRead());
		return values;
	}
	public LocalPoke findPoke(String selfRef) {
		// Callers must pass a selfRef that exists, because the row is decoded right after
		// moveToFirst without checking its result.
		Cursor cursor = mDataBase.query("obtenex_local_poke", mAllColumns, "selfRef = ?", new String[]{selfRef}, null, null, null);
		cursor.moveToFirst();
		LocalPoke localPoke = cursorToLocalPoke(cursor);
		cursor.close();
		return localPoke;
	}
}
