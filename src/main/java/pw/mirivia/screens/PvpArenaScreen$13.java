/*
 * Rebuilds the online-player list in the screen's server panel. It clears the scroll table, resets
 * the stake-match button text, reverses the lobby socket's online-player array in place and walks
 * it, adding one row for each player whose donid is positive. Each row has a level badge, a name,
 * a state label and at most one action icon, with listeners that open confirm dialogs for a free
 * direct PvP request or for moving to that player's server. The screen's askedForPvpInfo field is
 * read to colour and pick icons, and is written when a request is confirmed, so the next rebuild
 * shows that player as already asked.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import java.util.Objects;

import pw.mirivia.data.GameServer;
import pw.mirivia.engine.Game;
import pw.mirivia.network.LobbySocket;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;

class PvpArenaScreen$13 implements Runnable {
  final PvpArenaScreen this$0;

  PvpArenaScreen$13(final PvpArenaScreen screen) {
    this.this$0 = screen;
  }
  
  @Override
  public void run() {
    final Table scrollTable = this.this$0.serverOnlinePanel.getScrollTable();
    // Clearing first is what keeps repeated runs from stacking duplicate rows; the old rows and
    // their listeners are dropped here.
    scrollTable.clear();
    this.this$0.findStakeMatchButton.setText(I18n.PVP_FIND_NEW_MATCH_STAKE.get());
    final Array<LobbySocket.OnlinePlayerInfo> onlinePlayersAtServers = Game.connection().getLobbySocket().getOnlinePlayersAtServers();
    onlinePlayersAtServers.reverse();
    for (final LobbySocket.OnlinePlayerInfo pi : onlinePlayersAtServers) {
      // Entries with a donid of zero or below get no row at all.
      if (pi.getDonid() <= 0) {
        continue;
      }
      // The red highlight uses equals against askedForPvpInfo, while the icon choice further down
      // compares donid values only.
      final Color c2 = (pi.equals(this$0.askedForPvpInfo)) ? Color.RED : Color.BLACK;
      final String stateString = String.valueOf(pi.getLevel());
      // The badge texture depends on digit count: level 7 gives "7" and CIR1, while 42 or 105 give
      // CIR2.
      final TextButton levelButton = new TextButton(stateString, Font.GAME, 13.0f, Color.BLACK, (stateString.length() > 1) ? Textures.CIR2.get() : Textures.CIR1.get());
      levelButton.setColor(Color.YELLOW);
      levelButton.setTextShadow(false);
      // Badge width grows with the level text: one digit gives 14, two give 20, three or more give
      // 28, all 14 high.
      if (stateString.length() > 2) {
        levelButton.setSize(28.0f, 14.0f);
      }
      else if (stateString.length() > 1) {
        levelButton.setSize(20.0f, 14.0f);
      }
      else {
        levelButton.setSize(14.0f, 14.0f);
      }
      // Half the leftover of a 30-wide slot goes to the table's right padding and to the badge
      // cell's right padding: width 14 gives 8, 20 gives 5, 28 gives 1.
      scrollTable.padRight((30.0f - levelButton.getWidth()) / 2.0f).add(levelButton).padRight((30.0f - levelButton.getWidth()) / 2.0f);
      String name;
      // With no master name, the row shows the plain name plus donid, such as "Name (123)".
      if (pi.getMasterName() == null || pi.getMasterName().length() <= 0) {
        name = new StringBuilder().append(pi.getName()).append(" (").append(pi.getDonid()).append(")").toString();
      }
      else {
        name = pi.getMasterName();
      }
      final Text nameText = new Text(name, Font.GAME, 20.0f, c2);
      nameText.setWidth(240.0f);
      scrollTable.add(nameText);
      String stateString2 = pi.getStateString();
      // In state 8 the state text is replaced by the server. "@clanhouse7" becomes "@CH:7", the
      // exact server "clanhouseskintest" shows "Testing skins", and "Premium" shows the short
      // hidden-location text.
      if (pi.getState() == 8) {
        stateString2 = new StringBuilder().append("@").append(pi.getServer()).toString();
        stateString2 = stateString2.replace("clanhouse", "CH:");
        if (pi.getServer().equals("clanhouseskintest")) {
          stateString2 = "Testing skins";
        }
        if (pi.getServer().equals("Premium")) {
          stateString2 = I18n.LOCATION_HIDDEN_SHORT.get();
        }
      }
      final Text stateText = new Text(stateString2, Font.GAME, 20.0f, pi.getStateColor());
      stateText.setWidth(250.0f);
      scrollTable.add(stateText);
      final Button callIcon = new Button(Textures.PVP_CALL.get());
      callIcon.setSize(24.0f, 24.0f);
      callIcon.setColor(1.0f, 1.0f, 1.0f, 0.5f);
      final Button easterEggIcon = new Button(Textures.EASTER_EGG.get());
      easterEggIcon.setSize(24.0f, 24.0f);
      final Button closeIcon = new Button(Textures.DONATE_CLOSE_BUTTON.get());
      closeIcon.setSize(24.0f, 24.0f);
      // Icon column: "Premium" rows get none. State 8 gets the close icon when askedForPvpInfo has
      // the same donid, otherwise the call icon. Every other state gets the easter-egg icon. All
      // listeners below are attached whether or not their icon was added.
      if (!Objects.equals(pi.getServer(), "Premium")) {
        if (pi.getState() == 8) {
          if (this.this$0.askedForPvpInfo != null && this.this$0.askedForPvpInfo.getDonid() == pi.getDonid()) {
            scrollTable.add(closeIcon).padRight(6.0f);
          }
          else {
            scrollTable.add(callIcon).padRight(6.0f);
          }
        }
        else {
          scrollTable.add(easterEggIcon).padRight(6.0f);
        }
      }
      // These two listeners are built from the close icon and from this row's player respectively.
      closeIcon.addListener(new PvpArenaScreen$13$1(this, closeIcon));
      closeIcon.addListener(new PvpArenaScreen$13$2(this, pi));
      // Hover lifts the call icon from half to full opacity and drops it back on exit.
      callIcon.addListener(new ClickListener() {
        @Override
        public void enter(final InputEvent event, final float x, final float y, final int pointer, final Actor actor) {
          super.enter(event, x, y, pointer, actor);
          callIcon.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
        
        @Override
        public void exit(final InputEvent event, final float x, final float y, final int pointer, final Actor toActor) {
          super.exit(event, x, y, pointer, toActor);
          callIcon.setColor(1.0f, 1.0f, 1.0f, 0.5f);
        }
      });
      callIcon.addListener(new ClickListener() {
        @Override
        public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
          // Only button 0 reacts. Pressing the call icon on one's own row, where the stored donate
          // id equals this donid, does nothing.
          if (button == 0) {
            if (Game.settings().getDonateId().equals(String.valueOf(pi.getDonid()))) {
              return false;
            }
            Game.dialogs().showConfirmMessageBox(I18n.PVP_SIMPLE_MATCH.get(), I18n.PVP_DO_YOU_WANT_FREE_PVP.get(), I18n.YES.get(), I18n.NO.get(), new Runnable() {
              @Override
              public void run() {
                // Storing the player before sending the request is what makes the next rebuild
                // show the close icon and the red name for them.
                this$0.askedForPvpInfo = pi;
                Game.connection().getLobbySocket().pvpDirectRequest(pi.getDonid(), pi.getComplexName());
                Game.dialogs().removeConfirmMessageBox();
              }
            }, new Runnable() {
              @Override
              public void run() {
                Game.dialogs().removeConfirmMessageBox();
              }
            }, null);
          }
          return false;
        }
      });
      // The state label is clickable only for state 8 rows that are not on the skin-test server.
      // Hover turns it red, and exit turns it blue rather than back to its state colour.
      if (pi.getState() == 8 && !pi.getServer().equals("clanhouseskintest")) {
        stateText.addListener(new ClickListener() {
          @Override
          public void enter(final InputEvent event, final float x, final float y, final int pointer, final Actor actor) {
            super.enter(event, x, y, pointer, actor);
            stateText.setTextColor(Color.RED);
          }
          
          @Override
          public void exit(final InputEvent event, final float x, final float y, final int pointer, final Actor toActor) {
            super.exit(event, x, y, pointer, toActor);
            stateText.setTextColor(Color.BLUE);
          }
        });
        stateText.addListener(new ClickListener() {
          @Override
          public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
            if (button == 0) {
              if (Game.settings().getDonateId().equals(String.valueOf(pi.getDonid()))) {
                return false;
              }
              // "Premium" rows only get the long hidden-location message, and this branch returns
              // true, unlike the other paths.
              if (Objects.equals(pi.getServer(), "Premium")) {
                Game.dialogs().shortMessage(I18n.LOCATION_HIDDEN_LONG.get());
                return true;
              }
              // An unknown server name yields null here and leads to the no-servers message
              // instead of the travel prompt.
              final GameServer serverByName = Game.serverInfo().getServerByName(pi.getServer());
              if (serverByName != null) {
                final String text = pi.getServer().replace("clanhouse", "ClanHouse: ");
                Game.dialogs().showConfirmMessageBox(text, I18n.PVP_GO_TO_SERVER_CONFIRM.get(), I18n.YES.get(), I18n.NO.get(), new Runnable() {
                  @Override
                  public void run() {
                    // Confirming turns off challenge and skin-test mode, saves the stored
                    // clan-house password again under the server id, then opens a new game on that
                    // server.
                    Game.settings().setChallengeModeOff();
                    Game.settings().setSkinTestMode(false);
                    final String id = serverByName.getId();
                    Game.settings().saveClanHousePassword(id, Game.settings().getClanHousePassword(id));
                    Game.screens().toNewGame(serverByName, false);
                  }
                }, new Runnable() {
                  @Override
                  public void run() {
                    Game.dialogs().removeConfirmMessageBox();
                  }
                }, null);
              }
              else {
                Game.dialogs().message(I18n.NO_SERVERS.get(), I18n.OK.get(), new Runnable() {
                  @Override
                  public void run() {
                    Game.dialogs().removeMessageBox();
                  }
                });
              }
            }
            return false;
          }
        });
      }
      // Ending the row after the icon starts the next player's row with 7 of top padding.
      scrollTable.row().padTop(7.0f);
    }
    scrollTable.padBottom(5.0f);
  }
}
