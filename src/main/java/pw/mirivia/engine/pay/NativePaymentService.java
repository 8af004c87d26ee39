package pw.mirivia.engine.pay;

import com.badlogic.gdx.g.a_2;
import com.badlogic.gdx.g.d;
import com.badlogic.gdx.g.e;

import pw.mirivia.data.useritems.BalanceRefillItem;

/**
 * Platform store bridge that Payment uses to install, buy, restore and consume items.
 */
public interface NativePaymentService {

	a_2 getInformation (String itemId);

	String storeName ();

	void install (e observer, d configuration, boolean autoFetchInformation);

	boolean installed ();

	void dispose ();

	void purchase (String itemId, String contentId);

	void purchaseRestore ();

	boolean consumeItem (BalanceRefillItem balanceRefillItem, String encodedReceipt);

}
