/*
 * Builds a settings overlay as a scene2d group: a black full-screen backdrop, a window drawn from
 * title, body and footer pieces, and a scrolling table of headings, checkboxes, radio buttons and
 * colour swatches. Each control reads its state from the game settings or user account, and its
 * click handler flips or writes that value and then calls updateButtons to refresh labels, greyed
 * states and swatch tints. toFront clears the group and rebuilds everything in the order
 * genButtons, updateButtons, getTable, because the refresh touches every widget and the table then
 * lays them out. act re-anchors the pieces to the menu camera each frame.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.engine.Constant;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Settings;
import pw.mirivia.engine.Utils;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.I18n.Language;
import pw.mirivia.resources.Textures;
import pw.mirivia.screens.GameScreen;
import pw.mirivia.screens.MainMenuScreen;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.CheckBox;
import pw.mirivia.ui.components.IChecked;
import pw.mirivia.ui.components.Listener;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;
import pw.mirivia.ui.hud.ExternalLinkService;

/**
 * Every widget is a field so that the click handlers, updateButtons and getTable can all reach the
 * same instances. They are created anew on every toFront call, so a reference taken before a
 * rebuild, such as the pane returned by getScrollPane, points at an actor that is no longer shown
 * afterwards.
 */
public final class SettingsMenu extends Group {
    /**
     * Read once when the menu object is created and kept for its lifetime. Both toFront and act
     * measure every position from its position.x and viewport sizes, so the layout follows this
     * camera and no other.
     */
    protected final OrthographicCamera camera = Game.graphics().getMenuCamera();
    /**
     * window1 is the title bar; it shows the localized settings title, can be dragged and also
     * closes the menu on a click. The other three are built in genButtons: backButton sits in the
     * footer, clearCache and requestAccountRemoval live inside the scrolling table.
     */
    protected TextButton window1, backButton, clearCache, requestAccountRemoval;
    /**
     * window2 is the body piece that is stretched between title and footer, window3 is the footer,
     * and background is the oversized dark backdrop whose click closes the menu.
     */
    protected Button window2, window3, background;
    /**
     * The pane wraps scrollTable and is the only scrolling part; it is rebuilt together with
     * everything else on each toFront.
     */
    protected ScrollPane scrollPane;
    protected Table scrollTable;
    /**
     * Holds the five rudeness percentage radio buttons side by side in one table row; their x
     * offsets are fixed when they are created.
     */
    private Group levels;
    /**
     * Plain text headings for the table's sections. Most of them get the width of the title
     * texture, so each heading spans the same width as the window.
     */
    private Text languageButton, controlType, chatType, wButtonPos, splitButtonPos, infoLinePos, backgroundType,
            textureCaching, chatSettings, forStreamers, customColors, customColorsForButtons,
            chatLocation, mouseSettings, betatestButton, connectionSettings, crosshairSettings, accountSettings, windowMode,
            joystickSize, premiumSettings, rudenessLevel, proxySettings;
    /**
     * Checkboxes and radio buttons built in genButtons; each takes its checked state from a query
     * on settings or the account rather than storing it.
     */
    private CheckBox joystickSizeSmallest, joystickSizeSmaller, joystickSizeStandard, joystickSizeBigger, joystickSizeBiggest,
            invisibleButtons, hideInPvpLobby, perc1, perc2, perc3, perc4, perc5, hideLevels, androidMouse,
            touchControl, joystickControl, gamepadControl, fixedJoystick, fastInput, fastOverlayInput, oldInput,
            wLeft, wRight, splitLeft, splitRight, infoLineUp, infoLineDown,
            solidBackground, gradientBackground, english, french, russian, dutch, chinese, arabic,
            notCache, chatBottom, chatTop, disableChat, censorChat,
            hideRudeMessages;
    /**
     * These chat options have package visibility instead of private; updateButtons greys all of
     * them out while chat is disabled.
     */
    CheckBox interactiveChat, showPlayerEnters, showEnglishMessages, showFrenchMessages,
            showRussianMessages, showDutchMessages, showChineseMessages, showArabicMessages;
    /**
     * More toggles and radio buttons from genButtons; fullscreenMode and disableChat are built and
     * refreshed here as well.
     */
    private CheckBox cachePlayers, cacheAll,
            showBlobBorders, stickersPermanent, skinsEnable, stickersEnable, disableGrid, stopOnRelease,
            nightMode, smallInterface, drawCircles,
            foodAnimation, foodRotation, bombRotation, smoothBlobsDisappearance,
            twoFingersZoom, showInvisibleNicks, showAnimatedSkins, showMultiSkins, disableRotatingSkins,
            disableTransparentSkins, msaa, vsync, mipmapFilter, showRatingGlow, showPixelBattle, connectionMethod, viewOfflineServers,
            azertyFix, autoFeedW, autoFeedWsecondMode, plusOneFix, dontShowMyInvisibleNick, supernovaEffects,
            fullscreenMode, windowedMode, windowedFullscreenMode, splitByMouse, feedByMouse, levelsClickable, coordinateGrid,
            crosshairSquare, crosshairCircle, crosshairCross, crosshairNormalSize, crosshairLargeSize, dontUseProxy,
            proxyCF, proxyRUS;
    /**
     * One enable toggle per custom colour; each is paired with the swatch of the same name and
     * decides whether that swatch can be tapped.
     */
    private CheckBox backgroundCustomColorEnabled, foodCustomColorEnabled, gradientCenterCustomColorEnabled,
            wCustomColorEnabled, bombsCustomColorEnabled, gridCustomColorEnabled, coordinateGridCustomColorEnabled, circleBorderCustomColorEnabled,
            dualSelectedCustomColorEnabled, dualTeamCustomColorEnabled, luchCustomColorEnabled,
            ballsNamesFontColorEnabled, ballsMassFontColorEnabled, wMassFontColorEnabled,
            crosshairColorEnabled, button1CustomColorEnabled, button2CustomColorEnabled, button3CustomColorEnabled,
            button4CustomColorEnabled, button5CustomColorEnabled, button6CustomColorEnabled, button7CustomColorEnabled,
            button8CustomColorEnabled, button9CustomColorEnabled, button10CustomColorEnabled, button11CustomColorEnabled,
            button12CustomColorEnabled, button13CustomColorEnabled;
    /**
     * Colour swatches for the numbered buttons, each a 48 by 48 tinted blob placed at the right
     * edge of its row.
     */
    private Button button1CustomColor, button2CustomColor, button3CustomColor,
            button4CustomColor, button5CustomColor, button6CustomColor, button7CustomColor,
            button8CustomColor, button9CustomColor, button10CustomColor, button11CustomColor,
            button12CustomColor, button13CustomColor;
    /**
     * Colour swatches for the game elements, built and sized the same way as the button swatches.
     */
    private Button backgroundCustomColor, foodCustomColor, gradientCenterCustomColor, wCustomColor, bombsCustomColor,
            gridCustomColor, coordinateGridCustomColor, circleBorderCustomColor, dualSelectedCustomColor, dualTeamCustomColor,
            luchCustomColor, ballsNamesFontCustomColor, ballsMassFontCustomColor, wMassFontCustomColor,
            crosshairCustomColor;

    /**
     * All construction goes through toFront; without this call no widget would exist and the first
     * act would fail on the null background.
     */
    public SettingsMenu() {
        toFront();
    }

