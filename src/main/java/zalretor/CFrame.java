/*
 * Names a frame's module array, which each CAnimFrame built from it shares by reference.
 */
package zalretor;

public class CFrame {

    public String id;
    public CFrameModule[] frameModules;

    public CFrame(String id, CFrameModule[] frameModules) {

        this.id = id;
        this.frameModules = frameModules;
    }
}
