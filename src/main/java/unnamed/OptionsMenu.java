/*
 * Shows a list of option entries and edits the sound settings in MusicPlayer from the keys.
 * openMenu saves the current mode on GameCanvas.history and switches to the options mode. drawMenu
 * renders each entry with its current value, and handleKey moves the selection, changes the volume
 * or sound, and pops the saved mode when FIRE is pressed on the action entry. Entries are matched
 * to adjustableItem, toggleItem and actionItem with ==, so items must hold those same String
 * objects.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class OptionsMenu {
    /** @description Index of the selected item. */
    public static int selectedIndex = 0;

    /** @description Vertical pixel offset. */
    public static int verticalOffset;

    /** @description Adjustable option name. */
    public static String adjustableItem;

    /** @description Toggle option name. */
    public static String toggleItem;

    /** @description Action option name. */
    public static String actionItem;

    /** @description On label. */
    public static String onLabel;

    /** @description Off label. */
    public static String offLabel;

    /** @description Menu items. */
    public static String[] items;

    /**
     * The pixel gap between rows; it also shifts the whole list by one and a half gaps.
     */
    public static int itemSpacing;

    /**
     * Open the options menu.
     */
    public static void openMenu() {
        // Each opening starts at entry 0. The mode pushed here is the one FIRE on the action entry
        // pops.
        OptionsMenu.selectedIndex = 0;
        GameCanvas.history.push(new Integer(GameCanvas.currentMode));
        GameCanvas.canvas.sendCommand(4, 6);
        GameCanvas.canvas.sendCommand(9);
    }

    /**
     * Draw the options menu.
     * @param g Graphics context.
     */
    public static void drawMenu(Graphics g) {
        if (!FadeEffect.drawFade(g)) {
            return;
        }

        for (int i = 0; i < OptionsMenu.items.length; i++) {
            // Entries are laid out in reverse, with the last at the top and index 0 at the bottom.
            // With 3 items, font height 10 and spacing 4, item 0 sits 2 * 14 = 28 pixels below
            // item 2.
            int top = 65 - OptionsMenu.verticalOffset + 3 * OptionsMenu.itemSpacing / 2 - 1 + (OptionsMenu.items.length - 1 - i) * (Text.textFont.height + OptionsMenu.itemSpacing);
            String s = OptionsMenu.items[i];

            if (OptionsMenu.items[i] == OptionsMenu.adjustableItem) {
                s = s + ": " + MusicPlayer.volume;
            } else if (OptionsMenu.items[i] == OptionsMenu.toggleItem) {
                 if (MusicPlayer.soundOn) {
                     s = s + ": " + OptionsMenu.onLabel;
                 } else {
                     s = s + ": " + OptionsMenu.offLabel;
                 }
            }

            Text.textFont.drawText(g, Text.charset.encode(s), 65, top, Graphics.TOP | Graphics.HCENTER);

            // The selected entry gets a double frame in Menu.colorCurrent, plus side arrows unless
            // it is entry 0. The colour is then set back to black.
            if (OptionsMenu.selectedIndex == i) {
                g.setColor(Menu.colorCurrent);
                g.drawRect(2, top, 125, Text.textFont.height + 1);
                g.drawRect(1, top - 1, 127, Text.textFont.height + 1 + 2);

                if (OptionsMenu.selectedIndex > 0) {
                    Drawing.drawRegion(g, GameCanvas.arrowImage, Menu.iconMargin + Menu.bobOffset / 2, top + 1 + Text.textFont.height / 2 - GameCanvas.arrowImage.getHeight() / 4, GameCanvas.arrowImage.getWidth() / 2, GameCanvas.arrowImage.getHeight() / 2, 0, 0);
                    Drawing.drawRegion(g, GameCanvas.arrowImage, 130 - Menu.iconMargin - Menu.bobOffset / 2 - GameCanvas.arrowImage.getWidth() / 2, top + 1 + Text.textFont.height / 2 - GameCanvas.arrowImage.getHeight() / 4, GameCanvas.arrowImage.getWidth() / 2, GameCanvas.arrowImage.getHeight() / 2, GameCanvas.arrowImage.getWidth() / 2, 0);
                }

                g.setColor(Palette.colorBlack);
            }
        }

        FadeEffect.drawBars(g);
    }

    /**
     * Handles key presses while the options menu is open.
     * @param keyCode Key code.
     */
    public static void handleKey(int keyCode) {
        // Keys are ignored while the fade runs.
        if (FadeEffect.active) {
            return;
        }

        switch (GameCanvas.canvas.getGameAction(keyCode)) {
        // UP raises the index because higher indexes are drawn higher up, and DOWN lowers it. Both
        // pass the new index and the item count to Drawing.wrapIndex.
        case Canvas.UP:
            OptionsMenu.selectedIndex = Drawing.wrapIndex(++OptionsMenu.selectedIndex, OptionsMenu.items.length);
            GameCanvas.canvas.repaint();
            break;
        case Canvas.LEFT:
            // LEFT lowers the volume but not below 1, and RIGHT raises it up to
            // MusicPlayer.maxVolume. On the toggle entry, either key flips the sound setting and
            // starts or stops the music.
            if (OptionsMenu.items[OptionsMenu.selectedIndex] == OptionsMenu.adjustableItem && MusicPlayer.volume > 1) {
                MusicPlayer.volume--;
            }

            if (OptionsMenu.items[OptionsMenu.selectedIndex] == OptionsMenu.toggleItem) {
                MusicPlayer.soundOn = !MusicPlayer.soundOn;

                if (MusicPlayer.soundOn) {
                    MusicPlayer.enableMusic();
                } else {
                    MusicPlayer.disableMusic();
                }
            }

            GameCanvas.canvas.repaint();
            break;
        case Canvas.RIGHT:
            if (OptionsMenu.items[OptionsMenu.selectedIndex] == OptionsMenu.adjustableItem && MusicPlayer.volume < MusicPlayer.maxVolume) {
                MusicPlayer.volume++;
            }

            if (OptionsMenu.items[OptionsMenu.selectedIndex] == OptionsMenu.toggleItem) {
                MusicPlayer.soundOn = !MusicPlayer.soundOn;

                if (MusicPlayer.soundOn) {
                    MusicPlayer.enableMusic();
                } else {
                    MusicPlayer.disableMusic();
                }
            }

            GameCanvas.canvas.repaint();
            break;
        case Canvas.DOWN:
            OptionsMenu.selectedIndex = Drawing.wrapIndex(--OptionsMenu.selectedIndex, OptionsMenu.items.length);
            GameCanvas.canvas.repaint();
            break;
        // FIRE does nothing except on the action entry, where it returns to the mode pushed by
        // openMenu.
        case Canvas.FIRE:
            if (OptionsMenu.items[OptionsMenu.selectedIndex] == OptionsMenu.actionItem) {
                GameCanvas.canvas.sendCommand(4, ((Integer)GameCanvas.history.pop()).intValue());
            }
            break;
        }

        // After LEFT or RIGHT with sound on, the stored volume is applied again, including right
        // after the sound has been switched on.
        if (MusicPlayer.soundOn) {
            switch (GameCanvas.canvas.getGameAction(keyCode)) {
            case Canvas.LEFT:
            case Canvas.RIGHT:
                MusicPlayer.setVolume(MusicPlayer.volume);
                break;
            }
        }
    }
}
