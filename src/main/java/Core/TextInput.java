/*
 * A single-line text field for a phone-style screen that takes digit keys in multi-tap fashion
 * (repeated presses of one key cycle through its letters) or full ASCII keys from a QWERTY
 * keyboard, and draws itself with a caret and horizontal scrolling. Key events arrive through
 * updateKeyPressed, which either inserts the character directly or routes digit keys to
 * keyPressedAny or keyPressedNumeric depending on inputType; each edit then calls setPasswordTest
 * and setOffset. The host is expected to call update once per frame, which counts down the
 * multi-tap window and the caret-visibility timers that paint reads. Password fields keep the real
 * text in text and a masked copy in passwordText, and paint draws whichever applies.
 */
package Core;

import MireVik.GUIManager;

import Util.StaticObj;

import javax.microedition.lcdui.Graphics;

public class TextInput {

    /**
     * The field that last received setFocus.
     */
    public static TextInput me = null;

    private final int MAX_TIME_TO_CONFIRM_KEY = 14;
    private final int CARET_HEIGHT = 2;
    private final int CARET_WIDTH = 6;

    private final int CARET_SHOWING_TIME = 5;

    private final int TEXT_GAP_X = 7;//pixels
    private final int MAX_SHOW_CARET_COUNER = 10;

    public static final int INPUT_TYPE_ANY = 0;
    public static final int INPUT_TYPE_NUMERIC = 1;
    public static final int INPUT_TYPE_PASSWORD = 2;

    /**
     * Multi-tap table indexed by digit key: each string lists the characters that key cycles
     * through, ending with the digit itself. It stays null for a field built as numeric, since
     * that field never takes the multi-tap path.
     */
    private String[] print = null;
    private String[] printabc =
    {" 0", ".,?!\"1-()@/:*+<=>;_$%&", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};
    private String[] printABC =
    {" 0", ".,?!\"1-()@/:*+<=>;_$%&", "ABC2", "DEF3", "GHI4", "JKL5", "MNO6", "PQRS7", "TUV8", "WXYZ9"};
    private String[] mode =
    {"abc", "ABC", "123"};
    /**
     * Index into mode, which is also the label drawn at the right edge: 0 lower case, 1 upper
     * case, 2 digits.
     */
    private int iMode = 0;
    /**
     * Holds the input type to restore when leaving digit mode.
     */
    private int inputTypeBak = 0;
    private String text = "";
    private boolean isPassword = false;
    private String passwordText = "";
    private String paintedText = "";
    private int caretPos = 0;
    private int counter = 0;
    private int maxTextLenght = 255;
    private int offsetX = 0;
    /**
     * Holds a key code that no digit key matches, so the first press always starts a new
     * character.
     */
    private int lastKey = -1983;//set it to one incorrect key
    /**
     * Frames left in which a repeated press of lastKey still replaces the pending character
     * instead of adding one; update counts it down.
     */
    private int keyInActiveState = 0;
    private int indexOfActiveChar = 0;
    /**
     * Frames left in which the caret is drawn without blinking, set after each caret move.
     */
    private int showCaretCounter = MAX_SHOW_CARET_COUNER;

    public int inputType = INPUT_TYPE_ANY;
    public boolean isTypeNumeric = false;
    public int height, width, x, y, color;
    public boolean isFocused = false;

    public boolean isqwerty = false;

    public void setBound(int _x, int _y, int _w, int _h, int _color) {
        x = _x;
        y = _y;
        width = _w;
        height = _h;
        color = _color;
    }

    /**
     * Makes this the field that receives shared input, and tells the on-screen keyboard which mode
     * to show.
     */
    public void setFocus() {
        isFocused = true;
        me = this;
        if (VirtualKEY.ins != null) {
            VirtualKEY.ins.changeMode(iMode);
        } 
    }

    public TextInput(String text, int maxLen, int inputType) {
        // A numeric field starts in digit mode and, through isTypeNumeric, can never switch out of
        // it. A password field is handled as free text, with masking turned on.
        if (inputType == INPUT_TYPE_NUMERIC) {
            iMode = 2;
        } else {
            print = printabc;
        }
        isTypeNumeric = (iMode == 2);
        this.text = text;
        maxTextLenght = maxLen;
        inputTypeBak = inputType;
        this.inputType = inputType;
        if (this.inputType == INPUT_TYPE_PASSWORD) {
            inputTypeBak = INPUT_TYPE_ANY;
            this.inputType = INPUT_TYPE_ANY;
            this.isPassword = true;
            setPasswordTest();
            paintedText = passwordText;
        }
        caretPos = text.length();
    }

