/*
 * Loads a bitmap font pack from a resource and draws text with it. The pack holds a 16-bit
 * little-endian glyph count, a height byte and a bits-per-pixel byte, then for each glyph a 16-bit
 * character code, a width byte and packed pixel data. Glyphs are found by binary search over the
 * codes, so the pack must list them in ascending order. A glyph is drawn either by decoding it
 * into a shared ARGB buffer for drawRGB or point by point with drawLine. The string helpers
 * measure, truncate and wrap text, adding 3 px after every space.
 */
package Core;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class RGBFont {
    public int m_iFontHeight = 0;
    public int m_iFontColor = 0xFF000000;
    public int m_iBorderColor = 0xFFEEEEEE;
    public boolean m_hasBorder = false;
    
    private int m_iTotalChars = 0;
    private char[] m_aEnumChars = null;
    /**
     * Scratch buffer of height*height*2 ints shared by every DrawChar call, so it holds glyphs up
     * to twice as wide as they are tall.
     */
    private int[] m_aiFontImageData = null;
    private byte[] m_bFontWidth = null;
    private byte[][] m_abFontPackData = null;
    
    /**
     * Pixel i sits in byte i >> m_iBitToShift at bit (i & m_iBitAND) << m_iScale and is masked
     * with m_iBitToCheckBorder; a value of 1 is ink and 2 is border.
     */
    private int m_iBitPerPixel = 1;
    private int m_iBitToShift = 0;
    private int m_iBitAND = 0;
    private int m_iBitToCheckBorder = 0;
    private int m_iScale = 0;


    public void destroy() {
    }

    public RGBFont(String strPackageName) {
        LoadFont(strPackageName);
    }

    public boolean LoadFont(String strPackageName) {
    	// A missing leading slash is added so the path is absolute for getResourceAsStream. A
    	// false return can leave fields already overwritten by this load.
    	if (strPackageName.charAt(0) != '/') strPackageName = "/" + strPackageName;
    	
        try {
            InputStream packStream = new String().getClass().getResourceAsStream(strPackageName);
            if (packStream == null) return false;
            int iCurrValue = 0;

            m_iTotalChars = packStream.read();
            if (m_iTotalChars == -1)
                return false;
            iCurrValue = packStream.read();
            if (iCurrValue == -1)
                return false;
            m_iTotalChars |= iCurrValue << 8;

            m_aEnumChars = new char[m_iTotalChars];
            m_bFontWidth = new byte[m_iTotalChars];
            m_abFontPackData = new byte[m_iTotalChars][];

            m_iFontHeight = packStream.read();
            if (m_iFontHeight == -1)
                return false;
            m_aiFontImageData = new int[m_iFontHeight * m_iFontHeight * 2];
            
            m_iBitPerPixel = packStream.read();
            m_iBitToShift = 4 - m_iBitPerPixel;
            // One bit per pixel packs 8 pixels into a byte with mask 1. With 2 bits, the shift is
            // 2 for 4 pixels a byte, bit offsets are doubled, and the 2-bit mask lets the border
            // value 2 appear.
            if (m_iBitPerPixel == 1) {
                m_iBitAND = 7;
                m_iBitToCheckBorder = 1;
                m_iScale = 0;
            } else {
                m_iBitAND = 3;
                m_iBitToCheckBorder = 3;
                m_iScale = 1;
            }

            byte[] abUnicodeBuffer = new byte[2];
            int iDataSize = 0;
            for (int i = 0; i < m_iTotalChars; i++) {
                iCurrValue = packStream.read(abUnicodeBuffer, 0, 2);
                // A read may return only one of the two code bytes; the second is then read on its
                // own.
                if (iCurrValue == 1) iCurrValue = packStream.read(abUnicodeBuffer, 1, 1);
                if (iCurrValue == -1) return false;
                m_aEnumChars[i] = (char) ((abUnicodeBuffer[0] & 0xFF) | ((abUnicodeBuffer[1] & 0xFF) << 8));

                iCurrValue = packStream.read();
                if (iCurrValue == -1) return false;
                m_bFontWidth[i] = (byte) iCurrValue;

                // Example: width 6 and height 12 give 72 pixels; at 1 bit, 72 >> 3 = 9, plus 1 =
                // 10 bytes, and at 2 bits, 18 + 1 = 19.
                iDataSize = 1 + ((m_bFontWidth[i] * m_iFontHeight) >> m_iBitToShift);
                m_abFontPackData[i] = new byte[iDataSize];
                for (int iRead = 0; iRead < iDataSize && iCurrValue != -1; iRead += iCurrValue)
                    iCurrValue = packStream.read(m_abFontPackData[i], iRead, iDataSize - iRead);
                if (iCurrValue == -1) return false;
            }

            packStream.close();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public void SetColor(int iNewColor) {
        m_iFontColor = (iNewColor | 0xFF000000);
    }

    public void SetBorderColor(int iNewColor) {
        m_hasBorder = true;
        m_iBorderColor = (iNewColor | 0xFF000000);
    }

    public void SetBorderHidden() {
        m_hasBorder = false;
    }

    public int GetColor() {
        return m_iFontColor;
    }

    public int DrawChar(Graphics g, char ch, int x, int y) {
        int iCharIndex = MapChar(ch);
        if (iCharIndex == -1)
            return 0;

        DecodeFont(iCharIndex, m_aiFontImageData);

        int iCharWidth = m_bFontWidth[iCharIndex];
        // The scan length equals the glyph width, and cleared pixels are fully transparent, so
        // only ink and border show.
        g.drawRGB(m_aiFontImageData, 0, iCharWidth, x, y,
        			iCharWidth, m_iFontHeight, true);

        return iCharWidth;
    }

    public int DrawCharPixel(Graphics g, char ch, int x, int y) {
        int iCharIndex = MapChar(ch);
        if (iCharIndex == -1) return 0;

        int iCharWidth = m_bFontWidth[iCharIndex];
        int iCharSize = m_iFontHeight * iCharWidth;
        int iByteOfPixel = 0;
        int iBitIndex = 0;
        int iDrawingX = x;

        g.setColor(m_iFontColor);
        // Pixels run row by row: with width 5, i from 0 to 4 fills row y and i = 5 wraps back to x
        // on row y+1.
        for (int i = 0; i < iCharSize; i++) {
            iByteOfPixel = i >> m_iBitToShift;
            iBitIndex = (i & m_iBitAND) << m_iScale;

            if (((m_abFontPackData[iCharIndex][iByteOfPixel] >> iBitIndex) & m_iBitToCheckBorder) == 1) {
                g.drawLine(iDrawingX, y, iDrawingX, y);
            } else if (m_hasBorder && ((m_abFontPackData[iCharIndex][iByteOfPixel] >> iBitIndex) & m_iBitToCheckBorder) == 2) {
                g.setColor(m_iBorderColor);
                g.drawLine(iDrawingX, y, iDrawingX, y);
                g.setColor(m_iFontColor);
            }
            iDrawingX++;
            if ((iDrawingX - x) >= iCharWidth) {
                iDrawingX = x;
                y++;
            }
        }

        return iCharWidth;
    }

    public int getHeight() {
        return m_iFontHeight;
    }

    public int GetCharWidth(char ch) {
        int iCharIndex = MapChar(ch);
        return (iCharIndex == -1)? 0 : m_bFontWidth[iCharIndex];
    }

    private int MapChar(char ch) {
        int iLeftIndex = 0;
        int iRightIndex = m_iTotalChars - 1;
        int iMiddleIndex = 0;
        // The binary search needs codes sorted ascending; it returns -1 when the character is
        // absent or no glyphs are loaded.
        while (iLeftIndex <= iRightIndex) {
            iMiddleIndex = (iLeftIndex + iRightIndex) >> 1;
            if (m_aEnumChars[iMiddleIndex] == ch)
                return iMiddleIndex;

            if (m_aEnumChars[iMiddleIndex] < ch)
                iLeftIndex = iMiddleIndex + 1;
            else
                iRightIndex = iMiddleIndex - 1;
        }
        return -1;
    }

    private void DecodeFont(int iCharID, int[] aiRGB) {
        int iCharSize = m_iFontHeight * m_bFontWidth[iCharID];
        int iByteOfPixel = 0;
        int iBitIndex = 0;

        if (aiRGB == null)
            aiRGB = new int[iCharSize];

        for (int i = 0; i < iCharSize; i++) {
            iByteOfPixel = i >> m_iBitToShift;
            iBitIndex = (i & m_iBitAND) << m_iScale;

            if (((m_abFontPackData[iCharID][iByteOfPixel] >> iBitIndex) & m_iBitToCheckBorder) == 1) {
                aiRGB[i] = m_iFontColor | 0x0F000000;
            } else if (m_hasBorder && ((m_abFontPackData[iCharID][iByteOfPixel] >> iBitIndex) & m_iBitToCheckBorder) == 2) {
                aiRGB[i] = m_iBorderColor | 0x0F000000;
            } else {
                aiRGB[i] = 0x00000000;
            }
        }
    }

    public void drawString(Graphics g, String st, int x, int y, int align, int color) {
        if (st == null || st.length() == 0) return;
        // align 1 treats x as the right edge and align 2 as the center; for example, a 40 px
        // string with align 2 starts 20 px left of x.
        if (align == 1) x -= stringWidth(st);
        else if (align == 2) x -= stringWidth(st) >> 1;

    	SetColor(color);
    	for (int i = 0; i < st.length(); ++i) {
    		char ch = st.charAt(i);
    		DrawCharPixel(g, ch, x, y); // MicroEmulator's drawRGB replaces pixels instead of blending: each glyph got a black box
    		x += GetCharWidth(ch);
    		if (ch == ' ') x += 3;
    	}
    }

    // test multi line
    public void drawString(Graphics g, String string, int startX, int startY, int width, int align, int color) {
    	SetColor(0xFFFFFF);
    	String[] stringArray = splitStrInLine(string, width);
    	if (stringArray == null) return;
    	
    	int x = startX;
    	int y = startY;
    	
    	for(int k = 0; k < stringArray.length; k++){
    		SetColor(0xffffff);
    		if( k % 2 == 0)
    			SetColor(0xff0000);
        	// Draw the line by line
	    	for (int i = 0; i < stringArray[k].length(); ++i) {
	    		char ch = stringArray[k].charAt(i);
	    		DrawChar(g, ch, x, y);
	    		x = x + GetCharWidth(ch) + 1;
	    		if (ch == ' ') x += 3;
	    	}
	    	x = startX;
	    	y = y + 13;
    	}
    	// End test multi line
    }

    public int stringWidth(String st) {
    	int len = 0;
    	for (int i = 0; i < st.length(); ++i) {
    		char ch = st.charAt(i);
    		len += GetCharWidth(ch);
    		// Characters missing from the font add 0, and each space adds 3 px on top of its glyph
    		// width, matching the drawing loops.
    		if (ch == ' ') len += 3;
    	}
    	return len;
    }

    public String stringFix(String st, int width) {
        final int i = stringPosFix(st, width);
        // Returns the fitting prefix behind a flag character: 1 when the text was cut, 0 when it
        // fits whole; if nothing fits, the result is just 0. Example: hello with 3 fitting
        // characters gives 1hel.
        return (i == 0)? "0" : ((i < st.length())? "1" : "0") + st.substring(0, i);
    }

    public String stringFixEtc(String st, int width) {
        final int i = stringPosFix(st, width);
        if (i == 0) return "";
        
        // When the text is cut and more than 3 characters fit, the last 3 of them are replaced by
        // dots; 8 fitting characters give 5 plus the dots.
        return (i < st.length())? ((i > 3)? st.substring(0, i - 3) + "..." : st.substring(0, i)) : st;
    }

    public int stringPosFix(String st, int width) {
        int i = 0;
        // The width is tested before a character is added, so the character that crosses the limit
        // still counts: with 6 px glyphs and a width of 10, len goes 0, 6, 12 and 2 is returned.
        for (int len = 0; i < st.length() && len < width; ++i) {
            final char c = st.charAt(i);
            len += GetCharWidth(c);
            if (c == ' ') len += 3;
        }
        return i;
    }

    public String[] splitStrInLine(String src, int lineWidth){
		if (src == null || src.length() == 0) return null;
	    
		Vector list = new Vector();
	    int srclen = src.length();
	    String tem = "";
	    int start = 0, end = 0;

	    while (true) {
	    	if (stringWidth(tem) < lineWidth && src.charAt(end) != '\n') {
	    		tem += src.charAt(end ++);
	    		if (end != srclen) continue;
	    	}
	    	if (end < srclen && src.charAt(end) != ' ' && src.charAt(end) != '\n'){
	            final int endAnyway = end;
	            while (end != start && (src.charAt(end - 1) == ' ' || src.charAt(end) != ' ')) --end;
	            if (end == start) end = endAnyway;
	        }
	        list.addElement(src.substring(start, end));
	        if (end == srclen) break;
	        // Skips the break character, space or newline, and any spaces after it, so the next
	        // line starts at a word.
	        for (start = end + 1; start < srclen && src.charAt(start) == ' '; ++start);
	        if (start == srclen) break;
	        end = start;
	        tem = "";
	    }

	    String[] strs = new String[list.size()];
	    for (int i = 0; i < list.size(); ++i)
	    	strs[i] = (String) list.elementAt(i);
	    return strs;
	}
}
