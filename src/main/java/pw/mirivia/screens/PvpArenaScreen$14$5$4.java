/*
 * Decline action for a direct call without stake: sends a reject to the caller's donid and name,
 * then closes the box.
 */
package pw.mirivia.screens;

import pw.mirivia.engine.Game;

class PvpArenaScreen$14$5$4
  implements Runnable
{
  final PvpArenaScreen$14$5 outer;

  PvpArenaScreen$14$5$4(PvpArenaScreen$14$5 outer)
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
