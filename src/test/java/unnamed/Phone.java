package unnamed;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/** The real MIDlet in MicroEmulator's headless mode, in this JVM, and a player's keys. */
final class Phone {

    static final int SOFT_LEFT = -6;

    /** Starts main.Main (after the given emulator arguments) and waits for "press a key". */
    static void start(String... arguments) {
        String[] args = new String[arguments.length + 2];
        args[0] = "--usesystemclassloader";
        System.arraycopy(arguments, 0, args, 1, arguments.length);
        args[args.length - 1] = "main.Main";
        Headless.main(args);
        waitFor("the splash", () -> GameCanvas.showTitle);
    }

    /** From the splash through the sound question (answered Music off) to the main menu. */
    static void toMainMenu() {
        go(Canvas.FIRE);
        if (MusicPlayer.soundOn) {
            press(Canvas.LEFT);
            waitFor("Music off", () -> Menu.selectedIndex == 0);
        }
        go(Canvas.FIRE);
    }

    static void key(int keyCode) {
        GameCanvas.canvas.keyPressed(keyCode);
        GameCanvas.canvas.keyReleased(keyCode);
    }

    static void press(int gameAction) {
        key(GameCanvas.canvas.getKeyCode(gameAction));
    }

    /** Presses a key that changes the screen, and waits for the band to open again. */
    static void go(int gameAction) {
        press(gameAction);
        waitFor("the band to close", () -> FadeEffect.active);
        waitFor("the band to open", () -> !FadeEffect.active);
    }

    static void waitFor(String what, BooleanSupplier condition) {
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
