/*
 * Drives the launch splash and boot sequence. The constructor decrypts the game code into
 * Data.Magame, then loads SMS settings from the bundled /code.dat. It then fetches game info over
 * HTTP on the calling thread, and a usable reply overrides those settings and keeps
 * GUIManager.flagOtherGame on. update counts down the logo frames, loads the shared images and
 * database, and asks once whether to play sound. After that answer, once loading has finished, it
 * switches to the main menu.
 */
package BraveLor;

import Core.SMSSender;

import MireVik.Action;
import MireVik.Command;
import MireVik.Control;
import MireVik.GUIManager;
import MireVik.GameMain;
import MireVik.STATE;

import Util.Crypto;
import Util.Data;
import Util.Database;
import Util.IconToolBar;
import Util.StaticMessage;
import Util.StaticObj;
import Util.staticImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends Page {
	/*Image*/
	public Image imgLogo;
	/*Value*/
	public int TimeShowLogo = 20;
	public boolean isAskPlaySound;
	/**
	 * Holds 0 until the sound question is answered, then Command_ChangePage_MainMenu.
	 */
	public int Command = 0;
	public int Command_ChangePage_MainMenu =1;
	
    public SplashScreen() {
    	try {
            Crypto crypto = new Crypto();
            Data.Magame = new String(crypto.decrypt("AAAABtPtvy8DJm28".getBytes("UTF-8")), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    	init();
    }

	public void init() {
		super.init();
		initServer();
	}
	public void initServer() {
		try {
			loadSMSinfo();
			// Set first and cleared on any failure path, so it stays true only when the server
			// returned a usable body.
			GUIManager.flagOtherGame = true;
			String url = "http://" + Data.domain + "/highscore/?ctrl=gameinfo";
            HttpConnection conn = null;
            int respCode = 200;
            try {
                conn = (HttpConnection) Connector.open(url, Connector.READ);
                String ua = "J2ME;" + Data.Magame + "-" + Data.Version + ";" + Data.Partner;
                conn.setRequestProperty("User-Agent", ua);
                respCode = conn.getResponseCode();
                
                if (respCode == HttpConnection.HTTP_OK) {
                    InputStream iStrm = conn.openInputStream();
                    ByteArrayOutputStream bStrm = new ByteArrayOutputStream();
                    int ch;
                    while ((ch = iStrm.read()) != -1) {
                        bStrm.write(ch);
                    }
                    byte[] data = bStrm.toByteArray();
                    bStrm.close();
                    iStrm.close();
                    String str = new String(data);
                    StaticObj.PrintOut("Page SplashScreen data - " + str);
                    // A body starting with "R:" or an empty body keeps the local settings and
                    // turns the flag off.
                    if (str.startsWith("R:") || str.equals("")) {
                    	GUIManager.flagOtherGame = false;
                    } else {
                    	getInfoSMS(str);
                    }
                } else {
                	GUIManager.flagOtherGame = false;
                }
            } catch (SecurityException se) {
            	GUIManager.flagOtherGame = false;
            } catch (IOException ioex) {
            	GUIManager.flagOtherGame = false;
            } catch(Exception e){
            	GUIManager.flagOtherGame = false;
            } finally {
            	if (conn != null) {
            		conn.close();
            	}
            }
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	public void loadSMSinfo() {
        getInfoSMS(readDatConfig());
    }
	
	private String readDatConfig(){
		String str = "";
		try {
			InputStream is = this.getClass().getResourceAsStream("/code.dat");
            // Reads as many bytes as available() reports in a single read, then trims the text.
            byte[] data = new byte[is.available()];
            is.read(data, 0, data.length);
            is.close();
            str = new String(data);
            str = str.trim();
		} catch(IOException e){
			e.printStackTrace();
		}
		return str;
	}
	private void getInfoSMS(String str) {
        // Does nothing for empty input; otherwise settings are overwritten group by group.
        if (str.equals("") || str == null) {
            return;
        }
        
        try {
            //STR format: CUPHAP#DAUSO_LUUDIEM#TIEN_LUU_DIEM:PARTNER:DAUSO_MUA_HUONGDAN#TIEN_MUA_HUONGDAN
            String[] arr = StaticObj.split(str, ":");
            for (int i = 0; i < arr.length; i++) {
            	String[] item = StaticObj.split(arr[i], "#");
                switch (i) {
	                case 0: {
	                    	SMSSender.CUPHAP = item[0];
	                    	SMSSender.DAUSO_LUUDIEM = item[1];
	                    	SMSSender.TIEN_LUU_DIEM = item[2];
	                    break;
	                }
	                case 1: {
	                    Data.Partner = item[0];
	                    break;
	                }
	                case 2: {
	                    SMSSender.DAUSO_MUA_HUONGDAN = item[0];
	                    SMSSender.TIEN_MUA_HUONGDAN = item[1];
	                    break;
	                }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
	
	public void loadImg() {
		try {
			imgLogo = Image.createImage("/others/logo_jamo.png");
		} catch (Exception e) {
		}
	}
	
	public void sizeChanged() {
	}

	public void update() {
		if (TimeShowLogo > 0) {
			TimeShowLogo--;
			// Runs once when the countdown hits zero: resources load, the loading screen appears
			// and the sound question is queued.
			if (TimeShowLogo <= 0) {
				TimeShowLogo = 0;			
				load();
				isAskPlaySound=true;
				Loading.getInstance().showChangePage();
				Loading.getInstance().isPaintCommand=true;
			}
		} else {//Loading
			if (isAskPlaySound){
				// The dialog waits until loading reports done, and isAskPlaySound is cleared so it
				// is shown only once.
				if (Loading.Ins != null && Loading.getInstance().isLoad) {
					Control.showDlg(StaticMessage.ASK_TO_PLAY_SOUND[StaticMessage.langue],
							new Command("", IconToolBar.imgIcon[IconToolBar.AGREE+IconToolBar.distance], GUIManager.Style_Screen , new Action() {
								public void perform() {
									GUIManager.isPlaySound = true;
									Control.resetCommand();
									// Both answers set the same command, so the page change
									// happens on a later update whichever choice was made.
									Command = Command_ChangePage_MainMenu;
									Loading.getInstance().isPaintCommand=false;
								}
							}),
							new Command("", IconToolBar.imgIcon[IconToolBar.DO_NOT_AGREE+IconToolBar.distance], GUIManager.Style_Screen, new Action() {
								public void perform() {
									GUIManager.isPlaySound = false;
									Control.resetCommand();
									Command = Command_ChangePage_MainMenu;
									Loading.getInstance().isPaintCommand=false;
								}
							}), null);
					Control.DlgLeftCommand.RegisTouch(-1, -1, -1, -1);
					Control.DlgRightCommand.RegisTouch(-3, -1, -1, -1);
					isAskPlaySound = false;
				}
			} else if (Loading.Ins != null && Loading.getInstance().isLoad) {
				// Stays on this page until a sound choice has set the command.
				if(Command == Command_ChangePage_MainMenu){
					GameMain.getInstance().changePage(STATE.MAINMENU);
				}
			}
		}
	}
	
	public void load() {
		staticImage.loadImg();
		Database.loadDataBase();
	}
	
	public void paintBackground(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);
    }
	public void paintMain(Graphics g) {
		// The logo is painted only during the countdown; afterwards only the black background
		// remains.
		if(TimeShowLogo > 0){
			g.drawImage(imgLogo,GUIManager.WIDTH>>1,GUIManager.HEIGHT>>1, Graphics.VCENTER | Graphics.HCENTER);
		}
	}
	public void destroy() {
		imgLogo = null;
	}
}
