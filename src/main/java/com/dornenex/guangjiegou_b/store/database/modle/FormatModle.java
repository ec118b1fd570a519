/*
 * Names the format table and its two data columns and builds the matching CREATE TABLE statement.
 */
package com.dornenex.guangjiegou_b.store.database.modle;

public class FormatModle extends BaseModle {

    public static String TABLE_NAME = "format";
    public static String COLUMN_FORMAT_ID = "FormatID";
    public static String COLUMN_FORMAT_NAME = "FormatName";

    /**
     * Yields CREATE TABLE if not exists format (_id INTEGER PRIMARY KEY,FormatID TEXT,FormatName
     * TEXT).
     */
    public static String createTableSql(){
        StringBuilder sql = new StringBuilder("");
        sql.append("CREATE TABLE if not exists").append(" ").append(TABLE_NAME).append(" ").append("(").append(COLUMN_ID)
                .append(" ").append(TYPE_INTEGER).append(" ").append("PRIMARY KEY");
        sql.append(",");
        sql.append(COLUMN_FORMAT_ID).append(" ").append(TYPE_TEXT);
        sql.append(",");
        sql.append(COLUMN_FORMAT_NAME).append(" ").append(TYPE_TEXT);
        sql.append(")");
        return sql.toString();
    }
}
