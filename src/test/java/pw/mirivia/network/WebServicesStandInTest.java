package pw.mirivia.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3FileHandle;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Net;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.ObjectSet;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.lang.reflect.Proxy;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pw.mirivia.data.DonateInfo;
import pw.mirivia.data.GameServer;
import pw.mirivia.data.ServerInfo;
import pw.mirivia.data.useritems.StickerSet;
import pw.mirivia.data.useritems.TowerReward;
import pw.mirivia.data.useritems.UserDatabase;
import pw.mirivia.engine.Dialogs;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Screens;
import pw.mirivia.engine.Settings;
import pw.mirivia.engine.Wrapper;
import pw.mirivia.network.services.Skins;
import pw.mirivia.network.services.Statistics;
import pw.mirivia.resources.I18n;
import stubs.game.RealtimeInfoStandIn;
import stubs.web.Accounts;
import stubs.web.WebStandIn;

/**
 * Drives the program's own web clients (ServerInfo, DonateInfo, UserAccountWebApi over
 * HttpRequestHelper and libGDX Net) against the web stand-in, reached as the HTTP(S) proxy.
 */
class WebServicesStandInTest {

    private static WebStandIn web;

    @BeforeAll
    static void startStandIn() throws Exception {
        File tmp = java.nio.file.Files.createTempDirectory("web-standin-test").toFile();
        web = WebStandIn.start(0, new File(tmp, "ca"));
        String port = String.valueOf(web.getPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        HttpsURLConnection.setDefaultSSLSocketFactory(web.getCa().clientContext().getSocketFactory());

        Locale.setDefault(Locale.ENGLISH);
        Gdx.app = new WindowlessApp(tmp);
        Gdx.files = Gdx.app.getFiles();
        // no window: every Graphics query answers false / 0 / null
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class[] {Graphics.class},
                (proxy, method, args) -> zero(method.getReturnType()));
        Gdx.net = new Lwjgl3Net(new Lwjgl3ApplicationConfiguration());
        setGameField("settings", new Settings());
        setGameField("skins", new Skins());
    }

    @AfterAll
    static void stopStandIn() {
        WebStandIn.stop();
    }

    @Test
    void serverListLoadedFromStandIn() {
        ServerInfo info = new ServerInfo();
        await(() -> info.getGameServers() != null && info.getGameServers().size > 1);
        Array servers = info.getGameServers();
        GameServer ffa = null;
        for (int i = 0; i < servers.size; i++) {
            GameServer gs = (GameServer) servers.get(i);
            if (ffa == null && gs.getGameMode().getId().equals("FFA")) {
                ffa = gs;
            }
        }
        assertTrue(ffa != null, "an FFA server is listed");
        assertEquals("localhost", ffa.getAdress());
        // each listed server has a port of its own; 8080 is the built-in skin-test server's
        assertEquals(8084, ffa.getPort());
    }

    @Test
    void pricesLoadedFromStandIn() {
        DonateInfo prices = new DonateInfo();
        await(() -> prices.getNickskinhd_create() > 0);
        assertEquals(250, prices.getNickskinhd_create());
    }

    @Test
    void downloadChainReachesTheStickerSets() throws Exception {
        setGameField("userAccount", new UserAccountWebApi());
        UserDatabase db = new UserDatabase();
        setGameField("userDatabase", db);
        // sticker_sets_extended is the last step of the chain nicks ids -> ... -> sticker sets
        await(() -> db.getStickerSet(3) != null && "Faces".equals(db.getStickerSet(3).getTitle()));
        assertEquals(300, db.getStickerSet(3).getPrice());
        assertTrue(db.getSkin("demohd").isHdSkin());
    }

    @Test
    void loginGivesTheAccountBalance() throws Exception {
        UserAccountWebApi api = new UserAccountWebApi();
        setGameField("userAccount", api);
        api.loginUser(Accounts.DEMO_ID, Accounts.DEMO_PASSWORD, false);
        await(api::isLoginPerformed);
        assertEquals(web.getAccounts().balanceOf(Accounts.DEMO_ID), api.getBalance());
        assertEquals("Demo", api.getMasterName());
        assertEquals(2, api.getSkins().size);
        assertEquals(1, api.getClans().size);
        assertEquals(1, api.getStickerSets().size);
        // the challenges screen reads the tower status, stages and rewards right after login
        assertTrue(api.getTowerData().getLevel() > 0);
        assertTrue(api.getTowerLevelData().size > 0 && api.getTowerRewardData().get(0) instanceof TowerReward);
        assertTrue(api.getLevelData() != null && api.getLevelData().getLevelsize() > 0);
    }

