/*
 * Keeps the game's user options and session state in one object. The constructor opens four libGDX
 * Preferences stores and moves the entries of two legacy stores into the current ones. It then
 * reads every option into a field, with a default for each missing key. Most setters write
 * through: they assign the field, put the value under its key and flush, so the file matches
 * memory after every call. Other fields, such as rankings, panel positions, account flags and
 * drawing state, live only for the session. Passwords go through Crypter before storage, and the
 * constructor also derives seasonal flags from today's GMT date.
 */
package pw.mirivia.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.Preferences;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.TreeMap;

import pw.mirivia.data.useritems.Category;
import pw.mirivia.game.Player;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;

public final class Settings
{
	/**
	 * Resolved in the constructor against local storage on Android and iOS and against external
	 * storage on every other platform; the resulting handle is what getDataFolder returns.
	 */
	private static final String DATA_FOLDER = "mirivia_data";
	/**
	 * Names of the four Preferences stores opened in the constructor: prefs holds the options, and
	 * the others map user names to passwords, clan house ids to passwords, and test skin names to
	 * their data.
	 */
	private static final String SETTINGS_FILE = "game.settings";
	private static final String USERS_FILE = "users.settings";
	private static final String CLAN_HOUSE_PASSWORDS_FILE = "clanhouse.settings";
	private static final String TEST_SKINS_DB_FILE = "testskins.settings";
	/**
	 * Stores the constructor empties into users and clanHousePasswords. Each entry is copied under
	 * the same key, and the legacy store is cleared only after the copy has been flushed.
	 */
	private static final String LEGACY_USERS_FILE = "pw.mirivia.users";
	private static final String LEGACY_CLAN_HOUSE_PASSWORDS_FILE = "pw.mirivia.clanhouse";
	// Settings keys
	private static final String USER_NAME = "userName";
	/**
	 * The value under this key is always Crypter output, not the typed password. saveCurrentUser
	 * copies that stored form into the users store unchanged, which is why getUsers decrypts on
	 * the way out.
	 */
	private static final String PASSWORD = "password";
	private static final String DONATE_ID = "donateId";
	/**
	 * Like PASSWORD, this key holds an encrypted value, and the constructor decrypts it only when
	 * it is non-empty.
	 */
	private static final String DONATE_PASSWORD = "donatePassword";
	private static final String SELECTED_COLOR = "selectedColor";
	private static final String TEAM_COLOR = "teamColor";
	/**
	 * Holds the toString text of an I18n.Language. The constructor compares it against each
	 * language's toString, so a value no language matches loads as EN.
	 */
	private static final String LANGUAGE = "language";
	private static final String CROSSHAIR_TYPE = "crosshairType";
	private static final String CROSSHAIR_SIZE = "crosshairSize";
	private static final String JOYSTICK_SIZE = "joystickSize";
	private static final String SKINS = "skins";
	private static final String STICKERS = "stickers";
	private static final String W_BUTTON_LEFT = "wButtonLeft";
	private static final String W_BUTTON_RIGHT = "wButtonRight";
	private static final String SPLIT_BUTTON_LEFT = "splitButtonLeft";
	private static final String SPLIT_BUTTON_RIGHT = "splitButtonRight";
	private static final String JOYSTICK = "joystick";
	private static final String FIXED_JOYSTICK = "fixedJoystick";
	private static final String TOUCH_CONTROL = "touch\u0421ontrol";
	private static final String ANDROID_MOUSE = "androidMouse";
	private static final String INVISIBLE_BUTTONS = "invisibleButtons";
	private static final String STOP_ON_RELEASE = "stopOnRelease";
	private static final String DISABLE_GRID = "disableGrid";
	private static final String DISABLE_CHAT = "disableChat";
	private static final String CENSOR_CHAT = "censorChat";
	private static final String HIDE_RUDE_MESSAGES = "hideRudeMessages";
	/**
	 * Integer threshold that defaults to 60 in the constructor. setRudenessLevel stores any int it
	 * is given, with no range check.
	 */
	private static final String RUDENESS_LEVEL = "rudenessLevel";
	private static final String SPLIT_BY_MOUSE = "splitByMouse";
	private static final String FEED_BY_MOUSE = "feedByMouse";
	private static final String INTERACTIVE_CHAT = "interactiveChat";
	private static final String SHOW_PLAYER_ENTERS = "showPlayerEnters";
	private static final String SHOW_ENGLISH_MESSAGES = "showEnglishMessages";
	private static final String SHOW_FRENCH_MESSAGES = "showFrenchMessages";
	private static final String SHOW_RUSSIAN_MESSAGES = "showRussianMessages";
	private static final String SHOW_DUTCH_MESSAGES = "showDutchMessages";
	private static final String SHOW_CHINESE_MESSAGES = "showChineseMessages";
	private static final String SHOW_ARABIC_MESSAGES = "showArabicMessages";
	private static final String NIGHT_MODE = "nightMode";
	private static final String PROXY_MODE = "proxyMode";
	private static final String FAST_CHAT_INPUT = "fastChatInput";
	private static final String CHAT_OVERLAY = "chatOverlay";
	private static final String INFO_AT_BOTTOM = "infoAtBottom";
	private static final String GRADIENT_BACKGROUND = "gradientBackground";
	private static final String COORDINATE_GRID = "coordinateGrid";
	private static final String SHOW_BLOB_BORDERS = "showBlobBorders";
	private static final String STICKERS_PERMO = "stickersPermanent";
	private static final String TEXTURE_CACHING = "textureCaching";
	private static final String SMALL_INTERFACE = "smallInterface";
	private static final String DRAW_CIRCLES = "drawCircles";
	private static final String FOOD_ANIMATION = "foodAnimation";
	private static final String FOOD_ROTATION = "foodRotation";
	private static final String BOMB_ROTATION = "bombRotation";
	private static final String SMOOTH_BLOBS_DISAPPEARANCE = "smoothBlobsDisappearance";
	private static final String TWO_FINGERS_ZOOM = "twoFingersZoom";
	private static final String CHAT_AT_BOTTOM = "chatAtBottom";
	private static final String USE_CONTROLLER = "useController";
	private static final String SHOW_INVISIBLE_NICKS = "showInvisibleNicks";
	private static final String DONT_SHOW_MY_INVIS_NICK = "dontShowMyInvisibleNick";
	private static final String DISABLE_ROTATING_SKINS = "disableRotatingSkins";
	private static final String DISABLE_TRANSPARENT_SKINS = "disableTransparentSkins";
	private static final String SHOW_ANIMATED_SKINS = "showAnimatedSkins";
	private static final String SHOW_MULTI_SKINS = "showMultiSkins";
	private static final String LEVELS_CLICKABLE = "levelsClickable";
	private static final String CORONA_OVERLAY = "coronaOverlay";
	private static final String SHOW_PIXEL_BATTLE = "showPixelBattle";
	private static final String BACKGROUND_CUSTOM_COLOR_ENABLED = "backgroundCustomColorEnabled";
	private static final String FOOD_CUSTOM_COLOR_ENABLED = "foodCustomColorEnabled";
	private static final String GRADIENT_CENTER_CUSTOM_COLOR_ENABLED = "gradientCenterCustomColorEnabled";
	private static final String W_CUSTOM_COLOR_ENABLED = "wCustomColorEnabled";
	private static final String BOMBS_CUSTOM_COLOR_ENABLED = "bombsCustomColorEnabled";
	private static final String GRID_CUSTOM_COLOR_ENABLED = "gridCustomColorEnabled";
	private static final String COORDINATE_GRID_CUSTOM_COLOR_ENABLED = "coordinateGridCustomColorEnabled";
	private static final String CIRCLE_BORDER_CUSTOM_COLOR_ENABLED = "circleBorderCustomColorEnabled";
	private static final String DUAL_SELECTED_CUSTOM_COLOR_ENABLED = "dualSelectedCustomColorEnabled";
	private static final String DUAL_TEAM_CUSTOM_COLOR_ENABLED = "dualTeamCustomColorEnabled";
	private static final String LUCH_CUSTOM_COLOR_ENABLED = "luchCustomColorEnabled";
	private static final String BALLS_NAMES_FONT_CUSTOM_COLOR_ENABLED = "ballsNamesFontCustomColorEnabled";
	private static final String BALLS_MASS_FONT_CUSTOM_COLOR_ENABLED = "ballsMassFontCustomColorEnabled";
	private static final String W_MASS_FONT_CUSTOM_COLOR_ENABLED = "wMassFontCustomColorEnabled";
	private static final String CROSSHAIR_CUSTOM_COLOR_ENABLED = "crosshairCustomColorEnabled";
	private static final String BACKGROUND_CUSTOM_COLOR = "backgroundCustomColor";
	private static final String FOOD_CUSTOM_COLOR = "foodCustomColor";
	private static final String GRADIENT_CENTER_CUSTOM_COLOR = "gradientCenterCustomColor";
	private static final String W_CUSTOM_COLOR = "wCustomColor";
	private static final String BOMBS_CUSTOM_COLOR = "bombsCustomColor";
	private static final String GRID_CUSTOM_COLOR = "gridCustomColor";
	private static final String COORDINATE_GRID_CUSTOM_COLOR = "coordinateGridCustomColor";
	private static final String CIRCLE_BORDER_CUSTOM_COLOR = "circleBorderCustomColor";
	private static final String DUAL_SELECTED_CUSTOM_COLOR = "dualSelectedCustomColor";
	private static final String DUAL_TEAM_CUSTOM_COLOR = "dualTeamCustomColor";
	private static final String LUCH_CUSTOM_COLOR = "luchCustomColor";
	private static final String BALLS_NAMES_FONT_CUSTOM_COLOR = "ballsNamesFontCustomColor";
	private static final String BALLS_MASS_FONT_CUSTOM_COLOR = "ballsMassFontCustomColor";
	private static final String W_MASS_FONT_CUSTOM_COLOR = "wMassFontCustomColor";
	private static final String CROSSHAIR_CUSTOM_COLOR = "crosshairCustomColor";
	private static final String BUTTON1_CUSTOM_COLOR = "button1CustomColor";
	private static final String BUTTON1_CUSTOM_COLOR_ENABLED = "button1CustomColorEnabled";
	private static final String BUTTON2_CUSTOM_COLOR = "button2CustomColor";
	private static final String BUTTON2_CUSTOM_COLOR_ENABLED = "button2CustomColorEnabled";
	private static final String BUTTON3_CUSTOM_COLOR = "button3CustomColor";
	private static final String BUTTON3_CUSTOM_COLOR_ENABLED = "button3CustomColorEnabled";
	private static final String BUTTON4_CUSTOM_COLOR = "button4CustomColor";
	private static final String BUTTON4_CUSTOM_COLOR_ENABLED = "button4CustomColorEnabled";
	private static final String BUTTON5_CUSTOM_COLOR = "button5CustomColor";
	private static final String BUTTON5_CUSTOM_COLOR_ENABLED = "button5CustomColorEnabled";
	private static final String BUTTON6_CUSTOM_COLOR = "button6CustomColor";
	private static final String BUTTON6_CUSTOM_COLOR_ENABLED = "button6CustomColorEnabled";
	private static final String BUTTON7_CUSTOM_COLOR = "button7CustomColor";
	private static final String BUTTON7_CUSTOM_COLOR_ENABLED = "button7CustomColorEnabled";
	private static final String BUTTON8_CUSTOM_COLOR = "button8CustomColor";
	private static final String BUTTON8_CUSTOM_COLOR_ENABLED = "button8CustomColorEnabled";
	private static final String BUTTON9_CUSTOM_COLOR = "button9CustomColor";
	private static final String BUTTON9_CUSTOM_COLOR_ENABLED = "button9CustomColorEnabled";
	private static final String BUTTON10_CUSTOM_COLOR = "button10CustomColor";
	private static final String BUTTON10_CUSTOM_COLOR_ENABLED = "button10CustomColorEnabled";
	private static final String BUTTON11_CUSTOM_COLOR = "button11CustomColor";
	private static final String BUTTON11_CUSTOM_COLOR_ENABLED = "button11CustomColorEnabled";
	private static final String BUTTON12_CUSTOM_COLOR = "button12CustomColor";
	private static final String BUTTON12_CUSTOM_COLOR_ENABLED = "button12CustomColorEnabled";
	private static final String BUTTON13_CUSTOM_COLOR = "button13CustomColor";
	private static final String BUTTON13_CUSTOM_COLOR_ENABLED = "button13CustomColorEnabled";
	private static final String PRIVACY_POLICY_OFFERED = "privacyPolicyOffered";
	private static final String REGISTRATION_OFFERED = "registrationOffered";
	private static final String TEAM_WARNING_NOTIFIED = "teamWarningNotified";
	private static final String COPYRIGHT_WARNING_NOTIFIED = "copyrightWarningNotified";
	private static final String EULA_ACCEPTED = "eulaAccepted";
	private static final String CONSENT_SET_YES = "consentSetYes";
	private static final String FIRST_RUN_CHECKED = "firstRunChecked";
	private static final String VSYNC = "vsync";
	/**
	 * Unlike the other toggles this key holds an int: setMsaa writes 4 or 0, and the constructor
	 * treats any stored value above 0 as on.
	 */
	private static final String MSAA = "msaa";
	private static final String MIPMAP_FILTER = "mipmapFilter";
	private static final String SUPERNOVA_EFFECTS = "supernovaEffects";
	private static final String FULLSCREEN = "fullscreen";
	private static final String BORDERLESS = "borderless";
	private static final String PLUS_ONE_FIX = "plusOneFix";
	private static final String AZERTY_FIX = "azertyFix";
	private static final String AUTO_FEED_W = "autoFeedW";
	private static final String AUTO_FEED_W_SECOND_MODE = "autoFeedWsecondMode";
	/**
	 * Persisted boolean that the constructor reads with a default of true, after first assigning
	 * true itself.
	 */
	private static final String LOGIN_METHOD = "loginMethod";
	private static final String VIEW_OFFLINE_SERVERS = "viewOfflineServers";
	/**
	 * Persisted as an int with a default of 0; setLastRewardTime writes it back on each call.
	 */
	private static final String LAST_REWARD_TIME = "lastRewardTime";
	private static final String STICKER_SHOP_SORT_ORDER = "stickerShopSortOrder";
	private static final String ADMINKA_PANEL_SHOW_PLAYERS = "adminkaPanelShowPlayers";
	private static final String ADMINKA_PANEL_SHOW_SPECTATORS = "adminkaPanelShowSpectators";
	// max lengths
	public static final int MAX_NICK_LENGTH = 15;
	/**
	 * Caps applied after trimming. setPassword cuts to 10 characters and setDonatePassword to 40.
	 * MAX_NICK_LENGTH, 15, caps nicknames and both nick filters, and deleteUser uses it so its key
	 * matches a name cut by setUserName.
	 */
	public static final int MAX_PASSWORD_LENGTH = 10;
	public static final int MAX_DONATE_PASSWORD_LENGTH = 40;
	// fields
	private FileHandle dataFolder;
	private Preferences prefs;
	private Preferences users;
	private Preferences clanHousePasswords;
	private Preferences testSkinsDB;
	/**
	 * These fields hold plain text in memory. The stored forms of password and donatePassword are
	 * encrypted, while userName and donateId are stored as they are.
	 */
	private String userName;
	private String password;
	/**
	 * Updated as a side effect of getClanHousePassword and saveClanHousePassword, so it holds
	 * whichever clan house password was looked up or saved last. The constructor starts it as an
	 * empty string.
	 */
	private String lastClanHousePassword;
	private String donateId;
	private String donatePassword;
	/**
	 * None of the three filters is ever null after construction: the constructor sets each to an
	 * empty string, and each setter turns null into one. Filters are not saved.
	 */
	private String stickerShopFilter;
	private String userAccountFilter;
	private String nickSelectFilter;
	/**
	 * Never null after construction: getByNumber falls back to RANDOM, and setTeamColor ignores
	 * null.
	 */
	private Settings.TeamColor teamColor;
	private Settings.TextureCachingSetting textureCaching;
	private I18n.Language language;
	private Category stickerShopCategory;
	/**
	 * Session-only positions and sizes set from outside. They have no keys, so every launch starts
	 * them at 0.
	 */
	private float adminkaPanelX, adminkaPanelY;
	private float chatPosY, chatHeight;
	// flags
	private boolean processingStartingPixels = false;
	/**
	 * desktopMode is derived once from Utils.isMobileInterface and shapes several defaults in the
	 * constructor. The special-day flags below are computed from the date at construction, and
	 * nothing in this class recomputes them later.
	 */
	private boolean desktopMode;
	private boolean christmasMode;
	private boolean bday;
	private boolean weekendMode;
	private boolean shufikDay;
	private boolean halloweenDay;
	private boolean vosmoeMartaDay;
	/**
	 * Persisted toggles. Each is loaded in the constructor with its own default and written back
	 * by its setter.
	 */
	private boolean skins;
	private boolean useController;
	private boolean stickers;
	private boolean wButtonLeft;
	private boolean wButtonRight;
	private boolean splitButtonLeft;
	private boolean splitButtonRight;
	private boolean joystick;
	private boolean fixedJoystick;
	private boolean touchСontrol;
	private boolean androidMouse;
	private boolean invisibleButtons;
	private boolean stopOnRelease;
	private boolean disableGrid;
	private boolean disableChat;
	private boolean censorChat;
	private boolean hideRudeMessages;
	private boolean interactiveChat;
	private boolean showPlayerEnters;
	private boolean showEnglishMessages;
	private boolean showFrenchMessages;
	private boolean showRussianMessages;
	private boolean showDutchMessages;
	private boolean showChineseMessages;
	private boolean showArabicMessages;
	private boolean nightMode;
	private boolean fastChatInput;
	private boolean chatOverlay;
	private boolean infoAtBottom;
	private boolean gradientBackground;
	private boolean showBlobBorders;
	private boolean stickersPermanent;
	private boolean smallInterface;
	private boolean drawCircles;
	private boolean foodAnimation;
	private boolean foodRotation;
	private boolean bombRotation;
	private boolean smoothBlobsDisappearance;
	private boolean twoFingersZoom;
	private boolean registrationOffered;
	private boolean privacyPolicyOffered;
	private boolean chatAtBottom;
	private boolean splitByMouse;
	private boolean feedByMouse;
	private boolean coordinateGrid;
	/**
	 * Loaded with a default of 250. setJoystickSize stores any int without bounds.
	 */
	private int joystickSize;
	private int rudenessLevel;

