/*
 * Gathers key and touch input for polling. A listener on the view queues keys under this object's
 * lock, and touches go to a single-finger handler. Each getter hands over what has built up since
 * its last call.
 */
package com.norsario.gameframework.impl;

import android.content.Context;
import android.view.View;

import com.norsario.gameframework.Input;

import java.util.ArrayList;
import java.util.List;

/**
 * Touches come from the view through a TouchHandler, keys through the view's key listener.
 * multiTouch is accepted for callers; the handler follows one finger.
 */
public class AndroidInput implements Input {
    TouchHandler touchHandler;
    List<KeyEvent> keyEventsBuffer = new ArrayList<>();

    public AndroidInput(Context context, View view, float scaleX, float scaleY, boolean multiTouch) {
        touchHandler = new SingleTouchHandler(view, scaleX, scaleY);
        view.setOnKeyListener((v, keyCode, event) -> {
            synchronized (this) {
                KeyEvent keyEvent = new KeyEvent();
                keyEvent.keyCode = keyCode;
                // Any action other than ACTION_DOWN is recorded as KEY_UP.
                keyEvent.type = event.getAction() == android.view.KeyEvent.ACTION_DOWN ? KeyEvent.KEY_DOWN : KeyEvent.KEY_UP;
                keyEventsBuffer.add(keyEvent);
            }
            // Returning false leaves the key unconsumed, so the view's normal handling still runs.
            return false;
        });
    }

    @Override
    public List<KeyEvent> getKeyEvents() {
        synchronized (this) {
            // The filled list goes to the caller and a fresh one replaces it, so no event is
            // returned twice.
            List<KeyEvent> keyEvents = keyEventsBuffer;
            keyEventsBuffer = new ArrayList<>();
            return keyEvents;
        }
    }

    @Override
    public List<TouchEvent> getTouchEvents() {
        return touchHandler.getTouchEvents();
    }
}
