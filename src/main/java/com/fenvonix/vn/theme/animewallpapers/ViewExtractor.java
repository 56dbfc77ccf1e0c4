/*
 * Static helpers that expose this package's preview images, wallpaper count and background type,
 * reading them from resources or assets or delegating to Utils; none of them keep state.
 */
package com.fenvonix.vn.theme.animewallpapers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenvonix.vn.themelibs.utils.Utils;

public class ViewExtractor {
    /**
     * pos is unboxed by the switch, so null throws NullPointerException; 1 maps to ic_preview2, 2
     * to ic_preview1 and any other value, such as 0 or 3, to ic_preview3.
     */
    public static Bitmap getBmpPreview(Context context, Integer pos){
        Bitmap bitmap;
        switch (pos){
            case 1:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_preview2);
                break;
            case 2:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_preview1);
                break;
            default:
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_preview3);
        }
        return bitmap;
    }
    public static Bitmap getBmpPreview(Context context){
        return Utils.getBitmapFromAsset(context, "ic_preview.jpg");
    }

    /**
     * Returns the raw string of the same resource that doApply parses as an integer.
     */
    public static String getSizeWallpaper(Context context){
        return context.getResources().getString(R.string.size_wallpaper);
    }

    public static Bitmap loadBmpThumnail(Context context, String fileName) {

        return Utils.getBitmapFromAsset(context, fileName);
    }

    public static Bitmap getBitmapFromZip(Context context, String zipPath, String fileName) {
        return Utils.getBitmapFromZip(context, zipPath, fileName);
    }

    public static int[] getPageColors(Context context) {
        return Utils.getPageColors(context);
    }

    public static String getTypeBackground(Context context){
        return context.getResources().getString(R.string.type_bg);
    }
}