	/**
	 * Chooses the socket address from proxyMode at call time. "cf" and "rus" each select a fixed
	 * alternate endpoint. Every other value, including the default "off" and null, returns
	 * rtsAddress, which is set at the end of the constructor. Each call logs the chosen mode.
	 * Example: after setProxyMode("rus") the first check fails, the second matches, and "CF RU
	 * mode" is logged.
	 */
	public final String getRtsAddress()
	{
		String address = rtsAddress;
		String text = "Normal mode";

		if(Objects.equals(proxyMode, "cf"))
		{
			address = "wss://rts-cf.server.example:443";
			text = "CF mode";
		}
		if(Objects.equals(proxyMode, "rus"))
		{
			address = "ws://rts-cf-ru.server.example:8080";
			text = "CF RU mode";
		}
		Gdx.app.log("RTS", text);

		return address;
	}

	/**
	 * Accepts any string and saves it at once. Only "cf" and "rus" change the address in
	 * getRtsAddress, and getProxyUrl maps "off" to an empty string.
	 */
	public final void setProxyMode(String proxyModeToSet)
	{
		proxyMode = proxyModeToSet;
		prefs.putString(PROXY_MODE, proxyMode);
		prefs.flush();
	}

	public final String getProxyMode()
	{
		return proxyMode;
	}

	/**
	 * The proxy choice as SettingsMenu sees it: "" for the mode "off", else the mode itself
	 * (Constant.CLOUDFLARE_PROXY_URL or Constant.RUS_PROXY_URL).
	 */
	public final String getProxyUrl()
	{
		return "off".equals(proxyMode) ? "" : proxyMode;
	}

	/**
	 * Inverse of getProxyUrl: an empty string stores "off", and anything else is stored as the
	 * mode itself, so setProxyUrl(getProxyUrl()) leaves proxyMode unchanged. The argument must not
	 * be null, since isEmpty is called on it.
	 */
	public final void setProxyUrl(String proxyUrl)
	{
		setProxyMode(proxyUrl.isEmpty() ? "off" : proxyUrl);
	}

	/**
	 * Session-only drawing state. Neither value has a key, so each launch starts with drawing off
	 * and pixelColor back at its initial value.
	 */
	private boolean drawingMode = false;
	private int pixelColor = 108;

	public final boolean isDrawingMode()
	{
		return drawingMode;
	}

	public final void setDrawingMode(boolean isOn)
	{
		drawingMode = isOn;
	}

	public final void setPixelColor(int color)
	{
		pixelColor = color;
	}

	public final int getPixelColor()
	{
		return pixelColor;
	}

	/**
	 * Saves immediately. The value is an unbounded int, and the constructor falls back to 250 when
	 * nothing is stored.
	 */
	public final void setJoystickSize(int size)
	{
		joystickSize = size;
		prefs.putInteger(JOYSTICK_SIZE, joystickSize);
		prefs.flush();
	}

	public final int getJoystickSize()
	{
		return joystickSize;
	}

	/**
	 * Not persisted; it starts false on each launch and changes only through the setter below.
	 */
	public final boolean isProcessingStartingPixels()
	{
		return processingStartingPixels;
	}

	public final void setProcessingStartingPixels(boolean flag)
	{
		processingStartingPixels = flag;
	}

	/**
	 * Write-through like the other persisted setters. The constructor reloads the value,
	 * defaulting to 0.
	 */
	public final void setLastRewardTime(int rewardTime)
	{
		lastRewardTime = rewardTime;
		prefs.putInteger(LAST_REWARD_TIME, lastRewardTime);
		prefs.flush();
	}

	public final int getLastRewardTime()
	{
		return lastRewardTime;
	}

	/**
	 * Ids of the three leaders, index 0 first, all zero until updateAllTimeTop3 runs. The getter
	 * returns the array itself. The update methods replace the array instead of writing into it,
	 * so an array a caller kept still shows the old ranking.
	 */
	private int[] top3Alltime = new int[] { 0, 0, 0 };

	public final int[] getTop3Alltime()
	{
		return top3Alltime;
	}

	private int[] top3Month = new int[] { 0, 0, 0 };

	public final int[] getTop3Month()
	{
		return top3Month;
	}

	/**
	 * Session-only value that starts at 1 and is never written to prefs.
	 */
	private int christmas_special = 1;

	public final int getChristmas_special()
	{
		return christmas_special;
	}

	public final void setChristmas_special(int christmas_special1)
	{
		christmas_special = christmas_special1;
	}

	/**
	 * Returns where id sits in the all-time top 3, or -1 when it is absent. The loop has no break,
	 * so a repeated id reports its last position: with {5, 7, 5}, id 5 gives 2. While the array is
	 * still {0, 0, 0}, id 0 also gives 2.
	 */
	public final int getAllTimeTop3index(int id)
	{
		int result = -1;
		for(int i = 0; i < top3Alltime.length; i++)
		{
			if(top3Alltime[i] == id)
			{
				result = i;
			}
		}
		return result;
	}

	/**
	 * Same scan as getAllTimeTop3index but over top3Month, with the same last-match rule and -1
	 * when absent.
	 */
	public final int getMonthTop3index(int id)
	{
		int result = -1;
		for(int i = 0; i < top3Month.length; i++)
		{
			if(top3Month[i] == id)
			{
				result = i;
			}
		}
		return result;
	}

	/**
	 * Both update methods build a fresh three-element array, so the order of the arguments becomes
	 * index 0, 1 and 2.
	 */
	public final void updateAllTimeTop3(int first, int second, int third)
	{
		top3Alltime = new int[] { first, second, third };
	}

	public final void updateMonthTop3(int first, int second, int third)
	{
		top3Month = new int[] { first, second, third };
	}

	/**
	 * hideLevels and pvpLobbyHidden are session-only and start false, since the constructor does
	 * not touch them.
	 */
	public final void setHideLevels(boolean flag)
	{
		hideLevels = flag;
	}

	public final boolean isHideLevels()
	{
		return hideLevels;
	}

	public final void setPvpLobbyHidden(boolean flag)
	{
		pvpLobbyHidden = flag;
	}

	public final boolean isPvpLobbyHidden()
	{
		return pvpLobbyHidden;
	}

	/**
	 * Both toggles go through the getter and setter, so any behaviour later added to those setters
	 * also applies here.
	 */
	public final void toggleHideHiddenLobby()
	{
		setPvpLobbyHidden(!isPvpLobbyHidden());
	}

	public final void toggleHideCampaign()
	{
		setHideLevels(!isHideLevels());
	}

	/**
	 * Session-only: the constructor sets it to 1, and it is never saved.
	 */
	public final void setModeSelected(int mode)
	{
		modeSelected = mode;
	}

	public final int getModeSelected()
	{
		return modeSelected;
	}

	/**
	 * The constructor sets this to true on every launch; it is not saved.
	 */
	public final void setTopServersSelected(boolean flag)
	{
		topServersSelected = flag;
	}

	public final boolean isTopServersSelected()
	{
		return topServersSelected;
	}

	public final void setLocalPricesLoadedOk(boolean flag)
	{
		localPricesLoadedOk = flag;
		Gdx.app.log("Settings", "Local prices loaded ok");
	}

	public final boolean isLocalPricesLoadedOk()
	{
		return localPricesLoadedOk;
	}

	/**
	 * Session-only reward state. The constructor resets it to false and 0 each launch.
	 */
	private boolean hasDailyReward;
	private int dailyRewardSize;

	public final void setHasDailyReward(boolean arg)
	{
		hasDailyReward = arg;
	}

	public final boolean isHasDailyReward()
	{
		return hasDailyReward;
	}

	public final int getDailyRewardSize()
	{
		return dailyRewardSize;
	}

	public final void setDailyRewardSize(int arg)
	{
		dailyRewardSize = arg;
	}

	/**
	 * The constructor resets all of these. Only loginMethod and viewOfflineServers are then
	 * reloaded from prefs; the rest always start false.
	 */
	private boolean challengeMode, challengeComplete, skinTestMode, loginMethod, viewOfflineServers;
	/**
	 * Set from outside through the setters below. None has a key, so each flag starts false on
	 * every launch.
	 */
	private boolean wrongServerPassword, lkOnly, nonEmptyLkOnly, tokenExpired, yourAccountBanned, yourAccountIsNotOnWhiteList;
	/**
	 * Persisted int that is read with a default of 0 and saved by setSelectedColor.
	 */
	private int selectedColor;

	/**
	 * challengeMode has paired on and off setters instead of a boolean argument; it is reset to
	 * false in the constructor.
	 */
	public final void setChallengeModeOn()
	{
		challengeMode = true;
	}

	public final void setChallengeModeOff()
	{
		challengeMode = false;
	}

	/**
	 * Session-only pair that the constructor sets to empty strings; setTestSkinData always
	 * replaces both together.
	 */
	private String testSkinNick;
	private String testSkinId;

	public final void setTestSkinData(String testNickToSet, String testSkinIdToSet)
	{
		testSkinNick = testNickToSet;
		testSkinId = testSkinIdToSet;
	}

	public final String getTestSkinNick()
	{
		return testSkinNick;
	}

	public final String getTestSkinId()
	{
		return testSkinId;
	}

	public final void setSkinTestMode(boolean flag)
	{
		skinTestMode = flag;
	}

	/**
	 * Persists immediately. The constructor's final value comes from prefs with a default of true.
	 */
	public final void setLoginMethod(boolean flag)
	{
		loginMethod = flag;
		prefs.putBoolean(LOGIN_METHOD, loginMethod);
		prefs.flush();
	}

	public final void setViewOfflineServers(boolean flag)
	{
		viewOfflineServers = flag;
		prefs.putBoolean(VIEW_OFFLINE_SERVERS, viewOfflineServers);
		prefs.flush();
	}

	public final boolean getLoginMethod()
	{
		return loginMethod;
	}

	public final boolean getViewOfflineServers()
	{
		return viewOfflineServers;
	}

	public final boolean getSkinTestMode()
	{
		return skinTestMode;
	}

	/**
	 * These account flags are only held in memory, and each setter simply replaces the flag.
	 */
	public final void setWrongServerPassword(boolean flag)
	{
		wrongServerPassword = flag;
	}

	public final void setLkOnly(boolean flag)
	{
		lkOnly = flag;
	}

	public final void setNonEmptyLkOnly(boolean flag)
	{
		nonEmptyLkOnly = flag;
	}

	public final void setTokenExpired(boolean tokenExpiredToSet)
	{
		tokenExpired = tokenExpiredToSet;
	}

	public final void setYourAccountBanned(boolean value)
	{
		yourAccountBanned = value;
	}

	public final void setYourAccountIsNotOnWhiteList(boolean value)
	{
		yourAccountIsNotOnWhiteList = value;
	}

	private int lastRewardTime;
	private String crosshairType;
	private String crosshairSize;
	private float stickerShopScrollPosition;
	private String stickerShopSortOrder;
	// Proxy
	private String rtsAddress;
	private String proxyMode;
	private boolean localPricesLoadedOk;
	private int modeSelected;
	private float hideNameFactor;
	private boolean topServersSelected, pvpLobbyHidden, hideLevels;
	private boolean adminkaPanelShowPlayers;
	private boolean adminkaPanelShowSpectators;

	/**
	 * challengeComplete has paired setters like challengeMode and also starts false each launch.
	 */
	public final void setChallengeCompleteTrue()
	{
		challengeComplete = true;
	}

	public final void setChallengeCompleteFalse()
	{
		challengeComplete = false;
	}

	public final String getStickerShopFilter()
	{
		return stickerShopFilter;
	}

	public final String getUserAccountFilter()
	{
		return userAccountFilter;
	}

	public final String getNickSelectFilter()
	{
		return nickSelectFilter;
	}

	/**
	 * Null becomes an empty string, and longer input keeps only its first 60 characters. For
	 * example, a 75-character query keeps characters 0 to 59. Nothing is saved.
	 */
	public final void setStickerShopFilter(String filter)
	{
		if(filter == null)
		{
			stickerShopFilter = "";
		}
		else
		{
			if(filter.length() > 60)
			{
				filter = filter.substring(0, 60);
			}
			stickerShopFilter = filter;
		}
	}

	/**
	 * Null becomes an empty string, and input longer than MAX_NICK_LENGTH is cut, so a
	 * 20-character entry keeps its first 15 characters.
	 */
	public final void setUserAccountFilter(String filter)
	{
		if(filter == null)
		{
			userAccountFilter = "";
		}
		else
		{
			if(filter.length() > MAX_NICK_LENGTH)
			{
				filter = filter.substring(0, MAX_NICK_LENGTH);
			}
			userAccountFilter = filter;
		}
	}

	/**
	 * Same rule as setUserAccountFilter: null becomes an empty string and the text is capped at 15
	 * characters.
	 */
	public final void setNickSelectFilter(String filter)
	{
		if(filter == null)
		{
			nickSelectFilter = "";
		}
		else
		{
			if(filter.length() > MAX_NICK_LENGTH)
			{
				filter = filter.substring(0, MAX_NICK_LENGTH);
			}
			nickSelectFilter = filter;
		}
	}

