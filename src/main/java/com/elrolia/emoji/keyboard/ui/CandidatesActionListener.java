/*
 * Separates the strip from its host: the strip only calls these methods, and the host decides what
 * each tap shows or hides.
 */
package com.elrolia.emoji.keyboard.ui;

/**
 * Callbacks of the candidate strip (CandidatesContainer), implemented by the keyboard that hosts
 * it: each panel button opens its panel, the logo toggles the menu panel and close hides the
 * keyboard.
 */
public interface CandidatesActionListener {

    /**
     * Called on a tap; the host switches panels, and the strip itself changes nothing else.
     */
    void onEmojiSelected();

    void onFaceSelected();

    void onHeartSelected();

    void onEditorSelected();

    void onPictureSelected();

    /** menuOpen is the state before this tap; panelListener is told when the menu panel closes. */
    void onMenuClicked(boolean menuOpen, PanelStateListener panelListener);

    void onCloseClicked();

    void onBackPanelShown();

    void onSuggestionsShown();
}
