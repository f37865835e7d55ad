package com.norsario.isoiso;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import com.norsario.android.util.Vector2;
import com.norsario.gameframework.Sound;
import java.util.ArrayList;

/**
 * GLSurfaceView renderer. Level state lives in static fields, so each initializeLevel call
 * replaces it for every reader.
 */
public class GRenderer implements GLSurfaceView.Renderer {
    public static int[][][] space;
    int[][][] spacesimp;
    boolean init;
    public static Level level;
    int[] limits;
    LaserBox laserbox = new LaserBox();
    static float Zcenter = -0.7979167F;
    public static int levelnumber;
    static Wall walll, wallr;
    public static boolean[] gatesbools;
    public static int[][] gates;
    public static int gatecount;
    public static boolean GATEOPEN;
    private Sphere ball;
    private int ballt;
    int[] earth;
    static ArrayList<Block> blocks;
    ArrayList<BBlock> buttons;
    public static float mUNIT;
    private Bouton boutonm;
    private Door doorm;
    private Glisse glissem;
    private Hole holem;
    private Window windowm;
    private DoorF doorfm;
    public static float UNIT;
    public static float BIGUNIT;
    public static float HALFUNIT;
    public static float HUNIT;
    private Vector2 A;
    private Vector2 B;
    private Vector2 C;
    private float bigw;
    private float bigh;
    private int width;
    private int height;
    private int uMatrixLocation;
    private float[] projectionMatrix;
    float ll;
    float root;
    float bc;
    int[] screen;
    private static int[] tunnel;

    static GradTab gradtab;

    private Bridge bridge;
    private HalfCircle halfCircle;
    private Glisse minglissem;
    private Hole minholem;
    private DoorF mindoorfm;
    private Bouton minboutonm;
    private long startTime;
    private boolean cameraon, camera;
    // camera angle in degrees, passed to setView
    private int a;

    public static boolean initball;
    private boolean toMenu;
    private boolean erase;
    private int menucount;
    private boolean scoreset;
    private Sound beginsound;

