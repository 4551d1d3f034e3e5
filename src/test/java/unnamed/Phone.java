package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The real MIDlet in MicroEmulator's headless mode, in this JVM, and a player's keys. */
final class Phone {

    /**
     * Code sent as the left soft key; it opens the in-game menu.
     */
    static final int SOFT_LEFT = -6;

    /** What the emulator was asked to show, platformRequest's URLs among them. */
    private static final Vector messages = new Vector();

    static {
        // Every message text is kept and never cleared, so a URL requested earlier in this JVM
        // also matches.
        Message.addListener((level, title, text, throwable) -> messages.addElement(text));
    }

    /** Starts main.Main (after the given emulator arguments) and waits for "press a key". */
    static void start(String... arguments) {
        String[] args = new String[arguments.length + 2];
        // The tests read the MIDlet's static fields, which needs its classes on the same class
        // loader as theirs.
        args[0] = "--usesystemclassloader";
        System.arraycopy(arguments, 0, args, 1, arguments.length);
        args[args.length - 1] = "main.Main";
        // Cleared first, so the wait below is not met by the previous run's value.
        GameCanvas.showPressText = false;
        Headless.main(args);
        waitFor("the splash", () -> GameCanvas.showPressText);
    }

    /** From the splash through the sound question (answered Music off) to the main menu. */
    static void toMainMenu() {
        go(Canvas.FIRE);
        // The sound question's selection follows soundOn; LEFT moves it to Music off.
        if (MusicPlayer.soundOn) {
            turn(Canvas.LEFT);
        }
        go(Canvas.FIRE);
    }

    /** LEFT or RIGHT in a menu, and waits for the carousel to stop. */
    static void turn(int gameAction) {
        press(gameAction);
        // The carousel has stopped when selectedIndex has caught up with cursorIndex.
        waitFor("the carousel", () -> Menu.selectedIndex == Menu.cursorIndex);
    }

    /** From the main menu's Start, the forest path's first choice taken on the river side, to the owl's game. */
    static void playToArcade() {
        go(Canvas.FIRE);
        assertEquals(10, GameCanvas.currentMode);
        fire(0);
        press(Canvas.RIGHT);      // the decision: the river
        fire(1);                  // its answer
        fire(1);
        fire(3);
        fire(4);                  // the choice of parts
        fire(4);
        fire(5);                  // the owl
        fire(5);
        fire(6);                  // jumps on the river answer
        fire(6);
        fire(8);
        assertEquals("the owl's game", 9, GameScreen.currentStep.frameIndex);
        assertTrue(GameScreen.timedScene);
    }

    /** FIRE in the game, from the frame given. */
    static void fire(int frame) {
        assertEquals(frame, GameScreen.currentStep.frameIndex);
        press(Canvas.FIRE);
    }

    /** Ends the owl's game at once with the given number of moves, and takes its result to the next frame. */
    static void finishArcade(int moves) {
        key(Canvas.KEY_NUM5);     // the hint goes, the clock runs
        Ball.moves = moves;
        Ball.timer = 1;
        // A timer of 1 runs out on the next tick; the result shows as action mode 9 with the timed
        // scene over.
        waitFor("the result", () -> GameScreen.actionMode == 9 && !GameScreen.timedScene);
        press(Canvas.FIRE);       // the result's answer
        press(Canvas.FIRE);
    }

    static String error() {
        StringBuffer text = new StringBuffer();
        // No error gives an empty string.
        for (int i = 0; GameCanvas.error != null && i < GameCanvas.error.length; i++) {
            for (int j = 0; j < GameCanvas.error[i].length; j++) {
                text.append((char) GameCanvas.error[i][j]);
            }
            // Lines are joined with a space, putting back the space the wrap dropped, so
            // startsWith works across lines.
            text.append(' ');
        }
        return text.toString();
    }

    /** A JAD of the given GMG-* lines, for --propertiesjad. */
    static String jad(String name, String gmg) {
        // Written under target, which must already exist.
        File file = new File("target", name + ".jad");
        try {
            Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            out.write("MIDlet-1: Program, , main.Main\nMIDlet-Name: Program\nMIDlet-Vendor: Unnamed\nMIDlet-Version: 1.0\n" + gmg);
            out.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return file.getPath();
    }

    static void waitForRequest(String url) {
        waitFor(url, () -> messages.toString().indexOf("URL: " + url) >= 0);
    }

    static void key(int keyCode) {
        // Pressed and released at once, so keyHeld is false afterwards.
        GameCanvas.canvas.keyPressed(keyCode);
        GameCanvas.canvas.keyReleased(keyCode);
    }

    static void press(int gameAction) {
        // getKeyCode turns the game action into this device's key code.
        key(GameCanvas.canvas.getKeyCode(gameAction));
    }

    /** Presses a key that changes the screen, and waits for the band to open again. */
    static void go(int gameAction) {
        press(gameAction);
        // Waits for the band to close and then open; a FIRE that changes no screen runs into the
        // time limit.
        waitFor("the band to close", () -> FadeEffect.active);
        waitFor("the band to open", () -> !FadeEffect.active);
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Gives up after 15 s, checking every 5 ms; the failed assertion names what was awaited.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("waited for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
