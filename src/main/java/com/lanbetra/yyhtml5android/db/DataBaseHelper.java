/*
 * Builds the city SQLite database on first open by running the statements in the city.sql asset,
 * and hands out one shared helper. A version bump drops the three tables and rebuilds them from
 * the same file.
 */
package com.lanbetra.yyhtml5android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 城市数据库：建库时执行 assets/city.sql 生成 hat_province / hat_city / hat_area
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "city.db";
    private static final int DB_VERSION = 1;
    private static final String DATA_FILE = "city.sql";

    private static DataBaseHelper ins;
    private final Context mContext;

    public DataBaseHelper(Context context) {
        // The application context is used, so the shared helper never holds an activity.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
        mContext = context.getApplicationContext();
    }

    public static synchronized DataBaseHelper getIns(Context context) {
        if (ins == null)
            ins = new DataBaseHelper(context);
        return ins;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(DATA_FILE), "UTF-8"));
            StringBuilder sql = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // Blank lines and lines starting with -- are skipped. The other lines are joined
                // with spaces until one ends with ;, so "INSERT INTO hat_city VALUES" followed by
                // "(1,'a');" runs as one statement. Text after the last ; is never executed.
                if (line.length() == 0 || line.startsWith("--"))
                    continue;
                sql.append(line).append(' ');
                if (line.endsWith(";")) {
                    db.execSQL(sql.toString());
                    sql.setLength(0);
                }
            }
        } catch (IOException e) {
            // Rethrown unchecked so creation fails and SQLiteOpenHelper does not record the
            // version; the next open tries again.
            throw new RuntimeException("读取" + DATA_FILE + "失败", e);
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS hat_province");
        db.execSQL("DROP TABLE IF EXISTS hat_city");
        db.execSQL("DROP TABLE IF EXISTS hat_area");
        onCreate(db);
    }

    /**
     * Runs a raw query on the readable database with no bind arguments; the caller must close the
     * returned Cursor.
     */
    public Cursor select(String sql) {
        return getReadableDatabase().rawQuery(sql, null);
    }
}
