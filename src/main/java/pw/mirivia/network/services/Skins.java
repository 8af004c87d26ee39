/*
 * Loads player skins, stickers, avatars and animated or multi-frame skins on demand and keeps them
 * as textures or animations in one map per kind. A getter returns the map entry when present;
 * otherwise it starts a load and returns null, so callers simply ask again on a later frame. Each
 * load first marks its key in a processing set, which blocks duplicate requests and caps loads in
 * flight at QUEUE_SIZE per kind. It then tries the disk cache under the data folder and, failing
 * that, an HTTP GET. Decoded pixmaps go to Threads.postRun tasks, which build the texture, store
 * it and clear the processing mark, either at once or after WAIT_IF_ERROR_OCCURED milliseconds
 * through the removeProcessing helpers.
 */
package pw.mirivia.network.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.IntSet;
import com.badlogic.gdx.utils.ObjectMap;

import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import pw.mirivia.data.useritems.Skin;
import pw.mirivia.data.useritems.Sticker;
import pw.mirivia.data.useritems.StickerSet;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Settings;
import pw.mirivia.engine.Threads;
import pw.mirivia.network.Connection;
import pw.mirivia.resources.Textures;

public final class Skins {
	public static final boolean SHAKAL = false;

	private static final String AVATARS_PATH = "engine/avatars/";
	private static final String SKINS_PATH = "engine/serverskins/";
	private static final String TEST_SKINS_PATH = "engine/testskins/";
	private static final String STICKERS_PATH = "engine/serverstickers/";
	private static final String ANIM_SKINS_PATH = "engine/formobile/animated/";
	private static final String MULTI_SKINS_PATH = "engine/formobile/multiskins/";
	private static final String EXTENSION = ".png";
	private static final String SQUARE_PREFIX = "sq";

	/**
	 * Delay in milliseconds before removeProcessingAvatar, removeProcessingAnimSkin,
	 * removeProcessingMultiSkin and removeProcessingSticker drop a key from its set. A key that
	 * just failed is therefore not asked for again within that time, even though getters keep
	 * calling the download methods every time they see null.
	 */
	public static final int WAIT_IF_ERROR_OCCURED = 2000;
	/**
	 * The most keys of one kind that may be loading at once. A request made while the set already
	 * holds this many is dropped, not queued, and runs only when a caller asks again later. For
	 * example, with three skin ids in flight a fourth getSkin returns null and starts nothing.
	 */
	public static final int QUEUE_SIZE = 3;
	/**
	 * These equal the literal 512 and 1024 sizes that dataToTexture, crop and cropHD draw into.
	 */
	public static final int PIXMAP_SIZE = 512;
	public static final int PIXMAP_SIZE_HD = 1024;

	public static final int BOMB_SKIN_ID = 63895;
	public static final int CHRISTMAS_BOMB_SKIN_ID = 84969;
	public static final int SPACE_INVADER_SKIN_ID = 24927;
	public static final int FEEDER_SKIN_ID = 282566;
	public static final int BLACKHOLE_SKIN_ID = 1926;

	/**
	 * Ids whose skin is being read from cache or downloaded. Any code reading or changing this set
	 * must hold processingSkinsLock. An id stays here until createSkin stores it or a failure path
	 * calls removeProcessingSkin.
	 */
	private IntSet processingSkins;
	/**
	 * Sticker and test-skin ids in flight, with the same meaning as processingSkins but with no
	 * lock around them.
	 */
	IntSet processingStickers;
	IntSet processingTestSkins;

	/**
	 * String-keyed processing sets. The three animated-skin download methods all share
	 * processingAnimSkins, so their loads count against a single QUEUE_SIZE cap.
	 */
	Set processingAnimSkins;
	Set processingMultiSkins;
	Set processingAvatars;

	/**
	 * Loaded results. skins, stickers and testSkins map int ids to TextureRegion; avatars maps the
	 * avatar path string to TextureRegion; animSkins and multiSkins map names to Animation.
	 * Entries are added only inside Threads.postRun tasks and removed only by the two dispose
	 * methods.
	 */
	ObjectMap skins;
	ObjectMap stickers;
	ObjectMap testSkins;
	ObjectMap animSkins;
	ObjectMap multiSkins;
	ObjectMap avatars;

	/**
	 * Cache directories stay null when there is no data folder. The download methods then skip the
	 * disk cache, but addSkin, addTestSkin and removeTestSkinFromDisk need them set.
	 */
	FileHandle skinsCacheDir;
	FileHandle stickersCacheDir;
	FileHandle animSkinsCacheDir;
	private FileHandle testSkinsCacheDir;
	private FileHandle multiSkinsCacheDir;
    FileHandle avatarsCacheDir;

	public com.badlogic.gdx.graphics.Pixmap animation_overlay = null;

	public final Pixmap getAnimation_overlay() {
		return animation_overlay;
	}

	/**
	 * The ObjectMap and IntSet sizes are only initial capacities and do not limit how many entries
	 * are kept.
	 */
	public Skins() {
		this.processingSkins = new IntSet(3);
		this.processingTestSkins = new IntSet(3);
		this.processingStickers = new IntSet(3);
		this.processingAnimSkins = new HashSet();
		this.processingMultiSkins = new HashSet();
		this.processingAvatars = new HashSet();
		this.avatars = new ObjectMap(1024);
		this.skins = new ObjectMap(64);
		this.testSkins = new ObjectMap(64);
		this.stickers = new ObjectMap(256);
		this.animSkins = new ObjectMap(128);
		this.multiSkins = new ObjectMap(128);

		// Each child path is the same string as the matching *_PATH constant. A cached skin file
		// therefore sits under the same relative path as the server file it was downloaded from.
		FileHandle dataFolder = Game.settings().getDataFolder();
		if (dataFolder != null) {
			this.skinsCacheDir = dataFolder.child("engine/serverskins/");
			this.avatarsCacheDir = dataFolder.child("engine/avatars/");
			this.stickersCacheDir = dataFolder.child("engine/serverstickers/");
			this.animSkinsCacheDir = dataFolder.child("engine/formobile/animated/");
			this.multiSkinsCacheDir = dataFolder.child("engine/formobile/multiskins/");
			this.testSkinsCacheDir = dataFolder.child("engine/testskins/");
		}
	}

	/**
	 * Deletes <name>.png from the test-skin cache if it exists. A failed delete is logged, not
	 * thrown. testSkinsCacheDir must be non-null.
	 */
	public final void removeTestSkinFromDisk(String testSkinName) {
		FileHandle a = this.testSkinsCacheDir.child(testSkinName + ".png");
		if (a.exists()) {
			try {
				a.delete();
			} catch (Exception ex) {
				Gdx.app.log("Test skin removal error", ex.getMessage());
			}
		}
	}

	/**
	 * Wraps the bare id in a Skin record and hands it on, passing sized through unchanged.
	 */
	public final void downloadSkin(int stickerId, boolean sized) {
		downloadSkin(new pw.mirivia.data.useritems.Skin("", 0, stickerId, null, false, false, false, 0, false, false), sized);
	}

