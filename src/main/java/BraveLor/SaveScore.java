/*
 * Closes a game with a screen that counts the displayed total score up to the final score, lets
 * the player type a nick through a text field and a virtual keyboard, and, after a confirmation
 * dialog, sends an SMS and on success inserts the score into the top score table. The constructor
 * runs setContent and then init, initCommand wires the three soft keys, and update drives the
 * counting and the page change. The Command field is shared state: actions run only while it is
 * Command_Unknown, so only one page change can be pending. CanShowInfo lets update return to the
 * main menu once the success info dialog has closed.
 */
package BraveLor;

import Core.Event;
import Core.SMSSender;

import MireVik.Action;
import MireVik.Command;
import MireVik.Control;
import MireVik.GUIManager;
import MireVik.GameMain;
import MireVik.STATE;

import Util.Data;
import Util.IconToolBar;
import Util.StaticMessage;
import Util.StaticObj;
import Util.StaticSound;
import Util.TextField;
import Util.VirtualKEY;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SaveScore extends Page {

    private Image imgbg;
    private Image[] imgbgBonus;
    public String nick;
    public TextField tfUserName;
    private VirtualKEY vk;
    /**
     * Value shown on screen; update raises it step by step until it equals save_score.
     */
    private int score;
    private int save_score;
    private int _speed_grow_up;
    /**
     * Computed once from the final score, so the label stays at one x and its final text ends 5 px
     * from the right edge.
     */
    private int x_info_score;
    public boolean CanShowInfo;
    public int Command_Unknown = 0;
    public int Command_ChangePage_MainMenu = 1;
    /**
     * Command_ChangePage_MainMenu marks a pending move to the main menu and blocks every soft key
     * action until update performs the change and resets it.
     */
    public int Command = Command_Unknown;

    public SaveScore() {
        setContent((int) Data.total_score);
        init();
    }

    public void init() {
        // Stops the background music first, but only when sound is enabled.
        if (GUIManager.isPlaySound) StaticSound.Sou_bg.stop();
        Command = Command_Unknown;
        CanShowInfo = false;
        super.init();
        tfUserName = new TextField("", 25, 0);
        vk = new VirtualKEY(GUIManager.isTouchable);
        vk.initVirtualKEY(GUIManager.WIDTH, GUIManager.HEIGHT);
        // check vi tri nhap
        int yy = GUIManager.HEIGHT / 2 - tfUserName.getHeight() / 2;
        if (vk.bShow) {
            if (yy + tfUserName.getHeight() + 20 > vk.iTop_Qwerty) {
                yy = vk.iTop_Qwerty - tfUserName.getHeight() - 20;
            }
        }
        tfUserName.setBound(GUIManager.WIDTH / 2 - 75, yy, 150, StaticObj.HIGHT_TEXT_FIELD);
    }

    public void setContent(int _score) {
        save_score = _score;
        score = 0;

        // Spreads the count over about 15 updates: 300 gives steps of 20, while 7 gives 0, which
        // is raised to 1 so the count still finishes, in 7 updates.
        _speed_grow_up = save_score / 15;
        // small scores would otherwise never count up
        if (_speed_grow_up < 1) {
            _speed_grow_up = 1;
        }
        x_info_score = GUIManager.WIDTH - 5 - StaticObj.bmf_bold.stringWidth("TOTAL SCORE:" + save_score);

    }

    public void loadImg() {

        try {

            // Builds one off-screen background: black fill, bonus_1 tiled across the width,
            // bonus_0 at top-left, then the menu image aligned top-right; anchor 20 is TOP|LEFT. A
            // failure is only printed, so imgbg can end up null or partly drawn.
            Image tmp = Image.createImage("/menu/bgMainMenu.png");
            imgbg = Image.createImage(GUIManager.WIDTH, GUIManager.HEIGHT);
            Graphics gg = imgbg.getGraphics();
            gg.setClip(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);
            gg.setColor(0x000000);
            gg.fillRect(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);
            Image[] imgbgBonus = new Image[2];
            imgbgBonus[0] = Image.createImage("/menu/bgMainMenu_bonus_0.png");
            imgbgBonus[1] = Image.createImage("/menu/bgMainMenu_bonus_1.png");
            // Integer division, so any strip narrower than a tile at the right stays black.
            int size = GUIManager.WIDTH / imgbgBonus[1].getWidth();
            for (int i = 0; i < size; i++) {
                gg.drawImage(imgbgBonus[1], i * imgbgBonus[1].getWidth(), 0, 20);
            }
            gg.drawImage(imgbgBonus[0], 0, 0, 20);
            gg.drawImage(tmp, GUIManager.WIDTH, 0, Graphics.TOP | Graphics.RIGHT);
            tmp = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeats the layout from init; pointerPressed also calls it right after showing the keyboard
     * so the field moves above it.
     */
    public void sizeChanged() {
        vk.initVirtualKEY(GUIManager.WIDTH, GUIManager.HEIGHT);
        // check vi tri nhap
        int yy = GUIManager.HEIGHT / 2 - tfUserName.getHeight() / 2;
        if (vk.bShow) {
            if (yy + tfUserName.getHeight() + 20 > vk.iTop_Qwerty) {
                yy = vk.iTop_Qwerty - tfUserName.getHeight() - 20;
            }
        }
        tfUserName.setBound(GUIManager.WIDTH / 2 - 75, yy, 150, StaticObj.HIGHT_TEXT_FIELD);
    }

    public void initCommand() {
        // Centre key checks the nick, left key starts the loading screen and marks a pending move
        // to the main menu, right key clears the field; each does nothing while a change is
        // pending.
        Control.centerSoftKey = new Command("", IconToolBar.imgIcon[IconToolBar.AGREE + IconToolBar.distance], GUIManager.Style_Screen, new Action() {

            public void perform() {
                if (Command == Command_Unknown) {
                    check_input();
                }
            }
        });
        Control.centerSoftKey.RegisTouch(-2, -1, -1, -1);
        Control.leftSoftKey = new Command("", IconToolBar.imgIcon[IconToolBar.BACK + IconToolBar.distance], GUIManager.Style_Screen, new Action() {

            public void perform() {
                if (Command == Command_Unknown) {
                    Loading.getInstance().showChangePage();
                    Command = Command_ChangePage_MainMenu;
                }
            }
        });
        Control.leftSoftKey.RegisTouch(-1, -1, -1, -1);
        Control.rightSoftKey = new Command("", IconToolBar.imgIcon[IconToolBar.DEL_TEXT + IconToolBar.distance], GUIManager.Style_Screen, new Action() {

            public void perform() {
                if (Command == Command_Unknown) {
                    tfUserName.clear();
                }
            }
        });
        Control.rightSoftKey.RegisTouch(-3, -1, -1, -1);
    }

    public void update() {
        // Steps run in order: field update, then a move to the main menu once the success info is
        // dismissed, then counting only while no loading screen exists, then the page change once
        // loading reports isLoad.
        tfUserName.update();
        if (CanShowInfo && !Control.paintDlg) {
            CanShowInfo = false;
            Loading.getInstance().showChangePage();
            Command = Command_ChangePage_MainMenu;
        }
        if (Loading.Ins == null) {
            // With save_score 300 and step 20 the shown value goes 20, 40 … 300 and then stops;
            // any overshoot is clamped to save_score.
            if (score < save_score) {
                score += _speed_grow_up;
                if (score >= save_score) {
                    score = save_score;
                }
            }
        }
        if (Loading.Ins != null && Loading.getInstance().isLoad) {
            if (Command == Command_ChangePage_MainMenu) {
                GameMain.getInstance().changePage(STATE.MAINMENU);
                Command = Command_Unknown;
            }
        }
    }

    /**
     * kiem tra nhap name
     */
    public void check_input() {
        // An empty nick only shows an info message; a nick holding ',', ';', ':' or '#' anywhere
        // is rejected.
        nick = tfUserName.getText();
        if (nick.equals("")) {
            Control.showInfo(StaticMessage.infoNotEnough[StaticMessage.langue]);
            return;
        }
        boolean username = true;
        for (int i = 0; i < nick.length(); i++) {
            if (nick.charAt(i) == ',' || nick.charAt(i) == ';' || nick.charAt(i) == ':' || nick.charAt(i) == '#') {
                username = false;
            }
        }
        if (!username) {
            Control.showInfo(StaticMessage.INVALID_INPUT[StaticMessage.langue]);
        } else {
            // Rebuilt on each check so the prompt shows the current SMSSender.TIEN_LUU_DIEM value.
            StaticMessage.ASK_TO_SAVE_SCORE = new String[]{"You agree to charge" + SMSSender.TIEN_LUU_DIEM + " :)\n You save points on the sever?", ""};
            Control.showDlg(StaticMessage.ASK_TO_SAVE_SCORE[StaticMessage.langue], new Command("", IconToolBar.imgIcon[IconToolBar.AGREE + IconToolBar.distance], GUIManager.Style_Screen, new Action() {

                public void perform() {
                    // The SMS is sent only while SMSSender.isSuccess is true; both callbacks set
                    // it back to true.
                    if (SMSSender.isSuccess) {
                        // The message body joins CUPHAP, Data.Magame and the key made from nick
                        // and save_score with single spaces.
                        String stMahoa = StaticObj.makeKey(nick, save_score);
                        SMSSender.sendSMSToConfirmReward(SMSSender.CUPHAP + " " + Data.Magame + " " + stMahoa, SMSSender.DAUSO_LUUDIEM, new Event() {

                            // On success: close the dialog, mark the move to the main menu, store
                            // the score locally, show the success info and set CanShowInfo so
                            // update leaves the page once that info closes.
                            public void action() {
                                Control.resetDlg();
                                SMSSender.isSuccess = true;
                                Command = Command_ChangePage_MainMenu;
                                saveDataBase();
                                Control.showInfo(StaticMessage.SAVE_SUCCESS[StaticMessage.langue]);
                                CanShowInfo = true;
                            }
                        }, new Event() {

                            // On failure only an info message is shown; the player stays on this
                            // page and can try again.
                            public void action() {
                                SMSSender.isSuccess = true;
                                Control.showInfo(StaticMessage.SAVE_FAIL[StaticMessage.langue]);
                            }
                        });
                    }
                }
            }), new Command("", IconToolBar.imgIcon[IconToolBar.DO_NOT_AGREE + IconToolBar.distance], GUIManager.Style_Screen, new Action() {

                // Declining just closes the dialog, leaving the nick in place.
                public void perform() {
                    Control.resetDlg();
                }
            }), null);
            Control.DlgLeftCommand.RegisTouch(-1, -1, -1, -1);
            Control.DlgRightCommand.RegisTouch(-3, -1, -1, -1);
        }
    }

    /**
     * Luu ket qua vao bang xep hang luu tru
     */
    public void saveDataBase() {
        // Takes the first slot whose stored score is at or below the new score, so with a
        // descending table an equal score goes above the old entry; e.g. {500,300,100} with 300
        // gives vitri 1.
        int total_score = save_score;
        /**
         * kiem tra xem gia tri moi co nam trong bang xep hang khong ???
         */
        int vitri = Data.top_scores.length;
        for (int i = 0; i < Data.top_scores.length; i++) {
            if (total_score >= Data.top_scores[i]) {
                vitri = i;
                break;
            }
        }
        // When vitri equals the length, the new score is below every entry and the table stays
        // unchanged.
        if (vitri < Data.top_scores.length) {
            int _tmp_score = (int) Data.top_scores[vitri];
            String _tmp_name = Data.top_names[vitri];
            int _tmp_score_2 = -1;
            String _tmp_name_2 = "";
            // Shifts entries one place down from vitri, carrying each old pair forward; the last
            // pair drops off, so {500,300,100} becomes {500,300,300} before the new name is
            // written at index 1.
            for (int i = vitri + 1; i < Data.top_scores.length; i++) {
                _tmp_score_2 = (int) Data.top_scores[i];
                _tmp_name_2 = Data.top_names[i];
                Data.top_scores[i] = _tmp_score;
                Data.top_names[i] = _tmp_name;
                _tmp_score = _tmp_score_2;
                _tmp_name = _tmp_name_2;

            }
            Data.top_scores[vitri] = total_score;
            Data.top_names[vitri] = nick;
        }
    }

    public void updateKeyPressed(boolean[] keypressed, boolean[] keyHold, int currencurrentAscii) {
        // Keys go to Control first, and are ignored while a menu or dialog is painted.
        if (Control.updateKey() || Control.paintMenu || Control.paintDlg) {
            return;
        }
        // Each handled flag is reset to false so one press acts only once.
        if (GUIManager.keyPressed[19]) {
            tfUserName.clear();
            GUIManager.keyPressed[19] = false;
        }
        if (currencurrentAscii > 0) {
            // Types the global ASCII code, not the parameter, then resets it to 0 so the character
            // is not typed twice.
            tfUserName.updateKeyPressed(GUIManager.currentAsciiKeyPressed);
            GUIManager.currentAsciiKeyPressed = 0;
            return;
        }
        // name field
        if (GUIManager.keyPressed[14]) {
            tfUserName.updateKeyPressed(14);
            GUIManager.keyPressed[14] = false;
        } else if (GUIManager.keyPressed[15]) {
            tfUserName.updateKeyPressed(15);
            GUIManager.keyPressed[15] = false;
        }
    }

    public void pointerPressed(int x, int y) {
        if (Control.pointPressed(x, y)) {
            return;
        }
        // for name field
        if (x >= tfUserName.x && x <= tfUserName.x + tfUserName.width && y >= tfUserName.y - 10
                && y <= tfUserName.y + tfUserName.height + 20) {
            if (!vk.bShow) {
                vk.bShow = true;
                sizeChanged();
                return;
            }

        }
        // vk
        if (!Control.paintMenu && !Control.paintDlg && vk.bShow) {
            if (vk.pointer(x, y)) {
                return;
            }
        }
    }

    public void pointerRelease(int x, int y) {
        // Releases reach the keyboard and the field only while the keyboard is visible.
        if (vk.bShow) {
            vk.pointer_Released(x, y);
            tfUserName.updateTouch(x, y);
        }
    }

    public void pointerDragged(int x, int y) {
    }

    public void paintBackground(Graphics g) {

        g.setColor(0);
        g.fillRect(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);
        // Bonus tiles are drawn here only on screens wider than 320 px and only when imgbgBonus is
        // set.
        if (GUIManager.WIDTH > 320 && imgbgBonus != null) {
            int size = GUIManager.WIDTH / imgbgBonus[1].getWidth();
            for (int i = 0; i < size; i++) {
                g.drawImage(imgbgBonus[1], i * imgbgBonus[1].getWidth(), 0, 20);
            }
            g.drawImage(imgbgBonus[0], 0, 0, 20);
        }
        g.drawImage(imgbg, GUIManager.WIDTH, 0, Graphics.TOP | Graphics.RIGHT);
        // Draws the counting value, so the label climbs while the target score stays fixed.
        StaticObj.drawStringBold(g, "TOTAL SCORE:" + score, x_info_score, 5, 0, 0xffffff, 0);
    }

    public void paintMain(Graphics g) {
        if (tfUserName != null) {
            tfUserName.paint(g);
        }
        // The keyboard is hidden while a menu or dialog is painted so it doesn't cover them.
        if (vk.bShow && !Control.paintMenu && !Control.paintDlg) {
            vk.paint(g, 0);
        }
        Control.paintCommand(g);
    }

    public void destroy() {
        // After this call vk is null, and paintMain and the pointer handlers use it without a
        // check, so the page must get no more paint or input.
        vk.destroy();
        vk = null;
        imgbg = null;
        imgbgBonus = null;
        tfUserName = null;

    }
}
