/*
 * Keeps one client-side game cell (player, food, virus, ejected mass, hero or brain) and turns
 * network updates into smooth animation and drawing. Network code feeds it through moveToPosition,
 * setRadius, setVisibility, setSkin and setName, and act(delta) then runs once per frame: it
 * extrapolates and eases pos toward serverPos, animates radius, visibility, rotation and nick
 * colours, and steps removal. draw(batch) renders the cell and its text, switching between the
 * SpriteBatch and the shared ShapeRenderer as each layer needs. Much of the behaviour depends on
 * the shared Game singletons for settings, server game mode, the user database and the current
 * level. The constructor registers the blob with the current level, and destroy or destroyBy, act
 * and then remove take it out again.
 */
package pw.mirivia.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

import java.util.Date;
import java.util.Objects;

import pw.mirivia.data.ServerParams.ServerGameMode;
import pw.mirivia.data.useritems.Clan;
import pw.mirivia.data.useritems.Skin;
import pw.mirivia.engine.Game;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.I18n.Language;
import pw.mirivia.resources.Textures;
import pw.mirivia.screens.GameScreen;

public class Blob
{
    /**
     * Update rate the smoothing assumes: moveToPosition treats a packet arriving within 1/30 s of
     * the previous one as consecutive, and act multiplies delta by 30 so that serverMove is
     * applied in units of one packet.
     */
    private static final float    PACKETS_PER_SECOND   = 30.0f;
    /**
     * Tints for the corona glow in draw: DARKGREEN is the default for mask counts above 9, and
     * GLOW1 to GLOW5 are chosen for counts 10 to 14.
     */
    public static final Color     DARKGREEN            = new Color(0x003300ff);
    public static final Color     GLOW1                = new Color(0x555555ff);
    public static final Color     GLOW2                = new Color(0x33cc33ff);
    public static final Color     GLOW3                = new Color(0x0066ffff);
    public static final Color     GLOW4                = new Color(0xcc00ffff);
    public static final Color     GLOW5                = new Color(0xffcc00ff);
    /**
     * Milliseconds without a markUpdated call after which checkDeadBlob removes the blob.
     */
    private static final int      CHECK_DEAD_TIME      = 3000;

    private final int             id;

    /**
     * Displayed position, eased toward serverPos in act; at the end of a removal it is replaced by
     * the killer's own Vector2.
     */
    private Vector2               pos;
    private float                 radius;
    /**
     * Last targetRadius that started a virus spin kick, so each change of mass starts only one
     * kick.
     */
    private float                 oldRadius;
    private Color                 color;
    private CellType              cellType;
    private String                name;
    private boolean               virus;
    private boolean               agitated;
    private boolean               heard;
    /**
     * Set from outside; enables the skin test substitution and the rules for hiding one's own
     * invisible nick in draw.
     */
    private boolean               ownCell;

    private int                   sticker;
    private int                   skin;

    /**
     * Used only in draw for large SUPERNOVA viruses: counts consecutive draws with an unchanged
     * score, starting from -1.
     */
    public int                    oldScore;
    public int                    sameScoreCounter;
    /**
     * Last position sampled by the SUPERNOVA food motion check in act.
     */
    public double                 oldDrawX;
    public double                 oldDrawY;
    /**
     * Runs from 1 down to 0 after a SUPERNOVA food item stops moving, and drives its glow size and
     * alpha in draw.
     */
    public double                 fader;
    public boolean                moved;
    /**
     * Set in draw for EGGHUNT viruses; it switches the skin to the small overlay placement and
     * suppresses the filled circle and the border.
     */
    public boolean                egg;
    /**
     * When true, draw skips the filled circle, so only the skin and the text show.
     */
    public boolean                transp;
    public boolean                virusInRotation;
    private boolean               marked;
    private boolean               glowed;
    private float                 rotation;

    private int                   tbdteam;
    private boolean               tbdbaza;
    private int                   pillType;
    /**
     * Server-supplied count: 2 or 3 selects the corona mask texture, and values above 9 select a
     * glow tint.
     */
    private int                   maskCount;
    private float                 visibility;
    /**
     * Radius the animation is heading for; getAccurateScore uses it, so it reflects the latest
     * server mass before the animation catches up.
     */
    private transient float       targetRadius;
    /**
     * Interpolation progress from 0 to 1 for the radius animation; setRadius halves or resets it.
     */
    private transient float       radiusDelta;
    private transient float       targetVisibility;
    private transient float       animStateTime;

    /**
     * Latest position from the server, pushed forward by serverMove between packets; pos chases
     * it.
     */
    private transient Vector2     serverPos;
    /**
     * Cached mass text, rebuilt when the radius changes except while removing or hiding, so a
     * dying cell keeps showing its last mass.
     */
    private transient String      radiusString;
    /**
     * Draw position for food and ejected mass only; other cells draw at pos through getX and getY.
     */
    private transient float       drawX;
    private transient float       drawY;
    private transient float       radian;
    /**
     * Angle in degrees used for virus spin and for the rotation of food sprites.
     */
    private transient float       degree;
    private transient float       degreeDelta;
    /**
     * Wobble limits for food rotation: once degree leaves the range from minus this value to plus
     * this value, degreeDelta starts drifting the other way.
     */
    private transient float       randomThreshold;
    private transient float       randomDelta;
    private transient float       angle;
    private transient float       orbitSpeed;
    private transient float       orbitRadius;
    private transient float       orbitRotationSpeed;
    private transient boolean     orbitDirection;
    private transient boolean     orbitRotationDirection;

    /**
     * Nick colour channels with two scales: colour-cycle nicks keep values from 0 to 1, rainbow
     * nicks keep values from 0 to 255.
     */
    private float                 colorR;
    private float                 colorG;
    private float                 colorB;
    /**
     * Current step, 1 to 8, of the rainbow cycle; each step ramps one channel up or down.
     */
    private int                   colorPhase;

    /**
     * Per-packet displacement estimated from the last two consecutive packets and limited to
     * length 5.
     */
    private final Vector2         serverMove;
    /**
     * Seconds since the last moveToPosition.
     */
    private float                 lastUpdateTime;
    /**
     * Frame counter; its value modulo wait decides which frames step the food rotation and the
     * removal.
     */
    private int                   lastRotateTime;

    /**
     * Cell that the removal animation moves toward; it defaults to this blob.
     */
    private transient Blob        killerBlob;
    private transient boolean     removing;
    private transient boolean     hiding;
    /**
     * Phase of the removal ease, from 0 up to pi.
     */
    private transient float       removeDelta;

    /**
     * Time of the last creation or markUpdated call, checked by checkDeadBlob.
     */
    private transient Date        updateTime;
    private transient Skin        skinData;
    private transient Clan        clanData;

    public Blob(int id, float x, float y, boolean agitated, float radius, Color color, CellType cellType, String name)
    {
        this(id, x, y, agitated, radius, color, cellType, name, false);
    }

