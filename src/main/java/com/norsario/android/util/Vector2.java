package com.norsario.android.util;

/**
 * A 2D vector. add and mul change this vector and return it, so calls can be chained; cpy makes
 * an independent copy first.
 */
public class Vector2 {
    public static final float TO_RADIANS = (1 / 180.0f) * (float) Math.PI;

    public float x, y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2 cpy() {
        return new Vector2(x, y);
    }

    public Vector2 add(Vector2 other) {
        this.x += other.x;
        this.y += other.y;
        return this;
    }

    public Vector2 mul(float scalar) {
        this.x *= scalar;
        this.y *= scalar;
        return this;
    }

    public float len() {
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Scales to length 1; a zero vector stays zero.
     */
    public Vector2 nor() {
        float len = len();
        if (len != 0) {
            this.x /= len;
            this.y /= len;
        }
        return this;
    }
}
