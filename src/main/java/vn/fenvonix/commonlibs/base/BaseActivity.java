/*
 * Base activity that gives each screen an action bar with an up button, colors the status bar on
 * Lollipop and later, and plays custom slide animations when starting or leaving an activity.
 * onCreate runs initActionBar first, and setTitle depends on the action bar stored there. It also
 * builds one background ImageFetcher on the first call to getImageFetcherBg. From then on the
 * lifecycle drives that fetcher: onResume clears its exit-early flag, onPause sets the flag and
 * flushes the cache, and onDestroy closes the cache.
 */
package vn.fenvonix.commonlibs.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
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
public class BaseActivity extends ActionBarActivity {

    /**
     * Default width and height in pixels for background images. They are static, so every instance
     * shares them, and a change only affects fetchers created afterwards.
     */
    public static int sizeW = 480;
    public static int sizeH = 800;

    protected ImageFetcher mImageFetcherBg;
    /**
     * Cache directory name passed to ImageCacheParams for the background fetcher.
     */
    private static final String IMAGE_CACHE_DIR = "thumbs/preview";
    /**
     * Built on the first getImageFetcherBg call and reused after that.
     */
    protected ImageCache.ImageCacheParams cacheParams;

    private ActionBar mActionBar;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setTitle is used, because setTitle writes to the action bar stored here.
        initActionBar();
        // Set status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor(int) uses Window methods that exist only from API 21, which is why
            // this call sits behind the Lollipop check.
            setStatusBarColor(getResources().getColor(R.color.statusbar_color));
        }

    }


    /**
     * Makes the status bar translucent and sizes the given view to cover
     * the status bar and the action bar.
     */
    @TargetApi(Build.VERSION_CODES.DONUT)
    public void setStatusBarColor(View statusBar, int color) {
        // Below KitKat the method does nothing. On KitKat and later the status bar is made
        // translucent so the given view can show through it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            int actionBarHeight = getActionBarHeight();
            int statusBarHeight = getStatusBarHeight();
            // The view must already have layout params. Its height covers both bars: for example,
            // a 56dp action bar at density 2 is 112px, and with a 48px status bar the view becomes
            // 160px.
            statusBar.getLayoutParams().height = actionBarHeight + statusBarHeight;

            statusBar.setBackgroundColor(color);
        }


    }

    /**
     * A method to find height of the status bar
     *
     * @return height in pixels, or 0 if unknown
     */
    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the system has no such dimension, which leaves the result
        // at 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * A method to find height of the action bar
     *
     * @return height in pixels, or 0 if unknown
     */
    public int getActionBarHeight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        // resolveAttribute returns false when the theme lacks the attribute, leaving 0. Otherwise
        // the packed dimension is converted to pixels, so 56dp at density 3 becomes 168px.
        if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    protected void initActionBar() {
        mActionBar = getSupportActionBar();
        // Shows the up arrow and makes the home icon clickable, so taps reach
        // onOptionsItemSelected as android.R.id.home.
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeButtonEnabled(true);
    }

    /**
     * Set title of the action bar using a different font
     *
     * @param title sequence
     */
    @Override
    public void setTitle(CharSequence title) {
        SpannableString spannable = new SpannableString(title);
        // One span runs from 0 to the title's length, so every character uses the font.
        spannable.setSpan(new TypefaceSpan(this, "default.ttf"), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mActionBar.setTitle(spannable);
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the string and routes it through the CharSequence overload so the font applies
        // here too.
        setTitle(getResources().getString(titleId));
    }

    /**
     * @param color StatusBar
     */
    public void setStatusBarColor(int color) {
        Window window = getWindow();
        // The system bar background flag must be set for the color to show, and the translucent
        // flag is cleared because it would hide the color.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
    }

    /**
     * Handles the home button as back
     *
     * @param item press of options
     * @return whether the item was handled
     */
    @Override
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Calls the superclass directly, skipping this class's onBackPressed override.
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
    public void onStop() {
        super.onStop();
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // overridePendingTransition has to follow finish or startActivity immediately to replace
        // the default animation.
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
        // Forward navigation uses a different animation pair from the back navigation above.
        overridePendingTransition(R.anim.anim_right,
                R.anim.anim_left);
    }

    @Override
    protected void onDestroy() {
        Runtime.getRuntime().freeMemory();
        Runtime rt = Runtime.getRuntime();
        rt.gc();

        rt.gc();

        // Only a fetcher that getImageFetcherBg actually created has a cache to close.
        if (mImageFetcherBg != null) {
            mImageFetcherBg.closeCache();
        }

        super.onDestroy();
    }

    /**
     * Image fetcher for background images, created on first use
     *
     * @return mImageFetcherBg
     */
    public ImageFetcher getImageFetcherBg() {
        if (cacheParams == null) {
            cacheParams = new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);
            cacheParams.setMemCacheSizePercent(0.15f); // Set memory cache to 15% of app memory
        }
        // Created once; later calls return the same fetcher, so changing sizeW or sizeH afterwards
        // does not resize it.
        if (mImageFetcherBg == null) {
            mImageFetcherBg = new ImageFetcher(this, sizeW);
            mImageFetcherBg.setImageSize(sizeW, sizeH); // Set image size
            mImageFetcherBg.addImageCache(getSupportFragmentManager(), cacheParams);
        }
        return mImageFetcherBg;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when no fetcher exists yet; clears the flag that onPause sets.
        if (mImageFetcherBg != null) {
            mImageFetcherBg.setExitTasksEarly(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mImageFetcherBg != null) {
            // Sets the flag that onResume clears, then flushes pending cache data.
            mImageFetcherBg.setExitTasksEarly(true);
            mImageFetcherBg.flushCache();
        }
    }
}
