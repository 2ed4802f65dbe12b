/*
 * Parses a text sprite description resource into an array of CAnim objects. init pulls lines
 * through readLine, which drops comments and carriage returns and turns tabs into spaces. IMAGE
 * lines become CImageData keyed by index. A MODULES block turns MD lines into CModules that look
 * up those images. FRAME blocks group FM lines into CFrames keyed by their id line. ANIM blocks
 * group AF lines into CAnims in file order. Each stage looks up the table of the stage before it,
 * so images must come before modules, modules before frames, and frames before animations.
 */
package zalretor;

import Util.StaticObj;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

public class CSpriteManager {

    /**
     * Bits OR-ed together from flag tokens on FM and AF lines; CFrameModule.render acts only on
     * the values 0 and FLIP_X.
     */
    public static final byte FLAG_NONE = 0, FLAG_FLIP_X = 0x01, FLAG_FLIP_Y = 0x02, FLAG_ROT_90 = 0x04;
    public double ty_le_ngang = 1.0;
    public double ty_le_doc = 1.0;
    public boolean isResize = false;
    /**
     * Filled by init in the order the ANIM blocks appear; set to null by destroy.
     */
    public CAnim[] anims;

    public CSpriteManager() {
        isResize = false;
        ty_le_ngang = 1.0;
        ty_le_doc = 1.0;
    }

    /**
     * The ratios are passed into CImageData and CFrameModule when they are built, so this must be
     * called before init to affect them.
     */
    public void set_ty_le(double ngang, double doc) {
        isResize = true;
        ty_le_ngang = ngang;
        ty_le_doc = doc;

        StaticObj.PrintOut(ty_le_ngang + " ---- " + ty_le_doc);
    }

