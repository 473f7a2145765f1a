package com.android.inputmethod.latin;

import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elrolia.emoji.keyboard.ui.KeyboardUiManager;
import com.elrolia.emoji.keyboard.utils.ScreenUtils;

/**
 * Stand-in for the keyboard engine's input method service (LatinIME): hosts the app's keyboard
 * views and types what they send into the editor through the current input connection. It has no
 * key layout and makes no suggestions. While it runs, the reloaders and KeyboardUiManager rebuild
 * its input view.
 */
public class LatinIME extends InputMethodService {

    private static LatinIME instance;

    private View inputView;
    private FrameLayout panelContainer;

    /** Rebuilds the running keyboard's input view; does nothing when no keyboard has shown one. */
    public static void reloadKeyboard() {
        if (instance != null && instance.inputView != null) {
            instance.setInputView(instance.onCreateInputView());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        KeyboardUiManager.getInstance().setRedrawAction(new Runnable() {
            @Override
            public void run() {
                reloadKeyboard();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
            KeyboardUiManager.getInstance().setRedrawAction(null);
        }
        super.onDestroy();
    }

    /** A vertical column whose panel area shows the open panel. */
    @Override
    public View onCreateInputView() {
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        panelContainer = new FrameLayout(this);
        column.addView(panelContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 250)));
        inputView = column;
        return column;
    }

    public void commitText(CharSequence text) {
        InputConnection connection = getCurrentInputConnection();
        if (connection != null) {
            connection.commitText(text, 1);
        }
    }

    /** Deletes the character before the cursor, both halves of a surrogate pair together. */
    public void deleteBackward() {
        InputConnection connection = getCurrentInputConnection();
        if (connection == null) {
            return;
        }
        CharSequence before = connection.getTextBeforeCursor(2, 0);
        int count = before != null && before.length() == 2
                && Character.isSurrogatePair(before.charAt(0), before.charAt(1)) ? 2 : 1;
        connection.deleteSurroundingText(count, 0);
    }
}
