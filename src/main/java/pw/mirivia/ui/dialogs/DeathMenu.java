/*
 * Builds the menu shown over the running game, whether the player is dead or not. It shows the
 * server line, the player's name, score, best place and rating, and buttons for playing,
 * spectating, going back, settings, statistics, help and reports. The whole actor tree is rebuilt
 * on each toFront call: base positions first, then widescreen overrides, then visibility rules
 * from the server parameters, PVP mode and skin test mode. The widget fields let later layout
 * steps read the final positions of widgets built earlier. Click handlers send the user to other
 * screens or dialogs through Game. At the end, any statistics, settings or nick select menu that
 * is open is raised above this menu, and keyboard and scroll focus move to it on a deferred run.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.data.GameServer;
import pw.mirivia.data.ServerParams;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.game.Player;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.screens.GameScreen;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.ColorPickerButton;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;
import pw.mirivia.ui.components.TextInputField;
import pw.mirivia.ui.hud.ExternalLinkService;

/**
 * Its children are never kept between calls; each toFront discards them and builds a fresh set,
 * listeners included.
 */
public class DeathMenu extends Group {
	
	/**
	 * Every position below is worked out from this camera's position and viewport, so the layout
	 * is in menu-camera coordinates.
	 */
	private final OrthographicCamera camera = Game.graphics().getMenuCamera();
	private Button titleButton;
	private Button settingsButton;
	private Button dropdown;
	private Button colorPickerButton;
	private Button statisticsButton;
	private Button helpButton;
	private Button battleRatingLink;
	private TextButton backButton, replayButton, spectateButton;
	private TextButton reportBtn;
	private Text serverName, name, score, scoreValue, liderboard, liderboardValue, rating, ratingValue;
	/**
	 * Package-private; the replay handler and the dropdown callback both read and write this field
	 * after the build.
	 */
	TextInputField nameValue;
	/**
	 * When true, the stat rows and the replay and spectate buttons are left out, whether or not
	 * the player is spectating.
	 */
	private boolean noReplay;
	private Text version;
	public DeathMenu(boolean noReplay) {
		this.noReplay = noReplay;
		// The menu has no content until toFront runs, so the constructor calls it to build the
		// first layout.
		toFront();
	}

