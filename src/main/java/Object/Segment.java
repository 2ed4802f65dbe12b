/*
 * A Line painted as a white line between its endpoints, truncated to whole pixels.
 */
package Object;

import javax.microedition.lcdui.Graphics;

public class Segment extends Line {

    public Segment(double _x0, double _y0, double _x1, double _y1)  {
        super(_x0, _y0, _x1, _y1);
    }

    public void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.drawLine((int) x0, (int) y0, (int) x1, (int) y1);
    }
}
