/*
 * Declares access to the input, file and audio services and to the current and start screens, with
 * setScreen to switch screens.
 */
package com.norsario.gameframework;

public interface Game {
    public Input getInput();

    public FileIO getFileIO();

    public Audio getAudio();

    public void setScreen(Screen screen);

    public Screen getCurrentScreen();

    public Screen getStartScreen();
}
