/*
 * Runs the in-game screen: show() joins the selected game server through Game.connection() and
 * prepares the level and HUD, render() drives one frame, and hide() and dispose() undo those
 * steps. Each frame reads input, pings the server, steps the level and HUD, and handles the
 * player's death. It then steers the game camera toward the player's blobs, the killer or the
 * spectator target before drawing. Camera movement and zoom are eased per frame by moveCameraPos
 * and moveCameraZoom, while cameraScale is a user multiplier clamped by setCameraScale and
 * addCameraScale. screenStartTime, toShowResults and spectator carry state between frames, and
 * both exit methods stop the listener before showing dialogs that lead back to the server info
 * screen.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector3;

import pw.mirivia.data.GameServer;
import pw.mirivia.data.ServerParams.ServerGameMode;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.engine.Utils;
import pw.mirivia.engine.input.Inputs.InputType;
import pw.mirivia.game.Level;
import pw.mirivia.game.Player;
import pw.mirivia.resources.I18n;
import pw.mirivia.ui.hud.Hud;

/**
 * Main game screen.
 */
public final class GameScreen extends AbstractScreen {

    // Camera
    private static final float MIN_CAMERA_ZOOM = 1.0f;
    /**
     * Bounds for the zoom value passed to setCameraZoom and moveCameraZoom; the small-interface
     * factor and cameraScale are applied after this clamp, so the final camera.zoom can leave this
     * range.
     */
    private static final float MAX_CAMERA_ZOOM = 20.0f;
    /**
     * Bounds for cameraScale; addCameraScale lowers the minimum to MIN_CAMERA_SCALE * 0.03 when
     * the server has pixels enabled.
     */
    private static final float MIN_CAMERA_SCALE = 0.2f;
    private static final float MAX_CAMERA_SCALE = 1.5f;

    /**
     * Milliseconds after screenStartTime during which a death is reset without showing the death
     * menu, and during which the camera eases in slowly toward the player.
     */
    private static final int AUTO_RESPAWN_TIME = 2000;

    /**
     * Main game camera. Responsible for rendering only.
     */
    private final OrthographicCamera camera;

    /**
     * All level objects.
     */
    private Level level;

    /**
     * Heads up display.
     */
    Hud hud;

    /**
     * Game server to which player is connected.
     */
    GameServer gameServer;

    /**
     * True when spectate mode enabled.
     */
    private boolean spectator;

    /**
     * True when need to reset game at next game screen activation.
     */
    private boolean reset;

    /**
     * Set once the delayed death menu has been scheduled, so render() schedules it only once per
     * death; cleared in render() as soon as the player has blobs again.
     */
    private boolean toShowResults;

    /**
     * Camera zoom scale.
     */
    private float cameraScale;

    /**
     * Time in milliseconds when show() ran or the last automatic reset happened; render() measures
     * both the auto-reset window and the camera ease-in against it.
     */
    private long screenStartTime;

    //============================================
    //            GAME SCREEN API
    //============================================

    /**
     * Creates instance of game screen. Initializes camera.
     * @param gameServer Game server to which player it connected
     * @param spectator Is spectator mode enabled
     */
    public GameScreen(final GameServer gameServer, final boolean spectator) {
        this.camera = Game.graphics().getGameCamera();
        this.gameServer = gameServer;
        this.spectator = spectator;
        this.cameraScale = 1.0f;
        // On non-desktop platforms with two-finger zoom enabled, the user multiplier starts at
        // 1.5, which equals MAX_CAMERA_SCALE, instead of 1.0.
        if (!Utils.isDesktop() && Game.settings().isTwoFingersZoom()) {
            cameraScale = 1.5f;
        }
        // Creates new HUD instance
        this.hud = new Hud();
    }

