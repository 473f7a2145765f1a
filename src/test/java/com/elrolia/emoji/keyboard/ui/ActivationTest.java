/*
 * Tests the two-step activation dialog of KeyboardPipInfoWindowActivity and the hint screen
 * SetupStep1Activity. The activity reads ActivationState's static flags instead of asking the
 * system. showDialog therefore sets those flags before building the activity, then gives it window
 * focus, which is when the dialog appears. PickerShadow counts picker requests in a static field.
 * Static state carries over between tests, so each test resets the fields it asserts on.
 */
package com.elrolia.emoji.keyboard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.PickerShadow;
import com.elrolia.emoji.keyboard.SetupStep1Activity;
import com.elrolia.emoji.keyboard.utils.ActivationState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PickerShadow.class)
public class ActivationTest {

    private static KeyboardPipInfoWindowActivity showDialog(boolean enabled, boolean selected) {
        // The flags must be set before the activity is built and focused, because the dialog reads
        // them when focus arrives.
        ActivationState.imeEnabled = enabled;
        ActivationState.imeSelected = selected;
        KeyboardPipInfoWindowActivity activity =
                Robolectric.buildActivity(KeyboardPipInfoWindowActivity.class).setup().get();
        activity.onWindowFocusChanged(true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    @Test
    public void firstStepOpensInputSettingsWithTheHintAndQueuesThePickerPrompt() {
        // Reset first, because a previous test in the same process may have left the flag set.
        ActivationState.pendingImeSwitch = false;
        KeyboardPipInfoWindowActivity activity = showDialog(false, false);
        Button first = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn_active_first_setp);
        assertEquals("Enable Emoji Keyboard", first.getText().toString());
        // The click starts two activities and finishes the dialog's activity. Popping the started
        // queue returns the newest first, so the hint comes out before the settings intent.
        first.performClick();
        // The hint is started last, over the settings.
        assertEquals(SetupStep1Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // The flag records that a switch to this IME is still due once the user returns from
        // settings.
        assertTrue(ActivationState.pendingImeSwitch);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneStepsTurnGreyAndTheSecondStepOpensThePicker() {
        // Enabled but not selected: step one counts as done, so it is grey and no longer
        // clickable, while step two stays green and clickable.
        showDialog(true, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button first = (Button) dialog.findViewById(R.id.btn_active_first_setp);
        Button second = (Button) dialog.findViewById(R.id.btn_active_second_setp);
        assertFalse(first.isClickable());
        assertTrue(second.isClickable());
        assertEquals(R.drawable.foto_activity_main_btn_gray, shadowOf(first.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.foto_activity_main_btn_green, shadowOf(second.getBackground()).getCreatedFromResId());
        // The counter is static, so it is zeroed here to make the single expected picker call
        // exact.
        PickerShadow.shown = 0;
        second.performClick();
        assertEquals(1, PickerShadow.shown);
    }

    @Test
    public void hintNamesTheKeyboardAndClosesWithItsButton() {
        // The hint shows its text inside a dialog rather than in the activity's own layout.
        SetupStep1Activity activity = Robolectric.buildActivity(SetupStep1Activity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Find Emoji Keyboard in the list and switch it on.",
                ((TextView) dialog.findViewById(R.id.setup_wizard_dialog)).getText().toString());
        dialog.findViewById(R.id.foto_wizard_enable_bt).performClick();
        // Idling runs work queued by the click, so the finish is in place before it is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
