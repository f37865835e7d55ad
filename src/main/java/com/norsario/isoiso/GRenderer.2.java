package com.norsario.isoiso;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import com.norsario.android.util.Vector2;
import com.norsario.gameframework.Music;
import com.norsario.gameframework.android.programs.ColoredTextureShaderProgram;
import com.norsario.gameframework.android.util.TextureHelper;
import java.util.ArrayList;
import javax.microedition.khronos.opengles.GL10;

/**
 * Sets up and draws the scene through GLSurfaceView.Renderer. Many fields are static, so there is
 * one game state per process, not one per renderer.
 */
public class GRenderer implements
        GLSurfaceView.Renderer {
    private final Context context;
    private ColoredTextureShaderProgram textureProgram;
    private int width;
    private int height;

    public static float UNIT;
    public static float HUNIT;
    public static float BIGUNIT;
    static float Zcenter = -0.7979167F;
    static ArrayList<Block> blocks;

    public static UIBox uibox;
    public static int gatecount;
    public static boolean[] gatesbools;
    public static String[] hints;
    public static Level level;
    public static String[] levels;
    public static Music music;
    public static int[] scores;
    public static int[][][] space;
    static int[] trophies;
    public static String[] trophnames;

    private Vector2 H;
    private Vector2 L;
    private Vector2 L2;
    private Vector2 RL;
    private Vector2 RM;
    private Vector2 RR;
    int altcount1;
    int altcount2;
    private float altmb1;
    private float altmb2;
    private int background;
    private Sphere ball;
    private int bigbutton1;
    private int bigbuttonc1;
    private int box1;
    private int box2;
    private int bullet1;
    private int bullet2;
    private int bullet3;
    private int bullet4;
    private int butt1;
    private int butt2;
    private int buttc1;
    private int buttc2;
    private int butteq;
    private int butteq2;
    private int butteqc;
    private int cameraonpanel;
    private int camerapanel;
    int[] earth;
    private int earth2;
    private int earth3;
    private int earth4;
    private int earth5;
    private int font1;
    private int font2;
    private int fontl1;
    private int fontlim;
    private int fontshine;
    private int goback;
    private int gobackc;
    private int green;
    private int hand;
    HoleT holet;
    private int id;
    private int id10;
    private int id11;
    private int id12;
    private int id14;
    private int id15;
    private int id17;
    private int id19;
    private int id2;
    private int id20;
    private int id21;
    private int id24;
    private int id3;
    private int id7;
    private int id9;
    private int idarrow;
    private int idbase;
    private int idclear;
    private int idclearc;
    private int ideg;
    private int iderase;
    private int iderasec;
    private int idhalf;
    private int idn;
    private int idpanel;
    private int idplay;
    private int idplayc;
    private int idstart;
    private int idstartc;
    private int idtun;
    private int lock;
    private int logo;
    private int next;
    private int numbers;
    private int soundoffpanel;
    private int soundonpanel;
    private int sparkle;
    private int[] trophim;
    int k;

    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {
        this.width = width;
        this.height = height;
        scores = Isoball3.loadArray("isoball3", 81);
        ball = new Sphere(3, 0.1f, 1, 1, 1.5f);
        // The level and view are set before the screen anchors below are projected, so the anchors
        // use view 0.
        initializeLevel(0, true);
        setView(0);
        H = WorldToScreen(BIGUNIT, BIGUNIT, Zcenter + 1);
        L = WorldToScreen(0, BIGUNIT + UNIT / 4, Zcenter + 1);
        L2 = WorldToScreen(BIGUNIT + UNIT / 4, 0, Zcenter + 1);

        // The R anchors sit 12 * HUNIT higher in Z than H, L and L2. All five are offset by +1
        // from Zcenter.
        RR = WorldToScreen(BIGUNIT, 0, Zcenter + 12 * HUNIT + 1);
        RL = WorldToScreen(0, BIGUNIT + UNIT / 4, Zcenter + 12 * HUNIT + 1);
        RM = WorldToScreen(0, 0, Zcenter + 12 * HUNIT + 1);

        textureProgram.useProgram();

        GLES20.glEnable(GLES20.GL_BLEND);
        // Source colour is added unscaled (GL_ONE) while the destination is scaled by 1 - source
        // alpha. Textures therefore need premultiplied alpha, or transparent edges will look too
        // bright.
        GLES20.glBlendFuncSeparate(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Nine names, in the same order as trophim and trophies.
        trophnames = new String[]{"PEAPOD TROPHY", "BONZA TROPHY", "PRAYER TROPHY", "BARBER TROPHY", "DOOGY TROPHY", "BALLKING TROPHY", "SHERBET TROPHY",
                "SMILER TROPHY", "LOVE TROPHY"};

        levels = new String[]{"BASIC LEVELS", "INTERMEDIATE LEVELS", "EXPERT LEVELS"};
        // Each hint is one string whose runs of spaces are kept as written.
        hints = new String[]{
                "          SUMMARY          BUILD A TRACK USING BLOCKS TO GUIDE THE BALL TOWARDS         THE EXIT HOLE       " ,
                "          SUMMARY            ATTACH BRIDGES TO OTHER      PIECES TO CROSS GAPS   " ,
                "          SUMMARY             STACK ELEVATOR BLOCKS      TO TRANSPORT THE BALL           UP OR DOWN         " ,
                "          SUMMARY           WHEN THE BALL PASSES OVER    A TRIGGER MOVER BLOCKS           COLLAPSE          ",
                "          SUMMARY           ALIGN ENERGYBRIDGE BLOCKS   TO FORM BRIDGES BETWEEN  THEM ENERGYBRIDGES CAN ALSO   CONNECT THROUGH DOORS   ",
                "          SUMMARY             CLICK THE CAMERA BUTTON     THEN DRAG TO ROTATE    " ,
                "          SUMMARY                CLICK ERASE THEN       CLICK TWICE ON BLOCK TO     ERASE IT OR PUSH CLEAR      TO REMOVE ALL BLOCKS   "};

        loadGameState("isoball3options");
        music.setLooping(true);
        music.setVolume(getMUSICV());
        if (getMUSICON()) {
            music.play();
        } else music.setVolume(0);

        id = TextureHelper.loadTexture(context, R.drawable.bird4);
        id2 = TextureHelper.loadTexture(context, R.drawable.vitrine);
        id3 = TextureHelper.loadTexture(context, R.drawable.earth);
        id7 = TextureHelper.loadTexture(context, R.drawable.htapi);
        id9 = TextureHelper.loadTexture(context, R.drawable.bridge);
        id10 = TextureHelper.loadTexture(context, R.drawable.arrow);
        idarrow = TextureHelper.loadTexture(context, R.drawable.arrow2);
        id11 = TextureHelper.loadTexture(context, R.drawable.long1);
        ideg = TextureHelper.loadTexture(context, R.drawable.longdeg);
        id12 = TextureHelper.loadTexture(context, R.drawable.hsquare);
        fontshine = TextureHelper.loadTexture(context, R.drawable.fontshine);
        idplay = TextureHelper.loadTexture(context, R.drawable.startn);
        idplayc = TextureHelper.loadTexture(context, R.drawable.statnc);
        id14 = TextureHelper.loadTexture(context, R.drawable.black);
        id24 = TextureHelper.loadTexture(context, R.drawable.hblack);
        id15 = TextureHelper.loadTexture(context, R.drawable.hc);
        id17 = TextureHelper.loadTexture(context, R.drawable.frontg);
        id19 = TextureHelper.loadTexture(context, R.drawable.b1);
        id20 = TextureHelper.loadTexture(context, R.drawable.b2);
        id21 = TextureHelper.loadTexture(context, R.drawable.shad);
        green = TextureHelper.loadTexture(context, R.drawable.green);
        numbers = TextureHelper.loadTexture(context, R.drawable.segment);
        idstart = TextureHelper.loadTexture(context, R.drawable.start);
        idstartc = TextureHelper.loadTexture(context, R.drawable.startc);
        idclear = TextureHelper.loadTexture(context, R.drawable.clear);
        idclearc = TextureHelper.loadTexture(context, R.drawable.clearc);
        iderase = TextureHelper.loadTexture(context, R.drawable.erase);
        iderasec = TextureHelper.loadTexture(context, R.drawable.erasec);
        idn = TextureHelper.loadTexture(context, R.drawable.voidi);
        idbase = TextureHelper.loadTexture(context, R.drawable.base);
        idhalf = TextureHelper.loadTexture(context, R.drawable.half);
        logo = TextureHelper.loadTexture(context, R.drawable.logo);

        butt1 = TextureHelper.loadTexture(context, R.drawable.butt1);
        butt2 = TextureHelper.loadTexture(context, R.drawable.butt2);
        bigbutton1 = TextureHelper.loadTexture(context, R.drawable.bigbutton1);
        bigbuttonc1 = TextureHelper.loadTexture(context, R.drawable.bigbutton1c);
        buttc1 = TextureHelper.loadTexture(context, R.drawable.buttc1);
        buttc2 = TextureHelper.loadTexture(context, R.drawable.buttc2);
        font1 = TextureHelper.loadTexture(context, R.drawable.font1);
        font2 = TextureHelper.loadTexture(context, R.drawable.font3);
        fontl1 = TextureHelper.loadTexture(context, R.drawable.numbersl);
        fontlim = TextureHelper.loadTexture(context, R.drawable.numblim);
        bullet1 = TextureHelper.loadTexture(context, R.drawable.bullet1);

        bullet3 = TextureHelper.loadTexture(context, R.drawable.bullet3);
        bullet4 = TextureHelper.loadTexture(context, R.drawable.bullet4);
        butteq = TextureHelper.loadTexture(context, R.drawable.butteq);
        butteqc = TextureHelper.loadTexture(context, R.drawable.butteqc);
        butteq2 = TextureHelper.loadTexture(context, R.drawable.butteq2);
        background = TextureHelper.loadTexture(context, R.drawable.background);

        bullet2 = TextureHelper.loadTexture(context, R.drawable.bullet2);
        next = TextureHelper.loadTexture(context, R.drawable.next);
        box1 = TextureHelper.loadTexture(context, R.drawable.box1);
        box2 = TextureHelper.loadTexture(context, R.drawable.box2);
        idtun = TextureHelper.loadTexture(context, R.drawable.tun);
        lock = TextureHelper.loadTexture(context, R.drawable.lock);
        hand = TextureHelper.loadTexture(context, R.drawable.hand);
        goback = TextureHelper.loadTexture(context, R.drawable.goback);
        gobackc = TextureHelper.loadTexture(context, R.drawable.gobackc);
        sparkle = TextureHelper.loadTexture(context, R.drawable.sparkle);
        idpanel = TextureHelper.loadTexture(context, R.drawable.panel);
        soundonpanel = TextureHelper.loadTexture(context, R.drawable.soundon);
        soundoffpanel = TextureHelper.loadTexture(context, R.drawable.soundoff);
        camerapanel = TextureHelper.loadTexture(context, R.drawable.camera);
        cameraonpanel = TextureHelper.loadTexture(context, R.drawable.cameraon);
        earth2 = TextureHelper.loadTexture(context, R.drawable.earth2);
        earth3 = TextureHelper.loadTexture(context, R.drawable.earth3);
        earth4 = TextureHelper.loadTexture(context, R.drawable.earth4);
        earth5 = TextureHelper.loadTexture(context, R.drawable.earth5);
        // Index 0 is the plain earth texture (id3), followed by earth2 to earth5.
        earth = new int[]{id3, earth2, earth3, earth4, earth5};

        // trophim holds drawable resource ids, not GL texture handles. trophies holds the loaded
        // handles in the same order.
        trophim = new int[]{R.drawable.t1, R.drawable.t2, R.drawable.t3, R.drawable.t4, R.drawable.t5, R.drawable.t6,
                R.drawable.t7, R.drawable.t8, R.drawable.t9};
        trophies = new int[9];

        trophies[0] = TextureHelper.loadTexture(context, R.drawable.t1);
        trophies[1] = TextureHelper.loadTexture(context, R.drawable.t2);
        trophies[2] = TextureHelper.loadTexture(context, R.drawable.t3);
        trophies[3] = TextureHelper.loadTexture(context, R.drawable.t4);
        trophies[4] = TextureHelper.loadTexture(context, R.drawable.t5);
        trophies[5] = TextureHelper.loadTexture(context, R.drawable.t6);
        trophies[6] = TextureHelper.loadTexture(context, R.drawable.t7);
        trophies[7] = TextureHelper.loadTexture(context, R.drawable.t8);
        trophies[8] = TextureHelper.loadTexture(context, R.drawable.t9);
        uibox = new UIBox(2, 2);
        uibox.changeScreen(UIBox.GameScreen.LOADING);
        music.play();
    }

    /**
     * Prepares the state of the mover (2 and 5) cells. Base values are indexed [line][col], with
     * line 0 as the top row. space is indexed [col][y][height], where y = 5 - line.
     */
    void initSlid() {
        // Heights in world units, for example level.altmb1 = 4 gives 4 * HUNIT.
        altmb1 = level.altmb1 * HUNIT;
        altmb2 = level.altmb2 * HUNIT;
        int col, line;
        // A new array each time, so every gate starts false.
        gatesbools = new boolean[gatecount];
        for (Block b : blocks) {
            // b.y is already flipped, so 5 - b.y gives the base row back. Blocks placed on a 2 or
            // 5 cell start invisible and dead.
            if (level.base[5 - b.y][b.x] == 2 || level.base[5 - b.y][b.x] == 5) {
                b.invisible = true;
                b.dead = true;
            }
        }
        altcount1 = 0;
        altcount2 = 0;
        level.button = false;
        for (col = 0; col < 6; col++) {
            for (line = 0; line < 6; line++) {
                int b = level.base[line][col];
                if (b == 2) {
                    // Uses the field k as the counter, so its value changes after this call.
                    for (k = 0; k < level.altmb1; k++)
                        space[col][5 - line][k] = 1;
                }
                if (b == 5) {
                    for (k = 0; k < level.altmb2; k++)
                        space[col][5 - line][k] = 1;
                }
            }
        }
    }

    /**
     * Each base value above 99 marks a hole. b % 100 cells are filled with 1 and the cell on top
     * gets 6. For example, 103 fills heights 0 to 2 and puts 6 at height 3.
     */
    void initHole() {
        for (int col = 0; col < 6; col++)
            for (int line = 0; line < 6; line++) {
                int b = level.base[line][col];
                if (b > 99) {
                    // Replaced for every hole cell. Only the last one in column-then-row order is
                    // kept.
                    holet = new HoleT(b);
                    for (k = 0; k < b % 100; k++)
                        space[col][5 - line][k] = 1;
                    // After the loop, k equals b % 100, so this writes the cell just above the
                    // fill. With b % 100 = 0, the 6 goes at height 0.
                    space[col][5 - line][k] = 6;
                }
            }
    }

    /**
     * initSlid runs first, so its changes to blocks, gates, counters and level.button stay in
     * place. The space marks it writes are wiped by the clearing loop that follows and written
     * again further down.
     */
    void initspace() {
        initSlid();
        int i;
        // Only heights 0 to 23 are cleared. Higher entries keep their old values.
        for (int col = 0; col < 6; col++)
            for (int lin = 0; lin < 6; lin++)
                for (i = 0; i < 24; i++)
                    space[col][lin][i] = 0;
        for (int col = 0; col < 6; col++) {
            for (int line = 0; line < 6; line++) {
                i = 0;
                int b = level.base[line][col];
                if (b == 0) {
                    // An empty base cell gets 9 at height 0 only.
                    space[col][5 - line][i] = 9;
                }
                if (b == 3)
                    for (i = 0; i < level.solid * 2; i++)
                        space[col][5 - line][i] = 1;
                if (b > 99) {
                    holet = new HoleT(b);
                    for (i = 0; i < b % 100; i++)
                        space[col][5 - line][i] = 1;
                    // i is left at b % 100 by the loop, so the 6 goes directly on top of the
                    // filled part. b % 100 must be below the third size of space.
                    space[col][5 - line][i] = 6;
                }
                if (b == 2) {
                    for (i = 0; i < level.altmb1; i++)
                        space[col][5 - line][i] = 1;
                }
                if (b == 5) {
                    for (i = 0; i < level.altmb2; i++)
                        space[col][5 - line][i] = 1;
                }
            }
        }
    }
}
