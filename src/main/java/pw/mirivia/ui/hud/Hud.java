/*
 * Builds and runs the in-game heads-up display as a libGDX scene2d Stage that draws with the menu
 * viewport and the shared sprite batch. It holds the on-screen action buttons, a touch joystick,
 * chat and leaderboard, level bars, a pixel-art palette, team-choice and disqualification
 * controls, and the Supernova status widgets. The constructor creates and wires the actors, and
 * recalculatePosition lays them out for the current settings, screen orientation and server
 * parameters; it runs again from reset-style paths whenever those change. Each frame act runs the
 * numbered act_ steps in a fixed order, and they move controls, swap textures, cache score and
 * coordinates and turn joystick deflection into movement through Game.inputs(). draw renders the
 * actors and then writes status text with fonts, redoing many visibility choices every frame.
 */
package pw.mirivia.ui.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad.TouchpadStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.Objects;

import pw.mirivia.data.ServerParams.ServerGameMode;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Utils;
import pw.mirivia.game.Level;
import pw.mirivia.game.Player;
import pw.mirivia.network.Packages;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.I18n.Language;
import pw.mirivia.resources.Textures;
import pw.mirivia.screens.GameScreen;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Message;
import pw.mirivia.ui.components.TextButton;

/**
 * Final Stage subclass; all state lives in actor fields plus a few numeric fields read by
 * listeners, act and draw. Many fields are package-private or public so that other classes in the
 * game can read or set them directly.
 */
public final class Hud extends Stage {

    /**
     * Seconds between refreshes of the cached score and coordinates in act_6. lastScoreUpdate
     * collects frame deltas and the values are copied only once the total passes 0.1, so the
     * status line changes at most about ten times a second instead of flickering every frame.
     */
    private static final float STATUS_LINE_UPDATE_SPEED = 0.1f;

    /**
     * White at 40% alpha; recalculatePosition gives it to the control buttons and the touchpad in
     * night mode, and every *Up handler restores it after the pressed tint.
     */
    private final Color TRANSPARENT = new Color(1, 1, 1, 0.4f);
    private Leaderboard leaderboard;
    Chat chat;
    Touchpad touchpad;
    private CoordinateRay coordinateRay;
    private EggRay eggRay;
    private LevelBar levelBar;
    private LevelSeasonBar levelSeasonBar;
    /**
     * Kept in a field so the same instance can be added and later removed by
     * reAttachLevelBarsClicks. It reads globalLevel, globalExp and expNeeded when clicked, so the
     * box shows whatever the setters stored last, not the values at construction.
     */
    private final ClickListener levelBarClick = new ClickListener() {
        public void clicked(InputEvent event, float x, float y) {
            Game.dialogs().showGlobalLevelInfoBox(globalLevel, globalExp, expNeeded);
        }
    };
    /**
     * Season counterpart of levelBarClick; it reads seasonLevel, seasonExp and seasonExpNeeded at
     * click time and is attached or detached together with it.
     */
    private final ClickListener levelSeasonBarClick = new ClickListener() {
        public void clicked(InputEvent event, float x, float y) {
            Game.dialogs().showSeasonLevelInfoBox(seasonLevel, seasonExp, seasonExpNeeded);
        }
    };
    /**
     * Progress shown by draw in challenge mode as "progress / goal"; updateChallengeProgressValue
     * changes it and nothing else in this class writes it after construction.
     */
    private int currentChallengeProgress;
    /**
     * Level and experience values, all zero until the setters run; the click listeners and the
     * level-bar touch handlers read them when the player taps a bar.
     */
    int globalLevel;
    int seasonLevel;
    long globalExp;
    long expNeeded;
    long seasonExp;
    long seasonExpNeeded;
    private Button wButton;
    private Button aButton;
    private Button sButton;
    private Button dButton;
    private Button zButton;
    private Button splitButton;
    private Button speedButton;
    private Button runFasterButton;
    private Button virusButton;
    private Button dualButton;
    private Button stickerButton;
    Button coordsButton;
    private Button startGameButton;
    /**
     * Extra auto-W indicator shown only in desktop mode while autoWstate is true; it is tinted
     * green and placed just left of the sticker button.
     */
    private Button dumbWbutton;
    /**
     * Shows the chat cooldown by texture, CD_1 to CD_5, chosen in updateCooldownButton; it shares
     * its corner of the chat with coordsButton.
     */
    private Button cooldownButton;
    private Button splitButtonMinion;
    private Button wButtonMinion;
    private TextButton backButton;
    /**
     * Team choice buttons, shown only in TEAMBASEDEFEND during the team-choice phase to a
     * non-spectator who has not chosen yet.
     */
    TextButton team1Button;
    TextButton team2Button;
    /**
     * Shows the disqualification countdown held in dqTimer, formatted by getDQTimerAsString(true).
     */
    TextButton dqButton;
    /**
     * Server admin button; draw shows it once the permission level is above zero, and its click
     * asks for the admin panel at level 1 or more, so for integer levels both tests agree.
     */
    private Button serveradmin;
    private Button openChat;
    private Button closeChat;
    Button pixelartButton;
    private Button pixelColor1;
    private Button pixelColor2;
    private Button pixelColor3;
    private Button pixelColor4;
    private Button pixelColor5;
    private Button pixelColor6;
    private Button pixelColor7;
    private Button pixelColor8;
    private Button pixelColor9;
    private Button pixelColor10;
    /**
     * Supernova widgets whose text and colors come from server parameter strings each frame in
     * draw; draw hides all three first and shows each only when its string is non-empty.
     */
    private TextButton superNovaTimer;
    private TextButton superNovaFeedRate;
    private TextButton supetNovaJackpotGoal;
    /**
     * Set by the team buttons after a choice; while true, updateChooseTeamButtons and
     * recalculatePosition keep both team buttons hidden.
     */
    private boolean tbdTeamChosen;

    /**
     * Disqualification countdown in seconds. The team buttons set it to 10, setDqTimer sets it
     * from outside, and act_1 lowers it by each frame's delta while it is positive and hides
     * dqButton otherwise.
     */
    private float dqTimer;

    /**
     * Pointer position, starting at the centre of the game screen size; public so other input code
     * can read and move it.
     */
    public float pointerX;
    public float pointerY;
    /**
     * Timer texts set from outside through setters; the long form is shown as a system message
     * when dqButton is touched in TEAMBASEDEFEND. Both start as a single space.
     */
    private String dqtStringLong;
    private String dqtStringShort;
    /**
     * Text shown when the jackpot widget is clicked; draw rewrites it each frame from the server's
     * jackpot goal and the language setting, so a click shows the latest version.
     */
    public String jackpotHint;
    /**
     * While true, holding the V key does not show the egg ray in draw, so typing a V in chat does
     * not trigger it.
     */
    public boolean enteringMessageInChat;
    /**
     * Held state of the virus button, set in virusButtonDown and cleared in virusButtonUp; draw
     * shows the egg ray in EGGHUNT while it is true.
     */
    public boolean virusButtonPressed;
    /**
     * Decides whether dumbWbutton shows in desktop mode; read by updateAutoWbutton and
     * recalculatePosition.
     */
    public boolean autoWstate;

    /**
     * Overlay messages, hidden at start and shown by pause(), bot() and showReboot().
     */
    private Message pause;
    private Message botActive;
    private Message reboot;

    /**
     * Values drawn in the status line; act_6 copies them from the player and the game camera at
     * most every STATUS_LINE_UPDATE_SPEED seconds, and reset zeroes the two score values.
     */
    private int displayedX;
    private int displayedY;
    private int displayedTotalScore;
    private int displayedHighScore;
    /**
     * Seconds collected since the last status snapshot; act_6 zeroes it when it copies new values.
     */
    private float lastScoreUpdate;
    /**
     * Seconds of active play collected by act, shown as "time:" in the top-right status text and
     * cleared by resetStartTime.
     */
    private float startTime;

    /**
     * Skin and style kept as fields so act_3 can swap the joystick drawables when the
     * invisible-buttons option changes; act_3 changes the same style object and sets it on the
     * touchpad again.
     */
    private Skin touchpadSkin;
    private TouchpadStyle touchpadStyle;

