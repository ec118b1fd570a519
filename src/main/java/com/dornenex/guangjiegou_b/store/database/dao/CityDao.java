/*
 * Reads and writes city rows, each holding an id, a name and an area code, in the city table
 * through the writable database opened by BaseDao. One shared instance is made on the first
 * getInstance call. queryCities turns each cursor row into a CityEntity in descending id order,
 * toContentValues maps an entity back to columns for insert, and the delete methods remove by
 * single id, by a list of ids, or everything. Every mutating method reports its outcome as a
 * boolean.
 */
package com.dornenex.guangjiegou_b.store.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dornenex.guangjiegou_b.store.database.modle.CityModle;
import com.dornenex.guangjiegou_b.vo.entity.CityEntity;

import java.util.ArrayList;
import java.util.List;

/************************************************************
 * DAO for city table.
 *
 */
public class CityDao extends BaseDao {
	public Context context;

	private CityDao(Context context) {
		super(context);
	}

	private static CityDao instance;

	/**
	 * The first context given is kept; later arguments are ignored.
	 */
	public static CityDao getInstance(Context context) {
		if (instance == null) {
			instance = new CityDao(context);
		}
		return instance;
	}

	private List<CityEntity> queryCities(String selection) {
		List<CityEntity> cities = new ArrayList<CityEntity>();
		String[] columns = new String[] { CityModle.COLUMN_CITY_ID,
											CityModle.COLUMN_CITY_NAME,
											CityModle.COLUMN_CITY_AREACODE};
		// A null selection returns every row, newest id first.
		Cursor cursor = database.query(CityModle.TABLE_NAME, columns, selection,
									null, null, null, CityModle.COLUMN_CITY_ID + " desc");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					CityEntity data = new CityEntity();
					// Indices 0 to 2 follow the order of the columns array above.
					data.setCityId(cursor.getInt(0));
					data.setCityName(cursor.getString(1));
					data.setCityAreacode(cursor.getString(2));
					cities.add(data);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return cities;
	}

	public List<CityEntity> getAllCities() {
		return queryCities(null);
	}

	public boolean insertCity(CityEntity city) {
		boolean blnResult = false;
		if (city != null) {
			ContentValues values = toContentValues(city);
			// SQLite's insert returns -1 on failure and the new row id otherwise, so only a
			// positive id counts as success.
			if (database.insert(CityModle.TABLE_NAME, null, values) > 0) {
				blnResult = true;
			}
		}
		return blnResult;
	}

	/**
	 * Batch insertion in one transaction.
	 * 
	 * @param citys
	 * @return ret
	 */
	public boolean insertCities(List<CityEntity> citys) {
		boolean blnResult = false;
		// A null or empty list returns false without touching the database.
		if (citys != null && !citys.isEmpty()) {
			database.beginTransaction();
			for (CityEntity city : citys) {
				// Each row's own insert result is ignored, so the method returns true for any
				// non-empty list.
				insertCity(city);
			}
			database.setTransactionSuccessful();
			database.endTransaction();
			blnResult = true;
		}
		return blnResult;
	}

	public boolean deleteCity(CityEntity ci) {
		int ret = 0;
		ret = database.delete(CityModle.TABLE_NAME, CityModle.COLUMN_CITY_ID + "=?",
				new String[] { String.valueOf(ci.getCityId()) });
		return ret > 0;
	}

	public boolean deleteAllCities() {
		int ret = 0;
		// Returns false when the table was already empty.
		ret = database.delete(CityModle.TABLE_NAME, null, null);
		return ret > 0;
	}

	public boolean deleteCities(List<CityEntity> citys) {
		boolean blnResult = false;
		if (citys != null && !citys.isEmpty()) {
			// Builds a quoted id list; ids 3 and 7 become '3','7'.
			StringBuilder inBuilder = new StringBuilder("\'");
			for (int i = 0; i < citys.size(); i++) {
				if (i == (citys.size() - 1)) {
					inBuilder.append(citys.get(i).getCityId()).append("\'");
				} else {
					inBuilder.append(citys.get(i).getCityId()).append("\',\'");
				}
			}
			// For ids 3 and 7 the clause reads as the id column followed by in ('3','7').
			String whereClause = CityModle.COLUMN_CITY_ID + " in (" + inBuilder.toString() + ")";
			if (database.delete(CityModle.TABLE_NAME, whereClause, null) > 0) {
				blnResult = true;
			}
		}
		return blnResult;
	}
	
	private ContentValues toContentValues(CityEntity city) {
		ContentValues values = new ContentValues();
		values.put(CityModle.COLUMN_CITY_ID, city.getCityId());
		values.put(CityModle.COLUMN_CITY_NAME, city.getCityName());
		values.put(CityModle.COLUMN_CITY_AREACODE, city.getCityAreacode());
		return values;
	}
}
