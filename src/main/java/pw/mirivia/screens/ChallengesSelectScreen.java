/*
 * Shows the challenge-tower screen for a logged-in user. `show` reads the game-server list and the
 * tower state, levels and rewards from the account, then builds a title with level and phase
 * progress, a reward line and a scrolling table. When the tower phase is 0, the table shows a
 * completed-level summary with reward text, a shop button and a button that requests the next
 * level. Otherwise it lists the tower levels matched to game servers, coloured by phase. The row
 * for the current phase opens that server's info screen or quick-starts a game in challenge mode.
 * If no login has been performed, `show` builds nothing and `render` skips the scroll read.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import pw.mirivia.data.GameServer;
import pw.mirivia.data.useritems.TowerData;
import pw.mirivia.data.useritems.TowerLevel;
import pw.mirivia.data.useritems.TowerReward;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;

public final class ChallengesSelectScreen extends AbstractScreen {

	private static float scrollPosition;

	private Button settingsButton;
	private Button starButton, bagButton;
	private TextButton backButton;
	private TextButton titleButton;
	private TextButton rewardButton, shopButton, moreButton;
	private ScrollPane scrollPane;
	private Table scrollTable;
	private Text totalOnline;

	private TowerData towerData;
	private Array towerLevels;
	private Array towerRewards;
	private String gameMode;

	private Array gameServers;
	private TowerLevel tl;
	private GameServer gs;
	/**
	 * Server of the level whose phase equals the current tower phase; the click handlers read it
	 * when clicked, and the last matching row written in the loop wins.
	 */
	GameServer gstogo;

	public ChallengesSelectScreen() {
		super();
		// Each new instance starts at the top, unlike the battle-ratings screen, which can keep
		// its offset.
		scrollPosition = 0;
	}

	@Override
	public final void show() {
		Game.userAccount().isLoginPerformed();
		if (Game.userAccount().isLoginPerformed()) {
			
			// Wait until the server list has been updated.
			while(Game.serverInfo().isGameServersUpdating()); 
			gameServers = Game.serverInfo().getGameServers();
			towerData = Game.userAccount().getTowerData();
			towerLevels = Game.userAccount().getTowerLevelData();
			towerRewards = Game.userAccount().getTowerRewardData();
			// The base setup runs only on the logged-in path, after the account data has been
			// fetched.
			super.show();
			backButton = new TextButton("<", Font.MENU, 60, Color.WHITE,
					Textures.BACK_BUTTON.get(), 15, camera.viewportHeight
							- Textures.BACK_BUTTON.get().getRegionHeight() - 20);


			String zagolovok;
			// Phase counts from 1, so level 3 at phase 4 gives a title ending "Level 3 (3/10)".
			int completed = towerData.getPhase() - 1;
			zagolovok = I18n.CHALLENGES.get()
					+ ": " + I18n.LEVEL.get() + " "
					+ (towerData.getLevel()) + " ("
					+ completed + "/10)";
			// At phase 0 the title shows the previous level without a phase count, e.g. level 4
			// gives "Level 3".
			if (towerData.getPhase()==0)
				{
					completed = towerData.getLevel()-1;
					zagolovok = I18n.CHALLENGES.get()
								+ ": " + I18n.LEVEL.get() + " "
								+ completed;
				}
			titleButton = new TextButton(zagolovok, Font.MENU, 40,
					Colors.SCREEN_BLUE, Textures.GLOW.get(), 0, camera.viewportHeight - 100);
			titleButton.setTextShadow(false);

			titleButton.setSize(camera.viewportWidth, 100);
			String rewardString = "No info at this time";
			// The reward for the current level sits at index level - 1 and is used only when that
			// index exists; otherwise the default text stays.
			if (towerData.getPhase()>0) if (towerData.getLevel()-1<towerRewards.size)
			{
				rewardString = ((TowerReward)towerRewards.get(towerData.getLevel()-1)).getReward();
				if (Game.settings().getLanguage() == I18n.Language.RU) rewardString = ((TowerReward)towerRewards.get(towerData.getLevel()-1)).getReward_ru();
			}
			// Phase 0 replaces any reward text with the congratulation string.
			if (towerData.getPhase()==0) 
			{
				completed = towerData.getLevel()-1;
				rewardString = I18n.CONGRATULATIONS.get();
			}
				rewardButton = new TextButton(rewardString, Font.MENU, 40,
					Colors.SCREEN_RED, Textures.GLOW.get(), 0, camera.viewportHeight - 170);
			rewardButton.setTextShadow(false);

			rewardButton.setSize(camera.viewportWidth, 100);

					
			// Only the title bar is tinted; the reward bar keeps its red colour.
			if (Game.settings().isNightMode()) {
				titleButton.setColor(Color.BLACK);
			} else if (Game.settings().isBackgroundCustomColorEnabled()) {
				titleButton.setColor(Game.graphics().getGridColor());
			}

			settingsButton = new Button(Textures.SETTINGS.get());
			settingsButton.setSize(65, 65);
			settingsButton.setPosition(
					camera.viewportWidth - settingsButton.getWidth() - 10,
					camera.viewportHeight - settingsButton.getHeight() - 20);

			backButton.onClick(new Runnable() {
				@Override
				public void run() {
					backAction();
				}
			});

			settingsButton.onClick(new Runnable() {
				public void run() {
					Game.dialogs().showSettingsMenu();
				}
			});
			String onlineLetter = Game.connection().getTotalOnlineString().toString();
			totalOnline = new Text(onlineLetter, Font.MENU,
					28, Colors.SCREEN_DARK_BLUE, camera.position.x, -4);
			totalOnline.setAlign(Align.center);
			totalOnline.setX(camera.position.x - totalOnline.getRealWidth());
			stage.addActor(titleButton);
			stage.addActor(backButton);
			stage.addActor(settingsButton);
			stage.addActor(totalOnline);
			 stage.addActor(rewardButton); 

			// The reward bar was added after these buttons, so this brings them back above it in
			// drawing and touch order.
			backButton.toFront();
			settingsButton.toFront();
			

			// Build button list.
			scrollTable = new Table();
			scrollTable.top();

			if (towerData.getPhase()==0) {
			completed = towerData.getLevel()-1;
			
			
			starButton = new Button(Textures.CHALLENGE_STAR.get(), 0, camera.viewportHeight - 150);
			starButton.setSize(128, 128);
			starButton.toFront();
			scrollTable.add(starButton);
			scrollTable.row();
			
			Text emptyText = new Text(" ", Font.MENU, 24, Colors.SCREEN_RED, 15, camera.viewportHeight);
			emptyText.setWidth(300);
			emptyText.setAlign(Align.center);
			scrollTable.add(emptyText);
			scrollTable.row();
			
			Text levelCompleted = new Text(I18n.CHALLENGES_WIN_TEXT.get() + ' ' + completed, Font.MENU, 24, Colors.SCREEN_RED, 15, camera.viewportHeight);
			levelCompleted.setWidth(300);
			levelCompleted.setAlign(Align.center);
			scrollTable.add(levelCompleted);
			scrollTable.row();
			
			bagButton = new Button(Textures.CHALLENGE_BAG.get(), 0, camera.viewportHeight - 150);
			bagButton.setSize(128, 163);
			bagButton.toFront();
			scrollTable.add(bagButton);
			scrollTable.row();
			
			scrollTable.add(emptyText);
			scrollTable.row();
			

			// Reward info comes from index completed - 1, e.g. level 4 gives completed 3 and reads
			// index 2.
			String rewardText = ((TowerReward)towerRewards.get(completed-1)).getInfo();
			if (Game.settings().getLanguage() == I18n.Language.RU) rewardText = ((TowerReward)towerRewards.get(completed-1)).getInfo_ru();
			// Removes the inline span markup so the tags do not show as literal text in the label.
			rewardText = rewardText.replace("<span style=\"color:red;font-weight:bold;\">", "");
			rewardText = rewardText.replace("</span>", "");
			
			Text rewardTextList = new Text(rewardText, Font.MENU, 24, Colors.SCREEN_RED, 15, camera.viewportHeight);
			rewardTextList.setWidth(400);
			rewardTextList.setAlign(Align.center);
			scrollTable.add(rewardTextList);
			scrollTable.row();
			

			shopButton = new TextButton(I18n.CHALLENGES_START_SPENDING.get(), Font.MENU, 30,
					Color.WHITE, Textures.GREEN_BUTTON.get(), camera.position.x
							- (Textures.GREEN_BUTTON.get().getRegionWidth() / 2),
					camera.position.y - 260);
			;

			shopButton.setHeight(Textures.GREEN_BUTTON.get().getRegionHeight() / 2);
			shopButton.onClick(new Runnable() {
				@Override
				public void run() {
					Game.screens().toDonateMainScreen();
				}
			});

			// At level 5 the shop button's text and click target switch to the PvP arena.
			if (towerData.getLevel()==5) {
				shopButton.setText(I18n.CHALLENGES_START_SPENDING_PVP.get());
				shopButton.onClick(new Runnable() {
					@Override
					public void run() {
						Game.screens().toPvpArenaScreen();
					}
				});
			}			
			
			moreButton = new TextButton(I18n.CHALLENGES_WANT_MORE.get(), Font.MENU, 30,
					Color.WHITE, Textures.GREEN_BUTTON.get(), camera.position.x
							- (Textures.GREEN_BUTTON.get().getRegionWidth() / 2),
					camera.position.y - 260);
			moreButton.setHeight(Textures.GREEN_BUTTON.get().getRegionHeight() / 2);
			// When there are fewer rewards than the level number, e.g. 5 rewards at level 6, the
			// button reads "to be continued", and the check below leaves it without a click
			// handler.
			if (towerRewards.size<towerData.getLevel()) moreButton.setText(I18n.CHALLENGES_TO_BE_CONTINUED.get());
			
									scrollTable.add(moreButton);
										scrollTable.row();
										scrollTable.add(shopButton);
										scrollTable.row();
										
			if (towerRewards.size>=towerData.getLevel())
			moreButton.onClick(new Runnable() {
				@Override
				public void run() {
					// Asks the account to move to the next level, passing the donate id as a
					// decimal string and the donate password.
					Game.userAccount().nextLevel(
							Integer.valueOf(Game.settings().getDonateId()).toString(),
							Game.settings().getDonatePassword());
					Threads.postRun(new Runnable() {
						public void run() {
						}
					});

				}
			});
			
			
			

			}


			
			if (towerData.getPhase()!=0) {
				int nomer;
			Button quickButton;
			TextButton button;
			Textures fon;
			for (int i=0; i<towerLevels.size; i++) {
				for (int j=0; j<gameServers.size; j++) {
				// A level is matched to a game server by comparing the server's stats name with
				// the level's server name, ignoring case; a level with no match gets no row, and
				// one that matches several servers gets a row for each.
				if (((GameServer)gameServers.get(j)).getStats().equalsIgnoreCase(((TowerLevel)towerLevels.get(i)).getServer())) {
				gs = (GameServer)gameServers.get(j);
				tl = (TowerLevel)towerLevels.get(i);
				// Numbering follows the position in the level list, so a skipped level leaves a
				// gap, e.g. #1 then #3.
				nomer = i+1;
				// Blue marks the current phase, green an earlier phase and gray a later one.
				fon = Textures.LONG_BLUE_BUTTON;
					if (tl.getPhase() < towerData.getPhase()) {
						fon = Textures.LONG_GREEN_BUTTON;
					}
					if (tl.getPhase() > towerData.getPhase()) {
						fon = Textures.LONG_GRAY_BUTTON;
					};
					if (tl.getPhase() == towerData.getPhase()) {
					gstogo = (GameServer)gameServers.get(j);
					};
				button = new TextButton("#" + nomer + ": "
					 + tl.getTitle(),
					Font.MENU, 26,Color.WHITE,
						fon.get(),
						camera.position.x - (fon.get().getRegionWidth() / 2),
						camera.viewportHeight - 170 - ((i+1) * 100));
				scrollTable.add(button);
						quickButton = new Button(Textures.QUICK_START.get());
						// Placed against the right edge of the level button, but added to the
						// table only on widescreen and only for the current phase's row.
						quickButton.setPosition(button.getX(Align.right),
								button.getY(Align.center), Align.left);
						if (Game.graphics().isWidescreen() && towerData.getPhase() == tl.getPhase()) {
							scrollTable.add(quickButton);
						}
					scrollTable.row();
					// Only the current phase's row gets click handlers; both turn challenge mode
					// on before leaving, one for the server info screen and one to start a game
					// directly.
					if (towerData.getPhase() == tl.getPhase()) {
					button.onClick(new Runnable() {
						public void run() {							
							Game.settings().setChallengeModeOn();
							Game.screens().toServerInfo(gstogo);
						}
					});
					quickButton.onClick(new Runnable() {
						public void run() {
							Game.settings().setChallengeModeOn();
							Game.screens().toNewGame(gstogo, false);							
						}
					});
				};
				}
				}				
			}
			}
				
		
			scrollPane = new ScrollPane(scrollTable);
			// The pane stops 200 pixels below the top to leave room for the title and reward bars.
			scrollPane.setBounds(0, 30, camera.viewportWidth,
					camera.viewportHeight - 200);
			scrollPane.setScrollingDisabled(true, false);
			scrollPane.layout();
			scrollPane.setScrollY(scrollPosition);
			scrollPane.updateVisualScroll();

			stage.addActor(scrollPane);
			stage.setScrollFocus(scrollPane);
		}
	}

	@Override
	public final void render(float delta) {
		super.render(delta);

		// Guarded because the scroll pane exists only after a logged-in `show`; unlike the
		// battle-ratings screen, a zero offset is stored here too.
		if (Game.userAccount().isLoginPerformed())
			scrollPosition = scrollPane.getScrollY();
	}

	@Override
	protected final void backAction() {
		
			// Challenge mode is switched off on the way back so that later games from mode select
			// do not run as challenges.
			Game.settings().setChallengeModeOff();
			Game.screens().toModeSelect(false);
	}
}
