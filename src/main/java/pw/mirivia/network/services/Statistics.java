/*
 * Fetches ranking tops and per-server statistics and turns each response into small result objects
 * stored in a Wrapper. The POST methods build an ordered parameter map, send it to the account's
 * donate path, and pass the JSON body to one of the parse* readers. The GET methods build a file
 * path under a decrypted base path and pass the HTML body to parse(String, Wrapper). Every public
 * getter creates a new Wrapper, registers a handle callback that fills it through updateObject,
 * calls make() and returns that same Wrapper, so results are read from the Wrapper and not from
 * the return value itself. Rows become Entity objects, each filled by a different constructor, and
 * are grouped into AchTop, BattleRating, MonthlyLevels or Stats.
 */
package pw.mirivia.network.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pw.mirivia.data.GameServer;
import pw.mirivia.engine.Crypter;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Wrapper;
import pw.mirivia.network.HttpRequestHelper;

/**
 * Statistics service: requests and parses game statistics and tops
 */
public final class Statistics {
    // Encrypted base path of the statistics files
    private static final String STATISTICS_PATH = "/phk{wl=62zw]w5slwnlklzk*s~2zw]wz2nss";

    /**
     * Recieve all-time levels top
     * @return levels top wrapper
     */
    public final Wrapper getAlltimeLevelsTop() {
        // Stored donate credentials are copied only when non-null, so a missing setting is sent as
        // an empty string rather than null.
        String donateId = "";
        String donatePassword = "";
        if(Game.settings().getDonateId() != null) {
            donateId = Game.settings().getDonateId();
        }
        if(Game.settings().getDonatePassword() != null) {
            donatePassword = Game.settings().getDonatePassword();
        }
        // Without a completed login, both values are blanked even when settings hold them, so the
        // request carries an empty id and pass.
        if(Game.userAccount().isLoginPerformed() == false) {
            donateId = donatePassword = "";
        }
        // Create parameters
        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("action", "alltimelevelstop");
        parameters.put("id", donateId);
        parameters.put("pass", donatePassword);
        // Create request and wrapper
        HttpRequestHelper request = new HttpRequestHelper("POST", Game.userAccount().getDonatePath(), parameters);
        final Wrapper wrapper = new Wrapper();
        // The all-time and monthly levels tops share parseAccountLevelsMonthly, so both responses
        // must carry the same rating fields: level, place, name and self.
        request.setHandleCallback(new HttpRequestHelper.HandleCallback() {
            @Override
            public boolean handle(String value) {
                parseAccountLevelsMonthly(value, wrapper);
                return true;
            }
        });
        // The error callback only logs and never touches the wrapper, so on a failed request the
        // caller's wrapper receives no update at all.
        request.setErrorCallback(new HttpRequestHelper.ErrorCallback() {
            @Override
            public void error(Throwable t) {
                Gdx.app.log("monthlylevelstop", "Update error 1");
            }
        });
        // Make request and return wrapper
        request.make();
        // The wrapper is returned right after make(); its content arrives only through the handle
        // callback's updateObject call.
        return wrapper;
    }

    /**
     * Recieve monthly levels top
     * @return levels top wrapper
     */
    public final Wrapper getMonthlyLevelsTop() {
        // Same credential rules as the all-time top. Only the action value differs, and the same
        // parser reads the response.
        String donateId = "";
        String donatePassword = "";
        if(Game.settings().getDonateId() != null) {
            donateId = Game.settings().getDonateId();
        }
        if(Game.settings().getDonatePassword() != null) {
            donatePassword = Game.settings().getDonatePassword();
        }
        if(Game.userAccount().isLoginPerformed() == false) {
            donateId = donatePassword = "";
        }
        // Create parameters
        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("action", "monthlylevelstop");
        parameters.put("id", donateId);
        parameters.put("pass", donatePassword);
        // Create request and wrapper
        HttpRequestHelper request = new HttpRequestHelper("POST", Game.userAccount().getDonatePath(), parameters);
        final Wrapper wrapper = new Wrapper();
        request.setHandleCallback(new HttpRequestHelper.HandleCallback() {
            @Override
            public boolean handle(String value) {
                parseAccountLevelsMonthly(value, wrapper);
                return true;
            }
        });
        request.setErrorCallback(new HttpRequestHelper.ErrorCallback() {
            @Override
            public void error(Throwable t) {
                Gdx.app.log("monthlylevelstop", "Update error 1");
            }
        });
        // Make request and return wrapper
        request.make();
        return wrapper;
    }

