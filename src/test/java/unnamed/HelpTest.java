/*
 * Turns the main menu to Instructions and opens the help list. It checks that scrolling stops at
 * row 0 and at lines.length - visibleRows, then checks that FIRE returns to the menu with
 * Instructions still selected.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class HelpTest {

    @Test
    public void instructionsScrollAndReturn() {
        Phone.start();
        Phone.toMainMenu();
        Phone.turn(Canvas.RIGHT);
        Phone.turn(Canvas.RIGHT);
        Phone.go(Canvas.FIRE);
        assertEquals(5, GameCanvas.currentMode);
        assertSame(FrameScroller.helpLines, FrameScroller.lines);

        Phone.press(Canvas.UP);
        assertEquals("nothing above the first row", 0, FrameScroller.firstVisible);
        // Pressing DOWN once per row is at least enough to reach the lowest scroll position, which
        // the next assert checks.
        for (int i = 0; i < FrameScroller.lines.length; i++) {
            Phone.press(Canvas.DOWN);
        }
        assertEquals("the last rows", FrameScroller.lines.length - FrameScroller.visibleRows, FrameScroller.firstVisible);
        Phone.press(Canvas.UP);
        assertEquals(FrameScroller.lines.length - FrameScroller.visibleRows - 1, FrameScroller.firstVisible);

        Phone.go(Canvas.FIRE);
        assertEquals(3, GameCanvas.currentMode);
        assertEquals("on Instructions", 2, Menu.selectedIndex);
    }
}
