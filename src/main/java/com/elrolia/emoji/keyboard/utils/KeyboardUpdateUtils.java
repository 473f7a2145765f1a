/*
 * Sends a broadcast limited to this app's package, carrying the font id read from RatePrefs at
 * send time.
 */
package com.elrolia.emoji.keyboard.utils;

import android.content.Context;
import android.content.Intent;

/** Tells the keyboard about a change made in the app's tabs. */
public class KeyboardUpdateUtils {

    public static final String ACTION_FONT_CHANGED = "com.elrolia.emoji.keybaord.FONT_CHANGED";

    /** Broadcasts the newly selected font id (RatePrefs) within the app. */
    public static void notifyFontChanged(Context context) {
        Intent intent = new Intent(ACTION_FONT_CHANGED);
        // Setting the package keeps the broadcast from reaching other apps' receivers.
        intent.setPackage(context.getPackageName());
        intent.putExtra("font_id", RatePrefs.getSelectedFont());
        context.sendBroadcast(intent);
    }
}
