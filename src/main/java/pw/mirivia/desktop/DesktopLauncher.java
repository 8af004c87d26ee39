/*
 * Starts the desktop build. It fills an LWJGL3 window configuration: title, vsync, a centred 16:9
 * window at 70% of screen width, the preferences location and icons. Stored settings then override
 * parts of that configuration, the desktop service implementations are installed on the Game
 * singleton, and the application runs, retrying once with ANGLE emulation if the first start
 * throws. When the settings allow logging, standard output and error are redirected to a log file
 * before the application starts, so Game's later console tee wraps those file streams.
 */
package pw.mirivia.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration.GLEmulation;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3FileHandle;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.graphics.glutils.HdpiMode;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Preferences;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import pw.mirivia.engine.Game;

public class DesktopLauncher {
    /**
     * Used as the preferences directory under the External file type and as the folder under
     * user.home that holds log.txt.
     */
    private static final String PREFERENCES_DIR = "/mirivia_data";

    public static void main(String[] arg) {
        // Runs first, so the encoding property is set before the configuration and the application
        // are created.
        utfTrick();

        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setResizable(true);
        config.setTitle("MiriVia");
        config.useVsync(true);
        config.setHdpiMode(HdpiMode.Pixels);

        int screenWidth = Lwjgl3ApplicationConfiguration.getDisplayMode().width;
        int screenHeight = Lwjgl3ApplicationConfiguration.getDisplayMode().height;
        // For a 1920x1080 display: w = 1344, h = (int)(1344 / 1.7777777777) = 756, x = 960 - 672 =
        // 288, y = 540 - 41 - 378 = 121, which places the window slightly above centre.
        int w = (int) (screenWidth * 0.7);
        int h = (int) (w / 1.7777777777);
        int x = screenWidth / 2 - w / 2;
        int y = screenHeight / 2 - screenHeight / 26 - h / 2;
        config.setWindowedMode(w, h);
        config.setWindowPosition(x, y);

        config.setPreferencesConfig(PREFERENCES_DIR, FileType.External);

        config.setWindowIcon(FileType.Internal, new String[]{"icons/16.png", "icons/32.png"});

        // Runs after the defaults above, so the stored vsync value replaces useVsync(true) and
        // window decorations are turned off.
        loadDesktopProperties(config);

        // Services are attached before the application is constructed, so they are in place when
        // the listener's create runs.
        Game.getInstance().setServices(new DesktopNativeService(), new DesktopPaymentService());

        // If the first start throws, the error is logged and the start is retried once with the
        // same config after config.setOpenGLEmulation(ANGLE_GLES20, 0, 0); a second failure is
        // not caught.
        try {
            new Lwjgl3Application(Game.getInstance(), config);
        } catch (Throwable e) {
            Gdx.app.log("Error", e.getMessage());
            Gdx.app.log("Error1", e.getLocalizedMessage());
            Gdx.app.log("Error2", e.toString());
            Gdx.app.log("Error3", Arrays.toString(e.getStackTrace()));
            config.setOpenGLEmulation(GLEmulation.ANGLE_GLES20, 0, 0);
            new Lwjgl3Application(Game.getInstance(), config);
        }

        // A GET with a 15 s timeout whose Referer carries VERSION_NAME; the null listener means
        // the response is ignored.
        HttpRequest counterUrl = new HttpRequestBuilder()
                .newRequest()
                .method("GET")
                .url("https://mc.yandex.ru/watch/COUNTER_ID")
                .timeout(15000)
                .header("Referer", "http://mirivia.example/?from=" + Game.VERSION_NAME)
                .build();
        Gdx.net.sendHttpRequest(counterUrl, null);
    }

    /**
     * Reads game.settings from the preferences folder and applies window, vsync, multisampling and
     * frame-rate options, then may redirect output to a log file. Any exception is printed and
     * skips the remaining steps, leaving config as it was set up to that point.
     */
    private static void loadDesktopProperties(Lwjgl3ApplicationConfiguration config) {
        try {
            Preferences settings = new Lwjgl3Preferences(new Lwjgl3FileHandle(new File(PREFERENCES_DIR, "game.settings"), FileType.External));

            config.setDecorated(false);
            if (!settings.getBoolean("fullscreen", false)) {
                settings.getBoolean("borderless", false);
            }
            config.useVsync(settings.getBoolean("vsync", true));

            // Asks for 8 bits per RGBA channel, a 16-bit depth buffer and no stencil; the sample
            // count comes from msaa and defaults to 4.
            config.setBackBufferConfig(8, 8, 8, 8, 16, 0, settings.getInteger("msaa", 4));

            // With vsync on, the cap is fixed at 360; otherwise targetFPS is used, which also
            // defaults to 360.
            if (settings.getBoolean("vsync", true)) {
                config.setForegroundFPS(360);
            } else {
                config.setForegroundFPS(settings.getInteger("targetFPS", 360));
            }

            // Logging defaults to on, so a missing key still leads to redirection.
            if (!settings.getBoolean("logging", true)) {
                return;
            }

            // Only FileNotFoundException is caught here; an IOException from createNewFile falls
            // through to the outer catch and is reported as a properties failure.
            try {
                File log = new File(System.getProperty("user.home") + PREFERENCES_DIR + "/log.txt");
                log.getParentFile().mkdirs();
                if (!log.exists()) {
                    log.createNewFile();
                }
                // Without append mode the stream truncates the file, so each start begins with an
                // empty log; stdout and stderr share this one stream.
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
     * Sets the file.encoding system property to UTF-8 and prints the stack trace if setting it
     * throws, for example a SecurityException.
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
