package pw.mirivia.screens;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.b_2;
import com.badlogic.gdx.scenes.scene2d.f;

import pw.mirivia.ui.components.Button;

/**
 * Hover feedback: keeps the icon drawn pressed while the pointer is over the actor.
 */
class PvpArenaScreen$14$6
  extends h
{
  final Button replyToPublicFreeCallIcon;
  final PvpArenaScreen$14 outer;

  PvpArenaScreen$14$6(PvpArenaScreen$14 outer, Button replyToPublicFreeCallIcon)
  {
    this.replyToPublicFreeCallIcon = replyToPublicFreeCallIcon;this.outer = outer;
  }
  
  @Override
  public void enter(f event, float x, float y, int pointer, b_2 fromActor)
  {
    // Calls super first so the base listener's enter handling still runs.
    super.enter(event, x, y, pointer, fromActor);
    this.replyToPublicFreeCallIcon.setHardPressed(true);
  }
  
  @Override
  public void exit(f event, float x, float y, int pointer, b_2 fromActor)
  {
    super.exit(event, x, y, pointer, fromActor);
    // Clears the pressed look on exit; without it the icon stays pressed after the pointer leaves.
    this.replyToPublicFreeCallIcon.setHardPressed(false);
  }
}
