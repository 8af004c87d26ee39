/*
 * Screen for buying a new HD nick skin, or for changing one the user already owns, with optional
 * extras: a sticker set, a password, an invisible nick and a rotating skin. show() builds every
 * row from scratch, lays them out with genTable() and prices them with calcTotalPrice(). The
 * dialogs for the skin image and the sticker set store their result in a field and then call
 * show() again, so fields such as newNick, newPassword, newSkinTexture, newStickerSet and the two
 * reused check buttons are what carry choices across rebuilds. A check mark's visibility is the
 * selection itself: calcTotalPrice and the buy handler read it back. Buying runs validatePurchase
 * first and only then sends the assembled Skin to the account; dispose() frees the cropped texture
 * this screen made.
 */
package pw.mirivia.screens.donate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.data.useritems.Skin;
import pw.mirivia.data.useritems.StickerSet;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.engine.Wrapper;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextInputField;
import pw.mirivia.ui.dialogs.StickerSetAssignMenu;
import pw.mirivia.ui.dialogs.donate.SkinResizeMenu;

/**
 * Built with the skin being edited, or with null for a new purchase; that single null test decides
 * create versus edit prices, whether the nick can be typed, whether the favourite marker shows,
 * and where back leads.
 */
public final class SkinHdPurchasingScreen extends DonateAbstractScreen {

    /**
     * Never reassigned after construction, so every null check on it gives the same answer in each
     * rebuild.
     */
    Skin oldSkin;

    /**
     * Chosen in the sticker set menu; stays set across show() calls and wins over the old skin's
     * default set when the button is built. The buy handler sends its id, or -1 when none was
     * picked.
     */
    StickerSet newStickerSet;

    private Button nickButton;

    /**
     * Kept across show() calls on purpose: the crop callback builds this button with the new image
     * before calling show(), and show() then keeps it instead of making a new one.
     */
    Button skinButton;

    private Button stickerSetButton;

    private Button passwordButton;
    private Button invisibleNickButton;
    private Button rotatingSkinButton;

    private Button buyButton;

    private Group additOptionsText;

    /**
     * Rebuilt on each show(); its starting text comes from newNick, so typed text survives a
     * rebuild.
     */
    TextInputField nickText;

    TextInputField passwordText;

    private Button skinCheck;
    /**
     * These three check buttons double as state: a visible mark means the feature is selected.
     */
    Button passwordCheck;
    Button invisibleNickCheck;
    Button rotatingSkinCheck;

    private Button totalPriceCoins;
    private Text totalPrice;
    private Group priceGroup;

    /**
     * Result of validateNick on the field text; checked for length in validatePurchase and used as
     * the nick only when there is no old skin.
     */
    String newNick;

    /**
     * Result of validatePassword on the field text; a non-empty value counts as a new password for
     * the price and the purchase.
     */
    String newPassword;

    /**
     * Cropped HD image this screen creates and owns; a non-null value means the user picked a new
     * image, and dispose() releases it.
     */
    Texture newSkinTexture;

    public SkinHdPurchasingScreen(Skin oldSkin) {
        this.oldSkin = oldSkin;
    }

