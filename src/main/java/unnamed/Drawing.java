/*
 * Helpers for loading images and drawing them, and for drawing texts through Font. A failed load
 * is reported through GameCanvas.showError and returns null. Multi-line text is stacked so the
 * block is centred on a y coordinate, and outlined text is drawn in the outline colour at nine
 * offsets before the text itself is drawn in the caller's colour.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/*
 * Images and outlined text
 */

public final class Drawing {

    /** An index taken round into 0..length-1. */
    public static int wrapIndex(int index, int length) {
        // The extra + length makes negative indexes wrap: wrapIndex(-1, 5) gives (-1 + 5) % 5 = 4,
        // and wrapIndex(7, 5) gives 2. A length of 0 throws ArithmeticException.
        return (index % length + length) % length;
    }

    public static void drawRegion(Graphics g, Image image, int x, int y, int width, int height, int srcX, int srcY) {
        g.drawRegion(image, srcX, srcY, width, height, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static Image loadImage(String name) {
        Image image = findImage(name);
        if (image == null) {
            // The backslash is Text.lineBreak, so when the message is wrapped the image name goes
            // on a line of its own.
            GameCanvas.showError("Can't load image\\" + name);
        }
        return image;
    }

    /** The image, or null where there is none. */
    public static Image findImage(String name) {
        try {
            return Image.createImage(name);
        } catch (Throwable e) {
            return null;
        }
    }

    /** Lines drawn one under another, centred vertically on cy. */
    public static void drawLines(Graphics g, int[][] lines, int x, int cy, Font font, boolean centered, int lineGap) {
        // The gap is counted only between lines. For example, 3 lines with height 10 and gap 2
        // give 3*12-2 = 34, so y starts at cy-17.
        int y = cy - (lines.length * (font.height + lineGap) - lineGap) / 2;
        for (int i = 0; i < lines.length; i++) {
            font.drawText(g, lines[i], x, y, Graphics.TOP | (centered ? Graphics.HCENTER : Graphics.LEFT));
            y += font.height + lineGap;
        }
    }

    /** A text in the current colour, outlined in outlineColor. */
    public static void drawOutlined(Graphics g, int[] text, int x, int y, int anchor, int outlineColor, Font font) {
        int color = g.getColor();
        g.setColor(outlineColor);
        // The outline colour is drawn at nine offsets, the centre among them; the final draw in
        // the saved colour then covers the centre.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                font.drawText(g, text, x + dx, y + dy, anchor);
            }
        }
        g.setColor(color);
        font.drawText(g, text, x, y, anchor);
    }
}
