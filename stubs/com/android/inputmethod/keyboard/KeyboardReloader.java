package com.android.inputmethod.keyboard;

import com.android.inputmethod.latin.LatinIME;

/**
 * Stand-in for the keyboard engine's reloader: rebuilds the running keyboard after a sound or
 * theme change.
 */
public class KeyboardReloader {

    public static void reload() {
        LatinIME.reloadKeyboard();
    }

    public static void reloadTheme() {
        LatinIME.reloadKeyboard();
    }
}
