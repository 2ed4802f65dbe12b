/*
 * Drives the SMS purchase paths on an 800x480 screen, starting from the level list: the shop
 * reached from a locked stage, a retry by taps, and a walkthrough bought from pause. Each purchase
 * is confirmed and answered with the fail message, and stars, levels and stages stay as they were.
 * The three tests share one MIDlet and run in name order, each starting where the previous one
 * stopped.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Purchases by SMS: under MicroEmulator every send fails, so each ends unpaid with the fail message. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PurchaseTest {

    private static final String FAIL = "Send a message failed.";

    @BeforeClass
    public static void start() throws Exception {
        Emu.start(800, 480);
        Emu.toMainMenu(-7);
        int index = ((Vector<?>) Emu.get(Emu.page(), "optionMenu")).indexOf("mChoiMoi");
        for (int i = 0; i < index; i++) Emu.key(-2);
        Emu.key(-5);
        Emu.waitState(4);
    }

    private static short[] levels() throws Exception {
        // Returns a copy, so a snapshot taken before a purchase can be compared with the live
        // array afterwards.
        return ((short[]) Emu.get("Util.Data", "Status_Level")).clone();
    }

    @Test
    public void a_shopPurchaseFromALockedStageEndsUnpaid() throws Exception {
        short[] levels = levels();
        Emu.key(-4);
        assertEquals(1, Emu.get("BraveLor.ChoiceLevel", "indexStage"));
        Emu.key(-5);
        Emu.waitDlg("Buy ??Mission 45 now to unlock locked map 2. Why do not you want to buy them?");
        Emu.key(-6);
        // Accepting the unlock offer opens the shop, state 12; down then fire picks its second
        // price block.
        Emu.waitState(12);
        Emu.key(-2);
        Emu.key(-5);
        Emu.waitDlg("You agree to pay to buy them 4 star?");
        Emu.key(-6);
        Emu.waitDlg(FAIL);
        assertEquals((short) 0, Emu.get("Util.Data", "bonus_stars"));
        assertArrayEquals(levels, levels());
        assertEquals("[1, 0, 0]", Arrays.toString((short[]) Emu.get("Util.Data", "Status_Stages")));
        assertEquals(12, Emu.state());
    }

    /** The busy flag a failed send leaves behind is cleared: a second try, by taps, gets its answer too. */
    @Test
    public void b_aSecondPurchaseAfterAFailedOneIsAnsweredToo() throws Exception {
        Emu.waitNoDlg();
        Object shop = Emu.page();
        int x = (Integer) Emu.get(shop, "xPopUp");
        int y = (Integer) Emu.get(shop, "yFocus");
        Emu.tap(x, y);
        Emu.waitDlg("You agree to pay to buy them 4 star?");
        Object ok = Emu.get("MireVik.Control", "DlgLeftCommand");
        Emu.tap((Integer) Emu.get(ok, "x") + 5, (Integer) Emu.get(ok, "y") + 5);
        Emu.waitDlg(FAIL);
        assertEquals((short) 0, Emu.get("Util.Data", "bonus_stars"));
        assertEquals("[1, 0, 0]", Arrays.toString((short[]) Emu.get("Util.Data", "Status_Stages")));
        Emu.waitNoDlg();
        // on this taller screen the five price blocks leave room below them: two taps there pick nothing
        int below = (Integer) Emu.get(shop, "y_start_Block") + 5 * ((Integer) Emu.get(shop, "hBlock") + (Integer) Emu.get(shop, "dy_Block"));
        // The point below the five blocks is still above the scroll's lower limit, so the taps
        // land inside the list area.
        assertTrue(below < (Integer) Emu.get(Emu.get(shop, "scroll"), "y_lim_duoi"));
        Emu.tap(x, below);
        Emu.tap(x, below);
        // The focus stays on the block picked earlier, and no dialog opens.
        assertEquals(1, Emu.get(shop, "index_focus"));
        assertEquals(false, Emu.get("MireVik.Control", "paintDlg"));
        Emu.key(-6);
        Emu.waitState(4);
    }

    @Test
    public void c_walkthroughPurchaseFromPauseEndsUnpaid() throws Exception {
        // Left brings the list back to the first stage and fire plays the focused level; the next
        // fire closes the dialog shown at its start.
        Emu.key(-3);
        Emu.key(-5);
        Emu.waitState(5);
        Emu.key(-5);
        Emu.waitNoDlg();
        short[] levels = levels();
        Emu.key(-7);
        Emu.waitState(7);
        // In pause, the walkthrough entry is one step left of resume.
        Emu.key(-3);
        Emu.key(-5);
        Emu.waitDlg("Buy to the next level 2000d :)! You buy this and go?");
        Emu.key(-6);
        Emu.waitDlg(FAIL);
        assertArrayEquals(levels, levels());
        assertEquals(1, levels()[0]);
        Emu.waitNoDlg();
        Thread.sleep(500);
        // After the fail message the game is still paused and the page's SMS info flag is cleared.
        assertEquals(7, Emu.state());
        assertEquals(false, Emu.get(Emu.page(), "ShowInfoSmS"));
    }
}
