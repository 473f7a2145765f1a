/*
 * Keeps the device's themes in one JSON file, read fresh on each call. getCustomThemes first
 * copies the bundled asset if the file is missing, then parses the file into a new list.
 * insertCustomTheme reads the list, drops entries with the new theme's id, appends it and writes
 * the whole list back. Both methods lock the singleton, so a read-modify-write in
 * insertCustomTheme is not interleaved with another call.
 */
package com.elrolia.emoji.keyboard.theme;

import com.elrolia.emoji.keyboard.theme.bean.CustomThemeItem;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The keyboard themes kept on the device: the built-in themes that the theme configs name by id
 * and the photo themes made on the custom theme screen. They are kept as a json file in the files
 * dir, which starts as a copy of the bundled asset of the same name.
 */
public class ThemeManager {

    static final String THEMES_FILE = "keyboard_theme_local";

    private static ThemeManager instance;

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    /** The stored themes, in the order they were added. */
    public synchronized ArrayList<CustomThemeItem> getCustomThemes() {
        if (!new File(ThemeHelper.getFilesDirPath(), THEMES_FILE + ".json").exists()) {
            ThemeHelper.copyAssetToFiles(THEMES_FILE + ".json");
        }
        try {
            // Returns a new list, so callers may change it without touching the stored file.
            return new ArrayList<>(ThemeHelper.parseThemeItems(new JSONArray(ThemeHelper.readJsonFile(THEMES_FILE))));
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure gives an empty list, and an insert after that saves a list holding
            // only the new theme.
            return new ArrayList<>();
        }
    }

    /** Adds the theme, in place of a stored one with the same theme id, and saves the list. */
    public synchronized void insertCustomTheme(CustomThemeItem item) {
        // The nested call takes the same lock again, which Java monitors allow.
        ArrayList<CustomThemeItem> themes = getCustomThemes();
        // Walks backwards so removing an entry does not shift the ones still to be checked; every
        // entry with a matching id goes.
        for (int i = themes.size() - 1; i >= 0; --i) {
            if (themes.get(i).getThemeId() == item.getThemeId()) {
                themes.remove(i);
            }
        }
        // A replaced theme moves to the end of the list rather than keeping its old place.
        themes.add(item);
        ThemeHelper.saveJsonFile(THEMES_FILE, ThemeHelper.themeListToJson(themes));
    }
}
