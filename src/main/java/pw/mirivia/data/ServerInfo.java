/*
 * Keeps the client's catalogue of game modes and game servers, plus a version check and a two-slot
 * DQ countdown, all fetched over HTTP from paths under Connection.getBase(). The constructor fills
 * a fixed mode list first and then starts four requests, because a server entry is only kept when
 * its mode id matches a mode in that list. Each update method keeps at most one request of its
 * kind in a field, refuses to start another while that field is set, and relies on the request's
 * destroy callback to clear it. Getters treat a set field as still loading and return null or -1.
 * Finishing the server request chains a domain request that rewrites server hosts.
 */
package pw.mirivia.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.engine.Utils;
import pw.mirivia.network.Connection;
import pw.mirivia.network.HttpRequestHelper;

public class ServerInfo {

    /**
     * Relative paths, each appended to the base from Connection.getBase(); the language setting
     * picks FR, RU or NL, and any other language falls back to EN.
     */
    private final static String GAME_MODES_EN = "engine/formobile/gamemodes_en.txt";
    private final static String GAME_MODES_FR = "engine/formobile/gamemodes_fr.txt";
    private final static String GAME_MODES_RU = "engine/formobile/gamemodes_ru.txt";
    private final static String GAME_MODES_NL = "engine/formobile/gamemodes_nl.txt";

    /**
     * Server list pages in the same four languages, parsed as HTML by updateServers.
     */
    private final static String SERVERS_EN = "engine/formobile/serversnew_full_en.txt";
    private final static String SERVERS_FR = "engine/formobile/serversnew_full_fr.txt";
    private final static String SERVERS_RU = "engine/formobile/serversnew_full_ru.txt";
    private final static String SERVERS_NL = "engine/formobile/serversnew_full_nl.txt";
    /**
     * JSON object whose keys are server hosts and whose values are the hosts to use instead,
     * applied by updateDomains.
     */
    private final static String DOMAINS = "engine/formobile/domains.txt";

    /**
     * The -ios variant is fetched when Utils.isIos() is true, this one otherwise.
     */
    private final static String GAME_VERSION_CODE = "engine/formobile/version.txt";
    private final static String GAME_VERSION_CODE_IOS = "engine/formobile/version-ios.txt";

    /**
     * Text holding double-quoted entries for the DQ countdown, read by updateDqInfo.
     */
    private final static String DQ = "engine/formobile/dqjson.txt";

    /**
     * Raw Array of GameMode built in the constructor; its order is the order callers see, and its
     * ids decide which servers are kept.
     */
    Array gameModes;
    /**
     * Null until the first server reply or failure; after that it is rebuilt from scratch each
     * time, with the skin test server as its first entry.
     */
    Array gameServers;

    /**
     * Stays 0 until a version reply has been parsed.
     */
    int gameVersionCode;


    /**
     * Set once a version reply ends in "x"; nothing here resets it to false.
     */
    boolean updateRequired;

    /**
     * Seconds left for each DQ slot, decremented once per second by java.util.Timer threads
     * started in updateDqInfo.
     */
    public int dqtimer1;
    public int dqtimer2;

    /**
     * Trimmed body of the last DQ reply, parsed only in the post-handle step.
     */
    String dqJson;
    /**
     * Server names for the two DQ slots; an empty string means the slot is idle.
     */
    String dqServer1 = "";
    String dqServer2 = "";

    /**
     * Each field is non-null exactly while its request is in flight, which both blocks duplicate
     * requests and serves as the loading flag read by the getters.
     */
    HttpRequestHelper gameModesRequest;
    HttpRequestHelper gameServersRequest;
    HttpRequestHelper domainsRequest;
    HttpRequestHelper gameVersionCodeRequest;
    HttpRequestHelper dqRequest;

