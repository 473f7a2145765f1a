/*
 * A dialog-style screen with two buttons. Rate starts the store-launching screen and closes. Later
 * stores a counter of -1 and closes. Taps outside the dialog and the back key are both ignored, so
 * only a button dismisses it.
 */
package com.elrolia.emoji.keyboard.ui.rate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.utils.RatePrefs;

/**
 * Second rating dialog, the other variant: asks straight for a store rating. Rate opens
 * RateImeRateActivity; later writes the same counter value as the first dialog's later button.
 */
public class RateImeSecondActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.rate_dialog_2);

        findViewById(R.id.rate_dialog_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RateImeSecondActivity.this, RateImeRateActivity.class));
                // This screen finishes after starting the rate screen, which also finishes at
                // once, so neither stays on the stack.
                finish();
            }
        });
        findViewById(R.id.rate_dialog_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing this way never starts RateImeRateActivity, so rating is not marked done.
                RatePrefs.setRateCounter(-1);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is ignored so the dialog has to be answered, as in the first variant
    }
}
