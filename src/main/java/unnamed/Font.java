package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/*
 * A font for texts of character codes, drawn with the phone's own font
 */

public final class Font {

    private final javax.microedition.lcdui.Font font;
    public final int height;                            // line height

    public Font(int style) {
        font = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_PROPORTIONAL, style, javax.microedition.lcdui.Font.SIZE_SMALL);
        height = font.getHeight();
    }

    /**
     * Splits a text into lines no wider than width, at spaces where it can.
     * @param lineBreak Code that always ends a line.
     * @param space Code a line may end at.
     */
    public int[][] wrap(int[] text, int width, int lineBreak, int space) {
        Vector lines = new Vector();
        int start = 0, breakAt = -1;
        // i runs to text.length inclusive so the last line is added; an empty text gives one empty
        // line.
        for (int i = 0; i <= text.length; i++) {
            if (i == text.length || text[i] == lineBreak) {
                lines.addElement(trimHeader(text, start, i));
                start = i + 1;
                breakAt = -1;
            } else {
                if (text[i] == space) {
                    breakAt = i;
                }
                // Measures codes start..i; i > start keeps at least one code per line, so one code
                // wider than width still moves on.
                if (i > start && font.stringWidth(toString(trimHeader(text, start, i + 1))) > width) {
                    // Breaks at the last space after start, else just before the code that
                    // overflowed.
                    int end = breakAt > start ? breakAt : i;
                    lines.addElement(trimHeader(text, start, end));
                    // A space broken at is dropped; on a mid-word break the overflowing code
                    // begins the next line.
                    start = text[end] == space ? end + 1 : end;
                    breakAt = -1;
                }
            }
        }
        int[][] result = new int[lines.size()][];
        lines.copyInto(result);
        return result;
    }

    public void drawText(Graphics g, int[] text, int x, int y, int anchor) {
        g.setFont(font);
        g.drawString(toString(text), x, y, anchor);
    }

    /** Drops the first n codes of a text. */
    public static int[] trimHeader(int[] text, int n) {
        return trimHeader(text, n, text.length);
    }

    /**
     * Codes from inclusive, to exclusive.
     */
    private static int[] trimHeader(int[] text, int from, int to) {
        int[] part = new int[to - from];
        System.arraycopy(text, from, part, 0, part.length);
        return part;
    }

    private static String toString(int[] text) {
        char[] chars = new char[text.length];
        for (int i = 0; i < chars.length; i++) {
            // Each code is cut to a 16-bit char.
            chars[i] = (char) text[i];
        }
        return new String(chars);
    }
}
