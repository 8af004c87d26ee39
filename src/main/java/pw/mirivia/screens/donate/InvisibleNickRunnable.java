/*
 * Toggles the invisible-nick option when a password has been typed or the existing skin already
 * has one, then recomputes the price. Otherwise it shows an error and leaves the check mark as it
 * was.
 */
package pw.mirivia.screens.donate;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;

class InvisibleNickRunnable implements Runnable {
    final TestSkinPurchasingScreen screen;

    InvisibleNickRunnable(TestSkinPurchasingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (screen.newPassword != null
                || (screen.oldSkin != null && screen.oldSkin.hasPassword())) {
            screen.invisibleNickCheck.setVisible(!screen.invisibleNickCheck.isVisible());
            screen.calcTotalPrice();
        } else {
            Game.dialogs().error(I18n.UNABLE_TO_SET_INVISIBLE_NICK.get());
        }
    }
}
