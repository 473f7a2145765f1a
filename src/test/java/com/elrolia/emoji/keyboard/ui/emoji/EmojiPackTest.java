/*
 * Checks how emoji cells choose between a pack image and the plain character. EmojiManager is a
 * singleton: setSelected picks an installed pack whose settings carry a pack index. Index k names
 * the asset folder EMOJI_PACK_NAMES[k - 1], and setDefault selects index 0. Each face cell holds
 * an image view sdv and a text view imageView, and exactly one of them is visible.
 */
package com.elrolia.emoji.keyboard.ui.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.ui.KeyboardHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EmojiPackTest {

    /** Opens the keyboard's emoji panel and returns its faces page, where it starts. */
    private static RecyclerView facesPage() {
        // Every call builds a new keyboard, so the grid is bound against the pack selected at that
        // moment.
        KeyboardHost host = new KeyboardHost();
        host.press(R.id.imageButton_emoj);
        ViewPager pager = (ViewPager) host.panel().findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (RecyclerView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    private static View cell(RecyclerView page, int position, int id) {
        return page.getChildAt(position).findViewById(id);
    }

    @Test
    public void packIndexNamesTheAssetFolderAndMissingImagesFallBackToTheCharacter() {
        // The second installed pack is chosen; subtracting one from its pack index gives its asset
        // folder name.
        EmojiManager.getInstance().setSelected(EmojiManager.getInstance().getEmojis().get(1));
        assertEquals("Animal_Emoji", AdEmojiView.EMOJI_PACK_NAMES[EmojiManager.getInstance().getSettings().getPackIndex() - 1]);
        // 1f600 has an Animal_Emoji image, 1f609 (fifth) has none.
        RecyclerView faces = facesPage();
        assertEquals(View.VISIBLE, cell(faces, 0, R.id.sdv).getVisibility());
        // A bitmap drawable shows the image was loaded from the pack's assets.
        assertTrue(((ImageView) cell(faces, 0, R.id.sdv)).getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, cell(faces, 0, R.id.imageView).getVisibility());
        assertEquals(View.GONE, cell(faces, 4, R.id.sdv).getVisibility());
        assertEquals("\uD83D\uDE09", ((TextView) cell(faces, 4, R.id.imageView)).getText().toString());

        // Index 0 (the system default) draws plain characters, also in cells that showed images.
        EmojiManager.getInstance().setDefault();
        // Notifying and idling rebinds the existing cells, which tests that cells that showed
        // images switch back to text.
        faces.getAdapter().notifyDataSetChanged();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (int i = 0; i < faces.getChildCount(); i++) {
            assertEquals(View.VISIBLE, cell(faces, i, R.id.imageView).getVisibility());
        }
        // A fresh host confirms that a newly bound grid also uses characters.
        faces = facesPage();
        assertEquals(View.GONE, cell(faces, 0, R.id.sdv).getVisibility());
        assertEquals("\uD83D\uDE00", ((TextView) cell(faces, 0, R.id.imageView)).getText().toString());
    }
}
