/*
 * Opens the sticker set assign menu, passing a callback that writes the chosen set back to this
 * screen.
 */
package pw.mirivia.screens.donate;

import pw.mirivia.engine.Game;

class ShowStickerSetMenuRunnable implements Runnable {

    final TestSkinPurchasingScreen screen;

    ShowStickerSetMenuRunnable(TestSkinPurchasingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        Game.dialogs().showStickerSetAssignMenu(new StickerSetCallback(this));
    }
}
