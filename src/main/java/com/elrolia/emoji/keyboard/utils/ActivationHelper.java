/*
 * Static helpers for the two activation steps. The first opens the system input method settings
 * with a hint screen over them. The second shows the system input method picker, and
 * promptImeSwitch goes straight through to it.
 */
package com.elrolia.emoji.keyboard.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;

import com.elrolia.emoji.keyboard.SetupStep1Activity;

/** The two activation steps: enable the keyboard in the system, then switch to it. */
public class ActivationHelper {

    /**
     * Opens the system input method settings with the enable hint shown over them; both start in
     * the caller's task, so the hint lands on top of the settings.
     */
    public static void enableKeyboard(Activity activity, SharedPreferences preferences) {
        activity.startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
        activity.startActivity(new Intent(activity, SetupStep1Activity.class));
    }

    /** Opens the system's input method picker. */
    public static void switchKeyboard(Activity activity, SharedPreferences preferences,
            InputMethodManager inputMethodManager) {
        // The picker lists only input methods that are already enabled, so this step is useful
        // only after enableKeyboard.
        inputMethodManager.showInputMethodPicker();
    }

    /** The picker, offered once after the settings visit has enabled the keyboard. */
    public static void promptImeSwitch(Activity activity, SharedPreferences preferences,
            InputMethodManager inputMethodManager) {
        // Delegates unchanged, so any change to switchKeyboard applies here too.
        switchKeyboard(activity, preferences, inputMethodManager);
    }
}
