/*
 * Acts as the single ApplicationListener for the game, reached through getInstance and static
 * accessors for the subsystems built in create. Platform services must be attached with
 * setServices before the application starts, and the other accessors return null until create has
 * run. Each frame, render draws the current screen, then the dialog stage, then an open console on
 * top. resize, pause and resume forward to the current screen, and dispose tears everything down
 * and exits the process.
 */
package pw.mirivia.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import pw.mirivia.data.DonateInfo;
import pw.mirivia.data.ServerInfo;
import pw.mirivia.data.useritems.UserDatabase;
import pw.mirivia.engine.console.Console;
import pw.mirivia.engine.console.TeeApplicationLogger;
import pw.mirivia.engine.console.TeeOutputStream;
import pw.mirivia.engine.input.Inputs;
import pw.mirivia.engine.pay.NativePaymentService;
import pw.mirivia.engine.pay.Payment;
import pw.mirivia.network.Connection;
import pw.mirivia.network.UserAccountWebApi;
import pw.mirivia.network.services.Skins;
import pw.mirivia.network.services.Statistics;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.Textures;
import pw.mirivia.screens.AbstractScreen;
import pw.mirivia.ui.hud.Snowflakes;

public final class Game implements ApplicationListener {

	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private final static Game INSTANCE = new Game();

	public static final String VERSION_NAME = "v4.6.3";
	public static final int VERSION_CODE = 46030;
	public static final boolean DEV_FEATURES = false;
	public static final boolean GIF_MAKER = false;
	public static final boolean QUICKSTART = false;
	public static final boolean BOT_ONLY = false;

	/**
	 * Collects a copy of console or logger output from create onward; nothing here clears it, so
	 * it grows for the whole run.
	 */
	public static final OutputStream out = new ByteArrayOutputStream();

	// flags
	private boolean newVewsionNotified;

	// game api
	private Settings settings;
	private UserAccountWebApi userAccount;
	private ServerInfo serverInfo;
	private UserDatabase userDatabase;
	private DonateInfo donateInfo;
	private Statistics statistics;
	private Connection connection;
	private Skins skins;
	private Graphics graphics;
	private Dialogs dialogs;
	private Inputs inputs;
	private Screens screens;
	private Payment payment;
	private NativeService natives;
	private Console console;

	Skin skin;

	private Game() {
	}

	@Override
	public void create() {

		// On desktop, stdout and stderr are wrapped so each write goes both to the previous stream
		// and to out; when the launcher has redirected output to log.txt, that file is the
		// previous stream. On other platforms the application logger is wrapped instead.
		if (Utils.isDesktop()) {
			System.setOut(new TeeOutputStream(System.out, new PrintStream(out)));
			System.setErr(new TeeOutputStream(System.err, new PrintStream(out), true));

		} else {
			ApplicationLogger old = Gdx.app.getApplicationLogger();
			Gdx.app.setApplicationLogger(new TeeApplicationLogger(old, new PrintStream(out)));
		}
		// log level: info
		Gdx.app.setLogLevel(2);

		Gdx.app.log(getClass().getSimpleName(), "Hello World!");
		Gdx.app.log(getClass().getSimpleName(), "Happy 10 Years!!!");
		Gdx.app.log(getClass().getSimpleName(), VERSION_NAME + " (" + VERSION_CODE + ")");

		// Order matters here: dialogs must exist before inputs registers its stage as the first
		// input processor, and connection is created and subscribed last.
		settings = new Settings();
		userAccount = new UserAccountWebApi();
		serverInfo = new ServerInfo();
		userDatabase = new UserDatabase();
		donateInfo = new DonateInfo();
		statistics = new Statistics();
		Font.disposeAll();
		Textures.reloadAll();
		skins = new Skins();
		graphics = new Graphics();
		dialogs = new Dialogs();
		inputs = new Inputs();
		inputs.addFirstInputProcessor(dialogs.getStage());
		console = new Console();
		screens = new Screens();
		connection = new Connection();
		connection.subscribeRealtimeUpdates();
	}

	@Override
	public void render() {

		AbstractScreen screen = screens.getCurrentScreen();
		float deltaTime = Gdx.graphics.getDeltaTime();
		// Frame time is capped at 0.05 s, so after a 0.3 s stall the update still advances only
		// 0.05 s.
		if (deltaTime > 0.05f)
			deltaTime = 0.05f;

		if (screen != null) {
			screen.render(deltaTime);
		}

		// If the screen left the graphics batch drawing, it is ended here before the dialog stage
		// draws.
		if (graphics.getBatch().isDrawing()) {
			graphics.getBatch().end();
		}

		// Dialogs draw after the screen and the console after both, so each layer covers the one
		// before.
		dialogs.getStage().act(deltaTime);
		dialogs.getStage().draw();

		if (console.isOpened()) {
			console.act(deltaTime);
			console.draw();
		}

	}

