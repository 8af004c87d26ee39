/*
 * Builds the screen where the player picks what to play, with three tabs (game modes, a server
 * list and favourite servers) that all rebuild one shared scroll table. show creates the fixed
 * header controls, selects the starting tab from the saved mode setting (1 list, 2 modes, 3
 * favourites) and then wraps scrollTable in a ScrollPane. Each tab builder queues its work through
 * Threads.postRun, clears the table, adds rows, then queues a second step that restores or resets
 * the scroll offset, so scrollPane must be assigned before those queued steps run. render
 * re-places the tab buttons each frame, copies the scroll offset into the static scrollPosition so
 * the next instance can restore it, and updates the dq button and marker from whether getDqServer1
 * is empty.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.Arrays;
import java.util.Objects;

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

/**
 * Screen holding the mode and server pickers; the tab buttons swap the contents of scrollTable in
 * place instead of switching screens.
 */
public final class ModeSelectScreen extends AbstractScreen {
	private Button settingsButton;
	private Button dqButton;
	/**
	 * Marker placed beside the row of the mode whose server is named by getDqServer1; a new one is
	 * made on each modes rebuild and it stays null until that tab has been built once, which is
	 * why render checks for null.
	 */
	public Button dqh;
	private TextButton backButton;
	private TextButton titleButton;
	/**
	 * These three tab buttons are package-private and are read inside each other's click runnables
	 * to toggle which tab is disabled.
	 */
	TextButton listButton;
	TextButton modesButton;
	Button favsButton;
	private TextButton challengesButton;
	private Text totalOnline;
	/**
	 * Read once when the screen object is constructed, so modes added to serverInfo later do not
	 * show until a new screen is made; entries are cast to GameMode where they are used.
	 */
	Array gameModes = Game.serverInfo().getGameModes();

	/**
	 * Static, so it is shared by every instance; the constructor refreshes it from the saved
	 * top-servers flag each time.
	 */
	public static boolean listSelected = false;
	/**
	 * Static so the offset outlives the screen: render stores it and the next show restores it,
	 * unless the constructor was told to reset it.
	 */
	static float scrollPosition = 0;
	/**
	 * Horizontal shift of the tab buttons that leaves room for the favourites button: 35 when the
	 * user has favourites, otherwise 0.
	 */
	private int offset = 0;
	ScrollPane scrollPane;
	Table scrollTable;

	/**
	 * resetScrollPosition set to true makes the next show and the tab builders start at the top
	 * instead of the remembered offset.
	 */
	public ModeSelectScreen(boolean resetScrollPosition) {
		listSelected = Game.settings().isTopServersSelected();

		if (resetScrollPosition) {
			scrollPosition = 0;
		}
	}