	/**
	 * Null is logged with a stack trace and ignored, leaving the old name in place. Otherwise line
	 * feeds are removed, the text is trimmed and cut to MAX_NICK_LENGTH, then saved. Example: "
	 * Big Blob\n  " loses its line feed, trims to "Big Blob" (8 characters) and is kept whole; a
	 * 20-character name keeps its first 15. Player.setPlayerName is not called here.
	 */
	public final void setUserName(String unsafeName)
	{
		if(unsafeName == null)
		{
			Gdx.app.error("refreshUserName", "userName == null", new Exception());
			return;
		}
		// Line feeds are removed before trimming, so a break inside the name cannot survive. Only
		// the "\n" character is removed.
		String safeName = stripNonValidXMLCharacters(unsafeName.replaceAll("\n", ""));
		String temp = safeName.trim();
		if(temp.length() > MAX_NICK_LENGTH)
		{
			temp = temp.substring(0, MAX_NICK_LENGTH);
		}
		userName = temp;
		prefs.putString(USER_NAME, userName);
		prefs.flush();
	}

	/**
	 * Null is logged and ignored. Example: " MyPass12345 " trims to 11 characters, is cut to
	 * "MyPass1234" and is kept as "mypass1234". That lowercase form is what getPassword returns
	 * and what Crypter.crypt encrypts for storage; the constructor decrypts it on the next launch.
	 */
	public final void setPassword(String unsafePassword)
	{
		if(unsafePassword == null)
		{
			Gdx.app.error("refreshPassword", "password == null", new Exception());
			return;
		}
		String safePassword = stripNonValidXMLCharacters(unsafePassword);
		String temp = safePassword.trim();
		if(temp.length() > MAX_PASSWORD_LENGTH)
		{
			temp = temp.substring(0, MAX_PASSWORD_LENGTH);
		}
		password = temp.toLowerCase();
		prefs.putString(PASSWORD, Crypter.crypt(password));
		prefs.flush();
	}

	public final void setSelectedColor(int index)
	{
		selectedColor = index;
		prefs.putInteger(SELECTED_COLOR, selectedColor);
		prefs.flush();
	}

	/**
	 * Stores the enum's number, not its display text. The constructor maps that number back with
	 * getByNumber. Null is logged and leaves the current colour.
	 */
	public final void setTeamColor(Settings.TeamColor teamColorToSet)
	{
		if(teamColorToSet == null)
		{
			Gdx.app.error("refreshTeamColor", "teamColor == null", new Exception());
			return;
		}
		teamColor = teamColorToSet;
		prefs.putString(TEAM_COLOR, teamColor.toNumber());
		prefs.flush();
	}

	/**
	 * Unlike the other text setters, the id is stored exactly as given: there is no trim, no
	 * length cap and no encryption. Only null is rejected.
	 */
	public final void setDonateId(String unsafeDonateId)
	{
		if(unsafeDonateId == null)
		{
			Gdx.app.error("refreshDonateId", "donateId == null", new Exception());
			return;
		}
		donateId = unsafeDonateId;
		prefs.putString(DONATE_ID, donateId);
		prefs.flush();
	}

	/**
	 * Null is logged and ignored. The text is trimmed and capped at 40 characters but, unlike
	 * setPassword, keeps its case. Only the stored copy is encrypted; the field holds plain text.
	 */
	public final void setDonatePassword(String unsafeDonatePassword)
	{
		if(unsafeDonatePassword == null)
		{
			Gdx.app.error("refreshDonatePassword", "donatePassword == null", new Exception());
			return;
		}
		String safeDonatePassword = stripNonValidXMLCharacters(unsafeDonatePassword);
		String temp = safeDonatePassword.trim();
		if(temp.length() > MAX_DONATE_PASSWORD_LENGTH)
		{
			temp = temp.substring(0, MAX_DONATE_PASSWORD_LENGTH);
		}
		donatePassword = temp;
		prefs.putString(DONATE_PASSWORD, Crypter.crypt(donatePassword));
		prefs.flush();
	}

	/**
	 * Writes the same toString text that the constructor compares against when loading.
	 * Font.setSimpleFonts is called only from the constructor's language block, not here.
	 */
	public final void setLanguage(I18n.Language newLanguage)
	{
		if(newLanguage == null)
		{
			Gdx.app.error("refreshLanguage", "language == null", new Exception());
			return;
		}
		language = newLanguage;
		prefs.putString(LANGUAGE, language.toString());
		prefs.flush();
	}

	/**
	 * Loaded with a default of true; like the setters that follow, it assigns, puts and flushes.
	 */
	public final void setSkins(boolean newSkins)
	{
		skins = newSkins;
		prefs.putBoolean(SKINS, skins);
		prefs.flush();
	}

	public final void setStickers(boolean newStickers)
	{
		stickers = newStickers;
		prefs.putBoolean(STICKERS, stickers);
		prefs.flush();
	}

	/**
	 * The W and split button sides default to off on the left and on on the right in the
	 * constructor.
	 */
	public final void setWButtonLeft(boolean newWButtonLeft)
	{
		wButtonLeft = newWButtonLeft;
		prefs.putBoolean(W_BUTTON_LEFT, wButtonLeft);
		prefs.flush();
	}

	public final void setWButtonRight(boolean newWButtonRight)
	{
		wButtonRight = newWButtonRight;
		prefs.putBoolean(W_BUTTON_RIGHT, wButtonRight);
		prefs.flush();
	}

	public final void setSplitButtonLeft(boolean newSplitButtonLeft)
	{
		splitButtonLeft = newSplitButtonLeft;
		prefs.putBoolean(SPLIT_BUTTON_LEFT, splitButtonLeft);
		prefs.flush();
	}

	public final void setSplitButtonRight(boolean newSplitButtonRight)
	{
		splitButtonRight = newSplitButtonRight;
		prefs.putBoolean(SPLIT_BUTTON_RIGHT, splitButtonRight);
		prefs.flush();
	}

	/**
	 * On desktop the constructor forces joystick off in memory after loading, so a stored true has
	 * no effect there until the next mobile launch.
	 */
	public final void setJoystick(boolean newJoystick)
	{
		joystick = newJoystick;
		prefs.putBoolean(JOYSTICK, joystick);
		prefs.flush();
	}

	public final void setFixedJoystick(boolean newFixedJoystick)
	{
		fixedJoystick = newFixedJoystick;
		prefs.putBoolean(FIXED_JOYSTICK, fixedJoystick);
		prefs.flush();
	}

	public final void setAndroidMouse(boolean newAndroidMouse)
	{
		androidMouse = newAndroidMouse;
		prefs.putBoolean(ANDROID_MOUSE, androidMouse);
		prefs.flush();
	}

	/**
	 * Besides saving, this raises invisibleButtonsOptionChanged. Nothing in this class clears that
	 * flag again, so whoever reads it must reset it with setInvisibleButtonsOptionChanged(false),
	 * or it stays true.
	 */
	public final void setInvisibleButtons(boolean newInvisibleButtons)
	{
		invisibleButtons = newInvisibleButtons;
		prefs.putBoolean(INVISIBLE_BUTTONS, invisibleButtons);
		prefs.flush();
		setInvisibleButtonsOptionChanged(true);
	}

	/**
	 * Defaults to desktopMode when nothing is stored, so touch control starts on for desktops and
	 * off for mobile interfaces.
	 */
	public final void setTouchСontrol(boolean newTouchControl)
	{
		touchСontrol = newTouchControl;
		prefs.putBoolean(TOUCH_CONTROL, touchСontrol);
		prefs.flush();
	}

	public final void setStopOnRelease(boolean newStopOnRelease)
	{
		stopOnRelease = newStopOnRelease;
		prefs.putBoolean(STOP_ON_RELEASE, stopOnRelease);
		prefs.flush();
	}

	public final void setDisableGrid(boolean newDisableGrid)
	{
		disableGrid = newDisableGrid;
		prefs.putBoolean(DISABLE_GRID, disableGrid);
		prefs.flush();
	}

	public final void setCensorChat(boolean newCensorChat)
	{
		censorChat = newCensorChat;
		prefs.putBoolean(CENSOR_CHAT, censorChat);
		prefs.flush();
	}

	public final void setHideRudeMessages(boolean newHideRudeMessages)
	{
		hideRudeMessages = newHideRudeMessages;
		prefs.putBoolean(HIDE_RUDE_MESSAGES, hideRudeMessages);
		prefs.flush();
	}

	/**
	 * Saves i without checks; the default when nothing is stored is 60.
	 */
	public final void setRudenessLevel(int i)
	{
		rudenessLevel = i;
		prefs.putInteger(RUDENESS_LEVEL, i);
		prefs.flush();
	}

	public final int getRudenessLevel()
	{
		return rudenessLevel;
	}

	/**
	 * Chat-related toggles default to enabled, except disableChat and chatOverlay, which start
	 * false.
	 */
	public final void setDisableChat(boolean newDisableChat)
	{
		disableChat = newDisableChat;
		prefs.putBoolean(DISABLE_CHAT, disableChat);
		prefs.flush();
	}

	public final void setSplitByMouse(boolean newSplitByMouse)
	{
		splitByMouse = newSplitByMouse;
		prefs.putBoolean(SPLIT_BY_MOUSE, splitByMouse);
		prefs.flush();
	}

	public final void setFeedByMouse(boolean newFeedByMouse)
	{
		feedByMouse = newFeedByMouse;
		prefs.putBoolean(FEED_BY_MOUSE, feedByMouse);
		prefs.flush();
	}

	public final void setCoordinateGrid(boolean newCoordinateGrid)
	{
		coordinateGrid = newCoordinateGrid;
		prefs.putBoolean(COORDINATE_GRID, coordinateGrid);
		prefs.flush();
	}

	public final void setInteractiveChat(boolean newInteractiveChat)
	{
		interactiveChat = newInteractiveChat;
		prefs.putBoolean(INTERACTIVE_CHAT, interactiveChat);
		prefs.flush();
	}

	public final void setShowPlayerEnters(boolean newShowPlayerEnters)
	{
		showPlayerEnters = newShowPlayerEnters;
		prefs.putBoolean(SHOW_PLAYER_ENTERS, showPlayerEnters);
		prefs.flush();
	}

	/**
	 * Each chat language filter defaults to true, so messages in all six languages show on a first
	 * launch.
	 */
	public final void setShowEnglishMessages(boolean newShowEnglishMessages)
	{
		showEnglishMessages = newShowEnglishMessages;
		prefs.putBoolean(SHOW_ENGLISH_MESSAGES, showEnglishMessages);
		prefs.flush();
	}

	public final void setShowFrenchMessages(boolean newShowFrenchMessages)
	{
		showFrenchMessages = newShowFrenchMessages;
		prefs.putBoolean(SHOW_FRENCH_MESSAGES, showFrenchMessages);
		prefs.flush();
	}

	public final void setShowRussianMessages(boolean newShowRussianMessages)
	{
		showRussianMessages = newShowRussianMessages;
		prefs.putBoolean(SHOW_RUSSIAN_MESSAGES, showRussianMessages);
		prefs.flush();
	}

	public final void setShowDutchMessages(boolean newShowDutchMessages)
	{
		showDutchMessages = newShowDutchMessages;
		prefs.putBoolean(SHOW_DUTCH_MESSAGES, showDutchMessages);
		prefs.flush();
	}

	public final void setShowChineseMessages(boolean newShowChineseMessages)
	{
		showChineseMessages = newShowChineseMessages;
		prefs.putBoolean(SHOW_CHINESE_MESSAGES, showChineseMessages);
		prefs.flush();
	}

	public final void setShowArabicMessages(boolean newShowArabicMessages)
	{
		showArabicMessages = newShowArabicMessages;
		prefs.putBoolean(SHOW_ARABIC_MESSAGES, showArabicMessages);
		prefs.flush();
	}

	public final void setNightMode(boolean newNightMode)
	{
		nightMode = newNightMode;
		prefs.putBoolean(NIGHT_MODE, nightMode);
		prefs.flush();
	}

	public final void setFastChatInput(boolean newFastChatInput)
	{
		fastChatInput = newFastChatInput;
		prefs.putBoolean(FAST_CHAT_INPUT, fastChatInput);
		prefs.flush();
	}

	public final void setChatOverlay(boolean newChatOverlay)
	{
		chatOverlay = newChatOverlay;
		prefs.putBoolean(CHAT_OVERLAY, chatOverlay);
		prefs.flush();
	}

	public final void setInfoAtBottom(boolean newInfoAtBottom)
	{
		infoAtBottom = newInfoAtBottom;
		prefs.putBoolean(INFO_AT_BOTTOM, infoAtBottom);
		prefs.flush();
	}

	/**
	 * Both panel visibility flags default to true and persist, while the panel position is
	 * session-only.
	 */
	public final void setAdminkaPanelShowPlayers(boolean arg)
	{
		adminkaPanelShowPlayers = arg;
		prefs.putBoolean(ADMINKA_PANEL_SHOW_PLAYERS, adminkaPanelShowPlayers);
		prefs.flush();
	}

	public final boolean isAdminkaPanelShowPlayers()
	{
		return adminkaPanelShowPlayers;
	}

	public final boolean isAdminkaPanelShowSpectators()
	{
		return adminkaPanelShowSpectators;
	}

	/**
	 * Chat position and height are kept only in memory and start at 0 each launch.
	 */
	public final void setChatPosY(float y)
	{
		chatPosY = y;
	}

	public final void setChatHeight(float y)
	{
		chatHeight = y;
	}

	public final float getChatPosY()
	{
		return chatPosY;
	}

	public final float getChatHeight()
	{
		return chatHeight;
	}

	public final void setAdminkaPanelX(float x)
	{
		adminkaPanelX = x;
	}

	public final void setAdminkaPanelY(float y)
	{
		adminkaPanelY = y;
	}

	public final float getAdminkaPanelX()
	{
		return adminkaPanelX;
	}

	public final float getAdminkaPanelY()
	{
		return adminkaPanelY;
	}

	public final void setAdminkaPanelShowSpectators(boolean arg)
	{
		adminkaPanelShowSpectators = arg;
		prefs.putBoolean(ADMINKA_PANEL_SHOW_SPECTATORS, adminkaPanelShowSpectators);
		prefs.flush();
	}

	public final void setGradientBackground(boolean newGradientBackground)
	{
		gradientBackground = newGradientBackground;
		prefs.putBoolean(GRADIENT_BACKGROUND, gradientBackground);
		prefs.flush();
	}

	/**
	 * Stored as free text. isCrosshairNormalSize and isCrosshairLargeSize compare against "normal"
	 * and "large", so any other string makes both false. The value must not be null, because those
	 * checks call equals on it.
	 */
	public final void setCrosshairSize(String size)
	{
		crosshairSize = size;
		prefs.putString(CROSSHAIR_SIZE, crosshairSize);
		prefs.flush();
	}

	/**
	 * Free text whose default is "expensivefirst"; this class does not validate it.
	 */
	public final void setStickerShopSortOrder(String s)
	{
		stickerShopSortOrder = s;
		prefs.putString(STICKER_SHOP_SORT_ORDER, stickerShopSortOrder);
		prefs.flush();
	}

	public final String getStickerShopSortOrder()
	{
		return stickerShopSortOrder;
	}

	/**
	 * Recognised values are "square", "circle" and "cross"; anything else makes all three type
	 * checks false. The default is "square", and the value must not be null because the checks
	 * call equals on it.
	 */
	public final void setCrosshairType(String type)
	{
		crosshairType = type;
		prefs.putString(CROSSHAIR_TYPE, crosshairType);
		prefs.flush();
	}

	public final String getCrosshairType()
	{
		return crosshairType;
	}

	public final String getCrosshairSize()
	{
		return crosshairSize;
	}

	/**
	 * Each check compares the current string exactly and is case-sensitive, so "Square" matches
	 * none of them.
	 */
	public final boolean isCrosshairSquareType()
	{
		return getCrosshairType().equals("square");
	}

	public final boolean isCrosshairCircleType()
	{
		return getCrosshairType().equals("circle");
	}

