/*
 * Shows a level popup from three values fixed at construction: the global level, the total
 * experience gained and the experience still needed. The constructor calls toFront once, so the
 * box is fully built as soon as it is created. A full-screen black background lies behind a title
 * window and a content panel that holds the three text lines. Clicks on the background, the title
 * or the panel all call the dialogs manager's removeGlobalLevelInfoBox.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import java.text.DecimalFormat;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;

/**
 * Modal popup showing the global level, total experience gained and experience still needed; any
 * click outside the inner panel closes it. Twin of SeasonLevelInfoBox without the season hint.
 * The layout is built in toFront, so it is rebuilt every time the box is brought forward.
 */
public final class GlobalLevelInfoBox extends Group {

  protected final OrthographicCamera camera = Game.graphics().getMenuCamera();
  protected TextButton window1;
  protected Button window2, window3, background;
  protected Text globalLevelText, totalExpGainedText, expNeededForLevelUpText;
  protected int globalLevel;
  protected long totalExpGained, expNeededForLevelUp;
  /**
   * Groups digits in threes with the default locale's separator, so 1234567 becomes "1,234,567" in
   * an English locale.
   */
  DecimalFormat df = new DecimalFormat("###,###,###,###,###");

  public GlobalLevelInfoBox(int globalLevel, long totalExpGained, long expNeededForLevelUp) {
    this.globalLevel = globalLevel;
    this.totalExpGained = totalExpGained;
    this.expNeededForLevelUp = expNeededForLevelUp;
    toFront();
  }

  @Override
  public final void toFront() {
    super.toFront();
    // Group.clear also drops listeners, so repeated toFront calls do not stack duplicate actors or
    // close handlers.
    clear();

    final String messageText = I18n.INFO.get();

    window1 = new TextButton(messageText, Font.MENU, 40, Color.WHITE,
        Textures.WINDOW1.get(), camera.position.x - Textures.WINDOW1.get().getRegionWidth() / 2,
        camera.position.y + 45);
    window2 = new Button(Textures.WINDOW2.get(),
        camera.position.x - Textures.WINDOW2.get().getRegionWidth() / 2,
        window1.getY() - 90);
    window2.setHeight(90);
    // Placed at minus its own height, window3 hangs directly below window2 as its child.
    window3 = new Button(Textures.WINDOW3.get(), 0, -Textures.WINDOW3.get().getRegionHeight());
    background = new Button(Textures.GLOW.get(), -100, -100);
    // The background reaches 100 past every viewport edge, so it covers the whole screen and
    // catches clicks anywhere outside the windows.
    background.setSize(camera.viewportWidth + 200, camera.viewportHeight + 200);
    background.setColor(Color.BLACK);

    // Markup lets the "[GOLDENROD]" tags colour the numbers; the flag lives on the shared MENU
    // font data, so it is switched off again once the three texts are built.
    Font.MENU.getFont().getData().markupEnabled = true;

    String globalLevelString = "[GOLDENROD]" + globalLevel;
    globalLevelText = new Text(I18n.LVL_POPUP_HINT_1.get() + globalLevelString,
        Font.MENU, 30, Color.OLIVE);
    globalLevelText.setTextShadow(false);
    // The lines sit in window2's coordinates at y 50, 20 and -10, so the last one reaches down
    // over window3.
    globalLevelText.setPosition(50, 50);

    String expGainedString = "[GOLDENROD]" + df.format(totalExpGained);
    totalExpGainedText = new Text(I18n.LVL_POPUP_HINT_2.get() + expGainedString, Font.MENU, 30,
        Color.OLIVE);
    totalExpGainedText.setTextShadow(false);
    totalExpGainedText.setPosition(50, globalLevelText.getY() - 30);

    String expNeededForLevelUpString = "[GOLDENROD]" + df.format(expNeededForLevelUp);
    expNeededForLevelUpText = new Text(
        I18n.LVL_POPUP_HINT_3.get() + expNeededForLevelUpString, Font.MENU, 30, Color.OLIVE);
    expNeededForLevelUpText.setTextShadow(false);
    expNeededForLevelUpText.setPosition(50, totalExpGainedText.getY() - 30);

    Font.MENU.getFont().getData().markupEnabled = false;

    addActor(background);
    addActor(window1);
    addActor(window2);
    window2.addActor(window3);
    window2.addActor(globalLevelText);
    window2.addActor(totalExpGainedText);
    window2.addActor(expNeededForLevelUpText);

    background.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        Game.dialogs().removeGlobalLevelInfoBox();
      }
    });

    window1.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        Game.dialogs().removeGlobalLevelInfoBox();
      }
    });

    window2.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        Game.dialogs().removeGlobalLevelInfoBox();
      }
    });

    window3.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {

      }
    });

  }
}
