/*
 * Base for screens: subclasses implement update, present, pause, resume and dispose, and the
 * constructor does nothing.
 */
package com.norsario.gameframework;

public abstract class Screen {
    public Screen() {
    }

    public abstract void update();

    public abstract void present();

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();
}
