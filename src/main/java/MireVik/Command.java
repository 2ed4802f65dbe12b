package MireVik;

import Util.IconToolBar;

import zalretor.CAnim;

import javax.microedition.lcdui.Image;

/**
 * Class Command<br/>
 * Lop dinh nghia 1 command (hanh dong) trong Dialog<br/>
 * (Vi du: Luu diem cao, Bo qua, &lt;OK&gt;...)
 */
public class Command {
	/**
	 * anh cua cac nut trong menu
	 */
	public Image imgIcon = null;
	public CAnim imgIcon_sprite;
	/**
	 * tieu de cua command
	 */
	public String caption;
	/**
	 * action cua command
	 */
	public Action action;
	/** vi tri x cua command tren man hinh */
	public int x;
	/** vi tri y cua command tren man hinh */
	public int y;
	/** chieu rong cua command tren man hinh */
	public int width;
	/** chieu cao cua command tren man hinh */
	public int height;	
	public int x_icon;
	public int y_icon;
	public int style_icon;

	/**
	 * Ham khoi tao cua Command
	 * 
	 * @param caption
	 *            tieu de cua command
	 * @param action
	 *            action cua command
	 */
	public Command(String caption, Action action) {
		this.caption = caption;
		this.action=action;
	}

	public Command(String caption, Image icon,int _style, Action action) {
		this.caption = caption;
		this.action=action;
		imgIcon=icon;
		style_icon=_style;
	}
	
	public Command(String caption, CAnim icon, Action action) {
		this.caption = caption;
		this.action=action;
		imgIcon_sprite=icon;
	}

	/**
	 * vi tri command tren man hinh
	 * 
	 * @param _x
	 *            toa do x
	 * @param _y
	 *            toa do y
	 * @param _w
	 *            chieu rong
	 * @param _h
	 *            chieu cao
	 */
	public void RegisTouch(int _x, int _y, int _w, int _h) {
		// style_icon == 1: dung nen icon nho
		if (_x==-1)
			x=0;
		else if (_x==-2)
		{
			if (style_icon==1)
				x=GUIManager.WIDTH/2-IconToolBar.imgSmallBg.getWidth()/2;
			else x=GUIManager.WIDTH/2-IconToolBar.imgBigBg.getWidth()/2;			
		}
		else if (_x==-3)
		{
			if (style_icon==1)
				x=GUIManager.WIDTH-IconToolBar.imgSmallBg.getWidth();
			else x=GUIManager.WIDTH-IconToolBar.imgBigBg.getWidth();
		}			
		else x = _x;
		if (_y==-1)
		{
			if (style_icon==1)
				y=GUIManager.HEIGHT-IconToolBar.imgSmallBg.getHeight();
			else y=GUIManager.HEIGHT-IconToolBar.imgBigBg.getHeight();
		}		
		else y = _y;
		if (_w==-1)
		{
			if (style_icon==1)
				width=IconToolBar.imgSmallBg.getWidth();
			else width=IconToolBar.imgBigBg.getWidth();
		}
		else width = _w;
		if (_h==-1)
		{
			if (style_icon==1)
				height=IconToolBar.imgSmallBg.getHeight();
			else height=IconToolBar.imgBigBg.getHeight();
		}
		else height = _h;
		x_icon=x+width/2;
		y_icon=y+height/2;
	}
}