	@Override
	public final void show() {
		super.show();
		// The y value puts the button's top edge 20 px below the top of the viewport, using the
		// texture's region height.
		backButton = new TextButton("<", Font.MENU, 60, Color.WHITE, Textures.BACK_BUTTON.get(), 15,
				camera.viewportHeight - Textures.BACK_BUTTON.get().getRegionHeight() - 20);

		// Title strip covering the full width and the top 100 px; night mode takes priority over a
		// custom background colour when choosing its tint.
		titleButton = new TextButton(I18n.CHOOSE_GAME_MODE.get(), Font.MENU, 40, Colors.SCREEN_BLUE,
				Textures.GLOW.get(), 0, camera.viewportHeight - 100);
		titleButton.setTextShadow(false);
		titleButton.setSize(camera.viewportWidth, 100);
		if (Game.settings().isNightMode()) {
			titleButton.setColor(Color.BLACK);
		} else if (Game.settings().isBackgroundCustomColorEnabled()) {
			titleButton.setColor(Game.graphics().getGridColor());
		}

		settingsButton = new Button(Textures.SETTINGS.get());
		settingsButton.setSize(65, 65);
		settingsButton.setPosition(camera.viewportWidth - settingsButton.getWidth() - 10,
				camera.viewportHeight - settingsButton.getHeight() - 20);

		// The online count is placed at y -4, so it sits at the bottom edge; after centring it is
		// shifted left by its real width from the camera centre.
		totalOnline = new Text(Game.connection().getTotalOnlineString(), Font.MENU,
				28, Colors.SCREEN_DARK_BLUE, camera.position.x, -4);
		totalOnline.setAlign(Align.center);
		totalOnline.setX(camera.position.x - totalOnline.getRealWidth());

		backButton.onClick(new Runnable() {
			@Override
			public void run() {
				backAction();
			}
		});

		settingsButton.onClick(new Runnable() {
			@Override
			public void run() {
				Game.dialogs().showSettingsMenu();
			}
		});

		// Its click action is picked once, when show runs, from the login state, so logging in
		// while this screen is open keeps the login-menu action until show runs again.
		challengesButton = new TextButton(I18n.CHALLENGES.get(), Font.MENU, 32, Color.WHITE, Textures.GREEN_BUTTON.get());
		challengesButton.setSize(450, 60);
		challengesButton.setPosition(camera.viewportWidth / 2 - 45, camera.viewportHeight - 110, Align.top);

		if (Game.userAccount().isLoginPerformed()) {
			challengesButton.onClick(new Runnable() {
				@Override
				public void run() {
					Game.screens().toChallengesSelect();
				}
			});
		}

		// For users who are not logged in, the button opens the login menu and also clears any
		// blocking message and unblocks the UI so that menu can be used.
		if (!Game.userAccount().isLoginPerformed()) {
			challengesButton.onClick(new Runnable() {
				@Override
				public void run() {
					Game.dialogs().showLoginMenu();
					Game.dialogs().removeBlockingMessage();
					Game.dialogs().unblockUi();
				}
			});
		}

		// Coin icon set 10 px left and 5 px below the challenges button's corner; it only explains
		// challenges in a dialog.
		Button donateButton = new Button(Textures.DONATE_COIN2.get(), challengesButton.getX()-10, challengesButton.getY()-5);
		donateButton.toFront();
		donateButton.setSize(65, 65);
		donateButton.onClick(new Runnable() {
			@Override
			public void run() {
				Game.dialogs().message(I18n.CHALLENGES_ICON_TITLE.get(), I18n.CHALLENGES_DESCR.get(), I18n.OK.get());
			}
		});

		// Placed at the right edge of the challenges button; its texture and click action are set
		// again on every frame in render.
		dqButton = new Button(Textures.DQ_FRONT_STAR64.get(), challengesButton.getRight(), challengesButton.getY());

		// show positions the tab buttons here, but render re-places them every frame using the
		// current offset, so only the first frame shows this placement.
		modesButton = new TextButton(I18n.MODES.get(), Font.MENU, 26, Color.WHITE, Textures.RED_BUTTON.get());
		modesButton.setTextShadow(false);
		modesButton.setSize(240, 60);
		modesButton.setPosition(camera.viewportWidth/2 + modesButton.getWidth()/2 + 25 - offset, camera.viewportHeight - 180, Align.top);
		// Modes tab: clears the top-servers flag, disables only itself, rebuilds the table with
		// the scroll reset to the top, and saves 2 as the selected tab.
		modesButton.onClick(new Runnable() {
			@Override
			public void run() {
				Game.settings().setTopServersSelected(false);
				modesButton.setDisabled(true);
				listButton.setDisabled(false);
                favsButton.setDisabled(false);
				makeGameModes(true);
				Game.settings().setModeSelected(2);
			}
		});

		listButton = new TextButton(I18n.LIST.get(), Font.MENU, 26, Color.WHITE, Textures.RED_BUTTON.get());
		listButton.setTextShadow(false);
		listButton.setSize(240, 60);
		// With Align.top the given x is the top-centre point. For a 1280 px viewport and offset 35
		// (as render uses it), the list centre is 640 - 120 - 25 - 35 = 460.
		listButton.setPosition(camera.viewportWidth/2 - listButton.getWidth()/2 - 25 - offset, camera.viewportHeight - 180, Align.top);
		// List tab: the rebuild is deferred to a background runnable so the click returns at once
		// while the server data may still be updating.
		listButton.onClick(new Runnable() {
			@Override
			public void run() {
				Threads.run(new Runnable()   { public void run() {
					// Spins until serverInfo reports that the update is done, so the list is not
					// built from a half-updated server set, then clears the block before enabling
					// the other tabs.
					while (Game.serverInfo().isGameServersUpdating()) { }
					Game.dialogs().removeBlockingMessage();
					Game.dialogs().unblockUi();
					Game.settings().setTopServersSelected(true);
					modesButton.setDisabled(false);
					listButton.setDisabled(true);
                    favsButton.setDisabled(false);
					makePopularListNew(true);
					Game.settings().setModeSelected( 1);
				}});
			}
		}, Game.serverInfo().isGameServersUpdating());

        // Favourites tab button with a 40x40 icon laid over it at (10,10); it sits 10 px to the
        // right of the modes button.
        favsButton = new Button(Textures.BACK_BUTTON.get());
        favsButton.setSize(60, 60);
        favsButton.setPosition(modesButton.getX()+modesButton.getWidth() + 10, modesButton.getY());

        Button favsIcon = new Button(Textures.DONATE_FAVOURITE_SKIN.get());
        favsIcon.setPosition(10,10);
        favsIcon.setSize(40,40);

        favsButton.addActor(favsIcon);

        // Unlike the list and modes tabs, this one leaves the top-servers flag unchanged and only
        // stores 3 as the selected tab.
        favsButton.onClick(new Runnable() {
            @Override
            public void run() {
                // Like the list tab, this wait runs off the UI thread.
                Threads.run(new Runnable()   { public void run() {
                while (Game.serverInfo().isGameServersUpdating()) { }
                Game.dialogs().removeBlockingMessage();
                Game.dialogs().unblockUi();
                favsButton.setDisabled(true);
                modesButton.setDisabled(false);
                listButton.setDisabled(false);
                makeFavoriteList(true);
                Game.settings().setModeSelected( 3);
                }});
            }
        }, Game.serverInfo().isGameServersUpdating());

		// Actors added later draw on top, which is why scrollPane is added last, after the header
		// controls.
		stage.addActor(titleButton);
		stage.addActor(backButton);
		stage.addActor(settingsButton);
		stage.addActor(modesButton);
		stage.addActor(listButton);
		stage.addActor(totalOnline);
		stage.addActor(challengesButton);
		stage.addActor(donateButton);
		stage.addActor(dqButton);
        stage.addActor(favsButton);

		// The favourites tab only appears when the account has at least one favourite server, and
		// the offset follows that same choice.
		if (Game.userAccount().getNumberOfFavoriteServers() == 0) {
            favsButton.setVisible(false);
            offset = 0;
        } else {
		    favsButton.setVisible(true);
		    offset = 35;
        }

		// The table has to exist before any builder runs, because every builder clears and refills
		// it; top() keeps short lists pinned to the top of the pane.
		scrollTable = new Table();
		scrollTable.top();

		// These three checks are separate ifs, so a saved value other than 1, 2 or 3 leaves the
		// table empty and no tab disabled. Passing false keeps the remembered scroll offset.
		if (Game.settings().getModeSelected() == 1) {
			makePopularListNew(false);
			listButton.setDisabled(true);
		}
		if (Game.settings().getModeSelected() == 2) {
			makeGameModes(false);
			modesButton.setDisabled(true);
		}
        // A saved favourites tab with no favourites left falls back to the list tab and saves 1 so
        // the next visit starts there too.
        if (Game.settings().getModeSelected() == 3) {
            if (Game.userAccount().getNumberOfFavoriteServers() > 0) {
                makeFavoriteList(false);
                favsButton.setDisabled(true);
            } else {
				makePopularListNew(false);
				listButton.setDisabled(true);
                Game.settings().setModeSelected(1);
            }
        }

		// The pane spans the full width from y=30 up to 270 px below the top (height
		// viewportHeight - 300), and scrolls only vertically.
		scrollPane = new ScrollPane(scrollTable);
		scrollPane.setBounds(0, 30, camera.viewportWidth, camera.viewportHeight - 300);
		scrollPane.setScrollingDisabled(true, false);
		// layout runs before setScrollY because ScrollPane clamps the offset to its computed
		// maximum; updateVisualScroll then jumps straight to that offset without animating.
		scrollPane.layout();
        scrollPane.setScrollY(scrollPosition);
        scrollPane.updateVisualScroll();

		stage.addActor(scrollPane);
		// Gives the pane scroll focus so mouse-wheel input scrolls the list without a prior click.
		stage.setScrollFocus(scrollPane);
	}

