// Stand-in for Fresco's entry point (the real one loads native code through SoLoader, which cannot
// run on the JVM). initialize sets up the image pipeline on the app's cache dir; a SimpleDraweeView
// initializes it with its own context when nothing did before.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

public class Fresco {

    public static void initialize(Context context) {
        ImagePipelineFactory.initialize(context);
    }

    public static boolean hasBeenInitialized() {
        return ImagePipelineFactory.hasBeenInitialized();
    }

    public static ImagePipeline getImagePipeline() {
        return ImagePipelineFactory.getInstance().getImagePipeline();
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        // Works before initialize in this stub, where Fresco's builder supplier is set only by
        // initialize.
        return new PipelineDraweeControllerBuilder();
    }
}
