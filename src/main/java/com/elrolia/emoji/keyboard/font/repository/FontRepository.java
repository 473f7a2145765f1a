/*
 * Builds the font list from two parallel arrays.
 */
package com.elrolia.emoji.keyboard.font.repository;

import android.graphics.Typeface;

import java.util.ArrayList;

/**
 * The fonts of the font tab: Android's own font families. A font's id is its family name.
 */
public class FontRepository {

    private static final String[] FAMILIES = {"sans-serif", "serif", "monospace",
            "sans-serif-condensed", "sans-serif-light", "casual", "cursive", "serif-monospace"};

    /**
     * Read as NAMES[i] for each FAMILIES index, so it must stay the same length and order as
     * FAMILIES.
     */
    private static final String[] NAMES = {"Default", "Serif", "Monospace", "Condensed", "Light",
            "Casual", "Cursive", "Serif Mono"};

    public static ArrayList<FontItem> loadFonts() {
        // Each call builds new items, all unselected, so the caller marks the selection afresh.
        ArrayList<FontItem> fonts = new ArrayList<>();
        for (int i = 0; i < FAMILIES.length; i++) {
            fonts.add(new FontItem(FAMILIES[i], NAMES[i], Typeface.create(FAMILIES[i], Typeface.NORMAL)));
        }
        return fonts;
    }
}