    /**
     * Recieve donators top
     * @return donators top wrapper
     */
    public final Wrapper getDonatorsTop() {
        // Same credential rules as the levels tops; the response goes to parseTopDonators, which
        // also wraps its rows in MonthlyLevels.
        String donateId = "";
        String donatePassword = "";
        if(Game.settings().getDonateId() != null) {
            donateId = Game.settings().getDonateId();
        }
        if(Game.settings().getDonatePassword() != null) {
            donatePassword = Game.settings().getDonatePassword();
        }
        if(Game.userAccount().isLoginPerformed() == false) {
            donateId = donatePassword = "";
        }
        // Create parameters
        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("action", "topdonators");
        parameters.put("id", donateId);
        parameters.put("pass", donatePassword);
        // Create request and wrapper
        HttpRequestHelper request = new HttpRequestHelper("POST", Game.userAccount().getDonatePath(), parameters);
        final Wrapper wrapper = new Wrapper();
        request.setHandleCallback(new HttpRequestHelper.HandleCallback() {
            @Override
            public boolean handle(String value) {
                parseTopDonators(value, wrapper);
                return true;
            }
        });
        request.setErrorCallback(new HttpRequestHelper.ErrorCallback() {
            @Override
            public void error(Throwable t) {
                Gdx.app.log("topdonators", "Update error 1");
            }
        });
        // Make request and return wrapper
        request.make();
        return wrapper;
    }

    /**
     * Receive current day statistics
     * @param server target server
     * @return specific statistics wrapper
     */
    public final Wrapper getTodayStatistics(GameServer server) {
        // Calendar.MONTH is zero-based, hence the +1. Month and day are then left-padded to two
        // digits: month index 2 gives "3", then "03"; day 5 gives "05"; day 12 stays "12".
        Calendar today = Game.settings().getToday();
        String year = String.valueOf(today.get(Calendar.YEAR));
        String month = String.valueOf(1 + today.get(Calendar.MONTH));
        String day = String.valueOf(today.get(Calendar.DAY_OF_MONTH));
        if(month.length() == 1)
            month = "0" + month;
        if(day.length() == 1)
            day = "0" + day;
        // The default file name joins the server id, "stats" and the padded date with dashes under
        // final/. For example, id 7 gives final/7-stats-YYYY-MM-DD.txt.
        String path = "final/" + server.getId() + "-" + "stats" + "-" + year + "-" + month + "-" + day + ".txt";
        // A stats file name longer than one character replaces the dated name entirely, so the
        // same file is fetched whatever the date. An empty or one-character name keeps the dated
        // default.
        if(server.getStatsFileName().length() > 1) {
            path = "final/" + server.getStatsFileName() + ".txt";
        }
        // Create request and wrapper
        HttpRequestHelper request = new HttpRequestHelper("GET", Crypter.decrypt(STATISTICS_PATH) + path);
        final Wrapper wrapper = new Wrapper();
        // The body is read as HTML. No error callback is registered for this GET, so the wrapper
        // is only updated when a response is handled.
        request.setHandleCallback(new HttpRequestHelper.HandleCallback() {
            @Override
            public boolean handle(String value) {
                parse(value, wrapper);
                return true;
            }
        });
        // Make request and return wrapper
        request.make();
        return wrapper;
    }

