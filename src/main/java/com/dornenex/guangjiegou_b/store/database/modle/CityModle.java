/*
 * Holds the city table and column names and builds its CREATE TABLE statement, which SQLite skips
 * when the table already exists.
 */
package com.dornenex.guangjiegou_b.store.database.modle;

public class CityModle extends BaseModle{

    public static String TABLE_NAME = "city";
    public static String COLUMN_CITY_ID = "CityID";
    public static String COLUMN_CITY_NAME = "CityName";
    public static String COLUMN_CITY_ORDER = "CityOrder";
    public static String COLUMN_CITY_AREACODE = "CityAreacode";

    /**
     * Produces CREATE TABLE if not exists city (_id INTEGER PRIMARY KEY,CityID TEXT,CityName
     * TEXT,CityAreacode TEXT,CityOrder TEXT). Every column except _id is declared TEXT, including
     * the id and order columns.
     */
    public static String createTableSql(){
        StringBuilder sql = new StringBuilder("");
        sql.append("CREATE TABLE if not exists").append(" ").append(TABLE_NAME).append(" ").append("(").append(COLUMN_ID)
        .append(" ").append(TYPE_INTEGER).append(" ").append("PRIMARY KEY");
        sql.append(",");
        sql.append(COLUMN_CITY_ID).append(" ").append(TYPE_TEXT);
        sql.append(",");
        sql.append(COLUMN_CITY_NAME).append(" ").append(TYPE_TEXT);
        sql.append(",");
        sql.append(COLUMN_CITY_AREACODE).append(" ").append(TYPE_TEXT);
        sql.append(",");
        sql.append(COLUMN_CITY_ORDER).append(" ").append(TYPE_TEXT);
        sql.append(")");
        return sql.toString();
    }
}
