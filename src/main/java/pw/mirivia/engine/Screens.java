/*
 * Keeps track of which screen is shown and moves the app from one screen to another. Most to*
 * methods do some work at once, then queue the actual swap with Threads.postRun. setCurrentScreen
 * is the one place a swap happens. A single GameScreen can stay alive while menus are shown, so
 * resumeGame can return to it, and one PvpArenaScreen is built once and reused. Every other screen
 * is built new on each switch. Each transition also sets Snowflakes visibility and whether
 * realtime updates are subscribed.
 */
package pw.mirivia.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pw.mirivia.data.GameMode;
import pw.mirivia.data.GameServer;
import pw.mirivia.data.useritems.Category;
import pw.mirivia.data.useritems.Clan;
import pw.mirivia.data.useritems.Skin;
import pw.mirivia.game.Level;
import pw.mirivia.game.Player;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.screens.AbstractScreen;
import pw.mirivia.screens.BalanceLogScreen;
import pw.mirivia.screens.BattleRatingsSelectScreen;
import pw.mirivia.screens.ChallengesSelectScreen;
import pw.mirivia.screens.GameScreen;
import pw.mirivia.screens.MainMenuScreen;
import pw.mirivia.screens.ModeSelectScreen;
import pw.mirivia.screens.PvpArenaScreen;
import pw.mirivia.screens.RatingsSelectScreen;
import pw.mirivia.screens.ServerInfoScreen;
import pw.mirivia.screens.ServerSelectScreen;
import pw.mirivia.screens.donate.AchievementsScreen;
import pw.mirivia.screens.donate.ClanPurchasingScreen;
import pw.mirivia.screens.donate.DonateMainScreen;
import pw.mirivia.screens.donate.PetricksTransferScreen;
import pw.mirivia.screens.donate.PriceListScreen;
import pw.mirivia.screens.donate.SkinHdPurchasingScreen;
import pw.mirivia.screens.donate.SkinPurchasingScreen;
import pw.mirivia.screens.donate.SkinTransferScreen;
import pw.mirivia.screens.donate.SkinUpgradeToHDScreen;
import pw.mirivia.screens.donate.StickersShopCategoriesScreen;
import pw.mirivia.screens.donate.StickersShopScreen;
import pw.mirivia.screens.donate.TestSkinMainScreen;
import pw.mirivia.screens.donate.TestSkinPurchasingScreen;
import pw.mirivia.screens.donate.UserAccountScreen;
import pw.mirivia.ui.hud.Hud;
import pw.mirivia.ui.hud.Snowflakes;

/**
 * Owns all navigation state. The to* calls are meant to be the only way screens change.
 */
public final class Screens {

    /**
     * Null only until the constructor's first setCurrentScreen. From then on it is the screen that
     * gets hide() when the next one is shown.
     */
    private AbstractScreen currentScreen;
    /**
     * Built once in the constructor and reused by toPvpArenaScreen. Nothing in this class disposes
     * it.
     */
    final PvpArenaScreen pvpArenaScreen;
    /**
     * Non-null while a match is kept, even while a menu screen is current. isIngame, getHud,
     * getLevel and resumeGame all depend on it.
     */
    GameScreen gameScreen;
    /**
     * Set true by toNewGame and resumeGame, cleared by either dispose method, and also writable
     * through setGameScreenActivated. It is a flag of its own and is not derived from gameScreen.
     */
    boolean gameScreenActivated;

    public Screens() {
        // Swaps directly rather than through Threads.postRun, so a current screen exists as soon
        // as the constructor returns. setCurrentScreen uses Game.dialogs() and Game.getInstance(),
        // so those must already be usable here.
        setCurrentScreen(new MainMenuScreen());
        pvpArenaScreen = new PvpArenaScreen();
        Snowflakes.getInstance().setVisible(Game.settings().isSnowflakes());
    }

