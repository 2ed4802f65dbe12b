/*
 * An on-screen touch keyboard that renders its current layout once into an offscreen image and
 * copies that image to the screen on each paint. setBound (or changeMode and passKEY when
 * switching layout) rebuilds the image and the key sizes. pointer maps a touch to a grid cell or a
 * command-strip slot. pointer_Released turns that selection into a key code and forwards it to
 * GLives.ins.onkeyDown. showKeyboard, hideKeyboard and update slide the keyboard vertically
 * through the trans offset. setBound must run before paint or pointer, because arrKey and rw/rh
 * are only set there.
 */
package Core;

import MireVik.GUIManager;

import Util.StaticObj;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class VirtualKEY {

	/**
	 * Set by the constructor to the most recently created instance.
	 */
	public static VirtualKEY ins = null;
	/**
	 * Recomputed from w and h by make_BaseKeyBoard; these initial values only matter before
	 * setBound.
	 */
	private int KEY_WIDTH = 21;
	private int KEY_HEIGHT = 25;
	/**
	 * Hit testing and drawing use the literal 3 as this gap, so changing it means changing those
	 * expressions too.
	 */
	private final short KEY_DISTANCE = 3;

	/**
	 * Alpha layout. The cells are overwritten in place: the bottom-right cell becomes the case
	 * toggle, the cell left of it becomes " " or "_" in setCommand, and letters are re-cased by
	 * make_BaseKeyBoard.
	 */
	final private String[][] sKey = {
			{ "1", "2", "3", "4", "5", "6", "7", "8", "9", "0" },
			{ "q", "w", "e", "r", "t", "y", "u", "i", "o", "p" },
			{ "a", "s", "d", "f", "g", "h", "j", "k", "l", "<" },
			{ "!*", "z", "x", "c", "v", "b", "n", "m", " ", "" } };

	/**
	 * Full numeric layout; only the first character of a label such as "2.abc" is sent.
	 */
	final private String[][] sNumFull = {
			{ "1", "2.abc", "3.def", ">>" },
			{ "4.ghi", "5.jkl", "6.mno", "<<" },
			{ "7.pqrs", "8.tuv", "9.wxyz", "C" },
			{ "*", "0", "123", "" } };

	final private String[][] sNumLite = {
			{ "1", "2", "3", ">>" },
			{ "4", "5", "6", "<<" },
			{ "7", "8", "9", "C" },
			{ "*", "0", "abc", "" } };

	/**
	 * Empty cells are inert, because passKEY returns -43 for them.
	 */
	final private String[][] sSbol = {
			{ "!", "?", "_", "/", "&", "%", "(", ")", "-", "+" },
			{ "$", ".", ",", "", "", "", "", ";", ":", "=" },
			{ "@", "", "", "", "", "", "", "", "", "<" },
			{ "Ab", "", "", "", "", "", "", "", "", "" } };

	private byte style = 0;// 0: alpha, 1: symbols, 2: full numeric, 3: numeric lite
	private boolean isUpperCase = false;
	private boolean bShow = false;
	/**
	 * Points at one of the four tables rather than a copy, so every edit changes that shared
	 * table.
	 */
	private String[][] arrKey;
	private int iLeft_Qwerty = 0;
	private int iTop_Qwerty = 43;

	public int w;
	public int h;
	/**
	 * Actual drawn size from make_BaseKeyBoard, which can differ from the requested w and h.
	 */
	public int rw, rh;

	/**
	 * A width or height of -1 means full screen. x = -1 centres the keyboard, and x < -1 places it
	 * that far from the right edge (x = -5 gives WIDTH - rw - 5). y works the same way against the
	 * bottom. imode -1 keeps the current style.
	 */
	public void setBound(int x, int y, int width, int height, byte imode) {
		w = (width == -1) ? GUIManager.WIDTH : width;
		h = (height == -1) ? GUIManager.HEIGHT : height;

		// Drops the old buffer and requests a collection so it can be reclaimed before the new one
		// is allocated.
		if (img_buffKeyBoard != null) {
			img_buffKeyBoard = null;
			System.gc();
		}

		img_buffKeyBoard = Image.createImage(w + 1, h + 1);
		gg = img_buffKeyBoard.getGraphics();

		if (imode > -1)
			style = imode;

		// Must come before the placement below, which depends on rw and rh.
		make_BaseKeyBoard();
		iLeft_Qwerty = (x == -1) ? (GUIManager.WIDTH - rw) >> 1
				: (x < -1) ? GUIManager.WIDTH - rw + x : x;
		iTop_Qwerty = (y == -1) ? GUIManager.HEIGHT - rh : (y < -1) ? GUIManager.HEIGHT - rh + y : y;

	}

	/**
	 * Column and row of the pressed grid key, or -1 when none.
	 */
	private int keyPosX = -1;
	private int keyPosY = -1;

	private Image img_buffKeyBoard = null;

	private Graphics gg = null;

	/**
	 * Index 0 is left, 1 is middle, 2 is right; an image takes precedence over the text label.
	 */
	private String[] sSK = new String[3];
	private Image[] imgSK = new Image[3];

	private Event eLSK = null;
	private Event eRSK = null;

	/**
	 * A non-null right event switches the command strip to three slots. The new space-key label
	 * reaches the buffer only on the next make_BaseKeyBoard.
	 */
	public void setCommand(Event eventLf, Event eventRg) {
		eLSK = eventLf;
		eRSK = eventRg;

		drawCommand();
		if (eRSK == null && eLSK == null) {
			sKey[sKey.length - 1][sKey[0].length - 2] = " ";
		} else
			sKey[sKey.length - 1][sKey[0].length - 2] = "_";
	}

	/**
	 * drawCommand is a no-op until setBound has created the buffer.
	 */
	public void setCommand(String cmdLeft, String cmdMidle, String cmdRight) {
		sSK[0] = cmdLeft;
		sSK[1] = cmdMidle;
		sSK[2] = cmdRight;
		drawCommand();
	}

	public void setCommand(Image imgL, Image imgM, Image imgR) {
		imgSK[0] = imgL;
		imgSK[1] = imgM;
		imgSK[2] = imgR;
		drawCommand();
	}

	/**
	 * Pressed command-strip slot, or -1 when none.
	 */
	private int index = -1;

	/**
	 * Without touch support this does nothing. With the effect, trans starts at HEIGHT -
	 * iTop_Qwerty so the keyboard is drawn just below the screen and then slides up.
	 */
	public void showKeyboard(int x, int y, boolean isEffect) {
		if (!GUIManager.isTouchable)
			return;

		bShow = true;

		iLeft_Qwerty = (x == -1) ? (GUIManager.WIDTH - rw) >> 1
				: (x < -1) ? GUIManager.WIDTH - rw + x : x;
		iTop_Qwerty = (y == -1) ? GUIManager.HEIGHT - rh : (y < -1) ? GUIManager.HEIGHT - rh + y : y;

		if (isEffect) {
			isOpening = true;
			this.isEffect = isEffect;
			trans = GUIManager.HEIGHT - iTop_Qwerty;
		}

	}

	/**
	 * With the effect, this reports false as soon as closing starts, even while the keyboard is
	 * still sliding out.
	 */
	public boolean isShow() {
		return (isEffect) ? isOpening : bShow;
	}

	public void hideKeyboard() {
		if (isEffect) {
			isOpening = false;
			// Target offset that puts the keyboard just below the screen; update clears bShow once
			// it is reached.
			hook = GUIManager.HEIGHT - iTop_Qwerty;
		} else
			bShow = false;
	}

	private int trans = 0;
	private int hook = 0;
	private boolean isOpening = true;
	private boolean isEffect = false;

	/**
	 * Each step halves the remaining distance, rounding up. Opening from 100 gives 49, 24, 11, 5,
	 * 2, 0. Closing approaches hook the same way and lands on it exactly.
	 */
	public void update() {
		if (isEffect) {
			if (isOpening) {

				if (trans > 0) {
					trans -= (trans + 2) >> 1;
				}

			} else {
				if (trans < hook) {
					trans += ((hook - trans + 2) >> 1);
				} else {
					bShow = false;
				}
			}

		}
	}

	/**
	 * update runs here, so the slide advances once per painted frame.
	 */
	public void paint(Graphics g) {

		if (!bShow) {
			return;
		}

		update();

		if (img_buffKeyBoard != null) {

			g.drawRegion(img_buffKeyBoard, 0, 0, rw, rh, 0, iLeft_Qwerty,
					iTop_Qwerty + trans, 0);
		}

		// The pressed key is drawn straight onto g over the copied buffer, so the buffer itself
		// never shows a pressed state.
		if (Touch.isPressed) {
			if (keyPosX != -1 && keyPosY != -1) {
				draw_Key(g, keyPosY, keyPosX, iLeft_Qwerty, iTop_Qwerty, true);
			} else if (index != -1) {
				draw_Key(g, index, iLeft_Qwerty, iTop_Qwerty, true);
			}
		}

	}

	/**
	 * Set by pointer on a grid hit; nothing in this class resets them.
	 */
	public static boolean isVSendKey = false;

	public static boolean VirtualKeyBoard = false;

	/**
	 * Returns false only for touches outside the keyboard. Gaps and the unlabelled bottom bar
	 * still return true with nothing selected.
	 */
	public boolean pointer(int x, int y) {
		keyPosY = -1;
		keyPosX = -1;
		index = -1;
		if (isClickOut(x, y)) {
			return false;
		}
		// Every layout has 4 rows, so this is the command strip. With rw = 240, x offsets below 60
		// pick slot 0, below 180 slot 1, and the rest slot 2.
		if (eRSK != null && y > (iTop_Qwerty + (KEY_HEIGHT + 3) * 4)) {

			if (x < iLeft_Qwerty + (rw >> 2)) {
				index = 0;
			} else if (x < iLeft_Qwerty + (rw >> 2) + (rw >> 1)) {
				index = 1;
			} else
				index = 2;
			return true;
		}

		int col = -1;
		int row = -1;
		// With KEY_WIDTH 21 the step is 24. An offset of 50 gives column 2 with remainder 2, a
		// hit; an offset of 70 gives remainder 22, a gap.
		col = (x - iLeft_Qwerty) / (KEY_WIDTH + 3);
		// touch fell in the gap between two keys
		if ((x - iLeft_Qwerty - col * (KEY_WIDTH + 3)) > KEY_WIDTH)
			return true;

		row = (y - iTop_Qwerty) / (KEY_HEIGHT + 3);
		if ((y - iTop_Qwerty - row * (KEY_HEIGHT + 3)) > KEY_HEIGHT)
			return true;

		// A touch on the bottom bar without commands gives row 4, which fails this check.
		if (col > -1 && row > -1 && col < arrKey[0].length
				&& row < arrKey.length) {
			keyPosX = col;
			keyPosY = row;
			isVSendKey = true;
			VirtualKeyBoard = true;
		}

		return true;
	}

	public boolean isClickOut(int x, int y) {
		return (x < iLeft_Qwerty || x > iLeft_Qwerty + rw || y < iTop_Qwerty || y > iTop_Qwerty
				+ rh);
	}

	/**
	 * Each row holds top-half fill, bottom fill, border and label colour. COLOR_THEME selects the
	 * row for idle keys and COLOR_SELECT the row for pressed keys.
	 */
	int[][] COLOR = new int[][] {
			{ 0xD7D7D7, 0xC3C3C3, 0xCECECE, 0x000000 },
			{ 0xA0DBF2, 0x55BBE5, 0x2EA5D5, 0x000000 },
			{ 0xA5ABFF, 0x5C65FF, 0x3640E9, 0x000000 },
			{ 0xE7ADF4, 0xD36CE9, 0xB83BD3, 0x000000 },
			{ 0xFFE0A2, 0xFFD38B, 0xFFC672, 0x000000 },
			{ 0xA0F2CC, 0x55E5A3, 0x27BA76, 0x000000 },
			{ 0xD4FFD4, 0xB2FEB2, 0x00CC00, 0x000000 } };

	int COLOR_THEME = 0;
	int COLOR_SELECT = 2;

	public void pointer_Released(int x, int y) {
		if (keyPosX != -1 && keyPosY != -1) {

			int code = passKEY(keyPosY, keyPosX);

			if (code != -43) {

				// isqwerty is switched to match the layout only for this one call and then
				// restored.
				boolean bk = TextInput.me.isqwerty;
				TextInput.me.isqwerty = (style < 2);

				GLives.ins.onkeyDown(code);

				TextInput.me.isqwerty = bk;
			}
		} else if (index != -1) {
			if (index == 0)
				eLSK.action();
			else if (index == 1) {
				GLives.ins.onkeyDown((int) ' ');
			} else
				eRSK.action();
		}

		keyPosY = -1;
		keyPosX = -1;
		index = -1;
	}

	/**
	 * Example: w = 240 with 10 columns gives (240 - 33) / 10 = 20, widened to 21 because 24 * 10
	 * fits, so rw = 241. h = 150 with 4 + 1 rows gives 132 / 5 = 26, so rh = 146.
	 */
	private void make_BaseKeyBoard() {
		if (style == 0)
			arrKey = sKey;
		else if (style == 1)
			arrKey = sSbol;
		else if (style == 2)
			arrKey = sNumFull;
		else if (style == 3)
			arrKey = sNumLite;

		KEY_WIDTH = (w - KEY_DISTANCE * (1 + arrKey[0].length))
				/ arrKey[0].length;
		// one extra row is reserved for the command keys
		KEY_HEIGHT = (h - KEY_DISTANCE * (1 + arrKey.length + 1))
				/ (arrKey.length + 1);
		if (style <= 1 && (KEY_WIDTH + 1 + KEY_DISTANCE) * arrKey[0].length <= w)
			KEY_WIDTH++;

		rw = KEY_WIDTH * arrKey[0].length + KEY_DISTANCE * arrKey[0].length
				+ 1;
		rh = KEY_HEIGHT * (arrKey.length + 1)
				+ KEY_DISTANCE * (arrKey.length + 1) + 1;

		if (style != 1 && style != 3)
			arrKey[arrKey.length - 1][arrKey[0].length - 1] = (isUpperCase) ? "ab"
					: "AB";

		if (style >= 2)
			arrKey[arrKey.length - 1][arrKey[0].length - 2] = (style == 3) ? "Abc"
					: "123";

		// Labels and sizes are updated even without a buffer; only the drawing is skipped.
		if (img_buffKeyBoard == null)
			return;

		gg.setColor(0xffffff);
		gg.fillRect(0, 0, w + 1, h + 1);

		for (int j = 0; j < arrKey.length; j++) {
			for (int i = 0; i < arrKey[0].length; i++) {
				// Re-cases labels except in the symbol and lite layouts, empty cells, the case
				// toggle and the numeric "C".
				if (style != 1 && style != 3 && arrKey[j][i].length() > 0
						&& !(j == (arrKey.length - 1) && i == (arrKey[0].length - 1))
						&& (!(style == 2 && arrKey[j][i].charAt(0) == 'C')))
					arrKey[j][i] = (isUpperCase) ? arrKey[j][i].toUpperCase()
							: arrKey[j][i].toLowerCase();

				draw_Key(gg, j, i, 0, 0, false);
			}

		}
		drawCommand();
	}

	/**
	 * The strip starts just below the last grid row. Without commands it is one unlabelled bar
	 * across the width.
	 */
	private void drawCommand() {
		if (gg == null)
			return;

		gg.setColor(0xffffff);
		gg.fillRect(0, 3 + arrKey.length * (KEY_HEIGHT + 3) - 2, rw,
				KEY_HEIGHT + 2);

		if (eRSK != null) {
			for (int i = 0; i < 3; i++) {
				draw_Key(gg, i, 0, 0, false);
			}
		} else {
			drawKey(gg, 1, 3 + arrKey.length * (KEY_HEIGHT + 3) - 2,
					rw - KEY_DISTANCE, KEY_HEIGHT + 1, 1, COLOR[COLOR_THEME][0],
					COLOR[COLOR_THEME][1], COLOR[COLOR_THEME][2]);
		}
	}

	private void draw_Key(Graphics g, int row, int col, int x, int y,
			boolean isPress) {

		int xx = x + KEY_DISTANCE + col * (KEY_WIDTH + 3);
		int yy = y + KEY_DISTANCE + row * (KEY_HEIGHT + 3);

		// A pressed non-empty key is drawn as a popup twice the key height, rising one key height
		// above it with the label in bold. Empty keys are only highlighted in place.
		if (isPress) {
			if (arrKey[row][col].length() != 0) {
				drawKey(g, xx - KEY_DISTANCE - 2, yy - KEY_HEIGHT - 2,
						KEY_WIDTH + KEY_DISTANCE * 2 + 1, 2 * KEY_HEIGHT + 1,
						1, COLOR[COLOR_SELECT][0], COLOR[COLOR_SELECT][1],
						COLOR[COLOR_SELECT][2]);
			} else {
				drawKey(g, xx - 2, yy - 2, KEY_WIDTH + 1, KEY_HEIGHT + 1, 1,
						COLOR[COLOR_SELECT][0], COLOR[COLOR_SELECT][1],
						COLOR[COLOR_SELECT][2]);
			}
			StaticObj.bmf_bold.drawString(g, arrKey[row][col], xx + KEY_WIDTH
					/ 2, yy - KEY_HEIGHT
					+ (KEY_HEIGHT - StaticObj.bmf_normal.getHeight()) / 2 + 1,
					2, COLOR[COLOR_SELECT][3]);
		} else {
			drawKey(g, xx - 2, yy - 2, KEY_WIDTH + 1, KEY_HEIGHT + 1, 1,
					COLOR[COLOR_THEME][0], COLOR[COLOR_THEME][1],
					COLOR[COLOR_THEME][2]);

			StaticObj.bmf_normal
					.drawString(
							g,
							arrKey[row][col],
							xx + KEY_WIDTH / 2,
							yy
									+ (KEY_HEIGHT - StaticObj.bmf_normal
											.getHeight()) / 2,
							2, COLOR[COLOR_THEME][3]);
		}
	}

	/**
	 * Slots 0, 1 and 2 start at quarters 0, 1 and 3 of rw; slot 1 is half wide. With rw = 240 they
	 * start at 3, 63 and 183.
	 */
	private void draw_Key(Graphics g, int index, int x, int y, boolean isPress) {

		int xx = x + KEY_DISTANCE + ((index < 2) ? index : 3) * (rw >> 2);
		int yy = y + KEY_DISTANCE + arrKey.length * (KEY_HEIGHT + 3);

		int c = isPress ? COLOR_SELECT : COLOR_THEME;

		int w = (index == 1) ? rw >> 1 : rw >> 2;
		drawKey(g, xx - 2, yy - 2, w - KEY_DISTANCE, KEY_HEIGHT + 1, 1,
				COLOR[c][0], COLOR[c][1], COLOR[c][2]);

		if (imgSK[index] != null) {
			// Anchor 3 is HCENTER | VCENTER, centring the image in the slot.
			g.drawImage(imgSK[index], xx + (w >> 1) - 2, yy + (KEY_HEIGHT >> 1),
					3);
		} else
			StaticObj.bmf_bold.drawString(g, sSK[index], xx + (w >> 1) - 2, yy
					+ (KEY_HEIGHT - StaticObj.bmf_normal.getHeight()) / 2,
					2, (isPress ? 0xff : 0x888888));

	}

	/**
	 * Fills the body with the bottom colour and the upper half with the top colour. It then draws
	 * a border one pixel larger on each axis, with the corners cut and single inner corner pixels.
	 */
	private void drawKey(Graphics g, int x, int y, int w, int h, int acrConner,
			int colorAbove, int colorBelow, int colorBorder) {

		g.setColor(colorBelow);
		g.fillRect(x + 2, y + 2, w - 3, h - 3);

		g.setColor(colorAbove);
		g.fillRect(x + 2, y + 2, w - 3, (h >> 1) - 2);

		g.setColor(colorBorder);
		w++;
		h++;
		g.fillRect(x + 2, y, w - 4, 1);
		g.fillRect(x + 2, y + h - 1, w - 4, 1);

		g.fillRect(x, y + 2, 1, h - 4);
		g.fillRect(x + w - 1, y + 2, 1, h - 4);

		g.fillRect(x + 1, y + 1, 1, 1);
		g.fillRect(x + 1, y + h - 2, 1, 1);
		g.fillRect(x + w - 2, y + 1, 1, 1);
		g.fillRect(x + w - 2, y + h - 2, 1, 1);

	}

	/**
	 * Mode 2 only moves full numeric to lite. Other modes return from lite to full numeric and set
	 * the case. The result is true only when the layout was rebuilt.
	 */
	public boolean changeMode(int inewMode) {
		if (inewMode == 2) {
			if (style == 2) {
				style = 3;
				make_BaseKeyBoard();
				return true;
			}
		} else {
			if (style == 3)
				style = 2;
			isUpperCase = (inewMode == 1);
			if (style != 1) {
				make_BaseKeyBoard();
				return true;
			}
		}
		return false;
	}

	// returns -43 when the key was handled here and nothing must be sent
	private int passKEY(int row, int col) {
		// The bottom-left cell, including the numeric "*", cycles the style 0, 1, 2 and then back
		// to 0. From lite, style becomes 4, TextInput is notified, and style resets to 0.
		if (row == arrKey.length - 1 && col == 0) {
			if (TextInput.me!=null && TextInput.me.isTypeNumeric)
				return -43;
			style++;
			if (style >= 3) {
				if (style == 4 && TextInput.me != null)
					TextInput.me.inChangeMode(isUpperCase ? 1 : 0);
				style = 0;
			}

			make_BaseKeyBoard();
			return -43;
		} else if (arrKey[row][col] == "") {
			return -43;
		} else if (style != 1 && style != 3
				&& (row == arrKey.length - 1) && col == arrKey[0].length - 1) {
			changeMode(isUpperCase ? 0 : 1);
			if (TextInput.me != null)
				TextInput.me.inChangeMode(isUpperCase ? 1 : 0);
			return -43;
		} else if (style >= 2) {
			if (arrKey[row][col].charAt(0) == 'C') {
				return (int) '\b';
			} else if (arrKey[row][col].equals(">>")) {
				return -4;
			} else if (arrKey[row][col].equals("<<")) {
				return -3;
			} else if ((row == arrKey.length - 1) && col == arrKey[0].length - 2) {
				if (TextInput.me!=null&& TextInput.me.isTypeNumeric)
					return -43;
				// Flips between the full and lite numeric layouts.
				changeMode((style == 2) ? 2 : isUpperCase ? 1 : 0);
				if (TextInput.me != null)
					TextInput.me.inChangeMode((style == 3) ? 2 : isUpperCase ? 1 : 0);
				return -43;
			}

		} else if (row == arrKey.length - 2 && col == arrKey[0].length - 1) {
			return (int) '\b';
		}

		// Sends the label's first character: "q" gives 'q', and the space cell gives 32 or '_'.
		return (int) arrKey[row][col].charAt(0);
	}

	public int getWidth() {
		return rw;
	}

	public int getHeight() {
		return rh;
	}

	/**
	 * Does not build a layout; setBound is still required.
	 */
	public VirtualKEY() {
		ins = this;
	}

	public void destroy() {
		img_buffKeyBoard = null;
		gg = null;
		imgSK = null;
	}
}
