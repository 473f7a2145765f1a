/*
 * Exercises the emoji, kaomoji and art panels through KeyboardHost. Taps on tabs and grid cells
 * commit text into the editor, backspace removes whole characters, and recent pages and last-used
 * tabs persist when a panel is reopened. openTab selects a page through its PagerSlidingTabStrip,
 * then steps the pager's scroll until that page sits at the scroll offset. Timing checks rely on
 * the main looper's virtual clock, advanced by host.idle.
 */
package com.elrolia.emoji.keyboard.ui.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.ui.KeyboardHost;
import com.elrolia.emoji.keyboard.utils.DrawableTinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class EmojiPanelsTest {

    /** Taps the tab of a page and returns the page's grid, laid out. */
    private static RecyclerView openTab(KeyboardHost host, int tabsId, int pagerId, int position) {
        // The strip's first child holds the tab views in page order, so position indexes both.
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) host.panel().findViewById(tabsId);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick();
        ViewPager pager = (ViewPager) host.panel().findViewById(pagerId);
        // 40 steps of 20 ms give 800 ms of virtual time. computeScroll is called each step
        // because, with nothing drawn, the pager's scroller does not advance on its own.
        for (int frame = 0; frame < 40; frame++) {
            host.idle(20);
            pager.computeScroll();
        }
        // Same rule as facesPage: the shown page starts at the scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (RecyclerView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("page " + position + " not shown");
    }

    private static String cellText(RecyclerView page, int position, int textId) {
        return ((TextView) page.getChildAt(position).findViewById(textId)).getText().toString();
    }

    @Test
    public void emojiPanelTypesTheCharacterOfEachCodeAndBackspaceDeletesIt() {
        KeyboardHost host = new KeyboardHost();
        host.press(R.id.imageButton_emoj);
        // 1f600 (faces page) is beyond the BMP, 2764 (symbols page) within it.
        openTab(host, R.id.tabs, R.id.pager, 1).getChildAt(0).performClick();
        openTab(host, R.id.tabs, R.id.pager, 5).getChildAt(0).performClick();
        // The first code takes two UTF-16 units and the second one unit, so the text is three
        // units long.
        assertEquals("\uD83D\uDE00\u2764", host.text());

        View backspace = host.panel().findViewById(R.id.back_space);
        // Each press removes one whole character: first the one-unit symbol, then the full
        // surrogate pair, so no half pair is left behind.
        backspace.performClick();
        assertEquals("\uD83D\uDE00", host.text());
        backspace.performClick();
        assertEquals("", host.text());

        host.panel().findViewById(R.id.back_keyboard).performClick();
        assertEquals(null, host.panel());
        // Reopened on the tab last used.
        host.press(R.id.imageButton_emoj);
        // The emoji panel reopens on page 5, the last tab used.
        assertEquals(5, ((ViewPager) host.panel().findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void recentEmojiPageListsTypedCodesNewestFirst() {
        KeyboardHost host = new KeyboardHost();
        host.press(R.id.imageButton_emoj);
        RecyclerView faces = openTab(host, R.id.tabs, R.id.pager, 1);
        // Taps cells 1, 0 and 1. The recent page keeps one entry per code, newest first, so two
        // entries remain with cell 1's code in front.
        faces.getChildAt(1).performClick();
        faces.getChildAt(0).performClick();
        faces.getChildAt(1).performClick();
        RecyclerView recent = openTab(host, R.id.tabs, R.id.pager, 0);
        assertEquals(2, recent.getAdapter().getItemCount());
        assertEquals("\uD83D\uDE01", cellText(recent, 0, R.id.imageView));
        assertEquals("\uD83D\uDE00", cellText(recent, 1, R.id.imageView));

        // A tap on the recent page types it too and moves it to the front.
        recent.getChildAt(1).performClick();
        // Idling lets the recent page rebind before its first cell is read.
        host.idle(100);
        assertEquals("\uD83D\uDE01\uD83D\uDE00\uD83D\uDE01\uD83D\uDE00", host.text());
        assertEquals("\uD83D\uDE00", cellText(recent, 0, R.id.imageView));
    }

    @Test
    public void heldBackspaceRepeatsUntilReleased() {
        KeyboardHost host = new KeyboardHost();
        host.editor.setText("abcdefghijklmnopqrstuvwxyz");
        host.editor.setSelection(26);
        host.press(R.id.imageButton_emoj);
        // A 220 ms hold gives one delete at once plus 220 / 50 = 4 repeats, about 5 in all; the
        // range 4 to 6 allows for timing at the edges.
        int deleted = host.holdAndRelease(host.panel().findViewById(R.id.back_space), 220);
        // One at once, then one every 50 ms while held; none after the release.
        assertTrue("deleted " + deleted, deleted >= 4 && deleted <= 6);
        int left = host.text().length();
        // A further second of idle must delete nothing, which proves the release stopped the
        // repeat.
        host.idle(1000);
        assertEquals(left, host.text().length());
    }

    @Test
    public void kaomojiPanelTypesFacesKeepsRecentsAndReopensOnTheLastTab() {
        KeyboardHost host = new KeyboardHost();
        host.press(R.id.imageButton_face);
        ViewPager pager = (ViewPager) host.panel().findViewById(R.id.face_pager);
        // The kaomoji panel opens on page 1, not on the recent page at 0.
        assertEquals(1, pager.getCurrentItem());
        RecyclerView happy = openTab(host, R.id.face_tabs, R.id.face_pager, 2);
        happy.getChildAt(0).performClick();
        assertEquals("(^_^)", host.text());

        RecyclerView recent = openTab(host, R.id.face_tabs, R.id.face_pager, 0);
        assertEquals("(^_^)", cellText(recent, 0, R.id.emoji_textview));
        recent.getChildAt(0).performClick();
        assertEquals("(^_^)(^_^)", host.text());

        // Leaving for the emoji panel and coming back must reopen on tab 3. That tab must be
        // selected and the default page 1 not.
        openTab(host, R.id.face_tabs, R.id.face_pager, 3);
        host.press(R.id.imageButton_emoj);
        host.press(R.id.imageButton_face);
        assertEquals(3, ((ViewPager) host.panel().findViewById(R.id.face_pager)).getCurrentItem());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) host.panel().findViewById(R.id.face_tabs)).getChildAt(0);
        assertTrue(tabs.getChildAt(3).isSelected());
        assertTrue(!tabs.getChildAt(1).isSelected());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void kaomojiTabsShowTheIconOfTheirPage() {
        KeyboardHost host = new KeyboardHost();
        host.press(R.id.imageButton_face);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) host.panel().findViewById(R.id.face_tabs)).getChildAt(0);
        // Pages 1 to 3 hold the face1, happy and unhappy faces.
        int[] icons = {R.drawable.facekeyboard_face_default, R.drawable.facekeyboard_happy_default,
                R.drawable.facekeyboard_unhappy_default};
        for (int i = 0; i < icons.length; i++) {
            // getCurrent picks the drawable for the tab's present state.
            Drawable tab = ((ImageButton) tabs.getChildAt(i + 1)).getDrawable().getCurrent();
            // The source icon is tinted black and only alpha masks are compared, so the tab's own
            // tint does not affect the match.
            Bitmap icon = DrawableTinter.tintToBitmap(host.ime.getResources().getDrawable(icons[i]), Color.BLACK);
            assertTrue("tab " + (i + 1), ((BitmapDrawable) tab).getBitmap().extractAlpha().sameAs(icon.extractAlpha()));
        }
    }

    @Test
    public void artPanelTypesTheArtText() {
        KeyboardHost host = new KeyboardHost();
        host.press(R.id.imageButton_heart);
        // The first art cell in the panel.
        TextView firstArt = (TextView) host.panel().findViewById(R.id.emoji_art_water_fall_item);
        firstArt.performClick();
        assertTrue(host.text().startsWith("\n☁☁☁☁☁☁☁\n"));
        // The whole cell text is committed, not just its first line.
        assertEquals(firstArt.getText().toString(), host.text());
    }
}
