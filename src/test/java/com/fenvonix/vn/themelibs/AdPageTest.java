/*
 * Exercises the ad page held by PreviewActivity's pager, with the network turned off in setUp so
 * the page reads only the ad apps stored in the database. adPage settles the worker threads and
 * the main looper, then returns the view of the AdFragment among the activity's fragments. The
 * tests cover a stored app that is shown and opens its store page, and the network error with a
 * retry tap and again after recreation. They also check that background timeout threads end
 * without crashing once the screen is destroyed.
 */
package com.fenvonix.vn.themelibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.fenvonix.vn.dbthemeslibs.element.AppElement;
import com.fenvonix.vn.theme.animewallpapers.PreviewActivity;
import com.fenvonix.vn.theme.animewallpapers.Waits;
import com.fenvonix.vn.themelibs.helper.ControllerDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The ad page of the preview pager, offline. */
@RunWith(RobolectricTestRunner.class)
public class AdPageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    private View openAdPage() throws InterruptedException {
        return adPage(Robolectric.buildActivity(PreviewActivity.class).setup());
    }

    /**
     * Taking the controller, rather than building one, lets a test pass the recreated activity and
     * inspect its new page. Throws AssertionError when no AdFragment is attached.
     */
    private static View adPage(ActivityController<PreviewActivity> controller) throws InterruptedException {
        Waits.settle();
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AdFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no ad page");
    }

    private static AppElement app(String name, String packageName) {
        AppElement element = new AppElement(packageName, name);
        // mTemp stores the package name with dots replaced, so com.example.promo becomes
        // com_example_promo. The banner points at a bundled asset, so no download is needed.
        element.mTemp = packageName.replace(".", "_");
        element.mUrlBanner = "file:///android_asset/ic_preview.jpg";
        return element;
    }

    @Test
    public void storedAppIsShownAndOpensItsStorePage() throws Exception {
        List<AppElement> stored = new ArrayList<>();
        stored.add(app("Promo", "com.example.promo"));
        // The second stored entry is this app itself, yet the page must show Promo rather than
        // this entry.
        stored.add(app("This theme", app.getPackageName()));
        ControllerDB.saveAdAppToDB(app, stored);

        View page = openAdPage();
        assertEquals("Promo", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        page.findViewById(R.id.layout_display).performClick();
        assertEquals("market://details?id=com.example.promo",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void nothingStoredOfflineShowsTheNetworkErrorAndATapRetries() throws Exception {
        ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class).setup();
        View page = adPage(controller);
        // findText returns null when no view carries the text, so a missing string fails with
        // NullPointerException rather than an assertion message.
        View networkError = PreviewScreenTest.findText(page, app.getString(R.string.ads_error_network));
        View loading = PreviewScreenTest.findText(page, app.getString(R.string.ads_loading));
        assertTrue(networkError.isShown());
        assertFalse(loading.isShown());
        assertFalse(PreviewScreenTest.findText(page, app.getString(R.string.ads_error_unknown)).isShown());

        // The retry swaps to the loading text synchronously, and settling lets the offline attempt
        // finish so the error returns.
        networkError.performClick();
        assertTrue(loading.isShown());
        assertFalse(networkError.isShown());
        Waits.settle();
        assertTrue(networkError.isShown());

        // Rotated: the retained page shows the error in its new layout too.
        page = adPage(controller.recreate());
        assertTrue(PreviewScreenTest.findText(page, app.getString(R.string.ads_error_network)).isShown());
    }

    @Test
    public void leavingTheScreenBeforeTheDownloadTimesOutEndsQuietly() throws Exception {
        // Only this test reports a connected Wi-Fi network, so the page tries a real download
        // instead of stopping at the network error.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions on background threads would otherwise go unnoticed, so they are collected
        // here and the test asserts the list stays empty.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class).setup();
            View page = adPage(controller);
            // The list's host can't be reached here, so the download ends with the content error.
            Waits.until(() -> PreviewScreenTest.findText(page, app.getString(R.string.ads_error_unknown)).isShown());
            List<Thread> timeouts = new ArrayList<>();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Matching by class name prefix catches BackTask itself and any class whose name
                // starts with it.
                if (thread.getClass().getName().startsWith(AdFragment.class.getName() + "$BackTask")) {
                    timeouts.add(thread);
                }
            }
            assertFalse(timeouts.isEmpty());

            controller.pause().stop().destroy();
            // Advancing the main looper 30 seconds fires any delayed work posted there after the
            // activity is gone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            for (Thread timeout : timeouts) {
                // Each thread gets up to five seconds to end, and one still alive after that fails
                // the test.
                timeout.join(5000);
                assertFalse(timeout.isAlive());
            }
            assertEquals(List.of(), crashes);
        } finally {
            // The previous handler is restored in finally, so later tests keep normal crash
            // handling even when an assertion here fails.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
