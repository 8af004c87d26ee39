/*
 * Keeps a capped list of chat messages as libGDX scene2d actors and lays them out in a scrollable
 * table. It also draws a typing line and a draggable resize bar. Incoming text goes through the
 * public add methods into add or addNew. Those squash repeated characters, filter by language
 * suffix, reorder Arabic words, cap the list at 100 and raise tableChanged. act rebuilds the table
 * when that flag is set, and each Message measures its real height on its first draw and raises
 * the flag again, so the next act lays the rows out at the correct height. draw paints the
 * background, the input overlay and the children, then scrolls to the newest message once nothing
 * is pending.
 */
package pw.mirivia.ui.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cursor.SystemCursor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.Date;
import java.util.Objects;

import pw.mirivia.arsupport.ArFont;
import pw.mirivia.data.useritems.Clan;
import pw.mirivia.data.useritems.ColoredNick;
import pw.mirivia.data.useritems.Skin;
import pw.mirivia.engine.Game;
import pw.mirivia.game.Level;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.screens.GameScreen;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.TextButton;
import pw.mirivia.ui.dialogs.contextual.ChatContextMenu;

public final class Chat extends Group {

	/**
	 * Upper bound on stored messages; both add paths drop index 0, the oldest, when the list
	 * already holds this many, so it never exceeds 100.
	 */
	private static final int MAX_SIZE = 100;
	/**
	 * SnapshotArray lets the loops below iterate a begin()/end() snapshot while messages are added
	 * or removed; the list is ordered oldest first, which is also the table's top-to-bottom order.
	 */
	private final SnapshotArray messages = new SnapshotArray(true, MAX_SIZE, Message.class);

	/**
	 * Marker text for a join notice: it skips the repeat squashing and is swapped for a localized
	 * string when join notices are enabled.
	 */
	public static final String PLAYERENTER = "***playerenter***";
	/**
	 * Sender name that add and addNew rewrite into a readable label before storing the message.
	 */
	public static final String GAMEINFO_GLOBAL_MESSAGE = "***** GameInfo Global Message *****";

	/**
	 * Language tags are matched as exact four-character endings, which is why the add paths strip
	 * the last 4 characters once a tag is accepted.
	 */
	public static final String CHAT_END_EN = " :en";
	public static final String CHAT_END_FR = " :fr";
	public static final String CHAT_END_RU = " :ru";
	public static final String CHAT_END_NL = " :nl";
	public static final String CHAT_END_CN = " :cn";
	public static final String CHAT_END_AR = " :ar";
	public static final String CHAT_END_GL = " :gl";

	/**
	 * Height limits in pixels that the resize drag clamps to.
	 */
	private static final int CHAT_MAX_SIZE = 705;
	private static final int CHAT_MIN_SIZE = 120;

	private final Table scrollTable;
	final ScrollPane scrollPane;

	private final InputLine inputLine;



	/**
	 * Set when the message list or a message height changed; act then rebuilds the table rows and
	 * clears it.
	 */
	boolean tableChanged;
	/**
	 * Requests a jump to the newest message; draw honours it only once tableChanged and redraw are
	 * both false, so the jump happens after the rows are rebuilt.
	 */
	boolean scrollDown;
	/**
	 * Set by redraw(); act then resets every message's size so each one measures its height again.
	 */
	private boolean redraw;
	private boolean chatOpen;
	/**
	 * Recomputed on every draw; true while the overlay input replaces the message list, and
	 * message click listeners ignore clicks while it is set.
	 */
	boolean doingFastChatInput;


	/**
	 * Shared text size for all messages; Message.reset uses it as the starting height and toString
	 * picks its badge padding from it.
	 */
	float fontSize;
	/**
	 * Copied from getWidth() each act so the input line can place itself to the right of the chat.
	 */
	float actualChatWidth;


	/**
	 * Only stored here; setting it also raises tableChanged.
	 */
	private int coolDown;
	/**
	 * Length of the private-message name prefix, used to keep "name: " out of the character
	 * counter; the caller sets it separately from setInputText.
	 */
	int pmNameLength;



	/**
	 * Thin bar along the chat's free edge: below the chat when it sits at the top of the screen,
	 * above it when it sits at the bottom.
	 */
	final Button topResizeBar;

	/**
	 * Stage-space Y of the last drag event, so each drag step resizes by the distance moved since
	 * the previous one.
	 */
	float lastY;

	private float lastX;