    /**
     * Builds one row per game mode: an optional icon cell, the mode button, and the dqh marker on
     * the row of the mode that the dq server runs. The scroll step is queued after the rows are
     * added, so it runs once the table holds them.
     */
    final void makeGameModes(boolean resetScrollPosition) {
		Threads.postRun(new Runnable() {
			public void run() {
				scrollTable.clear();

                // Stays null when getServerByName finds no server, in which case no row receives
                // the marker; the match at the rows is by reference.
                GameMode activeDqMode = null;
                GameServer dqServer = Game.serverInfo().getServerByName(Game.serverInfo().getDqServer1());
                if (dqServer != null) {
                    activeDqMode = dqServer.getGameMode();
                }

				TextureRegion dqhr = Textures.DQ_FRONT_STAR64.get();
				// A fresh marker is made on every rebuild, and render uses the field to show or
				// hide it.
				dqh = new Button(dqhr);

				for (int i=0; i<gameModes.size; i++) {
					final GameMode mode = (GameMode) gameModes.get(i);

					TextureRegion blueButton_1 = Textures.BLUE_BUTTON.get();
					TextureRegion blueButton_2 = Textures.BLUE_BUTTON_OFFLINE.get();

					TextureRegion currentButton = blueButton_1;

					// A mode whose name is exactly "ZOMBIE" is left out unless viewing offline
					// servers is enabled, and then it uses the offline button texture.
					if (Objects.equals(mode.getName(), "ZOMBIE")) {
						if (!Game.settings().getViewOfflineServers()) {
							continue;
						} else {
							currentButton = blueButton_2;
						}
					}

                    // The x offset always uses the BLUE_BUTTON width, even when the offline
                    // texture was chosen, to centre the button on the camera.
                    TextButton button = new TextButton(mode.getName(), Font.MENU, 48, Color.WHITE, currentButton, camera.position.x - Textures.BLUE_BUTTON.get().getRegionWidth() / 2,
							camera.viewportHeight - 100 - (i + 1) * 100);

					// These long mode names get smaller fonts (42 and 40 instead of 48) so the
					// text fits the button.
					if (mode.getName().equalsIgnoreCase("Team Base Defend")) {
						button.setFontSize(42);
					}
					if (mode.getName().equalsIgnoreCase("WeekEnd Special")) {
						button.setFontSize(40);
					}

					if (mode.getName().equalsIgnoreCase("Gigantic Special")) {
						button.setFontSize(40);
					}

					// The icon gets its own cell before the button, with padLeft(-32) pulling it
					// 32 px to the left. A red sign is placed at its lower-right corner, and
					// clicking the icon shows the mode description.
					final TextureRegion modeIcon = mode.getModeIcon();
					if (modeIcon != null) {
						Button icon = new Button(modeIcon, button.getX(), button.getY());

						icon.addActor(new Button(Textures.SIGN_RED.get(), icon.getWidth()-32, 0));

                        scrollTable.add(icon).padLeft(-32);
						icon.onClick(new Runnable() {
							@Override
							public void run() {
								Game.dialogs().message(I18n.DESCRIPTION.get(), mode.getDescription(), I18n.OK.get());
							}
						});
					}
					// Both branches add the button followed by dqh for the marked mode; they
					// differ only for other rows, where narrow screens make the button span two
					// columns.
					if (Game.graphics().isWidescreen()) {
                        if (activeDqMode == mode) {
                            scrollTable.add(button);
                            dqh.setPosition(button.getRight(), button.getY());
                            scrollTable.add(dqh);
                        } else {
                            scrollTable.add(button);
                        }
					} else {
						if (activeDqMode==mode) {
							scrollTable.add(button);
							dqh.setPosition(button.getRight(), button.getY());
							scrollTable.add(dqh);
						} else {
							scrollTable.add(button).colspan(2);
						}
					}
					scrollTable.row();

                    // Runs on a background thread: a mode with id "PVP" opens the arena when
                    // logged in and the login menu otherwise; every other mode goes to server
                    // selection for that mode.
                    button.onClick(new Runnable() {
                        @Override
                        public void run() {
                            Threads.run(new Runnable() {
                                public void run() {
                                    if (mode.getId().equals("PVP")) {
                                        if (Game.userAccount().isLoginPerformed()) {
                                            Game.screens().toPvpArenaScreen();
                                        } else {
                                            Game.dialogs().showLoginMenu();
                                        }
                                    } else {
                                        Game.screens().toServerSelect(mode, true);
                                    }
                                }
                            });
                        }
                    }, Game.serverInfo().isGameServersUpdating());
				}

				// Queued behind the row building so the offset is applied after the rows exist:
				// the remembered offset is kept, or it goes back to 0 when a reset was asked for.
				Threads.postRun(new Runnable() {
					public void run() {
						if (!resetScrollPosition) {
		                    scrollPane.setScrollY(scrollPosition);
						} else {
							scrollPane.setScrollY(0);
						}
	                    scrollPane.updateVisualScroll();
					}
				});
			}
		});
	}

