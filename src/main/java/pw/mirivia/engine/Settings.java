package pw.mirivia.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.d.a_2;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.x;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.TreeMap;

import pw.mirivia.data.useritems.Category;
import pw.mirivia.game.Player;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n$Language;
import pw.mirivia.resources.Textures;

public final class Settings
{
	private static final String DATA_FOLDER = "mirivia_data";
	private static final String SETTINGS_FILE = "game.settings";
	private static final String USERS_FILE = "users.settings";
	private static final String CLAN_HOUSE_PASSWORDS_FILE = "clanhouse.settings";
	private static final String TEST_SKINS_DB_FILE = "testskins.settings";
	private static final String LEGACY_USERS_FILE = "pw.mirivia.users";
	private static final String LEGACY_CLAN_HOUSE_PASSWORDS_FILE = "pw.mirivia.clanhouse";
	// Settings keys
	private static final String USER_NAME = "userName";
	private static final String PASSWORD = "password";
	private static final String DONATE_ID = "donateId";
	private static final String DONATE_PASSWORD = "donatePassword";
	private static final String SELECTED_COLOR = "selectedColor";
	private static final String TEAM_COLOR = "teamColor";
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
	private static final String MSAA = "msaa";
	private static final String MIPMAP_FILTER = "mipmapFilter";
	private static final String SUPERNOVA_EFFECTS = "supernovaEffects";
	private static final String FULLSCREEN = "fullscreen";
	private static final String BORDERLESS = "borderless";
	private static final String PLUS_ONE_FIX = "plusOneFix";
	private static final String AZERTY_FIX = "azertyFix";
	private static final String AUTO_FEED_W = "autoFeedW";
	private static final String AUTO_FEED_W_SECOND_MODE = "autoFeedWsecondMode";
	private static final String LOGIN_METHOD = "loginMethod";
	private static final String VIEW_OFFLINE_SERVERS = "viewOfflineServers";
	private static final String LAST_REWARD_TIME = "lastRewardTime";
	private static final String STICKER_SHOP_SORT_ORDER = "stickerShopSortOrder";
	private static final String ADMINKA_PANEL_SHOW_PLAYERS = "adminkaPanelShowPlayers";
	private static final String ADMINKA_PANEL_SHOW_SPECTATORS = "adminkaPanelShowSpectators";
	// max lengths
	public static final int MAX_NICK_LENGTH = 15;
	public static final int MAX_PASSWORD_LENGTH = 10;
	public static final int MAX_DONATE_PASSWORD_LENGTH = 40;
	// fields
	private a_2 dataFolder;
	private x prefs;
	private x users;
	private x clanHousePasswords;
	private x testSkinsDB;
	private String userName;
	private String password;
	private String lastClanHousePassword;
	private String donateId;
	private String donatePassword;
	private String stickerShopFilter;
	private String userAccountFilter;
	private String nickSelectFilter;
	private Settings$TeamColor teamColor;
	private Settings$TextureCachingSetting textureCaching;
	private I18n$Language language;
	private Category stickerShopCategory;
	private float adminkaPanelX, adminkaPanelY;
	private float chatPosY, chatHeight;
	// flags
	private boolean processingStartingPixels = false;
	private boolean desktopMode;
	private boolean christmasMode;
	private boolean bday;
	private boolean weekendMode;
	private boolean shufikDay;
	private boolean halloweenDay;
	private boolean vosmoeMartaDay;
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
	private int joystickSize;
	private int rudenessLevel;

	/**
	 * Only the exact values "cf" and "rus" change the endpoint. Any other value, including the
	 * default "off" and null, uses rtsAddress. "rus" is tested second, but the two values cannot
	 * both match.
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
		Gdx.a.a("RTS", text);

		return address;
	}

	public final void setProxyMode(String proxyModeToSet)
	{
		proxyMode = proxyModeToSet;
		prefs.a(PROXY_MODE, proxyMode);
		prefs.c();
	}

	public final String getProxyMode()
	{
		return proxyMode;
	}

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

	public final void setJoystickSize(int size)
	{
		joystickSize = size;
		prefs.a(JOYSTICK_SIZE, joystickSize);
		prefs.c();
	}

	public final int getJoystickSize()
	{
		return joystickSize;
	}

	public final boolean isProcessingStartingPixels()
	{
		return processingStartingPixels;
	}

	public final void setProcessingStartingPixels(boolean flag)
	{
		processingStartingPixels = flag;
	}

	public final void setLastRewardTime(int rewardTime)
	{
		lastRewardTime = rewardTime;
		prefs.a(LAST_REWARD_TIME, lastRewardTime);
		prefs.c();
	}

	public final int getLastRewardTime()
	{
		return lastRewardTime;
	}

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
	 * If the id appears more than once, the last matching index wins. -1 means not found. While
	 * the array still holds its initial zeros, an id of 0 returns 2.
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
	 * This replaces the array instead of writing into it, so an array a caller got earlier from
	 * getTop3Alltime keeps the old three values.
	 */
	public final void updateAllTimeTop3(int first, int second, int third)
	{
		top3Alltime = new int[] { first, second, third };
	}

	public final void updateMonthTop3(int first, int second, int third)
	{
		top3Month = new int[] { first, second, third };
	}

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

	public final void setModeSelected(int mode)
	{
		modeSelected = mode;
	}

