/*
 * Builds and runs the main menu on a libGDX scene2d stage. show() creates every button, label and
 * seasonal decoration, places them from the camera viewport and the current settings, wires their
 * click handlers, and queues the first-run, update and intent dialogs. render() runs each frame
 * and re-derives visibility and textures from live state: discounts, daily reward, login status,
 * holiday flags and the DQ server. It also animates the reward pulse and the auto-login dots, then
 * hands off to the base render. Both methods share the actor fields, so render() depends on show()
 * having built them first. The two EULA helpers at the end call each other: declining leads to a
 * quit warning whose back choice shows the EULA again.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.engine.Utils;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.I18n.Language;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;
import pw.mirivia.ui.dialogs.LoggedUserBox;
import pw.mirivia.ui.hud.ExternalLinkService;

/**
 * Every actor field is null until show() runs, and render() dereferences them without checks, so
 * show() must come first.
 */
public final class MainMenuScreen extends AbstractScreen {
    private Button titleButton;
    private Button vkButton;
    private Button twitterButton;
    private Button facebookButton;
    private Button discordButton;
    private Button settingsButton;
    Button masterLoginButton;
    private TextButton playButton;
    private TextButton recordsButton;
    private TextButton shopButton;
    TextButton masterLoginId;
    TextButton levelButton;
    TextButton levelMonthButton;
    private TextButton autoLoginInfo;
    private TextButton testSkinButton;
    Text masterName;
    private Text policyButton;
    private Button halloweenWeb;
    private Button halloweenJack;
    private Button vosmoeMartaRight;
    private Button vosmoeMartaLeft;
    private Button bdTopRight;
    private Button bdTopLeft;
    private Button bdBottomRight;
    private Button bdBottomLeft;
    private Button dqButton;
    private Button newButton;
    private Button saleButton;
    Button dailyRewardButton;
    private LoggedUserBox loggedUserBox;
    public float dqfontsize;
    /**
     * Frame counter for the auto-login dots; each time it passes 20 it resets to zero and advances
     * c.
     */
    public int totalRenderTime;
    /**
     * Dot count from 0 to 3. It advances once every 21 frames and wraps from 4 back to 0.
     */
    public int c;
    /**
     * Alpha of the pulsing daily reward button, which render() keeps roughly between 0.7 and 1.0.
     */
    public float buttonOpacity = 0.7f;
    /**
     * Dot suffix rebuilt from c every frame; for example, c = 2 gives "..".
     */
    public String ttt;
    public boolean rightEggClicked;
    public boolean leftEggClicked;
    /**
     * Direction of the opacity pulse: true raises buttonOpacity by 0.004 per frame, false lowers
     * it.
     */
    public boolean up = true;

