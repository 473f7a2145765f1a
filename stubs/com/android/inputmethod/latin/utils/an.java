package com.android.inputmethod.latin.utils;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.elrolia.emoji.keyboard.utils.ScreenUtils;

/**
 * Stand-in for the keyboard engine's input method check (named an by its callers): whether this
 * app's keyboard is enabled in the system (a) and whether it is the current input method (b).
 */
public class an {

    public static boolean a(Context context, InputMethodManager imm) {
        return ScreenUtils.getInputMethodInfo(context, imm) != null;
    }

    public static boolean b(Context context, InputMethodManager imm) {
        InputMethodInfo info = ScreenUtils.getInputMethodInfo(context, imm);
        String current = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        return info != null && info.getId().equals(current);
    }
}