    /**
     * The order of steps matters: chat must exist before closeChat is placed against it,
     * recalculatePosition runs once every control it touches exists, and the palette buttons are
     * built last because only setActivePixelColor and setPixelColorsVisible, called at the end,
     * and later clicks use them.
     */
    public Hud() {
        super(Game.graphics().getMenuViewport(), Game.graphics().getBatch());

        dqtStringShort = " ";
        dqtStringLong = " ";

        // The pointer starts at the middle of the game screen, half its width and half its height.
        pointerX = Game.graphics().getGameScreenWidth() / 2f;
        pointerY = Game.graphics().getGameScreenHeight() / 2f;

        // Level and experience values start at zero until the account data arrives through the
        // setters.
        globalExp = 0;
        globalLevel = 0;
        expNeeded = 0;

        seasonLevel = 0;
        seasonExp = 0;
        seasonExpNeeded = 0;

        virusButtonPressed = false;
        autoWstate = false;
        enteringMessageInChat = false;

        // Starting hint for the jackpot widget; draw replaces it once the server sends a jackpot
        // goal.
        jackpotHint = "Jackpot";

        serveradmin = new Button(Textures.SERVER_ADMIN_BUTTON.get());
        serveradmin.setSize(64, 64);
        serveradmin.onClick(new Runnable() {
            @Override
            public void run() {
                // Only players with permission level 1 or more send the admin panel request; for
                // others the click does nothing.
                if (Game.connection().getServerParams().getPermLevel() >= 1) {
                    Packages.askForAdminPanel();
                }
            }
        });

        // Text starts empty and is filled in draw from the server's player timer; a click shows
        // the localized timer hint.
        superNovaTimer = new TextButton("", Font.GAME, 16, Color.BLACK, Textures.TIMER_GREEN.get());
        superNovaTimer.setSize(64, 64);
        superNovaTimer.setTextShadow(false);
        superNovaTimer.setAlign(Align.left);
        superNovaTimer.setLeveling(32);
        superNovaTimer.onClick(new Runnable() {
            @Override
            public void run() {
                Game.dialogs().shortMessage(I18n.SUPERNOVA_TIMER_HINT.get());
            }
        });

        // Text starts empty and is filled in draw from the server's feed rate; a click shows the
        // localized feed-rate hint.
        superNovaFeedRate = new TextButton("", Font.GAME, 14, Color.BLACK, Textures.FEEDRATE_GREEN.get());
        superNovaFeedRate.setSize(64, 64);
        superNovaFeedRate.setTextShadow(false);
        superNovaFeedRate.setAlign(Align.left);
        superNovaFeedRate.setLeveling(32);
        superNovaFeedRate.onClick(new Runnable() {
            @Override
            public void run() {
                Game.dialogs().shortMessage(I18n.FEEDRATE_HINT.get());
            }
        });

        supetNovaJackpotGoal = new TextButton("", Font.GAME, 14, Color.BLACK, Textures.JACKPOT_GREEN.get());
        supetNovaJackpotGoal.setSize(64, 64);
        supetNovaJackpotGoal.setTextShadow(false);
        supetNovaJackpotGoal.setAlign(Align.left);
        supetNovaJackpotGoal.setLeveling(32);
        supetNovaJackpotGoal.onClick(new Runnable() {
            @Override
            public void run() {
                // Reads jackpotHint when clicked rather than when built, so the hint follows the
                // latest jackpot state composed in draw.
                Game.dialogs().shortMessage(jackpotHint);
            }
        });

        leaderboard = new Leaderboard();
        chat = new Chat();

        // Chat reopen button at the origin, hidden at start; closeChatRunnable shows it and act_2
        // moves it to the chat's corner each frame. The constructor brings both chat toggles to
        // the front again after all other actors are added.
        openChat = new Button(Textures.OPEN_CHAT.get());

        openChat.setPosition(0, 0);
        openChat.setSize(64, 64);
        openChat.onClick(new Runnable() {
            @Override
            public void run() {
                openChatRunnable();
            }
        });
        addActor(openChat);
        openChat.toFront();
        openChat.setVisible(false);

        closeChat = new Button(Textures.CLOSE_CHAT.get());
        closeChat.setSize(24, 24);
        // Placed at the chat's top-right corner for now; act_2 moves it every frame to 20 pixels
        // inside that corner while the chat is open.
        closeChat.setPosition(chat.getX() + chat.getWidth(), chat.getY() + chat.getHeight());
        addActor(closeChat);
        closeChat.toFront();
        closeChat.onClick(new Runnable() {
            @Override
            public void run() {
                closeChatRunnable();
            }
        });

        coordinateRay = new CoordinateRay();
        eggRay = new EggRay();
        levelBar = new LevelBar();
        levelSeasonBar = new LevelSeasonBar();
        wButton = new Button(Textures.W_BUTTON.get());
        // Either auto-feed mode swaps in the auto texture; act_5 makes the same choice again every
        // frame, so this only sets the look before the first act.
        if (Game.settings().isAutoFeedW() || Game.settings().isAutoFeedWsecondMode()) {
            wButton.setTexture(Textures.W_AUTO_BUTTON.get());
        }
        aButton = new Button(Textures.A_BUTTON.get());
        sButton = new Button(Textures.S_BUTTON.get());
        dButton = new Button(Textures.D_BUTTON.get());
        zButton = new Button(Textures.Z_BUTTON.get());
        splitButton = new Button(Textures.SPLIT_BUTTON.get());
        speedButton = new Button(Textures.SPEED_BUTTON.get());
        // Uses the speed texture at a larger 154 by 154 size; in SNAKEHERO recalculatePosition
        // shows it in place of the W and split buttons.
        runFasterButton = new Button(Textures.SPEED_BUTTON.get());
        runFasterButton.setSize(154, 154);
        virusButton = new Button(Textures.VIRUS_BUTTON.get());
        splitButtonMinion = new Button(Textures.SPLIT_BUTTON_MINION.get());
        wButtonMinion = new Button(Textures.W_BUTTON_MINION.get());
        currentChallengeProgress = 0;
        dualButton = new Button(Textures.DUAL_BUTTON.get());
        // Sized like the virus button because both, and the speed button, are placed at the same
        // spot beside the W button.
        dualButton.setSize(virusButton.getWidth(), virusButton.getHeight());
        stickerButton = new Button(Textures.STICKER_BUTTON.get());
        coordsButton = new Button(Textures.COORDS.get());
        dumbWbutton = new Button(Textures.W_AUTO_BUTTON.get());
        dumbWbutton.setColor(Color.GREEN);
        // Starts with the CD_1 texture and stays hidden while the chat has no cooldown;
        // updateCooldownButton picks the texture and visibility later.
        cooldownButton = new Button(Textures.CD_1.get());
        cooldownButton.setSize(50, 25);
        cooldownButton.setColor(1, 1, 1, 0.9f);
        if (chat.getCoolDown() == 0) {
            cooldownButton.setVisible(false);
        }
        // dqTimer is still 0 here, so the label starts as "00:00": hours, minutes and seconds are
        // all zero and the short form for under an hour is minutes and seconds.
        dqButton = new TextButton(getDQTimerAsString(true), Font.GAME, 16, Color.BLACK, Textures.CHALLENGE_STAR.get());
        dqButton.setTextShadow(false);

        coordsButton.setSize(28, 42);
        coordsButton.setColor(1, 1, 1, 0.6f);

        // On touch devices the coordinates button shows unless chat is disabled, since it sits on
        // the chat panel's corner.
        if (!Game.settings().isDesktopMode()) {
            coordsButton.setVisible(true);
            if (Game.settings().isDisableChat()) {
                coordsButton.setVisible(false);
            }
        }

        // With invisible buttons the textures become EMPTY but the buttons keep their size and
        // listeners, so they still react to touches where they would be.
        if (Game.settings().isInvisibleButtons()) {
            wButton.setTexture(Textures.EMPTY.get());
            wButtonMinion.setTexture(Textures.EMPTY.get());
            aButton.setTexture(Textures.EMPTY.get());
            sButton.setTexture(Textures.EMPTY.get());
            dButton.setTexture(Textures.EMPTY.get());
            zButton.setTexture(Textures.EMPTY.get());
            splitButton.setTexture(Textures.EMPTY.get());
            runFasterButton.setTexture(Textures.EMPTY.get());
            splitButtonMinion.setTexture(Textures.EMPTY.get());
            speedButton.setTexture(Textures.EMPTY.get());
            virusButton.setTexture(Textures.EMPTY.get());
            dualButton.setTexture(Textures.EMPTY.get());
            stickerButton.setTexture(Textures.EMPTY.get());
        }

        // The button is brighter (alpha 0.8) while the pointer is over it, 0.6 at rest; its click
        // (onClick below) shows or hides the coordinate ray.
        coordsButton.addListener(new ClickListener() {
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                super.enter(event, x, y, pointer, fromActor);
                coordsButton.setColor(1, 1, 1, 0.8f);
            }

            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                super.exit(event, x, y, pointer, toActor);
                coordsButton.setColor(1, 1, 1, 0.6f);
            }
        });
        // Level bar 265 pixels in from the right edge at the top; the season bar sits 70 below it.
        // recalculatePosition places them again with the camera size it sees later.
        levelBar.setPosition(Game.graphics().getMenuCamera().viewportWidth - 250f - 15, Game.graphics().getMenuCamera().viewportHeight);
        levelSeasonBar.setPosition(Game.graphics().getMenuCamera().viewportWidth - 250f - 15, Game.graphics().getMenuCamera().viewportHeight - 70f);

        // Level bars need a logged-in account; skin test mode leaves them as they are, and draw
        // hides them in that mode.
        if (!Game.userAccount().isLoginPerformed()) {
            levelBar.setVisible(false);
            levelSeasonBar.setVisible(false);
        } else {
            if (!Game.settings().getSkinTestMode()) {
                levelBar.setVisible(true);
                levelSeasonBar.setVisible(true);
            }
        }
        
        Camera cam = Game.graphics().getMenuCamera();
        
        // Centred using the full red texture width, then scaled to 60%; recalculatePosition
        // centres it again using the scaled width.
        startGameButton = new TextButton(I18n.PLAY.get(), Font.MENU, 36, Color.WHITE, Textures.RED_BUTTON.get(), cam.position.x - Textures.RED_BUTTON.get().getRegionWidth()/2, 10);
        startGameButton.setSize(startGameButton.getWidth() * 0.6f, startGameButton.getHeight() * 0.6f);

        touchpadSkin = new Skin();

        // Invisible-buttons mode gives the joystick EMPTY drawables, so it still tracks touches
        // but draws nothing.
        if (!Game.settings().isInvisibleButtons()) {
            touchpadSkin.add("touchBackground", Textures.JOYSTICK_BACKGROUND.get());
            touchpadSkin.add("touchKnob", Textures.JOYSTICK.get());
        } else {
            touchpadSkin.add("touchBackground", Textures.EMPTY.get());
            touchpadSkin.add("touchKnob", Textures.EMPTY.get());
        }

        touchpadStyle = new TouchpadStyle();
        touchpadStyle.background = touchpadSkin.getDrawable("touchBackground");
        touchpadStyle.knob = touchpadSkin.getDrawable("touchKnob");

        int size = Game.settings().getJoystickSize();
        // Deadzone 0, so any knob movement counts; act resizes the pad to the joystick-size
        // setting each frame and setJoystick shows it where the finger lands.
        touchpad = new Touchpad(0, touchpadStyle);
        touchpad.setBounds(15, 15, size, size);
        touchpad.setVisible(false);

        // The three overlay messages are created hidden and shown on demand by pause(),
        // showReboot() and bot().
        pause = new Message(I18n.PAUSE_F.get(), false);
        pause.setVisible(false);

        reboot = new Message(I18n.SERVER_IS_REBOOTING.get(), false);
        reboot.setVisible(false);

        botActive = new Message(I18n.BOT_IS_ACTIVE.get(), false);
        botActive.setVisible(false);

        // The label is "Pause", replaced by the RU text for that language; invisible-buttons mode
        // blanks both texture and label.
        backButton = new TextButton("Pause", Font.MENU, 19, Color.WHITE, Textures.BACK_BUTTON.get());
        backButton.setSize(77, 47);

        if (Game.settings().getLanguage() == Language.RU) {
            backButton.setText("Пауза");
        }

        if (Game.settings().isInvisibleButtons()) {
            backButton.setTexture(Textures.EMPTY.get());
            backButton.setText(" ");
        }

        // Toggles drawing mode in settings and shows or hides the palette to match; act_2 then
        // decides visibility each frame from server pixel support, spectator state and the
        // show-pixel-battle setting.
        pixelartButton = new Button(Textures.PIXELART_OFF.get());
        pixelartButton.setHeight(44);
        pixelartButton.setWidth(60);
        pixelartButton.onClick(new Runnable() {
            @Override
            public void run() {
                if (Game.settings().isDrawingMode()) {
                    Game.settings().setDrawingMode(false);
                    pixelartButton.setTexture(Textures.PIXELART_OFF.get());
                    setPixelColorsVisible(false);
                } else {
                    Game.settings().setDrawingMode(true);
                    pixelartButton.setTexture(Textures.PIXELART_ON.get());
                    setPixelColorsVisible(true);
                }
            }
        });

        team1Button = new TextButton("Team 1", Font.MENU, 19, Color.WHITE, Textures.BACK_BUTTON.get());
        team1Button.setSize(90, 47);

        team2Button = new TextButton("Team 2", Font.MENU, 19, Color.WHITE, Textures.BACK_BUTTON.get());
        team2Button.setSize(90, 47);

        // Lays out the actors once the controls exist; the touch listeners are added afterwards.
        recalculatePosition();

        // touchDown returns true so the stage routes the matching touchUp to this listener; the
        // press tints the chat and the release opens chat input.
        chat.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return chatDown();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                chatUp();
            }
        });

        // Returning true from touchDown claims the pointer, so this listener also gets
        // touchDragged and touchUp for it; touchUp stops the event so it goes no further up the
        // actor tree.
        touchpad.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            // Unless the joystick is fixed, a drag outside the pad moves the pad a fifth of the
            // way towards the finger on each event, so the joystick follows the finger.
            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (!Game.settings().isFixedJoystick()) {
                    x -= touchpad.getWidth() / 2f;
                    y -= touchpad.getHeight() / 2f;
                    // The squared distance from the pad centre is compared with half-width times
                    // half-height, the squared radius for a square pad. With a 200-pixel pad the
                    // threshold is 100 × 100 = 10000; a finger 120 pixels right of centre gives
                    // 14400, so the pad shifts 24 pixels right.
                    if (x * x + y * y > touchpad.getWidth() / 2f * (touchpad.getHeight() / 2f)) {
                        touchpad.setX(touchpad.getX() + x / 5f);
                        touchpad.setY(touchpad.getY() + y / 5f);
                    }
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                event.stop();
            }
        });

        // Each action button follows this shape: touchDown returns its *Down result, which is
        // always true, so the stage also delivers touchUp to the matching *Up handler.
        wButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return wButtonDown();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                wButtonUp();
            }
        });

        wButtonMinion.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return wButtonMinionDown();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                wButtonMinionUp();
            }
        });

        aButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return aButtonDown();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                aButtonUp();
            }
        });

        sButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return sButtonDown();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                sButtonUp();
            }
        });

        dButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return dButtonDown();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                dButtonUp();
            }
        });

        zButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return zButtonDown();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                zButtonUp();
            }
        });

        runFasterButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return runFasterButtonDown();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                runFasterButtonUp();
            }
        });

        splitButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return splitButtonDown();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                splitButtonUp();
            }
        });

        splitButtonMinion.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return splitButtonMinionDown();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                splitButtonMinionUp();
            }
        });

        speedButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return speedButtonDown();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                speedButtonUp();
            }
        });

        virusButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return virusButtonDown();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                virusButtonUp();
            }
        });

        dualButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return dualButtonDown();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                dualButtonUp();
            }
        });

        stickerButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return stickerButtonDown();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                stickerButtonUp();
            }
        });

        // In TEAMBASEDEFEND a touch writes the long disqualification time into the system message;
        // the ClickListener added further down also opens the info box, so both run on a tap. It
        // returns true in every case.
        dqButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                GameScreen screen = Game.screens().getGameScreen();
                if (screen != null) {
                    if (Game.connection().getServerParams().getGameMode() == ServerGameMode.TEAMBASEDEFEND) {
                        screen.setSystemMessage("Disqualification time: " + getDqtStringLong());
                    }
                }

                return true;
            }

        });

        // When levels are not clickable a tap prints the global level and experience as a system
        // message; when they are, reAttachLevelBarsClicks adds levelBarClick, which opens the
        // dialog box instead.
        levelBar.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!Game.settings().isLevelsClickable()) {
                    Game.screens().getGameScreen().setSystemMessage("Global level: " + getGlobalLevel() + " | " + getGlobalExp() + " / " + getExpNeeded());
                }
                return true;
            }
        });

        // Same as the global bar, with the season values.
        levelSeasonBar.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!Game.settings().isLevelsClickable()) {
                    Game.screens().getGameScreen().setSystemMessage("Season level: " + getSeasonLevel() + " | " + getSeasonExp() + " / " + getSeasonExpNeeded());
                }

                return true;
            }
        });

        // In landscape, and in portrait on desktop, the coordinate ray and the leaderboard swap
        // visibility, one shown and the other hidden; in portrait on touch devices only the ray
        // toggles and the leaderboard keeps its state.
        coordsButton.onClick(new Runnable() {
            @Override
            public void run() {
                if (Game.graphics().isVertical()) {
                    if (Game.settings().isDesktopMode()) {
                        if (coordinateRay.isVisible()) {
                            coordinateRay.setVisible(false);
                            getLeaderboard().setVisible(true);
                        } else {
                            coordinateRay.setVisible(true);
                            getLeaderboard().setVisible(false);
                        }
                    } else {
                        if (coordinateRay.isVisible()) {
                            coordinateRay.setVisible(false);
                        } else {
                            coordinateRay.setVisible(true);
                        }
                    }
                } else {
                    if (coordinateRay.isVisible()) {
                        coordinateRay.setVisible(false);
                        getLeaderboard().setVisible(true);
                    } else {
                        coordinateRay.setVisible(true);
                        getLeaderboard().setVisible(false);
                    }
                }
            }
        });
        // The start button, shown in ARENA and FATBOY while waiting, resets the connection.
        startGameButton.onClick(new Runnable() {
            public void run() {
                Game.connection().reset();
            }
        });
        backButton.onClick(new Runnable() {
            public void run() {
                Game.dialogs().showPauseMenu(false);
            }
        });
        team1Button.onClick(new Runnable() {
            public void run() {
                // A choice is only sent while dqTimer is zero; the choice then marks the team as
                // chosen, shows the disqualification button and sets the timer to 10. While the
                // timer is not zero, a click only shows the refusal message.
                if (dqTimer == 0) {
                    Game.connection().sendPlayerTeamChoosePackage((byte) 1);
                    Game.screens().getGameScreen().setSystemMessage("Going to Team #1");
                    Game.screens().getHud().setTbdTeamChosen(true);
                    Game.screens().getHud().getDQbutton().setVisible(true);
                    Game.screens().getHud().setDqTimer(10);
                } else {
                    Game.screens().getGameScreen().setSystemMessage("You can't change your team until the end of the match");
                }
            }
        });

        team2Button.onClick(new Runnable() {
            public void run() {
                if (dqTimer == 0) {
                    Game.connection().sendPlayerTeamChoosePackage((byte) 2);
                    Game.screens().getGameScreen().setSystemMessage("Going to Team #2");
                    Game.screens().getHud().setTbdTeamChosen(true);
                    Game.screens().getHud().getDQbutton().setVisible(true);
                    Game.screens().getHud().setDqTimer(10);
                } else {
                    Game.screens().getGameScreen().setSystemMessage("You can't change your team until the end of the match");
                }
            }
        });

        // The disqualification button gets its final 64 by 64 size here; act_1, draw and
        // recalculatePosition decide its place and visibility.
        dqButton.setSize(64, 64);
        dqButton.addListener(new ClickListener() {
            // The click opens the DQ info box, as the repeat (Hud$24) does.
            public void clicked(InputEvent event, float x, float y) {
                Game.dialogs().showDQInfoBox();
            }

            // The button looks pressed while the pointer is over it.
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                super.enter(event, x, y, pointer, fromActor);
                dqButton.setHardPressed(true);
            }

            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                super.exit(event, x, y, pointer, toActor);
                dqButton.setHardPressed(false);
            }
        });

        // Actors draw in the order they are added, so those added later cover earlier ones; the
        // toFront calls below then lift chosen overlays above everything.
        addActor(leaderboard);
        addActor(chat);
        addActor(touchpad);
        addActor(coordinateRay);
        addActor(eggRay);
        addActor(serveradmin);
        addActor(superNovaTimer);
        addActor(superNovaFeedRate);
        addActor(supetNovaJackpotGoal);
        // Starting places for the admin button and the Supernova widgets; draw places, sizes and
        // hides them again every frame, so these values matter only before the first draw.
        serveradmin.setPosition(cam.viewportWidth - 64 - 15, cam.viewportHeight - 64 - 15);
        serveradmin.toFront();
        serveradmin.setVisible(false);
        superNovaTimer.setPosition(cam.viewportWidth - 200, cam.viewportHeight - 70);
        superNovaTimer.toFront();
        superNovaTimer.setVisible(true);
        superNovaFeedRate.setPosition(cam.viewportWidth - 200, cam.viewportHeight - 110);
        superNovaFeedRate.toFront();
        superNovaFeedRate.setVisible(true);
        supetNovaJackpotGoal.setPosition(cam.viewportWidth - 300, cam.viewportHeight - 70);
        supetNovaJackpotGoal.toFront();
        supetNovaJackpotGoal.setVisible(true);
        addActor(wButton);
        addActor(wButtonMinion);
        addActor(aButton);
        addActor(sButton);
        addActor(dButton);
        addActor(zButton);
        addActor(runFasterButton);
        addActor(splitButton);
        addActor(splitButtonMinion);
        addActor(speedButton);
        addActor(virusButton);
        addActor(dualButton);
        addActor(stickerButton);
        addActor(dumbWbutton);
        addActor(dqButton);
        addActor(startGameButton);
        addActor(coordsButton);
        addActor(cooldownButton);
        addActor(pause);
        addActor(reboot);
        addActor(botActive);
        addActor(backButton);
        addActor(team1Button);
        addActor(team2Button);
        addActor(pixelartButton);
        // The disqualification button stays hidden until dqTimer is positive.
        dqButton.setVisible(false);
        addActor(levelBar);
        addActor(levelSeasonBar);
        if (!Game.userAccount().isLoginPerformed()) {
            levelBar.setVisible(false);
            levelSeasonBar.setVisible(false);
        }

        // Each toFront moves its actor to the top, so the last one called, the jackpot widget,
        // ends highest.
        dqButton.toFront();
        serveradmin.toFront();
        superNovaTimer.toFront();
        superNovaFeedRate.toFront();
        supetNovaJackpotGoal.toFront();

        // Opens or closes chat to match the saved setting; both runnables write the same value
        // back, so the setting stays unchanged.
        if (Game.settings().isDisableChat()) {
            closeChatRunnable();
        } else {
            openChatRunnable();
        }

        closeChat.toFront();
        openChat.toFront();

        // Each palette button is tinted with the color that Colors.getColorSet gives for an index,
        // converted by Packages.getColorNew, and its click stores that same index as the pixel
        // color. The second and last buttons instead use a white tint, their own textures and the
        // fixed values 199 and 200.
        pixelColor1 = new Button(Textures.CIRCLED_BLOB.get());
        pixelColor1.setSize(40, 40);
        int[] color = Colors.getColorSet(0);
        Color skinColor = Packages.getColorNew(color[0], color[1], color[2]);
        pixelColor1.setColor(skinColor);
        addActor(pixelColor1);
        pixelColor1.onClick(new Runnable() {
            @Override
            public void run() {
                Game.settings().setPixelColor(0);
                setActivePixelColor();
            }
        });

        pixelColor2 = new Button(Textures.CIRCLED_BLOB_INVERT.get());
        pixelColor2.setSize(40, 40);
        pixelColor2.setColor(Color.WHITE);
        addActor(pixelColor2);
        pixelColor2.onClick(new Runnable() {
            @Override
            public void run() {
                Game.settings().setPixelColor(199);
                setActivePixelColor();
            }
        });

        pixelColor3 = new Button(Textures.CIRCLED_BLOB.get());
        pixelColor3.setSize(40, 40);
        int[] color1 = Colors.getColorSet(117);
        Color skinColor1 = Packages.getColorNew(color1[0], color1[1], color1[2]);
        pixelColor3.setColor(skinColor1);
        addActor(pixelColor3);
        pixelColor3.onClick(new Runnable() {
            @Override
            public void run() {
                Game.settings().setPixelColor(117);
                setActivePixelColor();
            }
        });

        pixelColor4 = new Button(Textures.CIRCLED_BLOB.get());
        pixelColor4.setSize(40, 40);
        int[] color2 = Colors.getColorSet(108);
        Color skinColor2 = Packages.getColorNew(color2[0], color2[1], color2[2]);
        pixelColor4.setColor(skinColor2);
        addActor(pixelColor4);
        pixelColor4.onClick(new Runnable() {
            @Override
            public void run() {
                Game.settings().setPixelColor(108);
                setActivePixelColor();
            }
        });

        pixelColor5 = new Button(Textures.CIRCLED_BLOB.get());
        pixelColor5.setSize(40, 40);
        int[] color3 = Colors.getColorSet(105);
        Color skinColor3 = Packages.getColorNew(color3[0], color3[1], color3[2]);
        pixelColor5.setColor(skinColor3);
        addActor(pixelColor5);
        pixelColor5.onClick(new Runnable() {
            @Override
            public void run() {
                Game.settings().setPixelColor(105);
                setActivePixelColor();
            }
        });

        pixelColor6 = new Button(Textures.CIRCLED_BLOB.get());
        pixelColor6.setSize(40, 40);
        int[] color4 = Colors.getColorSet(60);
        Color skinColor4 = Packages.getColorNew(color4[0], color4[1], color4[2]);
        pixelColor6.setColor(skinColor4);
        addActor(pixelColor6);
        pixelColor6.onClick(new Runnable() {
            @Override
            public void run() {
                Game.settings().setPixelColor(60);
                setActivePixelColor();
            }
        });

        pixelColor7 = new Button(Textures.CIRCLED_BLOB.get());
        pixelColor7.setSize(40, 40);
        int[] color5 = Colors.getColorSet(20);
        Color skinColor5 = Packages.getColorNew(color5[0], color5[1], color5[2]);
        pixelColor7.setColor(skinColor5);
        addActor(pixelColor7);
        pixelColor7.onClick(new Runnable() {
            @Override
            public void run() {
                Game.settings().setPixelColor(20);
                setActivePixelColor();
            }
        });

        pixelColor8 = new Button(Textures.CIRCLED_BLOB.get());
        pixelColor8.setSize(40, 40);
        int[] color6 = Colors.getColorSet(13);
        Color skinColor6 = Packages.getColorNew(color6[0], color6[1], color6[2]);
        pixelColor8.setColor(skinColor6);
        addActor(pixelColor8);
        pixelColor8.onClick(new Runnable() {
            @Override
            public void run() {
                Game.settings().setPixelColor(13);
                setActivePixelColor();
            }
        });

        pixelColor9 = new Button(Textures.CIRCLED_BLOB.get());
        pixelColor9.setSize(40, 40);
        int[] color7 = Colors.getColorSet(56);
        Color skinColor7 = Packages.getColorNew(color7[0], color7[1], color7[2]);
        pixelColor9.setColor(skinColor7);
        addActor(pixelColor9);
        pixelColor9.onClick(new Runnable() {
            @Override
            public void run() {
                Game.settings().setPixelColor(56);
                setActivePixelColor();
            }
        });

        pixelColor10 = new Button(Textures.CIRCLED_BLOB_ERASER.get());
        pixelColor10.setSize(40, 40);
        pixelColor10.setColor(Color.WHITE);
        addActor(pixelColor10);
        pixelColor10.onClick(new Runnable() {
            @Override
            public void run() {
                Game.settings().setPixelColor(200);
                setActivePixelColor();
            }
        });

        // Marks the stored color's button, then hides the palette until drawing mode is switched
        // on.
        setActivePixelColor();
        setPixelColorsVisible(false);
    }

    /**
     * Shows or hides all ten palette buttons together; the pixel-art toggle and act_2 call it.
     */
    final void setPixelColorsVisible(boolean visible) {
        pixelColor1.setVisible(visible);
        pixelColor2.setVisible(visible);
        pixelColor3.setVisible(visible);
        pixelColor4.setVisible(visible);
        pixelColor5.setVisible(visible);
        pixelColor6.setVisible(visible);
        pixelColor7.setVisible(visible);
        pixelColor8.setVisible(visible);
        pixelColor9.setVisible(visible);
        pixelColor10.setVisible(visible);
    }

    /**
     * All ten buttons go back to their plain textures, then only the button whose value equals the
     * stored pixel color gets its marked look. For a stored 117 the third button gets
     * CIRCLED_BLOB_STAR; for 200 the eraser keeps its texture but turns red. A value that matches
     * no button leaves all unmarked.
     */
    final void setActivePixelColor() {
        pixelColor1.setTexture(Textures.CIRCLED_BLOB.get());
        pixelColor2.setTexture(Textures.CIRCLED_BLOB_INVERT.get());
        pixelColor3.setTexture(Textures.CIRCLED_BLOB.get());
        pixelColor4.setTexture(Textures.CIRCLED_BLOB.get());
        pixelColor5.setTexture(Textures.CIRCLED_BLOB.get());
        pixelColor6.setTexture(Textures.CIRCLED_BLOB.get());
        pixelColor7.setTexture(Textures.CIRCLED_BLOB.get());
        pixelColor8.setTexture(Textures.CIRCLED_BLOB.get());
        pixelColor9.setTexture(Textures.CIRCLED_BLOB.get());
        pixelColor10.setTexture(Textures.CIRCLED_BLOB_ERASER.get());
        pixelColor10.setColor(Color.WHITE);
        int value = Game.settings().getPixelColor();
        if (value == 0) {
            pixelColor1.setTexture(Textures.CIRCLED_BLOB_STAR.get());
        }
        if (value == 199) {
            pixelColor2.setTexture(Textures.CIRCLED_BLOB_STAR_INVERT.get());
        }
        if (value == 117) {
            pixelColor3.setTexture(Textures.CIRCLED_BLOB_STAR.get());
        }
        if (value == 108) {
            pixelColor4.setTexture(Textures.CIRCLED_BLOB_STAR.get());
        }
        if (value == 105) {
            pixelColor5.setTexture(Textures.CIRCLED_BLOB_STAR.get());
        }
        if (value == 60) {
            pixelColor6.setTexture(Textures.CIRCLED_BLOB_STAR.get());
        }
        if (value == 20) {
            pixelColor7.setTexture(Textures.CIRCLED_BLOB_STAR.get());
        }
        if (value == 13) {
            pixelColor8.setTexture(Textures.CIRCLED_BLOB_STAR.get());
        }
        if (value == 56) {
            pixelColor9.setTexture(Textures.CIRCLED_BLOB_STAR.get());
        }
        if (value == 200) {
            pixelColor10.setTexture(Textures.CIRCLED_BLOB_ERASER.get());
            pixelColor10.setColor(Color.RED);
        }
    }

    /**
     * Lowers dqTimer by the frame time while it is positive: a timer of 10 at 60 frames a second
     * lasts about 600 frames. Once it is no longer positive the button is hidden each frame.
     */
    public final void act_1(float delta) {
        if (dqTimer > 0) {
            dqTimer -= delta;
        } else {
            dqButton.setVisible(false);
        }
    }

    /**
     * Places the chat-related controls every frame because the chat can move or change size. With
     * chat open, closeChat sits 20 pixels inside its top-right corner, the back button 50 below it
     * and the cooldown at its right edge; with chat at the bottom the back button moves to 60
     * below the top of the screen.
     */
    public final void act_2(GameScreen screen) {
        if (chat.isChatOpen()) {
            closeChat.setPosition(chat.getX() + chat.getWidth() - 20, chat.getY() + chat.getHeight() - 20);
            backButton.setPosition(chat.getX(), chat.getY() - 50);
            cooldownButton.setPosition(chat.getX(Align.right) + 10, chat.getY() + 1, Align.bottomRight);
            if (Game.settings().isChatAtBottom()) {
                Camera cam = Game.graphics().getMenuCamera();
                backButton.setY(cam.viewportHeight - 60);
            }
            coordsButton.setPosition(chat.getX(Align.right) - 2, chat.getY(), Align.bottomRight);
        } else {
            // With chat closed the reopen button takes the chat's bottom-left corner, or its
            // top-left when chat is not at the bottom, and the back button and cooldown stack
            // below it.
            openChat.setPosition(chat.getX(), chat.getY());
            if (!Game.settings().isChatAtBottom()) {
                openChat.setPosition(chat.getX(), chat.getY() + chat.getHeight() - openChat.getHeight());
            }
            backButton.setPosition(openChat.getX(), openChat.getY() - 50);
            if (Game.settings().isChatAtBottom()) {
                Camera cam = Game.graphics().getMenuCamera();
                backButton.setY(cam.viewportHeight - 60);
            }
            cooldownButton.setPosition(backButton.getX(), backButton.getY() - 30);
        }

        // In landscape on touch devices with crazy splits and both W and split on the left, the
        // back button moves to the right of the chat, 48 below its top.
        if (!Game.graphics().isVertical()) {
            if (!Game.settings().isDesktopMode()) {
                if (Game.connection().getServerParams().getCrazySplits() == 1) {
                    if (Game.settings().isWButtonLeft() && Game.settings().isSplitButtonLeft()) {
                        backButton.setPosition(chat.getX() + chat.getWidth() + 11, chat.getY() + chat.getHeight() - 48);
                    }
                }
            }
        }

        // Visibility of the pixel-art controls follows the server: without pixel support
        // everything hides; with it, the toggle shows and the palette follows drawing mode.
        if (pixelartButton.isVisible()) {
            if (!Game.connection().getServerParams().isPixelsEnabled()) {
                pixelartButton.setVisible(false);
                setPixelColorsVisible(false);
            } else {
                if (Game.settings().isDrawingMode()) {
                    pixelartButton.setVisible(true);
                    setPixelColorsVisible(true);
                } else {
                    pixelartButton.setVisible(true);
                    setPixelColorsVisible(false);
                }
            }
        } else {
            if (Game.connection().getServerParams().isPixelsEnabled()) {
                pixelartButton.setVisible(true);
                if (Game.settings().isDrawingMode()) {
                    setPixelColorsVisible(true);
                } else {
                    setPixelColorsVisible(false);
                }
            }
        }

        // Only spectators keep the pixel-art controls; for a player they are hidden and reset to
        // the off texture every frame, though drawing mode itself is left as it is here.
        if (!screen.isSpectator()) {
            pixelartButton.setVisible(false);
            setPixelColorsVisible(false);
            pixelartButton.setTexture(Textures.PIXELART_OFF.get());
        }

        // With the pixel battle turned off in settings, drawing mode is also switched off and the
        // controls hidden.
        if (!Game.settings().isShowPixelBattle()) {
            Game.settings().setDrawingMode(false);
            pixelartButton.setVisible(false);
            setPixelColorsVisible(false);
            pixelartButton.setTexture(Textures.PIXELART_OFF.get());
        }

        // Lays the row out to the right of the back button: 10 pixels after it, then each 40-pixel
        // color 5 apart. With the back button at x 15 and 77 wide, the toggle starts at 102, the
        // first color at 172 and the tenth at 172 + 9 × 45 = 577.
        pixelartButton.setPosition(backButton.getX() + backButton.getWidth() + 10, backButton.getY());
        pixelColor1.setPosition(pixelartButton.getX() + pixelartButton.getWidth() + 10, pixelartButton.getY() + 2);
        pixelColor2.setPosition(pixelColor1.getX() + pixelColor1.getWidth() + 5, pixelartButton.getY() + 2);
        pixelColor3.setPosition(pixelColor2.getX() + pixelColor2.getWidth() + 5, pixelartButton.getY() + 2);
        pixelColor4.setPosition(pixelColor3.getX() + pixelColor3.getWidth() + 5, pixelartButton.getY() + 2);
        pixelColor5.setPosition(pixelColor4.getX() + pixelColor4.getWidth() + 5, pixelartButton.getY() + 2);
        pixelColor6.setPosition(pixelColor5.getX() + pixelColor5.getWidth() + 5, pixelartButton.getY() + 2);
        pixelColor7.setPosition(pixelColor6.getX() + pixelColor6.getWidth() + 5, pixelartButton.getY() + 2);
        pixelColor8.setPosition(pixelColor7.getX() + pixelColor7.getWidth() + 5, pixelartButton.getY() + 2);
        pixelColor9.setPosition(pixelColor8.getX() + pixelColor8.getWidth() + 5, pixelartButton.getY() + 2);
        pixelColor10.setPosition(pixelColor9.getX() + pixelColor9.getWidth() + 5, pixelartButton.getY() + 2);

        // In portrait with chat at the top the row becomes a column running down from below the
        // back button, each piece 5 pixels under the one before.
        if (Game.graphics().isVertical()) {
            if (!Game.settings().isChatAtBottom()) {
                pixelartButton.setPosition(backButton.getX(), backButton.getY() - backButton.getHeight() - 5);
                pixelColor1.setPosition(pixelartButton.getX(), pixelartButton.getY() - pixelartButton.getHeight() - 5);
                pixelColor2.setPosition(pixelColor1.getX(), pixelColor1.getY() - pixelColor1.getHeight() - 5);
                pixelColor3.setPosition(pixelColor2.getX(), pixelColor2.getY() - pixelColor2.getHeight() - 5);
                pixelColor4.setPosition(pixelColor3.getX(), pixelColor3.getY() - pixelColor3.getHeight() - 5);
                pixelColor5.setPosition(pixelColor4.getX(), pixelColor4.getY() - pixelColor4.getHeight() - 5);
                pixelColor6.setPosition(pixelColor5.getX(), pixelColor5.getY() - pixelColor5.getHeight() - 5);
                pixelColor7.setPosition(pixelColor6.getX(), pixelColor6.getY() - pixelColor6.getHeight() - 5);
                pixelColor8.setPosition(pixelColor7.getX(), pixelColor7.getY() - pixelColor7.getHeight() - 5);
                pixelColor9.setPosition(pixelColor8.getX(), pixelColor8.getY() - pixelColor8.getHeight() - 5);
                pixelColor10.setPosition(pixelColor9.getX(), pixelColor9.getY() - pixelColor9.getHeight() - 5);
            }
        }
    }

    /**
     * Applies a change of the invisible-buttons option once: the settings flag is checked, the
     * textures and joystick drawables are swapped, and the flag is cleared at the end so later
     * frames skip this. The W button is handled by act_5 instead.
     */
    public final void act_3() {
        if (Game.settings().isInvisibleButtonsOptionChanged()) {
            if (Game.settings().isInvisibleButtons()) {
                aButton.setTexture(Textures.EMPTY.get());
                sButton.setTexture(Textures.EMPTY.get());
                dButton.setTexture(Textures.EMPTY.get());
                zButton.setTexture(Textures.EMPTY.get());
                runFasterButton.setTexture(Textures.EMPTY.get());
                splitButton.setTexture(Textures.EMPTY.get());
                splitButtonMinion.setTexture(Textures.EMPTY.get());
                speedButton.setTexture(Textures.EMPTY.get());
                virusButton.setTexture(Textures.EMPTY.get());
                dualButton.setTexture(Textures.EMPTY.get());
                stickerButton.setTexture(Textures.EMPTY.get());
                backButton.setText(" ");
                backButton.setTexture(Textures.EMPTY.get());
                // A fresh Skin carries the new drawables into the shared touchpadStyle, which is
                // set on the touchpad again so it uses them.
                Skin touchpadSkin1 = new Skin();
                touchpadSkin1.add("touchBackground", Textures.EMPTY.get());
                touchpadSkin1.add("touchKnob", Textures.EMPTY.get());
                touchpadStyle.background = touchpadSkin1.getDrawable("touchBackground");
                touchpadStyle.knob = touchpadSkin1.getDrawable("touchKnob");
                touchpad.setStyle(touchpadStyle);
            } else {
                aButton.setTexture(Textures.A_BUTTON.get());
                sButton.setTexture(Textures.S_BUTTON.get());
                dButton.setTexture(Textures.D_BUTTON.get());
                zButton.setTexture(Textures.Z_BUTTON.get());
                runFasterButton.setTexture(Textures.SPEED_BUTTON.get());
                splitButton.setTexture(Textures.SPLIT_BUTTON.get());
                splitButtonMinion.setTexture(Textures.SPLIT_BUTTON_MINION.get());
                speedButton.setTexture(Textures.SPEED_BUTTON.get());
                virusButton.setTexture(Textures.VIRUS_BUTTON.get());
                dualButton.setTexture(Textures.DUAL_BUTTON.get());
                stickerButton.setTexture(Textures.STICKER_BUTTON.get());
                backButton.setTexture(Textures.BACK_BUTTON.get());
                if (Game.settings().getLanguage() == Language.RU) {
                    backButton.setText("Пауза");
                } else {
                    backButton.setText("pause");
                }
                Skin touchpadSkin1 = new Skin();
                touchpadSkin1.add("touchBackground", Textures.JOYSTICK_BACKGROUND.get());
                touchpadSkin1.add("touchKnob", Textures.JOYSTICK.get());
                touchpadStyle.background = touchpadSkin1.getDrawable("touchBackground");
                touchpadStyle.knob = touchpadSkin1.getDrawable("touchKnob");
                touchpad.setStyle(touchpadStyle);
            }
            Game.settings().setInvisibleButtonsOptionChanged(false);
        }
    }

    /**
     * Back button visibility for the frame; the outcome depends only on the spectator test: shown
     * to spectators and in non-desktop mode, hidden for a desktop player.
     */
    public final void act_4(GameScreen screen) {
        if (!Game.inputs().isChatOpened()) {
            backButton.setVisible(true);
        } else {
            backButton.setVisible(false);
        }
        if (screen.isSpectator()) {
            backButton.setVisible(true);
        } else {
            backButton.setVisible(false);
            if (!Game.settings().isDesktopMode()) {
                backButton.setVisible(true);
            }
        }
    }

    /**
     * Picks the W texture every frame: the plain one, the auto one when either auto-feed mode is
     * on, or EMPTY when buttons are invisible, which wins because it is checked last. The minion W
     * always gets its normal texture.
     */
    public final void act_5() {
        TextureRegion region = Textures.W_BUTTON.get();
        if (Game.settings().isAutoFeedW() || Game.settings().isAutoFeedWsecondMode()) {
            region = Textures.W_AUTO_BUTTON.get();
        }
        if (Game.settings().isInvisibleButtons()) {
            region = Textures.EMPTY.get();
        }
        wButton.setTexture(region);
        wButtonMinion.setTexture(Textures.W_BUTTON_MINION.get());
    }

    /**
     * Snapshots score and camera coordinates for the status line. The y value is flipped so it
     * grows downward from the world border's top: with a border at y 0, height 14142, and the
     * camera at 14000, it shows 142. Without a level the timer keeps collecting and the copy
     * happens as soon as one exists.
     */
    public final void act_6(float delta) {
        lastScoreUpdate += delta;
        Level level;
        if (lastScoreUpdate > STATUS_LINE_UPDATE_SPEED && (level = Game.screens().getLevel()) != null) {
            lastScoreUpdate = 0;
            displayedTotalScore = (int) Player.getTotalScore();
            displayedHighScore = (int) Player.getHighScore();
            displayedX = (int) Game.graphics().getGameCamera().position.x;
            displayedY = (int) ((level.getWorldBorder().getHeight() + level.getWorldBorder().getY()) - Game.graphics().getGameCamera().position.y);
        }
    }

    /**
     * Only ARENA and FATBOY change the start button here; in other modes it keeps the visibility
     * reset gave it, which is hidden.
     */
    public final void act_7() {
        if (Game.connection().getServerParams().getGameMode() == ServerGameMode.ARENA || Game.connection().getServerParams().getGameMode() == ServerGameMode.FATBOY) {
            startGameButton.setVisible(checkArenaGameStart());
        }
    }

    /**
     * Turns joystick deflection into movement when the joystick setting is on. The knob
     * percentages, each from -1 to 1, put the target that fraction of half the zoomed view away:
     * with camera x 1000, zoom 2, view width 1280 and knob x 0.5, target x is 1000 + 0.5 × 2 × 640
     * = 1640.
     */
    public final void act_8(GameScreen screen) {
        if (!Game.settings().isJoystick()) {
            return;
        }
        OrthographicCamera camera = Game.graphics().getGameCamera();
        if (touchpad.isVisible() && (touchpad.getKnobPercentX() != 0 || touchpad.getKnobPercentY() != 0)) {
            float targetX = camera.position.x + touchpad.getKnobPercentX() * camera.zoom * (camera.viewportWidth / 2f);
            float targetY = camera.position.y + touchpad.getKnobPercentY() * camera.zoom * (camera.viewportHeight / 2f);
            // Without stop-on-release the touchpad's origin fields store the last deflection, so
            // movement can go on in that direction after the finger lifts; reset clears them.
            if (!Game.settings().isStopOnRelease()) {
                touchpad.setOriginX(touchpad.getKnobPercentX());
                touchpad.setOriginY(touchpad.getKnobPercentY());
            }
            // The movement angle takes the y percentage negated, while the target uses it as it
            // is.
            Game.inputs().setMovementAngle(touchpad.getKnobPercentX(), -touchpad.getKnobPercentY(), 0, 0);
            Game.inputs().setMoving(true);
            Game.inputs().setTarget(targetX, targetY);
        } else {
            if (!screen.isSpectator()) {
                // After release, a player keeps moving toward the stored direction times zoom
                // times 305 while neither stored value is zero; with stop-on-release the player is
                // stopped instead.
                if (!Game.settings().isStopOnRelease() && touchpad.getOriginX() != 0 && touchpad.getOriginY() != 0) {
                    float magic = 305f;
                    float targetX = camera.position.x + touchpad.getOriginX() * camera.zoom * magic;
                    float targetY = camera.position.y + touchpad.getOriginY() * camera.zoom * magic;
                    Game.inputs().setMoving(true);
                    Game.inputs().setTarget(targetX, targetY);
                }
                if (Game.settings().isStopOnRelease()) {
                    Game.inputs().stopPlayer();
                }

                // The pad hides once no finger is on the screen, so the next touch can place it
                // again through setJoystick.
                if (!Gdx.input.isTouched()) {
                    touchpad.setVisible(false);
                }
            }
        }
    }

    /**
     * Runs only while the game screen is active and exists. If the stage's own act throws a
     * NullPointerException, it is logged and the rest of the frame's steps are skipped, as is the
     * play timer. The act_ steps then run in their numbered order every frame.
     */
    @Override
    public final void act(float delta) {
        GameScreen screen = Game.screens().getGameScreen();
        // The pad is resized each frame so a changed joystick-size setting takes effect without
        // rebuilding the HUD.
        touchpad.setSize(Game.settings().getJoystickSize(), Game.settings().getJoystickSize());
        if (Game.screens().isGameScreenActivated()) {
            if (screen == null) {
                return;
            }

            try {
                super.act(delta);
            } catch (NullPointerException e) {
                Gdx.app.error("HUD", "Couldnt do main act(). If you see this error, please report to admins or ROOT!");
                return;
            }

            startTime += delta;

            act_1(delta);
            act_2(screen);
            act_3();
            act_4(screen);
            act_5();
            act_6(delta);
            act_7();
            act_8(screen);

        }
    }

    /**
     * Draws the HUD with the menu camera's projection. It begins the batch only if it is not
     * already drawing, but ends it at the end in every case, so callers must not expect the batch
     * to still be open. Actors draw first, so the text drawn afterwards sits on top.
     */
    public final void draw(Batch batch) {
        GameScreen screen = Game.screens().getGameScreen();
        if (getRoot().isVisible() && Game.screens().isGameScreenActivated()) {
            if (screen == null) {
                return;
            }
            Camera cam = Game.graphics().getMenuCamera();
            cam.update();
            batch.setProjectionMatrix(cam.combined);

            if (!batch.isDrawing()) {
                batch.begin();
            }

            getRoot().draw(batch, 1);

            // While the countdown runs, the label is refreshed every frame. Widescreen places the
            // button 70 left of the leaderboard near its top, 50 lower when the leaderboard
            // reports its special case for levels; otherwise it sits in the right column 60 below
            // the season bar.
            if (dqTimer > 0) {
                dqButton.setText(getDQTimerAsString(true));
                int atx = 0;

                if (getLeaderboard().getSpecialCaseForLevels()) {
                    atx = 50;
                }

                if (Game.graphics().isWidescreen()) {
                    dqButton.setPosition(leaderboard.getX() - 70, leaderboard.getY() + leaderboard.getHeight() - 70 - atx);
                } else {
                    dqButton.setPosition(cam.viewportWidth - stickerButton.getWidth() - 15, levelSeasonBar.getY() - 60);
                }
                dqButton.setVisible(true);
            }
            if (dqTimer == 0) {
                dqButton.setVisible(false);
            }

            // Status line at the bottom: x, y, mass and, if the server allows, max mass at fixed
            // offsets from a left margin of 2, or 15 in desktop mode. Otherwise the same items sit
            // along the top edge. Mass and max are skipped for spectators.
            if (Game.settings().isInfoAtBottom()) {

                float magicDif = 2;
                if (Game.settings().isDesktopMode()) {
                    magicDif = 15;
                }

                Font.MENU.draw("x:" + displayedX, 19f, Colors.SCREEN_DARK_BLUE, magicDif, 16);
                Font.MENU.draw("y:" + displayedY, 19f, Colors.SCREEN_DARK_BLUE, magicDif + 78, 16);
                if (!screen.isSpectator()) {
                    Font.MENU.draw("mass:" + displayedTotalScore + "|" + Player.getBlobsCount(), 19f, Colors.SCREEN_DARK_BLUE, magicDif + 167, 16);

                    if (Game.connection().getServerParams().isShowMaxMass()) {
                        Font.MENU.draw("max:" + displayedHighScore, 19f, Colors.SCREEN_DARK_BLUE, magicDif + 318, 16);
                    }
                }
            } else {
                Font.MENU.draw("x:" + displayedX, 19f, Colors.SCREEN_DARK_BLUE, 15, cam.viewportHeight - 1);
                Font.MENU.draw("y:" + displayedY, 19f, Colors.SCREEN_DARK_BLUE, 92, cam.viewportHeight - 1);
                if (!screen.isSpectator()) {
                    Font.MENU.draw("mass:" + displayedTotalScore + "|" + Player.getBlobsCount(), 19f, Colors.SCREEN_DARK_BLUE, 169, cam.viewportHeight - 1);

                    if (Game.connection().getServerParams().isShowMaxMass()) {
                        Font.MENU.draw("max:" + displayedHighScore, 19f, Colors.SCREEN_DARK_BLUE, 320, cam.viewportHeight - 1);
                    }
                }
            }

            // Shrinks the admin button to 32 pixels at the top-right every frame; here it is only
            // ever made visible, never hidden.
            serveradmin.setPosition(cam.viewportWidth - 40, cam.viewportHeight - 55);
            serveradmin.setSize(32, 32);
            if (Game.connection().getServerParams().getPermLevel() > 0) {
                serveradmin.setVisible(true);
            }

            // When not logged in on a non-desktop build the level bars are hidden, so the
            // Supernova widgets move up by 66 into that space; on desktop the offset is 0.
            float ll = 0;

            if (!Game.userAccount().isLoginPerformed()) {
                ll = 66;
            }

            if (Utils.isDesktop()) {
                ll = 0;
            }

            // All three widgets are placed and hidden here each frame; the blocks below show each
            // one again only when its server string is non-empty, the player is not a spectator
            // and chat input is closed.
            superNovaTimer.setPosition(cam.viewportWidth - 330, cam.viewportHeight - 80 + ll);
            superNovaTimer.setVisible(false);
            superNovaTimer.setSize(64, 30);
            superNovaFeedRate.setPosition(cam.viewportWidth - 330, cam.viewportHeight - 46 + ll);
            superNovaFeedRate.setVisible(false);
            superNovaFeedRate.setSize(64, 30);
            supetNovaJackpotGoal.setPosition(cam.viewportWidth - 415, cam.viewportHeight - 46 + ll);
            supetNovaJackpotGoal.setVisible(false);
            supetNovaJackpotGoal.setSize(80, 30);

            // Touch-device layouts: in portrait the widgets go below the leaderboard using its
            // height; in landscape they sit lower at the right, and small-interface mode uses the
            // desktop places with the login offset dropped.
            if (!Utils.isDesktop()) {
                if (Game.graphics().isVertical()) {
                    float yes = Game.screens().getHud().getLeaderboard().getHeight();
                    Game.screens().getHud().getLeaderboard().getWidth();
                    superNovaFeedRate.setPosition(cam.viewportWidth - 75, cam.viewportHeight - yes - 120 + ll);
                    supetNovaJackpotGoal.setPosition(cam.viewportWidth - 155, cam.viewportHeight - yes - 120 + ll);
                    superNovaTimer.setPosition(cam.viewportWidth - 75, cam.viewportHeight - yes - 154 + ll);
                } else {
                    superNovaTimer.setPosition(cam.viewportWidth - 300, cam.viewportHeight - 145 + ll);
                    superNovaFeedRate.setPosition(cam.viewportWidth - 300, cam.viewportHeight - 111 + ll);
                    supetNovaJackpotGoal.setPosition(cam.viewportWidth - 385, cam.viewportHeight - 111 + ll);
                    if (Game.settings().isSmallInterface()) {
                        if (!Game.userAccount().isLoginPerformed()) {
                            ll = 0;
                        }

                        superNovaTimer.setPosition(cam.viewportWidth - 330, cam.viewportHeight - 80 + ll);
                        superNovaFeedRate.setPosition(cam.viewportWidth - 330, cam.viewportHeight - 46 + ll);
                        supetNovaJackpotGoal.setPosition(cam.viewportWidth - 415, cam.viewportHeight - 46 + ll);
                    }
                }
            }
            boolean shouldContinue = false;
            // The jackpot goal string takes one of three forms here. Text longer than one
            // character is the points still needed, shown yellow with red text, with "-" removed
            // for the hint; "+" means the goal is reached; "-" means the player must log in and
            // rejoin. The leveling then follows the string length.
            if (!Objects.equals(Game.connection().getServerParams().getSuperNovaJackpotGoal(), "") && !screen.isSpectator()) {

                String value = Game.connection().getServerParams().getSuperNovaJackpotGoal();

                supetNovaJackpotGoal.setText(value);
                if (!Game.inputs().isChatOpened()) {
                    supetNovaJackpotGoal.setVisible(true);
                }
                if (value.length() > 1) {
                    supetNovaJackpotGoal.setTexture(Textures.JACKPOT_YELLOW.get());
                    supetNovaJackpotGoal.setTextColor(Color.RED);
                    jackpotHint = "Чтобы получить джекпот в конце матча, нужно набрать еще " + value.replace("-", "") + " очков.";
                    if (Game.settings().getLanguage() != Language.RU) {
                        jackpotHint = "You must get " + value.replace("-", "") + " points more to get the jackpot at the end of the match.";
                    }
                }
                if (value.equals("+")) {
                    supetNovaJackpotGoal.setTexture(Textures.JACKPOT_GREEN.get());
                    supetNovaJackpotGoal.setTextColor(Color.PURPLE);
                    // The jackpot size shown in the "+" hint is the third ':'-separated field of
                    // the Supernova data with spaces removed and "M" added; with fewer than three
                    // fields it is "10M". For "a:b: 25" the hint says 25M.
                    String dataString = Game.connection().getServerParams().getSuperNovaData();
                    String[] splt = dataString.split(":");

                    String jc = "10M";

                    if (splt.length > 2) {
                        jc = splt[2].replace(" ", "") + "M";
                    }
                    jackpotHint = "Поздравляем, вы набрали необходимое количество очков в этом матче, чтобы претендовать на джекпот в " + jc + " опыта за победу! Нужно быть на сервере в момент победы.";
                    if (Game.settings().getLanguage() != Language.RU) {
                        jackpotHint = "Congratulations! You have enough points to get the jackpot of " + jc + " exp at the end of the match! You must be at server at the moment of victory!";
                    }
                }
                if (value.equals("-")) {
                    supetNovaJackpotGoal.setTexture(Textures.JACKPOT_RED.get());
                    supetNovaJackpotGoal.setTextColor(Color.YELLOW);
                    jackpotHint = "Войдите в ЛК и перезайдите на сервер, чтобы получить шанс на джекпот.";
                    if (Game.settings().getLanguage() != Language.RU) {
                        jackpotHint = "Login to your account and rejoin the server to get the chance to recieve the jackpot!";
                    }
                }

                if (value.length() == 5) {
                    supetNovaJackpotGoal.setLeveling(32);
                }
                if (value.length() == 4) {
                    supetNovaJackpotGoal.setLeveling(36);
                }
                if (value.length() == 3) {
                    supetNovaJackpotGoal.setLeveling(40);
                }
                if (value.length() == 1) {
                    supetNovaJackpotGoal.setLeveling(45);
                }
            }


            // The feed rate arrives as text such as "45%"; the percent sign is removed and the
            // rest parsed with Integer.parseInt, which throws for anything that is not an integer,
            // and nothing here catches it.
            if (!Objects.equals(Game.connection().getServerParams().getSuperNovaFeedRate(), "") && !screen.isSpectator()) {

                String value = Game.connection().getServerParams().getSuperNovaFeedRate();
                String xx = value.replace("%", "");
                int xxx = Integer.parseInt(xx);
                superNovaFeedRate.setText(value);
                if (!Game.inputs().isChatOpened()) {
                    superNovaFeedRate.setVisible(true);
                }

                // Checks run in order, so the last match wins: 1 to 49 gives red, 50 to 59 yellow,
                // and 60 or more green. For 45 both the yellow and red tests match, leaving red. A
                // rate of 0 changes nothing. The player timer is only shown while the rate is
                // under 60.
                if (xxx != 0 && xxx < 60) {
                    superNovaFeedRate.setTexture(Textures.FEEDRATE_YELLOW.get());
                    shouldContinue = true;
                    superNovaFeedRate.setTextColor(Color.BLUE);
                }
                if (xxx != 0 && xxx < 50) {
                    superNovaFeedRate.setTexture(Textures.FEEDRATE_RED.get());
                    shouldContinue = true;
                    superNovaFeedRate.setTextColor(Color.YELLOW);
                }
                if (xxx != 0 && xxx >= 60) {
                    superNovaFeedRate.setTexture(Textures.FEEDRATE_GREEN.get());
                    shouldContinue = false;
                    superNovaFeedRate.setTextColor(Color.PURPLE);
                }
            }
            if (shouldContinue && !Objects.equals(Game.connection().getServerParams().getSuperNovaPlayerTimer(), "") && !screen.isSpectator()) {

                // The timer string "-0" is shown as "0", and "*" becomes "∞" with larger text; it
                // then keeps yy at 75, so the widget ends up hidden.
                String value = Game.connection().getServerParams().getSuperNovaPlayerTimer();
                if (Objects.equals(value, "-0")) {
                    value = "0";
                }
                int yy = 75;
                superNovaTimer.setLeveling(32);
                superNovaTimer.setFontSize(16);

                if (Objects.equals(value, "*")) {
                    value = "∞";
                    superNovaTimer.setLeveling(30);
                    superNovaTimer.setFontSize(32);
                    superNovaTimer.setVisible(false);
                } else {
                    yy = Integer.parseInt(value);
                }

                // Bands by seconds: 25 or more is green with purple text but stays hidden at
                // exactly 75, 10 to 24 is yellow, and under 10 is red with white text. For "7" the
                // widget turns red and shows 7.
                if (yy >= 25) {
                    superNovaTimer.setTexture(Textures.TIMER_GREEN.get());
                    superNovaTimer.setTextColor(Color.PURPLE);
                    if (!Game.inputs().isChatOpened()) {
                        superNovaTimer.setVisible(true);
                    }
                    if (yy == 75) {
                        superNovaTimer.setVisible(false);
                    }
                }
                if (yy < 25 && yy >= 10) {
                    superNovaTimer.setTexture(Textures.TIMER_YELLOW.get());
                    superNovaTimer.setTextColor(Color.BLACK);
                    if (!Game.inputs().isChatOpened()) {
                        superNovaTimer.setVisible(true);
                    }
                }
                if (yy < 10) {
                    superNovaTimer.setTexture(Textures.TIMER_RED.get());
                    superNovaTimer.setTextColor(Color.WHITE);
                    superNovaTimer.setLeveling(40);
                    if (!Game.inputs().isChatOpened()) {
                        superNovaTimer.setVisible(true);
                    }
                }
                superNovaTimer.setText(value);

            }



            // Ping is added only when positive, so a zero or negative reading shows nothing.
            int ping = Game.connection().getPing();
            String displayPing = "";
            if (ping > 0) {
                displayPing = " Ping:" + ping + " ms";
            }

            // Top-right status text: play time from getStartTimeAsString, the frame rate and ping,
            // right-aligned 15 pixels from the edge.
            String text = "time:" + getStartTimeAsString() + " FPS:" + Gdx.graphics.getFramesPerSecond() + displayPing;
            Font.MENU.draw(text, 15, Colors.SCREEN_DARK_BLUE, cam.viewportWidth - 15, cam.viewportHeight - 2, Align.right);

            String output;
            int size = 13;

            // Server info text at the bottom-right. The short form is used with info at the bottom
            // and the long form otherwise; the very short form is used in small-interface mode
            // when the menu's horizontal pixels-per-unit is below the vertical one, or in normal
            // mode on a screen that is not widescreen, then at size 11.
            if (Game.settings().isInfoAtBottom()) {
                output = screen.getGameServer().getRealtimeInfoShort();
            } else {
                output = screen.getGameServer().getRealtimeInfoLong();
            }

            if (Game.settings().isSmallInterface()) {
                size = 14;
                if (Game.settings().isInfoAtBottom()) {
                    double screenRatio = (float) ((float) Game.graphics().getMenuPpuX() / (float) Game.graphics().getMenuPpuY());
                    if (screenRatio < 1) {
                        output = screen.getGameServer().getRealtimeInfoVeryShort();
                    }
                }
            } else {
                if (Game.settings().isInfoAtBottom()) {
                    if (!Game.graphics().isWidescreen()) {
                        output = screen.getGameServer().getRealtimeInfoVeryShort();
                        size = 11;
                    }
                }
            }
            Font.MENU.draw(output, size, Colors.SCREEN_DARK_BLUE, cam.viewportWidth - 2, size - 1, Align.right);

            // The egg ray is hidden every frame and shown only in EGGHUNT to a non-spectator while
            // V is held and chat typing is off, or while the virus button is held.
            eggRay.setVisible(false);
            if (Game.connection().getServerParams().getGameMode() == ServerGameMode.EGGHUNT) {
                if ((Gdx.input.isKeyPressed(Keys.V) && !enteringMessageInChat) || virusButtonPressed) {
                    if (!screen.isSpectator()) {
                        eggRay.set(0, 0);
                        eggRay.setVisible(true);
                    }
                }
            }

            // In challenge mode the progress text compares currentChallengeProgress with the value
            // of the tower level at the current phase minus one; once the challenge is complete
            // the completion text is shown in red instead.
            if (Game.settings().isChallengeMode()) {
                String prefix = " ";
                if (!Game.settings().isChallengeComplete()) {
                    prefix = I18n.CHALLENGE_PROGRESS.get() + ": " + currentChallengeProgress + " / " + Game.userAccount().getTowerLevelData().get(Game.userAccount().getTowerData().getPhase() - 1).getValue();
                }
                Color color = Colors.SCREEN_DARK_BLUE;
                if (Game.settings().isChallengeComplete()) {
                    color = Colors.SCREEN_RED;
                    prefix = I18n.CHALLENGE_COMPLETE.get();
                }
                Font.MENU.draw(prefix, 14, color, cam.viewportWidth - 15, cam.viewportHeight - leaderboard.getHeight() - 90, Align.right);
            }

            // Skin test mode hides the leaderboard, level bars, chat and its buttons, and the
            // coordinate and sticker buttons every frame.
            if (Game.settings().getSkinTestMode()) {
                leaderboard.setVisible(false);
                levelBar.setVisible(false);
                levelSeasonBar.setVisible(false);
                chat.setVisible(false);
                closeChat.setVisible(false);
                openChat.setVisible(false);
                coordsButton.setVisible(false);
                stickerButton.setVisible(false);
            }

            batch.end();
        }
    }

    /**
     * Closes the chat panel, shows the reopen button, hides the coordinates button on the chat's
     * corner and saves chat as disabled in settings.
     */
    public final void closeChatRunnable() {
        chat.setChatOpen(false);
        closeChat.setVisible(false);
        openChat.setVisible(true);
        chat.setVisible(false);
        coordsButton.setVisible(false);
        Game.settings().setDisableChat(true);
    }

    /**
     * Opposite of closeChatRunnable: opens the panel, shows the close button and coordinates
     * button, and saves chat as enabled.
     */
    public final void openChatRunnable() {
        chat.setChatOpen(true);
        openChat.setVisible(false);
        closeChat.setVisible(true);
        chat.setVisible(true);
        coordsButton.setVisible(true);
        Game.settings().setDisableChat(false);
    }

    /**
     * A positive amount replaces the progress; zero resets it only when the current tower goal
     * parameter is "bomb", compared without case; negative amounts leave it as it is.
     */
    public final void updateChallengeProgressValue(int amount) {
        if (amount > 0) {
            currentChallengeProgress = amount;
        }
        String goal = Game.userAccount().getTowerLevelData().get(Game.userAccount().getTowerData().getPhase() - 1).getParameter();
        if (amount == 0 && goal.equalsIgnoreCase("bomb")) {
            currentChallengeProgress = amount;
        }
        if (amount > Game.userAccount().getTowerLevelData().get(Game.userAccount().getTowerData().getPhase() - 1).getValue()) {
            amount = Game.userAccount().getTowerLevelData().get(Game.userAccount().getTowerData().getPhase() - 1).getValue();
        }
    }

    /**
     * Places the team buttons as recalculatePosition does: just below the chat, 90 apart to match
     * their width; 50 above the chat's top when chat is at the bottom; and 77 to the right, the
     * back button's width, while the back button shows. They appear only in the choice phase to a
     * non-spectator with no team chosen yet.
     */
    public final void updateChooseTeamButtons() {
        team2Button.setVisible(false);
        team1Button.setVisible(false);
        if (Game.connection().getServerParams().getGameMode() == ServerGameMode.TEAMBASEDEFEND) {
            team1Button.setPosition(chat.getX(), chat.getY() - 10, Align.bottomLeft);
            team2Button.setPosition(chat.getX() + 90, chat.getY() - 10, Align.bottomLeft);

            if (Game.settings().isChatAtBottom()) {
                team1Button.setPosition(chat.getX(), chat.getY() + chat.getHeight() + 50, Align.bottomLeft);
                team2Button.setPosition(chat.getX() + 90, chat.getY() + chat.getHeight() + 50, Align.bottomLeft);
            }

            if (backButton.isVisible()) {
                team1Button.setPosition(chat.getX() + 77, chat.getY() - 10, Align.bottomLeft);
                team2Button.setPosition(chat.getX() + 167, chat.getY() - 10, Align.bottomLeft);
            }

            if (Game.connection().isTbdChooseTeamPhase()) {
                GameScreen screen = Game.screens().getGameScreen();
                if (screen == null) {
                    return;
                }
                if (!screen.isSpectator()) {
                    if (!isTbdTeamChosen()) {
                        team1Button.setVisible(true);
                        team2Button.setVisible(true);
                    }
                }
            }
        } else {
            team2Button.setVisible(false);
            team1Button.setVisible(false);
        }
    }

    /**
     * With clickable levels the same pair of click listeners is attached once; otherwise only
     * that pair is removed, and the level-info popups added in the constructor stay.
     */
    public final void reAttachLevelBarsClicks() {
        if (Game.settings().isLevelsClickable()) {
            levelBar.addListener(levelBarClick);

            levelSeasonBar.addListener(levelSeasonBarClick);
        } else {
            levelBar.removeListener(levelBarClick);
            levelSeasonBar.removeListener(levelSeasonBarClick);
        }
    }

    /**
     * In desktop mode the auto-W button takes the sticker button's size and sits 15 pixels left of
     * it: with a 1280-wide view and 100-pixel buttons, the sticker is at 1165 and this one at
     * 1050, ending at 1150. It shows only for a desktop, non-spectating player with autoWstate on.
     */
    public final void updateAutoWbutton() {
        if (Game.settings().isDesktopMode()) {
            Camera cam = Game.graphics().getMenuCamera();
            dumbWbutton.setSize(stickerButton.getWidth(), stickerButton.getHeight());
            dumbWbutton.setPosition(cam.viewportWidth - stickerButton.getWidth() - dumbWbutton.getWidth() - 30, 25);
        }

        GameScreen screen = Game.screens().getGameScreen();
        if (screen != null) {
            if (!screen.isSpectator()) {
                if (Game.settings().isDesktopMode()) {
                    if (autoWstate) {
                        dumbWbutton.setVisible(true);
                    } else {
                        dumbWbutton.setVisible(false);
                    }
                } else {
                    dumbWbutton.setVisible(false);
                }
            } else {
                dumbWbutton.setVisible(false);
            }
        } else {
            dumbWbutton.setVisible(false);
        }
    }

    /**
     * Cooldowns 1 to 4 pick their own texture; any other value, zero included, keeps CD_5.
     */
    public final void updateCooldownButton() {
        TextureRegion region = Textures.CD_5.get();
        if (chat.getCoolDown() == 4) {
            region = Textures.CD_4.get();
        }
        if (chat.getCoolDown() == 3) {
            region = Textures.CD_3.get();
        }
        if (chat.getCoolDown() == 2) {
            region = Textures.CD_2.get();
        }

        if (chat.getCoolDown() == 1) {
            region = Textures.CD_1.get();
        }
        cooldownButton.setTexture(region);

        // The cooldown and coordinates buttons sit almost in the same place at the chat's right
        // edge, so for a desktop player one hides the other; the coordinates button also stays
        // hidden while chat is disabled.
        GameScreen screen = Game.screens().getGameScreen();
        if (screen != null) {
            if (Game.settings().isDesktopMode()) {
                if (screen.isSpectator()) {
                    coordsButton.setVisible(false);
                    if (chat.getCoolDown() > 0) {
                        cooldownButton.setVisible(true);
                    } else {
                        cooldownButton.setVisible(false);
                    }
                } else {
                    if (chat.getCoolDown() > 0) {
                        cooldownButton.setVisible(true);
                        coordsButton.setVisible(false);
                    } else {
                        cooldownButton.setVisible(false);
                        coordsButton.setVisible(true);
                        if (Game.settings().isDisableChat()) {
                            coordsButton.setVisible(false);
                        }
                    }
                }
            } else {
                if (screen.isSpectator()) {
                    if (chat.getCoolDown() > 0) {
                        cooldownButton.setVisible(true);
                    } else {
                        cooldownButton.setVisible(false);
                        coordsButton.setVisible(true);
                        if (Game.settings().isDisableChat()) {
                            coordsButton.setVisible(false);
                        }
                    }
                } else {
                    if (chat.getCoolDown() > 0) {
                        cooldownButton.setVisible(true);
                    } else {
                        cooldownButton.setVisible(false);
                        coordsButton.setVisible(true);
                        if (Game.settings().isDisableChat()) {
                            coordsButton.setVisible(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Full layout pass for the current settings, orientation and server parameters. It first
     * resets the input and chat state through reset and refreshes the level-bar listeners, then
     * sizes and places the leaderboard, chat, back and team buttons, sticker and action buttons,
     * and applies night-mode and custom colors.
     */
    public final void recalculatePosition() {
        reset();
        reAttachLevelBarsClicks();

        Camera cam = Game.graphics().getMenuCamera();

        team2Button.setVisible(false);
        team1Button.setVisible(false);

        pause.toFront();
        reboot.toFront();
        botActive.toFront();
        coordinateRay.toFront();
        eggRay.toFront();

        if (!Game.settings().getSkinTestMode()) {
            // Level bars are hidden only for a normal-sized interface on a widescreen server with
            // crazy splits; a later step hides them again when no account is logged in.
            levelBar.setVisible(Game.settings().isSmallInterface() || Game.connection().getServerParams().getCrazySplits() == 0 || !Game.graphics().isWidescreen());
            levelSeasonBar.setVisible(Game.settings().isSmallInterface() || Game.connection().getServerParams().getCrazySplits() == 0 || !Game.graphics().isWidescreen());
        }

        dqButton.toFront();

        // The level bars are placed again with the camera's present size (the constructor can run
        // before the window has it); while they show, the leaderboard starts below the season bar.
        levelBar.setPosition(cam.viewportWidth - 250f - 15, cam.viewportHeight);
        levelSeasonBar.setPosition(cam.viewportWidth - 250f - 15, cam.viewportHeight - 70f);
        // The leaderboard's top gap is 85 when the season bar shows, 70 for the bar plus 15, and
        // 15 otherwise.
        float leaderboardTop = levelSeasonBar.isVisible() ? 70f + 15 : 15;

        // Desktop uses a 235-wide leaderboard and a chat that is 270 by 300 at the bottom-left or
        // 420 wide at the top-left; a saved chat Y or height replaces the default whenever it is
        // not zero.
        if (Game.settings().isDesktopMode()) {
            leaderboard.setFontSize(19);
            leaderboard.setWidth(235);
            leaderboard.setPosition(cam.viewportWidth - leaderboard.getWidth() - 15, cam.viewportHeight - leaderboard.getHeight() - leaderboardTop);
            chat.setFontSize(16);
            if (Game.settings().isChatAtBottom()) {
                chat.setSize(270, 300);
                chat.setPosition(15, 15);
                if (Game.settings().getChatPosY() != 0) {
                    chat.setY(Game.settings().getChatPosY());
                }
                if (Game.settings().getChatHeight() != 0) {
                    chat.setHeight(Game.settings().getChatHeight());
                }
            } else {
                chat.setSize(420, Textures.CHAT.get().getRegionHeight());
                chat.setPosition(15, cam.viewportHeight - chat.getHeight() - 15);
                if (Game.settings().getChatPosY() != 0) {
                    chat.setY(Game.settings().getChatPosY());
                }
                if (Game.settings().getChatHeight() != 0) {
                    chat.setHeight(Game.settings().getChatHeight());
                }
            }

            dumbWbutton.setSize(stickerButton.getWidth(), stickerButton.getHeight());

            stickerButton.setPosition(cam.viewportWidth - stickerButton.getWidth() - 15, 25);
            dumbWbutton.setPosition(cam.viewportWidth - stickerButton.getWidth() - dumbWbutton.getWidth() - 30, 25);
        } else {

            // Touch devices size the leaderboard and chat from their textures, or a fixed 250 and
            // 420 width in small-interface mode, and centre the sticker button at the bottom.
            if (Game.settings().isSmallInterface()) {
                leaderboard.setWidth(250);
                chat.setSize(420, Textures.CHAT.get().getRegionHeight());
            } else {
                leaderboard.setWidth(Textures.LEADERBOARD.get().getRegionWidth());
                chat.setSize(Textures.CHAT.get().getRegionWidth(), Textures.CHAT.get().getRegionHeight());
            }
            leaderboard.setFontSize(20);
            leaderboard.setPosition(cam.viewportWidth - leaderboard.getWidth() - 15, cam.viewportHeight - leaderboard.getHeight() - leaderboardTop);
            chat.setFontSize(21);
            chat.setPosition(15, cam.viewportHeight - chat.getHeight() - 15);
            if (Game.settings().getChatPosY() != 0) {
                chat.setY(Game.settings().getChatPosY());
            }
            if (Game.settings().getChatHeight() != 0) {
                chat.setHeight(Game.settings().getChatHeight());
            }

            stickerButton.setPosition(cam.position.x - stickerButton.getWidth() / 2, 50);
            dumbWbutton.setPosition(cam.position.x - stickerButton.getWidth() / 2 - dumbWbutton.getWidth() / 2 - 20, 50);
        }

        // These three modes use a smaller leaderboard font of 14.
        if (Game.connection().getServerParams().getGameMode() == ServerGameMode.EGGHUNT) {
            leaderboard.setFontSize(14);
        }
        if (Game.connection().getServerParams().getGameMode() == ServerGameMode.OVERLIMIT) {
            leaderboard.setFontSize(14);
        }
        if (Game.connection().getServerParams().getGameMode() == ServerGameMode.SUPERNOVA) {
            leaderboard.setFontSize(14);
        }

        // Builds other than iOS and Android, with no Android mouse setting, hide the back button
        // unless spectating. With no game screen yet the method returns here, and the rest of the
        // layout waits for a later call.
        if (!Utils.isIos() && !Game.settings().isAndroidMouse() && !Utils.isAndroid()) {
            backButton.setVisible(false);

            GameScreen gameScreen = Game.screens().getGameScreen();

            if (gameScreen == null) {
                return;
            }

            if (gameScreen.isSpectator()) {
                backButton.setVisible(true);
            }

            if (Game.settings().isChatAtBottom()) {
                backButton.setPosition(chat.getX(), 0, Align.bottomLeft);
            } else {
                backButton.setPosition(chat.getX(), chat.getY() - 10, Align.bottomLeft);
            }

        } else {
            // Touch devices put the back button below the chat, or beside the chat's top-right
            // when both W and split are on the left in landscape with crazy splits.
            backButton.setPosition(chat.getX(), chat.getY() - 10, Align.bottomLeft);
            if (Game.settings().isSplitButtonLeft() && Game.settings().isWButtonLeft()) {
                if (!Game.settings().isSmallInterface()) {
                    if (Game.graphics().isLandscape()) {
                        if (Game.connection().getServerParams().getCrazySplits() != 0) {
                            backButton.setPosition(chat.getX() + chat.getWidth(), chat.getY() + chat.getHeight() - 50);
                        }
                    }
                }
            }
            if (chat.isChatOpen()) {
                backButton.setVisible(true);
            } else {
                backButton.setVisible(true);
            }
        }

        // The chat-input state decides back button visibility last, replacing the platform choices
        // above.
        if (!Game.inputs().isChatOpened()) {
            backButton.setVisible(true);
        } else {
            backButton.setVisible(false);
        }
        if (Game.connection().getServerParams().getGameMode() == ServerGameMode.TEAMBASEDEFEND) {

            team1Button.setPosition(chat.getX(), chat.getY() - 10, Align.bottomLeft);
            team2Button.setPosition(chat.getX() + 90, chat.getY() - 10, Align.bottomLeft);
            if (Game.settings().isChatAtBottom()) {
                team1Button.setPosition(chat.getX(), chat.getY() + chat.getHeight() + 50, Align.bottomLeft);
                team2Button.setPosition(chat.getX() + 90, chat.getY() + chat.getHeight() + 50, Align.bottomLeft);
            }
            if (backButton.isVisible()) {
                team1Button.setPosition(chat.getX() + 77, chat.getY() - 10, Align.bottomLeft);
                team2Button.setPosition(chat.getX() + 167, chat.getY() - 10, Align.bottomLeft);
            }
            if (Game.connection().isTbdChooseTeamPhase()) {
                GameScreen screen = Game.screens().getGameScreen();
                if (screen == null) {
                    return;
                }
                if (!screen.isSpectator()) {
                    if (!isTbdTeamChosen()) {
                        team1Button.setVisible(true);
                        team2Button.setVisible(true);
                    }
                }
            }
        } else {
            team2Button.setVisible(false);
            team1Button.setVisible(false);
        }

        coordsButton.setPosition(chat.getX(Align.right) - 2, chat.getY(), Align.bottomRight);
        cooldownButton.setPosition(chat.getX(Align.right) + 10, chat.getY() + 1, Align.bottomRight);

        startGameButton.setPosition(cam.position.x - startGameButton.getWidth()/2, 10);
        
        GameScreen screen = Game.screens().getGameScreen();

        // Spectators, and desktop players, see the coordinates button unless chat is disabled.
        if (screen != null && screen.isSpectator()) {
            coordsButton.setVisible(true);
            if (Game.settings().isDisableChat()) {
                coordsButton.setVisible(false);
            }
        } else if (Game.settings().isDesktopMode()) {
            coordsButton.setVisible(true);
            if (Game.settings().isDisableChat()) {
                coordsButton.setVisible(false);
            }
        }

        if (screen != null) {

            if (!screen.isSpectator()) {
                if (!Game.settings().isDesktopMode()) {
                    // Here && binds tighter than ||, so on touch devices a logged-in account is
                    // enough for stickers, and otherwise the sticker setting and the player's
                    // permission are both needed; desktop requires a login.
                    if (Game.settings().isStickers() && Player.isStickersAllowed() || Game.userAccount().isLoginPerformed()) {
                        stickerButton.setVisible(true);
                    } else {
                        stickerButton.setVisible(false);
                    }
                } else {
                    if (Game.userAccount().isLoginPerformed()) {
                        stickerButton.setVisible(true);
                    } else {
                        stickerButton.setVisible(false);
                    }
                }
            } else {
                stickerButton.setVisible(false);
            }

            if (!screen.isSpectator()) {
                if (Game.settings().isDesktopMode()) {
                    if (autoWstate) {
                        dumbWbutton.setVisible(true);
                    } else {
                        dumbWbutton.setVisible(false);
                    }
                } else {
                    dumbWbutton.setVisible(false);
                }
            } else {
                dumbWbutton.setVisible(false);
            }
        } else {
            stickerButton.setVisible(false);
            dumbWbutton.setVisible(false);
        }

        // Night mode dims the controls to 40% white and otherwise they are plain white; any
        // enabled custom color is applied afterwards and replaces that tint. Custom color 2 covers
        // both the split and run-faster buttons.
        if (Game.settings().isNightMode()) {
            wButton.setColor(TRANSPARENT);
            wButtonMinion.setColor(TRANSPARENT);
            aButton.setColor(TRANSPARENT);
            sButton.setColor(TRANSPARENT);
            dButton.setColor(TRANSPARENT);
            zButton.setColor(TRANSPARENT);
            runFasterButton.setColor(TRANSPARENT);
            splitButton.setColor(TRANSPARENT);
            splitButtonMinion.setColor(TRANSPARENT);
            speedButton.setColor(TRANSPARENT);
            virusButton.setColor(TRANSPARENT);
            dualButton.setColor(TRANSPARENT);
            touchpad.setColor(TRANSPARENT);
            stickerButton.setColor(TRANSPARENT);
        } else {

            wButton.setColor(Color.WHITE);
            wButtonMinion.setColor(Color.WHITE);
            aButton.setColor(Color.WHITE);
            sButton.setColor(Color.WHITE);
            dButton.setColor(Color.WHITE);
            zButton.setColor(Color.WHITE);
            runFasterButton.setColor(Color.WHITE);
            splitButton.setColor(Color.WHITE);
            splitButtonMinion.setColor(Color.WHITE);
            speedButton.setColor(Color.WHITE);
            virusButton.setColor(Color.WHITE);
            dualButton.setColor(Color.WHITE);
            touchpad.setColor(Color.WHITE);
            stickerButton.setColor(Color.WHITE);
        }


        if (Game.settings().isButton1CustomColorEnabled()) {
            this.wButton.setColor(Game.settings().getButton1CustomColor());
        }
        if (Game.settings().isButton2CustomColorEnabled()) {
            this.splitButton.setColor(Game.settings().getButton2CustomColor());
            this.runFasterButton.setColor(Game.settings().getButton2CustomColor());
        }
        if (Game.settings().isButton3CustomColorEnabled()) {
            this.aButton.setColor(Game.settings().getButton3CustomColor());
        }
        if (Game.settings().isButton4CustomColorEnabled()) {
            this.sButton.setColor(Game.settings().getButton4CustomColor());
        }
        if (Game.settings().isButton5CustomColorEnabled()) {
            this.dButton.setColor(Game.settings().getButton5CustomColor());
        }
        if (Game.settings().isButton6CustomColorEnabled()) {
            this.zButton.setColor(Game.settings().getButton6CustomColor());
        }
        if (Game.settings().isButton7CustomColorEnabled()) {
            this.speedButton.setColor(Game.settings().getButton7CustomColor());
        }
        if (Game.settings().isButton8CustomColorEnabled()) {
            this.virusButton.setColor(Game.settings().getButton8CustomColor());
        }
        if (Game.settings().isButton9CustomColorEnabled()) {
            this.dualButton.setColor(Game.settings().getButton9CustomColor());
        }
        if (Game.settings().isButton10CustomColorEnabled()) {
            this.touchpad.setColor(Game.settings().getButton10CustomColor());
        }
        if (Game.settings().isButton11CustomColorEnabled()) {
            this.stickerButton.setColor(Game.settings().getButton11CustomColor());
        }
        if (Game.settings().isButton12CustomColorEnabled()) {
            this.splitButtonMinion.setColor(Game.settings().getButton12CustomColor());
        }
        if (Game.settings().isButton13CustomColorEnabled()) {
            this.wButtonMinion.setColor(Game.settings().getButton13CustomColor());
        }

        // Touch layout for a playing user. Minion buttons show only when the server has minions,
        // and SNAKEHERO swaps W and split for the run-faster button. The split and W side settings
        // then pick one of nine placements; with no split side, split is hidden, and with no W
        // side, W is hidden.
        if (!Game.settings().isDesktopMode() && screen != null && !screen.isSpectator()) {
            splitButton.setVisible(true);
            wButton.setVisible(true);

            if (Game.connection().getServerParams().getMinionsCount() == 0) {
                splitButtonMinion.setVisible(false);
                wButtonMinion.setVisible(false);
            } else {
                splitButtonMinion.setVisible(true);
                wButtonMinion.setVisible(true);
            }

            if (Game.connection().getServerParams().getGameMode() == ServerGameMode.SNAKEHERO) {
                wButton.setVisible(false);
                runFasterButton.setVisible(true);
                splitButton.setVisible(false);
            }

            if (Game.settings().isSplitButtonLeft()) {
                if (Game.settings().isWButtonLeft()) {
                    runFasterButton.setPosition(75, 20);
                    splitButton.setPosition(75, 20);
                    splitButtonMinion.setPosition(235, 40);
                    wButton.setPosition(25, 195);
                    wButtonMinion.setPosition(225, 150);
                } else if (Game.settings().isWButtonRight()) {
                    runFasterButton.setPosition(25, 20);
                    splitButton.setPosition(25, 20);
                    splitButtonMinion.setPosition(185, 40);
                    wButton.setPosition(cam.viewportWidth - Textures.W_BUTTON.get().getRegionWidth() - 25, 25);
                    wButtonMinion.setPosition(cam.viewportWidth - Textures.W_BUTTON.get().getRegionWidth() - 25 - 170, 25);
                } else {
                    runFasterButton.setPosition(25, 20);
                    splitButton.setPosition(25, 20);
                    splitButtonMinion.setPosition(185, 40);
                    wButton.setVisible(false);
                }
            } else if (Game.settings().isSplitButtonRight()) {
                if (Game.settings().isWButtonLeft()) {
                    runFasterButton.setPosition(cam.viewportWidth - Textures.SPLIT_BUTTON.get().getRegionWidth() - 25, 20);
                    splitButton.setPosition(cam.viewportWidth - Textures.SPLIT_BUTTON.get().getRegionWidth() - 25, 20);
                    splitButtonMinion.setPosition(cam.viewportWidth - Textures.SPLIT_BUTTON.get().getRegionWidth() - 25 - 115, 40);
                    wButton.setPosition(25, 25);
                    wButtonMinion.setPosition(220, 25);
                } else if (Game.settings().isWButtonRight()) {
                    runFasterButton.setPosition(cam.viewportWidth - Textures.SPLIT_BUTTON.get().getRegionWidth() - 75, 20);
                    splitButton.setPosition(cam.viewportWidth - Textures.SPLIT_BUTTON.get().getRegionWidth() - 75, 20);
                    splitButtonMinion.setPosition(cam.viewportWidth - Textures.SPLIT_BUTTON.get().getRegionWidth() - 25 - 170, 40);
                    wButton.setPosition(cam.viewportWidth - Textures.W_BUTTON.get().getRegionWidth() - 25, 195);
                    wButtonMinion.setPosition(cam.viewportWidth - Textures.W_BUTTON.get().getRegionWidth() - 25 - 170, 150);
                } else {
                    runFasterButton.setPosition(cam.viewportWidth - Textures.SPLIT_BUTTON.get().getRegionWidth() - 25, 20);
                    splitButton.setPosition(cam.viewportWidth - Textures.SPLIT_BUTTON.get().getRegionWidth() - 25, 20);
                    splitButtonMinion.setPosition(cam.viewportWidth - Textures.SPLIT_BUTTON.get().getRegionWidth() - 25 - 170, 40);
                    wButton.setVisible(false);
                }
            } else {
                splitButton.setVisible(false);
                runFasterButton.setVisible(false);

                if (Game.settings().isWButtonLeft()) {
                    runFasterButton.setPosition(cam.viewportWidth - Textures.SPLIT_BUTTON.get().getRegionWidth() - 25, 20);
                    splitButton.setPosition(cam.viewportWidth - Textures.SPLIT_BUTTON.get().getRegionWidth() - 25, 20);
                    splitButtonMinion.setPosition(cam.viewportWidth - Textures.SPLIT_BUTTON.get().getRegionWidth() - 25 - 170, 40);
                    wButton.setPosition(25, 25);
                    wButtonMinion.setPosition(135, 25);
                } else if (Game.settings().isWButtonRight()) {
                    runFasterButton.setPosition(25, 20);
                    splitButton.setPosition(25, 20);
                    splitButtonMinion.setPosition(185, 40);
                    wButton.setPosition(cam.viewportWidth - Textures.W_BUTTON.get().getRegionWidth() - 25, 25);
                    wButtonMinion.setPosition(cam.viewportWidth - Textures.W_BUTTON.get().getRegionWidth() - 25 - 170, 25);
                } else {
                    wButton.setVisible(false);
                }
            }

            // Speed, virus and dual buttons all use the same slot next to W, 128 to its right when
            // W is on the left, 87 to its left otherwise, and 15 lower; each shows only while W is
            // visible and its server parameter is set.
            if (wButton.isVisible() && Game.connection().getServerParams().getSnakerDish() != 0) {
                speedButton.setVisible(true);
                if (Game.settings().isWButtonLeft()) {
                    speedButton.setPosition(wButton.getX() + 128, wButton.getY() - 15);
                } else {
                    speedButton.setPosition(wButton.getX() - 87, wButton.getY() - 15);
                }
            } else {
                speedButton.setVisible(false);
            }

            if (wButton.isVisible() && (Game.connection().getServerParams().getVirusWarsMinMass() != 0 && Game.connection().getServerParams().getDual() == 0 || Game.connection().getServerParams().getGameMode() == ServerGameMode.EGGHUNT)) {
                virusButton.setVisible(true);
                if (Game.settings().isWButtonLeft()) {
                    virusButton.setPosition(wButton.getX() + 128, wButton.getY() - 15);
                } else {
                    virusButton.setPosition(wButton.getX() - 87, wButton.getY() - 15);
                }
            } else {
                virusButton.setVisible(false);
            }

            if (wButton.isVisible() && Game.connection().getServerParams().getDual() > 0) {
                dualButton.setVisible(true);
                if (Game.settings().isWButtonLeft()) {
                    dualButton.setPosition(wButton.getX() + 128, wButton.getY() - 15);
                } else {
                    dualButton.setPosition(wButton.getX() - 87, wButton.getY() - 15);
                }
            } else {
                dualButton.setVisible(false);
            }

            // With crazy splits the A, S, D and Z buttons form an arc around the W button,
            // mirrored when W is on the right.
            if (wButton.isVisible() && Game.connection().getServerParams().getCrazySplits() != 0) {
                aButton.setVisible(true);
                sButton.setVisible(true);
                dButton.setVisible(true);
                zButton.setVisible(true);
                if (Game.settings().isWButtonLeft()) {
                    aButton.setPosition(wButton.getX() - 15, wButton.getY() + 118);
                    sButton.setPosition(wButton.getX(Align.center) + 22 - 15, wButton.getY() + 115);
                    dButton.setPosition(wButton.getX(Align.center) + 75 - 15, wButton.getY() + 57);
                    zButton.setPosition(wButton.getX(Align.center) + 70 - 15, wButton.getY() - 20);
                } else {
                    aButton.setPosition(wButton.getX(Align.center), wButton.getY() + 118);
                    sButton.setPosition(wButton.getX() - 22, wButton.getY() + 115);
                    dButton.setPosition(wButton.getX() - 75, wButton.getY() + 57);
                    zButton.setPosition(wButton.getX() - 70, wButton.getY() - 20);
                }
            } else {
                aButton.setVisible(false);
                sButton.setVisible(false);
                dButton.setVisible(false);
                zButton.setVisible(false);
            }

            // Same disqualification-button placement as in draw, so it is right before the first
            // countdown frame.
            int atx = 0;
            if(getLeaderboard().getSpecialCaseForLevels()){
                atx = 50;
            }

            if (Game.graphics().isWidescreen()) {
                dqButton.setPosition(leaderboard.getX() - 70, leaderboard.getY() + leaderboard.getHeight() - 70- atx);
            } else {
                dqButton.setPosition(cam.viewportWidth - stickerButton.getWidth() - 15, levelSeasonBar.getY() - 60);
            }

            if (dqTimer > 0) {
                dqButton.setVisible(true);
            }
            if (dqTimer == 0) {
                dqButton.setVisible(false);
            }

            if (!Game.userAccount().isLoginPerformed()) {
                levelBar.setVisible(false);
                levelSeasonBar.setVisible(false);
            } else {
                if (!Game.settings().getSkinTestMode()) {
                    levelBar.setVisible(true);
                    levelSeasonBar.setVisible(true);
                }
            }

            // In portrait on touch devices with minions, the sticker button moves 300 above the Z
            // button, or above W without crazy splits, and to the left edge when both W and split
            // are on the left.
            if (Game.graphics().isVertical() && stickerButton.isVisible()) {
                if (!Game.settings().isDesktopMode()) {
                    if (Game.connection().getServerParams().getMinionsCount() > 0) {
                        if (Game.connection().getServerParams().getCrazySplits() == 1) {
                            stickerButton.setPosition(cam.viewportWidth - stickerButton.getWidth() - 15, zButton.getY() + 300);
                            if (Game.settings().isWButtonLeft() && Game.settings().isSplitButtonLeft()) {
                                stickerButton.setPosition(15, zButton.getY() + 300);
                            }
                        } else {
                            stickerButton.setPosition(cam.viewportWidth - stickerButton.getWidth() - 15, wButton.getY() + 300);
                            if (Game.settings().isWButtonLeft() && Game.settings().isSplitButtonLeft()) {
                                stickerButton.setPosition(15, wButton.getY() + 300);
                            }
                        }
                    }
                }
            }

            if (!Game.graphics().isVertical()) {
                if (!Game.settings().isDesktopMode()) {
                    if (Game.connection().getServerParams().getCrazySplits() == 1) {
                        if (Game.settings().isWButtonLeft() && Game.settings().isSplitButtonLeft()) {
                            backButton.setPosition(chat.getX() + chat.getWidth(), 500);
                        }
                    }
                }
            }

            // Non-desktop builds show the coordinates button only while chat is enabled.
            if (!Utils.isDesktop()) {
                if (Game.settings().isDisableChat()) {
                    coordsButton.setVisible(false);
                } else {
                    coordsButton.setVisible(true);
                }
            }
        } else {
            // For desktop mode, spectators or no game screen, every action button is hidden; the
            // sticker and pixel controls are handled elsewhere.
            splitButton.setVisible(false);
            splitButtonMinion.setVisible(false);
            runFasterButton.setVisible(false);
            wButton.setVisible(false);
            wButtonMinion.setVisible(false);
            aButton.setVisible(false);
            sButton.setVisible(false);
            dButton.setVisible(false);
            zButton.setVisible(false);
            virusButton.setVisible(false);
            dualButton.setVisible(false);
            speedButton.setVisible(false);
        }
    }

    public final TextButton getDQbutton() {
        return dqButton;
    }

    /**
     * Does nothing while the pad already shows. Otherwise it centres the pad on the touch and
     * sends it a synthetic touchDown through notify, so the Touchpad's own listener starts
     * tracking that finger at once. A touch below y 300 also closes chat.
     */
    public final void setJoystick(float x, float y) {
        if (touchpad.isVisible()) {
            return;
        }
        touchpad.setVisible(true);
        touchpad.setPosition(x, y, Align.center);

        // Simulate a touch-down on the touchpad so it starts tracking the finger immediately
        InputEvent event = new InputEvent();
        event.setListenerActor(touchpad);
        event.setType(InputEvent.Type.touchDown);
        event.setStageX(x);
        event.setStageY(y);
        touchpad.notify(event, false);

        if (y < 300) {
            Game.inputs().closeChat();
        }
    }

    public final Leaderboard getLeaderboard() {
        return leaderboard;
    }

    public final Chat getChat() {
        return chat;
    }

    public final Button getServeradminButton() {
        return serveradmin;
    }

    /**
     * Raises the pause message above the other actors and shows it; unpause hides it.
     */
    public final void pause() {
        pause.toFront();
        pause.setVisible(true);
    }

    /**
     * Shows the reboot notice with " 3" added to the localized text; hideReboot puts back the
     * plain text.
     */
    public final void showReboot() {
        reboot.toFront();
        reboot.setText(I18n.SERVER_IS_REBOOTING.get() + " 3");
        reboot.setVisible(true);
    }

    public final void hideReboot() {
        reboot.setVisible(false);
        reboot.setText(I18n.SERVER_IS_REBOOTING.get());
    }

    public final boolean isRebootVisible() {
        return reboot.isVisible();
    }

    public final void unpause() {
        pause.setVisible(false);
    }

    public final void setTbdTeamChosen(boolean tbdTeamChosen) {
        this.tbdTeamChosen = tbdTeamChosen;
    }

    public final boolean isTbdTeamChosen() {
        return tbdTeamChosen;
    }

    /**
     * Shows the bot notice exactly while Player.isBot() is true, raising it to the front when
     * shown.
     */
    public final void bot() {
        botActive.setVisible(Player.isBot());
        if (botActive.isVisible()) {
            botActive.toFront();
        }
    }

    /**
     * Returns the HUD to a neutral state: hides the start button, clears the touchpad origin that
     * act_8 uses as the stored direction, stops movement, restores the chat state from settings
     * and zeroes the displayed scores.
     */
    public final void reset() {
        startGameButton.setVisible(false);
        
        touchpad.setOrigin(0, 0);
        touchpad.setVisible(false);

        Game.inputs().setMoving(false);
        Game.inputs().stop();
        if (Game.settings().isDisableChat()) {
            closeChatRunnable();
        } else {
            openChatRunnable();
        }

        chat.redraw();
        bot();


        displayedTotalScore = displayedHighScore = 0;
    }

    /*
    EVENT LISTENERS TEMPLATES
     */
    final boolean chatDown() {
        // The press tints the chat light blue and returns true so chatUp gets the release.
        chat.setColor(Colors.SCREEN_LIGHT_BLUE);
        return true;
    }

    /**
     * Opens chat input on release. In fast chat input it reopens from the saved text only when
     * that text is not empty.
     */
    final void chatUp() {
        chat.setColor(Color.WHITE);

        if (!chat.isDoingFastChatInput()) {
            Game.inputs().openChat();
        } else {
            if (!Objects.equals(chat.getInptText(), "")) {
                Game.inputs().openChatFromRecovery();
            }
        }
    }

    /**
     * Night mode uses a black press tint and otherwise light blue. The press closes chat; the
     * second auto-feed mode reports a press that wButtonUp later releases, while other modes send
     * a single eject.
     */
    final boolean wButtonDown() {
        if (Game.settings().isNightMode()) {
            wButton.setColor(Colors.SCREEN_BLACK);
        } else {
            wButton.setColor(Colors.SCREEN_LIGHT_BLUE);
        }

        Game.inputs().closeChat();

        if (!Game.settings().isAutoFeedWsecondMode()) {
            Game.inputs().setEjectMass();
        } else {
            Game.inputs().setFastWpressed();
        }
        return true;
    }

    /**
     * Restores the night-mode or white tint, then any custom color; only the second auto-feed mode
     * needs the matching release call.
     */
    final void wButtonUp() {
        if (Game.settings().isNightMode()) {
            wButton.setColor(TRANSPARENT);
        } else {
            wButton.setColor(Color.WHITE);
        }

        if (Game.settings().isButton1CustomColorEnabled()) {
            this.wButton.setColor(Game.settings().getButton1CustomColor());
        }

        if (Game.settings().isAutoFeedWsecondMode()) {
            Game.inputs().setFastWreleased();
        }
    }

    /**
     * Minion eject works like the W press, with no release step.
     */
    final boolean wButtonMinionDown() {
        if (Game.settings().isNightMode()) {
            wButtonMinion.setColor(Colors.SCREEN_BLACK);
        } else {
            wButtonMinion.setColor(Colors.SCREEN_LIGHT_BLUE);
        }

        Game.inputs().closeChat();
        Game.inputs().setEjectMassMinion();
        return true;
    }

    final void wButtonMinionUp() {
        if (Game.settings().isNightMode()) {
            wButtonMinion.setColor(TRANSPARENT);
        } else {
            wButtonMinion.setColor(Color.WHITE);
        }

        if (Game.settings().isButton13CustomColorEnabled()) {
            this.wButtonMinion.setColor(Game.settings().getButton13CustomColor());
        }
    }

    /**
     * The A, S, D and Z presses each close chat and send their own split command; the releases
     * only restore colors.
     */
    final boolean aButtonDown() {
        if (Game.settings().isNightMode()) {
            aButton.setColor(Colors.SCREEN_BLACK);
        } else {
            aButton.setColor(Colors.SCREEN_LIGHT_BLUE);
        }

        Game.inputs().closeChat();

        Game.inputs().setSplitA();
        return true;
    }

    final void aButtonUp() {
        if (Game.settings().isNightMode()) {
            aButton.setColor(TRANSPARENT);
        } else {
            aButton.setColor(Color.WHITE);
        }

        if (Game.settings().isButton3CustomColorEnabled()) {
            this.aButton.setColor(Game.settings().getButton3CustomColor());
        }
    }

    final boolean sButtonDown() {
        if (Game.settings().isNightMode()) {
            sButton.setColor(Colors.SCREEN_BLACK);
        } else {
            sButton.setColor(Colors.SCREEN_LIGHT_BLUE);
        }

        Game.inputs().closeChat();

        Game.inputs().setSplitS();
        return true;
    }

    final void sButtonUp() {
        if (Game.settings().isNightMode()) {
            sButton.setColor(TRANSPARENT);
        } else {
            sButton.setColor(Color.WHITE);
        }
        if (Game.settings().isButton4CustomColorEnabled()) {
            this.sButton.setColor(Game.settings().getButton4CustomColor());
        }

    }

    final boolean dButtonDown() {
        if (Game.settings().isNightMode()) {
            dButton.setColor(Colors.SCREEN_BLACK);
        } else {
            dButton.setColor(Colors.SCREEN_LIGHT_BLUE);
        }

        Game.inputs().closeChat();

        Game.inputs().setSplitD();
        return true;
    }

    final void dButtonUp() {
        if (Game.settings().isNightMode()) {
            dButton.setColor(TRANSPARENT);
        } else {
            dButton.setColor(Color.WHITE);
        }

        if (Game.settings().isButton5CustomColorEnabled()) {
            this.dButton.setColor(Game.settings().getButton5CustomColor());
        }
    }

    final boolean zButtonDown() {
        if (Game.settings().isNightMode()) {
            zButton.setColor(Colors.SCREEN_BLACK);
        } else {
            zButton.setColor(Colors.SCREEN_LIGHT_BLUE);
        }

        Game.inputs().closeChat();

        Game.inputs().setSplitZ();
        return true;
    }

    final void zButtonUp() {
        if (Game.settings().isNightMode()) {
            zButton.setColor(TRANSPARENT);
        } else {
            zButton.setColor(Color.WHITE);
        }

        if (Game.settings().isButton6CustomColorEnabled()) {
            this.zButton.setColor(Game.settings().getButton6CustomColor());
        }

    }

    /**
     * Run faster is held: the press turns it on and runFasterButtonUp turns it off.
     */
    final boolean runFasterButtonDown() {
        if (Game.settings().isNightMode()) {
            runFasterButton.setColor(Colors.SCREEN_BLACK);
        } else {
            runFasterButton.setColor(Colors.SCREEN_LIGHT_BLUE);
        }

        Game.inputs().closeChat();

        Game.inputs().setRunFasterOn();
        return true;
    }

    /**
     * One split per press; the release only restores the color.
     */
    final boolean splitButtonDown() {
        if (Game.settings().isNightMode()) {
            splitButton.setColor(Colors.SCREEN_BLACK);
        } else {
            splitButton.setColor(Colors.SCREEN_LIGHT_BLUE);
        }

        Game.inputs().closeChat();

        Game.inputs().setSplit();
        return true;
    }

    final void splitButtonUp() {
        if (Game.settings().isNightMode()) {
            splitButton.setColor(TRANSPARENT);
        } else {
            splitButton.setColor(Color.WHITE);
        }
        if (Game.settings().isButton2CustomColorEnabled()) {
            this.splitButton.setColor(Game.settings().getButton2CustomColor());
        }
    }

    final void runFasterButtonUp() {
        if (Game.settings().isNightMode()) {
            runFasterButton.setColor(TRANSPARENT);
        } else {
            runFasterButton.setColor(Color.WHITE);
        }

        if (Game.settings().isButton2CustomColorEnabled()) {
            this.runFasterButton.setColor(Game.settings().getButton2CustomColor());
        }

        Game.inputs().setRunFasterOff();
    }

    final boolean splitButtonMinionDown() {
        if (Game.settings().isNightMode()) {
            splitButtonMinion.setColor(Colors.SCREEN_BLACK);
        } else {
            splitButtonMinion.setColor(Colors.SCREEN_LIGHT_BLUE);
        }

        Game.inputs().closeChat();

        Game.inputs().setSplitMinion();
        return true;
    }

    final void splitButtonMinionUp() {
        if (Game.settings().isNightMode()) {
            splitButtonMinion.setColor(TRANSPARENT);
        } else {
            splitButtonMinion.setColor(Color.WHITE);
        }

        if (Game.settings().isButton12CustomColorEnabled()) {
            this.splitButtonMinion.setColor(Game.settings().getButton12CustomColor());
        }
    }

    /**
     * The speed button reports a Q press on touch and a Q release on lift, like holding the key.
     */
    final boolean speedButtonDown() {
        if (Game.settings().isNightMode()) {
            speedButton.setColor(Colors.SCREEN_BLACK);
        } else {
            speedButton.setColor(Colors.SCREEN_LIGHT_BLUE);
        }

        Game.inputs().closeChat();

        Game.inputs().setQPressed();
        return true;
    }

    final void speedButtonUp() {
        if (Game.settings().isNightMode()) {
            speedButton.setColor(TRANSPARENT);
        } else {
            speedButton.setColor(Color.WHITE);
        }

        if (Game.settings().isButton7CustomColorEnabled()) {
            this.speedButton.setColor(Game.settings().getButton7CustomColor());
        }

        Game.inputs().setQReleased();
    }

    /**
     * In VIRUSWARSFFA the virus is released on the press; in EGGHUNT it is released on the lift in
     * virusButtonUp, after the egg ray has shown while the button was held.
     */
    final boolean virusButtonDown() {
        if (Game.settings().isNightMode()) {
            virusButton.setColor(Colors.SCREEN_BLACK);
        } else {
            virusButton.setColor(Colors.SCREEN_LIGHT_BLUE);
        }

        if ((Game.connection().getServerParams().getGameMode() == ServerGameMode.VIRUSWARSFFA)) {
            Game.inputs().setReleaseVirus();
            Game.inputs().closeChat();
        }
        virusButtonPressed = true;
        return true;
    }

    final void virusButtonUp() {
        if (Game.settings().isNightMode()) {
            virusButton.setColor(TRANSPARENT);
        } else {
            virusButton.setColor(Color.WHITE);
        }

        if (Game.connection().getServerParams().getGameMode() == ServerGameMode.EGGHUNT) {
            Game.inputs().setReleaseVirus();
            Game.inputs().closeChat();
        }
        if (Game.settings().isButton8CustomColorEnabled()) {
            this.virusButton.setColor(Game.settings().getButton8CustomColor());
        }
        virusButtonPressed = false;
    }

    /**
     * Dual reports a press only, with no release step, and does not close chat.
     */
    final boolean dualButtonDown() {
        if (Game.settings().isNightMode()) {
            dualButton.setColor(Colors.SCREEN_BLACK);
        } else {
            dualButton.setColor(Colors.SCREEN_LIGHT_BLUE);
        }

        Game.inputs().setDualPressed();
        return true;
    }

    final void dualButtonUp() {
        if (Game.settings().isNightMode()) {
            dualButton.setColor(TRANSPARENT);
        } else {
            dualButton.setColor(Color.WHITE);
        }

        if (Game.settings().isButton9CustomColorEnabled()) {
            this.dualButton.setColor(Game.settings().getButton9CustomColor());
        }
    }

    /**
     * The sticker command is sent on release, in stickerButtonUp; the press only tints.
     */
    final boolean stickerButtonDown() {
        if (Game.settings().isNightMode()) {
            stickerButton.setColor(Colors.SCREEN_BLACK);
        } else {
            stickerButton.setColor(Colors.SCREEN_LIGHT_BLUE);
        }

        return true;
    }

    final void stickerButtonUp() {
        if (Game.settings().isNightMode()) {
            stickerButton.setColor(TRANSPARENT);
        } else {
            stickerButton.setColor(Color.WHITE);
        }

        if (Game.settings().isButton11CustomColorEnabled()) {
            this.stickerButton.setColor(Game.settings().getButton11CustomColor());
        }
        Game.inputs().setStickerButton();
    }

    /**
     * True only for a spectator whose top leaderboard actor's name starts with "Waiting for" or
     * "Congratulations"; false without a game screen or leader.
     */
    private boolean checkArenaGameStart() {
        GameScreen screen = Game.screens().getGameScreen();
        if (screen == null) {
            return false;
        }

        Actor myPosition = leaderboard.getLeader();

        if (myPosition != null) {
            if (screen.isSpectator() && (myPosition.getName().startsWith("Waiting for") || myPosition.getName().startsWith("Congratulations"))) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Sets the target and shows the ray; z-index 1000 puts it above the other actors.
     */
    public final void setCoordinateRay(int x, int y) {
        coordinateRay.set(x, y);
        coordinateRay.setVisible(true);
        coordinateRay.setZIndex(1000);
    }

    public final void disableCoordinateRay() {
        coordinateRay.setVisible(false);
    }

    public final void switchCoordinateRay() {
        boolean vis = coordinateRay.isVisible();
        coordinateRay.setVisible(!vis);
    }

    public final void setCoordinateButtonVisible(boolean vis) {
        coordsButton.setVisible(vis);
    }

    public final LevelBar getLevelBar() {
        return levelBar;
    }

    public final TextButton getBackButton() {
        return backButton;
    }

    public final LevelSeasonBar getLevelSeasonBar() {
        return levelSeasonBar;
    }

    public final float getDqTimer() {
        return dqTimer;
    }

    /**
     * Takes whole seconds; act_1 then counts it down as a float.
     */
    public final void setDqTimer(int value) {
        dqTimer = value;
    }

    public final void setDqtStringLong(String value) {
        dqtStringLong = value;
    }

    public final void setDqtStringShort(String value) {
        dqtStringShort = value;
    }

    public final String getDqtStringLong() {
        return dqtStringLong;
    }

    public final String getDqtStringShort() {
        return dqtStringShort;
    }

    public final float getStartTime() {
        return startTime;
    }

    public final void setGlobalLevel(int globalLevel) {
        this.globalLevel = globalLevel;
    }

    public final void setGlobalExp(long globalExp) {
        this.globalExp = globalExp;
    }

    public final void setExpNeeded(long expToLevel) {
        this.expNeeded = expToLevel;
    }

    public final int getGlobalLevel() {
        return this.globalLevel;
    }

    public final long getGlobalExp() {
        return this.globalExp;
    }

    public final long getExpNeeded() {
        return this.expNeeded;
    }

    public final void setSeasonLevel(int seasonLevel) {
        this.seasonLevel = seasonLevel;
    }

    public final void setSeasonExp(long seasonExp) {
        this.seasonExp = seasonExp;
    }

    public final void setSeasonExpNeeded(long seasonExpNeeded) {
        this.seasonExpNeeded = seasonExpNeeded;
    }

    public final int getSeasonLevel() {
        return this.seasonLevel;
    }

    public final long getSeasonExp() {
        return this.seasonExp;
    }

    public final long getSeasonExpNeeded() {
        return this.seasonExpNeeded;
    }

    /**
     * Splits startTime into hours, minutes and whole seconds, each padded to two digits: 3725.4
     * seconds gives 1, 2 and 5, so "01:02:05". A hundred hours or more prints three hour digits.
     */
    public final String getStartTimeAsString() {
        float total = startTime;
        String result = "";

        int hours = (int) (startTime / 3600);
        int minutes = (int) ((startTime - hours * 3600) / 60);
        int seconds = (int) (startTime - (minutes * 60) - (hours * 3600));

        if (hours < 10) {
            result += "0" + hours;
        } else {
            result += hours;
        }

        result += ":";

        if (minutes < 10) {
            result += "0" + minutes;
        } else {
            result += minutes;
        }

        result += ":";

        if (seconds < 10) {
            result += "0" + seconds;
        } else {
            result += seconds;
        }

        return result;
    }

    /**
     * Uses the whole seconds of dqTimer. For 3725 the long form is "01:02:05", and the short form
     * "01.02" uses a dot on odd seconds, so it blinks as the timer runs. Below an hour the short
     * form is minutes and seconds, so 125 gives "02:05". Hours wrap at a full day.
     */
    public final String getDQTimerAsString(boolean short1) {
        int x = (int) dqTimer;
        double seconds = Math.floor(x % 60);
        double minutes = Math.floor(x % 3600 / 60);
        double hours = Math.floor(x % 86400 / 3600);

        String shr = String.valueOf((int) hours);
        String smn = String.valueOf((int) minutes);
        String sss = String.valueOf((int) seconds);

        if ((int) hours < 10) {
            shr = "0" + shr;
        }
        if ((int) minutes < 10) {
            smn = "0" + smn;
        }
        if ((int) seconds < 10) {
            sss = "0" + sss;
        }

        String colonOrDot = ":";

        String short2 = shr + colonOrDot + smn + ":" + sss;

        if (x % 2 == 1) {
            colonOrDot = ".";
        }

        String short1String = shr + colonOrDot + smn;

        if (x < 3600) {
            short1String = smn + ":" + sss;
        }

        String outputString;

        if (short1) {
            outputString = short1String;
        } else {
            outputString = short2;
        }

        return outputString;
    }

    /**
     * Restarts the play time shown in the top-right status text.
     */
    public final void resetStartTime() {
        startTime = 0;
    }

    public final Message getRebootBox() {
        return reboot;
    }

    /**
     * Stored only; updateAutoWbutton or recalculatePosition must run before the auto-W indicator
     * reflects it.
     */
    public final void setAutoWstate(boolean value) {
        autoWstate = value;
    }
}