	/**
	 * Lists, for each mode that has popular servers, a full-width header row followed by one row
	 * per server. The loop starts at index 1, so the first entry of gameModes never gets a header.
	 */
	private void makePopularList(boolean resetScrollPosition) {
		Threads.postRun(new Runnable() {
			public void run() {
				scrollTable.clear();

				Color titleColor = new Color(0x40C13EFF);

				for (int i=1; i<gameModes.size; i++) {
					final GameMode mode = (GameMode) gameModes.get(i);

					Array servers = Game.serverInfo().getPopularGameServers(mode);
					// Modes with no popular servers are skipped completely, so no header appears
					// for them.
					if (servers.size == 0) { continue; }

					TextButton button = new TextButton(mode.getName(), Font.MENU, 40, titleColor, Textures.MODE_LINE.get(),
							camera.position.x-camera.viewportWidth/2-10, camera.viewportHeight - 100 - (i + 1) * 100);
					// The header begins 10 px left of the viewport and is 20 px wider than it, so
					// it overhangs both sides.
					button.setWidth(camera.viewportWidth+20);
					button.setTextShadow(false);


					final TextureRegion modeIcon = mode.getModeIcon();

					if (modeIcon != null) {
						Button icon = new Button(modeIcon);
						icon.setSize(50, 50);
						// The mode icon sits inside the header, centred 220 px left of the
						// header's middle, and opens the mode description.
						icon.setPosition(button.getWidth()/2-220, button.getHeight()/2, Align.center);
						button.addActor(icon);
						icon.onClick(new Runnable() {
							@Override
							public void run() {
								Game.dialogs().message(I18n.DESCRIPTION.get(), mode.getDescription(), I18n.OK.get());
							}
						});
					}

					scrollTable.add(button);
					scrollTable.row();

                    button.onClick(new Runnable() {
                        @Override
                        public void run() {
                            Threads.run(new Runnable() {
                                public void run() {
                                    if (mode.getId().equals("PVP")) {
                                        while (Game.userAccount().isLoginProceeding()) { }  // wait until the account login finishes
                                        if (Game.userAccount().isLoginPerformed()) {
                                            Game.screens().toPvpArenaScreen();
                                        } else {
                                            Game.dialogs().showLoginMenu();
                                        }
                                    } else {
                                        Game.screens().toServerSelect(mode, true);
                                    }
                                }
                            });
                        }
                    }, Game.serverInfo().isGameServersUpdating());


					for (int j=0; j<servers.size; j++) {
						final GameServer server = (GameServer) servers.get(j);

						TextButton serverButton = new TextButton(server.getName(), Font.MENU, 26, Color.WHITE, Textures.LONG_BLUE_BUTTON.get());

                        // On narrow screens the server button is 100 px narrower and uses a 22 px
                        // font instead of 26.
                        if (!Game.graphics().isWidescreen()) {
                            serverButton.setWidth(serverButton.getWidth() - 100);
                            serverButton.setFontSize(22);
                        }

                        // A Group lets the button, the language icon and quick-start share one
                        // table cell; its width grows with each addition. For example, button
                        // width W and icon width 48 give a group W+58, with the button moved 58 px
                        // right.
                        Group wserverButton = new Group();
						wserverButton.setSize(serverButton.getWidth(), serverButton.getHeight());
						wserverButton.addActor(serverButton);

						TextureRegion langIcon = server.getLangIcon();

						String[] battleRatingList = new String[] { "hardcore1", "megasplit5k1", "crazysplit21",
								"overlimit1", "overlimit2", "special1", "special2", "russia",
								"fatboy48", "crazysplit1", "crazysplit20"};

						// Stats names in this fixed list swap the language icon for the
						// battle-rating icon, and the dq check after it overrides both.
						if (Arrays.asList(battleRatingList).contains(server.getStats().toLowerCase())) {
							langIcon = Textures.BATTLE_RATING.get();
						}
                        if (server.getStats().equalsIgnoreCase(Game.serverInfo().getDqServer1())) {
                            langIcon = Textures.DQ_FRONT_STAR64.get();
                        }

						if (langIcon != null) {
							Button langButton = new Button(langIcon);
							langButton.setPosition(10, serverButton.getY(Align.center), Align.left);
                            wserverButton.addActor(langButton);
							wserverButton.setWidth(wserverButton.getWidth() + langButton.getWidth() + 10);
							serverButton.setX(serverButton.getX() + langButton.getWidth() + 10);
						}

						// Quick-start sits at the button's right edge and is added to the group
						// only on widescreen, so narrow screens never show it.
						Button quickStart = new Button(Textures.QUICK_START.get());
						quickStart.setPosition(serverButton.getX(Align.right), serverButton.getY(Align.center), Align.left);

						if (Game.graphics().isWidescreen()) {
							wserverButton.addActor(quickStart);
							wserverButton.setWidth(wserverButton.getWidth() + quickStart.getWidth());
						}

						scrollTable.add(wserverButton);
						scrollTable.row();

						// The name opens server details with challenge mode cleared; quick-start
						// also clears skin-test mode and starts a new game on the server directly.
						serverButton.onClick(new Runnable() {
							@Override
							public void run() {
								Game.settings().setChallengeModeOff();
								Game.screens().toServerInfo(server);
							}
						});

						quickStart.onClick(new Runnable() {
							@Override
							public void run() {
								Game.settings().setSkinTestMode(false);
								Game.settings().setChallengeModeOff();
								Game.screens().toNewGame(server, false);
							}
						});
					}
				}
				Threads.postRun(new Runnable() {
					public void run() {
						if (!resetScrollPosition) {
		                    scrollPane.setScrollY(scrollPosition);
						} else {
							scrollPane.setScrollY(0);
						}
	                    scrollPane.updateVisualScroll();
					}
				});
			}
		});
	}

