/*
 * Names the province table and its columns and builds the schema behind the rows that ProvinceDao
 * reads and writes.
 */
package com.dornenex.guangjiegou_b.store.database.modle;

public class ProvinceModle extends BaseModle{

    public static String TABLE_NAME = "province";
    public static String COLUMN_PROVINCE_ID = "ProvinceID";
    public static String COLUMN_PROVINCE_NAME = "ProvinceName";
    public static String COLUMN_PROVINCE_ORDER = "ProvinceOrder";
    public static String COLUMN_PROVINCE_AREACODE = "ProvinceAreacode";

    /**
     * Yields CREATE TABLE if not exists province (_id INTEGER PRIMARY KEY,ProvinceID
     * TEXT,ProvinceName TEXT,ProvinceOrder TEXT,ProvinceAreacode TEXT). Of these columns,
     * ProvinceDao reads and writes ProvinceID, ProvinceName and ProvinceAreacode.
     */
    public static String createTableSql(){
        StringBuilder sql = new StringBuilder("");
        sql.append("CREATE TABLE if not exists").append(" ").append(TABLE_NAME).append(" ").append("(").append(COLUMN_ID)
                .append(" ").append(TYPE_INTEGER).append(" ").append("PRIMARY KEY");
        sql.append(",");
        sql.append(COLUMN_PROVINCE_ID).append(" ").append(TYPE_TEXT);
        sql.append(",");
        sql.append(COLUMN_PROVINCE_NAME).append(" ").append(TYPE_TEXT);
        sql.append(",");
        sql.append(COLUMN_PROVINCE_ORDER).append(" ").append(TYPE_TEXT);
        sql.append(",");
        sql.append(COLUMN_PROVINCE_AREACODE).append(" ").append(TYPE_TEXT);
        sql.append(")");
        return sql.toString();
    }
}