	public Chat() {
		super();
		this.scrollTable = new Table();
		// Anchors rows to the bottom, so a short history sits at the bottom of the pane.
		this.scrollTable.bottom();

		ScrollPaneStyle style = new ScrollPaneStyle(null, null, null, null, Textures.KNOB.getDrawable());
		this.scrollPane = new ScrollPane(this.scrollTable, style);
		// Only vertical scrolling; long messages wrap instead of scrolling sideways.
		this.scrollPane.setScrollingDisabled(true, false);

		this.scrollPane.setupOverscroll(0, 30f, 200f);
		this.scrollPane.setFadeScrollBars(true);

		this.scrollPane.setupFadeScrollBars(0.5f, 0f);
		this.inputLine = new InputLine();

		this.addActor(this.scrollPane);


		this.setTouchable(Touchable.enabled);


		this.fontSize = 18f;

		this.coolDown = 0;
		this.chatOpen = true;
		this.pmNameLength = 0;

		// The group has no size yet, so this position and width are provisional; act sets the bar
		// to 3 pixels high and places it again on every frame.
		this.topResizeBar = new Button(Textures.PIX_FOR_RESIZER.get());
		if (!Game.settings().isChatAtBottom()) {
			this.topResizeBar.setPosition(3, -3);
		} else {
			this.topResizeBar.setPosition(3, this.getHeight() + 3);
		}
		this.topResizeBar.setSize(this.getWidth() - 6, 30);
		this.topResizeBar.setColor(Colors.SCREEN_DARK_DARK_BLUE);
		this.addActor(this.topResizeBar);

		// The resize bar is shown only in desktop mode.
		if (!Game.settings().isDesktopMode()) {
			this.topResizeBar.setVisible(false);
		}

		// Switches to the vertical-resize cursor while the pointer is over the bar.
		this.topResizeBar.addListener(new ClickListener() {
			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				Gdx.graphics.setSystemCursor(SystemCursor.VerticalResize);
			}

			@Override
			public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
				Gdx.graphics.setSystemCursor(SystemCursor.Arrow);
			}
		});



		this.topResizeBar.addListener(new DragListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				Vector2 touch = Chat.this.topResizeBar.localToStageCoordinates(new Vector2(x, y));

				Chat.this.lastY = touch.y;

				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				super.touchDragged(event, x, y, pointer);
				Vector2 touch = Chat.this.topResizeBar.localToStageCoordinates(new Vector2(x, y));



				float delta = Chat.this.lastY - touch.y;

				// When the chat sits at the bottom the bar is above it, so an upward drag must
				// grow it and the sign flips.
				if (Game.settings().isChatAtBottom()) {
					delta = touch.y - Chat.this.lastY;
				}

				Chat.this.lastY = touch.y;

				float height = Chat.this.getHeight() + delta;

				if (height < CHAT_MIN_SIZE) {
					height = CHAT_MIN_SIZE;
				}
				if (height > CHAT_MAX_SIZE) {
					height = CHAT_MAX_SIZE;
				}

				// resize from top edge
				if (Chat.this.getHeight() > CHAT_MIN_SIZE && Chat.this.getHeight() < CHAT_MAX_SIZE
						&& !Game.settings().isChatAtBottom()) {

					float posY = Chat.this.getY() - delta;

					if (posY > 665) {
						posY = 665;
					}

					if (posY < 80) {
						posY = 80;
					}

					Chat.this.setY(posY);
				}

				// The pane gets the same height because setSize is not called here.
				Chat.this.setHeight(height);
				Chat.this.scrollPane.setHeight(height);
				Chat.this.scrollDown = true;

				// Stores the new height, and for a top-anchored chat its Y, so the next layout can
				// reuse them.
				Game.settings().setChatHeight(height);

				if (!Game.settings().isChatAtBottom()) {
					Game.settings().setChatPosY(Chat.this.getY());
				}
			}

		});



	}





	@Override
	public final void act(float delta) {
		if (Game.settings().isDisableChat()) {
			return;
		}
		if (!this.chatOpen) {
			return;
		}

		super.act(delta);

		// Rebuilds every row from the list so removals, additions and new measured heights are all
		// laid out; null slots are skipped.
		if (this.tableChanged) {
			this.scrollTable.clearChildren();
			final int n = this.messages.size;
			final Object[] messagesAr = this.messages.begin();
			for (int i = 0; i < n; i++) {
				try {
					Message amess = (Message) messagesAr[i];
					if (amess != null) {
						this.scrollTable.add(amess);
						this.scrollTable.row();
					}
				} catch (ArrayIndexOutOfBoundsException e1) {
					Gdx.app.log("Chat", "Wrong array index3", e1);
				}
			}
			this.messages.end();
			this.tableChanged = false;
			// Scrolls to the new message only if the user was already at the bottom (above 0.99)
			// or the percent is exactly +0, where 1/0 gives positive infinity.
			if ((1 / this.scrollPane.getScrollPercentY() == Float.POSITIVE_INFINITY)
					|| this.scrollPane.getScrollPercentY() > 0.99f) {
				this.scrollDown = true;
			}
		}

		// Shrinks each message back to one line of fontSize and clears its measured flag, so the
		// next draw measures it with the current width and font size.
		if (this.redraw) {
			final int n = this.messages.size;
			final Object[] messagesAr = this.messages.begin();
			for (int i = 0; i < n; i++) {
				try {
					Message amess = (Message) messagesAr[i];
					if (amess != null) {
						amess.reset();
					}
				} catch (ArrayIndexOutOfBoundsException e1) {
					Gdx.app.log("Chat", "Wrong array index4", e1);
				}
			}
			this.messages.end();
			this.redraw = false;
			this.scrollDown = true;
		}

		// Scroll bars fade out only near the bottom; while the user has scrolled up they stay
		// visible.
		if (this.scrollPane.getScrollPercentY() > 0.9f) {
			this.scrollPane.setFadeScrollBars(true);
		} else {
			this.scrollPane.setFadeScrollBars(false);
		}

		// Kept 3 pixels high and re-placed every frame so it follows height changes and the
		// chat-at-bottom setting.
		this.topResizeBar.setSize(this.getWidth() - 6, 3);
		if (Game.settings().isChatAtBottom()) {
			this.topResizeBar.setPosition(3, this.getHeight() + 3);
		} else {
			this.topResizeBar.setPosition(3, -3);
		}

		this.actualChatWidth = this.getWidth();
		Game.graphics().getMenuCamera();

	}

	public final void setChatOpen(boolean chatOpen) {
		this.chatOpen = chatOpen;
	}

	public final boolean isChatOpen() {
		return this.chatOpen;
	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {
		if (!this.isChatOpen()) {
			return;
		}


		this.doingFastChatInput = false;

		// Fast chat input draws only while input text exists; in overlay mode it covers the chat
		// area and suppresses the message list.
		if (Game.settings().isFastChatInput() && this.inputLine.getInputText() != null) {
			if (Game.settings().isChatOverlay()) {
				this.doingFastChatInput = true;
				if (Game.settings().isNightMode()) {
					batch.setColor(Colors.SCREEN_DARK_DARK_BLUE);
				} else {
					batch.setColor(Colors.SCREEN_LIGHT_BLUE);
				}
				batch.draw(Textures.CHAT.get(), this.getX(), this.getY(), this.getWidth(), this.getHeight());

				Font.GAME.drawMultiLine(this.inputLine.getInputText(), this.fontSize, this.getX() + 5, this.getY(Align.top) - 5,
						this.getWidth() - 10, Align.left);

			} else {
				// InputLine is not a child of this group, so it must be drawn by hand here.
				this.inputLine.draw(batch, parentAlpha);
			}
		}



		// Nothing of the message list is drawn while the overlay is up or the connection is down.
		if (this.doingFastChatInput || !Game.connection().isConnected()) {
			// doing nothing
		} else {

			if (!batch.isDrawing()) {
				batch.begin();
			}

			if (Game.settings().isNightMode()) {
				// Night mode uses a fixed 40% black background; otherwise the group's own color
				// tints it.
				batch.setColor(0, 0, 0, 0.4f);
			} else {
				batch.setColor(this.getColor());
			}

			batch.draw(Textures.CHAT.get(), this.getX(), this.getY(), this.getWidth(), this.getHeight());
			// Reset to white so the children are not tinted by the background color.
			batch.setColor(Color.WHITE);

			super.draw(batch, parentAlpha);
		}

		if (!this.tableChanged && !this.redraw && this.scrollDown) {
			this.scrollPane.scrollTo(0, 0, 0, 0);
			this.scrollDown = false;
		}

	}

	/**
	 * Stores the value and forces a table rebuild on the next act.
	 */
	public final void setCoolDown(int mess) {
		this.coolDown = mess;
		this.tableChanged = true;
	}

	public final int getCoolDown() {
		return this.coolDown;
	}

	/**
	 * Legacy path: these messages carry id -1, no IP hash and rudeness 0, so they cannot be
	 * moderated by IP and are never treated as rude.
	 */
	public final void addPrivateMessage(int playerId, String name, String toName, String message, Color color, Date time) {
		this.add(playerId, name, toName, message, color, time, true, -1, -1);
	}

	/**
	 * Forwards to addNew; note that donate_id becomes the message's donateId, which picks top-3
	 * badge colors in setLevel.
	 */
	public final void addPrivateMessageNew(int msg_id, int player_id, String from, String message, String message_original,
			String iphash, int ipint1, int donate_id, int ipint3, Color color, Date time, int lvl, int slvl, int rude,
			String to) {
		this.addNew(msg_id, player_id, from, to, message, color, time, true, lvl, slvl, rude, ipint1, ipint3, iphash,
				donate_id, message_original);
	}

	public final void addMessage(int playerId, String name, String message, Color color, Date time, int lvl, int slvl) {
		this.add(playerId, name, null, message, color, time, false, lvl, slvl);
	}

	public final void addMessageNew(int msg_id, int player_id, String name, String message, String message_original,
			String iphash, int ipint1, int donate_id, int ipint3, Color color, Date time, int lvl, int slvl, int rude) {
		this.addNew(msg_id, player_id, name, null, message, color, time, false, lvl, slvl, rude, ipint1, ipint3, iphash,
				donate_id, message_original);
	}



	/**
	 * Both the censored text and message_original must pass the language or join filter; if either
	 * fails, the message is dropped.
	 */
	private void addNew(int msg_id, int playerId, String name, String toName, String message,
			Color color, Date time, boolean privateMessage, int level, int levelSeason, int rude, int iphash1,
			int iphash2, String iphash, int donateId, String message_original) {

		// Collapses a repeated non-digit run of four or more copies to three, for example
		// "heeeeey" becomes "heeey" and "hahahaha" becomes "hahaha"; digits are left alone.
		if (!message.equals(PLAYERENTER)) {

			// remove char duplicates
			message = message.replaceAll("(\\D+?)\\1{3,}", "$1$1$1");


		}
		if (!message_original.equals(PLAYERENTER)) {

			// remove char duplicates
			message_original = message_original.replaceAll("(\\D+?)\\1{3,}", "$1$1$1");


		}




		boolean is_ar = false;
		boolean is_ar_or = false;


		// Arabic is detected on the tagged text before the tag is removed, since the tag check
		// below strips it.
		if (message.endsWith(CHAT_END_AR)) {
			is_ar = true;
		}

		if (message_original.endsWith(CHAT_END_AR)) {
			is_ar_or = true;
		}



		// A tag is accepted only when its language is enabled in settings; the " :gl" tag is
		// always accepted.
		if (message.endsWith(CHAT_END_EN) && Game.settings().isShowEnglishMessages()
				|| message.endsWith(CHAT_END_FR) && Game.settings().isShowFrenchMessages()
				|| message.endsWith(CHAT_END_RU) && Game.settings().isShowRussianMessages()
				|| message.endsWith(CHAT_END_NL) && Game.settings().isShowDutchMessages()
				|| message.endsWith(CHAT_END_CN) && Game.settings().isShowChineseMessages()
				|| (message.endsWith(CHAT_END_AR) && Game.settings().isShowArabicMessages())
						|| (message.endsWith(CHAT_END_GL))
				) {
			// Drops the four-character tag, for example "hello :en" becomes "hello".
			message = message.substring(0, message.length() - 4);

			// The whole text is reversed and split into words. Arabic words are reversed back and
			// reshaped by ArFont, and other words are reversed back as they were. The net effect
			// reverses the word order: "hi W" with W an Arabic word becomes "W' hi", where W' is W
			// reshaped.
			if (is_ar == true) {

				String oldmess = message;
				boolean hasArabic = false;

				// Reverse the whole text, then reshape each Arabic word with ArFont

				String reversed = new com.badlogic.gdx.utils.StringBuilder(message).reverse().toString();

				// Split message into words
				String[] words = reversed.split("\\s+");
				String mwr = "";

				for (final String w : words) {

					if (textContainsArabic(w)) {
						hasArabic = true;
						String reversed_twice = new com.badlogic.gdx.utils.StringBuilder(w).reverse().toString();
						mwr = mwr + ArFont.getInstance().getText(reversed_twice) + " ";
					} else {
						// Reverse non-Arabic words back to original order
						mwr = mwr
								+ new com.badlogic.gdx.utils.StringBuilder(w).reverse().toString() + " ";
					}

				}

				message = mwr.trim();

				// Without any Arabic word the text is restored, so a tagged message without Arabic
				// keeps its word order.
				if (!hasArabic) {
					message = oldmess;
				}
			}



		} else if (message.equals(PLAYERENTER) && Game.settings().isShowPlayerEnters()) {
			message = I18n.PLAYERENTER.get();

		} else {
			return;
		}

		// Same filter and Arabic reordering as above, applied to the uncensored text that is shown
		// when censoring is off.
		if (message_original.endsWith(CHAT_END_EN) && Game.settings().isShowEnglishMessages()
				|| message_original.endsWith(CHAT_END_FR) && Game.settings().isShowFrenchMessages()
				|| message_original.endsWith(CHAT_END_RU) && Game.settings().isShowRussianMessages()
				|| message_original.endsWith(CHAT_END_NL) && Game.settings().isShowDutchMessages()
				|| message_original.endsWith(CHAT_END_CN) && Game.settings().isShowChineseMessages()
				|| (message_original.endsWith(CHAT_END_AR) && Game.settings().isShowArabicMessages())
				|| (message_original.endsWith(CHAT_END_GL))) {
			message_original = message_original.substring(0, message_original.length() - 4);

			if (is_ar_or == true) {

				String oldmess = message_original;
				boolean hasArabic = false;

				// Reverse the whole text, then reshape each Arabic word with ArFont

				String reversed = new com.badlogic.gdx.utils.StringBuilder(message_original).reverse().toString();

				// Split message into words
				String[] words = reversed.split("\\s+");
				String mwr = "";

				for (final String w : words) {

					if (textContainsArabic(w)) {
						hasArabic = true;
						String reversed_twice = new com.badlogic.gdx.utils.StringBuilder(w).reverse().toString();
						mwr = mwr + ArFont.getInstance().getText(reversed_twice) + " ";
					} else {
						// Reverse non-Arabic words back to original order
						mwr = mwr
								+ new com.badlogic.gdx.utils.StringBuilder(w).reverse().toString() + " ";
					}

				}

				message_original = mwr.trim();

				if (!hasArabic) {
					message_original = oldmess;
				}
			}


		} else if (message_original.equals(PLAYERENTER) && Game.settings().isShowPlayerEnters()) {
			message_original = I18n.PLAYERENTER.get();

		} else {
			return;
		}

		if (name.equals(GAMEINFO_GLOBAL_MESSAGE)) {
			name = "GameInfo Global Message";
		}

		// Makes room first, so the list holds at most MAX_SIZE messages.
		if (this.messages.size >= MAX_SIZE) {
			this.messages.removeIndex(0);
		}
		this.messages.add(
				new Message(msg_id, playerId, name, toName, message, color, time, privateMessage, level,
						levelSeason, message_original, iphash, donateId, rude));

		// The new row appears on the next act.
		this.tableChanged = true;

	}



	/**
	 * Two passes: the first finds the IP hash of the message with msg_id, the second marks every
	 * stored message with that same hash as moderated. Nothing happens if the id is not found or
	 * its hash is null.
	 */
	public final void moderateMessagesByIP(int msg_id, int ipint3) {

		String iphash = null;

		final int n = this.messages.size;
		final Object[] messagesAr = this.messages.begin();

		for (int i = 0; i < n; i++) {
			try {
				Message amess = (Message) messagesAr[i];
				if (amess != null) {
					int msg_id_t = amess.getMessageId();
					if (msg_id_t == msg_id) {
						iphash = amess.getIphash();
						break;
					}
				}

			} catch (ArrayIndexOutOfBoundsException e1) {
				Gdx.app.log("Chat", "Wrong array index5", e1);
			}
		}
		this.messages.end();


		if (iphash != null) {

			final int n1 = this.messages.size;
			final Object[] messagesAr1 = this.messages.begin();
			for (int i = 0; i < n1; i++) {
				try {
					Message amess = (Message) messagesAr1[i];
					if (amess != null) {
						String iphash_t = amess.getIphash();
						if (Objects.equals(iphash_t, iphash)) {
							amess.setModerated(true);
						}
					}

				} catch (ArrayIndexOutOfBoundsException e1) {
					Gdx.app.log("Chat", "Wrong array index1", e1);
				}
			}
			this.messages.end();

		}


	}

	/**
	 * Matches every message with this id, not just the first. A code of 1 hides the text, 3
	 * restores it, and any other value changes nothing.
	 */
	public final void moderateMessage(int msg_id, int ipint3) {

		final int n = this.messages.size;
		final Object[] messagesAr = this.messages.begin();
		for (int i = 0; i < n; i++) {
			try {
				Message amess = (Message) messagesAr[i];
				if (amess != null) {
					int msg_id_t = amess.getMessageId();
					if (msg_id_t == msg_id) {
						if (ipint3 == 1) {
							amess.setModerated(true);
						}
						if (ipint3 == 3) {
							amess.setModerated(false);
						}
					}
				}

			} catch (ArrayIndexOutOfBoundsException e1) {
				Gdx.app.log("Chat", "Wrong array index2", e1);
			}
		}
		this.messages.end();


	}



	public final void setPmNameLength(int pmNameLength) {
		this.pmNameLength = pmNameLength;
	}


	/**
	 * Older message path: it squashes repeats harder than addNew, cutting three or more copies to
	 * two, so "heeeey" becomes "heey". It uses the same text as both censored and original text.
	 */
	private void add(int playerId, String name, String toName, String message, Color color, Date time,
			boolean privateMessage, int level, int levelSeason) {

		// The join marker is compared before squashing so its asterisks stay intact.
		if (!message.equals(PLAYERENTER)) {
			message = message.replaceAll("(\\D+?)\\1{2,}", "$1$1");
		}




		boolean is_ar = false;

		if (message.endsWith(CHAT_END_AR)) {
			is_ar = true;
		}





		if (message.endsWith(CHAT_END_EN) && Game.settings().isShowEnglishMessages()
				|| message.endsWith(CHAT_END_FR) && Game.settings().isShowFrenchMessages()
				|| message.endsWith(CHAT_END_RU) && Game.settings().isShowRussianMessages()
				|| message.endsWith(CHAT_END_NL) && Game.settings().isShowDutchMessages()
				|| message.endsWith(CHAT_END_CN) && Game.settings().isShowChineseMessages()
				|| message.endsWith(CHAT_END_AR) && Game.settings().isShowArabicMessages()
				|| (message.endsWith(CHAT_END_GL))) {
			message = message.substring(0, message.length() - 4);

			if (is_ar == true) {

				String oldmess = message;
				boolean hasArabic = false;

				// Reverse the whole text, then reshape each Arabic word with ArFont

				String reversed = new com.badlogic.gdx.utils.StringBuilder(message).reverse().toString();

				// Split message into words
				String[] words = reversed.split("\\s+");
				String mwr = "";

				for (final String w : words) {

					if (textContainsArabic(w)) {
						hasArabic = true;
						String reversed_twice = new com.badlogic.gdx.utils.StringBuilder(w).reverse().toString();
						mwr = mwr + ArFont.getInstance().getText(reversed_twice) + " ";
					} else {
						// Reverse non-Arabic words back to original order
						mwr = mwr
								+ new com.badlogic.gdx.utils.StringBuilder(w).reverse().toString() + " ";
					}

				}

				message = mwr.trim();

				if (!hasArabic) {
					message = oldmess;
				}
			}


		} else if (message.equals(PLAYERENTER) && Game.settings().isShowPlayerEnters()) {
			message = I18n.PLAYERENTER.get();

		} else {
			return;
		}




		if (name.equals(GAMEINFO_GLOBAL_MESSAGE)) {
			name = "GameInfo Global Message";
		}

		if (this.messages.size >= MAX_SIZE) {
			this.messages.removeIndex(0);
		}

		// Message id -1, null IP hash, donateId 0 and rudeness 0; the processed text is stored as
		// both message and message_original.
		this.messages.add(new Message(-1, playerId, name, toName, message, color, time, privateMessage, level,
				levelSeason, message, null, 0, 0));

		this.tableChanged = true;

	}



	/**
	 * With a private-message target the line becomes "name: text"; the counter in InputLine
	 * subtracts pmNameLength plus 2 for ": ".
	 */
	public final void setInputText(String text, String pmName) {
		if (pmName != null) {
			this.inputLine.setInptText(pmName + ": " + text);
		} else {
			this.inputLine.setInptText( text);
		}
	}

	public final String getInptText() {
		return this.inputLine.getInputText();
	}

	public final void removeInputText() {
		// Null hides the input line and turns off the fast-input overlay.
		this.inputLine.setInptText(null);
	}

	@Override
	public final void setSize(float width, float height) {
		super.setSize(width, height);
		this.scrollPane.setSize(width, height);
		if (Game.settings().getChatHeight() != 0) {
			this.scrollPane.setHeight(Game.settings().getChatHeight());
		}
	}

	@Override
	public final void clear() {
		this.messages.clear();
		this.tableChanged = true;
	}

	public final void setFontSize(float size) {
		this.fontSize = size;
	}

	/**
	 * Also applies the interactive-chat setting: when it is off the pane ignores touches, so
	 * scrolling and message clicks stop.
	 */
	public final void redraw() {
		if (Game.settings().isInteractiveChat()) {
			this.scrollPane.setTouchable(Touchable.enabled);
		} else {
			this.scrollPane.setTouchable(Touchable.disabled);
		}
		this.redraw = true;
	}

	public final float getFontSize() {
		return this.fontSize;
	}

	/**
	 * Checks each char against the basic ARABIC Unicode block only; an empty string returns false.
	 */
	public static boolean textContainsArabic(String text) {
		for (char c : text.toCharArray()) {
			if (Character.UnicodeBlock.of(c) == Character.UnicodeBlock.ARABIC) {
				return true;
			}
		}
		return false;
	}

	public final boolean isDoingFastChatInput() {
		return this.doingFastChatInput;
	}

	/**
	 * Draws the text being typed in a rounded dark box with a character counter. Its placement
	 * depends on the hud, the chat position, desktop mode and orientation.
	 */
	class InputLine extends Actor {

		public final static float HEIGHT = 40;

		private String inptText;

		public InputLine() {
		}

		/**
		 * Later rules override earlier ones for y. Desktop mode always wins; in landscape mode, if
		 * not on desktop, the box goes 70 pixels below the top.
		 */
		@Override
		public void draw(Batch batch, float parentAlpha) {


			// NO INPUT STRING, would not draw the input line
			if (this.inptText == null) {
				return;
			}

			Hud hud = Game.screens().getHud();

			// NO HUD, don't draw input line
			if (hud == null) {
				return;
			}



			Camera c = Game.graphics().getMenuCamera();

			// default input line position
			float y = hud.getChat().getY() - 4 - HEIGHT;

			if (Game.settings().isChatAtBottom()) {
				y = hud.getLevelBar().getY() - 4 - HEIGHT;
			}

			if (hud.getLevelBar().isVisible() && hud.getLeaderboard().getLines() >= 10) {
				// chat and leaderboard in way, move input line up
				y = hud.getLevelBar().getY() - 4 - HEIGHT;
			}

			// desktop mode, move input line way WAY up
			if (Game.settings().isDesktopMode()) {
				y = c.viewportHeight - 250;
			} else {
				if (Game.graphics().isLandscape()) {
					// landscape, place input line near the top
					y = c.viewportHeight - 70;
				}
			}

			if (Game.settings().isNightMode()) {
				batch.setColor(Color.BLACK);
			} else {
				batch.setColor(Color.GRAY);
			}
			// Example: input "Bob: hi" with pmNameLength 3 shows 7 - 3 - 2 = 2, so "2/180".
			String charactersLeft = this.inptText.length() + "/180";

			if (Chat.this.pmNameLength > 0) {
				charactersLeft = (this.inptText.length() - Chat.this.pmNameLength - 2) + "/180";
			}

			float x = 10;
			float w = c.viewportWidth - 20;

			// On desktop and in landscape the box sits right of the chat and stops before the
			// leaderboard; in portrait it makes room for a visible back button.
			if (Game.settings().isDesktopMode()) {
				if (hud.getLeaderboard() != null) {
					w = c.viewportWidth - hud.getLeaderboard().getWidth() - 30;
				}
				x = Chat.this.actualChatWidth + 30;
				w = w - Chat.this.actualChatWidth - 30;
			} else {
				if (Game.graphics().isLandscape()) {
					if (hud.getLeaderboard() != null) {
						w = c.viewportWidth - hud.getLeaderboard().getWidth() - 30;
					}
					x = Chat.this.actualChatWidth + 30;
					w = w - Chat.this.actualChatWidth - 30;
				}
				if (Game.graphics().isVertical()) {
					if (hud.getBackButton().isVisible()) {
						x = x + hud.getBackButton().getWidth() + 20; //20 back btn's margin left
						w = w - hud.getBackButton().getWidth() - 30; //20 back btn's margin left +10 margin right
					}
				}
			}

			GlyphLayout layout;

			float defaultImageHeight = 48;

			// text baseline stays fixed, the background box grows downwards
			float textY = y + 20;

			y = y + 20 - 25;

			// The first draw measures the wrapped text and is covered by the box. The box grows to
			// text height plus 30, and its bottom drops 30 pixels for each step the text height
			// passes (20, 50, 80, 110, 140, 170). Example: a height of 60 passes 20 and 50, so y
			// drops 60 and the box is 90 high.
			if (this.inptText.length() > 0) {
				layout = Font.GAME.drawChatLineNew(this.inptText, 26, Color.WHITE, x + 20, textY, Align.center, w - 40);

				if (layout != null) {
					defaultImageHeight = layout.height + 30;

					if (layout.height > 20){
						y = y - 30;
					}

					if (layout.height > 50){
						y = y - 30;
					}

					if (layout.height > 80){
						y = y - 30;
					}

					if (layout.height > 110){
						y = y - 30;
					}

					if (layout.height > 140){
						y = y - 30;
					}

					if (layout.height > 170){
						y = y - 30;
					}
				}
			}

			batch.setColor(new Color(0 / 255f, 0 / 255f, 0 / 255f, 0.7f));

			// The box is assembled from four 20x20 corner textures, a centre strip over the full
			// height, and two side strips between the corners.
			batch.draw(Textures.GAME_CHAT_ROUNDED_CORNER_BL.get(), x, y, 20, 20); //bottom left
			batch.draw(Textures.GAME_CHAT_ROUNDED_CORNER_TL.get(), x, y+defaultImageHeight-20, 20, 20); //top left

			batch.draw(Textures.SOLID_PIXEL.get(), x + 20, y, w - 40, defaultImageHeight);

			batch.draw(Textures.GAME_CHAT_ROUNDED_CORNER_BR.get(), x + w - 20, y, 20, 20); //bottom right
			batch.draw(Textures.GAME_CHAT_ROUNDED_CORNER_TR.get(), x + w - 20, y+defaultImageHeight-20, 20, 20); //top right

			batch.draw(Textures.SOLID_PIXEL.get(), x, y + 20, 20, defaultImageHeight-40);
			batch.draw(Textures.SOLID_PIXEL.get(), x + w - 20, y + 20, 20, defaultImageHeight-40);




			// Drawn again on top of the box; this layout also places the counter in the top-right
			// corner.
			layout = Font.GAME.drawChatLineNew(this.inptText, 26, Color.WHITE, x + 20, textY, Align.center, w - 40);

			Font.GAME.draw(charactersLeft, 12, Color.GRAY, x + w - 17, y + layout.height + 40, Align.right);
		}

		public void setInptText(String text) {
			this.inptText = text;
		}

		public String getInputText() {
			return this.inptText;
		}

	}

	/**
	 * One chat row. It derives role, streamer badge and level badges from user data, handles
	 * clicks, animates nick colors, and measures its wrapped height on first draw.
	 */
	public class Message extends Actor {

		private int playerId;
		private int messageId;
		private int donateId;
		private int avgScore;
		private String name;
		private String toName;
		private String message;
		private String message_original;
		private String iphash;
		private Date time;
		private MessageType messageType;
		private StreamerType streamerType;
		private boolean privateMessage;
		private boolean moderated;
		/**
		 * Set when the user clicks a hidden rude message, so its text is shown despite the
		 * rudeness filter.
		 */
		boolean shouldBeShown;


		private ColoredNick coloredNick;


		private TextButton level;

		private TextButton level_season;

		/**
		 * Animated color channels: 0 to 1 for color-cycle nicks, 0 to 255 for rainbow nicks; draw
		 * inverts them before use.
		 */
		private float colorR;
		private float colorG;
		private float colorB;
		private int colorPhase;

		private Color original_color;


		/**
		 * Whether the height has already been taken from the drawn layout
		 */
		private transient boolean drawed;


		/**
		 * Escapes brackets in the texts so markup renders them literally. Calls reset() at the end
		 * so the first draw measures the height.
		 */
		public Message(int msg_id, int playerId, String name, String toName, String message,
				Color color, Date time, boolean privateMessage, int lvl, int slvl, String message_original,
				String iphash, int donateId, int avgScore) {

			this.messageId = msg_id;
			this.playerId = playerId;
			this.name = name;
			this.toName = toName;
			this.message = message;
			this.message_original = message_original;
			this.time = time;
			this.privateMessage = privateMessage;
			this.moderated = false;
			this.iphash = iphash;
			this.coloredNick = Game.userDatabase().getColoredChatNicks(this.name);
			this.messageType = MessageType.SIMPLE;
			this.streamerType = StreamerType.NONE;
			this.donateId = donateId;
			this.avgScore = avgScore;
			this.shouldBeShown = false;



			this.original_color = color;
			this.colorR = 0;
			this.colorG = 0;
			this.colorB = 0;
			// Only color-cycle nicks start from the given color; the others start at 0.
			if (Game.userDatabase().isColorCycleNick(this.name)) {
				this.colorR = color.r;
				this.colorG = color.g;
				this.colorB = color.b;
			}
			this.colorPhase = 1;


			setLevel(lvl);
			setLevelSeason(slvl);

			Skin playerSkin = Game.userDatabase().getSkin(this.name);
			if (playerSkin != null) {

				// Admin outranks moderator, which outranks a password-protected nick; the two
				// listed status names never get the password badge.
				if (playerSkin.isAdmin()) {
					this.messageType = MessageType.ADMIN_MESSAGE;

				} else if (playerSkin.isModer()) {
					this.messageType = MessageType.MODERATOR_MESSAGE;
				} else {
					if (!this.name.equals("Wrong password") &&
							!this.name.equals("Bad clan pass") &&
							playerSkin.hasPassword()) {
						this.messageType = MessageType.NICK_WITH_PASSWORD;
					}
				}

			}

			// Several ColoredNick values map to a StreamerType, which picks the badge draw shows
			// for NICK_WITH_PASSWORD messages. The values are distinct, so at most one applies.
			if (this.coloredNick == ColoredNick.TIKTOK) {
				this.streamerType = StreamerType.TIKTOKER;
			}

			if (this.coloredNick == ColoredNick.TWITCH) {
				this.streamerType = StreamerType.TWITCHER;
			}

			if (this.coloredNick == ColoredNick.YOUTUBE) {
				this.streamerType = StreamerType.YOUTUBER;
			}

			if (this.coloredNick == ColoredNick.INSTAGRAM) {
				this.streamerType = StreamerType.INSTAGRAMMER;
			}

			if (this.coloredNick == ColoredNick.GREEN) {
				this.streamerType = StreamerType.TESTER;
			}

			if (this.coloredNick == ColoredNick.WHITE) {
				this.streamerType = StreamerType.ALEX_PRO;
			}

			if (this.coloredNick == ColoredNick.DARKRED) {
				this.streamerType = StreamerType.WORTHY;
			}

			if (this.coloredNick == ColoredNick.PINK) {
				this.streamerType = StreamerType.MASAR;
			}

			if (this.coloredNick == ColoredNick.BLACK) {
				this.streamerType = StreamerType.BADER;
			}

			Clan clan = Game.userDatabase().getClan(this.name);
			// A clan password grants the same badge, but only to a message that has no other role.
			if (this.messageType == MessageType.SIMPLE) {
				if (clan != null) {
					if (clan.hasPassword()) {
						this.messageType = MessageType.NICK_WITH_PASSWORD;
					}
				}
			}


			setColor(color);

			// Parses "**coords:x,y", where the 9-character prefix comes before x and y follows the
			// last comma. Example: with a border x of 0, a width of 1000 and a height of 800,
			// "**coords:1200,340" is shown as [1000,340]. Without a running level the constructor
			// returns here, skipping the listener, the bracket escaping and reset().
			if (message.startsWith("**coords:")) {
				int p = message.lastIndexOf(",");
				if (p != -1) {
					try {
						final int x = Integer.parseInt(message.substring(9, p));
						final int y = Integer.parseInt(message.substring(p + 1, message.length()));

						Level level = Game.screens().getLevel();
						if (level == null) {
							return;
						}
						final Rectangle w = level.getWorldBorder();

						final int fx = (int) Math.max(w.getX(), Math.min(x, w.getWidth()));
						final int fy = (int) Math.max(w.getX(), Math.min(y, w.getHeight()));

						this.message = "[" + fx + "," + fy + "]";
						this.message_original = "[" + fx + "," + fy + "]";

						this.addListener(new ClickListener() {
							@Override
							public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

								// right mouse button
								if (button == 1) {
									Game.dialogs().contextMenu(
											new ChatContextMenu(Chat.this.getX() + x, Chat.this.getY() + y,
													Message.this));
									event.stop();
									return true;
								}

								// Only the left 300 pixels of the row react; clicks further right
								// fall through.
								if (x > 300) {
									return false;
								}

								if (Chat.this.doingFastChatInput) {
									return false;
								}

								Hud hud = Game.screens().getHud();

								if (hud != null) {
									// Left click on a coordinate message points the hud's ray at
									// the clamped position.
									hud.setCoordinateRay(fx, fy);
								}

								event.stop();

								return true;
							}

						});
					} catch (NumberFormatException e) {
						// malformed coordinates, no listener
					}
				}
			} else {



				this.addListener(new ClickListener() {
					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

						// right mouse button
						if (button == 1) {
							Game.dialogs().contextMenu(
									new ChatContextMenu(Chat.this.getX() + x, Chat.this.getY() + y,
											Message.this));
							event.stop();
							return true;
						}

						// Only the left 200 pixels, roughly the nick, react; the first click on a
						// hidden rude message reveals it instead of opening private chat.
						if (x > 200) {
							return false;
						}

						if (Chat.this.doingFastChatInput) {
							return false;
						}

						if (Game.settings().isHideRudeMessages() && Message.this.isRude() && !Message.this.shouldBeShown) {
							Message.this.shouldBeShown = true;
							event.stop();
							Message.this.reset();
							return true;
						}

						Game.inputs().openPMChat(Message.this.getPlayerId(), Message.this.getName());
						event.stop();

						return true;
					}

				});

			}



			// Doubling "[" makes libGDX markup draw a literal bracket instead of reading a color
			// tag.
			if (name.indexOf("[") != -1) {
				this.name = name.replaceAll("\\[", "[[");
			}

			if (toName != null) {
				if (toName.indexOf("[") != -1) {
					this.toName = toName.replaceAll("\\[", "[[");
				}
			}

			if (message.indexOf("[") != -1) {
				this.message = message.replaceAll("\\[", "[[");
			}

			if (this.message_original.indexOf("[") != -1) {
				this.message_original = this.message_original.replaceAll("\\[", "[[");
			}







			this.reset();
		}






		/**
		 * Advances the nick color animation. The step is 300 divided by the frame rate, so the
		 * speed barely depends on frame rate: at 60 fps each frame moves 5, and a full 0-to-255
		 * phase takes about 51 frames.
		 */
		@Override
		public void act(float delta) {





			// A frame rate of 0, as in the first frames, is treated as 1 to avoid dividing by
			// zero.
			int k = Gdx.app.getGraphics().getFramesPerSecond();
			if (k == 0) {
				k = 1;
			}




			float i = (300f / k) ;

			if (Game.userDatabase().isColorCycleNick(this.name)) {
				float scaleStep = 0.5f;

				// follow the level's shared color shift when a level is running
				GameScreen gameScreen = Game.screens().getGameScreen();
				if (gameScreen != null && gameScreen.getLevel() != null) {
					scaleStep = gameScreen.getLevel().getRainbowNicksTimeShift();
				}

				// Blends the original color toward its inverse by scaleStep. Example: r 0.2 with
				// step 0.5 gives 0.2 + 0.5 × (0.8 − 0.2) = 0.5; a step of 0 keeps 0.2 and a step
				// of 1 gives 0.8.
				float revR = 1f - this.original_color.r;
				float revG = 1f - this.original_color.g;
				float revB = 1f - this.original_color.b;

				this.colorR = this.original_color.r + scaleStep * (revR - this.original_color.r);
				this.colorG = this.original_color.g + scaleStep * (revG - this.original_color.g);
				this.colorB = this.original_color.b + scaleStep * (revB - this.original_color.b);

			}



			if (Game.userDatabase().isRainbowNick(this.name)) {
				// Eight phases raise or lower one channel at a time between 1 and 255. Phase 8
				// returns to phase 1, so the cycle loops.
				switch (this.colorPhase) {

					case 1:
						this.colorR += i;
						if (this.colorR > 255) {
							this.colorR = 255;
							this.colorPhase = 2;
						}
						break;

					case 2:
						this.colorG += i;
						if (this.colorG > 255) {
							this.colorG = 255;
							this.colorPhase = 3;
						}
						break;

					case 3:
						this.colorR -= i;
						if (this.colorR < 1) {
							this.colorR = 1;
							this.colorPhase = 4;
						}
						break;

					case 4:
						this.colorB += i;
						if (this.colorB > 255) {
							this.colorB = 255;
							this.colorPhase = 5;
						}
						break;

					case 5:
						this.colorG -= i;
						if (this.colorG < 1) {
							this.colorG = 1;
							this.colorPhase = 6;
						}
						break;

					case 6:
						this.colorR += i;
						if (this.colorR > 255) {
							this.colorR = 255;
							this.colorPhase = 7;
						}
						break;

					case 7:
						this.colorB -= i;
						if (this.colorB < 1) {
							this.colorB = 1;
							this.colorPhase = 8;
						}
						break;

					case 8:
						this.colorR -= i;
						if (this.colorR < 1) {
							this.colorR = 1;
							this.colorPhase = 1;
						}
						break;
				}


			}
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {


			// Markup is enabled only while this row draws, so the color tags from toStringColor
			// apply, and it is switched off at the end.
			Font.GAME.getFont().getData().markupEnabled = true;

			// Special nick colors get a tinted glow, or a solid white-based fill, behind the row;
			// the listed streamer nicks get none.
			if ((this.coloredNick != null) && (this.coloredNick != ColoredNick.TIKTOK) && (this.coloredNick != ColoredNick.TWITCH) && (this.coloredNick != ColoredNick.YOUTUBE) && (this.coloredNick != ColoredNick.INSTAGRAM)) {
				int whiteFill = 0;

				if (this.coloredNick == ColoredNick.VIOLET) {
					batch.setColor(Colors.VIOLET_FOR_CHAT);
					whiteFill = 1;
				} else if (this.coloredNick == ColoredNick.GOLD) {
					batch.setColor(Color.GOLD);
				} else if (this.coloredNick == ColoredNick.GREEN) {
					batch.setColor(Color.GREEN);
				} else if (this.coloredNick == ColoredNick.SILVER) {
					batch.setColor(Color.LIGHT_GRAY);

				} else if (this.coloredNick == ColoredNick.DARKRED) {
					batch.setColor(Colors.DARKRED_WORTHY);
					whiteFill = 1;
				} else if (this.coloredNick == ColoredNick.WHITE) {
					batch.setColor(Colors.WHITE_ALEX_PRO);
					whiteFill = 1;
				} else if (this.coloredNick == ColoredNick.PINK) {
					batch.setColor(Colors.PINK_MASAR);
					whiteFill = 1;
				} else if (this.coloredNick == ColoredNick.BLACK) {
					batch.setColor(Colors.BLACK_BADER);
					whiteFill = 1;
				}
				else if (this.coloredNick == ColoredNick.MINT) {
					batch.setColor(Colors.MINT);
					whiteFill = 1;
				}
				else if (this.coloredNick == ColoredNick.LIGHTBLUE) {
					batch.setColor(Colors.LIGHTBLUE);
					whiteFill = 1;
				}
				else if (this.coloredNick == ColoredNick.LIGHTBROWN) {
					batch.setColor(Colors.LIGHTBROWN);
					whiteFill = 1;
				}



				if (whiteFill == 0) {
					batch.draw(Textures.GLOW.get(), this.getX(), this.getY() + 3, this.getWidth(), this.getHeight());
				} else {
					batch.draw(Textures.CHAT_WHITE.get(), this.getX(), this.getY() + 3, this.getWidth(), this.getHeight());
				}
				batch.setColor(Color.WHITE);



			}


			float fontSize = Chat.this.fontSize;

			// Moderated rows shrink to 12 pixels so the removal notice takes less space.
			if (this.isModerated()) {
				fontSize = 12;
			}


			float x = this.getX();

			GlyphLayout layout = null;



			if (Game.userDatabase().isColorCycleNick(this.name)) {
				// The animated channels are inverted here, which is why act works on inverted
				// values.
				this.setColor(1 - this.colorR, 1 - this.colorG, 1 - this.colorB, 1);
			}

			if (Game.userDatabase().isRainbowNick(this.name)) {
				this.setColor(1 - this.colorR / 255.0f, 1 - this.colorG / 255.0f, 1 - this.colorB / 255.0f, 1);
			}



			// The season badge overlaps the level badge by 3 pixels. x tracks the right edge of
			// the badges so the role icon sits just after them, in the padding that toString
			// leaves.
			if (this.level != null) {
				x += this.level.getWidth() + 1;
				this.level.setPosition(this.getX(), this.getY() + this.getHeight() - this.level.getHeight());

				this.level.draw(batch, parentAlpha);

				if (this.level_season != null) {
					x += this.level_season.getWidth() + 1;
					this.level_season.setPosition(this.getX() + this.level.getWidth() - 3,
							this.getY() + this.getHeight() - this.level_season.getHeight());

					this.level_season.draw(batch, parentAlpha);

					layout = Font.GAME.drawMultiLine(this.toStringColor(), fontSize, this.getColor(), this.level.getWidth()
							+ this.level_season.getWidth() + 5, this.getY() + this.getHeight(),
							this.getWidth() - this.level.getWidth() - this.level_season.getWidth() - 5, Align.left);

				} else {
					layout = Font.GAME.drawMultiLine(this.toStringColor(), fontSize, this.getColor(), this.level.getWidth() + 5,
							this.getY() + this.getHeight(), this.getWidth() - this.level.getWidth() - 5, Align.left);
				}

			} else {
				layout = Font.GAME.drawMultiLine(this.toStringColor(), fontSize, this.getColor(), 8, this.getY() + this.getHeight(),
						this.getWidth() - 5, Align.left);
			}

			if (this.messageType == MessageType.ADMIN_MESSAGE) {
				batch.setColor(Color.YELLOW);
				// shield at chat
				batch.draw(Textures.ADMIN_NEW.get(), x - 2, this.getY() + this.getHeight() - 15, 14, 14);
			} else if (this.messageType == MessageType.MODERATOR_MESSAGE) {
				batch.setColor(Color.YELLOW);
				// star at chat
				batch.draw(Textures.MODERATOR.get(), x - 2, this.getY() + this.getHeight() - 15, 14, 14);
			} else if (this.messageType == MessageType.NICK_WITH_PASSWORD) {

				if (this.streamerType == StreamerType.NONE) {
					batch.setColor(Color.YELLOW);
					// ok at chat
					batch.draw(Textures.VERIFIED.get(), x - 1, this.getY() + this.getHeight() - 13, 12, 12);
				}
				if (this.streamerType == StreamerType.TIKTOKER) {
					batch.setColor(Color.WHITE);
					// TIKTOKER at chat
					batch.draw(Textures.TIKTOKER.get(), x - 1, this.getY() + this.getHeight() - 15, 17, 17);
				}
				if (this.streamerType == StreamerType.YOUTUBER) {
					batch.setColor(Color.WHITE);
					// YOUTUBER at chat
					batch.draw(Textures.YOUTUBER.get(), x - 1, this.getY() + this.getHeight() - 15, 17, 17);
				}
				if (this.streamerType == StreamerType.TWITCHER) {
					batch.setColor(Color.WHITE);
					// TWITCHER at chat
					batch.draw(Textures.TWITCHER.get(), x - 1, this.getY() + this.getHeight() - 15, 17, 17);
				}
				if (this.streamerType == StreamerType.INSTAGRAMMER) {
					batch.setColor(Color.WHITE);
					// INSTAGRAMMER at chat
					batch.draw(Textures.INSTAGRAMMER.get(), x - 1, this.getY() + this.getHeight() - 15, 17, 17);
				}
				if (this.streamerType == StreamerType.ALEX_PRO) {
					batch.setColor(Color.WHITE);
					// dragon at chat
					batch.draw(Textures.CHAT_DRAGON.get(), x - 1, this.getY() + this.getHeight() - 15, 17, 17);
				}
				if (this.streamerType == StreamerType.WORTHY) {
					batch.setColor(Color.WHITE);
					batch.draw(Textures.CHAT_WORTHY.get(), x - 1, this.getY() + this.getHeight() - 15, 17, 17);
				}
				if (this.streamerType == StreamerType.MASAR) {
					batch.setColor(Color.WHITE);
					batch.draw(Textures.CHAT_HELLO.get(), x - 1, this.getY() + this.getHeight() - 15, 17, 17);
				}
				if (this.streamerType == StreamerType.BADER) {
					batch.setColor(Color.WHITE);
					batch.draw(Textures.CHAT_BADER.get(), x - 1, this.getY() + this.getHeight() - 15, 17, 17);
				}

				if (this.streamerType == StreamerType.TESTER) {

					batch.setColor(Color.GREEN);

					// tester at chat
					batch.draw(Textures.TESTER.get(), x - 1, this.getY() + this.getHeight() - 15, 17, 17);
				}

			}
			// The first draw after reset stores the wrapped height plus 6 and raises the chat's
			// tableChanged, so the next act relays out the table with this height.
			if (!this.drawed && (layout != null)) {
				this.setHeight(layout.height + 6);
				this.drawed = true;
				Chat.this.tableChanged = true;
			}

			Font.GAME.getFont().getData().markupEnabled = false;
		}

		/**
		 * Reset the initial dimensions for this message.
		 */
		public void reset() {
			// Width follows the chat minus 6 and height goes back to one line of fontSize.
			// Clearing drawed makes the next draw measure again.
			this.setWidth(Chat.this.getWidth() - 6);
			this.setHeight(Chat.this.fontSize);
			this.drawed = false;
		}

		public int getPlayerId() {
			return this.playerId;
		}

		public int getMessageId() {
			return this.messageId;
		}

		public String getIphash() {
			return this.iphash;
		}


		/**
		 * Resets the size because the moderation notice and its smaller font change the row
		 * height.
		 */
		public void setModerated(boolean moderated) {
			this.moderated = moderated;
			this.reset();
		}

		public boolean isModerated() {
			return this.moderated;
		}



		public boolean isRude() {
			// Strictly greater than the user's threshold; messages with rudeness 0 from the legacy
			// path never count as rude.
			if (this.avgScore > Game.settings().getRudenessLevel()) {
				return true;
			}

			return false;
		}

		@Override
		public String getName() {

			String n = this.name;

			// Spectators share one name, so the player id is appended to tell them apart: id 42
			// gives "Spectator42".
			if (Objects.equals(this.name, "Spectator")) {
				n = this.name + this.getPlayerId();
			}


			return n;
		}

		public String getToName() {
			return toName;
		}

		public String getFullName() {
			if (this.getToName() != null) {
				return this.getName() + " >> " + this.getToName();
			}
			return this.getName();
		}

		public String getMessage() {


			// Later rules win: the censored text is the default, the original is used when
			// censoring is off, the moderation notice replaces both, and the hidden-rude notice
			// with its score, for example 87%, replaces all of them.
			String resMessage = this.message;

			if (!Game.settings().isCensorChat()) {
				resMessage = this.message_original;
			}

			if (this.isModerated()) {
				resMessage = "[" + I18n.REMOVED_BY_MODER.get() + "]";
			}

			if (Game.settings().isHideRudeMessages() && this.isRude() && !this.shouldBeShown) {
				resMessage = "[" + I18n.RUDE_MSG_HIDDEN.get() + ": " + this.avgScore + "%]";
			}

			return resMessage;
		}

		public Date getTime() {
			return this.time;
		}

		public MessageType getMessageType() {
			return this.messageType;
		}


		/**
		 * Values of 0 or below give no badge. Colors default to goldenrod and change for the
		 * all-time top-3 positions 0, 1 and 2. The badge is 14, 20 or 28 pixels wide for 1, 2 or
		 * 3+ digits, and 999 shows an infinity sign.
		 */
		public void setLevel(int lvl) {
			if (lvl <= 0) {
				return;
			}

			String t = String.valueOf(lvl);

			this.level = new TextButton(t, Font.GAME, 13, Color.BLACK, t.length() > 1 ? Textures.CIR2.get() : Textures.CIR1.get());

			this.level.setColor(Color.GOLDENROD);
			int export_index = 0;

			export_index = Game.settings().getAllTimeTop3index(donateId);

			if (export_index == 0){
				this.level.setColor(pw.mirivia.resources.Colors.LEVEL_GLOBAL_TOP1);
			}

			if (export_index == 1){
				this.level.setColor(pw.mirivia.resources.Colors.LEVEL_GLOBAL_TOP2);
			}

			if (export_index == 2){
				this.level.setColor(pw.mirivia.resources.Colors.LEVEL_GLOBAL_TOP3);
			}

			this.level.setTextShadow(false);

			if (t.length() > 2) {
				this.level.setSize(28, 14);
			} else if (t.length() > 1) {
				this.level.setSize(20, 14);
			} else {
				this.level.setSize(14, 14);
			}

			if (t.equals("999")) {
				this.level.setText("\u221E");
				this.level.setSize(20,15);
			}


		}


		/**
		 * Same rules as setLevel, but with a green default and monthly top-3 colors.
		 */
		public void setLevelSeason(int lvl) {
			if (lvl <= 0) {
				return;
			}



			String t = String.valueOf(lvl);

			this.level_season = new TextButton(t, Font.GAME, 13, Color.BLACK, t.length() > 1 ? Textures.CIR2.get() : Textures.CIR1.get());


			Color c = new Color(0x008800ff);
			this.level_season.setColor(c);

			this.level_season.setTextShadow(false);

			int export_index = 0;

			export_index = Game.settings().getMonthTop3index(donateId);

			if (export_index == 0){
				this.level_season.setColor(pw.mirivia.resources.Colors.LEVEL_MONTHLY_TOP1);
			}

			if (export_index == 1){
				this.level_season.setColor(pw.mirivia.resources.Colors.LEVEL_MONTHLY_TOP2);
			}

			if (export_index == 2){
				this.level_season.setColor(pw.mirivia.resources.Colors.LEVEL_MONTHLY_TOP3);
			}


			if (t.length() > 2) {
				this.level_season.setSize(28, 14);
			} else if (t.length() > 1) {
				this.level_season.setSize(20, 14);
			} else {
				this.level_season.setSize(14, 14);
			}

			if (t.equals("999")) {
				this.level_season.setText("\u221E");
				this.level_season.setSize(20,15);
			}

		}

		@Override
		public String toString() {

			String tt = " ";

			// Admin, moderator and password messages get 3 or 4 leading spaces, 4 when the font is
			// under 18, which leaves room for the role icon drawn over the start of the text.
			switch (this.messageType) {
				case ADMIN_MESSAGE: {
					if (Chat.this.fontSize < 18.0f) {
						tt = "    ";
					} else {
						tt = "   ";
					}
					break;
				}
				case MODERATOR_MESSAGE: {
					if (Chat.this.fontSize < 18.0f) {
						tt = "    ";
					} else {
						tt = "   ";
					}
					break;
				}
				case NICK_WITH_PASSWORD: {
					if (Chat.this.fontSize < 18.0f) {
						tt = "    ";
					} else {
						tt = "   ";
					}
					break;
				}
			}



			return tt + this.getFullName() + ": " + this.getMessage();
		}

		/**
		 * Same text as toString, but with a markup color tag placed before the message body. The
		 * tag depends on private or role status, then on night mode, is overridden by some nick
		 * colors, and is forced to red for moderated or hidden rude messages.
		 */
		public String toStringColor() {

			String cc = null;

			if (this.privateMessage) {
				cc = "[BLUE]";
			} else if (this.messageType == MessageType.ADMIN_MESSAGE) {
				cc = "[RED]";
			} else if (this.messageType == MessageType.MODERATOR_MESSAGE) {
				cc = "[RED]";
			} else {
				if (this.playerId == 0) {
					cc = "[RED]";
				} else {
					if (Game.settings().isNightMode()) {
						cc = "[WHITE]";
					} else {
						cc = "[GRAY]";
					}
				}

			}


			if (this.coloredNick != null) {
				if (this.coloredNick == ColoredNick.WHITE) {
					cc = "[BLACK]";
				}
				if (this.coloredNick == ColoredNick.DARKRED) {
					cc = "[WHITE]";
				}

				if (this.coloredNick == ColoredNick.PINK) {
					cc = "[BLACK]";
				}

				if (this.coloredNick == ColoredNick.BLACK) {
					cc = "[WHITE]";
				}

				if (this.coloredNick == ColoredNick.LIGHTBLUE) {
					cc = "[BLACK]";
				}

				if (this.coloredNick == ColoredNick.LIGHTBROWN) {
					cc = "[WHITE]";
					if (Game.settings().isNightMode()) {
						cc = "[BLACK]";
					}
				}

				if (this.coloredNick == ColoredNick.VIOLET) {
					cc = "[WHITE]";
				}
			}

			String tt = " ";

			switch (this.messageType) {
				case ADMIN_MESSAGE: {
					if (Chat.this.fontSize < 18.0f) {
						tt = "    ";
					} else {
						tt = "   ";
					}
					break;
				}
				case MODERATOR_MESSAGE: {
					if (Chat.this.fontSize < 18.0f) {
						tt = "    ";
					} else {
						tt = "   ";
					}
					break;
				}
				case NICK_WITH_PASSWORD: {
					if (Chat.this.fontSize < 18.0f) {
						tt = "    ";
					} else {
						tt = "   ";
					}
					break;
				}
			}

			if (this.isModerated()) {
				cc = "[RED]";

			}

			if (Game.settings().isHideRudeMessages() && this.isRude() && !this.shouldBeShown) {
				cc = "[RED]";

			}



			return tt + this.getFullName() + ": " + cc + this.getMessage();
		}

	}

	/**
	 * Chosen once in the Message constructor; it controls the role icon, the text padding and the
	 * red color tag.
	 */
	enum MessageType {

		/** Non-highlighted messages */
		SIMPLE,

		/** Nick with password */
		NICK_WITH_PASSWORD,

		/** Moderator messages */
		MODERATOR_MESSAGE,

		/** Admin messages */
		ADMIN_MESSAGE,

		/** Tester messages */
		TESTER_MESSAGE;
	}

	/**
	 * Picks the badge drawn for NICK_WITH_PASSWORD messages; it is set from the nick color in the
	 * Message constructor.
	 */
	enum StreamerType {

		/** No streamer */
		NONE,

		/** Tiktokers */
		TIKTOKER,

		/** Youtubers */
		YOUTUBER,

		/** Twitchers */
		TWITCHER,

		/** Instagrammers */
		INSTAGRAMMER,

		/** Testers */
		TESTER,

		WORTHY,

		ALEX_PRO,

		MASAR,

		BADER,

		LIGHT_BLUE_CHAT,

		LIGHT_BROWN_CHAT
	}
}
