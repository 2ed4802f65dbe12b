/*
 * Holds a straight line y = a*x + b and draws it with LCDUI Graphics. The line comes either from a
 * slope and intercept or from two points, which are solved for a and b by elimination. Both
 * constructors set the drawn segment's ends where the line meets y = 0 and y = GUIManager.HEIGHT.
 * paint draws that segment in white and marks x0,y0 and x1,y1 with black 5x5 squares.
 */
package Object;

import MireVik.GUIManager;

import Util.StaticObj;

import javax.microedition.lcdui.Graphics;

public class Line {

    public double x0, y0, x1, y1, x0_draw, y0_draw, x1_draw, y1_draw;
    public double a, b;

    public Line(double _a, double _b) {
        this.a = _a;
        this.b = _b;
        StaticObj.PrintOut("y = " + a + "x +" + b);

        SetToaDoVe_x0(0);
        SetToaDoVe_x1(GUIManager.HEIGHT);
    }

    public Line(double _x0, double _y0, double _x1, double _y1) {
        this.x0 = _x0;
        this.y0 = _y0;
        this.x1 = _x1;
        this.y1 = _y1;

        setPTDuongThang(x0, y0, x1, y1);

        SetToaDoVe_x0(0);
        SetToaDoVe_x1(GUIManager.HEIGHT);
    }

    /**
     * Solves x0*a + b = y0 and x1*a + b = y1. Scaling row 2 by x0/x1 and subtracting row 1 cancels
     * a and gives b. Back-substitution then gives a. Example (1,3),(2,5): heso 0.5, b2 -0.5, c2
     * -0.5, so b = 1, then a = (3 - 1) / 1 = 2. If x1 is 0 or x0 equals x1, the double division
     * gives NaN or infinity.
     */
    public void setPTDuongThang(double _x0, double _y0, double _x1, double _y1) {
        double a1 = _x0, b1 = 1, c1 = _y0;
        double a2 = _x1, b2 = 1, c2 = _y1;
        double heso = a1 / a2;
        a2 = a2 * heso - a1;
        b2 = b2 * heso - b1;
        c2 = c2 * heso - c1;
        heso = b2;
        b2 = b2 / heso;
        c2 = c2 / heso;
        heso = b2;
        a1 = a1 * heso - a2;
        b1 = b1 * heso - b2;
        c1 = c1 * heso - c2;
        heso = a1;
        a1 = a1 / heso;
        b1 = b1 / heso;
        c1 = c1 / heso;
        this.a = c1;
        this.b = c2;

        StaticObj.PrintOut("y = " + a + "x +" + b);
    }

    public void SetToaDo(double _x0, double _x1) {
        this.x0 = _x0;
        this.x1 = _x1;
        this.y0 = a * x0 + b;
        this.y1 = a * x1 + b;
    }

    public void SetToaDoVe_y0(double _x0) {
        this.x0_draw = _x0;
        this.y0_draw = a * x0_draw + b;
    }

    public void SetToaDoVe_x0(double _y0) {
        this.y0_draw = _y0;
        // Solves the line equation for x at a given y, so a = 0 yields an infinite or NaN x.
        this.x0_draw = (y0_draw - b) / a;
    }

    public void SetToaDoVe_y1(double _x1) {
        this.x1_draw = _x1;
        this.y1_draw = a * x1_draw + b;
    }

    public void SetToaDoVe_x1(double _y1) {
        this.y1_draw = _y1;
        this.x1_draw = (y1_draw - b) / a;
    }

    public void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.drawLine((int) x0_draw, (int) y0_draw, (int) x1_draw, (int) y1_draw);
        g.setColor(0x000000);
        g.fillRect((int) x0 - 2, (int) y0 - 2, 5, 5);
        g.fillRect((int) x1 - 2, (int) y1 - 2, 5, 5);
    }
}
