/*
 * Reads and writes format rows, each holding an id and a name, in the format table through
 * BaseDao's writable database. A single instance is created on the first getInstance call.
 * queryFormats maps each cursor row, in descending id order, to a FormatEntity, and
 * toContentValues does the reverse for inserts. Rows are deleted by one id, by a list of ids, or
 * all at once, with each result returned as a boolean.
 */
package com.dornenex.guangjiegou_b.store.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dornenex.guangjiegou_b.store.database.modle.FormatModle;
import com.dornenex.guangjiegou_b.vo.entity.FormatEntity;

import java.util.ArrayList;
import java.util.List;

/************************************************************
 * DAO for format table.
 * 
 */
public class FormatDao extends BaseDao {
	public Context context;

	private FormatDao(Context context) {
		super(context);
	}

	private static FormatDao instance;

	/**
	 * Later calls return the first instance whatever context they pass.
	 */
	public static FormatDao getInstance(Context context) {
		if (instance == null) {
			instance = new FormatDao(context);

		}
		return instance;
	}

	private List<FormatEntity> queryFormats(String selection) {
		List<FormatEntity> formats = new ArrayList<FormatEntity>();
		String[] columns = new String[] { FormatModle.COLUMN_FORMAT_ID, FormatModle.COLUMN_FORMAT_NAME };
		// Selection null means all rows; results are sorted by id, highest first.
		Cursor cursor = database.query(FormatModle.TABLE_NAME, columns, selection,
				null, null, null, FormatModle.COLUMN_FORMAT_ID + " desc");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					FormatEntity data = new FormatEntity();
					// Column 0 is the id and column 1 the name, matching the columns array.
					data.setFormatid(cursor.getInt(0));
					data.setFormatName(cursor.getString(1));
					formats.add(data);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return formats;
	}

	public List<FormatEntity> getAllFormats() {
		return queryFormats(null);
	}

	public boolean insertFormat(FormatEntity format) {
		boolean blnResult = false;
		if (format != null) {
			ContentValues values = toContentValues(format);
			// A row id of -1 marks a failed insert, so success is tested as greater than zero.
			if (database.insert(FormatModle.TABLE_NAME, null, values) > 0) {
				blnResult = true;
			}
		}
		return blnResult;
	}

	/**
	 * Batch insertion in one transaction.
	 * 
	 * @param formats
	 * @return ret
	 */
	public boolean insertFormats(List<FormatEntity> formats) {
		boolean blnResult = false;
		// Nothing is written, and false is returned, for a null or empty list.
		if (formats != null && !formats.isEmpty()) {
			database.beginTransaction();
			for (FormatEntity format : formats) {
				// Individual insert failures are not checked; true comes back for any non-empty
				// list.
				insertFormat(format);
			}
			database.setTransactionSuccessful();
			database.endTransaction();
			blnResult = true;
		}
		return blnResult;
	}

	public boolean deleteFormat(FormatEntity format) {
		int ret = 0;
		// The id is passed as a bound argument, converted to text.
		ret = database.delete(FormatModle.TABLE_NAME, FormatModle.COLUMN_FORMAT_ID
				+ "=?", new String[] { String.valueOf(format.getFormatid()) });
		return ret > 0;
	}

	public boolean deleteAllFormats() {
		int ret = 0;
		// A null where clause deletes every row; the result is false if none existed.
		ret = database.delete(FormatModle.TABLE_NAME, null, null);
		return ret > 0;
	}

	public boolean deleteFormats(List<FormatEntity> formats) {
		boolean blnResult = false;
		if (formats != null && !formats.isEmpty()) {
			// Quotes each id and joins them with commas, so ids 1, 4 and 9 give '1','4','9'.
			StringBuilder inBuilder = new StringBuilder("\'");
			for (int i = 0; i < formats.size(); i++) {
				if (i == (formats.size() - 1)) {
					inBuilder.append(formats.get(i).getFormatid()).append("\'");
				} else {
					inBuilder.append(formats.get(i).getFormatid()).append("\',\'");
				}
			}
			String whereClause = FormatModle.COLUMN_FORMAT_ID + " in (" + inBuilder.toString() + ")";
			if (database.delete(FormatModle.TABLE_NAME, whereClause, null) > 0) {
				blnResult = true;
			}
		}
		return blnResult;
	}

	private ContentValues toContentValues(FormatEntity format) {
		ContentValues values = new ContentValues();
		values.put(FormatModle.COLUMN_FORMAT_ID, format.getFormatid());
		values.put(FormatModle.COLUMN_FORMAT_NAME, format.getFormatName());
		return values;
	}
}
