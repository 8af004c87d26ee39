/*
 * Builds a full-screen modal dialog and keeps it centred: a black glow backdrop, and a red panel
 * holding a title, a text block, three social-link buttons and an OK button. The constructor
 * stores the texts and callbacks, then calls toFront, which clears the group and rebuilds every
 * child from those fields. After that, act re-fits the backdrop and recentres the panel, text and
 * link buttons to the menu camera on every frame. OK runs okAction, a backdrop click runs
 * backgroundAction when one is set, and the link buttons call ExternalLinkService; in Arabic the
 * text shows as six stacked localized lines instead of one block.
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

public final class MessageBox6Years extends Group {
    /**
     * All sizing and centring below reads this menu camera's viewport and position, so the dialog
     * follows that camera rather than the stage it is added to.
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
    protected Actor innerActor;

    public MessageBox6Years(CharSequence titleText, CharSequence descriptionText, CharSequence okText, Runnable okAction, Runnable backgroundAction) {
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.okText = okText;
        this.okAction = okAction;
        this.backgroundAction = backgroundAction;
        // toFront reads okText and titleText, so it must run after the fields are assigned; okText
        // must be non-null because toFront calls length() on it.
        this.toFront();
        // Without a background action the dialog tags itself with Touchable.disabled as its user object.
        if (backgroundAction == null) {
            this.setUserObject(Touchable.disabled);
        }
    }

    @Override
    public final void toFront() {
        super.toFront();
        this.clear();
        this.setSize(this.camera.viewportWidth, this.camera.viewportHeight);
        this.background = new Button(Textures.GLOW.get(), -100.0F, -100.0F);
        // The backdrop starts 100 units left of and below the origin and is 200 units larger, so
        // it overhangs the viewport by 100 on every side; a 1280×720 viewport gives a 1480×920
        // backdrop at (-100, -100).
        this.background.setSize(this.camera.viewportWidth + 200.0F, this.camera.viewportHeight + 200.0F);
        this.background.setColor(Color.BLACK);
        // The panel draws PANEL_RED but is centred with the PANEL region's size, using integer
        // division, so a 601-wide region is offset by 300.
        this.panel = new Button(Textures.PANEL_RED.get(), this.camera.position.x - Textures.PANEL.get().getRegionWidth() / 2, this.camera.position.y - Textures.PANEL.get().getRegionHeight() / 2);
        this.title = new Text(I18n.YEAR8_TITLE.get(), Font.MENU, 40.0F, Color.WHITE);
        Text title = this.title;
        title.setPosition(10.0F, Textures.PANEL.get().getRegionHeight() - 52, Align.center);
        this.title.setWidth(Textures.PANEL.get().getRegionWidth() - 30);
        this.title.setAlign(Align.center);
        this.title.setTextShadow(true);
        // After the first placement, x is reset to 0 and the width to the panel's, so the centred
        // title spans the full panel width.
        this.title.setX(0);
        this.title.setWidth(this.panel.getWidth());
        // The label font shrinks with text length: under 10 characters gives 60, 10 to 19 gives
        // 40, 20 or more gives 24, so "OK" is drawn at 60 and a 12-character label at 40; each
        // branch centres BLUE_BUTTON horizontally in the panel at y 25.
        if (this.okText.length() < 10) {
            this.okButton = new TextButton(this.okText, Font.MENU, 60.0F, Color.WHITE, Textures.BLUE_BUTTON.get(), Textures.PANEL.get().getRegionWidth() / 2 - Textures.BLUE_BUTTON.get().getRegionWidth() / 2, 25.0F);
        } else if (this.okText.length() < 20) {
            this.okButton = new TextButton(this.okText, Font.MENU, 40.0F, Color.WHITE, Textures.BLUE_BUTTON.get(), Textures.PANEL.get().getRegionWidth() / 2 - Textures.BLUE_BUTTON.get().getRegionWidth() / 2, 25.0F);
        } else {
            this.okButton = new TextButton(this.okText, Font.MENU, 24.0F, Color.WHITE, Textures.BLUE_BUTTON.get(), Textures.PANEL.get().getRegionWidth() / 2 - Textures.BLUE_BUTTON.get().getRegionWidth() / 2, 25.0F);
        }

        if (this.titleText != null) {
            // The default size is 28; Arabic raises it to 36 and Chinese lowers it to 24.
            int fontSize = 28;
            if (Game.settings().getLanguage() == I18n.Language.AR) {
                fontSize = 36;
            }
            if (Game.settings().getLanguage() == I18n.Language.CN) {
                fontSize = 24;
            }
            // The centred text block is built from titleText, while the panel heading always shows
            // YEAR8_TITLE.
            this.description = new Text(this.titleText, Font.MENU, fontSize, Colors.SCREEN_BLACK, 0.0F, 0.0F);
            this.description.setWidth(Textures.PANEL.get().getRegionWidth() - 50);
            this.description.setAlign(Align.center);

            // The six alternative lines sit 40 units apart, from okButton y + 180 for line6 up to
            // y + 380 for line1, so line1 is on top; with the button at y 25, line6 lands at 205
            // and line1 at 405.
            final Text text6 = new Text(I18n.Y6_A_6.get(), Font.MENU, 28.0F, Colors.SCREEN_BLACK, 50.0F, this.okButton.getY() + 180.0F);
            final Actor line6 = text6;
            text6.setAlign(Align.center);
            line6.setWidth(Textures.PANEL.get().getRegionWidth() - 50);

            final Text text5 = new Text(I18n.Y6_A_5.get(), Font.MENU, 28.0F, Colors.SCREEN_BLACK, 50.0F, this.okButton.getY() + 220.0F);
            final Actor line5 = text5;
            text5.setAlign(Align.center);
            line5.setWidth(Textures.PANEL.get().getRegionWidth() - 50);

            final Text text4 = new Text(I18n.Y6_A_4.get(), Font.MENU, 28.0F, Colors.SCREEN_BLACK, 50.0F, this.okButton.getY() + 260.0F);
            final Actor line4 = text4;
            text4.setAlign(Align.center);
            line4.setWidth(Textures.PANEL.get().getRegionWidth() - 50);

            final Text text3 = new Text(I18n.Y6_A_3.get(), Font.MENU, 28.0F, Colors.SCREEN_BLACK, 50.0F, this.okButton.getY() + 300.0F);
            final Actor line3 = text3;
            text3.setAlign(Align.center);
            line3.setWidth(Textures.PANEL.get().getRegionWidth() - 50);

            final Text text2 = new Text(I18n.Y6_A_2.get(), Font.MENU, 28.0F, Colors.SCREEN_BLACK, 50.0F, this.okButton.getY() + 340.0F);
            final Actor line2 = text2;
            text2.setAlign(Align.center);
            line2.setWidth(Textures.PANEL.get().getRegionWidth() - 50);

            final Text text1 = new Text(I18n.Y6_A_1.get(), Font.MENU, 28.0F, Colors.SCREEN_BLACK, 50.0F, this.okButton.getY() + 380.0F);
            final Actor line1 = text1;
            text1.setAlign(Align.center);
            line1.setWidth(Textures.PANEL.get().getRegionWidth() - 50);

            this.panel.addActor(this.description);
            this.panel.addActor(line6);
            this.panel.addActor(line5);
            this.panel.addActor(line4);
            this.panel.addActor(line3);
            this.panel.addActor(line2);
            this.panel.addActor(line1);

            // All six lines start hidden, so languages other than Arabic only show the single
            // description block.
            line6.setVisible(false);
            line5.setVisible(false);
            line3.setVisible(false);
            line4.setVisible(false);
            line2.setVisible(false);
            line1.setVisible(false);
            // Arabic shows the text as separate lines instead of the single description
            if (Game.settings().getLanguage() == I18n.Language.AR) {
                this.description.setVisible(false);
                line6.setVisible(true);
                line5.setVisible(true);
                line4.setVisible(true);
                line3.setVisible(true);
                line2.setVisible(true);
                line1.setVisible(true);
            }
            // This is the first-frame position; act moves the description on every later frame.
            this.description.setPosition(30.0F, this.okButton.getY() + 267.0F);
        }

        this.vkButton = new Button(Textures.SOC_VK.get());
        // The three 52×52 link buttons sit 70 below the description at x offsets 80, 230 and 380,
        // so with the description at x 30 they start at 110, 260 and 410.
        this.vkButton.setPosition(this.description.getX()+80, this.description.getY() - 70);
        this.vkButton.setSize(52.0F, 52.0F);
        this.discordButton = new Button(Textures.SOC_DISCORD.get());
        this.discordButton.setPosition(this.description.getX()+230.0F, this.description.getY() - 70);
        this.discordButton.setSize(52F, 52F);
        this.emailButton = new Button(Textures.SOC_TW.get());
        this.emailButton.setPosition(this.description.getX()+380.0F, this.description.getY() - 70);
        this.emailButton.setSize(52F, 52F);
        this.panel.addActor(this.title);
        this.panel.addActor(this.vkButton);
        this.panel.addActor(this.discordButton);
        this.panel.addActor(this.emailButton);
        this.panel.addActor(this.okButton);
        // The link buttons were added before okButton; toFront moves them to the end of the
        // panel's children, so they draw above it and are hit first.
        this.vkButton.toFront();
        this.discordButton.toFront();
        this.emailButton.toFront();
        if (this.innerActor != null) {
            this.panel.addActor(this.innerActor);
        }
        // The backdrop is added before the panel, so the panel draws over it and receives touches
        // first where the two overlap.
        this.addActor(this.background);
        this.addActor(this.panel);
        if (this.okAction != null) {
            // With a null okAction the OK button gets no click handler.
            this.okButton.onClick(this.okAction);
        }
        vkButton.onClick(() -> {
            ExternalLinkService.openVKLinkRedirect();
        });
        discordButton.onClick(() -> {
            ExternalLinkService.openDiscordLinkRedirect();
        });
        emailButton.onClick(() -> {
            ExternalLinkService.openTwitterLinkRedirect();
        });
        // The panel gets a do-nothing click handler of its own, as in the banned-account dialog,
        // where this pattern is marked as preventing clicks from reaching the background.
        this.panel.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent f, final float n, final float n2) {
            }
        });
        this.background.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent f, final float n, final float n2) {
                // The field is read at click time, so a null backgroundAction makes backdrop
                // clicks do nothing.
                if (MessageBox6Years.this.backgroundAction != null) {
                    MessageBox6Years.this.backgroundAction.run();
                }
            }
        });
    }

    @Override
    public final void act(final float n) {
        super.act(n);
        if (this.background != null) {
            this.background.setPosition(-100.0f, -100.0f);
            this.background.setSize(this.camera.viewportWidth + 200.0f, this.camera.viewportHeight + 200.0f);
        }
        if (this.panel != null) {
            this.panel.setPosition(this.camera.position.x - Textures.PANEL.get().getRegionWidth() / 2, this.camera.position.y - this.panel.getHeight() / 2.0f);
            this.description.setPosition(30.0F, this.okButton.getY() + 177.0F);
            this.vkButton.setPosition(this.description.getX()+130.0F, this.description.getY() - 70);
            this.discordButton.setPosition(this.description.getX()+230.0f, this.description.getY() - 70);
            this.emailButton.setPosition(this.description.getX()+330.0f, this.description.getY() - 70);
        }
    }

    public final Actor getInnerActor() {
        return this.innerActor;
    }

    public final Text getTitle() {
        return this.title;
    }

    public final Text getDescription() {
        return this.description;
    }

    /**
     * The actor is added to the current panel. A later toFront re-adds it to the new panel.
     * Passing null only clears the field; an actor added earlier stays on the current panel until
     * the next rebuild.
     */
    public final void setInnerActor(final Actor innerActor) {
        if ((this.innerActor = innerActor) != null) {
            this.panel.addActor(this.innerActor);
        }
    }

    public final Button getPanel() {
        return this.panel;
    }

    public final Runnable getOkAction() {
        return this.okAction;
    }

    public final Runnable getBackgroundAction() {
        return this.backgroundAction;
    }

    public final ScrollPane getScrollPane() {
        return this.scrollPane;
    }
}
