/*
 * Logging entry points whose bodies are empty, so every call does nothing; DEBUG is fixed at
 * false.
 */
package com.vn.fenvonix.debuglib;

public class DebugUtils {
// Logging
public static final boolean DEBUG = false;

    public static void d(String TAG, String log) {
    }
    public static void i(String TAG, String log) {
    }
    public static void e(String TAG, String log) {
    }

    public static void e(Exception e) {
    }
}
