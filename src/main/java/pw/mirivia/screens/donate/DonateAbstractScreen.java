/*
 * Base for the donation-shop screens. show() builds a shared header (back, refill, balance text
 * with a coin icon, refresh) and a vertical scroll table below it for subclasses to fill. render()
 * rebuilds the balance text every frame and lays the balance, coin and refresh widgets out
 * leftward from the refill button. Protected helpers build header labels, icon menu buttons and
 * buy/apply buttons, trim nick and password input, and turn a picked image into a Texture returned
 * through a Wrapper. show() must run before render() or updateBalanceString(), because those use
 * the widgets that show() creates.
 */
package pw.mirivia.screens.donate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import java.util.Objects;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.NativeService;
import pw.mirivia.engine.Threads;
import pw.mirivia.engine.Utils;
import pw.mirivia.engine.Wrapper;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.screens.AbstractScreen;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;

public abstract class DonateAbstractScreen extends AbstractScreen {

    /**
     * Built with libGDX's packed-int Color constructor, so each literal holds all four channels,
     * alpha included.
     */
    public final static Color DONATE_BLUE = new Color(1017702143);
    public final static Color DONATE_YELLOW = new Color(-5303809);
    public final static Color DONATE_YELLOW_TRANSP = new Color(-5303860);

    public final static Color DONATE_GREEN = new Color(496567295);

    public final static Color DONATE_PASSWORD_COLOR = new Color(1938197247);

    public final static Color DONATE_ROTATING_SKIN_COLOR = new Color(1554921983);

    public final static Color DONATE_INVISIBLE_NICK_COLOR = new Color(192996351);

    /**
     * Gap from the screen edges used to place the back and refill buttons.
     */
    protected final static int BUTTON_MARGIN = 20;

    protected Button backButton;
    protected Button refillBalanceButton;

    protected Button coins;

    protected Text balance;
    protected Button cashback_stickers_button;

    protected Button refreshBalanceButton;

    protected ScrollPane scrollPane;
    protected Table scrollTable;

