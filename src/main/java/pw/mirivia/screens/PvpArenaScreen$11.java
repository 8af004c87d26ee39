/*
 * Rebuilds the lobby chat list from the messages the lobby socket holds. The scroll table is
 * emptied, one 20-pt black Text is added per message in iteration order, and then a second posted
 * task scrolls the pane.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.resources.Font;
import pw.mirivia.ui.components.Text;

class PvpArenaScreen$11 implements Runnable {
    final boolean redraw;
    final PvpArenaScreen screen;

    PvpArenaScreen$11(PvpArenaScreen screen, boolean redraw) {
        this.screen = screen;
        this.redraw = redraw;
    }

    @Override
    public void run() {
        Table scrollTable = screen.chatPanel.getScrollTable();
        // Clearing first makes each call replace the whole list, so repeated calls never duplicate
        // earlier messages.
        scrollTable.clear();
        Array chatMessages;
        Iterator iterator = (chatMessages = Game.connection().getLobbySocket().getChatMessages()).iterator();

        while(iterator.hasNext()) {
            String message = (String)iterator.next();
            Text textActor = new Text(message, Font.GAME, 20.0F, Color.BLACK);
            // Each message is the panel width minus 40 wide; for example, a 600-wide panel gives
            // 560.
            textActor.setWidth(screen.chatPanel.getWidth() - 40.0F);
            scrollTable.add(textActor);
            scrollTable.row().padTop(10);
        }

        scrollTable.padBottom(5);
        // scroll to the latest message once the table has been laid out
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                screen.chatPanel.getScrollPane().scrollTo(0.0F, 0.0F, 0.0F, 0.0F);
                // updateVisualScroll runs only when the caller passed true, as show() does on its
                // first draw.
                if(redraw) {
                    screen.chatPanel.getScrollPane().updateVisualScroll();
                }

            }
        });
    }
}
