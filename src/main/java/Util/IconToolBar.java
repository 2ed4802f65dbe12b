/*
 * Loads and holds the shared toolbar graphics: two background images, 24 icon images read by index
 * from /icon_toolbar/, and a selection animation taken from a sprite file. The int constants index
 * into imgIcon, with each icon at an even index and its small form at the next odd one.
 * loadIconToolBar must run before code reads these fields, and destroyIconToolBar drops the icons
 * and the animation afterwards.
 */
package Util;

import MireVik.GUIManager;

import zalretor.CAnim;
import zalretor.CSpriteManager;

import javax.microedition.lcdui.Image;

public class IconToolBar {

    public static Image imgBigBg;
    public static Image imgSmallBg;
	public static int     AGREE                       = 0;
    public static int     SMALL_AGREE                 = 1;
	public static int     DO_NOT_AGREE                = 2;
    public static int     SMALL_DO_NOT_AGREE          = 3;
	public static int     SOUND_ON                    = 4;
    public static int     SMALL_SOUND_ON              = 5;
    public static int     SOUND_OFF                   = 6;
    public static int     SMALL_SOUND_OFF             = 7;
    public static int     BACK                        = 8;
    public static int     SMALL_BACK                  = 9;
    public static int     PAUSE                       = 10;
    public static int     SMALL_PAUSE                 = 11;
    public static int     PLAY                        = 12;
    public static int     SMALL_PLAY                  = 13;
    public static int     REPLAY                      = 14;
    public static int     SMALL_REPLAY                = 15;
    public static int     HELP                        = 16;
    public static int     SMALL_HELP                  = 17;
    public static int     GO_TO_CHOICELV              = 18;
    public static int     SMALL_GO_TO_CHOICELV        = 19;
    public static int     SAVE                        = 20;
    public static int     SMALL_SAVE                  = 21;
    public static int     DEL_TEXT                    = 22;
    public static int     SMALL_DEL_TEXT              = 23;

    public static Image[] imgIcon                     = new Image[24];
    public static int distance;
    public static CAnim   imgSelect;

    public static void loadIconToolBar () {
        try {
            // distance becomes 0 for screen style 2 and 1 for any other style.
            if (GUIManager.Style_Screen == 2)
                distance = 0;
            else
                distance = 1;
            imgBigBg = Image.createImage("/icon_toolbar/bgBigIcon.png");
            imgSmallBg = Image.createImage("/icon_toolbar/bgSmallIcon.png");

            // File names are the index itself, so imgIcon[SAVE] comes from 20.png. A missing file
            // throws, which stops loading at that index and skips the sprite, leaving only a
            // printed message.
            for(int i = 0; i < imgIcon.length; i++)
                imgIcon[i] = Image.createImage("/icon_toolbar/" + i + ".png");

            CSpriteManager load = new CSpriteManager();
            load.init("/icon_toolbar/select.sprite");
            // Only the first animation of the sprite file is kept as the selection marker.
            imgSelect = load.anims[0];
        }catch (Exception e) {
            StaticObj.PrintOut("Loi Load Icon Toolbar");
        }
    }

    /**
     * Clears only the icon array and the selection animation; the two background images stay
     * loaded.
     */
    public static void destroyIconToolBar () {
        for(int i = 0; i < imgIcon.length; i++)
            imgIcon[i] = null;
        imgSelect = null;
    }
}
