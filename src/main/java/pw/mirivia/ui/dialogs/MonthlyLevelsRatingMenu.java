/*
 * Shows a scrolling leaderboard of player levels that can be switched between this month and all
 * time. Each constructor selects a statistics wrapper and the date. generateContent fills
 * scrollTable with a header row (a hint text and two toggle buttons), then adds either one row per
 * entry or a single loading row. Each frame, act stacks the spinner pieces around the camera, and
 * it rebuilds through toFront once when the wrapper first reports ready. changeDate swaps the
 * wrapper, clears the loaded flag and rebuilds, so the loading row appears until the new data is
 * ready.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import pw.mirivia.data.GameServer;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Utils;
import pw.mirivia.engine.Wrapper;
import pw.mirivia.network.services.Statistics;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;

/**
 * MonthlyLevelsRatingMenu dialog.
 */
public final class MonthlyLevelsRatingMenu extends Spinner {
    private static final int BUTTON_WIDTH = 255;
    private static final int BUTTON_HEIGHT = 41;

    private Button thisMonthButton;
    private Button allTimeButton;
    private Text serverName;
    private GameServer gameServer;
    private Date date;
    private Type type;
    private Wrapper statisticsWrapper;
    /**
     * Stops act from rebuilding on every frame once the data is ready; changeDate resets it to
     * false.
     */
    private boolean loaded;

    /**
     * Instantiates a new MonthlyLevelsRatingMenu showing this month's top.
     */
    public MonthlyLevelsRatingMenu() {
        super(I18n.ACCOUNT_LEVELS_TOP, false);
        // The wrapper may not be ready yet; generateContent then shows a loading row, and act
        // rebuilds once isReady turns true.
        statisticsWrapper = Game.statistics().getMonthlyLevelsTop();
        date = Date.THIS_MONTH;
        type = Type.PLAYERS;
    }

    /**
     * Instantiates a new MonthlyLevelsRatingMenu showing the all-time top.
     */
    public MonthlyLevelsRatingMenu(boolean allTime) {
        super(I18n.ACCOUNT_LEVELS_TOP, false);
        // This overload always selects the all-time wrapper and the ALL_TIME date.
        statisticsWrapper = Game.statistics().getAlltimeLevelsTop();
        date = Date.ALL_TIME;
        type = Type.PLAYERS;
    }

