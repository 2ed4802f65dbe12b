package MireVik;

public class ScrollScreen {
	public int x_page;
	public int y_page;
	public int width_page;
	public int height_page;
	public int dx;
	public int dy;
	public int x_lim_trai;
	public int x_lim_phai;
	public int y_lim_tren;
	public int y_lim_duoi;
	public int y_top;
	public int y_bottom;
	public int x_left;
	public int x_right;


	public ScrollScreen(){
		resetCamera();
	}

	/**
	 * A limit of -1 turns scrolling off on that axis, and every other method checks for it.
	 */
	public void resetCamera() {
		// gioi han = -1: khong cuon theo chieu do
		dx = dy = y_page = height_page = x_page = x_right = x_left = y_bottom = y_top = 0;
		y_lim_tren = y_lim_duoi = x_lim_trai = x_lim_phai = -1;
	}

	/**
	 * One of _xL or _xR may be -1, and it is then derived from the other. For example _xR = 800
	 * and _WScreen = 240 gives _xL = 560.
	 */
	public void setWidthScrollScreen(int _xLimLeft, int _xLimRight, int _xL, int _xR, int _WScreen){
		if (_xLimLeft==-1 || _xLimRight==-1)
			return;
		if (_xL==-1 && _xR==-1)
			return;
		width_page=_WScreen;
		x_lim_trai=_xLimLeft;
		x_lim_phai=_xLimRight;
		if (_xL==-1)
			_xL=_xR-_WScreen;
		if (_xR==-1)
			_xR=_xL+_WScreen;
		x_left=_xL;
		x_right=_xR;
	}
	
	public void setHeightScrollScreen(int _yLimTop, int _yLimBottom,int _yT, int _yBT, int _HScreen){
		if (_yLimTop==-1 || _yLimBottom==-1)
			return;
		if (_yT==-1 && _yBT==-1)
			return;
		height_page=_HScreen;
		y_lim_tren=_yLimTop;
		y_lim_duoi=_yLimBottom;
		if (_yT==-1)
			_yT=_yBT-_HScreen;
		if (_yBT==-1)
			_yBT=_yT+_HScreen;
		y_top=_yT;
		y_bottom=_yBT;
	}
	
	public void sizeChanged() {
		setCorrectPosition();
	}

	/**
	 * The offset is measured from the edge past its limit, and setScrool still clamps it.
	 */
	public void setCorrectPosition()
	{
		int _dx = 0;
		int _dy = 0;
		if (x_lim_trai != -1 && x_lim_phai != -1) {
			if (x_right < x_lim_phai)
				_dx = x_right - x_lim_phai;
			else if (x_left > x_lim_trai)
				_dx = x_left - x_lim_trai;
		}
		if (y_lim_tren != -1 && y_lim_duoi != -1) {
			if (y_bottom < y_lim_duoi)
				_dy = y_bottom - y_lim_duoi;
			else if (y_top > y_lim_tren)
				_dy = y_top - y_lim_tren;
		}
		setScrool(_dx, _dy);
	}
	
	/**
	 * The offset is the item's page position minus the screen position it should reach.
	 */
	public void setCorrectPosition(int _xItem,int _yItem,int _xCorrect,int _yCorrect)
	{
		int _dx = 0;
		int _dy = 0;
		if (x_lim_trai != -1 && x_lim_phai != -1 && _xItem!=-1)
			_dx = _xItem+x_page-_xCorrect;
		if (y_lim_tren != -1 && y_lim_duoi != -1 && _yItem != -1)
			_dy = _yItem+y_page-_yCorrect;
		setScrool(_dx, _dy);
	}
	
	/**
	 * Each call moves half the remaining offset, but at least 1, so the scroll eases out. For
	 * example dx = 10 moves by 5, 2, 1, 1 and 1, reaching 0 after five calls. A positive offset
	 * moves the page, its edges and the drag start towards smaller coordinates.
	 */
	public void updateCamera() {
		if (x_lim_trai != -1 && x_lim_phai != -1 && dx != 0) {
			int _tmp = Math.abs(dx) / 2;
			if (dx > 0) {
				if (_tmp <= 0) {
					_tmp = 1;
					dx -= _tmp;
					x_page -= _tmp;
					x_left -= _tmp;
					x_right -= _tmp;
					// The drag start point shifts by the same step as the page, which keeps the
					// next start minus end difference in step with the page.
					GUIManager.x_start-=_tmp;
				} else {
					dx -= _tmp;
					x_page -= _tmp;
					x_left -= _tmp;
					x_right -= _tmp;
					GUIManager.x_start-=_tmp;
				}
			} else if (dx < 0) {
				if (_tmp <= 0) {
					_tmp = 1;
					dx += _tmp;
					x_page += _tmp;
					x_left += _tmp;
					x_right += _tmp;
					GUIManager.x_start+=_tmp;
				} else {
					dx += _tmp;
					x_page += _tmp;
					x_left += _tmp;
					x_right += _tmp;
					GUIManager.x_start+=_tmp;
				}
			}
		}
		if (y_lim_tren != -1 && y_lim_duoi != -1 && dy != 0) {
			int _tmp = Math.abs(dy) / 2;
			if (dy > 0) {
				if (_tmp <= 0) {
					_tmp = 1;
					dy -= _tmp;
					y_page -= _tmp;
					y_top -= _tmp;
					y_bottom -= _tmp;
					GUIManager.y_start-=_tmp;
				} else {
					dy -= _tmp;
					y_page -= _tmp;
					y_top -= _tmp;
					y_bottom -= _tmp;
					GUIManager.y_start-=_tmp;
				}
			} else if (dy < 0) {
				if (_tmp <= 0) {
					_tmp = 1;
					dy += _tmp;
					y_page += _tmp;
					y_top += _tmp;
					y_bottom += _tmp;
					GUIManager.y_start+=_tmp;
				} else {
					dy += _tmp;
					y_page += _tmp;
					y_top += _tmp;
					y_bottom += _tmp;
					GUIManager.y_start+=_tmp;
				}
			}
		}
	}
	
