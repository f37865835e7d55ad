/*
 * Describes polled input as two plain event records with public fields and type constants; an
 * implementation hands back key events and touch events as separate lists, each fetched on its
 * own.
 */
package com.norsario.gameframework;

import java.util.List;

/**
 * Touch and key events gathered since the previous call, one list each.
 */
public interface Input {
    public static class KeyEvent {
        public static final int KEY_DOWN = 0;
        public static final int KEY_UP = 1;

        public int type;
        public int keyCode;
    }

    public static class TouchEvent {
        public static final int TOUCH_DOWN = 0;
        public static final int TOUCH_UP = 1;
        public static final int TOUCH_DRAGGED = 2;

        public int type;
        public int x, y;
    }

    public List<KeyEvent> getKeyEvents();

    public List<TouchEvent> getTouchEvents();
}
