/*
 * Builds a draggable moderation panel that lists players from a JSON array string and sends
 * moderation commands as chat messages. The constructor stores the data and calls toFront, which
 * clears the group and rebuilds every actor, then calls generateUserList to fill one table row per
 * shown player. Kill and Bomb confirm and then send their command at once. Kick and Ban store the
 * target in the moderatedPlayer fields and swap the player list for a reasons list. A click on a
 * reason reads those fields back, confirms, sends the command, and then restores the list view.
 * userData must be assigned before toFront or updateData runs, because both parse it.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.Arrays;
import java.util.Objects;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.network.Packages;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.CheckBox;
import pw.mirivia.ui.components.TextButton;

public final class AdminkaPanel extends Group
{
    /**
     * Read when the panel is built, so every actor position below is relative to where the menu
     * camera was at that moment.
     */
    protected final OrthographicCamera camera;
    protected TextButton titleButton;
    protected Button listWindow;
    protected Button filterWindow;
    protected Button background;
    protected ScrollPane scrollPane;
    protected ScrollPane reasonsScrollPane;
    protected Table scrollTable;
    protected Table reasonsScrollTable;
    protected boolean actionsOpen;

    /**
     * JSON array of user objects. The fields name, pid, level, donateID, cells, auth, pvp and
     * spectatedPlayer must be present, because getString throws when a field is missing; justname,
     * extraInfo and ipt are optional.
     */
    protected String userData;
    protected String configData;
    /**
     * Pid of the local player, compared with each row's pid to colour that row orange and to
     * choose the self-directed confirmation texts.
     */
    protected String you;

    private static final int BUTTON_WIDTH = 130;
    private static final int BUTTON_HEIGHT = 50;

    /**
     * These three fields carry the target from a Kick or Ban click to the later reason click, and
     * they are set back to null when the reasons view closes.
     */
    protected String moderatedPlayerName;
    protected String moderatedPlayerPid;
    protected String moderatedPlayerAction;

    /**
     * The fields must be assigned before toFront below, since toFront parses userData through
     * generateUserList.
     */
    public AdminkaPanel(String data, String config, String you)
    {
        camera = Game.graphics().getMenuCamera();
        userData = data;
        configData = config;
        actionsOpen = false;
        this.you = you;
        this.moderatedPlayerName = null;
        this.moderatedPlayerPid = null;
        this.moderatedPlayerAction = null;
        this.toFront();
    }

    /**
     * Rebuilds only the player rows, not the whole panel. A missing field or bad JSON is logged
     * with its stack trace instead of propagating, and the table can be left holding only the rows
     * built before the failure, because it is cleared first.
     */
    public final void updateData(String data, String config, String you)
    {
        userData = data;
        configData = config;
        this.you = you;
        try {
            generateUserList();
        } catch (Throwable error) {
            Gdx.app.error("Adminka", "Error updating adminka panel: " + Arrays.toString(error.getStackTrace()));
        }
    }

    /**
     * Plain accessors for the pending kick or ban target; the reason buttons read these when
     * clicked.
     */
    final void setModeratedPlayerName(String name)
    {
        moderatedPlayerName = name;
    }

    final String getModeratedPlayerName()
    {
        return moderatedPlayerName;
    }

    final void setModeratedPlayerPid(String pid)
    {
        moderatedPlayerPid = pid;
    }

    final String getModeratedPlayerPid()
    {
        return moderatedPlayerPid;
    }

    final void setModeratedPlayerAction(String action)
    {
        moderatedPlayerAction = action;
    }

    final String getModeratedPlayerAction()
    {
        return moderatedPlayerAction;
    }

    /**
     * Each call clears all children and builds the panel again from scratch, so a reasons view
     * that was open is closed. The moderatedPlayer fields are not reset here.
     */
    @Override
    public final void toFront()
    {
        super.toFront();

        clear();

        // Centred horizontally on the camera and placed 230 above its centre; the group's own x
        // and y, restored at the end of this method, are added on top of this.
        titleButton = new TextButton(
            I18n.ADMINKA_TITLE.get(),
            Font.MENU,
            40,
            Color.WHITE,
            Textures.WINDOW1.get(),
            camera.position.x - Textures.WINDOW1.get().getRegionWidth() / 2,
            camera.position.y + 230
        );
        // Sits directly under the title: its y is the title's y minus 460, and its height is
        // forced to 460 to match the scroll panes laid over it.
        listWindow = new Button(
            Textures.WINDOW2.get(),
            camera.position.x - Textures.WINDOW2.get().getRegionWidth() / 2,
            titleButton.getY() - 460
        );
        listWindow.setHeight(460);

        // The pointer coordinates are local to the title, which moves together with the group. The
        // grab point therefore stays fixed, and each drag event shifts the group by how far the
        // pointer has drifted from it.
        titleButton.addListener(new DragListener()
        {
            private float offsetX;
            private float offsetY;

            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer)
            {
                offsetX = x;
                offsetY = y;
            }

            // Example: grabbed at (20,10) and now at (25,12), so the panel moves by (5,2); the new
            // position is saved so the next rebuild restores it.
            @Override
            public void drag(InputEvent event, float x, float y, int pointer)
            {
                moveBy(x - offsetX, y - offsetY);
                Game.settings().setAdminkaPanelX(getX());
                Game.settings().setAdminkaPanelY(getY());
            }
        });

        Button reloadAdminList = new Button(Textures.DONATE_REFRESH.get());
        reloadAdminList.setSize(32, 32);
        reloadAdminList.setPosition(titleButton.getX() + titleButton.getWidth() - 60, titleButton.getY() + 15);
        // Asks the server for fresh panel data; the list itself is rebuilt only when updateData is
        // called.
        reloadAdminList.onClick(new Runnable()
        {
            @Override
            public void run()
            {
                Packages.askForAdminPanel();
            }
        });

        // Example: a region 140 high gives a height of 100, placed at y -100 in listWindow's
        // coordinates, so it hangs just below the list window.
        float filterWindowHeight = Textures.WINDOW4.get().getRegionHeight() / 1.4f;
        filterWindow = new Button(Textures.WINDOW4.get(), 0.0f, -filterWindowHeight);
        filterWindow.setHeight(filterWindowHeight);

        // A black sprite reaching 10000 beyond the viewport on every side, so it still covers the
        // screen after the panel is dragged; clicking it closes the panel.
        background = new Button(Textures.GLOW.get(), -10000, -10000);
        background.setSize(camera.viewportWidth + 20000, camera.viewportHeight + 20000);
        background.setColor(Color.BLACK);

        // Both tables must exist before their generate methods run. The reasons list is built once
        // for each toFront, while the user list is rebuilt on every data or filter change.
        reasonsScrollTable = new Table();
        reasonsScrollTable.top();
        reasonsScrollTable.left();
        reasonsScrollTable.clear();
        generateReasonsList();


        scrollTable = new Table();
        generateUserList();
        
        // The Skin only wraps the knob texture as a Drawable for the style, and the same style
        // object is shared by both panes.
        Skin skin = new Skin();
        skin.add("vScrollKnob", Textures.KNOB.get());
        ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
        style.vScrollKnob = skin.getDrawable("vScrollKnob");
        scrollPane = new ScrollPane(scrollTable, style);

        // Inset 16 from the list window's left edge and 30 narrower than its texture. The reasons
        // pane gets identical bounds, so the two occupy the same area and only one is made visible
        // at a time.
        scrollPane.setBounds(
            listWindow.getX() + 16,
            listWindow.getY(),
            Textures.WINDOW2.get().getRegionWidth() - 30,
            460
        );

        scrollPane.setFadeScrollBars(false);
        // Only vertical scrolling is allowed, since the rows are laid out to fit the width.
        scrollPane.setScrollingDisabled(true, false);
        // Gives the mouse wheel to the player list without the pointer having to hover it; the
        // reason callbacks set this again when they return to the list.
        Game.dialogs().getStage().setScrollFocus(scrollPane);

        reasonsScrollPane = new ScrollPane(reasonsScrollTable, style);

        reasonsScrollPane.setBounds(
            listWindow.getX() + 16,
            listWindow.getY(),
            Textures.WINDOW2.get().getRegionWidth() - 30,
            460
        );

        reasonsScrollPane.setFadeScrollBars(false);
        reasonsScrollPane.setScrollingDisabled(true, false);

        // Placed at (30,17) inside filterWindow. The spectators box below goes 20 to the right of
        // this one's end.
        CheckBox viewPlayers = new CheckBox(
            I18n.VIEW_PLAYERS.get(),
            Font.MENU,
            20,
            Colors.SCREEN_BLACK,
            Textures.CHECK_BOX.get(),
            Textures.CHECK_BOX_CHECKED.get(),
            30,
            17,
            2
        );
        // The box shows the stored setting, and a click flips that setting and rebuilds the rows,
        // so the filter survives rebuilds and restarts of the panel.
        viewPlayers.setChecked(new CheckBox.CheckAction()
        {
            @Override
            public boolean isChecked()
            {
                return Game.settings().isAdminkaPanelShowPlayers();
            }
        });
        viewPlayers.onClick(new Runnable()
        {
            @Override
            public void run()
            {
                Game.settings().setAdminkaPanelShowPlayers(!Game.settings().isAdminkaPanelShowPlayers());
                generateUserList();
            }
        });

        CheckBox viewSpectators = new CheckBox(
            I18n.VIEW_SPECTATORS.get(),
            Font.MENU,
            20,
            Colors.SCREEN_BLACK,
            Textures.CHECK_BOX.get(),
            Textures.CHECK_BOX_CHECKED.get(),
            viewPlayers.getX() + viewPlayers.getWidth() + 20,
            17,
            2
        );
        viewSpectators.setChecked(new CheckBox.CheckAction()
        {
            @Override
            public boolean isChecked()
            {
                return Game.settings().isAdminkaPanelShowSpectators();
            }
        });
        viewSpectators.onClick(new Runnable()
        {
            @Override
            public void run()
            {
                Game.settings().setAdminkaPanelShowSpectators(!Game.settings().isAdminkaPanelShowSpectators());
                generateUserList();
            }
        });

        filterWindow.addActor(viewPlayers);
        filterWindow.addActor(viewSpectators);

        // Adding order is drawing order, so the background is added first and drawn beneath
        // everything else.
        addActor(background);
        addActor(titleButton);
        addActor(reloadAdminList);
        addActor(listWindow);
        listWindow.addActor(filterWindow);
        addActor(scrollPane);
        addActor(reasonsScrollPane);
        // Hidden until Kick or Ban is pressed on a row.
        reasonsScrollPane.setVisible(false);

        background.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                Game.dialogs().removeAdminkaPanel();
            }
        });

        // clicked is empty; this listener only switches to the hand cursor while the pointer is
        // over the draggable title.
        titleButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor)
            {
                Gdx.graphics.setSystemCursor(Cursor.SystemCursor.Hand);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor)
            {
                Gdx.graphics.setSystemCursor(Cursor.SystemCursor.Arrow);
            }
        });

        listWindow.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
            }
        });

        filterWindow.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
            }
        });

        // Applies the saved drag offset to the whole group, on top of the camera-relative
        // positions set above.
        setX(Game.settings().getAdminkaPanelX());
        setY(Game.settings().getAdminkaPanelY());
    }

    /**
     * Clears the table and parses userData, then adds one row of three cells per user that passes
     * the filters: pid, name, and an action strip.
     */
    final void generateUserList()
    {
        scrollTable.top();
        scrollTable.left();
        scrollTable.clear();

        JsonReader reader = new JsonReader();
        JsonValue users = reader.parse(userData);

        // Walks the array backwards, so the last JSON entry becomes the top row.
        for (int i = users.size - 1; i >= 0; --i) {
            JsonValue user = users.get(i);
            String nickname = user.getString("name");
            String nickname2 = "";

            try {
                nickname2 = user.getString("justname");
            } catch (Exception ignore) {
                nickname2 = "";
            }

            String pid = user.getString("pid");
            // unused, but a missing field still throws here
            user.getString("level");
            String donateId = user.getString("donateID");
            String cellsCount = user.getString("cells");
            user.getString("auth");
            String pvpStatus = user.getString("pvp");
            String spectatedPlayer = user.getString("spectatedPlayer");
            String extraInfo = "";

            try {
                extraInfo = user.getString("extraInfo");
            } catch (Exception ignore) {
                extraInfo = "";
            }

            // A user whose cells string is exactly "0" counts as a spectator; any other value,
            // including a missing one read as null by Objects.equals, counts as alive.
            boolean isAlive = !Objects.equals(cellsCount, "0");

            // Each unchecked filter drops its group, so with both boxes unchecked the table stays
            // empty.
            if (!Game.settings().isAdminkaPanelShowPlayers()) {
                if (isAlive) {
                    continue;
                }
            }
            if (!Game.settings().isAdminkaPanelShowSpectators()) {
                if (!isAlive) {
                    continue;
                }
            }

            String ipt = "";

            // ipt is optional; when it is absent it reads as "" and the row can never count as a
            // bot.
            try {
                ipt = user.getString("ipt");
            } catch (Exception ignore) {
                ipt = "";
            }

            boolean isBot = false;

            // A row counts as a bot only if all five values match at once: ipt "*", donateID "0",
            // pvp "0", spectatedPlayer "-1" and extraInfo "B/-1+".
            if (Objects.equals(ipt, "*") && Objects.equals(donateId, "0")
                && Objects.equals(pvpStatus, "0") && Objects.equals(spectatedPlayer, "-1")
                && Objects.equals(extraInfo, "B/-1+")) {
                isBot = true;
            }

            // A non-empty justname replaces name for display and in the confirmation texts.
            if (!Objects.equals(nickname2, "")) {
                nickname = nickname2;
            }

            // Captured before the suffix is added, so the kill, bomb, kick and ban texts show the
            // bare name.
            final String pidText = pid;
            final String plainName = nickname;

            if (!isBot) {
                // Example: name "Ann" with donateID "3" is shown as "Ann (3)"; a bot shows the
                // translated bot label in the brackets instead.
                nickname = nickname + " (" + donateId + ")";
            } else {
                nickname = nickname + " (" + I18n.ADMINKA_BOT.get() + ")";
            }

            final String label = nickname;
            TextureRegion btnTexture = Textures.DONATE_EMPTY_BG_BUTTON.get();

            // Parity comes from the JSON index, not from the shown row count, so rows skipped by
            // the filters still affect the alternation.
            if (i % 2 == 0) {
                btnTexture = Textures.DONATE_EMPTY_BG_BLUE_BUTTON.get();
            }

            // Blue for alive players and gray for spectators; the local player's row is orange
            // either way.
            Color buttonColor = Color.BLUE;

            if (Objects.equals(cellsCount, "0")) {
                buttonColor = Color.GRAY;
            }

            final boolean finalIsYou;
            if (Objects.equals(pid, you)) {
                buttonColor = Color.ORANGE;
                finalIsYou = true;
            } else {
                finalIsYou = false;
            }

            TextButton buttonPid = new TextButton(pidText, Font.GAME, 18, buttonColor, btnTexture);
            buttonPid.setWidth(80);
            buttonPid.setHeight(50);
            buttonPid.setAlign(Align.center);
            buttonPid.setTextShadow(false);

            // Hovering prefixes "> " to the label. Clicking offers to copy "Player ID #<pid>,
            // name: <label>" to the clipboard, and label here still carries the bracketed suffix.
            final TextButton buttonName = new TextButton(label, Font.GAME, 18, buttonColor, btnTexture);
            buttonName.setHeight(50);
            buttonName.setWidth(200);
            buttonName.setAlign(Align.left);
            buttonName.setTextShadow(false);
            buttonName.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The box takes a title, a text, the two button captions and three callbacks.
                    // Only the first callback copies; the other two just close the box.
                    Game.dialogs().showConfirmMessageBox(
                            I18n.COPY_TO_CLIPBOARD.get(),
                            "Player ID #" + pidText + ", name: " + label,
                            I18n.YES.get(), I18n.CANCEL.get(),
                            new Runnable() {
                                @Override
                                public void run() {
                                    Gdx.app.getClipboard().setContents("Player ID #" + pidText + ", name: " + label);
                                    Game.dialogs().removeConfirmMessageBox();
                                }
                            },
                            new Runnable() {
                                @Override
                                public void run() {
                                    Game.dialogs().removeConfirmMessageBox();
                                }
                            },
                            new Runnable() {
                                @Override
                                public void run() {
                                    Game.dialogs().removeConfirmMessageBox();
                                }
                            });
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    buttonName.setText("> " + label);
                }

                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    buttonName.setText(label);
                }

            });

            // A blank, nearly textless button used only as a container. The four red buttons sit
            // inside it at x 0, 55, 110 and 165, each 50 wide with a gap of 5.
            TextButton buttonActions = new TextButton("", Font.GAME, 2, Color.BLACK, btnTexture);

            buttonActions.setWidth(350);
            buttonActions.setHeight(50);

            TextButton killBtn = new TextButton("Kill", Font.MENU, 16, Color.WHITE, Textures.RED_BUTTON.get());
            TextButton kickBtn = new TextButton("Kick", Font.MENU, 16, Color.WHITE, Textures.RED_BUTTON.get());
            TextButton banBtn = new TextButton("Ban", Font.MENU, 16, Color.WHITE, Textures.RED_BUTTON.get());
            TextButton bombBtn = new TextButton("Bomb", Font.MENU, 16, Color.WHITE, Textures.RED_BUTTON.get());

            killBtn.setSize(50, 40);
            kickBtn.setSize(50, 40);
            banBtn.setSize(50, 40);
            bombBtn.setSize(50, 40);

            kickBtn.setX(55);
            banBtn.setX(110);
            bombBtn.setX(165);

            killBtn.setY(5);
            kickBtn.setY(5);
            banBtn.setY(5);
            bombBtn.setY(5);

            Actor settings = new Button(Textures.SETTINGS.get());
            settings.setHeight(30);
            settings.setWidth(30);
            settings.setX(10 + 20);
            settings.setY(10);

            // Both branches send the same command and differ only in the confirmation text.
            // Example: pid 42 with a language printing as EN sends "/kill 42 :en".
            killBtn.onClick(new Runnable() {
                @Override
                public void run() {
                    if (finalIsYou) {
                        Game.dialogs().showConfirmMessageBox(
                                I18n.ADMINKA_CONFIRM.get(),
                                I18n.KILL_SELF.get(),
                                I18n.ADMINKA_YES.get(),
                                I18n.ADMINKA_NO.get(),
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        Packages.sendChat("/kill " + pid + " :" + Game.settings().getLanguage().toString().toLowerCase());
                                        Game.dialogs().removeConfirmMessageBox();
                                    }
                                },
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        Game.dialogs().removeConfirmMessageBox();
                                    }
                                },
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        Game.dialogs().removeConfirmMessageBox();
                                    }
                                });
                    } else {
                        Game.dialogs().showConfirmMessageBox(
                                I18n.ADMINKA_CONFIRM.get(),
                                I18n.ADMINKA_ACTION.get() + I18n.ADMINKA_KILL.get()
                                        + "\n" + I18n.ADMINKA_PLAYER.get() + pid
                                        + "\n" + I18n.ADMINKA_NAME.get() + plainName
                                ,
                                I18n.ADMINKA_YES.get(),
                                I18n.ADMINKA_NO.get(),
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        Packages.sendChat("/kill " + pid + " :" + Game.settings().getLanguage().toString().toLowerCase());
                                        Game.dialogs().removeConfirmMessageBox();
                                    }
                                },
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        Game.dialogs().removeConfirmMessageBox();
                                    }
                                },
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        Game.dialogs().removeConfirmMessageBox();
                                    }
                                });
                    }
                }
            });

            // Mirrors Kill, but sends "/explode <pid> :<language>".
            bombBtn.onClick(new Runnable() {
                @Override
                public void run() {
                    if (finalIsYou) {
                        Game.dialogs().showConfirmMessageBox(
                                I18n.ADMINKA_CONFIRM.get(),
                                I18n.EXPLODE_SELF.get(),
                                I18n.ADMINKA_YES.get(),
                                I18n.ADMINKA_NO.get(),
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        Packages.sendChat("/explode " + pid + " :" + Game.settings().getLanguage().toString().toLowerCase());
                                        Game.dialogs().removeConfirmMessageBox();
                                    }
                                },
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        Game.dialogs().removeConfirmMessageBox();
                                    }
                                },
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        Game.dialogs().removeConfirmMessageBox();
                                    }
                                });
                    } else {
                        Game.dialogs().showConfirmMessageBox(
                                I18n.ADMINKA_CONFIRM.get(),
                                I18n.ADMINKA_ACTION.get() + I18n.ADMINKA_EXPLODE.get()
                                        + "\n" + I18n.ADMINKA_PLAYER.get() + pid
                                        + "\n" + I18n.ADMINKA_NAME.get() + plainName
                                ,
                                I18n.ADMINKA_YES.get(),
                                I18n.ADMINKA_NO.get(),
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        Packages.sendChat("/explode " + pid + " :" + Game.settings().getLanguage().toString().toLowerCase());
                                        Game.dialogs().removeConfirmMessageBox();
                                    }
                                },
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        Game.dialogs().removeConfirmMessageBox();
                                    }
                                },
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        Game.dialogs().removeConfirmMessageBox();
                                    }
                                });
                    }
                }
            });

            // Sends nothing yet. It swaps the list for the reasons pane and records the target,
            // and the kick is sent only after a reason is confirmed.
            kickBtn.onClick(new Runnable() {
                @Override
                public void run() {
                    titleButton.setText(I18n.ADMINKA_CHOOSE_KICK_REASON.get());
                    scrollPane.setVisible(false);
                    reasonsScrollPane.setVisible(true);
                    setModeratedPlayerName(plainName);
                    setModeratedPlayerPid(pid);
                    setModeratedPlayerAction("kick");
                }
            });

            // Same as Kick, with the action recorded as "ban", which the reason buttons put into
            // the command.
            banBtn.onClick(new Runnable() {
                @Override
                public void run() {
                    titleButton.setText(I18n.ADMINKA_CHOOSE_BAN_REASON.get());
                    scrollPane.setVisible(false);
                    reasonsScrollPane.setVisible(true);
                    setModeratedPlayerName(plainName);
                    setModeratedPlayerPid(pid);
                    setModeratedPlayerAction("ban");
                }
            });

            buttonActions.addActor(killBtn);
            buttonActions.addActor(kickBtn);
            buttonActions.addActor(banBtn);
            buttonActions.addActor(bombBtn);

            // The three cells are 80, 271 and 225 wide, 576 in total, whatever widths the buttons
            // themselves were given.
            scrollTable.add(buttonPid).width(80);
            scrollTable.add(buttonName).width(200 + 71);
            scrollTable.add(buttonActions).width(225);

            // Bots keep only the Bomb button.
            if (isBot) {
                killBtn.setVisible(false);
                kickBtn.setVisible(false);
                banBtn.setVisible(false);
            }

            scrollTable.row();
        }
    }

    /**
     * Builds 18 reason buttons from the constants looked up by name, BAN_REASON_1 to
     * BAN_REASON_18. The loop index is the reason number sent to the server, so the order here
     * must match the server's numbering.
     */
    private void generateReasonsList()
    {
        for (int i = 1; i <= 18; i++) {
            final int reasonNumber = i;
            String reason = "BAN_REASON_" + String.valueOf(i);
            final String reasonText = I18n.valueOf(reason).get();
            final TextButton button = new TextButton(reasonText, Font.GAME, 18, Color.BLACK, Textures.DONATE_EMPTY_BG_BUTTON.get());
            button.setWidth(554);
            button.setTextShadow(false);
            button.setHeight(22);
            // Each button is padded 5 above and 10 on each side inside the reasons table.
            reasonsScrollTable.add(button).padTop(5).padLeft(10).padRight(10);
            reasonsScrollTable.row();

            // The pending action is read at click time, so the same buttons serve both kick and
            // ban.
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    String text = I18n.ADMINKA_ACTION.get();

                    // Only "kick" is checked by name; any other stored action, null included, is
                    // worded as a ban.
                    if (Objects.equals(getModeratedPlayerAction(), "kick")) {
                        text += I18n.ADMINKA_KICK.get();
                    } else {
                        text += I18n.ADMINKA_BAN.get();
                    }

                    text += "\n" + I18n.ADMINKA_PLAYER.get() + getModeratedPlayerPid()
                            + "\n" + I18n.ADMINKA_NAME.get() + getModeratedPlayerName()
                            + "\n" + I18n.ADMINKA_REASON + reasonText.toLowerCase();

                    // When the target is the local player, the detailed text is replaced by the
                    // kick-self or ban-self message.
                    if (Objects.equals(getModeratedPlayerPid(), you)) {
                        text = I18n.KICK_SELF.get();

                        if (Objects.equals(getModeratedPlayerAction(), "ban")) {
                            text = I18n.BAN_SELF.get();
                        }
                    }

                    Game.dialogs().showConfirmMessageBox(
                            I18n.ADMINKA_CONFIRM.get(),
                            text,
                            I18n.ADMINKA_YES.get(),
                            I18n.ADMINKA_NO.get(),
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // Example: kick of pid 42 with reason 7 and a language
                                    // printing as EN sends "/kick 42 7 :en".
                                    Packages.sendChat("/" + getModeratedPlayerAction() + " "
                                            + getModeratedPlayerPid() + " "
                                            + reasonNumber + " :"
                                            + Game.settings().getLanguage().toString().toLowerCase());
                                    // Returns to the player list, clears the pending target and
                                    // gives the wheel back to the list before asking for fresh
                                    // data.
                                    Game.dialogs().removeConfirmMessageBox();
                                    reasonsScrollPane.setVisible(false);
                                    scrollPane.setVisible(true);
                                    titleButton.setText(I18n.ADMINKA_TITLE.get());
                                    setModeratedPlayerPid(null);
                                    setModeratedPlayerName(null);
                                    setModeratedPlayerAction(null);
                                    Game.dialogs().getStage().setScrollFocus(scrollPane);

                                    // The refresh request is delayed by 1000 through
                                    // Threads.runAfter rather than sent together with the command.
                                    Threads.runAfter(1000, new Runnable() {
                                        @Override
                                        public void run() {
                                            Packages.askForAdminPanel();
                                        }
                                    });
                                }
                            },
                            new Runnable()
                            {
                                // Declining restores the player-list view exactly as the confirm
                                // path does, but sends nothing and asks for no refresh.
                                @Override
                                public void run()
                                {
                                    Game.dialogs().removeConfirmMessageBox();
                                    reasonsScrollPane.setVisible(false);
                                    scrollPane.setVisible(true);
                                    titleButton.setText(I18n.ADMINKA_TITLE.get());
                                    setModeratedPlayerPid(null);
                                    setModeratedPlayerName(null);
                                    setModeratedPlayerAction(null);
                                    Game.dialogs().getStage().setScrollFocus(scrollPane);
                                }
                            },
                            new Runnable()
                            {
                                // The third callback does the same restore as declining.
                                @Override
                                public void run()
                                {
                                    Game.dialogs().removeConfirmMessageBox();
                                    reasonsScrollPane.setVisible(false);
                                    scrollPane.setVisible(true);
                                    titleButton.setText(I18n.ADMINKA_TITLE.get());
                                    setModeratedPlayerPid(null);
                                    setModeratedPlayerName(null);
                                    setModeratedPlayerAction(null);
                                    Game.dialogs().getStage().setScrollFocus(scrollPane);
                                }
                            }
                    );
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    // Hover swaps in the blue texture as a highlight, and exit below puts back the
                    // plain one.
                    button.setTexture(Textures.DONATE_EMPTY_BG_BLUE_BUTTON.get());
                }

                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    button.setTexture(Textures.DONATE_EMPTY_BG_BUTTON.get());
                }
            });
        }
    }
}
