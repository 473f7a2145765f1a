/*
 * Passes the message straight to Android's debug log level under the given tag.
 */
package com.elrolia.emoji.keyboard.utils;

import android.util.Log;

/** Debug logging. */
public class DebugLog {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
