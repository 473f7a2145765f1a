/*
 * Robolectric tests of the sound tab, PreviewFragment, whose list shows four keyboard sounds.
 * Tapping a row stores the sound id and the on/off flags in the fragment's preferences, updates
 * the static currentSoundId, marks the row and opens the keyboard preview. The @Before method
 * hosts the fragment in a plain FragmentActivity and idles, so the list is bound before any row is
 * looked up.
 */
package com.elrolia.emoji.keyboard.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.PreviewKeyboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SoundTabTest {

    private FragmentActivity activity;
    private PreviewFragment fragment;
    private RecyclerView list;

    @Before
    public void showSoundTab() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new PreviewFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        list = (RecyclerView) fragment.getView().findViewById(R.id.sound_recyclerview);
    }

    /** Taps the row at position; returns the activity the tap started, or null. */
    private Intent tap(int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // Starts are read from the application's shadow, where the fragment's preview start is
        // recorded; returns null if nothing started.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void tappingASoundStoresItMarksItAndRefreshesTheKeyboard() {
        assertEquals(4, list.getAdapter().getItemCount());
        View click = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Click", ((TextView) click.findViewById(R.id.res_theme_name)).getText().toString());

        Intent started = tap(1);

        SharedPreferences prefs = fragment.getPreferences();
        // Picking sound 1 stores its id as a string, turns sound on, enables the custom sound and
        // flags that the sound changed; currentSoundId is updated to match.
        assertEquals("1", prefs.getString("pref_sound_id", null));
        assertTrue(prefs.getBoolean("sound_on", false));
        assertTrue(prefs.getBoolean("pref_custom_sound_enabled", false));
        assertTrue(prefs.getBoolean("pref_sound_changed", false));
        assertEquals(1, PreviewFragment.currentSoundId);
        // The marker icon shows on the chosen row and is hidden on the other rows.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.iv_foto_resource_item_type_ad).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.iv_foto_resource_item_type_ad).getVisibility());
        assertEquals(PreviewKeyboardActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void idHundredTurnsSoundOffAndRepickingTheStoredSoundOnlyRefreshes() {
        // Row 3 has id 100, which turns sound off and disables the custom sound instead of
        // enabling it.
        tap(3);
        SharedPreferences prefs = fragment.getPreferences();
        assertEquals("100", prefs.getString("pref_sound_id", null));
        assertFalse(prefs.getBoolean("sound_on", true));
        assertFalse(prefs.getBoolean("pref_custom_sound_enabled", false));

        // The stored sound again: not a change, and the keyboard preview still opens once.
        assertEquals(PreviewKeyboardActivity.class.getName(), tap(3).getComponent().getClassName());
        // Tapping the stored sound again clears pref_sound_changed, yet the preview is still
        // started.
        assertFalse(prefs.getBoolean("pref_sound_changed", true));
    }
}
