package com.dornenex.guangjiegou_b.store.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornenex.guangjiegou_b.store.database.DB;

/************************************************************
 * Dao base object.
 *
 */
public class BaseDao {
	
	protected SQLiteDatabase database;

	/**
	 * Every DAO opens the writable database in its constructor, so it can throw if storage is
	 * unavailable.
	 */
	public BaseDao(Context context) {
		database = DB.getInstance(context).getDatabase(true);
	}

	/**
	 * Before the normal operation of the database,we can check the
	 * integrity of data by this method.
	 * 
	 * @param tableName
	 * @return table exists or not.
	 */
	public boolean isTableExists(String tableName) {
		// Counts matching rows in sqlite_master; the type and name are bound as arguments, not
		// concatenated.
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT ").append("COUNT(*)").append(" FROM ").append("sqlite_master")
				.append(" WHERE ").append("type=?").append(" AND ").append("name=?");
		return hasRows(queryBuilder.toString(), new String[] { "table", tableName });
	}

	/**
	 * 
	 * @param sql
	 * @param data
	 * @return data record or not.
	 */
	public boolean hasRows(String sql, String[] data) {
		boolean result = false;
		Cursor cursor = null;

		try {
			cursor = database.rawQuery(sql, data);
			// The result is true only when the first column of the first row is a positive
			// integer, so the query must put a count there.
			if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
				result = true;
			}
		} finally {
			// The cursor is closed even when the query throws.
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * 
	 * @param table
	 * @param column
	 * @param data
	 * @return delete rows
	 */
	public int deleteByField(String table, String column, String data) {
		int ret = 0;
		// The column name is concatenated into the SQL, so it must be a real column name; only the
		// value is bound.
		String whereClause = column + "=?";
		String whereArgs[] = { data };
		ret = database.delete(table, whereClause, whereArgs);
		return ret;
	}
}
