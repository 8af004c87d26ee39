/*
 * Builds a modal PvP stake picker: a dimmed full-screen backdrop plus a centered panel with a
 * title, a description and one button per fixed stake amount. Stakes above the logged-in user's
 * PvP balance get a gray texture and no click handler. Balances above 100 also get three range
 * buttons. Picking any enabled amount cancels the current public stake, closes the dialog through
 * the dialog manager, and sends the chosen stake 100 ms later. All children are rebuilt whenever
 * toFront runs.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;

public class MakePublicStakeBox extends Group {

    /**
     * Menu camera whose viewport and position anchor the backdrop and the panel.
     */
    protected final OrthographicCamera camera = Game.graphics().getMenuCamera();
    protected Button background;
    protected Button panel;
    protected Text title;
    protected Text description;
    protected TextButton okButton;
    protected TextButton cancelButton;
    protected ScrollPane scrollPane;

    //strings
    protected CharSequence titleText = I18n.PVP_FIND_NEW_MATCH_STAKE.get();
    protected CharSequence descriptionText = I18n.PVP_MAKE_STAKE_DESC.get();

    protected Runnable okAction;
    protected Runnable cancelAction;
    protected Runnable backgroundAction;

    /**
     * toFront builds the children here, and it can read titleText and descriptionText because
     * field initializers run before the constructor body.
     */
    public MakePublicStakeBox() {
        this.cancelAction = cancelAction;
        this.backgroundAction = backgroundAction;
        toFront();
        // With no background action the dialog is flagged with Touchable.disabled.
        if (backgroundAction == null) setUserObject(Touchable.disabled);
    }

    @Override
    public void toFront() {
        // clear() drops the previous children, so repeated calls rebuild the dialog instead of
        // stacking copies.
        super.toFront();
        clear();

        // The backdrop starts at -100,-100 and is sized to the viewport plus 200, so it overhangs
        // every screen edge by 100 units.
        background = new Button(Textures.GLOW.get(), -100, -100);
        background.setSize(camera.viewportWidth + 200, camera.viewportHeight + 200);
        background.setColor(Color.BLACK);

        // Centered horizontally on the camera by subtracting half the panel texture width; the
        // bottom edge sits 270 below the camera's y.
        panel = new Button(Textures.PANEL.get(), camera.position.x - Textures.PANEL.get().getRegionWidth() / 2, camera.position.y - 270);

        title = new Text(titleText, Font.MENU, 40, Color.WHITE,  Textures.PANEL.get().getRegionWidth() / 2, Textures.PANEL.get().getRegionHeight() -63);
        title.setAlign(Align.center);
        title.setTextShadow(true);
        // The text is constructed at mid-panel, then moved to x 0 and widened to the panel so that
        // center alignment spans the whole panel.
        title.setX(0);
        title.setWidth(panel.getWidth());
        description = new Text(descriptionText, Font.MENU, 32, Colors.SCREEN_BLACK, 35, Textures.PANEL.get().getRegionHeight() - 220);
        description.setWidth(Textures.PANEL.get().getRegionWidth() - 50);
        description.setAlign(Align.center);
        // This replaces the y given to the constructor, putting the description 170 below the
        // panel's top edge.
        description.setPosition(35, Textures.PANEL.get().getRegionHeight() - 170, Align.left);
        panel.addActor(description);
        Text sugg = new Text(I18n.PVP_POSSIBLE_STAKES.get(), Font.MENU, 32, Colors.SCREEN_BLACK, 35, 250);
        sugg.setWidth(Textures.PANEL.get().getRegionWidth() - 50);
        sugg.setAlign(Align.center);

        panel.addActor(sugg);
        sugg.setVisible(true);
        //show the fixed stake choices
        String[] text = {"1", "5", "10", "15", "25", "50", "75"};
        for (int i = 0; i < text.length; i++) {
            final String stake = (text[i]);
            // Buttons are spaced 77 apart from x 35, so the seventh stake ("75") lands at 35 +
            // 6*77 = 497, on row y 180.
            Button charBtn = new TextButton(stake, Font.MENU, 24, Color.WHITE, Textures.BACK_BUTTON.get(), 35 +(i*77), 180);
            charBtn.setSize(60,60);

            panel.addActor(charBtn);
            // The balance is turned into text and parsed back, so a value that isn't plain integer
            // text makes parseInt throw NumberFormatException.
            int reward = Integer.parseInt(String.valueOf(Game.connection().getLobbySocket().getBalance_pvp_of_logged_user()));

            // An affordable stake needs stake <= balance. With a balance of 10, "15" through "75"
            // are grayed and get no onClick.
            if(Integer.parseInt(stake) > reward){
                charBtn.setTexture(Textures.BACK_GRAY_BUTTON.get());
            }else {
                charBtn.onClick(new Runnable() {
                    @Override
                    public void run() {
                        // The existing public stake is cancelled and the dialog removed first; the
                        // new stake is sent only from the delayed task.
                        Game.connection().getLobbySocket().cancelPublicStake();
                        Game.dialogs().removeMakePublicStakeBox();
                        Threads.postRunAfter(100, new Runnable() {
                            @Override
                            public void run() {
                                Game.connection().getLobbySocket().pvpSendPublicStake((Integer.parseInt(stake)));
                            }
                        });
                    }
                });
            }

            // Range buttons offer 100, the midpoint, and the whole balance. For a balance of 300,
            // the midpoint is (300-100)/2+100 = 200, giving 100, 200, 300.
            if(reward > 100){
                int range_last = reward;
                int range_middle = (int) ((reward-100) /2)+100;
                int range_first = 100;
                String[] range = {String.valueOf(range_first), String.valueOf(range_middle), String.valueOf(range_last)};

                for (int j = 0; j < range.length; j++) {
                   final String rangeText = (range[j]);
                    // Three buttons spaced 120 apart from x 135, on a lower row at y 110.
                    TextButton extraBtn = new TextButton(rangeText, Font.MENU, 24, Color.WHITE, Textures.BACK_BUTTON.get(), 135 + (j*120), 110);
                    extraBtn.setSize(80,60);
                    extraBtn.setTextShadow(false);
                    panel.addActor(extraBtn);

                    extraBtn.onClick(new Runnable() {
                        @Override
                        public void run() {
                            Game.connection().getLobbySocket().cancelPublicStake();
                            Game.dialogs().removeMakePublicStakeBox();
                            Threads.postRunAfter(100, new Runnable() {
                                @Override
                                public void run() {
                                    // rangeText holds one of the three range values, so this sends
                                    // that amount instead of a fixed stake.
                                    Game.connection().getLobbySocket().pvpSendPublicStake(Integer.parseInt(rangeText));
                                }
                            });
                        }
                    });
                }
            }
        }


        okButton = new TextButton(I18n.PVP_LETS_FIGHT.get(), Font.MENU, 60, Color.WHITE, Textures.RED_BUTTON.get(),
                Textures.PANEL.get().getRegionWidth() / 2 - Textures.RED_BUTTON.get().getRegionWidth() / 2, 130);
        cancelButton = new TextButton(I18n.PVP_I_DONT_WANT.get(), Font.MENU, 30, Color.WHITE, Textures.RED_BUTTON.get(), 150, 25);
        cancelButton.setSize(300, 60);

        panel.addActor(title);
        panel.addActor(cancelButton);

        addActor(background);
        addActor(panel);

        okButton.onClick(new Runnable() {
            @Override
            public void run() {
            }
        });
        cancelButton.onClick(new Runnable() {
            @Override
            public void run() {
                // Cancel only closes the dialog. Unlike a stake button, it leaves any current
                // public stake alone.
                Game.dialogs().removeMakePublicStakeBox();
            }
        });

        panel.addListener(
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {

                    }
                });

        background.addListener(new ClickListener() {
                                   @Override
                                   public void clicked(InputEvent event, float x, float y) {
                                       // backgroundAction is null-checked, so clicks on the
                                       // backdrop do nothing unless an action is present.
                                       if (backgroundAction != null) backgroundAction.run();
                                   }
                               }
        );

    }
}
