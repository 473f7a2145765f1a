/*
 * Shows a dialog asking the user to enable the keyboard, with a title and body made by putting the
 * app name into two format strings. The activity sets no content view of its own. Closing the
 * dialog by its button, the back key or a touch outside runs the dismiss listener, which finishes
 * the activity. onDestroy dismisses the dialog if it is still open, then shows the enable text as
 * a long toast.
 */
package com.elrolia.emoji.keyboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elrolia.emoji.keybaord.R;

public class SetupStep1Activity extends Activity {
    private Dialog dialog;
    private String appName ;
    private String enableKeyboardText;
    private String setupDialogText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appName = getResources().getString(R.string.application_name);
        View view = LayoutInflater.from(this).inflate(R.layout.foto_wizard_enable_keyboard, null);
        TextView title = (TextView) view.findViewById(R.id.foto_wizard_title);
        TextView dialogText = (TextView) view.findViewById(R.id.setup_wizard_dialog);
        enableKeyboardText = getResources().getString(R.string.enable_keyboard);
        // Each string resource is used as a format pattern with the app name as its only argument.
        enableKeyboardText = String.format(enableKeyboardText, appName);
        setupDialogText = getResources().getString(R.string.setup_wizard_dialog);
        setupDialogText = String.format(setupDialogText, appName);
        title.setText(enableKeyboardText);
        dialogText.setText(setupDialogText);
        dialog = new Dialog(this, R.style.customDialog);
        dialog.setContentView(view);
        // Touches outside the dialog close it, and that dismissal also finishes the activity
        // through the listener below.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        Button enable = (Button) view.findViewById(R.id.foto_wizard_enable_bt);
        enable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing, rather than finishing directly, routes the button through the same
                // dismiss listener as the other ways of closing.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The toast is shown with the activity context while the activity is being destroyed, so
        // the enable instruction stays visible after the screen is gone.
        Toast.makeText(this, enableKeyboardText, Toast.LENGTH_LONG).show();
    }
}
