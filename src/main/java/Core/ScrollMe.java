/*
 * Scrolls content of viewW by viewH inside a viewer rectangle x, y, w, h. viewX and viewY are
 * target offsets that fixX and fixY clamp to between 0 and minus the content overflow. cmx and cmy
 * are the drawn offsets, which update eases toward the targets each frame unless a touch is held.
 * Dragging runs through moveStart, move and moveFinish. In list mode, reaching the bottom fires
 * the end-of-list Event while not loading, and showLoading and hideLoading add or remove HLOADING
 * pixels of height. Call setViewer before scrolling, since w and h start at zero.
 */
package Core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScrollMe {
	private int GAP_MOVE = 50;
	private int SPEED_FA = 3;
	/**
	 * Two to the power SPEED_FA, used in update so each easing step moves at least one pixel.
	 */
	private int SPEED_Fx = 1 << SPEED_FA;

	public int HLOADING = 30;
	public int viewW = 0, viewH = 0;

	public boolean isAsList = false;
	public boolean isActive = false;
	public boolean isLoading = false;

	private int cmx = 0, cmy = 0;
	private int viewX = 0, viewY = 0;

	private int x = 0, y = 0, w = 0, h = 0;// viewer

	// drag
	private int xstart = 0, ystart = 0;
	private Event e = null;

	private Image currImg = null;

	private boolean isFixHor = false;
	private boolean isFixVer = false;

	public int getCmy() {
		return cmy;
	}

	public ScrollMe(Image img, int speed) {
		this(img.getWidth(), img.getHeight(), speed);
		currImg = img;
	}

	public ScrollMe(int width, int height, int speed) {
		viewW = width;
		viewH = height;

		SPEED_FA = speed > 0 ? speed : 3;
		SPEED_Fx = 1 << SPEED_FA;
	}

	public void setList(Event endOfList) {
		isAsList = true;
		e = endOfList;
	}

	/**
	 * A non-positive width or height keeps the previous value. Content that fits is centred and
	 * its axis fixed: viewW 100 in width 240 gives cmx 70. In list mode vertical content stays at
	 * 0 and remains scrollable.
	 */
	public void setViewer(int left, int top, int width, int height) {
		if (width <= 0)
			width = w;
		if (height <= 0)
			height = h;

		if (viewW <= width)
			viewX = cmx = width - viewW >> 1;
		else if (w != 0) {
			w = width;
			fixX(0);
		}

		if (viewH <= height)
			viewY = cmy = isAsList ? 0 : height - viewH >> 1;
		else if (h != 0) {
			h = height;
			fixY(0);
		}

		isFixHor = viewW <= width;
		isFixVer = !isAsList && viewH <= height;

		x = left;
		y = top;
		w = width;
		h = height;
	}

	public void getTo(int x, int y) {
		_goTo(x, y);
		cmx = viewX;
		cmy = viewY;
	}

	/**
	 * Takes a content point and centres it: with w 240, x 300 becomes 180 and then offset -180.
	 * Points within the first half viewer map to 0.
	 */
	public void goTo(int x, int y) {
		x -= w >> 1;
		if (x <= 0)
			x = 0;
		else
			x = -x;

		y -= h >> 1;
		if (y <= 0)
			y = 0;
		else
			y = -y;

		_goTo(x, y);
	}

	private void _goTo(int x, int y) {
		if (!isFixHor) {
			// viewX plus (-viewX + x) is x, so this sets the target to x, clamped.
			fixX(-viewX + x);
		} else
			viewX = w - viewW >> 1;

		if (!isFixVer) {
			fixY(-viewY + y);
		} else
			viewY = isAsList ? 0 : h - viewH >> 1;
	}

	/**
	 * Scrolls so the item at content Y with height H is fully visible. With viewY -100 and Y 50,
	 * heiU is 50 and viewY becomes -50. Otherwise heiD is how far the item's bottom passes the
	 * viewer's bottom.
	 */
	public void select(int Y, int H) {
		if (viewH > h) {
			int heiU = -viewY - Y;
			if (heiU > 0)
				viewY += heiU;
			else {
				int heiD = (Y + H-1) - (h-1 - viewY);
				if (heiD > 0)
					viewY -= heiD;
			}
		}

		if (!isLoading && e != null && (Y + H >= viewH) )
			e.action();
	}

	public void scrollLeft() {
		if (isFixHor)
			return;
		fixX(GAP_MOVE);
	}

	public void scrollRight() {
		if (isFixHor)
			return;
		fixX(-GAP_MOVE);
	}

	public void scrollUp() {
		if (isFixVer)
			return;
		fixY(GAP_MOVE);
	}

	public void scrollDown() {
		if (isFixVer)
			return;
		fixY(-GAP_MOVE);
	}

	public void update() {
		// While a touch is held, move writes cmx and cmy directly, so easing must not fight it.
		if (Touch.isPressed) {
			return;
		}
		if (!isFixHor) {
			if (cmx < viewX)
				cmx += viewX - cmx + SPEED_Fx >> SPEED_FA;
			else if (cmx > viewX)
				cmx -= cmx - viewX + SPEED_Fx >> SPEED_FA;
		}
		if (!isFixVer) {
			if (cmy < viewY)
				cmy += viewY - cmy + SPEED_Fx >> SPEED_FA;
			else if (cmy > viewY)
				cmy -= cmy - viewY + SPEED_Fx >> SPEED_FA;
		}
	}

	public int getX() {
		return cmx + x;
	}

	public int getY() {
		return cmy + y;
	}

	public void setY(int yR) {
		viewY = yR - y;
		fixY(0);
		cmy = viewY;
	}

	/**
	 * Converts a screen y into a content y.
	 */
	public int gotYin(int yReal) {
		return yReal - (cmy + y);
	}

	public int getTop() {
		return y;
	}

	public void destroy() {
		e = null;
		currImg = null;
	}

	public void moveStart(int x, int y) {
		isActive = isFixHor && isFixVer || x >= this.x && x <= this.x + w && y >= this.y && y <= this.y + h;
		if (!isActive)
			return;

		xstart = x;
		ystart = y;

		// An overscrolled list keeps its targets, so update pulls cmy back in bounds.
		if (isAsList && (cmy > 0 || cmy < -(viewH - h)))
			return;

		viewX = cmx;
		viewY = cmy;
	}

	public void moveFinish(int ID, int x, int y, int dragTime, int xBegin, int yBegin) {
		if (!isActive) {
			return;
		}

		int dx = x - xBegin;
		int dy = y - yBegin;

		// A fling under 250 ms adds the displacement times integer 500/dragTime: 30 px in 100 ms
		// adds 150 px.
		if (dragTime > 0 && dragTime < 250 && (Math.abs(dx) > 1 || Math.abs(dy) > 1)) {
			if (!isFixHor)
				fixX((x - xBegin) * (500 / dragTime));

			if (!isFixVer)
				fixY((y - yBegin) * (500 / dragTime));
		}
	}

	public void move(int x, int y) {
		if (!isActive)
			return;

		if (!isFixHor) {
			fixX(x - xstart);
			cmx = viewX;
		}

		if (!isFixVer) {

			if (isAsList) {
				// In list mode cmy follows the finger unclamped while viewY is clamped, giving an
				// overscroll that update springs back.
				cmy += y - ystart;
				fixY(cmy - viewY);
			} else {
				fixY(y - ystart);
				cmy = viewY;
			}
		}

		xstart = x;
		ystart = y;
	}

	private void fixY(int value) {
		int yy = viewY + value;

		if (yy > 0)
			viewY = 0;
		else if (yy < -(viewH - h)) {
			viewY = -(viewH - h);
			// Content shorter than the viewer makes the lower bound positive, so it is forced back
			// to 0.
			if (isAsList) {
				if (viewY > 0)
					viewY = 0;

				if (!isLoading && e != null && viewH > 0)
					e.action();
			}
		} else
			viewY = yy;
	}

	private void fixX(int value) {
		int xx = viewX + value;

		if (xx > 0)
			xx = 0;
		else if (xx < -(viewW - w))
			xx = -(viewW - w);

		viewX = xx;
	}

	public boolean isInner(int yReal, int hTest) {
		if (yReal + hTest > y && yReal < y + h) {
			return true;
		}
		return false;
	}

	public void showLoading() {
		isLoading = true;
		// When already at the bottom, the view shifts so the added loading strip is visible.
		if (viewH > h && viewY <= -(viewH - h))
			viewY -= HLOADING;
		viewH += HLOADING;
	}

	public void hideLoading() {
		isLoading = false;
		if (viewH > h && viewY <= -(viewH - h))
			viewY += HLOADING;
		viewH -= HLOADING;
	}

	public void setClip(Graphics g) {
		g.setClip(x, y, w, h);
	}

	// clips to the intersection of the viewer and the given frame
	public void setClip(Graphics g, int xf, int yf, int wf, int hf) {
		int xnew = x < xf ? xf : x;
		int ynew = y < yf ? yf : y;
		
		g.setClip(xnew, ynew,
				x + w < xf + wf ? x + w - xnew : xf + wf - xnew,
				y + h < yf + hf ? y + h - ynew : yf + hf - ynew
				);
	}

	public void drawMap(Graphics g) {
		g.setClip(x, y, w, h);
		g.drawImage(currImg, cmx + x, cmy + y, Graphics.TOP | Graphics.LEFT);
	}

	public void drawDebug(Graphics g) {
		g.setColor(0xFF0000);
		g.drawRect(x, y, w-1, h-1);
		g.setColor(0xFF);
		g.drawRect(getX(), getY(), viewW-1, viewH-1);
	}
}
