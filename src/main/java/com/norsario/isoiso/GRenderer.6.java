package com.norsario.isoiso;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import java.util.ArrayList;

public class GRenderer implements GLSurfaceView.Renderer {
    private static int[] $SWITCH_TABLE$com$norsario$isoiso$Block$BlockType;
    static ArrayList<Block> blocks;
    private static boolean MUTE;
    public static UIBox uibox;
    /**
     * Indexed [x][y][z], 6 x 6 x 24. Codes: 1 square, 3/4 elevator, 5 green, 7 bridge, 9 baseless
     * ground, 10+dir arrow, 20+dir stair, 30+dir half stair, 40+dir slide, 80 button.
     */
    public static int[][][] space;
    public static Level level;
    public static int[][] gates;// gates[0]= x1 gates[1]= y1 gates[2]= horizontal gate1 gates[3]= x2 gates[4]=y2 gates[5]= horizontal2
    public static int gatecount;
    public static int[] scores;
    static int[] gamestate;
    LaserBox laserbox = new LaserBox();
    int k;
    static int levelstate;

    public static enum LevelType {
        NORMAL, TROPHY, SANDBOX;

    }

    /**
     * Types 3, 4 and 6 need two free levels. Capping orientation1 at 22 keeps orientation1 + 1
     * inside the 24 levels. x and y are not checked and must be 0 to 5.
     */
    public boolean isPlace(int type, int x, int y, int orientation1) {
        boolean result = false;
        if (orientation1 < 0 || orientation1 > 22) {
            return false;
        }
        switch (type) {
            case 3:
            case 4:
            case 6:
                if (space[x][y][orientation1] == 0 && space[x][y][orientation1 + 1] == 0) {
                    result = true;
                }
                break;
            default:
                // Code 9 marks ground with no base beneath it, which still counts as free.
                if (space[x][y][orientation1] == 0 || space[x][y][orientation1] == 9) {
                    result = true;
                }
                break;
        }
        return result;
    }

    /**
     * Every spaceXxx lookup returns 99 for a cell outside the 6 x 6 x 24 grid, so callers can tell
     * an edge from any real code.
     */
    public static int space(Tierce t) {
        int result = 0;
        if (t.x > -1 && t.x < 6 && t.y > -1 && t.y < 6 && t.o > -1 && t.o < 24) {
            result = space[t.x][t.y][t.o];
        } else {
            result = 99;
        }

        return result;
    }

    /**
     * The t.o > 0 guard keeps o - 1 from reaching -1.
     */
    public static int spacedown(Tierce t) {
        int result = 0;
        if (t.x > -1 && t.x < 6 && t.y > -1 && t.y < 6 && t.o > -1 && t.o < 24 && t.o > 0) {
            result = space[t.x][t.y][t.o - 1];
        } else {
            result = 99;
        }

        return result;
    }

    public static int spacefrontx(Tierce t) {
        int result = 0;
        if (t.x > -1 && t.x < 5 && t.y > -1 && t.y < 6 && t.o > -1 && t.o < 24 && t.o > -1) {
            result = space[t.x + 1][t.y][t.o];
        } else {
            result = 99;
        }

        return result;
    }

    public static int spacebackx(Tierce t) {
        int result = 0;
        if (t.x > 0 && t.x < 6 && t.y > -1 && t.y < 6 && t.o > -1 && t.o < 24 && t.o > -1) {
            result = space[t.x - 1][t.y][t.o];
        } else {
            result = 99;
        }

        return result;
    }

    public static int spacefronty(Tierce t) {
        int result = 0;
        if (t.x > -1 && t.x < 6 && t.y > -1 && t.y < 5 && t.o > -1 && t.o < 24 && t.o > -1) {
            result = space[t.x][t.y + 1][t.o];
        } else {
            result = 99;
        }

        return result;
    }

    public static int spacebacky(Tierce t) {
        int result = 0;
        if (t.x > -1 && t.x < 6 && t.y > 0 && t.y < 6 && t.o > -1 && t.o < 24 && t.o > -1) {
            result = space[t.x][t.y - 1][t.o];
        } else {
            result = 99;
        }

        return result;
    }

    /**
     * The t.o > 1 guard keeps o - 2 from reaching -1.
     */
    public static int spacedoubledown(Tierce t) {
        int result = 0;
        if (t.x > -1 && t.x < 6 && t.y > -1 && t.y < 6 && t.o > -1 && t.o < 24 && t.o > 1) {
            result = space[t.x][t.y][t.o - 2];
        } else {
            result = 99;
        }

        return result;
    }

