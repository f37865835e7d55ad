package com.norsario.isoiso;

/**
 * A colour with red, green and blue from 0 to 1.
 */
public class GColor {
    public float r, g, b;

    public GColor(float r, float g, float b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }
}
