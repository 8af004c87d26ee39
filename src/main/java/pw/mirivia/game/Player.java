/*
 * Tracks the local player's own blobs: each Player blob that is not being removed adds its
 * position, radius and score into static totals shared by every instance, and postAct turns those
 * sums into averages. A frame therefore needs resetAct first, then act on each blob, then postAct,
 * or the sums carry over into the next frame. In dual mode the blobs are also split by isGlowed
 * into an active and an inactive group, each with its own average and with targets set per blob.
 * The same statics hold session state: the high score, the spawned flag, the head blob, the
 * killer, the player name with its sticker settings, and an optional Bot, most of which resetState
 * clears.
 */
package pw.mirivia.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

import pw.mirivia.ai.Bot;
import pw.mirivia.data.useritems.Skin;
import pw.mirivia.engine.Game;
import pw.mirivia.screens.GameScreen;
import pw.mirivia.ui.hud.Hud;

public class Player extends Blob {
    /**
     * Sum of positions during the act pass and their mean after postAct; for example, blobs at
     * (100,0) and (300,200) sum to (400,200), and postAct halves that to (200,100).
     */
    private static Vector2 averagePos = new Vector2();
    /**
     * Position and radius of the last blob found agitated in the act pass. resetAct does not zero
     * them, so they keep older values when no blob is agitated.
     */
    private static Vector2 headPos = new Vector2();
    private static Vector2 averagePosDualActive = new Vector2();
    private static Vector2 averagePosDualInactive = new Vector2();
    private static float totalRadius;
    private static float totalScore;
    private static float highScore;
    private static float headRadius;
    private static int blobsCount;
    private static int blobsCountDualActive;
    private static int blobsCountDualInactive;
    /**
     * Sticker of whichever blob acted last in the pass.
     */
    private static int usingSticker;
    private static int stickerSet;
    /**
     * Set by the first postAct that sees blobs, so the input target is seeded only once per spawn;
     * resetState clears it.
     */
    private static boolean spawned;
    private static boolean highscoreByServer;
    private static boolean nickSaved;
    private static boolean stickersAllowed;
    private static Blob killer;
    private static String playerName = "";
    private static Blob firstBlob;
    private static boolean firstBlobRemoved;
    private static long firstBlobTime;
    private static Bot bot;
    private long creationTime = System.currentTimeMillis();
    /**
     * Starts at the spawn position and changes only while the server reports dual mode.
     */
    private Vector2 targetPos;

    public Player(int nid, float x, float y, boolean glowed, float radius, Color color, String name) {
        super(nid, x, y, glowed, radius, color, Blob.CellType.PLAYER, name);
        this.targetPos = new Vector2(x, y);
    }

    /**
     * Runs the base act and then, unless this blob is being removed, adds its share to the static
     * totals, so a removing blob is left out of every sum and count.
     */
    public void act(float delta) {
        super.act(delta);
        if (!isRemoving()) {
            // When several blobs are agitated in one pass, the last one to act becomes firstBlob
            // and the head.
            if (isAgitated()) {
                firstBlob = this;
                headPos.x = getX();
                headPos.y = getY();
                headRadius = getRadius();
            }
            usingSticker = getSticker();
            averagePos.x += getX();
            averagePos.y += getY();
            totalRadius += getRadius();
            totalScore += (float) getAccurateScore();
            blobsCount++;
            if (Game.connection().getServerParams().getDual() > 0) {
                if (isGlowed()) {
                    averagePosDualActive.x += getX();
                    averagePosDualActive.y += getY();
                    blobsCountDualActive++;
                    // An active blob follows the target that input last sent while moving,
                    // otherwise it stays at a copy of its current position.
                    if (Game.inputs().isMoving()) {
                        this.targetPos.set(Game.inputs().getLastSendTarget());
                    } else {
                        this.targetPos.set(getCpyPos());
                    }
                } else {
                    averagePosDualInactive.x += getX();
                    averagePosDualInactive.y += getY();
                    blobsCountDualInactive++;
                    // An inactive blob keeps its old target while input is moving and resets to
                    // its own position once input stops.
                    if (!Game.inputs().isMoving()) {
                        this.targetPos.set(getCpyPos());
                    }
                }
            }
            // Runs once after setNickUnsaved. The user is saved unless the name is one of the two
            // error replies, but the name is recorded either way and the HUD is laid out again.
            if (!nickSaved) {
                if (!getName().equals("Wrong password") && !getName().equals("Bad clan pass")) {
                    Game.settings().saveCurrentUser();
                }
                nickSaved = true;
                setPlayerName(getName());
                GameScreen gameScreen = Game.screens().getGameScreen();
                if (gameScreen != null) {
                    gameScreen.getHud().recalculatePosition();
                }
            }
        }
    }

    /**
     * Drops the head reference only if this blob held it, so postAct no longer marks a removed
     * blob.
     */
    public void remove() {
        super.remove();
        if (firstBlob == this) {
            firstBlobRemoved = true;
            firstBlobTime = Long.MAX_VALUE;
            firstBlob = null;
        }
    }

    public boolean isPlayerClass() {
        return true;
    }

    public Vector2 getTarget() {
        return this.targetPos;
    }

