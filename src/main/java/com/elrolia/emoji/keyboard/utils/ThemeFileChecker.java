/*
 * Asks the PackageManager whether a package exists. isPrefixedInstalled first strips the
 * "strickers." marker from the name, then asks the same question of the result.
 */
package com.elrolia.emoji.keyboard.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/** Whether the package that a theme or emoji style comes in is installed. */
public class ThemeFileChecker {

    /**
     * A null or empty name returns false without a lookup; NameNotFoundException is the only sign
     * that the package is not installed.
     */
    public static boolean isInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the package is installed under its name with the "strickers." prefix removed. */
    public static boolean isPrefixedInstalled(Context context, String packageName) {
        // replace removes every occurrence, so "a.strickers.b" is checked as "a.b". A name without
        // the marker is never looked up and gives false.
        return packageName != null && packageName.contains("strickers.")
                && isInstalled(context, packageName.replace("strickers.", ""));
    }
}
