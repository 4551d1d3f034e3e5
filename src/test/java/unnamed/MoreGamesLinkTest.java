/*
 * With the JAD in Link mode, choosing the more-games item makes a platform request for the URL and
 * leaves the main menu showing. A URL without a scheme, and an unknown menu mode, each put an
 * error message on the screen at start-up.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MoreGamesLinkTest {

    @Test
    public void linkModeAndItsErrors() {
        Phone.start("--propertiesjad", Phone.jad("link", "GMG-Show-At-Menu: true\nGMG-Menu-Mode: Link\nGMG-Link-URL: http://localhost/link\n"));
        Phone.toMainMenu();
        Phone.turn(Canvas.LEFT);
        Phone.turn(Canvas.LEFT);
        Phone.press(Canvas.FIRE);
        // The request is detected through the emulator messages collected by Phone.
        Phone.waitForRequest("http://localhost/link");
        assertEquals(3, GameCanvas.currentMode);

        // Each start runs a new MIDlet, and the error is read as soon as the splash is ready.
        Phone.start("--propertiesjad", Phone.jad("url", "GMG-Show-At-Menu: true\nGMG-Menu-Mode: Link\nGMG-Link-URL: localhost/link\n"));
        assertTrue(Phone.error(), Phone.error().startsWith("GMG-Link-URL error."));
        Phone.start("--propertiesjad", Phone.jad("mode", "GMG-Show-At-Menu: true\nGMG-Menu-Mode: Slides\n"));
        assertTrue(Phone.error(), Phone.error().startsWith("GMG-Menu-Mode error. Unknown mode: Slides"));
    }
}
