/*
 * Offers the three correction levels as a single-choice list and keeps the chosen row's position
 * as a string in the default preferences. Opening the screen checks the stored row, and one tap
 * saves the new one and closes the screen.
 */
package com.elrolia.emoji.keyboard;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elrolia.emoji.keybaord.R;

/**
 * Picks the auto-correction strength (off, modest, aggressive), stored as its index under
 * "auto_correction_threshold" in the default preferences.
 */
public class CorrectionActivity extends Activity {

    public static final String KEY_CORRECTION = "auto_correction_threshold";
    /**
     * The stored value is a row index, so "1" selects the second row, modest, when nothing is
     * stored yet.
     */
    public static final String DEFAULT_CORRECTION = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choice_list_activity);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The array's order is the stored scale: 0 off, 1 modest, 2 aggressive. Reordering it
        // changes what every saved value means.
        String[] levels = {getString(R.string.correction_off), getString(R.string.correction_modest),
                getString(R.string.correction_aggressive)};
        ListView list = (ListView) findViewById(R.id.choice_list);
        list.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_single_choice, levels));
        list.setItemChecked(Integer.parseInt(prefs.getString(KEY_CORRECTION, DEFAULT_CORRECTION)), true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored as a string, matching the string form that the parseInt
                // call above reads back; tapping the third row stores "2".
                prefs.edit().putString(KEY_CORRECTION, String.valueOf(position)).apply();
                finish();
            }
        });
    }
}
