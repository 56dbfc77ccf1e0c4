/*
 * Theme preview screen built on BasePreviewActivity. On creation it passes three package-based
 * entries to the base content, schedules an ad after three seconds and shows a download dialog
 * while a stored flag reads false. List clicks open this app's store page or a share sheet before
 * the base class also handles them. Applying launches HomeActivity in the package named by
 * url_master with this theme's package, name and wallpaper count, then closes this screen, and a
 * back press exits only when repeated within two seconds.
 */
package com.fenvonix.vn.theme.animewallpapers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.fenvonix.vn.mymateriallib.widget.DialogConfirm;
import com.fenvonix.vn.themelibs.BasePreviewActivity;
import com.fenvonix.vn.themelibs.helper.SettingsHelper;
import com.fenvonix.vn.themelibs.utils.Constants;
import com.vn.fenvonix.debuglib.DebugUtils;

import java.lang.reflect.Method;

public class PreviewActivity extends BasePreviewActivity {
    private String[] data;
    private Activity mActivity;
    private String message;
    DialogConfirm dialog;
    boolean isShow;
    boolean askDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Handler handler = new Handler();
        // The handler is bound to the main thread, so showAd runs on the UI thread 3000 ms after
        // creation, even if the screen has been left by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAd();
            }
        }, 3000);

        mActivity = this;

        data = new String[3];
        for (int i = 0; i < 3;  i ++){
            // For a package name p this gives p_1, p_2 and p_3.
            data[i] = mActivity.getPackageName() + "_" + (i + 1);
        }

        setContent(R.string.app_name, data, true, R.string.message_manager);

        // The flag is read before it is set, so the launch that finds it false shows the dialog
        // and then stores true.
        if (!SettingsHelper.isFirstTime(getApplicationContext())){
            showDialogDownload();
            SettingsHelper.setIsFirstTime(getApplicationContext(), true);
        }

    }

    @Override
    public boolean doCheck() {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0){
            String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
            try {
                // The market: scheme opens the store app; when no activity handles it,
                // ActivityNotFoundException leads to the web page for the same package.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,   Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }else if (position == 1){
            share();
        }
        // mQuickAction comes from the base class and can be null; it is dismissed for every
        // position, not just 0 and 1.
        if (mQuickAction != null){
            mQuickAction.dismiss();
        }
        // The base class still receives every click, including positions 0 and 1, after the local
        // handling.
        super.onItemClick(parent, view, position, id);
    }

    private void share() {
        // Both resources are format strings that take the app name; url_share is appended to the
        // body.
        String title = String.format(getResources().getString(R.string.title_share), getResources().getString(R.string.app_name));
        String content = String.format(getResources().getString(R.string.content_share_dialog), getResources().getString(R.string.app_name));
        content += getResources().getString(R.string.url_share);
        Constants.shareTextUrl(getApplicationContext(), content, title);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        DebugUtils.d("PreviewActivity", "onStop:  Tam => has manager " + SettingsHelper.isHasManager(getApplicationContext()));
    }

    @Override
    public void doApply() {
        // tvMessage belongs to the base class; the text read here is only logged.
        message = tvMessage.getText().toString();
        DebugUtils.d("PreviewActivity", "doApply:  Tam=> message " + message);
        Intent intentHome = new Intent();
        // Package and class both derive from url_master, so the target is the HomeActivity inside
        // that package.
        intentHome.setComponent(new ComponentName(getString(R.string.url_master), getString(R.string.url_master) + ".HomeActivity"));
        intentHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentHome.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intentHome.putExtra("PACKAGE_NAME", getPackageName());
        // size_wallpaper must hold a decimal integer, or Integer.parseInt throws
        // NumberFormatException before the launch.
        intentHome.putExtra("SIZE", Integer.parseInt(getResources().getString(R.string.size_wallpaper)));
        intentHome.putExtra("NAME", getResources().getString(R.string.app_name));
        intentHome.putExtra("FROM_THEME", true);

        mActivity.startActivity(intentHome);
        // Closing after the launch removes the preview from the back stack.
        finish();
    }

    /**
     * Loads code from the package named packageNameMaster, finds its ViewExtractor class and calls
     * the static doApplyTheme(Context, String, String) with that package's context; invoke gets
     * null as target because the method is static, and failures in the last try are printed and
     * swallowed.
     */
    private static void setApply(Context context, String packageNameMaster, String applyPackage, String size) {
        Context packageContext = null;
        try {
            packageContext = context.createPackageContext(packageNameMaster, Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Class<?> viewExtractor = null;
        try {
            viewExtractor = packageContext.getClassLoader().loadClass(packageNameMaster + ".ViewExtractor");
        } catch (ClassNotFoundException e) {
        }
        Method doApplyTheme = null;
        try {
            doApplyTheme = viewExtractor.getDeclaredMethod("doApplyTheme", Context.class, String.class, String.class);
            doApplyTheme.invoke(null, packageContext, applyPackage, size);
        } catch (Exception excep) {
            excep.printStackTrace();
        }
    }

    @Override
    public void doActionWallpaper() {
        startActivity(new Intent(this, WallpaperActivity.class));
    }


    boolean doubleBackToExitPressedOnce;
    @Override
    public void onBackPressed() {
        // A second press while the flag is still true finishes the activity; the posted reset
        // clears it 2000 ms after the first press.
        if (doubleBackToExitPressedOnce) {
            finish();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
}
