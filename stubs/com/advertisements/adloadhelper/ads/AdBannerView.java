// Stand-in for the ad helper's AdBannerView: an empty view (no children, so it takes no space)
// that the ad containers can hold. It never loads a real ad and never calls its listener.
package com.advertisements.adloadhelper.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdBannerView extends FrameLayout {

    public AdBannerView(Context context, BaseContainerView container, String placementId, AdListener listener) {
        super(context);
    }

    /** Asks for a new ad: there is none to load. */
    public void reload() {
    }
}
