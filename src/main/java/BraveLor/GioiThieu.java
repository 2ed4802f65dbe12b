/*
 * Shows a paused-or-scrolling text page of titled sections over a background built once. The
 * constructor wraps each section body into lines two thirds of the screen wide, and loadImg draws
 * the background tiles and the popup frame into imgbg and sets the text window inX, inY, inW and
 * inH. paintMain draws only the lines inside that window and moves curT up 2 px per paint unless
 * paused. It restarts from the window bottom once all text has passed above the window. The back
 * key shows Loading, and update switches to the main menu once Loading reports isLoad.
 */
package BraveLor;

import MireVik.Action;
import MireVik.Command;
import MireVik.Control;
import MireVik.GUIManager;
import MireVik.GameMain;
import MireVik.STATE;

import Util.DEBUG;
import Util.IconToolBar;
import Util.PopUp;
import Util.StaticObj;
import Util.staticImage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GioiThieu extends Page {
	private Image imgbg;
	public boolean isPause = false;
	/**
	 * Each str row holds a title and a body, and sPart[i] holds the wrapped lines of str[i][1].
	 */
	public String[][] sPart = null, str;
	/**
	 * curT is the y of the first title line, and the constructor starts it at half the screen
	 * height.
	 */
	public int curT;
	public int inY = 0, inX = 0, inW, inH;
	/**
	 * Command is Command_Unknown when idle and Command_ChangePage_MainMenu while waiting for
	 * Loading.
	 */
	public int Command_Unknown = 0;
	public int Command_ChangePage_MainMenu = 1;

	public int Command = Command_Unknown;

	public GioiThieu() {
		str = new String[][] { { "SWEET GOOD PETS", " " },
			{ "A.\tSup-Celsius/Transl-thcTechnology HU", "\t -\tThis is a game played on Mobile.\n\t -\tCategories: intellectual, fun logical.\n\t -\tAges: 6-30 Up to It\n\t -\tGoal: Collect the sweets and get it to the pets." },
			{ "B.\tHow to play","\t -\tThe sweets scattered in the grass.Small animals are very fond of sugar, so send us the collected candy.\n\t -\tPull the other one sugar and so unite them in the gathering by.\n\t -\tDo not be afraid of the sugars do not slip off the board, they are pushed back a little help.\n\t -\tAnyone who loves the hard challenges and puzzles, you may want to try to put yourself in the elaborate game. I can only recommend to everyone because of the good gameplay, graphics and music.\t -\tThe game includes 72 level." },
			{ "C.\tPerforming/Creators", "\t\t\tProgramming: Alex Example.\n\t\t\tgraphics: Robin Sample.\n\t\t\tQA manager: Casey Placeholder.\n\t\t\tPM-Music: Jordan Demo."}};
		
		curT = GUIManager.HEIGHT  / 2;
		isPause = false;

		sPart = new String[str.length][];
		for (int i = 0; i < sPart.length; i++) {
			sPart[i] = StaticObj.bmf_bold.splitStrInLine(str[i][1], (GUIManager.WIDTH*2/3));
		}

		init();
	}

	// Override Function
	public void init() {
		super.init();
		Command = Command_Unknown;
	}

	public void loadImg() {
		try {
			// The background is built only once, and later calls keep the existing imgbg.
			if (imgbg == null) {
				Image tmp = Image.createImage("/menu/bgMainMenu.png");
				imgbg = Image.createImage(GUIManager.WIDTH, GUIManager.HEIGHT);
				Graphics gg = imgbg.getGraphics();
				gg.setClip(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);
				gg.setColor(0);
				gg.fillRect(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);
				int size;

				Image[] imgbgBonus = new Image[2];
				imgbgBonus[0] = Image.createImage("/menu/bgMainMenu_bonus_0.png");
				imgbgBonus[1] = Image.createImage("/menu/bgMainMenu_bonus_1.png");

				// Integer division gives only whole tiles, so a strip narrower than one tile at
				// the right stays black.
				size = GUIManager.WIDTH / imgbgBonus[1].getWidth();
				for (int i = 0; i < size; i++)
					gg.drawImage(imgbgBonus[1], i * imgbgBonus[1].getWidth(), 0, Graphics.LEFT | Graphics.TOP);

				gg.drawImage(imgbgBonus[0], 0, 0, Graphics.LEFT | Graphics.TOP);
				// RIGHT|TOP at x = WIDTH puts the image's right edge on the screen's right edge.
				gg.drawImage(tmp, GUIManager.WIDTH, 0, Graphics.RIGHT | Graphics.TOP);
				tmp = null;
				
				
			
				int num_w_piece_popup = GUIManager.WIDTH*2/3/staticImage.imgPopup_Style_1[4].getWidth() ;
				int num_h_piece_popup = GUIManager.HEIGHT*5/9/staticImage.imgPopup_Style_1[3].getHeight() ;
				
				int widthPopUp = num_w_piece_popup * staticImage.imgPopup_Style_1[4].getWidth() 
								+ staticImage.imgPopup_Style_1[0].getWidth() + staticImage.imgPopup_Style_1[1].getWidth();
				int heightPopUp = num_h_piece_popup * staticImage.imgPopup_Style_1[3].getHeight() 
								+ + staticImage.imgPopup_Style_1[0].getHeight() + staticImage.imgPopup_Style_1[2].getHeight();
				
				PopUp.getInstance().initPopUp(GUIManager.WIDTH >> 1,  GUIManager.HEIGHT >> 1, 
						widthPopUp,
						heightPopUp,
						num_w_piece_popup,
						num_h_piece_popup,
						1);
				
				// The popup is painted into imgbg, so paintBackground only draws one image.
				PopUp.getInstance().paint(gg);
				
				// The window is centered and is 2/3 of the screen wide and 5/9 tall. For example,
				// 240x320 gives inX 40, inY 72, inW 160 and inH 177.
				inX = GUIManager.WIDTH /2 - GUIManager.WIDTH / 3;
				inY = GUIManager.HEIGHT /2 - GUIManager.HEIGHT*5/18;
				inW = GUIManager.WIDTH *2/3;
				inH = GUIManager.HEIGHT*5/9;
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			DEBUG.addBug("--- Loi load Gioi Thieu " + DEBUG.mode + " ---");
			DEBUG.addBug(e.toString());
		}
	}

	public void sizeChanged() {
	}

	public void initCommand() {
		Control.leftSoftKey = new Command(
				"", IconToolBar.imgIcon[IconToolBar.BACK + IconToolBar.distance],
				GUIManager.Style_Screen, new Action() {
					public void perform() {
						// This guard stops repeated presses from calling showChangePage again
						// while a change is pending.
						if (Command == Command_Unknown) {
							Loading.getInstance().showChangePage();
							Command = Command_ChangePage_MainMenu;
						}
					}
				});
		Control.leftSoftKey.RegisTouch(-1, -1, -1, -1);
	}

	public void update() {
		// Polled every frame, so the page change waits until Loading reports isLoad.
		if (Loading.Ins != null
				&& Loading.getInstance().isLoad
				&& Command == Command_ChangePage_MainMenu) {
			GameMain.getInstance().changePage(STATE.MAINMENU);
			Command = Command_Unknown;
		}
	}

	public void updateKeyPressed(boolean[] keyPress, boolean[] keyHold, int currencurrentAscii) {
		if (Control.updateKey())
			return;

		// Key 16 toggles pause and is cleared so it acts once per press.
		if (keyPress[16]) {
			isPause = !isPause;
			keyPress[16] = false;
		}
	}

	public void pointerPressed(int x, int y) {
		if (Control.pointPressed(x, y))
			return;
		
		// Any touch that Control does not consume toggles pause.
		isPause = !isPause;
	}

	public void pointerRelease(int x, int y) {
	}

	public void pointerDragged(int x, int y) {
	}

	public void paintBackground(Graphics g) {
		g.drawImage(imgbg, 0, 0, Graphics.LEFT | Graphics.TOP);
	}

	public void paintMain(Graphics g) {
		if (str != null) {

			int curY = curT;
			for (int i = 0; i < str.length; i++) {
				// A line is drawn only if its y lies strictly inside the window less one line
				// height. curY still advances for hidden lines, so positions stay consistent.
				if (curY > inY && curY < inY + inH - StaticObj.bmf_bold.getHeight())
					StaticObj.drawStringBold(g, str[i][0], inX, curY, 0, 0x0066CC, 0xFFFFFF);
				curY += StaticObj.bmf_bold.getHeight();
				for (int j = 0; j < sPart[i].length; j++) {
					if (curY > inY && curY < inY + inH - StaticObj.bmf_bold.getHeight())
						StaticObj.drawStringBold(g, sPart[i][j], inX, curY, 0, 0, 0xFFFFFF);
					
					curY += StaticObj.bmf_bold.getHeight();
				}
				// An empty line height separates sections.
				curY += StaticObj.bmf_bold.getHeight();
			}
			
			if (!isPause) {
				// After the loop curY lies below the last line, so curY < inY means all text has
				// scrolled above the window. curT is then reset to the window's last visible row.
				if (curY < inY)
					curT = inY + inH - StaticObj.bmf_bold.getHeight();
				else
					curT -= 2;
			}
		}

		Control.paintCommand(g);
	}

	public void destroy() {
		imgbg = null;
		sPart = null;
		str = null;
	}
}
