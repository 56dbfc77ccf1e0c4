/*
 * Declares the app's C2D_MESSAGE permission name as a constant string.
 */
package com.fenvonix.vn.theme.animewallpapers;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.fenvonix.vn.theme.animewallpapers.permission.C2D_MESSAGE";
    }
}