    @Override public void show() {
        super.show();

        // Placed top-left: x is 15 and y is viewportHeight minus the region height minus 20, so a
        // 720-high viewport and a 60-high region give y = 640.
        backButton = new Button(
                Textures.DONATE_BACK_BUTTON.get(),
                BUTTON_MARGIN - 5,
                camera.viewportHeight - Textures.DONATE_BACK_BUTTON.get().getRegionHeight() - BUTTON_MARGIN);

        // Align values: 1 = center, 8 = left, 16 = right
        refillBalanceButton = new Button(Textures.DONATE_REFILL_BALANCE_ICON.get(),
                camera.viewportWidth - Textures.DONATE_REFILL_BALANCE_ICON.get().getRegionWidth() - BUTTON_MARGIN,
                backButton.getY(Align.center) - Textures.DONATE_REFILL_BALANCE_ICON.get().getRegionHeight() / 2);
        // Resized after positioning, so x and y above still come from the region size, not 42. The
        // region height is halved as an int.
        refillBalanceButton.setSize(42, 42);

        // Starts empty at 0,0; updateBalanceString below fills in the text and sets the position.
        balance = new Text("", Font.MENU_ROUNDED, 46, DONATE_YELLOW, 0, 0);

        coins = new Button(Textures.DONATE_COIN3.get(), 0, 0);
        coins.setSize(40, 40);

        refreshBalanceButton = new Button(Textures.DONATE_REFRESH.get(), 0, 0);

        // Needs balance, coins, refreshBalanceButton and refillBalanceButton to exist already, so
        // it must stay after their creation.
        updateBalanceString(false);

        scrollTable = new Table();
        // Keeps rows pinned to the top of the pane when the content is shorter than the viewport.
        scrollTable.top();
        scrollTable.padBottom(10);

        scrollPane = new ScrollPane(scrollTable);
        // Covers the full width and all but the top 95 units, which leaves room for the header
        // row.
        scrollPane.setBounds(0, 0, camera.viewportWidth, camera.viewportHeight - 95);
        // Only vertical scrolling is allowed.
        scrollPane.setScrollingDisabled(true, false);

        stage.addActor(backButton);
        stage.addActor(refillBalanceButton);
        stage.addActor(balance);
        stage.addActor(coins);
        stage.addActor(refreshBalanceButton);
        refillBalanceButton.toFront();

        stage.addActor(scrollPane);
        // Gives the pane mouse-wheel scrolling without needing a click first.
        stage.setScrollFocus(scrollPane);

        refreshBalanceButton.onClick(new Runnable() {
            @Override
            public void run() {
                // Requests a fresh balance with the stored donate credentials, then hides the
                // button.
                Game.userAccount().getRefreshedBalance(Game.settings().getDonateId(), Game.settings().getDonatePassword());
                refreshBalanceButton.setVisible(false);
            }
        });

        backButton.onClick(new Runnable() {
            @Override
            public void run() {
                backAction();
            }
        });

        refreshBalanceButton.toFront();
        refreshBalanceButton.setVisible(Utils.isDesktop());
        // This setting value forces the refresh button visible on every platform.
        if(Game.settings().getChristmas_special() == 2){
            refreshBalanceButton.setVisible(true);
        }

        refillBalanceButton.onClick(new Runnable() {
            @Override
            public void run() {
                // Runs off the calling thread, because the loop below blocks until the login
                // attempt ends.
                Threads.run(new Runnable() {
                    @Override
                    public void run() {
                        // wait until the pending login attempt finishes
                        while (Game.userAccount().isLoginProceeding()) {
                        }

                        // Both branches hand the UI work back through Threads.postRun. On success
                        // the blocking message is cleared before the refill menu opens; on failure
                        // the login menu opens first.
                        if (Game.userAccount().isLoginPerformed()) {
                            Threads.postRun(new Runnable() {
                                @Override
                                public void run() {
                                    Game.dialogs().removeBlockingMessage();
                                    Game.dialogs().unblockUi();
                                    Game.dialogs().showBalanceRefillMenu();
                                }
                            });
                        } else {
                            Threads.postRun(new Runnable() {
                                @Override
                                public void run() {
                                    Game.dialogs().showLoginMenu();
                                    Game.dialogs().removeBlockingMessage();
                                    Game.dialogs().unblockUi();
                                }
                            });
                        }
                    }
                });
            }
        }, Game.userAccount().isLoginProceeding());

    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Called every frame so balance changes appear without an explicit refresh.
        updateBalanceString(false);
    }

    @Override
    protected void backAction() {
        Game.screens().toDonateMainScreen();
        // Clearing the difference stops it being appended to the balance text on later screens.
        Game.userAccount().setBalanceDifference(null);
    }

    protected void showCBhint() {
        Game.dialogs().showCashBackInfoMenu();
    }

    /**
     * Width comes from the menu-button region so headers line up with buttons from generateButton.
     * The centred title spans the full width.
     */
    protected Group generateHeaderButton(String name) {
        Button button = new Button(Textures.DONATE_EMPTY_BG_BUTTON.get());
        button.setWidth(Textures.DONATE_MENU_BUTTON.get().getRegionWidth());

        Text title = new Text(name, Font.MENU, 34, DONATE_BLUE, 0, 0);
        title.setWidth(button.getWidth());
        button.setHeight(30);
        title.setAlign(Align.center);
        button.addActor(title);

        return button;
    }

    /**
     * Same layout as generateHeaderButton, but 20 high with a 26-size title.
     */
    protected Group generateSubHeaderButton(String name) {
        Button button = new Button(Textures.DONATE_EMPTY_BG_BUTTON.get());
        button.setWidth(Textures.DONATE_MENU_BUTTON.get().getRegionWidth());

        Text title = new Text(name, Font.MENU, 26, DONATE_BLUE, 0, 0);
        title.setWidth(button.getWidth());
        button.setHeight(20);
        title.setAlign(Align.center);
        button.addActor(title);

        return button;
    }