    /**
     * Recieve yesterday statistics
     * @param server target server
     * @return specific statistics wrapper
     */
    public final Wrapper getYesterdayStatistics(GameServer server) {
        // The Calendar from getToday is moved back one day before formatting. Calendar.add rolls
        // the larger fields, so the first day of a month yields the last day of the previous
        // month, and the first day of the year yields the previous year.
        Calendar today = Game.settings().getToday();
        today.add(Calendar.DAY_OF_MONTH, -1);
        String year = String.valueOf(today.get(Calendar.YEAR));
        String month = String.valueOf(1 + today.get(Calendar.MONTH));
        String day = String.valueOf(today.get(Calendar.DAY_OF_MONTH));
        if(month.length() == 1)
            month = "0" + month;
        if(day.length() == 1)
            day = "0" + day;
        String path = "final/" + server.getId() + "-" + "stats" + "-" + year + "-" + month + "-" + day + ".txt";
        if(server.getStatsFileName().length() > 1) {
            path = "final/" + server.getStatsFileName() + ".txt";
        }
        // Create request and wrapper
        HttpRequestHelper request = new HttpRequestHelper("GET", Crypter.decrypt(STATISTICS_PATH) + path);
        final Wrapper wrapper = new Wrapper();
        request.setHandleCallback(new HttpRequestHelper.HandleCallback() {
            @Override
            public boolean handle(String value) {
                parse(value, wrapper);
                return true;
            }
        });
        // Make request and return wrapper
        request.make();
        return wrapper;
    }

    /**
     * Receive current year statistics
     * @param server target server
     * @return specific statistics wrapper
     */
    public final Wrapper getThisYearStatistics(GameServer server) {
        // Year statistics carry no date in the path. The name is currentyear/<id>-currentyear.txt,
        // unless a stats file name longer than one character is set, which gives
        // currentyear/<name>.txt.
        String path = "currentyear/" + server.getId() + "-" + "currentyear.txt";
        if(server.getStatsFileName().length() > 1) {
            path = "currentyear/" + server.getStatsFileName() + ".txt";
        }
        // Create request and wrapper
        HttpRequestHelper request = new HttpRequestHelper("GET", Crypter.decrypt(STATISTICS_PATH) + path);
        final Wrapper wrapper = new Wrapper();
        request.setHandleCallback(new HttpRequestHelper.HandleCallback() {
            @Override
            public boolean handle(String value) {
                parse(value, wrapper);
                return true;
            }
        });
        // Make request and return wrapper
        request.make();
        return wrapper;
    }

    /**
     * Receive all-time statistics
     * @param server target server
     * @return specific statistics wrapper
     */
    public final Wrapper getAllTimeStatistics(GameServer server) {
        // Same naming rule as the yearly file, but under alltime/ with the suffix -alltime.txt.
        String path = "alltime/" + server.getId() + "-" + "alltime.txt";
        if(server.getStatsFileName().length() > 1) {
            path = "alltime/" + server.getStatsFileName() + ".txt";
        }
        // Create request and wrapper
        HttpRequestHelper request = new HttpRequestHelper("GET", Crypter.decrypt(STATISTICS_PATH) + path);
        final Wrapper wrapper = new Wrapper();
        request.setHandleCallback(new HttpRequestHelper.HandleCallback() {
            @Override
            public boolean handle(String value) {
                parse(value, wrapper);
                return true;
            }
        });
        // Make request and return wrapper
        request.make();
        return wrapper;
    }

    /**
     * Get achiements top
     * @param start first position of the top
     * @param count number of positions
     * @return achievements top wrapper
     */
    public final Wrapper getAchTop(int start, int count) {
        // Only the donate id is sent here, never the password. It is taken only when a login has
        // been performed and a stored id exists.
        String donateLink = "";
        if(Game.userAccount().isLoginPerformed() && Game.settings().getDonateId() != null) {
            donateLink = Game.settings().getDonateId();
        }
        // Create parameters
        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("action", "getachtop");
        // Start and count are sent as decimal strings; for example, start 0 and count 50 give
        // achtopstart=0 and achtoplen=50.
        parameters.put("achtopstart", String.valueOf(start));
        parameters.put("achtoplen", String.valueOf(count));
        // When no id is available, achtopid is left out of the request entirely instead of being
        // sent empty. This differs from the other POSTs, which always send id and pass.
        if(!donateLink.equals("")) {
            parameters.put("achtopid", donateLink);
        }
        // Create request and wrapper
        HttpRequestHelper request = new HttpRequestHelper("POST", Game.userAccount().getDonatePath(), parameters);
        final Wrapper wrapper = new Wrapper();
        request.setHandleCallback(new HttpRequestHelper.HandleCallback() {
            @Override
            public boolean handle(String value) {
                // parseAchTop also requests an avatar download for each player row while it fills
                // the wrapper.
                parseAchTop(value, wrapper);
                return true;
            }
        });
        request.setErrorCallback(new HttpRequestHelper.ErrorCallback() {
            @Override
            public void error(Throwable t) {
                Gdx.app.log("getAchTop", "Update error 1");
            }
        });
        // Make request and return wrapper
        request.make();
        return wrapper;
    }

