/*
 * Hosts RecommendFragment in a plain FragmentActivity and checks the theme tab's grid built from
 * the bundled theme config. It covers the section layout, the badges, the self-advancing recommend
 * pager, and the "more" link to MoreThemeActivity. It also checks what tapping built-in, package
 * and link themes stores, broadcasts and starts. The static helpers lay the whole grid out on a
 * tall area so every row has a bound holder, and MoreThemeActivityTest reuses them. Two tests
 * build ThemeAdapter directly to check the endless recommend pager with two pages and a reused
 * group header.
 */
package com.elrolia.emoji.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.advertisements.adloadhelper.ads.AdBannerView;
import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.adapter.ThemeAdapter;
import com.elrolia.emoji.keyboard.theme.GroupThemeItem;
import com.elrolia.emoji.keyboard.theme.ThemeHelper;
import com.elrolia.emoji.keyboard.theme.apk.ActiveThemeManager;
import com.elrolia.emoji.keyboard.theme.bean.CustomThemeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/** The theme tab in a plain FragmentActivity host (MainShowActivity hosts it in the app). */
@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {

    /**
     * The action of the broadcast sent when a theme is applied; MoreThemeActivityTest compares
     * against it as well.
     */
    static final String UPDATE = "com.elrolia.emoji.keybaord.update.theme.action";
    private final Application app = RuntimeEnvironment.getApplication();

    private RecommendFragment fragment;

    private RecyclerView showTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new RecommendFragment();
        // commitNow attaches the fragment and creates its view before the grid is looked up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView grid = (RecyclerView) fragment.getView().findViewById(R.id.recommend_fragment_rv);
        return layOut(grid);
    }

    /** Lays the whole list out at once, so every row has its bound holder. */
    static RecyclerView layOut(RecyclerView grid) {
        // Runs posted work first, then measures the grid at exactly 1080 by 30000 px. That is tall
        // enough for every row of these lists to be laid out and bound at once.
        shadowOf(Looper.getMainLooper()).idle();
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 30000);
        return grid;
    }

    static View row(RecyclerView grid, int position) {
        // Lays out again on every call, so a holder reflects bindings changed by an earlier click.
        // A position with no holder gives null and fails here.
        return layOut(grid).findViewHolderForAdapterPosition(position).itemView;
    }

    static String cardName(RecyclerView grid, int position) {
        return ((TextView) row(grid, position).findViewById(R.id.res_theme_name)).getText().toString();
    }

    static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void tabShowsRecommendPagerAndTitledGroupsWithBadgesAdsAndMore() throws Exception {
        // Each ad slot is a section of two rows, a header and its banner, so the rows add up to 2
        // + 2 + 5 + 2 + 4 = 15. That puts Hot's header at 4, its cards at 5 to 8, the second
        // banner at 10 and New's header at 11.
        RecyclerView grid = showTab();

        // recommend (header + pager), ad, Hot (header + 4 of 6), ad, New (header + 3)
        assertEquals(15, grid.getAdapter().getItemCount());
        // The pager keeps the pages beside the current one attached, and each page is tagged with
        // its theme index. Tags 3, 0 and 1 mean page 0 is current with its wrapping neighbours,
        // and a current item that is a multiple of 4 maps to page 0 of the four.
        ViewPager pager = (ViewPager) row(grid, 1).findViewById(R.id.ant_theme_recommend_vp);
        List<Object> tags = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            tags.add(pager.getChildAt(i).getTag());
        }
        assertTrue(tags.containsAll(java.util.Arrays.asList(3, 0, 1)));
        assertEquals(0, pager.getCurrentItem() % 4);
        assertTrue(((ViewGroup) row(grid, 3).findViewById(R.id.ad_container_top)).getChildAt(0) instanceof AdBannerView);
        assertTrue(((ViewGroup) row(grid, 10)).getChildAt(0) instanceof AdBannerView);
        // The recommend section's header row is hidden; only its pager shows.
        assertEquals(View.GONE, row(grid, 0).getVisibility());

        View hot = row(grid, 4);
        assertEquals("Hot Themes", ((TextView) hot.findViewById(R.id.foto_theme_selection_title)).getText().toString());
        assertEquals(View.VISIBLE, shown(hot, R.id.ll_foto_theme_selection_more));
        assertEquals("White Black Blue Green", cardName(grid, 5) + " " + cardName(grid, 6) + " "
                + cardName(grid, 7) + " " + cardName(grid, 8));
        // On a fresh start the fourth Hot card carries the in-use badge, and the first, built-in
        // card shows no type icon.
        assertEquals(View.VISIBLE, shown(row(grid, 8), R.id.iv_foto_resource_item_type_ad)); // theme 3 in use
        assertEquals(View.GONE, shown(row(grid, 5), R.id.iv_foto_theme_type));
        assertEquals("New Themes", ((TextView) row(grid, 11).findViewById(R.id.foto_theme_selection_title)).getText().toString());
        assertEquals(View.GONE, shown(row(grid, 11), R.id.ll_foto_theme_selection_more));
        assertEquals("Neon", cardName(grid, 12));
        assertEquals(View.VISIBLE, shown(row(grid, 12), R.id.iv_foto_theme_type)); // not installed: download
        assertEquals(View.VISIBLE, shown(row(grid, 13), R.id.iv_foto_resource_item_type_ad)); // link: ad badge
        assertEquals(View.GONE, shown(row(grid, 13), R.id.iv_foto_theme_type));

        // the pager moves on by itself every 5 seconds (the first step comes within that time)
        int page = pager.getCurrentItem();
        // Sleeps in real time, 100 ms per step for at most 6 s, runs the main looper after each
        // step, and stops as soon as the page changes. Exactly one step forward is expected.
        for (int i = 0; i < 60 && pager.getCurrentItem() == page; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(page + 1, pager.getCurrentItem());

        // The "more" link hands the whole Hot group, all six themes, to MoreThemeActivity as a
        // parcelable extra.
        hot.findViewById(R.id.ll_foto_theme_selection_more).performClick();
        Intent more = shadowOf(app).getNextStartedActivity();
        assertEquals(MoreThemeActivity.class.getName(), more.getComponent().getClassName());
        GroupThemeItem group = more.getParcelableExtra("GroupThemeItem");
        assertEquals(6, group.getItems().size());
        fragment.getFragmentManager().beginTransaction().remove(fragment).commitNow();
    }

    @Test
    public void tappingCardsAppliesBuiltInPackageAndLinkThemes() throws Exception {
        RecyclerView grid = showTab();

        row(grid, 7).performClick(); // Blue, built-in
        // Applying a built-in theme stores its index "2" under pref_keyboard_layout_20110916,
        // sends one UPDATE broadcast and leaves no active package theme.
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(app)
                .getString("pref_keyboard_layout_20110916", null));
        assertEquals(UPDATE, shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertNull(ActiveThemeManager.getInstance().getActiveUtil());
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(PreviewKeyboardActivity.class.getName(), preview.getComponent().getClassName());
        // The preview intent must be able to start its screen exactly as it was sent.
        assertNotNull(Robolectric.buildActivity(PreviewKeyboardActivity.class, preview).setup().get());
        assertEquals(View.VISIBLE, shown(row(grid, 7), R.id.iv_foto_resource_item_type_ad));

        row(grid, 7).performClick(); // the theme in use: only the preview again
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
        assertEquals(PreviewKeyboardActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        row(grid, 12).performClick(); // package theme not installed: its detail page
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The item arrives the way ThemeDownloader packs it: a parcelable inside the bundle extra.
        CustomThemeItem neon = detail.getBundleExtra("bundle_data_name").getParcelable("theme_download_url");
        assertEquals("com.emojis.keyboard.theme.neon", neon.getPackageName());

        row(grid, 13).performClick(); // link
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.emojis.sticker.maker", link.getDataString());

        // Once the shadow PackageManager lists the package, the same card no longer leads to a
        // detail page. Tapping it makes the package the active theme and sends a second broadcast.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.emojis.keyboard.theme.neon";
        shadowOf(app.getPackageManager()).installPackage(installed);
        row(grid, 12).performClick(); // installed: becomes the active package theme
        assertEquals("com.emojis.keyboard.theme.neon", ActiveThemeManager.getInstance().getActiveUtil().getPackageName());
        assertEquals(2, shadowOf(app).getBroadcastIntents().size());
        assertEquals(PreviewKeyboardActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // a recommend page applies the theme it is tagged with
        ViewPager pager = (ViewPager) row(grid, 1).findViewById(R.id.ant_theme_recommend_vp);
        // Finds the attached page tagged 0. Tapping it stores "0" and clears the active package
        // theme that Neon set.
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Integer.valueOf(0).equals(pager.getChildAt(i).getTag())) {
                page = pager.getChildAt(i);
            }
        }
        page.performClick();
        assertEquals("0", PreferenceManager.getDefaultSharedPreferences(app)
                .getString("pref_keyboard_layout_20110916", null));
        assertNull(ActiveThemeManager.getInstance().getActiveUtil());
        fragment.getFragmentManager().beginTransaction().remove(fragment).commitNow();
    }

    @Test
    public void twoRecommendPagesStayShownWhileSwipingOn() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Two views serve every position, with position p showing pages.get(p % 2). Starting at
        // 1000 leaves room to swipe both ways.
        LinkedList<View> pages = new LinkedList<>(Arrays.asList(new View(host), new View(host)));
        ViewPager pager = new ViewPager(host);
        host.setContentView(pager);
        pager.setAdapter(new ThemeAdapter(host, new ArrayList<GroupThemeItem>(), pages).new RecommendPagerAdapter());
        pager.setCurrentItem(1000);
        shadowOf(Looper.getMainLooper()).idle();

        // Each step forward must leave the page for the new position attached to the pager, even
        // though the same view served the position two steps back.
        for (int page = 1001; page <= 1003; page++) {
            pager.setCurrentItem(page, false);
            assertSame(pager, pages.get(page % 2).getParent());
        }
    }

    @Test
    public void recycledTitleShowsAFilledRecommendGroupEmpty() {
        ArrayList<GroupThemeItem> groups = ThemeHelper.parseGroupThemes(ThemeHelper.readJsonFile("keyboard_theme_confignew"));
        groups.get(0).getItems().addAll(groups.get(2).getItems());
        ThemeAdapter adapter = new ThemeAdapter(app, groups, new LinkedList<View>());
        RecyclerView grid = new RecyclerView(app);
        grid.setLayoutManager(new GridLayoutManager(app, 2));
        // Creates one holder with view type -2 and binds it to different sections in turn, as
        // recycling would.
        RecyclerView.ViewHolder title = adapter.onCreateViewHolder(grid, -2);

        adapter.bindHeader(title, 2); // Hot, with "more"
        // Binding the recommend group after Hot must clear Hot's title and hide its "more" link,
        // even though group 0 now holds Hot's cards.
        adapter.bindHeader(title, 0);
        assertEquals("", ((TextView) title.itemView.findViewById(R.id.foto_theme_selection_title)).getText().toString());
        assertEquals(View.GONE, shown(title.itemView, R.id.ll_foto_theme_selection_more));
        adapter.bindHeader(title, 1); // ad slot: no title, collapsed
        // Rebinding after the collapsed ad slot header must make the row visible again, with a
        // wrap-content height.
        adapter.bindHeader(title, 0);
        assertEquals(View.VISIBLE, title.itemView.getVisibility());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, title.itemView.getLayoutParams().height);
    }
}
