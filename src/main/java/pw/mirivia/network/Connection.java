/*
 * Owns the client's sockets (the game-server GameSocket, the LobbySocket and an optional
 * RealtimeInfoSocket) and the data kept per game connection. startListener builds a ws URI from
 * the host, the account and the settings, and returns false when that URI is already connected.
 * Otherwise it stops the old socket, opens a new one and gives it a Runnable that runs a fixed
 * handshake of Packages calls. Maps keyed by player id hold names, skins and color indexes, and a
 * map keyed by name holds live skin data; removePidName drops one id from the id maps. Server
 * params, ping and the online count are stored here for other code to read, and getBase and
 * getBaseForSkins assemble strings from decrypted pieces, a random digit and the proxy mode.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pw.mirivia.data.GameServer;
import pw.mirivia.data.ServerParams;
import pw.mirivia.engine.Crypter;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.engine.Utils;
import pw.mirivia.resources.I18n;
import pw.mirivia.screens.GameScreen;
import pw.mirivia.ui.hud.Hud;

public final class Connection {
    private ServerParams serverParams;
    private GameSocket gameSocket;
    private RealtimeInfoSocket realtimeInfoListener;
    LobbySocket lobbySocket;
    private long lastUpdateTime;
    private long lastPingRequestTime;
    private int lastPingRequestData;
    /**
     * Keyed by player id. This map, internalSkins and liveDataSkins are created only by the
     * three-argument startListener, while internalNames also starts as an empty map at
     * construction.
     */
    Map internalColorIndexes;
    Map internalNames = new HashMap();
    Map internalSkins;
    Map liveDataSkins;
    private int[] internalStickers;
    private int totalOnline;
    private int ping;
    private StringBuilder totalOnlineString;
    /**
     * True once reset has sent the full startGame with credentials on this connection; both
     * startListener overloads and stopListener clear it.
     */
    private boolean infoSended;
    /**
     * Cleared on each startListener, so the playerenter chat goes out once per new connection.
     */
    boolean playerEnterSended;
    private boolean tbdingame;
    private boolean tbdChooseTeamPhase;

    /**
     * lastPingRequestTime starts at construction time, so the first sendPingRequest waits up to
     * one second.
     */
    public Connection() {
        this.gameSocket = new GameSocket();
        this.lobbySocket = new LobbySocket();
        this.serverParams = new ServerParams();
        this.totalOnlineString = new StringBuilder();
        this.lastPingRequestTime = System.currentTimeMillis();
        this.lastPingRequestData = 0;
        this.ping = 0;
    }

    public final boolean startListener(final String ip, final boolean spectator) {
        // The client code is d by default, a on Android and i on iOS; the iOS check runs last and
        // wins.
        String cv = "d";
        if (Utils.isAndroid()) {
            cv = "a";
        }
        if (Utils.isIos()) {
            cv = "i";
        }
        URI createURI = URI.create("ws://" + ip + "/connect?tynda=" + Game.userAccount().getTynda() + "&serverpass=" + encodeQueryValue(Game.settings().getLastClanHousePassword()) + "&cv=" + cv + 46030);
        // Compares the full URI, so a changed tynda alone is enough to open a new connection.
        if (this.gameSocket.getUri().equals(createURI) && this.gameSocket.isConnected()) {
            return false;
        }
        // Besides stopping the socket, stopListener clears infoSended and replaces the server
        // params.
        if (!this.gameSocket.isClosed()) {
            stopListener();
        }
        Gdx.app.log("Connection", "startListener1: " + ip);
        this.infoSended = false;
        this.playerEnterSended = false;
        this.gameSocket = new GameSocket(createURI);
        // The handshake calls Packages in a fixed order: resets, color, spectate or reset, clan
        // password, login, the lobby's PvP session, then the playerenter chat.
        this.gameSocket.start(new Runnable() {
            public void run() {
                Packages.reset1();
                Packages.reset2();
                Packages.kostyl();
                Packages.setColor(Game.settings().getSelectedColor());
                // A spectator gets spectate, otherwise reset sends startGame, with credentials
                // only on this connection's first call.
                if (spectator) {
                    spectate();
                } else {
                    reset();
                }
                Packages.setPassword(Game.settings().getLastClanHousePassword());
                // A logged-in account sends its donate id and password; otherwise id 0 and an
                // empty password are sent.
                if (Game.userAccount().isLoginPerformed()) {
                    Packages.loginUser(Integer.valueOf(Game.settings().getDonateId()), Game.settings().getDonatePassword());
                } else {
                    Packages.loginUser(0, "");
                }
                Packages.sendPvpSession(lobbySocket.getPvpSessionId());
                Game.settings().isChallengeMode();
                if (!playerEnterSended) {
                    Packages.sendChat("***playerenter***");
                    Packages.sendChat("***playerenter***");
                    playerEnterSended = true;
                }
            }
        });
        return true;
    }

    /**
     * Encodes as UTF-8 form data, so a space becomes a plus sign; a null value stays null.
     */
    private static String encodeQueryValue(String value) {
        return value == null ? null : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /**
     * paramName goes into the pattern as regex text. If a following & exists, the whole match,
     * leading ? or & included, is removed: a?x=1&y=2 with x gives ay=2. If not, only the separator
     * stays: a?y=2&x=1 gives a?y=2&.
     */
    public static String removeQueryParam(String url, String paramName) {
        Pattern pattern = Pattern.compile("([?&])" + paramName + "=[^&]*(&)?");
        Matcher matcher = pattern.matcher(url);

        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            String group1 = matcher.group(1);
            String group2 = matcher.group(2);
            String replacement = (group2 == null) ? group1 : "";
            matcher.appendReplacement(buffer, replacement);
        }
        matcher.appendTail(buffer);
        
        return buffer.toString();
    }


    /**
     * Unlike the two-argument overload, this one rewrites the host for the proxy mode, compares
     * URIs without tynda, makes fresh id maps, and reports the server to the lobby socket.
     */
    public final boolean startListener(String ip, final boolean spectator, final GameServer server) {
        String cv = "d";
        if (Utils.isAndroid()) {
            cv = "a";
        }
        if (Utils.isIos()) {
            cv = "i";
        }
        // Proxy mode cf or rus swaps the host suffix for a proxy host; any other mode keeps ip as
        // given.
        String newIp = Objects.equals(Game.settings().getProxyMode(), "cf") ? ip.replace(".gameserver.example", "-cf.gameproxy.example") : ip;
        if (Objects.equals(Game.settings().getProxyMode(), "rus")) {
            newIp = newIp.replace(".gameserver.example", "-cf-ru.gamemirror.example");
        }
        URI createURI = URI.create("ws://" + newIp + "/connect?tynda=" + Game.userAccount().getTynda() + "&serverpass=" + encodeQueryValue(Game.settings().getLastClanHousePassword()) + "&cv=" + cv + 46030);
        // Both URIs lose tynda before comparing, so a changed tynda on the same server, with the
        // same password and client code, does not reconnect.
        String uriWithoutTynda1 = removeQueryParam(this.gameSocket.getUri().toString(), "tynda");
        String uriWithoutTynda2 = removeQueryParam(createURI.toString(), "tynda");
        if (uriWithoutTynda1.equals(uriWithoutTynda2) && this.gameSocket.isConnected()) {
            return false;
        }
        if (!this.gameSocket.isClosed()) {
            stopListener();
        }
        String useCF = " (No Proxy)";
        if (Objects.equals(Game.settings().getProxyMode(), "cf")) {
            useCF = " (Global Proxy)";
        }
        if (Objects.equals(Game.settings().getProxyMode(), "rus")) {
            useCF = " (RUS Proxy)";
        }
        Gdx.app.log("Connection", "startListener2: " + newIp + useCF);
        this.infoSended = false;
        this.playerEnterSended = false;
        // Fresh maps for each connection, so ids from the previous server do not carry over.
        this.internalColorIndexes = new HashMap();
        this.internalNames = new HashMap();
        this.internalSkins = new HashMap();
        this.liveDataSkins = new HashMap();
        this.gameSocket = new GameSocket(createURI);
        this.gameSocket.start(new Runnable() {
            public void run() {
                Packages.reset1();
                Packages.reset2();
                Packages.kostyl();
                Packages.setColor(Game.settings().getSelectedColor());
                if (spectator) {
                    spectate();
                } else {
                    reset();
                }
                Packages.setPassword(Game.settings().getLastClanHousePassword());
                if (Game.userAccount().isLoginPerformed()) {
                    Packages.loginUser(Integer.valueOf(Game.settings().getDonateId()), Game.settings().getDonatePassword());
                } else {
                    Packages.loginUser(0, "");
                }
                Packages.sendPvpSession(lobbySocket.getPvpSessionId());
                Game.settings().isChallengeMode();
                if (!playerEnterSended) {
                    Packages.sendChat("***playerenter***");
                    Packages.sendChat("***playerenter***");
                    playerEnterSended = true;
                }
                // A PvP-mode server sends a fixed arena name, any other server sends its id, and a
                // null server sends nothing.
                if (server != null) {
                    if(server.getGameMode().getId().equals("PVP")) {
                        Game.connection().getLobbySocket().sendPvpServerName("pvparena3");
                    }else {
                        Game.connection().getLobbySocket().sendPvpServerName(server.getId());
                    }
                }
            }
        });
        return true;
    }

    /**
     * The new ServerParams replaces the old one, so readers such as Player see defaults until
     * setServerParams runs again.
     */
    public final void stopListener() {
        Gdx.app.log("Connection", "stopListener");
        this.infoSended = false;
        this.gameSocket.stop();
        this.serverParams = new ServerParams();
    }

    /**
     * Stops the game server connection the player left for a PvP match. It acts only while that
     * connection (marked as going to PvP) is still the current one, so a connection opened since
     * then is kept.
     */
    public final void stopServer() {
        if (this.gameSocket.isGoingToPVPfromGame()) {
            stopListener();
        }
    }

    /**
     * Reconnects to the server of the current game, as asked by the server.
     */
    public final void reconnect() {
        GameScreen screen = Game.screens().getGameScreen();
        if (screen != null) {
            Game.screens().toNewGame(screen.getGameServer(), screen.isSpectator());
        }
    }

    /**
     * Sends the chosen team (1 or 2) of a team-based game.
     */
    public final void sendPlayerTeamChoosePackage(byte team) {
        Packages.sendPlayerTeam(String.valueOf(team));
    }

    /**
     * The first call on a connection sends startGame with user name, password and team color;
     * later calls send the argument-free startGame.
     */
    public final void reset() {
        if (!this.infoSended) {
            Packages.startGame(Game.settings().getUserName(), Game.settings().getPassword(), Game.settings().getTeamColor().toNumber());
            this.infoSended = true;
            return;
        }
        Packages.startGame();
    }

    /**
     * Also marks the open game screen as a spectator, so reconnect asks for spectating again.
     */
    public final void spectate() {
        Packages.spectate();
        GameScreen screen = Game.screens().getGameScreen();
        if (screen != null) {
            screen.setSpectator(true);
        }
    }

    public final boolean isConnected() {
        return this.gameSocket.isConnected();
    }

    public final boolean isGoingToPvpFromGame() {
        return this.gameSocket.isGoingToPVPfromGame();
    }

    public final void setGoingToPvpFromGame(boolean isGoingToPVPfromGame) {
        this.gameSocket.setGoingToPVPfromGame(isGoingToPVPfromGame);
    }

    /**
     * Milliseconds of the last setLastUpdateTime call, or 0 before any call.
     */
    public final long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    final void setLastUpdateTime() {
        this.lastUpdateTime = System.currentTimeMillis();
    }

    public final ServerParams getServerParams() {
        return this.serverParams;
    }

    public final boolean getTbdingame() {
        return this.tbdingame;
    }

    public final void setTbdingame(boolean ntbdingame) {
        this.tbdingame = ntbdingame;
    }

    public final Map getLiveDataSkinsAll() {
        return this.liveDataSkins;
    }

    public final void setLiveDataSkin(String cname, String cdata) {
        this.liveDataSkins.put(cname, cdata);
    }

    /**
     * Returns null when no data is stored for the name.
     */
    public final String getLiveDataForSkin(String cname) {
        String data = null;
        if (this.liveDataSkins.get(cname) != null) {
            data = (String) this.liveDataSkins.get(cname);
        }
        return data;
    }

    public final void setInternalSkin(int id, int skin) {
        this.internalSkins.put(id, skin);
    }

    /**
     * Returns 0 when the id has no stored skin.
     */
    public final int getInternalSkin(int id) {
        int skin = 0;
        if (this.internalSkins.get(id) != null) {
            skin = (Integer)this.internalSkins.get(id);
        }

        return skin;
    }

    public final void setInternalColorIndexes(int id, int colorIndex) {
        this.internalColorIndexes.put(id, colorIndex);
    }

    /**
     * Returns 0 when the id has no stored color index.
     */
    public final int getInternalColorIndex(int id) {
        int colorIndex = 0;
        if (this.internalColorIndexes.get(id) != null) {
            colorIndex = (Integer)this.internalColorIndexes.get(id);
        }

        return colorIndex;
    }

    public final void setInternalNames(int id, String name) {
        this.internalNames.put(id, name);
    }

    /**
     * Returns an empty string when the id has no stored name.
     */
    public final String getInternalName(int id) {
        String name = "";
        if (this.internalNames.get(id) != null) {
            name = (String)this.internalNames.get(id);
        }

        return name;
    }

    public final boolean isTbdChooseTeamPhase() {
        return this.tbdChooseTeamPhase;
    }

    public final void setTbdChooseTeamPhase(boolean ntbdChooseTeamPhase) {
        this.tbdChooseTeamPhase = ntbdChooseTeamPhase;
    }

    /**
     * Replaces the object that getServerParams hands out; Player reads dual mode and zero-blob
     * marking from it.
     */
    final void setServerParams(ServerParams nserverParams) {
        this.serverParams = nserverParams;
        final Hud hud = Game.screens().getHud();
        if (hud != null) {
            // the packet is read on the socket thread; the HUD is laid out on the render thread
            Threads.postRun(new Runnable() {
                public void run() {
                    hud.recalculatePosition();
                }
            });
        }
    }

    /**
     * Each map is locked on its own, one after another, and only maps holding the id change.
     * liveDataSkins is keyed by name and is not touched.
     */
    public final void removePidName(int id) {
        synchronized(this.internalNames) {
            if (this.internalNames.size() > 0 && this.internalNames.get(id) != null) {
                this.internalNames.remove(id);
            }
        }

        synchronized(this.internalSkins) {
            if (this.internalSkins.size() > 0 && this.internalSkins.get(id) != null) {
                this.internalSkins.remove(id);
            }
        }

        synchronized(this.internalColorIndexes) {
            if (this.internalColorIndexes.size() > 0 && this.internalColorIndexes.get(id) != null) {
                this.internalColorIndexes.remove(id);
            }
        }
    }

    public final int getTotalOnline() {
        return this.totalOnline;
    }

    public final void setPing(int nping) {
        this.ping = nping;
    }

    public final int getPing() {
        return this.ping;
    }

    /**
     * Sends at most one ping per 1000 ms; for example, after a send at 5000 ms a call at 5800
     * returns and a call at 6000 sends.
     */
    public final void sendPingRequest() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - this.lastPingRequestTime < 1000L) {
            return;
        }
        // The payload lies in 0 to 10,999,999 and is kept with the send time, both readable
        // through the getters below.
        int data = (new Random()).nextInt(11000000);
        Packages.doSendPing(data);
        this.lastPingRequestTime = currentTime;
        this.lastPingRequestData = data;
    }

    public final int getLastPingRequestData() {
        return this.lastPingRequestData;
    }

    public final long getLastPingRequestTime() {
        return this.lastPingRequestTime;
    }

    /**
     * Rebuilds the shared builder as the localized label, a colon and the count; a count of 42
     * ends in ": 42".
     */
    public final void setTotalOnline(int ntotalOnline) {
        this.totalOnline = ntotalOnline;
        this.totalOnlineString.setLength(0);
        this.totalOnlineString.append(I18n.TOTAL_PLAYERS_ONLINE.get());
        this.totalOnlineString.append(": ");
        this.totalOnlineString.append(this.totalOnline);
    }

    /**
     * Returns the same builder every time, so holders see later setTotalOnline changes. If it is
     * still empty, it gets the label and colon with no count.
     */
    public final StringBuilder getTotalOnlineString() {
        if (this.totalOnlineString.length() == 0) {
            this.totalOnlineString.append(I18n.TOTAL_PLAYERS_ONLINE.get());
            this.totalOnlineString.append(": ");
        }

        return this.totalOnlineString;
    }

    /**
     * Makes and connects a new socket only when there is none or it is not open; an open one is
     * left alone.
     */
    public final synchronized void reconnectRealtimeUpdates() {
        if (this.realtimeInfoListener == null || !this.realtimeInfoListener.isOpen()) {
            this.realtimeInfoListener = new RealtimeInfoSocket();
            this.realtimeInfoListener.connect();
        }
    }

    /**
     * A missing or closed socket is replaced and connected, without start in this call; only an
     * already open socket gets start.
     */
    public final synchronized void subscribeRealtimeUpdates() {
        if (this.realtimeInfoListener == null || !this.realtimeInfoListener.isOpen()) {
            this.realtimeInfoListener = new RealtimeInfoSocket();
            this.realtimeInfoListener.connect();
            return;
        }
        if (this.realtimeInfoListener != null && this.realtimeInfoListener.isOpen()) {
            this.realtimeInfoListener.start();
        }
    }

    /**
     * Stops updates but keeps the socket open and referenced for a later subscribe.
     */
    public final synchronized void unsubscribeRealtimeUpdates() {
        if (this.realtimeInfoListener != null && this.realtimeInfoListener.isOpen()) {
            this.realtimeInfoListener.stop();
        }
    }

    /**
     * Only an open socket is stopped, closed and dropped; a closed one stays referenced until a
     * reconnect replaces it.
     */
    public final synchronized void closeRealtimeUpdates() {
        if (this.realtimeInfoListener != null && this.realtimeInfoListener.isOpen()) {
            this.realtimeInfoListener.stop();
            this.realtimeInfoListener.close();
            this.realtimeInfoListener = null;
        }
    }

    /**
     * A closed lobby socket is replaced and connected. When the lobby is open, an open realtime
     * socket is started instead.
     */
    public final synchronized void connectLobbySocket() {
        if (!this.lobbySocket.isOpen()) {
            this.lobbySocket = new LobbySocket();
            this.lobbySocket.connect();
        } else if (this.realtimeInfoListener != null && this.realtimeInfoListener.isOpen()) {
            this.realtimeInfoListener.start();
        }
    }

    /**
     * Closes but keeps the reference, so connectLobbySocket later finds it closed and makes a new
     * one.
     */
    public final synchronized void closeLobbySocket() {
        if (this.lobbySocket != null && this.lobbySocket.isOpen()) {
            this.lobbySocket.close();
        }
    }

    public final synchronized LobbySocket getLobbySocket() {
        return this.lobbySocket;
    }

    /**
     * Joins a decrypted prefix, a random digit from 1 to 9, ru or cf for those proxy modes, and a
     * decrypted tail, so two calls may differ in the digit.
     */
    public static String getBase() {
        Random rand = new Random();
        int number = rand.nextInt(9) + 1;
        String crypted = Crypter.decrypt("shak{wlvA26g]whahh");
        String crypted2 = Crypter.decrypt("pii1whpupgpvd1pqmr+p+i");
        String base = crypted + String.valueOf(number);
        if (Objects.equals(Game.settings().getProxyMode(), "rus")) {
            base += "ru";
        }
        if (Objects.equals(Game.settings().getProxyMode(), "cf")) {
            base += "cf";
        }

        return base + crypted2;
    }

    /**
     * Joins decrypted pieces with a random digit from 1 to 8 after the second piece; in rus proxy
     * mode, ru replaces the piece after the digit.
     */
    public static String getBaseForSkins(String id, int partId) {
        Crypter.decrypt("tt/k{wl=62ww=");
        String crypted2 = Crypter.decrypt("h::k{wlvA26{ww");
        String cryptedField3 = Crypter.decrypt("nnnvrljvvvj");
        String cryptedField4 = Crypter.decrypt("hccfhfdhkdhk");
        String crypted5 = Crypter.decrypt("i.s1whpupgpvd1pqmr++sm");
        if (Objects.equals(Game.settings().getProxyMode(), "rus")) {
            cryptedField4 = "ru";
        }
        Random rand = new Random();
        int number = rand.nextInt(8) + 1;
        rand.nextBoolean();

        String base = crypted2 + cryptedField3 + String.valueOf(number) + cryptedField4 + crypted5;
        return base;
    }

    /**
     * Writes raw bytes to whichever game socket is current, so data sent after a reconnect goes to
     * the new server.
     */
    final void send(byte[] data) {
        this.gameSocket.send(data);
    }
}
