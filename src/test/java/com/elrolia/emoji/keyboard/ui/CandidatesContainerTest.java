/*
 * Drives the candidate strip above the keyboard through KeyboardHost. Strip buttons swap panels
 * into the panel area, the arrow swaps the strip for a back panel, and broadcasts either switch
 * the panel or rebuild the strip. The checks read only the view tree: which child the panel area
 * holds, which strip rows are visible, and whether keyboard_candidates is a new instance after a
 * theme update or a reload.
 */
package com.elrolia.emoji.keyboard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.android.inputmethod.latin.LatinIME;
import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.ui.emoji.AdEmojiView;
import com.elrolia.emoji.keyboard.ui.emoji.ArtEmojiView;
import com.elrolia.emoji.keyboard.ui.emoji.FaceEmojiView;
import com.elrolia.emoji.keyboard.ui.picture.PictureShowView;
import com.elrolia.emoji.keyboard.utils.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CandidatesContainerTest {

    /** Counts hide requests: with no system input method manager here, a request has no effect. */
    public static class HideCountingIme extends LatinIME {
        /**
         * Package-private, so the test reads it straight from the service instance.
         */
        int hideRequests;

        @Override
        public void requestHideSelf(int flags) {
            hideRequests++;
            // Calling through keeps the base behaviour; only the call count is added.
            super.requestHideSelf(flags);
        }
    }

    @Test
    public void stripButtonsOpenTheirPanels() {
        // The counting subclass lets the close button's hide request be observed.
        KeyboardHost host = new KeyboardHost(HideCountingIme.class);
        assertEquals(View.VISIBLE, host.inputView.findViewById(R.id.candidates_container_fun).getVisibility());
        // The panel area stays empty until a strip button is pressed.
        assertNull(host.panel());

        host.press(R.id.imageButton_emoj);
        assertTrue(host.panel() instanceof AdEmojiView);
        ImageView face = (ImageView) host.inputView.findViewById(R.id.imageButton_face);
        // The face button's first drawable is kept. Selecting the face panel swaps the icon, and
        // selecting another panel must restore that same instance.
        Drawable faceNormal = face.getDrawable();
        host.press(R.id.imageButton_face);
        assertTrue(host.panel() instanceof FaceEmojiView);
        assertNotSame(faceNormal, face.getDrawable());
        host.press(R.id.imageButton_heart);
        assertTrue(host.panel() instanceof ArtEmojiView);
        assertSame(faceNormal, face.getDrawable());
        host.press(R.id.imageButton_picture);
        assertTrue(host.panel() instanceof PictureShowView);
        host.press(R.id.imageButton_close);
        // Close hides the keyboard through exactly one hide request.
        assertEquals(1, ((HideCountingIme) host.ime).hideRequests);
    }

    @Test
    public void panelSwitchingBackToKeyboardAndTheBackPanel() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously before the host builds the view, so the 50 percent setting
        // is read. The panel area becomes half of 250 dp; at density 2 that is 500 px halved to
        // 250.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("keyboard_height_percent", 50).commit();
        KeyboardHost host = new KeyboardHost();
        assertEquals(ScreenUtils.dpToPx(context, 250) / 2,
                host.inputView.findViewById(R.id.keyboard_panel_area).getLayoutParams().height);

        host.press(R.id.imageButton_face);
        // The panel's own back button empties the area and leaves the strip buttons visible.
        host.panel().findViewById(R.id.back_keyboard).performClick();
        assertNull(host.panel());
        assertEquals(View.VISIBLE, host.inputView.findViewById(R.id.candidates_container_fun).getVisibility());

        // The arrow swaps the strip for the back panel; its back button brings the buttons back
        // (the stand-in engine has no suggestions to show instead).
        host.press(R.id.arrow_right_btn);
        assertEquals(View.VISIBLE, host.inputView.findViewById(R.id.candidates_back_ll).getVisibility());
        assertEquals(View.GONE, host.inputView.findViewById(R.id.candidates_container_fun).getVisibility());
        host.press(R.id.candidate_back_btn);
        assertEquals(View.GONE, host.inputView.findViewById(R.id.candidates_back_ll).getVisibility());
        assertEquals(View.VISIBLE, host.inputView.findViewById(R.id.candidates_container_fun).getVisibility());
    }

    @Test
    public void hidingBroadcastsAndBroadcastsSwitchOrRedrawTheKeyboard() {
        KeyboardHost host = new KeyboardHost();
        Context context = RuntimeEnvironment.getApplication();
        final List<String> received = new ArrayList<>();
        // Registered on the application context so the receiver catches the hidden action the
        // service broadcasts.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter("com.elrolia.emoji.keybaord.KEYBOARD_HIDDEN"));
        // Hiding the window sends exactly one hidden broadcast; the short idle delivers it.
        host.ime.onWindowHidden();
        host.idle(10);
        assertEquals(1, received.size());

        // The switch action opens the emoji panel; the longer idle lets the posted panel setup
        // run.
        context.sendBroadcast(new Intent("switch_emojis_action"));
        host.idle(100);
        assertTrue(host.panel() instanceof AdEmojiView);

        // A theme update rebuilds the strip in the service window. host.strip() still reads the
        // view the host added, so finding a different instance shows a rebuild happened.
        context.sendBroadcast(new Intent("com.elrolia.emoji.keybaord.update.theme.action"));
        host.idle(10);
        View afterTheme = host.ime.getWindow().findViewById(R.id.keyboard_candidates);
        assertNotNull(afterTheme);
        assertNotSame(host.strip(), afterTheme);
        // A direct reload must rebuild the strip again, giving yet another instance.
        KeyboardUiManager.getInstance().reload();
        assertNotSame(afterTheme, host.ime.getWindow().findViewById(R.id.keyboard_candidates));
    }
}
