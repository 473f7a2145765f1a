/*
 * Adds a right-hand gap to single-span grid cells whose index within their section is even; the
 * gap is as wide as the theme's list divider drawable is tall. The cell's adapter position becomes
 * that index by walking section sizes from SectionedAdapter, where one header position comes
 * before each section's items. The RecyclerView must use a GridLayoutManager and a
 * SectionedAdapter, because both are cast without checks.
 */
package com.elrolia.emoji.keyboard.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private static final int[] attrs = new int[]{android.R.attr.listDivider};

    private Drawable divider;

    /**
     * Default divider will be used
     */
    public RecyclerViewDivider(Context context) {
        // Reads android.R.attr.listDivider from the context's theme, and the TypedArray is
        // recycled right after that single read.
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Rows spanning more than one column, such as headers, get no offset, which also keeps
        // header positions out of the index walk below.
        if (((GridLayoutManager)parent.getLayoutManager()).getSpanSizeLookup().getSpanSize(parent.getChildAdapterPosition(view)) != 1)
            return;

        int pos = parent.getChildAdapterPosition(view);

        int indexInSection = 0;
        int numberTotalSectionInGrid = ((SectionedAdapter)parent.getAdapter()).getSectionCount();
        int headerPos = 0, nextHeaderPos = 0;
        // headerPos is the header position that ends a range. Sections of 4 and 6 items give 5 and
        // 12, so position 3 has index 2 and position 7 has index 1.
        for (int i = 0; i < numberTotalSectionInGrid; i++) {
            if (i == 0) {
                headerPos = ((SectionedAdapter)parent.getAdapter()).getItemCountInSection(i) + 1;
                if(i <= numberTotalSectionInGrid - 2)
                    nextHeaderPos = headerPos + ((SectionedAdapter)parent.getAdapter()).getItemCountInSection(i + 1) + 1;
            } else if (i <= numberTotalSectionInGrid - 2){
                nextHeaderPos = headerPos + 1 + ((SectionedAdapter)parent.getAdapter()).getItemCountInSection(i + 1);
            }
            if (pos < headerPos){
                indexInSection = pos - 1;
                break;
            }
            if (headerPos < pos && pos < nextHeaderPos) {
                indexInSection = pos - headerPos - 1;
                break;
            }
            // the next range starts where this one ended
            headerPos = nextHeaderPos;
        }
        // A position no range matched keeps index 0 and so also gets the gap; with sections of 4
        // and 6 items, positions 1, 3, 6, 8 and 10 get it.
        if (indexInSection % 2 == 0)
            outRect.set(0, 0, divider.getIntrinsicHeight(), 0);
    }
}