    public Blob(int id, float x, float y, boolean agitated, float radius, Color color, CellType cellType, String name,
            boolean isVirus)
    {
        this.id = id;
        this.pos = new Vector2(x, y);
        // With the killer set to itself, a removal through destroy() eases toward its own position
        // and so does not move.
        this.killerBlob = this;
        this.skinData = Skin.NULL_SKIN;
        this.clanData = Clan.NULL_CLAN;
        // setName runs first because refreshSkinData and the colour-cycle check below both read
        // name.
        setName(name);
        setColor(color);
        setVirus(isVirus);
        setAgitated(agitated);
        setCellType(cellType);
        tbdbaza = false;
        tbdteam = 0;
        maskCount = 0;
        transp = false;
        egg = false;
        ownCell = false;
        lastRotateTime = 0;
        lastUpdateTime = 0;
        oldScore = -1;
        sameScoreCounter = -1;
        pillType = 0;
        oldDrawX = x;
        oldDrawY = y;
        moved = false;
        fader = 0;

        colorR = 0;
        colorG = 0;
        colorB = 0;
        // Colour-cycle nicks start from the base colour (0 to 1 scale); other blobs keep zeros,
        // which draw treats as "no rainbow colour yet" when it picks a name colour.
        if (Game.userDatabase().isColorCycleNick(this.name))
        {
            colorR = color.r;
            colorG = color.g;
            colorB = color.b;
        }
        colorPhase = 1;

        // With smooth appearance the cell starts at half size and grows in act; for example,
        // radius 40 starts at 20 and animates to 40.
        if (!Game.settings().isSmoothBlobsDisappearance())
        {
            this.radius = radius;
        }
        else
        {
            this.radius = radius * 0.5f; // animated creation of the cell
        }
        oldRadius = radius;
        // targetRadius is still 0 here, so this call stores the full radius as the target unless
        // the radius is 0.
        setRadius(radius);
        // Overrides the value setRadius just left, so the growth begins at 0.8 of its
        // interpolation curve and finishes within a few frames.
        radiusDelta = 0.8f;
        radiusString = String.valueOf(getScore());
        // The accurate score uses targetRadius; for example, radius 142 gives ceil(201.64) = 202,
        // so a virus that size gets the fixed skin id and the transparent flag.
        if (cellType == CellType.VIRUS && getAccurateScore() >= 200)
        {
            skin = 282566;
            transp = true;
        }
        // setVisibility sets the target and clears hiding; the direct assignment after it makes
        // the blob appear at once, without fading in.
        setVisibility(1.0f);
        visibility = 1.0f;

        serverPos = new Vector2(x, y);
        serverMove = new Vector2(0, 0);

        // Random per-item motion: orbit speed between pi/2 and 13pi/16 radians per second, orbit
        // radius 10 to 20, spin 15 to 40 degrees per second, and random wobble limits.
        if (cellType == CellType.FOOD || cellType == CellType.EJECTED_MASS)
        {
            this.rotation = MathUtils.random(360);
            this.orbitSpeed = MathUtils.random(8f, 13f) * MathUtils.PI / 16f;
            this.orbitRadius = MathUtils.random(10f, 20f);
            this.orbitRotationSpeed = MathUtils.random(15f, 40f);
            this.orbitDirection = MathUtils.randomBoolean();
            this.orbitRotationDirection = MathUtils.randomBoolean();
            degree = MathUtils.random(1f, 200f);
            degreeDelta = 0.1f;
            randomThreshold = MathUtils.random(400f, 700f);
            randomDelta = MathUtils.random(0.01f, 0.03f);
        }

        // Viruses start unrotated with a 15-degree spin kick ready; in SUPERNOVA they always spin
        // in the positive direction.
        if (cellType == CellType.VIRUS)
        {
            orbitRotationDirection = MathUtils.randomBoolean();
            degree = 0;
            degreeDelta = 1f;
            angle = 15f;
            virusInRotation = false;
            if (Game.connection().getServerParams().getGameMode() == ServerGameMode.SUPERNOVA)
            {
                orbitRotationDirection = true;
            }
        }

        updateTime = new Date();

        this.serverPos = new Vector2(x, y);

        // Registration comes last so that the level receives a fully initialised blob.
        Level level;
        if ((level = Game.screens().getLevel()) != null)
        {
            level.addBlob(this);
        }
    }

