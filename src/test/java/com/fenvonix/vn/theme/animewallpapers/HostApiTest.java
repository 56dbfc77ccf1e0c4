/*
 * Checks, by reflection, the static ViewExtractor methods another app calls on this package. These
 * cover preview bitmaps, the wallpaper count, the image type, thumbnail and zip decoding, and the
 * page colours. call loads the class through a package context created with its code included, as
 * a foreign host would, and prepends that context to each call's arguments. Images must be
 * initialised before its URL arrays are read.
 */
package com.fenvonix.vn.theme.animewallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The calls the master app makes on ViewExtractor by reflection. */
@RunWith(RobolectricTestRunner.class)
public class HostApiTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();

    private Object call(String name, Class<?>[] types, Object... args) throws Exception {
        // The context is rebuilt on every call, and CONTEXT_INCLUDE_CODE is what gives its class
        // loader access to this package's classes.
        Context theme = app.createPackageContext(app.getPackageName(),
                Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
        Class<?> extractor = theme.getClassLoader().loadClass(app.getPackageName() + ".ViewExtractor");
        Method method = extractor.getDeclaredMethod(name, types);
        Object[] withContext = new Object[args.length + 1];
        withContext[0] = theme;
        System.arraycopy(args, 0, withContext, 1, args.length);
        // A null target invokes the method as static, so each types array must start with
        // Context.class to match the prepended context.
        return method.invoke(null, withContext);
    }

    @Test
    public void masterReadsPreviewsWallpapersAndColours() throws Exception {
        // Integer.class rather than int.class has to match the declared boxed parameter, or
        // getDeclaredMethod throws NoSuchMethodException.
        Class<?>[] preview = {Context.class, Integer.class};
        for (int pos = 1; pos <= 3; pos++) {
            Bitmap bitmap = (Bitmap) call("getBmpPreview", preview, pos);
            assertEquals(180, bitmap.getWidth());
            assertEquals(300, bitmap.getHeight());
        }
        assertEquals(180, ((Bitmap) call("getBmpPreview", new Class<?>[]{Context.class})).getWidth());
        assertEquals("30", call("getSizeWallpaper", new Class<?>[]{Context.class}));
        assertEquals(".jpg", call("getTypeBackground", new Class<?>[]{Context.class}));

        Images.getInstant(app);
        assertEquals(30, Images.imageThumbUrls.length);
        // Index 29 holds image 30, so the URL numbering starts at 1.
        assertEquals(Images.key + "_background/30.jpg", Images.imageUrls[29]);
        assertEquals(Images.key + "_blur/1.jpg", Images.imageBlurUrls[0]);
        Bitmap thumb = (Bitmap) call("loadBmpThumnail", new Class<?>[]{Context.class, String.class},
                Images.imageThumbUrls[0]);
        assertEquals(90, thumb.getWidth());

        // The archive holds a single entry named 2.jpg, copied from the second thumbnail asset. An
        // absent entry name must return null rather than throw.
        File zip = folder.newFile("wallpapers.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
             InputStream in = app.getAssets().open(Images.imageThumbUrls[1])) {
            out.putNextEntry(new ZipEntry("2.jpg"));
            in.transferTo(out);
        }
        Class<?>[] fromZip = {Context.class, String.class, String.class};
        assertEquals(150, ((Bitmap) call("getBitmapFromZip", fromZip, zip.getPath(), "2.jpg")).getHeight());
        assertNull(call("getBitmapFromZip", fromZip, zip.getPath(), "missing.jpg"));

        assertArrayEquals(app.getResources().getIntArray(R.array.page_colors),
                (int[]) call("getPageColors", new Class<?>[]{Context.class}));
    }
}