    /**
     * Deletes the character before the caret, like backspace, and does nothing at position 0. The
     * masked copy is cut at the same place so both strings stay the same length.
     */
    public void clear() {
        if ((caretPos <= 0) || (text.length() <= 0)) {
            return;
        }
        text = text.substring(0, caretPos - 1) + text.substring(caretPos, text.length());
        if (isPassword) {
            passwordText = passwordText.substring(0, caretPos - 1) + passwordText.substring(caretPos, passwordText.length());
        }
        caretPos--;
        setOffset();
    }

    public void clearAll() {
        text = "";
        caretPos = 0;
        lastKey = -123 + 80;
        setPasswordTest();
    }

    /**
     * Sets the horizontal scroll offsetX (zero or negative) so the caret stays inside the visible
     * width w, which is the field width minus the mode label and a gap on each side. Example: w =
     * 100, text and caret both at 150 px, offsetX 0 gives offsetX + cw = 150 >= 100, so offsetX
     * becomes -50 and the caret sits at the right edge.
     */
    public void setOffset() {
        if (isPassword) {
            paintedText = passwordText;
        } else {
            paintedText = text;
        }
        int w = width - TEXT_GAP_X - StaticObj.bmf_normal.stringWidth(mode[iMode]) - TEXT_GAP_X;
        int tw = StaticObj.bmf_normal.stringWidth(paintedText);
        int cw = StaticObj.bmf_normal.stringWidth(paintedText.substring(0, caretPos));
        // When the text is scrolled but its end no longer reaches the right edge, for example
        // after a delete, it scrolls back so no empty space is left on the right.
        if (offsetX < 0 && tw + offsetX < w) {
            offsetX = w - tw;
        }
        if (offsetX + cw <= 0) {
            offsetX = -cw;
        } else if (offsetX + cw >= w) {
            offsetX = w - cw;
        }
        if (offsetX > 0) {
            offsetX = 0;
        }
    }

