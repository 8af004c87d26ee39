/*
 * Hover listener that keeps the captured looking-for-game icon drawn hard-pressed for as long as
 * the pointer is over it.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import pw.mirivia.ui.components.Button;

class PvpArenaScreen$14$10 extends ClickListener {
  final OnlinePlayersListUpdater this$1;
  final Button val$lookingForGameIcon;
  
  PvpArenaScreen$14$10(final OnlinePlayersListUpdater this$1, final Button val$lookingForGameIcon) {
    super();
    this.this$1 = this$1;
    this.val$lookingForGameIcon = val$lookingForGameIcon;
  }
  
  @Override
  public void enter(final InputEvent event, final float x, final float y, final int pointer, final Actor actor) {
    super.enter(event, x, y, pointer, actor);
    // Calling super first keeps ClickListener's own over-tracking in step with this visual state.
    this.val$lookingForGameIcon.setHardPressed(true);
  }
  
  @Override
  public void exit(final InputEvent event, final float x, final float y, final int pointer, final Actor toActor) {
    super.exit(event, x, y, pointer, toActor);
    // Exit always clears the pressed look, even if the pointer left while a button was held.
    this.val$lookingForGameIcon.setHardPressed(false);
  }
}
