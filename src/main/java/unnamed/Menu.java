/*
 * Runs a carousel of icons with a label under the selected one. The open methods only choose
 * pending items, icons, menuState and optionally pendingSelection, then send a command; layout()
 * must run before paint or onKey to copy them into the active arrays and wrap the labels. onKey
 * moves cursorIndex, and animate() eases selectedIndex toward it through scrollOffset, so the two
 * indices may differ and leave the item range until the scroll settles. FIRE acts only once they
 * match, identifying the item by reference against the arrays built by Texts.applyLayout.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class Menu{

	public static int fieldHeight;
	public static int borderColor;
	public static int textMargin;
	public static int iconsPosition;

	public static int animBaseInterval;
	public static int animOpenSpeed;
	public static int animCloseSpeed;
	public static int animMinSpeed;

	public static int visibleCount=3;
	public static int iconsWidth;
	public static int animDivisor=6;
	public static int minAnimStep=4;

	public static int arrowMoveSize;
	public static int arrowMoveStep;
	public static int iconMargin=3;

	public static int[] startItem;
	public static int[] instructionsItem;
	public static int[] aboutItem;
	public static int[] exitItem;
	public static int[] continueItem;
	public static int[] optionsItem;
	public static int[] gotoMainItem;
	public static int[] arcadeItem;
	public static int[] arcadeAItem;
	public static int[] arcadeBItem;
	public static int[] musicOnItem;
	public static int[] musicOffItem;

	/**
	 * Copied from menuState by layout(); value 3 marks the options menu, which moves both indices
	 * together and clips the icons to the fade.
	 */
	private static int layoutMode=0;
	private static int menuState=0;
	public static int selectedIndex=0;
	public static int cursorIndex=0;
	/**
	 * -1 means the next layout() keeps the current selection.
	 */
	private static int pendingSelection=-1;
	private static int[][] itemLines=null;
	private static int[][] itemIds=null;
	private static int[][] itemSecondLines=null;
	private static int[] itemIcons=null;
	private static int[][] pendingItems=null;
	private static int[] pendingIcons=null;

	public static boolean running=false;
	public static boolean exitRequested=false;
	private static int itemGap;
	private static int scrollOffset=0;

	public static int bobOffset=0;
	public static int bobStep;

	public static int colorDark=0x202020, colorLight=0x101010;
	public static int colorCurrent=colorDark;
	/**
	 * Added to colorCurrent each animation tick and negated whenever the arrow bob reverses.
	 */
	private static int colorStep=colorLight;
  public static int[][] mainMenu;
  public static int[] mainIcons;
  public static int[][] arcadeMenu;
  public static int[]  arcadeIcons;
  public static int[][] continueMenu;
  public static int[]  continueIcons;
  public static int[][] optionsMenu;
  public static int[]  optionsIcons;
  public static int[] moreGamesItem;

  public static void openMenu(boolean resetSelection) {
		GameCanvas.transitioning=true;
		if(SplashScreen.splashImage!=null) {
			GameCanvas.titleImage=SplashScreen.splashImage;
			SplashScreen.splashImage=null;
		} else
			GameCanvas.titleImage=Drawing.loadImage("/title.png");

		menuState=1;
		if(GameCanvas.arcadeMode) {
			pendingItems=Menu.arcadeMenu;
			pendingIcons=Menu.arcadeIcons;
		} else {
			pendingItems=Menu.mainMenu;
			pendingIcons=Menu.mainIcons;
		}
		// Spreads visibleCount icons across 130 pixels; e.g. iconsWidth 30 gives (130-90)/3 = 13
		// pixels per gap.
		itemGap=(130-iconsWidth*visibleCount)/visibleCount;

		if(resetSelection)
			pendingSelection=0;
		GameCanvas.canvas.sendCommand(4, 3);
		GameCanvas.transitioning=false;
  }

	public static void openGame(boolean resetSelection) {
		// The mode pushed here is popped by the continue item to return to it.
		GameCanvas.history.addElement(new Integer(GameCanvas.currentMode));
		if(resetSelection)
			pendingSelection=0;
		menuState=2;
		pendingItems=Menu.continueMenu;
		pendingIcons=Menu.continueIcons;
		GameScreen.stopped=true;
		GameCanvas.canvas.sendCommand(4, 3);
  }

  public static void openOptions() {
		// Preselects the entry matching the current sound state: in optionsMenu index 1 is music
		// on and index 0 is music off.
		if(MusicPlayer.soundOn)
			pendingSelection=1;
		else
			pendingSelection=0;
		menuState=3;
		pendingItems=Menu.optionsMenu;
		pendingIcons=Menu.optionsIcons;
		// Uses the icon image height in place of iconsWidth here, unlike openMenu.
		itemGap=(130-GameCanvas.iconsImage.getHeight()*visibleCount)/visibleCount;
		GameCanvas.canvas.sendCommand(4, 3);
  }

  public static void openScenario() {
		ScenarioLoader.load("/scenario.txt");
		openOptions();
  }

	public static void paint(Graphics g) {
		if(!FadeEffect.drawFade(g)) return;
		int shift=scrollOffset, currentIndex=selectedIndex;
		int iconsX=65-iconsWidth/2, iconsY=65-fieldHeight+iconsPosition;
		if(layoutMode==3)
			g.setClip(iconsX-2, Math.max(iconsY-2, 65-FadeEffect.currentRadius+1),
				iconsWidth+4, Math.min(GameCanvas.iconsImage.getHeight()+4, 2*FadeEffect.currentRadius-1));
		// Draws visibleCount plus two icons, one extra on each side, so icons sliding in during a
		// scroll are already present; with 3 visible, i runs from -2 to 2. Each source x is the
		// icon number times iconsWidth.
		for(int i=-(visibleCount/2)-1; i<=(visibleCount/2)+1; ++i) {
			Drawing.drawRegion(g, GameCanvas.iconsImage, iconsX+i*(iconsWidth+itemGap)-shift,
			    iconsY, iconsWidth, GameCanvas.iconsImage.getHeight(), itemIcons[Drawing.wrapIndex(i+currentIndex, itemLines.length)]*iconsWidth, 0);
    }
		if(layoutMode==3)
			g.setClip(0, 65-FadeEffect.currentRadius+1, 130, 2*FadeEffect.currentRadius-1);

		g.drawRect(iconsX-4, iconsY-4, iconsWidth+7, GameCanvas.iconsImage.getHeight()+7);
		g.drawRect(iconsX-3, iconsY-3, iconsWidth+5, GameCanvas.iconsImage.getHeight()+5);

		int y=65+fieldHeight-Menu.textMargin;
		// A label wrapped onto two lines is drawn half a line above and half a line below y.
		if(itemSecondLines[Drawing.wrapIndex(cursorIndex, itemLines.length)]!=null
				&& itemSecondLines[Drawing.wrapIndex(cursorIndex, itemLines.length)].length!=0) {	
			Text.textFont.drawText(g, itemLines[Drawing.wrapIndex(cursorIndex, itemLines.length)], 65, y-Text.textFont.height/2, Graphics.BOTTOM|Graphics.HCENTER);
			Text.textFont.drawText(g, itemSecondLines[Drawing.wrapIndex(cursorIndex, itemLines.length)], 65, y+Text.textFont.height/2, Graphics.BOTTOM|Graphics.HCENTER);
		} else
			Text.textFont.drawText(g, itemLines[Drawing.wrapIndex(cursorIndex, itemLines.length)], 65, y, Graphics.BOTTOM|Graphics.HCENTER);

		// The arrows sit beside the label; the left half of arrowImage goes on the left and the
		// right half on the right, each moved inward by bobOffset.
		y-=Text.textFont.height/2+GameCanvas.arrowImage.getHeight()/4;

		Drawing.drawRegion(g, GameCanvas.arrowImage,
				iconMargin+bobOffset, y, GameCanvas.arrowImage.getWidth()/2,
				GameCanvas.arrowImage.getHeight()/2, 0, 0);

		Drawing.drawRegion(g, GameCanvas.arrowImage,
			130-iconMargin-bobOffset-GameCanvas.arrowImage.getWidth()/2, y,
			GameCanvas.arrowImage.getWidth()/2, GameCanvas.arrowImage.getHeight()/2,
			GameCanvas.arrowImage.getWidth()/2, 0);
		FadeEffect.drawBars(g);
	}

	public static void onKey(int keyCode) {
		if(FadeEffect.active) return;
		// Ignores keys once the cursor is a full lap or more away from the selection, which bounds
		// how far the scroll can lag.
		if(Math.abs(selectedIndex-cursorIndex)>=itemLines.length) return;

		switch(GameCanvas.canvas.getGameAction(keyCode)) {
			case Canvas.LEFT:
				if(layoutMode==3)
					cursorIndex=--selectedIndex;
				else
					cursorIndex--;
			break;

			case Canvas.RIGHT:
				if(layoutMode==3)
					cursorIndex=++selectedIndex;
				else
					cursorIndex++;
			break;

			case Canvas.FIRE:
				if(selectedIndex==cursorIndex) {
					// Wraps both indices into range before indexing itemIds.
					cursorIndex=selectedIndex=Drawing.wrapIndex(selectedIndex, itemLines.length);
			
					// The comparison is by reference, so itemIds must hold the same array objects
					// assigned in Texts.applyLayout.
					if(itemIds[selectedIndex]==startItem) {
						GameScreen.resetLevel(true);
					} else if(itemIds[selectedIndex]==Menu.arcadeItem) {
						GameScreen.startLevel(GameScreen.resumeId);
					} else if(itemIds[selectedIndex]==Menu.arcadeAItem) {
						GameScreen.startLevel(58);
					} else if(itemIds[selectedIndex]==Menu.arcadeBItem) {
						GameScreen.startLevel(58);
					} else if(itemIds[selectedIndex]==continueItem) {
						// Returns to the mode that openGame pushed onto history.
						GameCanvas.canvas.sendCommand(4, ((Integer)GameCanvas.history.pop()).intValue());
						GameCanvas.canvas.sendCommand(6);
					} else if(itemIds[selectedIndex]==aboutItem) {
						FrameScroller.showPage(4);
					} else if(itemIds[selectedIndex]==instructionsItem) {
						FrameScroller.showPage(5);
					} else if(itemIds[selectedIndex]==optionsItem) {
						OptionsMenu.openMenu();	
					} else if(itemIds[selectedIndex]==gotoMainItem) {
						GameScreen.stop();
						GameCanvas.arcadeMode=false;
						Ball.itemsShown=false;
						Menu.openMenu(true);
					} else if(itemIds[selectedIndex]==exitItem) {
						exitRequested=true;
						GameCanvas.canvas.sendCommand(99);
					} else if(itemIds[selectedIndex]==musicOffItem) {
						MusicPlayer.soundOn=false;
						GameCanvas.musicChanged=true;
						Menu.openMenu(true);
					} else if(itemIds[selectedIndex]==musicOnItem) {
						MusicPlayer.soundOn=true;
						GameCanvas.musicChanged=true;
						GameCanvas.canvas.sendCommand(10);
						Menu.openMenu(true);
					} else if(itemIds[selectedIndex]==moreGamesItem) {
						if(MoreGamesMenu.menuMode==1) MoreGamesMenu.openUrl();
						else if(MoreGamesMenu.menuMode==2) MoreGamesMenu.loadMenu();
						else if(MoreGamesMenu.menuMode==3) MoreGamesMenu.loadMenu();
					}
				}
			break;
		}
	}

	public static void animate() throws InterruptedException {
		// The running flag stops a second call from starting another loop.
		if(running) return;
		running=true;
		bobStep=arrowMoveStep;
		bobOffset=0;
		exitRequested=false;

		// Runs one frame per animBaseInterval until exitRequested is set.
		while(!exitRequested) {
			if(GameCanvas.currentMode==3) {
				if(Menu.cursorIndex!=Menu.selectedIndex || Menu.scrollOffset!=0) {
					int dir=1;
					if(cursorIndex!=selectedIndex)
	    				dir=(cursorIndex-selectedIndex)/Math.abs(cursorIndex-selectedIndex);
					else if(scrollOffset!=0)
						dir=-scrollOffset/Math.abs(scrollOffset);

					// Moves one animDivisor-th of the remaining distance but at least minAnimStep;
					// e.g. one slot of 43 pixels from offset 0 with divisor 6 gives 43/6 = 7.
					int step=dir*Math.max(Math.abs((((cursorIndex-selectedIndex)*(iconsWidth+itemGap)-scrollOffset)/animDivisor)), minAnimStep);
					scrollOffset+=step;
					// Each full slot of scroll becomes a change of selectedIndex and is removed
					// from scrollOffset; when the selection reaches cursorIndex both are wrapped
					// and the offset is zeroed.
					if(Math.abs(scrollOffset)>=Math.abs(iconsWidth+itemGap)) {
						selectedIndex+=scrollOffset/(iconsWidth+itemGap);
						scrollOffset-=scrollOffset/(iconsWidth+itemGap)*(iconsWidth+itemGap);
						if(selectedIndex==cursorIndex) {
							selectedIndex=Drawing.wrapIndex(selectedIndex, itemLines.length);
							cursorIndex=selectedIndex;
							scrollOffset=0;
                        }
					} else if(Menu.selectedIndex==Menu.cursorIndex && Menu.scrollOffset*dir>0)
						Menu.scrollOffset=0;
                }
			}

			// Also advances the more-games scroll, wrapping it from above scrollRange/2 plus
			// lineSpacing lines back to below -scrollRange/2 minus four lines.
			MoreGamesMenu.scrollOffset+=MoreGamesMenu.unitStep;
			if(MoreGamesMenu.scrollOffset>MoreGamesMenu.scrollRange/2+MoreGamesMenu.lineSpacing*Text.wrapper.height)
				MoreGamesMenu.scrollOffset= -MoreGamesMenu.scrollRange/2-Text.wrapper.height*4;
			advanceAnimation();
			GameCanvas.canvas.repaint();
			Thread.sleep(animBaseInterval);
		}
		running=false;
		exitRequested=false;
	}

	private static void advanceAnimation() {
		bobOffset+=bobStep;
		colorCurrent+=colorStep;
		// Reverses at 0 and at arrowMoveSize, so the arrows bob between those offsets and the
		// colour swings in step.
		if(bobOffset<=0 || bobOffset>=arrowMoveSize) {
			bobStep=-bobStep;
			colorStep=-colorStep;
        }
    }

	public static void layout() {
		if(pendingSelection>=0) {
			selectedIndex=cursorIndex=pendingSelection;
			pendingSelection=-1;
		}
		// Only the first two wrapped lines of each label are kept; any further lines are dropped.
		itemLines=new int[pendingItems.length][];
		itemSecondLines=new int[pendingItems.length][];
		int lines[][];
		for(int i=0; i<pendingItems.length; i++) {
			// The width leaves room for both arrows at their farthest bob plus the margins.
			lines=Text.textFont.wrap(pendingItems[i],
				130-arrowMoveSize*2-iconMargin*2-GameCanvas.arrowImage.getWidth()-4,
				Text.lineBreak, Text.space);
			if(lines.length==1) {
				itemLines[i]=lines[0];
				itemSecondLines[i]=null;
          } else {
				itemLines[i]=lines[0];
				itemSecondLines[i]=lines[1];
            }
        }
		// Committing pendingItems as itemIds keeps the reference comparisons in onKey valid.
		itemIds=pendingItems;
		itemIcons=pendingIcons;
		layoutMode=menuState;
    } 
}
