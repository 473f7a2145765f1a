/*
 * Passes the name straight to ThemeHelper.getStringResource, which does the lookup, and returns
 * its result unchanged.
 */
package com.elrolia.emoji.keyboard.utils;

import android.content.Context;

import com.elrolia.emoji.keyboard.theme.ThemeHelper;

/** Turns a name from a theme config into the app's string resource of that name. */
public class StringResolver {

    /** The app's string named name, or null when there is none. */
    public static String resolve(Context context, String name) {
        return ThemeHelper.getStringResource(context, name);
    }
}
