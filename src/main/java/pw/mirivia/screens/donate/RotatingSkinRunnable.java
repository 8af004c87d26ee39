/*
 * Toggles the rotating-skin option only when a new texture is chosen or the existing skin has one,
 * then recomputes the price. Without a skin it shows an error and leaves the check mark unchanged.
 */
package pw.mirivia.screens.donate;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;

class RotatingSkinRunnable implements Runnable {
    final TestSkinPurchasingScreen screen;

    RotatingSkinRunnable(TestSkinPurchasingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (screen.newSkinTexture != null || (screen.oldSkin != null && screen.oldSkin.hasSkin())) {
            screen.rotatingSkinCheck.setVisible(!screen.rotatingSkinCheck.isVisible());
            screen.calcTotalPrice();
        } else {
            Game.dialogs().error(I18n.UNABLE_TO_SET_ROTATING_SKIN.get());
        }
    }
}
