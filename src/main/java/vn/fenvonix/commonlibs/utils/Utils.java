package vn.fenvonix.commonlibs.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The material library's helpers (fonts, sizes) plus the connection check.
 */
public class Utils extends com.fenvonix.vn.mymateriallib.util.Utils {

    /** True while an active network is connected. */
    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
