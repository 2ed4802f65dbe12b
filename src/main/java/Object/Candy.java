/*
 * A candy piece on the puzzle grid. It finds where it may slide, slides there, and then either
 * merges into the candy it hits or, when it is the last candy left, is eaten at a finish cell.
 * setMove scans the GamePlay IDMap to fill the Can_Move flags and target points. caidat_dichuyen
 * reads those points, so setMove must run first. update runs once per frame: it drives
 * xuly_dichuyen while sliding and xuly_hopthe while merging, and it ages the effect animations
 * that paint draws. The GamePlay singleton's IDMap, Keo list and tile sizes are state shared with
 * the rest of the game.
 */
package Object;

import BraveLor.GamePlay;

import Util.staticImage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Position, frames and drawing come from Item. During a slide only x and y change, so dong and cot
 * keep naming the starting cell until set_vitri moves the candy to its goto cell.
 */
public class Candy extends Item {

    //Kiem tra so luong di chuyen co the di chuyen
    public boolean Can_Move_Up;
    public boolean Can_Move_Down;
    public boolean Can_Move_Left;
    public boolean Can_Move_Right;

    //Toa do nhan vat co the den duoc khi di chuyen
    public Point PUp;
    public Point PDown;
    public Point PLeft;
    public Point PRight;

    //Hanh dong
    public static final int STAND_BY = 0;
    public static final int MOVE_UP = 1;
    public static final int MOVE_DOWN = 2;
    public static final int MOVE_LEFT = 3;
    public static final int MOVE_RIGHT = 4;

    /**
     * DiChuyen marks a slide in progress and HopThe a merge in progress. update checks DiChuyen
     * first, and reset_Status clears both before either is started. Once Can_Finish is true,
     * setMove returns at once, and the end of the slide feeds this candy to ThuCung instead of
     * merging.
     */
    public boolean DiChuyen;
    public boolean HopThe;
    public boolean Can_Finish;

    /**
     * Passed to drawRegion while merging. The candy-1 handler picks Sprite_HopThe by direction (0
     * right, 3 left, 5 down, 6 up), and every handler sets Align_HopThe to 3.
     */
    public int Sprite_HopThe;
    public int Align_HopThe;
    /**
     * Inclusive frame range for the merge animation. Both are -1 when the merge plays an explosion
     * effect instead of stepping the candy's own frames.
     */
    public int f_HopThe_Start;
    public int f_HopThe_End;
    /**
     * Extra frames counted down after step drops below zero, so a merge lasts step plus step_bonus
     * updates. With 0, the merge ends on the same update the move ends.
     */
    public int step_bonus;

    /**
     * HieuUngNoKeo holds the explosion shown during a merge, and HieuUngHopNhat holds the burst
     * added when a merge leaves a single candy. Each entry's index_frame is advanced until it
     * reaches count_frame, and then the entry is removed.
     */
    public Vector HieuUngNoKeo;
    public Vector HieuUngHopNhat;

    /**
     * Both effect lists are created here because paint walks HieuUngHopNhat without a null check.
     */
    public Candy(double X, double Y, int W, int H) {
        super(X, Y, W, H);
        this.reset_Status();
        this.Can_Finish = false;
        this.huongdichuyen = STAND_BY;
        this.HieuUngNoKeo = new Vector();
        this.HieuUngHopNhat = new Vector();
    }

    /**
     * The frame index is ID minus one, so ID 1 shows frame 0 and ID 5 shows frame 4 of the candy
     * sheet. xuly_hopthe returns to this same rest frame when a merge ends.
     */
    public void setID(int _id) {
        this.ID = _id;
        this.index_frame = this.ID - 1;
        this.loadImage(staticImage.imgKeo);
    }

    /**
     * Clears only the two activity flags; direction, targets and counters are left as they are.
     */
    public void reset_Status() {
        this.HopThe = false;
        this.DiChuyen = false;
    }

    /**
     * Called at the start of each full setMove so that targets from an earlier board state never
     * survive a rescan.
     */
    public void resetMove() {
        this.Can_Move_Right = false;
        this.Can_Move_Left = false;
        this.Can_Move_Down = false;
        this.Can_Move_Up = false;

        this.PRight = null;
        this.PLeft = null;
        this.PDown = null;
        this.PUp = null;

        this.huongdichuyen = Candy.STAND_BY;
    }

    /**
     * Places the candy at the pixel center of cell (_d, _c): the grid origin, plus the column
     * times the tile width, plus half a tile, plus one more pixel when the tile size is odd.
     * Example: x_start_tile 10, w_tile 24 and column 2 give 10 + 48 + 12 = 70.
     */
    public void set_vitri(int _d, int _c) {
        setVector(_d, _c);
        int _dx = 0;
        int _dy = 0;
        if (GamePlay.getInstance().w_tile % 2 != 0) {
            _dx = 1;
        }
        if (GamePlay.getInstance().h_tile % 2 != 0) {
            _dy = 1;
        }
        this.set_position(GamePlay.getInstance().x_start_tile + this.cot * GamePlay.getInstance().w_tile + (GamePlay.getInstance().w_tile / 2) + _dx,
                GamePlay.getInstance().y_start_tile + this.dong * GamePlay.getInstance().h_tile + (GamePlay.getInstance().h_tile / 2) + _dy);
        // The check coordinates start equal to the drawn position, and both steppers then move
        // them by the same speed.
        this.set_position_check(this.x, this.y);
    }

