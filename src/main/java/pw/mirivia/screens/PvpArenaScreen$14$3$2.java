/*
 * Cancel action for the public stake reply; it closes the confirmation box without contacting the
 * lobby.
 */
package pw.mirivia.screens;

import pw.mirivia.engine.Game;

class PvpArenaScreen$14$3$2
  implements Runnable
{
  final PvpArenaScreen$14$3 outer;

  PvpArenaScreen$14$3$2(PvpArenaScreen$14$3 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public void run()
  {
    Game.dialogs().removeConfirmMessageBox();
  }
}
