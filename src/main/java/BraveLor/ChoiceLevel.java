/*
 * Shows the level-selection screen: a horizontally scrolled strip of three stage cards above a
 * vertically scrolled list of 24 levels for the chosen stage. Keys, taps and drags move the static
 * stage and level indices, and each move recomputes the focus rectangle and re-centres the
 * matching ScrollScreen. The center soft key either starts the focused level, offers to unlock a
 * locked stage with stars, or offers the shop. Choosing to play or go back only records a Command
 * and starts the Loading transition; update performs the page change once Loading reports isLoad.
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
import Util.StaticMessage;
import Util.StaticObj;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class ChoiceLevel extends Page {

	public Image imgbg;
	public Image[] imgPieceKhung;
	public Image imgFocus;
	public Image[] imgStar;
	public Image imgLock;
	public Image[] imgNumber;
	public Image imgSmallStar;
	public int x_info, y_info;
	
	public Image[] imgStage;
	// levels per stage
	public int[] iStage = { 24, 24, 24 };
	/**
	 * Static, so the chosen stage survives leaving and re-creating this page; init resets it to -1
	 * only when Data.hasContinue is 0.
	 */
	public static int indexStage = -1;
	public int xFocusStage, yFocusStage;
	public int x_start_Stage, y_start_Stage, w_Stage, h_Stage, distance_Stage;

	public int xFocus, yFocus;
	/**
	 * Static like indexStage; holds the level's position 0..23 inside the current stage, not the
	 * global level number.
	 */
	public static int indexFocus = -1;
	public int x_khung, y_khung;
	public int x_start_menu;
	public int w_menu;
	public int h_menu;
	public int y_start_menu;
	public int distance_menu;

	/**
	 * Flat per-level status shared by reference with Data.Status_Level, indexed as stage * 24 +
	 * level; 0 means locked, any other value is drawn and played as open.
	 */
	public short[] status_Lv;
	/**
	 * Per-stage status shared with Data.Status_Stages: 1 lets levels be played, 0 shows the unlock
	 * button and routes the center key to the unlock or shop dialog.
	 */
	public short[] status_Stage;
	/**
	 * Stars earned per level, shared with Data.stars; negative entries are skipped when totals are
	 * summed.
	 */
	public short[] stars;

	public ScrollScreen scrollLv;
	public ScrollScreen scrollStage;
	public Image[] imgChangeStage;
	/**
	 * Two 30x30 hit boxes for the previous (index 0) and next (index 1) stage arrows, centred 84
	 * px left and right of x_khung and 55 px above it.
	 */
	public int[] x_Touch_ChangeStage;
	public int[] y_Touch_ChangeStage;
	public int[] w_Touch_ChangeStage;
	public int[] h_Touch_ChangeStage;

	public boolean isfocusChooseLv;
	/**
	 * Despite the name, holds the sum of all 72 levels' non-negative stars plus Data.bonus_stars,
	 * clamped at 0; the same value is drawn under every stage card.
	 */
	public int totalStarInStage;
	public Image[] imgUnlock;
	public int x_Touch_UnLock;
	public int y_Touch_UnLock;
	public int w_Touch_UnLock;
	public int h_Touch_UnLock;

	/**
	 * Pending action for the page transition: Unknown means none, so the soft-key guards stop a
	 * second press from queuing another change while Loading runs.
	 */
	public int Command_Unknown = 0;
	public int Command_PlayGame = Command_Unknown + 1;
	public int Command_Back_MainMenu = Command_PlayGame + 1;
	public int Command = Command_Unknown;

	/**
	 * The frame images must be loaded once init returns, since the layout below reads
	 * imgPieceKhung, imgStage, imgFocus and imgUnlock sizes.
	 */
	public ChoiceLevel() {
		this.init();

		x_khung = GUIManager.WIDTH >> 1;
		y_khung = GUIManager.HEIGHT >> 1;
		x_start_menu = x_khung - 82;
		y_start_menu = y_khung + 10;
		w_menu = imgPieceKhung[1].getWidth() * 2;
		h_menu = imgPieceKhung[2].getHeight();
		distance_menu = 10;

		xFocus = x_start_menu + imgPieceKhung[2].getWidth() - 13;
		// Rows are spaced h_menu + 10 apart; with indexFocus 3 the cursor sits at y_start_menu + 3
		// * (h_menu + 10).
		yFocus = y_start_menu + indexFocus * (h_menu + distance_menu);
		
		scrollLv = new ScrollScreen();
		// Must follow the yFocus computation, because the camera is centred on the focus row.
		loadCameraLv();

		x_start_Stage = x_khung - imgStage[0].getWidth() / 2;
		y_start_Stage = y_khung - imgPieceKhung[0].getHeight() + 8;
		w_Stage = imgStage[0].getWidth();
		h_Stage = imgStage[0].getHeight();
		distance_Stage = 20;

		// Stage cards sit side by side w_Stage + 20 apart, so stage 1 starts at x_start_Stage +
		// w_Stage + 20.
		xFocusStage = x_start_Stage + (w_Stage + distance_Stage) * indexStage;
		yFocusStage = y_start_Stage;
		scrollStage = new ScrollScreen();
		loadCameraStage();
		w_Touch_ChangeStage = new int[] { 30, 30 };
		h_Touch_ChangeStage = new int[] { 30, 30 };
		x_Touch_ChangeStage = new int[] {
				x_khung - 84 - w_Touch_ChangeStage[0] / 2,
				x_khung + 84 - w_Touch_ChangeStage[1] / 2 };
		y_Touch_ChangeStage = new int[] {
				y_khung - 55 - h_Touch_ChangeStage[0] / 2,
				y_khung - 55 - h_Touch_ChangeStage[1] / 2 };
		
		x_info = x_khung;
		y_info = y_start_Stage + 15;
				
		
		w_Touch_UnLock = 90;
		h_Touch_UnLock = 26;
		x_Touch_UnLock = x_khung - w_Touch_UnLock / 2;
		// Centres the 26 px unlock hit box on the middle of the unlock background, which is drawn
		// half its height below the stage card.
		y_Touch_UnLock = y_start_Stage + h_Stage + imgUnlock[0].getHeight() / 2
				- h_Touch_UnLock / 2;

	}

	public void init() {
		super.init();
		Command = Command_Unknown;
		// A hasContinue of 0 discards the remembered selection so it is rebuilt from Data.level,
		// then marks it consumed.
		if (Data.hasContinue == 0) {
			indexFocus = -1;
			indexStage = -1;
			Data.hasContinue = 1;
		}
		if (indexFocus == -1) {
			// Level numbers are 1-based and 24 per stage; Data.level 30 gives indexFocus 29 % 24 =
			// 5 and indexStage 29 / 24 = 1.
			indexFocus = (Data.level - 1) % 24;
		}
		if (indexStage == -1) {
			indexStage = (Data.level - 1) / 24;
		}
		// Clamps out-of-range results, for example from a Data.level of 0 or above 72, back to the
		// first level and stage.
		if (indexFocus < 0 || indexFocus > 23) {
			indexFocus = 0;
		}
		if (indexStage < 0 || indexStage > 2) {
			indexStage = 0;
		}
		// These are the same array objects as in Data, so the unlock action writing Data arrays is
		// seen here on the next paint.
		status_Lv = Data.Status_Level;
		status_Stage = Data.Status_Stages;
		stars = Data.stars;

		totalStarInStage = 0;
		// Sums every stage's entries, 3 stages × 24 levels; the same summation is repeated
		// whenever the stage changes.
		for (int i = 0; i < 72; i++) {

			if (stars[i] >= 0) {
				totalStarInStage = totalStarInStage + stars[i];
			}
		}
		totalStarInStage = totalStarInStage + Data.bonus_stars;
		if (totalStarInStage < 0)
			totalStarInStage = 0;
	}

	/**
	 * Any exception is only printed, so images after the failing resource stay null and later
	 * layout or painting would fail on them.
	 */
	public void loadImg() {
		try {
			// for cursor
			imgFocus = Image.createImage("/menu/focusChoiceLv.png");

			// frame pieces of the level selection
			imgPieceKhung = new Image[4];
			for (int i = 0; i < imgPieceKhung.length; i++) {
				imgPieceKhung[i] = Image.createImage("/menu/choiceLv_" + i
						+ ".png");
			}

			imgStar = new Image[2];
			imgStar[0] = Image.createImage("/menu/star_2.png");
			imgStar[1] = Image.createImage("/menu/star_4.png");

			imgLock = Image.createImage("/menu/lock.png");

			imgNumber = new Image[3];
			for (int i = 0; i < imgNumber.length; i++) {
				imgNumber[i] = Image.createImage("/menu/num_" + i + ".png");
			}

			imgStage = new Image[4];
			for (int i = 0; i < imgStage.length; i++) {
				imgStage[i] = Image.createImage("/menu/stage_" + i + ".png");
			}

			imgChangeStage = new Image[2];
			for (int i = 0; i < imgChangeStage.length; i++) {
				imgChangeStage[i] = Image.createImage("/menu/changeStage_" + i
						+ ".png");
			}

			imgSmallStar = Image.createImage("/menu/star_3.png");

			imgUnlock = new Image[3];
			imgUnlock[0] = Image.createImage("/menu/bgUnLock.png");
			imgUnlock[1] = Image.createImage("/menu/mMoKhoa.png");
			imgUnlock[2] = Image.createImage("/menu/iconMoKhoa.png");
			
			Image tmp = Image.createImage("/menu/bgMainMenu.png");
			// Composes the background once into an off-screen image so paintBackground needs a
			// single drawImage per frame.
			imgbg = Image.createImage(GUIManager.WIDTH, GUIManager.HEIGHT);
			Graphics gg = imgbg.getGraphics();
			gg.setClip(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);
			gg.setColor(0);
			gg.fillRect(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);
			Image[] imgbgBonus=new Image[2];
			imgbgBonus[0]=Image.createImage("/menu/bgMainMenu_bonus_0.png");
			imgbgBonus[1]=Image.createImage("/menu/bgMainMenu_bonus_1.png");
			// Integer division: a 240 px screen with a 100 px tile draws 2 tiles covering 0..200,
			// leaving the rest black unless later images cover it.
			int size=GUIManager.WIDTH/imgbgBonus[1].getWidth();
			for(int i=0;i<size;i++){
				gg.drawImage(imgbgBonus[1], i*imgbgBonus[1].getWidth(), 0, Graphics.TOP | Graphics.LEFT);
			}
			gg.drawImage(imgbgBonus[0], 0, 0, Graphics.TOP | Graphics.LEFT);
			// The main background is anchored at its right edge to the screen's right edge, over
			// the tiled strip.
			gg.drawImage(tmp, GUIManager.WIDTH, 0, Graphics.TOP | Graphics.RIGHT);
			tmp = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the vertical scroll bounds for the level list and centres the camera on the focused
	 * row.
	 */
	public void loadCameraLv() {
		int _yLimTop = y_start_menu;
		// The visible window of the list runs from the first row's top down to 93 px below the
		// frame centre.
		int _yLimBottom = y_khung + 108 - 15;
		// height of the whole level list
		int _HScreen = iStage[indexStage] * (h_menu + distance_menu)
				- distance_menu;
		int _yT = y_start_menu + scrollLv.y_page;
		int _yBT = -1;
		scrollLv
				.setHeightScrollScreen(_yLimTop, _yLimBottom, _yT, _yBT, _HScreen);
		scrollLv
				.setCorrectPosition(-1, yFocus + imgFocus.getHeight() / 2, -1,
						scrollLv.y_lim_duoi
								- (scrollLv.y_lim_duoi - scrollLv.y_lim_tren)
								/ 2);
	}

	/**
	 * Sets the horizontal scroll bounds for the stage strip; the window is one card wide, so only
	 * one stage shows at a time.
	 */
	public void loadCameraStage() {
		int _xLimLeft = x_start_Stage;
		int _xLimRight = x_start_Stage + w_Stage;
		// Three cards give a strip 3 * (w_Stage + 20) - 20 wide.
		int _WScreen = iStage.length * (w_Stage + distance_Stage)
				- distance_Stage;
		int _xL = x_start_Stage + scrollStage.x_page;
		int _xR = -1;
		scrollStage.setWidthScrollScreen(_xLimLeft, _xLimRight, _xL, _xR,
				_WScreen);
		scrollStage
				.setCorrectPosition(
						xFocusStage + w_Stage / 2,
						-1,
						scrollStage.x_lim_phai
								- (scrollStage.x_lim_phai - scrollStage.x_lim_trai)
								/ 2, -1);
	}

	public void sizeChanged() {

	}

	/**
	 * Replaces the shared soft keys with this page's back and select actions; both act only while
	 * no Command is pending.
	 */
	public void initCommand() {
		Control.leftSoftKey = new Command(
				StaticMessage.BACK[StaticMessage.langue],
				IconToolBar.imgIcon[IconToolBar.BACK + IconToolBar.distance],
				GUIManager.Style_Screen, new Action() {
					public void perform() {
						if (Command == Command_Unknown) {
							Command = Command_Back_MainMenu;
							Loading.getInstance().showChangePage();
						}
					}
				});
		Control.leftSoftKey.RegisTouch(-1, -1, -1, -1);

		Control.centerSoftKey = new Command("", new Action() {
			public void perform() {

				// Status values other than 0 or 1 make this key do nothing.
				if (status_Stage[indexStage] == 1) {
					if (!Control.paintDlg && !Control.paintMenu) {
						// Blocks starting a game while a dialog or menu is painted, and requires
						// the focused level to be open.
						if (Command == Command_Unknown
								&& status_Lv[indexFocus + 24
										* indexStage] != 0) {
							Command = Command_PlayGame;
							Loading.getInstance().showChangePage();
						}
					}
				} else {
					if (status_Stage[indexStage] == 0) {
						// Enough stars asks for confirmation; otherwise the shop dialog is offered
						// instead.
						if (totalStarInStage >= Data.maxStarToPass[indexStage]) {
							StaticMessage.ASK_TO_UNLOCK_STAGE_TRUE = new String[] {
									"You got to"
											+ Data.maxStarToPass[indexStage]
											+ " now to unlock map "
											+ (indexStage + 1)
											+ "."
											+ "\n"
											+ " Do not you want to open?", "" };
							Control
									.showDlg(
											StaticMessage.ASK_TO_UNLOCK_STAGE_TRUE[StaticMessage.langue],
											new Command(
													"",
													IconToolBar.imgIcon[IconToolBar.AGREE
															+ IconToolBar.distance],
													GUIManager.Style_Screen,
													new Action() {
														public void perform() {
															StaticObj
																	.PrintOut("unlock");
															Control
																	.resetDlg();

															// Unlocking opens the stage and its first level and
															// gives that level a zero score and zero stars, so
															// it draws as open with no stars earned.
															Data.Status_Stages[indexStage] = 1;
															Data.Status_Level[indexStage
																	* 24] = 1;
															Data.scores[indexStage
																	* 24] = 0.0;
															Data.stars[indexStage
																	* 24] = 0;

															// Moves the cursor to the stage's first level, now
															// open, but leaves the list camera where it was.
															indexFocus = 0;
															xFocus = x_start_menu
																	+ imgPieceKhung[2]
																			.getWidth()
																	- 13;
															yFocus = y_start_menu
																	+ indexFocus
																	* (h_menu + distance_menu);

															Control
																	.showInfo(StaticMessage.UNLOCK_STAGE_SUCCESS[StaticMessage.langue]);
														}
													}), new Command(
													"",
													IconToolBar.imgIcon[IconToolBar.DO_NOT_AGREE
															+ IconToolBar.distance],
													GUIManager.Style_Screen,
													new Action() {
														public void perform() {
															Control.resetDlg();
														}
													}), null);
							Control.DlgLeftCommand.RegisTouch(-1, -1, -1, -1);
							Control.DlgRightCommand.RegisTouch(-3, -1, -1, -1);
						} else {
							gotoShop();
						}
					}
				}

			}
		});

	}

	/**
	 * Shows a dialog with the star shortfall, e.g. 40 required and 25 held gives 15; agreeing
	 * closes it and opens the shop as a sub-page.
	 */
	public void gotoShop() {
		StaticObj.PrintOut("Unlock message");
		StaticMessage.ASK_TO_UNLOCK_STAGE_FALSE = new String[] {
				"Buy ??Mission "
						+ (Data.maxStarToPass[indexStage] - totalStarInStage)
						+ " now to unlock locked map " + (indexStage + 1)
						+ ".\n Why do not you want to buy them?" + "\n", "" };
		Control
				.showDlg(
						StaticMessage.ASK_TO_UNLOCK_STAGE_FALSE[StaticMessage.langue],
						new Command(
								"",
								IconToolBar.imgIcon[IconToolBar.AGREE
										+ IconToolBar.distance],
								GUIManager.Style_Screen, new Action() {
									public void perform() {
										Control.resetDlg();
										StaticObj
												.PrintOut("Unlock message");
										GameMain
												.getInstance()
												.changeSubPage(
														STATE.SHOP,
														true);

									}
								}),
						new Command(
								"",
								IconToolBar.imgIcon[IconToolBar.DO_NOT_AGREE
										+ IconToolBar.distance],
								GUIManager.Style_Screen, new Action() {
									public void perform() {
										Control.resetDlg();
									}
								}), null);
		Control.DlgLeftCommand.RegisTouch(-1, -1, -1, -1);
		Control.DlgRightCommand.RegisTouch(-3, -1, -1, -1);
	}

	/**
	 * Cameras advance every frame; the pending Command only runs once the Loading transition
	 * reports it has loaded.
	 */
	public void update() {
		scrollLv.updateCamera();
		scrollStage.updateCamera();
		if (Loading.Ins != null) {
			if (Loading.getInstance().isLoad) {
				if (Command == Command_Back_MainMenu) {
					GameMain.getInstance().changePage(STATE.MAINMENU);
					Command = Command_Unknown;
				} else if (Command == Command_PlayGame) {

					StaticObj.PrintOut("level: "
							+ (indexFocus + 24 * indexStage + 1));
					
					// Converts back to the 1-based global level: focus 5 in stage 1 gives 5 + 24 +
					// 1 = 30.
					int _lv = indexFocus + 24 * indexStage + 1;
					GameMain.getInstance().changePage(STATE.GAMEPLAY);
					((GamePlay) GameMain.getInstance().currenPage)
					.initLV(_lv,false);
					
					
					Command = Command_Unknown;
				}
			}
		}
	}

	/**
	 * Indices 12/2 move the focus up, 13/8 down, 14/4 previous stage and 15/6 next stage; a
	 * handled key is cleared so one press moves one step.
	 */
	public void updateKeyPressed(boolean[] keypressed, boolean[] keyHold,
			int currencurrentAscii) {
		// Kept so the move can be undone when it lands on a locked level.
		int _tmp_index_Lv = indexFocus;
		int _tmp_index_Stage = indexStage;
		if (!Control.updateKey() && !Control.paintDlg && !Control.paintMenu) {
			// left/right keys take priority over up/down
			if (!keypressed[14] && !keypressed[15]
					&& !keypressed[4] && !keypressed[6]) {
			if (keypressed[12] || keypressed[13]
					|| keypressed[2]
					|| keypressed[8]) {

				if (keypressed[12] || keypressed[2]) {
					indexFocus--;
					if (indexFocus < 0) {
						indexFocus = 0;
					}
					keypressed[12] = false;
					keypressed[2] = false;
				} else if (keypressed[13] || keypressed[8]) {
					indexFocus++;
					// Clamped to 0..23 rather than wrapping.
					if (indexFocus >= 24) {
						indexFocus = 23;
					}
					keypressed[13] = false;
					keypressed[8] = false;
				}
				// Refuses to land on a locked level, so the cursor stops at the last open one.
				if (status_Lv[indexFocus + 24 * indexStage] == 0) {
					indexFocus = _tmp_index_Lv;
				}

			
			xFocus = x_start_menu + imgPieceKhung[2].getWidth() - 13;
			yFocus = y_start_menu + indexFocus * (h_menu + distance_menu);

			// Re-centring after every step keeps the focused row in the middle of the visible
			// window when the list allows.
			scrollLv
					.setCorrectPosition(-1, yFocus + imgFocus.getHeight() / 2,
							-1, scrollLv.y_lim_duoi
									- (scrollLv.y_lim_duoi - scrollLv.y_lim_tren)
									/ 2);
			}
			}
		

		else {

			if (keypressed[14] || keypressed[4]) {
				indexStage--;
				if (indexStage < 0) {
					indexStage = 0;
				}
				keypressed[14] = false;
				keypressed[4] = false;
			} else if (keypressed[15] || keypressed[6]) {
				indexStage++;
				if (indexStage >= 3) {
					indexStage = 2;
				}
				keypressed[15] = false;
				keypressed[6] = false;
			}

			// Only an actual change rebuilds state; pressing past the first or last stage is a
			// no-op after clamping.
			if (indexStage != _tmp_index_Stage) {
				xFocusStage = x_start_Stage
						+ (w_Stage + distance_Stage) * indexStage;
				yFocusStage = y_start_Stage;
				scrollStage
						.setCorrectPosition(
								xFocusStage + w_Stage / 2,
								-1,
								scrollStage.x_lim_phai
										- (scrollStage.x_lim_phai - scrollStage.x_lim_trai)
										/ 2, -1);
				// A new stage always starts with its first level focused, even when that level is
				// locked; the cursor is then just not drawn.
				indexFocus = 0;
				xFocus = x_start_menu + imgPieceKhung[2].getWidth() - 13;
				yFocus = y_start_menu + indexFocus
						* (h_menu + distance_menu);

				scrollLv.setCorrectPosition(-1, yFocus
						+ imgFocus.getHeight() / 2, -1, scrollLv.y_lim_duoi
						- (scrollLv.y_lim_duoi - scrollLv.y_lim_tren) / 2);

			

				totalStarInStage = 0;
				for (int i = 0; i < 72; i++) {

					if (stars[i] >= 0) {
						totalStarInStage = totalStarInStage + stars[i];
					}
				}
				totalStarInStage = totalStarInStage + Data.bonus_stars;
				if (totalStarInStage < 0)
					totalStarInStage = 0;
			}
		}
		}
	}

	/**
	 * A press inside the level column arms tap-or-drag handling for release; otherwise it is
	 * checked against the unlock button and then the stage arrows.
	 */
	public void pointerPressed(int x, int y) {
		if (!Control.pointPressed(x, y) && !Control.paintMenu
				&& !Control.paintDlg) {
			if (x >= x_khung - w_menu / 2 && x <= x_khung + w_menu / 2
					&& y >= scrollLv.y_lim_tren && y <= scrollLv.y_lim_duoi) {
				isfocusChooseLv = true;
			} else {
				isfocusChooseLv = false;
				if (status_Stage[indexStage] == 0
						&& x >= x_Touch_UnLock
						&& x <= x_Touch_UnLock + w_Touch_UnLock
						&& y >= y_Touch_UnLock
						&& y <= y_Touch_UnLock + h_Touch_UnLock) {
					StaticObj.PrintOut("Unlock message");
					// Reuses the center key's action, which for a stage with status 0 opens the
					// unlock or shop dialog.
					if(Control.centerSoftKey!=null)
						Control.centerSoftKey.action.perform();
				}
				else {
					int _tmp_index_Stage = indexStage;
					for (int i = 0; i < x_Touch_ChangeStage.length; i++) {
						if (x >= x_Touch_ChangeStage[i]
								&& x <= x_Touch_ChangeStage[i]
										+ w_Touch_ChangeStage[i]
								&& y >= y_Touch_ChangeStage[i]
								&& y <= y_Touch_ChangeStage[i]
										+ h_Touch_ChangeStage[i]) {
							// Box 0 is the previous-stage arrow and box 1 the next-stage arrow;
							// each change is clamped to stages 0..2.
							if (i == 0) {
								indexStage--;
								if (indexStage < 0)
									indexStage = 0;
							} else if (i == 1) {
								indexStage++;
								if (indexStage >= 3)
									indexStage = 2;
							}
							if (indexStage != _tmp_index_Stage) {

								xFocusStage = x_start_Stage
										+ (w_Stage + distance_Stage)
										* indexStage;
								yFocusStage = y_start_Stage;
								scrollStage
										.setCorrectPosition(
												xFocusStage + w_Stage / 2,
												-1,
												scrollStage.x_lim_phai
														- (scrollStage.x_lim_phai - scrollStage.x_lim_trai)
														/ 2, -1);
								indexFocus = 0;
								xFocus = x_start_menu
										+ imgPieceKhung[2].getWidth() - 13;
								yFocus = y_start_menu + indexFocus
										* (h_menu + distance_menu);

								scrollLv.setCorrectPosition(-1, yFocus
										+ imgFocus.getHeight() / 2, -1,
										scrollLv.y_lim_duoi
												- (scrollLv.y_lim_duoi - scrollLv.y_lim_tren)
												/ 2);

								


								totalStarInStage = 0;
								for (int k = 0; k < 72; k++) {

									if (stars[k] >= 0) {
										totalStarInStage = totalStarInStage
												+ stars[k];
									}
								}
								totalStarInStage = totalStarInStage
										+ Data.bonus_stars;
								if (totalStarInStage < 0)
									totalStarInStage = 0;
							}
							// Stops after the first box hit, so overlapping boxes cannot change
							// the stage twice.
							break;
						}

					}
				}
			}
		}
	}

	/**
	 * Only presses that began in the level list are handled; a drag hands the release to the
	 * scroller, and a tap selects a row.
	 */
	public void pointerRelease(int x, int y) {
		if (isfocusChooseLv) {
			if (!GUIManager.isPointerDragged) {
				int _tmp_index_Lv = indexFocus;
				if (x >= x_khung - w_menu / 2 && x <= x_khung + w_menu / 2
						&& y >= scrollLv.y_lim_tren
						&& y <= scrollLv.y_lim_duoi) {
					// Undoes the scroll offset that painting applies; with y_start_menu 150,
					// y_page -60 and a 50 px row step, y 250 gives (250 - 150 + 60) / 50 = 3. A
					// tap in the gap below a row counts as that row.
					indexFocus = (y - y_start_menu - scrollLv.y_page)
							/ (h_menu + distance_menu);
					if (indexFocus < 0)
						indexFocus = 0;
					else if (indexFocus >= 24)
						indexFocus = 23;

					// A tap on the already focused open level starts it through the center key; a
					// tap elsewhere only moves the focus.
					if (_tmp_index_Lv == indexFocus) {
						if (status_Lv[indexFocus + 24 * indexStage] != 0)
							Control.centerSoftKey.action.perform();
					} else {
						// Tapping a locked row restores the previous focus.
						if (status_Lv[indexFocus + 24 * indexStage] == 0) {
							indexFocus = _tmp_index_Lv;
							xFocus = x_start_menu + imgPieceKhung[2].getWidth()
									- 13;
							yFocus = y_start_menu + indexFocus
									* (h_menu + distance_menu);
						} else {
							xFocus = x_start_menu + imgPieceKhung[2].getWidth()
							- 13;
					yFocus = y_start_menu + indexFocus
							* (h_menu + distance_menu);
							scrollLv
									.setCorrectPosition(
											-1,
											yFocus + imgFocus.getHeight() / 2,
											-1,
											scrollLv.y_lim_duoi
													- (scrollLv.y_lim_duoi - scrollLv.y_lim_tren)
													/ 2);
						}
					}
				}
			} else {
				scrollLv.pointerRelease(x, y);
			}
		}
		// Cleared on every release so a later drag cannot scroll the list without a new press in
		// it.
		isfocusChooseLv = false;
	}

	/**
	 * Scrolls the list only when the press started inside it.
	 */
	public void pointerDragged(int x, int y) {
		if (isfocusChooseLv) {
			scrollLv.pointerDragged(x, y);
		}
	}

	/**
	 * The frame is drawn as a left piece and its mirror, both meeting at x_khung, for the lower
	 * and upper halves.
	 */
	public void paintBackground(Graphics g) {

		g.setColor(0);
		g.fillRect(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);
		g.drawImage(imgbg, GUIManager.WIDTH, 0, Graphics.TOP
				| Graphics.RIGHT);
		// vendorName 1 anchors the left half by its right edge at x_khung - 1 instead of computing
		// its left edge.
		if (GUIManager.vendorName == 1) {
			g.drawImage(imgPieceKhung[1], x_khung - 1, y_khung - 5,
					Graphics.TOP | Graphics.RIGHT);
			g.drawRegion(imgPieceKhung[1], 0, 0, imgPieceKhung[1].getWidth(),
					imgPieceKhung[1].getHeight(), Sprite.TRANS_MIRROR, x_khung,
					y_khung - 5, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawImage(imgPieceKhung[1], x_khung - imgPieceKhung[1].getWidth(),
					y_khung - 5, Graphics.TOP | Graphics.LEFT);
			g.drawRegion(imgPieceKhung[1], 0, 0, imgPieceKhung[1].getWidth(),
					imgPieceKhung[1].getHeight(), Sprite.TRANS_MIRROR, x_khung,
					y_khung - 5, Graphics.TOP | Graphics.LEFT);
		}
		g.drawImage(imgPieceKhung[0], x_khung, y_khung, Graphics.BOTTOM
				| Graphics.RIGHT);
		g.drawRegion(imgPieceKhung[0], 0, 0, imgPieceKhung[0].getWidth(),
				imgPieceKhung[0].getHeight(), Sprite.TRANS_MIRROR, x_khung,
				y_khung, Graphics.BOTTOM | Graphics.LEFT);
	}

	public void paintMain(Graphics g) {

		// for Stage
		g.setClip(x_start_Stage, y_start_Stage, w_Stage, h_Stage);
		g.translate(scrollStage.x_page, scrollStage.y_page);
		for (int i = 0; i < iStage.length; i++) {
			g.drawImage(imgStage[0],
					x_start_Stage + i * (w_Stage + distance_Stage),
					y_start_Stage, Graphics.TOP | Graphics.LEFT);
			// Each stage draws the shared card imgStage[0] with its own overlay imgStage[i + 1],
			// so imgStage needs iStage.length + 1 entries.
			g.drawImage(imgStage[i + 1], x_start_Stage
					+ i * (w_Stage + distance_Stage), y_start_Stage,
					Graphics.TOP | Graphics.LEFT);
			//star
			g.drawImage(imgSmallStar,x_info+i*(w_Stage + distance_Stage),y_info,Graphics.TOP | Graphics.HCENTER);
			//number star
			StaticObj.drawNumber(g, imgNumber[2], totalStarInStage, x_info+i*(w_Stage + distance_Stage),y_info+imgSmallStar.getHeight()+1, 2);
		}
		g.translate(-scrollStage.x_page, -scrollStage.y_page);

		// for number level
		g.setClip(x_khung - 85, scrollLv.y_lim_tren, 170, scrollLv.y_lim_duoi
				- scrollLv.y_lim_tren);

		g.translate(scrollLv.x_page, scrollLv.y_page);
		for (int i = 0; i < iStage[indexStage]; i++) {
			if (status_Lv[indexStage * 24 + i] != 0) {
				g.drawImage(imgPieceKhung[2], x_start_menu, y_start_menu + i
						* (h_menu + distance_menu), Graphics.TOP
						| Graphics.LEFT);
				StaticObj.drawNumber(g, imgNumber[0], indexStage
						* 24 + i + 1, x_start_menu
						+ imgPieceKhung[2].getWidth() / 2, y_start_menu + i
						* (h_menu + distance_menu) + 8, 2);
				// Three empty star slots 36 px apart are drawn first, then one filled star over a
				// slot for each star earned.
				for (int k = 0; k < 3; k++) {
				g.drawImage(imgStar[1], x_start_menu + imgPieceKhung[2].getWidth()+k*36, y_start_menu
						+ i * (h_menu + distance_menu) + h_menu / 2,
						Graphics.VCENTER | Graphics.LEFT);
				}
				
				for (int j = 0; j < stars[indexStage * 24 + i]; j++) {
					g.drawImage(imgStar[0], x_start_menu + imgPieceKhung[2].getWidth()+j*36, y_start_menu
							+ i * (h_menu + distance_menu) + h_menu / 2,
							Graphics.VCENTER | Graphics.LEFT);
				}
			} else if (status_Lv[indexStage * 24 + i] == 0) {
				g.drawImage(imgPieceKhung[3], x_start_menu, y_start_menu + i
						* (h_menu + distance_menu), Graphics.TOP
						| Graphics.LEFT);
				StaticObj.drawNumber(g, imgNumber[1], indexStage
						* 24 + i + 1, x_start_menu
						+ imgPieceKhung[2].getWidth() / 2, y_start_menu + i
						* (h_menu + distance_menu) + 8, 2);
				g.drawImage(imgLock, x_start_menu
						+ imgPieceKhung[2].getWidth()+10, y_start_menu + i
						* (h_menu + distance_menu) + h_menu / 2,
						Graphics.VCENTER | Graphics.LEFT);

			}

		}
		// The cursor is drawn inside the translated list so it scrolls with its row, and only when
		// the focused level is open.
		if (status_Lv[indexStage * 24 + indexFocus] != 0) {
			g.drawImage(imgFocus, xFocus, yFocus, Graphics.TOP
					| Graphics.LEFT);
		}
		g.translate(-scrollLv.x_page, -scrollLv.y_page);

		// Arrows and the unlock button are drawn unclipped and untranslated, in fixed screen
		// positions matching their hit boxes.
		g.setClip(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);
		// The left arrow uses image 0 when there is a previous stage and image 1 at the first
		// stage.
		if (indexStage > 0) {
			g.drawImage(imgChangeStage[0], x_Touch_ChangeStage[0]
					+ w_Touch_ChangeStage[0] / 2, y_Touch_ChangeStage[0]
					+ h_Touch_ChangeStage[0] / 2, Graphics.VCENTER
					| Graphics.HCENTER);
		} else {
			g.drawImage(imgChangeStage[1], x_Touch_ChangeStage[0]
					+ w_Touch_ChangeStage[0] / 2, y_Touch_ChangeStage[0]
					+ h_Touch_ChangeStage[0] / 2, Graphics.VCENTER
					| Graphics.HCENTER);
		}
		// The right arrow is the mirrored left image, switching to image 1 at the last stage.
		if (indexStage < iStage.length - 1) {
			g.drawRegion(imgChangeStage[0], 0, 0, imgChangeStage[0].getWidth(),
					imgChangeStage[0].getHeight(), Sprite.TRANS_MIRROR,
					x_Touch_ChangeStage[1] + w_Touch_ChangeStage[1] / 2,
					y_Touch_ChangeStage[1] + h_Touch_ChangeStage[1] / 2,
					Graphics.VCENTER | Graphics.HCENTER);
		} else {
			g.drawRegion(imgChangeStage[1], 0, 0, imgChangeStage[1].getWidth(),
					imgChangeStage[1].getHeight(), Sprite.TRANS_MIRROR,
					x_Touch_ChangeStage[1] + w_Touch_ChangeStage[1] / 2,
					y_Touch_ChangeStage[1] + h_Touch_ChangeStage[1] / 2,
					Graphics.VCENTER | Graphics.HCENTER);
		}

		// The unlock button shows only for a stage with status 0, with its icon centred on the
		// background's left edge.
		if (status_Stage[indexStage] == 0) {
			g.drawImage(imgUnlock[0], x_Touch_UnLock + w_Touch_UnLock / 2,
					y_Touch_UnLock + h_Touch_UnLock / 2, Graphics.VCENTER
							| Graphics.HCENTER);
			g.drawImage(imgUnlock[1], x_Touch_UnLock + w_Touch_UnLock / 2,
					y_Touch_UnLock + h_Touch_UnLock / 2, Graphics.VCENTER
							| Graphics.HCENTER);
			g.drawImage(imgUnlock[2], x_Touch_UnLock + w_Touch_UnLock / 2
					- imgUnlock[0].getWidth() / 2, y_Touch_UnLock
					+ h_Touch_UnLock / 2, Graphics.VCENTER | Graphics.HCENTER);
		}
		Control.paintCommand(g);
	}

	/**
	 * Drops references so the images can be collected; the page's paint and input methods would
	 * then dereference nulls, so it must not be used again. The static indices are kept, so the
	 * next instance resumes the same selection.
	 */
	public void destroy() {
		imgLock = null;
		imgFocus = null;
		imgbg = null;
		imgNumber = null;
		imgStar = null;
		imgPieceKhung = null;
		imgSmallStar = null;
		imgStage = null;
		iStage = null;
		status_Lv = null;
		status_Stage = null;
		stars = null;

		scrollLv = null;
		scrollStage = null;
		imgChangeStage = null;
		h_Touch_ChangeStage = null;
		w_Touch_ChangeStage = null;
		y_Touch_ChangeStage = null;
		x_Touch_ChangeStage = null;
		imgUnlock = null;
	}

}
