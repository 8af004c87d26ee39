/*
 * Cancel action for a public free call; it only closes the confirmation box.
 */
package pw.mirivia.screens;

import pw.mirivia.engine.Game;

class PvpArenaScreen$14$4$2
  implements Runnable
{
  final PvpArenaScreen$14$4 outer;

  PvpArenaScreen$14$4$2(PvpArenaScreen$14$4 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public void run()
  {
    Game.dialogs().removeConfirmMessageBox();
  }
}
