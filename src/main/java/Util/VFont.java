/*
 * A font type whose loading and drawing all come from RGBFont.
 */
package Util;

import Core.RGBFont;

public class VFont extends RGBFont {

    public VFont(String strPackageName) {
        super(strPackageName);
    }
}
