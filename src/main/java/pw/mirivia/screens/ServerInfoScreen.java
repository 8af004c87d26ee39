/*
 * Builds the detail screen for one game server: a left panel where the player sets a nick,
 * password, team colour or clan-house password and chooses Play or Spectate, and an info panel
 * listing the server's mode, name, food, map size, online count, location and description. The
 * constructor stores the server and centres the camera, and show() creates every actor, adds the
 * two panels to the stage and wires the click handlers. checkIsPasswordNeeded adds or removes the
 * password row as the nick changes. Play and Spectate copy the field contents into the settings on
 * a background thread, then switch to the game screen.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import pw.mirivia.data.GameServer;
import pw.mirivia.data.useritems.TowerData;
import pw.mirivia.data.useritems.TowerLevel;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.ColorPickerButton;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;
import pw.mirivia.ui.components.TextInputField;

public final class ServerInfoScreen extends AbstractScreen {
    private TextButton backButton;
    private TextButton titleButton;
    private TextButton playPanelButton;
    private TextButton spectatePanelButton;
    private Button settingsButton;
    private Button panelButton;
    private Button infoPanelButton;
    private Button nameLine;
    private Button passwordLine;
    private Button colorLine;
    private Button clanHouseLine;
    private Button dropdown;
    private Button modeInfo;
    private Button statisticsButton;
    private Button colorPickerButton;
    Button passwordPeek;
    Button clanHousePeek;
    private Button  dqInfo;

    private Text titlePanelButton;
    private Text name;
    private Text password;
    private Text color;
    private Text colorText;
    private Text clanHouse;

    TextInputField nameText;
    TextInputField passwordText;
    TextInputField clanHouseText;

    /**
     * Set once by the constructor and read by show(), backAction() and the click callbacks, which
     * all describe this one server.
     */
    GameServer gameServer;

    private TowerData towerData;
    /**
     * Raw array of TowerLevel entries, filled only in challenge mode and indexed by tower phase
     * when the description is chosen.
     */
    private Array towerLevels;
    /**
     * Reused twice: first as the info panel title, then as the description text shown under the
     * server stats.
     */
    private String opisanie;

    public ServerInfoScreen(final GameServer gameServerParameter) {
        // Centring an orthographic camera on half its viewport makes world coordinates run from 0
        // to the viewport size, so the absolute positions used in show() map directly onto the
        // screen.
        camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
        gameServer = gameServerParameter;
    }

    @Override
    public final void show() {
        // Final local copy of the server, so the anonymous listeners below can refer to it.
        final GameServer gameServerParameter = gameServer;
        super.show();

        Game.graphics().setWindowTitle("MiriVia");

        // The tower data must be loaded here, before the description lookup further down indexes
        // towerLevels by phase.
        if (Game.settings().isChallengeMode()) {
            towerLevels = Game.userAccount().getTowerLevelData();
            towerData = Game.userAccount().getTowerData();
        }

        Game.settings().isChallengeMode();

        //Back button.
        backButton = new TextButton("<", Font.MENU, 60, Color.WHITE, Textures.BACK_BUTTON.get(), 15, camera.viewportHeight - Textures.BACK_BUTTON.get().getRegionHeight() - 20);

        //Title button
        titleButton = new TextButton(I18n.GAME_STARTS.get(), Font.MENU, 40, Colors.SCREEN_BLUE, Textures.GLOW.get(), 0, camera.viewportHeight - 100);
        titleButton.setTextShadow(false);
        titleButton.setSize(camera.viewportWidth, 100);

        // Night mode always paints the title band black. Otherwise the band keeps its glow texture
        // colour unless a custom background colour is enabled, in which case it takes the grid
        // colour.
        if (Game.settings().isNightMode()) {
            titleButton.setColor(Color.BLACK);
        } else {
            if (Game.settings().isBackgroundCustomColorEnabled()) {
                titleButton.setColor(Game.graphics().getGridColor());
            }
        }

        //Settings.
        settingsButton = new Button(Textures.SETTINGS.get());
        settingsButton.setSize(65, 65);
        settingsButton.setPosition(camera.viewportWidth - settingsButton.getWidth() - 10, camera.viewportHeight - settingsButton.getHeight() - 20);

        //Panel.
        panelButton = new Button(Textures.PANEL.get(), camera.position.x - (Textures.PANEL.get().getRegionWidth() / 2), camera.position.y - 85);

        // The text is first placed at half the panel width, then moved to x 0 and given the full
        // panel width, so centre alignment centres it across the whole panel.
        titlePanelButton = new Text(I18n.CHOOSE_YOUR_SKIN.get(), Font.MENU, 40, Color.WHITE, ((Textures.PANEL.get().getRegionWidth() / 2)), Textures.PANEL.get().getRegionHeight() - 60);
        titlePanelButton.setAlign(Align.center);
        titlePanelButton.setX(0);
        titlePanelButton.setWidth(panelButton.getWidth());
        titlePanelButton.setTextShadow(true);

        //Buttons.
        playPanelButton = new TextButton(I18n.PLAY.get(), Font.MENU, 60, Color.WHITE, Textures.RED_BUTTON.get(), ((Textures.PANEL.get().getRegionWidth() / 2)) - (Textures.RED_BUTTON.get().getRegionWidth() / 2), 140);
        spectatePanelButton = new TextButton(I18n.SPECTATE.get(), Font.MENU, 60, Color.WHITE, Textures.YELLOW_BUTTON.get(), ((Textures.PANEL.get().getRegionWidth() / 2)) - (Textures.YELLOW_BUTTON.get().getRegionWidth() / 2), 20);

        //Text areas.
        name = new Text(I18n.NAME.get() + ":", Font.MENU, 28, Colors.SCREEN_BLACK, 205, (Textures.PANEL.get().getRegionHeight() - 120));
        name.setAlign(Align.right);

        password = new Text(I18n.PASSWORD.get() + ":", Font.MENU, 28, Colors.SCREEN_BLACK, 205, (Textures.PANEL.get().getRegionHeight() - 190));
        password.setAlign(Align.right);

        color = new Text(I18n.COLOR.get() + ":", Font.MENU, 28, Colors.SCREEN_BLACK, 205, (Textures.PANEL.get().getRegionHeight() - 260));
        color.setAlign(Align.right);

        // Shares the colour label's height because the colour row is added only in TEAM mode and
        // the clan-house row only in CLANHOUSE mode, so the two never appear together.
        clanHouse = new Text(I18n.CLANHOUSE_PASSWORD.get() + ":", Font.MENU, 28, Colors.SCREEN_BLACK, 205, (Textures.PANEL.get().getRegionHeight() - 260));
        clanHouse.setAlign(Align.right);

        //Lines.
        nameLine = new Button(Textures.LINE.get(), 220, (Textures.PANEL.get().getRegionHeight() - 135));
        passwordLine = new Button(Textures.LINE.get(), 220, (Textures.PANEL.get().getRegionHeight() - 205));
        colorLine = new Button(Textures.LINE.get(), 220, (Textures.PANEL.get().getRegionHeight() - 275));
        clanHouseLine = new Button(Textures.LINE.get(), 220, (Textures.PANEL.get().getRegionHeight() - 275));

        name.setX((nameLine.getX() - (nameLine.getWidth() / 2)),Align.right);
        password.setX((name.getX() - ((name.getText().length()) * name.getFontSize()) + 30),Align.right);

        // Each label is right-aligned inside a 300-wide box starting at x -80, so its right edge
        // falls at x 220, where the line textures begin.
        name.setX(-80);
        password.setX(-80);
        name.setWidth(300);
        password.setWidth(300);
        clanHouse.setX(-80);
        clanHouse.setWidth(300);
        color.setX(-80);
        color.setWidth(300);

        //Text input fields.

        nameText = new TextInputField(Game.settings().getUserName(), Font.GAME, Colors.SCREEN_BLUE, I18n.ENTER_NICK.get());
        nameText.setSize(300, 45);
        // Align.bottom anchors the field's bottom-centre at the line's centre x and y, so the
        // field stands centred on top of its line.
        nameText.setPosition(nameLine.getX(Align.center), nameLine.getY(), Align.bottom);
        nameText.setAlignment(Align.center);
        nameText.setAction(nameText.new NickSelect());
        // Each keystroke stores the field's whole text as the user name, then re-evaluates the
        // password row without clearing the typed password.
        nameText.setTextFieldListener(new TextFieldListener() {
            public void keyTyped(final TextField textField, final char key) {
                Game.settings().setUserName(textField.getText());
                checkIsPasswordNeeded(false);
            }
        });

        passwordText = new TextInputField(Game.settings().getPassword(), Font.GAME, Colors.SCREEN_BLUE, I18n.ENTER_PASSWORD.get(), true);
        passwordText.setSize(300, 45);
        passwordText.setPosition(passwordLine.getX(Align.center), passwordLine.getY(), Align.bottom);
        passwordText.setAlignment(Align.center);
        passwordText.setAction(passwordText.new PasswordSelect());

        passwordPeek = new Button(Textures.SIGN_BLUE_EYE.get());
        // The eye icon sits 10 units right of the line's right edge and 10 above it.
        passwordPeek.setPosition(passwordLine.getX(Align.right) + 10, passwordLine.getY() + 10, Align.bottom | Align.left);
        passwordPeek.setSize(30, 30);
        passwordPeek.onClick(new Runnable() {
            @Override
            public void run() {
                // Toggles masking of the password. The icon is white while the text is hidden and
                // light blue while it is shown.
                passwordText.setPasswordMode(!passwordText.isPasswordMode());

                if (passwordText.isPasswordMode()) {
                    passwordPeek.setColor(Color.WHITE);
                } else {
                    passwordPeek.setColor(Colors.SCREEN_LIGHT_BLUE);
                }
            }
        });
        colorText = new Text(Game.settings().getTeamColor().toString(), Font.GAME, 32, Colors.SCREEN_BLUE, colorLine.getX(Align.center), colorLine.getY());
        colorText.setSize(300, 45);
        colorText.setPosition(colorLine.getX(Align.center), colorLine.getY(), Align.bottom);
        colorText.setAlign(Align.center);
        // the text lies over the colour line: clicks go through it to the line
        colorText.setTouchable(Touchable.disabled);

        // The clan-house password is loaded per server id and saved under the same id when Play or
        // Spectate runs.
        clanHouseText = new TextInputField(Game.settings().getClanHousePassword(gameServerParameter.getId()), Font.GAME, Colors.SCREEN_BLUE, I18n.ENTER_CLAN_PASSWORD.get(), true);
        clanHouseText.setSize(300, 45);
        clanHouseText.setPosition(clanHouseLine.getX(Align.center), clanHouseLine.getY(), Align.bottom);
        clanHouseText.setAlignment(Align.center);
        clanHouseText.setAction(clanHouseText.new ClanhousePasswordSelect(gameServerParameter.getId()));

        clanHousePeek = new Button(Textures.SIGN_BLUE_EYE.get());
        clanHousePeek.setPosition(clanHouseLine.getX(Align.right) + 10, clanHouseLine.getY() + 10, Align.bottom | Align.left);
        clanHousePeek.setSize(30, 30);
        clanHousePeek.onClick(new Runnable() {
            @Override
            public void run() {
                clanHouseText.setPasswordMode(!clanHouseText.isPasswordMode());

                if (clanHouseText.isPasswordMode()) {
                    clanHousePeek.setColor(Color.WHITE);
                } else {
                    clanHousePeek.setColor(Colors.SCREEN_LIGHT_BLUE);
                }
            }
        });

        //Dropdown.
        dropdown = new Button(Textures.DROPDOWN.get(), nameLine.getX(Align.right), nameLine.getY());

        //Color picker.
        colorPickerButton = new ColorPickerButton(42, (Textures.PANEL.get().getRegionHeight() - 148));

        //Set actors.
        panelButton.addActor(titlePanelButton);
        panelButton.addActor(playPanelButton);
        panelButton.addActor(spectatePanelButton);
        panelButton.addActor(name);
        panelButton.addActor(nameLine);
        panelButton.addActor(nameText);

        // The free colour picker is shown for every mode except TEAM. TEAM gets a read-only colour
        // row instead, whose line opens the colour menu when clicked.
        if (!gameServerParameter.getGameMode().getId().equals("TEAM")) {
            panelButton.addActor(colorPickerButton);
        }

        if (gameServerParameter.getGameMode().getId().equals("TEAM")) {
            panelButton.addActor(color);
            panelButton.addActor(colorLine);
            panelButton.addActor(colorText);
        } else {
            if (gameServerParameter.getGameMode().getId().equals("CLANHOUSE")) {
                panelButton.addActor(clanHouse);
                panelButton.addActor(clanHouseLine);
                panelButton.addActor(clanHouseText);
                panelButton.addActor(clanHousePeek);
            }
        }

        // Must run after the panel and nameText exist, because it reads the nick and adds or
        // removes actors on panelButton.
        checkIsPasswordNeeded(false);

        // && binds tighter than ||, so the dropdown appears if any saved users exist, or if
        // sticker sets are present and non-empty.
        if (!Game.settings().getUsers().isEmpty() || Game.userAccount().getStickerSets() != null && Game.userAccount().getStickerSets().size > 0) {
            panelButton.addActor(dropdown);
        }

        //Info panel.
        infoPanelButton = new Button(Textures.INFO_PANEL.get(), camera.position.x - (Textures.INFO_PANEL.get().getRegionWidth() / 2), camera.position.y - 620);
        opisanie = I18n.SERVER_INFO.get();
        // In challenge mode the info title becomes the task heading instead of the server info
        // heading.
        if (Game.settings().isChallengeMode()) opisanie = I18n.YOUR_TASK.get();
        Text infoTitleText = new Text(opisanie, Font.MENU, 40, Color.WHITE, ((Textures.INFO_PANEL.get().getRegionWidth() / 2)), Textures.INFO_PANEL.get().getRegionHeight() - 60);
        infoTitleText.setAlign(Align.center);
        infoTitleText.setTextShadow(true);
        infoTitleText.setX(0);
        infoTitleText.setWidth(infoPanelButton.getWidth());

        String statsLine = I18n.SERVER_NAME.get() + ": " + gameServerParameter.getStats();

        // [RED] is a libGDX font colour markup tag, so the name of the server that matches the
        // configured DQ server is drawn red when markup is enabled on the font.
        if (gameServerParameter.getStats().equalsIgnoreCase(Game.serverInfo().getDqServer1())) {
            statsLine = I18n.SERVER_NAME.get() + ": [RED]" + gameServerParameter.getStats();
        }

        Text modeText = new Text(I18n.MODE.get() + ": " + gameServerParameter.getGameMode().getId(), Font.MENU, 24, Colors.SCREEN_DARK_BLUE, 205, Textures.INFO_PANEL.get().getRegionHeight() - 95);
        Button quickStartButton = new Button(Textures.QUICK_START.get());
        quickStartButton.setSize(32, 32);
        // The quick-start icon sits 15 units past the end of the mode text's measured width, so it
        // follows the text whatever its length.
        quickStartButton.setPosition(modeText.getX() + modeText.getRealWidth() + 15, modeText.getY() - 8);
        quickStartButton.onClick(new Runnable() {
            @Override
            public void run() {
                // Returns to server selection for this server's game mode.
                Game.screens().toServerSelect(gameServer.getGameMode(), false);
            }
        });

        Text statsText = new Text(statsLine, Font.MENU, 24, Colors.SCREEN_DARK_BLUE, 205, Textures.INFO_PANEL.get().getRegionHeight() - 125);
        Text foodText = new Text(I18n.FOOD.get() + ": " + gameServerParameter.getFood(), Font.MENU, 24, Colors.SCREEN_DARK_BLUE, 205, Textures.INFO_PANEL.get().getRegionHeight() - 155);
        Text mapSizeText = new Text(I18n.MAP_SIZE.get() + ": " + gameServerParameter.getMap(), Font.MENU, 24, Colors.SCREEN_DARK_BLUE, 205, Textures.INFO_PANEL.get().getRegionHeight() - 185);
        Text onlineText = new Text(I18n.PLAYERS_ONLINE.get() + ": " + gameServerParameter.getOnline() + "/" + gameServerParameter.getConnectlimit(), Font.MENU, 24, Colors.SCREEN_DARK_BLUE, 205, Textures.INFO_PANEL.get().getRegionHeight() - 215);
        // Replaces the online/limit text built above, so the label shows only getOnlineString().
        onlineText.setText(gameServerParameter.getOnlineString());
        Text locationText = new Text(I18n.LOCATION.get() + ": " + gameServerParameter.getLocation(), Font.MENU, 24, Colors.SCREEN_DARK_BLUE, 205, Textures.INFO_PANEL.get().getRegionHeight() - 245);
        opisanie = gameServerParameter.getDescription();
        if (Game.settings().isChallengeMode()) {
            // The phase is treated as 1-based: phase 1 reads index 0. Russian-language settings
            // switch to the Russian text of the same level.
            opisanie = ((TowerLevel) towerLevels.get(towerData.getPhase() - 1)).getInfo();
            if (Game.settings().getLanguage() == I18n.Language.RU)
                opisanie = ((TowerLevel) towerLevels.get(towerData.getPhase() - 1)).getInfo_ru();
        }
        Text descriptionText = new Text(opisanie, Font.MENU, 24, Colors.SCREEN_RED, 35, Textures.INFO_PANEL.get().getRegionHeight() - 295);
        // The description spans the panel width minus 35 units of margin on each side, matching
        // its x of 35.
        descriptionText.setWidth(Textures.INFO_PANEL.get().getRegionWidth() - 70);
        descriptionText.setAlign(Align.center);
        // Moves the text down by its height less one font size, so extra wrapped lines grow
        // downward. A block 72 high with font size 24 drops 48 units, and its first line stays at
        // the original y.
        descriptionText.setY(descriptionText.getY() - descriptionText.getHeight() + descriptionText.getFontSize());

        dqInfo = new Button(Textures.DQ_FRONT_STAR.get(), infoPanelButton.getWidth() - 580, infoPanelButton.getHeight() - 60);
        dqInfo.setSize(40, 40);
        dqInfo.onClick(new Runnable() {
            public void run() {
                Game.dialogs().message(I18n.DQ_SHORT.get(), I18n.DQ_SERVER_DESC.get(), I18n.OK.get());
            }
        });
        // Places the DQ star 45 units left of and 10 below the server name line, next to the name
        // it marks.
        dqInfo.setPosition(statsText.getX() - 45, statsText.getY() - 10);

        Button battleRatingButton = new Button(Textures.BATTLE_RATING.get(), 0, 0);
        battleRatingButton.setSize(40, 40);
        battleRatingButton.onClick(new Runnable() {
            public void run() {
                // The battle rating menu gets the server name in lower case and as given.
                Game.dialogs().showBattleRatingMenu(gameServer.getStats().toLowerCase(), gameServer.getStats());
            }
        });
        battleRatingButton.setPosition(statsText.getX() - 130, statsText.getY() + 68);

        final Button favouriteButton = new Button(Textures.DONATE_FAVOURITE_SKIN_OFF.get(), 0, 0);

        // Favourite state is looked up by the lower-cased server name, and the starting texture
        // shows that state.
        boolean startFavourite = Game.userAccount().isServerFavorite(gameServer.getStats().toLowerCase());
        if (startFavourite) favouriteButton.setTexture(Textures.DONATE_FAVOURITE_SKIN.get());

        favouriteButton.setSize(45, 45);
        favouriteButton.onClick(new Runnable() {
            public void run() {
                // Runs off the UI thread because it waits for any login in progress before
                // deciding.
                Threads.run(new Runnable() {
                    public void run() {
                        // Wait until the login attempt finishes.
                        while (Game.userAccount().isLoginProceeding()) {

                        }
                        if (Game.userAccount().isLoginPerformed()) {
                            boolean favourite = false;

                            // The current state is read back from the button's texture: true when
                            // it shows the "on" favourite texture. It is passed to the account
                            // toggle for the lower-cased server name.
                            if (favouriteButton.getTexture().equals(Textures.DONATE_FAVOURITE_SKIN.get().getTexture()))
                                favourite = true;

                            Game.userAccount().toggleFavouriteStateForServer(gameServer.getStats().toLowerCase(),  favourite);
                        } else {
                            // Without a completed login the login menu opens instead, and any
                            // blocking message and UI block are cleared so that menu can be used.
                            Game.dialogs().showLoginMenu();
                            Game.dialogs().removeBlockingMessage();
                            Game.dialogs().unblockUi();
                        }
                    }
                });
            }
        });
        favouriteButton.setPosition(statsText.getX() - 180, statsText.getY() + 65);
        favouriteButton.setName("favServerMarker");

        modeInfo = new Button(Textures.SIGN_BLUE.get(), infoPanelButton.getWidth() - 70, infoPanelButton.getHeight() - 60);
        modeInfo.setSize(50, 50);
        modeInfo.onClick(new Runnable() {
            public void run() {
                Game.dialogs().message(I18n.DESCRIPTION.get(), gameServerParameter.getGameMode().getDescription(), I18n.OK.get());
            }
        });
        // The statistics icon sits 60 units left of the mode info icon, on the same row.
        statisticsButton = new Button(Textures.STATISTICS.get(), modeInfo.getX() - 60, infoPanelButton.getHeight() - 60);
        statisticsButton.setSize(50, 50);
        statisticsButton.onClick(new Runnable() {
            public void run() {
                Game.dialogs().showStatisticsMenu(gameServerParameter);
            }
        });
        infoPanelButton.addActor(infoTitleText);
        infoPanelButton.addActor(modeText);
        infoPanelButton.addActor(quickStartButton);
        infoPanelButton.addActor(statsText);
        infoPanelButton.addActor(foodText);
        infoPanelButton.addActor(mapSizeText);
        infoPanelButton.addActor(onlineText);
        infoPanelButton.addActor(locationText);
        infoPanelButton.addActor(descriptionText);
        infoPanelButton.addActor(modeInfo);
        infoPanelButton.addActor(dqInfo);
        infoPanelButton.addActor(battleRatingButton);
        infoPanelButton.addActor(favouriteButton);
        // Hidden by default and shown only when the first "/"-separated part of a battle-rating
        // entry equals the server name, ignoring case. An entry "Alpha/3" gives "Alpha", which
        // matches a server named "alpha"; an entry with no "/" is compared whole.
        battleRatingButton.setVisible(false);

        Array<String> battleRatingServers = Game.userDatabase().getBattleRatingServers();

        for (String battleRatingParts : battleRatingServers) {
            String[] battleRatingSplit = battleRatingParts.split("/");
            String battleRatingName = battleRatingSplit[0];

            if (battleRatingName.equalsIgnoreCase(gameServerParameter.getStats())) {
                battleRatingButton.setVisible(true);
            }
        }

            // The statistics button is always added. The DQ star stays hidden unless this server's
            // name matches the DQ server, ignoring case.
            infoPanelButton.addActor(statisticsButton);
            dqInfo.setVisible(false);

            if (gameServerParameter.getStats().equalsIgnoreCase(Game.serverInfo().getDqServer1())) {
                dqInfo.setVisible(true);
            }

        //Panels position.
        if (Game.graphics().isWidescreen()) {
            // On widescreen the info panel's left edge sits at the camera centre, vertically
            // centred below the title band. The main panel's top-left is set to centre minus its
            // width, so its right edge meets the info panel and their tops line up.
            infoPanelButton.setPosition(camera.position.x, camera.position.y - infoPanelButton.getHeight() / 2 - titleButton.getHeight() / 2);
            panelButton.setPosition(camera.position.x - panelButton.getWidth(), infoPanelButton.getY(Align.top), Align.top | Align.left);
        }

        //Add panels to the stage.
        stage.addActor(titleButton);
        stage.addActor(settingsButton);
        stage.addActor(backButton);
        stage.addActor(panelButton);
        stage.addActor(infoPanelButton);

        // The ARENA and FATBOY-ARENA warning appears until the player presses OK; only that
        // callback sets the notified flag, so closing the dialog another way shows it again next
        // time.
        if (!Game.settings().isTeamWarningNotified() && (gameServerParameter.getGameMode().getId().equals("ARENA") || gameServerParameter.getGameMode().getId().equals("FATBOY-ARENA"))) {
            Game.dialogs().message(I18n.TEAM_IS_DENIED.get(), I18n.OK.get(), new Runnable() {
                public void run() {
                    Game.dialogs().removeMessageBox();
                    Game.settings().setTeamWarningNotified();
                }
            });
        }

        // Brings the inherited version actor above the panels just added to the stage.
        version.toFront();

        //Actions.
        settingsButton.onClick(new Runnable() {
            @Override
            public void run() {
                Game.dialogs().showSettingsMenu();
            }
        });

        dropdown.onClick(new Runnable() {
            @Override
            public void run() {
                Game.dialogs().showNickSelectMenu();
            }
        });

        colorLine.onClick(new Runnable() {
            @Override
            public void run() {
                Game.dialogs().showColorSelectMenu();
            }
        });

        playPanelButton.onClick(new Runnable() {
            @Override
            public void run() {
                Threads.run(new Runnable() {
                    public void run() {
                        // Runs on a background thread. The error and state flags are reset so that
                        // values left by an earlier attempt are false before the new game starts.
                        Game.connection().unsubscribeRealtimeUpdates();
                        Game.settings().setWrongServerPassword(false);
                        Game.settings().setLkOnly(false);
                        Game.settings().setNonEmptyLkOnly(false);
                        Game.settings().setTokenExpired(false);
                        Game.settings().setYourAccountBanned(false);
                        Game.settings().setYourAccountIsNotOnWhiteList(false);
                        Game.settings().setChallengeCompleteFalse();
                        // The nick and password are taken from the fields at click time, not from
                        // what the key listener last stored.
                        Game.settings().setUserName(nameText.getText());
                        Game.settings().setPassword(passwordText.getText());
                        Game.settings().setSkinTestMode(false);
                        Game.settings().setAdminkaPanelX(0f);
                        Game.settings().setAdminkaPanelY(0f);

                        // The trimmed clan-house password is saved for this server id in every
                        // mode, since the field always exists even when it isn't shown.
                        Game.settings().saveClanHousePassword(gameServer.getId(), clanHouseText.getText().trim());
                        // false starts as a player; the spectate handler below makes the same
                        // calls but passes true.
                        Game.screens().toNewGame(gameServerParameter, false);
                    }
                });
            }
        }, true);

        spectatePanelButton.onClick(new Runnable() {
            @Override
            public void run() {
                Threads.run(new Runnable() {
                    public void run() {
                        Game.connection().unsubscribeRealtimeUpdates();
                        Game.settings().setWrongServerPassword(false);
                        Game.settings().setLkOnly(false);
                        Game.settings().setNonEmptyLkOnly(false);
                        Game.settings().setTokenExpired(false);
                        Game.settings().setYourAccountBanned(false);
                        Game.settings().setYourAccountIsNotOnWhiteList(false);
                        Game.settings().setChallengeCompleteFalse();
                        Game.settings().setUserName(nameText.getText());
                        Game.settings().setPassword(passwordText.getText());
                        Game.settings().setSkinTestMode(false);
                        Game.settings().setAdminkaPanelX(0f);
                        Game.settings().setAdminkaPanelY(0f);

                        Game.settings().saveClanHousePassword(gameServer.getId(), clanHouseText.getText().trim());
                        Game.screens().toNewGame(gameServerParameter, true);
                    }
                });
            }
        }, true);

        backButton.onClick(new Runnable() {
            public void run() {
                backAction();
            }
        });
    }

    @Override
    protected final void backAction() {
        // Challenge mode goes back to the challenge list. Otherwise a selected mode of 2 returns
        // to server selection for this server's mode, and any other value returns to mode
        // selection.
        if (Game.settings().isChallengeMode()) {
            Game.screens().toChallengesSelect();
        }
        if (!Game.settings().isChallengeMode()) {
            if (Game.settings().getModeSelected() != 2) {
                Game.screens().toModeSelect(false);
            } else {
                Game.screens().toServerSelect(gameServer.getGameMode(), false);
            }
        }
    }

    /**
     * The password row is shown when the typed nick needs a password, or while the skin or clan
     * data is not yet ready. Adding actors that are already children re-attaches them, and
     * removing detached ones does nothing, so repeated calls on each keystroke are harmless.
     */
    final void checkIsPasswordNeeded(final boolean clearPassword) {
        if (Game.userDatabase().isNickWithPassword(nameText.getText().trim().toString()) || !Game.userDatabase().isSkinsReady() || !Game.userDatabase().isClansReady()) {
            panelButton.addActor(password);
            panelButton.addActor(passwordLine);
            panelButton.addActor(passwordText);
            panelButton.addActor(passwordPeek);
        } else {
            password.remove();
            passwordLine.remove();
            passwordText.remove();
            passwordPeek.remove();

            // Clearing happens before the saved-password lookup, so a password stored for this
            // nick still refills the field even when clearPassword is true.
            if (clearPassword) {
                Game.settings().setPassword("");
                passwordText.setText("");
            }

            // Looks up the saved users map by the user name in settings, which the key listener
            // keeps in step with the nick field. A nick with no entry returns null and leaves the
            // field as it is.
            final String savedPassword = Game.settings().getUsers().get(Game.settings().getUserName());
            if (savedPassword != null) {
                passwordText.setText(savedPassword);
                Game.settings().setPassword(savedPassword);
            }
        }

        colorPickerButton.clearTexture();
    }
}