    /**
     * Lists the account's favourite servers in sorted order, one row each, with a mode-icon cell,
     * a name button wrapped with a rating or dq icon, and quick-start on widescreen.
     */
    final void makeFavoriteList(boolean resetScrollPosition) {

        Threads.postRun(new Runnable() {
            public void run() {
                scrollTable.clear();

                Color titleColor = new Color(0x40C13EFF);

                // When there is no server list, the table is left cleared and the method returns
                // before queueing the scroll step.
                if (Game.serverInfo().getGameServers() == null) { return; }

                // Sorts a copy in GameServer's natural order, so the order of the shared server
                // array stays as it was.
                Array allServers = new Array(Game.serverInfo().getGameServers());
                Array favServers = new Array();

                Array servers = Game.serverInfo().getGameServers();

                allServers.sort();

                for (int i=0; i<allServers.size; i++) {
                    final GameServer server = (GameServer) allServers.get(i);

                    // Favourite status is looked up by the lower-cased stats name, and the two
                    // clan-house test stats names are always left out.
                    if (!Game.userAccount().isServerFavorite(server.getStats().toLowerCase())) { continue; }
                    if(Objects.equals(server.getStats(), "clanhouseskintest")) { continue; }
                    if(Objects.equals(server.getStats(), "clanhousetest")) { continue; }

					// Uses the top name when it has more than one character, otherwise the plain
					// server name.
					String name = String.valueOf(server.getTopName().length()>1 ? server.getTopName() : server.getName());

					// Builds a display name from "SuperNova " plus the server name, removing the
					// player-count word in three languages and the prefix. For example, "MS - 50
					// players" becomes "SuperNova  50".
					if (server.getStats().equals("supernova1")) {
						String rusBombskeksName = "MS -";

						String rtName;

						rtName = "SuperNova " + server.getName();
						rtName = rtName.replace(" players", "");
						rtName = rtName.replace(" игроков", "");
						rtName = rtName.replace(" joueurs", "");
						rtName = rtName.replace(rusBombskeksName, "");
						name = rtName;
					}

					if (server.getStats().equals("supernova2")) {
						String rusBombskeksName = "CS -";

						String rtName;

						rtName = "SuperNova " + server.getName();
						rtName = rtName.replace(" players", "");
						rtName = rtName.replace(" игроков", "");
						rtName = rtName.replace(" joueurs", "");
						rtName = rtName.replace(rusBombskeksName, "");
						name = rtName;
					}

					TextButton button = new TextButton(name, Font.MENU, 26, Color.WHITE, Textures.LONG_BLUE_BUTTON.get());

					if (!Game.graphics().isWidescreen()) {
						button.setWidth(button.getWidth() - 100);
						button.setFontSize(22);
					}

                    Group wbutton = new Group();
                    wbutton.setSize(button.getWidth(), button.getHeight());
                    wbutton.addActor(button);

                    // The mode icon takes its own table cell ahead of the wrapper, so rows with an
                    // icon have one more cell than rows without.
                    final TextureRegion modeIcon = server.getGameMode().getModeIcon();
                    if (modeIcon != null) {
                        Button icon = new Button(modeIcon, button.getX(), button.getY());

                        icon.addActor(new Button(Textures.SIGN_RED.get(), icon.getWidth()-32, 0));

                        scrollTable.add(icon).padLeft(-32);

						icon.onClick(new Runnable() {
							@Override
							public void run() {
								Game.dialogs().message(I18n.DESCRIPTION.get(), server.getGameMode().getDescription(), I18n.OK.get());
							}
						});
                    }

                    TextureRegion langIcon = server.getLangIcon();

                    boolean brIconVisible = false;
                    int icontype = 0;

                    String[] battleRatingList = new String[] { "hardcore1", "megasplit5k1", "crazysplit21",
                            "overlimit1", "overlimit2", "special1", "special2", "russia",
                            "fatboy48", "crazysplit1", "crazysplit20"};

                    // Each entry is split on "/" and its first part is compared with the
                    // lower-cased stats name, so every entry must contain a "/" because the part
                    // after it is also read. A match selects icon type 1.
                    Array battleRatingServers = Game.userDatabase().getBattleRatingServers();
                    for (int j=0; j<battleRatingServers.size; j++) {
                        String web = (String) battleRatingServers.get(j);
                        String[] array = web.split("/");
                        String stats = array[0];
                        String data = array[1];
                        if (Objects.equals(stats, server.getStats().toLowerCase())) {
                            brIconVisible = true;
                            icontype = 1;
                            langIcon = Textures.BATTLE_RATING.get();
                        }
                    }
                    // Checked after the rating loop, so a dq server always ends up with icon type
                    // 2 and the dq texture.
                    if (server.getStats().equalsIgnoreCase(Game.serverInfo().getDqServer1())) {
                        brIconVisible = true;
                        icontype = 2;
                        langIcon = Textures.DQ_FRONT_STAR64.get();
                    }

                    // The icon is only added when a rating or dq match set brIconVisible, so a
                    // plain language icon never appears in this list. It is 50x50, placed 65 px in
                    // from the button's right edge.
                    if (langIcon != null) {
                        Button langButton = new Button(langIcon);
                        langButton.setSize(50, 50);
                        langButton.setPosition(button.getX() + button.getWidth() - 65, button.getY(Align.center) + 2, Align.left);
                        if (brIconVisible) {
                            wbutton.addActor(langButton);

                            // Captures the icon type in a final copy for the listener: 1 shows the
                            // battle-rating description, 2 opens the dq info box.
                            final int index_ = icontype;

                            langButton.onClick(new Runnable() {
                                @Override
                                public void run() {
                                    if (index_ == 1) {
                                        Game.dialogs().message(I18n.DESCRIPTION.get(), I18n.BR_DESC.get(), I18n.OK.get());
                                    }
                                    if (index_ == 2) {
                                        Game.dialogs().showDQInfoBoxForMainMenu();
                                    }
                                }
                            });
                            langButton.toFront();
                        }
                    }

                    Button quickStart = new Button(Textures.QUICK_START.get());
                    quickStart.setPosition(button.getX(Align.right), button.getY(Align.center), Align.left);

                    if (Game.graphics().isWidescreen()) {
                        wbutton.addActor(quickStart);
                        wbutton.setWidth(wbutton.getWidth() + quickStart.getWidth());
                    }

                    scrollTable.add(wbutton);
                    scrollTable.row();

                    // Both handlers clear challenge mode before leaving; quick-start also turns
                    // off skin-test mode and starts a game directly.
                    button.onClick(new Runnable() {
                        @Override
                        public void run() {
                            Game.settings().setChallengeModeOff();
                            Game.screens().toServerInfo(server);
                        }
                    });

                    quickStart.onClick(new Runnable() {
                        @Override
                        public void run() {
                            Game.settings().setSkinTestMode(false);
                            Game.settings().setChallengeModeOff();
                            Game.screens().toNewGame(server, false);
                        }
                    });

                }

                Threads.postRun(new Runnable() {
                    public void run() {
                        if (!resetScrollPosition) {
                            scrollPane.setScrollY(scrollPosition);
                        } else {
                            scrollPane.setScrollY(0);
                        }
                        scrollPane.updateVisualScroll();
                    }
                });
            }
        });
    }

