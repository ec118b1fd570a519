/*
 * Opens the app database through a single SQLiteOpenHelper and hands out readable or writable
 * handles. DB and its nested DBHelper are both lazily created singletons, and getDatabase picks
 * the helper's writable or readable database under the DB lock. On first creation the helper
 * builds the city, province, format and Hx message tables from each model's SQL. onUpgrade is
 * empty, so raising the version alone changes no tables.
 */
package com.dornenex.guangjiegou_b.store.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornenex.guangjiegou_b.store.database.modle.CityModle;
import com.dornenex.guangjiegou_b.store.database.modle.FormatModle;
import com.dornenex.guangjiegou_b.store.database.modle.MessageHxModle;
import com.dornenex.guangjiegou_b.store.database.modle.ProvinceModle;

/***************************************************************************************
 * Database helper.
 * 
 */
public class DB {
	private static final String DB_NAME = "guangjiegou.db";
	/**
	 * Passed to the helper; SQLiteOpenHelper compares it with the stored version on open.
	 */
	private static final int DB_VERSION = 1;
	private DBHelper dbHelper;
	private static DB instance;

	private DB(Context context) {
		dbHelper = DBHelper.getInstance(context);
	}

	public static DB getInstance(Context appContext) {
		if (instance == null) {
			instance = new DB(appContext);
		}
		return instance;
	}

	/**
	 * Return writeable database
	 * 
	 * @param bWritable
	 * @return specified database
	 */
	public synchronized SQLiteDatabase getDatabase(boolean bWritable) {
		if (bWritable) {
			return dbHelper.getWritableDatabase();
		} else {
			return dbHelper.getReadableDatabase();
		}
	}

	public static class DBHelper extends SQLiteOpenHelper {
		public static DBHelper instance;

		/**
		 * The name, factory and version arguments are ignored; DB_NAME, null and DB_VERSION are
		 * always used.
		 */
		private DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		private DBHelper(Context context) {
			this(context, DB_NAME, null, DB_VERSION);
		}

		/**
		 * Synchronized so only one helper is built, and the first context passed is the one kept.
		 */
		public synchronized static DBHelper getInstance(Context appContext) {
			if (instance == null) {
				instance = new DBHelper(appContext);
			}
			return instance;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CityModle.createTableSql());
			db.execSQL(ProvinceModle.createTableSql());
			db.execSQL(FormatModle.createTableSql());
			db.execSQL(MessageHxModle.createTableSql());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
