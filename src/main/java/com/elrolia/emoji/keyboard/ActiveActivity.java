/*
 * Sends each launch to exactly one screen. It reads one boolean extra from the starting intent,
 * starts the matching activity and finishes itself.
 */
package com.elrolia.emoji.keyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elrolia.emoji.keyboard.utils.ExtraKeys;

/**
 * The launcher and guide page: opens the settings screen when asked with ExtraKeys.OPEN_SETTING,
 * else the home screen, and closes.
 */
public class ActiveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(ExtraKeys.OPEN_SETTING, false)) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else {
            startActivity(new Intent(this, MainShowActivity.class));
        }
        // Finishing here keeps this screen off the back stack, so pressing Back from the opened
        // screen does not land on an empty page.
        finish();
    }
}
