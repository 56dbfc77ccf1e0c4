package com.fenvonix.vn.themelibs.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenvonix.vn.themelibs.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Bitmap and colour lookups that the master app reaches through a theme's ViewExtractor.
 */
public class Utils {

    /** The asset at fileName, or null when it can't be read. */
    public static Bitmap getBitmapFromAsset(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The entry fileName of the zip file at zipPath, or null when either is missing. */
    public static Bitmap getBitmapFromZip(Context context, String zipPath, String fileName) {
        try (ZipFile zipFile = new ZipFile(zipPath)) {
            ZipEntry entry = zipFile.getEntry(fileName);
            if (entry == null) {
                return null;
            }
            try (InputStream in = zipFile.getInputStream(entry)) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int[] getPageColors(Context context) {
        return context.getResources().getIntArray(R.array.page_colors);
    }
}
