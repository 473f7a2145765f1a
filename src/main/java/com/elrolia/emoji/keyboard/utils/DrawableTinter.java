/*
 * Two static drawable helpers: one renders a single-colour copy of an icon into a new bitmap, the
 * other builds a selected/normal selector.
 */
package com.elrolia.emoji.keyboard.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Tints the keyboard's icons with theme colours and pairs a normal and a selected icon.
 */
public class DrawableTinter {

    /** A bitmap of the drawable at its own size, every drawn pixel in the given colour. */
    public static Bitmap tintToBitmap(Drawable drawable, int color) {
        // Drawables with no intrinsic size report -1, so the size is clamped to at least 1x1 for
        // createBitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // mutate() keeps the colour filter from tinting other drawables loaded from the same
        // resource.
        Drawable tinted = drawable.mutate();
        tinted.setBounds(0, 0, width, height);
        // SRC_IN keeps each pixel's alpha and replaces its colour, so transparent areas stay
        // transparent.
        tinted.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        tinted.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Shows selected while its view is selected, normal otherwise. */
    public static StateListDrawable createSelector(Drawable normal, Drawable selected) {
        StateListDrawable selector = new StateListDrawable();
        // States are matched in the order added, and the empty set matches anything, so the
        // selected state must come first.
        selector.addState(new int[]{android.R.attr.state_selected}, selected);
        selector.addState(new int[0], normal);
        return selector;
    }
}
