/*
 * Shows no screen of its own: it launches the store listing for this package, records rating as
 * done, and finishes.
 */
package com.elrolia.emoji.keyboard.ui.rate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.elrolia.emoji.keyboard.utils.RatePrefs;

/** Opens this app's page in the app store for rating, marks rating done, and closes. */
public class RateImeRateActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent store = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
        store.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(store);
        // Rating is marked done as soon as the store page is launched, whether or not a rating is
        // left.
        RatePrefs.setRateDone(true);
        finish();
    }
}
