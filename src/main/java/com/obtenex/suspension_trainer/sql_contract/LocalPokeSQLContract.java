/*
 * Names the SQLite table and columns used to store local pokes, as constants only. TABLE_NAME
 * joins the shared BASE_PREFIX_TABLE with "local_poke", giving "obtenex_local_poke".
 */
package com.obtenex.suspension_trainer.sql_contract;

import android.provider.BaseColumns;

public class LocalPokeSQLContract extends ObtenexSQLContractBase {




    /**
     * Through BaseColumns this class also inherits _ID ("_id") and _COUNT, which are separate from
     * the column names below.
     */
    public static abstract class LocalPokeEntry implements BaseColumns {

        // Table Name
        public static final String TABLE_NAME = BASE_PREFIX_TABLE + "local_poke";

        /**
         * Plain "id" column, distinct from the inherited _ID constant.
         */
        public static final String COLUMN_ID = "id";
        /**
         * Spelled "selfRef", unlike the "self_ref" name in BaseListRefSqlContract, so queries
         * against this table must use this constant.
         */
        public static final String COLUMN_SELFREF = "selfRef";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_RECEPTION_TIME = "receptionTime";
        public static final String COLUMN_EVENT_SEARCH_ACTIVITY_TYPE_REF = "eventSearchActivityTypeRef";
        public static final String COLUMN_NOTIF_IMAGE_REF = "notificationImageRef";
        public static final String COLUMN_NOTIF_MSG = "notificationMessage";
        public static final String COLUMN_NOTIF_ACTION = "notificationAction";
        public static final String COLUMN_WEB_VIEW_URL = "webViewUrl";
        public static final String COLUMN_POPUP_IMAGE_REF = "popupImageRef";
        public static final String COLUMN_POPUP_MSG = "popupMsg";
        public static final String COLUMN_POPUP_ACTION = "popupAction";
        public static final String COLUMN_ACTION_BUTTON_TEXT = "actionButtonText";
        public static final String COLUMN_HAS_BEEN_READ = "hasBeenRead";
        public static final String COLUMN_SUBJECT = "subject";
        public static final String COLUMN_LANDING_SCREEN = "landingScreen";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_PRODUCTS = "products";
    }
}
