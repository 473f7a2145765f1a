package com.elrolia.emoji.keyboard.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elrolia.emoji.keyboard.theme.GroupThemeItem;
import com.elrolia.emoji.keyboard.theme.ThemeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

/** Which row each position is, and how many of the two columns it takes. */
@RunWith(RobolectricTestRunner.class)
public class SectionedGridTest {

    private final Context context = RuntimeEnvironment.getApplication();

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
        adapter.attachLayoutManager(manager);

        // header -2, pager 1, ad slots 2 and 0, cards -1; titled groups show at most four cards
        assertEquals("-2/2 1/2 -2/2 2/2 -2/2 -1/1 -1/1 -1/1 -1/1 -2/2 0/2 -2/2 -1/1 -1/1 -1/1",
                layout(adapter, manager));
        assertEquals(Arrays.asList(1, 1, 4, 1, 3), Arrays.asList(adapter.getItemCountInSection(0),
                adapter.getItemCountInSection(1), adapter.getItemCountInSection(2),
                adapter.getItemCountInSection(3), adapter.getItemCountInSection(4)));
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

        assertEquals("-2/2 1/2 -2/2 -1/1 -1/1 -1/1 -2/2 0/2", layout(adapter, manager));
    }
}