    /**
     * Recomputes this candy's legal slides from IDMap. Cells holding 1 to 5 are treated as
     * candies. A direction is open only when the neighbouring cell that way is not a candy, and
     * the target is the first candy beyond it.
     */
    public void setMove() {
        if (this.Can_Finish) {
            return;
        }
        // Cleared only after the Can_Finish check, so a candy already bound for a finish keeps its
        // targets.
        this.resetMove();
        // With a single candy left in Keo there is nothing to merge into, so only finish cells are
        // offered and the normal scan is skipped.
        if (GamePlay.getInstance().Keo != null && GamePlay.getInstance().Keo.size() == 1) {
            // For IDFinish 6, a direction is offered only when the edge cell of this candy's own
            // row or column holds 6. The target is that edge cell, whatever lies between.
            if (GamePlay.getInstance().IDFinish == 6) {
                //Thuc hien kiem tra xem keo co the kiem ve dich duoc khong
                if (GamePlay.getInstance().IDMap[0][this.cot] == 6) {
                    this.Can_Finish = true;
                    this.Can_Move_Up = true;
                    this.PUp = new Point();
                    this.PUp.setViTri(0, this.cot);
                }
                if (GamePlay.getInstance().IDMap[GamePlay.getInstance().IDMap.length - 1][this.cot] == 6) {
                    this.Can_Finish = true;
                    this.Can_Move_Down = true;
                    this.PDown = new Point();
                    this.PDown.setViTri(GamePlay.getInstance().IDMap.length - 1, this.cot);
                }
                if (GamePlay.getInstance().IDMap[this.dong][0] == 6) {
                    this.Can_Finish = true;
                    this.Can_Move_Left = true;
                    this.PLeft = new Point();
                    this.PLeft.setViTri(this.dong, 0);
                }
                if (GamePlay.getInstance().IDMap[this.dong][GamePlay.getInstance().IDMap[this.dong].length - 1] == 6) {
                    this.Can_Finish = true;
                    this.Can_Move_Right = true;
                    this.PRight = new Point();
                    this.PRight.setViTri(this.dong, GamePlay.getInstance().IDMap[this.dong].length - 1);
                }
            } else if (GamePlay.getInstance().IDFinish == 7) {
                this.Can_Finish = true;
                this.Can_Move_Up = true;
                this.PUp = new Point();
                this.PUp.setViTri(0, this.cot);
                this.Can_Move_Down = true;
                this.PDown = new Point();
                this.PDown.setViTri(GamePlay.getInstance().IDMap.length - 1, this.cot);
                this.Can_Move_Left = true;
                this.PLeft = new Point();
                this.PLeft.setViTri(this.dong, 0);
                this.Can_Move_Right = true;
                this.PRight = new Point();
                this.PRight.setViTri(this.dong, GamePlay.getInstance().IDMap[this.dong].length - 1);
            }
            // ThuCung is told only when at least one finish target was set. With any other
            // IDFinish value, no direction is set and the method returns.
            if (this.Can_Finish) {
                GamePlay.getInstance().ThuCung.caidat_CoTheAn();
            }
            return;
        }

        //Quet Len Tren
        int i = this.dong - 1;
        while (i > 0) {
            if (GamePlay.getInstance().IDMap[this.dong - 1][this.cot] < 1 || GamePlay.getInstance().IDMap[this.dong - 1][this.cot] > 5) {
                if (GamePlay.getInstance().IDMap[i][this.cot] >= 1 && GamePlay.getInstance().IDMap[i][this.cot] <= 5) {
                    // A candy whose own cell holds 3 or 5 may not land on a candy that has another
                    // candy right behind it. The scan still stops there, so it cannot jump past.
                    if ((GamePlay.getInstance().IDMap[this.dong][this.cot] == 3 || GamePlay.getInstance().IDMap[this.dong][this.cot] == 5) && (GamePlay.getInstance().IDMap[i - 1][this.cot] >= 1 && GamePlay.getInstance().IDMap[i - 1][this.cot] <= 5)) {
                    } else {
                        this.Can_Move_Up = true;
                        this.PUp = new Point();
                        this.PUp.setViTri(i, this.cot);
                    }
                    break;
                }
                i--;
            } else {
                //Khong the di chuyen len tren
                break;
            }
        }
        //Quet Xuong Duoi
        i = this.dong + 1;
        while (i < GamePlay.getInstance().IDMap.length - 1) {
            if (GamePlay.getInstance().IDMap[this.dong + 1][this.cot] < 1 || GamePlay.getInstance().IDMap[this.dong + 1][this.cot] > 5) {
                if (GamePlay.getInstance().IDMap[i][this.cot] >= 1 && GamePlay.getInstance().IDMap[i][this.cot] <= 5) {
                    if ((GamePlay.getInstance().IDMap[this.dong][this.cot] == 3 || GamePlay.getInstance().IDMap[this.dong][this.cot] == 5) && (GamePlay.getInstance().IDMap[i + 1][this.cot] >= 1 && GamePlay.getInstance().IDMap[i + 1][this.cot] <= 5)) {
                    } else {
                        this.Can_Move_Down = true;
                        this.PDown = new Point();
                        this.PDown.setViTri(i, this.cot);
                    }
                    break;
                }
                i++;
            } else {
                //Khong the di chuyen xuong duoi
                break;
            }
        }
        //Quet Sang Trai
        i = this.cot - 1;
        while (i > 0) {
            if (GamePlay.getInstance().IDMap[this.dong][this.cot - 1] < 1 || GamePlay.getInstance().IDMap[this.dong][this.cot - 1] > 5) {
                if (GamePlay.getInstance().IDMap[this.dong][i] >= 1 && GamePlay.getInstance().IDMap[this.dong][i] <= 5) {
                    if ((GamePlay.getInstance().IDMap[this.dong][this.cot] == 3 || GamePlay.getInstance().IDMap[this.dong][this.cot] == 5) && (GamePlay.getInstance().IDMap[this.dong][i - 1] >= 1 && GamePlay.getInstance().IDMap[this.dong][i - 1] <= 5)) {
                    } else {
                        this.Can_Move_Left = true;
                        this.PLeft = new Point();
                        this.PLeft.setViTri(this.dong, i);
                    }
                    break;
                }
                i--;
            } else {
                //Khong the di chuyen sang trai
                break;
            }
        }
        //Quet Sang Phai
        i = this.cot + 1;
        while (i < GamePlay.getInstance().IDMap[this.dong].length - 1) {
            if (GamePlay.getInstance().IDMap[this.dong][this.cot + 1] < 1 || GamePlay.getInstance().IDMap[this.dong][this.cot + 1] > 5) {
                if (GamePlay.getInstance().IDMap[this.dong][i] >= 1 && GamePlay.getInstance().IDMap[this.dong][i] <= 5) {
                    if ((GamePlay.getInstance().IDMap[this.dong][this.cot] == 3 || GamePlay.getInstance().IDMap[this.dong][this.cot] == 5) && (GamePlay.getInstance().IDMap[this.dong][i + 1] >= 1 && GamePlay.getInstance().IDMap[this.dong][i + 1] <= 5)) {
                    } else {
                        this.Can_Move_Right = true;
                        this.PRight = new Point();
                        this.PRight.setViTri(this.dong, i);
                    }
                    break;
                }
                i++;
            } else {
                //Khong the di chuyen sang phai
                break;
            }
        }
    }

