/*
 * Loads a set of server-side text and JSON data files, reusing a local copy in the settings data
 * folder when that copy is recent enough. Each update method builds an HttpRequestHelper for one
 * path and attaches a handle callback and an error callback, both constructed with this downloader
 * and, in most methods, the base URL. It then either passes the cached file's text straight to the
 * handle callback or calls make(). Reading the cache and running the handler share one try block,
 * so a failure in either step falls back to make(). The parse methods turn the fetched text into
 * maps, arrays and sticker objects, and the extended sticker parser looks up tags and categories
 * through the UserDatabase given to the constructor.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectSet;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pw.mirivia.engine.Game;
import pw.mirivia.network.Connection;
import pw.mirivia.network.HttpRequestHelper;

/**
 * Keeps only the database reference and the cache age limit between calls; every update call
 * builds a new helper, so calling an update twice starts two independent cache reads or requests.
 */
final class DatabaseDownloader {
    /**
     * Only stores the database; nothing is read or requested until start() or one of the update
     * methods is called.
     */
    public DatabaseDownloader(UserDatabase userDatabase) {
        this.userDatabase = userDatabase;
    }

    private static final String NICKS_IDS = "engine/formobile/nicksidsmobile_case.txt";
    private static final String CLANS_IDS = "engine/formobile/clansidsmobile.txt";
    private static final String STICKER_SETS = "engine/formobile/sticker_sets.txt";
    private static final String STICKER_SETS_EXTENDED = "engine/formobile/sticker_sets_extended.txt";
    private static final String STICKER_SETS_TAGS = "engine/formobile/sticker_sets_tags.txt";
    private static final String STICKER_NICKS = "engine/formobile/sticker_nicks.txt";
    private static final String STICKER_MANAGEMENT = "engine/formobile/sticker_management.txt";
    private static final String SERVERSKINSHD_PERS_NOCODE = "engine/formobile/serverskinsHD_pers_nocode_case.txt";
    private static final String SERVERSKINS_PERS_NOCODE = "engine/formobile/serverskins_pers_nocode_case.txt";
    private static final String SERVERSKINS_CLAN_NOCODE = "engine/formobile/serverskins_clan_nocode.txt";
    private static final String INVISIBLE_NICKS = "engine/formobile/invisiblenicks.js";
    private static final String TRANSPARENT_NICKS = "engine/formobile/transparentnicks.js";
    private static final String CLAN_TRANSPARENT_NICKS = "engine/formobile/clantransparentnicks.js";
    private static final String ROTATING_NICKS = "engine/formobile/rotatingskins.js";
    private static final String MODS_LISTING = "engine/formobile/modslisting.txt";
    private static final String CONFIG_FILE = "engine/formobile/battleratingservers.txt";
    private static final String ANIMATED_NICKS = "engine/formobile/animated_new.js";
    private static final String COLORED_CHAT_NICKS = "engine/formobile/coloredchatnicks.txt";
    private static final String SQUARE_SKINS = "engine/formobile/squareskins_json.txt";
    private static final String MULTI_SKINS = "engine/formobile/multiskins_json.txt";

    /**
     * Package-private and read by parseStickerSetsExtended when it resolves tag and category ids,
     * so sticker parsing reflects whatever this database holds at the time of the call.
     */
    UserDatabase userDatabase;
    // A cached copy younger than this is used instead of downloading again.
    private long lastModifiedDateMillis = 1000L;

    /**
     * Runs only three of the updates, in this order: nick ids, clan ids, colored chat nicks. Each
     * one may finish synchronously from the cache before the next starts, or call make() and
     * return. Every other update method runs only when something calls it directly.
     */
    public final void start() {
        this.updateNicksIds();
        this.updateClansIds();
        this.updateColoredChatNicks();
    }

