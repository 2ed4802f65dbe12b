/*
 * Runs a looping, self-playing demo popup for a fixed set of levels. initLv checks the level
 * against list_Lv_demo, clears a 2x8 IDMap and rebuilds the Keo vector of Candy_Demo pieces
 * through one of the loadDemoLv methods, which also pick the index images. update waits
 * timeDelayToChangeStep frames and then sends the piece chosen by listIndex[step-1] right, setting
 * isAction. Once step is 0 and isAction is false, it counts timeDelayToReset down and calls initLv
 * again to restart. paintBackground draws the board, info bar and bouncing index candy, and
 * paintMain draws the pieces and soft key.
 */
package BraveLor;

import MireVik.Action;
import MireVik.Command;
import MireVik.Control;
import MireVik.GUIManager;
import MireVik.GameMain;

import Object.Candy_Demo;

import Util.IconToolBar;
import Util.PopUp;
import Util.StaticObj;
import Util.staticImage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Demo extends Page{
	
	/**
	 * imgIndexKeo[0] is the candy drawn bouncing beside the info text, and imgIndexKeo[1] is the
	 * image from /keo/bongmo.png drawn at a fixed spot beneath it.
	 */
	public Image imgNenDemo,imgInfo,imgIndexKeo[];
	public int level;
	/**
	 * initLv sends any level outside this list back to the previous page, and its switch has a
	 * loader for each of these four values.
	 */
	public int list_Lv_demo[] = {5,32,49,53};
	
	public int xPopUp,yPopUp;
	public int widthPopUp, heightPopUp,num_w_piece_popup,num_h_piece_popup;
	/**
	 * The constructor fixes w_tile and h_tile at 23 before init runs, and init sets the start
	 * offsets, dx and dy.
	 */
	public int x_start_tile,y_start_tile,w_tile, h_tile,dx, dy ;
	/**
	 * dy_jump flips between 2 and -2 every fourth update and is added to the index candy's y in
	 * paintBackground.
	 */
	public int x_info,y_info,dy_jump,count_delay_jump;
	public String stInfo = "Just look at how he acts!";

	/**
	 * IDMap has 2 rows of 8 cells and is zeroed by initLv. A loader then writes the piece ID into
	 * each cell where it places a piece.
	 */
	public int[][] IDMap;

    public Vector Keo;
    public boolean isAction;
    public int step;
    /**
     * listIndex holds indices into Keo, and update moves Keo[listIndex[step-1]].
     */
    public int[] listIndex;
    public int timeDelayToReset,timeDelayToChangeStep;
    
	public Demo() {
		w_tile = 23;
		h_tile = 23;
		
		init();
	}

	public void init() {
		isAction = false;

		super.init();
		int _tmpw = 0, _tmph = 0;

		// Content width is two thirds of the screen, but at least the board width plus 20. For
		// example, WIDTH 240 gives 160, and a 150 px board raises it to 170.
		if(GUIManager.WIDTH * 2/3 < imgNenDemo.getWidth() + 20)
			_tmpw = imgNenDemo.getWidth() + 20;
		else
			_tmpw = GUIManager.WIDTH * 2/3 ;

		_tmph = imgNenDemo.getHeight()*2 + imgInfo.getHeight() ;

		// Integer division truncates to whole middle pieces, so the popup can come out narrower
		// than _tmpw plus its corners. For example, 170 with 16 px pieces gives 10 pieces, so 160
		// plus both corner widths.
		num_w_piece_popup = _tmpw / staticImage.imgPopup_Style_2[4].getWidth();
		num_h_piece_popup = _tmph / staticImage.imgPopup_Style_2[3].getHeight();
		
		widthPopUp = num_w_piece_popup
		* staticImage.imgPopup_Style_2[4].getWidth()
		+ staticImage.imgPopup_Style_2[0].getWidth()
		+ staticImage.imgPopup_Style_2[1].getWidth();
		heightPopUp = num_h_piece_popup
		* staticImage.imgPopup_Style_2[3].getHeight()
		+ +staticImage.imgPopup_Style_2[0].getHeight()
		+ staticImage.imgPopup_Style_2[2].getHeight();

		// The popup is centered on screen and uses frame style 2.
		xPopUp = GUIManager.WIDTH >> 1;
		yPopUp = GUIManager.HEIGHT >> 1;

		PopUp.getInstance().initPopUp(xPopUp, yPopUp, widthPopUp,
				heightPopUp,
				num_w_piece_popup,
				num_h_piece_popup, 2);
		
		dy = 13;
		dx = 0;
		// x_start_tile is 4 px right of the left edge of the board, which is drawn centered on
		// xPopUp. y_start_tile is 1 px below the board top used in paintBackground.
		x_start_tile = xPopUp - imgNenDemo.getWidth()/2 + 4;
		y_start_tile = yPopUp + heightPopUp/2 - imgNenDemo.getHeight()*2 - 20 + 1;
	
		// x_info centers imgInfo on the board's right edge, and y_info puts the bar's bottom 10 px
		// above the board top.
		x_info = xPopUp + imgNenDemo.getWidth()/2 - imgInfo.getWidth()/2;
		y_info = yPopUp + heightPopUp/2 - imgNenDemo.getHeight()*2 - imgInfo.getHeight() - 30;
		
		// Setting Instance here makes getInstance return this page even when it was built directly
		// with new.
		Instance = this;
	}
	
	public void initLv(int _lv){
		// only the listed levels have a demo; otherwise go back
		boolean isWrongLv = true;
		for (int i = 0; i < list_Lv_demo.length; i++) {
			if(_lv ==list_Lv_demo[i]){
				isWrongLv = false;
				break;
			}
		}
		if(isWrongLv){
			// The method returns before level, Keo or the timers change, so the earlier demo state
			// is left untouched.
			GameMain.getInstance().changePrePage();
			return;
		}

		level = _lv;
        // Each call builds a fresh vector and grid, so the restart from update throws away the
        // pieces that already moved.
        Keo = new  Vector();


        IDMap = new int[2][8];
        for (int i = 0; i < IDMap.length; i++) {
            for (int j = 0; j < IDMap[i].length; j++) {
                IDMap[i][j] = 0;
            }
        }
		// The demo pauses 15 frames after it ends and 5 frames before each move.
		timeDelayToReset = 15;
        count_delay_jump = 0;
        timeDelayToChangeStep = 5;
        switch(level){
			case 5:loadDemoLv5();
				break;
			case 32:loadDemoLv32();
				break;
			case 49:loadDemoLv49();
				break;
			case 53:loadDemoLv53();
				break;
		}	
	}

	public void loadImg() {
		try {
			imgNenDemo = Image.createImage("/map/nen_demo.png" );
			imgInfo = Image.createImage("/menu/demo_info.png" );
		} catch (Exception e) {
		}
	}
	/**
	 * Keo indices follow addElement order, so with step 2 the first move uses listIndex[1] = 0,
	 * the piece at row 0, column 0, which has ID 2.
	 */
	public void loadDemoLv5(){
		step = 2;
        listIndex = new int[step];
        listIndex[0] = 1;
        listIndex[1] = 0;

		// Each piece has the same number in its IDMap cell and in setID. The same row and column
		// go to set_vitri and setGotoVector, so the piece starts at its target.
		IDMap[0][0] = 2;
		Candy_Demo _tmp_keo= new Candy_Demo(0,0,0,0);
		_tmp_keo.set_vitri(0,0);
		_tmp_keo.setGotoVector(0,0);
		_tmp_keo.setID(2);
		Keo.addElement(_tmp_keo);
	
    	IDMap[0][4] = 1;
    	_tmp_keo= new Candy_Demo(0,0,0,0);
    	_tmp_keo.set_vitri(0,4);
    	_tmp_keo.setGotoVector(0,4);
    	_tmp_keo.setID(1);
    	Keo.addElement(_tmp_keo);
    	
    	IDMap[1][0] = 1;
    	_tmp_keo= new Candy_Demo(0,0,0,0);
    	_tmp_keo.set_vitri(1,0);
    	_tmp_keo.setGotoVector(1,0);
    	_tmp_keo.setID(1);
    	Keo.addElement(_tmp_keo);
    	
    	IDMap[1][4] = 2;
    	_tmp_keo= new Candy_Demo(0,0,0,0);
    	_tmp_keo.set_vitri(1,4);
    	_tmp_keo.setGotoVector(1,4);
    	_tmp_keo.setID(2);
    	Keo.addElement(_tmp_keo);
    	_tmp_keo = null;
    	
        // setMove runs on every piece only after all of them are in Keo.
        setMoveAll();
        try{
	        imgIndexKeo = new Image[2];
	        // The index image across loaders is staticImage.imgKeo[ID - 1] for the ID placed at
	        // (0,0). Level 5 uses ID 2 and imgKeo[1], level 32 uses ID 4 and imgKeo[3], and so on.
	        imgIndexKeo[0] = staticImage.imgKeo[1];
	        imgIndexKeo[1] = Image.createImage("/keo/bongmo.png");
        }catch(Exception e){}
	}
	public void loadDemoLv32(){

		// With step 3 and listIndex {1,0,0}, the first move uses listIndex[2] = 0, the piece at
		// (0,0).
		step = 3;
        listIndex = new int[step];
        listIndex[0] = 1;
        listIndex[1] = 0;
        listIndex[2] = 0;

    	IDMap[0][0] = 4;
    	Candy_Demo _tmp_keo= new Candy_Demo(0,0,0,0);
    	_tmp_keo.set_vitri(0,0);
    	_tmp_keo.setGotoVector(0,0);
    	_tmp_keo.setID(4);
    	Keo.addElement(_tmp_keo);

    	IDMap[0][3] = 1;
    	_tmp_keo= new Candy_Demo(0,0,0,0);
    	_tmp_keo.set_vitri(0,3);
    	_tmp_keo.setGotoVector(0,3);
    	_tmp_keo.setID(1);
    	Keo.addElement(_tmp_keo);
    	
    	IDMap[0][5] = 1;
    	_tmp_keo= new Candy_Demo(0,0,0,0);
    	_tmp_keo.set_vitri(0,5);
    	_tmp_keo.setGotoVector(0,5);
    	_tmp_keo.setID(1);
    	Keo.addElement(_tmp_keo);
    	
    	IDMap[1][0] = 1;
    	_tmp_keo= new Candy_Demo(0,0,0,0);
    	_tmp_keo.set_vitri(1,0);
    	_tmp_keo.setGotoVector(1,0);
    	_tmp_keo.setID(1);
    	Keo.addElement(_tmp_keo);
    	
    	IDMap[1][4] = 4;
    	_tmp_keo= new Candy_Demo(0,0,0,0);
    	_tmp_keo.set_vitri(1,4);
    	_tmp_keo.setGotoVector(1,4);
    	_tmp_keo.setID(4);
    	Keo.addElement(_tmp_keo);
    	_tmp_keo = null;
    	
        setMoveAll();
        try{
	        imgIndexKeo = new Image[2];
	        // ID 4 is placed at (0,0), so imgKeo[3] is used.
	        imgIndexKeo[0] = staticImage.imgKeo[3];
	        imgIndexKeo[1] = Image.createImage("/keo/bongmo.png");
        }catch(Exception e){}
	}
	public void loadDemoLv49(){
		step = 2;
        listIndex = new int[step];
        listIndex[0] = 1;
        listIndex[1] = 0;

		IDMap[0][0] = 3;
		Candy_Demo _tmp_keo= new Candy_Demo(0,0,0,0);
		_tmp_keo.set_vitri(0,0);
		_tmp_keo.setGotoVector(0,0);
		_tmp_keo.setID(3);
		Keo.addElement(_tmp_keo);
	
		IDMap[0][4] = 1;
		_tmp_keo= new Candy_Demo(0,0,0,0);
		_tmp_keo.set_vitri(0,4);
		_tmp_keo.setGotoVector(0,4);
		_tmp_keo.setID(1);
		Keo.addElement(_tmp_keo);
	
		IDMap[1][0] = 1;
		_tmp_keo= new Candy_Demo(0,0,0,0);
		_tmp_keo.set_vitri(1,0);
		_tmp_keo.setGotoVector(1,0);
		_tmp_keo.setID(1);
		Keo.addElement(_tmp_keo);
			
		IDMap[1][4] = 3;
		_tmp_keo= new Candy_Demo(0,0,0,0);
		_tmp_keo.set_vitri(1,4);
		_tmp_keo.setGotoVector(1,4);
		_tmp_keo.setID(3);
		Keo.addElement(_tmp_keo);
		_tmp_keo = null;
			
        setMoveAll();
        try{
	        imgIndexKeo = new Image[2];
	        // ID 3 is placed at (0,0), so imgKeo[2] is used.
	        imgIndexKeo[0] = staticImage.imgKeo[2];
	        imgIndexKeo[1] = Image.createImage("/keo/bongmo.png");
        }catch(Exception e){}
		
	}
	public void loadDemoLv53(){
		step = 3;
        listIndex = new int[step];
        listIndex[0] = 1;
        listIndex[1] = 0;
        listIndex[2] = 0;

    	IDMap[0][0] = 5;
    	Candy_Demo _tmp_keo= new Candy_Demo(0,0,0,0);
    	_tmp_keo.set_vitri(0,0);
    	_tmp_keo.setGotoVector(0,0);
    	_tmp_keo.setID(5);
    	Keo.addElement(_tmp_keo);

    	IDMap[0][2] = 1;
    	_tmp_keo= new Candy_Demo(0,0,0,0);
    	_tmp_keo.set_vitri(0,2);
    	_tmp_keo.setGotoVector(0,2);
    	_tmp_keo.setID(1);
    	Keo.addElement(_tmp_keo);
    	
    	IDMap[0][5] = 1;
    	_tmp_keo= new Candy_Demo(0,0,0,0);
    	_tmp_keo.set_vitri(0,5);
    	_tmp_keo.setGotoVector(0,5);
    	_tmp_keo.setID(1);
    	Keo.addElement(_tmp_keo);
    	
    	IDMap[1][0] = 1;
    	_tmp_keo= new Candy_Demo(0,0,0,0);
    	_tmp_keo.set_vitri(1,0);
    	_tmp_keo.setGotoVector(1,0);
    	_tmp_keo.setID(1);
    	Keo.addElement(_tmp_keo);
    	
    	IDMap[1][4] = 5;
    	_tmp_keo= new Candy_Demo(0,0,0,0);
    	_tmp_keo.set_vitri(1,4);
    	_tmp_keo.setGotoVector(1,4);
    	_tmp_keo.setID(5);
    	Keo.addElement(_tmp_keo);
    	_tmp_keo = null;
	
        setMoveAll();
        try{
	        imgIndexKeo = new Image[2];
	        // ID 5 is placed at (0,0), so imgKeo[4] is used.
	        imgIndexKeo[0] = staticImage.imgKeo[4];
	        imgIndexKeo[1] = Image.createImage("/keo/bongmo.png");
        }catch(Exception e){}
	}

	@Override
	public void sizeChanged() {

	}

	@Override
	public void initCommand() {
		// The center soft key leaves the demo for the previous page.
		Control.centerSoftKey = new Command(
				"", IconToolBar.imgIcon[IconToolBar.AGREE + IconToolBar.distance],
				GUIManager.Style_Screen, new Action() {
					public void perform() {
						GameMain.getInstance().changePrePage();
					}
				});
		Control.centerSoftKey.RegisTouch(-2, -1, -1, -1);

	}
	public static Demo Instance;
	/**
	 * Creates the page on first use. destroy sets Instance to null, so the next call builds a new
	 * page.
	 */
	public static Demo getInstance(){
		if(Instance == null){
			Instance = new Demo();
		}
		return Instance;
	}
	@Override
	public void update() {
        // bounce the index candy

        if((++count_delay_jump)>3){
            count_delay_jump=0;
            if (dy_jump > 0) {
                dy_jump = -2;
            } else {
                dy_jump = 2;
            }
        }
		if (!isAction){
			if(step==0){

                //demo done
                if(timeDelayToReset>0){
                    // initLv restores timeDelayToReset to 15, so the countdown starts again after
                    // each restart.
                    if((--timeDelayToReset)<=0){
                        timeDelayToReset=0;
                        initLv(level);
                    }

                }
                return;
            }
			
			if(timeDelayToChangeStep>0){
				// When the countdown hits zero, the chosen piece starts moving right, isAction
				// blocks further moves, and the 5-frame delay is reloaded for the next step.
				if((--timeDelayToChangeStep)<=0){
					((Candy_Demo)Keo.elementAt(listIndex[step-1])).caidat_dichuyen(Candy_Demo.MOVE_RIGHT);
                    isAction = true;
					timeDelayToChangeStep =5;
				}
			}
			
		}
		// Every non-null piece is updated each frame, whether or not a move is in progress.
		if (Keo != null && Keo.size() > 0) {
			for (int i = 0; i < Keo.size(); i++) {
				if(Keo.elementAt(i)!=null){
					((Candy_Demo)Keo.elementAt(i)).update();
				}
					
			}
		}
		
	}

	/**
	 * Returns the index of the first non-null piece whose dong and cot both match, or -1 if there
	 * is none.
	 */
	public int getIndexCandy(int _d,int _c){
		if (Keo != null && Keo.size() > 0) {
			for (int i = 0; i < Keo.size(); i++) {
				if(Keo.elementAt(i)!=null)
					if(((Candy_Demo)Keo.elementAt(i)).dong == _d &&((Candy_Demo)Keo.elementAt(i)).cot == _c )
				return i;
			}
		}
		return -1;
	}
	public void setMoveAll(){
		if (Keo != null && Keo.size() > 0) {
			for (int i = 0; i < Keo.size(); i++) {
				if(Keo.elementAt(i)!=null)
					((Candy_Demo)Keo.elementAt(i)).setMove();
			}
		}
	}
	
	@Override
	public void updateKeyPressed(boolean[] keypressed, boolean[] keyHold, int currencurrentAscii) {
		if(Control.updateKey()) return;
		
	}

	@Override
	public void pointerPressed(int x, int y) {

		if(Control.pointPressed(x, y)) return;
	}

	@Override
	public void pointerRelease(int x, int y) {

	}

	@Override
	public void pointerDragged(int x, int y) {

	}

	@Override
	public void paintBackground(Graphics g) {

		StaticObj.drawShadow(g);
		PopUp.getInstance().paint(g);
		// Anchor 17 is TOP|HCENTER, so the board is centered on xPopUp with its top 20 px plus two
		// board heights above the popup's bottom edge.
		g.drawImage(imgNenDemo, xPopUp, yPopUp + heightPopUp/2 - imgNenDemo.getHeight()*2 - 20, 17);
		
		// Transform 2 is the horizontal mirror. The second copy's top sits one board height plus
		// 10 px below the first board's top.
		g.drawRegion(imgNenDemo,
				0,0,
				imgNenDemo.getWidth(), imgNenDemo.getHeight(),
				2,
				xPopUp , yPopUp + heightPopUp/2 - imgNenDemo.getHeight() - 10,
				17);
		
		g.drawImage(imgInfo, x_info, y_info, 17);
		
		// Anchor 3 centers the image on the point. The bongmo image stays half a candy height plus
		// 3 px below the candy's center, while the candy moves by dy_jump.
		g.drawImage(imgIndexKeo[1], x_start_tile + 5 + imgIndexKeo[0].getWidth()/2 , y_info + imgInfo.getHeight()/2 + imgIndexKeo[0].getHeight()/2 + 3, 3);
		g.drawImage(imgIndexKeo[0], x_start_tile + 5 + imgIndexKeo[0].getWidth()/2 , y_info + imgInfo.getHeight()/2 + dy_jump, 3);
		
		// The text starts 5 px inside the info bar and is vertically centered on it.
		StaticObj.drawStringBold(g,stInfo,x_info + 5, y_info + imgInfo.getHeight()/2 - StaticObj.bmf_bold.getHeight()/2 , 2, 0xFFFFFF, 0);
		
	

	}

	@Override
	public void paintMain(Graphics g) {
		if (Keo != null && Keo.size() > 0) {
			for (int i = 0; i < Keo.size(); i++) {
				if(Keo.elementAt(i)!=null)
					((Candy_Demo)Keo.elementAt(i)).paint(g);
			}
		}
		Control.paintCommand(g);
	}

	@Override
	public void destroy() {
        imgInfo = null;
        imgNenDemo = null;
        imgIndexKeo = null;
		list_Lv_demo = null;
        IDMap = null;
        Keo.removeAllElements();
        Keo =null;
        listIndex = null;
        Instance =null;


	}

}
