/*
 * Implements an online catalogue screen: it downloads a tab list, then pages of items per tab or
 * per search query, and shows an item's detail, its high score table and an SMS-based download or
 * give option. Requests go through sendRequest, which first switches the view with changeSub and
 * then starts an HTTP helper thread per view or image kind. Text answers come back to getData and
 * images to getImageData, which fill vecMain or vecSearch, the tab and high score arrays and the
 * Detail and Download holders. state picks input handling and layout while paintState picks what
 * is drawn, and update steps the search, resize and exit effects each frame. init must run before
 * anything else, and destroy is reached when the exit effect ends.
 */
package MivoVio;

import Core.Event;
import Core.GLives;
import Core.KEY;
import Core.SMSSender;
import Core.ScrollMe;
import Core.Slide;
import Core.TextInput;
import Core.Touch;
import Core.VirtualKEY;

import MireVik.GameMain;
import MireVik.STATE;

import Util.Data;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Mask extends Slide
{
	/* BEGIN -------------------------------------------------------------- Declare global variable */
		boolean isDebug = false;		//test only

		public Mask()
		{
		}

		/**
		 * Rows of three strings filled by getData from a high score answer: a rank padded to four
		 * digits, a name and the points; null until that answer arrives, and paint then shows
		 * strWarning instead.
		 */
		String[][] hs = null;
		String[][] tab = null;				//0=ID,	1=name, 2=cut name
		int iTabfocus = 0;					// from left to right
		int iTabpaint = 0;					// first TAB to paint
		/**
		 * Tab whose list was last requested; changeTab() returns early when the focused tab equals
		 * it and strWarning is empty, so touching the same tab again only reloads after a failure
		 * has set a warning.
		 */
		int iTabCurr = -1;
		/**
		 * Width of one of the three tab cells visible at once, set in correctOffset as (inW - 4) /
		 * 3; a 240 px area gives 78.
		 */
		int wTab;
		
		// Sizable MENU
		final short PER_PAGE = 8;			// minimum items per page
		/**
		 * Gap between list items and the margin around them; an item slot is HEI + KC = 100 px,
		 * which every item index to y conversion relies on.
		 */
		final short KC = 10;				// spacing
		final short DWHEI = 140;
		/**
		 * Not final because the search open and close effects in update shift TOP and HBANNER by
		 * the same step, moving the list down by up to 32 px while the search field is shown.
		 */
		short TOP = 88;						// top of the list
		short HEI = 90;						// height Item
		short HBANNER = 48;
		short DWTOP = 0;
		
		final short HTAB = 32;
		final short DY = 10;
		final short	HTEXT=28;
		final short	HDESCTEXT=18;
		
		// Touch area IDs
		final short SK_LEFT = 0;
		/**
		 * IDs given to Touch.addTouchArea in registerTouch and read back as the ID in Click and as
		 * Touch.IDdown when drawing pressed buttons; Click goes on to hit testing only for ID -1.
		 */
		final short SK_RIGHT = 1;
		final short SK_CENTER = 2;
		final short TB_BACK = 3;
		final short TB_NEXT = 4;
		final short SH_CLEAR = 5;
		final short SH_INPUT = 6;
		final short DW_GIVE = 7;
		
		// STATE type
		final short MAIN = 0, DETAIL = 1, HIGHSCORE = 2, DOWNLOAD = 3, SEARCHING = 4;
		/**
		 * MAIN, DETAIL, HIGHSCORE and DOWNLOAD are the values assigned here, while SEARCHING only
		 * serves as an index; the same values index http[] and bakup[], so their order must match
		 * the array comments in init.
		 */
		public short state = MAIN;
		short paintState = state;		// use to paint when show DOWNLOAD packet.
		short backState;				// use to back from HS, DT, DL

		/**
		 * Saved scroll state per view index as [list y, viewH]: changeSubFunc stores the view
		 * being left and restores the target's y when its data is present, and showSearching keeps
		 * the main list's position in the SEARCHING row while results are shown.
		 */
		int[][] bakup = new int[5][2];		// [list.y, viewH]

		// EFFECT -ID
		final short EF_NOTHING = -1;
		/**
		 * Only one effect runs at a time, held in efID and advanced each frame by update; EF_EXIT
		 * also blocks all clicks and keys until the screen is left.
		 */
		final short EF_SEARCH_OPEN = 0;
		final short EF_SEARCH_CLOSE = 1;
		final short EF_SEARCHING = 2;
		final short EF_RESIZE = 3;
		final short EF_EXIT = 6;

		// Loop ANIMATIONS
		int iStepLoading =0;					// Show HTTP is waiting.. =>Loading....
		/**
		 * Counters wrap so paint can pick animation cells: iStepLoading cycles 0..41 and
		 * paintLoading shows cell (step / 3) % 14, each of 14 cells lasting three frames;
		 * iStepListLoading cycles 0..14 for the five cells of the list footer.
		 */
		int iStepListLoading =0;				// loading ----------
		/**
		 * Cycles 0..8 while the search field is open; paintCommand draws search button cell
		 * (efSearch / 3) % 3.
		 */
		int efSearch=0;					// Search button animation
		/**
		 * Shared progress value: the search open and close effects use it as the banner step,
		 * EF_SEARCHING as the inset of the result bar, and EF_EXIT as the width swept by the
		 * closing stripes.
		 */
		int efgap = 0;					// Gap
		int efID = 0, efResize =0;
		/**
		 * Set to 7 by changeTab(int, int) and counted down in update, which calls changeTab() at
		 * zero; each new tab change restarts the count, so quick changes send only one list
		 * request.
		 */
		int efWaitLoading = 0;			// delay before changing TAB

		// THREAD; connect to server
		HTTP http[], httpI[];	// http: text requests per sub state, httpI: [0]= list icons, [1]= detail images
		/**
		 * Kept as fields so they can be attached again: eMain is set on the list only in MAIN, and
		 * the two keyboard events are reinstalled whenever showSearch opens the field, because
		 * give mode in DOWNLOAD clears the keyboard commands.
		 */
		Event eMain= null, ekbClose=null, ekbSearch=null;
		ScrollMe list;
		Detail dt = null;
		Download dl = null;
		Dialog dlg = null;
		TextInput tsearch, tnumber;
		VirtualKEY vk;
	
		/**
		 * vec always points at one of these two, so the list, paint and click code work on
		 * whichever is shown; showSearching switches it.
		 */
		private Vector vecMain = null;
		private Vector vecSearch = null;
		private Vector vec = null;				// pointer to vecMain or vecSearch
		/**
		 * Totals sent by the server with each page: sendRequest stops asking once the vector holds
		 * this many, and the list's load-more event asks only while it holds fewer.
		 */
		private int totalGame=0, totalGameSearch=0;
		/**
		 * Page sent with the last list request, computed as items already held / items per page +
		 * 1.
		 */
		private int page=0;					// load LIST from server

		// IMAGES
		private Image imgStar1, imgStar0;
		private Image imgDefault, imgLoading;
		private Image imgTabnext, imgBackSS, imgButton, imgButtonS, imgBSearch, imgListLoading;
		private Image imgBanner, imgSearch, imgLine, imgHor, imgVer, imgBorder;
		private Image imgIconBak, imgNext, imgBack, imgDialog, imgDel;
		private Image imgStarDetail, imgJamo, imgBackdt, imgLinedt;

		/**
		 * Right edge of the five-star row and the width left for an item name, both set in
		 * correctOffset for MAIN; names wider than nameWidth scroll in update.
		 */
		int xStar, nameWidth;
		/**
		 * Index of the list item or screenshot whose image is being fetched; getImageData stores
		 * the answer there and continues from the next one.
		 */
		int iIMG_lst=0, iIMG_dt=0;
		/**
		 * Focused item in vec; a tap on it or the center key opens its detail.
		 */
		int ifocus=0;

		/**
		 * strWarning replaces an empty list or high score and is cleared on each view change;
		 * strSearch is the text of the bar shown over the tabs while search results are active.
		 */
		String strWarning = "", strSearch;
		boolean isLoading=false;
		boolean isSearch=false;
		boolean isSearching=false;
		/**
		 * False after a press closed the keyboard, so the following Click is swallowed instead of
		 * acting on the list below.
		 */
		boolean isVKclickIN=false;
		/**
		 * True while the DOWNLOAD view asks for a friend's phone number; keys then go to tnumber
		 * and the bottom buttons change.
		 */
		boolean isGive=false;
	/* END ---------------------------------------------------------------------------------------- */
	
	public void init()
	{
		setGameSize(GLives.ScreenWidth, GLives.ScreenHeight, 0);
		
		// httpI[0] carries list icons and httpI[1] detail screenshots, indexed by MAIN and DETAIL
		// in sendIMGrequest; http has one helper per view, so a request for one view does not stop
		// another view's pending request.
		httpI = new HTTP[2];
		for (int i=0; i<httpI.length; i++)
			httpI[i] = new HTTP();

		http = new HTTP[5];		// 0 LIST
								// 1 DETAIL
								// 2 HIGHSCORE
								// 3 DOWNLOAD
								// 4 SEARCHING
		for (int i = 0; i < http.length; i++)
			http[i] = new HTTP();

		dt = new Detail();
		dl = new Download();
		dlg = new Dialog();

		vecMain = new Vector();
		vecSearch = new Vector();
		vec = vecMain;

		// A failing image ends this block and the exception is dropped, leaving that image and all
		// later ones in the block null.
		try {
			imgDefault		= Image.createImage("/IGP/default.png");
			imgStar0		= Image.createImage("/IGP/starBlack.png");
			imgStar1		= Image.createImage("/IGP/starRed.png");
			imgLoading		= Image.createImage("/IGP/loading.png");
			imgIconBak		= Image.createImage("/IGP/iconback.png");
			imgNext			= Image.createImage("/IGP/next.png");
			imgLine			= Image.createImage("/IGP/line.png");
			imgTabnext		= Image.createImage("/IGP/tabnext.png");
			imgBackSS		= Image.createImage("/IGP/backSS.png");
			imgButton		= Image.createImage("/IGP/button1.png");
			imgButtonS		= Image.createImage("/IGP/button.png");
			imgBSearch		= Image.createImage("/IGP/search.png");
			imgBack			= Image.createImage("/IGP/back.png");
			imgDialog		= Image.createImage("/IGP/bframe.png");
			imgListLoading	= Image.createImage("/IGP/list_loading.png");
			imgDel			= Image.createImage("/IGP/del.png");
			imgStarDetail	= Image.createImage("/IGP/starDetail.png");
			imgJamo			= Image.createImage("/IGP/jamo.png");
			imgBackdt		= Image.createImage("/IGP/back_btn.png");
			imgLinedt		= Image.createImage("/IGP/line1.png");
		} catch (Exception ex) {}

		
		// Create LIST; its viewer is set in correctOffset()
		list = new ScrollMe(inW, 0, 2);
		// Load-more event for the main list: it compares the shown vector with the server total,
		// so 16 loaded of 40 sends the next page request, and it does nothing once all are loaded.
		list.setList(eMain = new Event() {
			public void action()
			{
				boolean isLoadmore = false;
				if (!isSearching) {
					if (vecMain.size() < totalGame)
						isLoadmore = true;
				} else {
					if (vecSearch.size() < totalGameSearch)
						isLoadmore = true;
				}

				if (isLoadmore) {
					addDebug("--------------- Load more...");
					KEY.resetKey(KEY.DOWN);
					sendRequest(MAIN, 1);
				}
			}});

		vk = new VirtualKEY();
		vk.setCommand("Cancel", "Space", "Search");
		vk.setCommand(ekbClose = new Event() {
			public void action()
			{
				addDebug("Close KB");
				showSearch(false);
			}}
		
		, ekbSearch = new Event() {
			public void action()
			{
				addDebug("Search!");
				if (tsearch.getText().trim().length() == 0)
					return;
				showSearching(true);
				vecSearch.removeAllElements();
				list.viewH = 0;
				list.goTo(0,0);
				vk.hideKeyboard();
				registerTouch();
				strSearch = "... Please wait loading ...";
				sendRequest(MAIN, 1);
				efID = EF_SEARCHING;
				// Starts the result bar almost closed; EF_SEARCHING then cuts efgap each frame,
				// for example 115, 57, 28, 13, 6, 2, 0, and paint draws the bar about inW - 2 *
				// efgap wide.
				efgap = (inW >> 1) -5;
			}});

		tsearch = new TextInput("", 120, 0);
		tnumber = new TextInput("", 11, 1);		// send SMS to friends
		GLives.ins.startTextInput();

		
		// resizeImage has to build imgBanner and imgSearch before showSearch and correctOffset,
		// which read their sizes.
		resizeImage();		// reset imgBanner and SEARCH
		showSearch(false);

		// With tab still null this requests the tab list; getData then asks for the first page
		// itself.
		sendRequest(MAIN, 1);

		correctOffset();
	}

	/**
	 * Stops all seven HTTP helpers before dropping every reference; update calls this at the end
	 * of EF_EXIT, after changePage.
	 */
	public void destroy()
	{
		for (int i=0; i<2; i++)
			httpI[i].stop();
		for (int i=0; i<5; i++)
			http[i].stop();
		eMain = ekbClose = ekbSearch = null;
		list.destroy();
		list = null;
		dt = null;
		dl = null;
		dlg = null;
		tsearch = tnumber = null;

		vecMain = vecSearch = null;

		imgStar0 = imgStar1 = imgDefault = imgLoading = null;
		imgListLoading = imgTabnext = imgDel = imgStarDetail = imgJamo = imgBackdt = imgLinedt = null;
		imgBanner = imgSearch = imgLine = imgBorder = imgHor = imgVer = imgIconBak = imgBackSS =null;
		imgButton = imgButtonS = imgBSearch= imgBack = imgNext = imgDialog = null;

		vk.destroy();
		vk = null;

		vec = null;
	}

	/* The real resize is delayed by a few frames, see EF_RESIZE in update() */
	public void onResize()
	{
		// Each call restarts the 12-frame count, so a burst of resizes is applied once, by
		// onResizeW.
		efID = EF_RESIZE;
		efResize = 0;
	}

	/**
	 * Applies a size change: resizes the area, rebuilds the banner and search images for the new
	 * width, recomputes bounds, rewraps item sub texts or the detail text when no request is
	 * pending, and refits the dialog.
	 */
	private void onResizeW()
	{
		setGameSize(GLives.ScreenWidth, GLives.ScreenHeight, 0);

		resizeImage();

		correctOffset();

		if (!isLoading) {
			if (this.state == MAIN) {
				for (int k=0; k<vec.size(); k++) {
					Info in = (Info) vec.elementAt(k);
					resizeSubText(in);
				}
			} else if (this.state == DETAIL)
				resizeDetailText();
		}

		dlg.rezise();
	}

	/**
	 * Lays out the list viewer, text input and keyboard for the current state; it runs after every
	 * state change or resize and before registerTouch, which reads tsearch's bounds. For MAIN with
	 * inX 0, inW 240 and 12 px stars, xStar is 225 and nameWidth is 225 - 85 - 18 = 122.
	 */
	private void correctOffset()
	{
		// Reset bound INputText and VK again.
		switch(this.state) {
		case MAIN:
			list.viewW = inW;
			list.setViewer(inX, TOP, inW, inH - TOP - KC);
			wTab = (inW - 4)/3;
			xStar = inX + inW - KC - 5;		// -5 is for NEXT Item
			nameWidth = xStar - 5*(imgStar0.getWidth()+5) - inX -10 -8;
			tsearch.setBound(inX +25, inY + imgBanner.getHeight() +5, inW -55, 25, 0x1A2578);
			vk.setBound(-1, -1, -1, GLives.ScreenHeight<360? 185 :252, GLives.ScreenWidth<=360? (byte) 2 : (byte) 0);
			break;

		case DETAIL:
			list.viewW = inW;
			list.setViewer(inX, inY, inW, inH - 30);
			resizeDetailBaseText();
			break;

		case HIGHSCORE:
			list.viewW = inW - KC*2;
			list.setViewer(inX+KC, inY +85, inW-KC*2, inH - 85 - 43);
			break;

		// DOWNLOAD keeps the previous view's list viewer, since paintState still draws that view,
		// and only places the phone field and keyboard near the bottom.
		case DOWNLOAD:
			tnumber.setBound((GLives.ScreenWidth>>1) -58, inY+inH-32, 116, 25, 0x1A2578);
			vk.setBound(-1, -30, -1, GLives.ScreenHeight<360? 185 :252, (byte) 3);
			break;
		}
	}

	/**
	 * Recomputes the scrollable height from the data: in MAIN ten items give 10 * 100 = 1000, plus
	 * the footer while that list's request is pending; in DETAIL the header parts plus 18 per
	 * description line and each screenshot's height plus 40, matching paint's stride; in HIGHSCORE
	 * 28 per row.
	 */
	private void correctHList(short subState)
	{
		if (subState == MAIN) {
			list.viewH = vec.size()*(HEI+KC)
						+ (http[isSearching? 4 : 0].isWaiting ? list.HLOADING : 0);		// more
		} else if (subState == DETAIL) {
			list.viewH = imgBanner.getHeight() +imgIconBak.getHeight() +80
						+HTAB + 18*dt.arrText.length + 10;
			if (dt.img != null) {
				for (int i=0; i<dt.img.length; i++)
					list.viewH += dt.img[i].getHeight() + 10+30;
			}
		} else if (subState == HIGHSCORE) {
			if (hs != null)
				list.viewH = hs.length*28;
			else
				list.viewH = 0;
		}
	}

	/**
	 * Rebuilds width-dependent images: the banner is the logo followed by bkg tiles across inW; in
	 * MAIN it also builds the search field from left, tiled middle and right pieces, and the 3 px
	 * border strips cut from border.png that paintBorder and the item frames tile. Other states
	 * keep the earlier strips.
	 */
	private void resizeImage()
	{
		try {
			Image logo = Image.createImage("/IGP/logo.png");
			Image bgk  = Image.createImage("/IGP/bkg.png");
			imgBanner = Image.createImage(inW, logo.getHeight());
			Graphics g = imgBanner.getGraphics();
			g.drawImage(logo, 0, 0, 0);
			int i;
			for (i = logo.getWidth(); i < inW; i+=bgk.getWidth())
				g.drawImage(bgk, i, 0, 0);

			switch(this.state) {
			case MAIN:
				Image t1 = Image.createImage("/IGP/search_L.png");
				Image t2 = Image.createImage("/IGP/search_C.png");
				Image t3 = Image.createImage("/IGP/search_R.png");
				imgSearch = Image.createImage(inW-10, t1.getHeight());
				g = imgSearch.getGraphics();
				g.drawImage(t1, 0, 0, 0);
				// Tiling stops 15 px short so the right piece, anchored TOP|RIGHT at the full
				// width, covers the last gap.
				for (i = t1.getWidth(); i < imgSearch.getWidth()-15; i+=t2.getWidth())
					g.drawImage(t2, i, 0, 0);
				g.drawImage(t3, imgSearch.getWidth(), 0, Graphics.TOP| Graphics.RIGHT);

				imgBorder = Image.createImage("/IGP/border.png");
				imgHor = Image.createImage(inW-KC*2, 3);		// -KC*2 ~ inW - 20
				Graphics gH = imgHor.getGraphics();
				for (int x=0; x<imgHor.getWidth(); x+=3)
					gH.drawRegion(imgBorder, 6, 0, 3, 3, 0, x, 0, 0);
				imgVer = Image.createImage(3, HEI);
				Graphics gV = imgVer.getGraphics();
				for (int y=0; y<imgVer.getHeight(); y+=3)
					gV.drawRegion(imgBorder, 6, 3, 3, 3, 0, 0, y, 0);

				t1 = t2 = t3 = null;
				break;
			}
			logo = bgk = null;
		} catch (Exception e){ }
	}


	/* BEGIN ---------------------------------------------------------------------- User Inputs */
 
	public void touchDrag(int x, int y)
	{
		if (vk.isShow())
			vk.pointer(x, y);
		else {
			list.move(x, y);
			if (y > GLives.ScreenHeight -10)
				Touch.isPressed = false;
		}
	}

	public void touchDown(int ID, int x, int y)			// ID=0: left soft key, 1: right soft key, 2: center
	{
		// Text inputs see every press first, whether or not the keyboard is shown.
		if (isSearch)
			tsearch.updateTouch(x, y);
		else if (isGive)
			tnumber.updateTouch(x,y);

		// A press outside the keyboard closes it and rebuilds touch areas, except on the search
		// field's clear and input areas, which keep it open; isVKclickIN records whether the press
		// belonged to the keyboard so Click can swallow the closing tap, and the list is
		// deactivated so it does not scroll.
		if (vk.isShow()) {
			isVKclickIN = vk.pointer(x, y);
			if (!isVKclickIN) {
				if (Touch.IDdown != SH_CLEAR && Touch.IDdown != SH_INPUT) {
					vk.hideKeyboard();
					registerTouch();
				} else
					isVKclickIN = true;
			}
			list.isActive = false;
		} else {
			list.moveStart(x, y);
		}
	}

	public void touchUp(int ID, int x, int y)
	{
		if (vk != null && vk.isShow())			// ONLY clear state pressed
			vk.pointer_Released(x, y);
	}
	public void touchUp(int ID, int x, int y, int dragTime, int xBegin, int yBegin)
	{
		if (list != null)
			list.moveFinish(ID, x, y, dragTime, xBegin, yBegin);
	}

	/**
	 * Order: an open dialog eats the tap, the exit effect blocks input, soft key areas become key
	 * codes 20, 19 and 18 for onkeyDown, and only then does the current view handle the tap.
	 */
	public void Click(int ID, int x, int y)
	{
		if (dlg.iFrameCnt!=0) {
			dlg.hide();
			 return;					// a click only closes the dialog
		}

		if (efID == EF_EXIT) return;
		
		if (ID==SK_RIGHT)
			onkeyDown(20);
		else if (ID==SK_LEFT)
			onkeyDown(19);
		else if (ID == SK_CENTER)
			onkeyDown(18);
		else
			switch (this.state) {
			case MAIN:
				// In search mode, clear empties the field and input opens the keyboard and focuses
				// it; any other tap returns early if the keyboard is shown or a press just closed
				// it, so that tap does not also hit the list.
				if (isSearch) {
					if (ID == SH_CLEAR) {
						tsearch.setText("");
						tsearch.setOffset();
					}
					else if (ID == SH_INPUT){
						if (!vk.isShow()) {
							vk.showKeyboard(-1,-1, true);
							registerTouch();
						}
						tsearch.setFocus();
					}
					else if (vk.isShow() || (!vk.isShow() && !isVKclickIN)) {
						isVKclickIN = true;
						return;
					}
					
					isVKclickIN = true;
				}

				// TB_BACK and TB_NEXT scroll the three-tab window by one and return; at either end
				// ID becomes -1 so the tap is handled as a plain tap below. Any other ID that is
				// not -1 also returns here.
				if (ID == TB_BACK) {
					if (iTabpaint > 0)
						iTabpaint--;
					else
						ID = -1;
				} else if (ID == TB_NEXT) {
					// The window shows tabs iTabpaint..iTabpaint+2, so it can move while its last
					// visible index is below the last tab; with 5 tabs iTabpaint ranges 0..2.
					if (iTabpaint+2 < tab.length -1)	// -1 ~ index Max
						iTabpaint++;
					else
						ID = -1;
				}

				if (ID != -1)
					return;
			
				// A tap above the list inside the 32 px tab row selects the cell x / wTab, clamped
				// to 2; with wTab 78 a tap at x 200 gives cell 2, tab iTabpaint + 2.
				if (!list.isInner(y, 0)) {		// outside LIST
					if (y > HBANNER && y < HBANNER +32) {
						int t = x / wTab;
						if (t > 2) t = 2;
						changeTab(iTabpaint, iTabpaint + t);
					}
					return;
				}

				// Converts to list content coordinates minus the 3 px top margin used in paint: y
				// 250 gives index 2, and it counts only inside that item's box, y 200 to 290, away
				// from the side margins; a first tap focuses, a tap on the focused item opens its
				// detail.
				y = (list.gotYin(y)) - 3;

				int index = y /(HEI+KC);
				if (index <0 || index >= vec.size()) return;
				if (x > inX +KC && y > index*(HEI+KC) && x < inX+inW-KC && y < index*(HEI+KC)+HEI) {
					if (ifocus== index)
						sendRequest(DETAIL, index);
					else
						ifocus = index;
				} 
				break;

			// In DETAIL the category cell left of the name acts as the back key.
			case DETAIL:
				int t = list.getY() + imgBanner.getHeight() + 5;
				if (x > inX +2 && y > t && x < inX + dt.itab && y < t +HTAB)
					onkeyDown(20);
				break;

			case DOWNLOAD:
				if (ID == DW_GIVE)
					vk.showKeyboard(-1, -30, true);
				break;
			}
	}

	/**
	 * Runs once per frame: steps list and dialog counters, animation counters, the delayed tab
	 * change and the current effect, then per-view work.
	 */
	public void update()
	{
		list.update();
		dlg.update();
			if (isLoading) {
				iStepLoading++;
				if (iStepLoading >= 42)
					iStepLoading = 0;
			}

			if (list.isLoading) {
				iStepListLoading++;
				if (iStepListLoading >= 15)
					iStepListLoading = 0;
			}
	
			if (isSearch) {
				efSearch++;
				if (efSearch >= 9)
					efSearch = 0;
			}

			if (efWaitLoading >0) {
				efWaitLoading--;
				if (efWaitLoading == 0)
					changeTab();
			}

			if (efID != EF_NOTHING)
				switch (efID) {
				// Grows HBANNER toward 80 by half the remaining distance, rounded up: 48, 65, 73,
				// 77, 79, 80, moving TOP the same way; touch areas, released by showSearch, are
				// registered only when the motion ends.
				case EF_SEARCH_OPEN:
					if (HBANNER < 80) {
						efgap = (80 - HBANNER +2) >> 1;
						HBANNER += efgap;
						TOP += efgap;
						list.setViewer(inX, TOP, inW, inH - TOP - KC/2);
					} else {
						registerTouch();
						efID = EF_NOTHING;
					}
					break;

				case EF_SEARCH_CLOSE:
					if (HBANNER > 48) {
						efgap = (HBANNER - 48 +2) >> 1;
						HBANNER -= efgap;
						TOP -= efgap;
						list.setViewer(inX, TOP, inW, inH - TOP - KC/2);
					} else {
						registerTouch();
						efID = EF_NOTHING;
					}
					break;

				case EF_SEARCHING:
					if (efgap > 0)
						efgap -= (efgap +2) >> 1;
					else
						efID = EF_NOTHING;
					break;

				// The resize itself runs on the twelfth frame after the last onResize.
				case EF_RESIZE:
					if (efResize < 12) {
						efResize++;
						if (efResize == 12) {
							efID = EF_NOTHING;
							onResizeW();
						}
					}
					break;

				// Stripes sweep in by an eighth of the remaining distance plus a margin; once they
				// cover the width the screen switches to the main menu and destroy nulls the
				// fields, so the method returns at once instead of reaching code that uses them.
				case EF_EXIT:
					if (efgap < GLives.ScreenWidth) {
						efgap += (GLives.ScreenWidth +12 -efgap +8) >> 3;
					} else {
						GameMain.getInstance().changePage(STATE.MAINMENU);
						destroy();
						System.gc();
						return;
					}
					break;
				}
		
		if (this.state == MAIN) {
			if (isSearch)
				tsearch.update();
			// Marquee for names wider than nameWidth: at 0 the name moves left one pixel per frame
			// until its right end is visible, then waits 24 frames, jumping back to the start when
			// the count reaches 12; a new item first waits its initial 10 frames.
			for (int i=0; i<vec.size(); i++) {
				Info in = (Info) vec.elementAt(i);
				if (in.wName > nameWidth) {
					if (in.tName >0) {
						in.tName--;
						if (in.tName == 12)
							in.xName = 0;
					} else {
						if (in.xName + in.wName > nameWidth)
							in.xName--;
						else
							in.tName = 24;
					}
				}
			}

			// Held keys repeat: after five frames of DOWN or UP the focus moves every second
			// frame, and list.select gets the item's top and slot height, for example 300 and 100
			// for item 3.
			if (KEY.LoopCount(KEY.DOWN) > 5 && KEY.LoopCount(KEY.DOWN)%2 == 0) {
				if (ifocus < vec.size()-1)
					ifocus++;
				list.select(ifocus * (HEI+KC), HEI+KC);
			} else if (KEY.LoopCount(KEY.UP) > 5 && KEY.LoopCount(KEY.UP)%2 == 0) {
				if (ifocus > 0)
					ifocus--;
				list.select(ifocus * (HEI+KC), HEI+KC);
			}
		} else if (this.state == DOWNLOAD) {
			if (isGive)
				tnumber.update();
		} else {
			if (KEY.isPressed(KEY.DOWN))
				list.scrollDown();
			else if (KEY.isPressed(KEY.UP))
				list.scrollUp();
		}

	}

	/**
	 * Draws paintState rather than state, so DOWNLOAD shows the view it came from under its own
	 * buttons; the dialog and exit stripes are drawn after the buttons and cover them.
	 */
	public void paint(Graphics g)			// MAIN MENU
	{
		g.setColor(0);
		g.fillRect(0, 0, GLives.ScreenWidth, GLives.ScreenHeight);

		switch (this.paintState) {
		case MAIN:
			// Draw background List
			g.setColor(0x404C58);
			g.fillRect(inX +1, inY + HBANNER, inW-2, inH - HBANNER-1);

			g.drawImage(imgBanner, inX, inY, 0);

			if (isSearch) {
				g.drawImage(imgSearch, inX + (inW>>1), inY + imgBanner.getHeight() + 5, 17);
				tsearch.paint(g);
			}

			// tab
			g.setColor(0x2E3C45);
			// Without a tab list only a white area and the loading animation are drawn.
			if (tab == null) {
				// TAB list not loaded yet
				g.setColor(0xFFFFFF);
				g.fillRect(inX + 1, HBANNER, inW-2, inH - HBANNER-1);
				if (isLoading) paintLoading(g);
			} else if (isSearching) {
				g.fillRect(inX+efgap+2, HBANNER+1, inW-(efgap<<1)-4, 31);
				drawString(g, strSearch, (GLives.ScreenWidth>>1), HBANNER +7, 2, 0xA1D733);
			} else {
				g.fillRect(inX + 2, HBANNER, inW-4, HTAB);
				// The focused tab is highlighted only when it lies in the visible window of three.
				if (iTabfocus >= iTabpaint && iTabfocus -iTabpaint <= 2) {
					g.setColor(0x404C58);
					g.fillRect(inX +2 + wTab*(iTabfocus -iTabpaint), HBANNER, wTab+1, HTAB);
				}
				
				g.setColor(0x536069);
				g.drawLine(inX +2, HBANNER, inX +inW -2, HBANNER);
				g.drawLine(inX +inW -2, HBANNER, inX +inW -2, HBANNER +HTAB -1);
				
				g.drawImage(imgLine, inX + wTab, HBANNER, 0);
				g.drawImage(imgLine, inX + 2*wTab, HBANNER, 0);
	
				// The arrows appear only where TB_BACK or TB_NEXT can scroll, using the same
				// bounds as Click.
				if (iTabpaint > 0)
					g.drawRegion(imgTabnext, 0, 0, 4, 6, 0, inX+5, HBANNER +16, Graphics.VCENTER|Graphics.LEFT);
				if (iTabpaint +2 < tab.length -1)
					g.drawRegion(imgTabnext, 4, 0, 4, 6, 0, inX+inW-5, HBANNER +16, Graphics.VCENTER|Graphics.RIGHT);

				// Three tabs are drawn from iTabpaint, so the tab list needs at least three
				// entries; each name is drawn twice, a grey copy one pixel down and right as a
				// shadow.
				for (int i=iTabpaint; i<iTabpaint+3; i++) {
					// Shadow:
					drawString(g, tab[i][2], inX + (i-iTabpaint)*wTab +(wTab>>1)+1, HBANNER +7+1, 2, 0x999999);
					// NAME:
					drawString(g, tab[i][2], inX + (i-iTabpaint)*wTab +(wTab>>1), HBANNER +7, 2, (i == iTabfocus)? 0xB4FB25 : 0xFFFFFF);
				}
			}

			list.setClip(g);
			// An empty vector shows one bordered box with either the loading animation or
			// strWarning.
			if (tab != null && vec.isEmpty()) {
				paintBorder(g, inX +KC, list.getTop()+3, inW-KC*2, inH - list.getTop() -KC -5, 0xFFFFFF);
				g.setClip(g.getClipX(), g.getClipY() +KC, g.getClipWidth(), g.getClipHeight() -KC -5);
				if (list.isLoading)
					paintLoading(g);
				else
					drawString(g, strWarning, (GLives.ScreenWidth>>1), list.getY()+20, 2, 0xCDCDCD);
			} else {
				// Items sit at a 100 px stride from the list's y plus a 3 px margin, and only
				// those inside the viewer are drawn; the frame reuses the top and left strips for
				// bottom and right with transform 3, the Sprite 180 degree turn.
				int k=0, top=list.getY() + 3;
				while (k<vec.size()) {
					if (list.isInner(top, HEI)) {
						g.drawImage(imgHor, inX+KC+3, top-3, 0);
						g.drawRegion(imgHor, 0, 0, imgHor.getWidth(), imgHor.getHeight(), 3, inX+KC+3, top +HEI +1, 0);
						g.drawImage(imgVer, inX +KC -3, top +3, 0);
						g.drawRegion(imgVer, 0, 0, imgVer.getWidth(), imgVer.getHeight(), 3, inX +inW -KC +1, top +3, 0);
			
						g.drawRegion(imgBorder, 0, 0, 6, 6, 0, inX+KC-3, top-3, 0);
						g.drawRegion(imgBorder, 0, 0, 6, 6, 6, inX+KC-3, top+HEI-2, 0);
						g.drawRegion(imgBorder, 0, 0, 6, 6, 5, inX +inW -KC-2, top-3, 0);
						g.drawRegion(imgBorder, 0, 0, 6, 6, 3, inX +inW -KC-2, top +HEI -2, 0);
						
						if (ifocus == k) {
							g.setColor(0x6A869E);
							g.fillRect(inX+KC, top, inW-KC*2, HEI);
				
							g.setColor(0xB5FC26);
							g.drawRect(inX+KC, top, inW-KC*2, HEI);
						} else {
							g.setColor(0xFFFFFF);
							g.fillRect(inX+KC, top, inW-KC*2, HEI);
							
							g.setColor(0x6A869E);
							g.drawRect(inX+KC, top, inW-KC*2, HEI);
						}
						
						Info in = (Info) vec.elementAt(k);
						
						// Clips to nameWidth so a scrolling name is cut before the stars, then
						// restores the list clip.
						g.setClip(inX+KC+8, g.getClipY(), nameWidth, g.getClipHeight());
						drawStringBold(g, in.name, inX +KC +8 +in.xName, top+7, 0, 0x5B7D98);
						list.setClip(g);

						// Five dark stars are drawn right to left from xStar, then the first
						// in.star of them are overdrawn red.
						for (int i=0; i<5; i++)
							g.drawImage(imgStar0, xStar -i*(imgStar0.getWidth() +5), top +5, Graphics.TOP| Graphics.RIGHT);
						for (int i=0; i<in.star; i++)
							g.drawImage(imgStar1, xStar -i*(imgStar0.getWidth() +5), top +5, Graphics.TOP| Graphics.RIGHT);

						// icon, clipped to its box
						g.setColor(0xCDCDCD);
						g.fillRect(inX +KC+10, top+30, 48, 48);

						// The icon is centred in a 48 px grey box and clipped to it, so a larger
						// image does not spill over.
						list.setClip(g, inX+KC+10, top+30, 48, 48);
						g.drawImage(in.icon, inX +KC +10 +24, top+30 +24, Graphics.VCENTER| Graphics.HCENTER);
						list.setClip(g);

						g.drawImage(imgIconBak, inX+KC+4, top+23, 0);
						if (in.arrText != null) {
							int n=in.arrText.length;
							// At most three lines of sub text fit; resizeSubText already ends a
							// longer text's third line with dots.
							if (n >3) n = 3;
							for (int i=0; i<n; i++)
								drawString(g, in.arrText[i], inX+KC+imgIconBak.getWidth() +10, top +30 +i*16
												, 0, (ifocus == k)? 0xFFFFFF : 0);
						}

						// The arrow strip holds two 8 px cells; the second is used for the focused
						// item.
						g.drawRegion(imgNext, (ifocus == k)? 8 : 0, 0, 8, 19, 0, inX+inW -KC -5, top +20 +((HEI-20) >> 1), Graphics.VCENTER| Graphics.RIGHT);
					}
					k++;
					top += HEI + KC;
				}

				// The load-more footer occupies the last list.HLOADING pixels of viewH.
				if (list.isLoading && list.viewH > 0) {		// Show LOADING MORE....
					int top1 = list.getY() +list.viewH -list.HLOADING;
					paintBorder(g, inX +KC, top1, inW-KC*2, list.HLOADING, 0xFFFFFF);
					g.drawRegion(imgListLoading, ((iStepListLoading/3)%5)*16, 0, 16, 11, 0, (GLives.ScreenWidth>>1) -40, top1+(list.HLOADING>>1), Graphics.HCENTER| Graphics.VCENTER);
					drawString(g, "loading - - -", (GLives.ScreenWidth>>1)+KC, top1+8, 2, 0x5B7D98);
				}
			}
			resetClip(g);
			vk.paint(g);
			break;
	
		case DETAIL:
			// The detail view scrolls as a whole, banner included, because every row starts from
			// the list's y.
			int t = list.getY();
			g.setColor(0);
			g.fillRect(0, 0, GLives.ScreenWidth, GLives.ScreenHeight);
			g.drawImage(imgBanner, inX, t, 0);
			t += imgBanner.getHeight() +5;

			g.setColor(0x404C58);
			g.fillRect(inX+1, t, inW-2, inH-1 - t);
			g.setColor(0x2E3C45);
			g.fillRect(inX +2, t, dt.itab-2, HTAB);
			g.setColor(0x536069);
			g.drawLine(inX +2, t, inX +inW -2, t);
			g.drawLine(inX +inW -2, t, inX +inW -2, t +HTAB -1);
			g.drawImage(imgLinedt, inX + dt.itab, t, 0);
			g.drawImage(imgBackdt, inX+5, t +HTAB/2, Graphics.VCENTER| Graphics.LEFT);
			drawString(g, dt.tcat, inX +25, t +8, 0, 0xFFFFFF);
			drawString(g, dt.tname, dt.itab +10, t+8, 0, 0xB4FB25);
			t += HTAB +2;

			// Smaller margins on screens 220 px high or less; lT is reused below as the text
			// column.
			int lT = GLives.ScreenHeight<=220? 5 : KC;			// border margin
			paintBorder(g, inX+lT, t+5, inW- lT*2, inY +inH -t -KC, 0xFFFFFF);

			g.setClip(inX, inY, inW, inH - 30);

			g.setColor(0xCDCDCD);
			g.fillRect(inX+20, t+15, 48, 48);
			g.drawImage(dt.info.icon, inX + 24 +20, t+15+24, Graphics.VCENTER| Graphics.HCENTER);

			g.drawImage(imgIconBak, inX+55+20, t+8, 24);		//24 = TOP| RIGHT

			lT = inX + imgIconBak.getWidth() + (GLives.ScreenHeight<=220? 20 : 25);
			// A one-line name is pushed down 15 px, longer names 12 px, and each line takes 17 px.
			if (dt.sName != null) {
				t += dt.sName.length ==1? 15 : 12;
				for (int i=0; i<dt.sName.length; i++, t+=17)
					drawStringBold(g, dt.sName[i], lT, t, 0, 0x5B7F99);
			} else
				t += 12;

			for (int i=0; i<5; i++)
				g.drawRegion(imgStarDetail, 14, 0, 14, 12, 0, lT +i*14, t, 20);
			for (int i=0; i<dt.info.star; i++)
				g.drawRegion(imgStarDetail, 0, 0, 14, 12, 0, lT +i*14, t, 20);
			t += 15;
			drawString(g, "download:", lT, t, 0, 0x404C58);
			drawString(g, ""+ dt.info.nDownload, lT+50, t, 0, 0x404C58);
			t += 30;

			// While the detail request is pending only the header with icon, stars and download
			// count is drawn.
			if (isLoading && state == DETAIL) {
				paintLoading(g);
				break;
			}

			drawStringBold(g, "About and help", inX +20, t, 0, 0x404E59);
			t += GLives.ins.bmf_bold.getHeight() + 10;

			if (dt.arrText != null)
				for (int i=0; i<dt.arrText.length; i++, t+=HDESCTEXT)
					if (list.isInner(t, HDESCTEXT))
						drawString(g, dt.arrText[i], inX +20, t, 0, 0);
			t += 10;	

			if (dt.img != null) {
				drawStringBold(g, "Cancel", inX +20, t, 0, 0x404E59);
				t += GLives.ins.bmf_bold.getHeight() + 10;

				for (int i=0; i<dt.img.length; i++) {
					if (list.isInner(t, dt.img[i].getHeight() +30))
						paintImageDesc(g, dt.img[i], t);
					// Each screenshot advances by its height plus its 15 px frame on both sides
					// and a 10 px gap, the same 40 px that correctHList adds.
					t += dt.img[i].getHeight() + 30 + 10;
				}
			}
			break;

		case HIGHSCORE:
			g.setColor(0x404C58);
			g.fillRect(inX, inY, inW, inH);
			t = inY + 7;
			
			paintBorder(g, inX+5, t, inW-KC, inY + inH -t -5, 0xDEDEDE);
			g.drawImage(imgJamo, GLives.ScreenWidth>>1, t +6, Graphics.HCENTER | Graphics.TOP);

			t += 25;
			g.setColor(0xFFFFFF);
			g.fillRoundRect(inX +10, t +17, inW-20, inH - t -50, 20, 20);
			g.setColor(0xCCCCCC);
			g.drawRoundRect(inX +10, t +17, inW-20, inH - t -50, 20, 20);

			g.setColor(0xFFFFFF);
			g.fillRoundRect((GLives.ScreenWidth>>1) - 40, t+10, 80, 20, 16, 16);
			g.setColor(0xCCCCCC);
			g.drawRoundRect((GLives.ScreenWidth>>1) - 40, t+10, 80, 20, 16, 16);

			drawStringBold(g, "HIGH SCORE", (GLives.ScreenWidth>>1), t +13, 2, 0x727272);
			
			if (isLoading) {
				paintLoading(g);
				break;
			}

			drawStringBold(g, "Your rank", inX +20, t +32, 0, 0x6A869E);
			drawStringBold(g, "Name", inX +60, t +32, 0, 0x6A869E);
			drawStringBold(g, "Point", inX +inW -15, t +32, 1, 0x6A869E);

			list.setClip(g);
			if (hs == null) {
				drawString(g, strWarning, GLives.ScreenWidth >>1, list.getY() +((GLives.ScreenHeight -list.getY() -50) >>1), 2, 0xAAAAAA);
				break;
			}
			int k=0;
			// Rows are 28 px; t is offset by (28 - font height) >> 1 to centre the bold font,
			// since - binds tighter than >>, so a 16 px font gives 6.
			t=list.getY() + (28 - GLives.ins.bmf_bold.getHeight() >>1);
			while (k<hs.length) {
				if (list.isInner(t-(28 - GLives.ins.bmf_bold.getHeight() >>1), 28)) {
					g.setColor(0xEEEEEE);
					g.drawRect(inX, t-(28 - GLives.ins.bmf_bold.getHeight() >>1) +2, inW, 24);
					drawString(g, hs[k][0], inX +45, t, 1, 0xAAAAAA);
					drawString(g, hs[k][1], inX +60, t, 0, 0x555555);
					drawString(g, hs[k][2], inX + inW -15, t, 1, 0);
				}
				k++;
				t += 28;
			}
			break;
		}

		// DOWNLOAD draws the keyboard only in give mode; resetClip first undoes the view's clip.
		if (this.state == DOWNLOAD) {
			resetClip(g);
			if (isGive)
				vk.paint(g);
		}
		paintCommand(g);

		// draw DIALOG
		dlg.drawMe(g);

		// Exit stripes: 32 bands of ScreenHeight / 32 px; even bands grow from the left and odd
		// ones from the right as efgap rises.
		if (efID == EF_EXIT) {
			// exit transition
			g.setColor(0);
			int ih = GLives.ScreenHeight>>5;		// 32 stripes
			for (int i=0; i<32; i++)
				if (i%2 == 0)
					g.fillRect(i*(i>>2) -efgap, i*(ih+1), (i*i)+2*efgap, ih+1);
				else
					g.fillRect(GLives.ScreenWidth -efgap + i*(i-18), i*(ih+1), efgap-64, ih);
		}
	}

	/**
	 * Key codes as used here and by Click: 18 center, 19 left soft key, 20 right soft key, 0..9
	 * digits, 14 and 15 previous and next tab. With a dialog open only the center key closes it;
	 * other keys still act behind it.
	 */
	public void onkeyDown(int keyCode)
	{
		if (dlg.iFrameCnt!=0 && keyCode == 18) {
			dlg.hide();
			return;
		}

		if (efID == EF_EXIT) return;		// if it's exiting, don't allow PRESS any BUTTON

		switch (this.state) {
		case MAIN:
			// Typing a digit on the list opens the search field.
			if (!isSearch && keyCode >= 0 && keyCode<= 9 && tab != null) {
				showSearch(true);
			}

			if (keyCode == 19) {
				if (tab != null)
					showSearch(!isSearch);
				break;
			}
			else if (keyCode == 20) {		// in this case, cancel Searching
				// The right soft key exits when there are no tabs or search is closed, or when no
				// search is running and the field cannot be typed into: focused with the keyboard
				// hidden on touch devices, or unfocused on key devices. With the keyboard up it
				// runs the search; while results show it returns to the normal list.
				if (tab == null || !isSearch ||
					( !isSearching && (
						(tsearch.isFocused && GLives.isTouchable && !vk.isShow())
						||
						(!tsearch.isFocused && !GLives.isTouchable)	)
					) ) {
					efID = EF_EXIT;
					efgap = 0;
					break;
				}
				else if (isSearch && tsearch.isFocused && GLives.isTouchable && vk.isShow()) {
					ekbSearch.action();
					break;
				}
				else if (isSearching && (
						GLives.isTouchable || (!GLives.isTouchable && !tsearch.isFocused)
					) ) {
					showSearching(false);
					break;
				}
			}

			// Keys reach the search field whenever it has focus; on key devices the center key
			// also starts the search.
			if (isSearch && tsearch.isFocused) {
				tsearch.updateKeyPressed(keyCode);

				if (keyCode == 18 && !GLives.isTouchable) {
					ekbSearch.action();
					break;
				}
			}

			// With the keyboard shown no key acts on the list.
			if (vk.isShow())					// ONLY PASS event VK.
				break;

			if (keyCode == 18) {
				sendRequest(DETAIL, ifocus);
			} else if (keyCode == 15 && !isSearching) {		// next TAB
				// Next tab keeps the focused tab in the middle of the window, or at the right when
				// it is the last: with 5 tabs, focus 1 to 2 gives window 1 and focus 3 to 4 gives
				// window 2.
				if (iTabfocus +1 < tab.length) {
					int itf = iTabfocus+1;
					changeTab(itf == tab.length -1? tab.length -3 : itf-1, itf);
				}
			} else if (keyCode == 14 && !isSearching) {		// previous TAB
				// Previous tab mirrors that: focus 2 to 1 gives window 0, and tab 0 keeps window
				// 0.
				if (iTabfocus >0) {
					int itf = iTabfocus-1;
					changeTab(itf == 0? 0 : itf-1, itf);
				}
			}
			
			if (KEY.isPressed(KEY.DOWN)) {
				if (ifocus < vec.size()-1)
					ifocus++;
				list.select(ifocus * (HEI+KC), HEI+KC);
			} else if (KEY.isPressed(KEY.UP)) {
				// UP on the first item moves focus into the open search field.
				if (ifocus > 0)
					ifocus--;
				else if (isSearch)
					tsearch.setFocus();
				list.select(ifocus * (HEI+KC), HEI+KC);
			}
			break;

		case DETAIL:
			// DETAIL keys: right goes back to the list, center asks for the high score, left asks
			// for download data.
			if (keyCode == 20)
				changeSub(MAIN);
			else if (keyCode == 18)
				sendRequest(HIGHSCORE, dt.index);
			else if (keyCode == 19)
				sendRequest((short) 3, dt.index);
			break;

		case HIGHSCORE:
			if (keyCode == 18)
				changeSub(backState);
			break;

		case DOWNLOAD:		// from list or DETAIL.
			// In give mode every key edits tnumber; cancel is the right soft key on touch devices
			// and the left one otherwise, and give mode ends on send only when
			// sendSMS_toGiveFriend returns true.
			if (isGive) {
				tnumber.updateKeyPressed(keyCode);
				tnumber.isFocused = true;
				if ((GLives.isTouchable && keyCode == 20) || (!GLives.isTouchable && keyCode == 19)) {
					isGive = false;
					registerTouch();
				}
				else if ( ((GLives.isTouchable && keyCode == 19) || keyCode == 18)
					 && sendSMS_toGiveFriend() )
						isGive = false;
			}
			else if (keyCode == 20)			// Cancel
				changeSub(backState);
			else if (keyCode == 18) {					// give to a friend
				// Entering give mode drops the keyboard's search commands, which showSearch
				// installs again later, and re-registers touch for the three give buttons.
				isGive = true;
				vk.setCommand(null, null);
				vk.showKeyboard(-1,-30, true);
				tnumber.setText("");
				tnumber.setFocus();
				registerTouch();
			}
			else if (keyCode == 19)
				sendSMS_toDownload();
			break;
		}
	}

	/* Touch area for list-item */
	public void registerTouch()
	{
		// Rebuilds the tap areas for the current state from scratch. In DETAIL and DOWNLOAD the
		// three buttons are centred on mid: on a 240 px screen the left spans 10..80, center
		// 80..160 and right 160..230.
		Touch.releaseTouchArea();			// must be called first when registering touch areas
		if (this.state == MAIN) {
			if (isSearch) {
				Touch.addTouchArea(SH_CLEAR, inX +inW -40, imgBanner.getHeight(), 50, imgSearch.getHeight() +10);
				Touch.addTouchArea(SH_INPUT, tsearch.x -10, tsearch.y, tsearch.width, tsearch.height);
			}

			// Soft key and tab arrow areas exist only while the keyboard is hidden; the search key
			// needs a tab list, and the arrows are left out while results show.
			if (!vk.isShow()) {
				if (tab != null)
					Touch.addTouchArea(SK_LEFT, inX, inY + inH - 35, 50, 35);
				Touch.addTouchArea(SK_RIGHT, inX + inW - 50, inY + inH - 35, 50, 35);

				if (!isSearching && tab != null) {
					Touch.addTouchArea(TB_BACK, inX + 2, HBANNER, 15, HTAB);
					Touch.addTouchArea(TB_NEXT, inX + inW - 20, HBANNER, 15, HTAB);
				}
			}
		} else if (this.state == HIGHSCORE) {
			Touch.addTouchArea(SK_CENTER, (GLives.ScreenWidth>>1) - 45, inY + inH -35, 90, 30);
		}
		else if (this.state == DETAIL || this.state == DOWNLOAD)
		{
			int mid = GLives.ScreenWidth>>1;
			if (state == DOWNLOAD && isGive) {
				Touch.addTouchArea(SK_LEFT, mid -130, inY + inH - 35, 70, 30);
				Touch.addTouchArea(SK_RIGHT, mid +60, inY + inH - 35, 70, 30);
				Touch.addTouchArea(DW_GIVE, mid -60, inY + inH - 35, 120, 30);			// number input
			} else {
				Touch.addTouchArea(SK_LEFT, mid -110, inY + inH - 35, 70, 30);
				Touch.addTouchArea(SK_CENTER, mid -40, inY + inH - 35, 80, 30);
				Touch.addTouchArea(SK_RIGHT, mid +40, inY + inH - 35, 70, 30);
			}
		}
	}

	private void paintCommand(Graphics g)
	{
		// Draws soft keys and bottom buttons matching the areas of registerTouch; a button looks
		// pressed while Touch reports a press on its ID.
		g.setClip(0, 0, GLives.ScreenWidth, GLives.ScreenHeight);
		if (this.state == MAIN) {
			if (!vk.isShow()) {
				// On key devices with the search field focused, the soft keys become back, search
				// and delete.
				if (!GLives.isTouchable && isSearch && tsearch.isFocused) {
					// draw SOFT MENU SEARCH
					g.drawImage(imgBack, inX, inY+inH, Graphics.BOTTOM| Graphics.LEFT);
					g.drawRegion(imgBSearch, 0, 0, 44, 44, 0, GLives.ScreenWidth>>1, inY+inH, Graphics.BOTTOM| Graphics.HCENTER);
					g.drawImage(imgDel, inX+inW, inY+inH, Graphics.BOTTOM| Graphics.RIGHT);
				} else {
					if (tab != null)			// tab==null: still loading, no SEARCH
						g.drawRegion(imgBSearch, isSearch? (efSearch/3)%3*44 : 0, 0, 44, 44, 0, inX, inY+inH, Graphics.BOTTOM| Graphics.LEFT);
					g.drawImage(imgBack, inX+inW, inY+inH, Graphics.BOTTOM| Graphics.RIGHT);
				}
			}
		} else if (this.state == HIGHSCORE)
			paintButton(g, "Image", Touch.isPressed && Touch.IDdown == SK_CENTER, GLives.ScreenWidth>>1, inY + inH -29, 2, 2);
		else if (this.state == DOWNLOAD) {
			int mid = GLives.ScreenWidth>>1;
			int htop = GLives.ScreenHeight<=220 ? 22 : 30;
			if (!isGive) {
				// DOWNLOAD
				paintButton(g, "< Download", Touch.isPressed && Touch.IDdown == SK_LEFT, mid -10, inY + inH -htop, 1, 0);
				paintButton(g, "< Cancel", Touch.isPressed && Touch.IDdown == SK_RIGHT, mid+11, inY + inH -htop, 0, 1);
				paintButton(g, "Give you up", Touch.isPressed && Touch.IDdown == SK_CENTER, mid, inY + inH -htop, 2, 2);
			} else {
				// INPUT SMS TO FRIEND
				paintButton(g, GLives.isTouchable? "< Give" : "< Cancel", Touch.isPressed && Touch.IDdown == SK_LEFT, mid -25, inY + inH -htop, 1, 0);
				paintButton(g, GLives.isTouchable? "< Cancel" : "Cancel >", Touch.isPressed && Touch.IDdown == SK_RIGHT, mid+21, inY + inH -htop, 0, 1);
				paintButton(g, "                                  ", Touch.isPressed && Touch.IDdown == SK_CENTER, mid, inY + inH -htop, 2, 2);
				tnumber.paint(g);
			}
		}
		else if (this.state == DETAIL) {
			int mid = GLives.ScreenWidth>>1;
			int htop = GLives.ScreenHeight<=220 ? 22 : 30;
			paintButton(g, "Download", Touch.isPressed && Touch.IDdown == SK_LEFT, mid -26, inY + inH -htop, 1, 2);
			paintButton(g, "Image", Touch.isPressed && Touch.IDdown == SK_RIGHT, mid+27, inY + inH -htop, 0, 2);
			paintButton(g, "High score", Touch.isPressed && Touch.IDdown == SK_CENTER, mid, inY + inH -htop, 2, 2);
		}
	}

	/* align / alignText: 0 left, 1 right, 2 center.
	 Width grows with the text, minimum 80. */
	private void paintButton(Graphics g, String text, boolean isActive, int x, int y, int align, int alignText)
	{
		// Three-slice button at least 80 px wide: an 8 px left cap, middle tiles from source x 8
		// with the first taking the remainder, and an 8 px right cap from source x 28. For w 100
		// the 84 px middle is one 4 px tile and five 16 px tiles.
		int w = GLives.ins.bmf_normal.stringWidth(text) + 14;
		if (w < 80) w = 80;
		x = (align == 2)? x -(w>>1) :
			((align == 1)? x-w : x);

		g.drawRegion(isActive? imgButtonS :imgButton, 0, 0, 8, 21, 0, x, y, 0);
		for (int i=x+8, kc=(w-16)%16; i<x+w-8; kc=16) {
			g.drawRegion(isActive? imgButtonS :imgButton, 8, 0, kc, 21, 0, i, y, 0);
			i+=kc;
		}
		g.drawRegion(isActive? imgButtonS :imgButton, 28, 0, 8, 21, 0, x+w-8, y, 0);

		drawString(g, text, alignText == 2? x +(w>>1) :
									(alignText == 1? x+w-5 : x +5),
										y +2, alignText, (!isActive? 0x666666 : 0xFFFFFF));
	}

	private void paintLoading(Graphics g)
	{
		// Centres a 32 px cell of the 14-cell loading strip 30 px below the screen centre.
		g.drawRegion(imgLoading, ((iStepLoading/3)%14)*32, 0, 32, 32, 0, GLives.ScreenWidth >>1, (GLives.ScreenHeight >>1) +30, Graphics.HCENTER| Graphics.VCENTER);
	}

	private void paintImageDesc(Graphics g, Image img, int y)
	{
		// Frames a screenshot, centred on screen, with 15 px borders from imgBackSS: edges are
		// tiled in 50 px pieces from offset 20, the first piece taking the remainder, so a 120 px
		// edge uses 20, 50 and 50; the four 15 px corners are drawn last.
		int x = (GLives.ScreenWidth - img.getWidth() - 30) >>1;
		int kc = img.getWidth()%50;
		
		g.drawImage(img, x +15, y +15, 0);
		for (int i=x+15; i<x+img.getWidth(); i+=kc, kc=50) {
			g.drawRegion(imgBackSS, 20, 0, kc, 15, 0, i, y, 0);					// top
			g.drawRegion(imgBackSS, 20, imgBackSS.getHeight()-15, kc, 15, 0, i, y +img.getHeight()+15, 0);	// bottom
		}

		kc = img.getHeight()%50;
		for (int i=y+15; i<y+img.getHeight(); i+=kc, kc=50) {
			g.drawRegion(imgBackSS, 0, 20, 15, kc, 0, x, i, 0);
			g.drawRegion(imgBackSS, imgBackSS.getWidth() -15, 20, 15, kc, 0, x +img.getWidth()+15, i, 0);
		}
		
		g.drawRegion(imgBackSS, 0, 0, 15, 15, 0, x, y, 0);
		g.drawRegion(imgBackSS, 0, imgBackSS.getHeight() -15, 15, 15, 0, x, y +img.getHeight()+15, 0);
		g.drawRegion(imgBackSS, imgBackSS.getWidth() -15, 0, 15, 15, 0, x +img.getWidth()+15, y, 0);
		g.drawRegion(imgBackSS, imgBackSS.getWidth() -15, imgBackSS.getHeight() -15, 15, 15, 0, x +img.getWidth()+15, y +img.getHeight()+15, 0);
	}

	private void paintBorder(Graphics g, int x, int y, int w, int h, int color)
	{
		// Draws a framed, filled box from imgBorder corners and the imgHor and imgVer strips,
		// which resizeImage builds in MAIN, so those must exist. G is the corner size and WB half
		// of it; edges start with the span's remainder modulo the strip length, then whole strips;
		// transforms 6, 5 and 3 turn the corner by 270, 90 and 180 degrees.
		int G = imgBorder.getHeight();   // size of a corner
		int WB = G>>1;      // width Border
		int kc = (w-G +1)%imgHor.getWidth();
		g.drawRegion(imgBorder, 0, 0, G, G, 0, x-WB, y-WB, 0);
		g.drawRegion(imgBorder, 0, 0, G, G, 6, x-WB, y+h-WB +1, 0);
		for (int i=x+WB; i<x+w-WB; i+=kc, kc=imgHor.getWidth()) {
			g.drawRegion(imgHor, 0, 0, kc, imgHor.getHeight(), 0, i, y, Graphics.BOTTOM| Graphics.LEFT );
			g.drawRegion(imgHor, 0, 0, kc, imgHor.getHeight(), 3, i, y+h +1, 0);
		}

		kc = (h-G +1)%imgVer.getHeight();
		for (int i=y+WB; i<y+h-WB; i+=kc, kc=imgVer.getHeight()) {
			g.drawRegion(imgVer, 0, 0, imgVer.getWidth(), kc, 0, x, i, Graphics.TOP| Graphics.RIGHT);
			g.drawRegion(imgVer, 0, 0, imgVer.getWidth(), kc, 3, x +w +1, i, 0);
		}

		g.drawRegion(imgBorder, 0, 0, G, G, 5, x+w-WB +1, y-WB, 0);
		g.drawRegion(imgBorder, 0, 0, G, G, 3, x+w-WB +1, y+h-WB +1, 0);

		g.setColor(color);
		g.fillRect(x, y, w, h);
		g.setColor(0x6A869E);
		g.drawRect(x, y, w, h);
	}

	/** 1. connerW must be bigger than leftW (horizontal)
		2. connerH must be bigger than topH (vertical)
		3. xH, wH: source x and width of the horizontal edge in the image
		4. yV, hV: source y and height of the vertical edge in the image
		5. hasFill: fill the inside		*/
	private void paintBFrame(Graphics g, int x, int y, int w, int h, Image imgborder, int connerW, int connerH, int leftW, int topH, int xH, int wH, int yV, int hV, boolean hasFill)
	{
		// Nine-slice frame from one image: corners are connerW x connerH, edge pieces are wH wide
		// or hV high from xH and yV, and rw, rh are how far a corner reaches inside the box; the
		// dialog passes 18, 16, 11, 9, giving rw 7 and rh 7. hasFill paints the inside as three
		// rectangles around the corners.
		int rw = connerW - leftW;   // size range of corners
		int rh = connerH - topH;
	
		g.drawRegion(imgborder, 0, 0, connerW, connerH, 0, x-leftW, y-topH, 0);
		g.drawRegion(imgborder, 0, imgborder.getHeight() -connerH, connerW, connerH, 0, x-leftW, y+h-rh +1, 0);
	
		for (int i=x+rw, kc=(w-2*rw +1)%wH, temp = x + w-rw; i<temp; kc=wH) {
			// top, bottom
			g.drawRegion(imgborder, xH, 0, kc, topH, 0, i, y, Graphics.BOTTOM| Graphics.LEFT );
			g.drawRegion(imgborder, xH, 0, kc, topH, 3, i, y+h +1, 0);
			i+=kc;
		}
	
		for (int i=y+rh, kc=(h-2*rh +1)%hV, temp = y +h-rh; i<temp; kc=hV) {
			// left, right
			g.drawRegion(imgborder, 0, yV, leftW, kc, 0, x, i, Graphics.TOP| Graphics.RIGHT);
			g.drawRegion(imgborder, 0, yV, leftW, kc, 3, x+w +1, i, 0);
			i+=kc;
		}
	
		g.drawRegion(imgborder, imgborder.getWidth()-connerW, 0, connerW, connerH, 0, x+w-rw +1, y-topH, 0);
		g.drawRegion(imgborder, imgborder.getWidth()-connerW, imgborder.getHeight() -connerH, connerW, connerH, 0, x+w-rw +1, y+h-rh +1, 0);
	
		if (hasFill) {
			g.setColor(0xEFF7EE);
			g.fillRect(x+rw, y, w-2*rw +1, rh);
			g.fillRect(x+rw, y+h-rh +1, w -2*rw +1, rh);
			g.fillRect(x, y+rh, w +1, h-2*rh +1);
		}
	}
	/* END ---------------------------------------------------------------------------------------- */

	
	/* BEGIN -------------------------------------------------------------- Operation LIST ITEM */
	private void showSearch(boolean isShow)
	{
		// Opening installs the keyboard's close and search events, shows it and empties the field;
		// closing hides it and also leaves any search results. Either way the banner effect starts
		// and touch areas stay released until it ends.
		isSearch = isShow;
		if (isSearch) {
			vk.setCommand(ekbClose, ekbSearch);
			vk.showKeyboard(-1,-1, true);
			tsearch.setText("");
			tsearch.setFocus();
		}
		else {
			vk.hideKeyboard();
			tsearch.isFocused = false;

			showSearching(false);
		}

		if (isSearch)
			efID = EF_SEARCH_OPEN;
		else
			efID = EF_SEARCH_CLOSE;
		Touch.releaseTouchArea();           // touch areas are registered again when the effect ends

	}

	private void showSearching(boolean isShow)
	{
		// Focus resets and the cached detail and download indexes are invalidated because they
		// refer to the other vector. Entering saves the main list's y and viewH in
		// bakup[SEARCHING] and leaving restores them; search icons are dropped both ways.
		ifocus = 0;
		http[1].param = http[3].param = -1;		// the other list cannot use the detail of this one
		if (isShow) {
			isSearching = true;
			vec = vecSearch;
			deleteImage(vecSearch);
			// remember the main list position
			bakup[SEARCHING][0] = list.getY();
			bakup[SEARCHING][1] = list.viewH;
		} else {
			isSearching = false;
			vec = vecMain;
			deleteImage(vecSearch);
			
			list.viewH = bakup[SEARCHING][1];
			list.setY(bakup[SEARCHING][0]);
		}
	}

	private void changeTab(int pT, int fT)
	{
		// Only records the new window and focus; the request waits for efWaitLoading in update.
		iTabpaint = pT;
		iTabfocus = fT;

		efWaitLoading = 7;		// load the new TAB after a short delay
	}

	private void changeTab()
	{
		// Past this check, paging, focus and the icon index reset, cached detail and download
		// indexes are invalidated, the icon loader stops and the old items are dropped before page
		// 1 is requested.
		if (iTabCurr == iTabfocus && strWarning.length() == 0) return;		// a warning asks to touch the TAB to load it again
		iTabCurr = iTabfocus;
	
		page = 0;
		ifocus = 0;
		iIMG_lst = 0;
		dt.index = dl.index = http[1].param = http[3].param = -1;			// next TAB cannot use data of the previous one
		httpI[0].stop();
		deleteImage(vec);
		vec.removeAllElements();
		list.viewH = 0;
		sendRequest(MAIN, 1);
	}

	private void changeSub(short state)
	{
		// Returns to a view with its remembered index; MAIN passes 0 so changeSub does not force a
		// loading state.
		if (state == DETAIL)
			changeSub(state, dt.index);
		else if (state == DOWNLOAD)
			changeSub(state, dl.index);
		else if (state == HIGHSCORE)
			changeSub(state, dt.index);
		else
			changeSub(MAIN, 0);
	}

	/** Switches the view; returns true when the data for it is already there and no request is needed */
	private boolean changeSub(short subState, int index)
	{
		// MAIN with index 1 marks a new list request. Returning to MAIN shows loading only if the
		// search request is pending, or, for the normal list, if http[0] is busy or was for
		// another tab.
		isLoading = false;

		switch (subState) {
		case MAIN:
			if (index == 1)
				isLoading = true;
			else {
				if (isSearching) {
					if (http[4].isWaiting)
						isLoading = true;
					break;
				}
				
				// http[0].param packs tab << 16 | item count, so tab 2 with 16 items is 0x20010,
				// giving tID 2 and size 16.
				int tID = (http[0].param >>16)&0xFF,
					size = (http[0].param)&0xFF;
				addDebug("tabFocus=" +iTabfocus +" tabID="+tID +" size="+size + " vecMain.size()=" + vecMain.size());
				if (iTabfocus == tID) {
					if (http[0].isWaiting)
						isLoading = true;
				} else
					isLoading = true;
			}
			break;

		case DETAIL:
			dt.index = index;
			dt.info = (Info) vec.elementAt(index);
			// DETAIL reuses data when the index matches the last detail request, only waiting if
			// that request is still running; HIGHSCORE always reloads.
			if (index == http[1].param && http[1].param != -1) {
				if (http[1].isWaiting)
					isLoading = true;
				changeSubFunc(subState);
				return true;
			} else
				isLoading = true;
			break;

		case HIGHSCORE:
			isLoading = true;
			break;

		case DOWNLOAD:
			dl.index = index;
			if (index == http[3].param && http[1].param != -1) {
				changeSubFunc(subState);
				return true;
			}
			break;
		}

		changeSubFunc(subState);
		return false;
	}

	private void changeSubFunc(short state)
	{
		addDebug("===ChangeSUB: " + state + " isLoading=" +isLoading);
		// Saves the leaving view's scroll and makes it backState before switching, so DETAIL,
		// HIGHSCORE and DOWNLOAD return to whichever view opened them.
		bakup[this.state][0] = list.getY();
		bakup[this.state][1] = list.viewH;
		backState = this.state;

		this.state = state;
		paintState = (state == DOWNLOAD ? backState : state);
		strWarning = "";

		correctOffset();			// must be called here, before registering touch areas
		registerTouch();

		// With data present, viewH is rebuilt and the saved y restored; DOWNLOAD on either side
		// skips this because it does not own the list.
		if (!isLoading && state != DOWNLOAD && backState != DOWNLOAD) {
			addDebug("Correct ViewH ________________");
			 correctHList(paintState);
			 list.setY(bakup[state][0]);
		}

		// A sub view still loading starts empty at the top.
		if (isLoading && state != MAIN && state != DOWNLOAD) {
			list.viewH = 0;
			list.getTo(0,0);
		}

		list.setList(state == MAIN ? eMain :null);		// only the main list loads more
	}
	/* END ---------------------------------------------------------------------------------------- */


	/* BEGIN ------------------------------------------------------------------ Operation Image */
	private void deleteImage(Vector vec)
	{
		// Drops the icons so their memory can be reclaimed while the items stay in the vector.
		for (int k=0; k < vec.size(); k++) {
			Info in = (Info) vec.elementAt(k);
			in.icon = null;
		}
		System.gc();
	}

	private void resizeSubText(Info in)
	{		// inW - 20 - 15 - icon width - 15
		// Wraps the sub text to the item's text column; inW 240 with a 60 px icon frame leaves 130
		// px. Beyond three lines, the third line's last three characters become dots, as paint
		// shows only three.
		in.arrText = GLives.ins.bmf_normal.splitStrInLine(in.sub, inW -20 -15 -imgIconBak.getWidth()-15);
		if (in.arrText.length >3)
			in.arrText[2] = in.arrText[2].substring(0, in.arrText[2].length()-3) +"...";
	}

	private void resizeDetailText()
	{
		// Description lines use inW - 42 px, then the header texts are refit.
		dt.arrText = GLives.ins.bmf_normal.splitStrInLine(dt.desc, inW - 40 -2);
		resizeDetailBaseText();
	}

	private void resizeDetailBaseText()
	{
		// Refits the detail header: the name wrapped beside the icon, the category cut to half the
		// width minus 30, itab as its cell width plus 30, and the name cut to the rest of the row;
		// it reads tab[iTabfocus] and dt.info, so both must be set.
		dt.sName = GLives.ins.bmf_bold.splitStrInLine(dt.info.name, inW - imgIconBak.getWidth() - (GLives.ScreenHeight<=220? 30 : 50));
		dt.tcat = GLives.ins.bmf_normal.stringFixEtc(tab[iTabfocus][1], (inW >> 1) -30);
		dt.itab = 30 + GLives.ins.bmf_normal.stringWidth(dt.tcat);
		dt.tname = GLives.ins.bmf_normal.stringFixEtc(dt.info.name, inW -dt.itab -15);
	}

	public String URLEncode(String s)
	{
		// Keeps ASCII digits and letters and writes every other UTF-8 byte as % and two lower-case
		// hex digits, so a space gives %20. The loop has no end test: reading past the last byte
		// throws and the catch returns the text built so far. A null input gives null.
		if (s != null) {
			StringBuffer tmp = new StringBuffer();
			byte[] u = null;		// the text in UTF-8, as the server's answers are
			for (int i=0, b; ; i++) {
				try {
					if (u == null) u = s.getBytes("UTF-8");
					if ((b=u[i] & 0xff) >= 0x30 && (b < 0x3a) ||
						(b >= 0x41 && b <= 0x5a) || (b >= 0x61 && b <= 0x7a))
						tmp.append((char)b);
					else {
						tmp.append('%');
						if (b <= 0x0f) tmp.append('0');
						tmp.append(Integer.toHexString(b));
					}
				} catch (Exception e) { return tmp.toString();}		// end of string
			}
		}
		return null;
	}


	/** Requests the next image that is still missing, starting at index next */
	private void sendIMGrequest(final short stateID, final int next)
	{
		// Images are fetched one at a time: MAIN scans from next for the first item whose icon is
		// still the shared placeholder, compared by identity, and starts a new helper;
		// getImageData continues the chain. DETAIL fetches screenshot next and stops past the
		// last. Debug mode fetches nothing.
		if (isDebug) return;
		
		switch (stateID) {
		case MAIN:
			iIMG_lst = next;
			while (iIMG_lst < vec.size()) {
				Info in = (Info) vec.elementAt(iIMG_lst);
				if (in.icon == imgDefault) {
					(httpI[stateID] = new HTTP()).setImageURL(stateID, in.picon);		// an earlier request still running is dropped when it answers
					return;
				}
				iIMG_lst++;
			}
			break;

		case DETAIL:
			if (next >= dt.img.length)
				return;
			else {
				(httpI[stateID] = new HTTP()).setImageURL(stateID, dt.pimg[iIMG_dt = next]);
			}
			break;
		}
	}

	public void getImageData(short stateID, byte[] dataget)
	{
		switch(stateID)
		{
		case MAIN:
			// The answer is stored only if the item at iIMG_lst still has the URL just fetched;
			// otherwise the list changed and the scan restarts at 0. A null answer keeps the
			// placeholder and the scan moves past that item.
			if (iIMG_lst < vec.size() && ((Info)vec.elementAt(iIMG_lst)).picon.equals(httpI[MAIN].strURL)) {
				if (dataget != null)
					((Info)vec.elementAt(iIMG_lst)).icon = Image.createImage(dataget, 0, dataget.length);
				sendIMGrequest(MAIN, iIMG_lst +1);
			} else
				sendIMGrequest(MAIN, 0);		// the list changed since the request: go through the one shown
			break;

		case DETAIL:
			// Each screenshot changes the detail height, so viewH is recomputed after storing it.
			if (dataget != null)
				dt.img[iIMG_dt] = Image.createImage(dataget, 0, dataget.length);
			sendIMGrequest(DETAIL, iIMG_dt +1);
			// resize again cause it has new image size height
			correctHList(DETAIL);
			break;
		}
	}
	 
	private void sendRequest(short subState, int index)
	{

		// Sub views need an item, so with an empty list only MAIN requests go out.
		if (subState != MAIN && vec.isEmpty()) return;		// subState >0 and no DATA now
		
		addDebug("=================sendRequest: " + subState);

		// changeSub switches the view first; when it reports the data present, no request is sent.
		if (changeSub(subState, index)) return;		// True: data already there, no request

		// Debug mode builds sample answers in the same formats and passes them straight to getData
		// instead of connecting.
		if (isDebug)
		{
			switch (subState)
			{
			case MAIN: if (tab == null)
						tab = new String[][] {	{"0", "TOP 25", "TOP 25"},
												{"1", "GAME", "GAME"},
												{"2", "APP", "APP"},
												{"3", "WEB", "WEB"},
												{"4", "OTHER", "OTHER"}
											};
				String s = "";

				list.showLoading();
				int num = 12;
				if (isSearching) num=7;
				for (int i=1; i<= num; i++)
					s +=  (char) 0x15 + (isSearching? tsearch.getText() : tab[iTabfocus][1])
						+ " demo 2011 (C) Sample Works " +i+".0"		// 1 name
						+ (char) 0x14 + "mid=<mid>"					// 2
						+ (char) 0x14 + "mid=<mid>&id=<id2>"		// 3
						+ (char) 0x14 + "mid=<mid>&id=<id2>"		// 4
						+ (char) 0x14 + "a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a a!!!"		// 5 description
						+ (char) 0x14 + (i%6)			// 6 star
						+ (char) 0x14 + "http://123.com/a.png";		// 7 image
				
				getData((short) (isSearching? 4 : 0), "0 "+ s.substring(1) + "\r\n" + num);
				break;
			case DETAIL:
				dt.reset();
				dt.index = index;
				dt.info = (Info) vec.elementAt(index);
				String s1 = "Download new tank strategy game 2K7 . You download this game?";

				for (int i=0; i<1; i++)
					s1 += s1;
				getData(DETAIL, "1 1234567" +(char) 0x14 +s1 + (char) 0x14 +"http://farm6.static.flickr.com/5092/5539641108_3c85e406cf_m.jpg" +
					"|http://farm5.static.flickr.com/4060/4392751794_d50d0dea2d_s.jpg");
				break;
			case HIGHSCORE:
				String sH = "";
				hs=null;
				for (int i=1; i<=10; i++)
					sH += (char) 0x14 + "The user name" +i +"," +(i*10+3);
				getData(HIGHSCORE, "2 "+ sH.substring(1));		// Cut 1st separator
				break;
			case DOWNLOAD:
				dl.index = index;
				dl.CuPhap = dl.note = dl.DauSo = "";
				getData(DOWNLOAD, "M:HSO 01" + (char) 0x14 +"8077");
				break;
			}
			return;
		}

		switch (subState) {
		case MAIN:
			addDebug("MAIN -->");
			if (tab == null) {
				http[0].setURL(0, MAIN, "/?ctrl=ListGameStore");
			} else {
				// Page size is the items that fit below the list top plus one, at least PER_PAGE:
				// inH 320 with top 88 gives 232 / 100 + 1 = 3, raised to 8. The page follows from
				// items held, so 16 items at 8 per page asks for page 3.
				int perpage = ((inH -list.getTop())/(HEI +KC)) +1;			// items that fit on screen
				if (perpage < PER_PAGE) perpage = PER_PAGE;

				if (isSearching) {
					if (totalGameSearch >0 && vec.size() >= totalGameSearch) {
						isLoading = false;
						return;
					}
					page = vecSearch.size()/perpage +1;
					list.showLoading();
					http[4].setURL(vecSearch.size(), SEARCHING, "/?ctrl=ListGameStore&key=" + URLEncode(tsearch.getText().trim()) + "&page=" + page +"&perpage=" +perpage);
				} else {		// MAIN
					addDebug("TGame=" +totalGame + " Vsize()=" + vec.size());
					if (totalGame >0 && vec.size() >= totalGame) {
						isLoading = false;
						return;
					}
					page = vecMain.size() / perpage +1;
					list.showLoading();
	
					addDebug("param=" + (iTabfocus<<16 | vec.size()));
					// param packs tab and item count for changeSub's check when returning to the
					// list.
					http[0].setURL(iTabfocus <<16 | vec.size(), MAIN, "/?ctrl=ListGameStore&cid=" + tab[iTabfocus][0] +"&page=" + page +"&perpage=" +perpage);
				}
			}
			break;

		case DETAIL:
			addDebug("DETAIL " + index);
			// reset empties desc, which getData uses after a failure to tell that this detail was
			// never filled.
			dt.reset();
			http[1].setURL(index, DETAIL, dt.info.urlDetail);
			break;

		case HIGHSCORE:
			addDebug("HIGHSCORE " + index);
			hs = null;
			http[2].setURL(index, HIGHSCORE, ((Info) vec.elementAt(index)).urlHighScore);
			break;

		case DOWNLOAD:
			addDebug("DOWNLOAD " + index);
			dl.index = index;
			dl.CuPhap = dl.note = dl.DauSo = "";		// cleared so that a failed request leaves no old data
			http[3].setURL(index, (short) 3, ((Info) vec.elementAt(index)).urlDownload);
			break;
		}
	}

	/** Receives the text response of a request; null when the connection failed */
	public void getData(short stateID, String dataget)
	{
		// Handles a text answer for view stateID, or null after a failed connection. On failure
		// the footer is hidden and an empty detail or download loses its cached index so it is
		// requested again; otherwise a failed list request outside search sets the warning that
		// lets changeTab() reload the same tab.
		if (dataget == null) {
			addDebug("NULLLLLLLLLLL roai!");
			if (list.isLoading)
				list.hideLoading();
			if (dt.desc != null && dt.desc.length() == 0)
				dt.index = -1;
			if (dl.DauSo != null && dl.DauSo.length() == 0)
				dl.index = -1;
			else if ((stateID == MAIN || stateID == SEARCHING) && !isSearching)
				strWarning = (GLives.isTouchable? "Touch now" : "Choose") + "TAB to reload ...";
			isLoading = false;
			return;
		}
		
		// An answer starting with R: ends the request without data: list totals are zeroed and a
		// message set, or for a high score a waiting message.
		if (dataget.substring(0, 2).equals("R:")) {
			switch (stateID) {
			case MAIN:
			case SEARCHING:
				if (isSearching) {
					totalGameSearch = 0;
					if (GLives.ScreenWidth <= 220)
						strWarning = "Give you up ok";
					else
						strWarning =  "Give you up no";
					strSearch = ". . .";
				}else {
					totalGame = 0;
					strWarning = "Use ok and download";
				}
				if (list.isLoading)
					list.hideLoading();
				registerTouch();
				break;

			case HIGHSCORE:
				strWarning = "...wait your rank loading...";
				break;
			}
			if (state != MAIN && state != DOWNLOAD) {
				list.getTo(0,0);
			}
			
			isLoading = false;
			return;
		} else if (!dataget.substring(0, 2).equals("M:")) {		// drop the leading token unless it's an M: response
			int p = dataget.indexOf((char)0x20);
			dataget = dataget.substring(p +1);
		}

		switch (stateID) {
		case MAIN:
		case SEARCHING:
			// The first list answer is the tab list: entries separated by 0x15, each an ID and
			// name separated by 0x14; the third column is the name cut to wTab - 12.
			if (tab == null) {
				String[] ar1 = split(dataget, "" +(char) 0x15);
				
				tab = new String[ar1.length][3];
				for (int i=0; i<ar1.length; i++) {
					int coma	= ar1[i].indexOf((char) 0x14);
					tab[i][0] = ar1[i].substring(0, coma);			// 0 ID
					tab[i][1] = ar1[i].substring(coma +1);			// 1 Name
					tab[i][2] = GLives.ins.bmf_normal.stringFixEtc(ar1[i].substring(coma +1), wTab -12);		// 2 cut name
				}
				addDebug("----> sau khi load TAB xong");
				sendRequest(MAIN, 1);
				return;
			}

			try {
				// A list answer is the items, a CRLF, then the server's total count.
				String[] sa = split(dataget, "\r\n");		// list, then total count
				int n = Integer.parseInt(sa[1]);
				if (isSearching) {
					totalGameSearch = n;
					String sprefx;
					if (GLives.ScreenWidth <= 220)
						sprefx =  "Ok" + totalGameSearch + "Results are found for \"";
					else
						sprefx =  "Ok" + totalGameSearch + "Showing results for \"";

					// The first character of stringFix's result is read as a flag, '1' meaning
					// cut, and the rest is the text, so a cut query gets dots before the closing
					// quote.
					String sCut = GLives.ins.bmf_normal.stringFix(tsearch.getText(), inW-30-GLives.ins.bmf_normal.stringWidth(sprefx));
					strSearch = sprefx + sCut.substring(1) + (sCut.charAt(0) == '1'? "...\"" : "\"");
				} else
					totalGame = n;

				// Items are separated by 0x15 and fields by 0x14: name, detail URL, download URL,
				// high score URL, sub text, stars, icon URL. Each item adds one 100 px slot to
				// viewH.
				String[] sg = split(sa[0], "" +(char) 0x15);
				for (int i=0; i<sg.length; i++) {
					String[] arr = split(sg[i], "" +(char) 0x14);
					Info in = new Info();
					in.name = arr[0];
					in.urlDetail = arr[1];
					in.urlDownload = arr[2].trim();
					in.urlHighScore = arr[3].trim();
					in.sub = arr[4];
					in.star = Integer.parseInt(arr[5]);
					in.wName = GLives.ins.bmf_bold.stringWidth(in.name);		// long names scroll
					in.picon = arr[6];

					in.icon = imgDefault;		// replaced when the icon is downloaded
					resizeSubText(in);
					if (stateID == SEARCHING)
						vecSearch.addElement(in);
					else
						vecMain.addElement(in);
					list.viewH += (HEI+KC);
				}

				if (list.isLoading)
					list.hideLoading();
				registerTouch();
				isLoading = false;

				// Restarts the icon chain at the first item; icons already loaded are skipped.
				sendIMGrequest(MAIN, 0);		// start loading icons from the first item
			} catch (Exception e) {e.printStackTrace();}
			break;
	
		case DETAIL:
			// Detail fields: download count, description, then screenshot URLs joined by '|'; one
			// leading and one trailing '|' are trimmed before splitting, and each screenshot
			// starts as the placeholder.
			String[] ss = split(dataget, "" +(char) 0x14);
			dt.info.nDownload = Integer.parseInt(ss[0]);

			dt.desc = ss[1];
			resizeDetailText();

			ss[2] = ss[2].trim();

			if (ss[2].length() != 0) {
				if (ss[2].indexOf((char) 0x7c) == 0)
					ss[2] = ss[2].substring(1);
				if (ss[2].lastIndexOf((char) 0x7c) == ss[2].length()-1)
					ss[2] = ss[2].substring(0, ss[2].length()-1);
				dt.pimg = split(ss[2], "|");
				if (dt.pimg.length >0) {
					dt.img = new Image[dt.pimg.length];
					for (int i=0; i<dt.img.length; i++)
						dt.img[i] = imgDefault;
				}
				
				isLoading = false;
				sendIMGrequest(DETAIL, 0);
			}
			correctHList(DETAIL);
			break;

		case HIGHSCORE:
			// Entries are separated by 0x14 and split at their first comma into name and points;
			// ranks are padded to four digits, 7 becoming 0007 and 42 becoming 0042.
			String[] o = split(dataget, "" +(char) 0x14);
			hs = new String[o.length][3];
			int dot = 0;
			for (int i=1; i<=hs.length; i++) {						// rank padded to 4 digits
				hs[i-1][0] = (i<10? "000" : ((i<100)? "00" : ((i<1000)? "0" : ""))) + i;
				dot = o[i-1].indexOf((char) 0x2c);
				hs[i-1][1] = o[i-1].substring(0, dot);
				hs[i-1][2] = o[i-1].substring(dot +1);
			}
			correctHList(HIGHSCORE);
			break;
			
		case DOWNLOAD:
			// A download answer keeps its M: prefix; the text between it and 0x14 goes to CuPhap
			// and the rest to DauSo.
			if (dataget.substring(0, 2).equals("M:")) {
				int u = dataget.indexOf((char)0x14);
				dl.CuPhap = dataget.substring(2, u);
				dl.DauSo = dataget.substring(u+1);
			}
			addDebug("dl.DauSo=" + dl.DauSo);
			break;
		}

		if (state != MAIN && state != DOWNLOAD) {
			list.getTo(0,0);
		}
		isLoading = false;
	}

	private void sendSMS_toDownload()
	{
		// Without download data only a dialog is shown and the view stays. The message goes out
		// only while SMSSender.isSuccess is true, both callbacks set it back to true and report in
		// the dialog, and the view returns to backState right away either way.
		if (dl.DauSo.length() == 0) {
			dlg.show("Server is busy. Please awaiting feedback ...");
			return;
		}
		if(SMSSender.isSuccess)
			SMSSender.sendSMSToConfirmReward(dl.CuPhap, dl.DauSo, new Event() {
					public void action() {
						SMSSender.isSuccess = true;
						dlg.show("You sent a message to "+ dl.DauSo +" Success.");
					}}      , new Event() {
					public void action() {
						SMSSender.isSuccess = true;
						dlg.show("Send a message failed to download game.");
					}});
		changeSub(backState);
	}

	private boolean sendSMS_toGiveFriend()
	{
		// Rejects numbers under 10 characters, or missing download data, with a dialog and false,
		// so give mode stays. Otherwise sends CuPhap, a space and the number to DauSo under the
		// same isSuccess rule, returns to the previous view and gives true.
		String strNum = tnumber.getText().trim();
		if (strNum.length() < 10) {
			dlg.show("Phone number is not correct!\nMust be 10 or 11 numbers and only accepts digits from 0-9");
			return false;
		}

		if (dl.DauSo.length() == 0) {
			dlg.show("Server is busy. Please awaiting feedback ...");
			return false;
		}
		if(SMSSender.isSuccess)
			SMSSender.sendSMSToConfirmReward(dl.CuPhap +" "+ strNum, dl.DauSo, new Event() {
					public void action() {
						SMSSender.isSuccess = true;
						dlg.show("Sent to the subscriber animation"+ tnumber.getText().trim() +"Success.");
					}}      , new Event() {
					public void action() {
						SMSSender.isSuccess = true;
						dlg.show("Do not send the message. Please check back.");
					}});
		changeSub(backState);
		return true;
	}

	/** Splits a string, which is separated by a given delimiter,
		into a series of tokens.
	
	 * @param original The string to be split
	 * @param separator The delimiter that separates tokens
	 * @return An array containing the tokens
	 */
	public String[] split(String original, String separator)
	{
		// Splits on every occurrence and keeps empty pieces, so the result has one more element
		// than there are separators: split("a||b", "|") gives a, an empty string and b, and an
		// empty input gives one empty element.
		Vector nodes = new Vector();
	
		int index = original.indexOf(separator);

		while (index >= 0) {
			nodes.addElement(original.substring(0, index));
			original = original.substring(index + separator.length());
			index = original.indexOf(separator);
		}
		nodes.addElement(original);
		String[] result = new String[nodes.size()];
		if (nodes.size() > 0)
			for (int loop = 0; loop < nodes.size(); loop++) {
				result[loop] = (String) nodes.elementAt(loop);
		}
		return result;
	}

	/**
	 * Does nothing, so the addDebug calls throughout have no effect.
	 */
	final void addDebug(String str)
	{
	}
	/* END ---------------------------------------------------------------------------------------- */


	/* One item of the list */
	class Info
	{
		String name;
		private int xName;		// scroll offset of a long name
		/**
		 * Width of the name in the bold font, compared with nameWidth to decide whether it
		 * scrolls.
		 */
		private int wName;
		private int tName = 10;		// delay before the name scrolls
		
		String urlDetail;
		String urlDownload, urlHighScore;
		String sub;
		private String[] arrText;       // sub text split into lines
	
		int star;       // number of stars, 0-5
		int nDownload;

		/**
		 * Starts as the shared imgDefault; sendIMGrequest looks for that exact object to find
		 * icons still missing.
		 */
		Image icon = null;
		private String picon;		// icon URL
	}
	
	/* Data of the DETAIL view */
	class Detail
	{
		Info info;
		int index = -1;
		private String[] sName;
		private int itab;		// width of the category TAB
		String tcat, tname;

		String desc;
		private String[] arrText;		// desc split into lines
		Image[] img = null;		// screenshots
		private String[] pimg;	// screenshot URLs
	
		public void reset()
		{
			// An empty desc is the mark getData checks after a failure; screenshots and their URLs
			// are dropped too.
			desc = "";
			if (img == null)
				return;
			for (int i=0; i<img.length; i++) {
				img[i] = null;
				pimg[i] = "";
			}
			img = null;
			System.gc();
		}
	}

	/* SMS data for downloading */
	class Download
	{
		/**
		 * -1 when no download data belongs to an item; getData sets it after a failure left DauSo
		 * empty.
		 */
		int index = -1;

		String CuPhap,		// SMS syntax
				DauSo,		// SMS number
				note;
	}
	
	/**
	 * One request slot: setURL or setImageURL records what to fetch and starts a MaskHTTPClosure
	 * thread on this object, and isWaiting stays true until the answer or connectFail. param
	 * identifies the request so changeSub can tell whether cached data matches.
	 */
	class HTTP
	{
		final Mask mask = Mask.this;
		private final short TEXT = 0, IMAGE = 1;
		String strURL;
		short style;		//1: image; 0:text
		short type;			// Main, detail, highscore, download...
		public boolean isWaiting = false;
		
		boolean bStop = false;
		public int param = -1;
	
		InputStream iStrm = null;
		Thread ConnectionThread = null;
		HttpConnection conn = null;
		
		HTTP() { }
		public void setURL(int pr, short typeData, String request)
		{
			// A new text request first stops this slot's pending one.
			if (isWaiting)
				stop();
			
			style = TEXT;
			type = typeData;
			param = pr;
			// Text requests go to the configured domain under /highscore; image requests use the
			// full URL they are given.
			strURL = "http://" +Data.domain +"/highscore" +request;
			doconnect();
		}

		public void setImageURL(short typeData, String url)
		{
			style = IMAGE;
			type = typeData;
			strURL = url;
			doconnect();
		}
		
		public void stop()
		{
			try {
				if (isWaiting) {
					addDebug("-----------------> connect STOP");
					// Sets bStop and closes the connection and stream only while a request is
					// pending; close errors are dropped.
					bStop = true;
					
					if (conn != null)
					{
						conn.close();
						conn = null;
					}
					if(iStrm != null)
					{
						iStrm.close();
						iStrm = null;
					}
				}
			} catch (IOException e) {addDebug("Stop()-" +e.toString());}
		}
		
		private synchronized void doconnect()
		{
			addDebug("Do connect");
			// Set before the thread starts, so correctHList and changeSub see the request as
			// pending at once.
			isWaiting = true;
			ConnectionThread = new MaskHTTPClosure(this);
			ConnectionThread.start();
	 	}
	
		final void connectFail(String exp)
		{
			// Text errors open a dialog that stays until hidden, while image errors stay silent.
			// The screen is called back only while STATE.currentState is IGP, and text failures
			// then reach getData with null.
			if (style != IMAGE)		// image errors are not shown
				dlg.show_static(exp);
			isWaiting = false;
			if (STATE.currentState != STATE.IGP)
				return;
			if (style == TEXT)
				getData(type, null);
			try {
				if(iStrm != null)
					iStrm.close();
				if (conn != null)
					conn.close();
			} catch (IOException ex) {}
			iStrm = null;
			conn = null;
		}
	}

	public class Dialog
	{
		public int iFrameCnt = 0;		// frames left to show, -1: until hidden
		private int x,y,w,h;
		private String text;
		private String[] arrT;
	
	 	public void show(String content)
		{
			text = content;
			// Shows the message for 50 update frames and lays it out at once.
			iFrameCnt = 50;
			rezise();
		}

		public void show_static(String content)
		{
			show(content);
			iFrameCnt = -1;
		}

		public void hide()
		{
			iFrameCnt = 0;
		}

		public void update()
		{
			if (iFrameCnt > 0)
				iFrameCnt--;
		}
		
		public void drawMe(Graphics g)
		{
			if (iFrameCnt == 0 || arrT == null)
				return;
				
			g.setClip(inX, inY, inW, inH);
			paintBFrame(g, dlg.x, dlg.y, dlg.w, dlg.h, imgDialog, 18, 16, 11, 9, 20, 70, 16, 20, true);
			for (int i=0; i<arrT.length; i++)
				drawString(g, arrT[i], (GLives.ScreenWidth >>1), dlg.y +13 +i*18, 2, 0x3300);
		}

		public void rezise()
		{
			// The box is inW - 50 wide with lines wrapped 10 px narrower, 18 px per line plus 20,
			// centred across the screen and ending inY + 70 px above its bottom; three lines give
			// a height of 74.
			if (iFrameCnt == 0 || text == null || text.length() == 0)
				return;
				
			w = inW -50;
			arrT = GLives.ins.bmf_normal.splitStrInLine(text, w-10);
			h = arrT.length *18 +20;
			
			x = (GLives.ScreenWidth -w) >>1;
			y = GLives.ScreenHeight -inY -h -70;
		}
	}

}
