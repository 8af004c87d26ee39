/*
 * Accept action for a direct call without stake: clears the asked-for-PvP info, sends a plain
 * accept for the row's donid and name, then closes the box.
 */
package pw.mirivia.screens;

import pw.mirivia.engine.Game;

class PvpArenaScreen$14$5$3
  implements Runnable
{
  final PvpArenaScreen$14$5 outer;

  PvpArenaScreen$14$5$3(PvpArenaScreen$14$5 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public void run()
  {
    Game.screens().getPvpArenaScreen().setAskedForPvpInfoNull();
    
    Game.connection().getLobbySocket().pvpAcceptDirectRequest(this.outer.info.getDonid(), this.outer.info.getComplexName());
    Game.dialogs().removeConfirmMessageBox();
  }
}
