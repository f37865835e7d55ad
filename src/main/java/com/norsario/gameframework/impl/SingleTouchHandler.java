/*
 * Turns the view's touch callbacks into TouchEvents in scaled coordinates. It keeps the last
 * touched position and whether a finger is down, and queues the events until getTouchEvents takes
 * them.
 */
package com.norsario.gameframework.impl;

import android.view.MotionEvent;
import android.view.View;

import com.norsario.gameframework.Input.TouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the first finger. Events come in on the UI thread and are taken on the GL thread, so
 * both sides lock the handler.
 */
public class SingleTouchHandler implements TouchHandler {
    /**
     * isTouched, touchX and touchY hold the state of the last recorded event and are read by the
     * polling getters.
     */
    boolean isTouched;
    int touchX;
    int touchY;
    List<TouchEvent> touchEventsBuffer = new ArrayList<>();
    float scaleX;
    float scaleY;

    public SingleTouchHandler(View view, float scaleX, float scaleY) {
        // The handler registers itself, so creating it replaces any touch listener the view had.
        view.setOnTouchListener(this);
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        synchronized (this) {
            TouchEvent touchEvent = new TouchEvent();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchEvent.type = TouchEvent.TOUCH_DOWN;
                    isTouched = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchEvent.type = TouchEvent.TOUCH_DRAGGED;
                    isTouched = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    touchEvent.type = TouchEvent.TOUCH_UP;
                    isTouched = false;
                    break;
                // Other actions, such as a second finger going down or up, are consumed but not
                // queued and leave the stored state unchanged.
                default:
                    return true;
            }
            // Raw view pixels are scaled and truncated to int: with scaleX 0.5, a touch at x 300.7
            // gives 150.
            touchEvent.x = touchX = (int) (event.getX() * scaleX);
            touchEvent.y = touchY = (int) (event.getY() * scaleY);
            touchEventsBuffer.add(touchEvent);
            return true;
        }
    }

    @Override
    public boolean isTouchDown(int pointer) {
        synchronized (this) {
            // Only pointer 0 can be reported as down; getTouchX and getTouchY ignore the pointer
            // and return the last position.
            return pointer == 0 && isTouched;
        }
    }

    @Override
    public int getTouchX(int pointer) {
        synchronized (this) {
            return touchX;
        }
    }

    @Override
    public int getTouchY(int pointer) {
        synchronized (this) {
            return touchY;
        }
    }

    /**
     * Hands over every event since the last call and starts a new buffer.
     */
    @Override
    public List<TouchEvent> getTouchEvents() {
        synchronized (this) {
            List<TouchEvent> touchEvents = touchEventsBuffer;
            touchEventsBuffer = new ArrayList<>();
            return touchEvents;
        }
    }
}
