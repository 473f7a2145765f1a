package com.android.inputmethod.latin.settings;

import android.content.SharedPreferences;
import android.content.res.Resources;

/**
 * Stand-in for the keyboard engine's settings reader (named c_2 by its callers): whether keypress
 * sound (a) and keypress vibration (b) are on, from the default preferences that SettingsActivity
 * writes. Both are off until the user turns them on.
 */
public class c_2 {

    public static boolean a(SharedPreferences prefs, Resources resources) {
        return prefs.getBoolean("sound_on", false);
    }

    public static boolean b(SharedPreferences prefs, Resources resources) {
        return prefs.getBoolean("vibrate_on", false);
    }
}