	/**
	 * Marks the id, then either decodes the cached PNG on a Threads.run task or downloads it. A
	 * download is resized and, unless the skin is square, masked to a circle before it is written
	 * to cache and passed to createSkin. Every failure path releases the id at once, so the next
	 * getSkin call retries.
	 */
	public final void downloadSkin(final pw.mirivia.data.useritems.Skin skin, boolean sized) {
		if (skin == null) return;
		// With skins switched off in settings nothing is marked, so the check below never leaves a
		// stale entry.
		if (!Game.settings().isSkins()) return;
		final int id = skin.getSkinId();
		final boolean squared = skin.isSquareSkin();
		if (id <= 0) return;
		// these skins are bundled textures and are never downloaded
		if ((id == BOMB_SKIN_ID) || (id == SPACE_INVADER_SKIN_ID) || (id == FEEDER_SKIN_ID) || (id == BLACKHOLE_SKIN_ID))
			return;

		// Checks and marks in one locked step so that two threads cannot both start the same id.
		// The size test enforces QUEUE_SIZE.
		synchronized (this.processingSkinsLock) {
			if ((this.skins.containsKey(id)) || (this.processingSkins.contains(id)) || (this.processingSkins.size >= QUEUE_SIZE)) {
				return;
			}
			this.processingSkins.add(id);
		}
		if (this.skinsCacheDir != null) {
			FileHandle skinFile;
			// Square and round versions of one id keep separate cache files. For example, id 500
			// is cached as sq500.png when square and as 500.png otherwise.
			if (squared) {
				skinFile = this.skinsCacheDir.child(SQUARE_PREFIX + id + EXTENSION);
			} else {
				skinFile = this.skinsCacheDir.child(id + EXTENSION);
			}
			final FileHandle finalSkinFile = skinFile;
			if (skinFile.exists()) {
				// Decoding the cached file runs on a Threads.run task rather than in the caller.
				// createSkin then posts texture creation through Threads.postRun.
				Threads.run(new Runnable() {
					public void run() {
						try {
							Skins.this.createSkin(id, new Pixmap(finalSkinFile));
						} catch (Exception e) {
							// an unreadable cached file is deleted, so the next request downloads it again
							finalSkinFile.delete();
							Skins.this.removeProcessingSkin(id);
						}
					}
				});
				// The id stays marked until createSkin's task or the catch above releases it.
				return;
			}
		}

		// The setting is checked again before any network use.
		if (!Game.settings().isSkins()) {
			removeProcessingSkin(id);
			return;
		}

		// The id is passed to getBaseForSkins to pick the base URL. The request path is always the
		// plain <id>.png, even for square skins; only the cache file name carries the sq prefix.
		String skinsUrl = Connection.getBaseForSkins("Skin", id);
		HttpRequest downloadRequest = new com.badlogic.gdx.net.HttpRequestBuilder().newRequest().method("GET").url(
				skinsUrl + SKINS_PATH + id + EXTENSION).timeout(15000).build();
		Gdx.net.sendHttpRequest(downloadRequest, new Net.HttpResponseListener() {
			public void handleHttpResponse(HttpResponse httpResponse) {
				try {
					int httpStatusCode = httpResponse.getStatus().getStatusCode();
					if (httpStatusCode == 200) {
						// The second argument asks for the circular mask, so round skins lose
						// their corners and square skins keep them.
						Pixmap pixmap = Skins.this.dataToTexture(httpResponse.getResult(), !squared);
						// sized is the caller's player flag; the file is the one the cache lookup above reads
						if ((Game.settings().getTextureCaching() == Settings.TextureCachingSetting.PLAYERS_ONLY && sized || Game.settings().getTextureCaching() == Settings.TextureCachingSetting.ALL) && Skins.this.skinsCacheDir != null)
							PixmapIO.writePNG(Skins.this.skinsCacheDir.child((squared ? SQUARE_PREFIX : "") + id + EXTENSION), pixmap);
						// The file was written before this call, so it holds the resized and
						// masked image, not the raw download. A later cache hit therefore yields
						// the same pixels.
						Skins.this.createSkin(id, pixmap);
					} else {
						// Non-200 responses release the id with no delay, unlike the other kinds.
						Skins.this.removeProcessingSkin(id);
						Gdx.app.error("downloadSkin", "HTTP:" + httpResponse.getStatus().getStatusCode());
					}
				} catch (Exception e) {
					// an image that can't be decoded (a 16bit PNG) releases the entry, so a later request tries again
					Gdx.app.error("downloadSkin", id + " can't be decoded", e);
					Skins.this.removeProcessingSkin(id);
				}
			}

			public void failed(Throwable t) {
				Skins.this.removeProcessingSkin(id);
				Gdx.app.error("not found skins txt", t.getMessage());
			}

			public void cancelled() {
				Skins.this.removeProcessingSkin(id);
				Gdx.app.error("downloadSkin", "cancelled, but we loaded it in " + HttpRequest.class);
			}
		});
	}

	/**
	 * Guards processingSkins between callers and the network and Threads callbacks. Both the
	 * check-and-add in downloadSkin and removeProcessingSkin hold it.
	 */
	private final Object processingSkinsLock = new Object();

	/**
	 * Loads a test skin only from the test-skin cache, decoding it on a Threads.run task and
	 * handing it to createTestSkin. There is no lock here and no HTTP request.
	 */
	public final void downloadTestSkin(int skinId) {
		if (skinId <= 0) {
			return;
		}
		// The same guard as for skins: the id is skipped if it is loaded, in flight, or three test
		// skins are already loading.
		if ((this.testSkins.containsKey(skinId)) || (this.processingTestSkins.contains(skinId)) || (this.processingTestSkins.size >= QUEUE_SIZE)) {
			return;
		}
		this.processingTestSkins.add(skinId);
		if (this.testSkinsCacheDir != null) {
			FileHandle skinFile = this.testSkinsCacheDir.child(skinId + ".png");
			final FileHandle finalSkinFile = skinFile;
			final int id = skinId;
			skinFile.exists();
			if (skinFile.exists()) {
				Threads.run(new Runnable() {
					public void run() {
						try {
							Skins.this.createTestSkin(id, new Pixmap(finalSkinFile));
						} catch (Exception e) {
							// an unreadable cached file is deleted, so the next request downloads it again
							finalSkinFile.delete();
							Skins.this.processingTestSkins.remove(id);
						}
					}
				});
				return;
			}
		}
		if (!Game.settings().isSkins()) {
			this.processingTestSkins.remove(skinId);
			return;
		}
	}

	/**
	 * The avatar string is a site path, and it serves three roles: the map key, the cache file
	 * name once the prefix is removed, and the download URL once the prefix is replaced. A cache
	 * hit decodes on Threads.run, and a download is decoded straight from the bytes. Failures
	 * release the key after WAIT_IF_ERROR_OCCURED.
	 */
	public final void downloadUserAvatar(final String avatar) {
		if (avatar == null) {
			return;
		}

		if ((this.avatars.containsKey(avatar)) || (this.processingAvatars.contains(avatar)) || (this.processingAvatars.size() >= QUEUE_SIZE)) {
			return;
		}
		this.processingAvatars.add(avatar);
		if (this.avatarsCacheDir != null) {
            // The cache file name drops the site prefix, so "sites/default/files/pictures/abc.png"
            // becomes abc.png inside the avatars directory. A string without that prefix is used
            // as it stands.
            final String correct = avatar.replace("sites/default/files/pictures/", "");
			FileHandle skinFile = this.avatarsCacheDir.child(correct);
			final FileHandle finalSkinFile = skinFile;
			if (skinFile.exists()) {
				Threads.run(new Runnable() {
					public void run() {
						try {
							Skins.this.createAvatar(avatar, new Pixmap(finalSkinFile));
						} catch (Exception e) {
							// an unreadable cached file is deleted, so the next request downloads it again
							finalSkinFile.delete();
							Skins.this.processingAvatars.remove(avatar);
						}
					}
				});
				return;
			}
		}

		if (!Game.settings().isSkins()) {
			try {
				this.processingAvatars.remove(avatar);
			} catch (ArrayIndexOutOfBoundsException ex) {
				Gdx.app.log("processingAvatars", "Could not remove. If you see this, please report to admins or Root!");
			}
			return;
		}

		// picks one of the skin servers 1..8
		Random r = new Random();
		int low = 1;
		int high = 8;
		// nextInt(high) gives 0..7, so adding low gives 1..8 as the key for getBaseForSkins.
		int result = r.nextInt(high) + low;

		String skinsUrl = Connection.getBaseForSkins("Skin", result);
		// The same prefix is swapped for AVATARS_PATH in the URL, so the example above is fetched
		// from the base URL followed by engine/avatars/abc.png.
		final String finalUrl = skinsUrl + avatar.replace("sites/default/files/pictures/", AVATARS_PATH);
		HttpRequest downloadRequest = new com.badlogic.gdx.net.HttpRequestBuilder().newRequest().method("GET").url(finalUrl).timeout(15000).build();
		Gdx.net.sendHttpRequest(downloadRequest, new Net.HttpResponseListener() {
			public void handleHttpResponse(HttpResponse httpResponse) {
				try {
					int httpStatusCode = httpResponse.getStatus().getStatusCode();
					if (httpStatusCode == 200) {
						byte[] data = httpResponse.getResult();
						// The raw bytes are decoded with no resizing or masking, so avatars keep
						// their own size and shape.
						Skins.this.createAvatar(avatar, new Pixmap(data, 0, data.length));
						// Avatars are cached only under the ALL setting. The bytes written are the
						// original download, with the same prefix-stripped name that the cache
						// lookup above reads.
						if (Game.settings().getTextureCaching() == Settings.TextureCachingSetting.ALL && Skins.this.avatarsCacheDir != null)
							Skins.this.avatarsCacheDir.child(avatar.replace("sites/default/files/pictures/", "")).writeBytes(data, false);
					} else {
						Skins.this.removeProcessingAvatar(avatar);
					}
				} catch (Exception e) {
					// an image that can't be decoded (a 16bit PNG) releases the entry, so a later request tries again
					Gdx.app.error("downloadUserAvatar", avatar + " can't be decoded", e);
					Skins.this.removeProcessingAvatar(avatar);
				}
			}

			public void failed(Throwable t) {
				Gdx.app.error("not found avatars txt ", finalUrl);
				Gdx.app.error("not found avatars txt ", t.getMessage());
				Skins.this.removeProcessingAvatar(avatar);
			}

			public void cancelled() {
				Skins.this.removeProcessingAvatar(avatar);
			}
		});
	}

