/*
 * Lets the user buy a new nick skin, or edit one bought earlier when oldSkin is given, and shows
 * the running price. show() builds one row per option (nick, skin image, sticker set, password,
 * invisible nick, rotating skin), then the price and buy rows, and genTable stacks them in
 * scrollTable. Input handlers write the user's choices into the newNick, newPassword,
 * newSkinTexture and newStickerSet fields and the check-mark visibility, then call calcTotalPrice.
 * Picking an image or a sticker set calls show() again to rebuild every row, so whatever must
 * survive a rebuild is kept in fields. The buy button runs validatePurchase and then hands a new
 * Skin to the user account.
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
 * Fields outlive each show() rebuild: skinButton, stickerSetButton and the two option check
 * buttons are reused when already set, while the other widgets are made anew each time.
 */
public final class SkinPurchasingScreen extends DonateAbstractScreen {
	/**
	 * Null means a new purchase; it is fixed for the screen's life and picks the price branches
	 * and which rows can still be changed.
	 */
	Skin oldSkin;
	
	/**
	 * Set by the sticker set menu callback; its id goes into the purchased Skin, or -1 when none
	 * was picked.
	 */
	StickerSet newStickerSet;
	
	private Button nickButton;
	Button skinButton;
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
	Button invisibleNickCheck;
	Button rotatingSkinCheck;
	private Button totalPriceCoins;
	private Text totalPrice;
	private Group priceGroup;
	
	/**
	 * Result of validateNick on the field text, and restored into the nick field on rebuild.
	 */
	String newNick;
	String newPassword;
	/**
	 * Cropped image from the resize menu; released in dispose().
	 */
	Texture newSkinTexture;
	
	/**
	 * @param oldSkin previously bought skin to edit, or null to buy a new one
	 */
	public SkinPurchasingScreen(Skin oldSkin) {
		this.oldSkin = oldSkin;
	}

