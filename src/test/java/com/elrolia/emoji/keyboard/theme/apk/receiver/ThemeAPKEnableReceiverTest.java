/*
 * Tests how a theme package enable request is handled. ThemeStateResolver turns the input method
 * manager's enabled list and the secure default-IME setting into a state number.
 * ThemeAPKEnableReceiver uses that state to apply the package theme and start either the setup
 * screen or the home screen. keyboard() fakes both system inputs, receive() delivers a request
 * with fixed name and type extras, and started() pops the next started activity.
 */
package com.elrolia.emoji.keyboard.theme.apk.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.android.inputmethod.latin.LatinIME;
import com.elrolia.emoji.keyboard.ActiveActivity;
import com.elrolia.emoji.keyboard.MainShowActivity;
import com.elrolia.emoji.keyboard.theme.apk.ActiveThemeManager;
import com.elrolia.emoji.keyboard.theme.apk.ThemeStateResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ThemeAPKEnableReceiverTest {

    private static final String NEON = "com.emojis.theme.neon";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The app's LatinIME is either the only enabled IME or none is enabled. The default IME
     * setting holds its id when selected, or an unrelated id otherwise. The resulting states are 0
     * for neither, 1 for enabled only and 3 for enabled and selected.
     */
    private void keyboard(boolean enabled, boolean selected) {
        InputMethodInfo info = new InputMethodInfo(app.getPackageName(), LatinIME.class.getName(), "Emoji", null);
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(
                enabled ? Collections.singletonList(info) : Collections.<InputMethodInfo>emptyList());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                selected ? info.getId() : "other.ime/.Ime");
    }

    private void receive(String packageName) {
        // onReceive is called directly, so no intent filter is involved; only the package name
        // extra changes between calls.
        new ThemeAPKEnableReceiver().onReceive(app, new Intent().putExtra("themeName", "Neon")
                .putExtra("themeType", "1").putExtra("themePackageName", packageName));
    }

    private String started() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Null means nothing was started, which the unknown-package case relies on.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void stateIsNotEnabledEnabledOrEnabledAndSelected() {
        keyboard(false, false);
        assertEquals(0, ThemeStateResolver.resolveState());
        keyboard(true, false);
        assertEquals(1, ThemeStateResolver.resolveState());
        keyboard(true, true);
        assertEquals(3, ThemeStateResolver.resolveState());
    }

    @Test
    public void packageThemeIsAppliedAndTheUserSentToTheGuideOrTheHomeScreen() {
        PackageInfo neon = new PackageInfo();
        neon.packageName = NEON;
        // Installing the package makes it known to the package manager. The unknown package used
        // last is never installed.
        shadowOf(app.getPackageManager()).installPackage(neon);

        // Enabled but not selected: the setup screen opens and the theme is still applied, with
        // the update action as the first broadcast sent.
        keyboard(true, false);
        receive(NEON);
        assertEquals(ActiveActivity.class.getName(), started());
        assertEquals(NEON, ActiveThemeManager.getInstance().getActiveUtil().getPackageName());
        assertEquals("com.elrolia.emoji.keybaord.update.theme.action",
                shadowOf(app).getBroadcastIntents().get(0).getAction());

        // Clearing the util between cases makes each later getActiveUtil check see only the work
        // of the receive that follows.
        ActiveThemeManager.getInstance().clearActiveUtil();
        keyboard(true, true);
        receive(NEON);
        // The toast is the themeName extra followed by " Enable".
        assertEquals("Neon Enable", ShadowToast.getTextOfLatestToast());
        assertEquals(MainShowActivity.class.getName(), started());
        assertEquals(NEON, ActiveThemeManager.getInstance().getActiveUtil().getPackageName());

        ActiveThemeManager.getInstance().clearActiveUtil();
        // An uninstalled package starts no activity and sets no util.
        receive("org.other.theme");
        assertNull(started());
        assertNull(ActiveThemeManager.getInstance().getActiveUtil());
    }
}
