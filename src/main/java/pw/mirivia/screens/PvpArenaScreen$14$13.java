/*
 * Hover listener for the captured complex-call icon that raises its alpha to full on enter and
 * back to half on exit, the same as the call icon in the player rows.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import pw.mirivia.ui.components.Button;

class PvpArenaScreen$14$13 extends ClickListener {
  final OnlinePlayersListUpdater this$1;
  final Button val$complexCallIcon;
  
  PvpArenaScreen$14$13(final OnlinePlayersListUpdater this$1, final Button val$complexCallIcon) {
    super();
    this.this$1 = this$1;
    this.val$complexCallIcon = val$complexCallIcon;
  }
  
  @Override
  public void enter(final InputEvent event, final float x, final float y, final int pointer, final Actor actor) {
    super.enter(event, x, y, pointer, actor);
    // Only alpha changes. RGB stays white, so the texture's own colours are kept while it
    // brightens.
    this.val$complexCallIcon.setColor(1.0f, 1.0f, 1.0f, 1.0f);
  }
  
  @Override
  public void exit(final InputEvent event, final float x, final float y, final int pointer, final Actor toActor) {
    super.exit(event, x, y, pointer, toActor);
    // Half opacity is the resting look the icon returns to whenever the pointer leaves.
    this.val$complexCallIcon.setColor(1.0f, 1.0f, 1.0f, 0.5f);
  }
}
