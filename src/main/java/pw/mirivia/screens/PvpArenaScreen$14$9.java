/*
 * Hover listener that sets the reply-to-public-stake icon hard-pressed when the pointer enters the
 * actor it is attached to, and clears it when the pointer leaves.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import pw.mirivia.ui.components.Button;

class PvpArenaScreen$14$9
  extends ClickListener
{
  final Button replyToPublicStakeIcon;
  final OnlinePlayersListUpdater outer;

  PvpArenaScreen$14$9(OnlinePlayersListUpdater outer, Button replyToPublicStakeIcon)
  {
    this.replyToPublicStakeIcon = replyToPublicStakeIcon;this.outer = outer;
  }
  
  @Override
  public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor)
  {
    // Calling super first keeps ClickListener's own hover tracking updated alongside the icon
    // state.
    super.enter(event, x, y, pointer, fromActor);
    this.replyToPublicStakeIcon.setHardPressed(true);
  }
  
  @Override
  public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor)
  {
    super.exit(event, x, y, pointer, fromActor);
    this.replyToPublicStakeIcon.setHardPressed(false);
  }
}
