package pw.mirivia.screens;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.f;

/**
 * Moving over the top panel gives it scroll focus and keeps its bars showing while the other
 * panels fade theirs.
 */
class TopPanelFocusListener extends h {
	final PvpArenaScreen screen;
	TopPanelFocusListener(PvpArenaScreen screen){
		this.screen=screen;
	}


	@Override
	public boolean mouseMoved(f event, float x, float y) {
		screen.stage.setScrollFocus(screen.topPanel.getScrollPane());
		screen.onlinePanel.getScrollPane().setFadeScrollBars(true);
		screen.topPanel.getScrollPane().setFadeScrollBars(false);
		screen.serverOnlinePanel.getScrollPane().setFadeScrollBars(true);
		screen.chatPanel.getScrollPane().setFadeScrollBars(true);
		return false;
	}
	

	@Override
	public void clicked(f event, float x, float y) {
		// Clicking outside the chat closes it.
		screen.chatPanel.closeChat();
	}
}
