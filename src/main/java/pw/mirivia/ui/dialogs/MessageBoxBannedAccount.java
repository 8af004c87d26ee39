/*
 * Shows a full-screen modal dialog for a banned account: a black backdrop, and a red panel holding
 * the localized banned-account title, a text block, three large icon buttons and an OK button. The
 * constructor saves the texts and callbacks, then calls toFront, which clears the group and
 * rebuilds all children from those fields. After that, act re-fits the backdrop and recentres the
 * panel and its contents to the menu camera on every frame. All three icon buttons call
 * ExternalLinkService.openMPassRecoveryPage, OK runs okAction, and a backdrop click runs
 * backgroundAction when one is set.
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

/**
 * Dialog for a banned account with buttons leading to the recovery page.
 */
public final class MessageBoxBannedAccount extends Group {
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
    protected CharSequence titleText, descriptionText, okText;
    protected Runnable okAction;
    protected Runnable backgroundAction;

    protected Actor innerActor;

    public MessageBoxBannedAccount(CharSequence titleText, CharSequence descriptionText, CharSequence okText, Runnable okAction, Runnable backgroundAction) {
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.okText = okText;
        this.okAction = okAction;
        this.backgroundAction = backgroundAction;

        // toFront reads okText and titleText, so it runs only after every field is set; okText
        // must be non-null because its length() is taken.
        this.toFront();

        // Without a background action, the dialog tags itself with Touchable.disabled as its user
        // object.
        if (backgroundAction == null)
            setUserObject(Touchable.disabled);
    }

    @Override
    public final void toFront() {
        super.toFront();
        clear();

        setSize(camera.viewportWidth, camera.viewportHeight);

        background = new Button(Textures.GLOW.get(), -100, -100);
        // The backdrop overhangs the viewport by 100 on each side; an 800×480 viewport yields a
        // 1000×680 backdrop placed at (-100, -100).
        background.setSize(camera.viewportWidth + 200, camera.viewportHeight + 200);
        background.setColor(Color.BLACK);

        // Centred on the camera using the PANEL region's size with integer division, although the
        // panel draws PANEL_RED.
        panel = new Button(Textures.PANEL_RED.get(), camera.position.x - Textures.PANEL.get().getRegionWidth() / 2, camera.position.y - Textures.PANEL.get().getRegionHeight() / 2);

        title = new Text(I18n.ACCOUNT_IS_BANNED.get(), Font.MENU, 40, Color.WHITE);
        title.setPosition(10, Textures.PANEL.get().getRegionHeight() - 52, Align.center);
        title.setWidth(Textures.PANEL.get().getRegionWidth()-30);
        title.setAlign(Align.center);
        title.setTextShadow(true);
        // x is reset to 0 and the width widened to the panel's, so the centred title spans the
        // whole panel.
        title.setX(0);
        title.setWidth(panel.getWidth());

        // make button text size fit to length
        if (okText.length() < 10) {
            // Under 10 characters uses size 60, 10 to 19 uses 40, 20 or more uses 24; a
            // 15-character label gets 40, and every branch centres the button horizontally in the
            // panel at y 25.
            okButton = new TextButton(okText, Font.MENU, 60, Color.WHITE, Textures.BLUE_BUTTON.get(), Textures.PANEL.get().getRegionWidth() / 2 - Textures.BLUE_BUTTON.get().getRegionWidth() / 2, 25);
        } else if (okText.length() < 20) {
            okButton = new TextButton(okText, Font.MENU, 40, Color.WHITE, Textures.BLUE_BUTTON.get(), Textures.PANEL.get().getRegionWidth() / 2 - Textures.BLUE_BUTTON.get().getRegionWidth() / 2, 25);
        } else {
            okButton = new TextButton(okText, Font.MENU, 24, Color.WHITE, Textures.BLUE_BUTTON.get(), Textures.PANEL.get().getRegionWidth() / 2 - Textures.BLUE_BUTTON.get().getRegionWidth() / 2, 25);
        }

        if (titleText != null) {
            // Fixed at 34 for every language, unlike the per-language sizes in the anniversary
            // dialog.
            int fontSize = 34;

            // The text block shows titleText.
            description = new Text(titleText, Font.MENU, fontSize, Colors.SCREEN_BLACK, 0, 0);
            description.setWidth(Textures.PANEL.get().getRegionWidth() - 50);
            description.setAlign(Align.center);
            panel.addActor(description);

            description.setPosition((float) 30, okButton.getY() + 267);
        }

        vkButton = new Button(Textures.SOC_VK.get());
        // The three 96×96 buttons sit 120 below the description at x offsets 80, 230 and 380,
        // which is 110, 260 and 410 once the description is at x 30.
        vkButton.setPosition(description.getX()+80, description.getY()-120);
        vkButton.setSize(96, 96);
        discordButton = new Button(Textures.SOC_DISCORD.get());
        discordButton.setPosition(description.getX()+230, description.getY()-120);
        discordButton.setSize(96, 96);
        emailButton = new Button(Textures.SOC_EMAIL.get());
        emailButton.setPosition(description.getX()+380, description.getY()-120);
        emailButton.setSize(96, 96);
        panel.addActor(title);
        panel.addActor(vkButton);
        panel.addActor(discordButton);
        panel.addActor(emailButton);
        panel.addActor(okButton);
        // Moves the icon buttons after okButton in the panel's child order, so they draw above it
        // and are hit first.
        vkButton.toFront();
        discordButton.toFront();
        emailButton.toFront();

        if (innerActor != null) {
            panel.addActor(innerActor);
        }

        // The backdrop goes in first so the panel lies over it for drawing and touch.
        addActor(background);
        addActor(panel);

        if (okAction != null) {
            okButton.onClick(okAction);
        }
        vkButton.onClick(() -> {
            ExternalLinkService.openMPassRecoveryPage();
        });
        discordButton.onClick(() -> {
            ExternalLinkService.openMPassRecoveryPage();
        });
        emailButton.onClick(() -> {
            ExternalLinkService.openMPassRecoveryPage();
        });

        // Prevents click on background
        panel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

            }
        });

        background.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Checked at click time, so a null action leaves backdrop clicks without effect.
                if (backgroundAction != null) {
                    backgroundAction.run();
                }
            }
        });
    }

    @Override
    public final void act(float delta) {
        super.act(delta);

        if (background != null) {
            background.setPosition(-100, -100);
            background.setSize(camera.viewportWidth + 200, camera.viewportHeight + 200);
        }

        if (panel != null) {
            panel.setPosition(camera.position.x - Textures.PANEL.get().getRegionWidth() / 2, camera.position.y - (panel.getHeight() / 2));
            description.setPosition((float) 30, okButton.getY() + 267);
            vkButton.setPosition(description.getX()+80, description.getY()-120);
            discordButton.setPosition(description.getX()+230, description.getY()-120);
            emailButton.setPosition(description.getX()+380, description.getY()-120);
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

    public final void setInnerActor(Actor actor) {
        // The actor is attached to the current panel, and toFront re-adds it after any rebuild;
        // setting null leaves an earlier actor on the panel until the next rebuild.
        innerActor = actor;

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