    /**
     * Recieve battle rating
     * @param name server name
     * @return battle rating wrapper
     */
    public final Wrapper getBattleRating(String name) {
        // Same credential rules as the levels tops. The server name is added as a fourth
        // parameter, after id and pass.
        String donateId = "";
        String donatePassword = "";
        if(Game.settings().getDonateId() != null) {
            donateId = Game.settings().getDonateId();
        }
        if(Game.settings().getDonatePassword() != null) {
            donatePassword = Game.settings().getDonatePassword();
        }
        if(Game.userAccount().isLoginPerformed() == false) {
            donateId = donatePassword = "";
        }
        // Create parameters
        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("action", "accountrating");
        parameters.put("id", donateId);
        parameters.put("pass", donatePassword);
        parameters.put("servername", name);
        // Create request and wrapper
        HttpRequestHelper request = new HttpRequestHelper("POST", Game.userAccount().getDonatePath(), parameters);
        final Wrapper wrapper = new Wrapper();
        request.setHandleCallback(new HttpRequestHelper.HandleCallback() {
            @Override
            public boolean handle(String value) {
                parseBattleRating(value, wrapper);
                return true;
            }
        });
        request.setErrorCallback(new HttpRequestHelper.ErrorCallback() {
            @Override
            public void error(Throwable t) {
                Gdx.app.log("getBattleRating", "Update error 1");
            }
        });
        // Make request and return wrapper
        request.make();
        return wrapper;
    }

    /**
     * Battle ratings
     * @param result json string
     * @param wrapper wrapper to update
     */
    final void parseBattleRating(String result, Wrapper wrapper) {
        // libGDX Json reads the whole body into a HashMap. The code expects "rating" to come back
        // as an Array of JsonValue, with one element per ranked row.
        Array<Entity> entities = new Array<>();
        Json json = new Json();
        HashMap<String, Object> map = json.fromJson(HashMap.class, result);
        // A body without "rating" still updates the wrapper, with an empty BattleRating.
        if(map.containsKey("rating")) {
            Array<JsonValue> rating = (Array<JsonValue>)map.get("rating");
            for(JsonValue value: rating) {
                // Every row must have all seven fields. The JsonValue getters used here take no
                // default and throw when a named child is absent.
                float rate = value.getFloat("rating");
                int place = value.getInt("place");
                int color = value.getInt("color");
                int kills = value.getInt("kills");
                int deaths = value.getInt("deaths");
                String name = value.getString("name");
                String self = value.getString("self");
                boolean isSelf = false;
                // Any self value other than "0" marks the row as the current account, so both "1"
                // and "2" count.
                if(!self.equals("0")) {
                    isSelf = true;
                }
                // This constructor stores the float in rating and the place in position, not in
                // rate or place.
                entities.add(new Entity(rate, place, name, isSelf, color, kills, deaths));
            }
        }
        // The same Array is passed as both monthly and total, so both getters return one shared
        // instance.
        wrapper.updateObject(new BattleRating(entities, entities));
    }

    /**
     * Achiements top
     * @param result json string
     * @param wrapper wrapper to update
     */
    final void parseAchTop(String result, Wrapper wrapper) {
        // The code expects "achtop" to be a JsonValue object holding start, count, total and a
        // players array.
        Array<Entity> entities = new Array<>();
        Json json = new Json();
        HashMap<String, Object> map = json.fromJson(HashMap.class, result);
        if(map.containsKey("achtop")) {
            JsonValue topResult = (JsonValue)map.get("achtop");
            String start = topResult.getString("start");
            String count = topResult.getString("count");
            String total = topResult.getString("total");
            JsonValue players = topResult.get("players");
            for(JsonValue player: players) {
                int donateid = player.getInt("donateid");
                int totalPoints = player.getInt("total_points");
                int rank = player.getInt("rank");
                String name = player.getString("name");
                String picture = player.getString("picture");
                boolean self = false;
                // Self is decided locally, by comparing each donateid with the stored donate id,
                // and this check ignores login state. The stored id must be null, empty or a
                // decimal integer, because Integer.parseInt throws NumberFormatException on
                // anything else.
                if(Game.settings().getDonateId() != null) {
                    if(Objects.equals(Game.settings().getDonateId(), "") == false) {
                        if(donateid == Integer.parseInt(Game.settings().getDonateId())) {
                            self = true;
                        }
                    }
                }
                entities.add(new Entity(rank, donateid, totalPoints, name, picture, self));
                // The avatar download is requested inside the loop, once per parsed player, using
                // the picture value as given.
                Game.skins().downloadUserAvatar(picture);
            }
        }
        wrapper.updateObject(new AchTop(entities));
    }

