/*
 * Passed to updatePrices. When run, it logs and recomputes the total using the prices held at that
 * point.
 */
package pw.mirivia.screens.donate;

import com.badlogic.gdx.Gdx;

class PricesUpdatedRunnable implements Runnable {
    final TestSkinPurchasingScreen screen;

    PricesUpdatedRunnable(TestSkinPurchasingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        Gdx.app.log("Prices", "updated!");
        screen.calcTotalPrice();
    }
}
