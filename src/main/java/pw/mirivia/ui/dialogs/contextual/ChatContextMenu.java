/*
 * Builds the action menu for one chat message: a tinted header with the sender's name, then
 * buttons to mention the sender, open a private chat, send a PvP invite, copy the message and send
 * moderation requests, plus a restore button for a moderated message. Each button turns its text
 * red on hover and white on exit, and every click performs its action and then closes the menu
 * through remove.
 */
package pw.mirivia.ui.dialogs.contextual;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.engine.Game;
import pw.mirivia.network.Packages;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.TextButton;
import pw.mirivia.ui.hud.Chat;

public final class ChatContextMenu extends AbstractContextMenu {

	/**
	 * Same object as the base class's msg; generateContent and every listener read this field.
	 */
	final Chat.Message message;

	public ChatContextMenu(final float x, final float y, final Chat.Message message) {
		super(x, y, message);

		this.message = message;

		// Called here rather than in the base constructor because generateContent reads message,
		// which is only set after super returns; before that the null check would leave the table
		// empty.
		toFront();
	}

	/**
	 * Row heights add up to 40 + 4×50 + 2×30 = 300, or 330 with the restore row, matching the
	 * desktop heights the base class picks at permission level 1; other heights rely on vertical
	 * scrolling.
	 */
	protected final void generateContent() {
		if (message != null) {
			scrollTable.add(name());
			scrollTable.row();
			scrollTable.add(sayName());
			scrollTable.row();
			scrollTable.add(pm());
			scrollTable.row();
			scrollTable.add(toPvp());
			scrollTable.row();
			scrollTable.add(toClipboard());
			scrollTable.row();
			scrollTable.add(removeMsg());
			scrollTable.row();
			scrollTable.add(removeAllMsg());
			scrollTable.row();
			// The restore row appears only for a moderated message, in step with the extra 30 the
			// base class adds at permission level 1 on desktop.
			if (message.isModerated()) {
				scrollTable.add(restoreMsg());
				scrollTable.row();
			}
		}
	}

	private TextButton name() {
		String name = message.getName();
		// Any positive permission level appends the player id, so id 42 gives "Name (42)".
		if (Game.connection().getServerParams().getPermLevel() > 0) {
			name = message.getName() + " (" + message.getPlayerId() + ")";
		}
		final TextButton button = new TextButton(name, Font.GAME, 24f, Color.WHITE, Textures.PIX.get());
		// Red tint marks the header; it has no listener, so clicking it does nothing.
		button.setColor(new Color(1f, 0f, 0f, 0.8f));
		button.setSize(300f, 40f);
		return button;
	}

	private TextButton sayName() {
		final TextButton button = new TextButton(I18n.CALL.get(), Font.GAME, 24f, Color.WHITE, Textures.PIX.get());
		button.setColor(new Color(0f, 0f, 0f, 0.8f));
		button.setSize(300f, 50f);
		button.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				Game.inputs().openChat();
				final Chat chat = Game.screens().getHud().getChat();
				// Prefills the input with the sender's name and a comma-space so the user
				// continues typing after the mention.
				chat.setInputText(message.getName() + ", ", null);
				// Inside the anonymous listener this resolves to the menu's own remove, which
				// detaches the menu and may re-show the current screen.
				remove();
			}

			@Override
			public void enter(final InputEvent event, final float x, final float y, final int pointer,
					final Actor fromActor) {
				button.setTextColor(Color.RED);
			}

