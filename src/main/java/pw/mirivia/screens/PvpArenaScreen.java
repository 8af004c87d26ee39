/*
 * PvP lobby screen. The constructor builds every actor once, and show() connects the lobby socket,
 * attaches click and focus listeners and lays everything out for a widescreen or narrow display.
 * show() then queues the first refresh of online players, rating, chat and balance. The update and
 * draw methods only post Runnables through Threads.postRun, so panel contents are rebuilt later on
 * that queue rather than during the call. askedForPvpInfo holds the player a direct request went
 * to. backAction returns to mode selection and sends an AFK notice instead of closing the socket.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.network.LobbySocket;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.ChatPanel;
import pw.mirivia.ui.components.LobbyPanel;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;

public final class PvpArenaScreen extends AbstractScreen {

    private TextButton backButton;
    /**
     * Title strip across the full viewport width at the top. show() tints it black in night mode,
     * or with the grid colour when a custom background colour is on.
     */
    private TextButton titleButton = new TextButton(
            I18n.PVP_LOBBY.get(),
            Font.MENU,
            40,
            Colors.SCREEN_BLUE,
            pw.mirivia.resources.Textures.GLOW.get());

    /**
     * Both match buttons stay disabled while the lobby socket reports no PvP login; show() and
     * setPvpLogged set this.
     */
    TextButton findMatchButton, findStakeMatchButton;

    private Button settingsButton;

    /**
     * The runnable classes read chatPanel and topPanel directly to refill their scroll tables.
     */
    LobbyPanel onlinePanel, topPanel, serverOnlinePanel;
    ChatPanel chatPanel;

    /**
     * Colour of the PvP balance number.
     */
    public static final Color DONATE_YELLOW = new Color(0xFFAF11FF);

    /**
     * Player a direct PvP request was sent to, or null when none is pending. The cancel
     * confirmation and dispose both clear it.
     */
    LobbySocket.OnlinePlayerInfo askedForPvpInfo;

    protected Button refillBalanceButton;
    protected Button coins;
    protected Button sellPvpBalanceButton;
    protected Button reportBadUserButton;
    protected Text balance;


    public PvpArenaScreen() {
        titleButton.setTextShadow(false);

        backButton = new TextButton(
                "<",
                Font.MENU,
                60,
                Color.WHITE,
                pw.mirivia.resources.Textures.BACK_BUTTON.get()
        );

        settingsButton = new Button(pw.mirivia.resources.Textures.SETTINGS.get());

        onlinePanel = new LobbyPanel(Textures.PVP_PANEL.get(), I18n.PLAYERS_ONLINE_LOBBY);
        topPanel = new LobbyPanel(Textures.PVP_PANEL.get(), I18n.PVP_TOP);
        serverOnlinePanel = new LobbyPanel(Textures.PVP_PANEL.get(), I18n.PVP_SERVER_ONLINE);
        chatPanel = new ChatPanel();

        findMatchButton = new TextButton(
                I18n.PVP_FIND_NEW_MATCH.get(),
                Font.MENU,
                32,
                Color.WHITE,
                pw.mirivia.resources.Textures.BLUE_BUTTON.get()
        );

        findStakeMatchButton = new TextButton(
                I18n.PVP_FIND_NEW_MATCH_STAKE.get(),
                Font.MENU,
                32,
                Color.WHITE,
                pw.mirivia.resources.Textures.BLUE_BUTTON.get()
        );

        // The balance-row widgets start at 0,0; updatePvPBalanceString places them relative to the
        // width of the balance text.
        refillBalanceButton = new Button(pw.mirivia.resources.Textures.PVP_PTS_GREEN.get(),
                0, 0);
        sellPvpBalanceButton = new Button(pw.mirivia.resources.Textures.PVP_PTS_BLUE.get(), 0, 0);
        balance = new Text("0", Font.MENU_ROUNDED, 46, DONATE_YELLOW, 0, 0);
        coins = new Button(pw.mirivia.resources.Textures.DONATE_COIN4.get(), 0, 0);
        coins.setSize(50, 50);
    }

    @Override
    public void show() {
        // The lobby socket connection is requested on every show, before the base set-up,
        // listeners and layout.
        createLobbyService();
        super.show();

        // The stage is added as the last input processor, and dispose removes it again.
        Game.inputs().addLastInputProcessor(stage);

        backButton.onClick(new PvpArenaScreen$1(this));
        settingsButton.onClick(new SettingsMenuOpener(this));
        onlinePanel.addListener(new OnlinePanelFocusListener(this));
        topPanel.addListener(new TopPanelFocusListener(this));
        chatPanel.addListener(new ChatPanelFocusListener(this));
        serverOnlinePanel.addListener(new ServerOnlinePanelFocusListener(this));
        findMatchButton.onClick(new FindMatchAction(this));
        findStakeMatchButton.onClick(new MakePublicStakeAction(this));
        refillBalanceButton.onClick(new ConvertBalanceAction(this));
        sellPvpBalanceButton.onClick(new PvpArenaScreen$10(this));

        // The title takes the top 100 units of the viewport, and the panel positions below are
        // taken from its y.
        titleButton.setPosition(0, camera.viewportHeight - 100.0F);
        titleButton.setSize(camera.viewportWidth, 100.0F);

        if (Game.settings().isNightMode()) {
            titleButton.setColor(Color.BLACK);
        } else if (Game.settings().isBackgroundCustomColorEnabled()) {
            titleButton.setColor(Game.graphics().getGridColor());
        }

        backButton.setPosition(15.0F, camera.viewportHeight - Textures.BACK_BUTTON.get().getRegionHeight() - 20.0F);

        settingsButton.setSize(65, 65);
        // The settings button sits 10 from the right edge and 20 from the top; for example, a
        // viewport 1280 wide gives x = 1280 − 65 − 10 = 1205.
        settingsButton.setPosition(camera.viewportWidth - settingsButton.getWidth() - 10.0F, camera.viewportHeight - settingsButton.getHeight() - 20.0F);

        // These are provisional positions, because updatePvPBalanceString at the end of show()
        // moves all four actors again.
        refillBalanceButton.setPosition(camera.viewportWidth - chatPanel.getWidth() - 10.0F, camera.viewportHeight - refillBalanceButton.getHeight() - 120.0F);
        sellPvpBalanceButton.setPosition(camera.viewportWidth - chatPanel.getWidth() + 50.0F, camera.viewportHeight - sellPvpBalanceButton.getHeight() - 120.0F);
        coins.setPosition(camera.viewportWidth - chatPanel.getWidth() - 60.0F, camera.viewportHeight - refillBalanceButton.getHeight() - 120.0F);
        balance.setPosition(camera.viewportWidth - chatPanel.getWidth() - 60.0F, camera.viewportHeight - refillBalanceButton.getHeight() - 120.0F);

        // Keyboard and scroll focus go to the chat, so typing and wheel scrolling reach it without
        // a click.
        stage.setKeyboardFocus(chatPanel);
        stage.setScrollFocus(chatPanel.getScrollPane());

        // Default placement puts the buttons 230 left and right of centre on the bottom edge; both
        // layout branches below place them again.
        findMatchButton.setPosition(camera.position.x - 230.0F, 0.0F, Align.bottom);
        findStakeMatchButton.setPosition(camera.position.x + 230.0F, 0.0F, Align.bottom);
        findMatchButton.setDisabled(!Game.connection().getLobbySocket().isPvpLogged());
        findStakeMatchButton.setDisabled(!Game.connection().getLobbySocket().isPvpLogged());

        if (Game.graphics().isWidescreen()) {
            // When the small interface is off, interfaceOffset moves the chat, and later the
            // balance row, 70 to the right.
            int interfaceOffset = 0;
            if (!Game.settings().isSmallInterface()) {
                interfaceOffset = 70;
            }
            // The online panel's right edge sits on the horizontal centre, 10 below the title, and
            // the server panel goes 10 below it, with its x taken from topPanel's width.
            onlinePanel.setPosition(camera.position.x - onlinePanel.getWidth(), titleButton.getY() - onlinePanel.getHeight() - 10.0F);
            serverOnlinePanel.setPosition(camera.position.x - topPanel.getWidth(), onlinePanel.getY() - onlinePanel.getHeight() - 10.0F);
            // The chat is first placed 634 below the top and made 465 tall. The block below
            // overrides this for the normal interface with 574 and 405; for example, a viewport
            // 720 high gives y 86 or 146.
            chatPanel.setPosition(camera.viewportWidth - chatPanel.getWidth() - 80.0F + interfaceOffset, camera.viewportHeight - 634.0F);
            chatPanel.setHeight(465);
            chatPanel.redraw();

            if (!Game.settings().isSmallInterface()) {
                chatPanel.setPosition(camera.viewportWidth - chatPanel.getWidth() - 80.0F + interfaceOffset, camera.viewportHeight - 574.0F);
                chatPanel.setHeight(405f);
                chatPanel.redraw();
            }

            // The small interface gets 400 by 100 buttons with 32-pt text, 230 either side of
            // centre. Otherwise they become 280 wide with 22-pt text, placed 130 and 430 right of
            // centre and 10 up.
            findStakeMatchButton.setWidth(400f);
            findMatchButton.setWidth(400f);
            findMatchButton.setPosition(camera.position.x - 230.0F, 0.0F, Align.bottom);
            findStakeMatchButton.setPosition(camera.position.x + 230f, 0.0F, Align.bottom);

            findStakeMatchButton.setFontSize(32);
            findMatchButton.setFontSize(32);

            findStakeMatchButton.setHeight(100f);
            findMatchButton.setHeight(100f);

            if (!Game.settings().isSmallInterface()) {
                findStakeMatchButton.setWidth(280f);
                findMatchButton.setWidth(280f);

                findStakeMatchButton.setFontSize(22);
                findMatchButton.setFontSize(22);
                findMatchButton.setPosition(camera.position.x + 130f, 10f, Align.bottom);
                findStakeMatchButton.setPosition(camera.position.x + 430f, 10f, Align.bottom);
            }
        } else {
            // The narrow layout stacks the online panel, the server panel and a 600 by 400 chat in
            // a centred column. The online panel sits 60 below the title, and each lower block
            // overlaps the one above by 20.
            onlinePanel.setPosition(camera.position.x - onlinePanel.getWidth() / 2, titleButton.getY() - onlinePanel.getHeight() - 60f);
            serverOnlinePanel.setPosition(camera.position.x - serverOnlinePanel.getWidth() / 2, onlinePanel.getY() - onlinePanel.getHeight() + 20f);
            chatPanel.setSize(600f, 400f);
            chatPanel.setPosition(camera.position.x - chatPanel.getWidth() / 2, serverOnlinePanel.getY() - chatPanel.getHeight() + 20f);
            chatPanel.redraw();

            findStakeMatchButton.setWidth(280f);
            findMatchButton.setWidth(280f);
            // The buttons sit on the bottom edge, starting 10 inside the chat's left edge, 300
            // apart, each 280 by 50.
            findMatchButton.setPosition(camera.position.x - chatPanel.getWidth() / 2 + 10f, 0f);
            findStakeMatchButton.setPosition(camera.position.x - chatPanel.getWidth() / 2 + 310f, 0f);

            findStakeMatchButton.setFontSize(24);
            findMatchButton.setFontSize(24);

            findStakeMatchButton.setHeight(50f);
            findMatchButton.setHeight(50f);
        }
        // After layout, the current screen is resized to the window size and open popups are
        // refreshed.
        Game.screens().getCurrentScreen().resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Game.dialogs().updateAllPopups();

        // The order of addActor sets the draw order, and chatPanel.toFront() at the end lifts the
        // chat above the rest.
        stage.addActor(titleButton);
        stage.addActor(backButton);
        stage.addActor(settingsButton);
        stage.addActor(onlinePanel);
        stage.addActor(serverOnlinePanel);
        stage.addActor(chatPanel);
        stage.addActor(findMatchButton);
        stage.addActor(findStakeMatchButton);
        stage.addActor(refillBalanceButton);
        stage.addActor(sellPvpBalanceButton);
        stage.addActor(balance);
        stage.addActor(coins);

        // These queue the first content refresh, which runs later from the Threads.postRun queue.
        updatePvpOnline();
        updatePvpRating();
        drawPvpChat(true);
        updatePvPBalanceString();
        chatPanel.toFront();
    }


    public void drawPvpChat(final boolean redraw) {
        // Each call posts a new runnable, so the chat is rebuilt from whatever messages the socket
        // holds when it runs.
        Threads.postRun(new PvpArenaScreen$11(this, redraw));
    }

    public void updatePvpRating() {
        Threads.postRun(new PvpArenaScreen$12(this));
    }

    public void updatePvpOnlineAtServers() {
        Threads.postRun(new PvpArenaScreen$13(this));
    }

    public void updatePvpOnline() {
        Threads.postRun(new OnlinePlayersListUpdater(this));
    }

    @Override
    public void render(float delta) {
        try {
            super.render(delta);
        } catch (Exception e) {
        }
    }

    @Override
    public void dispose() {
        Game.inputs().removeInputProcessor(stage);
        askedForPvpInfo = null;
    }


    public void setPvpLogged(boolean pvpLogged) {
        // The login state passed in enables both match buttons only when it is true.
        findMatchButton.setDisabled(!pvpLogged);
        findStakeMatchButton.setDisabled(!pvpLogged);
    }

    public void setAskedForPvpInfoNull() {
        this.askedForPvpInfo = null;
    }

    public void setAskedForPvpInfo(LobbySocket.OnlinePlayerInfo askedForPvpInfo) {
        this.askedForPvpInfo = askedForPvpInfo;
    }


    @Override
    protected void backAction() {
        // The screen switches to mode select first, and then the lobby socket is sent an AFK
        // notice rather than being disconnected.
        Game.screens().toModeSelect(false);
        closeLobbyService();
    }


    private void createLobbyService() {
        Game.connection().connectLobbySocket();
    }

    private void closeLobbyService() {
        Game.connection().getLobbySocket().sendAfk();
    }

    public void updatePvPBalanceString() {
        // Reads the logged user's PvP balance and lays the row out left to right: coin icon,
        // number, refill button, sell button. Each item is placed after the width of the one
        // before it.
        int pvpBalance = Game.connection().getLobbySocket().getBalance_pvp_of_logged_user();
        Game.userAccount().getDonatedTotal();
        if (Game.graphics().isWidescreen()) {
            int interfaceOffset = 0;
            if (!Game.settings().isSmallInterface()) {
                interfaceOffset = 70;
            }
            coins.setPosition(camera.viewportWidth - chatPanel.getWidth() - 60.0F + interfaceOffset, camera.viewportHeight - refillBalanceButton.getHeight() - 120.0F);
            balance.setText(String.valueOf(pvpBalance));
            // The number is its measured width plus 20 wide, so the buttons after it move with the
            // digit count.
            balance.setWidth(balance.getRealWidth() + 20.0F);
            balance.setPosition(camera.viewportWidth - chatPanel.getWidth() - 50.0F + coins.getWidth() + interfaceOffset, camera.viewportHeight - refillBalanceButton.getHeight() - 110.0F);
            // With R = viewportWidth − chat width, the coins sit at R − 60, the number at R − 50 +
            // 50 = R, and refill at R + 10 + measured width. The sell button follows refill's
            // width plus 10, and interfaceOffset is added to each.
            refillBalanceButton.setPosition(camera.viewportWidth - chatPanel.getWidth() - 40.0F + coins.getWidth() + balance.getRealWidth() + interfaceOffset, camera.viewportHeight - refillBalanceButton.getHeight() - 120.0F);
            sellPvpBalanceButton.setPosition(camera.viewportWidth - chatPanel.getWidth() - 40.0F + coins.getWidth() + balance.getRealWidth() + refillBalanceButton.getWidth() + 10.0F + interfaceOffset, camera.viewportHeight - refillBalanceButton.getHeight() - 120.0F);
        } else {
            Game.settings().isSmallInterface();

            // The narrow layout anchors the row 10 inside the chat's left edge. Here the buttons
            // follow balance.getWidth(), which includes the extra 20, rather than the raw measured
            // width.
            coins.setPosition(camera.position.x - chatPanel.getWidth() / 2 + 10.0F, camera.viewportHeight - refillBalanceButton.getHeight() - 110.0F);
            balance.setText(String.valueOf(pvpBalance));
            balance.setWidth(balance.getRealWidth() + 20);
            balance.setPosition(camera.position.x - chatPanel.getWidth() / 2 + 10.0F + coins.getWidth() + 0, camera.viewportHeight - refillBalanceButton.getHeight() - 100.0F);
            refillBalanceButton.setPosition(camera.position.x - chatPanel.getWidth() / 2 + 10.0F + coins.getWidth() + balance.getWidth() + 0, camera.viewportHeight - refillBalanceButton.getHeight() - 110.0F);
            sellPvpBalanceButton.setPosition(camera.position.x - chatPanel.getWidth() / 2 + 10.0F + coins.getWidth() + balance.getWidth() + refillBalanceButton.getWidth() + 10.0F + 0, camera.viewportHeight - refillBalanceButton.getHeight() - 110.0F);
        }

    }
}
