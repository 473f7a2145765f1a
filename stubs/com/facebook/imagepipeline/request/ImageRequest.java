// Stand-in for Fresco's ImageRequest: the URI of an image to show or fetch.
package com.facebook.imagepipeline.request;

import android.net.Uri;

public class ImageRequest {

    private final Uri sourceUri;

    private ImageRequest(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

    public static ImageRequest fromUri(String uriString) {
        return uriString == null || uriString.length() == 0 ? null : new ImageRequest(Uri.parse(uriString));
    }

    public Uri getSourceUri() {
        return sourceUri;
    }
}
