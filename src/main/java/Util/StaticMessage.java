/*
 * Holds the game's user-facing texts as public static two-element String arrays, one array per
 * message, plus a shared int field langue that starts at 0. Nothing here selects an entry; callers
 * read the arrays and the field directly.
 */
package Util;

public class StaticMessage {

    /**
     * Public, static and non-final, so any code can change it at run time, and the change is seen
     * by every reader of this field at once.
     */
    public static int langue = 0;
    /**
     * Each array has exactly two slots; in the first six arrays both slots hold the same text.
     */
    public static String[] CLOSE = new String[]{"Close", "Close"};
    public static String[] BACK = new String[]{"Back", "Back"};
    public static String[] PAUSE = new String[]{"Pause", "Pause"};
    public static String[] SHOP = new String[]{"Shop", "Shop"};
    public static String[] SKIP = new String[]{"Skip", "Skip"};
    public static String[] ASK_TO_PLAY_SOUND = new String[]{"Do you want to play sound?", "Do you want to play sound?"};
    /**
     * From here on the second slot is an empty string, and some texts contain \n to split them
     * over two lines.
     */
    public static String[] ASK_TO_PLAY_CONTINUE_WHEN_LOSE = new String[]{"Most hot game rules,\n You want to pay fees to continue?", ""};
    public static String[] ASK_TO_BUY_TURNS = new String[]{"Agreed to rules buy the game?\n (500 FREE :)/messages)", ""};
    public static String[] HOI_MUA_DUI_DUC = new String[]{"Agreed to rules buy this?\n (500 FREE :)/messages)", ""};
    public static String[] BUY_SUCCESS = new String[]{"Buy this!", ""};
    public static String[] ASK_TO_OUT_GAME = new String[]{"You thinking to exit the game. Really exit?", ""};
    public static String[] ASK_TO_SAVE_SCORE = new String[]{"You want to save points on Server?\n (500 FREE :)/messages)", ""};
    public static String[] ASK_TO_PLAY_NEW_GAME = new String[]{"Create a new player and delete the existing ones?", ""};
    /**
     * In these five arrays both slots are empty strings.
     */
    public static String[] HOI_MUA_HUONG_DAN = new String[]{"", ""};
    public static String[] ASK_TO_PLAY_WHEN_LV_LOCK = new String[]{"", ""};
    public static String[] ASK_TO_UNLOCK_STAGE_TRUE = new String[]{"", ""};
    public static String[] ASK_TO_UNLOCK_STAGE_FALSE = new String[]{"", ""};
    public static String[] ASK_TO_BUY_STARS = new String[]{"", ""};
    public static String[] UNLOCK_STAGE_SUCCESS = new String[]{"This locked.", ""};
    public static String[] SHOW_SMS_FAIL = new String[]{"Send a message failed.", ""};
    public static String[] SHOW_SMS_SUCCESS = new String[]{"Send a message successfully.", ""};
    public static String[] SAVE_SUCCESS = new String[]{"Saved successfully.", ""};
    public static String[] SAVE_FAIL = new String[]{"Save the failure point.", ""};
    /**
     * Final here fixes only the array reference; its elements can still be reassigned, while the
     * earlier non-final fields can also have their whole array replaced.
     */
    public static final String[] infoNotEnough = {"Name not be empty string", ""};
    public static final String[] infoNotEnough_2 = {"The name is more than 6 characters must be", ""};
    public static final String[] INVALID_INPUT = {"There are not enough characters in the text", ""};
    public static final String[] HUONG_DAN_CHO_THO_AN_KEO = {"A candy move the other direction,so collect them all and the pets that eat!", ""};
    public static final String[] HUONG_DAN_CHO_GAU_AN_KEO = {"The bear not moving!Look at the time and movements!More stars you collect together,so the higher reward!", ""};
}