    public ServerInfo() {
        // Left null so getGameServers reports that nothing is loaded until updateServers has
        // produced a list.
        gameServers = null;

        gameModes = new Array();
        // PVP is always first; the SPECIAL entry follows only in Christmas or weekend mode, with a
        // label chosen by which mode is on, and Christmas wins if both are set.
        gameModes.add(new GameMode("PVP", "PvP Arena"));


        if (Game.settings().isChristmasMode()) {
            gameModes.add(new GameMode("SPECIAL", "New Year Special"));
        } else if (Game.settings().isWeekendMode()) {
            gameModes.add(new GameMode("SPECIAL", "Gigantic Special"));
        }

        gameModes.add(new GameMode("FFA", "FFA"));
        gameModes.add(new GameMode("SNAKEHERO", "Snake Hero"));
        gameModes.add(new GameMode("OVERLIMIT", "Over Limit"));
        gameModes.add(new GameMode("SUPERNOVA", "SuperNova"));
        gameModes.add(new GameMode("MINIONWARS", "Minion Wars"));

        gameModes.add(new GameMode("HARDCORE", "HardCore FFA"));

        gameModes.add(new GameMode("MEGASPLIT", "MegaSplit FFA"));

        gameModes.add(new GameMode("MEGASPLIT5K", "MegaSplit 5K"));

        gameModes.add(new GameMode("BATTLEROYALE", "Battle Royale"));
        gameModes.add(new GameMode("EGGHUNT", "Egg Hunt"));


        gameModes.add(new GameMode("SELFFEED", "Self Feed"));
        gameModes.add(new GameMode("FASTFOOD", "FastFood FFA"));

        gameModes.add(new GameMode("DUAL", "Dual Mode"));
        gameModes.add(new GameMode("TEAM", "TEAM"));
        gameModes.add(new GameMode("TEAMBASEDEFEND", "Team Base Defend"));
        gameModes.add(new GameMode("CRAZYSPLIT", "CrazySplit"));

        gameModes.add(new GameMode("EXPERIMENTAL", "EXPERIMENTAL"));
        gameModes.add(new GameMode("HARDCOREEXP", "HardCore EXP"));
        gameModes.add(new GameMode("ARENA", "ARENA"));


        gameModes.add(new GameMode("FATBOY-ARENA", "FATBOY ARENA"));

        gameModes.add(new GameMode("SNAKERDISH", "SnakerDish"));
        gameModes.add(new GameMode("CRAZY-FFA", "CRAZY FFA"));
        gameModes.add(new GameMode("ONESHOT", "OneShot"));
        gameModes.add(new GameMode("DEATHMATCH", "DEATHMATCH"));


        gameModes.add(new GameMode("SPACE", "Space Invaders"));
        gameModes.add(new GameMode("ZOMBIE-FFA", "ZOMBIE"));
        gameModes.add(new GameMode("VIRUSWARSFFA", "Virus Wars FFA"));

        gameModes.add(new GameMode("KRAKEN", "Kraken"));
        gameModes.add(new GameMode("BLACKHOLE", "Black Hole"));
        gameModes.add(new GameMode("EATFORSPEED", "Eat For Speed"));

        // CLANHOUSE must stay in this list: the built-in skin test server is attached to it and is
        // dropped if no mode has that id.
        gameModes.add(new GameMode("CLANHOUSE", "ClanHouse"));

        // Servers are requested first; their destroy callback then starts updateDomains.
        updateServers();
        updateGameModes();
        updateGameVersionCode();
        updateDqInfo();
    }

