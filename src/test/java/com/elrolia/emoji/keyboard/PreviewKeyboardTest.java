/*
 * Checks the two keyboard preview screens. Both must close when the keyboard goes away, on a
 * hidden-keyboard broadcast, on an outside touch, on a tap on their root and on back. The emoji
 * variant must also send a switch-to-emoji broadcast once the keyboard rises, and it keeps a
 * static isShowing flag in step with its life. No keyboard actually runs: keyboard() imitates one
 * by resizing the preview's root and firing the layout listeners the screens watch.
 */
package com.elrolia.emoji.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.advertisements.adloadhelper.ads.AdBannerView;
import com.elrolia.emoji.keybaord.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PreviewKeyboardTest {

    private static <T extends Activity> T start(Class<T> type) {
        // Starts each screen through an intent that carries toggle_action 100; the tap test below
        // builds its screen without any extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("toggle_action", 100);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the keyboard come up (the preview's bottom rises) and go away again, step by step. */
    private static void keyboard(Activity activity, boolean shown) {
        View root = activity.findViewById(R.id.foto_preview_keyboard_rootview);
        View parent = (View) root.getParent();
        // Shortening the root by 300 px imitates the keyboard taking the lower part of the window,
        // and restoring the full parent height imitates it going away. Only the new bounds and the
        // global layout dispatch matter here; nothing is drawn.
        root.layout(0, 0, root.getWidth(), parent.getHeight() - (shown ? 300 : 0));
        root.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    private static boolean switchSent() {
        // Looks at every broadcast the application has sent in this test, not only the last one.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("switch_emojis_action".equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void emojiPreviewSwitchesTheKeyboardToEmojisAndClosesWhenItGoesAway() {
        PreviewKeyboardInTabEmojiActivity activity = start(PreviewKeyboardInTabEmojiActivity.class);
        ViewGroup ad = (ViewGroup) activity.findViewById(R.id.preview_keyboard_ad);
        assertTrue(ad.getChildAt(0) instanceof AdBannerView);
        assertTrue(PreviewKeyboardInTabEmojiActivity.isShowing);

        // The keyboard rising must send the switch broadcast and keep the screen open; only the
        // later fall closes it.
        keyboard(activity, true);
        assertTrue(switchSent());
        assertFalse(activity.isFinishing());

        keyboard(activity, false);
        assertTrue(activity.isFinishing());
        assertFalse(PreviewKeyboardInTabEmojiActivity.isShowing);
    }

    @Test
    public void emojiPreviewIsNoLongerShowingOnceClosedByATap() {
        ActivityController<PreviewKeyboardInTabEmojiActivity> controller =
                Robolectric.buildActivity(PreviewKeyboardInTabEmojiActivity.class).setup();
        controller.get().findViewById(R.id.foto_preview_keyboard_rootview).performClick();
        // Runs the rest of the lifecycle to check that isShowing is cleared by the time the tapped
        // screen is destroyed.
        controller.pause().stop().destroy();
        assertFalse(PreviewKeyboardInTabEmojiActivity.isShowing);
    }

    @Test
    public void previewClosesWhenTheKeyboardGoesAwayWithoutSwitching() {
        PreviewKeyboardActivity activity = start(PreviewKeyboardActivity.class);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.preview_keyboard_ad)).getChildCount());
        keyboard(activity, true);
        assertFalse(activity.isFinishing());
        keyboard(activity, false);
        assertTrue(activity.isFinishing());
        assertFalse(switchSent());
    }

    @Test
    public void bothPreviewsCloseOnKeyboardHiddenOutsideTouchTapAndBack() {
        Class<?>[] types = {PreviewKeyboardInTabEmojiActivity.class, PreviewKeyboardActivity.class};
        for (Class<?> type : types) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> activityType = (Class<? extends Activity>) type;
            // Paths 0 to 3 are: the hidden-keyboard broadcast, an outside touch, a tap on the
            // root, and back. Each path gets a freshly started screen.
            for (int path = 0; path < 4; path++) {
                Activity activity = start(activityType);
                View root = activity.findViewById(R.id.foto_preview_keyboard_rootview);
                if (path == 0) {
                    activity.sendBroadcast(new Intent("com.elrolia.emoji.keybaord.KEYBOARD_HIDDEN"));
                } else if (path == 1) {
                    long now = SystemClock.uptimeMillis();
                    // onTouchEvent must report the outside touch as handled.
                    assertTrue(activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 0, 0, 0)));
                } else if (path == 2) {
                    root.performClick();
                } else {
                    activity.onBackPressed();
                }
                // Runs posted work so that a receiver or a delayed finish has taken effect.
                shadowOf(Looper.getMainLooper()).idle();
                // The plain preview slides out by its height on a tap or back, then closes.
                if (type == PreviewKeyboardActivity.class && path >= 2) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    // After a second of animation, the root must sit a full height down. The check
                    // that the height is above 0 keeps this comparison from passing as 0 = 0.
                    assertEquals(root.getHeight(), root.getTranslationY(), 0.5f);
                    assertTrue(root.getHeight() > 0);
                }
                assertTrue(type.getSimpleName() + " path " + path, activity.isFinishing());
            }
        }
    }
}
