package com.fenvonix.vn.libs.myloadimagelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Two-level bitmap cache: a memory LruCache and a folder under the app's cache directory. Bitmaps
 * added are kept in memory at once and written to disk when the cache is flushed. The cache is
 * held by a retained fragment, so it outlives a configuration change of its activity.
 */
public class ImageCache {
    private static final String TAG = "ImageCache";

    private final LruCache<String, Bitmap> mMemoryCache;
    private final File mDiskCacheDir;
    /** Bitmaps not yet written to the disk cache, by key. */
    private final Map<String, Bitmap> mPendingWrites = new LinkedHashMap<>();
    private boolean mDiskCacheOpen = true;

    private ImageCache(ImageCacheParams params) {
        mMemoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // In kilobytes, the unit of memCacheSize; at least 1 so every entry counts.
                return Math.max(1, bitmap.getByteCount() / 1024);
            }
        };
        mDiskCacheDir = params.diskCacheDir;
    }

    /**
     * Returns the cache that the retained fragment under fm holds for these params, creating both
     * when missing, and opens its disk cache again after a closeCache.
     */
    public static ImageCache getInstance(FragmentManager fm, ImageCacheParams params) {
        String tag = TAG + params.uniqueName;
        RetainFragment retainFragment = (RetainFragment) fm.findFragmentByTag(tag);
        if (retainFragment == null) {
            retainFragment = new RetainFragment();
            fm.beginTransaction().add(retainFragment, tag).commitAllowingStateLoss();
        }
        if (retainFragment.mImageCache == null) {
            retainFragment.mImageCache = new ImageCache(params);
        }
        synchronized (retainFragment.mImageCache) {
            retainFragment.mImageCache.mDiskCacheOpen = true;
        }
        return retainFragment.mImageCache;
    }

    public void addBitmapToCache(String key, Bitmap bitmap) {
        mMemoryCache.put(key, bitmap);
        synchronized (this) {
            mPendingWrites.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    /** Reads a bitmap written by an earlier flush; null while the disk cache is closed. */
    public synchronized Bitmap getBitmapFromDiskCache(String key) {
        if (!mDiskCacheOpen) {
            return null;
        }
        Bitmap pending = mPendingWrites.get(key);
        if (pending != null) {
            return pending;
        }
        File file = fileFor(key);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    /** Writes the pending bitmaps to the disk cache. Runs off the UI thread. */
    public synchronized void flush() {
        if (!mDiskCacheOpen) {
            return;
        }
        mDiskCacheDir.mkdirs();
        for (Map.Entry<String, Bitmap> entry : mPendingWrites.entrySet()) {
            try (OutputStream out = new FileOutputStream(fileFor(entry.getKey()))) {
                entry.getValue().compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mPendingWrites.clear();
    }

    /** Flushes, then closes the disk cache until getInstance opens it again. */
    public synchronized void close() {
        flush();
        mDiskCacheOpen = false;
    }

    /** Empties the memory cache, the pending writes and the disk cache folder. */
    public synchronized void clearCache() {
        mMemoryCache.evictAll();
        mPendingWrites.clear();
        File[] files = mDiskCacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File fileFor(String key) {
        try {
            return new File(mDiskCacheDir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Where the cache lives: a folder named uniqueName in the app's cache directory, and a memory
     * cache size in kilobytes.
     */
    public static class ImageCacheParams {
        final String uniqueName;
        final File diskCacheDir;
        int memCacheSize = 5 * 1024;

        public ImageCacheParams(Context context, String uniqueName) {
            this.uniqueName = uniqueName;
            diskCacheDir = new File(context.getCacheDir(), uniqueName);
        }

        /** Sizes the memory cache as this share (0.15f is 15%) of the app's maximum memory. */
        public void setMemCacheSizePercent(float percent) {
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
        }
    }

    /** Keeps the cache across configuration changes. */
    public static class RetainFragment extends Fragment {
        private ImageCache mImageCache;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }
    }
}
