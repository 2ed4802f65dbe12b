/*
 * Runs a two-panel curtain transition between pages. showChangePage resets the state and loads
 * images. Each update tick first slides the panels closed, then waits for Page.stepLoading to
 * reach 2, then holds briefly and slides them open before calling destroy. paint draws both panels
 * at the current width dx_screen. The static Ins holds the active instance, and getInstance
 * returns it or builds a new one.
 */
package BraveLor;

import MireVik.Control;
import MireVik.GUIManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Loading {
	public Image imgBg, imgLoading[];
	/**
	 * dx_screen is the width of each panel, from 0 to half of w_screen.
	 */
	public int dx_screen, timedelay, w_screen, h_screen;
	public boolean isFinish, isLoad, isClose, isOpen, isPaintCommand, isAction;
	public int StepPaintPage;
	public static Loading Ins;

	public void loadImg() {
		try {
			imgBg = Image.createImage("/loading/bg.png");
			imgLoading = new Image[2];
			imgLoading[0] = Image.createImage("/loading/LCircle.png");
			imgLoading[1] = Image.createImage("/loading/RCircle.png");
		} catch (Exception e) {
		}
	}

	public void showChangePage() {
		Page.stepLoading = 1;
		isAction = false;
		dx_screen = 0;
		w_screen = GUIManager.WIDTH;
		h_screen = GUIManager.HEIGHT;
		isFinish = false;
		isClose = true;
		isOpen = false;
		isPaintCommand = false;
		StepPaintPage = 1;
		timedelay = 2;
		loadImg();
		// isAction goes true only after images load, so update and paint skip the partly reset
		// state.
		isAction = true;
		Ins = this;
	}

	public static Loading getInstance() {
		if (Ins == null)
			Ins = new Loading();
		else if(Ins.dx_screen < 0)
			Ins = new Loading();
		return Ins;
	}

	public void update() {
		if (isAction) {
			if (!isFinish) {
				if (isClose) {
					// With w_screen 240 the step is 24, so dx_screen goes 24, 48 … 120, and the
					// next step to 144 is clamped to 120.
					dx_screen += w_screen / 10;
					if (dx_screen > w_screen / 2) {
						dx_screen = w_screen / 2;
						isClose = false;
						isOpen = true;
						isLoad = true;
					}
				} else if (!isLoad && isOpen) {
					// timedelay starts at 2, so the closed panels stay for two extra ticks before
					// opening.
					if (timedelay <= 0) {
						dx_screen -= w_screen / 10;
						if (dx_screen <= 0) {
							dx_screen = 0;
							isOpen = false;
							isFinish = true;
						}
					} else {
						timedelay--;
						if (timedelay <= 0) {
							timedelay = 0;
						}
					}
				} else if (isLoad && !isPaintCommand && Page.stepLoading == 2) {
					isLoad = false;
					Page.stepLoading = 3;
				}
			} else {
				// Reaching this branch needs one more tick after isFinish is set.
				destroy();
			}
		}
	}

	public void updateKeyPressed(boolean[] keypress, boolean[] keyHold, int currencurrentAscii) {
		if (!Control.updateKey()) {

		}
	}

	public void pointerPressed(int x, int y) {
		if (Control.pointPressed(x, y)) {
			updateKeyPressed(GUIManager.keyPressed, GUIManager.keyHold, GUIManager.currentAsciiKeyPressed);
		}
	}

	public void pointerDragged(int x, int y) {

	}

	public void pointerRelease(int x, int y) {
	}

	public void paint(Graphics g) {

		if (isAction) {
			g.setClip(0, 0, dx_screen, h_screen);
			g.setColor(0x963E2D);
			g.fillRect(0, 0, dx_screen, h_screen);
			if (imgBg != null) {
				// The image is drawn once above centre and once flipped below it, meeting at the
				// panel's inner edge.
				g.drawImage(imgBg, dx_screen, h_screen >> 1, Graphics.BOTTOM | Graphics.RIGHT);
				g.drawRegion(imgBg, 0, 0, imgBg.getWidth(), imgBg.getHeight(), Sprite.TRANS_MIRROR_ROT180, dx_screen,
						h_screen >> 1, Graphics.TOP | Graphics.RIGHT);
			}
			if (imgLoading != null && imgLoading[0] != null) {
				g.drawImage(imgLoading[0], dx_screen, h_screen >> 1, Graphics.RIGHT | Graphics.VCENTER);
			}
			// right
			g.setClip(w_screen - dx_screen, 0, dx_screen, h_screen);
			g.setColor(0x963E2D);
			g.fillRect(w_screen - dx_screen, 0, dx_screen, h_screen);
			if (imgBg != null) {
				g.drawRegion(imgBg, 0, 0, imgBg.getWidth(), imgBg.getHeight(), Sprite.TRANS_MIRROR, w_screen - dx_screen,
						h_screen >> 1, Graphics.BOTTOM | Graphics.LEFT);
				g.drawRegion(imgBg, 0, 0, imgBg.getWidth(), imgBg.getHeight(), Sprite.TRANS_ROT180, w_screen - dx_screen,
						h_screen >> 1, Graphics.TOP | Graphics.LEFT);
			}
			if (imgLoading != null && imgLoading[1] != null) {
				g.drawImage(imgLoading[1], w_screen - dx_screen, h_screen >> 1, Graphics.LEFT | Graphics.VCENTER);
			}
			// The full-screen clip is restored so the command bar and later drawing are not cut
			// off.
			g.setClip(0, 0, w_screen, h_screen);
			if (isPaintCommand) {
				Control.paintCommand(g);
			}
		}
	}

	public void destroy() {
		imgBg = null;
		for (int i = 0; i < imgLoading.length; i++) {
			imgLoading[i] = null;
		}
		imgLoading = null;
		// With Ins cleared, the next getInstance call builds a new instance.
		Ins = null;
	}
}
