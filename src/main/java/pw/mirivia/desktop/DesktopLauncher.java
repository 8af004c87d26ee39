package pw.mirivia.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.c.a.ae;
import com.badlogic.gdx.c.a.g;
import com.badlogic.gdx.c.a.k;
import com.badlogic.gdx.c.a.l;
import com.badlogic.gdx.c.a.p;
import com.badlogic.gdx.f.a_2;
import com.badlogic.gdx.g_2;
import com.badlogic.gdx.graphics.glutils.HdpiMode;
import com.badlogic.gdx.u;
import com.badlogic.gdx.x;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import pw.mirivia.engine.Game;

public class DesktopLauncher {
    private static final String PREFERENCES_DIR = "/mirivia_data";

    public static void main(String[] arg) {
        utfTrick();

        k config = new k();
        config.a(true);
        config.a("MiriVia");
        config.c(true);
        config.a(HdpiMode.Pixels);

        int screenWidth = k.a().a;
        int screenHeight = k.a().b;
        // Width is 70% of the screen and height keeps a 16:9 ratio, e.g. a 1920-wide screen gives
        // 1344 by 756.
        int w = (int) (screenWidth * 0.7);
        int h = (int) (w / 1.7777777777);
        int x = screenWidth / 2 - w / 2;
        // Centres the window, then lifts it by a twenty-sixth of the screen height above true
        // centre.
        int y = screenHeight / 2 - screenHeight / 26 - h / 2;
        config.a(w, h);
        config.b(x, y);

        config.a(PREFERENCES_DIR, g_2.External);

        config.a(g_2.Internal, new String[]{"icons/16.png", "icons/32.png"});

        loadDesktopProperties(config);

        Game.getInstance().setServices(new DesktopNativeService(), new DesktopPaymentService());

        // If the first start throws, the error is logged and the start is retried once with the
        // same config after config.a(l.a, 0, 0); a second failure is not caught.
        try {
            new g(Game.getInstance(), config);
        } catch (Throwable e) {
            Gdx.a.a("Error", e.getMessage());
            Gdx.a.a("Error1", e.getLocalizedMessage());
            Gdx.a.a("Error2", e.toString());
            Gdx.a.a("Error3", Arrays.toString(e.getStackTrace()));
            config.a(l.a, 0, 0);
            new g(Game.getInstance(), config);
        }

        u counterUrl = new a_2()
                .a()
                .a("GET")
                .b("https://mc.yandex.ru/watch/COUNTER_ID")
                .a(15000)
                .a("Referer", "http://mirivia.example/?from=" + Game.VERSION_NAME)
                .b();
        Gdx.f.a(counterUrl, null);
    }

    /**
     * Reads game.settings from the external preferences directory; any exception aborts the rest
     * of this method, including log redirection, and the launcher keeps its earlier config values.
     */
    private static void loadDesktopProperties(k config) {
        try {
            x settings = new ae(new p(new File(PREFERENCES_DIR, "game.settings"), g_2.External));

            config.b(false);
            if (!settings.b("fullscreen", false)) {
                settings.b("borderless", false);
            }
            config.c(settings.b("vsync", true));

            config.a(8, 8, 8, 8, 16, 0, settings.b("msaa", 4));

            // With vsync on, the fixed value 360 is passed; targetFPS is only read when vsync is
            // off.
            if (settings.b("vsync", true)) {
                config.a(360);
            } else {
                config.a(settings.b("targetFPS", 360));
            }

            // Logging defaults to on, so stdout and stderr go to log.txt unless the setting is
            // explicitly false.
            if (!settings.b("logging", true)) {
                return;
            }

            try {
                File log = new File(System.getProperty("user.home") + PREFERENCES_DIR + "/log.txt");
                log.getParentFile().mkdirs();
                if (!log.exists()) {
                    log.createNewFile();
                }
                // The stream is opened without append, so each launch truncates the previous log.
                FileOutputStream fos = new FileOutputStream(log);
                System.setErr(new PrintStream(fos));
                System.setOut(new PrintStream(fos));
            } catch (FileNotFoundException e) {
                System.err.println("failed to redirect to log.txt");
                e.printStackTrace();
            }
        } catch (Exception e) {
            System.err.println("failed to load desktop properties");
            e.printStackTrace();
        }
    }

    /**
     * Sets file.encoding to UTF-8 at startup; exceptions are reported and startup continues.
     */
    private static void utfTrick() {
        try {
            System.setProperty("file.encoding", "UTF-8");
        }
        catch (Exception e) {
            System.err.println("Failed to set UTF-8 encoding");
            e.printStackTrace();
        }
    }

}
