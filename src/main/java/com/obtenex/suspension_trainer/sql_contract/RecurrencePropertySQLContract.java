package com.obtenex.suspension_trainer.sql_contract;

public class RecurrencePropertySQLContract extends ObtenexSQLContractBase {

    public static abstract class RecurrencePropertyEntry extends BaseListRefSqlContract {

        /**
         * Resolves to "obtenex_recurrence_property" and reuses the shared id and self_ref
         * columns.
         */
        public static final String TABLE_NAME = BASE_PREFIX_TABLE + "recurrence_property";



    }
}
