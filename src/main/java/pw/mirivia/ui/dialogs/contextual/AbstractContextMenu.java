/*
 * Shows a fixed-width, vertically scrolling popup at a given position for one chat message, with
 * rows supplied by subclasses through generateContent. Each toFront call rebuilds the pane from
 * scratch, and remove re-shows the current screen when the game screen is not active.
 */
package pw.mirivia.ui.dialogs.contextual;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Utils;
import pw.mirivia.ui.hud.Chat;

public abstract class AbstractContextMenu extends Group {

	protected final OrthographicCamera camera = Game.graphics().getMenuCamera();
	protected ScrollPane scrollPane;
	protected Table scrollTable;
	protected Chat.Message msg;

	public AbstractContextMenu(final float x, final float y, final Chat.Message msg) {
		super();
		this.msg = msg;
		this.setPosition(x, y);
	}

	@Override
	public void toFront() {
		super.toFront();
		// Drops the previous pane so repeated calls replace the content instead of stacking a
		// second pane.
		clear();
		scrollTable = new Table();
		scrollTable.top();
		scrollTable.left();
		generateContent();
		// Desktop at permission level 1 gets 300, or 330 for a moderated message.
		float menuHeight = 190f;
		if (Utils.isDesktop()) {
			menuHeight = 240f;
			if (Game.connection().getServerParams().getPermLevel() == 1) {
				menuHeight = 300f;
				if (msg.isModerated()) {
					menuHeight = 330f;
				}
			}
		}
		scrollPane = new ScrollPane(scrollTable);
		scrollPane.setSize(300f, menuHeight);
		scrollPane.setScrollingDisabled(true, false);
		addActor(scrollPane);
	}

	protected abstract void generateContent();

	@Override
	public boolean remove() {
		boolean r = super.remove();
		if(!Game.screens().isGameScreenActivated()){
			Game.screens().getCurrentScreen().show();
		}
		return r;
	}
}
