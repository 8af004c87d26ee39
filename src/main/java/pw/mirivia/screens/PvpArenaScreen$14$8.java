/*
 * Hover listener that sets the reply-to-public-stake-without-balance icon hard-pressed when the
 * pointer enters the actor it is attached to, and clears it when the pointer leaves.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import pw.mirivia.ui.components.Button;

class PvpArenaScreen$14$8
  extends ClickListener
{
  final Button replyToPublicStakeNoBalanceIcon;
  final OnlinePlayersListUpdater outer;

  PvpArenaScreen$14$8(OnlinePlayersListUpdater outer, Button replyToPublicStakeNoBalanceIcon)
  {
    this.replyToPublicStakeNoBalanceIcon = replyToPublicStakeNoBalanceIcon;this.outer = outer;
  }
  
  @Override
  public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor)
  {
    // Calling super first keeps ClickListener's own hover tracking updated alongside the icon
    // state.
    super.enter(event, x, y, pointer, fromActor);
    this.replyToPublicStakeNoBalanceIcon.setHardPressed(true);
  }
  
  @Override
  public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor)
  {
    super.exit(event, x, y, pointer, fromActor);
    this.replyToPublicStakeNoBalanceIcon.setHardPressed(false);
  }
}
