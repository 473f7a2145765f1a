/*
 * Two unrelated static helpers: a connectivity check and a launcher for the activation dialog.
 */
package com.elrolia.emoji.keyboard.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elrolia.emoji.keyboard.ui.KeyboardPipInfoWindowActivity;

/** Network state, and the start of keyboard activation. */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when the connectivity service or an active network is missing, or when the
        // active network isn't connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Opens the two-step activation dialog (enable the keyboard, then switch to it). */
    public static void activateIme(Context context) {
        context.startActivity(new Intent(context, KeyboardPipInfoWindowActivity.class));
    }
}
