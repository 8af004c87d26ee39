/*
 * Builds the donate-section screen for test skins, with a picker button, a list of test skins made
 * earlier, and a key button for account login and logout. Picking or receiving an image opens the
 * skin resize dialog. The confirmed region is cropped, rounded, registered with the skin store
 * under the current Unix time in seconds and recorded in settings, and show() is then called again
 * to rebuild the screen. The recent list reads the settings map of id to name and keeps only ids
 * whose PNG exists in the data folder. Each frame, render() fills in the account widgets once a
 * login has completed and recolors the level badges by leaderboard rank.
 */
package pw.mirivia.screens.donate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

import java.util.Calendar;
import java.util.Map;
import java.util.Objects;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.engine.Utils;
import pw.mirivia.engine.Wrapper;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;

public final class TestSkinMainScreen extends DonateAbstractScreen {

    private Button userAccountButton;
    private Button skinButton;

    private Button skinHdButton;
    private Button clanButton;

    private Button stickersShopButton;

    private Button transferPetricksButton;
    private Button transferSkinButton;

    Button masterLoginButton;
    TextButton masterLoginId;
    TextButton levelButton;
    TextButton levelMonthButton;
    /**
     * Last texture produced by cropping a selected region, before it is rounded.
     */
    Texture newSkinTexture;
    Text masterName;

    private Group additionText;

    private FileHandle skinsCacheDir;
    private FileHandle stickersCacheDir;
    private FileHandle animSkinsCacheDir;
    private FileHandle testSkinsCacheDir;

    /**
     * Joined with a skin id and EXTENSION to locate its file in the data folder, e.g. id 12345
     * gives engine/testskins/12345.png.
     */
    private static final String TEST_SKINS_PATH = "engine/testskins/";
    private static final String EXTENSION = ".png";

    /**
     * Image handed in by the second constructor; when non-null, the next show() opens the resize
     * dialog for it and then clears it.
     */
    private Texture intentTexture;

    public TestSkinMainScreen() {
    }

    public TestSkinMainScreen(final Texture newTexture) {
        intentTexture = newTexture;
    }