    /**
     * Every update method below follows this pattern: build a GET helper for base plus one fixed
     * path, set the handle and error callbacks, then choose between the cached file and make().
     * Only the path, the callback classes and, for two methods, a time query differ.
     */
    final void updateNicksIds() {
        // The base is read once per call and given both to the URL and to the callbacks, so all
        // three use the same value for this request.
        String base = Connection.getBase();
        HttpRequestHelper helper;
        (helper = new HttpRequestHelper("GET", base + "engine/formobile/nicksidsmobile_case.txt", true)).setHandleCallback(new DatabaseDownloader$1(this, base));
        // The error callback is set before either branch runs, so it is already attached if the
        // cache read fails and make() is called from the catch block.
        helper.setErrorCallback(new DatabaseDownloader$2(this, base));
        FileHandle cachedFile;
        // The cache is skipped when the file is missing or its age is at least
        // lastModifiedDateMillis. Example with the 1000 ms limit: a file modified 400 ms ago gives
        // 400 < 1000, so the cached text is used. One modified 1500 ms ago gives 1500 >= 1000, so
        // make() runs.
        if (!Game.settings().getDataFolder().child("engine/formobile/nicksidsmobile_case.txt").exists() || System.currentTimeMillis() - (cachedFile = Game.settings().getDataFolder().child("engine/formobile/nicksidsmobile_case.txt")).file().lastModified() >= this.lastModifiedDateMillis) {
            helper.make();
        } else {
            try {
                // readString(null) reads with the platform default charset. The handle callback
                // runs here on the calling thread, with the same text a download would deliver.
                helper.getHandleCallback().handle((cachedFile = Game.settings().getDataFolder().child("engine/formobile/nicksidsmobile_case.txt")).readString(null));
            } catch (Exception e) {
                // This catch also receives exceptions thrown inside the handle callback, so
                // malformed cached content is logged under the method's name and then replaced by
                // a fresh make() call.
                Gdx.app.error("updateNicksIds", "cache read error", e);
                helper.make();
            }

        }
    }

    /**
     * Same cache-or-request flow, for the sticker management file. This is the only update here
     * whose error callback class carries a descriptive name instead of a numbered one.
     */
    final void updateStickerManagement() {
        String base = Connection.getBase();
        HttpRequestHelper helper;
        (helper = new HttpRequestHelper("GET", base + "engine/formobile/sticker_management.txt", true)).setHandleCallback(new DatabaseDownloader$3(this, base));
        helper.setErrorCallback(new StickerManagementError(this, base));
        FileHandle cachedFile;
        if (!Game.settings().getDataFolder().child("engine/formobile/sticker_management.txt").exists() || System.currentTimeMillis() - (cachedFile = Game.settings().getDataFolder().child("engine/formobile/sticker_management.txt")).file().lastModified() >= this.lastModifiedDateMillis) {
            helper.make();
        } else {
            try {
                helper.getHandleCallback().handle((cachedFile = Game.settings().getDataFolder().child("engine/formobile/sticker_management.txt")).readString(null));
            } catch (Exception e) {
                Gdx.app.error("updateStickerManagement", "cache read error", e);
                helper.make();
            }

        }
    }

    /**
     * HD variant of the personal server skins. Its path and handler pair are separate from
     * updateServerskinsPers, so each keeps its own cached file and its own age check.
     */
    final void updateServerskinsPersHD() {
        String base = Connection.getBase();
        HttpRequestHelper helper;
        (helper = new HttpRequestHelper("GET", base + "engine/formobile/serverskinsHD_pers_nocode_case.txt", true)).setHandleCallback(new ServerskinsPersHDHandler(this, base));
        helper.setErrorCallback(new ServerskinsPersHDError(this, base));
        FileHandle cachedFile;
        if (!Game.settings().getDataFolder().child("engine/formobile/serverskinsHD_pers_nocode_case.txt").exists() || System.currentTimeMillis() - (cachedFile = Game.settings().getDataFolder().child("engine/formobile/serverskinsHD_pers_nocode_case.txt")).file().lastModified() >= this.lastModifiedDateMillis) {
            helper.make();
        } else {
            try {
                helper.getHandleCallback().handle((cachedFile = Game.settings().getDataFolder().child("engine/formobile/serverskinsHD_pers_nocode_case.txt")).readString(null));
            } catch (Exception e) {
                Gdx.app.error("updateServerskinsPersHD", "cache read error", e);
                helper.make();
            }

        }
    }

    /**
     * Non-HD personal server skins. It is cached and aged independently of the HD file, so one can
     * come from cache while the other is requested.
     */
    final void updateServerskinsPers() {
        String base = Connection.getBase();
        HttpRequestHelper helper;
        (helper = new HttpRequestHelper("GET", base + "engine/formobile/serverskins_pers_nocode_case.txt", true)).setHandleCallback(new ServerskinsPersHandler(this, base));
        helper.setErrorCallback(new ServerskinsPersError(this, base));
        FileHandle cachedFile;
        if (!Game.settings().getDataFolder().child("engine/formobile/serverskins_pers_nocode_case.txt").exists() || System.currentTimeMillis() - (cachedFile = Game.settings().getDataFolder().child("engine/formobile/serverskins_pers_nocode_case.txt")).file().lastModified() >= this.lastModifiedDateMillis) {
            helper.make();
        } else {
            try {
                helper.getHandleCallback().handle((cachedFile = Game.settings().getDataFolder().child("engine/formobile/serverskins_pers_nocode_case.txt")).readString(null));
            } catch (Exception e) {
                Gdx.app.error("updateServerskinsPers", "cache read error", e);
                helper.make();
            }

        }
    }