	/**
	 * This only sets the target offset, and updateCamera applies it over later calls. The offset
	 * is clamped so the page edge stops at its limit. For example x_right = 500, x_lim_phai = 320
	 * and _dx = 300 gives dx = 180. If the edge is already at the limit, dx becomes 0.
	 */
	public void setScrool(int _dx,int _dy)
	{
		if (x_lim_trai != -1 && x_lim_phai != -1 && _dx != 0) {
			if (_dx > 0) { // kéo qua phai
				if (x_right <= x_lim_phai) { // dang o ben phai
					dx = 0;
				} else if (x_right > x_lim_phai && _dx > x_right
						- x_lim_phai) { // khong the keo qua phai dc nua
					dx = x_right - x_lim_phai;
				} else { // cho ke qua phai di`				
					dx = _dx;
				}
			} else if (_dx < 0) { // keo qua trai
				if (x_left >= x_lim_trai) { // dang o ben trai
					dx = 0;
				} else if (x_left < x_lim_trai
						&& _dx < x_left - x_lim_trai) { // khong the keo qua trai dc nua
					dx = x_left - x_lim_trai;
				} else { // cho keo qua trai di'											
					dx = _dx;
				}
			}
		}

		if (y_lim_tren != -1 && y_lim_duoi != -1 && _dy != 0) {
			if (_dy > 0) {
				if (y_bottom <= y_lim_duoi) {
					dy = 0;
				} else if (y_bottom > y_lim_duoi
						&& _dy > y_bottom - y_lim_duoi) {
					dy = y_bottom - y_lim_duoi;
				} else {
					dy = _dy;
				}
			} else if (_dy < 0) {
				if (y_top >= y_lim_tren) {
					dy = 0;
				} else if (y_top < y_lim_tren
						&& _dy < y_top - y_lim_tren) {
					dy = y_top - y_lim_tren;
				} else {
					dy = _dy;
				}
			}
		}
	}
	
	public void pointerPressed(int x, int y) {

	}

	/**
	 * ham su ly khi pointerDragged
	 * 
	 * @param x
	 *            vi tri x
	 * @param y
	 *            vi tri y
	 */
	public void pointerDragged(int x, int y) {
		// khi trong trang thai hien menu thi khong dc keo man hinh
		if (Control.paintMenu)
			return;
		if (Control.paintDlg)
			return;
		// (x_start,y_start): diem ban dau
		// (x_end,y_end): diem cuoi
		int _dx = 0;
		int _dy = 0;
		if (y_lim_tren != -1 && y_lim_duoi != -1) {
			// The delta is start minus end, so dragging towards smaller y gives a positive offset.
			_dy = GUIManager.y_start - GUIManager.y_end;
		}		
		if (x_lim_trai != -1 && x_lim_phai != -1) {
			_dx = GUIManager.x_start - GUIManager.x_end;
		}
		if (_dx != 0 || _dy != 0)
			setScrool(_dx, _dy);
	}

	/**
	 * pointer released
	 * 
	 * @param x
	 *            vi tri x
	 * @param y
	 *            vi tri y
	 */
	public void pointerRelease(int x, int y) {
		// khi trong trang thai hien menu thi khong dc keo man hinh
		if (Control.paintMenu || Control.paintDlg)
			return;
		// khi dang drag
		if (GUIManager.isPointerDragged) {
			// Neu dx, dy != 0 thi se cuon man hinh
			int _dx = 0;
			int _dy = 0;
			if (y_lim_tren != -1 && y_lim_duoi != -1
					&& GUIManager.dy != 0)
				_dy = GUIManager.dy;			
			if (x_lim_trai != -1 && x_lim_phai != -1
					&& GUIManager.dx != 0)
				_dx = GUIManager.dx;
			if (_dx != 0 || _dy != 0)
				setScrool(_dx, _dy);
		}
	}

}
