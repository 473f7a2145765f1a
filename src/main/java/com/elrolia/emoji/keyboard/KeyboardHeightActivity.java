/*
 * Shows a seek bar for the keyboard height percent, offset so that its progress 0 to 60 maps to 70
 * to 130 percent. Each move saves the percent, asks KeyboardUiManager to update and refreshes the
 * label.
 */
package com.elrolia.emoji.keyboard;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.ui.KeyboardUiManager;

/**
 * Sets the keyboard's height as a percent of its normal height, stored under
 * "keyboard_height_percent" in the default preferences, where the keyboard reads it; a running
 * keyboard redraws at the new height.
 */
public class KeyboardHeightActivity extends Activity {

    public static final String KEY_HEIGHT_PERCENT = "keyboard_height_percent";
    public static final int DEFAULT_PERCENT = 100;
    private static final int MIN_PERCENT = 70;
    private static final int MAX_PERCENT = 130;

    private TextView valueText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyboard_height_activity);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        valueText = (TextView) findViewById(R.id.keyboard_height_value);
        SeekBar seekBar = (SeekBar) findViewById(R.id.keyboard_height_seekbar);
        int percent = prefs.getInt(KEY_HEIGHT_PERCENT, DEFAULT_PERCENT);
        // The bar cannot start below 0, so it covers only the span and MIN_PERCENT is added back
        // when reading it; for example, a stored 100 becomes progress 30.
        seekBar.setMax(MAX_PERCENT - MIN_PERCENT);
        seekBar.setProgress(percent - MIN_PERCENT);
        showPercent(percent);
        // The listener is attached after the initial setProgress, so opening the screen does not
        // save or trigger an update.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 gives 70 and the maximum 60 gives 130, so the saved value always
                // stays within MIN_PERCENT and MAX_PERCENT.
                int percent = MIN_PERCENT + progress;
                // apply updates the in-memory preferences at once, so the update that follows
                // already sees the new percent. This runs on every step of a drag, not only on
                // release.
                prefs.edit().putInt(KEY_HEIGHT_PERCENT, percent).apply();
                KeyboardUiManager.getInstance().update();
                showPercent(percent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Needs valueText to be set, which onCreate does before its first call.
     */
    private void showPercent(int percent) {
        valueText.setText(getString(R.string.keyboard_height_value, percent));
    }
}
