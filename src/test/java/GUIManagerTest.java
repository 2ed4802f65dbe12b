/*
 * Unit tests of GUIManager's static input handling, run without the emulator: raw key codes mapped
 * to keyPressed indices, typed characters kept in currentAsciiKeyPressed, and a drag threshold
 * under which a pointer move still counts as a tap.
 */
import static org.junit.Assert.*;

import MireVik.GUIManager;
import org.junit.Test;

public class GUIManagerTest {

    /**
     * Clears every key flag, then presses and releases one code and returns the first index still
     * set, or -1 if none; the tests expect the flag to stay set after the release.
     */
    private static int index(int keyCode) {
        GUIManager.resetKeyPressed();
        GUIManager.keyPressed(keyCode);
        GUIManager.keyReleased(keyCode);
        for (int i = 0; i < GUIManager.keyPressed.length; i++) {
            if (GUIManager.keyPressed[i]) return i;
        }
        return -1;
    }

    @Test
    public void rawKeyCodesGiveTheIndicesControlReads() {
        assertEquals(17, index(-6));
        assertEquals(18, index(-7));
        assertEquals(16, index(-5));
        // Different raw codes can share one index: 10 and -5 both give 16, and 8 and -8 both give
        // 19.
        assertEquals(16, index(10));
        assertEquals(19, index(8));
        assertEquals(19, index(-8));
        assertEquals(12, index(-1));
        assertEquals(15, index(-4));
        assertEquals(4, index('4'));
        assertEquals(10, index('#'));
        assertEquals(-1, index('a'));
    }

    @Test
    public void typedCharactersKeepTheirCodeAndControlCodesDoNot() {
        GUIManager.keyPressed('a');
        assertEquals('a', GUIManager.currentAsciiKeyPressed);
        assertTrue(GUIManager.isHoldKey);
        GUIManager.keyPressed(8);
        assertEquals(0, GUIManager.currentAsciiKeyPressed);
        GUIManager.keyReleased(8);
        // Releasing 8 leaves isHoldKey set while 'a' is still held.
        assertTrue(GUIManager.isHoldKey);
        GUIManager.keyReleased('a');
        assertFalse(GUIManager.isHoldKey);
    }

    @Test
    public void smallDragIsStillATap() {
        GUIManager.pointerPressed(100, 100);
        GUIManager.pointerDragged(103, 102);
        assertFalse(GUIManager.isPointerDragged);
        GUIManager.pointerDragged(100, 130);
        GUIManager.pointerReleased(100, 130);
        assertTrue(GUIManager.isPointerDragged);
        assertEquals(-30, GUIManager.y_start - GUIManager.y_end);
    }
}