    /**
     * Animated nicks come from a .js file. The text goes to the handler unchanged, and any
     * extraction is left to that callback.
     */
    final void updateAnimatedNicks() {
        String base = Connection.getBase();
        HttpRequestHelper helper;
        (helper = new HttpRequestHelper("GET", base + "engine/formobile/animated_new.js", true)).setHandleCallback(new AnimatedNicksHandler(this, base));
        helper.setErrorCallback(new DatabaseDownloader$10(this, base));
        FileHandle cachedFile;
        if (!Game.settings().getDataFolder().child("engine/formobile/animated_new.js").exists() || System.currentTimeMillis() - (cachedFile = Game.settings().getDataFolder().child("engine/formobile/animated_new.js")).file().lastModified() >= this.lastModifiedDateMillis) {
            helper.make();
        } else {
            try {
                helper.getHandleCallback().handle((cachedFile = Game.settings().getDataFolder().child("engine/formobile/animated_new.js")).readString(null));
            } catch (Exception e) {
                Gdx.app.error("updateAnimatedNicks", "cache read error", e);
                helper.make();
            }

        }
    }

    /**
     * Unlike most updates, the request URL carries a time query, while the cache check below still
     * uses the bare file path.
     */
    final void updateInvisibleNicks() {
        // The pattern yyyyMMddHH produces ten digits (four-digit year, month, day, 24-hour hour)
        // from the settings' today value. The query therefore stays the same for every call within
        // one hour and changes when that hour changes.
        String time = (new SimpleDateFormat("yyyyMMddHH")).format(Game.settings().getToday().getTime());
        String base = Connection.getBase();
        HttpRequestHelper helper;
        (helper = new HttpRequestHelper("GET", base + "engine/formobile/invisiblenicks.js" + "?time=" + time, true)).setHandleCallback(new DatabaseDownloader$11(this, base));
        helper.setErrorCallback(new DatabaseDownloader$12(this, base));
        FileHandle cachedFile;
        // The cached copy is found by the plain path without the query, so a fresh cached file is
        // used no matter which hour stamp the URL would have carried.
        if (!Game.settings().getDataFolder().child("engine/formobile/invisiblenicks.js").exists() || System.currentTimeMillis() - (cachedFile = Game.settings().getDataFolder().child("engine/formobile/invisiblenicks.js")).file().lastModified() >= this.lastModifiedDateMillis) {
            helper.make();
        } else {
            try {
                helper.getHandleCallback().handle((cachedFile = Game.settings().getDataFolder().child("engine/formobile/invisiblenicks.js")).readString(null));
            } catch (Exception e) {
                Gdx.app.error("updateInvisibleNicks", "cache read error", e);
                helper.make();
            }

        }
    }

    /**
     * Builds the same hourly time query as updateInvisibleNicks, so both URLs change together when
     * the formatted hour changes.
     */
    final void updateTransparentNicks() {
        String time = (new SimpleDateFormat("yyyyMMddHH")).format(Game.settings().getToday().getTime());
        String base = Connection.getBase();
        HttpRequestHelper helper;
        (helper = new HttpRequestHelper("GET", base + "engine/formobile/transparentnicks.js" + "?time=" + time, true)).setHandleCallback(new DatabaseDownloader$13(this, base));
        helper.setErrorCallback(new DatabaseDownloader$14(this, base));
        FileHandle cachedFile;
        if (!Game.settings().getDataFolder().child("engine/formobile/transparentnicks.js").exists() || System.currentTimeMillis() - (cachedFile = Game.settings().getDataFolder().child("engine/formobile/transparentnicks.js")).file().lastModified() >= this.lastModifiedDateMillis) {
            helper.make();
        } else {
            try {
                helper.getHandleCallback().handle((cachedFile = Game.settings().getDataFolder().child("engine/formobile/transparentnicks.js")).readString(null));
            } catch (Exception e) {
                Gdx.app.error("updateTransparentNicks", "cache read error", e);
                helper.make();
            }

        }
    }

    /**
     * Rotating skins use the plain path with no time query, unlike the invisible and transparent
     * nick files.
     */
    final void updateRotatingNicks() {
        String base = Connection.getBase();
        HttpRequestHelper helper;
        (helper = new HttpRequestHelper("GET", base + "engine/formobile/rotatingskins.js", true)).setHandleCallback(new DatabaseDownloader$15(this, base));
        helper.setErrorCallback(new DatabaseDownloader$16(this, base));
        FileHandle cachedFile;
        if (!Game.settings().getDataFolder().child("engine/formobile/rotatingskins.js").exists() || System.currentTimeMillis() - (cachedFile = Game.settings().getDataFolder().child("engine/formobile/rotatingskins.js")).file().lastModified() >= this.lastModifiedDateMillis) {
            helper.make();
        } else {
            try {
                helper.getHandleCallback().handle((cachedFile = Game.settings().getDataFolder().child("engine/formobile/rotatingskins.js")).readString(null));
            } catch (Exception e) {
                Gdx.app.error("updateRotatingNicks", "cache read error", e);
                helper.make();
            }

        }
    }

