/*
 * Builds three lists of image paths, for backgrounds, thumbnails and blurred versions, in static
 * fields that getInstant fills once and other code then reads directly.
 */
package com.fenvonix.vn.theme.animewallpapers;

import android.content.Context;

public class Images {

    public static Images instant;
    public static String key = "com.fenvonix.vn.theme.grasscolorfultheme.data";
    public static String[] imageUrls,imageThumbUrls,imageBlurUrls;
    public static int size = 30;
    static String background = "_background";
    static String thumnail = "_thumnail";
    static String blur = "_blur";
    static String layout = "_layout";

    public Images(Context context){
        imageUrls = new String[size];
        String typeBg = context.getResources().getString(R.string.type_bg);
        for (int i = 0; i < size; i++){
            // For i = 0 this yields key + "_background/1" + the type_bg string; with size 30 the
            // last index is 30.
            imageUrls[i] = key + background + "/"  + (i + 1) + typeBg;
        }

        imageThumbUrls = new String[size];
        for (int i = 0; i < size; i++){
            imageThumbUrls[i] = key + thumnail + "/"  + (i + 1) + typeBg;
        }

        imageBlurUrls = new String[size];
        for (int i = 0; i < size; i++){
            imageBlurUrls[i] = key + blur + "/"  + (i + 1) + typeBg;
        }

    }
    public static Images getInstant(Context context) {
        // Only the first call uses its context; later calls return the cached object.
        if (null == instant) {
            instant = new Images(context);
        }
        return instant;
    }

}
