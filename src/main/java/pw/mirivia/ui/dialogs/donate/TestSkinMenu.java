/*
 * Shows a modal panel for one locally stored test skin: a darkened backdrop, three nested window
 * frames, an editable skin name, a preview of the skin and buttons to buy, delete or try it on a
 * test server. The constructor only stores the skin id and name and posts toFront to run later;
 * toFront clears the group and builds every child, so the child fields stay null until then. act
 * re-anchors the frames to the menu camera each frame. Each exit path (backdrop click, confirmed
 * delete) changes screens and then removes this group from the stage.
 */
package pw.mirivia.ui.dialogs.donate;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import pw.mirivia.data.GameMode;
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
import pw.mirivia.ui.components.TextInputField;

/**
 * testSkinid must be a decimal integer string, because it is passed to Integer.parseInt for the
 * preview texture and the purchase call; testSkinName must be non-null, because toFront calls
 * equals on it.
 */
public final class TestSkinMenu extends Group {

    protected final OrthographicCamera camera;
    protected TextButton window1, goTestButton, deleteSkinButton, buyButton;
    protected Button window2, window3, background, donateIdLine;
    protected Text donateId;
    protected TextInputField donateIdText;
    String testSkinid;
    private String testSkinName;

    public TestSkinMenu(String testSkinid, String testSkinName) {
        camera = Game.graphics().getMenuCamera();

        // The build is deferred through Threads.postRun instead of done here, so act must cope
        // with null children until the posted toFront has run.
        Threads.postRun(new Runnable() {
            @Override
            public void run() {
                toFront();
            }
        });

        this.testSkinid = testSkinid;
        this.testSkinName = testSkinName;
    }

