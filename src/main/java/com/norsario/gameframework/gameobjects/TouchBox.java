/*
 * Holds a public list of touches; update reads the event's type into a local variable and changes
 * no state.
 */
package com.norsario.gameframework.gameobjects;

import com.norsario.gameframework.Input;

import java.util.ArrayList;

public class TouchBox {
    public ArrayList<Touch> touches = new ArrayList<>();

    public void update(Input.TouchEvent event) {
        int type = event.type;
    }

}
