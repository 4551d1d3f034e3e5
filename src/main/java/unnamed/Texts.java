/*
 * Loads key=value text from the language file, /conf.txt and /about.txt into one table, with later
 * files overwriting earlier keys. applyLayout() then copies values into static fields of the menu,
 * options, help, hint, splash and canvas classes. It encodes strings with Text.charset and wraps
 * them with the fonts, so the fonts and arrowImage must exist before it runs. release() drops the
 * table once the values are copied.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import main.Main;

public final class Texts {
	private static Hashtable table=new Hashtable();

	public static void loadDefaults() {
		loadFiles("/lang.txt");	
	}

	/**
	 * Each file has its own try, so a failure in one is reported and the next file is still read.
	 */
	private static void loadFiles(String fileLang) {
		LineReader reader=null;
		String current=null;
		table=new Hashtable();
		String []files=new String[] {fileLang, "/conf.txt", "/about.txt"};
		for(int fi=0;fi<files.length;fi++) {
			try {
				reader=new LineReader(Main.currentMidlet.getClass().getResourceAsStream(files[fi]));
				while((current=reader.readLine())!=null) {
					// Splits at the first '='; e.g. a=b=c stores key a with value b=c. Lines
					// without '=' are skipped.
					if(current.length()>0 && current.indexOf('=')>=0)
						table.put(current.substring(0, current.indexOf('=')), current.substring(current.indexOf('=')+1));
				}
				reader.close();
			} catch (UnsupportedEncodingException e) {
				GameCanvas.showError("Wrong encoding for reading text file!!");
				e.printStackTrace();
			} catch (EOFException ex) {
			} catch (ArrayIndexOutOfBoundsException ex) {
				GameCanvas.showError("Array index OoB ex!!");
			} catch (IllegalArgumentException ex) {
				GameCanvas.showError("Illega argu!!");
			} catch (IllegalStateException ex) {
				GameCanvas.showError("Illegal state!!");
			} catch (IOException ex) {
				GameCanvas.showError("IOExeption reading text file!!");
				ex.printStackTrace();
			} catch (Exception ex) {
				GameCanvas.showError("Another exceprion reading text file!!"+ex.getMessage());
				ex.printStackTrace();
			} finally {
				try {
					reader.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	public static void applyLayout() {
		Menu.fieldHeight=getInt("MENU_FIELD_HEIGHT");
		Menu.borderColor=getInt("MENU_FIELD_BORDER_COLOR");
		Menu.textMargin=getInt("MENU_TEXT_MARGIN");
		Menu.iconsPosition=getInt("MENU_ICONS_POSITION");
		Menu.animBaseInterval=getInt("MENU_ANIMATION_BASE_INTERVAL");
		Menu.animOpenSpeed=getInt("MENU_ANIMATION_OPENING_SPEED");
		Menu.animCloseSpeed=getInt("MENU_ANIMATION_CLOSING_SPEED");
		Menu.animMinSpeed=getInt("MENU_ANIMATION_OPENING_MIN_SPEED");
		Menu.iconsWidth=getInt("MENU_ICONS_WIDTH");
		// Calls whose result is dropped still report a missing or bad key.
		getInt("MENU_ICONS_SMALL_WIDTH");
		Menu.arrowMoveSize=getInt("MENU_ARROW_MOVEMENT_SIZE");
		Menu.arrowMoveStep=getInt("MENU_ARROW_MOVEMENT_STEP");
		Menu.startItem=Text.charset.encode(Texts.getString("TEXT_MENU_MAIN_START"));
		Menu.instructionsItem=Text.charset.encode(Texts.getString("TEXT_MENU_INSTRUCTIONS"));
		Menu.aboutItem=Text.charset.encode(Texts.getString("TEXT_MENU_ABOUT"));
		Menu.exitItem=Text.charset.encode(Texts.getString("TEXT_MENU_EXIT"));
		Menu.continueItem=Text.charset.encode(Texts.getString("TEXT_MENU_CONTINUE"));
		Menu.optionsItem=Text.charset.encode(Texts.getString("TEXT_MENU_OPTIONS"));
		Menu.gotoMainItem=Text.charset.encode(Texts.getString("TEXT_MENU_GOTO_MAIN"));
		Menu.arcadeItem=Text.charset.encode(Texts.getString("TEXT_MENU_ARCADE"));
		Menu.arcadeAItem=Text.charset.encode("ARCADE_A");
		Menu.arcadeBItem=Text.charset.encode("ARCADE_B");
		Menu.musicOnItem=Text.charset.encode(Texts.getString("TEXT_MUSIC_ON"));
		Menu.musicOffItem=Text.charset.encode(Texts.getString("TEXT_MUSIC_OFF"));
		Menu.moreGamesItem=Text.charset.encode(Texts.getString("TEXT_MENU_GET_MORE_GAMES"));

		// Each icons array gives, at the same index as its menu entry, the icon number that
		// Menu.paint draws.
		Menu.mainMenu=new int[][] {Menu.startItem, Menu.optionsItem, Menu.instructionsItem, Menu.aboutItem, Menu.exitItem};
		Menu.mainIcons=new int[] {0, 3, 1, 2, 5};

		Menu.arcadeMenu=new int[][] {Menu.arcadeItem, Menu.startItem, Menu.optionsItem, Menu.instructionsItem, Menu.aboutItem, Menu.exitItem};
		Menu.arcadeIcons=new int[] {6, 0, 3, 1, 2, 5};

		Menu.continueMenu=new int[][] {Menu.continueItem, Menu.optionsItem, Menu.instructionsItem, Menu.aboutItem, Menu.gotoMainItem};
		Menu.continueIcons=new int[] {6, 3, 1, 2, 4};

		Menu.optionsMenu=new int[][] {Menu.musicOffItem, Menu.musicOnItem};
		Menu.optionsIcons=new int[] {8, 7};

		OptionsMenu.adjustableItem=getString("OPTION_TEXT_MUSIC");
		getString("OPTION_TEXT_SOUND");
		OptionsMenu.toggleItem=getString("OPTION_TEXT_ENABLE_SOUND");
		OptionsMenu.actionItem=getString("OPTION_TEXT_OK");
		getString("OPTION_TEXT_OFF");
		OptionsMenu.onLabel=getString("OPTION_TEXT_YES");
		OptionsMenu.offLabel=getString("OPTION_TEXT_NO");

		OptionsMenu.items=new String[] {OptionsMenu.actionItem, OptionsMenu.toggleItem, OptionsMenu.adjustableItem};
		OptionsMenu.itemSpacing=6;
		// Half the block height; e.g. 3 items, font height 10 and spacing 6 give (3*16+12)/2 = 30.
		OptionsMenu.verticalOffset=(OptionsMenu.items.length*(Text.textFont.height
				+OptionsMenu.itemSpacing)+2*OptionsMenu.itemSpacing)/2;

		FrameScroller.fieldHeight=getInt("HELP_FIELD_HEIGHT");
		FrameScroller.textWidth=getInt("HELP_TEXT_WIDTH");
		getInt("ABOUT_FIELD_HEIGHT");
		String help=getString("help.text");
		// The help text width is textWidth percent of 130 minus half the arrow width; e.g.
		// textWidth 80 gives 104 minus that half.
		FrameScroller.helpLines=Text.normalFont.wrap(Text.charset.encode(help), (130*FrameScroller.textWidth/100)-GameCanvas.arrowImage.getWidth()/2, Text.lineBreak, Text.space); 
		// fieldHeight is read as a half-height, turned into a row count, then recomputed to fit
		// exactly those rows; e.g. height 10, rowGap 2 and fieldHeight 50 give 100/12 = 8 rows.
		FrameScroller.visibleRows=FrameScroller.fieldHeight*2/(Text.normalFont.height+FrameScroller.rowGap);
		FrameScroller.fieldHeight=((Text.normalFont.height+FrameScroller.rowGap)*FrameScroller.visibleRows+FrameScroller.baseOffset*2+1)/2+1;

		int index;

		String about=getString("ABOUT_TEXT");
		String APP_SPEC="%%app-spec%%";
		// Removes only the first occurrence of the placeholder.
		if((index=about.indexOf(APP_SPEC))!=-1)
			about=about.substring(0, index)+about.substring(index+APP_SPEC.length(), about.length());
		FrameScroller.aboutLines=Text.normalFont.wrap(Text.charset.encode(about), (130*FrameScroller.textWidth/100)-GameCanvas.arrowImage.getWidth()/2, Text.lineBreak, Text.space);
		{ // load hints
			// Reads HINT_TEXT_0 up to HINT_TEXT_ followed by count minus one.
			Hints.lines=new int[getInt("HINTS_COUNT")][];
			for(int i=0;i<Hints.lines.length;i++)
				Hints.lines[i]=Text.charset.encode(getString("HINT_TEXT_"+i));
		}
		Hint.fieldHeight=getInt("FINISH_FIELD_HEIGHT");
		Hint.margin=getInt("FINISH_MARGIN");
		Hint.text=Text.charset.encode(getString("FINISH_END_TEXT"));

		SplashScreen.loadingText=Text.charset.encode(Texts.getString("LOGO_TEXT_LOADING"));
		{ // press text
			int pressText[][]=Text.normalFont.wrap(Text.charset.encode(Texts.getString("LOGO_TEXT_PRESS")),
				123, Text.lineBreak, Text.space);
			SplashScreen.pressLine=pressText[0];
			// A second wrapped line is kept when present; LOGO_BAR_COLOR is read only in the
			// one-line case and its value is dropped.
			if(pressText.length>1)
				SplashScreen.pressSecondLine=pressText[1];
			else
				getHexInt("LOGO_BAR_COLOR");
		}
		SplashScreen.progressHalfWidth=getInt("LOGO_BAR_WIDTH");
		SplashScreen.progressHeight=getInt("LOGO_BAR_HEIGHT");
		getInt("LOGO_BAR_POS");
		getInt("LOGO_TEXT_POS");

		GameCanvas.selectKey=getInt("KEY_SOFTKEY1");
		GameCanvas.openUrlKey=getInt("KEY_SOFTKEY2");
		getInt("KEY_SOFTKEY3");
	}

	/**
	 * Missing or non-numeric values are reported and read as 0.
	 */
	private static int getInt(Object key) {
		try {
			return Integer.parseInt((String)table.get(key));
		} catch(Exception e) {
			GameCanvas.showError("Can't read "+key);
			return 0;
		}
	}

	/**
	 * Same as getInt but parses base 16.
	 */
	private static int getHexInt(Object key) {
		try {
			return Integer.parseInt((String)table.get(key), 16);
		} catch(Exception e){
			GameCanvas.showError("Can't read "+key);
			return 0;
		}
	}

	private static String getString(Object key) {
		String ret;
		if((ret=(String)table.get(key))==null) {
			GameCanvas.showError("Can't read '"+key);
			// Returns null after reporting the missing key.
			return null;
		} else
			return ret;
	}

	/**
	 * After this the table is null, so getInt and getHexInt fall into their 0 fallback.
	 */
	public static void release() {
		table.clear();
		table=null;
	}

}