    /**
     * Lists every server that passes the filters below, sorted, with the same row layout as the
     * favourites list. Its click handlers do not clear challenge mode.
     */
    final void makePopularListNew(boolean resetScrollPosition) {

        Threads.postRun(new Runnable() {
            public void run() {
                scrollTable.clear();

                Color titleColor = new Color(0x40C13EFF);

                if (Game.serverInfo().getGameServers() == null) { return; }

                Array allServers = new Array(Game.serverInfo().getGameServers());
                Array favServers = new Array();

                Array servers = Game.serverInfo().getGameServers();

                allServers.sort();

                for (int i=0; i<allServers.size; i++) {
                    final GameServer server = (GameServer) allServers.get(i);

                    int activeServerPlayers = server.getOnline()-server.getBots();

                    // Servers with top value 999 are hidden unless at least two non-bot players
                    // are online; for example, 5 online with 4 bots gives 1, so the server is
                    // skipped.
                    if (server.getTop() == 999) {
                        if (activeServerPlayers < 2) { continue; }
                    }

                    if(Objects.equals(server.getStats(), "clanhouseskintest")) { continue; }
                    if(Objects.equals(server.getStats(), "clanhousetest")) { continue; }
                    // Clan-house test servers and servers running the mode named "ARENA" are never
                    // listed here.
                    if (Objects.equals(server.getGameMode().getName(), "ARENA")) { continue; }

					String name = String.valueOf(server.getTopName().length()>1 ? server.getTopName() : server.getName());

					if (server.getStats().equals("supernova1")) {
						String rusBombskeksName = "MS -";

						String rtName;

						rtName = "SuperNova " + server.getName();
						rtName = rtName.replace(" players", "");
						rtName = rtName.replace(" игроков", "");
						rtName = rtName.replace(" joueurs", "");
						rtName = rtName.replace(rusBombskeksName, "");
						name = rtName;
					}

					if (server.getStats().equals("supernova2")) {
						String rusBombskeksName = "CS -";

						String rtName;

						rtName = "SuperNova " + server.getName();
						rtName = rtName.replace(" players", "");
						rtName = rtName.replace(" игроков", "");
						rtName = rtName.replace(" joueurs", "");
						rtName = rtName.replace(rusBombskeksName, "");
						name = rtName;
					}

                    TextButton button = new TextButton(name, Font.MENU, 26, Color.WHITE, Textures.LONG_BLUE_BUTTON.get());

					if (!Game.graphics().isWidescreen()) {
						button.setWidth(button.getWidth() - 100);
						button.setFontSize(22);
					}

                    Group wbutton = new Group();
                    wbutton.setSize(button.getWidth(), button.getHeight());
                    wbutton.addActor(button);

                    final TextureRegion modeIcon = server.getGameMode().getModeIcon();
                    if (modeIcon != null) {
                        Button icon = new Button(modeIcon, button.getX(), button.getY());

                        icon.addActor(new Button(Textures.SIGN_RED.get(), icon.getWidth()-32, 0));

                        scrollTable.add(icon).padLeft(-32);

                        icon.onClick(new Runnable() {
                            @Override
                            public void run() {
                                Game.dialogs().message(I18n.DESCRIPTION.get(), server.getGameMode().getDescription(), I18n.OK.get());
                            }
                        });
                    }

                    TextureRegion langIcon = server.getLangIcon();

                    boolean brIconVisible = false;
                    int icontype = 0;

                    String[] battleRatingList = new String[] { "hardcore1", "megasplit5k1", "crazysplit21",
                            "overlimit1", "overlimit2", "special1", "special2", "russia",
                            "fatboy48", "crazysplit1", "crazysplit20"};

                    // Same rating match as the favourites list: the part before "/" is compared
                    // with the lower-cased stats name, and a later dq match overrides it with type
                    // 2.
                    Array battleRatingServers = Game.userDatabase().getBattleRatingServers();
                    for (int j=0; j<battleRatingServers.size; j++) {
                        String web = (String) battleRatingServers.get(j);
                        String[] array = web.split("/");
                        String stats = array[0];
                        String data = array[1];
                        if (Objects.equals(stats, server.getStats().toLowerCase())) {
                            brIconVisible = true;
                            icontype = 1;
                            langIcon = Textures.BATTLE_RATING.get();
                        }
                    }
                    if (server.getStats().equalsIgnoreCase(Game.serverInfo().getDqServer1())) {
                        brIconVisible = true;
                        icontype = 2;
                        langIcon = Textures.DQ_FRONT_STAR64.get();
                    }

                    // Only rating or dq servers get the right-hand icon; its click shows the
                    // rating description or the dq info box, depending on index_.
                    if (langIcon != null) {
                        Button langButton = new Button(langIcon);
                        langButton.setSize(50, 50);
                        langButton.setPosition(button.getX() + button.getWidth() - 65, button.getY(Align.center) + 2, Align.left);
                        if (brIconVisible) {
                            wbutton.addActor(langButton);

                            final int index_ = icontype;

                            langButton.onClick(new Runnable() {
                                @Override
                                public void run() {
                                    if (index_ == 1) {
                                        Game.dialogs().message(I18n.DESCRIPTION.get(), I18n.BR_DESC.get(), I18n.OK.get());
                                    }
                                    if (index_ == 2) {
                                        Game.dialogs().showDQInfoBoxForMainMenu();
                                    }
                                }
                            });
                            langButton.toFront();
                        }
                    }

                    Button quickStart = new Button(Textures.QUICK_START.get());
                    quickStart.setPosition(button.getX(Align.right), button.getY(Align.center), Align.left);

                    if (Game.graphics().isWidescreen()) {
						wbutton.addActor(quickStart);
						wbutton.setWidth(wbutton.getWidth() + quickStart.getWidth());
                    }

                    scrollTable.add(wbutton);
                    scrollTable.row();

                    // Opens server details without changing challenge mode; quick-start only turns
                    // off skin-test mode before starting a new game.
                    button.onClick(new Runnable() {
                        @Override
                        public void run() {
                            Game.screens().toServerInfo(server);
                        }
                    });

                    quickStart.onClick(new Runnable() {
                        @Override
                        public void run() {
                            Game.settings().setSkinTestMode(false);
                            Game.screens().toNewGame(server, false);
                        }
                    });

                }

                Threads.postRun(new Runnable() {
                    public void run() {
                        if (!resetScrollPosition) {
                            scrollPane.setScrollY(scrollPosition);
                        } else {
                            scrollPane.setScrollY(0);
                        }
                        scrollPane.updateVisualScroll();
                    }
                });
            }
        });
    }

