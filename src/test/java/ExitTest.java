/*
 * Checks that the main menu's exit entry ends the MIDlet, and that progress written into Util.Data
 * just before it is read back after a second start. The exit entry is reached with down keys and
 * fire. The test then waits up to ten seconds for the current MIDlet to change and checks that the
 * old canvas has stopped its loop.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitEndsTheMidletAndProgressSurvivesANewStart() throws Exception {
        Emu.start();
        Emu.toMainMenu(-7);
        ((short[]) Emu.get("Util.Data", "Status_Level"))[1] = 1;
        Emu.set("Util.Data", "hasContinue", (short) 1);
        Emu.set("Util.Data", "bonus_stars", (short) 12);
        ((String[]) Emu.get("Util.Data", "top_names"))[0] = "Lan";
        Object midlet = MIDletBridge.getCurrentMIDlet();
        int index = ((Vector<?>) Emu.get(Emu.page(), "optionMenu")).indexOf("mThoat");
        for (int i = 0; i < index; i++) Emu.key(-2);
        Emu.key(-5);
        long end = System.currentTimeMillis() + 10000;
        while (MIDletBridge.getCurrentMIDlet() == midlet && System.currentTimeMillis() < end) Thread.sleep(50);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
        assertEquals(false, Emu.get(Emu.canvas(), "isrun"));

        // A second Emu.start keeps the temp home made by the first one, so the game reads the same
        // record store files; the saved continue flag then puts mChoiTiep first in the menu.
        Emu.start();
        Emu.toMainMenu(-7);
        assertEquals(1, ((short[]) Emu.get("Util.Data", "Status_Level"))[1]);
        assertEquals((short) 12, Emu.get("Util.Data", "bonus_stars"));
        assertEquals("Lan", ((String[]) Emu.get("Util.Data", "top_names"))[0]);
        assertEquals("mChoiTiep", ((Vector<?>) Emu.get(Emu.page(), "optionMenu")).elementAt(0));
    }
}
