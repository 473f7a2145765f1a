/*
 * Sets up process-wide state once, when the app process starts. It stores the instance for static
 * access, initializes Fresco, copies the theme group config into the files dir and registers a
 * receiver that forwards package installs and removals to ThemePackageTracker.
 */
package com.elrolia.emoji.keyboard;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.elrolia.emoji.keyboard.theme.ThemeHelper;
import com.elrolia.emoji.keyboard.theme.apk.ThemePackageTracker;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The application: keeps the instance that the static helpers reach the app's files, assets and
 * preferences through.
 */
public class ImeApplication extends Application {

    private static ImeApplication instance;

    public static ImeApplication getInstance() {
        // Returns null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the calls below, so any helper they reach can already get the context through
        // getInstance.
        instance = this;
        Fresco.initialize(this);
        // The theme tab reads its groups from the files dir.
        ThemeHelper.copyAssetToFiles("keyboard_theme_confignew.json");
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, and a filter without a data scheme does not
        // match intents that carry data, so no event would arrive without this line.
        packageFilter.addDataScheme("package");
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // For data such as package:com.example.theme, getSchemeSpecificPart gives the bare
                // package name com.example.theme.
                ThemePackageTracker.getInstance().onPackageChanged(intent.getAction(),
                        intent.getData().getSchemeSpecificPart());
            }
        }, packageFilter);
    }
}
