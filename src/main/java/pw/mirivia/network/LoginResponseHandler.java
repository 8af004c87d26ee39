/*
 * Turns the JSON body of a login response into account state on the shared UserAccountWebApi and
 * into game settings. It first resets every account field it fills. If the status is accepted, it
 * posts a lobby connection and parses each optional key. Numbers, flags and tokens are stored as
 * given, while nicks, clans, sticker sets and tower entries become item objects. Finally it posts
 * a current-screen refresh and marks the login as performed. On either path doingLogin is cleared,
 * and the return value tells the caller whether the status was accepted.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;

import pw.mirivia.data.useritems.Clan;
import pw.mirivia.data.useritems.LevelData;
import pw.mirivia.data.useritems.Skin;
import pw.mirivia.data.useritems.StickerSet;
import pw.mirivia.data.useritems.TowerData;
import pw.mirivia.data.useritems.TowerLevel;
import pw.mirivia.data.useritems.TowerReward;
import pw.mirivia.data.useritems.UserItem;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;

class LoginResponseHandler implements HttpRequestHelper.HandleCallback {
    /**
     * The id and password are kept so MasterNameCheckRunnable and MasterNameCallback can reach
     * them through their parent links.
     */
    final String id;
    final String password;
    final UserAccountWebApi api;

    LoginResponseHandler( UserAccountWebApi api, String id, String password ) {
        this.api = api;
        this.id = id;
        this.password = password;
    }

    @Override
    public boolean handle(String responseText) {
        Json json = new Json();
        // libgdx Json reads the body into a raw HashMap. Values are later cast to JsonValue or
        // Array<JsonValue>, so a response whose shape differs from what a cast expects throws
        // ClassCastException.
        HashMap<String, Object> hashedJson = json.fromJson(HashMap.class, responseText);

        // Resetting happens before the status check. A rejected or partial response therefore
        // leaves empty lists, "0" strings and zero counters instead of values from an earlier
        // login; masterName is not among the reset fields.
        api.skins = new Array<UserItem>();
        api.clans = new Array<UserItem>();
        api.stickerSets = new Array<UserItem>();
        api.levelData = new LevelData();
        api.towerData = new TowerData();
        api.towerLevels = new Array<TowerLevel>();
        api.towerRewards = new Array<TowerReward>();
        api.balanceLog = new Array<>();
        api.balance = "0";
        api.donatedTotal = 0;
        api.cashback_stickers_total = "0";
        api.cashback_stickers_user = "0";
        api.tynda = "";
        api.tynda2 = "";
        api.pmStatus = "";
        api.isPremiumAccount = false;
        api.achievdata = "";
        api.achievementList = new ArrayList<>();
        api.achievementGroups = new ArrayList<>();
        api.bio = "";
        api.favorite_server = "";
        api.favorite_nick = "";
        api.creation_date = "";
        api.user_picture = "";
        api.ach_rank = 0;
        api.ach_points = 0;
        api.ach_total_users = 0;
        api.profanity_level = 0;

        final String status = (String) hashedJson.get("status");
        // The success branch runs when status is absent, or when api.checkStatus accepts it
        // together with the descr text.
        if (status == null || api.checkStatus(status, (String) hashedJson.get("descr"))) {
            // The lobby connection is posted before any key below is parsed.
            Threads.postRun(new ConnectLobbyRunnable(LoginResponseHandler.this));

            if (hashedJson.containsKey("levelstop3alltime")) {
                // The value's text form has its first and last characters stripped and is split on
                // commas with optional spaces, e.g. "[5, 3, 1]" gives "5, 3, 1" and then 5, 3 and
                // 1.
                String stopData = String.valueOf(hashedJson.get("levelstop3alltime"));
                stopData = stopData.substring(1, stopData.length() - 1);
                String[] bigData = stopData.split(",\\s*");
                int[] bigDataInt = new int[bigData.length];
                for (int i = 0; i < bigData.length; i++) {
                    bigDataInt[i] = Integer.parseInt(bigData[i]);
                }
                // Only the first three numbers are used. Fewer than three throws
                // ArrayIndexOutOfBoundsException, and non-integer text throws
                // NumberFormatException.
                Game.settings().updateAllTimeTop3(bigDataInt[0], bigDataInt[1], bigDataInt[2]);
            }

            if (hashedJson.containsKey("levelstop3month")) {
                String stopData = String.valueOf(hashedJson.get("levelstop3month"));
                stopData = stopData.substring(1, stopData.length() - 1);
                String[] bigData = stopData.split(",\\s*");
                int[] bigDataInt = new int[bigData.length];
                for (int i = 0; i < bigData.length; i++) {
                    bigDataInt[i] = Integer.parseInt(bigData[i]);
                }
                Game.settings().updateMonthTop3(bigDataInt[0], bigDataInt[1], bigDataInt[2]);
            }
            // add all favorite servers to list
            if (hashedJson.containsKey("favourite_servers")) {
                String favorites = String.valueOf(hashedJson.get("favourite_servers"));
                favorites = favorites.substring(1, favorites.length() - 1);
                // For example, "[eu1, us2]" yields "eu1" and "us2". An empty list "[]" yields a
                // single empty string, which is still passed to addToFavoriteServers.
                String[] arrayFavorites = favorites.split(",\\s*");
                String[] arrayFavoritesDupes = new String[arrayFavorites.length];
                for (int i = 0; i < arrayFavorites.length; i++) {
                    Game.userAccount().addToFavoriteServers(arrayFavorites[i]);
                }
            }
            if (hashedJson.containsKey("balance")) {
                // Balance is kept as text, so it is stored exactly as the response gives it.
                api.balance = String.valueOf(hashedJson.get("balance"));
            }
            if (hashedJson.containsKey("achievdata")) {
                JsonValue achData = (JsonValue) hashedJson.get("achievdata");
                api.parseTheAchievementData(achData);
            }
            Gdx.app.log("Achievement data", "Achievements: " + api.achievementList.size() + ", groups: " + api.achievementGroups.size());
            // Defaults to "1" when the key is missing. The value must be integer text, or parseInt
            // throws.
            String csmas_checker = "1";
            if (hashedJson.containsKey("christmas_special")) {
                csmas_checker = String.valueOf(hashedJson.get("christmas_special"));
            }
            // Written on every accepted login, so the setting is always refreshed.
            Game.settings().setChristmas_special(Integer.parseInt(csmas_checker));

            // balance log
            if (hashedJson.containsKey("balancelog")) {
                Array<JsonValue> balLog = (Array<JsonValue>) hashedJson.get("balancelog");
                api.parseTheBalanceLogJSON(balLog);
            }
            //PM
            if (hashedJson.containsKey("pm")) {
                api.pmStatus = String.valueOf(hashedJson.get("pm"));
            }
            //tynda login info
            if (hashedJson.containsKey("token")) {
                // Both token values are stored as plain text and stay "" when their keys are
                // absent.
                api.tynda = String.valueOf(hashedJson.get("token"));
            }
            //tynda popup info
            if (hashedJson.containsKey("token2")) {
                api.tynda2 = String.valueOf(hashedJson.get("token2"));
            }
            // donate total
            if (hashedJson.containsKey("donate_total")) {
                String donate_total = String.valueOf(hashedJson.get("donate_total"));
                // Parsed as float and truncated toward zero, e.g. "19.99" becomes 19.
                api.donatedTotal = (int) Float.parseFloat(donate_total);
            }
            // cashback total
            if (hashedJson.containsKey("cashback_stickers_global")) {
                api.cashback_stickers_total = String.valueOf(hashedJson.get("cashback_stickers_global"));
                // Keeps only the part before the first literal dot, e.g. "12.50" becomes "12".
                // Text without a dot is kept whole.
                String[] dupesFun = api.cashback_stickers_total.split("\\.");
                api.cashback_stickers_total = dupesFun[0];
            }
            // cashback user
            if (hashedJson.containsKey("cashback_stickers_user")) {
                api.cashback_stickers_user = String.valueOf(hashedJson.get("cashback_stickers_user"));
                String[] dupesFun = api.cashback_stickers_user.split("\\.");
                api.cashback_stickers_user = dupesFun[0];
            }
            // HIDE PVP LEVELS IN LOBBY
            boolean hideLobby = false;
            if (hashedJson.containsKey("hideinpvp")) {
                // Boolean.parseBoolean is true only for "true" in any letter case, so anything
                // else, including "1", gives false.
                hideLobby = Boolean.parseBoolean(String.valueOf(hashedJson.get("hideinpvp")));
            }
            // Always written, so a missing key switches the option back to false instead of
            // keeping an earlier value.
            Game.settings().setPvpLobbyHidden(hideLobby);
            // HIDE LEVELS
            boolean hideLevels = false;
            if (hashedJson.containsKey("hidelevels")) {
                hideLevels = Boolean.parseBoolean(String.valueOf(hashedJson.get("hidelevels")));
            }
            Game.settings().setHideLevels(hideLevels);
            if (hashedJson.containsKey("premium")) {
                api.isPremiumAccount = Boolean.parseBoolean(String.valueOf(hashedJson.get("premium")));
            }
            // MASTER NAME UPDATE MESSAGE
            if (hashedJson.containsKey("mastername")) {
                // String.valueOf turns a JSON null into the text "null", which is why that text is
                // checked along with empty.
                api.masterName = String.valueOf(hashedJson.get("mastername"));

                if (api.masterName == null || api.masterName.equals("null") || api.masterName.length() == 0) {
                    // Stored as empty, and MasterNameCheckRunnable is posted to start the prompt
                    // that ends in api.setMastername.
                    api.masterName = "";
                    // ask the user to set a master name
                    Threads.postRun(new MasterNameCheckRunnable(LoginResponseHandler.this));
                }
            }

            Gdx.app.debug("loginUser", "balance: " + api.balance);

            if (hashedJson.containsKey("nicks")) {
                JsonValue nickItems = (JsonValue) hashedJson.get("nicks");
                // nicks is read as an object whose member names are the nick names. Members with
                // an empty name are skipped, and each missing field falls back to the default
                // given.
                for (JsonValue jsonValue : nickItems) {
                    Gdx.app.debug("jsonValue", jsonValue.toString());
                    String name = jsonValue.name();
                    if (name.length() > 0) {
                        int rank = jsonValue.getInt("id", 0);
                        int pic = jsonValue.getInt("skin", 0);
                        String auth = jsonValue.getString("password", "");
                        int picSet = jsonValue.getInt("stickerset", 0);
                        boolean invisiblenick = jsonValue.getBoolean("invisiblenick", false);
                        boolean publicinvisiblenick = jsonValue.getBoolean("publicinvisiblenick", false);
                        boolean rotatingskin = jsonValue.getBoolean("rotatingskin", false);
                        boolean transparent = jsonValue.getBoolean("transparent", false);
                        boolean hd = jsonValue.getBoolean("hd", false);
                        boolean favourites = jsonValue.getBoolean("favourites", false);
                        // A nick counts as invisible if either invisibility flag is set.
                        boolean invisible = invisiblenick || publicinvisiblenick;
                        UserItem skinItem = new Skin(name, rank, pic, auth, invisible, rotatingskin, transparent, picSet, hd, favourites);
                        Gdx.app.debug("loginUser", skinItem.toString());
                        api.skins.add(skinItem);
                    }
                }
            }
            if (hashedJson.containsKey("clans")) {
                JsonValue clanItems = (JsonValue) hashedJson.get("clans");
                for (JsonValue jsonValue : clanItems) {
                    String name = jsonValue.name();
                    if (name.length() > 0) {
                        // For clans, "bg" becomes the background picture and "skin" the main
                        // picture; they are passed in the order picMain, auth, pic.
                        int pic = jsonValue.getInt("bg", 0);
                        int rank = jsonValue.getInt("id", 0);
                        int picMain = jsonValue.getInt("skin", 0);
                        String auth = jsonValue.getString("password", "");
                        boolean transparent = jsonValue.getBoolean("transparent", false);
                        boolean favourites = jsonValue.getBoolean("favourites", false);
                        UserItem clanItem = new Clan(name, rank, picMain, auth, pic, transparent, favourites);
                        Gdx.app.debug("loginUser", clanItem.toString());
                        api.clans.add(clanItem);
                    }
                }
            }
            if (hashedJson.containsKey("stickers")) {
                // Each sticker set falls back to "" or 0 for any missing field.
                Array<JsonValue> sets = (Array<JsonValue>) hashedJson.get("stickers");
                for (JsonValue jv : sets) {
                    String name = jv.getString("title", "");
                    int rank = jv.getInt("id", 0);
                    int pic = jv.getInt("pic", 0);
                    UserItem setItem = new StickerSet(name, rank, pic);
                    Gdx.app.debug("loginUser", setItem.toString());
                    api.stickerSets.add(setItem);
                }
            }
            if (hashedJson.containsKey("leveldata")) {
                JsonValue ld = (JsonValue) hashedJson.get("leveldata");
                // Unlike the lists above, these getters have no defaults. All eighteen keys, nine
                // overall and nine seasonal, must be present, or JsonValue throws
                // IllegalArgumentException.
                if (ld != null) {
                    api.levelData.setScore(ld.getFloat("score"));
                    api.levelData.setLevel(ld.getInt("level"));
                    api.levelData.setLefttoreach(ld.getFloat("lefttoreach"));
                    api.levelData.setLeftperc(ld.getInt("leftperc"));
                    api.levelData.setFinishedpart(ld.getFloat("finishedpart"));
                    api.levelData.setFinishedperc(ld.getInt("finishedperc"));
                    api.levelData.setLevelsize(ld.getFloat("levelsize"));
                    api.levelData.setCurrentfinished(ld.getFloat("currentfinished"));
                    api.levelData.setCurrentfinishedperc(ld.getInt("currentfinishedperc"));
                    //season levels
                    api.levelData.setScore_season(ld.getFloat("score_season"));
                    api.levelData.setLevel_season(ld.getInt("level_season"));
                    api.levelData.setLefttoreach_season(ld.getFloat("lefttoreach_season"));
                    api.levelData.setLeftperc_season(ld.getInt("leftperc_season"));
                    api.levelData.setFinishedpart_season(ld.getFloat("finishedpart_season"));
                    api.levelData.setFinishedperc_season(ld.getInt("finishedperc_season"));
                    api.levelData.setLevelsize_season(ld.getFloat("levelsize_season"));
                    api.levelData.setCurrentfinished_season(ld.getFloat("currentfinished_season"));
                    api.levelData.setCurrentfinishedperc_season(ld.getInt("currentfinishedperc_season"));
                }
            }
            if (hashedJson.containsKey("tower")) {
                JsonValue challenge = (JsonValue) hashedJson.get("tower");
                // The tower object must contain level, phase and lastplaytime, since none of these
                // getters has a default.
                api.towerData.setLevel(challenge.getInt("level"));
                api.towerData.setPhase(challenge.getInt("phase"));
                api.towerData.setLastplaytime(challenge.getFloat("lastplaytime"));
                Gdx.app.debug("loginUser", challenge.toString());
                Gdx.app.log("Challenge", api.towerData.toString());
            }

            if (hashedJson.containsKey("towerlevelinfo")) {
                Array<JsonValue> towerStages = (Array<JsonValue>) hashedJson.get("towerlevelinfo");
                for (JsonValue jv : towerStages) {
                    // Every key read here is required, and each entry becomes one TowerLevel
                    // appended in response order.
                    int towerstage = jv.getInt("level");
                    int towerphase = jv.getInt("phase");
                    int towervalue  = jv.getInt("value");

                    String towerTitle = jv.getString("title");
                    String towerInfo = jv.getString("info");
                    String towerInfoRU = jv.getString("info_ru");
                    String towerParam = jv.getString("parameter");
                    String towerServer = jv.getString("server");

                    TowerLevel towerData = new TowerLevel(towerstage, towerphase, towerTitle, towerInfo, towerInfoRU, towerParam, towervalue, towerServer);
                    api.towerLevels.add(towerData);
                }
            }

            if (hashedJson.containsKey("towerrewardinfo")) {
                Array<JsonValue> towerRewards = (Array<JsonValue>) hashedJson.get("towerrewardinfo");
                for (JsonValue jv : towerRewards) {
                    int towerstage = jv.getInt("level");
                    String towerInfo = jv.getString("info");
                    String towerInfoRU = jv.getString("info_ru");
                    String towerReward = jv.getString("reward");
                    String towerRewardRU = jv.getString("reward_ru");

                    // Note the constructor order: reward texts come before info texts, unlike the
                    // order in which they are read.
                    TowerReward towerRewardData = new TowerReward(towerstage, towerReward, towerRewardRU, towerInfo, towerInfoRU);
                    api.towerRewards.add(towerRewardData);
                }
            }
            // Level data
            if (hashedJson.containsKey("levelinfo")) {
                JsonValue levelinfo = (JsonValue) hashedJson.get("levelinfo");
            }

            // The screen refresh is posted only after every field above has been filled.
            Threads.postRun(new ShowCurrentScreenRunnable(LoginResponseHandler.this));

            // loginPerformed is set only on this accepted path, and doingLogin is cleared before
            // returning true.
            api.loginPerformed = true;
            api.doingLogin = false;

            return true;
        }
        // A rejected status leaves the reset defaults in place and reports failure to the caller.
        api.doingLogin = false;
        return false;
    }
}
