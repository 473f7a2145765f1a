package com.android.inputmethod.latin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.inputmethodservice.InputMethodService;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;

import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.KeyboardHeightActivity;
import com.elrolia.emoji.keyboard.ui.CandidatesActionListener;
import com.elrolia.emoji.keyboard.ui.CandidatesContainer;
import com.elrolia.emoji.keyboard.ui.KeyboardUiManager;
import com.elrolia.emoji.keyboard.ui.PanelStateListener;
import com.elrolia.emoji.keyboard.ui.SettingIndex.SettingIndexView;
import com.elrolia.emoji.keyboard.ui.emoji.AdEmojiView;
import com.elrolia.emoji.keyboard.ui.emoji.ArtEmojiView;
import com.elrolia.emoji.keyboard.ui.emoji.FaceEmojiView;
import com.elrolia.emoji.keyboard.ui.picture.PictureShowView;
import com.elrolia.emoji.keyboard.utils.ScreenUtils;

/**
 * Stand-in for the keyboard engine's input method service (LatinIME): hosts the app's keyboard
 * views and types what they send into the editor through the current input connection. Its input
 * view is the candidate strip over a panel area; the strip's buttons open the emoji, kaomoji, art,
 * picture and menu panels there. It has no key layout and makes no suggestions. While it runs,
 * the reloaders, KeyboardUiManager and the theme broadcast rebuild its input view.
 */
public class LatinIME extends InputMethodService implements CandidatesActionListener {

    static final String ACTION_KEYBOARD_HIDDEN = "com.elrolia.emoji.keybaord.KEYBOARD_HIDDEN";
    static final String ACTION_SWITCH_EMOJIS = "switch_emojis_action";
    static final String ACTION_UPDATE_THEME = "com.elrolia.emoji.keybaord.update.theme.action";
    /** The panel area's normal height; KeyboardHeightActivity's percent scales it. */
    private static final int PANEL_HEIGHT_DP = 250;

    private static LatinIME instance;

    private View inputView;
    private CandidatesContainer candidates;
    private FrameLayout panelArea;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_SWITCH_EMOJIS.equals(intent.getAction())) {
                if (candidates != null) {
                    candidates.resetIcons();
                    candidates.showEmojiPanel();
                    onEmojiSelected();
                }
            } else {
                reloadKeyboard();
            }
        }
    };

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
        IntentFilter filter = new IntentFilter(ACTION_SWITCH_EMOJIS);
        filter.addAction(ACTION_UPDATE_THEME);
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        if (instance == this) {
            instance = null;
            KeyboardUiManager.getInstance().setRedrawAction(null);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateInputView() {
        inputView = View.inflate(this, R.layout.keyboard_input_view, null);
        candidates = (CandidatesContainer) inputView.findViewById(R.id.keyboard_candidates);
        candidates.setListener(this);
        candidates.showSuggestions();
        panelArea = (FrameLayout) inputView.findViewById(R.id.keyboard_panel_area);
        int percent = PreferenceManager.getDefaultSharedPreferences(this).getInt(
                KeyboardHeightActivity.KEY_HEIGHT_PERCENT, KeyboardHeightActivity.DEFAULT_PERCENT);
        panelArea.getLayoutParams().height = ScreenUtils.dpToPx(this, PANEL_HEIGHT_DP) * percent / 100;
        return inputView;
    }

    @Override
    public void onWindowHidden() {
        super.onWindowHidden();
        sendBroadcast(new Intent(ACTION_KEYBOARD_HIDDEN));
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

    /** The character of an emoji panel code: the code is a hex code point without prefix. */
    static String emojiText(String code) {
        return String.valueOf(Character.toChars(Integer.decode("0x" + code)));
    }

    /** Shows the panel in the panel area, or empties the area for null. */
    private void showPanel(View panel) {
        panelArea.removeAllViews();
        if (panel != null) {
            panelArea.addView(panel, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Closes the open panel and returns the strip to its buttons. */
    private void backToKeyboard() {
        showPanel(null);
        candidates.resetIcons();
        candidates.showSuggestions();
    }

    @Override
    public void onEmojiSelected() {
        AdEmojiView panel = new AdEmojiView(this);
        panel.setEventListener(new AdEmojiView.EmojiEventListener() {
            @Override
            public void onBackspaceClick() {
                deleteBackward();
            }

            @Override
            public void onEmojiSelected(String emoji) {
                commitText(emojiText(emoji));
            }

            @Override
            public void onKeyboardClick() {
                backToKeyboard();
            }
        });
        showPanel(panel);
    }

    @Override
    public void onFaceSelected() {
        FaceEmojiView panel = new FaceEmojiView(this);
        panel.setEventListener(new FaceEmojiView.FaceEmojiListener() {
            @Override
            public void onBackSpace() {
                deleteBackward();
            }

            @Override
            public void onEmojiSelected(String emoji) {
                commitText(emoji);
            }

            @Override
            public void onKeyboardBack() {
                backToKeyboard();
            }
        });
        showPanel(panel);
    }

    @Override
    public void onHeartSelected() {
        ArtEmojiView.setmEventListener(new ArtEmojiView.ArtEmojiListener() {
            @Override
            public void onBackKeyboardClick() {
                backToKeyboard();
            }

            @Override
            public void onArtClick(String text) {
                commitText(text);
            }

            @Override
            public void onDeleteClick() {
                deleteBackward();
            }
        });
        showPanel(new ArtEmojiView(this));
    }

    @Override
    public void onPictureSelected() {
        PictureShowView panel = new PictureShowView(this);
        panel.setmEventListener(new PictureShowView.PictureEventListener() {
            @Override
            public void onTextSelected(String text) {
                commitText(text);
            }

            @Override
            public void onBackKeyboard() {
                backToKeyboard();
            }

            @Override
            public void onBackspace() {
                deleteBackward();
            }
        });
        showPanel(panel);
    }

    @Override
    public void onMenuClicked(boolean menuOpen, PanelStateListener panelListener) {
        if (menuOpen) {
            showPanel(null);
            return;
        }
        SettingIndexView panel = new SettingIndexView(this);
        panel.setLatinIME(this);
        panel.setmSettingIndexListener(panelListener);
        panel.setEventListener(new SettingIndexView.SettingIndexEventListener() {
            @Override
            public void onBackKeyboardClicked() {
                backToKeyboard();
            }

            @Override
            public void onBackSpaceClicked() {
                deleteBackward();
            }
        });
        showPanel(panel);
    }

    @Override
    public void onEditorSelected() {
    }

    @Override
    public void onCloseClicked() {
        requestHideSelf(0);
    }

    @Override
    public void onBackPanelShown() {
    }

    @Override
    public void onSuggestionsShown() {
    }
}
