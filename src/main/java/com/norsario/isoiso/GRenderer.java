package com.norsario.isoiso;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.norsario.android.util.FPSCounter;
import com.norsario.android.util.GL2SpriteBatcher;
import com.norsario.android.util.Vector2;
import com.norsario.gameframework.Music;
import com.norsario.gameframework.Sound;
import com.norsario.gameframework.android.programs.ColoredTextureShaderProgram;
import com.norsario.gameframework.gameobjects.TouchBox;
import com.norsario.gameframework.impl.AndroidAudio;
import com.norsario.gameframework.impl.AndroidInput;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer for a GLSurfaceView. Many fields are static, so every instance shares them and other
 * classes can read them.
 */
public class GRenderer implements GLSurfaceView.Renderer{

    private final Context context;
    private AndroidInput input;
    public static boolean GATEOPEN;
    private static boolean MUTE;

    public static Sound bumpsound, fallsound, gatesound, slidsound,breaksound,elevatorsound;
    private Sound greensound;
    private Sound clearsound;
    private float[] projectionMatrix = new float[16];
    private final float[] identityMatrix = new float[16];
    private GL2SpriteBatcher sp;
    public static Music music;
    private Door doorm;
    private DoorF doorfm;
    private DoorF mindoorfm;
    public static String[] levels;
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
    private int id;
    private int id2;
    private int id3;
    private int id7;
    private int id9;
    private int id10;
    private int id11;
    private int id12;
    private int id14;
    private int id15;
    private int id17;
    private int id19;
    private int id20;
    private int id21;
    private int id24;
    private int idn;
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
    public static int[] scores;
    public int nextlevel;
    float ll;
    private SavedTouchBox stb;
    private int bullet1,bullet2,bullet3,bullet4;
    private boolean newlevelselect;
    private Tierce left;
    private float altmb1;
    private float altmb2;
    int altcount1;
    int altcount2;
    boolean select = false;
    int[] limits;
    private int[] trophim;
    private int menucount;
    private int butt1;
    private int butt2;
    private int buttc1;
    private int buttc2;
    private int butteq;
    private int butteq2, butteqc;
    private int mn = -1;
    private int background;
    private int box1;
    private int box2;
    private int nums;
    private int numbers;

    private int bigbutton1;
    private float bigw;
    private float bigh;

    public static int[][] gates ;
    public static int gatecount = 0;

    static ArrayList<Block> blocks ;

    public static int[][][] space;
    public static boolean[] gatesbools;

    static int troph;
    static int[] trophies;
    public static int tsc;
    static int leng;
    static GradTab gradtab;
    private int totalscore;
    public static float BIGUNIT;

    public static float UNIT;

    public static float HUNIT;

    /**
     * Zsurface takes its value from Zcenter once, when the class loads. Changing Zcenter later
     * leaves Zsurface where it was.
     */
    static float Zcenter = -0.797916666666666666666666666666666666666666666666666666667f;
    /**
     * Always one unit above Zcenter, unless someone reassigns it.
     */
    public static float Zsurface = Zcenter + 1;

    public static float HALFUNIT;

    private int bigbuttonc1;

    static Wall walll;
    static Wall wallr;
    private boolean toMenu = false;

    boolean init;
    private int goback;
    private int gobackc;
    private int lock;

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
    int touch[][] = new int [24][2];
    private Bitmap mBitmap;
    static float[][] pairs = new float [200][2];
    private int earth2;
    private int earth3;
    private int earth4;
    private int next;
    private int earth5;
    float cappa, beta, gamma, alpha;
    float bc;
    private int ballt;
    int[][] tutorialTouches = new int[1200][3];
    int seconds;
    float root;
    private int font1;
    private FPSCounter fps;
    private float delta;
    private int uMatrixLocation;
    private int font2;

    static int gamestate[];
    private int fontl1;
    private int fontlim;
    private int fontshine;
    private int hand;
    private static int[] tunnel;

    private HalfCircle halfCircle;

    private int ideg;

    int[] screen;

    private int idhalf, idarrow, idtun, idpanel;
    int[] earth;

    private int logo;

    static int levelstate=0;

    ArrayList<BBlock> buttons;
    boolean done;

    HoleT holet;

    int[][][] spacesimp;

    Vector2 touchPos = new Vector2();
    Vector2 touchPos2 = new Vector2();
    int k=-1;
    int h=-1;

    private Vector2 A;
    private Vector2 B;
    private Vector2 C;
    private Vector2 H;
    private Vector2 L;
    private Vector2 L2;
    private Vector2 RL;
    private Vector2 RM;
    private Vector2 RR;
    private int a;
    private int s;
    private int t;

    int[] textures = new int[6];

    /**
     * Each new renderer overwrites the shared static sounds and music with freshly loaded ones, so
     * the last one built wins.
     */
    public GRenderer(Context context, AndroidInput input, AndroidAudio audio) {
        this.context = context;
        this.input = input;
        // Set once here. The array is final and is never changed in this class.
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

    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
        // Black with zero alpha.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // GL objects are built here, on the GL thread with a current context. They are built again
        // whenever the surface is recreated, because the old handles no longer work then.
        sp = new GL2SpriteBatcher(10);
        fps = new FPSCounter();
        textureProgram = new ColoredTextureShaderProgram(context);
    }

    public void drawScroll(UIBox.Scroll btn) {
        int dir = 1;
        int butteq = this.butteq;
        // the left arrow is the right one mirrored
        if (btn.Name == "LEFT") {
            dir = -1;
        }
        // Both arrows always use the same texture, so only the width sign tells them apart.
        int tex1 = next;
        float opacity;
        // Inactive arrows are not hidden, only drawn faint.
        if (btn.active) {
            opacity = 0.8f;
        } else {
            opacity = 0.1f;
        }
        // The opacity has to be set before the uniforms, so it reaches this draw.
        textureProgram.setOpacity(opacity);
        textureProgram.setUniforms(projectionMatrix, tex1);
        // A negative width from dir = -1 flips the sprite horizontally.
        sp.drawSprite(btn.x, btn.y, 0.0f, dir * btn.w, btn.h, 0.0f, 1.0f, 1.0f, 0.0f);
        // Each arrow is flushed as its own batch, with its own opacity.
        sp.endBatch2(textureProgram);
    }

    // Only tests the box spanned by (x1, y1), x2 and y3
    public boolean interTriangle(float a, float b, float x1, float y1, float x2, float y2, float x3, float y3) {
        // The bounds are strict, so a point on an edge returns false; y2 and x3 are ignored. For
        // example, with x1 = 0, y1 = 0, x2 = 2 and y3 = 2, the point (1, 1) gives true and (0, 1)
        // gives false.
        return a > x1 && b > y1 && a < x2 && b < y3;
    }
}
