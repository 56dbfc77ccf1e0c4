/*
 * Exercises the theme library's storage and package helpers under Robolectric. Themes are written
 * through DBController and read back through RBThemeTable, and a downloaded JSON list goes through
 * ControllerDB into AppTable. PackageReceiver is handed package broadcasts, Controller and
 * AdFragment answer install checks, and SettingsHelper values are written and read. Every call
 * gets the Robolectric application in app as its context, and each write is followed by
 * Waits.settle() before anything is read back. RecordingListener turns ControllerDB callbacks into
 * words so their order can be checked by index.
 */
package com.fenvonix.vn.themelibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.fenvonix.vn.dbthemeslibs.DBController;
import com.fenvonix.vn.dbthemeslibs.element.AppElement;
import com.fenvonix.vn.dbthemeslibs.element.ThemeElement.RBThemeElement;
import com.fenvonix.vn.dbthemeslibs.table.AppTable;
import com.fenvonix.vn.dbthemeslibs.table.RBThemeTable;
import com.fenvonix.vn.theme.animewallpapers.Waits;
import com.fenvonix.vn.themelibs.helper.ControllerDB;
import com.fenvonix.vn.themelibs.helper.SettingsHelper;
import com.fenvonix.vn.themelibs.receiver.PackageReceiver;
import com.fenvonix.vn.themelibs.utils.Controller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The theme store, the package receiver, the install checks and the settings, and the stored list
 * behind the ad page.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {
    /**
     * The package the receiver and checkInstallMaster follow; its theme key in the first test is
     * the same name with dots turned into underscores, as com.example.sky becomes com_example_sky.
     */
    private static final String MASTER = "vn.fenvonix.rainbowlockermaster";
    /**
     * Robolectric builds a new application for each test, so rows and settings written in one test
     * are not seen by another; the defaults read in settingsKeepTheirValuesAndDefaults depend on
     * this.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * RBThemeTable.getAllTheme fills a list it is handed rather than returning one, so this wraps
     * it in a fresh list; the tests only use its size.
     */
    private List<RBThemeElement> allThemes() {
        List<RBThemeElement> themes = new ArrayList<>();
        RBThemeTable.getAllTheme(app, themes);
        return themes;
    }

    @Test
    public void themesAreInsertedUpdatedAndDeletedThroughTheProvider() throws Exception {
        // Arguments are package, wallpaper, the key getTheme looks rows up by, name, wallpaper
        // size and a flag that is true only for the master theme below.
        RBThemeElement theme = new RBThemeElement("com.example.sky", "sky.jpg", "com_example_sky", "Sky", 12, false);
        RBThemeElement master = new RBThemeElement(MASTER, "m.jpg", "vn_fenvonix_rainbowlockermaster", "Master", 20, true);
        DBController.insertTheme(app, theme);
        DBController.insertTheme(app, master);
        Waits.settle();
        assertEquals(2, allThemes().size());
        RBThemeElement stored = RBThemeTable.getTheme(app, "com_example_sky");
        assertEquals("Sky", stored.getAppName());
        assertEquals(12, stored.getSizeWallpaper());
        // get_ID() is the row id of the stored record; getLockInfoFromId reads the package and
        // wallpaper back by that id.
        RBThemeElement lockInfo = RBThemeTable.getLockInfoFromId(app, stored.get_ID());
        assertEquals("com.example.sky", lockInfo.getPackageName());
        assertEquals("sky.jpg", lockInfo.getWallpaper());

        stored.setAppName("Sky Blue");
        DBController.updateTheme(app, stored);
        // Only the master row changes size: afterwards sky still reads 12 while master goes from
        // 20 to 30, and the rename of sky is kept alongside.
        Controller.setSizeWallpaper(app, 30);
        Waits.settle();
        assertEquals("Sky Blue", RBThemeTable.getTheme(app, "com_example_sky").getAppName());
        assertEquals(12, RBThemeTable.getTheme(app, "com_example_sky").getSizeWallpaper());
        assertEquals(30, RBThemeTable.getTheme(app, "vn_fenvonix_rainbowlockermaster").getSizeWallpaper());

        // Removing sky leaves only the master, so the count drops from 2 to 1 and a lookup by the
        // removed key gives null.
        DBController.deleteTheme(app, stored);
        Waits.settle();
        assertEquals(1, allThemes().size());
        assertNull(RBThemeTable.getTheme(app, "com_example_sky"));

        // Package and wallpaper alone: the wallpaper is stored as the wallpaper, not as the name.
        RBThemeElement bare = new RBThemeElement("com.example.bare", "bare.jpg");
        // bare was built without a row id, so the lookup below relies on insertTheme giving the
        // element its id.
        DBController.insertTheme(app, bare);
        Waits.settle();
        RBThemeElement bareInfo = RBThemeTable.getLockInfoFromId(app, bare.get_ID());
        assertEquals("bare.jpg", bareInfo.getWallpaper());
        // The two-argument constructor sets no name, so none is stored.
        assertNull(bareInfo.getAppName());
    }

    @Test
    public void downloadedAppListIsStoredAndReadBackWithoutStoredThemes() throws Exception {
        // Its package matches the first entry of the list below, which is why Stored does not come
        // back in the read further down.
        DBController.insertTheme(app, new RBThemeElement("com.example.stored", "s.jpg", "com_example_stored", "Stored", 5, false));
        // Each entry has na for the name, pa for the package, ty for the type and url; three
        // entries have ty 0 and the last has ty 2, the one the TYPE_BANNER read below returns.
        String list = "{\"data\":["
                + "{\"na\":\"Stored\",\"pa\":\"com.example.stored\",\"ty\":0,\"url\":\"u0\"},"
                + "{\"na\":\"One\",\"pa\":\"com.example.one\",\"ty\":0,\"url\":\"u1\"},"
                + "{\"na\":\"Two\",\"pa\":\"com.example.two\",\"ty\":0,\"url\":\"u2\"},"
                + "{\"na\":\"Banner\",\"pa\":\"com.example.banner\",\"ty\":2,\"url\":\"u3\"}]}";
        RecordingListener listener = new RecordingListener();
        List<AppElement> apps = new ArrayList<>();
        // The raw text is parsed and stored; a good list reports onProcessAppSuccess, recorded as
        // the first event.
        ControllerDB.processAdsApp(app, list, apps, listener);
        Waits.settle();
        assertEquals("success", listener.events.get(0));

        // Reads type-0 entries into apps and reports onGetTheme as the second event. Of the four
        // entries, Stored drops out because a theme with its package is stored, and Banner because
        // its type differs, leaving One and Two.
        ControllerDB.getAllAdsApp(app, apps, listener, 0);
        Waits.settle();
        assertEquals("theme", listener.events.get(1));
        List<String> names = new ArrayList<>();
        for (AppElement element : apps) {
            names.add(element.mAppName);
        }
        // Sorted in natural order because the read order is not asserted.
        names.sort(null);
        assertEquals(List.of("One", "Two"), names);

        List<AppElement> banners = new ArrayList<>();
        AppTable.getAllApp(app, banners, AppElement.TYPE_BANNER);
        assertEquals(1, banners.size());
        // mTemp is the package with dots turned into underscores: com.example.banner gives
        // com_example_banner.
        assertEquals("com_example_banner", banners.get(0).mTemp);

        // Text that is not a list fires no callback, so the count stays at the two events from
        // before.
        ControllerDB.processAdsApp(app, "not a list", apps, listener);
        Waits.settle();
        assertEquals(2, listener.events.size());
    }

    @Test
    public void packageReceiverFollowsTheMasterPackageOnly() {
        PackageReceiver receiver = new PackageReceiver();
        // Adding the master package sets the manager flag; removing another package leaves it set,
        // and removing the master clears it.
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + MASTER)));
        assertTrue(SettingsHelper.isHasManager(app));
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.other")));
        assertTrue(SettingsHelper.isHasManager(app));
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + MASTER)));
        assertFalse(SettingsHelper.isHasManager(app));

        // queryBroadcastReceivers resolves against the manifest and setPackage limits it to this
        // app, so this checks that PackageReceiver is declared for added packages with the package
        // scheme.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + MASTER)).setPackage(app.getPackageName());
        assertEquals(PackageReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(added, 0).get(0).activityInfo.name);
    }

    @Test
    public void installChecksTellInstalledFromMissingPackages() throws Exception {
        // Both checks agree: this app's own package is known to Robolectric's package manager,
        // while com.example.missing is not.
        assertTrue(Controller.appInstalledOrNot(app, app.getPackageName()));
        assertFalse(Controller.appInstalledOrNot(app, "com.example.missing"));
        assertTrue(AdFragment.isPackageInstalled(app, app.getPackageName()));
        assertFalse(AdFragment.isPackageInstalled(app, "com.example.missing"));

        // The check answers through a callback and the holder keeps that answer for the asserts;
        // if the callback never ran, result.get() is null and unboxing it in assertFalse throws
        // NullPointerException.
        final AtomicReference<Boolean> result = new AtomicReference<>();
        Controller.checkInstallMaster(app, result::set);
        Waits.settle();
        assertFalse(result.get());
        PackageInfo master = new PackageInfo();
        master.packageName = MASTER;
        // Registers MASTER with Robolectric's package manager, so the second check reports true.
        shadowOf(app.getPackageManager()).installPackage(master);
        Controller.checkInstallMaster(app, result::set);
        Waits.settle();
        assertTrue(result.get());
    }

    @Test
    public void settingsKeepTheirValuesAndDefaults() {
        // Defaults on a fresh application: not the first time, version code 1 and 0 for the ad
        // time.
        assertFalse(SettingsHelper.isFirstTime(app));
        assertEquals(1, SettingsHelper.getVersionCode(app));
        assertEquals(0, SettingsHelper.getTimeShowAds(app));
        SettingsHelper.setIsFirstTime(app, true);
        SettingsHelper.setVersionCode(app, 7);
        SettingsHelper.setTimeShowAds(app, 123456789L);
        assertTrue(SettingsHelper.isFirstTime(app));
        assertEquals(7, SettingsHelper.getVersionCode(app));
        assertEquals(123456789L, SettingsHelper.getTimeShowAds(app));
    }

    /**
     * Each callback appends a fixed word to events in call order; the tests compare by index, so a
     * callback fired out of order or twice shows up as a wrong word or count.
     */
    private static class RecordingListener implements ControllerDB.ProcessAppListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onProcessAppSuccess() {
            events.add("success");
        }

        @Override
        public void onGetApp() {
            events.add("app");
        }

        @Override
        public void onGetTheme() {
            events.add("theme");
        }

        @Override
        public void onGetBanner() {
            events.add("banner");
        }
    }
}
