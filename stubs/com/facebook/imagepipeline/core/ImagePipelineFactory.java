// Stand-in for Fresco's ImagePipelineFactory: holds the pipeline and its main disk cache, a folder
// under the app's cache dir.
package com.facebook.imagepipeline.core;

import android.content.Context;

import com.facebook.cache.disk.DiskStorageCache;

import java.io.File;

public class ImagePipelineFactory {

    private static ImagePipelineFactory instance;

    private final ImagePipeline imagePipeline;
    private final DiskStorageCache mainDiskStorageCache;

    private ImagePipelineFactory(Context context) {
        mainDiskStorageCache = new DiskStorageCache(new File(context.getCacheDir(), "image_cache"));
        imagePipeline = new ImagePipeline(context, mainDiskStorageCache);
    }

    public static synchronized void initialize(Context context) {
        instance = new ImagePipelineFactory(context.getApplicationContext());
    }

    public static synchronized boolean hasBeenInitialized() {
        return instance != null;
    }

    public static synchronized ImagePipelineFactory getInstance() {
        if (instance == null) {
            // An uninitialized factory throws IllegalStateException in this stub, where Fresco's
            // checkNotNull throws NullPointerException.
            throw new IllegalStateException("ImagePipelineFactory was not initialized");
        }
        return instance;
    }

    public ImagePipeline getImagePipeline() {
        return imagePipeline;
    }

    public DiskStorageCache getMainDiskStorageCache() {
        return mainDiskStorageCache;
    }
}