	@Override
	public final void show() {
		super.show();
		
		Runnable pricesUpdated = new Runnable() {
			
			@Override
			public void run() {
				Gdx.app.log("Prices", "updated!");
				calcTotalPrice();
			}
		};
		
		// The callback recalculates once new prices arrive; calcTotalPrice at the end of show()
		// also runs with the prices already held.
		Game.donateInfo().updatePrices(pricesUpdated);

		nickButton = generateButton(Textures.DONATE_SKIN_ICON.get(), I18n.NICK.get() + ":", DONATE_BLUE);
		nickText = new TextInputField(newNick != null ? newNick : "", Font.GAME, Color.WHITE,  I18n.ENTER_NICK.get());
		
		if (oldSkin != null){
			// When editing, the stored nick replaces any typed one, and the field is disabled
			// below, so the purchase uses oldSkin.getNick().
			nickText.setText(oldSkin.getNick());
		}
		
		nickText.setSize(340, 25);
		// alignment 10 = left | top, 16 = right, 8 = left
		nickText.setPosition(200, nickButton.getHeight() / 2 + 14, Align.topLeft);
		nickText.setDisabled(oldSkin != null);
        nickText.setTextFieldFilter(new TextField.TextFieldFilter() {
			
			@Override
			public boolean acceptChar (TextField textField, char c) {
				// With 15 characters present the next one is refused, so the field holds at most
				// 15, matching the upper bound checked in validatePurchase.
				if (textField.getText().length() >= 15){
					return false;
				}
				if (c == '\n'){
					return false;
				}
				
				final TextField field = textField;
				
				// The char is not yet in the field when acceptChar runs, so validation is posted
				// through Threads.postRun instead of reading the text here.
				Threads.postRun(new Runnable() {
					
					@Override
					public void run() {
						newNick = validateNick(field.getText());				
					}
				});
				
				// calcTotalPrice never reads newNick, so it can run before the posted validation.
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
		// A click anywhere on the row, not only on the field, gives the field keyboard focus.
		nickButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
	        	stage.setKeyboardFocus(nickText);
			}
		});
		
		// Favourite marker: shown only when editing, with the off icon when the stored skin is not
		// a favourite.
		Button button = new Button(Textures.DONATE_FAVOURITE_SKIN.get());
		if (oldSkin != null && !oldSkin.isFavourites()){
			button.setTexture(Textures.DONATE_FAVOURITE_SKIN_OFF.get());
		}
		button.setSize(64, 64);
		button.setPosition(nickButton.getWidth() - 25, nickButton.getHeight() / 2, Align.right);
		button.onClick(new Runnable() {	
			@Override
			public void run() {
				// Passes the current favourite state of the stored skin, or false when there is
				// none.
				boolean favourite = false;
				if (oldSkin != null) {
					favourite = oldSkin.isFavourites();
				}
				Game.userAccount().toggleFavouriteStateForSkin(oldSkin, null, favourite, 1);
			}
		});
		nickButton.addActor(button);
		button.setName("favMarker");
		if (oldSkin == null){
			button.setVisible(false);
		}
				
		// A newly cropped image wins over the stored one: after a crop, skinButton was already
		// rebuilt at the crop callback, so this branch keeps it; the blob placeholder is used only
		// when no button exists yet.
		if (newSkinTexture == null && oldSkin != null && oldSkin.hasSkin()){
			skinButton = generateButton(Game.skins().getSkin(oldSkin, true), I18n.SKIN_TITLE.get(), DONATE_BLUE);
		} else {
			if (skinButton == null){
				skinButton = generateButton(Textures.CIRCLED_BLOB.get(), I18n.SKIN_TITLE.get(), DONATE_BLUE);
			}
		}
		skinCheck = new Button(Textures.DONATE_CHECK.get());
		skinCheck.setSize(58, 50);
		skinCheck.setPosition(skinButton.getWidth() - 25, skinButton.getHeight() / 2, Align.right);
		// The check mark shows when either a stored image or a newly cropped one exists.
		if ((oldSkin != null && oldSkin.hasSkin()) || newSkinTexture != null){
			skinCheck.setVisible(true);
		} else {
			skinCheck.setVisible(false);
		}
		skinButton.addActor(skinCheck);
		// Skins whose stored image is transparent get no click handler, so their image cannot be
		// replaced here.
		if (oldSkin == null || !oldSkin.isTransparentSkin()){
			skinButton.onClick(new Runnable() {
				@Override
				public void run() {
					// The UI stays blocked until onUpdate runs unblockUi, whether or not an image
					// was returned.
					Game.dialogs().blockUi();
					Threads.run(new Runnable() {

						@Override
						public void run() {
							final Wrapper wrapper = new Wrapper();
							wrapper.setOnUpdate(new Runnable() {

								@Override
								public void run() {
									// A null object means no image was chosen, so the resize menu
									// is skipped.
									if (wrapper.getObject() != null) {
										Game.dialogs().showSkinResizeMenu((Texture) wrapper.getObject(),
												new SkinResizeMenu.Callback() {
													@Override
													public void call(TextureRegion region) {
														try {
															// Cuts the chosen region out of the picked texture's
															// pixels using the region's x, y, width and height.
															newSkinTexture = Game.skins().crop(
																	region.getTexture().getTextureData().consumePixmap(),
																	region.getRegionX(),
																	region.getRegionY(), 
																	region.getRegionWidth(), 
																	region.getRegionHeight());
															skinButton = generateButton(Game.skins().roundTexture(newSkinTexture),	I18n.SKIN_TITLE.get(),	DONATE_BLUE);
															// Rebuilds every row so the new image and its check
															// mark appear; the option check buttons keep their
															// state because they are created only once.
															show();
														} catch (Exception e) {
															Gdx.app.error("SkinPurchasingScreen", "failed to load pixmap", e);
															Game.dialogs().error(I18n.FAILED_TO_LOAD_PIXMAP.get());
														} finally {
															// The resize menu is removed on success and on
															// failure alike.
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
        
        StickerSet stickerSet;
        // Sticker row icon: the stored set's icon when editing, replaced by newStickerSet when one
        // was picked; otherwise an existing button is kept, or the placeholder is made.
        if (oldSkin != null && (stickerSet = Game.userDatabase().getStickerSet(oldSkin.getDefaultStickerSet())) != null){
			stickerSetButton = generateButton(stickerSet.getIconTexture(), I18n.STICKER_SET_TITLE.get(), stickerSet.getTitle(), DONATE_BLUE);
        } 
		if (newStickerSet != null) {
			stickerSetButton = generateButton(newStickerSet.getIconTexture(), I18n.STICKER_SET_TITLE.get(), newStickerSet.getTitle(), DONATE_BLUE);			
		} else if (stickerSetButton == null){
			stickerSetButton = generateButton(Textures.CIRCLED_BLOB.get(), I18n.STICKER_SET_TITLE.get(), DONATE_BLUE);	
		}
		
		stickerSetButton.onClick(new Runnable() {
			
			@Override
			public void run() {
				Game.dialogs().showStickerSetAssignMenu(new StickerSetAssignMenu.Callback() {
					
					@Override
					public void call(StickerSet set) {
						newStickerSet = set;
						// Rebuild so the chosen set's icon and title show on its row.
						SkinPurchasingScreen.this.show();
					}
				});
			}
		});
		
        passwordButton = generateButton(Textures.DONATE_PASSWORD_ICON.get(), I18n.PASSWORD.get(), DONATE_PASSWORD_COLOR);
        passwordCheck = new Button(Textures.DONATE_CHECK.get());
        passwordCheck.setSize(58, 50);
        passwordCheck.setPosition(passwordButton.getWidth() - 25, passwordButton.getHeight() / 2, Align.right);
        passwordText = new TextInputField("", Font.MENU, Color.LIGHT_GRAY, oldSkin != null ? I18n.ENTER_NEW_PASSWORD.get() : I18n.ENTER_PASSWORD.get(), true);
        passwordText.setSize(360, 25);
        passwordText.setPosition(280, passwordButton.getHeight() / 2 + 14, Align.topLeft);
        // Check mark follows the same rule as readPassword: a new password first, else the stored
        // one, else hidden.
        if (newPassword != null && newPassword.length() > 0) {
        	passwordText.setText(newPassword);
        	passwordCheck.setVisible(true);
        } else if (oldSkin != null && oldSkin.hasPassword()){ 
        	passwordText.setText(oldSkin.getPassword());
        	passwordCheck.setVisible(true);
        } else {
            passwordCheck.setVisible(false);
        }
        passwordButton.addActor(passwordCheck);
        passwordButton.addActor(passwordText);
        passwordButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				stage.setKeyboardFocus(passwordText);
			}
		});
        
        passwordText.setTextFieldFilter(new TextField.TextFieldFilter() {
			
			@Override
			public boolean acceptChar (TextField textField, char c) {
				// The limit is checked before insertion, so an eleventh character is still
				// accepted, and validatePurchase then rejects a newPassword longer than 10.
				if (textField.getText().length() > 10){
					return false;
				}				
				if (c == '\n'){
					return false;
				}
				
				final TextField field = textField;
				Threads.postRun(new Runnable() {
					
					@Override
					public void run() {
						readPassword(field);

					}
				});
			
				return true;
			}
		});
		// Runs after every key, including backspace and delete, once the field holds its new text.
		passwordText.setTextFieldListener(new TextField.TextFieldListener() {
			@Override
			public void keyTyped(TextField textField, char c) {
				readPassword(textField);
			}
		});

        invisibleNickButton = generateButton(Textures.DONATE_INVISIBLE_SKIN.get(), I18n.INVISIBLE_NICK.get(), DONATE_INVISIBLE_NICK_COLOR);
        // Created only on the first show(), so its visibility survives rebuilds; it is re-added to
        // each new row button.
        if (invisibleNickCheck == null) {
        	invisibleNickCheck = new Button(Textures.DONATE_CHECK.get());
            invisibleNickCheck.setSize(58, 50);
            invisibleNickCheck.setPosition(invisibleNickButton.getWidth() - 25, invisibleNickButton.getHeight() / 2, Align.right);
        	if (oldSkin != null && oldSkin.isInvisibleNick()){
        		invisibleNickCheck.setVisible(true);
            } else {
            	invisibleNickCheck.setVisible(false);
            }
        }
        invisibleNickButton.addActor(invisibleNickCheck);
        // An option the stored skin already has cannot be toggled here, so it stays on.
        if (oldSkin == null || !oldSkin.isInvisibleNick()){
        	invisibleNickButton.onClick(new Runnable() {
				@Override
				public void run() {
					// Enabling the invisible nick needs a password: newPassword must be non-null,
					// or the stored skin must have one.
					if (newPassword == null && (oldSkin == null || !oldSkin.hasPassword())){
						Game.dialogs().error(I18n.UNABLE_TO_SET_INVISIBLE_NICK.get());
						return;
					}
					invisibleNickCheck.setVisible(!invisibleNickCheck.isVisible());
					calcTotalPrice();
				}
			});
        }

        rotatingSkinButton = generateButton(Textures.DONATE_ROTATING_SKIN.get(), I18n.ROTATING_SKIN.get(), DONATE_ROTATING_SKIN_COLOR);
        if (rotatingSkinCheck == null) {
        	rotatingSkinCheck = new Button(Textures.DONATE_CHECK.get());
            rotatingSkinCheck.setSize(58, 50);
            rotatingSkinCheck.setPosition(rotatingSkinButton.getWidth() - 25, rotatingSkinButton.getHeight() / 2, Align.right);
            if (oldSkin != null && oldSkin.isRotatingSkin()){
	            rotatingSkinCheck.setVisible(true);
	        } else {
	        	rotatingSkinCheck.setVisible(false);
	        }
        }
        rotatingSkinButton.addActor(rotatingSkinCheck);
        if (oldSkin == null || !oldSkin.isRotatingSkin()){
        	rotatingSkinButton.onClick(new Runnable() {
				@Override
				public void run() {
					// Enabling rotation needs an image, either newly cropped or stored.
					if (newSkinTexture == null && (oldSkin == null || !oldSkin.hasSkin())){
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
        // The placeholder text is replaced by calcTotalPrice at the end of show(); the group is
        // sized from this initial text width.
        totalPrice = new Text("10", Font.MENU_ROUNDED, 52, DONATE_YELLOW);
        totalPrice.setPosition(totalPriceCoins.getWidth() + 20, totalPriceCoins.getHeight()/2, Align.left);
        priceGroup = new Group();
        priceGroup.addActor(totalPriceCoins);
        priceGroup.addActor(totalPrice);
        priceGroup.setSize(totalPriceCoins.getWidth() + 20 + totalPrice.getRealWidth(), totalPriceCoins.getHeight());
        
        // The flag is true only for a new purchase.
        buyButton = generateBuyButton(oldSkin != null ? false : true, null);
        buyButton.onClick(new Runnable() {	
			@Override
			public void run() {
				if (validatePurchase()){
					// A new non-empty password wins; otherwise the stored one is kept; with
					// neither, null is sent.
					String password = null;
					if (newPassword != null && newPassword.length() > 0){
						password = newPassword;
					} else if (oldSkin != null && oldSkin.hasPassword()) {
						password = oldSkin.getPassword();
					}
					
					// Editing keeps the stored nick, since the field is disabled; the option flags
					// are read from the check marks' visibility.
					Skin skin = new Skin(oldSkin != null ? oldSkin.getNick() : newNick, 0, 0, 
							password, 
							invisibleNickCheck.isVisible(), rotatingSkinCheck.isVisible(), false, newStickerSet != null ? newStickerSet.getId() : -1, 
									false, false);
					// The third argument tells the account whether this edits an existing skin.
					Game.userAccount().purchaseSkin(skin, newSkinTexture, oldSkin != null);
				}
			}
		});
	
        // Layout runs only after every row widget exists; the price is filled in last.
        genTable();
        
        calcTotalPrice();
	}
	/**
	 * clears the table and fills it with this screen's elements
	 */
	private void genTable(){
		// Clearing first keeps rebuilds from appending a second copy of the rows.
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
		// newPassword is whatever validatePassword returns for the field text.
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
	 * Sums the prices of what would change. A new skin always pays the create price; editing pays
	 * the edit price only when a new image replaces a stored one, the create price when a new
	 * image is added to a skin without one, and nothing when no image is chosen. A password,
	 * invisible nick or rotation adds its price only when new; for example, a new purchase with a
	 * password and rotation costs NickSkinCreate + NickPassCreate + RotatingSkinCreate.
	 */
	final void calcTotalPrice(){
		int res = 0;
		if (oldSkin != null){
			if (newSkinTexture != null){
				if (oldSkin != null && oldSkin.hasSkin()){
					res += Game.donateInfo().getNickSkinEdit();
				} else {
					res += Game.donateInfo().getNickSkinCreate();
				}
			}
		} else {
			res += Game.donateInfo().getNickSkinCreate();				
		}
		
		if (newPassword != null && newPassword.length() > 0){
			if (oldSkin != null && oldSkin.hasPassword()){
				res += Game.donateInfo().getNickPassEdit();		
			} else {
				res += Game.donateInfo().getNickPassCreate();		
			}
		}
		if (invisibleNickCheck.isVisible() && (oldSkin == null || !oldSkin.isInvisibleNick())){
			res += Game.donateInfo().getInvisibleNickCreate();		
		}
		if (rotatingSkinCheck.isVisible() && (oldSkin == null || !oldSkin.isRotatingSkin())){
			res += Game.donateInfo().getRotatingSkinCreate();		
		}
		totalPrice.setText(String.valueOf(res));
		// Width is digits times font size times 1.2; for "150" with a font size of 52 that gives 3
		// * 52 * 1.2 = 187.2.
		totalPrice.setWidth(String.valueOf(res).length() * totalPrice.getFontSize() * 1.2f);
	}
	
	/**
	 * Each failing check overwrites error, so only the last failing one is shown; a too-short nick
	 * with too little money reports NOT_ENOUGH_MONEY.
	 */
	final boolean validatePurchase(){
		String error = null;
		
		// A sticker set with a non-zero id needs a password, either stored or newly entered.
		if (newStickerSet != null && newStickerSet.getId() != 0 && (oldSkin == null || !oldSkin.hasPassword()) && !(newPassword != null && newPassword.length() > 0)){
			error = I18n.UNABLE_TO_SET_A_STICKER_SET_FOR_SKIN_WITHOUT_PASSWORD.get();
		}
		// The invisible nick needs an image, either stored or newly cropped.
		if (invisibleNickCheck.isVisible() && (oldSkin == null || !oldSkin.hasSkin()) && newSkinTexture == null){
			error = I18n.YOU_DONT_HAVE_A_SKIN_TO_ENABLE_INVISIBLE_NICK.get();
		}

		// A nick is required unless the stored skin already has a non-empty one.
		if ((oldSkin == null || !(oldSkin.getNick().length() > 0)) && newNick == null){
			error = I18n.NICK_OR_SKIN_MISSED.get();
		}
		// A new purchase also needs an image, reported with the same message.
		if (oldSkin == null && newSkinTexture == null){
			error = I18n.NICK_OR_SKIN_MISSED.get();
		}
		// Length bounds apply to the validated nick: 2 to 15 characters.
		if (newNick != null){
			if(newNick.length() < 2){
		        error = I18n.TOO_SHORT_NICKNAME.get();
			}
			if(newNick.length() > 15){
		        error = I18n.TOO_LONG_NICK.get();
			}
		}
		if(newPassword != null && newPassword.length() > 10){
	        error = I18n.TOO_LONG_PASSWORD.get();
		}
		// The account's balance is compared, not the balance label, which may carry a difference ("2000(+2000)").
		if (Integer.valueOf(Game.userAccount().getBalance()) < Integer.valueOf(totalPrice.getText().toString())){
	        error = I18n.NOT_ENOUGH_MONEY.get();
		}
		// Shows the one chosen message and returns false, or returns true with no dialog.
		if (error != null){
			Game.dialogs().error(error);
	        return false;
		} else {
			return true;
		}
	}

	@Override
	public final void dispose() {
		super.dispose();
		// Texture data is prepared first if needed so consumePixmap can be called; the pixmap is
		// disposed before the texture itself.
		if (newSkinTexture != null) {
			if(!newSkinTexture.getTextureData().isPrepared())
				newSkinTexture.getTextureData().prepare();			
			newSkinTexture.getTextureData().consumePixmap().dispose();
			newSkinTexture.dispose();
			// Clearing the field makes a second dispose() skip this block.
			newSkinTexture = null;
		}
	}
	
	@Override
	protected final void backAction() {
		// A new purchase returns to the donate main screen; editing returns to the user account
		// screen, passing true when the account filter setting is empty.
		if (oldSkin == null){
			Game.screens().toDonateMainScreen();
		} else {
			if (Game.settings().getUserAccountFilter().equals("")){
				Game.screens().toUserAccountScreen(true);
			} else {
				Game.screens().toUserAccountScreen(false);
			}
		}
	}

}
