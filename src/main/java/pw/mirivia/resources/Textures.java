/*
 * Catalogues the client's images as enum constants, each lazily loading its own libGDX texture
 * from the internal textures folder into one long-lived TextureRegion. The first get() triggers
 * reload(), which picks an English, French or Russian file path from the game's language setting.
 * It also decides mip-mapping from the constant's flag combined with the global mipmap setting.
 * Because reload() and dispose() swap the texture inside the same region object, callers may keep
 * a region or drawable they already obtained and still see the new texture after a reload. The
 * static helpers walk values() to reload, dispose or re-filter textures in bulk.
 */
package pw.mirivia.resources;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;

import pw.mirivia.engine.Game;

/**
 * Each constant is a singleton carrying mutable state (its loaded region), so every part of the
 * client that names a constant shares one texture for it; implementing Disposable lets the enum
 * release that texture through the standard libGDX interface.
 */
public enum Textures implements Disposable {
    /**
     * Three-path form: English, French, Russian in that order; LOGO repeats the English file as
     * the French path, so a French client shows the English image while a Russian client gets its
     * own file.
     */
    LOGO("logo_en.png", "logo_en.png", "logo_ru.png"),
    LOGO_PIXEL("logo_en_pixel1.png", "logo_en_pixel1.png", "logo_ru_pixel3.png"),
    LOGO_NY("logo_ny_en.png", "logo_ny_en.png", "logo_ny_ru.png"),
    LOGO1("logo_en1.png", "logo_en1.png", "logo_ru1.png"),
    LOGO2("logo_en2.png", "logo_en2.png", "logo_ru2.png"),

    LOGO12("logo_en12.png", "logo_en12.png", "logo_ru12.png"),
    /**
     * Two one-path constants share this line; both load the same file for every language and never
     * mip-map.
     */
    GLOW("glow.png"),GLOW2("glow2.png"),
    KNOB("knob.png"),
    DOSH("dosh.jpg"),
    CIR1("cir1.png"),
    CIR2("cir2.png"),
    PIX("pix.png"),
    HOVER_PIXEL("skins/hoverpixel.png"),
    HOVER_PIXEL_OVER("skins/hoverpixel2.png"),
    HOVER_PIXEL_CROSS("skins/hoverpixel3.png"),
    HOVER_PIXEL_ERASER("skins/hoverpixel4.png"),
    PIX_FOR_RESIZER("pix_resizer.png"),

    EMPTY("controls/empty.png"),
    ANIMATION_OVERLAY("animationoverlay.png"),
    GAME_CHAT_ROUNDED_CORNER("roundedcorner128.png"),
    GAME_CHAT_ROUNDED_CORNER_TL("roundedcornerTL.png"),
    GAME_CHAT_ROUNDED_CORNER_TR("roundedcornerTR.png"),
    GAME_CHAT_ROUNDED_CORNER_BL("roundedcornerBL.png"),
    GAME_CHAT_ROUNDED_CORNER_BR("roundedcornerBR.png"),

    SOLID_PIXEL("solidpixel.png"),
    WHITE_PIXEL("whitepixel.png"),

    EASTER_EGG("overlay.png"),
    HALLOWEEN_WEB("halloween0.png"),
    HALLOWEEN_JACK("halloween1.png"),
    YEAR6_TR("6years/topright1.png"),
    YEAR6_TL("6years/topleft1.png"),
    YEAR6_BR("6years/bottomright1.png"),
    YEAR6_BL("6years/bottomleft1.png"),
    YEAR6_LOGO_RU("6years/logo6ru.png"),
    YEAR6_LOGO_EN("6years/logo6en.png"),
    YEAR7_LOGO_RU("6years/logo7ru.png"),
    YEAR7_LOGO_EN("6years/logo7en.png"),
    YEAR8_LOGO_RU("6years/logo8ru.png"),
    YEAR8_LOGO_EN("6years/logo8en.png"),
    YEAR9_LOGO_RU("6years/logo9ru.png"),
    YEAR9_LOGO_EN("6years/logo9en.png"),
    /**
     * Passing true opts into mip-mapping, which only takes effect when the player's mipmap setting
     * is also on; these logos are split by language through separate constants, not through the
     * localized paths reload() chooses between.
     */
    YEAR10_LOGO_RU("6years/logo10ru.png", true),
    YEAR10_LOGO_EN("6years/logo10en.png", true),
    V_MARTA_LOGO_MAIN("logos/logo_ru_8marta_title.png"),
    V_MARTA_LOGO_BR("logos/logo_ru_8marta_right.png"),
    V_MARTA_LOGO_BL("logos/logo_ru_8marta_left.png"),
    EGGHUNT_OVERLAY("egg_overlay2.png"),