    void initializeLevel(int L) {
        // Math.random() is in [0, 1), so the index is 0 to 4 and earth needs at least five
        // entries.
        ballt = earth[(int) Math.floor(5 * Math.random())];
        beginsound.play(getSFXV());
        scoreset = false;
        // Grid indices are x, y and height: a 6 by 6 board, 24 levels high.
        space = new int[6][6][24];
        spacesimp = new int[6][6][24];
        touch = new int[24][2];
        cameraon = false;
        camera = false;

        buttons = new ArrayList<>();
        blocks = new ArrayList<>();
        init = false;
        initball = false;
        toMenu = false;
        menucount = 0;
        Sphere.gamewon = false;
        erase = false;
        this.gradtab = new GradTab(3f, 36);
        ball.state = Sphere.State.PAUSED;
        touchPos2 = new Vector2(-10f, -10f);
        touchPos = new Vector2(-10f, -10f);
        laserbox = new LaserBox();
        // level must be assigned before setView, which builds the walls from level.grille1 and
        // level.grille2.
        level = new Level(L);
        levelnumber = L;
        a = 0;
        startTime = System.currentTimeMillis();
        setView(a);
        limits = new int[10];
        // Only the first ten limits are used, and level.limits must hold at least ten. The i-th
        // limit goes to the i-th button, so button order follows the switch.
        for (int i = 0; i < 10; i++)
            limits[i] = level.limits[i];
        for (int i = 0; i < 10; i++) {
            switch (i) {
                case 0:
                    buttons.add(new BBlock(limits[i], BBlock.BlockType.HSCALIER));
                    break;
                case 1:
                    buttons.add(new BBlock(limits[i], BBlock.BlockType.HSQUARE));
                    break;
                case 2:
                    buttons.add(new BBlock(limits[i], BBlock.BlockType.ARROW));
                    break;
                case 3:
                    buttons.add(new BBlock(limits[i], BBlock.BlockType.SCALIER));
                    break;
                case 4:
                    buttons.add(new BBlock(limits[i], BBlock.BlockType.SQUARE));
                    break;
                case 5:
                    buttons.add(new BBlock(limits[i], BBlock.BlockType.BRIDGE));
                    break;
                case 6:
                    buttons.add(new BBlock(limits[i], BBlock.BlockType.ELEVATOR));
                    break;
                case 7:
                    buttons.add(new BBlock(limits[i], BBlock.BlockType.GLISSE));
                    break;
                case 8:
                    buttons.add(new BBlock(limits[i], BBlock.BlockType.BOUTON));
                    break;
                case 9:
                    buttons.add(new BBlock(limits[i], BBlock.BlockType.GREEN));
                    break;
            }
        }
        initspace();

//Detect tunnels:
        tunnel = new int[4];
        // y stops at 10 because row y + 1 is read, so each grid needs at least 12 rows. Only the
        // last matching pair is kept. tunnel[3] is 0 for grille1 and 1 for grille2, and the unused
        // column slot is -1.
        for (int y = 0; y < 11; y++) {
            for (int i = 0; i < 6; i++) {
                if (level.grille1[y][i] == 3 && level.grille1[y + 1][i] == 3) {
                    tunnel[0] = i;
                    tunnel[1] = -1;
                    tunnel[2] = y;
                    tunnel[3] = 0;
                }
                if (level.grille2[y][i] == 3 && level.grille2[y + 1][i] == 3) {
                    tunnel[0] = -1;
                    tunnel[1] = i;
                    tunnel[2] = y;
                    tunnel[3] = 1;
                }
            }
        }

        // The clear color takes the level's second color with green and blue dimmed to 80 percent.
        GLES20.glClearColor(level.two.r, level.two.g * 0.8f, level.two.b * 0.8f, 0.5f);
        // These walls replace the ones setView just built, so the ANIM = false set there does not
        // apply after a level load.
        wallr = new Wall(level.grille1);
        walll = new Wall(level.grille2);
//Count laser gates
        gatecount = 0;
        for (Wall.Brick br : wallr.bricks) {
            if (br.type == Wall.BrickType.GATE1 || br.type == Wall.BrickType.GATE2 || br.type == Wall.BrickType.GATE3) {
                gatecount++;
            }
        }
        for (Wall.Brick br : walll.bricks) {
            if (br.type == Wall.BrickType.GATE1 || br.type == Wall.BrickType.GATE2 || br.type == Wall.BrickType.GATE3) {
                gatecount++;
            }
        }
        // Each gate is two bricks spread over the two walls, so the brick total is halved. Rows 0,
        // 1 and 2 are fixed to GATE1, GATE2 and GATE3, so a level with GATE3 must hold all three
        // gates or the row index overruns.
        gatecount /= 2;
        gates = new int[gatecount][6];
        gatesbools = new boolean[gatecount];

        int g1 = 0;
        int g2 = 0;
        int g3 = 0;
        for (Wall.Brick br : wallr.bricks) {
            if (br.type == Wall.BrickType.GATE1) {
                laserbox.addNode(br.xx, 6, br.zz - 1);
                if (g1 == 0) {
                    gates[0][0] = br.xx;
                    gates[0][1] = br.zz;
                    gates[0][2] = 0;
                } else {
                    gates[0][3] = br.xx;
                    gates[0][4] = br.zz;
                    gates[0][5] = 0;

                }
                g1++;
            }

            if (br.type == Wall.BrickType.GATE2) {
                laserbox.addNode(br.xx, 6, br.zz - 1);
                if (g2 == 0) {
                    gates[1][0] = br.xx;
                    gates[1][1] = br.zz;
                    gates[1][2] = 0;
                } else {
                    gates[1][3] = br.xx;
                    gates[1][4] = br.zz;
                    gates[1][5] = 0;

                }
                g2++;
            }
            if (br.type == Wall.BrickType.GATE3) {
                laserbox.addNode(br.xx, 6, br.zz - 1);
                if (g3 == 0) {
                    gates[2][0] = br.xx;
                    gates[2][1] = br.zz;
                    gates[2][2] = 0;
                } else {
                    gates[2][3] = br.xx;
                    gates[2][4] = br.zz;
                    gates[2][5] = 0;

                }
                g3++;
            }

        }

        g1 = 0;
        g2 = 0;
        g3 = 0;
        // Left-wall bricks fill the row in the opposite order to the right wall. When a gate has
        // one brick on each wall, the right brick ends in slots 0-2 and the left brick in slots
        // 3-5. Slot 2 or 5 records the wall: 0 for right, 1 for left.
        for (Wall.Brick br : walll.bricks) {
            if (br.type == Wall.BrickType.GATE1) {
                // Left-wall nodes sit at x = -1 with the brick column mirrored (5 - xx).
                // Right-wall nodes sit at y = 6. Both drop z by one.
                laserbox.addNode(-1, 5 - br.xx, br.zz - 1);
                if (g1 == 0) {
                    gates[0][3] = br.xx;
                    gates[0][4] = br.zz;
                    gates[0][5] = 1;
                } else {
                    gates[0][0] = br.xx;
                    gates[0][1] = br.zz;
                    gates[0][2] = 1;
                }
                g1++;
            }

            if (br.type == Wall.BrickType.GATE2) {
                laserbox.addNode(-1, 5 - br.xx, br.zz - 1);
                if (g2 == 0) {
                    gates[1][3] = br.xx;
                    gates[1][4] = br.zz;
                    gates[1][5] = 1;
                } else {
                    gates[1][0] = br.xx;
                    gates[1][1] = br.zz;
                    gates[1][2] = 1;

                }
                g2++;
            }
            if (br.type == Wall.BrickType.GATE3) {
                laserbox.addNode(-1, 5 - br.xx, br.zz - 1);
                if (g3 == 0) {
                    gates[2][3] = br.xx;
                    gates[2][4] = br.zz;
                    gates[2][5] = 1;
                } else {
                    gates[2][0] = br.xx;
                    gates[2][1] = br.zz;
                    gates[2][2] = 1;
                }
                g3++;
            }
        }
        // A level with no gates starts with GATEOPEN already true.
        if (gatecount != 0) {
            GATEOPEN = false;
        } else GATEOPEN = true;
    }

