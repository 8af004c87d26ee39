/*
 * Shows a master-name prompt over a darkened full-screen backdrop, built inside toFront(). The
 * name field is prefilled from the platform's user name. The confirm callback checks the name's
 * length: a bad length shows an error dialog whose close handler unblocks the UI, and a valid name
 * asks the dialog manager to remove this prompt. Clicking the backdrop removes the whole group,
 * and act() keeps the backdrop sized to the viewport each frame.
 */
package pw.mirivia.ui.dialogs.donate;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;
import pw.mirivia.ui.components.TextInputField;
import pw.mirivia.ui.dialogs.TextInputMenu;

public final class EnterTheMastername extends Group {
	protected final OrthographicCamera camera;
	
	protected TextButton window1, loginButton, signUpButton;
	protected Button window2, window3, background;
	protected Button donateIdLine, passwordLine, passwordPeek;
	protected Text donateId, password;
	protected TextInputField donateIdText, passwordText;
	
	public EnterTheMastername() {
		super();
		camera = Game.graphics().getMenuCamera();
		// The actors are built by the task posted here calling toFront(), not directly in the
		// constructor.
		Threads.postRun(new Runnable() { @Override public void run() {
			toFront();
		}});
	}
	
	@Override
	public final void toFront() {
		super.toFront();
		
		window1 = new TextButton(I18n.MASTER_LOGIN.get(), Font.MENU, 40, Color.WHITE, Textures.WINDOW1.get(),
				camera.position.x - Textures.WINDOW1.get().getRegionWidth() / 2, camera.position.y + 170);
		window2 = new Button(Textures.WINDOW2.get(), 0, -340);
		window2.setHeight(340);
		window3 = new Button(Textures.WINDOW3.get(), 0, -Textures.WINDOW3.get().getRegionHeight());
		
		// The backdrop starts 100 px outside the lower-left corner and is 200 px larger than the
		// viewport, so it overhangs every edge by 100; with a 1280x720 viewport it is 1480x920.
		background = new Button(Textures.GLOW.get(), -100, -100);
		background.setSize(camera.viewportWidth + 200, camera.viewportHeight + 200);
		background.setColor(Color.BLACK);
		addActor(background);
		
		String mastername = "";
		String masternameFromSystem;
		// A null from the platform leaves the field empty instead of prefilled.
		if ((masternameFromSystem = Game.natives().getUserName()) != null) mastername = masternameFromSystem;
		final TextInputField field = new TextInputField(mastername, Font.MENU, 
				Colors.SCREEN_BLUE, I18n.ENTER_MASTER_NAME.get());
		final TextInputMenu menu = Game.dialogs().textInputMenu(I18n.ENTER_MASTER_NAME.get(), 
				I18n.MASTER_NAME_EXPLAIN.get(), field, new Runnable() { @Override public void run() {
					final String masterName = field.getText();
					// The empty check comes first so an empty name gets its own message; a
					// three-letter name such as "Bob" fails the next check.
					if (masterName.length() == 0) {
						// The close handler unblocks the UI and removes the message box, leaving
						// the input menu in place for another try.
						Game.dialogs().error(I18n.ENTER_MASTER_NAME.get(), new Runnable() { @Override public void run() {
							Game.dialogs().unblockUi();
							Game.dialogs().removeMessageBox();
						}});
						return;
					}
					if (masterName.length() < 4) {
						Game.dialogs().error(I18n.MNAME_SHORT.get(), new Runnable() { @Override public void run() {
							Game.dialogs().unblockUi();
							Game.dialogs().removeMessageBox();
						}});
						return;
					}
					if (masterName.length() > 30) {
						Game.dialogs().error(I18n.MNAME_LONG.get(), new Runnable() { @Override public void run() {
							Game.dialogs().unblockUi();
							Game.dialogs().removeMessageBox();
						}});
					}
					
					Game.dialogs().removeEnterTheMastername();
				}});
		// Typing is capped at 30 characters, the same upper bound the confirm callback checks.
		menu.getInputField().setMaxLength(30);
		// With its listeners cleared, the menu's own background no longer reacts to clicks.
		menu.getBackground().clearListeners();
		menu.setUserObject(Touchable.disabled);
		addActor(menu);
		
		background.addListener(new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) {
			remove();
		}});
		window1.addListener(new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) {
			
		}});
		window2.addListener(new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) {
			
		}});
		window3.addListener(new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) {
			
		}});
	}
	
	@Override
	public final void act(float delta) {
		super.act(delta);
		if (background != null) {
			// Re-applied every frame so the backdrop follows viewport size changes made after
			// construction.
			background.setPosition(-100, -100);
			background.setSize(camera.viewportWidth + 200, camera.viewportHeight + 200);
		}
	}
}
