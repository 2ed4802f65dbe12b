/*
 * Base for screens: subclasses override the empty lifecycle, touch, key, update and paint hooks,
 * and draw text with the shared normal and bold fonts on GLives.ins. setGameSize centres a design
 * size in the screen minus a bar.
 */
package Core;

import javax.microedition.lcdui.Graphics;

public class Slide {
	public int sizeW = 0, sizeH = 0;
	public int inX = 0, inY = 0, inW = 0, inH = 0;

	protected void drawString(Graphics g, String st, int x, int y, int align, int color) {
		GLives.ins.bmf_normal.drawString(g, st, x, y, align, color);
	}

	protected void drawStringBold(Graphics g, String st, int x, int y, int align, int color) {
		GLives.ins.bmf_bold.drawString(g, st, x, y, align, color);
	}

	/**
	 * A screen 320 wide with ww 240 gives inX 40. A screen 480 high with bar 40 and hh 400 gives
	 * inH 400 and inY 20. A larger size is cut to the screen at 0.
	 */
	public void setGameSize(int ww, int hh, int ihBar) {
		sizeW = ww;
		sizeH = hh;

		if (GLives.ScreenWidth > ww) {
			inW = ww;
			inX = GLives.ScreenWidth - ww >> 1;
		} else {
			inW = GLives.ScreenWidth;
			inX = 0;
		}

		if (GLives.ScreenHeight - ihBar > hh) {
			inH = hh;
			inY = (GLives.ScreenHeight - ihBar - hh) / 2;
		} else {
			inH = GLives.ScreenHeight - ihBar;
			inY = 0;
		}
	}

	/**
	 * Recomputes the inner area with no bar, using the stored design size.
	 */
	protected void executeInnerSize() {
		setGameSize(sizeW, sizeH, 0);
	}

	/**
	 * Restores a full-screen clip after a narrower one.
	 */
	protected void resetClip(Graphics g) {
		g.setClip(0, 0, GLives.ScreenWidth, GLives.ScreenHeight);
	}

	public void registerTouch() {
	}

	public void init() {
	}

	public void destroy() {
	}

	public void onResize() {
	}

	public void touchDrag(int x, int y) {
	}

	public void touchDown(int ID, int x, int y) {
	}

	public void touchUp(int ID, int x, int y) {
	}

	public void touchUp(int ID, int x, int y, int dragTime, int xBegin, int yBegin) {
	}

	public void Click(int ID, int x, int y) {
	}

	public void update() {
	}

	public void paint(Graphics g) {
	}

	public void onkeyDown(int keyCode) {
		
	}
	
	public void onkeyUp(int keyCode) {
	}
}
