/*
 * Builds and keeps positioned a modal balance top-up dialog: a dimmed full-screen backdrop, a
 * titled window with a body panel, and a grid of purchase buttons for the running platform.
 * toFront() tears down and rebuilds the whole tree, and the constructor runs it once. act() then
 * re-anchors everything to the menu camera on every frame, and on Android and iOS it rebuilds that
 * platform's price buttons once local prices finish loading. localPricesStatus is the state shared
 * between the two methods; it records whether prices were already loaded at the last check.
 * Clicking the backdrop detaches the dialog from its parent.
 */
package pw.mirivia.ui.dialogs.donate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.data.useritems.BalanceRefillItem;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Utils;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;
import pw.mirivia.ui.hud.ExternalLinkService;

public final class BalanceRefillMenu extends Group {

    // Menu objects
    protected final OrthographicCamera camera = Game.graphics().getMenuCamera();
    /**
     * Title bar, anchored 255 units above the camera centre; window2 hangs directly beneath it.
     */
    protected TextButton window1;
    /**
     * window2 is the body panel that the buttons are centred on; window3 is a child of window2, so
     * its position is local to window2.
     */
    protected Button window2, window3;
    /**
     * Black-tinted glow sprite stretched past the viewport; a click on it closes the menu.
     */
    protected Button background;

    // Buttons
    protected Group balance30, balance50, balance100, balance150, balance200, balance230, balance300, balance400, balance500, balance1000, balance2000,
    balance50ios, balance160ios, balance500ios, balance1150ios, balance1800ios, balance3750ios,
    balance50google, balance160google, balance500google, balance1150google, balance1800google, balance3750google;
    /**
     * Snapshot of whether local prices were loaded when the buttons were last created; act()
     * compares it with the live setting to detect a late load.
     */
    public boolean localPricesStatus;
    /**
     * Routes construction through the overridden toFront(), so the dialog is built exactly as it
     * is on any later toFront() call.
     */
    public BalanceRefillMenu() {
        // Setting our menu on top
        toFront();
    }

