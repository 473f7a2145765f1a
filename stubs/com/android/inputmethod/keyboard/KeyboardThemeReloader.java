package com.android.inputmethod.keyboard;

import com.android.inputmethod.latin.LatinIME;

/**
 * Stand-in for the keyboard engine's theme reloader: rebuilds the running keyboard after a custom
 * theme is applied.
 */
public class KeyboardThemeReloader {

    public static void reload() {
        LatinIME.reloadKeyboard();
    }
}
