/*
 * Declares a factory that builds Music and Sound objects from file names.
 */
package com.norsario.gameframework;

public interface Audio {
    public Music newMusic(String filename);
    public Sound newSound(String filename);


}
