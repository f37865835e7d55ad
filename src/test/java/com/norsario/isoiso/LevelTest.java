package com.norsario.isoiso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {
    /**
     * Every normal level and sandbox, with the recorded solution placed by the game's own block
     * loader where the placement rules allow and within the level's stock, takes the ball into
     * the exit hole.
     */
    @Test
    public void everyLevelIsWonWithItsOwnStock() throws Exception {
        Host host = Host.start();
        List<String> failed = new ArrayList<>();
        int levels = 0;
        BufferedReader solutions = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/solutions.txt")));
        for (String line; (line = solutions.readLine()) != null; ) {
            if (line.startsWith("#"))
                continue;
            String[] w = line.split(" ");
            int N = Integer.parseInt(w[0]);
            levels++;
            host.openLevel(N > 200 ? UIBox.GameScreen.GAME2 : UIBox.GameScreen.GAME1, N);
            GRenderer r = host.renderer;
            int[] used = new int[10];
            String fault = null;
            for (int i = 1; i < w.length && fault == null; i += 5) {
                int x = Integer.parseInt(w[i]), y = Integer.parseInt(w[i + 1]), z = Integer.parseInt(w[i + 2]);
                int mn = Integer.parseInt(w[i + 4]);
                host.frames(1);
                boolean allowed = r.isPlace(mn, x, y, z) && ((mn != 5 && r.hasSolidBase(x, y, z))
                        || (mn == 6 && r.hasElevatorBase(x, y, z)) || (mn == 5 && r.hasSolidNear(x, y, z)));
                if (!allowed || ++used[mn] > r.limits[mn])
                    fault = "block " + (i / 5) + (allowed ? " out of stock" : " not allowed");
                r.arrayToBlocks(new int[]{x, y, z, Integer.parseInt(w[i + 3]), mn});
            }
            host.startBall();
            for (int i = 0; i < 1500 && !Sphere.gamewon; i++)
                host.frames(1);
            if (fault != null || !Sphere.gamewon)
                failed.add(N + (fault != null ? " (" + fault + ")" : ""));
        }
        assertEquals(81, levels);
        assertTrue("not won: " + failed, failed.isEmpty());
    }

    /**
     * Each tutorial's replay, from its button on the HOW TO PLAY screen to WATCHAGAIN: every piece
     * it drags from the toolbar lands, next to the blocks the code adds for it, and none falls;
     * ERASING's second tap on its tower erases the block its first tap marked.
     */
    @Test
    public void everyTutorialReplayPlacesItsPieces() {
        Host host = Host.start();
        String[] names = {"BASIC", "BRIDGES", "ELEVATORS", "TRIGGERS", "ENERGYBRIDGES", "CAMERA", "ERASING"};
        int[] buttonY = {240, 320, 400, 480, 560, 640, 160};
        int[] blocksAfter = {3, 3, 5, 2, 3, 7, 5};
        for (int t = 0; t < names.length; t++) {
            GRenderer.uibox.changeScreen(UIBox.GameScreen.TUTORIALS);
            host.frames(30);
            host.press(240, buttonY[t]);
            assertEquals(names[t], GRenderer.tutTitle);
            for (int i = 0; i < 4000 && GRenderer.uibox.currentScreen != UIBox.GameScreen.WATCHAGAIN; i++)
                host.frames(1);
            assertEquals(names[t], UIBox.GameScreen.WATCHAGAIN, GRenderer.uibox.currentScreen);
            assertEquals(names[t], blocksAfter[t], GRenderer.blocks.size());
        }
    }
}
