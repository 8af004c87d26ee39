package pw.mirivia.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Screens;
import pw.mirivia.engine.Settings;
import pw.mirivia.resources.I18n;
import pw.mirivia.screens.PvpArenaScreen;
import stubs.lobby.Accounts;
import stubs.lobby.LobbyStandIn;

/**
 * Drives the program's own LobbySocket against the PvP lobby stand-in (stubs.lobby) on the
 * client's literal port 9083. Screens can't be built without a GL context, so Game gets blank
 * Settings, UserAccountWebApi, Screens and PvpArenaScreen objects that hold only what LobbySocket
 * reads; where a handler goes on into the screen's widgets, the exception ends that message and
 * Java-WebSocket hands it to onError, after the lobby data the tests look at is stored.
 */
class LobbyStandInTest {
	private static final Map<String, Accounts.Account> TOKENS = Map.of(
			"token-a", new Accounts.Account("1001", "alice", "", 3, false, 500, 500),
			"token-b", new Accounts.Account("1002", "bob", "", 4, false, 500, 500));

	private final List<LobbySocket> sockets = new ArrayList<LobbySocket>();
	private final String[] gameFields = { "settings", "userAccount", "screens" };
	private final Object[] oldGameValues = new Object[gameFields.length];
	private Application oldApp;

	@BeforeEach
	void setUp() throws Exception {
		oldApp = Gdx.app;
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class },
				(proxy, method, args) -> {
					Class<?> type = method.getReturnType();
					return type == void.class || !type.isPrimitive() ? null
							: java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0);
				});
		Settings settings = blank(Settings.class);
		set(settings, "language", I18n.Language.EN);
		Screens screens = blank(Screens.class);
		set(screens, "pvpArenaScreen", blank(PvpArenaScreen.class));
		Object[] values = { settings, blank(UserAccountWebApi.class), screens };
		for (int i = 0; i < gameFields.length; i++) {
			oldGameValues[i] = get(Game.getInstance(), gameFields[i]);
			set(Game.getInstance(), gameFields[i], values[i]);
		}
		LobbyStandIn.start(new Accounts() {
			@Override
			public Account byToken(String token) {
				return TOKENS.get(token);
			}

			@Override
			public long addBalance(String id, long diff) {
				return -1;
			}
		});
	}

	@AfterEach
	void tearDown() throws Exception {
		for (LobbySocket socket : sockets) {
			socket.close();
		}
		// onClose (and onError for what it throws) has run once the socket reports closed
		for (LobbySocket socket : sockets) {
			waitFor(socket::isClosed);
		}
		LobbyStandIn.stop();
		for (int i = 0; i < gameFields.length; i++) {
			set(Game.getInstance(), gameFields[i], oldGameValues[i]);
		}
		Gdx.app = oldApp;
	}

	@Test
	void twoPlayersLookingForAMatchBothGetOpponentFoundWithOneGamePort() throws Exception {
		LobbySocket a = open("alice", "token-a");
		LobbySocket b = open("bob", "token-b");

		a.findGame();
		b.findGame();

		waitFor(() -> a.newport != 0 && b.newport != 0);
		assertEquals(a.newport, b.newport);
	}

	@Test
	void chatLineReachesTheOtherPlayer() throws Exception {
		LobbySocket a = open("alice", "token-a");
		LobbySocket b = open("bob", "token-b");

		// ChatPanel ends each line with a four-character mark, which drawPvpChat cuts off again
		a.sendChat("hello bob" + "1234");

		waitFor(() -> (b.getChatMessages().toString("\n") + "\n").contains(": alice(1001): hello bob\n"));
	}

	/** connects as the player with this nick and web token and waits for the lobby's login answer */
	private LobbySocket open(String name, String token) throws Exception {
		set(Game.settings(), "userName", name);
		UserAccountWebApi account = Game.userAccount();
		account.loginPerformed = true;
		account.tynda = token;
		account.tynda2 = token;
		LobbySocket socket = new LobbySocket();
		// lobby.example is this machine (stubs/hosts)
		socket.setDnsResolver(uri -> InetAddress.getLoopbackAddress());
		sockets.add(socket);
		// onOpen sends "11<name>", "21<token>:<token2>" and "39" before connectBlocking returns
		assertTrue(socket.connectBlocking(5, TimeUnit.SECONDS));
		waitFor(socket::isPvpLogged);
		return socket;
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(20);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T blank(Class<T> type) throws Exception {
		Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		f.setAccessible(true);
		Object unsafe = f.get(null);
		return (T) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type);
	}

	private static Object get(Object target, String name) throws Exception {
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	private static void set(Object target, String name, Object value) throws Exception {
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(target, value);
	}
}
