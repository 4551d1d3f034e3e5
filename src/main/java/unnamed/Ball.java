/*
 * Holds the ball as static state moved by held keys inside a 130-pixel square, plus the countdown
 * that scores the run. update() speeds the ball up while a key is held. It moves posX/posY by the
 * last key, diagonally for digit keys 1, 3, 7 and 9 and then straight by the key's game action,
 * and clamps the centre so half the image stays inside. It also counts moves and roll.
 * showResult() blocks while timer ticks down once a second, then maps moves to a result index and
 * redraws the scene unless active was set meanwhile, and drawItems() draws the part images whose
 * bits are set in itemMask.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Ball {

	public static int speed;
	public static int accel;
	public static int maxSpeed=5;
	public static int posX;
	public static int posY;
	public static Image image=null;

	public static int roll;
	public static int moves;
	public static boolean active=false;
	public static int timer=0;
	public static int itemMask;
	/**
	 * Entry 0 is a placeholder; part i is tested against entry i+1, which equals 1<<i, so part 0
	 * uses bit 1 of itemMask and at most 16 parts fit.
	 */
	public static final int []itemBits=new int[] {0, 1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384, 32768};
	public static boolean itemsShown=false;

    public static void drawItems(Graphics g) {
      for(int i=0; i < Palette.partX.length; i++) {
        // Equality with the entry means that single bit is set; e.g. itemMask 5 shows parts 0 and
        // 2.
        if((itemMask & itemBits[i+1]) == itemBits[i+1]) {
          if(GameCanvas.partImages[i]!=null) {
            g.drawImage(GameCanvas.partImages[i], Palette.partX[i], Palette.partY[i], Graphics.TOP|Graphics.LEFT);
          }
        }
      }
	}

	public static void showResult() throws InterruptedException {
		active=false;
		// Counts down one unit per second, pausing while a hint is shown or a key is held; if
		// active turns true the loop ends early and no result is shown.
		while(timer>0 && !active) {
			if(!GameCanvas.hintShown && !GameCanvas.keyHeld)
				--timer;
			Thread.sleep(1000);
        }

		if(!active) {
            GameScreen.timedScene=false;
			GameScreen.actionMode=9;
			GameScreen.stepState=1;
			GameScreen.currentSequence=GameScreen.currentStep.texts;
            int MIN = 146;
            int MAX = 163;
            // The default range is 146 to 163 moves; when the step's last value is 2 the range
            // becomes 175 to 195.
            if(GameScreen.currentStep.values[(GameScreen.currentStep.count-1)]==2) {
              MIN = 175;
              MAX = 195;
            }
			System.out.println("MIN:" + MIN + "  MAX:" + MAX +
                                           "  Wynik:" + moves);

			// Below the range gives 0, above gives 1, inside gives 2 and also leaves arcade mode
			// and clears resumeId; e.g. 150 moves with the default range selects 2.
			if(moves<MIN)
				GameScreen.selectedIndex=0;
			else if(moves>MAX)
				GameScreen.selectedIndex=1;
			else {
				GameScreen.selectedIndex=2;
				GameCanvas.arcadeMode=false;
				GameScreen.resumeId=-1;
            }
			GameScreen.drawScene(GameScreen.loadedImageId, true);
        }
		active=false;
	}

	public static void update() {

		if(GameCanvas.keyHeld && !GameCanvas.transitioning) {
				// speed grows by accel/8 per call, so nothing changes until accel reaches 8; the
				// add is not capped, so speed can pass maxSpeed (4 plus 16/8 gives 6) until the
				// next call sets it back to maxSpeed.
				if(speed<maxSpeed) {
					speed+=(accel/8);
					accel++;
				}else speed=maxSpeed;
			// Counts how many axes hit their limit; roll and moves advance unless both did, so
			// sliding along one wall still counts as movement.
			int flaga=0;
			switch(GameCanvas.lastKey) {
				case '9':
					posY+=speed;
					posX+=speed;
					// posX/posY are the image centre, so the valid range runs from half the image
					// size up to 130 minus half the image size.
					if(posY>(130-(image.getHeight()>>1))) {
						posY=130-(image.getHeight()>>1);
						flaga++;
					}
					if(posX>(130-(image.getWidth()>>1))) {
						posX=130-(image.getWidth()>>1);
						flaga++;
					}
					if(flaga<2){
						roll++;
						moves++;
					}
				break;
				case '7':
					posX-=speed;
					posY+=speed;
					if(posX<(image.getWidth()>>1)) {
						posX=(image.getWidth()>>1);
						flaga++;
					}
					if(posY>(130-(image.getHeight()>>1))) {
						posY=130-(image.getHeight()>>1);
						flaga++;
					}
					if(flaga<2) {
						roll--;
						moves++;
					}
				break;
				case '3':
					posY-=speed;
					posX+=speed;
					if(posX>(130-(image.getWidth()>>1))) {
						posX=130-(image.getWidth()>>1);
						flaga++;
					}
					if(posY<(image.getHeight()>>1)) {
						posY=(image.getHeight()>>1);
						flaga++;
					}
					if(flaga<2){
						roll--;
						moves++;
					}
				break;
				case '1':
					posY-=speed;
					posX-=speed;
					if(posX<(image.getWidth()/2)){
						posX=(image.getWidth()/2);
						flaga++;
					}
					if(posY<(image.getHeight()/2)) {
						posY=(image.getHeight()/2);
						flaga++;
					}
					if(flaga<2) {
						roll++;
						moves++;
					}
				break;
				default:
				break;
			}
			// Evaluated for the same key after the digit switch; a straight move counts only when
			// it was not clamped.
			switch(GameCanvas.canvas.getGameAction(GameCanvas.lastKey)) {
				case Canvas.UP:
					posY-=speed;
					if(posY<(image.getHeight()>>1)) posY=(image.getHeight()>>1);
                    else {
						roll--;
						moves++;
					}			
					break;
				case Canvas.DOWN:
					posY+=speed;
					// Unlike the other edges this clamps with >= to one pixel short of the limit.
					if(posY>=(130-(image.getHeight()>>1))) {
						posY=(130-(image.getHeight()>>1))-1;
					} else {
						roll++;
						moves++;
					}
					break;
				case Canvas.LEFT:
					posX-=speed;
					if(posX<(image.getWidth()>>1)) posX=(image.getWidth()>>1);
					else {
						roll++;
						moves++;
					}
					break;
				case Canvas.RIGHT:
					posX+=speed;
					if(posX>(130-(image.getWidth()>>1))) posX=(130-(image.getWidth()>>1));
					else {
						roll--;
						moves++;
					}
					break;
			}
		}
		// Repaints on every call, even when no key is held.
		GameCanvas.canvas.repaint();
	}	
}
