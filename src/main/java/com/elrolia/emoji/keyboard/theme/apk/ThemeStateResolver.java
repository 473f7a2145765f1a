/*
 * Turns two checks on the InputMethodManager, made through the application context, into one state
 * number. A false first check ends with 0; otherwise the second check picks 3 or 1.
 */
package com.elrolia.emoji.keyboard.theme.apk;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.android.inputmethod.latin.utils.an;
import com.elrolia.emoji.keyboard.ImeApplication;

/**
 * The keyboard's state when a theme package asks to be enabled: 0 not enabled in the system,
 * 1 enabled but not the current input method, 3 enabled and selected.
 */
public class ThemeStateResolver {

    public static int resolveState() {
        Context context = ImeApplication.getInstance();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // State 2 is never returned by this method.
        if (!an.a(context, imm)) {
            return 0;
        }
        return an.b(context, imm) ? 3 : 1;
    }
}
