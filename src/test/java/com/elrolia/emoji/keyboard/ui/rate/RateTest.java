/*
 * Drives the rating screens as Robolectric activities and checks what each button leaves behind: a
 * toast, the next activity started, whether the screen finishes, and the rate_counter and
 * rate_done values in the com.elrolia.emoji.keyboard.pref preferences. On the first screen a
 * 5-star rating goes to RateImeRateActivity and a 4-star one to RateImeFeedbackActivity. Later and
 * close store a counter of -1, while no thanks, the feedback OK and the store page set rate_done.
 */
package com.elrolia.emoji.keyboard.ui.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elrolia.emoji.keybaord.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RateTest {

    /**
     * Star view ids in row order, so STARS[n - 1] is star n for touchStar and the background
     * checks.
     */
    private static final int[] STARS = {R.id.rate_dialog_star_1, R.id.rate_dialog_star_2,
            R.id.rate_dialog_star_3, R.id.rate_dialog_star_4, R.id.rate_dialog_star_5};

    /**
     * Opened by name so the assertions read the same file the rating screens write.
     */
    private static SharedPreferences ratePrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(
                "com.elrolia.emoji.keyboard.pref", Context.MODE_PRIVATE);
    }

    /** Touches the star row just right of the given star's left edge. */
    private static void touchStar(Activity activity, int star) {
        View row = activity.findViewById(R.id.rate_dialog_star_layout);
        // getX is measured in the star's parent, so x falls on star n in the row's coordinates
        // only while the stars are the row's direct children.
        float x = activity.findViewById(STARS[star - 1]).getX() + 1;
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent, with no up, so the assertions rely on the row changing the
        // rating on touch-down alone.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
    }

    private static String next(Activity activity) {
        // Takes the next intent off the shadow's queue, so each call returns a later start; it
        // throws a NullPointerException when nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void starsSetTheRatingWhichPicksFeedbackOrTheStore() {
        RateImeFirstActivity activity = Robolectric.buildActivity(RateImeFirstActivity.class).setup().get();
        // Pressing rate before any star is touched only shows a toast and keeps the dialog open.
        activity.findViewById(R.id.rate_dialog_rate).performClick();
        assertEquals("Touch the stars to rate first", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        String[] titles = {"Hate it", "Dislike it", "It is OK", "Like it", "Love it!"};
        // For star 3, for example, the title must read "It is OK" and star 3 must get the on
        // drawable.
        for (int star = 1; star <= 5; star++) {
            touchStar(activity, star);
            assertEquals(titles[star - 1],
                    ((TextView) activity.findViewById(R.id.rate_dialog_title2)).getText().toString());
            assertEquals(R.drawable.rate_dialog_star_on, shadowOf(
                    activity.findViewById(STARS[star - 1]).getBackground()).getCreatedFromResId());
        }
        // The loop leaves the rating at 5, which opens the store page and finishes the dialog.
        activity.findViewById(R.id.rate_dialog_rate).performClick();
        assertEquals(RateImeRateActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(RateImeFirstActivity.class).setup().get();
        touchStar(activity, 4);
        activity.findViewById(R.id.rate_dialog_rate).performClick();
        assertEquals(RateImeFeedbackActivity.class.getName(), next(activity));
    }

    @Test
    public void noThanksAndSendMarkRatingDoneLaterAndCloseResetTheCounter() {
        RateImeFirstActivity first = Robolectric.buildActivity(RateImeFirstActivity.class).setup().get();
        first.findViewById(R.id.rate_dialog_later).performClick();
        // getInt falls back to 0, so -1 can only come from the later button's write.
        assertEquals(-1, ratePrefs().getInt("rate_counter", 0));
        first = Robolectric.buildActivity(RateImeFirstActivity.class).setup().get();
        first.findViewById(R.id.rate_dialog_no_thanks).performClick();
        assertTrue(ratePrefs().getBoolean("rate_done", false) && first.isFinishing());

        // Clears the rate_done set by no thanks so the flag checked below can only come from the
        // feedback OK.
        ratePrefs().edit().clear().commit();
        RateImeFeedbackActivity feedback = Robolectric.buildActivity(RateImeFeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.rate_dialog_close).performClick();
        assertEquals(-1, ratePrefs().getInt("rate_counter", 0));
        feedback = Robolectric.buildActivity(RateImeFeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.rate_dialog_ok).performClick();
        assertTrue(ratePrefs().getBoolean("rate_done", false) && feedback.isFinishing());
    }

    @Test
    public void secondVariantGoesToTheStoreOrLater() {
        RateImeSecondActivity second = Robolectric.buildActivity(RateImeSecondActivity.class).setup().get();
        second.findViewById(R.id.rate_dialog_later).performClick();
        assertEquals(-1, ratePrefs().getInt("rate_counter", 0));
        second = Robolectric.buildActivity(RateImeSecondActivity.class).setup().get();
        second.findViewById(R.id.rate_dialog_rate).performClick();
        assertEquals(RateImeRateActivity.class.getName(), next(second));
    }

    @Test
    public void ratePageOpensThisAppInTheStoreAndMarksRatingDone() {
        // Only create() runs, so the store intent and rate_done come from creating the page, and
        // it finishes without ever being shown.
        RateImeRateActivity activity = Robolectric.buildActivity(RateImeRateActivity.class).create().get();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.elrolia.emoji.keybaord",
                store.getDataString());
        assertTrue(ratePrefs().getBoolean("rate_done", false) && activity.isFinishing());
    }
}
