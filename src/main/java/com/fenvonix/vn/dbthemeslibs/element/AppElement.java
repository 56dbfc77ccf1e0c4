/*
 * Maps app entries between three forms: database cursor rows, a JSON payload, and ContentValues
 * for writing back. Cursor rows become AppElement instances either one at a time from the cursor's
 * current row or in bulk into a list the caller supplies. The JSON parser also fills a
 * caller-supplied list and derives the temp package name itself instead of reading it.
 * onAddToDatabase writes back the same columns the cursor parsers read, except _id. The bulk
 * parsers clear the target list before filling it.
 */
package com.fenvonix.vn.dbthemeslibs.element;

import android.content.ContentValues;
import android.database.Cursor;

import com.vn.fenvonix.debuglib.DebugUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AppElement class
 * extend BaseApp
 * fields include:
 * mUrlBanner: url of banner for this app
 * mType: type of this app
 * static parse methods from cursor and json
 */
public class AppElement extends BaseApp {
    /**
     * These are values for mType, stored in the TYPE column; the parsers copy the integer through
     * unchecked, so other numbers also pass.
     */
    public static final int TYPE_THEME = 0;
    public static final int TYPE_APP = 1;
    public static final int TYPE_BANNER = 2;

    /**
     * Read from the URL_BANNER column or from the JSON "url" key.
     */
    public String mUrlBanner;
    public int mType;

    /**
     * empty constructor
     */
    public AppElement() {
    }

    /**
     * constructor  with packageName and app name
     * @param mPackageName
     * @param mAppName
     */
    public AppElement(String mPackageName, String mAppName) {
        super(mPackageName, mAppName);
    }

    /**
     * Parse an AppElement from the current cursor row
     * @param cursor
     * @return
     * @throws Exception
     */
    public static AppElement parse(Cursor cursor) throws Exception {
        // The element is created before the null check, so a null cursor yields an element whose
        // fields are all null or 0, not a null result.
        AppElement mAppElement = new AppElement();
        if (cursor != null) {
            // Indexes are looked up by name, so a cursor missing any of these six columns throws
            // IllegalArgumentException before any field is set; only the current row is read and
            // the cursor is never moved, so the caller must position it first.
            int index_ID =
                    cursor.getColumnIndexOrThrow("_id");
            int index_PACKAGE_NAME =
                    cursor.getColumnIndexOrThrow("PACKAGE_NAME");

            int index_TEMP_PACKAGE_NAME =
                    cursor.getColumnIndexOrThrow("TEMP_PACKAGE_NAME");

            int index_APP_NAME =
                    cursor.getColumnIndexOrThrow("APP_NAME");
            int index_TYPE =
                    cursor.getColumnIndexOrThrow("TYPE");
            int index_URL =
                    cursor.getColumnIndexOrThrow("URL_BANNER");

            mAppElement._ID = cursor.getString(index_ID);
            mAppElement.mPackageName = cursor.getString(index_PACKAGE_NAME);
            mAppElement.mAppName = cursor.getString(index_APP_NAME);

            mAppElement.mTemp = cursor.getString(index_TEMP_PACKAGE_NAME);
            mAppElement.mType = cursor.getInt(index_TYPE);
            mAppElement.mUrlBanner = cursor.getString(index_URL);

        }
        return mAppElement;
    }

    /**
     * add all element to list theme element
     * @param cursor
     * @param mThemeList
     */
    public static void parse(Cursor cursor, List<AppElement> mThemeList) {
        // Unlike the single-row parse, this one needs a non-null cursor; each index is resolved
        // once and reused for every row.
        int index_ID =
                cursor.getColumnIndexOrThrow("_id");
        int index_PACKAGE_NAME =
                cursor.getColumnIndexOrThrow("PACKAGE_NAME");

        int index_TEMP_PACKAGE_NAME =
                cursor.getColumnIndexOrThrow("TEMP_PACKAGE_NAME");

        int index_APP_NAME =
                cursor.getColumnIndexOrThrow("APP_NAME");
        int index_TYPE =
                cursor.getColumnIndexOrThrow("TYPE");
        int index_URL =
                cursor.getColumnIndexOrThrow("URL_BANNER");
        // The list is cleared first, so afterwards it holds only this cursor's rows; moveToNext
        // starts after the current position, so a freshly queried cursor at position -1 yields
        // every row, while an advanced one skips the rows it has passed.
        mThemeList.clear();
        while (cursor.moveToNext()) {
            AppElement mAppElement = new AppElement();
            mAppElement._ID = cursor.getString(index_ID);
            mAppElement.mPackageName = cursor.getString(index_PACKAGE_NAME);
            mAppElement.mAppName = cursor.getString(index_APP_NAME);

            mAppElement.mTemp = cursor.getString(index_TEMP_PACKAGE_NAME);
            mAppElement.mType = cursor.getInt(index_TYPE);

            DebugUtils.d("AppElement", "parse: " + " Sam => parse cursor " + mAppElement.mType);
            mAppElement.mUrlBanner = cursor.getString(index_URL);
            mThemeList.add(mAppElement);
        }

    }

    /**
     * parse all info from json object and add to List
     * @param mJsonObject
     * @param mAppList
     */
    public static void parseFromJson(JSONObject mJsonObject, List<AppElement> mAppList) {
        // Because the list is cleared first, a JSONException that stops the loop leaves only the
        // entries parsed before the failing one, and a missing "data" array leaves the list empty.
        mAppList.clear();
        try {
            JSONArray jsonArray = mJsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                AppElement mAppElement = new AppElement();
                JSONObject mObject = jsonArray.getJSONObject(i);
                mAppElement.mAppName = mObject.getString("na");
                mAppElement.mPackageName = mObject.getString("pa");
                // Every dot becomes an underscore, e.g. "com.a.b" turns into "com_a_b"; a missing
                // "pa" key throws before this line, so mPackageName is never null here.
                mAppElement.mTemp=mAppElement.mPackageName.replace(".", "_");
                mAppElement.mType = mObject.getInt("ty");
                mAppElement.mUrlBanner = mObject.getString("url");

                DebugUtils.d("AppElement", "parseFromJson: " + " Sam => name " + mAppElement.mType);
                mAppList.add(mAppElement);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same columns the cursor parsers read apart from _id, which is not put into the
     * values.
     */
    @Override
    public void onAddToDatabase(ContentValues mValues) {
        mValues.put("PACKAGE_NAME", mPackageName);
        mValues.put("TEMP_PACKAGE_NAME", mTemp);
        mValues.put("APP_NAME", mAppName);
        mValues.put("TYPE", mType);
        mValues.put("URL_BANNER", mUrlBanner);
        DebugUtils.d("AppElement", "onAddToDatabase: " + " Sam => " + mType);
    }


}
