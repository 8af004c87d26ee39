/*
 * Shows a scrolling list of battle-rating servers under a title bar, with back and settings
 * buttons and an online-count label at the bottom. Each server entry from the user database is
 * split into a system name and a view name, and clicking its button opens the battle-rating dialog
 * for that pair. The scroll offset lives in a static field, so it carries over to the next
 * instance unless the constructor is told to reset it: `render` records it each frame and `show`
 * restores it.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;

public final class BattleRatingsSelectScreen extends AbstractScreen {

	public static boolean listSelected = false;

	/**
	 * Static, so every instance of this screen shares one saved offset.
	 */
	private static float scrollPosition;

	private Button settingsButton;
	private TextButton backButton;
	private TextButton titleButton;
	private Text totalOnline;
	private ScrollPane scrollPane;
	private Table scrollTable;	

	/**
	 * Passing false keeps the offset left by the previous instance, so the list reopens where the
	 * user stopped.
	 */
	public BattleRatingsSelectScreen(boolean resetScroll) {
		super();
		if (resetScroll) {
			scrollPosition = 0;
		}
	}

	@Override
	public final void show() {
		super.show();

		backButton = new TextButton("<", Font.MENU, 60, Color.WHITE,
				Textures.BACK_BUTTON.get(), 15, camera.viewportHeight
						- Textures.BACK_BUTTON.get().getRegionHeight() - 20);

		titleButton = new TextButton(I18n.CHOOSE_SERVER.get(), Font.MENU, 40,
				Colors.SCREEN_BLUE, Textures.GLOW.get(), 0, camera.viewportHeight - 100);
		titleButton.setTextShadow(false);

		titleButton.setSize(camera.viewportWidth, 100);

		// Night mode wins over a custom background colour; with neither set, the title keeps its
		// default blue.
		if (Game.settings().isNightMode()) {
			titleButton.setColor(Color.BLACK);
		} else if (Game.settings().isBackgroundCustomColorEnabled()) {
			titleButton.setColor(Game.graphics().getGridColor());
		}

		settingsButton = new Button(Textures.SETTINGS.get());
		settingsButton.setSize(65, 65);
		settingsButton.setPosition(camera.viewportWidth - settingsButton.getWidth() - 10,
				camera.viewportHeight - settingsButton.getHeight() - 20);

		String onlineLetter = Game.connection().getTotalOnlineString().toString();
		totalOnline = new Text(onlineLetter, Font.MENU,
				28, Colors.SCREEN_DARK_BLUE, camera.position.x, -4);
		totalOnline.setAlign(Align.center);
		// Moves the label left of the camera centre by its full measured width, e.g. centre 400
		// and width 120 gives x = 280.
		totalOnline.setX(camera.position.x - totalOnline.getRealWidth());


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

		stage.addActor(titleButton);
		stage.addActor(backButton);
		stage.addActor(settingsButton);
		stage.addActor(totalOnline);

		// Build button list.
		scrollTable = new Table();
		scrollTable.top();


		// Each entry has the form "systemName/viewName".
		Array battleRatingServers = Game.userDatabase().getBattleRatingServers();

		for (int i=0; i<battleRatingServers.size; i++) {
		final String serverData = (String)battleRatingServers.get(i);
		// An entry "a/b" yields systemName "a" and viewName "b"; the view name is the button
		// label.
		String[] server = serverData.split("/");
		final String systemName = server[0];
		final String viewName = server[1];
		// The start y steps down 100 per row, e.g. i = 0 gives viewportHeight - 100 and i = 1
		// gives viewportHeight - 200.
		TextButton button = new TextButton(viewName, Font.MENU, 32,
				Color.WHITE, Textures.BLUE_BUTTON.get(), camera.position.x
				- (Textures.BLUE_BUTTON.get().getRegionWidth() / 2),
				camera.viewportHeight - (i + 1) * 100);
		button.onClick(new Runnable() {
			@Override
			public void run() {
				Game.dialogs().showBattleRatingMenu(systemName, viewName);
			}
		});
		scrollTable.add(button);
		scrollTable.row();
		}	


		scrollPane = new ScrollPane(scrollTable);
		scrollPane.setBounds(0, 40, camera.viewportWidth,
				camera.viewportHeight - 130);
		scrollPane.setScrollingDisabled(true, false);
		// Layout must run first so the pane knows its maximum scroll before setScrollY clamps to
		// it, and updateVisualScroll jumps to the restored offset instead of animating there.
		scrollPane.layout();
		scrollPane.setScrollY(scrollPosition);
		scrollPane.updateVisualScroll();

		stage.addActor(scrollPane);
		stage.setScrollFocus(scrollPane);
	}

	@Override
	public final void render(float delta) {
		super.render(delta);

		// A zero offset is never stored, so scrolling back to the top leaves the last non-zero
		// value, e.g. 300, as the one restored next time.
		if (scrollPane.getScrollY() != 0)
			scrollPosition = scrollPane.getScrollY();
	}

	@Override
	protected final void backAction() {
		Game.screens().toRatingsSelect(true);
	}
}
