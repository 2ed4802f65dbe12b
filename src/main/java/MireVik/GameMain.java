/*
 * Keeps one current page and switches pages by state number. changePage builds a new page for a
 * state and writes that state to STATE.currentState and to the page. changeSubPage opens a page
 * over the current one, linking the old page and its state as prePage; changePrePage goes back to
 * that link and destroys the top page. Exceptions during a switch are swallowed.
 */
package MireVik;

import BraveLor.ChoiceLevel;
import BraveLor.Demo;
import BraveLor.GamePlay;
import BraveLor.GioiThieu;
import BraveLor.HighScore;
import BraveLor.InEndGame;
import BraveLor.InPause;
import BraveLor.MainMenu;
import BraveLor.Page;
import BraveLor.SaveScore;
import BraveLor.Shop;
import BraveLor.SplashScreen;

import MivoVio.IGP;

/**
 * Class GameMain<br/>
 * Class quan ly cac trang trong game.
 */
public class GameMain {

	public static GameMain instance = null;

	/**
	 * Creates the single instance on first call, without synchronisation.
	 */
	public static GameMain getInstance() {
		if (instance == null) {
			instance = new GameMain();
		}
		return instance;
	}

	/**
	 * trang hien tai
	 */
	public Page currenPage;

	/**
	 * Ham quay lai trang truoc do (prePage)
	 */
	public void changePrePage() {
		try {
			// If there is no current page or no prePage, this throws and the catch leaves
			// everything unchanged.
			STATE.currentState = currenPage.prePage.state;
			Page tmp_page = currenPage;
			currenPage = currenPage.prePage;
			// The previous page is re-initialised and resized before the top page is destroyed.
			currenPage.init();
			currenPage.sizeChanged();
			tmp_page.destroy();
			tmp_page = null;
			System.gc();
		} catch (java.lang.Exception e) {
		}
	}

	public void changeSubPage(int state, boolean isInitPrePage)
	{
		try {			
			Page tmp_page = currenPage;
			// Read before changePage replaces currenPage; a null current page throws here, so no
			// switch happens.
			int tmp_state = currenPage.state;
			changePage(state);
			currenPage.prePage = tmp_page;
			currenPage.prePage.state = tmp_state;
			if (isInitPrePage)
				currenPage.initBgPrePage();
		} catch (Exception e) {
		}
	}
	
	public void changePage(int state) {

		try {
			// Gan state cho STATE.state
			STATE.currentState = state;
			switch (state) {
			case STATE.SPLASH_SCREEN:
				currenPage = new SplashScreen();
				break;
			case STATE.MAINMENU:
				currenPage = new MainMenu();
				break;
			case STATE.HELP:
				currenPage = new GioiThieu();
				break;
			case STATE.CHOICE_LEVEL:
				currenPage = new ChoiceLevel();
				break;
			case STATE.GAMEPLAY:
				currenPage = new GamePlay();
				break;
			case STATE.IGP:
				currenPage = new IGP();
				break;
			case STATE.PAUSE:
				currenPage = new InPause();
				break;
			case STATE.ENDGAME:
				currenPage = new InEndGame();
				break;
			case STATE.SAVESCORE:
				currenPage = new SaveScore();
				break;
			case STATE.HIGHSCORE:
				currenPage = new HighScore();
				break;
			case STATE.DEMO:
				currenPage = new Demo();
				break;
			case STATE.SHOP:
				currenPage = new Shop();
				break;				
			// An unknown state keeps the existing page.
			default:
				break;
			}
			if (currenPage!=null)
				// Gan state cho Page.state
				currenPage.state = STATE.currentState;
			System.gc();

		} catch (Exception ex) {
		}
	}
}
