/*
 * Shows a scrollable leaderboard for one game server, with a header of period buttons (today,
 * yesterday, this year, all time) and kind buttons (players or clans). The current date and type
 * fields choose which statistics wrapper is fetched and which list is drawn. generateContent
 * builds the header, then either one row per entity or a loading placeholder while the wrapper is
 * not ready. act lays the panels out against the camera every frame and, once per load, brings the
 * menu to front and gives it scroll focus when the data becomes ready. A stats file name longer
 * than one character switches the menu into a mode with different titles and button labels.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.text.DecimalFormat;

import pw.mirivia.data.GameServer;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Wrapper;
import pw.mirivia.network.services.Statistics.Entity;
import pw.mirivia.network.services.Statistics.Stats;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;
import pw.mirivia.ui.hud.ExternalLinkService;

public final class StatisticsMenu extends Spinner {
    /**
     * Size of each of the four period buttons; their centres are 140 apart (-210, -70, +70, +210
     * from the middle), so each 125-wide button leaves a 15-pixel gap to the next.
     */
    private static final int BUTTON_WIDTH = 125;
    private static final int BUTTON_HEIGHT = 41;

    private Button todayButton;
    private Button yesterdayButton;
    private Button thisYearButton;
    private Button allTimeButton;
    private Button playersButton;
    private Button clansButton;

    private GameServer gameServer;

    private Date date;
    private Type type;

    /**
     * Handle to the statistics request for the current date; it is replaced by changeDate and read
     * as ready or not in generateContent and act.
     */
    private Wrapper statisticsWrapper;

    /**
     * Set once the ready data has been brought to front; cleared by changeDate and changeType so
     * the next ready check in act fires again.
     */
    private boolean loaded;

    public StatisticsMenu(GameServer gameServer) {
        super(I18n.STATISTICS, false);
        this.gameServer = gameServer;

        // Today's request is started here to match the default date of TODAY set below.
        this.statisticsWrapper = Game.statistics().getTodayStatistics(this.gameServer);

        if (gameServer.getStatsFileName().length() > 1)
            changeTitle(I18n.STATISTICS_MODE.get());

        date = Date.TODAY;
        type = Type.PLAYERS;
    }

    @Override
    protected final void generateContent() {
        // Header panel; its x is computed from the SPINNER1 region width, while its texture is
        // SPINNER2.
        Button statsWindow = new Button(Textures.SPINNER2.get(),
                camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2,
                0);
        statsWindow.setHeight(150);

        if (gameServer != null) {
            Text mapName = new Text(this.gameServer.getStats(), Font.MENU, 36, Colors.SCREEN_BLACK);
            // In stats mode the server's stats title replaces the plain stats label as the
            // heading.
            if (gameServer.getStatsFileName().length() > 1)
                mapName.setText(gameServer.getStatsTitle());

            // Centres the heading horizontally and puts it 22 pixels below the panel's top.
            mapName.setPosition(statsWindow.getWidth() / 2 - mapName.getRealWidth() / 2, statsWindow.getHeight() - 22, Align.left);
            todayButton = new TextButton(I18n.TODAY.get(),
                    Font.MENU, 22, Color.WHITE,
                    Textures.RED_BUTTON.get());
            todayButton.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
            todayButton.setPosition(statsWindow.getWidth() / 2 - 210, 80, Align.center);
            todayButton.onClick(new Runnable() {
                @Override
                public void run() {
                    changeDate(Date.TODAY);
                }
            });

            yesterdayButton = new TextButton(I18n.YESTERDAY.get(),
                    Font.MENU, 22, Color.WHITE,
                    Textures.RED_BUTTON.get());
            yesterdayButton.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
            yesterdayButton.setPosition(statsWindow.getWidth() / 2 - 70, 80, Align.center);
            yesterdayButton.onClick(new Runnable() {
                @Override
                public void run() {
                    changeDate(Date.YESTERDAY);
                }
            });

            thisYearButton = new TextButton(I18n.THIS_YEAR.get(),
                    Font.MENU, 22, Color.WHITE,
                    Textures.RED_BUTTON.get());
            thisYearButton.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
            thisYearButton.setPosition(statsWindow.getWidth() / 2 + 70, 80, Align.center);
            thisYearButton.onClick(new Runnable() {
                @Override
                public void run() {
                    changeDate(Date.THIS_YEAR);
                }
            });

            allTimeButton = new TextButton(I18n.ALL_TIME.get(),
                    Font.MENU, 22, Color.WHITE,
                    Textures.RED_BUTTON.get());
            allTimeButton.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
            allTimeButton.setPosition(statsWindow.getWidth() / 2 + 210, 80, Align.center);
            allTimeButton.onClick(new Runnable() {
                @Override
                public void run() {
                    changeDate(Date.ALL_TIME);
                }
            });


            String text = I18n.PLAYERS.get();
            // In stats mode the two kind buttons read "top by score" and "top by level" but still
            // select PLAYERS and CLANS.
            if (gameServer.getStatsFileName().length() > 1)
                text = I18n.TOP_BY_SCORE.get();
            playersButton = new TextButton(text,
                    Font.MENU, 26, Color.WHITE,
                    Textures.AVERAGE_BLUE_BUTTON.get());
            playersButton.setSize(150, 41);
            playersButton.setPosition(statsWindow.getWidth() / 2 - 100, 30, Align.center);
            playersButton.onClick(new Runnable() {
                @Override
                public void run() {
                    changeType(Type.PLAYERS);
                }
            });

            text = I18n.CLANS.get();
            if (gameServer.getStatsFileName().length() > 1)
                text = I18n.TOP_BY_LEVEL.get();
            clansButton = new TextButton(text,
                    Font.MENU, 26, Color.WHITE,
                    Textures.AVERAGE_BLUE_BUTTON.get());
            clansButton.setSize(150, 41);
            clansButton.setPosition(statsWindow.getWidth() / 2 + 100, 30, Align.center);
            clansButton.onClick(new Runnable() {
                @Override
                public void run() {
                    changeType(Type.CLANS);
                }
            });

            statsWindow.addActor(mapName);
            statsWindow.addActor(todayButton);
            statsWindow.addActor(yesterdayButton);
            statsWindow.addActor(thisYearButton);
            statsWindow.addActor(allTimeButton);
            statsWindow.addActor(playersButton);
            statsWindow.addActor(clansButton);

            // Marks the button for the current date and type as held down, so the header shows
            // which list is displayed.
            if (date == Date.TODAY)
                todayButton.setHardPressed(true);
            else if (date == Date.YESTERDAY)
                yesterdayButton.setHardPressed(true);
            else if (date == Date.THIS_YEAR)
                thisYearButton.setHardPressed(true);
            else if (date == Date.ALL_TIME)
                allTimeButton.setHardPressed(true);

            if (type == Type.PLAYERS)
                playersButton.setHardPressed(true);
            else if (type == Type.CLANS)
                clansButton.setHardPressed(true);

            scrollTable.add(statsWindow);
            scrollTable.row();
        }

        // Until the wrapper is ready, or when it is null, only the loading placeholder is added
        // under the header.
        if (statisticsWrapper != null && statisticsWrapper.isReady()) {
            if (type == Type.PLAYERS) {
                Array<Entity> list = ((Stats) statisticsWrapper.getObject()).getPlayers();
                if (list.size > 0)
                    for (int i = 0; i < list.size; i++)
                        generate(list.get(i));
            } else if (type == Type.CLANS) {
                Array<Entity> list = ((Stats) statisticsWrapper.getObject()).getClans();
                if (list.size > 0)
                    for (int i = 0; i < list.size; i++)
                        generate(list.get(i));
            }
        } else {
            TextButton loading = new TextButton(I18n.LOADING.get(), Font.GAME, 40, Colors.SCREEN_BLACK,
                    Textures.SPINNER2.get(),
                    camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2,
                    0);
            loading.setTextShadow(false);
            scrollTable.add(loading);
            scrollTable.row();
        }
    }

    @Override
    public final void act(float delta) {
        super.act(delta);

        if (background != null) {
            background.setPosition(-100, -100);
            background.setSize(
                    camera.viewportWidth + 200,
                    camera.viewportHeight + 200
            );
        }

        if (spinner1 != null) {
            spinner1.setPosition(
                    camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2,
                    camera.viewportHeight - Textures.SPINNER1.get().getRegionHeight() - 20
            );
        }

        if (scrollPane != null) {
            scrollPane.setBounds(
                    camera.position.x - Textures.SPINNER2.get().getRegionWidth() / 2,
                    spinner1.getY() - scrollTable.getMinHeight(),
                    Textures.SPINNER2.get().getRegionWidth(),
                    scrollTable.getMinHeight()
            );
            // The pane is clamped to the viewport less 135 pixels; for a 720-high viewport and a
            // 1000-high table it becomes 585 high, scrolling the rest.
            scrollPane.setHeight(Math.min(scrollTable.getMinHeight(), camera.viewportHeight - 135));
            // Puts the pane's top edge one pixel above the bottom of spinner1, overlapping the two
            // by a pixel with the same clamped height.
            scrollPane.setY(spinner1.getY() -
                    Math.min(scrollTable.getMinHeight(), camera.viewportHeight - 135) +
                    1);
        }

        if (spinner3 != null) {
            // Puts spinner3 under the pane, again overlapping by one pixel.
            spinner3.setPosition(
                    camera.position.x - Textures.SPINNER3.get().getRegionWidth() / 2,
                    scrollPane.getY() - Textures.SPINNER3.get().getRegionHeight() + 1
            );
        }

        // Runs once per load: when the data becomes ready it calls toFront and hands scroll focus
        // to the pane.
        if (!loaded && statisticsWrapper != null && statisticsWrapper.isReady()) {
            toFront();
            loaded = true;
            Game.dialogs().getStage().setScrollFocus(scrollPane);
        }
    }

    /**
     * Adds one 50-high row with rank on the left, name after an indent and rate on the right.
     */
    private void generate(final Entity entity) {
        Button entityWindow = new Button(Textures.SPINNER2.get(),
                camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2,
                0);
        entityWindow.setHeight(50);

        Text number = new Text(entity.getNumber() + "", Font.GAME, 30, Colors.SCREEN_BLACK);
        number.setPosition(30, entityWindow.getHeight() / 2, Align.left);

        // the name column moves right as the rank number gets longer
        int indent = 100;
        if (entity.getNumber() > 99)
            indent = 120;
        if (entity.getNumber() > 999)
            indent = 140;
        if (entity.getNumber() > 9999)
            indent = 160;

        // The name is prefixed with a zero-width space, so the text is never empty even for an
        // empty name.
        Text playerName = new Text("\u200b" + entity.getName(), Font.GAME, 30, Colors.SCREEN_BLACK, true);
        playerName.setPosition(indent, entityWindow.getHeight() - 9, Align.left);

        DecimalFormat myFormatter = new DecimalFormat("###,###,###,###,###");
        String rate = String.valueOf(entity.getRate());
        // Only rates strictly above 10,000,000 get grouping separators in the default locale, for
        // example 12345678 becomes "12,345,678"; 10000000 itself stays ungrouped.
        if (entity.getRate() > 10000000)
            rate = myFormatter.format(entity.getRate());
        Text eatenMass = new Text(rate, Font.GAME, 30, Colors.SCREEN_BLACK);
        // Right-aligned 30 pixels in from the row's right edge, using the text's measured width.
        eatenMass.setPosition(entityWindow.getWidth() - eatenMass.getRealWidth() - 30, entityWindow.getHeight() / 2, Align.right);

        entityWindow.addActor(number);
        entityWindow.addActor(playerName);
        entityWindow.addActor(eatenMass);

        // Rows link to the global statistics page only when the stats title is shorter than two
        // characters.
        if (gameServer.getStatsTitle().length() < 2)
            entityWindow.onClick(new Runnable() {
                @Override
                public void run() {
                    ExternalLinkService.openGlobalStatisticsPage(entity.getUrl());
                }
            });

        scrollTable.add(entityWindow);
        scrollTable.row();
    }

    /**
     * Switches the period, starts the matching request and clears loaded so act reacts when it is
     * ready; the Date checks use ==, so enum order does not matter.
     */
    final void changeDate(Date date) {
        this.date = date;

        if (this.date == Date.TODAY)
            statisticsWrapper = Game.statistics().getTodayStatistics(this.gameServer);
        else if (this.date == Date.YESTERDAY)
            statisticsWrapper = Game.statistics().getYesterdayStatistics(this.gameServer);
        else if (this.date == Date.THIS_YEAR)
            statisticsWrapper = Game.statistics().getThisYearStatistics(this.gameServer);
        else if (this.date == Date.ALL_TIME)
            statisticsWrapper = Game.statistics().getAllTimeStatistics(this.gameServer);

        loaded = false;
        super.toFront();
    }

    /**
     * Changes only which list of the current data is shown; no new request is made.
     */
    final void changeType(Type type) {
        this.type = type;
        loaded = false;
        super.toFront();
    }

    enum Date {TODAY, YESTERDAY, ALL_TIME, THIS_YEAR}

    enum Type {PLAYERS, CLANS}
}
