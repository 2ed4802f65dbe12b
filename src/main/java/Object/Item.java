/*
 * Holds a game object's animation frames along with three coordinate sets: a draw anchor (x, y), a
 * remembered start (x_save, y_save) and a hit box (x_check, y_check, w_check, h_check). Frames
 * come either from create_Number_of_Image followed by load_frame_image calls, or from a whole
 * array given to loadImage. update advances the frame, and the draw methods paint it; in
 * GUIManager.TestMode they also outline the hit box, using the image's own anchor.
 * di_chuyen_theo_goc_alpha moves the anchor by speed along a degree angle.
 */
package Object;

import MireVik.GUIManager;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Item {

    public Image[] img_Item;
    public int index_frame = 0, count_frame = 0;
    /**
     * Anchor and hit box are separate, so changing x, y does not move the test-mode box; x_check,
     * y_check must be updated on their own.
     */
    public double x, y, x_save, y_save, x_check, y_check;
    public int ID, index;
    public int width, height, width_save, height_save, w_check, h_check;
    public int dong, cot, d_save, c_save, goto_dong, goto_cot, huongdichuyen;
    public int phamvidichuyen;
    public int count_delay;
    public double speed;
    public boolean isdraw, isAction;
    public int damge;
    public int tmp_delay, time_delay;
    public int step, max_step;
    public int Alpha;

    /**
     * Puts the anchor, saved position and hit box corner at one point; width and height stay 0 and
     * img_Item stays null until set.
     */
    public Item(double X, double Y, int W, int H) {
        set_position(X, Y);
        save_position(X, Y);
        set_position_check(X, Y);
        set_size_check(W, H);
        count_delay = 0;
        isdraw = true;
        isAction = false;

    }

    /**
     * Restarts the animation at frame 0 but leaves position, images and isdraw untouched.
     */
    public void reset() {
        index_frame = 0;
        count_delay = 0;
        isAction = false;
    }

    public void create_Number_of_Image(int n) {
        img_Item = new Image[n];
    }

    /**
     * The index is taken and count_frame incremented before the image loads, so a failed load
     * leaves a null slot that the draw methods skip.
     */
    public void load_frame_image(String path) {
        try {
            img_Item[count_frame++] = Image.createImage(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void load_frame_image(Image img) {
        img_Item[count_frame++] = img;
    }

    /**
     * Keeps the caller's array itself, so destroy later nulls that same array's entries.
     */
    public void loadImage(Image[] _i) {
        img_Item = _i;
        count_frame = img_Item.length;
    }

    public void setVector(int d, int c) {
        this.dong = d;
        this.cot = c;
    }

    public void saveVector(int _d, int _c) {
        this.d_save = _d;
        this.c_save = _c;
    }

    public void setGotoVector(int _d, int _c) {
        this.goto_dong = _d;
        this.goto_cot = _c;

    }

    /**
     * Only ID 14 animates: one frame step per 3 calls, wrapping to 0, so 4 frames take 12 calls
     * per cycle.
     */
    public void update() {
        if (ID == 14) {
            count_delay++;
            if (count_delay >= 3) {
                count_delay = 0;
                index_frame++;
                if (index_frame >= count_frame) {
                    index_frame = 0;
                }
            }
        }
    }

    /**
     * A null array, out-of-range frame or empty slot draws no image, yet the test outline still
     * appears.
     */
    public void drawImage(Graphics g, int _align) {
        if (isdraw) {
            if (img_Item != null && index_frame < count_frame && img_Item[index_frame] != null) {
                g.drawImage(img_Item[index_frame], (int) x, (int) y, _align);
            }

            if (GUIManager.TestMode) {
                g.setColor(0x0066CC);
                // Offsets the box to match the anchor, e.g. HCENTER with w_check 30 starts it at
                // x_check minus 15; halves use integer division, and unlisted anchors draw no box.
                switch (_align) {
                    case Graphics.VCENTER | Graphics.HCENTER:
                        g.drawRect((int) (x_check - w_check / 2), (int) (y_check - h_check / 2), w_check, h_check);
                        break;
                    case Graphics.VCENTER | Graphics.RIGHT:
                        g.drawRect((int) (x_check - w_check), (int) (y_check - h_check / 2), w_check, h_check);
                        break;
                    case Graphics.VCENTER | Graphics.LEFT:
                        g.drawRect((int) (x_check), (int) (y_check - h_check / 2), w_check, h_check);
                        break;
                    case Graphics.TOP | Graphics.HCENTER:
                        g.drawRect((int) (x_check - w_check / 2), (int) (y_check), w_check, h_check);
                        break;
                    case Graphics.TOP | Graphics.RIGHT:
                        g.drawRect((int) (x_check - w_check), (int) (y_check), w_check, h_check);
                        break;
                    case Graphics.TOP | Graphics.LEFT:
                        g.drawRect((int) (x_check), (int) (y_check), w_check, h_check);
                        break;
                    case Graphics.BOTTOM | Graphics.HCENTER:
                        g.drawRect((int) (x_check - w_check / 2), (int) (y_check - h_check), w_check, h_check);
                        break;
                    case Graphics.BOTTOM | Graphics.RIGHT:
                        g.drawRect((int) (x_check - w_check), (int) (y_check - h_check), w_check, h_check);
                        break;
                    case Graphics.BOTTOM | Graphics.LEFT:
                        g.drawRect((int) (x_check), (int) (y_check - h_check), w_check, h_check);
                        break;
                }
            }
        }
    }

    /**
     * Draws the full frame through drawRegion so _style can mirror or rotate it before anchoring.
     */
    public void drawRegion(Graphics g, int _style, int _align) {
        if (isdraw) {
            if (img_Item != null && index_frame < count_frame && img_Item[index_frame] != null) {
                g.drawRegion(img_Item[index_frame], 0, 0, img_Item[index_frame].getWidth(), img_Item[index_frame].getHeight(), _style, (int) x, (int) y, _align);
            }
            if (GUIManager.TestMode) {
                g.setColor(0x0066CC);
                switch (_align) {
                    case Graphics.VCENTER | Graphics.HCENTER:
                        g.drawRect((int) (x_check - w_check / 2), (int) (y_check - h_check / 2), w_check, h_check);
                        break;
                    case Graphics.VCENTER | Graphics.RIGHT:
                        g.drawRect((int) (x_check - w_check), (int) (y_check - h_check / 2), w_check, h_check);
                        break;
                    case Graphics.VCENTER | Graphics.LEFT:
                        g.drawRect((int) (x_check), (int) (y_check - h_check / 2), w_check, h_check);
                        break;
                    case Graphics.TOP | Graphics.HCENTER:
                        g.drawRect((int) (x_check - w_check / 2), (int) (y_check), w_check, h_check);
                        break;
                    case Graphics.TOP | Graphics.RIGHT:
                        g.drawRect((int) (x_check - w_check), (int) (y_check), w_check, h_check);
                        break;
                    case Graphics.TOP | Graphics.LEFT:
                        g.drawRect((int) (x_check), (int) (y_check), w_check, h_check);
                        break;
                    case Graphics.BOTTOM | Graphics.HCENTER:
                        g.drawRect((int) (x_check - w_check / 2), (int) (y_check - h_check), w_check, h_check);
                        break;
                    case Graphics.BOTTOM | Graphics.RIGHT:
                        g.drawRect((int) (x_check - w_check), (int) (y_check - h_check), w_check, h_check);
                        break;
                    case Graphics.BOTTOM | Graphics.LEFT:
                        g.drawRect((int) (x_check), (int) (y_check - h_check), w_check, h_check);
                        break;
                }
            }
        }
    }

    /**
     * Uses the argument, not Alpha: with _alpha 90 and speed 4, x barely changes and y grows by 4,
     * moving down the screen.
     */
    public void di_chuyen_theo_goc_alpha(int _alpha) {
        double DE_TO_RA_ANGLE = (double) _alpha;
        double RA_ANGLE = Math.toRadians(DE_TO_RA_ANGLE);
        double v = speed;                  // Tốc độ bay
        double vx = v * Math.cos(RA_ANGLE);   // vận tốc theo trục Ox
        double vy = v * Math.sin(RA_ANGLE);
        x += vx;                         // +vx => sang phải, -vx => sang trái.
        y += vy;                         // +vy => xuống, -vy => lên (trục y hướng xuống).
    }

    /**
     * Only stores values; nothing moves until an angle is passed to di_chuyen_theo_goc_alpha.
     */
    public void setAlpha(int _alpha, int sp) {
        this.Alpha = _alpha;
        this.speed = sp;

    }

    public void save_position(double X, double Y) {
        x_save = X;
        y_save = Y;
    }

    public void save_size(int W, int H) {
        width_save = W;
        height_save = H;
    }

    public void set_size(int W, int H) {
        this.width = W;
        this.height = H;
    }

    public void set_size_check(int W, int H) {
        this.w_check = W;
        this.h_check = H;
    }

    public void set_position(double X, double Y) {
        this.x = X;
        this.y = Y;
    }

    public void set_position_check(double X, double Y) {
        this.x_check = X;
        this.y_check = Y;
    }

    /**
     * Only the first count_frame slots are cleared; afterwards the draw methods skip the image
     * because img_Item is null.
     */
    public void destroy() {
        for (int i = 0; i < count_frame; i++) {
            img_Item[i] = null;
        }
        img_Item = null;
    }
}