    /**
     * Called once per frame. A slide and a merge never step in the same frame because DiChuyen is
     * checked first.
     */
    public void update() {
        if (this.DiChuyen) {
            this.xuly_dichuyen();
        } else if (this.HopThe) {
            this.xuly_hopthe(this.f_HopThe_Start, this.f_HopThe_End);
        }
        // Merge-burst effects keep running after the merge state ends, one frame per update. i is
        // stepped back after a removal so the element that shifts into slot i is not skipped.
        if (this.HieuUngHopNhat != null && this.HieuUngHopNhat.size() > 0) {
            int i = 0;
            while (i < this.HieuUngHopNhat.size()) {
                if (this.HieuUngHopNhat.elementAt(i) != null) {
                    ((Item) this.HieuUngHopNhat.elementAt(i)).index_frame++;
                    if (((Item) this.HieuUngHopNhat.elementAt(i)).index_frame >= ((Item) this.HieuUngHopNhat.elementAt(i)).count_frame) {
                        ((Item) this.HieuUngHopNhat.elementAt(i)).index_frame = 0;
                        this.HieuUngHopNhat.removeElementAt(i);
                        i--;
                    }
                }
                i++;
            }
        }
    }

    /**
     * Starts a five-frame slide toward the target point chosen by setMove; a call made while
     * already sliding is ignored. Speed is the distance in pixels divided by five. Example: three
     * rows of 40-pixel tiles give 3 * 40 / 5 = 24 pixels per frame, covering 120 pixels in five
     * frames. An _h outside the four MOVE constants leaves step and speed unchanged.
     */
    public void caidat_dichuyen(int _h) {
        if (this.DiChuyen) {
            return;
        }
        this.reset_Status();
        this.DiChuyen = true;
        this.huongdichuyen = _h;
        switch (this.huongdichuyen) {
            case Candy.MOVE_UP:
                this.setGotoVector(this.PUp.dong, this.PUp.cot);
                this.speed = (Math.abs(this.PUp.dong - this.dong) * GamePlay.getInstance().h_tile) / 5;
                this.step = 5;
                break;
            case Candy.MOVE_DOWN:
                this.setGotoVector(this.PDown.dong, this.PDown.cot);
                this.speed = (Math.abs(this.PDown.dong - this.dong) * GamePlay.getInstance().h_tile) / 5;
                this.step = 5;
                break;
            case Candy.MOVE_LEFT:
                this.setGotoVector(this.PLeft.dong, this.PLeft.cot);
                // Horizontal slides use the column distance and the tile width instead of rows and
                // tile height.
                this.speed = (Math.abs(this.PLeft.cot - this.cot) * GamePlay.getInstance().w_tile) / 5;
                this.step = 5;
                break;
            case Candy.MOVE_RIGHT:
                this.setGotoVector(this.PRight.dong, this.PRight.cot);
                this.speed = (Math.abs(this.PRight.cot - this.cot) * GamePlay.getInstance().w_tile) / 5;
                this.step = 5;
                break;
        }
    }

