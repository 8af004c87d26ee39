/*
 * Moving the pointer over the server online panel gives its scroll pane the stage's scroll focus
 * and keeps its scroll bars visible while the online, top and chat panels' bars fade. Clicking the
 * panel closes the chat panel's chat.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

class ServerOnlinePanelFocusListener extends ClickListener {
	final PvpArenaScreen screen;
	ServerOnlinePanelFocusListener(PvpArenaScreen screen){
		this.screen=screen;
	}


	@Override
	public boolean mouseMoved(InputEvent event, float x, float y) {
		screen.stage.setScrollFocus(screen.serverOnlinePanel.getScrollPane());
		screen.onlinePanel.getScrollPane().setFadeScrollBars(true);
		screen.topPanel.getScrollPane().setFadeScrollBars(true);
		screen.chatPanel.getScrollPane().setFadeScrollBars(true);
		screen.serverOnlinePanel.getScrollPane().setFadeScrollBars(false);
		// Returning false leaves the move event unhandled, so other listeners still get it.
		return false;
	}
	

	@Override
	public void clicked(InputEvent event, float x, float y) {
		screen.chatPanel.closeChat();
	}
}
