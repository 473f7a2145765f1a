/*
 * Starts the preview screen from any context; NEW_TASK is needed when the context isn't an
 * activity.
 */
package com.elrolia.emoji.keyboard.utils;

import android.content.Context;
import android.content.Intent;

import com.elrolia.emoji.keyboard.PreviewKeyboardActivity;

/** Shows the keyboard preview after a theme, sound or font was applied. */
public class KeyboardRefresher {

    public static void refresh(Context context) {
        Intent intent = new Intent(context, PreviewKeyboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
