/*
 * Opens MoreThemeActivity with the third group parsed from the bundled theme config and checks its
 * layout and its tap handling. It reuses RecommendFragmentTest's layOut, row, cardName and shown
 * helpers. The row positions follow from the adapter's sections: a two-row ad slot, then the
 * group's header and six cards, then another two-row ad slot, which gives 11 rows.
 */
package com.elrolia.emoji.keyboard;

import static com.elrolia.emoji.keyboard.RecommendFragmentTest.cardName;
import static com.elrolia.emoji.keyboard.RecommendFragmentTest.layOut;
import static com.elrolia.emoji.keyboard.RecommendFragmentTest.row;
import static com.elrolia.emoji.keyboard.RecommendFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.advertisements.adloadhelper.ads.AdBannerView;
import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.theme.GroupThemeItem;
import com.elrolia.emoji.keyboard.theme.ThemeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreThemeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void moreShowsTheWholeGroupBetweenBannersAndAppliesTappedThemes() {
        // Group index 2 is the Hot group: all six of its themes appear here, while the theme tab
        // shows only four.
        GroupThemeItem hot = ThemeHelper.parseGroupThemes(
                ThemeHelper.readJsonFile("keyboard_theme_confignew")).get(2);
        Intent intent = new Intent(app, MoreThemeActivity.class).putExtra("GroupThemeItem", hot);
        MoreThemeActivity activity = Robolectric.buildActivity(MoreThemeActivity.class, intent).setup().get();

        // Besides the two banners inside the grid, the screen has fixed banners above and below
        // it.
        assertTrue(((ViewGroup) activity.findViewById(R.id.ad_container_top)).getChildAt(0) instanceof AdBannerView);
        assertTrue(((ViewGroup) activity.findViewById(R.id.ad_container_bottom)).getChildAt(0) instanceof AdBannerView);
        RecyclerView grid = layOut((RecyclerView) activity.findViewById(R.id.theme));
        // ad slot section, the group (header + 6 cards), ad slot section
        assertEquals(11, grid.getAdapter().getItemCount());
        assertTrue(((ViewGroup) row(grid, 1)).getChildAt(0) instanceof AdBannerView);
        assertTrue(((ViewGroup) row(grid, 10)).getChildAt(0) instanceof AdBannerView);
        assertEquals("White Black Blue Green Neon Sticker Maker", cardName(grid, 3) + " " + cardName(grid, 4) + " "
                + cardName(grid, 5) + " " + cardName(grid, 6) + " " + cardName(grid, 7) + " " + cardName(grid, 8));
        // Here the group header hides its "more" link.
        assertEquals(View.GONE, shown(row(grid, 2), R.id.ll_foto_theme_selection_more));
        // Neon's card shows the type icon, as it does in the theme tab, where that icon marks a
        // theme that is not installed.
        assertEquals(View.VISIBLE, shown(row(grid, 7), R.id.iv_foto_theme_type));

        // A built-in theme is applied at once: its index is stored under
        // pref_keyboard_layout_20110916, the update broadcast goes out and the preview opens.
        row(grid, 4).performClick(); // Black
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app)
                .getString("pref_keyboard_layout_20110916", null));
        assertEquals(RecommendFragmentTest.UPDATE, shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals(PreviewKeyboardActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        row(grid, 7).performClick(); // Neon, not installed
        assertEquals(ThemeDetailActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        row(grid, 8).performClick(); // link
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        activity.findViewById(R.id.album_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAGroupNothingIsShown() {
        // Without the GroupThemeItem extra, the screen has no theme grid at all.
        MoreThemeActivity activity = Robolectric.buildActivity(MoreThemeActivity.class).setup().get();

        assertNull(activity.findViewById(R.id.theme));
    }
}