    public void act(float delta)
    {
        // The skin database was not ready when the name was set, so the lookup is retried every
        // frame until it succeeds.
        if (skinData == Skin.UNDEF_SKIN)
        {
            refreshSkinData();
        }

        int packets;
        lastRotateTime++;
        // Wraps the frame counter before it can overflow; restarting at 1 keeps the modulo cadence
        // going.
        if (lastRotateTime > 100000000)
        {
            lastRotateTime = 1;
        }
        // Uses the frame rate as the step count; at startup it can be 0, and 1 is used instead to
        // avoid dividing by zero below.
        if ((packets = Gdx.app.getGraphics().getFramesPerSecond()) == 0)
        {
            packets = 1;
        }
        /**
         * rainbow color nick blob changing
         */
        final float colorStep = 300 / (float) packets;

        // Each channel is blended toward its inverse as c + k(1 - 2c) using the level's shared
        // time shift, so all such nicks pulse together; k = 0 gives the base colour, k = 1 the
        // inverse, and c = 0.2 with k = 0.25 gives 0.35.
        if (Game.userDatabase().isColorCycleNick(name))
        {
            float k = 0.5f;
            GameScreen gameScreen;
            if ((gameScreen = Game.screens().getGameScreen()) != null)
            {
                if (gameScreen.getLevel() != null)
                {
                    k = gameScreen.getLevel().getRainbowNicksTimeShift();
                }
            }

            final float invertedR = 1.0f - color.r;
            final float invertedG = 1.0f - color.g;
            final float invertedB = 1.0f - color.b;
            colorR = color.r + k * (invertedR - color.r);
            colorG = color.g + k * (invertedG - color.g);
            colorB = color.b + k * (invertedB - color.b);
        }

        // Eight phases ramp single channels up to 255 or down to 1, clamping and moving to the
        // next phase; phase 8 returns to phase 1, so the cycle repeats.
        if (Game.userDatabase().isRainbowNick(name))
        {
            switch (colorPhase)
            {
                case 1:
                    colorR += colorStep;
                    if (colorR > 255)
                    {
                        colorR = 255;
                        colorPhase = 2;
                    }
                    break;
                case 2:
                    colorG += colorStep;
                    if (colorG > 255)
                    {
                        colorG = 255;
                        colorPhase = 3;
                    }
                    break;
                case 3:
                    colorR -= colorStep;
                    if (colorR < 1)
                    {
                        colorR = 1;
                        colorPhase = 4;
                    }
                    break;
                case 4:
                    colorB += colorStep;
                    if (colorB > 255)
                    {
                        colorB = 255;
                        colorPhase = 5;
                    }
                    break;
                case 5:
                    colorG -= colorStep;
                    if (colorG < 1)
                    {
                        colorG = 1;
                        colorPhase = 6;
                    }
                    break;
                case 6:
                    colorR += colorStep;
                    if (colorR > 255)
                    {
                        colorR = 255;
                        colorPhase = 7;
                    }
                    break;
                case 7:
                    colorB -= colorStep;
                    if (colorB < 1)
                    {
                        colorB = 1;
                        colorPhase = 8;
                    }
                    break;
                case 8:
                    colorR -= colorStep;
                    if (colorR < 1)
                    {
                        colorR = 1;
                        colorPhase = 1;
                    }
                    break;
            }
        }

        // Frames between food rotation and removal steps, raised at higher frame rates to keep
        // their real-time rate roughly steady; 144 fps gives 3 and 60 fps gives 2.
        int wait = 2;
        if (packets > 110)
        {
            wait = 3;
        }
        if (packets > 170)
        {
            wait = 4;
        }
        if (packets > 230)
        {
            wait = 5;
        }
        if (packets > 290)
        {
            wait = 6;
        }
        if (packets > 350)
        {
            wait = 7;
        }
        int rotate = lastRotateTime % wait;

        // Rotating skins turn toward the direction of pos minus serverPos: the signed angle from
        // (-1, 0) is taken, 10% of the shortest signed difference is added, and adding 2pi then
        // taking the remainder keeps the result in 0 to 2pi before it is converted back to
        // degrees.
        if (!Game.settings().isDisableRotatingSkins() && skinData.isRotatingSkin())
        {
            new Vector2(serverPos.x, 19000 - serverPos.y);
            Vector2 playerToBlob = pos.cpy().sub(serverPos);
            final float playerToBlobRot = new Vector2(-1, 0).angleRad(playerToBlob);

            rotation = (float) Math.toRadians(rotation);
            rotation += (float) (((playerToBlobRot - rotation > Math.PI) ? (playerToBlobRot - (rotation + 2 * Math.PI))
                    : ((rotation - playerToBlobRot > Math.PI) ? (playerToBlobRot + 2 * Math.PI - rotation)
                            : (playerToBlobRot - rotation))) * 0.1 + 2 * Math.PI);
            rotation = (float) (rotation % (2 * Math.PI));
            rotation = (float) Math.toDegrees(rotation);
        }
        else
        {
            // Without a rotating skin, only viruses keep an angle: their spin value in degree.
            rotation = 0.0f;
            if (cellType == CellType.VIRUS)
            {
                rotation = degree;
            }
        }

        // update server pos
        if (lastUpdateTime > 1.0f / PACKETS_PER_SECOND && lastUpdateTime < 1)
        {
            final float packetDelta = delta * PACKETS_PER_SECOND;
            serverPos.add(serverMove.x * packetDelta, serverMove.y * packetDelta);
        }
        lastUpdateTime += delta;

        // A SUPERNOVA food item counts as moving only when both axes changed by more than 1; when
        // it stops, fader jumps to 1 and falls by 0.05 per frame, reaching 0 after 20 frames.
        if (Game.connection().getServerParams().getGameMode() == ServerGameMode.SUPERNOVA
                && getCellType() == CellType.FOOD)
        {
            if (pos.x != oldDrawX && pos.y != oldDrawY)
            {
                final double dx = Math.abs(pos.x - oldDrawX);
                final double dy = Math.abs(pos.y - oldDrawY);
                if (dx > 1.0 && dy > 1.0)
                {
                    moved = true;
                }
                else
                {
                    if (moved)
                    {
                        fader = 1.0;
                    }
                    moved = false;
                }
                oldDrawX = pos.x;
                oldDrawY = pos.y;
            }
            else
            {
                if (moved)
                {
                    fader = 1.0;
                }
                moved = false;
                if (fader > 0.0)
                {
                    fader -= 0.05;
                }
                if (fader < 0.0)
                {
                    fader = 0.0;
                }
            }
        }

        // update blob pos
        pos.lerp(serverPos, delta * 10);

        // skin animation
        if (skinData.isAnimatedSkin() && Game.settings().isShowAnimatedSkins())
        {
            float currentDelta = delta;
            GameScreen gameScreen;
            if ((gameScreen = Game.screens().getGameScreen()) != null)
            {
                if (gameScreen.getLevel() != null)
                {
                    currentDelta = gameScreen.getLevel().getAnimationUnitedTime(skinData.getAnimationFramespeed());
                }
            }
            animStateTime = currentDelta;
        }

        // blob rotation (Sphere)
        if (Game.settings().isBombRotation()
                && Game.connection().getServerParams().getGameMode() != ServerGameMode.EGGHUNT
                && Game.connection().getServerParams().getGameMode() != ServerGameMode.SPACEINVADERS)
        {
            if (cellType == CellType.VIRUS)
            {
                // A mass change while the score is between 101 and 189 starts a spin kick: 15
                // degrees at once, then a decaying spin handled below.
                if (getScore() > 100 && getScore() < 190 && targetRadius != oldRadius)
                {
                    virusInRotation = true;
                    angle = 15f;
                    degree += angle;
                    oldRadius = targetRadius;
                }

                int maxRotateSize = 5655;
                if (Game.connection().getServerParams().getGameMode() == ServerGameMode.SUPERNOVA)
                {
                    maxRotateSize = 999999;
                }

                // Large viruses turn slowly, 0.1 degree per frame, with the result wrapped into 0
                // to 360; SUPERNOVA lifts the upper score limit.
                if (getScore() > 190 && getScore() < maxRotateSize)
                {
                    if (orbitRotationDirection)
                    {
                        degree += 0.1f;
                    }
                    else
                    {
                        degree -= 0.1f;
                    }
                    if (degree > 360)
                    {
                        degree -= 360;
                    }
                    if (degree < 0)
                    {
                        degree = 360 - Math.abs(degree);
                    }
                }
            }

            // The kick decays by 0.25 per frame, so it lasts 60 frames and adds about 442.5
            // degrees on top of the first 15 before angle resets to 15.
            if (cellType == CellType.VIRUS && getScore() > 100 && getScore() < 199)
            {
                if (virusInRotation)
                {
                    angle -= 0.25f;
                    if (orbitRotationDirection)
                    {
                        degree += angle;
                    }
                    else
                    {
                        degree -= angle;
                    }
                    if (degree > 360)
                    {
                        degree -= 360;
                    }
                    if (degree < 0)
                    {
                        degree = 360 - Math.abs(degree);
                    }
                }
                if (angle <= 0)
                {
                    virusInRotation = false;
                    angle = 15f;
                }
            }
        }

        // radius animation
        if (radius != targetRadius)
        {
            radiusDelta = Math.min(radiusDelta + delta * 3, 1.0f);
            float toTarget = Interpolation.sineIn.apply(radius, targetRadius, radiusDelta);
            if (Math.abs(Math.abs(radius) - Math.abs(targetRadius)) < 0.01f)
            {
                radius = toTarget = targetRadius;
            }
            if (radius != toTarget)
            {
                radius = toTarget;
                if (!removing && !hiding)
                {
                    radiusString = String.valueOf(getScore());
                }
            }
        }

        // visibility animation
        if (visibility != targetVisibility)
        {
            visibility = Interpolation.linear.apply(visibility, targetVisibility, delta * 20f);
            if (Math.abs(Math.abs(visibility) - Math.abs(targetVisibility)) < 0.01f)
            {
                visibility = targetVisibility;
            }
        }

        // food animation
        if (Game.settings().isFoodAnimation())
        {
            if (cellType == CellType.FOOD)
            {
                // food rotation
                if (Game.settings().isFoodRotation() && getPillType() == 0 && rotate == 0)
                {
                    float deltaL = randomDelta;
                    if (degree < -randomThreshold)
                    {
                        deltaL = -randomDelta;
                    }
                    if (degree > randomThreshold)
                    {
                        deltaL = -randomDelta;
                    }
                    degreeDelta -= deltaL;
                    if (orbitDirection)
                    {
                        degree -= degreeDelta;
                    }
                    else
                    {
                        degree += degreeDelta;
                    }
                }

                // The orbit angle advances at orbitSpeed radians per second, clockwise or
                // counter-clockwise.
                if (orbitDirection)
                {
                    radian += delta * orbitSpeed;
                }
                else
                {
                    radian -= delta * orbitSpeed;
                }
                if (orbitRotationDirection)
                {
                    rotation += delta * orbitRotationSpeed;
                }
                else
                {
                    rotation -= delta * orbitRotationSpeed;
                }
                // Places the item on a circle around pos; for example, orbit radius 15 at angle 0
                // puts drawX at pos.x + 15.
                drawX = (float) (pos.x + orbitRadius * Math.cos(radian));
                drawY = (float) (pos.y + orbitRadius * Math.sin(radian));
            }
            else if (cellType == CellType.EJECTED_MASS)
            {
                // Ejected mass spins in proportion to twice the distance it moved since the last
                // frame, so it stops spinning once it comes to rest.
                if (drawX != pos.x || drawY != pos.y)
                {
                    final float distance = (float) Math
                            .sqrt((drawX - pos.x) * (drawX - pos.x) + (drawY - pos.y) * (drawY - pos.y));
                    final float k = 2 * distance;
                    if (orbitRotationDirection)
                    {
                        rotation += delta * orbitRotationSpeed * k;
                    }
                    else
                    {
                        rotation -= delta * orbitRotationSpeed * k;
                    }
                }
                drawX = pos.x;
                drawY = pos.y;
            }
        }
        else
        {
            drawX = pos.x;
            drawY = pos.y;
        }

        // Removal steps only on every wait-th frame; at 60 fps that is every second frame, each
        // step adds about 0.417 to removeDelta, and it passes pi after 8 steps, about 16 frames.
        if (rotate == 0)
        {
            applyRemoving(delta);
        }
        applyHiding(delta);
    }