	/**
	 * Follows the same cache-then-network order as downloadSkin, but stickers are decoded without
	 * resizing or masking. Failure paths release the id only after the WAIT_IF_ERROR_OCCURED
	 * delay.
	 */
	public final void downloadSticker(final int stickerId, boolean sized) {
		if (stickerId <= 0)
			return;
		if ((this.stickers.containsKey(stickerId)) || (this.processingStickers.contains(stickerId)) || (this.processingStickers.size >= QUEUE_SIZE)) {
			return;
		}
		this.processingStickers.add(stickerId);
		if (this.stickersCacheDir != null) {
			FileHandle skinFile = this.stickersCacheDir.child(stickerId + ".png");
			final FileHandle finalSkinFile = skinFile;
			if (skinFile.exists()) {
				Threads.run(new Runnable() {
					public void run() {
						try {
							Skins.this.createSticker(stickerId, new Pixmap(finalSkinFile));
						} catch (Exception e) {
							// an unreadable cached file is deleted, so the next request downloads it again
							finalSkinFile.delete();
							Skins.this.processingStickers.remove(stickerId);
						}
					}
				});
				return;
			}
		}

		// This path is gated by the sticker setting, not the skin setting.
		if (!Game.settings().isStickers()) {
			this.processingStickers.remove(stickerId);
			return;
		}

		String stickersUrl = Connection.getBaseForSkins("Sticker", stickerId);
		HttpRequest downloadRequest = new com.badlogic.gdx.net.HttpRequestBuilder().newRequest().method("GET").url(stickersUrl + STICKERS_PATH + stickerId + ".png").timeout(15000).build();
		Gdx.net.sendHttpRequest(downloadRequest, new Net.HttpResponseListener() {
			public void handleHttpResponse(HttpResponse httpResponse) {
				try {
					int httpStatusCode = httpResponse.getStatus().getStatusCode();
					if (httpStatusCode == 200) {
						byte[] data = httpResponse.getResult();
						Skins.this.createSticker(stickerId, new Pixmap(data, 0, data.length));
						// Caching follows the skin rule: written under ALL, or under PLAYERS_ONLY
						// when sized is true. The original bytes are written as <id>.png, the name
						// the lookup above reads.
						if ((Game.settings().getTextureCaching() == Settings.TextureCachingSetting.PLAYERS_ONLY && sized || Game.settings().getTextureCaching() == Settings.TextureCachingSetting.ALL) && Skins.this.stickersCacheDir != null)
							Skins.this.stickersCacheDir.child(stickerId + ".png").writeBytes(data, false);
					} else {
						Skins.this.removeProcessingSticker(stickerId);
					}
				} catch (Exception e) {
					// an image that can't be decoded (a 16bit PNG) releases the entry, so a later request tries again
					Gdx.app.error("downloadSticker", stickerId + " can't be decoded", e);
					Skins.this.removeProcessingSticker(stickerId);
				}
			}

			public void failed(Throwable t) {
				Skins.this.removeProcessingSticker(stickerId);
				Gdx.app.error("not found stickers txt", t.getMessage());
			}

			public void cancelled() {
				Skins.this.removeProcessingSticker(stickerId);
			}
		});
	}

	/**
	 * Requests every sticker of a set through downloadSticker, so the QUEUE_SIZE cap applies. For
	 * example, in a set of ten stickers with none loaded or loading, only the first three start.
	 * The rest are started when getSticker asks for them later.
	 */
	public final void downloadStickerSet(int stickerSetId, boolean sized) {
		StickerSet stickerSet = Game.userDatabase().getStickerSet(stickerSetId);
		if (stickerSet == null) return;
		Sticker[] stickers = stickerSet.getStickers();
		if (stickers == null) return;
		for (Sticker s : stickers) {
			try {
				downloadSticker(s.getId(), sized);
			} catch (ArrayIndexOutOfBoundsException ex) {
				Gdx.app.error("Bad index", "@ 8");
			}
		}
	}

