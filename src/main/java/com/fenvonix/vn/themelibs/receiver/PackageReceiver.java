/*
 * Keeps the stored manager flag in step with package install and removal broadcasts for one fixed
 * package name. Broadcasts for other packages or other actions leave the flag unchanged.
 */
package com.fenvonix.vn.themelibs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvonix.vn.themelibs.helper.SettingsHelper;
import com.vn.fenvonix.debuglib.DebugUtils;

public class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (intent.getAction() != null) {
                String action = intent.getAction();
                // For package broadcasts the data is a package URI, and its scheme-specific part
                // is the package name.
                if ("vn.fenvonix.rainbowlockermaster".equals(intent.getData().getSchemeSpecificPart())) {
                    if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                        // Install sets the flag, so clicks in the background adapter stop showing
                        // the download dialog.
                        SettingsHelper.setIsHasManager(context, true);
                    } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                        SettingsHelper.setIsHasManager(context, false);
                        DebugUtils.d("PackageReceiver", "onReceive:  Dev => remove manager " + SettingsHelper.isHasManager(context));
                    }
                }
            }
        }
    }

}
