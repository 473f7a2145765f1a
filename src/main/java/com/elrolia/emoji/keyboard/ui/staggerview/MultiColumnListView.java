/*
 * A ScrollView around one horizontal row of two equal-width vertical columns. fillColumns clears
 * the row and adds every adapter item to a column by its index, without reusing views. The
 * observer reruns fillColumns on any data change, so each change recreates every item view.
 */
package com.elrolia.emoji.keyboard.ui.staggerview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * A vertically scrolling list in columns that each stack their items at the items' own heights
 * (a staggered list): item i of the adapter goes to column i % COLUMNS. The item views are built
 * again whenever the adapter's data changes.
 */
public class MultiColumnListView extends ScrollView {

    private static final int COLUMNS = 2;

    private final LinearLayout columnsRow;
    private ListAdapter adapter;

    /**
     * Kept as a field so the same observer can be unregistered from the old adapter.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillColumns();
        }

        @Override
        public void onInvalidated() {
            fillColumns();
        }
    };

    public MultiColumnListView(Context context) {
        this(context, null);
    }

    public MultiColumnListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiColumnListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        columnsRow = new LinearLayout(context);
        columnsRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(columnsRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(ListAdapter listAdapter) {
        // Unregistering first keeps a replaced adapter's changes from refilling the columns.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = listAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillColumns();
    }

    private void fillColumns() {
        columnsRow.removeAllViews();
        if (adapter == null) {
            return;
        }
        LinearLayout[] columns = new LinearLayout[COLUMNS];
        for (int c = 0; c < COLUMNS; c++) {
            columns[c] = new LinearLayout(getContext());
            columns[c].setOrientation(LinearLayout.VERTICAL);
            // Width 0 with weight 1 splits the row evenly between the columns.
            columnsRow.addView(columns[c], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items go round-robin, not to the shortest column. With five items, column 0 gets 0,
            // 2 and 4 and column 1 gets 1 and 3, so column heights can drift apart.
            LinearLayout column = columns[i % COLUMNS];
            column.addView(adapter.getView(i, null, column));
        }
    }
}
