/*
 * Records that a given user read a given message, and when, as a row of the MessageReadRecord
 * table. The table's composite primary key on message id and user id allows one row per pair.
 */
package com.fentadex.logistics.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class MessageReadRecord {
	public static final String TABLE_NAME="MessageReadRecord";
	public static final String COLUMN_MESSAGE_ID="_message_id";
	public static final String COLUMN_USER_ID="_user_id";
	public static final String COLUMN_READ_TIME="_read_time";
	private long messageId;
	private long userId;
	private long readTime;
	/**
	 * Because of the composite key, a second insert for the same message and user violates the
	 * constraint unless the insert uses a conflict strategy such as replace.
	 */
	public static final String SQL_CREATE_TABLE=" CREATE TABLE IF NOT EXISTS "+TABLE_NAME
	+ "("+COLUMN_MESSAGE_ID+" INTEGER,"
	+COLUMN_USER_ID+" INTEGER,"
	+COLUMN_READ_TIME+" INTEGER, primary key ("+COLUMN_MESSAGE_ID+","+COLUMN_USER_ID+"))";
	public static final Uri CONTENT_URI=Uri.parse("content://com.fentadex.logistics/"+TABLE_NAME);
	public static final String CONTENT_TYPE=ContentResolver.CURSOR_DIR_BASE_TYPE+"/"+MessageReadRecord.class.getName();
	public static final String CONTENT_ITEM_TYPE=ContentResolver.CURSOR_ITEM_BASE_TYPE+"/"+MessageReadRecord.class.getName();
	public MessageReadRecord(long messageId,long userId,long readTime){
		this.messageId=messageId;
		this.userId=userId;
		this.readTime=readTime;
	}
	/**
	 * Reads the current row by column name, so the cursor must be on a row that has all three
	 * columns.
	 */
	private MessageReadRecord(Cursor c) {
		this.messageId=c.getLong(c.getColumnIndex(COLUMN_MESSAGE_ID));
		this.userId=c.getLong(c.getColumnIndex(COLUMN_USER_ID));
		this.readTime=c.getLong(c.getColumnIndex(COLUMN_READ_TIME));
	}
	public long getMessageId() {
		return messageId;
	}
	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public long getReadTime() {
		return readTime;
	}
	public void setReadTime(long readTime) {
		this.readTime = readTime;
	}
	/**
	 * Keys match the table columns, so the result can be inserted directly. Both key columns are
	 * always included.
	 */
	public ContentValues getContentValues(){
		ContentValues cv=new ContentValues();
		cv.put(COLUMN_MESSAGE_ID, messageId);
		cv.put(COLUMN_USER_ID, userId);
		cv.put(COLUMN_READ_TIME, readTime);
		return cv;
	}
}
