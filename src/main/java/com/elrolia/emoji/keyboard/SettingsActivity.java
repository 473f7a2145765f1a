/*
 * Settings screen that keeps six keyboard switches in sync with the default shared preferences.
 * onCreate sets a custom title bar, binds the checkboxes and their labels, then loads the stored
 * values. onResume loads them again, and both onPause and onStop write all six back, so the stored
 * values follow the checkboxes whenever the screen leaves the front. One shared listener keeps
 * each label's on/off text in step with its checkbox. The screen also opens the auto-correction
 * screen, and from the rate row one of two rate screens, chosen once at random and remembered
 * through RatePrefs.
 */
package com.elrolia.emoji.keyboard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.advertisements.adloadhelper.AdLoadingHelper;
import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.ui.rate.RateImeFirstActivity;
import com.elrolia.emoji.keyboard.ui.rate.RateImeSecondActivity;
import com.elrolia.emoji.keyboard.utils.RatePrefs;

public class SettingsActivity extends Activity {

    private static final String TAG = SettingsActivity.class.getSimpleName();


    /**
     * UI
     */
    private CheckBox soundCheckBox, vibrateCheckBox, predictionCheckBox;
    private TextView soundLabel, vibrateLabel, predictionLabel;
    private TextView autoCapLabel;
    private CheckBox autoCapCheckBox;
    private TextView popupLabel;
    private CheckBox popupCheckBox;
    private TextView gestureLabel, gestureLineLabel;
    private CheckBox gestureCheckBox;
    private RelativeLayout gestureContainer;

    private CompoundButton.OnCheckedChangeListener checkedListener;

