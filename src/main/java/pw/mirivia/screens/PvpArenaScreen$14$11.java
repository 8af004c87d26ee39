/*
 * Hover listener that shows the captured you-got-called icon as hard-pressed while the pointer is
 * over it and releases that look on exit.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import pw.mirivia.ui.components.Button;

class PvpArenaScreen$14$11 extends ClickListener {
  final OnlinePlayersListUpdater this$1;
  final Button val$youGotCalledIcon;
  
  PvpArenaScreen$14$11(final OnlinePlayersListUpdater this$1, final Button val$youGotCalledIcon) {
    super();
    this.this$1 = this$1;
    this.val$youGotCalledIcon = val$youGotCalledIcon;
  }
  
  @Override
  public void enter(final InputEvent event, final float x, final float y, final int pointer, final Actor actor) {
    super.enter(event, x, y, pointer, actor);
    // The super call comes first so the base ClickListener still records the pointer as over the
    // actor.
    this.val$youGotCalledIcon.setHardPressed(true);
  }
  
  @Override
  public void exit(final InputEvent event, final float x, final float y, final int pointer, final Actor toActor) {
    super.exit(event, x, y, pointer, toActor);
    // Clearing on every exit keeps the icon from staying stuck pressed after the pointer leaves.
    this.val$youGotCalledIcon.setHardPressed(false);
  }
}
