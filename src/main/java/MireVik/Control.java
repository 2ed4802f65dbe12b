/*
 * Holds the screen's soft-key, option-menu and dialog state in static fields, and both paints that
 * state and sends input to it. paintCommand draws one layer per frame: the dialog when paintDlg is
 * set, else the sliding option menu when paintMenu is set, else the plain soft keys. updateKey
 * hands GUIManager.keyPressed slots to Command actions with the dialog commands checked first.
 * pointPressed only hit-tests and sets those same slots, so taps and key presses share one path. A
 * menu needs setInfoSubMenu, which loads the frame images and then calls initCorMenu, before
 * paintMenu is set. Dialogs are filled through showDlg, showInfo or showWaittingDlg, which all go
 * through initDlg.
 */
package MireVik;

import Util.IconToolBar;
import Util.MyFonts;
import Util.PopUp;
import Util.StaticObj;
import Util.staticImage;

import zalretor.CAnim;
import zalretor.CSpriteManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Control {

    /**
     * Drawn and hit-tested only when neither a dialog nor the menu is being painted.
     */
    public static Command 	leftSoftKey					;
    public static Command 	centerSoftKey				;
    public static Command 	rightSoftKey				;
    
    
    /**
     * Commands in the bottom corners while the menu is open; the left one's icon width also fixes
     * the menu's horizontal centre, so it needs an icon whenever the menu is laid out or painted.
     */
    public static Command 	leftMenuCommand				;
    public static Command 	rightMenuCommand			;
    
    /**
     * Checked before the menu and soft-key commands in updateKey, so a dialog takes every key it
     * has a command for.
     */
    public static Command 	DlgLeftCommand				;
    public static Command 	DlgCenterCommand			;
    public static Command 	DlgRightCommand				;
    
    /**
     * Parallel to stSubMenu and imgIconOptionMenu; indexOptionMenu selects the same entry in all
     * three.
     */
    public static Action 	actionMenu[]				;
    public static String	stSubMenu[]					;
    /**
     * _dy_Menu is how far the menu is pushed down (hMenu means hidden, 0 means fully shown);
     * _dx_Menu is how far the highlight bar reaches past wMenu to fit the caption of the
     * highlighted option.
     */
    public static int 		wMenu						,
    						hMenu						,
    						xMenu						,
    						yMenu						,
    						num_height_menu				,
    						num_width_menu				,
    						x_begin_OptionMenu			,
    						y_begin_OptionMenu			,
    						indexOptionMenu				,
    						distance_optionMenu			,
    						_dy_Menu					,
    						_dx_Menu					;
    /**
     * closeMenu starts the slide-out in paintCommand and blocks option changes while it runs.
     */
    public static boolean 	paintMenu					,
    						paintDlg					,
    						closeMenu					;
    
    
	/**
	 * imgMenu holds four frame pieces: index 0 is the body tile, 1 the top cap, 2 the bar end and
	 * 3 the bar tile.
	 */
	public static Image[] 	imgIconOptionMenu			,
							imgMenu						;
	
	public static String stDlgInfo[];
    /**
     * The two num_*_piece_popup values count the repeated middle tiles of the popup frame, not
     * pixels.
     */
    public static int xDlg,yDlg,widthDlg,heightDlg,AlignDlg,xInfoDlg,yInfoDlg,wInfoDlg,hInfoDlg,num_w_piece_popup,num_h_piece_popup;
    /**
     * When set, paintDialog shows the loading animation instead of the text.
     */
    public static boolean isWait;
    /**
     * Loaded on first use by initDlg and kept for every later waiting dialog.
     */
    public static CAnim imgLoading;
	
	/**
	 * Clears all three command groups, then resetMenu and resetDlg also hide the menu and the
	 * dialog.
	 */
	public static void resetCommand(){
		DlgRightCommand				= null	;
		DlgCenterCommand			= null	;
		DlgLeftCommand				= null	;
		
		rightMenuCommand			= null	;
		leftMenuCommand				= null	;
		
		rightSoftKey				= null	;
		centerSoftKey				= null	;
		leftSoftKey					= null	;
		
		resetMenu();
		resetDlg();	
	}
	
	/**
	 * Hides the menu at once with no slide-out; the imgMenu array is kept but its entries are
	 * nulled, and setInfoSubMenu allocates a fresh array anyway.
	 */
	public static void resetMenu(){
		
		closeMenu				= false	;
		paintMenu 				= false	;
		indexOptionMenu 		= 0		;
		actionMenu 				= null	;
		rightMenuCommand		= null	;
		leftMenuCommand			= null	;
		
		if(imgMenu != null){
			for(int i=0;i<imgMenu.length;i++)
				imgMenu[i] = null	;
		}
	}

	public static void sizeChanged(){}

	
	/**
	 * timeshowDlg is -1 for a dialog that stays up, above 0 for the frames left on an info, and 0
	 * while it slides down; tmp_y_dialog is that slide offset.
	 */
	public static int 
	timeshowDlg 	= 0,
	tmp_y_dialog	;


	/**
	 * Needs actionMenu set and indexOptionMenu in range; the menu is reset only after the action
	 * returns.
	 */
	public static void doActionMenu(){
		actionMenu[indexOptionMenu].perform();
		resetMenu();
	}
	
	/**
	 * The resulting command confirms the highlighted option; it reuses the BACK toolbar icon.
	 */
	public static Command setLeftCmdMenu(String captionLeft){
		return new Command(captionLeft, IconToolBar.imgIcon[IconToolBar.BACK], GUIManager.Style_Screen,new Action() {
			public void perform(){
				doActionMenu();
			}
		});
	}
	/**
	 * Cancels the menu: clears GUIManager's key, hold and pointer state and the last ASCII key,
	 * then hides the menu at once.
	 */
	public static Command setRightCmdMenu(String captionRight){
		return new Command(captionRight, IconToolBar.imgIcon[IconToolBar.BACK], GUIManager.Style_Screen,new Action() {
			public void perform(){
				GUIManager.resetKeyPressed();
				GUIManager.resetKeyHold();
				GUIManager.resetPointer();
				GUIManager.currentAsciiKeyPressed = 0 ;
				resetMenu();
			}
		});
	}
	
	public static void setInfoSubMenu(String stmenu[],Image img[],Action action[],Command left,Command right){
		imgIconOptionMenu 	= img	;
    	imgMenu 			= new Image[4];
    	int i =0;
    	// A failed load is ignored, so the entries from the failing index on stay null;
    	// initCorMenu and the paint methods read indices 0 to 3.
    	try {
		   	for(;i<imgMenu.length;i++)
		   		imgMenu[i] = Image.createImage("/khung_menu/menu_pieces_"+(i+1)+".png");
    	} catch (Exception e) {}
		indexOptionMenu 	= 0		;
		stSubMenu 			= stmenu	;
		distance_optionMenu = 22	;
		// Each row is 27 pixels plus a 5-pixel margin; for 3 options, 3*27+5 = 86.
		hMenu 				= stmenu.length*(distance_optionMenu + 5) + 5				;
		actionMenu 			= action	;
		leftMenuCommand 	= left	;
		rightMenuCommand 	= right	;
		
		// Must come after leftMenuCommand and imgMenu are set above, because it reads both.
		initCorMenu(stmenu);
	}
	
	/**
	 * Places the menu just above the soft-key bar and starts it three quarters hidden so
	 * paintCommand can slide it up.
	 */
	public static void initCorMenu(String stmenu[]){
		int widthMenu = 0;
		for(int i=0;i<stmenu.length;i++){
			int ww = MyFonts.getWidthOf(MyFonts.BlackFont,stmenu[i]);
			if(ww > widthMenu)
				widthMenu = ww;
		}
		wMenu 				= imgMenu[0].getWidth() 	;
		// Centres the frame on the left command's icon centre at 5+iconWidth/2; with a 30-wide
		// icon and a 40-wide frame, 5+15-20 = 0.
		xMenu 				= 5+leftMenuCommand.imgIcon.getWidth()/2 - (imgMenu[0].getWidth()/2);
		x_begin_OptionMenu 	= 5 	;

		// Bottom edge sits one pixel above the soft-key bar; option rows begin 5 pixels lower than
		// yMenu.
		yMenu = GUIManager.HEIGHT-StaticObj.HIGHT_SOFT_KEY-hMenu-1;
		y_begin_OptionMenu 	= GUIManager.HEIGHT-StaticObj.HIGHT_SOFT_KEY-hMenu+4;
		// With hMenu 86 this starts at 64, and paintCommand's 10-per-frame step reaches 0 after 7
		// frames.
		_dy_Menu 			= hMenu*3/4	;
		_dx_Menu 			= 0			;
		// Counts body tiles to cover the menu plus the soft-key bar, e.g. (86+30+1)/20 = 5 with a
		// 30-pixel bar and 20-pixel tiles; one more is added when hMenu is an exact multiple of
		// the tile height.
		num_height_menu 	= (hMenu + StaticObj.HIGHT_SOFT_KEY +1) / imgMenu[0].getHeight();
		if(hMenu%imgMenu[0].getHeight() == 0)
			num_height_menu ++;
	}
	
	
    /**
     * An icon is drawn centred in its corner; without one the caption is drawn, over a paintKhung
     * box 8 pixels wider and 6 taller than the text when the caption is non-empty.
     */
    public static void paintCommandMenu(Graphics g){
		if(leftMenuCommand != null){
			if(leftMenuCommand.imgIcon != null)
				g.drawImage(leftMenuCommand.imgIcon, 5+leftMenuCommand.imgIcon.getWidth()/2, GUIManager.HEIGHT-StaticObj.HIGHT_SOFT_KEY/2, Graphics.VCENTER | Graphics.HCENTER);
			else{
				if(!leftMenuCommand.caption.equals(""))
					StaticObj.paintKhung(g,1,GUIManager.HEIGHT-StaticObj.HIGHT_SOFT_KEY/2 - MyFonts.getHeight(MyFonts.WhiteFont)/2 - 3, MyFonts.getWidthOf(MyFonts.WhiteFont,leftMenuCommand.caption)+8, MyFonts.getHeight(MyFonts.WhiteFont)+6, 0xcc3333, 0x993300, 0x363636);
			
				MyFonts.drawString_WhiteColor(g,leftMenuCommand.caption, 5, GUIManager.HEIGHT-StaticObj.HIGHT_SOFT_KEY/2 - MyFonts.getHeight(MyFonts.WhiteFont)/2, 0);
			}
		}
		if(rightMenuCommand != null){
			if(rightMenuCommand.imgIcon != null)
				g.drawImage(rightMenuCommand.imgIcon, GUIManager.WIDTH-5-rightMenuCommand.imgIcon.getWidth()/2, GUIManager.HEIGHT-StaticObj.HIGHT_SOFT_KEY/2, Graphics.VCENTER | Graphics.HCENTER);
			else{
				if(!rightMenuCommand.caption.equals(""))
					StaticObj.paintKhung(g,GUIManager.WIDTH-5-MyFonts.getWidthOf(MyFonts.WhiteFont,rightMenuCommand.caption)-4,GUIManager.HEIGHT-StaticObj.HIGHT_SOFT_KEY/2 - MyFonts.getHeight(MyFonts.WhiteFont)/2-3, MyFonts.getWidthOf(MyFonts.WhiteFont,rightMenuCommand.caption)+8, MyFonts.getHeight(MyFonts.WhiteFont)+6, 0xcc3333, 0x993300, 0x363636);
				
					MyFonts.drawString_WhiteColor(g,rightMenuCommand.caption, GUIManager.WIDTH-5, GUIManager.HEIGHT-StaticObj.HIGHT_SOFT_KEY/2 - MyFonts.getHeight(MyFonts.WhiteFont)/2, 1);
			}
		}
		
	}
	
	/**
	 * Body tiles are drawn at fixed positions stacked up from the screen bottom; only the clip top
	 * moves with _dy_Menu, so the slide reveals the frame rather than moving it, while the top cap
	 * itself follows _dy_Menu.
	 */
	public static void paintMenu(Graphics g){
		
		
		
		g.setClip(xMenu, GUIManager.HEIGHT-(num_height_menu-1)*imgMenu[0].getHeight()+_dy_Menu - imgMenu[1].getHeight(), imgMenu[0].getWidth(), num_height_menu*imgMenu[0].getHeight());
		g.drawImage(imgMenu[1], 5+leftMenuCommand.imgIcon.getWidth()/2, GUIManager.HEIGHT-(num_height_menu-1)*imgMenu[0].getHeight()+_dy_Menu - imgMenu[1].getHeight()+1, Graphics.HCENTER|Graphics.TOP);
		
		g.setClip(xMenu, GUIManager.HEIGHT-(num_height_menu-1)*imgMenu[0].getHeight()+_dy_Menu, imgMenu[0].getWidth(), num_height_menu*imgMenu[0].getHeight());
		for(int i=0;i<num_height_menu-1;i++)
			g.drawImage(imgMenu[0], 5+leftMenuCommand.imgIcon.getWidth()/2, GUIManager.HEIGHT-i*imgMenu[0].getHeight(), Graphics.HCENTER|Graphics.BOTTOM);		
			

		// Restores the full-screen clip so later drawing is not cut to the menu frame.
		g.setClip(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);
		
		paintOptionMenu(g);	
	}


	/**
	 * While open, the highlight bar grows by 10 per frame up to the caption width plus 10; a
	 * 50-wide caption gives 60, reached in 6 frames.
	 */
	public static void paintOptionMenu(Graphics g){
		int ww = MyFonts.getWidthOf(MyFonts.BlackFont, stSubMenu[indexOptionMenu])+10;
		if(!closeMenu && _dx_Menu <ww){
			_dx_Menu+=10;
			if(_dx_Menu>ww)
				_dx_Menu = ww;
		}
		
		// Ceiling division for bar tiles: with wMenu 40, _dx_Menu 60 and a 10-wide tile, 96/10 = 9
		// with remainder 6, so 10 tiles.
		num_width_menu 	= (wMenu-4 + _dx_Menu) / imgMenu[3].getWidth();
		if((wMenu-4 + _dx_Menu)%imgMenu[3].getWidth() != 0)
			num_width_menu++;
		// The right end is the same piece drawn with transform 2, the MIDP horizontal mirror, at
		// the bar's current right edge.
		g.drawImage(imgMenu[2], xMenu+2, yMenu+_dy_Menu + indexOptionMenu*(distance_optionMenu+5)+4, Graphics.LEFT | Graphics.TOP);
		g.drawRegion(imgMenu[2], 0, 0, imgMenu[2].getWidth(), imgMenu[2].getHeight(), 2, xMenu+wMenu-5+_dx_Menu, yMenu+_dy_Menu + indexOptionMenu*(distance_optionMenu+5)+4, Graphics.RIGHT | Graphics.TOP);
		// Clips the middle tiles to the span between the two bar ends.
		g.setClip(xMenu+2+imgMenu[2].getWidth(), yMenu+_dy_Menu + indexOptionMenu*(distance_optionMenu+5)+4,2*xMenu+wMenu-4+_dx_Menu-2*imgMenu[2].getWidth(), yMenu+_dy_Menu + indexOptionMenu*(distance_optionMenu+5)+4);
		

		for(int i=0;i<num_width_menu;i++)
			g.drawImage(imgMenu[3], xMenu+2+i*imgMenu[3].getWidth(), yMenu+_dy_Menu + indexOptionMenu*(distance_optionMenu+5)+4, Graphics.LEFT | Graphics.TOP);		
		g.setClip(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);
		// Draws an icon for every row, so imgIconOptionMenu needs at least as many entries as
		// stSubMenu.
		for(int i=0;i<stSubMenu.length;i++){
			g.drawImage(imgIconOptionMenu[i], x_begin_OptionMenu+leftMenuCommand.imgIcon.getWidth()/2, y_begin_OptionMenu + _dy_Menu + i*(distance_optionMenu+5)+distance_optionMenu, Graphics.HCENTER | Graphics.BOTTOM);
		
			}
		// The caption is clipped to the part of the bar past wMenu, so it appears gradually as
		// _dx_Menu grows.
		g.setClip(xMenu+wMenu, yMenu, _dx_Menu, hMenu);
		MyFonts.drawString_BlackColor(g,stSubMenu[indexOptionMenu], 	x_begin_OptionMenu+20+_dx_Menu+3, 
																		y_begin_OptionMenu + _dy_Menu + indexOptionMenu*(distance_optionMenu+5) + distance_optionMenu/2 - MyFonts.getHeight(MyFonts.BlackFont)/2, 1);
		
		g.setClip(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);
	}

	/**
	 * Each key gets the big background when style_icon is 2, otherwise the small one, then its
	 * icon; a centre sprite is ticked here, so its animation advances once per paint.
	 */
	public static void paintComandSoftKey(Graphics g){
		if(leftSoftKey != null && leftSoftKey.imgIcon != null){
			if(leftSoftKey.style_icon == 2)
		       	g.drawImage(IconToolBar.imgBigBg,leftSoftKey.x, leftSoftKey.y, Graphics.LEFT | Graphics.TOP);
			else
				g.drawImage(IconToolBar.imgSmallBg,leftSoftKey.x, leftSoftKey.y, Graphics.LEFT | Graphics.TOP);	
			
		    g.drawImage(leftSoftKey.imgIcon, leftSoftKey.x_icon, leftSoftKey.y_icon, Graphics.VCENTER | Graphics.HCENTER);
		}
		
		if(centerSoftKey != null){
			if(centerSoftKey.imgIcon_sprite != null){
				centerSoftKey.imgIcon_sprite.tick();
				centerSoftKey.imgIcon_sprite.render(centerSoftKey.x_icon, centerSoftKey.y_icon, g);
			}else if(centerSoftKey.imgIcon != null){
				if(centerSoftKey.style_icon == 2)
			       	g.drawImage(IconToolBar.imgBigBg,centerSoftKey.x, centerSoftKey.y, Graphics.LEFT | Graphics.TOP);
				else
					g.drawImage(IconToolBar.imgSmallBg,centerSoftKey.x, centerSoftKey.y, Graphics.LEFT | Graphics.TOP);	
				
			    g.drawImage(centerSoftKey.imgIcon, centerSoftKey.x_icon, centerSoftKey.y_icon, Graphics.VCENTER | Graphics.HCENTER);
			}
		}
		if(rightSoftKey != null && rightSoftKey.imgIcon != null){
			 if(rightSoftKey.style_icon == 2)
			       g.drawImage(IconToolBar.imgBigBg,rightSoftKey.x, rightSoftKey.y, Graphics.LEFT | Graphics.TOP);
				else
				   g.drawImage(IconToolBar.imgSmallBg,rightSoftKey.x, rightSoftKey.y, Graphics.LEFT | Graphics.TOP);
			   g.drawImage(rightSoftKey.imgIcon, rightSoftKey.x_icon, rightSoftKey.y_icon, Graphics.VCENTER | Graphics.HCENTER);
		}
		
	}


    /**
     * The waiting branch only loads the loading sprite and leaves the text and geometry fields as
     * they were. The text branch sizes a popup to about two thirds of the screen width, e.g.
     * 240*2/3/10 = 16 middle tiles of width 10 plus both side pieces.
     */
    public static void initDlg(String st[],boolean _isWait){
    	if(_isWait){
    		isWait = true;
    		if(imgLoading == null){
    			CSpriteManager load = new CSpriteManager();
    	   		load.init("/Sprite/loading.sprite");
    	   		imgLoading = load.anims[0];
    	   		load.destroy();
    		}
    	}else{
    		isWait = false;
			stDlgInfo 	= st;
			xDlg 		= GUIManager.WIDTH>>1;
			num_w_piece_popup = GUIManager.WIDTH*2/3/staticImage.imgPopup_Style_1[4].getWidth();
			widthDlg 	= num_w_piece_popup*staticImage.imgPopup_Style_1[4].getWidth()+staticImage.imgPopup_Style_1[0].getWidth()+staticImage.imgPopup_Style_1[1].getWidth();
			yDlg 		= GUIManager.HEIGHT>>1;
			// Several lines take (font height + 10) each minus the last gap, e.g. 3*24-10 = 62,
			// and the tile count is floored (6 for 10-pixel tiles); a single line rounds its tile
			// count up instead.
			if(st.length >1 ){
				hInfoDlg = st.length * (StaticObj.bmf_bold.getHeight()+10) -10;
				num_h_piece_popup = hInfoDlg /staticImage.imgPopup_Style_1[3].getHeight();
				heightDlg 	= num_h_piece_popup*staticImage.imgPopup_Style_1[3].getHeight() + staticImage.imgPopup_Style_1[0].getHeight() + staticImage.imgPopup_Style_1[2].getHeight();
			}else{
				hInfoDlg = StaticObj.bmf_bold.getHeight();
				num_h_piece_popup = hInfoDlg /staticImage.imgPopup_Style_1[3].getHeight();
				if( hInfoDlg%staticImage.imgPopup_Style_1[3].getHeight() != 0)
					num_h_piece_popup ++;
				heightDlg 	= num_h_piece_popup*staticImage.imgPopup_Style_1[3].getHeight() + staticImage.imgPopup_Style_1[0].getHeight() + staticImage.imgPopup_Style_1[2].getHeight();
			}
			PopUp.getInstance().initPopUp(xDlg,yDlg,widthDlg,heightDlg, num_w_piece_popup, num_h_piece_popup, 1);
			xInfoDlg 	= xDlg;
			// Places the text block's top so the block is centred vertically on yDlg.
			yInfoDlg 	= yDlg - (hInfoDlg >>1);
			AlignDlg 	= 2;
		}
	}	
	
	/**
	 * Text is wrapped 20 pixels narrower than the popup's two-thirds width; the commands are
	 * assigned after initDlg.
	 */
	public static void showDlg(String info,Command left,Command right,Command center){
		paintDlg = true;
		timeshowDlg = -1;		// stays until answered, even over an info still counting down
		String st[] = StaticObj.splitStrInLine(info,GUIManager.WIDTH*2/3-20,false);
		initDlg(st, false);
		DlgLeftCommand  = left;
		DlgRightCommand = right ;
		DlgCenterCommand = center ;
	}
	
    /**
     * Leaves stDlgInfo untouched; paintDialog takes the isWait branch, so that text is not drawn.
     */
    public static void showWaittingDlg() {
    	paintDlg = true;
    	timeshowDlg = -1;
		initDlg(null, true);
		DlgLeftCommand  = null;
		DlgRightCommand = null;
		DlgCenterCommand = null;
	}
    
    /**
     * Auto-hides: 30 updateShowDialog calls, then the slide-out. With no dialog commands, keys
     * fall through to the menu or soft-key checks in updateKey, where soft-key actions are still
     * suppressed while paintDlg is set.
     */
    public static void showInfo(String info){
		paintDlg = true;
		timeshowDlg = 30;
		tmp_y_dialog = 0;
		String st[] = StaticObj.splitStrInLine(info,GUIManager.WIDTH*2/3,false);
		initDlg(st, false);
		DlgLeftCommand  = null;
		DlgRightCommand = null ;
		DlgCenterCommand = null ;
	}
	
	/**
	 * Also zeroes the slide offset so the next dialog starts in place.
	 */
	public static void resetDlg(){
		paintDlg 		= false	;
		isWait 			= false	;
		timeshowDlg 	= -1	;
		tmp_y_dialog	= 0		;
		DlgLeftCommand  = null	;
		DlgRightCommand = null	;
		DlgCenterCommand = null	;
	}
	
	
	
/**
 * Same drawing rules as paintComandSoftKey, applied to the three dialog commands.
 */
public static void paintComandDlg(Graphics g){
		if(DlgLeftCommand != null && DlgLeftCommand.imgIcon != null){
			if(DlgLeftCommand.style_icon == 2)
		       	g.drawImage(IconToolBar.imgBigBg,DlgLeftCommand.x, DlgLeftCommand.y, Graphics.LEFT | Graphics.TOP);
			else
				g.drawImage(IconToolBar.imgSmallBg,DlgLeftCommand.x, DlgLeftCommand.y, Graphics.LEFT | Graphics.TOP);	
			
			g.drawImage(DlgLeftCommand.imgIcon, DlgLeftCommand.x_icon, DlgLeftCommand.y_icon, Graphics.VCENTER | Graphics.HCENTER);
		}
		
		if(DlgCenterCommand != null){
			if(DlgCenterCommand.imgIcon_sprite != null){
				DlgCenterCommand.imgIcon_sprite.tick();
				DlgCenterCommand.imgIcon_sprite.render(DlgCenterCommand.x_icon, DlgCenterCommand.y_icon, g);
			}else if(DlgCenterCommand.imgIcon != null){
				if(DlgCenterCommand.style_icon == 2)
			       	g.drawImage(IconToolBar.imgBigBg,DlgCenterCommand.x, DlgCenterCommand.y, Graphics.LEFT | Graphics.TOP);
				else
					g.drawImage(IconToolBar.imgSmallBg,DlgCenterCommand.x, DlgCenterCommand.y, Graphics.LEFT | Graphics.TOP);	
				
			    g.drawImage(DlgCenterCommand.imgIcon, DlgCenterCommand.x_icon, DlgCenterCommand.y_icon, Graphics.VCENTER | Graphics.HCENTER);
			}
		}
		if(DlgRightCommand != null && DlgRightCommand.imgIcon != null){
			 if(DlgRightCommand.style_icon == 2)
			       g.drawImage(IconToolBar.imgBigBg,DlgRightCommand.x, DlgRightCommand.y, Graphics.LEFT | Graphics.TOP);
				else
				   g.drawImage(IconToolBar.imgSmallBg,DlgRightCommand.x, DlgRightCommand.y, Graphics.LEFT | Graphics.TOP);
			   g.drawImage(DlgRightCommand.imgIcon, DlgRightCommand.x_icon, DlgRightCommand.y_icon, Graphics.VCENTER | Graphics.HCENTER);
		}
		
	}
	
	/**
	 * A timer of -1 never changes, so only timed info dialogs slide out; with HEIGHT 320 the
	 * offset grows by 40 per call and the dialog resets on the 8th call.
	 */
	public static void updateShowDialog(){
		if(timeshowDlg>0 ){
			timeshowDlg --;
			if(timeshowDlg <= 0 )
				timeshowDlg = 0;
		}
		// once the display time runs out, slide the dialog down off the screen
		if(timeshowDlg == 0){
			tmp_y_dialog += GUIManager.HEIGHT/8;
			if(tmp_y_dialog >= GUIManager.HEIGHT)
				resetDlg();
		}
	}
	
	
	
	/**
	 * The translate is undone after drawing so later painting in the same frame keeps its own
	 * coordinates.
	 */
	public static void paintDialog(Graphics g){
		if(!isWait){
		
		if( timeshowDlg >= 0){
			 g.translate(0, tmp_y_dialog);
		}
		PopUp.getInstance().paint(g);
		// Uses the same line pitch initDlg used to size the popup.
		int hh = StaticObj.bmf_bold.getHeight()+ 10;
		for(int i=0;i<stDlgInfo.length;i++)
			StaticObj.drawStringBold(g, stDlgInfo[i], xInfoDlg, yInfoDlg + i*hh, AlignDlg, 0xFFFFFF, 0x000000);
		if( timeshowDlg >= 0){
			 g.translate(0, -tmp_y_dialog);
		}
		
		}else
			paintWaiting(g);
	}
	
	
	/**
	 * The loading animation is rendered here but not ticked.
	 */
	public static void paintWaiting(Graphics g){
		StaticObj.drawShadow(g);
		imgLoading.render(GUIManager.WIDTH>>1, GUIManager.HEIGHT>>1, g);
	}
	
	/**
	 * Menu slide animation runs per paint: closing pushes _dy_Menu down 10 per frame until it
	 * reaches hMenu and then resets the menu (9 frames from 0 for hMenu 86), and opening pulls it
	 * back toward 0.
	 */
	public static void paintCommand(Graphics g){
		if(paintDlg){
			paintDialog(g);
			paintComandDlg(g);
		}
		else if(paintMenu){
			paintMenu(g);
			paintCommandMenu(g);
			if(closeMenu){
				if(_dy_Menu <hMenu)
				_dy_Menu += 10;
				if(_dx_Menu >0){
					_dx_Menu -= 10;
					if(_dx_Menu < 0){
						_dx_Menu = 0;
					}
				}
				if(_dy_Menu >= hMenu){
					_dy_Menu = hMenu ;
					resetMenu();
				}
			}else{
				if(_dy_Menu > 0){
					_dy_Menu -= 10;
					if(_dy_Menu < 0){
						_dy_Menu = 0;
					}
				}
			}
		}else
			paintComandSoftKey(g);
	}

	
/**
 * Returns true when a slot was consumed and cleared; only one slot is handled per call, in the
 * order 17, 18, 16, 12, 13. Within each slot the dialog command wins, then the menu command, then
 * the soft key.
 */
public static boolean updateKey(){
		
		if(GUIManager.keyPressed[17]){
			if(DlgLeftCommand != null){
				DlgLeftCommand.action.perform();
				GUIManager.keyPressed[17] = false;
				return true;
			}else if(leftMenuCommand != null){
				// With the menu open, slot 17 starts the slide-out rather than running
				// leftMenuCommand's action; under a dialog the key is consumed with no effect.
				if(!paintDlg ){
					closeMenu = true;
				}
				GUIManager.keyPressed[17] = false;
				return true;
			}else if(leftSoftKey != null){
				if(!paintDlg && !paintMenu)
					leftSoftKey.action.perform();
				GUIManager.keyPressed[17] = false;
				return true;
			}
		
		}	
		else if(GUIManager.keyPressed[18]){
			if(DlgRightCommand != null){
				DlgRightCommand.action.perform();
				GUIManager.keyPressed[18] = false;
				return true;
			}else if(rightMenuCommand != null){
				if(!paintDlg ){
					rightMenuCommand.action.perform();
				}
				GUIManager.keyPressed[18] = false;
				return true;
			}else if(rightSoftKey != null){
				if(!paintDlg && !paintMenu)
					rightSoftKey.action.perform();
				GUIManager.keyPressed[18] = false;
				return true;
			}
	}
		else if(GUIManager.keyPressed[16] ){
			// Slot 16 confirms through leftMenuCommand while the menu is shown, even above a
			// dialog's centre command, and assumes leftMenuCommand is not null.
			if(paintMenu){
				leftMenuCommand.action.perform();
				GUIManager.keyPressed[16] = false;
				return true;
			}
			else if(DlgCenterCommand != null){
				DlgCenterCommand.action.perform();
				GUIManager.keyPressed[16] = false;
				return true;
			}else if(centerSoftKey != null){
				if(!paintDlg && !paintMenu)
					centerSoftKey.action.perform();
				GUIManager.keyPressed[16] =false;
				return true;
			}
		}else if(GUIManager.keyPressed[12] ){
			if(paintMenu && !closeMenu){
				// Wraps around, and resets _dx_Menu so the bar regrows for the new caption.
				indexOptionMenu --;
				if(indexOptionMenu <0)
					indexOptionMenu = actionMenu.length -1;
				_dx_Menu = 0;
				GUIManager.keyPressed[12] = false;
				return true;
			}
		}else if(GUIManager.keyPressed[13] ){
			if(paintMenu && !closeMenu){
				indexOptionMenu ++;
				if(indexOptionMenu > actionMenu.length -1)
					indexOptionMenu = 0;
				_dx_Menu = 0;
				GUIManager.keyPressed[13] = false;
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Hit tests include both edges of each command's rectangle and only set the matching key slot;
	 * updateKey performs the action later.
	 */
	public static boolean pointPressed(int x,int y){
		if(paintDlg ){
			if(DlgLeftCommand != null && (DlgLeftCommand.imgIcon != null || DlgLeftCommand.imgIcon_sprite !=null)&&
				 y>= DlgLeftCommand.y && y<= DlgLeftCommand.y+DlgLeftCommand.height && x >= DlgLeftCommand.x	&&	x<= DlgLeftCommand.x+DlgLeftCommand.width ){
					GUIManager.keyPressed[17] = true;
					return true;
			}else if(DlgCenterCommand != null && (DlgCenterCommand.imgIcon != null || DlgCenterCommand.imgIcon_sprite !=null) &&
					y>= DlgCenterCommand.y && y<= DlgCenterCommand.y+DlgCenterCommand.height && x >= DlgCenterCommand.x	&&	x <= DlgCenterCommand.x+DlgCenterCommand.width ){
						GUIManager.keyPressed[16] = true;
					return true;
			}else if(DlgRightCommand != null && (DlgRightCommand.imgIcon != null || DlgRightCommand.imgIcon_sprite !=null) &&
					y>= DlgRightCommand.y && y<= DlgRightCommand.y+DlgRightCommand.height && x >= DlgRightCommand.x	&&	x <= DlgRightCommand.x+DlgRightCommand.width ){
						GUIManager.keyPressed[18] = true;
					return true;
			}				
		}else if(paintMenu){
			if(leftMenuCommand != null && (leftMenuCommand.imgIcon != null || leftMenuCommand.imgIcon_sprite !=null)&&
					y>= leftMenuCommand.y && y<= leftMenuCommand.y+leftMenuCommand.height && x >= leftMenuCommand.x	&&	x<= leftMenuCommand.x+leftMenuCommand.width ){
						GUIManager.keyPressed[17] = true;
						return true;
			}else 	if(rightMenuCommand != null && (rightMenuCommand.imgIcon != null || rightMenuCommand.imgIcon_sprite !=null)&&
						y>= rightMenuCommand.y && y<= rightMenuCommand.y+rightMenuCommand.height && x >= rightMenuCommand.x	&&	x<= rightMenuCommand.x+rightMenuCommand.width ){
						GUIManager.keyPressed[18] = true;
						return true;
			}else if(x>= xMenu && x<= xMenu+wMenu+_dx_Menu){
				if(y>= yMenu+_dy_Menu && y<= yMenu+_dy_Menu+hMenu){

				// Row from tap height: with y_begin_OptionMenu 200 and _dy_Menu 0, a tap at y 230
				// gives 30/27 = 1. Since yMenu is 5 above the first row and division truncates
				// toward zero, a tap at 196 also gives row 0.
				int tmp_indexOptionMenu =  (y- y_begin_OptionMenu - _dy_Menu )/ (distance_optionMenu + 5);
				// Tapping the highlighted row, or below the last row, confirms; any other row only
				// moves the highlight.
				if(tmp_indexOptionMenu == indexOptionMenu || tmp_indexOptionMenu >= stSubMenu.length){
					doActionMenu();
					return true;
				}else{
					indexOptionMenu = tmp_indexOptionMenu;
					_dx_Menu = 0;
					return true;
				}
			}else{
				// A tap in the menu's columns but outside its rows clears pending input and starts
				// the slide-out.
				GUIManager.resetKeyPressed();
				GUIManager.resetKeyHold();
				GUIManager.resetPointer();
				GUIManager.currentAsciiKeyPressed = 0 ;
				closeMenu = true;
			return false;
		}
		}else{
			// A tap beside the menu does the same.
			GUIManager.resetKeyPressed();
			GUIManager.resetKeyHold();
			GUIManager.resetPointer();
			GUIManager.currentAsciiKeyPressed = 0 ;
			closeMenu = true;
		return false;
	}
		}else {
			// The centre soft key is hit-tested only when it has a static icon, although
			// paintComandSoftKey can also draw it from a sprite.
			if(leftSoftKey != null && (leftSoftKey.imgIcon != null || leftSoftKey.imgIcon_sprite !=null)&&
					y>= leftSoftKey.y && y<= leftSoftKey.y+leftSoftKey.height && x >= leftSoftKey.x	&&	x<= leftSoftKey.x+leftSoftKey.width ){
						GUIManager.keyPressed[17] = true;
						return true;
			}else if(centerSoftKey != null && centerSoftKey.imgIcon != null &&
				y>= centerSoftKey.y && y<= centerSoftKey.y+centerSoftKey.height && x >= centerSoftKey.x	&&	x<= centerSoftKey.x+centerSoftKey.width ){
					GUIManager.keyPressed[16] = true;
					return true;
			}else if(rightSoftKey != null && (rightSoftKey.imgIcon != null || rightSoftKey.imgIcon_sprite !=null)&&
					y>= rightSoftKey.y && y<= rightSoftKey.y+rightSoftKey.height && x >= rightSoftKey.x	&&	x<= rightSoftKey.x+rightSoftKey.width ){
						GUIManager.keyPressed[18] = true;
						return true;
			}
		}
		return false;
	}
}
