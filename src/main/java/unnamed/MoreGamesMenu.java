/*
 * Builds and runs a browsable list of promoted games configured through GMG-* application
 * properties. readFlags sets the switches, and readMenuMode then uses showAtMenu to add a
 * more-games entry to the main and arcade menus and to pick a mode. loadMenu probes for the
 * gmg_N.png images, reads each item's description and URL, and switches into the menu. drawMenu
 * and handleKey then share currentIndex, scrollRange and scrollOffset: LEFT and RIGHT change the
 * item and recompute the scroll, FIRE returns to the mode on GameCanvas.history or opens the
 * scenario, and the URL key opens the item's link on a new thread.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Main;

public final class MoreGamesMenu {
    /**
     * Set only by readFlags, and readMenuMode does nothing while it is false, so readFlags must
     * run first.
     */
    private static boolean showAtMenu = false;

    public static boolean showAtStartup = false;

    public static boolean disableLogo = false;

    private static boolean disableButtons = false;

    /**
     * 1 for Link, 2 for Image, 3 for Full, and 0 when GMG-Menu-Mode is missing or unrecognised.
     */
    public static int menuMode = 0;

    private static String linkUrl = null;

    private static int currentIndex = 0;

    private static Image[] gameImages = null;

    private static Image buttonImage = null;

    private static String[] descriptions = null;

    private static int[][][] wrappedDescriptions = null;

    private static String[] urls = null;

    private static int maxScrollLines = 0;

    public static int scrollRange = 0;

    /**
     * drawMenu moves the text by scrollOffset + scrollRange / 2, held between 0 and scrollRange.
     */
    public static int scrollOffset = 0;

    public static int unitStep = 1;

    public static int lineSpacing = 4;

    public static void readMenuMode() {
        if (!showAtMenu) {
            return;
        }

        // Insert the extra menu entry just before the last one
        int[][] newItems = new int[Menu.mainMenu.length + 1][];
        int[] newIcons = new int[Menu.mainMenu.length + 1];

        int i;

        // Copies every entry but the last, which moves one slot down so it stays at the end: [a,
        // b, c, d] becomes [a, b, c, more, d], with icon 9 for the new entry. Each menu needs at
        // least one entry.
        for (i = 0; i < Menu.mainMenu.length - 1; i++) {
            newItems[i] = Menu.mainMenu[i];
            newIcons[i] = Menu.mainIcons[i];
        }

        newItems[newItems.length - 2] = Menu.moreGamesItem;
        newIcons[newIcons.length - 2] = 9;
        newItems[newItems.length - 1] = Menu.mainMenu[Menu.mainMenu.length - 1];
        newIcons[newIcons.length - 1] = Menu.mainIcons[Menu.mainIcons.length - 1];

        Menu.mainMenu = newItems;
        Menu.mainIcons = newIcons;

        newItems = new int[Menu.arcadeMenu.length + 1][];
        newIcons = new int[Menu.arcadeMenu.length + 1];

        for (i = 0; i < Menu.arcadeMenu.length - 1; i++) {
            newItems[i] = Menu.arcadeMenu[i];
            newIcons[i] = Menu.arcadeIcons[i];
        }

        newItems[newItems.length - 2] = Menu.moreGamesItem;
        newIcons[newIcons.length - 2] = 9;
        newItems[newItems.length - 1] = Menu.arcadeMenu[Menu.arcadeMenu.length - 1];
        newIcons[newIcons.length - 1] = Menu.arcadeIcons[Menu.arcadeIcons.length - 1];

        Menu.arcadeMenu = newItems;
        Menu.arcadeIcons = newIcons;

        String property;

        if ((property = Main.currentMidlet.getAppProperty("GMG-Menu-Mode")) != null) {
            if (property.equals("Link")) {
                menuMode = 1;
            } else if (property.equals("Image")) {
                menuMode = 2;
            } else if (property.equals("Full")) {
                menuMode = 3;
            } else {
                menuMode = 0;
            }
        } else {
            menuMode = 0;
        }

        if (menuMode == 0) {
            GameCanvas.showError("GMG-Menu-Mode error.\\Unknown mode: " + property);

            return;
        }

        if (menuMode != 1) {
            return;
        }

        if ((property = Main.currentMidlet.getAppProperty("GMG-Link-URL")) == null || !property.startsWith("http://")) {
            GameCanvas.showError("GMG-Link-URL error.\\Empty or incorect URL.\\" + property);

            return;
        }

        linkUrl = property;
    }

    public static void readFlags() {
        String value;

        // Each flag is set only for the exact value true and is never set back to false here.
        if ((value = Main.currentMidlet.getAppProperty("GMG-Show-At-Menu")) != null && value.equals("true")) {
            showAtMenu = true;
        }

        if ((value = Main.currentMidlet.getAppProperty("GMG-Show-At-Startup")) != null && value.equals("true")) {
            showAtStartup = true;
        }

        if ((value = Main.currentMidlet.getAppProperty("GMG-Disable-Logo")) != null && value.equals("true")) {
            disableLogo = true;
        }

        if ((value = Main.currentMidlet.getAppProperty("GMG-Disable-Buttons")) != null && value.equals("true")) {
            disableButtons = true;
        }
    }

    /**
     * gameImages becomes null, so drawMenu needs loadMenu to run again before it can draw.
     */
    public static void releaseImages() {
        buttonImage = null;

        if (gameImages != null) {
            for (int i = 0; i < gameImages.length; i++) {
                gameImages[i] = null;
            }

            gameImages = null;
        }

        System.gc();
    }

    public static void loadMenu() {
        // currentIndex first counts the images found at /gmg_1.png, /gmg_2.png and so on, stopping
        // at the first that is not found.
        SplashScreen.progress = 0;
        currentIndex = 0;
        gameImages = new Image[5];
        boolean done = false;

        // The array holds five images, so storing a sixth throws and the catch ends the probe, as
        // does any other failure while loading.
        while (!done) {
            try {
                if (Drawing.findImage("/gmg_" + (currentIndex + 1) + ".png") != null) {
                    gameImages[currentIndex] = Drawing.findImage("/gmg_" + (currentIndex + 1) + ".png");
                    currentIndex++;
                } else {
                    done = true;
                }
            } catch (Throwable err) {
                System.out.println("catched: " + currentIndex);
                done = true;
            }
        }

        if (currentIndex == 0) {
            GameCanvas.showError("GMG Error.\\No GMG images.");

            return;
        }

        if (GameCanvas.arrowImage == null) {
            GameCanvas.arrowImage = Drawing.loadImage("/arrows.png");
        }

        buttonImage = Drawing.loadImage("/gmgi.png");

        GameCanvas.canvas.sendCommand(5);
        descriptions = new String[currentIndex];
        wrappedDescriptions = new int[currentIndex][][];
        urls = new String[currentIndex];

        // There is one item per image found. A missing description becomes a single space, and
        // each text is wrapped to 130 minus one and a half button widths. A missing URL stays
        // null, and drawMenu then hides the right-hand button.
        for (int i = 0; i < currentIndex; i++) {
            descriptions[i] = Main.currentMidlet.getAppProperty("GMG-Item-" + (i + 1) + "-Desc");
            urls[i] = Main.currentMidlet.getAppProperty("GMG-Item-" + (i + 1) + "-URL");

            if (descriptions[i] == null) {
                descriptions[i] = " ";
            }

            wrappedDescriptions[i] = Text.wrapper.wrap(Text.charset.encode(descriptions[i]), 130 - 3 * buttonImage.getWidth() / 2, Text.lineBreak, Text.space);
        }

        currentIndex = 0;
        SplashScreen.progress = 100;

        // The mode is saved only when it is positive. With an empty history, FIRE opens the
        // scenario instead of popping a mode.
        if (GameCanvas.currentMode > 0) {
            GameCanvas.history.addElement(new Integer(GameCanvas.currentMode));
        }

        updateScroll();
        GameCanvas.canvas.sendCommand(4, 12);
    }

    /**
     * Update scroll.
     */
    private static void updateScroll() {
        int visibleHeight;

        maxScrollLines = (visibleHeight = 3 * (130 - gameImages[currentIndex].getHeight()) / 4) / Text.wrapper.height;

        scrollRange = Text.wrapper.height * Math.max(wrappedDescriptions[currentIndex].length - maxScrollLines, 0);
        scrollOffset = -scrollRange / 2 - Text.wrapper.height * 4;
    }

    public static void drawMenu(Graphics g) {
        if (!FadeEffect.drawFade(g)) {
            return;
        }

        g.drawImage(gameImages[currentIndex], 65, 65, Graphics.HCENTER | Graphics.VCENTER);

        // The arrows appear only when there is more than one item to switch to.
        if (descriptions.length > 1) {
            Drawing.drawRegion(g, GameCanvas.arrowImage, Menu.iconMargin + Menu.bobOffset, 65 - Text.wrapper.height, GameCanvas.arrowImage.getWidth() / 2, GameCanvas.arrowImage.getHeight() / 2, 0, 0);

            Drawing.drawRegion(g, GameCanvas.arrowImage, 130 - Menu.iconMargin - Menu.bobOffset - GameCanvas.arrowImage.getWidth() / 2, 65 - Text.wrapper.height, GameCanvas.arrowImage.getWidth() / 2, GameCanvas.arrowImage.getHeight() / 2, GameCanvas.arrowImage.getWidth() / 2, 0);
        }

        // The left half of buttonImage is drawn whenever buttons are enabled. Its right half is
        // drawn only when the item has a non-empty URL.
        if (!disableButtons) {
            Drawing.drawRegion(g, buttonImage, 2, 130 - buttonImage.getHeight() - 2, buttonImage.getWidth() / 2, buttonImage.getHeight(), 0, 0);

            if (urls[currentIndex] != null && !urls[currentIndex].equals("")) {
                Drawing.drawRegion(g, buttonImage, 130 - buttonImage.getWidth() / 2 - 2, 130 - buttonImage.getHeight() - 2, buttonImage.getWidth() / 2, buttonImage.getHeight(), buttonImage.getWidth() / 2, 0);
            }
        }

        // The clip spans the width between the button margins. Vertically it runs from (130 - h) /
        // 4 + h for 3 (130 - h) / 4 pixels, where h is the image height, which is the same height
        // updateScroll measures.
        g.clipRect(buttonImage.getWidth() / 2 + 4, (130 - gameImages[currentIndex].getHeight()) / 4 + gameImages[currentIndex].getHeight(), 130 - 2 * (buttonImage.getWidth() / 2 + 4), 3 * (130 - gameImages[currentIndex].getHeight()) / 4);

        // The description scrolls by scrollOffset, held at its start and its end
        int top = (130 - gameImages[currentIndex].getHeight()) / 4 + gameImages[currentIndex].getHeight() - Math.max(0, Math.min(scrollOffset + scrollRange / 2, scrollRange));
        g.setColor(Palette.colorBlack);
        for (int i = 0; i < wrappedDescriptions[currentIndex].length; i++) {
            Text.wrapper.drawText(g, wrappedDescriptions[currentIndex][i], 65, top + i * Text.wrapper.height, Graphics.TOP | Graphics.HCENTER);
        }

        FadeEffect.drawBars(g);
    }

    /**
     * Handles key presses in the more-games menu.
     * @param keyCode Key code.
     */
    public static void handleKey(int keyCode) {
        // The URL key may match as a raw key code or as a game action. The browser request runs on
        // its own thread so this handler returns at once. A SecurityException is ignored, and any
        // other failure shows an error.
        if (keyCode == GameCanvas.openUrlKey || GameCanvas.canvas.getGameAction(keyCode) == GameCanvas.openUrlKey) {
            new Thread() {
                public final void run() {
                    try {
                        Main.currentMidlet.platformRequest(MoreGamesMenu.getUrls()[MoreGamesMenu.getCurrentIndex()]);
                    } catch (SecurityException e) {
                    } catch (Throwable e) {
                        GameCanvas.showError("Error launching WAP browser.\\ \\" + e.getMessage() + "\\" + e.toString());
                    }
                }
            }.start();
        }

        // With an empty history, FIRE opens the scenario with the splash image as its title.
        // Otherwise it returns to the mode saved by loadMenu.
        if (GameCanvas.canvas.getGameAction(keyCode) == Canvas.FIRE) {
            if (GameCanvas.history.empty()) {
                GameCanvas.titleImage = SplashScreen.splashImage;

                Menu.openScenario();
                return;
            }

            GameCanvas.canvas.sendCommand(4, ((Integer)GameCanvas.history.pop()).intValue());
        }

        // LEFT and RIGHT wrap around, so LEFT on item 0 of 3 goes to item 2. The scroll is then
        // recomputed for the new item's image and text.
        if (GameCanvas.canvas.getGameAction(keyCode) == Canvas.LEFT) {
            currentIndex--;

            if (currentIndex < 0) {
                currentIndex = descriptions.length - 1;
            }

            updateScroll();
            GameCanvas.canvas.repaint();

            return;
        }

        if (GameCanvas.canvas.getGameAction(keyCode) == Canvas.RIGHT) {
            currentIndex++;

            if (currentIndex > descriptions.length - 1) {
                currentIndex = 0;
            }

            updateScroll();
            GameCanvas.canvas.repaint();

            return;
        }
    }

    /**
     * Opens linkUrl on its own thread. A missing connection gets its own message, and a
     * SecurityException is ignored.
     */
    public static void openUrl() {
        new Thread() {
            public final void run() {
                try {
                    Main.currentMidlet.platformRequest(MoreGamesMenu.getLinkUrl());
                } catch (SecurityException e) {
                } catch (ConnectionNotFoundException e) {
                    e.printStackTrace();
                    GameCanvas.showError("ConnectionNotFoundException\\" + e.getMessage());
                } catch (Throwable e) {
                    e.printStackTrace();
                    GameCanvas.showError(e.getMessage());
                }
            }
        }.start();
    }

    public static String[] getUrls() {
        return urls;
    }

    public static int getCurrentIndex() {
        return currentIndex;
    }

    public static String getLinkUrl() {
        return linkUrl;
    }
}