			@Override
			public void exit(final InputEvent event, final float x, final float y, final int pointer,
					final Actor fromActor) {
				button.setTextColor(Color.WHITE);
			}
		});
		return button;
	}

	private TextButton pm() {
		final TextButton button = new TextButton(I18n.SEND_PM.get(), Font.GAME, 24f, Color.WHITE, Textures.PIX.get());
		button.setColor(new Color(0f, 0f, 0f, 0.8f));
		button.setSize(300f, 50f);
		button.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				// The private chat is keyed by player id, with the name passed alongside.
				Game.inputs().openPMChat(message.getPlayerId(), message.getName());
				remove();
			}

			@Override
			public void enter(final InputEvent event, final float x, final float y, final int pointer,
					final Actor fromActor) {
				button.setTextColor(Color.RED);
			}

			@Override
			public void exit(final InputEvent event, final float x, final float y, final int pointer,
					final Actor fromActor) {
				button.setTextColor(Color.WHITE);
			}
		});
		return button;
	}

	private TextButton toPvp() {
		final TextButton button = new TextButton(I18n.INVITE_TO_PVP.get(), Font.GAME,
				24f, Color.WHITE, Textures.PIX.get());
		button.setColor(new Color(0f, 0f, 0f, 0.8f));
		button.setSize(300f, 50f);
		button.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				// The invite is sent as a chat command: player id 7 with a language whose string
				// form is EN sends "!pvp 7 :en".
				Packages.sendChat("!pvp "
						+ message.getPlayerId()
						+ " :"
						+ Game.settings().getLanguage().toString().toLowerCase());
				remove();
			}

			@Override
			public void enter(final InputEvent event, final float x, final float y, final int pointer,
					final Actor fromActor) {
				button.setTextColor(Color.RED);
			}

			@Override
			public void exit(final InputEvent event, final float x, final float y, final int pointer,
					final Actor fromActor) {
				button.setTextColor(Color.WHITE);
			}
		});
		return button;
	}

	private TextButton removeMsg() {
		// The two trailing spaces keep the right-aligned label off the button's right edge.
		final TextButton button = new TextButton(I18n.REMOVE_MSG.get() + "  ", Font.GAME, 15f, Color.WHITE,
				Textures.PIX.get());
		button.setColor(new Color(0f, 0f, 0f, 0.8f));
		button.setSize(300f, 30f);
		// Right alignment and the smaller 15 font set the three moderation rows apart from the
		// main actions.
		button.setAlign(Align.right);
		button.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				// moderation action 1: remove this message
				Packages.sendChatModeration(1, message.getMessageId());
				remove();
			}

			@Override
			public void enter(final InputEvent event, final float x, final float y, final int pointer,
					final Actor fromActor) {
				button.setTextColor(Color.RED);
			}

			@Override
			public void exit(final InputEvent event, final float x, final float y, final int pointer,
					final Actor fromActor) {
				button.setTextColor(Color.WHITE);
			}
		});
		return button;
	}

	private TextButton removeAllMsg() {
		final TextButton button = new TextButton(I18n.REMOVE_MSG_ALL.get() + "  ", Font.GAME, 15f, Color.WHITE,
				Textures.PIX.get());
		button.setColor(new Color(0f, 0f, 0f, 0.8f));
		button.setSize(300f, 30f);
		button.setAlign(Align.right);
		button.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				// moderation action 2: remove all messages
				Packages.sendChatModeration(2, message
						.getMessageId());
				remove();
			}

			@Override
			public void enter(final InputEvent event, final float x, final float y, final int pointer,
					final Actor fromActor) {
				button.setTextColor(Color.RED);
			}

			@Override
			public void exit(final InputEvent event, final float x, final float y, final int pointer,
					final Actor fromActor) {
				button.setTextColor(Color.WHITE);
			}
		});
		return button;
	}

	private TextButton restoreMsg() {
		final TextButton button = new TextButton(I18n.RESTORE_MSG.get() + "  ", Font.GAME, 15f, Color.WHITE,
				Textures.PIX.get());
		button.setColor(new Color(0f, 0f, 0f, 0.8f));
		button.setSize(300f, 30f);
		button.setAlign(Align.right);
		button.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				// moderation action 3: restore the message
				Packages.sendChatModeration(3, message.getMessageId());
				remove();
			}

			@Override
			public void enter(final InputEvent event, final float x, final float y, final int pointer,
					final Actor fromActor) {
				button.setTextColor(Color.RED);
			}

			@Override
			public void exit(final InputEvent event, final float x, final float y, final int pointer,
					final Actor fromActor) {
				button.setTextColor(Color.WHITE);
			}
		});
		return button;
	}

	private TextButton toClipboard() {
		final TextButton button = new TextButton(I18n.COPY_TO_CLIPBOARD.get(), Font.GAME, 24f, Color.WHITE, Textures.PIX.get());
		button.setColor(new Color(0f, 0f, 0f, 0.8f));
		button.setSize(300f, 50f);
		button.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				// Copies as "name: text", the sender's name followed by the message body.
				Gdx.app.getClipboard().setContents(message.getName() + ": " + message.getMessage());
				remove();
			}

			@Override
			public void enter(final InputEvent event, final float x, final float y, final int pointer, final Actor fromActor) {
				button.setTextColor(Color.RED);
			}

			@Override
			public void exit(final InputEvent event, final float x, final float y, final int pointer, final Actor fromActor) {
				button.setTextColor(Color.WHITE);
			}
		});
		return button;
	}
}
