/*
 * Checks how the sectioned grid adapters map flat positions to section headers and items, and how
 * many of two columns each row spans. The layout helper prints every position as view type/span.
 * Those strings are compared for the theme tab and the more-themes list, both built from the
 * bundled theme config. Hand-made adapters check the index within a section after an empty
 * section. A last test binds an online theme card.
 */
package com.elrolia.emoji.keyboard.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrolia.emoji.keyboard.theme.GroupThemeItem;
import com.elrolia.emoji.keyboard.theme.ThemeHelper;
import com.elrolia.emoji.keyboard.theme.apk.ActiveThemeManager;
import com.elrolia.emoji.keyboard.theme.bean.CustomThemeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/** Which row each position is, and how many of the two columns it takes. */
@RunWith(RobolectricTestRunner.class)
public class SectionedGridTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Produces one "type/span" pair per position, separated by spaces; for example, a header
     * spanning both columns reads -2/2.
     */
    private static String layout(RecyclerView.Adapter<?> adapter, GridLayoutManager manager) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            rows.append(adapter.getItemViewType(i)).append('/')
                    .append(manager.getSpanSizeLookup().getSpanSize(i)).append(' ');
        }
        return rows.toString().trim();
    }

    @Test
    public void themeTabPutsPagerAndAdsInFullRowsAndCardsInColumns() {
        ArrayList<GroupThemeItem> groups = ThemeHelper.parseGroupThemes(
                ThemeHelper.readJsonFile("keyboard_theme_confignew"));
        ThemeAdapter adapter = new ThemeAdapter(context, groups, new LinkedList<View>());
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        // Attaching installs the adapter's span lookup; without it, GridLayoutManager's default
        // gives every position a span of 1.
        adapter.attachLayoutManager(manager);

        // header -2, pager 1, ad slots 2 and 0, cards -1; titled groups show at most four cards
        assertEquals("-2/2 1/2 -2/2 2/2 -2/2 -1/1 -1/1 -1/1 -1/1 -2/2 0/2 -2/2 -1/1 -1/1 -1/1",
                layout(adapter, manager));
        assertEquals(Arrays.asList(1, 1, 4, 1, 3), Arrays.asList(adapter.getItemCountInSection(0),
                adapter.getItemCountInSection(1), adapter.getItemCountInSection(2),
                adapter.getItemCountInSection(3), adapter.getItemCountInSection(4)));
        // The new group is added to the list after the adapter was built, so the adapter reads the
        // same list. Being untitled, it shows all six items instead of four.
        GroupThemeItem untitled = new GroupThemeItem();
        untitled.getItems().addAll(groups.get(2).getItems());
        groups.add(untitled);
        assertEquals(6, adapter.getItemCountInSection(5));
    }

    @Test
    public void moreThemesPutsTheGroupInColumnsBetweenTwoAdRows() {
        ArrayList<GroupThemeItem> groups = new ArrayList<>();
        groups.add(new GroupThemeItem());
        groups.add(ThemeHelper.parseGroupThemes(ThemeHelper.readJsonFile("keyboard_theme_confignew")).get(4));
        groups.add(new GroupThemeItem());
        ThemeListAdapter adapter = new ThemeListAdapter(context, groups);
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        adapter.attachLayoutManager(manager);

        // The empty first and last groups each still produce a header and one full-width row, of
        // type 1 and type 0, around the three two-column cards of group 4.
        assertEquals("-2/2 1/2 -2/2 -1/1 -1/1 -1/1 -2/2 0/2", layout(adapter, manager));
    }

    /** Counts 3, 0, 2: the empty section gets no header, so position 6 is item 1 of section 2. */
    @Test
    public void itemsAfterAnEmptySectionGetTheirIndexWithinTheSection() {
        // Positions: 0 header, 1–3 items of section 0, 4 header of section 2, 5–6 its items. The
        // total is (1+3)+(1+2) = 7.
        final int[] counts = {3, 0, 2};
        final List<Integer> bound = new ArrayList<>();
        SectionedGridAdapter<RecyclerView.ViewHolder> even = new SectionedGridAdapter<RecyclerView.ViewHolder>() {
            @Override public int getSectionCount() { return 3; }
            @Override public int getItemCountInSection(int section) { return counts[section]; }
            @Override public void bindHeader(RecyclerView.ViewHolder holder, int section) { }
            @Override public void bindItem(RecyclerView.ViewHolder holder, int section, int position, int index) { bound.add(index); }
            // The item's type is its index, so the type at position 6 shows which index the
            // adapter computed.
            @Override public int getSectionItemType(int section, int position, int index) { return index; }
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) { return null; }
        };
        SectionedGridAdapterOdd<RecyclerView.ViewHolder> odd = new SectionedGridAdapterOdd<RecyclerView.ViewHolder>() {
            @Override public int getSectionCount() { return 3; }
            @Override public int getItemCountInSection(int section) { return counts[section]; }
            @Override public void bindHeader(RecyclerView.ViewHolder holder, int section) { }
            @Override public void bindItem(RecyclerView.ViewHolder holder, int section, int position, int index) { bound.add(index); }
            @Override public int getSectionItemType(int section, int position, int index) { return index; }
            // The span also equals the index, so a span of 1 at position 6 shows the lookup is
            // passed the index within the section.
            @Override protected int getItemSpan(int spanCount, int section, int position, int index) { return index; }
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) { return null; }
        };
        // The holder's view is never touched, because both bindItem overrides only record the
        // index.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(new View(context)) { };
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        odd.attachLayoutManager(manager);

        assertEquals(7, even.getItemCount());
        assertEquals(1, even.getItemViewType(6));
        even.onBindViewHolder(holder, 6);
        assertEquals(7, odd.getItemCount());
        assertEquals(1, odd.getItemViewType(6));
        assertEquals(1, manager.getSpanSizeLookup().getSpanSize(6));
        odd.onBindViewHolder(holder, 6);
        // Both adapters must bind position 6 as index 1, the second item of section 2.
        assertEquals(Arrays.asList(1, 1), bound);
    }

    @Test
    public void onlineThemeListShowsItsGroupsAndPreviewsLeaveTheActiveTheme() {
        // The card is given only a package name and no display name.
        CustomThemeItem unnamed = new CustomThemeItem();
        unnamed.setPackageName("com.emojis.keyboard.theme.neon");
        GroupThemeItem group = new GroupThemeItem();
        group.setTitle("theme_group_new");
        group.getItems().add(unnamed);
        com.elrolia.emoji.keyboard.online.adapter.ThemeAdapter adapter =
                new com.elrolia.emoji.keyboard.online.adapter.ThemeAdapter(context, new ArrayList<>(Arrays.asList(group)));
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new GridLayoutManager(context, 2));
        list.setAdapter(adapter);

        // One group gives two positions: its header and one card.
        assertEquals(2, adapter.getItemCount());
        // View type -1 creates a card holder, which is then bound at position 1, the first card.
        RecyclerView.ViewHolder card = adapter.createViewHolder(list, -1);
        adapter.bindViewHolder(card, 1);
        // With no name set, the card shows "theme neon" for this package.
        assertEquals("theme neon", ((TextView) card.itemView.findViewById(com.elrolia.emoji.keybaord.R.id.res_theme_name)).getText().toString());
        // Binding a preview must leave no theme active.
        assertNull(ActiveThemeManager.getInstance().getActiveUtil());
    }
}