    /**
     * The only update here whose callbacks receive just this downloader and no base URL.
     */
    final void updateModsList() {
        // Connection.getBase() is read inline, so the URL is the only place the base is used.
        HttpRequestHelper helper;
        (helper = new HttpRequestHelper("GET", Connection.getBase() + "engine/formobile/modslisting.txt", true)).setHandleCallback(new DatabaseDownloader$17(this));
        helper.setErrorCallback(new DatabaseDownloader$18(this));
        FileHandle cachedFile;
        if (!Game.settings().getDataFolder().child("engine/formobile/modslisting.txt").exists() || System.currentTimeMillis() - (cachedFile = Game.settings().getDataFolder().child("engine/formobile/modslisting.txt")).file().lastModified() >= this.lastModifiedDateMillis) {
            helper.make();
        } else {
            try {
                helper.getHandleCallback().handle((cachedFile = Game.settings().getDataFolder().child("engine/formobile/modslisting.txt")).readString(null));
            } catch (Exception e) {
                Gdx.app.error("updateModsList", "cache read error", e);
                helper.make();
            }

        }
    }

    /**
     * Has no file of its own: it delegates to updateJointConfigFile, so both names share one
     * request, one cached file and one handler.
     */
    final void updateAdminsList() {
        this.updateJointConfigFile();
    }

    /**
     * Loads the joint config file used by updateAdminsList. Calling both methods in succession
     * performs the cache-or-request step twice for the same path.
     */
    final void updateJointConfigFile() {
        String base = Connection.getBase();
        HttpRequestHelper helper;
        (helper = new HttpRequestHelper("GET", base + "engine/formobile/battleratingservers.txt", true)).setHandleCallback(new DatabaseDownloader$19(this, base));
        helper.setErrorCallback(new DatabaseDownloader$20(this, base));
        FileHandle cachedFile;
        if (!Game.settings().getDataFolder().child("engine/formobile/battleratingservers.txt").exists() || System.currentTimeMillis() - (cachedFile = Game.settings().getDataFolder().child("engine/formobile/battleratingservers.txt")).file().lastModified() >= this.lastModifiedDateMillis) {
            helper.make();
        } else {
            try {
                helper.getHandleCallback().handle((cachedFile = Game.settings().getDataFolder().child("engine/formobile/battleratingservers.txt")).readString(null));
            } catch (Exception e) {
                Gdx.app.error("updateJointConfigFile", "cache read error", e);
                helper.make();
            }

        }
    }

    /**
     * Square skins are served as JSON in a .txt file. The raw text is handed to the handler
     * unchanged, and no parsing happens in this method.
     */
    final void updateSquareSkins() {
        String base = Connection.getBase();
        HttpRequestHelper helper;
        (helper = new HttpRequestHelper("GET", base + "engine/formobile/squareskins_json.txt", true)).setHandleCallback(new DatabaseDownloader$21(this, base));
        helper.setErrorCallback(new DatabaseDownloader$22(this, base));
        FileHandle cachedFile;
        if (!Game.settings().getDataFolder().child("engine/formobile/squareskins_json.txt").exists() || System.currentTimeMillis() - (cachedFile = Game.settings().getDataFolder().child("engine/formobile/squareskins_json.txt")).file().lastModified() >= this.lastModifiedDateMillis) {
            helper.make();
        } else {
            try {
                helper.getHandleCallback().handle((cachedFile = Game.settings().getDataFolder().child("engine/formobile/squareskins_json.txt")).readString(null));
            } catch (Exception e) {
                Gdx.app.error("updateSquareSkins", "cache read error", e);
                helper.make();
            }

        }
    }

    /**
     * Multi skins follow the same JSON-in-text flow as square skins, with their own cached file
     * and age check.
     */
    final void updateMultiSkins() {
        String base = Connection.getBase();
        HttpRequestHelper helper;
        (helper = new HttpRequestHelper("GET", base + "engine/formobile/multiskins_json.txt", true)).setHandleCallback(new DatabaseDownloader$23(this, base));
        helper.setErrorCallback(new DatabaseDownloader$24(this, base));
        FileHandle cachedFile;
        if (!Game.settings().getDataFolder().child("engine/formobile/multiskins_json.txt").exists() || System.currentTimeMillis() - (cachedFile = Game.settings().getDataFolder().child("engine/formobile/multiskins_json.txt")).file().lastModified() >= this.lastModifiedDateMillis) {
            helper.make();
        } else {
            try {
                helper.getHandleCallback().handle((cachedFile = Game.settings().getDataFolder().child("engine/formobile/multiskins_json.txt")).readString(null));
            } catch (Exception e) {
                Gdx.app.error("updateMultiSkins", "cache read error", e);
                helper.make();
            }

        }
    }

