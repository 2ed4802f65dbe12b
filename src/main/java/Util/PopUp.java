/*
 * Draws a framed popup box from corner and edge pieces around a centre point, sharing one instance
 * through getInstance. initPopUp sets the position, size and tile counts, and picks the piece
 * images and fill colour for style 1 or 2. paint then fills the inner area and places the corners
 * and tiles the edges around it. Paint errors are logged to DEBUG rather than thrown.
 */
package Util;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class PopUp {	

	public Image[] imgPiecePopUp;	
	public int x,y,width,height;
	public int style=-1;
	public int num_w_piece_popup,num_h_piece_popup;
	public int color;
	public static PopUp Instance;
	public static PopUp getInstance () {
		if (Instance==null)
			Instance = new PopUp();
		return Instance;
	}
	public void initPopUp(int _x, int _y, int _w, int _h, int _num_width, int _num_height, int _style)
	{		
		x=_x;
		y=_y;
		width=_w;
		height=_h;
		num_w_piece_popup=_num_width;
		num_h_piece_popup=_num_height;
		try {
			// Images and colour change only when the style differs from the last one. Any style
			// other than 1 or 2 is recorded but keeps the previous images and colour.
			if(_style!=style){
				style=_style;
				if(_style==1){
					color=0xfae9cc;
					imgPiecePopUp=staticImage.imgPopup_Style_1;}
				else if(_style==2){
					color=0xfe7957;
					imgPiecePopUp=staticImage.imgPopup_Style_2;
				}
			}
		} catch (Exception e) {
		}
		Instance = this;
	}
	public void paint(Graphics g)
	{
		try {
			g.setColor(color);
			// The fill is centred on x,y and spans the tile counts times the edge piece sizes.
			// With num_w_piece_popup 4 and a 10-pixel-wide piece 4, it is 40 wide starting at
			// x-20. The anchor 20 used below is TOP|LEFT.
			g.fillRect(x-num_w_piece_popup*imgPiecePopUp[4].getWidth()/2,
					y-num_h_piece_popup*imgPiecePopUp[3].getHeight()/2,
					num_w_piece_popup*imgPiecePopUp[4].getWidth(),
					num_h_piece_popup*imgPiecePopUp[3].getHeight());

			g.drawImage(imgPiecePopUp[0], x - width/2,y - height/2, 20);//Top Left
			g.drawImage(imgPiecePopUp[1], x + width/2 - imgPiecePopUp[1].getWidth(),y - height/2, 20);//Top right
			g.drawImage(imgPiecePopUp[2], x - width/2,y + height/2 - imgPiecePopUp[2].getHeight(), 20);//Bot left
			// The bottom-right corner reuses piece 2 mirrored, just as the right edge below
			// mirrors piece 3.
			g.drawRegion(imgPiecePopUp[2],0, 0, imgPiecePopUp[2].getWidth(),imgPiecePopUp[2].getHeight(),Sprite.TRANS_MIRROR,x + width/2 - imgPiecePopUp[2].getWidth(),y + height/2 - imgPiecePopUp[2].getHeight(), 20);//bot right

			for(int i=0;i<num_w_piece_popup;i++){
				g.drawImage(imgPiecePopUp[4],x-num_w_piece_popup*imgPiecePopUp[4].getWidth()/2+i*imgPiecePopUp[4].getWidth(),
						y-height/2, 20);
				g.drawImage(imgPiecePopUp[5],x-num_w_piece_popup*imgPiecePopUp[4].getWidth()/2+i*imgPiecePopUp[4].getWidth(),
				y+height/2-imgPiecePopUp[5].getHeight(), 20);		
			}
			for(int i=0;i<num_h_piece_popup;i++){
			g.drawImage(imgPiecePopUp[3],x-num_w_piece_popup*imgPiecePopUp[4].getWidth()/2-imgPiecePopUp[3].getWidth(),
			y-num_h_piece_popup*imgPiecePopUp[3].getHeight()/2+i*imgPiecePopUp[3].getHeight(), 20);// Left
			g.drawRegion(imgPiecePopUp[3],0,0,imgPiecePopUp[3].getWidth(),imgPiecePopUp[3].getHeight(),Sprite.TRANS_MIRROR,
			x+num_w_piece_popup*imgPiecePopUp[4].getWidth()/2,y-num_h_piece_popup*imgPiecePopUp[3].getHeight()/2+i*imgPiecePopUp[3].getHeight(), 20);// Right
			}
		} catch (Exception e) {
			e.printStackTrace();
			DEBUG.addBug("--- Loi paint PopUp "+DEBUG.mode+" ---");
			DEBUG.addBug(e.toString());
		}
	}
}
