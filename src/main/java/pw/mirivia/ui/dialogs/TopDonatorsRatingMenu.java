/*
 * Shows a scrollable top list inside the Spinner dialog frame: a header row with a hint text, then
 * one row per ranked entity read from a statistics wrapper. generateContent fills the shared
 * scrollTable and shows a loading row until the wrapper reports ready. act repositions the frame
 * pieces each frame and, the first time the wrapper is ready, calls toFront again so the rows are
 * rebuilt with data. changeDate swaps the wrapper for the monthly or all-time levels top and
 * clears the loaded flag, so the same wait-then-rebuild cycle runs again. generate builds each row
 * with its place, name, level and, where present, a gift marker.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import pw.mirivia.data.GameServer;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Utils;
import pw.mirivia.engine.Wrapper;
import pw.mirivia.network.services.Statistics.Entity;
import pw.mirivia.network.services.Statistics.MonthlyLevels;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;

public final class TopDonatorsRatingMenu extends Spinner {

	// Interface
	private static final int BUTTON_WIDTH = 255;
	private static final int BUTTON_HEIGHT = 41;

	enum Type {PLAYERS, CLANS};
	enum Date {THIS_MONTH, ALL_TIME};

	// Components
	private Button thisMonthButton;
	private Button allTimeButton;

	private Text serverName;

	// Data
	private GameServer gameServer;
	private Date date;
	private Type type;
	/**
	 * Starts on the donators top; changeDate replaces it with a levels top, and nothing shown here
	 * selects the donators top again.
	 */
	private Wrapper statisticsWrapper = Game.statistics().getDonatorsTop();
	/**
	 * Set once the data-driven rebuild has run for the current wrapper, so act does not rebuild on
	 * every frame.
	 */
	private boolean loaded;

	/**
	 * Default - this month, players
	 */
	public TopDonatorsRatingMenu() {
		// Create base
		super(I18n.TOP_DONATORS_10DAYS, false);

		// Some defaults
		date = Date.THIS_MONTH;
		type = Type.PLAYERS;
	}

	@Override
	protected final void generateContent() {
		// Spinner2 header row holding the hint text
		Button spinner = new Button(Textures.SPINNER2.get(), camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2, 0);
		spinner.setHeight(55);
		// The hint text
		serverName = new Text(I18n.TOP_DONATORS_HINT.get(), Font.MENU, 28, Color.GOLDENROD);
		// Centered by hand: x is half the row width minus half the text's measured width, with
		// left alignment.
		serverName.setPosition(spinner.getWidth() / 2f - serverName.getRealWidth() / 2f, spinner.getHeight() - 22, Align.left);
		// A second copy of the hint, lower down (not added to the row)
		Text serverNameShadow = new Text(I18n.TOP_DONATORS_HINT.get(), Font.MENU, 28, Color.GOLDENROD);
		serverNameShadow.setPosition(spinner.getWidth() / 2f - serverNameShadow.getRealWidth() / 2f, 30, Align.left);
		// The two change buttons
		thisMonthButton = new TextButton(I18n.THIS_MONTH.get(), Font.MENU, 22, Color.WHITE, Textures.RED_BUTTON.get());
		thisMonthButton.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
		thisMonthButton.setPosition(spinner.getWidth() / 2 - 140, 30, Align.center);
		thisMonthButton.onClick(new Runnable() {
				@Override
				public void run() {
					changeDate(Date.THIS_MONTH);
				}
			});
		allTimeButton = new TextButton(I18n.ALL_TIME.get(), Font.MENU, 22, Color.WHITE, Textures.RED_BUTTON.get());
		allTimeButton.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
		allTimeButton.setPosition(spinner.getWidth() / 2 + 140, 30, Align.center);
		allTimeButton.onClick(new Runnable() {
				@Override
				public void run() {
					changeDate(Date.ALL_TIME);
				}
			});
		// Add the hint text to the row
		spinner.addActor(serverName);
		// Marks the button for the current date as held down, so a rebuild after changeDate
		// reflects the choice.
		if (date == Date.THIS_MONTH)
			thisMonthButton.setHardPressed(true);
		else if (date == Date.ALL_TIME)
			allTimeButton.setHardPressed(true);
		scrollTable.add(spinner);
		scrollTable.row();
		// Load the data
		if (statisticsWrapper == null || !statisticsWrapper.isReady()) {
			// Data not ready yet, show a loading row
			TextButton waitingButton = new TextButton(I18n.LOADING.get(), Font.GAME, 40, Colors.SCREEN_BLACK, Textures.SPINNER2.get(), camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2, 0);
			waitingButton.setTextShadow(false);
			scrollTable.add(waitingButton);
			scrollTable.row();
		} else {
			// Load player stats?
			if (type == Type.PLAYERS) {
				Array<Entity> topPlayers = ((MonthlyLevels) statisticsWrapper.getObject()).getMonthly();
				// Nothing yet
				if (topPlayers.size == 0)
					topPlayers.add(new Entity(0, 0, I18n.NO_DATA_YET.get(), false));
				// Show them
				for (int i = 0; i < topPlayers.size; i++) {
					generate(topPlayers.get(i), false);
					// Long lists get an ellipsis row after the first hundred
					if (topPlayers.size > 105 && i == 99) {
						generate(new Entity(0, 0, "...", false), true);
					}
				}

			} else if (type == Type.CLANS) {
				// The clans branch reads the total list and adds no placeholder when it is empty.
				Array<Entity> topPlayers = ((MonthlyLevels) statisticsWrapper.getObject()).getTotal();
				for (int i = 0; i < topPlayers.size; i++) {
					generate(topPlayers.get(i), false);
				}
			}

		}
	}

	@Override
	public final void act(float delta) {
		super.act(delta);
		// Resize
		if (background != null) {
			background.setPosition(-100, -100);
			background.setSize(camera.viewportWidth + 200, camera.viewportHeight + 200);
		}
		if (spinner1 != null) {
			spinner1.setPosition(camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2, camera.viewportHeight - Textures.SPINNER1.get().getRegionHeight() - 20);
		}
		if (scrollPane != null) {
			// setBounds is followed by setHeight and setY, which override its height and y: the
			// pane is capped at viewportHeight minus 135, and its top overlaps spinner1 by one
			// unit. For example, a table 800 high in a 600 viewport gives a height of 465 and a y
			// of spinner1's y minus 464.
			scrollPane.setBounds(camera.position.x - Textures.SPINNER2.get().getRegionWidth() / 2, spinner1.getY() - scrollTable.getMinHeight(), Textures.SPINNER2.get().getRegionWidth(), scrollTable.getMinHeight());
			scrollPane.setHeight(Math.min(scrollTable.getMinHeight(), camera.viewportHeight - 135));
			scrollPane.setY(spinner1.getY() - Math.min(scrollTable.getMinHeight(), camera.viewportHeight - 135) + 1);
		}
		if (spinner3 != null) {
			// spinner3 hangs under the scroll pane, again overlapping it by one unit.
			spinner3.setPosition(camera.position.x - Textures.SPINNER3.get().getRegionWidth() / 2, scrollPane.getY() - Textures.SPINNER3.get().getRegionHeight() + 1);
		}

		// Update data after it's loaded
		if (!loaded && statisticsWrapper != null && statisticsWrapper.isReady()) {
			// Rebuilds the content now that data is ready; loaded is set right after, so this runs
			// once per wrapper.
			toFront();
			loaded = true;
			Game.dialogs().getStage().setScrollFocus(scrollPane);
		}

		// On desktop the scroll focus is reclaimed every frame, so the mouse wheel keeps scrolling
		// the list.
		if (Utils.isDesktop())
			Game.dialogs().getStage().setScrollFocus(scrollPane);
	}

	/**
	 * Generate a record.
	 */
	private void generate(final Entity entity, boolean shortened) {
		// Row button
		Button playerButton = new Button(Textures.SPINNER2.get(), camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2, 0);
		playerButton.setHeight(50);
		// First three places get their own colors
		Color recordColor = Colors.SCREEN_BLACK;
		// Places 1, 2 and 3 are colored gold, navy and brown; every other place stays black.
		if (entity.getPlace() == 1)
			recordColor = Color.GOLD;
		if (entity.getPlace() == 2)
			recordColor = Color.NAVY;
		if (entity.getPlace() == 3)
			recordColor = Color.BROWN;
		// Record place number
		Text place = new Text(entity.getPlace() + "", Font.GAME, 30, recordColor);
		place.setPosition(30, playerButton.getHeight() / 2, Align.left);
		if (shortened)
			place.setText(".......");
		// Calculate pos for player nick
		int pos = 100;
		if (entity.getPlace() > 99)
			pos = 110;
		if (entity.getPlace() > 999)
			pos = 130;
		if (entity.getPlace() > 9999)
			pos = 150;
		if (entity.getPlace() > 99999)
			pos = 170;
		// Player nick
		String nick = "*** Unknown player ***";
		if (entity.getName() != null)
			nick = entity.getName();
		Text player = new Text(nick, Font.GAME, 30, recordColor);
		player.setPosition(pos, playerButton.getHeight() / 2, Align.left);
		// Truncate if wider than 450
		if (player.getRealWidth() > 450)
			player.setText(nick.substring(0, Math.min(15, nick.length())) + "...");
		if (shortened)
			player.setText(".............................................");
		// Level
		String text = String.valueOf(entity.getLevel_month());
		Text levelOwn = new Text(text, Font.GAME, 30, recordColor);
		if (shortened)
			levelOwn.setText("...");
		// Show levels 1 to 6 as stars
		if (text.equals("1"))
			levelOwn.setText("*");
		if (text.equals("2"))
			levelOwn.setText("**");
		if (text.equals("3"))
			levelOwn.setText("***");
		if (text.equals("5"))
			levelOwn.setText("*****");
		if (text.equals("4"))
			levelOwn.setText("****");
		if (text.equals("6"))
			levelOwn.setText("******");
		// Positioned from the row's right side using the measured width after any star
		// replacement.
		levelOwn.setPosition(playerButton.getWidth() - levelOwn.getRealWidth() - 25, playerButton.getHeight() / 2, Align.right);

		// Add everything
		playerButton.addActor(place);
		playerButton.addActor(player);
		playerButton.addActor(levelOwn);
		// Add gift button
		if (!shortened && entity.getSelfString() != null && !entity.getSelfString().equals("0")) {
			if (entity.getPlace() == 1) {
				Button giftButton = new Button(Textures.GIFTBOX.get());
				// The level shifts 60 to the left to free room for the gift box, which is placed
				// 35 past the level's end.
				levelOwn.setPosition(levelOwn.getX() - 60, levelOwn.getY());
				giftButton.setPosition(levelOwn.getX() + levelOwn.getRealWidth() + 35, playerButton.getHeight() / 2, Align.center);
				playerButton.addActor(giftButton);
				giftButton.onClick(new Runnable() {
						@Override
						public void run() {
							// The [GOLDENROD] tag is libGDX color markup, so the self string
							// appears in that color after the hint; the OK callback just closes
							// the message.
							Game.dialogs().shortMessage(I18n.GOLDNICK_HINT.get() + "[GOLDENROD]" + entity.getSelfString(), new Runnable() {
									@Override
									public void run() {
										Game.dialogs().removeMessageBox();
									}
								});
						}
					});
			} else {
				playerButton.setColor(Color.GOLD);
			}
		}
		// Add to main list
		scrollTable.add(playerButton);
		scrollTable.row();
	}

	/**
	 * The two date buttons call this with their own date.
	 */
	final void changeDate(Date date) {
		this.date = date;
		if (this.date == Date.THIS_MONTH)
			statisticsWrapper = Game.statistics().getMonthlyLevelsTop();
		else if (this.date == Date.ALL_TIME)
			statisticsWrapper = Game.statistics().getAlltimeLevelsTop();
		// Reload
		loaded = false;
		// loaded is cleared before toFront, so act rebuilds again once the newly chosen wrapper
		// becomes ready.
		toFront();
	}
}
