/*
 * Hover listener that sets the cancel-public-stake icon hard-pressed when the pointer enters the
 * actor it is attached to, and clears it when the pointer leaves.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import pw.mirivia.ui.components.Button;

class PvpArenaScreen$14$7
  extends ClickListener
{
  final Button cancelPublicStakeIcon;
  final OnlinePlayersListUpdater outer;

  PvpArenaScreen$14$7(OnlinePlayersListUpdater outer, Button cancelPublicStakeIcon)
  {
    this.cancelPublicStakeIcon = cancelPublicStakeIcon;this.outer = outer;
  }
  
  @Override
  public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor)
  {
    // Calling super first keeps ClickListener's own hover tracking updated alongside the icon
    // state.
    super.enter(event, x, y, pointer, fromActor);
    this.cancelPublicStakeIcon.setHardPressed(true);
  }
  
  @Override
  public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor)
  {
    super.exit(event, x, y, pointer, fromActor);
    this.cancelPublicStakeIcon.setHardPressed(false);
  }
}