    /**
     * Runs each time the screen becomes active. The player's state is reset and the server
     * listener restarted when a non-spectator has no blobs, when the connection is down, or when
     * reset() was requested; otherwise the existing session continues. In every case the HUD is
     * registered as the last input processor, matching its removal in hide(), and the leaderboard
     * place, HUD and killer are cleared.
     */
    @Override
    public void show() {
        // Starts the window used both for the early-death auto-reset and for the camera ease-in in
        // render().
        screenStartTime = System.currentTimeMillis();
        // Disable bot
        Player.setBot(false);
        hud.bot();
        // Try to enter game with player
        if ((!spectator && Player.getBlobsCount() == 0)
                // Or if connection was not established
                || !Game.connection().isConnected()
                // Or game has been restarted
                || reset) {
            // reset player
            Player.resetState();
            // Cleared here so a single reset() request is acted on only at the next activation.
            reset = false;
            // Create game if did not exist
            if (level == null) {
                // The level is created once per screen instance and kept across later activations;
                // the camera is recentred only on this first creation.
                level = new Level();
                // Reset camera
                if (camera != null) {
                    camera.position.set(0, 0, 0);
                    camera.zoom = 1.5f;
                }
            }
            // Any exception from starting the listener or notifying the lobby is caught below and
            // sends the user back to the server info screen with an error dialog.
            try {
                // Try to start game listener
                if (Game.connection().startListener(gameServer.getFullAdress(), spectator, gameServer)) {
                        // Send server key to lobby
                        if (gameServer.getGameMode().getId().equals("PVP")) {
                            // PVP servers report a fixed lobby name, all others their own id;
                            // dispose() later reports "None".
                            Game.connection().getLobbySocket().sendPvpServerName("pvparena3");
                        } else {
                            Game.connection().getLobbySocket().sendPvpServerName(gameServer.getId());
                        }
                    // Clear HUD
                    hud.getLeaderboard().clear();
                    // Leaderboard and chat are cleared only when startListener returns true, so a
                    // start that returns false leaves their previous contents in place.
                    hud.getChat().clear();

                }
            } catch (Exception e) {
                // Switch to server info screen
                Gdx.app.error("GameScreen", "show", e);
                Game.screens().toServerInfo(gameServer);
                // Show dialog with error
                String message = I18n.CONNECTION_ERROR.get();
                // The exception text is appended only when present; a null or empty message yields
                // just the localized connection error.
                if (e.getMessage() != null && e.getMessage().length() > 0) {
                    message += ": " + e.getMessage();
                }
                Game.dialogs().error(message);
            }
        }
        // Add input processor
        Game.inputs().addLastInputProcessor(hud);
        // Reset player's place
        hud.getLeaderboard().resetPlayerPlace();
        hud.reset();
        // Reset killer
        Player.setKiller(null);
    }

