/*
 * Stores display data for one user per row (username, name, head and time) in the Hx message
 * table, looked up and updated by username. Instances come from a public constructor or from a
 * shared instance made on the first getInstance call. Inserts and updates both go through
 * toContentValues, which writes all four columns. getMessage always returns a new, non-null
 * entity, filled from the rows that match the username, or left with unset fields when none match.
 */
package com.dornenex.guangjiegou_b.store.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dornenex.guangjiegou_b.store.database.modle.MessageHxModle;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.MessageHxEntity;

/************************************************************
 * DAO for Hx message table.
 *
 */
public class MessageHxDao extends BaseDao {
	public Context context;

	public MessageHxDao(Context context) {
		super(context);
	}

	private static MessageHxDao instance;

	public static MessageHxDao getInstance(Context context) {
		if (instance == null) {
			instance = new MessageHxDao(context);
		}
		return instance;
	}

	/**
	 * 插入信息
	 */
	public boolean insertMessage(MessageHxEntity messageHxEntity) {
		boolean blnResult = false;

		// A null entity is logged and reported as false.
		if (messageHxEntity == null) {
			AppLog.debug("LoginDao", "保存失败");
		} else {
			AppLog.debug("insert", messageHxEntity.getUsername() + "-" + messageHxEntity.getName() + "-" + messageHxEntity.getHead());
			ContentValues values = toContentValues(messageHxEntity);
			// insert returns the new row id, or -1 when the row could not be written.
			long row = database.insert(MessageHxModle.TABLE_NAME, null, values);
			AppLog.debug("insert", messageHxEntity.toString());
			if (row > 0) {
				blnResult = true;
			}
		}
		return blnResult;
	}

	/**
	 * 更新数据信息
	 */
	public boolean updateMessage(MessageHxEntity messageHxEntity) {
		boolean blnResult = false;
		// Rows are matched by the literal column name username.
		String whereClause = "username=?";
		if (messageHxEntity == null) {
			AppLog.debug("LoginDao", "更新失败");
		} else {
			String[] whereArgs = new String[] { messageHxEntity.getUsername() };
			String values[] = new String[] { MessageHxModle.COLUMN_HEAD,MessageHxModle.COLUMN_NAME };

			// All four columns are written, so the update also rewrites the username, name, head
			// and time of the matched rows.
			ContentValues mContentValues = toContentValues(messageHxEntity);
			// update returns the number of changed rows; an unknown username gives 0 and false,
			// and no row is inserted.
			if (database.update(MessageHxModle.TABLE_NAME, mContentValues, whereClause, whereArgs) > 0) {
				//更新了数据
				blnResult = true;
			}
		}
		return blnResult;
	}

	/**
	 * 只含用户名的ContentValues
	 */
	private ContentValues toUsernameValues(String username) {
		ContentValues values = new ContentValues();
		values.put(MessageHxModle.COLUMN_USERNAME, username);
		return values;
	}

	private ContentValues toContentValues(MessageHxEntity messageHxEntity) {
		ContentValues values = new ContentValues();
		values.put(MessageHxModle.COLUMN_USERNAME, messageHxEntity.getUsername());
		values.put(MessageHxModle.COLUMN_NAME, messageHxEntity.getName());
		values.put(MessageHxModle.COLUMN_HEAD, messageHxEntity.getHead());
		values.put(MessageHxModle.COLUMN_TIME, messageHxEntity.getTime());

		return values;
	}

	/**
	 * 获取信息
	 */
	public MessageHxEntity getMessage(String username) {
		// Created up front so that a miss returns an empty entity rather than null.
		MessageHxEntity messageHxEntity = new MessageHxEntity();
		String whereClause = "username=?";
		String[] whereArgs = new String[] { username };
		String[] columns = new String[] { MessageHxModle.COLUMN_NAME, MessageHxModle.COLUMN_HEAD,
				MessageHxModle.COLUMN_TIME };
		Cursor cursor = null;
		try {
			// Only name, head and time are read; the username is not copied into the result.
			cursor = database.query(MessageHxModle.TABLE_NAME, columns, whereClause, whereArgs,
					null, null, null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						// Each matching row overwrites the fields, so when several rows share a
						// username the last row read wins.
						messageHxEntity.setName(cursor.getString(0));
						messageHxEntity.setHead(cursor.getString(1));
						messageHxEntity.setTime(cursor.getString(2));
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		} catch (Exception ex) {
			// A query failure is printed and the entity is returned with whatever fields were
			// already set.
			ex.printStackTrace();
		}
		return messageHxEntity;
	}

	/**
	 * 删除所有信息
	 */
	public boolean deleteAllMessages() {
		int ret = 0;
		// Clears the whole table; returns false when it was already empty.
		ret = database.delete(MessageHxModle.TABLE_NAME, null, null);
		return ret > 0;
	}
}
