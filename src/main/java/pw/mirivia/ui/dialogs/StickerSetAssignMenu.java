/*
 * Shows a three-column grid of the user's sticker sets, plus a leading "none" entry, and hands the
 * tapped set to the caller's Callback before closing. generateContent copies the account list,
 * puts a placeholder set with id 0 first, and builds 140-pixel rows in scrollTable.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.utils.Array;

import pw.mirivia.data.useritems.StickerSet;
import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;

public final class StickerSetAssignMenu extends Spinner {
    /**
     * Receives the picked set, including the id-0 placeholder when "none" is chosen.
     */
    Callback callback;

    public StickerSetAssignMenu(Callback callback) {
        super(I18n.STICKER_SETS, false);
        this.callback = callback;
    }

    @Override
    protected final void generateContent() {
        // Copied so that inserting the placeholder leaves the account's own list unchanged.
        Array<StickerSet> stickerSets = new Array(Game.userAccount().getStickerSets());
        StickerSet none = new StickerSet("", 0, 0);
        stickerSets.insert(0, none);
        Button line = null;
        for (int i = 0; i < stickerSets.size; i++) {
            final StickerSet set = stickerSets.get(i);
            // A new row starts at indices 0, 3, 6 and so on; e.g. i = 4 sits in column 1 at x = 22
            // + 170 + 55 = 247.
            if (i % 3 == 0) {
                line = new Button(Textures.SPINNER2.get(), camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2, 0);
                line.setHeight(140);
                scrollTable.add(line);
                scrollTable.row();
            }
            final Button button = new Button(set.getIconTexture(), 22 + i % 3 * 170 + 55, 7);
            if (set.getId() == 0) {
                button.setTexture(Textures.CIRCLED_BLOB.get());
            }
            button.setSize(128, 128);
            button.setDynamicRefresh(new Runnable() {
                @Override
                public void run() {
                    button.setTexture(Game.skins().getSticker(set.getIconId(), true));
                }
            });
            line.addActor(button);
            button.onClick(new Runnable() {
                @Override
                public void run() {
                    callback.call(set);
                    remove();
                }
            });
        }
    }

    public interface Callback {
        void call(StickerSet set);
    }
}
