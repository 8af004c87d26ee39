/*
 * Client for the game's account web service. It logs a saved or entered account in and keeps what
 * the reply holds in fields: balance, nicks, clans, sticker sets, achievements, level and tower
 * data. It also sends purchase, edit, upgrade, favourite and visibility requests. Every request
 * builds a LinkedHashMap of form fields, posts it through an HttpRequestHelper kept in a field,
 * and reads the reply with Utils.getValidJson and then checkStatus. Login runs on two paths, the
 * donate address and the morda address, and a network failure on one can hand over once to the
 * other. Most account getters return null or an empty string until LoginRequestHandler has set
 * loginPerformed.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import pw.mirivia.data.useritems.Achievement;
import pw.mirivia.data.useritems.AchievementGroup;
import pw.mirivia.data.useritems.AchievementTier;
import pw.mirivia.data.useritems.BalanceLogEntry;
import pw.mirivia.data.useritems.BalanceRefillItem;
import pw.mirivia.data.useritems.Clan;
import pw.mirivia.data.useritems.LevelData;
import pw.mirivia.data.useritems.Skin;
import pw.mirivia.data.useritems.StickerSet;
import pw.mirivia.data.useritems.TowerData;
import pw.mirivia.data.useritems.TowerLevel;
import pw.mirivia.data.useritems.TowerReward;
import pw.mirivia.engine.Crypter;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.engine.Utils;
import pw.mirivia.engine.pay.PurchasedItemFuture;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.dialogs.MessageBox;
import pw.mirivia.ui.dialogs.donate.RegistrationMenu;

/**
 * Every public method that starts a request is synchronized on this instance, so the null check on
 * a request field and its assignment happen as one step. The fields the getters return are written
 * from the request callbacks.
 */
public final class UserAccountWebApi {
    private static final String DONATE_PATH_15 = "merk{wlvA26gkqhwl1lh{upgevo1wz+phv{hn0srnlj4<1wklh4w";
    private static final String DONATE_PATH_16 = "n-hk{wlvA26gkqhwl1lh{upgevo1wz+phv{hn0srnlj4=1wklhvw";
    private static final String DONATE_PATH_17 = "ln.k{wlvA26gkqhwl1lh{upgevo1wz+phv{hn0srnlj4>1wklpn6";
    private static final String DONATE_PATH_18 = "t1.k{wlvA26gkqhwl1lh{upgevo1wz+phv{hn0srnlj4?1wkl1pg";
    private static final String DONATE_PATH_19 = "hdtk{wlvA26gkqhwl1lh{upgevo1wz+phv{hn0srnlj4@1wklh@h";
    private static final String DONATE_PATH_20 = "hetk{wlvA26gkqhwl1lh{upgevo1wz+phv{hn0srnlj571wkluhu";
    private static final String DONATE_PATH_22 = "tp2k{wlvA26gkqhwl1lh{upgevo1wz+phv{hn0srnlj591wkllun";
    private static final String DONATE_PATH_24 = "d:lk{wlvA26gkqhwl1lh{upgevo1wz+phv{hn0srnlj5;1wkll:g";
    private static final String DONATE_PATH_25 = "whwk{wlvA26gkqhwl1lh{upgevo1wz+phv{hn0srnlj5<1wklwhh";
    private static final String DONATE_PATH_26 = "niak{wlvA26gkqhwl1lh{upgevo1wz+phv{hn0srnlj5=1wklrnl";
    private static final String DONATE_PATH_28 = "sn8k{wlvA26gkqhwl1lh{upgevo1wz+phv{hn0srnlj5?1wklh2s";
    /**
     * Inserted as it is between the decrypted prefix and suffix in getDonatePath, so it is part of
     * every URL that method builds.
     */
    private static final String MLV = "53";
    /**
     * Decrypted on each getDonatePath call rather than cached. In the "rus" proxy mode each
     * "donate" in the decrypted text is replaced with "ruenter" before MLV and the suffix are
     * added.
     */
    private static final String DONATE_PATH_PREF = "ptik{wlvA26gkqhwl1lh{upgevo1wz+phv{hn0srnljwhv";
    private static final String DONATE_PATH_SUFF = "ppp1wkl1pk";
    private static final String MORDA_LOGIN_PATH = "pook{wlvA26sawylklok5s~2idzwlu)ovjpq)pvukd-1wkwjvv";
    /**
     * Address used by loginUserViaMorda outside the "rus" proxy mode.
     */
    private static final String MORDA_ENTER_LOGIN_PATH = "ht-k{wlvA26hjwlu5sawylklok5s~2idzwlu)huwlu)rr1wkljwa";
    /**
     * Used in the "rus" proxy mode by both loginUserViaMorda and loginUser, so in that mode both
     * login paths post to the same address.
     */
    private static final String MORDA_ENTER_LOGIN_PATH_RUS = "ppuk{wlvA26uqhuwlu*slwyl`lzk5ss2tdzwau4huwau4rr1lkww5r";
    /**
     * Decrypted only by getTynda, and the proxy mode does not change it.
     */
    private static final String TYNDA_PATH = "ilsk{wlvA26gkqhwl1lh{upgevo1wz+phv{hn0srnlj0{|ug]1wkwwsl";
    /**
     * validateItem picks this constant on Android and the next one on iOS, then decrypts the one
     * it chose.
     */
    private static final String DONATE_PURCHASE_VERIFICATOR_PATH = "/aak{wlvA26gkqhwl1lh{upgevo1wz+phv{hn0wxyfddzh4yaupipf]wvu84*sosavw";
    private static final String DONATE_IOS_PURCHASE_VERIFICATOR_PATH = "hwok{wlvA26gkqhwl1lh{upgevo1wz+phv{hn0prz0rhylml_d{ry5*soswm6";

    /**
     * Set by LoginRequestHandler only after the whole reply is parsed. While it is false, the
     * getters that check it return null or "". logout and the Cancel buttons of the retry dialogs
     * in checkStatus clear it.
     */
    boolean loginPerformed = false;
    /**
     * Set only when a login starts from the login screen. PostLoginRequestHandler clears it, as
     * does a failed background login and the Cancel button of the retry dialogs.
     */
    boolean doingLogin = false;
    /**
     * Set by the morda login error callback when the failed reply contains "empty message!" or
     * "empty answer", ignoring case; nothing in this class clears it.
     */
    boolean mordaMYSQLerror = false;
    /**
     * True after one login failure has posted the other login path. The next error callback reads
     * and clears it in one step, so two failures in a row do not switch paths again.
     * PostLoginRequestHandler also clears it.
     */
    private boolean loginFallbackTaken = false;
    /**
     * Milliseconds from System.currentTimeMillis. Set when a store token arrives in buyPetricks
     * and again when the user closes the message shown by purchaseDone; 0 until either happens.
     */
    long lastPurchaseTime = 0;

    /**
     * Rebuilt as new Arrays by each successful LoginRequestHandler run. purchaseDone replaces
     * entries whose nick or prefix matches and appends the others, and the sticker set handler
     * appends to stickerSets.
     */
    Array skins;
    Array clans;
    Array stickerSets;
    LevelData levelData;
    TowerData towerData;

    /**
     * Kept as the server's text. It becomes "ERROR" when the login reply has no value, and
     * getRefreshedBalance parses it with Integer.parseInt, so a non-numeric value makes that
     * refresh log an error without changing anything.
     */
    String balance;
    /**
     * Text shown next to the balance: "(+30)"-style from a refresh, the login reply's "diff", ":="
     * when the login reply gives none, or null when a refresh finds no change.
     */
    private String balanceDifference;

    /**
     * Taken from the login reply's "cashback" object, and null for a missing key. When the object
     * itself is missing, both keep the values from the previous login.
     */
    String cashback_stickers_total;
    String cashback_stickers_user;

    /**
     * null when the login reply has no "mastername" key, and "" when the key is empty, which also
     * opens the prompt for one. MasterNameHandler overwrites it with the confirmed "masterset"
     * value.
     */
    String masterName;

    String bio;
    String favorite_server;
    String favorite_nick;
    String creation_date;
    String user_picture;
    /**
     * ach_rank, ach_points and ach_total_users come from the "stats" object. When the achievements
     * data has no stats they fall back to 9999, 0 and 10000.
     */
    int ach_rank;
    int ach_points;
    int ach_total_users;
    /**
     * The "average" value of the "profanity" object. A missing object makes
     * parseTheAchievementData throw.
     */
    float profanity_level;

    /**
     * From "status" of the login reply's "pm" object, or null when that object is missing.
     */
    String pmStatus;

    String achievdata;

    /**
     * From the login reply's "premium" flag, false when missing, and cleared by logout. isChompiks
     * and isNonLevels combine it with the visibility settings.
     */
    boolean isPremiumAccount;

    /**
     * Set from "sum" of the login reply's "tynda" object or from "pointu1" of a getTynda reply,
     * and reset to "" by logout.
     */
    String tynda;
    /**
     * Copied from tynda by PostTyndaHandler after each getTynda reply; login itself does not set
     * it.
     */
    String tynda2;

    /**
     * Created once and never replaced, unlike the other lists. Each login adds to it without
     * clearing it, logout clears it, and the add and remove helpers keep each name at most once.
     */
    Array favorite_servers = new Array();
    Array towerLevels;
    Array towerRewards;

    /**
     * Raw lists that LoginRequestHandler creates just before parseTheAchievementData appends to
     * them. They stay empty when the reply has no "achievements" object.
     */
    List achievementList;
    List achievementGroups;

    /**
     * null when the login reply has no "balanceLog", otherwise at most 300 entries in reply order.
     */
    Array balanceLog;

    /**
     * From the login reply's "donate_total", 0 when missing.
     */
    int donatedTotal;

    /**
     * The thread from the last buyPetricks call. A new purchase first asks it to stop and waits
     * briefly.
     */
    UserAccountWebApi.BuyingItemThread buyingItemThread;

    /**
     * Each of these request fields works as an in-flight flag: the method that creates it returns
     * early while it is non-null, and the request's destroy callback sets it back to null.
     */
    HttpRequestHelper loginRequest;
    HttpRequestHelper registrationRequest;
    HttpRequestHelper masternameRequest;
    HttpRequestHelper validationRequest;
    /**
     * Shared by nick, clan and sticker purchases, edits, upgrades, favourite toggles and
     * visibility toggles, so only one of these operations can be pending at a time.
     */
    HttpRequestHelper buyingRequest;
    HttpRequestHelper nextLevelRequest;
    HttpRequestHelper getTowerDataRequest;
    HttpRequestHelper tyndaRequest;
    HttpRequestHelper mordaLoginRequest;
    private HttpRequestHelper monthlyLevelsTopRequest;
    HttpRequestHelper refreshBalanceRequest;

    /**
     * Reads the saved credentials. When both are non-empty, the stored account is logged in
     * through Threads.postRunAfter with a delay of 100; otherwise no login starts here.
     */
    public UserAccountWebApi() {
        // first of all get the user id and password
        if (Game.settings().getDonateId().length() <= 0 || Game.settings().getDonatePassword().length() <= 0) {
            if (!Game.settings().isRegistrationOffered()) {
                Threads.postRun(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        } else {
            // log in with the stored account after a short delay
            Threads.postRunAfter(100, new Runnable() {
                @Override
                public void run() {
                    // fromLoginScreen is false here, so a failed login only clears doingLogin
                    // instead of showing the welcome-screen error, and no success message appears.
                    loginUser(Game.settings().getDonateId(), Game.settings().getDonatePassword(), false);
                }
            });
        }
    }

    /**
     * Creates an account from the device's user name, email and phone. The UI stays blocked until
     * a reply or an error arrives. The server's new id and password are saved to settings before
     * the dialog opens, and the dialog's button logs in with them.
     */
    public final synchronized void firstRun() {
        // Marked as checked before the request is sent, so the mark stays even when the request
        // fails.
        Game.settings().setFirstRunChecked();

        Game.dialogs().blockUi(I18n.COLLECTING_INFO.get());

        String userName = Game.natives().getUserName();
        String email = Game.natives().getEmail();
        String phoneNumber = Game.natives().getPhoneNumber();

        Map requestParts = new LinkedHashMap();
        requestParts.put("action", "firstrun");
        requestParts.put("name", userName);
        requestParts.put("mail", email);
        requestParts.put("phone", phoneNumber);

        // getDonatePath is read when the request is built, so the current proxy mode decides the
        // address.
        HttpRequestHelper request = new HttpRequestHelper("POST", getDonatePath(), requestParts);

        request.setHandleCallback(new Runnable() {
            @Override
            public void run() {
                // Unblocked before parsing, so every early return and the catch below leave the UI
                // usable.
                Game.dialogs().unblockUi();

                try {
                    JsonValue json;
                    if ((json = Utils.getValidJson(request.getStringResponse(), "first run")) == null) {
                        return;
                    }

                    JsonValue status;
                    // A rejected status has already been reported by checkStatus's own dialog, and
                    // nothing is saved. The status variable only holds the JSON node.
                    if (!checkStatus((status = json.get("status")).asString(), json.get("message").asString())) {
                        return;
                    }

                    // the new account is kept in the settings; the box's button logs in with it
                    final JsonValue data = json.get("data");
                    Game.settings().setDonateId(data.getString("id"));
                    Game.settings().setDonatePassword(data.getString("pass"));
                    // The button's login uses the id and password from this reply, the same values
                    // just saved, with fromLoginScreen false.
                    Game.dialogs().message(I18n.FIRST_RUN.get(), I18n.LOGIN_DETAILS.get() + ". " + I18n.YOUR_PASSWORD_ID.get(), I18n.LOGIN_TITLE.get(), new Runnable() {
                        public void run() {
                            Game.dialogs().removeMessageBox();
                            loginUser(data.getString("id"), data.getString("pass"), false);
                        }
                    }, null);
                } catch (Exception e) {
                    Gdx.app.error("first run", "error parsing " + request.getStringResponse(), e);
                }
            }
        });

        request.setErrorCallback(new Runnable() {
            @Override
            public void run() {
                // A failed request leaves settings without an account, and the status dialog is
                // shown under the first-run title.
                Gdx.app.error("first run", "first run initiation error");
                Game.dialogs().unblockUi();

                Game.dialogs().statusDialog(I18n.FIRST_RUN.get(), I18n.START.get(), I18n.LOGIN_DETAILS.get());
            }
        });

        request.make();
    }

    /**
     * Fetches the balance for the given credentials and stores it together with a difference text.
     * A second call while one is pending is ignored. ValidationHandler calls this after a store
     * purchase is confirmed.
     */
    public final synchronized void getRefreshedBalance(String donateId, String donatePassword) {
        if (refreshBalanceRequest != null) {
            return;
        }

        Map requestParts = new LinkedHashMap();
        requestParts.put("action", "balance");
        requestParts.put("id", donateId);
        requestParts.put("pass", donatePassword);

        refreshBalanceRequest = new HttpRequestHelper("POST", getDonatePath(), requestParts);
        this.refreshBalanceRequest.setHandleCallback(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonValue json;
                    if ((json = Utils.getValidJson(refreshBalanceRequest.getStringResponse(), "refresh balance")) == null) {
                        return;
                    }
                    JsonValue status;
                    if (!checkStatus((status = json.get("status")).asString(), json.get("message").asString())) {
                        return;
                    }

                    try {
                        JsonValue jsonData = json.get("data");
                        // the difference to the old balance is shown beside it: "(+30)", "(-30)", none when equal
                        int oldBalance = getBalance() == null || getBalance().length() == 0 ? 0 : Integer.parseInt(getBalance());
                        int newBalance = jsonData.getInt("balance");
                        setBalanceDifference(newBalance > oldBalance ? "(+" + (newBalance - oldBalance) + ")" : newBalance < oldBalance ? "(-" + (oldBalance - newBalance) + ")" : null);
                        // Stored after the difference is computed. If parsing the old balance
                        // throws, neither value changes and only the log entry below is written.
                        setBalance(jsonData.getString("balance"));
                    } catch (Exception unknown) {
                        Gdx.app.error("RefreshBalance", "Refresh balance error: ", unknown);
                    }
                } catch (Exception e) {
                    Gdx.app.error("refresh balance", "error parsing " + refreshBalanceRequest.getStringResponse(), e);
                }
            }
        });

