/*
 * Changes the volume and the sound setting in Options, leaves through OK, and exits the MIDlet. A
 * fresh start then has to read back volume 2 with sound off. It also checks that playMusic builds
 * a player again after one has been cleared.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import main.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class OptionsTest {

    @Test
    public void optionsChangeVolumeAndSoundAndExitKeepsThem() {
        // File-backed record stores keep the saved settings across the restart further down.
        Phone.start("--rms", "file");
        Phone.toMainMenu();
        Phone.turn(Canvas.RIGHT);
        Phone.go(Canvas.FIRE);
        assertEquals(6, GameCanvas.currentMode);

        Phone.press(Canvas.UP);
        Phone.press(Canvas.UP);   // Volume
        for (int i = 0; i < 5; i++) {
            Phone.press(Canvas.RIGHT);
        }
        assertEquals(MusicPlayer.maxVolume, MusicPlayer.volume);
        for (int i = 0; i < 5; i++) {
            Phone.press(Canvas.LEFT);
        }
        // Volume stops at 1 going down and at maxVolume going up.
        assertEquals(1, MusicPlayer.volume);
        // This single RIGHT leaves the volume at 2, the value the restart is expected to read
        // back.
        Phone.press(Canvas.RIGHT);

        Phone.press(Canvas.DOWN); // Enable sound
        Phone.press(Canvas.RIGHT);
        assertTrue(MusicPlayer.soundOn);
        // The player is created off the key thread, so the test polls for it.
        Phone.waitFor("the music", () -> MusicPlayer.player != null);
        Phone.press(Canvas.LEFT);
        assertFalse(MusicPlayer.soundOn);

        Phone.press(Canvas.DOWN); // OK
        Phone.go(Canvas.FIRE);
        assertEquals("back to the main menu", 3, GameCanvas.currentMode);

        Phone.turn(Canvas.LEFT);
        Phone.turn(Canvas.LEFT);  // Exit
        // The old instance is kept so the wait can see the emulator move on to a different MIDlet.
        final Main game = Main.currentMidlet;
        Phone.press(Canvas.FIRE);
        Phone.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != game);

        // These statics are overwritten so that the asserts below can only pass through values
        // loaded from storage.
        MusicPlayer.volume = -1;
        MusicPlayer.soundOn = true;
        Phone.start("--rms", "file");
        assertNotSame(game, Main.currentMidlet);
        assertEquals(2, MusicPlayer.volume);
        assertFalse(MusicPlayer.soundOn);

        // With the player cleared, playMusic has to create it again before playing.
        MusicPlayer.player = null; // the music failed to load before: playing it loads it again
        MusicPlayer.playMusic();
        assertNotNull(MusicPlayer.player);
        MusicPlayer.stopMusic();
    }
}