    @Test
    void buyingAStickerSetTakesItsPriceAndAddsIt() throws Exception {
        UserAccountWebApi api = new UserAccountWebApi();
        setGameField("userAccount", api);
        setGameField("dialogs", blank(Dialogs.class));
        // the seeded rival (so the demo account keeps its one set), which starts unpaid: the test gives it set 2's price
        web.getAccounts().giveForTest("1000002", 200, false);
        api.loginUser("1000002", "rival1234", false);
        // the post-login step stores the id, then the password, which the purchase sends
        await(() -> "rival1234".equals(Game.settings().getDonatePassword()));
        int before = Integer.parseInt(api.getBalance());
        StickerSet set = new StickerSet(2, "Animals", 200, false, new ObjectSet(), new ObjectSet());
        try {
            api.buyStickerSet(set);
        } catch (NullPointerException noWindow) {
            // blockUi needs a window; it comes before the request, which is sent here
            api.buyingRequest.make();
        }
        await(() -> api.getStickerSets().contains(set, true));
        assertEquals(before - set.getPrice(), Integer.parseInt(api.getBalance()));
        setGameField("dialogs", null);
    }

    @Test
    void towerDataGivesTheChallengeLevels() throws Exception {
        UserAccountWebApi api = new UserAccountWebApi();
        setGameField("userAccount", api);
        api.loginUser(Accounts.DEMO_ID, Accounts.DEMO_PASSWORD, false);
        await(api::isLoginPerformed);
        api.getTowerData(Accounts.DEMO_ID, Accounts.DEMO_PASSWORD);
        // the HUD reads each entry as a TowerLevel with its goal parameter and value
        await(() -> api.getTowerLevelData() != null && api.getTowerLevelData().size > 0);
        assertTrue(api.getTowerLevelData().get(0).getValue() > 0 && api.getTowerLevelData().get(0).getParameter() != null);
        assertTrue(api.getTowerRewardData().get(0) instanceof TowerReward);
    }

    @Test
    void wrongPasswordIsRefused() throws Exception {
        UserAccountWebApi api = new UserAccountWebApi();
        setGameField("userAccount", api);
        api.loginUser(Accounts.DEMO_ID, "not-the-password", false);
        await(() -> !api.isLoginProceeding());
        assertFalse(api.isLoginPerformed());
    }

    @Test
    void realtimeInfoGivesTheServersTheirOnlineCounts() throws Exception {
        ServerInfo info = new ServerInfo();
        setGameField("serverInfo", info);
        // no GL context for real screens: a blank one, with no game screen
        setGameField("screens", blank(Screens.class));
        setGameField("connection", new Connection());
        await(() -> info.getGameServers() != null && info.getGameServers().size > 1);
        GameServer listed = info.getGameServers().get(1);
        int fromList = listed.getOnline();
        assertEquals("standinffa", listed.getId());

        RealtimeInfoStandIn.start();
        RealtimeInfoSocket rts = new RealtimeInfoSocket();
        // rts.server.example is this machine (stubs/hosts)
        rts.setDnsResolver(uri -> InetAddress.getLoopbackAddress());
        try {
            rts.connectBlocking();
            // nobody plays on the game-server stand-in, so the count that arrives is 0
            await(() -> listed.getOnline() != fromList);
            assertEquals(0, listed.getOnline());
            assertEquals(I18n.TOTAL_PLAYERS_ONLINE.get() + ": 0", Game.connection().getTotalOnlineString().toString());
        } finally {
            rts.close();
            RealtimeInfoStandIn.stop();
        }
    }

    @Test
    void registrationStoresTheNewAccountId() throws Exception {
        UserAccountWebApi api = new UserAccountWebApi();
        setGameField("userAccount", api);
        // blockUi runs before the request: a blank Dialogs with a bare stage, a blank Graphics with a menu camera
        pw.mirivia.engine.Graphics graphics = blank(pw.mirivia.engine.Graphics.class);
        setField(graphics, "menuCamera", new OrthographicCamera());
        setGameField("graphics", graphics);
        Dialogs dialogs = blank(Dialogs.class);
        Stage stage = blank(Stage.class);
        setField(stage, "root", new Group()); // a root outside the stage: removing the overlay needs no focus lists
        setField(dialogs, "stage", stage);
        setGameField("dialogs", dialogs);
        String oldId = Game.settings().getDonateId();
        api.registerUser("Newbie", "newbie", "newpass123", "new@example.com", "");
        // id and password are stored before showRegistrationComplete (which needs a clipboard) and the login
        await(() -> "newpass123".equals(Game.settings().getDonatePassword()));
        String id = Game.settings().getDonateId();
        assertTrue(!id.equals(oldId) && !id.equals(Accounts.DEMO_ID) && !id.equals("1000002"));
        assertEquals("0", web.getAccounts().balanceOf(id), "the stand-in holds the new account");
        // the post-handle step unblocks the UI
        await(() -> stage.getActors().size == 0);
        setGameField("dialogs", null);
        setGameField("graphics", null);
    }