    public void init(String path) {
        boolean isStoreId = false;
        boolean isOtherAniById = false;
        String subFolder = "";
        // A leading slash gives an empty first piece: "/res/hero/a.txt" splits into 4 pieces, so
        // subFolder becomes "res/hero" and is prefixed to image names; "/a.txt" gives 2 pieces and
        // no prefix.
        String[] arrSubFolder = split(path, "/");
        if (arrSubFolder.length > 2) {
            int last = path.lastIndexOf('/');
            subFolder = path.substring(1, last);
        }

        InputStreamReader reader = new InputStreamReader(getClass().getResourceAsStream(path));
        Hashtable hImgData = new Hashtable();
        Hashtable hModule = new Hashtable();
        Hashtable hFrame = new Hashtable();

        Vector vAni = null;

        vAni = new Vector();

        try {
            String line;
            while ((line = readLine(reader)) != null) {
                // split on single spaces makes field positions depend on exact spacing: token 1
                // from its fourth character is read as hex index, token 2 is the file path, token
                // 4 from its third character is read as hex transparency.
                if (line.indexOf("IMAGE 0x") != -1) {
                    String[] arrLine = split(line, " ");
                    int index = Integer.parseInt(arrLine[1].substring(3), 16);
                    String fileName = arrLine[2];

                    // lay ten file sau dau '\' cuoi cung
                    int posDotPng = fileName.indexOf(".png");
                    // Walks back from ".png" to the last backslash: "gfx\a\hero.png" stops on the
                    // backslash at index 5, steps to 6 and keeps "hero.png"; with no backslash the
                    // walk reaches 0 and the whole prefix is kept.
                    int posStart = posDotPng;
                    while (posStart > 0 && fileName.charAt(posStart) != '\\') {
                        posStart--;
                    }
                    if (posStart > 0) {
                        posStart++;
                    }
                    fileName = fileName.substring(posStart, posDotPng + 4);
                    if (subFolder.length() > 0) {
                        fileName = subFolder + "/" + fileName;
                    }

                    int transp = Integer.parseInt(arrLine[4].substring(2), 16);

                    CImageData imgData = new CImageData(index, fileName, transp, ty_le_ngang, ty_le_doc, isResize);
                    hImgData.put(new Integer(index), imgData);
                } else if (line.indexOf("MODULES") != -1) {
                    // Reads until a line containing "}"; if input ends first, readLine returns
                    // null, indexOf throws, and the outer catch ends parsing.
                    while (true) {
                        line = readLine(reader);
                        // Token 1 is the module key used by FM lines, token 3 is parsed as decimal
                        // and looked up among image indexes, and tokens 4 to 7 give x, y, w and h.
                        if (line.indexOf("MD 0x1") != -1) {
                            String[] arrLine = split(line, " ");
                            String id = arrLine[1];
                            int indexImg = Integer.parseInt(arrLine[3]);
                            int x = Integer.parseInt(arrLine[4]);
                            int y = Integer.parseInt(arrLine[5]);
                            int w = Integer.parseInt(arrLine[6]);
                            int h = Integer.parseInt(arrLine[7]);

                            CModule module = new CModule(null, (CImageData) hImgData.get(new Integer(indexImg)), x, y, w, h);

                            hModule.put(id, module);
                        } else if (line.indexOf("}") != -1) {
                            // The image table is emptied here, so any later MODULES block only
                            // sees IMAGE lines that come after this block.
                            hImgData.clear();
                            break;
                        }
                    }
                } else if (line.indexOf("FRAME") != -1) {
                    String idFrame = null;
                    Vector vFM = new Vector();
                    while (true) {
                        line = readLine(reader);
                        // The whole trimmed id line becomes the frame key, so AF lines find the
                        // frame only if their token 1 equals that line exactly.
                        if (line.indexOf("0x2") != -1) {
                            idFrame = line;
                        } else if (line.indexOf("FM 0x1") != -1) {
                            String[] arrLine = split(line, " ");
                            String idMD = arrLine[1];
                            int ox = Integer.parseInt(arrLine[2]);
                            int oy = Integer.parseInt(arrLine[3]);
                            int flag = FLAG_NONE;
                            // Any trailing token containing a flag name sets that bit;
                            // unrecognised tokens are ignored.
                            for (int j = 4; j < arrLine.length; j++) {
                                if (arrLine[j].indexOf("FLIP_X") != -1) {
                                    flag |= FLAG_FLIP_X;
                                } else if (arrLine[j].indexOf("FLIP_Y") != -1) {
                                    flag |= FLAG_FLIP_Y;
                                } else if (arrLine[j].indexOf("ROT_90") != -1) {
                                    flag |= FLAG_ROT_90;
                                }
                            }

                            CFrameModule fm = new CFrameModule((CModule) hModule.get(idMD), ox, oy, ty_le_ngang, ty_le_doc, flag, isResize);

                            vFM.addElement(fm);
                        } else if (line.indexOf("}") != -1) {
                            // The backward loop still copies element k to slot k, so modules keep
                            // file order, which is their drawing order.
                            CFrameModule[] frameModules = new CFrameModule[vFM.size()];
                            for (int k = frameModules.length; --k >= 0;) {
                                frameModules[k] = (CFrameModule) vFM.elementAt(k);
                            }

                            CFrame frame = new CFrame(null, frameModules);

                            // A repeated frame id replaces the earlier frame for all later AF
                            // lines.
                            hFrame.put(idFrame, frame);
                            break;
                        }
                    }
                } else if (line.indexOf("ANIM") != -1) {
                    String idAni = null;
                    Vector vAniFrames = new Vector();
                    while (true) {
                        line = readLine(reader);
                        // As with frames, the full id line is the key, but it is never used;
                        // animations are found by their position in anims.
                        if (line.indexOf("0x3") != -1) {
                            idAni = line;
                        } else if (line.indexOf("AF 0x2") != -1) {
                            String[] arrLine = split(line, " ");
                            String idFrame = arrLine[1];
                            int time = Integer.parseInt(arrLine[2]);
                            int ox = Integer.parseInt(arrLine[3]);
                            int oy = Integer.parseInt(arrLine[4]);
                            int flag = FLAG_NONE;
                            for (int j = 5; j < arrLine.length; j++) {
                                if (arrLine[j].indexOf("FLIP_X") != -1) {
                                    flag |= FLAG_FLIP_X;
                                } else if (arrLine[j].indexOf("FLIP_Y") != -1) {
                                    flag |= FLAG_FLIP_Y;
                                } else if (arrLine[j].indexOf("ROT_90") != -1) {
                                    flag |= FLAG_ROT_90;
                                }
                            }
                            CAnimFrame aniFrame = new CAnimFrame((CFrame) hFrame.get(idFrame), time, ox, oy, flag);
                            vAniFrames.addElement(aniFrame);
                        } else if (line.indexOf("}") != -1) {
                            CAnimFrame[] aniFrames = new CAnimFrame[vAniFrames.size()];
                            for (int k = aniFrames.length; --k >= 0;) {
                                aniFrames[k] = (CAnimFrame) vAniFrames.elementAt(k);
                            }

                            CAnim ani = new CAnim(null, aniFrames);

                            vAni.addElement(ani);

                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException eio) {
                    eio.printStackTrace();
                }
            }

            // Only the lookup tables are cleared; the built animations keep their own references
            // to frames and modules.
            hModule.clear();
            hFrame.clear();

            int size = vAni.size();
            anims = new CAnim[size];
            for (int i = 0; i < size; i++) {
                anims[i] = (CAnim) vAni.elementAt(i);
            }

            vAni.removeAllElements();
        }
    }

    public void destroy() {
        anims = null;
    }

    private String readLine(InputStreamReader reader) throws IOException {

        int readChac = reader.read();
        if (readChac == -1) {
            return null;
        }

        StringBuffer buf = new StringBuffer();

        while (readChac != -1 && readChac != '\n') {
            if (readChac == '/') {
                int nextChar = reader.read();
                // A slash at the end of a line is kept as an ordinary character.
                if (nextChar == -1 || nextChar == '\n' || nextChar == '\r') {
                    buf.append((char) readChac);
                    break;
                } else if (nextChar == '/') {
                    nextChar = reader.read();
                    while (nextChar != -1 && nextChar != '\n' && nextChar != '\r') {
                        nextChar = reader.read();
                    }

                    break;
                } else if (nextChar == '*') {
                    nextChar = reader.read();
                    while (true) {
                        if (nextChar == -1 || nextChar == '\n' || nextChar == '\r') {
                            break;
                        } else {
                            nextChar = reader.read();
                            if (nextChar == '*') {
                                nextChar = reader.read();
                                if (nextChar == -1 || nextChar == '\n' || nextChar == '\r' || nextChar == '/') {
                                    break;
                                }
                            }
                        }
                    }
                    if (nextChar != '/') {
                        break;
                    }
                } else {
                    // A slash followed by any other character keeps both characters, and that
                    // second character is not checked for tab or carriage return.
                    buf.append((char) readChac);
                    buf.append((char) nextChar);
                }
            } else if (readChac == '\r') {
                // bo qua '\r'
            } else if (readChac == Character.valueOf('\t').charValue()) {
                // Tabs become spaces so split(" ") can separate fields, though two spaces in a row
                // still produce an empty token.
                readChac = Character.valueOf(' ').charValue();
                buf.append((char) readChac);
            } else {
                buf.append((char) readChac);
            }

            readChac = reader.read();
        }
        String strResult = buf.toString().trim();

        return strResult;
    }

    /**
     * Returns the pieces between occurrences of separator, always at least one. Adjacent
     * separators give empty strings: split("a  b", " ") gives "a", "", "b", and a trailing
     * separator gives a final "".
     */
    public static String[] split(String original, String separator) {
        Vector nodes = new Vector();
        int index = original.indexOf(separator);

        for (; index >= 0; index = original.indexOf(separator)) {
            nodes.addElement(original.substring(0, index));
            original = original.substring(index + separator.length());
        }

        nodes.addElement(original);
        String[] result = new String[nodes.size()];
        if (nodes.size() > 0) {
            for (int loop = 0; loop < nodes.size(); loop++) {
                result[loop] = (String) nodes.elementAt(loop);
            }

        }
        return result;
    }
}
