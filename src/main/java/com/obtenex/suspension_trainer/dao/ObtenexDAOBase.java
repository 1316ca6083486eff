package com.obtenex.suspension_trainer.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;

/**
 * Base of the local DAOs. A subclass sets the open helper and its column list in its constructor;
 * the database is opened only by open() and must be closed with close().
 */
public class ObtenexDAOBase {
	protected SQLiteOpenHelper mDBHelper;
	protected SQLiteDatabase mDataBase;
	protected String[] mAllColumns;

	public ObtenexDAOBase(Context context) {
	}

	public void open() throws SQLException {
		mDataBase = mDBHelper.getWritableDatabase();
	}

	public void close() {
		mDBHelper.close();
	}
}
