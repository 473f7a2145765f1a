/*
 * Builds a single-choice list with one row per supported language tag, each named in its own
 * language. It checks the stored tag, or the system fallback, and on a tap saves the tapped tag
 * and closes the screen.
 */
package com.elrolia.emoji.keyboard.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.theme.ThemeHelper;
import com.elrolia.emoji.keyboard.utils.ExtraKeys;

import java.util.Arrays;
import java.util.Locale;

/**
 * Picks the keyboard language among the supported ones, stored as its tag under
 * "keyboard_language" in the default preferences. Until a choice is made, the system language
 * is shown as chosen when it is supported.
 */
public class LanguageSettingActivity extends Activity {

    public static final String KEY_LANGUAGE = "keyboard_language";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choice_list_activity);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final String[] tags = ExtraKeys.SUPPORTED_LANGUAGES;
        String[] names = new String[tags.length];
        for (int i = 0; i < tags.length; i++) {
            // A tag is split at "_" into language and country, so "pt_br" becomes Locale("pt",
            // "br") and is named by that locale. A tag with no underscore, such as "fr", uses the
            // language alone.
            String[] parts = tags[i].split("_");
            Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
            names[i] = locale.getDisplayName(locale);
        }
        ListView list = (ListView) findViewById(R.id.choice_list);
        list.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_single_choice, names));
        // The fallback is used only while nothing is stored under the key; it is the system
        // locale's string as passed through matchSupportedLocale.
        String chosen = prefs.getString(KEY_LANGUAGE,
                ThemeHelper.matchSupportedLocale(Locale.getDefault().toString()));
        // indexOf compares with equals. A stored or fallback value that isn't exactly one of the
        // tags leaves no row checked.
        int index = Arrays.asList(tags).indexOf(chosen);
        if (index >= 0) {
            list.setItemChecked(index, true);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position equals the tag index because names was built in the same order
                // as tags; apply() writes in the background.
                prefs.edit().putString(KEY_LANGUAGE, tags[position]).apply();
                finish();
            }
        });
    }
}
