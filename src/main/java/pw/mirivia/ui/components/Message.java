/*
 * Draws an 80-unit banner across the full viewport width at the vertical middle of the menu
 * camera's view, with shadowed white text. Clicking removes it when it was built with
 * shouldFadeOut. Every remove call runs the optional onRemoveAction first.
 */
package pw.mirivia.ui.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.Textures;

public class Message extends Actor {

    /** Camera instance reference */
    private final OrthographicCamera camera = Game.graphics().getMenuCamera();
    /**
     * Runs on each remove call, before the actor leaves its parent.
     */
    private Runnable onRemoveAction;

    private CharSequence text;

    /**
     * Creates a new message object
     *
     * @param text
     *            the message text
     * @param shouldFadeOut
     *            if true, clicking the message removes it
     */
    public Message(final CharSequence text, final boolean shouldFadeOut) {
        this.text = text;

        // Called here so the banner already has its bounds before it is added to a stage.
        toFront();

        if (shouldFadeOut) {
            addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Message.this.remove();
                }
            });
        }
    }

    @Override
    public void toFront() {
        // Each call re-centers the banner on the camera. With the camera at y 300, the banner
        // spans y 260 to 340.
        setPosition(0, camera.position.y - 40);
        setSize(camera.viewportWidth, 80);
        super.toFront();
    }

    /**
     * Overriding act without calling super means actions added to this actor are not run.
     */
    @Override
    public void act(final float delta) {
        // Nothing to update
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        batch.setColor(Color.BLACK);
        // The glow texture is tinted black to form the banner backdrop behind the text.
        batch.draw(Textures.GLOW.get(), getX(), getY(), getWidth(), getHeight());
        // The shadow is drawn 3 units right and down first, so the white text covers it. Both are
        // centered horizontally on the camera's x.
        Font.MENU.draw(text, 32, Colors.SCREEN_SHADOW, camera.position.x + 3, getY() + (getHeight() / 2) - 3, Align.center);
        Font.MENU.draw(text, 32, Color.WHITE, camera.position.x, getY() + (getHeight() / 2), Align.center);
    }

    @Override
    public boolean remove() {
        if (onRemoveAction != null) {
            onRemoveAction.run();
        }
        return super.remove();
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(final CharSequence text) {
        this.text = text;
    }

    public void setOnRemoveAction(final Runnable onRemoveAction) {
        this.onRemoveAction = onRemoveAction;
    }

}
