package pw.mirivia;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import pw.mirivia.desktop.DesktopLauncher;
import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;
import pw.mirivia.screens.AbstractScreen;
import pw.mirivia.screens.MainMenuScreen;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;
import stubs.StandIns;
import stubs.game.GameServerStandIn;
import stubs.game.RealtimeInfoStandIn;
import stubs.lobby.LobbyStandIn;
import stubs.web.WebStandIn;

/**
 * The program as a user meets it, for the job tests: {@link #start()} starts the stand-ins in this
 * JVM and the real program (DesktopLauncher.main, LWJGL3; under Xvfb without a display) with a
 * fresh home folder, and waits for the main menu. Tests then act through the program's own input
 * processor ({@link #click}, {@link #type}, {@link #press}) and read what it shows ({@link #shows},
 * {@link #find}) or computed ({@link #onGl}). Surefire runs each test class in a JVM of its own,
 * because Game is a singleton and its dispose() ends the JVM: call start() in @BeforeAll.
 */
public final class ProgramUnderTest {

	/** how long {@link #await} waits */
	public static final long TIMEOUT_MS = 30000;

	/** the web stand-in (accounts, data files, statistics) */
	public static WebStandIn web;

	/**
	 * The GL thread, recorded by the first runnable that onGl posts. It lets a nested onGl (a
	 * click inside an await condition, say) run directly instead of posting to itself.
	 */
	private static volatile Thread glThread;

	private ProgramUnderTest() {
	}

