/*
 * Shows a modal message box: a black backdrop over the whole menu view and a centred panel with a
 * title, an optional scrolling description and an OK button. When Game.dialogs().kickbangot is set
 * or bantimer is non-zero, the panel turns red and gains an unban button, and some layouts add a
 * jail button. A positive bantimer starts a once-a-second countdown on a java.util.Timer, and each
 * tick is posted through Threads.postRun. Every constructor first stores its arguments in fields
 * and then calls toFront, which clears the group and rebuilds every child from those fields. act
 * re-anchors the backdrop and panel to the menu camera on each frame.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.utils.Align;

import java.util.Timer;
import java.util.TimerTask;

import pw.mirivia.data.GameServer;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;
import pw.mirivia.ui.hud.ExternalLinkService;

public final class MessageBox extends Group {
    /**
     * Fetched once, when the box is built; the layout in toFront and the re-anchoring in act both
     * read this camera's viewport size and position.
     */
    protected final OrthographicCamera camera = Game.graphics().getMenuCamera();
    protected Button background, panel, hiddenTitlePanel;
    protected Text title;
    protected Text description;
    protected Text timerString;
    protected Text goToJailString;
    protected TextButton okButton, unbanButton, jailButton;
    protected ScrollPane scrollPane;
    /**
     * Kept as fields because toFront rebuilds the whole box from them each time it runs.
     */
    protected CharSequence titleText, descriptionText, okText;
    protected Runnable okAction, backgroundAction;
    protected Actor innerActor;

    /**
     * Chooses the layout in toFront: 0 gives the plain box, a positive value counts down that many
     * seconds, and -1 gives the jail layout without a running count.
     */
    protected short bantimer;
    /**
     * Only the bantimer constructor creates this timer; with the other two constructors it stays
     * null.
     */
    Timer timerb;
    /**
     * Set by the first countdown tick, so a later toFront call does not schedule a second
     * countdown on the same timer.
     */
    boolean timerStarted;

    public MessageBox(CharSequence titleText, CharSequence descriptionText, CharSequence okText, Runnable okAction,
            Runnable backgroundAction) {
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.okText = okText;
        this.okAction = okAction;
        this.backgroundAction = backgroundAction;
        bantimer = 0;
        // toFront reads kickbangot here, before the 500 ms task below clears it, so the red panel
        // and unban button follow the flag's value at build time.
        toFront();
        // Clear the kick/ban flag shortly after the box has been built
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                Game.dialogs().kickbangot = false;
                timer.cancel();

            }
        }, 500);
        // Without a background action the box is marked Touchable.disabled, and background clicks do
        // nothing.
        if (backgroundAction == null) {
            setUserObject(Touchable.disabled);
        }
    }

    public MessageBox(CharSequence titleText, CharSequence descriptionText, CharSequence okText, Runnable okAction,
            short bantimer) {
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.okText = okText;
        this.okAction = okAction;
        this.backgroundAction = backgroundAction;

        this.bantimer = bantimer;
        // Must be created before toFront, because toFront schedules the countdown on it when
        // bantimer is positive.
        timerb = new Timer();
        timerStarted = false;

        toFront();

        if (backgroundAction == null) {
            setUserObject(Touchable.disabled);
        }
    }

    public MessageBox(CharSequence titleText, CharSequence okText, Runnable okAction, Runnable backgroundAction) {
        this.titleText = titleText;
        this.okText = okText;
        this.okAction = okAction;
        this.backgroundAction = backgroundAction;
        // With no description and bantimer left at 0, toFront takes the short title-only layout.
        toFront();

        if (backgroundAction == null) {
            setUserObject(Touchable.disabled);
        }
    }

    @Override
    public final void toFront() {
        super.toFront();
        // Removes the children and listeners of any earlier build, so calling toFront again does
        // not stack a second copy of every actor.
        clear();

        setSize(camera.viewportWidth, camera.viewportHeight);
        // Starts 100 px off screen and is 200 px larger than the view; an 800x480 viewport gives a
        // 1000x680 backdrop that overlaps every edge by 100 px.
        background = new Button(Textures.GLOW.get(), -100, -100);
        background.setSize(camera.viewportWidth + 200, camera.viewportHeight + 200);
        background.setColor(Color.BLACK);

        // Centred from the texture's size; the widths and heights are ints, so the halves round
        // down.
        panel = new Button(Textures.PANEL.get(), camera.position.x - Textures.PANEL.get().getRegionWidth() / 2, camera.position.y
                - Textures.PANEL.get().getRegionHeight() / 2);

        if (Game.dialogs().kickbangot || bantimer != 0) {
            panel.setTexture(Textures.PANEL_RED.get());
        }
        title = new Text(titleText, Font.MENU, 36, Color.WHITE);
        title.setPosition(10, Textures.PANEL.get().getRegionHeight() - 52, Align.center);
        title.setWidth(Textures.PANEL.get().getRegionWidth() - 90);
        title.setAlign(Align.center);
        title.setTextShadow(true);

        // Replaces the x set just above; the final width leaves 20 px on each side of the panel.
        title.setX(20);
        title.setWidth(panel.getWidth() - 40);

        timerString = new Text(I18n.BAN_TIME_LEFT.get() + String.valueOf(bantimer) + " " + I18n.SECONDS.get(), Font.MENU, 20,
                Color.BLACK);
        goToJailString = new Text(I18n.ABOUT_JAIL.get(), Font.MENU, 20, Color.RED);

        // Font size depends on label length: "OK" (2 chars) gets 60, 10 to 19 chars get 40, and 20
        // or more get 24. okText must be non-null here.
        if (okText.length() < 10) {
            okButton = new TextButton(okText, Font.MENU, 60, Color.WHITE, Textures.BLUE_BUTTON.get(), Textures.PANEL.get()
                    .getRegionWidth()
                    / 2 - Textures.BLUE_BUTTON.get().getRegionWidth() / 2, 25);
        } else if (okText.length() < 20) {
            okButton = new TextButton(okText, Font.MENU, 40, Color.WHITE, Textures.BLUE_BUTTON.get(), Textures.PANEL.get()
                    .getRegionWidth()
                    / 2 - Textures.BLUE_BUTTON.get().getRegionWidth() / 2, 25);
        } else {
            okButton = new TextButton(okText, Font.MENU, 24, Color.WHITE, Textures.BLUE_BUTTON.get(), Textures.PANEL.get()
                    .getRegionWidth()
                    / 2 - Textures.BLUE_BUTTON.get().getRegionWidth() / 2, 25);
        }

        jailButton = new TextButton(I18n.PLAY_AT_JAIL.get(), Font.MENU, 24, Color.WHITE, Textures.RED_BUTTON.get());

        // The layout branches below read this copy; the countdown later changes only the field.
        short bantimer = this.bantimer;

        if (descriptionText != null) {
            description = new Text(descriptionText, Font.MENU, 20, Colors.SCREEN_BLACK, 0, 0);
            description.setWidth(Textures.PANEL.get().getRegionWidth() - 70);
            ScrollPaneStyle style = new ScrollPaneStyle();

            // The ScrollPaneStyle is default-constructed, and the pane is 333 px high starting 125
            // px above the panel's bottom, leaving room for the buttons.
            scrollPane = new ScrollPane(description, style);
            scrollPane.setBounds(30, 125, panel.getWidth() - 55, 333);
            // Disables only horizontal scrolling, so long text wraps to the set width and scrolls
            // vertically.
            scrollPane.setScrollingDisabled(true, false);
            panel.addActor(scrollPane);
        } else {
            // Stacks the parts from the top down: the countdown text, then the title 20 px below
            // it, the jail text 20 px below that, and the jail button 50 px lower.
            if (bantimer > 0) {

                title.setTextColor(Colors.SCREEN_BLACK);
                title.setTextShadow(false);
                title.setFontSize(20);
                // With a title 30 px high and a timer text 25 px high, the panel becomes 255 px
                // tall and is then re-centred on the camera.
                panel.setHeight(200 + title.getHeight() + timerString.getHeight());
                panel.setY(camera.position.y - panel.getHeight() / 2);
                timerString.setY(title.getHeight() + 180);
                timerString.setX(0);
                timerString.setAlign(Align.center);
                timerString.setWidth(Textures.PANEL.get().getRegionWidth() - 30);
                title.setY(timerString.getY() - title.getHeight() - 20);

                goToJailString.setX(0);
                goToJailString.setAlign(Align.center);
                goToJailString.setWidth(Textures.PANEL.get().getRegionWidth() - 30);
                goToJailString.setY(title.getY() - goToJailString.getHeight() - 20);

                panel.addActor(timerString);
                panel.addActor(goToJailString);

                jailButton.setPosition(50, goToJailString.getY() - 50);
                jailButton.setHeight(55);

                panel.addActor(jailButton);
            }
            // Same stack as the countdown layout, but the countdown text is never added; the panel
            // height still reserves room for it.
            if (bantimer == -1) {

                title.setTextColor(Colors.SCREEN_BLACK);
                title.setTextShadow(false);
                title.setFontSize(20);
                panel.setHeight(200 + title.getHeight() + timerString.getHeight());
                panel.setY(camera.position.y - panel.getHeight() / 2);
                timerString.setY(title.getHeight() + 180);
                timerString.setX(0);
                timerString.setAlign(Align.center);
                timerString.setWidth(Textures.PANEL.get().getRegionWidth() - 30);
                title.setY(timerString.getY() - title.getHeight() - 20);

                goToJailString.setX(0);
                goToJailString.setAlign(Align.center);
                goToJailString.setWidth(Textures.PANEL.get().getRegionWidth() - 30);
                goToJailString.setY(title.getY() - goToJailString.getHeight() - 20);

                panel.addActor(goToJailString);

                jailButton.setPosition(50, goToJailString.getY() - 50);
                jailButton.setHeight(55);
                panel.addActor(jailButton);

            }
            // A negative bantimer other than -1 matches none of these branches, and the panel
            // keeps its texture height.
            if (bantimer == 0) {
                title.setTextColor(Colors.SCREEN_BLACK);
                title.setTextShadow(false);
                title.setFontSize(36);
                title.setY(120);
                panel.setHeight(200 + title.getHeight());
                panel.setY(camera.position.y - panel.getHeight() / 2);

            }
        }
        // A rebuild while a countdown is running finds timerStarted set and schedules nothing
        // more.
        if (bantimer > 0 && !timerStarted) {
            // The first tick comes after 1000 ms, then one tick per second. With bantimer 3 the
            // text shows 2, 1, then 0. At 0 the timer is cancelled and the jail button is switched
            // to okAction. The Timer thread posts each tick to the render thread.
            timerb.scheduleAtFixedRate(new TimerTask() {

                @Override
                public void run() {
                    Threads.postRun(new Runnable() {
                        @Override
                        public void run() {
                    // The tick reads the fields each time, so after a rebuild it updates the text
                    // and button actors that the latest toFront created.
                    if (MessageBox.this.bantimer > 0) {
                        timerStarted = true;
                        MessageBox.this.bantimer--;
                        timerString.setText(I18n.BAN_TIME_LEFT.get() + String.valueOf(MessageBox.this.bantimer) + " "
                                + I18n.SECONDS.get());
                    }
                    if (MessageBox.this.bantimer == 0) {
                        timerb.cancel();
                        timerStarted = false;
                        timerString.setText(I18n.BAN_OVER.get());

                        goToJailString.setText(I18n.CAN_GO_BACK.get());

                        jailButton.onClick(okAction);
                        jailButton.setText(I18n.RETURN_TO.get());
                    }
                        }
                    });

                }
            }, 1000, 1000);

        }

        // Built every time but only added to the panel in the red layouts.
        unbanButton = new TextButton(I18n.UNBAN_HELP.get(), Font.MENU, 24, Color.WHITE, Textures.DARK_GREEN_BUTTON.get(),
                Textures.PANEL.get().getRegionWidth() / 2 - Textures.BLUE_BUTTON.get().getRegionWidth() / 2, 25);

        if (Game.dialogs().kickbangot || bantimer != 0) {

            okButton.setWidth(180);
            okButton.setFontSize(32);

            unbanButton.setWidth(260);
            unbanButton.setPosition(okButton.getX() + 200, okButton.getY());

            // Final placement: the unban button takes okButton's original x, and okButton moves
            // 280 px right of it, which is the unban width of 260 plus a 20 px gap.
            float x = okButton.getX();
            unbanButton.setPosition(x, okButton.getY());
            okButton.setPosition(unbanButton.getX() + 280, okButton.getY());

            unbanButton.onClick(new Runnable() {
                @Override
                public void run() {
                    // The link opened depends on the language set in the game's settings.
                    if (Game.settings().getLanguage() == I18n.Language.RU) {
                        ExternalLinkService.openUnbanPage();
                    } else {
                        ExternalLinkService.openUnbanPageNonRus();
                    }
                }
            });
            // Both jail layouts move the two buttons 15 px down, relabel OK as a menu exit and set
            // the jail button directly above the unban button.
            if (this.bantimer > 0 || this.bantimer == -1) {
                unbanButton.setHeight(55);
                okButton.setHeight(55);
                okButton.setText(I18n.GO_TO_MENU.get());
                okButton.setY(okButton.getY() - 15);
                unbanButton.setY(unbanButton.getY() - 15);
                jailButton.setY(unbanButton.getY() + unbanButton.getHeight());
                // Shrinks the jail button by a third of its width; a 300 px button becomes 200 px.
                jailButton.setWidth(jailButton.getWidth() - jailButton.getWidth() / 3);
                jailButton.setX(150);
                jailButton.onClick(new Runnable() {

                    @Override
                    public void run() {

                        // Looks up the server by a fixed name and relies on the lookup returning
                        // one.
                        GameServer server = Game.serverInfo().getServerByName("clanhousetournament");
                        Game.settings().setChallengeModeOff();
                        Game.settings().setSkinTestMode(false);

                        // Re-saves the clan house password already stored for this server id
                        // before the new-game screen opens.
                        Game.settings().saveClanHousePassword(server.getId(),
                                Game.settings().getClanHousePassword(server.getId()));
                        Game.screens().toNewGame(server, false);
                    }
                });

            }

        }

        // Children are drawn in the order they are added, so later buttons and innerActor draw
        // over the title.
        panel.addActor(title);

        if (Game.dialogs().kickbangot || bantimer != 0) {
            panel.addActor(unbanButton);
        }

        panel.addActor(okButton);

        // Re-adds an actor given through setInnerActor, so it survives a rebuild.
        if (innerActor != null) {
            panel.addActor(innerActor);
        }

        // The backdrop is added first, so the panel draws above it and receives hits inside its
        // own bounds.
        addActor(background);
        addActor(panel);

        // With a null okAction, the OK button gets no click action.
        if (okAction != null) {
            okButton.onClick(okAction);
        }
        panel.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                return;
            }
        });

        // backgroundAction is read when the click happens, and null means clicks on the backdrop
        // do nothing.
        background.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (backgroundAction != null) {
                    backgroundAction.run();
                }
            }
        });

    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        super.act(delta);

        // background and panel are null only if toFront has not run yet.
        if (background != null) {
            background.setPosition(-100, -100);
            background.setSize(camera.viewportWidth + 200, camera.viewportHeight + 200);
        }

        if (panel != null) {

            // Centres vertically by the panel's current height, not by the texture's, because the
            // ban and title-only layouts change that height.
            panel.setPosition(camera.position.x - Textures.PANEL.get().getRegionWidth() / 2, camera.position.y
                    - panel.getHeight() / 2);
        }

    }

    public final Actor getInnerActor() {
        return innerActor;
    }

    public final Text getTitle() {
        return title;
    }

    /**
     * Null when the box was built without description text.
     */
    public final Text getDescription() {
        return description;
    }

    /**
     * The actor is added to the panel at once and again on every rebuild; passing null leaves any
     * actor already on the panel in place until the next toFront.
     */
    public final void setInnerActor(Actor innerActor) {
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

    /**
     * Null when the box has no description.
     */
    public final ScrollPane getScrollPane() {
        return scrollPane;
    }

    /**
     * Null unless the bantimer constructor was used.
     */
    public final Timer getTimerb() {
        return timerb;
    }

}
