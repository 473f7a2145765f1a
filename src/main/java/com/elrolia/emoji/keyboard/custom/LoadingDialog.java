/*
 * A progress dialog that shows a frame animation and a message, both taken from resource ids
 * passed to the constructor, in its own layout. onCreate binds the views and starts the animation.
 * Any error there, including running out of memory, dismisses the dialog instead of letting the
 * error escape.
 */
package com.elrolia.emoji.keyboard.custom;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrolia.emoji.keybaord.R;

public class LoadingDialog extends ProgressDialog {

    private Context context;
    private int messageResId, backgroundResId;
    private TextView loadingText;
    private ImageView loadingImage;
    private int state = 0;
    private AnimationDrawable animation;

    public LoadingDialog(Context context, int messageResId, int backgroundResId) {
        super(context);
        this.context = context;
        this.messageResId = messageResId;
        this.backgroundResId = backgroundResId;
        // Taps outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            bindViews();
            showLoading();
        } catch (OutOfMemoryError e) {
            try {
                if (isShowing()) {
                    dismiss();
                }
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            }
        } catch (Exception e){
            try {
                if(isShowing()) {
                    dismiss();
                }
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            }
        }
    }

    private void showLoading() {
        loadingImage.setBackgroundResource(backgroundResId);
        // The cast requires backgroundResId to be an animation-list drawable; otherwise onCreate
        // catches the ClassCastException and dismisses the dialog.
        animation = (AnimationDrawable) loadingImage.getBackground();
        // Posted to the view's queue so the animation starts after the current setup finishes.
        loadingImage.post(new Runnable() {
            public void run() {
                animation.start();
            }
        });
        loadingText.setText(messageResId);

    }

    private void bindViews() {
        // The content view must be set before findViewById can find the two views.
        setContentView(R.layout.progress_dialog);
        loadingText = (TextView) findViewById(R.id.loadingTv);
        loadingImage = (ImageView) findViewById(R.id.loadingIv);
    }

}
