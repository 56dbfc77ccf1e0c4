/*
 * Covers PreviewActivity through Robolectric: three preview pages plus one ad page, the message
 * and colours, background blending while swiping, and the apply dialog. It also covers the more
 * menu, the first-launch and other dialogs, the launcher shortcut and pressing back twice to exit.
 * open builds and resumes the activity, then settles the worker threads. nextStarted pops the next
 * intent recorded on the shadow application, so each call consumes one. The two static finders
 * walk a view tree depth first and return the first match or null; AdPageTest reuses findText.
 */
package com.fenvonix.vn.themelibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvonix.vn.mymateriallib.widget.DialogConfirm;
import com.fenvonix.vn.theme.animewallpapers.PreviewActivity;
import com.fenvonix.vn.theme.animewallpapers.Waits;
import com.fenvonix.vn.themelibs.helper.SettingsHelper;
import com.fenvonix.vn.themelibs.utils.CustomTransformPager;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The preview screen and every control on it. */
@RunWith(RobolectricTestRunner.class)
public class PreviewScreenTest {
    /**
     * This is the package the theme hands off to. Installing a package with this name makes the
     * first select-dialog row apply the theme instead of downloading.
     */
    private static final String MASTER = "vn.fenvonix.rainbowlockermaster";
    private Application app;

    @Before
    public void setUp() {
        // Fetched per test because Robolectric creates a fresh application for each one.
        app = RuntimeEnvironment.getApplication();
        // No network: the ad page reads only what is stored.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    private PreviewActivity open() throws InterruptedException {
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        Waits.settle();
        return activity;
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Collects the image view of every LazyThemeFragment and requires exactly three. It then waits
     * until all of them hold decoded bitmaps, failing after about five seconds.
     */
    private static List<ImageView> previews(PreviewActivity activity) throws InterruptedException {
        final List<ImageView> pages = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LazyThemeFragment) {
                pages.add((ImageView) fragment.getView().findViewById(R.id.img_preview));
            }
        }
        assertEquals(3, pages.size());
        Waits.until(() -> pages.stream().allMatch(page -> page.getDrawable() instanceof BitmapDrawable));
        return pages;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void opensWithThreePreviewsAnAdPageAndTheMessage() throws Exception {
        ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class).setup();
        Waits.settle();
        PreviewActivity activity = controller.get();
        String pkg = app.getPackageName();
        List<String> previews = new ArrayList<>();
        // data lists the pager's pages in order. The entry "ads" marks the ad page, and the others
        // are the package name followed by an underscore and the position.
        String[] data = ((BasePreviewActivity) activity).data;
        for (String entry : data) {
            if (!entry.equals("ads")) {
                previews.add(entry);
            }
        }
        assertEquals(List.of(pkg + "_1", pkg + "_2", pkg + "_3"), previews);
        // With exactly one ad entry at index 1 or 2, the first page is always a preview.
        assertTrue(data[1].equals("ads") || data[2].equals("ads"));
        TextView message = (TextView) activity.findViewById(R.id.tv_message);
        assertEquals("Tap here to apply this theme", message.getText().toString());
        int[] colors = app.getResources().getIntArray(R.array.page_colors);
        // The background starts with the first page colour.
        assertEquals(colors[0], ((ColorDrawable) activity.findViewById(R.id.bg).getBackground()).getColor());
        // The phone frame is 17dp wider than the pager it holds.
        assertEquals(17, activity.findViewById(R.id.img_bg_phone).getLayoutParams().width
                - activity.findViewById(R.id.pager_theme).getLayoutParams().width);
        // Exactly one AdFragment may be attached among the pager's fragments.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof AdFragment).count());
        // ViewExtractor's 180 x 300 previews, loaded at the fetcher's minimum sample size of 2.
        assertEquals(90, ((BitmapDrawable) previews(activity).get(0).getDrawable()).getBitmap().getWidth());