    protected Button generateButton(TextureRegion icon, String text, Color color) {
        return generateButton(icon, text, null, color);
    }

    /**
     * Builds a tinted menu button with a 74x74 blob, a scaled icon centred on it, a truncated
     * 445-wide title and an optional second line.
     */
    protected Button generateButton(TextureRegion icon, String text, String secText, Color color) {
        Button button = new Button(Textures.DONATE_MENU_BUTTON.get());
        button.setColor(color);

        Group iconContainer = new Group();

        Actor blob = new Button(Textures.BLOB.get());
        blob.setSize(74, 74);

        Actor iconImage = new Button(icon);
        // Scales the icon to 50 high and keeps its aspect ratio: a 100x40 icon becomes 125x50.
        iconImage.setSize(iconImage.getWidth() / iconImage.getHeight() * 50, 50);
        iconImage.setPosition(blob.getX(Align.center),
                blob.getY(Align.center), Align.center);

        iconContainer.addActor(blob);
        iconContainer.addActor(iconImage);

        iconContainer.setSize(blob.getWidth(), blob.getHeight());
        // Left edge 10 in from the button, centred vertically.
        iconContainer.setPosition(10, button.getHeight() / 2, Align.left);

        Text title = new Text(text, Font.MENU, 34, Color.WHITE);
        // With a secondary line the title moves up and left to make room for it below.
        if (secText != null) {
            title.setPosition(95, button.getHeight() / 2 + 16);
        } else {
            title.setPosition(105, button.getHeight() / 2 + 14, Align.center);
        }
        title.setTruncate(true);
        title.setWidth(445);

        button.addActor(iconContainer);
        button.addActor(title);

        if (secText != null) {
            Text secTitle = new Text(secText, Font.MENU, 21, Colors.SCREEN_LIGHT_BLUE);

            // Shares the title's x and width so both lines truncate at the same edge.
            secTitle.setPosition(title.getX(), 22);
            secTitle.setTruncate(true);
            secTitle.setWidth(title.getWidth());

            button.addActor(secTitle);
        }
        return button;
    }

    /**
     * Trims the input, then keeps at most 15 chars: "  abcdefghijklmnopq " becomes
     * "abcdefghijklmno". At exactly 15 the substring changes nothing.
     */
    protected String validateNick(String nick) {
        nick = nick.trim();
        if (nick.length() >= 15) {
            nick = nick.substring(0, 15);
        }

        return nick;
    }

    /**
     * Trims, lowercases and keeps at most 10 chars: " ABCDEFGHIJKL " becomes "abcdefghij".
     */
    protected String validatePassword(String password) {
        password = password.trim().toLowerCase();
        if (password.length() > 10) {
            password = password.substring(0, 10);
        }

        return password;
    }

