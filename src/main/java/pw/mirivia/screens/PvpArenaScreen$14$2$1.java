/*
 * Confirm action of the low-balance stake dialog: closes the confirmation box, then opens the
 * balance conversion box with all three arguments null.
 */
package pw.mirivia.screens;

import pw.mirivia.engine.Game;

class PvpArenaScreen$14$2$1
  implements Runnable
{
  final PvpArenaScreen$14$2 outer;

  PvpArenaScreen$14$2$1(PvpArenaScreen$14$2 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public void run()
  {
    Game.dialogs().removeConfirmMessageBox();
    Game.dialogs().showConverPBPBalanceBox(null, null, null);
  }
}
