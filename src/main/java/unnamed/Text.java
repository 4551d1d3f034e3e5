package unnamed;

/*
 * Texts are int[] of character codes; the fonts that measure and draw them
 */

public final class Text {

    public static final Text charset = new Text();      // turns strings into codes

    public static final int selectedMarker = '*';       // a help or about row that starts with it is drawn in selectedFont
    /**
     * The backslash, so "Can't load image\\" + name puts the name on a line of its own.
     */
    public static final int lineBreak = '\\';           // the code that breaks a line when wrapping
    public static final int space = ' ';                // the code a line may break at

    /**
     * Four names share one plain font object; only selectedFont is separate.
     */
    public static final Font measurer = new Font(javax.microedition.lcdui.Font.STYLE_PLAIN);  // game panel, timer
    public static final Font textFont = measurer;       // menus, options, finish screen
    public static final Font normalFont = measurer;     // help, about, hints, splash texts
    public static final Font wrapper = measurer;        // more games descriptions
    public static final Font selectedFont = new Font(javax.microedition.lcdui.Font.STYLE_BOLD);

    public int[] encode(String text) {
        // null gives an empty text, never null.
        if (text == null) {
            return new int[0];
        }
        int[] codes = new int[text.length()];
        for (int i = 0; i < codes.length; i++) {
            // One code per UTF-16 char.
            codes[i] = text.charAt(i);
        }
        return codes;
    }
}
