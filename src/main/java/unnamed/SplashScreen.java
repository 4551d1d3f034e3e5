/*
 * Draws the start-up screen and hands over to the game once loading is done. Until loaded is set
 * and a splash image exists, it shows the logo on white. After that it shows the splash image with
 * the loading text and a progress bar, and once progress reaches 100 the press-a-key text instead.
 * finishSplash acts only at progress 100 with loaded set: it frees the logo, makes the splash the
 * title image and opens either the more-games menu or the scenario.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Main;

public final class SplashScreen {
    /** @description Text drawn above the progress bar. */
    public static int[] loadingText;

    /** @description First line of the press-a-key text. */
    public static int[] pressLine = null;

    /** @description Second line of the press-a-key text. */
    public static int[] pressSecondLine = null;

    /** @description Progress bar half width. */
    public static int progressHalfWidth;

    /** @description Progress bar height. */
    public static int progressHeight;

    /** @description Splash delay. */
    public static int splashDelay = 1500;

    /** @description Load flag. */
    public static boolean loaded = false;

    /** @description Loading progress (0-100). */
    public static int progress = 0;

    /** @description Full-screen splash image. */
    public static Image splashImage = null;

    /** @description Centered logo image. */
    public static Image logoImage = null;

    /**
     * Draws the splash screen on the given graphics context.
     * @param g Graphics context.
     */
    public static void drawSplash(Graphics g) {
        System.gc();

        if (loaded && splashImage != null) {
            g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);

            if (progress >= 100) {
                if (GameCanvas.showPressText) {
                    g.setColor(Palette.colorWhite);

                    // A single line is centred vertically on 65. With two lines, the first ends
                    // just above 65 and the second starts at 66.
                    if (pressSecondLine == null || pressSecondLine.length == 0) {
                        Drawing.drawOutlined(g, pressLine, 65, 65 - Text.measurer.height / 2 + 1, Graphics.TOP | Graphics.HCENTER, Palette.colorBlack, Text.normalFont);
                    } else {
                        Drawing.drawOutlined(g, pressLine, 65, 65 - Text.measurer.height + 1, Graphics.TOP | Graphics.HCENTER, Palette.colorBlack, Text.normalFont);
                        Drawing.drawOutlined(g, pressSecondLine, 65, 66, Graphics.TOP | Graphics.HCENTER, Palette.colorBlack, Text.normalFont);
                    }
                }
            } else {
                g.setColor(Palette.colorWhite);
                Drawing.drawOutlined(g, loadingText, 65, 65, Graphics.BOTTOM | Graphics.HCENTER, Palette.colorBlack, Text.normalFont);
                g.setColor(Palette.colorBlack);

                // A black frame sits inside a white one. The fill width is progress * 2 *
                // progressHalfWidth / 100, so 50 percent with a half width of 40 fills 40 pixels.
                g.drawRect(65 - progressHalfWidth - 1, 65 + progressHeight + 1, 2 * (progressHalfWidth + 2) - 3, progressHeight + 1);

                g.setColor(Palette.colorWhite);
                g.drawRect(65 - progressHalfWidth - 2, 65 + progressHeight - 1 + 1, 2 * (progressHalfWidth + 2) - 1, progressHeight + 3);

                g.fillRect(65 - progressHalfWidth, 65 + progressHeight - 1 + 2 + 1, progress * 2 * progressHalfWidth / 100, progressHeight);
            }
        } else {
            // When the more-games menu opens at startup with the logo disabled, nothing is drawn
            // here.
            if (MoreGamesMenu.showAtStartup && MoreGamesMenu.disableLogo) {
                return;
            }

            if (logoImage != null) {
                g.setColor(Palette.colorWhite);
                g.fillRect(0, 0, 130, 130);
                g.drawImage(logoImage, 65, 65, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
    }

    /**
     * Leaves the splash screen once loading has finished.
     */
    public static void finishSplash() {
        // Returns until both conditions hold, so it can be called repeatedly while loading.
        if (progress != 100 || !loaded) {
            return;
        }

        GameCanvas.splashFinished = true;

        logoImage = null;

        GameCanvas.titleImage = splashImage;

        String showAtStartup;

        // The property is read again here rather than taken from MoreGamesMenu.showAtStartup, so
        // the choice does not depend on readFlags having run.
        if ((showAtStartup = Main.currentMidlet.getAppProperty("GMG-Show-At-Startup")) != null && showAtStartup.equals("true")) {
            MoreGamesMenu.loadMenu();
        } else {
            Menu.openScenario();
        }
    }
}
