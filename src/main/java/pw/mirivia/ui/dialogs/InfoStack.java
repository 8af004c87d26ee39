package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.Colors;

/**
 * Stack of toast notifications at the top centre of the dialog stage, newest on top. Entries
 * leave the stack by themselves (see Notification) or through removeAll().
 */
public final class InfoStack extends Group {
	private static final float GAP = 6.0f;
	private static final float MAX_WIDTH = 700.0f;
	/** Colours handed out in turn when the caller leaves the choice to the stack. */
	private static final Color[] PALETTE = { Colors.SCREEN_DARK_BLUE, Colors.SCREEN_BLUE, Colors.SCREEN_DARK_DARK_BLUE };
	private int nextColor;

	/**
	 * @param color a Color, or null to let the stack pick one
	 */
	public Notification info(CharSequence msg, Object color) {
		Color c;
		// Anything that is not a Color, including null, takes the next palette colour.
		if (color instanceof Color) {
			c = (Color) color;
		} else {
			c = PALETTE[nextColor];
			// Cycles through the palette as 0, 1, 2, 0, and so on.
			nextColor = (nextColor + 1) % PALETTE.length;
		}
		Notification notification = new Notification(msg, c);
		addActor(notification);
		// Laid out at once, so the new toast has its place before it is first drawn.
		layout();
		return notification;
	}

	public void removeAll() {
		clearChildren();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Re-laid out every frame, so removed toasts close their gap and a resized viewport is
		// followed.
		layout();
	}

	private void layout() {
		Camera camera = Game.graphics().getMenuCamera();
		// Leaves 20 units on each side and never exceeds 700. A 600-wide viewport gives 560-wide
		// toasts.
		float width = Math.min(MAX_WIDTH, camera.viewportWidth - 40);
		float y = camera.viewportHeight - 20;
		// children are in insertion order, the newest goes to the top
		for (int i = getChildren().size - 1; i >= 0; i--) {
			Actor child = getChildren().get(i);
			child.setWidth(width);
			y -= child.getHeight();
			child.setPosition(camera.viewportWidth / 2 - width / 2, y);
			y -= GAP;
		}
	}
}
