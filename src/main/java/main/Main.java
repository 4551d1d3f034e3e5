/*
 * Starts the game the first time the platform starts the MIDlet: it makes the shared GameCanvas,
 * shows it, and loads resources on a thread of its own so the canvas can paint while the loading
 * goes on. The loader reads the flags and the logo and holds the logo up for the splash delay. It
 * then loads the texts, the images and the settings, and reports progress at 30, 60 and 100. Last,
 * it sets the "press a key" flag and sends command 9, which starts the menu animation.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Ball;
import unnamed.Drawing;
import unnamed.GameCanvas;
import unnamed.MoreGamesMenu;
import unnamed.MusicPlayer;
import unnamed.SplashScreen;
import unnamed.Texts;

/*
 * The MIDlet: shows the game's screen and loads what the game reads
 */

public class Main extends MIDlet implements Runnable {

    public static Main currentMidlet = null;

    protected void startApp() {
        // The platform calls startApp again after a pause, so this guard stops a second canvas and
        // a second loader thread from being made.
        if (currentMidlet == this) {
            return;
        }
        currentMidlet = this;
        GameCanvas.canvas = new GameCanvas();
        Display.getDisplay(this).setCurrent(GameCanvas.canvas);
        new Thread(this).start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    /** Loading, in the order the reads need: the logo, then the splash and its progress bar. */
    public void run() {
        MoreGamesMenu.readFlags();
        SplashScreen.logoImage = Drawing.loadImage("/logo.png");
        // The logo has to be painted before the sleep, or the splash delay would pass on a blank
        // screen.
        GameCanvas.canvas.repaint();
        try {
            Thread.sleep(SplashScreen.splashDelay);
        } catch (InterruptedException e) {
        }

        Texts.loadDefaults();
        GameCanvas.arrowImage = Drawing.loadImage("/arrows.png");
        Texts.applyLayout();
        SplashScreen.splashImage = Drawing.loadImage("/splash.png");
        SplashScreen.loaded = true;
        loaded(30);
        GameCanvas.iconsImage = Drawing.loadImage("/icons.png");
        Ball.image = Drawing.loadImage("/ball.png");
        loaded(60);
        MusicPlayer.loadSettings();
        MoreGamesMenu.readMenuMode();
        Texts.release();
        loaded(100);
        GameCanvas.showPressText = true;
        GameCanvas.canvas.sendCommand(9);
    }

    private static void loaded(int progress) {
        SplashScreen.progress = progress;
        GameCanvas.canvas.repaint();
        // serviceRepaints waits until the paint has finished, so each progress step is drawn on
        // screen instead of being merged into the next one.
        GameCanvas.canvas.serviceRepaints();
    }
}
