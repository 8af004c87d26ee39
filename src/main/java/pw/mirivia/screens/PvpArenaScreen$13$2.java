/*
 * Primary-button touch handler on an online player's entry. Unless that entry's donate id is the
 * local player's own, it asks whether to cancel the direct PvP request. On yes it tells the lobby
 * socket to cancel, clears the screen's pending-request player and closes the box; on no it only
 * closes the box.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import pw.mirivia.engine.Game;
import pw.mirivia.network.LobbySocket;
import pw.mirivia.resources.I18n;

class PvpArenaScreen$13$2 extends ClickListener {

    final LobbySocket.OnlinePlayerInfo info;

    final PvpArenaScreen$13 outer;

    PvpArenaScreen$13$2(final PvpArenaScreen$13 outer, final LobbySocket.OnlinePlayerInfo info) {
        super();
        this.outer = outer;
        this.info = info;
    }

    @Override
    public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        // Button 0 is the primary mouse button, and any other button does nothing here.
        if (button == 0) {
            // The settings hold the donate id as a string, so the numeric donid is converted
            // before comparing. A match means the entry is the local player, and no dialog opens.
            if (Game.settings().getDonateId().equals(String.valueOf(info.getDonid()))) {
                return false;
            }

            Game.dialogs()
                    .showConfirmMessageBox(
                            I18n.PVP_CANCEL_REQUEST.get(),
                            I18n.PVP_CANCEL_REQUEST_EXT.get() + info.getComplexName() + "?",
                            I18n.YES.get(),
                            I18n.NO.get(),
                            new Runnable() {
                                @Override
                                public void run() {
                                    Game.connection().getLobbySocket().pvpCancelDirectRequest();
                                    // The screen is reached through Game.screens() rather than the
                                    // outer field, and its stored request target is set back to
                                    // null.
                                    Game.screens().getPvpArenaScreen().setAskedForPvpInfoNull();
                                    Game.dialogs().removeConfirmMessageBox();
                                }
                            },
                            new Runnable() {
                                @Override
                                public void run() {
                                    Game.dialogs().removeConfirmMessageBox();
                                }
                            },
                            null);
        }
        // Returning false leaves the touch unclaimed, so this listener gets no touchUp or drag
        // events for it.
        return false;
    }
}
