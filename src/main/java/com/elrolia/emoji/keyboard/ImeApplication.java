package com.elrolia.emoji.keyboard;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The application: keeps the instance that the static helpers reach the app's files, assets and
 * preferences through.
 */
public class ImeApplication extends Application {

    private static ImeApplication instance;

    public static ImeApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this);
    }
}
