/*
 * Full-screen MIDP canvas that runs the game. It forwards painting and input to GameMain's current
 * page, or to GLives while STATE is IGP, or to Loading while its step is 1, and it keeps
 * GUIManager's screen size in step with the device. At construction it records the screen size and
 * lays the game out as landscape; in GAMEMODE 2 it also reads the partner string from /code.dat
 * before connecting. start() launches two loops paced by limitTime: run() handles held keys, page
 * updates and most repaints, while RunThread_2 repaints the loading, wait and dialog screens. On a
 * portrait device the game draws into an off-screen image that a rotated Sprite copies to the
 * screen, and touch coordinates are mapped back before dispatch.
 */
package GMain;

import Core.GLives;

import MireVik.Control;
import MireVik.GUIManager;
import MireVik.GameMain;
import MireVik.STATE;

import CoreOniline.OnlineManager;
import CoreOniline.Socket;

import BraveLor.Loading;

import MivoVio.IGP;

import Util.DEBUG;
import Util.Database;
import Util.StaticObj;
import Util.staticImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class GCanvas extends Canvas implements Runnable {

    /**
     * Target length of one loop pass in milliseconds for both loops; at 50 each loop runs at most
     * about 20 passes per second.
     */
    public long limitTime = 50;
    /**
     * Set by the constructor, so pages can reach the canvas even when it was built with new
     * instead of getInstance().
     */
    public static GCanvas instance;
    /**
     * Shared run flag: both loops exit once it is false, and RunThread_2 starts a thread only
     * while it is true.
     */
    public boolean isrun;
    /**
     * Once close() sets this, onResize ignores all further size changes.
     */
    public boolean isClose = false;
    /**
     * Identity of the current main loop thread; run() keeps looping only while this still points
     * at the running thread, and showNotify() restarts while it is null.
     */
    public Thread mainThread = null;
    /**
     * Created on the first openIGP() call; the IGP input paths and paintGlives use it without a
     * null check.
     */
    public GLives glives;

    public GCanvas() {
        // Full-screen mode is set before reading the size so getWidth/getHeight report the whole
        // display.
        setFullScreenMode(true);

        GUIManager.beginW = getWidth();
        GUIManager.beginH = getHeight();

        // WIDTH/HEIGHT start as the raw device size; updateScreenLandscrape below then passes the
        // landscape size into onResize, which may replace them.
        GUIManager.WIDTH = GUIManager.beginW;
        GUIManager.HEIGHT = GUIManager.beginH;

        // The constant 1 always selects the landscape layout.
        switch (1) {
            case 1:
                updateScreenLandscrape();
                break;
            case 2:
                updateScreenPortrait();
                break;
            default:
                break;
        }
        if (GUIManager.GAMEMODE == 2) {
            try {
                // Any failure, including a missing resource, is swallowed here and Socket.Partner
                // keeps its previous value; the connection is still started.
                Socket.Partner = readDatConfig();
            } catch (Exception e) {
            }
            OnlineManager.initConnect();
        }

        instance = this;
         // instance is assigned before the splash page is shown, so code run by that page change
         // can already reach this canvas.
         GameMain.getInstance().changePage(STATE.SPLASH_SCREEN);
    }

    /**
     * Reads the whole /code.dat resource byte by byte and decodes it with the platform default
     * charset. Only IOException is caught here. If the resource is absent, the stream is null and
     * the resulting exception reaches the constructor's catch instead.
     */
    private String readDatConfig() throws IOException {
        String link = "";
        InputStream is;
        try {
            is = this.getClass().getResourceAsStream("/code.dat");
            ByteArrayOutputStream b = new ByteArrayOutputStream();      // available() may be short of the whole file
            for (int c; (c = is.read()) != -1; ) b.write(c);
            is.close();
            link = new String(b.toByteArray());
        } catch (IOException e) {

            e.printStackTrace();
        }
        return link;
    }

    public void init() {
    }

    /**
     * Lazy accessor; the constructor also assigns instance, so a canvas built elsewhere is
     * returned here too.
     */
    public static GCanvas getInstance() {
        if (instance == null) {
            instance = new GCanvas();
        }
        return instance;
    }

    /**
     * Safe to call again: a new main thread is made only when mainThread is null, and RunThread_2
     * makes its thread only when thread_2 is null. Both threads run the same canvas, through
     * instance.
     */
    public void start() {
        try {
            isrun = true;
            if (mainThread == null) {
                mainThread = new Thread(instance);
                mainThread.start();
            }
            RunThread_2();
        }  catch (Exception e) {
            e.printStackTrace();
            DEBUG.addBug("--- Loi start Canvas " + DEBUG.mode + " ---");
            DEBUG.addBug(e.toString());
        }
    }

    /**
     * Tracks rotation against the size first recorded in beginW/beginH. A size equal to it leaves
     * WIDTH/HEIGHT unchanged. A different size while isRotate is false is adopted and sets
     * isRotate. The next call while isRotate is true is adopted and clears it. Example: begin
     * 240x320, then onResize(320,240) with isRotate false gives WIDTH 320, HEIGHT 240, isRotate
     * true.
     */
    public void onResize(int width, int height) {
        if (isClose) {
            return;
        }
        setFullScreenMode(true);
        // A zero begin size means the first size was never recorded, so this call only records it
        // and does not adopt it as WIDTH/HEIGHT.
        if (GUIManager.beginW == 0 || GUIManager.beginH == 0) {
            GUIManager.beginW = getWidth();
            GUIManager.beginH = getHeight();
            GUIManager.isRotate = false;
        } else {
            if (GUIManager.isRotate) {
                GUIManager.WIDTH = width;
                GUIManager.HEIGHT = height;
                GUIManager.isRotate = false;
            } else {
                if (width == GUIManager.beginW && height == GUIManager.beginH) {

                } else {
                    GUIManager.WIDTH = width;
                    GUIManager.HEIGHT = height;
                    GUIManager.isRotate = true;
                }
            }
        }
        // The page and Control are told only when a page exists; Control is not notified on its
        // own.
        if (GameMain.getInstance().currenPage != null) {
            GameMain.getInstance().currenPage.sizeChanged();
            Control.sizeChanged();
        }
    }
    // off-screen buffer drawn rotated onto the real screen when its orientation differs
    Sprite sprite;

    Graphics gSprite;

    /**
     * MIDP size callback; the constant 1 always rebuilds the landscape layout, so onResize is
     * reached only through updateScreenLandscrape.
     */
    public void sizeChanged(int width, int height) {
        try {
            switch (1) {
                case 0:
                    onResize(width, height);
                    break;
                case 1:
                    updateScreenLandscrape();
                    break;
                case 2:
                    updateScreenPortrait();
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            DEBUG.addBug("--- Loi Change Size " + DEBUG.mode + " ---");
            DEBUG.addBug(e.toString());
        }
    }

    /**
     * The game size is the longer side by the shorter side. On a portrait device, say 240x320, a
     * 320x240 off-screen image is made and drawn rotated 90 degrees, and screenOrientationReal
     * becomes 1. On a landscape device the buffers are dropped and the game draws directly.
     */
    private void updateScreenLandscrape() {
        int canvasWidth = Math.max(super.getWidth(), super.getHeight());
        int canvasHeight = Math.min(super.getWidth(), super.getHeight());
        if (super.getWidth() < super.getHeight()) {
            Image imgCan = Image.createImage(canvasWidth, canvasHeight);
            gSprite = imgCan.getGraphics();
            sprite = new Sprite(imgCan, canvasWidth, canvasHeight);
            sprite.setTransform(Sprite.TRANS_ROT90);
            sprite.setPosition(0, 0);
            GUIManager.screenOrientationReal = 1;
        } else {
            GUIManager.screenOrientationReal = 0;
            gSprite = null;
            sprite = null;
        }
        // Runs in both branches so GUIManager.WIDTH/HEIGHT always match the landscape game size.
        onResize(canvasWidth, canvasHeight);
    }

    /**
     * Mirror of the landscape case: the game is the shorter side by the longer side, and a
     * landscape device gets a rotated buffer with screenOrientationReal 2.
     */
    private void updateScreenPortrait() {
        int canvasWidth = Math.min(super.getWidth(), super.getHeight());
        int canvasHeight = Math.max(super.getWidth(), super.getHeight());
        if (super.getWidth() > super.getHeight()) {
            Image imgCan = Image.createImage(canvasWidth, canvasHeight);
            gSprite = imgCan.getGraphics();
            sprite = new Sprite(imgCan, canvasWidth, canvasHeight);
            sprite.setTransform(Sprite.TRANS_ROT90);
            sprite.setPosition(0, 0);
            GUIManager.screenOrientationReal = 2;
        } else {
            GUIManager.screenOrientationReal = 0;
            gSprite = null;
            sprite = null;
        }
        onResize(canvasWidth, canvasHeight);
    }

    // map real screen coordinates to the rotated game screen
    private int getScreenLandscrapeX(int scrX, int scrY) {
        return scrY;
    }

    private int getScreenLandscrapeY(int scrX, int scrY) {
        return GUIManager.HEIGHT - scrX - 1;
    }

    private int getScreenPortraitX(int scrX, int scrY) {
        return scrY;
    }

    /**
     * Uses the same formula as the landscape mapping.
     */
    private int getScreenPortraitY(int scrX, int scrY) {
        return GUIManager.HEIGHT - scrX - 1;
    }

    /**
     * Ends both loops at their next check and makes onResize a no-op from then on.
     */
    public void close() {
        isClose = true;
        isrun = false;
        mainThread = null;
        thread_2 = null;
    }

    /**
     * Frees the cached images, then persists the Database.
     */
    public void destroy() {

        staticImage.destroy();
        Database.saveDatabase();
    }

    public void update() {

        try {

            // A negative ptime stops the counter; any value of zero or more advances by one each
            // main-loop pass.
            if (GUIManager.ptime >= 0) {
                GUIManager.ptime++;
            }

            // In the IGP state the current page is cast to IGP, and only it is updated, even
            // before it has finished loading.
            if (STATE.currentState == STATE.IGP) {
                ((IGP) GameMain.getInstance().currenPage).update();
                return;
            }

            // Pages are updated only after isLoadFinish is set, so a half-loaded page is never
            // stepped.
            if (GameMain.getInstance().currenPage != null
                    && GameMain.getInstance().currenPage.isLoadFinish) {
                GameMain.getInstance().currenPage.update();
            }

        } catch (Exception e) {
            e.printStackTrace();
            DEBUG.addBug("--- Loi Update " + DEBUG.mode + " ---");
            DEBUG.addBug(e.toString());
        }
    }

    public void paint(Graphics g) {
        try {
            g.translate(0, 0);
            // Orientation 0 draws straight to the screen. Otherwise the page draws into gSprite,
            // clipped to the game size, and the rotated sprite copies the result onto the real
            // screen.
            if (GUIManager.screenOrientationReal == 0) {
                g.setClip(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);
                if (GameMain.getInstance().currenPage != null) {
                    GameMain.getInstance().currenPage.paint(g);
                }
            } else {
                gSprite.setClip(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);
                if (GameMain.getInstance().currenPage != null) {
                    GameMain.getInstance().currenPage.paint(gSprite);
                }
                sprite.paint(g);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DEBUG.addBug("--- Loi Paint " + DEBUG.mode + " ---");
            DEBUG.addBug(e.toString());
        }
    }

    /**
     * GLives is built and sized only once, from pointer support, platform name, FIRE key code and
     * keypad type. InitializeIGP runs on every call.
     */
    public void openIGP() {
        if (glives == null) {
            glives = new GLives(this);
            glives.init(this.hasPointerEvents(),
                    System.getProperty("microedition.platform"), this.getKeyCode(Canvas.FIRE), this.isQwertyKeyPad());
            glives.init(this.getWidth(), this.getHeight());
        }
        glives.InitializeIGP();
    }

    /**
     * Returns true only if getKeyName accepts all 26 codes 65..90; MIDP throws
     * IllegalArgumentException for an invalid key code, which makes the result false.
     */
    public boolean isQwertyKeyPad() {
        try {
            for (int i = 65; i < 91; i++) {
                this.getKeyName(i);
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Does nothing outside the IGP state; inside it, openIGP must already have created glives.
     */
    public void paintGlives(Graphics g) {
        if (STATE.currentState == STATE.IGP) {
            glives.paint(g);
        }
    }

    /**
     * Can_press_key is set for every press, including those routed to GLives.
     */
    public void keyPressed(int keyCode) {
        try {
            GUIManager.Can_press_key = true;
            if (STATE.currentState == STATE.IGP) {
                glives.onkeyDown(keyCode);
                return;
            } else {
                GUIManager.keyPressed(keyCode);
                // In test mode, with debugging allowed, key slot 0 toggles the debug overlay and
                // is cleared so the page never sees that press.
                if (GUIManager.TestMode && GUIManager.can_debug) {
                    if (GUIManager.keyPressed[0]) {
                        GUIManager.debug = !GUIManager.debug;
                        GUIManager.keyPressed[0] = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DEBUG.addBug("--- Loi Keypress " + DEBUG.mode + " ---");
            DEBUG.addBug(e.toString());
        }
    }

    public void keyReleased(int keyCode) {
        try {
            if (STATE.currentState == STATE.IGP) {
                glives.onkeyUp(keyCode);
                return;
            } else {
                GUIManager.keyReleased(keyCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DEBUG.addBug("--- Loi KeyReleased " + DEBUG.mode + " ---");
            DEBUG.addBug(e.toString());
        }
    }

    /**
     * Left empty: held keys are instead delivered each pass of run() while GUIManager.isHoldKey is
     * set.
     */
    protected void keyRepeated(int keyCode) {
    }

    /**
     * Receives game coordinates, already mapped by pointerPressed when the screen is rotated.
     */
    public void touchDown(int pointerX, int pointerY) {
        try {
            StaticObj
                    .PrintOut("Pressed x: " + pointerX + " - y: " + pointerY);
            if (STATE.currentState == STATE.IGP) {
                glives.touchDown(pointerX, pointerY);
                return;
            }
            GUIManager.pointerPressed(pointerX, pointerY);
            if (GUIManager.TestMode && GUIManager.can_debug) {
                // In test mode a tap in the top-left corner, 0..50 inclusive on both axes, toggles
                // the debug overlay.
                if (pointerX >= 0 && pointerX <= 50 && pointerY >= 0 && pointerY <= 50) {
                    GUIManager.debug = !GUIManager.debug;
                    GUIManager.keyPressed[0] = false;
                }
            }

            // While the loading screen is at step 1 it takes the touch alone, and the page
            // receives nothing.
            if (Loading.Ins != null) {
                if (Loading.Ins.StepPaintPage == 1) {
                    Loading.getInstance().pointerPressed(pointerX, pointerY);
                    return;
                }
            }
            if (GameMain.getInstance().currenPage != null) {
                GameMain.getInstance().currenPage.pointerPressed(pointerX, pointerY);
                // After the touch, the page also gets GUIManager's key arrays, so key state that
                // GUIManager.pointerPressed updated is handled at once.
                GameMain.getInstance().currenPage
                        .updateKeyPressed(GUIManager.keyPressed,
                                GUIManager.keyHold,
                                GUIManager.currentAsciiKeyPressed);

            }
        } catch (Exception e) {
            e.printStackTrace();
            DEBUG.addBug("--- Loi Touch Down " + DEBUG.mode + " ---");
            DEBUG.addBug(e.toString());
        }
    }

    /**
     * Platform callback; converts screen coordinates to game coordinates by screenOrientationReal.
     * An unknown orientation drops the event.
     */
    protected void pointerPressed(int x, int y) {
        try {
            switch (GUIManager.screenOrientationReal) {
                case 0:
                    touchDown(x, y);
                    break;
                case 1:
                    touchDown(getScreenLandscrapeX(x, y), getScreenLandscrapeY(x, y));
                    break;
                case 2:
                    touchDown(getScreenPortraitX(x, y), getScreenPortraitY(x, y));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DEBUG.addBug("--- Loi Pointer Pressed " + DEBUG.mode + " ---");
            DEBUG.addBug(e.toString());
        }
    }

    /**
     * Logs every drag before the try, then routes it the same way as touchDown: IGP first, then
     * the loading screen at step 1, else the current page.
     */
    public void touchDrag(int pointerX, int pointerY) {
        StaticObj.PrintOut("Dragged x: " + pointerX + " - y: " + pointerY);
        try {
            if (STATE.currentState == STATE.IGP) {
                glives.touchDrag(pointerX, pointerY);
                return;
            }
            GUIManager.pointerDragged(pointerX, pointerY);

            if (Loading.Ins != null) {
                if (Loading.Ins.StepPaintPage == 1) {
                    Loading.getInstance().pointerDragged(pointerX, pointerY);
                    return;
                }
            }
            GameMain.getInstance().currenPage.pointerDragged(pointerX, pointerY);

        } catch (Exception e) {
            e.printStackTrace();
            DEBUG.addBug("--- Loi Touch Drag " + DEBUG.mode + " ---");
            DEBUG.addBug(e.toString());
        }
    }

    /**
     * Same orientation mapping as pointerPressed, applied to drags.
     */
    protected void pointerDragged(int x, int y) {
        try {
            switch (GUIManager.screenOrientationReal) {
                case 0:
                    touchDrag(x, y);
                    break;
                case 1:
                    touchDrag(getScreenLandscrapeX(x, y), getScreenLandscrapeY(x, y));
                    break;
                case 2:
                    touchDrag(getScreenPortraitX(x, y), getScreenPortraitY(x, y));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DEBUG.addBug("--- Loi Pointer Dragged " + DEBUG.mode + " ---");
            DEBUG.addBug(e.toString());
        }
    }

    public void touchUp(int pointerX, int pointerY) {
        try {
            StaticObj.PrintOut("Released x: " + pointerX + " - y: " + pointerY);
            if (STATE.currentState == STATE.IGP) {
                // With no current GLives slide, a new IGP page replaces the current page before
                // GLives handles the release.
                if (glives.currSlide == null) {
                    GameMain.getInstance().currenPage = new IGP();
                }
                glives.touchUp(pointerX, pointerY);
                return;
            }
            GUIManager.pointerReleased(pointerX, pointerY);

            // A release consumed by the loading screen at step 1 returns before resetPointer
            // below.
            if (Loading.Ins != null) {
                if (Loading.Ins.StepPaintPage == 1) {
                    Loading.getInstance().pointerRelease(pointerX, pointerY);
                    return;
                }
            }
            if (GameMain.getInstance().currenPage != null)
                GameMain.getInstance().currenPage.pointerRelease(pointerX, pointerY);

            // Key arrays are passed on only when the gesture was not a drag, so ending a drag does
            // not also count as a key press.
            if (GameMain.getInstance().currenPage != null
                    && !GUIManager.isPointerDragged) {
                GameMain.getInstance().currenPage
                        .updateKeyPressed(GUIManager.keyPressed,
                                GUIManager.keyHold,
                                GUIManager.currentAsciiKeyPressed);
            }
            GUIManager.resetPointer();
        } catch (Exception e) {
            e.printStackTrace();
            DEBUG.addBug("--- Loi Touch UP " + DEBUG.mode + " ---");
            DEBUG.addBug(e.toString());
        }
    }

    /**
     * Same orientation mapping as pointerPressed, applied to releases.
     */
    protected void pointerReleased(int x, int y) {
        try {
            switch (GUIManager.screenOrientationReal) {
                case 0:
                    touchUp(x, y);
                    break;
                case 1:
                    touchUp(getScreenLandscrapeX(x, y), getScreenLandscrapeY(x, y));
                    break;
                case 2:
                    touchUp(getScreenPortraitX(x, y), getScreenPortraitY(x, y));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DEBUG.addBug("--- Loi Pointer Released " + DEBUG.mode + " ---");
            DEBUG.addBug(e.toString());
        }
    }
    /**
     * Second loop's thread; hideNotify and close clear it, and its loop exits once it no longer
     * matches.
     */
    private Thread thread_2 = null;

    /**
     * The second loop refreshes screens that must animate outside page updates. Its order of
     * priority is the loading screen at step 1, then the wait spinner while Control.isWait is set,
     * then a dialog while paintDlg is set and timeshowDlg is not negative. In any other case it
     * only sleeps.
     */
    public void RunThread_2() {
        if (isrun && thread_2 == null) {
            thread_2 = new Thread() {
                public void run() {
                    while (isrun && thread_2 == this) {         // a loop left sleeping by hideNotify ends when shown again
                        try {
                            long benchmarkTime = System
                                    .currentTimeMillis();
                            try {
                                if (Loading.Ins != null && Loading.Ins.StepPaintPage == 1) {
                                    Loading.getInstance().update();
                                    repaint();
                                    serviceRepaints();
                                } else if (Control.isWait) {
                                    Control.imgLoading.tick();
                                    repaint();
                                    serviceRepaints();
                                } else {
                                    if (Control.paintDlg && Control.timeshowDlg >= 0) {
                                        Control.updateShowDialog();
                                        repaint();
                                        serviceRepaints();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Sleeps for the rest of limitTime: a pass that took 20 ms sleeps 30
                            // ms. A pass of 50 ms or more goes straight on.
                            if (System.currentTimeMillis() - benchmarkTime < limitTime) {
                                try {
                                    Thread.sleep(limitTime
                                            - (System
                                            .currentTimeMillis() - benchmarkTime));
                                    Thread.yield();
                                } catch (Exception ex) {
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            };
            thread_2.start();
        }
    }

    /**
     * Keeps calling start() until mainThread is set. start() sets it before starting the thread,
     * so this normally loops once unless start() fails first.
     */
    protected void showNotify() {
        try {
            StaticObj.PrintOut("showNotify-------------------------------------");
            while (mainThread == null) {
                try {
                    start();
                } catch (Exception e) {
                }

                StaticObj.PrintOut("showNotify null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            DEBUG.addBug("--- Loi showNotify " + DEBUG.mode + " ---");
            DEBUG.addBug(e.toString());
        }
    }

    /**
     * Clearing isrun and both thread references stops both loops, and lets the next showNotify
     * start fresh threads.
     */
    protected void hideNotify() {
        try {
            StaticObj.PrintOut("hideNotify------------------------------------");
            isrun = false;
            mainThread = null;
            thread_2 = null;
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
            DEBUG.addBug("--- Loi hideNotify " + DEBUG.mode + " ---");
            DEBUG.addBug(e.toString());
        }
    }

    /**
     * Each pass forwards held keys to the loading screen at step 1 or to the current page, or
     * clears key state when nothing is held. It then updates the page and repaints, sleeping for
     * the rest of limitTime.
     */
    public void run() {
        while (isrun && mainThread == Thread.currentThread()) {     // a loop left sleeping by hideNotify ends when shown again
            try {
                long benchmarkTime = System.currentTimeMillis();
                if (GUIManager.isHoldKey && GameMain.getInstance().currenPage != null) {
                    if (Loading.Ins != null && Loading.Ins.StepPaintPage == 1) {
                        Loading.getInstance()
                                .updateKeyPressed(GUIManager.keyPressed,
                                GUIManager.keyHold,
                                GUIManager.currentAsciiKeyPressed);
                    } else {
                        GameMain.getInstance().currenPage
                                .updateKeyPressed(GUIManager.keyPressed,
                                GUIManager.keyHold,
                                GUIManager.currentAsciiKeyPressed);
                      
                    }
                } else {
                    // Held and pressed keys are both cleared on any pass without a held key or
                    // without a current page.
                    GUIManager.resetKeyHold();
                    GUIManager.resetKeyPressed();
                }
                update();
                // With a loading screen present, this loop repaints only at step 3; at step 1 the
                // second loop does the repainting.
                if (Loading.Ins == null) {
                    repaint();
                    serviceRepaints();
                } else {
                    if (Loading.Ins != null) {
                        if (Loading.Ins.StepPaintPage == 3) {
                            repaint();
                            serviceRepaints();
                        }
                    }
                }
                 
                if (System.currentTimeMillis() - benchmarkTime < limitTime) {
                    try {
                        Thread.sleep(limitTime
                                - (System.currentTimeMillis() - benchmarkTime));
                        Thread.yield();
                    } catch (Exception ex) {
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
