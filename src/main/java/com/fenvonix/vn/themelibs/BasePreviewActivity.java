/*
 * Shows a swipeable preview of a theme, with an ad page mixed in among the theme pages and a
 * background that blends colors as pages scroll. It also offers a dialog that applies or downloads
 * two companion lockers. onCreate starts loading an interstitial ad, sets the layout and calls
 * init, which binds the views, sizes the pager and phone frame, and records whether each locker is
 * installed. Subclasses then call setContent to fill the pages and wire the message dialog, so
 * setContent needs init to have run. Each click on the wallpaper or more button first tries to
 * show the interstitial, then runs the subclass hook.
 */
package com.fenvonix.vn.themelibs;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.fenvonix.vn.mymateriallib.util.Utils;
import com.fenvonix.vn.mymateriallib.widget.DialogConfirm;
import com.fenvonix.vn.themelibs.utils.ColorGenerator;
import com.fenvonix.vn.themelibs.utils.Controller;
import com.fenvonix.vn.themelibs.utils.CustomTransformPager;
import com.fenvonix.vn.themelibs.utils.ViewUtils;
import com.fenvonix.vn.themelibs.view.SmoothFrameLayout;
import com.viewpagerindicator.CirclePageIndicator;
import com.vn.fenvonix.mquickaction.QuickAction;

import java.util.Random;

import vn.fenvonix.commonlibs.base.FetcherActivity;