    /**
     * Fetches the DQ text, takes up to two entries from it and starts per-second countdowns that
     * clear dqServer1 when time runs out; does nothing while a previous DQ request is pending.
     */
    public synchronized void updateDqInfo() {
        if (dqRequest != null) return;

        final String base = Connection.getBase();

        dqRequest = new HttpRequestHelper("GET", base + DQ);
        dqRequest.setHandleCallback(new HttpRequestHelper.HandleCallback() {

            @Override
            public boolean handle(String data) {
                // Only stores the trimmed body; parsing waits for postHandle.
                String json = data.trim();
                dqJson = json;
                return true;
            }
        });
        dqRequest.setPostHandleCallback(new HttpRequestHelper.PostHandleCallback() {

            @Override
            public void postHandle() {

                // Each quoted entry is split on single spaces; field 0 is the server name and
                // field 5 a count, so an entry needs at least six fields or the index throws.
                Array<String> all = parseJsVarsDouble(dqJson);
                // Both timers are reset before parsing, so a reply with fewer than two entries
                // leaves the missing slot at zero.
                dqtimer1 = 0;
                dqtimer2 = 0;

                if (all.size > 0) {
                    String[] dq1 = all.get(0).split(" ");

                    dqServer1 = dq1[0];
                    // The count is multiplied by 60 and reduced by 120, e.g. a field of "10" gives
                    // 600 - 120 = 480 one-second ticks.
                    dqtimer1 =  Integer.parseInt(dq1[5])*60-120;
                }
                if (all.size > 1) {
                    String[] dq2 = all.get(1).split(" ");

                    dqServer2 = dq2[0];
                    dqtimer2 =  Integer.parseInt(dq2[5])*60-120;
                }

                // Ticks once a second after a one-second delay; slot 2 runs down alongside slot 1
                // but stops at zero, and slot 1 ends this timer. With 480 and 1080, slot 2 has 600
                // seconds left when slot 1 expires.
                final Timer timer = new Timer();
                timer.scheduleAtFixedRate(new TimerTask() {
                    public void run() {
                        // Not guarded, so with no entries dqtimer1 goes from 0 to -1 on the first
                        // tick and the timer stops at once, clearing dqServer1.
                        dqtimer1-=1;

                        if (dqtimer2 > 0) {
                            dqtimer2 -= 1;
                        }

                        if (dqtimer1 <= 0) {
                            timer.cancel();

                            // When slot 2 has a server it moves into slot 1 and a second timer
                            // spends whatever dqtimer2 has left before clearing it; otherwise slot
                            // 1 is cleared right away.
                            if (dqServer2.length() > 0) {
                                dqServer1 = dqServer2;
                                dqServer2 = "";

                                Timer second = new Timer();
                                second.scheduleAtFixedRate(new TimerTask() {
                                    public void run() {
                                        dqtimer2-=1;

                                        if (dqtimer2 <= 0) {
                                            second.cancel();
                                            dqServer1 = "";
                                        }
                                    }
                                }, 1000, 1000);
                            } else {
                                dqServer1 = "";
                            }
                        }
                    }
                }, 1000, 1000);


            }

        });
        // Only logs; no retry is scheduled for this request.
        dqRequest.setErrorCallback(new HttpRequestHelper.ErrorCallback() {

            @Override
            public void error(Throwable e) {
                Gdx.app.error("DQRequest", "failed");
            }
        });
        // Clearing the field lets the next updateDqInfo call start a new request.
        dqRequest.setDestroyCallback(new HttpRequestHelper.DestroyCallback() {

            @Override
            public void destroy() {
                dqRequest = null;
            }
        });
        dqRequest.make();
    }


    /**
     * Fetches the latest version code for this platform and, if it is above this build's code,
     * defers a call to show() on the current screen through Threads.postRun.
     */
    public synchronized void updateGameVersionCode() {
        if (gameVersionCodeRequest != null) return;

        String gameVersionCodeUrl;

        if (Utils.isIos()) {
            gameVersionCodeUrl = GAME_VERSION_CODE_IOS;
        } else {
            gameVersionCodeUrl = GAME_VERSION_CODE;
        }

        final String base = Connection.getBase();

        gameVersionCodeRequest = new HttpRequestHelper("GET", base + gameVersionCodeUrl);
        gameVersionCodeRequest.setHandleCallback(new HttpRequestHelper.HandleCallback() {

            @Override
            public boolean handle(String data) {
                String version = data.trim();


                // a trailing "x" marks the update as required
                if (version.endsWith("x")) {
                    updateRequired = true;

                    // For example "46031x" sets updateRequired and leaves "46031" for parsing.
                    int versionNewLength = version.length() - 1;
                    version = version.substring(0, versionNewLength);
                }

                // Integer.parseInt throws NumberFormatException if the remaining text is not a
                // plain integer.
                gameVersionCode = Integer.parseInt(version);
                return true;
            }
        });
        gameVersionCodeRequest.setPostHandleCallback(new HttpRequestHelper.PostHandleCallback() {

            @Override
            public void postHandle() {
                // 46030 is the version code of this build
                if (46030 < gameVersionCode) {
                    // The replace calls strip the scheme and the fixed host suffix, so the log
                    // shows only the short prefix of the base; the other log lines in this class
                    // do the same.
                    Gdx.app.log("updateGameVersionCode", "new version is available (" + gameVersionCode + ") via " + base.replace("https://", "").replace(".servers.example/", ""));
                    // show() is posted through Threads.postRun rather than called inside this
                    // callback.
                    Threads.postRun(new Runnable() {
                        @Override
                        public void run() {
                            Game.screens().getCurrentScreen().show();
                        }
                    });
                } else {
                    Gdx.app.log("updateGameVersionCode", "up to date (" + gameVersionCode + ") via " + base.replace("https://", "").replace(".servers.example/", ""));
                }
            }

        });
        gameVersionCodeRequest.setErrorCallback(new HttpRequestHelper.ErrorCallback() {

            @Override
            public void error(Throwable e) {
                Gdx.app.error("gameVersionCodeRequest", "failed via " + base.replace("https://", "").replace(".servers.example/", ""));
            }
        });
        gameVersionCodeRequest.setDestroyCallback(new HttpRequestHelper.DestroyCallback() {

            @Override
            public void destroy() {
                gameVersionCodeRequest = null;
            }
        });
        gameVersionCodeRequest.make();
    }

