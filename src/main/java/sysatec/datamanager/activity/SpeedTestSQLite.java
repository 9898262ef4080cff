/*
 * Keeps speed test results in the SQLite file speedtest.db: onCreate makes the speed_test table
 * the first time the file is opened, and addGroup copies one SpeedTestSQLiteData into a new row.
 */
package sysatec.datamanager.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The speed test results: one row a test
public class SpeedTestSQLite extends SQLiteOpenHelper {

    static final String TABLE = "speed_test";

    public SpeedTestSQLite(Context context) {
        super(context, "speedtest.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every value is stored as TEXT, so download, upload and ping keep the exact text they
        // were given; id is numbered by SQLite.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, time TEXT, download TEXT, upload TEXT, ping TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // there is only version 1
    }

    public void addGroup(SpeedTestSQLiteData data) {
        ContentValues values = new ContentValues();
        values.put("date", data.getDate());
        values.put("time", data.getTime());
        values.put("download", data.getDownload());
        values.put("upload", data.getUpload());
        values.put("ping", data.getPing());
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE, null, values);
        db.close();
    }
}
