package pw.mirivia.ui.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pw.mirivia.engine.Game;

/**
 * A textured clickable widget. It takes its size from the texture region; children are drawn on
 * top of the texture, relative to the button.
 */
public class Button extends Group {

    /** Tint of a disabled button; TextButton derives its text and shadow alpha from it. */
    public static final Color TRANSPARENT = new Color(1f, 1f, 1f, 0.3f);

    /** A pressed button is drawn darker by this factor. */
    private static final float PRESSED_SHADE = 0.8f;

    /** The texture of button, may be null */
    private TextureRegion texture;

    /** A disabled button is drawn transparent and ignores clicks */
    protected boolean disabled;

    /** Keeps the pressed look, e.g. for the selected tab */
    private boolean hardPressed;

    /** Runs on every act() */
    private Runnable dynamicRefresh;

    /** The listener of the last onClick; its touch state gives the pressed look */
    private ClickListener clickListener;

    /**
     * Create a Button at the origin
     *
     * @param texture
     *            texture of button, may be null
     */
    public Button(final TextureRegion texture) {
        this(texture, 0, 0);
    }

    /**
     * Create a Button
     *
     * @param texture
     *            texture of button, may be null; the button takes its size
     * @param x
     *            Position of x
     * @param y
     *            Position of y
     */
    public Button(final TextureRegion texture, final float x, final float y) {
        this.texture = texture;
        setPosition(x, y);
        if (texture != null) {
            // Without a texture the size stays 0 by 0 until it is set, and such a button takes no
            // touches.
            setSize(texture.getRegionWidth(), texture.getRegionHeight());
        }
    }

    @Override
    public void act(final float delta) {
        super.act(delta);
        if (dynamicRefresh != null) {
            dynamicRefresh.run();
        }
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        // The texture is drawn first so that children appear on top of it.
        drawRegion(batch, parentAlpha, texture, getX(), getY(), getWidth(), getHeight());
        super.draw(batch, parentAlpha);
    }

    /**
     * Draws a region with the button's colour, darker while pressed and transparent while
     * disabled. The batch colour is set back to white after.
     */
    protected void drawRegion(final Batch batch, final float parentAlpha, final TextureRegion region,
                              final float x, final float y, final float width, final float height) {
        if (region == null) {
            return;
        }
        final Color color = getColor();
        float shade = 1f;
        float alpha = color.a * parentAlpha;
        if (disabled) {
            // TRANSPARENT's RGB is white, so only the alpha changes: 1 × 0.3 = 0.3. A disabled
            // button never takes the pressed shade.
            batch.setColor(color.r * TRANSPARENT.r, color.g * TRANSPARENT.g, color.b * TRANSPARENT.b,
                    alpha * TRANSPARENT.a);
        } else {
            if (isPressed()) {
                shade = PRESSED_SHADE;
            }
            // Pressed white becomes 0.8 grey. The alpha is unchanged.
            batch.setColor(color.r * shade, color.g * shade, color.b * shade, alpha);
        }
        // Takes origin, scale and rotation from the actor, but position and size from the
        // arguments.
        batch.draw(region, x, y, getOriginX(), getOriginY(), width, height, getScaleX(), getScaleY(), getRotation());
        // Otherwise later draws in the same batch would take this tint.
        batch.setColor(Color.WHITE);
    }

    /** @return true while touched or hard pressed */
    private boolean isPressed() {
        // isVisualPressed also covers a tap too quick to last a frame.
        return hardPressed || (clickListener != null && clickListener.isVisualPressed());
    }

    /**
     * Runs the action on click, unless the button is disabled.
     */
    public void onClick(final Runnable action) {
        onClick(action, false);
    }

    /**
     * Runs the action on click, unless the button is disabled.
     *
     * @param blockUi
     *            if true the UI is blocked before the action runs; the action unblocks it
     *            (Dialogs.unblockUi) when it is done
     */
    public void onClick(final Runnable action, final boolean blockUi) {
        addClickListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                // Checked at click time, so setDisabled also applies to listeners that are already
                // added.
                if (disabled) {
                    return;
                }
                if (blockUi) {
                    // Blocked before the action runs. The action has to unblock on every path,
                    // since nothing here does it.
                    Game.dialogs().blockUi();
                }
                action.run();
            }
        });
    }

    /**
     * Runs the listener with this button on click, unless the button is disabled.
     */
    public void onClick(final Listener listener) {
        addClickListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                if (disabled) {
                    return;
                }
                // The button is passed in so one listener can serve several buttons.
                listener.run(Button.this);
            }
        });
    }

    /**
     * Only buttons with a click action take touches, so touches on plain decorations still reach
     * the input processors behind the stage. A new click action replaces the earlier one.
     */
    private void addClickListener(final ClickListener listener) {
        if (clickListener != null) {
            // Only one click listener is kept. Either onClick overload replaces the other.
            removeListener(clickListener);
        }
        clickListener = listener;
        addListener(listener);
    }

    /** @return the texture of the region, or null without one */
    public Texture getTexture() {
        return texture == null ? null : texture.getTexture();
    }

    /**
     * Changes the drawn region; the size stays as it is.
     */
    public void setTexture(final TextureRegion texture) {
        // A region of a different size is stretched to the current size.
        this.texture = texture;
    }

    /** Draws nothing of its own from now on; children are still drawn. */
    public void clearTexture() {
        // The size is kept, so a button with a click action still takes touches.
        texture = null;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(final boolean disabled) {
        this.disabled = disabled;
    }

    /** @param hardPressed
     *            true keeps the pressed look until set back to false */
    public void setHardPressed(final boolean hardPressed) {
        // Disabled drawing ignores this flag.
        this.hardPressed = hardPressed;
    }

    /** @param dynamicRefresh
     *            runs on every act(), e.g. to follow a setting */
    public void setDynamicRefresh(final Runnable dynamicRefresh) {
        // Null stops the refresh.
        this.dynamicRefresh = dynamicRefresh;
    }

}