	public final boolean isCrosshairCrossType()
	{
		return getCrosshairType().equals("cross");
	}

	public final boolean isCrosshairNormalSize()
	{
		return getCrosshairSize().equals("normal");
	}

	public final boolean isCrosshairLargeSize()
	{
		return getCrosshairSize().equals("large");
	}

	/**
	 * Session-only category and scroll position; neither has a key.
	 */
	public final Category getStickerShopCategory()
	{
		return stickerShopCategory;
	}

	public final void setStickerShopCategory(Category arg)
	{
		stickerShopCategory = arg;
	}

	public final float getStickerShopScrollPosition()
	{
		return stickerShopScrollPosition;
	}

	public final void setStickerShopScrollPosition(float arg)
	{
		stickerShopScrollPosition = arg;
	}

	/**
	 * Stores the constant name through the enum's default toString. The constructor reads it back
	 * with valueOf. Null is logged and ignored.
	 */
	public final void setTextureCaching(Settings.TextureCachingSetting newTextureCachingSetting)
	{
		if(newTextureCachingSetting == null)
		{
			Gdx.app.error("refreshTextureCaching", "textureCaching == null", new Exception());
			return;
		}
		textureCaching = newTextureCachingSetting;
		prefs.putString(TEXTURE_CACHING, textureCaching.toString());
		prefs.flush();
	}

	public final void setShowBlobBorders(boolean newShowBlobBorders)
	{
		showBlobBorders = newShowBlobBorders;
		prefs.putBoolean(SHOW_BLOB_BORDERS, showBlobBorders);
		prefs.flush();
	}

	public final void setStickersPermanent(boolean newStickersPermanent)
	{
		stickersPermanent = newStickersPermanent;
		prefs.putBoolean(STICKERS_PERMO, stickersPermanent);
		prefs.flush();
	}

	/**
	 * The stored value only matters on mobile, because isSmallInterface returns true on desktop
	 * whatever is saved. The default follows desktopMode.
	 */
	public final void setSmallInterface(boolean newSmallInterface)
	{
		smallInterface = newSmallInterface;
		prefs.putBoolean(SMALL_INTERFACE, smallInterface);
		prefs.flush();
	}

	private boolean supernovaEffects;
	private boolean msaa;
	private boolean mipmapFilter;
	private boolean fullscreen;
	private boolean vsync;
	private boolean borderless;
	private boolean azertyFix;
	private boolean autoFeedW;
	private boolean autoFeedWsecondMode;
	private boolean plusOneFix;

	public final void setSupernovaEffects(boolean val)
	{
		supernovaEffects = val;
		prefs.putBoolean(SUPERNOVA_EFFECTS, supernovaEffects);
		prefs.flush();
	}

	/**
	 * The field is assigned before Textures.refreshMipMaps and the blob font disposal, so anything
	 * they read from this object sees the new value. Only then is the choice saved.
	 */
	public final void setMipmapFilter(boolean val)
	{
		mipmapFilter = val;
		Textures.refreshMipMaps();
		Font.BLOB.dispose();
		prefs.putBoolean(MIPMAP_FILTER, mipmapFilter);
		prefs.flush();
	}

	public final void setPlusOneFix(boolean newFix)
	{
		plusOneFix = newFix;
		prefs.putBoolean(PLUS_ONE_FIX, plusOneFix);
		prefs.flush();
	}

	public final void setVsync(boolean newVsync)
	{
		vsync = newVsync;
		prefs.putBoolean(VSYNC, vsync);
		prefs.flush();
	}

	/**
	 * Stores a sample count instead of a boolean, 4 when on and 0 when off. The constructor's
	 * default of 4 makes MSAA on for a first launch.
	 */
	public final void setMsaa(boolean newMsaa)
	{
		final int msaaSamples = 4;
		msaa = newMsaa;
		prefs.putInteger(MSAA, msaa ? msaaSamples : 0);
		prefs.flush();
	}

	/**
	 * Defaults to desktopMode when nothing is stored, like infoAtBottom and smallInterface.
	 */
	public final void setChatAtBottom(boolean newChatAtBottom)
	{
		chatAtBottom = newChatAtBottom;
		prefs.putBoolean(CHAT_AT_BOTTOM, chatAtBottom);
		prefs.flush();
	}

	public final void setDrawCircles(boolean arg)
	{
		drawCircles = arg;
		prefs.putBoolean(DRAW_CIRCLES, drawCircles);
		prefs.flush();
	}

	/**
	 * Food animation, food rotation and bomb rotation all default to true; smooth disappearance
	 * and two-finger zoom default to false.
	 */
	public final void setFoodAnimation(boolean arg)
	{
		foodAnimation = arg;
		prefs.putBoolean(FOOD_ANIMATION, foodAnimation);
		prefs.flush();
	}

	public final void setFoodRotation(boolean arg)
	{
		foodRotation = arg;
		prefs.putBoolean(FOOD_ROTATION, foodRotation);
		prefs.flush();
	}

	public final void setBombRotation(boolean arg)
	{
		bombRotation = arg;
		prefs.putBoolean(BOMB_ROTATION, bombRotation);
		prefs.flush();
	}

	public final void setSmoothBlobsDisappearance(boolean arg)
	{
		smoothBlobsDisappearance = arg;
		prefs.putBoolean(SMOOTH_BLOBS_DISAPPEARANCE, smoothBlobsDisappearance);
		prefs.flush();
	}

	public final void setTwoFingersZoom(boolean arg)
	{
		twoFingersZoom = arg;
		prefs.putBoolean(TWO_FINGERS_ZOOM, twoFingersZoom);
		prefs.flush();
	}

	public final void setAzertyFix(boolean val)
	{
		azertyFix = val;
		prefs.putBoolean(AZERTY_FIX, azertyFix);
		prefs.flush();
	}

	/**
	 * Turning both auto-feed modes on is allowed here. On the next launch, though, the constructor
	 * sees both true and saves both as false.
	 */
	public final void setAutoFeedW(boolean val)
	{
		autoFeedW = val;
		prefs.putBoolean(AUTO_FEED_W, autoFeedW);
		prefs.flush();
	}

	public final void setAutoFeedWSecondMode(boolean val)
	{
		autoFeedWsecondMode = val;
		prefs.putBoolean(AUTO_FEED_W_SECOND_MODE, autoFeedWsecondMode);
		prefs.flush();
	}

	public final void setBorderless(boolean val)
	{
		borderless = val;
		prefs.putBoolean(BORDERLESS, borderless);
		prefs.flush();
	}

	/**
	 * With nothing stored, the constructor defaults this to whatever Gdx.graphics.isFullscreen
	 * reports at load time.
	 */
	public final void setFullscreen(boolean val)
	{
		fullscreen = val;
		prefs.putBoolean(FULLSCREEN, fullscreen);
		prefs.flush();
	}

	/**
	 * One-way marker: this setter and the similar ones below can only store true. Nothing in this
	 * class resets them, so once saved they stay true across launches.
	 */
	public final void setRegistrationOffered()
	{
		registrationOffered = true;
		prefs.putBoolean(REGISTRATION_OFFERED, registrationOffered);
		prefs.flush();
	}

	private boolean copyrightWarningNotified;
	private boolean eulaAccepted;
	private boolean consentSetYes;
	private boolean firstRunChecked;

	public final void setCopyrightWarningNotified()
	{
		copyrightWarningNotified = true;
		prefs.putBoolean(COPYRIGHT_WARNING_NOTIFIED, copyrightWarningNotified);
		prefs.flush();
	}

	public final void setEulaAccepted()
	{
		eulaAccepted = true;
		prefs.putBoolean(EULA_ACCEPTED, eulaAccepted);
		prefs.flush();
	}

	public final void setFirstRunChecked()
	{
		firstRunChecked = true;
		prefs.putBoolean(FIRST_RUN_CHECKED, firstRunChecked);
		prefs.flush();
	}

	/**
	 * Until this is saved, the constructor switches on and saves gradientBackground and
	 * coordinateGrid on every launch, overriding the user's choice of either.
	 */
	public final void setPrivacyPolicyOffered()
	{
		privacyPolicyOffered = true;
		prefs.putBoolean(PRIVACY_POLICY_OFFERED, privacyPolicyOffered);
		prefs.flush();
	}

	public final void setConsentSetYes()
	{
		consentSetYes = true;
		prefs.putBoolean(CONSENT_SET_YES, consentSetYes);
		prefs.flush();
	}

	private boolean teamWarningNotified;

	public final void setTeamWarningNotified()
	{
		teamWarningNotified = true;
		prefs.putBoolean(TEAM_WARNING_NOTIFIED, teamWarningNotified);
		prefs.flush();
	}

	private boolean showAnimatedSkins;

	/**
	 * Animated and multi skins both default to true when nothing is stored.
	 */
	public final void setShowAnimatedSkins(boolean showAnimatedSkins1)
	{
		showAnimatedSkins = showAnimatedSkins1;

		prefs.putBoolean(SHOW_ANIMATED_SKINS, showAnimatedSkins);
		prefs.flush();
	}

	private boolean showMultiSkins;

	public final void setShowMultiSkins(boolean showMultiSkins1)
	{
		showMultiSkins = showMultiSkins1;

		prefs.putBoolean(SHOW_MULTI_SKINS, showMultiSkins);
		prefs.flush();
	}

	public final boolean isShowAnimatedSkins()
	{
		return showAnimatedSkins;
	}

	public final boolean isShowMultiSkins()
	{
		return showMultiSkins;
	}

	private boolean showInvisibleNicks;

	public final void setShowInvisibleNicks(boolean showInvisibleNicks1)
	{
		showInvisibleNicks = showInvisibleNicks1;

		prefs.putBoolean(SHOW_INVISIBLE_NICKS, showInvisibleNicks);
		prefs.flush();
	}

	public final boolean isShowInvisibleNicks()
	{
		return showInvisibleNicks;
	}

	private boolean dontShowMyInvisibleNick;

	/**
	 * Saved even while showInvisibleNicks is off. On load, though, the constructor forces this to
	 * false in memory whenever showInvisibleNicks is false; the stored value itself is not
	 * changed.
	 */
	public final void setDontShowMyInvisibleNick(boolean dontShowMyInvisibleNick1)
	{
		dontShowMyInvisibleNick = dontShowMyInvisibleNick1;

		prefs.putBoolean(DONT_SHOW_MY_INVIS_NICK, dontShowMyInvisibleNick);
		prefs.flush();
	}

	public final boolean isDontShowMyInvisibleNick()
	{
		return dontShowMyInvisibleNick;
	}

	private boolean disableRotatingSkins;

	public final void setDisableRotatingSkins(boolean disableRotatingSkins1)
	{
		disableRotatingSkins = disableRotatingSkins1;

		prefs.putBoolean(DISABLE_ROTATING_SKINS, disableRotatingSkins);
		prefs.flush();
	}

	public final boolean isDisableRotatingSkins()
	{
		return disableRotatingSkins;
	}

	/**
	 * Session-only and false by default; it has no key.
	 */
	private boolean overscan = false;

	/**
	 * The parameter shadows the field, hence this.useController. The put uses the parameter, which
	 * holds the same value.
	 */
	public final void setUseController(boolean useController)
	{
		this.useController = useController;

		prefs.putBoolean(USE_CONTROLLER, useController);
		prefs.flush();
	}

	public final boolean isUseController()
	{
		return useController;
	}

	public final void setOverscan(boolean arg)
	{
		overscan = arg;
	}

	public final boolean isOverscan()
	{
		return overscan;
	}

	private boolean disableTransparentSkins;

	public final void setDisableTransparentSkins(boolean disableTransparentSkins1)
	{
		disableTransparentSkins = disableTransparentSkins1;

		prefs.putBoolean(DISABLE_TRANSPARENT_SKINS, disableTransparentSkins);
		prefs.flush();
	}

	private boolean levelsClickable;
	private boolean coronaOverlay;
	private boolean showPixelBattle;

	/**
	 * Levels, corona overlay and pixel battle visibility all default to true when nothing is
	 * stored.
	 */
	public final boolean isLevelsClickable()
	{
		return levelsClickable;
	}

	public final boolean isCoronaOverlay()
	{
		return coronaOverlay;
	}

	public final boolean isShowPixelBattle()
	{
		return showPixelBattle;
	}

	public final void setShowPixelBattle(boolean arg)
	{
		showPixelBattle = arg;
		prefs.putBoolean(SHOW_PIXEL_BATTLE, showPixelBattle);
		prefs.flush();
	}

	public final void setCoronaOverlay(boolean arg)
	{
		coronaOverlay = arg;
		prefs.putBoolean(CORONA_OVERLAY, coronaOverlay);
		prefs.flush();
	}

	public final void setLevelsClickable(boolean arg)
	{
		levelsClickable = arg;
		prefs.putBoolean(LEVELS_CLICKABLE, levelsClickable);
		prefs.flush();
	}

	public final boolean isDisableTransparentSkins()
	{
		return disableTransparentSkins;
	}

	private boolean backgroundCustomColorEnabled;
	private boolean foodCustomColorEnabled;
	private boolean gradientCenterCustomColorEnabled;
	private boolean wCustomColorEnabled;
	private boolean bombsCustomColorEnabled;
	private boolean gridCustomColorEnabled;
	private boolean coordinateGridCustomColorEnabled;
	private boolean circleBorderCustomColorEnabled;
	private boolean dualSelectedCustomColorEnabled;
	private boolean dualTeamCustomColorEnabled;
	private boolean luchCustomColorEnabled;
	private boolean ballsNamesFontCustomColorEnabled;
	private boolean ballsMassFontCustomColorEnabled;
	private boolean wMassFontCustomColorEnabled;
	private boolean crosshairCustomColorEnabled;
	/**
	 * Session-only marker raised by setInvisibleButtons and cleared only through its setter.
	 */
	private boolean invisibleButtonsOptionChanged;

	/**
	 * Saves the flag, then calls refreshBackgroundColor. The field is assigned first, so the
	 * refresh sees the new value.
	 */
	public final void setBackgroundCustomColorEnabled(boolean val)
	{
		backgroundCustomColorEnabled = val;
		prefs.putBoolean(BACKGROUND_CUSTOM_COLOR_ENABLED, backgroundCustomColorEnabled);
		prefs.flush();
		Game.graphics().refreshBackgroundColor();
	}

	public final void setFoodCustomColorEnabled(boolean val)
	{
		foodCustomColorEnabled = val;
		prefs.putBoolean(FOOD_CUSTOM_COLOR_ENABLED, foodCustomColorEnabled);
		prefs.flush();
	}

	public final void setGradientCenterCustomColorEnabled(boolean val)
	{
		gradientCenterCustomColorEnabled = val;
		prefs.putBoolean(GRADIENT_CENTER_CUSTOM_COLOR_ENABLED, gradientCenterCustomColorEnabled);
		prefs.flush();
	}

	public final void setWCustomColorEnabled(boolean val)
	{
		wCustomColorEnabled = val;
		prefs.putBoolean(W_CUSTOM_COLOR_ENABLED, wCustomColorEnabled);
		prefs.flush();
	}

	public final void setBombsCustomColorEnabled(boolean val)
	{
		bombsCustomColorEnabled = val;
		prefs.putBoolean(BOMBS_CUSTOM_COLOR_ENABLED, bombsCustomColorEnabled);
		prefs.flush();
	}

	public final void setCoordinateGridCustomColorEnabled(boolean val)
	{
		coordinateGridCustomColorEnabled = val;
		prefs.putBoolean(COORDINATE_GRID_CUSTOM_COLOR_ENABLED, coordinateGridCustomColorEnabled);
		prefs.flush();
	}

	public final void setGridCustomColorEnabled(boolean val)
	{
		gridCustomColorEnabled = val;
		prefs.putBoolean(GRID_CUSTOM_COLOR_ENABLED, gridCustomColorEnabled);
		prefs.flush();
	}

