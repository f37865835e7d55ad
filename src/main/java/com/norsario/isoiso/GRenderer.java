/*
 * Runs an isometric block-placing ball game as a GLSurfaceView renderer. onSurfaceCreated loads
 * every texture, onSurfaceChanged sets the viewport, the projection and the first-run state, and
 * onDrawFrame does the rest each frame: on menu screens it feeds touches to uibox and draws its
 * gadgets, and on the GAME1 to GAME3 screens it picks the touched grid cell, places or erases
 * blocks, moves the ball, then draws board, walls, blocks, lasers, ball, palette and HUD. The
 * level lives in static fields, above all space, a 6×6×24 grid of cell codes that the static space
 * readers and getHeight expose to other classes, with 99 returned off the grid. initializeLevel
 * rebuilds that state and calls setView, which derives cell sizes, screen anchors and the
 * touch-picking matrix from the camera angle. Scores, options and sandbox layouts are kept through
 * Isoball3 arrays.
 */
package com.norsario.isoiso;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.Matrix;

import com.norsario.android.util.FPSCounter;
import com.norsario.android.util.GL2SpriteBatcher;
import com.norsario.android.util.Vector2;
import com.norsario.gameframework.Input;
import com.norsario.gameframework.Music;
import com.norsario.gameframework.Sound;
import com.norsario.gameframework.android.programs.ColoredTextureShaderProgram;
import com.norsario.gameframework.android.util.TextureHelper;
import com.norsario.gameframework.gameobjects.TouchBox;
import com.norsario.gameframework.impl.AndroidAudio;
import com.norsario.gameframework.impl.AndroidInput;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GRenderer implements GLSurfaceView.Renderer{

    /**
     * Used to load textures and raw trophy images, to read the package name and to start the store
     * activity in rateus.
     */
    private final Context context;
    /**
     * Touch source; both frame branches drain it, except on GAME3, which takes replayed events
     * from stb instead.
     */
    private AndroidInput input;
    /**
     * True when the exit is open. It is set at level start when there are no gates, and set by the
     * hole drawing the first frame every gatesbools entry is true.
     */
    public static boolean GATEOPEN;
    /**
     * Toggled by the speaker circle in the game HUD; while it is set, music is stopped and getSFXV
     * returns 0 whatever the options say.
     */
    private static boolean MUTE;

    public static Sound bumpsound, fallsound, gatesound, slidsound,breaksound,elevatorsound;
    private Sound greensound;
    private Sound clearsound;
    /**
     * Rebuilt by setView for the current camera angle. All drawing, WorldToScreen and stow read
     * it, so screen anchors must be projected again after each setView.
     */
    private float[] projectionMatrix = new float[16];
    /**
     * Model-view matrix handed to gluProject and gluUnProject, so those projections depend on
     * projectionMatrix alone.
     */
    private final float[] identityMatrix = new float[16];
    private GL2SpriteBatcher sp;
    public static Music music;
    private Door doorm;
    private DoorF doorfm;
    private DoorF mindoorfm;
    /**
     * Page titles shown on the level select screen, indexed by levelstate 0..2.
     */
    public static String[] levels;
    /**
     * While true, onDrawFrame counts tsc up once per frame; past 80 the screen switches to GAME3
     * and the replay runs. The game branch sets it back to false.
     */
    public static boolean tutSC = false;
    public static int tutN=0;
    public static String tutTitle;
    public static int levelnumber;
    private boolean valid;
    private Hole holem;
    private Hole minholem;
    private Glisse glissem;
    public static UIBox uibox;
    public static String[] hints, trophnames;
    public static Level level;
    private Glisse minglissem;
    private Sphere ball;
    private int bird4;
    private int vitrine;
    private int plainEarth;
    private int htapi;
    private int bridgeTexture;
    private int arrowTexture;
    private int long1;
    private int hsquare;
    private int black;
    private int hc;
    private int frontg;
    private int boutonCap;
    private int boutonSide;
    private int shad;
    private int hblack;
    private int voidi;
    private int sparkle;
    public static float mUNIT;
    private int soundonpanel;
    private int soundoffpanel;
    private Bouton boutonm;
    private Bouton minboutonm;
    private Window windowm;
    private Bridge bridge;
    private int idplay;
    private int idplayc;
    private Sound selectsound,deletesound;
    private int idclear;
    private int idclearc;
    private int iderase;
    private int iderasec;
    /**
     * Set when the ball is placed at the tunnel. setView clears it, so after any view change the
     * wall pass places the ball again; it also gates the start triangle, slide sinking and ball
     * drawing.
     */
    public static boolean initball = false;
    private int width;
    private int height;
    private long startTime;
    private boolean signal2;
    private boolean signal1;
    private boolean start;
    private int startcount;
    private boolean clear;
    private boolean erase;
    private Sound startsound;
    private Sound beginsound;
    private int clearcount;
    private boolean rot;
    private boolean touched;
    private boolean trophyclicked;
    private Sound placesound;
    private boolean drawhang = false;
    /**
     * Best scores, 81 entries: levels 1..75 at N - 1 (indices 0..74) and sandbox levels 201..206
     * at N - 126 (indices 75..80). A zero means unsolved and keeps the following level locked.
     */
    public static int[] scores;
    public int nextlevel;
    /**
     * Height of the palette strip at the bottom of the screen; each of its two rows of five slots
     * is ll / 2 high.
     */
    float ll;
    private SavedTouchBox stb;
    private int bullet1,bullet2,bullet3,bullet4;
    private boolean newlevelselect;
    private Tierce left;
    /**
     * Remaining raised height of the base-2 slide cells in world units. initSlid sets it to
     * level.altmb1 * HUNIT; once level.button is set it falls 0.04 per frame down to 0.
     */
    private float altmb1;
    private float altmb2;
    /**
     * Whole layers the base-2 cells have sunk so far; each time the drop passes one more HUNIT,
     * updateAlt1 shifts their columns and this count goes up by one.
     */
    int altcount1;
    int altcount2;
    boolean select = false;
    /**
     * Remaining count per palette slot, copied from level.limits so placing blocks does not change
     * the level itself. Slot order is the buttons order, which getLim and blocksToArray also use.
     */
    int[] limits;
    private int[] trophim;
    private int menucount;
    private int butt1;
    private int butt2;
    private int buttc1;
    private int buttc2;
    private int butteq;
    private int butteq2, butteqc;
    /**
     * Palette slot chosen by the last down touch, or -1 before any; indexes limits and buttons.
     */
    private int selectedSlot = -1;
    private int background;
    private int box1;
    private int box2;
    private int nums;
    private int numbers;

    private int bigbutton1;
    private float bigw;
    private float bigh;

    public static int[][] gates;// gates[0]= x1 gates[1]= y1 gates[2]= horizontal gate1 gates[3]= x2 gates[4]=y2 gates[5]= horizontal2
    /**
     * Number of gates. initializeLevel counts gate bricks on both walls and halves the total, so
     * each gate is two bricks.
     */
    public static int gatecount = 0;

    static ArrayList<Block> blocks ;

    /**
     * Grid of cell codes indexed [x][y][layer], 6×6×24. Codes written in this class: 0 empty, 9 no
     * floor under layer 0, 1 solid, 4 and 3 elevator bottom and top, 5 green, 6 hole top, 7
     * bridge, 80 bouton, and 10, 20, 30 or 40 plus a direction 0..3 for arrow, scalier, hscalier
     * and glisse.
     */
    public static int[][][] space;
    /**
     * One flag per gate, all false after initSlid; the hole draw treats the exit as open once
     * every entry is true.
     */
    public static boolean[] gatesbools;

    /**
     * Trophy index 0..8 from the pressed level button; picks the raw image in trophim that the
     * sparkle sampling decodes.
     */
    static int troph;
    static int[] trophies;
    public static int tsc;
    /**
     * Count of filled rows in pairs for the current trophy.
     */
    static int leng;
    /**
     * Reveal animation for the 36 base cells; each cell is drawn lowered by its
     * tab[v].getDistance().
     */
    static GradTab gradtab;
    private int totalscore;
    /**
     * Side of the whole board, 6 * UNIT; about 1.356 at camera angle 0.
     */
    public static float BIGUNIT;

    /**
     * World size of one grid cell. setView sets it from the camera angle: about 0.2260 at 0
     * degrees and 0.2625 at 30 degrees.
     */
    public static float UNIT;

    /**
     * World height of one layer, about 0.15; square, scalier and elevator blocks take two layers.
     */
    public static float HUNIT;

    static float Zcenter = -0.797916666666666666666666666666666666666666666666666666667f;
    /**
     * World height of the board top; layer z of the grid sits at Zsurface + z * HUNIT.
     */
    public static float Zsurface = Zcenter + 1;

    public static float HALFUNIT;

    private int bigbuttonc1;

    static Wall walll;
    static Wall wallr;
    private boolean toMenu = false;

    /**
     * Becomes true on the first frame when none of the three reveal animations is on; a tunnel
     * brick only places the ball after that.
     */
    boolean init;
    private int goback;
    private int gobackc;
    private int lock;

    /**
     * camera is the HUD toggle that lets drags turn the view; cameraon is true while such a drag
     * is in progress.
     */
    private boolean camera=false;
    private boolean scoreset;
    private boolean cameraon;

    private int camerapanel;
    private int cameraonpanel;
    public static int score=0;
    private Tierce entered;
    private Tierce inmid;
    private int idbase;
    private int idstart;
    private int idstartc;
    private final float[] rotationMatrix=new float[16];
    private int green;
    private int dragx;
    private ColoredTextureShaderProgram textureProgram;
    TouchBox touchbox;
    LaserBox laserbox = new LaserBox();
    private int dragpx;
    /**
     * For each layer z, the grid cell under the current touch: touch[z][0] is grid x and
     * touch[z][1] grid y. Values may fall outside 0..5, so every user checks the range.
     */
    int touch[][] = new int [24][2];
    private Bitmap mBitmap;
    /**
     * Sparkle positions sampled from the trophy image; only the first leng rows are valid.
     */
    static float[][] pairs = new float [200][2];
    private int earth2;
    private int earth3;
    private int earth4;
    private int next;
    private int earth5;
    /**
     * Entries of the inverse of the 2×2 matrix whose columns are the on-screen board edges A and
     * B; basechange applies them to turn a screen offset into board fractions.
     */
    float cappa, beta, gamma, alpha;
    /**
     * Vertical centre of the palette strip: -0.198 - 0.201 - 0.4 ≈ -0.799.
     */
    float bc;
    private int ballt;
    int[][] tutorialTouches = new int[1200][3];
    /**
     * Time since the level started, in hundredths of a second.
     */
    int seconds;
    /**
     * Bottom edge of the palette strip, bc - ll / 2 ≈ -1.0; palette rows are counted upwards from
     * here.
     */
    float root;
    private int font1;
    private FPSCounter fps;
    /**
     * Vertical screen offset of one layer, taken from projecting height HUNIT; the touch probe
     * lowers the touch by z * delta to read layer z on the floor grid.
     */
    private float delta;
    private int uMatrixLocation;
    private int font2;

    /**
     * Five saved options: [0] highest level reached, used by START; [1] SFX on; [2] music on; [3]
     * and [4] SFX and music volume times ten.
     */
    static int gamestate[];
    private int fontl1;
    private int fontlim;
    private int fontshine;
    private int hand;
    private static int[] tunnel;

    private HalfCircle halfCircle;

    private int ideg;

    /**
     * Viewport (0, 0, width, height) passed to gluProject and gluUnProject.
     */
    int[] screen;

    private int idhalf, idarrow, idtun, idpanel;
    int[] earth;

    private int logo;

    /**
     * Level select page 0..2; each page holds 30 buttons, so button slot s is page-wide slot s +
     * 30 * levelstate.
     */
    static int levelstate=0;

    /**
     * Palette buttons in slot order 0..9; target is the turn wanted and angle follows it 5 degrees
     * per frame.
     */
    ArrayList<BBlock> buttons;
    boolean done;

    HoleT holet;

    /**
     * Per-frame copy of space used by the placement tests: hole tops (6) are not copied, and any 1
     * with a filled cell above becomes 0, so only stack tops read as solid.
     */
    int[][][] spacesimp;

    /**
     * In game, the touch in board screen units (about ±1.414 across, ±5/3 up); on menus, the touch
     * in -1..1. Parked at (-10, -10) when there is none.
     */
    Vector2 touchPos = new Vector2();
    Vector2 touchPos2 = new Vector2();
    /**
     * Palette row and column from the last touch; the slot is h + (1 - k) * 5, so row 1 holds
     * slots 0..4 and row 0 slots 5..9.
     */
    int k=-1;
    int h=-1;

    /**
     * Board corners from WorldToSpaceScreen: A at world (0, 0), B at (BIGUNIT, BIGUNIT), C at
     * (BIGUNIT, 0). setView turns A and B into offsets from C.
     */
    private Vector2 A;
    private Vector2 B;
    private Vector2 C;
    /**
     * Screen points in -1..1 at the board top: H is corner (BIGUNIT, BIGUNIT), L and L2 lie a
     * quarter cell past the two edges. Triangles H-L and H-L2 are the start and erase buttons.
     */
    private Vector2 H;
    private Vector2 L;
    private Vector2 L2;
    /**
     * Points 12 layers above the board; triangle RM-RL is the clear button, and RR with RM places
     * the timer and level number.
     */
    private Vector2 RL;
    private Vector2 RM;
    private Vector2 RR;
    /**
     * Camera turn in degrees, kept within -44..44 by the drag code.
     */
    private int cameraAngle;
    private int s;
    private int t;

    int[] textures = new int[6];

    /**
     * Creates the looping music and every sound effect from asset files. Textures are not loaded
     * here because they need the GL context, which exists from onSurfaceCreated on.
     */
    public GRenderer(Context context, AndroidInput input, AndroidAudio audio) {
        this.context = context;
        this.input = input;
        Matrix.setIdentityM(identityMatrix, 0);
        music = audio.newMusic("musicisoballsmall.wav");
        clearsound = audio.newSound("clearsound.wav");
        deletesound = audio.newSound("deletesound.wav");
        fallsound = audio.newSound("startfall.wav");
        startsound = audio.newSound("startsound.wav");
        selectsound = audio.newSound("selectsound.wav");
        placesound = audio.newSound("placesound.wav");
        elevatorsound = audio.newSound("elevatorsound.wav");
        beginsound = audio.newSound("beginsound.wav");
        slidsound = audio.newSound("slidsound.wav");
        breaksound = audio.newSound("breaksound.wav");
        gatesound = audio.newSound("gatesound.wav");
        greensound = audio.newSound("greensound.wav");
        bumpsound = audio.newSound("bumpsound.wav");
    }

    /**
     * Runs on the GL thread each time a context is created, so every texture id is loaded again
     * and ids from an older context are replaced.
     */
    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
        // Black until initializeLevel sets the clear colour from the level palette.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        sp = new GL2SpriteBatcher(10);
        fps = new FPSCounter();
        textureProgram = new ColoredTextureShaderProgram(context);

        bird4 = TextureHelper.loadTexture(context, R.drawable.bird4);
        vitrine = TextureHelper.loadTexture(context, R.drawable.vitrine);
        plainEarth = TextureHelper.loadTexture(context, R.drawable.earth);
        htapi = TextureHelper.loadTexture(context, R.drawable.htapi);
        bridgeTexture = TextureHelper.loadTexture(context, R.drawable.bridge);
        arrowTexture = TextureHelper.loadTexture(context, R.drawable.arrow);
        idarrow = TextureHelper.loadTexture(context, R.drawable.arrow2);
        long1 = TextureHelper.loadTexture(context, R.drawable.long1);
        ideg = TextureHelper.loadTexture(context, R.drawable.longdeg);
        hsquare = TextureHelper.loadTexture(context, R.drawable.hsquare);
        fontshine = TextureHelper.loadTexture(context, R.drawable.fontshine);
        idplay = TextureHelper.loadTexture(context, R.drawable.startn);
        idplayc = TextureHelper.loadTexture(context, R.drawable.statnc);
        black = TextureHelper.loadTexture(context, R.drawable.black);
        hblack = TextureHelper.loadTexture(context, R.drawable.hblack);
        hc = TextureHelper.loadTexture(context, R.drawable.hc);
        frontg = TextureHelper.loadTexture(context, R.drawable.frontg);
        boutonCap = TextureHelper.loadTexture(context, R.drawable.b1);
        boutonSide = TextureHelper.loadTexture(context, R.drawable.b2);
        shad = TextureHelper.loadTexture(context, R.drawable.shad);
        green = TextureHelper.loadTexture(context, R.drawable.green);
        numbers = TextureHelper.loadTexture(context, R.drawable.segment);
        idstart = TextureHelper.loadTexture(context, R.drawable.start);
        idstartc = TextureHelper.loadTexture(context, R.drawable.startc);
        idclear = TextureHelper.loadTexture(context, R.drawable.clear);
        idclearc = TextureHelper.loadTexture(context, R.drawable.clearc);
        iderase = TextureHelper.loadTexture(context, R.drawable.erase);
        iderasec = TextureHelper.loadTexture(context, R.drawable.erasec);
        voidi = TextureHelper.loadTexture(context, R.drawable.voidi);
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
        // Index 0 is plainEarth (R.drawable.earth), followed by earth2 to earth5.
        earth = new int[]{plainEarth, earth2, earth3, earth4, earth5};

        // Raw resource ids for decoding a trophy bitmap on the CPU; trophies holds the same nine
        // images as GL textures in the same order, so troph indexes both.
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
    }

    /**
     * Draws one arrow of a Scroller gadget with the next texture, at opacity 0.8 when active and
     * 0.1 otherwise.
     */
    public void drawScroll(UIBox.Scroll btn) {
        int dir = 1;
        // the left arrow is the right one mirrored
        if (btn.Name == "LEFT") {
            dir = -1;
        }
        int tex1 = next;
        float opacity;
        if (btn.active) {
            opacity = 0.8f;
        } else {
            opacity = 0.1f;
        }
        textureProgram.setOpacity(opacity);
        textureProgram.setUniforms(projectionMatrix, tex1);
        sp.drawSprite(btn.x, btn.y, 0.0f, dir * btn.w, btn.h, 0.0f, 1.0f, 1.0f, 0.0f);
        // Each sprite is flushed at once, so the opacity and texture set just before apply to it
        // alone.
        sp.endBatch2(textureProgram);
    }

    // Only tests the box spanned by (x1, y1), x2 and y3
    public boolean interTriangle(float a, float b, float x1, float y1, float x2, float y2, float x3, float y3) {
        return a > x1 && b > y1 && a < x2 && b < y3;
    }

    /**
     * Runs after onSurfaceCreated and on every resize. width and height must be stored first,
     * since initializeLevel and setView build the viewport from them.
     */
    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {
        this.width = width;
        this.height = height;
        // The saved state, the ball, level 0 and the LOADING screen are set up on the first call
        // only. When the surface changes size or comes back after a pause, the game goes on.
        boolean first = ball == null;
        if (first) {
            // 81 entries: 75 normal levels followed by 6 sandbox levels.
            scores = Isoball3.loadArray("isoball3", 81);
            // The ball must exist before initializeLevel, which sets its state, and before
            // setView, which calls its updateLengths.
            ball = new Sphere(3, 0.1f, 1, 1, 1.5f);
            initializeLevel(0, true);
        }
        // Rebuilds the projection at angle 0 for the new size; the HUD anchors below are projected
        // through it.
        setView(0);
        // H, L and L2 are in the -1..1 space of touchPos2, so the start and erase triangles are
        // hit-tested against raw touches.
        H = WorldToScreen(BIGUNIT, BIGUNIT, Zcenter + 1);
        L = WorldToScreen(0, BIGUNIT + UNIT / 4, Zcenter + 1);
        L2 = WorldToScreen(BIGUNIT + UNIT / 4, 0, Zcenter + 1);

        // The same corners raised 12 layers; used for the clear triangle and to place the timer.
        RR = WorldToScreen(BIGUNIT, 0, Zcenter + 12 * HUNIT + 1);
        RL = WorldToScreen(0, BIGUNIT + UNIT / 4, Zcenter + 12 * HUNIT + 1);
        RM = WorldToScreen(0, 0, Zcenter + 12 * HUNIT + 1);

        textureProgram.useProgram();

        // Source factor ONE treats colours as already multiplied by alpha.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFuncSeparate(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        trophnames = new String[]{"PEAPOD TROPHY", "BONZA TROPHY", "PRAYER TROPHY", "BARBER TROPHY", "DOOGY TROPHY", "BALLKING TROPHY", "SHERBET TROPHY",
                "SMILER TROPHY", "LOVE TROPHY"};

        levels = new String[]{"BASIC LEVELS", "INTERMEDIATE LEVELS", "EXPERT LEVELS"};
        hints = new String[]{
                "          SUMMARY          BUILD A TRACK USING BLOCKS TO GUIDE THE BALL TOWARDS         THE EXIT HOLE       " ,
                "          SUMMARY            ATTACH BRIDGES TO OTHER      PIECES TO CROSS GAPS   " ,
                "          SUMMARY             STACK ELEVATOR BLOCKS      TO TRANSPORT THE BALL           UP OR DOWN         " ,
                "          SUMMARY           WHEN THE BALL PASSES OVER    A TRIGGER MOVER BLOCKS           COLLAPSE          ",
                "          SUMMARY           ALIGN ENERGYBRIDGE BLOCKS   TO FORM BRIDGES BETWEEN  THEM ENERGYBRIDGES CAN ALSO   CONNECT THROUGH DOORS   ",
                "          SUMMARY             CLICK THE CAMERA BUTTON     THEN DRAG TO ROTATE    " ,
                "          SUMMARY                CLICK ERASE THEN       CLICK TWICE ON BLOCK TO     ERASE IT OR PUSH CLEAR      TO REMOVE ALL BLOCKS   "};

        // Options must be loaded before getMUSICV and getMUSICON read gamestate just below.
        if (first) loadGameState("isoball3options");
        music.setLooping(true);
        music.setVolume(getMUSICV());
        if (getMUSICON()) {
            music.play();
        } else music.setVolume(0);

        // A re-created surface keeps the current screen; only the first call opens LOADING.
        if (first) {
            uibox = new UIBox(2, 2);
            uibox.changeScreen(UIBox.GameScreen.LOADING);
        }
        music.play();
    }
    /**
     * Resets slide state before the ball runs: both slide heights back to full, sunk-layer counts
     * to 0, level.button off and gatesbools all false. Any block standing on a base 2 or 5 cell is
     * marked dead and invisible, and the slide columns get their solid layers back.
     */
    void initSlid() {
        altmb1 = level.altmb1 * HUNIT;
        altmb2 = level.altmb2 * HUNIT;
        int col, line;
        // Sized by the current gatecount, so initializeLevel allocates it again after recounting
        // gates.
        gatesbools = new boolean[gatecount];
        for (Block b : blocks) {
            if (level.base[5 - b.y][b.x] == 2 || level.base[5 - b.y][b.x] == 5) {
                b.invisible = true;
                b.dead = true;
            }
        }
        altcount1 = 0;
        altcount2 = 0;
        level.button = false;
        // Example: level.altmb1 = 3 fills layers 0, 1 and 2 of every base-2 column with 1.
        for (col = 0; col < 6; col++) {
            for (line = 0; line < 6; line++) {
                int b = level.base[line][col];
                if (b == 2) {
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
     * Rewrites each hole column: layers below b % 100 become 1 and that layer becomes 6. Example
     * base 103: layers 0..2 hold 1 and layer 3 holds 6. holet is rebuilt from the last hole cell
     * found. erase calls this so hole columns survive erasing.
     */
    void initHole() {
        for (int col = 0; col < 6; col++)
            for (int line = 0; line < 6; line++) {
                int b = level.base[line][col];
                if (b > 99) {
                    holet = new HoleT(b);
                    for (k = 0; k < b % 100; k++)
                        space[col][5 - line][k] = 1;
                    space[col][5 - line][k] = 6;
                }
            }
    }
    /**
     * Rebuilds space from level.base alone, so cells of placed blocks are dropped; level start and
     * the clear button rely on that.
     */
    void initspace() {
        // Runs first for its resets; the slide layers it writes are zeroed below and written
        // again.
        initSlid();
        int i;
        for (int col = 0; col < 6; col++)
            for (int lin = 0; lin < 6; lin++)
                for (i = 0; i < 24; i++)
                    space[col][lin][i] = 0;
        for (int col = 0; col < 6; col++) {
            for (int line = 0; line < 6; line++) {
                i = 0;
                int b = level.base[line][col];
                // Marks a missing floor: isPlace accepts 9 as free, but hasSolidBase refuses layer
                // 0 over such a cell.
                if (b == 0) {
                    space[col][5 - line][i] = 9;
                }
                // A base-3 pillar fills level.solid * 2 layers, matching the level.solid segments
                // of 2 * HUNIT the draw loop stacks on it.
                if (b == 3)
                    for (i = 0; i < level.solid * 2; i++)
                        space[col][5 - line][i] = 1;
                if (b > 99) {
                    holet = new HoleT(b);
                    for (i = 0; i < b % 100; i++)
                        space[col][5 - line][i] = 1;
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
    /**
     * Starts level L for play: resets flags, picks a random ball texture, plays beginsound, builds
     * the ten palette buttons from level.limits, fills space, finds the tunnel and pairs the gate
     * bricks of both walls. Unlike the two-argument form it also resets camera, erase, toMenu and
     * the ball state.
     */
    void initializeLevel(int L) {
        // floor(5 * random) is 0..4, one of the five earth textures.
        ballt = earth[(int) Math.floor(5 * Math.random())];
        beginsound.play(getSFXV());
        scoreset = false;
        // Fresh arrays, so no cell of the previous level survives.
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
        // Parked off-screen so no palette or cell hit happens before a real touch.
        touchPos2 = new Vector2(-10f, -10f);
        touchPos = new Vector2(-10f, -10f);
        laserbox = new LaserBox();
        level = new Level(L);
        levelnumber = L;
        cameraAngle = 0;
        startTime = System.currentTimeMillis();
        setView(cameraAngle);
        limits = new int[10];
        // Copied so placements only lower the per-level counts.
        for (int i = 0; i < 10; i++)
            limits[i] = level.limits[i];
        // Slot i gets one fixed block type; getLim and blocksToArray use the same numbering, and
        // the palette draws slot (1 - row) * 5 + column.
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
        // Scans rows 0..10 and compares with the next row, so each grille needs at least 12 rows.
        // The last stacked pair of 3 cells found wins; tunnel[3] is 0 for grille1 and 1 for
        // grille2.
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

        // Clear colour from level.two with green and blue dimmed to 0.8.
        GLES20.glClearColor(level.two.r, level.two.g * 0.8f, level.two.b * 0.8f, 0.5f);
        wallr = new Wall(level.grille1);
        walll = new Wall(level.grille2);
//Count laser gates
        gatecount = 0;
        // Counts gate bricks on both walls; with two bricks per gate, four bricks give gatecount
        // 2.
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

        // Gate type picks the row: GATE1 row 0, GATE2 row 1, GATE3 row 2. On the right wall the
        // first brick fills x1, y1 with flag 0 and a later one x2, y2; on the left wall the order
        // is reversed with flag 1, so a gate spanning both walls keeps its right-wall end first.
        int g1 = 0;
        int g2 = 0;
        int g3 = 0;
        for (Wall.Brick br : wallr.bricks) {
            if (br.type == Wall.BrickType.GATE1) {
                // Laser node just outside the board at y = 6, one layer below the brick; left-wall
                // nodes sit at x = -1, y = 5 - xx. free tests the same outside positions.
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
        // Without gates the exit starts open.
        if (gatecount != 0) {
            GATEOPEN = false;
        } else GATEOPEN = true;
    }
    /**
     * Level build used on the first surface change: the same grid, wall and gate set-up as
     * initializeLevel(int), but silent, without a ball texture pick, and leaving camera, erase,
     * toMenu and the ball state as they are.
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
        // Level data must be in place before setView, which builds the walls from its grilles.
        level = new Level(L);
        levelnumber = L;
        cameraAngle = 0;
        startTime = System.currentTimeMillis();
        setView(cameraAngle);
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
        // Same order as the other overload: buttons first, then the grid, then tunnel and gates.
        initspace();
        //Detect tunnels:
        tunnel = new int[4];
        // Tunnel search as in the other overload: the last stacked pair of 3 cells wins.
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
        // Same halving and pairing as initializeLevel(int), so gate rows are filled identically
        // whichever overload ran.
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
    /**
     * Builds the projection for camera angle teta and everything that depends on it: cell sizes,
     * meshes sized to the cells, the walls, the board corners and the base-change matrix used to
     * pick cells from touches. Runs on level start, on resize and every frame the camera is
     * dragged.
     */
    void setView(int teta) {

        // Makes the next wall pass place the ball at the tunnel again.
        initball = false;
        GLES20.glViewport(0, 0, width, height);
        screen = new int[]{0, 0, width, height};

        // Board screen extents: 2√2 ≈ 2.828 across and 10/3 up, the ranges touchPos is scaled to
        // in game.
        bigw = (float) (2 * Math.sqrt(2));
        bigh = 10f / 3f;
        int teta2 = 45 + teta;
        // Horizontal shift of the view: 0 at teta 0, and 0.5 * (0.5 + 0.577) ≈ 0.539 at teta 30.
        float dl = (float) (0.5f * (Math.sin(teta * Vector2.TO_RADIANS) + Math.tan(teta * Vector2.TO_RADIANS)));
        float uu = (float) (Math.cos(teta2 * Vector2.TO_RADIANS) + Math.sin(teta2 * Vector2.TO_RADIANS));
        HUNIT = 0.14999999f;
        // Example teta 0: uu = cos 45 + sin 45 = √2, so UNIT = 1 / 4.243 - 0.0097 ≈ 0.2260. At
        // teta 30 uu ≈ 1.225 and UNIT ≈ 0.2625, so the board grows as the camera turns.
        UNIT = 1f / (3 * uu) - 97f / 10000f;

        // Walls are rebuilt for the new UNIT with their ANIM flags off.
        wallr = new Wall(level.grille1);
        walll = new Wall(level.grille2);

        wallr.gradtab.ANIM = false;
        walll.gradtab.ANIM = false;

        // Blocks are drawn 0.1% smaller than their cell.
        mUNIT = 0.999f * UNIT;
        BIGUNIT = 6f * UNIT;
        HALFUNIT = UNIT / 2f;
        ball.updateLengths();
        // Board meshes scale with mUNIT and HUNIT; the min meshes have fixed sizes for the
        // 1/6-wide palette icons.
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
        // Ortho box 2 wide and 10/3 high, then the shift, a 130-degree tilt about x, a flip about
        // y and a turn of 45 - teta about z.
        Matrix.orthoM(projectionMatrix, 0, -1f, 1f,
                -10f / 6f, 10f / 6f, -20f, 2f);
        Matrix.translateM(projectionMatrix, 0, dl, 0, 0f);
        Matrix.rotateM(projectionMatrix, 0, 130f, 1f, 0f, 0f);
        Matrix.rotateM(projectionMatrix, 0, 180f, 0f, 1f, 0f);
        Matrix.rotateM(projectionMatrix, 0, 45f - teta, 0f, 0f, 1f);

        // Projected in board screen units so they can be compared with touchPos.
        C = WorldToSpaceScreen(BIGUNIT, 0f, Zcenter + 1f);
        A = WorldToSpaceScreen(0f, 0f, Zcenter + 1f);
        B = WorldToSpaceScreen(BIGUNIT, BIGUNIT, Zcenter + 1f);
        // From here A and B are offsets from C, the two board edges as seen on screen.
        Vector2 MC = C.cpy().mul(-1f);
        A.add(MC);
        B.add(MC);

        //Matrice de changement de base:
        beta = 1f / (B.y - B.x / A.x * A.y);
        // With det = A.x * B.y - B.x * A.y these come to beta = A.x / det, alpha = -B.x / det,
        // cappa = -A.y / det and gamma = B.y / det, the inverse of the matrix with columns A and
        // B. The forms used divide by A.x and A.y, which must not be zero.
        alpha = -B.x / A.x * beta;
        cappa = 1f / (B.x - (B.y / A.y) * A.x);
        gamma = -B.y / A.y * cappa;
        // Screen height of one layer, the y of world point (0, 0, HUNIT).
        delta = WorldToSpaceScreen(0, 0, HUNIT).y;
        // ll ≈ 0.402 is the palette strip height; bc ≈ -0.799 is its centre and root ≈ -1.0 its
        // bottom.
        ll = 0.40199998f;
        bc = -0.19800001f - ll / 2f - 0.4f;
        root = bc - ll / 2f;

        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, projectionMatrix, 0);
    }
    /**
     * Sinks every base-2 or 200+ column one layer: each layer takes the value above it, and layer
     * 23 keeps its own. Blocks in those columns are lowered separately when signal1 is set.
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
     * Same one-layer sink for base-5 columns, driven by the second slide height.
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
    /**
     * Returns (p, q) with V = p * A + q * B. onDrawFrame multiplies by 6 and floors, so q gives
     * grid x and p grid y; V = (A + B) / 2 gives (0.5, 0.5), cell 3 on both axes.
     */
    public Vector2 basechange(Vector2 V) {
        return new Vector2(gamma * V.x + alpha * V.y, cappa * V.x + beta * V.y);
    }
	/**
	 * Projects a world point through projectionMatrix with gluProject and maps the window result
	 * to -1..1 on both axes. Needs screen, which setView sets.
	 */
	public Vector2 WorldToScreen(float x, float y, float z) {
		float[] WinCoord = { 0, 0, 0, 0 };
		GLU.gluProject(x, y, z, identityMatrix, 0, projectionMatrix, 0,
				screen, 0, WinCoord, 0);
		// Example: a window x at three quarters of the width gives 2 * 0.75 - 1 = 0.5.
		return new Vector2(2 * WinCoord[0] / screen[2] - 1, 2 * WinCoord[1]
				/ screen[3] - 1);
	}
	/**
	 * Draws n as two cells of the numbers atlas, which holds 0..9 in tenths: tens at worldx, units
	 * at worldx + worlddx. Example n = 47: tens cell 0.4..0.5, units cell 0.7..0.8. Only the
	 * texture is set here; the caller flushes.
	 */
	public void writedoubledigits(int n, float worldx, float worldy,
			float worlddx, float w, float h) {
		textureProgram.setTexture(numbers);
		int tn1, tn2;
		tn1 = n % 10;
		tn2 = n / 10;
		float Vx = 0.1f * tn1;
		float Vx2 = 0.1f * tn2;

		sp.drawSprite(worldx, worldy, 0, w, h, //
				Vx2, Vx2 + 0.1f, 1.0f, 0f);
		sp.drawSprite(worldx + worlddx, worldy, 0, w, h, //
				Vx, Vx + 0.1f, 1.0f, 0f);

	}
	/**
	 * Same layout as writedoubledigits, drawn with the nums texture.
	 */
	public void writedigits(int n, float worldx, float worldy, float worlddx,
			float w, float h) {
		textureProgram.setTexture(nums);
		int tn1, tn2;
		tn1 = n % 10;
		tn2 = n / 10;
		float Vx = 0.1f * tn1;
		float Vx2 = 0.1f * tn2;

		sp.drawSprite(worldx, worldy, 0, w, h, //
				Vx2, Vx2 + 0.1f, 1.0f, 0f);
		sp.drawSprite(worldx + worlddx, worldy, 0, w, h, //
				Vx, Vx + 0.1f, 1.0f, 0f);

	}
	/**
	 * Unprojects window coordinates x, y and depth z through the same matrices as WorldToScreen
	 * and returns the world x and y.
	 */
	public Vector2 stow(float x, float y, float z) {
		float[] WinCoord = { 0, 0, 0, 0 };
		GLU.gluUnProject(x, y, z, identityMatrix, 0, projectionMatrix, 0,
				screen, 0, WinCoord, 0);

		return new Vector2(WinCoord[0], WinCoord[1]);
	}
	/**
	 * Scales the -1..1 result to about ±1.414 across and ±5/3 up, the units touchPos uses in game,
	 * so board corners and touches can be subtracted directly.
	 */
	public Vector2 WorldToSpaceScreen(float x, float y, float z) {
		Vector2 p = WorldToScreen(x, y, z);
		p.x *= bigw / 2f;
		p.y *= 500f / 300f;
		return p;
	}
	public boolean hasSolidBase(int i, int j, int k) {
		boolean ret = true;

		if (!((i < 6) && (j < 6) && (i > -1) && (j > -1) && (k > -1))) {
			ret = false;
		} else if (k == 0 && level.base[5 - j][i] == 0) {
			ret = false;
		} else if (k > 0
				&& (spacesimp[i][j][k - 1] != 1
						&& spacesimp[i][j][k - 1] != 7 && spacesimp[i][j][k - 1] != 5)) {
			ret = false;
		}

		return ret;
	}
	/**
	 * Whether layer k has something filled right under it in spacesimp. k must be 1..23, so layer
	 * 0 is never solid here. The erase probe scans down with it to find the top of the touched
	 * stack.
	 */
	public boolean isSolid(int i, int j, int k) {

		return (i < 6) && (j < 6) && (i > -1) && (j > -1) && (k < 24) && (k > 0) && spacesimp[i][j][k - 1] != 0;
	}
	// Signed area test: tells on which side of the line through p2 and p3
	// the point p1 lies
	float sign(Vector2 p1, Vector2 p2, Vector2 p3) {
		return (p1.x - p3.x) * (p2.y - p3.y) - (p2.x - p3.x)
				* (p1.y - p3.y);
	}
	boolean PointInTriangle(Vector2 pt, Vector2 v1, Vector2 v2, Vector2 v3) {
		boolean b1, b2, b3;

		b1 = sign(pt, v1, v2) < 0.0f;
		b2 = sign(pt, v2, v3) < 0.0f;
		b3 = sign(pt, v3, v1) < 0.0f;

		// All three signs agree for a point inside, whatever the vertex order; a point on an edge
		// gives 0, which counts with the positive side.
		return ((b1 == b2) && (b2 == b3));
	}
	/**
	 * Distance strictly below r; the HUD circles use r = 0.1 in the -1..1 space of touchPos2.
	 */
	boolean PointInCircle(float x,float y,float cx,float cy,float r){
		 Vector2 line = new Vector2(x-cx,y-cy);
		 if (line.len()<r)
		 {
			 return true;
		 }else
		 {
			 return false;
		 }
	} 
	/**
	 * World position plus offset to grid indices: x is 5 minus the cell count along world x, y the
	 * cell count along world y, z the layers above Zsurface rounded. bjx and bjy pick ceil or
	 * floor, which decides the cell at a border. Returns Tierce(y, x, z), grid y passed first.
	 * Example UNIT 0.226, posx 0.5, bjx false: floor(2.21) = 2 gives x = 3.
	 */
	public Tierce gridPos(float posx, float posy, float posz, float dx,
			float dy, boolean bjx, boolean bjy) {
		int x, y, z;
		if (bjx) {
			x = 5 - (int) Math.ceil((posx + dx) / UNIT);
		} else {
			x = 5 - (int) Math.floor((posx + dx) / UNIT);

		}
		if (bjy) {
			y = (int) Math.floor((posy + dy) / UNIT);
		} else {
			y = (int) Math.ceil((posy + dy) / UNIT);
		}
		// Example posz = Zsurface + 0.31 with HUNIT 0.15 gives round(2.07) = 2.
		z = Math.round((posz - GRenderer.Zsurface) / GRenderer.HUNIT);
		return new Tierce(y, x, z);
	}
	/**
	 * Floors all three axes without the 5 - x flip of gridPos, and returns Tierce(y, x, z) in the
	 * same order.
	 */
	public Tierce absGridPos(float posx, float posy, float posz, float dx,
			float dy) {
		int x, y, z;

		x = (int) Math.floor((posx + dx) / UNIT);

		y = (int) Math.floor((posy + dy) / UNIT);

		z = (int) Math.floor((posz - GRenderer.Zsurface) / GRenderer.HUNIT);
		return new Tierce(y, x, z);
	}
	/**
	 * Codes 40..49: a glisse is stored as 40 plus its direction.
	 */
	public boolean isGlisse(int t) {
		return (t < 50 && t > 39);
	}
	/**
	 * Bridge support test on spacesimp at the same layer: true when a side neighbour holds 1, 5, a
	 * glisse, 3 or 7, or a stair whose code faces this cell: the -x neighbour 22 or 32, +x 20 or
	 * 30, -y 23 or 33, +y 21 or 31. Neighbours off the board do not count.
	 */
	public boolean hasSolidNear(int i, int j, int k) {
		return (i > 0 && (spacesimp[i - 1][j][k] == 1
				|| spacesimp[i - 1][j][k] == 5 || isGlisse(spacesimp[i - 1][j][k])
				|| spacesimp[i - 1][j][k] == 3 || spacesimp[i - 1][j][k] == 7
				|| spacesimp[i - 1][j][k] == 22 || spacesimp[i - 1][j][k] == 32))
				|| (i < 5 && (spacesimp[i + 1][j][k] == 1
						|| spacesimp[i + 1][j][k] == 5
						|| isGlisse(spacesimp[i + 1][j][k])
						|| spacesimp[i + 1][j][k] == 3
						|| spacesimp[i + 1][j][k] == 7
						|| spacesimp[i + 1][j][k] == 20 || spacesimp[i + 1][j][k] == 30))
				|| (j > 0 && (spacesimp[i][j - 1][k] == 1

						|| spacesimp[i][j - 1][k] == 5 || isGlisse(spacesimp[i][j - 1][k])
						|| spacesimp[i][j - 1][k] == 3 || spacesimp[i][j - 1][k] == 7
						|| spacesimp[i][j - 1][k] == 23 || spacesimp[i][j - 1][k] == 33))
				|| (j < 5 && (spacesimp[i][j + 1][k] == 1

						|| spacesimp[i][j + 1][k] == 5 || isGlisse(spacesimp[i][j + 1][k])
						|| spacesimp[i][j + 1][k] == 3 || spacesimp[i][j + 1][k] == 7
						|| spacesimp[i][j + 1][k] == 21 || spacesimp[i][j + 1][k] == 31));

	}
	/**
	 * An elevator may stand on layer 0 or on another elevator's top (3) while this cell is still
	 * empty.
	 */
	public boolean hasElevatorBase(int i, int j, int k) {
		return (k == 0 || (spacesimp[i][j][k - 1] == 3 && (spacesimp[i][j][k] == 0)));

	}
	// Glyph atlas: 16 letters per row, two rows; a space maps to cell 31
	void write(float x, float y, String s, float dx, float dt, boolean bj) {
		float xk, x0, x1, y0, y1;
		int b;
		for (int i = s.length(); i > 0; i--) {
			// Glyphs go left to right, the first at x - len * dx and the last at x - dx, so the
			// text ends one dx left of x. With bj every glyph moves by (len + 1) * dx / 2 - 1,
			// putting the centre of the run at x - 1. Example len 4, dx 0.08: first glyph at x -
			// 0.32, or x - 1.12 with bj.
			xk = x - i * dx;
			if (bj) {
				xk -= -dx * (s.length() + 1) / 2f + 1;
			}

			// 'A' is cell 0; letters from 'Q' on use the lower row at b - 16. Only capital letters
			// and spaces map to atlas cells.
			b = s.charAt(s.length() - i) - 65;

			if (s.charAt(s.length() - i) == ' ') {
				b = 31;
			}

			if (b < 16) {
				x0 = b / 16f;

			} else {
				x0 = (b - 16) / 16f;
			}
			x1 = x0 + 1 / 16f;

			if (b < 16) {
				y0 = 0;
				y1 = 1 / 2f;

			} else {
				y0 = 1 / 2f;
				y1 = 1;
			}
			// Set and flushed per glyph, so the opacity the caller set applies to every glyph.
			textureProgram.setUniforms(projectionMatrix, font1);
			sp.drawSprite(xk, y, -0.1f, dx, dt, x0, x1, y1, y0);
			sp.endBatch2(textureProgram);

		}

	}
	/**
	 * Centres the text on x: glyph i sits at x - (len - 1) * dx / 2 + i * dx. Example five glyphs
	 * with dx 0.08 span x - 0.16 to x + 0.16.
	 */
	void writemiddle(float x, float y, String s, float dx, float dt, boolean bj) {
		float xk, x0, x1, y0, y1;
		int b;
		for (int i = 0; i < s.length(); i++) {
			xk = x - ((s.length()-1) * dx/2f) + i*dx;

			b = s.charAt(i) - 65;

			if (s.charAt(i) == ' ') {
				b = 31;
			}

			if (b < 16) {
				x0 = b / 16f;

			} else {
				x0 = (b - 16) / 16f;
			}
			x1 = x0 + 1 / 16f;

			if (b < 16) {
				y0 = 0;
				y1 = 1 / 2f;

			} else {
				y0 = 1 / 2f;
				y1 = 1;
			}
			textureProgram.setUniforms(projectionMatrix, font1);
			sp.drawSprite(xk, y, -0.1f, dx, dt, x0, x1, y1, y0);
			sp.endBatch2(textureProgram);

		}

	}
	/**
	 * Same layout and cells as write, drawn with the fontshine atlas; the gadget loop uses it for
	 * trophy names.
	 */
	void writeshine(float x, float y, String s, float dx, float dt, boolean bj) {
		float xk, x0, x1, y0, y1;
		int b;
		for (int i = s.length(); i > 0; i--) {
			xk = x - i * dx;
			if (bj) {
				xk -= -dx * (s.length() + 1) / 2f + 1;
			}

			b = s.charAt(s.length() - i) - 65;

			if (s.charAt(s.length() - i) == ' ') {
				b = 31;
			}

			if (b < 16) {
				x0 = b / 16f;

			} else {
				x0 = (b - 16) / 16f;
			}
			x1 = x0 + 1 / 16f;

			if (b < 16) {
				y0 = 0;
				y1 = 1 / 2f;

			} else {
				y0 = 1 / 2f;
				y1 = 1;
			}
			textureProgram.setUniforms(projectionMatrix, fontshine);
			sp.drawSprite(xk, y, -0.1f, dx, dt, x0, x1, y1, y0);
			sp.endBatch2(textureProgram);

		}

	}
	// Lays the text out in lines of n characters
	void writePar(float x, float y, String s, float dx, float dt, int n) {
		float xk, yk, x0, x1, y0, y1;
		int b, N, M;
		for (int i = 0; i < s.length(); i++) {
			N = i % n;
			M = i / n;
			// Column N of line M sits at x + (N + 1 - n / 2) * dx with integer n / 2, and each
			// line drops by dt. Example n = 20, dx 0.07: column 0 at x - 0.63 and column 19 at x +
			// 0.7.
			xk = N * dx + x - n / 2 * dx  + dx;

			yk = y -M * dt;

			b = s.charAt(i) - 65;

			if (s.charAt(i) == ' ') {
				b = 31;
			}

			if (b < 16) {
				x0 = b / 16f;

			} else {
				x0 = (b - 16) / 16f;
			}
			x1 = x0 + 1 / 16f;

			if (b < 16) {
				y0 = 0;
				y1 = 1 / 2f;

			} else {
				y0 = 1 / 2f;
				y1 = 1;
			}
			textureProgram.setUniforms(projectionMatrix, font1);
			sp.drawSprite(xk, yk, -0.1f, dx, dt, x0, x1, y1, y0);
			sp.endBatch2(textureProgram);

		}

	}
	// Big font atlas: letters in the top half, digits in the third quarter
	void writeBig(float x, float y, String s, float dx, float dy) {

		float xk, x0, x1, y0, y1;
		int b;
		for (int i = s.length(); i > 0; i--) {
			// Right-aligned like write: the last glyph sits at x - dx.
			xk = x - i * dx;

			// Letters use the top half: A..P the first quarter row, Q..Z the second. Anything else
			// is read as a digit, '0'..'9' being cells 0..9 of the third quarter row.
			if ((s.charAt(s.length() - i) <= 'Z' && s.charAt(s.length() - i) >= 'A')) {
				b = s.charAt(s.length() - i) - 65;

				if (s.charAt(s.length() - i) == ' ') {
					b = 40;

				}

				if (b < 16) {
					x0 = b / 16f;

				} else {
					x0 = (b - 16) / 16f;
				}
				x1 = x0 + 1 / 16f;

				if (b < 16) {
					y0 = 0;
					y1 = 1 / 4f;

				} else {
					y0 = 1 / 4f;
					y1 = 2 / 4f;
				}
			} else {
				b = s.charAt(s.length() - i) - 48;
				x0 = b / 16f;
				x1 = x0 + 1 / 16f;
				y0 = 1 / 2f;
				y1 = 3 / 4f;
			}

			// A space is not a letter, so it takes the digit branch first; zeroing x0 and x1 here
			// gives it a zero-width texture strip.
			if (s.charAt(s.length() - i) == ' ') {
				x0 = 0;
				x1 = 0;
			}

			textureProgram.setUniforms(projectionMatrix, font2);
			sp.drawSprite(xk, y, -0.1f, dx, dy, x0, x1, y1, y0);
			sp.endBatch2(textureProgram);

		}

	}
	/**
	 * Left to right from x, glyph i at x + i * dx; the same cells as writeBig.
	 */
	void writeBig2(float x, float y, String s, float dx, float dy) {

		float xk, x0, x1, y0, y1;
		int b;
		for (int i = 0; i < s.length(); i++) {
			xk = x + i * dx;

			if ((s.charAt(i) <= 'Z' && s.charAt(i) >= 'A')) {
				b = s.charAt(i) - 65;

				if (s.charAt(i) == ' ') {
					b = 40;

				}

				if (b < 16) {
					x0 = b / 16f;

				} else {
					x0 = (b - 16) / 16f;
				}
				x1 = x0 + 1 / 16f;

				if (b < 16) {
					y0 = 0;
					y1 = 1 / 4f;

				} else {
					y0 = 1 / 4f;
					y1 = 2 / 4f;
				}
			} else {
				b = s.charAt(i) - 48;
				x0 = b / 16f;
				x1 = x0 + 1 / 16f;
				y0 = 1 / 2f;
				y1 = 3 / 4f;
			}

			if (s.charAt(i) == ' ') {
				x0 = 0;
				x1 = 0;
			}

			textureProgram.setUniforms(projectionMatrix, font2);
			sp.drawSprite(xk, y, -0.1f, dx, dy, x0, x1, y1, y0);
			sp.endBatch2(textureProgram);

		}

	}
	// Digit atlas is ordered 1..9 then 0; the string is drawn reversed
	void writeScoreBig(float x, float y, String s, float dx, float dy) {

		float xk, x0, x1;

		int b;
		// Callers pass the digits reversed, so reading the string backwards draws the number in
		// normal order: 1265 arrives as "5621" and glyphs 1, 2, 6, 5 go left to right from x.
		// Digit d uses cell d - 1 and 0 uses cell 9; other characters get a zero-width strip.
		for (int i = 0; i < s.length(); i++) {
			xk = x + i * dx;

			if ((s.charAt(s.length() - i - 1) <= '9' && s
					.charAt(s.length() - i - 1) >= '0')) {
				b = s.charAt(s.length() - i - 1) - 48;
				if (b == 0) {
					b = 9;
				} else {
					b--;
				}

				x0 = b / 10f;

				x1 = x0 + 1 / 10f;

			} else {
				x0 = 0;
				x1 = 0;

			}


			textureProgram.setUniforms(projectionMatrix, fontlim);
			sp.drawSprite(xk, y, -0.2f, dx, dy, x0, x1, 1.0f, 0f);
			sp.endBatch2(textureProgram);
		}

	}
	/**
	 * Same digit cells as writeScoreBig, drawn with fontl1 and centred: glyph i at x - (len / 2) *
	 * dx + dx / 2 + i * dx with integer len / 2. Example len 3, dx 0.05: glyphs at x - 0.025, x +
	 * 0.025 and x + 0.075.
	 */
	void writeScore(float x, float y, String s, float dx, float dy) {

		float xk, x0, x1;

		int b;
		for (int i = 0; i < s.length(); i++) {
			xk = x - (s.length()/2) * dx + dx/2f + i * dx;

			if ((s.charAt(s.length() - i - 1) <= '9' && s
					.charAt(s.length() - i - 1) >= '0')) {
				b = s.charAt(s.length() - i - 1) - 48;
				if (b == 0) {
					b = 9;
				} else {
					b--;
				}

				x0 = b / 10f;

				x1 = x0 + 1 / 10f;

			} else {
				x0 = 0;
				x1 = 0;

			}

			textureProgram.setUniforms(projectionMatrix, fontl1);
			sp.drawSprite(xk, y, -0.2f, dx, dy, x0, x1, 1.0f, 0f);
			sp.endBatch2(textureProgram);
		}

	}
	/**
	 * One fontl1 cell picked directly by N. With the 1..9 then 0 order, N = 0 shows 1, which is
	 * why the sandbox buttons pass getSandboxN(lev) - 1.
	 */
	void write(float x, float y, int N, float dx, float dy) {

		float x0, x1, y0, y1;

		int n = N;

		x0 = n / 10f;

		x1 = x0 + 1 / 10f;

		y0 = 0.0f;
		y1 = 1f;
		textureProgram.setUniforms(projectionMatrix, fontl1);
		sp.drawSprite(x, y, -0.1f, dx, dy, x0, x1, y1, y0);
		sp.endBatch2(textureProgram);

	}
	/**
	 * Two fontl1 digits at x - dx / 2 and x + dx / 2, digit d in cell d - 1 and 0 in cell 9.
	 * Example N = 27: cells 1 and 6 read 27; N = 5 draws cell 9 then cell 4, reading 05.
	 */
	void writelevel(float x, float y, String s, float dx, float dy, int N) {

		float x0, x1, y0, y1, xk;

		int n;

		for (int i = 0; i < 2; i++) {
			xk = x + (i - 0.5f) * dx;
			if (i == 0) {
				n = N / 10 - 1;
			} else {
				n = N % 10 - 1;
			}

			if (n == -1) {
				n = 9;
			}

			x0 = n / 10f;

			x1 = x0 + 1 / 10f;

			y0 = 0.0f;
			y1 = 1f;
			textureProgram.setUniforms(projectionMatrix, fontl1);
			sp.drawSprite(xk, y, -0.1f, dx, dy, x0, x1, y1, y0);
			sp.endBatch2(textureProgram);
		}
	}
	// Two-digit number; a leading zero is not drawn
	void writeLimit(float x, float y, String s, float dx, float dy, int N) {

		float x0, x1, y0, y1, xk;

		int n;

		for (int i = 0; i < 2; i++) {
			xk = x + (i - 0.5f) * dx;
			if (i == 0) {
				n = N / 10 - 1;
			} else {
				n = N % 10 - 1;
			}

			if (n == -1) {
				n = 9;
			}

			x0 = n / 10f;

			x1 = x0 + 1 / 10f;

			y0 = 0.0f;
			y1 = 1f;
			// Example N = 7: the tens give n = -1, turned into 9 with i == 0, so only units cell 6
			// is drawn. N = 12 draws cells 0 and 1.
			if (i!=0||n!=9)
			{
				textureProgram.setUniforms(projectionMatrix, fontlim);
				sp.drawSprite(xk, y, -0.5f, dx, dy, x0, x1, y1, y0);
				sp.endBatch2(textureProgram);
			}
		}
	}
    /**
     * Kind of a level select button: NORMAL starts a level on GAME1, SANDBOX loads saved blocks on
     * GAME2, TROPHY opens the trophy screen.
     */
    public enum LevelType {
        NORMAL,
        TROPHY,
        SANDBOX
    }
    /**
     * Called once per frame on the GL thread. Menu screens and game screens take separate
     * branches: the first drives uibox and its gadgets, the second runs input, slide and ball
     * updates and the full scene, and ends by removing at most one dead block.
     */
    @Override
    public void onDrawFrame(GL10 glUnused) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // Menu branch: any screen other than the three game screens.
        if (uibox.currentScreen != UIBox.GameScreen.GAME1 &&
                uibox.currentScreen != UIBox.GameScreen.GAME2 &&
                uibox.currentScreen != UIBox.GameScreen.GAME3) {
            textureProgram.setIsLight(2);
            // Key events are drained and dropped.
            List<Input.TouchEvent> touchEvents = input.getTouchEvents();
            input.getKeyEvents();

            touchPos = new Vector2(-10f, -10f);

            int len = touchEvents.size();
            touched = false;
            if (len > 0) {
                // Only the last event's position is kept, and touched is set if any event in the
                // batch was a down.
                for (Input.TouchEvent event : touchEvents) {
                    // Pixels to -1..1, with y flipped because screen y grows downwards.
                    touchPos.x = event.x / (float) width * 2 - 1;
                    touchPos.y = (1 - event.y / (float) height) * 2 - 1;

                    if (event.type == Input.TouchEvent.TOUCH_DOWN) {
                        touched = true;
                    }
                }
            }

            textureProgram.setProjType(1);
            textureProgram.setColor(1, 1, 1);

            textureProgram.setUniforms(projectionMatrix, butt1);
            // uibox sets each gadget's clicked and signal flags from this touch; the handlers
            // below read them in the same frame.
            uibox.update(touchPos.x, touchPos.y, touched);

            // Header: page title and the sum of all scores.
            if (uibox.currentScreen == UIBox.GameScreen.LEVELSELECTMENU) {
                writeBig2(-0.9f, 0.75f, levels[levelstate], 0.08f, 0.08f);
                sp.endBatch2(textureProgram);
                String scs;
                // Reversed because writeScoreBig reads its string backwards.
                scs = new StringBuilder(Integer.toString(totalscore)).reverse().toString();
                writeScoreBig(-0.9f, 0.65f, scs, 0.1f, 0.1f);
            }

            // LOADING shows a full-screen background and the logo under the gadgets.
            if (uibox.currentScreen == UIBox.GameScreen.LOADING) {
                textureProgram.setUniforms(projectionMatrix, background);
                sp.drawSprite(0, 0, 0.1f, 2, 2, 0, 1, 1, 0);
                sp.endBatch2(textureProgram);
                textureProgram.setTexture(logo);
                sp.drawSprite(0, -0.7f, 0, 0.8f, 0.4f, 0, 1, 1, 0);
                sp.endBatch2(textureProgram);

            }

            // Draws and reacts in one pass; a signal may change the screen mid-loop, and later
            // gadgets then see the new currentScreen.
            for (UIBox.Gadget gadget : uibox.gadgets) {
                if (!gadget.invisible) {

                    if (gadget.gtype == UIBox.GadgetType.Button) {
                        switch (((UIBox.Button) gadget).type) {
                            // Back plate at opacity 0.2, then the face, swapping to the pressed
                            // textures while clicked.
                            case BoutonGlisse: {
                                textureProgram.setOpacity(0.2f);
                                int tempidToDraw = butt1;
                                int tempidToDraw2 = butt2;
                                if (((UIBox.Button) gadget).clicked) {
                                    tempidToDraw = buttc1;
                                    tempidToDraw2 = buttc2;
                                }
                                textureProgram.setUniforms(projectionMatrix, tempidToDraw2);
                                sp.drawSprite(gadget.x, gadget.y, 0, gadget.w, gadget.h, 0, 1, 1, 0);
                                sp.endBatch2(textureProgram);
                                textureProgram.setOpacity(1f);
                                textureProgram.setUniforms(projectionMatrix, tempidToDraw);
                                sp.drawSprite(gadget.x, gadget.y, -0.01f, gadget.w, gadget.h, 0, 1, 1, 0);
                                sp.endBatch2(textureProgram);
                                textureProgram.setOpacity(1f);
                                // Trophy names are drawn with the shining text and every other
                                // name with the plain one. Each BoutonGlisse button is cast to
                                // ButtonGlisse here, so it must be one.
                                if (gadget.Name != "PEAPOD TROPHY" && gadget.Name != "BONZA TROPHY" &&
                                        gadget.Name != "PRAYER TROPHY" && gadget.Name != "BARBER TROPHY"
                                        && gadget.Name != "DOOGY TROPHY" && gadget.Name != "GRATITUDE TROPHY"
                                        && gadget.Name != "GANJA TROPHY" && gadget.Name != "SMILE TROPHY"
                                        && gadget.Name != "HERO TROPHY") {
                                    write(gadget.x + gadget.w / 2, gadget.y, gadget.Name, 0.08f, 0.1f, ((UIBox.ButtonGlisse) gadget).middle);
                                } else {
                                    writeshine(gadget.x + gadget.w / 2, gadget.y, gadget.Name, 0.08f, 0.1f, ((UIBox.ButtonGlisse) gadget).middle);
                                }

                                // The total counts all 81 entries, sandbox scores included.
                                if (((UIBox.Button) gadget).signal && gadget.Name == "LEVEL SELECT") {
                                    uibox.changeScreen(UIBox.GameScreen.LEVELSELECTMENU);
                                    newlevelselect = true;
                                    totalscore = 0;
                                    for (int j = 0; j < 81; j++) {
                                        totalscore += scores[j];
                                    }
                                }

                                if (((UIBox.Button) gadget).signal && gadget.Name == "PLAY") {
                                    uibox.changeScreen(UIBox.GameScreen.START);
                                }
                                if (((UIBox.Button) gadget).signal && gadget.Name == "MAIN MENU" &&
                                        uibox.currentScreen == UIBox.GameScreen.OPTIONS) {
                                    // Options are saved only when leaving the OPTIONS screen
                                    // through MAIN MENU.
                                    saveGameState("isoball3options");
                                    uibox.changeScreen(UIBox.GameScreen.MAINMENU);
                                } else if (((UIBox.Button) gadget).signal && gadget.Name == "MAIN MENU") {
                                    uibox.changeScreen(UIBox.GameScreen.MAINMENU);
                                }
                                if (((UIBox.Button) gadget).signal && gadget.Name == "EXIT GAME") {
                                    System.exit(0);
                                }
                                // Returns to the main menu first, then opens the store page.
                                if (((UIBox.Button) gadget).signal && gadget.Name == "RATE US") {
                                    uibox.changeScreen(UIBox.GameScreen.MAINMENU);
                                    rateus();
                                }
                                // SUBMIT SCORE re-enters the current screen.
                                if (((UIBox.Button) gadget).signal && gadget.Name == "SUBMIT SCORE") {
                                    uibox.changeScreen(uibox.currentScreen);
                                }
                                if (((UIBox.Button) gadget).signal && gadget.Name == "OPTIONS") {
                                    uibox.changeScreen(UIBox.GameScreen.OPTIONS);
                                }
                                if (((UIBox.Button) gadget).signal && gadget.Name == "HOW TO PLAY") {
                                    uibox.changeScreen(UIBox.GameScreen.TUTORIALS);
                                }
                                // Tutorials replay a recorded sequence of touches
                                if (((UIBox.Button) gadget).signal &&
                                        (gadget.Name == "BASIC" || gadget.Name == "WATCH AGAIN" &&
                                                level.N == 101)) {
                                    tutTitle = "BASIC";
                                    initializeLevel(101);
                                    uibox.changeScreen(UIBox.GameScreen.WAIT);
                                    // Each tutorial loads its demo level 101..107, shows WAIT and
                                    // queues screen-pixel touches with a step type and a count;
                                    // WATCH AGAIN replays whichever tutorial level.N holds.
                                    stb = new SavedTouchBox(width, height);
                                    stb.addTouch(137, 667, SavedTouchBox.touchType.WAIT, 80);
                                    stb.addTouch(137, 667, SavedTouchBox.touchType.DOWN, 40);
                                    stb.addTouch(180, 440, SavedTouchBox.touchType.DRAG, 20);
                                    stb.addTouch(180, 440, SavedTouchBox.touchType.UP, 40);
                                    stb.addTouch(42, 677, SavedTouchBox.touchType.DRAG, 40);
                                    stb.addTouch(42, 677, SavedTouchBox.touchType.DOWN, 20);
                                    stb.addTouch(42, 677, SavedTouchBox.touchType.UP, 20);
                                    stb.addTouch(42, 677, SavedTouchBox.touchType.DOWN, 20);
                                    stb.addTouch(42, 677, SavedTouchBox.touchType.UP, 20);
                                    stb.addTouch(42, 677, SavedTouchBox.touchType.DOWN, 20);
                                    stb.addTouch(42, 677, SavedTouchBox.touchType.UP, 20);
                                    stb.addTouch(42, 677, SavedTouchBox.touchType.DOWN, 20);
                                    stb.addTouch(42, 677, SavedTouchBox.touchType.UP, 20);
                                    stb.addTouch(42, 677, SavedTouchBox.touchType.DOWN, 20);
                                    stb.addTouch(200, 450, SavedTouchBox.touchType.DRAG, 40);
                                    stb.addTouch(200, 450, SavedTouchBox.touchType.UP, 40);
                                    stb.addTouch(42, 677, SavedTouchBox.touchType.DOWN, 20);
                                    stb.addTouch(148, 414, SavedTouchBox.touchType.DRAG, 20);
                                    stb.addTouch(148, 414, SavedTouchBox.touchType.UP, 20);
                                    stb.addTouch(435, 595, SavedTouchBox.touchType.DOWN, 20);
                                    stb.addTouch(435, 595, SavedTouchBox.touchType.UP, 20);

                                }

                                if (((UIBox.Button) gadget).signal &&
                                        (gadget.Name == "BRIDGES" || gadget.Name == "WATCH AGAIN"
                                                && level.N == 102)) {
                                    initializeLevel(102);
                                    tutTitle = "BRIDGES";
                                    uibox.changeScreen(UIBox.GameScreen.WAIT);
                                    // Pre-placed square, written to both of its layers in space as
                                    // a normal placement would.
                                    blocks.add(new Block(2, 5, 0, 0, Block.BlockType.SQUARE));
                                    space[2][5][0] = 1;
                                    space[2][5][1] = 1;
                                    stb = new SavedTouchBox(width, height);
                                    stb.addTouch(51, 771, SavedTouchBox.touchType.WAIT, 80);
                                    stb.addTouch(51, 771, SavedTouchBox.touchType.DOWN, 40);
                                    stb.addTouch(280, 360, SavedTouchBox.touchType.DRAG, 30);
                                    stb.addTouch(358, 443, SavedTouchBox.touchType.DRAG, 30);
                                    stb.addTouch(288, 421, SavedTouchBox.touchType.DRAG, 20);
                                    stb.addTouch(288, 421, SavedTouchBox.touchType.UP, 10);
                                    stb.addTouch(365, 701, SavedTouchBox.touchType.DOWN, 10);
                                    stb.addTouch(365, 701, SavedTouchBox.touchType.UP, 10);
                                    stb.addTouch(365, 701, SavedTouchBox.touchType.DOWN, 10);
                                    stb.addTouch(365, 701, SavedTouchBox.touchType.UP, 10);
                                    stb.addTouch(365, 701, SavedTouchBox.touchType.DOWN, 10);
                                    stb.addTouch(365, 701, SavedTouchBox.touchType.UP, 10);
                                    stb.addTouch(365, 701, SavedTouchBox.touchType.DOWN, 10);
                                    stb.addTouch(251, 474, SavedTouchBox.touchType.DRAG, 30);
                                    stb.addTouch(251, 474, SavedTouchBox.touchType.UP, 30);
                                    stb.addTouch(435, 595, SavedTouchBox.touchType.DOWN, 20);
                                    stb.addTouch(435, 595, SavedTouchBox.touchType.UP, 20);
                                }

                                if (((UIBox.Button) gadget).signal &&
                                        (gadget.Name == "TRIGGERS" || gadget.Name == "WATCH AGAIN"
                                                && level.N == 104)) {
                                    initializeLevel(104);
                                    tutTitle = "TRIGGERS";

                                    uibox.changeScreen(UIBox.GameScreen.WAIT);
                                    // Code 23 is scalier (20) with direction 3 on both layers;
                                    // angle 360 matches a target of 270 plus 90.
                                    blocks.add(new Block(1, 5, 0, 360, Block.BlockType.SCALIER));
                                    space[1][5][0] = 23;
                                    space[1][5][1] = 23;
                                    stb = new SavedTouchBox(width, height);
                                    stb.addTouch(350, 760, SavedTouchBox.touchType.WAIT, 80);
                                    stb.addTouch(350, 760, SavedTouchBox.touchType.DOWN, 10);
                                    stb.addTouch(251, 450, SavedTouchBox.touchType.DRAG, 30);
                                    stb.addTouch(251, 450, SavedTouchBox.touchType.UP, 30);
                                    stb.addTouch(435, 595, SavedTouchBox.touchType.DOWN, 20);
                                    stb.addTouch(435, 595, SavedTouchBox.touchType.UP, 20);
                                }
                                if (((UIBox.Button) gadget).signal &&
                                        (gadget.Name == "ENERGYBRIDGES" || gadget.Name == "WATCH AGAIN"
                                                && level.N == 105)) {
                                    initializeLevel(105);
                                    tutTitle = "ENERGYBRIDGES";
                                    uibox.changeScreen(UIBox.GameScreen.WAIT);
                                    stb = new SavedTouchBox(width, height);
                                    stb.addTouch(445, 760, SavedTouchBox.touchType.WAIT, 80);
                                    stb.addTouch(445, 760, SavedTouchBox.touchType.DOWN, 10);
                                    stb.addTouch(365, 505, SavedTouchBox.touchType.DRAG, 30);
                                    stb.addTouch(365, 505, SavedTouchBox.touchType.UP, 30);
                                    stb.addTouch(445, 760, SavedTouchBox.touchType.DOWN, 10);
                                    stb.addTouch(240, 459, SavedTouchBox.touchType.DRAG, 30);
                                    stb.addTouch(240, 459, SavedTouchBox.touchType.UP, 30);
                                    stb.addTouch(445, 760, SavedTouchBox.touchType.DOWN, 10);
                                    stb.addTouch(250, 560, SavedTouchBox.touchType.DRAG, 30);
                                    stb.addTouch(250, 560, SavedTouchBox.touchType.UP, 30);
                                    stb.addTouch(445, 1000, SavedTouchBox.touchType.DOWN, 10);

                                }
                                if (((UIBox.Button) gadget).signal &&
                                        (gadget.Name == "CAMERA" || gadget.Name == "WATCH AGAIN" &&
                                                level.N == 106)) {
                                    initializeLevel(106);
                                    tutTitle = "CAMERA";
                                    uibox.changeScreen(UIBox.GameScreen.WAIT);
                                    // These demo blocks go into blocks only; space keeps the level
                                    // cells alone.
                                    blocks.add(new Block(3, 3, 0, 90, Block.BlockType.SQUARE));
                                    blocks.add(new Block(3, 3, 2, 90, Block.BlockType.SQUARE));
                                    blocks.add(new Block(3, 3, 4, 90, Block.BlockType.ELEVATOR1));
                                    blocks.add(new Block(2, 3, 0, 90, Block.BlockType.SQUARE));
                                    blocks.add(new Block(4, 3, 0, 90, Block.BlockType.SQUARE));
                                    blocks.add(new Block(3, 4, 0, 90, Block.BlockType.SQUARE));
                                    blocks.add(new Block(3, 2, 0, 90, Block.BlockType.SQUARE));
                                    stb = new SavedTouchBox(width, height);
                                    stb.addTouch(22, 102, SavedTouchBox.touchType.WAIT, 80);
                                    stb.addTouch(22, 102, SavedTouchBox.touchType.DOWN, 70);
                                    stb.addTouch(22, 102, SavedTouchBox.touchType.UP, 30);
                                    stb.addTouch(70, 400, SavedTouchBox.touchType.DOWN, 30);
                                    stb.addTouch(400, 400, SavedTouchBox.touchType.DRAG, 30);
                                    stb.addTouch(100, 430, SavedTouchBox.touchType.DRAG, 30);
                                    stb.addTouch(240, 400, SavedTouchBox.touchType.DRAG, 20);
                                }
                                if (((UIBox.Button) gadget).signal &&
                                        (gadget.Name == "ERASING" || gadget.Name == "WATCH AGAIN" &&
                                                level.N == 107)) {
                                    initializeLevel(107);
                                    tutTitle = "ERASING";
                                    uibox.changeScreen(UIBox.GameScreen.WAIT);
                                    blocks.add(new Block(3, 3, 0, 90, Block.BlockType.SQUARE));
                                    blocks.add(new Block(3, 3, 2, 90, Block.BlockType.SQUARE));
                                    blocks.add(new Block(3, 3, 4, 90, Block.BlockType.ELEVATOR1));
                                    blocks.add(new Block(2, 3, 0, 90, Block.BlockType.SQUARE));
                                    blocks.add(new Block(4, 3, 0, 90, Block.BlockType.SQUARE));
                                    blocks.add(new Block(3, 4, 0, 90, Block.BlockType.SQUARE));
                                    blocks.add(new Block(3, 2, 0, 90, Block.BlockType.SQUARE));
                                    stb = new SavedTouchBox(width, height);
                                    stb.addTouch(22, 102, SavedTouchBox.touchType.WAIT, 20);
                                    stb.addTouch(50, 590, SavedTouchBox.touchType.DOWN, 70);
                                    stb.addTouch(50, 590, SavedTouchBox.touchType.UP, 30);
                                    stb.addTouch(270, 400, SavedTouchBox.touchType.DOWN, 5);
                                    stb.addTouch(270, 400, SavedTouchBox.touchType.UP, 1);
                                    stb.addTouch(270, 400, SavedTouchBox.touchType.WAIT, 10);
                                    stb.addTouch(270, 400, SavedTouchBox.touchType.DOWN, 5);
                                    stb.addTouch(270, 400, SavedTouchBox.touchType.UP, 1);
                                    stb.addTouch(270, 400, SavedTouchBox.touchType.WAIT, 80);
                                }
                                if (((UIBox.Button) gadget).signal &&
                                        (gadget.Name == "ELEVATORS" || gadget.Name == "WATCH AGAIN"
                                                && level.N == 103)) {
                                    initializeLevel(103);
                                    tutTitle = "ELEVATORS";
                                    uibox.changeScreen(UIBox.GameScreen.WAIT);
                                    blocks.add(new Block(4, 2, 5, 0, Block.BlockType.BRIDGE));
                                    // Bridge code 7 at layer 5 under each pre-placed bridge.
                                    space[4][2][5] = 7;
                                    blocks.add(new Block(3, 2, 5, 0, Block.BlockType.BRIDGE));
                                    space[3][2][5] = 7;
                                    stb = new SavedTouchBox(width, height);
                                    stb.addTouch(150, 760, SavedTouchBox.touchType.WAIT, 80);
                                    stb.addTouch(150, 760, SavedTouchBox.touchType.DOWN, 10);
                                    stb.addTouch(212, 511, SavedTouchBox.touchType.DRAG, 30);
                                    stb.addTouch(212, 511, SavedTouchBox.touchType.UP, 10);
                                    stb.addTouch(150, 760, SavedTouchBox.touchType.DOWN, 10);
                                    stb.addTouch(212, 466, SavedTouchBox.touchType.DRAG, 30);
                                    stb.addTouch(212, 466, SavedTouchBox.touchType.UP, 10);
                                    stb.addTouch(150, 760, SavedTouchBox.touchType.DOWN, 10);
                                    stb.addTouch(195, 408, SavedTouchBox.touchType.DRAG, 30);
                                    stb.addTouch(195, 408, SavedTouchBox.touchType.UP, 10);
                                }
                                // The trophy screen returns to level select with a freshly summed
                                // total.
                                if (uibox.currentScreen == UIBox.GameScreen.TROPHY &&
                                        ((UIBox.Button) gadget).signal &&
                                        gadget.Name == "CONTINUE") {
                                    uibox.changeScreen(UIBox.GameScreen.LEVELSELECTMENU);
                                    totalscore = 0;
                                    for (int j = 0; j < 81; j++) {
                                        totalscore += scores[j];
                                    }
                                }

                                break;
                            }
                            // Big fixed buttons; their signals start play from the saved progress
                            // or from nextlevel.
                            case BoutonFixe: {
                                int idToDraw;
                                // Every button except PLAY gets the big plate and a centred label;
                                // PLAY has its own textures.
                                if (gadget.Name != "PLAY") {
                                    textureProgram.setOpacity(0.2f);
                                    idToDraw = bigbutton1;
                                    if (((UIBox.Button) gadget).clicked)
                                        idToDraw = bigbuttonc1;
                                } else {
                                    if (!((UIBox.Button) gadget).clicked)
                                        idToDraw = idplay;
                                    else
                                        idToDraw = idplayc;
                                }
                                textureProgram.setOpacity(1f);
                                textureProgram.setUniforms(projectionMatrix, idToDraw);
                                sp.drawSprite(gadget.x, gadget.y, -0.01f, gadget.w, gadget.h, 0, 1, 1, 0);
                                sp.endBatch2(textureProgram);
                                textureProgram.setOpacity(1f);
                                if (gadget.Name != "PLAY")
                                    writemiddle(gadget.x, gadget.y, gadget.Name, 0.08f, 0.1f, true);
                                // START resumes at the highest level reached.
                                if (((UIBox.Button) gadget).signal && gadget.Name == "START") {
                                    uibox.changeScreen(UIBox.GameScreen.GAME1);
                                    initializeLevel(gamestate[0]);
                                }
                                // CONTINUE goes to nextlevel, set when the last level was scored.
                                if (((UIBox.Button) gadget).signal && gadget.Name == "CONTINUE") {
                                    uibox.changeScreen(UIBox.GameScreen.GAME1);
                                    initializeLevel(nextlevel);
                                }
                                if (((UIBox.Button) gadget).signal && gadget.Name == "PLAY" &&
                                        uibox.currentScreen == UIBox.GameScreen.LOADING) {
                                    uibox.changeScreen(UIBox.GameScreen.MAINMENU);
                                }
                                break;
                            }
                            // Level buttons are drawn and handled only on the level select screen.
                            case BoutonLevel:
                                if (uibox.currentScreen == UIBox.GameScreen.LEVELSELECTMENU) {
                                    UIBox.ButtonLevel btnl = (UIBox.ButtonLevel) gadget;
                                    int d;
                                    int lev;
                                    // Locked buttons are drawn at half opacity.
                                    if (btnl.unlocked)
                                        d = 1;
                                    else
                                        d = 2;

                                    // Page-wide slot: the button slot plus 30 per page.
                                    lev = btnl.level + levelstate * 30;
                                    textureProgram.setOpacity(0.2f / d);
                                    int idToDraw = butteq2;
                                    if (btnl.ltype != LevelType.NORMAL && !btnl.unlocked) {
                                        idToDraw = lock;
                                    }
                                    textureProgram.setUniforms(projectionMatrix, idToDraw);
                                    sp.drawSprite(gadget.x, gadget.y, 0, gadget.w, gadget.h, 0, 1, 1, 0);
                                    sp.endBatch2(textureProgram);

                                    textureProgram.setOpacity(0.5f / d);
                                    idToDraw = butteq;
                                    if (((UIBox.Button) gadget).clicked)
                                        idToDraw = butteqc;
                                    textureProgram.setUniforms(projectionMatrix, idToDraw);
                                    sp.drawSprite(gadget.x, gadget.y, -0.01f, gadget.w, gadget.h, 0, 1, 1, 0);
                                    sp.endBatch2(textureProgram);
                                    textureProgram.setOpacity(0.4f / d);
                                    if (btnl.ltype == LevelType.NORMAL) {
                                        // Normal slots are numbered skipping every sixth slot: lev
                                        // - lev / 6 + 1 gives 1..5 for slots 0..4, 6 for slot 6
                                        // and 11 for slot 12.
                                        writelevel(gadget.x, gadget.y, gadget.Name, 0.1f, 0.1f, lev - lev / 6 + 1);
                                        // lev - lev / 6 is the level number minus 1, the scores
                                        // index.
                                        if (scores[lev - lev / 6] != 0) {
                                            String scs;
                                            scs = new StringBuilder(Integer.toString(scores[lev - lev / 6])).reverse().toString();
                                            writeScore(gadget.x, gadget.y - btnl.h / 3, scs, 0.05f, 0.05f);
                                        }
                                    }
                                    if (btnl.ltype == LevelType.SANDBOX) {
                                        write(gadget.x, gadget.y, getSandboxN(lev) - 1, 0.12f, 0.12f);
                                        // getSandbox returns 201..206, so minus 126 gives score
                                        // entries 75..80.
                                        if (scores[getSandbox(lev) - 126] != 0) {
                                            String scs;
                                            scs = new StringBuilder(Integer.toString(scores[getSandbox(lev) - 126])).reverse().toString();
                                            writeScore(gadget.x, gadget.y - btnl.h / 3, scs, 0.05f, 0.05f);
                                        }
                                    }
                                    if (btnl.signal &&
                                            btnl.ltype == LevelType.NORMAL &&
                                            uibox.currentScreen == UIBox.GameScreen.LEVELSELECTMENU) {
                                        uibox.changeScreen(UIBox.GameScreen.GAME1);
                                        initializeLevel(lev - lev / 6 + 1);
                                    }
                                    if (btnl.signal &&
                                            btnl.ltype == LevelType.SANDBOX &&
                                            uibox.currentScreen == UIBox.GameScreen.LEVELSELECTMENU) {
                                        uibox.changeScreen(UIBox.GameScreen.GAME2);
                                        initializeLevel(getSandbox(lev));
                                        // Loaded after initializeLevel so the blocks go onto a
                                        // fresh grid; the save key is the sandbox level number
                                        // 201..206.
                                        loadBlocks("isoballsandbox" + level.N);
                                    }
                                    if (btnl.signal &&
                                            btnl.ltype == LevelType.TROPHY &&
                                            uibox.currentScreen == UIBox.GameScreen.LEVELSELECTMENU) {
                                        uibox.changeScreen(UIBox.GameScreen.TROPHY);
                                        trophyclicked = true;
                                        // Example: slot 17 on page 0 gives (0 + 17 + 5) / 12 = 1;
                                        // slot 65 on page 2 gives (10 + 65 + 5) / 12 = 6.
                                        troph = (5 * levelstate + lev + 5) / 12;
                                    }

                                    if (btnl.ltype == LevelType.TROPHY &&
                                            uibox.currentScreen == UIBox.GameScreen.LEVELSELECTMENU &&
                                            btnl.unlocked) {
                                        // Unlocked trophy buttons show their trophy image faintly
                                        // on top, with the same index formula.
                                        int val = (5 * levelstate + lev + 5) / 12;
                                        textureProgram.setOpacity(0.1f);
                                        textureProgram.setUniforms(projectionMatrix, trophies[val]);
                                        sp.drawSprite(gadget.x, gadget.y, -0.2f, gadget.w, gadget.h, 0, 1, 1, 0);
                                        sp.endBatch2(textureProgram);
                                    }
                                }
                                break;
                            // Scroll gadgets: arrows, or plates with a label.
                            case Scroll: {
                                float op = 0.2f;
                                boolean s1 = true;
                                boolean s2 = true;
                                int dir = 1;
                                int idToDraw = butteq;
                                int idToDraw2 = butteq2;
                                // LEFT and RIGHT draw only the arrow, with opacity from active;
                                // other scrolls draw both plates and the name.
                                if (gadget.Name == "LEFT" || gadget.Name == "RIGHT") {
                                    s1 = false;
                                    s2 = false;
                                    if (gadget.Name == "LEFT") dir = -1;
                                    idToDraw = next;
                                    if (((UIBox.Scroll) gadget).active)
                                        op = 0.8f;
                                    else op = 0.1f;
                                }

                                textureProgram.setOpacity(op);
                                textureProgram.setUniforms(projectionMatrix, idToDraw);
                                sp.drawSprite(gadget.x, gadget.y, 0, dir * gadget.w, gadget.h, 0, 1, 1, 0);
                                sp.endBatch2(textureProgram);
                                if (s1) {
                                    textureProgram.setOpacity(1);
                                    textureProgram.setUniforms(projectionMatrix, idToDraw2);
                                    sp.drawSprite(gadget.x, gadget.y, -0.01f, gadget.w, gadget.h, 0, 1, 1, 0);
                                    sp.endBatch2(textureProgram);
                                    textureProgram.setOpacity(1f);
                                }
                                if (s2) {
                                    write(gadget.x + gadget.w / 2, gadget.y, gadget.Name, 0.15f, 0.1f, false);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    // Two copies of the name, each with its own opacity.
                    if (gadget.gtype == UIBox.GadgetType.FadingText) {
                        UIBox.fadingText t1, t2;
                        t1 = ((UIBox.FadingTextEffect) gadget).up;
                        t2 = ((UIBox.FadingTextEffect) gadget).down;
                        textureProgram.setOpacity(t1.opacity);
                        write(t1.x + 0.5f, t1.y, gadget.Name, 0.08f, 0.1f, true);
                        textureProgram.setOpacity(t2.opacity);
                        write(t2.x + 0.5f, t2.y, gadget.Name, 0.08f, 0.1f, true);
                    }
                    // Paragraph text wrapped every p.l characters.
                    if (gadget.gtype == UIBox.GadgetType.Paragraph) {
                        UIBox.Paragraph p = (UIBox.Paragraph) gadget;
                        textureProgram.setOpacity(1f);
                        writePar(p.x, p.y, p.Name, 0.07f, 0.08f, p.l);
                    }
                    // Sliding gadgets: plate, face and name, plus a value for some names.
                    if (gadget.gtype == UIBox.GadgetType.Sliding) {
                        textureProgram.setOpacity(0.1f);
                        textureProgram.setUniforms(projectionMatrix, butt2);
                        sp.drawSprite(gadget.x, gadget.y, 0, gadget.w, gadget.h, 0, 1, 1, 0);
                        sp.endBatch2(textureProgram);
                        textureProgram.setOpacity(0.8f);
                        textureProgram.setUniforms(projectionMatrix, butt1);
                        sp.drawSprite(gadget.x, gadget.y, -0.01f, gadget.w, gadget.h, 0, 1, 1, 0);
                        sp.endBatch2(textureProgram);
                        write(gadget.x + gadget.w / 2, gadget.y, gadget.Name, 0.08f, 0.1f,
                                ((UIBox.GadgetGlisse) gadget).middle);
                        // SCORE shows the score of the level just finished, read from the same
                        // entry the game branch wrote.
                        if (gadget.Name == "SCORE") {
                            String rs;
                            if (uibox.currentScreen == UIBox.GameScreen.CONTINUE) {
                                int n = level.N - 1;
                                rs = new StringBuilder(Integer.toString(scores[n])).reverse().toString();
                                writeScoreBig(gadget.x + gadget.w / 6, gadget.y, rs, 0.1f, 0.1f);
                            }
                            if (uibox.currentScreen == UIBox.GameScreen.CONTINUE2) {
                                // level.N - 200 + 74 equals level.N - 126, the sandbox score
                                // entry.
                                int n = level.N - 200 + 74;
                                rs = new StringBuilder(Integer.toString(scores[n])).reverse().toString();
                                writeScoreBig(gadget.x + gadget.w / 6, gadget.y, rs, 0.1f, 0.1f);
                            }
                        }
                        // Sandbox number 1..6 from level.N 201..206.
                        if (gadget.Name == "SANDBOX LEVEL " && uibox.currentScreen == UIBox.GameScreen.CONTINUE2) {
                            String rs;
                            rs = new StringBuilder(Integer.toString(level.N - 200)).reverse().toString();
                            writeScoreBig(gadget.x + gadget.w / 3, gadget.y, rs, 0.1f, 0.15f);
                        }
                        if (gadget.Name == "LEVEL ") {
                            String rs;
                            if (uibox.currentScreen == UIBox.GameScreen.CONTINUE) {
                                rs = new StringBuilder(Integer.toString(level.N)).reverse().toString();
                                writeScoreBig(gadget.x + 0.3f, gadget.y, rs, 0.1f, 0.15f);
                            }
                            if (uibox.currentScreen == UIBox.GameScreen.START) {
                                rs = new StringBuilder(Integer.toString(gamestate[0])).reverse().toString();
                                writeScoreBig(gadget.x + 0.3f, gadget.y, rs, 0.1f, 0.15f);
                            }
                        }
                    }
                    // Title gadget: big text right-aligned at x = 1.1.
                    if (gadget.gtype == UIBox.GadgetType.Normal) {
                        textureProgram.setOpacity(1f);
                        writeBig(1.1f, gadget.y + 0.1f, "ISOBALL03", 0.22f, 0.22f);
                        sp.endBatch2(textureProgram);
                    }
                    // Slider with a toggle: SFX writes gamestate[1] and [3], MUSIC writes [2] and
                    // [4] and applies the volume live.
                    if (gadget.gtype == UIBox.GadgetType.Equalizer) {
                        UIBox.Equalizer e = ((UIBox.FullEqualizer) gadget).equalizer;
                        UIBox.SelectButton bs = ((UIBox.FullEqualizer) gadget).button;
                        if (bs.select) textureProgram.setOpacity(0.2f);
                        else textureProgram.setOpacity(0.1f);
                        textureProgram.setUniforms(projectionMatrix, butt2);
                        sp.drawSprite(e.x, e.y, 0, e.w, e.h, 0, 1, 1, 0);
                        sp.endBatch2(textureProgram);
                        textureProgram.setUniforms(projectionMatrix, butt2);
                        sp.drawSprite(e.mx, e.y, -0.01f, e.l, e.h * 0.9f, 0, 1, 1, 0);
                        sp.endBatch2(textureProgram);

                        textureProgram.setOpacity(0.3f);
                        textureProgram.setUniforms(projectionMatrix, bullet2);
                        if (bs.select) {
                            sp.drawSprite(bs.x, bs.y, -0.1f, bs.w, bs.h, 0, 1, 1, 0);
                            sp.endBatch2(textureProgram);
                        }
                        textureProgram.setOpacity(0.8f);
                        textureProgram.setUniforms(projectionMatrix, bullet1);
                        sp.drawSprite(bs.x, bs.y, -0.2f, bs.w, bs.h, 0, 1, 1, 0);
                        if (bs.select) {
                            textureProgram.setOpacity(1f);
                        } else textureProgram.setOpacity(0.5f);
                        sp.endBatch2(textureProgram);
                        textureProgram.setUniforms(projectionMatrix, butt1);
                        sp.drawSprite(e.x, e.y, -0.01f, e.w, e.h, 0, 1, 1, 0);
                        sp.endBatch2(textureProgram);
                        textureProgram.setOpacity(1f);
                        write(gadget.x + gadget.w / 2, gadget.y + gadget.h, gadget.Name, 0.08f, 0.1f, false);

                        if (gadget.Name == "SFX") {
                            if (bs.signal) {
                                if (bs.select) gamestate[1] = 1;
                                else gamestate[1] = 0;
                            }
                            // Example value 0.74 stores 7, which getSFXV turns back into 0.7.
                            gamestate[3] = Math.round(e.value * 10);
                        }

                        if (gadget.Name == "MUSIC") {
                            if (bs.signal) {
                                if (bs.select) {
                                    gamestate[2] = 1;
                                    music.setVolume(getMUSICV());
                                    if (getMUSICON()) music.play();
                                    else music.setVolume(0);
                                } else {
                                    gamestate[2] = 0;
                                }
                            }
                            gamestate[4] = Math.round(e.value * 10);
                            // While music is on, the volume follows the slider every frame.
                            if (gamestate[2] == 1) music.setVolume(e.value);
                            else music.setVolume(0);
                        }
                    }
                    // Trophy screen: two animated box sprites, the statue and its live sparkles.
                    if (gadget.gtype == UIBox.GadgetType.Trophy) {
                        UIBox.Animation an1 = ((UIBox.Trophy) gadget).box1,
                                an2 = ((UIBox.Trophy) gadget).box2;
                        UIBox.MovingGadget stat = ((UIBox.Trophy) gadget).statue;
                        ArrayList<UIBox.Sparkle> sparks = ((UIBox.Trophy) gadget).sparkles;

                        textureProgram.setOpacity(1f);
                        textureProgram.setUniforms(projectionMatrix, box1);
                        // Box sprites are four frames side by side; frame f samples u from f / 4
                        // to f / 4 + 0.25.
                        sp.drawSprite(an1.x, an1.y, 0, an1.w, an1.h,
                                (an2.frame) / 4f, (an2.frame) / 4f + 0.25f, 1f, 0);
                        sp.endBatch2(textureProgram);

                        textureProgram.setUniforms(projectionMatrix, stat.imstat);
                        sp.drawSprite(stat.x, stat.y, -0.1f, stat.w, stat.h, 0, 1, 1, 0);
                        sp.endBatch2(textureProgram);
                        textureProgram.setUniforms(projectionMatrix, box2);
                        sp.drawSprite(an2.x, an2.y, -0.2f, an2.w, an2.h,
                                an2.frame / 4f, an2.frame / 4f + 0.25f, 1, 0);
                        sp.endBatch2(textureProgram);

                        // Sparkle positions are relative to the statue.
                        for (UIBox.Sparkle spark : sparks) {
                            if (!spark.dead) {
                                textureProgram.setOpacity(spark.opacity);
                                textureProgram.setUniforms(projectionMatrix, sparkle);
                                sp.drawSprite(spark.x + stat.x, spark.y + stat.y, -0.3f, spark.w, spark.h, 0, 1, 1, 0);
                                sp.endBatch2(textureProgram);
                            }
                        }
                    }
                    if (gadget.gtype == UIBox.GadgetType.Scroller) {
                        UIBox.Scroll s1, s2;
                        s1 = ((UIBox.Scroller) gadget).right;
                        s2 = ((UIBox.Scroller) gadget).left;
                        drawScroll(s1);
                        drawScroll(s2);
                        // On a page change the buttons are refreshed; the pass at the end of this
                        // branch runs again with the new levelstate.
                        if (((UIBox.Scroller) gadget).state != levelstate) {
                            updateLevButtons();
                            levelstate = ((UIBox.Scroller) gadget).state;
                        }
                    }

                }
            }
            if (newlevelselect) {
                newlevelselect = false;
            }
            if (trophyclicked) {
                trophyclicked = false;
                // Runs once after a trophy button press; the raw image is decoded to sample
                // sparkle positions.
                InputStream inputStream = context.getResources().openRawResource(
                        trophim[troph]);
                mBitmap = BitmapFactory.decodeStream(inputStream);
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // The bitmap is already decoded.
                }
                // Starts a new sample set for this trophy.
                leng = 0;
                // Sample random opaque pixels of the trophy image
                for (int i = 0; i < mBitmap.getWidth(); i = i + 10) {
                    for (int j = 0; j < mBitmap.getHeight(); j = j + 10) {
                        // Color.alpha is 0..255, so > 0.5 keeps any pixel that is not fully
                        // transparent. Every tenth pixel each way is tested and about one in ten
                        // of those is kept.
                        if (Math.random() < 0.1f
                                && Color.alpha(mBitmap.getPixel(i, j)) > 0.5f) {
                            // Maps the pixel to ±0.4 across and ±0.24 up, with y flipped because
                            // bitmap rows grow downwards.
                            pairs[leng][0] = 0.8f * ((float) i / (float) mBitmap.getWidth() - 0.5f);
                            pairs[leng][1] = ((float) j / (float) mBitmap
                                    .getHeight() - 0.5f)
                                    * -480f / 800f * 0.8f;
                            leng++;
                        }
                    }
                }
            }
            // Unlock flags are recomputed every menu frame from scores.
            updateLevButtons();
        }
        if (tutSC) tsc++;
        // After more than 80 counted frames the replay screen starts and the ANIM flags of the
        // three reveal animations are cleared.
        if (tsc > 80 && tutSC) {
            uibox.changeScreen(UIBox.GameScreen.GAME3);
            wallr.gradtab.ANIM = false;
            walll.gradtab.ANIM = false;
            gradtab.ANIM = false;
        }
        // Game branch for normal play, sandbox play and tutorial replay.
        if (uibox.currentScreen == UIBox.GameScreen.GAME1 ||
                uibox.currentScreen == UIBox.GameScreen.GAME2 ||
                uibox.currentScreen == UIBox.GameScreen.GAME3) {
            textureProgram.setIsLight(0);
            // The menu switch waits 10 frames, during which the pressed goback texture is shown.
            if (toMenu) menucount++;
            if (toMenu && menucount == 10) {
                uibox.changeScreen(UIBox.GameScreen.LEVELSELECTMENU);
                toMenu = false;
                menucount = 0;
                totalscore = 0;
                for (int j = 0; j < 81; j++) {
                    totalscore += scores[j];
                }
            }
            tutSC = false;

            // The result screen waits until all three reveal animations report FINISH.
            if (Sphere.gamewon && wallr.gradtab.FINISH &&
                    walll.gradtab.FINISH && gradtab.FINISH) {
                if (uibox.currentScreen == UIBox.GameScreen.GAME1) {
                    // Levels 1..74 go to CONTINUE; level 75 and above return to the main menu.
                    if (level.N < 75) uibox.changeScreen(UIBox.GameScreen.CONTINUE);
                    else uibox.changeScreen(UIBox.GameScreen.MAINMENU);
                }
                if (uibox.currentScreen == UIBox.GameScreen.GAME2) {
                    uibox.changeScreen(UIBox.GameScreen.CONTINUE2);
                }
            }
            // scoreset keeps the score from being written more than once per level.
            if (Sphere.gamewon && !scoreset) {
                ball.on = false;
                if (uibox.currentScreen == UIBox.GameScreen.GAME1) {
                    scoreset = true;
                    int t;
                    // Example: 30.5 s gives seconds 3050 and t = 30 * 35 = 1050; with 4 blocks the
                    // score is 2175 - 1050 + 140 = 1265. The cap on t keeps at least 175 plus 35
                    // per block.
                    t = seconds / 100 * 35;
                    if (t > 2000) t = 2000;

                    // Only a better score replaces the saved one.
                    if (scores[level.N - 1] < 2175 - t + blocks.size() * 35)
                        scores[level.N - 1] = 2175 - t + blocks.size() * 35;
                    Isoball3.saveArray(scores, "isoball3");
                    // Unlocks the next level for START.
                    if (gamestate[0] < level.N + 1) gamestate[0] = level.N + 1;
                    saveGameState("isoball3options");
                    nextlevel = level.N + 1;
                }
                // Sandbox score is 35 per block with scored set, kept only if better.
                if (uibox.currentScreen == UIBox.GameScreen.GAME2) {
                    scoreset = true;
                    int t;
                    t = 0;
                    for (Block b : blocks) {
                        if (b.scored) t = t + 35;
                    }
                    if (scores[level.N - 126] < t) scores[level.N - 126] = t;
                    Isoball3.saveArray(scores, "isoball3");
                }
            }
            // Tutorial replay ends on WATCHAGAIN once stb reports its end.
            if (uibox.currentScreen == UIBox.GameScreen.GAME3) {
                if (stb.end) {
                    uibox.changeScreen(UIBox.GameScreen.WATCHAGAIN);
                }
                stb.Update();
            }
            // Camera drag: one degree per 5 pixels, so a 50-pixel drag turns 10 degrees, clamped
            // to ±44.
            if (cameraon) {
                cameraAngle = (int) (cameraAngle + (dragx - dragpx) / 5f);
                if (cameraAngle < -44) cameraAngle = -44;
                if (cameraAngle > 44) cameraAngle = 44;

                setView(cameraAngle);
            }
            // The next frame measures only the new drag distance.
            dragpx = dragx;

            // Fresh each frame so cells from an old touch are not reused.
            touch = new int[24][2];
            // Recomputed because setView may have just changed the projection.
            C = WorldToSpaceScreen(BIGUNIT, 0, Zcenter + 1);
            // -10 means no cell picked; the clamps below handle it.
            int x = -10;
            int y = -10;
            int z = 0;
            done = false;

            // Hole tops (6) keep the copy's old value, so they never read as solid.
            for (int v = 0; v < 6; ++v)
                for (int w = 0; w < 6; ++w)
                    for (int u = 0; u < 24; ++u) {
                        if (space[v][w][u] != 6)
                            spacesimp[v][w][u] = space[v][w][u];
                    }

            for (int v = 0; v < 6; ++v)
                for (int w = 0; w < 6; ++w)
                    for (int u = 0; u < 24; ++u) {
                        // In the copy, a square cell (1) with anything above it is emptied, so
                        // only the top of a stack stays 1. Nothing is above the top layer, 23.
                        if (spacesimp[v][w][u] == 1 && u < 23 &&
                                spacesimp[v][w][u + 1] != 0) {
                            spacesimp[v][w][u] = 0;
                        }
                        // An elevator bottom (4) right on another elevator's top (3) becomes 3, so
                        // a stack reads 4 at its lowest cell and 3 above.
                        if (u > 0 && space[v][w][u] == 4 &&
                                space[v][w][u - 1] == 3) {
                            space[v][w][u] = 3;
                        }
                    }

            // After the trigger, slides drop 0.04 per frame until fully down.
            if (initball && level.button) {
                if (altmb1 > 0)
                    altmb1 = altmb1 - 0.04f;
                else
                    altmb1 = 0;
            }
            // deltaAlt1 runs from 0 down to -level.altmb1 * HUNIT.
            float deltaAlt1 = -level.altmb1 * HUNIT + altmb1;
            if (initball && level.button) {
                if (altmb2 > 0)
                    altmb2 = altmb2 - 0.04f;
                else
                    altmb2 = 0;
            }
            float deltaAlt2 = -level.altmb2 * HUNIT + altmb2;

            signal1 = false;
            signal2 = false;
            // One grid shift per whole HUNIT: with HUNIT 0.15 and a drop of 0.16, floor(1.07) = 1
            // exceeds 0, so the columns sink one layer.
            if (Math.floor(-deltaAlt1 / HUNIT) > altcount1) {
                updateAlt1();

                signal1 = true;
                altcount1 = (int) Math.floor(-deltaAlt1 / HUNIT);
            }
            if (Math.floor(-deltaAlt2 / HUNIT) > altcount2) {
                updateAlt2();

                signal2 = true;
                altcount2 = (int) Math.floor(-deltaAlt2 / HUNIT);
            }
            // Grid cell under the touch for each layer
            for (int zz = 0; zz < 23; ++zz) {

                // The touch relative to corner C, lowered by zz * delta so a point on layer zz
                // lines up with the floor grid.
                Vector2 mm = touchPos.cpy();
                mm.add(C.cpy().mul(-1));
                mm.y = mm.y - zz * delta;

                valid = false;
                // Cells may land outside 0..5; every reader checks.
                touch[zz][0] = (int) Math.floor(6 * basechange(mm).y);
                touch[zz][1] = (int) Math.floor(6 * basechange(mm).x);
            }

            // Searches from layer 23 down for the highest cell where the selected block fits and
            // has support.
            if (select && !erase) {

                for (int j = 0; j < 24; j++) {
                    // Needs a selected slot, a palette row and column from the last down touch,
                    // and a probed cell on the board.
                    if (selectedSlot != -1 &&
                            this.k < 2 && this.k > -1 &&
                            h < 6 && h > -1 &&
                            touch[23 - j][0] > -1 && touch[23 - j][0] < 6 && touch[23 - j][1] > -1 && touch[23 - j][1] < 6) {
                        if (isPlace(selectedSlot, touch[23 - j][0], touch[23 - j][1], 23 - j)) {
                            drawhang = true;

                            // Support per slot: bridges (5) need a side neighbour, elevators (6)
                            // may also stand on an elevator top, and everything else, elevators
                            // included, may stand on a solid base.
                            if (limits[selectedSlot] > 0
                                    &&
                                    (
                                            (selectedSlot != 5
                                                    &&
                                                    hasSolidBase(touch[23 - j][0], touch[23 - j][1], 23 - j)
                                            )
                                                    ||
                                                    (selectedSlot == 6
                                                            &&
                                                            hasElevatorBase(touch[23 - j][0], touch[23 - j][1], 23 - j)
                                                    )
                                                    ||
                                                    (selectedSlot == 5
                                                            &&
                                                            hasSolidNear(touch[23 - j][0], touch[23 - j][1], 23 - j))
                                    )) {
                                x = touch[23 - j][0];
                                y = touch[23 - j][1];
                                z = 23 - j;
                                valid = true;
                                // Keeps the highest valid layer.
                                break;
                            }
                        } else {
                            drawhang = false;
                        }
                    }
                }
            }
            // No cell found leaves x at -10; it is clamped to 0 with layer 0.
            if (x < 0) {
                x = 0;
                z = 0;

            }
            if (y > 5) {
                y = 5;
                z = 0;
            }
            sp.slideTex(glissem.TU, 0.005f);
            sp.slideTex(minglissem.TU, 0.005f);
            sp.slideTex(glissem.Trcylinder, -0.005f);
            sp.slideTex(minglissem.Trcylinder, -0.005f);

            // inmid is the ball's own cell; entered and left probe HALFUNIT and radius + HALFUNIT
            // ahead along one axis, checked in the order +x, -x, +y, -y. A still ball probes its
            // own cell three times.
            inmid = gridPos(ball.X, ball.Y, ball.Z, 0, 0, ball.bx, ball.by);
            if (ball.VX > 0) {
                entered = gridPos(ball.X, ball.Y, ball.Z, HALFUNIT, 0, ball.bx, ball.by);
                left = gridPos(ball.X, ball.Y, ball.Z, ball.radius + HALFUNIT, 0, ball.bx, ball.by);
            } else if (ball.VX < 0) {
                entered = gridPos(ball.X, ball.Y, ball.Z, -HALFUNIT, 0, ball.bx, ball.by);
                left = gridPos(ball.X, ball.Y, ball.Z, -HALFUNIT - ball.radius, 0, ball.bx, ball.by);
            } else if (ball.VY > 0) {
                entered = gridPos(ball.X, ball.Y, ball.Z, 0, HALFUNIT, ball.bx, ball.by);
                left = gridPos(ball.X, ball.Y, ball.Z, 0, ball.radius + HALFUNIT, ball.bx, ball.by);
            } else if (ball.VY < 0) {
                entered = gridPos(ball.X, ball.Y, ball.Z, 0, -HALFUNIT, ball.bx, ball.by);
                left = gridPos(ball.X, ball.Y, ball.Z, 0, -HALFUNIT - ball.radius, ball.bx, ball.by);
            } else {
                entered = gridPos(ball.X, ball.Y, ball.Z, 0, 0, ball.bx, ball.by);
                left = gridPos(ball.X, ball.Y, ball.Z, 0, 0, ball.bx, ball.by);
            }

            ball.update(inmid, entered, left);

            // GAME3 ignores real touches and takes the replayed event whenever stb fires.
            List<Input.TouchEvent> touchEvents = new ArrayList<>();
            if (uibox.currentScreen != UIBox.GameScreen.GAME3) {
                touchEvents = input.getTouchEvents();
            }
            if (uibox.currentScreen == UIBox.GameScreen.GAME3) {
                if (stb.fire)
                    touchEvents.add(stb.getEvent());
            }

            int len = touchEvents.size();
            if (len > 0) {

                // Only the last event of the batch is handled; earlier ones are dropped.
                Input.TouchEvent event = touchEvents.get(touchEvents.size() - 1);
                // While erasing, touchPos changes only on a down, and the placement probe is off.
                if (!erase) {
                    touchPos.x = (event.x / (float) width) * bigw - bigw / 2;
                    touchPos.y = (1 - event.y / (float) height) * bigh - bigh / 2;
                }

                // The -1..1 position used for HUD and palette tests.
                touchPos2.x = event.x / (float) width * 2 - 1;
                touchPos2.y = (1 - event.y / (float) height) * 2 - 1;
                if (event.type == Input.TouchEvent.TOUCH_DOWN) {
                    // Erase: recompute the per-layer cells for this tap, then look for the stack
                    // top under it.
                    if (erase) {

                        touchPos.x = (event.x / (float) width) * bigw - bigw / 2;
                        touchPos.y = (1 - event.y / (float) height) * bigh - bigh / 2;

                        for (int zz = 0; zz < 23; ++zz) {

                            Vector2 mm = touchPos.cpy();
                            mm.add(C.cpy().mul(-1));
                            mm.y = mm.y - zz * delta;

                            valid = false;
                            touch[zz][0] = (int) Math.floor(6 * basechange(mm).y);
                            touch[zz][1] = (int) Math.floor(6 * basechange(mm).x);
                        }

                        // Scans from the top; z becomes the filled layer under the first solid
                        // hit.
                        for (int j = 0; j < 24; j++) {
                            if (isSolid(touch[23 - j][0], touch[23 - j][1], 23 - j)) {
                                x = touch[23 - j][0];
                                y = touch[23 - j][1];
                                // Example: spacesimp filled at layer 3 with layer 4 free, so
                                // isSolid hits at layer 4, j = 19, and z = 22 - 19 = 3.
                                z = 22 - j;
                                break;
                            }
                        }
                        // First tap marks a block, second tap on it deletes it
                        for (Block b : blocks) {

                            // Only one block is marked at a time: marks on all others are cleared.
                            // A tap on a block that is already marked kills it, and the removal
                            // loop at the end of the frame takes it out. The first block the tap
                            // reaches takes it, so a second tap finds the block the first marked.
                            if (b.x == x && b.y == y && b.iswithin(z) && z > -1 && !b.dead) {
                                for (Block bl : blocks) {
                                    if (bl != b && bl.halfdead)
                                        bl.halfdead = false;
                                }
                                textureProgram.setOpacity(0.3f);
                                if (b.halfdead) {
                                    deletesound.play(getSFXV());
                                    b.dead = true;
                                    b.invisible = true;
                                }
                                b.halfdead = true;
                                break;
                            } else {
                                b.halfdead = false;
                            }
                        }
                        // Parked off the board so the placement probe ignores this tap.
                        touchPos = new Vector2(-10, -10);
                    }
                    // Row counted from the strip bottom in steps of ll / 2, column in steps of
                    // 0.4. Example y = root + 0.3, x = -0.5: k = floor(0.3 / 0.201) = 1, h =
                    // floor(0.5 / 0.4) = 1, slot 1.
                    this.k = (int) Math.floor((touchPos2.y - root) / (ll / 2));
                    h = (int) Math.floor((touchPos2.x + 1) / (2f / 5f));
                    if (this.k < 2 && this.k > -1 && h < 6 && h > -1) {

                        // Only slots with blocks left can be selected.
                        if (limits[h + (1 - this.k) * 5] > 0) {
                            selectsound.play(getSFXV());
                            select = true;
                            selectedSlot = h + (1 - this.k) * 5;
                        } else {
                            select = false;
                            drawhang = false;
                        }
                    } else {
                        select = false;
                        drawhang = false;
                    }
                    // The start triangle works once the ball is placed and nothing is selected.
                    if (!start && initball && !select) {
                        if (PointInTriangle(touchPos2, H, new Vector2(L.x, H.y), L)) {
                            ball.on = true;
                            start = true;
                            startcount = 0;
                            startsound.play(getSFXV());
                        }
                    }
                }
                // The first drag frame sets dragpx equal to dragx so the view does not jump.
                if (event.type == Input.TouchEvent.TOUCH_DRAGGED && camera) {
                    dragx = event.x;
                    if (!cameraon) dragpx = dragx;
                    cameraon = true;
                }

                // A release ends any drag and hit-tests the HUD circles.
                if (event.type == Input.TouchEvent.TOUCH_UP) {
                    dragx = 0;
                    dragpx = 0;
                    cameraon = false;

                    // The camera turns on only while the ball is not running; during a run a press
                    // turns it off.
                    if (PointInCircle(touchPos2.x, touchPos2.y, -0.9f, 0.8f, 0.1f)) {
                        if (!ball.on) {
                            if (!camera) camera = true;
                            else {
                                camera = false;
                                cameraon = false;
                            }
                        } else {
                            if (camera) camera = false;
                        }

                    }
                    // Unmuting restarts the music with the option volume.
                    if (PointInCircle(touchPos2.x, touchPos2.y, -0.9f, 1f, 0.1f)) {
                        if (!MUTE) {
                            MUTE = true;
                            music.stop();

                        } else {
                            MUTE = false;
                            music.setLooping(true);
                            music.setVolume(getMUSICV());
                            if (getMUSICON()) music.play();
                            else music.setVolume(0);
                        }

                    }
                    // Leaves for level select after the wait counted in the next frames.
                    if (PointInCircle(touchPos2.x, touchPos2.y, -0.9f, 0.6f, 0.1f)) {
                        toMenu = true;

                    }
                    // Leaving erase mode clears every mark.
                    if (PointInTriangle(touchPos2, L2, new Vector2(L2.x, H.y), H)) {
                        if (!erase) {
                            erase = true;
                        } else {
                            erase = false;
                            for (Block b : blocks)
                                if (b.halfdead)
                                    b.halfdead = false;
                        }
                    }

                }

                // Tested for every event type, not only releases. Clearing rebuilds space from the
                // level, drops laser nodes and kills every block; the removal pass then takes one
                // per frame and returns each to its slot count.
                if (PointInTriangle(touchPos2, RM, new Vector2(RL.x, RM.y), RL)) {
                    space = new int[6][6][24];
                    spacesimp = new int[6][6][24];
                    clear = true;
                    clearcount = 0;
                    clearsound.play(getSFXV());
                    initspace();
                    laserbox.nodes.clear();
                    for (Block b : blocks) {
                        b.dead = true;
                        b.invisible = true;
                    }
                }
                // A release places the block when the probe found a valid cell.
                if (event.type == Input.TouchEvent.TOUCH_UP && select) {

                    this.k = (int) Math.floor((touchPos2.y - root) / (ll / 2));
                    h = (int) Math.floor((touchPos2.x + 1) / (2f / 5f));

                    // valid comes from this frame's probe, so the release must land over a
                    // placeable cell.
                    if (x > -1 && x < 6 && y > -1 && y < 6 && valid) {
                        done = true;
                        select = false;
                        drawhang = false;
                        if (selectedSlot != 9)
                            placesound.play(getSFXV());
                        else greensound.play(getSFXV());
                    }
                    // Releasing on the selected button rotates it
                    if (selectedSlot == h + (1 - this.k) * 5 && select && !done) {
                        rot = true;
                        buttons.get(selectedSlot).target = buttons.get(selectedSlot).target + 90;
                    }
                }
            }
            t++;
            this.s = t / 6;
            this.s = this.s % 360;

            fps.logFrame();
            // The clear and start buttons show pressed for 30 frames.
            if (clear) clearcount++;
            if (clearcount > 30) clear = false;

            if (start) startcount++;
            if (startcount > 30) start = false;

            // Hundredths of a second since initializeLevel.
            seconds = (int) ((System.currentTimeMillis() - startTime) / 10);
            textureProgram.setOpacity(1f);
            textureProgram.setProjType(0);
            textureProgram.setUniforms(projectionMatrix, bird4);
            // The base reveal animation advances only while on.
            if (gradtab.on) gradtab.update();

            // Base cells: v % 6 is the base line and v / 6 the column, drawn at world (line *
            // UNIT, column * UNIT) and lowered by the reveal distance. pillarType picks side
            // textures for the last line and column.
            for (int v = 0; v < 36; ++v) {
                int type;
                type = level.base[v % 6][v / 6];
                int side;
                if (type == 1) {
                    textureProgram.setColor(level.two.r, level.two.g, level.two.b);
                    sp.drawParallelogramBase((v % 6) * UNIT, (v / 6) * UNIT, Zcenter - gradtab.tab[v].getDistance(),
                            UNIT, UNIT, 2, 0);
                    side = pillarType(v);
                    if (side == 0) {
                        sp.endBatchx(textureProgram, new int[]{bird4, ideg, ideg});

                    } else if (side == 3) {
                        sp.endBatchx(textureProgram, new int[]{bird4, long1, long1});

                    } else if (side == 1) {
                        sp.endBatchx(textureProgram, new int[]{bird4, long1, ideg});

                    } else if (side == 2) {
                        sp.endBatchx(textureProgram, new int[]{bird4, ideg, long1});

                    }

                } else if (type == 2) {
                    // Slide cell: pillar plus a moving top at Zsurface + deltaAlt1, centred on the
                    // slide height.
                    textureProgram.setColor(level.two.r, level.two.g, level.two.b);
                    sp.drawParallelogramBase((v % 6) * UNIT, (v / 6) * UNIT, Zcenter - gradtab.tab[v].getDistance(),
                            UNIT - 0.001f, UNIT - 0.001f, 2, 0);
                    side = pillarType(v);
                    if (side == 0) {
                        sp.endBatchx(textureProgram, new int[]{bird4, ideg, ideg});

                    } else if (side == 3) {
                        sp.endBatchx(textureProgram, new int[]{bird4, long1, long1});

                    } else if (side == 1) {
                        sp.endBatchx(textureProgram, new int[]{bird4, long1, ideg});

                    } else if (side == 2) {
                        sp.endBatchx(textureProgram, new int[]{bird4, ideg, long1});

                    }

                    textureProgram.setTexture(voidi);
                    sp.drawSlid(UNIT, UNIT, level.altmb1 * HUNIT);
                    sp.endBatchStr(textureProgram, level.one, level.two, (v % 6) * UNIT, (v / 6) * UNIT, Zsurface + deltaAlt1 - gradtab.tab[v].getDistance() + level.altmb1 * HUNIT / 2);

                } else if (type == 5) {
                    textureProgram.setColor(level.two.r, level.two.g, level.two.b);
                    sp.drawParallelogram((v % 6) * UNIT, (v / 6) * UNIT, Zcenter - gradtab.tab[v].getDistance(),
                            UNIT - 0.001f, UNIT - 0.001f, 2, 0);
                    sp.endBatchx(textureProgram, new int[]{bird4, bird4, long1, long1, long1, long1});

                    textureProgram.setTexture(voidi);
                    sp.drawSlid(UNIT, UNIT, level.altmb2 * HUNIT);
                    sp.endBatchStr(textureProgram, level.one, level.two, (v % 6) * UNIT, (v / 6) * UNIT, Zsurface + deltaAlt2 - gradtab.tab[v].getDistance() + level.altmb2 * HUNIT / 2);

                } else if (type == 3) {
                    // Base 3: tall pillar plus level.solid blocks of 2 * HUNIT stacked on the
                    // surface.
                    textureProgram.setColor(level.two.r, level.two.g, level.two.b);
                    sp.drawParallelogram((v % 6) * UNIT, (v / 6) * UNIT, Zcenter - gradtab.tab[v].getDistance(),
                            UNIT, UNIT, 2, 0);
                    side = pillarType(v);
                    if (side == 0) {
                        sp.endBatchx(textureProgram, new int[]{bird4, bird4, long1, ideg, long1, ideg});

                    } else if (side == 3) {
                        sp.endBatchx(textureProgram, new int[]{bird4, bird4, long1, long1, long1, long1});

                    } else if (side == 1) {
                        sp.endBatchx(textureProgram, new int[]{bird4, bird4, long1, long1, long1, ideg});

                    } else if (side == 2) {
                        sp.endBatchx(textureProgram, new int[]{bird4, bird4, long1, ideg, long1, long1});

                    }
                    for (int s = 0; s < level.solid; s++) {
                        textureProgram.setTexture(bird4);
                        sp.drawParallelogram((v % 6) * UNIT, (v / 6) * UNIT, Zsurface + HUNIT + s * 2 * HUNIT - gradtab.tab[v].getDistance(),
                                UNIT, UNIT, 2 * HUNIT, 0);
                        sp.endBatch(textureProgram);
                    }

                } else if (type >= 100) {
                    // Hole cell: holed pillar, holed layers up to the hole top, then the hole mesh
                    // and, while any gate is shut, the gate arc.
                    textureProgram.setColor(level.two.r, level.two.g, level.two.b);
                    sp.drawParallelogramHoled((v % 6) * UNIT, (v / 6) * UNIT, Zcenter - gradtab.tab[v].getDistance(),
                            UNIT - 0.0001f, UNIT - 0.0001f, 2, 0, 0);

                    side = pillarType(v);
                    if (side == 0) {
                        sp.endBatchx(textureProgram, new int[]{black, black, ideg, black, ideg});

                    } else if (side == 3) {
                        sp.endBatchx(textureProgram, new int[]{black, black, long1, black, long1});

                    } else if (side == 1) {
                        sp.endBatchx(textureProgram, new int[]{black, black, long1, black, ideg});

                    } else if (side == 2) {
                        sp.endBatchx(textureProgram, new int[]{black, black, ideg, black, long1});

                    }
                    int leftOut;
                    // When holet.pair is false the top layer is left out of the loop and drawn
                    // below as a half-height holed slab.
                    if (holet.pair) {
                        leftOut = 0;
                    } else
                        leftOut = 1;
                    // Each alts entry is the height of one holed layer.
                    for (int layer = 0; layer < holet.alts.length - leftOut; layer++) {
                        if (type < 200) {
                            sp.drawParallelogramHoled((v % 6) * UNIT, (v / 6) * UNIT, Zsurface - gradtab.tab[v].getDistance() + holet.alts[layer],
                                    UNIT, UNIT, 2 * HUNIT, 0, 0);
                            sp.endBatchx(textureProgram, new int[]{bird4, hblack, long1, hblack, long1});
                        }
                    }
                    // On slide cells (200+) the hole moves with the slide offset.
                    float slideOffset = 0;
                    if (type >= 200) {
                        textureProgram.setTexture(voidi);
                        sp.drawSlidH(UNIT, UNIT, level.altmb1 * HUNIT);
                        sp.endBatchStr(textureProgram, level.one, level.two, (v % 6) * UNIT, (v / 6) * UNIT,
                                Zsurface + deltaAlt1 - gradtab.tab[v].getDistance() + level.altmb1 * HUNIT / 2);
                        slideOffset = deltaAlt1;
                    }
                    if (!holet.pair && type < 200) {
                        sp.drawParallelogramHoled((v % 6) * UNIT, (v / 6) * UNIT, Zsurface - gradtab.tab[v].getDistance() + holet.alts[holet.alts.length - 1],
                                UNIT, UNIT, HUNIT, 0, 0);
                        sp.endBatchx(textureProgram, new int[]{bird4, black, hsquare, black, hsquare});
                    }
                    // Hole height: half a layer above the last alt when unpaired, a full layer
                    // when paired, 0 for code 100.
                    float u;
                    if (!holet.pair) u = holet.alts[holet.alts.length - 1] + HUNIT / 2;
                    else if (type != 100) u = holet.alts[holet.alts.length - 1] + HUNIT;
                    else u = 0;
                    boolean hasGates = false;
                    sp.batchHole(textureProgram, holem, (v % 6) * UNIT, (v / 6) * UNIT, Zsurface + u - gradtab.tab[v].getDistance() - 0.035f +
                            slideOffset, 0, bird4, bird4, true);
                    // Any false entry means a gate is still shut.
                    for (int j = 0; j < gatecount; j++) {
                        if (!gatesbools[j]) {
                            hasGates = true;
                            break;
                        }
                    }

                    // Opens the exit on the first frame all gates are set.
                    if (gatecount != 0 && !hasGates && !GATEOPEN)
                        GATEOPEN = true;
                    if (gatecount != 0 && hasGates) {
                        sp.batchGate(textureProgram, halfCircle, (v % 6) * UNIT, (v / 6) * UNIT, Zsurface +
                                u - gradtab.tab[v].getDistance(), 0, idhalf);
                    }

                }

            }

            GColor col;

            // Right wall (grille1): bricks at world (b.y, b.x), shifted along their direction by
            // the reveal distance.
            wallr.gradtab.update();
            for (Wall.Brick b : wallr.bricks) {

                // Colour 1 picks level.one, anything else level.two.
                if (b.color == 1)
                    col = level.one;
                else
                    col = level.two;

                textureProgram.setColor(col.r, col.g, col.b);
                float x2 = 0, y2 = 0;
                if (b.dir == 0)
                    x2 = -wallr.gradtab.tab[b.inc].getDistance();
                else
                    y2 = -wallr.gradtab.tab[b.inc].getDistance();
                switch (b.type) {
                    case BRICK1:
                        sp.drawParallelogramBase(b.y + x2, b.x + y2, Zsurface + b.z, UNIT / 4, UNIT, HUNIT, 0);
                        sp.endBatchx(textureProgram, new int[]{bird4, bird4, hsquare});
                        break;
                    case BRICK2:
                        sp.drawParallelogramBase(b.y + x2, b.x + y2, Zsurface + b.z, UNIT / 4, UNIT, 2 * HUNIT, 0);
                        sp.endBatchx(textureProgram, new int[]{bird4, bird4, hsquare});
                        break;
                    case TUNNEL:
                        sp.drawTunnel(b.y - wallr.gradtab.tab[b.inc].getDistance() - 0.15f + UNIT / 8, b.x,
                                Zsurface + b.z, 0.3f, UNIT - 0.0001f, 2 * HUNIT - 0.0001f, 0);
                        sp.endBatchx(textureProgram, new int[]{idtun, idtun, idtun, idtun});
                        // The ball starts at the tunnel once the level has finished appearing
                        if (!initball && init) {
                            // Right-wall tunnel: the ball starts a quarter cell in from b.y with
                            // its centre one radius above Zsurface + b.z - HUNIT, moving with VX
                            // 0.02.
                            ball = new Sphere(3, 0.1f, b.y - UNIT / 4, b.x + 0.001f, Zsurface + b.z - HUNIT + ball.radius);
                            ball.VY = 0;
                            ball.VX = 0.02f;
                            initball = true;
                            ball.state = Sphere.State.NORMAL;
                            // Each new ball restarts the slides.
                            initSlid();
                        }
                        break;
                    case GATE1:
                        sp.drawCadre(b.y - wallr.gradtab.tab[b.inc].getDistance(), b.x,
                                Zsurface + b.z, UNIT, UNIT / 4, 2 * HUNIT, 90);
                        sp.endBatch(textureProgram);
                        sp.batchDoor(textureProgram, doorm, b.y - wallr.gradtab.tab[b.inc].getDistance() - 0.1f + UNIT / 8, b.x,
                                Zsurface + b.z, 270, voidi, black);
                        break;
                    case GATE2:
                        sp.drawCadre(b.y - wallr.gradtab.tab[b.inc].getDistance(), b.x,
                                Zsurface + b.z, UNIT, UNIT / 4, 2 * HUNIT, 90);
                        sp.endBatch(textureProgram);
                        sp.batchDoor(textureProgram, doorm, b.y - wallr.gradtab.tab[b.inc].getDistance() - 0.1f + UNIT / 8, b.x,
                                Zsurface + b.z, 270, voidi, black);
                        break;
                    case GATE3:
                        sp.batchDoor(textureProgram, doorm, b.y - wallr.gradtab.tab[b.inc].getDistance() - 0.1f + UNIT / 8, b.x,
                                Zsurface + b.z, 270, voidi, black);
                        sp.drawCadre(b.y - wallr.gradtab.tab[b.inc].getDistance(), b.x,
                                Zsurface + b.z, UNIT, UNIT / 4, 2 * HUNIT, 90);
                        sp.endBatch(textureProgram);
                        break;
                    case LARGE:
                        // The large slab swaps a side texture once the ball is placed.
                        sp.drawParallelogramBase(b.y, b.x, Zsurface + b.z - 1f + x2 + y2, UNIT / 4, UNIT, 2, 0);
                        if (initball) {
                            sp.endBatchx(textureProgram, new int[]{hsquare, ideg, hsquare});
                        } else {
                            sp.endBatchx(textureProgram, new int[]{hsquare, long1, hsquare});
                        }
                        break;
                    case GATEB: {
                        float dz;
                        // gnum / 10 == 1 gives a one-layer brick with bullets raised HUNIT / 4;
                        // otherwise two layers with bullets lowered.
                        if (b.gnum / 10 == 1) {
                            sp.drawParallelogram(b.y + x2, b.x + y2, Zsurface + b.z, UNIT / 4, UNIT, HUNIT, 0);
                            sp.endBatchx(textureProgram, new int[]{bird4, bird4, bird4, bird4, hsquare, hsquare});
                            dz = HUNIT / 4;
                        } else {
                            sp.drawParallelogram(b.y + x2, b.x + y2, Zsurface + b.z, UNIT / 4, UNIT, 2 * HUNIT, 0);
                            sp.endBatchx(textureProgram, new int[]{bird4, bird4, bird4, bird4, hsquare, hsquare});
                            dz = -HUNIT / 4;
                        }
                        // gnum % 10 is the gate number 1..3 and the count of bullets drawn; each
                        // shows bullet3 once that gate's gatesbools entry is set, bullet4 before.
                        if (b.gnum % 10 == 1) {
                            textureProgram.setColor(1, 1, 1);
                            if (!gatesbools[0]) textureProgram.setTexture(bullet4);
                            else textureProgram.setTexture(bullet3);
                            sp.drawFront(b.y + x2 + 1e-4f + 5 * UNIT / 8, b.x + y2, Zsurface + b.z - HUNIT + dz,
                                    UNIT / 2, UNIT, HUNIT, 90);
                            sp.endBatch(textureProgram);

                            textureProgram.setColor(col.r, col.g, col.b);
                        }
                        if (b.gnum % 10 == 2) {
                            if (!gatesbools[1]) textureProgram.setTexture(bullet4);
                            else textureProgram.setTexture(bullet3);
                            textureProgram.setColor(1, 1, 1);
                            sp.drawFront(b.y + x2 + 1e-4f + 5 * UNIT / 8, b.x + y2 - UNIT / 4, Zsurface + b.z - HUNIT + dz,
                                    UNIT / 2, UNIT, HUNIT, 90);
                            sp.endBatch(textureProgram);
                            sp.drawFront(b.y + x2 + 1e-4f + 5 * UNIT / 8, b.x + y2 + UNIT / 4, Zsurface + b.z - HUNIT + dz,
                                    UNIT / 2, UNIT, HUNIT, 90);
                            sp.endBatch(textureProgram);

                            textureProgram.setColor(col.r, col.g, col.b);
                        }

                        if (b.gnum % 10 == 3) {
                            if (!gatesbools[2]) textureProgram.setTexture(bullet4);
                            else textureProgram.setTexture(bullet3);
                            textureProgram.setColor(1, 1, 1);
                            sp.drawFront(b.y + x2 + 1e-4f + 5 * UNIT / 8, b.x + y2, Zsurface + b.z - HUNIT + dz,
                                    UNIT / 2, UNIT, HUNIT, 90);
                            sp.endBatch(textureProgram);

                            sp.drawFront(b.y + x2 + 1e-4f + 5 * UNIT / 8, b.x + y2 - UNIT / 4, Zsurface + b.z - HUNIT + dz,
                                    UNIT / 2, UNIT, HUNIT, 90);
                            sp.endBatch(textureProgram);
                            sp.drawFront(b.y + x2 + 1e-4f + 5 * UNIT / 8, b.x + y2 + UNIT / 4, Zsurface + b.z - HUNIT + dz,
                                    UNIT / 2, UNIT, HUNIT, 90);
                            sp.endBatch(textureProgram);
                            textureProgram.setColor(col.r, col.g, col.b);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            // Left wall (grille2): bricks at world (b.x, b.y), side-facing.
            walll.gradtab.update();
            for (Wall.Brick b : walll.bricks) {
                if (b.color == 1)
                    col = level.one;
                else
                    col = level.two;
                textureProgram.setColor(col.r, col.g, col.b);
                float x2 = 0, y2;
                if (b.dir == 0) {
                    y2 = -walll.gradtab.tab[b.inc].getDistance();
                } else {
                    y2 = -walll.gradtab.tab[b.inc].getDistance();
                }

                switch (b.type) {
                    case BRICK1:
                        sp.drawParallelogramSide(b.x + x2, b.y + y2, Zsurface + b.z, UNIT / 4, UNIT, HUNIT, 90);
                        sp.endBatchx(textureProgram, new int[]{bird4, bird4, hsquare});
                        break;
                    case BRICK2:
                        sp.drawParallelogramSide(b.x + x2, b.y + y2, Zsurface + b.z, UNIT / 4, UNIT, 2 * HUNIT, 90);
                        sp.endBatchx(textureProgram, new int[]{bird4, bird4, hsquare});
                        break;
                    case TUNNEL:
                        sp.drawTunnel(b.x, b.y - 0.15f + UNIT / 8 - wallr.gradtab.tab[b.inc].getDistance(),
                                Zsurface + b.z, 0.3f, UNIT - 0.0001f, 2 * HUNIT - 0.0001f, 90);
                        sp.endBatchx(textureProgram, new int[]{idtun, idtun, idtun, idtun});

                        // Left-wall tunnel: the ball starts with VY 0.02 instead.
                        if (!initball && init) {
                            ball = new Sphere(3, 0.1f, b.x + 0.001f, b.y - UNIT / 4, Zsurface + b.z - HUNIT + ball.radius);
                            ball.VX = 0;
                            ball.VY = 0.02f;
                            ball.state = Sphere.State.NORMAL;
                            initball = true;
                            initSlid();
                        }
                        break;
                    case GATE1:
                        sp.drawCadre(b.x, b.y - 0.1f + UNIT / 16 + 3 * UNIT / 8 - wallr.gradtab.tab[b.inc].getDistance(),
                                Zsurface + b.z, UNIT, UNIT / 4, 2 * HUNIT, 0);
                        sp.endBatch(textureProgram);
                        sp.batchDoor(textureProgram, doorm, b.x, b.y - 0.1f + UNIT / 8 - wallr.gradtab.tab[b.inc].getDistance(),
                                Zsurface + b.z, 0, voidi, black);
                        break;
                    case GATE2:
                        sp.drawCadre(b.x, b.y - 0.1f + 3 * UNIT / 8 + UNIT / 16 - wallr.gradtab.tab[b.inc].getDistance(),
                                Zsurface + b.z, UNIT, UNIT / 4, 2 * HUNIT, 0);
                        sp.endBatch(textureProgram);
                        sp.batchDoor(textureProgram, doorm, b.x, b.y - 0.1f + UNIT / 8 - wallr.gradtab.tab[b.inc].getDistance(),
                                Zsurface + b.z, 0, voidi, black);

                        break;
                    case GATE3:
                        sp.drawCadre(b.x, b.y - 0.1f + 3 * UNIT / 8 + UNIT / 16 - wallr.gradtab.tab[b.inc].getDistance(),
                                Zsurface + b.z, UNIT, UNIT / 4, 2 * HUNIT, 0);
                        sp.endBatch(textureProgram);
                        sp.batchDoor(textureProgram, doorm, b.x, b.y - 0.1f + UNIT / 8 - wallr.gradtab.tab[b.inc].getDistance(),
                                Zsurface + b.z, 0, voidi, black);
                        break;
                    case LARGE:
                        sp.drawParallelogramSide(b.x, b.y, Zsurface + b.z - 1f + x2 + y2, UNIT / 4, UNIT, 2, 90);
                        if (initball) {
                            sp.endBatchx(textureProgram, new int[]{hsquare, ideg, hsquare});
                        } else {
                            sp.endBatchx(textureProgram, new int[]{hsquare, long1, hsquare});
                        }
                        break;
                    case GATEB: {
                        float dz;
                        if (b.gnum / 10 == 1) {
                            sp.drawParallelogram(b.x + x2, b.y + y2, Zsurface + b.z, UNIT / 4, UNIT, HUNIT, 90);
                            sp.endBatchx(textureProgram, new int[]{bird4, bird4, bird4, bird4, hsquare, hsquare});
                            dz = HUNIT / 4;
                        } else {
                            sp.drawParallelogram(b.x + x2, b.y + y2, Zsurface + b.z, UNIT / 4, UNIT, 2 * HUNIT, 90);
                            sp.endBatchx(textureProgram, new int[]{bird4, bird4, bird4, bird4, hsquare, hsquare});
                            dz = -HUNIT / 4;
                        }
                        if (b.gnum % 10 == 1) {
                            textureProgram.setColor(1, 1, 1);
                            if (gatesbools[0]) textureProgram.setTexture(bullet3);
                            else textureProgram.setTexture(bullet4);
                            sp.drawFront(b.x + x2, b.y + y2 - 3 * UNIT / 8 + 1e-4f,
                                    Zsurface + b.z - HUNIT + dz, UNIT / 2, UNIT, HUNIT, 0);
                            sp.endBatch(textureProgram);
                            textureProgram.setColor(col.r, col.g, col.b);
                        }
                        if (b.gnum % 10 == 2) {
                            textureProgram.setColor(1, 1, 1);
                            if (gatesbools[1]) textureProgram.setTexture(bullet3);
                            else textureProgram.setTexture(bullet4);
                            sp.drawFront(b.x + x2 + UNIT / 4, b.y + y2 - 3 * UNIT / 8 + 1e-4f,
                                    Zsurface + b.z - HUNIT + dz, UNIT / 2, UNIT, HUNIT, 0);
                            sp.endBatch(textureProgram);
                            sp.drawFront(b.x + x2 - UNIT / 4, b.y + y2 - 3 * UNIT / 8 + 1e-4f,
                                    Zsurface + b.z - HUNIT + dz, UNIT / 2, UNIT, HUNIT, 0);
                            sp.endBatch(textureProgram);
                            textureProgram.setColor(col.r, col.g, col.b);
                        }
                        if (b.gnum % 10 == 3) {
                            textureProgram.setColor(1, 1, 1);
                            if (gatesbools[2]) textureProgram.setTexture(bullet3);
                            else textureProgram.setTexture(bullet4);
                            sp.drawFront(b.x + x2 - UNIT / 4, b.y + y2 - 3 * UNIT / 8 + 1e-4f,
                                    Zsurface + b.z - HUNIT + dz, UNIT / 2, UNIT, HUNIT, 0);
                            sp.drawFront(b.x + x2 + UNIT / 4, b.y + y2 - 3 * UNIT / 8 + 1e-4f,
                                    Zsurface + b.z - HUNIT + dz, UNIT / 2, UNIT, HUNIT, 0);
                            sp.drawFront(b.x + x2, b.y + y2 - 3 * UNIT / 8 + 1e-4f,
                                    Zsurface + b.z - HUNIT + dz, UNIT / 2, UNIT, HUNIT, 0);
                            sp.endBatch(textureProgram);
                            textureProgram.setColor(col.r, col.g, col.b);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            // All reveal animations done; from the next frame a tunnel brick may place the ball.
            if (!walll.gradtab.on && !wallr.gradtab.on && !gradtab.on) init = true;

            textureProgram.setTexture(bird4);
            textureProgram.setColor(1f, 1f, 0f);

            // Commits the placement the probe chose at (x, y, z).
            if (done) {
                done = false;
                touchPos.y = touchPos.y + delta;

                // Keeps the turn in 0..270 so target / 90 is a direction 0..3.
                buttons.get(selectedSlot).target = buttons.get(selectedSlot).target % 360;

                // Placing uses up one block of the slot.
                if (limits[selectedSlot] > 0)
                    limits[selectedSlot]--;

                // Each case adds the block with angle target + 90 and writes its code; two-layer
                // blocks also fill z + 1. Example scalier with target 270: code 23 on layers z and
                // z + 1, angle 360.
                switch (selectedSlot) {
                    case 0:
                        blocks.add(new Block(x, y, z, buttons.get(selectedSlot).target + 90, Block.BlockType.HSCALIER,
                                buttons.get(selectedSlot).target / 90));
                        space[x][y][z] = buttons.get(selectedSlot).target / 90 + 30;
                        break;
                    case 1:
                        blocks.add(new Block(x, y, z, buttons.get(selectedSlot).target + 90, Block.BlockType.HSQUARE));
                        space[x][y][z] = 1;
                        break;
                    case 2:
                        blocks.add(new Block(x, y, z, buttons.get(selectedSlot).target + 90, Block.BlockType.ARROW));
                        space[x][y][z] = buttons.get(selectedSlot).target / 90 + 10;
                        break;
                    case 3:
                        blocks.add(new Block(x, y, z, buttons.get(selectedSlot).target + 90, Block.BlockType.SCALIER,
                                buttons.get(selectedSlot).target / 90));
                        space[x][y][z] = buttons.get(selectedSlot).target / 90 + 20;
                        space[x][y][z + 1] = buttons.get(selectedSlot).target / 90 + 20;
                        break;
                    case 4:
                        blocks.add(new Block(x, y, z, buttons.get(selectedSlot).target + 90, Block.BlockType.SQUARE));
                        space[x][y][z] = 1;
                        space[x][y][z + 1] = 1;
                        break;
                    case 5:
                        blocks.add(new Block(x, y, z, buttons.get(selectedSlot).target + 90, Block.BlockType.BRIDGE));
                        space[x][y][z] = 7;
                        break;
                    case 6:
                        // An elevator on another elevator's top uses the ELEVATOR2 look.
                        if (z > 0) {
                            if (space[x][y][z - 1] == 3)
                                blocks.add(new Block(x, y, z, buttons.get(selectedSlot).target + 90, Block.BlockType.ELEVATOR2));
                            else
                                blocks.add(new Block(x, y, z, buttons.get(selectedSlot).target + 90, Block.BlockType.ELEVATOR1));
                        } else {
                            blocks.add(new Block(x, y, z, buttons.get(selectedSlot).target + 90, Block.BlockType.ELEVATOR1));
                        }
                        space[x][y][z] = 4;
                        space[x][y][z + 1] = 3;
                        break;
                    case 7:
                        blocks.add(new Block(x, y, z, buttons.get(selectedSlot).target + 90, Block.BlockType.GLISSE));
                        space[x][y][z] = buttons.get(selectedSlot).target / 90 + 40;
                        break;
                    case 8:
                        blocks.add(new Block(x, y, z, buttons.get(selectedSlot).target + 90, Block.BlockType.BOUTON));
                        space[x][y][z] = 80;
                        break;
                    case 9:
                        blocks.add(new Block(x, y, z, buttons.get(selectedSlot).target + 90, Block.BlockType.GREEN));
                        laserbox.addNode(x, y, z);
                        space[x][y][z] = 5;
                        break;
                    default:
                        break;
                }

                // Sandbox layouts are saved after every placement and removal.
                if (uibox.currentScreen == UIBox.GameScreen.GAME2) {
                    saveBlocks("isoballsandbox" + level.N);
                }
            }

            // Placed blocks in the level's third colour.
            textureProgram.setColor(level.three.r, level.three.g, level.three.b);
            for (Block b : blocks) {
                if (!b.invisible) {
                    // Cells on slides follow the sinking top: whole layers sunk times HUNIT plus
                    // the current offset.
                    float up = -gradtab.tab[b.x + b.y * 6].getDistance();
                    if (level.base[5 - b.y][b.x] == 2) {
                        up = altcount1 * HUNIT + deltaAlt1 - gradtab.tab[b.x + b.y * 6].getDistance();
                        // Each grid shift by updateAlt1 also lowers the block one layer so its z
                        // matches space.
                        if (signal1)
                            b.z--;
                    }
                    if (level.base[5 - b.y][b.x] == 5) {
                        up = altcount2 * HUNIT + deltaAlt2 - gradtab.tab[b.x + b.y * 6].getDistance();
                        if (signal2)
                            b.z--;
                    }
                    // Blocks marked for erasing show at 0.3 opacity.
                    if (b.halfdead) {

                        textureProgram.setOpacity(0.3f);
                        textureProgram.setUniforms(projectionMatrix, bird4);
                    } else {
                        textureProgram.setOpacity(1f);
                        textureProgram.setUniforms(projectionMatrix, bird4);
                    }
                    // Grid y is flipped to world x: a block at (x, y) is drawn at ((5 - y) * UNIT,
                    // x * UNIT).
                    switch (b.type) {
                        case SCALIER:
                            textureProgram.setTexture(bird4);
                            sp.drawHalfPar((5 - b.y) * UNIT, b.x * UNIT, Zsurface + up + HUNIT + b.z * HUNIT, mUNIT, mUNIT, 2 * HUNIT, b.angle);
                            sp.endBatch(textureProgram);
                            break;
                        case HSCALIER:
                            textureProgram.setTexture(bird4);
                            sp.drawHalfPar((5 - b.y) * UNIT, b.x * UNIT, Zsurface + up + HUNIT / 2 + b.z * HUNIT, mUNIT, mUNIT, HUNIT, b.angle);
                            sp.endBatch(textureProgram);
                            break;
                        case HSQUARE:
                            textureProgram.setTexture(bird4);
                            sp.drawParallelogramBase((5 - b.y) * UNIT, b.x * UNIT, Zsurface + up + HUNIT / 2 + b.z * HUNIT, mUNIT, mUNIT, HUNIT, 0);
                            sp.endBatchx(textureProgram, new int[]{bird4, hsquare, hsquare});
                            break;
                        case SQUARE:
                            textureProgram.setTexture(bird4);
                            sp.drawParallelogramBase((5 - b.y) * UNIT, b.x * UNIT, Zsurface + up + HUNIT + b.z * HUNIT, mUNIT, mUNIT, 2 * HUNIT, 0);
                            sp.endBatch(textureProgram);
                            break;
                        case ARROW:
                            textureProgram.resetTexture();
                            textureProgram.setTexture(arrowTexture);
                            sp.drawBase((5 - b.y) * UNIT, b.x * UNIT, Zsurface + up + HUNIT + b.z * HUNIT + 0.001f,
                                    mUNIT, mUNIT, 2 * HUNIT, b.angle);
                            sp.endBatch(textureProgram);
                            break;
                        case BRIDGE:
                            textureProgram.resetTexture();
                            sp.batchBridge(textureProgram, bridge, (5 - b.y) * UNIT, b.x * UNIT, Zsurface + up + HUNIT / 2 + b.z * HUNIT, b.angle, voidi);
                            textureProgram.setTexture(bird4);
                            sp.drawBase((5 - b.y) * UNIT, b.x * UNIT, Zsurface + up + HUNIT + b.z * HUNIT, mUNIT, mUNIT, 0, b.angle);
                            sp.endBatch(textureProgram);

                            break;
                        case GLISSE:
                            textureProgram.resetTexture();
                            sp.batchGlisse(textureProgram, glissem, (5 - b.y) * UNIT, b.x * UNIT, Zsurface + up + 0.05f + b.z * HUNIT, b.angle, htapi, htapi, hc, frontg);
                            break;
                        case GREEN:
                            textureProgram.setOpacity(0.5f);
                            textureProgram.setIsLight(1);
                            textureProgram.setTexture(green);
                            sp.drawParallelogramO((5 - b.y) * UNIT, b.x * UNIT, Zsurface + up + HUNIT / 2 + b.z * HUNIT, mUNIT, mUNIT, HUNIT, b.angle);
                            sp.endBatchx(textureProgram, new int[]{green, green, green, green, green, green});
                            textureProgram.setIsLight(0);

                            break;
                        case ELEVATOR1:
                            textureProgram.resetTexture();
                            textureProgram.setTexture(black);
                            sp.drawWall((5 - b.y) * UNIT, b.x * UNIT, Zsurface + up + HUNIT + b.z * HUNIT + 0.0001f,
                                    mUNIT, mUNIT, 2 * HUNIT, 0);
                            sp.endBatchx(textureProgram, new int[]{idbase, black, black, black, black, black});
                            sp.batchDoorFace(textureProgram, doorfm, (5 - b.y + 0.5f) * UNIT, b.x * UNIT, Zsurface + up + HUNIT + b.z * HUNIT, 270, bird4, bird4);
                            sp.batchDoorFace(textureProgram, doorfm, (5 - b.y) * UNIT, (b.x + 0.5f) * UNIT, Zsurface + up + HUNIT + b.z * HUNIT, 0, bird4, bird4);
                            sp.batchHole(textureProgram, holem, (5 - b.y) * UNIT, b.x * UNIT, Zsurface + up + 2 * HUNIT + b.z * HUNIT - 0.035f, 0, bird4, bird4, false);
                            break;
                        case ELEVATOR2:
                            textureProgram.resetTexture();
                            textureProgram.setTexture(black);
                            sp.drawWall((5 - b.y) * UNIT, b.x * UNIT, Zsurface + up + HUNIT + b.z * HUNIT + 0.0001f,
                                    mUNIT, mUNIT, 2 * HUNIT, 0);
                            sp.endBatch(textureProgram);
                            sp.batchWindowFace(textureProgram, windowm, (5 - b.y + 0.5f) * UNIT, b.x * UNIT, Zsurface + up + HUNIT + b.z * HUNIT, 270, bird4, bird4);
                            sp.batchWindowFace(textureProgram, windowm, (5 - b.y) * UNIT, (b.x + 0.5f) * UNIT, Zsurface + up + HUNIT + b.z * HUNIT, 0, bird4, bird4);
                            sp.batchHole(textureProgram, holem, (5 - b.y) * UNIT, b.x * UNIT, Zsurface + up + 2 * HUNIT + b.z * HUNIT - 0.035f, 0, bird4, bird4, false);
                            break;
                        case BOUTON:
                            textureProgram.resetTexture();
                            float t = 0;
                            // A pressed bouton sinks 0.03.
                            if (level.button) t = 0.03f;
                            sp.batchBouton(textureProgram, boutonm, (5 - b.y) * UNIT, b.x * UNIT, Zsurface + up + b.z * HUNIT - t, 0, boutonCap, boutonSide);
                            textureProgram.setTexture(shad);
                            sp.drawBase((5 - b.y) * UNIT, b.x * UNIT, Zsurface + up + b.z * HUNIT + 0.001f, mUNIT, mUNIT, 0, 0);
                            sp.endBatch(textureProgram);
                            break;
                        default:
                            break;
                    }
                }
            }
            // Laser rays between green blocks
            for (LaserBox.Ray r : laserbox.rays) {
                LaserBox.Node t1, t2;
                t1 = laserbox.nodeid(r.node1);
                t2 = laserbox.nodeid(r.node2);
                boolean side;
                int t3, t4;
                // Ray cells run strictly between the two nodes: nodes at y 1 and 4 light cells 2
                // and 3.
                if (t1.x == t2.x) {
                    side = true;
                    if (t1.y < t2.y) {
                        t3 = t1.y;
                        t4 = t2.y;
                    } else {
                        t4 = t1.y;
                        t3 = t2.y;
                    }
                } else {
                    side = false;
                    if (t1.x < t2.x) {
                        t3 = t1.x;
                        t4 = t2.x;
                    } else {
                        t4 = t1.x;
                        t3 = t2.x;
                    }
                }
                textureProgram.setOpacity(0.1f);
                textureProgram.setIsLight(1);
                textureProgram.setTexture(green);
                if (!side) {
                    for (int q = t3 + 1; q < t4; q++) {
                        sp.drawParallelogramO((5 - t1.y) * UNIT, q * UNIT, Zsurface + HUNIT / 2 + t1.z * HUNIT - gradtab.tab[5 - t1.y + q * 6].getDistance(), UNIT, UNIT, HUNIT, 0);
                        sp.endBatchx(textureProgram, new int[]{green, green, green, green, green, green});

                    }
                } else {
                    for (int q = t3 + 1; q < t4; q++) {
                        sp.drawParallelogramO((5 - q) * UNIT, t1.x * UNIT, Zsurface + HUNIT / 2 + t1.z * HUNIT - gradtab.tab[5 - q + t1.x * 6].getDistance(), UNIT, UNIT, HUNIT, 0);
                        sp.endBatchx(textureProgram, new int[]{green, green, green, green, green, green});

                    }
                }

            }

            textureProgram.setIsLight(0);
            Matrix.setIdentityM(rotationMatrix, 0);
            // Ball transform: placed at its draw position raised by its radius, then turned by the
            // rotation string.
            Matrix.translateM(rotationMatrix, 0, ball.Xrr, ball.Yrr, ball.Zrr + ball.radius);

            // Rotation string: blocks of an axis letter followed by four digits
            if (ball.state != Sphere.State.CRASH) {
                int kmult;
                String angr = Sphere.format(ball.rot, Math.round(ball.rotv)) + ball.Rotations;
                // Example X0090Y0180 turns 90 degrees about x, then 180 about y.
                for (int i = 0; i < angr.length(); i = i + 5) {
                    String temparg = "";

                    char u = angr.charAt(i);

                    // The first character that is not X, Y or Z ends the string.
                    if (u > 'Z' || u < 'X') break;

                    for (int l = 1; l < 5; l++) {
                        temparg = temparg + angr.charAt(i + l);
                    }
                    // Four digits mod 360, so 0450 turns 90 degrees.
                    kmult = Integer.parseInt(temparg) % 360;

                    if (u == 'X')
                        Matrix.rotateM(rotationMatrix, 0, kmult, 1f, 0, 0);
                    else if (u == 'Y')
                        Matrix.rotateM(rotationMatrix, 0, kmult, 0, 1f, 0);
                    else if (u == 'Z')
                        Matrix.rotateM(rotationMatrix, 0, kmult, 0, 0, 1f);

                }
            }
            textureProgram.setProjType(3);
            textureProgram.setIsColor(0);
            textureProgram.setUniforms(projectionMatrix, rotationMatrix, ballt);
            textureProgram.setColor(1f, 1f, 1f);
            textureProgram.setIsLight(3);
            textureProgram.setOpacity(ball.opacity);

            // The crash flag switches the sphere drawing mode.
            if (initball) sp.batchSphere(textureProgram, ball, ball.state == Sphere.State.CRASH);
            textureProgram.setIsLight(0);
            textureProgram.setOpacity(1f);
            textureProgram.setProjType(0);
            textureProgram.setUniforms(projectionMatrix, bird4);
            // Preview of the block about to be placed
            if (!erase && drawhang) {
                textureProgram.setColor(level.three.r, level.three.g, level.three.b);

                textureProgram.setOpacity(0.3f);
                textureProgram.setUniforms(projectionMatrix, bird4);
                float up = 0;

                // Preview uses the same meshes and heights as a placed block, with angle target +
                // 90 as placement will store.
                switch (selectedSlot) {
                    case 0:
                        textureProgram.setTexture(bird4);
                        sp.drawHalfPar((5 - y) * UNIT, x * UNIT, Zsurface + HUNIT / 2 + z * HUNIT + up, mUNIT, mUNIT, HUNIT, buttons.get(selectedSlot).target + 90);
                        sp.endBatch(textureProgram);
                        break;
                    case 1:
                        textureProgram.setTexture(bird4);
                        sp.drawParallelogram((5 - y) * UNIT, x * UNIT, Zsurface + HUNIT / 2 + z * HUNIT + up, mUNIT, mUNIT, HUNIT, buttons.get(selectedSlot).target + 90);
                        sp.endBatch(textureProgram);
                        break;
                    case 2:
                        textureProgram.setTexture(arrowTexture);
                        sp.drawBase((5 - y) * UNIT, x * UNIT, Zsurface + HUNIT + z * HUNIT + 0.001f + up, mUNIT, mUNIT, 2 * HUNIT, buttons.get(selectedSlot).target + 90);
                        sp.endBatch(textureProgram);
                        break;
                    case 3:
                        textureProgram.setTexture(bird4);
                        sp.drawHalfPar((5 - y) * UNIT, x * UNIT, Zsurface + HUNIT + z * HUNIT + up, mUNIT, mUNIT, 2 * HUNIT, buttons.get(selectedSlot).target + 90);
                        sp.endBatch(textureProgram);
                        break;
                    case 4:
                        textureProgram.setTexture(bird4);
                        sp.drawParallelogram((5 - y) * UNIT, x * UNIT, Zsurface + HUNIT + z * HUNIT + up, mUNIT, mUNIT, 2 * HUNIT, buttons.get(selectedSlot).target + 90);
                        sp.endBatch(textureProgram);
                        break;
                    case 5:
                        textureProgram.resetTexture();

                        sp.batchBridge(textureProgram, bridge, (5 - y) * UNIT, x * UNIT, Zsurface + HUNIT / 2 + z * HUNIT + up, buttons.get(selectedSlot).target + 90, voidi);
                        textureProgram.setTexture(bird4);
                        sp.drawBase((5 - y) * UNIT, x * UNIT, Zsurface + HUNIT + z * HUNIT + up, mUNIT, mUNIT, 0, buttons.get(selectedSlot).target + 90);
                        sp.endBatch(textureProgram);
                        break;
                    case 6:
                        textureProgram.resetTexture();
                        sp.drawWall((5 - y) * UNIT, x * UNIT, Zsurface + HUNIT + z * HUNIT + 0.001f + up, mUNIT, mUNIT, 2 * HUNIT, 0);
                        sp.endBatchx(textureProgram, new int[]{idbase, black, black, black, black, black});
                        sp.batchDoorFace(textureProgram, doorfm, (5 - y + 0.5f) * UNIT, x * UNIT, Zsurface + HUNIT + z * HUNIT + up, 270, bird4, bird4);
                        sp.batchDoorFace(textureProgram, doorfm, (5 - y) * UNIT, (x + 0.5f) * UNIT, Zsurface + HUNIT + z * HUNIT + up, 0, bird4, bird4);
                        sp.batchHole(textureProgram, holem, (5 - y) * UNIT, x * UNIT, Zsurface + 2 * HUNIT + z * HUNIT - 0.035f + up, 0, bird4, bird4, false);
                        break;
                    case 7:
                        textureProgram.resetTexture();
                        sp.batchGlisse(textureProgram, glissem, (5 - y) * UNIT, x * UNIT, Zsurface + 0.05f + z * HUNIT + up, buttons.get(selectedSlot).target + 90, htapi, htapi, hc, frontg);
                        break;
                    case 8:
                        sp.batchBouton(textureProgram, boutonm, (5 - y) * UNIT, x * UNIT, Zsurface + z * HUNIT + up, 0, boutonCap, boutonSide);
                        textureProgram.setTexture(shad);
                        sp.drawBase((5 - y) * UNIT, x * UNIT, Zsurface + z * HUNIT + 0.001f + up, mUNIT, mUNIT, 0, 0);
                        sp.endBatch(textureProgram);

                        break;
                    case 9:
                        textureProgram.setIsLight(1);
                        textureProgram.setOpacity(0.5f);
                        textureProgram.setTexture(green);
                        sp.drawParallelogramO((5 - y) * UNIT, x * UNIT, Zsurface + HUNIT / 2 + z * HUNIT + up, mUNIT, mUNIT, HUNIT, buttons.get(selectedSlot).target + 90);
                        sp.endBatchx(textureProgram, new int[]{green, green, green, green, green, green});
                        textureProgram.setIsLight(0);
                        break;
                    default:
                        break;
                }
            }
            textureProgram.setOpacity(1f);

            textureProgram.setUniforms(projectionMatrix, bird4);
            textureProgram.setProjType(1);
            textureProgram.setIsLight(1);
            textureProgram.setColor(level.one.r, level.one.g, level.one.b);
            textureProgram.setUniforms(projectionMatrix, voidi);
            // Palette strip across the screen bottom, centred at bc.
            sp.drawSprite(0, bc, 0.5f, (float) (2 * Math.sqrt(2)), ll, 0, 0, 0, 0);
            sp.endBatch2(textureProgram);

            textureProgram.setIsLight(0);
            textureProgram.setColor(level.three.r, level.three.g, level.three.b);

            // Buttons turn 5 degrees per frame toward target, so 0 to 90 takes 18 frames. When
            // close, rot snaps angle to target, also after target drops through the mod 360.
            for (int v = 0; v < buttons.size(); v++) {
                if (buttons.get(v).angle <= buttons.get(v).target - 5)
                    buttons.get(v).angle = buttons.get(v).angle + 5;
                else {
                    if (rot)
                        buttons.get(v).angle = buttons.get(v).target;

                }
            }
            // Palette icons, one per slot.
            textureProgram.setProjType(2);
            for (BBlock b : buttons) {
                int angle = b.angle;
                int column = -1;
                int row = -1;
                switch (b.type) {
                    case SCALIER:
                        column = 3;
                        row = 1;
                        break;
                    case HSCALIER:
                        column = 0;
                        row = 1;
                        break;
                    case HSQUARE:
                        column = 1;
                        row = 1;
                        break;
                    case SQUARE:
                        column = 4;
                        row = 1;
                        break;
                    case ARROW:
                        column = 2;
                        row = 1;
                        break;
                    case BRIDGE:
                        column = 0;
                        row = 0;
                        break;
                    case GLISSE:
                        column = 2;
                        row = 0;
                        break;
                    case GREEN:
                        column = 4;
                        row = 0;
                        break;
                    case ELEVATOR:
                        column = 1;
                        row = 0;
                        break;
                    case BOUTON:
                        column = 3;
                        row = 0;
                        break;
                    default:
                        break;
                }
                Matrix.setIdentityM(rotationMatrix, 0);
                // Column c sits at 0.4 * c - 0.8; row 1 at -1 + 3 * ll / 4 ≈ -0.699 and row 0 at
                // -1 + ll / 4 ≈ -0.900.
                float xf = column * 2 / 5f - 1f + 0.2f;
                float yf = -1f + row * ll / 2 + ll / 4;
                float zf = 0.20f;
                Matrix.translateM(rotationMatrix, 0, xf, yf, zf);
                // Icons are tilted and turned with the camera angle, then by the button's own
                // angle.
                Matrix.rotateM(rotationMatrix, 0, 90 + 30, -1, 0, 0);
                Matrix.rotateM(rotationMatrix, 0, 45, 0, 0, 1);
                Matrix.rotateM(rotationMatrix, 0, cameraAngle, 0, 0, 1);
                Matrix.rotateM(rotationMatrix, 0, angle, 0, 0, -1);

                // Empty slots show no icon.
                if (limits[(1 - row) * 5 + column] != 0) {
                    switch (b.type) {
                        case SCALIER:
                            textureProgram.setUniforms(projectionMatrix, rotationMatrix, bird4);
                            sp.drawHalfPar(0, 0, 0, 1f / 6f, 1f / 6f, 0.1f, 0);
                            sp.endBatch(textureProgram);
                            break;
                        case HSCALIER:
                            textureProgram.setUniforms(projectionMatrix, rotationMatrix, bird4);
                            sp.drawHalfPar(0, 0, 0, 1f / 6f, 1f / 6f, 0.05f, 0);
                            sp.endBatch(textureProgram);
                            break;
                        case HSQUARE:
                            textureProgram.setUniforms(projectionMatrix, rotationMatrix, bird4);
                            sp.drawParallelogram(0, 0, 0, 1f / 6f, 1f / 6f, 0.05f, 0);
                            sp.endBatchx(textureProgram, new int[]{bird4, bird4, hsquare, hsquare, hsquare, hsquare});
                            break;
                        case SQUARE:
                            textureProgram.setUniforms(projectionMatrix, rotationMatrix, bird4);
                            sp.drawParallelogram(0, 0, 0, 1f / 6f, 1f / 6f, 0.1f, 0);
                            sp.endBatch(textureProgram);
                            break;
                        case ARROW:

                            // The arrow icon gets an extra half turn.
                            Matrix.rotateM(rotationMatrix, 0, 180f, 0f, 0, 1);
                            textureProgram.setUniforms(projectionMatrix, rotationMatrix, arrowTexture);
                            sp.drawBase(0, 0, 0.05f, 1f / 6f, 1f / 6f, 0.1f, 0);
                            sp.endBatch(textureProgram);
                            break;
                        case BRIDGE:
                            textureProgram.setUniforms(projectionMatrix, rotationMatrix, bird4);
                            sp.drawBridge(0, 0, 0, 1f / 6f, 1f / 6f, 0.05f, 0);
                            sp.endBatchx(textureProgram, new int[]{bird4, bridgeTexture, bridgeTexture, bridgeTexture, bridgeTexture, bird4});
                            break;
                        case GLISSE:
                            textureProgram.setUniforms(projectionMatrix, rotationMatrix, bird4);
                            sp.batchGlisse(textureProgram, minglissem, 0, 0, 0, 0, htapi, htapi, hc, frontg);
                            textureProgram.setTexture(idarrow);
                            sp.drawBase(0, 0, 0.09f, 1f / 6f, 1f / 6f, 0.1f, 270);
                            sp.endBatch(textureProgram);
                            break;
                        case GREEN:
                            textureProgram.setIsLight(1);
                            textureProgram.setUniforms(projectionMatrix, rotationMatrix, bird4);
                            sp.drawParallelogramO(0, 0, 0, 1f / 6f, 1f / 6f, 0.05f, 0);
                            sp.endBatchx(textureProgram, new int[]{green, green, green, green, green, green});
                            textureProgram.setIsLight(0);
                            break;
                        case ELEVATOR:
                            textureProgram.setUniforms(projectionMatrix, rotationMatrix, bird4);
                            sp.drawBase(0, 0, 0, 1f / 6f, 1f / 6f, 0.1f, 0);
                            sp.endBatch(textureProgram);
                            sp.batchDoorFace(textureProgram, mindoorfm, -1f / 12f, 0, 0, 90, bird4, bird4);
                            sp.batchDoorFace(textureProgram, mindoorfm, 1f / 12f, 0, 0, 270, bird4, bird4);
                            sp.batchDoorFace(textureProgram, mindoorfm, 0, -1f / 12f, 0, 180, bird4, bird4);
                            sp.batchDoorFace(textureProgram, mindoorfm, 0, 1f / 12f, 0, 0, bird4, bird4);

                            sp.batchHole(textureProgram, minholem, 0, 0, 0.035f, 0, bird4, bird4, false);
                            break;
                        case BOUTON:
                            textureProgram.setUniforms(projectionMatrix, rotationMatrix, bird4);
                            sp.batchBouton(textureProgram, minboutonm, 0, 0, 0, 0, boutonCap, boutonSide);
                            textureProgram.setTexture(shad);
                            sp.drawBase(0, 0, 0.001f, 1f / 6f, 1f / 6f, 0, 0);
                            sp.endBatch(textureProgram);
                            break;
                        default:
                            break;
                    }
                }
            }

            textureProgram.setProjType(1);
            textureProgram.setOpacity(0.4f);
            textureProgram.setColor(1f, 1f, 1f);
            textureProgram.setUniforms(projectionMatrix, vitrine);
            // Glass box over each of the ten slots.
            for (int i = 0; i < 5; i++) {
                for (int l = 0; l < 2; l++) {
                    textureProgram.setUniforms(projectionMatrix, vitrine);
                    float xf = i * 2 / 5f - 1f + 0.2f;
                    float yf = -1f + l * ll / 2 + ll / 4;

                    sp.drawSprite(xf, yf, 0, 2 * 0.2f, ll / 2, 0, 1, 1, 0);
                    sp.endBatch2(textureProgram);
                    // The selected slot gets an extra overlay.
                    if (selectedSlot == (1 - l) * 5 + i && select) {
                        textureProgram.setUniforms(projectionMatrix, voidi);
                        sp.drawSprite(xf, yf, -0.1f, 2 * 0.2f, ll / 2, 0, 1, 1, 0);

                        sp.endBatch2(textureProgram);
                        textureProgram.setUniforms(projectionMatrix, vitrine);

                    }
                    textureProgram.setOpacity(1f);
                    textureProgram.setIsLight(1);
                    textureProgram.setColor(1f - level.one.r, 1f - level.one.g, 1f - level.one.b);
                    textureProgram.setUniforms(projectionMatrix, voidi);

                    int num = limits[(1 - l) * 5 + i];
                    // Counts are hidden in sandbox play.
                    if (num > 0 && uibox.currentScreen != UIBox.GameScreen.GAME2)
                        writeLimit(xf - 0.12f, yf - 0.08f, "", 0.05f, 0.05f, num);

                    textureProgram.setOpacity(0.4f);
                    textureProgram.setColor(1f, 1f, 1f);
                    textureProgram.setIsLight(0);
                }
            }

            textureProgram.setOpacity(1f);
            textureProgram.setColor((1f - level.two.r), (1f - level.two.g), (1f - level.two.b));
            // No timer during the tutorial replay.
            if (uibox.currentScreen != UIBox.GameScreen.GAME3) {
                textureProgram.setUniforms(projectionMatrix, numbers);
                float x1, y1, y3;
                x1 = RR.x + (RM.x - RR.x) / 4;
                y1 = RR.y + (RM.y - RR.y) / 1.3f;
                y3 = RM.y + 0.02f;
                // Example seconds 12345: 45 hundredths, 123 % 60 = 3 seconds, and 2 minutes.
                writedoubledigits(seconds % 100, RR.x + 0.44f, y1, 0.02f, 0.03f, 0.03f);
                writedoubledigits((seconds / 100) % 60, RR.x + 0.32f, y1, 0.05f, 0.05f, 0.05f);
                writedoubledigits((seconds / 6000) % 60, RR.x + 0.2f, y1, 0.05f, 0.05f, 0.05f);
                // Level number placed from the raised corners.
                writedoubledigits(level.N, x1, y3, 0.09f, 0.09f, 0.09f);
                sp.endBatch2(textureProgram);
            }

            textureProgram.setOpacity(0.9f);
            textureProgram.setColor(1f, 1f, 1f);
            if (start)
                textureProgram.setUniforms(projectionMatrix, idstartc);
            else
                textureProgram.setUniforms(projectionMatrix, idstart);
            // Start button drawn as half a sprite over the H-L triangle the touch test uses.
            sp.drawHalfSprite(H.x, H.y, L.x, H.y, L.x, L.y, 0, 0, 1, 1, 0);
            sp.endBatch3(textureProgram);

            int temptex = iderase;
            if (erase) temptex = iderasec;
            textureProgram.setUniforms(projectionMatrix, temptex);
            sp.drawHalfSprite(H.x, H.y,
                    L2.x, H.y,
                    L2.x, L2.y,
                    0, 0, 1, 1, 0);
            sp.endBatch3(textureProgram);

            if (clear) {
                textureProgram.setUniforms(projectionMatrix, idclearc);
            } else {
                textureProgram.setUniforms(projectionMatrix, idclear);
            }
            // Clear button over the RM-RL triangle.
            sp.drawHalfSprite(RM.x, RM.y + 0.1f, RL.x + 0.05f, RM.y + 0.1f, RL.x + 0.05f, RL.y + 0.1f, 0, 0, 1, 0, 1);
            sp.endBatch3(textureProgram);

            textureProgram.setUniforms(projectionMatrix, idpanel);
            sp.drawSprite(-0.9f, 0.8f, 0, 0.2f, 0.4f, 0, 1, 1, 0);
            sp.endBatch2(textureProgram);

            temptex = soundonpanel;
            // Panels at x = -0.9: sound at 0.95, camera at 0.8 and menu at 0.65, near the circles
            // the release handler tests.
            if (MUTE) temptex = soundoffpanel;
            textureProgram.setUniforms(projectionMatrix, temptex);
            sp.drawSprite(-0.9f, 0.95f, -0.1f, 0.15f, 0.1f, 0, 1, 1, 0);
            sp.endBatch2(textureProgram);

            if (camera) textureProgram.setUniforms(projectionMatrix, cameraonpanel);
            else textureProgram.setUniforms(projectionMatrix, camerapanel);
            sp.drawSprite(-0.9f, 0.8f, -0.1f, 0.15f, 0.1f, 0, 1, 1, 0);
            sp.endBatch2(textureProgram);

            temptex = goback;
            if (toMenu) temptex = gobackc;
            textureProgram.setUniforms(projectionMatrix, temptex);
            sp.drawSprite(-0.9f, 0.65f, -0.1f, 0.15f, 0.1f, 0, 1, 1, 0);
            sp.endBatch2(textureProgram);

            // Hand cursor for the tutorial replay
            if (uibox.currentScreen == UIBox.GameScreen.GAME3) {
                // Replayed pixel position to -1..1 for the hand cursor.
                float xhand = stb.X / width * 2f - 1f;

                float yhand = (1 - stb.Y / height) * 2f - 1f;
                textureProgram.setOpacity(1f);
                textureProgram.setUniforms(projectionMatrix, hand);
                sp.drawSprite(xhand, yhand, -0.5f, 0.2f, 0.2f, 0, 1, 1, 0);
                sp.endBatch2(textureProgram);
            }

            // Laser rays are rebuilt from the current nodes for the next frame.
            laserbox.update();

            // Remove at most one dead block per frame
            for (Block b : blocks) {
                // Bridges away from x = 0 and y = 5 must reach a support through adjacent bridges;
                // tested flags are cleared before each search.
                if (b.type == Block.BlockType.BRIDGE && b.x != 0 && b.y != 5 && !b.dead) {
                    for (Block bl : blocks) {
                        bl.tested = false;
                    }
                    if (!bridgeHasFoundationAbs(b)) {
                        b.dead = true;
                        b.invisible = true;
                    }
                }
                // Any other block dies when the cell under it is empty.
                if (b.type != Block.BlockType.BRIDGE) {
                    if (b.z > 0) {
                        if (space[b.x][b.y][b.z - 1] == 0) {
                            b.dead = true;
                            b.invisible = true;

                        }
                    }
                }
                // Cells go back through erase, which restores floor and hole codes; two-layer
                // blocks free both layers.
                if (b.dead) {
                    if (b.type == Block.BlockType.GREEN) laserbox.removeNode(b.x, b.y, b.z);
                    if (b.type == Block.BlockType.SQUARE ||
                            b.type == Block.BlockType.ELEVATOR1 ||
                            b.type == Block.BlockType.ELEVATOR2 ||
                            b.type == Block.BlockType.SCALIER) {
                        erase(b.x, b.y, b.z + 1);
                        erase(b.x, b.y, b.z);
                    } else
                        erase(b.x, b.y, b.z);
                    // Returning right after removal keeps the for-each from going on over the
                    // changed list.
                    blocks.remove(b);

                    if (uibox.currentScreen == UIBox.GameScreen.GAME2) {
                        saveBlocks("isoballsandbox" + level.N);
                    }

                    if (b.type == Block.BlockType.GREEN) laserbox.removeNode(b.x, b.y, b.z);

                    // The slot gets its block back.
                    limits[getLim(b.type)]++;
                    // A removed bridge also kills blocks above it in the same column, stopping
                    // once it meets a bridge among them.
                    if (b.type != Block.BlockType.BRIDGE) return;
                    for (Block bl : blocks) {
                        if (bl.y == b.y && bl.x == b.x && bl.z > b.z) {
                            if (bl.type == Block.BlockType.BRIDGE) return;
                            bl.dead = true;
                            bl.invisible = true;
                        }
                    }
                    return;
                }
            }

        }
    }
    /**
     * Whether the selected slot's block fits at layer orientation1: scaliers, squares and
     * elevators (slots 3, 4, 6) need that layer and the one above empty; others accept empty or
     * the no-floor marker 9. Layers past 22 are refused so z + 1 stays in range.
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
                if (space[x][y][orientation1] == 0 || space[x][y][orientation1] == 9) {
                    result = true;
                }
                break;
        }
        return result;
    }
    /**
     * Static grid readers for the ball and other classes: each reads one neighbour of cell (t.x,
     * t.y, layer t.o) and returns 99 when that cell or the neighbour is off the grid.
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
     * The cell one layer below; layer 0 has none and gives 99.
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
    /**
     * +x neighbour on the same layer; x = 5 gives 99.
     */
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
     * Two layers below; needs t.o of at least 2.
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
    /**
     * One layer above; t.o = 23 gives 99.
     */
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
        if (t.x > -1 && t.x < 6 && t.y > -1 && t.y < 6 && t.o > -1 && t.o < 22) {
            result = space[t.x][t.y][t.o + 2];
        } else {
            result = 99;
        }

        return result;
    }
    /**
     * Diagonal readers: one step along x or y combined with one or two layers up or down, each
     * bounded the same way.
     */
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
        if (t.x > -1 && t.x < 5 && t.y > -1 && t.y < 6 && t.o > -1 && t.o < 22) {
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
        if (t.x > 0 && t.x < 6 && t.y > -1 && t.y < 6 && t.o > -1 && t.o < 22) {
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
        if (t.y > -1 && t.y < 5 && t.x > -1 && t.x < 6 && t.o > -1 && t.o < 22) {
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
        if (t.y > 0 && t.y < 6 && t.x > -1 && t.x < 6 && t.o > -1 && t.o < 22) {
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
     * Side textures for a base cell: the argument is cell index v, v % 6 the line and v / 6 the
     * column. Returns 3 for the last line and last column, 1 for the last line only, 2 for the
     * last column only, 0 elsewhere.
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
    /**
     * Recomputes unlock flags for the current page: slots 0, 6, 12, 18 and 24 are always open, and
     * any other opens when the level before it has a score. Example slot 7: key = 7 - 1 + 1 = 7,
     * open if scores[5] is not zero.
     */
    public void updateLevButtons() {
        for (UIBox.Gadget g : uibox.gadgets) {
            if (g.gtype == UIBox.GadgetType.Button && ((UIBox.Button) g).type == UIBox.BoutonType.BoutonLevel) {
                int N = ((UIBox.ButtonLevel) g).level + levelstate * 30;
                int key = N - (N / 6) + 1;
                ((UIBox.ButtonLevel) g).unlocked = false;
                if (N == 0 || N == 6 || N == 12 || N == 18 || N == 24) {
                    ((UIBox.ButtonLevel) g).unlocked = true;
                }
                // key - 2 is the previous level's score index.
                if (key >= 2 && scores[key - 2] != 0) {
                    ((UIBox.ButtonLevel) g).unlocked = true;
                }
            }
        }
    }
    /**
     * True on a base of 1, 2 or 5, read as base[x][y]; off the grid counts as true.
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
     * blocksToArray writes for HSCALIER.
     */
    int getLim(Block.BlockType type) {
        // Used as the limits index when a block is removed, so the refund goes to the right slot;
        // both elevator types map to 6.
        int k = 0;
        switch (type) {
            case SCALIER:
                k = 3;
                break;
            case HSQUARE:
                k = 1;
                break;
            case SQUARE:
                k = 4;
                break;
            case ARROW:
                k = 2;
                break;
            case BRIDGE:
                k = 5;
                break;
            case GLISSE:
                k = 7;
                break;
            case GREEN:
                k = 9;
                break;
            case ELEVATOR1:
                k = 6;
                break;
            case ELEVATOR2:
                k = 6;
                break;
            case BOUTON:
                k = 8;
                break;
        }
        return k;
    }
    /**
     * Sandbox level for a special slot: 23 gives 202 up to 83 giving 206; any other slot, 11
     * included, gives 201.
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
    /**
     * Sandbox ordinal 1..6 for slots 11, 23, 41, 53, 71 and 83; 0 otherwise.
     */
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
    /**
     * Flattens blocks as five ints each, x, y, z, angle - 90 and the slot code, after a leading
     * total length. Example two blocks give 11 ints with result[0] = 11.
     */
    int[] blocksToArray() {
        int[] result = new int[blocks.size() * 5 + 1];// valeur de controle
        int i = 1;
        for (Block b : blocks) {
            result[i] = b.x;
            result[i + 1] = b.y;
            result[i + 2] = b.z;
            result[i + 3] = b.angle - 90;
            switch (b.type) {
                case SCALIER:
                    result[i + 4] = 3;
                    break;
                case HSCALIER:
                    result[i + 4] = 0;
                    break;
                case HSQUARE:
                    result[i + 4] = 1;
                    break;
                case SQUARE:
                    result[i + 4] = 4;
                    break;
                case ARROW:
                    result[i + 4] = 2;
                    break;
                case BRIDGE:
                    result[i + 4] = 5;
                    break;
                case GLISSE:
                    result[i + 4] = 7;
                    break;
                case GREEN:
                    result[i + 4] = 9;
                    break;
                case ELEVATOR1:
                    result[i + 4] = 6;
                    break;
                case ELEVATOR2:
                    result[i + 4] = 6;
                    break;
                case BOUTON:
                    result[i + 4] = 8;
                    break;
            }
            i = i + 5;
        }
        result[0] = result.length;
        return result;
    }
    /**
     * Reads groups of five from index 0 and rebuilds each block and its space code as a placement
     * would; the array length must be a multiple of five.
     */
    void arrayToBlocks(int[] array) {
        for (int i = 0; i < array.length; i = i + 5) {
            int x = array[i];
            int y = array[i + 1];
            int z = array[i + 2];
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
                    // Matches the placement rule: ELEVATOR2 on another elevator's top.
                    if (z > 0 && space[x][y][z - 1] == 3) {
                        blocks.add(new Block(x, y, z, target + 90, Block.BlockType.ELEVATOR2));
                    } else {
                        blocks.add(new Block(x, y, z, target + 90, Block.BlockType.ELEVATOR1));
                    }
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
                    laserbox.addNode(x, y, z);
                    space[x][y][z] = 5;
                    break;
            }
        }
    }
    /**
     * Must follow initializeLevel so blocks land on the fresh grid and laser box.
     */
    void loadBlocks(String arrayName) {

        int[] blocksarray = Isoball3.loadBlockArray(arrayName);
        arrayToBlocks(blocksarray);
    }
    void saveBlocks(String arrayName) {

        int[] blocksarray = this.blocksToArray();
        Isoball3.saveArray(blocksarray, arrayName);
    }
    /**
     * Writes the five options; leaving OPTIONS and completing a level call it.
     */
    void saveGameState(String arrayName) {
        Isoball3.saveArray(gamestate, arrayName);
    }
    /**
     * Five entries, laid out as described at gamestate.
     */
    void loadGameState(String arrayName) {
        gamestate = Isoball3.loadStateArray(arrayName, 5);
    }
    /**
     * Counts supporting cells from layer t.o down to 0: counting starts at the first 1, 8, 5, 7, 3
     * or glisse code, after which 0, 4, 6 and 9 count too; any stair code 20..39 resets the count.
     * Example column 1, 1, 0, 0 with t.o = 3: layers 1 and 0 count, result 2. Off the grid it
     * returns t.o.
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
     * Same count, starting one layer lower when flag is set.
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
     * Volume from options, 0 when muted or with SFX off; gamestate[3] = 7 gives 0.7.
     */
    public static float getSFXV() {
        if (!MUTE && gamestate[1] == 1) {
            return gamestate[3] / 10.0f;
        } else {
            return 0.0f;
        }
    }
    /**
     * Music volume from options, without the mute check.
     */
    public static float getMUSICV() {
        return gamestate[4] / 10.0f;
    }
    /**
     * Clears one cell: layer 0 over a missing floor gets the marker 9 back, any other cell 0; hole
     * columns are then rewritten.
     */
    void erase(int x, int y, int z) {
        if (y > -1 && y < 6 && x > -1 && x < 6 && z > -1 && z < 24) {
            if (level.base[5 - y][x] == 0 && z == 0) {
                space[x][y][z] = 9;
            } else {
                space[x][y][z] = 0;
            }
            initHole();
        }
    }
    /**
     * True when (x, y, layer z) is a gate end just outside the board: x < 0 matches a left-wall
     * end at column 5 - y, y > 5 a right-wall end at column x.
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
     * Bridge support through a chain: true if this bridge has direct support, else it marks itself
     * tested and recurses into untested bridges beside it on the same layer. Callers must clear
     * tested on all blocks first.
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
     * Direct support for a bridge at (x, y, z): a scalier one step away in its dir (2 +x, 0 -x, 3
     * +y, 1 -y) with its upper layer at z; an hscalier likewise at z; an hsquare or green block
     * beside it at z; a square or elevator beside it with its upper layer at z; or a 1 beside it
     * in space.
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
                // Any solid side neighbour in space is enough.
                return z1;
            }
        }
        z1 = false;
        return z1;
    }
    /**
     * Opens the store listing for this package through the market URI scheme; if no app handles
     * it, the catch opens the store web page instead.
     */
    public void rateus() {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store out of the back stack; NEW_DOCUMENT with MULTIPLE_TASK opens
        // it as its own task.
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
}