	public final int getModeSelected()
	{
		return modeSelected;
	}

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
		Gdx.a.a("Settings", "Local prices loaded ok");
	}

	public final boolean isLocalPricesLoadedOk()
	{
		return localPricesLoadedOk;
	}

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

	private boolean challengeMode, challengeComplete, skinTestMode, loginMethod, viewOfflineServers;
	private boolean wrongServerPassword, lkOnly, nonEmptyLkOnly, tokenExpired, yourAccountBanned, yourAccountIsNotOnWhiteList;
	private int selectedColor;

	public final void setChallengeModeOn()
	{
		challengeMode = true;
	}

	public final void setChallengeModeOff()
	{
		challengeMode = false;
	}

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

	public final void setLoginMethod(boolean flag)
	{
		loginMethod = flag;
		prefs.a(LOGIN_METHOD, loginMethod);
		prefs.c();
	}

	public final void setViewOfflineServers(boolean flag)
	{
		viewOfflineServers = flag;
		prefs.a(VIEW_OFFLINE_SERVERS, viewOfflineServers);
		prefs.c();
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
	 * A null filter becomes "". Anything longer is cut to 60 characters, a larger limit than the
	 * nick filters, which use MAX_NICK_LENGTH (15).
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
	 * A null name is logged and ignored, so the previous name stays. Newlines are removed and the
	 * name is trimmed before truncating, so surrounding spaces do not use up the 15-character
	 * limit. For example, "  abc\n " becomes "abc".
	 */
	public final void setUserName(String unsafeName)
	{
		if(unsafeName == null)
		{
			Gdx.a.b("refreshUserName", "userName == null", new Exception());
			return;
		}
		String safeName = stripNonValidXMLCharacters(unsafeName.replaceAll("\n", ""));
		String temp = safeName.trim();
		if(temp.length() > MAX_NICK_LENGTH)
		{
			temp = temp.substring(0, MAX_NICK_LENGTH);
		}
		userName = temp;
		prefs.a(USER_NAME, userName);
		prefs.c();
	}

	/**
	 * The password is trimmed, cut to 10 characters and then lowercased; only the encrypted form
	 * is stored. For example, " AbCdEfGhIjKl " becomes "abcdefghij". A null password is logged and
	 * ignored.
	 */
	public final void setPassword(String unsafePassword)
	{
		if(unsafePassword == null)
		{
			Gdx.a.b("refreshPassword", "password == null", new Exception());
			return;
		}
		String safePassword = stripNonValidXMLCharacters(unsafePassword);
		String temp = safePassword.trim();
		if(temp.length() > MAX_PASSWORD_LENGTH)
		{
			temp = temp.substring(0, MAX_PASSWORD_LENGTH);
		}
		password = temp.toLowerCase();
		prefs.a(PASSWORD, Crypter.crypt(password));
		prefs.c();
	}

	public final void setSelectedColor(int index)
	{
		selectedColor = index;
		prefs.a(SELECTED_COLOR, selectedColor);
		prefs.c();
	}

	/**
	 * A null colour is logged and ignored. The colour is stored as its number, which the
	 * constructor turns back into a colour with getByNumber.
	 */
	public final void setTeamColor(Settings$TeamColor teamColorToSet)
	{
		if(teamColorToSet == null)
		{
			Gdx.a.b("refreshTeamColor", "teamColor == null", new Exception());
			return;
		}
		teamColor = teamColorToSet;
		prefs.a(TEAM_COLOR, teamColor.toNumber());
		prefs.c();
	}

	/**
	 * Unlike the password setters, the id is stored exactly as given, with no trimming or length
	 * limit. Only null is rejected.
	 */
	public final void setDonateId(String unsafeDonateId)
	{
		if(unsafeDonateId == null)
		{
			Gdx.a.b("refreshDonateId", "donateId == null", new Exception());
			return;
		}
		donateId = unsafeDonateId;
		prefs.a(DONATE_ID, donateId);
		prefs.c();
	}

	/**
	 * The donate password is trimmed and cut to 40 characters, and it is stored encrypted. Its
	 * case is kept, unlike the game password.
	 */
	public final void setDonatePassword(String unsafeDonatePassword)
	{
		if(unsafeDonatePassword == null)
		{
			Gdx.a.b("refreshDonatePassword", "donatePassword == null", new Exception());
			return;
		}
		String safeDonatePassword = stripNonValidXMLCharacters(unsafeDonatePassword);
		String temp = safeDonatePassword.trim();
		if(temp.length() > MAX_DONATE_PASSWORD_LENGTH)
		{
			temp = temp.substring(0, MAX_DONATE_PASSWORD_LENGTH);
		}
		donatePassword = temp;
		prefs.a(DONATE_PASSWORD, Crypter.crypt(donatePassword));
		prefs.c();
	}

	/**
	 * The language is stored as its toString() value. The constructor compares the stored string
	 * with each constant's toString(), so the two must stay in step.
	 */
	public final void setLanguage(I18n$Language newLanguage)
	{
		if(newLanguage == null)
		{
			Gdx.a.b("refreshLanguage", "language == null", new Exception());
			return;
		}
		language = newLanguage;
		prefs.a(LANGUAGE, language.toString());
		prefs.c();
	}

	public final void setSkins(boolean newSkins)
	{
		skins = newSkins;
		prefs.a(SKINS, skins);
		prefs.c();
	}

	public final void setStickers(boolean newStickers)
	{
		stickers = newStickers;
		prefs.a(STICKERS, stickers);
		prefs.c();
	}

	public final void setWButtonLeft(boolean newWButtonLeft)
	{
		wButtonLeft = newWButtonLeft;
		prefs.a(W_BUTTON_LEFT, wButtonLeft);
		prefs.c();
	}

	public final void setWButtonRight(boolean newWButtonRight)
	{
		wButtonRight = newWButtonRight;
		prefs.a(W_BUTTON_RIGHT, wButtonRight);
		prefs.c();
	}

	public final void setSplitButtonLeft(boolean newSplitButtonLeft)
	{
		splitButtonLeft = newSplitButtonLeft;
		prefs.a(SPLIT_BUTTON_LEFT, splitButtonLeft);
		prefs.c();
	}

	public final void setSplitButtonRight(boolean newSplitButtonRight)
	{
		splitButtonRight = newSplitButtonRight;
		prefs.a(SPLIT_BUTTON_RIGHT, splitButtonRight);
		prefs.c();
	}

	public final void setJoystick(boolean newJoystick)
	{
		joystick = newJoystick;
		prefs.a(JOYSTICK, joystick);
		prefs.c();
	}

	public final void setFixedJoystick(boolean newFixedJoystick)
	{
		fixedJoystick = newFixedJoystick;
		prefs.a(FIXED_JOYSTICK, fixedJoystick);
		prefs.c();
	}

	public final void setAndroidMouse(boolean newAndroidMouse)
	{
		androidMouse = newAndroidMouse;
		prefs.a(ANDROID_MOUSE, androidMouse);
		prefs.c();
	}

	/**
	 * This also raises invisibleButtonsOptionChanged. Whatever reacts to the change is expected to
	 * reset the flag through setInvisibleButtonsOptionChanged(false).
	 */
	public final void setInvisibleButtons(boolean newInvisibleButtons)
	{
		invisibleButtons = newInvisibleButtons;
		prefs.a(INVISIBLE_BUTTONS, invisibleButtons);
		prefs.c();
		setInvisibleButtonsOptionChanged(true);
	}

	public final void setTouchСontrol(boolean newTouchControl)
	{
		touchСontrol = newTouchControl;
		prefs.a(TOUCH_CONTROL, touchСontrol);
		prefs.c();
	}

	public final void setStopOnRelease(boolean newStopOnRelease)
	{
		stopOnRelease = newStopOnRelease;
		prefs.a(STOP_ON_RELEASE, stopOnRelease);
		prefs.c();
	}

	public final void setDisableGrid(boolean newDisableGrid)
	{
		disableGrid = newDisableGrid;
		prefs.a(DISABLE_GRID, disableGrid);
		prefs.c();
	}

	public final void setCensorChat(boolean newCensorChat)
	{
		censorChat = newCensorChat;
		prefs.a(CENSOR_CHAT, censorChat);
		prefs.c();
	}

	public final void setHideRudeMessages(boolean newHideRudeMessages)
	{
		hideRudeMessages = newHideRudeMessages;
		prefs.a(HIDE_RUDE_MESSAGES, hideRudeMessages);
		prefs.c();
	}

	public final void setRudenessLevel(int i)
	{
		rudenessLevel = i;
		prefs.a(RUDENESS_LEVEL, i);
		prefs.c();
	}

	public final int getRudenessLevel()
	{
		return rudenessLevel;
	}

	public final void setDisableChat(boolean newDisableChat)
	{
		disableChat = newDisableChat;
		prefs.a(DISABLE_CHAT, disableChat);
		prefs.c();
	}

	public final void setSplitByMouse(boolean newSplitByMouse)
	{
		splitByMouse = newSplitByMouse;
		prefs.a(SPLIT_BY_MOUSE, splitByMouse);
		prefs.c();
	}

	public final void setFeedByMouse(boolean newFeedByMouse)
	{
		feedByMouse = newFeedByMouse;
		prefs.a(FEED_BY_MOUSE, feedByMouse);
		prefs.c();
	}

	public final void setCoordinateGrid(boolean newCoordinateGrid)
	{
		coordinateGrid = newCoordinateGrid;
		prefs.a(COORDINATE_GRID, coordinateGrid);
		prefs.c();
	}

	public final void setInteractiveChat(boolean newInteractiveChat)
	{
		interactiveChat = newInteractiveChat;
		prefs.a(INTERACTIVE_CHAT, interactiveChat);
		prefs.c();
	}

	public final void setShowPlayerEnters(boolean newShowPlayerEnters)
	{
		showPlayerEnters = newShowPlayerEnters;
		prefs.a(SHOW_PLAYER_ENTERS, showPlayerEnters);
		prefs.c();
	}

	public final void setShowEnglishMessages(boolean newShowEnglishMessages)
	{
		showEnglishMessages = newShowEnglishMessages;
		prefs.a(SHOW_ENGLISH_MESSAGES, showEnglishMessages);
		prefs.c();
	}

	public final void setShowFrenchMessages(boolean newShowFrenchMessages)
	{
		showFrenchMessages = newShowFrenchMessages;
		prefs.a(SHOW_FRENCH_MESSAGES, showFrenchMessages);
		prefs.c();
	}

	public final void setShowRussianMessages(boolean newShowRussianMessages)
	{
		showRussianMessages = newShowRussianMessages;
		prefs.a(SHOW_RUSSIAN_MESSAGES, showRussianMessages);
		prefs.c();
	}

	public final void setShowDutchMessages(boolean newShowDutchMessages)
	{
		showDutchMessages = newShowDutchMessages;
		prefs.a(SHOW_DUTCH_MESSAGES, showDutchMessages);
		prefs.c();
	}

	public final void setShowChineseMessages(boolean newShowChineseMessages)
	{
		showChineseMessages = newShowChineseMessages;
		prefs.a(SHOW_CHINESE_MESSAGES, showChineseMessages);
		prefs.c();
	}

	public final void setShowArabicMessages(boolean newShowArabicMessages)
	{
		showArabicMessages = newShowArabicMessages;
		prefs.a(SHOW_ARABIC_MESSAGES, showArabicMessages);
		prefs.c();
	}

	public final void setNightMode(boolean newNightMode)
	{
		nightMode = newNightMode;
		prefs.a(NIGHT_MODE, nightMode);
		prefs.c();
	}

	public final void setFastChatInput(boolean newFastChatInput)
	{
		fastChatInput = newFastChatInput;
		prefs.a(FAST_CHAT_INPUT, fastChatInput);
		prefs.c();
	}

	public final void setChatOverlay(boolean newChatOverlay)
	{
		chatOverlay = newChatOverlay;
		prefs.a(CHAT_OVERLAY, chatOverlay);
		prefs.c();
	}

	public final void setInfoAtBottom(boolean newInfoAtBottom)
	{
		infoAtBottom = newInfoAtBottom;
		prefs.a(INFO_AT_BOTTOM, infoAtBottom);
		prefs.c();
	}

	public final void setAdminkaPanelShowPlayers(boolean arg)
	{
		adminkaPanelShowPlayers = arg;
		prefs.a(ADMINKA_PANEL_SHOW_PLAYERS, adminkaPanelShowPlayers);
		prefs.c();
	}

	public final boolean isAdminkaPanelShowPlayers()
	{
		return adminkaPanelShowPlayers;
	}

	public final boolean isAdminkaPanelShowSpectators()
	{
		return adminkaPanelShowSpectators;
	}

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
		prefs.a(ADMINKA_PANEL_SHOW_SPECTATORS, adminkaPanelShowSpectators);
		prefs.c();
	}

	public final void setGradientBackground(boolean newGradientBackground)
	{
		gradientBackground = newGradientBackground;
		prefs.a(GRADIENT_BACKGROUND, gradientBackground);
		prefs.c();
	}

	public final void setCrosshairSize(String size)
	{
		crosshairSize = size;
		prefs.a(CROSSHAIR_SIZE, crosshairSize);
		prefs.c();
	}

	public final void setStickerShopSortOrder(String s)
	{
		stickerShopSortOrder = s;
		prefs.a(STICKER_SHOP_SORT_ORDER, stickerShopSortOrder);
		prefs.c();
	}

	public final String getStickerShopSortOrder()
	{
		return stickerShopSortOrder;
	}

	public final void setCrosshairType(String type)
	{
		crosshairType = type;
		prefs.a(CROSSHAIR_TYPE, crosshairType);
		prefs.c();
	}

	public final String getCrosshairType()
	{
		return crosshairType;
	}

	public final String getCrosshairSize()
	{
		return crosshairSize;
	}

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
	 * The setting is stored as its toString() value, which the constructor reads back with
	 * valueOf.
	 */
	public final void setTextureCaching(Settings$TextureCachingSetting newTextureCachingSetting)
	{
		if(newTextureCachingSetting == null)
		{
			Gdx.a.b("refreshTextureCaching", "textureCaching == null", new Exception());
			return;
		}
		textureCaching = newTextureCachingSetting;
		prefs.a(TEXTURE_CACHING, textureCaching.toString());
		prefs.c();
	}

	public final void setShowBlobBorders(boolean newShowBlobBorders)
	{
		showBlobBorders = newShowBlobBorders;
		prefs.a(SHOW_BLOB_BORDERS, showBlobBorders);
		prefs.c();
	}

	public final void setStickersPermanent(boolean newStickersPermanent)
	{
		stickersPermanent = newStickersPermanent;
		prefs.a(STICKERS_PERMO, stickersPermanent);
		prefs.c();
	}

	public final void setSmallInterface(boolean newSmallInterface)
	{
		smallInterface = newSmallInterface;
		prefs.a(SMALL_INTERFACE, smallInterface);
		prefs.c();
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
		prefs.a(SUPERNOVA_EFFECTS, supernovaEffects);
		prefs.c();
	}

	/**
	 * The mipmap textures are refreshed and the blob font disposed before the new value is stored.
	 * Both therefore react to the field that was just set.
	 */
	public final void setMipmapFilter(boolean val)
	{
		mipmapFilter = val;
		Textures.refreshMipMaps();
		Font.BLOB.dispose();
		prefs.a(MIPMAP_FILTER, mipmapFilter);
		prefs.c();
	}

	public final void setPlusOneFix(boolean newFix)
	{
		plusOneFix = newFix;
		prefs.a(PLUS_ONE_FIX, plusOneFix);
		prefs.c();
	}

	public final void setVsync(boolean newVsync)
	{
		vsync = newVsync;
		prefs.a(VSYNC, vsync);
		prefs.c();
	}

	/**
	 * The field holds a boolean, but the stored value is a sample count: 4 when on, 0 when off.
	 */
	public final void setMsaa(boolean newMsaa)
	{
		final int msaaSamples = 4;
		msaa = newMsaa;
		prefs.a(MSAA, msaa ? msaaSamples : 0);
		prefs.c();
	}

	public final void setChatAtBottom(boolean newChatAtBottom)
	{
		chatAtBottom = newChatAtBottom;
		prefs.a(CHAT_AT_BOTTOM, chatAtBottom);
		prefs.c();
	}

	public final void setDrawCircles(boolean arg)
	{
		drawCircles = arg;
		prefs.a(DRAW_CIRCLES, drawCircles);
		prefs.c();
	}

	public final void setFoodAnimation(boolean arg)
	{
		foodAnimation = arg;
		prefs.a(FOOD_ANIMATION, foodAnimation);
		prefs.c();
	}

	public final void setFoodRotation(boolean arg)
	{
		foodRotation = arg;
		prefs.a(FOOD_ROTATION, foodRotation);
		prefs.c();
	}

	public final void setBombRotation(boolean arg)
	{
		bombRotation = arg;
		prefs.a(BOMB_ROTATION, bombRotation);
		prefs.c();
	}

	public final void setSmoothBlobsDisappearance(boolean arg)
	{
		smoothBlobsDisappearance = arg;
		prefs.a(SMOOTH_BLOBS_DISAPPEARANCE, smoothBlobsDisappearance);
		prefs.c();
	}

	public final void setTwoFingersZoom(boolean arg)
	{
		twoFingersZoom = arg;
		prefs.a(TWO_FINGERS_ZOOM, twoFingersZoom);
		prefs.c();
	}

	public final void setAzertyFix(boolean val)
	{
		azertyFix = val;
		prefs.a(AZERTY_FIX, azertyFix);
		prefs.c();
	}

	public final void setAutoFeedW(boolean val)
	{
		autoFeedW = val;
		prefs.a(AUTO_FEED_W, autoFeedW);
		prefs.c();
	}

	public final void setAutoFeedWSecondMode(boolean val)
	{
		autoFeedWsecondMode = val;
		prefs.a(AUTO_FEED_W_SECOND_MODE, autoFeedWsecondMode);
		prefs.c();
	}

	public final void setBorderless(boolean val)
	{
		borderless = val;
		prefs.a(BORDERLESS, borderless);
		prefs.c();
	}

	public final void setFullscreen(boolean val)
	{
		fullscreen = val;
		prefs.a(FULLSCREEN, fullscreen);
		prefs.c();
	}

	/**
	 * These one-way markers can only be set to true. Nothing here clears them once they are
	 * stored.
	 */
	public final void setRegistrationOffered()
	{
		registrationOffered = true;
		prefs.a(REGISTRATION_OFFERED, registrationOffered);
		prefs.c();
	}

	private boolean copyrightWarningNotified;
	private boolean eulaAccepted;
	private boolean consentSetYes;
	private boolean firstRunChecked;

	public final void setCopyrightWarningNotified()
	{
		copyrightWarningNotified = true;
		prefs.a(COPYRIGHT_WARNING_NOTIFIED, copyrightWarningNotified);
		prefs.c();
	}

	public final void setEulaAccepted()
	{
		eulaAccepted = true;
		prefs.a(EULA_ACCEPTED, eulaAccepted);
		prefs.c();
	}

	public final void setFirstRunChecked()
	{
		firstRunChecked = true;
		prefs.a(FIRST_RUN_CHECKED, firstRunChecked);
		prefs.c();
	}

	public final void setPrivacyPolicyOffered()
	{
		privacyPolicyOffered = true;
		prefs.a(PRIVACY_POLICY_OFFERED, privacyPolicyOffered);
		prefs.c();
	}

	public final void setConsentSetYes()
	{
		consentSetYes = true;
		prefs.a(CONSENT_SET_YES, consentSetYes);
		prefs.c();
	}

	private boolean teamWarningNotified;

	public final void setTeamWarningNotified()
	{
		teamWarningNotified = true;
		prefs.a(TEAM_WARNING_NOTIFIED, teamWarningNotified);
		prefs.c();
	}

	private boolean showAnimatedSkins;

	public final void setShowAnimatedSkins(boolean showAnimatedSkins1)
	{
		showAnimatedSkins = showAnimatedSkins1;

		prefs.a(SHOW_ANIMATED_SKINS, showAnimatedSkins);
		prefs.c();
	}

	private boolean showMultiSkins;

	public final void setShowMultiSkins(boolean showMultiSkins1)
	{
		showMultiSkins = showMultiSkins1;

		prefs.a(SHOW_MULTI_SKINS, showMultiSkins);
		prefs.c();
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

		prefs.a(SHOW_INVISIBLE_NICKS, showInvisibleNicks);
		prefs.c();
	}

	public final boolean isShowInvisibleNicks()
	{
		return showInvisibleNicks;
	}

	private boolean dontShowMyInvisibleNick;

	public final void setDontShowMyInvisibleNick(boolean dontShowMyInvisibleNick1)
	{
		dontShowMyInvisibleNick = dontShowMyInvisibleNick1;

		prefs.a(DONT_SHOW_MY_INVIS_NICK, dontShowMyInvisibleNick);
		prefs.c();
	}

	public final boolean isDontShowMyInvisibleNick()
	{
		return dontShowMyInvisibleNick;
	}

	private boolean disableRotatingSkins;

	public final void setDisableRotatingSkins(boolean disableRotatingSkins1)
	{
		disableRotatingSkins = disableRotatingSkins1;

		prefs.a(DISABLE_ROTATING_SKINS, disableRotatingSkins);
		prefs.c();
	}

	public final boolean isDisableRotatingSkins()
	{
		return disableRotatingSkins;
	}

	private boolean overscan = false;

	public final void setUseController(boolean useController)
	{
		this.useController = useController;

		prefs.a(USE_CONTROLLER, useController);
		prefs.c();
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

		prefs.a(DISABLE_TRANSPARENT_SKINS, disableTransparentSkins);
		prefs.c();
	}

	private boolean levelsClickable;
	private boolean coronaOverlay;
	private boolean showPixelBattle;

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
		prefs.a(SHOW_PIXEL_BATTLE, showPixelBattle);
		prefs.c();
	}

	public final void setCoronaOverlay(boolean arg)
	{
		coronaOverlay = arg;
		prefs.a(CORONA_OVERLAY, coronaOverlay);
		prefs.c();
	}

	public final void setLevelsClickable(boolean arg)
	{
		levelsClickable = arg;
		prefs.a(LEVELS_CLICKABLE, levelsClickable);
		prefs.c();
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
	private boolean invisibleButtonsOptionChanged;

	/**
	 * The background colour is refreshed right away, both here and in setBackgroundCustomColor.
	 * The other custom-colour setters only store their value.
	 */
	public final void setBackgroundCustomColorEnabled(boolean val)
	{
		backgroundCustomColorEnabled = val;
		prefs.a(BACKGROUND_CUSTOM_COLOR_ENABLED, backgroundCustomColorEnabled);
		prefs.c();
		Game.graphics().refreshBackgroundColor();
	}

	public final void setFoodCustomColorEnabled(boolean val)
	{
		foodCustomColorEnabled = val;
		prefs.a(FOOD_CUSTOM_COLOR_ENABLED, foodCustomColorEnabled);
		prefs.c();
	}

	public final void setGradientCenterCustomColorEnabled(boolean val)
	{
		gradientCenterCustomColorEnabled = val;
		prefs.a(GRADIENT_CENTER_CUSTOM_COLOR_ENABLED, gradientCenterCustomColorEnabled);
		prefs.c();
	}

	public final void setWCustomColorEnabled(boolean val)
	{
		wCustomColorEnabled = val;
		prefs.a(W_CUSTOM_COLOR_ENABLED, wCustomColorEnabled);
		prefs.c();
	}

	public final void setBombsCustomColorEnabled(boolean val)
	{
		bombsCustomColorEnabled = val;
		prefs.a(BOMBS_CUSTOM_COLOR_ENABLED, bombsCustomColorEnabled);
		prefs.c();
	}

	public final void setCoordinateGridCustomColorEnabled(boolean val)
	{
		coordinateGridCustomColorEnabled = val;
		prefs.a(COORDINATE_GRID_CUSTOM_COLOR_ENABLED, coordinateGridCustomColorEnabled);
		prefs.c();
	}

	public final void setGridCustomColorEnabled(boolean val)
	{
		gridCustomColorEnabled = val;
		prefs.a(GRID_CUSTOM_COLOR_ENABLED, gridCustomColorEnabled);
		prefs.c();
	}

	public final void setCircleBorderCustomColorEnabled(boolean val)
	{
		circleBorderCustomColorEnabled = val;
		prefs.a(CIRCLE_BORDER_CUSTOM_COLOR_ENABLED, circleBorderCustomColorEnabled);
		prefs.c();
	}

	public final void setDualSelectedCustomColorEnabled(boolean val)
	{
		dualSelectedCustomColorEnabled = val;
		prefs.a(DUAL_SELECTED_CUSTOM_COLOR_ENABLED, dualSelectedCustomColorEnabled);
		prefs.c();
	}

	public final void setDualTeamCustomColorEnabled(boolean val)
	{
		dualTeamCustomColorEnabled = val;
		prefs.a(DUAL_TEAM_CUSTOM_COLOR_ENABLED, dualTeamCustomColorEnabled);
		prefs.c();
	}

	public final void setLuchCustomColorEnabled(boolean val)
	{
		luchCustomColorEnabled = val;
		prefs.a(LUCH_CUSTOM_COLOR_ENABLED, luchCustomColorEnabled);
		prefs.c();
	}

	public final void setBallsNamesFontCustomColorEnabled(boolean val)
	{
		ballsNamesFontCustomColorEnabled = val;
		prefs.a(BALLS_NAMES_FONT_CUSTOM_COLOR_ENABLED, ballsNamesFontCustomColorEnabled);
		prefs.c();
	}

	public final void setBallsMassFontCustomColorEnabled(boolean val)
	{
		ballsMassFontCustomColorEnabled = val;
		prefs.a(BALLS_MASS_FONT_CUSTOM_COLOR_ENABLED, ballsMassFontCustomColorEnabled);
		prefs.c();
	}

	public final void setWMassFontCustomColorEnabled(boolean val)
	{
		wMassFontCustomColorEnabled = val;
		prefs.a(W_MASS_FONT_CUSTOM_COLOR_ENABLED, wMassFontCustomColorEnabled);
		prefs.c();
	}

	public final void setCrosshairCustomColorEnabled(boolean val)
	{
		crosshairCustomColorEnabled = val;
		prefs.a(CROSSHAIR_CUSTOM_COLOR_ENABLED, crosshairCustomColorEnabled);
		prefs.c();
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

	public final void setButton1CustomColorEnabled(boolean val)
	{
		button1CustomColorEnabled = val;
		prefs.a(BUTTON1_CUSTOM_COLOR_ENABLED, button1CustomColorEnabled);
		prefs.c();
	}

	public final void setButton2CustomColorEnabled(boolean val)
	{
		button2CustomColorEnabled = val;
		prefs.a(BUTTON2_CUSTOM_COLOR_ENABLED, button2CustomColorEnabled);
		prefs.c();
	}

	public final void setButton3CustomColorEnabled(boolean val)
	{
		button3CustomColorEnabled = val;
		prefs.a(BUTTON3_CUSTOM_COLOR_ENABLED, button3CustomColorEnabled);
		prefs.c();
	}

	public final void setButton4CustomColorEnabled(boolean val)
	{
		button4CustomColorEnabled = val;
		prefs.a(BUTTON4_CUSTOM_COLOR_ENABLED, button4CustomColorEnabled);
		prefs.c();
	}

	public final void setButton5CustomColorEnabled(boolean val)
	{
		button5CustomColorEnabled = val;
		prefs.a(BUTTON5_CUSTOM_COLOR_ENABLED, button5CustomColorEnabled);
		prefs.c();
	}

	public final void setButton6CustomColorEnabled(boolean val)
	{
		button6CustomColorEnabled = val;
		prefs.a(BUTTON6_CUSTOM_COLOR_ENABLED, button6CustomColorEnabled);
		prefs.c();
	}

	public final void setButton7CustomColorEnabled(boolean val)
	{
		button7CustomColorEnabled = val;
		prefs.a(BUTTON7_CUSTOM_COLOR_ENABLED, button7CustomColorEnabled);
		prefs.c();
	}

	public final void setButton8CustomColorEnabled(boolean val)
	{
		button8CustomColorEnabled = val;
		prefs.a(BUTTON8_CUSTOM_COLOR_ENABLED, button8CustomColorEnabled);
		prefs.c();
	}

	public final void setButton9CustomColorEnabled(boolean val)
	{
		button9CustomColorEnabled = val;
		prefs.a(BUTTON9_CUSTOM_COLOR_ENABLED, button9CustomColorEnabled);
		prefs.c();
	}

	public final void setButton10CustomColorEnabled(boolean val)
	{
		button10CustomColorEnabled = val;
		prefs.a(BUTTON10_CUSTOM_COLOR_ENABLED, button10CustomColorEnabled);
		prefs.c();
	}

	public final void setButton11CustomColorEnabled(boolean val)
	{
		button11CustomColorEnabled = val;
		prefs.a(BUTTON11_CUSTOM_COLOR_ENABLED, button11CustomColorEnabled);
		prefs.c();
	}

	public final void setButton12CustomColorEnabled(boolean val)
	{
		button12CustomColorEnabled = val;
		prefs.a(BUTTON12_CUSTOM_COLOR_ENABLED, button12CustomColorEnabled);
		prefs.c();
	}

	public final void setButton13CustomColorEnabled(boolean val)
	{
		button13CustomColorEnabled = val;
		prefs.a(BUTTON13_CUSTOM_COLOR_ENABLED, button13CustomColorEnabled);
		prefs.c();
	}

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
	 * A null colour is logged and ignored. The colour is stored as its toString() hex, which is
	 * the format the constructor parses back with radix 16. Every colour setter below follows this
	 * rule.
	 */
	public final void setBackgroundCustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.a.b("refreshBackgroundCustomColor", "color == null", new Exception());
			return;
		}
		backgroundCustomColor = color;
		prefs.a(BACKGROUND_CUSTOM_COLOR, backgroundCustomColor.toString());
		prefs.c();
		Game.graphics().refreshBackgroundColor();
	}

	public final void setGradientCenterCustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.a.b("refreshGradientCenterCustomColor", "color == null", new Exception());
			return;
		}
		gradientCenterCustomColor = color;
		prefs.a(GRADIENT_CENTER_CUSTOM_COLOR, gradientCenterCustomColor.toString());
		prefs.c();
	}

	public final void setFoodCustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.a.b("refreshFoodCustomColor", "color == null", new Exception());
			return;
		}
		foodCustomColor = color;
		prefs.a(FOOD_CUSTOM_COLOR, foodCustomColor.toString());
		prefs.c();
	}

	public final void setWCustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.a.b("refreshWCustomColor", "color == null", new Exception());
			return;
		}
		wCustomColor = color;
		prefs.a(W_CUSTOM_COLOR, wCustomColor.toString());
		prefs.c();
	}

	public final void setBombsCustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.a.b("refreshBombsCustomColor", "color == null", new Exception());
			return;
		}
		bombsCustomColor = color;
		prefs.a(BOMBS_CUSTOM_COLOR, bombsCustomColor.toString());
		prefs.c();
	}

	public final void setCoordinateGridCustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.a.b("refreshCoordinateGridCustomColor", "color == null", new Exception());
			return;
		}
		coordinateGridCustomColor = color;
		prefs.a(COORDINATE_GRID_CUSTOM_COLOR, coordinateGridCustomColor.toString());
		prefs.c();
	}

	public final void setGridCustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.a.b("refreshGridCustomColor", "color == null", new Exception());
			return;
		}
		gridCustomColor = color;
		prefs.a(GRID_CUSTOM_COLOR, gridCustomColor.toString());
		prefs.c();
	}

	public final void setCircleBorderCustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.a.b("refreshCircleBorderCustomColor", "color == null", new Exception());
			return;
		}
		circleBorderCustomColor = color;
		prefs.a(CIRCLE_BORDER_CUSTOM_COLOR, circleBorderCustomColor.toString());
		prefs.c();
	}

	public final void setDualSelectedCustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.a.b("dualSelectedCustomColor", "color == null", new Exception());
			return;
		}
		dualSelectedCustomColor = color;
		prefs.a(DUAL_SELECTED_CUSTOM_COLOR, dualSelectedCustomColor.toString());
		prefs.c();
	}

	public final void setDualTeamCustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.a.b("dualTeamCustomColor", "color == null", new Exception());
			return;
		}
		dualTeamCustomColor = color;
		prefs.a(DUAL_TEAM_CUSTOM_COLOR, dualTeamCustomColor.toString());
		prefs.c();
	}

	public final void setLuchCustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.a.b("luchCustomColor", "color == null", new Exception());
			return;
		}
		luchCustomColor = color;
		prefs.a(LUCH_CUSTOM_COLOR, luchCustomColor.toString());
		prefs.c();
	}

	public final void setBallsNamesFontCustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.a.b("ballsNamesFontCustomColor", "color == null", new Exception());
			return;
		}
		ballsNamesFontCustomColor = color;
		prefs.a(BALLS_NAMES_FONT_CUSTOM_COLOR, ballsNamesFontCustomColor.toString());
		prefs.c();
	}

	public final void setBallsMassFontCustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.a.b("ballsMassFontCustomColor", "color == null", new Exception());
			return;
		}
		ballsMassFontCustomColor = color;
		prefs.a(BALLS_MASS_FONT_CUSTOM_COLOR, ballsMassFontCustomColor.toString());
		prefs.c();
	}

	public final void setWMassFontCustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.a.b("wMassFontCustomColor", "color == null", new Exception());
			return;
		}
		wMassFontCustomColor = color;
		prefs.a(W_MASS_FONT_CUSTOM_COLOR, wMassFontCustomColor.toString());
		prefs.c();
	}

	public final void setCrosshairCustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.a.b("CrosshairCustomColor", "color == null", new Exception());
			return;
		}
		crosshairCustomColor = color;
		prefs.a(CROSSHAIR_CUSTOM_COLOR, crosshairCustomColor.toString());
		prefs.c();
	}

	public final void setButton1CustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.a.b("button1CustomColor", "color == null", new Exception());
			return;
		}
		button1CustomColor = color;
		prefs.a(BUTTON1_CUSTOM_COLOR, button1CustomColor.toString());
		prefs.c();
	}

	public final void setButton2CustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.a.b("button2CustomColor", "color == null", new Exception());
			return;
		}
		button2CustomColor = color;
		prefs.a(BUTTON2_CUSTOM_COLOR, button2CustomColor.toString());
		prefs.c();
	}

	public final void setButton3CustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.a.b("button3CustomColor", "color == null", new Exception());
			return;
		}
		button3CustomColor = color;
		prefs.a(BUTTON3_CUSTOM_COLOR, button3CustomColor.toString());
		prefs.c();
	}

	public final void setButton4CustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.a.b("button4CustomColor", "color == null", new Exception());
			return;
		}
		button4CustomColor = color;
		prefs.a(BUTTON4_CUSTOM_COLOR, button4CustomColor.toString());
		prefs.c();
	}

	public final void setButton5CustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.a.b("button5CustomColor", "color == null", new Exception());
			return;
		}
		button5CustomColor = color;
		prefs.a(BUTTON5_CUSTOM_COLOR, button5CustomColor.toString());
		prefs.c();
	}

	public final void setButton6CustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.a.b("button6CustomColor", "color == null", new Exception());
			return;
		}
		button6CustomColor = color;
		prefs.a(BUTTON6_CUSTOM_COLOR, button6CustomColor.toString());
		prefs.c();
	}

	public final void setButton7CustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.a.b("button7CustomColor", "color == null", new Exception());
			return;
		}
		button7CustomColor = color;
		prefs.a(BUTTON7_CUSTOM_COLOR, button7CustomColor.toString());
		prefs.c();
	}

	public final void setButton8CustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.a.b("button8CustomColor", "color == null", new Exception());
			return;
		}
		button8CustomColor = color;
		prefs.a(BUTTON8_CUSTOM_COLOR, button8CustomColor.toString());
		prefs.c();
	}

	public final void setButton9CustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.a.b("button9CustomColor", "color == null", new Exception());
			return;
		}
		button9CustomColor = color;
		prefs.a(BUTTON9_CUSTOM_COLOR, button9CustomColor.toString());
		prefs.c();
	}

	public final void setButton10CustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.a.b("button10CustomColor", "color == null", new Exception());
			return;
		}
		button10CustomColor = color;
		prefs.a(BUTTON10_CUSTOM_COLOR, button10CustomColor.toString());
		prefs.c();
	}

	public final void setButton11CustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.a.b("button11CustomColor", "color == null", new Exception());
			return;
		}
		button11CustomColor = color;
		prefs.a(BUTTON11_CUSTOM_COLOR, button11CustomColor.toString());
		prefs.c();
	}

	public final void setButton12CustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.a.b("button12CustomColor", "color == null", new Exception());
			return;
		}
		button12CustomColor = color;
		prefs.a(BUTTON12_CUSTOM_COLOR, button12CustomColor.toString());
		prefs.c();
	}

	public final void setButton13CustomColor(Color color)
	{
		if(color == null)
		{
			Gdx.a.b("button13CustomColor", "color == null", new Exception());
			return;
		}
		button13CustomColor = color;
		prefs.a(BUTTON13_CUSTOM_COLOR, button13CustomColor.toString());
		prefs.c();
	}

	public final a_2 getDataFolder()
	{
		return dataFolder;
	}

	public final String getUserName()
	{
		return userName;
	}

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

	public final Settings$TeamColor getTeamColor()
	{
		return teamColor;
	}

	public final I18n$Language getLanguage()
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
	 * This is true during both the Christmas and the June 6 to 9 windows.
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
	 * Desktop mode always reports a small interface, whatever the stored option says.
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

	public final Settings$TextureCachingSetting getTextureCaching()
	{
		return textureCaching;
	}

	/**
	 * Returns a new name-to-password map with the passwords decrypted. Empty values are kept empty
	 * and are not decrypted. Changes to the returned map do not affect the stored users.
	 */
	public final Map getUsers()
	{
		Map<String, ?> encryptedUsers = users.a();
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
	 * The password is taken in the same encrypted form it has under the PASSWORD key. That keeps
	 * the users store in the encrypted format getUsers expects. If no name is stored, the
	 * in-memory userName is used instead. An empty name saves nothing.
	 */
	public final void saveCurrentUser()
	{
		String currentUserName = prefs.b(USER_NAME, "");
		String currentPassword = prefs.b(PASSWORD, "");
		if(currentUserName.length() == 0)
		{
			currentUserName = userName;
		}
		if(currentUserName.length() > 0)
		{
			users.a(currentUserName, currentPassword);
			users.c();
		}
	}

	/**
	 * The name is cut to MAX_NICK_LENGTH (15) so it matches names saved through setUserName, which
	 * truncate the same way. A null user throws NullPointerException.
	 */
	public final void deleteUser(String user)
	{
		if(user.length() > MAX_NICK_LENGTH)
		{
			user = user.substring(0, MAX_NICK_LENGTH);
		}
		users.a(user);
		users.c();
	}

	/**
	 * This is a linear scan over every stored clan house. As a side effect it sets
	 * lastClanHousePassword to the value returned: "" for a null id, a missing entry or an empty
	 * stored value, and the decrypted password otherwise.
	 */
	public final String getClanHousePassword(String clanHouseId)
	{
		if(clanHouseId == null)
		{
			Gdx.a.b("getClanHousePassword", "clanHouseId == null", new Exception());
			return "";
		}
		final Map<String, ?> passwords = clanHousePasswords.a();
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
	 * The password is lowercased, and an empty one is stored as "" rather than encrypted, which
	 * mirrors the empty check in getClanHousePassword. An empty id stores nothing, but
	 * lastClanHousePassword is then left unchanged. A null id or password throws.
	 */
	public final void saveClanHousePassword(String clanHouseId, String password1)
	{
		if(clanHouseId.length() > 0)
		{
			lastClanHousePassword = stripNonValidXMLCharacters(password1);
			lastClanHousePassword = lastClanHousePassword.toLowerCase();
			final String result = (lastClanHousePassword.length() == 0) ? "" : Crypter.crypt(lastClanHousePassword);
			clanHousePasswords.a(clanHouseId, result);
			clanHousePasswords.c();
		}
	}

	public final void saveTestSkin(String skinName)
	{
		if(skinName.length() > 0)
		{
			String password1 = "";
			testSkinsDB.a(skinName, password1);
			testSkinsDB.c();
		}
	}

	/**
	 * Along with the entry, this also removes the skin's files from disk through Game.skins(). An
	 * empty name does nothing.
	 */
	public final void removeTestSkin(String skinName)
	{
		if(skinName.length() > 0)
		{
			testSkinsDB.a(skinName);
			testSkinsDB.c();
			Game.skins().removeTestSkinFromDisk(skinName);
		}
	}

	public final void saveTestSkin(String skinName, String skinData)
	{
		if(skinName.length() > 0)
		{
			testSkinsDB.a(skinName, skinData);
			testSkinsDB.c();
		}
	}

	/**
	 * The result is ordered by skin name in descending order, for example "zeta" before "alpha".
	 * The returned map is a view over a fresh TreeMap, so changes to it do not reach the store.
	 */
	public final Map getTestSkins()
	{
		Map<String, ?> testSkins = testSkinsDB.a();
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

	public final Calendar getToday()
	{
		// Uses UTC rather than the device time zone, so every player sees the seasonal flags below
		// switch on the same calendar day.
		return Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
	}

	/**
	 * Loads every stored option into fields, applying a default when a key is absent. It also runs
	 * the legacy-store migration and computes the date-based event flags. The order matters: the
	 * stores must exist before checkReadOnlyErrors, and language must be set before the September
	 * 2 check.
	 */
	public Settings()
	{
		topServersSelected = true;
		modeSelected = 1;
		// initialize files and folders
		if(Utils.isAndroid() || Utils.isIos())
		{
			dataFolder = Gdx.a.b().d(DATA_FOLDER);
		}
		else
		{
			dataFolder = Gdx.a.b().c(DATA_FOLDER);
		}
		prefs = Gdx.a.a(SETTINGS_FILE);
		users = Gdx.a.a(USERS_FILE);
		clanHousePasswords = Gdx.a.a(CLAN_HOUSE_PASSWORDS_FILE);
		testSkinsDB = Gdx.a.a(TEST_SKINS_DB_FILE);
		// The check runs right after the four stores are obtained and before any setter or
		// migration writes to them. Only the first three stores are checked; testSkinsDB is not.
		checkReadOnlyErrors();
		// convert and remove legacy files
		try
		{
			x legacyUsers = Gdx.a.a(LEGACY_USERS_FILE);
			Map<String, ?> legacyUserMap = legacyUsers.a();
			for(Map.Entry<String, ?> user : legacyUserMap.entrySet())
			{
				users.a(user.getKey(), user.getValue().toString());
			}
			users.c();
			legacyUsers.b();
		}
		catch(Exception e)
		{
			// ignore
		}
		// This is the same verbatim copy-then-drop as the users migration, here for clan house
		// passwords. The two blocks are independent, so a failure in one does not stop the other.
		try
		{
			x legacyClanHouses = Gdx.a.a(LEGACY_CLAN_HOUSE_PASSWORDS_FILE);
			Map<String, ?> legacyClanHouseMap = legacyClanHouses.a();
			for(Map.Entry<String, ?> pair : legacyClanHouseMap.entrySet())
			{
				clanHousePasswords.a(pair.getKey(), pair.getValue().toString());
			}
			clanHousePasswords.c();
			legacyClanHouses.b();
		}
		catch(Exception e)
		{
			// ignore
		}
		// retrieve settings
		final String defaultName = Utils.isIos() ? "iPhone Player" : (Utils.isAndroid() ? "Android Player" : "PC Player");
		userName = prefs.b(USER_NAME, defaultName);
		// The player name is pushed to Player before the remaining fields are read. Player
		// therefore sees the stored name, or the platform default when none is stored.
		Player.setPlayerName(userName);
		stickerShopFilter = "";
		userAccountFilter = "";
		nickSelectFilter = "";
		password = prefs.b(PASSWORD, "");
		// An empty stored password is kept as "" and is not passed to Crypter.decrypt. The donate
		// password below follows the same rule.
		if(password.length() > 0)
		{
			password = Crypter.decrypt(password);
		}
		lastClanHousePassword = "";
		selectedColor = prefs.b(SELECTED_COLOR, 0);
		teamColor = Settings$TeamColor.getByNumber(prefs.b(TEAM_COLOR, Settings$TeamColor.RANDOM.toNumber()));
		donateId = prefs.b(DONATE_ID, "");
		donatePassword = prefs.b(DONATE_PASSWORD, "");
		if(donatePassword.length() > 0)
		{
			donatePassword = Crypter.decrypt(donatePassword);
		}
		// An empty stored value means no choice was saved yet, so the device locale decides. "ar"
		// is matched by prefix so regional variants like "ar-EG" count, while the other codes must
		// match exactly. Whichever branch picks CN or AR also calls Font.setSimpleFonts.
		final String languageString = prefs.b(LANGUAGE, "");
		if(languageString.length() == 0)
		{
			if(Utils.getLocale().equals("fr"))
			{
				language = I18n$Language.FR;
			}
			else if(Utils.getLocale().equals("ru"))
			{
				language = I18n$Language.RU;
			}
			else if(Utils.getLocale().equals("nl"))
			{
				language = I18n$Language.NL;
			}
			else if(Utils.getLocale().equals("cn"))
			{
				language = I18n$Language.CN;
				Font.setSimpleFonts();
			}
			else if(Utils.getLocale().startsWith("ar"))
			{
				language = I18n$Language.AR;
				Font.setSimpleFonts();
			}
			else
			{
				language = I18n$Language.EN;
			}
		}
		else
		{
			if(languageString.equals(I18n$Language.FR.toString()))
			{
				language = I18n$Language.FR;
			}
			else if(languageString.equals(I18n$Language.RU.toString()))
			{
				language = I18n$Language.RU;
			}
			else if(languageString.equals(I18n$Language.NL.toString()))
			{
				language = I18n$Language.NL;
			}
			else if(languageString.equals(I18n$Language.CN.toString()))
			{
				language = I18n$Language.CN;
				Font.setSimpleFonts();
			}
			else if(languageString.equals(I18n$Language.AR.toString()))
			{
				language = I18n$Language.AR;
				Font.setSimpleFonts();
			}
			else
			{
				language = I18n$Language.EN;
			}
		}
		Settings$TextureCachingSetting defaultTextureCaching = Settings$TextureCachingSetting.ALL;
		if(Utils.isAndroid() || Utils.isIos())
		{
			defaultTextureCaching = Settings$TextureCachingSetting.PLAYERS_ONLY;
		}
		// valueOf throws IllegalArgumentException if the stored string is not an exact enum
		// constant name. The stored value comes from setTextureCaching, which writes toString() of
		// a constant, so it round-trips only while toString() stays equal to name().
		textureCaching = Settings$TextureCachingSetting.valueOf(prefs.b(TEXTURE_CACHING, defaultTextureCaching.toString()));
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
		// Calendar.MONTH is zero-based, so 11 is December and 0 is January. The window runs from
		// December 12 to January 11 inclusive.
		christmasMode = (today.get(Calendar.MONTH) == 11 && today.get(Calendar.DATE) > 11)
				|| (today.get(Calendar.MONTH) == 0 && today.get(Calendar.DATE) < 12);
		// Month 5 is June, so this is true from June 6 to June 9 inclusive.
		bday = (today.get(Calendar.MONTH) == 5 && today.get(Calendar.DATE) > 5 && today.get(Calendar.DATE) < 10);
		weekendMode = today.get(Calendar.DAY_OF_WEEK) == 6 || today.get(Calendar.DAY_OF_WEEK) == 7 || today.get(Calendar.DAY_OF_WEEK) == 1
				|| today.get(Calendar.DAY_OF_WEEK) == 2;
		weekendMode = true;
		// Month 8 is September. This flag needs both the date (September 2) and the Russian
		// language to already be resolved, so it must stay after the language block.
		if(language == I18n$Language.RU && today.get(Calendar.MONTH) == 8 && today.get(Calendar.DATE) == 2)
		{
			shufikDay = true;
			Gdx.a.a("Special Event", "It's Tobin Day!!!");
		}
		// Month 9 is October, so this covers October 28 to 31.
		if(today.get(Calendar.MONTH) == 9 && today.get(Calendar.DATE) >= 28)
		{
			halloweenDay = true;
			Gdx.a.a("Special Event", "Halloween!");
		}
		// Month 2 is March. This block and the three after it set the same flag for March 6, 7, 8
		// and 9.
		if(today.get(Calendar.MONTH) == 2 && today.get(Calendar.DATE) == 6)
		{
			vosmoeMartaDay = true;
			Gdx.a.a("Special Event", "March the 8th!");
		}
		if(today.get(Calendar.MONTH) == 2 && today.get(Calendar.DATE) == 7)
		{
			vosmoeMartaDay = true;
			Gdx.a.a("Special Event", "March the 8th!");
		}
		if(today.get(Calendar.MONTH) == 2 && today.get(Calendar.DATE) == 8)
		{
			vosmoeMartaDay = true;
			Gdx.a.a("Special Event", "March the 8th!");
		}
		if(today.get(Calendar.MONTH) == 2 && today.get(Calendar.DATE) == 9)
		{
			vosmoeMartaDay = true;
			Gdx.a.a("Special Event", "March the 8th!");
		}
		skins = prefs.b(SKINS, true);
		stickers = prefs.b(STICKERS, true);
		wButtonLeft = prefs.b(W_BUTTON_LEFT, false);
		wButtonRight = prefs.b(W_BUTTON_RIGHT, true);
		splitButtonLeft = prefs.b(SPLIT_BUTTON_LEFT, false);
		splitButtonRight = prefs.b(SPLIT_BUTTON_RIGHT, true);
		joystick = prefs.b(JOYSTICK, !desktopMode);
		fixedJoystick = prefs.b(FIXED_JOYSTICK, true);
		touchСontrol = prefs.b(TOUCH_CONTROL, desktopMode);
		androidMouse = prefs.b(ANDROID_MOUSE, false);
		invisibleButtons = prefs.b(INVISIBLE_BUTTONS, false);
		stopOnRelease = prefs.b(STOP_ON_RELEASE, true);
		disableGrid = prefs.b(DISABLE_GRID, true);
		disableChat = prefs.b(DISABLE_CHAT, false);
		censorChat = prefs.b(CENSOR_CHAT, true);
		hideRudeMessages = prefs.b(HIDE_RUDE_MESSAGES, true);
		rudenessLevel = prefs.b(RUDENESS_LEVEL, 60);
		splitByMouse = prefs.b(SPLIT_BY_MOUSE, true);
		feedByMouse = prefs.b(FEED_BY_MOUSE, true);
		coordinateGrid = prefs.b(COORDINATE_GRID, false);
		interactiveChat = prefs.b(INTERACTIVE_CHAT, true);
		showPlayerEnters = prefs.b(SHOW_PLAYER_ENTERS, true);
		showEnglishMessages = prefs.b(SHOW_ENGLISH_MESSAGES, true);
		showFrenchMessages = prefs.b(SHOW_FRENCH_MESSAGES, true);
		showRussianMessages = prefs.b(SHOW_RUSSIAN_MESSAGES, true);
		showDutchMessages = prefs.b(SHOW_DUTCH_MESSAGES, true);
		showChineseMessages = prefs.b(SHOW_CHINESE_MESSAGES, true);
		showArabicMessages = prefs.b(SHOW_ARABIC_MESSAGES, true);
		nightMode = prefs.b(NIGHT_MODE, true);
		fastChatInput = prefs.b(FAST_CHAT_INPUT, true);
		chatOverlay = prefs.b(CHAT_OVERLAY, false);
		infoAtBottom = prefs.b(INFO_AT_BOTTOM, desktopMode);
		gradientBackground = prefs.b(GRADIENT_BACKGROUND, false);
		crosshairType = prefs.b(CROSSHAIR_TYPE, "square");
		crosshairSize = prefs.b(CROSSHAIR_SIZE, "normal");
		joystickSize = prefs.b(JOYSTICK_SIZE, 250);
		stickerShopSortOrder = prefs.b(STICKER_SHOP_SORT_ORDER, "expensivefirst");
		adminkaPanelShowPlayers = prefs.b(ADMINKA_PANEL_SHOW_PLAYERS, true);
		adminkaPanelShowSpectators = prefs.b(ADMINKA_PANEL_SHOW_SPECTATORS, true);
		showBlobBorders = prefs.b(SHOW_BLOB_BORDERS, false);
		stickersPermanent = prefs.b(STICKERS_PERMO, false);
		smallInterface = prefs.b(SMALL_INTERFACE, desktopMode);
		drawCircles = prefs.b(DRAW_CIRCLES, false);
		foodAnimation = prefs.b(FOOD_ANIMATION, true);
		foodRotation = prefs.b(FOOD_ROTATION, true);
		bombRotation = prefs.b(BOMB_ROTATION, true);
		smoothBlobsDisappearance = prefs.b(SMOOTH_BLOBS_DISAPPEARANCE, false);
		twoFingersZoom = prefs.b(TWO_FINGERS_ZOOM, false);
		registrationOffered = prefs.b(REGISTRATION_OFFERED, false);
		copyrightWarningNotified = prefs.b(COPYRIGHT_WARNING_NOTIFIED, false);
		eulaAccepted = prefs.b(EULA_ACCEPTED, false);
		firstRunChecked = prefs.b(FIRST_RUN_CHECKED, false);
		privacyPolicyOffered = prefs.b(PRIVACY_POLICY_OFFERED, false);
		teamWarningNotified = prefs.b(TEAM_WARNING_NOTIFIED, false);
		chatAtBottom = prefs.b(CHAT_AT_BOTTOM, desktopMode);
		useController = prefs.b(USE_CONTROLLER, false);
		consentSetYes = prefs.b(CONSENT_SET_YES, false);
		showAnimatedSkins = prefs.b(SHOW_ANIMATED_SKINS, true);
		showMultiSkins = prefs.b(SHOW_MULTI_SKINS, true);
		showInvisibleNicks = prefs.b(SHOW_INVISIBLE_NICKS, false);
		dontShowMyInvisibleNick = prefs.b(DONT_SHOW_MY_INVIS_NICK, false);
		// When showing invisible nicks is off, the dependent option is forced off in memory only.
		// The stored value is kept, so turning the parent back on does not restore it until the
		// next restart.
		if(!showInvisibleNicks)
		{
			dontShowMyInvisibleNick = false;
		}
		disableRotatingSkins = prefs.b(DISABLE_ROTATING_SKINS, false);
		disableTransparentSkins = prefs.b(DISABLE_TRANSPARENT_SKINS, false);
		levelsClickable = prefs.b(LEVELS_CLICKABLE, true);
		coronaOverlay = prefs.b(CORONA_OVERLAY, true);
		showPixelBattle = prefs.b(SHOW_PIXEL_BATTLE, true);
		// Parse custom colors
		backgroundCustomColor = new Color(Long.valueOf(prefs.b(BACKGROUND_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		gradientCenterCustomColor = new Color(Long.valueOf(prefs.b(GRADIENT_CENTER_CUSTOM_COLOR, "132847ff"), 16).intValue());
		foodCustomColor = new Color(Long.valueOf(prefs.b(FOOD_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		wCustomColor = new Color(Long.valueOf(prefs.b(W_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		bombsCustomColor = new Color(Long.valueOf(prefs.b(BOMBS_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		gridCustomColor = new Color(Long.valueOf(prefs.b(GRID_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		coordinateGridCustomColor = new Color(Long.valueOf(prefs.b(COORDINATE_GRID_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		circleBorderCustomColor = new Color(Long.valueOf(prefs.b(CIRCLE_BORDER_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		dualSelectedCustomColor = new Color(Long.valueOf(prefs.b(DUAL_SELECTED_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		dualTeamCustomColor = new Color(Long.valueOf(prefs.b(DUAL_TEAM_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		luchCustomColor = new Color(Long.valueOf(prefs.b(LUCH_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		ballsNamesFontCustomColor = new Color(Long.valueOf(prefs.b(BALLS_NAMES_FONT_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		ballsMassFontCustomColor = new Color(Long.valueOf(prefs.b(BALLS_MASS_FONT_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		wMassFontCustomColor = new Color(Long.valueOf(prefs.b(W_MASS_FONT_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		crosshairCustomColor = new Color(Long.valueOf(prefs.b(CROSSHAIR_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		button1CustomColor = new Color(Long.valueOf(prefs.b(BUTTON1_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		button2CustomColor = new Color(Long.valueOf(prefs.b(BUTTON2_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		button3CustomColor = new Color(Long.valueOf(prefs.b(BUTTON3_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		button4CustomColor = new Color(Long.valueOf(prefs.b(BUTTON4_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		button5CustomColor = new Color(Long.valueOf(prefs.b(BUTTON5_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		button6CustomColor = new Color(Long.valueOf(prefs.b(BUTTON6_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		button7CustomColor = new Color(Long.valueOf(prefs.b(BUTTON7_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		button8CustomColor = new Color(Long.valueOf(prefs.b(BUTTON8_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		button9CustomColor = new Color(Long.valueOf(prefs.b(BUTTON9_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		button10CustomColor = new Color(Long.valueOf(prefs.b(BUTTON10_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		button11CustomColor = new Color(Long.valueOf(prefs.b(BUTTON11_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		button12CustomColor = new Color(Long.valueOf(prefs.b(BUTTON12_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		button13CustomColor = new Color(Long.valueOf(prefs.b(BUTTON13_CUSTOM_COLOR, "ffffffff"), 16).intValue());
		// Parse custom colors enabled
		backgroundCustomColorEnabled = prefs.b(BACKGROUND_CUSTOM_COLOR_ENABLED, false);
		foodCustomColorEnabled = prefs.b(FOOD_CUSTOM_COLOR_ENABLED, false);
		gradientCenterCustomColorEnabled = prefs.b(GRADIENT_CENTER_CUSTOM_COLOR_ENABLED, false);
		wCustomColorEnabled = prefs.b(W_CUSTOM_COLOR_ENABLED, false);
		bombsCustomColorEnabled = prefs.b(BOMBS_CUSTOM_COLOR_ENABLED, false);
		gridCustomColorEnabled = prefs.b(GRID_CUSTOM_COLOR_ENABLED, false);
		coordinateGridCustomColorEnabled = prefs.b(COORDINATE_GRID_CUSTOM_COLOR_ENABLED, false);
		circleBorderCustomColorEnabled = prefs.b(CIRCLE_BORDER_CUSTOM_COLOR_ENABLED, false);
		dualSelectedCustomColorEnabled = prefs.b(DUAL_SELECTED_CUSTOM_COLOR_ENABLED, false);
		dualTeamCustomColorEnabled = prefs.b(DUAL_TEAM_CUSTOM_COLOR_ENABLED, false);
		luchCustomColorEnabled = prefs.b(LUCH_CUSTOM_COLOR_ENABLED, false);
		ballsNamesFontCustomColorEnabled = prefs.b(BALLS_NAMES_FONT_CUSTOM_COLOR_ENABLED, false);
		ballsMassFontCustomColorEnabled = prefs.b(BALLS_MASS_FONT_CUSTOM_COLOR_ENABLED, false);
		wMassFontCustomColorEnabled = prefs.b(W_MASS_FONT_CUSTOM_COLOR_ENABLED, false);
		crosshairCustomColorEnabled = prefs.b(CROSSHAIR_CUSTOM_COLOR_ENABLED, false);
		button1CustomColorEnabled = prefs.b(BUTTON1_CUSTOM_COLOR_ENABLED, false);
		button2CustomColorEnabled = prefs.b(BUTTON2_CUSTOM_COLOR_ENABLED, false);
		button3CustomColorEnabled = prefs.b(BUTTON3_CUSTOM_COLOR_ENABLED, false);
		button4CustomColorEnabled = prefs.b(BUTTON4_CUSTOM_COLOR_ENABLED, false);
		button5CustomColorEnabled = prefs.b(BUTTON5_CUSTOM_COLOR_ENABLED, false);
		button6CustomColorEnabled = prefs.b(BUTTON6_CUSTOM_COLOR_ENABLED, false);
		button7CustomColorEnabled = prefs.b(BUTTON7_CUSTOM_COLOR_ENABLED, false);
		button8CustomColorEnabled = prefs.b(BUTTON8_CUSTOM_COLOR_ENABLED, false);
		button9CustomColorEnabled = prefs.b(BUTTON9_CUSTOM_COLOR_ENABLED, false);
		button10CustomColorEnabled = prefs.b(BUTTON10_CUSTOM_COLOR_ENABLED, false);
		button11CustomColorEnabled = prefs.b(BUTTON11_CUSTOM_COLOR_ENABLED, false);
		button12CustomColorEnabled = prefs.b(BUTTON12_CUSTOM_COLOR_ENABLED, false);
		button13CustomColorEnabled = prefs.b(BUTTON13_CUSTOM_COLOR_ENABLED, false);
		plusOneFix = prefs.b(PLUS_ONE_FIX, false);
		vsync = prefs.b(VSYNC, true);
		// MSAA is stored as a sample count: 4 when on, 0 when off (see setMsaa). Any positive
		// count reads as on, and a missing key defaults to 4, which is on.
		msaa = prefs.b(MSAA, 4) > 0;
		mipmapFilter = prefs.b(MIPMAP_FILTER, true);
		supernovaEffects = prefs.b(SUPERNOVA_EFFECTS, true);
		fullscreen = prefs.b(FULLSCREEN, Gdx.b.o());
		borderless = prefs.b(BORDERLESS, false);
		azertyFix = prefs.b(AZERTY_FIX, false);
		autoFeedW = prefs.b(AUTO_FEED_W, false);
		autoFeedWsecondMode = prefs.b(AUTO_FEED_W_SECOND_MODE, false);
		// Both auto-feed modes on at once is treated as an invalid pair. Both are cleared through
		// the setters, so the reset is stored as well, not just held in memory.
		if(autoFeedWsecondMode && autoFeedW)
		{
			setAutoFeedWSecondMode(false);
			setAutoFeedW(false);
		}
		loginMethod = prefs.b(LOGIN_METHOD, true);
		viewOfflineServers = prefs.b(VIEW_OFFLINE_SERVERS, false);
		proxyMode = prefs.b(PROXY_MODE, "off");
		lastRewardTime = prefs.b(LAST_REWARD_TIME, 0);
		// Until the privacy policy has been offered, gradient background and coordinate grid are
		// switched on through their setters. This overrides whatever values were just loaded and
		// stores the result.
		if(!privacyPolicyOffered)
		{
			setGradientBackground(true);
			setCoordinateGrid(true);
		}
		// In desktop mode the joystick is forced off in memory whatever the stored preference
		// says. hideNameFactor is 5 on desktop and 10 otherwise.
		if(desktopMode)
		{
			joystick = false;
			hideNameFactor = 5.0f;
		}
		else
		{
			hideNameFactor = 10.0f;
		}
		rtsAddress = "ws://rts.server.example:8082";
	}

	private void checkReadOnlyErrors()
	{
		try
		{
			prefs.c();
		}
		catch(Exception e)
		{
			readOnlyError(SETTINGS_FILE);
		}
		try
		{
			users.c();
		}
		catch(Exception e)
		{
			readOnlyError(USERS_FILE);
		}
		try
		{
			clanHousePasswords.c();
		}
		catch(Exception e)
		{
			readOnlyError(CLAN_HOUSE_PASSWORDS_FILE);
		}
	}

	private void readOnlyError(final String fileName)
	{
		Threads.postRunAfter(1000L, new Runnable()
		{
			@Override
			public void run()
			{
				// This reads language when the task runs, not when it is posted.
				// checkReadOnlyErrors runs before language is assigned in the constructor, and the
				// 1000 ms delay in postRunAfter lets the constructor finish first.
				switch(language)
				{
					case FR:
					{
						Gdx.b.a("Error", "Could not save the configuration file " + fileName);
						break;
					}
					case RU:
					{
						Gdx.b.a("Ошибка", "Не могу сохранить файл конфигурации " + fileName);
						break;
					}
					case NL:
					{
						Gdx.b.a("Error", "Kon niet opslaan configuratiebestand " + fileName);
						break;
					}
					case CN:
					{
						Gdx.b.a("错误", "无法保存配置文件 " + fileName);
						break;
					}
					case AR:
					{
						Gdx.b.a("خطأ", "فشل حفظ ملف الإعداد " + fileName);
						break;
					}
					// Any language without its own case, including a null one, falls through to
					// the English text.
					default:
					case EN:
					{
						Gdx.b.a("Error", "Could not save the configuration file " + fileName);
						break;
					}
				}
			}
		});
	}

	private static String stripNonValidXMLCharacters(final String in)
	{
		return in;
	}
}