    /**
     * Fetches localized descriptions and copies them onto the built-in modes; it never adds or
     * removes modes.
     */
    public synchronized void updateGameModes() {
        if (gameModesRequest != null) return;

        final String base = Connection.getBase();

        String url;
        switch (Game.settings().getLanguage()) {
            case FR:
                url = base + GAME_MODES_FR;
                break;
            case RU:
                url = base + GAME_MODES_RU;
                break;
            case NL:
                url = base + GAME_MODES_NL;
                break;
            default:
                url = base + GAME_MODES_EN;
                break;
        }
        gameModesRequest = new HttpRequestHelper("GET", url, true);
        gameModesRequest.setHandleCallback(new HttpRequestHelper.HandleCallback() {

            @Override
            @SuppressWarnings("unchecked")
            public boolean handle(String data) {
                // The reply is read as a flat JSON object of mode id to description text.
                HashMap<String, String> result = new Json().fromJson(HashMap.class, data);

                // Keys match ids case-insensitively, e.g. "ffa" updates FFA; unknown keys are
                // ignored, and modes absent from the reply keep their current text.
                for (HashMap.Entry<String, String> e : result.entrySet()) {
                    for (int i = 0; i < gameModes.size; i++) {
                        GameMode gm = (GameMode) gameModes.get(i);

                        if (gm.getId().equalsIgnoreCase(String.valueOf(e.getKey()))) gm.setDescription(String.valueOf(e.getValue()));
                    }
                }
                Gdx.app.log("gameModesUpdating", "done (" + gameModes.size + " modes) via " + base.replace("https://", "").replace(".servers.example/", ""));
                return true;
            }
        });
        gameModesRequest.setErrorCallback(new HttpRequestHelper.ErrorCallback() {

            @Override
            public void error(Throwable e) {
                Gdx.app.error("gameModesRequest", "failed via " + base.replace("https://", "").replace(".servers.example/", ""));

                // Posts another updateGameModes call, so a failing fetch is retried each time it
                // fails; that call returns at once if this request's field has not yet been
                // cleared.
                Threads.postRun(new Runnable() {
                    @Override
                    public void run() {
                        updateGameModes();
                    }
                });
            }
        });
        gameModesRequest.setDestroyCallback(new HttpRequestHelper.DestroyCallback() {

            @Override
            public void destroy() {
                gameModesRequest = null;
            }
        });
        gameModesRequest.make();
    }

