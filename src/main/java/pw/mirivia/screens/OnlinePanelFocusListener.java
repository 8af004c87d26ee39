/*
 * Moving the pointer over the online players panel gives its scroll pane the stage's scroll focus
 * and keeps its bars visible while the top, server and chat panels' bars fade. Clicking the panel
 * closes the chat panel's chat.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

class OnlinePanelFocusListener extends ClickListener {
	final PvpArenaScreen screen;
	OnlinePanelFocusListener(PvpArenaScreen screen){
		this.screen=screen;
	}


	@Override
	public boolean mouseMoved(InputEvent event, float x, float y) {
		screen.stage.setScrollFocus(screen.onlinePanel.getScrollPane());
		screen.onlinePanel.getScrollPane().setFadeScrollBars(false);
		screen.topPanel.getScrollPane().setFadeScrollBars(true);
		screen.serverOnlinePanel.getScrollPane().setFadeScrollBars(true);
		screen.chatPanel.getScrollPane().setFadeScrollBars(true);
		return false;
	}
	

	@Override
	public void clicked(InputEvent event, float x, float y) {
		screen.chatPanel.closeChat();
	}
	
}
