/*
 * Animates a pet sprite placed on a border cell of the GamePlay tile grid. Each update runs one of
 * three frame loops chosen by its flags: a facing-dependent pair of frames while standing still,
 * frames 6-7 while CanFinish is set, and otherwise the AnKeo loop. The AnKeo loop sets Finish and
 * clears GamePlay.isAction when its step count runs out. The caidat_ methods clear the other flags
 * through reset_status before setting their own. setVitri sets huongdichuyen and the pixel
 * position from a border cell, and paint rotates the frame to match huongdichuyen.
 */
package Object;

import BraveLor.GamePlay;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class Pet extends Players {

    /**
     * update gives DungYen priority over CanFinish, and when neither is set it runs the AnKeo loop
     * whatever AnKeo holds.
     */
    public boolean CanFinish, AnKeo, Finish, DungYen;
    public int huongnhin;
    public int f_DungYen_Start, f_DungYen_End;
    public int step;
    /**
     * Pixels by which setVitri moves the anchor further into the grid: 7 for ID 6 and 0 for every
     * other ID.
     */
    public int distance_bonus;

    public Pet(int _id) {
        ID = _id;
        index_frame = 0;
        count_frame = 0;
        count_delay = 0;
        huongdichuyen = 1;
        huongnhin = 2;
        reset_status();
        Finish = false;
        loadImg();
    }

    /**
     * Only IDs 6 and 7 load frames, and any other ID leaves imgNV as it is. An exception is
     * printed and swallowed, so frames loaded before it are kept.
     */
    public void loadImg() {
        try {
            if(ID == 7) {
                distance_bonus = 0;
                createImage(14);
                for (int i = 0; i < imgNV.length; i++) {
                    loadImage("/pet/tho/" + i + ".png");
                }
            } else if (ID == 6) {
                distance_bonus = 7;
                createImage(14);
                for (int i = 0; i < imgNV.length; i++) {
                    loadImage("/pet/gau/" + i + ".png");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reset_status() {
        AnKeo = false;
        CanFinish = false;
        DungYen = false;
    }

    public void update() {
        if (DungYen) {
            xuly_dungyen(f_DungYen_Start, f_DungYen_End);
        } else {
            if (CanFinish) {
                xuly_CoTheAn(6, 7);
            } else {
                xuly_AnKeo(10, 13);
            }
        }
    }

    /**
     * The AnKeo guard stops a repeat call from restarting the animation. Starting at frame 8 with
     * step 3 plays frames 8-13 once and then 10-13 twice before Finish is set.
     */
    public void caidat_AnKeo() {
        if (!AnKeo) {
            reset_status();
            AnKeo = true;
            index_frame = 8;
            count_delay = 0;
            step = 3;
        }
    }

    /**
     * Advances one frame on every second call. Each time the frame passes f_ketthuc it wraps to
     * f_batdau and step drops. At zero the flags are cleared, Finish is set and isAction is
     * cleared. With all flags clear and step at 0, every later wrap repeats that ending.
     */
    public void xuly_AnKeo(int f_batdau, int f_ketthuc) {
        count_delay++;
        if (count_delay > 1) {
            count_delay = 0;
            index_frame++;
            if (index_frame > f_ketthuc) {
                index_frame = f_batdau;
                step--;
                if (step <= 0) {
                    step = 0;
                    reset_status();
                    Finish = true;
                    GamePlay.getInstance().isAction = false;
                }
            }
        }
    }

    public void caidat_CoTheAn() {
        if (!CanFinish) {
            reset_status();
            CanFinish = true;
            index_frame = 6;
            count_delay = 0;
        }
    }

    /**
     * Holds the frame for 35 calls and then advances every 5. Passing f_ketthuc resets count_delay
     * to 0, so the 35-call pause starts again. With range 6-7, frame 6 shows for 35 calls, frame 7
     * for 5, then 6 again.
     */
    public void xuly_CoTheAn(int f_batdau, int f_ketthuc) {
        count_delay++;
        if (count_delay > 30) {
            if (count_delay - 30 > 4) {
                count_delay = 30;
                index_frame++;
                if (index_frame > f_ketthuc) {
                    count_delay = 0;
                    index_frame = f_batdau;
                }
            }

        }
    }

    public void caidat_dungyen() {
        if (!DungYen) {
            reset_status();
            DungYen = true;
            huongnhin = 0; // chua co huong nhin: dat lai khung hinh dung yen
            // huongnhin was just set to 0, so caidat_HuongNhin sees a change and loads the frame
            // range for the new facing whenever huongdichuyen is 1 to 4.
            caidat_HuongNhin(GamePlay.getInstance().Focus.dong, GamePlay.getInstance().Focus.cot);
            count_delay = 0;
        }
    }

    /**
     * Uses the same timing as xuly_CoTheAn, applied to the frame pair of the current facing.
     */
    public void xuly_dungyen(int f_batdau, int f_ketthuc) {
        count_delay++;
        if (count_delay > 30) {
            if (count_delay - 30 > 4) {
                count_delay = 30;
                index_frame++;
                if (index_frame > f_ketthuc) {
                    count_delay = 0;
                    index_frame = f_batdau;
                }
            }

        }
    }

    /**
     * Acts only while DungYen is set. It compares rows for huongdichuyen 1 and 2 and columns for 3
     * and 4, with the sides swapped for 2 and 4. Example: huongdichuyen 1, dong 4, _d 2 gives
     * huongnhin 1 and frames 2-3.
     */
    public void caidat_HuongNhin(int _d, int _c) {
        if (DungYen) {
            int _tmp_huongnhin = huongnhin;
            if (huongdichuyen == 1) {
                if (_d < dong) {
                    huongnhin = 1;
                } else {
                    if (_d > dong) {
                        huongnhin = 3;
                    } else {
                        huongnhin = 2;
                    }
                }
            } else if (huongdichuyen == 2) {
                if (_d < dong) {
                    huongnhin = 3;
                } else {
                    if (_d > dong) {
                        huongnhin = 1;
                    } else {
                        huongnhin = 2;
                    }
                }
            } else if (huongdichuyen == 3) {
                if (_c < cot) {
                    huongnhin = 1;
                } else {
                    if (_c > cot) {
                        huongnhin = 3;
                    } else {
                        huongnhin = 2;
                    }
                }
            } else if (huongdichuyen == 4) {
                if (_c < cot) {
                    huongnhin = 3;
                } else {
                    if (_c > cot) {
                        huongnhin = 1;
                    } else {
                        huongnhin = 2;
                    }
                }
            }

            // Frames reset only on a change of facing, so repeated calls toward the same cell do
            // not restart the loop.
            if (_tmp_huongnhin != huongnhin) {
                if (huongnhin == 1) {
                    index_frame = 2;
                    f_DungYen_Start = 2;
                    f_DungYen_End = 3;
                } else if (huongnhin == 2) {
                    index_frame = 0;
                    f_DungYen_Start = 0;
                    f_DungYen_End = 1;
                } else if (huongnhin == 3) {
                    index_frame = 4;
                    f_DungYen_Start = 4;
                    f_DungYen_End = 5;
                }
            }
        }
    }

    /**
     * The four corners and every interior cell return unchanged, so only non-corner border cells
     * move the pet.
     */
    public void setVitri(int _d, int _c) {

        if (_d == 0 && _c == 0) {
            return;
        }

        if (_d == 0 && _c == GamePlay.getInstance().IDMap[_d].length - 1) {
            return;
        }

        if (_d == GamePlay.getInstance().IDMap.length - 1 && _c == 0) {
            return;
        }

        if (_d == GamePlay.getInstance().IDMap.length - 1 && _c == GamePlay.getInstance().IDMap[_d].length - 1) {
            return;
        }

        if (_d > 0 && _d < GamePlay.getInstance().IDMap.length - 1 && _c > 0 && _c < GamePlay.getInstance().IDMap[_d].length - 1) {
            return;
        }

        // Top row: the anchor is the tile's bottom centre, pushed down by distance_bonus, and _dx
        // adds a pixel when w_tile is odd. Example: w_tile 25, h_tile 20, column 3 gives x =
        // x_start_tile + 75 + 12 + 1 and y = y_start_tile + 20 + distance_bonus.
        if (_d == 0) {
            huongdichuyen = 4;
            setVector(_d, _c);
            int _dx = 0;
            int _dy = 0;
            if (GamePlay.getInstance().w_tile % 2 != 0) {
                _dx = 1;
            }

            if (GamePlay.getInstance().h_tile % 2 != 0) {
                _dy = 1;
            }
            setPosition(GamePlay.getInstance().x_start_tile + _c * GamePlay.getInstance().w_tile + GamePlay.getInstance().w_tile / 2 + _dx, GamePlay.getInstance().y_start_tile + _d * GamePlay.getInstance().h_tile + GamePlay.getInstance().h_tile + distance_bonus);

        } else if (_c == 0) {
            huongdichuyen = 1;
            setVector(_d, _c);
            int _dx = 0;
            int _dy = 0;
            if (GamePlay.getInstance().w_tile % 2 != 0) {
                _dx = 1;
            }

            if (GamePlay.getInstance().h_tile % 2 != 0) {
                _dy = 1;
            }
            setPosition(GamePlay.getInstance().x_start_tile + _c * GamePlay.getInstance().w_tile + GamePlay.getInstance().w_tile + distance_bonus, GamePlay.getInstance().y_start_tile + _d * GamePlay.getInstance().h_tile + GamePlay.getInstance().h_tile / 2 + _dy);
        } else if (_d == GamePlay.getInstance().IDMap.length - 1) {
            huongdichuyen = 3;
            setVector(_d, _c);
            int _dx = 0;
            int _dy = 0;
            if (GamePlay.getInstance().w_tile % 2 != 0) {
                _dx = 1;
            }

            if (GamePlay.getInstance().h_tile % 2 != 0) {
                _dy = 1;
            }
            setPosition(GamePlay.getInstance().x_start_tile + _c * GamePlay.getInstance().w_tile + GamePlay.getInstance().w_tile / 2 + _dx, GamePlay.getInstance().y_start_tile + _d * GamePlay.getInstance().h_tile - distance_bonus);
        } else if (_c == GamePlay.getInstance().IDMap[_d].length - 1) {
            huongdichuyen = 2;
            setVector(_d, _c);
            int _dx = 0;
            int _dy = 0;
            if (GamePlay.getInstance().w_tile % 2 != 0) {
                _dx = 1;
            }

            if (GamePlay.getInstance().h_tile % 2 != 0) {
                _dy = 1;
            }
            setPosition(GamePlay.getInstance().x_start_tile + _c * GamePlay.getInstance().w_tile - distance_bonus, GamePlay.getInstance().y_start_tile + _d * GamePlay.getInstance().h_tile + GamePlay.getInstance().h_tile / 2 + _dy);
        }
    }

    /**
     * Each anchor is on the frame's inner side, so the rotated frame extends outward from the
     * point setVitri chose. Nothing is drawn when index_frame is not below count_frame, when the
     * frame is null, or when huongdichuyen is outside 1-4.
     */
    public void paint(Graphics g) {
        if (index_frame < count_frame && imgNV != null && imgNV[index_frame] != null) {
            if (huongdichuyen == 1) {
                g.drawRegion(imgNV[index_frame], 0, 0, imgNV[index_frame].getWidth(), imgNV[index_frame].getHeight(), Sprite.TRANS_ROT270, (int) x, (int) y, Graphics.RIGHT | Graphics.VCENTER);
            } else if (huongdichuyen == 2) {
                g.drawRegion(imgNV[index_frame], 0, 0, imgNV[index_frame].getWidth(), imgNV[index_frame].getHeight(), Sprite.TRANS_ROT90, (int) x, (int) y, Graphics.LEFT | Graphics.VCENTER);
            } else if (huongdichuyen == 3) {
                g.drawRegion(imgNV[index_frame], 0, 0, imgNV[index_frame].getWidth(), imgNV[index_frame].getHeight(), Sprite.TRANS_ROT180, (int) x, (int) y, Graphics.HCENTER | Graphics.TOP);
            } else if (huongdichuyen == 4) {
                g.drawImage(imgNV[index_frame], (int) x, (int) y, Graphics.BOTTOM | Graphics.HCENTER);
            }
        }
    }
}
