/*
 * Represents one timed step of an animation that draws the module list of a CFrame at an offset
 * and flag, either normally or mirrored. tick counts calls and reports when the step's time has
 * passed. reset restarts that count.
 */
package zalretor;

import javax.microedition.lcdui.Graphics;

public class CAnimFrame {

    public int time, ox, oy, flag;
    public CFrameModule[] frameModules;
    private int totalFM;
    private int tick = 0;

    public CAnimFrame(CFrame frame, int time, int ox, int oy, int flag) {

        this.time = time;
        this.ox = ox;
        this.oy = oy;
        this.flag = flag;
        frameModules = frame.frameModules;
        totalFM = frameModules.length;
    }

    public boolean tick() {
        // With time = 2, calls return false, false, true, so a step lasts time + 1 ticks.
        if (++tick > time) {
            tick = 0;
            return true;
        } else {
            return false;
        }
    }

    public void render(int x, int y, Graphics g) {
        for (int i = 0; i < totalFM; i++) {
            frameModules[i].render(x, y, ox, oy, flag, g);
        }
    }

    public void renderMirror(int x, int y, Graphics g) {
        // mirror
        int flagMirror = flag ^ 0x01;
        for (int i = 0; i < totalFM; i++) {
            frameModules[i].render(x, y, -ox, oy, flagMirror, g);
        }
    }

    public void reset() {
        tick = 0;
    }
}