    /**
     * Inserts one character at the caret and moves the caret past it. Input at maximum length is
     * ignored.
     */
    public void keyPressedAscii(int keyCode) {

        try {
            if (text.length() < maxTextLenght) {
                String ttext = "" + text.substring(0, caretPos) + ((char) keyCode);
                if (caretPos < text.length()) {
                    ttext += text.substring(caretPos, text.length());
                }
                text = ttext;
                caretPos++;
                setPasswordTest();
                setOffset();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Multi-tap entry. Pressing the same key again while the window is open replaces the character
     * before the caret with the next one in that key's string. For example, pressing 2 three times
     * gives 'a', then 'b', then 'c', and a fourth press gives '2'.
     */
    public void keyPressedAny(int keyCode) {
        if (caretPos == 0 && text.length() == maxTextLenght) {
            lastKey = -123 + 80;
        } else if (keyCode == lastKey) {
            indexOfActiveChar = (indexOfActiveChar + 1) % print[keyCode].length();
            String ttext = "" + text.substring(0, caretPos - 1) + print[keyCode].charAt(indexOfActiveChar);
            if (caretPos < text.length()) {
                ttext += text.substring(caretPos, text.length());
            }
            text = ttext;
            keyInActiveState = MAX_TIME_TO_CONFIRM_KEY;
            setPasswordTest();
        } else if (text.length() <= maxTextLenght) {
            indexOfActiveChar = 0;
            String ttext = "" + text.substring(0, caretPos - ((text.length() == maxTextLenght) ? 1 : 0)) + print[keyCode].charAt(indexOfActiveChar);
            if (caretPos < text.length()) {
                ttext += text.substring(caretPos, text.length());
            }
            text = ttext;
            keyInActiveState = MAX_TIME_TO_CONFIRM_KEY;
            // Moves the caret past the inserted character. Example: max 3, text "ab", caret 2; the
            // insert gives length 3 == max with caret == length - 1, so the caret moves to 3.
            if ((caretPos < text.length() && text.length() < maxTextLenght) || (text.length() == maxTextLenght && caretPos == text.length() - 1)) {
                caretPos++;
            }
            setPasswordTest();
            setOffset();
        }
        lastKey = keyCode;
    }

    /**
     * Same insert and overwrite-when-full rule as keyPressedAny, but the digit of the key is
     * inserted at once, with no cycling.
     */
    public void keyPressedNumeric(int keyCode) {
        if (text.length() <= maxTextLenght) {
            String ttext = "" + text.substring(0, caretPos - ((text.length() == maxTextLenght) ? 1 : 0)) + String.valueOf(keyCode);
            if (caretPos < text.length()) {
                ttext += text.substring(caretPos, text.length());
            }
            text = ttext;
            keyInActiveState = MAX_TIME_TO_CONFIRM_KEY;
            if ((caretPos < text.length() && text.length() < maxTextLenght) || (text.length() == maxTextLenght && caretPos == text.length() - 1)) {
                caretPos++;
            }
            setPasswordTest();
            setOffset();
        }
    }

    public void ChangeMode(int inewMode) {
        inChangeMode(inewMode);
        VirtualKEY.ins.changeMode(inewMode);
    }

    /**
     * Modes 0 and 1 restore the saved input type and pick the lower- or upper-case table. Mode 2
     * saves the current type and switches to numeric input, so leaving mode 2 brings the earlier
     * type back.
     */
    public void inChangeMode(int inewMode) {
        if (inewMode == 0) {
            inputType = inputTypeBak;
            print = printabc;
        } else if (inewMode == 1) {
            inputType = inputTypeBak;
            print = printABC;
        } else if (inewMode == 2) {
            if ((inputType == INPUT_TYPE_ANY) || (isPassword)) {
                inputTypeBak = inputType;
                inputType = INPUT_TYPE_NUMERIC;
            }
        }
        iMode = inewMode;
    }

    /**
     * Moves the caret to the character under a touch inside the field's rectangle. The pixel
     * position is made relative to the scrolled text, and the index is clamped to the range 0 to
     * the text length.
     */
    public void updateTouch(int xT, int yT) {
        if (paintedText == null) {
            return;
        }
        if (xT >= x && xT <= x + width && yT >= y && yT <= y + height) {
            int wT = xT - x - TEXT_GAP_X - offsetX;
            int i = StaticObj.bmf_normal.stringPosFix(paintedText, wT);
            int oldCaretPos = caretPos;
            if (i < 0) {
                caretPos = 0;
            } else if (i >= paintedText.length()) {
                caretPos = paintedText.length();
            } else {
                caretPos = i;
            }
            if (caretPos != oldCaretPos) {
                lastKey = -123 + 80;// the caret moved: the next key starts a new character
            }
            setOffset();
            return;
        }
    }

    /**
     * Returns true when the key was used by the field. Key code 10 cycles the mode, except in
     * numeric fields. Once a key code of -1 arrives with an ASCII character pending, QWERTY mode
     * stays on, and printable characters from KEY.AsciiKeyPressed are inserted directly, even when
     * the field is not focused.
     */
    public boolean updateKeyPressed(int keyCode) {
        if (keyCode == 10) {
            if (isTypeNumeric) {
                return true;
            }
            iMode++;
            if (iMode >= mode.length) {
                iMode = 0;
            }
            ChangeMode(iMode);
            KEY.AsciiKeyPressed = 0;
            return true;
        } else if (keyCode == 11) {
            KEY.AsciiKeyPressed = 0;
            return true;
        } else if (keyCode == -1 && KEY.AsciiKeyPressed != 0) {
            isqwerty = true;
        }
        if (isqwerty) {
            // A second '-' while the last key was '-' and the window has started counting down
            // turns the earlier '-' into '_'. lastKey is then changed so that a third press
            // inserts a new '-'.
            if (KEY.AsciiKeyPressed == 45) {
                if (KEY.AsciiKeyPressed == lastKey && keyInActiveState < MAX_TIME_TO_CONFIRM_KEY) {
                    text = text.substring(0, caretPos - 1) + '_' + text.substring(caretPos);
                    paintedText = text;
                    setPasswordTest();
                    setOffset();
                    lastKey = -1984;
                    return true;
                }
                lastKey = 45;
            }
            if (KEY.AsciiKeyPressed >= ' ') {
                if (isPassword) {
                    keyInActiveState = MAX_TIME_TO_CONFIRM_KEY;
                }
                // Numeric input accepts only the ASCII digits; other printable keys are consumed
                // without inserting anything.
                if (inputType == INPUT_TYPE_NUMERIC && inputType == INPUT_TYPE_NUMERIC) {
                    if (KEY.AsciiKeyPressed >= '0' && KEY.AsciiKeyPressed <= '9') {
                        keyPressedAscii(KEY.AsciiKeyPressed);
                        KEY.AsciiKeyPressed = 0;
                        return true;
                    } else {
                        return true;
                    }
                }
                // Letter case follows the mode; in mode 2 the character is inserted unchanged.
                if (iMode == 0) {
                    KEY.AsciiKeyPressed = (("" + KEY.AsciiKeyPressed).toLowerCase()).charAt(0);
                } else if (iMode == 1) {
                    KEY.AsciiKeyPressed = (("" + KEY.AsciiKeyPressed).toUpperCase()).charAt(0);
                }
                keyPressedAscii(KEY.AsciiKeyPressed);
                KEY.AsciiKeyPressed = 0;
                return true;
            }
        }
        if (!isFocused) {
            return false;
        }
        if ((keyCode >= 0) && (keyCode <= 9)) {
            if (inputType == INPUT_TYPE_ANY) {
                keyPressedAny(keyCode);
            } else if (inputType == INPUT_TYPE_NUMERIC) {
                keyPressedNumeric(keyCode);
            }
            return true;
        } else {
            // Key codes 18 and 19 are left to the caller. Codes 12 and 13 also drop focus. Any
            // other non-digit key ends the pending multi-tap character.
            if (keyCode == 18 || keyCode == 19) {
                return false;
            } else if (keyCode == 12 || keyCode == 13) {
                isFocused = false;
                return false;
            }
            indexOfActiveChar = 0;
            lastKey = -123 + 80;
            if (keyCode == 14) {
                if (caretPos > 0) {
                    caretPos--;
                    setOffset();
                    showCaretCounter = MAX_SHOW_CARET_COUNER;
                }
                return true;
            } else if (keyCode == 15) {
                if (caretPos < text.length()) {
                    caretPos++;
                    setOffset();
                    showCaretCounter = MAX_SHOW_CARET_COUNER;
                }
                return true;
            } else if (keyCode == 16) {
                clear();
                return true;
            } else if (keyCode == 20) {
                clear();
                return true;
            } else {
                lastKey = keyCode;
            }
        }
        return true;
    }

    /**
     * Draws the mode label, then the text clipped to the area left of the label and shifted by
     * offsetX. The caret under the character stays lit while a multi-tap character is pending or
     * the caret has just moved; otherwise it blinks, switching every CARET_SHOWING_TIME frames.
     */
    public void paint(Graphics g) {
        if (isPassword) {
            paintedText = passwordText;
        } else {
            paintedText = text;
        }
        StaticObj.bmf_normal.drawString(g, mode[iMode], x + width - 5 - StaticObj.bmf_normal.stringWidth(mode[iMode]), y + (height - StaticObj.bmf_normal.getHeight()) / 2, 0, 0x999999);
        g.setClip(x + TEXT_GAP_X, y + CARET_HEIGHT, width - 15 - StaticObj.bmf_normal.stringWidth(mode[iMode]), height - CARET_HEIGHT);

        StaticObj.bmf_normal.drawString(g, paintedText, x + TEXT_GAP_X + offsetX, y + (height - StaticObj.bmf_normal.getHeight()) / 2, 0, color);
        if (isFocused) {
            if (keyInActiveState > 0 || showCaretCounter > 0 || (counter / CARET_SHOWING_TIME) % 2 == 0) {
                g.setColor(0x0000ff);
                g.fillRect(TEXT_GAP_X + offsetX + x + StaticObj.bmf_normal.stringWidth(paintedText.substring(0, caretPos)), y + (height + StaticObj.bmf_normal.getHeight()) / 2, CARET_WIDTH, CARET_HEIGHT);
            }
        }
        // Resets the clip to the whole screen so later drawing is not cut to this field.
        g.setClip(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);
    }

    /**
     * Rebuilds the mask with one '*' per character. While the multi-tap window is open, the
     * character just before the caret is shown in clear text; update calls this method again when
     * the window closes to hide it.
     */
    private void setPasswordTest() {
        if (isPassword) {
            passwordText = "";
            for (int i = 0; i < text.length(); i++) {
                passwordText += "*";
            }
            if (keyInActiveState > 0 && caretPos > 0) {
                passwordText = passwordText.substring(0, caretPos - 1) + text.charAt(caretPos - 1) + passwordText.substring(caretPos, passwordText.length());
            }
        }
    }

    /**
     * Per-frame tick. When the multi-tap window reaches zero, the pending character is accepted
     * and the next press of the same key starts a new one.
     */
    public void update() {
        counter++;
        if (keyInActiveState > 0) {
            keyInActiveState--;
            if (keyInActiveState == 0) {
                indexOfActiveChar = 0;
                lastKey = -123 + 80;
                setPasswordTest();
            }
        }
        if (showCaretCounter > 0) {
            showCaretCounter--;
        }
    }

    public String getText() {
        return text;
    }

    /**
     * Replaces the text, puts the caret at the end, and ends any pending multi-tap character.
     */
    public void setText(String text) {
        this.text = text;
        if (isPassword) {
            setPasswordTest();
            paintedText = passwordText;
        }
        caretPos = text.length();
        lastKey = -123 + 80;
    }
}