    /**
     * Turns the sums into means. A count of zero skips the division and leaves the zero vector set
     * by resetAct.
     */
    public static void postAct() {
        if (Game.connection().getServerParams().getDual() > 0) {
            if (blobsCountDualActive > 0) {
                averagePosDualActive.x /= (float) blobsCountDualActive;
                averagePosDualActive.y /= (float) blobsCountDualActive;
                // In dual mode the active group's mean seeds the input target and sets spawned, so
                // the all-blob mean below seeds it only when dual is off or no active blob exists
                // yet.
                if (!spawned) {
                    spawned = true;
                    Game.inputs().setLastSendTarget(averagePosDualActive.x, averagePosDualActive.y);
                    Game.inputs().setTarget(averagePosDualActive.x, averagePosDualActive.y);
                }
            }
            if (blobsCountDualInactive > 0) {
                averagePosDualInactive.x /= (float) blobsCountDualInactive;
                averagePosDualInactive.y /= (float) blobsCountDualInactive;
            }
        }
        if (blobsCount > 0) {
            averagePos.x /= (float) blobsCount;
            averagePos.y /= (float) blobsCount;
            if (!spawned) {
                spawned = true;
                Game.inputs().setLastSendTarget(averagePos.x, averagePos.y);
                Game.inputs().setTarget(averagePos.x, averagePos.y);
            }
        }
        float score = totalScore;
        // The local total raises highScore only until the server supplies one through
        // setHighScore.
        if (!highscoreByServer && score > highScore) {
            highScore = score;
        }
        Blob blob = firstBlob;
        if (blob != null) {
            if (Game.connection().getServerParams().isMarkZeroBlob()) {
                firstBlob.setMarked(true);
            }
        }
    }

    /**
     * Zeroes only the per-frame sums and counts; headPos, headRadius, firstBlob and usingSticker
     * are left as they were.
     */
    public static void resetAct() {
        averagePos.set(0.0f, 0.0f);
        averagePosDualActive.set(0.0f, 0.0f);
        averagePosDualInactive.set(0.0f, 0.0f);
        totalRadius = 0.0f;
        totalScore = 0.0f;
        blobsCount = 0;
        blobsCountDualActive = 0;
        blobsCountDualInactive = 0;
    }

    /**
     * Clears session state for a new game; killer, the player name and the sticker settings are
     * kept.
     */
    public static void resetState() {
        highScore = 0.0f;
        spawned = false;
        highscoreByServer = false;
        firstBlobRemoved = true;
        firstBlobTime = Long.MAX_VALUE;
        firstBlob = null;
        bot = null;
        Hud hud = Game.screens().getHud();
        if (hud != null) {
            hud.resetStartTime();
        }
    }

    public static Vector2 getAveragePos() {
        return averagePos;
    }

    public static float getHeadRadius() {
        return headRadius;
    }

    public static Vector2 getHeadPos() {
        return headPos;
    }

    public static Vector2 getAveragePosDualActive() {
        return averagePosDualActive;
    }

    public static Vector2 getAveragePosDualInactive() {
        return averagePosDualInactive;
    }

    public static float getTotalRadius() {
        return totalRadius;
    }

    public static float getTotalScore() {
        return totalScore;
    }

    public static float getHighScore() {
        return highScore;
    }

    /**
     * After this, postAct stops raising highScore from local totals until resetState runs.
     */
    public static void setHighScore(float nhighScore) {
        highScore = nhighScore;
        highscoreByServer = true;
    }

    public static int getBlobsCount() {
        return blobsCount;
    }

    /**
     * Counts only the active dual group, not all blobs.
     */
    public static int getBlobsCountDual() {
        return blobsCountDualActive;
    }

    public static boolean isSpawned() {
        return spawned;
    }

    /**
     * Reads the count from the last act pass, so between resetAct and that pass it reports true.
     */
    public static boolean isDead() {
        return getBlobsCount() == 0;
    }

    public static Blob getKiller() {
        return killer;
    }

    public static void setKiller(Blob pkiller) {
        killer = pkiller;
    }

    public static void setNickUnsaved() {
        nickSaved = false;
    }

    public static String getPlayerName() {
        return playerName;
    }

    /**
     * Without a user database only the name is stored. A known skin allows stickers exactly when
     * its default set is nonzero and sets stickerSet to that set or to 0. An unknown name
     * disallows stickers but leaves stickerSet as it was.
     */
    public static void setPlayerName(String nname) {
        playerName = nname;
        if (Game.userDatabase() == null) {
            return;
        }
        Skin skin = Game.userDatabase().getSkin(nname);
        if (skin != null) {
            stickersAllowed = skin.getDefaultStickerSet() != 0;
            if (stickersAllowed) {
                setStickerSet(skin.getDefaultStickerSet());
            } else {
                setStickerSet(0);
            }
        } else {
            stickersAllowed = false;
        }
    }

    public static boolean isBot() {
        return bot != null;
    }

    /**
     * Enabling builds a fresh Bot on the current level and replaces any existing one; with no
     * level it logs and returns, leaving bot as it was. Disabling logs only when a bot existed.
     */
    public static void setBot(boolean enabled) {
        if (enabled) {
            Level level = Game.screens().getLevel();
            if (level == null) {
                Gdx.app.error("Cannot create bot", "level is null");
                return;
            }
            bot = new Bot(level);
            Gdx.app.log("Bot", "enabled");
            return;
        }
        if (bot != null) {
            Gdx.app.log("Bot", "disabled");
        }
        bot = null;
    }

    /**
     * Needs a bot to be set, as isBot reports; otherwise bot is null here.
     */
    public static void botAct(float delta) {
        bot.act(delta);
    }

    public static Blob getFirstBlob() {
        return firstBlob;
    }

    public static boolean isStickersAllowed() {
        return stickersAllowed;
    }

    public static int getUsingSticker() {
        return usingSticker;
    }

    public static int getStickerSet() {
        return stickerSet;
    }

    public static void setStickerSet(int stickerSet2) {
        stickerSet = stickerSet2;
    }
}
