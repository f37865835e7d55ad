package com.norsario.isoiso;

public class Maths {
    /**
     * base to the power exp, for exp of 0 or more.
     */
    public static int power(int base, int exp) {
        int result = 1;
        for (int i = 0; i < exp; i++)
            result *= base;
        return result;
    }
}
