/*
 * Keeps a shared, static list of rectangular touch areas, each tagged with an ID, and finds which
 * area a screen point falls in. The screen code registers areas with addTouchArea and clears them
 * with releaseTouchArea or removeTouchID, and click returns the matching ID or NOTHING. The public
 * static fields hold the pointer state shared with other classes; resetPos clears only the
 * coordinates and hold time.
 */
package Core;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Touch {

    private static class Area {

        int ID, x, y, w, h;

        public Area(int ID, int x, int y, int w, int h) {
            this.ID = ID;
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
        }
    }
    public static final int NOTHING = -1;
    public static int IDcurr = NOTHING;
    public static int IDprev = NOTHING;
    public static int IDdown = NOTHING;
    public static boolean isPressed = false;
    public static int holdTime = 0;
    public static int x, y;
    public static int xDown, xUp, yDown, yUp;
    private static Vector vec = new Vector();

    public static void destroy() {
        vec = null;
    }

    public static void resetPos() {
        yUp = 0;
        yDown = 0;
        xUp = 0;
        xDown = 0;
        y = 0;
        x = 0;
        holdTime = 0;
    }

    public static void addTouchArea(int ID, int x, int y, int w, int h) {
        vec.addElement(new Area(ID, x, y, w, h));
    }

    /**
     * Edges count as inside. The first area added that contains the point wins, so the order of
     * registration decides which area gets an overlapping touch.
     */
    public static int click(int x, int y) {
        for (int i = 0; i < vec.size(); i++) {
            Area o = (Area) vec.elementAt(i);
            if (x >= o.x && x <= o.x + o.w && y >= o.y && y <= o.y + o.h) {
                return o.ID;
            }
        }
        return NOTHING;
    }

    public static void releaseTouchArea() {

        for (int i = 0; i < vec.size(); i++) {
            Object o = vec.elementAt(i);
            if (o != null) {
                o = null;
            }
        }

        // Empties the list and then asks the runtime to collect the released areas.
        vec.removeAllElements();
        System.gc();
    }

    /**
     * Removes only the first area with that ID.
     */
    public static void removeTouchID(int ID) {
        for (int i = 0; i < vec.size(); i++) {
            if (((Area) vec.elementAt(i)).ID == ID) {
                vec.removeElementAt(i);
                break;
            }
        }
    }

    /**
     * Draws the image at the top-left corner of the first area with the given ID.
     */
    public static void drawImage(Graphics g, int ID, Image img) {
        for (int i = 0; i < vec.size(); i++) {
            if (((Area) vec.elementAt(i)).ID == ID) {
                g.drawImage(img, ((Area) vec.elementAt(i)).x, ((Area) vec.elementAt(i)).y, 0);
                break;
            }
        }
    }

    /**
     * Outlines every area in green with its ID, as a visual aid for checking the layout.
     */
    public static void drawMe(Graphics g) {
        for (int i = 0; i < vec.size(); i++) {
            Area o = (Area) vec.elementAt(i);
            g.setColor(0x00ff00);
            g.drawRect(o.x, o.y, o.w, o.h);
            g.drawString(o.ID + "", o.x + 5, o.y + 5, 0);
        }
    }
}
