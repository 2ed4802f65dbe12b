/*
 * Draws one rectangular piece of a source image at an offset inside a frame, combining its own
 * flip flag with the flip flag of the animation frame that holds it. Image, source rectangle and
 * size are copied from a CModule when it is built. Horizontal and vertical scale factors are
 * applied to the source rectangle when drawing.
 */
package zalretor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class CFrameModule {

    public int ox, oy, flag;
    public Image img;
    public int w, h;
    public int xF, yF;
    public double ty_le_ngang = 1.0;
    public double ty_le_doc = 1.0;
    public boolean isResize = false;

    public CFrameModule(CModule module, int ox, int oy, double tln, double tld, int flag, boolean _isResize) {
        this.ox = ox;
        this.oy = oy;
        this.flag = flag;
        this.ty_le_ngang = tln;
        this.ty_le_doc = tld;
        this.isResize = _isResize;
        img = module.img;
        w = module.w;
        h = module.h;
        xF = module.x;
        yF = module.y;
    }

    /**
     * Flipping the whole frame mirrors the module's position about x: with x=100, ox=10, oxAF=0,
     * w=20 the module starts at 70 instead of 110; flagAF values other than 0 and 1 leave the
     * position at 0,0.
     */
    public void render(int x, int y, int oxAF, int oyAF, int flagAF, Graphics g) {
        int x_oxFM_oxAF = 0, y_oyFM_oyAF = 0;

        switch (flagAF) {
            case 0: // khong lat
                x_oxFM_oxAF = x + ox + oxAF;
                y_oyFM_oyAF = y + oy + oyAF;
                break;
            case 1: // lat ngang
                x_oxFM_oxAF = x - ox + oxAF - w;
                y_oyFM_oyAF = y + oy + oyAF;
                break;
        }

        // XOR means a mirrored module inside a mirrored frame draws unmirrored (1^1=0);
        // combinations giving anything other than 0 or 1 draw nothing.
        switch (flag ^ flagAF) {
            case 0: // khong lat
                // Source position and size are multiplied by the ratios and truncated, so at ratio
                // 0.5 a module at x 40, width 30 reads from x 20, width 15.
                g.drawRegion(img, (int) (xF * ty_le_ngang), (int) (yF * ty_le_doc), (int) (w * ty_le_ngang), (int) (h * ty_le_doc), Sprite.TRANS_NONE, x_oxFM_oxAF, y_oyFM_oyAF, Graphics.TOP | Graphics.LEFT);
                break;
            case 1: // lat ngang
                g.drawRegion(img, (int) (xF * ty_le_ngang), (int) (yF * ty_le_doc), (int) (w * ty_le_ngang), (int) (h * ty_le_doc), Sprite.TRANS_MIRROR, x_oxFM_oxAF, y_oyFM_oyAF, Graphics.TOP | Graphics.LEFT);
                break;
        }
    }

    /**
     * Draws the whole image, not the module's region, and ignores flags and scaling.
     */
    public void render(int x_oxAF, int y_oyAF, Graphics g) {
        g.drawImage(img, ox + x_oxAF, oy + y_oyAF, Graphics.TOP | Graphics.LEFT);
    }
}
