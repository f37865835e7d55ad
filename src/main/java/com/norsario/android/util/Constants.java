/*
 * Holds one shared constant, the byte size of a float: four.
 */
package com.norsario.android.util;

/**
 * Miscellaneous constants.
 */
public class Constants {
    public static final int BYTES_PER_FLOAT = 4;
}
