/*
 * Shows a keyboard preview screen with a centred banner ad, and closes itself once the soft
 * keyboard has come up and gone away again. A global-layout listener on the root view stores the
 * first visible bottom edge. It treats any later, smaller bottom as the keyboard being up, which
 * sends the toggle broadcast and sets keyboardWasShown. It finishes when the bottom returns to the
 * stored value after that. The screen also closes on a tap on the root, a touch outside the
 * window, the back key, or a KEYBOARD_HIDDEN broadcast, whose receiver is registered in onStart
 * and unregistered in onStop.
 */
package com.elrolia.emoji.keyboard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.advertisements.adloadhelper.AdLoadingHelper;
import com.advertisements.adloadhelper.ads.AdBannerView;
import com.advertisements.adloadhelper.ads.AdListener;
import com.advertisements.adloadhelper.ads.BaseContainerView;
import com.advertisements.adloadhelper.ads.model.AdEvent;
import com.elrolia.emoji.keybaord.R;

/**
 * 预览按键盘在分页Activity
 */
public class PreviewKeyboardInTabEmojiActivity extends Activity {
    public static final String TAG = PreviewKeyboardInTabEmojiActivity.class.getSimpleName();
    /**
     * Set true in onStart and cleared in onStop, so it is false once the screen is gone, however
     * it was closed.
     */
    public static boolean isShowing = false;
    private View rootView;
    /**
     * Integer.MIN_VALUE means no layout has been measured yet. The first onGlobalLayout replaces
     * it with the root's visible bottom, and every later layout is compared to that value.
     */
    private int initialBottom = Integer.MIN_VALUE;
    /**
     * Set once a shrink has been seen, so that a later layout at the first bottom counts as the
     * keyboard closing rather than as an unchanged first layout.
     */
    private boolean keyboardWasShown = false;

    private KeyboardHiddenReceiver hiddenReceiver;

    private RelativeLayout rootAdContainer;
    private RelativeLayout adContainer;

    private AdBannerView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.foto_preview_keyboard_layout);

        adContainer = (RelativeLayout) findViewById(R.id.preview_keyboard_ad);

        setupAd();

        // Only created here; registering it waits for onStart, so each unregister in onStop pairs
        // with the registration made in the matching onStart.
        hiddenReceiver = new KeyboardHiddenReceiver();
        rootView = findViewById(R.id.foto_preview_keyboard_rootview);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getGlobalVisibleRect(rect);

                // Example: the first layout gives bottom 1920, the keyboard pushes it to 1100 and
                // the second branch runs, then a return to 1920 takes the third branch. Every
                // layout pass with a bottom below 1920 calls handleToggleAction again.
                if (initialBottom == Integer.MIN_VALUE) {
                    initialBottom = rect.bottom;
                } else if (rect.bottom < initialBottom) {
                    handleToggleAction();
                    keyboardWasShown = true;
                } else if (rect.bottom == initialBottom && keyboardWasShown) {
                    isShowing = false;
                    finish();
                    // The listener removes itself so that layouts during finishing do not run this
                    // logic again.
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * One banner view is kept across calls: the first call builds it with the application context
     * and empty callbacks, and later calls reload it. It is detached from any previous parent
     * before addView, because a View can have only one parent and addView throws otherwise.
     */
    private void setupAd() {
        if (adView == null) {
            adView = new AdBannerView(getApplicationContext(), new BaseContainerView(getApplicationContext()), "YOUR_FB_BANNER_PLACEMENT_ID", new AdListener() {
                @Override
                public void onAdLoaded(AdEvent event) {

                }

                @Override
                public void onAdClicked(AdEvent event) {

                }

                @Override
                public void onAdError(AdEvent event) {

                }
            });
        } else {
            adView.reload();
        }
        adContainer.removeAllViews();
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adContainer.addView(adView);
        // The params are read after addView, so a view without its own params has received
        // RelativeLayout params from the container, which the cast needs.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        adView.setLayoutParams(layoutParams);
    }

    /**
     * Reads the int extra "toggle_action" with default 0. Only the value 100 sends the
     * "switch_emojis_action" broadcast; any other value, or a missing extra, does nothing.
     */
    private void handleToggleAction() {
        Intent intent = getIntent();
        if (intent != null) {
            int toggleAction = intent.getIntExtra("toggle_action", 0);
            switch (toggleAction) {
                case 100:
                    Intent i = new Intent("switch_emojis_action");
                    sendBroadcast(i);
                    break;

            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch reported outside the window closes the screen and is marked as handled. All
        // other touches go to the default handling.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            finish();
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdLoadingHelper.getInstance().onActivityDestroyed(this, "YOUR_FB_NATIVE_PLACEMENT_ID");
        if (rootAdContainer != null) {
            rootAdContainer.removeAllViews();
        }
        hiddenReceiver = null;
    }

    @Override
    protected void onStart() {
        // isShowing is set before super.onStart, so it is already true while the receiver is being
        // registered.
        isShowing = true;
        super.onStart();
        // Finish this screen when the keyboard reports that it was hidden
        IntentFilter keyboardHiddenfilter = new IntentFilter();
        keyboardHiddenfilter.addAction("com.elrolia.emoji.keybaord.KEYBOARD_HIDDEN");
        registerReceiver(hiddenReceiver, keyboardHiddenfilter);

    }

    @Override
    protected void onStop() {
        super.onStop();
        isShowing = false;
        // Pairs with registerReceiver in onStart. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(hiddenReceiver);
    }

    private class KeyboardHiddenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // TextUtils.equals accepts a null action, so an intent without an action is simply
            // ignored.
            if (intent != null && TextUtils.equals(intent.getAction(), "com.elrolia.emoji.keybaord.KEYBOARD_HIDDEN")) {
                isShowing = false;
                finish();
            }
        }
    }
    @Override
    public void onBackPressed() {
        try {
            // Finishes directly instead of calling super.onBackPressed. Any exception is only
            // printed.
            Log.i(TAG, "onBackPressed");
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
