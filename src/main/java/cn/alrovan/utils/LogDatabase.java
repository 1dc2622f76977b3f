package cn.alrovan.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地记录库：每条记录四个值name1..name4（AppUtils.saveRecordTypeA存name1，saveRecordTypeB存name3）
 */
public class LogDatabase extends SQLiteOpenHelper {

	private static final String DB_NAME = "pp_log.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "log";

	private static LogDatabase instance;

	private LogDatabase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized LogDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new LogDatabase(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name1 TEXT, name2 TEXT, name3 TEXT, name4 TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Cursor queryByName1(String value) {
		return getReadableDatabase().query(TABLE, null, "name1 = ?", new String[] { value }, null, null, null);
	}

	public Cursor queryByName3(String value) {
		return getReadableDatabase().query(TABLE, null, "name3 = ?", new String[] { value }, null, null, null);
	}

	public void closeByName1Db() {
		close();
	}

	public void closeByName3Db() {
		close();
	}

	public long insertLog(String name1, String name2, String name3, String name4) {
		ContentValues values = new ContentValues();
		values.put("name1", name1);
		values.put("name2", name2);
		values.put("name3", name3);
		values.put("name4", name4);
		SQLiteDatabase db = getWritableDatabase();
		long id = db.insert(TABLE, null, values);
		db.close();
		return id;
	}
}
