/*
 * Builds a modal confirmation dialog as a scene2d group: a darkened backdrop larger than the
 * screen and a panel holding a title, an optional description and OK and cancel buttons that run
 * caller-supplied actions. The constructor stores the texts and actions, then calls toFront, which
 * clears all children and listeners and rebuilds the layout from those fields, so every later
 * toFront rebuilds it from scratch. Each frame, act refits the backdrop to the menu camera's
 * viewport and recenters the panel on the camera using the panel's current height.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;

public class ConfirmMessageBox extends Group {

    protected final OrthographicCamera camera = Game.graphics().getMenuCamera();
    protected Button background;
    protected Button panel;
    protected Text description;
    protected TextButton okButton;
    protected TextButton cancelButton;
    protected TextButton title;
    protected ScrollPane scrollPane;
    protected CharSequence titleText;
    protected CharSequence descriptionText;
    protected CharSequence okText;
    protected CharSequence cancelText;
    protected Runnable okAction;
    protected Runnable cancelAction;
    public Runnable backgroundAction;

    public ConfirmMessageBox(CharSequence titleText, CharSequence descriptionText, CharSequence okText,
            CharSequence cancelText, Runnable okAction, Runnable cancelAction, Runnable backgroundAction) {
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.okText = okText;
        this.cancelText = cancelText;
        this.okAction = okAction;
        this.cancelAction = cancelAction;
        this.backgroundAction = backgroundAction;
        // Must come after the field assignments, because toFront reads every one of them to build
        // the children.
        toFront();
        if (backgroundAction == null) {
            super.setUserObject(Touchable.disabled);
        }
    }

    @Override
    public void toFront() {
        super.toFront();

        // Rebuilds the whole dialog each time it is brought to front
        clear();

        background = new Button(Textures.GLOW.get(), -100f, -100f);
        // The backdrop starts 100 units left of and below the origin and is 200 wider and taller
        // than the viewport, so it overhangs each edge by 100; a 1280x720 viewport gives
        // -100..1380 by -100..820.
        background.setSize(camera.viewportWidth + 200f, camera.viewportHeight + 200f);
        background.setColor(Color.BLACK);
        // The texture width is halved with integer division, so an odd width such as 601 becomes
        // 300; act overwrites this vertical position once it runs.
        panel = new Button(Textures.PANEL.get(),
                camera.position.x - Textures.PANEL.get().getRegionWidth() / 2,
                camera.position.y - 270f);

        title = new TextButton(titleText, Font.MENU, 40f, Color.WHITE, Textures.DONATE_EMPTY_BG_BUTTON.get());

        title.setAlign(Align.center);
        title.setX(0f);
        title.setWidth(panel.getWidth());
        title.setTextShadow(true);

        // Both buttons are centered on the panel texture's width in panel-local coordinates, with
        // OK at y 130 and cancel below it at y 25.
        okButton = new TextButton(okText, Font.MENU, 40f, Color.WHITE, Textures.RED_BUTTON.get(),
                Textures.PANEL.get().getRegionWidth() / 2 - Textures.RED_BUTTON.get().getRegionWidth() / 2, 130f);

        cancelButton = new TextButton(cancelText, Font.MENU, 60f, Color.WHITE, Textures.BLUE_BUTTON.get(),
                Textures.PANEL.get().getRegionWidth() / 2 - Textures.BLUE_BUTTON.get().getRegionWidth() / 2, 25f);

        panel.addActor(title);
        panel.addActor(okButton);
        panel.addActor(cancelButton);

        // Descriptions over 100 characters go into a scroll pane with a 203-high viewport at 28
        // points; a 150-character text lands here, while a 60-character one takes the static
        // 32-point branch below.
        if (descriptionText != null && descriptionText.length() > 100) {
            description = new Text(descriptionText, Font.MENU, 28f, Colors.SCREEN_BLACK, 0, 0);
            description.setWidth(Textures.PANEL.get().getRegionWidth() - 50);

            Skin skin = new Skin();
            skin.add("vScrollKnob", Textures.KNOB.get());

            ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
            style.vScrollKnob = skin.getDrawable("vScrollKnob");

            scrollPane = new ScrollPane(description, style);
            scrollPane.setBounds(30f, 255f, panel.getWidth() - 55f, 203f);
            // Only horizontal scrolling is disabled, so the text wraps to its set width and
            // scrolls vertically; fading is off so the knob stays visible.
            scrollPane.setScrollingDisabled(true, false);
            scrollPane.setFadeScrollBars(false);

            title.setY(500f);
            panel.addActor(scrollPane);
        } else if (descriptionText != null && descriptionText.length() > 0) {
            description = new Text(descriptionText, Font.MENU, 32f, Colors.SCREEN_BLACK, 35f,
                    Textures.PANEL.get().getRegionHeight() - 220);
            description.setWidth(Textures.PANEL.get().getRegionWidth() - 50);
            description.setAlign(Align.center);
            description.setPosition(35f, Textures.PANEL.get().getRegionHeight() - 185, Align.left);

            title.setY(500f);
            panel.addActor(description);
        } else {
            // A null or empty description gives a compact box: the panel shrinks to 370 high and
            // the title drops to y 270 in dark text without a shadow.
            panel.setHeight(370f);
            title.setY(270f);
            title.setTextColor(Colors.SCREEN_BLACK);
            title.setTextShadow(false);
        }

        addActor(background);
        addActor(panel);

        // Nothing in this class removes the dialog from the stage; callers close it inside these
        // runnables, as the PvP conversion box does with removeConfirmMessageBox.
        okButton.onClick(okAction);

        cancelButton.onClick(cancelAction);

        // Absorbs clicks on the panel itself
        panel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            }
        });

        background.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The constructor accepts a null backdrop action, and then clicks on the backdrop
                // have no effect.
                if (backgroundAction != null) {
                    backgroundAction.run();
                }
            }
        });
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Refitting every frame keeps the backdrop covering the screen if the viewport size
        // changes.
        if (background != null) {
            background.setPosition(-100f, -100f);
            background.setSize(camera.viewportWidth + 200f, camera.viewportHeight + 200f);
        }

        if (panel != null) {
            // Centering uses the live panel height, so the compact 370-high panel sits 185 below
            // camera y; with the camera at (640, 360) that is y 175.
            panel.setPosition(
                    camera.position.x - Textures.PANEL.get().getRegionWidth() / 2,
                    camera.position.y - panel.getHeight() / 2);
        }
    }

}