    /**
     * Advances one slide frame. Because dong and cot stay on the starting cell, that is the cell
     * cleared in IDMap and looked up in Keo when the slide ends.
     */
    public void xuly_dichuyen() {
        switch (this.huongdichuyen) {
            case Candy.MOVE_UP:
                this.y -= this.speed;
                this.y_check -= this.speed;
                break;
            case Candy.MOVE_DOWN:
                this.y += this.speed;
                this.y_check += this.speed;
                break;
            case Candy.MOVE_LEFT:
                this.x -= this.speed;
                this.x_check -= this.speed;
                break;
            case Candy.MOVE_RIGHT:
                this.x += this.speed;
                this.x_check += this.speed;
                break;
        }
        this.step--;
        // After the fifth frame the slide resolves, and getIndexCandy runs while this candy is
        // still in Keo.
        if (this.step <= 0) {
            this.DiChuyen = false;
            // Finish case: the starting cell is emptied, ThuCung is placed on the goto cell and
            // told to eat, and this candy leaves Keo. The index is read before removal because
            // removing shifts later elements.
            if (this.Can_Finish) {
                int _tmp_index = GamePlay.getInstance().getIndexCandy(this.dong, this.cot);
                GamePlay.getInstance().IDMap[this.dong][this.cot] = 0;
                GamePlay.getInstance().ThuCung.setVitri(this.goto_dong, this.goto_cot);
                GamePlay.getInstance().ThuCung.caidat_AnKeo();
                GamePlay.getInstance().Keo.removeElementAt(_tmp_index);
            } //Thuc hien Hop The
            else {
                // Merge case: both indices are read, and the target is fetched and configured with
                // this candy as the hitter, before anything is removed. Removing this candy first
                // could shift the target's position in Keo.
                int _tmp_pre_index = GamePlay.getInstance().getIndexCandy(this.dong, this.cot);
                int _tmp_index = GamePlay.getInstance().getIndexCandy(this.goto_dong, this.goto_cot);
                ((Candy) GamePlay.getInstance().Keo.elementAt(_tmp_index)).caidat_hopthe(this);
                GamePlay.getInstance().IDMap[this.dong][this.cot] = 0;
                GamePlay.getInstance().Keo.removeElementAt(_tmp_pre_index);
            }
        }
    }

    /**
     * Turns this candy into the result of being hit by C, and a second hit while already merging
     * is ignored. The handler is chosen by C's ID. Each handler saves this candy's current ID to
     * pick the animation or explosion colour before overwriting it.
     */
    public void caidat_hopthe(Candy C) {        if (this.HopThe) {
            return;
        }
        this.reset_Status();
        this.HopThe = true;
        if(C.ID == 1)
            caidat_KeoVang_HopThe_KeoKhac(C);
        else if(C.ID == 2)
            caidat_KeoXanhDuong_HopThe_KeoKhac(C);
        else if(C.ID == 3)
           caidat_KeoDo_HopThe_KeoKhac(C);
         else if(C.ID == 4)
           caidat_KeoXanhDuongLoiTrang_HopThe_KeoKhac(C);
        else if(C.ID == 5)
          caidat_KeoDoLoiTrang_HopThe_KeoKhac(C);
    }

