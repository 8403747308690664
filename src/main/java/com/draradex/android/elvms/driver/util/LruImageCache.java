/*
 * In-memory bitmap cache for Volley's ImageLoader, keyed by the string Volley passes in, that
 * evicts the least recently used bitmaps once their total byte size passes maxSize.
 */
package com.draradex.android.elvms.driver.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley 图片内存缓存，按图片占用的字节数计算大小
 */
public class LruImageCache implements ImageLoader.ImageCache {

    private final LruCache<String, Bitmap> mCache;

    public LruImageCache(int maxSize) {
        mCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Bytes per row times rows, so maxSize is in bytes: a 100x100 ARGB_8888 bitmap
                // counts 400 x 100 = 40000.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return mCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        mCache.put(url, bitmap);
    }
}
