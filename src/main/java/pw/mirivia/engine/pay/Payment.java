/*
 * Sells balance refills through a platform store. `init` registers the consumable offers for the
 * current platform and installs the store. Once installed, previous purchases are restored. Store
 * callbacks either complete the `PurchasedItemFuture` that `buyItem` returned or, when no purchase
 * is pending, pass the transaction to the user account for validation. Call `init` before
 * `updatePrice` or `buyItem`.
 */
package pw.mirivia.engine.pay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Disposable;

import pw.mirivia.data.useritems.BalanceRefillItem;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Utils;

public final class Payment implements Disposable {

	final NativePaymentService purchaseManager;
	/**
	 * The purchase currently pending. Store callbacks report to it, and `buyItem` replaces it.
	 */
	PurchasedItemFuture buyFuture;

	public Payment (final NativePaymentService purchaseManager) {
		this.purchaseManager = purchaseManager;
	}

	public final void init () {
		final PurchaseManagerConfig configuration = new PurchaseManagerConfig();

		if (Utils.isAndroid()) {
			configuration.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(BalanceRefillItem.BALANCE_50_GOOGLE.getItemId()));
			configuration.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(BalanceRefillItem.BALANCE_160_GOOGLE.getItemId()));
			configuration.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(BalanceRefillItem.BALANCE_500_GOOGLE.getItemId()));
			configuration.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(BalanceRefillItem.BALANCE_1150_GOOGLE.getItemId()));
			configuration.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(BalanceRefillItem.BALANCE_1800_GOOGLE.getItemId()));
			configuration.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(BalanceRefillItem.BALANCE_3750_GOOGLE.getItemId()));
		} else if (Utils.isIos()) {
			configuration.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(BalanceRefillItem.BALANCE_50_IOS.getItemId()));
			configuration.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(BalanceRefillItem.BALANCE_160_IOS.getItemId()));
			configuration.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(BalanceRefillItem.BALANCE_500_IOS.getItemId()));
			configuration.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(BalanceRefillItem.BALANCE_1150_IOS.getItemId()));
			configuration.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(BalanceRefillItem.BALANCE_1800_IOS.getItemId()));
			configuration.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(BalanceRefillItem.BALANCE_3750_IOS.getItemId()));
		}

		purchaseManager.install(new PurchaseObserver() {

			@Override
			public void handleInstall () {
				Gdx.app.log("Payment", "installed");
				// Restoring right after install delivers purchases that were made but not yet
				// handled.
				purchaseManager.purchaseRestore();
			}

			@Override
			public void handleInstallError (final Throwable throwable) {
				Gdx.app.error("Payment", "installing error", throwable);
			}

			@Override
			public void handleRestore (final Transaction[] transactions) {
				if (transactions != null && transactions.length > 0) {
					Gdx.app.log("Payment", "restore " + transactions.length + " item(s)");
					// Only the first restored transaction is handled. If it is purchased and a
					// purchase is pending, it completes that future; otherwise it goes to server
					// validation.
					final Transaction transaction = transactions[0];
					if (transaction.isPurchased() && buyFuture != null) {
						buyFuture.setToken(transaction.getRequestId());
						buyFuture.setItemId(transaction.getIdentifier());
						buyFuture.setCompleted();
					} else {
						handleConsumableItem(transaction);
					}
				}
			}

			@Override
			public void handleRestoreError (final Throwable throwable) {
				Gdx.app.error("Payment", "error restoring purchases", throwable);
			}

			@Override
			public void handlePurchase (final Transaction transaction) {
				final String encodedReceipt = transaction.getRequestId();
				// With no request id there is no receipt to validate, so a pending purchase ends
				// with an error.
				if (encodedReceipt == null) {
					Gdx.app.error("Payment", "receipt is null");
					if (buyFuture != null) {
						buyFuture.addError("receipt is null");
						buyFuture.setCompleted();
					}

					return;
				} else {
					Gdx.app.log("Payment", "encodedReceipt received");
				}

				// Transactions that fail isPurchased() are neither completed nor validated.
				if (transaction.isPurchased()) {
					if (buyFuture != null) {
						buyFuture.setToken(encodedReceipt);
						buyFuture.setItemId(transaction.getIdentifier());
						buyFuture.setCompleted();
					} else {
						handleConsumableItem(transaction);
					}
				}
			}

			@Override
			public void handlePurchaseError (final Throwable throwable) {
				Gdx.app.error("Payment", "error on buying", throwable);
				if (buyFuture != null) {
					buyFuture.addError(throwable.getMessage());
					buyFuture.setCompleted();
				}
			}

			@Override
			public void handlePurchaseCanceled () {
				Gdx.app.log("Payment", "purchase canceled");
				if (buyFuture != null) {
					buyFuture.addError("User canceled");
					buyFuture.setCompleted();
				}
			}
		}, configuration, true);
	}

	public final void updatePrice () {
		if (Utils.isAndroid()) {
			updateItem(BalanceRefillItem.BALANCE_50_GOOGLE);
			updateItem(BalanceRefillItem.BALANCE_160_GOOGLE);
			updateItem(BalanceRefillItem.BALANCE_500_GOOGLE);
			updateItem(BalanceRefillItem.BALANCE_1150_GOOGLE);
			updateItem(BalanceRefillItem.BALANCE_1800_GOOGLE);
			updateItem(BalanceRefillItem.BALANCE_3750_GOOGLE);
		} else if (Utils.isIos()) {
			updateItem(BalanceRefillItem.BALANCE_50_IOS);
			updateItem(BalanceRefillItem.BALANCE_160_IOS);
			updateItem(BalanceRefillItem.BALANCE_500_IOS);
			updateItem(BalanceRefillItem.BALANCE_1150_IOS);
			updateItem(BalanceRefillItem.BALANCE_1800_IOS);
			updateItem(BalanceRefillItem.BALANCE_3750_IOS);
		}
	}

	private void updateItem (final BalanceRefillItem balanceRefillItem) {
		final Information itemInformation = purchaseManager.getInformation(balanceRefillItem.getItemId());
		// Null or unavailable store information leaves the item's current price unchanged.
		if (itemInformation == null || itemInformation.equals(Information.UNAVAILABLE)) {
			return;
		}

		// The localized pricing string is written both as the price and as the price string.
		balanceRefillItem.setPrice(itemInformation.getLocalPricing());
		balanceRefillItem.setLocalPriceString(itemInformation.getLocalPricing());
	}

	public final PurchasedItemFuture buyItem (final BalanceRefillItem balanceRefillItem, final String contentId) {
		Gdx.app.log("Payment", "buying an item " + balanceRefillItem);
		if (buyFuture != null) {
			// An earlier pending future is marked completed with no token or error, so anything
			// still polling it stops waiting before the new one replaces it.
			buyFuture.setCompleted();
		}

		buyFuture = new PurchasedItemFuture();
		purchaseManager.purchase(balanceRefillItem.getItemId(), contentId);
		return buyFuture;
	}

	public final boolean consumeItem (final BalanceRefillItem balanceRefillItem, final String encodedReceipt) {
		return purchaseManager.consumeItem(balanceRefillItem, encodedReceipt);
	}

	final void handleConsumableItem (final Transaction transaction) {
		BalanceRefillItem currentItem = null;
		// Searches every refill item, from both platforms, for the transaction's identifier, and
		// the first match wins.
		for (int i = 0; i < BalanceRefillItem.values().length; i++) {
			final BalanceRefillItem item = BalanceRefillItem.values()[i];
			if (item.getItemId().equals(transaction.getIdentifier())) {
				currentItem = item;
				break;
			}
		}

		if (currentItem != null) {
			Game.userAccount().validateItem(currentItem, transaction.getRequestId());
		} else {
			Gdx.app.error("Payment", "itemId not found for consume");
		}
	}

	@Override
	public final void dispose () {
		if (purchaseManager != null) {
			purchaseManager.dispose();
		}
	}

}
