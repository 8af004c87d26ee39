/*
 * Turns player input into movement, action and drawing messages for the server, which it sends
 * through `Packages`. The constructor chains the keyboard/mouse adapter and then the gesture
 * detector in one multiplexer and installs it as the app's input processor. On desktop it also
 * registers a gamepad listener. Handlers record a world-space `target` and the `moving`,
 * `stopPlayer` and `dualSwitchedFix` flags through the setters. `checkInput`, called repeatedly,
 * reads that shared state and sends at most one move every 100 ms. Outgoing y values are flipped
 * against the level's world border: border height plus border y minus y.
 */
package pw.mirivia.engine.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;

import pw.mirivia.data.ServerParams.ServerGameMode;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Utils;
import pw.mirivia.game.Level;
import pw.mirivia.game.Player;
import pw.mirivia.network.Packages;
import pw.mirivia.screens.GameScreen;

public final class Inputs {

	public static enum InputType {
		MOUSE, TOUCHSCREEN, GAMEPAD
	}

	private final GestureDetector gestureDetector;
	private final Touchpad touchpadAdapter = new Touchpad();
	private final InputMultiplexer inputMultiplexer;
	private final KeyboardMouse keyboardMouseAdapter = new KeyboardMouse();

	private GamePad gamepad;
	private final Vector2 target;
	private final Vector2 lastSendTarget;
	private float movementAngle;
	private volatile boolean moving;
	private volatile boolean back;
	private volatile boolean stopPlayer;
	private volatile boolean dualSwitchedFix;
	private long lastTouchEvent;
	private long lastPixelSent;

	private InputType inputType;

