/*
 * Robolectric tests of the emoji tab on the home screen's pager. The tab's grid lists a
 * system-default row and then the emoji styles, each row with a check mark. Tapping a row selects
 * that style in EmojiManager, redraws the keyboard and opens the emoji keyboard preview; tapping
 * the default row clears the selection. The helpers open the tab, find its grid by walking the
 * view tree, and tap rows while idling the main looper, so click handlers and starts run before
 * the checks.
 */
package com.elrolia.emoji.keyboard.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.MainShowActivity;
import com.elrolia.emoji.keyboard.PreviewKeyboardInTabEmojiActivity;
import com.elrolia.emoji.keyboard.emoji.adapter.EmojiAdapter;
import com.elrolia.emoji.keyboard.ui.KeyboardUiManager;
import com.elrolia.emoji.keyboard.ui.emoji.EmojiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class EmojiTabTest {

    private MainShowActivity activity;
    private RecyclerView grid;

    /** Opens the home screen on its emoji tab. */
    private void showEmojiTab() {
        activity = Robolectric.buildActivity(MainShowActivity.class).setup().get();
        // Page 2 of the home pager is the emoji tab. Idling lets the page be created and its grid
        // filled.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.main_show_viewpager);
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        // The grid is found by its adapter type inside the pager's pages.
        grid = findGrid(pager);
    }

    /**
     * A depth-first search that returns the first RecyclerView whose adapter is an EmojiAdapter,
     * or null if the tree has none. A RecyclerView with any other adapter is searched through like
     * any other ViewGroup.
     */
    private static RecyclerView findGrid(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof EmojiAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View row(int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Gives the visibility of the row's check mark: VISIBLE for the selected row and INVISIBLE for
     * the rest.
     */
    private int check(int position) {
        return row(position).findViewById(R.id.iv_selected).getVisibility();
    }

    /** Taps a row; returns the activity the tap opened. */
    private Intent tap(int position) {
        row(position).performClick();
        ShadowLooper.idleMainLooper();
        // Returns the next start the activity recorded, or null if the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tappingAStyleSelectsItRedrawsTheKeyboardAndOpensTheEmojiPreview() {
        final AtomicInteger redraws = new AtomicInteger();
        // The counter is set before the tab opens, so any redraw while the tab loads would also be
        // counted; only the tap's single redraw is expected.
        KeyboardUiManager.getInstance().setRedrawAction(new Runnable() {
            @Override
            public void run() {
                redraws.incrementAndGet();
            }
        });
        showEmojiTab();
        // The grid has two columns and three rows: the default row, then two styles.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Animal Emoji", ((TextView) row(1).findViewById(R.id.tv_emoji_name)).getText().toString());

        Intent preview = tap(1);

        // Tapping row 1 selects the style with id 1 and stores pack index 1. It moves the check
        // from the default row to this row, redraws once and opens the emoji preview with
        // toggle_action 100.
        assertEquals(1, EmojiManager.getInstance().getSelectedEmoji().getId());
        assertEquals(1, EmojiManager.getInstance().getSettings().getPackIndex());
        assertEquals(View.VISIBLE, check(1));
        assertEquals(View.INVISIBLE, check(0));
        assertEquals(1, redraws.get());
        assertEquals(PreviewKeyboardInTabEmojiActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(100, preview.getIntExtra("toggle_action", 0));
        KeyboardUiManager.getInstance().setRedrawAction(null);
    }

    @Test
    public void theDefaultRowIsCheckedWhileNoStyleIsChosenAndRestoresTheSystemEmojis() {
        showEmojiTab();
        TextView name = (TextView) row(0).findViewById(R.id.tv_emoji_name);
        assertEquals(activity.getString(R.string.settings_system_default), name.getText().toString());
        // With no style chosen, the default row is checked.
        assertEquals(View.VISIBLE, check(0));
        assertEquals(View.INVISIBLE, check(1));

        // After row 2 is chosen, tapping the default row clears the selected emoji and resets the
        // pack index to 0. It still opens the preview with toggle_action 100.
        tap(2);
        assertEquals(View.INVISIBLE, check(0));
        assertEquals(100, tap(0).getIntExtra("toggle_action", 0));
        assertNull(EmojiManager.getInstance().getSelectedEmoji());
        assertEquals(0, EmojiManager.getInstance().getSettings().getPackIndex());
        assertEquals(View.VISIBLE, check(0));
        assertEquals(View.INVISIBLE, check(2));
    }
}
