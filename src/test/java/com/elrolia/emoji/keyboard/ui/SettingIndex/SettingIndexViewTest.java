/*
 * Tests the settings menu that the strip's logo button opens in the panel area. Each entry either
 * starts an activity, read back from the application's started queue, or acts on the keyboard
 * itself. The logo's rotation shows the menu state: 45 degrees when open and 0 when closed.
 * RatePrefs decides which rate screen opens, and the language entry depends on how many subtypes
 * the enabled IME list reports.
 */
package com.elrolia.emoji.keyboard.ui.SettingIndex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.ActiveActivity;
import com.elrolia.emoji.keyboard.ui.KeyboardHost;
import com.elrolia.emoji.keyboard.ui.LanguageSettingActivity;
import com.elrolia.emoji.keyboard.ui.rate.RateImeFirstActivity;
import com.elrolia.emoji.keyboard.ui.rate.RateImeSecondActivity;
import com.elrolia.emoji.keyboard.utils.ExtraKeys;
import com.elrolia.emoji.keyboard.utils.RatePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingIndexViewTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private KeyboardHost openMenu() {
        KeyboardHost host = new KeyboardHost();
        host.press(R.id.imageButton_logo);
        // The extra 300 ms lets the open animation finish before the panel type is checked.
        host.idle(300);
        assertTrue(host.panel() instanceof SettingIndexView);
        return host;
    }

    private Intent tap(KeyboardHost host, int entryId) {
        host.panel().findViewById(entryId).performClick();
        // Returns null when an entry starts nothing, which the language test relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void menuEntriesOpenTheirScreens() {
        KeyboardHost host = openMenu();
        assertEquals(45f, host.inputView.findViewById(R.id.imageButton_logo).getRotation(), 0f);

        Intent theme = tap(host, R.id.ll_setting_index_theme);
        assertEquals(ActiveActivity.class.getName(), theme.getComponent().getClassName());
        // The theme entry opens the same activity as settings below, but without the OPEN_SETTING
        // extra.
        assertTrue(!theme.hasExtra(ExtraKeys.OPEN_SETTING));

        // Setting both prefs fixes the rate variant, so the first rate screen is expected.
        RatePrefs.setRateVariantChosen(true);
        RatePrefs.setFirstRateVariant(true);
        assertEquals(RateImeFirstActivity.class.getName(), tap(host, R.id.ll_setting_index_rate).getComponent().getClassName());

        // The two ad entries open store page URIs as the intent data.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.camera",
                tap(host, R.id.ll_setting_ad_lucky).getDataString());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.photo",
                tap(host, R.id.ll_setting_ad_applock).getDataString());

        // Settings opens the settings screen and closes the strip's menu.
        Intent settings = tap(host, R.id.ll_setting_index_setting);
        assertEquals(ActiveActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra(ExtraKeys.OPEN_SETTING, false));
        // Idling lets the menu close, returning the logo to 0 degrees.
        host.idle(300);
        assertEquals(0f, host.inputView.findViewById(R.id.imageButton_logo).getRotation(), 0f);
    }

    @Test
    public void rateScreenIsChosenOnceThenKept() {
        KeyboardHost host = openMenu();
        // No variant is set first, so this tap picks one and stores it. The expected class follows
        // whatever was stored, and the second tap must give the same screen.
        String first = tap(host, R.id.ll_setting_index_rate).getComponent().getClassName();
        assertTrue(RatePrefs.isRateVariantChosen());
        assertEquals(RatePrefs.isFirstRateVariant() ? RateImeFirstActivity.class.getName()
                : RateImeSecondActivity.class.getName(), first);
        assertEquals(first, tap(host, R.id.ll_setting_index_rate).getComponent().getClassName());
    }

    @Test
    public void languageOpensOnlyWithMoreThanOneSubtype() {
        KeyboardHost host = openMenu();
        // With no enabled IME listing subtypes, the language entry starts nothing.
        assertNull(tap(host, R.id.ll_setting_index_language));

        // This IME now lists two subtypes, en_US and fr_FR, which is more than one, so the entry
        // should open the language screen.
        InputMethodInfo info = new InputMethodInfo(new InputMethodInfo(app.getPackageName(),
                "com.android.inputmethod.latin.LatinIME", "Emoji", null), Arrays.asList(
                new InputMethodSubtype.InputMethodSubtypeBuilder().setSubtypeLocale("en_US").build(),
                new InputMethodSubtype.InputMethodSubtypeBuilder().setSubtypeLocale("fr_FR").build()));
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Arrays.asList(info));
        // Closing and reopening the menu makes the entry see the new enabled list.
        host.press(R.id.imageButton_logo);
        host.press(R.id.imageButton_logo);
        assertEquals(LanguageSettingActivity.class.getName(),
                tap(host, R.id.ll_setting_index_language).getComponent().getClassName());
    }

    @Test
    public void backToKeyboardClosesTheMenuAndBackspaceDeletes() {
        KeyboardHost host = openMenu();
        host.editor.setText("ab");
        // The cursor at the end makes backspace delete the last character, "b".
        host.editor.setSelection(2);
        host.panel().findViewById(R.id.back_space).performClick();
        assertEquals("a", host.text());
        host.panel().findViewById(R.id.back_keyboard).performClick();
        host.idle(300);
        assertNull(host.panel());
        assertEquals(0f, host.inputView.findViewById(R.id.imageButton_logo).getRotation(), 0f);
    }
}
