/*
 * Checks that the settings screen shows its switches from the default shared preferences, falls
 * back to fixed defaults for unset keys, and writes every toggled switch back when paused. It also
 * checks where two rows lead: one to the correction screen and one to the rate screen variant held
 * in RatePrefs. Each test builds its own activity.
 */
package com.elrolia.emoji.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.ui.rate.RateImeFirstActivity;
import com.elrolia.emoji.keyboard.utils.RatePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Casts the found view, so an id that is missing or is not a CheckBox fails the test with an
     * exception rather than a false assertion.
     */
    private static boolean checked(SettingsActivity activity, int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    private static String text(SettingsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void switchesLoadFromPreferencesShowTheirStateAndAreSavedOnPause() {
        // The values are written before the activity is built, so its creation reads sound on and
        // popup off from storage instead of from the defaults.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("sound_on", true).putBoolean("popup_on", false).apply();
        // setup() takes the activity through create, start and resume, so the switches are already
        // bound when the assertions run.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        // Stored values, then the defaults: vibrate and auto-cap off, prediction and gesture on.
        assertTrue(checked(activity, R.id.keysound_cb));
        assertEquals("On", text(activity, R.id.keysound_tv));
        assertFalse(checked(activity, R.id.pref_popup_on_checkbox));
        assertFalse(checked(activity, R.id.keyvibrate_cb));
        assertFalse(checked(activity, R.id.auto_cap_checkbox));
        assertTrue(checked(activity, R.id.keyprediction_cb));
        assertTrue(checked(activity, R.id.gesture_fs));

        // Each click flips one switch, so every stored or default value is inverted, and the
        // On/Off labels must follow at once, before any pause.
        activity.findViewById(R.id.keysound_cb).performClick();
        activity.findViewById(R.id.keyvibrate_cb).performClick();
        activity.findViewById(R.id.auto_cap_checkbox).performClick();
        activity.findViewById(R.id.pref_popup_on_checkbox).performClick();
        activity.findViewById(R.id.keyprediction_cb).performClick();
        activity.findViewById(R.id.gesture_fs).performClick();
        assertEquals("Off", text(activity, R.id.keysound_tv));
        assertEquals("On", text(activity, R.id.keyvibrate_tv));
        assertEquals("Off", text(activity, R.id.gesture_tv));
        // Pausing is the step the test relies on to write the switches to preferences.
        controller.pause();
        // Each fallback passed to getBoolean is the opposite of the expected value, so a key that
        // was never written fails the check.
        assertFalse(prefs.getBoolean("sound_on", true));
        assertTrue(prefs.getBoolean("vibrate_on", false));
        assertTrue(prefs.getBoolean("auto_cap", false));
        assertTrue(prefs.getBoolean("popup_on", false));
        assertFalse(prefs.getBoolean("next_word_prediction", true));
        assertFalse(prefs.getBoolean("gesture_input", true));
    }

    @Test
    public void correctionRowOpensCorrectionAndRateRowTheRememberedVariant() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.auto_correction).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // intent started by the rate row.
        assertEquals(CorrectionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // RatePrefs is set after the activity has started, so the rate row must read the
        // remembered variant when it is clicked, not when the screen was created.
        RatePrefs.setRateVariantChosen(true);
        RatePrefs.setFirstRateVariant(true);
        activity.findViewById(R.id.rl_rate).performClick();
        assertEquals(RateImeFirstActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