    YEAR_TOP_1("awards/glstattop1.png"),
    YEAR_DOUBLE_TOP_1("awards/glstattop2.png"),
    YEAR_TRIPLE_TOP_1("awards/glstattop3.png"),


    // ------------------------ BUTTONS --------------------
    PIXELART_ON("buttons/pixelarton.png"),
    PIXELART_OFF("buttons/pixelartoff.png"),
    CLOSE_RED("buttons/closechat.png"),
    CLOSE_CHAT("buttons/closechat2.png"),
    OPEN_CHAT("buttons/openchatblue1.png"),
    CHALLENGE_STAR("buttons/challengeDoneStar.png"),
    CHALLENGE_BAG("buttons/challengeDoneBag.png"),
    CHAT_DRAGON("buttons/chatDragon2.png"),
    CHAT_HELLO("buttons/chatHello1.png"),
    CHAT_BADER("buttons/chatBader5.png"),
    CHAT_WORTHY("buttons/chatWorthy.png"),
    SUPERNOVA_EXPLODE("animations/supernova2.png"),
    LIGHT_BLUE_BUTTON("buttons/lightBlueButton.png"),
    LIGHT_BLUE_BUTTON_PIXEL("buttons/lightBlueButtonPixel1.png"),
    LONG_BLUE_BUTTON("buttons/longBlueButton.png"),
    LONG_BLUE_BUTTON_OFFLINE("buttons/longBlueButtonOffline.png"),
    LONG_GREEN_BUTTON("buttons/longGreenButton.png"),
    LONG_GRAY_BUTTON("buttons/longGrayButton.png"),
    RED_BUTTON("buttons/redButton.png"),
    RED_BUTTON_PIXEL("buttons/redButtonPixel1.png"),
    ORANGE_BUTTON("buttons/orangeButton4.png"),
    ORANGE_BUTTON_PIXEL("buttons/orangeButtonPixel1.png"),
    BACK_BUTTON("buttons/backButton.png"),
    BACK_GRAY_BUTTON("buttons/backButtonGray.png"),
    BLUE_BUTTON("buttons/blueButton.png"),
    BLUE_BUTTON_OFFLINE("buttons/blueButtonOffline.png"),
    GREY_BUTTON("buttons/grayButton.png"),
    GREEN_BUTTON("buttons/greenButton.png"),
    GREEN_BUTTON_PIXEL("buttons/greenButtonPixel1.png"),
    GREEN_BUTTON_COINS("buttons/greenButtonCoins.png"),
    GOLDEN_BUTTON("buttons/goldenButton.png"),
    DARK_GREEN_BUTTON("buttons/darkGreenButton.png"),
    YELLOW_BUTTON("buttons/yellowButton.png"),
    AVERAGE_BLUE_BUTTON("buttons/averageBlueButton.png"),
    ROTATE_CLOCK_BUTTON("buttons/rotateClock.png"),
    ROTATE_COUNTER_CLOCK_BUTTON("buttons/rotateCoClock.png"),
    STATISTICS("buttons/statistics.png"),
    GIFTBOX("buttons/giftbox.png"),
    MODE_LINE("buttons/modeLine.png"),
    QUICK_START("buttons/quickStart.png"),
    SETTINGS("buttons/settings.png"),
    SETTINGS_PIXEL("buttons/settingsPixel.png"),
    DROPDOWN("buttons/dropdown.png"),
    BATTLE_RATING("buttons/battleRating.png"),
    COORDS("buttons/coords.png"),
    CD_1("buttons/c1c.png"),
    CD_2("buttons/c2c.png"),
    CD_3("buttons/c3c.png"),
    CD_4("buttons/c4c.png"),
    CD_5("buttons/c5c.png"),
    CHECK_BOX("buttons/checkBox.png"),
    CHECK_BOX_CHECKED("buttons/checkBoxChecked.png"),
    RADIO_BUTTON("buttons/radioButton.png"),
    RADIO_BUTTON_CHECKED("buttons/radioButtonChecked.png"),
    DELETE("buttons/delete.png"),
    VERIFIED("buttons/verified.png"),
    ADMIN("buttons/admin.png"),
    TESTER("buttons/tester.png"),
    YOUTUBER("buttons/youtuber.png"),
    TWITCHER("buttons/twitcher.png"),
    TIKTOKER("buttons/tiktoker.png"),
    INSTAGRAMMER("buttons/instagrammer.png"),
    ADMIN_NEW("buttons/admin1.png"),
    MODERATOR("buttons/moderator.png"),
    KEY_ON("buttons/keyOn.png"),
    KEY_OFF("buttons/keyOff.png"),
    KEY_ON_PIXEL("buttons/keyOnPixel.png"),
    KEY_OFF_PIXEL("buttons/keyOffPixel.png"),
    LINE("buttons/line.png"),
    SIGN_RED("buttons/signRed.png"),
    SIGN_BLUE("buttons/signBlue.png"),
    SIGN_BLUE_EYE("buttons/signBlue_2.png"),
    FACEBOOK("buttons/facebook.png"),
    X_TWITTER("soc/x.png"),
    VK("buttons/vk.png"),
    DISCORD_MAIN("buttons/discord1.png"),
    FACEBOOK_PIXEL("buttons/facebookPixel.png"),
    X_TWITTER_PIXEL("buttons/twitterPixel.png"),
    VK_PIXEL("buttons/vkPixel.png"),
    DISCORD_MAIN_PIXEL("buttons/discordPixel.png"),

