package com.obtenex.suspension_trainer.sql_contract;

import android.provider.BaseColumns;

/**
 * This class defines a contract for a whole bunch of "base list" references
 * like ActivityType and RecurrenceProperty.
 */

public class BaseListRefSqlContract implements BaseColumns {
    /**
     * These column names are shared by every base list table, such as activity_type and
     * recurrence_property. "id" is separate from the inherited BaseColumns._ID, which is "_id".
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_SELF_REF = "self_ref";

}
