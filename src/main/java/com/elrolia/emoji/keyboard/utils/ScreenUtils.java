/*
 * Static helpers that share no state. Screen width and dp conversion read the context's display
 * metrics. Asset reading and file copying share one buffered copy loop and a close that ignores
 * errors. The input method lookup finds this app among the keyboards enabled in the system, and
 * both track methods log a custom Answers event named by their argument.
 */
package com.elrolia.emoji.keyboard.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Screen sizes, asset and file helpers, and the analytics events the screens log. */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The cast truncates toward zero: 250 dp at a density of 2.625 gives 656.25, which is returned
     * as 656.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** The text of a bundled asset, or "" when it cannot be read. */
    public static String readAsset(Context context, String name) {
        // Declared outside the try so the finally can close it; it stays null when open fails, and
        // closeQuietly skips null.
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            // The whole asset is buffered in memory and decoded as UTF-8; a missing asset and an
            // empty one both return "".
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    public static void copyFile(File source, File target) throws IOException {
        // Missing parent folders are created first. The result of mkdirs is not checked, so a
        // folder that cannot be made shows up as a failure to open the target below.
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Opened before the try: a missing source throws straight out with nothing yet to close,
        // while a target that cannot be opened still has the source closed in the finally. An
        // existing target is overwritten.
        InputStream in = new FileInputStream(source);
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            copy(in, out);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** This app's entry in the system's list of enabled input methods, or null. */
    public static InputMethodInfo getInputMethodInfo(Context context, InputMethodManager imm) {
        // Matches by package name only and returns the first enabled entry; null means this
        // keyboard is not enabled in the system.
        for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
            if (info.getPackageName().equals(context.getPackageName())) {
                return info;
            }
        }
        return null;
    }

    public static void trackEvent(String event) {
        Answers.getInstance().logCustom(new CustomEvent(event));
    }

    public static void trackFeature(String feature) {
        Answers.getInstance().logCustom(new CustomEvent(feature));
    }

    /**
     * Copies in 8 KB chunks until read returns -1; neither stream is flushed or closed here,
     * because the callers do that.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
