/*
 * Creates and drops the wallpaper table, whose rows hold only a file name keyed by an
 * AUTOINCREMENT id, so SQLite does not reuse the ids of deleted rows.
 */
package com.fenvonix.vn.dbthemeslibs.table;

import android.database.sqlite.SQLiteDatabase;

public class WallpaperTable {

    public static final String TABLE_NAME = "rbwallpaper";

    public static void onCreate(SQLiteDatabase db) {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
        sBuilder.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        sBuilder.append("FILE_NAME").append(" TEXT");
        sBuilder.append(");");
        db.execSQL(sBuilder.toString());
    }

    /**
     * Drops the table without recreating it.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

}
