/*
 * Turns raw device key codes into game key indices, NUM0 through RIGHT_SOFTKEY, and keeps a hold
 * counter for each index in Keys. getKey first applies vendor remapping. When GLives.ins.isGameKey
 * is set, it then turns number keys and vendor-specific qwerty letters into direction codes, and
 * finally maps standard codes to indices. A press sets a counter to 1 and a release sets it to 0;
 * update raises every nonzero counter, so LoopCount tells how many updates a key has been held.
 */
package Core;

public class KEY {
	// public static const value
	public static final short NUM0 = 0;
	public static final short NUM1 = 1;
	public static final short NUM2 = 2;
	public static final short NUM3 = 3;
	public static final short NUM4 = 4;
	public static final short NUM5 = 5;
	public static final short NUM6 = 6;
	public static final short NUM7 = 7;
	public static final short NUM8 = 8;
	public static final short NUM9 = 9;
	public static final short POUND = 10;
	public static final short STAR = 11;
	public static final short UP = 12;
	public static final short DOWN = 13;
	public static final short LEFT = 14;
	public static final short RIGHT = 15;
	public static final short CLEAR = 16;
	public static final short BACK = 17;
	public static final short FIRE = 18;
	public static final short OK = 18;
	public static final short LEFT_SOFTKEY = 19;
	public static final short RIGHT_SOFTKEY = 20;
	public static final short KEYCOUNT = 21;
	public static final short INVALID_KEY = -1;
	public static final short EVENT_PRESS = -2;
	public static final short EVENT_RELEASE = -3;

	public static char AsciiKeyPressed;
	public static int LastCode = -43;
	public static int LastKey = -43;
	/**
	 * 0 means released; a press stores 1, and update adds 1 per call up to 0x7FFF.
	 */
	public static short[] Keys = new short[KEYCOUNT];

	public static int getKey(int keyCode, short keyEvent) {
		int k = INVALID_KEY;
		LastCode = keyCode;
		// Taken from the raw code before any remapping; codes below 32, negative codes included,
		// give 0. convertToGameKey reads this value for qwerty letters.
		AsciiKeyPressed = (char) ((keyCode < 32) ? 0 : keyCode);

		switch (GLives.vendorDevice) {
			case GLives.VENDOR.MOTOROLA: keyCode = motorolaKeys(keyCode); break;
			case GLives.VENDOR.BENQ: keyCode = benqKeys(keyCode); break;
			// On BlackBerry, q, Q and # become the left softkey and p, P and @ the right, so # no
			// longer yields POUND.
			case GLives.VENDOR.BLACKBERRY:
				switch (keyCode) {
					case 'q': case '#': case 'Q':
						keyCode = -6; break;
					case 'p': case '@': case 'P':
						keyCode = -7; break;
				}
		}

	    // Example: '2' (50) becomes -1 and so UP while game keys are on, but stays NUM2 during
	    // text input.
	    if (GLives.ins.isGameKey) keyCode = convertToGameKey(keyCode);

		// 1, 6, 2 and 5 match the MIDP Canvas game actions UP, DOWN, LEFT and RIGHT; 10 and 13
		// (line feed and carriage return) select FIRE.
		switch (keyCode) {
			case -1: case 1: k = UP; break;
			case -2: case 6: k = DOWN; break;
			case -3: case 2: k = LEFT; break;
			case -4: case 5: k = RIGHT; break;
			case -5: case 10: case 13: k = FIRE; break;
			case -7: k = RIGHT_SOFTKEY; break;
			case -6: k = LEFT_SOFTKEY; break;
			case '#': k = POUND; break;
			case '*': k = STAR; break;
			case '0': case '1': case '2': case '3': case '4': case '5':
			// Example: '7' (55) minus '0' (48) gives index 7, NUM7.
			case '6': case '7': case '8': case '9': k = (short)(keyCode - '0');
				break;
			case 8: case -8:
				k = CLEAR; break;
			case -11: k = BACK; break;
		}

	    if (k != INVALID_KEY)
	    	Keys[k] = (short)(keyEvent == EVENT_PRESS ? 1 : 0);

	    LastKey = (short)(keyEvent == EVENT_PRESS ? k : INVALID_KEY);
	    return k;
	}