    /**
     * Downloads the localized server page and rebuilds gameServers from it, starting updateDomains
     * when this request is destroyed. The skin test server is prepended both on success and on
     * failure, and a failure also posts a retry.
     */
    public synchronized void updateServers() {
        if (gameServersRequest != null) return;

        final String base = Connection.getBase();

        String url;
        switch (Game.settings().getLanguage()) {
            case FR:
                url = base + SERVERS_FR;
                break;
            case RU:
                url = base + SERVERS_RU;
                break;
            case NL:
                url = base + SERVERS_NL;
                break;
            default:
                url = base + SERVERS_EN;
                break;
        }
        gameServersRequest = new HttpRequestHelper("GET", url, true);
        gameServersRequest.setHandleCallback(new HttpRequestHelper.HandleCallback() {

            @Override
            public boolean handle(String data) {
                // Every element carrying an id attribute is read as one server: its attributes
                // hold the fields and its inner HTML becomes the label.
                Document doc = Jsoup.parse(data);
                Elements results = doc.getElementsByAttribute("id");
                // A fresh Array replaces the old one, so anyone holding the previous list is not
                // affected by this rebuild.
                gameServers = new Array();

                //skinServer
                String id, address, html, food, map, location, descr, autorun, stats, status, sname, modeNumber, statsFile, statsTitle, modeId, topname;
                int online, connectlimit, top, ai;
                id = "clanhouseskintest";
                address = "skintest.games.example:8080";
                html = "Skin Test Server ClanHouse: Food3 - 0/100 players";
                food = "3";
                map = "10K";
                online = 0;
                connectlimit = 100;
                location = "Europe";
                descr = "Server for testing your local skin before buying them at the game app";
                autorun = "clanhouseskintest";
                stats = "clanhouseskintest";
                status = "on";
                sname = "";
                top = 0;
                topname = "";
                modeNumber = "Skin Test Server";
                modeId  = "CLANHOUSE";
                statsFile = "";
                statsTitle = "";
                ai = 0;
                // Addresses are "host:port"; e.g. "skintest.games.example:8080" yields port 8080
                // and host "skintest.games.example". A value without a colon throws.
                int intPort = Integer.valueOf(address.split(":")[1]);
                address = address.split(":")[0];

                // Added only if a mode with the id CLANHOUSE exists, matched case-sensitively.
                for (int i=0; i < gameModes.size; i++) {
                    GameMode gameMode = (GameMode) gameModes.get(i);
                    if (gameMode.getId().equals(modeId)) {
                        gameServers.add(new GameServer(id, address, intPort, html, food, map, online, connectlimit, location,
                                descr, autorun, stats, sname, modeNumber, gameMode, status, statsFile, statsTitle, top, topname, ai));
                        break;
                    }
                }
                //skinServer

                for (int i = 0; i < results.size(); i++) {
                    id = results.get(i).attr("id");
                    address = results.get(i).attr("value");
                    html = results.get(i).html();
                    food = results.get(i).attr("food");
                    map = results.get(i).attr("map");
                    // online, connectlimit, top and ai go through Integer.parseInt; jsoup returns
                    // an empty string for a missing attribute, which makes parseInt throw.
                    online = Integer.parseInt(results.get(i).attr("online"));
                    connectlimit = Integer.parseInt(results.get(i).attr("connectlimit"));
                    location = results.get(i).attr("location");
                    descr = results.get(i).attr("descr");
                    autorun = results.get(i).attr("autorun");
                    stats = results.get(i).attr("stats");
                    sname = results.get(i).attr("sname");
                    modeNumber = results.get(i).attr("modenumber");
                    modeId = results.get(i).attr("mode");
                    status = results.get(i).attr("status");
                    statsTitle = results.get(i).attr("statstitle");
                    statsFile = results.get(i).attr("statsfile");

                    topname = results.get(i).attr("topname");
                    top = Integer.parseInt(results.get(i).attr("top"));

                    ai = Integer.parseInt(results.get(i).attr("ai"));

                    intPort = Integer.valueOf(address.split(":")[1]);
                    address = address.split(":")[0];


                    // Servers whose mode attribute matches no built-in id exactly are skipped, so
                    // the final count can be lower than the number of elements.
                    for (int j=0; j < gameModes.size; j++) {
                        GameMode gameMode = (GameMode) gameModes.get(j);
                        if (gameMode.getId().equals(modeId)) {
                            gameServers.add(new GameServer(id, address, intPort, html, food, map, online, connectlimit, location,
                                    descr, autorun, stats, sname, modeNumber, gameMode, status, statsFile, statsTitle, top, topname, ai));
                            break;
                        }
                    }
                }

                Gdx.app.log("updateServers", "done (" + gameServers.size + " servers) via " + base.replace("https://", "").replace(".servers.example/", ""));
                return true;
            }
        });
        gameServersRequest.setErrorCallback(new HttpRequestHelper.ErrorCallback() {

            @Override
            public void error(Throwable e) {
                // On failure the list still gets the skin test server, so once this request is
                // destroyed getGameServers returns a one-entry list instead of null.
                gameServers = new Array();

                //skinServer
                String id, address, html, food, map, location, descr, autorun, stats, status, sname, modeNumber, modeId;
                int intPort, online, connectlimit;
                id = "clanhouseskintest";
                address = "skintest.games.example:8080";
                html = "Skin Test Server ClanHouse: Food3 - 0/100 players";
                food = "3";
                map = "10K";
                online = 0;
                connectlimit = 100;
                location = "Europe";
                descr = "Server for testing your local skin before buying them at the game app";
                autorun = "clanhouseskintest";
                stats = "clanhouseskintest";
                status = "on";
                sname = "";
                modeNumber = "Skin Test Server";
                modeId  = "CLANHOUSE";
                intPort = Integer.valueOf(address.split(":")[1]);
                address = address.split(":")[0];

                for (int i=0; i < gameModes.size; i++) {
                    GameMode gameMode = (GameMode) gameModes.get(i);
                    if (gameMode.getId().equals(modeId)) {
                        gameServers.add(new GameServer(id, address, intPort, html, food, map, online, connectlimit, location,
                                descr, autorun, stats, sname, modeNumber, gameMode, status, "", "", 0, "", 0));
                        break;
                    }
                }
                //skinServer

                Gdx.app.error("gameServersRequest", "failed via " + base.replace("https://", "").replace(".servers.example/", ""));

                // Retries the whole server fetch; the new call returns at once if this request's
                // field is still set.
                Threads.postRun(new Runnable() {
                    @Override
                    public void run() {
                        updateServers();
                    }
                });
            }
        });
        gameServersRequest.setDestroyCallback(new HttpRequestHelper.DestroyCallback() {

            @Override
            public void destroy() {
                // The field is cleared before updateDomains runs, so getGameServers can hand out
                // the list while hosts are still being rewritten.
                gameServersRequest = null;
                updateDomains();
            }
        });
        gameServersRequest.make();
    }

