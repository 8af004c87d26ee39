package pw.mirivia.screens;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.b_2;
import com.badlogic.gdx.scenes.scene2d.f;

import pw.mirivia.ui.components.Button;

/**
 * Hover listener for the stake reply icon, mirroring the other icon listeners.
 */
class PvpArenaScreen$14$9
  extends h
{
  final Button replyToPublicStakeIcon;
  final PvpArenaScreen$14 outer;

  PvpArenaScreen$14$9(PvpArenaScreen$14 outer, Button replyToPublicStakeIcon)
  {
    this.replyToPublicStakeIcon = replyToPublicStakeIcon;this.outer = outer;
  }
  
  @Override
  public void enter(f event, float x, float y, int pointer, b_2 fromActor)
  {
    super.enter(event, x, y, pointer, fromActor);
    this.replyToPublicStakeIcon.setHardPressed(true);
  }
  
  @Override
  public void exit(f event, float x, float y, int pointer, b_2 fromActor)
  {
    super.exit(event, x, y, pointer, fromActor);
    // Exit always clears the pressed state set on enter.
    this.replyToPublicStakeIcon.setHardPressed(false);
  }
}
