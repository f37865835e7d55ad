package com.norsario.isoiso;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.norsario.android.util.Vector2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

/**
 * The host's part, as Robolectric stands in for the device: builds Isoball3, takes the renderer it
 * handed its GLSurfaceView, calls the surface callbacks and onDrawFrame as the GL thread would,
 * and sends touches in screen pixels through the view, so they pass through AndroidInput.
 */
class Host {
    static final int WIDTH = 480, HEIGHT = 800;
    ActivityController<Isoball3> controller;
    Isoball3 activity;
    GLSurfaceView view;
    GRenderer renderer;

    static Host start() {
        // The device's media service: every asset plays for a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The device: OpenGL ES 2.0.
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        Shadows.shadowOf(manager).setDeviceConfigurationInfo(gles2);
        // A new process starts on the first page of level select.
        GRenderer.levelstate = 0;
        Host host = new Host();
        host.controller = Robolectric.buildActivity(Isoball3.class).setup();
        host.activity = host.controller.get();
        ViewGroup content = host.activity.findViewById(android.R.id.content);
        host.view = (GLSurfaceView) content.getChildAt(0);
        host.renderer = (GRenderer) field(GLSurfaceView.class, "mRenderer", host.view);
        host.renderer.onSurfaceCreated(null, null);
        host.renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
        return host;
    }

    static Object field(Class<?> type, String name, Object owner) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Taps the point (x, y) given in the renderer's -1..1 screen units and waits until a menu
     * button there has answered.
     */
    void pressAt(float x, float y) {
        float[] p = pixel(x, y);
        press(p[0], p[1]);
    }

    void frames(int n) {
        for (int i = 0; i < n; i++)
            renderer.onDrawFrame(null);
    }

    /**
     * A touch down and up on one point, a frame after each.
     */
    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(1);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    /**
     * Taps a menu button and waits until it has answered.
     */
    void press(float x, float y) {
        tap(x, y);
        frames(60);
    }

    /**
     * Opens level N on a game screen through initializeLevel, as the menus do, and waits until
     * the ball has come to the tunnel.
     */
    void openLevel(UIBox.GameScreen screen, int N) {
        GRenderer.uibox.changeScreen(screen);
        renderer.initializeLevel(N);
        for (int i = 0; i < 300 && !GRenderer.initball; i++)
            frames(1);
    }

    /**
     * Screen pixel of a point given in the renderer's -1..1 screen units.
     */
    static float[] pixel(float x, float y) {
        return new float[]{(x + 1) / 2 * WIDTH, (1 - (y + 1) / 2) * HEIGHT};
    }

    /**
     * Taps the start triangle in the middle.
     */
    void startBall() {
        Vector2 H = (Vector2) field(GRenderer.class, "H", renderer);
        Vector2 L = (Vector2) field(GRenderer.class, "L", renderer);
        float[] p = pixel((H.x + 2 * L.x) / 3, (2 * H.y + L.y) / 3);
        tap(p[0], p[1]);
    }

    /**
     * Screen pixel of toolbar slot 0 to 9: half stair, half square, arrow, stair, square in the
     * upper row, bridge, elevator, slide, trigger, energy bridge in the lower one.
     */
    float[] slotPixel(int slot) {
        int row = slot < 5 ? 1 : 0;
        return pixel((slot % 5) * 0.4f - 0.8f, renderer.root + (row + 0.5f) * renderer.ll / 2);
    }

    /**
     * Screen pixel over the middle of grid cell (x, y) at layer z, the inverse of the way the
     * renderer maps a touch to a cell on each layer.
     */
    float[] cellPixel(int x, int y, int z) {
        Vector2 A = (Vector2) field(GRenderer.class, "A", renderer);
        Vector2 B = (Vector2) field(GRenderer.class, "B", renderer);
        Vector2 C = renderer.WorldToSpaceScreen(GRenderer.BIGUNIT, 0, GRenderer.Zcenter + 1);
        float delta = (Float) field(GRenderer.class, "delta", renderer);
        float bigw = (Float) field(GRenderer.class, "bigw", renderer);
        float bigh = (Float) field(GRenderer.class, "bigh", renderer);
        float u = (y + 0.5f) / 6, v = (x + 0.5f) / 6;
        float sx = u * A.x + v * B.x + C.x, sy = u * A.y + v * B.y + C.y + z * delta;
        return new float[]{(sx + bigw / 2) / bigw * WIDTH, (1 - (sy + bigh / 2) / bigh) * HEIGHT};
    }