	/**
	 * Handles animations split over two to four spritesheet parts named <name>-spritesheetN.png.
	 * If every expected part is cached, it builds the animation from disk. It then requests each
	 * expected part and writes the bytes to the cache without decoding them. The animation is
	 * built only by a call that finds every part on disk.
	 */
	public final void downloadAnimatedSkinMulti(final String name, final String lowerCaseAnimationFullName, final int frames) {
		if ((this.animSkins.containsKey(name)) || (this.processingAnimSkins.contains(name)) || (this.processingAnimSkins.size() >= QUEUE_SIZE)) {
			return;
		}
		this.processingAnimSkins.add(name);
		int files = 0;
		int filesDownloaded = 0;
		// longer animations are split over more spritesheet files
		if (frames > 128) {
			// Examples: 100 frames gives 2 files, 150 gives 3 and 200 gives 4. The second test
			// overrides the first for counts above 192.
			files = 3;
		} else {
			files = 2;
		}
		if (frames > 192) {
			files = 4;
		}

		// Parts 1 and 2 are always expected. Parts 3 and 4 count only when files says so, and
		// filesDownloaded must reach files exactly.
		if (this.animSkinsCacheDir != null) {
			FileHandle spriteSheetPart1 = this.animSkinsCacheDir.child(name + "-spritesheet1.png");
			FileHandle spriteSheetPart2 = this.animSkinsCacheDir.child(name + "-spritesheet2.png");
			FileHandle spriteSheetPart3 = this.animSkinsCacheDir.child(name + "-spritesheet3.png");
			FileHandle spriteSheetPart4 = this.animSkinsCacheDir.child(name + "-spritesheet4.png");
			if (spriteSheetPart1.exists()) filesDownloaded++;
			else
				Gdx.app.log("Animation", name + "-spritesheet1.png not found");
			if (spriteSheetPart2.exists()) filesDownloaded++;
			else
				Gdx.app.log("Animation", name + "-spritesheet2.png not found");
			if (files > 2) {
				if (spriteSheetPart3.exists()) filesDownloaded++;
				else
					Gdx.app.log("Animation", name + "-spritesheet3.png not found");
			}
			if (files > 3) {
				if (spriteSheetPart4.exists()) filesDownloaded++;
				else
					Gdx.app.log("Animation", name + "-spritesheet4.png not found");
			}
			if (filesDownloaded == files) {
				Gdx.app.log("Animation", lowerCaseAnimationFullName + ": started making animation from multi-sprites, files: " + filesDownloaded);

				Pixmap part1 = null;
				Pixmap part2 = null;
				boolean brokenFileBreak = false;

				// Each part is decoded on the calling thread. A part that fails to decode is
				// deleted so that the next attempt downloads it again.
				try {
					part1 = new Pixmap(spriteSheetPart1);
				} catch (Exception brokenFile) {
					Gdx.app.error("Animation", name + "-spritesheet1.png error: corrupt file, deleting...");
					spriteSheetPart1.delete();
					brokenFileBreak = true;
				}

				try {
					part2 = new Pixmap(spriteSheetPart2);
				} catch (Exception brokenFile) {
					Gdx.app.error("Animation", name + "-spritesheet2.png error: corrupt file, deleting...");
					spriteSheetPart2.delete();
					brokenFileBreak = true;
				}

				// The array length is the expected part count. Parts 3 and 4 are filled whenever
				// their files exist, and empty slots are skipped when frames are collected.
				Pixmap[] parts = new Pixmap[files];
				parts[0] = part1;
				parts[1] = part2;

				if (spriteSheetPart3.exists()) {
					try {
						parts[2] = new Pixmap(spriteSheetPart3);
					} catch (Exception brokenFile) {
						Gdx.app.error("Animation", name + "-spritesheet3.png error: corrupt file, deleting...");
						spriteSheetPart3.delete();
						brokenFileBreak = true;
					}
				}

				if (spriteSheetPart4.exists()) {
					try {
						parts[3] = new Pixmap(spriteSheetPart4);
					} catch (Exception brokenFile) {
						Gdx.app.error("Animation", name + "-spritesheet4.png error: corrupt file, deleting...");
						spriteSheetPart4.delete();
						brokenFileBreak = true;
					}
				}

				// If any part was corrupt, nothing is built; the deleted part is fetched by the
				// requests below.
				if (!brokenFileBreak) {
					createAnimSkinFromSpritesheetMulti(name, lowerCaseAnimationFullName, parts);
				}
			} else
				Gdx.app.log("Animation", lowerCaseAnimationFullName + ": not all sprites downloaded: " + filesDownloaded + "/" + files);
		}

		// Execution continues past the cache step whether or not an animation was queued there.
		if (!Game.settings().isSkins()) {
			this.processingAnimSkins.remove(name);
			return;
		}

		// getBaseForSkins gets key 0 for every animation request, so all parts use the same base.
		String skinsUrl = Connection.getBaseForSkins("Animation", 0);
		HttpRequest downloadRequest1 = new com.badlogic.gdx.net.HttpRequestBuilder().newRequest().method("GET").url(skinsUrl + ANIM_SKINS_PATH + name + "-spritesheet1.png")
				.timeout(15000).build();
		// Each response writes its part straight to disk and schedules its own delayed release of
		// the name.
		Gdx.net.sendHttpRequest(downloadRequest1, new Net.HttpResponseListener() {
			public void handleHttpResponse(HttpResponse httpResponse) {
				if (httpResponse.getStatus().getStatusCode() == 200) {
					Skins.this.animSkinsCacheDir.child(name + "-spritesheet1.png").writeBytes(httpResponse.getResult(), false);
					Skins.this.removeProcessingAnimSkin(name);
				} else {
					Skins.this.removeProcessingAnimSkin(name);
					Gdx.app.error("downloadAnimatedSkin", "HTTP:" + httpResponse.getStatus().getStatusCode());
				}
			}

			public void failed(Throwable t) {
				Skins.this.removeProcessingAnimSkin(name);
				Gdx.app.error("not found animated skins txt", t.getMessage());
			}

			public void cancelled() {
				Skins.this.removeProcessingAnimSkin(name);
			}
		});

		HttpRequest downloadRequest2 = new com.badlogic.gdx.net.HttpRequestBuilder().newRequest().method("GET").url(Connection.getBaseForSkins("Animation", 0) + ANIM_SKINS_PATH + name + "-spritesheet2.png")
				.timeout(15000).build();
		Gdx.net.sendHttpRequest(downloadRequest2, new Net.HttpResponseListener() {
			public void handleHttpResponse(HttpResponse httpResponse) {
				if (httpResponse.getStatus().getStatusCode() == 200) {
					Skins.this.animSkinsCacheDir.child(name + "-spritesheet2.png").writeBytes(httpResponse.getResult(), false);
					Skins.this.removeProcessingAnimSkin(name);
				} else {
					Skins.this.removeProcessingAnimSkin(name);
					Gdx.app.error("downloadAnimatedSkin", "HTTP:" + httpResponse.getStatus().getStatusCode());
				}
			}

			public void failed(Throwable t) {
				Skins.this.removeProcessingAnimSkin(name);
				Gdx.app.error("not found animated skins txt", t.getMessage());
			}

			public void cancelled() {
				Skins.this.removeProcessingAnimSkin(name);
			}
		});
		// The third and fourth parts are requested only when the frame count calls for them.
		if (files > 2) {
			HttpRequest downloadRequest3 = new com.badlogic.gdx.net.HttpRequestBuilder().newRequest().method("GET").url(Connection.getBaseForSkins("Animation", 0) + ANIM_SKINS_PATH + name + "-spritesheet3.png")
					.timeout(15000).build();
			Gdx.net.sendHttpRequest(downloadRequest3, new Net.HttpResponseListener() {
				public void handleHttpResponse(HttpResponse httpResponse) {
					if (httpResponse.getStatus().getStatusCode() == 200) {
						Skins.this.animSkinsCacheDir.child(name + "-spritesheet3.png").writeBytes(httpResponse.getResult(), false);
						Skins.this.removeProcessingAnimSkin(name);
					} else {
						Skins.this.removeProcessingAnimSkin(name);
						Gdx.app.error("downloadAnimatedSkin", "HTTP:" + httpResponse.getStatus().getStatusCode());
					}
				}

				public void failed(Throwable t) {
					Skins.this.removeProcessingAnimSkin(name);
					Gdx.app.error("not found animated skins txt", t.getMessage());
				}

				public void cancelled() {
					Skins.this.removeProcessingAnimSkin(name);
				}
			});
		}
		if (files > 3) {
			HttpRequest downloadRequest3 = new com.badlogic.gdx.net.HttpRequestBuilder().newRequest().method("GET").url(Connection.getBaseForSkins("Animation", 0) + ANIM_SKINS_PATH + name + "-spritesheet4.png")
					.timeout(15000).build();
			Gdx.net.sendHttpRequest(downloadRequest3, new Net.HttpResponseListener() {
				public void handleHttpResponse(HttpResponse httpResponse) {
					if (httpResponse.getStatus().getStatusCode() == 200) {
						Skins.this.animSkinsCacheDir.child(name + "-spritesheet4.png").writeBytes(httpResponse.getResult(), false);
						Skins.this.removeProcessingAnimSkin(name);
					} else {
						Skins.this.removeProcessingAnimSkin(name);
						Gdx.app.error("downloadAnimatedSkin", "HTTP:" + httpResponse.getStatus().getStatusCode());
					}
				}

				public void failed(Throwable t) {
					Skins.this.removeProcessingAnimSkin(name);
					Gdx.app.error("not found animated skins txt", t.getMessage());
				}

				public void cancelled() {
					Skins.this.removeProcessingAnimSkin(name);
				}
			});
		}
	}

	/**
	 * Handles animations kept in one sheet, <name>-spritesheet.png. A cached sheet is decoded on
	 * the calling thread, and a successful decode returns with the name still marked until the
	 * postRun task releases it.
	 */
	public final void downloadAnimatedSkinNew(final String name, final String lowerCaseAnimationFullName, final int frames) {
		if ((this.animSkins.containsKey(name)) || (this.processingAnimSkins.contains(name)) || (this.processingAnimSkins.size() >= QUEUE_SIZE)) {
			return;
		}
		this.processingAnimSkins.add(name);
		if (this.animSkinsCacheDir != null) {
			FileHandle spriteSheetFile = this.animSkinsCacheDir.child(name + "-spritesheet.png");
			if (spriteSheetFile.exists()) {
				Gdx.app.log("Animation", lowerCaseAnimationFullName + ": started making animation from sprites");
				try {
					createAnimSkinFromSpritesheet(name, lowerCaseAnimationFullName, new Pixmap(spriteSheetFile));
					return;
				} catch (Exception brokenFile) {
					Gdx.app.error("Animation", name + "-spritesheet.png error: corrupt file, deleting...");
					spriteSheetFile.delete();
				}
			}
		}

		if (!Game.settings().isSkins()) {
			this.processingAnimSkins.remove(name);
			return;
		}

		String skinsUrl = Connection.getBaseForSkins("Animation", 0);
		HttpRequest downloadRequest = new com.badlogic.gdx.net.HttpRequestBuilder().newRequest().method("GET").url(skinsUrl + ANIM_SKINS_PATH + name + "-spritesheet.png")
				.timeout(15000).build();
		Gdx.net.sendHttpRequest(downloadRequest, new Net.HttpResponseListener() {
			public void handleHttpResponse(HttpResponse httpResponse) {
				int httpStatusCode = httpResponse.getStatus().getStatusCode();
				if (httpStatusCode == 200) {
					byte[] data = httpResponse.getResult();
					// This path hands the sheet to the animation builder without writing it to the
					// cache.
					Skins.this.createAnimSkinFromSpritesheet(name, lowerCaseAnimationFullName, new Pixmap(data, 0, data.length));
				} else {
					Skins.this.removeProcessingAnimSkin(name);
					Gdx.app.error("downloadAnimatedSkin", "HTTP:" + httpResponse.getStatus().getStatusCode());
				}
			}

			public void failed(Throwable t) {
				Skins.this.removeProcessingAnimSkin(name);
				Gdx.app.error("not found animated skins txt", t.getMessage());
			}

			public void cancelled() {
				Skins.this.removeProcessingAnimSkin(name);
			}
		});
	}

