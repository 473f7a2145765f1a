/*
 * Opens ThemeDetailActivity for a theme item. The item goes inside a Bundle under
 * "theme_download_url", and that Bundle goes into the intent under "bundle_data_name", so a reader
 * must unwrap both keys to get the item back.
 */
package com.elrolia.emoji.keyboard.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elrolia.emoji.keyboard.ThemeDetailActivity;
import com.elrolia.emoji.keyboard.theme.bean.CustomThemeItem;

/** Leads to the download of a theme that is not installed: its detail screen. */
public class ThemeDownloader {

    public static void download(Context context, CustomThemeItem item) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("theme_download_url", item);
        Intent intent = new Intent(context, ThemeDetailActivity.class);
        intent.putExtra("bundle_data_name", bundle);
        // Needed because the context may be the application or a service rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
