/*
 * Handles the login reply by parsing the JSON text into a map and filling the api's account fields
 * from it. A 399.0 code sets mordaMYSQLerror and posts a retry through loginUser via $17$1,
 * leaving every field as it was. Otherwise all fields are reset to empty defaults and the status
 * is checked, and a rejected status returns false. On success the handler posts the lobby
 * connection, then reads the following from the reply: balance, achievements, settings flags,
 * tokens, skins, clans, sticker sets, level and tower data. It then posts a screen refresh and
 * marks the login as performed. An empty master name also posts the $17$3 flow, which saves the
 * credentials and prompts for a name.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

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

 class UserAccountWebApi$17 implements HttpRequestHelper.HandleCallback {

	/**
	 * Credentials and auto-login flag of the login this reply belongs to; the nested runnables
	 * read them to retry the login or to save them and set the master name.
	 */
	final String id;
	final boolean autoLogin;
	final String password;
	final UserAccountWebApi api;

	UserAccountWebApi$17(UserAccountWebApi newapi, String nid, String npassword, boolean nautoLogin) {
		api = newapi;
		id = nid;
		password = npassword;
		autoLogin = nautoLogin;
	}

	 @Override
	public boolean handle(final String answer) {
		// read JSON response
		final Json json = new Json();
		// Nested objects arrive as JsonValue and arrays as Array, as the casts below rely on.
		// Numbers come back as floating values, which is why codes and amounts are compared or cut
		// as text such as "399.0".
		final HashMap<String, Object> dataMap = json.fromJson(HashMap.class, answer);
		// Обрабатываем результат
		final String code = String.valueOf(dataMap.get("code"));
		Array jsonArr;

		// Returns before any field is reset, so data from an earlier login stays in place while
		// the retry is posted; doingLogin is not cleared on this path.
		if (code.equals("399.0")) {
			// Main DB is absent. Using backup SQL
			Gdx.app.log("Morda Login Error", "Main DB is away, using backup service...");
			api.mordaMYSQLerror = true;
			// Post a re-login through the backup service
			Threads.postRun(new UserAccountWebApi$17$1(this));
			return true;
		}

		// Every collection and scalar is reset before the status check, so a rejected reply leaves
		// the api with empty defaults rather than the previous account's data.
		api.skins = new Array();
		api.clans = new Array();
		api.stickerSets = new Array();
		api.levelData = new LevelData();
		api.towerData = new TowerData();
		api.towerLevels = new Array();
		api.favorite_servers = new Array();
		api.towerRewards = new Array();
		api.balanceLog = new Array();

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

		final String status = (String) dataMap.get("status");
		// A reply without a status skips the check. When checkStatus rejects the status and
		// description, the handler returns false and posts nothing, so loginPerformed and
		// doingLogin are left unchanged.
		if (status != null && !api.checkStatus(status, (String) dataMap.get("descr"))) {
			return false;
		}
		// Постим задачу по коннекту к нашему серверу
		Threads.postRun(new UserAccountWebApi$17$2(this));

		if (dataMap.containsKey("balancelog")) {
			jsonArr = (Array) dataMap.get("balancelog");
			api.parseTheBalanceLogJSON(jsonArr);
		}

		if (dataMap.containsKey("balance")) {
			api.balance = String.valueOf(dataMap.get("balance"));
			// Keeps only the integer part of the text; for example, a balance of 150.0 becomes
			// "150".
			api.balance = api.balance.split("\\.")[0];
		}
		if (dataMap.containsKey("achievdata")) {
			final JsonValue achievData = (JsonValue) dataMap.get("achievdata");
			api.parseTheAchievementData(achievData);
		}

		Gdx.app.log("Achievement data", "Achievements: " + api.achievementList.size() + ", groups: " + api.achievementGroups.size());

		// Without a christmas_special key the setting becomes 1; a value such as 0.0 is cut to "0"
		// and parsed as 0.
		String christmas_special_local = "1";
		if (dataMap.containsKey("christmas_special")) {
			christmas_special_local = String.valueOf(dataMap.get("christmas_special"));
		}
		Game.settings().setChristmas_special(Integer.parseInt(christmas_special_local.split("\\.")[0]));

		if (dataMap.containsKey("favourite_servers")) {
			final String strng = String.valueOf(dataMap.get("favourite_servers"));
			// Drops the first and last characters, which are the enclosing brackets of the list's
			// text form. The rest is split on commas with optional spaces, so "[a, b]" adds a and
			// b through addToFavoriteServers.
			final String str3 = strng.substring(1, strng.length() - 1);
			final String[] stopsStringArray = str3.split(",\\s*");
			final String[] favoriteServers = new String[stopsStringArray.length];
			for (int n = 0; n < stopsStringArray.length; n++) {
				Game.userAccount().addToFavoriteServers(stopsStringArray[n]);
			}
		}
		if (dataMap.containsKey("levelstop3alltime")) {
			final String strng = String.valueOf(dataMap.get("levelstop3alltime"));
			// Same bracket stripping as for favourite_servers; each entry's integer part is
			// parsed, so "[12.0, 7.0, 3.0]" gives 12, 7 and 3, and only the first three are passed
			// on.
			final String str3 = strng.substring(1, strng.length() - 1);
			final String[] stopsStringArray = str3.split(",\\s*");
			if (stopsStringArray.length >= 3) {
			final int[] levelsTop3 = new int[stopsStringArray.length];
			for (int n = 0; n < stopsStringArray.length; n++) {
				levelsTop3[n] = Integer.parseInt(stopsStringArray[n].split("\\.")[0]);
			}
			// Needs at least three entries; a shorter list is skipped.
			Game.settings().updateAllTimeTop3(levelsTop3[0], levelsTop3[1], levelsTop3[2]);
			}
		}
		if (dataMap.containsKey("levelstop3month")) {
			final String strng = String.valueOf(dataMap.get("levelstop3month"));
			final String str3 = strng.substring(1, strng.length() - 1);
			final String[] stopsStringArray = str3.split(",\\s*");
			if (stopsStringArray.length >= 3) {
			final int[] levelsTop3 = new int[stopsStringArray.length];
			for (int n = 0; n < stopsStringArray.length; n++) {
				levelsTop3[n] = Integer.parseInt(stopsStringArray[n].split("\\.")[0]);
			}
			// Same rule as the all-time list: fewer than three values is skipped.
			Game.settings().updateMonthTop3(levelsTop3[0], levelsTop3[1], levelsTop3[2]);
			}
		}
		// The tokens overwrite the empty defaults set above only when present; otherwise tynda and
		// tynda2 stay empty.
		if (dataMap.containsKey("token")) {
			api.tynda = String.valueOf(dataMap.get("token"));
		}
		if (dataMap.containsKey("token2")) {
			api.tynda2 = String.valueOf(dataMap.get("token2"));
		}
		if (dataMap.containsKey("pm")) {
			api.pmStatus = String.valueOf(dataMap.get("pm"));
		}
		if (dataMap.containsKey("donate_total")) {
			// Parsed as a float and then truncated toward zero, so 25.9 becomes 25.
			final float dTotal = Float.parseFloat(String.valueOf(dataMap.get("donate_total")));
			api.donatedTotal = (int) dTotal;
		}
		if (dataMap.containsKey("cashback_stickers_global")) {
			api.cashback_stickers_total = String.valueOf(dataMap.get("cashback_stickers_global"));
			api.cashback_stickers_total = api.cashback_stickers_total.split("\\.")[0];
		}
		if (dataMap.containsKey("cashback_stickers_user")) {
			api.cashback_stickers_user = String.valueOf(dataMap.get("cashback_stickers_user"));
			api.cashback_stickers_user = api.cashback_stickers_user.split("\\.")[0];
		}
		// Both privacy flags are always written to settings: a missing key writes false, and
		// Boolean.parseBoolean gives false for any text other than true, ignoring case.
		boolean hideInPvpOut = false;
		if (dataMap.containsKey("hideinpvp")) {
			hideInPvpOut = Boolean.parseBoolean(String.valueOf(dataMap.get("hideinpvp")));
		}
		Game.settings().setPvpLobbyHidden(hideInPvpOut);

		boolean hideLevelsOut = false;
		if (dataMap.containsKey("hidelevels")) {
			hideLevelsOut = Boolean.parseBoolean(String.valueOf(dataMap.get("hidelevels")));
		}
		Game.settings().setHideLevels(hideLevelsOut);

		if (dataMap.containsKey("premium")) {
			api.isPremiumAccount = Boolean.parseBoolean(String.valueOf(dataMap.get("premium")));
		}

		if (dataMap.containsKey("mastername")) {
			api.masterName = String.valueOf(dataMap.get("mastername"));
			// String.valueOf turns a null value into the text "null", which is why that text
			// counts as empty. An empty master name saves the credentials and starts the
			// master-name prompt through $17$3.
			if (api.masterName == null || api.masterName.equals("null") || api.masterName.length() == 0) {
				api.masterName = "";
				Threads.postRun(new UserAccountWebApi$17$3(this));
			}
		}

		Gdx.app.debug("loginUserMorda", "balance: " + api.balance);

		// Each child of nicks is keyed by the nick name, and entries with an empty name are
		// skipped. Missing fields fall back to 0, the empty string or false.
		if (dataMap.containsKey("nicks")) {
			// Добавляем ники и скины
			JsonValue nicksMap;
			Iterator<JsonValue> nameIterator;
			// получаем ники
			nicksMap = (JsonValue) dataMap.get("nicks");
			nameIterator = nicksMap.iterator();
			while (nameIterator.hasNext()) {
				final JsonValue jsonValue = (JsonValue) nameIterator.next();
				Gdx.app.debug("jsonValue", jsonValue.toString());
				final String nickName = jsonValue.name();
				if (nickName.length() > 0) {
					int skinId = 0;
					// This local shadows the password field, so each Skin gets its own nick
					// password rather than the login password.
					String password = "";
					int nId = 0;
					boolean invisibleNick = false;
					boolean publicInvisibleNick = false;
					boolean rotatingSkin = false;
					boolean transparent = false;
					boolean hd = false;
					boolean favourites = false;
					int stickerSet = 0;
					final JsonValue skin = jsonValue;
					nId = skin.getInt("id", 0);
					skinId = skin.getInt("skin", 0);
					password = skin.getString("password", "");
					stickerSet = skin.getInt("stickerset", 0);
					invisibleNick = skin.getBoolean("invisiblenick", false);
					publicInvisibleNick = skin.getBoolean("publicinvisiblenick", false);
					rotatingSkin = skin.getBoolean("rotatingskin", false);
					transparent = skin.getBoolean("transparent", false);
					hd = skin.getBoolean("hd", false);
					favourites = skin.getBoolean("favourites", false);
					// Добавляем ник в список выбора
					final UserItem userItem = new Skin(nickName, nId, skinId, password, invisibleNick || publicInvisibleNick, rotatingSkin, transparent, stickerSet, hd, favourites);
					Gdx.app.debug("loginUserMorda", userItem.toString());
					api.skins.add(userItem);
				}
			}
		}

		// Same keyed layout as nicks, with bg giving the clan background id. The local password
		// again shadows the login password field.
		if (dataMap.containsKey("clans")) {
			// Добавляем кланы и их фоны
			JsonValue nicksMap;
			Iterator<JsonValue> nameIterator;
			// получаем кланы
			nicksMap = (JsonValue) dataMap.get("clans");
			nameIterator = nicksMap.iterator();
			while (nameIterator.hasNext()) {
				final JsonValue jsonValue = (JsonValue) nameIterator.next();
				final String nickName = jsonValue.name();
				if (nickName.length() > 0) {
					int clanSkinId = 0;
					int clanBgId = 0;
					String password = "";
					int nId = 0;
					boolean transparent = false;
					boolean favourites = false;
					final JsonValue skin = jsonValue;
					clanBgId = skin.getInt("bg", 0);
					nId = skin.getInt("id", 0);
					clanSkinId = skin.getInt("skin", 0);
					password = skin.getString("password", "");
					transparent = skin.getBoolean("transparent", false);
					favourites = skin.getBoolean("favourites", false);
					// Добавляем клан в список выбора
					final UserItem userItem = new Clan(nickName, nId, clanSkinId, password, clanBgId, transparent, favourites);
					Gdx.app.debug("loginUserMorda", userItem.toString());
					api.clans.add(userItem);
				}
			}
		}

		// Unlike nicks and clans, stickers arrive as an array, so entries have no names and none
		// are skipped.
		if (dataMap.containsKey("stickers")) {
			// Добавляем наборы наклеек
			Array<?> stickersArray;
			Iterator<?> nameIterator;
			// получаем наклейки
			stickersArray = (Array<?>) dataMap.get("stickers");
			nameIterator = stickersArray.iterator();
			while (nameIterator.hasNext()) {
				final JsonValue jsonValue = (JsonValue) nameIterator.next();
				String title = "";
				int id = 0;
				int pic = 0;
				title = jsonValue.getString("title", "");
				id = jsonValue.getInt("id", 0);
				pic = jsonValue.getInt("pic", 0);
				// Добавляем наклейку в список выбора
				final UserItem userItem = new StickerSet(title, id, pic);
				Gdx.app.debug("loginUserMorda", userItem.toString());
				// add to the list of stickers
				api.stickerSets.add(userItem);
			}
		}

		// Unlike the nick fields, these getters take no default, so a missing key fails instead of
		// falling back to 0. The null check only covers a null leveldata value.
		if (dataMap.containsKey("leveldata")) {
			final JsonValue map = (JsonValue) dataMap.get("leveldata");
			if (map != null) {
				api.levelData.setScore(map.getFloat("score"));
				api.levelData.setLevel(map.getInt("level"));
				api.levelData.setLefttoreach(map.getFloat("lefttoreach"));
				api.levelData.setLeftperc(map.getInt("leftperc"));
				api.levelData.setFinishedpart(map.getFloat("finishedpart"));
				api.levelData.setFinishedperc(map.getInt("finishedperc"));
				api.levelData.setLevelsize(map.getFloat("levelsize"));
				api.levelData.setCurrentfinished(map.getFloat("currentfinished"));
				api.levelData.setCurrentfinishedperc(map.getInt("currentfinishedperc"));
				api.levelData.setScore_season(map.getFloat("score_season"));
				api.levelData.setLevel_season(map.getInt("level_season"));
				api.levelData.setLefttoreach_season(map.getFloat("lefttoreach_season"));
				api.levelData.setLeftperc_season(map.getInt("leftperc_season"));
				api.levelData.setFinishedpart_season(map.getFloat("finishedpart_season"));
				api.levelData.setFinishedperc_season(map.getInt("finishedperc_season"));
				api.levelData.setLevelsize_season(map.getFloat("levelsize_season"));
				api.levelData.setCurrentfinished_season(map.getFloat("currentfinished_season"));
				api.levelData.setCurrentfinishedperc_season(map.getInt("currentfinishedperc_season"));
			}
		}

		if (dataMap.containsKey("tower")) {
			final JsonValue map = (JsonValue) dataMap.get("tower");
			// Overwrites level, phase and lastplaytime on the fresh TowerData created at the reset
			// above.
			api.towerData.setLevel(map.getInt("level"));
			api.towerData.setPhase(map.getInt("phase"));
			api.towerData.setLastplaytime(map.getFloat("lastplaytime"));
			Gdx.app.debug("loginUserMorda", map.toString());
			Gdx.app.log("Challenge", api.towerData.toString());
		}
		if (dataMap.containsKey("towerlevelinfo")) {
			final Array<?> jsonArr2 = (Array<?>) dataMap.get("towerlevelinfo");
			// collect the challenge levels
			for (final Object o : jsonArr2) {
				final JsonValue jsonValue = (JsonValue) o;
				final int level = jsonValue.getInt("level");
				final int phase = jsonValue.getInt("phase");
				final int value = jsonValue.getInt("value");
				final String title = jsonValue.getString("title");
				final String info = jsonValue.getString("info");
				final String info_ru = jsonValue.getString("info_ru");
				final String parameter = jsonValue.getString("parameter");
				final String server = jsonValue.getString("server");
				final TowerLevel tLevel = new TowerLevel(level, phase, title, info, info_ru, parameter, value, server);
				api.towerLevels.add(tLevel);
			}
		}
		if (dataMap.containsKey("towerrewardinfo")) {
			final Array<?> jsonArr2 = (Array<?>) dataMap.get("towerrewardinfo");
			// collect the challenge rewards
			for (final Object o : jsonArr2) {
				final JsonValue jsonValue = (JsonValue) o;
				final int level = jsonValue.getInt("level");
				final String info = jsonValue.getString("info");
				final String info_ru = jsonValue.getString("info_ru");
				final String reward = jsonValue.getString("reward");
				final String reward_ru = jsonValue.getString("reward_ru");
				// The constructor takes reward and reward_ru before info and info_ru, which is the
				// reverse of the read order above.
				final TowerReward tReward = new TowerReward(level, reward, reward_ru, info, info_ru);
				api.towerRewards.add(tReward);
			}
		}

		if (dataMap.containsKey("levelinfo")) {
			final JsonValue map = (JsonValue) dataMap.get("levelinfo");
		}

		// Обновляем менюшку
		Threads.postRun(new UserAccountWebApi$17$4(this));

		// Reached only after the status check passed and the reply was parsed; the 399.0 retry and
		// a rejected status both return earlier and leave these flags alone.
		api.loginPerformed = true;
		api.doingLogin = false;
		return true;
	}
}