	/**
	 * Each code is rewritten at most once, so -6 becomes -2 (DOWN) and is not matched again as
	 * Motorola -2; codes not listed pass through unchanged.
	 */
	private static int motorolaKeys(int keyCode) {
		switch (keyCode) {
			case -22: keyCode = -7; break; // RIGHT SOFTKEY
			case -21: keyCode = -6; break; // LEFT SOFTKEY
			case -23: keyCode = -8; break; // CLEAR
			case -2: keyCode = -3; break; // LEFT
			case -5: keyCode = -4; break; // RIGHT
			case -6: keyCode = -2; break; // DOWN
			case -20: keyCode = -5; break; // FIRE
		}
		return keyCode;
	}
	
	private static int benqKeys(int keyCode) {
		switch (keyCode) {
			case -62: keyCode = -4; break; // RIGHT
			case -60: keyCode = -2; break; // DOWN
			case -61: keyCode = -3; break; // LEFT
			case -59: keyCode = -1; break; // UP
			case -4: keyCode = -7; break;  // RIGHT SOFTKEY
			case -1: keyCode = -6; break; // LEFT SOFTKEY
			case -26: keyCode = -5; break; // FIRE
		}
		return keyCode;
	}
	
	/**
	 * Number keys are tested on the incoming code after the letter checks, so they become
	 * directions whether or not qwerty is set; any other code comes back unchanged.
	 */
	private static int convertToGameKey(int key) {
		int keyCode = key;
		if (GLives.isQwerty) {
			// qwerty keyboards: vendor-specific letters act as direction keys
			int IID = (AsciiKeyPressed >= 'a' && AsciiKeyPressed <= 'z')? AsciiKeyPressed - 32 : AsciiKeyPressed;
			if (GLives.vendorDevice == GLives.VENDOR.FPT) {
				switch (IID) {
					case 'E': keyCode = -1; break; // TOUCH AREA:top
					case 'X': keyCode = -2; break; // TOUCH AREA:bot
					case 'S': keyCode = -3; break; // TOUCH AREA:left
					case 'F': keyCode = -4; break; // TOUCH AREA:right
					case 'D': keyCode = -5; break; // TOUCH AREA:middle
				}
			}
			else if (GLives.vendorDevice == GLives.VENDOR.NOKIA) {
				switch (IID) {
					case 'T': keyCode = -1; break; // TOUCH AREA:top
					case 'B': keyCode = -2; break; // TOUCH AREA: bot
					case 'F': keyCode = -3; break; // TOUCH AREA: left
					case 'H': keyCode = -4; break; // TOUCH AREA: right
					case 'G': keyCode = -5; break; // TOUCH AREA: middle
				}
			}
			else if (GLives.vendorDevice == GLives.VENDOR.SAMSUNG) {
				switch (IID) {
					case 'R': keyCode = -1; break; // TOUCH AREA:top
					case 'C': keyCode = -2; break; // TOUCH AREA:bot
					case 'D': keyCode = -3; break; // TOUCH AREA:left
					case 'G': keyCode = -4; break; // TOUCH AREA: right
					case 'F': keyCode = -5; break; // TOUCH AREA: middle
				}
			}
		}
		// number keys act as direction keys
		switch (key) {
			case '2': keyCode = -1; break; // TOUCH AREA:top
			case '4': keyCode = -3; break; // TOUCH AREA: left
			case '6': keyCode = -4; break; // TOUCH AREA: right
			case '8': keyCode = -2; break; // TOUCH AREA: bot
			case '5': keyCode = -5; break; // TOUCH AREA: middle
		}
		return keyCode;
	}

	public static boolean isPressed(short keyName) {
		return Keys[keyName] > 0;
	}
	
    public static int LoopCount(short keyName) {
        return Keys[keyName];
    }
	
	public static void resetKeys() {
		for (int i=0; i<KEYCOUNT; ++i)
			Keys[i] = 0;
	}
	
	public static void resetKey(short keyName) {
		Keys[keyName] = 0;
	}
	
	/**
	 * Values 0 to 20 are taken as indices and set to 1 only when the counter is 0, which keeps an
	 * existing hold count. A raw code in that range, such as 1, is therefore read as NUM1, not UP.
	 * Every other value goes through getKey as a press.
	 */
	public static void pressKey(int keyCode) {
		if (keyCode >= 0 && keyCode < KEYCOUNT) { // is game keycode
			if (Keys[keyCode] == 0)
				Keys[keyCode] = 1;
		} else { // use raw keycode
			getKey(keyCode, EVENT_PRESS);
		}
	}
	
	/**
	 * The 0x7FFF cap stops the short counter from wrapping to a negative value, which would make
	 * isPressed false.
	 */
	public static void update() {
		for (int i=0; i<KEYCOUNT; ++i)
			if (Keys[i] > 0 && Keys[i] < 0x7FFF)
				++Keys[i];
	}
}
