/*
 * Drives the wallpaper grid through Robolectric. The preview screen's button must start
 * WallpaperActivity, whose grid lists thirty thumbnail URLs and loads the first into its image
 * view. A tap on a thumbnail offers the manager app's download unless the settings record it as
 * installed, and the dialog's buttons open the store page or close the dialog. openGrid builds the
 * activity directly and settles the worker threads, so the adapter is filled before it is read.
 */
package com.fenvonix.vn.theme.animewallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonix.vn.mymateriallib.widget.DialogConfirm;
import com.fenvonix.vn.themelibs.adapter.Element;
import com.fenvonix.vn.themelibs.helper.SettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The wallpaper grid, opened from the preview screen. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private GridView openGrid() throws InterruptedException {
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        Waits.settle();
        return (GridView) activity.findViewById(com.fenvonix.vn.themelibs.R.id.grid_wallpaper);
    }

    @Test
    public void wallpaperButtonOpensTheGridOfThirtyThumbnails() throws Exception {
        // With no active network the screen works only from what is already stored.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SettingsHelper.setIsFirstTime(app, true);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        // The click only records the intent on the shadow application and nothing starts it, so
        // the grid is then opened directly through openGrid.
        preview.findViewById(R.id.btn_wallpaper).performClick();
        assertEquals(WallpaperActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        final GridView grid = openGrid();
        assertEquals(30, grid.getAdapter().getCount());
        for (int i = 0; i < 30; i++) {
            // Item i carries image i + 1 because the numbering starts at 1.
            assertEquals("com.fenvonix.vn.theme.grasscolorfultheme.data_thumnail/" + (i + 1) + ".jpg",
                    ((Element) grid.getAdapter().getItem(i)).getUrl());
        }
        final ImageView firstThumb = (ImageView) grid.getChildAt(0)
                .findViewById(com.fenvonix.vn.themelibs.R.id.thumb_theme);
        // The bitmap loads off the main thread, so this polls until the drawable becomes a
        // BitmapDrawable and fails after about five seconds.
        Waits.until(() -> firstThumb.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void tapWithoutTheManagerOffersItsDownload() throws Exception {
        GridView grid = openGrid();
        // The first child is passed as the clicked view for position 0 with id 0.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogConfirm && dialog.isShowing());
        assertEquals("Download", ((TextView) dialog.findViewById(
                com.fenvonix.vn.mymateriallib.R.id.tv_title_dialog)).getText().toString());
        dialog.findViewById(com.fenvonix.vn.mymateriallib.R.id.btn_accept_dialog).performClick();
        assertEquals("market://details?id=vn.fenvonix.rainbowlockermaster",
                shadowOf(app).getNextStartedActivity().getDataString());
        dialog.findViewById(com.fenvonix.vn.mymateriallib.R.id.btn_cancel_dialog).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void tapWithTheManagerShowsNoDialog() throws Exception {
        // Robolectric gives each test a fresh application, so the manager flag is set only in this
        // test, and no dialog appears at all.
        SettingsHelper.setIsHasManager(app, true);
        GridView grid = openGrid();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
