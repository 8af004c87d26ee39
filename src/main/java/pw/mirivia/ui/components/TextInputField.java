package pw.mirivia.ui.components;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.Textures;

/**
 * A text field drawn with a game font and colour; the hint shows while it is empty. The action set
 * by setAction runs when Enter is pressed, or when a caller commits the text with runAction().
 */
public class TextInputField extends TextField {

    /** Runs on Enter and on runAction() */
    private Runnable action;

    /** True once the text was edited and not yet committed by the action */
    private boolean dirty;

    /**
     * Create a TextInputField
     *
     * @param text
     *            initial text
     * @param font
     *            Font of text
     * @param color
     *            color of text and cursor
     * @param hint
     *            shown while the field is empty
     */
    public TextInputField(final String text, final Font font, final Color color, final String hint) {
        this(text, font, color, hint, false);
    }

    /**
     * Create a TextInputField
     *
     * @param password
     *            true hides the text
     */
    public TextInputField(final String text, final Font font, final Color color, final String hint,
                          final boolean password) {
        // style() builds a new style object on every call, so each field keeps its own colours and
        // cursor.
        super(text, style(font, color));
        setMessageText(hint);
        // '*' is in every game font, unlike the default bullet.
        setPasswordCharacter('*');
        setPasswordMode(password);

        // Typing, pasting and deleting all fire a change event; setText does not.
        addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent event, final Actor actor) {
                dirty = true;
            }
        });
        addListener(new InputListener() {
            @Override
            public boolean keyDown(final InputEvent event, final int keycode) {
                // Both the main and the numpad Enter commit. Returning true marks the key as
                // handled for the stage.
                if (keycode == Input.Keys.ENTER || keycode == Input.Keys.NUMPAD_ENTER) {
                    runAction();
                    return true;
                }
                return false;
            }
        });
    }

    private static TextFieldStyle style(final Font font, final Color color) {
        final TextFieldStyle style = new TextFieldStyle();
        style.font = font.getFont();
        style.fontColor = color;
        // The hint is the text colour at half strength.
        style.messageFontColor = new Color(color.r, color.g, color.b, color.a / 2);
        // tint() returns a new drawable, so the cursor and the selection can share one 2-unit-wide
        // base. The selection is the text colour at alpha 0.3.
        final TextureRegionDrawable cursor = new TextureRegionDrawable(Textures.WHITE_PIXEL.get());
        cursor.setMinWidth(2);
        style.cursor = cursor.tint(color);
        style.selection = cursor.tint(new Color(color.r, color.g, color.b, 0.3f));
        return style;
    }

    /** @param action
     *            runs on Enter and on runAction() */
    public void setAction(final Runnable action) {
        this.action = action;
    }

    /**
     * Commits the text: runs the action, if there is one, and clears the dirty flag.
     */
    public void runAction() {
        // The dirty flag clears even with no action set, so runAction() also works as a plain
        // commit.
        if (action != null) {
            action.run();
        }
        dirty = false;
    }

    /** @return true when the text was edited since the last commit */
    public boolean isDirty() {
        return dirty;
    }

    /** Saves the text as the user name */
    public class NickSelect implements Runnable {
        @Override
        public void run() {
            // Inner class: it reads the enclosing field's text when it runs, not when it is
            // created.
            Game.settings().setUserName(getText());
        }
    }

    /** Saves the text as the nick password */
    public class PasswordSelect implements Runnable {
        @Override
        public void run() {
            Game.settings().setPassword(getText());
        }
    }

    /** Saves the text as the clan house password of one server */
    public class ClanhousePasswordSelect implements Runnable {

        /**
         * Key under which the password is saved. Each server keeps its own clan house password.
         */
        private final String serverId;

        public ClanhousePasswordSelect(final String serverId) {
            this.serverId = serverId;
        }

        @Override
        public void run() {
            // Trimmed, as when the server screen saves it before playing.
            Game.settings().saveClanHousePassword(serverId, getText().trim());
        }
    }

}
