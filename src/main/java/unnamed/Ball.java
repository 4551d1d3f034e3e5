package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Ball {

	public static int speedX;
	public static int accel;
	public static int maxSpeed=5;
	public static int posX;
	public static int posY;
	public static Image image=null;

	public static int scoreX;
	public static int moves;
	public static boolean active=false;
	public static int timer=0;
	public static int itemMask;
	public static final int []itemBits=new int[] {0, 1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384, 32768};
	public static boolean paused=false;

    public static void drawItems(Graphics g) {
      for(int i=0; i < Palette.frameWidths.length; i++) {
        if((itemMask & itemBits[i+1]) == itemBits[i+1]) {
          if(GameCanvas.partImages[i]!=null) {
            g.drawImage(GameCanvas.partImages[i], Palette.frameWidths[i], Palette.frameHeights[i], 20);
          }
        }
      }
	}

	public static void showResult() throws InterruptedException {
		active=false;
		while(timer>0 && !active) {
			if(!GameCanvas.repaintRequested && !GameCanvas.running)
				--timer;
			Thread.sleep(1000);
        }

		if(!active) {
            GameScreen.inEnding=false;
			GameScreen.actionMode=9;
			GameScreen.stepState=1;
			GameScreen.currentSequence=GameScreen.currentStep.options;
            int MIN = 146;
            int MAX = 163;
            if(GameScreen.currentStep.values[(GameScreen.currentStep.count-1)]==2) {
              MIN = 175;
              MAX = 195;
            }
			System.out.println("MIN:" + MIN + "  MAX:" + MAX +
                                           "  Wynik:" + moves);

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

		if(GameCanvas.running && !GameCanvas.transitioning) {
				if(speedX<maxSpeed) {
					speedX+=(accel/8);
					accel++;
				}else speedX=maxSpeed;
			int flaga=0;
			switch(GameCanvas.lastKey) {
				case '9':
					posY+=speedX;
					posX+=speedX;
					if(posY>(130-(image.getHeight()>>1))) {
						posY=130-(image.getHeight()>>1);
						flaga++;
					}
					if(posX>(130-(image.getWidth()>>1))) {
						posX=130-(image.getWidth()>>1);
						flaga++;
					}
					if(flaga<2){
						scoreX++;
						moves++;
					}
				break;
				case '7':
					posX-=speedX;
					posY+=speedX;
					if(posX<(image.getWidth()>>1)) {
						posX=(image.getWidth()>>1);
						flaga++;
					}
					if(posY>(130-(image.getHeight()>>1))) {
						posY=130-(image.getHeight()>>1);
						flaga++;
					}
					if(flaga<2) {
						scoreX--;
						moves++;
					}
				break;
				case '3':
					posY-=speedX;
					posX+=speedX;
					if(posX>(130-(image.getWidth()>>1))) {
						posX=130-(image.getWidth()>>1);
						flaga++;
					}
					if(posY<(image.getHeight()>>1)) {
						posY=(image.getHeight()>>1);
						flaga++;
					}
					if(flaga<2){
						scoreX--;
						moves++;
					}
				break;
				case '1':
					posY-=speedX;
					posX-=speedX;
					if(posX<(image.getWidth()/2)){
						posX=(image.getWidth()/2);
						flaga++;
					}
					if(posY<(image.getHeight()/2)) {
						posY=(image.getHeight()/2);
						flaga++;
					}
					if(flaga<2) {
						scoreX++;
						moves++;
					}
				break;
				default:
				break;
			}
			switch(GameCanvas.canvas.getGameAction(GameCanvas.lastKey)) {
				case Canvas.UP:
					posY-=speedX;
					if(posY<(image.getHeight()>>1)) posY=(image.getHeight()>>1);
                    else {
						scoreX--;
						moves++;
					}			
					break;
				case Canvas.DOWN:
					posY+=speedX;
					if(posY>=(130-(image.getHeight()>>1))) {
						posY=(130-(image.getHeight()>>1))-1;
					} else {
						scoreX++;
						moves++;
					}
					break;
				case Canvas.LEFT:
					posX-=speedX;
					if(posX<(image.getWidth()>>1)) posX=(image.getWidth()>>1);
					else {
						scoreX++;
						moves++;
					}
					break;
				case Canvas.RIGHT:
					posX+=speedX;
					if(posX>(130-(image.getWidth()>>1))) posX=(130-(image.getWidth()>>1));
					else {
						scoreX--;
						moves++;
					}
					break;
			}
		}
		GameCanvas.canvas.repaint();
	}	
}
