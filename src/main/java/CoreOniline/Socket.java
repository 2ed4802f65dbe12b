package CoreOniline;

// ban online: noi dung /code.dat (GCanvas doc khi GAMEMODE == 2)
public class Socket {
    public static String Partner;
}
