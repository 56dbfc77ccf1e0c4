/*
 * Shows images in ImageViews, checking the memory cache on the calling thread and doing disk reads
 * and decoding on a shared two-thread pool. Each load records in mPendingViews what its view now
 * wants. The result is posted to the main thread and set only if the view still wants it. New
 * bitmaps go into the ImageCache and reach disk only when flushCache or closeCache runs. Cache
 * maintenance runs on the same pool.
 */
package com.fenvonix.vn.libs.myloadimagelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads bitmaps into ImageViews off the UI thread, through an optional ImageCache. loadImage reads
 * an asset path; loadPreView takes "<package>_<N>" and asks that package's ViewExtractor for its
 * preview N. Bitmaps are decoded at about the size set by setImageSize.
 */
public class ImageFetcher {
    /**
     * Static, so every ImageFetcher queues its loads and cache tasks on the same two threads.
     */
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(2);

    private final Context mContext;
    /**
     * Bitmaps are posted to the main looper because the ImageView is touched only there.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** The data each view waits for; a view reused for other data drops the older result. */
    private final Map<ImageView, String> mPendingViews = new WeakHashMap<>();
    private ImageCache mImageCache;
    private int mImageWidth;
    private int mImageHeight;
    /**
     * Volatile because the pool threads read it while another thread sets it.
     */
    private volatile boolean mExitTasksEarly;

    public ImageFetcher(Context context, int imageSize) {
        // The application context keeps a long-lived fetcher from holding an activity.
        mContext = context.getApplicationContext();
        setImageSize(imageSize, imageSize);
    }

    public void setImageSize(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
    }

    public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
        // With the same cache params under the same FragmentManager, this returns the cache the
        // retained fragment already holds.
        mImageCache = ImageCache.getInstance(fragmentManager, cacheParams);
    }

    /**
     * Shows the asset at path, decoded with a sample size of at least minSampleSize.
     */
    public void loadImage(String path, ImageView imageView, int minSampleSize) {
        load(path, imageView, minSampleSize, false);
    }

    /**
     * Shows preview N of the theme package named in data ("<package>_<N>"), scaled down by at
     * least minSampleSize.
     */
    public void loadPreView(String data, ImageView imageView, int minSampleSize) {
        load(data, imageView, minSampleSize, true);
    }

    private void load(final String data, final ImageView imageView, final int minSampleSize,
                      final boolean preview) {
        // A memory hit is shown at once, and removing the view's pending entry makes any older
        // load for it drop its result.
        Bitmap cached = mImageCache != null ? mImageCache.getBitmapFromMemCache(data) : null;
        if (cached != null) {
            mPendingViews.remove(imageView);
            imageView.setImageBitmap(cached);
            return;
        }
        // The view is cleared so a recycled view doesn't show its previous image while loading.
        imageView.setImageDrawable(null);
        mPendingViews.put(imageView, data);
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mExitTasksEarly) {
                    return;
                }
                // The disk lookup also returns bitmaps still waiting to be flushed.
                Bitmap bitmap = mImageCache != null ? mImageCache.getBitmapFromDiskCache(data) : null;
                if (bitmap == null) {
                    bitmap = preview ? fetchPreview(data, minSampleSize) : decodeAsset(data, minSampleSize);
                    if (bitmap != null && mImageCache != null) {
                        // The bitmap goes into the memory cache now and onto disk at the next
                        // flush.
                        mImageCache.addBitmapToCache(data, bitmap);
                    }
                }
                final Bitmap result = bitmap;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If a view asked for A and then for B, A's result finds B recorded and is
                        // dropped.
                        if (result != null && !mExitTasksEarly && data.equals(mPendingViews.get(imageView))) {
                            mPendingViews.remove(imageView);
                            imageView.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }

    private Bitmap decodeAsset(String path, int minSampleSize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The first pass reads only the size; the asset is opened again because that pass
            // consumes the stream.
            try (InputStream in = mContext.getAssets().open(path)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // For a 1000x800 asset and an image size of 200, sampleSizeFor returns 4 (250x200), so
            // a minSampleSize of 3 still decodes at 4.
            options.inSampleSize = Math.max(minSampleSize,
                    sampleSizeFor(options.outWidth, options.outHeight));
            options.inJustDecodeBounds = false;
            try (InputStream in = mContext.getAssets().open(path)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Reaches the theme's ViewExtractor the way PreviewActivity.setApply reaches a package. */
    private Bitmap fetchPreview(String data, int minSampleSize) {
        // lastIndexOf lets the package name hold underscores: "a.b_c_3" gives package "a.b_c" and
        // preview 3.
        int separator = data.lastIndexOf('_');
        String packageName = data.substring(0, separator);
        try {
            Context packageContext = mContext.createPackageContext(packageName,
                    Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
            // Loads ViewExtractor from the root of the theme package through that package's own
            // class loader.
            Class<?> viewExtractor = packageContext.getClassLoader().loadClass(packageName + ".ViewExtractor");
            // The method is looked up with boxed Integer, so it must be declared with an Integer
            // parameter, not int; invoke with a null receiver needs it to be static.
            Method getBmpPreview = viewExtractor.getDeclaredMethod("getBmpPreview", Context.class, Integer.class);
            Bitmap bitmap = (Bitmap) getBmpPreview.invoke(null, packageContext,
                    Integer.valueOf(data.substring(separator + 1)));
            if (bitmap == null) {
                return null;
            }
            // Unlike an asset, the preview arrives full size and is scaled down afterwards.
            int sampleSize = Math.max(minSampleSize, sampleSizeFor(bitmap.getWidth(), bitmap.getHeight()));
            return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / sampleSize),
                    Math.max(1, bitmap.getHeight() / sampleSize), true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The largest power of two that keeps both sides at least the requested image size. */
    private int sampleSizeFor(int width, int height) {
        int sampleSize = 1;
        // It stops once halving again would take either side below the target, as in the 1000x800
        // example above.
        while (width / (sampleSize * 2) >= mImageWidth && height / (sampleSize * 2) >= mImageHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /** While true, queued loads are dropped and finished ones are not shown. */
    public void setExitTasksEarly(boolean exitTasksEarly) {
        mExitTasksEarly = exitTasksEarly;
    }

    public void flushCache() {
        // Runs on the pool so the disk writes in flush stay off the UI thread.
        runOnCache(new Runnable() {
            @Override
            public void run() {
                mImageCache.flush();
            }
        });
    }

    public void closeCache() {
        runOnCache(new Runnable() {
            @Override
            public void run() {
                // close flushes the pending bitmaps before it shuts the disk cache.
                mImageCache.close();
            }
        });
    }

    public void clearCache() {
        runOnCache(new Runnable() {
            @Override
            public void run() {
                mImageCache.clearCache();
            }
        });
    }

    private void runOnCache(Runnable task) {
        // Without addImageCache these calls do nothing.
        if (mImageCache != null) {
            sExecutor.execute(task);
        }
    }
}
