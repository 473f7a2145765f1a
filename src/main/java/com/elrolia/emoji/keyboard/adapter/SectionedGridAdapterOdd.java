/*
 * Lays out sections as one RecyclerView list with a header position before each non-empty
 * section's items, and routes every position to bindHeader or bindItem with its section and
 * in-section index. getItemCount clears and refills the header-position map that isSectionHeader,
 * getSectionInfo and the binding and view-type methods all read, so they see section sizes from
 * its last call. The span lookup installed by attachLayoutManager gives full width to headers, to
 * items of the section SectionedAdapter.recommendSection names, and to items of odd sections 1 to
 * 39.
 */
package com.elrolia.emoji.keyboard.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import java.util.List;

public abstract class SectionedGridAdapterOdd<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements SectionedAdapter {

    /**
     * Header positions map to section indexes; iteration over the keys is ascending because
     * ArrayMap orders entries by hash, which for an Integer is its value.
     */
    private final android.support.v4.util.ArrayMap<Integer, Integer>
            positionToSection = new android.support.v4.util.ArrayMap<>();

    private boolean includeEmptySections;
    private GridLayoutManager layoutManager;

    public final boolean isSectionHeader(int position) {
        return positionToSection.get(position) != null;
    }

    public final void attachLayoutManager(GridLayoutManager gridLayoutManager) {
        this.layoutManager = gridLayoutManager;
        if (gridLayoutManager != null) {
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int pos) {
                    // Header positions always take every column of the grid.
                    if (isSectionHeader(pos)) {
                        return SectionedGridAdapterOdd.this.layoutManager.getSpanCount();
                    }
                    int[] region = getSectionInfo(pos);
                    // Items in sections equal to SectionedAdapter.recommendSection or listed here span
                    // the full width. Items in other sections ask getItemSpan.
                    if (region[0] != SectionedAdapter.recommendSection
                            && region[0] != 1 && region[0] != 3
                            && region[0] != 5 && region[0] != 7
                            && region[0] != 9 && region[0] != 11
                            && region[0] != 13 && region[0] != 15
                            && region[0] != 17 && region[0] != 19
                            && region[0] != 21 && region[0] != 23
                            && region[0] != 25 && region[0] != 27
                            && region[0] != 29 && region[0] != 31
                            && region[0] != 33 && region[0] != 35
                            && region[0] != 37 && region[0] != 39) {
                        // With 4 columns, an item in section 2 gets getItemSpan's default of 1,
                        // while one in section 3 took all 4 above.
                        return SectionedGridAdapterOdd.this.getItemSpan(SectionedGridAdapterOdd.this.layoutManager.getSpanCount(),
                                region[0],
                                region[1],
                                region[1]);
                    } else {
                        return SectionedGridAdapterOdd.this.layoutManager.getSpanCount();
                    }
                }
            });
        }
    }

    /**
     * Override to size items outside the full-width sections; the same in-section index arrives as
     * both position and indexInSection.
     */
    protected int getItemSpan(int spanCount, int section, int position, int indexInSection) {
        return 1;
    }

    private int[] getSectionInfo(int pos) {
        synchronized (positionToSection) {
            // If the map is empty, the lookup of -1 returns null and unboxing it below throws
            // NullPointerException.
            Integer previousKey = -1;
            // previousKey ends as the last header before pos; with sections of 4 and 6 items
            // (headers 0 and 5), pos 3 gives section 0 and index 3 - 0 - 1 = 2.
            for (Integer currentKey : positionToSection.keySet()) {
                if (pos <= currentKey) {
                    break;
                }
                previousKey = currentKey;
            }

            Integer section = positionToSection.get(previousKey);

            return new int[]{
                    section,
                    pos - previousKey - 1,
            };
        }
    }

    public abstract int getSectionCount();
    public abstract int getItemCountInSection(int section);

    @Override
    public final int getItemCount() {
        // Rebuilt on every call so headers match the current section sizes.
        positionToSection.clear();

        int position = 0;

        for (int i = 0; i < getSectionCount(); i++) {
            int itemCount = getItemCountInSection(i);
            // Skips headers for empty sections unless includeEmptySections is true; sizes 2, 0, 3
            // put headers at 0 and 3 and return 7.
            if (includeEmptySections || itemCount > 0) {
                positionToSection.put(position, i);
                position += 1 + itemCount;
            }
        }

        return position;
    }

    @Deprecated
    @Override
    public final int getItemViewType(int pos) {
        // Headers default to view type -2 and items to -1 unless the hooks below are overridden.
        if (isSectionHeader(pos)) {
            return getHeaderViewType(positionToSection.get(pos));
        }
        int[] region = getSectionInfo(pos);
        return getSectionItemType(region[0], region[1], region[1]);
    }

    public int getHeaderViewType(int section) {
        return -2;
    }

    public int getSectionItemType(int section, int position, int indexInSection) {
        return -1;
    }

    public abstract void bindHeader(VH holder, int section);
    public abstract void bindItem(VH holder, int section, int position, int indexInSection);

    @Deprecated
    @Override
    public final void onBindViewHolder(VH holder, int position) {
        StaggeredGridLayoutManager.LayoutParams lp = null;
        if (holder.itemView.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            // A view with grid params gets fresh staggered params, later set only on item views;
            // existing staggered params are changed in place.
            lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        else if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        }

        if (isSectionHeader(position)) {
            if (lp != null) lp.setFullSpan(true);
            bindHeader(holder, positionToSection.get(position));
        } else {
            if (lp != null) lp.setFullSpan(false);
            int[] region = getSectionInfo(position);
            bindItem(holder, region[0], region[1], region[1]);
            if (lp != null) {
                holder.itemView.setLayoutParams(lp);
            }
        }
    }

    @Deprecated
    @Override
    public final void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        // Delegates to the base adapter, which calls the two-argument onBindViewHolder and drops
        // the payloads.
        super.onBindViewHolder(holder, position, payloads);
    }
};