    @Override
    protected final void generateContent() {
        // The header row is 100 tall, and its x comes from the SPINNER1 region width.
        Button spinner2b;
        (spinner2b = new Button(Textures.SPINNER2.get(), camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2, 0)).setHeight(100);

        serverName = new Text(I18n.ACCOUNT_LEVELS_TOP_MONTH_HINT.get(), Font.MENU, 28, Colors.SCREEN_BLACK);
        // The hint is centred as half the row width minus half the text's measured width. The
        // branches below re-centre it after swapping the text, because the width changes.
        serverName.setPosition(spinner2b.getWidth() / 2 - serverName.getRealWidth() / 2, spinner2b.getHeight() - 22, Align.left);
        if (date == Date.THIS_MONTH)
        {
            serverName.setText(I18n.ACCOUNT_LEVELS_TOP_MONTH_HINT.get());
            serverName.setPosition(spinner2b.getWidth() / 2 - serverName.getRealWidth() / 2, spinner2b.getHeight() - 22, Align.left);
        }
        if (date == Date.ALL_TIME)
        {
            serverName.setText(I18n.ACCOUNT_LEVELS_TOP_ALLTIME_HINT.get());
            serverName.setPosition(spinner2b.getWidth() / 2 - serverName.getRealWidth() / 2, spinner2b.getHeight() - 22, Align.left);
        }

        thisMonthButton = new TextButton(I18n.THIS_MONTH.get(), Font.MENU, 22, Color.WHITE, Textures.GREEN_BUTTON.get());
        thisMonthButton.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
        // With centres 140 left and right of the row middle and a width of 255, the buttons span
        // -267.5 to -12.5 and 12.5 to 267.5, leaving a 25-pixel gap.
        thisMonthButton.setPosition(spinner2b.getWidth() / 2 - 140, 30, Align.center);
        thisMonthButton.onClick(new Runnable() {
            @Override
            public void run() {

                changeDate(Date.THIS_MONTH);
            }
        });
        allTimeButton = new TextButton(I18n.ALL_TIME.get(), Font.MENU, 22, Color.WHITE, Textures.GOLDEN_BUTTON.get());
        allTimeButton.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
        allTimeButton.setPosition(spinner2b.getWidth() / 2 + 140, 30, Align.center);
        allTimeButton.onClick(new Runnable() {
            @Override
            public void run() {

                changeDate(Date.ALL_TIME);
            }
        });

        spinner2b.addActor(serverName);
        spinner2b.addActor(thisMonthButton);
        spinner2b.addActor(allTimeButton);
        // Only the this-month button is shown pressed; the all-time button gets no pressed state
        // here.
        if (date == Date.THIS_MONTH)
        {
            thisMonthButton.setHardPressed(true);
        }

        scrollTable.add(spinner2b);
        scrollTable.row();

        // Entry rows are built only when the wrapper exists and is ready; otherwise a single
        // loading row is added.
        if (statisticsWrapper != null && statisticsWrapper.isReady()) {
            if (type == Type.PLAYERS) {
                Array<Statistics.Entity> array;
                // An empty monthly list gets one entry with place 0 and the NO_DATA_YET name, so
                // the table still shows a row.
                if ((array = ((Statistics.MonthlyLevels) statisticsWrapper.getObject()).getMonthly()).size == 0) {
                    array.add(new Statistics.Entity(0, 0, I18n.NO_DATA_YET.get(), false));
                }
                for (int i = 0; i < array.size; i++) {
                    generate(array.get(i), false);
                    // The separator is added only when there are more than 105 entries, right
                    // after the 100th row (i == 99). With 110 entries the output is rows 1 to 100,
                    // "...", then rows 101 to 110; lists of 101 to 105 entries get no separator.
                    if (array.size > 100 + 5) {
                        // Separator row after the first 100 places
                        if (i == 100 - 1) {
                            generate(new Statistics.Entity(0, 0, "...", false), true);
                        }
                    }
                }
            } else if (type == Type.CLANS) {
                // Both constructors set type to PLAYERS. This branch reads getTotal and adds
                // neither an empty-list placeholder nor a separator.
                Array<Statistics.Entity> array = ((Statistics.MonthlyLevels) statisticsWrapper.getObject()).getTotal();
                for (int i = 0; i < array.size; i++) {
                    generate(array.get(i), false);
                }
            }
        } else {
            TextButton loading = new TextButton(I18n.LOADING.get(), Font.GAME, 40, Colors.SCREEN_BLACK, Textures.SPINNER2.get(),
                    camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2, 0);
            loading.setTextShadow(false);
            scrollTable.add(loading);
            scrollTable.row();
        }
    }

    @Override public final void act(final float delta) {
        super.act(delta);

        if (background != null) {
            background.setPosition(-100, -100);
            background.setSize(camera.viewportWidth + 200, camera.viewportHeight + 200);
        }

        if (spinner1 != null) {
            // The top spinner piece is pinned 20 below the top of the viewport.
            spinner1.setPosition(camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2, camera.viewportHeight - Textures.SPINNER1.get().getRegionHeight() - 20);
        }

        if (scrollPane != null) {
            // The pane's height is capped at the viewport height minus 135. With a 720 viewport
            // and a 900-tall table it is 585, and its top sits 1 pixel above spinner1's y so the
            // two pieces overlap. The setBounds height is then replaced by this cap.
            float calculatedScrollPaneHeight = Math.min(scrollTable.getMinHeight(), camera.viewportHeight - 135);
            scrollPane.setBounds(camera.position.x - Textures.SPINNER2.get().getRegionWidth() / 2,
                    spinner1.getY() - scrollTable.getMinHeight(), Textures.SPINNER2.get().getRegionWidth(),
                    scrollTable.getMinHeight());

            scrollPane.setHeight(Math.min((float) scrollTable.getMinHeight(), camera.viewportHeight - 135));
            scrollPane.setY(spinner1.getY() - calculatedScrollPaneHeight + 1);
        }

        if (spinner3 != null) {
            // The bottom piece hangs under the scroll pane, also overlapping it by 1 pixel.
            spinner3.setPosition(camera.position.x - Textures.SPINNER3.get().getRegionWidth() / 2,
                    scrollPane.getY() - Textures.SPINNER3.get().getRegionHeight() + 1);
        }

        // On the first frame with ready data, the content is rebuilt and given scroll focus so the
        // mouse wheel moves the list.
        if (!loaded && statisticsWrapper != null && statisticsWrapper.isReady()) {
            toFront();
            loaded = true;
            Game.dialogs().getStage().setScrollFocus(scrollPane);
        }

        if (Utils.isDesktop()) {
            // On desktop, scroll focus is reclaimed every frame.
            Game.dialogs().getStage().setScrollFocus(scrollPane);
        }
    }