	@Override
	public void resize(int newWidth, int newHeight) {

		// Graphics is updated before the null check, so the size change is recorded even when
		// screens has not been built.
		graphics.updateSize(newWidth, newHeight);

		if (screens == null)
			return;

		AbstractScreen screen = screens.getCurrentScreen();

		if (screen != null) {
			screen.resize(newWidth, newHeight);
			// After resizing, a screen that is not in-game also has show called again; in-game
			// screens only resize.
			if (!screens.isIngame())
				screen.show();
		}

		// Each pass brings the actor at index 0 (the bottom) to the front, so with n actors each
		// one is moved to the top once, in their bottom-to-top order.
		for (int i = 0; i < dialogs.getStage().getActors().size; i++) {
			try {
				Actor actor = dialogs.getStage().getActors().get(0);
				actor.toFront();
			} catch (ArrayIndexOutOfBoundsException ignored) {
				Gdx.app.error("Bad index", "@ 7");
			}
		}

		if (Snowflakes.getInstance().isVisible())
			Snowflakes.getInstance().reset();

		if (console.isOpened())
			console.open();
	}

	@Override
	public void pause() {
		// Pause and resume are forwarded only to the current screen, if there is one.
		AbstractScreen screen = screens.getCurrentScreen();
		if (screen != null)
			screen.pause();
	}

	@Override
	public void resume() {
		AbstractScreen screen = screens.getCurrentScreen();
		if (screen != null)
			screen.resume();
	}

	@Override
	public void dispose() {
		// Shutdown runs in this order: hide the screen, dispose dialogs, stop the network listener
		// and close the sockets, free skins, fonts and textures, dispose graphics, then
		// System.exit(0) ends the JVM without returning.
		AbstractScreen screen = screens.getCurrentScreen();
		if (screen != null)
			screen.hide();

		dialogs.dispose();

		connection.stopListener();
		connection.closeLobbySocket();
		connection.closeRealtimeUpdates();

		skins.disposeTextures();
		Font.disposeAll();
		Textures.disposeAll();

		graphics.dispose();
		Gdx.app.log(getClass().getSimpleName(), "exit");

		System.exit(0);

	}

	/**
	 * Must be called before natives() or payment() are used; the launcher calls it before starting
	 * the application. Each call wraps the payment service in a new Payment.
	 */
	public void setServices(NativeService natives, NativePaymentService nps) {
		this.natives = natives;
		this.payment = new Payment(nps);
	}

	public boolean isNewVewsionNotified() {
		return this.newVewsionNotified;
	}

	/**
	 * The flag starts false and can only be set to true; nothing here resets it.
	 */
	public void setNewVewsionNotified() {
		this.newVewsionNotified = true;
	}

	/**
	 * These accessors read the singleton's fields, so they return null before create runs, or
	 * before setServices for natives and payment.
	 */
	public static Settings settings() {
		return getInstance().settings;
	}

	public static UserAccountWebApi userAccount() {
		return getInstance().userAccount;
	}

	public static ServerInfo serverInfo() {
		return getInstance().serverInfo;
	}

	public static UserDatabase userDatabase() {
		return getInstance().userDatabase;
	}

	public static DonateInfo donateInfo() {
		return getInstance().donateInfo;
	}

	public static Statistics statistics() {
		return getInstance().statistics;
	}

	public static Connection connection() {
		return getInstance().connection;
	}

	public static Skins skins() {
		return getInstance().skins;
	}

	public static Graphics graphics() {
		return getInstance().graphics;
	}

	public static Dialogs dialogs() {
		return getInstance().dialogs;
	}

	public static Inputs inputs() {
		return getInstance().inputs;
	}

	public static Screens screens() {
		return getInstance().screens;
	}

	public static NativeService natives() {
		return getInstance().natives;
	}

	public static Payment payment() {
		return getInstance().payment;
	}

	public static Console console() {
		return getInstance().console;
	}

	public static Game getInstance() {
		return INSTANCE;
	}

	/**
	 * Sends an event named "Clicked: " plus the button, with screen, button, UI language,
	 * orientation and a colon-terminated list of enabled chat languages; English and Russian give
	 * "english:russian:" and none gives an empty string. It needs settings and graphics from
	 * create, and on desktop the native call does nothing.
	 */
	public static void FlurryLogButtonClick(String button, String screen) {

		Map<String, String> buttonClickParams = new HashMap<>();
		buttonClickParams.put("Screen name", screen);
		buttonClickParams.put("Button name", button);
		buttonClickParams.put("User lang", settings().getLanguage().getName());
		buttonClickParams.put("Orientation", graphics().isLandscape() ? "Landscape" : "Vertical");

		String activeLangs = "";
		activeLangs += settings().isShowArabicMessages() ? "arabic:" : "";
		activeLangs += settings().isShowChineseMessages() ? "china:" : "";
		activeLangs += settings().isShowDutchMessages() ? "dutch:" : "";
		activeLangs += settings().isShowEnglishMessages() ? "english:" : "";
		activeLangs += settings().isShowFrenchMessages() ? "french:" : "";
		activeLangs += settings().isShowRussianMessages() ? "russian:" : "";
		buttonClickParams.put("Chat langs", activeLangs);

		Game.natives().logToFlurryWithParams("Clicked: " + button, buttonClickParams);
	}

}
