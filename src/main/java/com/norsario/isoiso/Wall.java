/*
 * Turns a grid of cell codes into a list of Brick records to place. The constructor copies the
 * grid into a fixed 12 by 6 array, then walks all 72 cells. For each cell, pillar returns a kind
 * code and, as a side effect, sets color, xx and zz, which the matching case passes into the new
 * Brick. Six LARGE bricks are then appended, and a GradTab is sized to the final brick count. The
 * two constructors differ only in the first GradTab argument.
 */
package com.norsario.isoiso;

import java.util.ArrayList;

public class Wall {
    /**
     * Scratch value written by pillar and read by the constructor for the brick just classified;
     * cells that don't write it reuse the previous cell's value.
     */
    int color;
    GradTab gradtab;
    /**
     * Column and row of the last gate pair pillar found; gate and GATEB bricks receive whatever
     * values were stored most recently.
     */
    int xx;
    int zz;
    int[][] grille;
    /**
     * Sequential brick number, incremented after every add, so it equals bricks.size() once a
     * constructor ends.
     */
    int inc;
    public ArrayList<Brick> bricks = new ArrayList<>();
    float z0 = GRenderer.Zsurface;

    public enum BrickType {
        BRICK1,
        BRICK2,
        TUNNEL,
        GATE1,
        GATE2,
        GATE3,
        LARGE,
        GATEB
    }

