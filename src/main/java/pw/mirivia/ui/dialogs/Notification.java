package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;

/**
 * One toast of the InfoStack. A plain notification disappears after a few seconds or when
 * clicked. Once a NotificationListener is attached it becomes a question: it shows a yes and a no
 * zone on its right side, stays until answered, and a click on one of them sets the clicked choice
 * and calls the listener.
 */
public class Notification extends Actor {

	/** The answer given by the last click on a yes/no notification. */
	public enum Choice {
		CANCEL_OR_NO, OK_OR_YES
	}

	/**
	 * Called when the user answers the notification; read the answer with getClickedChoice().
	 */
	public static abstract class NotificationListener extends InputListener {

		// Taking the touch down makes the stage send the matching touch up here.
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// Takes the touch only when the listener sits on a Notification. Otherwise touchUp
			// never runs, so the cast below holds.
			return event.getListenerActor() instanceof Notification;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			Notification notification = (Notification) event.getListenerActor();
			Choice choice = notification.choiceAt(x, y);
			// Releasing over the message gives null and is ignored, and the question stays.
			if (choice != null) {
				notification.clickedChoice = choice;
				click(notification);
			}
		}

		public abstract void click(Notification n);
	}

	/** Seconds a plain notification stays on screen. */
	static final float LIFETIME = 6.0f;
	static final float BUTTON_WIDTH = 90.0f;
	private static final float FONT_SIZE = 24.0f;

	private final CharSequence message;
	private final Color color;
	private Choice clickedChoice;
	private float time;

	public Notification(CharSequence message, Color color) {
		this.message = message;
		// Copied, so later changes to the caller's Color do not reach this toast.
		this.color = new Color(color);
		setSize(500, 60);
		// A click anywhere on a plain notification dismisses it.
		super.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (!isQuestion()) {
					remove();
				}
			}
		});
	}

	public Choice getClickedChoice() {
		return clickedChoice;
	}

	public CharSequence getMessage() {
		return message;
	}

	/**
	 * True once a NotificationListener is attached.
	 */
	public boolean isQuestion() {
		for (EventListener listener : getListeners()) {
			if (listener instanceof NotificationListener) return true;
		}
		return false;
	}

	/**
	 * The choice under the local point: the rightmost zone is no, the one left of it yes; null on
	 * the message itself or when the notification asks nothing.
	 */
	Choice choiceAt(float x, float y) {
		// Points outside the bounds give null, so a release off the toast answers nothing.
		if (!isQuestion() || x < 0 || y < 0 || x > getWidth() || y > getHeight()) return null;
		// With width 500, x from 410 to 500 is no and 320 to 410 is yes. Below 320 is the message.
		if (x >= getWidth() - BUTTON_WIDTH) return Choice.CANCEL_OR_NO;
		if (x >= getWidth() - BUTTON_WIDTH * 2) return Choice.OK_OR_YES;
		return null;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		time += delta;
		// Questions never expire. Time keeps counting, so a question whose listener is removed
		// after 6 seconds goes on the next frame.
		if (time > LIFETIME && !isQuestion()) {
			remove();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The batch colour is saved and restored so the toast's tint does not carry into later
		// drawing.
		Color old = batch.getColor().cpy();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha * 0.9f);
		batch.draw(Textures.TEXT_BG.get(), getX(), getY(), getWidth(), getHeight());
		float textWidth = getWidth() - 30;
		if (isQuestion()) {
			// The message loses both button zones (180 units) and is truncated to the remaining
			// width.
			textWidth -= BUTTON_WIDTH * 2;
			batch.setColor(1, 1, 1, parentAlpha);
			batch.draw(Textures.GREEN_BUTTON.get(), getX() + getWidth() - BUTTON_WIDTH * 2, getY() + 5, BUTTON_WIDTH - 5, getHeight() - 10);
			batch.draw(Textures.RED_BUTTON.get(), getX() + getWidth() - BUTTON_WIDTH, getY() + 5, BUTTON_WIDTH - 5, getHeight() - 10);
			// The buttons are drawn 5 units narrower than their zones, so the labels shift 2.5
			// units left to stay centred.
			Font.MENU.draw(I18n.YES.get(), FONT_SIZE, Color.WHITE, getX() + getWidth() - BUTTON_WIDTH * 1.5f - 2.5f, getY() + getHeight() / 2, Align.center);
			Font.MENU.draw(I18n.NO.get(), FONT_SIZE, Color.WHITE, getX() + getWidth() - BUTTON_WIDTH * 0.5f - 2.5f, getY() + getHeight() / 2, Align.center);
		}
		batch.setColor(old);
		Font.MENU.drawTruncate(message, FONT_SIZE, Color.WHITE, getX() + 15, getY() + getHeight() / 2, (int) textWidth, Align.left);
	}
}
