package com.fenvonix.vn.dbthemeslibs;

/**
 * Constants class for Database
 * Include :
 * AUTHORITY : authority for ContentProvider, ContentResolver
 * DEFAULT_THEME_BG : default theme background value
 * PARAMETER_NOTIFY : notify parameter name
 */
public class Constants {

    // AUTHORITY using for contentResolver build uri with authority
    public static final String AUTHORITY = "com.fenvonix.vn.theme.animewallpapers.db";
    /**
     * Broadcasts match action strings exactly, so senders and receivers must both use these
     * constants rather than retyped literals.
     */
    public static final String ACTION_CHANGE_APPLY_THEME="com.fenvonix.vn.dbthemeslibs" +
            "ACTION_CHANGE_APPLY_THEME";
    public static final String ACTION_CHANGE_UPDATE_THEME="com.fenvonix.vn.dbthemeslibs" +
            "ACTION_CHANGE_UPDATE_THEME";
    public static final String DEFAULT_THEME_BG="0";
    public static final String PARAMETER_NOTIFY="notify";
    public static final int SZIE_WALLPAPER=20;
    /**
     * These actions use a different prefix from the theme actions above, and receivers match the
     * full string.
     */
    public static String ACTION_DISABLE_APP =
            "vn.fenvonix.rainbowlockermaster.ACTION_DISABLE_APP";

    public static String ACTION_ENABLE_APP =
            "vn.fenvonix.rainbowlockermaster.ACTION_ENABLE_APP";

    public static String ACTION_NOTICE_MANAGER =
            "vn.fenvonix.rainbowlockermaster.ACTION_NOTICE_MANAGER";
}
