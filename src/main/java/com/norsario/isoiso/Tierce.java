/*
 * Holds a grid position x, y with a value o and a transit flag; copy keeps x, y and o but leaves
 * transit false.
 */
package com.norsario.isoiso;

public class Tierce {
    boolean transit;
    int x;
    int y;
    int o;

    public Tierce(int x, int y, int o) {
        this.x = x;
        this.y = y;
        this.o = o;
    }

    public Tierce(int x, int y, int o, boolean tr) {
        this.x = x;
        this.y = y;
        this.o = o;
        this.transit = tr;
    }

    public Tierce copy() {
        return new Tierce(this.x, this.y, this.o);
    }
}