    /**
     * Unlike the one-argument version, this keeps ballt, the camera flags, touch positions, the
     * ball state and the menu fields, and plays no sound.
     */
    void initializeLevel(int L, boolean TONEXT) {
        scoreset = false;
        space = new int[6][6][24];
        spacesimp = new int[6][6][24];
        touch = new int[24][2];
        buttons = new ArrayList<>();
        blocks = new ArrayList<>();
        init = false;
        initball = false;
        Sphere.gamewon = false;
        this.gradtab = new GradTab(3f, 36);
        laserbox = new LaserBox();
        level = new Level(L);
        levelnumber = L;
        a = 0;
        startTime = System.currentTimeMillis();
        setView(a);
        limits = new int[10];
        for (int i = 0; i < 10; i++)
            limits[i] = level.limits[i];
        for (int i = 0; i < 10; i++) {
            switch (i) {
                case 0:
                    buttons.add(new BBlock(limits[i], BBlock.BlockType.HSCALIER));
                    break;
                case 1:
                    buttons.add(new BBlock(limits[i], BBlock.BlockType.HSQUARE));
                    break;
                case 2:
                    buttons.add(new BBlock(limits[i], BBlock.BlockType.ARROW));
                    break;
                case 3:
                    buttons.add(new BBlock(limits[i], BBlock.BlockType.SCALIER));
                    break;
                case 4:
                    buttons.add(new BBlock(limits[i], BBlock.BlockType.SQUARE));
                    break;
                case 5:
                    buttons.add(new BBlock(limits[i], BBlock.BlockType.BRIDGE));
                    break;
                case 6:
                    buttons.add(new BBlock(limits[i], BBlock.BlockType.ELEVATOR));
                    break;
                case 7:
                    buttons.add(new BBlock(limits[i], BBlock.BlockType.GLISSE));
                    break;
                case 8:
                    buttons.add(new BBlock(limits[i], BBlock.BlockType.BOUTON));
                    break;
                case 9:
                    buttons.add(new BBlock(limits[i], BBlock.BlockType.GREEN));
                    break;
            }
        }
        initspace();
        //Detect tunnels:
        tunnel = new int[4];
        for (int y = 0; y < 11; y++) {
            for (int i = 0; i < 6; i++) {
                if (level.grille1[y][i] == 3 && level.grille1[y + 1][i] == 3) {
                    tunnel[0] = i;
                    tunnel[1] = -1;
                    tunnel[2] = y;
                    tunnel[3] = 0;
                }
                if (level.grille2[y][i] == 3 && level.grille2[y + 1][i] == 3) {
                    tunnel[0] = -1;
                    tunnel[1] = i;
                    tunnel[2] = y;
                    tunnel[3] = 1;
                }
            }
        }

        GLES20.glClearColor(level.two.r, level.two.g * 0.8f, level.two.b * 0.8f, 0.5f);
        wallr = new Wall(level.grille1);
        walll = new Wall(level.grille2);
        //Count laser gates:
        gatecount = 0;
        for (Wall.Brick br : wallr.bricks) {
            if (br.type == Wall.BrickType.GATE1 || br.type == Wall.BrickType.GATE2 || br.type == Wall.BrickType.GATE3) {
                gatecount++;
            }
        }
        for (Wall.Brick br : walll.bricks) {
            if (br.type == Wall.BrickType.GATE1 || br.type == Wall.BrickType.GATE2 || br.type == Wall.BrickType.GATE3) {
                gatecount++;
            }
        }
        gatecount /= 2;
        gates = new int[gatecount][6];
        gatesbools = new boolean[gatecount];

        int g1 = 0;
        int g2 = 0;
        int g3 = 0;
        for (Wall.Brick br : wallr.bricks) {
            if (br.type == Wall.BrickType.GATE1) {
                laserbox.addNode(br.xx, 6, br.zz - 1);
                if (g1 == 0) {
                    gates[0][0] = br.xx;
                    gates[0][1] = br.zz;
                    gates[0][2] = 0;
                } else {
                    gates[0][3] = br.xx;
                    gates[0][4] = br.zz;
                    gates[0][5] = 0;

                }
                g1++;
            }

            if (br.type == Wall.BrickType.GATE2) {
                laserbox.addNode(br.xx, 6, br.zz - 1);
                if (g2 == 0) {
                    gates[1][0] = br.xx;
                    gates[1][1] = br.zz;
                    gates[1][2] = 0;
                } else {
                    gates[1][3] = br.xx;
                    gates[1][4] = br.zz;
                    gates[1][5] = 0;

                }
                g2++;
            }
            if (br.type == Wall.BrickType.GATE3) {
                laserbox.addNode(br.xx, 6, br.zz - 1);
                if (g3 == 0) {
                    gates[2][0] = br.xx;
                    gates[2][1] = br.zz;
                    gates[2][2] = 0;
                } else {
                    gates[2][3] = br.xx;
                    gates[2][4] = br.zz;
                    gates[2][5] = 0;

                }
                g3++;
            }

        }

        g1 = 0;
        g2 = 0;
        g3 = 0;
        for (Wall.Brick br : walll.bricks) {
            if (br.type == Wall.BrickType.GATE1) {
                laserbox.addNode(-1, 5 - br.xx, br.zz - 1);
                if (g1 == 0) {
                    gates[0][3] = br.xx;
                    gates[0][4] = br.zz;
                    gates[0][5] = 1;
                } else {
                    gates[0][0] = br.xx;
                    gates[0][1] = br.zz;
                    gates[0][2] = 1;
                }
                g1++;
            }

            if (br.type == Wall.BrickType.GATE2) {
                laserbox.addNode(-1, 5 - br.xx, br.zz - 1);
                if (g2 == 0) {
                    gates[1][3] = br.xx;
                    gates[1][4] = br.zz;
                    gates[1][5] = 1;
                } else {
                    gates[1][0] = br.xx;
                    gates[1][1] = br.zz;
                    gates[1][2] = 1;

                }
                g2++;
            }
            if (br.type == Wall.BrickType.GATE3) {
                laserbox.addNode(-1, 5 - br.xx, br.zz - 1);
                if (g3 == 0) {
                    gates[2][3] = br.xx;
                    gates[2][4] = br.zz;
                    gates[2][5] = 1;
                } else {
                    gates[2][0] = br.xx;
                    gates[2][1] = br.zz;
                    gates[2][2] = 1;
                }
                g3++;
            }
        }
        if (gatecount != 0) {
            GATEOPEN = false;
        } else GATEOPEN = true;
    }

