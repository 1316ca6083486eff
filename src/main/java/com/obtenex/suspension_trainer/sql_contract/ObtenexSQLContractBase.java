/*
 * Holds the table-name prefix that the contract classes extending it prepend.
 */
package com.obtenex.suspension_trainer.sql_contract;

public class ObtenexSQLContractBase {

    public static final String BASE_PREFIX_TABLE = "obtenex_";

}
