/*
 * Maps RecyclerView's flat positions onto sections for font grids. Subclasses supply section
 * counts and sizes and bind headers, footers and items. getItemCount, getItemViewType,
 * onBindViewHolder and the span lookup all go through locate, so they always agree on what each
 * position is. Call setupSpanSizeLookup on the grid's GridLayoutManager, or title rows take one
 * column like items.
 */
package com.elrolia.emoji.keyboard.font.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A grid of sections. Each section is a header row (unless hidden), its items and a footer row.
 * Header and footer are title rows of type -2 taking the whole width; items are of type -1 (or
 * what getSectionItemType gives) and take one span each. The state passed with an item is its
 * adapter position.
 */
public abstract class FontAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds returned in slot 0 of locate's result; they are internal and never appear as view
     * types.
     */
    private static final int HEADER = 0;
    private static final int ITEM = 1;
    private static final int FOOTER = 2;

    public abstract int getSectionCount();

    public abstract int getItemCountForSection(int section);

    public boolean isSectionHeaderVisible(int section) {
        return true;
    }

    public int getSectionItemType(int section, int position, int state) {
        return -1;
    }

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int sectionIndex);

    public abstract void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int sectionIndex);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int sectionIndex,
                                              int itemIndex, int state);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            // Every section contributes a footer, even an empty one. For example, a section with a
            // visible header and 5 items counts 7 rows.
            count += (isSectionHeaderVisible(section) ? 1 : 0) + getItemCountForSection(section) + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] place = locate(position);
        // Headers and footers share view type -2, so one title holder type must serve both.
        return place[0] == ITEM ? getSectionItemType(place[1], place[2], position) : -2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] place = locate(position);
        if (place[0] == HEADER) {
            onBindHeaderViewHolder(holder, place[1]);
        } else if (place[0] == FOOTER) {
            onBindFooterViewHolder(holder, place[1]);
        } else {
            // The state passed is the flat adapter position, the same value getSectionItemType
            // received for this row.
            onBindItemViewHolder(holder, place[1], place[2], position);
        }
    }

    /** Title rows span the whole grid width, items one column. */
    public void setupSpanSizeLookup(final GridLayoutManager layoutManager) {
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Runs for every visible row, so its cost grows with the number of sections before
                // the position.
                return locate(position)[0] == ITEM ? 1 : layoutManager.getSpanCount();
            }
        });
    }

    /** {row kind, section, index of the item in its section} of an adapter position. */
    private int[] locate(int position) {
        // Example with a header on each section and sections of 3 and 2 items: positions 0 H, 1–3
        // items, 4 F, 5 H, 6–7 items, 8 F. For locate(6), the first header drops it to 5, 5 is
        // past 3 items and is not the footer, so subtracting 4 gives 1. The second header drops it
        // to 0, which is item 0 of section 1.
        for (int section = 0; section < getSectionCount(); section++) {
            if (isSectionHeaderVisible(section)) {
                if (position == 0) {
                    return new int[]{HEADER, section, -1};
                }
                position--;
            }
            int count = getItemCountForSection(section);
            if (position < count) {
                return new int[]{ITEM, section, position};
            }
            if (position == count) {
                return new int[]{FOOTER, section, -1};
            }
            // Skips this section's items and its footer before the next section is tried.
            position -= count + 1;
        }
        // Reached only for a position at or past getItemCount.
        throw new IndexOutOfBoundsException("No row at " + position);
    }
}
