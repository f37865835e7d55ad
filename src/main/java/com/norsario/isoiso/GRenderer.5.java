package com.norsario.isoiso;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.norsario.android.util.FPSCounter;
import com.norsario.android.util.GL2SpriteBatcher;
import com.norsario.android.util.Vector2;
import com.norsario.gameframework.Input;
import com.norsario.gameframework.Music;
import com.norsario.gameframework.Sound;
import com.norsario.gameframework.android.programs.ColoredTextureShaderProgram;
import com.norsario.gameframework.impl.AndroidInput;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL renderer holding almost the whole game state: menus, level grid, placed blocks, ball and
 * toolbar. The grid space is 6×6 cells by 24 layers. Many fields are static and shared with other
 * classes.
 */
public class GRenderer implements GLSurfaceView.Renderer {
    public static float BIGUNIT;
    public static boolean GATEOPEN;
    public static float HALFUNIT;
    public static float HUNIT;
    private static boolean MUTE;
    public static float UNIT;
    static ArrayList<Block> blocks;
    static int[] gamestate;
    public static int gatecount;
    public static boolean[] gatesbools;
    static GradTab gradtab;
    public static boolean initball;
    static int leng;
    public static Level level;
    public static String[] levels;
    static int levelstate;
    public static float mUNIT;
    public static Music music;
    public static int score;
    public static int[] scores;
    public static int[][][] space;
    static int troph;
    static int[] trophies;
    public static int tsc;
    public static boolean tutSC;
    public static String tutTitle;
    public static UIBox uibox;
    static Wall walll;
    static Wall wallr;
    /**
     * Zsurface is computed from Zcenter at class load, so Zcenter must stay declared above it.
     */
    static float Zcenter = -0.7979167f;
    public static float Zsurface = Zcenter + 1f;
    static float[][] pairs;
    private Vector2 C;
    private Vector2 H;
    private Vector2 L;
    private Vector2 L2;
    private Vector2 RL;
    private Vector2 RM;
    private Vector2 RR;
    private int a;
    int altcount1;
    int altcount2;
    private float altmb1;
    private float altmb2;
    private int background;
    private Sphere ball;
    private int ballt;
    float bc;
    private int bigbutton1;
    private int bigbuttonc1;
    private float bigh;
    private float bigw;
    private Bouton boutonm;
    private int box1;
    private int box2;
    private Bridge bridge;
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
    ArrayList<BBlock> buttons;
    private boolean camera;
    private boolean cameraon;
    private int cameraonpanel;
    private int camerapanel;
    private boolean clear;
    private int clearcount;
    private float delta;
    boolean done;
    private DoorF doorfm;
    private Door doorm;
    private int dragpx;
    private int dragx;
    private boolean drawhang;
    private Tierce entered;
    private boolean erase;
    private FPSCounter fps;
    private Glisse glissem;
    private int goback;
    private int gobackc;
    private int green;
    private HalfCircle halfCircle;
    private int hand;
    private int height;
    private Hole holem;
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
    boolean init;
    private Tierce inmid;
    private Tierce left;
    int[] limits;
    float ll;
    private int lock;
    private int logo;
    private Bitmap mBitmap;
    private int menucount;
    private Bouton minboutonm;
    private DoorF mindoorfm;
    private Glisse minglissem;
    private Hole minholem;
    private boolean newlevelselect;
    private int next;
    public int nextlevel;
    private int numbers;
    float root;
    private boolean rot;
    private int s;
    private boolean scoreset;
    int seconds;
    boolean select;
    private boolean signal1;
    private boolean signal2;
    private int soundoffpanel;
    private int soundonpanel;
    private GL2SpriteBatcher sp;
    int[][][] spacesimp;
    private int sparkle;
    private boolean start;
    private long startTime;
    private int startcount;
    private SavedTouchBox stb;
    private int t;
    private ColoredTextureShaderProgram textureProgram;
    private boolean toMenu;
    private int totalscore;
    private boolean touched;
    private int[] trophim;
    private boolean trophyclicked;
    private boolean valid;
    private int width;
    private Window windowm;
    LaserBox laserbox = new LaserBox();
    int[][] touch;
    private float[] projectionMatrix;
    private final float[] rotationMatrix;
    int k;
    int h;
    Vector2 touchPos;
    Vector2 touchPos2;
    private int mn;
    private final Context context;
    private AndroidInput input;
    private Sound clearsound;
    private Sound deletesound;
    private Sound startsound;
    private Sound selectsound;
    private Sound placesound;
    private Sound greensound;

    public enum LevelType {
        NORMAL,
        TROPHY,
        SANDBOX
    }

