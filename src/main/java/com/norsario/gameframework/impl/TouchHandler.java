/*
 * Extends View.OnTouchListener with per-pointer queries for touch-down state and x and y
 * coordinates, plus a getter for the list of touch events.
 */
package com.norsario.gameframework.impl;

import android.view.View;

import com.norsario.gameframework.Input;

import java.util.List;

public interface TouchHandler extends View.OnTouchListener {
    public boolean isTouchDown(int pointer);

    public int getTouchX(int pointer);

    public int getTouchY(int pointer);

    public List<Input.TouchEvent> getTouchEvents();
}
