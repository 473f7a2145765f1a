package com.elrolia.emoji.keyboard.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;

import com.elrolia.emoji.keyboard.SetupStep1Activity;

/** The two activation steps: enable the keyboard in the system, then switch to it. */
public class ActivationHelper {

    /** Opens the system input method settings with the enable hint shown over them. */
    public static void enableKeyboard(Activity activity, SharedPreferences preferences) {
        Intent settings = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
        settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(settings);
        Intent hint = new Intent(activity, SetupStep1Activity.class);
        hint.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(hint);
    }

    /** Opens the system's input method picker. */
    public static void switchKeyboard(Activity activity, SharedPreferences preferences,
            InputMethodManager inputMethodManager) {
        inputMethodManager.showInputMethodPicker();
    }

    /** The picker, offered once after the settings visit has enabled the keyboard. */
    public static void promptImeSwitch(Activity activity, SharedPreferences preferences,
            InputMethodManager inputMethodManager) {
        switchKeyboard(activity, preferences, inputMethodManager);
    }
}
