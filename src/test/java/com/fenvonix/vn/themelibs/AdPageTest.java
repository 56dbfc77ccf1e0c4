package com.fenvonix.vn.themelibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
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

import java.util.ArrayList;
import java.util.List;

/** Job 9: the ad page of the preview pager, offline. */
@RunWith(RobolectricTestRunner.class)
public class AdPageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    private View openAdPage() throws InterruptedException {
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        Waits.settle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AdFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no ad page");
    }

    private static AppElement app(String name, String packageName) {
        AppElement element = new AppElement(packageName, name);
        element.mTemp = packageName.replace(".", "_");
        element.mUrlBanner = "file:///android_asset/ic_preview.jpg";
        return element;
    }

    @Test
    public void storedAppIsShownAndOpensItsStorePage() throws Exception {
        List<AppElement> stored = new ArrayList<>();
        stored.add(app("Promo", "com.example.promo"));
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
        View page = openAdPage();
        View networkError = PreviewScreenTest.findText(page, app.getString(R.string.ads_error_network));
        View loading = PreviewScreenTest.findText(page, app.getString(R.string.ads_loading));
        assertTrue(networkError.isShown());
        assertFalse(loading.isShown());
        assertFalse(PreviewScreenTest.findText(page, app.getString(R.string.ads_error_unknown)).isShown());

        networkError.performClick();
        assertTrue(loading.isShown());
        assertFalse(networkError.isShown());
        Waits.settle();
        assertTrue(networkError.isShown());
    }
}
