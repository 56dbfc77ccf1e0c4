/*
 * Defines the SQLite schema for the app list table and reads its rows back through a content
 * provider instead of the database handle. onCreate and onUpgrade receive an open database from a
 * helper. getAllApp queries the provider URI filtered on TYPE and passes the cursor to
 * AppElement.parse, which fills the caller's list.
 */
package com.fenvonix.vn.dbthemeslibs.table;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvonix.vn.dbthemeslibs.element.AppElement;
import com.fenvonix.vn.dbthemeslibs.settings.AppSetting;
import com.vn.fenvonix.debuglib.DebugUtils;

import java.util.List;

public class AppTable {

    public static final String TABLE_NAME = "appthemes";

    public static void onCreate(SQLiteDatabase db) {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
        sBuilder.append("_id").append(" INTEGER PRIMARY KEY,");
        sBuilder.append("APP_NAME").append(" TEXT,");
        sBuilder.append("PACKAGE_NAME").append(" TEXT,");
        sBuilder.append("TEMP_PACKAGE_NAME").append(" TEXT,");
        sBuilder.append("TYPE").append(" INTEGER,");
        sBuilder.append("URL_BANNER").append(" TEXT");
        sBuilder.append(");");
        db.execSQL(sBuilder.toString());
    }

    /**
     * Only drops the table and never recreates it here, so all rows are lost and onCreate has to
     * run again before the table is used.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    /**
     * type is an int concatenated into the selection, so no selection arguments are needed. Any
     * exception while counting or parsing is swallowed after the cursor is closed. Being static
     * synchronized, calls run one at a time.
     */
    public static synchronized void getAllApp(Context context, List<AppElement> mResult, int type) {

        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(AppSetting.RBAppColumns.CONTENT_URI, null, "TYPE=" + type, null, null);

        try {
            DebugUtils.d("AppTable", "getAllApp:  Kai => size " + cursor.getCount());
            AppElement.parse(cursor, mResult);
            cursor.close();
        } catch (Exception e) {
            cursor.close();

        }

    }
}
