/*
 * Shows a sticker set as a grid of three columns inside a three-part window over a black
 * full-screen background that closes the menu when clicked. With a null sticker set it shows the
 * player's current set, each sticker sends its one-based number and closes the menu, and a
 * logged-in player can tap the title to switch sets. With a given set the stickers are display
 * only. toFront clears and rebuilds every child, while act repositions the pieces each frame
 * around the camera using the same height formula.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;

import pw.mirivia.data.useritems.Sticker;
import pw.mirivia.data.useritems.StickerSet;
import pw.mirivia.engine.Game;
import pw.mirivia.game.Player;
import pw.mirivia.network.Packages;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.TextButton;

public final class StickerSelectMenu extends Group {
    protected final OrthographicCamera camera;

    protected TextButton window1;
    protected Button window2;
    protected Button window3;
    protected Button background;

    protected StickerSet stickerSet;
    /**
     * Optional extra actor placed at the bottom of the window; when present it makes the window
     * its height plus 20 pixels taller.
     */
    protected Actor button;

    public StickerSelectMenu(StickerSet stickerSet, Actor button) {
        camera = Game.graphics().getMenuCamera();

        this.stickerSet = stickerSet;
        this.button = button;

        toFront();
    }

    @Override
    public final void toFront() {
        super.toFront();
        // Every call rebuilds the children from scratch, so earlier actors and listeners are
        // dropped first.
        this.clear();

        String title;
        if (stickerSet == null) {
            title = I18n.STICKERS.get();
        } else {
            title = stickerSet.getTitle();
            // A title "A / B" shows B, or A when the language is RU; with more than one separator
            // only the first two parts are used.
            if (title.contains(" / ")) {
                String[] titles = title.split(" / ");
                title = titles[1];
                if (Game.settings().getLanguage() == I18n.Language.RU)
                    title = titles[0];
            }
        }

        int height;
        if (button == null) {
            height = 410;
        } else {
            height = 410 + (int) button.getHeight() + 20;
        }

        window1 = new TextButton(title, Font.MENU, 40, Color.WHITE,
                Textures.WINDOW1.get(),
                camera.position.x - Textures.WINDOW1.get().getRegionWidth() / 2,
                camera.position.y + height / 2
        );
        // window2 hangs below window1 by the full height, so window1 acts as the title bar on top
        // of it.
        window2 = new Button(Textures.WINDOW2.get(),
                camera.position.x - Textures.WINDOW2.get().getRegionWidth() / 2,
                window1.getY() - height
        );
        window2.setHeight(height);
        // Relative to window2, so window3 sits just below window2's bottom edge.
        window3 = new Button(Textures.WINDOW3.get(), 0, -Textures.WINDOW3.get().getRegionHeight());
        background = new Button(Textures.GLOW.get(), -100, -100);
        background.setSize(camera.viewportWidth + 200, camera.viewportHeight + 200);
        background.setColor(Color.BLACK);

        addActor(background);
        addActor(window1);
        addActor(window2);
        window2.addActor(window3);

        if (button != null) {
            button.setPosition(window2.getWidth() / 2, 30, Align.bottom);
            window3.addActor(button);
        }

        // The "..." marker appears only where tapping the title opens the set selector.
        if (stickerSet == null && Game.userAccount().isLoginPerformed()) {
            TextButton vertices = new TextButton("...", Font.MENU, 40, Color.WHITE,
                    null,
                    window1.getWidth() - 40,
                    33
            );
            window1.addActor(vertices);
        }

        background.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                remove();
            }
        });

        window1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (stickerSet == null && Game.userAccount().isLoginPerformed()) {
                    remove();
                    Game.dialogs().showStickerSetSelectMenu();
                }
            }
        });

        window2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            }
        });

        window3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            }
        });

        // With no set given, the id comes from Player.getStickerSet(); the database set then
        // supplies the title and stickers.
        StickerSet set = Game.userDatabase().getStickerSet(stickerSet == null ? Player.getStickerSet() : stickerSet.getId());

        if (set != null) {
            title = set.getTitle();
            if (title.contains(" / ")) {
                String[] titles = title.split(" / ");
                title = titles[1];
                if (Game.settings().getLanguage() == I18n.Language.RU)
                    title = titles[0];
            }
            window1.setText(title);

            Sticker[] stickers = set.getStickers();
            if (stickers != null) {
                for (int i = 0; i < stickers.length; i++) {
                    final Sticker sticker = stickers[i];
                    // Three columns 170 apart from x 55, rows 160 apart from the top; with a
                    // height of 410, sticker 4 (i = 4) lands at x 225, y 410 - 160 - 165 = 85.
                    final Button button = new Button(sticker.getStickerTexture(),
                            i % 3 * 170 + 55,
                            height - i / 3 * 160 - 165
                    );
                    button.setSize(150, 150);
                    // The refresh runnable reads the sticker's texture again and sets it on the
                    // button.
                    button.setDynamicRefresh(new Runnable() {
                        @Override
                        public void run() {
                            button.setTexture(sticker.getStickerTexture());
                        }
                    });
                    window2.addActor(button);

                    // Stickers are numbered from 1 when sent, so the first in the grid sends 1.
                    final int stickerNumber = i + 1;

                    if (stickerSet == null) {
                        button.onClick(new Runnable() {
                            @Override
                            public void run() {
                                Packages.sendSticker(stickerNumber);
                                StickerSelectMenu.this.remove();
                            }
                        });
                    } else {
                        button.addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                            }
                        });
                    }
                }
            }
        }
        // The extra button lies under the bottom row of stickers, whose listeners took its
        // clicks; it goes in front of them.
        if (button != null)
            window3.toFront();
    }

    @Override
    public final void act(float delta) {
        super.act(delta);

        // Must match the formula in toFront, or the windows shift away from where the stickers
        // were laid out.
        int height;
        if (button == null) {
            height = 410;
        } else {
            height = 410 + (int) button.getHeight() + 20;
        }

        if (background != null) {
            background.setPosition(-100, -100);
            background.setSize(
                    camera.viewportWidth + 200,
                    camera.viewportHeight + 200
            );
        }

        if (window1 != null) {
            window1.setPosition(
                    camera.position.x - Textures.WINDOW1.get().getRegionWidth() / 2,
                    camera.position.y + height / 2
            );
        }

        if (window2 != null) {
            window2.setPosition(
                    camera.position.x - Textures.WINDOW2.get().getRegionWidth() / 2,
                    window1.getY() - height
            );
        }

        if (window3 != null) {
            window3.setPosition(
                    0,
                    -Textures.WINDOW3.get().getRegionHeight()
            );
        }
    }
}
