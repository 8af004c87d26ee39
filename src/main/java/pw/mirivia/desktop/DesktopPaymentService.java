/*
 * Implements the payment interface for desktop with no store behind it. Every method does nothing
 * or returns null or false, so installed() reports false and consumeItem never succeeds.
 */
package pw.mirivia.desktop;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;

import pw.mirivia.data.useritems.BalanceRefillItem;
import pw.mirivia.engine.pay.NativePaymentService;

public final class DesktopPaymentService implements NativePaymentService {

    @Override
    public Information getInformation(String sku) {
        return null;
    }

    @Override
    public void install(PurchaseObserver paymentHandler, PurchaseManagerConfig payConfig, boolean autoFetchInformation) {
    }

    @Override
    public boolean installed() {
        return false;
    }

    @Override
    public String storeName() {
        // The store name is null rather than empty.
        return null;
    }

    @Override
    public boolean consumeItem(BalanceRefillItem item, String purchaseToken) {
        return false;
    }

    @Override
    public void dispose() {
    }

    @Override
    public void purchase(String identifier, String purchaseId) {
    }

    @Override
    public void purchaseRestore() {
    }
}