	/**
	 * Runs every frame, so the tab positions, the remembered scroll offset and the dq button state
	 * track the current offset and server data.
	 */
	@Override
	public final void render(float delta) {
		super.render(delta);

        // The modes tab moves left by twice the offset while the list tab moves by the offset
        // once; with offset 35 and a 1280 px width their centres are 715 and 460, and favourites
        // is placed 10 px right of the modes button.
        modesButton.setPosition(camera.viewportWidth/2 + modesButton.getWidth()/2 + 25 - (offset*2), camera.viewportHeight - 180, Align.top);
		listButton.setPosition(camera.viewportWidth/2 - listButton.getWidth()/2 - 25 - offset, camera.viewportHeight - 180, Align.top);
        favsButton.setPosition(modesButton.getX()+modesButton.getWidth() + 10, modesButton.getY());

		// A zero offset never overwrites the stored value, so the last non-zero offset is kept.
		if (scrollPane.getScrollY()!=0) {
			scrollPosition = scrollPane.getScrollY();
		}

		// When the dq server is found by name, the button clears challenge and skin-test modes,
		// saves the clan-house password stored for that server id again under the same id, and
		// opens server details.
		dqButton.onClick(new Runnable() {
			@Override
			public void run() {
				GameServer server = Game.serverInfo().getServerByName(Game.serverInfo().getDqServer1());
				if (server != null) {
					Game.settings().setChallengeModeOff();
					Game.settings().setSkinTestMode(false);
					Game.settings().saveClanHousePassword(server.getId(), Game.settings().getClanHousePassword(server.getId()));
					Game.screens().toServerInfo(server);
				}
			}
		});
		dqButton.setTexture(Textures.DQ_FRONT_STAR64.get());

		// Shown by default every frame, then hidden below when there is no dq server name; it is
		// null until the modes tab has been built.
		if (dqh != null) {
            dqh.setVisible(true);
        }

		// An empty dq server name switches the button to the grey texture and registers a handler
		// that only reports that the event has ended.
		if (Game.serverInfo().getDqServer1().length()==0 ) {
            if (dqh != null) {
                dqh.setVisible(false);
            }

			dqButton.setTexture(Textures.DQ_FRONT_STAR64BW.get());

			dqButton.onClick(new Runnable() {
				@Override
				public void run() {
					Game.dialogs().message(I18n.DQ_SHORT.get(), I18n.DQ_ENDED.get(), I18n.OK.get());
				}
			});
		}
	}

	/**
	 * Used by the back button and always returns to the main menu.
	 */
	@Override
	protected final void backAction() {
		Game.screens().toMainMenu();
	}

}
