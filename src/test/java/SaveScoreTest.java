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

    @Test
    public void a_endScreenSaveOpensSaveScore() throws Exception {
        Emu.key(-3);
        Emu.key(-3);
        Emu.key(-5);
        Emu.waitState(5);
        Emu.key(-5);
        Emu.waitNoDlg();
        Emu.move(4, 6, -3, false);
        Emu.move(4, 3, -3, false);
        Emu.endScreen();
        int[] icons = (int[]) Emu.get(Emu.page(), "IDMenu");
        assertEquals(Emu.get("Util.IconToolBar", "SAVE"), icons[icons.length - 1]);
        // Steps right from the current focus to the last icon, which must be save.
        for (int i = (Integer) Emu.get(Emu.page(), "indexFocus"); i < icons.length - 1; i++) Emu.key(-4);
        Emu.key(-5);
        // State 9 is the save-score page.
        Emu.waitState(9);
    }

    @Test
    public void b_emptyNameIsRefused() throws Exception {
        // Fire with the name field still empty.
        Emu.key(-5);
        Emu.waitDlg("Name not be empty string");
        // No left command means an info, not a question.
        assertNull(Emu.get("MireVik.Control", "DlgLeftCommand"));
        Emu.waitNoDlg();
        assertEquals(9, Emu.state());
    }

    /** ',' separates the names in the saved record, so a name holding one is refused; backspace takes it out. */
    @Test
    public void c_nameWithASeparatorIsRefused() throws Exception {
        Emu.key(',');
        Emu.key(-5);
        Emu.waitDlg("There are not enough characters in the text");
        assertNull(Emu.get("MireVik.Control", "DlgLeftCommand"));
        Emu.waitNoDlg();
        // Code 8 is backspace. It must leave the field empty.
        Emu.key(8);
        assertEquals("", Emu.call(Emu.get(Emu.page(), "tfUserName"), "getText"));
    }

    /** Typed keys (a letter as itself, a keypad digit by multi-tap) and a tap on the on-screen keyboard. */
    @Test
    public void d_typedNameReachesTheUnpaidSms() throws Exception {
        Object field = Emu.get(Emu.page(), "tfUserName");
        Emu.key('L');
        // One press of '2' gives its first letter by multi-tap.
        Emu.key('2');
        // 40 px in from the field's right end, 5 px down. This tap opens the on-screen keyboard.
        Emu.tap((Integer) Emu.get(field, "x") + (Integer) Emu.get(field, "width") - 40, (Integer) Emu.get(field, "y") + 5);
        Object vk = Emu.get(Emu.page(), "vk");
        assertEquals(true, Emu.get(vk, "bShow"));
        // 'n' is row 2, column 6 of the qwerty keyboard
        int x = (Integer) Emu.get(vk, "iLeft_KeyBoard") + ((int[][]) Emu.get(vk, "x_arrKey"))[2][6] + 5;
        int y = (Integer) Emu.get(vk, "iTop_Qwerty") + ((int[][]) Emu.get(vk, "y_arrKey"))[2][6] + 5;
        Emu.tap(x, y);
        assertEquals("Lan", Emu.call(field, "getText"));
        Emu.key(-5);
        Emu.waitDlg("You agree to charge 1000d :) You save points on the sever?");
        Emu.key(-6);
        Emu.waitDlg("Save the failure point.");
        // Top scores all -1 and no new name: nothing was saved.
        assertEquals("[-1.0, -1.0, -1.0, -1.0, -1.0]", Arrays.toString((double[]) Emu.get("Util.Data", "top_scores")));
        assertFalse(Arrays.asList((String[]) Emu.get("Util.Data", "top_names")).contains("Lan"));
        Emu.waitNoDlg();
        Thread.sleep(500);
        // The game stays on the save-score page.
        assertEquals(9, Emu.state());
    }

    /** A screen 240 wide gets the phone keypad (no run here has one): its wide "ABC" key, laid over a blank cell, switches case. */
    @Test
    public void e_keypadCaseKeySwitchesCase() throws Exception {
        Object vk = Emu.cls("Util.VirtualKEY").getConstructor(boolean.class).newInstance(true);
        // A width of 240 selects the phone keypad layout.
        Emu.call(vk, "initVirtualKEY", 240, 320);
        Emu.call(vk, "showKeyboard", -1, -1);
        // Cell [3][3] is where the wide case key lies over a blank cell.
        Emu.call(vk, "pointer", (Integer) Emu.get(vk, "iLeft_KeyBoard") + ((int[][]) Emu.get(vk, "x_arrKey"))[3][3] + 5,
                (Integer) Emu.get(vk, "iTop_Qwerty") + ((int[][]) Emu.get(vk, "y_arrKey"))[3][3] + 5);
        Emu.set("Util.VirtualKEY", "style", 1);                         // static: the page's own keyboard is qwerty
        // After the switch, the key reads in upper case.
        assertEquals("2.ABC", ((String[][]) Emu.get(vk, "arrKey"))[0][1]);
    }
}
