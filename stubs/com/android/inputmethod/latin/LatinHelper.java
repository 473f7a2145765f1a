package com.android.inputmethod.latin;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.elrolia.emoji.keyboard.ImeApplication;

import java.io.IOException;

/**
 * Stand-in for the keyboard engine's LatinHelper: loads and plays the keypress sounds chosen on
 * the sound tab. The sound with id N is the bundled asset sounds/N.ogg.
 */
public class LatinHelper implements SoundPool.OnLoadCompleteListener {

    private static LatinHelper instance;

    private final SoundPool soundPool;
    private final SparseIntArray samples = new SparseIntArray();
    private int pendingSample;

    private LatinHelper() {
        soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 0);
        soundPool.setOnLoadCompleteListener(this);
    }

    public static synchronized LatinHelper getInstance() {
        if (instance == null) {
            instance = new LatinHelper();
        }
        return instance;
    }

    /** Loads the sound once; a missing asset throws. */
    public void loadSound(int soundId) throws IOException {
        if (samples.indexOfKey(soundId) >= 0) {
            return;
        }
        AssetFileDescriptor descriptor = ImeApplication.getInstance().getAssets()
                .openFd("sounds/" + soundId + ".ogg");
        samples.put(soundId, soundPool.load(descriptor, 1));
    }

    /** Plays a loaded sound, or plays it as soon as its loading completes. */
    public void playSound(int soundId) {
        int sample = samples.get(soundId);
        if (sample != 0 && soundPool.play(sample, 1f, 1f, 1, 0, 1f) == 0) {
            pendingSample = sample;
        }
    }

    @Override
    public void onLoadComplete(SoundPool pool, int sampleId, int status) {
        if (status == 0 && sampleId == pendingSample) {
            pendingSample = 0;
            pool.play(sampleId, 1f, 1f, 1, 0, 1f);
        }
    }
}
