/*
 * Starts the phone once for all tests, so the tests share one running game. Each game test returns
 * to the main menu through backToMainMenu so the next test begins at Start. The tests cover a full
 * story through the arcade frame to the finish screen and a replay that wins it, the in-game
 * menu's Continue, and the error texts produced by broken scenario files.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StoryTest {

    @BeforeClass
    public static void start() {
        Phone.start();
        Phone.toMainMenu();
    }

    @Test
    public void playsFromStartToTheFinishScreenAndOffersArcade() {
        Phone.playToArcade();
        assertEquals("the answer of the decision is stored", 2, ScenarioLoader.frameValues[1]);
        // 200 moves leads to the bad end at frame 10, while 100 leads back to frame 5 in
        // ArcadeTest, and 150 wins below at frame 11.
        Phone.finishArcade(200);  // too many moves: the bad end
        assertEquals(10, GameScreen.currentStep.frameIndex);
        assertEquals('E', GameScreen.currentStep.type);

        Phone.go(Canvas.FIRE);
        assertEquals("the finish screen", 89, GameCanvas.currentMode);
        Phone.go(Canvas.FIRE);
        assertEquals(3, GameCanvas.currentMode);
        // Arcade mode is still set because the timed frame was reached but not won, so the main
        // menu can offer Arcade.
        assertTrue("an arcade frame not won", GameCanvas.arcadeMode);

        Phone.go(Canvas.FIRE);    // Arcade: the frame before the owl's game
        assertEquals(10, GameCanvas.currentMode);
        assertEquals(8, GameScreen.currentStep.frameIndex);
        Phone.fire(8);
        assertTrue(GameScreen.timedScene);
        Phone.finishArcade(150);
        assertEquals(11, GameScreen.currentStep.frameIndex);
        assertFalse("won", GameCanvas.arcadeMode);
        backToMainMenu();
    }

    @Test
    public void inGameMenuContinues() {
        Phone.go(Canvas.FIRE);
        Phone.fire(0);
        // SOFT_LEFT is sent as a raw key code, since it has no game action, and the wait is then
        // on the mode and the band directly.
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor("the in-game menu", () -> GameCanvas.currentMode == 3 && !FadeEffect.active);
        Phone.go(Canvas.FIRE);    // Continue
        assertEquals(10, GameCanvas.currentMode);
        Phone.fire(1);
        Phone.fire(1);
        assertEquals("the game goes on", 2, GameScreen.currentStep.frameIndex);
        backToMainMenu();
    }

    @Test
    public void scenarioErrorsReachThePlayer() {
        String[][] cases = {
            {"/missing.txt", "Scenario file missing!"},
            {"/twice.txt", "Frame 0 already exists!"},
            {"/header.txt", "Can't parse header at"},
            {"/number.txt", "Can't parse some numbers at #000 AI 1 @@ 0x1"},
        };
        for (int i = 0; i < cases.length; i++) {
            GameCanvas.error = null;
            // The error is read from GameCanvas.error, which is cleared before each case so that
            // the checked message belongs to that case.
            ScenarioLoader.load(cases[i][0]);
            assertTrue(Phone.error(), Phone.error().startsWith(cases[i][1]));
        }
        GameCanvas.error = null;
        // The real scenario is reloaded so later tests play the normal story.
        ScenarioLoader.load("/scenario.txt");
    }

    /** The in-game menu's Go to main menu. */
    private static void backToMainMenu() {
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor("the in-game menu", () -> GameCanvas.currentMode == 3 && !FadeEffect.active);
        // One LEFT from Continue lands on Go to main menu, and choosing it should leave the menu
        // on Start.
        Phone.turn(Canvas.LEFT);
        Phone.go(Canvas.FIRE);
        assertEquals(3, GameCanvas.currentMode);
        assertEquals(0, Menu.selectedIndex);
    }
}
