/*
 * A point holding pixel coordinates and dong, cot values.
 */
package Object;

import javax.microedition.lcdui.Graphics;

public class Point {

    public double x, y;
    public int cot, dong;

    public Point() {
    }

    public void setViTri(int d, int c) {
        cot = c;
        dong = d;
    }

    public void setPosition(double _x, double _y) {
        this.x = _x;
        this.y = _y;
    }

    /**
     * Fills a 5 by 5 square centred on the truncated point.
     */
    public void paint(Graphics g) {
        g.setColor(0xFF0000);
        g.fillRect((int) x - 2, (int) y - 2, 5, 5);
    }

    /**
     * Returns a separate copy, so later changes to either point leave the other alone.
     */
    public Point getMe() {
        Point me = new Point();
        me.setViTri(dong, cot);
        me.setPosition(x, y);
        return me;
    }
}
