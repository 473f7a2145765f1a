/*
 * Maps flat RecyclerView positions onto groups, where each group is its header row followed by its
 * children. Subclasses give counts and bind rows, and getItemViewType and onBindViewHolder both
 * resolve positions through locate.
 */
package com.elrolia.emoji.keyboard.online.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * A list of groups, each a header row (view type -2) followed by its child rows (view type -1
 * unless getChildItemViewType says otherwise).
 */
public abstract class ThemeBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPos);

    public abstract void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPos);

    public abstract void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPos, int childPos, int type);

    /** The view type of a child row; viewtype is the default child type. */
    public int getChildItemViewType(int groupPos, int childPos, int viewtype) {
        return viewtype;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            // Each group adds its header, so groups of 2 and 3 children count 7 rows.
            count += 1 + getChildCount(i);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] place = locate(position);
        // -1 is handed in as the default child type, so only groups that override
        // getChildItemViewType get other types.
        return place[1] < 0 ? -2 : getChildItemViewType(place[0], place[1], -1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] place = locate(position);
        if (place[1] < 0) {
            onBindGroupViewHolder(holder, place[0]);
        } else {
            // Passes the same type that getItemViewType produced, so binding matches the holder
            // created for that type.
            onBindChildViewHolder(holder, place[0], place[1], getItemViewType(position));
        }
    }

    /** {group, child} of a flat position; child is -1 for the group's header. */
    private int[] locate(int position) {
        int group = 0;
        // Position 0 of a group is its header and 1 to childCount are its children. For groups of
        // 2 and 3, locate(4) skips 3 rows to reach 1 in group 1, giving child 0, while locate(3)
        // gives {1, -1}, the header of group 1.
        while (position > getChildCount(group)) {
            position -= 1 + getChildCount(group);
            group++;
        }
        return new int[]{group, position - 1};
    }
}
