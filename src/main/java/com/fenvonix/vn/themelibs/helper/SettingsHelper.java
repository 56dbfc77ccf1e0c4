/*
 * Typed preference accessors built on BaseSettingsHelper's get and set helpers, each pairing a
 * fixed key with a default. They cover a first-time flag, whether the manager app is installed, a
 * version code, and an ads time value.
 */
package com.fenvonix.vn.themelibs.helper;

import android.content.Context;

import com.fenvonix.vn.themelibs.utils.Constants;

public final class SettingsHelper extends BaseSettingsHelper {
    public static boolean isFirstTime(Context context) {
        return getBoolean(context, Constants.KEY_PRE_FIRST_TIME, false);
    }

    public static void setIsFirstTime(Context context, boolean enable) {
        setBoolean(context, Constants.KEY_PRE_FIRST_TIME, enable);
    }
    public static final String KEY_THEME_BG = "KEY_THEME_BG_NEW";
    public static final String DEFAULT_THEME_BG = "0";

    /**
     * Defaults to false, so the background adapter shows its download dialog until the package
     * receiver sets this to true.
     */
    public static boolean isHasManager(Context context) {
        return getBoolean(context, Constants.KEY_PRE_HAS_MANGER, false);
    }

    public static void setIsHasManager(Context context, boolean enable) {
        setBoolean(context, Constants.KEY_PRE_HAS_MANGER, enable);
    }

    static int versionCode = 1;
    static long timeShowAds = 1;

    public static int getVersionCode(Context context) {
        // The getter and setter share the key "getVersionCode"; changing it in one place alone
        // loses the stored value. The default is 1.
        return getInt(context, "getVersionCode", 1);
    }

    public static void setVersionCode(Context context, int versionCode) {
        setInt(context, "getVersionCode", versionCode);
    }

    public static long getTimeShowAds(Context context) {
        // No default is passed here, so BaseSettingsHelper decides what comes back when nothing is
        // stored.
        return getLong(context, "getTimeShowAds");
    }

    public static void setTimeShowAds(Context context, long timeShowAds) {
        setLong(context, "getTimeShowAds", timeShowAds);
    }
}
