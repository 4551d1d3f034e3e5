/*
 * Plays to the owl's timed frame and checks that the hint holds the clock at 20 until key 5
 * removes it. It checks that holding RIGHT rolls the ball and counts moves, and that finishing
 * with 100 moves leads back to frame 5 with arcade mode still on.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ArcadeTest {

    @Test
    public void ballMovesWhileAKeyIsHeldAndTheResultLeadsOn() throws InterruptedException {
        Phone.start();
        Phone.toMainMenu();
        Phone.playToArcade();
        assertTrue(GameCanvas.arcadeMode);

        Thread.sleep(1200);
        assertEquals("hint 3 holds the clock", 20, Ball.timer);
        Phone.key(Canvas.KEY_NUM5);
        assertFalse(GameCanvas.hintShown);

        final int x = Ball.posX;
        int right = GameCanvas.canvas.getKeyCode(Canvas.RIGHT);
        // Only keyPressed is sent here, so keyHeld stays true and the ball keeps rolling until the
        // release below.
        GameCanvas.canvas.keyPressed(right);
        Phone.waitFor("the ball to roll right", () -> Ball.posX > x + 5);
        GameCanvas.canvas.keyReleased(right);
        assertTrue(Ball.moves > 0);
        Phone.waitFor("the clock to run", () -> Ball.timer < 20);

        Phone.finishArcade(100);  // too few moves: back to the owl
        assertEquals(5, GameScreen.currentStep.frameIndex);
        assertTrue("not won", GameCanvas.arcadeMode);
    }
}
