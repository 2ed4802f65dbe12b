package MireVik;

/**
 * Class STATE<br/>
 * Class quan ly cac tan thai (STATE) trong game. <br/>
 * Cac STATE se tuong ung voi cac trang chinh trong game
 */
public class STATE {
	/** STATE hien tai */
	public static int currentState;
	/** STATE bang 0 - Unknow */
	public static final int UNKNOW = 0;
	/** STATE bang 1 - Splash Screen */
	public final static int SPLASH_SCREEN = 1;
	/** STATE bang 2 - Menu Chinh */
	public final static int MAINMENU = 2;
	/** STATE bang 3 - Huong Dan */
	public static final int HELP = 3;
	/** STATE bang 4 - Chon Vong Choi */
	public static final int CHOICE_LEVEL = 4;
	/** STATE bang 5 - Man Hinh Choi */
	public final static int GAMEPLAY = 5;
	/** STATE bang 6 - IGP */
	public final static int IGP = 6;
	/** STATE bang 7 - Tam dung game */
	public static final int PAUSE = 7;
	/** STATE bang 8 - Ket thuc game */
	public static final int ENDGAME = 8;
	/** STATE bang 9 - Ghi Diem Cao */
	public static final int SAVESCORE = 9;
	/** STATE bang 10 - Diem Cao */
	public static final int HIGHSCORE = 10;
	/** STATE bang 11 - DEMO*/
	public static final int DEMO = 11;
	/** STATE bang 12 - SHOP */
	public static final int SHOP = 12;
}
