/*
 * Page is a base screen class: subclasses override its empty hooks, and it sequences loading and
 * layered painting around them. init runs loadImg, clears commands and then runs initCommand,
 * setting isLoadFinish and the shared static stepLoading around that work. paint draws layers in
 * order: a cached snapshot of the previous page, then this page's background and main content,
 * then the Loading overlay, then the debug overlay. initBgPrePage must run after prePage is set so
 * that the snapshot exists before paint needs it.
 */
package BraveLor;

import MireVik.Control;
import MireVik.GUIManager;
import MireVik.STATE;

import Util.DEBUG;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Page
{

    // Loading Page
    public static int stepLoading = 1;
    /**
     * Off-screen copy of the previous page's rendering; it stays null until initBgPrePage runs
     * with a non-null prePage.
     */
    public Image imgPrePage = null;
    /**
     * Guards every paintBackground and paintMain call so those hooks never run before loadImg has
     * finished.
     */
    public boolean isLoadFinish;
    public Page prePage = null;
    public int state;

    public void init()
    {
        // stepLoading is static, so every page shares it: it is 1 while a page is loading and 2
        // once init completes.
        stepLoading = 1;

        isLoadFinish = false;
        loadImg();
        // Commands are cleared before initCommand so the previous page's commands do not remain
        // beside this page's.
        Control.resetCommand();
        initCommand();
        stepLoading = 2;
        isLoadFinish = true;
    }

    public void initCommand()
    {
    }

    public void loadImg()
    {
    }

    public void sizeChanged()
    {
    }

    public void update()
    {
    }

    /**
     * Renders prePage into a screen-sized image through paintPrePage, which also draws prePage's
     * own snapshot, so a chain of earlier pages shows through. Does nothing when prePage is null.
     */
    public void initBgPrePage()
    {
        if (prePage != null)
        {
            imgPrePage = Image.createImage(GUIManager.WIDTH, GUIManager.HEIGHT);
            Graphics gg = imgPrePage.getGraphics();
            if (prePage != null)
            {
                this.prePage.paintPrePage(gg);
            }
            else
            {
                gg.setColor(0x000000);
                gg.fillRect(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);
            }
        }
    }

    public void paint(Graphics g)
    {

        // Each layer has its own try block, so a failure is logged with the current state and the
        // later layers still paint.
        try
        {
            //Lay BG man hinh truoc neu can
            if (imgPrePage != null)
            {
                g.drawImage(imgPrePage, 0, 0, Graphics.TOP | Graphics.LEFT);
            }
        }
        catch (Exception e)
        {
                    e.printStackTrace();
                    DEBUG.addBug("--- Loi Paint BG Prepage trang " + STATE.currentState + " - " + DEBUG.mode + " ---");
                    DEBUG.addBug(e.toString());
        }

        //neu Page dang Load thi Paint Page Hien tai truoc
        if (Loading.Ins == null || (Loading.Ins != null && Loading.Ins.StepPaintPage == 1))
        {
            // paint background
            try
            {
                if (isLoadFinish)
                {
                    paintBackground(g);
                }
            }
            catch (Exception e)
            {
                        e.printStackTrace();
                        DEBUG.addBug("--- Loi Paint BG trang " + STATE.currentState + " - " + DEBUG.mode + " ---");
                        DEBUG.addBug(e.toString());
            }
            // paint main

            try
            {
                if (isLoadFinish)
                {
                    paintMain(g);
                }
            }
            catch (Exception e)
            {
                        e.printStackTrace();
                        DEBUG.addBug("--- Loi Paint Main trang " + STATE.currentState + " - " + DEBUG.mode + " ---");
                        DEBUG.addBug(e.toString());
            }
        }



        // paint loading (neu can)
        try
        {
            // With StepPaintPage at 1, the page is drawn under the loading overlay; at 3, it is
            // drawn again on top; at any other value, only the overlay appears.
            if (Loading.Ins != null)
            {
                Loading.getInstance().paint(g);
                if(Loading.getInstance().StepPaintPage == 3 && isLoadFinish)
                {
                    paintBackground(g);
                    paintMain(g);
                }
            }
        }
        catch (Exception e)
        {
                    e.printStackTrace();
                    DEBUG.addBug("--- Loi Paint Loading trang " + STATE.currentState + " - " + DEBUG.mode + " ---");
                    DEBUG.addBug(e.toString());
        }
        
         // paint Debug
        try {
                // Exceptions from the debug overlay are dropped without logging.
                if (GUIManager.debug) {
                    DEBUG.paintDebug(g);
                }
            } catch (Exception e) {
            }
    }

    /**
     * Same layering as paint without the loading and debug layers; a following page calls this to
     * build its snapshot.
     */
    public void paintPrePage(Graphics g)
    {
        // paint background

        try
        {
            //Lay BG man hinh truoc neu can
            if (imgPrePage != null)
            {
                g.drawImage(imgPrePage, 0, 0, Graphics.TOP | Graphics.LEFT);
            }
        }
        catch (Exception e)
        {
                    e.printStackTrace();
                    DEBUG.addBug("--- Loi Paint BG Prepage trang " + STATE.currentState + " - " + DEBUG.mode + " ---");
                    DEBUG.addBug(e.toString());
        }

        if (Loading.Ins == null || (Loading.Ins != null && Loading.Ins.StepPaintPage == 1))
        {
            try
            {
                if (isLoadFinish)
                {
                    paintBackground(g);
                }
            }
            catch (Exception e)
            {
                        e.printStackTrace();
                        DEBUG.addBug("--- Loi Paint BG trang " + STATE.currentState + " - " + DEBUG.mode + " ---");
                        DEBUG.addBug(e.toString());
            }
            // paint main

            try
            {
                if (isLoadFinish)
                {
                    paintMain(g);
                }
            }
            catch (Exception e)
            {
                        e.printStackTrace();
                        DEBUG.addBug("--- Loi Paint Main trang " + STATE.currentState + " - " + DEBUG.mode + " ---");
                        DEBUG.addBug(e.toString());
            }
        }
    }

    public void paintBackground(Graphics g)
    {
    }

    public void paintMain(Graphics g)
    {
    }

    /**
     * Input hook with an empty default; subclasses receive the key arrays here.
     */
    public void updateKeyPressed(boolean[] keypress, boolean[] keyHold, int currencurrentAscii)
    {
    }

    public void pointerPressed(int x, int y)
    {
    }

    public void pointerDragged(int x, int y)
    {
    }

    public void pointerRelease(int x, int y)
    {
    }

    /**
     * Teardown hook with an empty default, for subclasses to override.
     */
    public void destroy()
    {
    }
 
}
