/*
 * Models one candy on Demo's grid that slides in a straight line onto the nearest candy in one of
 * four directions, then plays a merge animation on the candy it hits. setMove reads Demo's IDMap,
 * where 1 to 5 mark candies, and records a target cell per direction. caidat_dichuyen starts a
 * five-step slide toward one target, and update then drives xuly_dichuyen each frame. On arrival
 * the mover is handed to the target's caidat_hopthe and is removed from IDMap and from Demo's Keo
 * vector. The target then runs xuly_hopthe until its step and step_bonus counters run out, after
 * which it clears Demo's isAction flag, calls setMoveAll and decrements Demo's step.
 */
package Object;

import BraveLor.Demo;

import Util.staticImage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Candy_Demo extends Item {

    /**
     * Set only by setMove, and each flag is true exactly when the matching P point below is
     * non-null, so callers should test the flag before passing its direction to caidat_dichuyen.
     */
    public boolean Can_Move_Up;
    public boolean Can_Move_Down;
    public boolean Can_Move_Left;
    public boolean Can_Move_Right;

    /**
     * Each point holds the cell of the candy to slide onto, not the empty cell before it;
     * resetMove nulls all four, and a null point means that direction is blocked.
     */
    public Point PUp;
    public Point PDown;
    public Point PLeft;
    public Point PRight;

    /**
     * Direction codes stored in huongdichuyen; under STAND_BY, or any other value, xuly_dichuyen
     * and xuly_hopthe shift nothing and only count steps down.
     */
    public static final int STAND_BY = 0;
    public static final int MOVE_UP = 1;
    public static final int MOVE_DOWN = 2;
    public static final int MOVE_LEFT = 3;
    public static final int MOVE_RIGHT = 4;

    /**
     * True during the slide phase; update checks it before HopThe, so a candy never runs both
     * phases in the same frame.
     */
    public boolean DiChuyen;

    /**
     * True during the merge phase on the candy that was hit; it also switches paint from drawImage
     * to drawRegion.
     */
    public boolean HopThe;
    /**
     * Value handed to drawRegion during the merge. The KeoVang setup picks it per direction; every
     * other setup leaves it at 0.
     */
    public int Sprite_HopThe;
    public int Align_HopThe;
    /**
     * Frame range played once by xuly_hopthe; only the -1 check reads f_HopThe_Start, since
     * index_frame is set separately. Both at -1 means the explosion effect in HieuUngNoKeo is
     * animated instead.
     */
    public int f_HopThe_Start, f_HopThe_End;
    /**
     * Extra updates that xuly_hopthe waits after step runs out, so the effect frames can finish
     * before the merge ends.
     */
    public int step_bonus;
    /**
     * Effect Items painted on top of the candy; the merge setups add at most one, and xuly_hopthe
     * advances it only while exactly one is present.
     */
    public Vector HieuUngNoKeo;

    /**
     * Starts idle, with neither phase active and no direction; the effect vector is created here
     * so later size checks always find one.
     */
    public Candy_Demo(double X, double Y, int W, int H) {
        super(X, Y, W, H);
        reset_Status();
        this.huongdichuyen = STAND_BY;
        HieuUngNoKeo = new Vector();
    }

    /* Xử lý ID, loadImage */
    public void setID(int _id) {
        // The rest frame is always ID - 1, so ID 3 rests on frame 2; xuly_hopthe relies on this to
        // tell when a frame range has finished and to restore the frame at the end.
        this.ID = _id;
        this.index_frame = this.ID - 1;
        this.loadImage(staticImage.imgKeo);
    }

    /* Khởi tạo reset status, vị trí và set moving*/
    public void reset_Status() {
        // Both merge setup and slide setup call this first, so entering one phase always cancels
        // the other.
        this.HopThe = false;
        this.DiChuyen = false;
    }

    public void resetMove() {
        // Clears the previous targets so that a direction setMove no longer finds cannot keep a
        // stale point.
        Can_Move_Right = false;
        Can_Move_Left = false;
        Can_Move_Down = false;
        Can_Move_Up = false;

        PRight = null;
        PLeft = null;
        PDown = null;
        PUp = null;

        this.huongdichuyen = STAND_BY;
    }

    public void set_vitri(int _d, int _c) {
        this.setVector(_d, _c);
        int _dx = 0;
        int _dy = 0;
        // Adds 1 to the centre when the tile size is odd, rounding half a tile up: with
        // x_start_tile 10, w_tile 41, dx 2 and cot 3 the x is 10 + 3*43 + 20 + 1 = 160.
        if (Demo.getInstance().w_tile % 2 != 0) {
            _dx = 1;
        }
        if (Demo.getInstance().h_tile % 2 != 0) {
            _dy = 1;
        }
        this.set_position(Demo.getInstance().x_start_tile
                + this.cot * (Demo.getInstance().w_tile + Demo.getInstance().dx) + Demo.getInstance().w_tile / 2 + _dx,
                Demo.getInstance().y_start_tile + this.dong
                        * (Demo.getInstance().h_tile + Demo.getInstance().dy) + Demo.getInstance().h_tile / 2 + _dy);
        // Copies the freshly placed x and y into the check coordinates, so both pairs start equal;
        // the phase methods then shift both by the same speed.
        this.set_position_check(x, y);
    }

    /**
     * Scans outward from this candy in each direction, skipping cells outside 1 to 5, and stops at
     * the first candy found. If the first neighbour already holds a candy, that direction is
     * blocked at once.
     */
    public void setMove() {
        resetMove();
        /* Check Move Trên */
        for (int i = this.dong - 1; i >= 0; i--) {
            // Ô ngay phía trên đã có kẹo thì không di chuyển lên được
            if (Demo.getInstance().IDMap[this.dong - 1][this.cot] >= 1
                    && Demo.getInstance().IDMap[this.dong - 1][this.cot] <= 5) {
                // The neighbour test does not depend on i, so it either blocks on the first pass
                // or never fires; at row 0 the loop does not run at all, so the dong - 1 index is
                // never read.
                break;
            }

            // Cells holding 0 or any value outside 1 to 5 count as open space and are passed over.
            if (Demo.getInstance().IDMap[i][this.cot] < 1 || Demo.getInstance().IDMap[i][this.cot] > 5) {
                continue;
            }

            // Nếu là Kẹo Dẻo nhưng rớt xuống phía dưới được 1 tile là là chạm đỉnh
            // thì dừng lại [1]
            if (((Demo.getInstance().IDMap[this.dong][this.cot] == 3
                    || Demo.getInstance().IDMap[this.dong][this.cot] == 5) && i - 1 >= 0
                    && (Demo.getInstance().IDMap[i - 1][this.cot] >= 1 && Demo.getInstance().IDMap[i - 1][this.cot] <= 5)))
                break;

            // Reached only if the moving candy is not ID 3 or 5, or nothing lies above the found
            // candy; for example, an ID 3 candy finding a candy at row 2 is blocked when row 1
            // also holds one.
            this.Can_Move_Up = true;
            this.PUp = new Point();
            this.PUp.setViTri(i, this.cot);
            break;
        }

        /* Check Move Dưới */
        for (int i = this.dong + 1; i < Demo.getInstance().IDMap.length; i++) {
            // Ô ngay phía dưới đã có kẹo thì không di chuyển xuống được
            if (Demo.getInstance().IDMap[this.dong + 1][this.cot] >= 1
                    && Demo.getInstance().IDMap[this.dong + 1][this.cot] <= 5) {
                // The loop condition already keeps dong + 1 inside the map, so this read is always
                // in range.
                break;
            }

            // Same open-space rule as the upward scan.
            if (Demo.getInstance().IDMap[i][this.cot] < 1 || Demo.getInstance().IDMap[i][this.cot] > 5) {
                continue;
            }

            // Nếu là Kẹo Dẻo nhưng rớt xuống phía dưới được 1 tile là là chạm đáy
            // thì dừng lại [2]
            if (((Demo.getInstance().IDMap[this.dong][this.cot] == 3
                    || Demo.getInstance().IDMap[this.dong][this.cot] == 5) && i + 1 < Demo.getInstance().IDMap.length
                    && (Demo.getInstance().IDMap[i + 1][this.cot] >= 1
                            && Demo.getInstance().IDMap[i + 1][this.cot] <= 5)))
                break;

            // Like the upward case, but an ID 3 or 5 candy is blocked when the cell below the
            // found candy also holds a candy.
            this.Can_Move_Down = true;
            this.PDown = new Point();
            this.PDown.setViTri(i, this.cot);
            break;
        }

        /* Check Move Trái */
        for (int i = this.cot - 1; i >= 0; i--) {
            // Ô ngay bên trái đã có kẹo thì không di chuyển sang trái được
            if (Demo.getInstance().IDMap[this.dong][this.cot - 1] >= 1
                    && Demo.getInstance().IDMap[this.dong][this.cot - 1] <= 5) {
                // At column 0 the loop body never runs, so the cot - 1 read cannot go out of
                // range.
                break;
            }

            // Same open-space rule, now applied along the row.
            if (Demo.getInstance().IDMap[this.dong][i] < 1 || Demo.getInstance().IDMap[this.dong][i] > 5) {
                continue;
            }

            // Nếu là Kẹo Dẻo nhưng rớt sang trái được 1 tile là là chạm biên
            // thì dừng lại [3]
            if (((Demo.getInstance().IDMap[this.dong][this.cot] == 3
                    || Demo.getInstance().IDMap[this.dong][this.cot] == 5) && i - 1 >= 0
                    && (Demo.getInstance().IDMap[this.dong][i - 1] >= 1
                            && Demo.getInstance().IDMap[this.dong][i - 1] <= 5)))
                break;

            // An ID 3 or 5 candy is blocked when the cell left of the found candy also holds a
            // candy.
            this.Can_Move_Left = true;
            this.PLeft = new Point();
            this.PLeft.setViTri(this.dong, i);
            break;
        }

        /* Check Move Phải */
        for (int i = this.cot + 1; i < Demo.getInstance().IDMap[this.dong].length; i++) {
            // Ô ngay bên phải đã có kẹo thì không di chuyển sang phải được
            if (Demo.getInstance().IDMap[this.dong][this.cot + 1] >= 1
                    && Demo.getInstance().IDMap[this.dong][this.cot + 1] <= 5) {
                // The loop bound keeps cot + 1 inside the row.
                break;
            }

            // Same open-space rule along the row.
            if (Demo.getInstance().IDMap[this.dong][i] < 1 || Demo.getInstance().IDMap[this.dong][i] > 5) {
                continue;
            }

            // Nếu là Kẹo Dẻo nhưng rớt sang phải được 1 tile là là chạm biên
            // thì dừng lại [3]
            if (((Demo.getInstance().IDMap[this.dong][this.cot] == 3
                    || Demo.getInstance().IDMap[this.dong][this.cot] == 5)
                    && i + 1 < Demo.getInstance().IDMap[this.dong].length
                    && (Demo.getInstance().IDMap[this.dong][i + 1] >= 1
                            && Demo.getInstance().IDMap[this.dong][i + 1] <= 5)))
                break;

            // An ID 3 or 5 candy is blocked when the cell right of the found candy also holds a
            // candy; the last target found wins nothing here, as each direction keeps its own
            // point.
            this.Can_Move_Right = true;
            this.PRight = new Point();
            this.PRight.setViTri(this.dong, i);
            break;
        }
    }

    /* Khởi tạo các hiệu ứng và update tính toán vị trí, frame, ... */
    public void update() {
        // Called once per frame; the slide phase takes priority, and a candy in neither phase does
        // nothing.
        if (DiChuyen) {
            xuly_dichuyen();
        } else if (HopThe) {
            xuly_hopthe(f_HopThe_Start, f_HopThe_End);
        }
    }

    public void caidat_dichuyen(int _h) {
        // Ignored while a slide is already running, so repeated input cannot restart it mid-way.
        if (!DiChuyen) {
            reset_Status();
            DiChuyen = true;
            this.huongdichuyen = _h;
            switch (this.huongdichuyen) {
                case MOVE_UP:
                    // Reads the matching P point, which is null unless setMove set the matching
                    // Can_Move flag; otherwise this throws a NullPointerException.
                    this.setGotoVector(this.PUp.dong, this.PUp.cot);
                    // Spreads the whole distance over five updates with integer division: 3 rows
                    // of 40 px gives 24 px per update, while 1 row of 32 px gives 6 px and only 30
                    // px in total. Gaps between tiles are not counted.
                    this.speed = (Math.abs(this.PUp.dong - this.dong)
                            * Demo.getInstance().h_tile) / 5;
                    this.step = 5;
                    break;
                case MOVE_DOWN:
                    this.setGotoVector(this.PDown.dong, this.PDown.cot);
                    this.speed = (Math.abs(this.PDown.dong - this.dong)
                            * Demo.getInstance().h_tile) / 5;
                    this.step = 5;
                    break;
                case MOVE_LEFT:
                    this.setGotoVector(this.PLeft.dong, this.PLeft.cot);
                    this.speed = (Math.abs(this.PLeft.cot - this.cot)
                            * Demo.getInstance().w_tile) / 5;
                    this.step = 5;
                    break;
                case MOVE_RIGHT:
                    this.setGotoVector(this.PRight.dong, this.PRight.cot);
                    this.speed = (Math.abs(this.PRight.cot - this.cot)
                            * Demo.getInstance().w_tile) / 5;
                    this.step = 5;
                    break;
            }
        }
    }

    /* Xử lý tính toán vị trí */
    public void xuly_dichuyen() {
        // Moves the draw and check coordinates together by speed, once per update, until step
        // reaches 0.
        switch (this.huongdichuyen) {
            case MOVE_UP:
                this.y -= this.speed;
                this.y_check -= this.speed;
                break;
            case MOVE_DOWN:
                this.y += this.speed;
                this.y_check += this.speed;
                break;
            case MOVE_LEFT:
                this.x -= this.speed;
                this.x_check -= this.speed;
                break;
            case MOVE_RIGHT:
                this.x += this.speed;
                this.x_check += this.speed;
                break;
            default:
                break;
        }
        this.step--;
        if (this.step <= 0) {
            // No snap to the grid happens here, because this candy is removed rather than parked.
            DiChuyen = false;
            // Lấy ra vị trí của kẹo ban đầu
            int _tmp_pre_index = Demo.getInstance().getIndexCandy(this.dong, this.cot);
            // Lấy ra vị trí của kẹo sau quá trình di chuyển
            int _tmp_index = Demo.getInstance().getIndexCandy(this.goto_dong, this.goto_cot);
            // Thiết lập kẹo ở vị trí đến (bị thay đổi ở _tmp_index) hợp thể với
            // Candy_Demo trong class này
            ((Candy_Demo) (Demo.getInstance().Keo.elementAt(_tmp_index))).caidat_hopthe(this);
            // Xóa kẹo ở vị trí cũ (bị thay đổi ở _tmp_pre_index)
            Demo.getInstance().IDMap[this.dong][this.cot] = 0;
            // Clearing the start cell after the merge setup is harmless: the target cell is at
            // least two cells away, because setMove blocks adjacent candies, so the target's new
            // cell is never this one.
            Demo.getInstance().Keo.removeElementAt(_tmp_pre_index);
        }
    }

    public void caidat_hopthe(Candy_Demo C) {
        // Ignored if the target is already merging. Only mover IDs 1 to 5 pick a setup; any other
        // ID sets HopThe without a setup.
        if (!HopThe) {
            reset_Status();
            HopThe = true;
            if (C.ID == 1) // Kiểu hợp thể do ID của kẹo di chuyển đến quyết định
                caidat_KeoVang_HopThe_KeoKhac(C); // C là kẹo di chuyển đến
            else if (C.ID == 2)
                caidat_KeoXanhDuong_HopThe_KeoKhac(C);
            else if (C.ID == 3)
                caidat_KeoDo_HopThe_KeoKhac(C);
            else if (C.ID == 4)
                caidat_KeoXanhDuongLoiTrang_HopThe_KeoKhac(C);
            else if (C.ID == 5)
                caidat_KeoDoLoiTrang_HopThe_KeoKhac(C);
        }
    }

    /* Xử lý trung gian frame, hiệu ứng, vị trí */
    public void xuly_hopthe(int f_batdau, int f_ketthuc) {
        // Per-frame merge step. It slides, if a direction was set, then advances either the frame
        // range or the effect, snaps to the grid when step hits 0, and ends once both counters are
        // spent.
        switch (this.huongdichuyen) {
            case MOVE_UP:
                this.y -= this.speed;
                this.y_check -= this.speed;
                break;
            case MOVE_DOWN:
                this.y += this.speed;
                this.y_check += this.speed;
                break;
            case MOVE_LEFT:
                this.x -= this.speed;
                this.x_check -= this.speed;
                break;
            case MOVE_RIGHT:
                this.x += this.speed;
                this.x_check += this.speed;
                break;
            default:
                break;
        }
        this.step--;

        if (f_batdau != -1 && f_ketthuc != -1) {
            // Advances only while off the rest frame. For example, from 5 with range 5 to 8, the
            // frame goes 6, 7, 8, then past 8 it resets to ID - 1 and stays there, so the range
            // plays once.
            if (this.index_frame != this.ID - 1) {
                this.index_frame++;

                if (this.index_frame > f_ketthuc)
                    this.index_frame = this.ID - 1;
            }
        } else {
            // The effect frame wraps to 0 at count_frame and the effect is dropped; if it has not
            // finished by the end, it is cleared below anyway.
            if (HieuUngNoKeo != null && HieuUngNoKeo.size() == 1) {
                ((Item) HieuUngNoKeo.elementAt(0)).index_frame++;
                if (((Item) HieuUngNoKeo.elementAt(0)).index_frame >= ((Item) HieuUngNoKeo.elementAt(0)).count_frame) {
                    ((Item) HieuUngNoKeo.elementAt(0)).index_frame = 0;
                    HieuUngNoKeo.removeElementAt(0);
                }
            }
        }
        // All setups start step at 4 and count down by one, so this runs once; set_vitri corrects
        // any pixels lost to integer speed.
        if (this.step == 0) {
            this.set_vitri(this.goto_dong, this.goto_cot);
            this.huongdichuyen = STAND_BY; // Nếu vậy là hoàn tất việc di chuyển đến gần Tile đích
        }
        if (this.step < 0) {
            // Tạo thêm thời gian để frame hiệu ứng hoàn thành
            this.step_bonus--;
        }
        // With step 4 and step_bonus 3, the candy snaps on the 4th update and ends on the 7th.
        // With step_bonus 0 it ends on the snap update, and with step_bonus 4 on the 8th.
        if (this.step <= 0 && this.step_bonus <= 0) {
            if (HieuUngNoKeo != null && HieuUngNoKeo.size() > 0) {
                HieuUngNoKeo.removeAllElements();
            }
            HopThe = false;
            this.index_frame = this.ID - 1;
            Demo.getInstance().isAction = false;
            Demo.getInstance().setMoveAll();
            Demo.getInstance().step--;
        }
    }

    /* Hàm tạo hợp thể */

    public void caidat_KeoVang_HopThe_KeoKhac(Candy_Demo C) {
        // Turns the target into ID 1 and slides it one cell toward the mover C. The old ID is kept
        // only to choose the frame range.
        int _tmp_id = this.ID;
        this.ID = 1;
        this.step_bonus = 0;

        // C shares a row or a column with the target, since setMove scans straight lines; the
        // branch that matches moves the target one tile in C's direction.
        if (C.dong == this.dong) {
            if (C.cot < this.cot) {
                this.huongdichuyen = MOVE_LEFT;
                this.setGotoVector(this.dong, this.cot - 1);
                // Four updates of tile / 4 each: a 40 px tile gives 10 px per update, while a 42
                // px tile gives 10 px and the snap at step 0 covers the last 2 px.
                this.step = 4;
                // Tính tốc độ di chuyển
                this.speed = Demo.getInstance().w_tile / this.step;
                // IDMap is updated at setup, so the grid shows the new cell before the animation
                // reaches it.
                Demo.getInstance().IDMap[this.dong][this.cot] = 0;
                Demo.getInstance().IDMap[this.goto_dong][this.goto_cot] = this.ID;
            } else if (C.cot > this.cot) {
                this.huongdichuyen = MOVE_RIGHT;
                this.setGotoVector(this.dong, this.cot + 1);
                this.step = 4;
                // Tính tốc độ di chuyển
                this.speed = (Demo.getInstance().w_tile / this.step);
                Demo.getInstance().IDMap[this.dong][this.cot] = 0;
                Demo.getInstance().IDMap[this.goto_dong][this.goto_cot] = this.ID;
            }
        } else if (C.cot == this.cot) {
            if (C.dong < this.dong) {
                this.huongdichuyen = MOVE_UP;
                this.setGotoVector(this.dong - 1, this.cot);
                this.step = 4;
                // Tính tốc độ di chuyển
                this.speed = (Demo.getInstance().h_tile / this.step);
                Demo.getInstance().IDMap[this.dong][this.cot] = 0;
                Demo.getInstance().IDMap[this.goto_dong][this.goto_cot] = this.ID;
            } else if (C.dong > this.dong) {
                this.huongdichuyen = MOVE_DOWN;
                this.setGotoVector(this.dong + 1, this.cot);
                this.step = 4;
                // Tính tốc độ di chuyển
                this.speed = (Demo.getInstance().h_tile / this.step);
                Demo.getInstance().IDMap[this.dong][this.cot] = 0;
                Demo.getInstance().IDMap[this.goto_dong][this.goto_cot] = this.ID;
            }
        }

        // The frame range depends only on the old ID: 1 gives 5 to 8, 2 or 4 gives 13 to 16, and 3
        // or 5 gives 9 to 12. The drawRegion value depends only on the direction.
        switch (this.huongdichuyen) {
            case MOVE_UP:
                if (_tmp_id == 1) {
                    this.index_frame = 5;
                    this.f_HopThe_Start = 5;
                    this.f_HopThe_End = 8;
                    this.Sprite_HopThe = 6;
                } else if (_tmp_id == 2 || _tmp_id == 4) {
                    this.index_frame = 13;
                    this.f_HopThe_Start = 13;
                    this.f_HopThe_End = 16;
                    this.Sprite_HopThe = 6;
                } else if (_tmp_id == 3 || _tmp_id == 5) {
                    this.index_frame = 9;
                    this.f_HopThe_Start = 9;
                    this.f_HopThe_End = 12;
                    this.Sprite_HopThe = 6;
                }
                break;
            case MOVE_DOWN:
                if (_tmp_id == 1) {
                    this.index_frame = 5;
                    this.f_HopThe_Start = 5;
                    this.f_HopThe_End = 8;
                    this.Sprite_HopThe = 5;
                } else if (_tmp_id == 2 || _tmp_id == 4) {
                    this.index_frame = 13;
                    this.f_HopThe_Start = 13;
                    this.f_HopThe_End = 16;
                    this.Sprite_HopThe = 5;
                } else if (_tmp_id == 3 || _tmp_id == 5) {
                    this.index_frame = 9;
                    this.f_HopThe_Start = 9;
                    this.f_HopThe_End = 12;
                    this.Sprite_HopThe = 5;
                }
                break;
            case MOVE_LEFT:
                if (_tmp_id == 1) {
                    this.index_frame = 5;
                    this.f_HopThe_Start = 5;
                    this.f_HopThe_End = 8;
                    this.Sprite_HopThe = 3;
                } else if (_tmp_id == 2 || _tmp_id == 4) {
                    this.index_frame = 13;
                    this.f_HopThe_Start = 13;
                    this.f_HopThe_End = 16;
                    this.Sprite_HopThe = 3;
                } else if (_tmp_id == 3 || _tmp_id == 5) {
                    this.index_frame = 9;
                    this.f_HopThe_Start = 9;
                    this.f_HopThe_End = 12;
                    this.Sprite_HopThe = 3;
                }
                break;
            case MOVE_RIGHT:
                if (_tmp_id == 1) {
                    this.index_frame = 5;
                    this.f_HopThe_Start = 5;
                    this.f_HopThe_End = 8;
                    this.Sprite_HopThe = 0;
                } else if (_tmp_id == 2 || _tmp_id == 4) {
                    this.index_frame = 13;
                    this.f_HopThe_Start = 13;
                    this.f_HopThe_End = 16;
                    this.Sprite_HopThe = 0;
                } else if (_tmp_id == 3 || _tmp_id == 5) {
                    this.index_frame = 9;
                    this.f_HopThe_Start = 9;
                    this.f_HopThe_End = 12;
                    this.Sprite_HopThe = 0;
                }
                break;
        }
        // With step_bonus 0, the merge ends on the same update as the snap, once the four range
        // frames have run.
        this.Align_HopThe = Graphics.HCENTER | Graphics.VCENTER;
    }

    public void caidat_KeoXanhDuong_HopThe_KeoKhac(Candy_Demo C) {
        // The target stays in place, becomes ID 1 and plays an explosion effect chosen by its old
        // ID; it shows frame 1 until the end sets index_frame to ID - 1, which is 0.
        int _tmp_id = this.ID;
        this.ID = 1;
        this.step = 4;
        // Speed has no effect here, because huongdichuyen is STAND_BY and xuly_hopthe moves
        // nothing; only step and step_bonus matter, giving 7 updates.
        this.speed = Demo.getInstance().w_tile / this.step;
        this.step_bonus = 3;

        // Writes the new ID into the target's own cell, and goto is the same cell, so the snap at
        // step 0 leaves it where it is.
        Demo.getInstance().IDMap[this.dong][this.cot] = this.ID;
        this.setGotoVector(this.dong, this.cot);
        this.index_frame = 1;
        Item _tmp_hieuung = new Item(this.x, this.y, 0, 0);
        // ID 2 and 4 share one effect and ID 3 and 5 share another, matching the shared frame
        // ranges in the KeoVang setup.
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
        HieuUngNoKeo.addElement(_tmp_hieuung);
        _tmp_hieuung = null;
        // Both at -1 sends xuly_hopthe down the effect branch instead of the frame range.
        this.f_HopThe_Start = -1;
        this.f_HopThe_End = -1;
        this.huongdichuyen = STAND_BY;
        this.Sprite_HopThe = 0;
        this.Align_HopThe = Graphics.HCENTER | Graphics.VCENTER;
    }

    public void caidat_KeoXanhDuongLoiTrang_HopThe_KeoKhac(Candy_Demo C) {
        // Same in-place merge as the KeoXanhDuong setup, but the target becomes ID 2 and shows
        // frame 3 until it finishes on rest frame 1.
        int _tmp_id = this.ID;
        this.ID = 2;
        this.step = 4;
        this.speed = Demo.getInstance().w_tile / this.step;
        this.step_bonus = 3;

        Demo.getInstance().IDMap[this.dong][this.cot] = this.ID;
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
        HieuUngNoKeo.addElement(_tmp_hieuung);
        _tmp_hieuung = null;
        this.f_HopThe_Start = -1;
        this.f_HopThe_End = -1;
        this.huongdichuyen = STAND_BY;
        this.Sprite_HopThe = 0;
        this.Align_HopThe = Graphics.HCENTER | Graphics.VCENTER;
    }

    public void caidat_KeoDo_HopThe_KeoKhac(Candy_Demo C) {
        // The target becomes ID 1, shows frame 2, plays the explosion effect, and is pushed one
        // cell away from C when it is not on the border in that direction.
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
        HieuUngNoKeo.addElement(_tmp_hieuung);
        _tmp_hieuung = null;
        this.f_HopThe_Start = -1;
        this.f_HopThe_End = -1;
        this.Align_HopThe = Graphics.HCENTER | Graphics.VCENTER;
        this.Sprite_HopThe = 0;

        if (C.dong == this.dong) {
            // C on the left pushes the target right, and C on the right pushes it left; the column
            // bounds keep the destination inside the row.
            if (C.cot < this.cot && this.cot < Demo.getInstance().IDMap[this.dong].length - 1) {
                this.huongdichuyen = MOVE_RIGHT;
                this.setGotoVector(this.dong, this.cot + 1);
                this.step = 4;
                // Tính tốc độ di chuyển
                this.speed = Demo.getInstance().w_tile / this.step;
                Demo.getInstance().IDMap[this.dong][this.cot] = 0;
                Demo.getInstance().IDMap[this.goto_dong][this.goto_cot] = this.ID;
            } else if (C.cot > this.cot && this.cot > 0) {
                this.huongdichuyen = MOVE_LEFT;
                this.setGotoVector(this.dong, this.cot - 1);
                this.step = 4;
                // Tính tốc độ di chuyển
                this.speed = (Demo.getInstance().w_tile / this.step);
                Demo.getInstance().IDMap[this.dong][this.cot] = 0;
                Demo.getInstance().IDMap[this.goto_dong][this.goto_cot] = this.ID;
            } else {
                // At the border the target stays put and step_bonus drops from 4 to 3, so it ends
                // on the 7th update instead of the 8th.
                this.huongdichuyen = STAND_BY;
                this.step = 4;
                this.step_bonus = 3;
                // Tính tốc độ di chuyển
                this.speed = (Demo.getInstance().w_tile / this.step);
                Demo.getInstance().IDMap[this.dong][this.cot] = this.ID;
                this.setGotoVector(this.dong, this.cot);
            }
        } else if (C.cot == this.cot) {
            // Same push rule along the column: C above pushes the target down, and C below pushes
            // it up.
            if (C.dong < this.dong && this.dong < Demo.getInstance().IDMap.length - 1) {
                this.huongdichuyen = MOVE_DOWN;
                this.setGotoVector(this.dong + 1, this.cot);
                this.step = 4;
                // Tính tốc độ di chuyển
                this.speed = Demo.getInstance().h_tile / this.step;
                Demo.getInstance().IDMap[this.dong][this.cot] = 0;
                Demo.getInstance().IDMap[this.goto_dong][this.goto_cot] = this.ID;
            } else if (C.dong > this.dong && this.dong > 0) {
                this.huongdichuyen = MOVE_UP;
                this.setGotoVector(this.dong - 1, this.cot);
                this.step = 4;
                // Tính tốc độ di chuyển
                this.speed = (Demo.getInstance().h_tile / this.step);
                Demo.getInstance().IDMap[this.dong][this.cot] = 0;
                Demo.getInstance().IDMap[this.goto_dong][this.goto_cot] = this.ID;
            } else {
                // Uses w_tile for speed, but under STAND_BY the speed is never applied.
                this.huongdichuyen = STAND_BY;
                this.step = 4;
                this.step_bonus = 3;
                // Tính tốc độ di chuyển
                this.speed = (Demo.getInstance().w_tile / this.step);
                Demo.getInstance().IDMap[this.dong][this.cot] = this.ID;
                this.setGotoVector(this.dong, this.cot);
            }
        }
    }

    public void caidat_KeoDoLoiTrang_HopThe_KeoKhac(Candy_Demo C) {
        // Same push-away merge as the KeoDo setup, but the target becomes ID 3 and shows frame 4
        // until it ends on rest frame 2.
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
        HieuUngNoKeo.addElement(_tmp_hieuung);
        _tmp_hieuung = null;
        this.f_HopThe_Start = -1;
        this.f_HopThe_End = -1;
        this.Align_HopThe = Graphics.HCENTER | Graphics.VCENTER;
        this.Sprite_HopThe = 0;

        if (C.dong == this.dong) {
            if (C.cot < this.cot && this.cot < Demo.getInstance().IDMap[this.dong].length - 1) {
                this.huongdichuyen = MOVE_RIGHT;
                this.setGotoVector(this.dong, this.cot + 1);
                this.step = 4;
                // Tính tốc độ di chuyển
                this.speed = Demo.getInstance().w_tile / this.step;
                Demo.getInstance().IDMap[this.dong][this.cot] = 0;
                Demo.getInstance().IDMap[this.goto_dong][this.goto_cot] = this.ID;
            } else if (C.cot > this.cot && this.cot > 0) {
                this.huongdichuyen = MOVE_LEFT;
                this.setGotoVector(this.dong, this.cot - 1);
                this.step = 4;
                // Tính tốc độ di chuyển
                this.speed = (Demo.getInstance().w_tile / this.step);
                Demo.getInstance().IDMap[this.dong][this.cot] = 0;
                Demo.getInstance().IDMap[this.goto_dong][this.goto_cot] = this.ID;
            } else {
                this.huongdichuyen = STAND_BY;
                this.step = 4;
                this.step_bonus = 3;
                // Tính tốc độ di chuyển
                this.speed = (Demo.getInstance().w_tile / this.step);
                Demo.getInstance().IDMap[this.dong][this.cot] = this.ID;
                this.setGotoVector(this.dong, this.cot);
            }
        } else if (C.cot == this.cot) {
            if (C.dong < this.dong && this.dong < Demo.getInstance().IDMap.length - 1) {
                this.huongdichuyen = MOVE_DOWN;
                this.setGotoVector(this.dong + 1, this.cot);
                this.step = 4;
                // Tính tốc độ di chuyển
                this.speed = Demo.getInstance().h_tile / this.step;
                Demo.getInstance().IDMap[this.dong][this.cot] = 0;
                Demo.getInstance().IDMap[this.goto_dong][this.goto_cot] = this.ID;
            } else if (C.dong > this.dong && this.dong > 0) {
                this.huongdichuyen = MOVE_UP;
                this.setGotoVector(this.dong - 1, this.cot);
                this.step = 4;
                // Tính tốc độ di chuyển
                this.speed = (Demo.getInstance().h_tile / this.step);
                Demo.getInstance().IDMap[this.dong][this.cot] = 0;
                Demo.getInstance().IDMap[this.goto_dong][this.goto_cot] = this.ID;
            } else {
                this.huongdichuyen = STAND_BY;
                this.step = 4;
                this.step_bonus = 3;
                // Tính tốc độ di chuyển
                this.speed = (Demo.getInstance().w_tile / this.step);
                Demo.getInstance().IDMap[this.dong][this.cot] = this.ID;
                this.setGotoVector(this.dong, this.cot);
            }
        }
    }

    /* Tiến hành vẽ */
    public void paint(Graphics g) {

        // Outside the merge, the candy draws its current frame centred; during the merge,
        // drawRegion takes the direction value and the alignment chosen at setup.
        if (!HopThe) {
            this.drawImage(g, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            this.drawRegion(g, this.Sprite_HopThe, this.Align_HopThe);
        }

        //vẽ hiệu ứng nổ kẹo
        if (HieuUngNoKeo != null && HieuUngNoKeo.size() > 0) {
            // Effects are drawn after the candy, so they appear on top of it; null entries are
            // skipped.
            for (int i = 0; i < HieuUngNoKeo.size(); i++) {
                if (HieuUngNoKeo.elementAt(i) != null) {
                    ((Item) HieuUngNoKeo.elementAt(i)).drawImage(g, Graphics.HCENTER | Graphics.VCENTER);
                }
            }
        }
    }
}
