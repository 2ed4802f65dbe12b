import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Issue 4: level list, a level won and lost, pause, end of level, walkthrough, keypad on the level list; each test goes on from where the last one left. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {

    @BeforeClass
    public static void start() throws Exception {
        Emu.start();
        Emu.toMainMenu(-7);
        Emu.key(-5); // New game: no save yet, straight to the level list
        Emu.waitState(4);
    }

    private static short[] levels() throws Exception {
        return (short[]) Emu.get("Util.Data", "Status_Level");
    }

    /** Pause, the focus moved from "resume" by the given steps (negative: left), fire. */
    private static void pause(int right) throws Exception {
        Emu.key(-7);
        Emu.waitState(7);
        for (int i = 0; i < Math.abs(right); i++) Emu.key(right > 0 ? -4 : -3);
        Emu.key(-5);
    }

    @Test
    public void a_level1WonByItsTutorialMovesScoresAndOpensLevel2() throws Exception {
        Emu.key(-5); // level 1 has the focus
        Emu.waitState(5);
        Object g = Emu.game();
        assertEquals(1, Emu.num(g, "level"));
        assertEquals(true, Emu.get("MireVik.Control", "paintDlg")); // the rabbit's how-to
        Emu.key(-5);
        Emu.move(4, 6, -3, false); // caidat_huongdan_lv1: (4,6) left, then (4,3) to the rabbit
        Emu.move(4, 3, -3, true);
        Object end = Emu.endScreen();
        // For example, 3 stars with 100 left on time give 900 + 1000 = 1900.
        int score = Emu.num(g, "star") * 300 + Emu.num(g, "time") * 10;
        assertEquals(true, Emu.get(end, "isWin"));
        assertEquals(score, Emu.get(end, "saveScore"));
        assertEquals(score, ((double[]) Emu.get("Util.Data", "scores"))[0], 0);
        assertEquals(1, levels()[1]);

        Emu.key('4');
        // Two steps left reach the first icon even from further right, so the one step right below
        // gives index 1.
        Emu.key('4');
        Emu.key('6'); // one step right, not to the end
        assertEquals(1, Emu.get(end, "indexFocus"));
        Emu.key('6');
        Emu.key(-5); // next
        Emu.waitState(5);
        assertEquals(2, Emu.num(g, "level"));

        Emu.move(6, 3, -1, false);
        pause(0); // resume: the level goes on as it was
        Emu.waitState(5);
        // Resume keeps the level's candies as they were (2). Replay rebuilds them (3).
        assertEquals(2, ((Vector<?>) Emu.get(g, "Keo")).size());
        pause(1); // replay
        Emu.waitState(5);
        assertEquals(3, ((Vector<?>) Emu.get(g, "Keo")).size());
        // The third pause entry is the level list.
        pause(2); // level list
        Emu.waitState(4);
    }

    @Test
    public void b_timeRunningOutLosesTheLevel() throws Exception {
        for (int round = 0; round < 2; round++) {
            Emu.key(-5); // level 2, focused since it was opened
            Emu.waitState(5);
            Object g = Emu.game();
            assertEquals(2, Emu.num(g, "level"));
            assertEquals(240, Emu.num(g, "time"));
            // time is a public field. Setting it to 1 makes the level run out at once.
            g.getClass().getField("time").setInt(g, 1);
            Object end = Emu.endScreen();
            assertEquals(false, Emu.get(end, "isWin"));
            // A lost level offers only replay and level list, and level 3 stays locked.
            assertArrayEquals(new int[] {(Integer) Emu.get("Util.IconToolBar", "REPLAY"), (Integer) Emu.get("Util.IconToolBar", "GO_TO_CHOICELV")},
                    (int[]) Emu.get(end, "IDMenu"));
            assertEquals(0, levels()[2]);
            if (round == 0) {
                Emu.key(-5); // replay
            } else {
                // One step right from replay reaches level list.
                Emu.key(-4);
                Emu.key(-5); // level list
                Emu.waitState(4);
            }
        }
    }

    @Test
    public void c_ownedWalkthroughLeadsItsTutorialToAWin() throws Exception {
        short[] stars = (short[]) Emu.get("Util.Data", "stars");
        for (int i = 2; i < 5; i++) { // a saved record: levels 3-5 open, level 5's walkthrough bought
            // 2 marks level 5 as open with its walkthrough owned. 1 is plain open.
            levels()[i] = (short) (i == 4 ? 2 : 1);
            stars[i] = 0;
            ((double[]) Emu.get("Util.Data", "scores"))[i] = 0;
        }
        // Three steps down move the focus from level 2 to level 5.
        for (int i = 0; i < 3; i++) Emu.key(-2);
        Object list = Emu.page(), scroll = Emu.get(list, "scrollLv");
        Thread.sleep(500); // the list scrolls to the focus
        // This aims at the middle of the focused row on screen: the row's y, plus the list's
        // scroll offset, plus half a row height.
        Emu.tap(Emu.num(list, "x_khung"), Emu.num(list, "yFocus") + Emu.num(scroll, "y_page") + Emu.num(list, "h_menu") / 2); // a tap on the focused level plays it
        Emu.waitState(11); // level 5 shows its demo first
        Emu.key(-5);
        Emu.waitState(5);
        // One step left from resume is the "?" entry.
        pause(-1); // "?"
        Emu.until("walkthrough", () -> Emu.state() == 5 && (Boolean) Emu.get(Emu.game(), "HuongDan"));
        Emu.waitState(5);
        Object g = Emu.game();
        assertEquals(5, Emu.num(g, "level"));
        int[] rows = (int[]) Emu.get(g, "Tutorial_dong"), cols = (int[]) Emu.get(g, "Tutorial_cot"), dirs = (int[]) Emu.get(g, "Tutorial_huong");
        for (int s = 0; s < rows.length; s++) {
            final int step = s;
            // step_tutorial reaching s + 1 with the board still means the game has put the focus
            // on this step's candy.
            Emu.until("step " + s + " led", () -> !(Boolean) Emu.get(g, "isAction") && Emu.num(g, "step_tutorial") == step + 1);
            Object focus = Emu.get(g, "Focus");
            assertEquals(true, Emu.get(focus, "isAction"));
            assertEquals(Emu.call(g, "getIndexCandy", rows[s], cols[s]), Emu.get(focus, "index"));
            Emu.key(-dirs[s]); // 1..4 = up, down, left, right = key codes -1..-4
        }
        Object end = Emu.endScreen();
        assertEquals(true, Emu.get(end, "isWin"));
        // Winning level 5 opens level 6.
        assertEquals(1, levels()[5]);
        Emu.key(-3);
        Emu.key(-5); // level list
        Emu.waitState(4);
    }

    @Test
    public void d_enoughStarsUnlockStage2ForFree() throws Exception {
        short[] stars = (short[]) Emu.get("Util.Data", "stars");
        // 15 levels at 3 stars each make 45 stars in all.
        for (int i = 0; i < 16; i++) { // a saved record: 15 levels with 3 stars, level 16 open
            if (levels()[i] == 0) levels()[i] = 1;
            stars[i] = (short) (i < 15 ? 3 : 0);
        }
        Emu.key(-4);
        assertEquals(1, Emu.get("BraveLor.ChoiceLevel", "indexStage"));
        Emu.key(-5);
        assertEquals(true, Emu.get("MireVik.Control", "paintDlg"));
        Emu.key(-6); // yes, open it
        assertEquals(1, ((short[]) Emu.get("Util.Data", "Status_Stages"))[1]);
        // Index 24 is level 25, the first of stage 2, opened by the unlock.
        assertEquals(1, levels()[24]);
        Emu.until("info gone", () -> !(Boolean) Emu.get("MireVik.Control", "paintDlg"));
        // Level 26 is still locked, so the focus stays on index 0.
        Emu.key(-2); // level 26 is locked: refused
        assertEquals(0, Emu.get("BraveLor.ChoiceLevel", "indexFocus"));
        Emu.key(-5);
        Emu.waitState(5);
        assertEquals(25, Emu.num(Emu.game(), "level"));
    }

    @Test
    public void e_keypadMovesTheFocusAndTheStageOnTheLevelList() throws Exception {
        // Opened so the keypad's '8' has a level to move onto.
        levels()[25] = 1; // level 26 open too
        pause(2); // level list, stage 2
        Emu.waitState(4);
        assertEquals(0, Emu.get("BraveLor.ChoiceLevel", "indexFocus"));
        // '8' and '2' move the focus down and up. '6' and '4' change the stage.
        Emu.key('8');
        assertEquals(1, Emu.get("BraveLor.ChoiceLevel", "indexFocus"));
        Emu.key('2');
        assertEquals(0, Emu.get("BraveLor.ChoiceLevel", "indexFocus"));
        Emu.key('6');
        assertEquals(2, Emu.get("BraveLor.ChoiceLevel", "indexStage"));
        Emu.key('4');
        assertEquals(1, Emu.get("BraveLor.ChoiceLevel", "indexStage"));
    }

    /** A line through two points (y = 2x + 5) gets its draw ends from its own slope. */
    @Test
    public void f_aLineThroughTwoPointsIsDrawnThroughThem() throws Exception {
        // The points are (10,25) and (30,65): slope 2, intercept 5. So x at y = 0 is -2.5, and x
        // at y = 240 is 117.5.
        Object line = Emu.cls("Object.Line").getConstructor(double.class, double.class, double.class, double.class).newInstance(10.0, 25.0, 30.0, 65.0);
        assertEquals(-2.5, (Double) Emu.get(line, "x0_draw"), 1e-9);
        assertEquals((240 - 5) / 2.0, (Double) Emu.get(line, "x1_draw"), 1e-9);
    }

    /** A sprite module flipped against its animation frame is drawn mirrored. */
    @Test
    public void g_aFlippedSpriteModuleIsDrawnMirrored() throws Exception {
        // One red pixel, then one blue. The mirrored draw must put blue first.
        Image img = Image.createRGBImage(new int[] {0xffff0000, 0xff0000ff}, 2, 1, false), drawn = Image.createImage(2, 1);
        Object data = Emu.cls("zalretor.CImageData").getConstructor(int.class, Image.class, int.class).newInstance(0, img, 0);
        Object module = Emu.cls("zalretor.CModule").getConstructors()[0].newInstance(null, data, 0, 0, 2, 1);
        Object fm = Emu.cls("zalretor.CFrameModule").getConstructors()[0].newInstance(module, 0, 0, 1.0, 1.0, 1, false);
        Emu.call(fm, "render", 0, 0, 0, 0, 0, drawn.getGraphics());
        int[] rgb = new int[2];
        drawn.getRGB(rgb, 0, 2, 0, 0, 2, 1);
        // Alpha is masked off, so only the colour is compared.
        assertEquals("0000ff ff0000", String.format("%06x %06x", rgb[0] & 0xffffff, rgb[1] & 0xffffff));
    }

    /** A board helper no level uses: from the middle of a row of five free cells to its end is three cells. */
    @Test
    public void z_shortestPathAlongARow() throws Exception {
        // All cells are 0 (free). The path from column 2 to column 4 holds both ends: cells 2, 3
        // and 4.
        assertEquals(3, ((Vector<?>) Emu.call(Emu.cls("Util.StaticObj"), "DuongDiNganNhat", new int[1][5], 0, 2, 0, 4)).size());
    }
}
