import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the game in MicroEmulator (headless, its own MIDlet class loader) and reaches into it by reflection. */
public class Emu {

    /**
     * The class loader MicroEmulator gave the running MIDlet. Every lookup by name goes through
     * it, because the game's classes seen through the test's own loader would be other classes
     * with their own statics. It is null until a MIDlet has been found.
     */
    public static ClassLoader loader;

    public static void start() throws Exception {
        start(320, 240);
    }

    /** Starts the MIDlet on a w x h screen; its record stores are files in a home of this JVM's own, so a new start finds them. */
    public static void start(int w, int h) throws Exception {
        // Only the first start in this JVM gets a fresh temporary home. Later starts keep it, so
        // the file record stores written before an exit are read back. It must be set before
        // Headless.main for the file RMS to use it.
        if (loader == null) System.setProperty("user.home", java.nio.file.Files.createTempDirectory("sgp").toString());
        // Cleared so the loop below waits for the new MIDlet's loader, not the one from a previous
        // start.
        loader = null;
        Headless.main(new String[] {"--rms", "file", "--resizableDevice", "" + w, "" + h, "GMain.GMidlet"});
        long end = System.currentTimeMillis() + 20000;
        // get returns null while loader is null, so both checks are safe before the MIDlet is
        // found. The loop polls every 100 ms for at most 20 s.
        while (loader == null || get("GMain.GCanvas", "instance") == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("MIDlet did not start");
            Object midlet = MIDletBridge.getCurrentMIDlet();
            // The MIDlet's class is matched by name, since the class object itself is only
            // reachable through its loader.
            if (midlet != null && midlet.getClass().getName().equals("GMain.GMidlet")) loader = midlet.getClass().getClassLoader();
            Thread.sleep(100);
        }
    }

    public static Class<?> cls(String name) throws Exception {
        // Initialization is requested, so a class's statics are set up on first lookup.
        return Class.forName(name, true, loader);
    }

    private static Field field(Class<?> c, String name) throws Exception {
        // Walks up through the superclasses so that inherited fields are found too. The nearest
        // declaration wins.
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Static field of a class of the game. */
    public static Object get(String cls, String name) throws Exception {
        return loader == null ? null : field(cls(cls), name).get(null);
    }

    public static void set(String cls, String name, Object value) throws Exception {
        field(cls(cls), name).set(null, value);
    }

    public static Object get(Object o, String name) throws Exception {
        return field(o.getClass(), name).get(o);
    }

    /** Calls a method by name and argument count (int arguments as Integer). */
    public static Object call(Object target, String name, Object... args) throws Exception {
        Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
        for (; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // Only the name and the argument count are compared, so among overloads with the
                // same count the first one found is called. Integer arguments unbox into int
                // parameters.
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    m.setAccessible(true);
                    // A Class target means a static method of that class, invoked without a
                    // receiver.
                    return m.invoke(target instanceof Class ? null : target, args);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    public static Object canvas() throws Exception {
        return get("GMain.GCanvas", "instance");
    }

    public static int state() throws Exception {
        return (Integer) get("MireVik.STATE", "currentState");
    }

    /** Waits until the game is in the given STATE with its page loaded. */
    public static void waitState(int state) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        // Both the state and the page's loading must be done. After that, a further 200 ms passes
        // before the method returns.
        while (state() != state || !pageLoaded()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("state " + state() + ", expected " + state);
            Thread.sleep(50);
        }
        Thread.sleep(200);
    }

    public static Object page() throws Exception {
        return get(call(cls("MireVik.GameMain"), "getInstance"), "currenPage");
    }

    private static boolean pageLoaded() throws Exception {
        Object p = page();
        Object loading = get("BraveLor.Loading", "Ins");
        // A page is loaded when isLoadFinish is set and, if a Loading instance exists, its
        // StepPaintPage is back to 0.
        return p != null && (Boolean) get(p, "isLoadFinish")
                && (loading == null || (Integer) get(loading, "StepPaintPage") == 0);
    }

    /** A key press and release, as the host hands them to the canvas; held until a page has taken it (1 s at most). */
    public static void key(int code) throws Exception {
        boolean[] pressed = (boolean[]) get("MireVik.GUIManager", "keyPressed");
        call(canvas(), "keyPressed", code);
        Thread.sleep(50);
        // The release waits while any keyPressed entry or an ASCII key is still pending, which
        // means no page has taken the press yet. It waits at most 50 x 20 ms = 1 s.
        for (int i = 0; i < 50 && (java.util.Arrays.toString(pressed).contains("true")
                || (Integer) get("MireVik.GUIManager", "currentAsciiKeyPressed") != 0); i++) Thread.sleep(20);
        call(canvas(), "keyReleased", code);
        Thread.sleep(150);
    }

    public static void tap(int x, int y) throws Exception {
        call(canvas(), "pointerPressed", x, y);
        Thread.sleep(100);
        call(canvas(), "pointerReleased", x, y);
        Thread.sleep(200);
    }

    /** From a fresh start: the splash's sound question answered with the given soft key, then the main menu. */
    public static void toMainMenu(int softKey) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        // The soft key is sent only once the question dialog is painted. State 2 is then the main
        // menu.
        while (!(Boolean) get("MireVik.Control", "paintDlg")) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no sound question");
            Thread.sleep(50);
        }
        key(softKey);
        waitState(2);
    }

