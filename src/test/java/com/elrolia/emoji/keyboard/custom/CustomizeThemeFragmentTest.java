/*
 * Robolectric tests of the customize tab fragment. Its RecyclerView lists a Customize tile first,
 * then every theme ThemeManager has stored: the four built-in ones plus any custom ones. Clicking
 * the tile starts CustomThemeActivity. Clicking a stored theme applies it through preferences, a
 * redraw and a broadcast, marks it as in use and opens the keyboard preview. setUserVisibleHint is
 * how a pager tells the fragment it is shown again; the fragment reloads its list then, even when
 * the call comes before it is attached.
 */
package com.elrolia.emoji.keyboard.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.PreviewKeyboardActivity;
import com.elrolia.emoji.keyboard.theme.ThemeManager;
import com.elrolia.emoji.keyboard.theme.bean.CustomThemeItem;
import com.elrolia.emoji.keyboard.ui.KeyboardUiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomizeThemeFragmentTest {

    @Test
    public void tabShowsTileThenStoredThemesOpensTheScreenAndAppliesAStoredTheme() throws Exception {
        // A small PNG in the files dir serves as the stored theme's preview and menu image. It is
        // inserted into ThemeManager before the fragment exists, so the first load already sees
        // it.
        File preview = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p.png");
        FileOutputStream out = new FileOutputStream(preview);
        Bitmap.createBitmap(32, 23, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The arguments are preview path, menu image path, name, type, theme id and parent id.
        CustomThemeItem mine = new CustomThemeItem(preview.getPath(), preview.getPath(), "Mine", 2, 10000, 1);
        mine.setBackgroundPath("/data/bg.png");
        ThemeManager.getInstance().insertCustomTheme(mine);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CustomizeThemeFragment fragment = new CustomizeThemeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Idling lets the fragment finish loading and binding its list.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recyclerview_customize);

        // the customize tile, then the stored themes: the four built-in ones and the photo theme
        assertEquals(6, list.getAdapter().getItemCount());
        View tile = list.findViewHolderForAdapterPosition(0).itemView;
        // Row 5 may not be laid out yet, so the list is scrolled and the looper idled before its
        // view holder is looked up.
        list.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idle();
        View stored = list.findViewHolderForAdapterPosition(5).itemView;
        assertEquals("Customize", ((TextView) tile.findViewById(R.id.res_theme_name)).getText().toString());
        assertEquals("Mine", ((TextView) stored.findViewById(R.id.res_theme_name)).getText().toString());
        // The in-use mark stays hidden until this theme is applied.
        assertEquals(View.GONE, stored.findViewById(R.id.res_theme_is_using_ic).getVisibility());

        tile.performClick();
        // getNextStartedActivity returns starts in order, so this start is the tile's and the
        // preview start is read later.
        assertEquals(CustomThemeActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        final int[] redraws = {0};
        // Counts only the redraws caused by the click; the action is cleared right after so later
        // tests are not affected.
        KeyboardUiManager.getInstance().setRedrawAction(() -> redraws[0]++);
        stored.performClick();
        KeyboardUiManager.getInstance().setRedrawAction(null);
        // Applying a stored theme redraws exactly once, saves its id and background path, shows
        // the in-use mark and broadcasts the theme update.
        assertEquals(1, redraws[0]);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host);
        assertEquals("10000", prefs.getString("pref_keyboard_layout_20110916", null));
        assertEquals("/data/bg.png", prefs.getString("diy_background_path", null));
        assertEquals(View.VISIBLE, stored.findViewById(R.id.res_theme_is_using_ic).getVisibility());
        assertEquals("com.elrolia.emoji.keybaord.update.theme.action",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        // The apply click also opens the keyboard preview, which is queued after the activity
        // started by the tile.
        assertEquals(PreviewKeyboardActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // shown again, the tab reloads the stored themes
        ThemeManager.getInstance().insertCustomTheme(new CustomThemeItem(preview.getPath(), preview.getPath(), "Two", 2, 10001, 2));
        // Inserting alone does not change the list. The visible hint makes the fragment reload,
        // which takes it from 6 to 7 rows.
        fragment.setUserVisibleHint(true);
        assertEquals(7, list.getAdapter().getItemCount());
    }

    @Test
    public void pagerShowsTheTabBeforeItIsAttached() {
        CustomizeThemeFragment fragment = new CustomizeThemeFragment();
        // Setting the hint before the fragment is attached must not fail. Once attached, the list
        // shows the tile and the four built-in themes, 5 rows, so themes stored by other tests do
        // not carry over here.
        fragment.setUserVisibleHint(true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recyclerview_customize);
        assertEquals(5, list.getAdapter().getItemCount());
    }
}
