/*
 * Moving the pointer over the chat panel gives its scroll pane the stage's scroll focus and keeps
 * its scroll bars showing, while the online, top and server panels' bars fade.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

class ChatPanelFocusListener extends ClickListener {		
	final PvpArenaScreen screen;
	ChatPanelFocusListener(PvpArenaScreen screen){
		this.screen=screen;
	}


	@Override
	public boolean mouseMoved(InputEvent event, float x, float y) {
		screen.stage.setScrollFocus(screen.chatPanel.getScrollPane());
		screen.onlinePanel.getScrollPane().setFadeScrollBars(true);
		screen.topPanel.getScrollPane().setFadeScrollBars(true);
		screen.chatPanel.getScrollPane().setFadeScrollBars(false);
		screen.serverOnlinePanel.getScrollPane().setFadeScrollBars(true);
		// Returning false leaves the move event unhandled, so other listeners still receive it.
		return false;
	}
}
