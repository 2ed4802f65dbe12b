/*
 * Shows an on-screen touch keyboard, either a four-row QWERTY/symbol board or a 4x4 phone-style
 * pad, and turns taps into key codes for the game canvas. initVirtualKEY picks the style and size;
 * onResize then builds the chosen layout. Building a layout fills four parallel rectangle arrays
 * and pre-renders every non-blank key into an offscreen image. paint blits that image and overlays
 * the pressed key. pointer hit-tests taps and forwards codes through GCanvas.keyPressed, and
 * pointer_Released sends the matching keyReleased. The init step must run before showKeyboard,
 * paint or pointer, because it sets arrKey and the buffer.
 */
package Util;

import MireVik.GUIManager;

import GMain.GCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class VirtualKEY {
    /**
     * Defaults only; each layout builder overwrites both before computing positions, so the
     * horizontal and vertical pitch is the key size plus KEY_DISTANCE.
     */
    private int KEY_WIDTH = 21;
    private int KEY_HEIGHT = 25;
    private final short KEY_DISTANCE = 3;
    /**
     * Empty strings mark blank cells, which are neither drawn nor hit. arrKey points at this array
     * itself, so case changes written through arrKey stay in it for later rebuilds.
     */
    private final String[][] sKeyQwerty = {
            {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p"},
            {"a", "s", "d", "f", "g", "h", "j", "k", "l", ""},
            {"+", "z", "x", "c", "v", "b", "n", "m", "«", ""},
            {"!*123", "⌐", "Enter", "", "", "", "", "", "", ""}};
    /**
     * Symbol board used in place of the letters when isExtent is set in style 1; it has the same
     * 4x10 shape, so the rectangle arrays fit both.
     */
    private final String[][] sSbol = {
            {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"}, {"!", "?", "_", "^", "&", "*", "(", ")", "-", "+"},
            {"$", "%", ",", "[", "]", "'", ";", ":", "/", "«"}, {"Ab", "@", "⌐", ".", "Enter", "", "", "", "", ""}};
    /**
     * Phone pad for style 2; its bottom-right label is overwritten with "abc" or "ABC" when not in
     * the extended mode.
     */
    private final String[][] sNumFull = {
            {"1", "2.abc", "3.def", ">>"},
            {"4.ghi", "5.jkl", "6.mno", "<<"},
            {"7.pqrs", "8.tuv", "9.wxyz", "C"},
            {"*", "0", "", "123"}
    };
    /**
     * Digit-only pad used when isExtent is set in style 2.
     */
    private final String[][] sNumLite = {
            {"1", "2", "3", ">>"},
            {"4", "5", "6", "<<"},
            {"7", "8", "9", "C"},
            {"*", "0", "", "abc"}
    };
    /**
     * Per-cell rectangles relative to the buffer's top-left corner, indexed [row][column]; each
     * layout builder reallocates them to the current layout's dimensions.
     */
    private int[][] x_arrKey = new int[sKeyQwerty.length][sKeyQwerty[0].length];
    private int[][] y_arrKey = new int[sKeyQwerty.length][sKeyQwerty[0].length];
    private int[][] w_arrKey = new int[sKeyQwerty.length][sKeyQwerty[0].length];
    private int[][] h_arrKey = new int[sKeyQwerty.length][sKeyQwerty[0].length];
    /**
     * Static, so every instance shares it; draw_Key and passKEY both branch on it.
     */
    public static int style;// 1 Qwerty ,2 Number
    /**
     * Selects the alternate board: symbols in style 1, the digit-only pad in style 2.
     */
    public boolean isExtent = false;
    public boolean isUpperCase = false;
    private String[][] arrKey;
    public static VirtualKEY instance = null;
    public int iLeft_KeyBoard = 0;
    public int iTop_Qwerty = 0;
    public int w, h;
    /**
     * Column and row of the key currently held down, or -1 when none; paint uses them for the
     * highlight.
     */
    private int keyPosX = -1, keyPosY = -1;
    private Image img_buffKeyBoard = null;
    private Graphics gg = null;
    /**
     * Code sent on the last press, kept so the release forwards the same code; 0 means nothing to
     * release.
     */
    private int keyCode = 0;
    /**
     * False from a press until its release; paint draws the pressed highlight only while it is
     * false.
     */
    private boolean _ponterRelease = true;
    public boolean bShow = false;
    /**
     * Both set to true whenever a virtual key is forwarded and never cleared in this class.
     */
    public static boolean isVSendKey = false;
    public static boolean isVirtualKeyBoard = false;
    public int width_screen;
    public int height_screen;
    public boolean isTouchable;

    public VirtualKEY(boolean _flag) {
        isTouchable = _flag;
    }

    /**
     * Widths above 240 get the QWERTY board and narrower ones the pad. For example, a 320-wide
     * screen gets style 1, but with TextField.inputType 1 it gets the digit-only pad instead.
     */
    public void initVirtualKEY(int _w, int _h) {
        if (_w > 240) {
            style = 1;
        } else {
            style = 2;
        }
        if (TextField.inputType == 1) {
            style = 2;
            isExtent = true;
        }
        setSizeKeyBoard(_w, _h);
        onResize(-1);
    }

    public void setSizeKeyBoard(int _w, int _h) {
        width_screen = _w;
        height_screen = _h;
    }

    /**
     * y is the keyboard top, and -1 docks it above the soft-key band. On a non-touch device the
     * keyboard stays hidden and no layout is built.
     */
    public void onResize(int y) {
        if (!isTouchable) {
            bShow = false;
            return;
        }
        if (style == 1) {
            initVirtualKEY_Qwerty(y);
        } else if (style == 2) {
            initVirtualKEY_Normal(y);
        }
    }

    public void initVirtualKEY_Normal(int y) {
        arrKey = sNumFull;
        x_arrKey = new int[arrKey.length][arrKey[0].length];
        y_arrKey = new int[arrKey.length][arrKey[0].length];
        w_arrKey = new int[arrKey.length][arrKey[0].length];
        h_arrKey = new int[arrKey.length][arrKey[0].length];
        // Fits a 4x4 pad into the lower half of the screen, with height capped at 1.5 times width.
        // For 240x320: width (220)/4-3 = 52, height (160-20)/4-3 = 32, giving w = 4*55-3 = 217, h
        // = 4*35-3 = 137 and a left edge at (240-217)/2 = 11.
        if (width_screen <= 240) {
            KEY_WIDTH = (width_screen - 20) / arrKey[0].length - KEY_DISTANCE;
            KEY_HEIGHT = ((height_screen / 2 - 20) / arrKey.length - KEY_DISTANCE);
            if (KEY_HEIGHT > KEY_WIDTH * 3 / 2) {
                KEY_HEIGHT = KEY_WIDTH * 3 / 2;
            }
        } else if (width_screen == 320) {
            KEY_WIDTH = 50;
            KEY_HEIGHT = 30;
        } else {
            KEY_WIDTH = 70;
            KEY_HEIGHT = 50;
        }

        // Column count times pitch, minus the trailing gap, which the last key does not need.
        w = arrKey[0].length * (KEY_WIDTH + KEY_DISTANCE) - KEY_DISTANCE;
        h = arrKey.length * (KEY_HEIGHT + KEY_DISTANCE) - KEY_DISTANCE;
        // Dropping the reference before allocating lets the old image be reclaimed first on
        // memory-tight devices.
        if (img_buffKeyBoard != null) {
            img_buffKeyBoard = null;
            System.gc();
        }
        iLeft_KeyBoard = (width_screen - w) / 2;
        if (y == -1) {
            // Bottom dock: the keyboard's lower edge sits 10 pixels above the soft-key band.
            iTop_Qwerty = height_screen - h - StaticObj.HIGHT_SOFT_KEY - 10;
        } else iTop_Qwerty = y;
        // Image.createImage throws IllegalArgumentException if w or h is zero or negative, so a
        // very small screen size makes this step fail.
        img_buffKeyBoard = Image.createImage(w, h);
        gg = img_buffKeyBoard.getGraphics();
        make_BaseKeyBoard_Normal();
    }

    public void initVirtualKEY_Qwerty(int y) {
        arrKey = sKeyQwerty;
        x_arrKey = new int[arrKey.length][arrKey[0].length];
        y_arrKey = new int[arrKey.length][arrKey[0].length];
        w_arrKey = new int[arrKey.length][arrKey[0].length];
        h_arrKey = new int[arrKey.length][arrKey[0].length];
        if (width_screen > 240) {
            // Ten columns span the width, and four rows share two fifths of the height, capped at
            // 1.5 times the key width. For 480x800: width 460/10-3 = 43, height 780*2/5/4-3 = 75,
            // capped to 64. That gives w = 457, h = 265.
            KEY_WIDTH = (width_screen - 20) / arrKey[0].length - KEY_DISTANCE;
            KEY_HEIGHT = (height_screen - 20) * 2 / 5 / arrKey.length - KEY_DISTANCE;
            if (KEY_HEIGHT > KEY_WIDTH * 3 / 2) {
                KEY_HEIGHT = KEY_WIDTH * 3 / 2;
            }
        } else {
            // At 240 or narrower the size is fixed, so w = 10*24-3 = 237.
            KEY_WIDTH = 21;
            KEY_HEIGHT = 25;
        }
        w = arrKey[0].length * (KEY_WIDTH + KEY_DISTANCE) - KEY_DISTANCE;
        h = arrKey.length * (KEY_HEIGHT + KEY_DISTANCE) - KEY_DISTANCE;
        if (img_buffKeyBoard != null) {
            img_buffKeyBoard = null;
            System.gc();
        }
        iLeft_KeyBoard = (width_screen - w) / 2;
        if (y == -1) {
            iTop_Qwerty = height_screen - h - StaticObj.HIGHT_SOFT_KEY - 10;
        } else iTop_Qwerty = y;
        img_buffKeyBoard = Image.createImage(w, h);
        gg = img_buffKeyBoard.getGraphics();
        make_BaseKeyBoard_querty();
    }

    /**
     * Same placement rules as setPosition, but it also makes the keyboard visible; the layout and
     * buffer are not rebuilt.
     */
    public void showKeyboard(int x, int y) {
        bShow = true;
        if (x != -1) {
            iLeft_KeyBoard = x;
        } else {
            iLeft_KeyBoard = (width_screen - w) / 2;
        }
        if (y != -1) {
            iTop_Qwerty = y;
        } else {
            iTop_Qwerty = height_screen - h - StaticObj.HIGHT_SOFT_KEY - 10;
        }
    }

    public void setPosition(int x, int y) {
        if (x != -1) {
            iLeft_KeyBoard = x;
        } else {
            iLeft_KeyBoard = (width_screen - w) / 2;
        }
        if (y != -1) {
            iTop_Qwerty = y;
        } else {
            iTop_Qwerty = height_screen - h - StaticObj.HIGHT_SOFT_KEY - 10;
        }
    }

    public void hideKeyboard() {
        bShow = false;
    }

    /**
     * trans shifts the backing rectangle and buffer horizontally. The backing extends 4 pixels
     * above and below the keys. The held key is then redrawn in light colours over the buffered
     * copy.
     */
    public void paint(Graphics g, int trans) {
        if (!bShow) return;
        StaticObj.fillRectange(g, iLeft_KeyBoard + trans - 2, iTop_Qwerty - 4, w + 2 * trans + 4, h + 4 * 2, 0, 0);
        if (img_buffKeyBoard != null)
            g.drawImage(img_buffKeyBoard, iLeft_KeyBoard + trans, iTop_Qwerty, Graphics.TOP | Graphics.LEFT);
        if (!_ponterRelease && keyPosX != -1 && keyPosY != -1 && !arrKey[keyPosY][keyPosX].equals(""))
            draw_Key(g, keyPosY, keyPosX, iLeft_KeyBoard + x_arrKey[keyPosY][keyPosX],
                    iTop_Qwerty + y_arrKey[keyPosY][keyPosX], w_arrKey[keyPosY][keyPosX],
                    h_arrKey[keyPosY][keyPosX], 0xeee9e9, 0xeee9e9, 0x1c1c1c);
    }

    /**
     * Returns true for any tap inside the keyboard bounds, even on a gap, so the caller can treat
     * it as consumed; taps outside return false.
     */
    public boolean pointer(int x, int y) {
        if (!bShow) return false;
        _ponterRelease = false;
        if (x >= iLeft_KeyBoard && x <= iLeft_KeyBoard + w) {
            if (y >= iTop_Qwerty && y <= iTop_Qwerty + h) {
                int col = -1, row = -1;
                boolean _tmp = false;
                for (int i = 0; i < arrKey.length && !_tmp; i++) {
                    for (int j = 0; j < arrKey[0].length; j++) {
                        // Each hit box is widened by KEY_DISTANCE to the right and below, so a gap
                        // belongs to the key on its left or above. The first match in row-major
                        // order wins. Example, 21x25 board: a tap 30 pixels right and 10 down from
                        // the corner falls in row 0, column 1, which spans x 24 to 48.
                        if (!arrKey[i][j].equals("") &&
                                x >= x_arrKey[i][j] + iLeft_KeyBoard &&
                                x <= x_arrKey[i][j] + w_arrKey[i][j] + KEY_DISTANCE + iLeft_KeyBoard
                                && y >= y_arrKey[i][j] + iTop_Qwerty
                                && y <= y_arrKey[i][j] + h_arrKey[i][j] + KEY_DISTANCE + iTop_Qwerty) {
                            col = j;
                            row = i;
                            _tmp = true;
                            break;
                        }
                    }
                }
                keyPosX = col;
                keyPosY = row;
                if (col != -1 && row != -1) {
                    keyCode = passKEY(row, col);
                    // A 0 code means passKEY handled the key itself (mode switch or hide), so
                    // nothing goes to the canvas.
                    if (keyCode != 0) {
                        isVSendKey = true;
                        isVirtualKeyBoard = true;
                        GCanvas.getInstance().keyPressed(keyCode);
                    }
                }
                return true;
            } else
                return false;
        } else
            return false;
    }

    /**
     * Clears the buffer to black and recomputes positions, which also selects arrKey. Unless
     * extended, it rewrites the letter labels to the current case.
     */
    private void make_BaseKeyBoard_Normal() {
        gg.setColor(0);
        gg.fillRect(0, 0, w, h);
        make_PosKeyBoard_Normal();
        for (int j = 0; j < sNumFull.length; j++) {
            for (int i = 0; i < sNumFull[0].length; i++) {
                if (!isExtent) {
                    if (j == 3 && i == 3) {
                        arrKey[j][i] = isUpperCase ? "abc" : "ABC";
                    } else if (j >= 0 && j <= 2 && i >= 0 && i <= 2 && arrKey[j][i].indexOf(".") != -1) {
                        // Splits a label such as "2.abc" at the dot and re-cases only the letters,
                        // giving "2.ABC" in uppercase.
                        String[] _tmp = StaticObj.split(arrKey[j][i], ".");
                        if (isUpperCase)
                            _tmp[1] = _tmp[1].toUpperCase();
                        else _tmp[1] = _tmp[1].toLowerCase();
                        arrKey[j][i] = _tmp[0] + "." + _tmp[1];
                    }
                }
                // The bottom-right key takes column 2's slot and spans two keys plus the gap; with
                // 52-pixel keys that is 107 pixels. Cell (3,2) is blank in the pad, so the hit
                // test never picks it.
                if (j == 3 && i == 3) {
                    x_arrKey[3][3] = x_arrKey[3][2];
                    w_arrKey[3][3] = KEY_WIDTH * 2 + KEY_DISTANCE;
                }
                // Digit-only entry: removes three bottom keys and widens "0" to two keys from the
                // left edge. It moves the third-row right key into the bottom-right double slot.
                // It stretches the top two right-column keys to 3*KEY_HEIGHT/2+1 each; with
                // 32-pixel keys they are 49 tall and the second starts at 52. These writes land in
                // the shared label array and persist.
                if (TextField.inputType == 1) {/*chi cho nhap so*/
                    arrKey[3][0] = "";
                    arrKey[3][2] = "";
                    arrKey[3][3] = "";
                    x_arrKey[3][1] = 0;
                    w_arrKey[3][1] = KEY_WIDTH * 2 + KEY_DISTANCE;
                    x_arrKey[2][3] = x_arrKey[3][2];
                    y_arrKey[2][3] = y_arrKey[3][2];
                    h_arrKey[2][3] = h_arrKey[3][2];
                    w_arrKey[2][3] = KEY_WIDTH * 2 + KEY_DISTANCE;
                    x_arrKey[0][3] = x_arrKey[0][3];
                    y_arrKey[0][3] = y_arrKey[0][3];
                    h_arrKey[0][3] = 3 * KEY_HEIGHT / 2 + 1;
                    w_arrKey[0][3] = w_arrKey[0][3];
                    x_arrKey[1][3] = x_arrKey[1][3];
                    y_arrKey[1][3] = y_arrKey[0][3] + h_arrKey[0][3] + 3;
                    h_arrKey[1][3] = 3 * KEY_HEIGHT / 2 + 1;
                    w_arrKey[1][3] = w_arrKey[1][3];
                }
                if (!arrKey[j][i].equals("")) {
                    draw_Key(gg, j, i, x_arrKey[j][i], y_arrKey[j][i], w_arrKey[j][i], h_arrKey[j][i], 0x4F4F4F,
                            0x363636, 0x1c1c1c);
                }
            }
        }
    }

    /**
     * Lays out a plain grid at column*pitch and row*pitch and selects the label array for the
     * current mode.
     */
    public void make_PosKeyBoard_Normal() {
        if (isExtent) {
            arrKey = sNumLite;
            for (int i = 0; i < sNumLite.length; i++) {
                int _dist = 0;
                for (int j = 0; j < sNumLite[0].length; j++) {
                    w_arrKey[i][j] = KEY_WIDTH;
                    h_arrKey[i][j] = KEY_HEIGHT;
                    x_arrKey[i][j] = _dist + j * (KEY_WIDTH + KEY_DISTANCE);
                    y_arrKey[i][j] = i * (KEY_HEIGHT + KEY_DISTANCE);
                }
            }
        } else {
            arrKey = sNumFull;
            for (int i = 0; i < sNumFull.length; i++) {
                int _dist = 0;
                for (int j = 0; j < sNumLite[0].length; j++) {
                    w_arrKey[i][j] = KEY_WIDTH;
                    h_arrKey[i][j] = KEY_HEIGHT;
                    x_arrKey[i][j] = _dist + j * (KEY_WIDTH + KEY_DISTANCE);
                    y_arrKey[i][j] = i * (KEY_HEIGHT + KEY_DISTANCE);
                }
            }
        }
    }

    /**
     * Same rebuild as the pad. In the letter layout, cell (2,0) becomes the "ab"/"AB" case key.
     * Labels whose first character is a letter, except "Enter", are re-cased in place.
     */
    private void make_BaseKeyBoard_querty() {
        gg.setColor(0);
        gg.fillRect(0, 0, w, h);
        make_PosKeyBoard_Qwerty();
        for (int j = 0; j < sKeyQwerty.length; j++) {
            for (int i = 0; i < sKeyQwerty[0].length; i++) {
                if (!isExtent) {
                    if (j == 2 && i == 0) {
                        arrKey[j][i] = isUpperCase ? "ab" : "AB";
                    } else if (!arrKey[j][i].equals("")
                            && arrKey[j][i].toLowerCase().charAt(0) >= 'a'
                            && arrKey[j][i].toLowerCase().charAt(0) <= 'z'
                            && !arrKey[j][i].equals("Enter")) {
                        if (isUpperCase)
                            arrKey[j][i] = arrKey[j][i].toUpperCase();
                        else arrKey[j][i] = arrKey[j][i].toLowerCase();
                    }
                }
                if (!arrKey[j][i].equals(""))
                    draw_Key(gg, j, i, x_arrKey[j][i], y_arrKey[j][i], w_arrKey[j][i], h_arrKey[j][i], 0x4F4F4F, 0x363636, 0x1c1c1c);
            }
        }
    }

    /**
     * Offsets are running sums: each key starts after the previous key's width plus the gap.
     */
    public void make_PosKeyBoard_Qwerty() {
        if (isExtent) {
            /*Ban Phim So Lite*/
            arrKey = sSbol;
            for (int i = 0; i < sKeyQwerty.length; i++) {
                int _dist = 0;
                for (int j = 0; j < sKeyQwerty[0].length; j++) {
                    w_arrKey[i][j] = KEY_WIDTH;
                    h_arrKey[i][j] = KEY_HEIGHT;
                    // Symbol bottom row, 21-pixel keys, w = 237: widths are 42, 21, 237-126-12 =
                    // 99, 21 and 42. Starting at 0, 45, 69, 171 and 195, they end exactly at 237.
                    if (i == 3) {
                        if (j == 0 || j == 4) {
                            w_arrKey[i][j] = KEY_WIDTH * 2;
                            h_arrKey[i][j] = KEY_HEIGHT;
                        } else if (j == 1 || j == 3) {
                            w_arrKey[i][j] = KEY_WIDTH;
                            h_arrKey[i][j] = KEY_HEIGHT;
                        } else {
                            w_arrKey[i][j] = w - KEY_WIDTH * 6 - 4 * KEY_DISTANCE;
                            h_arrKey[i][j] = KEY_HEIGHT;
                        }
                    }
                    if (j > 0)
                        _dist += w_arrKey[i][j - 1] + KEY_DISTANCE;
                    x_arrKey[i][j] = _dist;
                    y_arrKey[i][j] = i * (KEY_HEIGHT + KEY_DISTANCE);
                }
            }
        } else {
            /*Ban Phim Chu Lite*/
            arrKey = sKeyQwerty;
            for (int i = 0; i < sKeyQwerty.length; i++) {
                int _dist = 0;
                for (int j = 0; j < sKeyQwerty[0].length; j++) {
                    w_arrKey[i][j] = KEY_WIDTH;
                    h_arrKey[i][j] = KEY_HEIGHT;
                    // Letter row 2 starts with a wider case key (31+3 = 34) and has a 31-wide key
                    // at column 8. Row 3 has two 52-wide keys around a middle key of w-105-6 = 126
                    // when w is 237.
                    if (i == 2 && (j == 0 || j == 8)) {
                        if (j == 0)
                            w_arrKey[i][j] = (KEY_WIDTH * 3 / 2 + KEY_DISTANCE);
                        else if (j == 8)
                            w_arrKey[i][j] = (KEY_WIDTH * 3 / 2);
                    } else if (i == 3 && (j == 0 || j == 2)) {
                        w_arrKey[i][j] = KEY_WIDTH * 5 / 2;
                    } else if (i == 3 && (j == 1)) {
                        w_arrKey[i][j] = w - KEY_WIDTH * 5 - KEY_DISTANCE * 2;
                    }
                    if (j > 0)
                        _dist += w_arrKey[i][j - 1] + KEY_DISTANCE;
                    if (i == 0) {
                        x_arrKey[i][j] = j * (KEY_WIDTH + KEY_DISTANCE);
                        y_arrKey[i][j] = i * (KEY_HEIGHT + KEY_DISTANCE);
                    } else if (i == 1) {
                        // Row 1 is indented by half a key plus the gap, 13 pixels at 21-pixel
                        // keys.
                        x_arrKey[i][j] = KEY_WIDTH / 2 + KEY_DISTANCE + j * (KEY_WIDTH + KEY_DISTANCE);
                        y_arrKey[i][j] = i * (KEY_HEIGHT + KEY_DISTANCE);
                    } else if (i == 2) {
                        if (j == 0) {
                            x_arrKey[i][j] = 0;
                            y_arrKey[i][j] = i * (KEY_HEIGHT + KEY_DISTANCE);
                        } else if (j < sKeyQwerty[0].length - 1) {
                            x_arrKey[i][j] = _dist;
                            y_arrKey[i][j] = i * (KEY_HEIGHT + KEY_DISTANCE);
                        }
                    } else if (i == 3) {
                        if (j == 0) {
                            x_arrKey[i][j] = 0;
                            y_arrKey[i][j] = i * (KEY_HEIGHT + KEY_DISTANCE);
                        } else {
                            x_arrKey[i][j] = _dist;
                            y_arrKey[i][j] = i * (KEY_HEIGHT + KEY_DISTANCE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the key with the upper and lower colours, outlines it 1 pixel inside with the border
     * colour, then centres the label. Vertical centring subtracts the font height; style 1 uses
     * MyFonts' white font and style 2 uses bold text.
     */
    private void draw_Key(Graphics g, int row, int col, int x, int y, int _w, int _h, int color_tren, int color_duoi, int color_vien) {
        StaticObj.fillRectange(g, x, y, _w, _h, color_tren, color_duoi);
        StaticObj.drawRoundRect(g, x + 1, y + 1, _w - 2, _h - 2, color_vien);
        if (style == 1)
            MyFonts.drawString_WhiteColor(g, arrKey[row][col], x + _w / 2,
                    y + (_h - MyFonts.getHeight(MyFonts.WhiteFont)) / 2,
                    2);
        else if (style == 2)
            StaticObj.drawStringBold(g, arrKey[row][col], x + _w / 2, y + (_h - StaticObj.getHeightFont(true)) / 2,
                    2, 0xffffff, 0);
    }

    /**
     * Returns the code to forward, or 0 when there is nothing to send.
     */
    private int passKEY(int row, int col) {
        if (style == 1) {
            return passKEY_Qwerty(row, col);
        } else if (style == 2)
            return passKEY_Normal(row, col);
        return 0;
    }

    /**
     * Labels are checked first: "C" gives 8, "*" gives 42, and the arrows give the negative codes
     * shown.
     */
    public int passKEY_Normal(int row, int col) {
        if (arrKey[row][col].equals("C")) return 8;
        else if (arrKey[row][col].equals(">>")) return -4;
        else if (arrKey[row][col].equals("*")) return arrKey[row][col].charAt(0);
        else if (arrKey[row][col].equals("<<")) return -3;
        else if (row == 3 && col == 2) return 32;
        // Outside digit-only entry, the bottom-right key cycles extended to lowercase (mode 0),
        // lowercase to uppercase (mode 2), and uppercase to extended (mode 3). It then rebuilds
        // the buffer and sends nothing.
        if (row == arrKey.length - 1 && col == arrKey[0].length - 1) {
            if (TextField.inputType != 1) {
                StaticObj.PrintOut("Extent KeyBoard 123-ABC!");
                if (isExtent) {
                    isExtent = false;
                    TextField.changeMode(0);
                } else if (isUpperCase != true) {
                    isUpperCase = true;
                    TextField.changeMode(2);
                } else {
                    isExtent = true;
                    isUpperCase = false;
                    TextField.changeMode(3);
                }
                make_BaseKeyBoard_Normal();
            }
            return 0;
        }
        // The digit pad sends a label's first character, so "7" gives 55. The full pad maps by
        // position, so (2,1) gives '8', which is 56.
        if (isExtent) {
            /*return neu ban phim la so*/
            return arrKey[row][col].charAt(0);
        } else {/*set CODE ban phim thuong*/
            if (row == 0 && col == 0) return (int) '1';
            else if (row == 0 && col == 1) return (int) '2';
            else if (row == 0 && col == 2) return (int) '3';
            else if (row == 1 && col == 0) return (int) '4';
            else if (row == 1 && col == 1) return (int) '5';
            else if (row == 1 && col == 2) return (int) '6';
            else if (row == 2 && col == 0) return (int) '7';
            else if (row == 2 && col == 1) return (int) '8';
            else if (row == 2 && col == 2) return (int) '9';
            else if (row == 3 && col == 1) return (int) '0';
        }
        return 0;
    }

    /**
     * (3,0) swaps between letters and symbols, rebuilding before telling TextField the new mode.
     */
    public int passKEY_Qwerty(int row, int col) {
        /*nhan nut Ban Phim So,Ban Phim Chu*/
        if (row == sKeyQwerty.length - 1 && col == 0) {
            isExtent = !isExtent;
            make_BaseKeyBoard_querty();
            if (isExtent)
                TextField.changeMode(3);
            else TextField.changeMode(0);
            return 0;
        }
        /*nhan nut abc or ABC*/
        else if (row == 2 && col == 0) {
            // Only acts in the letter layout; in the symbol layout the key at (2,0) yields
            // nothing.
            if (!isExtent) {
                isUpperCase = !isUpperCase;
                make_BaseKeyBoard_querty();
                if (isUpperCase)
                    TextField.changeMode(2);
                else TextField.changeMode(0);
            }
            return 0;
        }
        // Backspace (8), space (32) and the hide key sit in different cells on the two boards, so
        // each board has its own mapping.
        if (isExtent) {
            /*nhan nut xoa D*/
            if (row == 2 && col == 9)
                return 8;
                /*nhan nut dau cach space*/
            else if (row == 3 && col == 2)
                return 32;
                /*tat ban phim*/
            else if (row == 3 && col == 4) {
                // Hiding clears the pressed state so no highlight remains. keyCode stays 0, so the
                // release sends nothing.
                _ponterRelease = true;
                keyPosY = -1;
                keyPosX = -1;
                hideKeyboard();
                return 0;
            }
        } else {
            if (row == 2 && col == 8)
                return 8;
                /*nhan nut dau cach space*/
            else if (row == 3 && col == 1)
                return 32;
                /*an nut tat ban phim*/
            else if (row == 3 && col == 2) {
                _ponterRelease = true;
                keyPosY = -1;
                keyPosX = -1;
                hideKeyboard();
                return 0;
            }
        }
        // Other keys send their label's first character, so "Q" gives 81 and "@" gives 64.
        if (arrKey[row][col].equals(""))
            return 0;
        else return (int) arrKey[row][col].charAt(0);
    }

    /**
     * Forwards the release with the same code sent on press, then clears it so a second release
     * sends nothing.
     */
    public void pointer_Released(int x, int y) {
        _ponterRelease = true;
        if (keyCode != 0)
            GCanvas.getInstance().keyReleased(keyCode);
        keyCode = 0;
        keyPosY = -1;
        keyPosX = -1;
    }

    public int getWidth() {
        return w;
    }

    public int getHeight() {
        return h;
    }

    /**
     * Drops the buffer and the singleton, so the next getIntance builds a new instance; the static
     * style keeps its value.
     */
    public void destroy() {
        if (img_buffKeyBoard != null) {
            img_buffKeyBoard = null;
        }
        instance = null;
    }

    /**
     * Created lazily, reading GUIManager.isTouchable once at creation.
     */
    public static VirtualKEY getIntance() {
        if (instance == null) {
            instance = new VirtualKEY(GUIManager.isTouchable);
        }
        return instance;
    }
}
