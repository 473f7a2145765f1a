package com.elrolia.emoji.keyboard.ui.emoji;

import android.content.SharedPreferences;

import com.elrolia.emoji.keyboard.ImeApplication;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The kaomoji recently typed from the face panel, newest first and each once, kept in
 * preferences so they last across restarts.
 */
public class RecentEmojiStore {

    private static final String KEY_RECENT = "recent_faces";
    private static final int MAX_RECENT = 30;

    private static final RecentEmojiStore INSTANCE = new RecentEmojiStore();

    public static RecentEmojiStore getInstance() {
        return INSTANCE;
    }

    public List<String> getRecents() {
        List<String> recents = new ArrayList<>();
        try {
            JSONArray saved = new JSONArray(prefs().getString(KEY_RECENT, "[]"));
            for (int i = 0; i < saved.length(); i++) {
                recents.add(saved.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return recents;
    }

    /** Moves the kaomoji to the front, dropping the oldest beyond MAX_RECENT. */
    public void addRecent(String face) {
        List<String> recents = getRecents();
        recents.remove(face);
        recents.add(0, face);
        while (recents.size() > MAX_RECENT) {
            recents.remove(recents.size() - 1);
        }
        prefs().edit().putString(KEY_RECENT, new JSONArray(recents).toString()).apply();
    }

    private static SharedPreferences prefs() {
        return ImeApplication.getInstance().getSharedPreferences("emoji_preferences", 0);
    }
}
