package pw.mirivia.engine.pay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.g.a_2;
import com.badlogic.gdx.g.b;
import com.badlogic.gdx.g.c;
import com.badlogic.gdx.g.d;
import com.badlogic.gdx.g.e;
import com.badlogic.gdx.g.f;
import com.badlogic.gdx.utils.Disposable;

import pw.mirivia.data.useritems.BalanceRefillItem;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Utils;

/**
 * Wraps the store for balance refill items. Only one purchase is tracked at a time, through
 * buyFuture.
 */
public final class Payment implements Disposable {

	final NativePaymentService purchaseManager;
	PurchasedItemFuture buyFuture;

	public Payment (final NativePaymentService purchaseManager) {
		this.purchaseManager = purchaseManager;
	}

	public final void init () {
		final d configuration = new d();

		// Only Android and iOS register products. Other platforms install with an empty
		// configuration.
		if (Utils.isAndroid()) {
			configuration.a(new b().a(c.CONSUMABLE).a(BalanceRefillItem.BALANCE_50_GOOGLE.getItemId()));
			configuration.a(new b().a(c.CONSUMABLE).a(BalanceRefillItem.BALANCE_160_GOOGLE.getItemId()));
			configuration.a(new b().a(c.CONSUMABLE).a(BalanceRefillItem.BALANCE_500_GOOGLE.getItemId()));
			configuration.a(new b().a(c.CONSUMABLE).a(BalanceRefillItem.BALANCE_1150_GOOGLE.getItemId()));
			configuration.a(new b().a(c.CONSUMABLE).a(BalanceRefillItem.BALANCE_1800_GOOGLE.getItemId()));
			configuration.a(new b().a(c.CONSUMABLE).a(BalanceRefillItem.BALANCE_3750_GOOGLE.getItemId()));
		} else if (Utils.isIos()) {
			configuration.a(new b().a(c.CONSUMABLE).a(BalanceRefillItem.BALANCE_50_IOS.getItemId()));
			configuration.a(new b().a(c.CONSUMABLE).a(BalanceRefillItem.BALANCE_160_IOS.getItemId()));
			configuration.a(new b().a(c.CONSUMABLE).a(BalanceRefillItem.BALANCE_500_IOS.getItemId()));
			configuration.a(new b().a(c.CONSUMABLE).a(BalanceRefillItem.BALANCE_1150_IOS.getItemId()));
			configuration.a(new b().a(c.CONSUMABLE).a(BalanceRefillItem.BALANCE_1800_IOS.getItemId()));
			configuration.a(new b().a(c.CONSUMABLE).a(BalanceRefillItem.BALANCE_3750_IOS.getItemId()));
		}

		purchaseManager.install(new e() {

			@Override
			public void handleInstall () {
				Gdx.a.a("Payment", "installed");
				// Restoring right after install hands unfinished earlier purchases back to
				// handleRestore.
				purchaseManager.purchaseRestore();
			}

			@Override
			public void handleInstallError (final Throwable throwable) {
				Gdx.a.b("Payment", "installing error", throwable);
			}

			@Override
			public void handleRestore (final f[] transactions) {
				if (transactions != null && transactions.length > 0) {
					Gdx.a.a("Payment", "restore " + transactions.length + " item(s)");
					// Only the first restored transaction is processed. It completes a pending
					// purchase if one exists, otherwise it is validated as consumable.
					final f transaction = transactions[0];
					if (transaction.c() && buyFuture != null) {
						buyFuture.setToken(transaction.b());
						buyFuture.setItemId(transaction.a());
						buyFuture.setCompleted();
					} else {
						handleConsumableItem(transaction);
					}
				}
			}

			@Override
			public void handleRestoreError (final Throwable throwable) {
				Gdx.a.b("Payment", "error restoring purchases", throwable);
			}

			@Override
			public void handlePurchase (final f transaction) {
				final String encodedReceipt = transaction.b();
				if (encodedReceipt == null) {
					Gdx.a.b("Payment", "receipt is null");
					if (buyFuture != null) {
						buyFuture.addError("receipt is null");
						buyFuture.setCompleted();
					}

					return;
				} else {
					Gdx.a.a("Payment", "encodedReceipt received");
				}

				// Transactions that fail c() are neither completed nor validated.
				if (transaction.c()) {
					if (buyFuture != null) {
						buyFuture.setToken(encodedReceipt);
						buyFuture.setItemId(transaction.a());
						buyFuture.setCompleted();
					} else {
						handleConsumableItem(transaction);
					}
				}
			}

			@Override
			public void handlePurchaseError (final Throwable throwable) {
				Gdx.a.b("Payment", "error on buying", throwable);
				if (buyFuture != null) {
					buyFuture.addError(throwable.getMessage());
					buyFuture.setCompleted();
				}
			}

			@Override
			public void handlePurchaseCanceled () {
				Gdx.a.a("Payment", "purchase canceled");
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
		final a_2 itemInformation = purchaseManager.getInformation(balanceRefillItem.getItemId());
		// Missing or empty store information keeps the item's existing price.
		if (itemInformation == null || itemInformation.equals(a_2.a)) {
			return;
		}

		balanceRefillItem.setPrice(itemInformation.a());
		balanceRefillItem.setLocalPriceString(itemInformation.a());
	}

	public final PurchasedItemFuture buyItem (final BalanceRefillItem balanceRefillItem, final String contentId) {
		Gdx.a.a("Payment", "buying an item " + balanceRefillItem);
		// Starting a new purchase completes the previous future, so whoever waits on it stops
		// waiting without a token.
		if (buyFuture != null) {
			buyFuture.setCompleted();
		}

		buyFuture = new PurchasedItemFuture();
		purchaseManager.purchase(balanceRefillItem.getItemId(), contentId);
		return buyFuture;
	}

	public final boolean consumeItem (final BalanceRefillItem balanceRefillItem, final String encodedReceipt) {
		return purchaseManager.consumeItem(balanceRefillItem, encodedReceipt);
	}

	final void handleConsumableItem (final f transaction) {
		BalanceRefillItem currentItem = null;
		// Searches every item, including other platforms'. The first id match wins, and an unknown
		// id is only logged.
		for (int i = 0; i < BalanceRefillItem.values().length; i++) {
			final BalanceRefillItem item = BalanceRefillItem.values()[i];
			if (item.getItemId().equals(transaction.a())) {
				currentItem = item;
				break;
			}
		}

		if (currentItem != null) {
			Game.userAccount().validateItem(currentItem, transaction.b());
		} else {
			Gdx.a.b("Payment", "itemId not found for consume");
		}
	}

	@Override
	public final void dispose () {
		if (purchaseManager != null) {
			purchaseManager.dispose();
		}
	}

}