    SEARCH("donate/search.png"),

    DQ_TOP1("dqtop1.png"),
    DQ_TOP10("dqtop10.png"),
    DQ_EXP("dqexp.png"),
    DQ_FRONT_STAR("buttons/dqfronticon.png"),
    DQ_FRONT_STAR64("buttons/dqfronticonsmall.png"),
    DQ_FRONT_STAR64BW("buttons/dqfronticonsmallblack.png"),

    TEXT_BG("panels/textbg.png"),
    PANEL("panels/panel.png"),
    PANEL_RED("panels/panelred.png"),
    INFO_PANEL("panels/infoPanel.png"),
    WINDOW1("panels/window1.png"),
    WINDOW1_BLANC("panels/window1blanc.png"),
    WINDOW2("panels/window2.png"),
    WINDOW3("panels/window3.png"),
    WINDOW4("panels/window4.png"),
    SPINNER1("panels/spinner1.png"),
    SPINNER1_BLANC("panels/spinner1blanc.png"),
    SPINNER2("panels/spinner2.png"),
    /**
     * SPINNER3 and SPINNER3_SMALL point at the same file, yet each constant creates and owns its
     * own Texture, so disposing one leaves the other loaded.
     */
    SPINNER3("panels/spinner3small.png"),
    SPINNER3_SMALL("panels/spinner3small.png"),
    LEADERBOARD("panels/leaderboard.png"),
    BAR("panels/bar.png"),
    BAR_GOLDENROD("panels/bargoldenrod.png"),
    BAR_DARKGREEN("panels/bardarkgreen.png"),
    CHAT("panels/chat.png"),
    CHAT_BLACK("panels/chatblack.png"),
    CHAT_WHITE("panels/chatwhite.png"),
    PVP_PANEL("panels/pvpPanel.png"),
    PVP_CHAT("panels/pvpChat.png"),
    TIER_TOP("panels/ramkaTierTop.png"),
    TIER_CENTER("panels/ramkaTierCenter.png"),
    TIER_BOTTOM("panels/ramkaTierBottom.png"),
    ACH_BOX_TOP("panels/achBoxTop.png"),
    ACH_BOX_CENTER("panels/achBoxCenter.png"),
    ACH_BOX_BOTTOM("panels/achBoxBottom.png"),

