/*
 * Builds the in-game pause overlay as a scene2d group and rebuilds all of its actors each time it
 * is brought to the front. The constructor stores whether the replay controls are suppressed, then
 * calls toFront. toFront reads the current game screen and its server, the connection's server
 * params and the player state. It lays out buttons and stat texts against the menu camera and
 * wires click handlers that open other dialogs or change screens. Layout runs in passes: base
 * positions, a widescreen override, then visibility and position tweaks driven by server params,
 * PVP mode and skin test mode.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.data.GameServer;
import pw.mirivia.data.ServerParams.ServerGameMode;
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
import pw.mirivia.ui.components.TextInputField.NickSelect;
import pw.mirivia.ui.hud.ExternalLinkService;

public class PauseMenu extends Group {

	/**
	 * Captured once when the menu is created; every layout pass in toFront computes positions from
	 * this camera's position and viewport size.
	 */
	private final OrthographicCamera camera = Game.graphics().getMenuCamera();
	private Button titleButton;
	private Button settingsButton;
	private Button dropdown;
	private Button colorPickerButton;
	private Button statisticsButton;
	private Button helpButton;
	private Button battleRatingLink;
	private TextButton backButton;
	private TextButton replayButton;
	private TextButton spectateButton;
	private TextButton reportBtn;
	private Text serverName;
	private Text name;
	private Text score;
	private Text scoreValue;
	private Text liderboard;
	private Text liderboardValue;
	private Text rating;
	private Text ratingValue;
	private Text reportButton;
	TextInputField nameValue;
	/**
	 * When true, the stats rows and the replay and spectate buttons are never added, so only the
	 * header and navigation controls appear.
	 */
	private boolean noReplay;
	private Text version;

	public PauseMenu(boolean noReplay) {
		this.noReplay = noReplay;
		// Builds the whole menu at construction time; without this call the group would stay empty
		// until something else brought it to the front.
		this.toFront();
	}

	@Override
	public void toFront() {
		super.toFront();
		// Drops every previous child so repeated toFront calls do not stack duplicate actors; each
		// call creates fresh actors and listeners.
		clear();
		final GameScreen gameScreen;
		// With no game screen there is nothing to describe, so the menu detaches itself from its
		// parent and builds nothing.
		if ((gameScreen = Game.screens().getGameScreen()) == null) {
			remove();
			return;
		}
		
		boolean pauseMenuOpened = Game.dialogs().pauseMenuOpened;
		
		// Shared flag on the dialog manager, set on every rebuild.
		Game.dialogs().pauseMenuOpened = true;
		// Alignment values: 1 center, 2 top, 10 top-left, 16 right, 20 bottom-right
		backButton = new TextButton("<", Font.MENU, 60.0f, Color.WHITE, Textures.BACK_BUTTON.get(), 15, camera.viewportHeight - Textures.BACK_BUTTON.get().getRegionHeight() - 20);
		reportBtn = new TextButton(I18n.REPORT_SKIN.get(), Font.MENU, 20.0f, Color.WHITE, Textures.BACK_BUTTON.get(), 200, backButton.getY());
		// Centred horizontally by subtracting half the logo width from the camera's x.
		titleButton = new Button(Textures.LOGO.get(), camera.position.x - Textures.LOGO.get().getRegionWidth() / 2, camera.viewportHeight - Textures.LOGO.get().getRegionHeight() - 95);
		settingsButton = new Button(Textures.SETTINGS.get());
		settingsButton.setSize(65, 65);
		settingsButton.setPosition(camera.viewportWidth - settingsButton.getWidth() - 10, camera.viewportHeight - settingsButton.getHeight() - 20);
		statisticsButton = new Button(Textures.STATISTICS.get());
		statisticsButton.setSize(60, 60);
		// Align.right puts the statistics button's right edge 10 px left of the settings button,
		// centred on its middle; with a 1280 px wide viewport, settings sits at x 1205, so
		// statistics spans 1135 to 1195.
		statisticsButton.setPosition(settingsButton.getX() - 10, settingsButton.getY(Align.center), Align.right);
		statisticsButton.onClick(new Runnable() {

			@Override
			public void run() {
				Game.dialogs().showStatisticsMenu(gameScreen.getGameServer());
			}
		});
		helpButton = new Button(Textures.SIGN_BLUE.get());
		helpButton.setSize(40, 40);
		helpButton.setPosition(statisticsButton.getX() - 10, settingsButton.getY(Align.center), Align.right);
		
		GameServer gameServer = gameScreen.getGameServer();
		serverName = new Text(gameServer.getGameMode().getId() + " - " + gameServer.getStats(), Font.MENU, 40, Colors.SCREEN_DARK_BLUE, camera.position.x, titleButton.getY() - 50);
		serverName.setAlign(Align.center);
		serverName.setPosition(camera.position.x - serverName.getRealWidth(), titleButton.getY() - 60);
		serverName.setWidth(900);
		// The final placement gives the header a fixed 900 px width centred on the camera, x =
		// camera x - 450, 60 px below the logo.
		serverName.setPosition(camera.position.x - serverName.getWidth() / 2, titleButton.getY() - 60);
		// The labels share a left column at camera x - 240, with rows stepping down from the
		// camera centre; the value texts below line up against them.
		name = new Text(I18n.NAME.get() + ": ", Font.MENU, 40, Colors.SCREEN_BLACK, camera.position.x - 240, camera.position.y + 10);
		name.setPosition(camera.position.x - 240, camera.position.y + 10, Align.topLeft);
		score = new Text(I18n.TOTAL_SCORE.get() + ":", Font.MENU, 40, Colors.SCREEN_BLACK, camera.position.x - 240, camera.position.y - 75);
		liderboard = new Text(I18n.BEST_POSITION.get() + ": ", Font.MENU, 40, Colors.SCREEN_BLACK, camera.position.x - 240, camera.position.y - 130);
		rating = new Text(I18n.RATING_AT_SERVER.get() + ": ", Font.MENU, 40, Colors.SCREEN_BLACK, camera.position.x - 240, camera.position.y - 175);
		nameValue = new TextInputField(Player.getPlayerName(), Font.GAME, Colors.SCREEN_DARK_BLUE, I18n.ENTER_NICK.get());
		nameValue.setSize(300, 25);
		nameValue.setPosition(camera.position.x + 230, camera.position.y - 15, Align.bottomRight);
		nameValue.setAlignment(Align.right);
		nameValue.setAction(nameValue.new NickSelect());
		// Empty unless the server params allow showing max mass; the int cast drops any fractional
		// part of the high score.
		scoreValue = new Text(!Game.connection().getServerParams().isShowMaxMass() ? "" : String.valueOf((int)Player.getHighScore()), Font.GAME, 40, Colors.SCREEN_DARK_BLUE, camera.position.x + 230, camera.position.y - 75);
		scoreValue.setAlign(Align.right);
		scoreValue.setWidth(300);
		// With a 300 px width and right alignment, the value's right edge lands at camera x + 275.
		scoreValue.setPosition(camera.position.x - 25, camera.position.y - 75);
		scoreValue.setAlign(Align.bottomRight);
		// 9999 means the player has no leaderboard place yet
		liderboardValue = new Text(gameScreen.getHud().getLeaderboard().getBestPlayerPlace() == 9999 ? I18n.NONE.get() : String.valueOf(gameScreen.getHud().getLeaderboard().getBestPlayerPlace()), Font.GAME, 40, Colors.SCREEN_DARK_BLUE, camera.position.x + 230, camera.position.y - 130);
		liderboardValue.setAlign(Align.right);
		liderboardValue.setWidth(300);
		liderboardValue.setPosition(camera.position.x - 25, camera.position.y - 130);
		
		// Produces "rating (position)"; for example, rating 1500 at position 12 gives "1500 (12)".
		String ratingValueStr = Game.connection().getServerParams().getRatingOfaPlayer() + " (" + Game.connection().getServerParams().getRatingPosition() + ")";
		Color ratingColor = Colors.SCREEN_DARK_BLUE;
		
		// Rating colour codes 10 to 14 each select one of five glow colours; any other code keeps
		// the default dark blue.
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
		
		ratingValue = new Text(ratingValueStr, Font.GAME, 40, ratingColor, camera.position.x + 230, camera.position.y - 175);
		ratingValue.setAlign(Align.right);
		ratingValue.setWidth(300);
		ratingValue.setPosition(camera.position.x - 65, camera.position.y - 175);
		ratingValue.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Game.dialogs().showBattleRatingMenu(gameServer.getStats(), gameServer.getStats());
			}
		});
		
		// Reads Play after death and Continue while the player is still alive.
		replayButton = new TextButton(Player.isDead() ? I18n.PLAY.get() : I18n.CONTINUE.get(), Font.MENU, 60.0f, Color.WHITE, Textures.RED_BUTTON.get(), camera.position.x - Textures.RED_BUTTON.get().getRegionWidth() / 2, 50);
		spectateButton = new TextButton(I18n.SPECTATE.get(), Font.MENU, 60.0f, Color.WHITE, Textures.YELLOW_BUTTON.get(), camera.position.x - Textures.YELLOW_BUTTON.get().getRegionWidth() / 2, 180);
		version = new Text("v4.6.3", Font.MENU, 19, Colors.SCREEN_DARK_BLUE);
		// Shrinking the width to the real text width lets Align.right pin the label's right edge 2
		// px from the viewport edge at the bottom of the screen.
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
		if (Game.settings().isDesktopMode()) {
			addActor(helpButton);
		}
		// Spectators get only the replay button here, not the name and stats rows; the spectate
		// button is added only once the player is dead.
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
		// The widescreen layout raises the logo (25 px from the top instead of 95) and moves every
		// stats row 30 px lower. When dead, spectate ends 20 px left of centre and replay starts
		// at centre; when alive, replay is centred, all at y 15.
		if (Game.graphics().isWidescreen()) {
			titleButton.setPosition(camera.position.x - Textures.LOGO.get().getRegionWidth() / 2, camera.viewportHeight - Textures.LOGO.get().getRegionHeight() - 25);
			spectateButton.setPosition(camera.position.x - spectateButton.getWidth() - 20, 15);
			if (Player.isDead()) {
				replayButton.setPosition(camera.position.x, 15);
			} else {
				replayButton.setPosition(camera.position.x - replayButton.getWidth() / 2, 15);
			}
			serverName.setWidth(900);
			serverName.setPosition(camera.position.x - serverName.getWidth() / 2, titleButton.getY() - 60);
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
		// Created after the widescreen pass so it follows the final rating position: 5 px right of
		// the rating text's right edge and 5 px lower.
		battleRatingLink = new Button(Textures.BATTLE_RATING.get(), ratingValue.getX(Align.right) + 5, ratingValue.getY() - 5);
		battleRatingLink.setSize(40, 40);
		addActor(battleRatingLink);
		
		// A spectator sees no rating row, so the icon moves beside the back button and grows to 55
		// px.
		if (!noReplay && gameScreen.isSpectator()) {
			battleRatingLink.setPosition(backButton.getX() + backButton.getWidth() + 10, backButton.getY() + 10);
			battleRatingLink.setSize(55, 55);
		}
		
		
		battleRatingLink.onClick(new Runnable() {
			@Override
			public void run() {
				Game.dialogs().showBattleRatingMenu(gameServer.getStats().toLowerCase(), gameServer.getStats());
			}
		});
		// When max mass is hidden, the name row moves into the score row's slot so no empty gap is
		// left between the name and the lower rows.
		if (!Game.connection().getServerParams().isShowMaxMass()) {
			score.setVisible(false);
			scoreValue.setVisible(false);
			name.setPosition(score.getX(), score.getY(Align.top), Align.topLeft);
			nameValue.setPosition(camera.position.x + 230, scoreValue.getY(), Align.bottomRight);
		}
		// Built after the name field has its final position so the arrow sits 5 px to the right of
		// the field's right edge.
		dropdown = new Button(Textures.DROPDOWN.get(), nameValue.getX(Align.right) + 5, nameValue.getY() - 13);
		colorPickerButton = new ColorPickerButton(camera.position.x - 30, titleButton.getY() - 140);
		// hasParent is false when the stats rows were not added (noReplay or spectator). The nick
		// is locked in that case, in team mode and in PVP. Otherwise the colour picker is added,
		// and the dropdown is added if saved users exist or the account has at least one sticker
		// set.
		if (!nameValue.isVisible() || !nameValue.hasParent() || Game.connection().getServerParams().getGameMode() == ServerGameMode.TEAM || gameScreen.getGameServer().getGameMode().getId().equals("PVP")) {
			nameValue.setDisabled(true);
		} else {
			addActor(colorPickerButton);
			if (!Game.settings().getUsers().isEmpty() || Game.userAccount().getStickerSets() != null && Game.userAccount().getStickerSets().size > 0) {
				addActor(dropdown);
			}
		}
		// A rating position of -1 hides the rating row and its icon.
		if(Game.connection().getServerParams().getRatingPosition() == -1) {
			rating.setVisible(false);
			ratingValue.setVisible(false);
			battleRatingLink.setVisible(false);
		}
		// PVP hides the leaderboard, spectate and rating controls. A dead player also loses
		// replay, which is replaced by a centred button leading back to the PVP arena screen.
		if (gameScreen.getGameServer().getGameMode().getId().equals("PVP")) {
			liderboard.setVisible(false);
			liderboardValue.setVisible(false);
			spectateButton.setVisible(false);
			rating.setVisible(false);
			ratingValue.setVisible(false);
			battleRatingLink.setVisible(false);
			if (Player.isDead()) {
				replayButton.setVisible(false);
				TextButton button;
				(button = new TextButton(I18n.BACK.get(), Font.MENU, 60.0f, Color.WHITE, Textures.AVERAGE_BLUE_BUTTON.get(), camera.position.x - Textures.AVERAGE_BLUE_BUTTON.get().getRegionWidth() / 2, 30)).onClick(new Runnable() {

					@Override
					public void run() {
						Game.screens().toPvpArenaScreen();
					}
					
				});
				addActor(button);
			}
		}
		// The listener is attached even when the dropdown was not added; closing the nick-select
		// menu copies the player's current name back into the field.
		dropdown.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Game.dialogs().showNickSelectMenu().setOnRemove(new Runnable() {

					@Override
					public void run() {
						nameValue.setText(Player.getPlayerName());
					}

				});
			}
		});
		replayButton.onClick(new Runnable() {

			@Override
			public void run() {
				// Pending edits are applied first through the NickSelect action installed on the
				// field, whether the field is marked dirty or its text differs from the stored
				// user name.
				if (nameValue.isDirty() || !Game.settings().getUserName().equals(nameValue.getText())) {
					nameValue.runAction();
				}
				// After death the camera scale is reset to 1 before resuming; a living player only
				// closes this menu.
				if (Player.isDead()) {
					GameScreen gameScreen;
					if ((gameScreen = Game.screens().getGameScreen()) != null) {
						gameScreen.setCameraScale(1);
					}
					Game.screens().resumeGame(false);
				} else {
					remove();
				}
			}
		});
		spectateButton.onClick(new Runnable() {

			@Override
			public void run() {
				// Uses the same resume call as replay, but with true instead of false.
				Game.screens().resumeGame(true);
			}
		});
		backButton.onClick(new Runnable() {

			@Override
			public void run() {
				// Unpauses first, then picks a single destination in order: skin test mode
				// disposes the game screen, PVP goes to the arena, challenge mode goes to
				// challenge select when complete or to server info otherwise, and any other case
				// goes to server info.
				Game.inputs().doUnpause();
				if (Game.settings().getSkinTestMode()) {
					Game.screens().disposeGameScreenP();
					Game.screens().toTestSkinMainScreen();
					return;
				}
				if (gameScreen.getGameServer().getGameMode().getId().equals("PVP")) {
					Game.screens().toPvpArenaScreen();
					return;
				}
				if (Game.settings().isChallengeMode()) {
					if (Game.settings().isChallengeComplete()) {
						Game.screens().toChallengesSelect();
					}
					if (!Game.settings().isChallengeComplete()) {
						Game.screens().toServerInfo(gameScreen.getGameServer());
					}
				}
				if (!Game.settings().isChallengeMode()) {
					Game.screens().toServerInfo(gameScreen.getGameServer());
				}
			}
		});
		reportBtn.onClick(new Runnable() {
			@Override
			public void run() {
				ExternalLinkService.openReportsPage();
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
		
		// Keep already open sub-menus above this menu and give them input focus back
		if (Game.dialogs().getStatisticsMenu() != null) {
			Game.dialogs().getStatisticsMenu().toFront();
			// Focus is set in a posted runnable. Both the sub-menu and this group's stage are
			// checked again, since either may be gone by the time it runs.
			Threads.postRun(new Runnable() {
				@Override
				public void run() {
					if (Game.dialogs().getStatisticsMenu() != null) {
						if (getStage() != null) {
							getStage().setKeyboardFocus(Game.dialogs().getStatisticsMenu().scrollTable);
							getStage().setScrollFocus(Game.dialogs().getStatisticsMenu().getScrollPane());
						}
					}
				}
			});
		}
		
		if (Game.dialogs().getSettingsMenu() != null) {
			Game.dialogs().getSettingsMenu().toFront();
			// Same pattern as the statistics menu, also raising the settings menu again inside the
			// posted runnable.
			Threads.postRun(new Runnable() {
				@Override
				public void run() {
					if (Game.dialogs().getSettingsMenu() != null) {
						Game.dialogs().getSettingsMenu().toFront();
						if (getStage() != null) {
							getStage().setKeyboardFocus(Game.dialogs().getSettingsMenu().scrollTable);
							getStage().setScrollFocus(Game.dialogs().getSettingsMenu().getScrollPane());
						}
					}
				}
			});
		}

		if (Game.dialogs().getNickSelectMenu() != null) {
			Game.dialogs().getNickSelectMenu().toFront();
			// Same pattern for the nick-select menu opened from the dropdown.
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
		// Skin test mode hides every personal row and control and replaces the header text. In all
		// other cases the dropdown is forced visible, though it only shows when it was added
		// above.
		if (Game.settings().getSkinTestMode()) {
			dropdown.setVisible(false);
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