	/**
	 * Loads a multi-skin strip named <multiSkinName>.png. hatName must be non-null, because
	 * length() is called on it, and it must resolve to a Skin in the user database. The looked-up
	 * record serves only as that gate.
	 */
	public final void downloadMultiSkin(final String multiSkinName, String hatName) {
		if (multiSkinName == null) return;
		if (hatName.length() == 0) return;
		Skin cHat = Game.userDatabase().getSkin(hatName);
		if (cHat == null) {
			return;
		}

		if ((this.multiSkins.containsKey(multiSkinName)) || (this.processingMultiSkins.contains(multiSkinName)) || (this.processingMultiSkins.size() >= QUEUE_SIZE)) {
			return;
		}

		this.processingMultiSkins.add(multiSkinName);
		if (this.multiSkinsCacheDir != null) {
			final FileHandle spriteSheetPart = this.multiSkinsCacheDir.child(multiSkinName + ".png");
			if (spriteSheetPart.exists()) {
				final String finalHatName = hatName;
				Threads.run(new Runnable() {
					public void run() {
						try {
							// The hat name is passed as the label argument of
							// createMultiSkinFromSpritesheet.
							Skins.this.createMultiSkinFromSpritesheet(multiSkinName, finalHatName, new Pixmap(spriteSheetPart));
						} catch (Exception e) {
							// an unreadable cached file is deleted, so the next request downloads it again
							spriteSheetPart.delete();
							Skins.this.processingMultiSkins.remove(multiSkinName);
						}
					}
				});
				return;
			}
		}

		if (!Game.settings().isSkins()) {
			this.processingMultiSkins.remove(multiSkinName);
			return;
		}

		String skinsUrl = Connection.getBaseForSkins("Multi-skin", 0);
		HttpRequest downloadRequest = new com.badlogic.gdx.net.HttpRequestBuilder().newRequest().method("GET").url(skinsUrl + MULTI_SKINS_PATH + multiSkinName + EXTENSION)
				.timeout(15000).build();
		Gdx.net.sendHttpRequest(downloadRequest, new Net.HttpResponseListener() {
			public void handleHttpResponse(HttpResponse httpResponse) {
				if (httpResponse.getStatus().getStatusCode() == 200) {
					byte[] data = httpResponse.getResult();
					// The downloaded strip goes straight to the builder and is not written to the
					// cache here.
					Skins.this.createMultiSkinFromSpritesheet(multiSkinName, multiSkinName, new Pixmap(data, 0, data.length));
				} else {
					Skins.this.removeProcessingMultiSkin(multiSkinName);
					Gdx.app.error("downloadMultiSkin", "HTTP:" + httpResponse.getStatus().getStatusCode());
				}
			}

			public void failed(Throwable t) {
				Skins.this.removeProcessingMultiSkin(multiSkinName);
				Gdx.app.error("not found animated skins txt", t.getMessage());
			}

			public void cancelled() {
				Skins.this.removeProcessingMultiSkin(multiSkinName);
			}
		});
	}

	/**
	 * Routes full-GIF hats to the sheet-based loaders by frame count. Other hats, and names with
	 * no database entry, load a single <name>.png strip that is masked into round frames and
	 * cached.
	 */
	public final void downloadAnimatedSkin(final String name, final String hatName) {
		if (name == null) return;
		if (hatName.length() == 0) return;
		Skin cHat = Game.userDatabase().getSkin(hatName);
		if (cHat != null) {
			if (cHat.isFullGif()) {
				int frameCount = cHat.getFullGif();
				// For example, 64 frames uses one sheet and 65 or more use split parts. A count
				// such as 100 goes to downloadAnimatedSkinMulti and lands in its two-file case.
				if (frameCount <= 64) {
					downloadAnimatedSkinNew(name, hatName, frameCount);
				} else {
					downloadAnimatedSkinMulti(name, hatName, frameCount);
				}
				return;
			}
		}

		// This guard runs only on the strip path; the routed loaders apply the same guard
		// themselves.
		if ((this.animSkins.containsKey(name)) || (this.processingAnimSkins.contains(name)) || (this.processingAnimSkins.size() >= QUEUE_SIZE)) {
			return;
		}

		this.processingAnimSkins.add(name);
		if (this.animSkinsCacheDir != null) {
			final FileHandle spriteSheetPart = this.animSkinsCacheDir.child(name + EXTENSION);
			if (spriteSheetPart.exists()) {
				final String finalHatName = hatName;
				Threads.run(new Runnable() {
					public void run() {
						try {
							Skins.this.createAnimSkin(name, finalHatName, new Pixmap(spriteSheetPart));
						} catch (Exception e) {
							// an unreadable cached file is deleted, so the next request downloads it again
							spriteSheetPart.delete();
							Skins.this.processingAnimSkins.remove(name);
						}
					}
				});
				return;
			}
		}

		if (!Game.settings().isSkins()) {
			this.processingAnimSkins.remove(name);
			return;
		}

		String skinsUrl = Connection.getBaseForSkins("Animation", 0);
		HttpRequest downloadRequest = new com.badlogic.gdx.net.HttpRequestBuilder().newRequest().method("GET").url(skinsUrl + ANIM_SKINS_PATH + name + EXTENSION)
				.timeout(15000).build();
		Gdx.net.sendHttpRequest(downloadRequest, new Net.HttpResponseListener() {
			public void handleHttpResponse(HttpResponse httpResponse) {
				try {
					if (httpResponse.getStatus().getStatusCode() == 200) {
						// dataToTextureAnim masks every square frame into a circle, so the cached
						// file and the built animation both hold the masked strip.
						Pixmap pixmap = Skins.this.dataToTextureAnim(httpResponse.getResult());
						// Any setting except NOT_CACHE writes animated strips, which is broader
						// than the rule for skins and stickers.
						if (Game.settings().getTextureCaching() != Settings.TextureCachingSetting.NOT_CACHE && Skins.this.animSkinsCacheDir != null)
							PixmapIO.writePNG(Skins.this.animSkinsCacheDir.child(name + EXTENSION), pixmap);
						Skins.this.createAnimSkin(name, hatName, pixmap);
					} else {
						Skins.this.removeProcessingAnimSkin(name);
						Gdx.app.error("downloadAnimatedSkin", "HTTP:" + httpResponse.getStatus().getStatusCode());
					}
				} catch (Exception e) {
					// an image that can't be decoded (a 16bit PNG) releases the entry, so a later request tries again
					Gdx.app.error("downloadAnimatedSkin", name + " can't be decoded", e);
					Skins.this.removeProcessingAnimSkin(name);
				}
			}

			public void failed(Throwable t) {
				Skins.this.removeProcessingAnimSkin(name);
				Gdx.app.error("not found animated skins txt", t.getMessage());
			}

			public void cancelled() {
				Skins.this.removeProcessingAnimSkin(name);
			}
		});
	}

	/**
	 * The same strip loader as the two-argument version, but with no database lookup and no
	 * routing. It always loads <name>.png and builds the animation through the createAnimSkin
	 * overload that takes no label.
	 */
	public final void downloadAnimatedSkin(final String name) {
		if (name == null) return;
		if ((this.animSkins.containsKey(name)) || (this.processingAnimSkins.contains(name)) || (this.processingAnimSkins.size() >= QUEUE_SIZE)) {
			return;
		}

		this.processingAnimSkins.add(name);
		if (this.animSkinsCacheDir != null) {
			final FileHandle spriteSheetPart = this.animSkinsCacheDir.child(name + EXTENSION);
			if (spriteSheetPart.exists()) {
				Threads.run(new Runnable() {
					public void run() {
						try {
							Skins.this.createAnimSkin(name, new Pixmap(spriteSheetPart));
						} catch (Exception e) {
							// an unreadable cached file is deleted, so the next request downloads it again
							spriteSheetPart.delete();
							Skins.this.processingAnimSkins.remove(name);
						}
					}
				});
				return;
			}
		}

		if (!Game.settings().isSkins()) {
			this.processingAnimSkins.remove(name);
			return;
		}

		String skinsUrl = Connection.getBaseForSkins("Animation", 0);
		HttpRequest downloadRequest = new com.badlogic.gdx.net.HttpRequestBuilder().newRequest().method("GET").url(skinsUrl + ANIM_SKINS_PATH + name + EXTENSION)
				.timeout(15000).build();
		Gdx.net.sendHttpRequest(downloadRequest, new Net.HttpResponseListener() {
			public void handleHttpResponse(HttpResponse httpResponse) {
				try {
					if (httpResponse.getStatus().getStatusCode() == 200) {
						Pixmap pixmap = Skins.this.dataToTextureAnim(httpResponse.getResult());
						if (Game.settings().getTextureCaching() != Settings.TextureCachingSetting.NOT_CACHE && Skins.this.animSkinsCacheDir != null)
							PixmapIO.writePNG(Skins.this.animSkinsCacheDir.child(name + EXTENSION), pixmap);
						Skins.this.createAnimSkin(name, pixmap);
					} else {
						Skins.this.removeProcessingAnimSkin(name);
						Gdx.app.error("downloadAnimatedSkin", "HTTP:" + httpResponse.getStatus().getStatusCode());
					}
				} catch (Exception e) {
					// an image that can't be decoded (a 16bit PNG) releases the entry, so a later request tries again
					Gdx.app.error("downloadAnimatedSkin", name + " can't be decoded", e);
					Skins.this.removeProcessingAnimSkin(name);
				}
			}

			public void failed(Throwable t) {
				Skins.this.removeProcessingAnimSkin(name);
				Gdx.app.error("not found animated skins txt", t.getMessage());
			}

			public void cancelled() {
				Skins.this.removeProcessingAnimSkin(name);
			}
		});
	}

