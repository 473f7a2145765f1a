package com.elrolia.emoji.keyboard.utils;

import android.content.Context;

/** Turns a name from a theme config into the app's string resource of that name. */
public class StringResolver {

    /** The app's string named name, or null when there is none. */
    public static String resolve(Context context, String name) {
        if (name == null) {
            return null;
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
