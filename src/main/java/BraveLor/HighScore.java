/*
 * Shows the stored high-score table. init copies each non-empty name and its score from Data,
 * trimmed to fit, into two parallel vectors. paintMain then draws a fixed column of maxList frame
 * images centred on screen, with one name/score row per entry. loadImg composes a screen-sized
 * background once, so paintBackground only has to blit it. The back soft key starts a Loading
 * transition and records Command; update switches to the main menu only once Loading reports
 * isLoad, then resets Command so the key can act again.
 */
package BraveLor;

import MireVik.Action;
import MireVik.Command;
import MireVik.Control;
import MireVik.GUIManager;
import MireVik.GameMain;
import MireVik.STATE;

import Util.Data;
import Util.IconToolBar;
import Util.StaticObj;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HighScore extends Page {
	public Image imgbg;
	public Image imgNamePage;
	public Image imgKhung;	
	/**
	 * Parallel to topScore: entry i of each vector comes from the same non-empty Data slot.
	 */
	public Vector topName;
	public Vector topScore;
	public int maxList;
	public int xInfo, yInfo, wInfo, hInfo, dy;
	
	public int Command_Unknown = 0;
	public int Command_ChangePage_MainMenu = 1;
	// Command
	public int Command = Command_Unknown;

	public HighScore() {
		// Five frame rows are always drawn and used to centre the table, however many scores
		// exist.
		maxList = 5;
		init();
	}

	public void init() {
		super.init();
		// The frame size is read from imgKhung, so that image must already be loaded here or this
		// call throws.
		wInfo = imgKhung.getWidth();
		hInfo = imgKhung.getHeight();
		dy = 5;
		xInfo = GUIManager.WIDTH >> 1;
		// Centres the block of maxList frames vertically: with hInfo 40, dy 5 and HEIGHT 320 the
		// block spans 5*45-5 = 220 px, so yInfo = 160 - 110 = 50.
		yInfo = GUIManager.HEIGHT / 2 - ((hInfo + dy)
				* maxList - dy) / 2;
		
		topName = new Vector();
		topScore = new Vector();
		for (int i = 0; i < Data.top_names.length; i++) {
			// Empty names are skipped together with their scores, so both vectors stay aligned,
			// but their indices no longer match Data slots.
			if(!Data.top_names[i].equals("")){
				// Name and score are each cut to half the frame width minus 15 px in the bold
				// font, so the two columns cannot meet in the middle.
				String _tmp_name = StaticObj.cutString(StaticObj.bmf_bold, Data.top_names[i], wInfo/2 - 15);
				topName.addElement(_tmp_name);
				String _tmp_score = StaticObj.cutString(StaticObj.bmf_bold, (int) Data.top_scores[i]+"", wInfo/2 - 15);
				topScore.addElement(_tmp_score);
			}
		}
	}

	public void loadImg() {
		try {
			imgNamePage = Image.createImage("/menu/nameHighScore.png");
			imgKhung = Image.createImage("/menu/HighScoreToolBar.png");
			Image tmp = Image.createImage("/menu/bgMainMenu.png");
			imgbg = Image.createImage(GUIManager.WIDTH, GUIManager.HEIGHT);
			Graphics gg = imgbg.getGraphics();
			gg.setClip(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);
			gg.setColor(0);
			gg.fillRect(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);
			Image[] imgbgBonus = new Image[2]; 
			imgbgBonus[0] = Image.createImage("/menu/bgMainMenu_bonus_0.png");
			imgbgBonus[1] = Image.createImage("/menu/bgMainMenu_bonus_1.png");
			// Integer division tiles only whole copies; any leftover strip at the right keeps the
			// black fill.
			int size = GUIManager.WIDTH / imgbgBonus[1].getWidth();
			for (int i = 0; i < size; i++) {
				gg.drawImage(imgbgBonus[1], i*imgbgBonus[1].getWidth(), 0, 20);
			}
			gg.drawImage(imgbgBonus[0], 0, 0, 20);
			// Anchored top-right, so the main art stays flush with the right edge when the screen
			// is wider than the image.
			gg.drawImage(tmp, GUIManager.WIDTH, 0, Graphics.TOP|Graphics.RIGHT);
			tmp = null;
		} catch (Exception e) {
		}
	}

	public void sizeChanged() {
	}

	public void initCommand() {
		/** Create icon **/
		Control.leftSoftKey = new Command("", IconToolBar.imgIcon[IconToolBar.BACK
		                    + IconToolBar.distance], GUIManager.Style_Screen, new Action() {
			public void perform() {
				// Only the first press acts; later presses are ignored until update resets
				// Command.
				if (Command == Command_Unknown) {
					Loading.getInstance().showChangePage();
					Command = Command_ChangePage_MainMenu;
				}
			}
		});
		
		/*** regist touch for icon ***/
		Control.leftSoftKey.RegisTouch(-1, -1, -1, -1);
	}
	
	public void update() {
		// The page change waits until the loading screen reports it is ready, so the transition is
		// not cut short.
		if(Loading.Ins != null && Loading.getInstance().isLoad){
			if (Command == Command_ChangePage_MainMenu) {
				GameMain.getInstance().changePage(STATE.MAINMENU);
				Command = Command_Unknown;
			}
		}
	}

	public void updateKeyPressed(boolean[] keypressed, boolean[] keyHold, int currencurrentAscii) {
		if(!Control.updateKey()){
			
		}
	}
	
	public void pointerPressed(int x, int y) {
		if(!Control.pointPressed(x, y)){
			
		}
	}

	public void pointerRelease(int x, int y) {
	}

	public void pointerDragged(int x, int y) {
	}

	public void paintBackground(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);
		g.drawImage(imgbg, GUIManager.WIDTH, 0, Graphics.TOP|Graphics.RIGHT);
		g.drawImage(imgNamePage, GUIManager.WIDTH >> 1, 5, Graphics.TOP|Graphics.HCENTER);
	}

	public void paintMain(Graphics g) {
		for (int i = 0; i < maxList; i++) {
			g.drawImage(imgKhung, xInfo, yInfo + i
					* (hInfo + dy), Graphics.TOP|Graphics.HCENTER);
		}
		
		for(int i=0;i<topName.size();i++){
			// Each row sits 5 px below its frame top: the separator at the centre x, the name 5 px
			// in from the frame's left edge and the score 5 px in from its right edge.
			StaticObj.drawStringBold(g, " - ", xInfo, yInfo + i*(hInfo + dy)+5, 2, 0x66CC, 0xFFFFFF);
			StaticObj.drawStringBold(g, (String)topName.elementAt(i), xInfo-wInfo/2+5, yInfo + i*(hInfo + dy)+5, 0, 0x66CC, 0xFFFFFF);
			StaticObj.drawStringBold(g, (String)topScore.elementAt(i), xInfo + wInfo/2-5, yInfo + i*(hInfo + dy)+5, 1, 0x66CC, 0xFFFFFF);
		}
		
		Control.paintCommand(g);
	}

	public void destroy() {
		imgKhung = null;
		imgNamePage = null;
		imgbg = null;
		
		// Both vectors must exist here, so destroy has to follow a completed init.
		topName.removeAllElements();
		topName = null;
		
		topScore.removeAllElements();
		topScore = null;
	}
}
