/*
 * Screen for buying a nick skin or editing an owned one; it starts either from an existing Skin or
 * from a test skin's nick, texture, region and id. show builds every row, attaches the runnables,
 * filters and listeners of this package to the package-private fields, lays the rows into
 * scrollTable and computes the price. Those helpers write newNick, newPassword and newStickerSet
 * back into the screen and call calcTotalPrice. The visibility of the invisible-nick and
 * rotating-skin check marks is the on/off state of those options. validatePurchase must pass
 * before BuyRunnable sends the purchase.
 */
package pw.mirivia.screens.donate;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.data.useritems.Skin;
import pw.mirivia.data.useritems.StickerSet;
import pw.mirivia.engine.Game;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextInputField;

public final class TestSkinPurchasingScreen extends DonateAbstractScreen {
    
    /**
     * Set only when editing an existing skin and null when buying from a test skin; most branches
     * below depend on it.
     */
    Skin oldSkin;
    /**
     * Kept across show calls, because StickerSetCallback stores the choice and then calls show
     * again.
     */
    StickerSet newStickerSet;
    
    private Button nickButton;
    private Button skinButton;
    private Button stickerSetButton;
    private Button passwordButton;
    private Button invisibleNickButton;
    private Button rotatingSkinButton;
    private Button buyButton;
    
    private Group additOptionsText;
    TextInputField nickText;
    TextInputField passwordText;
    
    private Button skinCheck;
    Button passwordCheck;
    /**
     * Both option check marks are created only on the first show and reused afterwards, so their
     * toggled state survives a rebuild.
     */
    Button invisibleNickCheck;
    Button rotatingSkinCheck;
    
    private Button totalPriceCoins;
    private Text totalPrice;
    private Group priceGroup;
    
    /**
     * Rewritten on each nick keystroke with the result of validateNick.
     */
    String newNick;
    /**
     * Null or empty both mean no new password; code in this package checks for both.
     */
    String newPassword;
    
    /**
     * Set only by the test-skin constructor and passed unchanged to purchaseSkin.
     */
    String testSkinID;
    Texture newSkinTexture;
    private TextureRegion textureRegion;
    
    /**
     * Edit path: newSkinTexture stays null here, so calcTotalPrice adds no skin charge for an
     * edit.
     */
    public TestSkinPurchasingScreen(Skin skin) {
        oldSkin = skin;
    }
    
    /**
     * The texture stays owned by the test-skin cache (Skins.testSkins); this screen only shows it.
     */
    public TestSkinPurchasingScreen(String nick, Texture testSkinTexture, TextureRegion testSkinRegion, String testSkinId) {
        newNick = nick;
        newSkinTexture = testSkinTexture;
        textureRegion = testSkinRegion;
        testSkinID = testSkinId;
    }

