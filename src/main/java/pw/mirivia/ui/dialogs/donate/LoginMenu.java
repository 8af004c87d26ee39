/*
 * Builds the donate login window: a title bar pinned above the camera centre, with a body panel
 * and a footer hung beneath it. The panel holds donate-ID and password fields, a peek toggle, a
 * login button, and a sign-up button shown only before any login has been performed. toFront()
 * rebuilds everything from scratch but is guarded by the dialog manager's login-menu flag, which
 * it sets at the end. The login handler trims and validates the fields, then passes them to the
 * login call chosen by settings. act() re-pins the backdrop and windows to the camera every frame.
 */
package pw.mirivia.ui.dialogs.donate;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldFilter;
import com.badlogic.gdx.utils.Align;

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

public final class LoginMenu extends Group {
	protected final OrthographicCamera camera;
	
	protected TextButton window1, loginButton, signUpButton;
	protected Button window2, window3, background;
	protected Button donateIdLine, passwordLine, passwordPeek;
	protected Text donateId, password;
	protected TextInputField donateIdText, passwordText;
	
	public LoginMenu() {
		super();
		camera = Game.graphics().getMenuCamera();
		Threads.postRun(new Runnable() { @Override public void run() {
			toFront();
		}});
	}
	
	@Override
	public final void toFront() {
		// Returning before clear() lets an open menu keep its actors and any typed text.
		if (Game.dialogs().isLoginMenuOpened()) return;
		super.toFront();
		// Removing the old children first stops a rebuild from stacking a second copy of every
		// actor.
		clear();
		
		window1 = new TextButton(I18n.MASTER_LOGIN.get(), Font.MENU, 40, Color.WHITE, Textures.WINDOW1.get(),
				camera.position.x - Textures.WINDOW1.get().getRegionWidth() / 2, camera.position.y + 170);
		window2 = new Button(Textures.WINDOW2.get(), 0, -340);
		window2.setHeight(340);
		window3 = new Button(Textures.WINDOW3.get(), 0, -Textures.WINDOW3.get().getRegionHeight());
		
		background = new Button(Textures.GLOW.get(), -100, -100);
		background.setSize(camera.viewportWidth + 200, camera.viewportHeight + 200);
		background.setColor(Color.BLACK);
		addActor(background);
		addActor(window1);
		// window2 is a child of window1 at (0, -340) with height 340, so it hangs directly below
		// the title; window3 in turn sits its own height below window2's origin.
		window1.addActor(window2);
		window2.addActor(window3);
		
		// A 300-wide right-aligned box starting 300 left of window2's centre puts each label's
		// right edge on the panel's centre line; the password row sits 60 px below the ID row.
		donateId = new Text(I18n.DONATE_ID.get() + ":", Font.MENU, 28, Colors.SCREEN_BLACK, window2.getWidth() / 2 - 300, window2.getHeight() - 60, true);
		donateId.setAlign(Align.bottomRight);
		donateId.setWidth(300);
		password = new Text(I18n.MASTER_PASSWORD.get() + ":", Font.MENU, 28, Colors.SCREEN_BLACK, window2.getWidth() / 2 - 300, window2.getHeight() - 120, true);
		password.setAlign(Align.bottomRight);
		password.setWidth(300);
		// Each underline starts 30 px right of its label and 12 px below it, and is 200 px wide.
		donateIdLine = new Button(Textures.LINE.get(), donateId.getX(Align.right) + 30, donateId.getY() - 12);
		donateIdLine.setWidth(200);
		passwordLine = new Button(Textures.LINE.get(), password.getX(Align.right) + 30, password.getY() - 12);
		passwordLine.setWidth(200);
		
		donateIdText = new TextInputField(Game.settings().getDonateId(), Font.MENU, Colors.SCREEN_BLUE, I18n.DONATE_ID.get());
		donateIdText.setSize(210, 45);
		// The 210x45 field is centred on its underline, with its bottom on the line's y.
		donateIdText.setPosition(donateIdLine.getX(Align.center), donateIdLine.getY(), Align.bottom);
		donateIdText.setAlignment(Align.center);
		donateIdText.setTextFieldFilter(new TextFieldFilter() {
			@Override
			public boolean acceptChar(TextField field, char c) {
				// Length is checked before the new character goes in, so nine characters still
				// accept a tenth and ten reject everything, capping typed IDs at 10.
				if (field.getText().length() < 10) return true;
				return false ;
			}
		});
		passwordText = new TextInputField(Game.settings().getDonatePassword(), Font.MENU, Colors.SCREEN_BLUE, I18n.MASTER_PASSWORD.get(), true);
		passwordText.setSize(210, 45);
		passwordText.setPosition(passwordLine.getX(Align.center), passwordLine.getY(), Align.bottom);
		passwordText.setAlignment(Align.center);
		
		passwordPeek = new Button(Textures.SIGN_BLUE_EYE.get());
		passwordPeek.setPosition(passwordLine.getX(Align.right) + 10, passwordLine.getY() + 10, Align.bottomLeft);
		passwordPeek.setSize(30, 30);
		passwordPeek.onClick(new Runnable() {@Override public void run() {
			// The eye's tint tracks the mode: white while the password is masked, light blue while
			// it is shown.
			passwordText.setPasswordMode(!passwordText.isPasswordMode());
			if (passwordText.isPasswordMode()) passwordPeek.setColor(Color.WHITE);
			else passwordPeek.setColor(Colors.SCREEN_LIGHT_BLUE);
		}});
		
		// The login button is centred in window2 at y 60, and sign-up is placed 10 px below it.
		loginButton = new TextButton(I18n.ENTER.get(), Font.MENU, 60, Color.WHITE, 
				Textures.LIGHT_BLUE_BUTTON.get(), window2.getWidth() / 2 - Textures.LIGHT_BLUE_BUTTON.get().getRegionWidth() / 2, 60);
		signUpButton = new TextButton(I18n.SIGN_UP.get(), Font.MENU, 60, Color.WHITE, 
				Textures.RED_BUTTON.get(), loginButton.getX(), loginButton.getY() - Textures.RED_BUTTON.get().getRegionHeight() - 10);
		
		window2.addActor(donateId);
		window2.addActor(donateIdLine);
		window2.addActor(donateIdText);
		window2.addActor(password);
		window2.addActor(passwordLine);
		window2.addActor(passwordText);
		window2.addActor(passwordPeek);
		window2.addActor(loginButton);
		// Sign-up is offered only while no login has been performed.
		if (!Game.userAccount().isLoginPerformed())
		window2.addActor(signUpButton);
		
		donateIdLine.onClick(new Runnable() { @Override public void run() {
			
		}});
		
		passwordLine.onClick(new Runnable() { @Override public void run() {
			
		}});
		
		loginButton.onClick(new Runnable() { @Override public void run() {
			// The trimmed ID is written back into the field, so the checks and the login call both
			// see it; " 123 " becomes "123".
			donateIdText.setText(donateIdText.getText().trim());
			if (donateIdText.getText().toString().length() == 0) {
				Game.dialogs().error(I18n.ENTER_DONATE_ID.get());
				return;
			}
			if (passwordText.getText().toString().length() == 0) {
				Game.dialogs().error(I18n.ENTER_PASSWORD.get());
				return;
			}
			// This runs after the empty check because an empty string would also fail [0-9]+;
			// "12a" gets the numbers-only error here.
			if (!donateIdText.getText().toString().matches("[0-9]+")) {
				Game.dialogs().error(I18n.DONATE_ID_CAN_CONTAIN_ONLY_NUMBERS.get());
				return;
			}
			
			// The settings flag picks which of the two user-account login calls receives the ID
			// and password.
			if (Game.settings().getLoginMethod())
				Game.userAccount().loginUserViaMorda(donateIdText.getText(), passwordText.getText(), false);
			else Game.userAccount().loginUser(donateIdText.getText(), passwordText.getText(), false);
		}});
		
		signUpButton.onClick(new Runnable() { @Override public void run() {
			Game.dialogs().showRegistrationMenu();
		}});
		
		background.addListener(new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) {
			remove();
		}});
		window1.addListener(new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) {
			
		}});
		window2.addListener(new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) {
			
		}});
		window3.addListener(new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) {
			
		}});
		
		// Set last, so the guard above blocks later calls only after a full build.
		Game.dialogs().setLoginMenuOpened(true);
	}
	
	@Override
	public final void act(float delta) {
		super.act(delta);
		if (background != null) {
			background.setPosition(-100, -100);
			background.setSize(camera.viewportWidth + 200, camera.viewportHeight + 200);
		}
		// Re-applied every frame so the title stays centred 170 px above the camera as it moves.
		if (window1 != null) window1.setPosition(camera.position.x - Textures.WINDOW1.get().getRegionWidth() / 2, 
				camera.position.y + 170);
		if (window2 != null) window2.setPosition(0, -340);
		if (window3 != null) window3.setPosition(0, -Textures.WINDOW3.get().getRegionHeight());
	}
}
