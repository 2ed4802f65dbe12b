import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.sun.net.httpserver.HttpServer;

/** The "other games" store against the stand-in server (stubs/GameServer.java), driven with keys and taps. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StoreTest {

    private static HttpServer server;

    /**
     * The tests run in name order, a_ to i_, and each one starts on the screen the previous one
     * left. Renaming or skipping one breaks the tests after it.
     */
    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port, so the proxy settings below must read the port
        // back from the server.
        server = GameServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        Emu.start();
        Emu.toMainMenu(-7);
    }

    @AfterClass
    public static void stop() {
        // The server is null if start() threw before it was assigned.
        if (server != null) server.stop(0);
    }

    /** The stand-in's answer to /highscore/?query, fetched through the same proxy the game uses. */
    private static String ask(String query) throws Exception {
        // This is the same proxy route the game uses, so the made-up host name never needs a DNS
        // lookup.
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.getAddress().getPort()));
        HttpURLConnection c = (HttpURLConnection) new URL("http://hs.game.example/highscore/?" + query).openConnection(proxy);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Bytes are gathered first and decoded once at the end, so a multi-byte UTF-8 letter
            // is never split.
            for (int b; (b = in.read()) != -1; ) out.write(b);
            return out.toString("UTF-8");
        }
    }

    /** Records of an "OK ..." answer (list answers end in "\r\n" and the total), each split into its fields. */
    private static List<String[]> records(String body) {
        List<String[]> l = new ArrayList<String[]>();
        // Drops everything up to the first space ("OK "). An answer with no space, such as "R:0",
        // comes back whole as one record.
        String s = body.substring(body.indexOf(' ') + 1);
        if (s.contains("\r\n")) s = s.substring(0, s.indexOf("\r\n"));
        for (String r : s.split("\u0015")) l.add(r.split("\u0014"));
        return l;
    }

    /**
     * Null until GLives.ins exists, so waits that may run before the store is open check for null
     * first.
     */
    private static Object mask() throws Exception {
        Object glives = Emu.get("Core.GLives", "ins");
        return glives == null ? null : Emu.get(glives, "currSlide");
    }

    private static List<String> names(String vecField) throws Exception {
        List<String> l = new ArrayList<String>();
        for (Object info : (Vector<?>) Emu.get(mask(), vecField)) l.add((String) Emu.get(info, "name"));
        return l;
    }

    @Test
    public void a_splashTakesTheStoreFlagAndSmsFieldsFromGameinfo() throws Exception {
        String[] part = GameServer.GAMEINFO.split(":");                  // SGP#8677#5.000:PARTNER01:8777#15.000
        assertEquals(true, Emu.get("MireVik.GUIManager", "flagOtherGame"));
        assertEquals(part[0], Emu.get("Core.SMSSender", "CUPHAP") + "#" + Emu.get("Core.SMSSender", "DAUSO_LUUDIEM")
                + "#" + Emu.get("Core.SMSSender", "TIEN_LUU_DIEM"));
        assertEquals(part[1], Emu.get("Util.Data", "Partner"));
        assertEquals(part[2], Emu.get("Core.SMSSender", "DAUSO_MUA_HUONGDAN") + "#" + Emu.get("Core.SMSSender", "TIEN_MUA_HUONGDAN"));
        assertNotEquals("8077", Emu.get("Core.SMSSender", "DAUSO_LUUDIEM"));    // not /code.dat's
        assertTrue(((Vector<?>) Emu.get(Emu.page(), "optionMenu")).contains("mGameKhac"));
    }

    @Test
    public void b_storeOpensFromTheMenuWithTheStandInsTabsAndList() throws Exception {
        Emu.waitState(2);
        int index = ((Vector<?>) Emu.get(Emu.page(), "optionMenu")).indexOf("mGameKhac");
        for (int i = 0; i < 6; i++) Emu.key(-1);
        for (int i = 0; i < index; i++) Emu.key(-2);
        Emu.key(-5);
        // The tabs load asynchronously after the key, so this waits rather than reading at once.
        Emu.until("the store's tabs", () -> Emu.state() == 6 && mask() != null && Emu.get(mask(), "tab") != null);

        List<String[]> tabs = records(ask("ctrl=ListGameStore"));
        String[][] tab = (String[][]) Emu.get(mask(), "tab");
        assertEquals(tabs.size(), tab.length);
        for (int i = 0; i < tab.length; i++) {
            assertEquals(tabs.get(i)[0], tab[i][0]);
            assertEquals(tabs.get(i)[1], tab[i][1]);
        }

        List<String> expected = new ArrayList<String>();
        for (String[] r : records(ask("ctrl=ListGameStore&cid=" + tab[0][0] + "&page=1&perpage=8"))) expected.add(r[0]);
        // This waits for at least the expected count and then asserts equality, so extra items
        // fail the assert instead of making the wait hang.
        Emu.until("the first list", () -> names("vecMain").size() >= expected.size());
        assertEquals(expected, names("vecMain"));

        // the icons arrive in place of the default one, as the stand-in's 48x48 images
        Object first = ((Vector<?>) Emu.get(mask(), "vecMain")).elementAt(0);
        // Identity check: the item keeps imgDefault until its loaded icon replaces it.
        Emu.until("the first icon", () -> Emu.get(first, "icon") != Emu.get(mask(), "imgDefault"));
        assertEquals(48, Emu.call(Emu.get(first, "icon"), "getWidth"));
    }

    /** Per item of a list: its game's name when its icon is that game's colour from the stand-in, "-" for none yet, else "?". */
    private static List<String> icons(String vecField) throws Exception {
        List<String> l = new ArrayList<String>();
        for (Object info : (Vector<?>) Emu.get(mask(), vecField)) {
            String name = (String) Emu.get(info, "name");
            Object icon = Emu.get(info, "icon");
            // -1 is opaque white in ARGB. It stands for "no icon yet", so an icon whose first
            // pixel is white would also read as "-".
            int[] rgb = {-1};
            if (icon != null && icon != Emu.get(mask(), "imgDefault")) Emu.call(icon, "getRGB", rgb, 0, 1, 0, 0, 1, 1);
            int own = -1;
            for (GameServer.Game g : GameServer.GAMES) if (g.name.equals(name)) own = g.color;
            // The alpha byte is masked off to compare with the 24-bit colour. A name missing from
            // the catalogue keeps own at -1, which never matches, so it gives "?".
            l.add(rgb[0] == -1 ? "-" : (rgb[0] & 0xFFFFFF) == own ? name : "?");
        }
        return l;
    }

    /** The search icon, the text typed with keys, and a tap on "Search" on the keyboard's command row. */
    private static void search(String text) throws Exception {
        Emu.key(-6);
        Emu.until("the search field", () -> (Boolean) Emu.get(mask(), "isSearch"));
        for (char ch : text.toCharArray()) Emu.key(ch);
        // Checks that the typed text reached the field before tapping Search.
        assertEquals(text, Emu.call(Emu.get(mask(), "tsearch"), "getText"));
        Object vk = Emu.get(mask(), "vk");
        int left = (Integer) Emu.get(vk, "iLeft_Qwerty"), top = (Integer) Emu.get(vk, "iTop_Qwerty");
        // Taps 10 pixels left of the keyboard area's right edge and 5 pixels above its bottom
        // edge.
        Emu.tap(left + (Integer) Emu.get(vk, "rw") - 10, top + (Integer) Emu.get(vk, "rh") - 5);
    }

    @Test
    public void c_searchTypedWithKeysShowsTheStandInsResults() throws Exception {
        search("ar");
        List<String> expected = new ArrayList<String>();
        for (String[] r : records(ask("ctrl=ListGameStore&key=ar&page=1&perpage=8"))) expected.add(r[0]);
        // Names are in catalogue order; these are the three names containing "ar" in any case.
        assertEquals("[Tank War, Pocket Dictionary, Alarm Clock Plus]", expected.toString());
        Emu.until("the search results", () -> (Boolean) Emu.get(mask(), "isSearching") && names("vecSearch").size() >= 3);
        assertEquals(expected, names("vecSearch"));
        assertSame(Emu.get(mask(), "vecSearch"), Emu.get(mask(), "vec"));  // the list on screen is the results
    }

    /** The store's own dialog, shown with the given text. */
    private static void waitDlg(String text) throws Exception {
        // A non-zero iFrameCnt counts as the dialog showing; the text must also match, because an
        // earlier dialog may still be up.
        Emu.until("dialog " + text, () -> (Integer) Emu.get(Emu.get(mask(), "dlg"), "iFrameCnt") != 0
                && text.equals(Emu.get(Emu.get(mask(), "dlg"), "text")));
    }

    private static void waitNoDlg() throws Exception {
        Emu.until("dialog gone", () -> (Integer) Emu.get(Emu.get(mask(), "dlg"), "iFrameCnt") == 0);
    }

    @Test
    public void d_aGamesPageShowsItsDetailAndHighScoresAndItsPurchasesEndUnpaid() throws Exception {
        Emu.key(-5);                                                    // the first result, Tank War
        Object dt = Emu.get(mask(), "dt");
        Emu.until("the detail", () -> (Short) Emu.get(mask(), "state") == 1 && !(Boolean) Emu.get(mask(), "isLoading")
                && Emu.get(dt, "desc") != null);
        String[] detail = records(ask("ctrl=GameDetail&mid=101")).get(0);
        assertEquals("Tank War", Emu.get(Emu.get(dt, "info"), "name"));
        assertEquals(Integer.parseInt(detail[0]), Emu.get(Emu.get(dt, "info"), "nDownload"));
        assertEquals(detail[1], Emu.get(dt, "desc"));

        Emu.key(-5);                                                    // "High score"
        Emu.until("the high scores", () -> (Short) Emu.get(mask(), "state") == 2 && Emu.get(mask(), "hs") != null);
        String[] rows = records(ask("ctrl=GameHighScore&mid=101")).get(0);
        String[][] hs = (String[][]) Emu.get(mask(), "hs");
        assertEquals(rows.length, hs.length);
        for (int i = 0; i < rows.length; i++) assertEquals(rows[i], hs[i][1] + "," + hs[i][2]);
        assertEquals("0001", hs[0][0]);
        Emu.key(-5);                                                    // back to the detail
        Emu.until("the detail again", () -> (Short) Emu.get(mask(), "state") == 1);

        Emu.key(-6);                                                    // "Download": the SMS code arrives
        Object dl = Emu.get(mask(), "dl");
        Emu.until("the download code", () -> (Short) Emu.get(mask(), "state") == 3 && Emu.get(dl, "DauSo") != null);
        assertEquals(ask("ctrl=GameDownload&mid=101"), "M:" + Emu.get(dl, "CuPhap") + "\u0014" + Emu.get(dl, "DauSo"));
        Emu.key(-6);                                                    // "< Download"
        waitDlg("Send a message failed to download game.");
        waitNoDlg();

        Emu.key(-6);                                                    // "Download" again, "Give you up", a number
        Emu.until("the download view", () -> (Short) Emu.get(mask(), "state") == 3);
        Emu.key(-5);
        // Five digits are rejected; the five more typed after the dialog make the 10-digit
        // "0912345678".
        for (char ch : "09123".toCharArray()) Emu.key(ch);
        Emu.key(-5);
        waitDlg("Phone number is not correct!\nMust be 10 or 11 numbers and only accepts digits from 0-9");
        waitNoDlg();
        for (char ch : "45678".toCharArray()) Emu.key(ch);
        assertEquals("0912345678", Emu.call(Emu.get(mask(), "tnumber"), "getText"));
        Emu.key(-5);
        waitDlg("Do not send the message. Please check back.");
        assertEquals(true, Emu.get("Core.SMSSender", "isSuccess"));
    }

    /** Opens the list's first item with fire: its page shows the stand-in's detail of that game. */
    private static void openFirst() throws Exception {
        // The item and dt are captured before the key press, so the assertSame below checks that
        // this item's page is shown, not a previous one.
        Object info = ((Vector<?>) Emu.get(mask(), "vec")).elementAt(0), dt = Emu.get(mask(), "dt");
        Emu.key(-5);
        Emu.until("the detail", () -> (Short) Emu.get(mask(), "state") == 1 && !(Boolean) Emu.get(mask(), "isLoading"));
        assertSame(info, Emu.get(dt, "info"));
        // urlDetail has the form "/?ctrl=GameDetail&mid=...", so dropping "/?" leaves the query
        // that ask() expects. Field [1] is the description.
        assertEquals(records(ask(((String) Emu.get(info, "urlDetail")).substring(2))).get(0)[1], Emu.get(dt, "desc"));
    }

    /** The list a game's page was opened from changes (search closed, another tab): the first item then opens its own page. */
    @Test
    public void e_aGamesPageAfterTheListChangedIsItsOwn() throws Exception {
        // Waits for the dialog that d_ left showing.
        waitNoDlg();
        Emu.key(-7);                                                    // back to the results, then the search closed
        Emu.key(-6);
        Emu.until("the tab's list", () -> (Short) Emu.get(mask(), "state") == 0 && !(Boolean) Emu.get(mask(), "isSearch"));
        openFirst();
        Emu.key(-7);
        Emu.key(-4);                                                    // two tabs on: PUZZLE
        Emu.key(-4);
        List<String> expected = new ArrayList<String>();
        // cid 3 is PUZZLE, the third tab, so iTabCurr is 2.
        for (String[] r : records(ask("ctrl=ListGameStore&cid=3&page=1&perpage=8"))) expected.add(r[0]);
        Emu.until("PUZZLE", () -> (Integer) Emu.get(mask(), "iTabCurr") == 2 && names("vecMain").equals(expected));
        openFirst();
    }

    /** Icons still coming while the list changes (a second page loads, search results close) land each on its own game. */
    @Test
    public void f_iconsLandOnTheirOwnGamesWhileTheListChanges() throws Exception {
        // Keeps icon answers in flight while the list changes. The finally block resets the delay,
        // because it is static and shared with later tests.
        GameServer.iconDelay = 500;
        try {
            Emu.key(-7);                                                // back to the list, two tabs back: TOP 25
            Emu.key(-3);
            Emu.key(-3);
            // 8 items is one full first page.
            Emu.until("TOP 25", () -> (Integer) Emu.get(mask(), "iTabCurr") == 0 && names("vecMain").size() == 8);
            // Seven presses move from item 0 to item 7, the last item of the first page.
            for (int i = 1; i < 8; i++) Emu.key(-2);                   // down to the last item: the second page loads
            // A single page of up to 100 items holds the whole tab, so its size is the total
            // count.
            int total = records(ask("ctrl=ListGameStore&cid=1&page=1&perpage=100")).size();
            Emu.until("the second page", () -> names("vecMain").size() == total);
            assertTrue(icons("vecMain").subList(0, 8).contains("-"));  // the first page's icons still coming
            Emu.until("TOP 25's icons", () -> icons("vecMain").equals(names("vecMain")));

            // A longer delay, so the results' second icon is still pending when the search closes.
            GameServer.iconDelay = 1000;
            search("ar");                                               // results, closed while their second icon comes
            Emu.until("the first result's icon", () -> (Boolean) Emu.get(mask(), "isSearching")
                    && names("vecSearch").size() == 3 && icons("vecSearch").get(0).equals("Tank War"));
            Emu.key(-7);
            // Once that request has answered, the main list must still show each game's own icon,
            // not the late search icon.
            Emu.until("the icon answered", () -> !(Boolean) Emu.get(((Object[]) Emu.get(mask(), "httpI"))[0], "isWaiting"));
            assertEquals(names("vecMain"), icons("vecMain"));
        } finally {
            GameServer.iconDelay = 0;
        }
    }

    /** Letters outside Latin-1 reach the stand-in as typed (UTF-8), so their game is found. */
    @Test
    public void g_searchForVietnameseLettersFindsTheirGame() throws Exception {
        Emu.key(-6);                                                    // the search closed, then opened again
        Emu.until("search closed", () -> !(Boolean) Emu.get(mask(), "isSearch"));
        search("t\u01b0\u1edbng");
        Emu.until("the search results", () -> (Boolean) Emu.get(mask(), "isSearching") && names("vecSearch").size() == 1);
        assertEquals("C\u1edd T\u01b0\u1edbng", names("vecSearch").get(0));
    }

    /** A quick tap on the search keyboard's key (row, col), low in the key: the field lies under the top row's upper part. */
    private static void tapKey(int row, int col) throws Exception {
        Object vk = Emu.get(mask(), "vk");
        int w = (Integer) Emu.get(vk, "KEY_WIDTH"), h = (Integer) Emu.get(vk, "KEY_HEIGHT");
        // Keys sit 3 pixels apart. The point is horizontally centred and on the key's bottom pixel
        // row. Example: w = 30 and col 1 give x = iLeft_Qwerty + 33 + 15.
        tap((Integer) Emu.get(vk, "iLeft_Qwerty") + col * (w + 3) + w / 2, (Integer) Emu.get(vk, "iTop_Qwerty") + row * (h + 3) + h - 1);
    }

    private static void tap(int x, int y) throws Exception {
        // A press and release at the same point with no move in between.
        Emu.call(Emu.canvas(), "pointerPressed", x, y);
        Emu.call(Emu.canvas(), "pointerReleased", x, y);
    }

    /** The keypad layout: a multi-tap key again after a tap put the caret first; '-' twice in mid-text; capitals on the letters. */
    @Test
    public void h_searchKeyboardEditsInPlaceAndShowsCapitals() throws Exception {
        Emu.key(-6);                                                    // the search closed, then opened anew
        Emu.key(-6);
        Object field = Emu.get(mask(), "tsearch");
        // The field must be empty, so the asserts below see only what this test types.
        Emu.until("the search keyboard", () -> (Boolean) Emu.call(Emu.get(mask(), "vk"), "isShow") && "".equals(Emu.call(field, "getText")));
        tapKey(0, 1);                                                   // "2.abc"
        // A tap just inside the field's corner puts the caret first.
        tap((Integer) Emu.get(field, "x") + 1, (Integer) Emu.get(field, "y") + 1);
        // Because the caret moved, the same key adds a new "a" instead of cycling to "b".
        tapKey(0, 1);
        assertEquals("aa", Emu.call(field, "getText"));
        Emu.key('-');
        Emu.key('-');
        assertEquals("a_a", Emu.call(field, "getText"));

        tapKey(3, 0);                                                   // "*": the letters
        tapKey(3, 9);                                                   // "AB"
        String[][] keys = (String[][]) Emu.get(Emu.get(mask(), "vk"), "arrKey");
        // Samples the ends of the letter rows, which must show capitals after "AB".
        assertEquals("Q P A Z M", keys[1][0] + " " + keys[1][9] + " " + keys[2][0] + " " + keys[3][1] + " " + keys[3][7]);
    }

    /** No run here reaches these: the letter keyboard on a screen 176 pixels wide, and multi-line text of nothing. */
    @Test
    public void i_letterKeyboardOnANarrowScreenAndEmptyMultiLineText() throws Exception {
        Graphics g = Image.createImage(176, 240).getGraphics();
        Object vk = Emu.cls("Core.VirtualKEY").newInstance();
        // Width 176 is the narrow screen this test covers.
        Emu.call(vk, "setBound", 0, 0, 176, 185, (byte) 0);
        Emu.call(vk, "showKeyboard", 0, 0, false);
        Emu.call(vk, "paint", g);
        // Puts the store's keyboard back as VirtualKEY.ins after the extra instance was used.
        Emu.set("Core.VirtualKEY", "ins", Emu.get(mask(), "vk"));
        // There is no assert: the test passes if drawing an empty string does not throw.
        Emu.call(Emu.get("Util.StaticObj", "bmf_normal"), "drawString", g, "", 0, 0, 100, 0, 0);
    }
}
