/*
 * Adds a right-hand gap to single-span grid cells whose index within their section is odd, sized
 * by the intrinsic height of the theme's list divider drawable. The index comes from walking
 * SectionedAdapter section sizes, where each section takes one header position followed by its
 * items. The parent must use a GridLayoutManager and a SectionedAdapter, since both are cast
 * unchecked.
 */
package com.elrolia.emoji.keyboard.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewDividerTwo extends RecyclerView.ItemDecoration {

    private static final int[] attrs = new int[]{android.R.attr.listDivider};

    private Drawable divider;

    /**
     * Default divider will be used
     */
    public RecyclerViewDividerTwo(Context context) {
        // The listDivider drawable is read once from the theme and the TypedArray recycled at
        // once.
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Headers and other multi-column rows get no offset.
        if (((GridLayoutManager)parent.getLayoutManager()).getSpanSizeLookup().getSpanSize(parent.getChildAdapterPosition(view)) != 1)
            return;

        int pos = parent.getChildAdapterPosition(view);

        int indexInSection = 0;
        int numberTotalSectionInGrid = ((SectionedAdapter)parent.getAdapter()).getSectionCount();
        int headerPos = 0, nextHeaderPos = 0;
        // Each pass tests pos against the range before headerPos, then the range between headerPos
        // and nextHeaderPos; for sections of 4 and 6 items those are below 5 and 6 through 11.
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
        // Unmatched positions keep index 0 and get no gap; with 4 and 6 items, positions 2, 4, 7,
        // 9 and 11 get the gap.
        if (indexInSection % 2 == 1)
            outRect.set(0, 0, divider.getIntrinsicHeight(), 0);
    }
}
