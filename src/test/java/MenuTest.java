import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The methods run in name order, each from where the previous one left, on one MIDlet started once
 * for the class.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    @BeforeClass
    public static void start() throws Exception {
        Emu.start();
        // The question is answered with -6, which keeps sound on for the check in test a.
        Emu.toMainMenu(-6);
    }

    /** Moves the focus to an entry with the keys and opens it with fire. */
    private static void open(String entry, int state) throws Exception {
        Emu.waitState(2);
        int index = ((Vector<?>) Emu.get(Emu.page(), "optionMenu")).indexOf(entry);
        // Six presses up reach the first entry from anywhere in a menu of up to seven entries. The
        // assert below checks the count landed.
        for (int i = 0; i < 6; i++) Emu.key(-1);
        for (int i = 0; i < index; i++) Emu.key(-2);
        assertEquals(index, Emu.get(Emu.page(), "index_menu"));
        Emu.key(-5);
        Emu.waitState(state);
    }

    @Test
    public void a_soundQuestionLeadsToMenuWithItsEntries() throws Exception {
        assertEquals(320, Emu.get("MireVik.GUIManager", "WIDTH"));
        assertEquals(true, Emu.get("MireVik.GUIManager", "isTouchable"));
        assertEquals(true, Emu.get("MireVik.GUIManager", "isPlaySound"));
        Vector<?> menu = (Vector<?>) Emu.get(Emu.page(), "optionMenu");
        assertEquals("[mChoiMoi, mGioiThieu, mDiemCao, mThoat]", menu.toString());
        // -7 on the menu turns sound off.
        Emu.key(-7);
        assertEquals(false, Emu.get("MireVik.GUIManager", "isPlaySound"));
    }

    /** High score shows the names and scores of the saved record, scores as whole numbers, and leaves out empty slots. */
    @Test
    public void b_eachEntryOpensItsPageAndBackReturns() throws Exception {
        open("mGioiThieu", 3);
        Emu.key(-6);
        String[] names = (String[]) Emu.get("Util.Data", "top_names");
        double[] scores = (double[]) Emu.get("Util.Data", "top_scores");
        // Slots set to "" count as empty, so only slots 0 and 3 are listed. The score 1200.5 shows
        // as 1200.
        java.util.Arrays.fill(names, "");
        names[0] = "Lan";
        scores[0] = 5300;
        names[3] = "Bao";
        scores[3] = 1200.5;
        open("mDiemCao", 10);
        assertEquals("[Lan, Bao]", Emu.get(Emu.page(), "topName").toString());
        assertEquals("[5300, 1200]", Emu.get(Emu.page(), "topScore").toString());
        Emu.key(-6);
        open("mChoiMoi", 4);
        short[] levels = (short[]) Emu.get("Util.Data", "Status_Level");
        assertEquals(1, levels[0]);
        assertEquals(0, levels[1]);
        Emu.key(-6);
        Emu.waitState(2);
    }

    @Test
    public void c_tapsMoveTheFocusThenOpen() throws Exception {
        Emu.waitState(2);
        int index = ((Vector<?>) Emu.get(Emu.page(), "optionMenu")).indexOf("mGioiThieu");
        int x = (Integer) Emu.get(Emu.page(), "x_start_menu");
        // This is 5 px inside the entry's top edge. For example, with y_start_menu 100,
        // distance_menu 40 and index 1, y is 145.
        int y = (Integer) Emu.get(Emu.page(), "y_start_menu") + index * (Integer) Emu.get(Emu.page(), "distance_menu") + 5;
        Emu.tap(x, y);
        assertEquals(index, Emu.get(Emu.page(), "index_menu"));
        // The first tap moves the focus. A tap on the already focused entry opens it.
        Emu.tap(x, y);
        Emu.waitState(3);
        Emu.key(-6);
        Emu.waitState(2);
    }

    /** Threads running the run() of a class of the game. */
    private static int running(String cls) {
        // Each thread is counted once (break) if that class's run is anywhere on its stack.
        // GCanvas$1 is an anonymous class inside GCanvas.
        int n = 0;
        for (StackTraceElement[] st : Thread.getAllStackTraces().values())
            for (StackTraceElement e : st)
                if (e.getClassName().equals(cls) && e.getMethodName().equals("run")) {
                    n++;
                    break;
                }
        return n;
    }

    /** The canvas hidden (a call) and shown again at once, as the platform tells it: one game loop and one dialog loop run. */
    @Test
    public void d_hiddenAndShownAgainRunsOneLoopOfEach() throws Exception {
        Emu.waitState(2);
        // Three hide/show pairs 30 ms apart. No show may leave a second loop of either kind
        // running.
        for (int i = 0; i < 3; i++) {
            Emu.call(Emu.canvas(), "hideNotify");
            Emu.call(Emu.canvas(), "showNotify");
            Thread.sleep(30);
        }
        Thread.sleep(500);
        assertEquals(1, running("GMain.GCanvas"));
        assertEquals(1, running("GMain.GCanvas$1"));
    }

    /** A question asked while an info (shown here directly) still counts down stays until it is answered. */
    @Test
    public void e_aQuestionAskedWhileAnInfoShowsStays() throws Exception {
        Emu.waitState(2);
        Emu.call(Emu.cls("MireVik.Control"), "showInfo", "Saved successfully.");
        int index = ((Vector<?>) Emu.get(Emu.page(), "optionMenu")).indexOf("mChoiMoi");
        int x = (Integer) Emu.get(Emu.page(), "x_start_menu");
        int y = (Integer) Emu.get(Emu.page(), "y_start_menu") + index * (Integer) Emu.get(Emu.page(), "distance_menu") + 5;
        Emu.tap(x, y);
        Emu.tap(x, y);                                                  // a save exists: "New game" asks first
        Emu.waitDlg("Create a new player and delete the existing ones?");
        // Time passes that the info's countdown would use. The question must still be there
        // afterwards.
        Thread.sleep(2500);
        Emu.waitDlg("Create a new player and delete the existing ones?");
        assertNotNull(Emu.get("MireVik.Control", "DlgLeftCommand"));
        // -7 declines, so the game stays on the menu (state 2).
        Emu.key(-7);
        Emu.waitNoDlg();
        assertEquals(2, Emu.state());
    }

    /** A sound whose file is missing (the player cannot be made) plays as silence instead of throwing. */
    @Test
    public void f_missingSoundPlaysSilently() throws Exception {
        // play on a CSound made from a path with no file. The test passes only if nothing is
        // thrown.
        Emu.call(Emu.cls("Util.CSound").getConstructor(String.class, int.class, int.class).newInstance("/audio/none.wav", 1, 100), "play");
    }
}
