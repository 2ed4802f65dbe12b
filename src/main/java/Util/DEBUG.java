/*
 * Keeps a rolling log of at most maxList text messages and paints them over a screen tiled with a
 * shadow image, with the newest message at the bottom.
 */
package Util;

import MireVik.GUIManager;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DEBUG {

    public static Image imgShadow = null;
    public static Vector listCMD = new Vector();
	public static int maxList = 7;
	public static int mode = 0;
	static {
		try {
			imgShadow = Image.createImage("/others/shadow.png");
		} catch (Exception ex) {
		}
		
	}
	public static void addBug(String st)
	{
		// When the log is full, the entry at index 0 is dropped first, so with maxList 7 an eighth
		// message evicts the first.
		if(listCMD.size() == maxList)
			listCMD.removeElementAt(0);
		listCMD.addElement(st);
	}
	public static void paintDebug(Graphics g)
	{
		int yy = GUIManager.HEIGHT-MyFonts.getHeight(MyFonts.WhiteFont)-3;
		
		g.setClip(0, 0, GUIManager.WIDTH, GUIManager.HEIGHT);
		for (int i = 0; i < GUIManager.WIDTH/imgShadow.getWidth() + 1; i++) {
			for (int j = 0; j < GUIManager.HEIGHT/imgShadow.getHeight() + 1; j++) {
				g.drawImage(imgShadow, i * imgShadow.getWidth(), j * imgShadow.getHeight(), Graphics.TOP|Graphics.LEFT);
			}
		}
		// Goes from newest to oldest, moving yy up by each message's wrapped line count times line
		// height plus 3, so older messages stack above newer ones.
		for (int i = listCMD.size()-1; i >= 0; i--) {
			String[] st = MyFonts.splitStrInLine(MyFonts.WhiteFont, listCMD.elementAt(i).toString(), GUIManager.WIDTH-20);
			yy -= st.length*(MyFonts.getHeight(MyFonts.WhiteFont)+3);
			for (int j = st.length-1; j >= 0; j--) {
				MyFonts.drawString(g, 3, st[j], 5, yy+j*(MyFonts.getHeight(MyFonts.WhiteFont)+3), 0, GUIManager.WIDTH-20);
			}
		}
	}
}
