/*
 * GameServer: a STAND-IN for the game's server (Data.domain = "hs.game.example").
 *
 * This is not the real server and not a rebuild of it. It is a small fake for tests and
 * emulator runs. It listens on 127.0.0.1 only and answers, in the formats the game's parsers
 * expect, from a small catalogue held in this file:
 *   - the splash's SMS/store configuration   (BraveLor/SplashScreen.initServer, getInfoSMS);
 *   - the IGP "other games" store            (MivoVio/Mask.sendRequest, getData, getImageData):
 *     tabs, paged tab lists, paged search, detail, high scores, download SMS code,
 *     and blank (flat colour) PNG icons and screenshots.
 *
 * Run:   java stubs/GameServer.java [port]      (port defaults to 18080)
 *        or compile it (plain JDK, Java 8 or later, no package) and call GameServer.start(port).
 *
 * Point the game at it WITHOUT changing Data.domain: start the emulator JVM with the HTTP proxy
 *        -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>
 * MicroEmulator's HttpConnection goes through java.net.URL, which honours this, so the game's
 * requests for http://hs.game.example/... arrive here in absolute form, e.g.
 *        GET http://hs.game.example/highscore/?ctrl=gameinfo
 * and are routed on the URI path. Quick check with curl:
 *        curl -x http://127.0.0.1:18080 'http://hs.game.example/highscore/?ctrl=gameinfo'
 *
 * Answers (text is sent as UTF-8; below ^U = U+0015 between records, ^T = U+0014 between
 * fields; "OK " is the leading token Mask.getData drops; "R:0" means "no data"):
 *   /highscore/?ctrl=gameinfo                          CUPHAP#DAUSO#PRICE:PARTNER:DAUSO2#PRICE2
 *   /highscore/?ctrl=ListGameStore                     OK id^Tname^Uid^Tname...
 *   /highscore/?ctrl=ListGameStore&cid=C&page=P&perpage=N      OK item^Uitem...\r\nTOTAL  or R:0
 *   /highscore/?ctrl=ListGameStore&key=K&page=P&perpage=N      same, name contains K (any case)
 *        item = name^TurlDetail^TurlDownload^TurlHighScore^Tdescription^Tstars^TiconURL
 *   /highscore/?ctrl=GameDetail&mid=M                  OK downloads^Tdescription^Tshot1|shot2
 *   /highscore/?ctrl=GameHighScore&mid=M               OK name,score^Tname,score...  or R:0
 *   /highscore/?ctrl=GameDownload&mid=M                M:<sms text>^T<short code>
 *   /igp/icon/M.png (48x48), /igp/shot/M-K.png (120x160)       image/png, one flat colour
 * The store's download and gift SMS go through the game's SMSSender; this stand-in takes no
 * payment and only hands out the text and short code.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import javax.imageio.ImageIO;

public class GameServer {

    static final String DOMAIN = "hs.game.example";     // Util/Data.domain
    static final char REC = '\u0015', FLD = '\u0014';     // Mask.getData separators
    static final int ICON_W = 48, ICON_H = 48;            // Mask paints icons in a 48x48 box
    static final int SHOT_W = 120, SHOT_H = 160;          // not multiples of 50 (Mask.paintImageDesc)

    /** gameinfo: SMS prefix, save-score code and price, partner, walkthrough code and price. */
    static final String GAMEINFO = "SGP#8677#5.000:PARTNER01:8777#15.000";

    /** Store tabs {cid, name}. "1" (TOP 25) lists every game, most downloaded first. */
    static final String[][] TABS = {
        {"1", "TOP 25"}, {"2", "ACTION"}, {"3", "PUZZLE"}, {"4", "SPORT"}, {"5", "APP"}};

    static final class Game {
        final int mid, stars, downloads, shots, color;
        final String cid, name, sub, about, code;
        Game(int mid, String cid, String name, int stars, int downloads, int shots, int color,
             String code, String sub, String about) {
            this.mid = mid; this.cid = cid; this.name = name; this.stars = stars;
            this.downloads = downloads; this.shots = shots; this.color = color;
            this.code = code; this.sub = sub; this.about = about;
        }
    }

    /** The catalogue: 15 games, so TOP 25 needs a second page at the client's perpage (>= 8). */
    static final Game[] GAMES = {
        new Game(101, "2", "Tank War", 4, 15200, 2, 0x6B8E23, "8077", "Classic tank battle in 30 stages.",
                 "Drive your tank through 30 stages and destroy the enemy bases. Collect stars to repair armour."),
        new Game(102, "2", "Sky Pilot", 3, 8700, 1, 0x4682B4, "8077", "Fly, dodge and shoot the sky pirates.",
                 "A vertical shooter with five planes to unlock and a boss at the end of every world."),
        new Game(103, "2", "Ninja Run", 5, 21400, 3, 0x2F4F4F, "8177", "Run over the roofs and never stop.",
                 "Jump, slide and throw stars while the city rushes past. How far can you run?"),
        new Game(104, "2", "Zombie Street", 2, 4300, 2, 0x556B2F, "8077", "Keep the street safe until dawn.",
                 "Build barricades and hold the street against waves of slow but hungry zombies."),
        new Game(201, "3", "Candy Pets", 4, 18800, 2, 0xFF69B4, "8077", "Sweet puzzle for all ages.",
                 "Collect the sweets and feed the pets. Match three candies of a colour to clear them."),
        new Game(202, "3", "Jewel Link", 4, 12100, 2, 0x9932CC, "8077", "Link three jewels or more.",
                 "Draw a line through jewels of one colour to link them. Long links give bonus time."),
        new Game(203, "3", "Sudoku Pocket", 3, 6400, 1, 0x708090, "8177", "Five hundred sudoku grids.",
                 "Five hundred grids from easy to expert, with pencil marks and hints."),
        new Game(204, "3", "Block Drop", 3, 9900, 2, 0xDAA520, "8077", "Drop the blocks, fill the lines.",
                 "The falling-block classic with a ghost piece, hold slot and ten speed levels."),
        new Game(205, "3", "C\u1edd T\u01b0\u1edbng", 3, 5200, 1, 0x8B0000, "8077", "Chinese chess for two or against the phone.",
                 "Play Chinese chess against a friend or the phone, with ten levels of skill."),
        new Game(301, "4", "Street Football", 4, 14300, 2, 0x228B22, "8077", "Five a side on the street.",
                 "Pick your team and play quick five a side matches on city streets."),
        new Game(302, "4", "Pool Master", 3, 7600, 1, 0x006400, "8077", "Eight ball and nine ball pool.",
                 "Play eight ball or nine ball against the computer, with aim guide and spin."),
        new Game(303, "4", "Tennis Ace", 2, 3900, 2, 0xB8860B, "8177", "Serve, volley and win the cup.",
                 "Win four tournaments on grass, clay and hard courts to lift the cup."),
        new Game(304, "4", "Moto Racing", 5, 19600, 3, 0xB22222, "8177", "Race bikes on twelve tracks.",
                 "Twelve tracks, six bikes and a championship mode. Lean into the curves!"),
        new Game(401, "5", "Pocket Dictionary", 4, 11200, 1, 0x483D8B, "8077", "English dictionary offline.",
                 "An offline English dictionary with forty thousand words and a quick search."),
        new Game(402, "5", "Alarm Clock Plus", 2, 2500, 0, 0x8B4513, "8077", "Alarms with snooze and music.",
                 "Set up to ten alarms with snooze, and wake up to your own music."),
    };

    static final String[] PLAYERS = {"Alice", "Bao", "Carol", "Duc", "Emma", "Frank", "Giang", "Hana", "Ivan", "Julia", "Khoa"};

    /** Milliseconds an icon answer waits, so that a test can change the list while icons are still coming. */
    static volatile int iconDelay = 0;

    static final Map<String, byte[]> PNG_CACHE = new ConcurrentHashMap<String, byte[]>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        HttpServer server = start(port);
        System.out.println("GameServer (stand-in for " + DOMAIN + ") listening on 127.0.0.1:"
                + server.getAddress().getPort());
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = any free port) and returns the running server. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                try {
                    answer(ex);
                } catch (RuntimeException e) {
                    send(ex, 500, "text/plain; charset=UTF-8", ("error: " + e).getBytes("UTF-8"));
                } finally {
                    ex.close();
                }
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "GameServer");
                t.setDaemon(true);
                return t;
            }
        }));
        server.start();
        return server;
    }

    static void answer(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath() == null ? "" : uri.getPath();
        Map<String, String> q = query(uri.getRawQuery());
        if (path.equals("/highscore") || path.equals("/highscore/")) {
            String body = text(q);
            if (body == null) send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes("UTF-8"));
            else send(ex, 200, "text/plain; charset=UTF-8", body.getBytes("UTF-8"));
            return;
        }
        // /igp/icon/<mid>.png and /igp/shot/<mid>-<k>.png
        if (path.startsWith("/igp/") && path.endsWith(".png")) {
            boolean icon = path.startsWith("/igp/icon/");
            String id = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
            int dash = id.indexOf('-');
            Game g = game(dash < 0 ? id : id.substring(0, dash));
            if (g != null && (icon || path.startsWith("/igp/shot/"))) {
                int color = icon ? g.color : (g.color & 0xFEFEFE) >> 1 | 0x404040;
                if (icon && iconDelay > 0) try { Thread.sleep(iconDelay); } catch (InterruptedException e) { }
                send(ex, 200, "image/png", icon ? png(ICON_W, ICON_H, color) : png(SHOT_W, SHOT_H, color));
                return;
            }
        }
        send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes("UTF-8"));
    }

    /** The text answer for /highscore/?ctrl=..., or null for 404. */
    static String text(Map<String, String> q) {
        String ctrl = q.get("ctrl");
        if ("gameinfo".equals(ctrl)) return GAMEINFO;
        if ("ListGameStore".equals(ctrl)) {
            if (q.containsKey("key")) {                            // search, all tabs
                String key = q.get("key").trim().toLowerCase();
                List<Game> hits = new ArrayList<Game>();
                for (Game g : GAMES)
                    if (g.name.toLowerCase().contains(key)) hits.add(g);
                return page(hits, q);
            }
            if (q.containsKey("cid")) return page(tab(q.get("cid")), q);
            StringBuilder sb = new StringBuilder("OK ");           // tab list
            for (int i = 0; i < TABS.length; i++) {
                if (i > 0) sb.append(REC);
                sb.append(TABS[i][0]).append(FLD).append(TABS[i][1]);
            }
            return sb.toString();
        }
        Game g = game(q.get("mid"));
        if (g == null) return null;
        if ("GameDetail".equals(ctrl)) {
            StringBuilder sb = new StringBuilder("OK ").append(g.downloads).append(FLD).append(g.about).append(FLD);
            for (int k = 1; k <= g.shots; k++)
                sb.append(k > 1 ? "|" : "").append("http://" + DOMAIN + "/igp/shot/" + g.mid + "-" + k + ".png");
            return sb.toString();
        }
        if ("GameHighScore".equals(ctrl)) {
            if ("5".equals(g.cid)) return "R:0";                   // apps have no high scores
            StringBuilder sb = new StringBuilder("OK ");
            int n = 5 + g.mid % 6, top = 9000 + (g.mid % 7) * 1500, step = 600 + (g.mid % 5) * 100;
            for (int i = 0; i < n; i++) {
                if (i > 0) sb.append(FLD);
                sb.append(PLAYERS[(g.mid + i) % PLAYERS.length]).append(',').append(top - i * step);
            }
            return sb.toString();
        }
        if ("GameDownload".equals(ctrl)) return "M:DL " + g.mid + FLD + g.code;
        return null;
    }

    /** Games of a tab: "1" = all, most downloaded first; unknown cid = none. */
    static List<Game> tab(String cid) {
        List<Game> list = new ArrayList<Game>();
        for (Game g : GAMES)
            if ("1".equals(cid) || g.cid.equals(cid)) list.add(g);
        if ("1".equals(cid)) {
            Collections.sort(list, new Comparator<Game>() {
                public int compare(Game a, Game b) { return b.downloads - a.downloads; }
            });
            if (list.size() > 25) list = list.subList(0, 25);
        }
        return list;
    }

    /** One page of a list: items [(page-1)*perpage, page*perpage) then "\r\n" total; "R:0" if empty. */
    static String page(List<Game> all, Map<String, String> q) {
        int perpage = Math.max(1, Math.min(100, num(q.get("perpage"), 8)));
        int page = Math.max(1, num(q.get("page"), 1));
        long from = (long) (page - 1) * perpage;
        if (from >= all.size()) return "R:0";
        int to = (int) Math.min(all.size(), from + perpage);
        StringBuilder sb = new StringBuilder("OK ");
        for (int i = (int) from; i < to; i++) {
            Game g = all.get(i);
            if (i > from) sb.append(REC);
            sb.append(g.name).append(FLD)
              .append("/?ctrl=GameDetail&mid=").append(g.mid).append(FLD)
              .append("/?ctrl=GameDownload&mid=").append(g.mid).append(FLD)
              .append("/?ctrl=GameHighScore&mid=").append(g.mid).append(FLD)
              .append(g.sub).append(FLD)
              .append(g.stars).append(FLD)
              .append("http://" + DOMAIN + "/igp/icon/" + g.mid + ".png");
        }
        return sb.append("\r\n").append(all.size()).toString();
    }

    static Game game(String mid) {
        for (Game g : GAMES)
            if (String.valueOf(g.mid).equals(mid)) return g;
        return null;
    }

    static int num(String s, int dflt) {
        try { return s == null ? dflt : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return dflt; }
    }

    /** Parses a raw query. Mask.URLEncode writes %XX per byte of the text in UTF-8. */
    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<String, String>();
        if (raw == null) return m;
        for (String part : raw.split("&")) {
            if (part.length() == 0) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            m.put(decode(k), decode(v));
        }
        return m;
    }

    static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    /** A flat-colour RGB PNG, made with javax.imageio (no display needed). */
    static byte[] png(int w, int h, int rgb) throws IOException {
        String key = w + "x" + h + "#" + rgb;
        byte[] b = PNG_CACHE.get(key);
        if (b == null) {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            b = out.toByteArray();
            PNG_CACHE.put(key, b);
        }
        return b;
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }
}
