/*
 * Shows a feedback dialog, opened from the rating dialog when fewer than five stars are chosen.
 * Close sets the rating counter to -1 through RatePrefs and finishes. OK marks rating as done and
 * finishes. Touches outside the window and Back do not close it, so only these two buttons end the
 * dialog.
 */
package com.elrolia.emoji.keyboard.ui.rate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.utils.RatePrefs;

public class RateImeFeedbackActivity extends Activity {

    private CheckBox option1CheckBox;
    private CheckBox option2CheckBox;
    private CheckBox option3CheckBox;
    private EditText feedbackText;
    private TextView okButton;
    private TextView closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Touches outside the dialog window do not finish the activity.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.rate_dialog_feedback);

        option1CheckBox = (CheckBox) findViewById(R.id.rate_dialog_feedback_checkbox1);
        option2CheckBox = (CheckBox) findViewById(R.id.rate_dialog_feedback_checkbox2);
        option3CheckBox = (CheckBox) findViewById(R.id.rate_dialog_feedback_checkbox3);
        feedbackText = (EditText) findViewById(R.id.rate_dialog_feedback_edittext);
        closeButton = (TextView) findViewById(R.id.rate_dialog_close);
        okButton = (TextView) findViewById(R.id.rate_dialog_ok);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close stores -1 as the rate counter, the same value that "later" stores in the
                // rating dialog.
                RatePrefs.setRateCounter(-1);
                finish();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean optionChecked1 = option1CheckBox.isChecked();
                boolean optionChecked2 = option2CheckBox.isChecked();
                boolean optionChecked3 = option3CheckBox.isChecked();
                String feedback = feedbackText.getText().toString();

                // OK marks rating as finished through RatePrefs, the same flag that "no thanks"
                // sets.
                RatePrefs.setRateDone(true);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is ignored so the dialog has to be answered
    }
}