    /**
     * Called once per frame on the GL thread. Menu screens take the first branch, the three game
     * screens take the second. Both read from the same static state, and screen changes made in
     * the first branch can pull the second branch into the same frame.
     */
    @Override
    public void onDrawFrame(GL10 glUnused) {
        // Colour and depth are cleared every frame, and depth testing stays on for both menus and
        // game.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // Menu branch: every screen except the three game screens.
        if (uibox.currentScreen != UIBox.GameScreen.GAME1 &&
                uibox.currentScreen != UIBox.GameScreen.GAME2 &&
                uibox.currentScreen != UIBox.GameScreen.GAME3) {
            textureProgram.setIsLight(2);
            List<Input.TouchEvent> touchEvents = input.getTouchEvents();
            input.getKeyEvents();

            // Off-screen start point, so no gadget is hit when no touch arrived this frame.
            touchPos = new Vector2(-10f, -10f);

            int len = touchEvents.size();
            touched = false;
            if (len > 0) {
                for (Input.TouchEvent event : touchEvents) {
                    // Pixels to normalised screen units with y flipped. For example, with width
                    // 480, x = 240 maps to 0, and y = 0 maps to +1. Only the last event's position
                    // is kept, but any touch-down in the batch counts.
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
            uibox.update(touchPos.x, touchPos.y, touched);

            if (uibox.currentScreen == UIBox.GameScreen.LEVELSELECTMENU) {
                writeBig2(-0.9f, 0.75f, levels[levelstate], 0.08f, 0.08f);
                sp.endBatch2(textureProgram);
                String scs;
                // Digits are passed in reverse order to the score writers, for example 1234 →
                // "4321". Every score below is reversed the same way.
                scs = new StringBuilder(Integer.toString(totalscore)).reverse().toString();
                writeScoreBig(-0.9f, 0.65f, scs, 0.1f, 0.1f);
            }

            if (uibox.currentScreen == UIBox.GameScreen.LOADING) {
                textureProgram.setUniforms(projectionMatrix, background);
                sp.drawSprite(0, 0, 0.1f, 2, 2, 0, 1, 1, 0);
                sp.endBatch2(textureProgram);
                textureProgram.setTexture(logo);
                sp.drawSprite(0, -0.7f, 0, 0.8f, 0.4f, 0, 1, 1, 0);
                sp.endBatch2(textureProgram);

            }

            for (UIBox.Gadget gadget : uibox.gadgets) {
                if (!gadget.invisible) {

                    if (gadget.gtype == UIBox.GadgetType.Button) {
                        switch (((UIBox.Button) gadget).type) {
                            case Simple: {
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
                                // name with the plain one. Each Simple button is cast to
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

                                if (((UIBox.Button) gadget).signal && gadget.Name == "LEVEL SELECT") {
                                    uibox.changeScreen(UIBox.GameScreen.LEVELSELECTMENU);
                                    newlevelselect = true;
                                    totalscore = 0;
                                    // The total covers scores[0..80], so scores must hold at least
                                    // 81 entries. The same sum is repeated wherever the level
                                    // select screen is entered.
                                    for (int j = 0; j < 81; j++) {
                                        totalscore += scores[j];
                                    }
                                }

                                if (((UIBox.Button) gadget).signal && gadget.Name == "PLAY") {
                                    uibox.changeScreen(UIBox.GameScreen.START);
                                }
                                if (((UIBox.Button) gadget).signal && gadget.Name == "MAIN MENU" &&
                                        uibox.currentScreen == UIBox.GameScreen.OPTIONS) {
                                    // Options are saved only when leaving the options screen
                                    // through MAIN MENU.
                                    saveGameState("isoball3options");
                                    uibox.changeScreen(UIBox.GameScreen.MAINMENU);
                                } else if (((UIBox.Button) gadget).signal && gadget.Name == "MAIN MENU") {
                                    uibox.changeScreen(UIBox.GameScreen.MAINMENU);
                                }
                                if (((UIBox.Button) gadget).signal && gadget.Name == "EXIT GAME") {
                                    // Ends the whole process at once, with no further frames.
                                    System.exit(0);
                                }
                                if (((UIBox.Button) gadget).signal && gadget.Name == "RATE US") {
                                    uibox.changeScreen(UIBox.GameScreen.MAINMENU);
                                    rateus();
                                }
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
                                    // && binds tighter than ||, so BASIC starts this from
                                    // anywhere, but WATCH AGAIN only does when the current level
                                    // is 101. The tutorial blocks below follow the same pattern.
                                    tutTitle = "BASIC";
                                    initializeLevel(101);
                                    uibox.changeScreen(UIBox.GameScreen.WAIT);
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
                                    // Preset block plus its space cells, written by hand. A square
                                    // fills layers 0 and 1 with 1, as in placement slot 4.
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
                                    blocks.add(new Block(1, 5, 0, 360, Block.BlockType.SCALIER));
                                    // 23 is 20 + 3, the code a full stair with direction 3 writes,
                                    // put in both of its layers.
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
                                    // Bridges take code 7 in a single layer, as in placement slot
                                    // 5.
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
                            case Big: {
                                int idToDraw;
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
                                // START opens gamestate[0], the furthest level reached.
                                if (((UIBox.Button) gadget).signal && gadget.Name == "START") {
                                    uibox.changeScreen(UIBox.GameScreen.GAME1);
                                    initializeLevel(gamestate[0]);
                                }
                                // CONTINUE opens nextlevel, which is set when a level is won.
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
                            case ButtonL:
                                if (uibox.currentScreen == UIBox.GameScreen.LEVELSELECTMENU) {
                                    UIBox.ButtonLevel btnl = (UIBox.ButtonLevel) gadget;
                                    int d;
                                    int lev;
                                    // Locked buttons are drawn at half the opacity of unlocked
                                    // ones.
                                    if (btnl.unlocked)
                                        d = 1;
                                    else
                                        d = 2;

                                    // 30 buttons per page: the page index from the scroller times
                                    // 30, plus the button's own index.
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
                                        writelevel(gadget.x, gadget.y, gadget.Name, 0.1f, 0.1f, lev - lev / 6 + 1);
                                        // Every sixth slot in the button sequence is not a normal
                                        // level, so it is left out of the numbering. For example,
                                        // levelstate 1 and button 7 give lev 37, level 37 − 6 + 1
                                        // = 32, and score slot 31. This matches scores[level.N −
                                        // 1] used when scoring.
                                        if (scores[lev - lev / 6] != 0) {
                                            String scs;
                                            scs = new StringBuilder(Integer.toString(scores[lev - lev / 6])).reverse().toString();
                                            writeScore(gadget.x, gadget.y - btnl.h / 3, scs, 0.05f, 0.05f);
                                        }
                                    }
                                    if (btnl.ltype == LevelType.SANDBOX) {
                                        write(gadget.x, gadget.y, getSandboxN(lev) - 1, 0.12f, 0.12f);
                                        // Sandbox scores share the scores array with normal
                                        // levels, at getSandbox(lev) − 126.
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
                                        loadBlocks("isoballsandbox" + level.N);
                                    }
                                    if (btnl.signal &&
                                            btnl.ltype == LevelType.TROPHY &&
                                            uibox.currentScreen == UIBox.GameScreen.LEVELSELECTMENU) {
                                        uibox.changeScreen(UIBox.GameScreen.TROPHY);
                                        trophyclicked = true;
                                        // Trophy index for this slot. For example, page 1 and lev
                                        // 35 give (5 + 35 + 5) / 12 = 3. It indexes trophim here
                                        // and trophies when drawn, so both must cover every value
                                        // this yields.
                                        troph = (5 * levelstate + lev + 5) / 12;
                                    }

                                    if (btnl.ltype == LevelType.TROPHY &&
                                            uibox.currentScreen == UIBox.GameScreen.LEVELSELECTMENU &&
                                            btnl.unlocked) {
                                        int val = (5 * levelstate + lev + 5) / 12;
                                        textureProgram.setOpacity(0.1f);
                                        textureProgram.setUniforms(projectionMatrix, trophies[val]);
                                        sp.drawSprite(gadget.x, gadget.y, -0.2f, gadget.w, gadget.h, 0, 1, 1, 0);
                                        sp.endBatch2(textureProgram);
                                    }
                                }
                                break;
                            case Scroller: {
                                float op = 0.2f;
                                boolean s1 = true;
                                boolean s2 = true;
                                int dir = 1;
                                int idToDraw = butteq;
                                int idToDraw2 = butteq2;
                                // LEFT and RIGHT share one arrow texture. LEFT is mirrored by
                                // drawing it with a negative width, and the arrow is dimmed to 0.1
                                // while inactive.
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
                    if (gadget.gtype == UIBox.GadgetType.FadingText) {
                        UIBox.fadingText t1, t2;
                        t1 = ((UIBox.FadingTextEffect) gadget).up;
                        t2 = ((UIBox.FadingTextEffect) gadget).down;
                        textureProgram.setOpacity(t1.opacity);
                        write(t1.x + 0.5f, t1.y, gadget.Name, 0.08f, 0.1f, true);
                        textureProgram.setOpacity(t2.opacity);
                        write(t2.x + 0.5f, t2.y, gadget.Name, 0.08f, 0.1f, true);
                    }
                    if (gadget.gtype == UIBox.GadgetType.Paragraph) {
                        UIBox.Paragraph p = (UIBox.Paragraph) gadget;
                        textureProgram.setOpacity(1f);
                        writePar(p.x, p.y, p.Name, 0.07f, 0.08f, p.l);
                    }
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
                        if (gadget.Name == "SCORE") {
                            String rs;
                            if (uibox.currentScreen == UIBox.GameScreen.CONTINUE) {
                                int n = level.N - 1;
                                rs = new StringBuilder(Integer.toString(scores[n])).reverse().toString();
                                writeScoreBig(gadget.x + gadget.w / 6, gadget.y, rs, 0.1f, 0.1f);
                            }
                            if (uibox.currentScreen == UIBox.GameScreen.CONTINUE2) {
                                // level.N − 200 + 74 is the same slot as level.N − 126, where the
                                // sandbox score is written. The sandbox shown as number 1 is level
                                // 201, which is scores[75].
                                int n = level.N - 200 + 74;
                                rs = new StringBuilder(Integer.toString(scores[n])).reverse().toString();
                                writeScoreBig(gadget.x + gadget.w / 6, gadget.y, rs, 0.1f, 0.1f);
                            }
                        }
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
                    if (gadget.gtype == UIBox.GadgetType.Normal) {
                        textureProgram.setOpacity(1f);
                        writeBig(1.1f, gadget.y + 0.1f, "ISOBALL03", 0.22f, 0.22f);
                        sp.endBatch2(textureProgram);
                    }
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
                                // SFX: gamestate[1] is the on/off switch and gamestate[3] the
                                // slider in tenths. For example, 0.46 is stored as 5.
                                if (bs.select) gamestate[1] = 1;
                                else gamestate[1] = 0;
                            }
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
                            // Music volume follows the slider every frame while music is on, and
                            // is held at 0 while it is off.
                            if (gamestate[2] == 1) music.setVolume(e.value);
                            else music.setVolume(0);
                        }
                    }
                    if (gadget.gtype == UIBox.GadgetType.Trophy) {
                        UIBox.Animation an1 = ((UIBox.Trophy) gadget).box1,
                                an2 = ((UIBox.Trophy) gadget).box2;
                        UIBox.MovingGadget stat = ((UIBox.Trophy) gadget).statue;
                        ArrayList<UIBox.Sparkle> sparks = ((UIBox.Trophy) gadget).sparkles;

                        textureProgram.setOpacity(1f);
                        textureProgram.setUniforms(projectionMatrix, box1);
                        // The box textures are read as four frames side by side, 0.25 wide each.
                        // For example, frame 2 uses u 0.5 to 0.75.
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

                        for (UIBox.Sparkle spark : sparks) {
                            if (!spark.dead) {
                                textureProgram.setOpacity(spark.opacity);
                                textureProgram.setUniforms(projectionMatrix, sparkle);
                                // Sparkle positions are relative to the statue.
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
                        // updateLevButtons also runs at the end of every menu frame, after
                        // levelstate has taken the new page.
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
                InputStream inputStream = context.getResources().openRawResource(
                        trophim[troph]);
                mBitmap = BitmapFactory.decodeStream(inputStream);
                leng = 0;
                // Sample random opaque pixels of the trophy image
                for (int i = 0; i < mBitmap.getWidth(); i = i + 10) {
                    for (int j = 0; j < mBitmap.getHeight(); j = j + 10) {
                        // Samples every tenth pixel in each direction and keeps about one in ten.
                        // Color.alpha returns 0..255, so > 0.5 keeps any pixel that is not fully
                        // transparent.
                        if (Math.random() < 0.1f
                                && Color.alpha(mBitmap.getPixel(i, j)) > 0.5f) {
                            // x maps into −0.4..0.4 across the image width. y is flipped and
                            // scaled by −0.48, so the top row gives +0.24. For example, i at three
                            // quarters of the width gives 0.2.
                            pairs[leng][0] = 0.8f * ((float) i / (float) mBitmap.getWidth() - 0.5f);
                            pairs[leng][1] = ((float) j / (float) mBitmap
                                    .getHeight() - 0.5f)
                                    * -480f / 800f * 0.8f;
                            leng++;
                        }
                    }
                }
            }
            updateLevButtons();
        }
        // tsc counts frames while tutSC is set. After 80 frames the replay screen starts and the
        // three ANIM flags are switched off.
        if (tutSC) tsc++;
        if (tsc > 80 && tutSC) {
            uibox.changeScreen(UIBox.GameScreen.GAME3);
            wallr.gradtab.ANIM = false;
            walll.gradtab.ANIM = false;
            gradtab.ANIM = false;
        }
        // Game branch for normal, sandbox and replay play. Lighting starts off and is switched per
        // element below.
        if (uibox.currentScreen == UIBox.GameScreen.GAME1 ||
                uibox.currentScreen == UIBox.GameScreen.GAME2 ||
                uibox.currentScreen == UIBox.GameScreen.GAME3) {
            textureProgram.setIsLight(0);
            if (toMenu) menucount++;
            // Leaving for the menu waits 10 frames, so the pressed back icon (shown while toMenu
            // is set) stays visible first.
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

            // The next screen is shown only after the floor and both walls have finished their
            // gradtab animation.
            if (Sphere.gamewon && wallr.gradtab.FINISH &&
                    walll.gradtab.FINISH && gradtab.FINISH) {
                if (uibox.currentScreen == UIBox.GameScreen.GAME1) {
                    // Winning level 75 or higher goes to the main menu instead of CONTINUE.
                    if (level.N < 75) uibox.changeScreen(UIBox.GameScreen.CONTINUE);
                    else uibox.changeScreen(UIBox.GameScreen.MAINMENU);
                }
                if (uibox.currentScreen == UIBox.GameScreen.GAME2) {
                    uibox.changeScreen(UIBox.GameScreen.CONTINUE2);
                }
            }
            // scoreset keeps the score from being written again on later frames while gamewon
            // stays true. The ball is switched off on every such frame.
            if (Sphere.gamewon && !scoreset) {
                ball.on = false;
                if (uibox.currentScreen == UIBox.GameScreen.GAME1) {
                    scoreset = true;
                    int t;
                    // Penalty is 35 per whole second, using integer division on hundredths. For
                    // example, 3050 → 30 s → 1050. It stops growing at 2000, which is reached from
                    // 58 s on (57 s gives 1995).
                    t = seconds / 100 * 35;
                    if (t > 2000) t = 2000;

                    // Score is 2175 minus the time penalty plus 35 per block still in the list.
                    // For example, 30 s and 3 blocks give 2175 − 1050 + 105 = 1230. The stored
                    // value is only ever raised, so a worse run keeps the old best.
                    if (scores[level.N - 1] < 2175 - t + blocks.size() * 35)
                        scores[level.N - 1] = 2175 - t + blocks.size() * 35;
                    Isoball3.saveArray(scores, "isoball3");
                    // gamestate[0] is the level START opens. It only moves forward, and is saved
                    // together with the options.
                    if (gamestate[0] < level.N + 1) gamestate[0] = level.N + 1;
                    saveGameState("isoball3options");
                    nextlevel = level.N + 1;
                }
                if (uibox.currentScreen == UIBox.GameScreen.GAME2) {
                    scoreset = true;
                    int t;
                    t = 0;
                    for (Block b : blocks) {
                        if (b.scored) t = t + 35;
                    }
                    // A sandbox run scores 35 for each block flagged scored. The best score is
                    // kept in scores[level.N − 126].
                    if (scores[level.N - 126] < t) scores[level.N - 126] = t;
                    Isoball3.saveArray(scores, "isoball3");
                }
            }
            // The replay box is updated after its end flag is tested, so WATCHAGAIN appears one
            // frame after the last step.
            if (uibox.currentScreen == UIBox.GameScreen.GAME3) {
                if (stb.end) {
                    uibox.changeScreen(UIBox.GameScreen.WATCHAGAIN);
                }
                stb.Update();
            }
            // The camera angle follows the horizontal drag by 1° per 5 pixels. For example, a
            // 50-pixel drag in one frame adds 10°. It is kept within ±44. dragpx is updated every
            // frame, so only movement since the last frame counts.
            if (cameraon) {
                this.a = (int) (this.a + (dragx - dragpx) / 5f);
                if (this.a < -44) this.a = -44;
                if (this.a > 44) this.a = 44;

                setView(this.a);
            }
            dragpx = dragx;

            // A fresh grid each frame. The loops only compute layers 0–22, so touch[23], which the
            // top-down scans read first, stays (0, 0).
            touch = new int[24][2];
            C = WorldToSpaceScreen(BIGUNIT, 0, Zcenter + 1);
            int x = -10;
            int y = -10;
            int z = 0;
            done = false;

            for (int v = 0; v < 6; ++v)
                for (int w = 0; w < 6; ++w)
                    for (int u = 0; u < 24; ++u) {
                        // spacesimp is a copy of space without 6. Cells holding 6 keep whatever
                        // spacesimp had before, because the array is not cleared between frames.
                        if (space[v][w][u] != 6)
                            spacesimp[v][w][u] = space[v][w][u];
                    }

            for (int v = 0; v < 6; ++v)
                for (int w = 0; w < 6; ++w)
                    for (int u = 0; u < 24; ++u) {
                        // In the copy, a square cell (1) with anything above it is emptied, so
                        // only the top of a stack stays 1.
                        if (spacesimp[v][w][u] == 1 &&
                                spacesimp[v][w][u + 1] != 0) {
                            spacesimp[v][w][u] = 0;
                        }
                        // Ascending u, a base cell (4) sitting on a 3 is rewritten as 3 in space
                        // itself. A whole stack of elevators then reads 3 up to its top.
                        if (u > 0 && space[v][w][u] == 4 &&
                                space[v][w][u - 1] == 3) {
                            space[v][w][u] = 3;
                        }
                    }

            if (initball && level.button) {
                if (altmb1 > 0)
                    altmb1 = altmb1 - 0.04f;
                else
                    altmb1 = 0;
            }
            // deltaAlt1 is how far the first moving platform has come from its rest height. altmb1
            // drops 0.04 per frame down to 0 once the ball exists on a button level. For example,
            // with HUNIT 0.1 and level.altmb1 3, altmb1 = 0.3 gives 0, and altmb1 = 0.15 gives
            // −0.15.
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
            // Each time the platform passes a whole layer, the count rises and signal1 is raised
            // for this frame. Blocks standing on that platform then drop one layer in b.z below.
            // For example, −deltaAlt1 / HUNIT going from 0.9 to 1.1 raises altcount1 to 1.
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

                // Each layer sits delta higher on screen, so the touch is lowered by zz * delta
                // before mapping it back onto the 6×6 grid.
                Vector2 mm = touchPos.cpy();
                mm.add(C.cpy().mul(-1));
                mm.y = mm.y - zz * delta;

                valid = false;
                // Index 0 comes from the y component and index 1 from the x component. The same
                // order is used wherever the grid is converted back to x and y.
                touch[zz][0] = (int) Math.floor(6 * basechange(mm).y);
                touch[zz][1] = (int) Math.floor(6 * basechange(mm).x);
            }

            // Scans layers from the top down, and the first cell that can take the piece and has a
            // suitable base wins. k and h still hold the toolbar cell from the last touch-down, so
            // they must be inside the 2×5 toolbar grid.
            if (select && !erase) {

                for (int j = 0; j < 24; j++) {
                    if (mn != -1 &&
                            this.k < 2 && this.k > -1 &&
                            h < 6 && h > -1 &&
                            touch[23 - j][0] > -1 && touch[23 - j][0] < 6 && touch[23 - j][1] > -1 && touch[23 - j][1] < 6) {
                        if (isPlace(mn, touch[23 - j][0], touch[23 - j][1], 23 - j)) {
                            drawhang = true;

                            // Ordinary pieces need a solid base under them. An elevator also
                            // accepts another elevator as its base. A bridge (slot 5) only needs a
                            // solid neighbour.
                            if (limits[mn] > 0
                                    &&
                                    (
                                            (mn != 5
                                                    &&
                                                    hasSolidBase(touch[23 - j][0], touch[23 - j][1], 23 - j)
                                            )
                                                    ||
                                                    (mn == 6
                                                            &&
                                                            hasElevatorBase(touch[23 - j][0], touch[23 - j][1], 23 - j)
                                                    )
                                                    ||
                                                    (mn == 5
                                                            &&
                                                            hasSolidNear(touch[23 - j][0], touch[23 - j][1], 23 - j))
                                    )) {
                                x = touch[23 - j][0];
                                y = touch[23 - j][1];
                                z = 23 - j;
                                valid = true;
                                break;
                            }
                        } else {
                            drawhang = false;
                        }
                    }
                }
            }
            // When the scan found nothing, x and y are still −10. Here x is pulled to 0 and y
            // stays −10. Placement on release still checks the bounds and valid.
            if (x < 0) {
                x = 0;
                z = 0;

            }
            if (y > 5) {
                y = 5;
                z = 0;
            }
            // Slide textures scroll 0.005 per frame, with the cylinders turning the other way.
            sp.slideTex(glissem.TU, 0.005f);
            sp.slideTex(minglissem.TU, 0.005f);
            sp.slideTex(glissem.Trcylinder, -0.005f);
            sp.slideTex(minglissem.Trcylinder, -0.005f);

            // inmid probes the ball's cell. entered probes HALFUNIT ahead along the velocity, and
            // left probes HALFUNIT plus the radius ahead. X velocity is tested first, so only one
            // axis is probed per frame.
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

            List<Input.TouchEvent> touchEvents = new ArrayList<>();
            // During the tutorial replay the device's touches are not read. Only the replay box's
            // own event is fed in, on frames where it fires.
            if (uibox.currentScreen != UIBox.GameScreen.GAME3) {
                touchEvents = input.getTouchEvents();
            }
            if (uibox.currentScreen == UIBox.GameScreen.GAME3) {
                if (stb.fire)
                    touchEvents.add(stb.getEvent());
            }

            int len = touchEvents.size();
            if (len > 0) {

                // Only the last event of the frame is used. Earlier events in the same batch are
                // dropped.
                Input.TouchEvent event = touchEvents.get(touchEvents.size() - 1);
                if (!erase) {
                    // touchPos is in scene units (bigw × bigh, centred) and touchPos2 is in
                    // normalised screen units. In erase mode touchPos only follows a touch-down,
                    // so dragging does not move it.
                    touchPos.x = (event.x / (float) width) * bigw - bigw / 2;
                    touchPos.y = (1 - event.y / (float) height) * bigh - bigh / 2;
                }

                touchPos2.x = event.x / (float) width * 2 - 1;
                touchPos2.y = (1 - event.y / (float) height) * 2 - 1;
                if (event.type == Input.TouchEvent.TOUCH_DOWN) {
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

                        // z is set one layer below the layer where the first solid cell was hit. A
                        // hit on layer 0 gives z = −1, which the z > −1 test below rejects.
                        for (int j = 0; j < 24; j++) {
                            if (isSolid(touch[23 - j][0], touch[23 - j][1], 23 - j)) {
                                x = touch[23 - j][0];
                                y = touch[23 - j][1];
                                z = 22 - j;
                                break;
                            }
                        }
                        // First tap marks a block, second tap on it deletes it
                        for (Block b : blocks) {

                            // Only one block is marked at a time: marks on all others are cleared.
                            // A tap on a block that is already marked kills it, and the removal
                            // loop at the end of the frame takes it out.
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
                            } else {
                                b.halfdead = false;
                            }
                        }
                        // Moving the touch off-screen keeps an erase tap from also driving the
                        // placement preview.
                        touchPos = new Vector2(-10, -10);
                    }
                    // Toolbar hit test. Column h is one of five 0.4-wide strips across the screen,
                    // and row k is one of two strips of height ll / 2 starting at root. The slot
                    // index is h + (1 − k) * 5, so the upper row (k = 1) holds slots 0–4 and the
                    // lower row holds 5–9. For example, x = 0.1 gives h = 2, and with k = 1 that
                    // is slot 2.
                    this.k = (int) Math.floor((touchPos2.y - root) / (ll / 2));
                    h = (int) Math.floor((touchPos2.x + 1) / (2f / 5f));
                    if (this.k < 2 && this.k > -1 && h < 6 && h > -1) {

                        // A slot can only be picked while its stock is above zero. Otherwise the
                        // selection and the hanging preview are dropped.
                        if (limits[h + (1 - this.k) * 5] > 0) {
                            selectsound.play(getSFXV());
                            select = true;
                            mn = h + (1 - this.k) * 5;
                        } else {
                            select = false;
                            drawhang = false;
                        }
                    } else {
                        select = false;
                        drawhang = false;
                    }
                    // The ball can be started once per level, and only when no toolbar slot was
                    // picked by this touch.
                    if (!start && initball && !select) {
                        if (PointInTriangle(touchPos2, H, new Vector2(L.x, H.y), L)) {
                            ball.on = true;
                            start = true;
                            startcount = 0;
                            startsound.play(getSFXV());
                        }
                    }
                }
                // The first drag sets dragpx to the same value, so turning the camera on causes no
                // jump.
                if (event.type == Input.TouchEvent.TOUCH_DRAGGED && camera) {
                    dragx = event.x;
                    if (!cameraon) dragpx = dragx;
                    cameraon = true;
                }

                // Release ends any camera drag. The three left-hand panel buttons are hit tested
                // as circles of radius 0.1.
                if (event.type == Input.TouchEvent.TOUCH_UP) {
                    dragx = 0;
                    dragpx = 0;
                    cameraon = false;

                    if (PointInCircle(touchPos2.x, touchPos2.y, -0.9f, 0.8f, 0.1f)) {
                        if (!ball.on) {
                            // Camera mode can only be switched on while the ball is not rolling.
                            // Once it rolls, a tap only switches it off.
                            if (!camera) camera = true;
                            else {
                                camera = false;
                                cameraon = false;
                            }
                        } else {
                            if (camera) camera = false;
                        }

                    }
                    if (PointInCircle(touchPos2.x, touchPos2.y, -0.9f, 1f, 0.1f)) {
                        // Unmuting restores looping and the music option's volume, but music only
                        // plays if the option is on.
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
                    if (PointInCircle(touchPos2.x, touchPos2.y, -0.9f, 0.6f, 0.1f)) {
                        toMenu = true;

                    }
                    // Leaving erase mode also clears the mark on any block.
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

                // This test runs for any event type inside the clear triangle, not only a release.
                // It replaces both grids, empties the laser nodes and marks every block dead; the
                // blocks then leave one per frame through the removal loop.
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
                if (event.type == Input.TouchEvent.TOUCH_UP && select) {

                    this.k = (int) Math.floor((touchPos2.y - root) / (ll / 2));
                    h = (int) Math.floor((touchPos2.x + 1) / (2f / 5f));

                    // Placement happens only with a valid target inside the grid. The block itself
                    // is built later this frame, where done is handled.
                    if (x > -1 && x < 6 && y > -1 && y < 6 && valid) {
                        done = true;
                        select = false;
                        drawhang = false;
                        if (mn != 9)
                            placesound.play(getSFXV());
                        else greensound.play(getSFXV());
                    }
                    // Releasing on the selected button rotates it
                    if (mn == h + (1 - this.k) * 5 && select && !done) {
                        // A release on the slot that was selected, with nothing placed, turns that
                        // piece by 90°. The icon animates toward the new target.
                        rot = true;
                        buttons.get(mn).target = buttons.get(mn).target + 90;
                    }
                }
            }
            // s advances once every 6 frames and wraps at 360. For example, t = 2200 gives 366 %
            // 360 = 6.
            t++;
            this.s = t / 6;
            this.s = this.s % 360;

            fps.logFrame();
            // The clear and start buttons show their pressed texture for 30 frames.
            if (clear) clearcount++;
            if (clearcount > 30) clear = false;

            if (start) startcount++;
            if (startcount > 30) start = false;

            // seconds is in hundredths of a second (milliseconds / 10). For example, 12 345 ms
            // gives 1234. The score and the timer display both depend on this unit.
            seconds = (int) ((System.currentTimeMillis() - startTime) / 10);
            textureProgram.setOpacity(1f);
            textureProgram.setProjType(0);
            textureProgram.setUniforms(projectionMatrix, id);
            if (gradtab.on) gradtab.update();

            for (int v = 0; v < 36; ++v) {
                int type;
                // Floor tile codes: 1 plain, 2 riding the first moving platform, 5 riding the
                // second, 3 with level.solid extra layers on top, and 100 or more a hole. Every
                // tile is lowered by its gradtab distance while the floor animates in.
                type = level.base[v % 6][v / 6];
                int side;
                if (type == 1) {
                    textureProgram.setColor(level.two.r, level.two.g, level.two.b);
                    sp.drawParallelogramBase((v % 6) * UNIT, (v / 6) * UNIT, Zcenter - gradtab.tab[v].getDistance(),
                            UNIT, UNIT, 2, 0);
                    side = pillarType(v);
                    if (side == 0) {
                        sp.endBatchx(textureProgram, new int[]{id, ideg, ideg});

                    } else if (side == 3) {
                        sp.endBatchx(textureProgram, new int[]{id, id11, id11});

                    } else if (side == 1) {
                        sp.endBatchx(textureProgram, new int[]{id, id11, ideg});

                    } else if (side == 2) {
                        sp.endBatchx(textureProgram, new int[]{id, ideg, id11});

                    }

                } else if (type == 2) {
                    textureProgram.setColor(level.two.r, level.two.g, level.two.b);
                    sp.drawParallelogramBase((v % 6) * UNIT, (v / 6) * UNIT, Zcenter - gradtab.tab[v].getDistance(),
                            UNIT - 0.001f, UNIT - 0.001f, 2, 0);
                    side = pillarType(v);
                    if (side == 0) {
                        sp.endBatchx(textureProgram, new int[]{id, ideg, ideg});

                    } else if (side == 3) {
                        sp.endBatchx(textureProgram, new int[]{id, id11, id11});

                    } else if (side == 1) {
                        sp.endBatchx(textureProgram, new int[]{id, id11, ideg});

                    } else if (side == 2) {
                        sp.endBatchx(textureProgram, new int[]{id, ideg, id11});

                    }

                    textureProgram.setTexture(idn);
                    sp.drawSlid(UNIT, UNIT, level.altmb1 * HUNIT);
                    sp.endBatchStr(textureProgram, level.one, level.two, (v % 6) * UNIT, (v / 6) * UNIT, Zsurface + deltaAlt1 - gradtab.tab[v].getDistance() + level.altmb1 * HUNIT / 2);

                } else if (type == 5) {
                    textureProgram.setColor(level.two.r, level.two.g, level.two.b);
                    sp.drawParallelogram((v % 6) * UNIT, (v / 6) * UNIT, Zcenter - gradtab.tab[v].getDistance(),
                            UNIT - 0.001f, UNIT - 0.001f, 2, 0);
                    sp.endBatchx(textureProgram, new int[]{id, id, id11, id11, id11, id11});

                    textureProgram.setTexture(idn);
                    sp.drawSlid(UNIT, UNIT, level.altmb2 * HUNIT);
                    sp.endBatchStr(textureProgram, level.one, level.two, (v % 6) * UNIT, (v / 6) * UNIT, Zsurface + deltaAlt2 - gradtab.tab[v].getDistance() + level.altmb2 * HUNIT / 2);

                } else if (type == 3) {
                    textureProgram.setColor(level.two.r, level.two.g, level.two.b);
                    sp.drawParallelogram((v % 6) * UNIT, (v / 6) * UNIT, Zcenter - gradtab.tab[v].getDistance(),
                            UNIT, UNIT, 2, 0);
                    side = pillarType(v);
                    if (side == 0) {
                        sp.endBatchx(textureProgram, new int[]{id, id, id11, ideg, id11, ideg});

                    } else if (side == 3) {
                        sp.endBatchx(textureProgram, new int[]{id, id, id11, id11, id11, id11});

                    } else if (side == 1) {
                        sp.endBatchx(textureProgram, new int[]{id, id, id11, id11, id11, ideg});

                    } else if (side == 2) {
                        sp.endBatchx(textureProgram, new int[]{id, id, id11, ideg, id11, id11});

                    }
                    // Extra full layers, each 2 * HUNIT high, stacked from one HUNIT above the
                    // surface.
                    for (int s = 0; s < level.solid; s++) {
                        textureProgram.setTexture(id);
                        sp.drawParallelogram((v % 6) * UNIT, (v / 6) * UNIT, Zsurface + HUNIT + s * 2 * HUNIT - gradtab.tab[v].getDistance(),
                                UNIT, UNIT, 2 * HUNIT, 0);
                        sp.endBatch(textureProgram);
                    }

                } else if (type >= 100) {
                    textureProgram.setColor(level.two.r, level.two.g, level.two.b);
                    sp.drawParallelogramHoled((v % 6) * UNIT, (v / 6) * UNIT, Zcenter - gradtab.tab[v].getDistance(),
                            UNIT - 0.0001f, UNIT - 0.0001f, 2, 0, 0);

                    side = pillarType(v);
                    if (side == 0) {
                        sp.endBatchx(textureProgram, new int[]{id14, id14, ideg, id14, ideg});

                    } else if (side == 3) {
                        sp.endBatchx(textureProgram, new int[]{id14, id14, id11, id14, id11});

                    } else if (side == 1) {
                        sp.endBatchx(textureProgram, new int[]{id14, id14, id11, id14, ideg});

                    } else if (side == 2) {
                        sp.endBatchx(textureProgram, new int[]{id14, id14, ideg, id14, id11});

                    }
                    int t;
                    // Unpaired holes draw one fewer layer in the loop below and draw their last
                    // layer at half height afterwards.
                    if (holet.pair) {
                        t = 0;
                    } else
                        t = 1;
                    for (int sp = 0; sp < holet.alts.length - t; sp++) {
                        if (type < 200) {
                            this.sp.drawParallelogramHoled((v % 6) * UNIT, (v / 6) * UNIT, Zsurface - gradtab.tab[v].getDistance() + holet.alts[sp],
                                    UNIT, UNIT, 2 * HUNIT, 0, 0);
                            this.sp.endBatchx(textureProgram, new int[]{id, id24, id11, id24, id11});
                        }
                    }
                    float slideOffset = 0;
                    // Hole codes 200 and up ride the first moving platform, so the hole itself is
                    // shifted by deltaAlt1.
                    if (type >= 200) {
                        textureProgram.setTexture(idn);
                        sp.drawSlidH(UNIT, UNIT, level.altmb1 * HUNIT);
                        sp.endBatchStr(textureProgram, level.one, level.two, (v % 6) * UNIT, (v / 6) * UNIT,
                                Zsurface + deltaAlt1 - gradtab.tab[v].getDistance() + level.altmb1 * HUNIT / 2);
                        slideOffset = deltaAlt1;
                    }
                    if (!holet.pair && type < 200) {
                        sp.drawParallelogramHoled((v % 6) * UNIT, (v / 6) * UNIT, Zsurface - gradtab.tab[v].getDistance() + holet.alts[holet.alts.length - 1],
                                UNIT, UNIT, HUNIT, 0, 0);
                        sp.endBatchx(textureProgram, new int[]{id, id14, id12, id14, id12});
                    }
                    // Height of the hole top. Unpaired: last layer + HUNIT / 2. Paired, except
                    // code 100: last layer + HUNIT. Code 100 paired: 0.
                    float u;
                    if (!holet.pair) u = holet.alts[holet.alts.length - 1] + HUNIT / 2;
                    else if (type != 100) u = holet.alts[holet.alts.length - 1] + HUNIT;
                    else u = 0;
                    boolean hasGates = false;
                    sp.batchHole(textureProgram, holem, (v % 6) * UNIT, (v / 6) * UNIT, Zsurface + u - gradtab.tab[v].getDistance() - 0.035f +
                            slideOffset, 0, id, id, true);
                    // hasGates is true while any gate is still untriggered. The half-circle gate
                    // is drawn until all are triggered, and GATEOPEN is then set once and never
                    // cleared here.
                    for (int j = 0; j < gatecount; j++) {
                        if (!gatesbools[j]) {
                            hasGates = true;
                            break;
                        }
                    }

                    if (gatecount != 0 && !hasGates && !GATEOPEN)
                        GATEOPEN = true;
                    if (gatecount != 0 && hasGates) {
                        sp.batchGate(textureProgram, halfCircle, (v % 6) * UNIT, (v / 6) * UNIT, Zsurface +
                                u - gradtab.tab[v].getDistance(), 0, idhalf);
                    }

                }

            }

            GColor col;

            wallr.gradtab.update();
            // The right wall's bricks use swapped coordinates (b.y, b.x), and their gradtab offset
            // is applied along x or y according to b.dir.
            for (Wall.Brick b : wallr.bricks) {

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
                    case HALF:
                        sp.drawParallelogramBase(b.y + x2, b.x + y2, Zsurface + b.z, UNIT / 4, UNIT, HUNIT, 0);
                        sp.endBatchx(textureProgram, new int[]{id, id, id12});
                        break;
                    case FULL:
                        sp.drawParallelogramBase(b.y + x2, b.x + y2, Zsurface + b.z, UNIT / 4, UNIT, 2 * HUNIT, 0);
                        sp.endBatchx(textureProgram, new int[]{id, id, id12});
                        break;
                    case TUNNEL:
                        sp.drawTunnel(b.y - wallr.gradtab.tab[b.inc].getDistance() - 0.15f + UNIT / 8, b.x,
                                Zsurface + b.z, 0.3f, UNIT - 0.0001f, 2 * HUNIT - 0.0001f, 0);
                        sp.endBatchx(textureProgram, new int[]{idtun, idtun, idtun, idtun});
                        // The ball starts at the tunnel once the level has finished appearing
                        if (!initball && init) {
                            // ball.radius is read from the Sphere already in ball, so ball must
                            // hold one before this runs. A ball from the right wall starts moving
                            // along +X at 0.02.
                            ball = new Sphere(3, 0.1f, b.y - UNIT / 4, b.x + 0.001f, Zsurface + b.z - HUNIT + ball.radius);
                            ball.VY = 0;
                            ball.VX = 0.02f;
                            initball = true;
                            ball.state = Sphere.State.NORMAL;
                            initSlid();
                        }
                        break;
                    case CADRE:
                        sp.drawCadre(b.y - wallr.gradtab.tab[b.inc].getDistance(), b.x,
                                Zsurface + b.z, UNIT, UNIT / 4, 2 * HUNIT, 90);
                        sp.endBatch(textureProgram);
                        sp.batchDoor(textureProgram, doorm, b.y - wallr.gradtab.tab[b.inc].getDistance() - 0.1f + UNIT / 8, b.x,
                                Zsurface + b.z, 270, idn, id14);
                        break;
                    case DOOR:
                        sp.drawCadre(b.y - wallr.gradtab.tab[b.inc].getDistance(), b.x,
                                Zsurface + b.z, UNIT, UNIT / 4, 2 * HUNIT, 90);
                        sp.endBatch(textureProgram);
                        sp.batchDoor(textureProgram, doorm, b.y - wallr.gradtab.tab[b.inc].getDistance() - 0.1f + UNIT / 8, b.x,
                                Zsurface + b.z, 270, idn, id14);
                        break;
                    case HOLEDFORCE:
                        sp.batchDoor(textureProgram, doorm, b.y - wallr.gradtab.tab[b.inc].getDistance() - 0.1f + UNIT / 8, b.x,
                                Zsurface + b.z, 270, idn, id14);
                        sp.drawCadre(b.y - wallr.gradtab.tab[b.inc].getDistance(), b.x,
                                Zsurface + b.z, UNIT, UNIT / 4, 2 * HUNIT, 90);
                        sp.endBatch(textureProgram);
                        break;
                    case SPECIALBRICK:
                        sp.drawParallelogramBase(b.y, b.x, Zsurface + b.z - 1f + x2 + y2, UNIT / 4, UNIT, 2, 0);
                        if (initball) {
                            sp.endBatchx(textureProgram, new int[]{id12, ideg, id12});
                        } else {
                            sp.endBatchx(textureProgram, new int[]{id12, id11, id12});
                        }
                        break;
                    case ENERGY: {
                        float dz;
                        // The tens digit of gnum chooses a half-height brick (1) or a full one.
                        // The units digit 1–3 names the gate and how many lights are drawn. For
                        // example, 12 is a half brick with two lights for gate 1. A light shows
                        // bullet4 while its gate is untriggered and bullet3 once triggered.
                        if (b.gnum / 10 == 1) {
                            sp.drawParallelogram(b.y + x2, b.x + y2, Zsurface + b.z, UNIT / 4, UNIT, HUNIT, 0);
                            sp.endBatchx(textureProgram, new int[]{id, id, id, id, id12, id12});
                            dz = HUNIT / 4;
                        } else {
                            sp.drawParallelogram(b.y + x2, b.x + y2, Zsurface + b.z, UNIT / 4, UNIT, 2 * HUNIT, 0);
                            sp.endBatchx(textureProgram, new int[]{id, id, id, id, id12, id12});
                            dz = -HUNIT / 4;
                        }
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
                            textureProgram.setTexture(bullet3);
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
            walll.gradtab.update();
            // On the left wall the gradtab offset always goes into y, whatever b.dir is.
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
                    case HALF:
                        sp.drawParallelogramSide(b.x + x2, b.y + y2, Zsurface + b.z, UNIT / 4, UNIT, HUNIT, 90);
                        sp.endBatchx(textureProgram, new int[]{id, id, id12});
                        break;
                    case FULL:
                        sp.drawParallelogramSide(b.x + x2, b.y + y2, Zsurface + b.z, UNIT / 4, UNIT, 2 * HUNIT, 90);
                        sp.endBatchx(textureProgram, new int[]{id, id, id12});
                        break;
                    case TUNNEL:
                        sp.drawTunnel(b.x, b.y - 0.15f + UNIT / 8 - wallr.gradtab.tab[b.inc].getDistance(),
                                Zsurface + b.z, 0.3f, UNIT - 0.0001f, 2 * HUNIT - 0.0001f, 90);
                        sp.endBatchx(textureProgram, new int[]{idtun, idtun, idtun, idtun});

                        // A ball from the left wall starts moving along +Y instead.
                        if (!initball && init) {
                            ball = new Sphere(3, 0.1f, b.x + 0.001f, b.y - UNIT / 4, Zsurface + b.z - HUNIT + ball.radius);
                            ball.VX = 0;
                            ball.VY = 0.02f;
                            ball.state = Sphere.State.NORMAL;
                            initball = true;
                            initSlid();
                        }
                        break;
                    case CADRE:
                        sp.drawCadre(b.x, b.y - 0.1f + UNIT / 16 + 3 * UNIT / 8 - wallr.gradtab.tab[b.inc].getDistance(),
                                Zsurface + b.z, UNIT, UNIT / 4, 2 * HUNIT, 0);
                        sp.endBatch(textureProgram);
                        sp.batchDoor(textureProgram, doorm, b.x, b.y - 0.1f + UNIT / 8 - wallr.gradtab.tab[b.inc].getDistance(),
                                Zsurface + b.z, 0, idn, id14);
                        break;
                    case DOOR:
                        sp.drawCadre(b.x, b.y - 0.1f + 3 * UNIT / 8 + UNIT / 16 - wallr.gradtab.tab[b.inc].getDistance(),
                                Zsurface + b.z, UNIT, UNIT / 4, 2 * HUNIT, 0);
                        sp.endBatch(textureProgram);
                        sp.batchDoor(textureProgram, doorm, b.x, b.y - 0.1f + UNIT / 8 - wallr.gradtab.tab[b.inc].getDistance(),
                                Zsurface + b.z, 0, idn, id14);

                        break;
                    case HOLEDFORCE:
                        sp.drawCadre(b.x, b.y - 0.1f + 3 * UNIT / 8 + UNIT / 16 - wallr.gradtab.tab[b.inc].getDistance(),
                                Zsurface + b.z, UNIT, UNIT / 4, 2 * HUNIT, 0);
                        sp.endBatch(textureProgram);
                        sp.batchDoor(textureProgram, doorm, b.x, b.y - 0.1f + UNIT / 8 - wallr.gradtab.tab[b.inc].getDistance(),
                                Zsurface + b.z, 0, idn, id14);
                        break;
                    case SPECIALBRICK:
                        sp.drawParallelogramSide(b.x, b.y, Zsurface + b.z - 1f + x2 + y2, UNIT / 4, UNIT, 2, 90);
                        if (initball) {
                            sp.endBatchx(textureProgram, new int[]{id12, ideg, id12});
                        } else {
                            sp.endBatchx(textureProgram, new int[]{id12, id11, id12});
                        }
                        break;
                    case ENERGY: {
                        float dz;
                        if (b.gnum / 10 == 1) {
                            sp.drawParallelogram(b.x + x2, b.y + y2, Zsurface + b.z, UNIT / 4, UNIT, HUNIT, 90);
                            sp.endBatchx(textureProgram, new int[]{id, id, id, id, id12, id12});
                            dz = HUNIT / 4;
                        } else {
                            sp.drawParallelogram(b.x + x2, b.y + y2, Zsurface + b.z, UNIT / 4, UNIT, 2 * HUNIT, 90);
                            sp.endBatchx(textureProgram, new int[]{id, id, id, id, id12, id12});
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
            // init is set only once the floor and both walls have finished their gradtab
            // animation. The ball is therefore spawned at the tunnel on the next frame's wall
            // pass, not this one.
            if (!walll.gradtab.on && !wallr.gradtab.on && !gradtab.on) init = true;

            textureProgram.setTexture(id);
            textureProgram.setColor(1f, 1f, 0f);

            if (done) {
                done = false;
                touchPos.y = touchPos.y + delta;

                // target is brought back into 0..359 so target / 90 is a direction from 0 to 3.
                // For example, 450 becomes 90, which is direction 1.
                buttons.get(mn).target = buttons.get(mn).target % 360;

                if (limits[mn] > 0)
                    limits[mn]--;

                // Slot numbers match the toolbar layout drawn below. Upper row: 0 HSCALIER, 1
                // HSQUARE, 2 ARROW, 3 SCALIER, 4 SQUARE. Lower row: 5 BRIDGE, 6 ELEVATOR, 7
                // GLISSE, 8 BOUTON, 9 GREEN. Each case also writes the block's code into space,
                // which the rest of the game reads.
                switch (mn) {
                    case 0:
                        blocks.add(new Block(x, y, z, buttons.get(mn).target + 90, Block.BlockType.HSCALIER,
                                buttons.get(mn).target / 90));
                        // Half stair code is 30 plus direction. For example, target 180 stores 32.
                        space[x][y][z] = buttons.get(mn).target / 90 + 30;
                        break;
                    case 1:
                        blocks.add(new Block(x, y, z, buttons.get(mn).target + 90, Block.BlockType.HSQUARE));
                        space[x][y][z] = 1;
                        break;
                    case 2:
                        blocks.add(new Block(x, y, z, buttons.get(mn).target + 90, Block.BlockType.ARROW));
                        // Arrow code is 10 plus direction.
                        space[x][y][z] = buttons.get(mn).target / 90 + 10;
                        break;
                    case 3:
                        blocks.add(new Block(x, y, z, buttons.get(mn).target + 90, Block.BlockType.SCALIER,
                                buttons.get(mn).target / 90));
                        // A full stair fills two layers, both with 20 plus direction.
                        space[x][y][z] = buttons.get(mn).target / 90 + 20;
                        space[x][y][z + 1] = buttons.get(mn).target / 90 + 20;
                        break;
                    case 4:
                        blocks.add(new Block(x, y, z, buttons.get(mn).target + 90, Block.BlockType.SQUARE));
                        // A full square fills two layers with 1.
                        space[x][y][z] = 1;
                        space[x][y][z + 1] = 1;
                        break;
                    case 5:
                        blocks.add(new Block(x, y, z, buttons.get(mn).target + 90, Block.BlockType.BRIDGE));
                        // A bridge fills one cell with 7.
                        space[x][y][z] = 7;
                        break;
                    case 6:
                        // An elevator standing on another elevator's top cell (3) becomes
                        // ELEVATOR2. On layer 0, or on anything else, it is ELEVATOR1.
                        if (z > 0) {
                            if (space[x][y][z - 1] == 3)
                                blocks.add(new Block(x, y, z, buttons.get(mn).target + 90, Block.BlockType.ELEVATOR2));
                            else
                                blocks.add(new Block(x, y, z, buttons.get(mn).target + 90, Block.BlockType.ELEVATOR1));
                        } else {
                            blocks.add(new Block(x, y, z, buttons.get(mn).target + 90, Block.BlockType.ELEVATOR1));
                        }
                        // An elevator writes 4 at its base and 3 at the cell above. The merging
                        // pass at the start of the next frame turns a 4 that sits on a 3 into 3.
                        space[x][y][z] = 4;
                        space[x][y][z + 1] = 3;
                        break;
                    case 7:
                        blocks.add(new Block(x, y, z, buttons.get(mn).target + 90, Block.BlockType.GLISSE));
                        // Glisse code is 40 plus direction.
                        space[x][y][z] = buttons.get(mn).target / 90 + 40;
                        break;
                    case 8:
                        blocks.add(new Block(x, y, z, buttons.get(mn).target + 90, Block.BlockType.BOUTON));
                        space[x][y][z] = 80;
                        break;
                    case 9:
                        blocks.add(new Block(x, y, z, buttons.get(mn).target + 90, Block.BlockType.GREEN));
                        laserbox.addNode(x, y, z);
                        // A green block stores 5 and also becomes a laser node. Rays are drawn
                        // between these nodes.
                        space[x][y][z] = 5;
                        break;
                    default:
                        break;
                }

                // Sandbox layouts are saved after every placement as well as after every removal.
                if (uibox.currentScreen == UIBox.GameScreen.GAME2) {
                    saveBlocks("isoballsandbox" + level.N);
                }
            }

            textureProgram.setColor(level.three.r, level.three.g, level.three.b);
            for (Block b : blocks) {
                if (!b.invisible) {
                    float up = -gradtab.tab[b.x + b.y * 6].getDistance();
                    if (level.base[5 - b.y][b.x] == 2) {
                        // Whole layers already passed are in b.z, so only the remainder is added
                        // here. For example, with HUNIT 0.1, altcount1 2 and deltaAlt1 −0.23, up
                        // is 0.2 − 0.23 = −0.03.
                        up = altcount1 * HUNIT + deltaAlt1 - gradtab.tab[b.x + b.y * 6].getDistance();
                        if (signal1)
                            b.z--;
                    }
                    // Same as above for the second platform, tiles of type 5, which use altmb2.
                    if (level.base[5 - b.y][b.x] == 5) {
                        up = altcount2 * HUNIT + deltaAlt2 - gradtab.tab[b.x + b.y * 6].getDistance();
                        if (signal2)
                            b.z--;
                    }
                    // Blocks marked for erasing are drawn at 0.3 opacity until the second tap.
                    if (b.halfdead) {

                        textureProgram.setOpacity(0.3f);
                        textureProgram.setUniforms(projectionMatrix, id);
                    } else {
                        textureProgram.setOpacity(1f);
                        textureProgram.setUniforms(projectionMatrix, id);
                    }
                    switch (b.type) {
                        case SCALIER:
                            textureProgram.setTexture(id);
                            // Each layer is HUNIT high. Full-height pieces are centred HUNIT above
                            // their layer, and half-height ones HUNIT / 2 above it.
                            sp.drawHalfPar((5 - b.y) * UNIT, b.x * UNIT, Zsurface + up + HUNIT + b.z * HUNIT, mUNIT, mUNIT, 2 * HUNIT, b.angle);
                            sp.endBatch(textureProgram);
                            break;
                        case HSCALIER:
                            textureProgram.setTexture(id);
                            sp.drawHalfPar((5 - b.y) * UNIT, b.x * UNIT, Zsurface + up + HUNIT / 2 + b.z * HUNIT, mUNIT, mUNIT, HUNIT, b.angle);
                            sp.endBatch(textureProgram);
                            break;
                        case HSQUARE:
                            textureProgram.setTexture(id);
                            sp.drawParallelogramBase((5 - b.y) * UNIT, b.x * UNIT, Zsurface + up + HUNIT / 2 + b.z * HUNIT, mUNIT, mUNIT, HUNIT, 0);
                            sp.endBatchx(textureProgram, new int[]{id, id12, id12});
                            break;
                        case SQUARE:
                            textureProgram.setTexture(id);
                            sp.drawParallelogramBase((5 - b.y) * UNIT, b.x * UNIT, Zsurface + up + HUNIT + b.z * HUNIT, mUNIT, mUNIT, 2 * HUNIT, 0);
                            sp.endBatch(textureProgram);
                            break;
                        case ARROW:
                            textureProgram.resetTexture();
                            textureProgram.setTexture(id10);
                            sp.drawBase((5 - b.y) * UNIT, b.x * UNIT, Zsurface + up + HUNIT + b.z * HUNIT + 0.001f,
                                    mUNIT, mUNIT, 2 * HUNIT, b.angle);
                            sp.endBatch(textureProgram);
                            break;
                        case BRIDGE:
                            textureProgram.resetTexture();
                            sp.batchBridge(textureProgram, bridge, (5 - b.y) * UNIT, b.x * UNIT, Zsurface + up + HUNIT / 2 + b.z * HUNIT, b.angle, idn);
                            textureProgram.setTexture(id);
                            sp.drawBase((5 - b.y) * UNIT, b.x * UNIT, Zsurface + up + HUNIT + b.z * HUNIT, mUNIT, mUNIT, 0, b.angle);
                            sp.endBatch(textureProgram);

                            break;
                        case GLISSE:
                            textureProgram.resetTexture();
                            sp.batchGlisse(textureProgram, glissem, (5 - b.y) * UNIT, b.x * UNIT, Zsurface + up + 0.05f + b.z * HUNIT, b.angle, id7, id7, id15, id17);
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
                            textureProgram.setTexture(id14);
                            sp.drawWall((5 - b.y) * UNIT, b.x * UNIT, Zsurface + up + HUNIT + b.z * HUNIT + 0.0001f,
                                    mUNIT, mUNIT, 2 * HUNIT, 0);
                            sp.endBatchx(textureProgram, new int[]{idbase, id14, id14, id14, id14, id14});
                            sp.batchDoorFace(textureProgram, doorfm, (5 - b.y + 0.5f) * UNIT, b.x * UNIT, Zsurface + up + HUNIT + b.z * HUNIT, 270, id, id);
                            sp.batchDoorFace(textureProgram, doorfm, (5 - b.y) * UNIT, (b.x + 0.5f) * UNIT, Zsurface + up + HUNIT + b.z * HUNIT, 0, id, id);
                            sp.batchHole(textureProgram, holem, (5 - b.y) * UNIT, b.x * UNIT, Zsurface + up + 2 * HUNIT + b.z * HUNIT - 0.035f, 0, id, id, false);
                            break;
                        case ELEVATOR2:
                            textureProgram.resetTexture();
                            textureProgram.setTexture(id14);
                            sp.drawWall((5 - b.y) * UNIT, b.x * UNIT, Zsurface + up + HUNIT + b.z * HUNIT + 0.0001f,
                                    mUNIT, mUNIT, 2 * HUNIT, 0);
                            sp.endBatch(textureProgram);
                            sp.batchWindowFace(textureProgram, windowm, (5 - b.y + 0.5f) * UNIT, b.x * UNIT, Zsurface + up + HUNIT + b.z * HUNIT, 270, id, id);
                            sp.batchWindowFace(textureProgram, windowm, (5 - b.y) * UNIT, (b.x + 0.5f) * UNIT, Zsurface + up + HUNIT + b.z * HUNIT, 0, id, id);
                            sp.batchHole(textureProgram, holem, (5 - b.y) * UNIT, b.x * UNIT, Zsurface + up + 2 * HUNIT + b.z * HUNIT - 0.035f, 0, id, id, false);
                            break;
                        case BOUTON:
                            textureProgram.resetTexture();
                            float t = 0;
                            if (level.button) t = 0.03f;
                            sp.batchBouton(textureProgram, boutonm, (5 - b.y) * UNIT, b.x * UNIT, Zsurface + up + b.z * HUNIT - t, 0, id19, id20);
                            textureProgram.setTexture(id21);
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
                // Two nodes sharing x form a ray along y, otherwise along x. t3 and t4 hold the
                // lower and higher end.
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
                    // Only the cells strictly between the two nodes are lit, drawn at the first
                    // node's layer.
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
            // Translation is applied first, so the rotations below spin the ball around its own
            // centre, raised by its radius, instead of around the origin.
            Matrix.translateM(rotationMatrix, 0, ball.Xrr, ball.Yrr, ball.Zrr + ball.radius);

            // Rotation string: blocks of an axis letter followed by four digits
            if (ball.state != Sphere.State.CRASH) {
                int kmult;
                String angr = Sphere.format(ball.rot, Math.round(ball.rotv)) + ball.Rotations;
                // The rotation string is read in five-character groups: an axis letter X, Y or Z
                // followed by four digits. Each angle is taken mod 360. For example, "X0450Y0090"
                // turns 90° about X and then 90° about Y. Reading stops at the first character
                // outside X..Z, and a group shorter than five characters would run past the end of
                // the string.
                for (int i = 0; i < angr.length(); i = i + 5) {
                    String temparg = "";

                    char u = angr.charAt(i);

                    if (u > 'Z' || u < 'X') break;

                    for (int l = 1; l < 5; l++) {
                        temparg = temparg + angr.charAt(i + l);
                    }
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

            if (initball) sp.batchSphere(textureProgram, ball, ball.state == Sphere.State.CRASH);
            textureProgram.setIsLight(0);
            textureProgram.setOpacity(1f);
            textureProgram.setProjType(0);
            textureProgram.setUniforms(projectionMatrix, id);
            // Preview of the block about to be placed
            if (!erase && drawhang) {
                // The preview uses the same shapes and codes as placement, at 0.3 opacity and with
                // no platform offset.
                textureProgram.setColor(level.three.r, level.three.g, level.three.b);

                textureProgram.setOpacity(0.3f);
                textureProgram.setUniforms(projectionMatrix, id);
                float up = 0;

                switch (mn) {
                    case 0:
                        textureProgram.setTexture(id);
                        sp.drawHalfPar((5 - y) * UNIT, x * UNIT, Zsurface + HUNIT / 2 + z * HUNIT + up, mUNIT, mUNIT, HUNIT, buttons.get(mn).target + 90);
                        sp.endBatch(textureProgram);
                        break;
                    case 1:
                        textureProgram.setTexture(id);
                        sp.drawParallelogram((5 - y) * UNIT, x * UNIT, Zsurface + HUNIT / 2 + z * HUNIT + up, mUNIT, mUNIT, HUNIT, buttons.get(mn).target + 90);
                        sp.endBatch(textureProgram);
                        break;
                    case 2:
                        textureProgram.setTexture(id10);
                        sp.drawBase((5 - y) * UNIT, x * UNIT, Zsurface + HUNIT + z * HUNIT + 0.001f + up, mUNIT, mUNIT, 2 * HUNIT, buttons.get(mn).target + 90);
                        sp.endBatch(textureProgram);
                        break;
                    case 3:
                        textureProgram.setTexture(id);
                        sp.drawHalfPar((5 - y) * UNIT, x * UNIT, Zsurface + HUNIT + z * HUNIT + up, mUNIT, mUNIT, 2 * HUNIT, buttons.get(mn).target + 90);
                        sp.endBatch(textureProgram);
                        break;
                    case 4:
                        textureProgram.setTexture(id);
                        sp.drawParallelogram((5 - y) * UNIT, x * UNIT, Zsurface + HUNIT + z * HUNIT + up, mUNIT, mUNIT, 2 * HUNIT, buttons.get(mn).target + 90);
                        sp.endBatch(textureProgram);
                        break;
                    case 5:
                        textureProgram.resetTexture();

                        sp.batchBridge(textureProgram, bridge, (5 - y) * UNIT, x * UNIT, Zsurface + HUNIT / 2 + z * HUNIT + up, buttons.get(mn).target + 90, idn);
                        textureProgram.setTexture(id);
                        sp.drawBase((5 - y) * UNIT, x * UNIT, Zsurface + HUNIT + z * HUNIT + up, mUNIT, mUNIT, 0, buttons.get(mn).target + 90);
                        sp.endBatch(textureProgram);
                        break;
                    case 6:
                        textureProgram.resetTexture();
                        sp.drawWall((5 - y) * UNIT, x * UNIT, Zsurface + HUNIT + z * HUNIT + 0.001f + up, mUNIT, mUNIT, 2 * HUNIT, 0);
                        sp.endBatchx(textureProgram, new int[]{idbase, id14, id14, id14, id14, id14});
                        sp.batchDoorFace(textureProgram, doorfm, (5 - y + 0.5f) * UNIT, x * UNIT, Zsurface + HUNIT + z * HUNIT + up, 270, id, id);
                        sp.batchDoorFace(textureProgram, doorfm, (5 - y) * UNIT, (x + 0.5f) * UNIT, Zsurface + HUNIT + z * HUNIT + up, 0, id, id);
                        sp.batchHole(textureProgram, holem, (5 - y) * UNIT, x * UNIT, Zsurface + 2 * HUNIT + z * HUNIT - 0.035f + up, 0, id, id, false);
                        break;
                    case 7:
                        textureProgram.resetTexture();
                        sp.batchGlisse(textureProgram, glissem, (5 - y) * UNIT, x * UNIT, Zsurface + 0.05f + z * HUNIT + up, buttons.get(mn).target + 90, id7, id7, id15, id17);
                        break;
                    case 8:
                        sp.batchBouton(textureProgram, boutonm, (5 - y) * UNIT, x * UNIT, Zsurface + z * HUNIT + up, 0, id19, id20);
                        textureProgram.setTexture(id21);
                        sp.drawBase((5 - y) * UNIT, x * UNIT, Zsurface + z * HUNIT + 0.001f + up, mUNIT, mUNIT, 0, 0);
                        sp.endBatch(textureProgram);

                        break;
                    case 9:
                        textureProgram.setIsLight(1);
                        textureProgram.setOpacity(0.5f);
                        textureProgram.setTexture(green);
                        sp.drawParallelogramO((5 - y) * UNIT, x * UNIT, Zsurface + HUNIT / 2 + z * HUNIT + up, mUNIT, mUNIT, HUNIT, buttons.get(mn).target + 90);
                        sp.endBatchx(textureProgram, new int[]{green, green, green, green, green, green});
                        textureProgram.setIsLight(0);
                        break;
                    default:
                        break;
                }
            }
            textureProgram.setOpacity(1f);

            textureProgram.setUniforms(projectionMatrix, id);
            textureProgram.setProjType(1);
            textureProgram.setIsLight(1);
            textureProgram.setColor(level.one.r, level.one.g, level.one.b);
            textureProgram.setUniforms(projectionMatrix, idn);
            sp.drawSprite(0, bc, 0.5f, (float) (2 * Math.sqrt(2)), ll, 0, 0, 0, 0);
            sp.endBatch2(textureProgram);

            textureProgram.setIsLight(0);
            textureProgram.setColor(level.three.r, level.three.g, level.three.b);

            for (int v = 0; v < buttons.size(); v++) {
                // Icons turn 5° per frame toward their target. Once within 5°, they snap to it
                // only while rot is set.
                if (buttons.get(v).angle <= buttons.get(v).target - 5)
                    buttons.get(v).angle = buttons.get(v).angle + 5;
                else {
                    if (rot)
                        buttons.get(v).angle = buttons.get(v).target;

                }
            }
            textureProgram.setProjType(2);
            for (BBlock b : buttons) {
                int angle = b.angle;
                int column = -1;
                int row = -1;
                // Column and row of each icon in the toolbar. Row 1 is drawn in the upper slots
                // 0–4 and row 0 in the lower slots 5–9, matching the placement switch.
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
                // Slot centre in screen units. For example, column 2 gives 0.0 and column 0 gives
                // −0.8.
                float xf = column * 2 / 5f - 1f + 0.2f;
                float yf = -1f + row * ll / 2 + ll / 4;
                float zf = 0.20f;
                Matrix.translateM(rotationMatrix, 0, xf, yf, zf);
                // Icons are tilted 120° back and 45° around z, then follow the camera angle and
                // their own rotation.
                Matrix.rotateM(rotationMatrix, 0, 90 + 30, -1, 0, 0);
                Matrix.rotateM(rotationMatrix, 0, 45, 0, 0, 1);
                Matrix.rotateM(rotationMatrix, 0, this.a, 0, 0, 1);
                Matrix.rotateM(rotationMatrix, 0, angle, 0, 0, -1);

                // Icons whose stock is 0 are not drawn.
                if (limits[(1 - row) * 5 + column] != 0) {
                    switch (b.type) {
                        case SCALIER:
                            textureProgram.setUniforms(projectionMatrix, rotationMatrix, id);
                            sp.drawHalfPar(0, 0, 0, 1f / 6f, 1f / 6f, 0.1f, 0);
                            sp.endBatch(textureProgram);
                            break;
                        case HSCALIER:
                            textureProgram.setUniforms(projectionMatrix, rotationMatrix, id);
                            sp.drawHalfPar(0, 0, 0, 1f / 6f, 1f / 6f, 0.05f, 0);
                            sp.endBatch(textureProgram);
                            break;
                        case HSQUARE:
                            textureProgram.setUniforms(projectionMatrix, rotationMatrix, id);
                            sp.drawParallelogram(0, 0, 0, 1f / 6f, 1f / 6f, 0.05f, 0);
                            sp.endBatchx(textureProgram, new int[]{id, id, id12, id12, id12, id12});
                            break;
                        case SQUARE:
                            textureProgram.setUniforms(projectionMatrix, rotationMatrix, id);
                            sp.drawParallelogram(0, 0, 0, 1f / 6f, 1f / 6f, 0.1f, 0);
                            sp.endBatch(textureProgram);
                            break;
                        case ARROW:

                            Matrix.rotateM(rotationMatrix, 0, 180f, 0f, 0, 1);
                            textureProgram.setUniforms(projectionMatrix, rotationMatrix, id10);
                            sp.drawBase(0, 0, 0.05f, 1f / 6f, 1f / 6f, 0.1f, 0);
                            sp.endBatch(textureProgram);
                            break;
                        case BRIDGE:
                            textureProgram.setUniforms(projectionMatrix, rotationMatrix, id);
                            sp.drawBridge(0, 0, 0, 1f / 6f, 1f / 6f, 0.05f, 0);
                            sp.endBatchx(textureProgram, new int[]{id, id9, id9, id9, id9, id});
                            break;
                        case GLISSE:
                            textureProgram.setUniforms(projectionMatrix, rotationMatrix, id);
                            sp.batchGlisse(textureProgram, minglissem, 0, 0, 0, 0, id7, id7, id15, id17);
                            textureProgram.setTexture(idarrow);
                            sp.drawBase(0, 0, 0.09f, 1f / 6f, 1f / 6f, 0.1f, 270);
                            sp.endBatch(textureProgram);
                            break;
                        case GREEN:
                            textureProgram.setIsLight(1);
                            textureProgram.setUniforms(projectionMatrix, rotationMatrix, id);
                            sp.drawParallelogramO(0, 0, 0, 1f / 6f, 1f / 6f, 0.05f, 0);
                            sp.endBatchx(textureProgram, new int[]{green, green, green, green, green, green});
                            textureProgram.setIsLight(0);
                            break;
                        case ELEVATOR:
                            textureProgram.setUniforms(projectionMatrix, rotationMatrix, id);
                            sp.drawBase(0, 0, 0, 1f / 6f, 1f / 6f, 0.1f, 0);
                            sp.endBatch(textureProgram);
                            sp.batchDoorFace(textureProgram, mindoorfm, -1f / 12f, 0, 0, 90, id, id);
                            sp.batchDoorFace(textureProgram, mindoorfm, 1f / 12f, 0, 0, 270, id, id);
                            sp.batchDoorFace(textureProgram, mindoorfm, 0, -1f / 12f, 0, 180, id, id);
                            sp.batchDoorFace(textureProgram, mindoorfm, 0, 1f / 12f, 0, 0, id, id);

                            sp.batchHole(textureProgram, minholem, 0, 0, 0.035f, 0, id, id, false);
                            break;
                        case BOUTON:
                            textureProgram.setUniforms(projectionMatrix, rotationMatrix, id);
                            sp.batchBouton(textureProgram, minboutonm, 0, 0, 0, 0, id19, id20);
                            textureProgram.setTexture(id21);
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
            textureProgram.setUniforms(projectionMatrix, id2);
            for (int i = 0; i < 5; i++) {
                for (int l = 0; l < 2; l++) {
                    textureProgram.setUniforms(projectionMatrix, id2);
                    // Two rows of five 0.4-wide slots, each ll / 2 high, starting from the bottom
                    // of the screen.
                    float xf = i * 2 / 5f - 1f + 0.2f;
                    float yf = -1f + l * ll / 2 + ll / 4;

                    sp.drawSprite(xf, yf, 0, 2 * 0.2f, ll / 2, 0, 1, 1, 0);
                    sp.endBatch2(textureProgram);
                    // The selected slot gets an extra highlight layer.
                    if (mn == (1 - l) * 5 + i && select) {
                        textureProgram.setUniforms(projectionMatrix, idn);
                        sp.drawSprite(xf, yf, -0.1f, 2 * 0.2f, ll / 2, 0, 1, 1, 0);

                        sp.endBatch2(textureProgram);
                        textureProgram.setUniforms(projectionMatrix, id2);

                    }
                    textureProgram.setOpacity(1f);
                    textureProgram.setIsLight(1);
                    textureProgram.setColor(1f - level.one.r, 1f - level.one.g, 1f - level.one.b);
                    textureProgram.setUniforms(projectionMatrix, idn);

                    int num = limits[(1 - l) * 5 + i];
                    // Remaining counts are shown outside the sandbox only.
                    if (num > 0 && uibox.currentScreen != UIBox.GameScreen.GAME2)
                        writeLimit(xf - 0.12f, yf - 0.08f, "", 0.05f, 0.05f, num);

                    textureProgram.setOpacity(0.4f);
                    textureProgram.setColor(1f, 1f, 1f);
                    textureProgram.setIsLight(0);
                }
            }

            textureProgram.setOpacity(1f);
            textureProgram.setColor((1f - level.two.r), (1f - level.two.g), (1f - level.two.b));
            if (uibox.currentScreen != UIBox.GameScreen.GAME3) {
                textureProgram.setUniforms(projectionMatrix, numbers);
                float x1, y1, y3;
                x1 = RR.x + (RM.x - RR.x) / 4;
                y1 = RR.y + (RM.y - RR.y) / 1.3f;
                y3 = RM.y + 0.02f;
                // Timer fields from the hundredths count. With seconds = 754321 this shows 21
                // hundredths, 7543 % 60 = 43 seconds and 125 % 60 = 5 minutes. Minutes wrap at 60.
                writedoubledigits(seconds % 100, RR.x + 0.44f, y1, 0.02f, 0.03f, 0.03f);
                writedoubledigits((seconds / 100) % 60, RR.x + 0.32f, y1, 0.05f, 0.05f, 0.05f);
                writedoubledigits((seconds / 6000) % 60, RR.x + 0.2f, y1, 0.05f, 0.05f, 0.05f);
                writedoubledigits(level.N, x1, y3, 0.09f, 0.09f, 0.09f);
                sp.endBatch2(textureProgram);
            }

            textureProgram.setOpacity(0.9f);
            textureProgram.setColor(1f, 1f, 1f);
            // Pressed start texture for 30 frames after the ball is launched.
            if (start)
                textureProgram.setUniforms(projectionMatrix, idstartc);
            else
                textureProgram.setUniforms(projectionMatrix, idstart);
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
            sp.drawHalfSprite(RM.x, RM.y + 0.1f, RL.x + 0.05f, RM.y + 0.1f, RL.x + 0.05f, RL.y + 0.1f, 0, 0, 1, 0, 1);
            sp.endBatch3(textureProgram);

            textureProgram.setUniforms(projectionMatrix, idpanel);
            sp.drawSprite(-0.9f, 0.8f, 0, 0.2f, 0.4f, 0, 1, 1, 0);
            sp.endBatch2(textureProgram);

            temptex = soundonpanel;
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
                // The replay hand is converted from pixels to normalised screen units, as touches
                // are.
                float xhand = stb.X / width * 2f - 1f;

                float yhand = (1 - stb.Y / height) * 2f - 1f;
                textureProgram.setOpacity(1f);
                textureProgram.setUniforms(projectionMatrix, hand);
                sp.drawSprite(xhand, yhand, -0.5f, 0.2f, 0.2f, 0, 1, 1, 0);
                sp.endBatch2(textureProgram);
            }

            laserbox.update();

            // Remove at most one dead block per frame
            for (Block b : blocks) {
                // Bridges in the x = 0 column or the y = 5 row are exempt. Any other live bridge
                // dies when bridgeHasFoundationAbs finds no support. The tested flags on every
                // block are reset first so that search starts fresh.
                if (b.type == Block.BlockType.BRIDGE && b.x != 0 && b.y != 5 && !b.dead) {
                    for (Block bl : blocks) {
                        bl.tested = false;
                    }
                    if (!bridgeHasFoundationAbs(b)) {
                        b.dead = true;
                        b.invisible = true;
                    }
                }
                if (b.type != Block.BlockType.BRIDGE) {
                    // A non-bridge block dies when the cell directly below it holds 0. Blocks on
                    // layer 0 are never checked.
                    if (b.z > 0) {
                        if (space[b.x][b.y][b.z - 1] == 0) {
                            b.dead = true;
                            b.invisible = true;

                        }
                    }
                }
                if (b.dead) {
                    if (b.type == Block.BlockType.GREEN) laserbox.removeNode(b.x, b.y, b.z);
                    // These types fill layers z and z + 1 when placed, so both cells are cleared.
                    // Every other type fills one cell.
                    if (b.type == Block.BlockType.SQUARE ||
                            b.type == Block.BlockType.ELEVATOR1 ||
                            b.type == Block.BlockType.ELEVATOR2 ||
                            b.type == Block.BlockType.SCALIER) {
                        erase(b.x, b.y, b.z + 1);
                        erase(b.x, b.y, b.z);
                    } else
                        erase(b.x, b.y, b.z);
                    // Removing from blocks inside the for-each works only because the method
                    // returns right after it; running the outer loop again would throw
                    // ConcurrentModificationException. So at most one dead block leaves the list
                    // per frame, and clearing N blocks takes N frames.
                    blocks.remove(b);

                    if (uibox.currentScreen == UIBox.GameScreen.GAME2) {
                        saveBlocks("isoballsandbox" + level.N);
                    }

                    if (b.type == Block.BlockType.GREEN) laserbox.removeNode(b.x, b.y, b.z);

                    // Each removal gives one piece back to the stock of its toolbar slot.
                    limits[getLim(b.type)]++;
                    // Only a removed bridge brings down what sits above it. Every block in the
                    // same column on a higher layer is marked dead, but the loop returns at the
                    // first bridge it meets in list order.
                    if (b.type != Block.BlockType.BRIDGE) return;
                    // This loop starts after the removal, so it walks the shortened list without
                    // trouble. Blocks it marks dead are removed on later frames, one per frame.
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

}
