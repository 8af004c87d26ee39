package pw.mirivia.ui.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import pw.mirivia.engine.Game;
import pw.mirivia.game.Blob;
import pw.mirivia.game.Level;
import pw.mirivia.game.Player;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.Textures;

/**
 * HUD top list filled from the leaderboard packets. Each entry is a row actor whose name is the
 * row text; the level and season-level badges and the profile id are kept per row index. The
 * leaderboard also remembers the best (lowest) place the player reached since the last
 * resetPlayerPlace().
 */
public class Leaderboard extends Group {
    /** Best place meaning "no place yet". */
    public static final int NO_PLACE = 9999;
    private static final float PADDING = 12.0f;

    private final Array<Actor> lines = new Array<>();
    private final Array<Integer> levels = new Array<>();
    private final Array<Integer> seasonLevels = new Array<>();
    private final Array<String> urlIDs = new Array<>();
    private float fontSize = 20.0f;
    private int playerRow = -1;
    private int bestPlayerPlace = NO_PLACE;

    public Leaderboard() {
        // Not touchable, so touches on the list never reach it or its children.
        setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
        updateHeight();
    }

    /**
     * Appends a row. id is the cell id of the entry (the row index for entries that carry their own
     * data); the row of the player's own cell counts as the player's place.
     */
    public synchronized void add(int id, String text) {
        Actor line = new Actor();
        line.setName(text);
        lines.add(line);
        // The parallel arrays get one default each to stay as long as lines. The defaults are
        // level 0 (no badge), season -1 (none) and no profile id.
        levels.add(0);
        seasonLevels.add(-1);
        urlIDs.add(null);
        // If several rows match, the last one is highlighted while the best place keeps the
        // lowest.
        if (isPlayerRow(id, text)) {
            playerRow = lines.size - 1;
            // Places start at 1 for the first row. The best place only improves until
            // resetPlayerPlace().
            bestPlayerPlace = Math.min(bestPlayerPlace, lines.size);
        }
        updateHeight();
    }

    /**
     * True when the entry is the player's own: its id is one of the player's cells, or its text is
     * the player's name.
     */
    protected boolean isPlayerRow(int id, String text) {
        Level level = Game.screens().getLevel();
        if (level != null) {
            Blob blob = level.getBlob(id);
            if (blob != null && blob.isPlayerClass()) {
                return true;
            }
        }
        // An empty player name never matches, so unnamed entries are not taken for the player.
        return Player.getPlayerName().length() > 0 && Player.getPlayerName().equals(text);
    }

    @Override
    public synchronized void clear() {
        // bestPlayerPlace is kept here, so it survives list refreshes; only resetPlayerPlace()
        // drops it.
        super.clear();
        lines.clear();
        levels.clear();
        seasonLevels.clear();
        urlIDs.clear();
        playerRow = -1;
        updateHeight();
    }

    public void setLevel(int idx, int lvl) {
        // Out-of-range indices are ignored, so data for rows not yet added is dropped.
        if (idx >= 0 && idx < levels.size) levels.set(idx, lvl);
    }

    /**
     * -1 means no season level.
     */
    public void setLevelSeason(int idx, int lvl) {
        if (idx >= 0 && idx < seasonLevels.size) seasonLevels.set(idx, lvl);
    }

    public void setUrlID(int idx, String userId) {
        if (idx >= 0 && idx < urlIDs.size) urlIDs.set(idx, userId);
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
        updateHeight();
    }

    public int getLines() {
        return lines.size;
    }

    /**
     * True while level badges are shown; they stick out on the left of the list, so the widgets
     * placed beside it move down.
     */
    public boolean getSpecialCaseForLevels() {
        // With levels hidden this is false, whatever level values are stored.
        if (Game.settings().isHideLevels()) return false;
        for (int i = 0; i < levels.size; i++) {
            if (levels.get(i) > 0) return true;
        }
        return false;
    }

    /**
     * The first row, or null when the list is empty.
     */
    public Actor getLeader() {
        return lines.size > 0 ? lines.first() : null;
    }

    public int getBestPlayerPlace() {
        return bestPlayerPlace;
    }

    public void resetPlayerPlace() {
        bestPlayerPlace = NO_PLACE;
        playerRow = -1;
    }

    private float lineHeight() {
        // A font size of 20 gives 26-unit lines.
        return fontSize * 1.3f;
    }

    /** Rows grow the list downwards: the top stays where the HUD placed it. */
    private void updateHeight() {
        float top = getY() + getHeight();
        // Room for at least one row is always kept. With font size 20 and no rows the height is 24
        // + 26 = 50.
        setHeight(PADDING * 2 + Math.max(1, lines.size) * lineHeight());
        setY(top - getHeight());
    }

    @Override
    public synchronized void draw(Batch batch, float parentAlpha) {
        Color old = batch.getColor().cpy();
        batch.setColor(1, 1, 1, 0.6f * parentAlpha);
        batch.draw(Textures.LEADERBOARD.get(), getX(), getY(), getWidth(), getHeight());
        batch.setColor(old);
        Level level = Game.screens().getLevel();
        boolean showLevels = !Game.settings().isHideLevels();
        // y starts at the centre of the first row, half a line below the top padding.
        float y = getY() + getHeight() - PADDING - lineHeight() / 2;
        for (int i = 0; i < lines.size; i++) {
            String text = lines.get(i).getName();
            Color color = Color.WHITE;
            if (i == playerRow) {
                color = Color.GOLD;
            } else if (level != null && level.getCustomColorForLeaderboard(text) != null) {
                color = level.getCustomColorForLeaderboard(text);
            }
            String prefix = (i + 1) + ". ";
            if (!showLevels || levels.get(i) <= 0) {
                Font.GAME.drawTruncate(prefix + text, fontSize, color, getX() + PADDING, y, (int) (getWidth() - PADDING * 2), Align.left);
            } else {
                // level badge on the left edge, season level (if any) beside it
                String badge = String.valueOf(levels.get(i));
                if (seasonLevels.get(i) >= 0) {
                    // A level of 12 with season level 3 reads "12/3".
                    badge += "/" + seasonLevels.get(i);
                }
                // The badge is right-aligned 5 units left of the list, outside its background.
                Font.GAME.draw(badge, fontSize * 0.8f, Color.GOLDENROD, getX() - 5, y, Align.right);
                Font.GAME.drawTruncate(prefix + text, fontSize, color, getX() + PADDING, y, (int) (getWidth() - PADDING * 2), Align.left);
            }
            y -= lineHeight();
        }
        super.draw(batch, parentAlpha);
    }
}
