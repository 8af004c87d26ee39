/*
 * Accept action for a direct call with stakes: clears the arena screen's asked-for-PvP info before
 * sending the stake accept for the row's donid and name, then closes the box.
 */
package pw.mirivia.screens;

import pw.mirivia.engine.Game;

class PvpArenaScreen$14$5$1
  implements Runnable
{
  final PvpArenaScreen$14$5 outer;

  PvpArenaScreen$14$5$1(PvpArenaScreen$14$5 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public void run()
  {
    Game.screens().getPvpArenaScreen().setAskedForPvpInfoNull();
    
    Game.connection().getLobbySocket().pvpAcceptDirectRequestWithStake(this.outer.info.getDonid(), this.outer.info.getComplexName());
    
    Game.dialogs().removeConfirmMessageBox();
  }
}
