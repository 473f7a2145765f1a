/*
 * Plain static booleans that are not saved anywhere. All three start false in each new process,
 * and the code that uses them must refresh them.
 */
package com.elrolia.emoji.keyboard.utils;

/**
 * Where the keyboard stands in its activation: the home screen refreshes imeEnabled and
 * imeSelected from the system, the activation dialog shows them as done steps, and
 * pendingImeSwitch is set when the dialog sends the user to the input method settings so the
 * home screen offers the picker once the keyboard comes back enabled.
 */
public class ActivationState {

    public static boolean imeEnabled;

    public static boolean imeSelected;

    public static boolean pendingImeSwitch;
}
