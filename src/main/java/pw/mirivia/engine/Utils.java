/*
 * Static helpers for a libGDX application: platform checks that compare Gdx.app.getType() against
 * each backend, reflective tweaks to the desktop window, validation of JSON response bodies, and
 * case-insensitive matching. The class also holds small callback interfaces and NanoTimer, a
 * stopwatch whose state is static and shared by every caller. Nothing here keeps instance state,
 * and the private constructor stops instantiation.
 */
package pw.mirivia.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Input.OnscreenKeyboardType;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.LongArray;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.Locale;

public final class Utils {
    private Utils() {
    }
    
    public static void setOnscreenKeyboardVisible(boolean visible) {
        Lwjgl3Input keyboard = (Lwjgl3Input) Gdx.input;
    }
    
    public static void setOnscreenKeyboardVisible(boolean visible, OnscreenKeyboardType listener) {
        Lwjgl3Input keyboard = (Lwjgl3Input) Gdx.input;
    }
    
    /**
     * The JVM reads this property when its networking classes first initialise, so it only takes
     * effect if set before any socket is opened.
     */
    public static void setPreferIPv4() {
        System.setProperty("java.net.preferIPv4Stack", "true");
    }
    
    /**
     * Only the language part of the default locale is returned, so en_US gives "en" and the
     * country and variant are dropped.
     */
    public static String getLocale() {
        return Locale.getDefault().getLanguage();
    }
    
    public static void setDisplayLocation(int x, int y) {
        if (!isDesktop()) {
            return;
        }
        // Display is looked up by name through reflection, so this compiles without that class on
        // the classpath; a missing class or method is caught and logged, not thrown.
        try {
            Class displayClass;
            Method display;
            displayClass = Class.forName("org.lwjgl.opengl.Display");
            display = displayClass.getMethod("setLocation", int.class, int.class);
            display.invoke(null, x, y);
        } catch (Exception e) {
            Gdx.app.error("Utils", "unable to set display location", e);
        }
    }
    
    public static void setTargetFps(int fps) {
        if (!isDesktop()) {
            return;
        }
        // Reads the non-public "config" field of whatever class backs Gdx.graphics and writes the
        // same value into its foregroundFPS and backgroundFPS int fields; any reflection failure
        // is caught and logged.
        try {
            Field field;
            field = Gdx.graphics.getClass().getDeclaredField("config");
            field.setAccessible(true);
            Object config = field.get(Gdx.graphics);
            Class configClass;
            configClass = config.getClass();
            configClass.getDeclaredField("foregroundFPS").setInt(config, fps);
            configClass.getDeclaredField("backgroundFPS").setInt(config, fps);
        } catch (Exception e) {
            Gdx.app.error("Utils", "unable to set display location", e);
        }
    }
    
    /**
     * True for Android or iOS, false for desktop, WebGL and any other type.
     */
    public static boolean isMobileInterface() {
        return Gdx.app.getType() == ApplicationType.Android || Gdx.app.getType() == ApplicationType.iOS;
    }
    
    public static boolean isAndroid() {
        return Gdx.app.getType() == ApplicationType.Android;
    }
    
    public static boolean isIos() {
        return Gdx.app.getType() == ApplicationType.iOS;
    }
    
    public static boolean isDesktop() {
        return Gdx.app.getType() == ApplicationType.Desktop;
    }
    
    public static boolean isWebGl() {
        return Gdx.app.getType() == ApplicationType.WebGL;
    }
    
    /**
     * Parses a response body. An empty body or invalid JSON is logged under the tag and gives
     * null. JsonReader also accepts bare words (e.g. an HTML error page) as a string value, so
     * only an object or array counts as valid.
     */
    public static JsonValue getValidJson(String body, String tag) {
        // The trim means a body of only whitespace is reported as empty, not as invalid JSON.
        if (body == null || body.trim().isEmpty()) {
            Gdx.app.error(tag, "empty response");
            return null;
        }
        JsonValue json;
        try {
            json = new JsonReader().parse(body);
        } catch (Exception e) {
            Gdx.app.error(tag, "invalid json: " + body, e);
            return null;
        }
        // For example, a body of Not found parses as a bare string value, fails this check and
        // returns null.
        if (json == null || !(json.isObject() || json.isArray())) {
            Gdx.app.error(tag, "invalid json: " + body);
            return null;
        }
        return json;
    }
    
    /**
     * Case-insensitive contains; false when either string is null.
     */
    public static boolean containsNoCase(String text, String part) {
        if (text == null || part == null) {
            return false;
        }
        // Locale.ROOT keeps case folding independent of the device language; an empty part returns
        // true, since every string contains "".
        return text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }
    
    /**
     * Deletes the skin, sticker and animation caches on disk.
     */
    public static void clearTextureCache() {
        Game.skins().clearCache();
    }
    
    /**
     * Callback takes a typed argument; the next three take Object and return an Object, return a
     * boolean, or take two arguments.
     */
    public static interface Callback<T> {
        public void call(T param);
    }
    
    public static interface CallbackO {
        public Object call(Object param);
    }
    
    public static interface CallbackB {
        public boolean call(Object param);
    }
    
    public static interface CallbackD {
        public void call(Object param, Object param2);
    }
    
    /**
     * Timings run as pairs of start() and stop(); because there is one static start mark, only one
     * interval can be open at a time, and each stop both records and logs its sample.
     */
    public static final class NanoTimer {
        private static long start;
        private static long stop;
        private static LongArray tests = new LongArray();
        
        private NanoTimer() {
        }
        
        public static void start() {
            start = System.nanoTime();
        }
        
        public static void stop() {
            stop = System.nanoTime();
            tests.add(stop - start);
            show(stop - start);
        }
        
        public static void showResults() {
            long total = 0;
            for (int i = 0; i < tests.size; i++) {
                total += tests.get(i);
            }
            // With no samples the divisor is 1, so the average is 0 instead of an
            // ArithmeticException; integer division truncates, e.g. samples 10, 10 and 11 give 31
            // / 3 = 10.
            long average = total / (tests.size == 0 ? 1 : tests.size);
            // The number is grouped per the default locale, e.g. 1234567 shows as 1,234,567 in
            // English; all samples are cleared afterwards, so the next results start fresh.
            Gdx.app.error("Results", NumberFormat.getNumberInstance().format(average) + " ns");
            reset();
        }
        
        private static void show(long nanos) {
            Gdx.app.error("Time", NumberFormat.getNumberInstance().format(nanos) + " ns");
        }
        
        private static void reset() {
            tests.clear();
        }
    }
}