    public static void until(String what, java.util.concurrent.Callable<Boolean> ok) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!ok.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError(what);
            Thread.sleep(50);
        }
        Thread.sleep(200);
    }

    public static void waitDlg(String text) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        String shown = null;
        while (System.currentTimeMillis() < end) {
            String[] st = (String[]) Emu.get("MireVik.Control", "stDlgInfo");
            // shown is null when no dialog is painted or it has no lines. Wrapped lines are joined
            // with spaces, so a long message compares as one string.
            shown = (Boolean) Emu.get("MireVik.Control", "paintDlg") && st != null ? String.join(" ", st).trim() : null;
            if (text.equals(shown)) return;
            Thread.sleep(50);
        }
        fail("dialog " + shown + ", expected " + text);
    }

    public static void waitNoDlg() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while ((Boolean) Emu.get("MireVik.Control", "paintDlg")) {
            if (System.currentTimeMillis() > end) throw new AssertionError("dialog stays");
            Thread.sleep(50);
        }
    }

    public static Object game() throws Exception {
        return get("BraveLor.GamePlay", "Instance");
    }

    public static int num(Object o, String name) throws Exception {
        return (Integer) get(o, name);
    }

    /** The end screen, slid in. */
    public static Object endScreen() throws Exception {
        // _x_screen at 0 marks the end screen as fully slid in.
        until("end screen", () -> Emu.page().getClass().getName().equals("BraveLor.InEndGame") && num(Emu.page(), "_x_screen") == 0);
        return Emu.page();
    }

    /** One move as a player makes it: the candy at (row, col) selected by keys or by a tap at its cell, then an arrow key. */
    public static void move(int row, int col, int arrow, boolean tap) throws Exception {
        Object g = game();
        // Selection waits for the candies to stop moving.
        until("candies still", () -> !(Boolean) Emu.get(g, "isAction"));
        Object focus = Emu.get(g, "Focus");
        if (tap) {
            int w = num(g, "w_tile"), h = num(g, "h_tile");
            // The tap lands at the centre of the cell. For example, with x_start_tile 10, w_tile
            // 30 and col 2, x is 10 + 60 + 15 = 85.
            Emu.tap(num(g, "x_start_tile") + col * w + w / 2, num(g, "y_start_tile") + row * h + h / 2);
        } else {
            // The focus moves one step at a time from its current cell: -1 up, -2 down, then -3
            // left, -4 right. -5 (fire) selects. signum brings d to 0.
            for (int d = row - num(focus, "dong"); d != 0; d -= Integer.signum(d)) Emu.key(d < 0 ? -1 : -2);
            for (int d = col - num(focus, "cot"); d != 0; d -= Integer.signum(d)) Emu.key(d < 0 ? -3 : -4);
            Emu.key(-5);
        }
        // Before the arrow key, the focus must be holding exactly the candy at (row, col).
        assertEquals(true, Emu.get(focus, "isAction"));
        assertEquals(Emu.call(g, "getIndexCandy", row, col), Emu.get(focus, "index"));
        Emu.key(arrow);
    }
}