    /**
     * Advances one merge frame using the frame range the handler set. With -1 bounds, the queued
     * explosion effect is advanced instead of the candy's own frames.
     */
    public void xuly_hopthe(int f_batdau, int f_ketthuc) {
        switch (this.huongdichuyen) {
            case Candy.MOVE_UP:
                this.y -= this.speed;
                this.y_check -= this.speed;
                break;
            case Candy.MOVE_DOWN:
                this.y += this.speed;
                this.y_check += this.speed;
                break;
            case Candy.MOVE_LEFT:
                this.x -= this.speed;
                this.x_check -= this.speed;
                break;
            case Candy.MOVE_RIGHT:
                this.x += this.speed;
                this.x_check += this.speed;
                break;
        }
        //Thuc hien update frame hop the
        this.step--;
        // The explosion advances only while exactly one is queued, and it is dropped once its
        // index_frame reaches count_frame.
        if (f_batdau == -1 || f_ketthuc == -1) {
            //Thuc hien update nhan vat khong thuc hien hop the
            if (this.HieuUngNoKeo != null && this.HieuUngNoKeo.size() == 1) {
                ((Item) this.HieuUngNoKeo.elementAt(0)).index_frame++;
                if (((Item) this.HieuUngNoKeo.elementAt(0)).index_frame >= ((Item) this.HieuUngNoKeo.elementAt(0)).count_frame) {
                    ((Item) this.HieuUngNoKeo.elementAt(0)).index_frame = 0;
                    this.HieuUngNoKeo.removeElementAt(0);
                }
            }
        } else {
            // Frames run from f_HopThe_Start up to f_HopThe_End and then drop to the new ID's rest
            // frame, after which this test stops further stepping. Example: with range 13 to 16
            // and step 4, the calls show 14, 15 and 16, and on the fourth call 17 exceeds 16 and
            // resets to ID - 1.
            if (this.index_frame != this.ID - 1) {
                this.index_frame++;
                if (this.index_frame > f_ketthuc) {
                    this.index_frame = this.ID - 1;
                }
            }
        }
        // When the move part is done, set_vitri snaps the candy to the center of its goto cell and
        // moves its grid position there. The final spot therefore does not depend on how four
        // steps of speed add up.
        if (this.step == 0) {
            this.set_vitri(this.goto_dong, this.goto_cot);
            this.huongdichuyen = Candy.STAND_BY;
            // If this merge left only one candy, a merge-burst effect is queued at the snapped
            // position, and update animates it.
            if (GamePlay.getInstance().Keo != null && GamePlay.getInstance().Keo.size() == 1) {
                Item _tmp_hieuung = new Item(this.x, this.y, 0, 0);
                _tmp_hieuung.loadImage(staticImage.imgHieuUngHopNhat);
                this.HieuUngHopNhat.addElement(_tmp_hieuung);
                _tmp_hieuung = null;
            }
        }
        // step keeps falling below zero during the bonus frames, and step_bonus counts down only
        // then, so the merge ends on update number step + step_bonus. Example: step 4 with
        // step_bonus 3 snaps on call 4 and finishes on call 7.
        if (this.step < 0) {
            this.step_bonus--;
        }
        // Ending the merge clears leftover explosions, restores the rest frame, and sets the
        // GamePlay and Focus isAction flags to false. It then calls setMoveAll and advances the
        // tutorial when HuongDan is on.
        if (this.step <= 0 && this.step_bonus <= 0) {
            if (this.HieuUngNoKeo != null && this.HieuUngNoKeo.size() > 0) {
                this.HieuUngNoKeo.removeAllElements();
            }
            this.HopThe = false;
            this.index_frame = this.ID - 1;

            GamePlay.getInstance().isAction = false;
            GamePlay.getInstance().Focus.isAction = false;
            GamePlay.getInstance().setMoveAll();

            if (GamePlay.getInstance().HuongDan) {
                GamePlay.getInstance().caidat_buoc_huongdan();
            }
        }
    }