    @Override
    public final void show() {
        // Base screen setup runs before any actor is built or added to the inherited stage.
        super.show();
        dqfontsize = 30.0f;
        Textures.LOGO.get();
        if (Game.settings().isChristmasMode()) Textures.LOGO_NY.get();
        bdTopRight = new Button(Textures.YEAR6_TR.get(), 0.0f, 0.0f);
        bdTopLeft = new Button(Textures.YEAR6_TL.get(), 0.0f, 0.0f);
        bdBottomLeft = new Button(Textures.YEAR6_BL.get(), 0.0f, 0.0f);
        bdBottomRight = new Button(Textures.YEAR6_BR.get(), 0.0f, 0.0f);
        // Default title texture. Its size drives the title placement below, and it is the texture
        // set in pixel mode; render() replaces the title texture every frame anyway.
        TextureRegion logo2 = Textures.YEAR6_LOGO_RU.get();
        if (Game.settings().isShowPixelBattle()) {
            logo2 = Textures.LOGO_PIXEL.get();
        }
        // Corner decorations partly overhang the screen. For example, the top-right x is viewport
        // width − own width + 140, so 140 units hang past the right edge.
        bdTopRight.setPosition(this.camera.viewportWidth - this.bdTopRight.getWidth() + 140.0f, this.camera.viewportHeight - this.bdTopRight.getHeight() + 60.0f);
        this.bdTopLeft.setPosition(-40.0f, this.camera.viewportHeight - this.bdTopLeft.getHeight() + 60.0f);
        this.bdBottomLeft.setPosition(-30.0f, -100.0f);
        this.bdBottomRight.setPosition(this.camera.viewportWidth - this.bdBottomRight.getWidth() + 40.0f, -70.0f);
        // The region width is halved as an int before the float cast, so an odd width of 301 gives
        // an offset of 150. This first y is always replaced below, because exactly one of the
        // widescreen and non-widescreen branches repositions the title.
        this.titleButton = new Button(logo2, this.camera.position.x - ((float) (logo2.getRegionWidth() / 2)), (this.camera.viewportHeight - ((float) logo2.getRegionHeight())) - 35.0f);
        this.halloweenWeb = new Button(Textures.HALLOWEEN_WEB.get(), this.camera.viewportWidth - ((float) Textures.HALLOWEEN_WEB.get().getRegionWidth()), this.camera.viewportHeight - ((float) Textures.HALLOWEEN_WEB.get().getRegionHeight()));
        this.halloweenWeb.setPosition(this.camera.viewportWidth - ((float) Textures.HALLOWEEN_WEB.get().getRegionWidth()), this.camera.viewportHeight - ((float) Textures.HALLOWEEN_WEB.get().getRegionHeight()));
        // These starting coordinates are provisional; render() repositions these decorations
        // whenever it shows them.
        this.vosmoeMartaRight = new Button(Textures.V_MARTA_LOGO_BR.get(), 300.0f, 300.0f);
        this.vosmoeMartaLeft = new Button(Textures.V_MARTA_LOGO_BL.get(), 600.0f, 300.0f);
        this.halloweenJack = new Button(Textures.HALLOWEEN_JACK.get(), 300.0f, 300.0f);
        this.playButton = new TextButton(I18n.PLAY.get(), Font.MENU, 60.0f, Color.WHITE, Textures.RED_BUTTON.get(), this.camera.position.x - ((float) (Textures.RED_BUTTON.get().getRegionWidth() / 2)), this.camera.position.y + 100.0f);

        dqButton = new Button(Textures.DQ_FRONT_STAR.get());
        dqButton.setOrigin(Align.center);
        dqButton.setSize(1, 1);

        // The three badge icons are forced to 64×64 whatever their texture size; they are
        // positioned only after the shop button has its final place.
        this.newButton = new Button(Textures.MODE_NEW.get());
        this.newButton.setSize(64.0f, 64.0f);
        this.dailyRewardButton = new Button(Textures.DAILY_REWARD.get());
        this.dailyRewardButton.setSize(64.0f, 64.0f);
        this.saleButton = new Button(Textures.SALE.get());
        this.saleButton.setSize(64.0f, 64.0f);
        // The menu column hangs off the play button, with each button 120 units below the previous
        // one. With play at y 460, records lands at 340, shop at 220 and test skin at 100.
        this.recordsButton = new TextButton(I18n.RATINGS.get(), Font.MENU, 60.0f, Color.WHITE, Textures.LIGHT_BLUE_BUTTON.get(), this.camera.position.x - ((float) (Textures.LIGHT_BLUE_BUTTON.get().getRegionWidth() / 2)), this.playButton.getY() - 120.0f);
        this.shopButton = new TextButton(I18n.SHOP_AND_ACCOUNT.get(), Font.MENU, 32.0f, Color.WHITE, Textures.GREEN_BUTTON.get(), this.camera.position.x - ((float) (Textures.GREEN_BUTTON.get().getRegionWidth() / 2)), this.recordsButton.getY() - 120.0f);
        this.testSkinButton = new TextButton(I18n.TEST_SKIN.get(), Font.MENU, 35.0f, Color.WHITE, Textures.ORANGE_BUTTON.get(), this.camera.position.x - ((float) (Textures.ORANGE_BUTTON.get().getRegionWidth() / 2)), this.shopButton.getY() - 120.0f);
        // Social buttons form a row at y 100, each offset from the camera centre by −190, −60, +60
        // or +190 minus half its texture width.
        this.vkButton = new Button(Textures.VK.get(), (this.camera.position.x - ((float) (Textures.VK.get().getRegionWidth() / 2))) - 190.0f, 100.0f);
        this.twitterButton = new Button(Textures.X_TWITTER.get(), (this.camera.position.x - ((float) (Textures.X_TWITTER.get().getRegionWidth() / 2))) - 60.0f, 100.0f);
        this.facebookButton = new Button(Textures.FACEBOOK.get(), (this.camera.position.x - ((float) (Textures.FACEBOOK.get().getRegionWidth() / 2))) + 60.0f, 100.0f);
        this.discordButton = new Button(Textures.DISCORD_MAIN.get(), (this.camera.position.x - ((float) (Textures.FACEBOOK.get().getRegionWidth() / 2))) + 190.0f, 100.0f);
        // Pixel mode swaps textures, fonts and some labels on the actors already built, and sets a
        // vertical text offset of 7 on the four menu buttons.
        if (Game.settings().isShowPixelBattle()) {
            this.playButton.setVerticalOffset(7);
            this.playButton.setTexture(Textures.RED_BUTTON_PIXEL.get());
            this.playButton.setFont(Font.MENU_PIXEL);
            this.playButton.setText(I18n.PLAY_PIXEL.get());
            this.recordsButton.setVerticalOffset(7);
            this.recordsButton.setTexture(Textures.LIGHT_BLUE_BUTTON_PIXEL.get());
            this.recordsButton.setFont(Font.MENU_PIXEL);
            this.shopButton.setVerticalOffset(7);
            this.shopButton.setTexture(Textures.GREEN_BUTTON_PIXEL.get());
            this.shopButton.setFont(Font.MENU_PIXEL);
            this.shopButton.setText(I18n.SHOP_AND_ACCOUNT_PIXEL.get());
            this.testSkinButton.setVerticalOffset(7);
            this.testSkinButton.setTexture(Textures.ORANGE_BUTTON_PIXEL.get());
            this.testSkinButton.setFont(Font.MENU_PIXEL);
            this.titleButton.setTexture(logo2);
            this.vkButton.setTexture(Textures.VK_PIXEL.get());
            this.facebookButton.setTexture(Textures.FACEBOOK_PIXEL.get());
            this.twitterButton.setTexture(Textures.X_TWITTER_PIXEL.get());
            this.discordButton.setTexture(Textures.DISCORD_MAIN_PIXEL.get());
        }
        // Tapping the title toggles pixel mode and reloads both logo textures. If the main menu is
        // still current and no game is running, it calls show() again, so every actor is recreated
        // with the new look.
        this.titleButton.onClick(new Runnable() {

            @Override
            public void run() {
                Game.settings().setShowPixelBattle(!Game.settings().isShowPixelBattle());
                Textures.LOGO_PIXEL.reload();
                Textures.LOGO.reload();
                if (!Game.screens().isIngame() && (Game.screens().getCurrentScreen() instanceof MainMenuScreen)) {
                    Game.screens().getCurrentScreen().show();
                }
            }
        });
        // On birthday with a vertical screen, the social row moves to 100 below the test-skin
        // button and grows to 96×96, with right shifts of 30, 20, 10 and 0. If the screen is also
        // widescreen, the column layout further down overrides these positions but keeps the new
        // size.
        if (Game.settings().isBday() && Game.graphics().isVertical()) {
            this.facebookButton.setY(this.testSkinButton.getY() - 100.0f);
            this.twitterButton.setY(this.testSkinButton.getY() - 100.0f);
            this.vkButton.setY(this.testSkinButton.getY() - 100.0f);
            this.discordButton.setY(this.testSkinButton.getY() - 100.0f);
            this.facebookButton.setSize(96.0f, 96.0f);
            this.twitterButton.setSize(96.0f, 96.0f);
            this.vkButton.setSize(96.0f, 96.0f);
            this.discordButton.setSize(96.0f, 96.0f);
            this.vkButton.setX(this.vkButton.getX() + 30.0f);
            this.twitterButton.setX(this.twitterButton.getX() + 20.0f);
            this.facebookButton.setX(this.facebookButton.getX() + 10.0f);
            this.discordButton.setX(this.discordButton.getX() + 0.0f);
        }
        // The size must be set before the position, because the position subtracts the width. With
        // a 1280-wide viewport the button lands at x = 1280 − 65 − 10 = 1205.
        this.settingsButton = new Button(Textures.SETTINGS.get());
        this.settingsButton.setSize(65.0f, 65.0f);
        this.settingsButton.setPosition((this.camera.viewportWidth - this.settingsButton.getWidth()) - 10.0f, (this.camera.viewportHeight - this.settingsButton.getHeight()) - 20.0f);
        this.settingsButton.onClick(new Runnable() {
            @Override
            public void run() {
                Game.dialogs().showSettingsMenu();
            }
        });
        // The key's y uses the texture height, then its box is forced to 74×57. The badges and
        // labels that follow are placed relative to that final box.
        this.masterLoginButton = new Button(Textures.KEY_OFF.get(), 30.0f, (this.camera.viewportHeight - ((float) Textures.KEY_OFF.get().getRegionHeight())) - 33.0f);
        this.masterLoginButton.setSize(74.0f, 57.0f);
        if (Game.settings().isShowPixelBattle()) {
            this.masterLoginButton.setTexture(Textures.KEY_OFF_PIXEL.get());
            this.settingsButton.setTexture(Textures.SETTINGS_PIXEL.get());
        }
        // Two hidden 24×24 badges sit 44 below the key's centre, right-aligned at key x + 20 and
        // key x + 44. updateLevelColor() recolours only the ones that are visible.
        this.levelButton = new TextButton("", Font.MENU, 14.0f, Color.WHITE, Textures.CIRCLED_BLOB.get());
        this.levelButton.setSize(24.0f, 24.0f);
        this.levelButton.setPosition(this.masterLoginButton.getX() + 20.0f, this.masterLoginButton.getY(Align.center) - 44.0f, Align.right);
        this.levelButton.setColor(Color.YELLOW);
        this.levelButton.setTextShadow(false);
        this.levelButton.setVisible(false);
        this.levelMonthButton = new TextButton("", Font.MENU, 14.0f, Color.WHITE, Textures.CIRCLED_BLOB.get());
        this.levelMonthButton.setSize(24.0f, 24.0f);
        this.levelMonthButton.setPosition(this.masterLoginButton.getX() + 44.0f, this.masterLoginButton.getY(Align.center) - 44.0f, Align.right);
        this.levelMonthButton.setColor(Color.YELLOW);
        this.levelMonthButton.setTextShadow(false);
        this.levelMonthButton.setVisible(false);
        // The account id label starts 5 units right of the month badge; in night mode its text
        // turns white.
        this.masterLoginId = new TextButton("", Font.MENU, 20.0f, Colors.SCREEN_BLACK, null);
        this.masterLoginId.setPosition(this.levelMonthButton.getX() + this.levelMonthButton.getWidth() + 5.0f, this.masterLoginButton.getY() - 9.0f);
        this.masterLoginId.setVisible(false);
        this.masterLoginId.setTextShadow(false);
        this.masterLoginId.setAlign(Align.left);
        if (Game.settings().isNightMode()) {
            this.masterLoginId.setTextColor(Color.WHITE);
        }
        // Shares the id label's row but starts 40 units further left; render() shows it only while
        // an auto-login is running.
        this.autoLoginInfo = new TextButton("Auto-login", Font.MENU, 20.0f, Colors.SCREEN_BLACK, null);
        this.autoLoginInfo.setPosition(this.levelMonthButton.getX() + this.levelMonthButton.getWidth() + -35.0f, this.masterLoginButton.getY() - 9.0f);
        this.autoLoginInfo.setVisible(false);
        this.autoLoginInfo.setTextShadow(false);
        this.autoLoginInfo.setAlign(Align.left);
        // The name label is centred 36 below the key, and its text is truncated to a 130-unit
        // width.
        this.masterName = new Text("", Font.MENU, 12.0f, Colors.SCREEN_BLACK);
        this.masterName.setPosition(this.masterLoginButton.getX(Align.center), this.masterLoginButton.getY() - 36.0f, Align.center);
        this.masterName.setVisible(false);
        this.masterName.setTextShadow(false);
        this.masterName.setWidth(130.0f);
        this.masterName.setTruncate(true);
        this.masterName.setAlign(Align.center);
        if (Game.settings().isNightMode()) {
            this.masterName.setTextColor(Color.WHITE);
        }
        // Non-desktop platforms get an extra 30 units of left margin for the policy link.
        float policyLeftPadding = 0.0f;
        if (!Utils.isDesktop()) {
            policyLeftPadding = 30.0f;
        }
        this.policyButton = new Text(I18n.PRIVACY_POLICY.get(), Font.MENU, 19.0f, Colors.SCREEN_DARK_BLUE);
        // The width is set to the measured text width, so the click area matches the visible text.
        this.policyButton.setWidth(this.policyButton.getRealWidth());
        this.policyButton.setPosition(4.0f + policyLeftPadding, 2.0f, Align.left);
        this.policyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Game.dialogs().message(I18n.PRIVACY_POLICY.get(), Utils.isIos() ? I18n.PRIVACY_POLICY_TEXT_IOS.get() : I18n.PRIVACY_POLICY_TEXT.get(), I18n.OK.get());
            }
        });
        byte[] image;
        // This runs only when the saved intent URI is non-null and non-empty and intent image
        // bytes exist. Because image is assigned inside the condition, it is read only after the
        // URI checks pass. The bytes are decoded into a Pixmap and uploaded as a texture without
        // mipmaps.
        if (!(Game.natives().getIntentUri() == null || Game.natives().getIntentUri().equals("") || (image = Game.natives().getIntentImage()) == null)) {
            Pixmap pixmap = new Pixmap(image, 0, image.length);
            final Texture texture = new Texture(pixmap, false);
            new TextureRegion(texture);
            // Navigation is posted to run later instead of inside show(). The saved URI and image
            // are then cleared, so the next show() fails the check above and does not reopen the
            // skin.
            Threads.postRun(new Runnable() {
                @Override
                public void run() {
                    Game.screens().toTestSkinMainScreenWithIntent(texture);
                    Game.natives().saveIntentUri("");
                    Game.natives().saveIntentImage(null);
                }
            });
        }
        // The logged-in box starts hidden; render() swaps it in for the key button once a login
        // has completed.
        this.loggedUserBox = new LoggedUserBox();
        this.loggedUserBox.setPosition(20.0f, (this.camera.viewportHeight - this.loggedUserBox.getHeight()) - 5.0f);
        this.loggedUserBox.setWidth(300.0f);
        this.loggedUserBox.setVisible(false);
        this.loggedUserBox.toFront();
        // The order of addActor calls sets the draw order, with later actors drawn on top; toFront
        // and toBack calls below adjust individual actors.
        this.stage.addActor(this.loggedUserBox);
        this.stage.addActor(this.titleButton);
        this.stage.addActor(this.playButton);
        this.stage.addActor(this.testSkinButton);
        this.stage.addActor(this.dqButton);
        this.stage.addActor(this.newButton);
        this.stage.addActor(this.dailyRewardButton);
        this.stage.addActor(this.saleButton);
        this.stage.addActor(this.recordsButton);
        this.stage.addActor(this.shopButton);
        this.stage.addActor(this.discordButton);
        this.stage.addActor(this.facebookButton);
        this.stage.addActor(this.twitterButton);
        this.stage.addActor(this.vkButton);
        this.stage.addActor(this.policyButton);
        this.stage.addActor(this.masterLoginButton);
        this.stage.addActor(this.masterLoginId);
        this.stage.addActor(this.autoLoginInfo);
        this.stage.addActor(this.masterName);
        this.stage.addActor(this.levelButton);
        this.stage.addActor(this.levelMonthButton);
        this.stage.addActor(this.settingsButton);
        // Only the two bottom birthday corners are put on the stage, and only on a birthday.
        if (Game.settings().isBday()) {
            this.stage.addActor(this.bdBottomLeft);
            this.stage.addActor(this.bdBottomRight);
        }
        // Raises the policy link and the version label above everything added so far.
        this.policyButton.toFront();
        this.version.toFront();
        // The web is sent behind every other actor. The jack and web start hidden and are shown
        // only on Halloween.
        this.stage.addActor(this.halloweenWeb);
        this.halloweenWeb.toBack();
        this.stage.addActor(this.halloweenJack);
        this.halloweenWeb.setVisible(false);
        this.halloweenJack.setVisible(false);
        this.stage.addActor(this.vosmoeMartaRight);
        this.stage.addActor(this.vosmoeMartaLeft);
        this.vosmoeMartaRight.setVisible(false);
        this.vosmoeMartaLeft.setVisible(false);
        // Shown only when isVosmoeMartaDay() holds and the language is RU; render() re-applies the
        // same rule every frame.
        if (Game.settings().isVosmoeMartaDay() && Game.settings().getLanguage() == I18n.Language.RU) {
            this.vosmoeMartaRight.setVisible(true);
            this.vosmoeMartaLeft.setVisible(true);
        }
        // On Halloween the account controls are raised above the decorations so they are drawn
        // over them.
        if (Game.settings().isHalloweenDay()) {
            this.halloweenJack.setVisible(true);
            this.halloweenWeb.setVisible(true);
            this.masterLoginButton.toFront();
            this.masterLoginId.toFront();
            this.masterLoginButton.toFront();
            this.levelButton.toFront();
            this.levelMonthButton.toFront();
            this.autoLoginInfo.toFront();
            this.masterName.toFront();
        }
        // Exactly one of these two branches runs: non-widescreen puts the title 100 below the top
        // edge, widescreen puts it 25 below.
        if (!Game.graphics().isWidescreen()) {
            this.titleButton.setPosition(this.camera.position.x - ((float) (logo2.getRegionWidth() / 2)), (this.camera.viewportHeight - ((float) logo2.getRegionHeight())) - 100.0f);
        }
        if (Game.graphics().isWidescreen()) {
            this.titleButton.setPosition(this.camera.position.x - ((float) (logo2.getRegionWidth() / 2)), (this.camera.viewportHeight - ((float) logo2.getRegionHeight())) - 25.0f);
            // With a small interface play sits 10 below the camera centre. Otherwise this y is
            // camera centre + 30, but the non-small block a few lines down overwrites it.
            this.playButton.setPosition(this.camera.position.x - ((float) (Textures.RED_BUTTON.get().getRegionWidth() / 2)), Game.settings().isSmallInterface() ? this.camera.position.y - 10.0f : this.camera.position.y + 30.0f);
            this.recordsButton.setPosition(this.camera.position.x - ((float) (Textures.RED_BUTTON.get().getRegionWidth() / 2)), this.playButton.getY() - 120.0f);
            this.shopButton.setPosition(this.camera.position.x - ((float) (Textures.RED_BUTTON.get().getRegionWidth() / 2)), this.recordsButton.getY() - 120.0f);
            this.testSkinButton.setPosition(this.camera.position.x - ((float) (Textures.RED_BUTTON.get().getRegionWidth() / 2)), this.shopButton.getY() - 120.0f);
            // The social buttons become a left column 500 units left of centre. Each is vertically
            // aligned to the centre of the matching menu button, plus 5, 10, 15 or 20.
            this.vkButton.setPosition(this.camera.position.x - 500.0f, this.playButton.getY(Align.center) + 5.0f, Align.left);
            this.twitterButton.setPosition(this.camera.position.x - 500.0f, this.recordsButton.getY(Align.center) + 10.0f, Align.left);
            this.facebookButton.setPosition(this.camera.position.x - 500.0f, this.shopButton.getY(Align.center) + 15.0f, Align.left);
            this.discordButton.setPosition(this.camera.position.x - 500.0f, this.testSkinButton.getY(Align.center) + 20.0f, Align.left);
            // In non-small widescreen, the buttons shrink to height 100 and stack with no gap. For
            // example, camera y 360 puts play at 330, records at 230, shop at 130 and test skin at
            // 30.
            if (!Game.settings().isSmallInterface()) {
                float x = this.camera.position.x - ((float) (Textures.RED_BUTTON.get().getRegionWidth() / 2));
                this.playButton.setPosition(x, this.camera.position.y - 30.0f);
                this.playButton.setHeight(100.0f);
                this.recordsButton.setHeight(100.0f);
                this.shopButton.setHeight(100.0f);
                this.testSkinButton.setHeight(100.0f);
                this.recordsButton.setPosition(x, this.playButton.getY() - 100.0f);
                this.shopButton.setPosition(x, this.recordsButton.getY() - 100.0f);
                this.testSkinButton.setPosition(x, this.shopButton.getY() - 100.0f);
            }
        }

        // The final star size must be set before the next line reads its width. The star is
        // centred on the play button's right edge (x = right − 64) and sits 10 above its bottom.
        this.dqButton.setSize(128.0f, 128.0f);

        this.dqButton.setPosition(this.playButton.getRight() - this.dqButton.getWidth() / 2, this.playButton.getY() + 10.0f);
        this.dqButton.onClick(new Runnable() {
            @Override
            public void run() {
                Game.dialogs().showDQInfoBoxForMainMenu();
            }
        });

        // Both badges take the same spot near the shop button's top-right corner (right edge − 30,
        // bottom + 68) and start hidden; render() shows the daily reward badge when one is
        // pending.
        this.newButton.setPosition(this.shopButton.getX() + this.shopButton.getWidth() - 30.0f, this.shopButton.getY() + 68.0f);
        this.newButton.toFront();
        this.newButton.setVisible(false);
        this.dailyRewardButton.setPosition(this.shopButton.getX() + this.shopButton.getWidth() - 30.0f, this.shopButton.getY() + 68.0f);
        this.dailyRewardButton.toFront();
        this.dailyRewardButton.setVisible(false);
        // The sale badge sits at the shop button's left, 58 above its bottom. render() re-derives
        // its visibility from the discount state every frame.
        this.saleButton.setPosition(this.shopButton.getX() - 6.0f, this.shopButton.getY() + 58.0f);
        this.saleButton.toFront();
        this.saleButton.setVisible(true);
        // Update prompts appear only while the new-version flag is unset and the server's version
        // code is above 46030.
        if (!Game.getInstance().isNewVewsionNotified() && Game.serverInfo().getGameVersionCode() > 46030) {
            // A required update shows a download message, and nothing in it sets the notified
            // flag, so it appears again on each show(). An optional update waits 1000 ms, then
            // offers Download or Later, and only Later sets the flag.
            if (Game.serverInfo().isUpdateRequired()) {
                Game.dialogs().message(I18n.UPDATE_IS_REQUIRED.get(), I18n.NEW_VERSION_DESCRIPTION_ANDROID.get(), I18n.DOWNLOAD.get(), new Runnable() {
                    @Override
                    public void run() {
                        // Picks the store page by platform: Android first, then iOS, and every
                        // other platform goes to the PC download page.
                        if (Utils.isAndroid()) {
                            ExternalLinkService.openAndroidDownloadPage();
                        } else if (Utils.isIos()) {
                            ExternalLinkService.openAppStoreDownloadPage();
                        } else {
                            ExternalLinkService.openPcDownloadPage();
                        }
                    }
                }, null);
            } else {
                Threads.postRunAfter(1000, new Runnable() {
                    @Override
                    public void run() {
                        Game.dialogs().showConfirmMessageBox(I18n.NEW_VERSION_IS_AVAILABLE.get(), I18n.NEW_VERSION_DESCRIPTION_ANDROID.get(), I18n.DOWNLOAD.get(), I18n.LATER.get(), new Runnable() {
                            @Override
                            public void run() {
                                if (Utils.isAndroid()) {
                                    ExternalLinkService.openAndroidDownloadPage();
                                } else if (Utils.isIos()) {
                                    ExternalLinkService.openAppStoreDownloadPage();
                                } else {
                                    ExternalLinkService.openPcDownloadPage();
                                }
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                Game.getInstance().setNewVewsionNotified();
                                Game.dialogs().removeConfirmMessageBox();
                            }
                        }, null);
                    }
                });
            }
        }
        // Play requires an accepted EULA. Accepting records it and opens mode select, declining
        // just closes the box, and the third callback does nothing.
        this.playButton.onClick(new Runnable() {
            @Override
            public void run() {
                if (!Game.settings().isEulaAccepted()) {
                    Game.dialogs().showConfirmMessageBox("End User License Agreement", I18n.EULA.get(), "I agree", "I decline", new Runnable() {
                        public void run() {
                            Game.settings().setEulaAccepted();
                            Game.screens().toModeSelect(true);
                        }
                    }, new Runnable() {
                        public void run() {
                            Game.dialogs().removeConfirmMessageBox();
                        }
                    }, new Runnable() {
                        public void run() {
                        }
                    });
                } else {
                    Game.screens().toModeSelect(true);
                }
            }
        });
        this.recordsButton.onClick(new Runnable() {
            @Override
            public void run() {
                Game.screens().toRatingsSelect(true);
            }
        });
        this.vkButton.onClick(new Runnable() {
            @Override
            public void run() {
                ExternalLinkService.openVkPage();
            }
        });
        this.twitterButton.onClick(new Runnable() {
            @Override
            public void run() {
                ExternalLinkService.openTwitterPage();
            }
        });
        this.facebookButton.onClick(new Runnable() {
            @Override
            public void run() {
                ExternalLinkService.openFacebookPage();
            }
        });
        this.discordButton.onClick(new Runnable() {
            @Override
            public void run() {
                ExternalLinkService.openDiscordPage();
            }
        });
        this.shopButton.onClick(new Runnable() {
            @Override
            public void run() {
            	Game.screens().toDonateMainScreen();
            }
        });
        this.testSkinButton.onClick(new Runnable() {
            @Override
            public void run() {
                Game.screens().toTestSkinMainScreen();
            }
        });
        // The login work runs on a separate thread. It blocks in the loop below until any login
        // already in progress ends, then either asks to log out or opens the login menu.
        this.masterLoginButton.onClick(new Runnable() {
            @Override
            public void run() {
                Threads.run(new Runnable() {
                    @Override
                    public void run() {

                        // Wait for a login in progress to finish
                        while (Game.userAccount().isLoginProceeding()) {

                        }
                        // Both branches release the blocking message and the UI lock after showing
                        // their dialog; the early return stops the login menu from also opening
                        // after the logout prompt.
                        if (Game.userAccount().isLoginPerformed()) {
                            Game.dialogs().showConfirmMessageBox(I18n.LOG_OUT.get(), null, I18n.YES.get(), I18n.CANCEL.get(), new Runnable() {
                                @Override
                                public void run() {
                                    // Logout restores the key texture (the pixel variant if
                                    // enabled) and hides the id, name and both level badges.
                                    // render() then sees no login and swaps the logged-in box back
                                    // to the key.
                                    Game.userAccount().logout();
                                    Game.dialogs().removeConfirmMessageBox();
                                    masterLoginButton.setTexture(Textures.KEY_OFF.get());
                                    if (Game.settings().isShowPixelBattle()) {
                                        masterLoginButton.setTexture(Textures.KEY_OFF_PIXEL.get());
                                    }
                                    masterLoginId.setVisible(false);
                                    masterName.setVisible(false);
                                    levelButton.setVisible(false);
                                    levelMonthButton.setVisible(false);
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    Game.dialogs().removeConfirmMessageBox();
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    Game.dialogs().removeConfirmMessageBox();
                                }
                            });
                            Game.dialogs().removeBlockingMessage();
                            Game.dialogs().unblockUi();
                            return;
                        }
                        Game.dialogs().showLoginMenu();
                        Game.dialogs().removeBlockingMessage();
                        Game.dialogs().unblockUi();
                    }
                });
            }
        }, Game.userAccount().isLoginProceeding());
        // On first run the privacy policy appears after 400 ms. On non-Android, OK records that it
        // was offered. On Android, OK enables user consent and shows the EULA, and only the EULA's
        // accept records the offer, so an Android user who quits at the EULA sees the policy again
        // next time.
        if (!Game.settings().isPrivacyPolicyOffered()) {
            Gdx.app.log("OneSignal", "This is new user");
            Threads.postRunAfter(400, new Runnable() {
                @Override
                public void run() {
                	Game.dialogs().message(I18n.PRIVACY_POLICY.get(), Utils.isIos() ? I18n.PRIVACY_POLICY_TEXT_IOS.get() : I18n.PRIVACY_POLICY_TEXT.get(), I18n.OK.get(), new Runnable() {
                        @Override
                        public void run() {
                            Gdx.app.log("OneSignal", "User has accepted privacy policy");
                            if (!Utils.isAndroid()) Game.settings().setPrivacyPolicyOffered();
                            if (Utils.isAndroid()) {
                                Game.natives().setUserConsent(true);
                                Game.settings().setConsentSetYes();
                            }
                            Game.dialogs().removeMessageBox();
                            if (Utils.isAndroid()) showEulaDialog();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            });
        } else if (!Game.settings().isConsentSetYes() && Utils.isAndroid()) {
            // Users who already saw the policy but never had consent stored get it enabled
            // silently on Android. Since the flag is then set, this happens once.
            Gdx.app.log("OneSignal", "This is old android user, first time run after update");
            Gdx.app.log("OneSignal", "Consent set to yes");
            Game.natives().setUserConsent(true);
            Game.settings().setConsentSetYes();
        }
        if (Game.settings().isConsentSetYes() && Utils.isAndroid()) Gdx.app.log("OneSignal", "Consent status is Enabled");
        // On a birthday, the title and both bottom corners open the same greeting box, and both of
        // its buttons close it.
        if (Game.settings().isBday()) {
            this.titleButton.onClick(new Runnable() {
                @Override
                public void run() {
                    Game.dialogs().messageForBday(I18n.YEAR8_BOX.get(), "", I18n.YEAR6_OKBOX.get(), new Runnable() {
                        @Override
                        public void run() {
                            Game.dialogs().removeMessageBox6years();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            Game.dialogs().removeMessageBox6years();
                        }
                    });

                }
            });
            this.bdBottomRight.onClick(new Runnable() {
                @Override
                public void run() {
                    Game.dialogs().messageForBday(I18n.YEAR8_BOX.get(), "", I18n.YEAR6_OKBOX.get(), new Runnable() {
                        @Override
                        public void run() {
                            Game.dialogs().removeMessageBox6years();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            Game.dialogs().removeMessageBox6years();
                        }
                    });

                }
            });
            this.bdBottomLeft.onClick(new Runnable() {
                @Override
                public void run() {
                    Game.dialogs().messageForBday(I18n.YEAR8_BOX.get(), "", I18n.YEAR6_OKBOX.get(), new Runnable() {
                        @Override
                        public void run() {
                            Game.dialogs().removeMessageBox6years();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            Game.dialogs().removeMessageBox6years();
                        }
                    });

                }
            });
        }
    }

    @Override
    public final void render(float delta) {
        // Both decorations are hidden first and shown again further down only if the date and
        // language still match, so they vanish as soon as the condition stops holding.
        this.vosmoeMartaLeft.setVisible(false);
        this.vosmoeMartaRight.setVisible(false);
        // The sale badge follows the discount state every frame.
        if (Game.donateInfo().haveDiscounts()) {
            this.saleButton.setVisible(true);
        } else {
            this.saleButton.setVisible(false);
        }
        // The daily reward badge is only ever made visible here. The click handler hides it and
        // clears the stored flag, which keeps it hidden on later frames.
        if (Game.settings().isHasDailyReward()) {
            this.dailyRewardButton.setVisible(true);
        }
        // The alpha moves 0.004 per frame and reverses once it passes 1.0 or drops under 0.7, so
        // from 0.7 it takes about 75 frames to peak. The bound check runs after the step, so the
        // alpha can overshoot a bound by one step before turning.
        if (this.dailyRewardButton.isVisible()) {
            if (this.up) {
                this.buttonOpacity += 0.004f;
            } else {
                this.buttonOpacity -= 0.004f;
            }
            if (this.buttonOpacity > 1.0f) {
                this.up = !this.up;
            }
            if (this.buttonOpacity < 0.7f) {
                this.up = !this.up;
            }
            this.dailyRewardButton.setColor(1.0f, 1.0f, 1.0f, this.buttonOpacity);
        }
        // The handler is registered again every frame. It builds its message at click time, so it
        // shows the reward size stored at that moment. The [GREEN] and [] tags are libGDX font
        // colour markup that colour only the reward line.
        this.dailyRewardButton.onClick(new Runnable() {
            @Override
            public void run() {
                Game.dialogs().message(I18n.DAILY_REWARD_1.get() + "\n\n[GREEN]+" + Game.settings().getDailyRewardSize() + " " + I18n.DAILY_REWARD_2.get() + "\n\n[]" + I18n.DAILY_REWARD_3.get(), I18n.THANK_YOU_SHORT.get(), new Runnable() {
                    @Override
                    public void run() {
                        Game.dialogs().removeMessageBox();
                        dailyRewardButton.setVisible(false);
                        Game.settings().setHasDailyReward(false);
                    }
                });
            }
        });
        // c advances every 21 frames and wraps to 0 after 3, so the suffix cycles through four
        // states over 84 frames.
        this.totalRenderTime++;
        if (this.totalRenderTime > 20) {
            this.c++;
            this.totalRenderTime = 0;
        }
        if (this.c > 3) {
            this.c = 0;
        }
        switch (this.c) {
            case 0:
                this.ttt = "";
                break;
            case 1:
                this.ttt = ".";
                break;
            case 2:
                this.ttt = "..";
                break;
            case 3:
                this.ttt = "...";
                break;
            default:
                this.ttt = "";
                break;
        }
        // The title logo is chosen by priority, and the last write wins: default, Christmas,
        // birthday by language, the RU-only decorations day, then pixel mode unless it is a
        // birthday. For example, pixel mode at Christmas shows the pixel logo, but on a birthday
        // it shows the birthday logo.
        TextureRegion logo = Textures.LOGO.get();
        if (Game.settings().isChristmasMode()) logo = Textures.LOGO_NY.get();
        if (Game.settings().isBday()) {
            if (Game.settings().getLanguage() == I18n.Language.RU) {
                logo = Textures.YEAR10_LOGO_RU.get();
            } else {
                logo = Textures.YEAR10_LOGO_EN.get();
            }
        }
        if (Game.settings().isVosmoeMartaDay() && Game.settings().getLanguage() == I18n.Language.RU) {
            logo = Textures.V_MARTA_LOGO_MAIN.get();
            this.vosmoeMartaLeft.setVisible(true);
            this.vosmoeMartaRight.setVisible(true);
            // Pinned to the bottom corners; the right one is placed using its texture width.
            this.vosmoeMartaLeft.setPosition(0.0f, 0.0f);
            this.vosmoeMartaRight.setPosition(this.camera.viewportWidth - ((float) Textures.V_MARTA_LOGO_BR.get().getRegionWidth()), 0.0f);
        }
        if (Game.settings().isShowPixelBattle() && !Game.settings().isBday()) {
            logo = Textures.LOGO_PIXEL.get();
        }
        this.titleButton.setTexture(logo);
        // The jack sits on the title at a language-dependent offset; outside Halloween both the
        // jack and the web are hidden.
        if (Game.settings().isHalloweenDay()) {
            this.halloweenJack.setVisible(true);
            this.halloweenJack.setSize(110.0f, 110.0f);
            if (Game.settings().getLanguage() == I18n.Language.RU) {
                this.halloweenJack.setPosition(this.titleButton.getX() - 15.0f, this.titleButton.getY() + 78.0f);
            } else {
                this.halloweenJack.setPosition(this.titleButton.getX() + 0.0f, this.titleButton.getY() + 64.0f);
            }
        } else {
            this.halloweenJack.setVisible(false);
            this.halloweenWeb.setVisible(false);
        }

        // The star is hidden every frame and shown only when getDqServer1() returns a non-empty
        // string.
        this.dqButton.setVisible(false);

        if(Game.serverInfo().getDqServer1().length() > 0) {
            this.dqButton.setVisible(true);
            this.dqButton.toFront();
            this.dqButton.setSize(128.0f, 128.0f);
        }

        // While auto-login runs, the label carries the animated dots, for example "Auto-login.."
        // when c is 2.
        if (Game.userAccount().isDoingLogin()) {
            this.autoLoginInfo.setVisible(true);
            this.autoLoginInfo.setText("Auto-login" + this.ttt);
        } else {
            this.autoLoginInfo.setVisible(false);
        }
        // These two guards swap the key and the logged-in box only when the login state differs
        // from what is shown, so toFront runs once per change rather than every frame.
        if (!this.loggedUserBox.isVisible() && Game.userAccount().isLoginPerformed()) {
            this.loggedUserBox.setVisible(true);
            this.loggedUserBox.toFront();
            this.masterLoginButton.setVisible(false);
        }
        if (this.loggedUserBox.isVisible() && !Game.userAccount().isLoginPerformed()) {
            this.loggedUserBox.setVisible(false);
            this.masterLoginButton.setVisible(true);
            this.masterLoginButton.toFront();
        }
        // The base render runs last, so this frame draws the visibility and textures set above.
        super.render(delta);
    }

    @Override
    protected final void backAction() {
        // The back action on the main menu goes to the screen manager's exit path instead of
        // another screen.
        Game.screens().toExit();
    }

    public final TextButton getShopButton() {
        return this.shopButton;
    }

    /**
     * Colours the level badges by the account's rank: indices 0–2 pick the top-three colours, -1
     * picks a default, and any other value leaves the colour unchanged. Hidden badges are skipped.
     * It returns early when no donate id is stored. A stored id must be a decimal integer string,
     * since Integer.parseInt throws NumberFormatException otherwise.
     */
    public final void updateLevelColor() {
        if (Game.settings().getDonateId().length() == 0) return;

        if(this.levelButton.isVisible()) {
            int allTimeTop3index = Game.settings().getAllTimeTop3index(Integer.parseInt(Game.settings().getDonateId()));
            if (allTimeTop3index == 0) this.levelButton.setColor(Colors.LEVEL_GLOBAL_TOP1);
            if (allTimeTop3index == 1) this.levelButton.setColor(Colors.LEVEL_GLOBAL_TOP2);
            if (allTimeTop3index == 2) this.levelButton.setColor(Colors.LEVEL_GLOBAL_TOP3);
            if (allTimeTop3index == -1) this.levelButton.setColor(Color.GOLDENROD);
        }

        if(this.levelMonthButton.isVisible()) {
            int monthTop3index = Game.settings().getMonthTop3index(Integer.parseInt(Game.settings().getDonateId()));

            if (monthTop3index == 0) this.levelMonthButton.setColor(Colors.LEVEL_MONTHLY_TOP1);
            if (monthTop3index == 1) this.levelMonthButton.setColor(Colors.LEVEL_MONTHLY_TOP2);
            if (monthTop3index == 2) this.levelMonthButton.setColor(Colors.LEVEL_MONTHLY_TOP3);
            if (monthTop3index == -1) {
                // The fallback month colour is built from a packed RGBA8888 int.
                Color outlineColor = new Color(0x008800FF);
                this.levelMonthButton.setColor(outlineColor);
            }
        }
    }

    /**
     * Shown after the EULA is declined. Go back closes this box and reopens the EULA, Quit ends
     * the process with System.exit(0), and the third callback does nothing.
     */
    final void showQuitTheAppDialogFromTheEulaDialog() {
        Game.dialogs().showConfirmMessageBox(I18n.WARNING_TITLE.get(), I18n.MUST_ACCEPT.get(), I18n.GO_BACK.get(), I18n.QUIT_THE_GAME.get(), new Runnable() {
            @Override
            public void run() {
                Game.dialogs().removeConfirmMessageBox();
                showEulaDialog();
            }
        }, new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        }, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Called from the Android privacy-policy flow and from the quit warning's back choice. Accept
     * records both the policy offer and the EULA acceptance, then closes the box; decline leads to
     * the quit warning.
     */
    final void showEulaDialog() {
        Game.dialogs().showConfirmMessageBox("End User License Agreement", I18n.EULA.get(), I18n.ACCEPT.get(), I18n.DECLINE.get(), new Runnable() {
            @Override
            public void run() {
                Game.settings().setPrivacyPolicyOffered();
                Game.settings().setEulaAccepted();
                Game.dialogs().removeConfirmMessageBox();
            }
        }, new Runnable() {
            @Override
            public void run() {
                showQuitTheAppDialogFromTheEulaDialog();
            }
        }, new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
