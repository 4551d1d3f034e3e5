/*
 * Stores the hint texts by number; setCurrent also sets the flag that pauses Ball's countdown, and
 * paint draws one hint wrapped to 117 pixels and centred on y=65.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Hints {

    public static int current=-1;
    public static boolean shown[]=new boolean[10];
    public static int lines[][];

	public static void setCurrent(int hint) {
        current=hint;
		GameCanvas.hintShown=true;
    }

    public static void paint(Graphics g, int hint) {

        if(hint>=0) {
			int[][] lines=Text.normalFont.wrap(Hints.lines[hint], 117, Text.lineBreak, Text.space);
			for(int line=0; line<lines.length; ++line) {
				g.setColor(Palette.colorWhite);
				// The block's top is 65 minus half its height; e.g. 3 lines of height 10 start at
				// 50.
				Drawing.drawOutlined(g, lines[line], 65, 65-(lines.length*Text.normalFont.height)/2+line*Text.normalFont.height, Graphics.TOP|Graphics.HCENTER, Palette.colorBlack, Text.normalFont);
			}
	    }
	}
}
