/*
 * Paints an end screen inside the fade effect and, on FIRE, stops the game, drops the current step
 * and title image and reopens the main menu.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class Hint{

	public static int fieldHeight;
	public static int margin;
	public static int text[];

	public static void paint(Graphics g) 
	{
		if(!FadeEffect.drawFade(g)) return;
		int y1=65-fieldHeight+margin, y2;

		// The first answer line is drawn at the top unless it starts with the first encoded
		// character of "(-)"; without it the end text is placed so its bottom sits half a line
		// below centre.
		if(GameScreen.currentStep!=null && GameScreen.currentStep.answers[0][0][0]!=Text.charset.encode("(-)")[0]) {
			Text.textFont.drawText(g, GameScreen.currentStep.answers[0][0], 65, y1, Graphics.TOP|Graphics.HCENTER);
			y2=65+fieldHeight-margin;
		} else
			y2=65+Text.textFont.height/2;

		Text.textFont.drawText(g, text, 65, y2, Graphics.BOTTOM|Graphics.HCENTER); 
		FadeEffect.drawBars(g);
	}

    public static void onKey(int keyCode) {
		// Keys are ignored while the fade is still running.
		if(FadeEffect.active) return;

		switch(GameCanvas.canvas.getGameAction(keyCode)) {
			case Canvas.FIRE:
				GameScreen.stopped=true;
				GameScreen.currentStep=null;
				GameCanvas.titleImage=null;
				System.gc();
				Menu.openMenu(true);
			break;
		}
	}
}
