import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Save score: reached from the end screen once all levels are open; a name, then the (unpaid) SMS. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveScoreTest {

    @BeforeClass
    public static void start() throws Exception {
        Emu.start();
        Emu.toMainMenu(-7);
        // a record with every level and stage open, as a saved game would hold it
        Arrays.fill((short[]) Emu.get("Util.Data", "Status_Level"), (short) 1);
        Arrays.fill((double[]) Emu.get("Util.Data", "scores"), 0.0);
        Arrays.fill((short[]) Emu.get("Util.Data", "stars"), (short) 0);
        Arrays.fill((short[]) Emu.get("Util.Data", "Status_Stages"), (short) 1);
        Emu.set("Util.Data", "level", (short) 72);
        int index = ((Vector<?>) Emu.get(Emu.page(), "optionMenu")).indexOf("mChoiMoi");
        for (int i = 0; i < index; i++) Emu.key(-2);
        Emu.key(-5);
        Emu.waitState(4);
    }

    private static void waitDlg(String text) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        String shown = null;
        while (System.currentTimeMillis() < end) {
            String[] st = (String[]) Emu.get("MireVik.Control", "stDlgInfo");
            shown = (Boolean) Emu.get("MireVik.Control", "paintDlg") && st != null ? String.join(" ", st).trim() : null;
            if (text.equals(shown)) return;
            Thread.sleep(50);
        }
        fail("dialog " + shown + ", expected " + text);
    }

    private static void waitNoDlg() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while ((Boolean) Emu.get("MireVik.Control", "paintDlg")) {
            if (System.currentTimeMillis() > end) throw new AssertionError("dialog stays");
            Thread.sleep(50);
        }
    }

    /** Moves GamePlay's focus frame onto the candy with the arrow keys, selects it and slides it with the key. */
    private static void slide(Object candy, int direction) throws Exception {
        Object play = Emu.page();
        Object focus = Emu.get(play, "Focus");
        int row = (Integer) Emu.get(candy, "dong"), col = (Integer) Emu.get(candy, "cot");
        while ((Integer) Emu.get(focus, "dong") != row) Emu.key((Integer) Emu.get(focus, "dong") > row ? -1 : -2);
        while ((Integer) Emu.get(focus, "cot") != col) Emu.key((Integer) Emu.get(focus, "cot") > col ? -3 : -4);
        Emu.key(-5);
        Emu.key(direction);
        long end = System.currentTimeMillis() + 5000;
        while ((Boolean) Emu.get(play, "isAction")) {
            if (System.currentTimeMillis() > end) throw new AssertionError("move does not end");
            Thread.sleep(50);
        }
    }

    /** The end screen is a sub-page painted over the closed Loading curtains, so Emu.waitState does not see it. */
    private static void waitEndScreen() throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (Emu.state() != 8 || !(Boolean) Emu.get(Emu.page(), "isLoadFinish")) {
            if (System.currentTimeMillis() > end) throw new AssertionError("state " + Emu.state() + ", expected 8");
            Thread.sleep(50);
        }
        Thread.sleep(200);
    }

    @Test
    public void a_endScreenSaveOpensSaveScore() throws Exception {
        Emu.key(-3);
        Emu.key(-3);
        Emu.key(-5);
        Emu.waitState(5);
        Emu.key(-5);
        waitNoDlg();
        Vector<?> candies = (Vector<?>) Emu.get(Emu.page(), "Keo");
        assertEquals(2, candies.size());
        slide(candies.elementAt(1), -3);
        slide(candies.elementAt(0), -3);
        waitEndScreen();
        int[] icons = (int[]) Emu.get(Emu.page(), "IDMenu");
        assertEquals(Emu.get("Util.IconToolBar", "SAVE"), icons[icons.length - 1]);
        for (int i = (Integer) Emu.get(Emu.page(), "indexFocus"); i < icons.length - 1; i++) Emu.key(-4);
        Emu.key(-5);
        Emu.waitState(9);
    }

    @Test
    public void b_emptyNameIsRefused() throws Exception {
        Emu.key(-5);
        waitDlg("Name not be empty string");
        assertNull(Emu.get("MireVik.Control", "DlgLeftCommand"));
        waitNoDlg();
        assertEquals(9, Emu.state());
    }

    /** ',' separates the names in the saved record, so a name holding one is refused; backspace takes it out. */
    @Test
    public void c_nameWithASeparatorIsRefused() throws Exception {
        Emu.key(',');
        Emu.key(-5);
        waitDlg("There are not enough characters in the text");
        assertNull(Emu.get("MireVik.Control", "DlgLeftCommand"));
        waitNoDlg();
        Emu.key(8);
        assertEquals("", Emu.call(Emu.get(Emu.page(), "tfUserName"), "getText"));
    }

    /** Typed keys (a letter as itself, a keypad digit by multi-tap) and a tap on the on-screen keyboard. */
    @Test
    public void d_typedNameReachesTheUnpaidSms() throws Exception {
        Object field = Emu.get(Emu.page(), "tfUserName");
        Emu.key('L');
        Emu.key('2');
        Emu.tap((Integer) Emu.get(field, "x") + (Integer) Emu.get(field, "width") - 40, (Integer) Emu.get(field, "y") + 5);
        Object vk = Emu.get(Emu.page(), "vk");
        assertEquals(true, Emu.get(vk, "bShow"));
        // 'n' is row 2, column 6 of the qwerty keyboard
        int x = (Integer) Emu.get(vk, "iLeft_KeyBoard") + ((int[][]) Emu.get(vk, "x_arrKey"))[2][6] + 5;
        int y = (Integer) Emu.get(vk, "iTop_Qwerty") + ((int[][]) Emu.get(vk, "y_arrKey"))[2][6] + 5;
        Emu.tap(x, y);
        assertEquals("Lan", Emu.call(field, "getText"));
        Emu.key(-5);
        waitDlg("You agree to charge 1000d :) You save points on the sever?");
        Emu.key(-6);
        waitDlg("Save the failure point.");
        assertEquals("[-1.0, -1.0, -1.0, -1.0, -1.0]", Arrays.toString((double[]) Emu.get("Util.Data", "top_scores")));
        assertFalse(Arrays.asList((String[]) Emu.get("Util.Data", "top_names")).contains("Lan"));
        waitNoDlg();
        Thread.sleep(500);
        assertEquals(9, Emu.state());
    }
}