    private SharedPreferences defaultPrefs;
    private SharedPreferences appPrefs;
    private RelativeLayout autoCorrectionRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, or the framework throws.
        // setFeatureInt below can only apply the custom title after setContentView.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.setting_activity);
        appPrefs = getSharedPreferences("com.elrolia.emoji.keyboard.pref", MODE_PRIVATE);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.foto_mytitilebar);
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.bkcolor));
        bindViews();
        loadPreferences();
    }

    private void bindViews() {

        soundCheckBox = (CheckBox)findViewById(R.id.keysound_cb);
        vibrateCheckBox = (CheckBox)findViewById(R.id.keyvibrate_cb);
        predictionCheckBox = (CheckBox)findViewById(R.id.keyprediction_cb);

        soundLabel = (TextView)findViewById(R.id.keysound_tv);
        vibrateLabel = (TextView)findViewById(R.id.keyvibrate_tv);
        predictionLabel = (TextView)findViewById(R.id.keyprediction_tv);

        autoCapLabel = (TextView) findViewById(R.id.auto_cap);
        autoCapCheckBox = (CheckBox) findViewById(R.id.auto_cap_checkbox);

        popupLabel = (TextView)findViewById(R.id.pref_popup_on);
        popupCheckBox = (CheckBox)findViewById(R.id.pref_popup_on_checkbox);
        gestureLabel = (TextView)findViewById(R.id.gesture_tv);
        gestureCheckBox = (CheckBox)findViewById(R.id.gesture_fs);
        gestureContainer = (RelativeLayout) findViewById(R.id.gesture_container_rl);
        gestureLineLabel = (TextView) findViewById(R.id.gesture_line_tv);
        autoCorrectionRow = (RelativeLayout) findViewById(R.id.auto_correction);
        autoCorrectionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this,CorrectionActivity.class);
                // SINGLE_TOP reuses the correction screen when it is already on top of the stack,
                // instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        // One listener serves all six checkboxes and branches on the view id. Sound and gesture
        // labels use the sst strings, vibrate uses the vst strings, and prediction, auto-cap and
        // popup use the pst strings.
        checkedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (buttonView.getId()) {
                    case R.id.keysound_cb:
                        //声音
                        if(soundCheckBox.isChecked()){
                            soundLabel.setText(R.string.setting_activity_sst_open_text);
                        }else{
                            soundLabel.setText(R.string.setting_activity_sst_close_text);
                        }
                        break;
                    case R.id.keyvibrate_cb:
                        //振动
                        if(vibrateCheckBox.isChecked()){
                            vibrateLabel.setText(R.string.setting_activity_vst_open_text);
                        }else{
                            vibrateLabel.setText(R.string.setting_activity_vst_close_text);
                        }
                        break;
                    case R.id.keyprediction_cb:
                        //智能修正
                        if(predictionCheckBox.isChecked() ){
                            predictionLabel.setText(R.string.setting_activity_pst_open_text);
                        }else{
                            predictionLabel.setText(R.string.setting_activity_pst_close_text);
                        }
                        break;
                    case R.id.auto_cap_checkbox:
                        if(autoCapCheckBox.isChecked()){
                            autoCapLabel.setText(R.string.setting_activity_pst_open_text);
                        }else{
                            autoCapLabel.setText(R.string.setting_activity_pst_close_text);
                        }
                        break;
                    case R.id.pref_popup_on_checkbox:
                        if(popupCheckBox.isChecked()){
                            popupLabel.setText(R.string.setting_activity_pst_open_text);
                        }else{
                            popupLabel.setText(R.string.setting_activity_pst_close_text);
                        }
                        break;
                    case R.id.gesture_fs:
                        if(gestureCheckBox.isChecked()){
                            gestureLabel.setText(R.string.setting_activity_sst_open_text);
                        }else{
                            gestureLabel.setText(R.string.setting_activity_sst_close_text);
                        }
                        break;
                }

            }
        };
        // Listeners are attached before loadPreferences runs, so restoring a value that differs
        // from a box's current state also refreshes its label. CompoundButton calls the listener
        // only on an actual change.
        soundCheckBox.setOnCheckedChangeListener(checkedListener);
        vibrateCheckBox.setOnCheckedChangeListener(checkedListener);
        predictionCheckBox.setOnCheckedChangeListener(checkedListener);
        autoCapCheckBox.setOnCheckedChangeListener(checkedListener);
        popupCheckBox.setOnCheckedChangeListener(checkedListener);
        gestureCheckBox.setOnCheckedChangeListener(checkedListener);
        findViewById(R.id.rl_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Math.random()*100 cast to int gives 0 to 99, and an even value picks the first
                // screen: 42 opens RateImeFirstActivity, 37 opens RateImeSecondActivity. The pick
                // and the chosen flag are stored, so later taps reuse the same screen.
                boolean showFirst = false;
                if (RatePrefs.isRateVariantChosen()) {
                    showFirst = RatePrefs.isFirstRateVariant();
                } else {
                    // Assign a random rate screen once and remember it
                    int random = (int) (Math.random() * 100);
                    showFirst = random % 2 == 0;
                    RatePrefs.setFirstRateVariant(showFirst);
                    RatePrefs.setRateVariantChosen(true);
                }
                if (showFirst) {
                    startActivity(new Intent(SettingsActivity.this, RateImeFirstActivity.class));
                } else {
                    startActivity(new Intent(SettingsActivity.this, RateImeSecondActivity.class));
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Repeats the onPause write, so the values are stored even when only onStop runs before
        // the process ends.
        savePreferences();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up values stored elsewhere while this screen was not in front.
        loadPreferences();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdLoadingHelper.getInstance().onActivityDestroyed(this, "YOUR_FB_NATIVE_PLACEMENT_ID");
    }


    @Override
    protected void onPause() {
        super.onPause();
        savePreferences();
    }

    /**
     * All six keys are written in one editor. apply() updates the in-memory values at once and
     * writes to disk in the background, so a loadPreferences straight after sees the new values.
     */
    private void savePreferences() {
        SharedPreferences.Editor editor = defaultPrefs.edit();
        editor.putBoolean("sound_on", soundCheckBox.isChecked());
        editor.putBoolean("vibrate_on", vibrateCheckBox.isChecked());
        editor.putBoolean("auto_cap", autoCapCheckBox.isChecked());
        editor.putBoolean("popup_on", popupCheckBox.isChecked());
        editor.putBoolean("next_word_prediction", predictionCheckBox.isChecked());
        editor.putBoolean("gesture_input", gestureCheckBox.isChecked());
        editor.apply();
    }

    private void loadPreferences() {
        Resources resources = getResources();
        // Sound and vibrate states come from c_2.a and c_2.b, given the prefs and resources. The
        // other keys are read directly with defaults: auto_cap false, popup_on true, and
        // next_word_prediction from a config resource.
        soundCheckBox.setChecked(com.android.inputmethod.latin.settings.c_2.a(defaultPrefs, resources));
        vibrateCheckBox.setChecked(com.android.inputmethod.latin.settings.c_2.b(defaultPrefs, resources));
        autoCapCheckBox.setChecked(defaultPrefs.getBoolean("auto_cap", false));
        popupCheckBox.setChecked(defaultPrefs.getBoolean("popup_on", true));
        predictionCheckBox.setChecked(defaultPrefs.getBoolean("next_word_prediction",
                resources.getBoolean(R.bool.config_default_next_word_prediction)));
        // When the build flag disables gesture input, both the gesture row and its divider line
        // are hidden.
        if (!resources.getBoolean(R.bool.config_gesture_input_enabled_by_build_config)) {
            gestureContainer.setVisibility(View.GONE);
            gestureLineLabel.setVisibility(View.GONE);
        } else {
            gestureContainer.setVisibility(View.VISIBLE);
            gestureLineLabel.setVisibility(View.VISIBLE);
        }

        // The gesture box is checked only when the build flag and the stored value, which defaults
        // to the flag, are both true. For example, a false flag gives false even if
        // "gesture_input" was stored as true. The label is set directly because setChecked does
        // not call the listener when the state is unchanged.
        boolean gestureChecked = defaultPrefs.getBoolean("gesture_input",
                resources.getBoolean(R.bool.config_gesture_input_enabled_by_build_config)) &&
                resources.getBoolean(R.bool.config_gesture_input_enabled_by_build_config);
        gestureLabel.setText(gestureChecked ? R.string.setting_activity_sst_open_text : R.string.setting_activity_sst_close_text);
        gestureCheckBox.setChecked(gestureChecked);
    }
}
