/*
 * Holds one font entry for the font tab.
 */
package com.elrolia.emoji.keyboard.font.repository;

import android.graphics.Typeface;

/** One font of the font tab, and whether it is the selected one. */
public class FontItem {

    private String fontId;
    private String name;
    private Typeface typeface;
    /**
     * Starts false. It is the only mutable field, so a list of items marks the chosen font by
     * flipping these flags.
     */
    private boolean selected;

    public FontItem(String fontId, String name, Typeface typeface) {
        this.fontId = fontId;
        this.name = name;
        this.typeface = typeface;
    }

    public String getFontId() {
        return fontId;
    }

    public String getName() {
        return name;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
