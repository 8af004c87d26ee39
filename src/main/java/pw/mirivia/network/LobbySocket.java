/*
 * Keeps a WebSocket connection to the PvP lobby, turns its JSON messages into lobby state and
 * screen updates, and turns user actions into short text commands. onMessage parses each message
 * into a map, reads its numeric "code" and hands the fields to one handler. The handlers update
 * the shared lists, the login flag, the session id and the PvP balance, then ask the PvP arena
 * screen to redraw. Outgoing commands are a two-digit code followed by an argument, sent through
 * the overridden send, which drops data while the connection is closed. Every status line goes
 * through drawPvpChat, which time-stamps and colour-tags it into chatMessages.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

import pw.mirivia.data.GameMode;
import pw.mirivia.data.GameServer;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.resources.I18n;
import pw.mirivia.ui.dialogs.Notification;

/**
 * The list updates and the list getters synchronize on this instance, so a reader holding the lock
 * never sees a list half rebuilt. The getters hand out the live Array itself, not a copy.
 */
public final class LobbySocket extends WebSocketClient {

    /**
     * Delay passed to Threads.runAfter in connectError.
     */
    private static final int CONNECTION_SLEEP = 200;

    // Lobby data
    private Array onlinePlayers = new Array(512);
    /**
     * Cleared and refilled by each code 22 message. The constructor creates it with room for 1024
     * entries.
     */
    private Array onlinePlayersAtServers;
    /**
     * Cleared and rebuilt by each code 16 message, with thePlayerInfo appended last when it is
     * set.
     */
    private Array topPlayers = new Array(512);
    /**
     * Filled alongside topPlayers and read through getTotalGames, which gives 0 for a position it
     * does not hold.
     */
    private IntMap totalGames; // position -> total games

    /**
     * Only appended to in this class, one formatted line per drawPvpChat call.
     */
    private Array chatMessages = new Array(512);
    /**
     * When non-null, added to every rebuilt top list, with thePlayerTotalGames stored as its games
     * count.
     */
    private TopPlayerInfo thePlayerInfo;
    private int thePlayerTotalGames;
    /**
     * Set true by code 3 and false by codes 1, 2, 4 and 6. Each change is copied to the arena
     * screen.
     */
    private boolean pvpLogged;
    /**
     * Port from the last code 10, 11 or 13. The delayed runnables that open the PvP game read it
     * only when they run, so a newer message arriving first changes the port they use.
     */
    int newport;
    /**
     * Taken from the login data, reset to 0 on close, and forwarded through
     * Packages.sendPvpSession in both cases.
     */
    private int pvpSessionId;
    /**
     * Whole-number PvP balance; any fraction in the server's number is cut off when it is parsed.
     */
    private int balance_pvp_logged_user;
    /**
     * Most recent invite popup, tagged with the inviter's donid text so that a matching cancel can
     * remove it.
     */
    private Notification inviteNotification;

    public final int getBalance_pvp_of_logged_user() {
        return balance_pvp_logged_user;
    }

    /**
     * Only stores the value. The callers in this class redraw the balance string on the arena
     * screen themselves.
     */
    public final void setBalance_pvp_logged_user(int balance_pvp_logged_user) {
        this.balance_pvp_logged_user = balance_pvp_logged_user;
    }

