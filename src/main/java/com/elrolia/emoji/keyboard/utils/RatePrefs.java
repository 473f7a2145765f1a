/*
 * Keeps the rate screen choice, the rate progress, the applied theme and the selected font in one
 * private preferences file. Every method reaches that file through ImeApplication.getInstance(),
 * so callers need no Context of their own, but the application instance must exist. Each getter
 * reads one key with a fixed default, for example theme id "0" and "" for the package and font.
 * Each setter writes one key with apply(), so the next getter sees the new value at once while the
 * disk write happens later.
 */
package com.elrolia.emoji.keyboard.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrolia.emoji.keyboard.ImeApplication;

/**
 * The app's own preferences file: the remembered rate screen variant, the rate counter and
 * rate-done flag, the applied theme (id, package, extra) and the selected font.
 */
public class RatePrefs {

    private static final String PREFS_NAME = "com.elrolia.emoji.keyboard.pref";

    /**
     * The file is looked up on every call rather than held in a field; the platform caches the
     * instance per file name, so repeated calls share one object.
     */
    private static SharedPreferences prefs() {
        return ImeApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * False until the first rate request records its variant; together with isFirstRateVariant it
     * lets every later request open the same rate screen as the first.
     */
    public static boolean isRateVariantChosen() {
        return prefs().getBoolean("rate_variant_chosen", false);
    }

    public static void setRateVariantChosen(boolean chosen) {
        prefs().edit().putBoolean("rate_variant_chosen", chosen).apply();
    }

    public static boolean isFirstRateVariant() {
        return prefs().getBoolean("rate_first_variant", false);
    }

    public static void setFirstRateVariant(boolean first) {
        prefs().edit().putBoolean("rate_first_variant", first).apply();
    }

    public static void setRateCounter(int counter) {
        prefs().edit().putInt("rate_counter", counter).apply();
    }

    public static void setRateDone(boolean done) {
        prefs().edit().putBoolean("rate_done", done).apply();
    }

    public static String getThemeId() {
        return prefs().getString("theme_id", "0");
    }

    public static void setThemeId(String themeId) {
        prefs().edit().putString("theme_id", themeId).apply();
    }

    public static String getThemePackageName() {
        return prefs().getString("theme_package_name", "");
    }

    public static void setThemePackageName(String packageName) {
        prefs().edit().putString("theme_package_name", packageName).apply();
    }

    public static void setThemeExtra(String extra) {
        prefs().edit().putString("theme_extra", extra).apply();
    }

    public static String getSelectedFont() {
        return prefs().getString("selected_font", "");
    }

    public static void setSelectedFont(String fontId) {
        prefs().edit().putString("selected_font", fontId).apply();
    }
}
