/*
 * Robolectric tests of the font tab fragment. Fonts load in the background, then a two-column grid
 * shows them with a full-width footer row last. Tapping a font saves its key through RatePrefs,
 * moves the check mark to that row, and broadcasts both a theme update and a font change so the
 * keyboard can redraw. A saved font is checked when the tab opens again.
 */
package com.elrolia.emoji.keyboard.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.utils.KeyboardUpdateUtils;
import com.elrolia.emoji.keyboard.utils.RatePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FontTabTest {

    /** Shows the font tab and waits for its fonts to load. */
    private static RecyclerView showFontTab() throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FontSelectFragment fragment = new FontSelectFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.font_select_recyclerview);
        // The adapter is set only after the fonts load. The loop polls up to 100 times at 20 ms,
        // about two seconds, and idles the main looper each time so the posted result can run.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // One more idle lets the newly set adapter bind its rows; by then the progress bar must be
        // gone.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.font_select_progressbar).getVisibility());
        return list;
    }

    private static View checkMark(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.font_selected);
    }

    @Test
    public void tappingAFontSelectsOnlyItSavesItAndTellsTheKeyboard() throws Exception {
        RecyclerView list = showFontTab();
        // Eight fonts two to a row, then the collapsed footer row across the grid.
        assertEquals(9, list.getAdapter().getItemCount());
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        // The span sizes confirm the layout: each font takes one of the two spans, and the footer
        // at position 8 takes both.
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(8));
        // Position 2 is Monospace, and its saved key is the lower-case monospace.
        View monospace = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Monospace", ((TextView) monospace.findViewById(R.id.font_name)).getText().toString());

        monospace.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("monospace", RatePrefs.getSelectedFont());
        assertEquals(View.VISIBLE, checkMark(list, 2).getVisibility());
        assertEquals(View.GONE, checkMark(list, 0).getVisibility());
        List<String> actions = new ArrayList<>();
        // All broadcasts sent during the test are collected, so the check does not depend on their
        // order.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        assertTrue(actions.contains("com.elrolia.emoji.keybaord.update.theme.action"));
        assertTrue(actions.contains(KeyboardUpdateUtils.ACTION_FONT_CHANGED));
    }

    @Test
    public void theSavedFontIsCheckedAndNoneWithoutOne() throws Exception {
        RecyclerView list = showFontTab();
        // With no font saved, none of the first four fonts is checked.
        for (int i = 0; i < 4; i++) {
            assertEquals(View.GONE, checkMark(list, i).getVisibility());
        }

        // The saved font lives in RatePrefs, so a newly built tab reads it and checks only serif
        // at position 1.
        RatePrefs.setSelectedFont("serif");
        list = showFontTab();
        assertEquals(View.VISIBLE, checkMark(list, 1).getVisibility());
        assertEquals(View.GONE, checkMark(list, 0).getVisibility());
        assertEquals(View.GONE, checkMark(list, 2).getVisibility());
    }
}
