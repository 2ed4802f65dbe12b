/*
 * Shows a scrollable popup of five star packs, each with a price label, and buys the focused pack
 * by SMS after a confirm dialog. The constructor sizes and centres the popup from the popup tile
 * images and the screen. init then lays out the rows and creates the ScrollScreen that clips them.
 * Keys, taps and drags move index_focus and recompute xFocus/yFocus, and the scroll view is
 * re-centred on that point. update drives the scroll camera and the arrow bob, and paintMain draws
 * the rows inside the clipped, translated area. A successful purchase adds stars and unlocks every
 * stage whose star threshold is now met.
 */
package BraveLor;

import Core.Event;
import Core.SMSSender;

import MireVik.Action;
import MireVik.Command;
import MireVik.Control;
import MireVik.GUIManager;
import MireVik.GameMain;
import MireVik.ScrollScreen;

import Util.Data;
import Util.IconToolBar;
import Util.PopUp;
import Util.StaticMessage;
import Util.StaticObj;
import Util.staticImage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Shop extends Page{
	/* Image */
	public Image imgName;
	public Image imgArray;
	public Image imgKhung;
	public Image[] imgStar;
	public Image imgX;
	public Image imgNumber;
	public Image imgFocus;
	
	public int xPopUp,yPopUp;
	public int num_w_piece_popup,num_h_piece_popup;
	public int widthPopUp,heightPopUp;
	public int xBlock,y_start_Block,dy_Block;
	public int wBlock,hBlock;
	/**
	 * Number of rows, which must match the length of stPriceOption, DAUSO_SMS and Num_of_Option
	 * because each row i reads entry i of all three.
	 */
	public int maxOption=5;
	
	public String[] stPriceOption={"1.000","2.000","3.000","4.000","5.000"};
	public String DAUSO_SMS[] = {"8177","8277","8377","8477","8577"};
	public int[] Num_of_Option={2,4,6,8,10};
	/**
	 * Row selected for purchase, kept in 0..maxOption-1; the SMS callbacks read it when they run,
	 * not when the dialog opens.
	 */
	public int index_focus;
	
	/* Touch */
	public boolean isFocusShop;
	public int xFocus,yFocus;
	/* Animation of Arrays */
	public int dy_Array;
	public int count_Array;
	public ScrollScreen scroll;
	
	public Shop(){
		/* Initialize the size ,width ,height of Popup */
		num_w_piece_popup=160/staticImage.imgPopup_Style_1[4].getWidth();
		num_h_piece_popup=(GUIManager.HEIGHT*5/9)/staticImage.imgPopup_Style_1[3].getHeight();
		widthPopUp=num_w_piece_popup*staticImage.imgPopup_Style_1[4].getWidth()+staticImage.imgPopup_Style_1[0].getWidth()+staticImage.imgPopup_Style_1[1].getWidth();
		heightPopUp=(num_h_piece_popup*staticImage.imgPopup_Style_1[3].getHeight())+staticImage.imgPopup_Style_1[0].getHeight()+staticImage.imgPopup_Style_1[2].getHeight();
		/* Initialize the x,y of Popup */
		xPopUp=GUIManager.WIDTH>>1;
		yPopUp=GUIManager.HEIGHT>>1;
		init();
	}
	public void init(){
		super.init();
		index_focus=0;
		isFocusShop=false;
		
		xBlock=xPopUp-(widthPopUp/2)+20;
		// Rows start below the title image and the top arrow, with a 3-pixel gap around each.
		// These images must already be loaded when init runs.
		y_start_Block=yPopUp-(heightPopUp/2)+3+imgName.getHeight()+3+imgArray.getHeight()+3;
		wBlock=imgKhung.getWidth();
		// A row is the price frame plus the star icon, which overlap by 3 pixels.
		hBlock=imgKhung.getHeight()+imgStar[0].getHeight()-3;
		dy_Block=5;
		xFocus=xPopUp+(widthPopUp/2)-20;
		// Vertical centre of the focused row. With hBlock 40 and dy_Block 5, row 2 sits at
		// y_start_Block + 90 + 20.
		yFocus=y_start_Block+index_focus*(hBlock+dy_Block)+hBlock/2;
		
		scroll=new ScrollScreen();
		// The visible band runs from the first row down to just above the bottom arrow, and the
		// content height is all rows without a trailing gap.
		scroll.setHeightScrollScreen(y_start_Block, (yPopUp+(heightPopUp / 2)) - 3 - imgArray.getHeight()-3,y_start_Block,-1, maxOption * (hBlock + dy_Block)-dy_Block); 
		// Scrolls so the focused row lands midway between the band limits.
		scroll.setCorrectPosition(-1, yFocus, -1, scroll.y_lim_tren + (scroll.y_lim_duoi - scroll.y_lim_tren) / 2);
	}
	public void loadImg() {
		try{
			imgName=Image.createImage("/shop/stShop.png");
			imgArray=Image.createImage("/menu/array.png");
			imgKhung=Image.createImage("/shop/khunggia.png");
			imgStar=new Image[2];
			imgStar[0]=Image.createImage("/menu/star_2.png");
			imgStar[1]=Image.createImage("/menu/star_4.png");
			imgX=Image.createImage("/menu/x.png");
			imgNumber=Image.createImage("/menu/num_0.png");
			imgFocus=Image.createImage("/shop/focus.png");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void initBgPrePage() {
		// Renders the previous page, the shadow, the popup frame and the title once into an
		// offscreen image, so these are not redrawn each frame.
		if (prePage != null) {
			imgPrePage = Image.createImage(GUIManager.WIDTH, GUIManager.HEIGHT);
			Graphics gg = imgPrePage.getGraphics();
			if (prePage != null) {
				prePage.paintPrePage(gg);
				//Paint POPUP
				PopUp.getInstance().initPopUp(xPopUp, yPopUp,widthPopUp, heightPopUp,num_w_piece_popup,num_h_piece_popup, 2);
				StaticObj.drawShadow(gg);
				PopUp.getInstance().paint(gg);
				
				gg.drawImage(imgName,xPopUp,yPopUp-(heightPopUp/2)+3, Graphics.TOP | Graphics.HCENTER );
			} else {
				gg.setColor(0);
				gg.fillRect(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);
			}
		}
	}

	public void sizeChanged() {
	}
	public void initCommand() {
		Control.leftSoftKey = new Command(StaticMessage.BACK[StaticMessage.langue],
				IconToolBar.imgIcon[IconToolBar.BACK+IconToolBar.distance], GUIManager.Style_Screen, new Action() {
					public void perform() {
						GameMain.getInstance().changePrePage();
					}
				});
		Control.leftSoftKey.RegisTouch(-1, -1, -1, -1);
		// The centre soft key buys the focused pack.
		Control.centerSoftKey=new Command("", new Action() {
			public void perform() {
				sendSmS();
			}
		});

	}
	public void update() {
		if(scroll!=null){
			// Advances any scroll motion started by a drag or by setCorrectPosition.
			scroll.updateCamera();
		}
		/* Animation Arrays */
		count_Array++;
		if(count_Array>3){
			count_Array=0;
			if(dy_Array>=0){
				dy_Array=-1;
			}else if(dy_Array<0){
				dy_Array=1;
			}
		}
	}
	public void sendSmS(){
		StaticObj.PrintOut("Nhan Tin Mua Sao");
		// Slot 0 holds the question and slot 1 is empty; the text shown is the one at the current
		// language index.
		StaticMessage.ASK_TO_BUY_STARS = new String[]{
                "You agree to pay to buy them " + Num_of_Option[index_focus] + " star?",
                ""};
		Control.showDlg(StaticMessage.ASK_TO_BUY_STARS[StaticMessage.langue],
				new Command("",
                        IconToolBar.imgIcon[IconToolBar.AGREE + IconToolBar.distance],
                        GUIManager.Style_Screen,
						new Action() {
							public void perform() {
								// The purchase only starts when SMSSender.isSuccess is set; both
								// outcome handlers set it back to true.
								if (SMSSender.isSuccess) {
										SMSSender.sendSMSToConfirmReward(
												SMSSender.CUPHAP + " KH " + Data.Magame, DAUSO_SMS[index_focus],
												new Event() {
													public void action() {
														Control.resetDlg();
														SMSSender.isSuccess = true;
														Data.bonus_stars += Num_of_Option[index_focus];
														int _tmp_total_star = 0;
														// Sums only positive star entries of the first 72
														// levels, adds the bought bonus and clamps the total
														// at zero.
														for (int i = 0; i < 72; i++) {
											                if (Data.stars[i] > 0) {
											                    _tmp_total_star += Data.stars[i];
											                }
											            }
														_tmp_total_star+=Data.bonus_stars;
														if(_tmp_total_star<0){
															_tmp_total_star=0;
														}
														for(int j=0;j<Data.Status_Stages.length;j++){
															// Each locked stage whose threshold is reached is
															// unlocked with its first level (index j*24) opened
															// and reset. ChoiceLevel ends up on the last stage
															// unlocked in this pass.
															if(Data.Status_Stages[j]==0 && _tmp_total_star>=Data.maxStarToPass[j]){
																Data.Status_Stages[j]=1;
																Data.Status_Level[j*24]=1;
																Data.scores[j*24]=0;
																Data.stars[j*24]=0;
																ChoiceLevel.indexStage=j;
																ChoiceLevel.indexFocus=0;
															}
														}
														Control.showInfo(StaticMessage.SHOW_SMS_SUCCESS[StaticMessage.langue]);
													}
												}, new Event() {
													public void action() {
														SMSSender.isSuccess = true;
														Control.showInfo(StaticMessage.SHOW_SMS_FAIL[StaticMessage.langue]);
													}
												});
									}
							}
						}),
				new Command("",
                        IconToolBar.imgIcon[IconToolBar.DO_NOT_AGREE + IconToolBar.distance],
                        GUIManager.Style_Screen, new Action() {
							public void perform() {
								Control.resetDlg();
							}
						}), null);
		Control.DlgLeftCommand.RegisTouch(-1, -1, -1, -1);
		Control.DlgRightCommand.RegisTouch(-3, -1, -1, -1);
	}
	public void updateKeyPressed(boolean[] keypressed, boolean[] keyHold,int currencurrentAscii){
		// Keys are ignored while a soft key consumes them or a dialog or menu is shown.
		if (!Control.updateKey() && !Control.paintDlg&& !Control.paintMenu) {
			if (keypressed[12] || keypressed[2]) {
				index_focus--;
				// Focus clamps at the first row instead of wrapping.
				if (index_focus < 0)
					index_focus = 0;
				xFocus=xPopUp+(widthPopUp/2)-20;
				yFocus=y_start_Block+index_focus*(hBlock+dy_Block)+hBlock/2;
				if(scroll!=null){
					scroll.setCorrectPosition(-1, yFocus, -1, scroll.y_lim_tren + (scroll.y_lim_duoi - scroll.y_lim_tren) / 2);
				}
				// Clears the handled flags so one press moves focus by only one row.
				keypressed[12] = false;
				keypressed[2] = false;
			} else if (keypressed[13]|| keypressed[8]) {
				index_focus++;
				// Focus clamps at the last row.
				if (index_focus >= maxOption) {
					index_focus = maxOption-1;
				}
				xFocus=xPopUp+(widthPopUp/2)-20;
				yFocus=y_start_Block+index_focus*(hBlock+dy_Block)+hBlock/2;
				if(scroll!=null){
					scroll.setCorrectPosition(-1, yFocus, -1, scroll.y_lim_tren + (scroll.y_lim_duoi - scroll.y_lim_tren) / 2);
				}
				keypressed[13] = false;
				keypressed[8] = false;
			}
		}

	}

	public void pointerPressed(int x, int y) {
		if(!Control.pointPressed(x, y) && !Control.paintDlg && !Control.paintMenu){
			// Records whether the press fell inside the popup bounds; a press outside leaves drags
			// and releases inert.
			if(x>=xPopUp-(widthPopUp/2) && x<=xPopUp+(widthPopUp/2) && y>=yPopUp-(heightPopUp/2) && y<=yPopUp+(heightPopUp/2)){
				isFocusShop=true;
			}else{
				isFocusShop=false;
			}
		}
	}
	public void pointerRelease(int x, int y) {
		if (!Control.paintDlg && !Control.paintMenu) {
			// A release counts as a tap only if it did not drag, lies inside the visible band and
			// the popup width, and is above the end of the last row.
			if (isFocusShop && !GUIManager.isPointerDragged && y>=scroll.y_lim_tren && y<=scroll.y_lim_duoi
					&& y<y_start_Block+scroll.y_page+maxOption*(hBlock+dy_Block)
					&& x>=xPopUp-(widthPopUp/2) && x<=xPopUp+(widthPopUp/2)){
				// Converts screen y into a row index by undoing the scroll offset. With y_page 0
				// and a 45-pixel row pitch, y = y_start_Block + 50 gives row 1.
				int _index=(y - y_start_Block - scroll.y_page) / (hBlock + dy_Block);
				if(index_focus!=_index){
					index_focus=_index;
					xFocus=xPopUp+(widthPopUp/2)-20;
					yFocus=y_start_Block+index_focus*(hBlock+dy_Block)+hBlock/2;
					if(scroll!=null){
						scroll.setCorrectPosition(-1, yFocus, -1, scroll.y_lim_tren + (scroll.y_lim_duoi - scroll.y_lim_tren) / 2);
					}
				}else{
					// Tapping the row that already has focus buys it; tapping any other row only
					// moves focus.
					sendSmS();
				}
			}
		}
		// Reset on every release so the next gesture must start a new press.
		isFocusShop = false;
	}
	public void pointerDragged(int x, int y) {
		if (isFocusShop&& scroll!=null) {
			scroll.pointerDragged(x, y);
		}
	}
	public void paintBackground(Graphics g) {
	}
	public void paintMain(Graphics g) {
		if (scroll != null) {
			// The upward arrow appears only when content is scrolled above the top of the band.
			if(scroll.y_top<scroll.y_lim_tren){
				g.drawRegion(imgArray, 0, 0, imgArray.getWidth(), imgArray.getHeight(), Sprite.TRANS_ROT180, xPopUp, scroll.y_lim_tren - 3-dy_Array, Graphics.BOTTOM | Graphics.HCENTER);
			}
			g.setClip(0, scroll.y_lim_tren, GUIManager.WIDTH, scroll.y_lim_duoi - scroll.y_lim_tren);
			// Row drawing below uses unscrolled coordinates; the translate applies the scroll
			// offset, and the clip hides rows outside the band.
			g.translate(scroll.x_page, scroll.y_page);
		}
		for(int i=0;i<maxOption;i++){
			g.drawImage(imgKhung, xBlock,y_start_Block+i*(hBlock+dy_Block)+hBlock, Graphics.BOTTOM | Graphics.LEFT);
			StaticObj.drawStringBold(g,stPriceOption[i], xBlock+wBlock/2,y_start_Block+i*(hBlock+dy_Block)+hBlock-imgKhung.getHeight()+2,2, 0xffffff,0x000000);
			
			g.drawImage(imgStar[1],xBlock,y_start_Block+i*(hBlock+dy_Block),Graphics.TOP | Graphics.LEFT );
			// The two star images are drawn at the same spot, with star_2 over star_4.
			g.drawImage(imgStar[0],xBlock,y_start_Block+i*(hBlock+dy_Block),Graphics.TOP | Graphics.LEFT );
			
			g.drawImage(imgX,xBlock+imgStar[0].getWidth()-4,y_start_Block+i*(hBlock+dy_Block)+hBlock-imgKhung.getHeight()-7, Graphics.BOTTOM | Graphics.LEFT);
			StaticObj.drawNumber(g, imgNumber, Num_of_Option[i],xBlock+imgStar[0].getWidth()-2+imgX.getWidth(),y_start_Block+i*(hBlock+dy_Block)+hBlock-imgKhung.getHeight()-7-imgNumber.getHeight(), 0);
		}
		// Drawn at the same point that yFocus stores, so the highlight scrolls with its row.
		g.drawImage(imgFocus,xPopUp+(widthPopUp/2)-20,y_start_Block+index_focus*(hBlock+dy_Block)+hBlock/2,Graphics.VCENTER | Graphics.RIGHT);
		if (scroll != null) {
			// Undoes the translate and clip before the bottom arrow and the soft keys, so they
			// stay fixed on screen.
			g.translate(-scroll.x_page, -scroll.y_page);
			g.setClip(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);
			if (scroll.y_bottom > scroll.y_lim_duoi)
				g.drawImage(imgArray, xPopUp, scroll.y_lim_duoi + 3+dy_Array, Graphics.TOP | Graphics.HCENTER);
		}

		Control.paintCommand(g);
	}
	public void destroy() {
		imgFocus=null;
		imgNumber=null;
		imgX=null;
		imgKhung=null;
		imgArray=null;
		imgName=null;
		imgStar=null;
		stPriceOption=null;
		DAUSO_SMS =null;
		Num_of_Option=null;
		scroll=null;
	}
}
