/*
 * Drives the keyboard height and auto-correction screens under Robolectric and checks the values
 * they store in the default SharedPreferences. The height test also runs LatinIME through
 * KeyboardHost. It checks that the keyboard panel follows the stored percent once the input view
 * is finished and started again.
 */
package com.elrolia.emoji.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.inputmethod.latin.LatinIME;
import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.ui.KeyboardHost;
import com.elrolia.emoji.keyboard.utils.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardOptionsTest {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void heightSliderStartsAtTheStoredPercentAndStoresTheNewOne() {
        KeyboardHost host = new KeyboardHost();
        LatinIME.reloadKeyboard(); // the input view in the keyboard's own window, at 100 %
        KeyboardHeightActivity activity = Robolectric.buildActivity(KeyboardHeightActivity.class).setup().get();
        TextView value = (TextView) activity.findViewById(R.id.keyboard_height_value);
        assertEquals("Height: 100%", value.getText().toString());
        SeekBar bar = (SeekBar) activity.findViewById(R.id.keyboard_height_seekbar);
        // The slider's progress is the percent minus 70, so its maximum yields 130 %.
        bar.setProgress(bar.getMax());
        assertEquals(130, prefs().getInt("keyboard_height_percent", 100));
        assertEquals("Height: 130%", value.getText().toString());

        // The running keyboard shows the new height the next time it is shown.
        for (int percent : new int[] {85, 120}) {
            bar.setProgress(percent - 70);
            // Finishing and restarting the input view makes the keyboard read the percent again.
            // At density 1, 85 % expects 250 * 85 / 100 = 212 px, because integer division drops
            // the half.
            host.ime.onFinishInputView(false);
            host.ime.onStartInputView(new EditorInfo(), false);
            assertEquals(ScreenUtils.dpToPx(activity, 250) * percent / 100,
                    host.ime.getWindow().findViewById(R.id.keyboard_panel_area).getLayoutParams().height);
        }
    }

    @Test
    public void correctionShowsTheStoredStrengthAndStoresTheTappedOne() {
        CorrectionActivity activity = Robolectric.buildActivity(CorrectionActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.choice_list);
        // With nothing stored yet, row 1 must be checked. Tapping row 0 then stores "0" and closes
        // the screen.
        assertEquals(1, list.getCheckedItemPosition());
        list.performItemClick(null, 0, 0);
        assertEquals("0", prefs().getString("auto_correction_threshold", "1"));
        assertTrue(activity.isFinishing());
    }
}
