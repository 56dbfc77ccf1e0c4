/*
 * Holds theme data (package, app name, wallpaper, wallpaper size, applied and rated flags) and
 * converts it between database cursor rows and ContentValues. The abstract ThemeElement carries
 * the fields with getters and setters. The nested RBThemeElement is the concrete type: it parses
 * one row or a whole cursor, and writes itself back through onAddToDatabase. Parsing and writing
 * use the same column names, including WALLAPER, and store both flags as integers. The two flags
 * are read with different rules.
 */
package com.fenvonix.vn.dbthemeslibs.element;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

/**
 * Abstract Theme Element class
 * Include :
 * - extends BaseApp
 * - fields:
 * mWallpaper: wallpaper of theme
 * mSizeWallpaper : size of wallpaper
 * isApply: true if this theme is apply (is using), otherwise false
 * isRate : true if this theme is rated, otherwise false
 * - method:
 * <p/>
 * + Getter,Setter for field
 */
public abstract class ThemeElement extends BaseApp {
    public String mWallpaper;
    /**
     * The size and both flags are protected, so code outside this package and its subclasses
     * reaches them only through the getters and setters.
     */
    protected int mSizeWallpaper;
    protected boolean isApply;
    protected boolean isRate;

    public ThemeElement() {
    }

    public ThemeElement(String mPackageName, String mAppName) {
        super(mPackageName, mAppName);
    }

    /**
     * Sets each field except _ID and isRate directly instead of calling the two-argument super
     * constructor; isRate keeps its default of false.
     */
    public ThemeElement(String mPackageName, String mWallpaper, String mTemp, String mAppName
            , int sizeWallpaper, boolean isApply) {
        this.mPackageName = mPackageName;
        this.mWallpaper = mWallpaper;
        this.mTemp = mTemp;
        this.mAppName = mAppName;
        this.mSizeWallpaper = sizeWallpaper;
        this.isApply = isApply;
    }

    public String get_ID() {
        return _ID;
    }

    public void set_ID(String _ID) {
        this._ID = _ID;
    }


    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public String getWallpaper() {
        return mWallpaper;
    }

    public void setWallpaper(String mWallpaper) {
        this.mWallpaper = mWallpaper;
    }

    public String getTemp() {
        return mTemp;
    }

    public void setTemp(String mTemp) {
        this.mTemp = mTemp;
    }

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    public int getSizeWallpaper() {
        return mSizeWallpaper;
    }

    public void setSizeWallpaper(int mSizeWallpaper) {
        this.mSizeWallpaper = mSizeWallpaper;
    }

    public boolean isApply() {
        return isApply;
    }

    public void setApply(boolean apply) {
        isApply = apply;
    }

    public boolean isRate() {
        return isRate;
    }

    public void setRate(boolean rate) {
        isRate = rate;
    }

    /**
     * Joins name, size and wallpaper with single spaces, e.g. "Sakura", 20, "a.png" gives "Sakura
     * 20 a.png"; a null string shows up as the text null.
     */
    public String getData() {
        return getAppName() + " " + getSizeWallpaper() + " " + getWallpaper();
    }


    /**
     * Concrete theme element stored in the database
     */
    public static class RBThemeElement extends ThemeElement {

        public RBThemeElement() {
            super();
        }

        public RBThemeElement(
                String mPackageName, String mWallpaper, String mTemp, String mAppName,
                int sizeWallpaper, boolean isApply) {
            super(mPackageName, mWallpaper, mTemp, mAppName, sizeWallpaper, isApply);
        }

        /**
         * Only the package name and wallpaper are set; the other strings stay null, the size stays
         * 0 and both flags stay false.
         */
        public RBThemeElement(String mPackageName, String mWallpaper) {
            this.mPackageName = mPackageName;
            this.mWallpaper = mWallpaper;
        }


