package com.norsario.isoiso;

/**
 * One board, chosen by its number N.
 */
public class Level {
    public int N;
    public int[][] base;
    public int[][] grille1;
    public int[][] grille2;
    public int[] limits;
    public int altmb1, altmb2;
    public int solid;
    public boolean button;
    public GColor one, two, three;

    public Level(int N) {
        this.N = N;
        one = new GColor(0.9f, 0.6f, 0.3f);
        two = new GColor(0.3f, 0.5f, 0.8f);
        three = new GColor(0.9f, 0.9f, 0.9f);
        base = new int[][]{
                {1, 1, 1, 1, 1, 1},
                {1, 1, 1, 1, 1, 1},
                {1, 1, 1, 1, 1, 1},
                {1, 1, 1, 1, 1, 1},
                {1, 1, 1, 1, 1, 1},
                {1, 1, 1, 1, 1, 100}};
        grille1 = new int[12][6];
        grille2 = new int[12][6];
        grille1[0][2] = 3;
        grille1[1][2] = 3;
        limits = new int[]{5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
    }
}
