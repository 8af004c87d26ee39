/*
 * Draws a ray from the player's first blob, or from the game camera centre if there is no blob, to
 * a stored world point, plus a HUD panel showing that point's x and y. set() stores the point and
 * flips the displayed y into world y. draw() switches the shared shape renderer to line mode for
 * the ray, then restarts the batch for the panel. The group hides when the panel is clicked or
 * when the players' average position nears the target.
 */
package pw.mirivia.ui.hud;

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
import pw.mirivia.resources.Font;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;

public final class CoordinateRay
        extends Group {
    private final static int DISABLE_DISTANCE = 100000;
    protected final OrthographicCamera camera = Game.graphics().getMenuCamera();
    /**
     * Serves as the click area and layout box: draw() does not draw children, so the button's
     * bounds only place the panel textures and text.
     */
    private Button label = new Button(Textures.DONATE_MENU_ITEM.get());
    private Vector2 target;
    private int xCoord;
    private int yCoord;

    public CoordinateRay() {
        this.label.setSize(250.0f, 30.0f);
        this.label.onClick(new Runnable() {
            @Override
            public void run() {
                CoordinateRay.this.setVisible(false);
            }
        });
        this.target = new Vector2();
        this.addActor(this.label);
        this.setVisible(false);
        this.toFront();
    }

    @Override
    public final void toFront() {
        if (Game.settings().isDesktopMode()) {
            // The label's bottom centre sits at half the menu viewport width; non-desktop mode
            // lifts it to 70 instead of 10.
            this.label.setPosition(this.camera.viewportWidth / 2.0f, 10.0f, Align.bottom);
        } else {
            this.label.setPosition(this.camera.viewportWidth / 2.0f, 70.0f, Align.bottom);
        }
        super.toBack();
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        Blob blob = Player.getFirstBlob();
        float radius = 0.0f;
        Vector2 origin;
        if (blob != null) {
            origin = blob.getCpyPos();
            radius = blob.getRadius();
        } else {
            origin = new Vector2(Game.graphics().getGameCamera().position.x, Game.graphics().getGameCamera().position.y);
        }
        ShapeRenderer shapeRenderer;
        // The batch and the shape renderer cannot draw at the same time, so the batch ends first;
        // a shape renderer already running in another mode is restarted in line mode.
        if (!(shapeRenderer = Game.graphics().getShape()).isDrawing()) {
            if (batch.isDrawing()) {
                batch.end();
            }
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        } else if (shapeRenderer.getCurrentType() != ShapeRenderer.ShapeType.Line) {
            shapeRenderer.end();
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        }
        shapeRenderer.setColor(Color.RED);
        if (Game.settings().isLuchCustomColorEnabled()) {
            shapeRenderer.setColor(Game.settings().getLuchCustomColor());
        }
        Vector2 direction;
        // Unit vector pointing towards the target; if origin equals target it stays zero and the
        // line collapses to a point.
        Vector2 rayDirection = direction = origin.cpy().sub(this.target).nor().scl(-1.0f);
        // The ray starts just outside the blob's edge and ends at the target
        Vector2 start = origin.cpy().add(direction.cpy().scl(radius + 10.0f));
        float distance = origin.cpy().dst(this.target);
        shapeRenderer.line(start, origin.cpy().add(rayDirection.cpy().scl(distance)));
        shapeRenderer.end();
        batch.begin();
        batch.setColor(Color.WHITE);
        batch.draw(Textures.CHAT.get(), this.label.getX(), this.label.getY(), this.label.getWidth(), this.label.getHeight());
        batch.draw(Textures.DELETE.get(), this.label.getX(Align.right) - 20.0f, this.label.getY() + 5.0f, 15.0f, 15.0f);
        // With a width of 250, the x text is centred 67.5 right of the left edge and the y text
        // 80.5 left of the right edge, which keeps it clear of the delete icon.
        Font.GAME.draw("x: " + this.xCoord, 24.0f, Color.DARK_GRAY, this.label.getX() + this.label.getWidth() / 4.0f + 5.0f, this.label.getY(Align.center), Align.center);
        Font.GAME.draw("y: " + this.yCoord, 24.0f, Color.DARK_GRAY, this.label.getX(Align.right) - this.label.getWidth() / 4.0f - 18.0f, this.label.getY(Align.center), Align.center);
        // This is a squared distance, so the ray hides once the average position is within about
        // 316 units, the square root of 100000.
        if (Player.getAveragePos().dst2(this.target) < 100000.0f) {
            this.setVisible(false);
        }
    }

    public final void set(int xCoord, int yCoord) {
        Level level;
        // World y is the border top minus the given y; for example, a border at y 0 with height
        // 10000 turns 2500 into 7500. Without a level the old target stays, while the shown
        // numbers still update.
        if ((level = Game.screens().getLevel()) != null) {
            // Displayed y grows downwards, world y grows upwards
            this.target.set((float) xCoord, (float) (level.getWorldBorder().getHeight() + level.getWorldBorder().getY() - (float) yCoord));
        }
        this.xCoord = xCoord;
        this.yCoord = yCoord;
    }
}