    /**
     * Rewrites server hosts from a JSON map of old host to new host; it runs after each server
     * request is destroyed and changes nothing if no servers are loaded.
     */
    public synchronized void updateDomains() {
        if (domainsRequest != null) return;

        final String base = Connection.getBase();

        String url;
        url = base + DOMAINS;
        domainsRequest = new HttpRequestHelper("GET", url, true);
        domainsRequest.setHandleCallback(new HttpRequestHelper.HandleCallback() {

            @Override
            @SuppressWarnings("unchecked")
            public boolean handle(String data) {
                HashMap<String, String> result = new Json().fromJson(HashMap.class, data);
                int x = 0;
                // x counts rewritten servers, not map entries: two servers on the same host and
                // one matching entry give x = 2. Hosts must match exactly.
                if ((gameServers != null) && (gameServers.size > 0)) {
                    for (HashMap.Entry<String, String> e : result.entrySet()) {
                        for (int i = 0; i < gameServers.size; i++) {
                            GameServer gs = (GameServer) gameServers.get(i);

                            if (gs.getAdress().equals(String.valueOf(e.getKey()))) {
                                gs.setAdress(String.valueOf(e.getValue()));
                                x++;
                            }
                        }
                    }
                }
                Gdx.app.log("domainsUpdating", "done (" + x + " domains) via " + base.replace("https://", "").replace(".servers.example/", ""));
                return true;
            }
        });
        // Only logs; hosts stay as the server page gave them.
        domainsRequest.setErrorCallback(new HttpRequestHelper.ErrorCallback() {

            @Override
            public void error(Throwable e) {
                Gdx.app.error("domainsRequest", "failed via " + base.replace("https://", "").replace(".servers.example/", ""));
            }
        });
        domainsRequest.setDestroyCallback(new HttpRequestHelper.DestroyCallback() {

            @Override
            public void destroy() {
                domainsRequest = null;
            }
        });
        domainsRequest.make();
    }