    @Override
    public final void show() {
        super.show();

        // The callback recomputes the price after updatePrices; the calcTotalPrice call at the end
        // of show first uses whatever prices are already held.
        Game.donateInfo().updatePrices(new PricesUpdatedRunnable(this));

        nickButton = generateButton(Textures.DONATE_SKIN_ICON.get(), I18n.NICK.get() + ":", DONATE_BLUE);
        // A null newNick gives an empty field. An existing skin's nick replaces that text, and the
        // field is disabled so the nick cannot be changed.
        nickText = new TextInputField((newNick != null) ? newNick : "", Font.GAME, Color.WHITE, I18n.ENTER_NICK.get());
        if (oldSkin != null) {
            nickText.setText(oldSkin.getNick());
        }
        nickText.setSize(340, 25);
        nickText.setPosition(200, nickButton.getHeight() / 2 + 14, Align.topLeft);
        nickText.setDisabled(oldSkin != null);
        nickText.setTextFieldFilter(new NickFilter(this));
        // The filter sees only typed chars; the listener also runs after backspace and delete,
        // once the field holds its new text.
        nickText.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                new NickFilterRunnable((NickFilter) textField.getTextFieldFilter(), textField).run();
            }
        });
        nickButton.addActor(nickText);
        nickButton.addListener(new NickClickListener(this));
        // Icon choice: the existing skin's own image when there is no new texture, otherwise the
        // placeholder blob (created only if no button exists yet). A test-skin texture with a
        // region replaces either.
        if (newSkinTexture == null && oldSkin != null && oldSkin.hasSkin()) {
            skinButton = generateButton(Game.skins().getSkin(oldSkin, true), I18n.SKIN_TITLE.get(), DONATE_BLUE);
        } else {
            if (skinButton == null) {
                skinButton = generateButton(Textures.CIRCLED_BLOB.get(), I18n.SKIN_TITLE.get(), DONATE_BLUE);
            }
        }
        if (newSkinTexture != null && textureRegion != null) {
            skinButton = generateButton(textureRegion, I18n.SKIN_TITLE.get(), DONATE_BLUE);
        }
        skinCheck = new Button(Textures.DONATE_CHECK.get());
        skinCheck.setSize(58, 50);
        skinCheck.setPosition(skinButton.getWidth() - 25, skinButton.getHeight() / 2, Align.right);
        // The check mark shows whenever a skin is present, whether owned or new.
        if (oldSkin != null && oldSkin.hasSkin() || newSkinTexture != null) {
            skinCheck.setVisible(true);
        } else {
            skinCheck.setVisible(false);
        }
        skinButton.addActor(skinCheck);

        additOptionsText = generateHeaderButton(I18n.ADDITIONAL_OPTIONS.get());

        // The existing skin's default sticker set supplies the first button. A chosen
        // newStickerSet replaces it, and the placeholder blob is used when neither exists.
        if (oldSkin != null) {
            StickerSet stickerSet = Game.userDatabase().getStickerSet(oldSkin.getDefaultStickerSet());
            if (stickerSet != null) {
                stickerSetButton = generateButton(stickerSet.getIconTexture(), I18n.STICKER_SET_TITLE.get(),
                        stickerSet.getTitle(), DONATE_BLUE);
            }
        }
        if (newStickerSet != null) {
            stickerSetButton = generateButton(newStickerSet.getIconTexture(), I18n.STICKER_SET_TITLE.get(),
                    newStickerSet.getTitle(), DONATE_BLUE);
        } else {
            if (stickerSetButton == null) {
                stickerSetButton = generateButton(Textures.CIRCLED_BLOB.get(), I18n.STICKER_SET_TITLE.get(), DONATE_BLUE);
            }
        }

        stickerSetButton.onClick(new ShowStickerSetMenuRunnable(this));
        
        passwordButton = generateButton(Textures.DONATE_PASSWORD_ICON.get(), I18n.PASSWORD.get(), DONATE_PASSWORD_COLOR);
        passwordCheck = new Button(Textures.DONATE_CHECK.get());
        passwordCheck.setSize(58, 50);
        passwordCheck.setPosition(passwordButton.getWidth() - 25, passwordButton.getHeight() / 2, Align.right);

        // When editing, the hint asks for a new password instead of a password.
        passwordText = new TextInputField("", Font.MENU, Color.LIGHT_GRAY, 
                (oldSkin != null) ? I18n.ENTER_NEW_PASSWORD.get() : I18n.ENTER_PASSWORD.get(), true);
        passwordText.setSize(360, 25);
        passwordText.setPosition(280, passwordButton.getHeight() / 2 + 14, Align.topLeft);

        // A password typed before a re-show is restored first; otherwise the existing skin's
        // password is shown. The check-mark rule is the same as in PasswordFilterRunnable.
        if (newPassword != null && newPassword.length() > 0) {
            passwordText.setText(newPassword);
            passwordCheck.setVisible(true);
        } else {
            if (oldSkin != null && oldSkin.hasPassword()) {
                passwordText.setText(oldSkin.getPassword());
                passwordCheck.setVisible(true);
            } else {
                passwordCheck.setVisible(false);
            }
        }
        passwordButton.addActor(passwordCheck);
        passwordButton.addActor(passwordText);
        passwordButton.addListener(new PasswordClickListener(this));
        passwordText.setTextFieldFilter(new PasswordFilter(this));
        passwordText.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                new PasswordFilterRunnable((PasswordFilter) textField.getTextFieldFilter(), textField).run();
            }
        });

        invisibleNickButton = generateButton(Textures.DONATE_INVISIBLE_SKIN.get(), I18n.INVISIBLE_NICK.get(),
                DONATE_INVISIBLE_NICK_COLOR);
        // On later shows the existing check mark is kept with its state and position. The addActor
        // below moves it onto the newly built button.
        if (invisibleNickCheck == null) {
            invisibleNickCheck = new Button(Textures.DONATE_CHECK.get());
            invisibleNickCheck.setSize(58, 50);
            invisibleNickCheck.setPosition(invisibleNickButton.getWidth() - 25, invisibleNickButton.getHeight() / 2,
                    Align.right);
            if (oldSkin != null && oldSkin.isInvisibleNick()) {
                invisibleNickCheck.setVisible(true);
            } else {
                invisibleNickCheck.setVisible(false);
            }
        }
        invisibleNickButton.addActor(invisibleNickCheck);
        // An option the skin already has gets no click handler, so it cannot be switched off or
        // charged again.
        if (oldSkin == null || !oldSkin.isInvisibleNick()) {
            invisibleNickButton.onClick(new InvisibleNickRunnable(this));
        }
        rotatingSkinButton = generateButton(Textures.DONATE_ROTATING_SKIN.get(), I18n.ROTATING_SKIN.get(),
                DONATE_ROTATING_SKIN_COLOR);
        if (rotatingSkinCheck == null) {
            rotatingSkinCheck = new Button(Textures.DONATE_CHECK.get());
            rotatingSkinCheck.setSize(58, 50);
            rotatingSkinCheck.setPosition(rotatingSkinButton.getWidth() - 25, rotatingSkinButton.getHeight() / 2,
                    Align.right);
            if (oldSkin != null && oldSkin.isRotatingSkin()) {
                rotatingSkinCheck.setVisible(true);
            } else {
                rotatingSkinCheck.setVisible(false);
            }
        }
        rotatingSkinButton.addActor(rotatingSkinCheck);
        if (oldSkin == null || !oldSkin.isRotatingSkin()) {
            rotatingSkinButton.onClick(new RotatingSkinRunnable(this));
        }

        // The label starts as "10" until calcTotalPrice replaces it at the end of show. The
        // group's width is sized from this initial text.
        totalPriceCoins = new Button(Textures.DONATE_COIN3.get());
        totalPriceCoins.setSize(74, 74);
        totalPrice = new Text("10", Font.MENU_ROUNDED, 52, DONATE_YELLOW);
        totalPrice.setPosition(totalPriceCoins.getWidth() + 20, totalPriceCoins.getHeight() / 2, Align.left);
        priceGroup = new Group();
        priceGroup.addActor(totalPriceCoins);
        priceGroup.addActor(totalPrice);
        priceGroup.setSize(totalPriceCoins.getWidth() + 20 + totalPrice.getRealWidth(), totalPriceCoins.getHeight());

        buyButton = generateBuyButton(oldSkin == null, null);
        buyButton.onClick(new BuyRunnable(this));

        // Every row must exist before genTable runs. calcTotalPrice also needs the check marks and
        // totalPrice created above.
        genTable();

        calcTotalPrice();
    }

    /**
     * Clearing first means repeated show calls replace the rows rather than stacking duplicates.
     * The rows are added in display order, and the final row has no cells and only carries
     * padding.
     */
    private void genTable() {
        scrollTable.clear();
        
        scrollTable.row().padTop(10);
        scrollTable.add(nickButton);

        scrollTable.row().padTop(20);
        scrollTable.add(skinButton);

        scrollTable.row().padTop(40);
        scrollTable.add(additOptionsText).spaceTop(25);

        scrollTable.row().padTop(15);
        scrollTable.add(stickerSetButton);

        scrollTable.row().padTop(20);
        scrollTable.add(passwordButton);

        scrollTable.row().padTop(20);
        scrollTable.add(invisibleNickButton);

        scrollTable.row().padTop(20);
        scrollTable.add(rotatingSkinButton);

        scrollTable.row().padTop(30);
        scrollTable.add(priceGroup);

        scrollTable.row().padTop(30);
        scrollTable.add(buyButton);

        scrollTable.row().padTop(20);
    }

    /**
     * Adds up donateInfo prices for each paid change and writes the sum to totalPrice, which
     * validatePurchase later parses. A new skin always pays the create price. An edit pays for the
     * skin only when a new texture is set: the edit price if the skin already had one, otherwise
     * create. A non-empty new password costs edit or create by the same rule. Invisible nick and
     * rotating skin are charged only when checked and not already owned. Example: editing a skin
     * that has a password, typing a new one and ticking rotating skin totals getNickPassEdit plus
     * getRotatingSkinCreate.
     */
    final void calcTotalPrice() {
        int totalPriceValue = 0;
        if (oldSkin != null) {
            if (newSkinTexture != null) {
                if (oldSkin != null && oldSkin.hasSkin()) {
                    totalPriceValue += Game.donateInfo().getNickSkinEdit();
                } else {
                    totalPriceValue += Game.donateInfo().getNickSkinCreate();
                }
            }
        } else {
            totalPriceValue += Game.donateInfo().getNickSkinCreate();
        }
        if (newPassword != null && newPassword.length() > 0) {
            if (oldSkin != null && oldSkin.hasPassword()) {
                totalPriceValue += Game.donateInfo().getNickPassEdit();
            } else {
                totalPriceValue += Game.donateInfo().getNickPassCreate();
            }
        }
        if (invisibleNickCheck.isVisible() && (oldSkin == null || !oldSkin.isInvisibleNick())) {
            totalPriceValue += Game.donateInfo().getInvisibleNickCreate();
        }
        if (rotatingSkinCheck.isVisible() && (oldSkin == null || !oldSkin.isRotatingSkin())) {
            totalPriceValue += Game.donateInfo().getRotatingSkinCreate();
        }
        totalPrice.setText(String.valueOf(totalPriceValue));
    }

    /**
     * Runs every check and keeps only the message of the last one that fails. For example, a
     * one-character nick together with too low a balance reports NOT_ENOUGH_MONEY. On any failure
     * it shows the error dialog and returns false.
     */
    final boolean validatePurchase() {
        String error = null;
        // A chosen sticker set whose id is not 0 needs a password, either the skin's own or a
        // newly typed one.
        if (newStickerSet != null && newStickerSet.getId() != 0
                && (oldSkin == null || !oldSkin.hasPassword()) && (newPassword == null || newPassword.length() <= 0)) {
            error = I18n.UNABLE_TO_SET_A_STICKER_SET_FOR_SKIN_WITHOUT_PASSWORD.get();
        }
        // Invisible nick needs a skin, either owned or newly chosen.
        if (invisibleNickCheck.isVisible() && (oldSkin == null || !oldSkin.hasSkin()) && newSkinTexture == null) {
            error = I18n.YOU_DONT_HAVE_A_SKIN_TO_ENABLE_INVISIBLE_NICK.get();
        }

        // Both checks share one message: no nick at all, or a new purchase without a texture.
        if ((oldSkin == null || oldSkin.getNick().length() <= 0) && newNick == null) {
            error = I18n.NICK_OR_SKIN_MISSED.get();
        }
        if (oldSkin == null && newSkinTexture == null) {
            error = I18n.NICK_OR_SKIN_MISSED.get();
        }
        // Allowed length is 2 to 15 characters, matching NickFilter's 15-character cap.
        if (newNick != null){
            if (newNick.length() < 2) {
                error = I18n.TOO_SHORT_NICKNAME.get();
            }
            if (newNick.length() > 15) {
                error = I18n.TOO_LONG_NICK.get();
            }
        }
        // Passwords longer than ten characters are rejected at purchase time.
        if (newPassword != null && newPassword.length() > 10) {
            error = I18n.TOO_LONG_PASSWORD.get();
        }
        // The account's balance is compared, not the balance label, which may carry a difference ("2000(+2000)").
        if (Integer.valueOf(Game.userAccount().getBalance()) < Integer.valueOf(totalPrice.getText().toString())) {
            error = I18n.NOT_ENOUGH_MONEY.get();
        }

        if (error == null) {
            return true;
        } else {
            Game.dialogs().error(error);
            return false;
        }
    }
    
    /**
     * The skin texture is not freed here: it is the test-skin cache's, which still shows it.
     */
    @Override
    public final void dispose() {
        super.dispose();
    }

    @Override
    protected final void backAction() {
        Game.screens().toTestSkinMainScreen();
    }
}
