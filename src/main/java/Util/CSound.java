/*
 * Wraps one MIDP media player for a bundled audio resource whose MIME type is picked from the file
 * extension. The constructor only stores clamped settings, and load builds, realizes and
 * prefetches the player, then applies volume and loop count. The play method loads lazily when no
 * player exists, and stop closes and drops the player so the next play reloads it.
 */
package Util;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class CSound {

    public static final byte LOOP_FOREVER = -1;
    private Player player;
    private String path;
    private short loop;
    private byte volume;

    public CSound(String path, int loop, int volume) {
        this.path = path;
        // Any value below -1 becomes -1 (endless looping), so -5 is stored as -1.
        this.loop = loop < -1 ? (short) -1 : (short) loop;
        // Clamps to the 0..100 range that VolumeControl levels use, so 150 becomes 100 and -3
        // becomes 0.
        this.volume = volume < 0 ? 0 : volume > 100 ? 100 : (byte) volume;
    }

    public CSound(String path, int loop, int volume, boolean load) {
        this(path, loop, volume);
        if (load) {
            load();
        }
    }

    public final void play() {
        if (player == null) {
            load();
        }
        try {
            if (player != null) {
                player.start();
            }
        } catch (MediaException e) {
            StaticObj.PrintOut("Loi play am thanh!");
        }
    }

    public final void load() {
        // Releases the existing player before building a new one, so reloading never keeps two
        // players open.
        if (player != null) {
            stop();
        }
        try {
            InputStream in = getClass().getResourceAsStream(path);
            // Takes the text after the last dot, so "/s/bg.mid" yields "mid". Other extensions
            // leave the type empty.
            String sEx = path.substring(path.lastIndexOf('.') + 1, path.length());
            String sTypeSound = "";
            if (sEx.equals("wav")) {
                sTypeSound = "audio/X-wav";
            } else if (sEx.equals("mp3")) {
                sTypeSound = "audio/mpeg";
            } else if (sEx.equals("mid")) {
                sTypeSound = "audio/midi";
            }
            player = Manager.createPlayer(in, sTypeSound);
            // Realizing then prefetching acquires resources up front, so start() has less delay
            // and the volume control can be fetched.
            if (player.getState() != Player.REALIZED) {
                player.realize();
            }
            if (player.getState() != Player.PREFETCHED) {
                player.prefetch();
            }
            VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
            control.setLevel(volume);
            player.setLoopCount(loop);
        } catch (Exception e) {
            StaticObj.PrintOut("Loi load am thanh!");
        }
    }

    public final void stop() {
        try {
            if (player != null) {
                player.stop();
                player.close();
                // Clearing the reference makes the next play() call load afresh.
                player = null;
                System.gc();
            }
        } catch (Exception e) {
            StaticObj.PrintOut("Loi stop am thanh!");
        }
    }

    public final void destroy() {
        stop();
        path = null;
    }
}