    @Override
    public final void toFront() {
        // clear() drops any children from an earlier call before they are rebuilt. The name field
        // is recreated from testSkinName, so a repeated call shows the stored name again and not
        // text typed into the old field.
        super.toFront();
        clear();

        // Subtracting half the region width centres the title frame on the camera's x; the same
        // formula is reapplied every frame in act.
        window1 = new TextButton(I18n.SKIN_TEST_TITLE.get(), Font.MENU, 40, Color.WHITE, Textures.WINDOW1.get(),
                camera.position.x - Textures.WINDOW1.get().getRegionWidth() / 2, camera.position.y + 220);

        // window2 and window3 are placed at negative y relative to their parents, so each frame
        // hangs below the one it is attached to.
        window2 = new Button(Textures.WINDOW2.get(), 0, -440);
        window2.setHeight(440);

        window3 = new Button(Textures.WINDOW3.get(), 0, -Textures.WINDOW3.get().getRegionHeight());
        background = new Button(Textures.GLOW.get(), -100, -100);
        // The backdrop extends 100 units past every edge of the viewport, which is why it starts
        // at (-100, -100) and is 200 larger in each dimension.
        background.setSize(camera.viewportWidth + 200, camera.viewportHeight + 200);
        background.setColor(Color.BLACK);

        addActor(background);
        addActor(window1);
        window1.addActor(window2);
        window2.addActor(window3);

        // donateId is 500 wide at x = -265, so its right edge is at 235. The underline starts 30
        // past that at 265, and with width 280 its centre is at 405, which is where the input
        // field is centred.
        donateId = new Text(I18n.SKIN_TEST_NAME.get() + ":", Font.MENU, 32, Colors.SCREEN_BLACK, window2.getWidth() / 2 - 50, window2.getHeight() - 40);
        donateId.setAlign(Align.bottomRight);
        donateId.setWidth(500);
        donateId.setX(-265);
        donateIdLine = new Button(Textures.LINE.get(), donateId.getX(Align.right) + 30, donateId.getY() - 12);
        donateIdLine.setWidth(280);

        String skinName = I18n.SKIN_TEST_NAME_DUMMY.get();

        // An empty stored name falls back to the localized placeholder text.
        if (!testSkinName.equals("")) {
            skinName = testSkinName;
        }

        donateIdText = new TextInputField(skinName, Font.MENU, Colors.SCREEN_BLUE, I18n.SKIN_TEST_NAME.get());
        donateIdText.setSize(310, 45);
        donateIdText.setPosition(donateIdLine.getX(Align.center), donateIdLine.getY(), Align.bottom);
        donateIdText.setAlignment(Align.center);
        donateIdText.setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(TextField textField, char c) {
                // acceptChar looks at the length before the new character is added. Characters are
                // accepted while the text is shorter than 15, so typing stops once the field holds
                // 15 characters.
                if (textField.getText().length() < 15) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        goTestButton = new TextButton(I18n.SKIN_TEST_GOTEST.get(), Font.MENU, 30, 
        Color.WHITE, Textures.LIGHT_BLUE_BUTTON.get(), 
        window2.getWidth() / 2 - Textures.LIGHT_BLUE_BUTTON.get().getRegionWidth() / 2, 60);

        deleteSkinButton = new TextButton(I18n.SKIN_TEST_DELETE.get(), Font.MENU, 30, 
        Color.WHITE, Textures.RED_BUTTON.get(), 
        window2.getWidth() / 2 - Textures.LIGHT_BLUE_BUTTON.get().getRegionWidth() / 2, 60);

        buyButton = new TextButton(I18n.SKIN_TEST_BUY.get(), Font.MENU, 30, Color.WHITE, Textures.DARK_GREEN_BUTTON.get());
        buyButton.setSize(350, 70);
        buyButton.setPosition(0, 0);
        buyButton.setAlign(Align.center);

        // The preview's left edge sits 170 left of window2's centre with y = 20. The action
        // buttons below are placed relative to it: goTest and delete at y = 0, and buy at y = -70
        // with the same x as the preview.
        Actor skinButton;
        skinButton = new Button(Game.skins().getTestSkin(Integer.parseInt(testSkinid)));
        skinButton.setSize(350, 350);
        skinButton.setPosition(window2.getWidth() / 2 - 170, 20);

        goTestButton.setSize(160, 60);
        goTestButton.setY(skinButton.getY() - 20);
        // window2 was placed at x = 0, so this puts goTestButton at x = 420 and deleteSkinButton
        // at x = 30 inside window2.
        goTestButton.setX(window2.getX() + 420);       

        buyButton.setPosition(skinButton.getX(), skinButton.getY() - 90);

        deleteSkinButton.setSize(160, 60);
        deleteSkinButton.setY(skinButton.getY() - 20);
        deleteSkinButton.setX(window2.getX() + 30);

        window2.addActor(skinButton);
        window2.addActor(donateId);
        window2.addActor(donateIdLine);
        window2.addActor(donateIdText);
        window2.addActor(goTestButton);
        window2.addActor(buyButton);
        window2.addActor(deleteSkinButton);

        buyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A purchase is only started for a logged-in user. Otherwise the login menu is
                // opened and any blocking message and UI block are cleared so that the menu can be
                // used.
                if (Game.userAccount().isLoginPerformed()) {
                    // The trimmed name from the field, the test skin's texture, the skin object
                    // and its id are all passed to the purchasing screen.
                    Game.screens().toSkinPurchasingScreenFromTestWindow
                    (donateIdText.getText().trim(), Game.skins().getTestSkin(Integer.parseInt(testSkinid)).getTexture(), 
                    Game.skins().getTestSkin(Integer.parseInt(testSkinid)), testSkinid);    
                } else {
                   Game.dialogs().showLoginMenu();
                   Game.dialogs().removeBlockingMessage();
                   Game.dialogs().unblockUi();
                }                
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                super.enter(event, x, y, pointer, fromActor);
                // getColor here resolves to this menu group's colour, because ClickListener has no
                // colour of its own, so the hover tint is the group colour multiplied by
                // Colors.BUTTON_OVER per channel, with alpha kept. exit resets the button to
                // white.
                buyButton.setColor(
                    getColor().r * Colors.BUTTON_OVER.r, getColor().g * Colors.BUTTON_OVER.g,
                    getColor().b * Colors.BUTTON_OVER.b, getColor().a);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                super.enter(event, x, y, pointer, fromActor);
                buyButton.setColor(Color.WHITE);
            }
        });

        donateIdLine.onClick(new Runnable() {
            @Override
            public void run() {
            }
        });

        deleteSkinButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Three callbacks follow: the first runs on confirmation and the other two only
                // close the dialog.
                Game.dialogs().showConfirmMessageBox
                (I18n.SKIN_TEST_DELETE_WINDOW_TITLE.get(), I18n.SKIN_TEST_DELETE_CONF.get(), I18n.SKIN_TEST_DELETE.get(), I18n.CANCEL.get(),
                new Runnable() {
                   @Override
                   public void run() {
                       // On confirmation the dialog is closed first, then the stored test skin is
                       // deleted, the main test-skin screen is shown and this panel detaches
                       // itself.
                       Game.dialogs().removeConfirmMessageBox();
                       Game.settings().removeTestSkin(testSkinid);
                       Game.screens().toTestSkinMainScreen();
                       remove();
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
                super.enter(event, x, y, pointer, fromActor);
                deleteSkinButton.setColor(
                    getColor().r * Colors.BUTTON_OVER.r, getColor().g * Colors.BUTTON_OVER.g,
                    getColor().b * Colors.BUTTON_OVER.b, getColor().a);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                super.enter(event, x, y, pointer, fromActor);
                deleteSkinButton.setColor(Color.WHITE);
            }
        });

        goTestButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The current name is saved before the server lookup, so it is kept even when no
                // server can be found and the click returns early.
                Game.settings().saveTestSkin(testSkinid, donateIdText.getText().trim());

                GameServer targetServer;

                targetServer = Game.serverInfo().getServerByName("clanhouseskintest");

                // Build the skin test server locally when the server list doesn't provide it
                if (targetServer == null) {
                    String name = "clanhouseskintest";
                    String host = "testserver.example:8080";                    
                    String serverInfo = "Skin Test Server ClanHouse: Food3 - 0/100 players";
                    String version = "3";
                    String speed = "10K";
                    String region = "Europe";
                    String server_description = "Server for testing your local skin before buying them at the game app";
                    String advancedServerType = "clanhouseskintest"; 
                    String owner = "clanhouseskintest"; 
                    String serverPassword = ""; 
                    String title = "Skin Test Server"; 
                    String gameMode = "CLANHOUSE";
                    String type = "on";
                    String screenShotMode = "";

                    // The host string is split at its colon, so "testserver.example:8080" yields
                    // the address part "testserver.example" and port 8080.
                    String IP = host.split(":")[0];
                    int port = Integer.valueOf(host.split(":")[1]);

                    Array<GameMode> gameModesList = Game.serverInfo().getGameModes();

                    // The fallback server is only built when the known game modes include one
                    // whose id equals "CLANHOUSE". Otherwise targetServer stays null.
                    for (int i = 0; i < gameModesList.size; i++) {
                        GameMode currentMode = gameModesList.get(i);

                        if (currentMode.getId().equals(gameMode)) {
                            // The player counts are fixed at 0 and 100 here, matching the "0/100
                            // players" text in serverInfo.
                            targetServer = new GameServer(name, IP, port, serverInfo, version, speed, 0, 100, region, server_description, advancedServerType, owner, serverPassword, title, currentMode, type, screenShotMode, "", 0, "", 0);
                            break;
                        }
                    }
                }

                // If neither the server list nor the fallback produced a server, nothing else
                // happens: test mode is not switched on and no game starts.
                if (targetServer == null) {
                    return;
                }

                // These settings are written before toNewGame so that the new game starts with
                // challenge mode off, skin test mode on, and the skin's name and id available.
                Game.settings().setChallengeModeOff();
                Game.settings().setSkinTestMode(true);
                Game.settings().setTestSkinData(donateIdText.getText().trim(), testSkinid);

                Game.settings().saveClanHousePassword(targetServer.getId(), "CLANHOUSE_PASSWORD");

                Game.screens().toNewGame(targetServer, false);           
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                super.enter(event, x, y, pointer, fromActor);
                goTestButton.setColor(
                    getColor().r * Colors.BUTTON_OVER.r, getColor().g * Colors.BUTTON_OVER.g,
                    getColor().b * Colors.BUTTON_OVER.b, getColor().a);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                super.enter(event, x, y, pointer, fromActor);
                goTestButton.setColor(Color.WHITE);
            }
        });

        background.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicking the darkened area outside the windows works as a close action: it keeps
                // the edited name, returns to the main test-skin screen and detaches the panel.
                Game.settings().saveTestSkin(testSkinid, donateIdText.getText().trim());
                Game.screens().toTestSkinMainScreen();
                remove();
            }
        });              

        window1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

            }
        });

        window2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

            }
        });

        window3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

            }
        });
    }

    @Override
    public final void act(float delta) {
        // The frames are repositioned every frame so that the panel follows the menu camera when
        // it moves or the viewport changes. The null checks cover the frames before the posted
        // toFront has built the children.
        super.act(delta);

        if (background != null) {
            background.setPosition(-100, -100);
            background.setSize(camera.viewportWidth + 200, camera.viewportHeight + 200);
        }

        if (window1 != null) {
            window1.setPosition(camera.position.x - Textures.WINDOW1.get().getRegionWidth() / 2, camera.position.y + 220);
        }

        if (window2 != null) {
            // window2 and window3 positions are relative to their parent frames, so these
            // constants keep them attached under window1 whatever the camera does.
            window2.setPosition(0, -440);
        }

        if (window3 != null) {
            window3.setPosition(0, -Textures.WINDOW3.get().getRegionHeight());
        }
    }
}