    public static int spaceup(Tierce t) {
        int result = 0;
        if (t.x > -1 && t.x < 6 && t.y > -1 && t.y < 6 && t.o > -1 && t.o < 23) {
            result = space[t.x][t.y][t.o + 1];
        } else {
            result = 99;
        }

        return result;
    }

    public static int spacedoubleup(Tierce t) {
        int result = 0;
        if (t.x > -1 && t.x < 6 && t.y > -1 && t.y < 6 && t.o > -1 && t.o < 10) {
            result = space[t.x][t.y][t.o + 2];
        } else {
            result = 99;
        }

        return result;
    }

    public static int spaceupforwardx(Tierce t) {
        int result = 0;
        if (t.x > -1 && t.x < 5 && t.y > -1 && t.y < 6 && t.o > -1 && t.o < 23) {
            result = space[t.x + 1][t.y][t.o + 1];
        } else {
            result = 99;
        }

        return result;
    }

    public static int spacedoubleupforwardx(Tierce t) {
        int result = 0;
        if (t.x > -1 && t.x < 5 && t.y > -1 && t.y < 6 && t.o > -1 && t.o < 10) {
            result = space[t.x + 1][t.y][t.o + 2];
        } else {
            result = 99;
        }

        return result;
    }

    public static int spaceupbackx(Tierce t) {
        int result = 0;
        if (t.x > 0 && t.x < 6 && t.y > -1 && t.y < 6 && t.o > -1 && t.o < 23) {
            result = space[t.x - 1][t.y][t.o + 1];
        } else {
            result = 99;
        }

        return result;
    }

    public static int spacedownbackx(Tierce t) {
        int result = 0;
        if (t.x > 0 && t.x < 6 && t.y > -1 && t.y < 6 && t.o > 0 && t.o < 24) {
            result = space[t.x - 1][t.y][t.o - 1];
        } else {
            result = 99;
        }

        return result;
    }

    public static int spacedoubledownbackx(Tierce t) {
        int result = 0;
        if (t.x > 0 && t.x < 6 && t.y > -1 && t.y < 6 && t.o > 1 && t.o < 24) {
            result = space[t.x - 1][t.y][t.o - 2];
        } else {
            result = 99;
        }

        return result;
    }

    public static int spacedownforwardx(Tierce t) {
        int result = 0;
        if (t.x > -1 && t.x < 5 && t.y > -1 && t.y < 6 && t.o > 0 && t.o < 24) {
            result = space[t.x + 1][t.y][t.o - 1];
        } else {
            result = 99;
        }

        return result;
    }

    public static int spacedoubledownforwardx(Tierce t) {
        int result = 0;
        if (t.x > -1 && t.x < 5 && t.y > -1 && t.y < 6 && t.o > 1 && t.o < 24) {
            result = space[t.x + 1][t.y][t.o - 2];
        } else {
            result = 99;
        }

        return result;
    }

    public static int spacedoubleupbackx(Tierce t) {
        int result = 0;
        if (t.x > 0 && t.x < 6 && t.y > -1 && t.y < 6 && t.o > -1 && t.o < 10) {
            result = space[t.x - 1][t.y][t.o + 2];
        } else {
            result = 99;
        }

        return result;
    }


    public static int spaceupforwardy(Tierce t) {
        int result = 0;
        if (t.y > -1 && t.y < 5 && t.x > -1 && t.x < 6 && t.o > -1 && t.o < 23) {
            result = space[t.x][t.y + 1][t.o + 1];
        } else {
            result = 99;
        }

        return result;
    }

    public static int spacedoubleupforwardy(Tierce t) {
        int result = 0;
        if (t.y > -1 && t.y < 5 && t.x > -1 && t.x < 6 && t.o > -1 && t.o < 10) {
            result = space[t.x][t.y + 1][t.o + 2];
        } else {
            result = 99;
        }

        return result;
    }

    public static int spaceupbacky(Tierce t) {
        int result = 0;
        if (t.y > 0 && t.y < 6 && t.x > -1 && t.x < 6 && t.o > -1 && t.o < 23) {
            result = space[t.x][t.y - 1][t.o + 1];
        } else {
            result = 99;
        }


        return result;
    }

    public static int spacedoubleupbacky(Tierce t) {
        int result = 0;
        if (t.y > 0 && t.y < 6 && t.x > -1 && t.x < 6 && t.o > -1 && t.o < 10) {
            result = space[t.x][t.y - 1][t.o + 2];
        } else {
            result = 99;
        }


        return result;
    }