    /**
     * Drags the piece of a toolbar slot onto cell (x, y) at layer z and lets it go there.
     */
    void dragPiece(int slot, int x, int y, int z) {
        float[] from = slotPixel(slot), to = cellPixel(x, y, z);
        touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
        frames(1);
        touch(MotionEvent.ACTION_MOVE, to[0], to[1]);
        frames(2);
        touch(MotionEvent.ACTION_UP, to[0], to[1]);
        frames(1);
    }

    /**
     * Taps a point given in the renderer's -1..1 screen units, a frame after down and after up.
     */
    void tapAt(float x, float y) {
        float[] p = pixel(x, y);
        tap(p[0], p[1]);
    }

    Sphere ball() {
        return (Sphere) field(GRenderer.class, "ball", renderer);
    }

    /**
     * One line of what a player would see.
     */
    String describe() {
        StringBuilder line = new StringBuilder("screen " + GRenderer.uibox.currentScreen + " level " + GRenderer.levelnumber);
        UIBox.GameScreen screen = GRenderer.uibox.currentScreen;
        if (screen == UIBox.GameScreen.GAME1 || screen == UIBox.GameScreen.GAME2 || screen == UIBox.GameScreen.GAME3) {
            line.append(" stock");
            for (int n : renderer.limits)
                line.append(' ').append(n);
            Sphere ball = ball();
            Tierce cell = renderer.gridPos(ball.X, ball.Y, ball.Z, 0, 0, ball.bx, ball.by);
            line.append(" blocks ").append(GRenderer.blocks.size());
            if (GRenderer.initball)
                line.append(" ball ").append(ball.state).append(ball.on ? " rolling" : "")
                        .append(" at ").append(cell.x).append(',').append(cell.y).append(',').append(cell.o);
            else
                line.append(" no ball");
            line.append(" gates ").append(GRenderer.GATEOPEN ? "open" : "closed");
        }
        if (screen == UIBox.GameScreen.LEVELSELECTMENU)
            line.append(" page ").append(GRenderer.levelstate).append(" total ").append(field(GRenderer.class, "totalscore", renderer));
        if (screen == UIBox.GameScreen.OPTIONS)
            line.append(" music ").append(GRenderer.getMUSICON() ? "on " : "off ").append(GRenderer.gamestate[4])
                    .append(" sfx ").append(GRenderer.getSFXON() ? "on " : "off ").append(GRenderer.gamestate[3]);
        if (screen == UIBox.GameScreen.START)
            line.append(" furthest ").append(GRenderer.gamestate[0]);
        if (GRenderer.level != null && GRenderer.level.N >= 1 && GRenderer.level.N <= 81)
            line.append(" score ").append(GRenderer.scores[GRenderer.level.N - 1]);
        android.content.Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        if (opened != null)
            line.append(" opened ").append(opened.getData());
        return line.toString();
    }

    /**
     * Runs one script line: down X Y, drag X Y, up X Y, tap X Y, frames N. Returns what a player
     * sees after frames, or null.
     */
    String run(String command) {
        String[] words = command.trim().split("\\s+");
        switch (words[0]) {
            case "down":
                touch(MotionEvent.ACTION_DOWN, Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                return null;
            case "drag":
                touch(MotionEvent.ACTION_MOVE, Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                return null;
            case "up":
                touch(MotionEvent.ACTION_UP, Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                return null;
            case "tap":
                tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                return null;
            case "frames":
                frames(Integer.parseInt(words[1]));
                return describe();
            default:
                return null;
        }
    }
}