    PVP_BONUS("pvp/bonus.png"),
    PVP_STREN("pvp/stren.png"),
    PVP_CALL("pvp/call2.png"),
    PVP_YOU_GOT_CALLED("pvp/yougotcalled.png"),
    PVP_PTS_GREEN("pvp/pvpptsgreen.png"),
    PVP_PTS_BLUE("pvp/pvpptsblue.png"),
    PVP_REPORT("pvp/report.png"),

    JOYSTICK("controls/joystick.png"),
    JOYSTICK_BACKGROUND("controls/joystickBackground.png"),
    SPLIT_BUTTON("controls/splitButton.png"),
    SPLIT_BUTTON_MINION("controls/splitButtonM.png"),
    W_BUTTON("controls/wButton.png"),
    W_BUTTON_MINION("controls/wButtonM.png"),
    W_AUTO_BUTTON("controls/wButtonAuto.png"),
    A_BUTTON("controls/aButton.png"),
    S_BUTTON("controls/sButton.png"),
    D_BUTTON("controls/dButton.png"),
    Z_BUTTON("controls/zButton.png"),
    SPEED_BUTTON("controls/speedButton.png"),
    RUN_FASTER_BUTTON("controls/runFasterButton.png"),
    VIRUS_BUTTON("controls/virusButton.png"),
    STICKER_BUTTON("controls/stickerButton.png"),
    DUAL_BUTTON("controls/dualButton.png"),

    SERVER_ADMIN_BUTTON("buttons/serveradmin.png"),

    TIMER_GREEN("buttons/timer1.png"),
    TIMER_YELLOW("buttons/timer2.png"),
    TIMER_RED("buttons/timer3.png"),

    FEEDRATE_GREEN("buttons/feedrate1.png"),
    FEEDRATE_YELLOW("buttons/feedrate2.png"),
    FEEDRATE_RED("buttons/feedrate3.png"),

    JACKPOT_GREEN("buttons/jackpot1.png"),
    JACKPOT_YELLOW("buttons/jackpot2.png"),
    JACKPOT_RED("buttons/jackpot3.png"),

