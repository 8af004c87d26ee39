/*
 * Base class for the menu screens, sharing the menu camera and one Stage built on the menu
 * viewport and the shared batch. The constructor registers the stage as the last input processor,
 * and dispose unregisters and disposes it; hide calls dispose. show clears the stage and adds a
 * clickable version label in the bottom-right corner. render clears the screen, advances the
 * stage, handles a back press, then draws the grid, the snowflakes when visible, and the stage.
 * Subclasses supply backAction and call the super methods first so this shared setup runs.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Utils;
import pw.mirivia.game.Level;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.hud.Snowflakes;

public abstract class AbstractScreen {

	protected final OrthographicCamera camera = Game.graphics().getMenuCamera();
	public Stage stage = new Stage(Game.graphics().getMenuViewport(), Game.graphics().getBatch());

	protected Text version;
	protected Text devFeatures;

	public AbstractScreen() {
		Game.inputs().addLastInputProcessor(stage);
	}

	public void show() {
		try {
			stage.clear();
		} catch (Exception npe) {
			Gdx.app.error("Null pointer", "@ stage clear");
		}

		version = new Text("v4.6.3", Font.MENU, 19, Colors.SCREEN_DARK_BLUE);
		version.setWidth(version.getRealWidth());
		float offset = 0;
		// On non-desktop platforms the label is pushed 26 more units left from the right edge, so
		// it ends 30 units from it instead of 4.
		if (!Utils.isDesktop()) offset = 26;
		version.setPosition(camera.viewportWidth - 4 - offset, 3, Align.right);
		version.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Game.dialogs().showVersionMessageBox();
			}
		});
		stage.addActor(version);
	}

	public void render(float delta) {
		// clear the color buffer
		Gdx.gl.glClear(16384);
		stage.act(delta);

		// The back press is marked handled first; backAction runs only when removeLastPopup
		// returns false.
		if (Game.inputs().isBack()) {
			Game.inputs().setBackChecked();
			if (!Game.dialogs().removeLastPopup()) {
				backAction();
			}
		}

		if (camera != null) {
			drawBackgroundGrid();
			// Updating after the grid pass rebuilds the matrices with the zoom that
			// drawBackgroundGrid restored.
			camera.update();
		}

		if (Snowflakes.getInstance().isVisible()) {
			Snowflakes.getInstance().act(delta);
			Snowflakes.getInstance().draw(Game.graphics().getBatch(), 1);
		}

		try {
			stage.draw();
		} catch (Exception npe) {
			Gdx.app.error("Null p", "@ render and stage draw: " + npe.getMessage());
		}
	}

	public void resize(int width, int height) {

	}

	public void pause() {

	}

	public void resume() {

	}

	public void hide() {
		// Hiding also disposes the stage and removes it from input handling.
		dispose();
	}

	public void dispose() {
		if (stage != null) {
			Game.inputs().removeInputProcessor(stage);
			stage.dispose();
		}
	}

	public Stage getStage() {
		return stage;
	}

	protected abstract void backAction();

	protected void drawBackgroundGrid() {
		ShapeRenderer shapes = Game.graphics().getShape();
		if (shapes == null) return;
		// The grid is always drawn at zoom 0.9, and the caller's zoom is put back afterwards.
		float vpZoom = camera.zoom;
		camera.zoom = 0.9f;
		camera.update();
		shapes.setProjectionMatrix(camera.combined);
		// The renderer may already be running; a non-Line batch is ended so the lines go into a
		// Line batch.
		if (!shapes.isDrawing()) {
			shapes.begin(ShapeType.Line);
		} else if (shapes.isDrawing() && shapes.getCurrentType() != ShapeType.Line) {
			shapes.end();
			shapes.begin(ShapeType.Line);
		}
		Level.makeLines(camera);
		shapes.end();
		camera.zoom = vpZoom;
	}
}
