/*
 * Handles multi-touch gestures for the game screen, where only a pinch has an effect: it zooms the
 * camera and marks pinching in `Inputs`. Every callback returns false, so the detector reports
 * each event as unhandled. `pinchStop` clears the pinching flag.
 */
package pw.mirivia.engine.input;

import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Vector2;

import pw.mirivia.engine.Game;
import pw.mirivia.screens.GameScreen;

final class Touchpad implements GestureListener {

	public Touchpad () {
	}

	@Override
	public final boolean touchDown (final float x, final float y, final int pointer, final int button) {
		return false;
	}

	@Override
	public final boolean tap (final float x, final float y, final int count, final int button) {
		return false;
	}

	@Override
	public final boolean longPress (final float x, final float y) {
		return false;
	}

	@Override
	public final boolean fling (final float velocityX, final float velocityY, final int button) {
		return false;
	}

	@Override
	public final boolean pan (final float x, final float y, final float deltaX, final float deltaY) {
		return false;
	}

	@Override
	public final boolean panStop (final float x, final float y, final int pointer, final int button) {
		return false;
	}

	@Override
	public final boolean zoom (final float initialDistance, final float distance) {
		return false;
	}

	@Override
	public final boolean pinch (final Vector2 initialPointer1, final Vector2 initialPointer2, final Vector2 pointer1,
			final Vector2 pointer2) {
		// Normally zoom needs the player to be in game with two-finger zoom enabled. On pixel
		// servers the in-game check is dropped, and spectators may zoom even without the setting.
		boolean zoomAllowed = Game.screens().isIngame() && Game.settings().isTwoFingersZoom();

		// on pixel servers spectators may always zoom, players only with two-finger zoom enabled
		if (Game.connection().getServerParams().isPixelsEnabled()) {
			zoomAllowed = (Game.screens().getGameScreen() != null && Game.screens().getGameScreen().isSpectator())
					|| Game.settings().isTwoFingersZoom();
		}

		if (!zoomAllowed) {
			return false;
		}

		Game.inputs().setDoingPinch(true);

		GameScreen gameScreen = Game.screens().getGameScreen();
		if (gameScreen != null) {
			final float initialDistance = initialPointer1.dst(initialPointer2);
			final float distance = pointer1.dst(pointer2);
			// Fingers that move closer give a positive ratio. Example: going from 200 to 180 apart
			// adds 0.005 × 20 = 0.1 to the camera scale.
			final float ratio = 0.005f * (initialDistance - distance);
			gameScreen.addCameraScale(ratio);
		}

		// Overwriting the initial pointers with the current ones makes each call apply only the
		// change since the previous call, not the total since the pinch began.
		initialPointer1.set(pointer1);
		initialPointer2.set(pointer2);

		return false;
	}

	@Override
	public final void pinchStop () {
		Game.inputs().setDoingPinch(false);
	}

}
