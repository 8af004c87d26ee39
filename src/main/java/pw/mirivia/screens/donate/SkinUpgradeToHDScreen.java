/*
 * Sells an upgrade of a nick skin to HD by collecting a nick, showing the current skin and taking
 * a new HD image chosen through selectSkinAction and cropped in the skin resize menu. It then
 * shows the total price and sends the purchase. With an existing Skin the nick comes from it and
 * the field is locked; with null the nick is typed in and back leads to the main donate screen.
 * show() builds all widgets and runs again after an image is cropped, so state that must survive
 * the rebuild lives in fields and genTable clears and refills scrollTable. The cropped texture is
 * released in dispose().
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
import pw.mirivia.ui.dialogs.donate.SkinResizeMenu.Callback;

public final class SkinUpgradeToHDScreen extends DonateAbstractScreen {

    /**
     * Skin being upgraded; null when none is given, which unlocks the nick field and changes the
     * buy button and back behaviour.
     */
    Skin oldSkin;
    private StickerSet newStickerSet;

    private Button nickButton;
    private Button skinButton;
    private Button stickerSetButton;
    private Button passwordButton;
    private Button invisibleNickButton;
    private Button rotatingSkinButton;
    private Button buyButton;
    Button hdSkinButton;
    private Group additOptionsText;

    TextInputField nickText;
    private TextInputField passwordText;
    private Button skinCheck;
    private Button passwordCheck;
    private Button invisibleNickCheck;
    private Button rotatingSkinCheck;

    private Button totalPriceCoins;
    private Text totalPrice;
    private Group priceGroup;


    /**
     * Kept across show() rebuilds: newNick is the validated nick typed so far, and newSkinTexture
     * is the cropped HD image, null until one is chosen.
     */
    String newNick;
    private String newPassword;
    Texture newSkinTexture;

    public SkinUpgradeToHDScreen(Skin oldSkin) {
        this.oldSkin = oldSkin;
    }

    @Override
    public final void show() {
        super.show();

        // Prices may change with the refresh, so the callback recomputes the displayed total.
        Game.donateInfo().updatePrices(new Runnable() {
            @Override
            public void run() {
                Gdx.app.log("Prices", "updated!");
                calcTotalPrice();
            }
        });

        nickButton = generateButton(Textures.DONATE_SKIN_ICON.get(), I18n.NICK.get()+":", DONATE_BLUE);
        // Starts from newNick so a rebuild keeps what was typed; an existing skin's nick replaces
        // it, and the field is disabled below.
        nickText = new TextInputField(newNick != null ? newNick : "",  Font.GAME, Color.WHITE, I18n.ENTER_NICK.get());

        // it is user filled skin
        if (oldSkin != null) {
            nickText.setText(oldSkin.getNick());
        }

        nickText.setSize(340, 25);
        nickText.setPosition(200, nickButton.getHeight() / 2 + 14, Align.topLeft);
        nickText.setDisabled(oldSkin != null);
        nickText.setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(TextField textField, char c) {
                final TextField field = textField;

                // acceptChar is called before the character is inserted, so this check lets the
                // text reach at most 15 characters. For the same reason the nick validation is
                // posted to run later rather than reading the field now.
                if (textField.getText().length() >= 15) return false;
                if (c == '\n') return false;
                Threads.postRun(new Runnable() {
                    @Override
                    public void run() {
                        newNick = validateNick(field.getText());
                    }
                });
                calcTotalPrice();
                return true;
            }
        });
        nickButton.addActor(nickText);
        nickButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicking anywhere on the row focuses the nick field.
                stage.setKeyboardFocus(nickText);
            }
        });


        // On a rebuild an existing skinButton is kept, except that an existing skin with no new
        // texture gets a fresh button showing its stored texture each time.
        if (newSkinTexture == null && oldSkin != null && oldSkin.hasSkin()) {
            // existing skin, show its texture
            skinButton = generateButton(Game.skins().getSkin(oldSkin, true), I18n.SKIN_TITLE.get(), DONATE_BLUE);
        }
        else {
            if (skinButton == null) {
                skinButton = generateButton(Textures.CIRCLED_BLOB.get(), I18n.SKIN_TITLE.get(), DONATE_BLUE);
            }
        }
        skinCheck = new Button(Textures.DONATE_CHECK.get());
        skinCheck.setSize(58, 50);
        skinCheck.setPosition(skinButton.getWidth() - 25, skinButton.getHeight() / 2, Align.right);
        // The check mark appears when either an existing skin image or a newly cropped one is
        // present.
        if ((oldSkin != null && oldSkin.hasSkin()) || newSkinTexture != null) {
            skinCheck.setVisible(true);
        }
        else {
            skinCheck.setVisible(false);
        }
        skinButton.addActor(skinCheck);


        additOptionsText = generateHeaderButton(I18n.UPGRADE_TO_HD_TITLE.get());


        // Created only once; the crop callback replaces it with a button showing the new image,
        // and this guard keeps that button when show() runs again.
        if (hdSkinButton == null) {
            hdSkinButton = generateButton(Textures.CIRCLED_BLOB.get(), I18n.SKIN_HD_TITLE_SHORT.get(), DONATE_BLUE);
        }
        hdSkinButton.onClick(new Runnable() {
            @Override
            public void run() {
                // The UI stays blocked while selectSkinAction runs on a worker thread. The
                // wrapper's update callback unblocks it whether or not an image came back, and a
                // non-null object is cast to Texture and opened in the resize menu.
                Game.dialogs().blockUi();
                Threads.run(new Runnable() {
                    @Override
                    public void run() {
                        final Wrapper wrapper = new Wrapper();
                        wrapper.setOnUpdate(new Runnable() {
                            @Override
                            public void run() {
                                if (wrapper.getObject() != null) {
                                    Game.dialogs().showSkinResizeMenu((Texture) wrapper.getObject(), new Callback() {
                                        @Override
                                        public void call(TextureRegion region) {
                                            try {
                                                // consumePixmap reads the region's pixels and cropHD
                                                // cuts the selected area out. The button is then
                                                // rebuilt with a rounded copy before show() redraws
                                                // the screen. A failure is logged and reported, and
                                                // the resize menu is removed in either case.
                                                newSkinTexture = Game.skins().cropHD(region.getTexture().getTextureData().consumePixmap(), region.getRegionX(), region.getRegionY(), region.getRegionWidth(), region.getRegionHeight());
                                                hdSkinButton = generateButton(Game.skins().roundTexture(newSkinTexture), I18n.SKIN_HD_TITLE_SHORT.get(), DonateAbstractScreen.DONATE_BLUE);
                                                show();
                                            } catch (Exception e) {
                                                Gdx.app.error("SkinUpgradeScreen", "failed to load pixmap", e);
                                                Game.dialogs().error(I18n.FAILED_TO_LOAD_PIXMAP.get());
                                            }
                                            finally {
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




        totalPriceCoins = new Button(Textures.DONATE_COIN3.get());
        totalPriceCoins.setSize(74, 74);

        // This text is overwritten by calcTotalPrice at the end of show().
        totalPrice = new Text("10", Font.MENU_ROUNDED, 52, DONATE_YELLOW);
        totalPrice.setPosition(totalPriceCoins.getWidth() + 20, totalPriceCoins.getHeight() / 2, Align.left);

        priceGroup = new Group();
        priceGroup.addActor(totalPriceCoins);
        priceGroup.addActor(totalPrice);
        // Group width is the coin width plus the 20 px gap plus the text width, matching the
        // text's left offset.
        priceGroup.setSize(totalPriceCoins.getWidth() + 20 + totalPrice.getRealWidth(), totalPriceCoins.getHeight());




        buyButton = generateBuyButton(oldSkin == null, null);

        buyButton.onClick(new Runnable() {
            @Override
            public void run() {
                // The purchase is sent only when validatePurchase passes; the request carries the
                // nick, the old skin's ids and the cropped texture.
                if (validatePurchase()) {
                    Skin parameters = new Skin(oldSkin != null ? oldSkin.getNick() : newNick, oldSkin.getId(), oldSkin.getSkinId(), null, true, true, false, -1, false, false);
                    Game.userAccount().upgradeSkin(parameters, newSkinTexture);
                }
            }
        });


        genTable();

        calcTotalPrice();
    }


    private void genTable() {
        // Clearing first keeps repeated show() calls from stacking duplicate rows.
        scrollTable.clear();

        scrollTable.row().padTop(10);
        scrollTable.add(nickButton);

        scrollTable.row().padTop(20);
        scrollTable.add(skinButton);

        scrollTable.row().padTop(40);
        scrollTable.add(additOptionsText);

        scrollTable.row().padTop(20);
        scrollTable.add(hdSkinButton);

        scrollTable.row().padTop(30);
        scrollTable.add(priceGroup);

        scrollTable.row().padTop(30);
        scrollTable.add(buyButton);

        scrollTable.row().padTop(20);
    }

    /**
     * The total is only the HD upgrade price from donateInfo, so an upgrade price of 30 displays
     * "30". It is recalculated on price refresh, on each accepted nick character and at the end of
     * show().
     */
    final void calcTotalPrice() {
        int total = 0;
        int skinUpgrade = Game.donateInfo().getNickskin_upgrade();
        total += skinUpgrade;
        totalPrice.setText(String.valueOf(total));
    }

    /**
     * Later checks overwrite earlier messages, so only the last failing rule is shown, in this
     * order: missing file, then nick or skin, then balance.
     */
    final boolean validatePurchase() {
        String message = null;
        if (newSkinTexture == null) {
            message = I18n.YOU_FORGOT_THE_HDSKIN_FILE.get();
        }
        // When there is no old skin and no file, this message replaces the missing-file one set
        // just above.
        if (oldSkin == null && newSkinTexture == null) {
            message = I18n.NICK_OR_SKIN_MISSED.get();
        }

        // Both sides are parsed as integers, so a balance of 25 against a total of 30 fails. Text
        // that is not a number makes Integer.valueOf throw NumberFormatException instead of
        // returning false.
        if (Integer.valueOf(Game.userAccount().getBalance()) < Integer.valueOf(totalPrice.getText().toString())) {
            message = I18n.NOT_ENOUGH_MONEY.get();
        }

        if (message == null) return true;
        else {
            Game.dialogs().error(message);
            return false;
        }
    }


    @Override
    public final void dispose() {
        super.dispose();

        if (newSkinTexture != null) {
            // consumePixmap requires prepared texture data, so it is prepared first. The pixmap
            // and texture are both disposed, and the field is cleared so a second dispose() skips
            // this block.
            if (!newSkinTexture.getTextureData().isPrepared()) newSkinTexture.getTextureData().prepare();
            newSkinTexture.getTextureData().consumePixmap().dispose();
            newSkinTexture.dispose();
            newSkinTexture = null;
        }
    }

    @Override
    protected final void backAction() {
        // Without an existing skin, back goes to the main donate screen; otherwise it goes to the
        // user account screen, passing true exactly when the account filter setting is empty.
        if (oldSkin == null) {
            Game.screens().toDonateMainScreen();
            return;
        }
        if (Game.settings().getUserAccountFilter().equals("")) {
            Game.screens().toUserAccountScreen(true);
        } else {
            Game.screens().toUserAccountScreen(false);
        }
    }
}
