/*
 * A WebSocket client that receives JSON text messages from the realtime info server and copies
 * their values into game state: total players online, the all-time and monthly top-3 values kept
 * in settings, and each game server's online count and supernova levels. Once the handshake
 * completes it sends its start message. On close it asks the game connection to reconnect after
 * five seconds. A field that is absent or empty keeps its stored value.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;

import java.net.URI;
import java.util.HashMap;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

import pw.mirivia.data.GameServer;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;

public final class RealtimeInfoSocket extends WebSocketClient {

    RealtimeInfoSocket() {
        // The address comes from settings, and the final 5000 is the connect timeout in
        // milliseconds.
        super(java.net.URI.create(Game.settings().getRtsAddress()), new Draft_6455(), null, 5000);
    }

    @Override
    public final void onOpen(ServerHandshake handshakedata) {

        Gdx.app.log("RealtimeInfoListener Connected", handshakedata.getHttpStatusMessage());
        // Zero turns off the library's lost-connection ping check.
        this.setConnectionLostTimeout(0);
        this.start();
    }

    @Override
    public final void onClose(int code, String reason, boolean remote) {

        Gdx.app.log("RealtimeInfoListener Closed", "[" + code + "] " + reason + (remote ? " remote" : ""));
        Gdx.app.log("RealtimeInfoListener Closed", "Trying to reconnect in 5 seconds...");
        // The reconnect is handed to the game connection on a delayed task instead of running
        // inside this callback.
        Threads.runAfter(5000, new Runnable() {
            @Override
            public void run() {
                pw.mirivia.engine.Game.connection().reconnectRealtimeUpdates();
            }
        });
    }

    @Override
    public final void onMessage(final String message) {
        // Until the server list is loaded, whole messages are dropped, including the total and the
        // top-3 fields.
        if (Game.serverInfo().getGameServers() == null) return;

        Object obj;
        String text;

        HashMap<String, Object> json = new Json().fromJson(HashMap.class, message);
        if ((obj = json.get("total")) != null) {
            // The JSON reader can return numbers as floats, so the text is read as a float and
            // then truncated; 123.0 becomes 123.
            Game.connection().setTotalOnline(Float.valueOf(String.valueOf(obj)).intValue());
        }

        // Each slot starts from its stored value, so a message that carries only some top-3 fields
        // changes only those slots.
        int top3a1 = Game.settings().getTop3Alltime()[0];
        if ((obj = json.get("top3-a-1")) != null && (text = String.valueOf(obj)).length() > 0) {
            top3a1 = Integer.parseInt(text);
        }

        int top3a2 = Game.settings().getTop3Alltime()[1];
        if ((obj = json.get("top3-a-2")) != null && (text = String.valueOf(obj)).length() > 0) {
            top3a2 = Integer.parseInt(text);
        }

        int top3a3 = Game.settings().getTop3Alltime()[2];
        if ((obj = json.get("top3-a-3")) != null && (text = String.valueOf(obj)).length() > 0) {
            top3a3 = Integer.parseInt(text);
        }

        int top3m1 = Game.settings().getTop3Month()[0];
        if ((obj = json.get("top3-m-1")) != null && (text = String.valueOf(obj)).length() > 0) {
            top3m1 = Integer.parseInt(text);
        }

        int top3m2 = Game.settings().getTop3Month()[1];
        if ((obj = json.get("top3-m-2")) != null && (text = String.valueOf(obj)).length() > 0) {
            top3m2 = Integer.parseInt(text);
        }

        int top3m3 = Game.settings().getTop3Month()[2];
        if ((obj = json.get("top3-m-3")) != null && (text = String.valueOf(obj)).length() > 0) {
            top3m3 = Integer.parseInt(text);
        }

        Game.settings().updateAllTimeTop3(top3a1, top3a2, top3a3);
        Game.settings().updateMonthTop3(top3m1, top3m2, top3m3);

        // Per-server keys build on the server id; for id "eu" the keys are "eu", "eu-level" and
        // "eu-lastlevel".
        for (int i = 0; i < Game.serverInfo().getGameServers().size; ++i) {
            GameServer server = Game.serverInfo().getGameServers().get(i);
            String id = server.getId();

            if ((obj = json.get(id)) != null && (text = String.valueOf(obj)).length() > 0) {
                server.setOnline(Integer.valueOf(text));
            }

            if ((obj = json.get(id + "-level")) != null && (text = String.valueOf(obj)).length() > 0) {
                server.setSupernovaLevel(Integer.valueOf(text));
            }

            if ((obj = json.get(id + "-lastlevel")) != null && (text = String.valueOf(obj)).length() > 0) {
                server.setSupernovaMaxLevel(Integer.valueOf(text));
            }

        }
    }

    @Override
    public final void onError(Exception e) {
        Gdx.app.error("RealtimeInfoListener", "onError: " + e.getMessage() + " /// " + e.getLocalizedMessage());
    }

    public final void start() {
        // Called from onOpen; send throws if the connection is not open.
        this.send("1");
    }

    public final void stop() {
        // Sends "0" and, like start, needs an open connection.
        this.send("0");
    }
}