    /**
     * Levels top
     * @param result json string
     * @param wrapper wrapper to update
     */
    final void parseAccountLevelsMonthly(String result, Wrapper wrapper) {
        // Serves both the monthly and the all-time levels tops; the request's action value alone
        // decides which ranking the rows describe.
        Array<Entity> entities = new Array<>();
        Json json = new Json();
        HashMap<String, Object> map = json.fromJson(HashMap.class, result);
        if(map.containsKey("rating")) {
            Array<JsonValue> rating = (Array<JsonValue>)map.get("rating");
            for(JsonValue value: rating) {
                int level = value.getInt("level");
                int place = value.getInt("place");
                String name = value.getString("name");
                String self = value.getString("self");
                boolean isSelf = false;
                // Only the exact string "1" marks the current account here. This is stricter than
                // parseBattleRating, where anything but "0" counts.
                if(self.equals("1")) {
                    isSelf = true;
                }
                entities.add(new Entity(place, level, name, isSelf));
            }
        }
        // The same Array becomes both monthly and total, as in parseBattleRating.
        wrapper.updateObject(new MonthlyLevels(entities, entities));
    }

    /**
     * Donators top
     * @param result json string
     * @param wrapper wrapper to update
     */
    final void parseTopDonators(String result, Wrapper wrapper) {
        // Rows carry total instead of level. They are still wrapped in MonthlyLevels, so callers
        // of getDonatorsTop receive that type.
        Array<Entity> entities = new Array<>();
        Json json = new Json();
        HashMap<String, Object> map = json.fromJson(HashMap.class, result);
        if(map.containsKey("rating")) {
            Array<JsonValue> rating = (Array<JsonValue>)map.get("rating");
            for(JsonValue value: rating) {
                int total = value.getInt("total");
                int place = value.getInt("place");
                String name = value.getString("name");
                String self = value.getString("self");
                // The self value is kept as a string for getSelfString: "0" stays "0", and any
                // other value passes through as given.
                String selfString = "0";
                if(!self.equals("0")) {
                    selfString = self;
                }
                // The donation total is stored in level_month, so getLevel_month returns the total
                // for these rows. getSelf stays false, and getSelfString carries the flag.
                entities.add(new Entity(place, total, name, selfString, true));
            }
        }
        wrapper.updateObject(new MonthlyLevels(entities, entities));
    }

    /**
     * Service scanning HTML
     * @param data html string
     * @param wrapper wrapper to update
     */
    final void parse(String data, Wrapper wrapper) {
        // Jsoup parses the body leniently. The tables are looked up by the ids "toppers" and
        // "topclans", and a missing table gives an empty list instead of an error.
        Document doc = Jsoup.parse(data);
        Element topers = doc.getElementById("toppers");
        Array<Entity> topersList = new Array<Entity>();
        if(topers != null) {
            // getElementsByTag also returns nested rows. Every tr found, including any header row,
            // goes through parse(Element), so each must hold at least three td cells.
            Elements rows = topers.getElementsByTag("tr");
            for(int i = 0; i < rows.size(); i++) {
                topersList.add(parse(rows.get(i)));
            }
        }
        Element clans = doc.getElementById("topclans");
        Array<Entity> clansList = new Array<Entity>();
        if(clans != null) {
            Elements rows = clans.getElementsByTag("tr");
            for(int i = 0; i < rows.size(); i++) {
                clansList.add(parse(rows.get(i)));
            }
        }
        // Players and clans keep the row order of their tables.
        wrapper.updateObject(new Stats(topersList, clansList));
    }

