/*
 * When the JAD asks for the gallery at start-up, it follows the splash. Leaving the gallery
 * reaches the sound question with the scenario already loaded, and the game then starts at frame
 * 0.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class MoreGamesStartupTest {

    @Test
    public void galleryAfterTheSplashThenAPlayableStart() {
        Phone.start("--propertiesjad", Phone.jad("startup", "GMG-Show-At-Startup: true\nGMG-Item-1-Desc: One\n"));
        Phone.go(Canvas.FIRE);
        assertEquals(12, GameCanvas.currentMode);

        Phone.go(Canvas.FIRE);
        assertEquals("the sound question", 3, GameCanvas.currentMode);
        assertNotNull(ScenarioLoader.frames);
        // The first FIRE answers the sound question, and the second chooses Start in the main
        // menu.
        Phone.go(Canvas.FIRE);
        Phone.go(Canvas.FIRE);    // Start
        assertEquals(10, GameCanvas.currentMode);
        assertEquals(0, GameScreen.currentStep.frameIndex);
    }
}
