/*
 * Runs the in-game pause screen: a panel that slides in from the right and shows a horizontally
 * scrollable row of five icons (sound toggle, help, continue, replay, choose level). Keys, taps
 * and drags move indexFocus and the ScrollScreen camera, and choosing an entry sets Command.
 * update then carries out the pending Command, either once Loading reports isLoad or, for
 * continue, once the panel has slid back out to the left. Command, indexFocus, _x_screen and
 * scroll are shared by the input, update and paint methods, and init must run before any of them.
 */
package BraveLor;

import Core.Event;
import Core.SMSSender;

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
import Util.StaticSound;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class InPause extends Page {
	/**
	 * imgArray holds two edge-arrow images: index 0 is drawn on a side where more icons lie beyond
	 * the visible window, and index 1 is drawn otherwise.
	 */
	public Image imgbg, imgBigIconShadow, imgArray[];

	public int indexFocus, maxOptionMenu, y_menu, x_start_menu, dx, w_menu, h_menu, x_khung, y_khung, w_khung, h_khung,
			xFocus, yFocus;
	/**
	 * Slot 0 of IDMenu is the sound entry, and its icon is swapped between SOUND_ON and SOUND_OFF.
	 */
	public final int indexIDSound = 0;
	/**
	 * The order of the entries matches the cases in selectMenu: 0 sound, 1 help, 2 continue, 3
	 * replay, 4 choose level.
	 */
	public int IDMenu[] = new int[] { IconToolBar.SOUND_ON, IconToolBar.HELP, IconToolBar.PLAY, IconToolBar.REPLAY,
			IconToolBar.GO_TO_CHOICELV }, distanceIDMenu;
	public boolean isFocusMenu, ShowInfoSmS;
	public ScrollScreen scroll;
	public boolean isAppear = true;

	/**
	 * _x_screen is the panel's horizontal offset and starts one screen width to the right; with a
	 * speed of WIDTH/5, a 240 px screen goes 240, 192, 144, 96, 48, 0, so the panel arrives in
	 * five updates.
	 */
	private int _x_screen = GUIManager.WIDTH, _speed = GUIManager.WIDTH / 5;

	// Command
	public int Command_Unknown = 0, Command_ChoiTiep = 1, Command_ChoiLai = 2, Command_HuongDan = 3,
			Command_ChonMan = 4, Command;

	public InPause() {
		init();
	}

	public void init() {
		// Background music stops while paused, and each path out of the screen in update restarts
		// it.
		if (GUIManager.isPlaySound)
			StaticSound.Sou_bg.stop();
		Command = Command_Unknown;
		// Focus starts on index 2, the continue entry.
		indexFocus = 0 + 2;
		maxOptionMenu = IDMenu.length;
		// paintMain adds this offset to every icon ID in the small row, but it draws the enlarged
		// focused icon with the plain ID.
		distanceIDMenu = 1;
		super.init();
		// imgbg must already be loaded when super.init returns, since its size is read here.
		w_khung = imgbg.getWidth();
		h_khung = imgbg.getHeight();
		x_khung = GUIManager.WIDTH >> 1;
		y_khung = GUIManager.HEIGHT >> 1;
		dx = 25;
		w_menu = IconToolBar.imgSmallBg.getWidth();
		h_menu = IconToolBar.imgSmallBg.getHeight();
		// Centres the row: its width is n*(w_menu+dx)-dx. With w_menu 40 and dx 25, five icons
		// span 5*65-25=300, so the row starts at x_khung-150.
		x_start_menu = x_khung - ((maxOptionMenu * (w_menu + dx) - dx) / 2);
		y_menu = GUIManager.HEIGHT >> 1;
		if (GUIManager.isPlaySound == true) {
			IDMenu[indexIDSound] = IconToolBar.SOUND_ON;
		} else {
			IDMenu[indexIDSound] = IconToolBar.SOUND_OFF;
		}
		xFocus = x_start_menu + indexFocus * (w_menu + dx) + w_menu / 2;
		yFocus = y_menu;
		// scroll must exist before loadCamera, which reads scroll.x_page.
		scroll = new ScrollScreen();
		loadCamera();
	}

	public void loadImg() {
		try {
			imgbg = Image.createImage("/menu/bgPause.png");
			imgBigIconShadow = Image.createImage("/icon_toolbar/BigIconShadow.png");
			imgArray = new Image[2];
			for (int i = 0; i < imgArray.length; i++) {
				imgArray[i] = Image.createImage("/menu/changeStage_" + i + ".png");
			}
		} catch (Exception e) {
		}
	}

	public void loadCamera() {
		// The visible window spans 3*w_menu+2*dx, which is exactly three icons and the two gaps
		// between them, centred on the panel.
		int _xLimLeft = x_khung - (w_menu * 3 / 2 + dx);
		int _xLimRight = x_khung + (w_menu * 3 / 2 + dx);
		int _WScreen = maxOptionMenu * (w_menu + dx) - dx;
		int _xL = x_start_menu + scroll.x_page;
		int _xR = -1;
		scroll.setWidthScrollScreen(_xLimLeft, _xLimRight, _xL, _xR, _WScreen);
		scroll.setCorrectPosition(xFocus, -1, scroll.x_lim_phai - (scroll.x_lim_phai - scroll.x_lim_trai) / 2, -1);
	}

	public void sizeChanged() {
	}

	public void initCommand() {
		// The centre soft key picks the focused entry, and pointerRelease also calls this action
		// when an icon that already has focus is tapped again.
		Control.centerSoftKey = new Command("", new Action() {
			public void perform() {
				selectMenu(indexFocus);
			}
		});
	}

	public void selectMenu(int _i) {
		// Only one command can be pending at a time, and any selection made while one waits is
		// ignored.
		if (Command == Command_Unknown) {
			switch (_i) {
			case 0:
				StaticObj.PrintOut("AM THANH");
				GUIManager.isPlaySound = !GUIManager.isPlaySound;
				if (GUIManager.isPlaySound) {
					IDMenu[indexIDSound] = IconToolBar.SOUND_ON;
				} else {
					IDMenu[indexIDSound] = IconToolBar.SOUND_OFF;
				}
				break;
			case 1:
				StaticObj.PrintOut("Help!");
				// level is 1-based. A status of 2 opens the tutorial through Loading, a status of
				// 1 offers an SMS purchase, and any other value does nothing.
				if (Data.Status_Level[(GamePlay.getInstance().level - 1)] == 2) {
					Command = Command_HuongDan;
					Loading.getInstance().showChangePage();
				} else if (Data.Status_Level[(GamePlay.getInstance().level - 1)] == 1)
					sendSmSForHelping();
				break;
			case 2:
				// Continue bypasses Loading: clearing isAppear makes update slide the panel out
				// and then return to the previous page.
				Command = Command_ChoiTiep;
				isAppear = false;
				break;
			case 3:
				Command = Command_ChoiLai;
				Loading.getInstance().showChangePage();
				break;
			case 4:
				Command = Command_ChonMan;
				Loading.getInstance().showChangePage();
				break;

			default:
				break;
			}
		}
	}

	public void sendSmSForHelping() {
		StaticMessage.HOI_MUA_HUONG_DAN = new String[] { "Buy to the next level " + SMSSender.TIEN_MUA_HUONGDAN + " :)!\n You buy this and go?",
				"" };
		Control.showDlg(StaticMessage.HOI_MUA_HUONG_DAN[StaticMessage.langue],
				new Command("", IconToolBar.imgIcon[IconToolBar.AGREE + IconToolBar.distance], GUIManager.Style_Screen, new Action() {
					public void perform() {
						// The SMS is sent only if SMSSender.isSuccess is true when the user
						// confirms, and both callbacks set it back to true. On success the level
						// is marked 2 and ShowInfoSmS makes update open the tutorial once the info
						// dialog closes.
						if (SMSSender.isSuccess) {
							SMSSender.sendSMSToConfirmReward(SMSSender.CUPHAP + " KH " + Data.Magame,
									SMSSender.DAUSO_MUA_HUONGDAN, new Event() {
										public void action() {
											Control.resetDlg();
											SMSSender.isSuccess = true;
											Control.showInfo(StaticMessage.SHOW_SMS_SUCCESS[StaticMessage.langue]);
											ShowInfoSmS = true;
											Data.Status_Level[GamePlay.getInstance().level - 1] = 2;
										}
									}, new Event() {
										public void action() {
											SMSSender.isSuccess = true;
											Control.showInfo(StaticMessage.SHOW_SMS_FAIL[StaticMessage.langue]);
										}
									});
						}
					}
				}),
				new Command("", IconToolBar.imgIcon[IconToolBar.DO_NOT_AGREE + IconToolBar.distance],
						GUIManager.Style_Screen, new Action() {
							public void perform() {
								Control.resetDlg();
							}
						}),
				null);
		Control.DlgLeftCommand.RegisTouch(-1, -1, -1, -1);
		Control.DlgRightCommand.RegisTouch(-3, -1, -1, -1);
	}

	public void update() {
		(scroll).updateCamera();
		if (isAppear) {
			if (_x_screen > 0) {
				_x_screen -= _speed;
				// Clamps any overshoot when WIDTH is not a multiple of five, so the panel stops
				// exactly at 0.
				if (_x_screen <= 0)
					_x_screen = 0;
			}

			if (_x_screen == 0) {
				// The tutorial opens only after the purchase info dialog has been dismissed.
				if (ShowInfoSmS && !Control.paintDlg) {
					ShowInfoSmS = false;
					Command = Command_HuongDan;
					Loading.getInstance().showChangePage();
				}
				// Ins is checked first so that getInstance is consulted only when a Loading object
				// already exists.
				if (Loading.Ins != null && Loading.getInstance().isLoad) {
					if (Command == Command_ChoiLai) {
						GameMain.getInstance().changePrePage();
						GamePlay.getInstance().initLV(GamePlay.getInstance().level, false);
						Command = Command_Unknown;
						if (GUIManager.isPlaySound)
							StaticSound.Sou_bg.play();
					} else if (Command == Command_HuongDan) {
						// The level is read before the page change, because currenPage refers to
						// the new GamePlay page afterwards.
						int _lv = GamePlay.getInstance().level;
						GameMain.getInstance().changePage(STATE.GAMEPLAY);
						((GamePlay) GameMain.getInstance().currenPage).initLV(_lv, true);
						((GamePlay) GameMain.getInstance().currenPage).caidat_huongdan(_lv);
						Command = Command_Unknown;
						if (GUIManager.isPlaySound)
							StaticSound.Sou_bg.play();
					} else if (Command == Command_ChonMan) {
						GameMain.getInstance().changePage(STATE.CHOICE_LEVEL);
						Command = Command_Unknown;
						if (GUIManager.isPlaySound)
							StaticSound.Sou_bg.play();
					}
				}
			}
		} else {
			// The panel slides left until it is fully off screen at -WIDTH, and only then does
			// continue return to the game.
			if (_x_screen > 0 - GUIManager.WIDTH) {
				_x_screen -= _speed;
			} else if (Command == Command_ChoiTiep) {
				GameMain.getInstance().changePrePage();
				Command = Command_Unknown;
				if (GUIManager.isPlaySound)
					StaticSound.Sou_bg.play();
			}
		}
	}

	public void updateKeyPressed(boolean[] keypressed, boolean[] keyHold, int currencurrentAscii) {
		if (isAppear) {
			if (!Control.updateKey() && !Control.paintDlg && !Control.paintMenu) {
				// Keys 14 and 4 move focus left and 15 and 6 move it right, stopping at the ends
				// without wrapping. The flags are cleared so one press moves focus only once.
				if (keypressed[14] || keypressed[4]) {
					indexFocus--;
					if (indexFocus < 0)
						indexFocus = 0;
					xFocus = x_start_menu + indexFocus * (w_menu + dx) + w_menu / 2;
					yFocus = y_menu;
					scroll.setCorrectPosition(xFocus, -1, scroll.x_lim_phai - (scroll.x_lim_phai - scroll.x_lim_trai) / 2, -1);
					keypressed[14] = false;
					keypressed[4] = false;
				} else if (keypressed[15] || keypressed[6]) {
					indexFocus++;
					if (indexFocus >= maxOptionMenu)
						indexFocus = maxOptionMenu - 1;
					xFocus = x_start_menu + indexFocus * (w_menu + dx) + w_menu / 2;
					yFocus = y_menu;
					scroll.setCorrectPosition(xFocus, -1, scroll.x_lim_phai - (scroll.x_lim_phai - scroll.x_lim_trai) / 2, -1);
					keypressed[15] = false;
					keypressed[6] = false;
				}
			}
		}

	}

	public void pointerPressed(int x, int y) {
		if (isAppear) {
			if (!Control.pointPressed(x, y)) {
				if (!Control.paintDlg && !Control.paintMenu) {
					// A press inside the panel, with a 20 px margin and shifted by the slide
					// offset, arms isFocusMenu for the following release or drag.
					if (x >= x_khung - w_khung / 2 - 20 + _x_screen && x <= x_khung + w_khung / 2 + 20 + _x_screen
							&& y >= y_khung - h_khung / 2 - 20 && y <= y_khung + h_khung / 2 + 20) {
						isFocusMenu = true;
					} else {
						isFocusMenu = false;

					}
				}
			}
		}
	}

	public void pointerRelease(int x, int y) {
		if (isAppear) {
			if (!Control.paintDlg && !Control.paintMenu) {
				if (isFocusMenu) {
					// A tap picks the slot under the pointer, while a drag hands the release to
					// the scroller.
					if (!GUIManager.isPointerDragged) {
						int _tmp_index = indexFocus;
						if (y >= y_khung - h_khung / 2 - 20 && y <= y_khung + h_khung / 2 + 20
								&& x >= scroll.x_lim_trai && x <= scroll.x_lim_phai) {
							// The offset from the scrolled row start is divided by the slot width.
							// With a slot width of 65, an offset of 140 gives 140/65=2, and a tap
							// in a gap counts toward the slot on its left.
							indexFocus = (x - x_start_menu - scroll.x_page) / (w_menu + dx);
							if (indexFocus < 0)
								indexFocus = 0;
							else if (indexFocus >= maxOptionMenu)
								indexFocus = maxOptionMenu - 1;
							xFocus = x_start_menu + indexFocus * (w_menu + dx) + w_menu / 2;
							yFocus = y_menu;
							scroll.setCorrectPosition(xFocus, -1, scroll.x_lim_phai - (scroll.x_lim_phai - scroll.x_lim_trai) / 2, -1);
							// Tapping the icon that already has focus activates it, while tapping
							// another icon only moves the focus.
							if (_tmp_index == indexFocus)
								Control.centerSoftKey.action.perform();
						}
					} else {
						scroll.pointerRelease(x, y);
					}
				}
			}
		}
	}

	public void pointerDragged(int x, int y) {
		// Dragging is not gated on isAppear, only on dialogs, the menu and isFocusMenu.
		if (!Control.paintDlg && !Control.paintMenu) {
			if (isFocusMenu)
				scroll.pointerDragged(x, y);
		}
	}

	public void paintBackground(Graphics g) {
		StaticObj.drawShadow(g);
		// This translation stays in effect through paintMain and is undone there, so
		// paintBackground must run before paintMain.
		g.translate(_x_screen, 0);
		g.drawImage(imgbg, x_khung, y_khung, Graphics.VCENTER | Graphics.HCENTER);
	}

	public void paintMain(Graphics g) {
		// vẽ menu
		g.setClip(scroll.x_lim_trai, y_khung - h_khung / 2, scroll.x_lim_phai - scroll.x_lim_trai, h_khung + 40);
		// The clip above limits the icons to the scroll window, and this translation shifts them
		// by the camera offset.
		g.translate(scroll.x_page, scroll.y_page);
		for (int i = 0; i < maxOptionMenu; i++) {
			g.drawImage(IconToolBar.imgSmallBg, x_start_menu + i * (w_menu + dx), y_menu,
					Graphics.LEFT | Graphics.VCENTER);
			g.drawImage(IconToolBar.imgIcon[IDMenu[i] + distanceIDMenu], x_start_menu + i * (w_menu + dx), y_menu,
					Graphics.LEFT | Graphics.VCENTER);

		}
		// The clip is widened by 10 px on each side so the enlarged focused icon is not cut off,
		// and its origin subtracts the camera offset to cancel the current translation.
		g.setClip(scroll.x_lim_trai - 10 - scroll.x_page, 0 - scroll.y_page, scroll.x_lim_phai - scroll.x_lim_trai + 20,
				GUIManager.HEIGHT);
		g.drawImage(IconToolBar.imgBigBg, x_start_menu + indexFocus * (w_menu + dx) + w_menu / 2, y_menu,
				Graphics.HCENTER | Graphics.VCENTER);

		g.drawImage(IconToolBar.imgIcon[IDMenu[indexFocus]], x_start_menu + indexFocus * (w_menu + dx) + w_menu / 2,
				y_menu, Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(imgBigIconShadow, x_start_menu + indexFocus * (w_menu + dx) + w_menu / 2 + 3,
				y_menu + IconToolBar.imgBigBg.getHeight() / 2 + 6,
				Graphics.HCENTER | Graphics.BOTTOM);
		g.translate(-scroll.x_page, -scroll.y_page);
		g.setClip(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);
		// An edge shows arrow image 0 when icons lie beyond that limit and image 1 otherwise, and
		// the right-hand arrow is drawn mirrored.
		if (scroll.x_left < scroll.x_lim_trai) {
			g.drawImage(imgArray[0], x_khung - w_khung / 2 + 18, y_khung,
					Graphics.HCENTER | Graphics.VCENTER);
		} else
			g.drawRegion(imgArray[1], 0, 0, imgArray[1].getWidth(), imgArray[1].getHeight(), Sprite.TRANS_NONE,
					x_khung - w_khung / 2 + 18, y_khung, Graphics.HCENTER | Graphics.VCENTER);
		if (scroll.x_right > scroll.x_lim_phai) {
			g.drawRegion(imgArray[0], 0, 0, imgArray[0].getWidth(), imgArray[0].getHeight(), Sprite.TRANS_MIRROR,
					x_khung + w_khung / 2 - 18, y_khung, Graphics.HCENTER | Graphics.VCENTER);
		} else
			g.drawRegion(imgArray[1], 0, 0, imgArray[1].getWidth(), imgArray[1].getHeight(), Sprite.TRANS_MIRROR,
					x_khung + w_khung / 2 - 18, y_khung, Graphics.HCENTER | Graphics.VCENTER);
		// Undoing the slide offset before painting the commands keeps the soft keys fixed on
		// screen.
		g.translate(-_x_screen, 0);
		Control.paintCommand(g);
	}

	public void destroy() {
		// These references are dropped here and are assigned again only by init or loadImg.
		imgBigIconShadow = null;
		imgbg = null;
		imgArray = null;
		IDMenu = null;
		scroll = null;
	}
}