    /**
     * Scan HTML
     * @param element html element
     * @return neeeded object entity
     */
    private Entity parse(Element element) {
        // Cells are read by position: first the rank number, second the name with its link, third
        // the value.
        Elements names = element.getElementsByTag("td");
        Element number = names.get(0);
        Element name = names.get(1);
        Element rate = names.get(2);
        // text() returns trimmed, whitespace-normalised text. Integer.valueOf and Long.parseLong
        // throw NumberFormatException when a cell is not a plain number.
        int n = Integer.valueOf(number.text());
        String sName = name.text();
        // The value is parsed as long, so values above Integer.MAX_VALUE are accepted.
        long lRate = Long.parseLong(rate.text());
        // getAllElements covers the cell and all its descendants. Elements.attr returns the href
        // of the first element that has one, or an empty string if none does.
        String url = name.getAllElements().attr("href");
        // Every occurrence of "globalstatistics/" is removed; for example, "globalstatistics/abc"
        // becomes "abc".
        url = url.replace("globalstatistics/", "");
        return new Entity(n, lRate, sName, url);
    }

    /**
     * Scan HTML with ratings
     * @param element html element
     * @return neeeded object entity
     */
    private Entity parseForLevelsEntity(Element element) {
        // Uses the same three-cell layout as parse(Element), but reads the third cell as an int
        // level.
        Elements names = element.getElementsByTag("td");
        Element number = names.get(0);
        Element name = names.get(1);
        Element rate = names.get(2);
        int n = Integer.valueOf(number.text());
        String sName = name.text();
        // Integer.valueOf rejects levels outside int range, where the long-based parse would
        // accept them.
        int level = Integer.valueOf(rate.text());
        String url = name.getAllElements().attr("href");
        url = url.replace("globalstatistics/", "");
        // No constructor takes (int, int, String, String), so the level widens to long and the
        // (int, long, String, String) constructor runs. The level ends up in rate and is read back
        // with getRate.
        return new Entity(n, level, sName, url);
    }

    /**
     * Statistics entity
     */
    public static class Entity {

        /**
         * One class serves every ranking source. Each constructor sets only its own subset of
         * fields and leaves the rest at 0, null or false, so which getters are meaningful depends
         * on the parser that built the entity.
         */
        private int number;
        private int place;
        private int level_month;
        private int position;
        private int color;
        private int kills;
        private int deaths;
        private int rank;
        private int total_points;
        private int donateid;
        private long rate;
        private String name;
        private String url;
        private String avatar;
        private boolean self;
        private String selfString;
        private float rating;

        /**
         * Used for HTML rows: number, rate, name and url.
         */
        public Entity(int number, long rate, String name, String url) {
            this.number = number;
            this.rate = rate;
            this.name = name;
            this.url = url;
        }

        /**
         * Used for battle rating rows: the rate parameter goes to rating and place goes to
         * position, so getPlace stays 0 for these rows.
         */
        public Entity(float rate, int place, String name, boolean self, int color, int kills, int deaths) {
            this.position = place;
            this.rating = rate;
            this.name = name;
            this.self = self;
            this.color = color;
            this.kills = kills;
            this.deaths = deaths;
        }

        /**
         * Used for achievement rows, which are read through getRank, getDonateid, getTotal_points,
         * getAvatar and getSelf.
         */
        public Entity(int rank, int donateid, int total_points, String name, String avatar, boolean self) {
            this.rank = rank;
            this.name = name;
            this.donateid = donateid;
            this.avatar = avatar;
            this.self = self;
            this.total_points = total_points;
        }

        /**
         * Used for levels rows: place and level_month, plus a boolean self flag.
         */
        public Entity(int place, int level_month, String name, boolean self) {
            this.level_month = level_month;
            this.name = name;
            this.place = place;
            this.self = self;
        }

        /**
         * Used for donator rows. The flag is kept only as selfString, and the trailing boolean is
         * not stored, so getSelf stays false here.
         */
        public Entity(int place, int level_month, String name, String self, boolean self2) {
            this.level_month = level_month;
            this.name = name;
            this.place = place;
            this.selfString = self;
        }

        /**
         * @return the rating
         */
        public float getRating() {
            return this.rating;
        }