    /**
     * Creates every widget and adds it to the stage. It runs on each display and again from the
     * crop callbacks, so a newly saved test skin appears in the list. super.show() runs first; the
     * layout below reads backButton, camera, stage and scrollTable from the parent.
     */
    @Override
    public final void show() {
        super.show();

        // The key button sits 25 px right of the back button and 33 px below the top edge,
        // measured from its own texture height.
        masterLoginButton = new Button(Textures.KEY_OFF.get(),
                backButton.getX(Align.right) + 25,
                camera.viewportHeight - Textures.KEY_OFF.get().getRegionHeight() - 33);
        masterLoginButton.setSize(74, 57);

        // Two yellow badges 24 px wide: the all-time level at x+20 and the season level at x+44
        // relative to the key button, both 44 px below its center. They stay hidden until render()
        // sees a completed login.
        levelButton = new TextButton("", Font.MENU, 14, Color.WHITE,
                Textures.CIRCLED_BLOB.get());
        levelButton.setSize(24, 24);
        levelButton.setPosition(masterLoginButton.getX() + 20,
                masterLoginButton.getY(Align.center) - 44, Align.right);
        levelButton.setColor(Color.YELLOW);
        levelButton.setTextShadow(false);
        levelButton.setVisible(false);

        levelMonthButton = new TextButton("", Font.MENU, 14, Color.WHITE,
                Textures.CIRCLED_BLOB.get());
        levelMonthButton.setSize(24, 24);
        levelMonthButton.setPosition(masterLoginButton.getX() + 44,
                masterLoginButton.getY(Align.center) - 44, Align.right);
        levelMonthButton.setColor(Color.YELLOW);
        levelMonthButton.setTextShadow(false);
        levelMonthButton.setVisible(false);

        masterLoginId = new TextButton("", Font.MENU, 20, Colors.SCREEN_BLACK,
                null, masterLoginButton.getX() + 45, masterLoginButton.getY() - 14);
        // The position given to the constructor is replaced here, so the id text starts 5 px right
        // of the season badge.
        masterLoginId.setPosition(levelMonthButton.getX() + levelMonthButton.getWidth() + 5,
                masterLoginButton.getY() - 9);
        masterLoginId.setVisible(false);
        masterLoginId.setTextShadow(false);
        masterLoginId.setAlign(Align.left);
        if (Game.settings().isNightMode()) {
            masterLoginId.setTextColor(Color.WHITE);
        }

        // Raw donate id for now; render() replaces it with the "ID #" form once logged in.
        masterLoginId.setText(Game.settings().getDonateId());

        masterName = new Text("", Font.MENU, 12, Colors.SCREEN_BLACK);
        masterName.setPosition(masterLoginButton.getX(Align.center),
                masterLoginButton.getY() - 36, Align.center);
        masterName.setVisible(false);
        masterName.setTextShadow(false);
        // Names wider than 130 px are truncated.
        masterName.setWidth(130);
        masterName.setTruncate(true);
        masterName.setAlign(Align.center);
        if (Game.settings().isNightMode()) {
            masterName.setTextColor(Color.WHITE);
        }
        String textForDescription = I18n.TEST_SKIN_CHOOSE_DESC_MOBILE.get();
        if (Utils.isDesktop()) {
            textForDescription = I18n.TEST_SKIN_CHOOSE_DESC_PC.get();
        }
        skinButton = generateButton(
                Textures.DONATE_SKIN_ICON.get(),
                I18n.TEST_SKIN_CHOOSE.get(),
                textForDescription,
                DONATE_BLUE
        );

        // Picking runs off the render thread. The UI is blocked, selectSkinAction is handed a
        // Wrapper, and the Wrapper's onUpdate callback carries on from there.
        skinButton.onClick(() -> {
            Game.dialogs().blockUi();
            Threads.run(() -> {
                Wrapper wrapper = new Wrapper();
                wrapper.setOnUpdate(() -> {
                    // With a null object no dialog is shown, and the callback only unblocks the
                    // UI.
                    if (wrapper.getObject() != null) {
                        Game.dialogs().showSkinResizeMenu(
                                (Texture) wrapper.getObject(),
                                region -> {
                                    try {
                                        // consumePixmap takes the pixel data of the region's whole
                                        // texture; crop then cuts out the chosen rectangle in
                                        // texture pixels.
                                        newSkinTexture = Game.skins().crop(
                                                region.getTexture().getTextureData().consumePixmap(),
                                                region.getRegionX(),
                                                region.getRegionY(),
                                                region.getRegionWidth(),
                                                region.getRegionHeight()
                                        );

                                        long currentSkinDate = System.currentTimeMillis();
                                        // The id is the current Unix time in seconds, so timeAgo()
                                        // can later turn it back into an age, e.g. an id made 7200
                                        // s ago reads as 2 hours.
                                        int currentTime = (int) (currentSkinDate / 1000L);
                                        TextureRegion region1 = Game.skins().roundTexture(newSkinTexture);
                                        Game.skins().addTestSkin(currentTime, region1);

                                        Game.settings().saveTestSkin(String.valueOf(currentTime));

                                        // Re-running show() rebuilds the scroll table so the new
                                        // entry is listed.
                                        show();

                                    } catch (Exception ex) {
                                        Gdx.app.error("SkinPurchasingScreen",
                                                "failed to load pixmap", ex);
                                        Game.dialogs().error(I18n.FAILED_TO_LOAD_PIXMAP.get());
                                    } finally {
                                        Game.dialogs().removeSkinResizeMenu();
                                        Game.dialogs().unblockUi();
                                    }
                                }
                        );
                    }

                    // Reached whether or not a texture arrived, so the block set by the click is
                    // lifted even while the resize dialog is open.
                    Game.dialogs().unblockUi();

                });

                selectSkinAction(wrapper);

            });
        });


        // The test skin directory is resolved only when a data folder is available.
        FileHandle dataFolder = Game.settings().getDataFolder();
        if (dataFolder != null) {
            testSkinsCacheDir = dataFolder
                    .child(TEST_SKINS_PATH);
        }

        additionText = generateHeaderButton(I18n.RECENT_TESTS.get());
        additionText.setVisible(false);

        // Key button: ignored while a login is in progress; when logged in it asks to confirm
        // logging out, otherwise it opens the login menu.
        masterLoginButton.onClick(new Runnable() {
            @Override
            public void run() {

                if (Game.userAccount().isLoginProceeding()) {
                    return;

                }

                if (Game.userAccount().isLoginPerformed()) {

                    Game.dialogs().showConfirmMessageBox(
                            I18n.LOG_OUT.get(),
                            null,
                            I18n.YES.get(),
                            I18n.CANCEL.get(),
                            new Runnable() {
                                // Logging out returns the screen to its logged-out look: key
                                // texture off, account labels and badges hidden, balance
                                // refreshed.
                                @Override
                                public void run() {
                                    Game.userAccount().logout();
                                    Game.dialogs().removeConfirmMessageBox();
                                    masterLoginButton.setTexture(Textures.KEY_OFF.get());
                                    masterLoginId.setVisible(false);
                                    masterName.setVisible(false);
                                    levelButton.setVisible(false);
                                    levelMonthButton.setVisible(false);
                                    updateBalanceString(false);
                                }
                            },
                            new Runnable() {
                                // Cancel and the third handler both only close the box.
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
                            }
                    );

                    // Any blocking message and UI block are cleared right after the confirm box is
                    // shown, without waiting for the user's answer.
                    Game.dialogs().removeBlockingMessage();
                    Game.dialogs().unblockUi();

                } else {

                    Game.dialogs().showLoginMenu();
                    Game.dialogs().removeBlockingMessage();
                    Game.dialogs().unblockUi();

                }

            }
        });

        stage.addActor(masterLoginButton);
        stage.addActor(masterLoginId);
        stage.addActor(masterName);
        stage.addActor(levelButton);
        stage.addActor(levelMonthButton);

        // genTable() clears the table first, so rows from an earlier show() do not pile up.
        genTable();

        // The header shows whenever settings hold any test skin, even if none of their files still
        // exist, because files are checked per entry below.
        if (!Game.settings().getTestSkins().isEmpty()) {
            additionText.setVisible(true);

            Map<String, String> skinsRecentMap = Game.settings().getTestSkins();

            for (String testSkinId : skinsRecentMap.keySet()) {
                // Entries whose PNG is gone are skipped without notice; listed ones follow the
                // map's key order.
                FileHandle testSkinFile = Game.settings().getDataFolder().child(TEST_SKINS_PATH + testSkinId + EXTENSION);
                if (testSkinFile.exists()) {
                    Group testSkinButton = generateButton(testSkinId, skinsRecentMap.get(testSkinId));

                    scrollTable.add(testSkinButton);
                    scrollTable.row().padTop(20);

                }
            }
        }

        // An image passed to the constructor goes straight into the resize dialog. Its id is taken
        // now, when the dialog opens, not when the crop is confirmed.
        if (intentTexture != null) {
            long time = System.currentTimeMillis();
            int timeWellFormatted = (int) (time / 1000L);

            Game.dialogs().showSkinResizeMenu(
                    intentTexture,
                    region -> {
                        try {
                            newSkinTexture = Game.skins().crop(
                                    region.getTexture().getTextureData().consumePixmap(),
                                    region.getRegionX(),
                                    region.getRegionY(),
                                    region.getRegionWidth(),
                                    region.getRegionHeight()
                            );
                            TextureRegion region1 = Game.skins().roundTexture(newSkinTexture);
                            Game.skins().addTestSkin(timeWellFormatted, region1);
                            Game.settings().saveTestSkin(String.valueOf(timeWellFormatted));
                            show();
                        } catch (Exception ex) {
                            Gdx.app.error("SkinPurchasingScreen",
                                    "failed to load pixmap", ex);
                            Game.dialogs().error(I18n.FAILED_TO_LOAD_PIXMAP.get());
                        } finally {
                            Game.dialogs().removeSkinResizeMenu();
                            Game.dialogs().unblockUi();

                            // Because this sits in finally, the test skin menu opens one second
                            // after the dialog closes, for the new id with an empty name, even
                            // after a failed crop.
                            Threads.postRunAfter(1000L, new Runnable() {
                                @Override
                                public void run() {
                                    Game.dialogs().showTestSkinMenu(
                                            String.valueOf(timeWellFormatted),
                                            ""
                                    );
                                }
                            });

                        }
                    }
            );

            // Cleared so later calls to show() don't open the dialog again.
            intentTexture = null;
        }

    }