        /**
         * Reads the current row only and never moves the cursor; a null cursor gives an element
         * with default fields, and a cursor missing any of the eight columns throws
         * IllegalArgumentException.
         */
        public static ThemeElement.RBThemeElement parse(Cursor cursor) throws Exception {
            RBThemeElement mThemeElement = new RBThemeElement();
            if (cursor != null) {
                int index_ID =
                        cursor.getColumnIndexOrThrow("_id");
                int index_PACKAGE_NAME =
                        cursor.getColumnIndexOrThrow("PACKAGE_NAME");

                int index_WALLPAPER =
                        cursor.getColumnIndexOrThrow("WALLAPER");
                int index_TEMP_PACKAGE_NAME =
                        cursor.getColumnIndexOrThrow("TEMP_PACKAGE_NAME");

                int index_APP_NAME =
                        cursor.getColumnIndexOrThrow("APP_NAME");

                int index_WALLPAPER_SIZE =
                        cursor.getColumnIndexOrThrow("SIZE_WALLPAPER");
                int index_STATE_APPLY =
                        cursor.getColumnIndexOrThrow("STATE_APPLY");
                int index_State_RATE =
                        cursor.getColumnIndexOrThrow("RATE");

                mThemeElement._ID = cursor.getString(index_ID);
                mThemeElement.mPackageName = cursor.getString(index_PACKAGE_NAME);
                mThemeElement.mWallpaper = cursor.getString(index_WALLPAPER);
                mThemeElement.mAppName = cursor.getString(index_APP_NAME);

                mThemeElement.mTemp = cursor.getString(index_TEMP_PACKAGE_NAME);
                mThemeElement.mSizeWallpaper = cursor.getInt(index_WALLPAPER_SIZE);

                // Any nonzero STATE_APPLY counts as applied, while RATE must be exactly 1, so a
                // stored 2 gives isApply true but isRate false.
                mThemeElement.isApply =
                        cursor.getInt(index_STATE_APPLY) == 0 ? false : true;

                mThemeElement.isRate =
                        cursor.getInt(index_State_RATE) == 1 ? true : false;

            }
            return mThemeElement;
        }

        /**
         * Add all elements from cursor to Theme Element
         *
         * @param cursor
         * @param mThemeList
         */
        public static void parse(Cursor cursor, List<RBThemeElement> mThemeList) {
            // The cursor must be non-null here; indexes are resolved once before the loop and
            // reused for every row.
            int index_ID =
                    cursor.getColumnIndexOrThrow("_id");
            int index_PACKAGE_NAME =
                    cursor.getColumnIndexOrThrow("PACKAGE_NAME");

            int index_WALLPAPER =
                    cursor.getColumnIndexOrThrow("WALLAPER");
            int index_TEMP_PACKAGE_NAME =
                    cursor.getColumnIndexOrThrow("TEMP_PACKAGE_NAME");

            int index_APP_NAME =
                    cursor.getColumnIndexOrThrow("APP_NAME");

            int index_WALLPAPER_SIZE =
                    cursor.getColumnIndexOrThrow("SIZE_WALLPAPER");
            int index_STATE_APPLY =
                    cursor.getColumnIndexOrThrow("STATE_APPLY");

            int index_State_RATE =
                    cursor.getColumnIndexOrThrow("RATE");
            // The list is cleared first, and moveToNext reads from after the current position, so
            // a fresh cursor fills it with every row while an advanced one skips the rows behind
            // it.
            mThemeList.clear();
            while (cursor.moveToNext()) {
                RBThemeElement mThemeElement = new RBThemeElement();
                mThemeElement._ID = cursor.getString(index_ID);
                mThemeElement.mPackageName = cursor.getString(index_PACKAGE_NAME);
                mThemeElement.mWallpaper = cursor.getString(index_WALLPAPER);
                mThemeElement.mAppName = cursor.getString(index_APP_NAME);

                mThemeElement.mTemp = cursor.getString(index_TEMP_PACKAGE_NAME);
                mThemeElement.mSizeWallpaper = cursor.getInt(index_WALLPAPER_SIZE);

                mThemeElement.isApply =
                        (cursor.getInt(index_STATE_APPLY) == 0) ? false : true;
                mThemeElement.isRate = cursor.getInt(index_State_RATE) == 1 ? true : false;
                mThemeList.add(mThemeElement);
            }

        }

        /**
         * Writes _id along with the other columns, so the id is whatever _ID holds: null unless it
         * was read from a cursor or set through set_ID.
         */
        @Override
        public void onAddToDatabase(ContentValues mValues) {
            mValues.put("_id", _ID);
            mValues.put("PACKAGE_NAME", mPackageName);
            mValues.put("TEMP_PACKAGE_NAME", mTemp);
            mValues.put("APP_NAME", mAppName);
            mValues.put("WALLAPER", mWallpaper);

            mValues.put("APP_NAME", mAppName);
            mValues.put("SIZE_WALLPAPER", mSizeWallpaper);
            // Booleans are stored as 1 or 0, which both read rules turn back into the same flag
            // values.
            mValues.put("STATE_APPLY", isApply ? 1 : 0);
            mValues.put("RATE", isRate ? 1 : 0);
        }
    }

}
