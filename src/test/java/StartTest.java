import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {

    @BeforeClass
    public static void start() throws Exception {
        Emu.start();
    }

    @Test
    public void midletReachesSplashScreen() throws Exception {
        assertNotNull(Emu.get("GMain.GMidlet", "instance"));
        assertEquals(1, Emu.get("MireVik.STATE", "currentState"));
        assertEquals("BraveLor.SplashScreen", Emu.page().getClass().getName());
        assertEquals(320, Emu.get("MireVik.GUIManager", "WIDTH"));
        assertEquals(true, Emu.get("MireVik.GUIManager", "isTouchable"));
    }

    @Test
    public void databaseSavesAndLoadsThroughCrypto() throws Exception {
        Class<?> db = Emu.cls("Util.Database");
        Emu.call(db, "loadDataBase");
        Emu.set("Util.Data", "level", (short) 7);
        Emu.set("Util.Data", "bonus_stars", (short) 12);
        ((short[]) Emu.get("Util.Data", "Status_Level"))[6] = 2;
        ((String[]) Emu.get("Util.Data", "top_names"))[0] = "Lan";
        Emu.call(db, "saveDatabase");
        Emu.set("Util.Data", "level", (short) 1);
        Emu.set("Util.Data", "bonus_stars", (short) 0);
        Emu.set("Util.Data", "Status_Level", null);
        Emu.set("Util.Data", "top_names", null);
        Emu.call(db, "loadDataBase");
        assertEquals((short) 7, Emu.get("Util.Data", "level"));
        assertEquals((short) 12, Emu.get("Util.Data", "bonus_stars"));
        assertEquals(2, ((short[]) Emu.get("Util.Data", "Status_Level"))[6]);
        assertEquals("Lan", ((String[]) Emu.get("Util.Data", "top_names"))[0]);
    }
}