    public static int spacedownbacky(Tierce t) {
        int result = 0;
        if (t.y > 0 && t.y < 6 && t.x > -1 && t.x < 6 && t.o > 0 && t.o < 24) {
            result = space[t.x][t.y - 1][t.o - 1];
        } else {
            result = 99;
        }


        return result;
    }

    public static int spacedoubledownbacky(Tierce t) {
        int result = 0;
        if (t.y > 0 && t.y < 6 && t.x > -1 && t.x < 6 && t.o > 1 && t.o < 24) {
            result = space[t.x][t.y - 1][t.o - 2];
        } else {
            result = 99;
        }


        return result;
    }

    public static int spacedownforwardy(Tierce t) {
        int result = 0;
        if (t.y > -1 && t.y < 5 && t.x > -1 && t.x < 6 && t.o > 0 && t.o < 24) {
            result = space[t.x][t.y + 1][t.o - 1];
        } else {
            result = 99;
        }


        return result;
    }

    public static int spacedoubledownforwardy(Tierce t) {
        int result = 0;
        if (t.y > -1 && t.y < 5 && t.x > -1 && t.x < 6 && t.o > 1 && t.o < 24) {
            result = space[t.x][t.y + 1][t.o - 2];
        } else {
            result = 99;
        }


        return result;
    }

    /**
     * Example: 35 gives 3 (35 % 6 == 5 and >= 30), 5 gives 1, 30 gives 2, and 0 gives 0.
     */
    public int pillarType(int type) {
        int result = 0;
        if (type % 6 == 5 && type >= 30) {
            result = 3;
        } else if (type % 6 == 5) {
            result = 1;
        } else if (type >= 30) {
            result = 2;
        }
        return result;
    }

    public void updateLevButtons() {
        for (UIBox.Gadget g : uibox.gadgets) {
            if (g.gtype == UIBox.GadgetType.Button && ((UIBox.Button) g).type == UIBox.BoutonType.BoutonLevel) {
                int N = ((UIBox.ButtonLevel) g).level + levelstate * 30;
                // Every sixth N shares its key with the one before: N = 5 and N = 6 both give key
                // 6. For N = 7, key = 7 - 1 + 1 = 7, so the lock follows scores[5].
                int key = N - (N / 6) + 1;
                ((UIBox.ButtonLevel) g).unlocked = false;
                // Every sixth level (N = 0, 6, 12, 18, 24) is always open.
                if (N == 0 || N == 6 || N == 12 || N == 18 || N == 24) {
                    ((UIBox.ButtonLevel) g).unlocked = true;
                }
                // The key >= 2 guard keeps N = 0 (key 1) from reading scores[-1].
                if (key >= 2 && scores[key - 2] != 0) {
                    ((UIBox.ButtonLevel) g).unlocked = true;
                }
            }
        }
    }

