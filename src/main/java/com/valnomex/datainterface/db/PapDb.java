package com.valnomex.datainterface.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database. Its table magazine holds one row per stored issue, keyed by
 * remote_id: title, page count, downloaded percentage and the bookmarked page. Open one per use
 * and close it with closeDatabase.
 */
public class PapDb extends SQLiteOpenHelper {

	public static final String DB_NAME = "papdb";
	private static final int DB_VERSION = 1;
	/**
	 * Statements from the download thread and the UI thread run one at a time.
	 */
	private static final Object LOCK = new Object();

	private final SQLiteDatabase db;

	public PapDb(Context con) {
		super(con.getApplicationContext(), DB_NAME, null, DB_VERSION);
		synchronized (LOCK) {
			db = getWritableDatabase();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE magazine (remote_id TEXT PRIMARY KEY, title TEXT, "
				+ "page_count INTEGER DEFAULT 0, downloaded_percent INTEGER DEFAULT 0, bookmark INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS magazine");
		onCreate(db);
	}

	/**
	 * Deletes the rows of table whose column equals value and returns how many went.
	 */
	public int deleteEntrys(String table, String column, String value) {
		synchronized (LOCK) {
			return db.delete(table, column + " = ?", new String[] { value });
		}
	}

	/**
	 * Writes title, page count and percentage of an issue, adding its row when missing. The
	 * bookmark is kept.
	 */
	public void saveMagazine(String remoteId, String title, int pageCount, int downloadedPercent) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("page_count", pageCount);
		values.put("downloaded_percent", downloadedPercent);
		synchronized (LOCK) {
			if (db.update("magazine", values, "remote_id = ?", new String[] { remoteId }) == 0) {
				values.put("remote_id", remoteId);
				db.insert("magazine", null, values);
			}
		}
	}

	/**
	 * Stores the last page read; an issue without a row keeps none.
	 */
	public void setBookmark(String remoteId, int page) {
		ContentValues values = new ContentValues();
		values.put("bookmark", page);
		synchronized (LOCK) {
			db.update("magazine", values, "remote_id = ?", new String[] { remoteId });
		}
	}

	public int getDownloadedPercent(String remoteId) {
		return readInt("downloaded_percent", remoteId);
	}

	public int getPageCount(String remoteId) {
		return readInt("page_count", remoteId);
	}

	public int getBookmark(String remoteId) {
		return readInt("bookmark", remoteId);
	}

	/**
	 * The stored title of an issue, or null before its download has fetched it.
	 */
	public String getTitle(String remoteId) {
		return read("title", remoteId);
	}

	/**
	 * One int column of an issue's row, 0 when there is no row.
	 */
	private int readInt(String column, String remoteId) {
		String value = read(column, remoteId);
		return value == null ? 0 : Integer.parseInt(value);
	}

	/**
	 * One column of an issue's row, null when there is no row.
	 */
	private String read(String column, String remoteId) {
		synchronized (LOCK) {
			Cursor cursor = db.query("magazine", new String[] { column }, "remote_id = ?", new String[] { remoteId },
					null, null, null);
			try {
				return cursor.moveToFirst() ? cursor.getString(0) : null;
			} finally {
				cursor.close();
			}
		}
	}

	public void closeDatabase() {
		close();
	}
}