    void setView(int teta) {

        initball = false;
        GLES20.glViewport(0, 0, width, height);
        screen = new int[]{0, 0, width, height};

        bigw = (float) (2 * Math.sqrt(2));
        // 10/3 equals the height of the ortho box, -10/6 to 10/6.
        bigh = 10f / 3f;
        int teta2 = 45 + teta;
        // dl shifts the view sideways as the angle grows. It is 0 at teta = 0 and about 0.854 at
        // teta = 45.
        float dl = (float) (0.5f * (Math.sin(teta * Vector2.TO_RADIANS) + Math.tan(teta * Vector2.TO_RADIANS)));
        float uu = (float) (Math.cos(teta2 * Vector2.TO_RADIANS) + Math.sin(teta2 * Vector2.TO_RADIANS));
        HUNIT = 0.14999999f;
        UNIT = 1f / (3 * uu) - (float) 97f / 10000f;

        wallr = new Wall(level.grille1);
        walll = new Wall(level.grille2);

        // Only walls built here have animation off, and they last only until initializeLevel
        // rebuilds them.
        wallr.gradtab.ANIM = false;
        walll.gradtab.ANIM = false;

        // Models use a size just under UNIT, while positions still step by full UNIT.
        mUNIT = 0.999f * UNIT;
        BIGUNIT = 6f * UNIT;
        HALFUNIT = UNIT / 2f;
        ball.updateLengths();
        glissem = new Glisse(mUNIT, mUNIT, HUNIT * 0.8f);
        holem = new Hole(0.10f, 0.07f, mUNIT);
        boutonm = new Bouton(0.08f, 0.07f);
        doorm = new Door(0.10f, 0.20f, mUNIT - 0.0001f, 2f * HUNIT - 0.0001f);
        doorfm = new DoorF(0.10f, mUNIT, 2f * HUNIT);
        windowm = new Window(mUNIT, 2f * HUNIT, 0.333f * mUNIT, HUNIT);
        bridge = new Bridge(mUNIT, HUNIT);
        halfCircle = new HalfCircle(0.1f, mUNIT);
        minglissem = new Glisse(1f / 6f, 1f / 6f, 0.0625f);
        minholem = new Hole(0.05f, 0.02f, 1f / 6f);
        mindoorfm = new DoorF(0.04f, 1f / 6f, 0.1f);
        minboutonm = new Bouton(0.055f, 0.035f);
        // android.opengl.Matrix multiplies each new transform on the right, so vertices get the z
        // rotation first, then the 180 degree y turn, the 130 degree x tilt, the dl shift and
        // finally the ortho box.
        Matrix.orthoM(projectionMatrix, 0, -1f, 1f,
                -10f / 6f, 10f / 6f, -20f, 2f);
        Matrix.translateM(projectionMatrix, 0, dl, 0, 0f);
        Matrix.rotateM(projectionMatrix, 0, 130f, 1f, 0f, 0f);
        Matrix.rotateM(projectionMatrix, 0, 180f, 0f, 1f, 0f);
        Matrix.rotateM(projectionMatrix, 0, 45f - teta, 0f, 0f, 1f);

        // A and B are made relative to C, the screen image of world corner (BIGUNIT, 0), so they
        // span the board's two edges from that corner.
        C = WorldToSpaceScreen(BIGUNIT, 0f, Zcenter + 1f);
        A = WorldToSpaceScreen(0f, 0f, Zcenter + 1f);
        B = WorldToSpaceScreen(BIGUNIT, BIGUNIT, Zcenter + 1f);
        Vector2 MC = C.cpy().mul(-1f);
        A.add(MC);
        B.add(MC);

        //Matrice de changement de base:
        beta = 1f / (B.y - B.x / A.x * A.y);
        alpha = -B.x / A.x * beta;
        cappa = 1f / (B.x - (B.y / A.y) * A.x);
        gamma = -B.y / A.y * cappa;
        // delta is the screen height that one HUNIT step in z adds at world (0, 0).
        delta = WorldToSpaceScreen(0, 0, HUNIT).y;
        ll = 0.40199998f;
        // With ll = 0.402: bc ≈ -0.799 and root ≈ -1.0.
        bc = -0.19800001f - ll / 2f - 0.4f;
        root = bc - ll / 2f;

        // Uploads to the uniform at uMatrixLocation in the program currently in use, so it must
        // run on the GL thread after that program is bound.
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, projectionMatrix, 0);
    }

    float alpha, beta, gamma, cappa;

    /**
     * Moves each column at a marked base cell down by one level: slot k takes slot k + 1. Slot 23
     * is not cleared, so afterwards slots 22 and 23 hold the same value. Base row j maps to space
     * row 5 - j.
     */
    void updateAlt1() {
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 6; j++) {
                int b = level.base[j][i];
                if (b > 199 || b == 2) {
                    for (k = 0; k < 23; k++) {
                        space[i][5 - j][k] = space[i][5 - j][k + 1];
                    }
                }
            }
        }
    }

    /**
     * Same downward shift as updateAlt1, but only for base cells equal to 5.
     */
    void updateAlt2() {
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 6; j++) {
                int b = level.base[j][i];
                if (b == 5) {
                    for (k = 0; k < 23; k++) {
                        space[i][5 - j][k] = space[i][5 - j][k + 1];
                    }
                }
            }
        }
    }

    Vector2 touchPos;
    Vector2 touchPos2;

    /**
     * Returns (u, v) such that V = u*A + v*B, so a screen offset from C maps back onto the board's
     * two edge directions.
     */
    public Vector2 basechange(Vector2 V) {
        return new Vector2(gamma * V.x + alpha * V.y, cappa * V.x + beta * V.y);
    }

    private float delta;
    int k;

    int[][] touch;
}
