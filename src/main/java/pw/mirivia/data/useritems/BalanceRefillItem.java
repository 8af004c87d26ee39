/*
 * Balance top-up packs, each pairing a store item id with the amount of balance it grants and
 * building a clickable shop card for that pack. Enum constants are single shared instances, so the
 * mutable fields (button label, price, crossed price and discount) hold process-wide state that
 * callers update through the setters. createNewButton and createButton each return a scene2d Group
 * whose click listener passes the constant to Game.userAccount().buyPetricks. getPrice, isReady
 * and toString show a real price only after setPrice has been called.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Utils;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.screens.donate.DonateAbstractScreen;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;

public enum  BalanceRefillItem {
	
	BALANCE_30("30balance", 30),
	BALANCE_50("50balance", 50),
	BALANCE_100("100balance", 100),
	BALANCE_150("150balance", 150),
	BALANCE_200("200balance", 200),
	BALANCE_230("230balance", 230),
	BALANCE_300("300balance", 300),
	BALANCE_400("400balance", 400),
	BALANCE_500("500balance", 500),
	BALANCE_1000("1000balance", 1000),
	BALANCE_2000("2000balance", 2000),
	
	/**
	 * This block and the next reuse the same amounts under different item ids, and only these
	 * twelve constants are assigned a crossed price and discount in createNewButton.
	 */
	BALANCE_50_IOS("50PetriBalance", 50),
	BALANCE_160_IOS("160PetriBalance", 160),
	BALANCE_500_IOS("500PetriBalance", 500),
	BALANCE_1150_IOS("1150PetriBalance", 1150),
	BALANCE_1800_IOS("1800PetriBalance", 1800),
	BALANCE_3750_IOS("3750PetriBalance", 3750),
	
	BALANCE_50_GOOGLE("50_petri_balance", 50),
	BALANCE_160_GOOGLE("160_petri_balance", 160),
	BALANCE_500_GOOGLE("500_petri_balance", 500),
	BALANCE_1150_GOOGLE("1150_petri_balance", 1150),
	BALANCE_1800_GOOGLE("1800_petri_balance", 1800),
	BALANCE_3750_GOOGLE("3750_petri_balance", 3750);
	
	
	/**
	 * Store identifier returned by getItemId and printed by toString; each constant has a distinct
	 * value.
	 */
	private final String itemId;
	private final int petricksAmount;
	/**
	 * Text shown on the buy button and the price label; it starts as a language-dependent
	 * placeholder until setLocalPriceString replaces it.
	 */
	private String localPriceString;
	
	/**
	 * Reference price and percentage shown on the card by createNewButton; they start at 0 and are
	 * assigned only there, and a value of 0 hides the matching element.
	 */
	private int crossedPrice;
	private int discount;
	
	/**
	 * Runs once per constant when the enum class is initialized, so the placeholder label follows
	 * the language setting at that moment and does not change if the language is switched later.
	 */
	private BalanceRefillItem(String itemId, int petricksAmount) {
		this.itemId = itemId;
		this.petricksAmount = petricksAmount;
		this.localPriceString = "Buy";
		
		if (Game.settings().getLanguage() == I18n.Language.RU) {
			this.localPriceString = "Купить";
		}
		
	}
	
	public final String getLocalPriceString() {
		return this.localPriceString;
	}
	
	public final void setLocalPriceString(String localPriceString) {
		this.localPriceString = localPriceString;
	}

	
	public final String getItemId() {
		return itemId;
	}

	public final int getPetricksAmount() {
		return petricksAmount;
	}

	/**
	 * Builds a 160 by 180 card with a background, buy button, amount text, optional crossed price
	 * and discount badge, and a tiered coin icon. It first writes this constant's crossed price
	 * and discount into the shared fields, then reads them back to decide what is shown. Clicking
	 * the card starts the purchase.
	 */
	public final Group createNewButton() {
		
		// 1000 and 2000 packs use the first background style
		boolean type1 = true;
		if (this == BALANCE_1000) type1 = false;
		if (this == BALANCE_2000) type1 = false;
		// Example: BALANCE_1150_IOS stores 1000 and 15, so the card shows 1000 under the crossed
		// texture and a +15% badge; the 50 packs store 0 and show neither.
		if (this == BalanceRefillItem.BALANCE_50_IOS) {
			this.crossedPrice = 0;
			this.discount = 0;
		}
		if (this == BalanceRefillItem.BALANCE_160_IOS) {
			this.crossedPrice = 149;
			this.discount = 7;
		}
		if (this == BalanceRefillItem.BALANCE_500_IOS) {
			this.crossedPrice = 449;
			this.discount = 11;
		}
		if (this == BalanceRefillItem.BALANCE_1150_IOS) {
			this.crossedPrice = 1000;
			this.discount = 15;
		}
		if (this == BalanceRefillItem.BALANCE_1800_IOS) {
			this.crossedPrice = 1500;
			this.discount = 20;
		}
		if (this == BalanceRefillItem.BALANCE_3750_IOS) {
			this.crossedPrice = 3000;
			this.discount = 25;
		}
		if (this == BalanceRefillItem.BALANCE_50_GOOGLE) {
			this.crossedPrice = 0;
			this.discount = 0;
		}
		if (this == BalanceRefillItem.BALANCE_160_GOOGLE) {
			this.crossedPrice = 149;
			this.discount = 7;
		}
		if (this == BalanceRefillItem.BALANCE_500_GOOGLE) {
			this.crossedPrice = 449;
			this.discount = 11;
		}
		if (this == BalanceRefillItem.BALANCE_1150_GOOGLE) {
			this.crossedPrice = 1000;
			this.discount = 15;
		}
		if (this == BalanceRefillItem.BALANCE_1800_GOOGLE) {
			this.crossedPrice = 1500;
			this.discount = 20;
		}
		if (this == BalanceRefillItem.BALANCE_3750_GOOGLE) {
			this.crossedPrice = 3000;
			this.discount = 25;
		}
		
		// BG1 with white text is the default; every pack except 1000 and 2000 switches to BG2 with
		// brown text, and the chosen colour is reused for the amount and crossed-price text.
		TextureRegion bg = Textures.DONATE_COINS_BG1.get(); Color color = Color.WHITE;
		if (type1) {
			bg = Textures.DONATE_COINS_BG2.get(); color = Color.BROWN;
		}
		
		Button coinsBg = new Button(bg);
		coinsBg.setSize(160, 180);
		
		TextButton buy = new TextButton(this.localPriceString.toString(), Font.MENU, 20, Color.WHITE, Textures.GREEN_BUTTON_COINS.get());
		buy.setSize(130, 40);
		buy.setTextShadow(true);

		// On desktop the buy button shows its pressed look while the pointer hovers over it,
		// toggled by the enter and exit callbacks.
		if (Utils.isDesktop()) {
			buy.addListener(new ClickListener() {
				
				@Override
				public void enter(InputEvent event, float x, float y,
						int pointer, Actor fromActor) {
					buy.setHardPressed(true);
				}
				
				@Override
				public void exit(InputEvent event, float x, float y,
						int pointer, Actor toActor) {
					buy.setHardPressed(false);
				}
			});
		}
		
		Text petricksText = new Text(String.valueOf(getPetricksAmount())  + I18n.PVP_PTS2, Font.MENU, 30, color, 0, 0);
		// Centres the amount horizontally in the 160-wide card and places it 65 below the card's
		// top edge, at y 115.
		petricksText.setPosition(160/2 - petricksText.getRealWidth()/2, coinsBg.getHeight() - 65);
		petricksText.setTextShadow(false);
		
		String crossedValue = "";
		if (crossedPrice > 0) {
			crossedValue = String.valueOf(crossedPrice);
		}
		Text crossedPriceText = new Text(crossedValue, Font.MENU, 22, color, 0, 0);
		crossedPriceText.setPosition(20, 150);
		crossedPriceText.setTextShadow(false);
		
		Button crossed = new Button(Textures.DONATE_CROSSED.get());
		// Sizes the crossed overlay to the price text plus 20 horizontally and 5 vertically so it
		// covers the number.
		crossed.setWidth(crossedPriceText.getRealWidth() + 20);
		crossed.setHeight(crossedPriceText.getHeight() + 5);
		crossed.setPosition(10, coinsBg.getHeight() - 35);
		
		// With crossedPrice 0 the string stays empty, which hides both the overlay and its text.
		if (crossedValue.equals("")) {
			crossed.setVisible(false);
			crossedPriceText.setVisible(false);
		}
		
		String discountValue = "";
		if (discount > 0) {
			discountValue = String.valueOf(discount) + "%";
		}
		
		// The badge is always built, but with discount 0 its text is only the plus sign and it is
		// hidden below.
		TextButton discountButton = new TextButton("+" + discountValue, Font.MENU, 18, Color.WHITE, Textures.DONATE_DISCOUNT_BG2.get());
		discountButton.setSize(80, 35);
		discountButton.setPosition(85, coinsBg.getHeight() - 40);
		
		if (discountValue.equals("")) {
			discountButton.setVisible(false);
		}

		
		Button icon = new Button(Textures.DONATE_COINS_NEW1.get());
		icon.setSize(64, 64);
		icon.setPosition(50, 50);
		
		// Icon tiers follow the amount; constants without a case here, such as BALANCE_30,
		// BALANCE_230 and BALANCE_400, keep the first icon set at construction.
		if (this == BALANCE_50) icon.setTexture(Textures.DONATE_COINS_NEW1.get());
		if (this == BALANCE_100) icon.setTexture(Textures.DONATE_COINS_NEW2.get());
		if (this == BALANCE_150) icon.setTexture(Textures.DONATE_COINS_NEW3.get());
		if (this == BALANCE_200) icon.setTexture(Textures.DONATE_COINS_NEW4.get());
		if (this == BALANCE_300) icon.setTexture(Textures.DONATE_COINS_NEW5.get());
		if (this == BALANCE_500) icon.setTexture(Textures.DONATE_COINS_NEW6.get());
		if (this == BALANCE_1000) icon.setTexture(Textures.DONATE_COINS_NEW6.get());
		if (this == BALANCE_2000) icon.setTexture(Textures.DONATE_COINS_NEW7.get());
		
		if (this == BALANCE_50_IOS) icon.setTexture(Textures.DONATE_COINS_NEW1.get());
		if (this == BALANCE_160_IOS) icon.setTexture(Textures.DONATE_COINS_NEW2.get());
		if (this == BALANCE_500_IOS) icon.setTexture(Textures.DONATE_COINS_NEW3.get());
		if (this == BALANCE_1150_IOS) icon.setTexture(Textures.DONATE_COINS_NEW4.get());
		if (this == BALANCE_1800_IOS) icon.setTexture(Textures.DONATE_COINS_NEW5.get());
		if (this == BALANCE_3750_IOS) icon.setTexture(Textures.DONATE_COINS_NEW7.get());
		
		if (this == BALANCE_50_GOOGLE) icon.setTexture(Textures.DONATE_COINS_NEW1.get());
		if (this == BALANCE_160_GOOGLE) icon.setTexture(Textures.DONATE_COINS_NEW2.get());
		if (this == BALANCE_500_GOOGLE) icon.setTexture(Textures.DONATE_COINS_NEW3.get());
		if (this == BALANCE_1150_GOOGLE) icon.setTexture(Textures.DONATE_COINS_NEW4.get());
		if (this == BALANCE_1800_GOOGLE) icon.setTexture(Textures.DONATE_COINS_NEW5.get());
		if (this == BALANCE_3750_GOOGLE) icon.setTexture(Textures.DONATE_COINS_NEW7.get());
		
		Text localPrice = new Text("0", Font.GAME, 18, Color.BLACK, 0, 0);
		if (this.getLocalPriceString() != null) {
			localPrice.setText(this.localPriceString);
		}

		localPrice.setPosition(coinsBg.getX(Align.left) - localPrice.getRealWidth()/2, coinsBg.getY() - 75);
		localPrice.setAlign(Align.center);

		Group group = new Group();
		group.addActor(coinsBg);

		group.addActor(buy);
		buy.toFront();
		buy.setPosition(15, 10);
		group.addActor(petricksText);
		group.addActor(crossedPriceText);
		
		group.addActor(crossed);
		group.addActor(discountButton);
		group.addActor(icon);
		
		// The card reports the background's 160 by 180 size to whatever lays it out.
		group.setSize(coinsBg.getWidth(), coinsBg.getHeight());

		getLocalPriceString();
		
		group.toFront();
		// The listener passes this constant itself, so the purchase sees whatever price and label
		// are stored at click time.
		group.addListener(new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Game.userAccount().buyPetricks(BalanceRefillItem.this);
			}
		});
		
		return group;
	}
	
	/**
	 * Builds a smaller coin card: a tiered coin image, the amount in large yellow text 50 below
	 * the coin, and the price label. The purchase listener works as in createNewButton.
	 */
	public final Group createButton() {
		
		Button coin = null;
		// The first switch covers the plain packs and the second, reached only when none matched,
		// covers the store-specific ones; every constant falls into one of them, e.g.
		// BALANCE_1150_GOOGLE gets the second coin and BALANCE_1800_GOOGLE the third.
		switch (this) {
			case BALANCE_30:
			case BALANCE_50:
			case BALANCE_100:
			case BALANCE_150:
				coin = new Button(Textures.DONATE_COIN1.get());
				break;

			case BALANCE_200:
			case BALANCE_230:
			case BALANCE_300:
			case BALANCE_400:
			case BALANCE_500:
				coin = new Button(Textures.DONATE_COIN2.get());
				break;

			case BALANCE_1000:
			case BALANCE_2000:
				coin = new Button(Textures.DONATE_COIN3.get());
				break;
		}
		if (coin == null) {
			switch (this) {
				case BALANCE_50_IOS:
				case BALANCE_160_IOS:
				case BALANCE_50_GOOGLE:
				case BALANCE_160_GOOGLE:
					coin = new Button(Textures.DONATE_COIN1.get());
					break;
				case BALANCE_500_IOS:
				case BALANCE_1150_IOS:
				case BALANCE_500_GOOGLE:
				case BALANCE_1150_GOOGLE:
					coin = new Button(Textures.DONATE_COIN2.get());
					break;
	
				case BALANCE_1800_IOS:
				case BALANCE_3750_IOS:
				case BALANCE_1800_GOOGLE:
				case BALANCE_3750_GOOGLE:
					coin = new Button(Textures.DONATE_COIN3.get());
					break;

			}
		}
		
		if (coin != null) {
			final Button finalCoin = coin;
			// Clicking the coin clears its pressed look straight away.
			coin.onClick(new Runnable() {
				@Override
				public void run() {
					finalCoin.setHardPressed(false);
				}
			});	
		}
		Text amountText = new Text(String.valueOf(getPetricksAmount()), Font.MENU_ROUNDED, 46, DonateAbstractScreen.DONATE_YELLOW, 0, 0);
		// Centres the amount horizontally on the coin using its measured width.
		amountText.setPosition(coin.getX(Align.center) - amountText.getRealWidth()/2, 
				coin.getY() - 50);

		Text localPrice = new Text("0", Font.GAME, 18, Color.BLACK, 0, 0);
		if (this.getLocalPriceString() != null) {
			localPrice.setText(this.localPriceString);
		}

		localPrice.setPosition(coin.getX(Align.left) - localPrice.getRealWidth()/2, coin.getY() - 75);
		localPrice.setAlign(Align.center);

		Group group = new Group();
		group.addActor(coin);
		group.addActor(amountText);
		group.setSize(coin.getWidth(), coin.getHeight());
		

		// The price label joins the card only when getLocalPriceString is non-null.
		if (getLocalPriceString() != null) {
			group.addActor(localPrice);
		}
		
		group.toFront();
		group.addListener(new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Game.userAccount().buyPetricks(BalanceRefillItem.this);
			}
		});
		
		return group;
	}
	
	/**
	 * Store price string, null until setPrice is called; used by getPrice, isReady and toString.
	 */
	private String price;
	
	public final String getPrice() {
		return price;
	}
	
	public final void setPrice(String price) {
		this.price = price;
	}
	
	/**
	 * True when the stored price is non-empty; after setPrice with an empty string it returns
	 * false.
	 */
	public final boolean isReady() {
		if (this.price.length() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Gives the item id followed by the price in parentheses, for example 30balance(null) before
	 * any price is set.
	 */
	@Override
	public final String toString() {
		return this.itemId + "(" + price + ")";
	}
}
