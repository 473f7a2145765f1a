package com.elrolia.emoji.keyboard.ui.emoji;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elrolia.emoji.keybaord.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EmojiPackTest {

    /** Shows 1f600 (an Animal_Emoji image exists) and 1f60d (none) as the keyboard's panel does. */
    private static RecyclerView panel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 4));
        grid.setAdapter(new EmojiAdapter(new String[]{"1f600", "1f60d"}, false, activity, null, null));
        activity.setContentView(grid);
        ShadowLooper.idleMainLooper();
        return grid;
    }

    private static View cell(RecyclerView grid, int position, int id) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void packIndexNamesTheAssetFolderAndMissingImagesFallBackToTheCharacter() {
        EmojiManager.getInstance().setSelected(EmojiManager.getInstance().getEmojis().get(1));
        assertEquals("Animal_Emoji", AdEmojiView.EMOJI_PACK_NAMES[EmojiManager.getInstance().getSettings().getPackIndex() - 1]);
        RecyclerView grid = panel();
        assertEquals(View.VISIBLE, cell(grid, 0, R.id.sdv).getVisibility());
        assertEquals(View.GONE, cell(grid, 0, R.id.imageView).getVisibility());
        assertEquals(View.GONE, cell(grid, 1, R.id.sdv).getVisibility());
        assertEquals("\uD83D\uDE0D", ((TextView) cell(grid, 1, R.id.imageView)).getText().toString());

        // Index 0 (the system default) draws plain characters.
        EmojiManager.getInstance().setDefault();
        grid = panel();
        assertEquals(View.GONE, cell(grid, 0, R.id.sdv).getVisibility());
        assertEquals("\uD83D\uDE00", ((TextView) cell(grid, 0, R.id.imageView)).getText().toString());
    }
}
