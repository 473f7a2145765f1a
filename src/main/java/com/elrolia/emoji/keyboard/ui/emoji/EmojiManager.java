/*
 * Keeps the style list in memory, loading it on first access. The chosen style is stored as an id,
 * and the recent codes as a JSON list, in the "emoji_preferences" file, which the face panel's
 * store also uses under another key. getSettings turns the choice into the pack index the emoji
 * panel draws with. recordUse is how a typed code moves to the front.
 */
package com.elrolia.emoji.keyboard.ui.emoji;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrolia.emoji.keyboard.ImeApplication;
import com.elrolia.emoji.keyboard.theme.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji styles of the emoji tab (entry 0 is the system default), the chosen one, and the
 * recently typed emoji codes of the keyboard's emoji panel. The choice and the recent list are
 * kept in preferences, so they last across restarts.
 */
public class EmojiManager {

    private static final String PREFS_NAME = "emoji_preferences";
    private static final String KEY_SELECTED = "selected_emoji_id";
    private static final EmojiManager INSTANCE = new EmojiManager();

    /**
     * Holds up to 32 codes under "recent_emojis", separate from the face store's "recent_faces"
     * key in the same file.
     */
    private final RecentEmojiStore recentEmojis = new RecentEmojiStore("recent_emojis", 32);

    private ArrayList<EmojiItem> emojis = new ArrayList<>();

    public static EmojiManager getInstance() {
        return INSTANCE;
    }

    /** Loads the bundled emoji style list (or its saved copy in the files dir). */
    public void init() {
        Context context = ImeApplication.getInstance();
        emojis = ThemeHelper.parseEmojiList(ThemeHelper.loadJson(context, "keyboard_emoji_style"));
    }

    public ArrayList<EmojiItem> getEmojis() {
        // An empty parse result leaves the list empty, so every later call tries loading again.
        if (emojis.isEmpty()) {
            init();
        }
        return emojis;
    }

    /** The chosen style, or null while the system default is used. */
    public EmojiItem getSelectedEmoji() {
        // -1 means nothing is stored. A stored id that is missing from the current list also
        // yields null, so a removed style falls back to the default.
        int id = prefs().getInt(KEY_SELECTED, -1);
        for (EmojiItem item : getEmojis()) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    public void setSelected(EmojiItem item) {
        prefs().edit().putInt(KEY_SELECTED, item.getId()).apply();
    }

    public void setDefault() {
        prefs().edit().remove(KEY_SELECTED).apply();
    }

    public Settings getSettings() {
        EmojiItem selected = getSelectedEmoji();
        // With no choice the pack index is 0. Otherwise the style's id is used directly as the
        // 1-based index, so id 3 selects the third pack name.
        return new Settings(selected == null ? 0 : selected.getId());
    }

    /** Recently typed codes, newest first. */
    public List<String> getRecentEmojis() {
        return recentEmojis.getRecents();
    }

    /** Puts the code first in the recent list; true when the list changed. */
    public boolean recordUse(String code) {
        List<String> recent = getRecentEmojis();
        // Skipping when the code is already first avoids a preferences write on repeated taps;
        // addRecent drops any older copy itself.
        if (!recent.isEmpty() && recent.get(0).equals(code)) {
            return false;
        }
        recentEmojis.addRecent(code);
        return true;
    }

    private static SharedPreferences prefs() {
        return ImeApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** What the keyboard's emoji panel draws with. */
    public static class Settings {
        private final int packIndex;

        Settings(int packIndex) {
            this.packIndex = packIndex;
        }

        /** 1-based index into AdEmojiView.EMOJI_PACK_NAMES; 0 draws plain characters. */
        public int getPackIndex() {
            return packIndex;
        }
    }
}