    /**
     * First of three sticker set files (basic sets, tags, extended). Each is fetched and cached on
     * its own, and nothing here orders them relative to each other.
     */
    final void updateStickerSets() {
        String base = Connection.getBase();
        HttpRequestHelper helper;
        (helper = new HttpRequestHelper("GET", base + "engine/formobile/sticker_sets.txt", true)).setHandleCallback(new DatabaseDownloader$25(this, base));
        helper.setErrorCallback(new DatabaseDownloader$26(this, base));
        FileHandle cachedFile;
        if (!Game.settings().getDataFolder().child("engine/formobile/sticker_sets.txt").exists() || System.currentTimeMillis() - (cachedFile = Game.settings().getDataFolder().child("engine/formobile/sticker_sets.txt")).file().lastModified() >= this.lastModifiedDateMillis) {
            helper.make();
        } else {
            try {
                helper.getHandleCallback().handle((cachedFile = Game.settings().getDataFolder().child("engine/formobile/sticker_sets.txt")).readString(null));
            } catch (Exception e) {
                Gdx.app.error("updateStickerSets", "cache read error", e);
                helper.make();
            }

        }
    }

    /**
     * Loads the tags file whose text matches the shape read by parseStickerSetsCategories: keys
     * "1" and "2" mapping ids to titles.
     */
    final void updateStickerSetsCategories() {
        String base = Connection.getBase();
        HttpRequestHelper helper;
        (helper = new HttpRequestHelper("GET", base + "engine/formobile/sticker_sets_tags.txt", true)).setHandleCallback(new DatabaseDownloader$27(this, base));
        helper.setErrorCallback(new DatabaseDownloader$28(this, base));
        FileHandle cachedFile;
        if (!Game.settings().getDataFolder().child("engine/formobile/sticker_sets_tags.txt").exists() || System.currentTimeMillis() - (cachedFile = Game.settings().getDataFolder().child("engine/formobile/sticker_sets_tags.txt")).file().lastModified() >= this.lastModifiedDateMillis) {
            helper.make();
        } else {
            try {
                helper.getHandleCallback().handle((cachedFile = Game.settings().getDataFolder().child("engine/formobile/sticker_sets_tags.txt")).readString(null));
            } catch (Exception e) {
                Gdx.app.error("updateStickerSetsCategories", "cache read error", e);
                helper.make();
            }

        }
    }

    /**
     * Loads the extended sticker set file, whose shape matches parseStickerSetsExtended: objects
     * keyed by set id.
     */
    final void updateStickerSetsExtended() {
        String base = Connection.getBase();
        HttpRequestHelper helper;
        (helper = new HttpRequestHelper("GET", base + "engine/formobile/sticker_sets_extended.txt", true)).setHandleCallback(new DatabaseDownloader$29(this, base));
        helper.setErrorCallback(new DatabaseDownloader$30(this, base));
        FileHandle cachedFile;
        if (!Game.settings().getDataFolder().child("engine/formobile/sticker_sets_extended.txt").exists() || System.currentTimeMillis() - (cachedFile = Game.settings().getDataFolder().child("engine/formobile/sticker_sets_extended.txt")).file().lastModified() >= this.lastModifiedDateMillis) {
            helper.make();
        } else {
            try {
                helper.getHandleCallback().handle((cachedFile = Game.settings().getDataFolder().child("engine/formobile/sticker_sets_extended.txt")).readString(null));
            } catch (Exception e) {
                Gdx.app.error("updateStickerSetsExtended", "cache read error", e);
                helper.make();
            }

        }
    }

    /**
     * Clan ids use the same name:id text layout that parseIds and parseNames read. start() calls
     * this second, after updateNicksIds.
     */
    final void updateClansIds() {
        String base = Connection.getBase();
        HttpRequestHelper helper;
        (helper = new HttpRequestHelper("GET", base + "engine/formobile/clansidsmobile.txt", true)).setHandleCallback(new DatabaseDownloader$31(this, base));
        helper.setErrorCallback(new DatabaseDownloader$32(this, base));
        FileHandle cachedFile;
        if (!Game.settings().getDataFolder().child("engine/formobile/clansidsmobile.txt").exists() || System.currentTimeMillis() - (cachedFile = Game.settings().getDataFolder().child("engine/formobile/clansidsmobile.txt")).file().lastModified() >= this.lastModifiedDateMillis) {
            helper.make();
        } else {
            try {
                helper.getHandleCallback().handle((cachedFile = Game.settings().getDataFolder().child("engine/formobile/clansidsmobile.txt")).readString(null));
            } catch (Exception e) {
                Gdx.app.error("updateClansIds", "cache read error", e);
                helper.make();
            }

        }
    }

