/*
 * Handles the JSON response to a purchase that may carry a new texture or a local test skin. The
 * response is read into a map, and checkStatus decides whether anything is applied. The method
 * updates the cached balance and either the skin list or the clan list, then stores the item in
 * the user database. Texture work is posted through Threads.postRun, using either the given
 * texture or a copy of the test skin file.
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

class UserAccountWebApi$64 implements HttpRequestHelper.HandleCallback {
	/**
	 * Texture to attach to the bought item; null means no texture is registered.
	 */
	final Texture skinTexture;
	/**
	 * When non-null, a bought nick skin gets the test skin file copied under its server id, and
	 * skinTexture is not registered for it.
	 */
	final String testSkinId;
	final UserAccountWebApi api;

	UserAccountWebApi$64(UserAccountWebApi api, Texture skinTexture, String testSkinId) {
		this.api = api;
		this.skinTexture = skinTexture;
		this.testSkinId = testSkinId;
	}

	@Override
	public boolean handle(String result) {
		Gdx.app.debug("buyingRequest", "response received");
		@SuppressWarnings("unchecked")
		final HashMap<String, Object> dataMap = (HashMap<String, Object>) new Json()
				.fromJson(HashMap.class, result);
		// String.valueOf turns a missing status into the text "null" instead of throwing.
		final String status = String.valueOf(dataMap.get("status"));
		final String descr = (String) dataMap.get("descr");
		if (api.checkStatus(status, descr)) {
			// The balance is kept as text and changes only when the response includes newbalance.
			if (dataMap.containsKey("newbalance")) {
				api.balance = String.valueOf(dataMap.get("newbalance"));
			}
			final JsonValue item = (JsonValue) dataMap.get("newobject");
			// Absent fields fall back to defaults: empty strings, false and 0.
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
				// Either flag makes the nick invisible. For example, invisible=false with
				// publicinvisiblenick=true still gives invNick=true.
				boolean invNick = false;
				if (invisible) {
					invNick = true;
				} else if (publicinvisiblenick) {
					invNick = true;
				}
				final Skin userSkin = new Skin(nick, pass, actualSkinId,
						actualPass, invNick, rotating, transparent,
						stickerSet, type.equals("nickskinhd"), false);
				// Replacing at the same index keeps list order. Only the first skin with a
				// matching nick is replaced before returning.
				for (int i = 0; i < api.skins.size; i++) {
					final Skin sk = api.skins.get(i);
					if (sk.getNick().equals(userSkin.getNick())) {
						api.skins.removeIndex(i);
						api.skins.insert(i, userSkin);
						Game.userDatabase().putSkin(userSkin);
						// These two checks never both pass: a test skin id takes precedence over
						// the texture.
						if (skinTexture != null && testSkinId == null) {
							Threads.postRun(new UserAccountWebApi$64$1(this, userSkin));
						}
						if (testSkinId != null) {
							Threads.postRun(new UserAccountWebApi$64$2(this, actualSkinId));
						}
						return true;
					}
				}
				api.skins.add(userSkin);
				Game.userDatabase().putSkin(userSkin);
				if (skinTexture != null && testSkinId == null) {
					Threads.postRun(new UserAccountWebApi$64$3(this, userSkin));
				}
				if (testSkinId != null) {
					Threads.postRun(new UserAccountWebApi$64$4(this, actualSkinId));
				}
				return true;
			} else if (type.equals("clanskin")) {
				final Clan userClan = new Clan(nick, pass, actualSkinId,
						actualPass, 0, transparent, false);
				for (int i = 0; i < api.clans.size; i++) {
					final Clan c = api.clans.get(i);
					if (c.getClanPrefix().equals(userClan.getClanPrefix())) {
						api.clans.removeIndex(i);
						api.clans.insert(i, userClan);
						Game.userDatabase().putClan(userClan);
						if (skinTexture != null) {
							Threads.postRun(new UserAccountWebApi$64$5(this, userClan));
						}
						return true;
					}
				}
				api.clans.add(userClan);
				Game.userDatabase().putClan(userClan);
				if (skinTexture != null) {
					Threads.postRun(new UserAccountWebApi$64$6(this, userClan));
				}
				return true;
			}
		}
		// Reached when checkStatus rejects the response or the type is neither a nick skin nor a
		// clan skin.
		return false;
	}
}