    /**
     * Hit by candy 1: this candy becomes ID 1 and slides one tile back toward the side the hitter
     * came from, over four frames at a quarter tile per frame. IDMap is updated for the new cell
     * at once. Example: a hitter in the same row at a lower column sends this candy left to column
     * cot - 1.
     */
    public void caidat_KeoVang_HopThe_KeoKhac(Candy C) {
        int _tmp_id = this.ID;
        this.ID = 1;
        this.step_bonus = 0;
        if (C.dong == this.dong) {
            //Truong Hop Dong
            if (C.cot < this.cot) {
                //Tu Trai Sang Phai
                //Nhap Nhan Vat Cu
                this.huongdichuyen = Candy.MOVE_LEFT;
                this.setGotoVector(this.dong, this.cot - 1);
                this.step = 4;
                this.speed = GamePlay.getInstance().w_tile / this.step;
                GamePlay.getInstance().IDMap[this.dong][this.cot] = 0;
                GamePlay.getInstance().IDMap[this.goto_dong][this.goto_cot] = this.ID;
            } else if (C.cot > this.cot) {
                //Tu Phai Sang Trai
                //Nhap Nhan Vat Cu
                this.huongdichuyen = Candy.MOVE_RIGHT;
                this.setGotoVector(this.dong, this.cot + 1);
                this.step = 4;
                this.speed = GamePlay.getInstance().w_tile / this.step;
                GamePlay.getInstance().IDMap[this.dong][this.cot] = 0;
                GamePlay.getInstance().IDMap[this.goto_dong][this.goto_cot] = this.ID;
            }
        } else if (C.cot == this.cot) {
            //Truong Hop Cot
            if (C.dong < this.dong) {
                //Tu Tren Xuong Duoi
                //Nhap Nhan Vat Cu
                this.huongdichuyen = Candy.MOVE_UP;
                this.setGotoVector(this.dong - 1, this.cot);
                this.step = 4;
                this.speed = GamePlay.getInstance().h_tile / this.step;
                GamePlay.getInstance().IDMap[this.dong][this.cot] = 0;
                GamePlay.getInstance().IDMap[this.goto_dong][this.goto_cot] = this.ID;
            } else if (C.dong > this.dong) {
                //Tu Duoi Len Tren
                //Nhap Nhan Vat Cu
                this.huongdichuyen = Candy.MOVE_DOWN;
                this.setGotoVector(this.dong + 1, this.cot);
                this.step = 4;
                this.speed = GamePlay.getInstance().h_tile / this.step;
                GamePlay.getInstance().IDMap[this.dong][this.cot] = 0;
                GamePlay.getInstance().IDMap[this.goto_dong][this.goto_cot] = this.ID;
            }
        }
        // The animation frames depend on the old ID: 1 uses 5 to 8, 2 and 4 use 13 to 16, and 3
        // and 5 use 9 to 12. index_frame starts at the range start so that xuly_hopthe steps
        // through it.
        switch (this.huongdichuyen) {
            case Candy.MOVE_UP:
                switch (_tmp_id) {
                    case 1:
                        this.index_frame = 5;
                        this.f_HopThe_Start = 5;
                        this.f_HopThe_End = 8;
                        this.Sprite_HopThe = 6;
                        break;
                    case 2:
                    case 4:
                        this.index_frame = 13;
                        this.f_HopThe_Start = 13;
                        this.f_HopThe_End = 16;
                        this.Sprite_HopThe = 6;
                        break;
                    case 3:
                    case 5:
                        this.index_frame = 9;
                        this.f_HopThe_Start = 9;
                        this.f_HopThe_End = 12;
                        this.Sprite_HopThe = 6;
                        break;
                }
                break;
            case Candy.MOVE_DOWN:
                switch (_tmp_id) {
                    case 1:
                        this.index_frame = 5;
                        this.f_HopThe_Start = 5;
                        this.f_HopThe_End = 8;
                        this.Sprite_HopThe = 5;
                        break;
                    case 2:
                    case 4:
                       this.index_frame = 13;
                        this.f_HopThe_Start = 13;
                        this.f_HopThe_End = 16;
                        this.Sprite_HopThe = 5;
                        break;
                    case 3:
                    case 5:
                        this.index_frame = 9;
                        this.f_HopThe_Start = 9;
                        this.f_HopThe_End = 12;
                        this.Sprite_HopThe = 5;
                        break;
                }
                break;
            case Candy.MOVE_LEFT:
                switch (_tmp_id) {
                    case 1:
                        this.index_frame = 5;
                        this.f_HopThe_Start = 5;
                        this.f_HopThe_End = 8;
                        this.Sprite_HopThe = 3;
                        break;
                    case 2:
                    case 4:
                         this.index_frame = 13;
                        this.f_HopThe_Start = 13;
                        this.f_HopThe_End = 16;
                       this.Sprite_HopThe = 3;
                        break;
                    case 3:
                    case 5:
                         this.index_frame = 9;
                        this.f_HopThe_Start = 9;
                        this.f_HopThe_End = 12;
                        this.Sprite_HopThe = 3;
                        break;
                }
                break;
            case Candy.MOVE_RIGHT:
                switch (_tmp_id) {
                    case 1:
                        this.index_frame = 5;
                        this.f_HopThe_Start = 5;
                        this.f_HopThe_End = 8;
                        this.Sprite_HopThe = 0;
                        break;
                    case 2:
                    case 4:
                         this.index_frame = 13;
                        this.f_HopThe_Start = 13;
                       this.f_HopThe_End = 16;
                        this.Sprite_HopThe = 0;
                        break;
                    case 3:
                    case 5:
                        this.index_frame = 9;
                        this.f_HopThe_Start = 9;
                        this.f_HopThe_End = 12;
                        this.Sprite_HopThe = 0;
                        break;
                }
                break;
        }
                this.Align_HopThe = 3;
    }

    /**
     * Hit by candy 2: this candy becomes ID 1 in place. goto is its own cell and the direction is
     * STAND_BY, so nothing moves. The four step frames plus three bonus frames play an explosion
     * coloured by the old ID, seven updates in all.
     */
    public void caidat_KeoXanhDuong_HopThe_KeoKhac(Candy C) {
        int _tmp_id = this.ID;
        this.ID = 1;
        this.step = 4;
        this.speed = GamePlay.getInstance().w_tile / this.step;
        this.step_bonus = 3;
        // IDMap is rewritten in place so later scans read this cell as 1.
        GamePlay.getInstance().IDMap[this.dong][this.cot] = this.ID;
        this.setGotoVector(this.dong, this.cot);
        this.index_frame = 1;
        Item _tmp_hieuung = new Item(this.x, this.y, 0, 0);
        switch (_tmp_id) {
            case 1:
                _tmp_hieuung.loadImage(staticImage.imgHieuUng_KeoVang_No);
                break;
            case 2:
            case 4:
                _tmp_hieuung.loadImage(staticImage.imgHieuUng_KeoXanh_No);
                break;
            case 3:
            case 5:
                _tmp_hieuung.loadImage(staticImage.imgHieuUng_KeoDo_No);
                break;
        }
        this.HieuUngNoKeo.addElement(_tmp_hieuung);
        _tmp_hieuung = null;
        // The -1 bounds tell xuly_hopthe to animate the explosion instead of the candy's own
        // frames.
        this.f_HopThe_Start = -1;
        this.f_HopThe_End = -1;

        this.huongdichuyen = Candy.STAND_BY;
        this.Sprite_HopThe = 0;
        this.Align_HopThe = 3;
    }

