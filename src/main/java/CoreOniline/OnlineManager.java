package CoreOniline;

// ban online chua co may chu: ban nay la ban offline (GAMEMODE != 2), mua qua SMS
public class OnlineManager {
    public static void initConnect() {
    }
}