	/**
	 * Deletes only the skin, sticker and animated-skin cache directories on disk. Avatar,
	 * multi-skin and test-skin caches, and every texture already loaded, are kept.
	 */
	public final void clearCache() {
		if (this.skinsCacheDir != null) {
			this.skinsCacheDir.deleteDirectory();
		}
		if (this.stickersCacheDir != null) {
			this.stickersCacheDir.deleteDirectory();
		}
		if (this.animSkinsCacheDir != null) {
			this.animSkinsCacheDir.deleteDirectory();
		}
		Gdx.app.log("clearCache", "ok");
	}

	/**
	 * Frees the GPU textures of static skins and stickers and empties both maps. Animations,
	 * multi-skins, avatars and test skins are left loaded.
	 */
	public final void disposeTexturesWithoutAnimations() {
		for (Object s : this.skins.values()) {
			TextureRegion skin = (TextureRegion) s;
			skin.getTexture().dispose();
		}
		this.skins.clear();
		for (Object s : this.stickers.values()) {
			TextureRegion sticker = (TextureRegion) s;
			sticker.getTexture().dispose();
		}
		this.stickers.clear();
	}

	/**
	 * Frees static skins, stickers and animated skins and empties those three maps. multiSkins,
	 * avatars and testSkins are not touched.
	 */
	public final void disposeTextures() {
		for (Object s : this.skins.values()) {
			TextureRegion skin = (TextureRegion) s;
			skin.getTexture().dispose();
		}
		this.skins.clear();
		for (Object s : this.stickers.values()) {
			TextureRegion sticker = (TextureRegion) s;
			sticker.getTexture().dispose();
		}
		this.stickers.clear();
		for (Object a : this.animSkins.values()) {
			Animation animation = (Animation) a;
			// Only the texture behind frame 0 is disposed. For an animation split from one sheet,
			// all frames share that texture.
			TextureRegion region = (TextureRegion) animation.getKeyFrame(0.0F);
			region.getTexture().dispose();
		}
		this.animSkins.clear();
	}

	/**
	 * Decodes the bytes, then resizes and optionally masks them. The decoded source is disposed,
	 * so the caller owns only the returned pixmap.
	 */
	final Pixmap dataToTexture(byte[] data, boolean rounded) {
		return dataToTexture(new Pixmap(data, 0, data.length), true, rounded);
	}

	/**
	 * Produces a square RGBA8888 pixmap, 1024 pixels on a side when the source is exactly
	 * 1024x1024 and 512 otherwise. When rounded is set, every pixel outside the inscribed circle
	 * becomes transparent. The source is disposed only when disposeOld is true, which lets
	 * roundTexture keep the original texture's data.
	 */
	private Pixmap dataToTexture(Pixmap oldPixmap, boolean disposeOld, boolean rounded) {
		Pixmap newPixmap = new Pixmap(512, 512, Pixmap.Format.RGBA8888);
		if ((oldPixmap.getWidth() == 1024) && (oldPixmap.getHeight() == 1024))
			newPixmap = new Pixmap(1024, 1024, Pixmap.Format.RGBA8888);

		// 6406 is GL_ALPHA
		if (oldPixmap.getGLFormat() == 6406) {
			// An alpha-only source is drawn over an opaque black background.
			newPixmap.setColor(Color.BLACK);
			newPixmap.fill();
			newPixmap.setColor(Color.WHITE);
		}

		// The whole source is stretched over the target. A 300x200 image becomes 512x512,
		// distorted rather than cropped.
		newPixmap.drawPixmap(oldPixmap, 0, 0, oldPixmap.getWidth(), oldPixmap.getHeight(), 0, 0, newPixmap.getWidth(), newPixmap.getHeight());
		if (disposeOld) {
			oldPixmap.dispose();
		}

		// With blending off, drawPixel replaces the pixel. Under SourceOver, drawing a colour with
		// zero alpha would leave the pixel unchanged, and the mask would have no effect.
		newPixmap.setBlending(Pixmap.Blending.None);

		// clear the alpha of every pixel outside the inscribed circle
		if (rounded) {
			// Worked example for 512 pixels: the radius is 256. Pixel (0,0) gives
			// 65536+65536=131072, which is more than 65536, so it is cleared. Pixel (256,0) gives
			// exactly 65536, which is not greater, so it is kept.
			int squareRadius = newPixmap.getHeight() / 2;
			for (int x = 0; x < newPixmap.getWidth(); x++) {
				for (int y = 0; y < newPixmap.getHeight(); y++) {
					if (Math.pow(x - squareRadius, 2.0D) + Math.pow(y - squareRadius, 2.0D) > squareRadius * squareRadius) {
						// getPixel returns RGBA8888, so masking the low byte keeps the colour and
						// sets alpha to zero.
						newPixmap.setColor(newPixmap.getPixel(x, y) & 0xFFFFFF00);
						newPixmap.drawPixel(x, y);
					}
				}
			}
		}

		// Blending is restored so that later draws on this pixmap blend normally.
		newPixmap.setBlending(Pixmap.Blending.SourceOver);
		return newPixmap;
	}

	/**
	 * Keeps the source size and treats the strip as square frames whose side equals the height.
	 * Each frame gets the same circular mask as dataToTexture. The decoded source is always
	 * disposed.
	 */
	final Pixmap dataToTextureAnim(byte[] data) {
		Pixmap oldPixmap = new Pixmap(data, 0, data.length);
		Pixmap newPixmap = new Pixmap(oldPixmap.getWidth(), oldPixmap.getHeight(), Pixmap.Format.RGBA8888);
		// Integer division gives the frame count. A 2048x256 strip has 8 frames, and a 2100x256
		// strip also gives 8, leaving its last 52 columns unmasked.
		int animationSize = oldPixmap.getWidth() / oldPixmap.getHeight();

		if (oldPixmap.getGLFormat() == 6406) {
			newPixmap.setColor(Color.BLACK);
			newPixmap.fill();
			newPixmap.setColor(Color.WHITE);
		}

		newPixmap.drawPixmap(oldPixmap, 0, 0, oldPixmap.getWidth(), oldPixmap.getHeight(), 0, 0, newPixmap.getWidth(), newPixmap.getHeight());
		oldPixmap.dispose();
		newPixmap.setBlending(Pixmap.Blending.None);

		// frames lie side by side; round each square frame separately
		int squareRadius = newPixmap.getHeight() / 2;
		for (int frame = 0; frame < animationSize; frame++) {
			for (int x = 0; x < newPixmap.getHeight(); x++)
				for (int y = 0; y < newPixmap.getHeight(); y++) {
					// The circle test uses the frame-local x, while the pixel touched is shifted
					// by whole frames. For example, frame 2 of a 256-high strip starts at column
					// 512.
					int xFactor = x + newPixmap.getHeight() * frame;
					if (Math.pow(x - squareRadius, 2.0D) + Math.pow(y - squareRadius, 2.0D) > squareRadius * squareRadius) {
						newPixmap.setColor(newPixmap.getPixel(xFactor, y) & 0xFFFFFF00);
						newPixmap.drawPixel(xFactor, y);
					}
				}
		}
		newPixmap.setBlending(Pixmap.Blending.SourceOver);
		return newPixmap;
	}

	/**
	 * Builds the texture in a Threads.postRun task, with mipmaps and a mipmap minification filter
	 * when the setting asks for them. It then stores the region, frees the pixmap and schedules
	 * the delayed release of the key.
	 */
	final void createAvatar(final String name, final Pixmap pixmap) {
		Threads.postRun(new Runnable() {
			public void run() {
				Texture texture = new Texture(pixmap, Game.settings().isMipmapFilter());
				if (Game.settings().isMipmapFilter()) {
					texture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
				} else {
					texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				}
				Skins.this.avatars.put(name, new TextureRegion(texture));
				pixmap.dispose();
				Skins.this.removeProcessingAvatar(name);
			}
		});
	}

	/**
	 * Builds and stores the skin texture in a Threads.postRun task. A non-square pixmap is logged,
	 * disposed and released without storing anything. Otherwise the id is released at once after
	 * the texture is stored.
	 */
	final void createSkin(final int id, final Pixmap pixmap) {
		Threads.postRun(new Runnable() {
			public void run() {
				if ((pixmap.getWidth() != pixmap.getHeight())) {
					Gdx.app.error("Bad custom skin ", pixmap.getWidth() + "x" + pixmap.getHeight());
					pixmap.dispose();
					Skins.this.removeProcessingSkin(id);
					return;
				}

				TextureRegion skin = new TextureRegion(new Texture(pixmap));
				Skins.this.skins.put(id, skin);
				try {
					Skins.this.removeProcessingSkin(id);
				} catch (ArrayIndexOutOfBoundsException ex) {
					Gdx.app.log("processingSkins", "Could not remove. If you see this, please report to admins or Root!");
				}
			}
		});
	}