    /**
     * Lays out the fixed head of the list: the picker button, then the recent-tests header. show()
     * appends the test skin rows after it.
     */
    private void genTable() {

        scrollTable.clear();
        scrollTable.row().padTop(40);
        scrollTable.add(skinButton);
        scrollTable.row().padTop(40);
        scrollTable.add(additionText).spaceTop(25);
        scrollTable.row().padTop(20);

    }

    /**
     * Builds one list row for a saved test skin, with its image at the left and a label to the
     * right; a click opens the test skin menu. testSkinId must be a decimal int, or parseInt
     * throws.
     */
    private Group generateButton(final String testSkinId, final String testSkinName) {

        Button button = new Button(Textures.DONATE_MENU_BUTTON.get());
        button.setColor(DONATE_BLUE);

        // blob is never added to the row; it only gives the image its 74 px size and its
        // left-centered position.
        Actor blob = new Button(Textures.BLOB.get());
        blob.setSize(74, 74);
        blob.setPosition(10, button.getHeight() / 2, Align.left);

        String testSkinDate = timeAgo(Integer.parseInt(testSkinId));

        // a named test skin shows its name instead of its age
        if (!Objects.equals(testSkinName, "")) {
            testSkinDate = "\u200b" + testSkinName;
        }

        Button skinImage = new Button(Game.skins().getTestSkin(Integer.parseInt(testSkinId)));
        skinImage.setSize(blob.getWidth(), blob.getHeight());
        skinImage.setPosition(blob.getX(), blob.getY());
        // On each dynamic refresh the texture is fetched from the skin store again, so the row
        // follows changes to the stored skin.
        skinImage.setDynamicRefresh(new Runnable() {
            @Override
            public void run() {
                Game.skins().getTestSkin(Integer.parseInt(testSkinId));
                skinImage.setTexture(Game.skins().getTestSkin(Integer.parseInt(testSkinId)));
            }
        });

        Text text = new Text(testSkinDate, Font.GAME, 32, Color.WHITE);
        text.setPosition(95, button.getHeight() / 2 + 8);

        button.addActor(skinImage);
        button.addActor(text);

        button.onClick(new Runnable() {
            @Override
            public void run() {
                Game.dialogs().showTestSkinMenu(testSkinId, testSkinName);
            }
        });

        return button;
    }


