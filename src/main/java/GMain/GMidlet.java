/*
 * MIDlet entry point that builds the main GCanvas, hands it to GUIManager, loads sounds and shows
 * the canvas the first time the platform starts the app. Exit runs destroyApp to close and destroy
 * the canvas and release sounds, then notifies the platform that the MIDlet is destroyed.
 */
package GMain;

import MireVik.GUIManager;

import Util.StaticSound;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GMidlet extends MIDlet {

    public static GMidlet instance;
    public Canvas currenCanvas; // chua canvas dang dang xai
    public GCanvas MainCanvas;

    private boolean started = false;

    public GMidlet() {
        MainCanvas = new GCanvas();
        MainCanvas.init();
        GUIManager.init(MainCanvas);
        init();
        StaticSound.loadSound();
        currenCanvas = MainCanvas;
        instance = this;
    }

    public void init() {
    }

    /**
     * Creates an instance on the first call if none exists; the constructor itself also stores
     * itself in instance.
     */
    public static GMidlet getInstance() {
        if (instance == null) {
            instance = new GMidlet();
        }
        return instance;    
    }
    
    protected void destroyApp(boolean unconditional)
            throws MIDletStateChangeException {
        if (MainCanvas != null) {
            MainCanvas.close();
            MainCanvas.destroy();
        }
        StaticSound.destroy();
    }

    protected void pauseApp() {
    }

    public void startApp() {
        // The platform calls startApp again after a pause, so this early return sets the display
        // only on the first start.
        if (started) {
            return;
        }

        changeToCanvas(MainCanvas);
        started = true;
    }

    public void exit() {
        try {
            destroyApp(false);
            System.gc();
            notifyDestroyed();
        }  catch (MIDletStateChangeException ex) {
        }

    }

    public void changeToCanvas(Canvas c) {
        Display.getDisplay(this).setCurrent(c);
    }
}
