/*
 * Every public call here ends in the same private redraw step. That step runs whatever action the
 * keyboard last handed over, and does nothing while none is set.
 */
package com.elrolia.emoji.keyboard.ui;

/**
 * How the app's screens ask the running keyboard to redraw after a theme, font, sound, emoji or height
 * change. The keyboard registers its redraw action while it runs; without a running keyboard
 * the calls do nothing and the keyboard draws the new choice when it next starts.
 */
public class KeyboardUiManager {

    private static final KeyboardUiManager INSTANCE = new KeyboardUiManager();

    /**
     * Only one action is held, and each set replaces the last; setting null turns every call back
     * into a no-op.
     */
    private Runnable redrawAction;

    public static KeyboardUiManager getInstance() {
        return INSTANCE;
    }

    public void setRedrawAction(Runnable redrawAction) {
        this.redrawAction = redrawAction;
    }

    public void reload() {
        redraw();
    }

    public void reloadTheme() {
        redraw();
    }

    public void refreshTheme() {
        redraw();
    }

    public void update() {
        redraw();
    }

    public void reset() {
        redraw();
    }

    private void redraw() {
        if (redrawAction != null) {
            redrawAction.run();
        }
    }
}
