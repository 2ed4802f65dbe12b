/*
 * Holds the game's shared screen and input state in static fields. Key events are mapped to slot
 * indices and recorded in keyPressed and keyHold, and touch events track the drag start point, the
 * current point and the drag speed. Style_Screen is derived from HEIGHT inside init, so HEIGHT
 * must be set before init runs. Game code reads these flags and clears them with the reset
 * methods.
 */
package MireVik;

import GMain.GCanvas;

public class GUIManager {

    // kich thuoc man hinh (GCanvas tinh san theo chieu ngang)
    public static int WIDTH, HEIGHT, beginW, beginH;
    public static boolean isRotate;
    public static int screenOrientationReal = 0;
    // 2 = online, con lai la offline (mua qua SMS theo /code.dat)
    public static int GAMEMODE = 0;
    public static int ptime = -1;
    public static long startTime;
    public static boolean TestMode = false;
    public static boolean can_debug = false;
    public static boolean debug = false;
    public static int Style_Screen = 1;
    public static int vendorName = 0;
    public static boolean isPlaySound, flagOtherGame, isTouchable;
    // phim: 0-9 so, 10 #, 11 *, 12-15 len/xuong/trai/phai, 16 fire, 17 soft trai, 18 soft phai, 19 xoa
    public static final boolean[] keyPressed = new boolean[21];
    public static final boolean[] keyHold = new boolean[21];
    public static int currentAsciiKeyPressed;
    public static boolean isHoldKey, Can_press_key;
    /**
     * Number of key presses not yet matched by a release, so isHoldKey stays true until every
     * pressed key has been released.
     */
    private static int countHold = 0;
    // (x_start,y_start): diem bat dau keo; (x_end,y_end): diem hien tai; dx, dy: do vang khi tha tay
    public static int x_start, y_start, x_end, y_end, dx, dy;
    public static boolean isPointerDragged;
    private static int x_down, y_down;

    public static void init(GCanvas c) {
        isTouchable = c.hasPointerEvents();
        // HEIGHT over 240 gives style 2 and anything else gives 1. If HEIGHT has not been set yet
        // it is 0, which gives 1.
        Style_Screen = (HEIGHT > 240) ? 2 : 1;
        String model = System.getProperty("microedition.platform");
        // vendorName becomes 1 only when the platform property contains "Nokia". Otherwise it
        // keeps its previous value.
        if (model != null && model.indexOf("Nokia") != -1) {
            vendorName = 1;
        }
        resetKeyPressed();
        resetPointer();
    }

    /**
     * Turns a raw key code into a slot of keyPressed/keyHold, or -1 for keys the game ignores. For
     * example '7' (55) gives 7, and -5, 10 and 13 all give the fire slot 16.
     */
    private static int getIndex(int keyCode) {
        if (keyCode >= '0' && keyCode <= '9') {
            return keyCode - '0';
        }
        switch (keyCode) {
            case '#': return 10;
            case '*': return 11;
            case -1: return 12;
            case -2: return 13;
            case -3: return 14;
            case -4: return 15;
            case -5: case 10: case 13: return 16;
            case -6: return 17;
            case -7: return 18;
            case -8: case 8: return 19;
        }
        return -1;
    }

    /**
     * keyPressed[k] works like a latch: release does not clear it, only resetKeyPressed does,
     * while keyHold[k] follows the key up and down. Codes below 32, including the negative ones,
     * set currentAsciiKeyPressed to 0.
     */
    public static void keyPressed(int keyCode) {
        int k = getIndex(keyCode);
        if (k >= 0) {
            keyPressed[k] = true;
            keyHold[k] = true;
        }
        currentAsciiKeyPressed = (keyCode >= 32) ? keyCode : 0;
        countHold++;
        isHoldKey = true;
    }

    public static void keyReleased(int keyCode) {
        int k = getIndex(keyCode);
        if (k >= 0) {
            keyHold[k] = false;
        }
        // Clamping at zero keeps the count from going negative when a release arrives without a
        // matching press.
        if (--countHold <= 0) {
            countHold = 0;
            isHoldKey = false;
        }
    }

    public static void pointerPressed(int x, int y) {
        x_start = x_end = x_down = x;
        y_start = y_end = y_down = y;
        isPointerDragged = false;
        dx = dy = 0;
        ptime = 0;
    }

    public static void pointerDragged(int x, int y) {
        // dx and dy are twice the step since the previous point, with the sign reversed. Dragging
        // from x_end 100 to 90 gives dx = 20.
        dx = (x_end - x) * 2;
        dy = (y_end - y) * 2;
        x_end = x;
        y_end = y;
        // The flag is set once the pointer moves more than 5 px from where it went down. It stays
        // set until the next press or resetPointer.
        if (Math.abs(x - x_down) > 5 || Math.abs(y - y_down) > 5) {
            isPointerDragged = true;
        }
    }

    /**
     * Leaves dx, dy and isPointerDragged unchanged, so they still hold the values from the last
     * drag event.
     */
    public static void pointerReleased(int x, int y) {
        x_end = x;
        y_end = y;
    }

    public static void resetPointer() {
        isPointerDragged = false;
        dx = dy = 0;
        // Returns ptime to -1, its value before any press; pointerPressed sets it to 0.
        ptime = -1;
    }

    public static void resetKeyHold() {
        for (int i = 0; i < keyHold.length; i++) {
            keyHold[i] = false;
        }
    }

    public static void resetKeyPressed() {
        for (int i = 0; i < keyPressed.length; i++) {
            keyPressed[i] = false;
        }
        // Also clears the last typed character, so one reset discards all pending key input.
        currentAsciiKeyPressed = 0;
    }
}