    /**
     * Turns a Unix time in seconds into a localized age label by taking the first unit whose range
     * fits and putting the count before the unit text. Each in* value is whole-unit division,
     * rounded down for positive spans, with a month of 2600640 s and a year of twelve such months.
     */
    private String timeAgo(final long timestamp) {
        long unixTime = Calendar.getInstance().getTimeInMillis() / 1000L;
        long timeDifference = unixTime - timestamp; //время с последнего изменения в секундах

        int inMinutes = Math.round(timeDifference / 60); //в минутах
        int inHours = Math.round(timeDifference / 3600); //в часах
        int inDays = Math.round(timeDifference / 86400); //в днях
        int inWeeks = Math.round(timeDifference / 604800); //в неделях
        int inMonths = Math.round(timeDifference / 2600640); //в месяцах
        int inYears = Math.round(timeDifference / 31207680); //в годах

        // Up to one minute, and any timestamp in the future, gives the fixed just-now text.
        if (timeDifference <= 60) {
            return I18n.TIME_AGO_1.get();
        }

        if (timeDifference > 60 && inMinutes <= 60) {
            if (inMinutes == 1) {
                return I18n.TIME_AGO_2.get();
            } else {
                return inMinutes + I18n.TIME_AGO_3.get();
            }
        }

        // For example, 7200 s gives inMinutes 120 > 60 and inHours 2 <= 24, so the result is 2
        // followed by TIME_AGO_5.
        if (inMinutes > 60 && inHours <= 24) {
            if (inHours == 1) {
                return I18n.TIME_AGO_4.get();
            } else {
                return inHours + I18n.TIME_AGO_5.get();
            }
        }

        if (inHours > 24 && inDays <= 7) {
            if (inDays == 1) {
                return I18n.TIME_AGO_6.get();
            } else {
                return inDays + I18n.TIME_AGO_7.get();
            }
        }

        // inWeeks is an int, so <= 4.3 means at most 4 weeks. For example, 30 days (2592000 s)
        // gives inWeeks 4 and the weeks text, while 35 days gives inWeeks 5 and falls through to
        // months with inMonths 1.
        if (inDays > 7 && inWeeks <= 4.3) {
            if (inWeeks == 1) {
                return I18n.TIME_AGO_8.get();
            } else {
                return inWeeks + I18n.TIME_AGO_9.get();
            }
        }

        if (inWeeks > 4.3 && inMonths <= 12) {
            if (inMonths == 1) {
                return I18n.TIME_AGO_10.get();
            } else {
                return inMonths + I18n.TIME_AGO_11.get();
            }
        }

        // Past 12 months the year count is used; 13 months gives inMonths 13 and inYears 1.
        if (inYears == 1) {
            return I18n.TIME_AGO_12.get();
        }

        return inYears + I18n.TIME_AGO_13.get();
    }

