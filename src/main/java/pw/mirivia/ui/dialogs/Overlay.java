package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.Textures;

/**
 * The Dialog(Overlay) class.
 */
public final class Overlay extends Group {

    /**
     * The camera instance.
     */
    protected final OrthographicCamera camera = Game.graphics().getMenuCamera();

    /**
     * The text instance.
     */
    private String text;

    /**
     * Instantiates a new Dialog(Overlay) without text.
     * @param alpha whether the overlay is transparent
     */
    public Overlay(final boolean alpha) {
        // Text is null, so draw shows only the backdrop.
        this(null, alpha);
    }

    /**
     * Instantiates a new Dialog(Overlay).
     */
    public Overlay() {
        this(false);
    }

    /**
     * Instantiates a new Dialog(Overlay) with text in the center of the screen.
     * @param text the text to show
     */
    public Overlay(final String text) {
        this(text, false);
    }

    /**
     * Instantiates a new Dialog(Overlay).
     * @param text the text to show, or null
     * @param alpha whether the overlay is transparent
     */
    public Overlay(final String text, final boolean alpha) {
        this.text = text;
        // A transparent overlay still blocks input through its click listener. It just does not
        // darken the screen.
        if (alpha) {
            setColor(Color.CLEAR);
        } else {
            setColor(Color.BLACK);
        }

        // Swallows clicks so they do not reach actors below
        addListener(new ClickListener() {
            public void clicked(final InputEvent event, final float x, final float y) { }
        });
        toFront();
    }

    /**
     * Resets Dialog(Overlay) size for camera
     */
    @Override
    public final void toFront() {
        super.toFront();
        // The overlay covers 8 times the viewport, starting 4 viewports left and below. This keeps
        // the screen covered even if the camera moves far.
        setPosition(-camera.viewportWidth * 4, -camera.viewportHeight * 4);
        setSize(camera.viewportWidth * 8, camera.viewportHeight * 8);
        setColor(getColor());
    }

    @Override
    public final void draw(final Batch batch, final float parentAlpha) {
        batch.setColor(getColor());
        batch.draw(Textures.GLOW.get(), getX(), getY(), getWidth(), getHeight());

        if (text != null) {
            // A shadow is drawn first, offset 3 px right and down, then the white text over it,
            // both centered on the camera.
            Font.MENU.draw(text, 32, Colors.SCREEN_SHADOW, camera.position.x + 3, camera.position.y - 3, Align.center);
            Font.MENU.draw(text, 32, Color.WHITE, camera.position.x, camera.position.y, Align.center);
        }
    }
}
