/*
 * Loads the game's shared images into public static fields that other code reads directly: toolbar
 * icons first, then a shadow, 17 numbered sprites, two six-piece popup sets and four four-frame
 * effect sequences. All loads share one try block. Any exception skips the remaining loads and is
 * printed and logged through DEBUG. destroy only releases the toolbar icons; these fields keep
 * their images.
 */
package Util;

import javax.microedition.lcdui.Image;

public class staticImage {

    // hinh keo
    public static Image imgShadow = null;
    /**
     * Slot i is loaded from "/keo/i.png", so the files needed are 0.png to 16.png.
     */
    public static Image imgKeo[] = new Image[17];
    public static Image[] imgHieuUng_KeoVang_No = new Image[4];
    public static Image[] imgHieuUng_KeoXanh_No = new Image[4];
    public static Image[] imgHieuUng_KeoDo_No = new Image[4];
    public static Image[] imgHieuUngHopNhat = new Image[4];

    public static Image[] imgPopup_Style_1 = new Image[6];
    public static Image[] imgPopup_Style_2 = new Image[6];

    /**
     * Load order matters on failure: if, say, popup style 2 piece 3 fails, that slot and every
     * effect array are left unfilled.
     */
    public static void loadImg() {
        int i, size;
        try {
            IconToolBar.loadIconToolBar();

            imgShadow = Image.createImage("/others/shadow.png");

            size = imgKeo.length;
            // Each loop takes its bound from the array length, so changing an array size changes
            // which numbered files must exist.
            for (i = 0; i < size; i++) {
                imgKeo[i] = Image.createImage("/keo/" + i + ".png");
            }

            size = imgPopup_Style_1.length;
            for (i = 0; i < size; i++) {
                imgPopup_Style_1[i] = Image.createImage("/popup/style_1/piece_" + i + ".png");
            }

            size = imgPopup_Style_2.length;
            for (i = 0; i < size; i++) {
                imgPopup_Style_2[i] = Image.createImage("/popup/style_2/piece_" + i + ".png");
            }

            // hieu ung
            size = imgHieuUng_KeoVang_No.length;
            for (i = 0; i < size; i++) {
                imgHieuUng_KeoVang_No[i] = Image.createImage("/hieuung/keo_vang_no_" + i + ".png");
            }
            size = imgHieuUng_KeoXanh_No.length;
            for (i = 0; i < size; i++) {
                imgHieuUng_KeoXanh_No[i] = Image.createImage("/hieuung/keo_xanh_no_" + i + ".png");
            }
            size = imgHieuUng_KeoDo_No.length;
            for (i = 0; i < size; i++) {
                imgHieuUng_KeoDo_No[i] = Image.createImage("/hieuung/keo_do_no_" + i + ".png");
            }
            size = imgHieuUngHopNhat.length;
            for (i = 0; i < size; i++) {
                imgHieuUngHopNhat[i] = Image.createImage("/hieuung/keo_hop_nhat_" + i + ".png");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Tags the log entry with DEBUG.mode so the failing load can be matched to the current
            // mode.
            DEBUG.addBug("--- Loi load hinh " + DEBUG.mode + " ---");
            DEBUG.addBug(e.toString());
        }
    }

    public static void destroy() {
        IconToolBar.destroyIconToolBar();
    }
}
