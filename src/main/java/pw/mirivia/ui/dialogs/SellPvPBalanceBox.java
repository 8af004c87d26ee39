/*
 * Builds a modal dialog for turning the logged-in user's PvP balance into points. The balance
 * comes from the lobby socket when the box is constructed, and the layout depends on whether that
 * balance reads as "0". With a zero balance, a single button opens the refill menu. Otherwise a
 * row of preset amount buttons is built; picking an affordable one fills in the commission and
 * total and reveals an agree button. That button opens a yes/no confirmation, and only a "yes"
 * sends the sell request, closes both dialogs and posts a chat message.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;

public class SellPvPBalanceBox extends Group {

  protected final OrthographicCamera camera = Game.graphics().getMenuCamera();
  protected Button background, panel;
  protected Text title, description;
  protected TextButton okButton, cancelButton, confirmConversionButton;
  protected ScrollPane scrollPane;
  /**
   * The balance text is captured once at construction, so later balance changes are not shown
   * until a new box is built.
   */
  protected CharSequence titleText = I18n.PVP_SELL_PVP_BALANCE.get(), descriptionText = "",
      callerBalancePvP = String.valueOf(Game.connection().getLobbySocket().getBalance_pvp_of_logged_user()), callerBalancePts = Game.userAccount().getBalance();
  protected Runnable okAction, cancelAction, backgroundAction;

  protected Text commissionAmmount, totalAmmount;

  /**
   * The actions are stored before toFront runs, because the background listener built there reads
   * backgroundAction.
   */
  public SellPvPBalanceBox(Runnable okAction, Runnable cancelAction, Runnable backgroundAction) {
    this.okAction = okAction;
    this.cancelAction = cancelAction;
    this.backgroundAction = backgroundAction;
    toFront();

    // When no background action is given, Touchable.disabled is stored as the actor's user object.
    if (backgroundAction == null) {
      setUserObject(Touchable.disabled);
    }
  }

  /**
   * Group.clear drops all previous children and listeners, so every call rebuilds the whole dialog
   * from the captured balance.
   */
  @Override
  public void toFront() {
    super.toFront();
    clear();

    // The balance is compared as text, so only the exact string "0" selects the no-points message
    // and the buy-points layout.
    if (callerBalancePvP.equals("0")) {
      descriptionText = I18n.PVP_NO_PVP_PTS.get();
    } else {
      descriptionText = I18n.PVP_YOUR_PVP_BALANCE.get() + callerBalancePvP + ".\n" + I18n.PVP_HOW_MUCH_TO_CONVERT_PVP.get();
    }

    background = new Button(Textures.GLOW.get(), -100, -100);
    background.setSize(camera.viewportWidth + 200, camera.viewportHeight + 200);
    background.setColor(Color.BLACK);

    // Centred horizontally on the camera, with its bottom edge 270 units below the camera centre.
    panel = new Button(Textures.PANEL.get(), camera.position.x - Textures.PANEL.get().getRegionWidth() / 2, camera.position.y - 270);
    title = new Text(titleText, Font.MENU, 40, Color.WHITE, Textures.PANEL.get().getRegionWidth() / 2,
        Textures.PANEL.get().getRegionHeight() - 63);
    title.setAlign(Align.center); // center
    title.setTextShadow(true);
    // The text is stretched across the full panel width starting at x 0, so centred alignment puts
    // the title in the middle of the panel.
    title.setX(0);
    title.setWidth(panel.getWidth());

    String yesButtonVariant = I18n.PVP_YES_EXCHANGE.get();
    if (callerBalancePvP.equals("0")) {
      yesButtonVariant = I18n.PVP_WANNA_BUY_PTS.get();
    }

    // Positioned using the red button's width, then hidden later unless the balance is "0".
    okButton = new TextButton(yesButtonVariant, Font.MENU, 30, Color.WHITE,
        Textures.GREEN_BUTTON.get(), Textures.PANEL.get().getRegionWidth() / 2
        - Textures.RED_BUTTON.get().getRegionWidth() / 2, 130);

    cancelButton = new TextButton(I18n.PVP_NEXT_TIME.get(), Font.MENU, 30, Color.WHITE,
        Textures.RED_BUTTON.get(), Textures.PANEL.get().getRegionWidth() / 2
        - Textures.BLUE_BUTTON.get().getRegionWidth() / 2 - 20, 25);

    // Starts hidden and is shown only after an affordable amount is picked; it copies
    // cancelButton's width so the two buttons line up.
    confirmConversionButton = new TextButton(I18n.PVP_AGREE.get(), Font.MENU, 30, Color.WHITE,
        Textures.DARK_GREEN_BUTTON.get(), Textures.PANEL.get().getRegionWidth() / 2
        - Textures.BLUE_BUTTON.get().getRegionWidth() / 2 - 20, 95);

    cancelButton.setHeight(65);
    confirmConversionButton.setHeight(65);
    confirmConversionButton.setWidth(cancelButton.getWidth());

    panel.addActor(title);
    panel.addActor(okButton);
    panel.addActor(cancelButton);
    panel.addActor(confirmConversionButton);

    commissionAmmount = new Text(I18n.PVP_COMMISSION.get(), Font.MENU, 32, Colors.SCREEN_DARK_BLUE, 35, Textures.PANEL.get().getRegionHeight() - 220);
    totalAmmount = new Text(I18n.PVP_TOTAL.get(), Font.MENU, 32, Colors.SCREEN_RED, 35, Textures.PANEL.get().getRegionHeight() - 220);

    panel.addActor(commissionAmmount);
    panel.addActor(totalAmmount);
    totalAmmount.setVisible(false);
    commissionAmmount.setVisible(false);
    confirmConversionButton.setVisible(false);

    if (!callerBalancePvP.equals("0")) {
      okButton.setVisible(false);
      // Integer.parseInt throws if the balance text is not a plain integer.
      int pvpBalance = Integer.parseInt(String.valueOf(callerBalancePvP));

      // Rounded 90% of the balance, offered in place of a fixed preset when the balance falls
      // inside a slot's range; e.g. 20 gives 18.
      String buttonAmmount1 = String.valueOf(Math.round(pvpBalance * 0.9));

      // Preset amounts to convert; each costs the amount plus a 10% commission
      List<String> buttonSet = new ArrayList<String>();
      // With a balance of 20, the slots below give 10, 15, 18, 35 and 50; a sixth, truncated 90%
      // amount is added only above 56.
      buttonSet.add("10");

      if (pvpBalance < 17 && pvpBalance > 10) {
        buttonSet.add(buttonAmmount1);
      } else if (pvpBalance == 17) {
        buttonSet.add("14");
      } else {
        buttonSet.add("15");
      }

      if (pvpBalance < 27 && pvpBalance > 17) {
        buttonSet.add(buttonAmmount1);
      } else if (pvpBalance == 27) {
        buttonSet.add("24");
      } else {
        buttonSet.add("25");
      }

      if (pvpBalance < 38 && pvpBalance > 28) {
        buttonSet.add(buttonAmmount1);
      } else if (pvpBalance == 38) {
        buttonSet.add("34");
      } else {
        buttonSet.add("35");
      }

      if (pvpBalance < 55 && pvpBalance > 39) {
        buttonSet.add(buttonAmmount1);
      } else {
        buttonSet.add("50");
      }

      if (pvpBalance > 56) {
        buttonSet.add(String.valueOf((int) (pvpBalance * 0.9)));
      }

      commissionAmmount.setVisible(true);
      commissionAmmount.setAlign(Align.right); // right
      commissionAmmount.setY(220);
      commissionAmmount.setX(-40);

      commissionAmmount.setText(I18n.PVP_COMMISSION.get() + " __");
      totalAmmount.setVisible(true);
      totalAmmount.setAlign(Align.right); // right
      totalAmmount.setY(180);
      totalAmmount.setX(-40);

      totalAmmount.setText(I18n.PVP_TOTAL.get() + " __");
      totalAmmount.setWidth(panel.getWidth());
      commissionAmmount.setWidth(panel.getWidth());

      // Buttons run left to right from x 76, 77 apart, and there are five or six of them.
      for (int i = 0; i < buttonSet.size(); i++) {
        final String element = buttonSet.get(i);

        final Button ammountButton = new TextButton(element, Font.MENU, 24, Color.WHITE, Textures.BACK_BUTTON.get(), 76 + i * 77, 260);

        ammountButton.setSize(60, 60);

        panel.addActor(ammountButton);

        int currentBalance = Integer.parseInt(String.valueOf(callerBalancePvP));
        int elementValue = Integer.parseInt(element);
        // The commission is 10% rounded half up, so 15 costs 15 + 2 = 17; with a balance of 20,
        // the 35 (total 39) and 50 (total 55) buttons turn gray.
        int commission = (int) Math.round(elementValue * 0.1);
        int total = elementValue + commission;

        // Unaffordable amounts only change texture and get no click action.
        if (total > currentBalance) {
          ammountButton.setTexture(Textures.BACK_GRAY_BUTTON.get());
        } else {

          // Copied into final locals so the anonymous Runnable can read the per-button values.
          final int commissionFinal = commission;
          final int totalFinal = total;

          ammountButton.onClick(new Runnable() {
            public void run() {
              commissionAmmount.setText("+ " + I18n.PVP_COMMISSION.get() + " " + commissionFinal);
              commissionAmmount.setX(-40);
              totalAmmount.setText("= " + I18n.PVP_TOTAL.get() + " " + totalFinal);
              totalAmmount.setX(-40);

              confirmConversionButton.setVisible(true);
              confirmConversionButton.setText(I18n.PVP_AGREE.get() + " (" + element + " " + I18n.PVP_PTS.get() + ")");

              // The confirm action is bound to the amount that was last picked.
              confirmConversionButton.onClick(new Runnable() {
                public void run() {

                  Game.dialogs().showConfirmMessageBox(I18n.PVP_CONVERT_TITLE.get(), null, I18n.YES.get(), I18n.NO.get(), new Runnable() {
                    public void run() {
                      // Only the confirmed "yes" path sends the sell request, and the amount is
                      // parsed from the button's label.
                      Game.connection().getLobbySocket().sellPvpBalance(Integer.parseInt(element));
                      Game.dialogs().removeConfirmMessageBox();

                      Game.dialogs().removeSellPvPBalanceBox();

                      Game.connection().getLobbySocket().drawPvpChat(I18n.PVP_CONVERT_START.get(), 2);
                    }
                  }, new Runnable() {
                    public void run() {
                      Game.dialogs().removeConfirmMessageBox();
                    }
                  }, null);
                }
              });
            }
          });
        }
      }
    }

    // Descriptions over 100 characters go into a vertically scrolling pane, 203 high, whose scroll
    // bar stays visible.
    if (descriptionText != null && descriptionText.length() > 100) {
      description = new Text(descriptionText, Font.MENU, 28, Colors.SCREEN_BLACK, 0, 0);
      description.setWidth(Textures.PANEL.get().getRegionWidth() - 50);

      Skin scrollBarSkin = new Skin();
      scrollBarSkin.add("vScrollKnob", Textures.KNOB.get());

      ScrollPaneStyle style = new ScrollPaneStyle();
      style.vScrollKnob = scrollBarSkin.getDrawable("vScrollKnob");

      scrollPane = new ScrollPane(description, style);
      scrollPane.setBounds(30, 255, panel.getWidth() - 55, 203);
      scrollPane.setScrollingDisabled(true, false);
      scrollPane.setFadeScrollBars(false);
      panel.addActor(scrollPane);
    } else if (descriptionText != null && descriptionText.length() > 0) {
      description = new Text(descriptionText, Font.MENU, 32, Colors.SCREEN_BLACK, 35, Textures.PANEL.get().getRegionHeight() - 220);
      description.setWidth(Textures.PANEL.get().getRegionWidth() - 50);
      description.setAlign(Align.center); // center
      description.setPosition(35, Textures.PANEL.get().getRegionHeight() - 155, Align.left); // left
      panel.addActor(description);
    } else {
      panel.setHeight(370);
      title.setY(260);
      title.setTextColor(Colors.SCREEN_BLACK);
      title.setTextShadow(false);
    }

    // The background is added first, so the panel is drawn above it.
    addActor(background);
    addActor(panel);

    okButton.onClick(new Runnable() {
      public void run() {
        Game.dialogs().removeSellPvPBalanceBox();
        Game.dialogs().showBalanceRefillMenu();
      }
    });

    cancelButton.onClick(new Runnable() {
      public void run() {
        Game.dialogs().removeSellPvPBalanceBox();
      }
    });

    // The panel gets a click listener whose handler does nothing.
    panel.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
      }
    });

    // A background click does nothing unless a background action was supplied.
    background.addListener(new ClickListener() {
      public void clicked(InputEvent event, float x, float y) {
        if (backgroundAction != null) {
          backgroundAction.run();
        }
      }
    });
  }

}