	public Inputs () {
		// The arguments follow `GestureDetector`'s constructor: tap square half-size, tap count
		// interval, long-press duration and maximum fling delay, with `Touchpad` receiving the
		// gestures.
		gestureDetector = new GestureDetector(5, 0.6f, 0.5f, 0.5f, touchpadAdapter);

		inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(keyboardMouseAdapter);
		inputMultiplexer.addProcessor(gestureDetector);

		// The (-1, -1) starting point stays in place until a handler sets a real target.
		target = new Vector2(-1, -1);
		// Holds the target as it was before a dual switch, or as last sent; `setDualPressed` and
		// `checkInput` keep the two vectors deliberately out of step for one send.
		lastSendTarget = new Vector2(target);

		if (Utils.isDesktop()) {
			gamepad = new GamePad();
			Controllers.addListener(gamepad);
		}

		movementAngle = 0.0f;

		Gdx.input.setCatchKey(4, true);
		Gdx.input.setCatchKey(82, true);

		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	public final void addFirstInputProcessor (final InputProcessor processor) {
		// Removing the processor first means that adding it again moves it to the front instead of
		// registering it twice.
		inputMultiplexer.removeProcessor(processor);
		inputMultiplexer.addProcessor(0, processor);
	}

	public final void addLastInputProcessor (final InputProcessor processor) {
		// The built-in adapters are taken out and appended again, so the new processor sits after
		// all others but still before keyboard/mouse and gestures.
		inputMultiplexer.removeProcessor(keyboardMouseAdapter);
		inputMultiplexer.removeProcessor(gestureDetector);

		inputMultiplexer.removeProcessor(processor);
		inputMultiplexer.addProcessor(processor);

		inputMultiplexer.addProcessor(keyboardMouseAdapter);
		inputMultiplexer.addProcessor(gestureDetector);
	}

	public final void removeInputProcessor (final InputProcessor processor) {
		inputMultiplexer.removeProcessor(processor);
	}

	public final void checkInput () {
		if (Player.isBot()) {
			return;
		}

		// In Snake Hero mode the angle goes out on every call, without the 100 ms throttle that
		// limits moves.
		if (Game.connection().getServerParams().getGameMode() == ServerGameMode.SNAKEHERO) {
			// angle for Snake Hero specific settings
			Packages.sendAngle(movementAngle);
		}

		// A requested stop takes priority over the throttled move below, and the flag is cleared
		// even when the player was not moving.
		if (stopPlayer) {
			if (moving) {
				// When dual is active, the point used as the player's centre is the average of the
				// active cells.
				Vector2 averagePos = Player.getAveragePos();
				if (Game.connection().getServerParams().getDual() > 0) {
					averagePos = Player.getAveragePosDualActive();
				}

				// The target is turned into a point 100 units from the centre in the same
				// direction. Example: centre (0,0) and target (30,40) normalise to (0.6,0.8) and
				// become (60,80). If the target equals the centre, `nor` leaves a zero vector, so
				// the target becomes the centre itself.
				target.x -= averagePos.x;
				target.y -= averagePos.y;

				target.nor();
				target.x = averagePos.x + (target.x * 100);
				target.y = averagePos.y + (target.y * 100);

				// Right after a dual switch, `lastSendTarget` already holds the pre-switch target
				// from `setDualPressed`, so it is left untouched once.
				if (dualSwitchedFix) {
					dualSwitchedFix = false;
				} else {
					lastSendTarget.set(target);
				}

				Level level = Game.screens().getLevel();
				if (level != null) {
					Packages.mouseMove(target.x, level.getWorldBorder().getHeight() + level.getWorldBorder().getY() - target.y);
				}

				moving = false;
			}

			stopPlayer = false;
			return;
		}

		// Moves are throttled to one per 100 ms. `setDualPressed` also resets `lastTouchEvent`,
		// which pushes back the next move.
		if (moving && System.currentTimeMillis() - lastTouchEvent > 100) {
			keyboardMouseAdapter.refreshMoveAction();

			// The gamepad overrides the target only when controllers are enabled and the input
			// type is not MOUSE, which includes a null input type.
			if (gamepad != null && Game.settings().isUseController() && inputType != InputType.MOUSE) {
				gamepad.setTarget();
			}

			if (dualSwitchedFix) {
				dualSwitchedFix = false;
			} else {
				lastSendTarget.set(target);
			}

			Level level = Game.screens().getLevel();
			if (level != null) {
				Packages.mouseMove(target.x, level.getWorldBorder().getHeight() + level.getWorldBorder().getY() - target.y);
			}

			lastTouchEvent = System.currentTimeMillis();
		}
	}

	public final Vector2 getLastSendTarget () {
		return lastSendTarget;
	}

	public final void setLastSendTarget (final float x, final float y) {
		lastSendTarget.set(x, y);
	}

	public final Vector2 getTarget () {
		return target;
	}

	public final void setMovementAngle (final float x, final float y, final float width, final float height) {
		if (Float.isNaN(x)) {
			return;
		}

		if (Float.isNaN(y)) {
			return;
		}

		// `atan2` gets the x offset first, so the angle is measured from the vertical axis through
		// the screen centre. Example: a point straight below centre in y-up coordinates (x =
		// width/2, y < height/2) gives atan2(0, negative) = π. NaN input or a NaN result keeps the
		// previous angle.
		final float angle = (float) Math.atan2(x - width / 2, y - height / 2);

		if (Float.isNaN(angle)) {
			return;
		}

		movementAngle = angle;
	}

	/**
	 * Sets the target without the drawing-mode pixel logic in `setTarget`.
	 */
	public final void setTargetNoPixel (final float x, final float y) {
		target.set(x, y);
	}

	public final void setTarget (final float x, final float y) {
		// In drawing mode a pixel goes out only after the server's pixel delay has passed since
		// the last one. The target is updated only while a level exists.
		if (Game.settings().isDrawingMode()) {
			Level level = Game.screens().getLevel();
			if (level != null) {
				float mouseY = level.getWorldBorder().getHeight() + level.getWorldBorder().getY() - y;
				if (System.currentTimeMillis()
						- Game.inputs().getLastPixelSent() >= Game.connection()
						.getServerParams().getPixelDelay()) {
					Packages.sendPixel(x, mouseY, Game.settings().getPixelColor());
					lastPixelSent = System.currentTimeMillis();
				}

				target.set(x, y);
			}
		} else {
			target.set(x, y);
		}
	}

	public final long getLastPixelSent () {
		return lastPixelSent;
	}

	public final boolean isMoving () {
		return moving;
	}

	public final void setMoving (final boolean value) {
		moving = value;
	}

	public final void stopPlayer () {
		stopPlayer = true;
	}

	public final void setRunFasterOff () {
		Packages.runFasterOff();
	}

	public final void setRunFasterOn () {
		Packages.runFasterOn();
	}

	public final void setSplit () {
		// `checkInput` runs first, so a pending stop or a move that is due goes out before the
		// split.
		checkInput();
		Packages.split();
	}

	public final void setSplitD () {
		Packages.splitD();
	}

	public final void setSplitS () {
		Packages.splitS();
	}

	public final void setSplitA () {
		Packages.splitA();
	}

	public final void setSplitZ () {
		Packages.splitZ();
	}

	public final void setSplitMinion () {
		Packages.splitMinion();
	}

	public final void setEjectMassMinion () {
		Packages.ejectMassMinion();
	}

	public final void setEjectMass () {
		// With auto-feed enabled, the fast-W message is sent instead of a single eject.
		if (!Game.settings().isAutoFeedW()) {
			Packages.ejectMass();
			return;
		}

		Packages.setFastW();
	}

	public final void setReleaseVirus () {
		Packages.releaseVirus();
	}

	public final void setFastWpressed () {
		Packages.setFastWpressed();
	}

	public final void setFastWreleased () {
		Packages.setFastWreleased();
	}

	public final void setQPressed () {
		Packages.qPressed();
	}

	public final void setDualPressed () {
		// Order matters: the current target is stored and sent first, then the dual switch is
		// sent. The target then jumps to the inactive cells' average, and `dualSwitchedFix` keeps
		// the next `checkInput` from overwriting the stored pre-switch target.
		lastSendTarget.set(target);

		Level level = Game.screens().getLevel();
		if (level != null) {
			Packages.mouseMove(target.x, level.getWorldBorder().getHeight() + level.getWorldBorder().getY() - target.y);
		}

		Packages.dual();

		lastTouchEvent = System.currentTimeMillis();

		target.set(Player.getAveragePosDualInactive());

		dualSwitchedFix = true;
	}

	public final void setQReleased () {
		Packages.qReleased();
	}

	public final void stop () {
		keyboardMouseAdapter.stop();
	}

	public final void setStickerButton () {
		// If a sticker menu was open, this press only closes it. Because of `||`, the select menu
		// is not checked when the set menu was removed.
		if (Game.dialogs().removeStickerSetSelectMenu() || Game.dialogs().removeStickerSelectMenu()) {
			return;
		}

		GameScreen gameScreen = Game.screens().getGameScreen();
		if (gameScreen == null || gameScreen.isSpectator()) {
			return;
		}

		// On mobile, a player who is not logged in gets nothing when stickers are disabled or not
		// allowed. On desktop, login is always required.
		if (!Game.settings().isDesktopMode() && (!Game.settings().isStickers() || !Player.isStickersAllowed())
				&& !Game.userAccount().isLoginPerformed()) {
			return;
		}

		if (Game.settings().isDesktopMode() && !Game.userAccount().isLoginPerformed()) {
			return;
		}

		if (Game.settings().isDesktopMode()) {
			Game.dialogs().showStickerSetSelectMenu();
			return;
		}

		// A sticker that is already in use is cleared by sending sticker 0.
		if (Player.getUsingSticker() != 0) {
			Packages.sendSticker(0);
			return;
		}

		// If stickers are not allowed and no set has been chosen, the set menu opens so one can be
		// picked.
		if (!Player.isStickersAllowed() && Player.getStickerSet() == 0) {
			Game.dialogs().showStickerSetSelectMenu();
			return;
		}

		Game.dialogs().showStickerSelectMenu();
	}

	public final boolean isBack () {
		return back;
	}

	/**
	 * `back` is a flag for another part of the code to poll with `isBack` and clear with
	 * `setBackChecked`.
	 */
	public final void setBack () {
		back = true;
	}

	public final void setBackChecked () {
		back = false;
	}

	public final void openPMChat (final int id, final String name) {
		keyboardMouseAdapter.setChatOpened(true, id, name);
	}

	public final void openChat () {
		keyboardMouseAdapter.setChatOpened(true);
	}

	public final void openChatFromRecovery () {
		// A private chat is reopened only if the stored PM id is above 1 and a name is stored;
		// otherwise the general chat opens.
		if (keyboardMouseAdapter.getPmId() > 1 && keyboardMouseAdapter.getPmName().length() > 0) {
			keyboardMouseAdapter.setChatOpened(true, keyboardMouseAdapter.getPmId(), keyboardMouseAdapter.getPmName());
		} else {
			keyboardMouseAdapter.setChatOpened(true);
		}
	}

	public final void setDoingPinch (final boolean doingPinch) {
		keyboardMouseAdapter.setDoingPinch(doingPinch);
	}

	public final boolean isDoingPinch () {
		return keyboardMouseAdapter.isDoingPinch();
	}

	public final void doUnpause () {
		keyboardMouseAdapter.unpauseShort();
	}

	public final void closeChat () {
		keyboardMouseAdapter.setChatOpened(false);
	}

	public final boolean isChatOpened () {
		return keyboardMouseAdapter.isChatOpened();
	}

	public final void setInputType (final InputType inputType) {
		this.inputType = inputType;
		// Any input type other than MOUSE stops the keyboard/mouse adapter.
		if (this.inputType != InputType.MOUSE) {
			keyboardMouseAdapter.stop();
		}
	}

	public final InputType getInputType () {
		return inputType;
	}

}
