/*
 * Reads and writes the info table of per-block download records, where a row is keyed by path and
 * thid and holds done bytes, name, length, a cover image blob, count, price and a download id.
 * Reads map columns in DownloadBlock constructor order and return the first matching row or null.
 * Writes first wait in 100 ms sleeps while the database reports a lock held by any thread.
 */
package com.jalnoza.soundbook;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class BookInfoDao {

	private DownloadDbHelper helper;

	public BookInfoDao(Context context) {
		helper = DownloadDbHelper.getInstance(context);
	}

	/**
	 * Returns the block for one download and block id, or null when none is stored.
	 */
	public DownloadBlock queryRecord(String path, int thid) {
		SQLiteDatabase database = helper.getWritableDatabase();
		Cursor cursor = database
				.rawQuery(
						"SELECT path, thid, done, name,len,image,count,price,dloadid FROM info WHERE path=? AND thid=?",
						new String[] { path, String.valueOf(thid) });
		DownloadBlock record = null;
		if (cursor.moveToNext()) {
			record = new DownloadBlock(cursor.getString(0), cursor.getInt(1),
					cursor.getInt(2), cursor.getString(3), cursor.getInt(4),
					cursor.getBlob(5), cursor.getInt(6), cursor.getInt(7),
					cursor.getString(8));
		}
		cursor.close();
		return record;
	}

	/**
	 * Ignores thid, so when several blocks share a path it returns whichever row the query yields
	 * first.
	 */
	public DownloadBlock queryRecordByPath(String path) {
		SQLiteDatabase database = helper.getWritableDatabase();
		Cursor cursor = database
				.rawQuery(
						"SELECT path, thid, done, name,len,image,count,price,dloadid FROM info WHERE path=?",
						new String[] { path });
		DownloadBlock record = null;
		if (cursor.moveToNext()) {
			record = new DownloadBlock(cursor.getString(0), cursor.getInt(1),
					cursor.getInt(2), cursor.getString(3), cursor.getInt(4),
					cursor.getBlob(5), cursor.getInt(6), cursor.getInt(7),
					cursor.getString(8));
		}
		cursor.close();
		return record;
	}

	public List<String> getAllPaths() {
		SQLiteDatabase database = helper.getWritableDatabase();
		Cursor cursor;
		// Each path appears once, ordered by the count column, largest first; an empty table
		// yields an empty list.
		cursor = database
				.rawQuery("SELECT DISTINCT path FROM info ORDER BY count DESC",
						null);
		List<String> records = new ArrayList<String>();
		while (cursor.moveToNext()) {
			records.add(cursor.getString(0));
		}
		cursor.close();
		return records;
	}

	/**
	 * Column order here must match the SELECTs above and the DownloadBlock constructor. An
	 * interrupt during the wait is printed and the wait continues.
	 */
	public void insertRecord(DownloadBlock record) {
		SQLiteDatabase database = helper.getWritableDatabase();
		while (database.isDbLockedByOtherThreads()
				|| database.isDbLockedByCurrentThread())
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		database.execSQL(
				"INSERT INTO info(path, thid, done, name,len,image,count,price,dloadid) VALUES(?, ?, ?, ?,?,?,?,?,?)",
				new Object[] { record.getPath(), record.getThreadId(),
						record.getDone(), record.getName(),
						record.getLength(), record.getImage(),
						record.getCount(), record.getPrice(),
						record.getDownloadId() });
	}

	/**
	 * Only done changes; path and thid pick the block, so a block never inserted matches no row.
	 */
	public void updateDone(DownloadBlock record) {
		SQLiteDatabase database = helper.getWritableDatabase();
		while (database.isDbLockedByOtherThreads()
				|| database.isDbLockedByCurrentThread())
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		database.execSQL(
				"UPDATE info SET done=? WHERE path=? AND thid=?",
				new Object[] { record.getDone(), record.getPath(),
						record.getThreadId() });
	}

	/**
	 * Removes every block of the download at once.
	 */
	public void deleteByPath(String path) {
		SQLiteDatabase database = helper.getWritableDatabase();
		while (database.isDbLockedByOtherThreads()
				|| database.isDbLockedByCurrentThread())
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		database.execSQL("DELETE FROM info WHERE path=?",
				new Object[] { path });
	}

	/**
	 * Matches by name, so all downloads sharing a title are removed.
	 */
	public void deleteByName(String name) {
		SQLiteDatabase database = helper.getWritableDatabase();
		while (database.isDbLockedByOtherThreads()
				|| database.isDbLockedByCurrentThread())
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		database.execSQL("DELETE FROM info WHERE name=?",
				new Object[] { name });
	}
}
