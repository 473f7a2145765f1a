package com.android.inputmethod.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stand-in for the keyboard engine's theme id store: the ids of the built-in keyboard themes and
 * the selected theme id, kept as a string in the default preferences.
 */
public class ThemeIdStore {

    public static final int[] THEME_IDS = {0, 1, 2, 3};

    static final String KEY_THEME_ID = "pref_keyboard_layout_20110916";
    static final int DEFAULT_THEME_ID = 3;

    public static void saveThemeId(String themeId, SharedPreferences prefs) {
        prefs.edit().putString(KEY_THEME_ID, themeId).apply();
    }

    /** The selected theme id, or the default theme when none or no number is stored. */
    public static int getThemeId(Context context) {
        String themeId = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_THEME_ID, "" + DEFAULT_THEME_ID);
        try {
            return Integer.parseInt(themeId);
        } catch (NumberFormatException e) {
            return DEFAULT_THEME_ID;
        }
    }
}
