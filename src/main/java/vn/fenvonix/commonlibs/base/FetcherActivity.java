/*
 * Base activity that sets up an action bar with an up button, colors the status bar on Lollipop
 * and later, and plays custom slide animations on navigation. It also lazily builds two image
 * fetchers: a general one created with size 300 or 400, and a background one sized by sizeW and
 * sizeH. Both fetchers share one ImageCacheParams and one cache directory, built by whichever
 * getter runs first. The lifecycle methods act only on fetchers that exist: onResume clears the
 * exit-early flag, onPause sets it and flushes, and onDestroy closes the caches. clearCache
 * empties both caches and drops the fetchers so the next getter call builds fresh ones.
 */
package vn.fenvonix.commonlibs.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fenvonix.vn.libs.myloadimagelib.ImageCache;
import com.fenvonix.vn.libs.myloadimagelib.ImageFetcher;

import vn.fenvonix.commonlibs.R;

@SuppressWarnings("deprecation")
public class FetcherActivity extends AppCompatActivity {

    /**
     * Static defaults for background image size, shared by all instances; changes only affect
     * fetchers created later.
     */
    public static int sizeW = 480;
    public static int sizeH = 800;
    /**
     * Application context, stored at the end of onCreate and null before then.
     */
    protected Context mContext;

    protected ImageFetcher mImageFetcher;
    protected ImageFetcher mImageFetcherBg;
    /**
     * Both fetchers use this one directory name for their caches.
     */
    private static final String IMAGE_CACHE_DIR = "thumbs";
    /**
     * Created by whichever getter runs first and then reused by the other.
     */
    protected ImageCache.ImageCacheParams cacheParams;

    private ActionBar mActionBar;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActionBar();
        // Set status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The Window call inside setStatusBarColor(int) exists only from API 21, hence the
            // version check.
            setStatusBarColor(getResources().getColor(R.color.statusbar_color));
        }

        mContext = this.getApplicationContext();
    }

    /**
     * Makes the status bar translucent and sizes the given view to cover
     * the status bar and the action bar.
     */
    @TargetApi(Build.VERSION_CODES.DONUT)
    public void setStatusBarColor(View statusBar, int color) {
        // Does nothing below KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            int actionBarHeight = getActionBarHeight();
            int statusBarHeight = getStatusBarHeight();
            // The view must already have layout params. For example, a 112px action bar plus a
            // 48px status bar gives a 160px view.
            statusBar.getLayoutParams().height = actionBarHeight + statusBarHeight;

            statusBar.setBackgroundColor(color);
        }

    }

    /**
     * A method to find height of the status bar
     * @return height in pixels, or 0 if unknown
     */
    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 for an unknown name, which keeps the result at 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * A method to find height of the action bar
     * @return height in pixels, or 0 if unknown
     */
    public int getActionBarHeight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        // When the theme lacks the attribute the result stays 0; otherwise 56dp at density 3
        // becomes 168px.
        if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true))
        {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    protected void initActionBar() {
        mActionBar = getSupportActionBar();
        // With a theme that has no action bar this is null, and setTitle then does nothing.
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public void setTitle(CharSequence title){
        if(mActionBar != null) {
            SpannableString spannable = new SpannableString(title);
            // One span from 0 to the title's length applies the font to the whole title.
            spannable.setSpan(new TypefaceSpan(this, "default.ttf"), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mActionBar.setTitle(spannable);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the string and goes through the CharSequence overload so the font is applied.
        setTitle(getResources().getString(titleId));
    }

    /**
     * @param color StatusBar
     */
    public void setStatusBarColor(int color) {
        Window window = getWindow();
        // The background flag lets the color show, and the translucent flag is cleared because it
        // would hide the color.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Goes straight to the superclass, bypassing this class's onBackPressed override.
                super.onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The animation call must come right after super to replace the default transition.
        overridePendingTransition(R.anim.anim_back_left,
                R.anim.anim_back_right);
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_back_left,
                R.anim.anim_back_right);
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.anim_right,
                R.anim.anim_left);
    }

    /**
     * Image fetcher in normal quality, created on first use
     * @return mImageFetcher
     */
    public ImageFetcher getImageFetcher() {
        // Uses normal quality, so if this call runs first the fetcher is fixed at 300.
        return getImageFetcher(false);
    }

    /**
     * Image fetcher, created on first use
     * @return mImageFetcher
     */
    public ImageFetcher getImageFetcher(boolean isHighQuality) {
        // Quality matters only when the fetcher is first created. For example,
        // getImageFetcher(true) called first builds it with 400, and a later
        // getImageFetcher(false) still returns that same 400 fetcher.
        int quality = 300;
        if (isHighQuality) {
            quality = 400;
        }
        if (cacheParams == null) {
            cacheParams = new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);
            cacheParams.setMemCacheSizePercent(0.15f); // Set memory cache to 15% of app memory
        }
        if (mImageFetcher == null) {
            mImageFetcher = new ImageFetcher(this, quality);
            mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
        }
        return mImageFetcher;
    }

    /**
     * Image fetcher for background images, created on first use
     * @return mImageFetcherBg
     */
    public ImageFetcher getImageFetcherBg() {
        if (cacheParams == null) {
            cacheParams = new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);
            cacheParams.setMemCacheSizePercent(0.15f); // Set memory cache to 15% of app memory
        }
        if (mImageFetcherBg == null) {
            mImageFetcherBg = new ImageFetcher(this, sizeW);
            // Created once, so later changes to sizeW or sizeH do not affect it.
            mImageFetcherBg.setImageSize(sizeW, sizeH); // Set image size
            mImageFetcherBg.addImageCache(getSupportFragmentManager(), cacheParams);
        }
        return mImageFetcherBg;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each fetcher is checked separately because either may not have been created yet.
        if (mImageFetcher != null) {
            mImageFetcher.setExitTasksEarly(false);
        }
        if (mImageFetcherBg != null) {
            mImageFetcherBg.setExitTasksEarly(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the flag that onResume clears, then flushes each existing cache.
        if (mImageFetcher != null) {
            mImageFetcher.setExitTasksEarly(true);
            mImageFetcher.flushCache();
        }
        if (mImageFetcherBg != null) {
            mImageFetcherBg.setExitTasksEarly(true);
            mImageFetcherBg.flushCache();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only fetchers that were created have caches to close.
        if (mImageFetcher != null) {
            mImageFetcher.closeCache();
        }
        if (mImageFetcherBg != null) {
            mImageFetcherBg.closeCache();
        }
    }

    /**
     * Clears both image caches and drops the fetchers
     */
    public void clearCache() {
        // The getters create any missing fetcher first, so both clearCache calls always have a
        // target; cacheParams is kept.
        getImageFetcher().clearCache();
        getImageFetcherBg().clearCache();
        // Dropping the references makes the next getter call build a new fetcher, possibly with a
        // different quality.
        mImageFetcher = null;
        mImageFetcherBg = null;
    }

}
