package Util;

public class Data {

    /**
     * Game Infor
     */
    public static String GAME_NAME = "";
    public static String domain = "hs.game.example";
    public static String Partner = "";
    public static String Magame = "";
    public static String Version = "1.0";
    /**
     * Stage Infor
     */
    // số lượng top lưu được
    public static final short numTop = 5;
    // độ dài tổng số level
    public static final short maxlevel = 72;
    // số stage
    public static final short maxStage = 3;
    //  số level chia đều theo từng stage
    public static final short maxLvInStage = (short)(maxlevel/maxStage);
    // số sao qua mỗi stage
    public static final short[] maxStarToPass = {0, 45, 105};
    /**
     * PlayerGameState
     */
    // trạng thái cũ của game
    public static short level;
    public static double total_score;
    // dữ liệu điểm top
    public static double[] top_scores;
    public static String[] top_names;
    // dữ liệu của mỗi màn chơi
    public static short[] Status_Level;
    public static double[] scores;
    public static short[] stars;
    public static short hasContinue;// coi ngưu choi cu da vao game hay chưa
    // trạng thái chơi của stage
    public static short[] Status_Stages;
    // số sao mua thêm
    public static short bonus_stars;
}