    /**
     * Clan server skins are cached and aged independently of the personal skin files.
     */
    final void updateServerskinsClan() {
        String base = Connection.getBase();
        HttpRequestHelper helper;
        (helper = new HttpRequestHelper("GET", base + "engine/formobile/serverskins_clan_nocode.txt", true)).setHandleCallback(new ServerskinsClanHandler(this, base));
        helper.setErrorCallback(new ServerskinsClanError(this, base));
        FileHandle cachedFile;
        if (!Game.settings().getDataFolder().child("engine/formobile/serverskins_clan_nocode.txt").exists() || System.currentTimeMillis() - (cachedFile = Game.settings().getDataFolder().child("engine/formobile/serverskins_clan_nocode.txt")).file().lastModified() >= this.lastModifiedDateMillis) {
            helper.make();
        } else {
            try {
                helper.getHandleCallback().handle((cachedFile = Game.settings().getDataFolder().child("engine/formobile/serverskins_clan_nocode.txt")).readString(null));
            } catch (Exception e) {
                Gdx.app.error("updateServerskinsClan", "cache read error", e);
                helper.make();
            }

        }
    }

    /**
     * Clan transparent nicks use the plain path without the hourly query that
     * updateTransparentNicks adds.
     */
    final void updateClanTransparentNicks() {
        String base = Connection.getBase();
        HttpRequestHelper helper;
        (helper = new HttpRequestHelper("GET", base + "engine/formobile/clantransparentnicks.js", true)).setHandleCallback(new TransparentNicksHandler(this, base));
        helper.setErrorCallback(new TransparentNicksError(this, base));
        FileHandle cachedFile;
        if (!Game.settings().getDataFolder().child("engine/formobile/clantransparentnicks.js").exists() || System.currentTimeMillis() - (cachedFile = Game.settings().getDataFolder().child("engine/formobile/clantransparentnicks.js")).file().lastModified() >= this.lastModifiedDateMillis) {
            helper.make();
        } else {
            try {
                helper.getHandleCallback().handle((cachedFile = Game.settings().getDataFolder().child("engine/formobile/clantransparentnicks.js")).readString(null));
            } catch (Exception e) {
                Gdx.app.error("updateClanTransparentNicks", "cache read error", e);
                helper.make();
            }

        }
    }

    /**
     * Also called by start(), as its third and last step.
     */
    final void updateColoredChatNicks() {
        String base = Connection.getBase();
        HttpRequestHelper helper;
        (helper = new HttpRequestHelper("GET", base + "engine/formobile/coloredchatnicks.txt", true)).setHandleCallback(new ColoredNicksHandler(this, base));
        helper.setErrorCallback(new ColoredNicksError(this, base));
        FileHandle cachedFile;
        if (!Game.settings().getDataFolder().child("engine/formobile/coloredchatnicks.txt").exists() || System.currentTimeMillis() - (cachedFile = Game.settings().getDataFolder().child("engine/formobile/coloredchatnicks.txt")).file().lastModified() >= this.lastModifiedDateMillis) {
            helper.make();
        } else {
            try {
                helper.getHandleCallback().handle((cachedFile = Game.settings().getDataFolder().child("engine/formobile/coloredchatnicks.txt")).readString(null));
            } catch (Exception e) {
                Gdx.app.error("updateColoredChatNicks", "cache read error", e);
                helper.make();
            }

        }
    }

    // Parses "name:id" lines into a map from id to name.
    final ObjectMap parseIds(String text) {
        // A fresh map per call, so the caller owns the result. Empty text, or text without a colon
        // after its first character, yields an empty map.
        ObjectMap ids = new ObjectMap();
        int lineEnd = 0;
        int colon;

        // The colon search starts at lineStart + 1, so a name needs at least one character. Trace
        // for "ab:5\ncd:7": colon 2, name "ab", value "5"; then lineStart 5, colon 7, name "cd",
        // value "7" running to the end; then lineStart 10 finds no colon and the loop stops.
        for (int lineStart = 0; lineEnd != -1 && (colon = text.indexOf(58, lineStart + 1)) != -1; lineStart = lineEnd + 1) {
            String name = text.substring(lineStart, colon);
            int valueStart = colon + 1;
            // The newline search starts one past valueStart, so a value is at least one character.
            // A missing final newline is handled by using the text length as the end.
            if ((lineEnd = text.indexOf(10, valueStart + 1)) == -1) {
                lineEnd = text.length();
            }

            // trim() removes a trailing carriage return or spaces before parsing. A non-numeric
            // value throws NumberFormatException out of this method. A repeated id keeps the name
            // from the later line.
            ids.put(Integer.parseInt(text.substring(valueStart, lineEnd).trim()), name);
        }

        return ids;
    }

