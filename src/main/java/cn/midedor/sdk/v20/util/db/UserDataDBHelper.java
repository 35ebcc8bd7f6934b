/*
 * Stores string key/value pairs in one SQLite table, user_data, keyed by data_key. getInstance
 * keeps a single helper built on the application context. saveData inserts or overwrites a pair,
 * and query reads it back, giving an empty string both for a missing key and for a stored null.
 */
package cn.midedor.sdk.v20.util.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The user's data as key/value rows, one helper per process.
 */
public class UserDataDBHelper extends SQLiteOpenHelper {
    private static UserDataDBHelper instance;

    private UserDataDBHelper(Context context) {
        super(context, "midedor_user_data.db", null, 1);
    }

    public static synchronized UserDataDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UserDataDBHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key is what lets INSERT OR REPLACE in saveData overwrite an existing key
        // instead of adding a second row.
        db.execSQL("CREATE TABLE user_data (data_key TEXT PRIMARY KEY, data_value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * @return the stored value, or "" when there is none
     */
    public String query(String key) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT data_value FROM user_data WHERE data_key = ?", new String[]{key});
        try {
            // moveToFirst is false when no row matches, so query("never") returns "", just as a
            // row holding null does.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    public void saveData(String key, String value) {
        // The key and value go in as bound arguments, not as part of the SQL text.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO user_data (data_key, data_value) VALUES (?, ?)", new Object[]{key, value});
    }
}
