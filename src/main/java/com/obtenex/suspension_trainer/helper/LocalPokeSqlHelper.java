/*
 * Creates and versions the local SQLite database that stores received poke records in one table.
 * onCreate builds the table from the concatenated CREATE statement. onUpgrade drops the table and
 * rebuilds it, so any version change throws away every stored row. The INDEX_ constants are cursor
 * positions that match the column order of that statement, so they hold when a query returns all
 * columns in table order.
 */
package com.obtenex.suspension_trainer.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the local database that holds the obtenex_local_poke table. onCreate runs only when the
 * database file does not exist yet.
 */
public class LocalPokeSqlHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing file, and that
     * clears the table here.
     */
    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "Obtenex.db";

    /**
     * Each type suffix starts with a space, so "name" + TEXT_TYPE becomes "name TEXT" with no
     * extra separator.
     */
    protected static final String COMMA_SEP = ",";
    protected static final String TEXT_TYPE = " TEXT";
    protected static final String FLOAT_TYPE = " REAL";
    protected static final String NUM_TYPE = " INTEGER";
    /**
     * SQLite has no boolean or time type, so flags and timestamps are stored as INTEGER.
     */
    protected static final String BOOL_TYPE = " INTEGER";
    protected static final String TIME_TYPE = " INTEGER";


    /**
     * Each index is the column's position in SQL_CREATE_ENTRIES. For example, hasBeenRead is the
     * 18th column, so its index is 17. If the columns are reordered there, these numbers must
     * change with them.
     */
    public static final int INDEX_COLUMN_ID = 0;
    public static final int INDEX_COLUMN_SELFREF = 1;
    public static final int INDEX_COLUMN_NAME = 2;
    public static final int INDEX_COLUMN_TYPE = 3;
    public static final int INDEX_COLUMN_SUBJECT = 4;
    public static final int INDEX_COLUMN_NOTIF_MSG = 5;
    public static final int INDEX_COLUMN_NOTIF_IMAGE_REF = 6;
    public static final int INDEX_COLUMN_ACTION_BUTTON_TEXT = 7;
    public static final int INDEX_COLUMN_NOTIF_ACTION = 8;
    public static final int INDEX_COLUMN_WEB_VIEW_URL = 9;
    public static final int INDEX_COLUMN_LANDING_SCREEN = 10;
    public static final int INDEX_COLUMN_POPUP_ACTION = 11;
    public static final int INDEX_COLUMN_POPUP_MSG = 12;
    public static final int INDEX_COLUMN_POPUP_IMAGE_REF = 13;
    public static final int INDEX_COLUMN_EVENT_SEARCH_ACTIVITY_TYPE_REF = 14;
    public static final int INDEX_COLUMN_PRODUCTS = 15;
    public static final int INDEX_RECEPTION_TIME = 16;
    public static final int INDEX_COLUMN_HAS_BEEN_READ = 17;


    /**
     * Column names are written inline, not as constants. The last column has no COMMA_SEP, so the
     * closing parenthesis follows it directly.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE "+ "obtenex_local_poke" + " (" +
                    "id"                   + NUM_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    "selfRef"              + TEXT_TYPE + COMMA_SEP +
                    "name"                 + TEXT_TYPE + COMMA_SEP +
                    "type"                 + NUM_TYPE + COMMA_SEP +
                    "subject"              + TEXT_TYPE + COMMA_SEP +
                    "notificationMessage"  + TEXT_TYPE + COMMA_SEP +
                    "notificationImageRef" + TEXT_TYPE + COMMA_SEP +
                    "actionButtonText"     + TEXT_TYPE + COMMA_SEP +
                    "notificationAction"   + NUM_TYPE + COMMA_SEP +
                    "webViewUrl"           + TEXT_TYPE + COMMA_SEP +
                    "landingScreen"        + NUM_TYPE + COMMA_SEP +
                    "popupAction"          + NUM_TYPE + COMMA_SEP +
                    "popupMsg"             + TEXT_TYPE + COMMA_SEP +
                    "popupImageRef"        + TEXT_TYPE + COMMA_SEP +
                    "eventSearchActivityTypeRef" + TEXT_TYPE + COMMA_SEP +
                    "products"             + TEXT_TYPE + COMMA_SEP +
                    "receptionTime"        + NUM_TYPE + COMMA_SEP +
                    "hasBeenRead"          + NUM_TYPE +
                    " )";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + "obtenex_local_poke";

    public LocalPokeSqlHelper(Context context) {
        // A null cursor factory makes queries return the default cursor type.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion is ignored, so an upgrade from any earlier version loses all rows instead of
        // migrating them.
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }

}