    // Parses "name:id" lines into a map from name to id.
    final ObjectMap parseNames(String text) {
        // Same line scan as parseIds, with key and value swapped.
        ObjectMap names = new ObjectMap();
        int lineEnd = 0;
        int colon;

        // Same boundary rules as parseIds: each name has at least one character, and the last line
        // may end without a newline.
        for (int lineStart = 0; lineEnd != -1 && (colon = text.indexOf(58, lineStart + 1)) != -1; lineStart = lineEnd + 1) {
            String name = text.substring(lineStart, colon);
            int valueStart = colon + 1;
            if ((lineEnd = text.indexOf(10, valueStart + 1)) == -1) {
                lineEnd = text.length();
            }

            // A repeated name keeps the id from its later line. Different names may share an id
            // here, which parseIds cannot represent because later names overwrite earlier ones for
            // the same id.
            names.put(name, Integer.parseInt(text.substring(valueStart, lineEnd).trim()));
        }

        return names;
    }

    /**
     * Collects the contents of single-quoted strings in order of appearance. For "['x','', 'y']"
     * the result is x then y, because the empty '' match is dropped.
     */
    final Array parseJsVars(String text) {
        // The reluctant .*? stops at the next quote, so a quote inside a value ends it early.
        // Because . does not match a newline, quotes split across lines are not paired.
        Pattern pattern = Pattern.compile("'.*?'");
        Matcher matcher = pattern.matcher(text);
        Array values = new Array(true, 64);

        while (matcher.find()) {
            String quoted = matcher.group();
            String value = quoted.substring(1, quoted.length() - 1);
            // Empty quotes produce no element, so the result size can be smaller than the number
            // of quote pairs.
            if (value.length() != 0) {
                values.add(value);
            }
        }

        return values;
    }

    /**
     * Double-quoted counterpart of parseJsVars. Each element is the text inside the quotes after a
     * round trip through JsonReader.
     */
    final Array parseJsVarsDouble(String text) {
        Pattern pattern = Pattern.compile("\".*?\"");
        Matcher matcher = pattern.matcher(text);
        Array values = new Array(true, 64);

        while (matcher.find()) {
            String quoted = matcher.group();
            String value = quoted.substring(1, quoted.length() - 1);
            if (value.length() != 0) {
                // A new JsonReader per value. Its result is stored as JsonValue.toString(), and
                // content that fails to parse throws out of this method, leaving no partial
                // result.
                values.add(new JsonReader().parse(value).toString());
            }
        }

        return values;
    }

    /**
     * Every maximal run of digits becomes one int, and everything else acts as a separator.
     * "a12b-3" gives 12 and 3, because the minus sign is not part of the match.
     */
    final IntArray parseInt(String text) {
        Pattern pattern = Pattern.compile("[0-9]+");
        Matcher matcher = pattern.matcher(text);
        IntArray values = new IntArray(true, 32);

        while (matcher.find()) {
            // A run longer than int can hold makes Integer.parseInt throw NumberFormatException.
            values.add(Integer.parseInt(matcher.group()));
        }

        return values;
    }

    /**
     * Keeps only digit runs followed directly by a semicolon. "12;34,56;" gives 12 and 56, and 34
     * is skipped because a comma follows it.
     */
    final IntArray parseIntBeforeSemicolon(String text) {
        // The lookahead checks for the semicolon without consuming it, so "1;2;" still yields both
        // 1 and 2.
        Pattern pattern = Pattern.compile("\\d+(?=;)");
        Matcher matcher = pattern.matcher(text);
        IntArray values = new IntArray(true, 32);

        while (matcher.find()) {
            values.add(Integer.parseInt(matcher.group()));
        }

        return values;
    }

    /**
     * Splits on every semicolon and keeps empty inner pieces. "a;;b;" gives "a", "", "b" because
     * String.split drops trailing empty strings. Empty text gives a single empty string.
     */
    final Array parseSemicolon(String text) {
        // Sizing the Array to parts.length avoids any growth while copying.
        String[] parts = text.split(";");
        Array values = new Array(true, parts.length);

        for (int i = 0; i < parts.length; ++i) {
            String part = parts[i];
            values.add(part);
        }

        return values;
    }

    /**
     * Same as parseSemicolon but on commas. "a,,b," yields "a", "", "b", and empty input yields
     * one empty element.
     */
    final Array parseComa(String text) {
        // The argument to split is a regular expression. A single comma has no special meaning, so
        // it splits on literal commas.
        String[] parts = text.split(",");
        Array values = new Array(true, parts.length);

        for (int i = 0; i < parts.length; ++i) {
            String part = parts[i];
            values.add(part);
        }

        return values;
    }

