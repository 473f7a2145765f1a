// Stand-in for the ad helper's AdListener: the banner's callbacks (never called by the stand-in).
package com.advertisements.adloadhelper.ads;

import com.advertisements.adloadhelper.ads.model.AdEvent;

public interface AdListener {

    void onAdLoaded(AdEvent event);

    void onAdError(AdEvent event);

    void onAdClicked(AdEvent event);
}