    @Test
    void serverStatisticsListTheAccountsNicks() throws Exception {
        ServerInfo info = new ServerInfo();
        await(() -> info.getGameServers() != null && info.getGameServers().size > 1);
        // the statistics screen opens on today's file of the chosen server
        Wrapper stats = new Statistics().getTodayStatistics(info.getGameServers().get(1));
        await(stats::isReady);
        Array players = ((Statistics.Stats) stats.getObject()).getPlayers();
        Statistics.Entity first = (Statistics.Entity) players.get(0);
        // the demo account scores highest; its nick links to its id
        assertEquals(1, first.getNumber());
        assertEquals(34000, first.getRate());
        assertEquals(Accounts.DEMO_ID, first.getUrl());
        assertEquals("DMO", ((Statistics.Entity) ((Statistics.Stats) stats.getObject()).getClans().get(0)).getName());
    }

    @Test
    void levelsTopMarksTheLoggedInPlayer() throws Exception {
        UserAccountWebApi api = new UserAccountWebApi();
        setGameField("userAccount", api);
        api.loginUser("1000002", "rival1234", false);
        await(() -> api.isLoginPerformed() && "rival1234".equals(Game.settings().getDonatePassword()));
        Wrapper top = new Statistics().getAlltimeLevelsTop();
        await(top::isReady);
        // the rating menu lists getMonthly(): place, level, name, self
        Array rows = ((Statistics.MonthlyLevels) top.getObject()).getMonthly();
        Statistics.Entity first = (Statistics.Entity) rows.get(0);
        assertEquals("Demo", first.getName());
        assertEquals(12, first.getLevel_month());
        assertFalse(first.getSelf());
        Statistics.Entity rival = (Statistics.Entity) rows.get(1);
        assertEquals("Rival", rival.getName());
        assertEquals(2, rival.getPlace());
        assertTrue(rival.getSelf());
    }

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static Object zero(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) return null;
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        return (char) 0;
    }

    @SuppressWarnings("unchecked")
    private static <T> T blank(Class<T> type) throws Exception {
        Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        f.setAccessible(true);
        Object unsafe = f.get(null);
        return (T) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type);
    }

    private static void setField(Object target, String name, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    private static void setGameField(String name, Object value) throws Exception {
        Field f = Game.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(Game.getInstance(), value);
    }

    /** Gdx.app without a window: logging, preferences and files under a temp folder, one "render" thread */
    static final class WindowlessApp implements Application {
        private final File dir;
        private final ExecutorService renderThread = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "render");
            t.setDaemon(true);
            return t;
        });
        private ApplicationLogger logger;
        private int logLevel = LOG_INFO;

        WindowlessApp(File dir) {
            this.dir = dir;
        }

        private FileHandle handle(String path) {
            return new Lwjgl3FileHandle(new File(dir, path), Files.FileType.Absolute);
        }

        public ApplicationListener getApplicationListener() { return null; }
        public Graphics getGraphics() { return null; }
        public Audio getAudio() { return null; }
        public Input getInput() { return null; }
        public Net getNet() { return Gdx.net; }

        public Files getFiles() {
            return new Files() {
                public FileHandle getFileHandle(String path, FileType type) { return handle(path); }
                public FileHandle classpath(String path) { return new Lwjgl3FileHandle(path, FileType.Classpath); }
                public FileHandle internal(String path) { return new Lwjgl3FileHandle(path, FileType.Internal); }
                public FileHandle external(String path) { return handle(path); }
                public FileHandle absolute(String path) { return new Lwjgl3FileHandle(path, FileType.Absolute); }
                public FileHandle local(String path) { return handle(path); }
                public String getExternalStoragePath() { return dir.getPath(); }
                public boolean isExternalStorageAvailable() { return true; }
                public String getLocalStoragePath() { return dir.getPath(); }
                public boolean isLocalStorageAvailable() { return true; }
            };
        }

        public void log(String tag, String message) { System.out.println(tag + ": " + message); }
        public void log(String tag, String message, Throwable t) { System.out.println(tag + ": " + message + " " + t); }
        public void error(String tag, String message) { System.err.println(tag + ": " + message); }
        public void error(String tag, String message, Throwable t) { System.err.println(tag + ": " + message + " " + t); }
        public void debug(String tag, String message) { }
        public void debug(String tag, String message, Throwable t) { }
        public void setLogLevel(int logLevel) { this.logLevel = logLevel; }
        public int getLogLevel() { return logLevel; }
        public void setApplicationLogger(ApplicationLogger logger) { this.logger = logger; }
        public ApplicationLogger getApplicationLogger() { return logger; }
        public ApplicationType getType() { return ApplicationType.Desktop; }
        public int getVersion() { return 0; }
        public long getJavaHeap() { return Runtime.getRuntime().totalMemory(); }
        public long getNativeHeap() { return 0; }
        public Preferences getPreferences(String name) { return new Lwjgl3Preferences(handle("prefs/" + name)); }
        public Clipboard getClipboard() { return null; }

        public void postRunnable(Runnable runnable) {
            renderThread.execute(() -> {
                try {
                    runnable.run();
                } catch (Throwable t) {
                    // work that needs a GL context (textures) fails here without a window
                    System.err.println("postRunnable: " + t);
                }
            });
        }

        public void exit() { }
        public void addLifecycleListener(LifecycleListener listener) { }
        public void removeLifecycleListener(LifecycleListener listener) { }
    }
}
