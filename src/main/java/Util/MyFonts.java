/*
 * Wraps one bitmap font, loaded from /font/medium.pak, for measuring, line splitting and drawing
 * in a fixed color.
 */
package Util;

import javax.microedition.lcdui.Graphics;

// align: 0 trai, 1 phai, 2 giua (nhu RGBFont.drawString)
public class MyFonts {

    public static VFont WhiteFont = new VFont("/font/medium.pak");
    /**
     * This is the same object as WhiteFont, so the only thing that separates white and black text
     * is the color argument.
     */
    public static VFont BlackFont = WhiteFont;

    public static int getWidthOf(VFont f, String s) {
        return f.stringWidth(s);
    }

    public static int getHeight(VFont f) {
        return f.getHeight();
    }

    public static String[] splitStrInLine(VFont f, String s, int lineWidth) {
        String[] st = f.splitStrInLine(s, lineWidth);
        // A null result from the font becomes an empty array, so callers can loop over it without
        // checking.
        return (st == null) ? new String[0] : st;
    }

    public static void drawString_WhiteColor(Graphics g, String s, int x, int y, int align) {
        WhiteFont.drawString(g, s, x, y, align, 0xFFFFFF);
    }

    public static void drawString_BlackColor(Graphics g, String s, int x, int y, int align) {
        BlackFont.drawString(g, s, x, y, align, 0x000000);
    }

    public static void drawString(Graphics g, int kind, String s, int x, int y, int align, int maxWidth) {
        // kind 0 draws black and any other value draws white. The text first passes through
        // stringFixEtc with maxWidth.
        WhiteFont.drawString(g, WhiteFont.stringFixEtc(s, maxWidth), x, y, align, (kind == 0) ? 0x000000 : 0xFFFFFF);
    }
}
