/*
 * Declares a sound that plays at a caller-given volume and can be disposed.
 */
package com.norsario.gameframework;

public interface Sound {
    public void play(float volume);
    public void dispose();
}
