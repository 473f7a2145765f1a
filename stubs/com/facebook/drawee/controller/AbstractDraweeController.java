// Stand-in for Fresco's drawee controller: the image request a SimpleDraweeView shows.
package com.facebook.drawee.controller;

import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Concrete in this stub; Fresco's AbstractDraweeController is abstract.
 */
public class AbstractDraweeController {

    private final ImageRequest imageRequest;

    public AbstractDraweeController(ImageRequest imageRequest) {
        this.imageRequest = imageRequest;
    }

    public ImageRequest getImageRequest() {
        return imageRequest;
    }
}
