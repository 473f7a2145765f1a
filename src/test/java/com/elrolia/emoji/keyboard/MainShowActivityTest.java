/*
 * Starts MainShowActivity under Robolectric and checks its toolbar, tabs, activation banner,
 * drawer and back handling. setKeyboard fakes the system's enabled list and default input method,
 * and PickerShadow counts picker requests. Together they let a test move the keyboard between
 * three states: not enabled, enabled only, and enabled and selected. The test then watches how the
 * home screen responds on each window focus gain.
 */
package com.elrolia.emoji.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.ui.KeyboardPipInfoWindowActivity;
import com.elrolia.emoji.keyboard.ui.LanguageSettingActivity;
import com.elrolia.emoji.keyboard.ui.rate.RateImeFirstActivity;
import com.elrolia.emoji.keyboard.ui.rate.RateImeSecondActivity;
import com.elrolia.emoji.keyboard.utils.ActivationState;
import com.elrolia.emoji.keyboard.utils.RatePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PickerShadow.class)
public class MainShowActivityTest {

    /** Makes this keyboard enabled in the system, and the current one if selected. */
    static void setKeyboard(boolean enabled, boolean selected) {
        Context app = RuntimeEnvironment.getApplication();
        // DEFAULT_INPUT_METHOD must hold the id built from this package and the LatinIME class for
        // the app to count as selected. Any other id, such as the one written below, means another
        // keyboard is current.
        InputMethodInfo info = new InputMethodInfo(app.getPackageName(),
                "com.android.inputmethod.latin.LatinIME", "Emoji Keyboard", null);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // An empty enabled list means this keyboard is not enabled at all.
        shadowOf(imm).setEnabledInputMethodInfoList(enabled
                ? Collections.singletonList(info) : Collections.<InputMethodInfo>emptyList());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                selected ? info.getId() : "other/.Ime");
    }

    @Test
    public void homeShowsToolbarFiveTabsInOrderAndTheBannerThatStartsActivation() {
        MainShowActivity activity = Robolectric.buildActivity(MainShowActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The toolbar serves as the support action bar, so both report the same title.
        assertEquals(toolbar.getTitle(), activity.getSupportActionBar().getTitle());
        assertNotNull(toolbar.getNavigationIcon());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        String[] titles = {"Theme", "My photo theme", "Emoji", "Sound", "Font"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        // A fresh test system has this keyboard neither enabled nor selected, so the banner starts
        // visible, and tapping it starts KeyboardPipInfoWindowActivity.
        View banner = activity.findViewById(R.id.active_ime);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        assertEquals(KeyboardPipInfoWindowActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerHidesOnlyWhenEnabledAndSelectedAndPromptsThePickerOnceAfterSettings() {
        MainShowActivity activity = Robolectric.buildActivity(MainShowActivity.class).setup().get();
        View banner = activity.findViewById(R.id.active_ime);
        // The counter is static and outlives each test, so it is zeroed before counting.
        PickerShadow.shown = 0;
        setKeyboard(true, false);
        // A pending switch makes a focus gain ask for the picker. Focus is gained twice to prove
        // the picker is asked for only once and the flag is cleared.
        ActivationState.pendingImeSwitch = true;
        activity.onWindowFocusChanged(true);
        activity.onWindowFocusChanged(true);
        // Runs the looper 200 ms ahead, so a delayed picker request has fired before it is
        // counted.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, PickerShadow.shown);
        assertFalse(ActivationState.pendingImeSwitch);
        // Only enabled and selected together hide the banner, and the focus gain also copies both
        // states into ActivationState.
        setKeyboard(true, true);
        activity.onWindowFocusChanged(true);
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(ActivationState.imeEnabled && ActivationState.imeSelected);
        // Disabling again brings the banner back, so the state is read on every focus gain, not
        // only the first.
        setKeyboard(false, false);
        activity.onWindowFocusChanged(true);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    /**
     * Taps a drawer row and returns the class of the activity it started. getNextStartedActivity
     * consumes that intent, so each call sees only its own tap.
     */
    private static String clickDrawer(MainShowActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.left_drawer);
        list.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void drawerOpensItsScreensTheRateVariantIsRememberedAndBackClosesItFirst() {
        MainShowActivity activity = Robolectric.buildActivity(MainShowActivity.class).setup().get();
        assertEquals(SettingsActivity.class.getName(), clickDrawer(activity, 0));
        assertEquals(LanguageSettingActivity.class.getName(), clickDrawer(activity, 1));
        assertEquals(KeyboardHeightActivity.class.getName(), clickDrawer(activity, 2));
        // Robolectric gives each test fresh preferences, so no variant is chosen yet. The first
        // rate tap picks one of the two screens and stores the choice, and the five taps after it
        // must open the same screen.
        assertFalse(RatePrefs.isRateVariantChosen());
        String rate = clickDrawer(activity, 3);
        assertTrue(RatePrefs.isRateVariantChosen());
        assertEquals(RatePrefs.isFirstRateVariant() ? RateImeFirstActivity.class.getName()
                : RateImeSecondActivity.class.getName(), rate);
        for (int i = 0; i < 5; i++) {
            assertEquals(rate, clickDrawer(activity, 3));
        }

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open before back is pressed.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // 40 steps of 50 ms give the closing slide two seconds of looper time. The first back must
        // close the drawer and leave the activity running.
        for (int i = 0; i < 40; i++) {
            // Frames of the closing slide: the drawer moves on as it is drawn.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Newer systems keep a launcher's root screen on back instead of ending it: back works again.
        activity.onBackPressed();
    }
}
