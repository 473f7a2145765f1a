package com.android.inputmethod.common;

import android.graphics.Bitmap;

/**
 * Stand-in for the keyboard engine's CustomBackground: the shared holder of the custom background
 * bitmap, the measured screen width (negative until measured) and whether a custom background is set.
 */
public class CustomBackground {

    private static final CustomBackground INSTANCE = new CustomBackground();

    public static Bitmap backgroundBitmap;
    public static int screenWidth = -1;
    public static boolean hasCustomBackground;

    public static CustomBackground getInstance() {
        return INSTANCE;
    }
}
