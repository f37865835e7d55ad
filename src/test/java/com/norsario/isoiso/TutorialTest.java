/*
 * Plays the BASIC tutorial from the main menu and checks it. HOW TO PLAY is tapped, then the
 * button at 0.4, which shows WAIT with level 101. The scripted replay then runs on GAME3 and ends
 * on WATCHAGAIN. untilScreen steps single frames until a screen appears and fails after 2000.
 * blocks joins each placed block's type and x,y,z, so a replay's result compares as one string,
 * and an empty list gives "".
 */
package com.norsario.isoiso;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    static void untilScreen(Host host, UIBox.GameScreen screen) {
        for (int i = 0; i < 2000 && GRenderer.uibox.currentScreen != screen; i++)
            host.frames(1);
        assertEquals(screen, GRenderer.uibox.currentScreen);
    }

    static String blocks() {
        StringBuilder placed = new StringBuilder();
        for (Block b : GRenderer.blocks)
            placed.append(b.type).append(' ').append(b.x).append(',').append(b.y).append(',').append(b.z).append(' ');
        return placed.toString().trim();
    }

    @Test
    public void basicTitleThenReplayThenHintAndAgain() {
        Host host = Host.start();
        host.press(240, 400);
        host.pressAt(0, -0.2f);
        host.pressAt(0, 0.4f);
        assertEquals(UIBox.GameScreen.WAIT, GRenderer.uibox.currentScreen);
        assertEquals(101, GRenderer.level.N);
        untilScreen(host, UIBox.GameScreen.GAME3);
        // The device's own touches are not read during the replay.
        float[] slot = host.slotPixel(1);
        host.dragPiece(1, 3, 3, 0);
        host.tap(slot[0], slot[1]);
        untilScreen(host, UIBox.GameScreen.WATCHAGAIN);
        assertEquals("HSQUARE 0,3,0 HSCALIER 1,3,0 HSCALIER 0,3,1", blocks());
        host.frames(20);
        // -0.6 on WATCHAGAIN starts the replay over: the screen returns to WAIT with every block
        // cleared, and the same three blocks come back. -0.8 leaves for the main menu.
        host.pressAt(0, -0.6f);
        assertEquals(UIBox.GameScreen.WAIT, GRenderer.uibox.currentScreen);
        assertEquals("", blocks());
        untilScreen(host, UIBox.GameScreen.WATCHAGAIN);
        assertEquals("HSQUARE 0,3,0 HSCALIER 1,3,0 HSCALIER 0,3,1", blocks());
        host.frames(20);
        host.pressAt(0, -0.8f);
        assertEquals(UIBox.GameScreen.MAINMENU, GRenderer.uibox.currentScreen);
    }
}
