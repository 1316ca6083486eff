package com.obtenex.suspension_trainer.sql_contract;

public class ActivityTypeSQLContract extends ObtenexSQLContractBase {

    public static abstract class ActivityTypeEntry extends BaseListRefSqlContract {

        /**
         * Resolves to "obtenex_activity_type". The id and self_ref column names come from
         * BaseListRefSqlContract.
         */
        public static final String TABLE_NAME = BASE_PREFIX_TABLE + "activity_type";



    }
}