    /**
     * Each call rebuilds the dialog from scratch: clear() drops every child and listener added
     * earlier, then fresh windows, buttons and listeners are created.
     */
    @Override
    public final void toFront() {
        super.toFront();

        // Clearing our menu of previous data
        clear();
        // Must be read before the buttons are created, so that act() can tell whether the price
        // buttons were built before or after prices became available.
        localPricesStatus = Game.settings().isLocalPricesLoadedOk(); // init flag

        // Creating new data
        window1 = new TextButton(I18n.BALANCE_REFILL.get(), Font.MENU, 40f, Color.WHITE,
                Textures.WINDOW1.get(), camera.position.x - Textures.WINDOW1.get().getRegionWidth() / 2, camera.position.y + 255f);
        // Placed 510 below window1's bottom with a height of 510, so its top edge meets window1's
        // bottom edge. getRegionWidth() is an int, so /2 is integer division; for example, a width
        // of 701 gives an offset of 350.
        window2 = new Button(Textures.WINDOW2.get(), camera.position.x - Textures.WINDOW2.get().getRegionWidth() / 2, window1.getY() - 510f);
        window2.setHeight(510f);
        // Negative local y equal to its own height puts window3's top edge on window2's bottom
        // edge.
        window3 = new Button(Textures.WINDOW3.get(), 0, -Textures.WINDOW3.get().getRegionHeight());
        // Starts at -100,-100 and is 200 larger than the viewport in each direction, so it covers
        // the screen with a 100-unit margin on every side.
        background = new Button(Textures.GLOW.get(), -100f, -100f);
        background.setSize(camera.viewportWidth + 200f, camera.viewportHeight + 200f);
        background.setColor(Color.BLACK);

        // Creating our menu structure. It only creates and manages our menu's main objects (windows, background)
        addActor(background);
        addActor(window1);
        addActor(window2);
        window2.addActor(window3);

        // Creating buttons
        balance30 = BalanceRefillItem.BALANCE_30.createNewButton();
        balance50 = BalanceRefillItem.BALANCE_50.createNewButton();
        balance100 = BalanceRefillItem.BALANCE_100.createNewButton();
        balance150 = BalanceRefillItem.BALANCE_150.createNewButton();
        balance200 = BalanceRefillItem.BALANCE_200.createNewButton();
        balance230 = BalanceRefillItem.BALANCE_230.createNewButton();
        balance300 = BalanceRefillItem.BALANCE_300.createNewButton();
        balance400 = BalanceRefillItem.BALANCE_400.createNewButton();
        balance500 = BalanceRefillItem.BALANCE_500.createNewButton();
        balance1000 = BalanceRefillItem.BALANCE_1000.createNewButton();
        balance2000 = BalanceRefillItem.BALANCE_2000.createNewButton();

        balance50ios = BalanceRefillItem.BALANCE_50_IOS.createNewButton();
        balance160ios = BalanceRefillItem.BALANCE_160_IOS.createNewButton();
        balance500ios = BalanceRefillItem.BALANCE_500_IOS.createNewButton();
        balance1150ios = BalanceRefillItem.BALANCE_1150_IOS.createNewButton();
        balance1800ios = BalanceRefillItem.BALANCE_1800_IOS.createNewButton();
        balance3750ios = BalanceRefillItem.BALANCE_3750_IOS.createNewButton();

        balance50google = BalanceRefillItem.BALANCE_50_GOOGLE.createNewButton();
        balance160google = BalanceRefillItem.BALANCE_160_GOOGLE.createNewButton();
        balance500google = BalanceRefillItem.BALANCE_500_GOOGLE.createNewButton();
        balance1150google = BalanceRefillItem.BALANCE_1150_GOOGLE.createNewButton();
        balance1800google = BalanceRefillItem.BALANCE_1800_GOOGLE.createNewButton();
        balance3750google = BalanceRefillItem.BALANCE_3750_GOOGLE.createNewButton();

        Text discordTitle = new Text("Sorry!\n\nError while purchasing the in-game currency!\n\nContact us at our Discord\nand we will help you!", Font.MENU, 42f, Colors.SCREEN_RED);
        discordTitle.setWidth(400);
        discordTitle.setAlign(Align.center);
        // Horizontally centred 310 to the right of window2's left edge; the vertical position uses
        // the text's own height, so it depends on the measured wrapped height at width 400.
        discordTitle.setPosition(window2.getX(Align.left) + 310f, window1.getY() - discordTitle.getHeight() + 170f, Align.center);

        Button discordButton = new Button(Textures.SOC_DISCORD.get());
        discordButton.setPosition(window2.getX(Align.left) + 260f, discordTitle.getY() - 100f);
        discordButton.setSize(96f, 96f);

        // Two rows of three, 180 apart horizontally, at +170 and -20 from window2's centre. act()
        // moves them to +110 and -100 on the next frame.
        if (Utils.isAndroid()) {
            balance50google.setPosition(window2.getX(Align.center) - 180f, window2.getY(Align.center) + 170f, Align.center);
            balance160google.setPosition(window2.getX(Align.center), window2.getY(Align.center) + 170f, Align.center);
            balance500google.setPosition(window2.getX(Align.center) + 180f, window2.getY(Align.center) + 170f, Align.center);

            balance1150google.setPosition(window2.getX(Align.center) - 180f, window2.getY(Align.center) - 20f, Align.center);
            balance1800google.setPosition(window2.getX(Align.center), window2.getY(Align.center) - 20f, Align.center);
            balance3750google.setPosition(window2.getX(Align.center) + 180f, window2.getY(Align.center) - 20f, Align.center);

            addActor(balance50google);
            addActor(balance160google);
            addActor(balance500google);

            addActor(balance1150google);
            addActor(balance1800google);
            addActor(balance3750google);
        }
        if (Utils.isIos()) {
            balance50ios.setPosition(window2.getX(Align.center) - 180f, window2.getY(Align.center) + 170f, Align.center);
            balance160ios.setPosition(window2.getX(Align.center), window2.getY(Align.center) + 170f, Align.center);
            balance500ios.setPosition(window2.getX(Align.center) + 180f, window2.getY(Align.center) + 170f, Align.center);

            balance1150ios.setPosition(window2.getX(Align.center) - 180f, window2.getY(Align.center) - 20f, Align.center);
            balance1800ios.setPosition(window2.getX(Align.center), window2.getY(Align.center) - 20f, Align.center);
            balance3750ios.setPosition(window2.getX(Align.center) + 180f, window2.getY(Align.center) - 20f, Align.center);

            addActor(balance50ios);
            addActor(balance160ios);
            addActor(balance500ios);

            addActor(balance1150ios);
            addActor(balance1800ios);
            addActor(balance3750ios);
        }
        // Three rows at +190, 0 and -190 from window2's centre; the top two rows hold three
        // buttons 170 apart, and the last row holds two buttons at ±85.
        if (Utils.isDesktop()) {
            balance50.setPosition(window2.getX(Align.center) - 170f, window2.getY(Align.center) + 190f, Align.center);
            balance100.setPosition(window2.getX(Align.center), window2.getY(Align.center) + 190f, Align.center);
            balance150.setPosition(window2.getX(Align.center) + 170f, window2.getY(Align.center) + 190f, Align.center);

            balance200.setPosition(window2.getX(Align.center) - 170f, window2.getY(Align.center), Align.center);
            balance300.setPosition(window2.getX(Align.center), window2.getY(Align.center), Align.center);
            balance500.setPosition(window2.getX(Align.center) + 170f, window2.getY(Align.center), Align.center);

            balance1000.setPosition(window2.getX(Align.center) - 85f, window2.getY(Align.center) - 190f, Align.center);
            balance2000.setPosition(window2.getX(Align.center) + 85f, window2.getY(Align.center) - 190f, Align.center);

            addActor(balance50);
            addActor(balance100);
            addActor(balance150);

            addActor(balance200);
            addActor(balance300);
            addActor(balance500);

            addActor(balance1000);
            addActor(balance2000);
        }
        // Applies only on iOS when the account status string equals "2"; for example "" or "1"
        // skip this block. The iOS price buttons that were added are then hidden, and a red
        // message with a Discord button is shown in their place.
        if (Utils.isIos() && !Game.userAccount().getPmStatus().equals("") && Game.userAccount().getPmStatus().equals("2")) {
            balance30.setVisible(false);
            balance50.setVisible(false);
            balance100.setVisible(false);
            balance150.setVisible(false);
            balance200.setVisible(false);
            balance300.setVisible(false);
            balance500.setVisible(false);
            balance1000.setVisible(false);
            balance2000.setVisible(false);

            balance230.setVisible(false);
            balance400.setVisible(false);

            balance3750ios.setVisible(false);
            balance1800ios.setVisible(false);
            balance1150ios.setVisible(false);
            balance500ios.setVisible(false);
            balance160ios.setVisible(false);
            balance50ios.setVisible(false);

            addActor(discordTitle);
            addActor(discordButton);
            // The click opens the external Discord page; the menu itself stays open.
            discordButton.onClick(new Runnable() {
                @Override
                public void run() {
                    ExternalLinkService.openDiscordPage();
                }
            });
        }

        // Assigning methods to the click listener
        background.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // remove() detaches this whole group from its parent, which closes the dialog.
                remove();
            }
        });
        // Listeners that do nothing are attached to all three windows, so clicks on the windows
        // trigger no action and do not close the menu.
        window1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // do nothing
            }
        });
        window2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // do nothing
            }
        });
        window3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // do nothing
            }
        });
    }

    /**
     * Repositions every frame so the dialog follows camera moves and viewport resizes; any
     * positions set in toFront() are replaced here from the first frame on.
     */
    @Override
    public final void act(float delta) {
        // Resizing
        if (background != null) {
            // The size is recomputed from the current viewport, so the backdrop keeps covering the
            // screen after a resize.
            background.setPosition(-100f, -100f);
            background.setSize(camera.viewportWidth + 200f, camera.viewportHeight + 200f);
        }
        if (window1 != null) {
            // Same formula as in toFront(): the title stays horizontally centred on the camera and
            // 255 above its centre.
            window1.setPosition(camera.position.x - Textures.WINDOW1.get().getRegionWidth() / 2, camera.position.y + 255f);
        }
        if (window2 != null) {
            // Uses window1's updated y, so window1 has to be positioned before this line for the
            // body panel to stay attached.
            window2.setPosition(camera.position.x - Textures.WINDOW2.get().getRegionWidth() / 2, window1.getY() - 510f);
        }
        if (window3 != null) {
            window3.setPosition(0, -Textures.WINDOW3.get().getRegionHeight());
        }

        if (Utils.isAndroid()) {
            // Fires at most once: when prices were missing at build time but are now loaded, the
            // six buttons are recreated through createNewButton and the flag is set so the check
            // does not repeat.
            if (!localPricesStatus && Game.settings().isLocalPricesLoadedOk()) {
                Gdx.app.log("Coins", "Prices updated, redrawing coins");
                localPricesStatus = true;

                balance50google = BalanceRefillItem.BALANCE_50_GOOGLE.createNewButton();
                balance160google = BalanceRefillItem.BALANCE_160_GOOGLE.createNewButton();
                balance500google = BalanceRefillItem.BALANCE_500_GOOGLE.createNewButton();
                balance1150google = BalanceRefillItem.BALANCE_1150_GOOGLE.createNewButton();
                balance1800google = BalanceRefillItem.BALANCE_1800_GOOGLE.createNewButton();
                balance3750google = BalanceRefillItem.BALANCE_3750_GOOGLE.createNewButton();
            }

            // Rows land at centre +110 (150 - 40) and centre -100 (-20 - 2*40), so they are 210
            // apart; the columns sit at -180, 0 and +180.
            balance50google.setPosition(window2.getX(Align.center) - 180f, window2.getY(Align.center) + 150f - 40f, Align.center);
            balance160google.setPosition(window2.getX(Align.center), window2.getY(Align.center) + 150f - 40f, Align.center);
            balance500google.setPosition(window2.getX(Align.center) + 180f, window2.getY(Align.center) + 150f - 40f, Align.center);
            balance1150google.setPosition(window2.getX(Align.center) - 180f, window2.getY(Align.center) - 20f - 2f*40f, Align.center);
            balance1800google.setPosition(window2.getX(Align.center), window2.getY(Align.center) - 20f - 2f*40f, Align.center);
            balance3750google.setPosition(window2.getX(Align.center) + 180f, window2.getY(Align.center) - 20f - 2f*40f, Align.center);
        }
        // Follows the same one-time rebuild and the same grid offsets as the Android branch, using
        // the iOS items.
        if (Utils.isIos()) {
            if (!localPricesStatus && Game.settings().isLocalPricesLoadedOk()) {
                Gdx.app.log("Coins", "Prices updated, redrawing coins");
                localPricesStatus = true;
                balance50ios = BalanceRefillItem.BALANCE_50_IOS.createNewButton();
                balance160ios = BalanceRefillItem.BALANCE_160_IOS.createNewButton();
                balance500ios = BalanceRefillItem.BALANCE_500_IOS.createNewButton();
                balance1150ios = BalanceRefillItem.BALANCE_1150_IOS.createNewButton();
                balance1800ios = BalanceRefillItem.BALANCE_1800_IOS.createNewButton();
                balance3750ios = BalanceRefillItem.BALANCE_3750_IOS.createNewButton();
            }

            balance50ios.setPosition(window2.getX(Align.center) - 180f, window2.getY(Align.center) + 150f - 40f, Align.center);
            balance160ios.setPosition(window2.getX(Align.center), window2.getY(Align.center) + 150f - 40f, Align.center);
            balance500ios.setPosition(window2.getX(Align.center) + 180f, window2.getY(Align.center) + 150f - 40f, Align.center);

            balance1150ios.setPosition(window2.getX(Align.center) - 180f, window2.getY(Align.center) - 20f - 2f*40f, Align.center);
            balance1800ios.setPosition(window2.getX(Align.center), window2.getY(Align.center) - 20f - 2f*40f, Align.center);
            balance3750ios.setPosition(window2.getX(Align.center) + 180f, window2.getY(Align.center) - 20f - 2f*40f, Align.center);
        }
        if (Utils.isDesktop()) {
            // Desktop rows at +150, -40 and -230 from window2's centre, with columns at ±180 and
            // 0.
            balance50.setPosition(window2.getX(Align.center) - 180f, window2.getY(Align.center) + 150f, Align.center);
            balance100.setPosition(window2.getX(Align.center), window2.getY(Align.center) + 150f, Align.center);
            balance150.setPosition(window2.getX(Align.center) + 180f, window2.getY(Align.center) + 150f, Align.center);

            balance200.setPosition(window2.getX(Align.center) - 180f, window2.getY(Align.center) - 40f, Align.center);
            balance300.setPosition(window2.getX(Align.center), window2.getY(Align.center) - 40f, Align.center);
            balance500.setPosition(window2.getX(Align.center) + 180f, window2.getY(Align.center) - 40f, Align.center);

            // The last row holds two buttons at ±90, centred between the three-column positions
            // above them.
            balance1000.setPosition(window2.getX(Align.center) - 90f, window2.getY(Align.center) - 150f - 80f, Align.center);
            balance2000.setPosition(window2.getX(Align.center) + 90f, window2.getY(Align.center) - 150f - 80f, Align.center);
        }
    }
}
