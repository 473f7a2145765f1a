/*
 * Holds the attribute arrays that the keyboard's panels pass to obtainStyledAttributes, all inside
 * the nested FunEmojiStyleable holder. A view reads each value from the returned TypedArray by its
 * position in the array it passed, so the order of each array decides which attribute each index
 * resolves to. Several arrays share attributes at different positions; for example,
 * funPanelBackground sits at 1 in CandidatesContainer but at 2 in FuncationEmoji. An index
 * therefore means something only together with its own array.
 */
package com.elrolia.emoji.keyboard;

import com.elrolia.emoji.keybaord.R;

/**
 * The attribute sets the keyboard's views read with obtainStyledAttributes. Each array holds the
 * attributes at the positions its view reads them; a position a view does not read holds one of
 * the other attributes, so the array still reaches the highest index read.
 */
public final class AppStyleables {

    /**
     * Changing the order of an array shifts every later index. For example, inserting an attribute
     * at the front of FuncationEmoji would make index 0 the new attribute, and the icon colour
     * would then be read at 1. Every view that reads that array must change with it. The arrays
     * are public static final but still mutable, so writing to one element changes it for every
     * view that reads that array afterwards.
     */
    public static final class FunEmojiStyleable {

        /** 1 background, 7 cross line, 8 tab background, 9 icon colour, 10 selected icon colour. */
        public static final int[] CandidatesContainer = {
                R.attr.funPanelBackgroundColor, R.attr.funPanelBackground, R.attr.funUnderlineColor,
                R.attr.funKeyTextColor, R.attr.funMenuTextColor, R.attr.funMenuTitleTextColor,
                R.attr.funMenuMoreTextColor, R.attr.funLineCross, R.attr.funTabBackground,
                R.attr.funIconNormalColor, R.attr.funIconSelectedColor};

        /**
         * 0 icon colour, 1 selected icon colour, 2 panel background, 3 background colour,
         * 4 cross line, 5 tab background, 6 underline colour.
         */
        public static final int[] FuncationEmoji = {
                R.attr.funIconNormalColor, R.attr.funIconSelectedColor, R.attr.funPanelBackground,
                R.attr.funPanelBackgroundColor, R.attr.funLineCross, R.attr.funTabBackground,
                R.attr.funUnderlineColor};

        /** As FuncationEmoji, and 7 the kaomoji text colour. */
        public static final int[] FuncationFaceEmoji = {
                R.attr.funIconNormalColor, R.attr.funIconSelectedColor, R.attr.funPanelBackground,
                R.attr.funPanelBackgroundColor, R.attr.funLineCross, R.attr.funTabBackground,
                R.attr.funUnderlineColor, R.attr.funKeyTextColor};

        /** 0 icon colour, 1 selected icon colour, 2 panel background, 3 background colour,
         * 4 cross line, 5 tab background. */
        public static final int[] FuncationArtEmoji = {
                R.attr.funIconNormalColor, R.attr.funIconSelectedColor, R.attr.funPanelBackground,
                R.attr.funPanelBackgroundColor, R.attr.funLineCross, R.attr.funTabBackground};

        /**
         * 0 panel background, 2 cross line, 3 tab background, 6 text colour, 7 title colour,
         * 8 "More" colour, 9 line colour.
         */
        public static final int[] FuncationSettingIndex = {
                R.attr.funPanelBackground, R.attr.funIconNormalColor, R.attr.funLineCross,
                R.attr.funTabBackground, R.attr.funIconSelectedColor, R.attr.funPanelBackgroundColor,
                R.attr.funMenuTextColor, R.attr.funMenuTitleTextColor, R.attr.funMenuMoreTextColor,
                R.attr.funMenuSpaceLineColor};
    }
}
