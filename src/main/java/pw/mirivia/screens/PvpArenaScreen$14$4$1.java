/*
 * Confirm action for a public free call: sends a plain direct accept, without stake, for the row's
 * donid and name, then closes the box.
 */
package pw.mirivia.screens;

import pw.mirivia.engine.Game;

class PvpArenaScreen$14$4$1
  implements Runnable
{
  final PvpArenaScreen$14$4 outer;

  PvpArenaScreen$14$4$1(PvpArenaScreen$14$4 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public void run()
  {
    Game.connection().getLobbySocket().pvpAcceptDirectRequest(this.outer.info.getDonid(), this.outer.info.getComplexName());
    Game.dialogs().removeConfirmMessageBox();
  }
}
