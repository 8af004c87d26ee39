/*
 * Lists the game servers of one mode as buttons in a vertical scroll pane; tapping a server opens
 * its info screen, and the quick-start button starts a new game on it directly. show waits for
 * Game.serverInfo() to finish updating, fetches the mode's servers, applies the weekend minigame
 * rule, then builds the header actors and one table row per visible server. render saves the
 * scroll offset into a static field shared by all instances, which show restores and the
 * constructor can zero; backAction goes back to mode selection.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

import pw.mirivia.data.GameMode;
import pw.mirivia.data.GameServer;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;

public final class ServerSelectScreen extends AbstractScreen {
    /**
     * Set once by the constructor; it picks which server list is fetched and whether the
     * SPECIAL-mode minigame rules apply.
     */
    private GameMode gameMode; // игровой мод

    private Array gameServers; // серверы игры
    private Button settingsButton; // кнопка шестерёнки настроек
    private TextButton backButton; // кнопка выхода из режима
    private TextButton titleButton; // заголовок
    private Text totalOnline; // всего игроков онлайн
    private ScrollPane scrollPane; // скролл панеь, для хранения серверов игры
    private Table scrollTable; // таблица скроллпанеи
    private static float scrollPosition; // хранение позиция для скролла

    /**
     * resetScroll true starts the list at the top; false reuses the offset saved by the last
     * instance's render.
     */
    public ServerSelectScreen(GameMode mode, boolean resetScroll) {
        gameMode = mode;

        if (resetScroll) {
            // обнуляем скролл
            scrollPosition = 0f;
        }
    }

    /** отображение меню */
    @Override
    public final void show() {
        // ожидаем загрузки серверов
        while (Game.serverInfo().isGameServersUpdating()) {
        }
        // The empty loop above spins while the list is updating, so this read does not happen
        // mid-update; a null result is treated below as a connection failure.
        gameServers = Game.serverInfo().getGameServers(gameMode);
        // Stays true unless the mode is SPECIAL on a weekend outside Christmas with offline
        // servers hidden; while true, SPECIAL servers from list index 3 on get grey textures
        // further down.
        boolean limitMinigamesAccess = true;
        // miniGames weekend
        if (gameServers != null && gameMode.getId().equals("SPECIAL") && Game.settings().isWeekendMode() &&
        		!Game.settings().isChristmasMode() && 
        		!Game.settings().getViewOfflineServers()) {
        	limitMinigamesAccess = false;
        	// Keeps at most the first three servers of the mode's list.
        	gameServers.truncate(3);
        }

        // если серверов нет, сообщаем об ошибке
        if (gameServers == null) {
            backAction();
            // The error dialog goes through Threads.postRun rather than being shown directly, and
            // the return stops show before any actor is built.
            Threads.postRun(new Runnable() {
                @Override
                public void run() {
                    Game.dialogs().error(I18n.CONNECTION_ERROR_TRY_AGAIN.get());
                }
            });
            return;
        } else if (gameServers.size == 0) {
            backAction();
        }

        super.show();

        // кнопка выхода
        backButton = new TextButton("<", Font.MENU, 60, Color.WHITE,
                Textures.BACK_BUTTON.get(), 15f, camera.viewportHeight - Textures.BACK_BUTTON.get().getRegionHeight() - 20);

        // заголовок
        titleButton = new TextButton(I18n.CHOOSE_GAME_SERVER.get(),
                Font.MENU, 40, Colors.SCREEN_BLUE, Textures.GLOW.get(), 0, camera.viewportHeight - 100);
        titleButton.setTextShadow(false);
        titleButton.setSize(camera.viewportWidth, 100);

        if (Game.settings().isNightMode()) {
            titleButton.setColor(Color.BLACK);
        } else if (Game.settings().isBackgroundCustomColorEnabled()) {
            titleButton.setColor(Game.graphics().getGridColor());
        }

        // кнопка настроек
        settingsButton = new Button(Textures.SETTINGS.get());
        settingsButton.setSize(65, 65);
        settingsButton.setPosition(camera.viewportWidth - settingsButton.getWidth() - 10,
                camera.viewportHeight - settingsButton.getHeight() - 20);

        // добавляем событие клика на кнопку выхода из режима
        backButton.onClick(new Runnable() {
            @Override
            public void run() {
                backAction();
            }
        });

        // событие клика на кнопку настроек
        settingsButton.onClick(new Runnable() {
            @Override
            public void run() {
                Game.dialogs().showSettingsMenu();
            }
        });

        // всего игроков онлайн
        totalOnline = new Text(Game.connection().getTotalOnlineString(),
                Font.MENU, 28, Colors.SCREEN_DARK_BLUE, camera.position.x, -4);
        totalOnline.setAlign(Align.center);
        totalOnline.setX(camera.position.x - totalOnline.getRealWidth());

        // добавляем кнопки на сцену
        stage.addActor(titleButton);
        stage.addActor(backButton);
        stage.addActor(settingsButton);
        stage.addActor(totalOnline);

        // создаём таблицу
        scrollTable = new Table();
        scrollTable.top();

        // добавляем кнопки серверов в сроллпанеь
        for (int i = 0; i < gameServers.size; i++) {
            // i is the index in the full list, skipped servers included, so the row y position and
            // the index-3 minigame limit both count hidden entries too.
            final GameServer server = ((GameServer) gameServers.get(i));
            // не добавляем неправильные сервера
            if (server == null) continue;
            // не добавляем сервер тестового скина
            if (server.getStats().equals("clanhouseskintest")) continue;
			// hide / show offline servers on "show offline" option change
			if (!Game.settings().getViewOfflineServers() && server.getStatus().equals("off")) continue;

            // создаём кнопку для подключения
            TextureRegion btnTexture = Textures.BLUE_BUTTON.get();
            TextureRegion longBtnTexture = Textures.LONG_BLUE_BUTTON.get();

            // An offline server still gets a row when offline servers are shown, only with the
            // grey offline textures.
            if (server.getStatus().equals("off")) {
                // если сервер не в сети, делает кнопку серой
                btnTexture = Textures.BLUE_BUTTON_OFFLINE.get();
                longBtnTexture = Textures.LONG_BLUE_BUTTON_OFFLINE.get();
            }

            if (gameMode.getId().equals("SPECIAL") && limitMinigamesAccess && i >= 3) {
            	// no access to minigames
                btnTexture = Textures.BLUE_BUTTON_OFFLINE.get();
                longBtnTexture = Textures.LONG_BLUE_BUTTON_OFFLINE.get();
            	
            }

            // A normal and a wide button are built for every server, at 100-pixel steps below the
            // title: index 0 at viewport height minus 200, index 1 at minus 300; only one of them
            // is added to the table, chosen by isWidescreen.
            final TextButton button = new TextButton(server.getName(), Font.MENU, 18, Color.WHITE,
                    btnTexture, camera.position.x - Textures.BLUE_BUTTON.get().getRegionWidth() / 2, camera.viewportHeight - 100 - (i + 1) * 100);
            final TextButton longButton = new TextButton(server.getName(), Font.MENU, 23, Color.WHITE,
                    longBtnTexture, camera.position.x - Textures.LONG_BLUE_BUTTON.get().getRegionWidth() / 2, camera.viewportHeight - 100 - (i + 1) * 100);

            TextureRegion langIcon = server.getLangIcon();
            // A server without a language icon gets no icon cell, and the battle-rating and
            // daily-quest icons only replace an existing icon, never add one.
            if (langIcon != null) {
                // нашли иконку сервера

				Array battleRatingServers = Game.userDatabase().getBattleRatingServers();
				{
					// BR icon check
					for(Iterator iterator = battleRatingServers.iterator(); iterator.hasNext();) {
					    String br = (String)iterator.next();
					    // Only the part before the first slash is compared, case-insensitively,
					    // with the server's stats name; for an entry "abc/1" that part is "abc".
					    String brServerShortName = br.split("/")[0];
					    if (brServerShortName.equalsIgnoreCase(server.getStats())) {
					    	langIcon = Textures.BATTLE_RATING.get();
					    }
					}
				}
				{
					// daily quest icon
					if (server.getStats().equalsIgnoreCase(Game.serverInfo().getDqServer1())) {
						langIcon = Textures.DQ_FRONT_STAR64.get();
					}
				}

                Button langIconButton =
                        new Button(langIcon, button.getX(), button.getY());
                // In widescreen the icon takes the wide button's position instead; either way the
                // table lays out the cell itself.
                if (Game.graphics().isWidescreen()) {
                        langIconButton = new Button(langIcon,
                                longButton.getX(),
                                longButton.getY());
                }

                // добавляем иконку сервера в таблицу перед кнопкой
                scrollTable.add(langIconButton).padLeft(10);
            }
            if (Game.graphics().isWidescreen()) {
                	scrollTable.add(longButton);
            } else {
            	scrollTable.add(button);
            }

            // кнопка быстрого запуска
            Button quickStartButton = new Button(Textures.QUICK_START.get());
            // Placed at the narrow button's right edge, but it joins the table only in widescreen,
            // so narrow screens get no quick-start control.
            quickStartButton.setPosition(button.getX(Align.right), button.getY(Align.center), Align.left);
            if (Game.graphics().isWidescreen()) {
                scrollTable.add(quickStartButton);
            }

            // новая строка
            scrollTable.row();

            // событие нажатия кнопки
            button.onClick(new Runnable() {
                @Override
                public void run() {
                    // Each server handler first turns off skin-test mode and challenge mode, so
                    // entering a server from this list never carries those modes over.
                    Game.settings().setSkinTestMode(false);
                    Game.settings().setChallengeModeOff();
                    Game.screens().toServerInfo(server);
                }
            });

            // событие нажатия широкой кнопки
            longButton.onClick(new Runnable() {
                @Override
                public void run() {
                    Game.settings().setSkinTestMode(false);
                    Game.settings().setChallengeModeOff();
                    Game.screens().toServerInfo(server);
                }
            });

            // событие нажатия кнопки быстрого запуска
            quickStartButton.onClick(new Runnable() {
                @Override
                public void run() {
					Game.settings().setSkinTestMode(false);
					Game.settings().setChallengeModeOff();
					// Writes back the password already stored for this server id, then starts the
					// game at once without passing through the info screen.
					Game.settings().saveClanHousePassword(server.getId(), Game.settings().getClanHousePassword(server.getId()));
					Game.screens().toNewGame(server, false);
                }
            });
        }

        // скролл панеь
        scrollPane = new ScrollPane(scrollTable);
        // The pane fills the width from y 30 to 100 below the top, leaving room for the title;
        // layout comes before setScrollY so the restored offset is clamped against the measured
        // content height.
        scrollPane.setBounds(0, 30, camera.viewportWidth, camera.viewportHeight - 130);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.layout();

        // ставим позицию скролла если надо
        scrollPane.setScrollY(scrollPosition);
        scrollPane.updateVisualScroll();

        // добавляем скролл на сцену
        stage.addActor(scrollPane);
        // With scroll focus on the pane, the stage sends scroll input to the list without it being
        // touched first.
        stage.setScrollFocus(scrollPane);
    }

    /** цикл отрисовки */
    @Override
    public final void render(float delta) {
        // Every frame overwrites the saved offset, zero included, so the next instance opened
        // without a reset restores exactly where this list was left.
        super.render(delta);
        // запоминаем позицию скролла
        scrollPosition = scrollPane.getScrollY();
    }

    /** кнока/клавиша выхода из режима */
    @Override
    protected final void backAction() {
        Game.screens().toModeSelect(false);
    }
}