	final void createTestSkin(final int id, final Pixmap pixmap) {
		Threads.postRun(new Runnable() {
			public void run() {
				// A non-square test skin has its cached file deleted, using the id as the file
				// name, so a bad file is not decoded again.
				if ((pixmap.getWidth() != pixmap.getHeight())) {
					Gdx.app.error("Bad custom test skin ", pixmap.getWidth() + "x" + pixmap.getHeight());
					Skins.this.removeTestSkinFromDisk(id + "");
					return;
				}

				TextureRegion skin = new TextureRegion(new Texture(pixmap));
				Skins.this.testSkins.put(id, skin);
				try {
					Skins.this.processingTestSkins.remove(id);
				} catch (ArrayIndexOutOfBoundsException ex) {
					Gdx.app.log("processingTestSkins", "Could not remove. If you see this, please report to admins or Root!");
				}
			}
		});
	}

	/**
	 * The same texture setup as createAvatar, except that the sticker id is released at once
	 * rather than after the delay.
	 */
	final void createSticker(final int id, final Pixmap pixmap) {
		Threads.postRun(new Runnable() {
			public void run() {
				Texture texture = new Texture(pixmap, Game.settings().isMipmapFilter());
				if (Game.settings().isMipmapFilter()) {
					texture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
				} else {
					texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				}
				Skins.this.stickers.put(id, new TextureRegion(texture));
				pixmap.dispose();
				Skins.this.processingStickers.remove(id);
			}
		});
	}

	private static int getMaxTextureSize() {
		IntBuffer buffer = BufferUtils.newIntBuffer(16);
		// 3379 is GL_MAX_TEXTURE_SIZE
		Gdx.gl.glGetIntegerv(3379, buffer);
		return buffer.get(0);
	}

	/**
	 * Turns each non-null part into its own texture and appends its frames in part order. Only the
	 * first part's size is checked. Each part pixmap is disposed once its texture exists.
	 */
	private void createAnimSkinFromSpritesheetMulti(final String name, final String lowerCaseAnimationFullName, final Pixmap[] spriteSheet) {
		Threads.postRun(new Runnable() {
			public void run() {
				if ((spriteSheet[0].getWidth() <= 1) || (spriteSheet[0].getHeight() <= 1)) {
					Gdx.app.error("Animation", lowerCaseAnimationFullName + " sprite broken");
					Skins.this.removeProcessingAnimSkin(name);
					return;
				}

				// every part is a row of square frames; the parts are played one after another
				Array frames = new Array();
				for (Pixmap p : spriteSheet) {
					if (p == null) continue;
					TextureRegion partRegion = new TextureRegion(new Texture(p));
					// Each part is cut into squares as tall as the part, and only the first row is
					// used. For example, a 4096x256 part adds 16 frames.
					frames.addAll(partRegion.split(p.getHeight(), p.getHeight())[0]);
					p.dispose();
				}

				// 0.025 seconds per frame is 40 frames per second. A 200-frame loop therefore
				// lasts 5 seconds.
				Animation animation = new Animation(0.025F, frames, Animation.PlayMode.LOOP);
				Skins.this.animSkins.put(name, animation);

				Skins.this.removeProcessingAnimSkin(name);
			}
		});
	}

	/**
	 * Cuts one horizontal strip into square frames, height by height, and stores a looping
	 * animation under name. The label argument is not used inside.
	 */
	final void createMultiSkinFromSpritesheet(final String name, final String lowerCaseAnimationFullName, final Pixmap spriteSheet) {
		Threads.postRun(new Runnable() {
			public void run() {
				if ((spriteSheet.getWidth() <= 1) || (spriteSheet.getHeight() <= 1)) {
					Gdx.app.error("Multi-skin", name + " is broken");
					Skins.this.removeProcessingMultiSkin(name);
					return;
				}

				TextureRegion spriteSheetRegion = new TextureRegion(new Texture(spriteSheet));

				Array frames = new Array(spriteSheetRegion.split(spriteSheetRegion.getTexture().getHeight(), spriteSheetRegion.getTexture().getHeight())[0]);

				Animation animation = new Animation(0.025F, frames, Animation.PlayMode.LOOP);
				Skins.this.multiSkins.put(name, animation);

				// Asks the texture data to drop its pixmap and frees the source pixmap. The frames
				// keep using the GPU texture.
				spriteSheetRegion.getTexture().getTextureData().disposePixmap();
				spriteSheet.dispose();

				Skins.this.removeProcessingMultiSkin(name);
			}
		});
	}

	/**
	 * The same strip-to-animation build as createMultiSkinFromSpritesheet, but the result goes
	 * into animSkins and the label appears in the error log.
	 */
	private void createAnimSkinFromSpritesheet(final String name, final String lowerCaseAnimationFullName, final Pixmap spriteSheet) {
		Threads.postRun(new Runnable() {
			public void run() {
				if ((spriteSheet.getWidth() <= 1) || (spriteSheet.getHeight() <= 1)) {
					Gdx.app.error("Animation", lowerCaseAnimationFullName + " sprite broken");
					Skins.this.removeProcessingAnimSkin(name);
					return;
				}

				TextureRegion spriteSheetRegion = new TextureRegion(new Texture(spriteSheet));

				Array frames = new Array(spriteSheetRegion.split(spriteSheetRegion.getTexture().getHeight(), spriteSheetRegion.getTexture().getHeight())[0]);

				Animation animation = new Animation(0.025F, frames, Animation.PlayMode.LOOP);
				Skins.this.animSkins.put(name, animation);

				spriteSheetRegion.getTexture().getTextureData().disposePixmap();
				spriteSheet.dispose();

				Skins.this.removeProcessingAnimSkin(name);
			}
		});
	}

	/**
	 * Strips from downloadAnimatedSkin play at 0.02 seconds per frame, which is 50 frames per
	 * second and faster than the sheet-based loaders.
	 */
	final void createAnimSkin(final String name, final String lowerCaseAnimationFullName, final Pixmap spriteSheet) {
		Threads.postRun(new Runnable() {
			public void run() {
				if ((spriteSheet.getWidth() <= 1) || (spriteSheet.getHeight() <= 1)) {
					Gdx.app.error("Animation", lowerCaseAnimationFullName + " sprite broken");
					Skins.this.removeProcessingAnimSkin(name);
					return;
				}

				TextureRegion spriteSheetRegion = new TextureRegion(new Texture(spriteSheet));

				Array frames = new Array(spriteSheetRegion.split(spriteSheetRegion.getTexture().getHeight(), spriteSheetRegion.getTexture().getHeight())[0]);

				Animation animation = new Animation(0.02F, frames, Animation.PlayMode.LOOP);
				Skins.this.animSkins.put(name, animation);

				spriteSheetRegion.getTexture().getTextureData().disposePixmap();
				spriteSheet.dispose();

				Skins.this.removeProcessingAnimSkin(name);
			}
		});
	}

	/**
	 * The same as the labelled overload, but a strip of one pixel or less is released without any
	 * log line.
	 */
	final void createAnimSkin(final String name, final Pixmap spriteSheet) {
		Threads.postRun(new Runnable() {
			public void run() {
				if ((spriteSheet.getWidth() <= 1) || (spriteSheet.getHeight() <= 1)) {
					Skins.this.removeProcessingAnimSkin(name);
					return;
				}

				TextureRegion spriteSheetRegion = new TextureRegion(new Texture(spriteSheet));

				Array frames = new Array(spriteSheetRegion.split(spriteSheetRegion.getTexture().getHeight(), spriteSheetRegion.getTexture().getHeight())[0]);

				Animation animation = new Animation(0.02F, frames, Animation.PlayMode.LOOP);
				Skins.this.animSkins.put(name, animation);

				spriteSheetRegion.getTexture().getTextureData().disposePixmap();
				spriteSheet.dispose();

				Skins.this.removeProcessingAnimSkin(name);
			}
		});
	}

	/**
	 * Wraps the id and delegates, so the special ids and the download on a miss behave as in the
	 * Skin overload.
	 */
	public final TextureRegion getSkin(int skinId, boolean sized) {
		return getSkin(new pw.mirivia.data.useritems.Skin("", 0, skinId, null, false, false, false, 0, false, false), sized);
	}

	/**
	 * Returns the loaded test skin, or null while downloadTestSkin reads it from the test-skin
	 * cache.
	 */
	public final TextureRegion getTestSkin(int skinId) {
		if (skinId <= 0) {
			return null;
		}
		TextureRegion skin = (TextureRegion) this.testSkins.get(skinId);
		if (skin == null) {
			downloadTestSkin(skinId);
		}
		return skin;
	}