    /**
     * Hit by candy 4: the same in-place seven-update explosion as the candy-2 handler, but the
     * result is ID 2 and the frame shown during the merge is 3.
     */
    public void caidat_KeoXanhDuongLoiTrang_HopThe_KeoKhac(Candy C) {
        int _tmp_id = this.ID;
        this.ID = 2;
        this.step = 4;
        this.speed = GamePlay.getInstance().w_tile / this.step;
        this.step_bonus = 3;
        GamePlay.getInstance().IDMap[this.dong][this.cot] = this.ID;
        this.setGotoVector(this.dong, this.cot);
        this.index_frame = 3;
        Item _tmp_hieuung = new Item(this.x, this.y, 0, 0);
        switch (_tmp_id) {
            case 1:
                _tmp_hieuung.loadImage(staticImage.imgHieuUng_KeoVang_No);
                break;
            case 2:
            case 4:
                _tmp_hieuung.loadImage(staticImage.imgHieuUng_KeoXanh_No);
                break;
            case 3:
            case 5:
                _tmp_hieuung.loadImage(staticImage.imgHieuUng_KeoDo_No);
                break;
        }
        this.HieuUngNoKeo.addElement(_tmp_hieuung);
        _tmp_hieuung = null;
        this.f_HopThe_Start = -1;
        this.f_HopThe_End = -1;
        this.huongdichuyen = Candy.STAND_BY;
        this.Sprite_HopThe = 0;
        this.Align_HopThe = 3;
    }

    /**
     * Hit by candy 3: this candy becomes ID 1, shows frame 2 and plays an explosion coloured by
     * its old ID, then is pushed one tile away from the hitter. With step_bonus 4, a push lasts
     * eight updates.
     */
    public void caidat_KeoDo_HopThe_KeoKhac(Candy C) {
        int _tmp_id = this.ID;
        this.ID = 1;
        this.step_bonus = 4;
        this.index_frame = 2;
        Item _tmp_hieuung = new Item(this.x, this.y, 0, 0);
        switch (_tmp_id) {
            case 1:
                _tmp_hieuung.loadImage(staticImage.imgHieuUng_KeoVang_No);
                break;
            case 2:
            case 4:
                _tmp_hieuung.loadImage(staticImage.imgHieuUng_KeoXanh_No);
                break;
            case 3:
            case 5:
                _tmp_hieuung.loadImage(staticImage.imgHieuUng_KeoDo_No);
                break;
        }
        this.HieuUngNoKeo.addElement(_tmp_hieuung);
        _tmp_hieuung = null;
        this.f_HopThe_Start = -1;
        this.f_HopThe_End = -1;
        this.Align_HopThe = 3;
        this.Sprite_HopThe = 0;
        // A push along the row needs cot < length - 2 to go right or cot > 1 to go left, so it
        // never enters the last column or column 0. Example: with a row length of 8, a candy at
        // column 5 hit from the left moves to column 6, but at column 6 the push is refused.
        if (C.dong == this.dong) {
            if (C.cot < this.cot && this.cot < GamePlay.getInstance().IDMap[this.dong].length - 2) {
                this.huongdichuyen = Candy.MOVE_RIGHT;
                this.setGotoVector(this.dong, this.cot + 1);
                this.step = 4;
                this.speed = GamePlay.getInstance().w_tile / this.step;
                GamePlay.getInstance().IDMap[this.dong][this.cot] = 0;
                GamePlay.getInstance().IDMap[this.goto_dong][this.goto_cot] = this.ID;
            } else if (C.cot > this.cot && this.cot > 1) {
                this.huongdichuyen = Candy.MOVE_LEFT;
                this.setGotoVector(this.dong, this.cot - 1);
                this.step = 4;
                this.speed = GamePlay.getInstance().w_tile / this.step;
                GamePlay.getInstance().IDMap[this.dong][this.cot] = 0;
                GamePlay.getInstance().IDMap[this.goto_dong][this.goto_cot] = this.ID;
            } else {
                this.huongdichuyen = Candy.STAND_BY;
                this.step = 4;
                this.step_bonus = 3;
                this.speed = GamePlay.getInstance().w_tile / this.step;
                GamePlay.getInstance().IDMap[this.dong][this.cot] = this.ID;
                this.setGotoVector(this.dong, this.cot);
            }
        } else if (C.cot == this.cot) {
            if (C.dong < this.dong && this.dong < GamePlay.getInstance().IDMap.length - 2) {
                this.huongdichuyen = Candy.MOVE_DOWN;
                this.setGotoVector(this.dong + 1, this.cot);
                this.step = 4;
                this.speed = GamePlay.getInstance().h_tile / this.step;
                GamePlay.getInstance().IDMap[this.dong][this.cot] = 0;
                GamePlay.getInstance().IDMap[this.goto_dong][this.goto_cot] = this.ID;
            } else if (C.dong > this.dong && this.dong > 1) {
                this.huongdichuyen = Candy.MOVE_UP;
                this.setGotoVector(this.dong - 1, this.cot);
                this.step = 4;
                this.speed = GamePlay.getInstance().h_tile / this.step;
                GamePlay.getInstance().IDMap[this.dong][this.cot] = 0;
                GamePlay.getInstance().IDMap[this.goto_dong][this.goto_cot] = this.ID;
            } else {
                this.huongdichuyen = Candy.STAND_BY;
                this.step = 4;
                this.step_bonus = 3;
                this.speed = GamePlay.getInstance().w_tile / this.step;
                GamePlay.getInstance().IDMap[this.dong][this.cot] = this.ID;
                this.setGotoVector(this.dong, this.cot);
            }
        }
    }