    @Override
    public final void show() {
        super.show();
        // Prices load asynchronously, so the total is computed once at the end of show() with
        // whatever prices are current and again when the update arrives.
        Game.donateInfo().updatePrices(new Runnable() {
            @Override
            public void run() {
                Gdx.app.log("Prices", "updated!");
                calcTotalPrice();
            }
        });


        nickButton = generateButton(Textures.DONATE_SKIN_ICON.get(), I18n.NICK.get() + ":", DONATE_BLUE);

        // When editing, the old nick replaces the text and the field is disabled, so only a new
        // skin can get a nick.
        nickText = new TextInputField(newNick != null ? newNick : "", Font.GAME, Color.WHITE, I18n.ENTER_NICK.get());
        if (oldSkin != null) {
            nickText.setText(oldSkin.getNick());
        }
        nickText.setSize(340, 25);
        nickText.setPosition(200, 14 + nickButton.getHeight() / 2, Align.topLeft);
        nickText.setDisabled(oldSkin != null);

        nickText.setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(final TextField textField, char c) {
                // The filter sees the text before the char goes in, so a 15-char field rejects the
                // 16th char; Enter is also refused.
                if (textField.getText().length() >= 15) {
                    return false;
                }
                if (c == '\n') {
                    return false;
                }
                // Deferred because the typed char is not in the field yet while the filter runs;
                // the posted task reads the text after insertion.
                Threads.postRun(new Runnable() {
                    @Override
                    public void run() {
                        newNick = validateNick(textField.getText());
                    }
                });
                calcTotalPrice();
                return true;
            }
        });
        // The filter sees only typed chars; the listener also runs after backspace and delete,
        // once the field holds its new text.
        nickText.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                newNick = validateNick(textField.getText());
            }
        });
        nickButton.addActor(nickText);

        // A click anywhere on the row moves keyboard focus into the nick field.
        nickButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                stage.setKeyboardFocus(nickText);
            }
        });


        // Favourite marker: the off texture is shown when the old skin is not a favourite, and the
        // click passes the current state to the account toggle. The marker is hidden for a new
        // skin, which has nothing to mark yet.
        Button button = new Button(Textures.DONATE_FAVOURITE_SKIN.get());
        if (oldSkin != null) {
            if (!oldSkin.isFavourites()) {
                button.setTexture(Textures.DONATE_FAVOURITE_SKIN_OFF.get());
            }
        }
        button.setSize(64, 64);
        button.setPosition(nickButton.getWidth() - 25, nickButton.getHeight() / 2, Align.right);
        button.onClick(new Runnable() {
            @Override
            public void run() {
                boolean favourite = false;
                if (oldSkin != null) {
                    favourite = oldSkin.isFavourites();
                }
                Game.userAccount()
                        .toggleFavouriteStateForSkin(oldSkin, null, favourite, 2);
            }
        });
        nickButton.addActor(button);
        button.setName("favMarker");
        if (oldSkin == null) {
            button.setVisible(false);
        }


        // The old skin's image is used only while no new image was cropped; with a new image the
        // crop callback has already built skinButton, and otherwise a placeholder is made once, on
        // the first show().
        if (newSkinTexture == null
                && oldSkin != null && oldSkin.hasSkin()) {
            skinButton = generateButton(Game.skins().getSkin(oldSkin, true), I18n.SKIN_HD_TITLE_SHORT.get(), DONATE_BLUE);
        } else if (skinButton == null) {
            skinButton = generateButton(Textures.CIRCLED_BLOB.get(), I18n.SKIN_HD_TITLE_SHORT.get(), DONATE_BLUE);
        }

        skinCheck = new Button(Textures.DONATE_CHECK.get());
        skinCheck.setSize(58, 50);
        skinCheck.setPosition(skinButton.getWidth() - 25, skinButton.getHeight() / 2, Align.right);
        // The mark shows when either the old skin has an image or a new one was cropped.
        if ((oldSkin != null && oldSkin.hasSkin())
                || newSkinTexture != null) {
            skinCheck.setVisible(true);
        } else {
            skinCheck.setVisible(false);
        }
        skinButton.addActor(skinCheck);

        // Transparent skins get no click handler, so their image cannot be replaced here.
        if (oldSkin == null || !oldSkin.isTransparentSkin()) {
            skinButton.onClick(new Runnable() {
                @Override
                public void run() {
                    // The UI stays blocked while a worker thread picks the image; the onUpdate
                    // handler unblocks it whether or not an image came back.
                    Game.dialogs().blockUi();
                    Threads.run(new Runnable() {
                        @Override
                        public void run() {
                            final Wrapper wrapper = new Wrapper();
                            // The handler is registered before the wrapper is handed to
                            // selectSkinAction, so it is in place whenever the wrapper's object is
                            // set.
                            wrapper.setOnUpdate(new Runnable() {
                                @Override
                                public void run() {
                                    if (wrapper.getObject() != null) {
                                        Game.dialogs().showSkinResizeMenu((Texture) wrapper.getObject(), new SkinResizeMenu.Callback() {
                                            @Override
                                            public void call(TextureRegion region) {
                                                // The chosen rectangle of the source pixmap is
                                                // cropped, for example x 10, y 20, 256 by 256, and a
                                                // rounded copy becomes the button icon. show() then
                                                // rebuilds the screen so the new button and its
                                                // check mark appear. On failure the error is logged
                                                // and shown; the resize menu is removed in every
                                                // case.
                                                try {
                                                    newSkinTexture =
                                                            Game.skins().cropHD(region.getTexture().getTextureData().consumePixmap(),
                                                                    region.getRegionX(),
                                                                    region.getRegionY(),
                                                                    region.getRegionWidth(),
                                                                    region.getRegionHeight());
                                                    skinButton = generateButton(Game.skins().roundTexture(newSkinTexture),
                                                            I18n.SKIN_HD_TITLE_SHORT.get(), DONATE_BLUE);
                                                    show();
                                                } catch (Exception e) {
                                                    Gdx.app.error("SkinPurchasingScreen", "failed to load pixmap", e);
                                                    Game.dialogs().error(I18n.FAILED_TO_LOAD_PIXMAP.get());
                                                } finally {
                                                    Game.dialogs().removeSkinResizeMenu();
                                                }
                                            }
                                        });
                                    }
                                    Game.dialogs().unblockUi();
                                }
                            });
                            selectSkinAction(wrapper);
                        }
                    });
                }
            });
        }


        additOptionsText = generateHeaderButton(I18n.ADDITIONAL_OPTIONS.get());


        // Icon source in order of precedence: the new set, then the old skin's default set, then a
        // placeholder. Without an old skin or a new set, a button left from an earlier show() is
        // reused.
        StickerSet stickerSet;
        if (oldSkin != null) {
            if ((stickerSet = Game.userDatabase().getStickerSet(oldSkin.getDefaultStickerSet())) != null) {
                stickerSetButton = generateButton(stickerSet.getIconTexture(), I18n.STICKER_SET_TITLE.get(), stickerSet.getTitle(), DONATE_BLUE);
            }
        }
        if (newStickerSet != null) {
            stickerSetButton = generateButton(newStickerSet.getIconTexture(), I18n.STICKER_SET_TITLE.get(), newStickerSet.getTitle(), DONATE_BLUE);
        } else if (stickerSetButton == null) {
            stickerSetButton = generateButton(Textures.CIRCLED_BLOB.get(), I18n.STICKER_SET_TITLE.get(), DONATE_BLUE);
        }
        stickerSetButton.onClick(new Runnable() {
            @Override
            public void run() {
                // The picked set is stored and show() rebuilds the row with its icon and title.
                Game.dialogs().showStickerSetAssignMenu(new StickerSetAssignMenu.Callback() {
                    @Override
                    public void call(StickerSet stickerSet) {
                        newStickerSet = stickerSet;
                        show();
                    }
                });
            }
        });


        passwordButton = generateButton(Textures.DONATE_PASSWORD_ICON.get(), I18n.PASSWORD.get(), DONATE_PASSWORD_COLOR);

        passwordCheck = new Button(Textures.DONATE_CHECK.get());
        passwordCheck.setSize(58, 50);
        passwordCheck.setPosition(passwordButton.getWidth() - 25, passwordButton.getHeight() / 2, Align.right);

        // The hint asks for a new password when editing and for a password when buying.
        passwordText = new TextInputField("", Font.MENU, Color.LIGHT_GRAY, oldSkin != null ? I18n.ENTER_NEW_PASSWORD.get() : I18n.ENTER_PASSWORD.get(), true);
        passwordText.setSize(360, 25);
        passwordText.setPosition(280, 14 + passwordButton.getHeight() / 2, Align.topLeft);

        // A new password wins over the stored one; the check mark follows the same rule as
        // readPassword.
        if (newPassword != null && newPassword.length() > 0) {
            passwordText.setText(newPassword);
            passwordCheck.setVisible(true);
        } else if (oldSkin != null && oldSkin.hasPassword()) {
            passwordText.setText(oldSkin.getPassword());
            passwordCheck.setVisible(true);
        } else {
            passwordCheck.setVisible(false);
        }

        passwordButton.addActor(passwordCheck);
        passwordButton.addActor(passwordText);
        // Runs after every key, including backspace and delete, once the field holds its new text.
        passwordText.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                readPassword(textField);
            }
        });

        passwordButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                stage.setKeyboardFocus(passwordText);
            }
        });

        passwordText.setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(final TextField textField, char c) {
                // The text length is read before the new char is added; Enter is refused.
                if (textField.getText().length() > 10) {
                    return false;
                }
                if (c == '\n') {
                    return false;
                }
                // Deferred so readPassword sees the text with the new char in it.
                Threads.postRun(new Runnable() {
                    @Override
                    public void run() {
                        readPassword(textField);
                    }
                });
                return true;
            }
        });

        // Created only once and reused in later rebuilds, so a toggled mark survives show(); the
        // first state copies the old skin.
        invisibleNickButton = generateButton(Textures.DONATE_INVISIBLE_SKIN.get(), I18n.INVISIBLE_NICK.get(), DONATE_INVISIBLE_NICK_COLOR);
        if (invisibleNickCheck == null) {
            invisibleNickCheck = new Button(Textures.DONATE_CHECK.get());
            invisibleNickCheck.setSize(58, 50);
            invisibleNickCheck.setPosition(invisibleNickButton.getWidth() - 25, invisibleNickButton.getHeight() / 2, Align.right);

            if (oldSkin != null && oldSkin.isInvisibleNick()) {
                invisibleNickCheck.setVisible(true);
            } else {
                invisibleNickCheck.setVisible(false);
            }
        }
        invisibleNickButton.addActor(invisibleNickCheck);

        // A feature the old skin already has gets no click handler, so it cannot be unticked here.
        if (oldSkin == null || !oldSkin.isInvisibleNick()) {
            invisibleNickButton.onClick(new Runnable() {
                @Override
                public void run() {
                    // An invisible nick needs a password, new or stored; without one an error is
                    // shown and the mark stays as it was.
                    if (newPassword == null
                            && (oldSkin == null || !oldSkin.hasPassword())) {
                        Game.dialogs().error(I18n.UNABLE_TO_SET_INVISIBLE_NICK.get());
                        return;
                    }

                    invisibleNickCheck.setVisible(!invisibleNickCheck.isVisible());
                    calcTotalPrice();
                }
            });
        }

        rotatingSkinButton = generateButton(Textures.DONATE_ROTATING_SKIN.get(), I18n.ROTATING_SKIN.get(), DONATE_ROTATING_SKIN_COLOR);
        // Kept across rebuilds in the same way as the invisible nick mark.
        if (rotatingSkinCheck == null) {
            rotatingSkinCheck = new Button(Textures.DONATE_CHECK.get());
            rotatingSkinCheck.setSize(58, 50);
            rotatingSkinCheck.setPosition(rotatingSkinButton.getWidth() - 25, rotatingSkinButton.getHeight() / 2, Align.right);

            if (oldSkin != null && oldSkin.isRotatingSkin()) {
                rotatingSkinCheck.setVisible(true);
            } else {
                rotatingSkinCheck.setVisible(false);
            }
        }
        rotatingSkinButton.addActor(rotatingSkinCheck);

        if (oldSkin == null || !oldSkin.isRotatingSkin()) {
            rotatingSkinButton.onClick(new Runnable() {
                @Override
                public void run() {
                    // A rotating skin needs an image, new or already on the old skin.
                    if (newSkinTexture == null
                            && (oldSkin == null || !oldSkin.hasSkin())) {
                        Game.dialogs().error(I18n.UNABLE_TO_SET_ROTATING_SKIN.get());
                        return;
                    }

                    rotatingSkinCheck.setVisible(!rotatingSkinCheck.isVisible());
                    calcTotalPrice();
                }
            });
        }






        totalPriceCoins = new Button(Textures.DONATE_COIN3.get());
        totalPriceCoins.setSize(74, 74);
        // The placeholder text is replaced by calcTotalPrice at the end of show().
        totalPrice = new Text("10", Font.MENU_ROUNDED, 52, DONATE_YELLOW);
        totalPrice.setPosition(totalPriceCoins.getWidth() + 20, totalPriceCoins.getHeight() / 2, Align.left);

        priceGroup = new Group();
        priceGroup.addActor(totalPriceCoins);
        priceGroup.addActor(totalPrice);
        priceGroup.setSize(totalPriceCoins.getWidth() + 20 + totalPrice.getRealWidth(), totalPriceCoins.getHeight());


        buyButton = generateBuyButton(oldSkin == null, null);
        buyButton.onClick(new Runnable() {
            @Override
            public void run() {
                // The password sent follows the same precedence as the field. The nick comes from
                // the old skin when editing; the two features come from their marks' visibility,
                // and the sticker set id is -1 when none was picked. The last argument of
                // purchaseSkinHD tells the account whether this edits an existing skin.
                if (validatePurchase()) {
                    String pass = null;
                    if (newPassword != null && newPassword.length() > 0) {
                        pass = newPassword;
                    } else if (oldSkin != null && oldSkin.hasPassword()) {
                        pass = oldSkin.getPassword();
                    }

                    Skin skin = new Skin(
                            oldSkin != null ? oldSkin.getNick() : newNick, 0, 0, pass, invisibleNickCheck.isVisible(), rotatingSkinCheck.isVisible(), false,
                            newStickerSet != null ? newStickerSet.getId() : -1, true, false
                    );
                    Game.userAccount().purchaseSkinHD(skin, newSkinTexture, oldSkin != null);
                }
            }
        });




        // Runs last because it needs every row built, and calcTotalPrice reads the check buttons
        // created above.
        genTable();
        calcTotalPrice();
    }

    /**
     * The table is cleared first because show() runs again after each dialog; without clearing,
     * every rebuild would add a second set of rows. Rows go in the fixed order nick, skin, header,
     * extras, price and buy button.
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

    /** Reads the password field; the check mark shows a new password or the skin's stored one. */
    final void readPassword(TextField textField) {
        newPassword = validatePassword(textField.getText());
        if (newPassword != null && newPassword.length() > 0) {
            passwordCheck.setVisible(true);
        } else if (oldSkin != null && oldSkin.hasPassword()) {
            passwordCheck.setVisible(true);
        } else {
            passwordCheck.setVisible(false);
        }
        calcTotalPrice();
    }

    /**
     * A new skin always pays the create price. An edit pays for the skin only when a new image was
     * cropped: the edit price if the old skin had an image, the create price otherwise. Extras the
     * old skin already has cost nothing. Example: editing a skin that has an image and a stored
     * password, with a new image, a new password and the invisible mark newly ticked, costs skin
     * edit plus password edit plus invisible create.
     */
    final void calcTotalPrice() {
        int price = 0;
        if (oldSkin != null) {
            if (newSkinTexture != null) {
                if (oldSkin != null && oldSkin.hasSkin()) {
                    price += Game.donateInfo().getNickskinhd_edit();
                } else {
                    price += Game.donateInfo().getNickskinhd_create();
                }
            }
        } else {
            price += Game.donateInfo().getNickskinhd_create();
        }

        if (newPassword != null && newPassword.length() > 0) {
            if (oldSkin != null && oldSkin.hasPassword())
                price += Game.donateInfo().getNickPassEdit();
            else
                price += Game.donateInfo().getNickPassCreate();
        }
        if (invisibleNickCheck.isVisible()) {
            if (!(oldSkin != null && oldSkin.isInvisibleNick())) {
                price += Game.donateInfo().getInvisibleNickCreate();
            }
        }
        if (rotatingSkinCheck.isVisible()) {
            if (!(oldSkin != null && oldSkin.isRotatingSkin())) {
                price += Game.donateInfo().getRotatingSkinCreate();
            }
        }
        totalPrice.setText(String.valueOf(price));
        // Width is estimated from the digit count, for example "350" at font size 52 gives 3 × 52
        // × 1.2 = 187.2.
        totalPrice.setWidth(String.valueOf(price).length() * totalPrice.getFontSize() * 1.2f);
    }

    /**
     * Each failing check overwrites err, so only the last failing check's message is shown; with a
     * too short nick and too little money, the user sees the money error.
     */
    final boolean validatePurchase() {
        String err = null;
        if (newStickerSet != null) {
            // A set with id 0 is exempt; any other set needs a password, new or stored.
            if (newStickerSet.getId() != 0
                    && (oldSkin == null || !oldSkin.hasPassword())
                        && (newPassword == null || newPassword.length() <= 0)
            ) {
                err = I18n.UNABLE_TO_SET_A_STICKER_SET_FOR_SKIN_WITHOUT_PASSWORD.get();
            }
        }

        if (invisibleNickCheck.isVisible()) {
            if (!(oldSkin != null && oldSkin.hasSkin()) && newSkinTexture == null) {
                err = I18n.YOU_DONT_HAVE_A_SKIN_TO_ENABLE_INVISIBLE_NICK.get();
            }
        }

        // A nick is required unless the old skin already has a non-empty one.
        if (!(oldSkin != null && oldSkin.getNick().length() > 0)) {
            if (newNick == null) {
                err = I18n.NICK_OR_SKIN_MISSED.get();
            }
        }

        // A new purchase also needs a cropped image; it reports the same message as a missing
        // nick.
        if (oldSkin == null) {
            if (newSkinTexture == null) {
                err = I18n.NICK_OR_SKIN_MISSED.get();
            }
        }

        // A nick must be 2 to 15 chars long; for example, 1 char fails as too short.
        if (newNick != null) {
            if (newNick.length() < 2) {
                err = I18n.TOO_SHORT_NICKNAME.get();
            }
            if (newNick.length() > 15) {
                err = I18n.TOO_LONG_NICK.get();
            }
        }

        if (newPassword != null && newPassword.length() > 10) {
            err = I18n.TOO_LONG_PASSWORD.get();
        }

        // The account's balance is compared, not the balance label, which may carry a difference ("2000(+2000)").
        if (Integer.valueOf(Game.userAccount().getBalance()) < Integer.valueOf(totalPrice.getText().toString())) {
            err = I18n.NOT_ENOUGH_MONEY.get();
        }

        if (err != null) {
            Game.dialogs().error(err);
            return false;
        }
        return true;
    }

    @Override
    public final void dispose() {
        super.dispose();
        // consumePixmap needs the texture data prepared, so it is prepared first. The pixmap and
        // then the texture are disposed, and the field is cleared so a second dispose skips this
        // block.
        if (newSkinTexture != null) {
            if (!newSkinTexture.getTextureData().isPrepared()) {
                newSkinTexture.getTextureData().prepare();
            }
            newSkinTexture.getTextureData().consumePixmap().dispose();
            newSkinTexture.dispose();
            newSkinTexture = null;
        }
    }

    @Override
    protected final void backAction() {
        // A new purchase returns to the donate main screen. An edit returns to the account screen,
        // passing true when the account filter is empty.
        if (oldSkin == null) {
            Game.screens().toDonateMainScreen();
        } else {
            if (Game.settings().getUserAccountFilter().equals("")) {
                Game.screens().toUserAccountScreen(true);
            } else {
                Game.screens().toUserAccountScreen(false);
            }
        }
    }
}
