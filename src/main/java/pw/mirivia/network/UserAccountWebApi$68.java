/*
 * Handles the JSON response to a purchase request that carries an optional texture but no test
 * skin. After checkStatus accepts the response, it updates the cached balance and either the skin
 * list or the clan list, and stores the item in the user database. When skinTexture is non-null, a
 * runnable that registers it is posted.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;

import pw.mirivia.data.useritems.Clan;
import pw.mirivia.data.useritems.Skin;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;

class UserAccountWebApi$68 implements HttpRequestHelper.HandleCallback {
	/**
	 * Texture registered for the bought item; null skips registration.
	 */
	final Texture skinTexture;
	final UserAccountWebApi api;

	UserAccountWebApi$68(UserAccountWebApi api, Texture skinTexture) {
		this.api = api;
		this.skinTexture = skinTexture;
	}

	@Override
	public boolean handle(String loadResult) {
		Gdx.app.debug("buyingRequest", "response received");
		@SuppressWarnings("unchecked")
		final HashMap<String, Object> dataMap = (HashMap<String, Object>) new Json()
				.fromJson(HashMap.class, loadResult);
		// A missing status becomes the text "null" through String.valueOf.
		final String status = String.valueOf(dataMap.get("status"));
		final String descr = (String) dataMap.get("descr");
		if (api.checkStatus(status, descr)) {
			if (dataMap.containsKey("newbalance")) {
				api.balance = String.valueOf(dataMap.get("newbalance"));
			}
			final JsonValue item = (JsonValue) dataMap.get("newobject");
			// Absent fields fall back to empty strings, false or 0.
			final String nick = item.getString("title", "");
			final String type = item.getString("type", "");
			final boolean invisible = item.getBoolean("invisible", false);
			final boolean rotating = item.getBoolean("rotating", false);
			final boolean publicinvisiblenick = item.getBoolean(
					"publicinvisiblenick", false);
			final boolean transparent = item.getBoolean(
					"transparent", false);
			final int stickerSet = item.getInt("stickerset", 0);
			final String actualPass = item.getString("actualpass", "");
			final int actualSkinId = item.getInt("actualskin", 0);
			final int pass = item.getInt("pass", 0);
			if (type.equals("nickskin") || type.equals("nickskinhd")) {
				// invNick is true if either invisible or publicinvisiblenick is true.
				boolean invNick = false;
				if (invisible) {
					invNick = true;
				} else if (publicinvisiblenick) {
					invNick = true;
				}
				final Skin userSkin = new Skin(nick, pass, actualSkinId,
						actualPass, invNick, rotating, transparent,
						stickerSet, type.equals("nickskinhd"), false);
				// The first skin whose nick matches is replaced at its own index, so the list
				// order is kept; otherwise the new skin is appended below.
				for (int i = 0; i < api.skins.size; i++) {
					final Skin sk = api.skins.get(i);
					if (sk.getNick().equals(userSkin.getNick())) {
						api.skins.removeIndex(i);
						api.skins.insert(i, userSkin);
						Game.userDatabase().putSkin(userSkin);
						if (skinTexture != null) {
							Threads.postRun(new UserAccountWebApi$68$1(this, userSkin));
						}
						return true;
					}
				}
				api.skins.add(userSkin);
				Game.userDatabase().putSkin(userSkin);
				if (skinTexture != null) {
					Threads.postRun(new UserAccountWebApi$68$2(this, userSkin));
				}
				return true;
			} else if (type.equals("clanskin")) {
				// Clans are built with a fixed 0 and false and matched by clan prefix.
				final Clan userClan = new Clan(nick, pass, actualSkinId,
						actualPass, 0, transparent, false);
				for (int i = 0; i < api.clans.size; i++) {
					final Clan c = api.clans.get(i);
					if (c.getClanPrefix().equals(userClan.getClanPrefix())) {
						api.clans.removeIndex(i);
						api.clans.insert(i, userClan);
						Game.userDatabase().putClan(userClan);
						if (skinTexture != null) {
							Threads.postRun(new UserAccountWebApi$68$3(this, userClan));
						}
						return true;
					}
				}
				api.clans.add(userClan);
				Game.userDatabase().putClan(userClan);
				if (skinTexture != null) {
					Threads.postRun(new UserAccountWebApi$68$4(this, userClan));
				}
				return true;
			}
		}
		// Returned when checkStatus rejects the response or the type is unrecognised.
		return false;
	}
}
