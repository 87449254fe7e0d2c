/*
 * Keeps event JSON in a local SQLite table with only an autoincrement id and a text column. Each
 * insert opens a fresh helper on the context from SDKContextHolder, writes one row and closes the
 * helper, so that context must be set first.
 */
package com.galravex.lib.db.statistics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galravex.lib.SDKContextHolder;

/**
 * 统计事件表 statistics：上报失败的事件存在这里
 */
public class StatisticsSql extends SQLiteOpenHelper {
    private static final String DB_NAME = "galravex_statistics.db";

    private StatisticsSql(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS statistics (id integer primary key autoincrement, json text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 存一条事件（JSON 文本） */
    public static void insert(String json) {
        StatisticsSql sql = new StatisticsSql(SDKContextHolder.getContext());
        // The bound parameter stores the JSON text as given, quotes included, with no SQL escaping
        // needed.
        sql.getWritableDatabase().execSQL("INSERT INTO statistics (json) VALUES (?)", new Object[]{json});
        sql.close();
    }
}
