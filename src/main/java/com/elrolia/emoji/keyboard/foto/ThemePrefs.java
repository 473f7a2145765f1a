/*
 * Writes the sound tab's choices into whatever preferences the caller passes in. Each setter
 * writes one key with apply, which commits asynchronously.
 */
package com.elrolia.emoji.keyboard.foto;

import android.content.SharedPreferences;

/**
 * The keypress sound chosen on the sound tab, kept in the preferences the keyboard reads:
 * "sound_on" is the keypress sound switch that the settings screen shows too.
 */
public class ThemePrefs {

    public static void setSoundId(String soundId, SharedPreferences prefs) {
        // Stored as a string; PreviewFragment parses it back with Integer.valueOf, defaulting to
        // "0".
        prefs.edit().putString("pref_sound_id", soundId).apply();
    }

    public static void setSoundEnabled(boolean enabled, SharedPreferences prefs) {
        prefs.edit().putBoolean("sound_on", enabled).apply();
    }

    /** Whether the keyboard plays the chosen sound instead of the system keypress sound. */
    public static void setCustomSoundEnabled(boolean enabled, SharedPreferences prefs) {
        prefs.edit().putBoolean("pref_custom_sound_enabled", enabled).apply();
    }

    /** Whether the last pick was another sound than the stored one. */
    public static void setSoundChanged(boolean changed, SharedPreferences prefs) {
        prefs.edit().putBoolean("pref_sound_changed", changed).apply();
    }
}
