/*
 * Names the messageHx table with its username, name, head and time columns and builds its CREATE
 * TABLE statement.
 */
package com.dornenex.guangjiegou_b.store.database.modle;

public class MessageHxModle extends BaseModle{

    public static String TABLE_NAME = "messageHx";
    public static String COLUMN_USERNAME = "username";
    public static String COLUMN_NAME = "name";
    public static String COLUMN_HEAD = "head";
    public static String COLUMN_TIME = "time";

    /**
     * Columns are emitted in the order username, name, time, head, which differs from the field
     * order. All four are declared TEXT, so time is stored as text too.
     */
    public  static String createTableSql(){
        StringBuilder sql = new StringBuilder("");
        sql.append("CREATE TABLE if not exists").append(" ").append(TABLE_NAME).append(" ").append("(").append(COLUMN_ID)
                .append(" ").append(TYPE_INTEGER).append(" ").append("PRIMARY KEY");
        sql.append(",");
        sql.append(COLUMN_USERNAME).append(" ").append(TYPE_TEXT);
        sql.append(",");
        sql.append(COLUMN_NAME).append(" ").append(TYPE_TEXT);
        sql.append(",");
        sql.append(COLUMN_TIME).append(" ").append(TYPE_TEXT);
        sql.append(",");
        sql.append(COLUMN_HEAD).append(" ").append(TYPE_TEXT);
        sql.append(")");
        return sql.toString();
    }
}
