/*
 * Moving the pointer over the top panel gives its scroll pane the stage's scroll focus and keeps
 * its scroll bars visible while the online, server and chat panels' bars fade. Clicking the panel
 * closes the chat panel's chat.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

class TopPanelFocusListener extends ClickListener {
	final PvpArenaScreen screen;
	TopPanelFocusListener(PvpArenaScreen screen){
		this.screen=screen;
	}


	@Override
	public boolean mouseMoved(InputEvent event, float x, float y) {
		screen.stage.setScrollFocus(screen.topPanel.getScrollPane());
		screen.onlinePanel.getScrollPane().setFadeScrollBars(true);
		screen.topPanel.getScrollPane().setFadeScrollBars(false);
		screen.serverOnlinePanel.getScrollPane().setFadeScrollBars(true);
		screen.chatPanel.getScrollPane().setFadeScrollBars(true);
		return false;
	}
	

	@Override
	public void clicked(InputEvent event, float x, float y) {
		screen.chatPanel.closeChat();
	}
}