    DONATE_VIP("donate/vip2.png"),
    DONATE_NO_SKIN("donate/noskin.png"),
    DONATE_EMPTY_BG_BUTTON("buttons/empty.png"),
    DONATE_EMPTY_BG_BLUE_BUTTON("buttons/empty_blue.png"),
    DONATE_MENU_BUTTON("donate/menuButton.png"),
    DONATE_MENU_BUTTON_SMALL_CORNERS("donate/menuButtonSmallCorners.png"),
    DONATE_MENU_SQ_BUTTON("donate/menuButton1.png"),
    DONATE_MENU_ITEM("donate/menuItem.png"),
    DONATE_BACK_BUTTON("donate/backButton.png"),
    DONATE_CLOSE_BUTTON("donate/closeButton.png"),
    DONATE_COIN1("donate/coin1.png"),
    DONATE_COIN2("donate/coin2.png"),
    DONATE_COIN3("donate/coin3.png"),
    DONATE_COIN4("donate/coin4.png"),
    DONATE_COINS_BG1("donate/coinsbg1.png"),
    DONATE_COINS_BG2("donate/coinsbg2.png"),
    DONATE_COINS_BG3("donate/coinsbg3.png"),
    DONATE_DISCOUNT_BG1("donate/discountbg1.png"),
    DONATE_DISCOUNT_BG2("donate/discountbg2.png"),
    DONATE_ACHIE_TROPHY("donate/trophy.png"),
    DONATE_ACHIE_RANKING("donate/ranking.png"),
    DONATE_COINS_NEW1("donate/coinsnew1.png"),
    DONATE_COINS_NEW2("donate/coinsnew2.png"),
    DONATE_COINS_NEW3("donate/coinsnew3.png"),
    DONATE_COINS_NEW4("donate/coinsnew4.png"),
    DONATE_COINS_NEW5("donate/coinsnew5.png"),
    DONATE_COINS_NEW6("donate/coinsnew6.png"),
    DONATE_COINS_NEW7("donate/coinsnew7.png"),
    DONATE_CROSSED("donate/crossed.png"),
    DONATE_CHANGE_PASSWORD_ICON("donate/changePasswordIcon.png"),
    DONATE_UPGRAFE_TO_HD_ICON("donate/upgrade.png"),
    DONATE_SKIN_ICON("donate/skinIcon.png"),
    DONATE_SKIN_HD_ICON("donate/skinIconHD.png"),
    DONATE_CLAN_ICON("donate/clanIcon.png"),
    DONATE_STICKER_SHOP_ICON("donate/stickerShop.png"),
    DONATE_TRANSFER_PETRICKS_ICON("donate/transferPetricksIcon.png"),
    DONATE_BALANCE_LOG_ICON("donate/balancelog.png"),
    DONATE_ACHIEVMENTS_ICON("donate/achs.png"),
    DONATE_TRANSFER_SKIN_ICON("donate/transferSkinIcon.png"),
    DONATE_USER_ICON("donate/userIcon.png"),
    DONATE_USER_ICON_FLIPPED("donate/userIcon2.png"),
    DONATE_REFILL_BALANCE_ICON("donate/refillBalanceIcon.png"),
    DONATE_HELP_ICON("donate/helpIcon.png"),
    DONATE_BUY("donate/buy.png"),
    DONATE_CHECK("donate/check.png"),
    DONATE_INVISIBLE_SKIN("donate/invisibleSkin.png"),
    DONATE_FAVOURITE_SKIN("donate/fav.png"),
    DONATE_FAVOURITE_SKIN_OFF("donate/fav1.png"),
    DONATE_SKINS_ICON("donate/skins.png"),
    DONATE_CLANS_ICON("donate/clans.png"),
    DONATE_SAVED_ICON("donate/saved.png"),
    DONATE_PASSWORD_ICON("donate/passwordIcon.png"),
    DONATE_ROTATING_SKIN("donate/rotatingSkin.png"),

    /**
     * These three donate images opt into mip-mapping unlike the rest of their group, so
     * refreshMipMaps() recreates them when the mipmap setting changes.
     */
    DONATE_HD_SKIN("donate/hdskin1.png", true),
    DONATE_GIF_SKIN("donate/gifskin1.png", true),
    DONATE_MS_SKIN("donate/multiskin1.png", true),

    DONATE_CASHBACK("donate/cashback.png"),
    DONATE_REFRESH("donate/refresh.png"),

    /**
     * From here through RACE_FINISH every constant passes true, making this whole block subject to
     * refreshMipMaps().
     */
    CIRCLE_BORDER("skins/circleBorder.png", true),
    CIRCLED_BLOB("skins/circledBlob.png", true),
    CIRCLED_BLOB_INVERT("skins/circledBlobInvert.png", true),
    CIRCLED_BLOB_STAR("skins/circledBlobStar1.png", true),
    CIRCLED_BLOB_STAR_INVERT("skins/circledBlobStar1Invert.png", true),
    CIRCLED_BLOB_ERASER("skins/circledBlobEraser.png", true),
    BLOB("skins/blob.png", true),
    STAR("skins/star.png", true),
    PILL("skins/pill.png", true),
    PILL1("skins/t1.png", true),
    PILL2("skins/t2.png", true),
    PILL3("skins/t3.png", true),
    PILL_COIN("skins/pillcoin.png", true),
    PUMPKIN1("skins/pumpkin1.png", true),
    PUMPKIN2("skins/pumpkin2.png", true),
    PUMPKIN3("skins/pumpkin3.png", true),
    BOMB_SKIN("skins/bomb.png", true),
    GLOW_SKIN("skins/glowSkin.png", true),
    GLOW_SKIN2("skins/glowSkin2.png", true),
    SPACE_INVADER_SKIN("skins/spaceInvader.png", true),
    FEEDER_SKIN("skins/feeder.png", true),
    BLACKHOLE_SKIN("skins/blackhole.png", true),


    SERVER_LOGO_ANDROID("skins/serverLogoAndroid.png", true),
    SERVER_LOGO("skins/serverLogo.png", true),
    SPACE_INVADERS_SERVER_LOGO("skins/spaceInvadersServerLogo.png", true),

