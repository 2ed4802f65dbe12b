/*
 * Shows the end-of-level panel. initInfo must be called after construction with the level, score,
 * star count and win flag, and it builds the option row as IDMenu: replay and level choice, plus
 * play-next and save depending on progress. The panel slides in from the right by shifting the
 * paint translation with _x_screen, and the score counts up once it has arrived. Choosing an
 * option only records Command and starts the slide-out; update performs the page change once the
 * panel has left the screen. Keys and taps move indexFocus along the row, and a ScrollScreen
 * window keeps the focused icon in view.
 */
package BraveLor;

import MireVik.Action;
import MireVik.Command;
import MireVik.Control;
import MireVik.GUIManager;
import MireVik.GameMain;
import MireVik.STATE;
import MireVik.ScrollScreen;

import Util.Data;
import Util.IconToolBar;
import Util.StaticObj;
import Util.StaticSound;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class InEndGame extends Page {
	public Image imgbg;
	public Image imgBigIconShadow;
	public Image[] imgArray;
	public Image[] imgStar;
	public Image imgNum;
	public int indexFocus;
	public int maxOptionMenu;
	public int y_menu, x_start_menu, dx;
	public int w_menu, h_menu;
	public int x_khung, y_khung, w_khung, h_khung;
	public int xFocus, yFocus;
	public int[] IDMenu;
	public int distanceIDMenu = 1;
	public boolean isFocusMenu;
	public boolean Can_Save;
	public ScrollScreen scroll;
	/**
	 * True while the panel is on screen or sliding in; false starts the slide-out and blocks
	 * input.
	 */
	public boolean isAppear = true;
	/**
	 * Horizontal offset of the whole panel: it starts one screen width to the right and moves by
	 * _speed on each update.
	 */
	public int _x_screen = GUIManager.WIDTH;
	/**
	 * One fifth of the width, so the slide-in takes five updates when WIDTH divides evenly.
	 */
	public int _speed = GUIManager.WIDTH / 5;
	
	public int Command_Unknown = 0;
	public int Command_ManTiep = 1;
	public int Command_ChoiLai = 2;
	public int Command_SaveGame = 3;
	public int Command_ChonMan = 4;
	// Command
	public int Command;

	public int level;
	public int saveScore;
	public int star;
	public int _score;
	public int _sp_score;
	public boolean isWin;
	
	public InEndGame() {
		init();
	}

	public void init() {
		// Stops both tracks before initInfo may start the win tune.
		if(GUIManager.isPlaySound){
			StaticSound.Sou_bg.stop();
			StaticSound.Sou_win.stop();
		}
		
		Command = Command_Unknown;
		super.init();
	}

	public void loadImg() {
		try {
			imgbg = Image.createImage("/menu/bgEndGame.png");
			imgBigIconShadow = Image.createImage("/icon_toolbar/BigIconShadow.png");
			imgArray = new Image[2];
			for(int i=0;i<imgArray.length;i++){
				imgArray[i] = Image.createImage("/menu/changeStage_"+i+".png");
			}
			
			imgStar = new Image[2];
			for(int i=0;i<imgStar.length;i++){
				imgStar[i] = Image.createImage("/menu/star_"+i+".png");
			}
			
			imgNum = Image.createImage("/menu/num_0.png");
		} catch (Exception e) {
		}
	}

	public void initInfo(int _lv, int _sc, int _star, boolean _isWin){
		level = _lv;
		saveScore = _sc;
		star = _star;
		isWin = _isWin;
		if(GUIManager.isPlaySound && isWin){
			StaticSound.Sou_win.play();
		}
		
		_score = 0;
		// The count-up step is a tenth of the score, so _score reaches saveScore in about ten
		// updates; for example, 250 rises by 25 per update.
		_sp_score = saveScore/10;
		
		// Index 2 is the third entry, which exists only when play-next or save is added; otherwise
		// focus falls back to 0.
		indexFocus = 2;
		Vector _tmp = new Vector();
		_tmp.addElement(IconToolBar.REPLAY+"");
		_tmp.addElement(IconToolBar.GO_TO_CHOICELV+"");
		/*** Option Save Game ***/
		if(level >= 72){
			// At level 72 or above no next level is offered, and save appears only if none of the
			// first 72 scores is -1.
			Can_Save = true;
			for(int i=0;i<72;i++){
				if(Data.scores[i] == -1){
					Can_Save = false;
					break;
				}
			}
			if(Can_Save){
				_tmp.addElement(IconToolBar.SAVE+"");
			}
			else{
				indexFocus = 0;
			}
		}
		else{
			/*** Option Play Next Level ***/
			if(isWin){
				// Play-next needs a win, a level below 72, a non-zero Status_Level for this index
				// and a Status_Stages value of 1 for its 24-level group; level 30, for example,
				// checks stage 1.
				if(level < 72 && Data.Status_Level[level]!=0 && Data.Status_Stages[level/24]==1){
					_tmp.addElement(IconToolBar.PLAY+"");
				}
				else{
					indexFocus = 0;
				}
			}
			else{
				indexFocus = 0;
			}
			
			/*** Option Save Game ***/
			Can_Save = true;
			// Same check as above, so below level 72 save can follow play-next, giving up to four
			// entries.
			for(int i=0;i<72;i++){
				if(Data.scores[i] == -1){
					Can_Save = false;
					break;
				}
			}
			if(Can_Save){
				_tmp.addElement(IconToolBar.SAVE+"");
			}
		}
		
		maxOptionMenu = _tmp.size();
		IDMenu = new int[maxOptionMenu];
		for (int i = 0; i < IDMenu.length; i++) {
			// The Vector holds objects, so the IDs were stored as strings and are parsed back into
			// ints here.
			IDMenu[i] = Integer.parseInt((String)_tmp.elementAt(i));
		}
		_tmp = null;
		
		// Panel size and centre come from the background image, which loadImg must have loaded.
		w_khung = imgbg.getWidth();
		h_khung = imgbg.getHeight();
		x_khung = GUIManager.WIDTH >> 1;
		y_khung = GUIManager.HEIGHT >> 1;
		
		dx = 15;
		w_menu = IconToolBar.imgSmallBg.getWidth();
		h_menu = IconToolBar.imgSmallBg.getHeight();
		// Centres the icon row: with 3 entries, w_menu 40 and dx 15 the row is 150 px wide, so on
		// x_khung 120 it starts at 45.
		x_start_menu = x_khung - (maxOptionMenu * (w_menu + dx) - dx) / 2;
		y_menu = y_khung + 75;
		
		// Centre of the focused icon; for index 2 in that example, 45 + 110 + 20 = 175.
		xFocus = x_start_menu + indexFocus * (w_menu + dx) + w_menu / 2;
		yFocus = y_menu;
		
		scroll = new ScrollScreen();
		loadCamera();
	}

	public void loadCamera() {
		/*** load Scroll Screen ***/
		int _xLimLeft 	= x_khung - (w_menu * 3 / 2 + dx);
		// The visible window is about three icons wide, centred on the panel, plus dx on each
		// side. When three icon widths add up to an odd number the halving truncates, so each
		// limit is widened by one pixel; w_menu 41 gives 61 rather than 61.5.
		if (w_menu * 3 % 2 != 0)
			_xLimLeft--;
		
		int _xLimRight 	= x_khung + (w_menu * 3 / 2 + dx);
		if (w_menu * 3 % 2 != 0)
			_xLimRight++;
		
		int _WScreen 	= maxOptionMenu * (w_menu + dx) - dx;
		int _xL 		= x_start_menu + scroll.x_page;
		int _xR			= -1;

		scroll.setWidthScrollScreen(_xLimLeft, _xLimRight, _xL, _xR, _WScreen);
		// Passes the window's midpoint as the place xFocus should sit, so the focused icon is
		// brought into view.
		scroll.setCorrectPosition(xFocus, -1, scroll.x_lim_phai - (scroll.x_lim_phai - scroll.x_lim_trai) / 2, -1);
	}
	
	public void sizeChanged() {
	}

	public void initCommand() {
		/** Create icon **/
		Control.centerSoftKey = new Command("", new Action() {
			public void perform() {
				// Guarding on Command ignores a second selection while the slide-out is running.
				if (Command == Command_Unknown) {
					selectMenu(indexFocus);
				}
			}
		});
	}
	
	/**
	 * Only records the choice and starts the slide-out; update performs the action once the panel
	 * is off screen.
	 */
	public void selectMenu(int _i){
		if (IDMenu[_i] == IconToolBar.PLAY) {
			StaticObj.PrintOut("Hustler");
			Command = Command_ManTiep;
			isAppear = false;
		}
		else if (IDMenu[_i] == IconToolBar.REPLAY) {
			StaticObj.PrintOut("replay");
			Command = Command_ChoiLai;
			isAppear = false;
		}
		else if (IDMenu[_i] == IconToolBar.GO_TO_CHOICELV) {
			StaticObj.PrintOut("Back to menu Choose level");
			Command = Command_ChonMan;
			isAppear = false;
		}
		else if (IDMenu[_i] == IconToolBar.SAVE) {
			StaticObj.PrintOut("Save Game");
			Command = Command_SaveGame;
			isAppear = false;
		}
	}

	public 
	void update() {
		scroll.updateCamera();
		
		// The score counts up only after the panel has fully arrived, and it is clamped at
		// saveScore.
		if(_x_screen<=0 && _score<saveScore){
			_score += _sp_score;
			if(_score>=saveScore){
				_score = saveScore;
			}
		}
		
		if(isAppear){
			if(_x_screen>0){
				_x_screen -= _speed;
				if(_x_screen<=0){
					_x_screen = 0;
				}
			}
		}
		else{
			// The panel keeps sliding left until it passes one screen width beyond the left edge,
			// and only then is Command acted on.
			if(_x_screen>=(0-GUIManager.WIDTH)){
				_x_screen -= _speed;
			}
			else{
				if (Command == Command_ManTiep) {
					// Returns to the previous page and casts it to GamePlay, so this page must
					// have been entered from gameplay; level + 1 loads the next level.
					GameMain.getInstance().changePrePage();
					((GamePlay)GameMain.getInstance().currenPage).initLV(level + 1, false);
					Command = Command_Unknown;
					Loading.getInstance().StepPaintPage = +1;
					if (GUIManager.isPlaySound) {
						StaticSound.Sou_bg.play();
					}
				}
				else if(Command == Command_ChoiLai){
					GameMain.getInstance().changePrePage();
					((GamePlay)GameMain.getInstance().currenPage).initLV(level, false);
					Command = Command_Unknown;
					Loading.getInstance().StepPaintPage = +1;
					if (GUIManager.isPlaySound) {
						StaticSound.Sou_bg.play();
					}
				}
				else if(Command == Command_ChonMan){
					GameMain.getInstance().changePage(STATE.CHOICE_LEVEL);
					Command = Command_Unknown;
					Loading.getInstance().StepPaintPage = +1;
					if (GUIManager.isPlaySound) {
						StaticSound.Sou_bg.play();
					}
				}
				else if(Command == Command_SaveGame){
					// Unlike the other exits, saving does not restart the background music.
					GameMain.getInstance().changePage(STATE.SAVESCORE);
					Command = Command_Unknown;
					Loading.getInstance().StepPaintPage = +1;
				}
			}
		}
	}

	public void updateKeyPressed(boolean[] keypressed, boolean[] keyHold, int currencurrentAscii) {
		// Input is ignored during the slide-out, so the recorded Command cannot change.
		if(!isAppear){
			return;
		}
		
		if(Control.updateKey()){
			return;
		}
		
    	// Either of two key indices moves focus one entry back, clamped at 0; clearing both flags
    	// makes one press move one step.
    	if(keypressed[14] || keypressed[4]){
    		indexFocus--;
			if (indexFocus < 0)
				indexFocus = 0;
			xFocus = x_start_menu + indexFocus * (w_menu + dx) + w_menu / 2;
			yFocus = y_menu;
			
			/*** Auto adjust screen ***/
			scroll.setCorrectPosition(xFocus, -1, scroll.x_lim_phai - (scroll.x_lim_phai - scroll.x_lim_trai) / 2, -1);
    		
			keypressed[14] = false;
			keypressed[4]  = false;
    	}
    	else if(keypressed[15] || keypressed[6]){
    		
    		// The other pair of indices moves focus forward, clamped at the last entry.
    		indexFocus++;
			if (indexFocus >= maxOptionMenu)
				indexFocus = maxOptionMenu-1;
			xFocus = x_start_menu + indexFocus * (w_menu + dx) + w_menu / 2;
			yFocus = y_menu;
			
			/*** Auto adjust screen ***/
			scroll.setCorrectPosition(xFocus, -1, scroll.x_lim_phai - (scroll.x_lim_phai - scroll.x_lim_trai) / 2, -1);
			
			keypressed[15] = false;
			keypressed[6] = false;
    	}
	}

	public void pointerPressed(int x, int y) {
		if(!isAppear){
			return;
		}

		if(Control.pointPressed(x, y)){		
			return;
		}

		/*** check click on the menu icons ***/
		if(x>=x_khung-w_khung/2-20+_x_screen && x<=x_khung+w_khung/2+20+_x_screen)
		if (y >= y_menu - IconToolBar.imgBigBg.getHeight() / 2 &&
			y <= y_menu	+ IconToolBar.imgBigBg.getHeight() / 2) {
			// The press landed on the icon strip: horizontally within the panel (shifted by
			// _x_screen, with 20 px margins) and vertically within the big icon background around
			// y_menu. The flag gates the later release and drag handling.
			isFocusMenu = true;
			return;
		}
				
		isFocusMenu = false;
	}

	public void pointerRelease(int x, int y) {
		if(!isAppear){
			return;
		}
		
		if (!isFocusMenu) {
			return;
		}

		// A tap selects an entry; a drag is handed to the scroller instead.
		if(!GUIManager.isPointerDragged){
			/*** select the tapped menu icon ***/
			int _tmp_index = indexFocus;
			if (y >= y_menu - IconToolBar.imgBigBg.getHeight() / 2
					&& y <= y_menu + IconToolBar.imgBigBg.getHeight() / 2
					&& x>=scroll.x_lim_trai && x<=scroll.x_lim_phai) {
				// Maps the tap to an entry, allowing for the scroll offset; x 110, x_start_menu 45
				// and x_page 0 give 65/55 = 1. Out-of-range results are clamped.
				indexFocus = (x - x_start_menu - scroll.x_page) / (w_menu + dx);
				if (indexFocus < 0)
					indexFocus = 0;
				else if (indexFocus >= maxOptionMenu)
					indexFocus = maxOptionMenu-1;
				xFocus = x_start_menu + indexFocus * (w_menu + dx) + w_menu / 2;
				yFocus = y_menu;
				
				/*** Auto adjust screen ***/
				scroll.setCorrectPosition(xFocus, -1, scroll.x_lim_phai - (scroll.x_lim_phai - scroll.x_lim_trai) / 2, -1);
				
				// Tapping the entry that already has focus runs it; a first tap on another entry
				// only moves focus.
				if (_tmp_index == indexFocus) {
					Control.centerSoftKey.action.perform();
				}
			}
		}
		else {
			scroll.pointerRelease(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		if (isFocusMenu) {
			scroll.pointerDragged(x, y);
		}
	}

	public void paintBackground(Graphics g) {
		// Shifts everything by the slide offset; paintMain undoes this at its end, so both must
		// run, and in this order.
		g.translate(_x_screen, 0);
		
		g.drawImage(imgbg, x_khung, y_khung, 3);
	}

	public void paintMain(Graphics g) {
		/***************** Icon Menu **************/
		g.setClip(scroll.x_lim_trai, y_khung - h_khung / 2, scroll.x_lim_phai - scroll.x_lim_trai, h_khung + 40);
		// Together with the clip above, shifting by the scroll offset shows only the icons inside
		// the scroll window.
		g.translate(scroll.x_page, scroll.y_page);

		for (int i = 0; i < maxOptionMenu; i++) {
			// Anchor 6 is LEFT|VCENTER, so each small icon's left edge sits at its slot start. Its
			// picture is IDMenu plus distanceIDMenu, while the focused icon below uses the plain
			// ID.
			g.drawImage(IconToolBar.imgSmallBg, x_start_menu + i * (w_menu + dx), y_menu, 6);
			g.drawImage(IconToolBar.imgIcon[IDMenu[i]+distanceIDMenu], x_start_menu + i * (w_menu + dx), y_menu, 6);
		}

		// This wider clip, in translated coordinates, lets the larger focused background spill 10
		// px past the window.
		g.setClip(scroll.x_lim_trai-10 - scroll.x_page, 0 - scroll.y_page, scroll.x_lim_phai - scroll.x_lim_trai+20, GUIManager.HEIGHT);
		/*** Focus ***/
		g.drawImage(IconToolBar.imgBigBg, x_start_menu + indexFocus * (w_menu + dx) + w_menu / 2, y_menu, 3);
		g.drawImage(IconToolBar.imgIcon[IDMenu[indexFocus]], x_start_menu + indexFocus * (w_menu + dx) + w_menu / 2, y_menu, 3);
		g.setClip(-scroll.x_page, -scroll.y_page, GUIManager.WIDTH, GUIManager.HEIGHT);
		
		// Anchor 33 is HCENTER|BOTTOM: the shadow sits just under the focused background, offset 3
		// px to the right.
		g.drawImage(imgBigIconShadow, x_start_menu + indexFocus * (w_menu + dx) + w_menu / 2 + 3, y_menu + IconToolBar.imgBigBg.getHeight()/2+6, 33);

		/*** restore clip ***/
		g.translate(-scroll.x_page, -scroll.y_page);
		g.setClip(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);

		/*** Camera ***/
		if (maxOptionMenu > 3) {
			/*** Left ***/
			if (scroll.x_left < scroll.x_lim_trai) {
				// Arrows appear only when there are more than three entries, roughly what the
				// window shows. imgArray[0] on a side means content extends past it; imgArray[1]
				// is shown otherwise.
				g.drawImage(imgArray[0], x_khung - w_khung / 2, y_menu, 3);
			} else {
				g.drawRegion(imgArray[1], 0, 0, imgArray[1].getWidth(),
						imgArray[1].getHeight(), 0, x_khung - w_khung / 2,
						y_menu, 3);
			}
			
			/*** Right ***/	
			if (scroll.x_right > scroll.x_lim_phai) {
				// Transform 2 mirrors the image, so the same art points the other way on the
				// right.
				g.drawRegion(imgArray[0], 0, 0, imgArray[0].getWidth(),
						imgArray[0].getHeight(), 2, x_khung + w_khung / 2,
						y_menu, 3);
			} else {
				g.drawRegion(imgArray[1], 0, 0, imgArray[1].getWidth(),
						imgArray[1].getHeight(), 2, x_khung + w_khung / 2,
						y_menu, 3);
			}
		}
		
		// Up to three stars are drawn: top centre, then left, then the left image mirrored on the
		// right; counts above three add nothing.
		for(int i=0;i<star;i++){
			if(i==0){
				g.drawImage(imgStar[0], x_khung, y_khung - 75, 3);
			}
			else if(i==1){
				g.drawImage(imgStar[1], x_khung - 55, y_khung - 55, 3);
			}
			else if(i==2){
				g.drawRegion(imgStar[1], 0, 0, imgStar[1].getWidth(), imgStar[1].getHeight(), 2, x_khung + 55, y_khung - 55, 3);
			}
		}
		
		// Draws the counting _score rather than saveScore, so the number animates.
		StaticObj.drawNumber(g, imgNum, _score, x_khung, y_khung - 30, 2);
		
		// Undoes the slide translation applied in paintBackground.
		g.translate(-_x_screen, 0);
	}

	/**
	 * The shared toolbar images are left untouched; only this page's images and state are dropped.
	 */
	public void destroy() {
		imgNum = null;
		imgBigIconShadow = null;
		
		imgbg = null;
		imgStar = null;
		imgArray = null;
		IDMenu = null;
		scroll = null;
	}
}
