/*
 * Hover listener that toggles the hard-pressed look of the captured someone-I-called icon as the
 * pointer enters and leaves it.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import pw.mirivia.ui.components.Button;

class PvpArenaScreen$14$12 extends ClickListener {
  final OnlinePlayersListUpdater this$1;
  final Button val$someoneIcalledIcon;
  
  PvpArenaScreen$14$12(final OnlinePlayersListUpdater this$1, final Button val$someoneIcalledIcon) {
    super();
    this.this$1 = this$1;
    this.val$someoneIcalledIcon = val$someoneIcalledIcon;
  }
  
  @Override
  public void enter(final InputEvent event, final float x, final float y, final int pointer, final Actor actor) {
    super.enter(event, x, y, pointer, actor);
    // The base enter runs first, so ClickListener's hover state stays consistent with the pressed
    // look set here.
    this.val$someoneIcalledIcon.setHardPressed(true);
  }
  
  @Override
  public void exit(final InputEvent event, final float x, final float y, final int pointer, final Actor toActor) {
    super.exit(event, x, y, pointer, toActor);
    // Exit resets the look unconditionally, matching each enter with a release.
    this.val$someoneIcalledIcon.setHardPressed(false);
  }
}
