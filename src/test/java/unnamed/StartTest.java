/*
 * Checks that the splash ends with the scenario loaded and the sound question on Music on. Turning
 * left and pressing FIRE switches sound off and opens the main menu on Start. One turn right then
 * opens Options.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class StartTest {

    @Test
    public void splashSoundQuestionAndMainMenu() {
        Phone.start();
        assertEquals(0, GameCanvas.currentMode);

        Phone.go(Canvas.FIRE);
        assertNotNull("the scenario loads when the splash ends", ScenarioLoader.frames);
        assertEquals(3, GameCanvas.currentMode);
        assertEquals("the sound question preselects Music on", 1, Menu.selectedIndex);

        // turn waits for the carousel to settle, so the selection is final before FIRE is pressed.
        Phone.turn(Canvas.LEFT);
        Phone.go(Canvas.FIRE);
        assertFalse(MusicPlayer.soundOn);
        assertEquals("the main menu, on Start", 0, Menu.selectedIndex);

        Phone.turn(Canvas.RIGHT);
        assertEquals(1, Menu.selectedIndex);
        Phone.go(Canvas.FIRE);
        assertEquals("Options opens", 6, GameCanvas.currentMode);
    }
}
