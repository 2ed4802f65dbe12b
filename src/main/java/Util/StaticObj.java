package Util;

import Core.RGBFont;

import MireVik.GUIManager;

import Object.Line;
import Object.Point;
import Object.Segment;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StaticObj {

    public static final int ANCHOR_LEFT_TOP = Graphics.LEFT | Graphics.TOP;
    public static final int ANCHOR_RIGHT_TOP = Graphics.RIGHT | Graphics.TOP;
    public static final int ANCHOR_HCENTER_TOP = Graphics.HCENTER | Graphics.TOP;
    public static final int ANCHOR_LEFT_BOTTOM = Graphics.LEFT | Graphics.BOTTOM;
    public static final int ANCHOR_RIGHT_BOTTOM = Graphics.RIGHT | Graphics.BOTTOM;
    public static final int ANCHOR_HCENTER_BOTTOM = Graphics.HCENTER | Graphics.BOTTOM;
    public static final int ANCHOR_HCENTER_VCENTER = Graphics.HCENTER | Graphics.VCENTER;
    public static final int ANCHOR_LEFT_VCENTER = Graphics.LEFT | Graphics.VCENTER;
    public static final int ANCHOR_RIGHT_VCENTER = Graphics.RIGHT | Graphics.VCENTER;
    //用于split————用于分割字符串
    public static final String Split20 = "\u0014";
    public static final String Split21 = "\u0015";
    public static final String Split22 = "\u0016";
    public static final String Split23 = "\u0017";

    //begin 定义mau sac thong dung
    public static int COLOR_THEME = 3;
    public static final int MAX_TAB = 3;
    public static final int[] COLOR_FOCUS = {0xD4FFD4, 0xB2FEB2, 0x00CC00};
    /**
     * Rows are picked by COLOR_THEME and line up with themes; getColor takes a column index from 0
     * to 2.
     */
    public static final int[][] COLOR = {
        {0xA0DBF2, 0x55BBE5, 0x2EA5D5}, //0:green
        {0xA5ABFF, 0x5C65FF, 0x3640E9}, //1:green quod
        {0xE7ADF4, 0xD36CE9, 0xB83BD3}, //2:purple
        {0xFFE0A2, 0xFFD38B, 0xFFC672}, //3:oranges
        {0xA0F2CC, 0x55E5A3, 0x27BA76}  //4:green bananas
    };

    public static final String[] themes = {
        "Green", "Green quod", "purple", "oranges", "green bananas"
    };
    public static final String SEPARATOR = "#";
    //end dinh nghia mau
    public static final int DISTANCE_OPTION = 20;

    public static int HIGHT_TEXT_FIELD = 20;
    public static int HIGHT_SOFT_KEY = 0;
    public static final int HIGHT_TAB = 20;

    public static RGBFont bmf_normal = new RGBFont("/font/medium.pak");
    public static RGBFont bmf_bold = new RGBFont("/font/big.pak");

    public static final int LEFT = 0,  RIGHT = 1,  CENTER = 2;

    public StaticObj() {

    }

    public static String makeKey(String name, int score) {
        String strFake = System.currentTimeMillis() + "," + GUIManager.startTime + "," + score + "," + Data.level;

        // Plain text layout before encryption: "time,startTime,score,level|name|score".
        String strOld = strFake + "|" + name + "|" + score;

        Crypto tea = new Crypto(getKey().getBytes());// khoi tao tea
        // bat dau ma hoa du lieu
        byte[] original = strOld.getBytes();
        byte[] crypt = tea.encrypt(original);

        String res = new String(crypt);
        return res;
    }

    public static String getKey() {
        try {
            return new String(new Crypto().decrypt("AAAAEF085Lc2Du5kd3i8QEHq9u8=".getBytes("UTF-8")), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // A null here makes makeKey fail when it calls getBytes.
            return null;
        }
    }

    /***
     * in ra thoi gian hien tai dang h:phut:giay - ngay:thang:nam
     */
    public static void getTime() {
        Calendar c = Calendar.getInstance();
        Date d = new Date();
        c.setTime(d);
        // Calendar.MONTH counts from 0, hence the + 1.
        String time = "" + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE)
                + ":" + c.get(Calendar.SECOND) + " - "
                + c.get(Calendar.DATE) + ":" + (c.get(Calendar.MONTH) + 1) + ":" + c.get(Calendar.YEAR);
        PrintOut("CurrenTime " + time + " -- " + d.toString());
    }

    public static void PrintOut(String st) {
        if (GUIManager.TestMode) {
        }
    }

    /**
     * A separator at the start, the end, or twice in a row yields empty strings; e.g. "a##b" on
     * "#" gives "a", "", "b". Without a separator the result is the whole string.
     */
    public static String[] split(String original, String separator) {
        Vector nodes = new Vector();
        // Parse nodes into vector
        int index = original.indexOf(separator);
        while (index >= 0) {
            nodes.addElement(original.substring(0, index));
            original = original.substring(index + separator.length());
            index = original.indexOf(separator);
        }
        // Get the last node
        nodes.addElement(original);
        // Create splitted string array
        String[] result = new String[nodes.size()];
        if (nodes.size() > 0) {
            for (int loop = 0; loop < nodes.size(); loop++) {
                result[loop] = (String) nodes.elementAt(loop);
            }
        }
        return result;
    }

    public static void drawShadow(Graphics g) {
        g.setClip(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);
        // The + 1 covers the remainder: 240 wide with a 50-pixel tile needs 5 tiles (250).
        int w_num_pieces = GUIManager.WIDTH / staticImage.imgShadow.getWidth() + 1;
        int h_num_pieces = GUIManager.HEIGHT / staticImage.imgShadow.getHeight() + 1;
        for (int i = 0; i < w_num_pieces; ++i) {
            for (int j = 0; j < h_num_pieces; ++j) {
                g.drawImage(staticImage.imgShadow, i * staticImage.imgShadow.getWidth(),
                        j * staticImage.imgShadow.getHeight(), StaticObj.ANCHOR_LEFT_TOP);
            }
        }
    }

    public static void fillRectange(Graphics g, int x, int y, int w, int h, int color1, int color2) {
        g.setColor(color2);
        g.fillRect(x + 2, y + 2, w - 3, h - 3);
        g.setColor(color1);
        // The top half is drawn over the first fill, giving two bands; with h = 20 the body is 17
        // rows and the top 8.
        g.fillRect(x + 2, y + 2, w - 3, (h >> 1) - 2);
    }

    public static void drawRoundRect(Graphics g, int x, int y, int w, int h, int color) {
        g.setColor(color);
        // Growing by one makes the outline span w + 1 by h + 1 pixels; the four single pixels fill
        // the cut corners diagonally.
        w++;
        h++;
        g.fillRect(x + 2, y, w - 4, 1);
        g.fillRect(x + 2, y + h - 1, w - 4, 1);
        g.fillRect(x, y + 2, 1, h - 4);
        g.fillRect(x + w - 1, y + 2, 1, h - 4);
        g.fillRect(x + 1, y + 1, 1, 1);
        g.fillRect(x + 1, y + h - 2, 1, 1);
        g.fillRect(x + w - 2, y + 1, 1, 1);
        g.fillRect(x + w - 2, y + h - 2, 1, 1);
    }

    public static int getColor(int i) {
        return COLOR[COLOR_THEME][i];
    }

    public static int getColorFocus(int i) {
        return COLOR_FOCUS[i];
    }

    public static String cutString(VFont f, String st, int w) {
        if (st == null) {
            return "";
        }
        if (st.equals("")) {
            return "";
        }
        String stSplit = "";
        for (int i = 0; i < st.length(); i++) {
            stSplit += st.charAt(i);
            if (MyFonts.getWidthOf(f, stSplit) >= w) {
                // Drops the character that reached w and the one before it to make room for the
                // dots. Example: if the 5th character (i = 4) reaches w, 3 characters plus "..."
                // are returned.
                return stSplit.substring(0, Math.max(i - 1, 0)) + "...";
            }
        }
        return st;
    }

    public static String cutString(RGBFont f, String st, int w) {
        if (st == null) {
            return "";
        }
        if (st.equals("")) {
            return "";
        }
        String stSplit = "";
        for (int i = 0; i < st.length(); i++) {
            stSplit += st.charAt(i);
            if (f.stringWidth(stSplit) >= w) {
                // Same trimming as the VFont version, measured with this RGBFont.
                return stSplit.substring(0, Math.max(i - 1, 0)) + "...";
            }
        }
        return st;
    }

    // 1: phim trai, 0: phim giua, 2: phim phai, -1: khong chon phim nao
    public static int selectSoftKey(int x, int y) {
        // The touch band is HIGHT_TEXT_FIELD high at the bottom. Width is split in thirds: at 240,
        // x 0–79 gives 1, 80–159 gives 0, 160 and up gives 2.
        int yy = GUIManager.HEIGHT - HIGHT_TEXT_FIELD;
        if (y >= yy && y <= GUIManager.HEIGHT) {
            if (x >= 0 && x < GUIManager.WIDTH / 3) {
                return 1;
            } else if (x >= GUIManager.WIDTH / 3 && x < GUIManager.WIDTH * 2 / 3) {
                return 0;
            } else if (x >= GUIManager.WIDTH * 2 / 3) {
                return 2;
            }
        }
        return -1;
    }

    // NHAN HAM DE RESIZE HINH
    public static Image resize(Image oldIm, int newW, int newH) {
        Image newIm = null;

        int oldW = oldIm.getWidth();
        int oldH = oldIm.getHeight();
        int[] arrOld = new int[oldW * oldH];
        int[] arrNew = new int[newW * newH];

        oldIm.getRGB(arrOld, 0, oldW, 0, 0, oldW, oldH);

        // THUAT TOAN
        int y, x;
        for (int i = 0; i < newH; i++) {
            // Integer division floors, so i * oldH / newH stays below oldH. Example: 100 rows
            // shrunk to 50 take rows 0, 2, 4…
            y = i * oldH / newH; // CHU Y KHI LAM PHEP CHIA TRONG JAVA

            for (int j = 0; j < newW; j++) {
                x = j * oldW / newW;
                arrNew[i * newW + j] = arrOld[y * oldW + x];
            } // end for j

        } // end for i


        // Nearest-neighbour scaling; alpha is kept because processAlpha is true.
        newIm = Image.createRGBImage(arrNew, newW, newH, true);

        return newIm;

    }// end of resize

    public static void paintKhung(Graphics g, int _x, int _y, int _w, int _h, int color_tren, int color_duoi, int color_vien) {
        fillRectange(g, _x, _y, _w, _h, color_tren, color_duoi);
        drawRoundRect(g, _x + 1, _y + 1, _w - 2, _h - 2, color_vien);
    }

    public static void drawNumber(Graphics g, Image imgN, int number, int _xAlign, int _yAlign, int align) {

        // imgN must be a strip of ten equal glyphs, digits 0 to 9 from left to right.
        int _w = imgN.getWidth() / 10;
        int _h = imgN.getHeight();
        // Negative numbers draw nothing.
        if (number < 0) {
            return;
        }
        char[] arr = (number + "").toCharArray();
        int l = arr.length;
        int x = 0;
        switch (align) {
            case LEFT:
                x = _xAlign;
                break;
            case RIGHT:
                // With the right anchor, the last digit ends at _xAlign. Example: 3 digits, _w =
                // 10, _xAlign = 100: glyph right edges at 80, 90, 100.
                x = _xAlign - l * _w + _w;
                break;
            case CENTER:
                // With the centre anchor, the whole number is centred on _xAlign. Example: 3
                // digits, _w = 10, _xAlign = 100 span 85 to 115.
                x = _xAlign - l * _w / 2 + _w / 2;
                break;
        }
        for (int i = 0; i < l; i++) {
            int acc = Integer.parseInt(arr[i] + "");
            switch (align) {
                case LEFT:
                    g.drawRegion(imgN, acc * _w, 0, _w, _h, 0, x, _yAlign,
                            StaticObj.ANCHOR_LEFT_TOP);
                    break;
                case RIGHT:
                    g.drawRegion(imgN, acc * _w, 0, _w, _h, 0, x, _yAlign,
                            StaticObj.ANCHOR_RIGHT_TOP);
                    break;
                case CENTER:
                    g.drawRegion(imgN, acc * _w, 0, _w, _h, 0, x, _yAlign,
                            StaticObj.ANCHOR_HCENTER_TOP);
                    break;
            }
            x += _w;
        }
    }

    public static float getVyA(float vxAStart, int xA, int yA, int xB, int yB) {
        // The division is done in float, so xB == xA gives Infinity or NaN rather than an
        // exception.
        return vxAStart * (yB - yA) / (xB - xA);
    }

    /**
     * Boxes given by their centres collide when the centre gap is at most half the summed size on
     * both axes; touching counts. The >> 1 floors odd sums.
     */
    public static boolean isColCenter(int xoA, int yoA, int wA, int hA,
            int xoB, int yoB, int wB, int hB) {
        return (xoB > xoA ? (xoB - xoA) <= ((wB + wA) >> 1) : (xoA - xoB) <= ((wB + wA) >> 1))
                && (yoB > yoA ? (yoB - yoA) <= ((hB + hA) >> 1) : (yoA - yoB) <= ((hB + hA) >> 1));
    }

    public static boolean isColLeftTop(int xATop, int yATop, int wA, int hA,
            int xBTop, int yBTop, int wB, int hB) {
        // Inclusive comparisons: boxes whose edges only touch count as colliding.
        return ((xATop <= xBTop + wB)
                && (xATop + wA >= xBTop)
                && (yATop <= yBTop + hB)
                && (yATop + hA >= yBTop));
    }

    public static Random rd = new Random();

    /**
     *
     * @param from
     *            : giá trị nhỏ nhất
     * @param to
     *            : giá trị lớn nhất
     * @return 1 giá trị ngẫu nhiên >=form và <= to
     */
    public static int getRandom(int from, int to) {
        if (from == to) {
            return from;
        }
        rd.setSeed(System.currentTimeMillis() + rd.nextInt());
        // Both ends are inclusive; to < from makes nextInt throw IllegalArgumentException.
        return from + (rd.nextInt(to + 1 - from));
    }

    /**
     * tra vẻ vị trí ngẫu nhiên của 1 số bất kỳ hợp lệ trong Vector
     * @param _A
     *            : Vector Data
     * @param _except
     *            : khong lay vi tri cua con so nay
     * @return : vi tri cua 1 so bat ky trong Vector tru _except
     */
    public static int getRamdomVitri(Vector _A, int _except) {
        if (_A.size() == 0) {
            return -1;
        }
        if (_A.size() == 1) {
            return 0;
        }

        int _tmp;
        while (true) {
            // Elements must be numeric strings, or parseInt throws. A one-element Vector returns 0
            // without checking _except.
            _tmp = getRandom(1, _A.size()) - 1;
            if (Integer.parseInt((String) _A.elementAt(_tmp)) != _except) {
                break;
            }
        }
        return _tmp;
    }

    /**
     * tinh khoang cach giua 2 diem (x1,y1)-(x2,y2)
     * **/
    public static int khoangcach(int x1, int y1, int x2, int y2) {
        // Truncated toward zero: (0,0)–(1,1) gives 1, not 1.41.
        return (int) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    /**
     * ham kiem tra va cham giua 2 doi tuong dang tron
     * @param x1 = toa do X cua diem 1
     * @param y1 = toa do Y cua diem 1
     * @param r1 = ban kinh cua diem 1
     * @param x2 = toa do x diem 2
     * @param y2 = toa do Y cua diem 2
     * @param r2 = ban kinh cua diem 2
     * @return true/false
     * ket qua ----- true: la co va cham
     * -----false: la k co va cham
     */
    public static boolean isVaChamHinhTron(int x1, int y1, int r1, int x2, int y2, int r2) {
        // va cham khi khoang cach 2 tam <= tong 2 ban kinh
        if (khoangcach(x1, y1, x2, y2) <= (r1 + r2)) {
            return true;
        }

        return false;

    }

    /**
     * ham lay goc giua 2 vector
     * @param Xa_1,Ya_1,Xa_2,Ya_2 : diem bat dau va ket thuc cua vector A
     * @param Xb_1,Yb_1,Xb_2,Yb_2 : diem bat dau va ket thuc cua vector B
     * @return : goc giua 2 vector
     */
    public static double get_Alpha(double Xa_1, double Ya_1, double Xa_2, double Ya_2, double Xb_1, double Yb_1, double Xb_2, double Yb_2) {

        // VTCP cua A: <uA,uB>
        // VTPT cua A: <nA,nB>
        double uA = Xa_2 - Xa_1;
        double uB = Ya_2 - Ya_1;
        double nA = uB;
        double nB = -uA;
        // VTCP cua B: <uA_,uB_>
        // VTPT cua B: <nA_,nB_>
        double uA_ = Xb_2 - Xb_1;
        double uB_ = Yb_2 - Yb_1;
        double nA_ = uB_;
        double nB_ = -uA_;


        // The angle between the two normals equals the angle between the direction vectors; the
        // result is in degrees, 0 to 180.
        return acos(((nA * nA_) + (nB * nB_)) / (Math.sqrt((nA * nA) + (nB * nB)) * Math.sqrt((nA_ * nA_) + (nB_ * nB_))));
    }

    /**
     * ham lay goc giua duong thang va truc hoanh
     * @param Xa_1,Ya_1,Xa_2,Ya_2 : toa do 2 diem cua duong thang
     * @return : goc giua duong thang va truc hoanh
     */
    public static double get_Alpha(double Xa_1, double Ya_1, double Xa_2, double Ya_2) {

        // VTCP cua A: <uA,uB>
        // VTPT cua A: <nA,nB>
        double uA = Xa_2 - Xa_1;
        double uB = Ya_2 - Ya_1;
        double nA = uB;
        double nB = -uA;
        // VTCP cua B: <uA_,uB_>
        // VTPT cua B: <nA_,nB_>
        double uA_ = Xa_1 + 20 - Xa_1;
        double uB_ = Ya_1 - Ya_1;
        double nA_ = uB_;
        double nB_ = -uA_;
        return acos(((nA * nA_) + (nB * nB_)) / (Math.sqrt((nA * nA) + (nB * nB)) * Math.sqrt((nA_ * nA_) + (nB_ * nB_))));
    }

    /**
     * Ham tinh arccos (don vi do)
     * bang phuong phap lap
     * @param a : gia tri cos cua goc
     * @return : goc tinh bang do
     */
    public static double acos(double a) {
        double epsilon = 0.0000001;
        double x = a;
        do {
            // Newton's step for sin(x) = a, so x converges to arcsin(a), not arccos.
            x = x - (Math.sin(x) - a) / Math.cos(x);
        } while (Math.abs(Math.sin(x) - a) > epsilon);

        // arccos(a) = 90° − arcsin(a) in degrees; for a = 0, x stays 0 and the result is 90.
        return -1.0 * (x - 1.5707963267948966) * 180 / 3.141592653589793;
    }

    /**
     * ham lay goc giua 2 tam
     * @param _xA,_yA : toa do tam cua doi tuong A
     * @param _xB,_yB : toa do tam cua doi tuong B
     * @return : goc giua 2 tam
     */
    public static double Goc_2_Diem(double _xA, double _yA, double _xB, double _yB) {

        double tmp = 0;
        // get_Alpha cannot tell above from below, so one side is mirrored to 360 minus the angle,
        // giving a full 0–360 range; equal points give 0.
        if (_yB < _yA) {
            tmp = (360) - get_Alpha(_xA, _yA, _xB, _yB);
        } else if (_yB > _yA) {
            tmp = get_Alpha(_xA, _yA, _xB, _yB);
        } else if (_yB == _yA) {
            if (_xB > _xA) {
                tmp = 0;
            } else if (_xB < _xA) {
                tmp = 180;
            }
        }
        return tmp;

    }

    /**
     * ham lay phan lam tron den n chu so hang thap phan
     * @param value : so can lam tron
     * @param n : so chu so thap phan
     * @return : so da lam tron
     */
    public static double cutDouble(double value, int n) {

        // so 10^n
        long p = 1;
        for (int i = 0; i < n; i++) {
            p *= 10;
        }

        // Rounds half up by truncating after adding 0.5; 3.14159 with n = 2 gives 314.659 → 314 →
        // 3.14.
        return (double) ((int) (p * value + 0.5)) / p;
    }

    public static void drawString(Graphics g, String st, int x, int y,
            int align, int color, int colorboder) {
        if (colorboder != -1) {

            // The border is four copies offset by one pixel, drawn before the main text so the
            // text stays on top; -1 means no border.
            bmf_normal.drawString(g, st, x + 1, y, align, colorboder);

            bmf_normal.drawString(g, st, x - 1, y, align, colorboder);

            bmf_normal.drawString(g, st, x, y + 1, align, colorboder);

            bmf_normal.drawString(g, st, x, y - 1, align, colorboder);

        }
        bmf_normal.drawString(g, st, x, y, align, color);
    }

    public static void drawStringBold(Graphics g, String st, int x, int y,
            int align, int color, int colorboder) {
        if (colorboder != -1) {

            bmf_bold.drawString(g, st, x + 1, y, align, colorboder);

            bmf_bold.drawString(g, st, x - 1, y, align, colorboder);

            bmf_bold.drawString(g, st, x, y + 1, align, colorboder);

            bmf_bold.drawString(g, st, x, y - 1, align, colorboder);

        }
        bmf_bold.drawString(g, st, x, y, align, color);

    }

    public static int getHeightFont(boolean isBold) {
        if (isBold) {
            return bmf_bold.getHeight();
        } else {
            return bmf_normal.getHeight();
        }
    }

    public static String[] splitStrInLine(String src, int lineWidth, boolean isBold) {
        if (isBold) {
            return bmf_bold.splitStrInLine(src, lineWidth);
        } else {
            return bmf_normal.splitStrInLine(src, lineWidth);
        }

    }

    /**
     * ham xac dinh chieu quay cua 3 diem
     * @return : 1 : tich co huong duong
     * @return : -1 : tich co huong am
     * @return : 0 : 3 diem thang hang va second nam giua origin va first
     */
    public static int ccw(Point origin, Point first, Point second) {
        double Dx1 = first.x - origin.x;
        double Dy1 = first.y - origin.y;

        // Returns 1 when the cross product of origin→first and origin→second is positive and -1
        // when it is negative.
        double Dx2 = second.x - origin.x;
        double Dy2 = second.y - origin.y;

        if (Dx1 * Dy2 > Dy1 * Dx2) {
            return 1;
        }
        if (Dx1 * Dy2 < Dy1 * Dx2) {
            return -1;
        }
        // 3 diem thang hang
        if (Dx1 * Dy2 == Dy1 * Dx2) {
            // Collinear case: points on opposite sides of origin give -1, second no farther than
            // first gives 0, and second beyond first gives 1.
            if ((Dx1 * Dx2 < 0) || (Dy1 * Dy2 < 0)) {
                return -1;
            } else if ((Dx1 * Dx1 + Dy1 * Dy1) >= (Dx2 * Dx2 + Dy2 * Dy2)) {
                return 0;
            }
            return 1;
        } else {
            return 1;
        }
    }

    /**
     * hàm kiem tra 2 doan thang cat nhau hay khong
     * @param   A toa do 2 diem dau va cuoi cua doan thang thu nhat
     * @param   B toa do 2 diem dau va cuoi cua doan thang thu 2
     * @return  true neu 2 doan thang cat nhau
     */
    public static boolean KiemTra_HaiDoanThang_CatNhau(Segment A, Segment B) {
        Point M = new Point();
        M.setPosition(A.x0, A.y0);
        Point N = new Point();
        N.setPosition(A.x1, A.y1);
        Point P = new Point();
        P.setPosition(B.x0, B.y0);
        Point Q = new Point();
        Q.setPosition(B.x1, B.y1);

        // Each segment's endpoints must lie on opposite sides of, or touch, the other segment's
        // line, so a product of 0 counts as crossing.
        if (ccw(P, Q, M) * ccw(P, Q, N) <= 0) {
            if (ccw(M, N, P) * ccw(M, N, Q) <= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * kiem tra 1 duong thang va 1 doan thang cat nhau ko?
     * @param duong thang A
     * @param doan thang B
     * @return TRUE and FALSE
     */
    public static boolean KiemTra_DuongThang_DoanThang_CatNhau(Line A, Segment B) {
        // kiem tra xem duong thang A va doan thang B co cat nhau ko?
        if (KiemTra_HaiDuongThang_CatNhau(A, B)) {
            // lay giao diem cua 2 duong thang
            Point p = ToaDo_GiaoDiem_HaiDuongThang(A, B);
            // tao duoc doan thang moi
            Segment _tmp_A = new Segment(A.x0, A.y0, p.x, p.y);
            // neu doan thang nay cat
            if (KiemTra_HaiDoanThang_CatNhau(_tmp_A, B)) {
                // thi true...
                return true;
            }
        }
        // Equal slopes end here, whether the lines are parallel or the same.
        return false;
    }

    /**
     * kiem tra 2 duong thang cat nhau?
     * @param A la duong thang thu nhat -> phuong trinh la y=ax+b
     * @param B la duong thang thu hai -> phuong trinh la y=ax+b
     * @return TRUE va FALSE
     */
    public static boolean KiemTra_HaiDuongThang_CatNhau(Line A, Line B) {
        // Only slopes are compared; a is the slope of y = ax + b.
        if (A.a != B.a) {
            return true;
        }
        return false;
    }

    /**
     * kiem tra 2 duong thang vuong goc?
     * @param A la duong thang thu nhat -> phuong trinh la y=ax+b
     * @param B la duong thang thu hai -> phuong trinh la y=ax+b
     * @return TRUE va FALSE
     */
    public static boolean KiemTra_HaiDuongThang_VuongGoc(Line A, Line B) {
        if (A.a * B.a == -1) {
            return true;
        }
        return false;
    }

    /**
     * kiem tra 2 duong thang trung nhau?
     * @param A la duong thang thu nhat -> phuong trinh la y=ax+b
     * @param B la duong thang thu hai -> phuong trinh la y=ax+b
     * @return TRUE va FALSE
     */
    public static boolean KiemTra_HaiDuongThang_TrungNhau(Line A, Line B) {
        if (A.a == B.a && A.b == B.b) {
            return true;
        }
        return false;
    }

    /**
     * kiem tra 2 duong thang song song?
     * @param A la duong thang thu nhat -> phuong trinh la y=ax+b
     * @param B la duong thang thu hai -> phuong trinh la y=ax+b
     * @return TRUE va FALSE
     */
    public static boolean KiemTra_HaiDuongThang_SongSong(Line A, Line B) {
        if (A.a == B.a && A.b != B.b) {
            return true;
        }
        return false;
    }

    /*
     * Ham tra ve gia tri toa do giao diem cua 2 duong thang
     * @param A la duong thang thu nhat -> phuong trinh la y=ax+b
     * @param B la duong thang thu hai -> phuong trinh la y=ax+b
     * @return Point->toa do giao diem
     */
    public static Point ToaDo_GiaoDiem_HaiDuongThang(Line A, Line B) {
        Point p = new Point();
        // From a1x + b1 = a2x + b2: x = (b2 − b1) / (a1 − a2). Example: y = x and y = −x + 2 meet
        // at (1, 1). The slopes must differ.
        double tmpx = ((B.b - A.b) / (A.a - B.a));
        double tmpy = (A.a) * tmpx + (A.b);
        p.setPosition(tmpx, tmpy);
        return p;
    }

    /**
     * ham tra lai uoc chung lon nhat cua 2 so
     * @param a so thu nhat
     * @param b so thu 2
     * @return uoc chung lon nhat
     */
    public static int UCLN(int a, int b) {
        if (a == 0) {
            return b;
        } else if (b == 0) {
            return a;
        } else {
            // Euclid by repeated subtraction; 12 and 18 give 6.
            while (b != 0) {
                if (a > b) {
                    a = a - b;
                } else {
                    b = b - a;
                }
            }
            return a;
        }
    }

    public static int BCNN(int a, int b) {
        // Multiplies before dividing; 4 and 6 give 24 / 2 = 12.
        return (a * b / UCLN(a, b));
    }

    /**
     * ham sap xep mang so nguyen
     * @param A: mang so nguyen
     * @param tangdan: =true thi phan tu lon dung truoc
     *                  =false thi phan tu nho dung truoc
     * @return : Mang so nguyen da sap xep
     */
    public static int[] sapxep(int[] A, boolean tangdan) {
        for (int i = 0; i < A.length - 1; i++) {
            for (int j = i + 1; j < A.length; j++) {
                // tangdan true sorts largest first and false sorts smallest first. A is sorted in
                // place, and the same array is returned.
                if (tangdan) {
                    if (A[j] > A[i]) {
                        // doi cho 2 gia tri so nguyen
                        int _tmp = A[j];
                        A[j] = A[i];
                        A[i] = _tmp;
                    }
                } else {
                    if (A[j] < A[i]) {
                        // doi cho 2 gia tri so nguyen
                        int _tmp = A[j];
                        A[j] = A[i];
                        A[i] = _tmp;
                    }
                }
            }
        }
        return A;
    }

    /**
     * ham tra ve mot vector gom cac diem cua duong di ngan nhat
     * 0 la o di duoc, khac 0 la o khong di duoc
     * @param A : ma tran chua duong di
     * @param d_start,c_start : toa do bat dau
     * @param d_end,c_end : toa do ket thuc
     * @return : cac diem tu diem ket thuc ve diem bat dau
     */
    public static Vector DuongDiNganNhat(int[][] A, int d_start, int c_start, int d_end, int c_end) {
        PrintOut("Find the way ...");
        // danh so cac o lan dan tu diem bat dau
        Vector DuongDi = new Vector();
        // Labels start at 2 so they never clash with 0 (free cell) or other small values used for
        // blocked cells. A is overwritten with the labels, so pass a copy if the grid must be
        // kept.
        int ID_start = 2;
        A[d_start][c_start] = ID_start;
        int _id = ID_start;
        // Each pass gives every free neighbour of a cell labelled _id the label _id + 1. Cells
        // labelled in the same pass carry _id + 1, so they are not expanded until the next pass.
        while (true) {
            boolean flag = false;

            for (int i = 0; i < A.length; i++) {
                for (int j = 0; j < A[i].length; j++) {
                    if (A[i][j] == _id) {
                        int m = i + 1, n = j + 1;
                        if (m < A.length) {
                            if (A[m][j] == 0) {
                                flag = true;
                                A[m][j] = _id + 1;
                            }
                        }
                        if (n < A[i].length) {
                            if (A[i][n] == 0) {
                                flag = true;
                                A[i][n] = _id + 1;
                            }
                        }
                        m = i - 1;
                        n = j - 1;
                        if (m >= 0) {
                            if (A[m][j] == 0) {
                                flag = true;
                                A[m][j] = _id + 1;
                            }
                        }
                        if (n >= 0) {
                            if (A[i][n] == 0) {
                                flag = true;
                                A[i][n] = _id + 1;
                            }
                        }
                    }
                }//end for j
            }//end for i
            if (!flag) {
                break;
            }
            _id++;
            // Stops as soon as the end cell has a label, or earlier when a pass labels nothing.
            if (A[d_end][c_end] != 0) {
                break;
            }

        }//end while
        // The end cell's label is 2 plus its step count, so walking down one label per step leads
        // back to the start.
        if (A[d_end][c_end] != 0) {
            // xac dinh duong di
            DuongDi = new Vector();
            Point p = new Point();
            // luu lai toa do cuoi cung
            p.setViTri(d_end, c_end);
            PrintOut(d_end + " - " + c_end);
            DuongDi.addElement(p.getMe());

            int _d = d_end, _c = c_end;
            _id = A[d_end][c_end];
            // Neighbours are tried right, left, up, down; any cell labelled k has a neighbour
            // labelled k − 1, so the walk reaches the start.
            while (true) {

                if (_c + 1 < A[_d].length && A[_d][_c + 1] == _id - 1) {
                    p.setViTri(_d, _c + 1);
                    PrintOut(_d + " - " + (_c + 1));
                    DuongDi.addElement(p.getMe());
                    _c++;
                    _id--;
                } else if (_c - 1 >= 0 && A[_d][_c - 1] == _id - 1) {
                    p.setViTri(_d, _c - 1);
                    PrintOut(_d + " - " + (_c - 1));
                    DuongDi.addElement(p.getMe());
                    _c--;
                    _id--;
                } else if (_d - 1 >= 0 && A[_d - 1][_c] == _id - 1) {
                    p.setViTri(_d - 1, _c);
                    PrintOut((_d - 1) + " - " + _c);
                    DuongDi.addElement(p.getMe());
                    _d--;
                    _id--;
                } else if (_d + 1 < A.length && A[_d + 1][_c] == _id - 1) {
                    p.setViTri(_d + 1, _c);
                    PrintOut((_d + 1) + " - " + _c);
                    DuongDi.addElement(p.getMe());
                    _d++;
                    _id--;
                }
                if (_d == d_start && _c == c_start) {
                    break;
                }
            }

            if (DuongDi != null && DuongDi.size() > 0) {
                for (int k = 0; k < DuongDi.size(); k++) {
                    if (DuongDi.elementAt(k) != null) {
                        PrintOut(((Point) DuongDi.elementAt(k)).dong + " - " + ((Point) DuongDi.elementAt(k)).cot);
                    }
                }
            }
        }//end if
        // The path runs from end to start, both included; with no route the Vector is empty, not
        // null.
        return DuongDi;
    }
}
