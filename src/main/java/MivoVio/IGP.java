/*
 * Page that hands its drawing, resizing and per-frame updates to the shared canvas singleton and
 * its glives object.
 */
package MivoVio;

import MireVik.GUIManager;

import GMain.GCanvas;

import BraveLor.Page;

import javax.microedition.lcdui.Graphics;

public class IGP extends Page {

    /**
     * Building the page opens IGP on the canvas, so each new instance does this again.
     */
    public IGP() {
        GCanvas.getInstance().openIGP();
    }

    @Override
    public void paint(Graphics g) {
        GCanvas.getInstance().paintGlives(g);
    }

    @Override
    public void sizeChanged() {
        GCanvas.getInstance().glives.onResize(GUIManager.WIDTH, GUIManager.HEIGHT);
    }

    @Override
    public void update() {
        GCanvas.getInstance().glives.update();
    }
}
