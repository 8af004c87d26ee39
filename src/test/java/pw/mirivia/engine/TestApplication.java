package pw.mirivia.engine;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Minimal desktop Gdx.app and Gdx.graphics for tests: preferences and files live in one folder,
 * logging goes to stdout and postRunnable only queues the runnable in {@link #posted}. Every
 * other call returns false, 0 or null.
 */
final class TestApplication {
	static final LinkedBlockingQueue<Runnable> posted = new LinkedBlockingQueue<Runnable>();

	private TestApplication() {
	}

	static void install(final File dir) {
		posted.clear();
		final Files files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
				(proxy, method, args) -> new FileHandle(new File(dir, (String) args[0])));
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
						case "getType":
							return Application.ApplicationType.Desktop;
						case "getFiles":
							return files;
						case "getPreferences":
							return new Lwjgl3Preferences(new FileHandle(new File(dir, (String) args[0])));
						case "postRunnable":
							posted.add((Runnable) args[0]);
							return null;
						case "log":
						case "error":
						case "debug":
							System.out.println(args[0] + ": " + args[1]);
							return null;
						default:
							return defaultValue(method);
					}
				});
		Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] { Graphics.class },
				(proxy, method, args) -> defaultValue(method));
	}

	private static Object defaultValue(Method method) {
		Class<?> type = method.getReturnType();
		if (type == boolean.class) {
			return Boolean.FALSE;
		}
		if (type == int.class) {
			return 0;
		}
		if (type == long.class) {
			return 0L;
		}
		if (type == float.class) {
			return 0f;
		}
		return null;
	}
}
