/*
 * Persists game progress as one delimited string. saveDatabase joins the Data fields with '|' and
 * array elements with ',', passes the bytes through Crypto.encrypt and stores them under
 * RS_DATA_GAME; loadDataBase reverses this and fills Data back. Both methods share the static
 * arrays in Data, whose lengths come from maxlevel, numTop and maxStage, so those must be set
 * before either method is called. Any exception during loading resets Data to first-play values
 * and saves them at once.
 */
package Util;

public class Database {

    /**
     * The record name carries Data.GAME_NAME, so games with a different GAME_NAME keep separate
     * records.
     */
    public static final String RS_DATA_GAME = "RS_DATA_GAME_" + Data.GAME_NAME;

    /**
     * Only the first stored string is used. It is decrypted, decoded as UTF-8, then split into ten
     * '|' fields in the order saveDatabase writes them.
     */
    public static void loadDataBase() {
        try {
            String[] _tmp_data_decode = recordSet.loadRMS(Database.RS_DATA_GAME, 1);
            String[] _tmp_data = new String[1];
            _tmp_data[0] = new String(new Crypto().decrypt(_tmp_data_decode[0].getBytes("UTF-8")),
                    "UTF-8");

            // Builds first-play values: level 0 open and the rest 0, scores and stars 0 for the
            // first level and -1 for the others, top scores -1 with empty names, and stage 0 open.
            // It then saves them.
            if(_tmp_data == null){
                StaticObj.PrintOut("Tao recordSet moi");
                Data.hasContinue = 0;
                Data.level = 1;
                Data.total_score = 0;

                Data.Status_Level = new short[Data.maxlevel];
                Data.Status_Level[0] = 1; // mo cap dau
                for(int i = 1; i < Data.maxlevel; i++)
                    Data.Status_Level[i] = 0;

                Data.scores = new double[Data.maxlevel];
                Data.stars = new short[Data.maxlevel];
                Data.scores[0] = 0;
                Data.stars[0] = 0;
                for(int i = 1 ; i < Data.maxlevel; i++){
                    Data.scores[i] = -1;
                    Data.stars[i] = -1;
                }

                Data.top_scores = new double[Data.numTop];
                for(int i = 0; i < Data.top_scores.length; i++)
                    Data.top_scores[i] = -1;

                Data.top_names = new String[Data.numTop];
                for(int i = 0; i < Data.top_names.length; i++)
                    Data.top_names[i] = "";
                Data.Status_Stages = new short[Data.maxStage];
                Data.Status_Stages[0] = 1; // mo stage1               
                for(int i = 1; i < Data.Status_Stages.length; i++)
                    Data.Status_Stages[i] = 0;
                Data.bonus_stars = 0;
                saveDatabase();

            }else{
                StaticObj.PrintOut("Load recordSet ...");
                // Indexes 0 to 9 of _data_info are read below. A record with fewer fields throws
                // ArrayIndexOutOfBoundsException, which lands in the catch and resets everything.
                String[] _data_info = StaticObj.split(_tmp_data[0], "|");
                for(int i = 0; i < _data_info.length; i++)
                    StaticObj.PrintOut(_data_info[i]);

                // choi tiep
                if(_data_info[0] != null && !_data_info[0].equals("")){
                    StaticObj.PrintOut("Load Flag Choi Tiep ");
                    Data.hasContinue = Short.parseShort(_data_info[0]);
                }
                // level
                if(_data_info[1] != null && !_data_info[1].equals("")){
                    StaticObj.PrintOut("Load level nhan vat ");
                    Data.level = Short.parseShort(_data_info[1]);
                }
                // score
                if(_data_info[2] != null && !_data_info[2].equals("")){
                    StaticObj.PrintOut("Load score nhan vat ");
                    Data.total_score = Double.parseDouble(_data_info[2]);
                }
                // status level
                if(_data_info[3] != null && !_data_info[3].equals("")){
                    StaticObj.PrintOut("Load Status Level ");
                    Data.Status_Level = new short[Data.maxlevel];
                    String[] _tmp_status = StaticObj.split(_data_info[3], ",");
                    if(_tmp_status != null){
                        // An array is taken only when its element count matches maxlevel exactly.
                        // For example, a record saved with 10 levels and loaded with maxlevel 12
                        // reopens just level 0 and sets the other eleven to 0.
                        if(_tmp_status.length == Data.maxlevel){
                            for(int i = 0; i < Data.maxlevel; i++)
                                Data.Status_Level[i] = Short.parseShort(_tmp_status[i]);
                        }else{
                            Data.Status_Level[0] = 1;
                            for(int i = 1; i < Data.maxlevel; i++)
                                Data.Status_Level[i] = 0;
                        }
                    }else{
                        Data.Status_Level[0] = 1;
                        for(int i = 1; i < Data.maxlevel; i++)
                            Data.Status_Level[i] = 0;
                    }
                }
                // score level 
                if(_data_info[4] != null && !_data_info[4].equals("")){
                    StaticObj.PrintOut("Load score tung man");
                    Data.scores = new double[Data.maxlevel];
                    String[] _tmp_scores = StaticObj.split(_data_info[4], ",");
                    if(_tmp_scores != null){
                        // Same length rule as the level status. On a mismatch, level 0 gets score
                        // 0 and every other level gets -1, the same as the first-play values.
                        if(_tmp_scores.length == Data.maxlevel){
                            for(int i = 0; i < Data.maxlevel; i++)
                                Data.scores[i] = Double.parseDouble(_tmp_scores[i]);
                        }else{
                            Data.scores[0] = 0;
                            for(int i = 1; i < Data.maxlevel; i++)
                                Data.scores[i] = -1;
                        }
                    }else{
                        Data.scores[0] = 0;
                        for(int i = 1; i < Data.maxlevel; i++)
                            Data.scores[i] = -1;
                    }
                }
                // star level
                if(_data_info[5] != null && !_data_info[5].equals("")){
                    StaticObj.PrintOut("Load ngoi sao tung man");
                    Data.stars = new short[Data.maxlevel];
                    String[] _tmp_stars = StaticObj.split(_data_info[5], ",");
                    if(_tmp_stars != null){
                        if(_tmp_stars.length == Data.maxlevel){
                            for(int i = 0; i < Data.maxlevel; i++)
                                Data.stars[i] = Short.parseShort(_tmp_stars[i]);
                        }else{
                            Data.stars[0] = 0;
                            for(int i = 1; i < Data.maxlevel; i++)
                                Data.stars[i] = -1;
                        }
                    }else{
                        Data.stars[0] = 0;
                        for(int i = 1; i < Data.maxlevel; i++)
                            Data.stars[i] = -1;
                    }
                }
                // top score
                if(_data_info[6] != null && !_data_info[6].equals("")){
                    StaticObj.PrintOut("Load top score ");
                    Data.top_scores = new double[Data.numTop];
                    String[] _tmp_top_scores = StaticObj.split(_data_info[6], ",");
                    if(_tmp_top_scores != null){
                        // Top scores and top names each fall back on their own: -1 scores or empty
                        // names when the count differs from numTop.
                        if(_tmp_top_scores.length == Data.numTop){
                            for(int i = 0; i < Data.numTop; i++)
                                Data.top_scores[i] = Double.parseDouble(_tmp_top_scores[i]);
                        }else{
                            for(int i = 0; i < Data.numTop; i++)
                                Data.top_scores[i] = -1;
                        }
                    }else{
                        for(int i = 0; i < Data.numTop; i++)
                            Data.top_scores[i] = -1;
                    }
                }
                // top name
                if(_data_info[7] != null && !_data_info[7].equals("")){
                    StaticObj.PrintOut("Load top name ");
                    Data.top_names = new String[Data.numTop];
                    String[] _tmp_top_names = StaticObj.split(_data_info[7], ",");
                    if(_tmp_top_names != null){
                        if(_tmp_top_names.length == Data.numTop){
                            for(int i = 0; i < Data.numTop; i++)
                                Data.top_names[i] = _tmp_top_names[i];
                        }else{
                            for(int i = 0; i < Data.numTop; i++)
                                Data.top_names[i] = "";
                        }
                    }else{
                        for(int i = 0; i < Data.numTop; i++)
                            Data.top_names[i] = "";
                    }
                }
                // status stage level
                if(_data_info[8] != null && !_data_info[8].equals("")){
                    StaticObj.PrintOut("Load Status Stage");
                    Data.Status_Stages = new short[Data.maxStage];
                    String[] _tmp_status_stages = StaticObj.split(_data_info[8], ",");
                    if(_tmp_status_stages != null){
                        // Stage status checks its length against maxStage, not maxlevel.
                        if(_tmp_status_stages.length == Data.maxStage){
                            for(int i = 0; i < Data.maxStage; i++)
                                Data.Status_Stages[i] = Short.parseShort(_tmp_status_stages[i]);
                        }else{
                            Data.Status_Stages[0] = 1;
                            for(int i = 1; i < Data.Status_Stages.length; i++)
                                Data.Status_Stages[i] = 0;
                        }
                    }else{
                        Data.Status_Stages[0] = 1;
                        for(int i = 1; i < Data.Status_Stages.length; i++)
                            Data.Status_Stages[i] = 0;
                    }
                }
                // bonus stars
                if(_data_info[9] != null && !_data_info[9].equals("")){
                    StaticObj.PrintOut("Load So sao mua them");
                    // A malformed number in any field makes parseShort or parseDouble throw, which
                    // also sends control to the catch.
                    Data.bonus_stars = Short.parseShort(_data_info[9]);
                }
            }

        }catch (Exception e) {
            StaticObj.PrintOut("Co loi ... Tao recordSet moi");
            Data.hasContinue = 0;
            Data.level = 1;
            Data.total_score = 0;

            Data.Status_Level = new short[Data.maxlevel];
            Data.Status_Level[0] = 1; // mo cap dau
            for(int i = 1; i < Data.maxlevel; i++)
                Data.Status_Level[i] = 0;

            Data.scores = new double[Data.maxlevel];
            Data.stars = new short[Data.maxlevel];
            Data.scores[0] = 0;
            Data.stars[0] = 0;
            for(int i = 1 ; i < Data.maxlevel; i++){
                Data.scores[i] = -1;
                Data.stars[i] = -1;
            }

            Data.top_scores = new double[Data.numTop];
            for(int i = 0; i < Data.top_scores.length; i++)
                Data.top_scores[i] = -1;

            Data.top_names = new String[Data.numTop];
            for(int i = 0; i < Data.top_names.length; i++)
                Data.top_names[i] = "";
            Data.Status_Stages = new short[Data.maxStage];
            Data.Status_Stages[0] = 1; // mo stage1               
            for(int i = 1; i < Data.Status_Stages.length; i++)
                Data.Status_Stages[i] = 0;
            Data.bonus_stars = 0;
            saveDatabase();
        }
    }

