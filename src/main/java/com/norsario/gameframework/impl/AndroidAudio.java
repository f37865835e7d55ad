/*
 * Creates Music and Sound objects from asset files. Each music file gets its own player, while
 * every sound is loaded into the single SoundPool made in the constructor and is identified by the
 * id that pool returns. I/O failures become RuntimeExceptions naming the file.
 */
package com.norsario.gameframework.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.norsario.gameframework.Audio;
import com.norsario.gameframework.Music;
import com.norsario.gameframework.Sound;

import java.io.IOException;

/**
 * Music and sounds are read from the assets folder; sounds share one SoundPool. Each asset
 * descriptor is closed once handed on: MediaPlayer and SoundPool keep their own copy.
 */
public class AndroidAudio implements Audio {
    AssetManager assets;
    SoundPool soundPool;

    public AndroidAudio(Activity activity) {
        // The hardware volume keys then adjust the music stream while this activity is in front.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.assets = activity.getAssets();
        // At most 20 sounds from this pool can play at once.
        this.soundPool = new SoundPool.Builder().setMaxStreams(20).build();
    }

    @Override
    public Music newMusic(String filename) {
        try {
            AssetFileDescriptor assetDescriptor = assets.openFd(filename);
            AndroidMusic music = new AndroidMusic(assetDescriptor);
            assetDescriptor.close();
            return music;
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music '" + filename + "'");
        }
    }

    @Override
    public Sound newSound(String filename) {
        try {
            AssetFileDescriptor assetDescriptor = assets.openFd(filename);
            // The second argument is the load priority; AndroidSound later plays and unloads the
            // returned id.
            int soundId = soundPool.load(assetDescriptor, 0);
            assetDescriptor.close();
            return new AndroidSound(soundPool, soundId);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + filename + "'");
        }
    }
}