    TOP_FRAME_BLACK1_EN("skins/topframeenblack1.png", true),
    TOP_FRAME_BLACK1_RU("skins/topframerublack1.png", true),
    TOP_FRAME_WHITE1_EN("skins/topframeenwhite1.png", true),
    TOP_FRAME_WHITE1_RU("skins/topframeruwhite1.png", true),

    /**
     * These images sit at the top of the textures folder rather than in a subfolder, e.g.
     * SERVER_GRADIENT_BG resolves to "textures/serverbg2.png".
     */
    SERVER_GRADIENT_BG("serverbg2.png", true),
    SERVER_GRID_SQUARE("grid4000square2.png", true),
    SERVER_GRID_ROUND("grid4000round2.png", true),
    SERVER_GRID_TUNNEL("tunnelgrid2.png", true),
    SERVER_GRID_SKY("skygrid2.png", true),

    CORONA_MASK("coronamask1.png", true),

    TBD_TEAM1_RU("skins/tbd_team1ru.png", true),
    TBD_TEAM2_RU("skins/tbd_team2ru.png", true),
    TBD_TEAM1_EN("skins/tbd_team1en.png", true),
    TBD_TEAM2_EN("skins/tbd_team2en.png", true),
    TBD_BASE1_RU("skins/tbd_base1ru.png", true),
    TBD_BASE2_RU("skins/tbd_base2ru.png", true),
    TBD_BASE1_EN("skins/tbd_base1en.png", true),
    TBD_BASE2_EN("skins/tbd_base2en.png", true),

    RACE_START("skins/startline2.png", true),
    RACE_FINISH("skins/finishline2.png", true),

    /**
     * From here to the end of the list every constant uses the one-path form again, so none of
     * them is localized or mip-mapped.
     */
    SOC_VK("soc/vk.png"),
    SOC_FB("soc/fb.png"),
    SOC_TW("soc/tw.png"),
    SOC_GL("soc/gl.png"),
    SOC_OK("soc/ok.png"),
    SOC_ML("soc/ml.png"),
    SOC_DISCORD("soc/discord.png"),
    SOC_EMAIL("soc/email.png"),

    PROMO1_EN("promo/promo1en.png"),
    PROMO1_RU("promo/promo1ru.png"),

    MODE_FFA("modes/ffa.png"),
    MODE_FASTFOOD_FFA("modes/fastfoodFfa.png"),
    MODE_HARDCORE_FFA("modes/hardcoreFfa.png"),
    MODE_MEGA_SPLIT("modes/megaSplit.png"),
    MODE_MEGA_SPLIT_5K("modes/megaSplit5k.png"),
    MODE_TEAM("modes/team.png"),
    MODE_CRAZY_SPLIT("modes/crazySplit.png"),
    MODE_EXPERIMENTAL("modes/experimental.png"),
    MODE_HARDCORE_EXP("modes/hardcoreExp.png"),
    MODE_ARENA("modes/arena.png"),
    MODE_FATBOYB_ARENA("modes/fatboyArena.png"),
    MODE_SNAKERDISH("modes/snakerdish.png"),
    MODE_CRAZY_FFA("modes/crazyFfa.png"),
    MODE_ONE_SHOT("modes/oneShot.png"),
    MODE_DEATHMATCH("modes/deathmatch.png"),
    MODE_SPACE_INVADERS("modes/spaceInvaders.png"),
    MODE_ZOMBIE("modes/zombie.png"),
    MODE_VIRUS_WARS("modes/virusWars.png"),
    MODE_BLACK_HOLE("modes/blackHole.png"),
    MODE_EATFORSPEED("modes/eatForSpeed.png"),
    MODE_CLANHOUSE("modes/clanHouse.png"),
    MODE_SPECIAL("modes/special.png"),
    MODE_WEEKEND("modes/weekend.png"),
    MODE_Q("modes/q.png"),
    MODE_PVP("modes/pvp.png"),
    MODE_DUAL("modes/dual.png"),
    MODE_KRAKEN("modes/kraken.png"),
    MODE_BATTLEROYALE("modes/br.png"),
    MODE_MINIONWARS("modes/mw.png"),
    MODE_SNAKEHERO("modes/snakehero.png"),
    MODE_TEAMBASEDEFEND("modes/basedefendnew2small.png"),
    MODE_OVERLIMIT("modes/overlimit.png"),
    MODE_EGGHUNT("modes/egghunt.png"),
    MODE_EMPTY("modes/empty.png"),
    MODE_SELFFEED("modes/selffeed.png"),
    MODE_SUPERNOVA("modes/supernova.png"),
    MODE_NEW("modes/new.png"),