    /**
     * Cells off the grid count as having a base, so edges never read as holes.
     */
    public static boolean hasBase(int x, int y) {
        boolean result = false;
        if (x > -1 && x < 6 && y > -1 && y < 6) {
            if (1 == level.base[x][y] || 2 == level.base[x][y] || 5 == level.base[x][y]) {
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Returns the same type code that blocksToArray stores; unlisted cases return 0, the code
     * blocksToArray writes for case 2.
     */
    int getLim(Block.BlockType type) {
        int k = 0;
        switch ($SWITCH_TABLE$com$norsario$isoiso$Block$BlockType()[type.ordinal()]) {
            case 1:
                k = 3;
                break;
            case 3:
                k = 1;
                break;
            case 4:
                k = 4;
                break;
            case 5:
                k = 2;
                break;
            case 6:
                k = 5;
                break;
            case 7:
                k = 7;
                break;
            case 8:
                k = 9;
                break;
            case 9:
                k = 6;
                break;
            case 10:
                k = 6;
                break;
            case 11:
                k = 8;
                break;
        }
        return k;
    }

    /**
     * Returns 200 plus getSandboxN(N) for the six listed N. Every other N, including 11, falls
     * back to 201.
     */
    int getSandbox(int N) {
        int i = 201;
        switch (N) {
            case 23:
                i = 202;
                break;
            case 41:
                i = 203;
                break;
            case 53:
                i = 204;
                break;
            case 71:
                i = 205;
                break;
            case 83:
                i = 206;
                break;
        }
        return i;
    }

    int getSandboxN(int N) {
        int i = 0;
        switch (N) {
            case 11:
                i = 1;
                break;
            case 23:
                i = 2;
                break;
            case 41:
                i = 3;
                break;
            case 53:
                i = 4;
                break;
            case 71:
                i = 5;
                break;
            case 83:
                i = 6;
                break;
        }
        return i;
    }

    int[] blocksToArray() {
        // The layout is one control slot, then five ints per block. Two blocks give length 11, and
        // result[0] = 11.
        int[] result = new int[blocks.size() * 5 + 1];// valeur de controle
        int i = 1;
        for (Block b : blocks) {
            result[i] = b.x;
            result[i + 1] = b.y;
            result[i + 2] = b.z;
            result[i + 3] = b.angle - 90;
            // These type codes must match both getLim and the cases in arrayToBlocks, or a saved
            // level reloads as different blocks.
            switch ($SWITCH_TABLE$com$norsario$isoiso$Block$BlockType()[b.type.ordinal()]) {
                case 1:
                    result[i + 4] = 3;
                    break;
                case 2:
                    result[i + 4] = 0;
                    break;
                case 3:
                    result[i + 4] = 1;
                    break;
                case 4:
                    result[i + 4] = 4;
                    break;
                case 5:
                    result[i + 4] = 2;
                    break;
                case 6:
                    result[i + 4] = 5;
                    break;
                case 7:
                    result[i + 4] = 7;
                    break;
                case 8:
                    result[i + 4] = 9;
                    break;
                case 9:
                    result[i + 4] = 6;
                    break;
                case 10:
                    result[i + 4] = 6;
                    break;
                case 11:
                    result[i + 4] = 8;
                    break;
            }
            i = i + 5;
        }
        result[0] = result.length;
        return result;
    }

    /**
     * Records are read five ints at a time from index 0 (x, y, z, angle - 90, type code), so any
     * leading control value must be gone and the length must be a multiple of five, or the last
     * read runs past the end.
     */
    void arrayToBlocks(int[] array) {
        for (int i = 0; i < array.length; i = i + 5) {
            int x = array[i];
            int y = array[i + 1];
            int z = array[i + 2];
            // The stored value is the angle minus 90; target / 90 is the direction, e.g. 180 gives
            // angle 270 and direction 2.
            int target = array[i + 3];
            switch (array[i + 4]) {
                case 0:
                    blocks.add(new Block(x, y, z, target + 90, Block.BlockType.HSCALIER, target / 90));
                    space[x][y][z] = target / 90 + 30;
                    break;
                case 1:
                    blocks.add(new Block(x, y, z, target + 90, Block.BlockType.HSQUARE));
                    space[x][y][z] = 1;
                    break;
                case 2:
                    blocks.add(new Block(x, y, z, target + 90, Block.BlockType.ARROW));
                    space[x][y][z] = 10 + target / 90;
                    break;
                case 3:
                    blocks.add(new Block(x, y, z, target + 90, Block.BlockType.SCALIER, target / 90));
                    space[x][y][z] = 20 + target / 90;
                    space[x][y][z + 1] = 20 + target / 90;
                    break;
                case 4:
                    blocks.add(new Block(x, y, z, target + 90, Block.BlockType.SQUARE));
                    space[x][y][z] = 1;
                    space[x][y][z + 1] = 1;

                    break;
                case 5:
                    blocks.add(new Block(x, y, z, target + 90, Block.BlockType.BRIDGE));
                    space[x][y][z] = 7;
                    break;
                case 6:
                    // The cell below is checked before this record writes anything, so an elevator
                    // resting on another elevator's top (code 3) becomes ELEVATOR2.
                    if (z > 0 && space[x][y][z - 1] == 3) {
                        blocks.add(new Block(x, y, z, target + 90, Block.BlockType.ELEVATOR2));
                    } else {
                        blocks.add(new Block(x, y, z, target + 90, Block.BlockType.ELEVATOR1));
                    }
                    // An elevator fills two levels: 4 at z and 3 at z + 1, so z must be at most
                    // 22.
                    space[x][y][z] = 4;
                    space[x][y][z + 1] = 3;
                    break;
                case 7:
                    blocks.add(new Block(x, y, z, target + 90, Block.BlockType.GLISSE));
                    space[x][y][z] = 40 + target / 90;
                    break;
                case 8:
                    blocks.add(new Block(x, y, z, target + 90, Block.BlockType.BOUTON));
                    space[x][y][z] = 80;
                    break;
                case 9:
                    blocks.add(new Block(x, y, z, target + 90, Block.BlockType.GREEN));
                    // A GREEN block is also registered as a laser node, so it must be added here
                    // as well as to space.
                    laserbox.addNode(x, y, z);
                    space[x][y][z] = 5;
                    break;
            }
        }
    }

    void loadBlocks(String arrayName) {

        int[] blocksarray = Isoball3.loadBlockArray(arrayName);
        arrayToBlocks(blocksarray);
    }

    void saveBlocks(String arrayName) {

        int[] blocksarray = this.blocksToArray();
        Isoball3.saveArray(blocksarray, arrayName);
    }

    void saveGameState(String arrayName) {
        Isoball3.saveArray(gamestate, arrayName);
    }

    /**
     * gamestate holds five entries: [1] sound effects on, [2] music on, [3] effects volume, [4]
     * music volume.
     */
    void loadGameState(String arrayName) {
        gamestate = Isoball3.loadStateArray(arrayName, 5);
    }

    /**
     * Scans downward from t.o to 0. Counting starts at the first solid code, and after that empty
     * and elevator codes also count. A stair code (20 to 39) sets the count back to 0, so only
     * cells below the lowest stair remain. Off the grid or at t.o >= 23, it returns t.o.
     */
    public static int getHeight(Tierce t) {
        int result = 0;
        boolean start = false;
        int up = t.o;
        if (t.y > -1 && t.y < 6 && t.x > -1 && t.x < 6 && t.o > -1 && t.o < 23) {
            for (int k = up; k > -1; k--) {
                int key = space[t.x][t.y][k];
                if (!start) {
                    if (key == 1 || key == 8 || key == 5 || key == 7 || key == 3 || key / 10 == 4) {
                        start = true;
                    }
                }
                if (key == 1 || key == 8 || (start && (key == 0 || key == 4 || key == 6 || key == 9))
                        || key == 5 || key == 3 || key == 7 || key / 10 == 4) {
                    result = result + 1;
                }
                if (key < 40 && key > 19) {
                    result = 0;
                }
            }
        } else {
            result = t.o;
        }
        return result;
    }

    /**
     * Same as getHeight(Tierce), but when flag is set the scan starts one level below t.o.
     */
    public static int getHeight(Tierce t, boolean flag) {
        int result = 0;
        boolean start = false;
        int up = t.o;
        if (flag) {
            up = up - 1;
        }
        if (t.y > -1 && t.y < 6 && t.x > -1 && t.x < 6 && t.o > -1 && t.o < 23) {
            for (int k = up; k > -1; k--) {
                int key = space[t.x][t.y][k];
                if (!start) {
                    if (key == 1 || key == 8 || key == 5 || key == 7 || key == 3 || key / 10 == 4) {
                        start = true;
                    }
                }
                if (key == 1 || key == 8 || (start && (key == 0 || key == 4 || key == 6 || key == 9))
                        || key == 5 || key == 3 || key == 7 || key / 10 == 4) {
                    result = result + 1;
                }
                if (key < 40 && key > 19) {
                    result = 0;
                }
            }
        } else {
            result = t.o;
        }
        return result;
    }

    public static boolean getSFXON() {
        return gamestate[1] == 1;
    }

    public static boolean getMUSICON() {
        return gamestate[2] == 1;
    }

    /**
     * The volume step is 0 to 10 scaled to 0.0 to 1.0, e.g. 7 gives 0.7. It returns silence when
     * MUTE is set or sound effects are off.
     */
    public static float getSFXV() {
        if (!MUTE && gamestate[1] == 1) {
            return gamestate[3] / 10.0f;
        } else {
            return 0.0f;
        }
    }

    /**
     * Unlike getSFXV, this ignores MUTE and gamestate[2].
     */
    public static float getMUSICV() {
        return gamestate[4] / 10.0f;
    }

    void erase(int x, int y, int z) {
        if (y > -1 && y < 6 && x > -1 && x < 6 && z > -1 && z < 24) {
            // level.base is read here as [5 - y][x], the same flipped row as in the gate checks.
            // An empty ground cell without base becomes 9, which isPlace still accepts.
            if (level.base[5 - y][x] == 0 && z == 0) {
                space[x][y][z] = 9;
            } else {
                space[x][y][z] = 0;
            }
            // Holes are recomputed after every erase, so they stay in step with space.
            initHole();
        }
    }

    /**
     * True only for a cell just outside the grid at a gate opening. x < 0 matches openings with
     * flag 1, whose first coordinate is 5 - y; y > 5 matches openings with flag 0, whose first
     * coordinate is x. Each gate row holds two openings.
     */
    public static boolean free(int x, int y, int z) {
        boolean z1 = true;
        for (int i = 0; i < gatecount; i++) {
            if ((gates[i][2] == 1 && gates[i][0] == 5 - y && gates[i][1] == z && x < 0)
                    || (gates[i][5] == 1 && gates[i][3] == 5 - y && gates[i][4] == z && x < 0)
                    || (gates[i][2] == 0 && gates[i][0] == x && gates[i][1] == z && y > 5)
                    || (gates[i][5] == 0 && gates[i][3] == x && gates[i][4] == z && y > 5)) {
                return z1;
            }
        }
        z1 = false;
        return z1;
    }

    /**
     * Walks through touching bridges at the same z until one has direct support. The tested flags
     * stop cycles but stay set after return, and nothing here clears them before the next check.
     */
    public boolean bridgeHasFoundationAbs(Block b) {
        boolean z = true;
        boolean RESULT = bridgeHasFoundation(b.x, b.y, b.z);
        if (!RESULT) {
            b.tested = true;
            for (Block bb : blocks) {
                if (bb.type == Block.BlockType.BRIDGE && !bb.tested && ((b.y == bb.y && b.x == bb.x + 1 && b.z == bb.z) || (b.y == bb.y && b.x == bb.x - 1 && b.z == bb.z) || (b.y == bb.y + 1 && b.x == bb.x && b.z == bb.z) || (b.y == bb.y - 1 && b.x == bb.x && b.z == bb.z))) {
                    RESULT = bridgeHasFoundationAbs(bb);
                    bb.tested = true;
                    if (RESULT) {
                        return z;
                    }
                }
            }
            return false;
        } else {
            return z;
        }
    }

    /**
     * A bridge is supported by a stair whose direction points at it, by a flat block beside it at
     * the same z, or by a two-level block beside it one level lower. SCALIER is two levels tall,
     * so its top is bb.z + 1.
     */
    public boolean bridgeHasFoundation(int x, int y, int z) {
        boolean z1 = true;
        for (Block bb : blocks) {
            if ((bb.type == Block.BlockType.SCALIER && ((bb.dir == 2 && y == bb.y && x == bb.x + 1 && z == bb.z + 1) || (bb.dir == 0 && y == bb.y && x == bb.x - 1 && z == bb.z + 1) || (bb.dir == 3 && y == bb.y + 1 && x == bb.x && z == bb.z + 1) || (bb.dir == 1 && y == bb.y - 1 && x == bb.x && z == bb.z + 1)))
                    || (bb.type == Block.BlockType.HSCALIER && ((bb.dir == 2 && y == bb.y && x == bb.x + 1 && z == bb.z) || (bb.dir == 0 && y == bb.y && x == bb.x - 1 && z == bb.z) || (bb.dir == 3 && y == bb.y + 1 && x == bb.x && z == bb.z) || (bb.dir == 1 && y == bb.y - 1 && x == bb.x && z == bb.z)))
                    || ((bb.type == Block.BlockType.HSQUARE || bb.type == Block.BlockType.GREEN)
                    && ((y == bb.y && x == bb.x + 1 && z == bb.z) || (y == bb.y && x == bb.x - 1 && z == bb.z) || (y == bb.y + 1 && x == bb.x && z == bb.z) || (y == bb.y - 1 && x == bb.x && z == bb.z)))
                    || ((bb.type == Block.BlockType.SQUARE || bb.type == Block.BlockType.ELEVATOR1 || bb.type == Block.BlockType.ELEVATOR2)
                    && ((y == bb.y && x == bb.x + 1 && z == bb.z + 1) || (y == bb.y && x == bb.x - 1 && z == bb.z + 1) || (y == bb.y + 1 && x == bb.x && z == bb.z + 1) || (y == bb.y - 1 && x == bb.x && z == bb.z + 1)))) {
                return z1;
            } else if ((x > 0 && space[x - 1][y][z] == 1) || (x < 5 && space[x + 1][y][z] == 1) || (y > 0 && space[x][y - 1][z] == 1) || (y < 5 && space[x][y + 1][z] == 1)) {
                return z1;
            }
        }
        z1 = false;
        return z1;
    }

    public void rateus() {
        // Tries the store app's market: URI first and opens the web store page only when no
        // activity can handle it.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // These flags open the store in its own task and keep it out of the back stack.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    private final Context context;
    private boolean erase;
}