    /**
     * Generates user data and adds it to the scrolling pane.
     *
     * @param entity
     *            User entity instance.
     * @param isPlaceholderRow
     *            Whether the row is a dotted separator.
     */
    private void generate(final Statistics.Entity entity, boolean isPlaceholderRow) {

        final Button spinner2b;
        (spinner2b = new Button(Textures.SPINNER2.get(), camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2, 0)).setHeight(50);

        Color scoreColor = Colors.SCREEN_BLACK;
        // Place 1 is gold, or navy when it is the player's own entry; place 2 is navy, place 3
        // brown, and every other place uses SCREEN_BLACK.
        if (entity.getPlace() == 1) {
            scoreColor = Color.GOLD;
            if (entity.getSelf()) {
                scoreColor = Color.NAVY;
            }
        }
        if (entity.getPlace() == 2) {
            scoreColor = Color.NAVY;
        }
        if (entity.getPlace() == 3) {
            scoreColor = Color.BROWN;
        }

        final Text place;
        (place = new Text(String.valueOf(entity.getPlace()) + ".", Font.GAME, 36, scoreColor)).setPosition(30, spinner2b.getHeight() / 2, Align.left);

        if (isPlaceholderRow)
        {
            place.setText(".......");
        }

        // The name's x grows with the number of digits in the place. The ifs are not chained with
        // else, so the last match wins: place 1500 passes the 99 and 999 checks and gets 130.
        int extraWidth = 100;
        if (entity.getPlace() > 99) {
            extraWidth = 110;
        }
        if (entity.getPlace() > 999) {
            extraWidth = 130;
        }
        if (entity.getPlace() > 9999) {
            extraWidth = 150;
        }
        if (entity.getPlace() > 99999) {
            extraWidth = 170;
        }

        String playerName = "*** Unknown player ***";
        if (entity.getName() != null) {
            playerName = entity.getName();
        }

        Text id;
        (id = new Text(playerName, Font.GAME, 36, scoreColor)).setPosition(extraWidth, spinner2b.getHeight() / 2, Align.left);

        // A name whose measured width exceeds 450 is cut to its first 15 characters plus "...".
        // Separator rows are skipped because their name is replaced below.
        if (id.getRealWidth() > 450) {
            if (isPlaceholderRow == false)
            {
                id.setText(playerName.substring(0, Math.min(15, playerName.length())) + "...");
            }
        }

        if (isPlaceholderRow)
        {
            id.setText(".............................................");
        }


        Text score = new Text(String.valueOf(entity.getLevel_month()), Font.GAME, 36, scoreColor);

        if (isPlaceholderRow)
        {
            score.setText("...");
        }

        // The score is right-aligned 25 from the row's right edge, using its measured width.
        score.setPosition(spinner2b.getWidth() - score.getRealWidth() - 25, spinner2b.getHeight() / 2, Align.right);

        spinner2b.addActor(place);
        spinner2b.addActor(id);
        spinner2b.addActor(score);
        if (entity.getSelf()) {
            // The player's own row is tinted gold as a whole, in addition to its text colour.
            spinner2b.setColor(Color.GOLD);
        }
        scrollTable.add(spinner2b);
        scrollTable.row();
    }

    /**
     * Change date of a MonthlyLevelsRatingMenu.
     *
     * @param d
     *            This month or all time.
     */
    final void changeDate(final Date d) {
        // The rebuild happens at once, so a wrapper that is not ready yet shows the loading row.
        // Because loaded is cleared, act rebuilds again when the data arrives.
        date = d;
        if (date == Date.THIS_MONTH) {
            statisticsWrapper = Game.statistics().getMonthlyLevelsTop();

        } else if (date == Date.ALL_TIME) {
            statisticsWrapper = Game.statistics().getAlltimeLevelsTop();

        }

        loaded = false;
        toFront();
    }

    /**
     * The date of a MonthlyLevelsRatingMenu.
     */
    enum Date {
        THIS_MONTH, ALL_TIME
    }

    /**
     * The type of a MonthlyLevelsRatingMenu.
     */
    enum Type {
        PLAYERS, CLANS
    }
}
