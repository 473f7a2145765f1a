/*
 * Activity that shows a dialog with two keyboard activation steps: enabling the keyboard and
 * switching to it. Each time window focus changes, the buttons are restyled from the
 * ActivationState flags and the dialog is shown unless the activity is finishing. Either button
 * hands its work to ActivationHelper and finishes the activity. Dismissing the dialog in any way
 * also finishes it.
 */
package com.elrolia.emoji.keyboard.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.utils.ActivationHelper;
import com.elrolia.emoji.keyboard.utils.ActivationState;

public class KeyboardPipInfoWindowActivity extends Activity implements View.OnClickListener {
    private Button firstStepButton;
    private Button secondStepButton;
    private Dialog dialog;
    /**
     * Passed to ActivationHelper with each step.
     */
    private SharedPreferences preferences;
    private InputMethodManager inputMethodManager;
    private static final String TAG = KeyboardPipInfoWindowActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences("com.elrolia.emoji.keyboard.pref", MODE_PRIVATE);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Inflated without a parent because it becomes the dialog's content view, not part of the
        // activity's own window.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.active_prompt_layout, null);
        firstStepButton = (Button) dialogView.findViewById(R.id.btn_active_first_setp);
        secondStepButton = (Button) dialogView.findViewById(R.id.btn_active_second_setp);
        String appName = getResources().getString(R.string.application_name);
        // The application name is substituted into each step's label with String.format.
        String enableKeyboardString = String.format(getResources().getString(R.string.enable_keyboard), appName);
        String switchKeyboardString = String.format(getResources().getString(R.string.switch_to_Keyboard), appName);

        firstStepButton.setText(enableKeyboardString);
        secondStepButton.setText(switchKeyboardString);
        firstStepButton.setOnClickListener(this);
        secondStepButton.setOnClickListener(this);
        dialog = new Dialog(this, R.style.customDialog);
        dialog.setContentView(dialogView);
        // A tap outside the dialog dismisses it, which then finishes the activity through the
        // dismiss listener below.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
    }

    /**
     * A completed step is drawn grey with grey text and cannot be clicked; a pending step is drawn
     * green with white text and can be clicked.
     */
    private void refreshButtons(boolean firstStepCompleted, boolean secondStepCompleted) {
        Log.e(TAG, "refreshUI: " + firstStepCompleted + "    " + secondStepCompleted);

         {
            if (firstStepCompleted) {
                firstStepButton.setClickable( !firstStepCompleted );
                firstStepButton.setBackgroundResource(R.drawable.foto_activity_main_btn_gray);
                firstStepButton.setTextColor(getResources().getColor(R.color.mainactivity_text_gray_color));
            } else {
            	firstStepButton.setClickable( !firstStepCompleted );
                firstStepButton.setBackgroundResource(R.drawable.foto_activity_main_btn_green);
                firstStepButton.setTextColor(getResources().getColor(android.R.color.white));
            }

            if (secondStepCompleted) {
                secondStepButton.setClickable( !secondStepCompleted );
                secondStepButton.setBackgroundResource(R.drawable.foto_activity_main_btn_gray);
                secondStepButton.setTextColor(getResources().getColor(R.color.mainactivity_text_gray_color));
            } else {
            	secondStepButton.setClickable( !secondStepCompleted );
                secondStepButton.setBackgroundResource(R.drawable.foto_activity_main_btn_green);
                secondStepButton.setTextColor(getResources().getColor(android.R.color.white));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_active_first_setp:
                // Calling finish() only schedules the close, so the flag set just after it is
                // still recorded.
                ActivationHelper.enableKeyboard(KeyboardPipInfoWindowActivity.this, preferences);
                finish();
                ActivationState.pendingImeSwitch = true;
                break;
            case R.id.btn_active_second_setp:
                ActivationHelper.switchKeyboard(KeyboardPipInfoWindowActivity.this, preferences, inputMethodManager);
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Runs both when focus is gained and when it is lost, so the buttons are rebuilt from the
     * flags each time the user comes back, for example from the system settings.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        refreshButtons(ActivationState.imeEnabled, ActivationState.imeSelected);
        // Skips showing the dialog after a button click has already called finish().
        if (!isFinishing()) {
            dialog.show();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing when the activity goes away; any exception from
        // dismiss is ignored.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() starts finishing the activity before the dialog is dismissed.
        super.onBackPressed();
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
    }
}