        this.refreshBalanceRequest.setPostHandleCallback(new Runnable() {
            @Override
            public void run() {
            }
        });

        this.refreshBalanceRequest.setErrorCallback(new HttpRequestHelper.ErrorCallback() {
            @Override
            public void error(Throwable t) {
                // The inner try keeps a failure while showing the dialog from escaping the
                // callback.
                try {
                    Gdx.app.error("refresh balance", "refresh balance initiation error");
                    Game.dialogs().error("Got error. Try again later.: " + t.getMessage());
                } catch (Exception e) {
                    Gdx.app.error("refresh balance err", "error: ", e);
                }
            }
        });

        this.refreshBalanceRequest.setDestroyCallback(new Runnable() {
            @Override
            public void run() {
                // Clearing the field here is what lets the next getRefreshedBalance call pass the
                // check at the top.
                refreshBalanceRequest = null;
            }
        });

        this.refreshBalanceRequest.make();
    }

    /**
     * Called from the prompt that LoginRequestHandler opens for an account without a master name.
     * MasterNameHandler stores the value the server confirms.
     */
    public final synchronized void setMastername(String donateId, String donatePassword, String newMasterName) {
        if (masternameRequest != null) {
            return;
        }

        Map requestParts = new LinkedHashMap();
        requestParts.put("action", "mastername");
        requestParts.put("id", donateId);
        requestParts.put("pass", donatePassword);
        requestParts.put("mastername", newMasterName);

        masternameRequest = new HttpRequestHelper("POST", getDonatePath(), requestParts);
        this.masternameRequest.setHandleCallback(new MasterNameHandler(donateId, donatePassword));

        this.masternameRequest.setPostHandleCallback(new Runnable() {
            @Override
            public void run() {
            }
        });

        this.masternameRequest.setErrorCallback(new HttpRequestHelper.ErrorCallback() {
            @Override
            public void error(Throwable t) {
                Gdx.app.error("set mastername", "mastername initiation error");
                // The error text reuses the registration-failed string, followed by the exception
                // message.
                Game.dialogs().error(I18n.REGISTRATION_FAILED.get() + ": " + t.getMessage());
            }
        });

        this.masternameRequest.setDestroyCallback(new Runnable() {
            @Override
            public void run() {
                masternameRequest = null;
            }
        });

        this.masternameRequest.make();
    }

    /**
     * Refreshes tynda through TYNDA_PATH. Unlike the donate requests it does not use
     * getDonatePath, so the "rus" proxy mode does not change its address. The hourly timer set up
     * after each login calls it.
     */
    public final synchronized void getTynda(String donateId, String donatePassword) {
        if (this.tyndaRequest != null) {
            return;
        }

        Map requestParts = new LinkedHashMap();
        requestParts.put("action", "tynda");
        requestParts.put("id", donateId);
        requestParts.put("pass", donatePassword);

        // TyndaHandler stores the reply in tynda, and PostTyndaHandler then copies that value into
        // tynda2.
        tyndaRequest = new HttpRequestHelper("POST", Crypter.decrypt(TYNDA_PATH), requestParts);
        this.tyndaRequest.setHandleCallback(new TyndaHandler());

        this.tyndaRequest.setPostHandleCallback(new PostTyndaHandler());

        this.tyndaRequest.setErrorCallback(new Runnable() {
            @Override
            public void run() {
                Gdx.app.error("get tynda", "get tynda initiation error");
            }
        });

        this.tyndaRequest.setDestroyCallback(new Runnable() {
            @Override
            public void run() {
                tyndaRequest = null;
            }
        });

        this.tyndaRequest.make();
    }

    /**
     * Alternative login through the morda address, with the same form fields as loginUser. Its
     * success step does not parse the reply: it starts loginUser with the same credentials, so
     * only LoginRequestHandler reads the account. Its error step can hand over to loginUser once
     * when the server is unreachable.
     */
    public final synchronized void loginUserViaMorda(String donateId, String donatePassword, boolean fromLoginScreen) {
        if (this.mordaLoginRequest != null) {
            return;
        }

        Map requestParts = new LinkedHashMap();
        requestParts.put("action", "list");
        requestParts.put("id", donateId);
        requestParts.put("pass", donatePassword);

        String platform = "Android";
        if (Utils.isIos()) {
            platform = "iOS";
        }

        // Desktop is checked last, so it wins over iOS, and anything else reports Android.
        if (Utils.isDesktop()) {
            platform = "Desktop";
        }

        requestParts.put("platform", platform);

        // The client version is a fixed string, the same in both login methods.
        requestParts.put("version", "v4.6.3");

        String url = Crypter.decrypt(MORDA_ENTER_LOGIN_PATH);
        String label = "normal morda login";
        final String proxy = Game.settings().getProxyMode();
        // Only the exact mode "rus" switches the address, and Objects.equals also copes with a
        // null mode. The label only appears in the post-handle log line.
        if (Objects.equals(proxy, "rus")) {
            url = Crypter.decrypt(MORDA_ENTER_LOGIN_PATH_RUS);
            label = "ru morda login";
        }

        mordaLoginRequest = new HttpRequestHelper("POST", url, requestParts);

        // fromLoginScreen is passed on to loginUser, so dialogs and doingLogin behave as if that
        // login had been started directly.
        this.mordaLoginRequest.setHandleCallback(new MordaLoginRequestHandler(donateId, donatePassword, fromLoginScreen));

        this.mordaLoginRequest.setPostHandleCallback(new PostMordaLoginRequestHandler(donateId, donatePassword, fromLoginScreen, label));

        this.mordaLoginRequest.setErrorCallback(new HttpRequestHelper.ErrorCallback() {
            public void error(Throwable t) {
                try {
                    // The flag is read and cleared together. If the previous failure already
                    // switched paths, this one shows the normal failure instead of switching back,
                    // so the two paths cannot keep calling each other.
                    boolean fallbackTaken = loginFallbackTaken;
                    loginFallbackTaken = false;
                    if (Utils.containsNoCase(mordaLoginRequest.getStringResponse(), "empty message!") ||
                            Utils.containsNoCase(mordaLoginRequest.getStringResponse(), "empty answer")) {
                        mordaMYSQLerror = true;
                    }
                    JsonValue json;
                    JsonValue status;
                    // A readable JSON reply whose status checkStatus rejects ends here with that
                    // method's dialog. A reply that is not JSON, or whose status is accepted, goes
                    // on to the network checks below.
                    if ((json = Utils.getValidJson(mordaLoginRequest.getStringResponse(), "morda login error")) != null
                            && !checkStatus((status = json.get("status")).asString(), json.get("message").asString())) {
                        return;
                    }

                    Gdx.app.error("morda login", "morda login initiation error");
                    // the server is overloaded or can't be reached: the donate login is tried again
                    String error = String.valueOf(t.getMessage());
                    // Example: a message containing "status: 503" while fallbackTaken is false
                    // sets the flag and posts loginUser. The same message with fallbackTaken true
                    // falls through to the failure branch below.
                    if (!fallbackTaken && (error.contains("status: 503") || error.contains("Site off-line") || error.contains("status: 403")
                            || error.contains("refused: connect") || error.contains("Unable to resolve host") || error.contains("status: -1")
                            || error.contains("404") || error.contains("connect timed out"))) {
                        loginFallbackTaken = true;
                        Threads.postRun(new Runnable() {
                            public void run() {
                                loginUser(donateId, donatePassword, fromLoginScreen);
                            }
                        });
                        return;
                    }
                    // From the login screen, the welcome-screen error receives the credentials.
                    // For a background login only doingLogin is cleared.
                    if (fromLoginScreen) {
                        Game.dialogs().welcomeScreenError("morda login initiation error", null, donateId, donatePassword);
                    } else {
                        doingLogin = false;
                    }
                } catch (Exception e) {
                    Gdx.app.error("morda login", "error parsing " + mordaLoginRequest.getStringResponse(), e);
                }
            }
        });

        this.mordaLoginRequest.setDestroyCallback(new Runnable() {
            public void run() {
                mordaLoginRequest = null;
            }
        });

        this.mordaLoginRequest.make();
    }

    /**
     * Main login: posts the "list" action with credentials, platform and version, and
     * LoginRequestHandler reads the whole account from the reply. PostLoginRequestHandler then
     * saves the credentials and finishes the UI. A call while a donate login is pending is
     * dropped, and the error step can hand over to loginUserViaMorda once.
     */
    public final synchronized void loginUser(String donateId, String donatePassword, boolean fromLoginScreen) {

        if (loginRequest != null) {
            return;
        }

        // Only logins started from the login screen set this flag. The post-handle step and the
        // error step clear it.
        if (fromLoginScreen) {
            doingLogin = true;
        }

        Map requestParts = new LinkedHashMap();
        requestParts.put("action", "list");
        requestParts.put("id", donateId);
        requestParts.put("pass", donatePassword);

        String platform = "Android";
        if (Utils.isIos()) {
            platform = "iOS";
        }

        if (Utils.isDesktop()) {
            platform = "Desktop";
        }

        requestParts.put("platform", platform);

        requestParts.put("version", "v4.6.3");

        String url = getDonatePath();
        String label = "normal donate login";
        final String proxy = Game.settings().getProxyMode();
        // In the "rus" mode this login posts to the ru morda address instead of getDonatePath. The
        // label is used for logging only.
        if (Objects.equals(proxy, "rus")) {
            url = Crypter.decrypt(MORDA_ENTER_LOGIN_PATH_RUS);
            label = " ru donate login";
        }

        loginRequest = new HttpRequestHelper("POST", url, requestParts);

        this.loginRequest.setHandleCallback(new LoginRequestHandler(donateId, donatePassword));

        this.loginRequest.setPostHandleCallback(new PostLoginRequestHandler(donateId, donatePassword, fromLoginScreen, label));

        this.loginRequest.setErrorCallback(new HttpRequestHelper.ErrorCallback() {
            public void error(Throwable t) {
                try {
                    // Read and cleared the same way as in loginUserViaMorda, so two failures in a
                    // row never switch paths twice.
                    boolean fallbackTaken = loginFallbackTaken;
                    loginFallbackTaken = false;
                    JsonValue json;
                    JsonValue status;
                    if ((json = Utils.getValidJson(loginRequest.getStringResponse(), "login error")) != null
                            && !checkStatus((status = json.get("status")).asString(), json.get("message").asString())) {
                        return;
                    }

                    Gdx.app.error("login", "login initiation error");
                    // the server is overloaded or timed out: the login goes on through morda
                    String error = String.valueOf(t.getMessage());
                    // A narrower list than on the morda side: only 503, "Site off-line" and a
                    // connect timeout switch to morda. An "Unable to resolve host" error, for
                    // example, ends here with the normal failure.
                    if (!fallbackTaken && (error.contains("status: 503") || error.contains("Site off-line") || error.contains("connect timed out"))) {
                        loginFallbackTaken = true;
                        Threads.postRun(new Runnable() {
                            public void run() {
                                loginUserViaMorda(donateId, donatePassword, fromLoginScreen);
                            }
                        });
                        return;
                    }
                    if (fromLoginScreen) {
                        Game.dialogs().welcomeScreenError("login initiation error", null, donateId, donatePassword);
                    } else {
                        doingLogin = false;
                    }
                } catch (Exception e) {
                    Gdx.app.error("login", "error parsing " + loginRequest.getStringResponse(), e);
                }
            }
        });

        this.loginRequest.setDestroyCallback(new Runnable() {
            public void run() {
                loginRequest = null;
            }
        });

        this.loginRequest.make();
    }

    /**
     * Fetches the next level's dictionary, length and seed into a new LevelData. It replaces the
     * one built at login, so that object's score and progress fields keep their defaults. The
     * post-handle step then asks for tower data and moves through the screens.
     */
    public final synchronized void nextLevel(String donateId, String donatePassword) {

        if (nextLevelRequest != null) {
            return;
        }

        Map requestParts = new LinkedHashMap();
        requestParts.put("action", "nextlevel");
        requestParts.put("id", donateId);
        requestParts.put("pass", donatePassword);

        nextLevelRequest = new HttpRequestHelper("POST", getDonatePath(), requestParts);
        this.nextLevelRequest.setHandleCallback(new Runnable() {
            public void run() {
                try {
                    JsonValue json;
                    if ((json = Utils.getValidJson(nextLevelRequest.getStringResponse(), "next level")) == null) {
                        return;
                    }
                    JsonValue status;
                    if (!checkStatus((status = json.get("status")).asString(), json.get("message").asString())) {
                        return;
                    }

                    try {
                        JsonValue jsonData = json.get("data");
                        // A new object rather than an update, so any field not set below no longer
                        // holds the login data.
                        levelData = new LevelData();
                        levelData.setDictionary(jsonData.getInt("dictionary"));
                        levelData.setLength(jsonData.getInt("length"));
                        levelData.setSeed(jsonData.getString("seed"));
                    } catch (Exception unknown) {
                        Gdx.app.error("NextLevel", "NextLevel error", unknown);
                    }

                } catch (Exception e) {
                    Gdx.app.error("next level", "error parsing " + nextLevelRequest.getStringResponse(), e);
                }
            }
        });

        this.nextLevelRequest.setPostHandleCallback(new Runnable() {
            public void run() {
                // the next level's challenges for the challenges screen shown below
                getTowerData(donateId, donatePassword);
                // Mode select is shown first and the challenges screen after a delay of 1000
                // through Threads.postRunAfter. The tower data request above is sent before either
                // screen change.
                Game.screens().toModeSelect(true);
                Threads.postRunAfter(1000, new Runnable() {
                    public void run() {
                        Game.screens().toChallengesSelect();
                    }
                });
            }
        });

        this.nextLevelRequest.setErrorCallback(new Runnable() {
            public void run() {
                Gdx.app.error("next level", "next level initiation error");
            }
        });

        this.nextLevelRequest.setDestroyCallback(new Runnable() {
            public void run() {
                nextLevelRequest = null;
            }
        });

        this.nextLevelRequest.make();
    }

    /**
     * Reloads tower levels, rewards and status from the "gettowerdata" reply, replacing what login
     * stored. A call while one is pending is ignored.
     */
    public final synchronized void getTowerData(String donateId, String donatePassword) {

        if (getTowerDataRequest != null) {
            return;
        }

        Map requestParts = new LinkedHashMap();
        requestParts.put("action", "gettowerdata");
        requestParts.put("id", donateId);
        requestParts.put("pass", donatePassword);

        getTowerDataRequest = new HttpRequestHelper("POST", getDonatePath(), requestParts);
        this.getTowerDataRequest.setHandleCallback(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonValue json;
                    if ((json = Utils.getValidJson(getTowerDataRequest.getStringResponse(), "get tower data")) == null) {
                        return;
                    }
                    JsonValue status;
                    if (!checkStatus((status = json.get("status")).asString(), json.get("message").asString())) {
                        return;
                    }

                    try {
                        JsonValue jsonData = json.get("data");
                        // Fields are assigned while parsing goes on, so an exception part-way
                        // leaves earlier fields replaced and later ones as they were. The catch
                        // only logs.
                        towerLevels = new Array();
                        JsonValue jsonIterable = jsonData.get("tower_levels");
                        for (Iterator iterator = jsonIterable.iterator(); iterator.hasNext(); ) {
                            JsonValue jsonValue = (JsonValue) iterator.next();
                            towerLevels.add(new TowerLevel(jsonValue.getInt("level"), jsonValue.getInt("phase"), jsonValue.getString("title"), jsonValue.getString("info"),
                                    jsonValue.getString("info_ru"), jsonValue.getString("parameter"), jsonValue.getInt("value"), jsonValue.getString("server")));
                        }
                        towerData = new TowerData();
                        towerData.setJumpWallLevelsMaxLevel(jsonData.getInt("tower_levels_max_level"));
                        towerData.setJumpWall(jsonData.getInt("jumpwall"));
                        towerData.setJumpWallMaxlevel(jsonData.getInt("jumpwall_maxlevel"));
                        // The tower status is read from the top-level object, not from "data" like
                        // the other keys here.
                        JsonValue tower = json.get("tower");
                        towerData.setLevel(tower.getInt("level"));
                        towerData.setPhase(tower.getInt("phase"));
                        towerData.setLastplaytime(tower.getFloat("lastplaytime"));

                        // rewards
                        towerRewards = new Array();
                        jsonIterable = jsonData.get("rewards");
                        for (Iterator iterator = jsonIterable.iterator(); iterator.hasNext(); ) {
                            JsonValue jsonValue = (JsonValue) iterator.next();
                            towerRewards.add(new TowerReward(jsonValue.getInt("level"), jsonValue.getString("reward"), jsonValue.getString("reward_ru"), jsonValue.getString("info"), jsonValue.getString("info_ru")));
                        }
                    } catch (Exception unknown) {
                        Gdx.app.error("TowerData", "TowerData error", unknown);
                    }

                } catch (Exception e) {
                    Gdx.app.error("TowerData", "error parsing " + getTowerDataRequest.getStringResponse(), e);
                }

            }
        });

        this.getTowerDataRequest.setPostHandleCallback(new Runnable() {
            @Override
            public void run() {
            }
        });

        this.getTowerDataRequest.setErrorCallback(new Runnable() {
            @Override
            public void run() {
                Gdx.app.error("TowerData", "TowerData initiation error");
            }
        });

        this.getTowerDataRequest.setDestroyCallback(new Runnable() {
            @Override
            public void run() {
                getTowerDataRequest = null;
            }
        });

        this.getTowerDataRequest.make();
    }

    /**
     * Registers a new account: the id is sent as "new" and the server returns the real one. On
     * success RegistrationRequestHandler saves that id with the chosen password and logs in. The
     * UI blocked here is released by PostRegistrationRequestHandler.
     */
    public final synchronized void registerUser(String masterName, String userName, String donatePassword, String email, String phone) {
        if (registrationRequest != null) {
            return;
        }

        Game.dialogs().blockUi(I18n.REGGING.get());

        Map requestParts = new LinkedHashMap();
        requestParts.put("action", "register");
        requestParts.put("id", "new");
        requestParts.put("pass", donatePassword);
        requestParts.put("name", userName);
        requestParts.put("mail", email);
        requestParts.put("phone", phone);
        requestParts.put("mastername", masterName);

        registrationRequest = new HttpRequestHelper("POST", getDonatePath(), requestParts);
        this.registrationRequest.setHandleCallback(new RegistrationRequestHandler(donatePassword));

        this.registrationRequest.setPostHandleCallback(new PostRegistrationRequestHandler());

        this.registrationRequest.setErrorCallback(new Runnable() {
            @Override
            public void run() {
                Gdx.app.error("register", "register initiation error");
                // null credentials are passed, since no account exists yet.
                Game.dialogs().welcomeScreenError("register initiation error", null, null, null);
            }
        });

        this.registrationRequest.setDestroyCallback(new Runnable() {
            @Override
            public void run() {
                registrationRequest = null;
            }
        });

        this.registrationRequest.make();

    }

    /**
     * Buys balance through the platform store. In desktop mode, or on Android when
     * getChristmas_special() returns 2, only a top-up dialog is offered. Otherwise a previous
     * purchase thread is asked to stop and the UI is blocked. Game.payment() then starts the store
     * purchase, and a new thread waits for its token before validateItem takes over.
     */
    public final synchronized void buyPetricks(BalanceRefillItem item) {
        if (Game.settings().isDesktopMode()
                || (Game.settings().getChristmas_special() == 2 && Utils.isAndroid())
        ) {
            Game.dialogs().showConfirmMessageBox(
                    I18n.TOP_UP_TITLE.get(),
                    I18n.PTS_BUY_PC_DESCRIPTION.get() + "\n",
                    I18n.OPEN_XSOLLA_SITE.get(),
                    I18n.CANCEL.get(),
                    new Runnable() {
                        @Override
                        public void run() {
                            // Confirming opens the top-up dialog, and the other two actions just
                            // close the box.
                            Game.dialogs().showTopUp();
                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {
                            Game.dialogs().removeConfirmMessageBox();
                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {
                            Game.dialogs().removeConfirmMessageBox();
                        }
                    });
            return;
        }

        if (buyingItemThread != null) {
            buyingItemThread.stopPlease();

            try {
                // The calling thread sleeps 200 ms so the old thread can see the stop flag; an
                // interrupt only cuts the wait short.
                Thread.sleep(200);
            } catch (InterruptedException ie) {
            }
            // A thread still running after the wait means its purchase is under way. This call
            // then returns without blocking the UI or starting another purchase.
            if (buyingItemThread.isAlive()) {
                return;
            }
        }

        Game.dialogs().blockUi();
        PurchasedItemFuture future;
        // A null future means the store purchase did not start, so the UI blocked just above is
        // released.
        if ((future = Game.payment().buyItem(item, Game.settings().getDonateId())) == null) {
            Game.dialogs().unblockUi();
            return;
        }

        buyingItemThread = new UserAccountWebApi.BuyingItemThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // With a token, the purchase time is recorded and validateItem takes over the
                    // UI. A null token or any exception falls through and unblocks the UI here.
                    if (future.getToken() != null) {
                        setLastPurchaseTime(System.currentTimeMillis());
                        validateItem(item, future.getToken());
                        return;
                    }
                } catch (Exception ie) {
                }

                Game.dialogs().unblockUi();
            }
        });

        buyingItemThread.start();
    }

    /**
     * Sends the store token and the item id, as "sum", with the saved credentials to the
     * verification address for the current platform; iOS requests also use complex content.
     * ValidationHandler refreshes the balance when the server confirms.
     */
    public final void validateItem(BalanceRefillItem item, String sessionToken) {
        Map requestParts = new LinkedHashMap();
        requestParts.put("id", Game.settings().getDonateId());
        requestParts.put("pass", Game.settings().getDonatePassword());
        requestParts.put("token", sessionToken);
        requestParts.put("sum", item.getItemId());

        String url = "";
        if (Utils.isAndroid()) {
            url = DONATE_PURCHASE_VERIFICATOR_PATH;
        } else if (Utils.isIos()) {
            url = DONATE_IOS_PURCHASE_VERIFICATOR_PATH;
        }
        url = Crypter.decrypt(url);
        validationRequest = new HttpRequestHelper("POST", url, requestParts);

        if (Utils.isIos()) {
            validationRequest.setComplexContent(true);
        }

        this.validationRequest.setHandleCallback(new ValidationHandler(item, sessionToken));

        // Both the error and the destroy callbacks unblock the UI that buyPetricks blocked.
        this.validationRequest.setErrorCallback(new Runnable() {
            @Override
            public void run() {
                Gdx.app.error("validate buy item", "validation request failed");
                Game.dialogs().unblockUi();
                Game.dialogs().showPurchaseFailedDialog();
            }
        });

        this.validationRequest.setDestroyCallback(new Runnable() {
            @Override
            public void run() {
                Game.dialogs().unblockUi();
                validationRequest = null;
            }
        });

        this.validationRequest.make();
    }

    /**
     * Same fields as the nick purchase, but with objecttype "nickskinhd", and sent through buy.
     * Optional fields are sent only when set: title and password when non-empty, objectskin when a
     * texture is given, the invisible and rotating flags when true, and setid unless the set is
     * -1.
     */
    public final synchronized void purchaseSkinHD(Skin skin, Texture skinTexture, boolean isEdit) {
        if (buyingRequest != null) {
            return;
        }

        Map vars = new LinkedHashMap();
        if (isEdit) {
            vars.put("action", "edit");
        } else {
            vars.put("action", "create");
        }

        vars.put("id", Game.settings().getDonateId());
        vars.put("pass", Game.settings().getDonatePassword());

        vars.put("objecttype", "nickskinhd");

        if (skin.getNick() != null && skin.getNick().length() > 0) {
            vars.put("objecttitle", skin.getNick());
        }

        if (skin.getPassword() != null && skin.getPassword().length() > 0) {
            vars.put("objectpass", skin.getPassword());
        }

        if (skinTexture != null) {
            vars.put("objectskin", "1");
        }

        if (skin.isInvisibleNick()) {
            vars.put("objectinvisible", "1");
        }

        if (skin.isRotatingSkin()) {
            vars.put("objectrotating", "1");
        }

        if (skin.getDefaultStickerSet() != -1) {
            vars.put("setid", String.valueOf(skin.getDefaultStickerSet()));
        }

        buy(vars, skinTexture, isEdit);
    }

    /**
     * This overload sends through buyNewMethod, which also attaches imgName and reports through
     * BuySkinHandler. A reply with "newskinid" is therefore treated as an upgrade of imgName.
     */
    public final synchronized void purchaseSkin(Skin skin, Texture skinTexture, boolean isEdit, String imgName) {
        if (buyingRequest != null) {
            return;
        }

        Map vars = new LinkedHashMap();
        if (isEdit) {
            vars.put("action", "edit");
        } else {
            vars.put("action", "create");
        }

        vars.put("id", Game.settings().getDonateId());
        vars.put("pass", Game.settings().getDonatePassword());

        vars.put("objecttype", "nickskin");

        if (skin.getNick() != null && skin.getNick().length() > 0) {
            vars.put("objecttitle", skin.getNick());
        }

        if (skin.getPassword() != null && skin.getPassword().length() > 0) {
            vars.put("objectpass", skin.getPassword());
        }

        if (skinTexture != null) {
            vars.put("objectskin", "1");
        }

        if (skin.isInvisibleNick()) {
            vars.put("objectinvisible", "1");
        }

        if (skin.isRotatingSkin()) {
            vars.put("objectrotating", "1");
        }

        if (skin.getDefaultStickerSet() != -1) {
            vars.put("setid", String.valueOf(skin.getDefaultStickerSet()));
        }

        buyNewMethod(vars, skinTexture, isEdit, imgName);
    }

    /**
     * Asks the server to flip the account's PvP lobby visibility. The request shares buyingRequest
     * with the purchases.
     */
    public final synchronized void toggleStateForHideInPvpLobby() {
        if (buyingRequest != null) {
            return;
        }

        Map vars = new LinkedHashMap();
        vars.put("action", "lobby_invis");
        vars.put("id", Game.settings().getDonateId());
        vars.put("pass", Game.settings().getDonatePassword());

        toggleHideInPvpLobby(vars);

    }

    /**
     * Asks the server to flip whether the account's levels are hidden. The reply's "value" is then
     * passed on to the game server.
     */
    public final synchronized void toggleStateForHideLevels() {

        if (buyingRequest != null) {
            return;
        }

        Map vars = new LinkedHashMap();
        vars.put("action", "hide_levels");
        vars.put("id", Game.settings().getDonateId());
        vars.put("pass", Game.settings().getDonatePassword());

        toggleHideLevels(vars);

    }

    /**
     * favoriteIsOn is the current state, so true sends "favor_server_off" and false sends
     * "favor_server_on". The server name goes in "items"; a null server is logged and nothing is
     * sent.
     */
    public final synchronized void toggleFavouriteStateForServer(String selectedServer, boolean favoriteIsOn) {
        if (buyingRequest != null) {
            return;
        }

        Map vars = new LinkedHashMap();
        if (favoriteIsOn) {
            vars.put("action", "favor_server_off");
        } else {
            vars.put("action", "favor_server_on");
        }
        vars.put("id", Game.settings().getDonateId());
        vars.put("pass", Game.settings().getDonatePassword());

        // Marker meaning no name was given. It is compared below and never sent.
        String favouritedObject = "no_such_skin_name_never_wwwwwwwww";

        if (selectedServer != null) {
            favouritedObject = selectedServer;
        }
        vars.put("items", favouritedObject);
        if (!favouritedObject.equals("no_such_skin_name_never_wwwwwwwww")) {
            toggleFavoriteServer(vars, selectedServer, favoriteIsOn);
        } else {
            Gdx.app.error("ToggleFav", "Failed, no name");
        }

    }

    /**
     * favoriteIsOn is the current state, so true sends "favor_off". The skin's nick, or the clan
     * prefix when a clan is given, goes in "items"; with neither, nothing is sent.
     */
    public final synchronized void toggleFavouriteStateForSkin(Skin skin, Clan clan, boolean favoriteIsOn, int what) {
        if (buyingRequest != null) {
            return;
        }

        Map vars = new LinkedHashMap();
        if (favoriteIsOn) {
            vars.put("action", "favor_off");

        } else {
            vars.put("action", "favor_on");

        }
        vars.put("id", Game.settings().getDonateId());
        vars.put("pass", Game.settings().getDonatePassword());

        String favouritedObject = "no_such_skin_name_never_wwwwwwwww";

        if (skin != null) {
            favouritedObject = skin.getNick();
        }
        // Checked after the skin, so a clan prefix wins when both are passed.
        if (clan != null) {
            favouritedObject = clan.getClanPrefix();
        }
        vars.put("items", favouritedObject);
        if (!favouritedObject.equals("no_such_skin_name_never_wwwwwwwww")) {
            toggleFav(vars, skin, clan, favoriteIsOn, what);
        } else {
            Gdx.app.error("ToggleFav", "Failed, no name");
        }

    }

    /**
     * Three-argument overload: the same nick fields as above, but sent through buy, whose
     * BuyHandler never treats the reply as an upgrade.
     */
    public final synchronized void purchaseSkin(Skin skin, Texture skinTexture, boolean isEdit) {
        if (buyingRequest != null) {
            return;
        }

        Map vars = new LinkedHashMap();
        if (isEdit) {
            vars.put("action", "edit");
        } else {
            vars.put("action", "create");
        }

        vars.put("id", Game.settings().getDonateId());
        vars.put("pass", Game.settings().getDonatePassword());

        vars.put("objecttype", "nickskin");

        if (skin.getNick() != null && skin.getNick().length() > 0) {
            vars.put("objecttitle", skin.getNick());
        }

        if (skin.getPassword() != null && skin.getPassword().length() > 0) {
            vars.put("objectpass", skin.getPassword());
        }

        if (skinTexture != null) {
            vars.put("objectskin", "1");
        }

        if (skin.isInvisibleNick()) {
            vars.put("objectinvisible", "1");
        }

        if (skin.isRotatingSkin()) {
            vars.put("objectrotating", "1");
        }

        if (skin.getDefaultStickerSet() != -1) {
            vars.put("setid", String.valueOf(skin.getDefaultStickerSet()));
        }

        buy(vars, skinTexture, isEdit);
    }

    /**
     * Upgrades an existing nick by its skin id. Only objectskin, the credentials, objecttype and
     * objectid are sent. The nick goes to BuySkinHandler, so a reply with "newskinid" marks that
     * nick HD.
     */
    public final synchronized void upgradeSkin(Skin skin, Texture skinTexture) {
        if (buyingRequest != null) {
            return;
        }

        Map vars = new LinkedHashMap();
        vars.put("action", "upgrade");

        if (skinTexture != null) {
            vars.put("objectskin", "1");
        }

        vars.put("id", Game.settings().getDonateId());
        vars.put("pass", Game.settings().getDonatePassword());

        vars.put("objecttype", "nickskin");
        vars.put("objectid", String.valueOf(skin.getSkinId()));

        upgrade(vars, skinTexture, skin.getNick());
    }

    /**
     * Creates or edits a clan with objecttype "clanskin". Prefix and password are sent only when
     * non-empty, and objectskin only with a texture.
     */
    public final synchronized void purchaseClan(Clan clan, Texture clanTexture, boolean isEdit) {
        if (buyingRequest != null) {
            return;
        }

        Map vars = new LinkedHashMap();
        if (isEdit) {
            vars.put("action", "edit");
        } else {
            vars.put("action", "create");
        }

        vars.put("id", Game.settings().getDonateId());
        vars.put("pass", Game.settings().getDonatePassword());

        vars.put("objecttype", "clanskin");

        if (clan.getClanPrefix() != null && clan.getClanPrefix().length() > 0) {
            vars.put("objecttitle", clan.getClanPrefix());
        }

        if (clan.getPassword() != null && clan.getPassword().length() > 0) {
            vars.put("objectpass", clan.getPassword());
        }

        if (clanTexture != null) {
            vars.put("objectskin", "1");
        }

        buy(vars, clanTexture, isEdit);
    }

    /**
     * The toggle and buy helpers below all share buyingRequest, so only one of these operations
     * can run at a time. Each one blocks the UI before calling make and unblocks it in its
     * callbacks.
     */
    private synchronized void toggleHideInPvpLobby(Map vars) {
        if (buyingRequest != null) {
            return;
        }

        buyingRequest = new HttpRequestHelper("POST", getDonatePath(), vars, false, 100000);

        buyingRequest.setHandleCallback(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonValue json;
                    if ((json = Utils.getValidJson(buyingRequest.getStringResponse(), "pvp lobby invis")) == null) {
                        return;
                    }
                    JsonValue status;
                    // Only an accepted status tells the lobby socket to refresh the hidden state.
                    // A rejected one has been reported by checkStatus.
                    if (checkStatus((status = json.get("status")).asString(), json.get("message").asString())) {
                        Game.connection().getLobbySocket().sendRequestToUpdateHiddenStatus();
                    }
                } catch (Exception e) {
                    Gdx.app.error("PvpLobbyInvis", "error ", e);
                }
            }
        });

        buyingRequest.setPostHandleCallback(new Runnable() {
            @Override
            public void run() {
                // The local setting is flipped from its own previous value, not set from the
                // server reply.
                Game.settings().toggleHideHiddenLobby();
                Game.dialogs().unblockUi();
            }
        });

        buyingRequest.setErrorCallback(new Runnable() {
            @Override
            public void run() {
                // A reply containing "certificat" in any case gets the SSL dialog and skips the
                // JSON handling below.
                if (Utils.containsNoCase(buyingRequest.getStringResponse(), "certificat")) {
                    Game.dialogs().showHideLobbyFailedSSLError();
                    return;
                }

                Game.dialogs().unblockUi();

                try {
                    JsonValue json;
                    if ((json = Utils.getValidJson(buyingRequest.getStringResponse(), "toggle lobby invis failed")) == null) {
                        return;
                    }

                    // Fallback text when the reply's JSON has no "message". A reply that is not
                    // JSON shows no dialog at all.
                    String message = "Error Receiving Message";

                    JsonValue jsonMessage;
                    if ((jsonMessage = json.get("message")) != null) {
                        message = jsonMessage.asString();
                    }

                    Game.dialogs().showHideLobbyFailedError(I18n.CANCEL.get(), message);
                } catch (Exception ex) {
                    Gdx.app.error("toggleLobbyInvis", "error", ex);
                    Game.dialogs().showHideLobbyFailedError(I18n.CANCEL.get(), "Fatal error in reading error ([BC]Try again?)");
                }
            }
        });

        buyingRequest.setDestroyCallback(new Runnable() {
            @Override
            public void run() {
                Game.dialogs().unblockUi();
                buyingRequest = null;
            }
        });

        Game.dialogs().blockUi(I18n.WAIT.get());
        buyingRequest.make();
    }

    private synchronized void toggleHideLevels(Map vars) {
        if (buyingRequest != null) {
            return;
        }

        buyingRequest = new HttpRequestHelper("POST", getDonatePath(), vars, false, 100000);

        buyingRequest.setHandleCallback(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonValue json;
                    if ((json = Utils.getValidJson(buyingRequest.getStringResponse(), "levels invis")) == null) {
                        return;
                    }
                    JsonValue status;
                    // Only an accepted status sends the new state, and a missing "value" counts as
                    // off.
                    if (checkStatus((status = json.get("status")).asString(), json.get("message").asString())) {
                        // the game server is told too: 1 hides the levels, 0 shows them
                        Packages.sendHideLevelsState(json.getString("value", "").equals("on") ? 1 : 0);
                    }
                } catch (Exception e) {
                    Gdx.app.error("LevelInvis", "error ", e);
                }
            }
        });

        buyingRequest.setPostHandleCallback(new Runnable() {
            @Override
            public void run() {
                // As with the lobby toggle, the local flag is flipped rather than read from the
                // reply.
                Game.settings().toggleHideCampaign();
                Game.dialogs().unblockUi();
            }
        });

        buyingRequest.setErrorCallback(new Runnable() {
            @Override
            public void run() {
                if (Utils.containsNoCase(buyingRequest.getStringResponse(), "certificat")) {
                    Game.dialogs().showHideLobbyFailedSSLError();
                    return;
                }

                Game.dialogs().unblockUi();

                try {
                    JsonValue json;
                    if ((json = Utils.getValidJson(buyingRequest.getStringResponse(), "toggle levels invis failed")) == null) {
                        return;
                    }

                    String message = "Error Receiving Message";

                    JsonValue jsonMessage;
                    if ((jsonMessage = json.get("message")) != null) {
                        message = jsonMessage.asString();
                    }

                    Game.dialogs().showHideLobbyFailedError(I18n.CANCEL.get(), message);
                } catch (Exception ex) {
                    Gdx.app.error("toggleLevelsInvis", "error", ex);
                    Game.dialogs().showHideLobbyFailedError(I18n.CANCEL.get(), "Fatal error in reading error ([BC]Try again?)");
                }
            }
        });

        buyingRequest.setDestroyCallback(new Runnable() {
            @Override
            public void run() {
                Game.dialogs().unblockUi();
                buyingRequest = null;
            }
        });

        Game.dialogs().blockUi(I18n.WAIT.get());
        buyingRequest.make();
    }


    /**
     * Sends the server favourite toggle. The handler updates favorite_servers only after an
     * accepted status. The post-handle step shows a message and redraws the marker from that list.
     */
    private synchronized void toggleFavoriteServer(Map vars, String server, boolean favoriteIsOn) {
        if (buyingRequest != null) {
            return;
        }

        buyingRequest = new HttpRequestHelper("POST", getDonatePath(), vars, false, 100000);

        buyingRequest.setHandleCallback(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonValue json;
                    if ((json = Utils.getValidJson(buyingRequest.getStringResponse(), "togglefav server")) == null) {
                        return;
                    }
                    JsonValue status;
                    if (!checkStatus((status = json.get("status")).asString(), json.get("message").asString())) {
                        return;
                    }

                    // favoriteIsOn is the state before the toggle: true removes the server and
                    // false adds it.
                    if (favoriteIsOn) {
                        removeFromFavoriteServers(server);
                    } else {
                        addToFavoriteServers(server);
                    }
                } catch (Exception e) {
                    Gdx.app.error("FavouriteServer", "Favourite server error", e);
                }
            }
        });

        buyingRequest.setPostHandleCallback(new Runnable() {
            @Override
            public void run() {
                if (favoriteIsOn) {
                    Game.dialogs().showRemoveFromFavServerSuccessInfo();
                } else {
                    Game.dialogs().showAddToFavServerSuccessInfo();
                }

                Game.dialogs().unblockUi();
                // Looks up the actor named "favServerMarker" on the current screen's stage; only a
                // Button gets a new texture. The texture follows the list, so a rejected toggle
                // keeps the old look.
                Actor favMarker = Game.screens().getCurrentScreen().getStage().getRoot().findActor("favServerMarker");
                if (favMarker instanceof Button) {
                    ((Button) favMarker).setTexture(isServerFavorite(server) ? Textures.DONATE_FAVOURITE_SKIN.get() : Textures.DONATE_FAVOURITE_SKIN_OFF.get());
                }
            }
        });

        buyingRequest.setErrorCallback(new Runnable() {
            @Override
            public void run() {
                // Unlike the visibility toggles, each branch of this error step unblocks the UI
                // itself.
                if (Utils.containsNoCase(buyingRequest.getStringResponse(), "certificat")) {
                    Game.dialogs().showAddToFavServerFailedSSLError();
                    Game.dialogs().unblockUi();
                    return;
                }

                try {
                    JsonValue json;
                    if ((json = Utils.getValidJson(buyingRequest.getStringResponse(), "add my server failed")) == null) {
                        Game.dialogs().unblockUi();
                        return;
                    }

                    String message = "Error Receiving Message ([BC]Try again?)";

                    JsonValue jsonMessage;
                    if ((jsonMessage = json.get("message")) != null) {
                        message = jsonMessage.asString();
                    }

                    Game.dialogs().showAddToFavServerFailedError(I18n.CANCEL.get(), message);
                } catch (Exception ex) {
                    Gdx.app.error("toggleFav", "error", ex);
                    Game.dialogs().showAddToFavServerFailedError(I18n.CANCEL.get(), "Fatal error in reading error ([BC]Try again?)");
                }

                Game.dialogs().unblockUi();
            }
        });

        buyingRequest.setDestroyCallback(new Runnable() {
            @Override
            public void run() {
                Game.dialogs().unblockUi();
                buyingRequest = null;
            }
        });

        Game.dialogs().blockUi(I18n.WAIT.get());
        buyingRequest.make();
    }

    /**
     * Sends the nick or clan favourite toggle. On an accepted status, the object's favourites flag
     * is set to the opposite of favoriteIsOn.
     */
    private synchronized void toggleFav(Map vars, Skin favoriteSkin, Clan favoriteClan, boolean favoriteIsOn, int what) {
        if (buyingRequest != null) {
            return;
        }

        buyingRequest = new HttpRequestHelper("POST", getDonatePath(), vars, false, 100000);

        buyingRequest.setHandleCallback(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonValue json;
                    if ((json = Utils.getValidJson(buyingRequest.getStringResponse(), "togglefav skin")) == null) {
                        return;
                    }

                    JsonValue status;
                    if (!checkStatus((status = json.get("status")).asString(), json.get("message").asString())) {
                        return;
                    }

                    // When a skin is given, only its flag changes; otherwise the clan's flag
                    // changes.
                    if (favoriteSkin != null) {
                        favoriteSkin.setFavourites(!favoriteIsOn);
                    } else if (favoriteClan != null) {
                        favoriteClan.setFavourites(!favoriteIsOn);
                    }
                } catch (Exception e) {
                    Gdx.app.error("FavouriteSkin", "Favourite error", e);
                }
            }
        });

        buyingRequest.setPostHandleCallback(new Runnable() {
            @Override
            public void run() {
                if (favoriteIsOn) {
                    Game.dialogs().showRemoveFromFavSuccessInfo();
                } else {
                    Game.dialogs().showAddToFavSuccessInfo();
                }

                Game.dialogs().unblockUi();
                Actor favMarker = Game.screens().getCurrentScreen().getStage().getRoot().findActor("favMarker");
                if (favMarker instanceof Button) {
                    // The marker follows the object's current flag, and shows the off texture when
                    // neither a skin nor a clan was given.
                    boolean on = favoriteSkin != null ? favoriteSkin.isFavourites() : favoriteClan != null && favoriteClan.isFavourites();
                    ((Button) favMarker).setTexture(on ? Textures.DONATE_FAVOURITE_SKIN.get() : Textures.DONATE_FAVOURITE_SKIN_OFF.get());
                }
            }
        });

        buyingRequest.setErrorCallback(new Runnable() {
            @Override
            public void run() {
                if (Utils.containsNoCase(buyingRequest.getStringResponse(), "certificat")) {
                    Game.dialogs().showAddToFavFailedSSLError();
                    Game.dialogs().unblockUi();
                    return;
                }

                try {
                    JsonValue json;
                    if ((json = Utils.getValidJson(buyingRequest.getStringResponse(), "add my skin failed")) == null) {
                        Game.dialogs().unblockUi();
                        return;
                    }

                    String message = "Error Receiving Message ([BC]Try again?)";

                    JsonValue jsonMessage;
                    if ((jsonMessage = json.get("message")) != null) {
                        message = jsonMessage.asString();
                    }

                    Game.dialogs().showAddToFavFailedError(I18n.CANCEL.get(), message);
                } catch (Exception ex) {
                    Gdx.app.error("toggleFav", "error", ex);
                    Game.dialogs().showAddToFavFailedError(I18n.CANCEL.get(), "Fatal error in reading error ([BC]Try again?)");
                }

                Game.dialogs().unblockUi();
            }
        });

        buyingRequest.setDestroyCallback(new Runnable() {
            @Override
            public void run() {
                Game.dialogs().unblockUi();
                buyingRequest = null;
            }
        });

        Game.dialogs().blockUi(I18n.WAIT.get());
        buyingRequest.make();
    }

    /**
     * Sends an upgrade with the texture attached. BuySkinHandler gets the nick, so purchaseDone
     * can mark it HD.
     */
    private synchronized void upgrade(Map vars, Texture skinTexture, String nick) {
        if (buyingRequest != null) {
            return;
        }

        buyingRequest = new HttpRequestHelper("POST", getDonatePath(), vars, false, 100000);

        buyingRequest.setAttachedTexture(skinTexture);

        buyingRequest.setHandleCallback(new BuySkinHandler(nick, skinTexture));

        buyingRequest.setPostHandleCallback(new Runnable() {
            @Override
            public void run() {
                Game.dialogs().unblockUi();
            }
        });

        buyingRequest.setErrorCallback(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Utils.containsNoCase(buyingRequest.getStringResponse(), "certificat")) {
                        Game.dialogs().merchantSSLCertificateError();
                        Game.dialogs().unblockUi();
                        return;
                    }

                    JsonValue json;
                    if ((json = Utils.getValidJson(buyingRequest.getStringResponse(), "upgrade skin failed")) == null) {
                        Game.dialogs().merchantUnableToReadResponseError(I18n.CANCEL.get());
                        Game.dialogs().unblockUi();
                        return;
                    }
                    JsonValue status;
                    // A rejected status shows "Upgrade failed" after checkStatus's own dialog; an
                    // accepted one shows nothing here.
                    if (!checkStatus((status = json.get("status")).asString(), json.get("message").asString())) {
                        Game.dialogs().showSkinError("Upgrade failed");
                    }
                } catch (Exception ex) {
                    Gdx.app.error("upgrade", "error", ex);
                    Game.dialogs().showSkinError("Fatal error in reading purchase response");
                }

                Game.dialogs().unblockUi();
            }
        });

        buyingRequest.setDestroyCallback(new Runnable() {
            @Override
            public void run() {
                Game.dialogs().unblockUi();
                buyingRequest = null;
            }
        });

        Game.dialogs().blockUi(I18n.WAIT.get());
        buyingRequest.make();
    }

    /**
     * Like buy, but imgName is attached as the texture region, and BuySkinHandler handles the
     * reply, treating it as an upgrade or as a tested skin.
     */
    private synchronized void buyNewMethod(Map vars, Texture skinTexture, boolean isEdit, String imgName) {
        if (buyingRequest != null) {
            return;
        }

        buyingRequest = new HttpRequestHelper("POST", getDonatePath(), vars, false, 100000);

        buyingRequest.setAttachedTexture(skinTexture);
        buyingRequest.setAttachedTextureRegion(imgName);

        buyingRequest.setHandleCallback(new BuySkinHandler(imgName, skinTexture));

        buyingRequest.setPostHandleCallback(new PostBuyHandler(isEdit));

        buyingRequest.setErrorCallback(new BuyNewErrorHandler(isEdit));

        buyingRequest.setDestroyCallback(new Runnable() {
            @Override
            public void run() {
                Game.dialogs().unblockUi();
                buyingRequest = null;
            }
        });

        Game.dialogs().blockUi(I18n.WAIT.get());
        buyingRequest.make();
    }

    /**
     * Sends a create or edit with an optional texture. BuyHandler passes the reply to purchaseDone
     * without an upgrade nick or a test skin id.
     */
    private synchronized void buy(Map vars, Texture skinTexture, boolean isEdit) {
        if (buyingRequest != null) {
            return;
        }

        buyingRequest = new HttpRequestHelper("POST", getDonatePath(), vars, false, 100000);

        buyingRequest.setAttachedTexture(skinTexture);

        buyingRequest.setHandleCallback(new BuyHandler(skinTexture));

        buyingRequest.setPostHandleCallback(new PostBuyHandler(isEdit));

        buyingRequest.setErrorCallback(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Utils.containsNoCase(buyingRequest.getStringResponse(), "certificat")) {
                        Game.dialogs().merchantSSLCertificateError();
                        Game.dialogs().unblockUi();
                        return;
                    }

                    JsonValue json;
                    if ((json = Utils.getValidJson(buyingRequest.getStringResponse(), "purchase skin failed")) == null) {
                        Game.dialogs().merchantUnableToReadResponseError(I18n.CANCEL.get());
                        Game.dialogs().unblockUi();
                        return;
                    }

                    JsonValue status;
                    // checkStatus's dialog is the only report of a rejected status. Its result is
                    // not needed, since the UI is unblocked below either way.
                    checkStatus((status = json.get("status")).asString(), json.get("message").asString());
                } catch (Exception ex) {
                    Gdx.app.error("buy", "error", ex);
                    Game.dialogs().merchantUnknownError(I18n.CANCEL.get());
                }

                Game.dialogs().unblockUi();
            }
        });

        buyingRequest.setDestroyCallback(new Runnable() {
            @Override
            public void run() {
                Game.dialogs().unblockUi();
                buyingRequest = null;
            }
        });

        Game.dialogs().blockUi(I18n.WAIT.get());
        buyingRequest.make();
    }

    /**
     * Buys a sticker set by id. It also uses buyingRequest, so it is ignored while any purchase or
     * toggle is pending, and those are ignored while it is.
     */
    public final synchronized void buyStickerSet(StickerSet stickerSet) {
        if (buyingRequest != null) {
            return;
        }

        Map requestParts = new LinkedHashMap();
        requestParts.put("action", "buystickerset");
        requestParts.put("id", Game.settings().getDonateId());
        requestParts.put("pass", Game.settings().getDonatePassword());

        requestParts.put("setid", String.valueOf(stickerSet.getId()));

        buyingRequest = new HttpRequestHelper("POST", getDonatePath(), requestParts);

        this.buyingRequest.setHandleCallback(new BuyStickerSetHandler(stickerSet));

        // The error step only logs and unblocks; no dialog is shown.
        this.buyingRequest.setErrorCallback(new Runnable() {
            @Override
            public void run() {
                Gdx.app.error("buy stickerset", "buy stickerset initiation error");
                Game.dialogs().unblockUi();
            }
        });

        this.buyingRequest.setDestroyCallback(new Runnable() {
            @Override
            public void run() {
                Game.dialogs().unblockUi();
                buyingRequest = null;
            }
        });

        Game.dialogs().blockUi(I18n.WAIT.get());
        this.buyingRequest.make();
    }

    /**
     * Fills the profile fields from "user", the rank numbers from "stats" and the profanity level,
     * then appends the groups and achievements to lists the caller must create first. A missing
     * "user", "profanity", "groups" or "achievements" object throws, which stops the rest of the
     * login parsing.
     */
    final void parseTheAchievementData(JsonValue thisJson) {
        JsonValue json = thisJson.get("user");
        bio = json.getString("parsed_bio");
        favorite_server = json.getString("fav_server");
        favorite_nick = json.getString("fav_nick");
        creation_date = json.getString("created");
        user_picture = json.getString("picture");
        // The picture value is passed to the avatar download exactly as it came in the reply.
        Game.skins().downloadUserAvatar(user_picture);

        json = thisJson.get("stats");
        if (json != null) {
            ach_rank = json.getInt("rank");
            ach_points = json.getInt("total_points");
            ach_total_users = json.getInt("total_users");
        } else {
            ach_rank = 9999;
            ach_points = 0;
            ach_total_users = 10000;
        }

        json = thisJson.get("profanity");
        profanity_level = json.getFloat("average");

        // ACHIEVEMENTS / GROUPS
        JsonValue jsonIterable = thisJson.get("groups");
        for (Iterator groupIterator = jsonIterable.iterator(); groupIterator.hasNext(); ) {
            JsonValue jsonValue = (JsonValue) groupIterator.next();
            AchievementGroup item = new AchievementGroup();
            item.setId(jsonValue.getInt("id"));
            item.setSort(jsonValue.getInt("sort"));
            item.setStatus(jsonValue.getString("status"));

            // libGDX's getString returns null for a JSON null but throws for a missing key.
            String test = jsonValue.getString("view");
            if (test != null) {
                item.setView(test);
            } else {
                item.setView(null);
            }

            // parent_id arrives as a string and is parsed to an int. A null gives a null parent,
            // and a non-numeric value throws.
            test = jsonValue.getString("parent_id");
            if (test != null) {
                item.setParentId(Integer.parseInt(test));
            } else {
                item.setParentId(null);
            }

            // Both names come from one "name" object with "ru" and "en" keys.
            String nameRu = jsonValue.get("name").getString("ru");
            String nameEn = jsonValue.get("name").getString("en");
            item.setNameEn(nameEn);
            item.setNameRu(nameRu);

            // ids of the achievements inside the group
            List achievements = new ArrayList<>();

            JsonValue jsonIterable2 = jsonValue.get("achievements");
            for (Iterator idIterator = jsonIterable2.iterator(); idIterator.hasNext(); ) {
                JsonValue jsonValue2 = (JsonValue) idIterator.next();
                if (jsonValue2 != null) {
                    // Each element is read with asInt and boxed into the raw List.
                    achievements.add(jsonValue2.asInt());
                }
            }
            item.setAchievements(achievements);

            achievementGroups.add(item);
        }

        // ACHIEVEMENTS
        jsonIterable = thisJson.get("achievements");

        for (Iterator achievementIterator = jsonIterable.iterator(); achievementIterator.hasNext(); ) {
            JsonValue jsonValue = (JsonValue) achievementIterator.next();
            Achievement item = new Achievement();
            item.setAchievementType(jsonValue.getInt("achievement_type"));
            item.setFormat(jsonValue.getString("format"));
            item.setAchievementValue(jsonValue.getInt("achievement_value"));
            item.setAchievementRank(jsonValue.getInt("achievement_rank"));
            item.setAchievementPlayers(jsonValue.getInt("achievement_players"));
            item.setTotalPoints(jsonValue.getInt("total_points"));
            item.setMaxPossibleTier(jsonValue.getInt("max_possible_tier"));
            item.setAchievementNameRu(jsonValue.getString("achievement_name_ru"));
            item.setAchievementNameEn(jsonValue.getString("achievement_name_en"));
            item.setStatus(jsonValue.getString("status"));

            // tiers of the achievement
            List achievementTiers = new ArrayList<>();

            JsonValue jsonIterable2 = jsonValue.get("tiers");
            for (Iterator tierIterator = jsonIterable2.iterator(); tierIterator.hasNext(); ) {
                JsonValue jsonValue2 = (JsonValue) tierIterator.next();
                AchievementTier tier = new AchievementTier();
                tier.setTier(jsonValue2.getInt("tier"));
                // required is read as a long, unlike the other numbers here, so large thresholds
                // fit.
                tier.setRequired(jsonValue2.getLong("required"));
                tier.setPoints(jsonValue2.getInt("points"));
                tier.setReward(jsonValue2.getString("reward"));
                // reward_number becomes null when the key is missing, holds JSON null or holds an
                // empty string. For example, "" gives null while "5" gives 5.
                if (!jsonValue2.has("reward_number") || jsonValue2.get("reward_number").isNull() || jsonValue2.getString("reward_number").length() == 0) {
                    tier.setRewardNumber(null);
                } else {
                    tier.setRewardNumber(jsonValue2.getInt("reward_number"));
                }
                achievementTiers.add(tier);
            }
            item.setTiers(achievementTiers);

            achievementList.add(item);
        }
    }

    final void parseTheBalanceLogJSON(Array thisJson) {
        boolean setToday = false;

        Iterator iterator = thisJson.iterator();

        while (iterator.hasNext()) {
            Object o = iterator.next();
            // Only the first 300 entries are kept, in reply order; later ones are still iterated
            // but ignored. The list is not cleared here, so the caller creates a new one.
            if (this.balanceLog.size < 300) {
                JsonValue json = (JsonValue) o;
                String type = json.getString("tip");
                String greet = json.getString("title");
                String text = json.getString("cost");
                // time arrives as a string and must parse as an int. A bad value throws out of the
                // whole login parsing.
                int time = Integer.parseInt(json.getString("time"));

                BalanceLogEntry item = new BalanceLogEntry(time, type, greet, text);

                this.balanceLog.add(item);

                // Only the first entry with this exact title and a time newer than the saved
                // reward time counts. Example: times 500 then 600 with a saved 450 record 500, and
                // setToday skips 600. The entry's cost must be numeric for Integer.valueOf.
                if (!setToday && greet.equals("from ID 1153205") && time > Game.settings().getLastRewardTime()) {
                    setToday = true;
                    Game.settings().setLastRewardTime(time);
                    Game.settings().setHasDailyReward(true);
                    Game.settings().setDailyRewardSize(Integer.valueOf(text));
                }
            }
        }

        Gdx.app.log("Balance Log", "Size is: " + this.balanceLog.size);
    }

    /**
     * Turns a reply status into true or false. "200", "413", "902" and "913" are accepted; any
     * other value shows something and returns false. Most rejected codes show an error followed by
     * the code in parentheses: "402" shows the id-not-found text plus " (402)", and unknown codes
     * show the generic failure. "4031" and "403" open their own dialogs, and the 444x and 445x
     * codes offer a retry.
     */
    final boolean checkStatus(String statusNumber, String statusLine) {
        if (statusNumber != null && statusNumber.equals("200")) {
            return true;
        }
        Gdx.app.error("checkStatus", statusNumber + " (" + statusLine + ")");
        String result = statusLine != null ? statusLine : "";
        // A null, empty or literal "null" status shows the generic failure. The code suffix below
        // is added whenever the status is not null, so "" ends in " ()".
        if (statusNumber == null || statusNumber.length() == 0 || statusNumber.equals("null")) {
            result = I18n.OPERATION_FAILED.get();
        } else if (statusNumber.equals("803")) {
            result = I18n.YOU_FORGOT_THE_HDSKIN_FILE.get();
        } else if (statusNumber.equals("401")) {
            result = I18n.COMPLETE_DATA_NOT_PROVIDED.get();
        } else if (statusNumber.equals("402")) {
            result = I18n.ID_NOT_FOUND.get();
        } else if (statusNumber.equals("4031")) {
            // The banned and recover-password dialogs replace the generic error, so these two
            // cases return before the suffix is built.
            final String errorMsg = I18n.ACCOUNT_IS_BANNED_LONG.get();
            Game.dialogs().errorBannedAccount(errorMsg);
            return false;
        } else if (statusNumber.equals("403")) {
            final String errorMsg = I18n.RECOVER_PASS.get();
            Game.dialogs().errorRecoverPass(errorMsg);
            return false;
        } else if (statusNumber.equals("405")) {
            result = I18n.REGISTRATION_FAILED.get() + ". " + I18n.NOT_ENOUGH_DATA.get();
        } else if (statusNumber.equals("406")) {
            result = I18n.REGISTRATION_FAILED.get() + ". " + I18n.USER_ALREADY_EXISTS.get();
        } else if (statusNumber.equals("410") || statusNumber.equals("411") || statusNumber.equals("412")) {
            // the server's message is shown as it is
        } else if (statusNumber.equals("413")) {
            // Accepted without any dialog, the same as "200".
            return true;
        } else if (statusNumber.equals("415")) {
            // the server's message is shown as it is
        } else if (statusNumber.equals("444") || statusNumber.equals("445") ||
                statusNumber.equals("446") || statusNumber.equals("4448") ||
                statusNumber.equals("4522")
        ) {
            // The server's text is shown with Retry and Cancel. Retry logs in again through the
            // donate path with the saved credentials; Cancel clears doingLogin and loginPerformed.
            Game.dialogs().showConfirmMessageBox(
                    "Error",
                    statusLine,
                    I18n.RETRY.get(),
                    I18n.CANCEL.get(),
                    new Runnable() {
                        @Override
                        public void run() {
                            Gdx.app.log("Donate Login Error", "Will retry autologin");
                            loginUser(Game.settings().getDonateId(), Game.settings().getDonatePassword(), false);
                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {
                            Gdx.app.log("Donate Login Error", "Will not retry autologin");
                            doingLogin = false;
                            loginPerformed = false;
                        }
                    }, null);
            return false;
        } else if (statusNumber.equals("4451") || statusNumber.equals("4452")) {
            // Same dialog, but Retry goes through the morda login.
            Game.dialogs().showConfirmMessageBox(
                    "Error",
                    statusLine,
                    I18n.RETRY.get(),
                    I18n.CANCEL.get(),
                    new Runnable() {
                        @Override
                        public void run() {
                            Gdx.app.log("Donate Login Error", "Will retry autologin via morda");
                            loginUserViaMorda(Game.settings().getDonateId(), Game.settings().getDonatePassword(), false);
                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {
                            Gdx.app.log("Donate Login Error", "Will not retry autologin via morda");
                            doingLogin = false;
                            loginPerformed = false;
                        }
                    }, null);
            return false;
        } else if (statusNumber.equals("600") || statusNumber.equals("601")
                || statusNumber.equals("602") || statusNumber.equals("603")
                || statusNumber.equals("604") || statusNumber.equals("605")
                || statusNumber.equals("606") || statusNumber.equals("607")
                || statusNumber.equals("608") || statusNumber.equals("609")
                || statusNumber.equals("610") || statusNumber.equals("611")
                || statusNumber.equals("612") || statusNumber.equals("613")
                || statusNumber.equals("614") || statusNumber.equals("615")
                || statusNumber.equals("616") || statusNumber.equals("617")
                || statusNumber.equals("618") || statusNumber.equals("619")
                || statusNumber.equals("620") || statusNumber.equals("621")
                || statusNumber.equals("700") || statusNumber.equals("701")
                || statusNumber.equals("702") || statusNumber.equals("703")
                || statusNumber.equals("704") || statusNumber.equals("705")
                || statusNumber.equals("706") || statusNumber.equals("707")
                || statusNumber.equals("708") || statusNumber.equals("709")
                || statusNumber.equals("710") || statusNumber.equals("711")
                || statusNumber.equals("712") || statusNumber.equals("713")
                || statusNumber.equals("716") || statusNumber.equals("717")
                || statusNumber.equals("718") || statusNumber.equals("719")
                || statusNumber.equals("720") || statusNumber.equals("721")
                || statusNumber.equals("729") || statusNumber.equals("731")
                || statusNumber.equals("7311") || statusNumber.equals("732")
                || statusNumber.equals("900") || statusNumber.equals("901")) {
            // the server's message is shown as it is
        } else if (statusNumber.equals("902")) {
            return true;
        } else if (statusNumber.equals("910")) {
            // the server's message is shown as it is
        } else if (statusNumber.equals("913")) {
            return true;
        } else {
            // Any code not listed above shows the generic failure text followed by the code.
            result = I18n.OPERATION_FAILED.get();
        }

        if (statusNumber != null) {
            result = result + " (" + statusNumber + ")";
        }
        Game.dialogs().error(result);
        return false;
    }

    /**
     * Returns the stored Array itself, and the update*SkinsInUserAccount methods change its Skin
     * objects in place. Returns null before login.
     */
    public final synchronized Array<Skin> getSkins() {
        if (!loginPerformed) {
            return null;
        }
        return skins;
    }

    public final synchronized Array<Clan> getClans() {
        if (!loginPerformed) {
            return null;
        }
        return clans;
    }

    public final synchronized List getAchievementList() {
        if (!loginPerformed) {
            return null;
        }
        return achievementList;
    }

    /**
     * Linear search by achievement type. Returns null before login or when no achievement has that
     * type.
     */
    public final synchronized Achievement getAchievementById(int achievement_id) {
        if (!loginPerformed) {
            return null;
        }
        for (int i = 0; i < achievementList.size(); i++) {
            if (((Achievement) achievementList.get(i)).getAchievementType() == achievement_id) {
                return ((Achievement) achievementList.get(i));
            }
        }
        return null;
    }

    public final List getAchievementGroups() {
        if (!loginPerformed) {
            return null;
        }
        return achievementGroups;
    }

    public final synchronized Array getStickerSets() {
        if (!loginPerformed) {
            return null;
        }
        return stickerSets;
    }

    /**
     * Case-insensitive substring match on titles: "CAT" keeps "Funny cats", and an empty filter
     * keeps every set. A null filter or a set with a null title throws.
     */
    public final synchronized Array getStickerSetsWithFilter(String filter) {
        if (!loginPerformed) {
            return null;
        }

        Array goodSets = new Array();
        for (int i = 0; i < stickerSets.size; i++) {
            StickerSet set = (StickerSet) stickerSets.get(i);
            if (set.getTitle().toLowerCase().contains(filter.toLowerCase())) {
                goodSets.add(set);
            }
        }

        return goodSets;
    }

    public final synchronized LevelData getLevelData() {
        if (!loginPerformed) {
            return null;
        }
        return levelData;
    }

    public final synchronized Array getBalanceLog() {
        if (!loginPerformed) {
            return null;
        }
        return balanceLog;
    }

    public final synchronized TowerData getTowerData() {
        if (!loginPerformed) {
            return null;
        }
        return towerData;
    }

    public final synchronized Array<TowerLevel> getTowerLevelData() {
        if (!loginPerformed) {
            return null;
        }
        return towerLevels;
    }

    public final synchronized Array getTowerRewardData() {
        if (!loginPerformed) {
            return null;
        }
        return towerRewards;
    }

    public final synchronized String getBalance() {
        if (!loginPerformed) {
            return null;
        }
        return balance;
    }

    /**
     * Returns "" before login, but may return null afterwards when the login reply had no "pm"
     * object.
     */
    public final synchronized String getPmStatus() {
        if (!loginPerformed) {
            return "";
        }
        return pmStatus;
    }

    public final synchronized String getTynda() {
        if (!loginPerformed) {
            return "";
        }
        return tynda;
    }

    public final synchronized String getTynda2() {
        if (!loginPerformed) {
            return "";
        }
        return tynda2;
    }

    public final void setBalance(String balance) {
        this.balance = balance;
    }

    public final void setBalanceDifference(String balanceDifference) {
        this.balanceDifference = balanceDifference;
    }

    public final String getBalanceDifference() {
        return balanceDifference;
    }

    public final int getDonatedTotal() {
        return donatedTotal;
    }

    public final void setDonatedTotal(int newTotal) {
        donatedTotal = newTotal;
    }

    public final int getNumberOfFavoriteServers() {
        return favorite_servers.size;
    }

    /**
     * Empty names are ignored. contains with false compares by equals, so each name is kept at
     * most once.
     */
    public final void addToFavoriteServers(String server) {
        if (server.length() > 0) {
            if (!favorite_servers.contains(server, false)) {
                favorite_servers.add(server);
            }
        }
    }

    /**
     * Empty names are ignored, and a name that is not in the list leaves it unchanged.
     */
    public final void removeFromFavoriteServers(String server) {
        if (server.length() > 0) {
            if (favorite_servers.contains(server, false)) {
                favorite_servers.removeValue(server, false);
            }
        }
    }

    /**
     * The size check only shortcuts the empty case; contains would give the same answer.
     */
    public final boolean isServerFavorite(String server) {
        if (this.favorite_servers.size == 0) {
            return false;
        }
        if (this.favorite_servers.contains(server, false)) {
            return true;
        }
        return false;
    }

    /**
     * For each account nick without its own skin, takes the skin id of the database entry with the
     * same nick when that entry is transparent. Reads the list through Game.userAccount(), and
     * does nothing before login since getSkins then returns null.
     */
    public final void updateTransparentSkinsInUserAccount() {
        Gdx.app.log("UserAccount", "Updating transparent list");

        Array userSkins;
        if ((userSkins = Game.userAccount().getSkins()) == null || userSkins.size <= 0) {
            return;
        }
        for (int i = 0; i < userSkins.size; i++) {
            Skin userSkin;
            if ((userSkin = (Skin) userSkins.get(i)) == null) {
                continue;
            }
            if (userSkin.hasSkin()) {
                continue;
            }
            Skin skinFromDatabase;
            if ((skinFromDatabase = Game.userDatabase().getSkin(userSkin.getNick())) == null) {
                continue;
            }
            if (skinFromDatabase.isTransparentSkin()) {
                userSkin.setNewSkinId(skinFromDatabase.getSkinId());
            }
        }
    }

    /**
     * Marks an account nick square when the database entry with the same nick is square. Nicks
     * that are already square are skipped.
     */
    public final void updateSquareSkinsInUserAccount() {
        Gdx.app.log("UserAccount", "Updating square list");

        Array userSkins;
        if ((userSkins = Game.userAccount().getSkins()) == null || userSkins.size <= 0) {
            return;
        }
        for (int i = 0; i < userSkins.size; i++) {
            Skin userSkin;
            if ((userSkin = (Skin) userSkins.get(i)) == null) {
                continue;
            }
            if (userSkin.isSquareSkin()) {
                continue;
            }
            Skin skinFromDatabase;
            if ((skinFromDatabase = Game.userDatabase().getSkin(userSkin.getNick())) == null) {
                continue;
            }
            if (skinFromDatabase.isSquareSkin()) {
                userSkin.setSquareSkin(true);
            }
        }
    }

    /**
     * Same pattern for HD: this method only ever turns the flag on, taking it from the database
     * entry.
     */
    public final void updateHDSkinsInUserAccount() {
        Gdx.app.log("UserAccount", "Updating HD skins list");

        Array userSkins;
        if ((userSkins = Game.userAccount().getSkins()) == null || userSkins.size <= 0) {
            return;
        }
        for (int i = 0; i < userSkins.size; i++) {
            Skin userSkin;
            if ((userSkin = (Skin) userSkins.get(i)) == null) {
                continue;
            }
            if (userSkin.isHdSkin()) {
                continue;
            }
            Skin skinFromDatabase;
            if ((skinFromDatabase = Game.userDatabase().getSkin(userSkin.getNick())) == null) {
                continue;
            }
            if (skinFromDatabase.isHdSkin()) {
                userSkin.setHdSkin(true);
            }
        }
    }

    /**
     * Copies the multi-skin file name and frame count together with the flag.
     */
    public final void updateMultiSkinsInUserAccount() {
        Gdx.app.log("UserAccount", "Updating Multi skins list");

        Array userSkins;
        if ((userSkins = Game.userAccount().getSkins()) == null || userSkins.size <= 0) {
            return;
        }
        for (int i = 0; i < userSkins.size; i++) {
            Skin userSkin;
            if ((userSkin = (Skin) userSkins.get(i)) == null) {
                continue;
            }
            if (userSkin.isMultiSkin()) {
                continue;
            }
            Skin skinFromDatabase;
            if ((skinFromDatabase = Game.userDatabase().getSkin(userSkin.getNick())) == null) {
                continue;
            }
            if (skinFromDatabase.isMultiSkin()) {
                userSkin.setMultiSkin(true,
                        skinFromDatabase.getMultiSkinFileName(),
                        skinFromDatabase.getMultiSkinMaxFrames());
            }
        }
    }

    /**
     * Copies the animation speed, file name and last frame together with the flag.
     */
    public final void updateAnimatedSkinsInUserAccount() {
        Gdx.app.log("UserAccount", "Updating Animated skins list");

        Array userSkins;
        if ((userSkins = Game.userAccount().getSkins()) == null || userSkins.size <= 0) {
            return;
        }
        for (int i = 0; i < userSkins.size; i++) {
            Skin userSkin;
            if ((userSkin = (Skin) userSkins.get(i)) == null) {
                continue;
            }
            if (userSkin.isAnimatedSkin()) {
                continue;
            }
            Skin skinFromDatabase;
            if ((skinFromDatabase = Game.userDatabase().getSkin(userSkin.getNick())) == null) {
                continue;
            }
            if (skinFromDatabase.isAnimatedSkin()) {
                userSkin.setAnimatedSkin(true);
                userSkin.setAnimationFramespeed(skinFromDatabase.getAnimationFramespeed());
                userSkin.setAnimationFileName(skinFromDatabase.getAnimationFileName());
                userSkin.setAnimationMaxFrame(skinFromDatabase.getAnimationMaxFrame());
            }
        }
    }


    public final synchronized String getCashback_stickers_total() {
        if (!loginPerformed) {
            return null;
        }
        return cashback_stickers_total;
    }

    public final synchronized String getCashback_stickers_user() {
        if (!loginPerformed) {
            return null;
        }
        return cashback_stickers_user;
    }

    public final synchronized boolean isLoginPerformed() {
        return loginPerformed;
    }

    public final synchronized boolean isDoingLogin() {
        return doingLogin;
    }

    /**
     * True while either a donate login or a morda login request is pending.
     */
    public final synchronized boolean isLoginProceeding() {
        boolean result = loginRequest != null;

        if (mordaLoginRequest != null) {
            result = true;
        }

        return result;
    }

    /**
     * Only resets the session flags and the favourite servers. The lists stay in memory, but the
     * getters hide them because loginPerformed is false.
     */
    public final void logout() {
        Game.connection().closeLobbySocket();

        loginPerformed = false;
        tynda = "";
        tynda2 = "";
        favorite_servers.clear();
        isPremiumAccount = false;

        Game.settings().setPvpLobbyHidden(false);
    }

    public final String getMasterName() {
        return masterName;
    }

    public final String getName() {
        return Game.settings().getUserName();
    }

    public final String getDonateId() {
        return Game.settings().getDonateId();
    }

    /**
     * True when the account is premium and hidden in the PvP lobby.
     */
    public final boolean isChompiks() {
        return Game.settings().isPvpLobbyHidden() && isPremiumAccount();
    }

    /**
     * True when the account is premium and hides its levels.
     */
    public final boolean isNonLevels() {
        return Game.settings().isHideLevels() && isPremiumAccount();
    }

    public final boolean isPremiumAccount() {
        return isPremiumAccount;
    }

    public final long getLastPurchaseTime() {
        return lastPurchaseTime;
    }

    public final void setLastPurchaseTime(long lastPurchaseTime) {
        this.lastPurchaseTime = lastPurchaseTime;
    }

    /**
     * Joins the decrypted prefix, MLV and the decrypted suffix. In the "rus" proxy mode each
     * "donate" in the prefix becomes "ruenter" and the switch is logged; any other mode, null
     * included, returns the plain address.
     */
    public final String getDonatePath() {
        String url = Crypter.decrypt(DONATE_PATH_PREF) + MLV + Crypter.decrypt(DONATE_PATH_SUFF);

        String proxy;
        if (Objects.equals(proxy = Game.settings().getProxyMode(), "rus")) {
            url = Crypter.decrypt(DONATE_PATH_PREF).replace("donate", "ruenter") + MLV + Crypter.decrypt(DONATE_PATH_SUFF);
            Gdx.app.log("getDNP", MLV + ": bypass via ru");
        }

        return url;
    }

    public final String getBio() {
        return bio;
    }

    public final void setBio(String bio) {
        this.bio = bio;
    }

    public final String getFavoriteServer() {
        return favorite_server;
    }

    public final void setFavoriteServer(String favoriteServer) {
        this.favorite_server = favoriteServer;
    }

    public final String getFavoriteNick() {
        return favorite_nick;
    }

    public final void setFavoriteNick(String favoriteNick) {
        this.favorite_nick = favoriteNick;
    }

    public final String getCreationDate() {
        return creation_date;
    }

    public final void setCreationDate(String creation_date) {
        this.creation_date = creation_date;
    }

    public final String getUserPicture() {
        return user_picture;
    }

    public final void setUserPicture(String user_picture) {
        this.user_picture = user_picture;
    }

    public final int getAchRank() {
        return ach_rank;
    }

    public final void setAchRank(int ach_rank) {
        this.ach_rank = ach_rank;
    }

    public final int getAchPoints() {
        return ach_points;
    }

    public final void setAchPoints(int ach_points) {
        this.ach_points = ach_points;
    }

    public final int getAchTotalUsers() {
        return ach_total_users;
    }

    public final void setAchTotalUsers(int ach_total_users) {
        this.ach_total_users = ach_total_users;
    }

    public final float getProfanityLevel() {
        return profanity_level;
    }

    public final void setProfanityLevel(float profanity_level) {
        this.profanity_level = profanity_level;
    }

    /**
     * Handle step of getTynda. After an accepted status it stores "pointu1" of "data" in tynda; a
     * missing key only logs.
     */
    class TyndaHandler implements Runnable {
        TyndaHandler() {
        }

        public void run() {
            try {
                JsonValue json;
                if ((json = Utils.getValidJson(tyndaRequest.getStringResponse(), "get tynda")) == null) {
                    return;
                }
                JsonValue status;
                if (!checkStatus((status = json.get("status")).asString(), json.get("message").asString())) {
                    return;
                }

                try {
                    JsonValue jsonData = json.get("data");
                    tynda = jsonData.getString("pointu1");
                } catch (Exception unknown) {
                    Gdx.app.error("tynda", "tynda error", unknown);
                }
            } catch (Exception e) {
                Gdx.app.error("tynda error", "error parsing " + tyndaRequest.getStringResponse(), e);
            }
        }
    }

    /**
     * Post-handle step of getTynda. It copies tynda into tynda2, whether or not the handler
     * changed it.
     */
    class PostTyndaHandler implements Runnable {
        PostTyndaHandler() {
        }

        public void run() {
            tynda2 = tynda;
        }
    }

    /**
     * Success step of loginUserViaMorda. It logs, then starts loginUser with the same id, password
     * and login-screen flag.
     */
    class MordaLoginRequestHandler implements Runnable {
        final String mordaId;
        final String mordaPass;
        final boolean mFromLoginScreen;

        MordaLoginRequestHandler(final String donateId, final String donatePassword, final boolean fromLoginScreen) {
            mordaId = donateId;
            mordaPass = donatePassword;

            mFromLoginScreen = fromLoginScreen;
        }

        @Override
        public void run() {
            Gdx.app.log("morda login", "Will try donate login");
            loginUser(mordaId, mordaPass, mFromLoginScreen);
        }
    }

    /**
     * Post-handle step of loginUserViaMorda. It only writes the label to the log.
     */
    class PostMordaLoginRequestHandler implements Runnable {
        final String donateId;
        final String donatePass;
        final boolean fromLoginScreen;

        private final String label;

        PostMordaLoginRequestHandler(String donateId, String donatePass, boolean fromLoginScreen, String label) {
            this.donateId = donateId;
            this.donatePass = donatePass;
            this.fromLoginScreen = fromLoginScreen;
            this.label = label;
        }

        public void run() {
            Gdx.app.log("loginViaMordaRequest", label + ": post-handling completed");
        }
    }

    /**
     * Handle step of buyStickerSet. After an accepted status it takes the new balance, adds the
     * set to stickerSets and shows the purchase message. A positive cashback then opens a second
     * dialog.
     */
    class BuyStickerSetHandler implements Runnable {
        final StickerSet stickerSet;

        BuyStickerSetHandler(StickerSet stickerSet) {
            this.stickerSet = stickerSet;
        }

        public void run() {
            // Unblocked first, so every early return leaves the UI usable.
            Game.dialogs().unblockUi();

            try {
                JsonValue json;
                if ((json = Utils.getValidJson(buyingRequest.getStringResponse(), "buy stickerset")) == null) {
                    return;
                }
                JsonValue status;
                if (!checkStatus((status = json.get("status")).asString(), json.get("message").asString())) {
                    return;
                }
                // Keeps the old balance when "data" has none.
                balance = json.get("data").getString("balance", balance);
                stickerSets.add(stickerSet);
                // The float is cut to an int: 12.7 shows "+12", and anything below 1 counts as no
                // cashback.
                final int cashback = (int) json.get("data").getFloat("cashback", 0);
                Game.dialogs().shortMessage(I18n.ITEM_PURCHASED.get(), new Runnable() {
                    public void run() {
                        if (cashback <= 0) {
                            Game.screens().toUserAccountScreen(true);
                            return;
                        }
                        // the cashback with a coin; OK goes back to the sticker shop where it was left
                        Game.dialogs().removeMessageBox();
                        MessageBox mb = Game.dialogs().message(I18n.CONGRATULATIONS.get(), "", I18n.THANK_YOU_SHORT.get(), new Runnable() {
                            public void run() {
                                Game.dialogs().removeMessageBox();
                                // Returns to the sticker shop category and scroll position saved
                                // in settings, or to the account screen when none is saved.
                                if (Game.settings().getStickerShopCategory() != null) {
                                    Game.screens().toStickersShopScreen(Game.settings().getStickerShopCategory(), Game.settings().getStickerShopScrollPosition());
                                } else {
                                    Game.screens().toUserAccountScreen(true);
                                }
                            }
                        }, null);
                        Group cashBackActor = new Group();
                        Text ttl = new Text(I18n.CASHBACK_TITLE.get(), Font.MENU, 42, Colors.SCREEN_BLACK);
                        ttl.setAlign(Align.center);
                        ttl.setWidth(600);
                        // Positions are relative to the message box panel. The title is centred 60
                        // above the middle, the number starts 70 left of the centre and 50 below
                        // the title, and the coin sits 90 to the right of the number.
                        ttl.setPosition(mb.getPanel().getWidth() / 2, mb.getPanel().getHeight() / 2 + 60, Align.center);
                        Text c = new Text("+" + cashback, Font.MENU, 48, Colors.SCREEN_BLACK);
                        c.setPosition(mb.getPanel().getWidth() / 2 - 70, ttl.getY() - 50, Align.left);
                        Button coin = new Button(Textures.DONATE_COIN1.get());
                        coin.setPosition(c.getX() + 90, c.getY() + c.getHeight() / 2, Align.left);
                        cashBackActor.addActor(ttl);
                        cashBackActor.addActor(coin);
                        cashBackActor.addActor(c);
                        // With the Russian language, the three actors move up by 50, and a line of
                        // text and an image are added under them.
                        if (Game.settings().getLanguage() == I18n.Language.RU) {
                            ttl.moveBy(0, 50);
                            coin.moveBy(0, 50);
                            c.moveBy(0, 50);
                            Text desc = new Text("Еще немного и хватит на ", Font.MENU, 30, Colors.SCREEN_BLACK);
                            desc.setPosition(mb.getPanel().getWidth() / 2 - 260, mb.getPanel().getHeight() / 2 - 100, Align.center);
                            Button dosh = new Button(Textures.DOSH.get());
                            dosh.setSize(158, 120);
                            dosh.setPosition(c.getX() + 190, c.getY() - 80, Align.left);
                            cashBackActor.addActor(dosh);
                            cashBackActor.addActor(desc);
                        }
                        mb.setInnerActor(cashBackActor);
                    }
                });

            } catch (Exception e) {
                Gdx.app.error("buy stickerset", "error parsing " + buyingRequest.getStringResponse(), e);
            }
        }
    }

    /**
     * Handle step of upgrade and buyNewMethod; buying is the nick or image name the caller passed.
     */
    class BuySkinHandler implements Runnable {
        final String buying;
        final Texture skinTexture;

        BuySkinHandler(String newBuy, Texture newTexture) {
            this.buying = newBuy;
            this.skinTexture = newTexture;
        }

        public void run() {
            try {
                JsonValue json;
                if ((json = Utils.getValidJson(buyingRequest.getStringResponse(), "buy new skin")) == null) {
                    return;
                }
                JsonValue status;
                if (!checkStatus((status = json.get("status")).asString(), json.get("message").asString())) {
                    return;
                }
                Gdx.app.log("buy skin", "Purchase of " + buying + " completed");
                boolean upgrade = json.get("data").has("newskinid");
                // With "newskinid" in data, the name is passed as the upgraded nick. Without it,
                // the name is passed as the test skin id, so purchaseDone copies that tested
                // skin's file.
                purchaseDone(json.get("data"), upgrade ? buying : null, skinTexture, upgrade ? null : buying);
            } catch (Exception e) {
                Gdx.app.error("buy skin", "error parsing " + buyingRequest.getStringResponse(), e);
            }
        }
    }

    /**
     * Post-handle step of buy and buyNewMethod; it only unblocks the UI.
     */
    class PostBuyHandler implements Runnable {
        final boolean isEdit;

        PostBuyHandler(boolean newBoolean) {
            isEdit = newBoolean;
        }

        public void run() {
            Game.dialogs().unblockUi();
        }
    }

    /**
     * Handle step of buy. It passes an accepted reply to purchaseDone with only the texture.
     */
    class BuyHandler implements Runnable {
        final Texture skinTexture;

        BuyHandler(Texture skinTexture) {
            this.skinTexture = skinTexture;
        }

        public void run() {
            try {
                JsonValue json;
                if ((json = Utils.getValidJson(buyingRequest.getStringResponse(), "buy new skin / clan")) == null) {
                    return;
                }
                JsonValue status;
                if (!checkStatus((status = json.get("status")).asString(), json.get("message").asString())) {
                    return;
                }
                Gdx.app.log("buy", "Purchase completed" + (skinTexture != null ? " with texture" : ""));
                purchaseDone(json.get("data"), null, skinTexture, null);
            } catch (Exception ex) {
                Gdx.app.error("buy", "error parsing " + buyingRequest.getStringResponse(), ex);
            }
        }
    }

    /**
     * After a successful create / edit / upgrade: takes the new balance, puts the nick or clan of
     * "newobject" into the account's lists in place of the one with the same name (an upgrade
     * marks upgradedNick HD under "newskinid") and tells the user; OK goes back to the account.
     * An uploaded texture is registered under the new skin id; a tested skin's file is moved to
     * the server skins instead.
     */
    private void purchaseDone(JsonValue data, String upgradedNick, final Texture skinTexture, final String testSkinId) {
        // Keeps the old balance when the reply has none.
        balance = data.getString("balance", balance);
        JsonValue item = data.get("newobject");
        // exists starts true for an upgrade, which also picks the changes-saved message.
        boolean exists = upgradedNick != null;
        if (exists) {
            for (int i = 0; i < skins.size; i++) {
                Skin skin = (Skin) skins.get(i);
                // Every skin with the upgraded nick gets the HD flag and the new id.
                if (skin.getNick().equals(upgradedNick)) {
                    skin.setHdSkin(true);
                    skin.setSkinIDforUpgrade(data.getInt("newskinid"));
                }
            }
        } else if (item.getString("type", "").equals("clanskin")) {
            Clan clan = new Clan(item.getString("title", ""), item.getInt("pass", 0), item.getInt("actualskin", 0),
                    item.getString("actualpass", ""), 0, item.getBoolean("transparent", false), false);
            for (int i = 0; i < clans.size; i++) {
                // Replaces every clan with the same prefix. An edited clan takes the old one's
                // place, and the message then says the changes were saved.
                if (((Clan) clans.get(i)).getClanPrefix().equals(clan.getClanPrefix())) {
                    clans.set(i, clan);
                    exists = true;
                }
            }
            if (!exists) {
                clans.add(clan);
            }
            Game.userDatabase().putClan(clan);
        } else {
            // Any object whose type is not "clanskin" is built as a nick, and type "nickskinhd"
            // marks it HD.
            Skin skin = new Skin(item.getString("title", ""), item.getInt("pass", 0), item.getInt("actualskin", 0), item.getString("actualpass", ""),
                    item.getBoolean("invisible", false) || item.getBoolean("publicinvisiblenick", false), item.getBoolean("rotating", false),
                    item.getBoolean("transparent", false), item.getInt("stickerset", 0), item.getString("type", "").equals("nickskinhd"), false);
            for (int i = 0; i < skins.size; i++) {
                if (((Skin) skins.get(i)).getNick().equals(skin.getNick())) {
                    skins.set(i, skin);
                    exists = true;
                }
            }
            if (!exists) {
                skins.add(skin);
            }
            Game.userDatabase().putSkin(skin);
        }
        // The id used for the files: "newskinid" after an upgrade, otherwise "actualskin" of the
        // new object, or 0 when that is missing.
        final int skinId = upgradedNick != null ? data.getInt("newskinid") : item.getInt("actualskin", 0);
        // A tested skin's file is copied from engine/testskins/<id>.png to
        // engine/serverskins/<skinId>.png when it exists, and the test skin is then removed from
        // settings; a failed copy only logs. Otherwise an attached texture is rounded and added
        // under skinId.
        if (testSkinId != null) {
            Threads.postRun(new Runnable() {
                public void run() {
                    FileHandle testSkinFile = Game.settings().getDataFolder().child("engine/testskins/" + testSkinId + ".png");
                    if (testSkinFile.exists()) {
                        try {
                            testSkinFile.copyTo(Game.settings().getDataFolder().child("engine/serverskins/" + skinId + ".png"));
                            Game.settings().removeTestSkin(testSkinId);
                        } catch (Exception err) {
                            Gdx.app.error("Skin copy error", err.getMessage());
                        }
                    }
                }
            });
        } else if (skinTexture != null) {
            Threads.postRun(new Runnable() {
                public void run() {
                    Game.skins().addSkin(skinId, Game.skins().roundTexture(skinTexture));
                }
            });
        }
        Game.dialogs().shortMessage((exists ? I18n.CHANGES_SAVED.get() : I18n.ITEM_PURCHASED.get()) + ". " + I18n.WE_NEED_SOME_TIME.get(), new Runnable() {
            @Override
            public void run() {
                Game.screens().toUserAccountScreen(true);
                // Set when the message is closed, as well as in buyPetricks.
                lastPurchaseTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Error step of buyNewMethod. Certificate errors and unreadable replies get their own dialogs;
     * a readable reply is shown to the user as its whole JSON text.
     */
    class BuyNewErrorHandler implements Runnable {
        final boolean isEdit;

        /**
         * Looked up once, when the handler is created, before the request is sent.
         */
        final String CANCEL = I18n.CANCEL.get();

        BuyNewErrorHandler(boolean newBoolean) {
            isEdit = newBoolean;
        }

        public void run() {
            try {
                if (Utils.containsNoCase(buyingRequest.getStringResponse(), "certificat")) {
                    Game.dialogs().merchantSSLCertificateError();
                    Game.dialogs().unblockUi();
                    return;
                }

                JsonValue json;
                if ((json = Utils.getValidJson(buyingRequest.getStringResponse(), "buy new skin failed")) == null) {
                    Game.dialogs().unblockUi();

                    Game.dialogs().merchantUnableToReadResponseError(CANCEL);
                    return;
                }

                Game.dialogs().unblockUi();
                Gdx.app.log("Error Buying Skin", (isEdit ? "EDIT" : "PURCHASE") + " ERROR: " + json.toString());

                Game.dialogs().showSkinError("Error: " + json.toString());
            } catch (Exception ex) {
                Gdx.app.error("buyNew", "error", ex);

                Game.dialogs().showSkinError("Fatal error in reading purchase response");
            }
        }
    }

    /**
     * Post-handle step of loginUser. It clears doingLogin and loginFallbackTaken and stops there
     * when LoginRequestHandler did not set loginPerformed. Otherwise it saves the credentials,
     * merges skin features from the database into the account's nicks, posts the UI update and the
     * lobby connection, and starts the hourly timer.
     */
    class PostLoginRequestHandler implements Runnable {
        final String donateId;
        final String donatePassword;
        final boolean fromLoginScreen;

        private final String label;

        PostLoginRequestHandler(String donateId, String donatePassword, boolean fromLoginScreen, String label) {
            this.donateId = donateId;
            this.donatePassword = donatePassword;
            this.fromLoginScreen = fromLoginScreen;
            this.label = label;
        }

        public void run() {
            Gdx.app.log("loginRequest", label + ": post-handling completed");
            doingLogin = false;
            loginFallbackTaken = false;
            // A rejected or unreadable reply stops here, so settings keep the previous
            // credentials.
            if (!loginPerformed) {
                return;
            }
            Game.settings().setDonateId(donateId);
            Game.settings().setDonatePassword(donatePassword);
            // All five methods read the skins list that LoginRequestHandler has just built.
            updateTransparentSkinsInUserAccount();
            updateSquareSkinsInUserAccount();
            updateHDSkinsInUserAccount();
            updateMultiSkinsInUserAccount();
            updateAnimatedSkinsInUserAccount();
            // Game.dialogs() is checked for null before use, and the lobby socket connects in
            // either case.
            Threads.postRun(new Runnable() {
                public void run() {
                    if (Game.dialogs() != null) {
                        Game.dialogs().unblockUi();
                        Game.dialogs().removeLoginMenu();
                        if (fromLoginScreen)
                            Game.dialogs().shortMessage(I18n.LOGIN_SUCCESSFUL.get());
                    }
                    Game.connection().connectLobbySocket();
                }
            });
            // refreshes the token every hour
            new Timer().scheduleAtFixedRate(new TimerTask() {
                // Runs on the java.util.Timer's own thread every 3600000 ms, starting one hour
                // after login, with whatever credentials settings hold at that moment.
                public void run() {
                    getTynda(Game.settings().getDonateId(), Game.settings().getDonatePassword());
                }
            }, 3600000L, 3600000L);
        }
    }

    /**
     * Handle step of loginUser. After an accepted status it reads each account section into the
     * fields, most missing sections leaving a default or null, and sets loginPerformed only after
     * all of them. An exception on the way only logs and leaves loginPerformed as it was.
     */
    class LoginRequestHandler implements Runnable {
        final String donateId;
        final String donatePassword;

        LoginRequestHandler(String donateId, String donatePassword) {
            this.donateId = donateId;
            this.donatePassword = donatePassword;
        }

        public void run() {
            try {
                JsonValue json;
                if ((json = Utils.getValidJson(loginRequest.getStringResponse(), "login handler")) == null) {
                    return;
                }
                JsonValue status;
                if (!checkStatus((status = json.get("status")).asString(), json.get("message").asString())) {
                    return;
                }

                // balance log
                JsonValue balanceLogJson;
                // Without a "balanceLog" key the log becomes null rather than empty, so
                // getBalanceLog returns null even after login.
                if ((balanceLogJson = json.get("balanceLog")) != null) {
                    // A new Array each login; parseTheBalanceLogJSON appends to it and stops at
                    // 300.
                    balanceLog = new Array();
                    Array entries = new Array();
                    for (Iterator iterator = balanceLogJson.iterator(); iterator.hasNext(); ) {
                        entries.add(iterator.next());
                    }
                    parseTheBalanceLogJSON(entries);
                } else {
                    balanceLog = null;
                }

                // ACHIEVEMENTS
                achievementList = new ArrayList<Achievement>();
                achievementGroups = new ArrayList<AchievementGroup>();

                JsonValue thisJson = json.get("achievements");
                if (thisJson != null) {
                    parseTheAchievementData(thisJson);
                }

                // BALANCE
                JsonValue balanceJson = json.get("balance");
                // Without "balance" or its "value", the balance holds the text "ERROR". A later
                // getRefreshedBalance then fails to parse it and leaves it unchanged.
                balance = balanceJson != null ? balanceJson.getString("value", null) : null;
                if (balance == null) {
                    balance = "ERROR";
                }

                // DIFF
                setBalanceDifference(balanceJson != null ? balanceJson.getString("diff", ":=") : ":=");

                // CASHBACK
                JsonValue cashbackJSON;
                // Kept from the previous login when the reply has no "cashback" object.
                if ((cashbackJSON = json.get("cashback")) != null) {
                    cashback_stickers_total = cashbackJSON.getString("stickers_total", null);
                    cashback_stickers_user = cashbackJSON.getString("stickers_user", null);
                }

                // null when the reply has no "pm" object.
                if (json.get("pm") != null) {
                    pmStatus = json.get("pm").getString("status");
                } else {
                    pmStatus = null;
                }

                JsonValue tJson;
                // Left as it was when the reply has no "tynda" object.
                if ((tJson = json.get("tynda")) != null) {
                    tynda = tJson.getString("sum");
                }

                if (json.has("mastername")) {
                    masterName = json.getString("mastername");
                    // an account without a master name is asked for one
                    if (masterName == null || masterName.length() == 0) {
                        // Normalised to "" so that the null and empty cases behave the same
                        // afterwards. The prompt's callback sends the new name with this login's
                        // credentials.
                        masterName = "";
                        Threads.postRun(new Runnable() {
                            public void run() {
                                Game.dialogs().message(I18n.ENTER_MASTER_NAME.get(), I18n.MASTER_NAME_EXPLAIN.get(), I18n.OK.get(), new Runnable() {
                                    public void run() {
                                        RegistrationMenu.updateMasterName(new Utils.Callback<String>() {
                                            public void call(String newMasterName) {
                                                setMastername(donateId, donatePassword, newMasterName);
                                            }
                                        });
                                    }
                                }, null);
                            }
                        });
                    }
                } else {
                    masterName = null;
                }

                // PREMIUM, HIDDEN IN THE PVP LOBBY, HIDDEN LEVELS, FAVOURITE SERVERS, DONATE TOTAL
                isPremiumAccount = json.getBoolean("premium", false);
                // Settings take these values from the reply on each login, and a missing key turns
                // the setting off.
                Game.settings().setPvpLobbyHidden(json.getBoolean("hideinpvp", false));
                Game.settings().setHideLevels(json.getBoolean("hidelevels", false));
                // Server names are added without clearing the list first, and addToFavoriteServers
                // skips duplicates and empty names.
                if (json.get("favourite_servers") != null) {
                    for (JsonValue f : json.get("favourite_servers")) {
                        addToFavoriteServers(f.asString());
                    }
                }
                donatedTotal = json.getInt("donate_total", 0);

                // NICKS, CLANS, STICKER SETS: nicks and clans are keyed by name, unnamed ones are skipped
                skins = new Array();
                clans = new Array();
                stickerSets = new Array();
                if (json.get("nicks") != null) {
                    for (JsonValue n : json.get("nicks")) {
                        // Entries are objects keyed by nick: "abc": {"id": 5, "skin": 12} becomes
                        // a Skin named abc, and an entry with an empty key is skipped. Either
                        // invisible flag makes the nick invisible.
                        if (n.name().length() > 0) {
                            skins.add(new Skin(n.name(), n.getInt("id", 0), n.getInt("skin", 0), n.getString("password", ""),
                                    n.getBoolean("invisiblenick", false) || n.getBoolean("publicinvisiblenick", false), n.getBoolean("rotatingskin", false),
                                    n.getBoolean("transparent", false), n.getInt("stickerset", 0), n.getBoolean("hd", false), n.getBoolean("favourites", false)));
                        }
                    }
                }
                if (json.get("clans") != null) {
                    for (JsonValue c : json.get("clans")) {
                        if (c.name().length() > 0) {
                            clans.add(new Clan(c.name(), c.getInt("id", 0), c.getInt("skin", 0), c.getString("password", ""), c.getInt("bg", 0),
                                    c.getBoolean("transparent", false), c.getBoolean("favourites", false)));
                        }
                    }
                }
                if (json.get("stickers") != null) {
                    for (JsonValue s : json.get("stickers")) {
                        // Sticker sets are built from title, id and pic, with defaults for missing
                        // keys.
                        stickerSets.add(new StickerSet(s.getString("title", ""), s.getInt("id", 0), s.getInt("pic", 0)));
                    }
                }

                // LEVEL DATA, TOWER (challenge status, stages and rewards)
                levelData = new LevelData();
                JsonValue ld;
                // Without "leveldata", the LevelData stays a new object with default values. With
                // it, every key read below must be present.
                if ((ld = json.get("leveldata")) != null) {
                    levelData.setScore(ld.getFloat("score"));
                    levelData.setLevel(ld.getInt("level"));
                    levelData.setLefttoreach(ld.getFloat("lefttoreach"));
                    levelData.setLeftperc(ld.getInt("leftperc"));
                    levelData.setFinishedpart(ld.getFloat("finishedpart"));
                    levelData.setFinishedperc(ld.getInt("finishedperc"));
                    levelData.setLevelsize(ld.getFloat("levelsize"));
                    levelData.setCurrentfinished(ld.getFloat("currentfinished"));
                    levelData.setCurrentfinishedperc(ld.getInt("currentfinishedperc"));
                    levelData.setScore_season(ld.getFloat("score_season"));
                    levelData.setLevel_season(ld.getInt("level_season"));
                    levelData.setLefttoreach_season(ld.getFloat("lefttoreach_season"));
                    levelData.setLeftperc_season(ld.getInt("leftperc_season"));
                    levelData.setFinishedpart_season(ld.getFloat("finishedpart_season"));
                    levelData.setFinishedperc_season(ld.getInt("finishedperc_season"));
                    levelData.setLevelsize_season(ld.getFloat("levelsize_season"));
                    levelData.setCurrentfinished_season(ld.getFloat("currentfinished_season"));
                    levelData.setCurrentfinishedperc_season(ld.getInt("currentfinishedperc_season"));
                }
                // Tower data, levels and rewards are rebuilt on each login, and stay empty when
                // the reply lacks them.
                towerData = new TowerData();
                towerLevels = new Array();
                towerRewards = new Array();
                JsonValue tower;
                if ((tower = json.get("tower")) != null) {
                    towerData.setLevel(tower.getInt("level"));
                    towerData.setPhase(tower.getInt("phase"));
                    towerData.setLastplaytime(tower.getFloat("lastplaytime"));
                }
                if (json.get("towerlevelinfo") != null) {
                    for (JsonValue t : json.get("towerlevelinfo")) {
                        towerLevels.add(new TowerLevel(t.getInt("level"), t.getInt("phase"), t.getString("title"), t.getString("info"),
                                t.getString("info_ru"), t.getString("parameter"), t.getInt("value"), t.getString("server")));
                    }
                }
                if (json.get("towerrewardinfo") != null) {
                    for (JsonValue r : json.get("towerrewardinfo")) {
                        towerRewards.add(new TowerReward(r.getInt("level"), r.getString("reward"), r.getString("reward_ru"), r.getString("info"), r.getString("info_ru")));
                    }
                }

                // Set only after every section above has been parsed, so the getters never show a
                // partly read account from this run.
                loginPerformed = true;
                // the current screen is shown again with the account's data
                Threads.postRun(new Runnable() {
                    public void run() {
                        Game.screens().getCurrentScreen().show();
                    }
                });
            } catch (Exception e) {
                Gdx.app.error("login", "error parsing " + loginRequest.getStringResponse(), e);
            }
        }
    }

    /**
     * Handle step of registerUser. It keeps the password the user chose, because the reply carries
     * only the new id.
     */
    class RegistrationRequestHandler implements Runnable {
        final String donatePassword;

        RegistrationRequestHandler(String donatePassword) {
            this.donatePassword = donatePassword;
        }

        public void run() {
            try {
                JsonValue json;
                if ((json = Utils.getValidJson(registrationRequest.getStringResponse(), "register user")) == null) {
                    return;
                }
                JsonValue status;
                if (!checkStatus((status = json.get("status")).asString(), json.get("message").asString())) {
                    return;
                }

                // Registration successful: store the new account, show it, then log it in
                Game.settings().setDonateId(json.get("data").getString("id"));
                Game.settings().setDonatePassword(donatePassword);
                // The completion dialog receives the password; the login after it uses
                // fromLoginScreen false.
                Game.dialogs().showRegistrationComplete(donatePassword);
                loginUser(Game.settings().getDonateId(), donatePassword, false);

            } catch (Exception e) {
                Gdx.app.error("Registration", "error parsing " + registrationRequest.getStringResponse(), e);

            }
        }
    }

    /**
     * Post-handle step of registerUser; it releases the UI blocked when registration started.
     */
    class PostRegistrationRequestHandler implements Runnable {
        public void run() {
            Game.dialogs().unblockUi();
        }
    }

    /**
     * Handle step of setMastername. After an accepted status it stores "masterset" and posts
     * closing the message box and the text input menu. A reply without that key changes nothing.
     */
    class MasterNameHandler implements Runnable {
        final String donateId;
        final String donatePass;

        MasterNameHandler(final String donateId, final String donatePass) {
            this.donateId = donateId;
            this.donatePass = donatePass;
        }

        public void run() {
            try {
                JsonValue json;
                if ((json = Utils.getValidJson(masternameRequest.getStringResponse(), "set mastername")) == null) {
                    return;
                }
                JsonValue status;
                if (!checkStatus((status = json.get("status")).asString(), json.get("message").asString())) {
                    return;
                }

                if (!json.has("masterset")) {
                    return;
                }

                masterName = json.getString("masterset");
                Gdx.app.log("MasterSet", masterName);
                Threads.postRun(new Runnable() {
                    public void run() {
                        Game.dialogs().removeMessageBox();
                        Game.dialogs().removeTextInputMenu();
                    }
                });
            } catch (Exception e) {
                Gdx.app.error("MasterSet", "error parsing " + masternameRequest.getStringResponse(), e);

            }
        }
    }

    /**
     * Handle step of validateItem. The reply's "message" must hold a true "data" boolean, which
     * unblocks the UI and refreshes the balance. Any other reply, a missing key or an unreadable
     * body ends in the purchase-failed dialog.
     */
    class ValidationHandler implements Runnable {
        final BalanceRefillItem item;
        final String sessionToken;

        ValidationHandler(BalanceRefillItem item, String sessionToken) {
            this.item = item;
            this.sessionToken = sessionToken;
        }

        public void run() {
            try {
                JsonValue json;
                if ((json = Utils.getValidJson(validationRequest.getStringResponse(), "validate buy item")) == null) {
                    throw new Exception("Validation request response parser error");
                }
                JsonValue message = json.get("message");

                // A missing "message" or a missing "data" throws here, and both cases land in the
                // catch.
                if (message.getBoolean("data")) {
                    Game.dialogs().unblockUi();
                    getRefreshedBalance(Game.settings().getDonateId(), Game.settings().getDonatePassword());
                } else {
                    throw new Exception("No message data from web api");
                }
            } catch (Exception e) {
                Gdx.app.error("Donate", "Purchase Validation Error " + e.getMessage());
                Game.dialogs().unblockUi();
                Game.dialogs().showPurchaseFailedDialog();
            }
        }
    }

    /**
     * Runs its task once, unless stopPlease was called before it started. stopPlease cannot stop a
     * task that is already running.
     */
    private class BuyingItemThread extends Thread {
        private final Runnable target;

        /**
         * volatile, so a stop requested from another thread is seen when run starts.
         */
        private volatile boolean shouldStop;

        BuyingItemThread(final Runnable target) {
            this.target = target;
        }

        @Override
        public void run() {
            if (!shouldStop) {
                target.run();
            }
        }

        public void stopPlease() {
            shouldStop = true;
        }
    }

}
