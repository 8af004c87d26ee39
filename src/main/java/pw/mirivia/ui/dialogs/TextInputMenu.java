/*
 * Builds a modal text-entry dialog: a darkened full-screen backdrop with a centered panel. The
 * panel holds a title, an optional hint, a caller-supplied input field over a decorative line, and
 * an OK button wired to a caller-supplied action. Both constructors store their arguments and then
 * call toFront, which wipes and rebuilds every child, so the layout is recreated each time the
 * dialog is brought forward. act repositions the backdrop and panel each frame from the shared
 * menu camera, keeping them in step with viewport changes. Clicking the backdrop removes the whole
 * dialog, and the getters expose the built components for further styling.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;
import pw.mirivia.ui.components.TextInputField;

public final class TextInputMenu extends Group {

	// Graphics
	protected final OrthographicCamera camera = Game.graphics().getMenuCamera();
	// Components
	protected Button background;
	protected Button panel;
	protected Text title;
	protected Text hint;
	protected TextButton okButton;
	// Custom attributes
	protected CharSequence titleText;
	protected CharSequence hintText;
	protected Runnable okAction;
	/**
	 * The caller owns this field; every toFront call resets its alignment, size and position and
	 * reparents it into the new panel.
	 */
	protected TextInputField inputField;

	/**
	 * ctor with an empty hint
	 */
	public TextInputMenu(CharSequence titleText, TextInputField inputField, Runnable okAction) {
		// Attributes
		this.titleText = titleText;
		this.inputField = inputField;
		this.okAction = okAction;
		// An empty hint is not null, so this dialog still takes the hint layout in toFront: the
		// field shifts down and an empty hint text is added.
		this.hintText = "";
		toFront();
	}
	
	/**
	 * ctor with a hint text below the title
	 */
	public TextInputMenu(CharSequence titleText, CharSequence hintText, TextInputField inputField, Runnable okAction) {
		// Attributes
		this.titleText = titleText;
		this.inputField = inputField;
		this.okAction = okAction;
		this.hintText = hintText;
		toFront();
	}

	@Override
	public final void toFront() {
		super.toFront();
		// clear drops the previous children and listeners of this group, so repeated toFront calls
		// do not stack duplicate panels or backdrop handlers.
		clear();
		setSize(camera.viewportWidth, camera.viewportHeight);
		// Background screen, clicking it closes the dialog
		background = new Button(Textures.GLOW.get(), -100, -100);
		// The -100 offset plus 200 extra width and height overhang the viewport by 100 on every
		// side, so no edge is left uncovered.
		background.setSize(camera.viewportWidth + 200, camera.viewportHeight + 200);
		background.setColor(Color.BLACK);
		// Create the panel for the dialog box
		panel = new Button(Textures.PANEL.get(), camera.position.x - Textures.PANEL.get().getRegionWidth() / 2, camera.position.y - (Textures.PANEL.get().getRegionHeight() / 2));
		// Put a nice text at the top
		title = new Text(titleText, Font.MENU, 40, Color.WHITE, 20, Textures.PANEL.get().getRegionHeight() - 62);
		// An x of 20 with a width of the panel minus 40 leaves a 20-unit margin on both sides for
		// the centered title.
		title.setWidth(Textures.PANEL.get().getRegionWidth() - 40);
		title.setAlign(Align.center);
		title.setTextShadow(true);
		// The OK button
		okButton = new TextButton(I18n.OK.get(), Font.MENU, 60, Color.WHITE, Textures.BLUE_BUTTON.get(), (Textures.PANEL.get().getRegionWidth() / 2) - (Textures.BLUE_BUTTON.get().getRegionWidth() / 2), 25);
		// Reset Input field settings
		inputField.setAlignment(Align.center);
		inputField.setSize(440, 50);
		// Centered horizontally on the panel and 60 above its vertical middle; with a hint it ends
		// 80 below the middle after the shift below.
		inputField.setPosition(panel.getWidth() / 2, panel.getHeight() / 2 + 60, Align.center);
		// The hint text for more settings
		hint = new Text(hintText, Font.MENU, 30, Colors.SCREEN_BLUE);
		hint.setAlign(Align.center);
		hint.setTextShadow(false);
		hint.setWidth(440);
		// Only a null hint skips this; otherwise the field drops 140 to make room, and the hint
		// hangs from 30 below the title's y.
		if (hintText != null) {
			inputField.setPosition(inputField.getX(), inputField.getY() - 140);
			hint.setPosition(panel.getWidth() / 2, title.getY() - 30, Align.top);
		}
		// Decorative line
		Actor line = new Button(Textures.LINE.get());
		line.setWidth(480);
		// The 480-wide line sits centered under the 440-wide field, overhanging it by 20 on each
		// side; it reads the field's position after any hint shift.
		line.setPosition(inputField.getX(Align.center), inputField.getY(Align.bottom), Align.bottom);
		// Publish some stuff
		panel.addActor(title);
		panel.addActor(line);
		panel.addActor(inputField);
		panel.addActor(okButton);
		if (hintText != null)
			panel.addActor(hint);
		addActor(background);
		// The panel is added after the backdrop, so it is drawn above it and is hit first; only
		// clicks outside the panel reach the backdrop.
		addActor(panel);
		// Set listeners
		if (okAction != null)
			okButton.onClick(okAction);
		panel.addListener(new ClickListener() {
				// Clicks on the panel do nothing
				@Override
				public void clicked(InputEvent event, float x, float y) {}
			});
		background.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// remove detaches this whole group from its stage, closing the dialog without
					// running okAction.
					remove();
				}
			});
	}

	@Override
	public final void act(float delta) {
		super.act(delta);
		// Recalculate sizes
		if (background != null) {
			background.setPosition(-100, -100);
			background.setSize(camera.viewportWidth + 200, camera.viewportHeight + 200);
		}
		if (panel != null) {
			// Horizontal centering uses the panel texture width, while vertical centering uses the
			// panel's actual height.
			panel.setPosition(camera.position.x - Textures.PANEL.get().getRegionWidth() / 2, camera.position.y - (panel.getHeight() / 2));
			// In portrait viewports the panel is pinned with its top 100 units below the viewport
			// top instead of centered; for example, a viewport height of 1280 and a panel height
			// of 400 put it at y 780.
			if (camera.viewportHeight > camera.viewportWidth)
				panel.setPosition(camera.position.x - Textures.PANEL.get().getRegionWidth() / 2, camera.viewportHeight - panel.getHeight() - 100);
		}
	}

	public final Text getTitle() {
		return title;
	}

	public final Button getPanel() {
		return panel;
	}

	public final TextInputField getInputField() {
		return inputField;
	}

	public final Button getBackground() {
		return background;
	}
}