    /**
     * Blocks the calling thread until the native image dialog reports ready. The wrapper receives
     * null when there is no holder or no data; otherwise it gets the result once, later, through
     * Threads.postRun.
     */
    protected void selectSkinAction(final Wrapper wrapper) {
        NativeService.DataHolder holder = Game.natives().selectImageDialog();

        if (holder == null) {
            wrapper.updateObject(null);
            return;
        }

        // Polls every 200 ms; an interrupt does not stop the wait.
        while (!holder.isReady()) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException ignored) {
            }
        }

        final byte[] data = holder.getData();
        // Clears the ready flag after the data is read.
        holder.setReady(false);

        if (data != null) {
            Threads.postRun(new Runnable() {
                @Override
                public void run() {
                    Texture texture = null;
                    try {
                        // libGDX's Pixmap decodes the encoded image bytes here, and an unreadable
                        // file throws.
                        Pixmap pixmap = new Pixmap(data, 0, data.length);
                        texture = new Texture(pixmap);
                    } catch (Exception ex) {
                        Gdx.app.error("DonateAbstractScreen", "failed to load pixmap", ex);
                        Game.dialogs().error(I18n.FAILED_TO_LOAD_PIXMAP.get());
                        return;
                    } finally {
                        // Runs even after the catch returns, so the wrapper gets null once the
                        // error dialog is shown.
                        wrapper.updateObject(texture);
                    }
                }
            });
        } else {
            wrapper.updateObject(null);
        }
    }

    /**
     * Builds a yellow button with a buy icon and a BUY or APPLY title. When a price is given, a
     * coin-and-price group is added at the right.
     */
    protected Button generateBuyButton(boolean buy, String price) {
        Button button = new Button(Textures.DONATE_MENU_BUTTON.get());
        button.setColor(DONATE_YELLOW);

        Actor icon = new Button(Textures.DONATE_BUY.get());
        icon.setSize(60, 60);
        icon.setPosition(40, button.getHeight() / 2, Align.left);

        String text = buy ? I18n.BUY.get() : I18n.APPLY.get();
        Text title = new Text(text, Font.MENU, 42, Color.WHITE);
        title.setPosition(button.getWidth() / 2 - title.getRealWidth() / 2, button.getHeight() / 2, Align.center);

        button.addActor(icon);
        button.addActor(title);

        if (price != null) {
            Group iconContainer = new Group();

            Actor coins = new Button(Textures.DONATE_COIN3.get());
            coins.setSize(40, 40);

            Text priceLabel = new Text(price, Font.MENU, 32, Color.WHITE);
            priceLabel.setPosition(coins.getWidth() + 10, coins.getHeight() / 2, Align.left);

            iconContainer.addActor(coins);
            iconContainer.addActor(priceLabel);
            // The group is as wide as the coin plus the label's text width.
            iconContainer.setSize(coins.getWidth() + priceLabel.getRealWidth(), coins.getHeight());
            // The group's right edge sits 30 in from the button's right edge.
            iconContainer.setPosition(button.getWidth() - 30, button.getHeight() / 2, Align.right);

            button.addActor(iconContainer);
        }
        return button;
    }

    /**
     * Builds the text from the account balance, with null treated as empty, plus any pending
     * difference. It resets the text only when the text changed, then positions the widgets
     * right-to-left.
     */
    public void updateBalanceString(boolean marque) {

        String balance_differance = Game.userAccount().getBalanceDifference();
        String balance_s = Game.userAccount().getBalance();
        if (balance_s == null) {
            balance_s = "";
        }
        if (balance_differance != null) {
            balance_s = balance_s + (balance_differance);
        }
        if (!Objects.equals(String.valueOf(balance.getText()), balance_s)) {
            balance.setText(balance_s);
            if (!Objects.equals(balance_differance, "")) {
                balance.setWidth(balance.getRealWidth() + 20);
            }
        }
        // The balance's right edge meets the refill button's left edge, 17 below that button's
        // centre.
        balance.setPosition(refillBalanceButton.getX() - balance.getRealWidth(), refillBalanceButton.getY(Align.center)-17);
        // The coin sits 5 to the left of the balance: a 40-wide coin with the balance at x=500
        // lands at x=455.
        coins.setPosition(balance.getX() - coins.getWidth() - 5, balance.getY()-4);

        Game.userAccount().getCashback_stickers_total();

        refreshBalanceButton.setSize(50,50);
        // A 50-wide button placed 55 left of the coin leaves a 5-unit gap.
        refreshBalanceButton.setPosition(coins.getX() - 55, coins.getY() + 0);
        refreshBalanceButton.setVisible(Utils.isDesktop());

        if(Game.settings().getChristmas_special() == 2){
            refreshBalanceButton.setVisible(true);
        }

    }

}
