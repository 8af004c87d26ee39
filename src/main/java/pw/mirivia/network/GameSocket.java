/*
 * Wraps one WebSocket client connection for the game. The constructor builds a client for the
 * given URI, or a default one, whose callbacks log text frames and pass binary frames to Packages
 * in little-endian order. Its close callback runs a reboot countdown and reconnect when a game
 * server drops abnormally, and otherwise ends the active game with a message chosen from settings
 * flags. start and stop either connect or close without waiting, or wait on a worker thread and
 * then run a callback. send drops frames whenever the socket is not open.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.resources.I18n;
import pw.mirivia.screens.GameScreen;
import pw.mirivia.ui.hud.Hud;

/**
 * WebSockets class
 */
public final class GameSocket {

    /**
     * Connect timeout in milliseconds handed to the client, so a connection attempt gives up after
     * five seconds.
     */
    private static final int TIMEOUT = 5000;

    /**
     * Per-instance flag, read and written only through the accessors below.
     */
    private boolean goingToPVPfromGame = false;

    /**
     * The one client for this object's lifetime. It is built once in the constructor with the
     * handshake headers and timeout, and start, stop, send and the query methods all act on it.
     */
    WebSocketClient socketClient;

    public GameSocket() {
        this(null);
    }

    public GameSocket(URI uri) {

        // Extra handshake headers. Only an Origin header is sent, hence the capacity of 1.
        Map<String, String> headers = new HashMap<>(1);
        headers.put("Origin", "http://origin.example");

        // A null URI, as passed by the no-argument constructor, falls back to a fixed default
        // address.
        if (uri == null) {
            uri = URI.create("ws://ws/");
        }

        // uri is reassigned above, so it is not effectively final. This copy lets onClose read the
        // port.
        final URI finalUri = uri;

        socketClient = new WebSocketClient(uri, new Draft_6455(), headers, TIMEOUT) {
            @Override
            public void onOpen(ServerHandshake handshakeData) {
                // A zero timeout turns off the library's ping-based lost-connection check, so only
                // the socket or the server closes the connection, not missed pongs.
                setConnectionLostTimeout(0);

                Gdx.app.log("Socket Connected", handshakeData.getHttpStatusMessage());
            }

            @Override
            public void onMessage(String message) {
                // Text frames are only logged; game traffic arrives as binary frames below.
                Gdx.app.log("Socket Message", message);
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                // The byte order must be set before Packages reads the buffer, so that multi-byte
                // fields decode little-endian. For example, bytes 01 00 read as a short give 1.
                bytes.order(ByteOrder.LITTLE_ENDIAN);
                Packages.handleBytes(bytes);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Gdx.app.log("Socket Closed", "[" + code + "] " + reason + (remote ? " remote" : ""));

                //abnormal remote close during a game on a port up to 9000 is handled as a server reboot
                if ((code == 1006 || code == 1002) && remote && Game.screens().isGameScreenActivated() && finalUri.getPort() <= 9000) {
                    Hud hud = Game.screens().getHud();

                    // With no reboot box shown and a HUD start time above 2.0, the game is reset
                    // and resumed in one step. This is queued through Threads.postRun instead of
                    // running inline in this callback.
                    if (hud != null && !hud.isRebootVisible() && hud.getStartTime() > 2.0F) {
                        Threads.postRun(new Runnable() {
                            @Override
                            public void run() {
                                GameScreen gameScreen = Game.screens().getGameScreen();

                                if (gameScreen != null) {
                                    gameScreen.reset();
                                    Game.screens().resumeGame(true);
                                }
                            }
                        });
                    }

                    // While the reboot box is showing, three delayed tasks run a countdown: the
                    // text ends in " 2" after 1 s and " 1" after 3 s, and the reconnect happens
                    // after 5 s.
                    if (hud != null && hud.isRebootVisible()) {

                        Threads.postRunAfter(1000L, new Runnable() {
                            @Override
                            public void run() {
                                // Each delayed task re-reads the game screen, so it does nothing
                                // if the screen is gone when its delay ends.
                                GameScreen gameScreen = Game.screens().getGameScreen();

                                if (gameScreen != null) {
                                    Game.screens().getHud().getRebootBox().setText(I18n.SERVER_IS_REBOOTING.get() + " 2");
                                }
                            }
                        });

                        Threads.postRunAfter(3000L, new Runnable() {
                            @Override
                            public void run() {
                                GameScreen gameScreen = Game.screens().getGameScreen();

                                if (gameScreen != null) {
                                    Game.screens().getHud().getRebootBox().setText(I18n.SERVER_IS_REBOOTING.get() + " 1");
                                }
                            }
                        });

                        Threads.postRunAfter(5000L, new Runnable() {
                            @Override
                            public void run() {
                                GameScreen gameScreen = Game.screens().getGameScreen();

                                if (gameScreen != null) {
                                    Gdx.app.log("Game", "Trying to reconnect after scheduled reboot...");

                                    // The screen is reset and the box hidden before reconnecting;
                                    // the new game then starts against the same server the screen
                                    // was using.
                                    gameScreen.reset();
                                    Game.screens().getHud().hideReboot();

                                    // Sets the server protocol value in Packages before the new
                                    // game is started.
                                    Packages.setServerProtocolPublic((byte) 9);
                                    Game.screens().toNewGame(gameScreen.getGameServer(), false);

                                    Game.inputs().doUnpause();
                                }
                            }
                        });
                    }
                    return;
                }

                // Any other close during a game: build the message, then choose between a generic
                // exit, the reboot-box path, or a flag-specific error.
                if (Game.screens().isGameScreenActivated()) {
                    String text = I18n.CONNECTION_CLOSED.get();
                    Game.settings().isLkOnly();

                    // A non-empty reason is appended, giving for example "<closed text>: Network
                    // is unreachable". That particular reason also sets the JVM property asking
                    // Java networking to prefer IPv4.
                    if (reason != null && reason.length() > 0) {
                        text += ": " + reason;

                        if (reason.contains("Network is unreachable")) {
                            System.setProperty("java.net.preferIPv4Stack", "true");
                        }
                    }

                    GameScreen gameScreen = Game.screens().getGameScreen();

                    if (gameScreen != null) {
                        // The generic path runs only when none of the six settings flags is set.
                        // Each flag that is set then exits with its own localized message, in the
                        // order checked below.
                        if (!Game.settings().isWrongServerPassword() && !Game.settings().isLkOnly()
                                && !Game.settings().isNonEmptyLkOnly() && !Game.settings().isTokenExpired()
                                && !Game.settings().isYourAccountBanned() && !Game.settings().isYourAccountIsNotOnWhiteList()) {

                            // Without a reboot box, the game exits with the close text, unless the
                            // connection is flagged as moving from the game to PvP.
                            if (!gameScreen.getHud().isRebootVisible()) {
                                if (!Game.connection().isGoingToPvpFromGame()) {
                                    gameScreen.exitWithError(text, false);
                                }
                            } else {
                                Game.screens().resumeGame(false);

                                Threads.runAfter(3000L, new Runnable() {
                                    @Override
                                    public void run() {
                                        Game.screens().resumeGame(false);
                                        Game.screens().getHud().hideReboot();
                                    }
                                });
                            }
                        }

                        if (Game.settings().isWrongServerPassword()) {
                            gameScreen.exitWithError(I18n.WRONG_SERVER_PASSWORD.get(), false);
                        }

                        if (Game.settings().isLkOnly()) {
                            gameScreen.exitWithError(I18n.LK_ONLY.get(), false);
                        }

                        if (Game.settings().isNonEmptyLkOnly()) {
                            gameScreen.exitWithError(I18n.NON_EMPTY_LK.get(), false);
                        }

                        if (Game.settings().isTokenExpired()) {
                            gameScreen.exitWithError(I18n.TOKEN_EXPIRED.get(), false);
                        }

                        if (Game.settings().isYourAccountBanned()) {
                            gameScreen.exitWithError(I18n.YOUR_ACCOUNT_BANNED.get(), false);
                        }

                        if (Game.settings().isYourAccountIsNotOnWhiteList()) {
                            gameScreen.exitWithError(I18n.YOUR_ACCOUNT_IS_NOT_ON_WHITE_LIST.get(), false);
                        }
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
                // Errors are only logged; any close they cause still arrives through onClose.
                Gdx.app.error("Socket", "onError", ex);
            }
        };
    }

    public final boolean isGoingToPVPfromGame() {
        return goingToPVPfromGame;
    }

    public final void setGoingToPVPfromGame(boolean goingToPVPfromGame) {
        this.goingToPVPfromGame = goingToPVPfromGame;
    }

    public final void start() {
        start(null);
    }

    /**
     * With a callback, connectBlocking runs on a worker from Threads, and the callback runs there
     * only if the socket ended up open; an interrupt logs the error and skips it. Without a
     * callback, connect() returns at once, and the outcome shows only in onOpen or onClose.
     */
    public final void start(final Runnable runnable) {
        if (runnable != null) {
            Threads.run(new Runnable() {
                @Override
                public void run() {
                    try {
                        socketClient.connectBlocking();
                    } catch (InterruptedException ex) {
                        Gdx.app.error("Socket", "start", ex);
                        return;
                    }

                    if (socketClient.isOpen()) {
                        runnable.run();
                    }
                }
            });
        } else {
            socketClient.connect();
        }
    }

    public final void stop() {
        stop(null);
    }

    public final void stop(final Runnable runnable) {

        // Returning here means a callback passed for an already closed or closing socket never
        // runs, and no texture disposal is queued.
        if (socketClient.isClosed() || socketClient.isClosing()) {
            return;
        }

        // With a callback, closeBlocking waits on a worker thread, and the callback runs
        // afterwards even if the wait was interrupted. Without one, close() only starts the
        // closing handshake.
        if (runnable != null) {
            Threads.run(new Runnable() {
                @Override
                public void run() {
                    try {
                        socketClient.closeBlocking();
                    } catch (InterruptedException ex) {
                        Gdx.app.error("Socket", "stop", ex);
                    }

                    runnable.run();
                }
            });
        } else {
            socketClient.close();
        }

        // Queued after either branch, so it may run before the close has finished.
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                Game.skins().disposeTexturesWithoutAnimations();
            }
        });
    }

    /**
     * Package-private. Frames are silently dropped while the socket is not open, and a send that
     * loses a race with a close is logged instead of thrown.
     */
    final void send(byte[] buffer) {

        if (!socketClient.isOpen()) {
            return;
        }

        try {
            socketClient.send(buffer);
        } catch (WebsocketNotConnectedException ex) {
            Gdx.app.error("Websocket", "Socket is not opened, tried to send smth: " + buffer.toString());
        }
    }

    public final URI getUri() {
        return socketClient.getURI();
    }

    /**
     * Both isConnected and isClosed delegate to the client, and both can be false at once while it
     * is connecting or closing.
     */
    public final boolean isConnected() {
        return socketClient.isOpen();
    }

    public final boolean isClosed() {
        return socketClient.isClosed();
    }
}
