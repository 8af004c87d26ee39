package pw.mirivia.screens;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static pw.mirivia.ProgramUnderTest.await;
import static pw.mirivia.ProgramUnderTest.click;
import static pw.mirivia.ProgramUnderTest.field;
import static pw.mirivia.ProgramUnderTest.onGl;
import static pw.mirivia.ProgramUnderTest.screen;
import static pw.mirivia.ProgramUnderTest.shows;
import static pw.mirivia.screens.GameActionsTest.level;
import static pw.mirivia.screens.GameActionsTest.ownBlobs;
import static pw.mirivia.screens.GameActionsTest.standInServer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import pw.mirivia.ProgramUnderTest;
import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;
import pw.mirivia.ui.components.TextButton;
import pw.mirivia.ui.hud.Chat;

/**
 * The server admin on the FFA server of the stand-in, logged in as the admin account, with other
 * players (plain WebSocket clients of the test) on the server: the admin panel from the HUD's
 * admin button, its kill / explode / kick / ban acting on the targets, the chat
 * context menu's remove / remove all / restore, the kick and ban messages the program shows
 * when it is the target, and the ban box's way to the jail server.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AdminTest {

	private static final Map<String, Player> PLAYERS = new ConcurrentHashMap<>();

	@BeforeAll
	static void start() throws Exception {
		ProgramUnderTest.start();
		ProgramUnderTest.login("1000004", "admin1234");
		GameActionsTest.toModeSelect();
		GameActionsTest.toServerInfo("Stand-in FFA");
		click(I18n.PLAY.get());
		await("the own blob", () -> screen() instanceof GameScreen && level() != null && ownBlobs() == 1);
		// The other players join only once the program's own blob is in the world.
		for (String nick : new String[] {"Victim", "Banned", "Spammer"})
			PLAYERS.put(nick, Player.join(nick));
	}

	@AfterAll
	static void stop() {
		PLAYERS.values().forEach(WebSocketClient::close);
	}

	@Test
	@Order(1)
	void theAdminButtonOpensThePanelWithThePlayers() {
		Actor button = Game.screens().getHud().getServeradminButton();
		await("the admin button", () -> button.isVisible());
		click(button);
		await("the admin panel", () -> shown() && shows("Victim (0)") && shows("Spammer (0)") && shows("Bot 1"));
	}

	@Test
	@Order(2)
	void bombBurstsABotAndKillEmptiesAPlayer() {
		Object bot = standInPlayer("Bot 1");
		// With no reason, no reason is picked and the panel is not awaited to refresh.
		act(bot, "Bomb", null);
		// More than one cell shows the bot burst.
		await("the bot in pieces", () -> cells(bot) > 1);
		Object victim = standInPlayer("Victim");
		act(victim, "Kill", null);
		await("the victim without cells", () -> cells(victim) == 0);
	}

	@Test
	@Order(3)
	void kickAndBanWithAReasonReachTheTarget() {
		act(standInPlayer("Victim"), "Kick", I18n.BAN_REASON_3);
		Player victim = PLAYERS.get("Victim");
		// Packet 0x58, with reason 3 as the byte after the opcode.
		await("the kick with reason 3", () -> victim.got(0x58, 3));

		act(standInPlayer("Banned"), "Ban", I18n.BAN_REASON_4);
		// Ban: packet 0x5B with reason 4.
		await("the ban with reason 4", () -> PLAYERS.get("Banned").got(0x5B, 4));
	}

	@Test
	@Order(4)
	void chatLinesAreRemovedAndRestoredFromTheirContextMenu() {
		// a click beside the panel closes it
		onGl(() -> {
			// Window pixel (5, 5), outside the panel.
			Gdx.input.getInputProcessor().touchDown(5, 5, 0, Input.Buttons.LEFT);
			Gdx.input.getInputProcessor().touchUp(5, 5, 0, Input.Buttons.LEFT);
		});
		await("the panel closed", () -> !shown());
		Player spammer = PLAYERS.get("Spammer");
		// chat() adds the suffix that a line needs to be shown.
		spammer.chat("first spam");
		spammer.chat("second spam");
		Chat.Message first = message("first spam");
		Chat.Message second = message("second spam");

		rightClick(first);
		click(I18n.REMOVE_MSG.get());
		// Removing one line leaves the sender's other line alone.
		await("the line removed", () -> first.isModerated() && !second.isModerated());
		rightClick(first);
		click(I18n.RESTORE_MSG.get());
		await("the line restored", () -> !first.isModerated());
		rightClick(second);
		click(I18n.REMOVE_MSG_ALL.get());
		await("every line of the sender removed", () -> first.isModerated() && second.isModerated());
	}

	@Test
	@Order(5)
	void theProgramShowsTheKickAndTheBanWithTheirReasons() {
		Player admin = PLAYERS.get("Spammer");
		// The Spammer client logs in as the admin over its own connection, so its chat commands
		// act on the program.
		admin.login(1000004, "admin1234");
		Object program = standInPlayer("PC Player");
		// The command is "/kick <pid> <reason>".
		admin.chat("/kick " + pid(program) + " 2");
		await("the kick message", () -> shows(I18n.YOU_HAVE_BEEN_KICKED.get() + ". " + I18n.BAN_REASON_2.get()));
		click(I18n.OK.get());
		// OK on the kick message leads back to server info.
		await("server info", () -> screen() instanceof ServerInfoScreen);
		click(I18n.PLAY.get());
		await("playing again", () -> screen() instanceof GameScreen && level() != null && ownBlobs() == 1);
		// the panel open under the ban box: the jail's game closes both
		Actor button = Game.screens().getHud().getServeradminButton();
		await("the admin button", () -> button.isVisible());
		click(button);
		await("the admin panel", AdminTest::shown);
		admin.chat("/ban " + pid(standInPlayer("PC Player")) + " 5");
		await("the ban message", () -> shows(I18n.YOU_HAVE_BEEN_BANNED_GLOBAL.get() + ". " + I18n.BAN_REASON_5.get()));
		click(I18n.PLAY_AT_JAIL.get());
		await("playing in the jail", () -> screen() instanceof GameScreen && GameActionsTest.standInPlayer(8098) != null
				&& level() != null && ownBlobs() == 1);
		await("the ban box and the panel closed", () -> !shows(I18n.PLAY_AT_JAIL.get()) && !shown());
	}

	// helpers

	private static boolean shown() {
		// A null panel, or one off its stage, counts as closed.
		Actor panel = field(Game.dialogs(), "adminkaPanel");
		return panel != null && panel.getStage() != null;
	}

	/** An action of the panel's row on the target, confirmed; a kick or ban with its reason, after which the panel shows the list again. */
	private static void act(Object target, String button, I18n reason) {
		// Kept to tell the rebuilt panel from this one.
		Object before = field(Game.dialogs(), "adminkaPanel");
		clickInRow(pid(target), button);
		if (reason != null)
			click(reason.get());
		click(I18n.ADMINKA_YES.get());
		if (reason != null)
			await("the panel refreshed", () -> field(Game.dialogs(), "adminkaPanel") != before && shown());
	}

	/** Clicks the button of the panel's row of the player, found and clicked in one frame (the list is rebuilt). */
	private static void clickInRow(int pid, String label) {
		await(label + " of " + pid, () -> {
			Group table = field(field(Game.dialogs(), "adminkaPanel"), "scrollTable");
			// A copy, since a click may rebuild the table. Rows hold three cells: the pid button,
			// a middle cell, and a group of action buttons. i + 2 < length skips a partial row.
			Actor[] cells = table.getChildren().toArray(Actor.class);
			for (int i = 0; i + 2 < cells.length; i += 3)
				if (cells[i] instanceof TextButton && ((TextButton) cells[i]).getText().toString().equals(String.valueOf(pid)))
					for (Actor a : ((Group) cells[i + 2]).getChildren())
						if (a instanceof TextButton && ((TextButton) a).getText().toString().equals(label) && a.isVisible()) {
							click(a);
							return true;
						}
			return false;
		});
	}

	private static void rightClick(Actor actor) {
		onGl(() -> {
			Stage stage = actor.getStage();
			// 20 px from the actor's left edge, at half its height.
			Vector2 at = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(20, actor.getHeight() / 2)));
			// The right button opens the chat line's context menu.
			Gdx.input.getInputProcessor().touchDown((int) at.x, (int) at.y, 0, Input.Buttons.RIGHT);
			Gdx.input.getInputProcessor().touchUp((int) at.x, (int) at.y, 0, Input.Buttons.RIGHT);
		});
	}

	private static Chat.Message message(String text) {
		Chat.Message[] found = new Chat.Message[1];
		await("the chat line " + text, () -> {
			for (Object m : (Iterable<?>) field(Game.screens().getHud().getChat(), "messages"))
				if (text.equals(field(m, "message")))
					return (found[0] = (Chat.Message) m) != null;
			return false;
		});
		return found[0];
	}

	/** the player of that nick in the stand-in's world */
	private static Object standInPlayer(String nick) {
		Object[] found = new Object[1];
		await(nick + " at the stand-in", () -> {
			Object world = field(standInServer(8084), "world");
			synchronized (world) {
				for (Object p : (List<?>) field(world, "players"))
					if (nick.equals(field(p, "nick")))
						return (found[0] = p) != null;
			}
			return false;
		});
		return found[0];
	}

	private static int pid(Object player) {
		return field(player, "pid");
	}

	private static int cells(Object player) {
		// Locked like the player search above.
		Object world = field(standInServer(8084), "world");
		synchronized (world) {
			return ((List<?>) field(player, "cells")).size();
		}
	}

	/** Another player on the FFA server: a plain client of the game protocol. */
	static final class Player extends WebSocketClient {
		/**
		 * Copy-on-write, because onMessage runs on the client's thread while got() reads from
		 * other threads.
		 */
		private final List<byte[]> received = new java.util.concurrent.CopyOnWriteArrayList<>();

		private Player() throws Exception {
			super(new URI("ws://127.0.0.1:8084/connect"));
		}

		static Player join(String nick) {
			try {
				Player p = new Player();
				// connectBlocking waits for the handshake to finish before the nick is sent.
				assertTrue(p.connectBlocking(), "connected");
				// Opcode 0x00, then the nick in UTF-16LE.
				p.send(0x00, nick);
				return p;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}

		void login(int id, String password) {
			// 1 opcode byte, a 4-byte little-endian id, then 2 bytes per char. "admin1234" gives 5
			// + 18 = 23 bytes.
			ByteBuffer b = ByteBuffer.allocate(5 + password.length() * 2).order(ByteOrder.LITTLE_ENDIAN);
			b.put((byte) 0x4E).putInt(id).put(password.getBytes(StandardCharsets.UTF_16LE));
			send(b.array());
		}

		/** Sends a chat line with the English suffix (a line without one is not shown). */
		void chat(String text) {
			say(text + I18n.CHAT_END.get());
		}

		/** Sends a chat line as it is. */
		void say(String text) {
			ByteBuffer b = ByteBuffer.allocate(2 + text.length() * 2);
			// Opcode 0x63 and a byte 1, then the text in UTF-16LE, 2 bytes per char.
			b.put((byte) 0x63).put((byte) 1).put(text.getBytes(StandardCharsets.UTF_16LE));
			send(b.array());
		}

		private void send(int op, String text) {
			ByteBuffer b = ByteBuffer.allocate(1 + text.length() * 2);
			b.put((byte) op).put(text.getBytes(StandardCharsets.UTF_16LE));
			send(b.array());
		}

		/** true if the server sent the packet with that first byte after the opcode */
		boolean got(int op, int first) {
			for (byte[] p : received)
				if ((p[0] & 0xff) == op && p.length > 1 && p[1] == first)
					return true;
			return false;
		}

		@Override
		public void onMessage(ByteBuffer bytes) {
			byte[] p = new byte[bytes.remaining()];
			bytes.get(p);
			// Packets starting 0x0C or 0x0D are not kept.
			if (p.length > 0 && p[0] != 0x0C && p[0] != 0x0D)
				received.add(p);
		}

		@Override
		public void onMessage(String message) {
		}

		@Override
		public void onOpen(ServerHandshake handshake) {
		}

		@Override
		public void onClose(int code, String reason, boolean remote) {
		}

		@Override
		public void onError(Exception ex) {
		}
	}
}