	/**
	 * The key is the full avatar path string that downloadUserAvatar receives. A null name returns
	 * null without starting anything.
	 */
	public final TextureRegion getAvatar(String userName) {
		if(userName == null) return null;
		TextureRegion skin = (TextureRegion) this.avatars.get(userName);
		if (skin == null) {
			downloadUserAvatar(userName);
		}
		return skin;
	}

	/**
	 * Ids of zero or below give null. The four special ids never touch the download cache, except
	 * the bomb in Christmas mode. Every other id returns the loaded region, or null after starting
	 * downloadSkin.
	 */
	public final TextureRegion getSkin(pw.mirivia.data.useritems.Skin skin, boolean sized) {
		if (skin == null) return null;
		int skinId = skin.getSkinId();
		if (skinId <= 0) {
			return null;
		}

		if (skinId == BOMB_SKIN_ID) {
			TextureRegion skin2;
			// In Christmas mode the bomb is shown with a downloaded skin, fetched through
			// downloadSkin(int) with sized set to true. Until it arrives, this returns null.
			if (Game.settings().isChristmasMode()) {
				skin2 = (TextureRegion) this.skins.get(CHRISTMAS_BOMB_SKIN_ID);
				if (skin2 == null) {
					downloadSkin(CHRISTMAS_BOMB_SKIN_ID, true);
				}
				return skin2;
			} else {
				return Textures.BOMB_SKIN.get();
			}
		}

		if (skinId == SPACE_INVADER_SKIN_ID) {
			return Textures.SPACE_INVADER_SKIN.get();
		}

		if (skinId == FEEDER_SKIN_ID) {
			return Textures.FEEDER_SKIN.get();
		}

		if (skinId == BLACKHOLE_SKIN_ID) {
			return Textures.BLACKHOLE_SKIN.get();
		}

		TextureRegion skin2 = (TextureRegion) this.skins.get(skinId);
		if (skin2 == null) {
			downloadSkin(skin, sized);
		}
		return skin2;
	}

	/**
	 * Stores the region under the id and writes its pixels to <id>.png in the skin cache, the name
	 * a non-square cache lookup reads. skinsCacheDir must be non-null.
	 */
	public final void addSkin(int skinId, TextureRegion skin) {
		this.skins.put(skinId, skin);
		PixmapIO.writePNG(this.skinsCacheDir.child(skinId + ".png"), skin.getTexture().getTextureData().consumePixmap());
	}

	/**
	 * Only writes the file; the test-skins map is left alone. A later getTestSkin picks the file
	 * up through downloadTestSkin.
	 */
	public final void addTestSkin(int skinId, TextureRegion skin) {
		PixmapIO.writePNG(this.testSkinsCacheDir.child(skinId + ".png"), skin.getTexture().getTextureData().consumePixmap());
	}

	/**
	 * Returns the loaded sticker or null, starting a download on a miss. sized controls whether
	 * the PLAYERS_ONLY caching setting applies.
	 */
	public final TextureRegion getSticker(int skinId, boolean sized) {
		if (skinId <= 0) {
			return null;
		}
		TextureRegion skin = (TextureRegion) this.stickers.get(skinId);
		if (skin == null) {
			downloadSticker(skinId, sized);
		}
		return skin;
	}

	/**
	 * Null or empty names give null. On a miss, the strip loader runs with no database routing.
	 */
	public final Animation getAnimSkin(String hat) {
		if (hat == null) {
			return null;
		}
		if (hat.length() == 0) {
			return null;
		}
		Animation animation = (Animation) this.animSkins.get(hat);

		if (animation == null) {
			downloadAnimatedSkin(hat);
		}
		return animation;
	}

	/**
	 * The map key and the download name are hatName. animatedSkinName is the value
	 * downloadAnimatedSkin looks up in the user database to choose between a strip and
	 * spritesheets.
	 */
	public final Animation getAnimSkin(String hatName, String animatedSkinName) {
		if (hatName == null) {
			return null;
		}
		if (hatName.length() == 0) {
			return null;
		}
		Animation animation = (Animation) this.animSkins.get(hatName);

		if (animation == null) {
			downloadAnimatedSkin(hatName, animatedSkinName);
		}
		return animation;
	}

	/**
	 * multiSkins is keyed by multiSkinName, and hatName is only the database gate that
	 * downloadMultiSkin checks.
	 */
	public final Animation getMultiSkin(String multiSkinName, String hatName) {
		if (multiSkinName == null) {
			return null;
		}
		if (multiSkinName.length() == 0) {
			return null;
		}
		Animation animation = (Animation) this.multiSkins.get(multiSkinName);

		if (animation == null) {
			downloadMultiSkin(multiSkinName, hatName);
		}
		return animation;
	}

	/**
	 * Releases the avatar key after WAIT_IF_ERROR_OCCURED. createAvatar calls it as well, so a
	 * loaded avatar stays marked for that time, but the map entry already stops any new request.
	 */
	final void removeProcessingAvatar(final String name) {
		Threads.runAfter(WAIT_IF_ERROR_OCCURED, new Runnable() {
			public void run() {
				try {
                    Skins.this.processingAvatars.remove(name);
				} catch (ArrayIndexOutOfBoundsException ex) {
					Gdx.app.log("processingAvatars", "Could not remove. If you see this, please report to admins or Root!");
				}
			}
		});
	}

	/**
	 * Skins are released at once, under the same lock as the check-and-add.
	 */
	final void removeProcessingSkin(int skinId) {
		synchronized (this.processingSkinsLock) {
			this.processingSkins.remove(skinId);
		}
	}

	final void removeProcessingAnimSkin(final String name) {
		Threads.runAfter(WAIT_IF_ERROR_OCCURED, new Runnable() {
			public void run() {
				Skins.this.processingAnimSkins.remove(name);
			}
		});
	}

	final void removeProcessingMultiSkin(final String multiName) {
		Threads.runAfter(WAIT_IF_ERROR_OCCURED, new Runnable() {
			public void run() {
				Skins.this.processingMultiSkins.remove(multiName);
			}
		});
	}

	final void removeProcessingSticker(final int id) {
		Threads.runAfter(WAIT_IF_ERROR_OCCURED, new Runnable() {
			public void run() {
				Skins.this.processingStickers.remove(id);
			}
		});
	}

	/**
	 * Copies the texture's pixels into a new masked square texture and leaves the original texture
	 * untouched. Its data is prepared first when it has not been prepared yet.
	 */
	public final TextureRegion roundTexture(Texture original) {
		if (!original.getTextureData().isPrepared()) {
			original.getTextureData().prepare();
		}
		Pixmap pixmap = dataToTexture(original.getTextureData().consumePixmap(), false, true);
		Texture text = new Texture(pixmap);
		return new TextureRegion(text);
	}

	// crops the centered square of the pixmap
	public final Texture crop(Pixmap original) {
		// Cuts the longer side down to the shorter and centres the cut. For example, 600x400 gives
		// x=100 and width 400; 601x400 also gives x=100 and width 400, dropping the odd column on
		// the right.
		int x = 0;
		int y = 0;
		int width = original.getWidth();
		int height = original.getHeight();
		if (original.getHeight() > original.getWidth()) {
			int delta = original.getHeight() - original.getWidth();
			y = delta / 2;
			height -= delta;
		} else if (original.getWidth() > original.getHeight()) {
			int delta = original.getWidth() - original.getHeight();
			x = delta / 2;
			width -= delta;
		}
		return crop(original, x, y, width, height);
	}

	/**
	 * Scales the given region of the source into a new 512x512 pixmap with bilinear filtering,
	 * disposes the source and returns a new texture. The caller must not use original afterwards.
	 */
	public final Texture crop(Pixmap original, int x, int y, int width, int height) {
		Pixmap newTexture = new Pixmap(512, 512, Pixmap.Format.RGBA8888);
		newTexture.setFilter(Pixmap.Filter.BiLinear);
		newTexture.drawPixmap(original, x, y, width, height, 0, 0, 512, 512);
		original.dispose();
		return new Texture(newTexture);
	}

	/**
	 * The same as crop, but the target is 1024x1024.
	 */
	public final Texture cropHD(Pixmap original, int x, int y, int width, int height) {
		Pixmap newTexture = new Pixmap(1024, 1024, Pixmap.Format.RGBA8888);
		newTexture.setFilter(Pixmap.Filter.BiLinear);
		newTexture.drawPixmap(original, x, y, width, height, 0, 0, 1024, 1024);
		original.dispose();
		return new Texture(newTexture);
	}
}
