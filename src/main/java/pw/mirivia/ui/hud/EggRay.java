/*
 * Draws a ray from the player's first blob, or from the game camera centre, to the current input
 * target. On desktop, for non-spectators, it also draws a small overlay image that follows the
 * pointer. set() takes the target from the input system when a level is loaded. draw() borrows the
 * shared shape renderer in line mode, then restarts the batch for the overlay.
 */
package pw.mirivia.ui.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.engine.Game;
import pw.mirivia.game.Blob;
import pw.mirivia.game.Level;
import pw.mirivia.game.Player;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;

public final class EggRay
        extends Group {
    protected final OrthographicCamera camera = Game.graphics().getMenuCamera();
    /**
     * Sized 256 so that a quarter of that, 64 by 64, gives the overlay's drawn size; draw() never
     * draws the button as a child.
     */
    private Button egghint;
    private Vector2 target = new Vector2();
    private int xCoord;
    private int yCoord;

    public EggRay() {
        this.egghint = new Button(Textures.EGGHUNT_OVERLAY.get());
        this.egghint.setSize(256.0f, 256.0f);
        this.addActor(this.egghint);
        this.setVisible(true);
        this.toFront();
    }

    @Override
    public final void toFront() {
        this.egghint.setPosition(this.camera.viewportWidth / 2.0f, 10.0f, Align.bottom);
        super.toBack();
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        Blob blob = Player.getFirstBlob();
        float radius = 0.0f;
        float mass = 0.0f;
        Vector2 origin;
        if (blob != null) {
            origin = blob.getCpyPos();
            radius = blob.getRadius();
            // Squared radius over 100; the ray turns green above 400, which means a radius above
            // 200, e.g. radius 250 gives 625.
            mass = radius * radius / 100.0f;
        } else {
            origin = new Vector2(Game.graphics().getGameCamera().position.x, Game.graphics().getGameCamera().position.y);
        }
        ShapeRenderer shapeRenderer;
        if (!(shapeRenderer = Game.graphics().getShape()).isDrawing()) {
            // The batch is ended because the shape renderer cannot draw while the batch is
            // running.
            batch.end();
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        } else if (shapeRenderer.getCurrentType() != ShapeRenderer.ShapeType.Line) {
            shapeRenderer.end();
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        }
        shapeRenderer.setColor(Color.RED);
        if (mass > 400.0f) {
            shapeRenderer.setColor(Color.GREEN);
        }
        Vector2 direction;
        Vector2 rayDirection = direction = origin.cpy().sub(this.target).nor().scl(-1.0f);
        // The ray starts just outside the blob's edge and ends at the target
        Vector2 start = origin.cpy().add(direction.cpy().scl(radius + 10.0f));
        float distance = origin.cpy().dst(this.target);
        shapeRenderer.line(start, origin.cpy().add(rayDirection.cpy().scl(distance)));
        shapeRenderer.end();
        batch.begin();
        batch.setColor(Color.WHITE);
        float targetX = Game.inputs().getTarget().x;
        float ratio;
        // Pointer position as a percentage of the screen size
        int percentX = (int) (100.0f * (ratio = (float) Gdx.input.getX() / Gdx.graphics.getWidth()));
        int percentY = (int) (100.0f * (ratio = (float) Gdx.input.getY() / Gdx.graphics.getHeight()));
        final float viewportWidth = Game.graphics().getMenuCamera().viewportWidth;
        final float viewportHeight = Game.graphics().getMenuCamera().viewportHeight;
        final float overlayX = viewportWidth * percentX / 100.0f;
        final float overlayY = viewportHeight * percentY / 100.0f;
        if (Game.settings().isDesktopMode() && !Game.screens().getGameScreen().isSpectator()) {
            // Screen y runs downward, so it is flipped against the viewport height; subtracting
            // width/8, half the drawn width, centres the image horizontally on the pointer.
            batch.draw(Textures.EGGHUNT_OVERLAY.get(), overlayX - this.egghint.getWidth() / 8.0f, this.camera.viewportHeight - overlayY - 38.0f, this.egghint.getWidth() / 4.0f, this.egghint.getHeight() / 4.0f);
        }
    }

    public final void set(int xCoord, int yCoord) {
        Level level;
        if ((level = Game.screens().getLevel()) != null) {
            // Without a level the previous target remains.
            this.target = Game.inputs().getTarget();
        }
        this.xCoord = xCoord;
        this.yCoord = yCoord;
    }
}