	@Override
	public void toFront() {
		super.toFront();
		// Removes the actors from the previous build so that repeated toFront calls do not stack
		// duplicate widgets and listeners.
		clear();

		final GameScreen gameScreen = Game.screens().getGameScreen();
		// With no game screen there is no server or player state to show, so the menu detaches
		// itself and stays empty.
		if (gameScreen == null) {
			// last screen is not game screen
			remove();
			return;
		}

		//Back button
		backButton = new TextButton("<", Font.MENU, 60, Color.WHITE, Textures.BACK_BUTTON.get(), 15, camera.viewportHeight - Textures.BACK_BUTTON.get().getRegionHeight() - 20);
		// Reuses the back button's Y so the report button sits on the same row, 200 px from the
		// left.
		reportBtn = new TextButton(I18n.REPORT_SKIN.get(), Font.MENU, 20, Color.WHITE, Textures.BACK_BUTTON.get(), 200, backButton.getY());
		
		//PP logo
		titleButton = new Button(Textures.LOGO.get(), camera.position.x - Textures.LOGO.get().getRegionWidth()/2, camera.viewportHeight - Textures.LOGO.get().getRegionHeight() - 95);
		
		//Settings Button
		settingsButton = new Button(Textures.SETTINGS.get());
		settingsButton.setSize(65, 65);
		settingsButton.setPosition(camera.viewportWidth - settingsButton.getWidth() - 10, camera.viewportHeight - settingsButton.getHeight() - 20);
		
		//showStatistics
		statisticsButton = new Button(Textures.STATISTICS.get());
		statisticsButton.setSize(60, 60);
		// The right edge goes 10 px left of the settings button's left edge, vertically centred on
		// it; the help button is anchored to the statistics button the same way.
		statisticsButton.setPosition(settingsButton.getX() - 10, settingsButton.getY(Align.center), Align.right);
		statisticsButton.onClick(new Runnable() {
			@Override
			public void run() {
				Game.dialogs().showStatisticsMenu(gameScreen.getGameServer());
			}
		});

		//Help button
		helpButton = new Button(Textures.SIGN_BLUE.get());
		helpButton.setSize(40, 40);
		helpButton.setPosition(statisticsButton.getX() - 10, settingsButton.getY(Align.center), Align.right);

		//Server name line
		final GameServer gameServer = gameScreen.getGameServer();
		serverName = new Text(gameServer.getGameMode().getId()+" @ "+gameServer.getStats(), Font.MENU, 40, Colors.SCREEN_DARK_BLUE, camera.position.x, titleButton.getY() - 70);
		serverName.setAlign(Align.center);
		serverName.setPosition(camera.position.x - serverName.getRealWidth(), titleButton.getY() - 60);
		serverName.setWidth(900);
		// Only this last placement counts: with width 900 the left edge is the centre minus 450,
		// so the centred text fills a 900 px box around the camera centre.
		serverName.setPosition(camera.position.x - serverName.getWidth()/2, titleButton.getY() - 60);

		name = new Text(I18n.NAME.get() + ": ", Font.MENU, 40, Colors.SCREEN_BLACK, camera.position.x - 240, camera.position.y + 50);
		name.setPosition(camera.position.x - 240, camera.position.y + 50, Align.topLeft);
		score = new Text(I18n.TOTAL_SCORE.get() + ":", Font.MENU, 40, Colors.SCREEN_BLACK, camera.position.x - 240, camera.position.y - 35);
		liderboard = new Text(I18n.BEST_POSITION.get() + ": ", Font.MENU, 40, Colors.SCREEN_BLACK, camera.position.x - 240, camera.position.y - 90);
		rating = new Text(I18n.RATING_AT_SERVER.get() + ": ", Font.MENU, 40, Colors.SCREEN_BLACK, camera.position.x - 240, camera.position.y - 135);
		this.nameValue = new TextInputField(Player.getPlayerName(), Font.GAME, Colors.SCREEN_DARK_BLUE, I18n.ENTER_NICK.get());
		nameValue.setSize(300, 25);
		nameValue.setPosition(camera.position.x + 230, camera.position.y + 30, Align.bottomRight);
		nameValue.setAlignment(Align.right);
		// NickSelect becomes the field's action, which the replay handler runs when the name was
		// edited.
		nameValue.setAction(nameValue.new NickSelect());
		String scoreValueStr;

		// When the server does not show max mass the score string is empty, and the score row is
		// hidden further down.
		if(!Game.connection().getServerParams().isShowMaxMass()) {
			scoreValueStr = "";
		} else {
			// The int cast drops the fraction, so a high score of 1234.9 shows as "1234".
			scoreValueStr = String.valueOf(((int) Player.getHighScore()));
		}

		scoreValue = new Text(scoreValueStr, Font.GAME, 40, Colors.SCREEN_DARK_BLUE, camera.position.x + 230, camera.position.y - 35);
		scoreValue.setAlign(Align.right);
		scoreValue.setWidth(300);
		scoreValue.setPosition(camera.position.x - 25, camera.position.y - 35);
		scoreValue.setAlign(Align.bottomRight);

		// A best place of 9999 shows the NONE text instead of a number.
		liderboardValue = new Text((gameScreen.getHud().getLeaderboard().getBestPlayerPlace() == 9999 ? I18n.NONE.get() : String.valueOf(gameScreen.getHud().getLeaderboard().getBestPlayerPlace())), Font.GAME, 40, Colors.SCREEN_DARK_BLUE, camera.position.x + 230, camera.position.y - 90);
		liderboardValue.setAlign(Align.right);
		liderboardValue.setWidth(300);
		liderboardValue.setPosition(camera.position.x - 25, camera.position.y - 90);
		// Formats the rating as rating then position in parentheses, e.g. rating 1500 and position
		// 12 give "1500 (12)".
		String ratingText = Game.connection().getServerParams().getRatingOfaPlayer() + " " + "(" + Game.connection().getServerParams().getRatingPosition() + ")";
		Color ratingColor = Colors.SCREEN_DARK_BLUE;
		// Rating colour codes 10 to 14 pick glow colours 1 to 5; any other code keeps dark blue.
		// Only one test can match because all compare the same value.
		if(Game.connection().getServerParams().getRatingColor() == 10) {
			ratingColor = Colors.RATING_GLOW1;
		}
		if(Game.connection().getServerParams().getRatingColor() == 11) {
			ratingColor = Colors.RATING_GLOW2;
		}
		if(Game.connection().getServerParams().getRatingColor() == 12) {
			ratingColor = Colors.RATING_GLOW3;
		}
		if(Game.connection().getServerParams().getRatingColor() == 13) {
			ratingColor = Colors.RATING_GLOW4;
		}
		if(Game.connection().getServerParams().getRatingColor() == 14) {
			ratingColor = Colors.RATING_GLOW5;
		}
		ratingValue = new Text(ratingText, Font.GAME, 40, ratingColor, camera.position.x + 230, camera.position.y - 135);
		ratingValue.setAlign(Align.right);
		ratingValue.setWidth(300);
		ratingValue.setPosition(camera.position.x - 65, camera.position.y - 135);

		//Replay Button
		{
			String replayBtnText;
			// The same isDead test decides later what the replay click does: start a new life or
			// just close the menu.
			if (Player.isDead()) {
				replayBtnText = I18n.PLAY.get();
			} else {
				replayBtnText = I18n.CONTINUE.get();
			}
			replayButton = new TextButton(replayBtnText, Font.MENU, 60, Color.WHITE, Textures.RED_BUTTON.get(), camera.position.x - Textures.RED_BUTTON.get().getRegionWidth()/2, 50);
		}
		
		//Spectate Button
		spectateButton = new TextButton(I18n.SPECTATE.get(), Font.MENU, 60, Color.WHITE, Textures.YELLOW_BUTTON.get(), camera.position.x - Textures.YELLOW_BUTTON.get().getRegionWidth()/2, 180);

		// Anchored by its right edge 2 px inside the viewport at the bottom; a click opens the
		// version message box.
		version = new Text("v4.6.3", Font.MENU, 19, Colors.SCREEN_DARK_BLUE);
		version.setWidth(version.getRealWidth());
		version.setPosition(camera.viewportWidth - 2, 0, Align.right);
		version.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Game.dialogs().showVersionMessageBox();
			}
		});
		
		addActor(titleButton);
		addActor(backButton);
		addActor(serverName);
		addActor(reportBtn);
		addActor(statisticsButton);
		addActor(settingsButton);
		addActor(version);
		// The help button always gets its click action, but it is only added to the menu in
		// desktop mode.
		if (Game.settings().isDesktopMode()) {
			addActor(helpButton);
		}
		// The stat rows need both noReplay off and a non-spectating player; spectate is offered
		// only to a dead player.
		if (!noReplay) {
			if (!gameScreen.isSpectator()) {
				addActor(name);
				addActor(score);
				addActor(liderboard);
				addActor(nameValue);
				addActor(scoreValue);
				addActor(liderboardValue);
				addActor(rating);
				addActor(ratingValue);
			}
			addActor(replayButton);
			if (Player.isDead()) {
				addActor(spectateButton);
			}
		}

		// Widescreen moves the logo up (25 px from the top instead of 95), moves every stat row
		// down 70 px, and puts the action buttons side by side at y 15: spectate ends 20 px left
		// of centre, and replay starts at centre when dead or is centred alone otherwise. The
		// positions are set even for actors that were not added.
		if(Game.graphics().isWidescreen()) {
			titleButton.setPosition(camera.position.x - Textures.LOGO.get().getRegionWidth()/2, camera.viewportHeight - Textures.LOGO.get().getRegionHeight() - 25);

			spectateButton.setPosition(camera.position.x - spectateButton.getWidth() - 20, 15);
			if (Player.isDead()) {
				replayButton.setPosition(camera.position.x, 15);
			} else {
				replayButton.setPosition(camera.position.x - replayButton.getWidth()/2, 15);
			}

			serverName.setPosition(camera.position.x - serverName.getRealWidth(), titleButton.getY() - 60);
			serverName.setWidth(900);
			serverName.setPosition(camera.position.x - serverName.getWidth()/2, titleButton.getY() - 60);

			name.setPosition(camera.position.x - 240, camera.position.y - 20, Align.topLeft);
			score.setPosition(camera.position.x - 240, camera.position.y - 105);
			liderboard.setPosition(camera.position.x - 240, camera.position.y - 160);
			rating.setPosition(camera.position.x - 240, camera.position.y - 205);
			nameValue.setPosition(camera.position.x + 230, camera.position.y - 50, Align.bottomRight);

			scoreValue.setWidth(300);
			scoreValue.setPosition(camera.position.x - 25, camera.position.y - 105);
			scoreValue.setAlign(Align.bottomRight);

			liderboardValue.setWidth(300);
			liderboardValue.setPosition(camera.position.x - 25, camera.position.y - 160);

			ratingValue.setWidth(300);
			ratingValue.setPosition(camera.position.x - 65, camera.position.y - 205);
		}
		// Built after the widescreen branch so it follows ratingValue's final right edge, 5 px to
		// its right and 5 px lower.
		battleRatingLink = new Button(Textures.BATTLE_RATING.get(), ratingValue.getX(Align.right) + 5, ratingValue.getY() - 5);

		battleRatingLink.setSize(40, 40);
		addActor(battleRatingLink);
		battleRatingLink.onClick(new Runnable() {
			@Override
			public void run() {
				Game.dialogs().showBattleRatingMenu(gameServer.getStats().toLowerCase(), gameServer.getStats());
			}
		});

		// With the score row hidden, the name row moves into its slot: the label's top goes to the
		// score label's top, and the field keeps its right edge but takes scoreValue's Y.
		if(!Game.connection().getServerParams().isShowMaxMass()) {
			score.setVisible(false);
			scoreValue.setVisible(false);
			name.setPosition(score.getX(), score.getY(Align.top), Align.topLeft);
			nameValue.setPosition(nameValue.getX(Align.right), scoreValue.getY(), Align.bottomRight);
		}

		// Created after the name field's last move so the dropdown sits 5 px past the field's
		// final right edge.
		dropdown = new Button(Textures.DROPDOWN.get(), nameValue.getX(Align.right) + 5, nameValue.getY() - 13);
		colorPickerButton = new ColorPickerButton(camera.position.x - 30, titleButton.getY() - 140);
		// hasParent is false when the stat rows were not added, so this test must come after the
		// adding block. A hidden or detached field, TEAM mode or PVP disables the name; only
		// otherwise are the colour picker and dropdown offered.
		if(!nameValue.isVisible() || !nameValue.hasParent() || Game.connection().getServerParams().getGameMode() == ServerParams.ServerGameMode.TEAM || gameScreen.getGameServer().getGameMode().getId().equals("PVP")) {
			nameValue.setDisabled(true);
		} else {
			addActor(colorPickerButton);
			// The dropdown needs saved users or at least one sticker set; a null sticker set list
			// counts as none.
			if (!Game.settings().getUsers().isEmpty() || (Game.userAccount().getStickerSets() != null && Game.userAccount().getStickerSets().size > 0)) {
				addActor(dropdown);
			}
		}

		// A rating position of -1 hides the rating row and its battle rating link.
		if (Game.connection().getServerParams().getRatingPosition() == -1) {
			rating.setVisible(false);
			ratingValue.setVisible(false);
			battleRatingLink.setVisible(false);
		}
		// PVP hides the leaderboard, spectate and rating widgets; a dead player gets a back button
		// to the arena instead of replay.
		if(gameScreen.getGameServer().getGameMode().getId().equals("PVP")) {
			liderboard.setVisible(false);
			liderboardValue.setVisible(false);
			spectateButton.setVisible(false);
			rating.setVisible(false);
			ratingValue.setVisible(false);
			battleRatingLink.setVisible(false);
			if (Player.isDead()) {
				replayButton.setVisible(false);
				TextButton backbutton = new TextButton(I18n.BACK.get(), Font.MENU, 60, Color.WHITE, Textures.AVERAGE_BLUE_BUTTON.get(), camera.position.x - Textures.AVERAGE_BLUE_BUTTON.get().getRegionWidth() / 2, 30);
				backbutton.onClick(new Runnable() {
					@Override
					public void run() {
						Game.screens().toPvpArenaScreen();
					}
				});
				addActor(backbutton);
			}
		}

		dropdown.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// When the nick select menu closes, the field is refilled from Player in case a
				// different name was picked.
				Game.dialogs().showNickSelectMenu().setOnRemove(new Runnable() {
					@Override
					public void run() {
						nameValue.setText(Player.getPlayerName());
					}
				});
			}
		});

		//Click actions
		{
			replayButton.onClick(new Runnable() {
				@Override
				public void run() {
					// Applies the field's action before resuming when the text was edited or
					// differs from the stored user name, so the new name takes effect first.
					if(nameValue.isDirty() || !Game.settings().getUserName().equals(nameValue.getText())) {
						nameValue.runAction();
					}
					if (Player.isDead()) {
						// A dead player resumes as a player (false); an alive one only closes this
						// menu and keeps playing.
						Game.screens().resumeGame(false);
					} else {
						remove();
					}
				}
			});
			
			spectateButton.onClick(new Runnable() {
				@Override
				public void run() {
					Game.screens().resumeGame(true);
				}
			});

			reportBtn.onClick(new Runnable() {
				@Override
				public void run() {
					ExternalLinkService.openReportsPage();
				}
			});
			
			backButton.onClick(new Runnable() {
				@Override
				public void run() {
					// Checked in priority order: skin test mode disposes the game screen before
					// going to the skin test main screen; PVP returns to the arena; challenge mode
					// goes to challenge select if complete, else to server info; any other mode
					// goes to server info.
					if (Game.settings().getSkinTestMode()) {
						Game.screens().disposeGameScreenP();
						Game.screens().toTestSkinMainScreen();
						return;
					}
					if(gameScreen.getGameServer().getGameMode().getId().equals("PVP")) {
						Game.screens().toPvpArenaScreen();
						return;
					}
					if(Game.settings().isChallengeMode()) {
						if(Game.settings().isChallengeComplete()) {
							Game.screens().toChallengesSelect();
						}
						if(!Game.settings().isChallengeComplete()) {
							Game.screens().toServerInfo(gameScreen.getGameServer());
						}
					}
					if(!Game.settings().isChallengeMode()) {
						Game.screens().toServerInfo(gameScreen.getGameServer());
					}
				}
			});
			
			settingsButton.onClick(new Runnable() {
				@Override
				public void run() {
					Game.dialogs().showSettingsMenu();
				}
			});
			helpButton.onClick(new Runnable() {
				@Override
				public void run() {
					// Both callbacks do the same thing: close the message box.
					Game.dialogs().message(I18n.HELP.get(), I18n.HELP_CONTENT.get(), I18n.OK.get(), new Runnable() {
						@Override
						public void run() {
							Game.dialogs().removeMessageBox();
						}
					}, new Runnable() {
						@Override
						public void run() {
							Game.dialogs().removeMessageBox();
						}
					});
				}
			});
		}

		// This menu was just raised, so an open statistics menu is raised above it again. Focus
		// moves on a deferred run that checks again that the dialog still exists and this menu is
		// still on a stage.
		if (Game.dialogs().getStatisticsMenu() != null) {
			Game.dialogs().getStatisticsMenu().toFront();
			// Changing KeyboardFocus to StatisticsMenu
			Threads.postRun(new Runnable() {
				@Override
				public void run() {
					if(Game.dialogs().getStatisticsMenu() != null && getStage() != null) {
						getStage().setKeyboardFocus(Game.dialogs().getStatisticsMenu().scrollTable);
						getStage().setScrollFocus(Game.dialogs().getStatisticsMenu().getScrollPane());
					}
				}
			});
		}

		if (Game.dialogs().getSettingsMenu() != null) {
			Game.dialogs().getSettingsMenu().toFront();
			// Changing KeyboardFocus to SettingsMenu
			Threads.postRun(new Runnable() {
				@Override
				public void run() {
					if(Game.dialogs().getSettingsMenu() != null) {
						// Raised a second time inside the deferred run, so the settings menu stays
						// on top of anything raised in between.
						Game.dialogs().getSettingsMenu().toFront();
						if(getStage() != null) {
							getStage().setKeyboardFocus(Game.dialogs().getSettingsMenu().scrollTable);
							getStage().setScrollFocus(Game.dialogs().getSettingsMenu().getScrollPane());
						}
					}
				}
			});
		}

		if (Game.dialogs().getNickSelectMenu() != null) {
			Game.dialogs().getNickSelectMenu().toFront();
			// Changing KeyboardFocus to NickSelectMenu
			Threads.postRun(new Runnable() {
				@Override
				public void run() {
					if (Game.dialogs().getNickSelectMenu() != null) {
						Game.dialogs().getNickSelectMenu().toFront();
						if (getStage() != null) {
							getStage().setKeyboardFocus(Game.dialogs().getNickSelectMenu().scrollTable);
							getStage().setScrollFocus(Game.dialogs().getNickSelectMenu().getScrollPane());
						}
					}
				}
			});
		}

		// Skin test mode hides every player stat, link and name control and replaces the server
		// line with a fixed label. The else branch only affects the dropdown if it was added
		// above.
		if (Game.settings().getSkinTestMode()) {
			dropdown.setVisible(false);
			battleRatingLink.setVisible(false);
			colorPickerButton.setVisible(false);
			name.setVisible(false);
			nameValue.setVisible(false);
			score.setVisible(false);
			scoreValue.setVisible(false);
			liderboard.setVisible(false);
			liderboardValue.setVisible(false);
			rating.setVisible(false);
			ratingValue.setVisible(false);
			battleRatingLink.setVisible(false);
			serverName.setText("Skin Test Server");
		} else {
			dropdown.setVisible(true);
		}
	}
}
