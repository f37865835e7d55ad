/*
 * Drives the game's menus through Host, which starts Isoball3 under Robolectric and taps pixels of
 * a 480 x 800 screen, then checks the static GRenderer state after each step. The tests cover:
 * where the main-menu buttons lead, which levels unlock and how the level-select pages turn, the
 * trophy screen, options surviving a fresh start, the rate-us intents, music across pause and
 * resume, and saved scores and sandbox blocks. The static helpers chain. toMainMenu gets past the
 * loading screen, and toLevelSelect goes on from there. levelButton and player reach into the UI
 * gadgets and the AndroidMusic instance to read what taps changed.
 */
package com.norsario.isoiso;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;

import com.norsario.gameframework.impl.AndroidMusic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The menus, from the start, with taps on the GLSurfaceView. Positions are in the renderer's -1..1
 * screen units, as UIBox lays the buttons out.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Heights of the main-menu buttons, each tapped at x 0. PLAY at 0.2 becomes pixel row (1 - 1.2
     * / 2) * 800 = 320 through Host.pixel.
     */
    static final float PLAY = 0.2f, OPTIONS = 0f, HOW_TO_PLAY = -0.2f, RATE_US = -0.4f;

    /**
     * Pixel (240, 400) is the middle of the screen, where the loading screen's press leads to
     * MAINMENU, as StartTest checks.
     */
    static Host toMainMenu() {
        Host host = Host.start();
        host.press(240, 400);
        return host;
    }

    /**
     * PLAY opens START, and the button at -0.6 on START opens LEVELSELECTMENU, which the
     * level-select test asserts.
     */
    static void toLevelSelect(Host host) {
        host.pressAt(0, PLAY);
        host.pressAt(0, -0.6f);
    }

    /**
     * Only gadgets not marked dead are matched, and the first ButtonLevel whose level equals index
     * is returned. If none matches, an AssertionError fails the test at once.
     */
    static UIBox.ButtonLevel levelButton(int index) {
        for (UIBox.Gadget g : GRenderer.uibox.gadgets)
            if (!g.dead && g instanceof UIBox.ButtonLevel && ((UIBox.ButtonLevel) g).level == index)
                return (UIBox.ButtonLevel) g;
        throw new AssertionError("no button " + index);
    }

    /**
     * Slots run six to a row from (-0.8, 0.384), 0.32 apart across and 0.192 down. Index 1 gives
     * (-0.48, 0.384), and index 5 gives (0.8, 0.384), the trophy tapped below.
     */
    static void pressLevelButton(Host host, int index) {
        host.pressAt(-0.8f + 0.32f * (index % 6), 0.384f - 0.192f * (index / 6));
    }

    /**
     * Reads AndroidMusic's private mediaPlayer so that Robolectric's shadow can report its volume
     * and state.
     */
    static MediaPlayer player() {
        return (MediaPlayer) Host.field(AndroidMusic.class, "mediaPlayer", GRenderer.music);
    }

    /**
     * Goes into OPTIONS and TUTORIALS and back out of each, then PLAY to START, whose button at
     * -0.2 opens GAME1 on the level held in gamestate[0].
     */
    @Test
    public void mainMenuButtonsOpenTheirScreens() {
        Host host = toMainMenu();
        host.pressAt(0, OPTIONS);
        assertEquals(UIBox.GameScreen.OPTIONS, GRenderer.uibox.currentScreen);
        // -0.5 on OPTIONS returns to the main menu; the options test asserts MAINMENU after the
        // same tap.
        host.pressAt(0, -0.5f);
        host.pressAt(0, HOW_TO_PLAY);
        assertEquals(UIBox.GameScreen.TUTORIALS, GRenderer.uibox.currentScreen);
        host.pressAt(0, -0.8f);
        host.pressAt(0, PLAY);
        assertEquals(UIBox.GameScreen.START, GRenderer.uibox.currentScreen);
        // Set directly, so START continues at level 7 without any level having been won.
        GRenderer.gamestate[0] = 7;
        host.pressAt(0, -0.2f);
        assertEquals(UIBox.GameScreen.GAME1, GRenderer.uibox.currentScreen);
        assertEquals(7, GRenderer.level.N);
    }

    @Test
    public void levelSelectFollowsTheScoresAndThePage() {
        Host host = toMainMenu();
        // scores is indexed from zero, scores[0] being level 1 as in Host.describe. The total
        // asserted below is 1500 + 1000 + 70 = 2570.
        GRenderer.scores[0] = 1500;
        GRenderer.scores[4] = 1000;
        GRenderer.scores[76] = 70;
        toLevelSelect(host);
        assertEquals(UIBox.GameScreen.LEVELSELECTMENU, GRenderer.uibox.currentScreen);
        assertEquals(2570, Host.field(GRenderer.class, "totalscore", host.renderer));
        // Level 2 follows level 1's score, level 3 waits for level 2's, the trophy in slot 5
        // follows level 5's and the one in slot 17 waits for level 15's.
        assertTrue(levelButton(1).unlocked);
        assertFalse(levelButton(2).unlocked);
        assertTrue(levelButton(5).unlocked);
        assertFalse(levelButton(17).unlocked);
        // Pixel (444, 150) is (0.85, 0.625) in -1..1 units and turns to page 1. Pixel (372, 150),
        // which is (0.55, 0.625), turns back to page 0. The frames after each tap let the page
        // change take effect.
        host.tap(444, 150);
        host.frames(10);
        assertEquals(1, GRenderer.levelstate);
        // Slot indexes start again on each page, so the button with index 0 here is page 1's
        // first, and it is locked with these scores.
        assertFalse(levelButton(0).unlocked);
        host.tap(372, 150);
        host.frames(10);
        assertEquals(0, GRenderer.levelstate);
        // Slot 1 on page 0 is level 2, unlocked by level 1's score, so GAME1 opens with level.N 2.
        pressLevelButton(host, 1);
        assertEquals(UIBox.GameScreen.GAME1, GRenderer.uibox.currentScreen);
        assertEquals(2, GRenderer.level.N);
    }

    @Test
    public void trophyScreenShowsTheStatueWithSparklesOnItsShape() {
        Host host = toMainMenu();
        GRenderer.scores[4] = 1000;
        toLevelSelect(host);
        UIBox.Trophy trophy = null;
        boolean named = false;
        // tapAt is used instead of pressAt because press would run 60 more frames, past the
        // statue's 12-frame wait. The loop stops on the first frame that shows a live Trophy and
        // also records whether a live gadget carries its name.
        host.tapAt(0.8f, 0.384f);
        for (int i = 0; i < 60 && trophy == null; i++) {
            host.frames(1);
            for (UIBox.Gadget g : GRenderer.uibox.gadgets) {
                if (!g.dead && g instanceof UIBox.Trophy) trophy = (UIBox.Trophy) g;
                named |= !g.dead && "PEAPOD TROPHY".equals(g.Name);
            }
        }
        assertEquals(UIBox.GameScreen.TROPHY, GRenderer.uibox.currentScreen);
        assertEquals(0, GRenderer.troph);
        assertTrue(GRenderer.leng > 0);
        assertNotNull(trophy);
        assertTrue(named);
        // The statue waits 12 frames before it rises.
        float y = trophy.statue.y;
        host.frames(10);
        assertEquals(y, trophy.statue.y, 0f);
        host.frames(50);
        assertTrue(trophy.statue.y > y);
        assertFalse(trophy.sparkles.isEmpty());
        host.pressAt(0, -0.9f);
        assertEquals(UIBox.GameScreen.LEVELSELECTMENU, GRenderer.uibox.currentScreen);
    }

    @Test
    public void optionsAreSavedOnLeavingAndReadAtTheNextStart() {
        Host host = toMainMenu();
        host.pressAt(0, OPTIONS);
        host.frames(30);
        // The sliders open on the saved volumes.
        assertEquals(5, GRenderer.gamestate[3]);
        assertEquals(5, GRenderer.gamestate[4]);
        // The music slider to three tenths, then its switch off; the sound slider to full.
        host.pressAt(-0.63f + 0.3f * 1.26f, 0.2f);
        assertEquals(3, GRenderer.gamestate[4]);
        assertEquals(0.3f, Shadows.shadowOf(player()).getLeftVolume(), 0.02f);
        host.pressAt(-0.84f, 0.2f);
        assertEquals(0, GRenderer.gamestate[2]);
        assertEquals(0f, Shadows.shadowOf(player()).getLeftVolume(), 0f);
        // 0.62 lies near the right end of the sound slider at -0.2, so it gives the full 10.
        host.pressAt(0.62f, -0.2f);
        assertEquals(10, GRenderer.gamestate[3]);
        host.pressAt(0, -0.5f);
        assertEquals(UIBox.GameScreen.MAINMENU, GRenderer.uibox.currentScreen);

        // A second start builds a new activity, so the array reflects what was stored: switch 0,
        // sound 10, music 3.
        Host.start();
        assertArrayEquals(new int[]{1, 1, 0, 10, 3}, GRenderer.gamestate);
        assertFalse(GRenderer.getMUSICON());
    }

    @Test
    public void rateUsOpensTheStoreOrElseItsWebPage() {
        Host host = toMainMenu();
        host.pressAt(0, RATE_US);
        Intent store = Shadows.shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.norsario.isoiso"), store.getData());

        // No store app: only a browser answers.
        Shadows.shadowOf(host.activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.norsario.isoiso"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        Shadows.shadowOf(host.activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        host.frames(30);
        host.pressAt(0, RATE_US);
        assertEquals(web.getData(), Shadows.shadowOf(host.activity).getNextStartedActivity().getData());
    }

    @Test
    public void pauseStopsTheMusicAndTheSurfaceStartsItAgain() {
        Host host = Host.start();
        host.openLevel(UIBox.GameScreen.GAME1, 5);
        assertTrue(GRenderer.music.isPlaying());
        host.controller.pause();
        assertFalse(GRenderer.music.isPlaying());
        assertEquals(ShadowMediaPlayer.State.STOPPED, Shadows.shadowOf(player()).getState());
        host.controller.resume();
        // Robolectric runs no GL thread, so the callbacks a real surface would send after resume
        // are called here, as Host.start does.
        host.renderer.onSurfaceCreated(null, null);
        host.renderer.onSurfaceChanged(null, Host.WIDTH, Host.HEIGHT);
        assertTrue(GRenderer.music.isPlaying());
        // The level under way goes on, and a new size alone loads no texture again.
        assertEquals(UIBox.GameScreen.GAME1, GRenderer.uibox.currentScreen);
        assertEquals(5, GRenderer.level.N);
        Object font = Host.field(GRenderer.class, "font1", host.renderer);
        host.renderer.onSurfaceChanged(null, Host.WIDTH, Host.HEIGHT - 40);
        assertEquals(font, Host.field(GRenderer.class, "font1", host.renderer));
    }

    @Test
    public void savedStateComesBackAfterANewStart() {
        Host host = Host.start();
        assertArrayEquals(new int[]{1, 1, 1, 5, 5}, GRenderer.gamestate);
        GRenderer.scores[9] = 1234;
        Isoball3.saveArray(GRenderer.scores, "isoball3");
        // Levels above 200 are sandboxes and open on GAME2, as in LevelTest.
        host.openLevel(UIBox.GameScreen.GAME2, 203);
        // The array is x, y, z, a fourth value, and the piece kind. Kind 2 is the arrow, which is
        // asserted below as ARROW.
        host.renderer.arrayToBlocks(new int[]{2, 2, 0, 90, 2});
        host.renderer.saveBlocks("isoballsandbox203");

        host = Host.start();
        assertEquals(1234, GRenderer.scores[9]);
        host.openLevel(UIBox.GameScreen.GAME2, 203);
        host.renderer.loadBlocks("isoballsandbox203");
        assertEquals(1, GRenderer.blocks.size());
        assertEquals(Block.BlockType.ARROW, GRenderer.blocks.get(0).type);
        assertEquals(11, GRenderer.space[2][2][0]);
    }
}
