/*
 * From the main menu, two LEFT turns reach the more-games item. It checks that the gallery's two
 * entries wrap in both directions, that openUrlKey requests the link of the second game, and that
 * FIRE returns to the menu with item 4 still selected.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MoreGamesTest {

    @Test
    public void galleryFromTheMainMenu() {
        Phone.start("--propertiesjad", "program.jad");
        Phone.toMainMenu();
        Phone.turn(Canvas.LEFT);
        Phone.turn(Canvas.LEFT);  // Get more games, before Exit
        Phone.go(Canvas.FIRE);
        assertEquals(12, GameCanvas.currentMode);

        // Two entries are enough to show the wrap both ways: 1 goes round to 0, and 0 goes back to
        // 1.
        Phone.press(Canvas.RIGHT);
        assertEquals(1, MoreGamesMenu.getCurrentIndex());
        Phone.press(Canvas.RIGHT);
        assertEquals("round to the first", 0, MoreGamesMenu.getCurrentIndex());
        Phone.press(Canvas.LEFT);
        assertEquals("round to the last", 1, MoreGamesMenu.getCurrentIndex());
        Phone.key(GameCanvas.openUrlKey);
        Phone.waitForRequest("http://localhost/games/2");

        Phone.go(Canvas.FIRE);
        assertEquals(3, GameCanvas.currentMode);
        assertEquals(4, Menu.selectedIndex);
    }
}