    /**
     * Hit by candy 5: identical to the candy-3 handler, except the result is ID 3 and the frame
     * shown during the merge is 4.
     */
    public void caidat_KeoDoLoiTrang_HopThe_KeoKhac(Candy C) {
        int _tmp_id = this.ID;
        this.ID = 3;
        this.step_bonus = 4;
        this.index_frame = 4;
        Item _tmp_hieuung = new Item(this.x, this.y, 0, 0);
        switch (_tmp_id) {
            case 1:
                _tmp_hieuung.loadImage(staticImage.imgHieuUng_KeoVang_No);
                break;
            case 2:
            case 4:
                _tmp_hieuung.loadImage(staticImage.imgHieuUng_KeoXanh_No);
                break;
            case 3:
            case 5:
                _tmp_hieuung.loadImage(staticImage.imgHieuUng_KeoDo_No);
                break;
        }
        this.HieuUngNoKeo.addElement(_tmp_hieuung);
        _tmp_hieuung = null;
        this.f_HopThe_Start = -1;
        this.f_HopThe_End = -1;
        this.Align_HopThe = 3;
        this.Sprite_HopThe = 0;
        if (C.dong == this.dong) {
            if (C.cot < this.cot && this.cot < GamePlay.getInstance().IDMap[this.dong].length - 2) {
                this.huongdichuyen = Candy.MOVE_RIGHT;
                this.setGotoVector(this.dong, this.cot + 1);
                this.step = 4;
                this.speed = GamePlay.getInstance().w_tile / this.step;
                GamePlay.getInstance().IDMap[this.dong][this.cot] = 0;
                GamePlay.getInstance().IDMap[this.goto_dong][this.goto_cot] = this.ID;
            } else if (C.cot > this.cot && this.cot > 1) {
                this.huongdichuyen = Candy.MOVE_LEFT;
                this.setGotoVector(this.dong, this.cot - 1);
                this.step = 4;
                this.speed = GamePlay.getInstance().w_tile / this.step;
                GamePlay.getInstance().IDMap[this.dong][this.cot] = 0;
                GamePlay.getInstance().IDMap[this.goto_dong][this.goto_cot] = this.ID;
            } else {
                this.huongdichuyen = Candy.STAND_BY;
                this.step = 4;
                this.step_bonus = 3;
                this.speed = GamePlay.getInstance().w_tile / this.step;
                GamePlay.getInstance().IDMap[this.dong][this.cot] = this.ID;
                this.setGotoVector(this.dong, this.cot);
            }
        } else if (C.cot == this.cot) {
            if (C.dong < this.dong && this.dong < GamePlay.getInstance().IDMap.length - 2) {
                this.huongdichuyen = Candy.MOVE_DOWN;
                this.setGotoVector(this.dong + 1, this.cot);
                this.step = 4;
                this.speed = GamePlay.getInstance().h_tile / this.step;
                GamePlay.getInstance().IDMap[this.dong][this.cot] = 0;
                GamePlay.getInstance().IDMap[this.goto_dong][this.goto_cot] = this.ID;
            } else if (C.dong > this.dong && this.dong > 1) {
                this.huongdichuyen = Candy.MOVE_UP;
                this.setGotoVector(this.dong - 1, this.cot);
                this.step = 4;
                this.speed = GamePlay.getInstance().h_tile / this.step;
                GamePlay.getInstance().IDMap[this.dong][this.cot] = 0;
                GamePlay.getInstance().IDMap[this.goto_dong][this.goto_cot] = this.ID;
            } else {
                this.huongdichuyen = Candy.STAND_BY;
                this.step = 4;
                this.step_bonus = 3;
                this.speed = GamePlay.getInstance().w_tile / this.step;
                GamePlay.getInstance().IDMap[this.dong][this.cot] = this.ID;
                this.setGotoVector(this.dong, this.cot);
            }
        }
    }

    /**
     * Draws the current frame normally, or through drawRegion with the merge values while merging,
     * then overlays explosion effects and then merge-burst effects.
     */
    public void paint(Graphics g) {
        if (!this.HopThe) {
            this.drawImage(g, 3);
        } else {
            this.drawRegion(g, this.Sprite_HopThe, this.Align_HopThe);
        }
        if (this.HieuUngNoKeo != null && this.HieuUngNoKeo.size() > 0) {
            int i = 0;
            while (i < this.HieuUngNoKeo.size()) {
                if (this.HieuUngNoKeo.elementAt(i) != null) {
                    ((Item) this.HieuUngNoKeo.elementAt(i)).drawImage(g, 3);
                }
                i++;
            }
        }
        // HieuUngHopNhat is drawn even after HopThe ends, because update keeps aging each burst
        // until it finishes.
        int i = 0;
        while (i < this.HieuUngHopNhat.size()) {
            if (this.HieuUngHopNhat.elementAt(i) != null) {
                ((Item) this.HieuUngHopNhat.elementAt(i)).drawImage(g, 3);
            }
            i++;
        }
    }
}
