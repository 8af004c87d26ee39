/*
 * Shows a modal panel, in the same backdrop-and-panel style as the confirmation dialog, for
 * turning the user's point balance into PvP balance. The point balance is read once when the box
 * is created, and toFront rebuilds every child from it, choosing between a zero-balance layout
 * whose single button opens the balance refill menu and a layout of fixed amount buttons. Picking
 * an affordable amount opens the shared confirm box, and confirming calls the lobby socket's
 * buyPvpBalance with that amount, closes both dialogs and posts a chat notice. There is no act
 * override, so the layout stays where toFront placed it.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;

public class ConverPVPBalanceBox extends Group {

        protected final OrthographicCamera camera = Game.graphics().getMenuCamera();

        protected Button background;
        protected Button panel;
        protected Text title;
        protected Text description;
        protected TextButton okButton;
        protected TextButton cancelButton;

        protected ScrollPane scrollPane;

        protected CharSequence titleText = I18n.PVP_GET_PVP_BALANCE.get();
        protected CharSequence descriptionText = "";
        /**
         * Both balances are read in field initializers, before the constructor body runs, so a
         * later toFront reuses these snapshots rather than fetching fresh values.
         */
        protected CharSequence callerBalancePvP =
                String.valueOf(Game.connection().getLobbySocket().getBalance_pvp_of_logged_user());
        /**
         * Compared with the string "0" and parsed as an int further down; a value that is not an
         * integer string makes Integer.parseInt throw while the amount buttons are built.
         */
        protected CharSequence callerBalancePts = Game.userAccount().getBalance();

        protected Runnable okAction;
        protected Runnable cancelAction;
        protected Runnable backgroundAction;

        public ConverPVPBalanceBox(Runnable okAction, Runnable cancelAction, Runnable backgroundAction) {
            this.okAction = okAction;
            this.cancelAction = cancelAction;
            this.backgroundAction = backgroundAction;
            // backgroundAction is assigned first because the backdrop listener built here reads
            // it.
            toFront();
            if (backgroundAction == null) {
                super.setUserObject(Touchable.disabled);
            }
        }

        @Override
        public void toFront() {
            super.toFront();

            clear();
            // A balance of exactly "0" gets the no-points text and, further down, a visible OK
            // button relabelled to offer buying points; any other value shows the balance followed
            // by the conversion question.
            if (callerBalancePts.equals("0")) {
                descriptionText = I18n.PVP_NO_PTS.get();
            } else {
                descriptionText = I18n.PVP_YOUR_BALANCE.get() + callerBalancePts +
                        ". " + I18n.PVP_HOW_MUCH_TO_CONVERT.get();
            }

            background = new Button(Textures.GLOW.get(), -100f, -100f);
            background.setSize(camera.viewportWidth + 200f, camera.viewportHeight + 200f);
            background.setColor(Color.BLACK);
            panel = new Button(
                    Textures.PANEL.get(),
                    camera.position.x - Textures.PANEL.get().getRegionWidth() / 2,
                    camera.position.y - 270f);
            // The title starts 63 below the top of the panel texture, then gets x 0 and the
            // panel's width, so center alignment places it over the middle of the panel.
            title = new Text(titleText, Font.MENU, 40f, Color.WHITE,
                    Textures.PANEL.get().getRegionWidth() / 2,
                    Textures.PANEL.get().getRegionHeight() - 63);
            title.setAlign(Align.center);
            title.setTextShadow(true);
            title.setX(0f);
            title.setWidth(panel.getWidth());
            CharSequence okLabel = I18n.PVP_YES_EXCHANGE.get();
            if (callerBalancePts.equals("0")) {
                okLabel = I18n.PVP_WANNA_BUY_PTS.get();
            }
            okButton = new TextButton(okLabel, Font.MENU, 30f, Color.WHITE, Textures.GREEN_BUTTON.get(),
                    Textures.PANEL.get().getRegionWidth() / 2 - Textures.RED_BUTTON.get().getRegionWidth() / 2, 130f);
            cancelButton = new TextButton(I18n.PVP_NEXT_TIME.get(), Font.MENU, 30f, Color.WHITE,
                    Textures.RED_BUTTON.get(),
                    Textures.PANEL.get().getRegionWidth() / 2 - Textures.BLUE_BUTTON.get().getRegionWidth() / 2 - 20,
                    25f);

            panel.addActor(title);
            panel.addActor(okButton);
            panel.addActor(cancelButton);

            if (!callerBalancePts.equals("0")) {
                // The OK button is hidden because amounts are chosen with the buttons below; it
                // still receives its refill-menu click handler later.
                okButton.setVisible(false);
                // One button per convertible amount; amounts above the balance are greyed out
                String amounts[] = {"1", "5", "10", "15", "25", "50"};
                for(int i = 0; i < amounts.length; i++) {
                    final String element = amounts[i];
                    // The buttons are 77 apart starting at x 76, so the six land at 76, 153, 230,
                    // 307, 384 and 461, all at y 200 and 60 by 60.
                    final TextButton button = new TextButton(element, Font.MENU, 24f, Color.WHITE,
                                    Textures.BACK_BUTTON.get(), 76+ i *77, 200f);
                    button.setSize(60,60);
                    panel.addActor(button);
                    int balance = Integer.parseInt(String.valueOf(callerBalancePts));
                    // Amounts above the balance get the grey texture and no click handler; with a
                    // balance of 12, the 1, 5 and 10 buttons work while 15, 25 and 50 are greyed
                    // out.
                    if (Integer.parseInt(element) > balance) {
                        button.setTexture(Textures.BACK_GRAY_BUTTON.get());
                    } else {
                        button.onClick(new Runnable() {
                            @Override
                            public void run() {
                                // A null description gives the confirm box its compact 370-high
                                // layout, and a null backdrop action means clicking outside it
                                // does nothing.
                                Game.dialogs().showConfirmMessageBox(
                                        I18n.PVP_CONVERT_TITLE.get(),
                                    null,
                                        I18n.YES.get(),
                                        I18n.NO.get(),
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                // element is final so this nested runnable can
                                                // capture the chosen amount; the purchase request is
                                                // sent before both dialogs are removed and the chat
                                                // notice is drawn.
                                                Game.connection().getLobbySocket().
                                                        buyPvpBalance(Integer.parseInt(element));
                                                Game.dialogs().removeConfirmMessageBox();
                                                Game.dialogs().removeConverPVPBalanceBox();
                                                Game.connection().getLobbySocket().
                                                        drawPvpChat(I18n.PVP_CONVERT_START.get(), 2);
                                            }
                                        },
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                // Declining removes only the confirm box, leaving
                                                // this box open so another amount can be picked.
                                                Game.dialogs().removeConfirmMessageBox();
                                            }
                                        },
                                        null);
                            }
                        });
                    }
                }
            }


            // Uses the same three description layouts as the confirmation dialog, except that the
            // title keeps its initial position in the first two; the scroll pane is used only when
            // the composed text exceeds 100 characters.
            if (descriptionText != null && descriptionText.length() > 100) {
                description = new Text(descriptionText, Font.MENU, 28f, Colors.SCREEN_BLACK, 0, 0);
                description.setWidth(Textures.PANEL.get().getRegionWidth() - 50);

                Skin skin = new Skin();
                skin.add("vScrollKnob", Textures.KNOB.get());

                ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
                style.vScrollKnob = skin.getDrawable("vScrollKnob");

                scrollPane = new ScrollPane(description, style);
                scrollPane.setBounds(30f, 255f, panel.getWidth() - 55f, 203f);
                scrollPane.setScrollingDisabled(true, false);
                scrollPane.setFadeScrollBars(false);

                panel.addActor(scrollPane);
            } else if (descriptionText != null && descriptionText.length() > 0) {
                description = new Text(descriptionText, Font.MENU, 32f, Colors.SCREEN_BLACK, 35f,
                        Textures.PANEL.get().getRegionHeight() - 220);
                description.setWidth(Textures.PANEL.get().getRegionWidth() - 50);
                description.setAlign(Align.center);
                description.setPosition(35f, Textures.PANEL.get().getRegionHeight() - 185, Align.left);

                panel.addActor(description);
            } else {
                panel.setHeight(370f);
                title.setY(260f);
                title.setTextColor(Colors.SCREEN_BLACK);
                title.setTextShadow(false);
            }

            addActor(background);
            addActor(panel);

            // This handler matters only in the zero-balance layout, where the button is visible:
            // it closes this box and opens the balance refill menu.
            okButton.onClick(new Runnable() {
                @Override
                public void run() {
                    Game.dialogs().removeConverPVPBalanceBox();
                    Game.dialogs().showBalanceRefillMenu();
                }
            });

            cancelButton.onClick(new Runnable() {
                @Override
                public void run() {
                    Game.dialogs().removeConverPVPBalanceBox();
                }
            });

            // Absorbs clicks on the panel itself
            panel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                }
            });

            background.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The constructor takes a nullable backdrop action; with null, clicks on the
                    // backdrop have no effect.
                    if (backgroundAction != null) {
                        backgroundAction.run();
                    }
                }
            });
        }

    }
