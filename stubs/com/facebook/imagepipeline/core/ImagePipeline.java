// Stand-in for Fresco's ImagePipeline. A prefetch stores a local image's bytes (res:///<id>,
// asset:/<path>, file:// or a plain path) in the main disk cache under its encoded cache key, at
// once; a remote image cannot be fetched here (no network) and stays absent from the cache.
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.net.Uri;

import com.facebook.cache.disk.DiskStorageCache;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImagePipeline {

    private final Context context;
    private final DiskStorageCache diskCache;

    ImagePipeline(Context context, DiskStorageCache diskCache) {
        this.context = context;
        this.diskCache = diskCache;
    }

    /**
     * Runs on the caller's thread and returns nothing in this stub; Fresco's prefetchToBitmapCache
     * is asynchronous, returns a DataSource and fills the in-memory bitmap cache, not the disk
     * cache.
     */
    public void prefetchToBitmapCache(ImageRequest request, Object callerContext) {
        try {
            InputStream in = openLocal(context, request.getSourceUri());
            if (in != null) {
                try {
                    diskCache.insert(DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, callerContext), in);
                } finally {
                    in.close();
                }
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Opens a local image URI; null for a remote one. */
    public static InputStream openLocal(Context context, Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if ("res".equals(scheme)) {
            return context.getResources().openRawResource(Integer.parseInt(uri.getLastPathSegment()));
        }
        if ("asset".equals(scheme)) {
            String path = uri.getPath();
            return context.getAssets().open(path.startsWith("/") ? path.substring(1) : path);
        }
        if (scheme == null || "file".equals(scheme)) {
            return new FileInputStream(uri.getPath());
        }
        return null;
    }
}
