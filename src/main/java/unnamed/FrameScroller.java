package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Scrolls the help or about text on the 130-pixel screen centred at 65. It keeps firstVisible
 * between 0 and lines.length - visibleRows, which keeps lines[i + firstVisible] in range.
 */
public final class FrameScroller {
    /** @description Visible rows count. */
    public static int visibleRows = 0;

    /** @description Lines on the page. */
    public static int[][] lines = null;

    /** @description Row gap. */
    public static int rowGap = 0;

    /** @description First visible row. */
    public static int firstVisible = 0;

    /** @description Help lines. */
    public static int[][] helpLines = null;

    /** @description About lines. */
    public static int[][] aboutLines = null;

    public static int textWidth;

    /** @description Half height of the page. */
    public static int fieldHeight;

    /** @description Top spacing. */
    public static int baseOffset = 1;

    /**
     * Switch to a scrolled page.
     * @param mode Draw mode (5: help, otherwise about)
     */
    public static void showPage(int mode) {
        // Saves the current mode so FIRE in handleKey can pop it and return there.
        GameCanvas.history.addElement(new Integer(GameCanvas.currentMode));
        FrameScroller.lines = (mode == 5 ? FrameScroller.helpLines : FrameScroller.aboutLines);

        // Every page opens at its first row, whatever was scrolled before.
        FrameScroller.firstVisible = 0;
        GameCanvas.canvas.sendCommand(4, 5);
    }

    /**
     * Draws the frame list on the given graphics context.
     * @param g Graphics context.
     */
    public static void drawList(Graphics g) {
        if (!FadeEffect.drawFade(g)) {
            return;
        }

        g.setColor(Palette.colorBlack);

        for (int i = 0; i < FrameScroller.visibleRows && i < FrameScroller.lines.length; i++) {
            Font font;
            int[] text;

            // Rows starting with the marker code are drawn with the selected font, without the marker
            if ((text = FrameScroller.lines[i + FrameScroller.firstVisible]) != null && text.length > 0 && (text[0] & 255) == Text.selectedMarker) {
                text = Font.trimHeader(text, 1);
                font = Text.selectedFont;
            } else {
                font = Text.normalFont;
            }

            // Every row advances by the normal font height plus rowGap, even rows drawn in the
            // selected font. Example: fieldHeight 50, baseOffset 1, height 10, rowGap 2 puts row 2
            // at 65 - 50 + 1 + 24 = 40.
            int top = 65 - FrameScroller.fieldHeight + FrameScroller.baseOffset + i * (Text.normalFont.height + FrameScroller.rowGap);

            // Only rows touching the band 65 ± currentRadius are drawn, so the fade uncovers them
            // from the middle.
            if (top + Text.normalFont.height > 65 - FadeEffect.currentRadius && top < 65 + FadeEffect.currentRadius) {
                // Centred a quarter of the arrow sheet left of 65, which keeps text clear of the
                // arrows at the right edge.
                font.drawText(g, text, 65 - GameCanvas.arrowImage.getWidth() / 4, top, Graphics.TOP | Graphics.HCENTER);
            }
        }

        // The up marker shows only while rows are hidden above. bobOffset makes it move.
        if (FrameScroller.firstVisible > 0) {
            Drawing.drawRegion(g, GameCanvas.arrowImage, 130 - GameCanvas.arrowImage.getWidth() / 2 - 2, 65 - FrameScroller.fieldHeight + Menu.bobOffset / 2, GameCanvas.arrowImage.getWidth() / 2, GameCanvas.arrowImage.getHeight() / 2, 0, GameCanvas.arrowImage.getHeight() / 2);
        }

        // Same bound as DOWN in handleKey, so the down marker shows only while DOWN can still
        // scroll.
        if (FrameScroller.firstVisible < FrameScroller.lines.length - FrameScroller.visibleRows) {
            Drawing.drawRegion(g, GameCanvas.arrowImage,  130 - GameCanvas.arrowImage.getWidth() / 2 - 2, 65 + FrameScroller.fieldHeight - GameCanvas.arrowImage.getHeight() / 2 - Menu.bobOffset / 2, GameCanvas.arrowImage.getWidth() / 2, GameCanvas.arrowImage.getHeight() / 2, GameCanvas.arrowImage.getWidth() / 2, GameCanvas.arrowImage.getHeight() / 2);
        }

        FadeEffect.drawBars(g);
    }

    /**
     * Handles key presses for the frame list.
     * @param keyCode Key code.
     */
    public static void handleKey(int keyCode) {
        // Keys are ignored until the fade ends.
        if (FadeEffect.active) {
            return;
        }

        switch (GameCanvas.canvas.getGameAction(keyCode)) {
        case Canvas.UP:
            if (FrameScroller.firstVisible > 0) {
                FrameScroller.firstVisible--;
            }
            GameCanvas.canvas.repaint();
            return;
        case Canvas.DOWN:
            if (FrameScroller.firstVisible < FrameScroller.lines.length - FrameScroller.visibleRows) {
                FrameScroller.firstVisible++;
            }
            GameCanvas.canvas.repaint();
            return;
        case Canvas.FIRE:
            // Needs the entry pushed by showPage. Popping an empty history throws.
            GameCanvas.canvas.sendCommand(4, ((Integer)GameCanvas.history.pop()).intValue());
            return;
        }
    }
}