    public Wall(int[][] gri) {
        // The array is always 12 rows by 6 columns: cells beyond gri's extent stay 0, and a gri
        // larger than that throws ArrayIndexOutOfBoundsException.
        grille = new int[12][6];
        for (int i = 0; i < gri.length; i++) {
            for (int j = 0; j < gri[i].length; j++) {
                grille[i][j] = gri[i][j];
            }
        }
        // u = h % 12 is the row and v = h / 12 the column, so h = 14 is row 2 of column 1, giving
        // x = UNIT and z = HUNIT * 2.5 for one-row kinds or HUNIT * 3 for pair kinds.
        for (int h = 0; h < 72; h++) {
            int u = h % 12;
            int v = h / 12;
            // pillar must run before the brick is built, because the case branches read the color,
            // xx and zz it sets.
            int kind = pillar(h);
            switch (kind) {
                // Kinds 1 and 11 to 13 come from one-row cells and sit at u + 0.5; the pair kinds
                // sit at u + 1, the edge shared by rows u and u + 1.
                case 1:
                    bricks.add(new Brick(GRenderer.UNIT * v, -5.0f * GRenderer.UNIT / 8.0f, GRenderer.HUNIT * (u + 0.5f), BrickType.BRICK1, color, inc, 0));
                    inc++;
                    break;
                case 2:
                    bricks.add(new Brick(GRenderer.UNIT * v, -5.0f * GRenderer.UNIT / 8.0f, GRenderer.HUNIT * (u + 1), BrickType.BRICK2, color, inc, 0));
                    inc++;
                    break;
                case 3:
                    bricks.add(new Brick(GRenderer.UNIT * v, -5.0f * GRenderer.UNIT / 8.0f, GRenderer.HUNIT * (u + 1), BrickType.TUNNEL, color, inc, 0));
                    inc++;
                    break;
                case 4:
                    bricks.add(new Brick(GRenderer.UNIT * v, -5.0f * GRenderer.UNIT / 8.0f, GRenderer.HUNIT * (u + 1), BrickType.GATE1, color, inc, 0, xx, zz));
                    inc++;
                    break;
                case 5:
                    bricks.add(new Brick(GRenderer.UNIT * v, -5.0f * GRenderer.UNIT / 8.0f, GRenderer.HUNIT * (u + 1), BrickType.GATE2, color, inc, 0, xx, zz));
                    inc++;
                    break;
                case 6:
                    bricks.add(new Brick(GRenderer.UNIT * v, -5.0f * GRenderer.UNIT / 8.0f, GRenderer.HUNIT * (u + 1), BrickType.GATE3, color, inc, 0, xx, zz));
                    inc++;
                    break;
                // GATEB bricks keep the pillar code in gnum: 11 to 13 for a lone odd row after a
                // gate cell, 21 to 23 for a pair after one, with the ones digit equal to that gate
                // cell's tens digit.
                case 11:
                    bricks.add(new Brick(GRenderer.UNIT * v, -5.0f * GRenderer.UNIT / 8.0f, GRenderer.HUNIT * (u + 0.5f), BrickType.GATEB, color, inc, 0, xx, zz, 11));
                    inc++;
                    break;
                case 12:
                    bricks.add(new Brick(GRenderer.UNIT * v, -5.0f * GRenderer.UNIT / 8.0f, GRenderer.HUNIT * (u + 0.5f), BrickType.GATEB, color, inc, 0, xx, zz, 12));
                    inc++;
                    break;
                case 13:
                    bricks.add(new Brick(GRenderer.UNIT * v, -5.0f * GRenderer.UNIT / 8.0f, GRenderer.HUNIT * (u + 0.5f), BrickType.GATEB, color, inc, 0, xx, zz, 13));
                    inc++;
                    break;
                case 21:
                    bricks.add(new Brick(GRenderer.UNIT * v, -5.0f * GRenderer.UNIT / 8.0f, GRenderer.HUNIT * (u + 1), BrickType.GATEB, color, inc, 0, xx, zz, 21));
                    inc++;
                    break;
                case 22:
                    bricks.add(new Brick(GRenderer.UNIT * v, -5.0f * GRenderer.UNIT / 8.0f, GRenderer.HUNIT * (u + 1), BrickType.GATEB, color, inc, 0, xx, zz, 22));
                    inc++;
                    break;
                case 23:
                    bricks.add(new Brick(GRenderer.UNIT * v, -5.0f * GRenderer.UNIT / 8.0f, GRenderer.HUNIT * (u + 1), BrickType.GATEB, color, inc, 0, xx, zz, 23));
                    inc++;
                    break;
                default:
                    break;
            }
        }
        // Six LARGE bricks are added whatever the grid holds, one per column at x = 0 to 5 UNIT
        // along z = 0, with color 1 and xx, zz of 0.
        bricks.add(new Brick(0.0f, -5.0f * GRenderer.UNIT / 8.0f, 0.0f, BrickType.LARGE, 1, inc, 0, 0, 0));
        inc++;
        bricks.add(new Brick(GRenderer.UNIT, -5.0f * GRenderer.UNIT / 8.0f, 0.0f, BrickType.LARGE, 1, inc, 0, 0, 0));
        inc++;
        bricks.add(new Brick(GRenderer.UNIT * 2.0f, -5.0f * GRenderer.UNIT / 8.0f, 0.0f, BrickType.LARGE, 1, inc, 0, 0, 0));
        inc++;
        bricks.add(new Brick(GRenderer.UNIT * 3.0f, -5.0f * GRenderer.UNIT / 8.0f, 0.0f, BrickType.LARGE, 1, inc, 0, 0, 0));
        inc++;
        bricks.add(new Brick(GRenderer.UNIT * 4.0f, -5.0f * GRenderer.UNIT / 8.0f, 0.0f, BrickType.LARGE, 1, inc, 0, 0, 0));
        inc++;
        bricks.add(new Brick(GRenderer.UNIT * 5.0f, -5.0f * GRenderer.UNIT / 8.0f, 0.0f, BrickType.LARGE, 1, inc, 0, 0, 0));
        inc++;
        // GradTab is sized from the final brick count, so it must be built after the last add;
        // this constructor passes 2.0f and the other passes 0.0f.
        gradtab = new GradTab(2.0f, bricks.size());
    }

