/*
 * Runs the game's main menu page: it builds a list of option keys, loads one label image per key,
 * draws them as a vertical column of bars, and moves a highlighted index with keys or taps. On
 * screens 240 pixels high or less, the column is shown through a three-row scrolling window with
 * bobbing arrows, and the other path draws all rows at a fixed position. Choosing an option
 * records a pending command and starts the loading transition. update then switches page or exits
 * only once Loading reports isLoad, and clears the command so the switch happens once.
 */
package BraveLor;

import MireVik.Action;
import MireVik.Command;
import MireVik.Control;
import MireVik.GUIManager;
import MireVik.GameMain;
import MireVik.STATE;
import MireVik.ScrollScreen;

import GMain.GMidlet;

import Util.Data;
import Util.IconToolBar;
import Util.StaticMessage;
import Util.StaticObj;
import Util.StaticSound;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class MainMenu extends Page {
    // ---------------------------------------------------------------------------------------
    // khai bao OBJECT
    public Image imgbg, imgGameName, imgBarMenu, imgFocusBarMenu, imgstMenu [], imgArray, imgBear;
    /**
     * Both flags are read in the constructor before init, because init uses them to decide which
     * option keys appear.
     */
    public boolean hasContinue, hasOtherGames;


    /**
     * Option keys in display order; each key is also the label image file name in loadImg and the
     * string selectMenu compares against.
     */
    public Vector optionMenu;
    /**
     * distance_menu is the row pitch, x_start_menu is the horizontal center of the bars, and
     * y_start_menu is the top of the first row in unscrolled coordinates.
     */
    public int distance_menu, index_menu, x_start_menu, y_start_menu;
    public ScrollScreen scroll;
    /**
     * Set on press only when the touch lands on the menu column; drag and release act only while
     * it is true.
     */
    public boolean isfocusMenu;

    /**
     * dy_Array alternates between -1 and 1 to make the scroll arrows bob, and count_Array counts
     * updates between flips.
     */
    public int dy_Array, count_Array;

    public int Command_Unknown = 0;
    public int Command_ChoiTiep = 1;
    public int Command_ChoiMoi = 2;
    public int Command_GioiThieu = 3;
    public int Command_DiemCao = 4;
    public int Command_Thoat = 5;

    /**
     * Pending action; while it is not Command_Unknown, selectMenu ignores further choices.
     */
    public int Command = Command_Unknown;

    public MainMenu() {
        // Only the stored value 1 counts as a saved game; any other value hides the continue
        // option.
        if (Data.hasContinue == 1) {
            hasContinue = true;
        } else {
            hasContinue = false;
        }

        hasOtherGames = GUIManager.flagOtherGame;
        init();
    }

    @Override
    public void init() {
        // sound---------------------
        if (GUIManager.isPlaySound) {
            StaticSound.Sou_bg.play();
        } else {
            StaticSound.Sou_bg.stop();
        }
        // reset gia tri flag----------
        Command = Command_Unknown;

        // The list is rebuilt on every init, so the row count is 4 to 6 depending on hasContinue
        // and hasOtherGames.
        optionMenu = new Vector();
        if (hasContinue) {
            optionMenu.addElement("mChoiTiep");
        }
        optionMenu.addElement("mChoiMoi");
        optionMenu.addElement("mGioiThieu");
        if (hasOtherGames) {
            optionMenu.addElement("mGameKhac");
        }
        optionMenu.addElement("mDiemCao");
        optionMenu.addElement("mThoat");

        // Called only after optionMenu is filled, since loadImg sizes imgstMenu from it, and the
        // lines below already need imgBarMenu's size.
        super.init();
        // The 3 adds a gap between bars; the last row has no trailing gap, which is why heights
        // below subtract 3.
        distance_menu = imgBarMenu.getHeight() + 3;
        index_menu = 0;
        x_start_menu = 30 + imgBarMenu.getWidth() / 2;
        // --------------------------------------------------------------------------------------
        // kiem tra man hinh nho hay ko
        if (GUIManager.HEIGHT <= 240) {
            // Places exactly three rows so the third ends at y 225; with a bar height of 30,
            // distance is 33 and y_start_menu is 225 - 96 = 129.
            y_start_menu = 225 - (distance_menu * 3 - 3);
            // khoi tao scroll
            scroll = new ScrollScreen();
            // The viewport runs from y_start_menu to 225, and the content height is all rows minus
            // the final gap, for example 33 * 6 - 3 = 195 for six options.
            scroll.setHeightScrollScreen(y_start_menu, 225, y_start_menu, -1, distance_menu * optionMenu.size() - 3);
        } else { // xuat ra mac dinh
            // Large screens get no scroll object, and every later method branches on scroll being
            // null.
            y_start_menu = GUIManager.HEIGHT / 3;
        }
    }

    @Override
    public void loadImg() {
        try {
            imgBarMenu = Image.createImage("/menu/BarMenu.png");
            imgFocusBarMenu = Image.createImage("/menu/FocusBarMenu.png");
            imgArray = Image.createImage("/menu/array.png");
            imgBear = Image.createImage("/menu/bear.png");

            imgGameName = Image.createImage("/menu/gameName.png");

            // One label image per option, in the same order, so index i in paintMain matches
            // optionMenu element i.
            imgstMenu = new Image[optionMenu.size()];
            for (int i = 0; i < imgstMenu.length; i++) {
                imgstMenu[i] = Image.createImage("/menu/" + (String) optionMenu.elementAt(i) + ".png");
            }
            // chi ve bg 1 lan
            if (imgbg == null) {
                Image tmp = Image.createImage("/menu/bgMainMenu.png");
                // tao 1 screen clone cua man hinh
                imgbg = Image.createImage(GUIManager.WIDTH, GUIManager.HEIGHT);
                Graphics gg = imgbg.getGraphics();
                gg.setClip(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);
                gg.setColor(0x000000);
                gg.fillRect(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);
                Image imgbgBonus[] = new Image[2];
                imgbgBonus[0] = Image.createImage("/menu/bgMainMenu_bonus_0.png");
                imgbgBonus[1] = Image.createImage("/menu/bgMainMenu_bonus_1.png");
                // Integer division, so only whole tiles are drawn: a 320-wide screen with 100-wide
                // tiles gets 3 tiles covering 300 pixels.
                int size = GUIManager.WIDTH / imgbgBonus[1].getWidth();
                for (int i = 0; i < size; i++) {
                    gg.drawImage(imgbgBonus[1], i * imgbgBonus[1].getWidth(), 0, Graphics.LEFT | Graphics.TOP);
                }
                gg.drawImage(imgbgBonus[0], 0, 0, Graphics.LEFT | Graphics.TOP);
                // The main background is right-aligned, so on wider screens the extra space shows
                // on the left over the tiled strip.
                gg.drawImage(tmp, GUIManager.WIDTH, 0, Graphics.RIGHT | Graphics.TOP);
                
                // Dropping the local reference lets the source image be collected once it has been
                // drawn into imgbg.
                tmp = null; // tranh load bo nho
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void sizeChanged() {
    }

    @Override
    public void initCommand() {
        // khoi tao Command
        // CHON
        Control.centerSoftKey = new Command("", new Action() {

            // Uses the current index_menu at press time, so the center key selects whichever row
            // is highlighted.
            public void perform() {
                StaticObj.PrintOut("Select Menu");
                selectMenu(index_menu);
            }
        });
        // SOUND
        Control.rightSoftKey = new Command("", IconToolBar.imgIcon[(GUIManager.isPlaySound ? IconToolBar.SOUND_ON : IconToolBar.SOUND_OFF) + IconToolBar.distance], GUIManager.Style_Screen, new Action() {

            // After toggling, the icon is re-read from GUIManager.isPlaySound so it shows the new
            // state.
            public void perform() {
                StaticObj.PrintOut("Sound");
                StaticSound.Switch_ON_OFF_SoundBG();
                // xet lai dang sound
                Control.rightSoftKey.imgIcon = IconToolBar.imgIcon[(GUIManager.isPlaySound ? IconToolBar.SOUND_ON : IconToolBar.SOUND_OFF) + IconToolBar.distance];
            }
        });
        Control.rightSoftKey.RegisTouch(-3, -1, -1, -1);
    }

    @Override
    public void update() {
        // Arrow animation runs only in scrolling mode, the only mode that draws arrows.
        if (scroll != null) {
            scroll.updateCamera();
            // mui ten toi lui
            count_Array++;
            // Flips every fourth update: count goes 1, 2, 3, 4, then resets to 0 and dy_Array
            // changes sign, starting from 0 to -1.
            if (count_Array > 3) {
                count_Array = 0;
                if (dy_Array >= 0) {
                    dy_Array = -1; // tru
                } else if (dy_Array < 0) {
                    dy_Array = 1; // cong
                }
            }
        }

        // The page change waits for the loading screen started in selectMenu to report isLoad.
        if(Loading.Ins != null && Loading.getInstance().isLoad){
            // nhay sang choi tiep
            if (Command == Command_ChoiTiep) {
                // Continue and new game both go to level choice and stamp the start time; they
                // differ only in whether resetDataBase ran before.
                GUIManager.startTime =System.currentTimeMillis();
                GameMain.getInstance().changePage(STATE.CHOICE_LEVEL);
                Command = Command_Unknown;
            } else if (Command == Command_ChoiMoi) {
                GUIManager.startTime =System.currentTimeMillis();
                GameMain.getInstance().changePage(STATE.CHOICE_LEVEL);
                Command = Command_Unknown;
            } else if (Command == Command_GioiThieu) {
                GameMain.getInstance().changePage(STATE.HELP);
                Command = Command_Unknown;
            } else if (Command == Command_DiemCao) {
                // nhay sang man danh sach diem cao
                GameMain.getInstance().changePage(STATE.HIGHSCORE);
                Command = Command_Unknown;
            } else if (Command == Command_Thoat) {
                // thoat game
                GMidlet.getInstance().exit();
                Command = Command_Unknown;
            }
        }
    }

    @Override
    public void updateKeyPressed(boolean[] keypressed, boolean[] keyHold, int currencurrentAscii) {
        // Keys are handled here only when Control.updateKey returns false, which is the soft-key
        // layer's sign that it did not use them.
        if (!Control.updateKey()) {
            // Nhan len
            if (keypressed[12] || keypressed[2]) {
                // giam index
                index_menu--;
                // Clamped rather than wrapped, so pressing up on the first row keeps it there.
                if (index_menu < 0) {
                    index_menu = 0;
                }
                if (scroll != null) {
                    // tinh toan xem no vuot qua biem hay ko de keo len
                    scroll.setCorrectPosition(-1, y_start_menu + distance_menu * index_menu + imgBarMenu.getHeight() / 2, -1, scroll.y_lim_tren + (scroll.y_lim_duoi - scroll.y_lim_tren) / 2);
                }
                // reset flag
                keypressed[12] = false;
                keypressed[2] = false;
                // Nhan Xuong
            } else if (keypressed[13] || keypressed[8]) {
                // tang index
                index_menu++;
                // Clamped at the last row; the bound follows the current number of options.
                if (index_menu >= optionMenu.size()) {
                    index_menu = optionMenu.size() - 1;
                }
                if (scroll != null) {
                    // tinh toan xem no vuot qua biem hay ko de keo xuong
                    scroll.setCorrectPosition(-1, y_start_menu + distance_menu * index_menu + imgBarMenu.getHeight() / 2, -1, scroll.y_lim_tren + (scroll.y_lim_duoi - scroll.y_lim_tren) / 2);
                }
                // reset flag
                keypressed[13] = false;
                keypressed[8] = false;
            }
        }
    }

    @Override
    public void pointerPressed(int x, int y) {
        if (!Control.pointPressed(x, y)) {
            if (scroll != null) {
                // A touch outside the vertical band leaves isfocusMenu unchanged; pointerRelease
                // clears it afterwards in every case.
                if (y >= scroll.y_lim_tren && y <= scroll.y_lim_duoi) {
                    // check dung dong menu hay ko
                    if (x >= x_start_menu - imgBarMenu.getWidth() / 2 - 20 && x <= x_start_menu + imgBarMenu.getWidth() / 2 + 20) {
                        isfocusMenu = true;
                    } else {
                        isfocusMenu = false;
                    }
                }
            } else {
                // Band ends at the bottom of the last bar: y_start_menu plus all rows minus the
                // trailing 3-pixel gap.
                if (y >= y_start_menu && y <= y_start_menu - 3 + optionMenu.size() * distance_menu) {
                    // check dung dong menu hay ko
                    if (x >= x_start_menu - imgBarMenu.getWidth() / 2 - 20 && x <= x_start_menu + imgBarMenu.getWidth() / 2 + 20) {
                        isfocusMenu = true;
                    } else {
                        isfocusMenu = false;
                    }
                }
            }
        }
    }

    @Override
    public void pointerDragged(int x, int y) {
        if (isfocusMenu) {
            if (scroll != null) {
                // Drags scroll the list only when the press started on the menu column.
                scroll.pointerDragged(x, y);
            }
        }
    }

    @Override
    public void pointerRelease(int x, int y) {
        if (isfocusMenu) {
            // A release without a drag is a tap; a release after dragging is handed to the scroll
            // instead.
            if (!GUIManager.isPointerDragged) {
                if (scroll != null) {
                    if (y >= scroll.y_lim_tren && y <= scroll.y_lim_duoi) {
                        // check dung dong menu hay ko
                        if (x >= x_start_menu - imgBarMenu.getWidth() / 2 - 20 && x <= x_start_menu + imgBarMenu.getWidth() / 2 + 20) {
                            // lay index ^^
                            int _index = (y - y_start_menu - scroll.y_page) / distance_menu;
                            // First tap on a row only highlights it, and a second tap on the same
                            // row selects it.
                            if (index_menu != _index) {
                                index_menu = _index;
                            } else {
                                selectMenu(index_menu);
                            }
                        }
                    }
                } else {
                    if (y >= y_start_menu && y <= y_start_menu - 3 + optionMenu.size() * distance_menu) {
                        // check dung dong menu hay ko
                        if (x >= x_start_menu - imgBarMenu.getWidth() / 2 - 20 && x <= x_start_menu + imgBarMenu.getWidth() / 2 + 20) {
                            // lay index ^^
                            int _index = (y - y_start_menu) / distance_menu;
                            if (index_menu != _index) {
                                index_menu = _index;
                            } else {
                                selectMenu(index_menu);
                            }
                        }
                    }
                }

            } else {
                if (scroll != null) {
                    scroll.pointerRelease(x, y);
                }
            }
        }
        // Reset on every release so the next gesture must start with a fresh press.
        isfocusMenu = false;
    }

    public void selectMenu(int i) {
        // Blocks a second choice while a transition is pending, so repeated taps cannot queue
        // another page change.
        if (Command == Command_Unknown) {
            //--------------------------------------------
            if (((String) optionMenu.elementAt(i)).equals("mChoiTiep")) {
                StaticObj.PrintOut("Choi Tiep");
                Command = Command_ChoiTiep;
                Loading.getInstance().showChangePage();
                //------------------------------------------
            } else if (((String) optionMenu.elementAt(i)).equals("mChoiMoi")) {
                StaticObj.PrintOut("Choi Moi");
                // neu chua co ban luu thig cho choi moi luon
                if (!hasContinue) {
                    Command = Command_ChoiMoi;
                    Loading.getInstance().showChangePage();
                } else { // co ban luu thi se xuat ra dialog hoi ve viec choi moi
                    Control.showDlg(StaticMessage.ASK_TO_PLAY_NEW_GAME[StaticMessage.langue], new Command("", IconToolBar.imgIcon[IconToolBar.AGREE + IconToolBar.distance], GUIManager.Style_Screen, new Action() {

                        public void perform() {
                            Control.resetDlg();
                            // Reset CSDL
                            resetDataBase();
                            //-------------------
                            Command = Command_ChoiMoi;
                            Loading.getInstance().showChangePage();
                        }
                    }), new Command("", IconToolBar.imgIcon[IconToolBar.DO_NOT_AGREE + IconToolBar.distance], GUIManager.Style_Screen, new Action() {

                        public void perform() {
                            // Declining just closes the dialog and leaves Command unknown, so the
                            // menu stays usable.
                            Control.resetDlg();
                        }
                    }), null);
                    Control.DlgLeftCommand.RegisTouch(-1, -1, -1, -1);
                    Control.DlgRightCommand.RegisTouch(-3, -1, -1, -1);
                }
                //------------------------------------------
            } else if (((String) optionMenu.elementAt(i)).equals("mGioiThieu")) {
                StaticObj.PrintOut("Huong Dan");
                Command = Command_GioiThieu;
                Loading.getInstance().showChangePage();
                //------------------------------------------
            } else if (((String) optionMenu.elementAt(i)).equals("mGameKhac")) {
                StaticObj.PrintOut("Game Khac");
                // Changes page immediately with no loading screen and no pending command, and
                // stops background music only if it was playing.
                GameMain.getInstance().changePage(STATE.IGP); // phan nay ko can load
                if (GUIManager.isPlaySound) {
                    StaticSound.Sou_bg.stop();// tam thoi dung sound tran game
                }
                //------------------------------------------
            } else if (((String) optionMenu.elementAt(i)).equals("mDiemCao")) {
                StaticObj.PrintOut("Diem Cao");
                // nhay sang man danh sach diem cao
                Command = Command_DiemCao;
                Loading.getInstance().showChangePage();
                //------------------------------------------
            } else if (((String) optionMenu.elementAt(i)).equals("mThoat")) {
                StaticObj.PrintOut("Thoat");
                // thoat game
                Command = Command_Thoat;
                Loading.getInstance().showChangePage();
                //------------------------------------------
            }
        }
    }

    /**
     * Resets saved progress in Data to a fresh game: the first of 72 levels and the first of 3
     * stages unlocked, and level 1 with total score and bonus stars at zero.
     */
    public void resetDataBase() {
        Data.hasContinue = 0;
        
        Data.level = 1;
        Data.total_score = 0;
        //--------------------------------------------
        Data.Status_Level = new short[72];
        // Status value 1 marks the first level as open, and every other level starts at 0.
        Data.Status_Level[0] = 1;
        for (int i = 1; i < Data.Status_Level.length; i++) {
            Data.Status_Level[i] = 0;
        }
        //--------------------------------------------
        Data.scores = new double[72];
        Data.stars = new short[72];
        Data.scores[0] = 0;
        Data.stars[0] = 0;
        for (int i = 1; i < Data.scores.length; i++) {
            // -1 marks levels with no result yet, while level 0 starts at a real score and star
            // count of 0.
            Data.scores[i] = -1;
            Data.stars[i] = -1;
        }
        //--------------------------------------------
        Data.Status_Stages = new short[3];
        // Same pattern for stages: only the first stage opens with 1.
        Data.Status_Stages[0] = 1;
        for (int i = 1; i < Data.Status_Stages.length; i++) {
            Data.Status_Stages[i] = 0;
        }
        //--------------------------------------------
        Data.bonus_stars = 0;
    }

    @Override
    public void paintBackground(Graphics g) {
        // The full screen is filled black first, so any area the right-aligned background does not
        // cover stays black.
        g.setColor(0x000000);
        g.fillRect(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);
        g.drawImage(imgbg, GUIManager.WIDTH, 0, Graphics.RIGHT | Graphics.TOP);
        g.drawImage(imgGameName, GUIManager.WIDTH - 45, 0, Graphics.RIGHT | Graphics.TOP);

        // Small screens put the bear at a fixed point, while larger ones place it relative to the
        // right edge.
        if (GUIManager.HEIGHT <= 240) {
            g.drawImage(imgBear, 240, 120, Graphics.HCENTER | Graphics.TOP);
        } else {
            g.drawImage(imgBear, GUIManager.WIDTH - 170, 130, Graphics.HCENTER | Graphics.TOP);
        }
    }

    @Override
    public void paintMain(Graphics g) {
        if (scroll != null) {
            // ve muiten
            if (scroll.y_top < scroll.y_lim_tren) {
                g.drawRegion(imgArray, 0, 0, imgArray.getWidth(), imgArray.getHeight(), Sprite.TRANS_ROT180, x_start_menu, scroll.y_lim_tren - 2 + dy_Array, Graphics.BOTTOM | Graphics.HCENTER);
            }
            // khoi tao clip va move
            g.setClip(0, scroll.y_lim_tren, GUIManager.WIDTH, scroll.y_lim_duoi - scroll.y_lim_tren);
            g.translate(scroll.x_page, scroll.y_page);
        }

        // ve menu
        g.drawImage(imgFocusBarMenu, x_start_menu, y_start_menu + distance_menu * index_menu, Graphics.HCENTER | Graphics.TOP);
        for (int i = 0; i < optionMenu.size(); i++) {
            if (i != index_menu) {
                g.drawImage(imgBarMenu, x_start_menu, y_start_menu + distance_menu * i, Graphics.HCENTER | Graphics.TOP);
            }
            // Labels are centered on each bar's vertical middle, drawn for every row including the
            // highlighted one.
            g.drawImage(imgstMenu[i], x_start_menu, y_start_menu + (imgBarMenu.getHeight() / 2) + distance_menu * i, Graphics.HCENTER | Graphics.VCENTER);
        }

        if (scroll != null) {
            // dua toa do ve lai mac dinh
            g.translate(-scroll.x_page, -scroll.y_page);
            // reset lai clip
            g.setClip(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);
            // ve muiten
            if (scroll.y_bottom > scroll.y_lim_duoi) {
                // The down arrow bobs opposite to the up arrow, using -dy_Array.
                g.drawImage(imgArray, x_start_menu, scroll.y_lim_duoi + 2 - dy_Array, Graphics.HCENTER | Graphics.TOP);
            }
        }
        
        // ve softkey
        Control.paintCommand(g);
    }

    @Override
    public void destroy() {
        imgBear = null;
        imgArray = null;

        imgFocusBarMenu = null;
        imgBarMenu = null;

        imgGameName = null;

        imgbg = null;

        imgstMenu = null;

        // The list is emptied before the reference is dropped; init builds a new Vector on the
        // next entry.
        optionMenu.removeAllElements();
        optionMenu = null;

        // Clearing scroll also clears the small-screen mode until init runs again.
        scroll = null;
    }
}
