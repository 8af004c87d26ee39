/*
 * Builds a donate screen for buying a new clan or editing an existing one. The screen has rows for
 * the prefix, skin and password, plus a running price and a buy button. Each call to show()
 * rebuilds every widget from the oldClan argument and from three fields (newClanPrefix,
 * newPassword, newSkinTexture), so picking a skin saves the choice and calls show() again to
 * redraw. Text input and price updates feed calcTotalPrice, which writes the total into a label.
 * validatePurchase later parses that label and compares it with the account balance before
 * purchaseClan is called.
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
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldFilter;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.data.useritems.Clan;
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

public final class ClanPurchasingScreen extends DonateAbstractScreen {

	/**
	 * Null when buying a new clan, non-null when editing; nearly every branch below chooses
	 * prices, hints and visibility from this.
	 */
	Clan oldClan;
	
    private Button clanButton;
    Button skinButton;
    private Button passwordButton;
    private Button buyButton;
    
    TextInputField clanText;
    TextInputField passwordText;
    
    private Button skinCheck;
    Button passwordCheck;
    
    private Button totalPriceCoins;
    private Text totalPrice;
    private Group priceGroup;
    
    /**
     * These three hold the user's edits and are not reset by show(), so they survive the rebuild
     * after a skin is picked.
     */
    String newClanPrefix;
    String newPassword;
    Texture newSkinTexture;
    
    public ClanPurchasingScreen(Clan currentClan) {
        oldClan = currentClan;
    }

    @Override
    public final void show() {
        super.show();
        
        // update prices
    	Game.donateInfo().updatePrices(new Runnable() {
			
			@Override
			public void run() {
				Gdx.app.log("Prices", "updated!");
				calcTotalPrice();
			}
		});
        
        clanButton = generateButton(Textures.DONATE_CLAN_ICON.get(), I18n.CLAN_TITLE.get()
                + ":", DonateAbstractScreen.DONATE_BLUE);
        
        clanText = new TextInputField(newClanPrefix != null ? newClanPrefix : "", Font.GAME, Color.WHITE, 
        		I18n.ENTER_CLAN_PREFIX.get());
        if(oldClan != null) clanText.setText(oldClan.getClanPrefix());
        
        clanText.setSize(340, 25);
    	clanText.setPosition(200, clanButton.getHeight() / 2 + 14, Align.topLeft);
    	
    	clanText.setDisabled(oldClan != null);
        
        clanText.setTextFieldFilter(new TextFieldFilter() {
			@Override
        	public boolean acceptChar(final TextField textField, final char key) {
        		// The check runs before the char is added, so a char is refused once the field
        		// already holds fifteen, keeping the prefix at fifteen at most.
        		if (textField.getText().length() >= 15) {
        			return false;
        		}
        		if (key == '\n') {
        			return false;
        		}
        		
        		// The typed char is not yet in the field while the filter runs, so the prefix is
        		// read in a task handed to Threads.postRun instead of here.
        		Threads.postRun(new Runnable() {
        			public void run() {
        				newClanPrefix = validateNick(textField.getText());
        			}
				});
        		
        		calcTotalPrice();
        		
        		return true;
        	}
        });
        // The filter sees only typed chars; the listener also runs after backspace and delete,
        // once the field holds its new text.
        clanText.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char key) {
                newClanPrefix = validateNick(textField.getText());
            }
        });
        clanButton.addActor(clanText);
        clanButton.addListener(new ClickListener() {
        	public void clicked(InputEvent event, float x, float y) {
        		// A click anywhere on the row, not only on the text, puts the keyboard into the
        		// prefix field.
        		stage.setKeyboardFocus(clanText);
        	}
        });
        
        // favourites marker
        Button favMarker = new Button(Textures.DONATE_FAVOURITE_SKIN.get());
        if (oldClan != null && !oldClan.isFavourites()) {
        	favMarker.setTexture(Textures.DONATE_FAVOURITE_SKIN_OFF.get());
        } 
        
        favMarker.setSize(64, 64);
        favMarker.setPosition(clanButton.getWidth() - 25, clanButton.getHeight() / 2, Align.right);
        favMarker.onClick(new Runnable() {
			
			@Override
			public void run() {
				boolean fav = false;
				if(oldClan != null)
					fav = oldClan.isFavourites();
				Game.userAccount().toggleFavouriteStateForSkin(null, oldClan, fav, 3);
			}
		});
        clanButton.addActor(favMarker);
        favMarker.setName("favMarker");
        
        if(oldClan == null)
        	favMarker.setVisible(false);
        
        
        // With no new skin picked, an existing clan with a skin id above zero shows that skin.
        // Otherwise the button from the last pick is kept, or the placeholder blob is used on the
        // first build.
        if(newSkinTexture == null && oldClan != null && oldClan.getSkinId() > 0) {
        	skinButton = generateButton(Game.skins().getSkin(oldClan.getSkinId(), true), I18n.SKIN_TITLE.get(), DonateAbstractScreen.DONATE_BLUE);
        }
        else {
        	if(skinButton == null)
        		skinButton = generateButton(Textures.CIRCLED_BLOB.get(), I18n.SKIN_TITLE.get(), DonateAbstractScreen.DONATE_BLUE);
        }
        
        skinCheck = new Button(Textures.DONATE_CHECK.get());
        skinCheck.setSize(58, 50);
        skinCheck.setPosition(skinButton.getWidth() - 25, skinButton.getHeight() / 2, Align.right);
        // The check mark shows when a skin exists already or a new one was picked.
        if((oldClan == null || oldClan.getSkinId() <=0) && newSkinTexture == null)
        	skinCheck.setVisible(false);
        else
        	skinCheck.setVisible(true);
        skinButton.addActor(skinCheck);
        
        skinButton.onClick(new Runnable() {
			
			@Override
			public void run() {
				
				// The UI stays blocked until the wrapper's update runnable runs, which unblocks it
				// whether or not an object was picked.
				Game.dialogs().blockUi();
				
				Threads.run(new Runnable() {
					
					@Override
					public void run() {
						final Wrapper wrapper = new Wrapper();
			        	wrapper.setOnUpdate(new Runnable() {
							
							@Override
							public void run() {
								// A null object means no image came back, so no resize menu opens.
								if(wrapper.getObject() != null) {
									Game.dialogs().showSkinResizeMenu((Texture)wrapper.getObject(), new Callback() {
										
										@Override
										public void call(TextureRegion reg) {
											try {
												// The region's pixmap is cropped to the bounds the
												// user chose. A rounded copy becomes the new skin
												// button, and show() rebuilds the screen so the
												// table, check mark and price pick it up.
												newSkinTexture = Game.skins().crop(reg.getTexture().getTextureData().consumePixmap(), reg.getRegionX(), reg.getRegionY(), reg.getRegionWidth(), reg.getRegionHeight());
												skinButton = generateButton(Game.skins().roundTexture(newSkinTexture), I18n.SKIN_TITLE.get(), DonateAbstractScreen.DONATE_BLUE);
												show();
											} catch(Exception e) {
												Gdx.app.error("ClanPurchasingScreen", "failed to load pixmap", e);
												Game.dialogs().error(I18n.FAILED_TO_LOAD_PIXMAP.get());
											} finally {
												// The resize menu is removed on both success and
												// failure.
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
        
        passwordButton = generateButton(Textures.DONATE_PASSWORD_ICON.get(), I18n.PASSWORD.get(),
                DonateAbstractScreen.DONATE_PASSWORD_COLOR);
        
        passwordCheck = new Button(Textures.DONATE_CHECK.get());
        passwordCheck.setSize(58, 50);
        passwordCheck.setPosition(passwordButton.getWidth() - 25, passwordButton.getHeight() / 2, Align.right);
        
        passwordText = new TextInputField("", Font.MENU, Color.LIGHT_GRAY, oldClan != null ? I18n.ENTER_NEW_PASSWORD.get() : I18n.ENTER_PASSWORD.get(), true);
        passwordText.setSize(360, 25);
        passwordText.setPosition(280, passwordButton.getHeight() / 2 + 14, Align.topLeft);
        
        // A password typed earlier takes precedence over the clan's stored one when the screen is
        // rebuilt.
        if(newPassword != null && newPassword.length() > 0) {
        	passwordText.setText(newPassword);
        	passwordCheck.setVisible(true);
        } else if(oldClan != null && oldClan.hasPassword()) {
        	passwordText.setText(oldClan.getPassword());
        	passwordCheck.setVisible(true);
        } else {
        	passwordCheck.setVisible(false);
        }
        
        passwordButton.addActor(passwordText);
        passwordButton.addActor(passwordCheck);
        
        passwordButton.addListener(new ClickListener() {
        	public void clicked(InputEvent event, float x, float y) {
        		stage.setKeyboardFocus(passwordText);
        	}
        });
        
        passwordText.setTextFieldFilter(new TextFieldFilter() {
			@Override
        	public boolean acceptChar(final TextField textField, final char key) {
        		// Chars are refused once the field already holds more than ten.
        		if (textField.getText().length() > 10) {
        			return false;
        		}
        		if (key == '\n') {
        			return false;
        		}
        		
        		Threads.postRun(new Runnable() {
        			public void run() {
        				readPassword(textField);
        			}
				});
        		
        		return true;
        	}
        });
        // Runs after every key, including backspace and delete, once the field holds its new text.
        passwordText.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char key) {
                readPassword(textField);
            }
        });
        
        totalPriceCoins = new Button(Textures.DONATE_COIN3.get());
        totalPriceCoins.setSize(74, 74);
        
        // The "500" text is only initial and is replaced by calcTotalPrice at the end of show().
        totalPrice = new Text("500", Font.MENU_ROUNDED, 52, DonateAbstractScreen.DONATE_YELLOW);
        totalPrice.setPosition(totalPriceCoins.getWidth() + 20, totalPriceCoins.getHeight() / 2, Align.left);
        
        priceGroup = new Group();
        priceGroup.addActor(totalPriceCoins);
        priceGroup.addActor(totalPrice);
        // The group's width is fixed from the label width at creation time.
        priceGroup.setSize(totalPriceCoins.getWidth() + 20 + totalPrice.getRealWidth(), totalPriceCoins.getHeight());
        
        buyButton = generateBuyButton(oldClan == null, null);
        buyButton.onClick(new Runnable() {
			
			@Override
			public void run() {
				if(validatePurchase()) {
					// The password sent is the new one if typed, else the existing clan's stored
					// one, else null.
					String pass = null;
					if(newPassword != null && newPassword.length() > 0)
						pass = newPassword;
					else if(oldClan != null && oldClan.getPassword().length() > 0)
						pass = oldClan.getPassword();
					// For an edit, the old prefix is sent because the field is locked; for a new
					// clan, the validated typed prefix is sent.
					Clan clan = new Clan(oldClan != null ? oldClan.getClanPrefix() : newClanPrefix, 
							0,
							0,
							pass, 0, false, false);
	        		Game.userAccount().purchaseClan(clan, newSkinTexture, oldClan != null);
	        	}
			}
		});
  
        genTable();
        calcTotalPrice();
    }
    
    private void genTable() {
    	scrollTable.clear();
    	
        scrollTable.row().padTop(10);
        scrollTable.add(clanButton);
        
        scrollTable.row().padTop(20);
        scrollTable.add(skinButton);
        
        scrollTable.row().padTop(20);
        scrollTable.add(passwordButton);
        
        scrollTable.row().padTop(20);
        
        scrollTable.row().padTop(30);
        scrollTable.add(priceGroup);
        
        scrollTable.row().padTop(30);
        scrollTable.add(buyButton);
        
        scrollTable.row().padTop(20);
    }
    
    /** Reads the password field; the check mark shows a new password or the clan's stored one. */
    final void readPassword(TextField textField) {
        newPassword = validatePassword(textField.getText());
        if (newPassword != null && newPassword.length() > 0) {
            passwordCheck.setVisible(true);
        } else if (oldClan != null && oldClan.hasPassword()) {
            passwordCheck.setVisible(true);
        } else {
            passwordCheck.setVisible(false);
        }
        calcTotalPrice();
    }

    /**
     * A new clan always pays the skin-create price, since a skin is required. An edit pays for the
     * skin only when a new texture was picked: the edit price if the clan had a skin, else the
     * create price. A non-empty new password adds the edit price if the clan has a stored
     * password, else the create price. For example, a new clan with a password costs skin-create
     * plus pass-create.
     */
    final void calcTotalPrice() {
    	int res = 0;
    	
    	if(oldClan != null) {
    		if(newSkinTexture != null) {
    			if(oldClan != null && oldClan.getSkinId() > 0) {
    				res += Game.donateInfo().getClanSkinEdit();
    			} else {
    				res += Game.donateInfo().getClanSkinCreate();
    			}
    		}
    	} else {
    		res += Game.donateInfo().getClanSkinCreate();
    	}
    	
		if(newPassword != null && newPassword.length() > 0) {
			if(oldClan != null && oldClan.getPassword().length() > 0) {
				res += Game.donateInfo().getClanPassEdit();
			} else {
				res += Game.donateInfo().getClanPassCreate();
			}
		}
		
    	totalPrice.setText(String.valueOf(res));
    	// The width is estimated from the digit count, e.g. "500" at font size 52 gives 3 × 52 ×
    	// 1.2 = 187.2.
    	totalPrice.setWidth(String.valueOf(res).length() * totalPrice.getFontSize() * 1.2f);
    }
    
    /**
     * Each failing check overwrites the previous error, so only the last one found is shown, and
     * the balance check wins over all others.
     */
    final boolean validatePurchase() {
    	String error = null;
    	
    	if((oldClan == null || oldClan.getClanPrefix().length() <= 0) 
    			&& newClanPrefix == null)
    		error = I18n.NICK_OR_SKIN_MISSED.get();
    	
    	if(oldClan == null
    			&& newSkinTexture == null) {
    		error = I18n.NICK_OR_SKIN_MISSED.get();
    	}
    	
    	// A typed prefix must be three to fifteen chars long; newClanPrefix stays null when
    	// nothing was typed.
    	if(newClanPrefix != null) {
	    	if(newClanPrefix.length() < 3)
	    		error = I18n.TOO_SHORT_NICKNAME.get();
	    	
	    	if(newClanPrefix.length() > 15)
	    		error = I18n.TOO_LONG_NICK.get();
    	}
    	
    	if(newPassword != null) {
    		if(newPassword.length() > 10)
    			error = I18n.TOO_LONG_PASSWORD.get();
    	}
    	
    	// The account's balance is compared, not the balance label, which may carry a difference ("2000(+2000)").
    	if(Integer.valueOf(Game.userAccount().getBalance()) < Integer.valueOf(totalPrice.getText().toString()))
    		error = I18n.NOT_ENOUGH_MONEY.get();
    	
    	if(error == null) {
    		return true;
    	} else {
    		Game.dialogs().error(error);
    		return false;
    	}
    }
    
    @Override
    public final void dispose() {
        super.dispose();
        
        // The texture data is prepared if needed so its pixmap can be taken and disposed along
        // with the texture. Nulling the field makes a second dispose skip this block.
        if(newSkinTexture != null) {
        	if(!newSkinTexture.getTextureData().isPrepared())
        		newSkinTexture.getTextureData().prepare();
        	
        	newSkinTexture.getTextureData().consumePixmap().dispose();
        	newSkinTexture.dispose();
        	newSkinTexture = null;
        }
    }

    @Override
    protected final void backAction() {
    	// A new clan returns to the main donate screen. An edit returns to the account screen,
    	// passing true only when the account filter setting is empty.
    	if(oldClan == null) {
    		Game.screens().toDonateMainScreen();
    	} else {
    		if(Game.settings().getUserAccountFilter().equals("")) {
    			Game.screens().toUserAccountScreen(true);
    		} else {
    			Game.screens().toUserAccountScreen(false);
    		}
    	}
    }
}
