/*
 * Drives the game through simulated taps, drags and frames on a Host, then checks renderer and
 * ball state, often through static GRenderer fields or private fields read by reflection. Loops
 * that wait for a state are capped by frame counts, so a broken rule fails an assertion instead of
 * hanging.
 */
package com.norsario.isoiso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norsario.android.util.Vector2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

/**
 * Playing a level with touches through the GLSurfaceView. Level 1: the ball comes out at (0, 1)
 * heading for x = 5, the exit hole is at (0, 2), (0, 4) is a pit; its stock is two arrows.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Reads a private GRenderer field of the host's renderer by name; the tests use these points
     * to find buttons to tap.
     */
    static Vector2 vector(Host host, String name) {
        return (Vector2) Host.field(GRenderer.class, name, host.renderer);
    }

    static boolean flag(Host host, String name) {
        return (Boolean) Host.field(GRenderer.class, name, host.renderer);
    }

    /**
     * Taps the triangle's centroid, which always lies inside it: corners (0,0), (3,0) and (0,3)
     * give (1,1).
     */
    static void tapTriangle(Host host, Vector2 a, Vector2 b, Vector2 c) {
        host.tapAt((a.x + b.x + c.x) / 3, (a.y + b.y + c.y) / 3);
    }

    /**
     * The erase button's triangle has corners L2, the point at L2's x and H's y, and H.
     */
    static void tapErase(Host host) {
        Vector2 L2 = vector(host, "L2"), H = vector(host, "H");
        tapTriangle(host, L2, new Vector2(L2.x, H.y), H);
    }

    static void tapClear(Host host) {
        Vector2 RM = vector(host, "RM"), RL = vector(host, "RL");
        tapTriangle(host, RM, new Vector2(RL.x, RM.y), RL);
    }

    /**
     * Places level N's recorded solution with the game's block loader.
     */
    static int placeSolution(Host host, int N) throws Exception {
        // Each line of solutions.txt is a level number followed by the ints of its blocks,
        // separated by spaces; the first matching line is used.
        BufferedReader solutions = new BufferedReader(new InputStreamReader(GameTest.class.getResourceAsStream("/solutions.txt")));
        for (String line; (line = solutions.readLine()) != null; ) {
            String[] w = line.split(" ");
            if (!w[0].equals(Integer.toString(N)))
                continue;
            int[] blocks = new int[w.length - 1];
            for (int i = 1; i < w.length; i++)
                blocks[i - 1] = Integer.parseInt(w[i]);
            host.renderer.arrayToBlocks(blocks);
            // Every block takes five ints, so this is the number of blocks placed.
            return blocks.length / 5;
        }
        throw new AssertionError("no solution for " + N);
    }

    static void runUntilWon(Host host) {
        // At most 1500 frames are run; the assertion fails if the ball has not fallen in by then.
        for (int i = 0; i < 1500 && !Sphere.gamewon; i++)
            host.frames(1);
        assertTrue(Sphere.gamewon);
        // The score is set on the frame after the ball has fallen in.
        host.frames(1);
    }

    @Test
    public void toolbarSelectsOnlyStockAndTurnsThePieceOnRelease() {
        Host host = Host.start();
        host.openLevel(UIBox.GameScreen.GAME1, 1);
        float[] arrow = host.slotPixel(2), halfStair = host.slotPixel(0);
        // The half stair is not in level 1's stock, so tapping slot 0 selects nothing.
        host.tap(halfStair[0], halfStair[1]);
        assertFalse(host.renderer.select);
        host.tap(arrow[0], arrow[1]);
        host.tap(arrow[0], arrow[1]);
        assertTrue(host.renderer.select);
        assertEquals(180, host.renderer.buttons.get(2).target);
    }

    @Test
    public void aPieceIsPlacedOnlyOnAValidCell() {
        Host host = Host.start();
        host.openLevel(UIBox.GameScreen.GAME1, 1);
        // The arguments are the slot, then the cell's x, y and layer; (0, 4) is the pit, so
        // nothing is placed and the stock stays at 2.
        host.dragPiece(2, 0, 4, 0);
        assertTrue(GRenderer.blocks.isEmpty());
        assertEquals(2, host.renderer.limits[2]);
        // Placing on (0, 1) writes code 10 into that cell and takes one arrow from the stock.
        host.dragPiece(2, 0, 1, 0);
        assertEquals(1, GRenderer.blocks.size());
        assertEquals(10, GRenderer.space[0][1][0]);
        assertEquals(1, host.renderer.limits[2]);

        // Level 31: a bridge needs a piece beside it.
        host.openLevel(UIBox.GameScreen.GAME1, 31);
        // A bridge alone at (0, 5) is refused; once the slot 1 piece stands at (1, 5), the bridge
        // is accepted as the second block, with code 7.
        host.dragPiece(5, 0, 5, 0);
        assertTrue(GRenderer.blocks.isEmpty());
        host.dragPiece(1, 1, 5, 0);
        host.dragPiece(5, 0, 5, 0);
        assertEquals(Block.BlockType.BRIDGE, GRenderer.blocks.get(1).type);
        assertEquals(7, GRenderer.space[0][5][0]);

        // Level 26: an elevator stands on another elevator, not on a stair.
        host.openLevel(UIBox.GameScreen.GAME1, 26);
        // Two blocks of five ints are loaded without the toolbar, and one frame runs before the
        // elevator bases are queried.
        host.renderer.arrayToBlocks(new int[]{0, 3, 0, 0, 0, 1, 2, 0, 0, 6});
        host.frames(1);
        assertTrue(host.renderer.hasElevatorBase(1, 2, 2));
        assertFalse(host.renderer.hasElevatorBase(0, 3, 1));
    }

    @Test
    public void eraseTakesTwoTapsAndClearTakesEverything() {
        Host host = Host.start();
        host.openLevel(UIBox.GameScreen.GAME1, 1);
        host.dragPiece(2, 0, 1, 0);
        host.dragPiece(2, 2, 1, 0);
        float[] onArrow = host.cellPixel(0, 1, 1);
        // One erase tap plus a tap on the piece only marks it halfdead; a second erase tap clears
        // that mark.
        tapErase(host);
        host.tap(onArrow[0], onArrow[1]);
        assertTrue(GRenderer.blocks.get(0).halfdead);
        tapErase(host);
        assertFalse(GRenderer.blocks.get(0).halfdead);
        tapErase(host);
        // With erase on again, two taps remove the piece after two frames: its cell returns to 0
        // and one arrow goes back to the stock.
        host.tap(onArrow[0], onArrow[1]);
        host.tap(onArrow[0], onArrow[1]);
        host.frames(2);
        assertEquals(1, GRenderer.blocks.size());
        assertEquals(0, GRenderer.space[0][1][0]);
        assertEquals(1, host.renderer.limits[2]);
        tapErase(host);
        // Clear removes every block within three frames and returns both arrows to the stock.
        tapClear(host);
        host.frames(3);
        assertTrue(GRenderer.blocks.isEmpty());
        assertEquals(2, host.renderer.limits[2]);
    }

    @Test
    public void cameraMuteAndBack() {
        Host host = Host.start();
        host.openLevel(UIBox.GameScreen.GAME1, 1);
        host.tapAt(-0.9f, 0.8f);
        assertTrue(flag(host, "camera"));
        host.touch(android.view.MotionEvent.ACTION_DOWN, 100, 400);
        // Eleven drag steps of 30 pixels, from x 100 to 400 with a frame after each, must leave
        // the camera angle at 44.
        for (int x = 100; x <= 400; x += 30) {
            host.touch(android.view.MotionEvent.ACTION_MOVE, x, 400);
            host.frames(1);
        }
        host.touch(android.view.MotionEvent.ACTION_UP, 400, 400);
        host.frames(1);
        assertEquals(44, Host.field(GRenderer.class, "cameraAngle", host.renderer));

        // The button at (-0.9, 1) toggles music: the first tap stops it and the second starts it
        // again.
        host.tapAt(-0.9f, 1f);
        assertFalse(GRenderer.music.isPlaying());
        host.tapAt(-0.9f, 1f);
        assertTrue(GRenderer.music.isPlaying());

        host.tapAt(-0.9f, 0.6f);
        host.frames(10);
        assertEquals(UIBox.GameScreen.LEVELSELECTMENU, GRenderer.uibox.currentScreen);
    }

    @Test
    public void aBallThatIsLostComesBackToTheTunnel() {
        Host host = Host.start();
        host.openLevel(UIBox.GameScreen.GAME1, 1);
        host.startBall();
        assertTrue(host.ball().on);
        int frames = 0;
        // Waits first while initball stays set, then until it is set again; both loops share one
        // cap of 1500 frames.
        while (GRenderer.initball && frames++ < 1500)
            host.frames(1);
        while (!GRenderer.initball && frames++ < 1500)
            host.frames(1);
        assertFalse(Sphere.gamewon);
        assertTrue(GRenderer.initball);
        assertFalse(host.ball().on);
        host.frames(31);
        host.startBall();
        assertTrue(host.ball().on);
    }

    @Test
    public void theHoleTakesTheBallOnlyOnceEveryGateIsOpen() {
        // Sandbox 6: an arrow at (4, 3) turns the ball from the tunnel straight to the hole at
        // (0, 3), past its two laser gates.
        Host host = Host.start();
        host.openLevel(UIBox.GameScreen.GAME2, 206);
        host.renderer.arrayToBlocks(new int[]{4, 3, 0, 270, 2});
        host.startBall();
        // With every gate closed, 400 frames pass without a win and GATEOPEN stays false.
        for (int i = 0; i < 400; i++)
            host.frames(1);
        assertFalse(Sphere.gamewon);
        assertFalse(GRenderer.GATEOPEN);

        host.openLevel(UIBox.GameScreen.GAME2, 206);
        host.renderer.arrayToBlocks(new int[]{4, 3, 0, 270, 2});
        // Every gate flag is set before the ball starts, which lets the same run end in the hole.
        for (int i = 0; i < GRenderer.gatecount; i++)
            GRenderer.gatesbools[i] = true;
        host.startBall();
        runUntilWon(host);
    }

    @Test
    public void winningScoresSavesAndContinuesToTheNextLevel() {
        Host host = Host.start();
        host.press(240, 400);
        host.pressAt(0, 0.2f);
        host.pressAt(0, -0.2f);
        assertEquals(1, GRenderer.level.N);
        // Up to 300 frames are allowed for the level to get ready, which is shown by initball.
        for (int i = 0; i < 300 && !GRenderer.initball; i++)
            host.frames(1);
        float[] arrow = host.slotPixel(2);
        host.tap(arrow[0], arrow[1]);
        host.tap(arrow[0], arrow[1]);
        host.dragPiece(2, 0, 1, 0);
        host.startBall();
        runUntilWon(host);
        // It fell in the middle of the hole at (0, 2).
        Sphere ball = host.ball();
        assertEquals(2, host.renderer.gridPos(ball.X, ball.Y, ball.Z, 0, 0, ball.bx, ball.by).y);
        // Worked example: with seconds at 599, integer division gives 5 * 35 = 175, under the 2000
        // cap, so the score must be 2175 - 175 + 35 = 2035.
        int t = Math.min(host.renderer.seconds / 100 * 35, 2000);
        assertEquals(2175 - t + 35, GRenderer.scores[0]);
        // The score and the level's state 2 are read back from saved storage and must match.
        assertEquals(GRenderer.scores[0], Isoball3.loadArray("isoball3", 81)[0]);
        assertEquals(2, GRenderer.gamestate[0]);
        assertEquals(2, Isoball3.loadStateArray("isoball3options", 5)[0]);
        for (int i = 0; i < 200 && GRenderer.uibox.currentScreen != UIBox.GameScreen.CONTINUE; i++)
            host.frames(1);
        assertEquals(UIBox.GameScreen.CONTINUE, GRenderer.uibox.currentScreen);
        host.pressAt(0, -0.2f);
        assertEquals(UIBox.GameScreen.GAME1, GRenderer.uibox.currentScreen);
        assertEquals(2, GRenderer.level.N);
    }

    @Test
    public void aWorseRunKeepsTheBestScoreAndTheLastLevelLeadsToTheMenu() throws Exception {
        Host host = Host.start();
        // Index 74 holds level 75's best score, preset higher than this run earns.
        GRenderer.scores[74] = 5000;
        host.openLevel(UIBox.GameScreen.GAME1, 75);
        placeSolution(host, 75);
        host.startBall();
        runUntilWon(host);
        assertEquals(5000, GRenderer.scores[74]);
        for (int i = 0; i < 200 && GRenderer.uibox.currentScreen == UIBox.GameScreen.GAME1; i++)
            host.frames(1);
        assertEquals(UIBox.GameScreen.MAINMENU, GRenderer.uibox.currentScreen);
    }

    @Test
    public void sandboxKeepsItsBlocksAndScoresThoseTheBallCrossed() throws Exception {
        Host host = MenuTest.toMainMenu();
        MenuTest.toLevelSelect(host);
        MenuTest.pressLevelButton(host, 11);
        assertEquals(201, GRenderer.level.N);
        for (int i = 0; i < 300 && !GRenderer.initball; i++)
            host.frames(1);
        host.dragPiece(1, 1, 3, 0);
        assertEquals(1, GRenderer.blocks.size());
        // Leaving through the back button and opening the level again keeps the placed block and
        // its cell code 1.
        host.tapAt(-0.9f, 0.6f);
        host.frames(10);
        MenuTest.pressLevelButton(host, 11);
        assertEquals(1, GRenderer.blocks.size());
        assertEquals(1, GRenderer.space[1][3][0]);

        host.openLevel(UIBox.GameScreen.GAME2, 201);
        int placed = placeSolution(host, 201);
        host.startBall();
        runUntilWon(host);
        int scored = 0;
        for (Block b : GRenderer.blocks)
            if (b.scored) scored++;
        assertTrue(scored > 0 && scored <= placed);
        // Each crossed block is worth 35, stored at index N - 126, which is 75 for sandbox 201.
        assertEquals(35 * scored, GRenderer.scores[201 - 126]);
        for (int i = 0; i < 200 && GRenderer.uibox.currentScreen == UIBox.GameScreen.GAME2; i++)
            host.frames(1);
        assertEquals(UIBox.GameScreen.CONTINUE2, GRenderer.uibox.currentScreen);
    }

    /**
     * Board rules on a plain grid: the lookups two layers up reach every layer under the top one,
     * a square on the top layer takes a frame like any other, and a laser cell that a second ray
     * crosses stays when the first ray goes.
     */
    @Test
    public void gridLookupsTheTopLayerAndCrossingLasers() {
        Host host = Host.start();
        host.openLevel(UIBox.GameScreen.GAME2, 201);
        // Layer 14 is filled across the whole grid, so each lookup two layers above layer 12 finds
        // 1, straight up and one cell forward or back in x and in y.
        for (int[][] column : GRenderer.space)
            for (int[] cell : column)
                cell[14] = 1;
        Tierce t = new Tierce(2, 2, 12);
        assertEquals(1, GRenderer.spacedoubleup(t));
        assertEquals(1, GRenderer.spacedoubleupforwardx(t));
        assertEquals(1, GRenderer.spacedoubleupbackx(t));
        assertEquals(1, GRenderer.spacedoubleupforwardy(t));
        assertEquals(1, GRenderer.spacedoubleupbacky(t));
        // A square on layer 23, the last of 24, must get through a rendered frame.
        GRenderer.space[0][0][23] = 1;
        host.frames(1);

        GRenderer.space = new int[6][6][24];
        // Two rays cross at (2, 2), one from (2, 0) to (2, 4) and one from (0, 2) to (4, 2).
        // Removing the end at (0, 2) clears (1, 2), but (2, 2) keeps code 8 because the other ray
        // still passes.
        LaserBox lasers = new LaserBox();
        lasers.addNode(2, 0, 0);
        lasers.addNode(2, 4, 0);
        lasers.addNode(0, 2, 0);
        lasers.addNode(4, 2, 0);
        lasers.removeNode(0, 2, 0);
        assertEquals(0, GRenderer.space[1][2][0]);
        assertEquals(8, GRenderer.space[2][2][0]);
    }

    /**
     * The ball's own rules: a step down a slope that would pass the floor ends on it, the pieces
     * of a broken ball reach the end of every strip, and the walls' rise is not finished before
     * they rise.
     */
    @Test
    public void slopeStepsBallPiecesAndTheRise() throws Exception {
        Host.start();
        // The ball is put on cell (2, 2) by reflection, 0.02 above that cell's surface.
        Sphere ball = new Sphere(3, 0.1f, 0, 0, 0);
        Tierce cell = new Tierce(2, 2, 0);
        Field tierce = Sphere.class.getDeclaredField("ballTierce");
        tierce.setAccessible(true);
        tierce.set(ball, cell);
        ball.Z = GRenderer.Zsurface + GRenderer.HUNIT * GRenderer.getHeight(cell) + 0.02f;
        ball.VX = -0.1f;
        // A full step down the slope would pass the floor, so VZ is limited to -0.02, exactly the
        // gap.
        ball.slidX(-0.001f, 1f);
        assertEquals(-0.02f, ball.VZ, 1e-5f);

        // Pieces of one strip share two points at each join.
        Sphere fine = new Sphere(5, 0.1f, 0, 0, 0);
        // The count starts at two per strip, and each piece adds its point count less two; the
        // total must reach the strip count times the first strip's point count less one.
        int covered = 2 * fine.mVertices.size();
        for (Piece piece : fine.pieces)
            covered += piece.pieceV.length / 3 - 2;
        assertTrue(covered >= fine.mVertices.size() * (fine.mVertices.get(0).length / 3 - 1));

        // The rise runs until it turns off and then gets one more update, after which FINISH must
        // still be false.
        GradTab rise = new GradTab(2f, 3);
        while (rise.on)
            rise.update();
        rise.update();
        assertFalse(rise.FINISH);
    }
}
