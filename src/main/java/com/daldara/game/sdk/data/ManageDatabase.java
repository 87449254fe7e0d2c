/*
 * Opens the SQLite database that holds the login_history table, kept under the app's private files
 * directory instead of the default databases folder. Passing a full path as the name makes
 * SQLiteOpenHelper open that file, and onCreate builds the table on first open.
 */
package com.daldara.game.sdk.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daldara.game.common.util.BaiYunSDKUtil;

import java.io.File;

public class ManageDatabase extends SQLiteOpenHelper {
    public static final String DB_PATH = "db";
    public static final int VERSION = 1;

    public ManageDatabase(Context app) {
        super(app, getMyDatabaseName(app), null, VERSION);
    }

    /**
     * Creates the directory chain when absent, because the database file cannot be created in a
     * missing folder. The mkdirs result is not checked.
     */
    private static String getMyDatabaseName(Context context) {
        //内部存储（登录记录只留在本应用内）
        String dbDir = context.getFilesDir().getPath() + File.separator + BaiYunSDKUtil.FileDirName + File.separator + DB_PATH + File.separator;
        File dir = new File(dbDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        //创建名为yu_zjcc_sdk.db数据库文件
        return dbDir + "yu_zjcc_sdk.db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS login_history (" +
                "id integer primary key autoincrement," +
                "uid varchar(32), account varchar(20), password varchar(32),p2 varchar(32),game_name varchar(60),last_login_time varchar(13))");
    }

    /**
     * Any version change drops the table and recreates it, so stored login rows are discarded
     * rather than migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS login_history");
        onCreate(db);
    }
}
