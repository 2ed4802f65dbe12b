/*
 * Keeps the background and win sounds as shared static players: loadSound creates each once,
 * Switch_ON_OFF_SoundBG flips GUIManager.isPlaySound and plays or stops the background track, and
 * destroy clears that flag, then stops and drops both. Toggling uses Sou_bg directly, so loadSound
 * must run first.
 */
package Util;

import MireVik.GUIManager;

public class StaticSound {

    // khai bao am thanh
    public static CSound Sou_bg;
    public static CSound Sou_win;

    public static void loadSound() {
        try {
            // A repeat call keeps the existing players.
            if (Sou_bg == null) {
                Sou_bg = new CSound("/audio/bg.mp3", CSound.LOOP_FOREVER, 100);
            }
            if (Sou_win == null) {
                Sou_win = new CSound("/audio/win.mp3", 1, 100);
            }

        } catch (Exception e) {
            // Load failures are logged, not thrown, so a field can stay null.
            e.printStackTrace();
            DEBUG.addBug("--- Loi load âm thanh " + DEBUG.mode + " ---");
            DEBUG.addBug(e.toString());
        }
    }

    /**
     * destroy sound before exit
     */
    public static void destroy() {
        GUIManager.isPlaySound = false;
        if (Sou_bg != null) {
            Sou_bg.stop();
            Sou_bg = null;
        }
        if (Sou_win != null) {
            Sou_win.stop();
            Sou_win = null;
        }

    }

    public static void Switch_ON_OFF_SoundBG() {
        GUIManager.isPlaySound = !GUIManager.isPlaySound;
        if (GUIManager.isPlaySound) {
            Sou_bg.play();
        } else {
            Sou_bg.stop();

        }
    }

}
