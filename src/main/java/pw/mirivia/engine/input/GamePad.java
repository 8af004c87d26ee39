/*
 * Turns controller events into game actions through Game.inputs(). Every event is ignored while
 * the controller setting is off; button presses also require being in game, and each button index
 * maps to one action, with eject and Q also handling release. Stick events update a shared
 * direction vector, apply a dead zone and convert it to a world target around the game camera.
 * xInput, set when a controller connects, picks which axis codes feed the vector.
 */
package pw.mirivia.engine.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;

import pw.mirivia.engine.Game;

public final class GamePad implements ControllerListener {
    /**
     * Compared against squared length, so 0.005 is a radius of about 0.071.
     */
    private static final float AXIS_DEAD_ZONE = 0.005F;
    private boolean xInput;
    private final Vector2 axis = new Vector2();
    private static final int EJECT_MASS_BUTTON = 0;
    private static final int SPLIT_BUTTON = 1;
    private static final int SPLIT_A = 2;
    private static final int SPLIT_S = 3;
    private static final int SPLIT_D = 4;
    private static final int SPLIT_Z = 5;
    private static final int RELEASE_VIRUS = 6;
    private static final int Q_BUTTON = 7;
    private static final int DUAL_BUTTON = 8;
    private static final int START_BUTTON = 9;
    
    public GamePad() {
        // Only the first controller already present at construction is inspected here; later
        // connections go through connected().
        if (Controllers.getControllers().size > 0) {
            connected((Controller) Controllers.getControllers().first());
        }
    }
    
    public final void connected(Controller controller) {
        Gdx.app.log(controller.toString(), "connected");
        // The controller connected most recently decides the axis mapping, even with several
        // attached.
        xInput = controller.getName().toLowerCase().contains("xbox");
    }
    
    public final void disconnected(Controller controller) {
        Gdx.app.log(controller.toString(), "disconnected");
    }
    
    public final boolean buttonDown(Controller controller, int buttonCode) {
        // Returning false in every path lets other listeners still see the event.
        if (!Game.settings().isUseController()) {
            return false;
        }
        // The input type switches to gamepad on any button, even outside a game, since this runs
        // before the in-game check.
        Game.inputs().setInputType(Inputs.InputType.GAMEPAD);
        if (!Game.screens().isIngame()) {
            return false;
        }
        switch (buttonCode) {
            case EJECT_MASS_BUTTON:
                // In auto-feed mode a press starts fast ejecting and the matching release in
                // buttonUp stops it; otherwise each press ejects once.
                if (!Game.settings().isAutoFeedWsecondMode()) {
                    Game.inputs().setEjectMass();
                } else {
                    Game.inputs().setFastWpressed();
                }
                break;
            case SPLIT_BUTTON:
                Game.inputs().setSplit();
                break;
            case SPLIT_A:
                Game.inputs().setSplitA();
                break;
            case SPLIT_S:
                Game.inputs().setSplitS();
                break;
            case SPLIT_D:
                Game.inputs().setSplitD();
                break;
            case SPLIT_Z:
                Game.inputs().setSplitZ();
                break;
            case RELEASE_VIRUS:
                Game.inputs().setReleaseVirus();
                break;
            case Q_BUTTON:
                Game.inputs().setQPressed();
                break;
            case DUAL_BUTTON:
                Game.inputs().setDualPressed();
                break;
            case START_BUTTON:
                Game.inputs().setBack();
                break;
        }
        return false;
    }
    
    public final boolean buttonUp(Controller controller, int buttonCode) {
        if (!Game.settings().isUseController()) {
            return false;
        }
        if (!Game.screens().isIngame()) {
            return false;
        }
        // Only eject and Q have release handling; the other buttons act on press alone.
        switch (buttonCode) {
            case EJECT_MASS_BUTTON:
                if (Game.settings().isAutoFeedWsecondMode()) {
                    Game.inputs().setFastWreleased();
                }
                break;
            case Q_BUTTON:
                Game.inputs().setQReleased();
                break;
        }
        return false;
    }
    
    public final boolean axisMoved(Controller controller, int axisCode, float value) {
        if (!Game.settings().isUseController()) {
            return false;
        }
        // The mode switches only past 0.1 deflection, so slight stick drift does not take input
        // away from other devices.
        if (Math.abs(value) > 0.1F) {
            Game.inputs().setInputType(Inputs.InputType.GAMEPAD);
        }
        if (xInput) {
            // Each event updates one component of the vector and the other keeps its last value,
            // so both sticks' axes combine into one direction.
            switch (axisCode) {
                case 0:
                    axis.y = -value;
                    checkDeadZone(AXIS_DEAD_ZONE);
                    break;
                case 1:
                    axis.x = value;
                    checkDeadZone(AXIS_DEAD_ZONE);
                    break;
            }
        } else {
            switch (axisCode) {
                // On other controllers codes 2 or 4 feed y and 3 or 5 feed x, with a
                // squared-length zone of 0.02, a radius of about 0.141.
                case 4:
                case 2:
                    axis.y = -value;
                    checkDeadZone(0.02F);
                    break;
                case 5:
                case 3:
                    axis.x = value;
                    checkDeadZone(0.02F);
                    break;
            }
        }
        // The target is recomputed after every axis event, including codes that neither switch
        // handles.
        setTarget();
        return false;
    }
    
    private void checkDeadZone(float deadZone) {
        // For example, an axis of (0.05, 0.04) has squared length 0.0041, below 0.005, so both
        // components become 0.
        if (Vector2.dst2(0, 0, axis.x, axis.y) < deadZone) {
            axis.x = axis.y = 0;
        }
    }
    
    public final void setTarget() {
        // Limits the vector's length to at most 1: a full diagonal (1, 1), length 1.414, becomes
        // about (0.707, 0.707).
        axis.clamp(0, 1);
        OrthographicCamera camera = Game.graphics().getGameCamera();
        // Offset from the camera centre is axis times zoom times half the game screen width, which
        // scales both axes; e.g. x 1000, axis.x 0.5, zoom 2 and width 800 give 1000 + 0.5 * 2 *
        // 400 = 1400.
        float x = camera.position.x + axis.x * camera.zoom * (Game.graphics().getGameScreenWidth() / 2.0F);
        float y = camera.position.y + axis.y * camera.zoom * (Game.graphics().getGameScreenWidth() / 2.0F);
        // Moving is set on every call, so a zeroed vector targets the camera centre instead of
        // stopping.
        Game.inputs().setMoving(true);
        Game.inputs().setTarget(x, y);
    }
}
