/*
 * Describes a named x, y, w, h rectangle that keeps the image reference taken from a CImageData.
 */
package zalretor;

import javax.microedition.lcdui.Image;

public class CModule {

    public String id;
    public Image img;
    public int x, y, w, h;

    public CModule(String id, CImageData imgData, int x, int y, int w, int h) {

        this.id = id;
        this.img = imgData.img;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }
}
