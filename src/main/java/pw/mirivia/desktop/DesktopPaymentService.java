package pw.mirivia.desktop;

import com.badlogic.gdx.g.a_2;
import com.badlogic.gdx.g.d;
import com.badlogic.gdx.g.e;

import pw.mirivia.data.useritems.BalanceRefillItem;
import pw.mirivia.engine.pay.NativePaymentService;

/**
 * Desktop payment stub: it reports nothing installed, returns null information and store name, and
 * refuses every consume.
 */
public final class DesktopPaymentService implements NativePaymentService {

    @Override
    public a_2 getInformation(String sku) {
        return null;
    }

    @Override
    public void install(e paymentHandler, d payConfig, boolean autoFetchInformation) {
    }

    @Override
    public boolean installed() {
        return false;
    }

    @Override
    public String storeName() {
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
