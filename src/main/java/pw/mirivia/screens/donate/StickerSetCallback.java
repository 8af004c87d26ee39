/*
 * Receives the set picked in the assign menu, stores it as newStickerSet and calls show again,
 * which rebuilds the rows so the sticker set button shows that set's icon and title.
 */
package pw.mirivia.screens.donate;

import pw.mirivia.data.useritems.StickerSet;
import pw.mirivia.ui.dialogs.StickerSetAssignMenu;

class StickerSetCallback implements StickerSetAssignMenu.Callback {
    final ShowStickerSetMenuRunnable owner;

    StickerSetCallback(ShowStickerSetMenuRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void call(StickerSet stickerSet) {
        owner.screen.newStickerSet = stickerSet;
        owner.screen.show();
    }
}
