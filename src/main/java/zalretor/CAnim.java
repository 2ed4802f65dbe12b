/*
 * Plays a looping sequence of animation frames and draws the current one at a stored or given
 * position. tick lets the current frame count down and steps to the next frame when it reports
 * done. After the last frame it wraps to the first. clone_2 builds a copy with its own frame
 * timers.
 */
package zalretor;

import javax.microedition.lcdui.Graphics;

public class CAnim {

    public int x, y;
    public String id;
    public CAnimFrame[] animFrame;
    private int iAnim;
    private CAnimFrame curFrame;

    public CAnim(String id, CAnimFrame[] animFrame) {

        this.id = id;
        this.animFrame = animFrame;
        iAnim = 0;
        curFrame = animFrame[iAnim];
    }

    public void reset() {
        iAnim = 0;
        for (int i = animFrame.length; --i >= 0;) {
            animFrame[i].reset();
        }
        curFrame = animFrame[iAnim];
    }

    public int getindex() {
        return iAnim;
    }

    /**
     * Returns true only on the wrap; with 3 frames, the tick that finishes index 2 sets index 0
     * and returns true, and every other tick returns false.
     */
    public boolean tick() {
        if (curFrame.tick()) {
            if (++iAnim >= animFrame.length) {
                iAnim = 0;
                curFrame = animFrame[iAnim];
                return true;
            }
            curFrame = animFrame[iAnim];
        }
        return false;
    }

    public void render(Graphics g) {
        curFrame.render(x, y, g);
    }

    public void render(int x, int y, Graphics g) {
        curFrame.render(x, y, g);
    }

    /**
     * Each copied CAnimFrame gets a new CFrame built from the same frameModules, so timing state
     * is separate while module data is shared; position and current index carry over.
     */
    public CAnim clone_2() {
        CAnimFrame[] frames = new CAnimFrame[animFrame.length];
        for (int i = animFrame.length; --i >= 0;) {
            frames[i] = new CAnimFrame(new CFrame(null, animFrame[i].frameModules), animFrame[i].time, animFrame[i].ox, animFrame[i].oy, animFrame[i].flag);
        }
        CAnim ani = new CAnim(id, frames);
        ani.x = x;
        ani.y = y;
        ani.iAnim = iAnim;
        ani.curFrame = frames[iAnim];
        return ani;
    }
}