        // Pausing flushes the previews to the disk cache, where a screen opened again reads them.
        controller.pause();
        final File cache = new File(app.getCacheDir(), "thumbs");
        // Waits until the thumbs cache holds exactly three files, one per preview, all non-empty,
        // so a file still of length zero keeps the wait going.
        Waits.until(() -> {
            File[] files = cache.listFiles();
            return files != null && files.length == 3 && Arrays.stream(files).allMatch(file -> file.length() > 0);
        });
        // A newly opened activity must show previews of the same 90-pixel width, read back from
        // the cache written above.
        assertEquals(90, ((BitmapDrawable) previews(open()).get(0).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void swipingBlendsTheBackgroundAndTransformsThePages() throws Exception {
        PreviewActivity activity = open();
        int[] colors = app.getResources().getIntArray(R.array.page_colors);
        CirclePageIndicator indicator = (CirclePageIndicator) activity.findViewById(R.id.indicator);
        // Position 0 scrolled halfway with offset 0.5 blends the colours of pages 0 and 1.
        indicator.onPageScrolled(0, 0.5f, 0);
        int blended = ((ColorDrawable) activity.findViewById(R.id.bg).getBackground()).getColor();
        // Each of the four 8-bit channels, alpha included, at shifts 0, 8, 16 and 24, must be the
        // rounded midpoint. For example, 0x20 to 0x41 gives 32 + 33 * 0.5 = 48.5, which rounds to
        // 49.
        for (int shift = 0; shift < 32; shift += 8) {
            int from = (colors[0] >>> shift) & 0xFF;
            int to = (colors[1] >>> shift) & 0xFF;
            assertEquals(Math.round(from + (to - from) * 0.5f), (blended >>> shift) & 0xFF);
        }
        // Selecting page 3 sets its colour outright, with no blend.
        indicator.onPageSelected(3);
        assertEquals(colors[3], ((ColorDrawable) activity.findViewById(R.id.bg).getBackground()).getColor());

        View page = new View(activity);
        page.layout(0, 0, 100, 200);
        // At position 0.25 the expected values are alpha 1 - 0.25, scale 1 + 0.25, and translation
        // -0.25 times the 100-pixel width, which is -25.
        new CustomTransformPager().transformPage(page, 0.25f);
        assertEquals(0.75f, page.getAlpha(), 0.001f);
        assertEquals(1.25f, page.getScaleX(), 0.001f);
        assertEquals(-25f, page.getTranslationX(), 0.001f);
        // Position 0 is the centred page and stays fully opaque.
        new CustomTransformPager().transformPage(page, 0f);
        assertEquals(1f, page.getAlpha(), 0.001f);
    }

    private ListView selectDialogRows(PreviewActivity activity) {
        // Tapping the message opens the select dialog, and its rows are the first ListView in the
        // dialog's window.
        activity.findViewById(R.id.tv_message).performClick();
        return findListView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void selectDialogAppliesWithAnInstalledLockerAndOpensTheStoreOtherwise() throws Exception {
        PackageInfo master = new PackageInfo();
        master.packageName = MASTER;
        // Registering the master package with the shadow package manager makes it count as
        // installed.
        shadowOf(app.getPackageManager()).installPackage(master);
        PreviewActivity activity = open();

        ListView rows = selectDialogRows(activity);
        assertEquals("Apply Rainbow Locker Master", rows.getAdapter().getItem(0));
        assertEquals("Download Smart App Locker", rows.getAdapter().getItem(1));
        // Row 1 dismisses the dialog and opens the other locker app's store page.
        rows.performItemClick(null, 1, 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("market://details?id=vn.fenvonix.smartapplocker", nextStarted().getDataString());

        selectDialogRows(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog without starting anything.
        findText(dialog.getWindow().getDecorView(), "Cancel").performClick();
        assertFalse(dialog.isShowing());

        // Row 0 hands the theme to the master's home activity and finishes the preview screen.
        selectDialogRows(activity).performItemClick(null, 0, 0);
        Intent home = nextStarted();
        assertEquals(MASTER + ".HomeActivity", home.getComponent().getClassName());
        assertEquals(MASTER, home.getComponent().getPackageName());
        assertEquals(app.getPackageName(), home.getStringExtra("PACKAGE_NAME"));
        assertEquals(30, home.getIntExtra("SIZE", 0));
        assertEquals("Anime Wallpapers", home.getStringExtra("NAME"));
        assertTrue(home.getBooleanExtra("FROM_THEME", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeLinkFallsBackToTheWebPageWhenNothingHandlesMarketLinks() throws Exception {
        PreviewActivity activity = open();
        // checkActivities(true) makes startActivity throw ActivityNotFoundException for any intent
        // with no resolver. Only the web URI gets one, so the market link fails and the code must
        // fall back to the web store page.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("https://play.google.com/store/apps/details?id=vn.fenvonix.smartapplocker"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        selectDialogRows(activity).performItemClick(null, 1, 1);
        assertEquals(web.getData(), nextStarted().getData());
    }

    @Test
    public void moreMenuRatesAndShares() throws Exception {
        PreviewActivity activity = open();
        activity.findViewById(R.id.btn_more).performClick();
        // The more menu is a PopupWindow, and the test reads its list adapter's rows directly.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView rows = popup.getContentView().findViewById(R.id.list_layout);
        assertEquals(2, rows.getAdapter().getCount());
        TextView row = (TextView) rows.getAdapter().getView(0, null, rows);
        assertEquals("Give 5-stars", row.getText().toString());
        // A non-null typeface shows the row's font has been set.
        assertNotNull(row.getTypeface());
        rows.performItemClick(null, 0, 0);
        assertFalse(popup.isShowing());
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());

        activity.findViewById(R.id.btn_more).performClick();
        PopupWindow second = shadowOf(app).getLatestPopupWindow();
        // Each tap on the more button builds a new popup instead of reusing the dismissed one.
        assertNotSame(popup, second);
        ((ListView) second.getContentView().findViewById(R.id.list_layout)).performItemClick(null, 1, 1);
        // Sharing goes through a chooser that wraps a text intent carrying the store link.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Anime Wallpapers", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I like the Anime Wallpapers theme, get it here: "
                + "https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(second.isShowing());
    }

    /**
     * Clicks accept and then returns the dialog's title, which stays readable after the dialog is
     * dismissed.
     */
    private static String accept(Dialog dialog) {
        dialog.findViewById(com.fenvonix.vn.mymateriallib.R.id.btn_accept_dialog).performClick();
        return ((TextView) dialog.findViewById(
                com.fenvonix.vn.mymateriallib.R.id.tv_title_dialog)).getText().toString();
    }

    @Test
    public void downloadDialogShowsOnTheFirstLaunchOnly() throws Exception {
        PreviewActivity activity = open();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof DialogConfirm && first.isShowing());
        // Built on the activity, which has a window token on a device.
        assertSame(activity, ((ContextWrapper) first.getContext()).getBaseContext());
        assertTrue(SettingsHelper.isFirstTime(app));
        assertEquals("Download", accept(first));
        assertFalse(first.isShowing());
        assertEquals("market://details?id=" + MASTER, nextStarted().getDataString());

        // The update dialog is shown on demand and, like the download dialog, opens the master's
        // store page.
        activity.showDialogUpdate();
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("Update", accept(update));
        assertEquals("market://details?id=" + MASTER, nextStarted().getDataString());

        PreviewActivity second = open();
        // The latest dialog is still the update one, so opening the screen a second time showed no
        // download dialog.
        assertSame(update, ShadowDialog.getLatestDialog());

        // Two packages in a row check that each uninstall dialog carries its own package rather
        // than an earlier one.
        for (String pkg : List.of("com.example.first", "com.example.second")) {
            second.showUninstallDialog(pkg);
            assertEquals("Uninstall", accept(ShadowDialog.getLatestDialog()));
            Intent uninstall = nextStarted();
            assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
            assertEquals("package:" + pkg, uninstall.getDataString());
        }

        second.ShortcutIcon();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The last broadcast is taken because other broadcasts may come before the shortcut.
        Intent shortcut = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals("Anime Wallpapers", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // The shortcut's target must resolve to the same activity as the app's own launch intent.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent()
                .getClassName(), app.getPackageManager().resolveActivity(target, 0).activityInfo.name);
    }

    @Test
    public void secondBackPressWithinTwoSecondsFinishes() throws Exception {
        PreviewActivity activity = open();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // 2100 ms is past the two-second window, so the next press only shows the toast again and
        // starts a new window. The press right after it finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first search that returns the first ListView found, or null when there is none.
     */
    static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findListView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView findText(View view, String text) {
        // The text must match exactly through equals, so partial matches never count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
