/*
 * Runs when the buy button is pressed: once the screen's validatePurchase passes, it builds a Skin
 * from the screen's current choices and passes it, with the new texture and test-skin id, to the
 * user account's purchaseSkin. The visibility of the invisible-nick and rotating-skin check marks
 * is read as whether those options are on.
 */
package pw.mirivia.screens.donate;

import pw.mirivia.data.useritems.Skin;
import pw.mirivia.engine.Game;

class BuyRunnable implements Runnable {
    final TestSkinPurchasingScreen screen;

    BuyRunnable(TestSkinPurchasingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (screen.validatePurchase()) {
            // A non-empty typed password takes priority, then the existing skin's password; with
            // neither, the password stays null.
            String skinNewPassword = null;
            if (screen.newPassword != null && screen.newPassword.length() > 0) {
                skinNewPassword = screen.newPassword;
            } else if (screen.oldSkin != null && screen.oldSkin.hasPassword()) {
                skinNewPassword = screen.oldSkin.getPassword();
            }
            Skin newSkinVar = new Skin(
                    screen.oldSkin != null ? screen.oldSkin.getNick() : screen.newNick,
                    0, 0, skinNewPassword,
                    screen.invisibleNickCheck.isVisible(),
                    screen.rotatingSkinCheck.isVisible(),
                    false,
                    screen.newStickerSet != null ? screen.newStickerSet.getId() : -1,
                    false, false
            );
            // The boolean is true exactly when the screen was opened for an existing skin.
            Game.userAccount().purchaseSkin(newSkinVar, screen.newSkinTexture, (screen.oldSkin != null), screen.testSkinID);
        }
    }
}
