/*
 * Shows a keyboard preview screen with a banner ad and closes itself in several ways. It finishes
 * when the root view's visible bottom returns to its first measured value after having moved up,
 * when a KEYBOARD_HIDDEN broadcast arrives, on a touch outside the window, or after a slide-down
 * animation started by a tap on the root view or by back. The receiver is registered in onStart
 * and unregistered in onStop, so broadcasts are handled only while the activity is started.
 */
package com.elrolia.emoji.keyboard;

import android.animation.Animator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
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

public class PreviewKeyboardActivity extends Activity {
    public static final String TAG = PreviewKeyboardActivity.class.getSimpleName();

    private View rootView;

    /**
     * Integer.MIN_VALUE means the bottom has not been measured yet; the first layout pass replaces
     * it with the root's visible bottom.
     */
    private int initialBottom = Integer.MIN_VALUE;

    /**
     * Becomes true once the visible bottom is seen above its first value, and never goes back to
     * false.
     */
    private boolean keyboardOpened = false;

    private KeyboardHiddenReceiver hiddenReceiver;

    private RelativeLayout adContainer;

    private AdBannerView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foto_preview_keyboard_layout);

        adContainer = (RelativeLayout) findViewById(R.id.preview_keyboard_ad);
        loadAd();

        hiddenReceiver = new KeyboardHiddenReceiver();
        rootView = findViewById(R.id.foto_preview_keyboard_rootview);

        // Finish once the root view is back to its first bottom after having shrunk.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Example: the first pass stores a bottom of 1920; the keyboard opens and the
                // bottom becomes 1100, setting keyboardOpened; when the bottom is 1920 again the
                // activity finishes. A bottom larger than 1920 changes nothing.
                Rect rect = new Rect();
                rootView.getGlobalVisibleRect(rect);
                if (initialBottom == Integer.MIN_VALUE) {
                    initialBottom = rect.bottom;
                } else if (rect.bottom < initialBottom) {
                    keyboardOpened = true;
                } else if (rect.bottom == initialBottom) {
                    if (keyboardOpened) {
                        finish();
                        // The listener removes itself after finishing so later layout passes don't
                        // call finish again.
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }

            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                animateOut();

            }
        });
    }

    private void loadAd() {
        // Creates the banner on the first call and reloads it on later ones; the listener
        // callbacks do nothing.
        if (adView == null) {
            adView = new AdBannerView(getApplicationContext(), new BaseContainerView(
                    getApplicationContext()), "YOUR_PLACEMENT_ID_PREVIEW", new AdListener() {
                @Override
                public void onAdLoaded(AdEvent adEvent) {

                }

                @Override
                public void onAdError(AdEvent adEvent) {

                }

                @Override
                public void onAdClicked(AdEvent adEvent) {

                }
            });
        } else {
            adView.reload();
        }

        // The banner is detached from any earlier parent before addView, because a view with a
        // parent cannot be added to another.
        adContainer.removeAllViews();
        if (adView.getParent() != null) {
            ((ViewGroup) (adView.getParent())).removeView(adView);
        }
        adContainer.addView(adView);
        // addView has given the banner RelativeLayout params by this point, so the cast holds; the
        // banner is centred in its container.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        adView.setLayoutParams(params);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch reported as outside the window finishes at once without the slide animation;
        // every other event gets the default handling.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdLoadingHelper.getInstance().onActivityClosed(this, "YOUR_PLACEMENT_ID_CLOSE");
        hiddenReceiver = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        // This action string must match the one KeyboardHiddenReceiver checks.
        intentFilter.addAction("com.elrolia.emoji.keybaord.KEYBOARD_HIDDEN");
        registerReceiver(hiddenReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each onStop undoes the registration made by the preceding onStart.
        unregisterReceiver(hiddenReceiver);
    }

    @Override
    public void onBackPressed() {
        // Back animates the screen out instead of finishing at once. If the animation throws, the
        // exception is printed and the activity stays open.
        try {
            animateOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void animateOut() {

        // Slides the root down by its own height. finish runs on both end and cancel, so an
        // interrupted animation still closes the screen.
        rootView.animate().translationY(rootView.getHeight()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                finish();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();
    }

    private class KeyboardHiddenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // TextUtils.equals handles a null action by returning false, so an intent without
                // an action is ignored.
                if (TextUtils.equals(action, "com.elrolia.emoji.keybaord.KEYBOARD_HIDDEN")) {
                    PreviewKeyboardActivity.this.finish();
                }
            }
        }
    }
}
