/*
 * Cancel action of the low-balance stake dialog; it only closes the confirmation box and sends
 * nothing to the lobby.
 */
package pw.mirivia.screens;

import pw.mirivia.engine.Game;

class PvpArenaScreen$14$2$2
  implements Runnable
{
  final PvpArenaScreen$14$2 outer;

  PvpArenaScreen$14$2$2(PvpArenaScreen$14$2 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public void run()
  {
    Game.dialogs().removeConfirmMessageBox();
  }
}
