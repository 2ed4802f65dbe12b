import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    @BeforeClass
    public static void start() throws Exception {
        Emu.start();
        Emu.toMainMenu(-6);
    }

    /** Moves the focus to an entry with the keys and opens it with fire. */
    private static void open(String entry, int state) throws Exception {
        Emu.waitState(2);
        int index = ((Vector<?>) Emu.get(Emu.page(), "optionMenu")).indexOf(entry);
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
        int y = (Integer) Emu.get(Emu.page(), "y_start_menu") + index * (Integer) Emu.get(Emu.page(), "distance_menu") + 5;
        Emu.tap(x, y);
        assertEquals(index, Emu.get(Emu.page(), "index_menu"));
        Emu.tap(x, y);
        Emu.waitState(3);
        Emu.key(-6);
        Emu.waitState(2);
    }

    /** A sound whose file is missing (the player cannot be made) plays as silence instead of throwing. */
    @Test
    public void d_missingSoundPlaysSilently() throws Exception {
        Emu.call(Emu.cls("Util.CSound").getConstructor(String.class, int.class, int.class).newInstance("/audio/none.wav", 1, 100), "play");
    }
}
