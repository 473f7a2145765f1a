package com.android.inputmethod.keyboard;

import com.android.inputmethod.latin.LatinIME;

/**
 * Stand-in for the keyboard engine's keyboard cache (named f by its callers): c() drops the built
 * keyboard so the running keyboard is rebuilt with the new theme, font or emoji choice.
 */
public class f {

    public static void c() {
        LatinIME.reloadKeyboard();
    }
}
