/*
 * Builds a dialog that sends a player-versus-player request to one online player, either as a
 * plain match or with a stake in points. The constructor copies the opponent's name, id and both
 * balances into fields, then calls toFront, which rebuilds every child actor from those fields.
 * The simple-match button sends a direct request at once. The points button reveals a row of stake
 * buttons, and larger stakes too when both balances are over 100. Each request also records the
 * opponent on the arena screen and asks the dialog manager to remove this box. The cancel and
 * background actions are supplied by the caller.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.engine.Game;
import pw.mirivia.network.LobbySocket;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;

/**
 * PvpBox displayed when player wants to send a pvp request
 */
@SuppressWarnings("FieldCanBeLocal")
public class CallForPvpBox extends Group {

    /**
     * Menu camera whose position centers the panel and whose viewport size sets the size of the
     * dim background.
     */
    protected final OrthographicCamera camera = Game.graphics().getMenuCamera();

    /**
     * Object displayed above active screen to improve discernibility
     */
    protected Button background;

    /**
     * Actor holding the pvp request controls
     */
    protected Button panel;

    /**
     * Text objects displayed inside dialog window
     */
    protected Text title, description;

    /**
     * Buttons used to confirm or cancel the pvp request
     */
    protected TextButton okButton, cancelButton;

    /**
     * Opponent id taken from the player info and sent with every request this dialog makes.
     */
    protected int oppenentDonid;

    protected ScrollPane scrollPane;

    /**
     * Strings displayed in dialog elements
     */
    protected CharSequence titleText, descriptionText, callerBalance, opponentBalance;

    /**
     * Actions performed on dialog ok, cancel and background click
     */
    protected Runnable okAction, cancelAction, backgroundAction;

    /**
     * Opponent info handed to the arena screen after any request is sent.
     */
    protected LobbySocket.OnlinePlayerInfo userInfo;

    /**
     * Dialog for sending a pvp request to another player
     *
     * @param userInfo         opponent the request is sent to
     * @param callerBalance    balance of the calling player
     * @param opponentBalance  balance of the opponent
     * @param cancelAction     action performed after cancel is pressed
     * @param backgroundAction action performed after background is clicked
     */
    public CallForPvpBox(LobbySocket.OnlinePlayerInfo userInfo, CharSequence callerBalance, CharSequence opponentBalance, Runnable cancelAction, Runnable backgroundAction) {
        this.titleText = userInfo.getComplexName();
        this.oppenentDonid = userInfo.getDonid();

        this.descriptionText = "";
        this.callerBalance = callerBalance;
        this.opponentBalance = opponentBalance;

        this.cancelAction = cancelAction;
        this.backgroundAction = backgroundAction;
        this.userInfo = userInfo;

        // Has to come after every field is assigned, because toFront reads the name, balances and
        // actions while it builds the actors.
        toFront();

        if(backgroundAction == null) {
            setUserObject(Touchable.disabled);
        }
    }

