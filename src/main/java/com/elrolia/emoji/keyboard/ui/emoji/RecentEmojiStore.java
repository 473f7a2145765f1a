/*
 * Each instance stores its list as a JSON array string under its own key in "emoji_preferences".
 * It rereads that string on every call, so nothing is cached, and instances with the same key see
 * the same data. addRecent reads, reorders, trims and writes back in one step.
 */
package com.elrolia.emoji.keyboard.ui.emoji;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrolia.emoji.keyboard.ImeApplication;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of recently typed texts, newest first and each once, kept in preferences so it lasts
 * across restarts: the kaomoji of the face panel (getInstance()), and the emoji codes that
 * EmojiManager keeps for the emoji panel.
 */
public class RecentEmojiStore {

    private static final RecentEmojiStore INSTANCE = new RecentEmojiStore("recent_faces", 30);

    private final String key;
    private final int maxRecent;

    RecentEmojiStore(String key, int maxRecent) {
        this.key = key;
        this.maxRecent = maxRecent;
    }

    public static RecentEmojiStore getInstance() {
        return INSTANCE;
    }

    public List<String> getRecents() {
        List<String> recents = new ArrayList<>();
        try {
            // A missing key reads as an empty array, and a value that can't be parsed is logged
            // and read as empty.
            JSONArray saved = new JSONArray(prefs().getString(key, "[]"));
            for (int i = 0; i < saved.length(); i++) {
                recents.add(saved.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return recents;
    }

    /** Moves the text to the front, dropping the oldest beyond the list's size. */
    public void addRecent(String text) {
        List<String> recents = getRecents();
        // remove(Object) drops the existing copy, so the text moves rather than appearing twice.
        // With a limit of 3 and [a,b,c], adding b gives [b,a,c], and adding d gives [d,a,b].
        recents.remove(text);
        recents.add(0, text);
        while (recents.size() > maxRecent) {
            recents.remove(recents.size() - 1);
        }
        prefs().edit().putString(key, new JSONArray(recents).toString()).apply();
    }

    private static SharedPreferences prefs() {
        return ImeApplication.getInstance().getSharedPreferences("emoji_preferences", Context.MODE_PRIVATE);
    }
}
