package pw.mirivia.ui.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;

/**
 * The PvP lobby chat: the message list of LobbyPanel plus an input line under it. The panel takes
 * the typed characters itself while it has the keyboard focus; Enter sends the line to the lobby.
 */
public class ChatPanel extends LobbyPanel {

    /** Height kept free under the message list for the input line */
    private static final int INPUT_HEIGHT = 40;

    /** The message plus CHAT_END must fit in this many characters, as in the game chat */
    private static final int MAX_MESSAGE_LENGTH = 184;

    /** The typed message */
    private final StringBuilder input = new StringBuilder();

    /** True while the user is typing */
    private boolean chatOpened;

    /** Shows the typed message, or the hint while closed and empty */
    private final Text inputText;

    public ChatPanel() {
        super(Textures.PVP_CHAT.get(), I18n.PVP_LOBBY);

        inputText = new Text(I18n.ENTER_MESSAGE.get(), Font.GAME, 20, Colors.SCREEN_BLACK_OFF);
        inputText.setTruncate(true);
        // Typed brackets are shown as they are, not read as colour markup.
        inputText.setMarkupEnabled(false);
        // The hint is shown until the first redraw places the line.
        addActor(inputText);
        redraw();

        addListener(new InputListener() {
            @Override
            public boolean keyTyped(final InputEvent event, final char character) {
                // Either CR or LF sends. For a CR LF pair, the second call finds the input empty
                // and sends nothing.
                if (character == '\r' || character == '\n') {
                    sendChat();
                } else if (character == '\b') {
                    // Backspace on an empty line still opens the chat.
                    if (input.length() > 0) {
                        input.setLength(input.length() - 1);
                    }
                    chatOpened = true;
                } else if (!Character.isISOControl(character)) {
                    // There is no limit while typing; sendChat cuts the message.
                    input.append(character);
                    chatOpened = true;
                } else {
                    // Other control characters are not consumed, so they reach other listeners.
                    return false;
                }
                updateInputText();
                return true;
            }
        });
        // A click on the panel gives it the keyboard back, e.g. after a dialog took it.
        addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                // The panel may already be off the stage when the click arrives.
                if (getStage() != null) {
                    getStage().setKeyboardFocus(ChatPanel.this);
                }
            }
        });
    }

    /**
     * Call after a resize; the message list ends above the input line.
     */
    @Override
    public void redraw() {
        super.redraw();
        // The list starts above the 20 px margin and the 40 px input strip. A 400 px high panel
        // gives a list 267 px high starting at y 60.
        scrollPane.setBounds(20, 20 + INPUT_HEIGHT, getWidth() - 35, getHeight() - 93 - INPUT_HEIGHT);
        // y 40 is the middle of the input strip.
        inputText.setPosition(20, 20 + INPUT_HEIGHT / 2);
        inputText.setWidth(getWidth() - 40);
    }

    /**
     * Adds text to the input line and opens it, e.g. "Name, " to answer a player.
     */
    public void appendChat(final String text) {
        // Not cut to the limit here; only sendChat cuts.
        input.append(text);
        chatOpened = true;
        updateInputText();
        if (getStage() != null) {
            getStage().setKeyboardFocus(this);
        }
    }

    /**
     * Closes the input line; as in the game chat, the unsent text is dropped.
     */
    public void closeChat() {
        chatOpened = false;
        input.setLength(0);
        updateInputText();
    }

    /**
     * Sends the trimmed line with the CHAT_END suffix; an empty line is not sent. The lobby echoes
     * it back as a chat message, so nothing is added to the list here.
     */
    private void sendChat() {
        String message = input.toString().trim();
        final String end = I18n.CHAT_END.get();
        // The cut comes after the trim and counts UTF-16 units. With a 4-character CHAT_END, the
        // message keeps 180 characters.
        if (message.length() > MAX_MESSAGE_LENGTH - end.length()) {
            message = message.substring(0, MAX_MESSAGE_LENGTH - end.length());
        }
        if (message.length() != 0) {
            Game.connection().getLobbySocket().sendChat(message + end);
        }
        // The line closes even when nothing was sent.
        closeChat();
    }

    private void updateInputText() {
        if (chatOpened) {
            // The underscore stands for the cursor.
            inputText.setText(input + "_");
            inputText.setTextColor(Color.BLACK);
        } else {
            inputText.setText(I18n.ENTER_MESSAGE.get());
            inputText.setTextColor(Colors.SCREEN_BLACK_OFF);
        }
    }

}