	/** Starts the stand-ins and the program once per JVM and waits for the main menu. */
	public static synchronized void start() throws Exception {
		// web is set only by a start in this JVM, so a second call returns at once.
		if (web != null)
			return;
		// the program keeps its data in ~/mirivia_data; read by the LWJGL3 backend when it loads
		File home = Files.createTempDirectory("mirivia-home").toFile();
		// Must be set before the program thread starts, since the backend reads the home folder
		// when it loads.
		System.setProperty("user.home", home.getPath());
		web = WebStandIn.start(0, new File(home, "standin-ca"));
		String port = String.valueOf(web.getPort());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", port);
		SSLContext trust = web.getCa().clientContext();
		SSLContext.setDefault(trust);
		HttpsURLConnection.setDefaultSSLSocketFactory(trust.getSocketFactory());
		// the host names of the code resolve by the stand-ins' hosts file (-Djdk.net.hosts.file, surefire argLine)
		StandIns.writeHosts(new File("target/hosts"));
		GameServerStandIn.useAccounts(web.getAccounts());
		GameServerStandIn.start();
		RealtimeInfoStandIn.start();
		LobbyStandIn.start(web.getAccounts());

		// A daemon thread, so the JVM can end when the tests finish while the program's loop still
		// runs.
		Thread program = new Thread(() -> DesktopLauncher.main(new String[0]), "program");
		program.setDaemon(true);
		program.start();
		// Game.screens() is null until the program has built its screens, so it is checked first.
		await("the main menu", () -> Game.screens() != null && screen() instanceof MainMenuScreen);
		// the first start offers the privacy policy (once for each build of the menu); OK it as a user does
		String policy = I18n.PRIVACY_POLICY_TEXT.get();
		await("the privacy policy", () -> shows(policy));
		// Repeats until the policy is gone and the settings record it as offered, because the menu
		// may be built again and offer it anew.
		for (long end = System.currentTimeMillis() + TIMEOUT_MS; shows(policy) || !Game.settings().isPrivacyPolicyOffered();) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("the privacy policy stays");
			if (shows(policy))
				onGl(() -> {
					// findNow, not find: this already runs on the GL thread, and a waiting search
					// there would hold up every frame.
					Actor ok = findNow(I18n.OK.get(), true);
					if (ok != null && ok.getStage() != null)
						click(ok);
				});
			// One second between tries gives a click time to take effect before the next one.
			Thread.sleep(1000);
		}
	}

	/** Runs the code on the program's GL thread and returns its result. */
	public static <T> T onGl(Callable<T> code) {
		// From the GL thread the code runs directly. A posted runnable could only run after this
		// one returns, so the wait would end in the timeout.
		if (Thread.currentThread() == glThread) {
			try {
				return code.call();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
		CompletableFuture<T> result = new CompletableFuture<T>();
		Gdx.app.postRunnable(() -> {
			// Recorded here because only a runnable that postRunnable has run is known to be on
			// the GL thread.
			glThread = Thread.currentThread();
			try {
				result.complete(code.call());
			} catch (Throwable t) {
				// Throwable, so an AssertionError inside the code also reaches the caller instead
				// of ending on the GL thread.
				result.completeExceptionally(t);
			}
		});
		try {
			// The timeout also ends the wait if the GL loop is stuck or gone.
			return result.get(TIMEOUT_MS, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			throw new AssertionError("on the GL thread: " + e, e);
		}
	}

	/** Runs the code on the program's GL thread and waits for it. */
	public static void onGl(Runnable code) {
		onGl(() -> {
			code.run();
			return null;
		});
	}

	/** Waits until the condition, checked on the GL thread, holds; fails after TIMEOUT_MS. */
	public static void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		// Gdx.app is null until the backend exists, and postRunnable would fail before then. Each
		// check is one onGl call, so the condition sees a single frame.
		while (Gdx.app == null || !onGl(condition::getAsBoolean)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** the program's current screen */
	public static AbstractScreen screen() {
		return Game.screens().getCurrentScreen();
	}

	/**
	 * The topmost visible actor whose text is the given one (dialogs first, then the screen), after
	 * waiting for it to appear.
	 */
	public static Actor find(String text) {
		Actor[] found = new Actor[1];
		// Exact match on the trimmed text. The array carries the actor out of the lambda.
		await("\"" + text + "\" on screen", () -> (found[0] = findNow(text, true)) != null);
		return found[0];
	}

	/** true if a visible dialog or the screen shows a text containing the given one */
	public static boolean shows(String text) {
		// Substring match with no waiting: false at once if the text is not shown.
		return onGl(() -> findNow(text, false) != null);
	}

	/** Clicks as a user does: touch down and up at the actor's centre, through the input processor. */
	public static void click(Actor actor) {
		onGl(() -> {
			Stage stage = actor.getStage();
			if (stage == null)
				throw new AssertionError(actor + " is not on a stage");
			// Actor centre, from local to stage to window coordinates (pixels, y down), which is
			// what the input processor takes.
			Vector2 at = stage.stageToScreenCoordinates(actor.localToStageCoordinates(
					new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
			InputProcessor input = Gdx.input.getInputProcessor();
			// Pointer 0. Down and up are sent in the same frame.
			input.touchDown((int) at.x, (int) at.y, 0, Input.Buttons.LEFT);
			input.touchUp((int) at.x, (int) at.y, 0, Input.Buttons.LEFT);
		});
	}

	/** Clicks the topmost visible actor showing the text, found and clicked in one frame. */
	public static void click(String text) {
		// Found and clicked within one condition check, so a rebuilt stage cannot swap the actor
		// in between.
		await("\"" + text + "\" to click", () -> {
			Actor found = findNow(text, true);
			if (found == null || found.getStage() == null)
				return false;
			click(found);
			return true;
		});
	}

	/**
	 * Clicks the current screen's field of that name, read and clicked in one frame: a screen may
	 * build its buttons again (after a login, say), leaving the earlier ones off the stage.
	 */
	public static void clickField(String name) {
		await(name + " to click", () -> {
			Actor a = field(screen(), name);
			// A null or off-stage field means the screen is not built yet, so the check runs
			// again.
			if (a == null || a.getStage() == null)
				return false;
			click(a);
			return true;
		});
	}

	/** Types the characters into the focused field, as the keyboard does. */
	public static void type(String chars) {
		onGl(() -> {
			// Each char goes in as keyTyped, so '\b' reaches the field as a backspace.
			for (char c : chars.toCharArray())
				Gdx.input.getInputProcessor().keyTyped(c);
		});
	}

	/** Presses and releases a key (Input.Keys). */
	public static void press(int keycode) {
		onGl(() -> {
			Gdx.input.getInputProcessor().keyDown(keycode);
			Gdx.input.getInputProcessor().keyUp(keycode);
		});
	}

	/** Moves the mouse pointer to a point of the window (pixels, y down), through the input processor. */
	public static void moveMouse(int x, int y) {
		onGl(() -> Gdx.input.getInputProcessor().mouseMoved(x, y));
	}

	/** Clicks a text field, empties it with backspaces and types the text into it. */
	public static void fill(TextField field, String text) {
		click(field);
		// END puts the cursor after the last char, so the backspaces remove everything. Example:
		// "abc" gets END, three '\b', then the text.
		press(Input.Keys.END);
		// The current length is read on the GL thread.
		type("\b".repeat(onGl(() -> field.getText().length())) + text);
	}

	/** Opens the login menu with the main menu's key button, as a user does, and returns it. */
	public static Object openLoginMenu() {
		click((Actor) field(screen(), "masterLoginButton"));
		await("the login menu", () -> Game.dialogs().isLoginMenuOpened());
		return field(Game.dialogs(), "loginMenu");
	}

	/** Fills the login menu's id and password and clicks its Enter button. */
	public static void submitLogin(Object loginMenu, String id, String password) {
		fill(field(loginMenu, "donateIdText"), id);
		fill(field(loginMenu, "passwordText"), password);
		click((Actor) field(loginMenu, "loginButton"));
	}

	/** Logs in through the main menu's login menu and waits until the program has the account. */
	public static void login(String id, String password) {
		submitLogin(openLoginMenu(), id, password);
		await("the login of " + id, () -> Game.userAccount().isLoginPerformed() && !Game.userAccount().isLoginProceeding());
	}

	/** the value of a field (also private) of the object, e.g. a screen's button */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		// Walks up to Object. The first class that declares the name wins, so a subclass field
		// hides a same-named one above it.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError(owner.getClass() + " has no field " + name);
	}

	private static Actor findNow(String text, boolean exact) {
		// The dialogs' stage is searched first, so a dialog lying over the screen wins.
		Actor found = findIn(Game.dialogs().getStage().getRoot(), text, exact);
		AbstractScreen screen = screen();
		if (found == null && screen != null && screen.getStage() != null)
			found = findIn(screen.getStage().getRoot(), text, exact);
		return found;
	}

	/** the last (topmost) visible actor under the group with that text */
	private static Actor findIn(Group group, String text, boolean exact) {
		if (!group.isVisible())
			return null;
		// begin/end on the snapshot array keeps the walk steady if the children change meanwhile.
		// The finally always releases it.
		Actor[] children = group.getChildren().begin();
		try {
			// From last to first, since later children are drawn on top.
			for (int i = group.getChildren().size - 1; i >= 0; i--) {
				Actor a = children[i];
				// A group's children are searched before its own text, so the innermost matching
				// actor is returned. A hidden group returns null for its whole subtree.
				if (a instanceof Group) {
					Actor inner = findIn((Group) a, text, exact);
					if (inner != null)
						return inner;
				}
				CharSequence shown = textOf(a);
				if (a.isVisible() && shown != null
						&& (exact ? shown.toString().trim().equals(text) : shown.toString().contains(text)))
					return a;
			}
			return null;
		} finally {
			group.getChildren().end();
		}
	}

	/**
	 * Only these four kinds of actor count as showing text. Any other gives null.
	 */
	private static CharSequence textOf(Actor a) {
		if (a instanceof TextButton)
			return ((TextButton) a).getText();
		if (a instanceof Text)
			return ((Text) a).getText();
		if (a instanceof Label)
			return ((Label) a).getText();
		if (a instanceof TextField)
			return ((TextField) a).getText();
		return null;
	}
}