    /**
     * While the id label is hidden and a login has completed, fills in the account widgets on
     * every frame.
     */
    @Override
    public final void render(final float delta) {
        if (!masterLoginId.isVisible() && Game.userAccount().isLoginPerformed()) {

            // The id and badges become visible only when the dialog stage holds exactly one actor.
            // Until then the label stays hidden, so this block repeats each frame.
            if (Game.dialogs().getStage().getActors().size == 1) {
                masterLoginId.setVisible(true);
                levelButton.setVisible(true);
                levelMonthButton.setVisible(true);
            }

            masterLoginButton.setTexture(Textures.KEY_ON.get());

            if (Game.userAccount().getMasterName() != null && Game.userAccount().getMasterName().length() > 0) {
                masterName.setText(Game.userAccount().getMasterName());
                masterName.setVisible(true);
                masterName.setPosition(masterLoginButton.getX(Align.center),
                        masterLoginButton.getY() - 36, Align.center);
            }

            masterLoginId.setText("ID #" + Game.settings().getDonateId());
            // Premium accounts get a suffix after the id.
            if (Game.userAccount().isPremiumAccount()) {
                masterLoginId.setText("ID #" + Game.settings().getDonateId() + " (Premium)");
            }
            levelButton.setText(String.valueOf(Game.userAccount().getLevelData().getLevel()));
            levelMonthButton.setText(String.valueOf(Game.userAccount().getLevelData().getLevel_season()));
            updateBalanceString(false);
        }

        // Badge colors are refreshed every frame, after any change above.
        updateLevelColor();

        super.render(delta);
    }

    @Override
    protected final void backAction() {
        Game.screens().toMainMenu();
    }

    /**
     * Colors the visible badges by the account's all-time and monthly rank. An index of 0 to 2
     * picks the top-three color, -1 picks a default, and any other value leaves the color as it
     * was. Returns early while there is no donate id; otherwise the id must parse as an int.
     */
    public final void updateLevelColor(){

        if (Game.settings().getDonateId().length() == 0) {
            return;
        }

        if (levelButton.isVisible()) {
            int allTimeTop3index = Game.settings().getAllTimeTop3index(Integer.parseInt(Game.settings().getDonateId()));
            if (allTimeTop3index == 0) {
                levelButton.setColor(Colors.LEVEL_GLOBAL_TOP1);
            }
            if (allTimeTop3index == 1) {
                levelButton.setColor(Colors.LEVEL_GLOBAL_TOP2);
            }
            if (allTimeTop3index == 2) {
                levelButton.setColor(Colors.LEVEL_GLOBAL_TOP3);
            }
            if (allTimeTop3index == -1) {
                levelButton.setColor(Color.GOLDENROD);
            }
        }

        if (levelMonthButton.isVisible()) {
            int monthTop3index = Game.settings().getMonthTop3index(Integer.parseInt(Game.settings().getDonateId()));
            if (monthTop3index == 0) {
                levelMonthButton.setColor(Colors.LEVEL_MONTHLY_TOP1);
            }
            if (monthTop3index == 1) {
                levelMonthButton.setColor(Colors.LEVEL_MONTHLY_TOP2);
            }
            if (monthTop3index == 2) {
                levelMonthButton.setColor(Colors.LEVEL_MONTHLY_TOP3);
            }
            if (monthTop3index == -1) {
                // Built from a packed RGBA8888 int through libGDX's Color(int) constructor.
                Color levelMonthColor = new Color(8913151);
                levelMonthButton.setColor(levelMonthColor);
            }
        }
    }

}