    public final void toMainMenu() {
        // Runs at once, before the queued swap. gameScreen is therefore already null when this
        // method returns, while the old screen is still current until the task runs.
        disposeGameScreen();
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                setCurrentScreen(new MainMenuScreen());
                Game.payment().dispose();
                // The main menu follows the isSnowflakes setting, while the other menu screens
                // follow isChristmasMode and game screens hide the flakes.
                Snowflakes.getInstance().setVisible(Game.settings().isSnowflakes());
            }
        });
    }

    public final void toBalanceLogScreen(final boolean resetScroll) {
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                setCurrentScreen(new BalanceLogScreen(resetScroll));
                Snowflakes.getInstance().setVisible(Game.settings().isChristmasMode());
            }
        });
    }

    public final void toBattleRatingsSelect(final boolean resetScroll) {
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                setCurrentScreen(new BattleRatingsSelectScreen(resetScroll));
                Snowflakes.getInstance().setVisible(Game.settings().isChristmasMode());
            }
        });
    }

    public final void toRatingsSelect(final boolean resetScroll) {
        // The subscription is made at once on the calling side; only the screen swap is deferred.
        Game.connection().subscribeRealtimeUpdates();
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                setCurrentScreen(new RatingsSelectScreen(resetScroll));
                Snowflakes.getInstance().setVisible(Game.settings().isChristmasMode());
            }
        });
    }


    public final void toModeSelect(final boolean resetScroll) {
        disposeGameScreen();
        Game.connection().subscribeRealtimeUpdates();
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                setCurrentScreen(new ModeSelectScreen(resetScroll));
                Snowflakes.getInstance().setVisible(Game.settings().isChristmasMode());
            }
        });
    }

    public final void toServerSelect(final GameMode gameMode, final boolean resetScroll) {
        // Uses Threads.run instead of postRun because this task waits on the server list before
        // deciding what to queue.
        Threads.run(new Runnable() {
            @Override
            public void run() {
                // wait until the server list refresh has finished
                while (Game.serverInfo().isGameServersUpdating()) {
                }
                final com.badlogic.gdx.utils.Array<GameServer> servers = Game.serverInfo().getGameServers(gameMode);
                // A null list aborts the switch. An error dialog is queued and the current screen
                // stays as it is.
                if (servers == null) {
                    Threads.postRun(new Runnable() {
                        @Override
                        public void run() {
                            Game.dialogs().error(I18n.CONNECTION_ERROR_TRY_AGAIN.get());
                        }
                    });
                    return;
                }
                Threads.postRun(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike toModeSelect, the game screen is disposed inside the queued task,
                        // only once the server list has been read successfully.
                        disposeGameScreen();
                        Game.connection().subscribeRealtimeUpdates();
                        setCurrentScreen(new ServerSelectScreen(gameMode, resetScroll));
                        Snowflakes.getInstance().setVisible(Game.settings().isChristmasMode());
                    }
                });
            }
        });
    }

    /**
     * Waits for the same server list refresh as toServerSelect, but reads no list and so has no
     * error path.
     */
    public final void toChallengesSelect() {
        Threads.run(new Runnable() {
            @Override
            public void run() {
                // wait until the server list refresh has finished
                while (Game.serverInfo().isGameServersUpdating()) {
                }
                Threads.postRun(new Runnable() {
                    @Override
                    public void run() {
                        disposeGameScreen();
                        Game.connection().subscribeRealtimeUpdates();
                        setCurrentScreen(new ChallengesSelectScreen());
                        Snowflakes.getInstance().setVisible(Game.settings().isChristmasMode());
                    }
                });
            }
        });
    }

    public final void toServerInfo(GameServer server) {
        disposeGameScreen();
        Game.connection().subscribeRealtimeUpdates();
        // Drawing mode is switched off before the info screen is queued.
        Game.settings().setDrawingMode(false);
        final GameServer finalServer = server;
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                setCurrentScreen(new ServerInfoScreen(finalServer));
                // Called after the new screen has been shown.
                Player.setNickUnsaved();
                Snowflakes.getInstance().setVisible(Game.settings().isChristmasMode());
            }
        });
    }

    public final void toPvpArenaScreen() {
        disposeGameScreen();
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                // Unsubscribes inside the queued task, whereas the donate screens unsubscribe on
                // the calling side.
                Game.connection().unsubscribeRealtimeUpdates();
                setCurrentScreen(pvpArenaScreen);
                Snowflakes.getInstance().setVisible(Game.settings().isChristmasMode());
                // sendFree goes out only while the lobby socket is open; otherwise nothing is
                // sent.
                if (Game.connection().getLobbySocket().isOpen()) {
                    Game.connection().getLobbySocket().sendFree();
                }
            }
        });
    }

    public final void toNewGame(final GameServer server, final boolean spectator) {
        disposeGameScreen();
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                // The return value is unused; the call is made before the GameScreen is
                // constructed.
                Font.BLOB.getFont();
                // Set before the GameScreen constructor runs, so code reached from that
                // constructor already sees the game as active.
                gameScreenActivated = true;
                gameScreen = new GameScreen(server, spectator);
                setCurrentScreen(gameScreen);
                Snowflakes.getInstance().setVisible(false);
            }
        });
    }

    /**
     * Whether a game exists is checked when the queued task runs, not when this method is called.
     */
    public final void resumeGame(final boolean spectator) {
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                if (gameScreen != null) {
                    if (spectator) {
                        Game.connection().spectate();
                    } else {
                        // Only when playing rather than spectating: with zero blobs, for example
                        // after all were lost, the connection is reset before the game screen is
                        // shown again.
                        if (Player.getBlobsCount() == 0) {
                            Game.connection().reset();
                        }
                    }
                    gameScreenActivated = true;
                    setCurrentScreen(gameScreen);
                    Snowflakes.getInstance().setVisible(false);
                    Hud hud = Game.screens().getHud();
                    if (hud != null) {
                        // Guarded because getHud returns null when no game screen is held.
                        hud.hideReboot();
                    }
                } else {
                    // With no game to resume, the listener is stopped and toMainMenu queues a
                    // further task. The main menu therefore appears one posted run later.
                    Game.connection().stopListener();
                    toMainMenu();
                }
            }
        });
    }

    public final void toDonateMainScreen() {
        Game.connection().unsubscribeRealtimeUpdates();
        // Payment is initialised at once, before the donate screen is built by the queued task.
        Game.payment().init();
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                setCurrentScreen(new DonateMainScreen());
            }
        });
    }

    public final void toTestSkinMainScreen() {
        Game.connection().unsubscribeRealtimeUpdates();
        Game.payment().init();
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                setCurrentScreen(new TestSkinMainScreen());
            }
        });
    }

    /**
     * Unlike toTestSkinMainScreen, this disposes any game screen and does not call payment init.
     */
    public final void toTestSkinMainScreenWithIntent(final Texture t) {
        Game.connection().unsubscribeRealtimeUpdates();
        disposeGameScreen();
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                setCurrentScreen(new TestSkinMainScreen(t));
            }
        });
    }

    /**
     * This overload takes a boolean; the one below takes a String, and each is passed straight to
     * the matching UserAccountScreen constructor.
     */
    public final void toUserAccountScreen(final boolean resetSearch) {
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                setCurrentScreen(new UserAccountScreen(resetSearch));
            }
        });
    }

    public final void toUserAccountScreen(final String type) {
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                setCurrentScreen(new UserAccountScreen(type));
            }
        });
    }

    public final void toPriceListScreen() {
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                setCurrentScreen(new PriceListScreen());
            }
        });
    }

    public final void toAchievementsScreen() {
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                setCurrentScreen(new AchievementsScreen());
            }
        });
    }

    public final void toSkinPurchasingScreen() {
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                // The same screen class serves toSkinEditScreen. Here it gets null, there it gets
                // an existing Skin.
                setCurrentScreen(new SkinPurchasingScreen(null));
            }
        });
    }

    public final void toSkinPurchasingScreenFromTestWindow(final String name, final Texture texture, final TextureRegion region, final String testSkinId) {
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                setCurrentScreen(new TestSkinPurchasingScreen(name, texture, region, testSkinId));
            }
        });
    }

    public final void toSkinHdPurchasingScreen() {
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                // Gets null here and an existing Skin in toSkinHdEditScreen, the same pairing as
                // the plain skin screens.
                setCurrentScreen(new SkinHdPurchasingScreen(null));
            }
        });
    }

    public final void toSkinEditScreen(final Skin skin) {
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                setCurrentScreen(new SkinPurchasingScreen(skin));
            }
        });
    }

    public final void toSkinUpgradeToHDScreen(final Skin skin) {
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                setCurrentScreen(new SkinUpgradeToHDScreen(skin));
            }
        });
    }

    public final void toSkinHdEditScreen(final Skin skin) {
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                setCurrentScreen(new SkinHdPurchasingScreen(skin));
            }
        });
    }

    public final void toClanPurchasingScreen() {
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                // Gets null here and an existing Clan in toClanEditScreen.
                setCurrentScreen(new ClanPurchasingScreen(null));
            }
        });
    }

    public final void toClanEditScreen(final Clan clan) {
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                setCurrentScreen(new ClanPurchasingScreen(clan));
            }
        });
    }

    public final void toStickersShopCategoriesScreen() {
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                setCurrentScreen(new StickersShopCategoriesScreen());
            }
        });
    }

    public final void toStickersShopScreen(final Category category, final float scrollPosition) {
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                // Category and scroll position are captured at call time and passed through
                // unchanged.
                setCurrentScreen(new StickersShopScreen(category, scrollPosition));
            }
        });
    }

    public final void toPetricksTransferScreen() {
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                setCurrentScreen(new PetricksTransferScreen());
            }
        });
    }

    public final void toSkinTransferScreen() {
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                setCurrentScreen(new SkinTransferScreen());
            }
        });
    }

    public final void toExit() {
        // On WebGL the method does nothing at all: no message, no closing of updates, no exit.
        if (Utils.isWebGl()) {
            return;
        }
        // The goodbye message is shown and realtime updates are closed before the exit is queued.
        Game.dialogs().blockingMessage(I18n.BYE.get());
        Game.connection().closeRealtimeUpdates();
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                Gdx.app.exit();
                // Its result is discarded.
                Utils.isDesktop();
            }
        });
    }

    /**
     * The caller must pass a non-null screen, since show() is called on it. Package-private, so it
     * is reached from inside this package, including the constructor and the queued tasks above.
     */
    final void setCurrentScreen(AbstractScreen screen) {
        // Popups are removed and the UI unblocked first, so no dialog or input block from the old
        // screen carries over to the new one.
        Game.dialogs().removeAllPopups();
        Game.dialogs().unblockUi();
        Utils.setOnscreenKeyboardVisible(false);
        if (this.currentScreen != null) {
            // The old screen is hidden before the new one is shown, so the two are never shown
            // together.
            this.currentScreen.hide();
        }
        this.currentScreen = screen;
        this.currentScreen.show();
        // Passes the current window size so the new screen lays itself out at once, without
        // waiting for a real resize event.
        Game.getInstance().resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    /**
     * The flag is cleared even when there is no game screen, so calling this twice is harmless.
     */
    final void disposeGameScreen() {
        if (gameScreen != null) {
            gameScreen.dispose();
            gameScreen = null;
        }
        gameScreenActivated = false;
    }

    /**
     * Same body as disposeGameScreen, but public for callers outside this package.
     */
    public final void disposeGameScreenP() {
        if (gameScreen != null) {
            gameScreen.dispose();
            gameScreen = null;
        }
        gameScreenActivated = false;
    }

    public final boolean isGameScreenActivated() {
        return gameScreenActivated;
    }

    /**
     * Resizes after changing the flag, so layout is redone for the new state.
     */
    final void setGameScreenActivated(boolean gameScreenActivated) {
        this.gameScreenActivated = gameScreenActivated;
        Game.getInstance().resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    /**
     * Depends only on whether a GameScreen is held, not on gameScreenActivated. A match kept in
     * the background while a menu is shown still counts as in game.
     */
    public final boolean isIngame() {
        if (gameScreen != null) {
            return true;
        }
        return false;
    }

    public final AbstractScreen getCurrentScreen() {
        return currentScreen;
    }

    public final GameScreen getGameScreen() {
        return gameScreen;
    }

    public final PvpArenaScreen getPvpArenaScreen() {
        return pvpArenaScreen;
    }

    /**
     * Returns null when no game is held, so callers must check, as resumeGame does.
     */
    public final Hud getHud() {
        if (gameScreen != null) {
            return gameScreen.getHud();
        }
        return null;
    }

    /**
     * Returns null when no game is held, in the same way as getHud.
     */
    public final Level getLevel() {
        if (gameScreen != null) {
            return gameScreen.getLevel();
        }
        return null;
    }
}