	public final void setCircleBorderCustomColorEnabled(boolean val)
	{
		circleBorderCustomColorEnabled = val;
		prefs.putBoolean(CIRCLE_BORDER_CUSTOM_COLOR_ENABLED, circleBorderCustomColorEnabled);
		prefs.flush();
	}

	public final void setDualSelectedCustomColorEnabled(boolean val)
	{
		dualSelectedCustomColorEnabled = val;
		prefs.putBoolean(DUAL_SELECTED_CUSTOM_COLOR_ENABLED, dualSelectedCustomColorEnabled);
		prefs.flush();
	}

	public final void setDualTeamCustomColorEnabled(boolean val)
	{
		dualTeamCustomColorEnabled = val;
		prefs.putBoolean(DUAL_TEAM_CUSTOM_COLOR_ENABLED, dualTeamCustomColorEnabled);
		prefs.flush();
	}

	public final void setLuchCustomColorEnabled(boolean val)
	{
		luchCustomColorEnabled = val;
		prefs.putBoolean(LUCH_CUSTOM_COLOR_ENABLED, luchCustomColorEnabled);
		prefs.flush();
	}

	public final void setBallsNamesFontCustomColorEnabled(boolean val)
	{
		ballsNamesFontCustomColorEnabled = val;
		prefs.putBoolean(BALLS_NAMES_FONT_CUSTOM_COLOR_ENABLED, ballsNamesFontCustomColorEnabled);
		prefs.flush();
	}

	public final void setBallsMassFontCustomColorEnabled(boolean val)
	{
		ballsMassFontCustomColorEnabled = val;
		prefs.putBoolean(BALLS_MASS_FONT_CUSTOM_COLOR_ENABLED, ballsMassFontCustomColorEnabled);
		prefs.flush();
	}

	public final void setWMassFontCustomColorEnabled(boolean val)
	{
		wMassFontCustomColorEnabled = val;
		prefs.putBoolean(W_MASS_FONT_CUSTOM_COLOR_ENABLED, wMassFontCustomColorEnabled);
		prefs.flush();
	}

	public final void setCrosshairCustomColorEnabled(boolean val)
	{
		crosshairCustomColorEnabled = val;
		prefs.putBoolean(CROSSHAIR_CUSTOM_COLOR_ENABLED, crosshairCustomColorEnabled);
		prefs.flush();
	}

	private boolean button1CustomColorEnabled;
	private boolean button2CustomColorEnabled;
	private boolean button3CustomColorEnabled;
	private boolean button4CustomColorEnabled;
	private boolean button5CustomColorEnabled;
	private boolean button6CustomColorEnabled;
	private boolean button7CustomColorEnabled;
	private boolean button8CustomColorEnabled;
	private boolean button9CustomColorEnabled;
	private boolean button10CustomColorEnabled;
	private boolean button11CustomColorEnabled;
	private boolean button12CustomColorEnabled;
	private boolean button13CustomColorEnabled;

	/**
	 * Thirteen button colour switches, each loaded with a default of false and paired with a
	 * colour field of the same number.
	 */
	public final void setButton1CustomColorEnabled(boolean val)
	{
		button1CustomColorEnabled = val;
		prefs.putBoolean(BUTTON1_CUSTOM_COLOR_ENABLED, button1CustomColorEnabled);
		prefs.flush();
	}

	public final void setButton2CustomColorEnabled(boolean val)
	{
		button2CustomColorEnabled = val;
		prefs.putBoolean(BUTTON2_CUSTOM_COLOR_ENABLED, button2CustomColorEnabled);
		prefs.flush();
	}

	public final void setButton3CustomColorEnabled(boolean val)
	{
		button3CustomColorEnabled = val;
		prefs.putBoolean(BUTTON3_CUSTOM_COLOR_ENABLED, button3CustomColorEnabled);
		prefs.flush();
	}

	public final void setButton4CustomColorEnabled(boolean val)
	{
		button4CustomColorEnabled = val;
		prefs.putBoolean(BUTTON4_CUSTOM_COLOR_ENABLED, button4CustomColorEnabled);
		prefs.flush();
	}

	public final void setButton5CustomColorEnabled(boolean val)
	{
		button5CustomColorEnabled = val;
		prefs.putBoolean(BUTTON5_CUSTOM_COLOR_ENABLED, button5CustomColorEnabled);
		prefs.flush();
	}

	public final void setButton6CustomColorEnabled(boolean val)
	{
		button6CustomColorEnabled = val;
		prefs.putBoolean(BUTTON6_CUSTOM_COLOR_ENABLED, button6CustomColorEnabled);
		prefs.flush();
	}

	public final void setButton7CustomColorEnabled(boolean val)
	{
		button7CustomColorEnabled = val;
		prefs.putBoolean(BUTTON7_CUSTOM_COLOR_ENABLED, button7CustomColorEnabled);
		prefs.flush();
	}

	public final void setButton8CustomColorEnabled(boolean val)
	{
		button8CustomColorEnabled = val;
		prefs.putBoolean(BUTTON8_CUSTOM_COLOR_ENABLED, button8CustomColorEnabled);
		prefs.flush();
	}

	public final void setButton9CustomColorEnabled(boolean val)
	{
		button9CustomColorEnabled = val;
		prefs.putBoolean(BUTTON9_CUSTOM_COLOR_ENABLED, button9CustomColorEnabled);
		prefs.flush();
	}

	public final void setButton10CustomColorEnabled(boolean val)
	{
		button10CustomColorEnabled = val;
		prefs.putBoolean(BUTTON10_CUSTOM_COLOR_ENABLED, button10CustomColorEnabled);
		prefs.flush();
	}

	public final void setButton11CustomColorEnabled(boolean val)
	{
		button11CustomColorEnabled = val;
		prefs.putBoolean(BUTTON11_CUSTOM_COLOR_ENABLED, button11CustomColorEnabled);
		prefs.flush();
	}

	public final void setButton12CustomColorEnabled(boolean val)
	{
		button12CustomColorEnabled = val;
		prefs.putBoolean(BUTTON12_CUSTOM_COLOR_ENABLED, button12CustomColorEnabled);
		prefs.flush();
	}

	public final void setButton13CustomColorEnabled(boolean val)
	{
		button13CustomColorEnabled = val;
		prefs.putBoolean(BUTTON13_CUSTOM_COLOR_ENABLED, button13CustomColorEnabled);
		prefs.flush();
	}

	/**
	 * Each colour is parsed in the constructor from an 8-digit hex string and saved by its setter
	 * through libGDX Color.toString, which gives RRGGBBAA hex, so loading and saving use the same
	 * format.
	 */
	private Color backgroundCustomColor;
	private Color foodCustomColor;
	private Color gradientCenterCustomColor;
	private Color wCustomColor;
	private Color bombsCustomColor;
	private Color gridCustomColor;
	private Color circleBorderCustomColor;
	private Color dualSelectedCustomColor;
	private Color dualTeamCustomColor;
	private Color luchCustomColor;
	private Color coordinateGridCustomColor;
	private Color ballsNamesFontCustomColor;
	private Color ballsMassFontCustomColor;
	private Color wMassFontCustomColor;
	private Color crosshairCustomColor;
	private Color button1CustomColor;
	private Color button2CustomColor;
	private Color button3CustomColor;
	private Color button4CustomColor;
	private Color button5CustomColor;
	private Color button6CustomColor;
	private Color button7CustomColor;
	private Color button8CustomColor;
	private Color button9CustomColor;
	private Color button10CustomColor;
	private Color button11CustomColor;
	private Color button12CustomColor;
	private Color button13CustomColor;