public abstract class BasePreviewActivity extends FetcherActivity implements
        AdapterView.OnItemClickListener {

    private SmoothFrameLayout bg;
    /**
     * One color per page for the background blend, replaced in init from resources and by
     * setPageColors; onPageScrolled skips positions outside its length.
     */
    private int[] colorArray = new int[3];
    private ViewPager mPager;
    protected ImageView btnWallpaper, btnMore;
    protected TextView tvMessage;
    /**
     * The four page keys built by setContent, one of them the marker "ads"; ThemeFragmentAdapter
     * reads it by position and uses its length as the page count.
     */
    protected String[] data;
    protected boolean apply;
    protected CirclePageIndicator mIndicator;
    private ImageView imgBg;
    protected QuickAction mQuickAction;
    private DialogConfirm mDownloadConfirm, mUpdateConfirm, mDeleteConfirm;
    /**
     * Package the uninstall dialog's Yes acts on, overwritten by each showUninstallDialog call.
     */
    private String mDeletePackage;
    public boolean isShow;
    public boolean isShowAd = true;
    private AdView mAdView;

    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;

    /**
     * Written by the install-check callbacks in init and read when a dialog item is tapped to
     * choose between applying and downloading.
     */
    boolean installedRainbowLocker, installedAppLocker;
    /**
     * Dialog labels set by the same callbacks and copied into itemsStateDownload each time the
     * message is tapped.
     */
    String stateRainbowLocker, stateAppLocker;
    /**
     * Icons parallel to itemsStateDownload: index 0 is Rainbow Locker, index 1 is App Locker.
     */
    Drawable[] itemsDrawable;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MobileAds.initialize(this, getString(R.string.app_id));

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad));

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                // Reloads after the ad closes so the next showAd has a loaded ad; the guard avoids
                // a second request while one is pending or ready.
                if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                }
            }
        });
        // First load, under the same guard as the reload in onAdClosed.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            Log.d("Lumi", "Load ad");
        }

        setContentView(R.layout.activity_preview);

        // init runs after setContentView because every findViewById in it needs the inflated
        // layout.
        init();
    }

    /**
     * Shows the interstitial only when it has finished loading; otherwise it just logs, so callers
     * carry on either way.
     */
    public void showAd() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("Lumi", "unload");
        }
    }

    /**
     * From API 21 this uses the theme-aware getDrawable overload; older versions fall back to the
     * one-argument form.
     */
    public Drawable getMyDrawable(int res) {
        Drawable myDrawable;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            myDrawable = getResources().getDrawable(res, getTheme());
        } else {
            myDrawable = getResources().getDrawable(res);
        }
        return myDrawable;
    }

    public void init() {


        itemsDrawable = new Drawable[] {
                getMyDrawable(R.drawable.ic_rainbow_locker),
                getMyDrawable(R.drawable.ic_app_locker)};

        // The result only sets the flag and the matching label, which stay as set until the
        // callback runs again.
        Controller.checkInstallMaster(getApplicationContext(), new CheckInstallMasterCallback() {
            @Override
            public void onResult(boolean result) {
                installedRainbowLocker = result;
                if (installedRainbowLocker) {
                    stateRainbowLocker = "Apply Rainbow Locker Master";
                } else {
                    stateRainbowLocker = "Download Rainbow Locker Master";
                }
            }
        });

        Controller.checkInstallAppMaster(getApplicationContext(), new CheckInstallMasterCallback() {
            @Override
            public void onResult(boolean result) {
                installedAppLocker = result;
                if (installedAppLocker) {

                    stateAppLocker = "Apply Smart App Locker";
                } else {
                    stateAppLocker = "Download Smart App Locker";
                }
            }
        });

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Page colors from resources; setPageColors can replace them later.
        colorArray = getResources().getIntArray(R.array.page_colors);
        // Four slots: the first three entries of the caller's array plus one ad page, filled in
        // setContent.
        data = new String[4];
        bg = (SmoothFrameLayout) findViewById(R.id.bg);
        bg.setColors(colorArray);
        imgBg = (ImageView) findViewById(R.id.img_bg_phone);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        btnWallpaper = (ImageView) findViewById(R.id.btn_wallpaper);
        btnMore = (ImageView) findViewById(R.id.btn_more);
        mPager = (ViewPager) findViewById(R.id.pager_theme);
        // With four pages, a limit of 3 keeps every page's fragment alive on either side of the
        // current one.
        mPager.setOffscreenPageLimit(3);
        mPager.setPageTransformer(true, new CustomTransformPager());
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        btnWallpaper.setOnClickListener(mClickListener);
        btnMore.setOnClickListener(mClickListener);

        // pager ratio
        int mWidth = getResources().getDisplayMetrics().widthPixels;
        // Example at 3 px per dp on a 1080x1920 screen: height is 1920-600=1320, and the width a
        // 3:5 page would get from that height is 792, under 80% of the width (864). The else
        // branch then gives 792x1320, the pager 747x1305, and the phone frame 798x1500.
        int mHeight = getResources().getDisplayMetrics().heightPixels
                - Utils.dpToPx(200, getResources());
        // Integer division gives the width of a 3:5 (width:height) page at the available height,
        // rounded down.
        int widthForHeight = (mHeight * 3) / 5;
        // If that height-based width would exceed 80% of the screen width, the page is limited by
        // width instead, and the height is recomputed at 3:5.
        if (widthForHeight > ((mWidth * 4) / 5)) {
            mWidth = (mWidth * 4) / 5;
            mHeight = (mWidth * 5) / 3;
        } else {
            mWidth = widthForHeight;
            mHeight = (mWidth * 5) / 3;
        }
        // The cast needs the pager and the frame image to sit in a RelativeLayout.
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mPager.getLayoutParams();
        // The pager is inset 15dp narrower and 5dp shorter than the computed box, so it fits
        // inside the phone frame.
        mParams.width = mWidth - Utils.dpToPx(15, getResources());
        mParams.height = mHeight - Utils.dpToPx(5, getResources());
        mPager.setLayoutParams(mParams);
        // The frame image is 2dp wider and 60dp taller than the box and sits 7dp from the top, so
        // it surrounds the pager.
        mWidth = mWidth + Utils.dpToPx(2, getResources());
        mHeight = mHeight + Utils.dpToPx(60, getResources());
        RelativeLayout.LayoutParams mParams1 = (RelativeLayout.LayoutParams) imgBg.getLayoutParams();
        mParams1.width = mWidth;
        mParams1.height = mHeight;
        mParams1.topMargin = Utils.dpToPx(7, getResources());
        imgBg.setLayoutParams(mParams1);
    }

    /**
     * Tries the Play Store app through the market scheme first; if no activity handles that
     * intent, it opens the web store page for the same package.
     */
    private void downloadApp(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                    + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

    }

    /**
     * Run by the wallpaper button after the ad attempt.
     */
    public abstract void doActionWallpaper();

    /**
     * Run from dialog item 0 when Rainbow Locker is installed.
     */
    public abstract void doApply();

    /**
     * When this returns true, the more button shows no quick-action menu.
     */
    public abstract boolean doCheck();

    /**
     * The message resource is parsed as HTML. Only the first three entries of data are read, so it
     * needs at least three. It uses tvMessage and mPager, so it must come after init.
     */
    public void setContent(final int title, String[] data, final boolean apply, int message) {
        this.apply = apply;
        tvMessage.setText(Html.fromHtml(getResources().getString(message)));

        tvMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The labels are copied at tap time so the dialog shows the latest install-check
                // results.
                itemsStateDownload[0] = stateRainbowLocker;
                itemsStateDownload[1] = stateAppLocker;

                new CircleDialog.Builder(BasePreviewActivity.this)
                        .configDialog(new ConfigDialog() {
                            @Override
                            public void onConfig(DialogParams params) {
                                params.animStyle = R.style.dialogWindowAnim;
                            }
                        })
                        .setTitle("Select")
                        .setTitleColor(Color.BLUE)
                        .setItems(itemsStateDownload, itemsDrawable, new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(
                                    AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id) {

                                // Position 0 is Rainbow Locker, and any other position is App
                                // Locker; each either applies if installed or opens the store
                                // page.
                                if (position == 0) {
                                    if (installedRainbowLocker) {
                                        doApply();
                                    } else {
                                        downloadApp(getString(R.string.url_master));
                                    }
                                } else {
                                    if (installedAppLocker) {
                                        doApplyAppLocker();
                                    } else {
                                        downloadApp(getString(R.string.url_app_master));
                                    }
                                }
                            }
                        })
                        .setNegative("Cancel", null)
                        .configNegative(new ConfigButton() {
                            @Override
                            public void onConfig(ButtonParams params) {
                                params.textColor = Color.GRAY;
                            }
                        })
                        .show();

            }
        });

        // place the ad page at random position 1 or 2
        int ran = new Random().nextInt(2) + 1;
        // ran is 1 or 2 and never 0, so the first page is always a theme. For example, with ran=2
        // the result is data[0], data[1], "ads", data[2].
        int index = 0;
        for (int i = 0; i < 4; i++) {
            if (i == ran) {
                this.data[i] = "ads";
            } else {
                this.data[i] = data[index];
                index++;
            }
        }

        // A new adapter is built on every call, so calling setContent again rebuilds the pages
        // from this.data.
        ThemeFragmentAdapter mAdapter = new ThemeFragmentAdapter(
                getSupportFragmentManager());
        mPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mPager);
        // The listener goes on the indicator rather than the pager, because the indicator receives
        // the pager's events after setViewPager and passes them on.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int mScrollState;

            @Override
            public void onPageSelected(int position) {
                // Snaps the background only when no drag or settle is underway; during scrolling,
                // onPageScrolled drives the blend.
                if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                    bg.onViewPagerPageChanged(position, 0f);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

                // colorArray can be shorter than the page count after setPageColors; positions
                // without a color leave the background unchanged.
                int colorCount = colorArray.length;
                if ((colorCount == 0)
                        || (position < 0)
                        || (position >= colorCount)) {
                    return;
                }

                bg.onViewPagerPageChanged(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                this.mScrollState = state;
            }
        });

    }

    /**
     * The target component is the package named by url_app_master plus ".HomeActivity". This
     * activity finishes after starting it.
     */
    public void doApplyAppLocker() {
        Intent intentHome = new Intent();
        intentHome.setComponent(new ComponentName(getString(R.string.url_app_master),
                getString(R.string.url_app_master) + ".HomeActivity"));
        intentHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentHome.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        startActivity(intentHome);
        finish();
    }

    /**
     * The "ads" key gets an AdFragment and every other key gets a LazyThemeFragment.
     * FragmentPagerAdapter keeps created fragments in the manager, so getItem runs only for pages
     * that have none yet.
     */
    public class ThemeFragmentAdapter extends FragmentPagerAdapter {
        public ThemeFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return data[position].equals("ads") ? AdFragment.newInstance(BasePreviewActivity.this) : LazyThemeFragment.newInstance(BasePreviewActivity.this, data[position]);
        }

        @Override
        public int getCount() {
            return data.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are just the page index as text.
            return "" + position;
        }
    }

    /** check installer master */
    public interface CheckInstallMasterCallback {
        /**
         * Receives whether the checked companion app is installed.
         */
        void onResult(boolean result);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Any exception from starting the uninstall screen is caught and dropped, so a failed start
     * leaves no effect.
     */
    void uninstallPackage(String packageName) {
        try {
            Uri packageURI = Uri.parse("package:" + packageName);
            Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageURI);
            uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(uninstallIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Built on first use and reused; Yes dismisses and then opens the store page for url_master.
     */
    public void showDialogDownload() {
        if (mDownloadConfirm == null) {
            mDownloadConfirm = new DialogConfirm(this, getResources()
                    .getString(R.string.confirm_title_download), getResources().getString(
                    R.string.confirm_content_download));
            mDownloadConfirm.addAcceptButton("Yes", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDownloadConfirm.dismiss();
                    downloadApp(getString(R.string.url_master));
                }
            });
            mDownloadConfirm.addCancelButton("Cancel", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDownloadConfirm.dismiss();
                }
            });
        }
        mDownloadConfirm.show();
    }

    /**
     * Built on first use and reused; Yes opens the url_master store page with the same
     * market-then-web fallback as downloadApp.
     */
    public void showDialogUpdate() {
        if (mUpdateConfirm == null) {
            mUpdateConfirm = new DialogConfirm(this, getResources()
                    .getString(R.string.confirm_title_update), getResources().getString(
                    R.string.confirm_content_update));
            mUpdateConfirm.addAcceptButton("Yes", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String appPackageName = getString(R.string.url_master);
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                + appPackageName))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id="
                                        + appPackageName))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            });
            mUpdateConfirm.addCancelButton("Cancel", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUpdateConfirm.dismiss();
                }
            });
        }
        mUpdateConfirm.show();
    }

    /**
     * The dialog is made on first use and reused. Its Yes uninstalls the package of the latest
     * call.
     */
    public void showUninstallDialog(final String packageName) {
        if (mDeleteConfirm == null) {
            mDeleteConfirm = new DialogConfirm(this, getResources()
                    .getString(R.string.confirm_title_uninstall), getResources().getString(
                    R.string.confirm_content_uninstall));
            mDeleteConfirm.addAcceptButton("Yes", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uninstallPackage(mDeletePackage);
                }
            });
            mDeleteConfirm.addCancelButton("Cancel", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDeleteConfirm.dismiss();
                }
            });
        }
        mDeletePackage = packageName;
        mDeleteConfirm.show();
    }

    /**
     * Ad view lifecycle is forwarded: resume and pause are called before super, and destroy
     * releases the banner before the activity is torn down.
     */
    @Override
    public void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Every click first calls showAd, then dispatches by comparing the view against the two
     * buttons.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            showAd();

            if (v == btnWallpaper) {
                doActionWallpaper();
            } else if (v == btnMore && !doCheck()) {
                String[] items = new String[2];

                items[0] = "Give 5-stars";
                items[1] = "Share with";
                // The returned QuickAction is stored and passed back on the next click, so the
                // same instance can be reused. The activity is the item listener, and its
                // onItemClick is empty unless a subclass overrides it.
                mQuickAction = ViewUtils.showActions(BasePreviewActivity.this, "Test",
                        findViewById(R.id.btn_more), BasePreviewActivity.this, items,
                        mQuickAction);
            }
        }
    };

    private boolean isFinishGetData = true;

    /**
     * Replaces both the array that onPageScrolled checks positions against and the colors the
     * background blends.
     */
    public void setPageColors(int[] colors) {
        colorArray = colors;
        bg.setColors(colors);
    }

    /**
     * Two dialog labels, refilled from the state strings on each tap of the message.
     */
    String[] itemsStateDownload = new String[2];

    /**
     * Sends the launcher install-shortcut broadcast for a shortcut named app_name with icon
     * ic_icon. It starts this activity's runtime class with NEW_TASK and CLEAR_TOP.
     */
    public void ShortcutIcon() {
        Intent shortcutIntent = new Intent(getApplicationContext(),
                getClass());
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        addIntent
                .putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource
                        .fromContext(getApplicationContext(),
                                R.drawable.ic_icon));
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        getApplicationContext().sendBroadcast(addIntent);
    }

}