    /**
     * Same steps as the constructor above; the hidden value itself is never read, only the choice
     * of constructor changes the GradTab argument.
     */
    public Wall(int[][] gri, boolean hidden) {
        grille = new int[12][6];
        for (int i = 0; i < gri.length; i++) {
            for (int j = 0; j < gri[i].length; j++) {
                grille[i][j] = gri[i][j];
            }
        }
        for (int h = 0; h < 72; h++) {
            int u = h % 12;
            int v = h / 12;
            int kind = pillar(h);
            switch (kind) {
                case 1:
                    bricks.add(new Brick(GRenderer.UNIT * v, -5.0f * GRenderer.UNIT / 8.0f, GRenderer.HUNIT * (u + 0.5f), BrickType.BRICK1, color, inc, 0));
                    inc++;
                    break;
                case 2:
                    bricks.add(new Brick(GRenderer.UNIT * v, -5.0f * GRenderer.UNIT / 8.0f, GRenderer.HUNIT * (u + 1), BrickType.BRICK2, color, inc, 0));
                    inc++;
                    break;
                case 3:
                    bricks.add(new Brick(GRenderer.UNIT * v, -5.0f * GRenderer.UNIT / 8.0f, GRenderer.HUNIT * (u + 1), BrickType.TUNNEL, color, inc, 0));
                    inc++;
                    break;
                case 4:
                    bricks.add(new Brick(GRenderer.UNIT * v, -5.0f * GRenderer.UNIT / 8.0f, GRenderer.HUNIT * (u + 1), BrickType.GATE1, color, inc, 0, xx, zz));
                    inc++;
                    break;
                case 5:
                    bricks.add(new Brick(GRenderer.UNIT * v, -5.0f * GRenderer.UNIT / 8.0f, GRenderer.HUNIT * (u + 1), BrickType.GATE2, color, inc, 0, xx, zz));
                    inc++;
                    break;
                case 6:
                    bricks.add(new Brick(GRenderer.UNIT * v, -5.0f * GRenderer.UNIT / 8.0f, GRenderer.HUNIT * (u + 1), BrickType.GATE3, color, inc, 0, xx, zz));
                    inc++;
                    break;
                case 11:
                    bricks.add(new Brick(GRenderer.UNIT * v, -5.0f * GRenderer.UNIT / 8.0f, GRenderer.HUNIT * (u + 0.5f), BrickType.GATEB, color, inc, 0, xx, zz, 11));
                    inc++;
                    break;
                case 12:
                    bricks.add(new Brick(GRenderer.UNIT * v, -5.0f * GRenderer.UNIT / 8.0f, GRenderer.HUNIT * (u + 0.5f), BrickType.GATEB, color, inc, 0, xx, zz, 12));
                    inc++;
                    break;
                case 13:
                    bricks.add(new Brick(GRenderer.UNIT * v, -5.0f * GRenderer.UNIT / 8.0f, GRenderer.HUNIT * (u + 0.5f), BrickType.GATEB, color, inc, 0, xx, zz, 13));
                    inc++;
                    break;
                case 21:
                    bricks.add(new Brick(GRenderer.UNIT * v, -5.0f * GRenderer.UNIT / 8.0f, GRenderer.HUNIT * (u + 1), BrickType.GATEB, color, inc, 0, xx, zz, 21));
                    inc++;
                    break;
                case 22:
                    bricks.add(new Brick(GRenderer.UNIT * v, -5.0f * GRenderer.UNIT / 8.0f, GRenderer.HUNIT * (u + 1), BrickType.GATEB, color, inc, 0, xx, zz, 22));
                    inc++;
                    break;
                case 23:
                    bricks.add(new Brick(GRenderer.UNIT * v, -5.0f * GRenderer.UNIT / 8.0f, GRenderer.HUNIT * (u + 1), BrickType.GATEB, color, inc, 0, xx, zz, 23));
                    inc++;
                    break;
                default:
                    break;
            }
        }
        bricks.add(new Brick(0.0f, -5.0f * GRenderer.UNIT / 8.0f, 0.0f, BrickType.LARGE, 1, inc, 0, 0, 0));
        inc++;
        bricks.add(new Brick(GRenderer.UNIT, -5.0f * GRenderer.UNIT / 8.0f, 0.0f, BrickType.LARGE, 1, inc, 0, 0, 0));
        inc++;
        bricks.add(new Brick(GRenderer.UNIT * 2.0f, -5.0f * GRenderer.UNIT / 8.0f, 0.0f, BrickType.LARGE, 1, inc, 0, 0, 0));
        inc++;
        bricks.add(new Brick(GRenderer.UNIT * 3.0f, -5.0f * GRenderer.UNIT / 8.0f, 0.0f, BrickType.LARGE, 1, inc, 0, 0, 0));
        inc++;
        bricks.add(new Brick(GRenderer.UNIT * 4.0f, -5.0f * GRenderer.UNIT / 8.0f, 0.0f, BrickType.LARGE, 1, inc, 0, 0, 0));
        inc++;
        bricks.add(new Brick(GRenderer.UNIT * 5.0f, -5.0f * GRenderer.UNIT / 8.0f, 0.0f, BrickType.LARGE, 1, inc, 0, 0, 0));
        inc++;
        gradtab = new GradTab(0.0f, bricks.size());
    }