    /**
     * Returns the shared list itself, not a copy.
     */
    public synchronized Array getGameModes() {
        return gameModes;
    }

    /**
     * Returns null while a server request is pending, and also when no list exists yet, in which
     * case it starts one. Otherwise it returns the shared field itself.
     */
    public synchronized Array<GameServer> getGameServers() {
        if (gameServersRequest != null) return null;
        if (gameServers == null) {
            updateServers();
            return null;
        }
        return gameServers;
    }

    /**
     * Servers of one mode, sorted by online count from highest to lowest; the sort acts on the
     * filtered copy, so gameServers keeps its order.
     */
    public synchronized Array getPopularGameServers(GameMode gameMode) {
        Array gameServers = getGameServers(gameMode);
        if (gameServers == null) return null;

        gameServers.sort(new Comparator<GameServer>() {

            @Override
            public int compare(GameServer lhs, GameServer rhs) {
            return (rhs.getOnline() - lhs.getOnline());
            }

        });

        Array popularGameServers = new Array();
        for (GameServer gs : (Array<GameServer>) gameServers) {
            // A server is dropped only if it has fewer than 20 players and is less than 30% full:
            // 15 of 40 (0.375) stays, 15 of 100 (0.15) goes, 25 of 100 stays. A zero limit makes
            // the float division yield infinity or NaN, neither below 0.3, so such a server stays.
            if (gs.getOnline() < 20 && (float)gs.getOnline() / gs.getConnectlimit() < 0.3f) continue;
            popularGameServers.add(gs);
        }

        return popularGameServers;
    }

    /**
     * Returns a new Array of the servers whose mode equals gameMode, in list order, or null while
     * the list is unavailable.
     */
    public synchronized Array getGameServers(GameMode gameMode) {
        Array gameServers = getGameServers();
        if (gameServers == null) return null;

        Array filteredGameServers = new Array();
        for (GameServer gs : (Array<GameServer>) gameServers) {
            if (gs.getGameMode().equals(gameMode)) filteredGameServers.add(gs);
        }

        return filteredGameServers;
    }

    /**
     * Looks up by the stats field, ignoring case. The loop does not stop at a hit, so with
     * duplicates the last one wins; returns null if nothing matches or the list is unavailable.
     */
    public GameServer getServerByName(String name) {

        Array gs = getGameServers();
        if (gs == null) return  null;

        GameServer gameServer = null;

        for (GameServer g : (Array<GameServer>) gs){
            if (g.getStats().equalsIgnoreCase(name)) {
                gameServer = g;
            }
        }

        return gameServer;
    }

    /**
     * -1 means a version request is pending; 0 means no reply has been parsed yet.
     */
    public synchronized int getGameVersionCode() {
        if (gameVersionCodeRequest != null) return -1;
        return gameVersionCode;
    }

    /**
     * Not synchronized; reads the flag set by the version reply.
     */
    public boolean isUpdateRequired() {
        return updateRequired;
    }

    public synchronized boolean isGameModesUpdating() {
        return gameModesRequest != null;
    }

    public synchronized boolean isGameServersUpdating() {
        return gameServersRequest != null;
    }

    public synchronized boolean isGameVersionCodeUpdating() {
        return gameVersionCodeRequest != null;
    }

    /**
     * Empty when no DQ slot is active.
     */
    public String getDqServer1() {
        return dqServer1;
    }

    /**
     * Collects the inner text of every double-quoted run, using the shortest match each time and
     * skipping empty ones, and keeps each after a pass through libGDX JsonReader and
     * JsonValue.toString(). For "a b" "" "c" only the texts a b and c are passed on.
     */
    final Array<String> parseJsVarsDouble(final String expression){

        Pattern ptrn = Pattern.compile("\".*?\"");
        Matcher matcher = ptrn.matcher(expression);
        // Ordered Array with an initial capacity of 64; it grows past that as needed.
        Array<String> matchList = new Array<String>(true, 64);

        while (matcher.find()) {
            String s = matcher.group();
            // Strips the surrounding quote characters.
            s = s.substring(1, s.length() - 1);
            if(s.length() == 0) {
                continue;
            } else {
                matchList.add(new JsonReader().parse(s).toString());
            }
        }

        return matchList;
    }

}
