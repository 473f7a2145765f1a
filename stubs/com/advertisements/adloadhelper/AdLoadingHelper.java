// Stand-in for the ad helper service's AdLoadingHelper: an ad service that is not used here.
// Loads and shows no ad; every call does nothing.
package com.advertisements.adloadhelper;

import android.app.Activity;

public class AdLoadingHelper {

    private static final AdLoadingHelper INSTANCE = new AdLoadingHelper();

    public static AdLoadingHelper getInstance() {
        return INSTANCE;
    }

    public void loadAd(Activity activity, String placementId) {
    }

    public void onActivityClosed(Activity activity, String placementId) {
    }

    public void onActivityDestroyed(Activity activity, String placementId) {
    }

    public void onExit() {
    }

    public void destroy() {
    }
}
