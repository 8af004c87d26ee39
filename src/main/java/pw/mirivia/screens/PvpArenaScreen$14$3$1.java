/*
 * Confirm action for replying to a public stake: clears the arena screen's asked-for-PvP info,
 * sends a stake accept for the row's donid and name, then closes the box.
 */
package pw.mirivia.screens;

import pw.mirivia.engine.Game;

class PvpArenaScreen$14$3$1
  implements Runnable
{
  final PvpArenaScreen$14$3 outer;

  PvpArenaScreen$14$3$1(PvpArenaScreen$14$3 outer)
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
