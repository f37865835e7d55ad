/*
 * Checks that the game opens on LOADING and that a press at the middle pixel (240, 400) of the 480
 * x 800 screen brings up MAINMENU.
 */
package com.norsario.isoiso;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void playOnTheLoadingScreenOpensTheMainMenu() {
        Host host = Host.start();
        assertEquals(UIBox.GameScreen.LOADING, GRenderer.uibox.currentScreen);
        host.press(240, 400);
        assertEquals(UIBox.GameScreen.MAINMENU, GRenderer.uibox.currentScreen);
    }
}