    /**
     * Overridden so that bringing the menu to the front also rebuilds it from the current
     * settings, language and screen size; smallInterface relies on this to redo the layout after a
     * resize.
     */
    @Override
    public final void toFront() {
        // Raises the group among its parent's children first. In the constructor the group has no
        // parent yet, so this call changes nothing there.
        super.toFront();
        // Group.clear drops all children, actions and listeners, so a repeated call never stacks a
        // second set of windows or handlers on top of the first.
        clear();
        // Centres the title bar horizontally and keeps its top 20 px below the top of the
        // viewport. Region width is an int, so the halving truncates: with a 601 px wide texture
        // and the camera at x 640 the bar starts at 340. With a 720 px viewport and a 100 px
        // texture it sits at y 600.
        window1 = new TextButton(I18n.SETTINGS.get(), Font.MENU, 40, Color.WHITE, Textures.WINDOW1.get(), camera.position.x - Textures.WINDOW1.get().getRegionWidth() / 2, camera.viewportHeight - Textures.WINDOW1.get().getRegionHeight() - 20);
        // The footer is centred the same way and rests 20 px above the bottom edge.
        window3 = new Button(Textures.WINDOW3.get(), camera.position.x - Textures.WINDOW3.get().getRegionWidth() / 2, 20);
        // The body starts where the footer ends: getY(Align.top) is the footer's y plus its
        // height.
        window2 = new Button(Textures.WINDOW2.get(), camera.position.x - Textures.WINDOW2.get().getRegionWidth() / 2, window3.getY(Align.top));
        // Stretches the body to fill the gap up to the title bar. With the title at y 600 and the
        // footer's top at 100, the body becomes 500 px tall, so the window fits any viewport
        // height.
        window2.setHeight(window1.getY() - window2.getY());

        // A glow texture stretched 5000 px past every side of the viewport and tinted black, so it
        // covers the whole screen even when the group has been dragged away from its start.
        background = new Button(Textures.GLOW.get(), -5000, -5000);
        background.setSize(camera.viewportWidth + 10000, camera.viewportHeight + 10000);
        background.setColor(Color.BLACK);

        // Children draw in the order they are added: backdrop first, then title, body and footer;
        // the scroll pane and back button are added at the end of toFront so they draw over the
        // body.
        addActor(background);
        addActor(window1);
        addActor(window2);
        addActor(window3);

        // A click on the backdrop, that is anywhere outside the window pieces, closes the menu
        // through the overridden remove.
        background.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                remove();
            }
        });

        // x and y are the pointer's position inside the title bar. Moving the whole group by the
        // pointer's offset from the bar's centre brings that centre under the pointer: on a 600 by
        // 100 bar, a pointer at (400, 50) moves the group 100 px right and 0 px up.
        window1.addListener(new DragListener() {
            public void drag(InputEvent event, float x, float y, int pointer) {
                moveBy(x - window1.getWidth() / 2f, y - window1.getHeight() / 2f);
            }
        });

        // A click on the title bar closes the menu, just as the backdrop and back button do.
        window1.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                remove();
            }
        });

        // Same centring drag for the body piece, using the body's own size, so the grab point
        // snaps to the body's centre.
        window2.addListener(new DragListener() {
            public void drag(InputEvent event, float x, float y, int pointer) {
                moveBy(x - window2.getWidth() / 2f, y - window2.getHeight() / 2f);
            }
        });

        // Same drag rule for the footer piece.
        window3.addListener(new DragListener() {
            public void drag(InputEvent event, float x, float y, int pointer) {
                moveBy(x - window3.getWidth() / 2f, y - window3.getHeight() / 2f);
            }
        });

        // Rows are added from the top left, so short content stays pinned to the top of the pane
        // instead of being centred.
        scrollTable = new Table();
        scrollTable.top();
        scrollTable.left();

        // Order matters: genButtons creates every widget, updateButtons writes labels, colours and
        // disabled states onto all of them, and getTable can only add widgets that already exist.
        // genButtons also reads window2's width, so it has to run after the window pieces are
        // built.
        genButtons();
        updateButtons();
        getTable();

        // A skin made on every rebuild just to turn the knob texture into a drawable; the style
        // only sets the vertical knob, so no track is drawn behind it.
        final Skin skin = new Skin();
        skin.add("vScrollKnob", Textures.KNOB.get());
        final ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
        scrollPaneStyle.vScrollKnob = skin.getDrawable("vScrollKnob");

        scrollPane = new ScrollPane(scrollTable, scrollPaneStyle);
        // The pane starts 260 px left of the camera centre, 549 px wide, with its bottom at y 160.
        // Its height is viewport height minus 251, so with a 720 px viewport it is 469 px tall and
        // its top is at 629, below the title bar.
        scrollPane.setBounds(camera.position.x - 260, 160, 549, camera.viewportHeight - 251);
        // Keeps the knob visible at all times instead of letting it fade out when scrolling stops.
        scrollPane.setFadeScrollBars(false);
        // Disables horizontal scrolling only; the table scrolls vertically.
        scrollPane.setScrollingDisabled(true, false);

        // The back button is added last so it draws above the pane and the footer.
        addActor(scrollPane);
        addActor(backButton);
    }

    /**
     * Creates every widget with its label, font size, check query and click handler. Table-managed
     * widgets start at 0,0 because getTable sets their places; only the rudeness radios, the
     * colour swatches and the standalone buttons get real coordinates. Nearly every handler
     * changes one setting and then calls updateButtons.
     */
    private void genButtons() {
        // Heading for the extra features section; its text is re-set in updateButtons whenever the
        // language changes.
        betatestButton = new Text(I18n.EXTRA_FEATURES.get(), Font.MENU, 40, Colors.SCREEN_BLACK, 0, 0);
        betatestButton.setTextShadow(false);
        betatestButton.setWidth(Textures.WINDOW1.get().getRegionWidth());

        // The box mirrors isCoronaOverlay, and setShowInfected inverts that same flag, so the name
        // of the label and of the setting differ but refer to one value.
        showRatingGlow = new CheckBox(I18n.SHOW_RATING_GLOW.get(), Font.MENU, 30, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        showRatingGlow.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isCoronaOverlay();
            }
        });
        showRatingGlow.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                setShowInfected();
            }
        });

        // Besides flipping the setting, its handler reloads the logo textures and re-shows the
        // main menu when that is the screen in view.
        showPixelBattle = new CheckBox(I18n.SHOW_PIXEL_BATTLE.get(), Font.MENU, 38, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        showPixelBattle.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isShowPixelBattle();
            }
        });
        showPixelBattle.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                setShowPixelBattle();
            }
        });

        // Premium-only option: hides the player in the PvP lobby on the account side.
        hideInPvpLobby = new CheckBox(I18n.HIDE_ME_IN_PVP_LOBBY.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        // For non-premium accounts the premium options are drawn greyed out, and a click only
        // says that they are for premium accounts.
        if (!Game.userAccount().isPremiumAccount())
            hideInPvpLobby.setTextColor(Colors.SCREEN_BLACK_OFF);
        hideInPvpLobby.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                // State comes from the account's isChompiks flag, not from local settings, so it
                // reflects whatever the account currently reports.
                return Game.userAccount().isChompiks();
            }
        });
        hideInPvpLobby.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                // The toggle runs only when the user is logged in and premium; otherwise a short
                // message explains it is for premium accounts. The greying above checks premium
                // only, so a premium account that is not logged in sees normal text but still gets
                // the message.
                if (Game.userAccount().isLoginPerformed() && Game.userAccount().isPremiumAccount()) {
                    setHideInPvpLobby();
                } else {
                    Game.dialogs().shortMessage(I18n.ONLY_FOR_PREMIUMS.get());
                }
            }
        });
        // Second premium option, built with the same greying and the same login and premium check.
        hideLevels = new CheckBox(I18n.HIDE_LEVELS.get(), Font.MENU, 30, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        if (!Game.userAccount().isPremiumAccount())
            hideLevels.setTextColor(Colors.SCREEN_BLACK_OFF);
        hideLevels.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                // Reads the account's isNonLevels flag; setHideLevels asks the account to toggle
                // it.
                return Game.userAccount().isNonLevels();
            }
        });
        hideLevels.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                if (Game.userAccount().isLoginPerformed() && Game.userAccount().isPremiumAccount()) {
                    setHideLevels();
                } else {
                    Game.dialogs().shortMessage(I18n.ONLY_FOR_PREMIUMS.get());
                }
            }
        });

        // Boolean login method flag shown under the fast login label; setConnectionMethod inverts
        // it.
        connectionMethod = new CheckBox(I18n.FAST_LOGIN.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        connectionMethod.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().getLoginMethod();
            }
        });
        connectionMethod.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                setConnectionMethod();
            }
        });

        // Controls whether offline servers are listed; the click inverts the stored flag.
        viewOfflineServers = new CheckBox(I18n.VIEW_OFFLINE_SERVERS.get(), Font.MENU, 35, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        viewOfflineServers.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().getViewOfflineServers();
            }
        });
        viewOfflineServers.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                setViewOfflineServers();
            }
        });

        // Heading for the three proxy choices below it.
        proxySettings = new Text(I18n.PROXY_SETTINGS.get(), Font.MENU, 40, Colors.SCREEN_BLACK, 0, 0);
        proxySettings.setTextShadow(false);
        proxySettings.setWidth(Textures.WINDOW1.get().getRegionWidth());
        // The three proxy radios share one stored URL string, so at most one matches at a time.
        // This one is checked when the stored URL is empty and writes an empty URL when clicked.
        dontUseProxy = new CheckBox(I18n.DO_NOT_PROXY.get(), Font.MENU, 32, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        dontUseProxy.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                // If the stored URL equals none of the three values written here, none of the
                // proxy radios shows as checked.
                return Game.settings().getProxyUrl().isEmpty();
            }
        });
        dontUseProxy.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                Game.settings().setProxyUrl("");
                updateButtons();
            }
        });
        // Checked only when the stored URL equals Constant.CLOUDFLARE_PROXY_URL exactly; clicking
        // stores that constant.
        proxyCF = new CheckBox(I18n.PROXY_CF.get(), Font.MENU, 32, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        proxyCF.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().getProxyUrl().equals(Constant.CLOUDFLARE_PROXY_URL);
            }
        });
        proxyCF.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                Game.settings().setProxyUrl(Constant.CLOUDFLARE_PROXY_URL);
                updateButtons();
            }
        });
        // Same pattern for Constant.RUS_PROXY_URL.
        proxyRUS = new CheckBox(I18n.PROXY_RUS.get(), Font.MENU, 32, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        proxyRUS.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().getProxyUrl().equals(Constant.RUS_PROXY_URL);
            }
        });
        proxyRUS.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                Game.settings().setProxyUrl(Constant.RUS_PROXY_URL);
                updateButtons();
            }
        });

        // Heading above the six language radios.
        languageButton = new Text(I18n.LANGUAGE.get(), Font.MENU, 40, Colors.SCREEN_BLACK, 0, 0);
        languageButton.setTextShadow(false);
        languageButton.setWidth(Textures.WINDOW1.get().getRegionWidth());

        // Language labels come from Language.getName rather than I18n, so each language is listed
        // under its own name and updateButtons never changes them.
        english = new CheckBox(Language.EN.getName(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        english.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                // Checked when the stored language enum is EN; the other five radios compare
                // against their own constants, so exactly one is on at a time.
                return Game.settings().getLanguage() == Language.EN;
            }
        });
        english.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                setEnglishLanguage();
            }
        });

        french = new CheckBox(Language.FR.getName(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        french.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().getLanguage() == Language.FR;
            }
        });
        french.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                setFrenchLanguage();
            }
        });

        russian = new CheckBox(Language.RU.getName(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        russian.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().getLanguage() == Language.RU;
            }
        });
        russian.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                setRussianLanguage();
            }
        });

        dutch = new CheckBox(Language.NL.getName(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        dutch.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().getLanguage() == Language.NL;
            }
        });
        dutch.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                setDutchLanguage();
            }
        });

        // Chinese and Arabic switch to the simple font set in their setters, while the other four
        // use the default fonts.
        chinese = new CheckBox(Language.CN.getName(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        chinese.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().getLanguage() == Language.CN;
            }
        });
        chinese.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                setChineseLanguage();
            }
        });

        arabic = new CheckBox(Language.AR.getName(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        arabic.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().getLanguage() == Language.AR;
            }
        });
        arabic.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                setArabicLanguage();
            }
        });

        // Heading for the mouse section; splitByMouse and feedByMouse are only added to the table
        // in desktop mode.
        mouseSettings = new Text(I18n.MOUSE_SETTINGS.get(), Font.MENU, 40, Colors.SCREEN_BLACK, 0, 0);
        mouseSettings.setTextShadow(false);
        mouseSettings.setWidth(Textures.WINDOW1.get().getRegionWidth());
        // Flips the split-by-mouse flag through splitByMouse, then refreshes the buttons.
        splitByMouse = new CheckBox(I18n.SPLIT_BY_MOUSE.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        splitByMouse.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isSplitByMouse();
            }
        });
        splitByMouse.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                splitByMouse();
            }
        });
        // Flips the feed-by-mouse flag through feedByMouse.
        feedByMouse = new CheckBox(I18n.FEED_BY_MOUSE.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        feedByMouse.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isFeedByMouse();
            }
        });
        feedByMouse.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                feedByMouse();
            }
        });
        // Shown in the background section of the table; flips the coordinate grid flag.
        coordinateGrid = new CheckBox(I18n.COORDINATE_GRID.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        coordinateGrid.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isCoordinateGrid();
            }
        });
        coordinateGrid.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                coordinateGrid();
            }
        });
        // Drawn at font size 20. Its handler also re-attaches the click handling of the level bars
        // on the game screen's HUD when a game screen exists.
        levelsClickable = new CheckBox(I18n.LEVELS_CLICKABLE.get(), Font.MENU, 20, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        levelsClickable.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isLevelsClickable();
            }
        });
        levelsClickable.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                levelsClickable();
            }
        });

        // Heading for the control type radios; which radios follow it depends on desktop mode.
        controlType = new Text(I18n.CONTROL_TYPE.get(), Font.MENU, 40, Colors.SCREEN_BLACK, 0, 0);
        controlType.setTextShadow(false);
        controlType.setWidth(Textures.WINDOW1.get().getRegionWidth());

        // Listed under the streamers heading, and only outside desktop mode.
        invisibleButtons = new CheckBox(I18n.INVISIBLE_BUTTONS.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        invisibleButtons.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isInvisibleButtons();
            }
        });
        invisibleButtons.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                setInvisibleButtons();
            }
        });

        // The four control radios are exclusive because each handler writes all four flags through
        // controlType with exactly one set true; this one sets only the Android mouse flag.
        androidMouse = new CheckBox(I18n.ANDROID_MOUSE.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        androidMouse.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isAndroidMouse();
            }
        });
        androidMouse.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                controlType(false, false, false, true);
            }
        });
        // Touch movement: controlType(false, true, false, false). This radio appears in both the
        // desktop and the mobile layouts.
        touchControl = new CheckBox(I18n.TOUCH_MOVEMENT.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        touchControl.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isTouchСontrol();
            }
        });
        touchControl.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                controlType(false, true, false, false);
            }
        });
        // Joystick control; listed only outside desktop mode.
        joystickControl = new CheckBox(I18n.JOYSTICK.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        joystickControl.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isJoystick();
            }
        });
        joystickControl.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                controlType(true, false, false, false);
            }
        });
        // Gamepad control; listed only in desktop mode.
        gamepadControl = new CheckBox(I18n.GAMEPAD.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        gamepadControl.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isUseController();
            }
        });
        gamepadControl.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                controlType(false, false, true, false);
            }
        });

        // Independent checkbox, not part of the control radio group; flips the fixed joystick
        // flag.
        fixedJoystick = new CheckBox(I18n.FIXED_JOYSTICK.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        fixedJoystick.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isFixedJoystick();
            }
        });
        fixedJoystick.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                fixedJoystick();
            }
        });

        // Heading for the chat input radios, which appear only outside desktop mode.
        chatType = new Text(I18n.CHAT_INPUT_TYPE.get(), Font.MENU, 40, Colors.SCREEN_BLACK, 0, 0);
        chatType.setTextShadow(false);
        chatType.setWidth(Textures.WINDOW1.get().getRegionWidth());

        // Three radios over two flags: fast is fast and not overlay, fast overlay is fast and
        // overlay, old is neither. No handler writes overlay without fast, so in that state none
        // of the three is checked.
        fastInput = new CheckBox(I18n.FAST_INPUT.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        fastInput.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isFastChatInput() && !Game.settings().isChatOverlay();
            }
        });
        fastInput.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                chatInputType(true, false);
            }
        });

        // Fast overlay input: both flags true.
        fastOverlayInput = new CheckBox(I18n.FAST_OVERLAY_INPUT.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        fastOverlayInput.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isFastChatInput() && Game.settings().isChatOverlay();
            }
        });
        fastOverlayInput.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                chatInputType(true, true);
            }
        });

        // Old input: both flags false.
        oldInput = new CheckBox(I18n.OLD_INPUT.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        oldInput.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return !Game.settings().isFastChatInput() && !Game.settings().isChatOverlay();
            }
        });
        oldInput.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                chatInputType(false, false);
            }
        });

        // Heading for the W button position pair.
        wButtonPos = new Text(I18n.W_BUTTON_POS.get(), Font.MENU, 40, Colors.SCREEN_BLACK, 0, 0);
        wButtonPos.setTextShadow(false);
        wButtonPos.setWidth(Textures.WINDOW1.get().getRegionWidth());

        // Drawn as checkboxes, not radios: left and right can both be off, but setWButtonLeft and
        // setWButtonRight never leave both on.
        wLeft = new CheckBox(I18n.LEFT.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        wLeft.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isWButtonLeft();
            }
        });
        wLeft.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                setWButtonLeft();
            }
        });
        wRight = new CheckBox(I18n.RIGHT.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        wRight.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isWButtonRight();
            }
        });
        wRight.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                setWButtonRight();
            }
        });

        // Heading for the split button position pair, which follows the same rules as the W pair.
        splitButtonPos = new Text(I18n.SPILT_BUTTON_POS.get(), Font.MENU, 40, Colors.SCREEN_BLACK, 0, 0);
        splitButtonPos.setTextShadow(false);
        splitButtonPos.setWidth(Textures.WINDOW1.get().getRegionWidth());

        // Left and right split positions, kept exclusive by their setters in the same way.
        splitLeft = new CheckBox(I18n.LEFT.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        splitLeft.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isSplitButtonLeft();
            }
        });
        splitLeft.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                setSplitButtonLeft();
            }
        });
        splitRight = new CheckBox(I18n.RIGHT.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        splitRight.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isSplitButtonRight();
            }
        });
        splitRight.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                setSplitButtonRight();
            }
        });

        // Heading for the info line position radios.
        infoLinePos = new Text(I18n.INFO_LINE.get(), Font.MENU, 40, Colors.SCREEN_BLACK, 0, 0);
        infoLinePos.setTextShadow(false);
        infoLinePos.setWidth(Textures.WINDOW1.get().getRegionWidth());

        // Top is checked whenever the info line is not at the bottom, so one of the two radios is
        // always on.
        infoLineUp = new CheckBox(I18n.TOP.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        infoLineUp.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return !Game.settings().isInfoAtBottom();
            }
        });
        infoLineUp.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                infoAtBottom(false);
            }
        });
        infoLineDown = new CheckBox(I18n.BOTTOM.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        infoLineDown.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isInfoAtBottom();
            }
        });
        infoLineDown.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                infoAtBottom(true);
            }
        });

        // Heading for the skin caching radios and the clear cache button.
        textureCaching = new Text(I18n.SKIN_CACHING.get(), Font.MENU, 40, Colors.SCREEN_BLACK, 0, 0);
        textureCaching.setTextShadow(false);
        textureCaching.setWidth(Textures.WINDOW1.get().getRegionWidth());

        // Heading for login method and offline server options.
        connectionSettings = new Text(I18n.CONNECTION_SETTINGS.get(), Font.MENU, 40, Colors.SCREEN_BLACK, 0, 0);
        connectionSettings.setTextShadow(false);
        connectionSettings.setWidth(Textures.WINDOW1.get().getRegionWidth());

        // Rudeness heading at font size 30; updateButtons greys it while hiding rude messages is
        // off.
        rudenessLevel = new Text(I18n.RUDENESS_LEVEL.get(), Font.MENU, 30, Colors.SCREEN_BLACK, 0, 0);
        rudenessLevel.setTextShadow(false);
        rudenessLevel.setWidth(Textures.WINDOW1.get().getRegionWidth());

        // Five rudeness radios laid out by hand inside one group instead of table cells, so they
        // share one row.
        levels = new Group();
        // The radios sit 110 px apart, at x 0, 110, 220, 330 and 440, all at y 0 within the group.
        perc1 = new CheckBox(-15, "40%", Font.MENU, 25, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        perc1.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                // Rudeness levels are the percentages of the labels, 40 to 80.
                return Game.settings().getRudenessLevel() == 40;
            }
        });
        perc1.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                setRudenessLevel(40);
            }
        });

        // 50 % level; each radio compares and writes its own percentage.
        perc2 = new CheckBox(-15, "50%", Font.MENU, 25, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 110, 0);
        perc2.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().getRudenessLevel() == 50;
            }
        });
        perc2.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                setRudenessLevel(50);
            }
        });

        perc3 = new CheckBox(-15, "60%", Font.MENU, 25, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 220, 0);
        perc3.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().getRudenessLevel() == 60;
            }
        });
        perc3.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                setRudenessLevel(60);
            }
        });

        perc4 = new CheckBox(-15, "70%", Font.MENU, 25, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 330, 0);
        perc4.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().getRudenessLevel() == 70;
            }
        });
        perc4.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                setRudenessLevel(70);
            }
        });

        perc5 = new CheckBox(-15, "80%", Font.MENU, 25, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 440, 0);
        perc5.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().getRudenessLevel() == 80;
            }
        });
        perc5.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                setRudenessLevel(80);
            }
        });

        // A plain Group does not size itself to its children, so the height set below is what the
        // table reserves for this row.
        levels.addActor(perc1);
        levels.addActor(perc2);
        levels.addActor(perc3);
        levels.addActor(perc4);
        levels.addActor(perc5);
        // Without this height the row would be 0 px tall and the next rows would be drawn over the
        // radios.
        levels.setHeight(50);

        // Heading for the account section, which is only added to the table on iOS.
        accountSettings = new Text(I18n.ACCOUNT_SETTINGS.get(), Font.MENU, 40, Colors.SCREEN_BLACK, 0, 0);
        accountSettings.setTextShadow(false);
        accountSettings.setWidth(Textures.WINDOW1.get().getRegionWidth());

        // Heading for the window mode radios; desktop mode only.
        windowMode = new Text(I18n.WINDOW_MODE.get(), Font.MENU, 40, Colors.SCREEN_BLACK, 0, 0);
        windowMode.setTextShadow(false);
        windowMode.setWidth(Textures.WINDOW1.get().getRegionWidth());

        // Heading for the chat position radios; desktop mode only.
        chatLocation = new Text(I18n.CHAT_LOCATION.get(), Font.MENU, 40, Colors.SCREEN_BLACK, 0, 0);
        chatLocation.setWidth(Textures.WINDOW1.get().getRegionWidth());

        // Top is checked whenever chat is not at the bottom; both handlers go through
        // chatLocation, which also resets the stored chat size and position.
        chatTop = new CheckBox(I18n.TOP.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        chatTop.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return !Game.settings().isChatAtBottom();
            }
        });
        chatTop.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                chatLocation(false);
            }
        });
        chatBottom = new CheckBox(I18n.BOTTOM.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        chatBottom.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isChatAtBottom();
            }
        });
        chatBottom.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                chatLocation(true);
            }
        });

        // Heading of the chat section.
        chatSettings = new Text(I18n.CHAT_SETTINGS.get(), Font.MENU, 40, Colors.SCREEN_BLACK, 0, 0);
        chatSettings.setWidth(Textures.WINDOW1.get().getRegionWidth());

        // Flips the disable chat flag; while it is on, updateButtons disables the chat options
        // below it.
        disableChat = new CheckBox(I18n.DISABLE_CHAT.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        disableChat.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isDisableChat();
            }
        });
        disableChat.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                disableChat();
            }
        });

        // Flips chat censoring and then resets the HUD so the change applies to the chat on
        // screen.
        censorChat = new CheckBox(I18n.CENSOR_CHAT.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        censorChat.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isCensorChat();
            }
        });
        censorChat.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                censorChat();
            }
        });

        // Gates the rudeness row: while this is unchecked, updateButtons greys the rudeness
        // heading and disables all five percentage radios.
        hideRudeMessages = new CheckBox(I18n.HIDE_RUDE_MESSAGES.get(), Font.MENU, 30, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        hideRudeMessages.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isHideRudeMessages();
            }
        });
        hideRudeMessages.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                hideRude();
            }
        });

        // Flips the interactive chat flag through scrollChat, which also resets the HUD.
        interactiveChat = new CheckBox(I18n.INTERACTIVE_CHAT.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        interactiveChat.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isInteractiveChat();
            }
        });
        interactiveChat.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                scrollChat();
            }
        });


        // Flips whether player entries are shown in chat.
        showPlayerEnters = new CheckBox(I18n.SHOW_PLAYER_ENTERS.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        showPlayerEnters.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isShowPlayerEnters();
            }
        });
        showPlayerEnters.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                showPlayerEnters();
            }
        });
        // The six per-language message filters each toggle one flag and are all disabled together
        // while chat is disabled.
        showEnglishMessages = new CheckBox(I18n.SHOW_ENGLISH_MESSAGES.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        showEnglishMessages.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isShowEnglishMessages();
            }
        });
        showEnglishMessages.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                showEnglishMessages();
            }
        });
        showFrenchMessages = new CheckBox(I18n.SHOW_FRENCH_MESSAGES.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        showFrenchMessages.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isShowFrenchMessages();
            }
        });
        showFrenchMessages.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                showFrenchMessages();
            }
        });
        showRussianMessages = new CheckBox(I18n.SHOW_RUSSIAN_MESSAGES.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        showRussianMessages.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isShowRussianMessages();
            }
        });
        showRussianMessages.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                showRussianMessages();
            }
        });
        showDutchMessages = new CheckBox(I18n.SHOW_DUTCH_MESSAGES.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        showDutchMessages.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isShowDutchMessages();
            }
        });
        showDutchMessages.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                showDutchMessages();
            }
        });
        showChineseMessages = new CheckBox(I18n.SHOW_CHINESE_MESSAGES.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        showChineseMessages.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isShowChineseMessages();
            }
        });
        showChineseMessages.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                showChineseMessages();
            }
        });
        showArabicMessages = new CheckBox(I18n.SHOW_ARABIC_MESSAGES.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        showArabicMessages.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isShowArabicMessages();
            }
        });
        showArabicMessages.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                showArabicMessages();
            }
        });
        // Heading for the solid and gradient background radios.
        backgroundType = new Text(I18n.BACKGROUND_TYPE.get(), Font.MENU, 40, Colors.SCREEN_BLACK, 0, 0);
        backgroundType.setTextShadow(false);
        backgroundType.setWidth(Textures.WINDOW1.get().getRegionWidth());

        // After writing the background type, both background radios reload the two logo textures.
        solidBackground = new CheckBox(I18n.SOLID_BACKGROUND.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        solidBackground.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                // Solid is checked whenever gradient is off, so exactly one of the pair is on.
                return !Game.settings().isGradientBackground();
            }
        });
        solidBackground.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                gradientBg(false);
                Textures.LOGO_PIXEL.reload();
                Textures.LOGO.reload();
            }
        });
        // Built with the BOTTOM label here; updateButtons, which runs right after genButtons and
        // on every frame, replaces it with the gradient label.
        gradientBackground = new CheckBox(I18n.BOTTOM.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        gradientBackground.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isGradientBackground();
            }
        });
        gradientBackground.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                gradientBg(true);
                Textures.LOGO_PIXEL.reload();
                Textures.LOGO.reload();
            }
        });

        // Premium section heading, greyed for non-premium accounts; updateButtons repeats this on
        // every refresh.
        premiumSettings = new Text(I18n.PREMIUM_SETTING_TITLE.get(), Font.MENU, 40, Colors.SCREEN_BLACK, 0, 0);
        premiumSettings.setTextShadow(false);
        premiumSettings.setWidth(Textures.WINDOW1.get().getRegionWidth());
        if (!Game.userAccount().isPremiumAccount())
            premiumSettings.setTextColor(Colors.SCREEN_BLACK_OFF);

        // Heading for the joystick size radios, which appear only outside desktop mode.
        joystickSize = new Text(I18n.JOYSTICK_SIZE.get(), Font.MENU, 40, Colors.SCREEN_BLACK, 0, 0);
        joystickSize.setTextShadow(false);
        joystickSize.setWidth(Textures.WINDOW1.get().getRegionWidth());

        // Joystick sizes are stored as plain numbers from 100 to 300 in steps of 50; each radio is
        // checked when the stored value equals its own, so any other stored value leaves all five
        // unchecked.
        joystickSizeSmallest = new CheckBox(I18n.JOYSTICK_SIZE_SMALLEST.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        joystickSizeSmallest.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().getJoystickSize() == 100;
            }
        });
        joystickSizeSmallest.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                setJoystickSize(100);
            }
        });

        joystickSizeSmaller = new CheckBox(I18n.JOYSTICK_SIZE_SMALLER.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        joystickSizeSmaller.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().getJoystickSize() == 150;
            }
        });
        joystickSizeSmaller.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                setJoystickSize(150);
            }
        });

        joystickSizeStandard = new CheckBox(I18n.JOYSTICK_SIZE_STANDARD.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        joystickSizeStandard.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().getJoystickSize() == 200;
            }
        });
        joystickSizeStandard.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                setJoystickSize(200);
            }
        });

        joystickSizeBigger = new CheckBox(I18n.JOYSTICK_SIZE_BIGGER.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        joystickSizeBigger.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().getJoystickSize() == 250;
            }
        });
        joystickSizeBigger.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                setJoystickSize(250);
            }
        });
        joystickSizeBiggest = new CheckBox(I18n.JOYSTICK_SIZE_BIGGEST.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        joystickSizeBiggest.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().getJoystickSize() == 300;
            }
        });
        joystickSizeBiggest.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                setJoystickSize(300);
            }
        });

        // Heading for crosshair type, size and colour; that section is added only outside desktop
        // mode.
        crosshairSettings = new Text(I18n.CROSSHAIR_SETTINGS.get(), Font.MENU, 40, Colors.SCREEN_BLACK, 0, 0);
        crosshairSettings.setTextShadow(false);
        crosshairSettings.setWidth(Textures.WINDOW1.get().getRegionWidth());

        // Crosshair type is written as one of the strings square, circle or cross, while the
        // checked state comes from separate settings predicates.
        crosshairSquare = new CheckBox(I18n.CHTYPE_1.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        crosshairSquare.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isCrosshairSquareType();
            }
        });
        crosshairSquare.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                crosshairType("square");
            }
        });
        crosshairCircle = new CheckBox(I18n.CHTYPE_2.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        crosshairCircle.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isCrosshairCircleType();
            }
        });
        crosshairCircle.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                crosshairType("circle");
            }
        });
        crosshairCross = new CheckBox(I18n.CHTYPE_3.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        crosshairCross.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isCrosshairCrossType();
            }
        });
        crosshairCross.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                crosshairType("cross");
            }
        });
        // Crosshair size uses the strings normal and large in the same way.
        crosshairNormalSize = new CheckBox(I18n.CHSIZE_1.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        crosshairNormalSize.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isCrosshairNormalSize();
            }
        });
        crosshairNormalSize.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                crosshairSize("normal");
            }
        });

        crosshairLargeSize = new CheckBox(I18n.CHSIZE_2.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        crosshairLargeSize.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isCrosshairLargeSize();
            }
        });
        crosshairLargeSize.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                crosshairSize("large");
            }
        });

        // Heading above the button colour rows.
        customColorsForButtons = new Text(I18n.CUSTOM_COLORS_FOR_BUTTONS.get(), Font.MENU, 40, Colors.SCREEN_BLACK, 0, 0);
        customColorsForButtons.setWidth(Textures.WINDOW1.get().getRegionWidth());

        // Heading above the element colour rows.
        customColors = new Text(I18n.CUSTOM_COLORS.get(), Font.MENU, 40, Colors.SCREEN_BLACK, 0, 0);
        customColors.setWidth(Textures.WINDOW1.get().getRegionWidth());

        // Heading above the invisible buttons option.
        forStreamers = new Text(I18n.FOR_STREAMERS.get(), Font.MENU, 40, Colors.SCREEN_BLACK, 0, 0);
        forStreamers.setWidth(Textures.WINDOW1.get().getRegionWidth());

        // Each colour option is an enable toggle plus a swatch; the swatch accepts taps only while
        // its toggle is on, because updateButtons disables it otherwise.
        backgroundCustomColorEnabled = new CheckBox(I18n.CUSTOM_BACKGROUND.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        backgroundCustomColorEnabled.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isBackgroundCustomColorEnabled();
            }
        });
        backgroundCustomColorEnabled.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                backgroundCustomColorEnabled();
            }
        });
        // With a gradient background this toggle is labelled as the gradient edge colour;
        // updateButtons applies the same rule on every refresh.
        if (Game.settings().isGradientBackground())
            backgroundCustomColorEnabled.setText(I18n.GRADIENT_EDGE.get());

        // Gradient centre colour toggle; its handler flips the stored enable flag and refreshes.
        gradientCenterCustomColorEnabled = new CheckBox(I18n.GRADIENT_CENTER.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        gradientCenterCustomColorEnabled.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isGradientCenterCustomColorEnabled();
            }
        });
        gradientCenterCustomColorEnabled.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                gradientCenterCustomColorEnabled();
            }
        });

        foodCustomColorEnabled = new CheckBox(I18n.CUSTOM_FOOD.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        foodCustomColorEnabled.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isFoodCustomColorEnabled();
            }
        });
        foodCustomColorEnabled.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                foodCustomColorEnabled();
            }
        });

        wCustomColorEnabled = new CheckBox(I18n.CUSTOM_W.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        wCustomColorEnabled.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isWCustomColorEnabled();
            }
        });
        wCustomColorEnabled.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                wCustomColorEnabled();
            }
        });

        bombsCustomColorEnabled = new CheckBox(I18n.CUSTOM_BOMBS.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        bombsCustomColorEnabled.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isBombsCustomColorEnabled();
            }
        });
        bombsCustomColorEnabled.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                bombsCustomColorEnabled();
            }
        });

        gridCustomColorEnabled = new CheckBox(I18n.CUSTOM_GRID.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        gridCustomColorEnabled.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isGridCustomColorEnabled();
            }
        });
        gridCustomColorEnabled.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                gridCustomColorEnabled();
            }
        });

        coordinateGridCustomColorEnabled = new CheckBox(I18n.COORDINATE_GRID.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        coordinateGridCustomColorEnabled.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isCoordinateGridCustomColorEnabled();
            }
        });
        coordinateGridCustomColorEnabled.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                coordinateGridCustomColorEnabled();
            }
        });

        circleBorderCustomColorEnabled = new CheckBox(I18n.CUSTOM_BLOB_BORDER.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        circleBorderCustomColorEnabled.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isCircleBorderCustomColorEnabled();
            }
        });
        circleBorderCustomColorEnabled.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                circleBorderCustomColorEnabled();
            }
        });

        dualSelectedCustomColorEnabled = new CheckBox(I18n.DUAL_SELECTED_CUSTOM_COLOR.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        dualSelectedCustomColorEnabled.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isDualSelectedCustomColorEnabled();
            }
        });
        dualSelectedCustomColorEnabled.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                dualSelectedCustomColorEnabled();
            }
        });

        dualTeamCustomColorEnabled = new CheckBox(I18n.DUAL_TEAM_CUSTOM_COLOR.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        dualTeamCustomColorEnabled.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isDualTeamCustomColorEnabled();
            }
        });
        dualTeamCustomColorEnabled.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                dualTeamCustomColorEnabled();
            }
        });

        luchCustomColorEnabled = new CheckBox(I18n.LUCH_CUSTOM_COLOR.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        luchCustomColorEnabled.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isLuchCustomColorEnabled();
            }
        });
        luchCustomColorEnabled.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                luchCustomColorEnabled();
            }
        });

        // Toggles a custom colour for blob name text.
        ballsNamesFontColorEnabled = new CheckBox(I18n.CUSTOM_BALLS_NAME_FONT_COLOR.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        ballsNamesFontColorEnabled.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isBallsNamesFontCustomColorEnabled();
            }
        });
        ballsNamesFontColorEnabled.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                ballsNamesFontCustomColorEnabled();
            }
        });

        ballsMassFontColorEnabled = new CheckBox(I18n.CUSTOM_BALLS_MASS_FONT_COLOR.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        ballsMassFontColorEnabled.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isBallsMassFontCustomColorEnabled();
            }
        });
        ballsMassFontColorEnabled.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                ballsMassFontCustomColorEnabled();
            }
        });

        wMassFontColorEnabled = new CheckBox(I18n.CUSTOM_W_MASS_FONT_COLOR.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        wMassFontColorEnabled.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isWMassFontCustomColorEnabled();
            }
        });
        wMassFontColorEnabled.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                wMassFontCustomColorEnabled();
            }
        });

        crosshairColorEnabled = new CheckBox(I18n.CH_CUSTOM_COLOR.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        crosshairColorEnabled.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isCrosshairCustomColorEnabled();
            }
        });
        crosshairColorEnabled.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                crosshairCustomColorEnabled();
            }
        });

        // Thirteen numbered button colour toggles follow, all built the same way; only BUTTON12
        // and BUTTON13 use font size 30.
        button1CustomColorEnabled = new CheckBox(I18n.BUTTON1.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        button1CustomColorEnabled.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isButton1CustomColorEnabled();
            }
        });
        button1CustomColorEnabled.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                button1CustomColorEnabled();
            }
        });
        button2CustomColorEnabled = new CheckBox(I18n.BUTTON2.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        button2CustomColorEnabled.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isButton2CustomColorEnabled();
            }
        });
        button2CustomColorEnabled.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                button2CustomColorEnabled();
            }
        });
        button3CustomColorEnabled = new CheckBox(I18n.BUTTON3.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        button3CustomColorEnabled.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isButton3CustomColorEnabled();
            }
        });
        button3CustomColorEnabled.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                button3CustomColorEnabled();
            }
        });
        button4CustomColorEnabled = new CheckBox(I18n.BUTTON4.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        button4CustomColorEnabled.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isButton4CustomColorEnabled();
            }
        });
        button4CustomColorEnabled.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                button4CustomColorEnabled();
            }
        });
        button5CustomColorEnabled = new CheckBox(I18n.BUTTON5.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        button5CustomColorEnabled.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isButton5CustomColorEnabled();
            }
        });
        button5CustomColorEnabled.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                button5CustomColorEnabled();
            }
        });
        button6CustomColorEnabled = new CheckBox(I18n.BUTTON6.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        button6CustomColorEnabled.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isButton6CustomColorEnabled();
            }
        });
        button6CustomColorEnabled.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                button6CustomColorEnabled();
            }
        });
        button7CustomColorEnabled = new CheckBox(I18n.BUTTON7.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        button7CustomColorEnabled.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isButton7CustomColorEnabled();
            }
        });
        button7CustomColorEnabled.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                button7CustomColorEnabled();
            }
        });
        button8CustomColorEnabled = new CheckBox(I18n.BUTTON8.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        button8CustomColorEnabled.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isButton8CustomColorEnabled();
            }
        });
        button8CustomColorEnabled.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                button8CustomColorEnabled();
            }
        });
        button9CustomColorEnabled = new CheckBox(I18n.BUTTON9.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        button9CustomColorEnabled.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isButton9CustomColorEnabled();
            }
        });
        button9CustomColorEnabled.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                button9CustomColorEnabled();
            }
        });
        button10CustomColorEnabled = new CheckBox(I18n.BUTTON10.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        button10CustomColorEnabled.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isButton10CustomColorEnabled();
            }
        });
        button10CustomColorEnabled.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                button10CustomColorEnabled();
            }
        });
        button11CustomColorEnabled = new CheckBox(I18n.BUTTON11.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        button11CustomColorEnabled.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isButton11CustomColorEnabled();
            }
        });
        button11CustomColorEnabled.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                button11CustomColorEnabled();
            }
        });
        button12CustomColorEnabled = new CheckBox(I18n.BUTTON12.get(), Font.MENU, 30, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        button12CustomColorEnabled.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isButton12CustomColorEnabled();
            }
        });
        button12CustomColorEnabled.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                button12CustomColorEnabled();
            }
        });
        button13CustomColorEnabled = new CheckBox(I18n.BUTTON13.get(), Font.MENU, 30, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        button13CustomColorEnabled.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isButton13CustomColorEnabled();
            }
        });
        button13CustomColorEnabled.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                button13CustomColorEnabled();
            }
        });
        // Puts every swatch 125 px left of the body's right edge within its row group, so the
        // swatches line up in a column. With a 600 px wide body they sit at x 475.
        final float va = window2.getWidth() - 125;
        // A 48 by 48 blob that updateButtons tints with the stored colour. A tap opens the picker
        // through backgroundCustomColor, which does nothing while the swatch is disabled.
        backgroundCustomColor = new Button(Textures.CIRCLED_BLOB.get(), va, 0);
        backgroundCustomColor.setSize(48, 48);
        // A gesture tap listener is used for the swatches, where the checkboxes use onClick.
        backgroundCustomColor.addListener(new ActorGestureListener() {
            public void tap(InputEvent event, float x, float y, int count, int button) {
                backgroundCustomColor();
            }
        });
        gradientCenterCustomColor = new Button(Textures.CIRCLED_BLOB.get(), va, 0);
        gradientCenterCustomColor.setSize(48, 48);
        gradientCenterCustomColor.addListener(new ActorGestureListener() {
            public void tap(InputEvent event, float x, float y, int count, int button) {
                gradientCenterCustomColor();
            }
        });
        foodCustomColor = new Button(Textures.CIRCLED_BLOB.get(), va, 0);
        foodCustomColor.setSize(48, 48);
        foodCustomColor.addListener(new ActorGestureListener() {
            public void tap(InputEvent event, float x, float y, int count, int button) {
                foodCustomColor();
            }
        });
        wCustomColor = new Button(Textures.CIRCLED_BLOB.get(), va, 0);
        wCustomColor.setSize(48, 48);
        wCustomColor.addListener(new ActorGestureListener() {
            public void tap(InputEvent event, float x, float y, int count, int button) {
                wCustomColor();
            }
        });
        bombsCustomColor = new Button(Textures.CIRCLED_BLOB.get(), va, 0);
        bombsCustomColor.setSize(48, 48);
        bombsCustomColor.addListener(new ActorGestureListener() {
            public void tap(InputEvent event, float x, float y, int count, int button) {
                bombsCustomColor();
            }
        });
        gridCustomColor = new Button(Textures.CIRCLED_BLOB.get(), va, 0);
        gridCustomColor.setSize(48, 48);
        gridCustomColor.addListener(new ActorGestureListener() {
            public void tap(InputEvent event, float x, float y, int count, int button) {
                gridCustomColor();
            }
        });
        coordinateGridCustomColor = new Button(Textures.CIRCLED_BLOB.get(), va, 0);
        coordinateGridCustomColor.setSize(48, 48);
        coordinateGridCustomColor.addListener(new ActorGestureListener() {
            public void tap(InputEvent event, float x, float y, int count, int button) {
                coordinateGridCustomColor();
            }
        });
        circleBorderCustomColor = new Button(Textures.CIRCLED_BLOB.get(), va, 0);
        circleBorderCustomColor.setSize(48, 48);
        circleBorderCustomColor.addListener(new ActorGestureListener() {
            public void tap(InputEvent event, float x, float y, int count, int button) {
                circleBorderCustomColor();
            }
        });

        dualSelectedCustomColor = new Button(Textures.CIRCLED_BLOB.get(), va, 0);
        dualSelectedCustomColor.setSize(48, 48);
        dualSelectedCustomColor.addListener(new ActorGestureListener() {
            public void tap(InputEvent event, float x, float y, int count, int button) {
                dualSelectedCustomColor();
            }
        });
        dualTeamCustomColor = new Button(Textures.CIRCLED_BLOB.get(), va, 0);
        dualTeamCustomColor.setSize(48, 48);
        dualTeamCustomColor.addListener(new ActorGestureListener() {
            public void tap(InputEvent event, float x, float y, int count, int button) {
                dualTeamCustomColor();
            }
        });
        luchCustomColor = new Button(Textures.CIRCLED_BLOB.get(), va, 0);
        luchCustomColor.setSize(48, 48);
        luchCustomColor.addListener(new ActorGestureListener() {
            public void tap(InputEvent event, float x, float y, int count, int button) {
                luchCustomColor();
            }
        });
        ballsNamesFontCustomColor = new Button(Textures.CIRCLED_BLOB.get(), va, 0);
        ballsNamesFontCustomColor.setSize(48, 48);
        ballsNamesFontCustomColor.addListener(new ActorGestureListener() {
            public void tap(InputEvent event, float x, float y, int count, int button) {
                // The handler's name differs slightly from the field's; it opens the picker for
                // the blob name text colour.
                ballsNameFontCustomColor();
            }
        });
        ballsMassFontCustomColor = new Button(Textures.CIRCLED_BLOB.get(), va, 0);
        ballsMassFontCustomColor.setSize(48, 48);
        ballsMassFontCustomColor.addListener(new ActorGestureListener() {
            public void tap(InputEvent event, float x, float y, int count, int button) {
                ballsMassFontCustomColor();
            }
        });
        wMassFontCustomColor = new Button(Textures.CIRCLED_BLOB.get(), va, 0);
        wMassFontCustomColor.setSize(48, 48);
        wMassFontCustomColor.addListener(new ActorGestureListener() {
            public void tap(InputEvent event, float x, float y, int count, int button) {
                wMassFontCustomColor();
            }
        });
        crosshairCustomColor = new Button(Textures.CIRCLED_BLOB.get(), va, 0);
        crosshairCustomColor.setSize(48, 48);
        crosshairCustomColor.addListener(new ActorGestureListener() {
            public void tap(InputEvent event, float x, float y, int count, int button) {
                crosshairCustomColor();
            }
        });
        button1CustomColor = new Button(Textures.CIRCLED_BLOB.get(), va, 0);
        button1CustomColor.setSize(48, 48);
        button1CustomColor.addListener(new ActorGestureListener() {
            public void tap(InputEvent event, float x, float y, int count, int button) {
                button1CustomColor();
            }
        });
        button2CustomColor = new Button(Textures.CIRCLED_BLOB.get(), va, 0);
        button2CustomColor.setSize(48, 48);
        button2CustomColor.addListener(new ActorGestureListener() {
            public void tap(InputEvent event, float x, float y, int count, int button) {
                button2CustomColor();
            }
        });
        button3CustomColor = new Button(Textures.CIRCLED_BLOB.get(), va, 0);
        button3CustomColor.setSize(48, 48);
        button3CustomColor.addListener(new ActorGestureListener() {
            public void tap(InputEvent event, float x, float y, int count, int button) {
                button3CustomColor();
            }
        });
        button4CustomColor = new Button(Textures.CIRCLED_BLOB.get(), va, 0);
        button4CustomColor.setSize(48, 48);
        button4CustomColor.addListener(new ActorGestureListener() {
            public void tap(InputEvent event, float x, float y, int count, int button) {
                button4CustomColor();
            }
        });
        button5CustomColor = new Button(Textures.CIRCLED_BLOB.get(), va, 0);
        button5CustomColor.setSize(48, 48);
        button5CustomColor.addListener(new ActorGestureListener() {
            public void tap(InputEvent event, float x, float y, int count, int button) {
                button5CustomColor();
            }
        });
        button6CustomColor = new Button(Textures.CIRCLED_BLOB.get(), va, 0);
        button6CustomColor.setSize(48, 48);
        button6CustomColor.addListener(new ActorGestureListener() {
            public void tap(InputEvent event, float x, float y, int count, int button) {
                button6CustomColor();
            }
        });
        button7CustomColor = new Button(Textures.CIRCLED_BLOB.get(), va, 0);
        button7CustomColor.setSize(48, 48);
        button7CustomColor.addListener(new ActorGestureListener() {
            public void tap(InputEvent event, float x, float y, int count, int button) {
                button7CustomColor();
            }
        });
        button8CustomColor = new Button(Textures.CIRCLED_BLOB.get(), va, 0);
        button8CustomColor.setSize(48, 48);
        button8CustomColor.addListener(new ActorGestureListener() {
            public void tap(InputEvent event, float x, float y, int count, int button) {
                button8CustomColor();
            }
        });
        button9CustomColor = new Button(Textures.CIRCLED_BLOB.get(), va, 0);
        button9CustomColor.setSize(48, 48);
        button9CustomColor.addListener(new ActorGestureListener() {
            public void tap(InputEvent event, float x, float y, int count, int button) {
                button9CustomColor();
            }
        });
        button10CustomColor = new Button(Textures.CIRCLED_BLOB.get(), va, 0);
        button10CustomColor.setSize(48, 48);
        button10CustomColor.addListener(new ActorGestureListener() {
            public void tap(InputEvent event, float x, float y, int count, int button) {
                button10CustomColor();
            }
        });
        button11CustomColor = new Button(Textures.CIRCLED_BLOB.get(), va, 0);
        button11CustomColor.setSize(48, 48);
        button11CustomColor.addListener(new ActorGestureListener() {
            public void tap(InputEvent event, float x, float y, int count, int button) {
                button11CustomColor();
            }
        });
        button12CustomColor = new Button(Textures.CIRCLED_BLOB.get(), va, 0);
        button12CustomColor.setSize(48, 48);
        button12CustomColor.addListener(new ActorGestureListener() {
            public void tap(InputEvent event, float x, float y, int count, int button) {
                button12CustomColor();
            }
        });
        button13CustomColor = new Button(Textures.CIRCLED_BLOB.get(), va, 0);
        button13CustomColor.setSize(48, 48);
        button13CustomColor.addListener(new ActorGestureListener() {
            public void tap(InputEvent event, float x, float y, int count, int button) {
                button13CustomColor();
            }
        });
        // Three caching radios over one enum value; each compares and writes its own
        // TextureCachingSetting constant.
        notCache = new CheckBox(I18n.NOT_CACHE.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        notCache.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().getTextureCaching() == Settings.TextureCachingSetting.NOT_CACHE;
            }
        });
        notCache.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                textureCaching(Settings.TextureCachingSetting.NOT_CACHE);
            }
        });
        cachePlayers = new CheckBox(I18n.CACHE_PAYER.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        cachePlayers.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().getTextureCaching() == Settings.TextureCachingSetting.PLAYERS_ONLY;
            }
        });
        cachePlayers.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                textureCaching(Settings.TextureCachingSetting.PLAYERS_ONLY);
            }
        });
        cacheAll = new CheckBox(I18n.CACHE_ALL.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        cacheAll.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().getTextureCaching() == Settings.TextureCachingSetting.ALL;
            }
        });
        cacheAll.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                textureCaching(Settings.TextureCachingSetting.ALL);
            }
        });
        // Clearing the cache resets loaded skins first and then deletes the cached texture files;
        // the button is then disabled, so the cache is cleared once.
        clearCache = new TextButton(I18n.CLEAR_CACHE.get(), Font.MENU, 40, Color.WHITE, Textures.BLUE_BUTTON.get(), camera.position.x, camera.position.y - 5);

        // The button is made new on every rebuild, so after one use it stays disabled until
        // toFront runs again.
        clearCache.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                Game.skins().disposeTextures();
                Utils.clearTextureCache();
                clearCache.setDisabled(true);
            }
        });
        // Flips the blob border flag.
        showBlobBorders = new CheckBox(I18n.SHOW_BLOB_BORDERS.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        showBlobBorders.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isShowBlobBorders();
            }
        });
        showBlobBorders.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                showBlobBorders();
            }
        });
        // Added to the table only when Utils.isDesktop reports a desktop platform, a separate
        // check from the desktop mode setting used elsewhere.
        stickersPermanent = new CheckBox(I18n.STICKERS_PERMANENT.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        stickersPermanent.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isStickersPermanent();
            }
        });
        stickersPermanent.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                stickersPermanent();
            }
        });
        // Red 300 by 60 button that opens the account data removal request page; getTable adds it
        // only on iOS.
        requestAccountRemoval = new TextButton(I18n.DATA_REMOVAL_BUTTON.get(), Font.MENU, 20,
                Color.WHITE, Textures.RED_BUTTON.get(), camera.position.x, camera.position.y - 5);
        requestAccountRemoval.setSize(300, 60);
        requestAccountRemoval.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                ExternalLinkService.openAccountRemovalRequestPage();
            }
        });
        // Flips whether skins are downloaded.
        skinsEnable = new CheckBox(I18n.DOWNLOAD_SKINS.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        skinsEnable.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isSkins();
            }
        });
        skinsEnable.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                skinsDownloadEnable();
            }
        });
        stickersEnable = new CheckBox(I18n.DOWNLOAD_STICKERS.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        stickersEnable.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isStickers();
            }
        });
        stickersEnable.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                stickersDownloadEnable();
            }
        });
        // Flips the grid off flag.
        disableGrid = new CheckBox(I18n.DISABLE_GRID.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        disableGrid.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isDisableGrid();
            }
        });
        disableGrid.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                disableGrid();
            }
        });
        // Listed only outside desktop mode.
        stopOnRelease = new CheckBox(I18n.STOP_ON_RELEASE.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        stopOnRelease.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isStopOnRelease();
            }
        });
        stopOnRelease.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                stopOnRelease();
            }
        });
        // Its handler also refreshes the renderer's background colour at once.
        nightMode = new CheckBox(I18n.NIGHT_MODE.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        nightMode.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isNightMode();
            }
        });
        nightMode.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                nightMode();
            }
        });
        // Its handler resizes the current screen and rebuilds this menu instead of calling
        // updateButtons.
        smallInterface = new CheckBox(I18n.SMALL_INTERFACE.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        smallInterface.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isSmallInterface();
            }
        });
        smallInterface.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                smallInterface();
            }
        });
        // Stored under the round food label as the draw circles flag.
        drawCircles = new CheckBox(I18n.ROUND_FOOD.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        drawCircles.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isDrawCircles();
            }
        });
        drawCircles.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                drawCircles();
            }
        });
        foodAnimation = new CheckBox(I18n.FOOD_ANIMATION.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        foodAnimation.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isFoodAnimation();
            }
        });
        foodAnimation.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                foodAnimation();
            }
        });
        foodRotation = new CheckBox(I18n.FOOD_ROTATION.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        foodRotation.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isFoodRotation();
            }
        });
        foodRotation.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                foodRotation();
            }
        });
        bombRotation = new CheckBox(I18n.BOMB_ROTATION.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        bombRotation.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isBombRotation();
            }
        });
        bombRotation.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                bombRotation();
            }
        });
        smoothBlobsDisappearance = new CheckBox(I18n.SMOOTH_BLOBS_DISAPPEARANCE.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        smoothBlobsDisappearance.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isSmoothBlobsDisappearance();
            }
        });
        smoothBlobsDisappearance.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                smoothBlobsDisappearance();
            }
        });
        twoFingersZoom = new CheckBox(I18n.TWO_FINGERS_ZOOM.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        twoFingersZoom.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isTwoFingersZoom();
            }
        });
        twoFingersZoom.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                twoFingersZoom();
            }
        });
        // Turning this off also clears the don't show mine flag.
        showInvisibleNicks = new CheckBox(I18n.SHOW_INVISIBLE_NICKS.get(), Font.MENU, 30, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        showInvisibleNicks.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isShowInvisibleNicks();
            }
        });
        showInvisibleNicks.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                showInvisibleNicks();
            }
        });
        // Font size 26; shown only while invisible nicks are shown, in getTable and updateButtons.
        dontShowMyInvisibleNick = new CheckBox(I18n.DONT_SHOW_MINE.get(), Font.MENU, 26, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        dontShowMyInvisibleNick.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isDontShowMyInvisibleNick();
            }
        });
        dontShowMyInvisibleNick.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                dontShowMyInvisibleNick();
            }
        });

        showAnimatedSkins = new CheckBox(I18n.SHOW_ANIMATED_SKINS.get(), Font.MENU, 30, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        showAnimatedSkins.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isShowAnimatedSkins();
            }
        });
        showAnimatedSkins.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                showAnimatedSkins();
            }
        });

        showMultiSkins = new CheckBox(I18n.SHOW_MULTI_SKINS.get(), Font.MENU, 30, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        showMultiSkins.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isShowMultiSkins();
            }
        });
        showMultiSkins.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                showMultiSkins();
            }
        });

        disableRotatingSkins = new CheckBox(I18n.DISABLE_ROTATING_SKINS.get(), Font.MENU, 30, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        disableRotatingSkins.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isDisableRotatingSkins();
            }
        });
        disableRotatingSkins.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                disableRotatingSkins();
            }
        });
        disableTransparentSkins = new CheckBox(I18n.DISABLE_TRANSPARENT_SKINS.get(), Font.MENU, 30, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        disableTransparentSkins.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isDisableTransparentSkins();
            }
        });
        disableTransparentSkins.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                disableTransparentSkins();
            }
        });
        // Shown only in fullscreen; its handler re-applies the windowed fullscreen video mode
        // after the flip.
        plusOneFix = new CheckBox(I18n.PLUS_ONE_FIX.get(), Font.MENU, 30, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        plusOneFix.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isPlusOneFix();
            }
        });
        plusOneFix.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                plusOneFix();
            }
        });

        // Vsync, MSAA and mipmap filtering appear only in desktop mode.
        vsync = new CheckBox(I18n.VERTICAL_SYNC.get(), Font.MENU, 30, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        vsync.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isVsync();
            }
        });
        vsync.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                vsync();
            }
        });

        msaa = new CheckBox(I18n.MSAA.get(), Font.MENU, 30, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        msaa.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isMsaa();
            }
        });
        msaa.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                msaa();
            }
        });

        // Besides flipping the flag, its handler disposes the loaded skin textures.
        mipmapFilter = new CheckBox(I18n.MIPMAP_FILTER.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        mipmapFilter.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isMipmapFilter();
            }
        });
        mipmapFilter.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                mipmapFilter();
            }
        });
        supernovaEffects = new CheckBox(I18n.SUPERNOVA_EFFECTS.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        supernovaEffects.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isSupernovaEffects();
            }
        });
        supernovaEffects.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                changeSupernovaEffects();
            }
        });
        // Desktop mode only; flips the AZERTY fix flag.
        azertyFix = new CheckBox(I18n.AZERTY_FIX.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        azertyFix.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isAzertyFixOn();
            }
        });
        azertyFix.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                azertyFix();
            }
        });
        // The two auto feed modes exclude each other: toggling either one always clears the other.
        autoFeedWsecondMode = new CheckBox(I18n.AUTO_W_2ND_MODE.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        autoFeedWsecondMode.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isAutoFeedWsecondMode();
            }
        });
        autoFeedWsecondMode.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                setAutoFeedWsecondMode();
            }
        });
        autoFeedW = new CheckBox(I18n.AUTO_W.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.CHECK_BOX.get(), Textures.CHECK_BOX_CHECKED.get(), 0, 0);
        autoFeedW.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isAutoFeedW();
            }
        });
        autoFeedW.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                setAutoFeedW();
            }
        });
        // Windowed mode is checked when neither fullscreen nor borderless is set; the three video
        // radios write both flags through setVideoMode using the codes w, wfs and fs.
        windowedMode = new CheckBox(I18n.WiNDOWED_MODE.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        windowedMode.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return !Game.settings().isFullscreen() && !Game.settings().isBorderless();
            }
        });
        windowedMode.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                setVideoMode("w");
            }
        });
        // Windowed fullscreen is the fullscreen plus borderless combination.
        windowedFullscreenMode = new CheckBox(I18n.WINDOWED_FULLSCREEN.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        windowedFullscreenMode.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isFullscreen() && Game.settings().isBorderless();
            }
        });
        windowedFullscreenMode.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                setVideoMode("wfs");
            }
        });

        // Shrinks this label to size 30 when the language is Russian; updateButtons re-applies 40
        // and then 30 for Russian on each refresh.
        if (Game.settings().getLanguage() == Language.RU) {
            windowedFullscreenMode.setFontSize(30f);
        }

        // Fullscreen without borderless; built and relabelled but not placed in the table.
        fullscreenMode = new CheckBox(I18n.FULLSCREEN.get(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.RADIO_BUTTON.get(), Textures.RADIO_BUTTON_CHECKED.get(), 0, 0);
        fullscreenMode.setChecked(new IChecked() {
            @Override
            public boolean isChecked() {
                return Game.settings().isFullscreen() && !Game.settings().isBorderless();
            }
        });
        fullscreenMode.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                setVideoMode("fs");
            }
        });

        // Centred in the footer 30 px above its bottom edge; act keeps it there as the camera
        // changes.
        backButton = new TextButton(I18n.BACK.get(), Font.MENU, 60, Color.WHITE, Textures.AVERAGE_BLUE_BUTTON.get(),
                camera.position.x - Textures.AVERAGE_BLUE_BUTTON.get().getRegionWidth() / 2, window3.getY() + 30);

        backButton.onClick(new Listener() {
            @Override
            public void run(Actor actor) {
                remove();
            }
        });
    }

    /**
     * Fills the scroll table in display order. Which sections appear depends on desktop mode, the
     * platform checks in Utils and a few settings; the widgets themselves always exist.
     */
    private void getTable() {
        // Clearing first means a repeated call never adds the same widget twice.
        scrollTable.clear();

        // 8 is left alignment
        scrollTable.add(premiumSettings).align(Align.left).padTop(10f);
        scrollTable.row();
        scrollTable.add(hideInPvpLobby).align(Align.left);
        scrollTable.row();
        scrollTable.add(hideLevels).align(Align.left);
        scrollTable.row();
        scrollTable.add(betatestButton).align(Align.left).padTop(30f);
        scrollTable.row();
        scrollTable.add(showRatingGlow).align(Align.left);
        scrollTable.row();
        scrollTable.add(showPixelBattle).align(Align.left);
        scrollTable.row();
        scrollTable.add(languageButton).align(Align.left).padTop(30f);
        scrollTable.row();
        scrollTable.add(english).align(Align.left);
        scrollTable.row();
        scrollTable.add(french).align(Align.left);
        scrollTable.row();
        scrollTable.add(russian).align(Align.left);
        scrollTable.row();
        scrollTable.add(dutch).align(Align.left);
        scrollTable.row();
        scrollTable.add(chinese).align(Align.left);
        scrollTable.row();
        scrollTable.add(arabic).align(Align.left);
        scrollTable.row();

        // Mobile layout: control type with Android mouse, touch and joystick, fixed joystick,
        // joystick sizes, chat input type and the W and split button positions.
        if (!Game.settings().isDesktopMode()) {
            scrollTable.add(controlType).align(Align.left).padTop(30f);
            scrollTable.row();
            scrollTable.add(androidMouse).align(Align.left);
            scrollTable.row();
            scrollTable.add(touchControl).align(Align.left);
            scrollTable.row();
            scrollTable.add(joystickControl).align(Align.left);
            scrollTable.row();
            scrollTable.add(fixedJoystick).align(Align.left).padTop(5f);
            scrollTable.row();
            scrollTable.add(joystickSize).align(Align.left).padTop(30f);
            scrollTable.row();
            scrollTable.add(joystickSizeSmallest).align(Align.left);
            scrollTable.row();
            scrollTable.add(joystickSizeSmaller).align(Align.left);
            scrollTable.row();
            scrollTable.add(joystickSizeStandard).align(Align.left);
            scrollTable.row();
            scrollTable.add(joystickSizeBigger).align(Align.left);
            scrollTable.row();
            scrollTable.add(joystickSizeBiggest).align(Align.left);
            scrollTable.row();
            scrollTable.add(chatType).align(Align.left).padTop(30f);
            scrollTable.row();
            scrollTable.add(fastInput).align(Align.left);
            scrollTable.row();
            scrollTable.add(fastOverlayInput).align(Align.left);
            scrollTable.row();
            scrollTable.add(oldInput).align(Align.left);
            scrollTable.row();
            scrollTable.add(wButtonPos).align(Align.left).padTop(30f);
            scrollTable.row();
            scrollTable.add(wLeft).align(Align.left);
            scrollTable.row();
            scrollTable.add(wRight).align(Align.left);
            scrollTable.row();
            scrollTable.add(autoFeedW).align(Align.left);
            scrollTable.row();
            scrollTable.add(autoFeedWsecondMode).align(Align.left);
            scrollTable.row();
            scrollTable.add(splitButtonPos).align(Align.left).padTop(30f);
            scrollTable.row();
            scrollTable.add(splitLeft).align(Align.left);
            scrollTable.row();
            scrollTable.add(splitRight).align(Align.left);
            scrollTable.row();
        }
        // Desktop layout: touch and gamepad control, AZERTY fix and the two auto feed options. The
        // two branches exclude each other, so the auto feed rows are added only once.
        if (Game.settings().isDesktopMode()) {
            scrollTable.add(controlType).align(Align.left).padTop(30f);
            scrollTable.row();
            scrollTable.add(touchControl).align(Align.left);
            scrollTable.row();
            scrollTable.add(gamepadControl).align(Align.left);
            scrollTable.row();
            scrollTable.add(azertyFix).align(Align.left);
            scrollTable.row();
            scrollTable.add(autoFeedW).align(Align.left);
            scrollTable.row();
            scrollTable.add(autoFeedWsecondMode).align(Align.left);
            scrollTable.row();
        }

        scrollTable.add(mouseSettings).align(Align.left).padTop(30f);
        scrollTable.row();
        // Placed under the mouse heading in both layouts; the split and feed by mouse rows follow
        // only in desktop mode.
        scrollTable.add(levelsClickable).align(Align.left).padTop(30f);
        scrollTable.row();
        if (Game.settings().isDesktopMode()) {
            scrollTable.add(splitByMouse).align(Align.left);
            scrollTable.row();
            scrollTable.add(feedByMouse).align(Align.left);
            scrollTable.row();
        }
        scrollTable.add(infoLinePos).align(Align.left).padTop(30f);
        scrollTable.row();
        scrollTable.add(infoLineUp).align(Align.left);
        scrollTable.row();
        scrollTable.add(infoLineDown).align(Align.left);
        scrollTable.row();
        // The chat position radios are offered only in desktop mode.
        if (Game.settings().isDesktopMode()) {
            scrollTable.add(chatLocation).align(Align.left).padTop(30f);
            scrollTable.row();
            scrollTable.add(chatTop).align(Align.left);
            scrollTable.row();
            scrollTable.add(chatBottom).align(Align.left);
            scrollTable.row();
        }
        scrollTable.add(chatSettings).align(Align.left).padTop(30f);
        scrollTable.row();
        scrollTable.add(censorChat).align(Align.left);
        scrollTable.row();
        scrollTable.add(hideRudeMessages).align(Align.left);
        scrollTable.row();
        scrollTable.add(rudenessLevel).align(Align.left).padTop(15f);
        scrollTable.row();
        // The five rudeness radios occupy one row here through their group.
        scrollTable.add(levels).align(Align.left).padTop(15f);
        scrollTable.row();
        scrollTable.add(interactiveChat).align(Align.left).padTop(25f);
        scrollTable.row();
        scrollTable.add(showPlayerEnters).align(Align.left);
        scrollTable.row();
        scrollTable.add(showEnglishMessages).align(Align.left);
        scrollTable.row();
        scrollTable.add(showFrenchMessages).align(Align.left);
        scrollTable.row();
        scrollTable.add(showRussianMessages).align(Align.left);
        scrollTable.row();
        scrollTable.add(showDutchMessages).align(Align.left);
        scrollTable.row();
        scrollTable.add(showChineseMessages).align(Align.left);
        scrollTable.row();
        scrollTable.add(showArabicMessages).align(Align.left);
        scrollTable.row();

        // Each colour row is a group holding its toggle at x 0 and its swatch at the right; the
        // groups are made fresh on every call.
        final Group backgroundColorRow = new Group();
        backgroundColorRow.addActor(backgroundCustomColorEnabled);
        backgroundColorRow.addActor(backgroundCustomColor);
        // A Group has no preferred size, so its height is copied from the toggle to give the table
        // row its height.
        backgroundColorRow.setHeight(backgroundCustomColorEnabled.getHeight());
        final Group gridColorRow = new Group();
        gridColorRow.addActor(gridCustomColorEnabled);
        gridColorRow.addActor(gridCustomColor);
        gridColorRow.setHeight(gridCustomColorEnabled.getHeight());
        final Group coordinateGridColorRow = new Group();
        coordinateGridColorRow.addActor(coordinateGridCustomColorEnabled);
        coordinateGridColorRow.addActor(coordinateGridCustomColor);
        coordinateGridColorRow.setHeight(coordinateGridCustomColorEnabled.getHeight());
        final Group gradientCenterColorRow = new Group();
        gradientCenterColorRow.addActor(gradientCenterCustomColorEnabled);
        gradientCenterColorRow.addActor(gradientCenterCustomColor);
        gradientCenterColorRow.setHeight(gradientCenterCustomColorEnabled.getHeight());
        final Group foodColorRow = new Group();
        foodColorRow.addActor(foodCustomColorEnabled);
        foodColorRow.addActor(foodCustomColor);
        foodColorRow.setHeight(foodCustomColorEnabled.getHeight());
        final Group wColorRow = new Group();
        wColorRow.addActor(wCustomColorEnabled);
        wColorRow.addActor(wCustomColor);
        wColorRow.setHeight(wCustomColorEnabled.getHeight());
        final Group bombsColorRow = new Group();
        bombsColorRow.addActor(bombsCustomColorEnabled);
        bombsColorRow.addActor(bombsCustomColor);
        bombsColorRow.setHeight(bombsCustomColorEnabled.getHeight());
        final Group circleBorderColorRow = new Group();
        circleBorderColorRow.addActor(circleBorderCustomColorEnabled);
        circleBorderColorRow.addActor(circleBorderCustomColor);
        circleBorderColorRow.setHeight(circleBorderCustomColorEnabled.getHeight());
        final Group dualSelectedColorRow = new Group();
        dualSelectedColorRow.addActor(dualSelectedCustomColorEnabled);
        dualSelectedColorRow.addActor(dualSelectedCustomColor);
        dualSelectedColorRow.setHeight(dualSelectedCustomColorEnabled.getHeight());
        final Group dualTeamColorRow = new Group();
        dualTeamColorRow.addActor(dualTeamCustomColorEnabled);
        dualTeamColorRow.addActor(dualTeamCustomColor);
        dualTeamColorRow.setHeight(dualTeamCustomColorEnabled.getHeight());
        final Group luchColorRow = new Group();
        luchColorRow.addActor(luchCustomColorEnabled);
        luchColorRow.addActor(luchCustomColor);
        luchColorRow.setHeight(luchCustomColorEnabled.getHeight());
        final Group ballsNamesColorRow = new Group();
        ballsNamesColorRow.addActor(ballsNamesFontColorEnabled);
        ballsNamesColorRow.addActor(ballsNamesFontCustomColor);
        ballsNamesColorRow.setHeight(ballsNamesFontColorEnabled.getHeight());
        final Group ballsMassColorRow = new Group();
        ballsMassColorRow.addActor(ballsMassFontColorEnabled);
        ballsMassColorRow.addActor(ballsMassFontCustomColor);
        ballsMassColorRow.setHeight(ballsMassFontColorEnabled.getHeight());
        final Group wMassColorRow = new Group();
        wMassColorRow.addActor(wMassFontColorEnabled);
        wMassColorRow.addActor(wMassFontCustomColor);
        wMassColorRow.setHeight(wMassFontColorEnabled.getHeight());
        final Group crosshairColorRow = new Group();
        crosshairColorRow.addActor(crosshairColorEnabled);
        crosshairColorRow.addActor(crosshairCustomColor);
        // This row takes its height from the 48 px swatch rather than from the toggle.
        crosshairColorRow.setHeight(crosshairCustomColor.getHeight());

        final Group button1ColorRow = new Group();
        button1ColorRow.addActor(button1CustomColorEnabled);
        button1ColorRow.addActor(button1CustomColor);
        button1ColorRow.setHeight(button1CustomColorEnabled.getHeight());
        final Group button2ColorRow = new Group();
        button2ColorRow.addActor(button2CustomColorEnabled);
        button2ColorRow.addActor(button2CustomColor);
        button2ColorRow.setHeight(button2CustomColorEnabled.getHeight());
        final Group button3ColorRow = new Group();
        button3ColorRow.addActor(button3CustomColorEnabled);
        button3ColorRow.addActor(button3CustomColor);
        button3ColorRow.setHeight(button3CustomColorEnabled.getHeight());
        final Group button4ColorRow = new Group();
        button4ColorRow.addActor(button4CustomColorEnabled);
        button4ColorRow.addActor(button4CustomColor);
        button4ColorRow.setHeight(button4CustomColorEnabled.getHeight());
        final Group button5ColorRow = new Group();
        button5ColorRow.addActor(button5CustomColorEnabled);
        button5ColorRow.addActor(button5CustomColor);
        button5ColorRow.setHeight(button5CustomColorEnabled.getHeight());
        final Group button6ColorRow = new Group();
        button6ColorRow.addActor(button6CustomColorEnabled);
        button6ColorRow.addActor(button6CustomColor);
        button6ColorRow.setHeight(button6CustomColorEnabled.getHeight());
        final Group button7ColorRow = new Group();
        button7ColorRow.addActor(button7CustomColorEnabled);
        button7ColorRow.addActor(button7CustomColor);
        button7ColorRow.setHeight(button7CustomColorEnabled.getHeight());
        final Group button8ColorRow = new Group();
        button8ColorRow.addActor(button8CustomColorEnabled);
        button8ColorRow.addActor(button8CustomColor);
        button8ColorRow.setHeight(button8CustomColorEnabled.getHeight());
        final Group button9ColorRow = new Group();
        button9ColorRow.addActor(button9CustomColorEnabled);
        button9ColorRow.addActor(button9CustomColor);
        button9ColorRow.setHeight(button9CustomColorEnabled.getHeight());
        final Group button10ColorRow = new Group();
        button10ColorRow.addActor(button10CustomColorEnabled);
        button10ColorRow.addActor(button10CustomColor);
        button10ColorRow.setHeight(button10CustomColorEnabled.getHeight());
        final Group button11ColorRow = new Group();
        button11ColorRow.addActor(button11CustomColorEnabled);
        button11ColorRow.addActor(button11CustomColor);
        button11ColorRow.setHeight(button11CustomColorEnabled.getHeight());
        final Group button12ColorRow = new Group();
        button12ColorRow.addActor(button12CustomColorEnabled);
        button12ColorRow.addActor(button12CustomColor);
        button12ColorRow.setHeight(button12CustomColorEnabled.getHeight());
        final Group button13ColorRow = new Group();
        button13ColorRow.addActor(button13CustomColorEnabled);
        button13ColorRow.addActor(button13CustomColor);
        button13ColorRow.setHeight(button13CustomColorEnabled.getHeight());

        scrollTable.add(backgroundType).align(Align.left).padTop(30f);
        scrollTable.row();
        scrollTable.add(solidBackground).align(Align.left);
        scrollTable.row();
        scrollTable.add(gradientBackground).align(Align.left);
        scrollTable.row();
        scrollTable.add(coordinateGrid).align(Align.left);
        scrollTable.row();
        // The streamers option and the whole crosshair section appear only outside desktop mode.
        if (!Game.settings().isDesktopMode()) {
            scrollTable.add(forStreamers).align(Align.left).padTop(30f);
            scrollTable.row();
            scrollTable.add(invisibleButtons).align(Align.left);
            scrollTable.row();
            scrollTable.add(crosshairSettings).align(Align.left).padTop(30f);
            scrollTable.row();
            scrollTable.add(crosshairSquare).align(Align.left);
            scrollTable.row();
            scrollTable.add(crosshairCircle).align(Align.left);
            scrollTable.row();
            scrollTable.add(crosshairCross).align(Align.left);
            scrollTable.row();
            scrollTable.add(crosshairNormalSize).align(Align.left).padTop(10f);
            scrollTable.row();
            scrollTable.add(crosshairLargeSize).align(Align.left);
            scrollTable.row();
            scrollTable.add(crosshairColorRow).align(Align.left).padTop(10f);
            scrollTable.row();
        }
        scrollTable.add(customColors).align(Align.left).padTop(30f);
        scrollTable.row();
        scrollTable.add(backgroundColorRow).align(Align.left);
        scrollTable.row();
        scrollTable.add(gradientCenterColorRow).align(Align.left);
        scrollTable.row();
        scrollTable.add(coordinateGridColorRow).align(Align.left);
        scrollTable.row();
        scrollTable.add(gridColorRow).align(Align.left);
        scrollTable.row();
        scrollTable.add(foodColorRow).align(Align.left);
        scrollTable.row();
        scrollTable.add(wColorRow).align(Align.left);
        scrollTable.row();
        scrollTable.add(bombsColorRow).align(Align.left);
        scrollTable.row();
        scrollTable.add(circleBorderColorRow).align(Align.left);
        scrollTable.row();
        scrollTable.add(dualSelectedColorRow).align(Align.left);
        scrollTable.row();
        scrollTable.add(dualTeamColorRow).align(Align.left);
        scrollTable.row();
        scrollTable.add(luchColorRow).align(Align.left);
        scrollTable.row();
        scrollTable.add(ballsNamesColorRow).align(Align.left);
        scrollTable.row();
        scrollTable.add(ballsMassColorRow).align(Align.left);
        scrollTable.row();
        scrollTable.add(wMassColorRow).align(Align.left);
        scrollTable.row();
        scrollTable.add(customColorsForButtons).align(Align.left).padTop(30f);
        scrollTable.row();
        // Button colour rows are listed in the order 1, 2, 13, 12 and then 3 to 10, and only
        // outside desktop mode; row 11 follows in both layouts.
        if (!Game.settings().isDesktopMode()) {
            scrollTable.add(button1ColorRow).align(Align.left);
            scrollTable.row();
            scrollTable.add(button2ColorRow).align(Align.left);
            scrollTable.row();
            scrollTable.add(button13ColorRow).align(Align.left);
            scrollTable.row();
            scrollTable.add(button12ColorRow).align(Align.left);
            scrollTable.row();
            scrollTable.add(button3ColorRow).align(Align.left);
            scrollTable.row();
            scrollTable.add(button4ColorRow).align(Align.left);
            scrollTable.row();
            scrollTable.add(button5ColorRow).align(Align.left);
            scrollTable.row();
            scrollTable.add(button6ColorRow).align(Align.left);
            scrollTable.row();
            scrollTable.add(button7ColorRow).align(Align.left);
            scrollTable.row();
            scrollTable.add(button8ColorRow).align(Align.left);
            scrollTable.row();
            scrollTable.add(button9ColorRow).align(Align.left);
            scrollTable.row();
            scrollTable.add(button10ColorRow).align(Align.left);
            scrollTable.row();
        }
        scrollTable.add(button11ColorRow).align(Align.left);
        scrollTable.row();
        scrollTable.add(textureCaching).align(Align.left).padTop(30f);
        scrollTable.row();
        scrollTable.add(notCache).align(Align.left);
        scrollTable.row();
        scrollTable.add(cachePlayers).align(Align.left);
        scrollTable.row();
        scrollTable.add(cacheAll).align(Align.left);
        scrollTable.row();
        // Indented by 45 px so the clear button sits under the radios' labels.
        scrollTable.add(clearCache).align(Align.left).padLeft(45f);
        scrollTable.row();
        scrollTable.add(showBlobBorders).align(Align.left).padTop(5f);
        scrollTable.row();
        // Platform check from Utils rather than the desktop mode setting.
        if (Utils.isDesktop()) {
            scrollTable.add(stickersPermanent).align(Align.left);
            scrollTable.row();
        }
        scrollTable.add(skinsEnable).align(Align.left);
        scrollTable.row();
        scrollTable.add(stickersEnable).align(Align.left);
        scrollTable.row();
        scrollTable.add(disableGrid).align(Align.left);
        scrollTable.row();
        if (!Game.settings().isDesktopMode()) {
            scrollTable.add(stopOnRelease).align(Align.left);
            scrollTable.row();
        }
        scrollTable.add(nightMode).align(Align.left);
        scrollTable.row();
        if (!Game.settings().isDesktopMode()) {
            scrollTable.add(smallInterface).align(Align.left);
            scrollTable.row();
        }
        scrollTable.add(drawCircles).align(Align.left);
        scrollTable.row();
        scrollTable.add(foodAnimation).align(Align.left);
        scrollTable.row();
        scrollTable.add(foodRotation).align(Align.left);
        scrollTable.row();
        scrollTable.add(bombRotation).align(Align.left);
        scrollTable.row();
        // The padding under the last row of the rendering group goes to whichever row ends it:
        // smooth disappearance in desktop mode, two finger zoom elsewhere.
        if (Game.settings().isDesktopMode()) {
            scrollTable.add(smoothBlobsDisappearance).align(Align.left).padBottom(10f);
            scrollTable.row();
        } else {
            scrollTable.add(smoothBlobsDisappearance).align(Align.left);
            scrollTable.row();
            scrollTable.add(twoFingersZoom).align(Align.left).padBottom(10f);
            scrollTable.row();
        }
        scrollTable.add(showAnimatedSkins).align(Align.left).padTop(5f);
        scrollTable.row();
        scrollTable.add(showMultiSkins).align(Align.left).padTop(5f);
        scrollTable.row();
        scrollTable.add(showInvisibleNicks).align(Align.left);
        scrollTable.row();
        scrollTable.add(dontShowMyInvisibleNick).align(Align.left);
        scrollTable.row();
        // The row is always added but hidden while invisible nicks are off, so the space it takes
        // stays in the table.
        if (Game.settings().isShowInvisibleNicks()) {
            dontShowMyInvisibleNick.setVisible(true);
        } else {
            dontShowMyInvisibleNick.setVisible(false);
        }
        scrollTable.add(disableRotatingSkins).align(Align.left);
        scrollTable.row();
        scrollTable.add(disableTransparentSkins).align(Align.left);
        scrollTable.row();
        scrollTable.add(supernovaEffects).align(Align.left);
        scrollTable.row();
        // Desktop mode only: vsync, MSAA, mipmap filter and the window mode radios.
        if (Game.settings().isDesktopMode()) {
            scrollTable.add(vsync).align(Align.left).padTop(10f);
            scrollTable.row();
            scrollTable.add(msaa).align(Align.left);
            scrollTable.row();
            scrollTable.add(mipmapFilter).align(Align.left);
            scrollTable.row();

            scrollTable.add(windowMode).align(Align.left).padTop(30f);
            scrollTable.row();
            scrollTable.add(windowedMode).align(Align.left);
            scrollTable.row();
            scrollTable.add(windowedFullscreenMode).align(Align.left);
            scrollTable.row();
            scrollTable.add(plusOneFix).align(Align.left).padBottom(10f);
            scrollTable.row();
            // The plus one fix row is added but only visible in fullscreen.
            if (Game.settings().isFullscreen()) {
                plusOneFix.setVisible(true);
            } else {
                plusOneFix.setVisible(false);
            }
        }
        scrollTable.add(connectionSettings).align(Align.left).padTop(30f);
        scrollTable.row();
        scrollTable.add(connectionMethod).align(Align.left);
        scrollTable.row();
        scrollTable.add(viewOfflineServers).align(Align.left);
        scrollTable.row();
        scrollTable.add(proxySettings).align(Align.left).padTop(30f);
        scrollTable.row();
        scrollTable.add(dontUseProxy).align(Align.left).padTop(5f);
        scrollTable.row();
        scrollTable.add(proxyCF).align(Align.left);
        scrollTable.row();
        scrollTable.add(proxyRUS).align(Align.left);
        scrollTable.row();
        // The account heading and removal button are added only on iOS.
        if (Utils.isIos()) {
            scrollTable.add(accountSettings).align(Align.left).padTop(30f);
            scrollTable.row();
            scrollTable.add(requestAccountRemoval).align(Align.left).padLeft(105f).padTop(15f).padBottom(20f);
            scrollTable.row();
        }
    }

    /**
     * Runs after every setting change and on every frame from act. It re-applies all localized
     * labels, so a language switch shows at once, and derives greyed, disabled and visible states
     * plus swatch tints from the current settings.
     */
    final void updateButtons() {
        proxySettings.setText(I18n.PROXY_SETTINGS.get());
        dontUseProxy.setText(I18n.DO_NOT_PROXY.get());
        proxyCF.setText(I18n.PROXY_CF.get());
        proxyRUS.setText(I18n.PROXY_RUS.get());
        windowMode.setText(I18n.WINDOW_MODE.get());
        accountSettings.setText(I18n.ACCOUNT_SETTINGS.get());
        requestAccountRemoval.setText(I18n.DATA_REMOVAL_BUTTON.get());
        betatestButton.setText(I18n.EXTRA_FEATURES.get());
        showRatingGlow.setText(I18n.SHOW_RATING_GLOW.get());
        showPixelBattle.setText(I18n.SHOW_PIXEL_BATTLE.get());
        premiumSettings.setText(I18n.PREMIUM_SETTING_TITLE.get());
        // Premium colours are reset to black before greying, so an account that becomes premium
        // loses the greyed look on the next refresh.
        premiumSettings.setTextColor(Colors.SCREEN_BLACK);
        hideInPvpLobby.setText(I18n.HIDE_ME_IN_PVP_LOBBY.get());
        hideInPvpLobby.setTextColor(Colors.SCREEN_BLACK);
        hideLevels.setText(I18n.HIDE_LEVELS.get());
        hideLevels.setTextColor(Colors.SCREEN_BLACK);
        if (!Game.userAccount().isPremiumAccount()) {
            hideInPvpLobby.setTextColor(Colors.SCREEN_BLACK_OFF);
            hideLevels.setTextColor(Colors.SCREEN_BLACK_OFF);
            premiumSettings.setTextColor(Colors.SCREEN_BLACK_OFF);
        }
        connectionMethod.setText(I18n.FAST_LOGIN.get());
        viewOfflineServers.setText(I18n.VIEW_OFFLINE_SERVERS.get());
        mouseSettings.setText(I18n.MOUSE_SETTINGS.get());
        splitByMouse.setText(I18n.SPLIT_BY_MOUSE.get());
        feedByMouse.setText(I18n.FEED_BY_MOUSE.get());
        levelsClickable.setText(I18n.LEVELS_CLICKABLE.get());
        coordinateGrid.setText(I18n.COORDINATE_GRID.get());
        languageButton.setText(I18n.LANGUAGE.get());
        wLeft.setText(I18n.LEFT.get());
        wRight.setText(I18n.RIGHT.get());
        wButtonPos.setText(I18n.W_BUTTON_POS.get());
        splitLeft.setText(I18n.LEFT.get());
        splitRight.setText(I18n.RIGHT.get());
        splitButtonPos.setText(I18n.SPILT_BUTTON_POS.get());
        infoLineUp.setText(I18n.TOP.get());
        infoLineDown.setText(I18n.BOTTOM.get());
        infoLinePos.setText(I18n.INFO_LINE.get());
        backgroundType.setText(I18n.BACKGROUND_TYPE.get());
        solidBackground.setText(I18n.SOLID_BACKGROUND.get());
        gradientBackground.setText(I18n.GRADIENT_BACKGROUND.get());
        chatLocation.setText(I18n.CHAT_LOCATION.get());
        chatBottom.setText(I18n.BOTTOM.get());
        chatTop.setText(I18n.TOP.get());
        joystickSize.setText(I18n.JOYSTICK_SIZE.get());
        joystickSizeBiggest.setText(I18n.JOYSTICK_SIZE_BIGGEST.get());
        joystickSizeBigger.setText(I18n.JOYSTICK_SIZE_BIGGER.get());
        joystickSizeStandard.setText(I18n.JOYSTICK_SIZE_STANDARD.get());
        joystickSizeSmaller.setText(I18n.JOYSTICK_SIZE_SMALLER.get());
        joystickSizeSmallest.setText(I18n.JOYSTICK_SIZE_SMALLEST.get());
        crosshairSettings.setText(I18n.CROSSHAIR_SETTINGS.get());
        crosshairSquare.setText(I18n.CHTYPE_1.get());
        crosshairCircle.setText(I18n.CHTYPE_2.get());
        crosshairCross.setText(I18n.CHTYPE_3.get());
        crosshairNormalSize.setText(I18n.CHSIZE_1.get());
        crosshairLargeSize.setText(I18n.CHSIZE_2.get());
        joystickControl.setText(I18n.JOYSTICK.get());
        touchControl.setText(I18n.TOUCH_MOVEMENT.get());
        androidMouse.setText(I18n.ANDROID_MOUSE.get());
        invisibleButtons.setText(I18n.INVISIBLE_BUTTONS.get());
        controlType.setText(I18n.CONTROL_TYPE.get());
        fixedJoystick.setText(I18n.FIXED_JOYSTICK.get());
        gamepadControl.setText(I18n.GAMEPAD.get());
        fastInput.setText(I18n.FAST_INPUT.get());
        oldInput.setText(I18n.OLD_INPUT.get());
        fastOverlayInput.setText(I18n.FAST_OVERLAY_INPUT.get());
        chatType.setText(I18n.CHAT_INPUT_TYPE.get());
        notCache.setText(I18n.NOT_CACHE.get());
        cachePlayers.setText(I18n.CACHE_PAYER.get());
        cacheAll.setText(I18n.CACHE_ALL.get());
        clearCache.setText(I18n.CLEAR_CACHE.get());
        textureCaching.setText(I18n.SKIN_CACHING.get());
        chatSettings.setText(I18n.CHAT_SETTINGS.get());
        disableChat.setText(I18n.DISABLE_CHAT.get());
        censorChat.setText(I18n.CENSOR_CHAT.get());
        hideRudeMessages.setText(I18n.HIDE_RUDE_MESSAGES.get());
        interactiveChat.setText(I18n.INTERACTIVE_CHAT.get());
        // Every chat option that depends on chat is disabled while chat is disabled, and enabled
        // again once it is switched back on.
        interactiveChat.setDisabled(Game.settings().isDisableChat());
        showPlayerEnters.setText(I18n.SHOW_PLAYER_ENTERS.get());
        showPlayerEnters.setDisabled(Game.settings().isDisableChat());
        showEnglishMessages.setText(I18n.SHOW_ENGLISH_MESSAGES.get());
        showEnglishMessages.setDisabled(Game.settings().isDisableChat());
        showFrenchMessages.setText(I18n.SHOW_FRENCH_MESSAGES.get());
        showFrenchMessages.setDisabled(Game.settings().isDisableChat());
        showRussianMessages.setText(I18n.SHOW_RUSSIAN_MESSAGES.get());
        showRussianMessages.setDisabled(Game.settings().isDisableChat());
        showDutchMessages.setText(I18n.SHOW_DUTCH_MESSAGES.get());
        showDutchMessages.setDisabled(Game.settings().isDisableChat());
        showChineseMessages.setText(I18n.SHOW_CHINESE_MESSAGES.get());
        showChineseMessages.setDisabled(Game.settings().isDisableChat());
        showArabicMessages.setText(I18n.SHOW_ARABIC_MESSAGES.get());
        showArabicMessages.setDisabled(Game.settings().isDisableChat());
        customColors.setText(I18n.CUSTOM_COLORS.get());
        backgroundCustomColorEnabled.setText(I18n.CUSTOM_BACKGROUND.get());
        // With a gradient background, the gradient edge label replaces the custom background label
        // set just above.
        if (Game.settings().isGradientBackground())
            backgroundCustomColorEnabled.setText(I18n.GRADIENT_EDGE.get());

        foodCustomColorEnabled.setText(I18n.CUSTOM_FOOD.get());
        gradientCenterCustomColorEnabled.setText(I18n.GRADIENT_CENTER.get());
        wCustomColorEnabled.setText(I18n.CUSTOM_W.get());
        bombsCustomColorEnabled.setText(I18n.CUSTOM_BOMBS.get());
        gridCustomColorEnabled.setText(I18n.CUSTOM_GRID.get());
        coordinateGridCustomColorEnabled.setText(I18n.COORDINATE_GRID.get());
        circleBorderCustomColorEnabled.setText(I18n.CUSTOM_BLOB_BORDER.get());
        dualSelectedCustomColorEnabled.setText(I18n.DUAL_SELECTED_CUSTOM_COLOR.get());
        dualTeamCustomColorEnabled.setText(I18n.DUAL_TEAM_CUSTOM_COLOR.get());
        luchCustomColorEnabled.setText(I18n.LUCH_CUSTOM_COLOR.get());
        ballsNamesFontColorEnabled.setText(I18n.CUSTOM_BALLS_NAME_FONT_COLOR.get());
        ballsMassFontColorEnabled.setText(I18n.CUSTOM_BALLS_MASS_FONT_COLOR.get());
        wMassFontColorEnabled.setText(I18n.CUSTOM_W_MASS_FONT_COLOR.get());
        crosshairColorEnabled.setText(I18n.CH_CUSTOM_COLOR.get());

        customColorsForButtons.setText(I18n.CUSTOM_COLORS_FOR_BUTTONS.get());
        button1CustomColorEnabled.setText(I18n.BUTTON1.get());
        button2CustomColorEnabled.setText(I18n.BUTTON2.get());
        button3CustomColorEnabled.setText(I18n.BUTTON3.get());
        button4CustomColorEnabled.setText(I18n.BUTTON4.get());
        button5CustomColorEnabled.setText(I18n.BUTTON5.get());
        button6CustomColorEnabled.setText(I18n.BUTTON6.get());
        button7CustomColorEnabled.setText(I18n.BUTTON7.get());
        button8CustomColorEnabled.setText(I18n.BUTTON8.get());
        button9CustomColorEnabled.setText(I18n.BUTTON9.get());
        button10CustomColorEnabled.setText(I18n.BUTTON10.get());
        button11CustomColorEnabled.setText(I18n.BUTTON11.get());
        button12CustomColorEnabled.setText(I18n.BUTTON12.get());
        button13CustomColorEnabled.setText(I18n.BUTTON13.get());
        // Reads the hide rude box, whose state comes from the setting, to grey the rudeness
        // heading when hiding is off.
        if (hideRudeMessages.isChecked())
            rudenessLevel.setTextColor(Colors.SCREEN_BLACK);
        else
            rudenessLevel.setTextColor(Colors.SCREEN_BLACK_OFF);

        // The five percentage radios can only be clicked while rude messages are hidden.
        perc1.setDisabled(!hideRudeMessages.isChecked());
        perc2.setDisabled(!hideRudeMessages.isChecked());
        perc3.setDisabled(!hideRudeMessages.isChecked());
        perc4.setDisabled(!hideRudeMessages.isChecked());
        perc5.setDisabled(!hideRudeMessages.isChecked());
        rudenessLevel.setText(I18n.RUDENESS_LEVEL.get());

        // A swatch accepts taps only while its enable toggle is checked; the colour handlers test
        // this disabled flag before opening the picker.
        backgroundCustomColor.setDisabled(!backgroundCustomColorEnabled.isChecked());
        foodCustomColor.setDisabled(!foodCustomColorEnabled.isChecked());
        gradientCenterCustomColor.setDisabled(!gradientCenterCustomColorEnabled.isChecked());
        wCustomColor.setDisabled(!wCustomColorEnabled.isChecked());
        bombsCustomColor.setDisabled(!bombsCustomColorEnabled.isChecked());
        gridCustomColor.setDisabled(!gridCustomColorEnabled.isChecked());
        coordinateGridCustomColor.setDisabled(!coordinateGridCustomColorEnabled.isChecked());
        circleBorderCustomColor.setDisabled(!circleBorderCustomColorEnabled.isChecked());
        dualSelectedCustomColor.setDisabled(!dualSelectedCustomColorEnabled.isChecked());
        dualTeamCustomColor.setDisabled(!dualTeamCustomColorEnabled.isChecked());
        luchCustomColor.setDisabled(!luchCustomColorEnabled.isChecked());
        ballsNamesFontCustomColor.setDisabled(!ballsNamesFontColorEnabled.isChecked());
        ballsMassFontCustomColor.setDisabled(!ballsMassFontColorEnabled.isChecked());
        wMassFontCustomColor.setDisabled(!wMassFontColorEnabled.isChecked());
        crosshairCustomColor.setDisabled(!crosshairColorEnabled.isChecked());
        // Tints each swatch with the stored colour and sets its texture again, so a colour picked
        // in the picker shows on the next refresh.
        backgroundCustomColor.setColor(Game.settings().getBackgroundCustomColor());
        backgroundCustomColor.setTexture(Textures.CIRCLED_BLOB.get());
        foodCustomColor.setColor(Game.settings().getFoodCustomColor());
        foodCustomColor.setTexture(Textures.CIRCLED_BLOB.get());
        gradientCenterCustomColor.setColor(Game.settings().getGradientCenterCustomColor());
        gradientCenterCustomColor.setTexture(Textures.CIRCLED_BLOB.get());
        wCustomColor.setColor(Game.settings().getWCustomColor());
        wCustomColor.setTexture(Textures.CIRCLED_BLOB.get());
        bombsCustomColor.setColor(Game.settings().getBombsCustomColor());
        bombsCustomColor.setTexture(Textures.CIRCLED_BLOB.get());
        gridCustomColor.setColor(Game.settings().getGridCustomColor());
        gridCustomColor.setTexture(Textures.CIRCLED_BLOB.get());
        coordinateGridCustomColor.setColor(Game.settings().getCoordinateGridCustomColor());
        coordinateGridCustomColor.setTexture(Textures.CIRCLED_BLOB.get());
        circleBorderCustomColor.setColor(Game.settings().getCircleBorderCustomColor());
        circleBorderCustomColor.setTexture(Textures.CIRCLED_BLOB.get());
        dualSelectedCustomColor.setColor(Game.settings().getDualSelectedCustomColor());
        dualSelectedCustomColor.setTexture(Textures.CIRCLED_BLOB.get());
        dualTeamCustomColor.setColor(Game.settings().getDualTeamCustomColor());
        dualTeamCustomColor.setTexture(Textures.CIRCLED_BLOB.get());
        luchCustomColor.setColor(Game.settings().getLuchCustomColor());
        luchCustomColor.setTexture(Textures.CIRCLED_BLOB.get());
        ballsNamesFontCustomColor.setColor(Game.settings().getBallsNamesFontCustomColor());
        ballsNamesFontCustomColor.setTexture(Textures.CIRCLED_BLOB.get());
        ballsMassFontCustomColor.setColor(Game.settings().getBallsMassFontCustomColor());
        ballsMassFontCustomColor.setTexture(Textures.CIRCLED_BLOB.get());
        wMassFontCustomColor.setColor(Game.settings().getWMassFontCustomColor());
        wMassFontCustomColor.setTexture(Textures.CIRCLED_BLOB.get());
        crosshairCustomColor.setColor(Game.settings().getCrosshairCustomColor());
        crosshairCustomColor.setTexture(Textures.CIRCLED_BLOB.get());

        button1CustomColor.setColor(Game.settings().getButton1CustomColor());
        button1CustomColor.setTexture(Textures.CIRCLED_BLOB.get());
        button2CustomColor.setColor(Game.settings().getButton2CustomColor());
        button2CustomColor.setTexture(Textures.CIRCLED_BLOB.get());
        button3CustomColor.setColor(Game.settings().getButton3CustomColor());
        button3CustomColor.setTexture(Textures.CIRCLED_BLOB.get());
        button4CustomColor.setColor(Game.settings().getButton4CustomColor());
        button4CustomColor.setTexture(Textures.CIRCLED_BLOB.get());
        button5CustomColor.setColor(Game.settings().getButton5CustomColor());
        button5CustomColor.setTexture(Textures.CIRCLED_BLOB.get());
        button6CustomColor.setColor(Game.settings().getButton6CustomColor());
        button6CustomColor.setTexture(Textures.CIRCLED_BLOB.get());
        button7CustomColor.setColor(Game.settings().getButton7CustomColor());
        button7CustomColor.setTexture(Textures.CIRCLED_BLOB.get());
        button8CustomColor.setColor(Game.settings().getButton8CustomColor());
        button8CustomColor.setTexture(Textures.CIRCLED_BLOB.get());
        button9CustomColor.setColor(Game.settings().getButton9CustomColor());
        button9CustomColor.setTexture(Textures.CIRCLED_BLOB.get());
        button10CustomColor.setColor(Game.settings().getButton10CustomColor());
        button10CustomColor.setTexture(Textures.CIRCLED_BLOB.get());
        button11CustomColor.setColor(Game.settings().getButton11CustomColor());
        button11CustomColor.setTexture(Textures.CIRCLED_BLOB.get());
        button12CustomColor.setColor(Game.settings().getButton12CustomColor());
        button12CustomColor.setTexture(Textures.CIRCLED_BLOB.get());
        button13CustomColor.setColor(Game.settings().getButton13CustomColor());
        button13CustomColor.setTexture(Textures.CIRCLED_BLOB.get());

        showBlobBorders.setText(I18n.SHOW_BLOB_BORDERS.get());
        stickersPermanent.setText(I18n.STICKERS_PERMANENT.get());
        skinsEnable.setText(I18n.DOWNLOAD_SKINS.get());
        stickersEnable.setText(I18n.DOWNLOAD_STICKERS.get());
        disableGrid.setText(I18n.DISABLE_GRID.get());
        disableChat.setText(I18n.DISABLE_CHAT.get());
        censorChat.setText(I18n.CENSOR_CHAT.get());
        stopOnRelease.setText(I18n.STOP_ON_RELEASE.get());
        smallInterface.setText(I18n.SMALL_INTERFACE.get());
        drawCircles.setText(I18n.ROUND_FOOD.get());
        foodAnimation.setText(I18n.FOOD_ANIMATION.get());
        foodRotation.setText(I18n.FOOD_ROTATION.get());
        bombRotation.setText(I18n.BOMB_ROTATION.get());
        smoothBlobsDisappearance.setText(I18n.SMOOTH_BLOBS_DISAPPEARANCE.get());
        twoFingersZoom.setText(I18n.TWO_FINGERS_ZOOM.get());
        showInvisibleNicks.setText(I18n.SHOW_INVISIBLE_NICKS.get());
        dontShowMyInvisibleNick.setText(I18n.DONT_SHOW_MINE.get());
        showAnimatedSkins.setText(I18n.SHOW_ANIMATED_SKINS.get());
        showMultiSkins.setText(I18n.SHOW_MULTI_SKINS.get());
        disableRotatingSkins.setText(I18n.DISABLE_ROTATING_SKINS.get());
        disableTransparentSkins.setText(I18n.DISABLE_TRANSPARENT_SKINS.get());
        msaa.setText(I18n.MSAA.get());
        vsync.setText(I18n.VERTICAL_SYNC.get());
        plusOneFix.setText(I18n.PLUS_ONE_FIX.get());
        mipmapFilter.setText(I18n.MIPMAP_FILTER.get());
        supernovaEffects.setText(I18n.SUPERNOVA_EFFECTS.get());
        azertyFix.setText(I18n.AZERTY_FIX.get());
        autoFeedW.setText(I18n.AUTO_W.get());
        autoFeedWsecondMode.setText(I18n.AUTO_W_2ND_MODE.get());
        fullscreenMode.setText(I18n.FULLSCREEN.get());
        windowedMode.setText(I18n.WiNDOWED_MODE.get());
        windowedFullscreenMode.setText(I18n.WINDOWED_FULLSCREEN.get());
        // Restores size 40 first, so that switching away from Russian undoes the smaller font.
        windowedFullscreenMode.setFontSize(40f);
        if (Game.settings().getLanguage() == Language.RU) {
            windowedFullscreenMode.setFontSize(30f);
        }
        nightMode.setText(I18n.NIGHT_MODE.get());
        backButton.setText(I18n.BACK.get());
        // Visibility is re-derived on every refresh, so changing video mode or the invisible nicks
        // option shows or hides the dependent row at once.
        if (Game.settings().isFullscreen()) {
            plusOneFix.setVisible(true);
        } else {
            plusOneFix.setVisible(false);
        }
        if (Game.settings().isShowInvisibleNicks()) {
            dontShowMyInvisibleNick.setVisible(true);
        } else {
            dontShowMyInvisibleNick.setVisible(false);
        }
    }

    /**
     * Stores the language, reloads fonts and logo textures, relabels the title bar, refreshes game
     * mode and server lists, relabels every control, then re-shows the main menu when it is the
     * screen in view outside a game. The other five language setters follow the same steps.
     */
    protected final void setEnglishLanguage() {
        Game.settings().setLanguage(Language.EN);
        // English, French, Russian and Dutch use the default font set.
        Font.setDefaultFonts();
        Textures.LOGO.reload();
        Textures.LOGO_PIXEL.reload();
        window1.setText(I18n.SETTINGS.get());
        // Server info refreshes its game modes and server list after the language change.
        Game.serverInfo().updateGameModes();
        Game.serverInfo().updateServers();
        updateButtons();
        // Outside a game, only a main menu screen is re-shown, so it can pick up the new language
        // and logos.
        if (!Game.screens().isIngame()) {
            if (Game.screens().getCurrentScreen() instanceof MainMenuScreen) {
                Game.screens().getCurrentScreen().show();
            }
        }
    }

    protected final void setFrenchLanguage() {
        Game.settings().setLanguage(Language.FR);
        Font.setDefaultFonts();
        window1.setText(I18n.SETTINGS.get());
        Textures.LOGO.reload();
        Textures.LOGO_PIXEL.reload();
        Game.serverInfo().updateGameModes();
        Game.serverInfo().updateServers();
        updateButtons();
        if (!Game.screens().isIngame()) {
            if (Game.screens().getCurrentScreen() instanceof MainMenuScreen) {
                Game.screens().getCurrentScreen().show();
            }
        }
    }

    protected final void setRussianLanguage() {
        Game.settings().setLanguage(Language.RU);
        Font.setDefaultFonts();
        window1.setText(I18n.SETTINGS.get());
        Textures.LOGO.reload();
        Textures.LOGO_PIXEL.reload();
        Game.serverInfo().updateGameModes();
        Game.serverInfo().updateServers();
        updateButtons();
        if (!Game.screens().isIngame()) {
            if (Game.screens().getCurrentScreen() instanceof MainMenuScreen) {
                Game.screens().getCurrentScreen().show();
            }
        }
    }

    protected final void setDutchLanguage() {
        Game.settings().setLanguage(Language.NL);
        Font.setDefaultFonts();
        window1.setText(I18n.SETTINGS.get());
        Textures.LOGO.reload();
        Textures.LOGO_PIXEL.reload();
        Game.serverInfo().updateGameModes();
        Game.serverInfo().updateServers();
        updateButtons();
        if (!Game.screens().isIngame()) {
            if (Game.screens().getCurrentScreen() instanceof MainMenuScreen) {
                Game.screens().getCurrentScreen().show();
            }
        }
    }

    /**
     * Chinese and Arabic switch to the simple font set instead of the default fonts.
     */
    protected final void setChineseLanguage() {
        Game.settings().setLanguage(Language.CN);
        Font.setSimpleFonts();
        window1.setText(I18n.SETTINGS.get());
        Textures.LOGO.reload();
        Textures.LOGO_PIXEL.reload();
        Game.serverInfo().updateGameModes();
        Game.serverInfo().updateServers();
        updateButtons();
        if (!Game.screens().isIngame()) {
            if (Game.screens().getCurrentScreen() instanceof MainMenuScreen) {
                Game.screens().getCurrentScreen().show();
            }
        }
    }

    protected final void setArabicLanguage() {
        Game.settings().setLanguage(Language.AR);
        Font.setSimpleFonts();
        window1.setText(I18n.SETTINGS.get());
        Textures.LOGO.reload();
        Textures.LOGO_PIXEL.reload();
        Game.serverInfo().updateGameModes();
        Game.serverInfo().updateServers();
        updateButtons();
        if (!Game.screens().isIngame()) {
            if (Game.screens().getCurrentScreen() instanceof MainMenuScreen) {
                Game.screens().getCurrentScreen().show();
            }
        }
    }

    /**
     * Inverts the skin download flag and refreshes; most toggles below follow this read, invert,
     * write and refresh pattern.
     */
    protected final void skinsDownloadEnable() {
        Game.settings().setSkins(!Game.settings().isSkins());
        updateButtons();
    }

    protected final void stickersDownloadEnable() {
        Game.settings().setStickers(!Game.settings().isStickers());
        updateButtons();
    }

    /**
     * Inverts left, then clears right if both ended up on. Example: left off and right on;
     * clicking left turns left on, both are on, so right is turned off. Clicking left again only
     * turns it off.
     */
    protected final void setWButtonLeft() {
        Game.settings().setWButtonLeft(!Game.settings().isWButtonLeft());
        if (Game.settings().isWButtonLeft() && Game.settings().isWButtonRight())
            Game.settings().setWButtonRight(false);
        updateButtons();
    }

    /**
     * Mirror of setWButtonLeft: turning right on clears left.
     */
    protected final void setWButtonRight() {
        Game.settings().setWButtonRight(!Game.settings().isWButtonRight());
        if (Game.settings().isWButtonLeft() && Game.settings().isWButtonRight())
            Game.settings().setWButtonLeft(false);
        updateButtons();
    }

    /**
     * Same exclusion rule for the split button position.
     */
    protected final void setSplitButtonLeft() {
        Game.settings().setSplitButtonLeft(!Game.settings().isSplitButtonLeft());
        if (Game.settings().isSplitButtonLeft() && Game.settings().isSplitButtonRight())
            Game.settings().setSplitButtonRight(false);
        updateButtons();
    }

    protected final void setSplitButtonRight() {
        Game.settings().setSplitButtonRight(!Game.settings().isSplitButtonRight());
        if (Game.settings().isSplitButtonLeft() && Game.settings().isSplitButtonRight())
            Game.settings().setSplitButtonLeft(false);
        updateButtons();
    }

    protected final void disableGrid() {
        Game.settings().setDisableGrid(!Game.settings().isDisableGrid());
        updateButtons();
    }

    protected final void splitByMouse() {
        Game.settings().setSplitByMouse(!Game.settings().isSplitByMouse());
        updateButtons();
    }

    /**
     * The account, not local settings, holds this state, so the box reflects the change only once
     * the account reports it.
     */
    protected final void setHideInPvpLobby() {
        Game.userAccount().toggleStateForHideInPvpLobby();
        updateButtons();
    }

    protected final void setHideLevels() {
        Game.userAccount().toggleStateForHideLevels();
        updateButtons();
    }

    /**
     * Inverts the corona overlay flag that the rating glow box displays.
     */
    protected final void setShowInfected() {
        Game.settings().setCoronaOverlay(!Game.settings().isCoronaOverlay());
        updateButtons();
    }

    /**
     * Reloads both logo textures and re-shows the main menu when it is the screen in view outside
     * a game.
     */
    protected final void setShowPixelBattle() {
        Game.settings().setShowPixelBattle(!Game.settings().isShowPixelBattle());
        updateButtons();
        Textures.LOGO_PIXEL.reload();
        Textures.LOGO.reload();
        if (!Game.screens().isIngame()) {
            if (Game.screens().getCurrentScreen() instanceof MainMenuScreen) {
                Game.screens().getCurrentScreen().show();
            }
        }
    }

    protected final void setConnectionMethod() {
        Game.settings().setLoginMethod(!Game.settings().getLoginMethod());
        updateButtons();
    }

    protected final void setViewOfflineServers() {
        Game.settings().setViewOfflineServers(!Game.settings().getViewOfflineServers());
        updateButtons();
    }

    protected final void feedByMouse() {
        Game.settings().setFeedByMouse(!Game.settings().isFeedByMouse());
        updateButtons();
    }

    protected final void coordinateGrid() {
        Game.settings().setCoordinateGrid(!Game.settings().isCoordinateGrid());
        updateButtons();
    }

    /**
     * The HUD's level bar clicks depend on this flag, so they are re-attached at once when a game
     * screen exists.
     */
    protected final void levelsClickable() {
        Game.settings().setLevelsClickable(!Game.settings().isLevelsClickable());
        updateButtons();

        // The game screen is null outside a game; only then is the HUD step skipped.
        final GameScreen gameScreen = Game.screens().getGameScreen();
        if (gameScreen != null) {
            gameScreen.getHud().reAttachLevelBarsClicks();
        }
    }

    /**
     * Resets the HUD after the flip so chat shown on screen follows the new censoring setting.
     */
    protected final void censorChat() {
        Game.settings().setCensorChat(!Game.settings().isCensorChat());
        final GameScreen gameScreen = Game.screens().getGameScreen();
        if (gameScreen != null) {
            gameScreen.getHud().reset();
        }
        updateButtons();
    }

    protected final void hideRude() {
        Game.settings().setHideRudeMessages(!Game.settings().isHideRudeMessages());
        final GameScreen gameScreen = Game.screens().getGameScreen();
        if (gameScreen != null) {
            gameScreen.getHud().reset();
        }
        updateButtons();
    }

    /**
     * The HUD reset comes before updateButtons, which then disables or enables the chat options
     * that depend on chat.
     */
    protected final void disableChat() {
        Game.settings().setDisableChat(!Game.settings().isDisableChat());
        final GameScreen gameScreen = Game.screens().getGameScreen();
        if (gameScreen != null) {
            gameScreen.getHud().reset();
        }
        updateButtons();
    }

    /**
     * Toggles the interactive chat flag and resets the HUD.
     */
    protected final void scrollChat() {
        Game.settings().setInteractiveChat(!Game.settings().isInteractiveChat());
        final GameScreen gameScreen = Game.screens().getGameScreen();
        if (gameScreen != null) {
            gameScreen.getHud().reset();
        }
        updateButtons();
    }

    protected final void showPlayerEnters() {
        Game.settings().setShowPlayerEnters(!Game.settings().isShowPlayerEnters());
        updateButtons();
    }

    protected final void showEnglishMessages() {
        Game.settings().setShowEnglishMessages(!Game.settings().isShowEnglishMessages());
        updateButtons();
    }

    protected final void showFrenchMessages() {
        Game.settings().setShowFrenchMessages(!Game.settings().isShowFrenchMessages());
        updateButtons();
    }

    protected final void showRussianMessages() {
        Game.settings().setShowRussianMessages(!Game.settings().isShowRussianMessages());
        updateButtons();
    }

    protected final void showDutchMessages() {
        Game.settings().setShowDutchMessages(!Game.settings().isShowDutchMessages());
        updateButtons();
    }

    protected final void showChineseMessages() {
        Game.settings().setShowChineseMessages(!Game.settings().isShowChineseMessages());
        updateButtons();
    }

    protected final void showArabicMessages() {
        Game.settings().setShowArabicMessages(!Game.settings().isShowArabicMessages());
        updateButtons();
    }

    /**
     * Flipping the enable flag changes the swatch's disabled state on the following refresh.
     */
    protected final void backgroundCustomColorEnabled() {
        Game.settings().setBackgroundCustomColorEnabled(!Game.settings().isBackgroundCustomColorEnabled());
        updateButtons();
    }

    protected final void foodCustomColorEnabled() {
        Game.settings().setFoodCustomColorEnabled(!Game.settings().isFoodCustomColorEnabled());
        updateButtons();
    }

    protected final void gradientCenterCustomColorEnabled() {
        Game.settings().setGradientCenterCustomColorEnabled(!Game.settings().isGradientCenterCustomColorEnabled());
        updateButtons();
    }

    protected final void wCustomColorEnabled() {
        Game.settings().setWCustomColorEnabled(!Game.settings().isWCustomColorEnabled());
        updateButtons();
    }

    protected final void bombsCustomColorEnabled() {
        Game.settings().setBombsCustomColorEnabled(!Game.settings().isBombsCustomColorEnabled());
        updateButtons();
    }

    protected final void gridCustomColorEnabled() {
        Game.settings().setGridCustomColorEnabled(!Game.settings().isGridCustomColorEnabled());
        updateButtons();
    }

    protected final void coordinateGridCustomColorEnabled() {
        Game.settings().setCoordinateGridCustomColorEnabled(!Game.settings().isCoordinateGridCustomColorEnabled());
        updateButtons();
    }

    protected final void circleBorderCustomColorEnabled() {
        Game.settings().setCircleBorderCustomColorEnabled(!Game.settings().isCircleBorderCustomColorEnabled());
        updateButtons();
    }

    protected final void dualSelectedCustomColorEnabled() {
        Game.settings().setDualSelectedCustomColorEnabled(!Game.settings().isDualSelectedCustomColorEnabled());
        updateButtons();
    }

    protected final void dualTeamCustomColorEnabled() {
        Game.settings().setDualTeamCustomColorEnabled(!Game.settings().isDualTeamCustomColorEnabled());
        updateButtons();
    }

    protected final void luchCustomColorEnabled() {
        Game.settings().setLuchCustomColorEnabled(!Game.settings().isLuchCustomColorEnabled());
        updateButtons();
    }

    protected final void ballsNamesFontCustomColorEnabled() {
        Game.settings().setBallsNamesFontCustomColorEnabled(!Game.settings().isBallsNamesFontCustomColorEnabled());
        updateButtons();
    }

    protected final void ballsMassFontCustomColorEnabled() {
        Game.settings().setBallsMassFontCustomColorEnabled(!Game.settings().isBallsMassFontCustomColorEnabled());
        updateButtons();
    }

    protected final void wMassFontCustomColorEnabled() {
        Game.settings().setWMassFontCustomColorEnabled(!Game.settings().isWMassFontCustomColorEnabled());
        updateButtons();
    }

    protected final void crosshairCustomColorEnabled() {
        Game.settings().setCrosshairCustomColorEnabled(!Game.settings().isCrosshairCustomColorEnabled());
        updateButtons();
    }

    protected final void button1CustomColorEnabled() {
        Game.settings().setButton1CustomColorEnabled(!Game.settings().isButton1CustomColorEnabled());
        updateButtons();
    }

    protected final void button2CustomColorEnabled() {
        Game.settings().setButton2CustomColorEnabled(!Game.settings().isButton2CustomColorEnabled());
        updateButtons();
    }

    protected final void button3CustomColorEnabled() {
        Game.settings().setButton3CustomColorEnabled(!Game.settings().isButton3CustomColorEnabled());
        updateButtons();
    }

    protected final void button4CustomColorEnabled() {
        Game.settings().setButton4CustomColorEnabled(!Game.settings().isButton4CustomColorEnabled());
        updateButtons();
    }

    protected final void button5CustomColorEnabled() {
        Game.settings().setButton5CustomColorEnabled(!Game.settings().isButton5CustomColorEnabled());
        updateButtons();
    }

    protected final void button6CustomColorEnabled() {
        Game.settings().setButton6CustomColorEnabled(!Game.settings().isButton6CustomColorEnabled());
        updateButtons();
    }

    protected final void button7CustomColorEnabled() {
        Game.settings().setButton7CustomColorEnabled(!Game.settings().isButton7CustomColorEnabled());
        updateButtons();
    }

    protected final void button8CustomColorEnabled() {
        Game.settings().setButton8CustomColorEnabled(!Game.settings().isButton8CustomColorEnabled());
        updateButtons();
    }

    protected final void button9CustomColorEnabled() {
        Game.settings().setButton9CustomColorEnabled(!Game.settings().isButton9CustomColorEnabled());
        updateButtons();
    }

    protected final void button10CustomColorEnabled() {
        Game.settings().setButton10CustomColorEnabled(!Game.settings().isButton10CustomColorEnabled());
        updateButtons();
    }

    protected final void button11CustomColorEnabled() {
        Game.settings().setButton11CustomColorEnabled(!Game.settings().isButton11CustomColorEnabled());
        updateButtons();
    }

    protected final void button12CustomColorEnabled() {
        Game.settings().setButton12CustomColorEnabled(!Game.settings().isButton12CustomColorEnabled());
        updateButtons();
    }

    protected final void button13CustomColorEnabled() {
        Game.settings().setButton13CustomColorEnabled(!Game.settings().isButton13CustomColorEnabled());
        updateButtons();
    }

    /**
     * Opens the colour picker for the background colour; the picker receives a read and write
     * adapter over the stored colour.
     */
    protected final void backgroundCustomColor() {
        if (!backgroundCustomColor.isDisabled()) {
            // The colour picker opens only while the swatch is enabled. Its callback writes the
            // setting and refreshes the buttons, so the swatch shows the new colour at once.
            Game.dialogs().showColorPickerMenu(new IColor() {
                @Override
                public Color getColor() {
                    return Game.settings().getBackgroundCustomColor();
                }

                @Override
                public void setColor(Color color) {
                    Game.settings().setBackgroundCustomColor(color);
                    updateButtons();
                }
            }, true);
        }
    }

    /**
     * Same picker flow for the gradient centre colour.
     */
    protected final void gradientCenterCustomColor() {
        if (!gradientCenterCustomColor.isDisabled()) {
            Game.dialogs().showColorPickerMenu(new IColor() {
                @Override
                public Color getColor() {
                    return Game.settings().getGradientCenterCustomColor();
                }

                @Override
                public void setColor(Color color) {
                    Game.settings().setGradientCenterCustomColor(color);
                    updateButtons();
                }
            }, true);
        }
    }


    /**
     * Same picker flow for the food colour.
     */
    protected final void foodCustomColor() {
        if (!foodCustomColor.isDisabled()) {
            Game.dialogs().showColorPickerMenu(new IColor() {
                @Override
                public Color getColor() {
                    return Game.settings().getFoodCustomColor();
                }

                @Override
                public void setColor(Color color) {
                    Game.settings().setFoodCustomColor(color);
                    updateButtons();
                }
            }, true);
        }
    }

    protected final void wCustomColor() {
        if (!wCustomColor.isDisabled()) {
            Game.dialogs().showColorPickerMenu(new IColor() {
                @Override
                public Color getColor() {
                    return Game.settings().getWCustomColor();
                }

                @Override
                public void setColor(Color color) {
                    Game.settings().setWCustomColor(color);
                    updateButtons();
                }
            }, true);
        }
    }

    protected final void bombsCustomColor() {
        if (!bombsCustomColor.isDisabled()) {
            Game.dialogs().showColorPickerMenu(new IColor() {
                @Override
                public Color getColor() {
                    return Game.settings().getBombsCustomColor();
                }

                @Override
                public void setColor(Color color) {
                    Game.settings().setBombsCustomColor(color);
                    updateButtons();
                }
            }, true);
        }
    }

    protected final void gridCustomColor() {
        if (!gridCustomColor.isDisabled()) {
            Game.dialogs().showColorPickerMenu(new IColor() {
                @Override
                public Color getColor() {
                    return Game.settings().getGridCustomColor();
                }

                @Override
                public void setColor(Color color) {
                    Game.settings().setGridCustomColor(color);
                    updateButtons();
                }
            }, true);
        }
    }

    protected final void coordinateGridCustomColor() {
        if (!coordinateGridCustomColor.isDisabled()) {
            Game.dialogs().showColorPickerMenu(new IColor() {
                @Override
                public Color getColor() {
                    return Game.settings().getCoordinateGridCustomColor();
                }

                @Override
                public void setColor(Color color) {
                    Game.settings().setCoordinateGridCustomColor(color);
                    updateButtons();
                }
            }, true);
        }
    }

    protected final void circleBorderCustomColor() {
        if (!circleBorderCustomColor.isDisabled()) {
            Game.dialogs().showColorPickerMenu(new IColor() {
                @Override
                public Color getColor() {
                    return Game.settings().getCircleBorderCustomColor();
                }

                @Override
                public void setColor(Color color) {
                    Game.settings().setCircleBorderCustomColor(color);
                    updateButtons();
                }
            }, true);
        }
    }

    protected final void dualSelectedCustomColor() {
        if (!dualSelectedCustomColor.isDisabled()) {
            Game.dialogs().showColorPickerMenu(new IColor() {
                @Override
                public Color getColor() {
                    return Game.settings().getDualSelectedCustomColor();
                }

                @Override
                public void setColor(Color color) {
                    Game.settings().setDualSelectedCustomColor(color);
                    updateButtons();
                }
            }, true);
        }
    }

    protected final void dualTeamCustomColor() {
        if (!dualTeamCustomColor.isDisabled()) {
            Game.dialogs().showColorPickerMenu(new IColor() {
                @Override
                public Color getColor() {
                    return Game.settings().getDualTeamCustomColor();
                }

                @Override
                public void setColor(Color color) {
                    Game.settings().setDualTeamCustomColor(color);
                    updateButtons();
                }
            }, true);
        }
    }

    protected final void luchCustomColor() {
        if (!luchCustomColor.isDisabled()) {
            Game.dialogs().showColorPickerMenu(new IColor() {
                @Override
                public Color getColor() {
                    return Game.settings().getLuchCustomColor();
                }

                @Override
                public void setColor(Color color) {
                    Game.settings().setLuchCustomColor(color);
                    updateButtons();
                }
            }, true);
        }
    }

    protected final void ballsNameFontCustomColor() {
        if (!ballsNamesFontCustomColor.isDisabled()) {
            Game.dialogs().showColorPickerMenu(new IColor() {
                @Override
                public Color getColor() {
                    return Game.settings().getBallsNamesFontCustomColor();
                }

                @Override
                public void setColor(Color color) {
                    Game.settings().setBallsNamesFontCustomColor(color);
                    updateButtons();
                }
            }, true);
        }
    }

    protected final void ballsMassFontCustomColor() {
        if (!ballsMassFontCustomColor.isDisabled()) {
            Game.dialogs().showColorPickerMenu(new IColor() {
                @Override
                public Color getColor() {
                    return Game.settings().getBallsMassFontCustomColor();
                }

                @Override
                public void setColor(Color color) {
                    Game.settings().setBallsMassFontCustomColor(color);
                    updateButtons();
                }
            }, true);
        }
    }

    protected final void wMassFontCustomColor() {
        if (!wMassFontCustomColor.isDisabled()) {
            Game.dialogs().showColorPickerMenu(new IColor() {
                @Override
                public Color getColor() {
                    return Game.settings().getWMassFontCustomColor();
                }

                @Override
                public void setColor(Color color) {
                    Game.settings().setWMassFontCustomColor(color);
                    updateButtons();
                }
            }, true);
        }
    }

    /**
     * Same picker flow for the crosshair colour, whose swatch appears only outside desktop mode.
     */
    protected final void crosshairCustomColor() {
        if (!crosshairCustomColor.isDisabled()) {
            Game.dialogs().showColorPickerMenu(new IColor() {
                @Override
                public Color getColor() {
                    return Game.settings().getCrosshairCustomColor();
                }

                @Override
                public void setColor(Color color) {
                    Game.settings().setCrosshairCustomColor(color);
                    updateButtons();
                }
            }, true);
        }
    }

    /**
     * Numbered button colours use the same flow, one setting pair per button.
     */
    protected final void button1CustomColor() {
        if (!button1CustomColor.isDisabled()) {
            Game.dialogs().showColorPickerMenu(new IColor() {
                @Override
                public Color getColor() {
                    return Game.settings().getButton1CustomColor();
                }

                @Override
                public void setColor(Color color) {
                    Game.settings().setButton1CustomColor(color);
                    updateButtons();
                }
            }, true);
        }
    }

    protected final void button2CustomColor() {
        if (!button2CustomColor.isDisabled()) {
            Game.dialogs().showColorPickerMenu(new IColor() {
                @Override
                public Color getColor() {
                    return Game.settings().getButton2CustomColor();
                }

                @Override
                public void setColor(Color color) {
                    Game.settings().setButton2CustomColor(color);
                    updateButtons();
                }
            }, true);
        }
    }

    protected final void button3CustomColor() {
        if (!button3CustomColor.isDisabled()) {
            Game.dialogs().showColorPickerMenu(new IColor() {
                @Override
                public Color getColor() {
                    return Game.settings().getButton3CustomColor();
                }

                @Override
                public void setColor(Color color) {
                    Game.settings().setButton3CustomColor(color);
                    updateButtons();
                }
            }, true);
        }
    }

    protected final void button4CustomColor() {
        if (!button4CustomColor.isDisabled()) {
            Game.dialogs().showColorPickerMenu(new IColor() {
                @Override
                public Color getColor() {
                    return Game.settings().getButton4CustomColor();
                }

                @Override
                public void setColor(Color color) {
                    Game.settings().setButton4CustomColor(color);
                    updateButtons();
                }
            }, true);
        }
    }

    protected final void button5CustomColor() {
        if (!button5CustomColor.isDisabled()) {
            Game.dialogs().showColorPickerMenu(new IColor() {
                @Override
                public Color getColor() {
                    return Game.settings().getButton5CustomColor();
                }

                @Override
                public void setColor(Color color) {
                    Game.settings().setButton5CustomColor(color);
                    updateButtons();
                }
            }, true);
        }
    }

    protected final void button6CustomColor() {
        if (!button6CustomColor.isDisabled()) {
            Game.dialogs().showColorPickerMenu(new IColor() {
                @Override
                public Color getColor() {
                    return Game.settings().getButton6CustomColor();
                }

                @Override
                public void setColor(Color color) {
                    Game.settings().setButton6CustomColor(color);
                    updateButtons();
                }
            }, true);
        }
    }

    protected final void button7CustomColor() {
        if (!button7CustomColor.isDisabled()) {
            Game.dialogs().showColorPickerMenu(new IColor() {
                @Override
                public Color getColor() {
                    return Game.settings().getButton7CustomColor();
                }

                @Override
                public void setColor(Color color) {
                    Game.settings().setButton7CustomColor(color);
                    updateButtons();
                }
            }, true);
        }
    }

    protected final void button8CustomColor() {
        if (!button8CustomColor.isDisabled()) {
            Game.dialogs().showColorPickerMenu(new IColor() {
                @Override
                public Color getColor() {
                    return Game.settings().getButton8CustomColor();
                }

                @Override
                public void setColor(Color color) {
                    Game.settings().setButton8CustomColor(color);
                    updateButtons();
                }
            }, true);
        }
    }

    protected final void button9CustomColor() {
        if (!button9CustomColor.isDisabled()) {
            Game.dialogs().showColorPickerMenu(new IColor() {
                @Override
                public Color getColor() {
                    return Game.settings().getButton9CustomColor();
                }

                @Override
                public void setColor(Color color) {
                    Game.settings().setButton9CustomColor(color);
                    updateButtons();
                }
            }, true);
        }
    }

    protected final void button10CustomColor() {
        if (!button10CustomColor.isDisabled()) {
            Game.dialogs().showColorPickerMenu(new IColor() {
                @Override
                public Color getColor() {
                    return Game.settings().getButton10CustomColor();
                }

                @Override
                public void setColor(Color color) {
                    Game.settings().setButton10CustomColor(color);
                    updateButtons();
                }
            }, true);
        }
    }

    protected final void button11CustomColor() {
        if (!button11CustomColor.isDisabled()) {
            Game.dialogs().showColorPickerMenu(new IColor() {
                @Override
                public Color getColor() {
                    return Game.settings().getButton11CustomColor();
                }

                @Override
                public void setColor(Color color) {
                    Game.settings().setButton11CustomColor(color);
                    updateButtons();
                }
            }, true);
        }
    }

    protected final void button12CustomColor() {
        if (!button12CustomColor.isDisabled()) {
            Game.dialogs().showColorPickerMenu(new IColor() {
                @Override
                public Color getColor() {
                    return Game.settings().getButton12CustomColor();
                }

                @Override
                public void setColor(Color color) {
                    Game.settings().setButton12CustomColor(color);
                    updateButtons();
                }
            }, true);
        }
    }

    protected final void button13CustomColor() {
        if (!button13CustomColor.isDisabled()) {
            Game.dialogs().showColorPickerMenu(new IColor() {
                @Override
                public Color getColor() {
                    return Game.settings().getButton13CustomColor();
                }

                @Override
                public void setColor(Color color) {
                    Game.settings().setButton13CustomColor(color);
                    updateButtons();
                }
            }, true);
        }
    }

    /**
     * Writes all four control flags, so calling it with exactly one true, as every radio does,
     * leaves one mode active. The HUD is reset when a game screen exists, so its controls match
     * the new mode.
     */
    protected final void controlType(final boolean joystick, final boolean touchControl, final boolean useController, final boolean androidMouse) {
        Game.settings().setJoystick(joystick);
        Game.settings().setTouchСontrol(touchControl);
        Game.settings().setUseController(useController);
        Game.settings().setAndroidMouse(androidMouse);

        final GameScreen gameScreen = Game.screens().getGameScreen();
        if (gameScreen != null) {
            gameScreen.getHud().reset();
        }
        updateButtons();
    }

    protected final void setInvisibleButtons() {
        Game.settings().setInvisibleButtons(!Game.settings().isInvisibleButtons());
        updateButtons();
    }

    protected final void fixedJoystick() {
        Game.settings().setFixedJoystick(!Game.settings().isFixedJoystick());
        updateButtons();
    }

    /**
     * Writes both chat flags every time; the radios pass (true, false), (true, true) or (false,
     * false).
     */
    protected final void chatInputType(final boolean fastChatInput, final boolean chatOverlay) {
        Game.settings().setChatOverlay(chatOverlay);
        Game.settings().setFastChatInput(fastChatInput);
        updateButtons();
    }

    protected final void stopOnRelease() {
        Game.settings().setStopOnRelease(!Game.settings().isStopOnRelease());
        updateButtons();
    }

    /**
     * Stores the size string as given; the radios' checked state comes from the settings
     * predicates.
     */
    protected final void crosshairSize(final String size) {
        Game.settings().setCrosshairSize(size);
        updateButtons();
    }

    /**
     * Stores the size as given, one of 100, 150, 200, 250 or 300 when called from the radios.
     */
    protected final void setJoystickSize(int size) {
        Game.settings().setJoystickSize(size);
        updateButtons();
    }

    /**
     * Stores the percentage as given, 40 to 80 in steps of 10 from the radios.
     */
    protected final void setRudenessLevel(int level) {
        Game.settings().setRudenessLevel(level);
        updateButtons();
    }

    protected final void crosshairType(final String type) {
        Game.settings().setCrosshairType(type);
        updateButtons();
    }

    /**
     * Writes the background type; the radio handlers then reload the logos.
     */
    protected final void gradientBg(final boolean gradient) {
        Game.settings().setGradientBackground(gradient);
        updateButtons();
    }

    protected final void infoAtBottom(final boolean atBottom) {
        Game.settings().setInfoAtBottom(atBottom);
        updateButtons();
    }

    /**
     * Clears the stored chat height and vertical position along with the side change, then asks
     * the HUD to recompute its position when a game screen exists.
     */
    protected final void chatLocation(final boolean atBottom) {
        Game.settings().setChatAtBottom(atBottom);
        Game.settings().setChatHeight(0);
        Game.settings().setChatPosY(0);
        updateButtons();
        final GameScreen gameScreen = Game.screens().getGameScreen();
        if (gameScreen != null) {
            gameScreen.getHud().recalculatePosition();
        }
    }

    /**
     * w clears both flags and switches to a window; wfs sets both and still calls setWindowed; fs
     * sets fullscreen without borderless and calls setFullscreen. Any other string changes nothing
     * and only refreshes.
     */
    protected final void setVideoMode(final String mode) {
        if (mode.equals("w")) {
            Game.settings().setFullscreen(false);
            Game.settings().setBorderless(false);
            Game.graphics().setWindowed();
        }

        if (mode.equals("wfs")) {
            Game.settings().setFullscreen(true);
            Game.settings().setBorderless(true);
            Game.graphics().setWindowed();
        }

        // Borderless is cleared before fullscreen is set for the exclusive fullscreen mode.
        if (mode.equals("fs")) {
            Game.settings().setBorderless(false);
            Game.settings().setFullscreen(true);
            Game.graphics().setFullscreen();
        }
        updateButtons();
    }

    protected final void textureCaching(final Settings.TextureCachingSetting setting) {
        Game.settings().setTextureCaching(setting);
        updateButtons();
    }

    protected final void showBlobBorders() {
        Game.settings().setShowBlobBorders(!Game.settings().isShowBlobBorders());
        updateButtons();
    }

    protected final void stickersPermanent() {
        Game.settings().setStickersPermanent(!Game.settings().isStickersPermanent());
        updateButtons();
    }

    /**
     * The resize uses the current backbuffer size so that screen and popups recompute with the new
     * interface size. toFront then rebuilds this menu, which also refreshes the buttons.
     */
    protected final void smallInterface() {
        Game.settings().setSmallInterface(!Game.settings().isSmallInterface());
        Game.screens().getCurrentScreen().resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Game.dialogs().updateAllPopups();
        toFront();
    }

    protected final void drawCircles() {
        Game.settings().setDrawCircles(!Game.settings().isDrawCircles());
        updateButtons();
    }

    protected final void foodAnimation() {
        Game.settings().setFoodAnimation(!Game.settings().isFoodAnimation());
        updateButtons();
    }

    protected final void foodRotation() {
        Game.settings().setFoodRotation(!Game.settings().isFoodRotation());
        updateButtons();
    }

    protected final void bombRotation() {
        Game.settings().setBombRotation(!Game.settings().isBombRotation());
        updateButtons();
    }

    protected final void smoothBlobsDisappearance() {
        Game.settings().setSmoothBlobsDisappearance(!Game.settings().isSmoothBlobsDisappearance());
        updateButtons();
    }

    protected final void twoFingersZoom() {
        Game.settings().setTwoFingersZoom(!Game.settings().isTwoFingersZoom());
        updateButtons();
    }

    protected final void showAnimatedSkins() {
        Game.settings().setShowAnimatedSkins(!Game.settings().isShowAnimatedSkins());
        updateButtons();
    }

    protected final void showMultiSkins() {
        Game.settings().setShowMultiSkins(!Game.settings().isShowMultiSkins());
        updateButtons();
    }

    /**
     * When invisible nicks are switched off, the dependent don't show mine flag is cleared too, so
     * it cannot stay on while its row is hidden.
     */
    protected final void showInvisibleNicks() {
        Game.settings().setShowInvisibleNicks(!Game.settings().isShowInvisibleNicks());
        if (!Game.settings().isShowInvisibleNicks()) {
            Game.settings().setDontShowMyInvisibleNick(false);
        }
        updateButtons();
    }

    protected final void dontShowMyInvisibleNick() {
        Game.settings().setDontShowMyInvisibleNick(!Game.settings().isDontShowMyInvisibleNick());
        updateButtons();
    }

    protected final void disableRotatingSkins() {
        Game.settings().setDisableRotatingSkins(!Game.settings().isDisableRotatingSkins());
        updateButtons();
    }

    protected final void disableTransparentSkins() {
        Game.settings().setDisableTransparentSkins(!Game.settings().isDisableTransparentSkins());
        updateButtons();
    }

    protected final void vsync() {
        Game.settings().setVsync(!Game.settings().isVsync());
        updateButtons();
    }

    /**
     * After the flip, the windowed fullscreen mode is applied again, which also sets fullscreen
     * and borderless.
     */
    protected final void plusOneFix() {
        Game.settings().setPlusOneFix(!Game.settings().isPlusOneFix());
        updateButtons();
        setVideoMode("wfs");
    }

    protected final void msaa() {
        Game.settings().setMsaa(!Game.settings().isMsaa());
        updateButtons();
    }

    protected final void changeSupernovaEffects() {
        Game.settings().setSupernovaEffects(!Game.settings().isSupernovaEffects());
        updateButtons();
    }

    /**
     * Disposes the loaded skin textures after the flip, since they were made under the old filter
     * setting.
     */
    protected final void mipmapFilter() {
        Game.settings().setMipmapFilter(!Game.settings().isMipmapFilter());

        Game.skins().disposeTextures();
        updateButtons();
    }

    protected final void azertyFix() {
        Game.settings().setAzertyFix(!Game.settings().isAzertyFixOn());
        updateButtons();
    }

    /**
     * Flips plain auto feed and always clears the second mode, so the two never stay on together.
     */
    protected final void setAutoFeedW() {
        Game.settings().setAutoFeedW(!Game.settings().isAutoFeedW());
        Game.settings().setAutoFeedWSecondMode(false);
        updateButtons();
    }

    /**
     * Flips the second mode and always clears plain auto feed.
     */
    protected final void setAutoFeedWsecondMode() {
        Game.settings().setAutoFeedWSecondMode(!Game.settings().isAutoFeedWsecondMode());
        Game.settings().setAutoFeedW(false);
        updateButtons();
    }

    /**
     * Flips fullscreen alone and applies it through graphics; unlike setVideoMode it leaves the
     * borderless flag as it is.
     */
    protected final void fullscreenMode() {
        Game.settings().setFullscreen(!Game.settings().isFullscreen());
        if (Game.settings().isFullscreen()) {
            Game.graphics().setFullscreen();
        } else {
            Game.graphics().setWindowed();
        }
        updateButtons();
    }

    /**
     * Refreshes the renderer's background colour straight away so night mode applies without
     * waiting for another change.
     */
    protected final void nightMode() {
        Game.settings().setNightMode(!Game.settings().isNightMode());
        Game.graphics().refreshBackgroundColor();
        updateButtons();
    }

    /**
     * Every closing path, the backdrop, the title bar and the back button, ends here. Outside a
     * game the current screen is shown again before the group leaves the stage.
     */
    @Override
    public final boolean remove() {
        if (!Game.screens().isIngame()) {
            Game.screens().getCurrentScreen().show();
        }
        // Clears the dialog stage's scroll focus so scrolling no longer goes to the removed pane.
        Game.dialogs().getStage().setScrollFocus(null);
        return super.remove();
    }

    /**
     * Re-anchors every piece each frame from the camera's current centre and viewport, so the
     * window follows viewport changes. Child positions are relative to the group, so a drag offset
     * is kept.
     */
    @Override
    public final void act(float delta) {
        super.act(delta);
        // The backdrop is reset every frame with the same 5000 px margin as in toFront.
        background.setPosition(-5000, -5000);
        background.setSize(camera.viewportWidth + 10000, camera.viewportHeight + 10000);
        window1.setPosition(camera.position.x - Textures.WINDOW1.get().getRegionWidth() / 2, camera.viewportHeight - Textures.WINDOW1.get().getRegionHeight() - 20);
        window3.setPosition(camera.position.x - Textures.WINDOW3.get().getRegionWidth() / 2, 20);
        window2.setPosition(camera.position.x - Textures.WINDOW2.get().getRegionWidth() / 2, window3.getY(Align.top));
        window2.setHeight(window1.getY() - window2.getY());
        // Refreshing every frame means setting changes made elsewhere show up in the menu on the
        // next frame.
        updateButtons();
        // Same pane bounds as in toFront, recomputed for the current viewport height.
        scrollPane.setBounds(camera.position.x - 260, 160, 549, camera.viewportHeight - 251);
        backButton.setPosition(camera.position.x - Textures.AVERAGE_BLUE_BUTTON.get().getRegionWidth() / 2, window3.getY() + 30);
    }

    /**
     * Returns the pane from the most recent rebuild; toFront replaces it with a new one.
     */
    public final ScrollPane getScrollPane() {
        return scrollPane;
    }
}
