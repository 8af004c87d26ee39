/*
 * Store backend for a platform. `Payment` installs it with an observer and its offers, then reads
 * prices, starts purchases, restores them and consumes items through it.
 */
package pw.mirivia.engine.pay;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;

import pw.mirivia.data.useritems.BalanceRefillItem;

public interface NativePaymentService {

	Information getInformation (String itemId);

	String storeName ();

	void install (PurchaseObserver observer, PurchaseManagerConfig configuration, boolean autoFetchInformation);

	boolean installed ();

	void dispose ();

	void purchase (String itemId, String contentId);

	void purchaseRestore ();

	boolean consumeItem (BalanceRefillItem balanceRefillItem, String encodedReceipt);

}
