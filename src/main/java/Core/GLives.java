/*
 * Hosts the current slide and relays canvas events to it. The constructor publishes the instance
 * in ins. init records the touch, qwerty and vendor flags and the screen size, and InitializeIGP
 * builds a Mask slide and registers its touch areas. Key codes pass through KEY.getKey before they
 * reach the slide, and touch events update the static fields of Touch first. isFrozen makes paint
 * and update return while the slide is being built or torn down. InitializeIGP must run before any
 * key, touch, paint or update call, since currSlide starts null.
 */
package Core;

import GMain.GCanvas;

import MivoVio.Mask;

import javax.microedition.lcdui.Graphics;

public class GLives {
	public static interface VENDOR {
		public static final int UNKNOWN = 0;
		public static final int NOKIA = 1;
		public static final int SONY = 2;
		public static final int BLACKBERRY = 3;
		public static final int FPT = 4;
		public static final int MOTOROLA = 5;
		public static final int BENQ = 6;
		public static final int SAMSUNG = 7;
		public static final int F99 = 41;
	}

	public GCanvas canvas;
	
	public static int vendorDevice = VENDOR.UNKNOWN;
	public static int ScreenWidth;
	public static int ScreenHeight;
	public static boolean isTouchable = false;
	public static boolean isQwerty = false;

	/**
	 * Set by the constructor; KEY.getKey reads ins.isGameKey, so an instance must exist before the
	 * first key event.
	 */
	public static GLives ins = null;
	public boolean isGameKey = true;

	public Slide currSlide = null;
	public RGBFont bmf_normal = null;
	public RGBFont bmf_bold = null;

	private boolean isFrozen = false;
	private long ltimeStart = 0;

	/** Start Functions */
	public GLives(GCanvas c) {
		this.canvas = c;
		GLives.ins = this;
	}

	public void destroy() {
		isFrozen = true;
		Touch.destroy();
		freeMem();
	}

	/**
	 * Fonts are loaded only on the first call, while currSlide is still null; later calls keep
	 * them and only build a new slide.
	 */
	public void InitializeIGP() {
		isFrozen = true;

		if (currSlide == null) {
			bmf_normal = new RGBFont("/font/medium.pak");
			bmf_bold = new RGBFont("/font/big.pak");
			bmf_bold.m_hasBorder = true; 
		}

		currSlide = new Mask();
		
		initState();
		currSlide.init();
		currSlide.registerTouch();

		isFrozen = false;
	}

	private void freeMem() {
		if (GLives.ins != null && GLives.ins.currSlide != null) {
			GLives.ins.currSlide.destroy();
			System.gc();
		}
	}

	private void initState() {
		KEY.resetKeys();
		Touch.releaseTouchArea();
		
		currSlide.executeInnerSize();
		isGameKey = true;
	}
	/** End Functions */
	
	
	/** Basic Events */
	public void init(boolean touch, String PhoneModel, int phoneNum, boolean qwerty) {
		isTouchable = touch;
		isQwerty = qwerty;
		String model = PhoneModel;

		// A phoneNum of -20 gives MOTOROLA, but the model checks below can overwrite it: an empty
		// model resets it to UNKNOWN and a model containing Nokia gives NOKIA. MOTOROLA therefore
		// survives only for a non-empty model that matches none of the names.
		if (phoneNum == -20) vendorDevice = VENDOR.MOTOROLA;
		if (model == null || model.length() == 0) vendorDevice = VENDOR.UNKNOWN;
		else {
			if (model.indexOf("Nokia") != -1) vendorDevice = VENDOR.NOKIA;
			else if (model.indexOf("Samsung") != -1) vendorDevice = VENDOR.SAMSUNG;
			else if (model.indexOf("Sony") != -1) vendorDevice = VENDOR.SONY;
			else if (model.indexOf("RIM") != -1) vendorDevice = VENDOR.BLACKBERRY;
			else if (model.indexOf("SIE-EL71") != -1) vendorDevice = VENDOR.BENQ;
			else if (model.indexOf("MAUI") != -1) {
				vendorDevice = VENDOR.FPT;
				isQwerty = true;
			}
		}

		// Checked outside the vendor chain, so a model containing NokiaE61 turns on qwerty
		// whatever vendor was chosen.
		if (model != null && model.indexOf("NokiaE61") != -1) {
			isQwerty = true;
		}
	}

	public void init(int W, int H) {
		ScreenWidth = W;
		ScreenHeight = H;
	}

	public void startTextInput() {
		isGameKey = false;
	}

	public void onkeyDown(int keyCode) {
		currSlide.onkeyDown(KEY.getKey(keyCode, KEY.EVENT_PRESS));
	}

	public void onkeyUp(int keyCode) {
		currSlide.onkeyUp(KEY.getKey(keyCode, KEY.EVENT_RELEASE));
	}

	public void touchDown(int x, int y) {
		Touch.isPressed = true;
		ltimeStart = System.currentTimeMillis();
		Touch.xDown = x; Touch.x = x;
		Touch.yDown = y; Touch.y = y;
		Touch.IDdown = Touch.click(x, y);

		currSlide.touchDown(Touch.IDdown, x, y);
	}

	public void touchDrag(int x, int y) {
		Touch.x = x; Touch.y = y;
		currSlide.touchDrag(x, y);
	}

	public void touchUp(int x, int y) {
		Touch.isPressed = false;
		Touch.xUp = x; Touch.x = x;
		Touch.yUp = y; Touch.y = y;
		Touch.IDcurr = Touch.click(x, y);
		int dx = x - Touch.xDown; if (dx < 0) dx = -dx;
		int dy = y - Touch.yDown; if (dy < 0) dy = -dy;
		Touch.holdTime = (int) (System.currentTimeMillis() - ltimeStart);

		// A release counts as a Click when press and release hit the same ID; on NOTHING it also
		// needs at most 1 px of movement on each axis. Example: down at (10,10) and up at (12,10),
		// both NOTHING, give dx 2, so the six-argument touchUp is sent instead, with the hold time
		// and start point.
		if (Touch.IDcurr == Touch.IDdown && (Touch.IDcurr != Touch.NOTHING
				|| (Touch.IDcurr == Touch.NOTHING && dx <= 1 && dy <= 1))) {
			currSlide.Click(Touch.IDcurr, x, y);
			Touch.IDprev = Touch.IDcurr;
		}
		else if (dx > 1 || dy > 1) {
			currSlide.touchUp(Touch.IDcurr, x, y, Touch.holdTime, Touch.xDown, Touch.yDown);
		}
		currSlide.touchUp(Touch.IDcurr, x, y);
	}

	public void onResize(int width, int height) {
		ScreenWidth = width;
		ScreenHeight = height;
		if (currSlide != null) {
			Touch.releaseTouchArea();
			currSlide.executeInnerSize();
			currSlide.onResize();
			Touch.releaseTouchArea();
			currSlide.registerTouch();
		}
	}

	public void paint(Graphics g) {
		if (isFrozen) return;
		currSlide.paint(g);
	}
	
	public void update() {
		// KEY.update advances the hold counters before the slide reads them for this frame.
		if (isFrozen) return;
		KEY.update();
		currSlide.update();
	}
	/** End Basic Events */
}
