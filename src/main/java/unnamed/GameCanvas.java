package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Main;

/*
 * The phone's screen: paints the current screen, hands it the keys and runs the commands
 */

public final class GameCanvas extends Canvas {

    public static GameCanvas canvas = null;

    public static int currentMode = 0;            // 0 splash, 3 menu, 5 help/about, 6 options, 10 game, 12 more games, 89 finish
    public static Stack history = new Stack();    // screens to go back to

    public static Image arrowImage = null;        // left, right, up and down arrows
    public static Image iconsImage = null;        // strip of square icons
    public static Image titleImage = null;        // picture inside the menus' band
    public static Image buffer = null;            // the game scene
    public static Image background = null;        // the scene's background
    public static Image[] partImages = null;      // /partN.png

    public static boolean splashFinished = false;
    public static boolean showPressText = false;  // "press a key" shown
    public static boolean transitioning = false;
    public static boolean arcadeMode = false;     // an arcade frame reached and not won
    public static boolean hintShown = false;      // a hint covers the ball and holds its timer
    public static boolean musicChanged = false;
    public static boolean skipPaint = false;
    public static boolean redrawNeeded = false;

    public static int selectKey;                  // opens the in-game menu
    public static int openUrlKey;                 // opens a more games link
    public static int lastKey;                    // key held
    public static boolean keyHeld = false;        // a key is held

    static int[][] error = null;                  // message shown over the screen

    public GameCanvas() {
        // Full screen, so getWidth and getHeight cover the whole display.
        setFullScreenMode(true);
    }

    public static void showError(String message) {
        System.out.println(message);
        // Wrapped to 120 so the lines fit the 130 by 130 box painted over the screen.
        error = Text.normalFont.wrap(Text.charset.encode(message), 120, Text.lineBreak, Text.space);
        if (canvas != null) {
            canvas.repaint();
        }
    }

    protected void paint(Graphics g) {
        // The whole screen is cleared first, so a screen's paint only draws what it shows.
        g.setColor(Palette.colorBlack);
        g.fillRect(0, 0, getWidth(), getHeight());

        switch (currentMode) {
        case 3:
            Menu.paint(g);
            break;
        case 5:
            FrameScroller.drawList(g);
            break;
        case 6:
            OptionsMenu.drawMenu(g);
            break;
        case 10:
            GameScreen.paint(g);
            break;
        case 12:
            MoreGamesMenu.drawMenu(g);
            break;
        case 89:
            Hint.paint(g);
            break;
        default:
            SplashScreen.drawSplash(g);
        }

        if (error != null) {
            // The message box is the top-left 130 by 130, its lines centred at 65, 65; the clip
            // stays set after paint.
            g.setClip(0, 0, 130, 130);
            g.setColor(Palette.colorBlack);
            g.fillRect(0, 0, 130, 130);
            g.setColor(Palette.colorWhite);
            Drawing.drawLines(g, error, 65, 65, Text.normalFont, true, 0);
        }
    }

    protected void keyPressed(int keyCode) {
        lastKey = keyCode;
        keyHeld = true;
        // Any key press stops the ball's speed and acceleration, even one that only closes an
        // error.
        Ball.speed = 0;
        Ball.accel = 0;

        // While an error shows, a key only takes it away and reaches no screen.
        if (error != null) {
            error = null;
            repaint();
            return;
        }

        try {
            switch (currentMode) {
            case 3:
                Menu.onKey(keyCode);
                break;
            case 5:
                FrameScroller.handleKey(keyCode);
                break;
            case 6:
                OptionsMenu.handleKey(keyCode);
                break;
            case 10:
                GameScreen.handleKey(keyCode);
                break;
            case 12:
                MoreGamesMenu.handleKey(keyCode);
                break;
            case 89:
                Hint.onKey(keyCode);
                break;
            default:
                if (!splashFinished) {
                    SplashScreen.finishSplash();
                }
            }
        } catch (InterruptedException e) {
        }
        repaint();
    }

    protected void keyReleased(int keyCode) {
        keyHeld = false;
    }

    public void sendCommand(int command) {
        sendCommand(command, 0);
    }

    /**
     * Runs a command on a thread of its own.
     * @param command 4 go to screen, 5 show loading, 6 game loop, 9 menu animation, 10 music on, 11 music off, 50 ball, 51 ball result, 99 exit
     * @param argument The screen, for command 4.
     */
    public void sendCommand(final int command, final int argument) {
        // Each command gets a new thread, so commands can overlap; only changeScreen is
        // synchronized. A Throwable is printed and ends that thread only.
        new Thread() {
            public final void run() {
                try {
                    runCommand(command, argument);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void runCommand(int command, int argument) throws InterruptedException {
        switch (command) {
        case 4:
            changeScreen(argument);
            break;
        case 5:
            repaint();
            break;
        case 6:
            GameScreen.runLoop();
            break;
        case 9:
            Menu.animate();
            break;
        case 10:
            // The player is made when it is null, the first time or after it was cleared.
            if (MusicPlayer.player == null) {
                MusicPlayer.startMusic();
            }
            MusicPlayer.playMusic();
            break;
        case 11:
            MusicPlayer.stopMusic();
            break;
        case 50:
            // One Ball.update every Menu.animBaseInterval ms until timedScene is cleared
            // elsewhere.
            while (GameScreen.timedScene) {
                Ball.update();
                Thread.sleep(Menu.animBaseInterval);
            }
            break;
        case 51:
            Ball.showResult();
            break;
        case 99:
            // Settings are saved before the music stops and the MIDlet ends.
            MusicPlayer.saveSettings();
            MusicPlayer.stopMusic();
            Main.currentMidlet.notifyDestroyed();
            break;
        }
    }

    /** Closes the band, changes the screen and opens the band to the new screen's half height. */
    private static synchronized void changeScreen(int mode) throws InterruptedException {
        // active stays true through the whole change; the tests wait for it to turn true and then
        // false.
        FadeEffect.active = true;
        FadeEffect.contract();
        // The more games images are freed only when leaving mode 12 for another mode.
        if (currentMode == 12 && mode != 12) {
            MoreGamesMenu.releaseImages();
        }
        currentMode = mode;
        if (mode == 3) {
            // The menu is laid out before the band opens onto it.
            Menu.layout();
        }
        // Half height to open to: each screen's own value, 65 for more games, 0 for the rest.
        FadeEffect.targetRadius = mode == 3 ? Menu.fieldHeight : mode == 5 ? FrameScroller.fieldHeight : mode == 6 ? OptionsMenu.verticalOffset : mode == 89 ? Hint.fieldHeight : mode == 12 ? 65 : 0;
        FadeEffect.expand();
        // Settings are saved at most once per screen change, and only after the music changed.
        if (musicChanged) {
            musicChanged = false;
            MusicPlayer.saveSettings();
        }
        FadeEffect.active = false;
        canvas.repaint();
    }
}
