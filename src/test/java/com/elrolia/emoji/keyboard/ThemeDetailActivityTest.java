/*
 * Follows a theme from the downloader to its detail screen. The test catches the intent started on
 * the application, opens the detail activity with it, checks the preview image and ad banner, and
 * checks that the download button opens the theme's URL. It also checks that a bundle with no
 * theme closes the screen while it is being created.
 */
package com.elrolia.emoji.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.advertisements.adloadhelper.ads.AdBannerView;
import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.theme.ThemeHelper;
import com.elrolia.emoji.keyboard.theme.bean.CustomThemeItem;
import com.elrolia.emoji.keyboard.utils.ThemeDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeDetailActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void downloaderLeadsToTheDetailWhoseButtonOpensTheDownload() {
        // The theme is the first item of the fifth group parsed from the keyboard_theme_confignew
        // config.
        CustomThemeItem neon = ThemeHelper.parseGroupThemes(
                ThemeHelper.readJsonFile("keyboard_theme_confignew")).get(4).getItems().get(0);
        ThemeDownloader.download(app, neon);
        // The downloader starts the detail activity on the application, so the application's
        // shadow records the intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ThemeDetailActivity activity = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();

        assertTrue(((ImageView) activity.findViewById(R.id.preview_image)).getDrawable() != null);
        // The banner must be the container's first child.
        assertTrue(((ViewGroup) activity.findViewById(R.id.adcomtainer)).getChildAt(0) instanceof AdBannerView);
        activity.findViewById(R.id.download).performClick();
        // The download button starts an ACTION_VIEW intent whose data is the theme's URL.
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(neon.getUrl(), download.getDataString());
    }

    @Test
    public void withoutAThemeTheDetailCloses() {
        // The extra holds an empty Bundle, so the activity gets no theme and must finish during
        // create.
        Intent intent = new Intent(app, ThemeDetailActivity.class).putExtra("bundle_data_name", new Bundle());

        assertTrue(Robolectric.buildActivity(ThemeDetailActivity.class, intent).create().get().isFinishing());
    }
}
