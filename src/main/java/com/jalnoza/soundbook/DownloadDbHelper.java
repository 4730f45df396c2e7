/*
 * Manages the download.db SQLite database and its info table through one lazily created shared
 * instance, which creates the table when needed and adds columns on upgrade.
 */
package com.jalnoza.soundbook;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 3;
	public static final String DATABASE_NAME = "download.db";
	private static DownloadDbHelper instance = null;

	public DownloadDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static DownloadDbHelper getInstance(final Context context) {
		if (instance == null) {
			instance = new DownloadDbHelper(context);
		}
		return instance;
	}

	public void onCreate(SQLiteDatabase db) {
		// Each row is keyed by its path and thid together, so the same path may repeat under
		// different thid values.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ "info"
				+ "(path TEXT, thid INTEGER, done INTEGER, name TEXT,len INTEGER,image BLOB,count INTEGER,price INTEGER,dloadid TEXT,PRIMARY KEY(path, thid)"
				+ ");");
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("ALTER TABLE " + "info" + " ADD COLUMN price INTEGER");
		db.execSQL("ALTER TABLE " + "info" + " ADD COLUMN dloadid TEXT");
		// IF NOT EXISTS makes this call do nothing when the table already exists.
		onCreate(db);
	}
}
