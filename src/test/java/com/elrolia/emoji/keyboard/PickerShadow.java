/*
 * Replaces InputMethodManager.showInputMethodPicker in tests that list this shadow in @Config,
 * counting calls instead of showing anything. The count is static, so each test resets it before
 * use.
 */
package com.elrolia.emoji.keyboard;

import android.view.inputmethod.InputMethodManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

/** Test shadow: counts the times the input method picker is asked for. */
@Implements(InputMethodManager.class)
public class PickerShadow extends ShadowInputMethodManager {

    public static int shown;

    @Implementation
    protected void showInputMethodPicker() {
        shown++;
    }
}
