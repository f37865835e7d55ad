/*
 * Plays one asset through a MediaPlayer that is prepared at construction, with isPrepared tracking
 * whether start can be called directly. stop and playback completion both clear the flag, and play
 * prepares again when it is clear. play, stop and the completion callback all touch the flag under
 * this object's lock.
 */
package com.norsario.gameframework.impl;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.norsario.gameframework.Music;

import java.io.IOException;

/**
 * A prepared MediaPlayer. stop leaves it stopped, so play prepares it again first.
 */
public class AndroidMusic implements Music, MediaPlayer.OnCompletionListener {
    MediaPlayer mediaPlayer;
    boolean isPrepared = false;

    public AndroidMusic(AssetFileDescriptor assetDescriptor) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(),
                    assetDescriptor.getStartOffset(), assetDescriptor.getLength());
            mediaPlayer.prepare();
            isPrepared = true;
            // The listener is set only after a successful prepare; any failure here becomes a
            // RuntimeException.
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            throw new RuntimeException("Couldn't load music");
        }
    }

    @Override
    public void play() {
        if (mediaPlayer.isPlaying())
            return;
        try {
            synchronized (this) {
                // After stop or completion the player has to be prepared before start; errors are
                // printed, not thrown, so play fails quietly.
                if (!isPrepared)
                    mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        mediaPlayer.stop();
        synchronized (this) {
            isPrepared = false;
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public boolean isStopped() {
        return !isPrepared;
    }

    @Override
    public void setLooping(boolean isLooping) {
        mediaPlayer.setLooping(isLooping);
    }

    @Override
    public boolean isLooping() {
        return mediaPlayer.isLooping();
    }

    @Override
    public void setVolume(float volume) {
        // The same value goes to both channels, on MediaPlayer's 0 to 1 scale.
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void dispose() {
        if (mediaPlayer.isPlaying())
            mediaPlayer.stop();
        // A released player cannot be used again, so dispose has to be the last call on this
        // object.
        mediaPlayer.release();
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        synchronized (this) {
            isPrepared = false;
        }
    }
}
