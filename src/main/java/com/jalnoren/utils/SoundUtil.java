/*
 * Plays raw-resource effects through one shared SoundPool that sounds at most four streams at
 * once. The first request for an effect only loads it, and onLoadComplete plays it when loading
 * ends. Later requests play the stored sound id at once.
 */
package com.jalnoren.utils;

import android.media.SoundPool;
import android.util.SparseIntArray;

import com.jalnoren.app.App;

/**
 * Short sound effects from raw resources.
 */
public class SoundUtil implements SoundPool.OnLoadCompleteListener {

    private static final SoundUtil instance = new SoundUtil();

    private final SoundPool pool = new SoundPool.Builder().setMaxStreams(4).build();
    // resource id -> sound id of the pool
    private final SparseIntArray soundIds = new SparseIntArray();

    private SoundUtil() {
        pool.setOnLoadCompleteListener(this);
    }

    public static SoundUtil get() {
        return instance;
    }

    public void playEffect(int resId) {
        int soundId = soundIds.get(resId);
        // Zero is the array's default for an unknown key, so it marks an effect that was never
        // requested.
        if (soundId == 0) {
            // The first time, the effect plays once it has loaded.
            soundIds.put(resId, pool.load(App.get(), resId, 1));
        } else {
            pool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int soundId, int status) {
        // Status 0 means the load succeeded; the effect then plays once, at full volume, unlooped
        // and at normal rate.
        if (status == 0) {
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }
}