    DAILY_REWARD("donate/dailyreward1.png"),


    SALE("promo/sale.png"),

    LOGOUT("buttons/logout.png"),

    SORT_BY_TITLE1("donate/itemsorttitle1.png"),
    SORT_BY_TITLE2("donate/itemsorttitle2.png"),
    SORT_BY_PRICE1("donate/itemsortprice1.png"),
    SORT_BY_PRICE2("donate/itemsortprice2.png"),
    SORT_BY_DATE1("donate/itemsortdate1.png"),
    SORT_BY_DATE2("donate/itemsortdate2.png"),

    LANG_BY("langicons/by.png"),
    LANG_CA("langicons/ca.png"),
    LANG_DE("langicons/de.png"),
    LANG_EU("langicons/eu.png"),
    LANG_FR("langicons/fr.png"),
    LANG_JP("langicons/jp.png"),
    LANG_NL("langicons/nl.png"),
    LANG_RU("langicons/ru.png"),
    LANG_UA("langicons/ua.png"),
    LANG_US("langicons/us.png"),
    LANG_AM("langicons/am.png"),
    LANG_GE("langicons/ge.png"),
    LANG_UK("langicons/uk.png"),
    /**
     * values() returns constants in declaration order, so the bulk helpers below load and release
     * textures in exactly this sequence.
     */
    LANG_TR("langicons/tr.png");


    /**
     * Joined to each relative path by plain concatenation and resolved with Gdx.files.internal, so
     * HOVER_PIXEL loads "textures/skins/hoverpixel.png" from the packaged assets.
     */
    private static final String TEXTURES_FOLDER = "textures/";

    /**
     * Every constant supplies this path, and it is the fallback for any language other than FR or
     * RU, and for FR or RU when the matching localized path is null.
     */
    private String nameEn;
    /**
     * Null unless the three-path constructor was used; consulted only when the language setting is
     * FR.
     */
    private String nameFr;
    /**
     * Null unless the three-path constructor was used; consulted only when the language setting is
     * RU.
     */
    private String nameRu;
    /**
     * Per-constant opt-in; the effective mip-mapping is this flag AND the global setting,
     * evaluated at each reload().
     */
    private boolean mipmap;
    /**
     * Null until the first load; afterwards this same object is kept for the life of the constant
     * and only its texture is swapped or cleared.
     */
    private TextureRegion textureRegion;

    /**
     * Single-path form for images that look the same in every language and need no mipmaps.
     */
    private Textures(final String nameEn) {
        this(nameEn, null, null, false);
    }

    /**
     * Single-path form that can opt into mip-mapping.
     */
    private Textures(final String nameEn, final boolean mipmap) {
        this(nameEn, null, null, mipmap);
    }

    /**
     * Localized form; either localized path may be null to fall back to English for that language.
     */
    private Textures(final String nameEn, final String nameFr, final String nameRu) {
        this(nameEn, nameFr, nameRu, false);
    }

    /**
     * Only stores values and touches no graphics API, so initialising the enum before a GL context
     * exists loads nothing.
     */
    private Textures(final String nameEn, final String nameFr, final String nameRu, final boolean mipmap) {
        this.nameEn = nameEn;
        this.nameFr = nameFr;
        this.nameRu = nameRu;
        this.mipmap = mipmap;
    }

    /**
     * Loads only while textureRegion is null, i.e. on the first call; after dispose() the region
     * object remains with no texture, so get() returns it unchanged until reload() or reloadAll()
     * runs.
     */
    public final TextureRegion get() {
        if (textureRegion == null) {
            reload();
        }
        return textureRegion;
    }

