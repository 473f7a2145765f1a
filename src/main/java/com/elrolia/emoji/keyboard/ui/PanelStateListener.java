/*
 * Callback implemented by code that must react when a keyboard panel opens or closes.
 */
package com.elrolia.emoji.keyboard.ui;

/**
 * Told when a keyboard panel changes state; true closes the strip's menu.
 */
public interface PanelStateListener {

    void onPanelStateChanged(boolean open);
}
