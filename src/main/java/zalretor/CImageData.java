/*
 * Pairs an index and transp value with an image, either given directly or loaded from a resource
 * path and optionally scaled.
 */
package zalretor;

import Util.StaticObj;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class CImageData {

    public int index;
    public Image img;
    public int transp;

    public CImageData(int id, String path, int transp, double tln, double tld, boolean isResize) {

        this.index = id;
        this.transp = transp;

        try {
            img = Image.createImage("/" + path);
            if (isResize) {
                // The scale factors are truncated, for example 100x40 with tln 1.5 and tld 0.5
                // gives 150x20.
                Image imgTemp = StaticObj.resize(img, (int) (img.getWidth() * tln), (int) (img.getHeight() * tld));
                img = imgTemp;
                imgTemp = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public CImageData(int id, Image img, int transp) {

        this.index = id;
        this.transp = transp;
        this.img = img;
    }
}
