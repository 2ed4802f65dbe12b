package Util;

import Core.TextInput;

public class TextField extends TextInput {

    // 1 = chi cho nhap so
    public static int inputType;

    public TextField(String text, int maxLen, int inputType) {
        super(text, maxLen, inputType);
        TextField.inputType = inputType;
        height = StaticObj.HIGHT_TEXT_FIELD;
        setFocus();
    }

    // 0 abc, 2 ABC, 3 123 (ban phim ao Util.VirtualKEY)
    public static void changeMode(int mode) {
        if (me != null) {
            me.inChangeMode((mode == 3) ? 2 : (mode == 2) ? 1 : 0);
        }
    }

    public int getHeight() {
        return height;
    }

    public void setBound(int x, int y, int w, int h) {
        super.setBound(x, y, w, h, 0xFFFFFF);
    }

    // k >= 32: ky tu da go; k < 32: chi so phim 14, 15 (di chuyen con tro)
    public boolean updateKeyPressed(int k) {
        if (k >= '0' && k <= '9') {
            return super.updateKeyPressed(k - '0');
        } else if (k >= 32) {
            keyPressedAscii(k);
            return true;
        } else if (k == 14 || k == 15) {
            return super.updateKeyPressed(k);
        }
        return false;
    }
}
