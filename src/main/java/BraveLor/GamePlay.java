/*
 * Runs one level of a grid game in which Candy objects are slid in four directions around a Pet on
 * a 10-by-10 map. initLV reads the level's map resource into IDMap, builds the candy list Keo and
 * the pet ThuCung, and may start a scripted tutorial that limits which way the shown candy may
 * slide. Each frame, update counts the timer down, peels stars, animates the path preview, updates
 * candies and pet, and detects a win when the pet is finished and Keo is empty. doCommand then
 * scores the level, saves progress into Data and opens the end page once Loading is ready. Key,
 * touch and drag handlers move a cursor over the inner 8-by-8 cells, select a candy and start its
 * moves, while paintBackground and paintMain draw the board, toolbar, timer, stars, arrows and
 * pet.
 */
package BraveLor;

import MireVik.Action;
import MireVik.Command;
import MireVik.Control;
import MireVik.GUIManager;
import MireVik.GameMain;
import MireVik.STATE;

import Object.Candy;
import Object.Item;
import Object.Pet;

import Util.Data;
import Util.IconToolBar;
import Util.StaticMessage;
import Util.StaticObj;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class GamePlay extends Page {

    /**
     * Stage background drawn centered at (x_bg, y_bg); loadImg picks it from
     * ChoiceLevel.indexStage, and paintMain also uses its bounds as the clip rectangle for the
     * path arrows.
     */
    public Image imgbg;
    /**
     * Board frame drawn with its top-left corner at (x_nen, y_nen); its size fixes where the tile
     * grid starts, so it must be loaded before the constructor computes x_start_tile and
     * y_start_tile.
     */
    public Image imgNen;
    /**
     * Three toolbar pieces: index 0 is tiled down the right edge, 1 is the top-right header behind
     * the level number, 2 is the frame behind the stars; the width of piece 0 also sets the
     * playfield center x_bg and the toolbar column center.
     */
    public Image[] imgToolbar;
    /**
     * Index 0 is the empty star slot drawn for every star; index 1 is the filled star drawn over
     * slots not yet lost, cropped for the slot currently being peeled.
     */
    public Image[] imgStar;
    /**
     * Digit strip passed to StaticObj.drawNumber for the level number; imgNumTime is the strip
     * used for both timer numbers.
     */
    public Image imgNumLv;
    public Image imgNumTime;
    public Image imgHaiCham;
    /**
     * Static path arrows beside a selected candy: 0 is vertical, drawn as is below the candy and
     * rotated 180 degrees above it; 1 is horizontal, drawn as is on the left and rotated on the
     * right.
     */
    public Image[] imgDuongDi;
    public Image imgstMan;
    // vi tri
    public int x_khung_thoi_gian, y_khung_thoi_gian, y_start_star, dy_star;
//*************************************************************************************************************
    public int maxStar;
    /**
     * One-based level number; it selects the map resource m<level>.dat, the tutorial script, the
     * demo check and the Data array slot level - 1.
     */
    public int level;
    public int score;
    /**
     * Stars still held, starting at 3 in initLV and dropping by one each time the current timeStar
     * slot runs out; it feeds both the win score and the saved star count.
     */
    public int star;
    /**
     * Remaining time units, reset to max_time by initLV and lowered once every 18 counted updates;
     * reaching 0 loses the level, and on a win each unit left is worth 10 points.
     */
    public int time;
    public int max_time;
    /**
     * Per-update counter pacing the timer: it runs 1 to 18 and then resets, so one time unit
     * passes every 18 updates while the timer is running.
     */
    public int count_time;
    /**
     * Center of the background: halfway across the width left of the toolbar column and halfway
     * down the screen.
     */
    public int x_bg, y_bg;
    public int x_nen, y_nen;
    /**
     * Screen corner of map cell (0,0), which belongs to the border ring; cell (i,j) is centered at
     * x_start_tile + j*w_tile + w_tile/2 + 1 for the odd 23-pixel tiles, and likewise with i and
     * h_tile for y.
     */
    public int x_start_tile, y_start_tile;
    public int w_tile, h_tile;
    /**
     * Pause button background and icon positions, copied from Control.rightSoftKey by initCommand
     * and used only by paintBackground.
     */
    public int x_pause, y_pause, x_icon_pause, y_icon_pause;
    /*
     * -1: vien
     * 0: nen
     * 1->5: keo
     * 6: voi
     * 7: gau
     */
    public int[][] IDMap;
    /**
     * Set by loadMap to 6 or 7 according to the pet cell found in the map, the same id the Pet is
     * built with.
     */
    public int IDFinish; // ID thu cung
    /**
     * True from the moment a key or drag starts a candy move; while set, key and pointer presses
     * neither move the cursor nor start another move, the path preview and its animation stop, and
     * the win check waits.
     */
    public boolean isAction; // keo dang di chuyen
    /**
     * One-shot flag that initLV sets only when no tutorial runs; the next update clears it and may
     * open the demo page.
     */
    public boolean isShowDemo; // hiển thị demo
    /**
     * Once isWin or isLose is set, update does nothing but call doCommand each frame until the end
     * page is shown.
     */
    public boolean isWin;
    public boolean isLose;
    /**
     * Cursor item: its dong and cot give the selected cell, its isAction tells whether a candy is
     * selected, and its index holds that candy's position in Keo or -1.
     */
    public Item Focus;
    /**
     * Animated effect drawn beyond the path arrows; its step and index_frame drive both
     * directions, and HieuUngDuongDi_Ngang only copies its frame index.
     */
    public Item HieuUngDuongDi_Doc; // hieu ung duong di cua keo
    public Item HieuUngDuongDi_Ngang;
    public Pet ThuCung; // Thú cưng ăn keo
    /**
     * Candy objects in the order loadMap met them, row by row; an index into this Vector is what
     * Focus.index and getIndexCandy use, and an empty Vector is part of the win condition.
     */
    public Vector Keo; // Vector chứa các keo
    // ket thuc game
    public int Command_Unknown = 0;
    /**
     * Codes stored in Command for doCommand; Command_Unknown means nothing pending and is restored
     * after the end page opens, so the switch runs once.
     */
    public int Command_WinGame = 1;
    public int Command_LoseGame = 2;
    public int Command;
    // số ngôi sao
    public int indexStar; // dùng để bắt icon star
    public int time_star_delay;
    /**
     * Ticks left for each star slot, each starting at time_star_delay (15); only the slot at
     * indexStar counts down, one tick per time unit.
     */
    public int[] timeStar; // thời gian xóa ngôi sao còn lại
    /**
     * Arms drag handling: set when a press lands on the selected candy, cleared on release or as
     * soon as a drag starts a move, so one drag gives at most one move.
     */
    public boolean isFocusAtCandy;
    /**
     * Drag origin, taken from the selected candy's cell center (Focus.x, Focus.y) rather than from
     * the touch point; pointerDragged measures the drag from here.
     */
    public int x_start_Focus;
    public int x_end_Focus;
    public int y_start_Focus;
    public int y_end_Focus;

    /**
     * Tutorial mode: while true the fire key does nothing, once a candy is focused a press on
     * another candy does not select it, and ChooseCandy keeps the path animation running from step
     * to step.
     */
    public boolean HuongDan = false; // xem buoc huong dan
    /**
     * Index into the three Tutorial arrays of the next step to apply; max_step_tutorial is their
     * common length.
     */
    public int step_tutorial;
    public int max_step_tutorial;
    public int[] Tutorial_dong;
    public int[] Tutorial_cot;
    /**
     * For each step, the one direction left open for the shown candy: 1 up, 2 down, 3 left, 4
     * right, or -1 to keep the candy's own move flags untouched.
     */
    public int[] Tutorial_huong;
    /**
     * Shared page object returned by getInstance; init sets it and destroy clears it, after which
     * getInstance builds a new page.
     */
    public static GamePlay Instance;
//*************************************************************************************************************

    public GamePlay() {
        // init must run first: the lines below read the sizes of imgToolbar, imgNen and imgStar at
        // once, so those images have to be loaded by the time it returns.
        init();

        // x_bg centers the background in the width left of the toolbar column; for example a
        // 240-pixel screen with a 40-pixel toolbar gives x_bg = 100.
        x_bg = (GUIManager.WIDTH - imgToolbar[0].getWidth()) / 2;
        y_bg = (GUIManager.HEIGHT) >> 1;

        x_nen = x_bg - imgNen.getWidth() / 2;
        y_nen = y_bg - imgNen.getHeight() / 2;

        // Tiles are 23 by 23 pixels; pointer hit-testing, the drag threshold, cell centers and the
        // path effect offsets all derive from these two values.
        w_tile = 23;
        h_tile = 23;

        // The grid origin is the frame corner plus an inset of 7 and 6 pixels, minus one tile, so
        // the border ring at row and column 0 lies outside the inset and cell (1,1) starts exactly
        // at the inset point.
        x_start_tile = x_nen + 7 - w_tile;
        y_start_tile = y_nen + 6 - h_tile;

        // The cursor and both path effects are built once per page and reused for every level;
        // initLV only resets their state.
        Focus = new Item(0, 0, 0, 0);
        Focus.create_Number_of_Image(1);
        Focus.load_frame_image("/focusKeo/focus.png");

        HieuUngDuongDi_Doc = new Item(0, 0, 0, 0);
        HieuUngDuongDi_Doc.create_Number_of_Image(5);
        // Frames load in order 0 to 4, the same order index_frame steps through in
        // xuly_focus_duongdi.
        for (int i = 0; i < HieuUngDuongDi_Doc.img_Item.length; i++) {
            HieuUngDuongDi_Doc.load_frame_image("/focusKeo/hieu_ung_duong_di_doc_" + i + ".png");
        }

        HieuUngDuongDi_Ngang = new Item(0, 0, 0, 0);
        HieuUngDuongDi_Ngang.create_Number_of_Image(5);
        for (int i = 0; i < HieuUngDuongDi_Ngang.img_Item.length; i++) {
            HieuUngDuongDi_Ngang.load_frame_image("/focusKeo/hieu_ung_duong_di_ngang_" + i + ".png");
        }

        // bảng ngôi sao
        maxStar = 3;
        //**************
        max_time = 240;
        // With max_time 240, one unit per 18 updates and 15 ticks per star, each star lasts 15
        // units, so all three are lost once time has fallen to 195.
        time_star_delay = 15;

        // khung thoi gian
        x_khung_thoi_gian = GUIManager.WIDTH - imgToolbar[0].getWidth() / 2;
        // The star frame is centered on the toolbar column and placed directly below the top
        // header piece.
        y_khung_thoi_gian = imgToolbar[1].getHeight();
        //**************
        dy_star = 5;
        // Centers the three stars and their two gaps on the star frame: together they are 3*h +
        // 2*dy_star tall, so the first star starts 1.5*h + dy_star above the frame's middle.
        y_start_star = y_khung_thoi_gian + imgToolbar[2].getHeight() / 2 - (imgStar[0].getHeight() * 3 / 2 + dy_star);
    }

    /**
     * Clears the end-of-level flags and the pending command, runs the Page setup, then registers
     * this object as the shared Instance.
     */
    public void init() {
        isLose = false;
        isWin = false;
        Command = Command_Unknown;
        super.init();
        Instance = this;
    }

    /**
     * Lazily creates the page; because init sets Instance, a page built with new GamePlay()
     * anywhere also becomes the shared one.
     */
    public static GamePlay getInstance() {
        if (Instance == null) {
            Instance = new GamePlay();
        }
        return Instance;
    }

    /**
     * Prepares a level: resets counters and flags, builds a fresh 10x10 map and candy list,
     * centers the cursor, loads the map, sets move flags, and may show an intro dialog and start
     * the tutorial or arm the demo. The order matters because the pet used near the end is created
     * by loadMap.
     */
    public void initLV(int lv, boolean _ShowTutorial) {
        level = lv;

        HuongDan = _ShowTutorial;

        score = 0;
        star = 3;
        isLose = false;
        isWin = false;
        isShowDemo = false;

        Command = Command_Unknown;

        // Timer, star peeling and score restart from their initial values for every level,
        // including a replay of the same level.
        time = max_time;
        count_time = 0;
        indexStar = 0;
        // A fresh array per level so peeling restarts at 15 ticks for every star.
        timeStar = new int[]{time_star_delay, time_star_delay, time_star_delay};//*************
        isAction = false; // khong hoat dong
        // Ten by ten: an 8-by-8 playable area plus a one-cell ring that loadMap marks -1; cursor
        // moves are clamped to rows and columns 1 to 8.
        IDMap = new int[10][10]; // 8x8 + 2 vien
        Keo = new Vector();

        Focus.isAction = false; // khong hoat dong
        Focus.index = -1;
        // IDMap.length / 2 is 5, so the cursor starts on cell (5,5).
        Focus.setVector(IDMap.length / 2, IDMap[0].length / 2); // trục ở giữa ma trận

        // _dx and _dy add one pixel when the tile size is odd; with 23 both are 1, so a cell
        // center sits at offset 12 instead of 11. The same pattern recurs wherever a cell center
        // is computed, and w_tile % 2 used elsewhere yields the same value for positive sizes.
        int _dx = 0;
        int _dy = 0;
        if (w_tile % 2 != 0) {
            _dx = 1;
        }
        if (h_tile % 2 != 0) {
            _dy = 1;
        }

        // điểm focus
        Focus.set_position(x_start_tile + (Focus.cot * w_tile) + w_tile / 2 + _dx, y_start_tile + (Focus.dong * h_tile) + h_tile / 2 + _dy);
        // The check position is copied from the new position so both stay in step whenever the
        // cursor jumps to a cell.
        Focus.set_position_check(Focus.x, Focus.y);

        // load map
        try {
            // Exceptions from loadMap, including a failed close of the stream, are only printed,
            // so initLV carries on with whatever cells were filled.
            loadMap();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // thiết lập trạng thái cho phép di chuyển các keo ban đầu
        setMoveAll();

        // thiết lập vector chỉ hướng khuôn mặt thú cưng khi khung keo di chuyển
        if (!ThuCung.CanFinish) {
            // Points the pet's gaze at the cursor cell unless the pet is in its CanFinish state;
            // every cursor move repeats this call.
            ThuCung.caidat_HuongNhin(Focus.dong, Focus.cot);
        }

        // Huong dan (màn 1, 4)
        if (level == 1) {
            // Levels 1 and 4 open an intro dialog whose single command only closes it; update and
            // the input handlers skip timing and board input while Control.paintDlg is set.
            Control.showDlg(StaticMessage.HUONG_DAN_CHO_THO_AN_KEO[StaticMessage.langue], null, null, new Command("", IconToolBar.imgIcon[IconToolBar.AGREE + IconToolBar.distance], GUIManager.Style_Screen, new Action() {
                public void perform() {
                    Control.resetDlg();
                }
            }));
            Control.DlgCenterCommand.RegisTouch(-2, -1, -1, -1);
        } else if (level == 4) {
            Control.showDlg(StaticMessage.HUONG_DAN_CHO_GAU_AN_KEO[StaticMessage.langue], null, null, new Command("", IconToolBar.imgIcon[IconToolBar.AGREE + IconToolBar.distance], GUIManager.Style_Screen, new Action() {
                public void perform() {
                    Control.resetDlg();
                }
            }));
            Control.DlgCenterCommand.RegisTouch(-2, -1, -1, -1);
        }

        // Kiem tra co can huong dan khong
        if (HuongDan) {
            // With a tutorial, caidat_huongdan selects the scripted candy at once and isShowDemo
            // stays false, so tutorial and demo never both start for one initLV.
            caidat_huongdan(level);
        } else {
            isShowDemo = true;
        }
    }

    /**
     * Loads every image this page draws; any exception is swallowed, leaving the remaining image
     * fields as they were.
     */
    public void loadImg() {
        try {
            // Stages 0 to 2 each have their own background and only stage 1 has its own board
            // frame; any other stage index falls back to the stage 0 images.
            if (ChoiceLevel.indexStage >= 0 && ChoiceLevel.indexStage < 3) {
                imgbg = Image.createImage("/map/bg_" + ChoiceLevel.indexStage + ".png");
                if (ChoiceLevel.indexStage == 1) {
                    imgNen = Image.createImage("/map/nen_1.png");
                } else {
                    imgNen = Image.createImage("/map/nen_0.png");
                }
            } else {
                imgbg = Image.createImage("/map/bg_0.png");
                imgNen = Image.createImage("/map/nen_0.png");
            }

            imgToolbar = new Image[3];
            for (int i = 0; i < imgToolbar.length; i++) {
                imgToolbar[i] = Image.createImage("/toolbar/title_" + i + ".png");
            }

            imgStar = new Image[2];
            for (int i = 0; i < imgStar.length; i++) {
                imgStar[i] = Image.createImage("/toolbar/star_" + i + ".png");
            }

            imgNumLv = Image.createImage("/menu/num_3.png");
            imgNumTime = Image.createImage("/menu/num_0.png");
            imgHaiCham = Image.createImage("/menu/haicham.png");
            imgstMan = Image.createImage("/menu/stMan.png");

            imgDuongDi = new Image[2];
            imgDuongDi[0] = Image.createImage("/focusKeo/duongdi_0.png"); // doc
            imgDuongDi[1] = Image.createImage("/focusKeo/duongdi_1.png"); // ngang

        } catch (Exception e) {
        }
    }

    /**
     * Reads the whole resource into memory, then consumes one byte per cell in row-major order,
     * 100 bytes for the 10x10 map. Each byte becomes an IDMap value, and candy and pet cells also
     * create their objects.
     */
    public void loadMap() throws IOException {
        String url = "/map/m" + level + ".dat";
        // Loaded through the class of a String literal; the leading slash makes the path absolute
        // within the application's resources.
        InputStream is = "".getClass().getResourceAsStream(url);

        try {
            int ch;
            ByteArrayOutputStream bStrm = new ByteArrayOutputStream();

            // Copies the stream byte by byte into a buffer so the map bytes can then be indexed
            // directly.
            while ((ch = is.read()) != -1) {
                bStrm.write(ch);
            }

            byte mapData[] = bStrm.toByteArray();
            // k walks the byte array in step with the i and j loops, so cell (i,j) reads byte i*10
            // + j.
            int k = 0;
            for (int i = 0; i < IDMap.length; i++) {
                for (int j = 0; j < IDMap[i].length; j++) {
                    // Bytes 0 to 12 are objects; any other value becomes floor or border depending
                    // on where the cell lies.
                    if (mapData[k] >= 0 && mapData[k] <= 12) {
                        if (mapData[k] >= 0 && mapData[k] <= 4) { // Keo
                            // Map bytes 0 to 4 become candy ids 1 to 5, keeping 0 free for floor;
                            // for example byte 2 gives id 3.
                            IDMap[i][j] = mapData[k] + 1; // tu 0 -> 4 la keo, cong 1 cho dung ID de sau nay de tinh
                            // cộng khúc này để thụt vào trong
                            int _dx = 0;
                            int _dy = 0;
                            if (w_tile % 2 != 0) {
                                _dx = 1;
                            }
                            if (h_tile % 2 != 0) {
                                _dy = 1;
                            }
                            // The candy is placed at its cell center; for cell (2,3) with 23-pixel
                            // tiles that is x_start_tile + 3*23 + 12 and y_start_tile + 2*23 + 12.
                            Candy _tmp_keo = new Candy(x_start_tile + (j * w_tile) + w_tile / 2 + _dx, y_start_tile + (i * h_tile) + h_tile / 2 + _dy, 0, 0);
                            // Current and target cell are both (i,j), so the candy starts at rest
                            // on its own cell.
                            _tmp_keo.setVector(i, j);
                            _tmp_keo.setGotoVector(i, j);
                            _tmp_keo.setID(IDMap[i][j]); // id = 1 -> 5

                            // Keo order follows the scan order, which is also the order
                            // getIndexCandy searches.
                            Keo.addElement(_tmp_keo);
                            _tmp_keo = null;
                        } else if (mapData[k] >= 5 && mapData[k] <= 8) { // Voi
                            IDMap[i][j] = 6; // ID_voi
                            IDFinish = 6;
                            // Khoi tao voi
                            ThuCung = new Pet(6); // 6: id_voi
                            ThuCung.setVitri(i, j); // Vi tri mac dinh cho voi
                            // The pet is placed on its cell and set to its idle state before any
                            // input arrives.
                            ThuCung.caidat_dungyen();
                        } else if (mapData[k] >= 9 && mapData[k] <= 12) { // Gau
                            IDMap[i][j] = 7; // ID_gau
                            IDFinish = 7;
                            // Khoi tao gau
                            ThuCung = new Pet(7); // 7: id_gau
                            ThuCung.setVitri(i, j); // Vi tri mac dinh cho gau
                            ThuCung.caidat_dungyen();
                        }
                    } else {
                        // Other bytes inside rows and columns 1 to 8 become floor 0; on the outer
                        // ring they become border -1.
                        if (i > 0 && i < IDMap.length - 1 && j > 0 && j < IDMap[i].length - 1) {
                            IDMap[i][j] = 0; // Nen                 
                        } else {
                            IDMap[i][j] = -1; // Vien   
                        }
                    }
                    k++;
                }
            }
            bStrm.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Clean up.
            if (is != null) {
                // The stream is closed in finally; an IOException from close is the only exception
                // that leaves this method.
                is.close();
            }
        }
    }

    public void sizeChanged() {
    }

    /**
     * Installs the pause soft key and records its screen position for paintBackground, so it must
     * run before the page is painted.
     */
    public void initCommand() {
        // pause
        Control.rightSoftKey = new Command("", IconToolBar.imgIcon[IconToolBar.PAUSE], 2, new Action() {
            public void perform() {
                // Pause is refused while the pet is eating or finished.
                if (!ThuCung.Finish && !ThuCung.AnKeo) {
                    StaticObj.PrintOut("PAUSE");
                    GameMain.getInstance().changeSubPage(STATE.PAUSE, true);
                }
            }
        });
        // Places the pause button centered on the toolbar column, 10 pixels above the bottom of
        // the screen.
        Control.rightSoftKey.RegisTouch(GUIManager.WIDTH - imgToolbar[0].getWidth() / 2 - IconToolBar.imgBigBg.getWidth() / 2, GUIManager.HEIGHT - 10 - IconToolBar.imgBigBg.getHeight(), -1, -1);
        x_pause = Control.rightSoftKey.x;
        y_pause = Control.rightSoftKey.y;
        x_icon_pause = Control.rightSoftKey.x_icon;
        y_icon_pause = Control.rightSoftKey.y_icon;
    }

    // Caidat_huong dan
    public void caidat_huongdan(int _lv) {
        // Turns on tutorial mode and restarts at step 0 before the level's script is loaded.
        HuongDan = true;
        step_tutorial = 0;

        // Levels 1 to 72 each have a script; any other value loads none and leaves the previous
        // arrays in place.
        switch (_lv) {
            case 1:
                caidat_huongdan_lv1();
                break;
            case 2:
                caidat_huongdan_lv2();
                break;
            case 3:
                caidat_huongdan_lv3();
                break;
            case 4:
                caidat_huongdan_lv4();
                break;
            case 5:
                caidat_huongdan_lv5();
                break;
            case 6:
                caidat_huongdan_lv6();
                break;
            case 7:
                caidat_huongdan_lv7();
                break;
            case 8:
                caidat_huongdan_lv8();
                break;
            case 9:
                caidat_huongdan_lv9();
                break;
            case 10:
                caidat_huongdan_lv10();
                break;
            case 11:
                caidat_huongdan_lv11();
                break;
            case 12:
                caidat_huongdan_lv12();
                break;
            case 13:
                caidat_huongdan_lv13();
                break;
            case 14:
                caidat_huongdan_lv14();
                break;
            case 15:
                caidat_huongdan_lv15();
                break;
            case 16:
                caidat_huongdan_lv16();
                break;
            case 17:
                caidat_huongdan_lv17();
                break;
            case 18:
                caidat_huongdan_lv18();
                break;
            case 19:
                caidat_huongdan_lv19();
                break;
            case 20:
                caidat_huongdan_lv20();
                break;
            case 21:
                caidat_huongdan_lv21();
                break;
            case 22:
                caidat_huongdan_lv22();
                break;
            case 23:
                caidat_huongdan_lv23();
                break;
            case 24:
                caidat_huongdan_lv24();
                break;
            case 25:
                caidat_huongdan_lv25();
                break;
            case 26:
                caidat_huongdan_lv26();
                break;
            case 27:
                caidat_huongdan_lv27();
                break;
            case 28:
                caidat_huongdan_lv28();
                break;
            case 29:
                caidat_huongdan_lv29();
                break;
            case 30:
                caidat_huongdan_lv30();
                break;
            case 31:
                caidat_huongdan_lv31();
                break;
            case 32:
                caidat_huongdan_lv32();
                break;
            case 33:
                caidat_huongdan_lv33();
                break;
            case 34:
                caidat_huongdan_lv34();
                break;
            case 35:
                caidat_huongdan_lv35();
                break;
            case 36:
                caidat_huongdan_lv36();
                break;
            case 37:
                caidat_huongdan_lv37();
                break;
            case 38:
                caidat_huongdan_lv38();
                break;
            case 39:
                caidat_huongdan_lv39();
                break;
            case 40:
                caidat_huongdan_lv40();
                break;
            case 41:
                caidat_huongdan_lv41();
                break;
            case 42:
                caidat_huongdan_lv42();
                break;
            case 43:
                caidat_huongdan_lv43();
                break;
            case 44:
                caidat_huongdan_lv44();
                break;
            case 45:
                caidat_huongdan_lv45();
                break;
            case 46:
                caidat_huongdan_lv46();
                break;
            case 47:
                caidat_huongdan_lv47();
                break;
            case 48:
                caidat_huongdan_lv48();
                break;
            case 49:
                caidat_huongdan_lv49();
                break;
            case 50:
                caidat_huongdan_lv50();
                break;
            case 51:
                caidat_huongdan_lv51();
                break;
            case 52:
                caidat_huongdan_lv52();
                break;
            case 53:
                caidat_huongdan_lv53();
                break;
            case 54:
                caidat_huongdan_lv54();
                break;
            case 55:
                caidat_huongdan_lv55();
                break;
            case 56:
                caidat_huongdan_lv56();
                break;
            case 57:
                caidat_huongdan_lv57();
                break;
            case 58:
                caidat_huongdan_lv58();
                break;
            case 59:
                caidat_huongdan_lv59();
                break;
            case 60:
                caidat_huongdan_lv60();
                break;
            case 61:
                caidat_huongdan_lv61();
                break;
            case 62:
                caidat_huongdan_lv62();
                break;
            case 63:
                caidat_huongdan_lv63();
                break;
            case 64:
                caidat_huongdan_lv64();
                break;
            case 65:
                caidat_huongdan_lv65();
                break;
            case 66:
                caidat_huongdan_lv66();
                break;
            case 67:
                caidat_huongdan_lv67();
                break;
            case 68:
                caidat_huongdan_lv68();
                break;
            case 69:
                caidat_huongdan_lv69();
                break;
            case 70:
                caidat_huongdan_lv70();
                break;
            case 71:
                caidat_huongdan_lv71();
                break;
            case 72:
                caidat_huongdan_lv72();
                break;
        }
    }

    // Cài đặt từng màn cho nó
    public void caidat_huongdan_lv1() {
        // Each script fills three parallel arrays of length max_step_tutorial: Tutorial_dong and
        // Tutorial_cot give the candy's row and column, Tutorial_huong the direction left open.
        // For level 1, step 0 shows the candy at (4,6) allowed only left (3), and step 1 the candy
        // at (4,3) with its own flags (-1).
        max_step_tutorial = 2;
        Tutorial_dong = new int[]{4, 4};
        Tutorial_cot = new int[]{6, 3};
        Tutorial_huong = new int[]{3, -1};
        // Only the first step is applied here; each call of caidat_buoc_huongdan applies one step.
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    /**
     * Three steps: the candy at (6,3) may only go up, then (3,6) only left, then (3,4) keeps its
     * own flags.
     */
    public void caidat_huongdan_lv2() {
        max_step_tutorial = 3;
        Tutorial_dong = new int[]{6, 3, 3};
        Tutorial_cot = new int[]{3, 6, 4};
        Tutorial_huong = new int[]{1, 3, -1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv3() {
        max_step_tutorial = 3;
        Tutorial_dong = new int[]{8, 2, 2};
        Tutorial_cot = new int[]{2, 2, 7};
        Tutorial_huong = new int[]{1, 4, -1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    /**
     * Every step of level 4 carries a direction code, so each shown candy is restricted; steps 1
     * and 2 both lie in row 4 and allow only right.
     */
    public void caidat_huongdan_lv4() {
        max_step_tutorial = 4;
        Tutorial_dong = new int[]{6, 4, 4, 4};
        Tutorial_cot = new int[]{3, 1, 2, 6};
        Tutorial_huong = new int[]{1, 4, 4, 1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    /**
     * Levels 5, 32, 49 and 53, the ones with a demo page, also have scripts; the demo opens only
     * when such a level is started without the tutorial.
     */
    public void caidat_huongdan_lv5() {
        max_step_tutorial = 2;
        Tutorial_dong = new int[]{5, 5};
        Tutorial_cot = new int[]{2, 5};
        Tutorial_huong = new int[]{4, 1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv6() {
        max_step_tutorial = 4;
        Tutorial_dong = new int[]{6, 4, 1, 3};
        Tutorial_cot = new int[]{5, 1, 4, 4};
        Tutorial_huong = new int[]{1, 4, 2, -1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv7() {
        max_step_tutorial = 4;
        Tutorial_dong = new int[]{5, 3, 3, 3};
        Tutorial_cot = new int[]{5, 5, 2, 6};
        Tutorial_huong = new int[]{1, 4, 4, 1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv8() {
        max_step_tutorial = 5;
        Tutorial_dong = new int[]{7, 3, 3, 6, 6};
        Tutorial_cot = new int[]{7, 7, 4, 4, 2};
        Tutorial_huong = new int[]{1, 3, 2, 3, -1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    /**
     * All four steps lie in column 4 and all allow only upward moves.
     */
    public void caidat_huongdan_lv9() {
        max_step_tutorial = 4;
        Tutorial_dong = new int[]{4, 5, 6, 5};
        Tutorial_cot = new int[]{4, 4, 4, 4};
        Tutorial_huong = new int[]{1, 1, 1, 1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv10() {
        max_step_tutorial = 4;
        Tutorial_dong = new int[]{4, 7, 3, 2};
        Tutorial_cot = new int[]{5, 5, 5, 5};
        Tutorial_huong = new int[]{2, 1, 1, 3};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv11() {
        max_step_tutorial = 4;
        Tutorial_dong = new int[]{6, 6, 6, 4};
        Tutorial_cot = new int[]{5, 3, 5, 5};
        Tutorial_huong = new int[]{4, 4, 1, -1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv12() {
        max_step_tutorial = 5;
        Tutorial_dong = new int[]{3, 3, 4, 3, 3};
        Tutorial_cot = new int[]{5, 4, 4, 4, 5};
        Tutorial_huong = new int[]{3, 2, 1, 4, 2};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    /**
     * Eight steps: the first four allow only up, the next three only right, and the last keeps the
     * candy's own flags.
     */
    public void caidat_huongdan_lv13() {
        max_step_tutorial = 8;
        Tutorial_dong = new int[]{5, 5, 5, 5, 3, 3, 3, 3};
        Tutorial_cot = new int[]{6, 5, 2, 1, 2, 1, 3, 5};
        Tutorial_huong = new int[]{1, 1, 1, 1, 4, 4, 4, -1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv14() {
        max_step_tutorial = 6;
        Tutorial_dong = new int[]{1, 1, 1, 7, 7, 7};
        Tutorial_cot = new int[]{4, 3, 4, 2, 3, 2};
        Tutorial_huong = new int[]{3, 4, 2, 4, 3, -1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv15() {
        max_step_tutorial = 6;
        Tutorial_dong = new int[]{2, 4, 5, 4, 5, 5};
        Tutorial_cot = new int[]{3, 5, 5, 5, 5, 4};
        Tutorial_huong = new int[]{2, 1, 1, 2, 3, -1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv16() {
        max_step_tutorial = 5;
        Tutorial_dong = new int[]{2, 8, 2, 7, 3};
        Tutorial_cot = new int[]{7, 6, 3, 5, 5};
        Tutorial_huong = new int[]{3, 1, 4, 1, -1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv17() {
        max_step_tutorial = 4;
        Tutorial_dong = new int[]{3, 5, 3, 4};
        Tutorial_cot = new int[]{5, 1, 3, 3};
        Tutorial_huong = new int[]{3, 4, 2, 1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv18() {
        max_step_tutorial = 5;
        Tutorial_dong = new int[]{3, 3, 4, 4, 4};
        Tutorial_cot = new int[]{7, 2, 6, 3, 6};
        Tutorial_huong = new int[]{3, 2, 3, 4, -1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv19() {
        max_step_tutorial = 5;
        Tutorial_dong = new int[]{6, 6, 3, 3, 3};
        Tutorial_cot = new int[]{2, 7, 5, 7, 4};
        Tutorial_huong = new int[]{4, 1, 4, 3, -1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv20() {
        max_step_tutorial = 6;
        Tutorial_dong = new int[]{4, 4, 4, 2, 2, 6};
        Tutorial_cot = new int[]{4, 1, 7, 7, 3, 3};
        Tutorial_huong = new int[]{3, 4, 1, 3, 2, -1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv21() {
        max_step_tutorial = 5;
        Tutorial_dong = new int[]{6, 6, 6, 4, 4};
        Tutorial_cot = new int[]{5, 2, 6, 6, 3};
        Tutorial_huong = new int[]{4, 4, 1, 3, -1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv22() {
        max_step_tutorial = 7;
        Tutorial_dong = new int[]{3, 2, 2, 3, 3, 1, 3};
        Tutorial_cot = new int[]{2, 8, 2, 7, 3, 7, 7};
        Tutorial_huong = new int[]{4, 2, 2, 3, 4, 2, 1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv23() {
        max_step_tutorial = 6;
        Tutorial_dong = new int[]{7, 3, 7, 7, 4, 4};
        Tutorial_cot = new int[]{2, 7, 3, 7, 7, 4};
        Tutorial_huong = new int[]{1, 3, 1, 1, 3, 1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    /**
     * Nine steps, the longest scripts alongside level 29; all three arrays must hold
     * max_step_tutorial entries because caidat_buoc_huongdan indexes them by step_tutorial.
     */
    public void caidat_huongdan_lv24() {
        max_step_tutorial = 9;
        Tutorial_dong = new int[]{1, 7, 7, 1, 4, 3, 5, 3, 3};
        Tutorial_cot = new int[]{1, 6, 1, 3, 6, 6, 6, 6, 4};
        Tutorial_huong = new int[]{2, 3, 4, 2, 2, 2, 1, 3, -1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv25() {
        max_step_tutorial = 4;
        Tutorial_dong = new int[]{4, 7, 4, 6};
        Tutorial_cot = new int[]{2, 5, 6, 6};
        Tutorial_huong = new int[]{4, 4, 2, 1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv26() {
        max_step_tutorial = 5;
        Tutorial_dong = new int[]{7, 2, 4, 4, 4};
        Tutorial_cot = new int[]{5, 5, 5, 3, 5};
        Tutorial_huong = new int[]{1, 2, 4, 4, 1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv27() {
        max_step_tutorial = 8;
        Tutorial_dong = new int[]{6, 4, 3, 6, 6, 8, 7, 7};
        Tutorial_cot = new int[]{5, 5, 5, 2, 1, 3, 3, 6};
        Tutorial_huong = new int[]{3, 2, 2, 4, 4, 1, 4, 3};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv28() {
        max_step_tutorial = 7;
        Tutorial_dong = new int[]{4, 2, 1, 4, 4, 3, 3};
        Tutorial_cot = new int[]{2, 5, 2, 6, 3, 8, 4};
        Tutorial_huong = new int[]{1, 3, 2, 3, 1, 3, 4};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv29() {
        max_step_tutorial = 9;
        Tutorial_dong = new int[]{6, 6, 4, 4, 8, 2, 2, 1, 3};
        Tutorial_cot = new int[]{6, 3, 1, 8, 4, 6, 4, 4, 4};
        Tutorial_huong = new int[]{1, 1, 4, 3, 1, 3, 2, 2, 3};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv30() {
        max_step_tutorial = 8;
        Tutorial_dong = new int[]{6, 6, 3, 6, 6, 7, 5, 5};
        Tutorial_cot = new int[]{5, 4, 4, 2, 6, 6, 2, 5};
        Tutorial_huong = new int[]{3, 1, 4, 4, 1, 1, 4, -1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv31() {
        max_step_tutorial = 8;
        Tutorial_dong = new int[]{2, 7, 6, 2, 4, 3, 3, 6};
        Tutorial_cot = new int[]{6, 3, 2, 2, 6, 3, 5, 5};
        Tutorial_huong = new int[]{3, 1, 1, 4, 1, 4, 2, 4};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv32() {
        max_step_tutorial = 3;
        Tutorial_dong = new int[]{6, 6, 6};
        Tutorial_cot = new int[]{2, 4, 6};
        Tutorial_huong = new int[]{4, 4, 1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv33() {
        max_step_tutorial = 4;
        Tutorial_dong = new int[]{6, 4, 4, 5};
        Tutorial_cot = new int[]{4, 4, 7, 7};
        Tutorial_huong = new int[]{1, 4, 2, 1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv34() {
        max_step_tutorial = 5;
        Tutorial_dong = new int[]{7, 5, 5, 3, 3};
        Tutorial_cot = new int[]{2, 2, 6, 6, 3};
        Tutorial_huong = new int[]{1, 1, 1, 3, -1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv35() {
        max_step_tutorial = 6;
        Tutorial_dong = new int[]{5, 7, 2, 2, 6, 6};
        Tutorial_cot = new int[]{8, 2, 2, 8, 8, 5};
        Tutorial_huong = new int[]{2, 1, 4, 2, 3, 4};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv36() {
        max_step_tutorial = 6;
        Tutorial_dong = new int[]{5, 6, 6, 4, 5, 5};
        Tutorial_cot = new int[]{1, 5, 1, 6, 3, 5};
        Tutorial_huong = new int[]{2, 3, 4, 2, 4, -1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv37() {
        max_step_tutorial = 8;
        Tutorial_dong = new int[]{5, 1, 4, 3, 5, 2, 4, 4};
        Tutorial_cot = new int[]{7, 7, 7, 7, 7, 3, 3, 5};
        Tutorial_huong = new int[]{3, 2, 2, 2, 3, 2, 4, 1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv38() {
        max_step_tutorial = 8;
        Tutorial_dong = new int[]{4, 3, 3, 3, 6, 4, 3, 5};
        Tutorial_cot = new int[]{5, 3, 5, 2, 2, 6, 6, 6};
        Tutorial_huong = new int[]{1, 4, 3, 2, 4, 1, 2, 4};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv39() {
        max_step_tutorial = 7;
        Tutorial_dong = new int[]{1, 7, 1, 7, 3, 6, 3};
        Tutorial_cot = new int[]{1, 5, 5, 5, 6, 6, 6};
        Tutorial_huong = new int[]{4, 1, 2, 4, 2, 1, -1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv40() {
        max_step_tutorial = 8;
        Tutorial_dong = new int[]{7, 8, 5, 5, 2, 6, 6, 3};
        Tutorial_cot = new int[]{1, 1, 1, 3, 1, 6, 4, 4};
        Tutorial_huong = new int[]{1, 1, 4, 2, 4, 3, 1, 3};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv41() {
        max_step_tutorial = 7;
        Tutorial_dong = new int[]{3, 3, 6, 4, 4, 6, 6};
        Tutorial_cot = new int[]{7, 2, 4, 7, 5, 5, 4};
        Tutorial_huong = new int[]{3, 4, 1, 3, 2, 3, 1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv42() {
        max_step_tutorial = 7;
        Tutorial_dong = new int[]{4, 4, 1, 7, 4, 6, 6};
        Tutorial_cot = new int[]{3, 5, 5, 5, 2, 2, 5};
        Tutorial_huong = new int[]{4, 1, 2, 3, 2, 4, 1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv43() {
        max_step_tutorial = 6;
        Tutorial_dong = new int[]{3, 7, 1, 4, 4, 4};
        Tutorial_cot = new int[]{3, 3, 3, 3, 2, 4};
        Tutorial_huong = new int[]{1, 1, 2, 4, 4, 3};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv44() {
        max_step_tutorial = 6;
        Tutorial_dong = new int[]{4, 6, 4, 1, 4, 4};
        Tutorial_cot = new int[]{3, 3, 3, 5, 5, 8};
        Tutorial_huong = new int[]{2, 1, 4, 2, 4, 1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv45() {
        max_step_tutorial = 7;
        Tutorial_dong = new int[]{1, 3, 4, 3, 3, 6, 6};
        Tutorial_cot = new int[]{3, 5, 5, 5, 3, 6, 3};
        Tutorial_huong = new int[]{4, 1, 1, 3, 2, 3, 1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv46() {
        max_step_tutorial = 6;
        Tutorial_dong = new int[]{2, 2, 5, 5, 7, 7};
        Tutorial_cot = new int[]{8, 1, 8, 2, 8, 3};
        Tutorial_huong = new int[]{3, 2, 3, 2, 3, 1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv47() {
        max_step_tutorial = 6;
        Tutorial_dong = new int[]{8, 8, 5, 5, 3, 3};
        Tutorial_cot = new int[]{8, 4, 8, 5, 5, 7};
        Tutorial_huong = new int[]{3, 1, 3, 1, 4, 3};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv48() {
        max_step_tutorial = 8;
        Tutorial_dong = new int[]{6, 3, 6, 4, 4, 2, 5, 5};
        Tutorial_cot = new int[]{4, 4, 5, 5, 3, 3, 7, 4};
        Tutorial_huong = new int[]{1, 4, 1, 3, 1, 2, 3, 1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    /**
     * Two steps in row 5: the candy in column 2 may only go right, then the one in column 7 only
     * up.
     */
    public void caidat_huongdan_lv49() {
        max_step_tutorial = 2;
        Tutorial_dong = new int[]{5, 5};
        Tutorial_cot = new int[]{2, 7};
        Tutorial_huong = new int[]{4, 1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv50() {
        max_step_tutorial = 4;
        Tutorial_dong = new int[]{7, 2, 6, 3};
        Tutorial_cot = new int[]{2, 2, 5, 5};
        Tutorial_huong = new int[]{1, 4, 1, -1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv51() {
        max_step_tutorial = 4;
        Tutorial_dong = new int[]{2, 4, 2, 3};
        Tutorial_cot = new int[]{2, 3, 6, 6};
        Tutorial_huong = new int[]{4, 4, 2, 1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv52() {
        max_step_tutorial = 5;
        Tutorial_dong = new int[]{6, 4, 5, 5, 4};
        Tutorial_cot = new int[]{6, 1, 1, 7, 7};
        Tutorial_huong = new int[]{3, 2, 4, 1, -1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv53() {
        max_step_tutorial = 3;
        Tutorial_dong = new int[]{5, 5, 5};
        Tutorial_cot = new int[]{1, 4, 7};
        Tutorial_huong = new int[]{4, 4, 1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv54() {
        max_step_tutorial = 4;
        Tutorial_dong = new int[]{2, 2, 7, 7};
        Tutorial_cot = new int[]{2, 7, 7, 4};
        Tutorial_huong = new int[]{4, 2, 3, -1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv55() {
        max_step_tutorial = 5;
        Tutorial_dong = new int[]{2, 7, 2, 8, 8};
        Tutorial_cot = new int[]{6, 5, 2, 2, 5};
        Tutorial_huong = new int[]{3, 3, 2, 4, -1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv56() {
        max_step_tutorial = 5;
        Tutorial_dong = new int[]{2, 2, 8, 8, 6};
        Tutorial_cot = new int[]{2, 7, 7, 2, 2};
        Tutorial_huong = new int[]{4, 2, 3, 1, -1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv57() {
        max_step_tutorial = 5;
        Tutorial_dong = new int[]{5, 5, 1, 1, 5};
        Tutorial_cot = new int[]{7, 1, 1, 4, 4};
        Tutorial_huong = new int[]{3, 1, 4, 2, -1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv58() {
        max_step_tutorial = 5;
        Tutorial_dong = new int[]{5, 2, 2, 2, 6};
        Tutorial_cot = new int[]{7, 3, 2, 6, 6};
        Tutorial_huong = new int[]{1, 4, 4, 2, -1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv59() {
        max_step_tutorial = 6;
        Tutorial_dong = new int[]{5, 2, 5, 5, 5, 6};
        Tutorial_cot = new int[]{4, 3, 6, 7, 5, 5};
        Tutorial_huong = new int[]{3, 2, 3, 3, 2, -1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv60() {
        max_step_tutorial = 5;
        Tutorial_dong = new int[]{6, 3, 3, 7, 7};
        Tutorial_cot = new int[]{3, 6, 2, 7, 2};
        Tutorial_huong = new int[]{1, 3, 2, 3, 1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv61() {
        max_step_tutorial = 6;
        Tutorial_dong = new int[]{7, 3, 1, 5, 6, 6};
        Tutorial_cot = new int[]{3, 6, 6, 6, 6, 2};
        Tutorial_huong = new int[]{4, 1, 2, 2, 3, 1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv62() {
        max_step_tutorial = 8;
        Tutorial_dong = new int[]{2, 2, 7, 7, 5, 6, 7, 5};
        Tutorial_cot = new int[]{2, 8, 3, 7, 3, 3, 3, 3};
        Tutorial_huong = new int[]{2, 3, 4, 3, 1, 1, 1, 4};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv63() {
        max_step_tutorial = 7;
        Tutorial_dong = new int[]{4, 4, 4, 2, 5, 5, 6};
        Tutorial_cot = new int[]{1, 6, 4, 4, 4, 5, 5};
        Tutorial_huong = new int[]{4, 3, 1, 2, 4, 2, -1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv64() {
        max_step_tutorial = 6;
        Tutorial_dong = new int[]{4, 4, 7, 1, 4, 4};
        Tutorial_cot = new int[]{5, 8, 1, 5, 1, 4};
        Tutorial_huong = new int[]{2, 3, 1, 2, 4, 1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv65() {
        max_step_tutorial = 7;
        Tutorial_dong = new int[]{4, 7, 7, 4, 1, 6, 6};
        Tutorial_cot = new int[]{6, 6, 2, 7, 7, 7, 3};
        Tutorial_huong = new int[]{2, 3, 1, 1, 2, 3, 1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv66() {
        max_step_tutorial = 7;
        Tutorial_dong = new int[]{2, 5, 5, 5, 5, 4, 4};
        Tutorial_cot = new int[]{7, 4, 3, 2, 5, 7, 6};
        Tutorial_huong = new int[]{2, 4, 4, 4, 1, 3, 4};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv67() {
        max_step_tutorial = 8;
        Tutorial_dong = new int[]{4, 4, 1, 1, 7, 7, 6, 6};
        Tutorial_cot = new int[]{3, 2, 3, 2, 3, 7, 2, 6};
        Tutorial_huong = new int[]{1, 1, 2, 2, 4, 1, 4, 1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv68() {
        max_step_tutorial = 8;
        Tutorial_dong = new int[]{6, 6, 5, 3, 5, 3, 5, 5};
        Tutorial_cot = new int[]{5, 2, 2, 2, 6, 6, 6, 2};
        Tutorial_huong = new int[]{3, 1, 2, 2, 3, 2, 3, 1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv69() {
        max_step_tutorial = 7;
        Tutorial_dong = new int[]{7, 7, 4, 2, 2, 4, 3};
        Tutorial_cot = new int[]{8, 2, 5, 6, 8, 3, 3};
        Tutorial_huong = new int[]{1, 1, 3, 3, 3, 1, 3};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv70() {
        max_step_tutorial = 6;
        Tutorial_dong = new int[]{3, 3, 2, 5, 5, 4};
        Tutorial_cot = new int[]{4, 5, 2, 8, 3, 3};
        Tutorial_huong = new int[]{4, 3, 2, 3, 1, 4};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    public void caidat_huongdan_lv71() {
        max_step_tutorial = 8;
        Tutorial_dong = new int[]{7, 6, 7, 5, 3, 4, 3, 3};
        Tutorial_cot = new int[]{3, 6, 6, 3, 5, 5, 3, 6};
        Tutorial_huong = new int[]{4, 1, 1, 4, 2, 1, 4, 1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    /**
     * Last scripted level; the switch in caidat_huongdan stops at 72, matching the 72 level slots
     * in Data.
     */
    public void caidat_huongdan_lv72() {
        max_step_tutorial = 7;
        Tutorial_dong = new int[]{8, 1, 5, 2, 6, 6, 6};
        Tutorial_cot = new int[]{2, 2, 2, 3, 4, 3, 8};
        Tutorial_huong = new int[]{1, 2, 4, 2, 4, 4, 1};
        caidat_buoc_huongdan(); // hướng dẫn từng bước kéo
    }

    // Xu ly huong tung buoc
    public void caidat_buoc_huongdan() {
        // Applies step step_tutorial: selects the candy on the scripted cell, moves the cursor
        // there, turns the pet's gaze, and clears move flags so only the scripted direction can
        // remain. Once step_tutorial reaches max_step_tutorial nothing happens.
        if (step_tutorial < max_step_tutorial) {

            int _tmp_index = getIndexCandy(Tutorial_dong[step_tutorial], Tutorial_cot[step_tutorial]);
            // If no candy stands on the scripted cell the step is skipped entirely and
            // step_tutorial does not advance.
            if (_tmp_index != -1) { // lay dc vi tri keo

                // Trang thai
                Focus.index = -1;
                // Focus.index is cleared first so ChooseCandy always sees a new index and
                // retargets the path effect.
                ChooseCandy(_tmp_index);

                // An canh keo
                Focus.setVector(Tutorial_dong[step_tutorial], Tutorial_cot[step_tutorial]);

                int _dx = 0;
                int _dy = 0;
                if (w_tile % 2 != 0) {
                    _dx = 1;
                }
                if (h_tile % 2 != 0) {
                    _dy = 1;
                }

                // điểm focus
                Focus.set_position(x_start_tile + (Focus.cot * w_tile) + w_tile / 2 + _dx, y_start_tile + (Focus.dong * h_tile) + h_tile / 2 + _dy);
                Focus.set_position_check(Focus.x, Focus.y);

                // thiết lập vector chỉ hướng khuôn mặt thú cưng khi khung keo di chuyển
                if (!ThuCung.CanFinish) {
                    ThuCung.caidat_HuongNhin(Focus.dong, Focus.cot);
                }

                // Flags are only cleared, never set, so a direction the candy could not take
                // before stays blocked; for example code 3 clears down, up and right, leaving at
                // most left.
                if (Tutorial_huong[step_tutorial] != -1) {
                    switch (Tutorial_huong[step_tutorial]) {
                        case 1:
                            ((Candy) Keo.elementAt(_tmp_index)).Can_Move_Down = false;
                            ((Candy) Keo.elementAt(_tmp_index)).Can_Move_Left = false;
                            ((Candy) Keo.elementAt(_tmp_index)).Can_Move_Right = false;
                            break;
                        case 2:
                            ((Candy) Keo.elementAt(_tmp_index)).Can_Move_Up = false;
                            ((Candy) Keo.elementAt(_tmp_index)).Can_Move_Left = false;
                            ((Candy) Keo.elementAt(_tmp_index)).Can_Move_Right = false;
                            break;
                        case 3:
                            ((Candy) Keo.elementAt(_tmp_index)).Can_Move_Down = false;
                            ((Candy) Keo.elementAt(_tmp_index)).Can_Move_Up = false;
                            ((Candy) Keo.elementAt(_tmp_index)).Can_Move_Right = false;
                            break;
                        // Code 4 clears down, left and up, leaving at most right.
                        case 4:
                            ((Candy) Keo.elementAt(_tmp_index)).Can_Move_Down = false;
                            ((Candy) Keo.elementAt(_tmp_index)).Can_Move_Left = false;
                            ((Candy) Keo.elementAt(_tmp_index)).Can_Move_Up = false;
                            break;
                    }
                }

                // Bo qua buoc hien tai
                step_tutorial++;
            }

        }
    }

    /**
     * Runs once per frame: the demo check, the timer and star peeling, the end-of-level handoff,
     * then the path animation, candy and pet updates and the win test, in that order.
     */
    public void update() {
        if (isShowDemo) {
            isShowDemo = false;

            // isLoadFinish is inherited; isShowDemo is cleared whether or not loading has
            // finished, so the demo is only offered on the first update after initLV.
            if (isLoadFinish) {
                // Only levels 5, 32, 49 and 53 open the demo page, which is then handed the level
                // number.
                switch (level) {
                    case 5:
                    case 32:
                    case 49:
                    case 53:
                        // Hiển thị demo
                        GameMain.getInstance().changeSubPage(STATE.DEMO, true);
                        ((Demo) GameMain.getInstance().currenPage).initLv(level);
                        break;
                }
            }
        }

        // Time stands still while a dialog is shown, while a Loading instance exists, and while
        // the pet is eating or finished.
        if (!Control.paintDlg && Loading.Ins == null && !ThuCung.AnKeo && !ThuCung.Finish) { // thu cung k an keo
            // trừ thời gian
            if (time > 0) {
                // count_time goes 1 to 18; on the 18th call it resets and one unit is taken, so
                // 240 units last 4320 counted updates.
                count_time++;
                if (count_time > 17) {
                    count_time = 0;
                    time--;
                    // Running out sets the loss and starts the loading screen; the star step below
                    // still runs in the same tick.
                    if (time <= 0) { // het thoi gian => thua
                        time = 0;
                        isLose = true;
                        Command = Command_LoseGame;
                        Loading.getInstance().showChangePage(); // hien thi loading
                    }
                    // bóc ngôi sao
                    if (indexStar < maxStar) {
                        // The current slot loses one tick per time unit; at 0 the next slot
                        // becomes current and star drops, so after 15, 30 and 45 units star is 2,
                        // 1 and 0.
                        if (timeStar[indexStar] > 0) {
                            timeStar[indexStar]--;
                            if (timeStar[indexStar] <= 0) { // hết thời gian bóc sao
                                timeStar[indexStar] = 0;
                                indexStar++; // bỏ
                                star--; // giảm số star
                            }
                        }
                    }
                }
            }
        }


        // After a win or loss nothing else updates; doCommand is retried each frame until Loading
        // reports it is ready.
        if (isWin || isLose) { // xử lý win / thua
            // thực hiện lệnh
            doCommand(); // thong bao man hinh khac
            return;
        }

        // Huu ung duong di cua keo
        xuly_focus_duongdi();

        // Each candy advances its own motion; null entries are skipped.
        if (Keo != null && Keo.size() > 0) {
            for (int i = 0; i < Keo.size(); i++) {
                if (Keo.elementAt(i) != null) {
                    ((Candy) Keo.elementAt(i)).update();
                }
            }
        }

        if (ThuCung != null) {
            ThuCung.update();
        }


        // Kiem tra san GameOver
        if (!isAction && ThuCung.Finish && Keo != null && Keo.size() == 0) { // Ket thuc game
            // The win needs three things at once: no move in progress, the pet in its Finish state
            // and an empty Keo.
            StaticObj.PrintOut("Thang!");
            isWin = true;
            Command = Command_WinGame;
            Loading.getInstance().showChangePage(); // hien thi loading
        }
    }

    /**
     * Waits until a Loading instance exists and reports isLoad, then opens the end page once,
     * since Command is reset to Command_Unknown afterwards.
     */
    public void doCommand() {
        if (Loading.Ins != null && Loading.getInstance().isLoad) { // Thực hiện xong việc load và hiển thị ảnh loading
            if (Command == Command_WinGame) { // win            
                score = 0;
                // Win score is star*300 + time*10; two stars with 150 units left give 600 + 1500 =
                // 2100.
                score += star * 300 + time * 10; // thoi gian x10 +  so ngoi sao x300

                // Saving runs before the page switch, so the end page and the level chooser see
                // the updated Data.
                updateDataBase(); // Them du lieu

                // StepPaintPage is set to 2 before changeSubPage and to 3 after it, bracketing the
                // switch for the Loading screen.
                Loading.getInstance().StepPaintPage = 2; // in Trang thai page hien tai
                GameMain.getInstance().changeSubPage(STATE.ENDGAME, false);
                ((InEndGame) GameMain.getInstance().currenPage).initInfo(level, score, star, true);
                Command = Command_Unknown;

                Loading.getInstance().StepPaintPage = 3; // in trang thai trang sau khi chuyen page xong
            } else if (Command == Command_LoseGame) { // lose
                // A loss passes the score on unchanged; initLV sets it to 0 and only the win
                // branch changes it.
                Loading.getInstance().StepPaintPage = 2; // in Trang thai page hien tai
                GameMain.getInstance().changeSubPage(STATE.ENDGAME, false);
                ((InEndGame) GameMain.getInstance().currenPage).initInfo(level, score, star, false);

                Command = Command_Unknown;

                Loading.getInstance().StepPaintPage = 3; // in trang thai trang sau khi chuyen page xong
            }
        }
    }

    /**
     * Saves a won level into Data: best score and stars for this level, unlocking the next stage
     * once its star total is reached, unlocking the next level, then recomputing Data.level and
     * Data.total_score. level is one-based, so this level's slot is level - 1.
     */
    public void updateDataBase() {
        // score
        if (score > Data.scores[level - 1]) { // điểm hiện tại > điểm trong dữ liệu
            Data.scores[level - 1] = score;
        }

        // stars
        if (star > Data.stars[level - 1]) { // ngôi sao >  ngôi sao trong data
            // Short.parseShort on the decimal text converts the int star count to a short.
            Data.stars[level - 1] = Short.parseShort("" + star);
        }

        // stages
        int _indexStage = (level - 1) / 24;
        // (level - 1) / 24 maps levels 1 to 24 to stage 0, 25 to 48 to stage 1 and 49 to 72 to
        // stage 2; only stages 0 and 1 have a following stage to unlock.
        if (_indexStage < 2) { // xuất hiện nút unclock stage mới
            if (Data.Status_Stages[_indexStage + 1] == 0) { // trạng thái khóa
                // tính tổng số sao
                int _tmp_total_star = 0;
                // Sums stars over every level up to the end of the current stage, slots 0 to 23
                // for stage 0 or 0 to 47 for stage 1; a negative slot makes the total 0 and stops
                // the sum.
                for (int i = 0; i < (24 * (_indexStage + 1)); i++) {
                    if (Data.stars[i] < 0) { // các màn bị khóa (chưa dc dùng đến)
                        _tmp_total_star = 0;
                        break;
                    }
                    _tmp_total_star += Data.stars[i];
                }
                // Bonus stars are added even after a negative slot reset the sum, and a negative
                // result is clamped to 0 before comparing with maxStarToPass.
                _tmp_total_star += Data.bonus_stars; // +số sao bonus
                if (_tmp_total_star < 0) { // nếu số sao âm => set = 0
                    _tmp_total_star = 0;
                }

                // mở khóa stage đến stage mới
                if (_tmp_total_star >= Data.maxStarToPass[_indexStage + 1]) {
                    // Unlocking opens the stage and its first level, slot 24 or 48, with score and
                    // stars set to 0, and moves the level chooser to that stage.
                    Data.Status_Stages[_indexStage + 1] = 1; // mở khóa stage
                    Data.Status_Level[24 * (_indexStage + 1)] = 1; // mở khóa level đầu stage
                    Data.scores[24 * (_indexStage + 1)] = 0; // set điểm =0
                    Data.stars[24 * (_indexStage + 1)] = 0; // set sao =0
                    // (24*(s+1)) % 24 is always 0, the first level of the new stage.
                    ChoiceLevel.indexFocus = (24 * (_indexStage + 1)) % 24;
                    ChoiceLevel.indexStage = _indexStage + 1;
                }
            }
        }

        // levels        
        int _tmp_level = level; // tinh toan luu trong 1 bien tam
        // level is one-based, so as an index it names the following level: finishing level 10
        // opens slot 10, which is level 11. level / 24 is that level's stage, so finishing level
        // 24 looks at stage 1.
        _indexStage = _tmp_level / 24; // tính toán vị trí stage dựa vào màn
        // Level 72 has no successor; the stage test also keeps the index within the 72 slots.
        if (_indexStage < 3 && _tmp_level < 72) { // _level 72 la level cuoi cung
            // The next level opens only if its stage is already open; for the first level of a
            // stage that depends on the unlock above.
            if (Data.Status_Stages[_indexStage] == 1) { // stage hiện tại ở trạng thái mở khóa
                if (Data.Status_Level[_tmp_level] == 0) { // level bị khóa
                    Data.Status_Level[_tmp_level] = 1; // mở khóa level mới
                    Data.scores[_tmp_level] = 0; // set điểm =0
                    Data.stars[_tmp_level] = 0; // set sao =0
                }

                // The chooser moves to the next level whenever its stage is open, whether or not
                // the level was just unlocked.
                ChoiceLevel.indexFocus = _tmp_level % 24; // tinh toan vi tri focus            
                ChoiceLevel.indexStage = _indexStage; // tính toán vi tri stage
            }
        }

        // level (level) hien tai (khi mo khoa new level)
        for (int i = 71; i >= 0; i--) { // tim level hien tai
            // Scanning from the last slot down, Data.level becomes the one-based number of the
            // highest unlocked level.
            if (Data.Status_Level[i] != 0) { // bi mo khoa
                Data.level = Short.parseShort("" + (i + 1));
                break;
            }
        }

        // total_score (tong diem)
        Data.total_score = 0;
        // Negative scores are skipped, so locked levels add nothing to the total.
        for (int i = 0; i < 72; i++) {
            if (Data.scores[i] >= 0) {
                Data.total_score += Data.scores[i];
            }
        }
    }

    // xu ly huu ung field khi chon keo
    public void xuly_focus_duongdi() {
        // Animates the path effect only while a candy is selected and not moving: every third call
        // advances step and index_frame together, and both wrap to 0 at max_step.
        if (Focus.isAction && !isAction) { // có thao tác với keo
            // xử lý hiệu ứng focus và đường đi của keo
            HieuUngDuongDi_Doc.count_delay++;
            // count_delay runs 1 to 3, so with five frames a full cycle takes 15 calls.
            if (HieuUngDuongDi_Doc.count_delay > 2) { // đếm
                HieuUngDuongDi_Doc.count_delay = 0;
                HieuUngDuongDi_Doc.step++;

                HieuUngDuongDi_Doc.index_frame++;

                if (HieuUngDuongDi_Doc.step >= HieuUngDuongDi_Doc.max_step) { // đã đến khung cuối cùng, quay lại khung đầu                    
                    HieuUngDuongDi_Doc.step = 0;

                    HieuUngDuongDi_Doc.index_frame = 0;

                }

            }
            // Both effects show the same frame, and paintMain uses the vertical effect's step for
            // the offsets in all four directions.
            HieuUngDuongDi_Ngang.index_frame = HieuUngDuongDi_Doc.index_frame;
        }
    }

    // Thiet lap trang thai cho phep di chuyen cac keo
    public void setMoveAll() {
        // Calls setMove on every candy; initLV runs it after loadMap so each candy's move flags
        // exist before a tutorial step clears some of them.
        if (Keo != null && Keo.size() > 0) {
            for (int i = 0; i < Keo.size(); i++) {
                if (Keo.elementAt(i) != null) {
                    ((Candy) Keo.elementAt(i)).setMove();
                }
            }
        }
    }

    // thiết lập thông số cho focus và keo
    public void ChooseCandy(int _index) {
        // Selects candy _index: retargets the path effect when the index changes, sets
        // Focus.isAction and stores the index. In tutorial mode the effect's delay and step are
        // kept so the animation carries on; otherwise it restarts at step 0.
        if (HuongDan) {

            if (_index != Focus.index) {
                HieuUngDuongDi_Doc.index = _index;
                HieuUngDuongDi_Doc.max_step = HieuUngDuongDi_Doc.count_frame; // hien tat ca
            }

        } else {
            if (_index != Focus.index) {
                HieuUngDuongDi_Doc.index = _index;
                HieuUngDuongDi_Doc.count_delay = 0; // set count condition
                HieuUngDuongDi_Doc.step = 0; // step id    
                HieuUngDuongDi_Doc.max_step = HieuUngDuongDi_Doc.count_frame; // hien tat ca

            }
        }

        // Setting isAction hides the cursor image and makes direction keys move the candy instead
        // of the cursor.
        Focus.isAction = true;
        Focus.index = _index; // index keo focus dang thao tac

        // Debug output of the selected candy's four move flags.
        StaticObj.PrintOut("Left: " + ((Candy) Keo.elementAt(_index)).Can_Move_Left);
        StaticObj.PrintOut("Right: " + ((Candy) Keo.elementAt(_index)).Can_Move_Right);
        StaticObj.PrintOut("Up: " + ((Candy) Keo.elementAt(_index)).Can_Move_Up);
        StaticObj.PrintOut("Down: " + ((Candy) Keo.elementAt(_index)).Can_Move_Down);
    }

    // Tra ve vi tri keo dua vao dong, cot
    public int getIndexCandy(int _d, int _c) {
        // Linear scan returning the first candy whose dong and cot match the cell, or -1 when none
        // does or Keo is null or empty.
        if (Keo != null && Keo.size() > 0) {
            for (int i = 0; i < Keo.size(); i++) {
                if (Keo.elementAt(i) != null) {
                    if (((Candy) Keo.elementAt(i)).dong == _d && ((Candy) Keo.elementAt(i)).cot == _c) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    //======================================================================================
    public void updateKeyPressed(boolean[] keypressed, boolean[] keyHold, int currencurrentAscii) {
        // Board keys are handled only when Control.updateKey returns false and neither a dialog
        // nor a menu is painted.
        if (!Control.updateKey()) { // Dieu khien dlg command
            if (!Control.paintDlg && !Control.paintMenu) { // khong hien thi dlg

                // In test mode key slot 3 wins the level at once.
                if (GUIManager.TestMode) {
                    if (keypressed[3]) {
                        isWin = true;
                        Command = Command_WinGame;
                        Loading.getInstance().showChangePage(); // hien thi loading
                        keypressed[3] = false;
                        return;
                    }
                }


                // Only one key is handled per call; the else-if chain gives up priority over down,
                // left, right and fire, and each handled pair of slots is cleared even when
                // nothing moved.
                if (!ThuCung.Finish) { // thu cung ko an keo
                    // Thực hiện thao tác
                    // Cac nut dieu khien

                    if (keypressed[12] || keypressed[2]) { // up
                        // While a move runs the key is consumed and ignored. With a candy selected
                        // the key starts a move only if the candy allows that direction; otherwise
                        // the cursor moves one cell.
                        if (!isAction) {
                            if (Focus.isAction) {
                                // chon keo di chuyen                        
                                if (((Candy) Keo.elementAt(Focus.index)).Can_Move_Up) {
                                    // isAction is set before the move starts so further input is
                                    // held off until the move ends.
                                    isAction = true; // co hoat dong
                                    ((Candy) Keo.elementAt(Focus.index)).caidat_dichuyen(Candy.MOVE_UP);
                                }

                            } else {
                                Focus.dong--;
                                // Clamped to row 1, keeping the cursor off the border ring.
                                if (Focus.dong < 1) {
                                    Focus.dong = 1;
                                }

                                int _dx = 0;
                                int _dy = 0;
                                if (w_tile % 2 != 0) {
                                    _dx = 1;
                                }
                                if (h_tile % 2 != 0) {
                                    _dy = 1;
                                }

                                // điểm focus
                                Focus.set_position(x_start_tile + (Focus.cot * w_tile) + w_tile / 2 + _dx, y_start_tile + (Focus.dong * h_tile) + h_tile / 2 + _dy);
                                Focus.set_position_check(Focus.x, Focus.y);

                                // thiết lập vector chỉ hướng khuôn mặt thú cưng khi khung keo di chuyển
                                if (!ThuCung.CanFinish) {
                                    ThuCung.caidat_HuongNhin(Focus.dong, Focus.cot);
                                }
                            }
                        }
                        keypressed[12] = false;
                        keypressed[2] = false;
                    } else if (keypressed[13] || keypressed[8]) { // down
                        if (!isAction) {
                            if (Focus.isAction) {
                                // chon keo di chuyen                        
                                if (((Candy) Keo.elementAt(Focus.index)).Can_Move_Down) {
                                    isAction = true; // co hoat dong
                                    ((Candy) Keo.elementAt(Focus.index)).caidat_dichuyen(Candy.MOVE_DOWN);
                                }
                            } else {
                                Focus.dong++;
                                // IDMap.length - 2 is 8, the last playable row.
                                if (Focus.dong > IDMap.length - 2) {
                                    Focus.dong = IDMap.length - 2;
                                }

                                // điểm focus
                                Focus.set_position(x_start_tile + (Focus.cot * w_tile) + w_tile / 2 + w_tile % 2, y_start_tile + (Focus.dong * h_tile) + h_tile / 2 + h_tile % 2);
                                Focus.set_position_check(Focus.x, Focus.y);

                                // thiết lập vector chỉ hướng khuôn mặt thú cưng khi khung keo di chuyển
                                if (!ThuCung.CanFinish) {
                                    ThuCung.caidat_HuongNhin(Focus.dong, Focus.cot);
                                }
                            }
                        }
                        keypressed[13] = false;
                        keypressed[8] = false;
                    } else if (keypressed[14] || keypressed[4]) { // left
                        if (!isAction) {
                            if (Focus.isAction) {
                                // chon keo di chuyen                        
                                if (((Candy) Keo.elementAt(Focus.index)).Can_Move_Left) {
                                    isAction = true; // co hoat dong
                                    ((Candy) Keo.elementAt(Focus.index)).caidat_dichuyen(Candy.MOVE_LEFT);
                                }
                            } else {
                                Focus.cot--;
                                if (Focus.cot < 1) {
                                    Focus.cot = 1;
                                }

                                // điểm focus
                                Focus.set_position(x_start_tile + (Focus.cot * w_tile) + w_tile / 2 + w_tile % 2, y_start_tile + (Focus.dong * h_tile) + h_tile / 2 + h_tile % 2);
                                Focus.set_position_check(Focus.x, Focus.y);

                                // thiết lập vector chỉ hướng khuôn mặt thú cưng khi khung keo di chuyển
                                if (!ThuCung.CanFinish) {
                                    ThuCung.caidat_HuongNhin(Focus.dong, Focus.cot);
                                }
                            }
                        }
                        keypressed[14] = false;
                        keypressed[4] = false;
                    } else if (keypressed[15] || keypressed[6]) { // right
                        if (!isAction) {
                            if (Focus.isAction) {
                                // chon keo di chuyen                        
                                if (((Candy) Keo.elementAt(Focus.index)).Can_Move_Right) {
                                    isAction = true; // co hoat dong
                                    ((Candy) Keo.elementAt(Focus.index)).caidat_dichuyen(Candy.MOVE_RIGHT);
                                }
                            } else {
                                Focus.cot++;
                                // The right edge uses the current row's length of 10, so the
                                // cursor stops at column 8.
                                if (Focus.cot > IDMap[Focus.dong].length - 2) {
                                    Focus.cot = IDMap[Focus.dong].length - 2;
                                }

                                // điểm focus
                                Focus.set_position(x_start_tile + (Focus.cot * w_tile) + w_tile / 2 + w_tile % 2, y_start_tile + (Focus.dong * h_tile) + h_tile / 2 + h_tile % 2);
                                Focus.set_position_check(Focus.x, Focus.y);

                                // thiết lập vector chỉ hướng khuôn mặt thú cưng khi khung keo di chuyển
                                if (!ThuCung.CanFinish) {
                                    ThuCung.caidat_HuongNhin(Focus.dong, Focus.cot);
                                }
                            }
                        }
                        keypressed[15] = false;
                        keypressed[6] = false;
                    } else if (keypressed[16] || keypressed[5]) { // fire
                        // Fire is ignored in tutorial mode, so the scripted candy stays selected.
                        if (!HuongDan) { // khong trong che do huong dan

                            if (!isAction) {
                                // Fire toggles: with no candy selected it selects the candy under
                                // the cursor, if any; with one selected it deselects it and the
                                // cursor is drawn again.
                                if (!Focus.isAction) {

                                    int _tmp_index = getIndexCandy(Focus.dong, Focus.cot);
                                    if (_tmp_index != -1) { // lay dc vi tri keo
                                        ChooseCandy(_tmp_index);
                                    }

                                } else {
                                    Focus.isAction = false;
                                }
                            }

                        }
                        keypressed[16] = false;
                        keypressed[5] = false;
                    }
                }
            }//end if (!Control.paintDlg && !Control.paintMenu)
        }// end if (!Control.updateKey())
    }
//================================================================================

    public void pointerPressed(int x, int y) {
        // Test mode: a press inside the 40-by-40 square at the top-right corner wins the level at
        // once.
        if (GUIManager.TestMode) {
            if (x >= GUIManager.WIDTH - 40 && x <= GUIManager.WIDTH && y >= 0 && y <= 40) {
                isWin = true;
                Command = Command_WinGame;
                Loading.getInstance().showChangePage(); // hien thi loading
                return;
            }
        }

        // Board presses are handled only if Control did not take the press and no dialog or menu
        // is shown.
        if (!Control.pointPressed(x, y) && !Control.paintDlg && !Control.paintMenu) {// không hiển thị dlg

            // Presses are ignored while a move runs or the pet is finished.
            if (!isAction && !ThuCung.Finish) { // thu cung ko an keo
                // xử lý click vào keo | cạnh keo
                // tọa độ y
                if (y >= y_start_tile && y <= y_start_tile + h_tile * IDMap.length) { // trong vùng 1,1 và ma trận

                    // Lấy dòng
                    int _d = (y - y_start_tile) / h_tile;
                    // The row is the pixel offset divided by the tile height; 50 pixels below
                    // y_start_tile gives row 2. Rows 0 and 9 are border and rejected, as is row 10
                    // from a press exactly on the bottom edge the range test admits.
                    if (_d > 0 && _d < IDMap.length - 1) { // trong ma trận

                        // Tọa độ x
                        if (x >= x_start_tile && x <= x_start_tile + w_tile * IDMap[_d].length) { // trong vùng ma trận
                            // Lấy cột
                            int _c = (x - x_start_tile) / w_tile; // tinh cot
                            // Columns are found the same way from x_start_tile and likewise
                            // limited to 1 to 8.
                            if (_c > 0 && _c < IDMap[_d].length - 1) { // trong ma trận

                                // With nothing selected, a press moves the cursor to the cell,
                                // selects a candy there and arms dragging; a press on an empty
                                // cell only moves the cursor.
                                if (!Focus.isAction) { // field chua hoat dong
                                    // điểm focus
                                    Focus.setVector(_d, _c);

                                    int _dx = 0;
                                    int _dy = 0;
                                    if (w_tile % 2 != 0) {
                                        _dx = 1;
                                    }
                                    if (h_tile % 2 != 0) {
                                        _dy = 1;
                                    }
                                    Focus.set_position(x_start_tile + (Focus.cot * w_tile) + w_tile / 2 + _dx, y_start_tile + (Focus.dong * h_tile) + h_tile / 2 + _dy);
                                    Focus.set_position_check(Focus.x, Focus.y);


                                    int _tmp_index = getIndexCandy(_d, _c);
                                    if (_tmp_index != -1) { // lay dc vi tri keo
                                        ChooseCandy(_tmp_index);

                                        // hỗ trợ xử lý kéo
                                        isFocusAtCandy = true;
                                        // The drag origin is the cell center, so the drag distance
                                        // is measured from the candy's middle, not from where the
                                        // press landed.
                                        x_start_Focus = (int) Focus.x;
                                        y_start_Focus = (int) Focus.y;
                                    } else { // canh keo
                                        // hỗ trợ xử lý kéo
                                        isFocusAtCandy = false;

                                    }

                                    // thiết lập vector chỉ hướng khuôn mặt thú cưng khi khung keo di chuyển
                                    if (!ThuCung.CanFinish) {
                                        ThuCung.caidat_HuongNhin(Focus.dong, Focus.cot);
                                    }


                                } else { // focus đã hoat dong

                                    // In tutorial mode the selection cannot be swapped: only a
                                    // press on the focused candy re-arms dragging.
                                    if (HuongDan) {

                                        int _tmp_index = getIndexCandy(_d, _c);
                                        if (_tmp_index != -1) { // lay dc vi tri keo 
                                            if (_tmp_index == Focus.index) { // dung keo dang focus
                                                // hỗ trợ xử lý kéo
                                                isFocusAtCandy = true;
                                                x_start_Focus = (int) Focus.x;
                                                y_start_Focus = (int) Focus.y;
                                            }
                                        } else { // canh keo
                                            // hỗ trợ xử lý kéo
                                            isFocusAtCandy = false;
                                        }

                                    } else {

                                        // Outside the tutorial, pressing another candy switches
                                        // the selection and turns cursor and pet gaze to it;
                                        // pressing an empty cell keeps the selection but disarms
                                        // dragging.
                                        int _tmp_index = getIndexCandy(_d, _c);
                                        if (_tmp_index != -1) { // lay dc vi tri keo
                                            ChooseCandy(_tmp_index);

                                            // điểm focus
                                            Focus.setVector(_d, _c);
                                            Focus.set_position(x_start_tile + (Focus.cot * w_tile) + w_tile / 2 + w_tile % 2, y_start_tile + (Focus.dong * h_tile) + h_tile / 2 + h_tile % 2);
                                            Focus.set_position_check(Focus.x, Focus.y);

                                            // thiết lập vector chỉ hướng khuôn mặt thú cưng khi khung keo di chuyển
                                            if (!ThuCung.CanFinish) {
                                                ThuCung.caidat_HuongNhin(Focus.dong, Focus.cot);
                                            }
                                            // hỗ trợ xử lý kéo
                                            isFocusAtCandy = true;
                                            x_start_Focus = (int) Focus.x;
                                            y_start_Focus = (int) Focus.y;

                                        } else { // canh keo
                                            // hỗ trợ xử lý kéo
                                            isFocusAtCandy = false;
                                        }
                                    }

                                }

                            }
                        }
                    }
                }

            }
        }// end if (!Control.paint)
    }

    public void pointerRelease(int x, int y) {
        // Lifting the pointer always disarms the drag, so a new press is needed before another
        // drag move.
        isFocusAtCandy = false;
    }

    /**
     * Turns a drag that began on the selected candy into one move once it passes a tile's length
     * in some direction; only dialogs, menus and the arm flag are checked here.
     */
    public void pointerDragged(int x, int y) {
        if (!Control.paintDlg && !Control.paintMenu) {// không hiển thị dlg

            if (isFocusAtCandy) {

                x_end_Focus = x;
                y_end_Focus = y;

                // Offsets from the candy center to the current pointer position.
                int _dx = x_end_Focus - x_start_Focus;
                int _dy = y_end_Focus - y_start_Focus;

                if (Keo != null && Keo.size() > 0) {
                    // Focus.index is checked against Keo's size before the candy is read.
                    if (Focus.index < Keo.size()) {
                        if (Keo.elementAt(Focus.index) != null) {
                            // Horizontal is tested first, so it wins when both offsets exceed a
                            // tile, and the threshold is strict: with 23-pixel tiles a 24-pixel
                            // drag left starts a move, 23 does not.
                            if (Math.abs(_dx) > w_tile) { // dx
                                if (_dx < 0) { // left < 0
                                    if (((Candy) Keo.elementAt(Focus.index)).Can_Move_Left) {
                                        isAction = true; // co hoat dong
                                        ((Candy) Keo.elementAt(Focus.index)).caidat_dichuyen(Candy.MOVE_LEFT);
                                        // Disarming after the move keeps the rest of the same drag
                                        // from starting another; if the direction is not allowed
                                        // the drag stays armed and may still trigger another way.
                                        isFocusAtCandy = false;
                                    }
                                } else if (_dx > 0) { // right > 0
                                    if (((Candy) Keo.elementAt(Focus.index)).Can_Move_Right) {
                                        isAction = true; // co hoat dong
                                        ((Candy) Keo.elementAt(Focus.index)).caidat_dichuyen(Candy.MOVE_RIGHT);
                                        isFocusAtCandy = false;
                                    }
                                }
                            } else if (Math.abs(_dy) > h_tile) { // dy
                                if (_dy < 0) { // up < 0
                                    if (((Candy) Keo.elementAt(Focus.index)).Can_Move_Up) {
                                        isAction = true; // co hoat dong
                                        ((Candy) Keo.elementAt(Focus.index)).caidat_dichuyen(Candy.MOVE_UP);
                                        isFocusAtCandy = false;
                                    }
                                } else if (_dy > 0) { // down > 0
                                    if (((Candy) Keo.elementAt(Focus.index)).Can_Move_Down) {
                                        isAction = true; // co hoat dong
                                        ((Candy) Keo.elementAt(Focus.index)).caidat_dichuyen(Candy.MOVE_DOWN);
                                        isFocusAtCandy = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

    }
    //==============================================================================================

    public void paintBackground(Graphics g) {
        // bg
        g.setColor(0xcb7956);
        // Fills the whole screen with a flat color before the background image, so any area the
        // image leaves uncovered is still painted.
        g.fillRect(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);
        g.drawImage(imgbg, x_bg, y_bg, Graphics.HCENTER | Graphics.VCENTER);

        // nen
        g.drawImage(imgNen, x_nen, y_nen, Graphics.LEFT | Graphics.TOP);

        // toolbar
        int size = (GUIManager.HEIGHT / imgToolbar[0].getHeight()) + 1;
        // HEIGHT / h + 1 copies cover the full height including a partial last one; a 320-pixel
        // screen with a 100-pixel piece draws 4 copies.
        for (int i = 0; i < (size); i++) {
            g.drawImage(imgToolbar[0], GUIManager.WIDTH - imgToolbar[0].getWidth(), i * imgToolbar[0].getHeight(), Graphics.LEFT | Graphics.TOP);
        }

        g.drawImage(imgToolbar[1], GUIManager.WIDTH, 0, Graphics.TOP | Graphics.RIGHT);
        // The header shows an image and the level number at a fixed 17-pixel offset from the top.
        g.drawImage(imgstMan, GUIManager.WIDTH - imgToolbar[1].getWidth() / 2, 17 + imgNumLv.getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
        StaticObj.drawNumber(g, imgNumLv, level, GUIManager.WIDTH - imgToolbar[1].getWidth() / 2 + 4, 17, 0);

        // ngôi sao
        g.drawImage(imgToolbar[2], x_khung_thoi_gian, y_khung_thoi_gian, Graphics.HCENTER | Graphics.TOP);
        // Every slot is first drawn empty; filled stars are then drawn over the slots not yet
        // lost.
        for (int i = 0; i < maxStar; i++) {
            g.drawImage(imgStar[0], x_khung_thoi_gian, y_start_star + i * (imgStar[0].getHeight() + dy_star), Graphics.HCENTER | Graphics.TOP);
        }
        // Slots before indexStar stay empty, slots after it are drawn whole, and the slot at
        // indexStar is drawn cropped.
        for (int i = indexStar; i < maxStar; i++) {
            if (i != indexStar) {
                g.drawImage(imgStar[1], x_khung_thoi_gian, y_start_star + i * (imgStar[0].getHeight() + dy_star), Graphics.HCENTER | Graphics.TOP);
            } else { // ngôi sao đang bóc
                // The peeled star shows its bottom part, timeStar*(h - 6)/15 + 3 rows tall,
                // anchored at the slot's bottom edge; for a 26-pixel star with 5 ticks left that
                // is 5*20/15 + 3 = 9 rows.
                g.drawRegion(imgStar[1],
                        0, imgStar[1].getHeight() - (timeStar[indexStar] * (imgStar[1].getHeight() - 6) / time_star_delay) - 3, imgStar[1].getWidth(), (timeStar[indexStar] * (imgStar[1].getHeight() - 6) / time_star_delay) + 3,
                        0, x_khung_thoi_gian, y_start_star + i * (imgStar[0].getHeight() + dy_star) + imgStar[0].getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
            }
        }



        //haicham
        g.drawImage(imgHaiCham, x_khung_thoi_gian - 7, y_khung_thoi_gian + imgToolbar[2].getHeight() + 5 + imgNumTime.getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
        // time / 60 gives the first number and time % 60 the second, separated by imgHaiCham.
        StaticObj.drawNumber(g, imgNumTime, time / 60, x_khung_thoi_gian - 10, y_khung_thoi_gian + imgToolbar[2].getHeight() + 5, 1);
        // Seconds of 10 or more are drawn as they are; below 10 a 0 is drawn and the digit shifted
        // by one tenth of the strip width, so time 125 shows 2 and 05.
        if ((time % 60) / 10 > 0) { // danh 2 so
            StaticObj.drawNumber(g, imgNumTime, time % 60, x_khung_thoi_gian - 4, y_khung_thoi_gian + imgToolbar[2].getHeight() + 5, 0);
        } else {
            StaticObj.drawNumber(g, imgNumTime, 0, x_khung_thoi_gian - 4, y_khung_thoi_gian + imgToolbar[2].getHeight() + 5, 0);
            StaticObj.drawNumber(g, imgNumTime, time % 60, x_khung_thoi_gian - 4 + (imgNumTime.getWidth()) / 10, y_khung_thoi_gian + imgToolbar[2].getHeight() + 5, 0);
        }

        //Pause
        g.drawImage(IconToolBar.imgBigBg, x_pause, y_pause, Graphics.LEFT | Graphics.TOP);
        // Uses the positions copied by initCommand; before it runs they are all 0.
        g.drawImage(IconToolBar.imgIcon[IconToolBar.PAUSE], x_icon_pause, y_icon_pause, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Draws back to front: the path arrows of a selected idle candy, all candies, the cursor when
     * nothing is selected, the pet, the dialog shade and the commands.
     */
    public void paintMain(Graphics g) {
        if (Focus.isAction && !isAction) { // có thao tác
            if (Keo != null && Keo.size() > 0) {
                // Focus.index is checked against Keo's size before the candy is read.
                if (Focus.index < Keo.size()) {
                    if (Keo.elementAt(Focus.index) != null) {

                        int _dx = 0;
                        int _dy = 0;
                        if (w_tile % 2 != 0) {
                            _dx = 1;
                        }
                        if (h_tile % 2 != 0) {
                            _dy = 1;
                        }

                        // Clips to the background rectangle so arrows and effects near the board
                        // edge are cut there; full-screen clipping is restored below.
                        g.setClip(x_bg - (imgbg.getWidth() / 2), y_bg - imgbg.getHeight() / 2, imgbg.getWidth(), imgbg.getHeight()); // ghi đè clip lại

                        // Each allowed direction gets a static arrow starting at the candy center
                        // and the animated effect beyond it.
                        if (((Candy) Keo.elementAt(Focus.index)).Can_Move_Down) {
                            g.drawImage(imgDuongDi[0], (int) (((Candy) Keo.elementAt(Focus.index)).x), (int) (((Candy) Keo.elementAt(Focus.index)).y) - _dy, Graphics.HCENTER | Graphics.TOP);

                            // The effect sits half a tile plus 5 pixels from the center and moves
                            // 5 more per step; at step 3 that is 11 + 5 + 15 = 31 pixels below the
                            // candy center.
                            HieuUngDuongDi_Doc.set_position(((Candy) Keo.elementAt(Focus.index)).x, ((Candy) Keo.elementAt(Focus.index)).y + h_tile / 2 + 5 + HieuUngDuongDi_Doc.step * 5);
                            HieuUngDuongDi_Doc.drawImage(g, Graphics.HCENTER | Graphics.TOP);
                        }
                        if (((Candy) Keo.elementAt(Focus.index)).Can_Move_Up) {
                            // Upward and rightward arrows reuse the downward and leftward images
                            // rotated by 180 degrees and anchored on the opposite side.
                            g.drawRegion(imgDuongDi[0], 0, 0, imgDuongDi[0].getWidth(), imgDuongDi[0].getHeight(), Sprite.TRANS_ROT180,
                                    (int) (((Candy) Keo.elementAt(Focus.index)).x), (int) (((Candy) Keo.elementAt(Focus.index)).y) + _dy, Graphics.HCENTER | Graphics.BOTTOM);
                            HieuUngDuongDi_Doc.set_position(((Candy) Keo.elementAt(Focus.index)).x, ((Candy) Keo.elementAt(Focus.index)).y - h_tile / 2 - 5 - HieuUngDuongDi_Doc.step * 5);
                            HieuUngDuongDi_Doc.drawRegion(g, Sprite.TRANS_ROT180, Graphics.HCENTER | Graphics.BOTTOM);
                        }
                        if (((Candy) Keo.elementAt(Focus.index)).Can_Move_Left) {

                            g.drawImage(imgDuongDi[1], (int) (((Candy) Keo.elementAt(Focus.index)).x) + _dx, (int) (((Candy) Keo.elementAt(Focus.index)).y), Graphics.RIGHT | Graphics.VCENTER);
                            // Horizontal offsets also use the vertical effect's step, keeping all
                            // arrows in step.
                            HieuUngDuongDi_Ngang.set_position(((Candy) Keo.elementAt(Focus.index)).x - w_tile / 2 - 5 - HieuUngDuongDi_Doc.step * 5, ((Candy) Keo.elementAt(Focus.index)).y);
                            HieuUngDuongDi_Ngang.drawImage(g, Graphics.RIGHT | Graphics.VCENTER);
                        }
                        if (((Candy) Keo.elementAt(Focus.index)).Can_Move_Right) {
                            g.drawRegion(imgDuongDi[1], 0, 0, imgDuongDi[1].getWidth(), imgDuongDi[1].getHeight(), Sprite.TRANS_ROT180,
                                    (int) (((Candy) Keo.elementAt(Focus.index)).x) - _dx, (int) (((Candy) Keo.elementAt(Focus.index)).y), Graphics.LEFT | Graphics.VCENTER);
                            HieuUngDuongDi_Ngang.set_position(((Candy) Keo.elementAt(Focus.index)).x + w_tile / 2 + 5 + HieuUngDuongDi_Doc.step * 5, ((Candy) Keo.elementAt(Focus.index)).y);
                            HieuUngDuongDi_Ngang.drawRegion(g, Sprite.TRANS_ROT180, Graphics.LEFT | Graphics.VCENTER);
                        }

                        // Full-screen clip restored so later drawing is not cut to the background.
                        g.setClip(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT); // set clip // field clip                     
                    }
                }
            }
        }

        // ve keo
        if (Keo != null && Keo.size() > 0) {
            // Candies are drawn after the arrows so they cover the arrow ends at their centers.
            for (int i = 0; i < Keo.size(); i++) {
                if (Keo.elementAt(i) != null) {
                    ((Candy) Keo.elementAt(i)).paint(g);
                }
            }
        }


        // ve focus
        if (!Focus.isAction) { // chưa chọn keo
            // xu ly focus
            Focus.drawImage(g, Graphics.HCENTER | Graphics.VCENTER);
        }

        // ve thu cung
        if (ThuCung != null) {
            // The pet is drawn after the candies, so it stays on top where they overlap.
            ThuCung.paint(g);
        }


        // paintdlg
        if (Control.paintDlg) {
            // The shade darkens the board under an open dialog; commands are painted last so they
            // stay on top.
            StaticObj.drawShadow(g);
        }

        Control.paintCommand(g);
    }

    /**
     * Releases images, map, cursor, effects, pet and candies and clears Instance, so the next
     * getInstance builds a new page with fresh images.
     */
    public void destroy() {
        imgstMan = null;
        imgHaiCham = null;
        imgNumTime = null;
        imgNumLv = null;
        imgNen = null;
        imgbg = null;
        imgDuongDi = null;
        imgStar = null;
        imgToolbar = null;

        IDMap = null;

        Focus.destroy();
        Focus = null;

        HieuUngDuongDi_Doc.destroy();
        HieuUngDuongDi_Doc = null;

        HieuUngDuongDi_Ngang.destroy();
        HieuUngDuongDi_Ngang = null;

        ThuCung.destroy();
        ThuCung = null;

        // The Vector is emptied before the reference is dropped.
        Keo.removeAllElements();
        Keo = null;

        Tutorial_huong = null;
        Tutorial_cot = null;
        Tutorial_dong = null;
        Instance = null;
    }
}