    /**
     * Uses the RFC 6455 draft, no extra headers and a 5000 ms connect timeout. It does not
     * connect; connect must still be called before any callback fires.
     */
    LobbySocket() {
        super(URI.create("ws://lobby.example:9083"), new Draft_6455(), null, 5000);
        totalGames = new IntMap(512);
        onlinePlayersAtServers = new Array(1024);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        Gdx.app.log("PvP Lobby Connected", handshake.getHttpStatusMessage());
        drawPvpChat(I18n.PVP_LOADING_SYSTEM.get(), 1);
        // A value of 0 turns off the library's own lost-connection check, so the link is kept
        // alive only by the "12" ping below.
        this.setConnectionLostTimeout(0);
        sendUserName();
        sendDonateDataNewVersion();
        sendAfk();
        // Each open creates a new Timer that sends "12" every 20 seconds, starting 20 seconds
        // after the open. Pings sent while closed are dropped by send's open check.
        Timer timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                LobbySocket.this.sendPvpPing();
            }
        }, 20 * 1000L, 20 * 1000L);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // Shows the close in the chat and zeroes the session id, then forwards 0 so the rest of
        // the game sees that there is no PvP session.
        Gdx.app.log("LobbyListener Closed", "[" + code + "] " + reason + (remote ? " remote" : ""));
        drawPvpChat(I18n.PVP_DISCONNECTED.get(), 1);
        pvpSessionId = 0;
        Packages.sendPvpSession(pvpSessionId);

    }

    @Override
    public void onCloseInitiated(int code, String reason) {
        // Only delegates to the library.
        super.onCloseInitiated(code, reason);
    }

    @Override
    public void onError(Exception ex) {
        // Matches only this exact message text. Any other error, including one with a null
        // message, takes the general path below.
        if ("Connection refused: connect".equals(ex.getMessage())) {
            Gdx.app.error("LobbyListener", "Couldn't connect. PvP lobby is offline. Contact the game support!");
            drawPvpChat("Error", "Couldn't connect. PvP lobby is offline. Contact the game support!", 1);
            return;
        }
        // Logs the stack trace and copies the message into the chat. A null message is appended as
        // the text "null".
        Gdx.app.error("LobbyListener", "onError", ex);
        drawPvpChat("Error", ex.getMessage(), 1);
    }

    @Override
    public void onMessage(String s) {
        // Replaced at once by the parsed map.
        HashMap hm = new HashMap();
        Json json = new Json();
        // libGDX Json turns the whole text into a map. A number field arrives as a Float or as its
        // text, so each handler parses it again.
        hm = json.fromJson(HashMap.class, s);
        // Messages without a code are ignored. So are codes with no case below.
        Object codeObj = hm.get("code");
        if (codeObj == null)
            return;

        // Parsing through text works for both forms. For example, 3.0 gives "3.0", then 3.0f, then
        // 3.
        int code = Float.valueOf(codeObj + "").intValue();
        switch (code) {
            case 1: // not logged in
                notLoggined();
                break;
            case 2: // incorrect master password
                incorrectMasterPassword();
                break;
            case 3: // login successful
                // hm.get(key) + "" turns a missing field into the four-letter text "null". The
                // float parsing in the handlers rejects that text with NumberFormatException.
                loginSuccessful(hm.get("data") + "", hm.get("balance") + "", hm.get("balance_pvp") + "");
                break;
            case 4: // duplicate login
                duplicateLogin();
                break;
            case 6: // donate id is banned
                donateIdIsBanned();
                break;
            case 10: // opponent found
                opponentFound(hm.get("data") + "");
                break;
            case 11: // opponent found by invite
                opponentFoundInvite(hm.get("data") + "");
                break;
            case 13: // connection error
                connectError(hm.get("data") + "");
                break;
            case 51: // win
                youWin(hm.get("data") + "");
                break;
            case 52: // loss
                youLost(hm.get("data") + "");
                break;
            case 53: // rating update error
                ratingUpdateError();
                break;
            case 54: // win, new balance
                youWinBalance(hm.get("balance_pvp") + "");
                break;
            case 55: // loss, new balance
                youLostBalance(hm.get("balance_pvp") + "");
                break;
            case 16: // top players
                // the raw array after "data": up to and including the closing "]]"
                String substring1 = s.substring(s.indexOf("\"data\":") + "\"data\":".length(),
                        s.indexOf("]]}") + "]]".length());
                // The array is cut from the raw text rather than the parsed map, so
                // updateRatingNew can read the rows as a List. This needs data to be the last key,
                // closing with ]]}. Without that sequence, indexOf gives -1, the end index becomes
                // 1, and substring throws.
                updateRatingNew(substring1);
                break;
            case 42: // chat message
                // mastername is passed as the raw object, so a missing one stays null instead of
                // becoming "null".
                drawChat(hm.get("data") + "", hm.get("name") + "", hm.get("donid") + "", hm.get("mastername"));
                break;
            case 43: // invited to a pvp match
                // Example: "7.9" floors to a stake of 7. A blank stake or "null" leaves 0, which
                // leads to the plain invite.
                String stake = hm.get("stake") + "";
                int stakeInt = 0;
                stake = stake.trim();
                if (stake.length() > 0 && !stake.equals("null"))
                    stakeInt = (int) Math.floor(Double.parseDouble(stake));
                // Only a positive stake shows the stake dialog. Zero or a negative value falls
                // back to the plain invite.
                if (stakeInt > 0)
                    pvpInvitedWithStake(hm.get("name") + "", hm.get("donid") + "", hm.get("mastername") != null ? hm.get("mastername") + "" : "", stakeInt);
                else
                    pvpInvited(hm.get("name") + "", hm.get("donid") + "", hm.get("mastername") != null ? hm.get("mastername") + "" : "");
                break;
            case 44: // invite cancelled
                inviteCancelled(hm.get("name") + "", hm.get("donid") + "", hm.get("mastername") != null ? hm.get("mastername") + "" : "");
                break;
            case 45: // invite declined
                inviteDeclined(hm.get("name") + "", hm.get("donid") + "", hm.get("mastername") != null ? hm.get("mastername") + "" : "");
                break;
            // These codes are accepted and ignored, the same as codes with no case.
            case 17:
            case 18:
            case 19:
                break;
            case 21: // online players
                updateOnline(hm.get("data") + "");
                break;
            case 22: // online players at servers
                updateOnlineAtServers(hm.get("data") + "");
                break;
            // Codes 61 and 65 share the error text, 63 and 66 the minimum text, and 62 and 67 the
            // success text plus a balance update.
            case 61:
                drawPvpChat(I18n.PVP_CONVERT_ERROR.get(), 1);
                break;
            case 62:
                drawPvpChat(I18n.PVP_CONVERT_SUCCESS.get(), 2);
                updateBalances(hm.get("balance") + "", hm.get("balance_pvp") + "");
                break;
            case 63:
                drawPvpChat(I18n.PVP_MIN_DONATE.get(), 1);
                break;
            case 65:
                drawPvpChat(I18n.PVP_CONVERT_ERROR.get(), 1);
                break;
            case 66:
                drawPvpChat(I18n.PVP_MIN_DONATE.get(), 1);
                break;
            case 67:
                drawPvpChat(I18n.PVP_CONVERT_SUCCESS.get(), 2);
                updateBalances(hm.get("balance") + "", hm.get("balance_pvp") + "");
                break;
        }

    }

    /**
     * Values come in as text from onMessage; for example, "150.0" is stored as 150. The PvP
     * balance is stored before the screen redraws, so the redraw shows the new value.
     */
    private void updateBalances(CharSequence balance, CharSequence balance_pvp) {
        if (balance_pvp != null) {
            setBalance_pvp_logged_user((int) Float.parseFloat(String.valueOf(balance_pvp)));
        }
        Game.screens().getPvpArenaScreen().updatePvPBalanceString();
        drawPvpChat(I18n.PVP_NEW_BALANCE.get() + String.valueOf((int) Float.parseFloat(String.valueOf(balance_pvp))) + ".",
                2);

        if (balance != null) {
            // The account balance is cut to a whole number and stored as text.
            int realBalance = (int) Float.parseFloat(String.valueOf(balance));
            Game.userAccount().setBalance(String.valueOf(realBalance));
            drawPvpChat(I18n.PVP_NEW_BALANCE_PTS.get() + String.valueOf(realBalance) + ".", 2);
        }
    }

    /**
     * Clears the login flag and pushes it to the screen. The next three failure handlers do the
     * same, each with its own chat text.
     */
    private void notLoggined() {
        drawPvpChat(I18n.PVP_NOT_LOGINED.get(), 1);
        pvpLogged = false;
        Game.screens().getPvpArenaScreen().setPvpLogged(pvpLogged);
    }

    /**
     * Same reset as notLoggined; only the chat text differs.
     */
    private void incorrectMasterPassword() {
        drawPvpChat(I18n.PVP_WRONG_MASTER_PASSWORD.get(), 1);
        pvpLogged = false;
        Game.screens().getPvpArenaScreen().setPvpLogged(pvpLogged);
    }

    /**
     * Marks the user logged in and parses the session id, so "17.0" becomes 17. It then updates
     * the PvP balance, forwards the session, and sends "31", the same command as sendFree but
     * without the welcome line.
     */
    private void loginSuccessful(String pvpsessionid, String balance, String balance_pvp) {
        drawPvpChat(I18n.PVP_LOGIN_SUCCESSFULL.get(), 1);
        pvpLogged = true;
        Game.screens().getPvpArenaScreen().setPvpLogged(pvpLogged);
        pvpSessionId = Float.valueOf(pvpsessionid).intValue();
        if (balance_pvp != null) {
            setBalance_pvp_logged_user((int) Float.parseFloat(balance_pvp));
            Game.screens().getPvpArenaScreen().updatePvPBalanceString();
        }
        // The session is forwarded only after the balance has been stored and redrawn.
        Packages.sendPvpSession(pvpSessionId);
        String dataOut = "31";
        send(dataOut);
        Threads.runAfter(1000, new Runnable() {
            @Override
            public void run() {
            }

        });
    }

    /**
     * Same reset as notLoggined; only the chat text differs.
     */
    private void duplicateLogin() {
        drawPvpChat(I18n.PVP_DUPLICATE_LOGIN.get(), 1);
        pvpLogged = false;
        Game.screens().getPvpArenaScreen().setPvpLogged(pvpLogged);
    }

    /**
     * Same reset as notLoggined; only the chat text differs.
     */
    private void donateIdIsBanned() {
        drawPvpChat(I18n.PVP_DONATE_ID_IS_BANNED.get(), 1);
        pvpLogged = false;
        Game.screens().getPvpArenaScreen().setPvpLogged(pvpLogged);
    }

    /**
     * The port text is parsed the same way as the code, so "7001.0" becomes 7001. The PvP game is
     * opened on the lobby's own host at that port.
     */
    private void opponentFound(String port) {
        drawPvpChat(I18n.PVP_OPPONENT_FOUND.get(), 1);
        newport = Float.valueOf(port).intValue();
        System.out.println("newport = " + newport);
        // With no live game connection there is nothing to stop, and the game opens directly after
        // the delay.
        if (!Game.connection().isConnected()) {
            // Server and Connection is dead
        } else {
            // When leaving a game that is not PvP, the flag is set first and the server is stopped
            // 3000 later. The listener stops right away in either case.
            if (!Game.connection().getServerParams().getGameMode().equals("PVP")) {
                Game.connection().setGoingToPvpFromGame(true);
                Threads.runAfter(3000, new Runnable() {
                    public void run() {
                        Game.connection().stopServer();
                    }
                });
            }
            Game.connection().stopListener();
        }
        // The new game is opened 1000 after the handler runs, reading newport only at that point.
        Threads.postRunAfter(1000, new Runnable() {
            public void run() {

                // Open the new game, we have the port and ip to connect to
                Game.screens().toNewGame(new GameServer(getURI().getHost(), newport, "", new GameMode("PVP", "PvP Arena")), false);
            }
        });
    }

    /**
     * Same steps as opponentFound, but it first closes all popups, shows a blocking wait message
     * and waits 2000 before opening the game.
     */
    private void opponentFoundInvite(String port) {
        drawPvpChat(I18n.PVP_INVITE_ACCEPTED.get(), 4);
        newport = Float.valueOf(port).intValue();
        Game.dialogs().removeAllPopups();
        Game.dialogs().blockingMessage(I18n.WAIT.get());
        if (!Game.connection().isConnected()) {
            // Server and Connection is dead
        } else {
            if (!Game.connection().getServerParams().getGameMode().equals("PVP")) {
                Game.connection().setGoingToPvpFromGame(true);
                Threads.runAfter(3000, new Runnable() {
                    public void run() {
                        Game.connection().stopServer();
                    }
                });
            }
            Game.connection().stopListener();
        }
        Threads.postRunAfter(2000, new Runnable() {
            public void run() {

                // Open the new game, we have the port and ip to connect to
                Game.screens().toNewGame(new GameServer(getURI().getHost(), newport, "", new GameMode("PVP", "PvP Arena")), false);
            }
        });
    }

    /**
     * Only records the port and reports the error in the chat. No game is opened.
     */
    private void connectError(String port) {
        drawPvpChat(I18n.PVP_CONNECTION_ERROR.get(), 1);
        newport = Float.valueOf(port).intValue();
        Threads.runAfter(CONNECTION_SLEEP, new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Each row is read as [pos, rating, games, name, earnings]. For example, [3, 1520.5, 40,
     * "abc", "12.0"] gives position 3, rating 1520.5, 40 games, name abc and earn 12. The casts to
     * Float rely on libGDX Json reading these numbers as Float.
     */
    private synchronized void updateRatingNew(String substring) {
        topPlayers.clear();
        totalGames.clear();
        Json json = new Json();
        List asList = json.fromJson(List.class, substring);
        Iterator iterator = asList.iterator();
        while (iterator.hasNext()) {
            Array info = (Array) iterator.next();
            int pos = Float.valueOf(info.get(0) + "").intValue();
            float rating = ((Float) info.get(1)).floatValue();
            int totalGames = ((Float) info.get(2)).intValue();
            String name = info.get(3) + "";
            String earnings = info.get(4) + "";
            int earn = 0;
            // An empty earnings text leaves earn at 0.
            if (earnings.length() > 0)
                earn = Float.valueOf(earnings).intValue();

            topPlayers.add(new TopPlayerInfo(pos, rating, earn, name));
            // The local totalGames hides the field, so this is needed. A repeated position
            // overwrites the earlier count.
            this.totalGames.put(pos, totalGames);
        }

        // The player's own row goes last. If its position matches a listed row, its count replaces
        // that row's count.
        if (thePlayerInfo != null) {
            topPlayers.add(thePlayerInfo);
            this.totalGames.put(thePlayerInfo.getPos(), thePlayerTotalGames);
        }

        Game.screens().getPvpArenaScreen().updatePvpRating();
    }

    /**
     * Rebuilds the whole list from JSON objects. Missing fields fall back to the defaults below:
     * numbers 0, rating the text "null", and mastername null.
     */
    private synchronized void updateOnline(String substring) {
        onlinePlayers.clear();
        Json json = new Json();
        List asList = json.fromJson(List.class, substring);
        Iterator iterator = asList.iterator();
        while (iterator.hasNext()) {
            JsonValue info = (JsonValue) iterator.next();
            int key = info.getInt("key", 0);
            int uid = info.getInt("uid", 0);
            String name = info.getString("name", "");
            String server = info.getString("server", "");
            int donid = info.getInt("donid", 0);
            int state = info.getInt("state", 0);
            int stake = info.getInt("stake", 0);
            int balance_pvp = info.getInt("balance_pvp", 0);
            String rating = info.getString("rating", "null");
            String mastername = info.getString("mastername", null);

            int level = info.getInt("level", 0);
            String directrequest = info.getString("directrequest", "");

            OnlinePlayerInfo newInfo = new OnlinePlayerInfo(key, uid, name, donid, state, rating, mastername, level,
                    directrequest, stake, balance_pvp, server);
            onlinePlayers.add(newInfo);
        }
        Game.screens().getPvpArenaScreen().updatePvpOnline();
    }

    /**
     * Same parsing as updateOnline. Only the target list and the screen redraw differ.
     */
    private synchronized void updateOnlineAtServers(String substring) {
        onlinePlayersAtServers.clear();
        Json json = new Json();
        List asList = json.fromJson(List.class, substring);
        Iterator iterator = asList.iterator();
        while (iterator.hasNext()) {
            JsonValue info = (JsonValue) iterator.next();
            int key = info.getInt("key", 0);
            int uid = info.getInt("uid", 0);
            String name = info.getString("name", "");
            String server = info.getString("server", "");
            int donid = info.getInt("donid", 0);
            int state = info.getInt("state", 0);
            int stake = info.getInt("stake", 0);
            int balance_pvp = info.getInt("balance_pvp", 0);
            String rating = info.getString("rating", "null");
            String mastername = info.getString("mastername", null);

            int level = info.getInt("level", 0);
            String directrequest = info.getString("directrequest", "");

            OnlinePlayerInfo newInfo = new OnlinePlayerInfo(key, uid, name, donid, state, rating, mastername, level,
                    directrequest, stake, balance_pvp, server);
            onlinePlayersAtServers.add(newInfo);
        }
        Game.screens().getPvpArenaScreen().updatePvpOnlineAtServers();
    }

    /**
     * Player chat uses colour 0, so drawPvpChat escapes the markup. A master name replaces the
     * name(donid) form.
     */
    private void drawChat(String data, String name, String donid, Object mastername) {
        if (mastername != null)
            drawPvpChat(String.valueOf(mastername), data, 0);
        else
            drawPvpChat(name + "(" + donid + ")", data, 0);
    }

    /**
     * Shows the invite in the chat and as a popup tagged with the inviter's donid, so that
     * inviteCancelled can find it. The popup listener runs when the user picks a choice.
     */
    private synchronized void pvpInvitedWithStake(String name, String donid, String mastername, int stake) {
        String nameToDisplay = name + "(" + donid + ")";
        if (mastername.length() > 0)
            nameToDisplay = mastername;

        drawPvpChat(nameToDisplay, (I18n.PVP_GO_WITH_STAKE.get()) + stake + (I18n.PVP_PTS), 4);
        inviteNotification = Game.dialogs().info((I18n.PVP_INVITE.get()) + " (" + stake + (I18n.PVP_PTS.get()) + ")");
        // The tag is the donid text exactly as it came from the message, for example "77.0".
        inviteNotification.setUserObject(donid);
        inviteNotification.addListener(new Notification.NotificationListener() {

            @Override
            public void click(Notification notification) {
                // The no choice sends "33" plus the stake, then 1000 later shows a blocking
                // message and sends "38999999". Any other choice sends only "33" plus the stake.
                if (notification.getClickedChoice() == Notification.Choice.CANCEL_OR_NO) {
                    Game.dialogs().removeAllPopups();
                    String _nameToDisplay = Game.userAccount().getName() + "(" + Game.userAccount().getDonateId()
                            + ")";
                    if (Game.userAccount().getMasterName().length() > 0)
                        _nameToDisplay = Game.userAccount().getMasterName();

                    drawPvpChat(_nameToDisplay, I18n.PVP_GO_DECLINED.get(), 4);
                    Game.dialogs().shortMessage(I18n.PVP_GO_DECLINED.get());
                    // For a stake of 50, this sends "3350".
                    String dataOut = "33" + stake + "";
                    send(dataOut);
                    Threads.postRunAfter(1000, new Runnable() {
                        public void run() {
                            Game.dialogs().blockingMessage(I18n.PVP_LOADING_END.get());
                            String dataOut = "38" + 999999 + "";
                            send(dataOut);
                        }
                    });
                } else {
                    Game.dialogs().removeAllPopups();
                    drawPvpChat(
                            Game.userAccount().getName() + "(" + Game.userAccount().getDonateId() + ")"
                                    + I18n.PVP_HAS_DECLINED.get(), 4);

                    String dataOut = "33" + stake + "";
                    send(dataOut);
                }
            }

        });
    }

    /**
     * Same flow as pvpInvitedWithStake, without a stake. The no choice sends "33" then "380", and
     * any other choice sends "33".
     */
    private synchronized void pvpInvited(String name, String donid, String mastername) {
        String nameToDisplay = name + "(" + donid + ")";
        if (mastername.length() > 0)
            nameToDisplay = mastername;

        drawPvpChat(nameToDisplay, I18n.PVP_GO.get(), 4);
        inviteNotification = Game.dialogs().info(I18n.PVP_INVITE.get());
        inviteNotification.setUserObject(donid);
        inviteNotification.addListener(new Notification.NotificationListener() {

            @Override
            public void click(Notification notification) {
                if (notification.getClickedChoice() == Notification.Choice.CANCEL_OR_NO) {
                    Game.dialogs().removeAllPopups();

                    String _nameToDisplay = Game.userAccount().getName() + "(" + Game.userAccount().getDonateId()
                            + ")";
                    if (Game.userAccount().getMasterName().length() > 0)
                        _nameToDisplay = Game.userAccount().getMasterName();

                    drawPvpChat(_nameToDisplay, I18n.PVP_GO_DECLINED.get(), 4);
                    Game.dialogs().shortMessage(I18n.PVP_GO_DECLINED.get());
                    String dataOut = "33";
                    send(dataOut);
                    dataOut = "380";
                    send(dataOut);
                } else {
                    Game.dialogs().removeAllPopups();
                    drawPvpChat(
                            Game.userAccount().getName() + "(" + Game.userAccount().getDonateId() + ")"
                                    + I18n.PVP_HAS_DECLINED.get(), 4);
                    final String dataOut = "33";
                    send(dataOut);
                }
            }

        });
    }

    /**
     * Removes the invite popup only when its tag equals the cancelling donid text. For example, an
     * invite tagged "77.0" is removed by a cancel from "77.0", while a cancel from anyone else
     * shows a new info popup.
     */
    private synchronized void inviteCancelled(String name, String donid, String mastername) {
        String nameToDisplay = name + "(" + donid + ")";
        if (mastername.length() > 0)
            nameToDisplay = mastername;

        drawPvpChat((nameToDisplay) + (I18n.PVP_HAS_CANCELLED_PVP_REQUEST.get()), 4);
        if (inviteNotification != null && inviteNotification.getUserObject().equals(donid)) {
            inviteNotification.remove();
            inviteNotification = null;
        } else {
            Game.dialogs()
                    .info(name + "(" + donid + ")" + (I18n.PVP_HAS_CANCELLED_PVP_REQUEST.get()));
        }
    }

    /**
     * Shows the decline in the chat and as a popup, always as name(donid), then clears the arena
     * screen's pending request.
     */
    private void inviteDeclined(String name, String donid) {
        String _nameToDisplay = name + "(" + donid + ")";
        drawPvpChat(_nameToDisplay + "  " + (I18n.PVP_HAS_DECLINED.get()), 4);
        Game.dialogs().info(_nameToDisplay + " " + (I18n.PVP_HAS_DECLINED.get()));
        Game.screens().getPvpArenaScreen().setAskedForPvpInfoNull();
    }

    /**
     * Like the two-argument form, but a non-empty master name replaces "name (donid)".
     */
    private void inviteDeclined(String name, String donid, String mastername) {
        String _nameToDisplay = name + " (" + donid + ")";
        if (mastername.length() > 0)
            _nameToDisplay = mastername;

        drawPvpChat(_nameToDisplay + " " + (I18n.PVP_HAS_DECLINED.get()), 4);
        Game.dialogs().info(_nameToDisplay + " " + (I18n.PVP_HAS_DECLINED.get()));
        Game.screens().getPvpArenaScreen().setAskedForPvpInfoNull();
    }

    /**
     * The new rating is appended exactly as received.
     */
    private void youWin(String substring) {
        drawPvpChat((I18n.PVP_WIN_NEW_RATING.get()) + substring, 2);
    }

    /**
     * For example, "230.0" is shown and stored as 230, then the balance string is redrawn.
     */
    private void youWinBalance(String balance_pvp) {

        if (balance_pvp != null) {
            drawPvpChat((I18n.PVP_WIN_NEW_BALANCE.get()) + String.valueOf((int) Float.parseFloat(String.valueOf(balance_pvp))), 2);
            setBalance_pvp_logged_user((int) Float.parseFloat(String.valueOf(balance_pvp)));
            Game.screens().getPvpArenaScreen().updatePvPBalanceString();
        }
    }

    /**
     * Same steps as youWinBalance, with the loss text.
     */
    private void youLostBalance(String balance_pvp) {

        if (balance_pvp != null) {
            drawPvpChat((I18n.PVP_LOST_NEW_BALANCE.get()) + String.valueOf((int) Float.parseFloat(String.valueOf(balance_pvp))), 2);
            setBalance_pvp_logged_user((int) Float.parseFloat(String.valueOf(balance_pvp)));
            Game.screens().getPvpArenaScreen().updatePvPBalanceString();
        }
    }

    /**
     * The new rating is appended exactly as received.
     */
    private void youLost(String substring) {
        drawPvpChat((I18n.PVP_LOST_NEW_RATING.get()) + substring, 2);

    }

    private void ratingUpdateError() {
        drawPvpChat(I18n.PVP_RATING_UPDATE_ERROR.get(), 2);
    }

    /**
     * Each command is a two-digit code with its argument appended and no separator; for example,
     * user name abc gives "11abc".
     */
    public void sendUserName() {
        this.send("11" + Game.settings().getUserName());
    }

    public void sendPvpPing() {
        this.send("12");
    }

    /**
     * Sends "13" followed by the server name.
     */
    public void sendPvpServerName(String _servername) {
        this.send("13" + _servername);
    }

    /**
     * Sends "21" with the settings' donate id and password joined by a colon.
     */
    private void sendDonateData() {
        this.send("21" + Game.settings().getDonateId() + ":" + Game.settings().getDonatePassword());
    }

    /**
     * Sends "21" with getTynda and getTynda2 of the user account joined by a colon. onOpen uses
     * this form.
     */
    private void sendDonateDataNewVersion() {
        this.send("21" + Game.userAccount().getTynda() + ":" + Game.userAccount().getTynda2());
    }

    /**
     * Sends "22" followed by the item id.
     */
    public void buyPvpBalance(int itemId) {
        this.send("22" + itemId);
    }

    /**
     * Sends "23" followed by the item id.
     */
    public void sellPvpBalance(int itemId) {
        this.send("23" + itemId);
    }

    /**
     * Sends "29", then stops the game connection's listener 100 later.
     */
    public void cancelLookingState() {
        drawPvpChat(I18n.PVP_LOOKING_CANCEL.get(), 1);
        final String dataOut = "29";
        send(dataOut);
        Threads.postRunAfter(100, new Runnable() {
            public void run() {
                Game.connection().stopListener();
            }
        });
    }

    /**
     * Sends "31" after a welcome line in the chat. cancelPublicStake sends the same command
     * without it.
     */
    public void sendFree() {
        drawPvpChat(I18n.PVP_WELCOME_BACK.get(), 1);
        String dataOut = "31";
        this.send(dataOut);
    }

    public void cancelPublicStake() {
        final String dataOut = "31";
        send(dataOut);
    }

    /**
     * Sends "32" after a chat line.
     */
    public void findGame() {
        drawPvpChat(I18n.PVP_LOOKING_FOR_OPPONENT.get(), 1);
        String dataOut = "32";
        this.send(dataOut);
    }

    /**
     * The three "33" requests differ only in the chat line. Player id 42 gives "3342".
     */
    public void pvpDirectRequest(int playerId) {
        drawPvpChat((I18n.PVP_YOU_ARE_REQUESTED.get()) + playerId + (I18n.PVP_FOR_A_PVP_MATCH.get()), 4);
        String st = "33" + playerId;
        this.send(st);
    }

    public void pvpDirectRequest(int playerId, CharSequence _name) {
        drawPvpChat((I18n.PVP_YOU_ARE_REQUESTED.get()) + _name + (I18n.PVP_FOR_A_PVP_MATCH.get()), 4);
        String st = "33" + playerId;
        this.send(st);
    }

    public void pvpAcceptDirectRequest(int playerId, CharSequence _name) {
        drawPvpChat((I18n.PVP_ACCEPTED_THE_CALL.get()) + _name, 4);
        String st = "33" + playerId;
        this.send(st);
    }

    /**
     * "330" is code 33 with argument 0.
     */
    public void pvpCancelDirectRequest() {
        drawPvpChat(I18n.PVP_YOU_HAVE_CANCELLED_YOUR_REQUEST.get(), 4);
        String st = "330";
        this.send(st);
    }

    /**
     * Sends "34" followed by the session id.
     */
    public void pvpDirectRequestSession(int _sessionId) {
        String st = "34" + _sessionId;
        this.send(st);
    }

    /**
     * The three "35" rejects differ only in the chat line.
     */
    public void pvpDirectRequestReject(int _sessionId) {
        drawPvpChat((I18n.PVP_REQUEST_FOR.get()) + _sessionId + (I18n.PVP_IS_REJECTED.get()), 4);
        String st = "35" + _sessionId;
        this.send(st);
    }

    public void pvpDirectRequestReject(int _sessionId, String _name) {
        drawPvpChat(_name + (I18n.PVP_PLAYER_HAS_REJECTED.get()), 4);
        String st = "35" + _sessionId;
        this.send(st);
    }

    public void pvpSendRejectToDirectRequest(int _sessionId, String _name) {
        drawPvpChat((I18n.PVP_YOU_HAVE_REJECTED.get()) + _name, 4);
        String st = "35" + _sessionId;
        this.send(st);
    }

    /**
     * For a stake of 100, this sends "36100".
     */
    public void pvpSendPublicStake(int _stake) {
        drawPvpChat(_stake + " " + (I18n.PVP_PTS.get()) + " " + (I18n.PVP_PUBLIC_STAKE_MADE.get()), 4);
        String st = "36" + _stake;
        this.send(st);
    }

    /**
     * Sends "37" followed by the session id.
     */
    public void pvpAcceptDirectRequestWithStake(int _sessionId, CharSequence _name) {
        drawPvpChat((I18n.PVP_ACCEPTED_THE_CALL.get()) + _name, 4);
        String st = "37" + _sessionId;
        this.send(st);
    }

    /**
     * Session and stake are joined by a comma, so session 5 with stake 100 gives "385,100".
     */
    public void pvpSendDirectStake(int _sessionId, int _stake, String _name) {
        drawPvpChat((I18n.PVP_YOU_HAVE_OFFERED.get()) + _name + (I18n.PVP_TO_PLAY_FOR.get()) + _stake + (I18n.PVP_PTS.get()), 4);
        String st = "38" + _sessionId + "," + _stake;
        this.send(st);
    }

    /**
     * Sends "14" with no argument.
     */
    public void sendRequestToUpdateHiddenStatus() {
        this.send("14");
    }

    /**
     * Sends "39" with no argument.
     */
    public void sendAfk() {
        this.send("39");

    }

    public void sendChat(String chat) {
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not doubled again. For example, a"b becomes 41"a\"b".
        String json = "4" + "1\"" + chat.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        send(json);
    }

    @Override
    public void send(final String data) {
        // While the connection is not open, the data is dropped without notice. If the library
        // still throws, the failure is only logged.
        if (getConnection().isOpen()) {
            try {
                super.send(data);
            } catch (WebsocketNotConnectedException e) {
                Gdx.app.error("LobbySocket", "Socket is not opened, tried to send string: " + data);
            }
        }
    }

    @Override
    public void send(final byte[] data) {
        // Same open check and logging as the string form.
        if (getConnection().isOpen()) {
            try {
                super.send(data);
            } catch (WebsocketNotConnectedException e) {
                Gdx.app.error("LobbySocket", "Socket is not opened, tried to send byte: " + data.toString());
            }
        }
    }

    public void drawPvpChat(String text, int color) {
        // Posts under the sender name System.
        drawPvpChat("System", text, color);
    }

    /**
     * Russian uses a 24-hour clock and other languages a 12-hour clock with a marker. Colours 1, 2
     * and 4 add a libGDX markup tag, and other values add none. For example, colour 2 from System
     * with text ok gives "[FOREST]14:05:09: System: ok". Every call appends the line and redraws
     * the chat.
     */
    public void drawPvpChat(String from, String text, int color) {
        StringBuilder builder = new StringBuilder();
        SimpleDateFormat format;
        if (Game.settings().getLanguage() == I18n.Language.RU)
            format = new SimpleDateFormat("HH:mm:ss");
        else
            format = new SimpleDateFormat("hh:mm:ss aaa");
        Date date = new Date();
        String time = format.format(date);

        if (color == 0) {
            from = escapeMarkup(from);
            // Drops the last four characters before escaping. Text shorter than four characters
            // makes substring throw.
            text = escapeMarkup(text.substring(0, text.length() - 4));
        } else if (color == 1) {
            builder.append("[RED]");
        } else if (color == 2) {
            // Green
            builder.append("[FOREST]");
        } else if (color == 4) {
            // Yellow
            builder.append("[GOLDENROD]");
        }
        builder.append(time);
        builder.append(": ");
        builder.append(from);
        builder.append(": ");
        builder.append(text);
        chatMessages.add(builder.toString());

        Game.screens().getPvpArenaScreen().drawPvpChat(false);
    }

    private static String escapeMarkup(String value) {
        // libGDX markup reads "[[" as a literal bracket, so "[RED]hi" is shown as typed rather
        // than turning red.
        return value == null ? null : value.replace("[", "[[");
    }

    /**
     * Each list getter returns the live Array under the same lock the updates use.
     */
    public synchronized Array getOnlinePlayers() {
        return onlinePlayers;
    }

    public synchronized Array getOnlinePlayersAtServers() {
        return onlinePlayersAtServers;
    }

    public synchronized Array getTopPlayers() {
        return topPlayers;
    }

    public synchronized Array getChatMessages() {
        return chatMessages;
    }

    public synchronized int getTotalGames(int playerId) {
        // Keys are top-list positions, not player ids. A missing key gives 0.
        return (Integer) totalGames.get(playerId, Integer.valueOf(0));
    }

    /**
     * Not synchronized; the value is written on the socket's thread.
     */
    public int getPvpSessionId() {
        return pvpSessionId;
    }

    public boolean isPvpLogged() {
        return pvpLogged;
    }

    /**
     * One row of the PvP top list. The games count is keyed by position, so the position also
     * serves as the id; the last field of the row is shown as the level.
     */
    public static class TopPlayerInfo {
        private final int pos;
        private final float rating;
        /**
         * Parsed from the fifth element of the row, or 0 when that text is empty.
         */
        private final int earn;
        private final String name;

        public TopPlayerInfo(int pos, float rating, int earn, String name) {
            this.pos = pos;
            this.rating = rating;
            this.earn = earn;
            this.name = name;
        }

        public int getPos() {
            return pos;
        }

        public int getId() {
            return pos;
        }

        public float getRating() {
            return rating;
        }

        public int getLevel() {
            return earn;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * One player of the lobby online lists. The state is set by the lobby commands: 2 looking for
     * a match ("32"), 3 calling a player ("33"; directrequest holds the called donate id), 5
     * public stake ("36"), 8 playing on a game server (the server field), 0 and 9 not shown.
     */
    public static class OnlinePlayerInfo {
        private final int key;
        private final int uid;
        private final String name;
        private final int donid;
        private final int state;
        /**
         * Kept as text; it is "null" when the lobby sent no rating.
         */
        private final String rating;
        /**
         * May be null when the lobby sent no master name.
         */
        private final String mastername;
        private final int level;
        private final String directrequest;
        private final int stake;
        private final int balance_pvp;
        private final String server;

        public OnlinePlayerInfo(int key, int uid, String name, int donid, int state, String rating, String mastername,
                int level, String directrequest, int stake, int balance_pvp, String server) {
            this.key = key;
            this.uid = uid;
            this.name = name;
            this.donid = donid;
            this.state = state;
            this.rating = rating;
            this.mastername = mastername;
            this.level = level;
            this.directrequest = directrequest;
            this.stake = stake;
            this.balance_pvp = balance_pvp;
            this.server = server;
        }

        /**
         * The master name when there is one, else "name(donid)".
         */
        public String getComplexName() {
            if (mastername != null && mastername.length() > 0)
                return mastername;
            return name + "(" + donid + ")";
        }

        public String getStateString() {
            switch (state) {
                case 2:
                    return I18n.PVP_LOOKING_FOR_OPPONENT.get();
                case 3:
                    return I18n.PVP_INVITE.get();
                case 5:
                    return I18n.PVP_STAKE.get();
                case 8:
                    return "@" + server;
                default:
                    return "";
            }
        }

        /**
         * States 3 and 5 share gold. State 8 and any unlisted state are black.
         */
        public Color getStateColor() {
            switch (state) {
                case 2:
                    return Color.FOREST;
                case 3:
                case 5:
                    return Color.GOLDENROD;
                default:
                    return Color.BLACK;
            }
        }

        public int getDonid() {
            return donid;
        }

        public String getName() {
            return name;
        }

        public String getMasterName() {
            return mastername;
        }

        public int getState() {
            return state;
        }

        public String getServer() {
            return server;
        }

        public int getStake() {
            return stake;
        }

        public int getLevel() {
            return level;
        }

        public int getBalance_pvp() {
            return balance_pvp;
        }

        public String getRating() {
            return rating;
        }

        public String getDirectrequest() {
            return directrequest;
        }
    }
}
