/*
 * Declares a music track's controls: play, pause and stop, state and looping queries, looping and
 * volume setters, and disposal.
 */
package com.norsario.gameframework;

public interface Music {
    public void play();

    public void stop();

    public void pause();

    public boolean isPlaying();

    public boolean isStopped();

    public void setLooping(boolean looping);

    public boolean isLooping();

    public void setVolume(float volume);

    public void dispose();

}