    /**
     * Set up buttons and text objects in CallForPvpBox
     */
    @Override
    public void toFront() {
        // Moves this group above its siblings before the content is rebuilt, so the dialog draws
        // over the active screen.
        super.toFront();
        // Removes the children of any earlier build so that repeated toFront calls do not stack
        // duplicate actors.
        clear();

        // String.valueOf turns a null balance into "null", so only a balance whose text is exactly
        // "0" picks the free-match prompt.
        if("0".equals(String.valueOf(opponentBalance)))
            descriptionText = I18n.PVP_DO_YOU_WANT_FREE_PVP.get();
        else
            descriptionText = I18n.PVP_CHOOSE_STAKE.get();

        // Starts 100 units left of and below the origin, and is sized 200 larger than the
        // viewport, so it covers the screen with a margin on every side.
        background = new Button(Textures.GLOW.get(), -100, -100);
        background.setSize(camera.viewportWidth + 200, camera.viewportHeight + 200);
        background.setColor(Color.BLACK);

        // Centers the panel horizontally on the camera and puts its bottom edge 270 units below
        // the camera center.
        panel = new Button(
                Textures.PANEL.get(),
                camera.position.x - Textures.PANEL.get().getRegionWidth() / 2,
                camera.position.y - 270
        );

        title = new Text(
                titleText, Font.MENU, 40, Color.WHITE,
                Textures.PANEL.get().getRegionWidth() / 2, Textures.PANEL.get().getRegionHeight() - 63
        );
        // 1 = center alignment
        title.setAlign(Align.center);
        title.setTextShadow(true);
        // Replaces the constructor's x with 0 and the panel's full width, so center alignment
        // centers the title across the whole panel.
        title.setX(0);
        title.setWidth(panel.getWidth());

        description = new Text(
                descriptionText, Font.MENU, 32, Colors.SCREEN_BLACK,
                35, Textures.PANEL.get().getRegionHeight() - 220);
        description.setWidth(Textures.PANEL.get().getRegionWidth() - 50);
        description.setAlign(Align.center);
        // 8 = left alignment
        description.setPosition(35, Textures.PANEL.get().getRegionHeight() - 130, Align.left);
        panel.addActor(description);

        TextButton sbutton = new TextButton(I18n.PVP_SIMPLE_MATCH.get(), Font.MENU, 24, Color.WHITE, Textures.DARK_GREEN_BUTTON.get(), 35, 310);
        sbutton.setSize(250, 60);
        panel.addActor(sbutton);

        TextButton cbutton = new TextButton(I18n.PVP_FOR_PTS.get(), Font.MENU, 24, Color.WHITE, Textures.DARK_GREEN_BUTTON.get(), 300, 310);
        cbutton.setSize(250, 60);
        panel.addActor(cbutton);

        Text stakes;
        stakes = new Text(I18n.PVP_POSSIBLE_STAKES.get(), Font.MENU, 32, Colors.SCREEN_BLACK, 35, 250);
        stakes.setWidth(Textures.PANEL.get().getRegionWidth() - 50);
        stakes.setAlign(Align.center);
        panel.addActor(stakes);
        stakes.setVisible(false);

        okButton = new TextButton(I18n.PVP_LETS_FIGHT.get(), Font.MENU, 60, Color.WHITE, Textures.RED_BUTTON.get(),
                Textures.PANEL.get().getRegionWidth() / 2 - Textures.RED_BUTTON.get().getRegionWidth() / 2, 130);
        sbutton.onClick(new Runnable() {
            @Override
            public void run() {
                // A plain match sends the request with no stake, records the opponent, and then
                // closes the dialog.
                Game.connection().getLobbySocket().pvpDirectRequest(oppenentDonid, titleText);
                Game.screens().getPvpArenaScreen().setAskedForPvpInfo(userInfo);
                Game.dialogs().removeCallForPvpBox();
            }
        });
        cbutton.onClick(new Runnable() {
            @Override
            public void run() {
                stakes.setVisible(true);
                cbutton.setTexture(Textures.AVERAGE_BLUE_BUTTON.get());
                cbutton.setHeight(60);
                // Fixed small stakes, laid out 77 units apart from x 35, so the seventh button
                // sits at 35 + 6 × 77 = 497.
                String[] stakes_string = {"1", "5", "10", "15", "25", "50", "75"};
                for (int i = 0; i < stakes_string.length; i ++) {
                    String content = stakes_string[i];
                    Button stake = new TextButton(
                            content, Font.MENU, 24, Color.WHITE, Textures.BACK_BUTTON.get(), 35 + i * 77 , 180);
                    stake.setSize(60, 60);
                    panel.addActor(stake);
                    // Both balances must be decimal integer text, or Integer.parseInt throws a
                    // NumberFormatException inside the click handler.
                    int c = Integer.parseInt(String.valueOf(callerBalance));
                    int o = Integer.parseInt(String.valueOf(opponentBalance));
                    // A stake above either balance gets the gray texture and no click handler. For
                    // example, with balances 12 and 40, the stakes 15, 25, 50 and 75 are grayed
                    // out.
                    if(Integer.parseInt(content) > c || Integer.parseInt(content) > o) {
                        stake.setTexture(Textures.BACK_GRAY_BUTTON.get());
                    } else {
                        stake.onClick(new Runnable() {
                            @Override
                            public void run() {
                                Game.connection().getLobbySocket().pvpSendDirectStake(
                                        Integer.parseInt(String.valueOf(oppenentDonid)),
                                        Integer.parseInt(content),
                                        String.valueOf(titleText));
                                Game.dialogs().removeCallForPvpBox();
                                Game.screens().getPvpArenaScreen().setAskedForPvpInfo(userInfo);
                            }
                        });
                    }
                    // Larger stakes appear only when both players have more than 100. They offer
                    // 100, the smaller balance, and the midpoint between them, rounded down by
                    // integer division.
                    if(c > 100 && o > 100) {
                        int smaller = c;
                        if (o < c) {
                            smaller = o;
                        }
                        // For example, with balances 300 and 200: smaller is 200, the midpoint is
                        // (200 − 100) / 2 + 100 = 150, and the labels read 100, 150 and 200.
                        String[] cstakes_string = {"100", String.valueOf((((int) ((smaller - 100) / 2) + 100))), String.valueOf(smaller)};
                        for (int k = 0; k < cstakes_string.length; k++) {
                            String extraContent = cstakes_string[k];
                            // Buttons sit 120 units apart starting at x 135, so they land at 135,
                            // 255 and 375, on the row at y 110.
                            TextButton extraStake = new TextButton(
                                    extraContent, Font.MENU, 24, Color.WHITE, Textures.BACK_BUTTON.get(), 25 + 110 + k * (120), 110);

                            extraStake.setSize(80, 60);
                            extraStake.setTextShadow(false);
                            panel.addActor(extraStake);

                            extraStake.onClick(new Runnable(){
                                @Override
                                public void run(){
                                    Game.connection().getLobbySocket().pvpSendDirectStake(
                                            Integer.parseInt(String.valueOf(oppenentDonid)),
                                            Integer.parseInt(extraContent),
                                            String.valueOf(titleText));
                                    Game.dialogs().removeCallForPvpBox();
                                    Game.screens().getPvpArenaScreen().setAskedForPvpInfo(userInfo);
                                }
                            });
                        }
                    }
                }
            }
        });

        cancelButton = new TextButton(I18n.PVP_CANCEL.get(), Font.MENU, 30, Color.WHITE, Textures.RED_BUTTON.get(), 150, 25);
        cancelButton.setSize(300, 60);

        panel.addActor(title);
        panel.addActor(cancelButton);

        // Background is added before the panel, so the panel draws on top of it.
        addActor(background);
        addActor(panel);

        okButton.onClick(new Runnable() {
            @Override
            public void run() {
                // Same request path as the simple-match button: no stake, record the opponent,
                // then close.
                Game.connection().getLobbySocket().pvpDirectRequest(oppenentDonid, titleText);
                Game.screens().getPvpArenaScreen().setAskedForPvpInfo(userInfo);
                Game.dialogs().removeCallForPvpBox();
            }
        });

        cancelButton.onClick(cancelAction);

        panel.addListener(new ClickListener() {});

        background.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // With no background action, a click on the dim area does nothing, and the dialog
                // stays open.
                if (backgroundAction != null) {
                    backgroundAction.run();
                }
            }
        });
    }
}
