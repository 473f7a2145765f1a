/*
 * Checks the language list under a French locale qualifier. The activity lists every entry of
 * ExtraKeys.SUPPORTED_LANGUAGES, pre-checks the one matching the system language, and stores the
 * tapped entry under keyboard_language in default prefs before finishing.
 */
package com.elrolia.emoji.keyboard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.ListView;

import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.utils.ExtraKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LanguageSettingTest {

    @Test
    @Config(qualifiers = "fr-rFR")
    public void listsTheSupportedLanguagesChecksTheSystemOneAndStoresTheTappedOne() {
        LanguageSettingActivity activity = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.choice_list);
        assertEquals(ExtraKeys.SUPPORTED_LANGUAGES.length, list.getCount());
        // Rows follow the array order, so the index of "fr" in the codes is also the row expected
        // to be checked.
        int french = Arrays.asList(ExtraKeys.SUPPORTED_LANGUAGES).indexOf("fr");
        assertEquals(french, list.getCheckedItemPosition());
        // The row label is the language's name in that language, not the code.
        assertEquals("français", list.getItemAtPosition(french));
        // Tapping row 1 must store "en_us" and close the screen.
        list.performItemClick(null, 1, 1);
        assertEquals("en_us", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("keyboard_language", null));
        assertTrue(activity.isFinishing());
    }
}
