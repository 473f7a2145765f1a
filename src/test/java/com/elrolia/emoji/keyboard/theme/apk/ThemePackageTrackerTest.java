/*
 * Checks that uninstalling the package behind the active theme resets the theme. The test sets an
 * active util and a stored theme package and id, then broadcasts package-removed intents. It reads
 * back the manager, the prefs and every broadcast the app sent. A removal for some other package
 * must leave the stored theme id untouched.
 */
package com.elrolia.emoji.keyboard.theme.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.elrolia.emoji.keyboard.utils.RatePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemePackageTrackerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The intent data is a package: URI, as the system sends. Idling the main looper delivers the
     * broadcast to the app's receivers before the caller asserts.
     */
    private void send(String action, String packageName) {
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void removingTheActiveThemePackageDropsTheTheme() {
        ActiveThemeManager.getInstance().setActiveUtil(new APKRescourceUtil(app));
        RatePrefs.setThemePackageName("com.emojis.theme.neon");
        RatePrefs.setThemeId("7");

        send(Intent.ACTION_PACKAGE_REMOVED, "com.emojis.theme.other");
        assertEquals("7", RatePrefs.getThemeId());
        // Only this removal matches the stored package, so only now should the util drop and the
        // id fall back to "0".
        send(Intent.ACTION_PACKAGE_REMOVED, "com.emojis.theme.neon");

        assertNull(ActiveThemeManager.getInstance().getActiveUtil());
        assertEquals("0", RatePrefs.getThemeId());
        boolean updated = false;
        // The list holds every intent sent through the application, including the two removals
        // above. Any entry with the theme update action counts, and its position is not checked.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            updated |= "com.elrolia.emoji.keybaord.update.theme.action".equals(sent.getAction());
        }
        assertTrue(updated);
    }
}
