/*
 * Decline action for a direct call with stakes: sends a reject for the row's donid and name to the
 * lobby, then closes the box.
 */
package pw.mirivia.screens;

import pw.mirivia.engine.Game;

class PvpArenaScreen$14$5$2
  implements Runnable
{
  final PvpArenaScreen$14$5 outer;

  PvpArenaScreen$14$5$2(PvpArenaScreen$14$5 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public void run()
  {
    Game.connection().getLobbySocket().pvpSendRejectToDirectRequest(this.outer.info.getDonid(), this.outer.info.getComplexName());
    Game.dialogs().removeConfirmMessageBox();
  }
}
