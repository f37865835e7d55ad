/*
 * Plays and unloads one sound by the id a shared SoundPool gave it.
 */
package com.norsario.gameframework.impl;

import android.media.SoundPool;

import com.norsario.gameframework.Sound;

public class AndroidSound implements Sound {
    int soundId;
    SoundPool soundPool;

    public AndroidSound(SoundPool soundPool, int soundId) {
        this.soundId = soundId;
        this.soundPool = soundPool;
    }

    /**
     * volume from 0 to 1, the same on both channels.
     */
    @Override
    public void play(float volume) {
        // Priority 0, no loop, and playback rate 1 (normal speed).
        soundPool.play(soundId, volume, volume, 0, 0, 1);
    }

    @Override
    public void dispose() {
        soundPool.unload(soundId);
    }
}
