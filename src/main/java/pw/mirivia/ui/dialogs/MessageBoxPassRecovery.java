/*
 * Builds a full-screen modal group for password recovery: an oversized darkened background behind
 * a camera-centred panel that holds a title, a text line, a row of three icon buttons and an OK
 * button. The constructor stores the texts and callbacks and then calls toFront, which throws away
 * every child and rebuilds the whole tree from those fields, sized to the menu camera. Each frame,
 * act re-applies the background bounds, re-centres the panel and re-lays out the description and
 * icon row, so the dialog follows camera moves without a rebuild.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;
import pw.mirivia.ui.hud.ExternalLinkService;

public final class MessageBoxPassRecovery extends Group {
    /**
     * Every size and position below is read from this camera's viewport and position.
     */
    protected final OrthographicCamera camera = Game.graphics().getMenuCamera();

    protected Button background;
    protected Button panel;
    protected Button hiddenTitlePanel;
    protected Button vkButton;
    protected Button discordButton;
    protected Button emailButton;
    protected Text title;
    protected Text description;
    protected TextButton okButton;
    protected ScrollPane scrollPane;
    protected CharSequence titleText;
    protected CharSequence descriptionText;
    protected CharSequence okText;
    protected Runnable okAction;
    protected Runnable backgroundAction;
    /**
     * Kept in a field so each toFront rebuild can attach it to the freshly created panel.
     */
    protected Actor innerActor;


    public MessageBoxPassRecovery(final CharSequence titleText, final CharSequence descriptionText, final CharSequence okText,
                      final Runnable okAction, final Runnable backgroundAction) {
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.okText = okText;
        this.okAction = okAction;
        this.backgroundAction = backgroundAction;

        // Must come after the field assignments, because toFront reads okText, titleText and
        // okAction to build the children.
        toFront();

        // With no background action the user object is set to Touchable.disabled; only the shown code sets
        // it, so what reads it is not shown here.
        if (backgroundAction == null) {
            setUserObject(Touchable.disabled);
        }
    }

    /**
     * Rebuilds the dialog contents sized for the camera.
     */
    @Override
    public final void toFront() {
        super.toFront();

        // Group.clear drops the previous children and listeners, so repeated calls rebuild the
        // dialog instead of stacking duplicate actors.
        clear();

        setSize(camera.viewportWidth, camera.viewportHeight);

        background = new Button(Textures.GLOW.get(), -100, -100);
        // The background starts at (-100,-100) and is 200 larger than the viewport, so it
        // overhangs every edge by 100; a 1280x720 viewport gives a 1480x920 quad.
        background.setSize(camera.viewportWidth + 200, camera.viewportHeight + 200);
        background.setColor(Color.BLACK);

        // The panel is centred by subtracting half the PANEL region's size from the camera centre,
        // using integer division; a 600-wide region at camera x 640 gives x 340.
        panel = new Button(Textures.PANEL_RED.get(), camera.position.x - Textures.PANEL.get().getRegionWidth() / 2, camera.position.y - Textures.PANEL.get().getRegionHeight() / 2);

        title = new Text(I18n.WRONG_MP.get(), Font.MENU, 40, Color.WHITE);
        title.setPosition(10, Textures.PANEL.get().getRegionHeight() - 52, Align.center);
        title.setWidth(Textures.PANEL.get().getRegionWidth() - 30);
        title.setAlign(Align.center);
        title.setTextShadow(true);

        // These override the position and width set just above, so the centred title spans the
        // panel's full width from x 0.
        title.setX(0);
        title.setWidth(panel.getWidth());

        // The font size follows okText's length: under 10 characters gives 60, 10 to 19 gives 40,
        // and 20 or more gives 24. okText must not be null because length() is called on it.
        if (okText.length() < 10) {
            okButton = new TextButton(okText, Font.MENU, 60, Color.WHITE, Textures.BLUE_BUTTON.get(),
                    Textures.PANEL.get().getRegionWidth() / 2 - Textures.BLUE_BUTTON.get().getRegionWidth() / 2, 25);
        } else if (okText.length() < 20) {
            okButton = new TextButton(okText, Font.MENU, 40, Color.WHITE, Textures.BLUE_BUTTON.get(),
                    Textures.PANEL.get().getRegionWidth() / 2 - Textures.BLUE_BUTTON.get().getRegionWidth() / 2, 25);
        } else {
            okButton = new TextButton(okText, Font.MENU, 24, Color.WHITE, Textures.BLUE_BUTTON.get(),
                    Textures.PANEL.get().getRegionWidth() / 2 - Textures.BLUE_BUTTON.get().getRegionWidth() / 2, 25);
        }

        // The description line shows titleText. Its y is 267 above the OK button's, which is 292
        // when the button stays at y 25.
        if (titleText != null) {
            description = new Text(titleText, Font.MENU, 34, Colors.SCREEN_BLACK, 0, 0);
            description.setWidth(Textures.PANEL.get().getRegionWidth() - 50);
            description.setAlign(Align.center);
            panel.addActor(description);

            description.setPosition(30, okButton.getY() + 267 + 0);
        }

        // The icons are 96x96 and sit 120 below the description, at x offsets 80, 230 and 380 from
        // it; with the description at x 30 they land at 110, 260 and 410.
        vkButton = new Button(Textures.SOC_VK.get());
        vkButton.setPosition(description.getX() + 80, description.getY() - 120);
        vkButton.setSize(96, 96);
        discordButton = new Button(Textures.SOC_DISCORD.get());
        discordButton.setPosition(description.getX() + 230, description.getY() - 120);
        discordButton.setSize(96, 96);
        emailButton = new Button(Textures.SOC_EMAIL.get());
        emailButton.setPosition(description.getX() + 380, description.getY() - 120);
        emailButton.setSize(96, 96);

        panel.addActor(title);
        panel.addActor(vkButton);
        panel.addActor(discordButton);
        panel.addActor(emailButton);
        panel.addActor(okButton);
        // These calls move the icons after the OK button, so they draw above it and take hits
        // first where they overlap.
        vkButton.toFront();
        discordButton.toFront();
        emailButton.toFront();

        if (innerActor != null) {
            panel.addActor(innerActor);
        }

        // Adding the background first keeps the panel drawn over it and hit-tested before it.
        addActor(background);
        addActor(panel);

        // Without an okAction, no click handler is attached to the OK button here.
        if (okAction != null) {
            okButton.onClick(okAction);
        }

        // All three icon buttons open the same recovery page.
        vkButton.onClick(new Runnable() {
            @Override
            public void run() {
                ExternalLinkService.openMPassRecoveryPage();
            }
        });

        discordButton.onClick(new Runnable() {
            @Override
            public void run() {
                ExternalLinkService.openMPassRecoveryPage();
            }
        });

        emailButton.onClick(new Runnable() {
            @Override
            public void run() {
                ExternalLinkService.openMPassRecoveryPage();
            }
        });

        // Swallows clicks on the panel so they do not reach the background
        panel.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {

            }
        });

        background.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (backgroundAction != null) {
                    backgroundAction.run();
                }
            }
        });
    }

    /**
     * The bounds are re-applied every frame so that a viewport resize or camera move is followed
     * without calling toFront. The panel x uses the region width, while y uses the panel's own
     * height.
     */
    @Override
    public final void act(final float delta) {
        super.act(delta);
        if (background != null) {
            background.setPosition(-100, -100);
            background.setSize(camera.viewportWidth + 200, camera.viewportHeight + 200);
        }

        if (panel != null) {
            panel.setPosition(
                    camera.position.x - Textures.PANEL.get().getRegionWidth() / 2,
                    camera.position.y - panel.getHeight() / 2);

            description.setPosition(30, okButton.getY() + 267 + 0);

            vkButton.setPosition(description.getX() + 80, description.getY() - 120);
            discordButton.setPosition(description.getX() + 230, description.getY() - 120);
            emailButton.setPosition(description.getX() + 380, description.getY() - 120);
        }
    }

    public final Actor getInnerActor() {
        return innerActor;
    }

    public final Text getTitle() {
        return title;
    }

    public final Text getDescription() {
        return description;
    }

    /**
     * The actor is attached to the current panel at once and also stored, so a later rebuild
     * attaches it to the new panel. An actor replaced here stays on the old panel until that
     * rebuild.
     */
    public final void setInnerActor(final Actor innerActor) {
        this.innerActor = innerActor;
        if (innerActor != null) {
            panel.addActor(innerActor);
        }
    }

    public final Button getPanel() {
        return panel;
    }

    public final Runnable getOkAction() {
        return okAction;
    }

    public final Runnable getBackgroundAction() {
        return backgroundAction;
    }

    public final ScrollPane getScrollPane() {
        return scrollPane;
    }
}
