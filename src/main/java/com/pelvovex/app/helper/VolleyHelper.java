/*
 * Holds one app-wide Volley request queue and an image loader built on it, both static and created
 * in init. The getters return null and cancelPendingRequests cannot run until init has been
 * called, since the fields start null.
 */
package com.pelvovex.app.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Volley 请求队列和图片加载器，App 启动时 init 一次
 */
public class VolleyHelper {
    private static RequestQueue mRequestQueue;
    private static ImageLoader mImageLoader;

    public static void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
        // 内存缓存占可用内存的八分之一
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            // Sizes entries by byte count so the limit is in bytes: a 256 MB heap gives a 32 MB
            // cache, and a 1000x1000 ARGB_8888 bitmap counts 4,000,000.
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
        // Adapts the LRU cache to Volley's cache interface, keyed by whatever string the loader
        // passes in.
        mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public static ImageLoader getImageLoader() {
        return mImageLoader;
    }

    /**
     * Cancels every queued or running request tagged with this object; only requests the caller
     * tagged are reached.
     */
    public static void cancelPendingRequests(Object tag) {
        mRequestQueue.cancelAll(tag);
    }
}