    public void draw(Batch batch)
    {
        // draw expects the batch or the shape renderer to be active, and it switches between them
        // by ending one and beginning the other with blending enabled each time.
        final ShapeRenderer shape = Game.graphics().getShape();
        // The alpha of this blob's colour object is overwritten with the current visibility on
        // every draw.
        color.a = visibility;

        if (cellType == CellType.FOOD || cellType == CellType.EJECTED_MASS)
        {
            final Color itemColor;
            // Custom colours from the settings replace the cell colour: one for food and one for
            // ejected mass.
            if (cellType == CellType.FOOD && Game.settings().isFoodCustomColorEnabled())
            {
                itemColor = Game.settings().getFoodCustomColor();
            }
            else if (cellType == CellType.EJECTED_MASS && Game.settings().isWCustomColorEnabled())
            {
                itemColor = Game.settings().getWCustomColor();
            }
            else
            {
                itemColor = getColor();
            }
            // In circles mode, plain food is a filled circle drawn by the shape renderer, while
            // pills are sprites drawn by the batch.
            if (Game.settings().isDrawCircles())
            {
                if (getPillType() == 0)
                {
                    if (!shape.isDrawing()) // begin
                    {
                        batch.end();
                        shape.begin(ShapeType.Filled);
                        Gdx.gl.glEnable(GL20.GL_BLEND);
                    }
                    // Two glow layers for moving SUPERNOVA food: an outer one at radius * 12 -
                    // fader * 5 with alpha 0.2, and an inner one at radius * 3 whose alpha is
                    // fader capped at 0.94, or 0.94 while fader is 0 and the item is still moving.
                    // Radius 5 with fader 1 gives 55 and 15.
                    if (Game.settings().isSupernovaEffects()
                            && Game.connection().getServerParams().getGameMode() == ServerGameMode.SUPERNOVA
                            && (moved || fader > 0.0))
                    {
                        batch.begin();
                        final float glowSize = getRadius() * 12.0f - (float) fader * 5.0f;
                        batch.setColor(itemColor.r, itemColor.g, itemColor.b, 0.2f);
                        batch.draw(Textures.GLOW_SKIN2.get(), drawX - glowSize, drawY - glowSize, glowSize, glowSize,
                                glowSize * 2.0f, glowSize * 2.0f, 1.0f, 1.0f, degree);
                        final float centralSize = getRadius() * 3.0f;
                        final float alpha = (fader != 0.0) ? ((fader > 0.94f) ? 0.94f : ((float) fader)) : 0.94f;
                        batch.setColor(itemColor.r, itemColor.g, itemColor.b, alpha);
                        batch.draw(Textures.GLOW_SKIN2.get(), drawX - centralSize, drawY - centralSize, centralSize,
                                centralSize, centralSize * 2.0f, centralSize * 2.0f, 1.0f, 1.0f, degree);
                        batch.end();
                    }
                    shape.setColor(itemColor.r, itemColor.g, itemColor.b, visibility);
                    shape.circle(drawX, drawY, getRadius());
                }

                // Later checks override earlier ones: type 4 is the coin drawn untinted, and types
                // 1 to 3 have their own pill sprites, replaced by pumpkins on the Halloween day.
                if (getPillType() > 0)
                {
                    if (!batch.isDrawing()) // end
                    {
                        shape.end();
                        batch.begin();
                        Gdx.gl.glEnable(GL20.GL_BLEND);
                    }
                    batch.setColor(itemColor.r, itemColor.g, itemColor.b, visibility);
                    TextureRegion sprite = Textures.STAR.get();

                    if (getPillType() == 4)
                    {
                        batch.setColor(Color.WHITE);
                        sprite = Textures.PILL_COIN.get();
                    }
                    if (getPillType() == 3)
                    {
                        sprite = Textures.PILL3.get();
                        if (Game.settings().isHalloweenDay())
                        {
                            sprite = Textures.PUMPKIN3.get();
                        }
                    }
                    if (getPillType() == 2)
                    {
                        sprite = Textures.PILL2.get();
                        if (Game.settings().isHalloweenDay())
                        {
                            sprite = Textures.PUMPKIN2.get();
                        }
                    }
                    if (getPillType() == 1)
                    {
                        sprite = Textures.PILL1.get();
                        if (Game.settings().isHalloweenDay())
                        {
                            sprite = Textures.PUMPKIN1.get();
                        }
                    }
                    // The sprite is five radii wide with its corner one radius below and left of
                    // the draw point, and it rotates by degree about a point one radius in from
                    // that corner.
                    batch.draw(sprite, drawX - getRadius(), drawY - getRadius(), getRadius(), getRadius(), getRadius() * 5,
                            getRadius() * 5, 1.0f, 1.0f, degree);
                }
            }
            else
            {
                // In sprite mode, food is a star at twice the radius; pill types use the pill
                // textures at five times the radius.
                if (!batch.isDrawing()) // end
                {
                    shape.end();
                    batch.begin();
                    Gdx.gl.glEnable(GL20.GL_BLEND);
                }
                batch.setColor(itemColor.r, itemColor.g, itemColor.b, visibility);
                if (Game.settings().isSupernovaEffects()
                        && Game.connection().getServerParams().getGameMode() == ServerGameMode.SUPERNOVA
                        && (moved || fader > 0.0))
                {
                    final float glowSize = getRadius() * 12.0f - (float) fader * 5.0f;
                    batch.setColor(itemColor.r, itemColor.g, itemColor.b, 0.2f);
                    batch.draw(Textures.GLOW_SKIN2.get(), drawX - glowSize, drawY - glowSize, glowSize, glowSize,
                            glowSize * 2.0f, glowSize * 2.0f, 1.0f, 1.0f, degree);
                    final float centralSize = getRadius() * 3.0f;
                    final float alpha = (fader != 0.0) ? ((fader > 0.94f) ? 0.94f : ((float) fader)) : 0.94f;
                    batch.setColor(itemColor.r, itemColor.g, itemColor.b, alpha);
                    batch.draw(Textures.GLOW_SKIN2.get(), drawX - centralSize, drawY - centralSize, centralSize,
                            centralSize, centralSize * 2.0f, centralSize * 2.0f, 1.0f, 1.0f, degree);
                }
                batch.setColor(itemColor.r, itemColor.g, itemColor.b, visibility);
                TextureRegion sprite = Textures.STAR.get();
                float multiplier = 2.0f;
                if (getPillType() > 0)
                {
                    sprite = Textures.PILL.get();
                    multiplier = 5.0f;
                    if (getPillType() == 4)
                    {
                        batch.setColor(Color.WHITE);
                        sprite = Textures.PILL_COIN.get();
                    }
                    if (getPillType() == 3)
                    {
                        sprite = Textures.PILL3.get();
                        if (Game.settings().isHalloweenDay())
                        {
                            sprite = Textures.PUMPKIN3.get();
                        }
                    }
                    if (getPillType() == 2)
                    {
                        sprite = Textures.PILL2.get();
                        if (Game.settings().isHalloweenDay())
                        {
                            sprite = Textures.PUMPKIN2.get();
                        }
                    }
                    if (getPillType() == 1)
                    {
                        sprite = Textures.PILL1.get();
                        if (Game.settings().isHalloweenDay())
                        {
                            sprite = Textures.PUMPKIN1.get();
                        }
                    }
                }
                batch.draw(sprite, drawX - getRadius(), drawY - getRadius(), getRadius(), getRadius(), getRadius() * multiplier,
                        getRadius() * multiplier, 1.0f, 1.0f, degree);
            }
        }
        else
        {
            // The skin texture is chosen by priority: sticker first, then the test skin for one's
            // own cell, then (outside ZOMBIE mode) an animated, multi-stage or plain skin.
            TextureRegion skin = null;
            if (this.sticker != 0)
            {
                skin = Game.skins().getSticker(this.sticker, isPlayerClass());
            }
            if (Game.settings().getSkinTestMode() && ownCell)
            {
                // Test mode also overwrites the stored name with the test nick.
                skin = Game.skins().getTestSkin(Integer.parseInt(Game.settings().getTestSkinId()));
                name = Game.settings().getTestSkinNick();
            }
            if (skin == null && Game.connection().getServerParams().getGameMode() != ServerGameMode.ZOMBIE)
            {
                Animation clip;

                if (skinData.isAnimatedSkin() && Game.settings().isShowAnimatedSkins())
                {
                    if ((clip = Game.skins().getAnimSkin(skinData.getAnimationFileName(), skinData.getNick())) != null)
                    {
                        skin = (TextureRegion) clip.getKeyFrame(animStateTime, true);
                    }
                }
                if (skinData.isMultiSkin())
                {
                    if ((clip = Game.skins().getMultiSkin(skinData.getMultiSkinFileName(), skinData.getNick())) != null)
                    {
                        // Multi-stage skins pick a frame by mass: step = floor(size / frames) and
                        // index = ceil(score / step) - 1, clamped. With 5 frames over 22500 the
                        // step is 4500, so score 10000 gives index 2, and a score above size gives
                        // the last frame.
                        final int score = Math.round(getRadius() * getRadius() / 100.0f);
                        int curIndex = 0;
                        if (Game.settings().isShowMultiSkins())
                        {
                            double size = 22500.0;
                            if (Game.connection().getServerParams().getGameMode() == ServerGameMode.MEGASPLIT)
                            {
                                size = 32500.0;
                            }
                            if (Game.connection().getServerParams().getMaxCellMass() > 0)
                            {
                                size = Game.connection().getServerParams().getMaxCellMass();
                            }
                            if (Game.connection().getServerParams().getGameMode() == ServerGameMode.NEWYEARSPECIAL)
                            {
                                size = 100000.0;
                            }
                            double step = Math.floor(size / skinData.getMultiSkinMaxFrames());
                            curIndex = (int) Math.ceil(score / step);
                            curIndex--;

                            if (score > size)
                            {
                                curIndex = skinData.getMultiSkinMaxFrames() - 1;
                            }
                            if (curIndex < 0)
                            {
                                curIndex = 0;
                            }
                        }
                        else
                        {
                            curIndex = skinData.getMultiSkinMaxFrames() - 1;
                        }
                        skin = (TextureRegion) clip.getKeyFrame(curIndex, true);
                    }
                }
                else
                {
                    // Plain skins come from the Skin record when one is known, and otherwise from
                    // the numeric skin id.
                    if (skin == null)
                    {
                        if (this.skin > 0 && !skinData.isMultiSkin() && !skinData.isAnimatedSkin())
                        {
                            if (skinData != Skin.NULL_SKIN)
                            {
                                skin = Game.skins().getSkin(skinData, isPlayerClass());
                            }
                            else
                            {
                                skin = Game.skins().getSkin(this.skin, isPlayerClass());
                            }
                        }
                    }
                }
            }

            TextureRegion eggIcon = null;
            // In EGGHUNT, viruses with a positive skin id other than one excluded id get the egg
            // overlay and the egg flag.
            if (Game.connection().getServerParams().getGameMode() == ServerGameMode.EGGHUNT && cellType == CellType.VIRUS)
            {
                if (this.skin > 0 && this.skin != 63895)
                {
                    eggIcon = Textures.EGGHUNT_OVERLAY.get();
                    egg = true;
                }
            }
            TextureRegion mask = null;
            if (Game.connection().getServerParams().getGameMode() != ServerGameMode.TEAMBASEDEFEND && cellType == CellType.PLAYER)
            {
                // Outside TEAMBASEDEFEND, players with mask count 2 or 3 get the corona mask
                // texture.
                if (getMaskCount() == 2 || getMaskCount() == 3)
                {
                    mask = Textures.CORONA_MASK.get();
                }
            }

            // Team and base masks for teams 1 and 2, replaced by the Russian versions when that
            // language is set; during a TBD game, a player with no skin shows its mask as the
            // skin.
            if (Game.connection().getServerParams().getGameMode() == ServerGameMode.TEAMBASEDEFEND)
            {
                if (cellType == CellType.PLAYER)
                {
                    if (getTbdteam() == 1)
                    {
                        mask = Textures.TBD_TEAM1_EN.get();
                        if (isTbdbaza())
                            mask = Textures.TBD_BASE1_EN.get();
                    }
                    if (getTbdteam() == 2)
                    {
                        mask = Textures.TBD_TEAM2_EN.get();
                        if (isTbdbaza())
                            mask = Textures.TBD_BASE2_EN.get();
                    }
                    if (Game.settings().getLanguage() == Language.RU)
                    {
                        if (getTbdteam() == 1)
                        {
                            mask = Textures.TBD_TEAM1_RU.get();
                            if (isTbdbaza())
                                mask = Textures.TBD_BASE1_RU.get();
                        }
                        if (getTbdteam() == 2)
                        {
                            mask = Textures.TBD_TEAM2_RU.get();
                            if (isTbdbaza())
                                mask = Textures.TBD_BASE2_RU.get();
                        }
                    }
                    if (skin == null)
                    {
                        if (Game.connection().getTbdingame())
                        {
                            skin = mask;
                        }
                    }
                }
            }

            // transparent blob (Snake Hero)
            if (Objects.equals(name.toLowerCase(), "fidget spinner")
                    && Game.connection().getServerParams().getGameMode() == ServerGameMode.SNAKEHERO)
            {
                transp = true;
            }
            // The filled circle is drawn when transparency is off, when neither the skin nor the
            // clan is transparent, when there is no skin, or in TEAM mode, and never for eggs or
            // transparent cells.
            if (Game.settings().isDisableTransparentSkins() || (!skinData.isTransparentSkin() && !clanData.isTransparentSkin())
                    || (skin == null)
                    || Game.connection().getServerParams().getGameMode() == ServerGameMode.TEAM)
            {
                if (!egg && !transp)
                {
                    if (!shape.isDrawing())
                    {
                        batch.end();
                        shape.begin(ShapeType.Filled);
                        Gdx.gl.glEnable(GL20.GL_BLEND);
                    }
                    else if (shape.getCurrentType() != ShapeType.Filled)
                    {
                        shape.end();
                        shape.begin(ShapeType.Filled);
                        Gdx.gl.glEnable(GL20.GL_BLEND);
                    }
                    final Color bombsColor;
                    if (cellType == CellType.VIRUS && Game.settings().isBombsCustomColorEnabled())
                    {
                        bombsColor = Game.settings().getBombsCustomColor();
                    }
                    else
                    {
                        bombsColor = getColor();
                    }
                    shape.setColor(bombsColor.r, bombsColor.g, bombsColor.b, visibility);
                    // Player nick colours invert the cycling channels: colour-cycle values are
                    // used directly, and rainbow values are scaled down from 255 first.
                    if (cellType == CellType.PLAYER)
                    {
                        if (Game.userDatabase().isColorCycleNick(name))
                        {
                            shape.setColor(1 - colorR, 1 - colorG, 1 - colorB, visibility);
                        }
                        if (Game.userDatabase().isRainbowNick(name))
                        {
                            shape.setColor(1 - colorR / 255, 1 - colorG / 255, 1 - colorB / 255, visibility);
                        }
                    }

                    // The circle shrinks by 8 for full-GIF skins and by 4 for animated skins; the
                    // animated check comes second, so it wins when both apply.
                    float skinSize = getRadius();
                    if (getSkinData().isFullGif())
                    {
                        skinSize = getRadius() - 8;
                    }
                    if (getSkinData().isAnimatedSkin())
                    {
                        skinSize = getRadius() - 4;
                    }
                    shape.circle(getX(), getY(), skinSize);
                }
            }
            // marked
            if (marked)
            {
                if (!shape.isDrawing())
                {
                    batch.end();
                    shape.begin(ShapeType.Line);
                    Gdx.gl.glEnable(GL20.GL_BLEND);
                }
                else if (shape.getCurrentType() != ShapeType.Line)
                {
                    shape.end();
                    shape.begin(ShapeType.Line);
                    Gdx.gl.glEnable(GL20.GL_BLEND);
                }
                shape.setColor(Color.RED);
                shape.circle(getX(), getY(), getRadius() + 10);
            }
            // player aura circle
            if (glowed && isPlayerClass())
            {
                if (!batch.isDrawing()) // end
                {
                    shape.end();
                    batch.begin();
                    Gdx.gl.glEnable(GL20.GL_BLEND);
                }
                batch.setColor(getColor().r, getColor().g, getColor().b, visibility);
                final float mod = radius * 0.092f;
                batch.draw(Textures.GLOW_SKIN.get(), getX() - radius - mod, getY() - radius - mod, radius, radius,
                        (radius + mod) * 2f, (radius + mod) * 2f, 1.0f, 1.0f, 0);
            }
            // corona mask glowed by circles
            if (Game.settings().isCoronaOverlay() && !glowed && cellType == CellType.PLAYER && getMaskCount() > 9)
            {
                if (!batch.isDrawing()) // end
                {
                    shape.end();
                    batch.begin();
                    Gdx.gl.glEnable(GL20.GL_BLEND);
                }
                batch.setColor(DARKGREEN.r, DARKGREEN.g, DARKGREEN.b, visibility);
                if (getMaskCount() == 10)
                {
                    batch.setColor(GLOW1.r, GLOW1.g, GLOW1.b, visibility);
                }
                if (getMaskCount() == 11)
                {
                    batch.setColor(GLOW2.r, GLOW2.g, GLOW2.b, visibility);
                }
                if (getMaskCount() == 12)
                {
                    batch.setColor(GLOW3.r, GLOW3.g, GLOW3.b, visibility);
                }
                if (getMaskCount() == 13)
                {
                    batch.setColor(GLOW4.r, GLOW4.g, GLOW4.b, visibility);
                }
                if (getMaskCount() == 14)
                {
                    batch.setColor(GLOW5.r, GLOW5.g, GLOW5.b, visibility);
                }
                if (getMaskCount() == 15)
                {
                    batch.setColor(1f, 1f, 1f, visibility);
                }
                final float mod = radius * 0.092f;
                batch.draw(Textures.GLOW_SKIN.get(), getX() - radius - mod, getY() - radius - mod, radius, radius,
                        (radius + mod) * 2f, (radius + mod) * 2f, 1.0f, 1.0f, 0);
            }
            if (skin != null)
            {
                if (!batch.isDrawing()) // end
                {
                    shape.end();
                    batch.begin();
                    Gdx.gl.glEnable(GL20.GL_BLEND);
                }
                batch.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, visibility);
                // In TEAM mode the skin is inset by zoom + radius / 20 on each side; radius 100 at
                // zoom 1 draws it 188 wide instead of 200.
                if (Game.connection().getServerParams().getGameMode() == ServerGameMode.TEAM)
                {
                    float zoom = Game.graphics().getGameCamera().zoom;
                    batch.draw(skin, getX() - radius + zoom + radius / 20, getY() - radius + zoom + radius / 20,
                            radius - zoom - radius / 20, radius - zoom - radius / 20, radius * 2f - zoom * 2 - radius / 10,
                            radius * 2f - zoom * 2 - radius / 10, 1.0f, 1.0f, rotation);
                }
                else
                {
                    if (!egg)
                    {
                        // For player cells, every branch gives the negated angle modulo 360: 60
                        // becomes -60, 100 becomes -100, and 300 becomes 420, which is 60. This
                        // mirrors the skin's rotation.
                        float rotationCorrect = rotation;
                        if (cellType.equals(CellType.PLAYER))
                        {
                            if (rotation > 0)
                            {
                                if (rotation < 180)
                                {
                                    if (rotation < 90)
                                    {
                                        rotationCorrect = rotation - rotation * 2;
                                    }
                                    if (rotation >= 90)
                                    {
                                        float rotateSize = 360 - (180 - rotation) * 2;
                                        rotationCorrect = rotation - rotateSize;
                                    }
                                }
                                if (rotation >= 180)
                                {
                                    if (rotation < 270)
                                    {
                                        float rotateSize = 360 - (180 - rotation) * 2;
                                        rotationCorrect = rotation - rotateSize;
                                    }
                                    if (rotation >= 270)
                                    {
                                        float rotateSize = (360 - rotation) * 2;
                                        rotationCorrect = rotation + rotateSize;
                                    }
                                }
                            }
                        }
                        batch.draw(skin, getX() - radius, getY() - radius, radius, radius, radius * 2f, radius * 2f, 1.0f, 1.0f,
                                rotationCorrect);
                        // A SUPERNOVA virus above score 210 whose score stays the same for more
                        // than 100 draws asks the level to remove dead cells, then restarts the
                        // count.
                        if (Game.connection().getServerParams().getGameMode() == ServerGameMode.SUPERNOVA && getScore() > 210
                                && getCellType() == CellType.VIRUS)
                        {
                            if (oldScore == getScore())
                            {
                                sameScoreCounter++;
                            }
                            else
                            {
                                oldScore = getScore();
                                sameScoreCounter = -1;
                            }
                            GameScreen gameScreen;
                            if (sameScoreCounter > 100)
                            {
                                if ((gameScreen = Game.screens().getGameScreen()) != null)
                                {
                                    gameScreen.getLevel().removeDeadCells();
                                    sameScoreCounter = -1;
                                }
                            }
                        }
                    }
                    if (egg)
                    {
                        // Egg skins are drawn at 0.675 of the radius, shifted left and up from the
                        // centre, and the overlay is drawn over them below.
                        batch.draw(skin, (float) (getX() - radius * 0.34), getY() - (float) (radius * -0.21), radius, radius,
                                (float) (radius * 0.675), (float) (radius * 0.675), 1.0f, 1.0f, rotation);
                    }
                    if (Game.connection().getServerParams().getGameMode() == ServerGameMode.TEAMBASEDEFEND
                            && Game.connection().getTbdingame() && cellType == CellType.PLAYER)
                    {
                        if (mask != null)
                            batch.draw(mask, getX() - radius, getY() - radius, radius, radius, radius * 2f, radius * 2f, 1.0f,
                                    1.0f, rotation);
                    }
                    if (Game.settings().isCoronaOverlay()
                            && Game.connection().getServerParams().getGameMode() != ServerGameMode.TEAMBASEDEFEND
                            && cellType == CellType.PLAYER && (getMaskCount() == 2 || getMaskCount() == 3))
                    {
                        if (mask != null)
                            batch.draw(mask, getX() - radius, getY() - radius, radius, radius, radius * 2f, radius * 2f, 1.0f,
                                    1.0f, rotation);
                    }
                    if (Game.connection().getServerParams().getGameMode() == ServerGameMode.EGGHUNT && egg)
                        batch.draw(eggIcon, getX() - radius, getY() - radius, radius, radius, radius * 2f, radius * 2f, 1.0f,
                                1.0f, rotation);

                    if (!egg)
                    {
                        // The border ends the batch and begins a line shape whether or not the
                        // shape renderer was already active, so after it the shape renderer is the
                        // active one.
                        if (Game.settings().isShowBlobBorders() || Game.settings().isCircleBorderCustomColorEnabled())
                        {
                            final Color blobColor = Game.settings().isCircleBorderCustomColorEnabled()
                                    ? Game.settings().getCircleBorderCustomColor()
                                    : getColor();
                            batch.end();
                            shape.begin(ShapeType.Line);
                            Gdx.gl.glEnable(GL20.GL_BLEND);
                            shape.setColor(blobColor.r, blobColor.g, blobColor.b, visibility);
                            shape.circle(getX(), getY(), getRadius());
                        }
                    }
                }
            }
            else
            {
                if (Game.settings().isCircleBorderCustomColorEnabled())
                {
                    final Color circleColor = Game.settings().getCircleBorderCustomColor();
                    if (!shape.isDrawing())
                    {
                        batch.end();
                        shape.begin(ShapeType.Line);
                        Gdx.gl.glEnable(GL20.GL_BLEND);
                    }
                    else if (shape.getCurrentType() != ShapeType.Line)
                    {
                        shape.end();
                        shape.begin(ShapeType.Line);
                        Gdx.gl.glEnable(GL20.GL_BLEND);
                    }
                    shape.setColor(circleColor.r, circleColor.g, circleColor.b, visibility);
                    // Square skins get no round custom border.
                    if (!getSkinData().isSquareSkin())
                        shape.circle(getX(), getY(), getRadius());
                }
            }

            // No text while removing, and none once the radius on screen (radius divided by camera
            // zoom) falls to the hide factor or below.
            if (!removing)
            {
                if (cellType == CellType.PLAYER || cellType == CellType.VIRUS || cellType == CellType.HERO
                        || cellType == CellType.BRAIN)
                {
                    if (getRadius() / Game.graphics().getGameCamera().zoom > Game.settings().getHideNameFactor())
                    {
                        if (!batch.isDrawing())
                        {
                            shape.end();
                            batch.begin();
                            Gdx.gl.glEnable(GL20.GL_BLEND);
                        }
                        // Text grows linearly for large cells and logarithmically for small ones:
                        // radius 50 gives 1.2 * max(10, 25) = 30, and radius 500 gives 1.2 *
                        // max(100, 86.5) = 120.
                        final float fontSize = 1.2f
                                * Math.max(radius * 0.2f, 25f * MathUtils.log2(1.0f + radius / 50.0f));
                        Font.BLOB.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, visibility);
                        if (cellType == CellType.VIRUS)
                        {
                            String currentLvl = "";
                            String resultLvl = "";
                            // Parses text such as "Level: 3/10 : 250:x": the part after " : "
                            // gives the jackpot before its ':', and the second space-separated
                            // word of the first part gives "3/10". The result is "Level: 3/10" and
                            // "Jackpot: 250M exp", or "Final level 10!" when both numbers match.
                            if (Game.connection().getServerParams().getGameMode() == ServerGameMode.SUPERNOVA && this.skin == 1926)
                            {
                                String data = Game.connection().getServerParams().getSuperNovaData();
                                if (data.length() > 5 && data.contains(":"))
                                {
                                    String[] arrData = data.split(" : ");
                                    if (arrData.length > 1)
                                    {
                                        String[] arrLvl = arrData[1].split(":");
                                        String score = arrLvl[0].toString();
                                        String[] arrNew = arrData[0].split(" ");
                                        String arrNewFinish = arrNew[1].toString();
                                        String newArr2 = arrNewFinish.replace("Level: ", "");
                                        String[] newArr3 = newArr2.split("/");
                                        String curLvl = newArr3[0].toString();
                                        String maxLvl = newArr3[1].toString();
                                        currentLvl = "Level: " + curLvl + "/" + maxLvl;
                                        if (curLvl.equals(maxLvl))
                                        {
                                            currentLvl = "Final level " + maxLvl + "!";
                                        }
                                        resultLvl = "Jackpot: " + score + "M exp";
                                        float n = fontSize * 0.55f;
                                        Font.BLOB.draw(currentLvl, n, Color.GOLD, getX(),
                                                getY() + (19.5f * this.radius / 100), Align.center);
                                        Font.BLOB.draw(resultLvl, n * 0.6f, Color.GOLD, getX(),
                                                getY() - (19.5f * this.radius / 100), Align.center);
                                    }
                                }
                            }
                            // No mass is shown for the nameless BLACKHOLE virus of radius exactly
                            // 708, for any virus in the EATFORSPEED modes, or for nameless
                            // SPACEINVADERS viruses above radius 158.
                            boolean hideMass;
                            if (radius == 708f && name.length() == 0
                                    && Game.connection().getServerParams().getGameMode() == ServerGameMode.BLACKHOLE)
                            {
                                hideMass = true;
                            }
                            else if (Game.connection().getServerParams().getGameMode() == ServerGameMode.EATFORSPEED_ARCADE
                                    || Game.connection().getServerParams().getGameMode() == ServerGameMode.EATFORSPEED_RACE)
                            {
                                hideMass = true;
                            }
                            else if (radius > 158f && name.length() == 0
                                    && Game.connection().getServerParams().getGameMode() == ServerGameMode.SPACEINVADERS)
                            {
                                hideMass = true;
                            }
                            else
                            {
                                hideMass = false;
                            }

                            if (!hideMass)
                            {
                                Color massColor = Color.WHITE;
                                if (Game.settings().isWMassFontCustomColorEnabled())
                                {
                                    massColor = Game.settings().getWMassFontCustomColor();
                                }
                                Font.BLOB.draw(radiusString, fontSize * 1.4f, massColor, getX(), getY(), Align.center);
                            }
                        }
                        else if (cellType == CellType.HERO)
                        {
                            Font.BLOB.draw("HERO", fontSize, getX(), getY(), Align.center);
                        }
                        else if (cellType == CellType.BRAIN)
                        {
                            Font.BLOB.draw("BRAIN", fontSize, getX(), getY(), Align.center);
                        }
                        else
                        {
                            // An invisible nick shows only when the setting allows it. For one's
                            // own cell, the hide-my-invisible-nick setting applies only when the
                            // nick really is invisible, and in SNAKEHERO names show only on
                            // agitated cells.
                            if (Game.settings().isShowInvisibleNicks() || !skinData.isInvisibleNick())
                            {
                                boolean showedName = true;
                                if (ownCell)
                                {
                                    if (Game.settings().isDontShowMyInvisibleNick())
                                    {
                                        showedName = false;
                                    }
                                    if (!skinData.isInvisibleNick())
                                    {
                                        showedName = true;
                                    }
                                }
                                if (Game.connection().getServerParams().getGameMode() == ServerGameMode.SNAKEHERO)
                                {
                                    if (!isAgitated())
                                    {
                                        showedName = false;
                                    }
                                }
                                Color nameColor = Color.WHITE;
                                // Name colour precedence, where the last match wins: rainbow (only
                                // once a channel is nonzero), then colour cycle, then the custom
                                // colour setting.
                                if (Game.userDatabase().isRainbowNick(this.name)
                                        && (colorR != 0 || colorG != 0 || colorB != 0))
                                {
                                    nameColor = new Color(colorR / 255, colorG / 255, colorB / 255, 1.0f);
                                }
                                if (Game.userDatabase().isColorCycleNick(this.name))
                                {
                                    nameColor = new Color(colorR, colorG, colorB, 1.0f);
                                }
                                if (Game.settings().isBallsNamesFontCustomColorEnabled())
                                {
                                    nameColor = Game.settings().getBallsNamesFontCustomColor();
                                }
                                if (Game.settings().getSkinTestMode())
                                {
                                    name = Game.settings().getTestSkinNick();
                                }
                                if (showedName == true)
                                {
                                    Font.BLOB.draw(name, fontSize, nameColor, getX(), getY(), Align.center);
                                }
                            }
                            // Cells with this nick show a live value fetched by the connection
                            // above the name. The text is smaller below score 150 and gets the
                            // localised price label above score 1500; nothing is shown when the
                            // value is null or "null".
                            if (name.toLowerCase().equals("$btc"))
                            {
                                String liveData = Game.connection().getLiveDataForSkin("$btc");
                                if (liveData != null && !liveData.equals("null"))
                                {
                                    String currentCost = "$" + liveData;
                                    float n1 = fontSize * 0.5f;
                                    if (getScore() < 150)
                                    {
                                        n1 = fontSize * 0.3f;
                                    }
                                    if (getScore() > 1500)
                                    {
                                        currentCost = I18n.PRICE.get() + ": $" + liveData;
                                    }
                                    Font.BLOB.draw(currentCost, n1, Color.GOLD, getX(),
                                            getY() + (53.5f * this.radius / 100), Align.center);
                                }
                            }
                            // Mass text sits half a radius below the centre; in SNAKEHERO it shows
                            // only on agitated cells.
                            Color massColor = Color.WHITE;
                            if (Game.settings().isBallsMassFontCustomColorEnabled())
                            {
                                massColor = Game.settings().getBallsMassFontCustomColor();
                            }
                            boolean showedMass = true;
                            if (Game.connection().getServerParams().getGameMode() == ServerGameMode.SNAKEHERO)
                            {
                                if (!isAgitated())
                                {
                                    showedMass = false;
                                }
                            }
                            if (showedMass == true)
                            {
                                Font.BLOB.draw(radiusString, fontSize * 0.8f, massColor, getX(),
                                        getY() - (50.0f * this.radius / 100), Align.center);
                            }
                        }
                    }
                }
            }