    /**
     * Appends each field, then '|', in the fixed order loadDataBase reads. With three levels, two
     * top slots and two stages, a fresh save reads
     * 0|1|0.0|1,0,0|0.0,-1.0,-1.0|0,-1,-1|-1.0,-1.0|,|1,0|0.
     */
    public static void saveDatabase() {
        int i;
        String[] _tmp_data = new String[1];
        _tmp_data[0] = "";
        _tmp_data[0] += Data.hasContinue;
        _tmp_data[0] += "|";
        _tmp_data[0] += Data.level;
        _tmp_data[0] += "|";
        _tmp_data[0] += Data.total_score;
        _tmp_data[0] += "|";
        // Each array loop puts ',' between elements but not after the last one, so split counts
        // equal the array lengths that the loader checks.
        for(i = 0; i < Data.Status_Level.length; i++){
            _tmp_data[0] += Data.Status_Level[i];
            if(i < Data.Status_Level.length - 1)
                _tmp_data[0] += ",";
        }
        _tmp_data[0] += "|";

        for(i = 0; i < Data.scores.length; i++){
            _tmp_data[0] += Data.scores[i];
            if(i < Data.scores.length - 1)
                _tmp_data[0] += ",";
        }
        _tmp_data[0] += "|";

        for( i = 0; i < Data.stars.length; i++){
            _tmp_data[0] += Data.stars[i];
            if(i < Data.stars.length - 1)
                _tmp_data[0] += ",";
        }
        _tmp_data[0] += "|";

        for( i = 0; i < Data.top_scores.length; i++){
            _tmp_data[0] += Data.top_scores[i];
            if(i < Data.top_scores.length - 1)
                _tmp_data[0] += ",";
        }
        _tmp_data[0] += "|";

        for( i = 0; i < Data.top_names.length; i++){
            _tmp_data[0] += Data.top_names[i];
            if(i < Data.top_names.length - 1)
                _tmp_data[0] += ",";
        }
        _tmp_data[0] += "|";
        // status stage
        for( i = 0; i < Data.Status_Stages.length; i++){
            _tmp_data[0] += Data.Status_Stages[i];
            if(i < Data.Status_Stages.length - 1)
                _tmp_data[0] += ",";
        }
        _tmp_data[0] += "|";
        // so sao bonus
        _tmp_data[0] += Data.bonus_stars;

        String[] _tmp_data_encode = new String[1];
        _tmp_data_encode[0] = new String(new Crypto().encrypt(_tmp_data[0].getBytes()));
        // Stores a one-element array, matching loadDataBase reading only element 0.
        recordSet.saveRMS(Database.RS_DATA_GAME, _tmp_data_encode);
    }

}
