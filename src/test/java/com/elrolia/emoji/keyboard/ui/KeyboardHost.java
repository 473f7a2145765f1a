/*
 * The constructor's order matters: the service must exist before its input view is created, and
 * that view must sit in the activity's window before input starts. Input is started through the
 * service's private doStartInput with the editor's own InputConnection, so committed text reaches
 * the editor. After that, press, idle and holdAndRelease drive touches and the main looper, and
 * text reads the editor back. showInputView replaces inputView, so lookups through it always use
 * the view shown last.
 */
package com.elrolia.emoji.keyboard.ui;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.inputmethod.latin.LatinIME;
import com.elrolia.emoji.keybaord.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;


/**
 * Test harness: starts the keyboard service, builds its input view, shows it in a window under an
 * editor and starts input on that editor, so what the keyboard types lands in the editor's text.
 */
public class KeyboardHost {

    public final LatinIME ime;
    public final EditText editor;
    /**
     * Not final, since showInputView swaps in rebuilt views.
     */
    public View inputView;

    public KeyboardHost() {
        this(LatinIME.class);
    }

    /**
     * Taking a subclass lets tests override service methods, such as counting hide requests.
     */
    public KeyboardHost(Class<? extends LatinIME> service) {
        ime = Robolectric.setupService(service);
        Activity activity = Robolectric.setupActivity(Activity.class);
        LinearLayout column = new LinearLayout(activity);
        // A vertical column puts the keyboard view below the editor, both inside the activity
        // window.
        column.setOrientation(LinearLayout.VERTICAL);
        editor = new EditText(activity);
        column.addView(editor);
        activity.setContentView(column);
        // The view comes from onCreateInputView and is shown in the test activity instead of the
        // service's own window.
        showInputView(ime.onCreateInputView());
        EditorInfo info = new EditorInfo();
        InputConnection connection = editor.onCreateInputConnection(info);
        // Reflection reaches the private start method; the false argument marks a fresh start
        // rather than a restart. onStartInputView then runs as it would after it.
        ReflectionHelpers.callInstanceMethod(ime, "doStartInput",
                ClassParameter.from(InputConnection.class, connection),
                ClassParameter.from(EditorInfo.class, info),
                ClassParameter.from(boolean.class, false));
        ime.onStartInputView(info, false);
        // Idling 100 ms lets posted setup work finish before any test acts.
        idle(100);
    }

    /** Shows a (re)built input view in place of the current one. */
    public void showInputView(View view) {
        ViewGroup column = (ViewGroup) editor.getParent();
        // On the first call there is no earlier view to remove.
        if (inputView != null) {
            column.removeView(inputView);
        }
        inputView = view;
        column.addView(view);
    }

    public CandidatesContainer strip() {
        return (CandidatesContainer) inputView.findViewById(R.id.keyboard_candidates);
    }

    /** The panel shown in the panel area, or null. */
    public View panel() {
        FrameLayout area = (FrameLayout) inputView.findViewById(R.id.keyboard_panel_area);
        // Only the first child counts as the shown panel.
        return area.getChildCount() == 0 ? null : area.getChildAt(0);
    }

    /** Presses a strip button (the strip acts on the press) and opens what it opens. */
    public void press(int stripButtonId) {
        View button = inputView.findViewById(stripButtonId);
        // A down and an up at the same point, 10 ms apart, are dispatched instead of performClick
        // because the strip reacts to touch events.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(100);
    }

    /** Lets the pager, its pages and the posted panel setup run. */
    public void idle(long millis) {
        // Advances the virtual clock and runs every main-looper task due within that span, so
        // delayed repeats and animations happen without real waiting.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    public String text() {
        return editor.getText().toString();
    }

    /** Holds a backspace button for about `millis`, then lifts the finger; returns its deletes. */
    public int holdAndRelease(View button, long millis) {
        // Deletes are counted as the drop in UTF-16 length, so removing one character outside the
        // BMP counts as two.
        int before = text().length();
        // The long click starts the repeating delete, and only the later ACTION_UP stops it.
        button.performLongClick();
        idle(millis);
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // The extra idle after release lets any delete that was already scheduled run, so it is
        // included in the count.
        idle(500);
        return before - text().length();
    }
}