    /**
     * Per-frame order matters: input and back handling run before the null checks, so the back key
     * still works when the level, HUD or camera is missing; the level and HUD act before the death
     * logic and camera update, and drawing comes last with the camera matrix just updated.
     */
    @Override
    public void render(final float delta) {

        // While connected, the window title shows spectator, live or dead state, taken from the
        // blob count, plus the server's stats.
        if (Game.connection().isConnected()) {
            if (isSpectator()) {
                Game.graphics().setWindowTitle("MiriVia - Spectator @ " + gameServer.getStats());
            }
            else if (Player.getBlobsCount() > 0) {
                Game.graphics().setWindowTitle("MiriVia - Live @ " + gameServer.getStats());
            }
            else {
                Game.graphics().setWindowTitle("MiriVia - Dead @ " + gameServer.getStats());
            }
        }
        else Game.graphics().setWindowTitle("MiriVia");



        // Read inputs from user
        Game.inputs().checkInput();

        // Send ping request
        Game.connection().sendPingRequest();

        // Close last popup or run back action on back/escape pressed
        if (Game.inputs().isBack()) {
            Game.inputs().setBackChecked();
            // Back first closes the topmost popup; only when none was removed does the screen's
            // own backAction run.
            if (!Game.dialogs().removeLastPopup()) {
                backAction();
            }
        }

        // Catch the error
        if (level == null) {
            // Each missing part is logged and the rest of the frame, including drawing, is
            // skipped.
            Gdx.app.error("Level is missing", "@ gs render");
            return;
        }
        if (hud == null) {
            Gdx.app.error("HUD is missing", "@ gs render");
            return;
        }
        if (camera == null) {
            Gdx.app.error("Camera is missing", "@ gs render");
            return;
        }

        // Act level
        level.act(delta);

        // Act hud
        hud.act(delta);

        // Death handling runs only for a non-spectator whose player has spawned and is now dead,
        // and only while the game screen is the active one.
        if (Game.screens().isGameScreenActivated()) {
            if (!spectator) {
                if (Player.isSpawned()) {
                    if (Player.isDead()) {
                        // In ARENA and FATBOY a dead player switches to spectating instead of
                        // getting the death menu.
                        if (Game.connection().getServerParams().getGameMode() == ServerGameMode.ARENA ||
                            Game.connection().getServerParams().getGameMode() == ServerGameMode.FATBOY) {
                            Game.connection().spectate();
                        } else {
                            // A death within AUTO_RESPAWN_TIME of screenStartTime resets the
                            // connection and player state without any menu and restarts the
                            // window, so repeated quick deaths keep being reset.
                            if (System.currentTimeMillis() - screenStartTime < AUTO_RESPAWN_TIME) {
                                Game.connection().reset();
                                Player.resetState();
                                screenStartTime = System.currentTimeMillis();
                            } else if (!toShowResults) {

                                // The death menu is scheduled at most once per death; the task
                                // first polls every second until the chat input text is null, so
                                // the menu does not open while the chat field is in use.
                                Threads.runAfter(500, new Runnable() {
                                    @Override
                                    public void run() {
                                        // Wait until chat input is closed
                                        while (hud.getChat().getInptText() != null) {
                                            try {
                                                Thread.sleep(1000);
                                            } catch (InterruptedException ex) {

                                            }
                                        }

                                        // The state is checked again after the wait, because the
                                        // player may have respawned or become a spectator in the
                                        // meantime.
                                        Threads.postRun(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (Player.isDead() && !isSpectator()) {
                                                    Game.dialogs().removeAllPopups();
                                                    // The death menu is posted as a further task so it
                                                    // opens after removeAllPopups has run; on PVP
                                                    // servers a switch to the PvP arena screen is
                                                    // scheduled as well.
                                                    Threads.postRun(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Show death menu
                                                            Game.dialogs().showDeathMenu(false);
                                                        }
                                                    });
                                                    boolean pauseMenuOpened = Game.dialogs().pauseMenuOpened;
                                                    if(gameServer.getGameMode().getId().equals("PVP")){
                                                        Threads.runAfter(2000, new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Game.screens().toPvpArenaScreen();
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });
                                // Set right after scheduling so later frames of the same death
                                // skip this branch.
                                toShowResults = true;
                            }
                        }
                    }
                }
            }
        }

        // Check if player spawned

        if (Player.getBlobsCount() > 0) {
            // Having blobs ends any death state: the results flag is cleared so the next death
            // schedules the menu again, and spectator mode is turned off.
            toShowResults = false;
            setSpectator(false);
            // Move camera to play
            if (System.currentTimeMillis() - screenStartTime < AUTO_RESPAWN_TIME) {
                // Slows the camera during the start window: divider = (2500 - elapsed) / 500, so
                // elapsed 0 gives 5 (delta / 5), elapsed 1500 gives 2, and elapsed 2000 gives 1,
                // matching the full-speed branch below.
                float divider = (2500.0f - (System.currentTimeMillis() - screenStartTime)) / 500.0f;
                // SNAKEHERO follows the head; other modes follow Player.getAveragePos().
                if (Game.connection().getServerParams().getGameMode() == ServerGameMode.SNAKEHERO) {
                    moveCameraPos(Player.getHeadPos().x, Player.getHeadPos().y, delta/divider);
                } else {
                    moveCameraPos(Player.getAveragePos().x, Player.getAveragePos().y, delta / divider);
                }
            } else {
                if (Game.connection().getServerParams().getGameMode() == ServerGameMode.SNAKEHERO) {
                    moveCameraPos(Player.getHeadPos().x, Player.getHeadPos().y, delta);
                } else {
                    moveCameraPos(Player.getAveragePos().x, Player.getAveragePos().y, delta);
                }
            }
            // Calculate zoom
            float playerZoom = 1.8f + Player.getTotalRadius() * 0.005f;

            if( Game.connection().getServerParams().getGameMode() == ServerGameMode.SNAKEHERO){
                // SNAKEHERO uses the head radius instead, e.g. radius 100 gives (1.48 + 1.0264) *
                // 1.1 ≈ 2.76.
                playerZoom = (0.0148f * Player.getHeadRadius() + 1.0264f) * 1.1f;
            }

            // Growth above 7 is damped to one fifth, e.g. 12 becomes 7 + 5 * 0.2 = 8.
            if (playerZoom > 7) {
                playerZoom = 7 + (playerZoom - 7)*0.2f;
            }
            // Some modes widen the view: EATFORSPEED modes multiply by 2.6, SPACEINVADERS and
            // NEWYEARSPECIAL add 3, SELFFEED and SUPERNOVA add 2; the result is still clamped
            // inside moveCameraZoom.
            if( Game.connection().getServerParams().getGameMode() == ServerGameMode.EATFORSPEED_ARCADE ||
                Game.connection().getServerParams().getGameMode() == ServerGameMode.EATFORSPEED_RACE ){
                moveCameraZoom(playerZoom*2.6f, cameraScale, delta);
            } else  if( Game.connection().getServerParams().getGameMode() == ServerGameMode.SPACEINVADERS ){
                moveCameraZoom(playerZoom + 3.0f, cameraScale, delta);
            } else  if( Game.connection().getServerParams().getGameMode() == ServerGameMode.SELFFEED ){
                moveCameraZoom(playerZoom + 2.0f, cameraScale, delta);
            } else  if( Game.connection().getServerParams().getGameMode() == ServerGameMode.SUPERNOVA ){
                moveCameraZoom(playerZoom + 2.0f, cameraScale, delta);
            } else  if( Game.connection().getServerParams().getGameMode() == ServerGameMode.NEWYEARSPECIAL ){
                moveCameraZoom(playerZoom + 3.0f, cameraScale, delta);
            }else{
                moveCameraZoom(playerZoom, cameraScale, delta);
            }
        }
        // Player has been killed
        else if (Player.getKiller() != null) {
            // Move camera to killer
            Player.setKiller(Player.getKiller().getKillerBlob());
            // Calculate zoom
            float playerZoom = 1.8f + Player.getKiller().getRadius() * 0.005f;
            // Before this, the tracked killer is replaced by its getKillerBlob() result on every
            // frame; the zoom uses the killer's radius with the same formula and damping as for
            // the player.
            if (playerZoom > 7) {
                playerZoom = 7 + (playerZoom - 7)*0.2f;
            }
            // Increase zoom in spectate mode
            if (spectator) {
                // A spectator gets a fixed wide zoom instead (18, or 9 for EATFORSPEED modes, 16
                // for ARENA and FATBOY), and the input target is moved to the killer so the
                // spectator branch continues from there once this branch no longer applies.
                playerZoom = 18f;
                if( Game.connection().getServerParams().getGameMode() == ServerGameMode.EATFORSPEED_ARCADE ||
                    Game.connection().getServerParams().getGameMode() == ServerGameMode.EATFORSPEED_RACE ){
                    playerZoom = 9f;
                } else if( Game.connection().getServerParams().getGameMode() == ServerGameMode.ARENA ||
                        Game.connection().getServerParams().getGameMode() == ServerGameMode.FATBOY)  {
                    playerZoom = 16f;
                }
                Game.inputs().setTarget(Player.getKiller().getX(), Player.getKiller().getY());
            }
            // The killer is followed at delta / 4.2, a slower pan than the player follow.
            moveCameraZoom(playerZoom, cameraScale, delta);
            // Move camera and zoom to killer
            moveCameraPos(Player.getKiller().getX(), Player.getKiller().getY(), delta / 4.2f);
        }
        // Move camera in spectate mode
        else if (spectator) {
            // Move to mouse position if drawing mode is disabled
            if (!Game.settings().isDrawingMode()) {
                // Without drawing mode the spectator camera drifts toward the input target at
                // delta / 5.2; with drawing mode on it stays put and only the zoom changes.
                moveCameraPos(Game.inputs().getTarget().x, Game.inputs().getTarget().y, delta / 5.2f);
            }
            // Spectator zoom uses the same fixed values as the spectating killer view: 18 by
            // default, 9 for EATFORSPEED modes, 16 for ARENA and FATBOY.
            float playerZoom = 18f;
            if( Game.connection().getServerParams().getGameMode() == ServerGameMode.SUPERNOVA ){
                playerZoom = 18f;
            }
            if( Game.connection().getServerParams().getGameMode() == ServerGameMode.EATFORSPEED_ARCADE ||
                    Game.connection().getServerParams().getGameMode() == ServerGameMode.EATFORSPEED_RACE ){
                playerZoom = 9f;
            } else if( Game.connection().getServerParams().getGameMode() == ServerGameMode.ARENA ||
                    Game.connection().getServerParams().getGameMode() == ServerGameMode.FATBOY)  {
                playerZoom = 16f;
            }
            moveCameraZoom(playerZoom, cameraScale, delta);
        }
        // Update camera
        camera.update();
        // Enable blending (transparency)
        final Batch batch = Game.graphics().getBatch();
        // Standard alpha blending is enabled only for this frame's drawing and disabled again
        // after the HUD is drawn.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        // Clear all
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Reset batch tint
        batch.setColor(Color.WHITE);
        // Uses camera.combined after camera.update() above, so the level is drawn with this
        // frame's position and zoom.
        batch.setProjectionMatrix(camera.combined);
        // Draw level
        level.draw();
        // Render hud
        hud.draw(batch);
        // Disable blending
        Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    @Override
    public void resize(final int width, final int height) {
        // The HUD layout and open popups are recalculated after the base class handles the new
        // size.
        super.resize(width, height);
        hud.recalculatePosition();
        Game.dialogs().updateAllPopups();
    }

    @Override
    public void resume() {
        super.resume();
        // HUD positions are recomputed after the base class resumes.
        hud.recalculatePosition();
    }

    @Override
    public void hide() {
        // Undoes the addLastInputProcessor call in show(), so the HUD stops receiving input while
        // another screen is active.
        Game.inputs().removeInputProcessor(hud);
    }

    @Override
    public void dispose() {
        // Tells the lobby the player is no longer on a game server before the HUD is released and
        // the listener stopped.
        Game.connection().getLobbySocket().sendPvpServerName("None");
        hud.dispose();
        Game.connection().stopListener();
        super.dispose();
    }

    /**
     * Returns game level.
     * @return Game level
     */
    public Level getLevel() {
        return level;
    }

    /**
     * Returns HUD.
     * @return HUD
     */
    public Hud getHud() {
        return hud;
    }

    /**
     * Sets main camera position.
     * @param x X payerPos of camera
     * @param y Y payerPos of camera
     */
    public void setCameraPos(final float x, final float y) {
        // Clamps to the world rectangle [0, width] x [0, height] and jumps without interpolation;
        // e.g. x = -50 becomes 0.
        final float cx = Math.min(Math.max(0, x), level.getWorldBorder().getWidth());
        final float cy = Math.min(Math.max(0, y), level.getWorldBorder().getHeight());
        camera.position.set(cx, cy, 0);
    }

    /**
     * Moves main camera position.
     * Uses interpolation.
     * @param x New x payerPos of camera
     * @param y New y payerPos of camera
     * @param delta Delta value in seconds
     */
    public void moveCameraPos(final float x, final float y, final float delta) {

        // With pixels enabled the allowed area is widened by 1000 on every side.
        int border = 0;
        if(!Game.connection().getServerParams().isPixelsEnabled()) {
            border = 0;
        } else {
            border = 1000;
        }

        // Clamps to [-border, width + border]: max(0, x + border) - border keeps x unless it is
        // below -border. With border 1000, x = -200 stays -200 while x = -1500 becomes -1000.
        final float cx = Math.min(Math.max(0, x + border) - border, level.getWorldBorder().getWidth() + border);
        final float cy = Math.min(Math.max(0, y + border) - border, level.getWorldBorder().getHeight() + border);
        // Vector3.lerp moves the camera the fraction delta * 30 of the way; at delta 1/60 that is
        // halfway per frame, and callers pass smaller deltas for slower follows.
        camera.position.lerp(new Vector3(cx, cy, 0), delta * 30);
    }

    /**
     * Returns game server to which player is connected.
     * @return Game server
     */
    public GameServer getGameServer() {
        return gameServer;
    }

    /**
     * Sets main camera zoom.
     * @param zoom Zoom value
     */
    public void setCameraZoom(final float zoom) {
        // Clamps to [MIN_CAMERA_ZOOM, MAX_CAMERA_ZOOM] and then applies the small-interface
        // factor, e.g. 25 becomes 20 and then 15.2; cameraScale is not applied here.
        float camZoom = zoom;
        if (zoom < MIN_CAMERA_ZOOM) {
            camZoom = MIN_CAMERA_ZOOM;
        } else if (zoom > MAX_CAMERA_ZOOM) {
            camZoom = MAX_CAMERA_ZOOM;
        }
        if (Game.settings().isSmallInterface()) {
            camZoom *= 0.76f;
        }
        camera.zoom = camZoom;
    }

    /**
     * Moves main camera zoom.
     * Uses interpolation.
     * @param zoom New value of zoom
     * @param scale Scale value
     * @param delta Delta value in seconds
     */
    public void moveCameraZoom(final float zoom, final float scale, final float delta) {
        float camZoom = zoom;
        if (zoom < MIN_CAMERA_ZOOM) {
            camZoom = MIN_CAMERA_ZOOM;
        } else if (zoom > MAX_CAMERA_ZOOM) {
            camZoom = MAX_CAMERA_ZOOM;
        }
        if (Game.settings().isSmallInterface()) {
            camZoom *= 0.76f;
        }
        // Exponential smoothing toward camZoom * scale with weight 8 * delta per frame; at delta
        // 1/60 the zoom covers about 13% of the gap, e.g. from 2.0 toward a target of 3.8 * 1.5 =
        // 5.7 it moves to about 2.49.
        camera.zoom = camera.zoom * (1.0f - 8.0f * delta) + camZoom * scale * 8.0f * delta;

    }

    /**
     * Returns scale value of camera zoom.
     * @return Scale value of camera zoom
     */
    public float getCameraScale() {
        return cameraScale;
    }

    /**
     * Sets scale value of camera zoom.
     * @param cameraScale Scale value of camera zoom
     */
    public void setCameraScale(float cameraScale) {
        // Clamps to [MIN_CAMERA_SCALE, MAX_CAMERA_SCALE], e.g. 2.0 becomes 1.5 and 0.1 becomes
        // 0.2.
        this.cameraScale = cameraScale;
        if (this.cameraScale < MIN_CAMERA_SCALE) {
            this.cameraScale = MIN_CAMERA_SCALE;
        } else if (this.cameraScale > MAX_CAMERA_SCALE) {
            this.cameraScale = MAX_CAMERA_SCALE;
        }
    }

    /**
     * Adds delta to current scale of camera zoom.
     * @param delta Delta to add, can be negative
     */
    public void addCameraScale(final float delta) {

        // p sets the floor: with pixels enabled it is 0.2 * 0.03 = 0.006, otherwise 0.2; the
        // ceiling is 1.5 in both cases.
        float p = 1f;

            if(Game.connection().getServerParams().isPixelsEnabled()) {
                p = 0.03f;
                // On pixel servers, steps taken below MIN_CAMERA_SCALE are cut to a tenth, e.g.
                // scale 0.1 with delta -0.5 becomes 0.05 rather than -0.4, so small scales change
                // more slowly.
                if(cameraScale < MIN_CAMERA_SCALE) {
                    this.cameraScale = cameraScale + delta * 0.1f;
                } else {
                    this.cameraScale = cameraScale + delta;
                }
            } else {
                this.cameraScale = cameraScale + delta;
            }

        if (this.cameraScale < MIN_CAMERA_SCALE * p) {
            this.cameraScale = MIN_CAMERA_SCALE * p;
        } else if (this.cameraScale > MAX_CAMERA_SCALE) {
            this.cameraScale = MAX_CAMERA_SCALE;
        }
    }

    /**
     * Asks game screen to reset state at next activation.
     */
    public void reset() {
        // Only sets a flag; show() performs the reset and clears the flag on the next activation.
        reset = true;
    }

    /**
     * Returns true when connected to game server in spectate mode.
     * @return True for spectate mode
     */
    public boolean isSpectator() {
        return spectator;
    }

    /**
     * Sets spectate mode.
     * @param newSpectator True to enable spectate mode
     */
    public void setSpectator(final boolean newSpectator) {
        // The HUD is recalculated only on an actual change, so repeated calls such as the
        // per-frame one in render() do no extra work.
        if (spectator != newSpectator) {
            spectator = newSpectator;
            // Recalculate hud position
            hud.recalculatePosition();
        }
    }

    /**
     * Stops message listener and shows error.
     * @param sequence Text to show
     * @param noReplay Is no replay error
     */
    public void exitWithError(final CharSequence sequence, final boolean noReplay) {
        // Copied to a local final so the callbacks below can capture it.
        final GameServer gameServer = this.gameServer;
        // Disconnect from game server
        Game.connection().stopListener();

        // PVP servers go straight to the PvP arena screen without any dialog.
        if (this.gameServer.getGameMode().getId().equals("PVP")) {
            Game.screens().toPvpArenaScreen();
            return;
        }


        // Asynchronously show messages
        Threads.postRun(new Runnable() {

            @Override
            public void run() {
                // With noReplay the pause menu is opened first and the error is posted as a later
                // task whose close action leads to the server info screen.
                if (noReplay) {
                    Game.dialogs().showPauseMenu(noReplay);
                    // If can't replay
                    Threads.postRun(new Runnable() {
                        @Override
                        public void run() {
                            Game.dialogs().error(sequence, new Runnable() {
                                @Override
                                public void run() {
                                    Game.screens().toServerInfo(gameServer);
                                }
                            });
                        }
                    });
                } else {

                    // The plain error, with no follow-up action, is shown only when none of the
                    // six settings flags below is set; each set flag shows its own error whose
                    // close action leads to the server info screen, so several set flags give
                    // several dialogs.
                    if (!Game.settings().isWrongServerPassword() && !Game.settings().isLkOnly() && !Game.settings().isNonEmptyLkOnly()
                            && !Game.settings().isTokenExpired() && !Game.settings().isYourAccountBanned() && !Game.settings().isYourAccountIsNotOnWhiteList()
                    ) {
                        Game.dialogs().error(sequence);
                    }

                    if (Game.settings().isWrongServerPassword()) {
                        Game.dialogs().error(sequence, new Runnable() {
                            @Override
                            public void run() {
                                Game.screens().toServerInfo(gameServer);
                            }
                        });
                    }

                    if (Game.settings().isLkOnly()) {
                        Game.dialogs().error(sequence, new Runnable() {
                            @Override
                            public void run() {
                                Game.screens().toServerInfo(gameServer);
                            }
                        });
                    }

                    if (Game.settings().isNonEmptyLkOnly()) {
                        Game.dialogs().error(sequence, new Runnable() {
                            @Override
                            public void run() {
                                Game.screens().toServerInfo(gameServer);
                            }
                        });
                    }

                    if (Game.settings().isTokenExpired()) {
                        Game.dialogs().error(sequence, new Runnable() {
                            @Override
                            public void run() {
                                Game.screens().toServerInfo(gameServer);
                            }
                        });
                    }

                    if (Game.settings().isYourAccountBanned()) {
                        Game.dialogs().error(sequence, new Runnable() {
                            @Override
                            public void run() {
                                Game.screens().toServerInfo(gameServer);
                            }
                        });
                    }

                    if (Game.settings().isYourAccountIsNotOnWhiteList()) {
                        Game.dialogs().error(sequence, new Runnable() {
                            @Override
                            public void run() {
                                Game.screens().toServerInfo(gameServer);
                            }
                        });
                    }

                }
            }
        });
    }

    /**
     * Like exitWithError, stops the listener and, except on PVP servers, which go straight to the
     * PvP arena screen, shows an error with the remaining ban timer whose close action leads to
     * the server info screen; the dialog is queued through two nested Threads.postRun calls.
     */
    public void exitWithBanTimer(final CharSequence sequence, final short timerLeft) {
        final GameServer gameServer = this.gameServer;
        // Disconnect from game server
        Game.connection().stopListener();

        if (this.gameServer.getGameMode().getId().equals("PVP")) {
            Game.screens().toPvpArenaScreen();
            return;
        }

        // Asynchronously show messages
        Threads.postRun(new Runnable() {

            @Override
            public void run() {
                Threads.postRun(new Runnable() {
                    @Override
                    public void run() {
                        Game.dialogs().errorWithBanTimer(sequence, timerLeft, new Runnable() {
                            @Override
                            public void run() {
                                Game.screens().toServerInfo(gameServer);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * On non-desktop with mouse input type and the Android mouse setting enabled, back calls
     * setSplit; otherwise it opens the pause menu and marks it open in Game.dialogs().
     */
    @Override
    protected void backAction() {
        // Split on android
        if (!Utils.isDesktop() && Game.inputs().getInputType() == InputType.MOUSE
                && Game.settings().isAndroidMouse()) {
            Game.inputs().setSplit();
        } else {
            Game.dialogs().showPauseMenu(false);
            Game.dialogs().pauseMenuOpened = true;
        }
    }

    /**
     * Shows a short status line over the game ("Going to Team #1", level info) as a toast.
     */
    public final void setSystemMessage(String message) {
        Game.dialogs().info(message);
    }

}