    /**
     * Builds a new wrapper on every call but shares the cached region, so a later reload() is
     * visible through drawables created earlier; the get() call also performs the lazy first load.
     */
    public final Drawable getDrawable() {
        return new TextureRegionDrawable(get());
    }

    public final boolean isMipmap() {
        return mipmap;
    }

    /**
     * Path choice example: LOGO with language RU skips the FR branch and loads
     * "textures/logo_ru.png", while GLOW with language RU has a null nameRu and falls through to
     * "textures/glow.png"; creating a Texture uploads to the GPU, so this must run on the
     * rendering thread with a live GL context.
     */
    public final void reload() {
        // Releases the previous texture first; without this each reload would leave the old GPU
        // texture allocated and unreachable.
        dispose();
        if ((nameFr != null) && (Game.settings().getLanguage() == I18n.Language.FR)) {
            // The second argument tells libGDX to generate a mipmap chain; it uses the same
            // condition as the filter choice below, because a MipMapLinearLinear minification
            // filter needs that chain to exist.
            final Texture texture = new Texture(Gdx.files.internal(TEXTURES_FOLDER + nameFr), mipmap && Game.settings().isMipmapFilter());
            if (textureRegion == null) {
                // First load creates a region spanning the whole texture.
                textureRegion = new TextureRegion(texture);
            } else {
                // setRegion(texture) replaces the texture and resets the bounds to its full size
                // while keeping the region object, so holders of the old reference follow the new
                // image.
                textureRegion.setRegion(texture);
            }
        } else if ((nameRu != null) && (Game.settings().getLanguage() == I18n.Language.RU)) {
            // Same creation as the French branch, reached only when nameRu is set and the language
            // is RU.
            final Texture texture = new Texture(Gdx.files.internal(TEXTURES_FOLDER + nameRu), mipmap && Game.settings().isMipmapFilter());
            if (textureRegion == null) {
                textureRegion = new TextureRegion(texture);
            } else {
                textureRegion.setRegion(texture);
            }
        } else {
            // English fallback, also used for FR or RU when no localized file exists.
            final Texture texture = new Texture(Gdx.files.internal(TEXTURES_FOLDER + nameEn), mipmap && Game.settings().isMipmapFilter());
            if (textureRegion == null) {
                textureRegion = new TextureRegion(texture);
            } else {
                textureRegion.setRegion(texture);
            }
        }
        // Re-reads the setting with the same condition used at creation, so trilinear minification
        // is applied only to a texture built with mipmaps.
        if (mipmap && Game.settings().isMipmapFilter()) {
            textureRegion.getTexture().setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        } else {
            // Plain linear filtering both ways for textures without a mipmap chain.
            textureRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
    }

    /**
     * Frees the GPU texture but keeps the region; clearing its texture turns a repeated call into
     * a no-op, which the helpers below depend on since reload() itself calls dispose().
     */
    @Override
    public final void dispose() {
        if ((textureRegion != null) && (textureRegion.getTexture() != null)) {
            textureRegion.getTexture().dispose();
            textureRegion.setTexture(null);
        }
    }

    /**
     * Meant for after the mipmap setting changes; constants without the flag are skipped because
     * their texture and filter do not depend on that setting, while flagged ones are loaded even
     * if never requested before.
     */
    public static void refreshMipMaps() {
        for (final Textures textures : Textures.values()) {
            if (textures.isMipmap()) {
                // reload() calls dispose() again; that second call finds no texture and does
                // nothing.
                textures.dispose();
                textures.reload();
            }
        }
    }

    /**
     * Re-resolves every constant's path and filters, e.g. so localized constants pick up a new
     * language; it also creates textures for constants that were never requested.
     */
    public static void reloadAll() {
        for (final Textures texture : Textures.values()) {
            texture.reload();
        }
    }

    /**
     * Releases every texture while keeping the region objects, so get() will not reload them
     * afterwards; use reloadAll() to restore them.
     */
    public static void disposeAll() {
        for (final Textures texture : Textures.values()) {
            texture.dispose();
        }
    }
}