	/**
	 * Keeps the caller's Color object by reference: a later change to that object changes the
	 * colour in memory without saving it. Null is logged and ignored. After saving, the background
	 * is refreshed at once.
	 */
	public final void setBackgroundCustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.app.error("refreshBackgroundCustomColor", "color == null", new Exception());
			return;
		}
		backgroundCustomColor = color;
		prefs.putString(BACKGROUND_CUSTOM_COLOR, backgroundCustomColor.toString());
		prefs.flush();
		Game.graphics().refreshBackgroundColor();
	}

	/**
	 * The remaining colour setters save the same way but trigger no refresh; code that draws with
	 * them reads the getters.
	 */
	public final void setGradientCenterCustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.app.error("refreshGradientCenterCustomColor", "color == null", new Exception());
			return;
		}
		gradientCenterCustomColor = color;
		prefs.putString(GRADIENT_CENTER_CUSTOM_COLOR, gradientCenterCustomColor.toString());
		prefs.flush();
	}

	public final void setFoodCustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.app.error("refreshFoodCustomColor", "color == null", new Exception());
			return;
		}
		foodCustomColor = color;
		prefs.putString(FOOD_CUSTOM_COLOR, foodCustomColor.toString());
		prefs.flush();
	}

	public final void setWCustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.app.error("refreshWCustomColor", "color == null", new Exception());
			return;
		}
		wCustomColor = color;
		prefs.putString(W_CUSTOM_COLOR, wCustomColor.toString());
		prefs.flush();
	}

	public final void setBombsCustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.app.error("refreshBombsCustomColor", "color == null", new Exception());
			return;
		}
		bombsCustomColor = color;
		prefs.putString(BOMBS_CUSTOM_COLOR, bombsCustomColor.toString());
		prefs.flush();
	}

	public final void setCoordinateGridCustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.app.error("refreshCoordinateGridCustomColor", "color == null", new Exception());
			return;
		}
		coordinateGridCustomColor = color;
		prefs.putString(COORDINATE_GRID_CUSTOM_COLOR, coordinateGridCustomColor.toString());
		prefs.flush();
	}

	public final void setGridCustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.app.error("refreshGridCustomColor", "color == null", new Exception());
			return;
		}
		gridCustomColor = color;
		prefs.putString(GRID_CUSTOM_COLOR, gridCustomColor.toString());
		prefs.flush();
	}

	public final void setCircleBorderCustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.app.error("refreshCircleBorderCustomColor", "color == null", new Exception());
			return;
		}
		circleBorderCustomColor = color;
		prefs.putString(CIRCLE_BORDER_CUSTOM_COLOR, circleBorderCustomColor.toString());
		prefs.flush();
	}

	public final void setDualSelectedCustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.app.error("dualSelectedCustomColor", "color == null", new Exception());
			return;
		}
		dualSelectedCustomColor = color;
		prefs.putString(DUAL_SELECTED_CUSTOM_COLOR, dualSelectedCustomColor.toString());
		prefs.flush();
	}

	public final void setDualTeamCustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.app.error("dualTeamCustomColor", "color == null", new Exception());
			return;
		}
		dualTeamCustomColor = color;
		prefs.putString(DUAL_TEAM_CUSTOM_COLOR, dualTeamCustomColor.toString());
		prefs.flush();
	}

	public final void setLuchCustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.app.error("luchCustomColor", "color == null", new Exception());
			return;
		}
		luchCustomColor = color;
		prefs.putString(LUCH_CUSTOM_COLOR, luchCustomColor.toString());
		prefs.flush();
	}

	public final void setBallsNamesFontCustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.app.error("ballsNamesFontCustomColor", "color == null", new Exception());
			return;
		}
		ballsNamesFontCustomColor = color;
		prefs.putString(BALLS_NAMES_FONT_CUSTOM_COLOR, ballsNamesFontCustomColor.toString());
		prefs.flush();
	}

	public final void setBallsMassFontCustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.app.error("ballsMassFontCustomColor", "color == null", new Exception());
			return;
		}
		ballsMassFontCustomColor = color;
		prefs.putString(BALLS_MASS_FONT_CUSTOM_COLOR, ballsMassFontCustomColor.toString());
		prefs.flush();
	}

	public final void setWMassFontCustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.app.error("wMassFontCustomColor", "color == null", new Exception());
			return;
		}
		wMassFontCustomColor = color;
		prefs.putString(W_MASS_FONT_CUSTOM_COLOR, wMassFontCustomColor.toString());
		prefs.flush();
	}

	public final void setCrosshairCustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.app.error("CrosshairCustomColor", "color == null", new Exception());
			return;
		}
		crosshairCustomColor = color;
		prefs.putString(CROSSHAIR_CUSTOM_COLOR, crosshairCustomColor.toString());
		prefs.flush();
	}

	/**
	 * The thirteen button colour setters share one pattern, keyed by number, and each logs its own
	 * tag when given null.
	 */
	public final void setButton1CustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.app.error("button1CustomColor", "color == null", new Exception());
			return;
		}
		button1CustomColor = color;
		prefs.putString(BUTTON1_CUSTOM_COLOR, button1CustomColor.toString());
		prefs.flush();
	}

	public final void setButton2CustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.app.error("button2CustomColor", "color == null", new Exception());
			return;
		}
		button2CustomColor = color;
		prefs.putString(BUTTON2_CUSTOM_COLOR, button2CustomColor.toString());
		prefs.flush();
	}

	public final void setButton3CustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.app.error("button3CustomColor", "color == null", new Exception());
			return;
		}
		button3CustomColor = color;
		prefs.putString(BUTTON3_CUSTOM_COLOR, button3CustomColor.toString());
		prefs.flush();
	}

	public final void setButton4CustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.app.error("button4CustomColor", "color == null", new Exception());
			return;
		}
		button4CustomColor = color;
		prefs.putString(BUTTON4_CUSTOM_COLOR, button4CustomColor.toString());
		prefs.flush();
	}

	public final void setButton5CustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.app.error("button5CustomColor", "color == null", new Exception());
			return;
		}
		button5CustomColor = color;
		prefs.putString(BUTTON5_CUSTOM_COLOR, button5CustomColor.toString());
		prefs.flush();
	}

	public final void setButton6CustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.app.error("button6CustomColor", "color == null", new Exception());
			return;
		}
		button6CustomColor = color;
		prefs.putString(BUTTON6_CUSTOM_COLOR, button6CustomColor.toString());
		prefs.flush();
	}

	public final void setButton7CustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.app.error("button7CustomColor", "color == null", new Exception());
			return;
		}
		button7CustomColor = color;
		prefs.putString(BUTTON7_CUSTOM_COLOR, button7CustomColor.toString());
		prefs.flush();
	}

	public final void setButton8CustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.app.error("button8CustomColor", "color == null", new Exception());
			return;
		}
		button8CustomColor = color;
		prefs.putString(BUTTON8_CUSTOM_COLOR, button8CustomColor.toString());
		prefs.flush();
	}

	public final void setButton9CustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.app.error("button9CustomColor", "color == null", new Exception());
			return;
		}
		button9CustomColor = color;
		prefs.putString(BUTTON9_CUSTOM_COLOR, button9CustomColor.toString());
		prefs.flush();
	}

	public final void setButton10CustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.app.error("button10CustomColor", "color == null", new Exception());
			return;
		}
		button10CustomColor = color;
		prefs.putString(BUTTON10_CUSTOM_COLOR, button10CustomColor.toString());
		prefs.flush();
	}

	public final void setButton11CustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.app.error("button11CustomColor", "color == null", new Exception());
			return;
		}
		button11CustomColor = color;
		prefs.putString(BUTTON11_CUSTOM_COLOR, button11CustomColor.toString());
		prefs.flush();
	}

	public final void setButton12CustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.app.error("button12CustomColor", "color == null", new Exception());
			return;
		}
		button12CustomColor = color;
		prefs.putString(BUTTON12_CUSTOM_COLOR, button12CustomColor.toString());
		prefs.flush();
	}

	public final void setButton13CustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.app.error("button13CustomColor", "color == null", new Exception());
			return;
		}
		button13CustomColor = color;
		prefs.putString(BUTTON13_CUSTOM_COLOR, button13CustomColor.toString());
		prefs.flush();
	}

	/**
	 * Never null after construction, since the constructor picks local or external storage for
	 * every platform.
	 */
	public final FileHandle getDataFolder()
	{
		return dataFolder;
	}

	public final String getUserName()
	{
		return userName;
	}

	/**
	 * Returns the plain lowercase password decrypted at load or set through setPassword; an empty
	 * string means none is saved.
	 */
	public final String getPassword()
	{
		return password;
	}

	public final String getLastClanHousePassword()
	{
		return lastClanHousePassword;
	}

	public final String getDonateId()
	{
		return donateId;
	}

	public final String getDonatePassword()
	{
		return donatePassword;
	}

	public final int getSelectedColor()
	{
		return selectedColor;
	}

	/**
	 * Never null after construction, because getByNumber falls back to RANDOM and setTeamColor
	 * ignores null.
	 */
	public final Settings.TeamColor getTeamColor()
	{
		return teamColor;
	}

	/**
	 * Set in both constructor branches, with EN as the fallback, so it is never null once the
	 * constructor has finished.
	 */
	public final I18n.Language getLanguage()
	{
		return language;
	}

	public final boolean isDesktopMode()
	{
		return desktopMode;
	}

	public final boolean isChallengeMode()
	{
		return challengeMode;
	}

	public final boolean isWrongServerPassword()
	{
		return wrongServerPassword;
	}

	public final boolean isLkOnly()
	{
		return lkOnly;
	}

	public final boolean isNonEmptyLkOnly()
	{
		return nonEmptyLkOnly;
	}

	public final boolean isTokenExpired()
	{
		return tokenExpired;
	}

	public final boolean isYourAccountBanned()
	{
		return yourAccountBanned;
	}

	public final boolean isYourAccountIsNotOnWhiteList()
	{
		return yourAccountIsNotOnWhiteList;
	}

	public final boolean isChallengeComplete()
	{
		return challengeComplete;
	}

	public final boolean isChristmasMode()
	{
		return christmasMode;
	}

	/**
	 * True during either the Christmas or the June date window computed in the constructor.
	 */
	public final boolean isSnowflakes()
	{
		if(christmasMode || bday)
		{
			return true;
		}
		return false;
	}

	public final boolean isBday()
	{
		return bday;
	}

	public final boolean isWeekendMode()
	{
		return weekendMode;
	}

	public final boolean isShufikDay()
	{
		return shufikDay;
	}

	public final boolean isHalloweenDay()
	{
		return halloweenDay;
	}

	public final boolean isVosmoeMartaDay()
	{
		return vosmoeMartaDay;
	}

	public final boolean isSkins()
	{
		return skins;
	}

	public final boolean isStickers()
	{
		return stickers;
	}

	public final boolean isWButtonLeft()
	{
		return wButtonLeft;
	}

	public final boolean isWButtonRight()
	{
		return wButtonRight;
	}

	public final boolean isSplitButtonLeft()
	{
		return splitButtonLeft;
	}

	public final boolean isSplitButtonRight()
	{
		return splitButtonRight;
	}

	public final boolean isJoystick()
	{
		return joystick;
	}

	public final boolean isFixedJoystick()
	{
		return fixedJoystick;
	}

	public final boolean isTouchСontrol()
	{
		return touchСontrol;
	}

	public final boolean isAndroidMouse()
	{
		return androidMouse;
	}

	public final boolean isInvisibleButtons()
	{
		return invisibleButtons;
	}

	public final boolean isStopOnRelease()
	{
		return stopOnRelease;
	}

	public final boolean isDisableGrid()
	{
		return disableGrid;
	}

	public final boolean isDisableChat()
	{
		return disableChat;
	}

	public final boolean isCensorChat()
	{
		return censorChat;
	}

	public final boolean isHideRudeMessages()
	{
		return hideRudeMessages;
	}

	public final boolean isSplitByMouse()
	{
		return splitByMouse;
	}

	public final boolean isFeedByMouse()
	{
		return feedByMouse;
	}

	public final boolean isCoordinateGrid()
	{
		return coordinateGrid;
	}

	public final boolean isInteractiveChat()
	{
		return interactiveChat;
	}

	public final boolean isShowPlayerEnters()
	{
		return showPlayerEnters;
	}

	public final boolean isShowEnglishMessages()
	{
		return showEnglishMessages;
	}

	public final boolean isShowFrenchMessages()
	{
		return showFrenchMessages;
	}

	public final boolean isShowRussianMessages()
	{
		return showRussianMessages;
	}

	public final boolean isShowDutchMessages()
	{
		return showDutchMessages;
	}

	public final boolean isShowChineseMessages()
	{
		return showChineseMessages;
	}

	public final boolean isShowArabicMessages()
	{
		return showArabicMessages;
	}

	public final boolean isNightMode()
	{
		return nightMode;
	}

	public final boolean isFastChatInput()
	{
		return fastChatInput;
	}

	public final boolean isChatOverlay()
	{
		return chatOverlay;
	}

	public final boolean isInfoAtBottom()
	{
		return infoAtBottom;
	}

	public final boolean isGradientBackground()
	{
		return gradientBackground;
	}

	public final boolean isShowBlobBorders()
	{
		return showBlobBorders;
	}

	public final boolean isStickersPermanent()
	{
		return stickersPermanent;
	}

	/**
	 * Always true on desktop; on mobile it returns the stored toggle.
	 */
	public final boolean isSmallInterface()
	{
		if(smallInterface || desktopMode)
		{
			return true;
		}
		return false;
	}

	public final boolean isMipmapFilter()
	{
		return mipmapFilter;
	}

	public final boolean isSupernovaEffects()
	{
		return supernovaEffects;
	}

	public final boolean isMsaa()
	{
		return msaa;
	}

	public final boolean isVsync()
	{
		return vsync;
	}

	public final boolean isPlusOneFix()
	{
		return plusOneFix;
	}

	public final boolean isDrawCircles()
	{
		return drawCircles;
	}

	public final boolean isFoodAnimation()
	{
		return foodAnimation;
	}

	public final boolean isFoodRotation()
	{
		return foodRotation;
	}

	public final boolean isBombRotation()
	{
		return bombRotation;
	}

	public final boolean isSmoothBlobsDisappearance()
	{
		return smoothBlobsDisappearance;
	}

	public final boolean isTwoFingersZoom()
	{
		return twoFingersZoom;
	}

	public final boolean isChatAtBottom()
	{
		return chatAtBottom;
	}

	public final boolean isFullscreen()
	{
		return fullscreen;
	}

	public final boolean isBorderless()
	{
		return borderless;
	}

	public final boolean isAzertyFixOn()
	{
		return azertyFix;
	}

	public final boolean isAutoFeedW()
	{
		return autoFeedW;
	}

	public final boolean isAutoFeedWsecondMode()
	{
		return autoFeedWsecondMode;
	}

	public final Settings.TextureCachingSetting getTextureCaching()
	{
		return textureCaching;
	}

	/**
	 * Builds a fresh map of user names to plain passwords. Non-empty values are decrypted, and
	 * empty ones stay empty, so an account saved without a password maps to "". Each value goes
	 * through toString first. Changing the returned map does not touch the store.
	 */
	public final Map<String, String> getUsers()
	{
		Map<String, ?> encryptedUsers = users.get();
		Map<String, String> decryptedUsers = new HashMap<String, String>();
		for(Map.Entry<String, ?> entry : encryptedUsers.entrySet())
		{
			String name = entry.getKey();
			String encryptedPassword = entry.getValue().toString();
			String password1 = encryptedPassword;
			if(password1.length() > 0)
			{
				password1 = Crypter.decrypt(encryptedPassword);
			}
			decryptedUsers.put(name, password1);
		}
		return decryptedUsers;
	}

	/**
	 * Copies the account last written by setUserName and setPassword into the users store. The
	 * password is taken in its stored, encrypted form, which getUsers later decrypts. If no name
	 * is stored yet, the in-memory userName is used instead, such as the platform default on a
	 * first launch. An empty name saves nothing, and an existing name has its password
	 * overwritten.
	 */
	public final void saveCurrentUser()
	{
		String currentUserName = prefs.getString(USER_NAME, "");
		String currentPassword = prefs.getString(PASSWORD, "");
		if(currentUserName.length() == 0)
		{
			currentUserName = userName;
		}
		if(currentUserName.length() > 0)
		{
			users.putString(currentUserName, currentPassword);
			users.flush();
		}
	}

	/**
	 * Cuts the name to MAX_NICK_LENGTH first, so it matches a key saved from a cut nickname.
	 * Removing a name that is not present still flushes. The argument must not be null.
	 */
	public final void deleteUser(String user)
	{
		if(user.length() > MAX_NICK_LENGTH)
		{
			user = user.substring(0, MAX_NICK_LENGTH);
		}
		users.remove(user);
		users.flush();
	}

	/**
	 * Scans every stored entry for an exact key match instead of asking for one key. A found value
	 * is decrypted unless empty, and the result is also kept in lastClanHousePassword. A missing
	 * id returns "" and sets that field to "". A null id returns "" and leaves it untouched.
	 */
	public final String getClanHousePassword(String clanHouseId)
	{
		if(clanHouseId == null)
		{
			Gdx.app.error("getClanHousePassword", "clanHouseId == null", new Exception());
			return "";
		}
		final Map<String, ?> passwords = clanHousePasswords.get();
		for(Map.Entry<String, ?> entry : passwords.entrySet())
		{
			if(entry.getKey().equals(clanHouseId))
			{
				String val = entry.getValue().toString();
				lastClanHousePassword = val;
				if(lastClanHousePassword.length() == 0)
				{
					lastClanHousePassword = "";
				}
				else
				{
					lastClanHousePassword = Crypter.decrypt(val);
				}
				return lastClanHousePassword;
			}
		}
		lastClanHousePassword = "";
		return lastClanHousePassword;
	}

	/**
	 * An empty id stores nothing and leaves lastClanHousePassword unchanged. Otherwise the
	 * password is lowercased and kept. An empty password is stored as "" without encryption,
	 * matching the empty check in getClanHousePassword. Neither argument may be null.
	 */
	public final void saveClanHousePassword(String clanHouseId, String password1)
	{
		if(clanHouseId.length() > 0)
		{
			lastClanHousePassword = stripNonValidXMLCharacters(password1);
			lastClanHousePassword = lastClanHousePassword.toLowerCase();
			final String result = (lastClanHousePassword.length() == 0) ? "" : Crypter.crypt(lastClanHousePassword);
			clanHousePasswords.putString(clanHouseId, result);
			clanHousePasswords.flush();
		}
	}

	/**
	 * Registers a name with empty data, overwriting any data already saved under that name. An
	 * empty name is ignored.
	 */
	public final void saveTestSkin(String skinName)
	{
		if(skinName.length() > 0)
		{
			String password1 = "";
			testSkinsDB.putString(skinName, password1);
			testSkinsDB.flush();
		}
	}

	/**
	 * Deletes the entry and flushes before asking Game.skins() to remove the file from disk; an
	 * empty name does neither.
	 */
	public final void removeTestSkin(String skinName)
	{
		if(skinName.length() > 0)
		{
			testSkinsDB.remove(skinName);
			testSkinsDB.flush();
			Game.skins().removeTestSkinFromDisk(skinName);
		}
	}

	/**
	 * Stores the data string as given under the name; an empty name is ignored.
	 */
	public final void saveTestSkin(String skinName, String skinData)
	{
		if(skinName.length() > 0)
		{
			testSkinsDB.putString(skinName, skinData);
			testSkinsDB.flush();
		}
	}

	/**
	 * Returns every saved test skin as name to data in reverse natural String order, through
	 * descendingMap of a TreeMap filled from the store. Example: names "alpha" and "beta" come
	 * back as beta, then alpha. Each call builds a new TreeMap, so the result is not linked to the
	 * store.
	 */
	public final Map getTestSkins()
	{
		Map<String, ?> testSkins = testSkinsDB.get();
		Map<String, String> toClient = new HashMap<String, String>();
		TreeMap<String, String> reversedOrder = new TreeMap<String, String>();

		for(Map.Entry<String, ?> curSkin : testSkins.entrySet())
		{
			String name = curSkin.getKey();
			String needsForSkin = curSkin.getValue().toString();

			toClient.put(name, needsForSkin);
			reversedOrder.put(name, needsForSkin);
		}

		return reversedOrder.descendingMap();
	}

	/**
	 * Set once in the constructor: 5.0 on desktop and 10.0 on mobile.
	 */
	public final float getHideNameFactor()
	{
		return hideNameFactor;
	}

	public final boolean isRegistrationOffered()
	{
		return registrationOffered;
	}

	public final boolean isCopyrightWarningNotified()
	{
		return copyrightWarningNotified;
	}

	public final boolean isEulaAccepted()
	{
		return eulaAccepted;
	}

	public final boolean isFirstRunChecked()
	{
		return firstRunChecked;
	}

	public final boolean isPrivacyPolicyOffered()
	{
		return privacyPolicyOffered;
	}

	public final boolean isConsentSetYes()
	{
		return consentSetYes;
	}

	public final boolean isTeamWarningNotified()
	{
		return teamWarningNotified;
	}

	/**
	 * The enabled getters only report the switch; the matching colour getters return a colour
	 * whether or not it is enabled.
	 */
	public final boolean isBackgroundCustomColorEnabled()
	{
		return backgroundCustomColorEnabled;
	}

	public final boolean isFoodCustomColorEnabled()
	{
		return foodCustomColorEnabled;
	}

	public final boolean isGradientCenterCustomColorEnabled()
	{
		return gradientCenterCustomColorEnabled;
	}

	public final boolean isWCustomColorEnabled()
	{
		return wCustomColorEnabled;
	}

	public final boolean isBombsCustomColorEnabled()
	{
		return bombsCustomColorEnabled;
	}

	public final boolean isGridCustomColorEnabled()
	{
		return gridCustomColorEnabled;
	}

	public final boolean isCoordinateGridCustomColorEnabled()
	{
		return coordinateGridCustomColorEnabled;
	}

	public final boolean isCircleBorderCustomColorEnabled()
	{
		return circleBorderCustomColorEnabled;
	}

	public final boolean isDualSelectedCustomColorEnabled()
	{
		return dualSelectedCustomColorEnabled;
	}

	public final boolean isDualTeamCustomColorEnabled()
	{
		return dualTeamCustomColorEnabled;
	}

	public final boolean isLuchCustomColorEnabled()
	{
		return luchCustomColorEnabled;
	}

	public final boolean isBallsNamesFontCustomColorEnabled()
	{
		return ballsNamesFontCustomColorEnabled;
	}

	public final boolean isBallsMassFontCustomColorEnabled()
	{
		return ballsMassFontCustomColorEnabled;
	}

	public final boolean isButton1CustomColorEnabled()
	{
		return button1CustomColorEnabled;
	}

	public final boolean isButton2CustomColorEnabled()
	{
		return button2CustomColorEnabled;
	}

	public final boolean isButton3CustomColorEnabled()
	{
		return button3CustomColorEnabled;
	}

	public final boolean isButton4CustomColorEnabled()
	{
		return button4CustomColorEnabled;
	}

	public final boolean isButton5CustomColorEnabled()
	{
		return button5CustomColorEnabled;
	}

	public final boolean isButton6CustomColorEnabled()
	{
		return button6CustomColorEnabled;
	}

	public final boolean isButton7CustomColorEnabled()
	{
		return button7CustomColorEnabled;
	}

	public final boolean isButton8CustomColorEnabled()
	{
		return button8CustomColorEnabled;
	}

	public final boolean isButton9CustomColorEnabled()
	{
		return button9CustomColorEnabled;
	}

	public final boolean isButton10CustomColorEnabled()
	{
		return button10CustomColorEnabled;
	}

	public final boolean isButton11CustomColorEnabled()
	{
		return button11CustomColorEnabled;
	}

	public final boolean isButton12CustomColorEnabled()
	{
		return button12CustomColorEnabled;
	}

	public final boolean isButton13CustomColorEnabled()
	{
		return button13CustomColorEnabled;
	}

	public final boolean isWMassFontCustomColorEnabled()
	{
		return wMassFontCustomColorEnabled;
	}

	public final boolean isCrosshairCustomColorEnabled()
	{
		return crosshairCustomColorEnabled;
	}

	/**
	 * Read by the code that builds the controls; it stays true until reset through its setter.
	 */
	public final boolean isInvisibleButtonsOptionChanged()
	{
		return invisibleButtonsOptionChanged;
	}

	public final void setInvisibleButtonsOptionChanged(boolean val)
	{
		invisibleButtonsOptionChanged = val;
	}

	public final Color getCrosshairCustomColor()
	{
		return crosshairCustomColor;
	}

	public final Color getBackgroundCustomColor()
	{
		return backgroundCustomColor;
	}

	public final Color getFoodCustomColor()
	{
		return foodCustomColor;
	}

	public final Color getGradientCenterCustomColor()
	{
		return gradientCenterCustomColor;
	}

	public final Color getWCustomColor()
	{
		return wCustomColor;
	}

	public final Color getBombsCustomColor()
	{
		return bombsCustomColor;
	}

	public final Color getGridCustomColor()
	{
		return gridCustomColor;
	}

	public final Color getCoordinateGridCustomColor()
	{
		return coordinateGridCustomColor;
	}

	public final Color getCircleBorderCustomColor()
	{
		return circleBorderCustomColor;
	}

	public final Color getDualSelectedCustomColor()
	{
		return dualSelectedCustomColor;
	}

	public final Color getDualTeamCustomColor()
	{
		return dualTeamCustomColor;
	}

	public final Color getLuchCustomColor()
	{
		return luchCustomColor;
	}

	public final Color getBallsNamesFontCustomColor()
	{
		return ballsNamesFontCustomColor;
	}

	public final Color getBallsMassFontCustomColor()
	{
		return ballsMassFontCustomColor;
	}

	public final Color getWMassFontCustomColor()
	{
		return wMassFontCustomColor;
	}

	public final Color getButton1CustomColor()
	{
		return button1CustomColor;
	}

	public final Color getButton2CustomColor()
	{
		return button2CustomColor;
	}

	public final Color getButton3CustomColor()
	{
		return button3CustomColor;
	}

	public final Color getButton4CustomColor()
	{
		return button4CustomColor;
	}

	public final Color getButton5CustomColor()
	{
		return button5CustomColor;
	}

	public final Color getButton6CustomColor()
	{
		return button6CustomColor;
	}

	public final Color getButton7CustomColor()
	{
		return button7CustomColor;
	}

	public final Color getButton8CustomColor()
	{
		return button8CustomColor;
	}

	public final Color getButton9CustomColor()
	{
		return button9CustomColor;
	}

	public final Color getButton10CustomColor()
	{
		return button10CustomColor;
	}

	public final Color getButton11CustomColor()
	{
		return button11CustomColor;
	}

	public final Color getButton12CustomColor()
	{
		return button12CustomColor;
	}

	public final Color getButton13CustomColor()
	{
		return button13CustomColor;
	}

	/**
	 * Creates a new Calendar for the current instant in GMT on every call, so special-day checks
	 * use GMT dates whatever the device's zone. Calendar months are zero-based: 0 is January and
	 * 11 is December.
	 */
	public final Calendar getToday()
	{
		return Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
	}

	/**
	 * Order matters. The stores are opened and probed before any read, and legacy stores are
	 * merged before users and clan houses are used. Language is set before the special-day check
	 * that depends on it, and the setters called near the end need prefs already open.
	 */
	public Settings()
	{
		// Session defaults that are not read from prefs: the top servers view is selected and the
		// mode is 1.
		topServersSelected = true;
		modeSelected = 1;
		// initialize files and folders
		if(Utils.isAndroid() || Utils.isIos())
		{
			dataFolder = Gdx.app.getFiles().local(DATA_FOLDER);
		}
		else
		{
			dataFolder = Gdx.app.getFiles().external(DATA_FOLDER);
		}
		prefs = Gdx.app.getPreferences(SETTINGS_FILE);
		users = Gdx.app.getPreferences(USERS_FILE);
		clanHousePasswords = Gdx.app.getPreferences(CLAN_HOUSE_PASSWORDS_FILE);
		testSkinsDB = Gdx.app.getPreferences(TEST_SKINS_DB_FILE);
		// Runs before anything is read, so a store that cannot be written is reported even when
		// every read would work.
		checkReadOnlyErrors();
		// convert and remove legacy files
		try
		{
			Preferences legacyUsers = Gdx.app.getPreferences(LEGACY_USERS_FILE);
			Map<String, ?> legacyUserMap = legacyUsers.get();
			for(Map.Entry<String, ?> user : legacyUserMap.entrySet())
			{
				users.putString(user.getKey(), user.getValue().toString());
			}
			users.flush();
			legacyUsers.clear();
			legacyUsers.flush();
		}
		catch(Exception e)
		{
			// ignore
		}
		try
		{
			Preferences legacyClanHouses = Gdx.app.getPreferences(LEGACY_CLAN_HOUSE_PASSWORDS_FILE);
			Map<String, ?> legacyClanHouseMap = legacyClanHouses.get();
			for(Map.Entry<String, ?> pair : legacyClanHouseMap.entrySet())
			{
				clanHousePasswords.putString(pair.getKey(), pair.getValue().toString());
			}
			clanHousePasswords.flush();
			legacyClanHouses.clear();
			legacyClanHouses.flush();
		}
		catch(Exception e)
		{
			// ignore
		}
		// retrieve settings
		final String defaultName = Utils.isIos() ? "iPhone Player" : (Utils.isAndroid() ? "Android Player" : "PC Player");
		// With nothing stored, the name defaults by platform to "iPhone Player", "Android Player"
		// or "PC Player". The name loaded or defaulted here is passed to Player.setPlayerName.
		userName = prefs.getString(USER_NAME, defaultName);
		Player.setPlayerName(userName);
		stickerShopFilter = "";
		userAccountFilter = "";
		nickSelectFilter = "";
		password = prefs.getString(PASSWORD, "");
		// Only a non-empty value is decrypted, so an account without a saved password keeps an
		// empty string.
		if(password.length() > 0)
		{
			password = Crypter.decrypt(password);
		}
		lastClanHousePassword = "";
		selectedColor = prefs.getInteger(SELECTED_COLOR, 0);
		// With nothing stored, RANDOM's number is used, and an unrecognised stored number also
		// ends up RANDOM.
		teamColor = Settings.TeamColor.getByNumber(prefs.getString(TEAM_COLOR, Settings.TeamColor.RANDOM.toNumber()));
		donateId = prefs.getString(DONATE_ID, "");
		donatePassword = prefs.getString(DONATE_PASSWORD, "");
		if(donatePassword.length() > 0)
		{
			donatePassword = Crypter.decrypt(donatePassword);
		}
		// With no stored language, the device locale decides. "fr", "ru", "nl" and "cn" must match
		// exactly, any locale starting with "ar" counts as Arabic, and everything else falls back
		// to English. CN and AR also switch to simple fonts in both branches.
		final String languageString = prefs.getString(LANGUAGE, "");
		if(languageString.length() == 0)
		{
			if(Utils.getLocale().equals("fr"))
			{
				language = I18n.Language.FR;
			}
			else if(Utils.getLocale().equals("ru"))
			{
				language = I18n.Language.RU;
			}
			else if(Utils.getLocale().equals("nl"))
			{
				language = I18n.Language.NL;
			}
			else if(Utils.getLocale().equals("cn"))
			{
				language = I18n.Language.CN;
				Font.setSimpleFonts();
			}
			else if(Utils.getLocale().startsWith("ar"))
			{
				language = I18n.Language.AR;
				Font.setSimpleFonts();
			}
			else
			{
				language = I18n.Language.EN;
			}
		}
		else
		{
			// A stored value is compared with each language's toString, the text setLanguage
			// writes. An unknown value becomes EN in memory without being rewritten.
			if(languageString.equals(I18n.Language.FR.toString()))
			{
				language = I18n.Language.FR;
			}
			else if(languageString.equals(I18n.Language.RU.toString()))
			{
				language = I18n.Language.RU;
			}
			else if(languageString.equals(I18n.Language.NL.toString()))
			{
				language = I18n.Language.NL;
			}
			else if(languageString.equals(I18n.Language.CN.toString()))
			{
				language = I18n.Language.CN;
				Font.setSimpleFonts();
			}
			else if(languageString.equals(I18n.Language.AR.toString()))
			{
				language = I18n.Language.AR;
				Font.setSimpleFonts();
			}
			else
			{
				language = I18n.Language.EN;
			}
		}
		// The default is ALL on desktop and PLAYERS_ONLY on Android and iOS. valueOf throws
		// IllegalArgumentException if the stored string is not a constant name.
		Settings.TextureCachingSetting defaultTextureCaching = Settings.TextureCachingSetting.ALL;
		if(Utils.isAndroid() || Utils.isIos())
		{
			defaultTextureCaching = Settings.TextureCachingSetting.PLAYERS_ONLY;
		}
		textureCaching = Settings.TextureCachingSetting.valueOf(prefs.getString(TEXTURE_CACHING, defaultTextureCaching.toString()));
		// Must be set before the option defaults below, several of which follow desktopMode.
		desktopMode = !Utils.isMobileInterface();
		challengeMode = false;
		skinTestMode = false;
		loginMethod = true;
		viewOfflineServers = false;
		challengeComplete = false;
		wrongServerPassword = false;
		lkOnly = false;
		nonEmptyLkOnly = false;
		tokenExpired = false;
		yourAccountBanned = false;
		yourAccountIsNotOnWhiteList = false;
		testSkinNick = "";
		testSkinId = "";
		hasDailyReward = false;
		dailyRewardSize = 0;
		Calendar today = getToday();
		// Covers December 12 to 31 and January 1 to 11 in GMT, since month 11 is December and
		// month 0 is January.
		christmasMode = (today.get(Calendar.MONTH) == 11 && today.get(Calendar.DATE) > 11)
				|| (today.get(Calendar.MONTH) == 0 && today.get(Calendar.DATE) < 12);
		// Covers June 6 to 9: month 5 is June, and DATE must be above 5 and below 10.
		bday = (today.get(Calendar.MONTH) == 5 && today.get(Calendar.DATE) > 5 && today.get(Calendar.DATE) < 10);
		weekendMode = today.get(Calendar.DAY_OF_WEEK) == 6 || today.get(Calendar.DAY_OF_WEEK) == 7 || today.get(Calendar.DAY_OF_WEEK) == 1
				|| today.get(Calendar.DAY_OF_WEEK) == 2;
		weekendMode = true;
		// Fires only when the language is RU and the GMT date is September 2 (month 8). This check
		// needs language, so it must stay after the language block.
		if(language == I18n.Language.RU && today.get(Calendar.MONTH) == 8 && today.get(Calendar.DATE) == 2)
		{
			shufikDay = true;
			Gdx.app.log("Special Event", "It's Tobin Day!!!");
		}
		// Covers October 28 to 31, because month 9 is October and DATE only runs to 31.
		if(today.get(Calendar.MONTH) == 9 && today.get(Calendar.DATE) >= 28)
		{
			halloweenDay = true;
			Gdx.app.log("Special Event", "Halloween!");
		}
		// These four checks set the same flag and log the same line for March 6, 7, 8 and 9, month
		// 2.
		if(today.get(Calendar.MONTH) == 2 && today.get(Calendar.DATE) == 6)
		{
			vosmoeMartaDay = true;
			Gdx.app.log("Special Event", "March the 8th!");
		}
		if(today.get(Calendar.MONTH) == 2 && today.get(Calendar.DATE) == 7)
		{
			vosmoeMartaDay = true;
			Gdx.app.log("Special Event", "March the 8th!");
		}
		if(today.get(Calendar.MONTH) == 2 && today.get(Calendar.DATE) == 8)
		{
			vosmoeMartaDay = true;
			Gdx.app.log("Special Event", "March the 8th!");
		}
		if(today.get(Calendar.MONTH) == 2 && today.get(Calendar.DATE) == 9)
		{
			vosmoeMartaDay = true;
			Gdx.app.log("Special Event", "March the 8th!");
		}
		// Each stored option is read with a default that applies when its key is missing, as on a
		// first launch.
		skins = prefs.getBoolean(SKINS, true);
		stickers = prefs.getBoolean(STICKERS, true);
		wButtonLeft = prefs.getBoolean(W_BUTTON_LEFT, false);
		wButtonRight = prefs.getBoolean(W_BUTTON_RIGHT, true);
		splitButtonLeft = prefs.getBoolean(SPLIT_BUTTON_LEFT, false);
		splitButtonRight = prefs.getBoolean(SPLIT_BUTTON_RIGHT, true);
		// Desktop defaults differ here: joystick off and touch control on. Mobile gets the
		// reverse.
		joystick = prefs.getBoolean(JOYSTICK, !desktopMode);
		fixedJoystick = prefs.getBoolean(FIXED_JOYSTICK, true);
		touchСontrol = prefs.getBoolean(TOUCH_CONTROL, desktopMode);
		androidMouse = prefs.getBoolean(ANDROID_MOUSE, false);
		invisibleButtons = prefs.getBoolean(INVISIBLE_BUTTONS, false);
		stopOnRelease = prefs.getBoolean(STOP_ON_RELEASE, true);
		disableGrid = prefs.getBoolean(DISABLE_GRID, true);
		disableChat = prefs.getBoolean(DISABLE_CHAT, false);
		censorChat = prefs.getBoolean(CENSOR_CHAT, true);
		hideRudeMessages = prefs.getBoolean(HIDE_RUDE_MESSAGES, true);
		// The rudeness threshold defaults to 60, and rude messages are hidden and chat censored by
		// default.
		rudenessLevel = prefs.getInteger(RUDENESS_LEVEL, 60);
		splitByMouse = prefs.getBoolean(SPLIT_BY_MOUSE, true);
		feedByMouse = prefs.getBoolean(FEED_BY_MOUSE, true);
		coordinateGrid = prefs.getBoolean(COORDINATE_GRID, false);
		interactiveChat = prefs.getBoolean(INTERACTIVE_CHAT, true);
		showPlayerEnters = prefs.getBoolean(SHOW_PLAYER_ENTERS, true);
		showEnglishMessages = prefs.getBoolean(SHOW_ENGLISH_MESSAGES, true);
		showFrenchMessages = prefs.getBoolean(SHOW_FRENCH_MESSAGES, true);
		showRussianMessages = prefs.getBoolean(SHOW_RUSSIAN_MESSAGES, true);
		showDutchMessages = prefs.getBoolean(SHOW_DUTCH_MESSAGES, true);
		showChineseMessages = prefs.getBoolean(SHOW_CHINESE_MESSAGES, true);
		showArabicMessages = prefs.getBoolean(SHOW_ARABIC_MESSAGES, true);
		nightMode = prefs.getBoolean(NIGHT_MODE, true);
		fastChatInput = prefs.getBoolean(FAST_CHAT_INPUT, true);
		chatOverlay = prefs.getBoolean(CHAT_OVERLAY, false);
		infoAtBottom = prefs.getBoolean(INFO_AT_BOTTOM, desktopMode);
		gradientBackground = prefs.getBoolean(GRADIENT_BACKGROUND, false);
		crosshairType = prefs.getString(CROSSHAIR_TYPE, "square");
		crosshairSize = prefs.getString(CROSSHAIR_SIZE, "normal");
		// Joystick size defaults to 250 and the sticker shop sort order to "expensivefirst".
		joystickSize = prefs.getInteger(JOYSTICK_SIZE, 250);
		stickerShopSortOrder = prefs.getString(STICKER_SHOP_SORT_ORDER, "expensivefirst");
		adminkaPanelShowPlayers = prefs.getBoolean(ADMINKA_PANEL_SHOW_PLAYERS, true);
		adminkaPanelShowSpectators = prefs.getBoolean(ADMINKA_PANEL_SHOW_SPECTATORS, true);
		showBlobBorders = prefs.getBoolean(SHOW_BLOB_BORDERS, false);
		stickersPermanent = prefs.getBoolean(STICKERS_PERMO, false);
		smallInterface = prefs.getBoolean(SMALL_INTERFACE, desktopMode);
		drawCircles = prefs.getBoolean(DRAW_CIRCLES, false);
		foodAnimation = prefs.getBoolean(FOOD_ANIMATION, true);
		foodRotation = prefs.getBoolean(FOOD_ROTATION, true);
		bombRotation = prefs.getBoolean(BOMB_ROTATION, true);
		smoothBlobsDisappearance = prefs.getBoolean(SMOOTH_BLOBS_DISAPPEARANCE, false);
		twoFingersZoom = prefs.getBoolean(TWO_FINGERS_ZOOM, false);
		registrationOffered = prefs.getBoolean(REGISTRATION_OFFERED, false);
		copyrightWarningNotified = prefs.getBoolean(COPYRIGHT_WARNING_NOTIFIED, false);
		eulaAccepted = prefs.getBoolean(EULA_ACCEPTED, false);
		firstRunChecked = prefs.getBoolean(FIRST_RUN_CHECKED, false);
		privacyPolicyOffered = prefs.getBoolean(PRIVACY_POLICY_OFFERED, false);
		teamWarningNotified = prefs.getBoolean(TEAM_WARNING_NOTIFIED, false);
		chatAtBottom = prefs.getBoolean(CHAT_AT_BOTTOM, desktopMode);
		useController = prefs.getBoolean(USE_CONTROLLER, false);
		consentSetYes = prefs.getBoolean(CONSENT_SET_YES, false);
		showAnimatedSkins = prefs.getBoolean(SHOW_ANIMATED_SKINS, true);
		showMultiSkins = prefs.getBoolean(SHOW_MULTI_SKINS, true);
		showInvisibleNicks = prefs.getBoolean(SHOW_INVISIBLE_NICKS, false);
		dontShowMyInvisibleNick = prefs.getBoolean(DONT_SHOW_MY_INVIS_NICK, false);
		// Applied in memory only; the stored value of the inner option is left untouched.
		if(!showInvisibleNicks)
		{
			dontShowMyInvisibleNick = false;
		}
		disableRotatingSkins = prefs.getBoolean(DISABLE_ROTATING_SKINS, false);
		disableTransparentSkins = prefs.getBoolean(DISABLE_TRANSPARENT_SKINS, false);
		levelsClickable = prefs.getBoolean(LEVELS_CLICKABLE, true);
		coronaOverlay = prefs.getBoolean(CORONA_OVERLAY, true);
		showPixelBattle = prefs.getBoolean(SHOW_PIXEL_BATTLE, true);
		// Parse custom colors
		backgroundCustomColor = new Color(Long.valueOf(prefs.getString(BACKGROUND_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		// Stored colours are 8-digit hex strings. They are parsed as a long because "ffffffff"
		// exceeds Integer's range; intValue keeps the low 32 bits, turning 4294967295 into -1, the
		// packed int that Color(int) reads as opaque white. A non-hex stored string throws
		// NumberFormatException.
		gradientCenterCustomColor = new Color(Long.valueOf(prefs.getString(GRADIENT_CENTER_CUSTOM_COLOR, "132847ff"), 16).intValue());
		foodCustomColor = new Color(Long.valueOf(prefs.getString(FOOD_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		wCustomColor = new Color(Long.valueOf(prefs.getString(W_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		bombsCustomColor = new Color(Long.valueOf(prefs.getString(BOMBS_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		gridCustomColor = new Color(Long.valueOf(prefs.getString(GRID_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		coordinateGridCustomColor = new Color(Long.valueOf(prefs.getString(COORDINATE_GRID_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		circleBorderCustomColor = new Color(Long.valueOf(prefs.getString(CIRCLE_BORDER_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		dualSelectedCustomColor = new Color(Long.valueOf(prefs.getString(DUAL_SELECTED_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		dualTeamCustomColor = new Color(Long.valueOf(prefs.getString(DUAL_TEAM_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		luchCustomColor = new Color(Long.valueOf(prefs.getString(LUCH_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		ballsNamesFontCustomColor = new Color(Long.valueOf(prefs.getString(BALLS_NAMES_FONT_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		ballsMassFontCustomColor = new Color(Long.valueOf(prefs.getString(BALLS_MASS_FONT_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		wMassFontCustomColor = new Color(Long.valueOf(prefs.getString(W_MASS_FONT_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		crosshairCustomColor = new Color(Long.valueOf(prefs.getString(CROSSHAIR_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		button1CustomColor = new Color(Long.valueOf(prefs.getString(BUTTON1_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		button2CustomColor = new Color(Long.valueOf(prefs.getString(BUTTON2_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		button3CustomColor = new Color(Long.valueOf(prefs.getString(BUTTON3_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		button4CustomColor = new Color(Long.valueOf(prefs.getString(BUTTON4_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		button5CustomColor = new Color(Long.valueOf(prefs.getString(BUTTON5_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		button6CustomColor = new Color(Long.valueOf(prefs.getString(BUTTON6_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		button7CustomColor = new Color(Long.valueOf(prefs.getString(BUTTON7_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		button8CustomColor = new Color(Long.valueOf(prefs.getString(BUTTON8_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		button9CustomColor = new Color(Long.valueOf(prefs.getString(BUTTON9_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		button10CustomColor = new Color(Long.valueOf(prefs.getString(BUTTON10_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		button11CustomColor = new Color(Long.valueOf(prefs.getString(BUTTON11_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		button12CustomColor = new Color(Long.valueOf(prefs.getString(BUTTON12_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		button13CustomColor = new Color(Long.valueOf(prefs.getString(BUTTON13_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		// Parse custom colors enabled
		backgroundCustomColorEnabled = prefs.getBoolean(BACKGROUND_CUSTOM_COLOR_ENABLED, false);
		// Every custom colour switch defaults to false, so a first launch draws with the standard
		// colours.
		foodCustomColorEnabled = prefs.getBoolean(FOOD_CUSTOM_COLOR_ENABLED, false);
		gradientCenterCustomColorEnabled = prefs.getBoolean(GRADIENT_CENTER_CUSTOM_COLOR_ENABLED, false);
		wCustomColorEnabled = prefs.getBoolean(W_CUSTOM_COLOR_ENABLED, false);
		bombsCustomColorEnabled = prefs.getBoolean(BOMBS_CUSTOM_COLOR_ENABLED, false);
		gridCustomColorEnabled = prefs.getBoolean(GRID_CUSTOM_COLOR_ENABLED, false);
		coordinateGridCustomColorEnabled = prefs.getBoolean(COORDINATE_GRID_CUSTOM_COLOR_ENABLED, false);
		circleBorderCustomColorEnabled = prefs.getBoolean(CIRCLE_BORDER_CUSTOM_COLOR_ENABLED, false);
		dualSelectedCustomColorEnabled = prefs.getBoolean(DUAL_SELECTED_CUSTOM_COLOR_ENABLED, false);
		dualTeamCustomColorEnabled = prefs.getBoolean(DUAL_TEAM_CUSTOM_COLOR_ENABLED, false);
		luchCustomColorEnabled = prefs.getBoolean(LUCH_CUSTOM_COLOR_ENABLED, false);
		ballsNamesFontCustomColorEnabled = prefs.getBoolean(BALLS_NAMES_FONT_CUSTOM_COLOR_ENABLED, false);
		ballsMassFontCustomColorEnabled = prefs.getBoolean(BALLS_MASS_FONT_CUSTOM_COLOR_ENABLED, false);
		wMassFontCustomColorEnabled = prefs.getBoolean(W_MASS_FONT_CUSTOM_COLOR_ENABLED, false);
		crosshairCustomColorEnabled = prefs.getBoolean(CROSSHAIR_CUSTOM_COLOR_ENABLED, false);
		button1CustomColorEnabled = prefs.getBoolean(BUTTON1_CUSTOM_COLOR_ENABLED, false);
		button2CustomColorEnabled = prefs.getBoolean(BUTTON2_CUSTOM_COLOR_ENABLED, false);
		button3CustomColorEnabled = prefs.getBoolean(BUTTON3_CUSTOM_COLOR_ENABLED, false);
		button4CustomColorEnabled = prefs.getBoolean(BUTTON4_CUSTOM_COLOR_ENABLED, false);
		button5CustomColorEnabled = prefs.getBoolean(BUTTON5_CUSTOM_COLOR_ENABLED, false);
		button6CustomColorEnabled = prefs.getBoolean(BUTTON6_CUSTOM_COLOR_ENABLED, false);
		button7CustomColorEnabled = prefs.getBoolean(BUTTON7_CUSTOM_COLOR_ENABLED, false);
		button8CustomColorEnabled = prefs.getBoolean(BUTTON8_CUSTOM_COLOR_ENABLED, false);
		button9CustomColorEnabled = prefs.getBoolean(BUTTON9_CUSTOM_COLOR_ENABLED, false);
		button10CustomColorEnabled = prefs.getBoolean(BUTTON10_CUSTOM_COLOR_ENABLED, false);
		button11CustomColorEnabled = prefs.getBoolean(BUTTON11_CUSTOM_COLOR_ENABLED, false);
		button12CustomColorEnabled = prefs.getBoolean(BUTTON12_CUSTOM_COLOR_ENABLED, false);
		button13CustomColorEnabled = prefs.getBoolean(BUTTON13_CUSTOM_COLOR_ENABLED, false);
		plusOneFix = prefs.getBoolean(PLUS_ONE_FIX, false);
		vsync = prefs.getBoolean(VSYNC, true);
		// Any positive stored sample count counts as on, and the default of 4 turns MSAA on.
		msaa = prefs.getInteger(MSAA, 4) > 0;
		mipmapFilter = prefs.getBoolean(MIPMAP_FILTER, true);
		supernovaEffects = prefs.getBoolean(SUPERNOVA_EFFECTS, true);
		// The fullscreen default comes from the current window state at load time.
		fullscreen = prefs.getBoolean(FULLSCREEN, Gdx.graphics.isFullscreen());
		borderless = prefs.getBoolean(BORDERLESS, false);
		azertyFix = prefs.getBoolean(AZERTY_FIX, false);
		autoFeedW = prefs.getBoolean(AUTO_FEED_W, false);
		autoFeedWsecondMode = prefs.getBoolean(AUTO_FEED_W_SECOND_MODE, false);
		// When both auto-feed modes are stored as on, both are turned off and saved, so at most
		// one can stay active after load.
		if(autoFeedWsecondMode && autoFeedW)
		{
			setAutoFeedWSecondMode(false);
			setAutoFeedW(false);
		}
		// Overwrites the true assigned earlier in this constructor with the stored value,
		// defaulting to true.
		loginMethod = prefs.getBoolean(LOGIN_METHOD, true);
		viewOfflineServers = prefs.getBoolean(VIEW_OFFLINE_SERVERS, false);
		// The default is "off", which getProxyUrl reports as an empty string and getRtsAddress
		// treats as the normal address.
		proxyMode = prefs.getString(PROXY_MODE, "off");
		lastRewardTime = prefs.getInteger(LAST_REWARD_TIME, 0);
		// Runs on every launch until setPrivacyPolicyOffered has been saved, and each call writes
		// to prefs.
		if(!privacyPolicyOffered)
		{
			setGradientBackground(true);
			setCoordinateGrid(true);
		}
		// On desktop the joystick is forced off in memory only, and names use a smaller hide
		// factor than on mobile.
		if(desktopMode)
		{
			joystick = false;
			hideNameFactor = 5.0f;
		}
		else
		{
			hideNameFactor = 10.0f;
		}
		// Assigned last; getRtsAddress returns it whenever proxyMode is neither "cf" nor "rus".
		rtsAddress = "ws://rts.server.example:8082";
	}

	/**
	 * Probes writability by flushing prefs, users and clanHousePasswords in turn. Each flush has
	 * its own catch, so one unwritable file does not stop the others being checked, and each
	 * failure reports its own file name.
	 */
	private void checkReadOnlyErrors()
	{
		try
		{
			prefs.flush();
		}
		catch(Exception e)
		{
			readOnlyError(SETTINGS_FILE);
		}
		try
		{
			users.flush();
		}
		catch(Exception e)
		{
			readOnlyError(USERS_FILE);
		}
		try
		{
			clanHousePasswords.flush();
		}
		catch(Exception e)
		{
			readOnlyError(CLAN_HOUSE_PASSWORDS_FILE);
		}
	}

	/**
	 * Hands a Runnable to Threads.postRunAfter with 1000L; the Runnable logs a message in the
	 * current language and names the file. The Runnable reads language when it runs. During the
	 * constructor's checkReadOnlyErrors, language is not yet assigned, so the Runnable must not
	 * run before the constructor has set it.
	 */
	private void readOnlyError(final String fileName)
	{
		Threads.postRunAfter(1000L, new Runnable()
		{
			@Override
			public void run()
			{
				switch(language)
				{
					case FR:
					{
						Gdx.app.error("Error", "Could not save the configuration file " + fileName);
						break;
					}
					case RU:
					{
						Gdx.app.error("Ошибка", "Не могу сохранить файл конфигурации " + fileName);
						break;
					}
					case NL:
					{
						Gdx.app.error("Error", "Kon niet opslaan configuratiebestand " + fileName);
						break;
					}
					case CN:
					{
						Gdx.app.error("错误", "无法保存配置文件 " + fileName);
						break;
					}
					case AR:
					{
						Gdx.app.error("خطأ", "فشل حفظ ملف الإعداد " + fileName);
						break;
					}
					default:
					case EN:
					{
						Gdx.app.error("Error", "Could not save the configuration file " + fileName);
						break;
					}
				}
			}
		});
	}

	/**
	 * Returns its argument unchanged, so in the setters that call it, the only cleaning is their
	 * own trimming, line feed removal and length cut.
	 */
	private static String stripNonValidXMLCharacters(final String in)
	{
		return in;
	}

	/**
	 * Preferred team, sent as the third part of the start-game packet. RED, GREEN and BLUE follow
	 * the order of the team shares in the leaderboard packet; RANDOM leaves the choice to the
	 * server. The number is also the stored value.
	 */
	public enum TeamColor
	{
		/**
		 * RANDOM has no I18n entry, so toString gives the fixed text "Random" for it.
		 */
		RANDOM("0", null),
		RED("1", I18n.RED),
		GREEN("2", I18n.GREEN),
		BLUE("3", I18n.BLUE);

		private final String number;
		private final I18n name;

		TeamColor(String number, I18n name)
		{
			this.number = number;
			this.name = name;
		}

		/**
		 * The number is both the stored form and the value the existing comment describes;
		 * toString is only for display.
		 */
		public String toNumber()
		{
			return number;
		}

		/**
		 * An unknown number gives RANDOM.
		 */
		public static TeamColor getByNumber(String number)
		{
			// Scans the constants in declaration order. A null number matches none, because equals
			// on a non-null string returns false, so it also yields RANDOM.
			for(TeamColor color : values())
			{
				if(color.number.equals(number))
				{
					return color;
				}
			}
			return RANDOM;
		}

		/**
		 * Display text only: it comes from I18n, except for RANDOM. The stored form is the number
		 * from toNumber.
		 */
		@Override
		public String toString()
		{
			return name == null ? "Random" : name.get();
		}
	}

	/**
	 * Which downloaded skin textures are kept on disk. Stored under its constant name.
	 */
	public enum TextureCachingSetting
	{
		/**
		 * With nothing stored, the constructor chooses ALL on desktop and PLAYERS_ONLY on Android
		 * and iOS.
		 */
		NOT_CACHE,
		PLAYERS_ONLY,
		ALL
	}
}