    /**
     * One placed piece: x, y, z come from the Wall constructor, inc is its sequence number, and
     * xx, zz and gnum stay 0 unless a longer constructor sets them.
     */
    class Brick {
        boolean activated;
        int color;
        int dir;
        int xx;
        int zz;
        int inc;
        public int gnum = 0;
        float x;
        float y;
        float z;

        public Brick(float x, float y, float z, BrickType t, int c, int i, int dd) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.type = t;
            this.inc = i;
            this.color = c;
            this.dir = dd;
        }

        BrickType type;

        public Brick(float x, float y, float z, BrickType t, int c, int i, int dd, int a, int b) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.xx = a;
            this.zz = b;
            this.type = t;
            this.inc = i;
            this.color = c;
            this.dir = dd;
        }

        /**
         * In this code, only GATEB bricks use this form; it delegates to the nine-argument
         * constructor and then records the pillar code in gnum.
         */
        public Brick(float x, float y, float z, BrickType t, int c, int i, int dd, int a, int b, int g) {
            this(x, y, z, t, c, i, dd, a, b);
            this.gnum = g;
        }
    }

    // Decides which kind of brick the grid cell at index "in" produces (0 means none)
    public int pillar(int in) {
        // Reads grille[in % 12][in / 12]; values 0 and 1 always set color, values of 10 or more
        // set it when the row is below 11, and a gate pair also sets xx and zz.
        int t;
        int mo = in % 12;
        int ma = in / 12;
        int type = grille[mo][ma];
        // Values 0 and 1 are paired by rows, with an even row opening a pair and an odd row
        // closing it. Example: rows 0 and 1 both 1 give 2 at row 0 and 0 at row 1; row 2 = 1 with
        // row 3 = 0 gives 1 at both rows.
        if (type == 1 || type == 0) {
            color = type;
            if (mo % 2 == 0) {
                // mo is even here, so mo + 1 is at most 11 and stays inside the grid.
                if (grille[mo + 1][ma] != type) {
                    t = 1;
                } else {
                    // A full pair right after a gate cell becomes 20 plus that cell's tens digit,
                    // so 30 in the previous row gives 23; at row 0 there is no previous row and
                    // the result is 2.
                    t = mo > 0 ? grille[mo - 1][ma] >= 10 ? (grille[mo - 1][ma] / 10) + 20 : 2 : 2;
                }
            } else if (grille[mo - 1][ma] != type) {
                t = grille[mo - 1][ma] >= 10 ? (grille[mo - 1][ma] / 10) + 10 : 1;
            } else {
                t = 0;
            }
            return t;
        } else if (type == 3) {
            if (mo < 11) {
                if (grille[mo + 1][ma] != type) {
                    return 0;
                }
                return type;
            }
            return 0;
        } else if (type >= 10) {
            if (mo < 11) {
                color = type % 10;
                if (grille[mo + 1][ma] != type) {
                    return 0;
                }
                xx = ma;
                zz = mo;
                return (type / 10) + 3;
            }
            return 0;
        } else {
            // Any other value is returned unchanged: 2 gives BRICK2, and 4 to 6 give gates built
            // with the color, xx and zz left by earlier cells.
            return type;
        }
    }
}
