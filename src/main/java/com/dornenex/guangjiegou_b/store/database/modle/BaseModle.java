/*
 * Shared SQL pieces for the table-schema classes: SQLite type names, the _id key column,
 * separators, a DROP TABLE builder and a user id column fragment.
 */
package com.dornenex.guangjiegou_b.store.database.modle;

public class BaseModle {

    public static final String TYPE_TEXT = "TEXT";
    public static final String TYPE_INTEGER = "INTEGER";
    public static final String TYPE_REAL = "REAL";
    public static final String TYPE_BLOB = "BLOB";
    public static final String COLUMN_ID = "_id";
    public static final String SPACE = " ";
    public static final String COMMA = ",";

    public static final String USER_ID = "userid";

    public static String dropTable(String tableName){
        return "DROP TABLE IF EXISTS "+tableName;
    }

    /**
     * Returns ",userid TEXT" with a leading comma, so it must follow an existing column definition
     * and cannot be the first column.
     */
    public static String getUserIdColumnSql(){
        StringBuilder sql = new StringBuilder();
        sql.append(COMMA).append(USER_ID).append(SPACE).append(TYPE_TEXT);
        return sql.toString();
    }

}