            // A one-shot highlight: the flag is cleared as soon as it is drawn, as a
            // half-transparent red disc over the cell.
            if (heard)
            {
                heard = false;
                if (!shape.isDrawing()) // begin
                {
                    batch.end();
                    shape.begin(ShapeType.Filled);
                    Gdx.gl.glEnable(GL20.GL_BLEND);
                }
                else if (shape.getCurrentType() != ShapeType.Filled)
                {
                    shape.end();
                    shape.begin(ShapeType.Filled);
                    Gdx.gl.glEnable(GL20.GL_BLEND);
                }
                shape.setColor(Color.RED.r, Color.RED.g, Color.RED.b, 0.5f);
                shape.circle(getX(), getY(), getRadius());
            }
        }
    }

    /**
     * Destroying the blob
     * 
     * @param killerBlob
     *            killer blob object.
     * @see #destroy()
     */
    public void destroyBy(Blob killerBlob)
    {
        // A call while already removing is ignored, even with a null killer. Otherwise the target
        // radius goes to 0, so the cell shrinks while act moves it toward the killer.
        if (this.removing)
        {
            return;
        }
        if (killerBlob == null)
        {
            throw new NullPointerException("Blob is null");
        }
        this.killerBlob = killerBlob;
        this.removing = true;
        this.setRadius(0);
    }

    /**
     * Destroying the blob
     * 
     * @see #destroyBy(Blob)
     */
    public void destroy()
    {
        // Removal without a killer; killerBlob stays as it was, which is this blob unless
        // destroyBy set it earlier.
        if (this.removing)
        {
            return;
        }
        this.removing = true;
        this.setRadius(0);
    }

    protected void remove()
    {
        Level level;
        // Outside a level, nothing is removed.
        if ((level = Game.screens().getLevel()) != null)
        {
            level.removeBlob(this);
        }
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Depends only on id and equals 31 + id; equals is Object identity, so two Blob objects
        // with the same id hash alike but are not equal.
        return prime * result + id;
    }

    @Override
    public boolean equals(Object obj)
    {
        return super.equals(obj);
    }

    // Getters and setters

    public int getId()
    {
        return id;
    }

    public float getX()
    {
        return pos.x;
    }

    public void setX(float posX)
    {
        pos.x = posX;
        // A new position from the server means the cell is alive, so this cancels any removal in
        // progress.
        removing = false;
    }

    public float getY()
    {
        return pos.y;
    }

    public void setY(float posY)
    {
        pos.y = posY;
        removing = false;
    }

    public void setPillType(int pillType)
    {
        this.pillType = pillType;
    }

    public int getPillType()
    {
        return pillType;
    }

    public Vector2 getCpyPos()
    {
        return pos.cpy();
    }

    public void moveToPosition(float posX, float posY)
    {
        // Movement is estimated only from consecutive packets, and the step is limited to length 5
        // (limit2 bounds the squared length by 25): a jump of (30, 40) becomes (3, 4). After a gap
        // longer than 0.5 s the estimate is cleared, and gaps in between keep the old one.
        if (lastUpdateTime <= 1.0f / PACKETS_PER_SECOND)
        {
            serverMove.set(posX - serverPos.x, posY - serverPos.y).limit2(25);
        }
        else if (lastUpdateTime > 0.5)
        {
            serverMove.setZero();
        }
        serverPos.set(posX, posY);
        lastUpdateTime = 0;
        removing = false;
        // An update for a hidden cell shows it again at once.
        if (hiding)
        {
            setVisibility(1f);
            visibility = 1f;
        }
    }

    public float getRadius()
    {
        return radius;
    }

    public int getAccurateScore()
    {
        // Mass from the target radius: ceil(r * r / 100), so 142 gives 202; getScore applies the
        // same formula to the animated radius, so 50 gives 25 and 100 gives 100.
        return MathUtils.ceil(targetRadius * targetRadius / 100.0f);
    }

    public int getScore()
    {
        return MathUtils.ceil(radius * radius / 100.0f);
    }

    public void setRadius(float targetRadius)
    {
        // Repeating the same target does nothing, so the animation progress is not reset.
        if (this.targetRadius == targetRadius)
        {
            return;
        }

        this.targetRadius = targetRadius;
        // A new target mid-animation halves the progress (0.6 becomes 0.3) so the change does not
        // jump; a finished animation restarts from 0.
        if (radiusDelta < 1.0f)
        {
            radiusDelta /= 2.0f;
        }
        else
        {
            radiusDelta = 0.0f;
        }
    }

    public Color getColor()
    {
        return color;
    }

    public void setColor(Color color)
    {
        if (color == null)
        {
            throw new IllegalArgumentException("Color is null");
        }
        this.color = color;
    }

    public CellType getCellType()
    {
        return cellType;
    }

    public void setCellType(CellType cellType)
    {
        if (cellType == null)
        {
            throw new IllegalArgumentException("CellType is null");
        }
        this.cellType = cellType;
    }

    public void setOwnCell(boolean ownCell)
    {
        this.ownCell = ownCell;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        if (name == null)
        {
            throw new IllegalArgumentException("Name is null");
        }
        // The same name again is a no-op, which avoids a repeated skin lookup.
        if (this.name != null && this.name.equals(name))
        {
            return;
        }
        this.name = name;
        refreshSkinData();
    }

    private void refreshSkinData()
    {
        // UNDEF_SKIN marks the lookup as pending, and act retries it. An empty or unknown name
        // maps to NULL_SKIN.
        if (!Game.userDatabase().isSkinsReady())
        {
            skinData = Skin.UNDEF_SKIN;
            return;
        }
        if (name.length() == 0)
        {
            skinData = Skin.NULL_SKIN;
        }
        else
        {
            Skin data;
            if ((data = Game.userDatabase().getSkin(name)) != null)
            {
                skinData = data;
            }
            else
            {
                skinData = Skin.NULL_SKIN;
            }
        }
    }

    public boolean isVirus()
    {
        return virus;
    }

    public void setVirus(boolean virus)
    {
        this.virus = virus;
    }

    public boolean isAgitated()
    {
        return agitated;
    }

    public void setAgitated(boolean agitated)
    {
        this.agitated = agitated;
    }

    public boolean isHeard()
    {
        return heard;
    }

    public boolean isTbdbaza()
    {
        return tbdbaza;
    }

    public int getTbdteam()
    {
        return tbdteam;
    }

    public int getMaskCount()
    {
        return maskCount;
    }

    public void setHeard(boolean heard)
    {
        this.heard = heard;
    }

    public void setTbdteam(int teamNum)
    {
        tbdteam = teamNum;
    }

    public void setMaskCount(int size)
    {
        maskCount = size;
    }

    public void setTbdbaza(boolean tbdbaza)
    {
        this.tbdbaza = tbdbaza;
    }

    public int getSticker()
    {
        return sticker;
    }

    public void setSticker(int sticker)
    {
        this.sticker = sticker;
    }

    public int getSkin()
    {
        return skin;
    }

    public void setSkin(int skin)
    {
        // The same id again is a no-op. A new skin resets rotation, and for players also looks up
        // the clan by this id, falling back to NULL_CLAN.
        if (skin == this.skin)
        {
            return;
        }
        this.skin = skin;
        rotation = 0;
        if (cellType == CellType.PLAYER)
        {
            Clan clan;
            if ((clan = Game.userDatabase().getClan(this.skin)) != null)
            {
                clanData = clan;
            }
            else
            {
                clanData = Clan.NULL_CLAN;
            }
        }
    }

    public float getVisibility()
    {
        return visibility;
    }

    public boolean isVisible()
    {
        return visibility > 0.0f;
    }

    public void setVisibility(float visibility)
    {
        // Hide requests are ignored while a removal runs, so the shrink-and-move animation is not
        // cut short. A target of 0 or below marks the blob as hiding, which leads to removal once
        // visibility reaches 0.
        if (removing && visibility <= 0.0f)
        {
            return;
        }
        if (Game.settings().isSmoothBlobsDisappearance())
        {
            targetVisibility = visibility;
        }
        else
        {
            this.targetVisibility = visibility;
            this.visibility = visibility;
        }
        if (visibility <= 0.0f)
        {
            hiding = true;
        }
        else
        {
            hiding = false;
        }
    }

    /**
     * Always false in this class; it gates sticker and skin lookups and the player aura.
     */
    public boolean isPlayerClass()
    {
        return false;
    }

    public Vector2 getTarget()
    {
        return null;
    }

    public void markUpdated()
    {
        updateTime = new Date();
    }

    public boolean isRemoving()
    {
        return removing;
    }

    public boolean isMarked()
    {
        return marked;
    }

    public void setMarked(boolean marked)
    {
        this.marked = marked;
    }

    public boolean isGlowed()
    {
        return glowed;
    }

    public void setGlowed(boolean glowed)
    {
        this.glowed = glowed;
    }

    public Blob getKillerBlob()
    {
        return killerBlob;
    }

    public Skin getSkinData()
    {
        return skinData;
    }

    public Clan getClanData()
    {
        return clanData;
    }

    public boolean checkDeadBlob()
    {
        // The blob counts as dead when more than 3000 ms have passed since creation or the last
        // markUpdated; it is then removed from the level.
        if (new Date().getTime() - updateTime.getTime() > CHECK_DEAD_TIME)
        {
            remove();
            return true;
        }
        return false;
    }

    private void applyRemoving(float delta)
    {
        if (!removing)
        {
            return;
        }

        // removeDelta grows by 25 per second of frame time, and once it passes pi the cell is
        // taken out of the level.
        removeDelta += delta * 25.0f;
        if (removeDelta > Math.PI)
        {
            removeDelta = 0;
            // From here on the blob shares the killer's Vector2, so both report the same position.
            pos = killerBlob.pos;
            remove();
            return;
        }

        // Each step covers (1 - cos(removeDelta)) / 2 of the remaining distance to the killer, a
        // fraction that rises from 0 to 1 as removeDelta goes from 0 to pi; at removeDelta pi/2
        // half the gap closes.
        pos.x = (float) (pos.x + (1.0 - Math.cos(removeDelta)) / 2.0 * (killerBlob.pos.x - pos.x));
        pos.y = (float) (pos.y + (1.0 - Math.cos(removeDelta)) / 2.0 * (killerBlob.pos.y - pos.y));
    }

    private void applyHiding(float delta)
    {
        // Runs every frame; the blob leaves the level as soon as visibility is 0 or below, which
        // the snap in act makes reachable.
        if (visibility <= 0.0f)
        {
            remove();
            return;
        }
    }

    @Override
    public String toString()
    {
        String str = "";

        // Compact debug text: name, id, position, radius, colour and cell type.
        str += name + " [id=" + id;
        str += ", x=" + pos.x;
        str += ", y=" + pos.y;
        str += ", radius=" + radius;
        str += ", color=" + color.toString();
        str += ", cellType=" + cellType;
        str += "]";

        return str;

    }

    public static enum CellType
    {
        PLAYER, FOOD, VIRUS, EJECTED_MASS, HERO, BRAIN;

        /**
         * Maps the cell-type byte from the network; five values map to FOOD, the two negative
         * cases are bytes with the high bit set (Java bytes are signed), and any other value
         * throws IllegalArgumentException.
         */
        public static CellType getFromNumber(byte num)
        {
            switch (num)
            {
                case 0x00:
                    return PLAYER;
                case 0x01:
                case 0x0b:
                case 0x0c:
                case 0x0d:
                case 0x0e:
                    return FOOD;
                case 0x02:
                    return VIRUS;
                case 0x03:
                    return EJECTED_MASS;
                case -0x7e:
                    return HERO;
                case -0x7d:
                    return BRAIN;
                default:
                    throw new IllegalArgumentException("Illegal CellType number: " + num);
            }
        }
    }
}
