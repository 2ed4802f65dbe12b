/*
 * Stores a character's frame images, its pixel, saved and hit-box positions and sizes, and dong,
 * cot values with saved and goto copies; it only offers setters, with no drawing or update.
 */
package Object;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class Players {

    public Image[] imgNV;
    public int ID, index_frame, count_frame;
    public double x, y, x_check, y_check, x_save, y_save;
    public int width, height, w_check, h_check, w_save, h_save;
    public int huongdichuyen, dong, cot, d_save, c_save, goto_dong, goto_cot;
    public int count_delay;
    public boolean isdraw;
    public boolean isTest = false;
    public boolean isRandom;

    public void createImage(int _n) {
        imgNV = new Image[_n];
    }

    public void loadImage(Image[] _i) {
        imgNV = _i;
        count_frame = imgNV.length;
    }

    /**
     * Needs createImage first; count_frame grows before the load, so a failed load leaves a null
     * slot.
     */
    public void loadImage(String _path) {
        try {
            imgNV[count_frame++] = Image.createImage(_path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception, even writing past the array end, is only printed, yet count_frame still
     * grows.
     */
    public void loadImage(Image _i) {
        try {
            imgNV[count_frame++] = _i;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPosition(double _x, double _y) {
        this.x = _x;
        this.y = _y;
    }

    public void setPosition_to_check(double _x, double _y) {
        this.x_check = _x;
        this.y_check = _y;
    }

    public void savePosition(double _x, double _y) {
        this.x_save = _x;
        this.y_save = _y;
    }

    public void setSize(int _w, int _h) {
        this.width = _w;
        this.height = _h;
    }

    public void setSize_to_check(int _w, int _h) {
        this.w_check = _w;
        this.h_check = _h;
    }

    public void saveSize(int _w, int _h) {
        this.w_save = _w;
        this.h_save = _h;
    }

    public void setVector(int _d, int _c) {
        this.dong = _d;
        this.cot = _c;
    }

    public void saveVector(int _d, int _c) {
        this.d_save = _d;
        this.c_save = _c;
    }

    public void setGotoVector(int _d, int _c) {
        this.goto_dong = _d;
        this.goto_cot = _c;

    }

    public void destroy() {
        // Walks imgNV.length rather than count_frame, clearing every slot.
        for (int i = 0; i < imgNV.length; i++) {
            imgNV[i] = null;
        }
        imgNV = null;
    }
}
