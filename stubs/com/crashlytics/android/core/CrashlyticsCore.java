// Stand-in for CrashlyticsCore (crash reporting): reports nothing.
package com.crashlytics.android.core;

public class CrashlyticsCore {

    private static final CrashlyticsCore INSTANCE = new CrashlyticsCore();

    public static CrashlyticsCore getInstance() {
        return INSTANCE;
    }

    /**
     * Drops the throwable in this stub, unlike Crashlytics, which records it as a non-fatal issue.
     */
    public void logException(Throwable throwable) {
    }
}