    /**
     * Returns a two-slot array: slot 0 holds tags from key "1" and slot 1 holds categories from
     * key "2". A missing key leaves its slot null, not an empty Array.
     */
    final Array[] parseStickerSetsCategories(String json) {
        // Top-level values are used as JsonValue by the casts below. A value of any other type
        // would throw ClassCastException.
        HashMap map = (HashMap) (new Json()).fromJson(HashMap.class, json);
        Array tags = null;
        Array categories = null;
        JsonValue tagsValue;
        // For {"1":{"5":"Cute"}}, the loop below adds one Category with id 5 and title "Cute".
        if ((tagsValue = (JsonValue) map.get("1")) != null) {
            tags = new Array(tagsValue.size);
            Iterator iterator = tagsValue.iterator();

            while (iterator.hasNext()) {
                JsonValue item;
                // The child's key is its id. A non-numeric key throws NumberFormatException and no
                // array is returned.
                int id = Integer.valueOf((item = (JsonValue) iterator.next()).name);
                String title = item.asString();
                tags.add(new Category(id, title));
            }
        }

        JsonValue categoriesValue;
        if ((categoriesValue = (JsonValue) map.get("2")) != null) {
            categories = new Array(categoriesValue.size);
            Iterator iterator = categoriesValue.iterator();

            while (iterator.hasNext()) {
                JsonValue item;
                int id = Integer.valueOf((item = (JsonValue) iterator.next()).name);
                String title = item.asString();
                categories.add(new Category(id, title));
            }
        }

        // Callers must null-check each slot separately, because either one can be missing.
        return new Array[]{tags, categories};
    }

    /**
     * Builds one StickerSet per top-level entry. Entries come out in HashMap iteration order,
     * which need not match their order in the JSON.
     */
    final Array parseStickerSetsExtended(String json) {
        Array stickerSets = new Array();
        // Each top-level value must be a JsonValue object for the getString and getInt calls
        // below.
        HashMap map = (HashMap) (new Json()).fromJson(HashMap.class, json);
        Iterator iterator = map.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry;
            // The entry key is the set id, so a non-numeric key throws NumberFormatException and
            // aborts the whole parse.
            int id = Integer.valueOf((entry = (Map.Entry) iterator.next()).getKey().toString());
            JsonValue value;
            // Missing fields fall back to defaults: title "", price 0 and private 0. Any nonzero
            // private value marks the set private.
            String title = (value = (JsonValue) entry.getValue()).getString("title", "");
            int price = value.getInt("price", 0);
            int isPrivate = value.getInt("private", 0);
            ObjectSet tags = null;
            ObjectSet categories = null;
            JsonValue tagsValue = value.get("tags");
            // The last listed category becomes the set's category.
            int category = 0;
            // Without a tags object, both sets stay null and the category stays 0.
            if (tagsValue != null) {
                JsonValue tagIdsValue;
                if ((tagIdsValue = tagsValue.get("1")) != null) {
                    int[] tagIds = tagIdsValue.asIntArray();
                    tags = new ObjectSet(tagIds.length);

                    for (int i = 0; i < tagIds.length; ++i) {
                        // Ids are resolved through userDatabase at parse time, and whatever
                        // getTags returns is added. A repeated id collapses into one set entry.
                        tags.add(this.userDatabase.getTags(tagIds[i]));
                    }
                }

                JsonValue categoryIdsValue;
                if ((categoryIdsValue = tagsValue.get("2")) != null) {
                    int[] categoryIds = categoryIdsValue.asIntArray();
                    categories = new ObjectSet(categoryIds.length);

                    // For category ids [3, 7], both categories are added and category ends as 7,
                    // because each pass overwrites it.
                    for (int i = 0; i < categoryIds.length; ++i) {
                        categories.add(this.userDatabase.getCategory(categoryIds[i]));
                        category = categoryIds[i];
                    }
                }
            }

            StickerSet stickerSet;
            (stickerSet = new StickerSet(id, title, price, isPrivate != 0, tags, categories)).setCategory(category);
            stickerSets.add(stickerSet);
        }

        return stickerSets;
    }

    /**
     * Maps each top-level JSON key to its value as an Array. Every value must be an Array, or the
     * cast throws ClassCastException.
     */
    public final ObjectMap parseColoredNicks(String string) {
        ObjectMap coloredNicks = new ObjectMap();
        // Parsed into a HashMap first, then copied into an ObjectMap. The key order of the JSON is
        // not kept.
        HashMap map = (HashMap)(new Json()).fromJson(HashMap.class, string);
        Iterator iterator = map.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry;
            // Keys are converted with toString(), so the result is always keyed by String.
            coloredNicks.put((entry = (Map.Entry)iterator.next()).getKey().toString(), (Array) entry.getValue());
        }

        return coloredNicks;
    }
}