        /**
         * @return the position
         */
        public int getPosition() {
            // Set only by the battle rating constructor; every other source leaves it at 0.
            return this.position;
        }

        /**
         * @return the rank
         */
        public int getRank() {
            return this.rank;
        }

        /**
         * @return the donateid
         */
        public int getDonateid() {
            return this.donateid;
        }

        /**
         * @return the total_points
         */
        public int getTotal_points() {
            return this.total_points;
        }

        /**
         * @return the avatar
         */
        public String getAvatar() {
            return this.avatar;
        }

        /**
         * @return the color
         */
        public int getColor() {
            return this.color;
        }

        /**
         * @return the kills
         */
        public int getKills() {
            return this.kills;
        }

        /**
         * @return the deaths
         */
        public int getDeaths() {
            return this.deaths;
        }

        /**
         * @return the number
         */
        public int getNumber() {
            return number;
        }

        /**
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * @return the rate
         */
        public long getRate() {
            // Holds the third HTML cell: the value for statistics tables, or the widened level
            // from parseForLevelsEntity.
            return rate;
        }

        /**
         * @return the url
         */
        public String getUrl() {
            return url;
        }

        /**
         * @return the place
         */
        public int getPlace() {
            // Filled only by the levels and donators constructors; battle rows keep their place in
            // position instead.
            return place;
        }

        /**
         * @return the level_month
         */
        public int getLevel_month() {
            // Holds the monthly or all-time level for levels rows and the donation total for
            // donator rows.
            return level_month;
        }

        /**
         * @return the self
         */
        public boolean getSelf() {
            return this.self;
        }

        /**
         * @return the self string
         */
        public String getSelfString() {
            // Null for every entity except donator rows.
            return this.selfString;
        }

        @Override
        public String toString() {
            // Prints every field, including unset ones, so the zeros and nulls show which
            // constructor filled the entity.
            return "Entity{" +
                    "number=" + number +
                    ", place=" + place +
                    ", level_month=" + level_month +
                    ", position=" + position +
                    ", color=" + color +
                    ", kills=" + kills +
                    ", deaths=" + deaths +
                    ", rank=" + rank +
                    ", total_points=" + total_points +
                    ", donateid=" + donateid +
                    ", rate=" + rate +
                    ", name='" + name + '\'' +
                    ", url='" + url + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", self=" + self +
                    ", selfString='" + selfString + '\'' +
                    ", rating=" + rating +
                    '}';
        }
    }

    /**
     * A non-static inner class, so creating one needs an enclosing Statistics instance. It holds a
     * raw Array of Entity rows in server order.
     */
    public class AchTop {
        private Array total;

        public AchTop(Array total) {
            this.total = total;
        }

        /**
         * @return the total
         */
        public Array getTotal() {
            return total;
        }
    }

    /**
     * Both raw Arrays hold Entity rows. As built by parseBattleRating, monthly and total are the
     * same instance.
     */
    public class BattleRating {
        private Array monthly;
        private Array total;

        public BattleRating(Array monthly, Array total) {
            this.monthly = monthly;
            this.total = total;
        }

        /**
         * @return the monthly
         */
        public Array getMonthly() {
            return monthly;
        }

        /**
         * @return the total
         */
        public Array getTotal() {
            return total;
        }
    }

    /**
     * Built for the levels tops and for the donators top. As filled by the parsers, monthly and
     * total are the same Array instance.
     */
    public class MonthlyLevels {
        private Array monthly;
        private Array total;

        public MonthlyLevels(Array monthly, Array total) {
            this.total = total;
            this.monthly = monthly;
        }

        /**
         * @return the monthly
         */
        public Array getMonthly() {
            return monthly;
        }

        /**
         * @return the total
         */
        public Array getTotal() {
            return total;
        }
    }

    /**
     *  Players and clans statistics of a server
     */
    public class Stats {
        /**
         * Players come from the "toppers" table and clans from "topclans". Each is a raw Array of
         * Entity and may be empty when its table is absent.
         */
        private Array players;
        private Array clans;

        public Stats(Array players, Array clans) {
            this.players = players;
            this.clans = clans;
        }

        /**
         * @return the players
         */
        public Array getPlayers() {
            return players;
        }

        /**
         * @return the clans
         */
        public Array getClans() {
            return clans;
        }

    }
}
