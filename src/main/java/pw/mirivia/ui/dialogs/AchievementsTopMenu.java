/*
 * Shows the global achievements top inside a Spinner menu. The constructor asks the statistics
 * service for the first TOP_LENGTH places and keeps the returned Wrapper. Until that wrapper is
 * ready, generateContent adds a single loading row. act polls the wrapper every frame and, on the
 * first ready frame, brings the menu to the front. The content is then built from the AchTop total
 * list, one row per entity through generate.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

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
 * Global achievements top: rank, player name and achievement points, the user's own row in gold.
 * Built like the other rating menus: the rows are rebuilt through toFront once the data arrives.
 */
public final class AchievementsTopMenu extends Spinner {
    /**
     * Positions requested from the server: the first TOP_LENGTH places.
     */
    private static final int TOP_LENGTH = 100;

    /**
     * Pending request; once isReady() is true, its object is read as Statistics.AchTop.
     */
    private Wrapper statisticsWrapper;
    /**
     * Set on the first ready frame, so the toFront call and the focus change in act run only once
     * per menu.
     */
    private boolean loaded;

    public AchievementsTopMenu() {
        super(I18n.ACHIEVEMENTS_GLOBAL_TOP, false);
        statisticsWrapper = Game.statistics().getAchTop(0, TOP_LENGTH);
    }

    @Override
    protected final void generateContent() {
        if (statisticsWrapper != null && statisticsWrapper.isReady()) {
            Array<Statistics.Entity> array = ((Statistics.AchTop) statisticsWrapper.getObject()).getTotal();
            // An empty list gets a no-data row, and the loop below then adds nothing.
            if (array.size == 0) {
                TextButton empty = new TextButton(I18n.NO_DATA_YET.get(), Font.GAME, 36, Colors.SCREEN_BLACK, Textures.SPINNER2.get(),
                        camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2, 0);
                empty.setTextShadow(false);
                scrollTable.add(empty);
                scrollTable.row();
            }
            for (int i = 0; i < array.size; i++) {
                generate(array.get(i));
            }
        } else {
            TextButton loading = new TextButton(I18n.LOADING.get(), Font.GAME, 40, Colors.SCREEN_BLACK, Textures.SPINNER2.get(),
                    camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2, 0);
            loading.setTextShadow(false);
            scrollTable.add(loading);
            scrollTable.row();
        }
    }

    @Override
    public final void act(final float delta) {
        super.act(delta);
        // The first frame the data is ready, the content is rebuilt and scroll focus is given.
        if (!loaded && statisticsWrapper != null && statisticsWrapper.isReady()) {
            toFront();
            loaded = true;
            Game.dialogs().getStage().setScrollFocus(scrollPane);
        }
        // On desktop the scroll focus is set again every frame, so the mouse wheel keeps scrolling
        // this list even if another actor took the focus.
        if (Utils.isDesktop()) {
            Game.dialogs().getStage().setScrollFocus(scrollPane);
        }
    }

    private void generate(final Statistics.Entity entity) {
        final Button row;
        (row = new Button(Textures.SPINNER2.get(), camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2, 0)).setHeight(50);

        Color color = Colors.SCREEN_BLACK;
        // Rank 1 is gold, or navy on the own row, which is tinted gold (as in the levels top).
        if (entity.getRank() == 1) {
            color = Color.GOLD;
            if (entity.getSelf()) {
                color = Color.NAVY;
            }
        }
        // Ranks 2 and 3 get fixed colours; every rank from 4 on stays SCREEN_BLACK.
        if (entity.getRank() == 2) {
            color = Color.NAVY;
        }
        if (entity.getRank() == 3) {
            color = Color.BROWN;
        }

        Text place = new Text(entity.getRank() + ".", Font.GAME, 36, color);
        place.setPosition(30, row.getHeight() / 2, Align.left);

        String playerName = entity.getName() != null ? entity.getName() : "*** Unknown player ***";
        Text name = new Text(playerName, Font.GAME, 36, color);
        // Three-digit ranks such as "100." need a wider place column, so the name starts 30
        // further right.
        name.setPosition(entity.getRank() > 99 ? 130 : 100, row.getHeight() / 2, Align.left);
        // Names wider than 450 are cut to their first 15 characters plus an ellipsis, so a
        // 20-character name shows as 15 characters followed by "...".
        if (name.getRealWidth() > 450) {
            name.setText(playerName.substring(0, Math.min(15, playerName.length())) + "...");
        }

        Text points = new Text(String.valueOf(entity.getTotal_points()), Font.GAME, 36, color);
        points.setPosition(row.getWidth() - points.getRealWidth() - 25, row.getHeight() / 2, Align.right);

        row.addActor(place);
        row.addActor(name);
        row.addActor(points);
        if (entity.getSelf()) {
            row.setColor(Color.GOLD);
        }
        scrollTable.add(row);
        scrollTable.row();
    }
}
