/*
 * Builds the sticker-set picker inside the Spinner dialog frame and, in desktop mode, an account
 * switcher above it. generateContent fills scrollTable: in desktop mode it first adds login rows
 * from the account's skins, favourites before the rest, and from saved credentials, then sticker
 * icons three to a row; both kinds of row honour the nick filter from settings. It counts 40-pixel
 * login rows in matches and 140-pixel sticker rows in matchesStickers, which act reads to hang the
 * footer under the list. resize and updateHeight pin the desktop layout to the right edge at
 * reduced scale.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.utils.Array;

import java.util.Map;

import pw.mirivia.data.useritems.Skin;
import pw.mirivia.data.useritems.StickerSet;
import pw.mirivia.engine.Game;
import pw.mirivia.game.Player;
import pw.mirivia.network.Packages;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.SkinEntryButton;
import pw.mirivia.ui.components.TextButton;

public final class StickerSetSelectMenu extends Spinner {
    /**
     * Number of 40-pixel login rows added by the two desktop row builders.
     */
    private int matches;
    /**
     * Number of 140-pixel sticker rows of up to three sets each; act combines both counts into a
     * list height.
     */
    private int matchesStickers;

    public StickerSetSelectMenu() {
        super(Game.settings().isDesktopMode() ? I18n.MASTER_PANEL : I18n.STICKER_SETS, true);
    }

    @Override
    protected final void generateContent() {
        // Reset before rebuilding so that act's height estimate reflects only the rows built in
        // this pass.
        matchesStickers = 0;
        matches = 0;
        if (!Game.settings().isDesktopMode() && Player.isStickersAllowed()) {
            TextButton button = new TextButton("...", Font.MENU, 40, Color.WHITE, null, spinner1.getWidth() - 45, 38);
            spinner1.addActor(button);

            // The listener sits on the whole header, not only the "..." label, so a tap anywhere
            // on the header closes this menu and opens the sticker select menu.
            spinner1.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    remove();
                    Game.dialogs().showStickerSelectMenu();
                }
            });
        }
        // Login rows are added before sticker rows, so they sit above them; makeSavedContent runs
        // second so it can skip names already in the table.
        if (Game.settings().isDesktopMode()) {
            makeMasterLoginContent();
            makeSavedContent();
        }

        Array<StickerSet> stickerSets = Game.userAccount().getStickerSets();
        // A non-empty nick filter swaps in the filtered list, and the empty string means no
        // filtering; the null check below covers either source returning null.
        if (!Game.settings().getNickSelectFilter().equals("")) {
            stickerSets = Game.userAccount().getStickerSetsWithFilter(Game.settings().getNickSelectFilter());
        }
        Group line = null;

        if (stickerSets != null) {
            for (int i = 0; i < stickerSets.size; i++) {
                final StickerSet set = stickerSets.get(i);
                // A row group starts at indices 0, 3, 6 and so on, and each set lands in column i
                // % 3; e.g. i = 5 gives x = 22 + 2 * 170 + 55 = 417.
                if (i % 3 == 0) {
                    line = new Button(Textures.SPINNER2.get(), camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2, 0);
                    line.setHeight(140);
                    scrollTable.add(line);
                    scrollTable.row();
                    matchesStickers++;
                }
                TextureRegion sticker = Game.skins().getSticker(set.getIconId(), true);
                final Button button = new Button(sticker, 22 + i % 3 * 170 + 55, 7);
                button.setSize(128, 128);
                // On refresh the icon is fetched again from Game.skins(), so the button shows what
                // getSticker returns at that moment rather than keeping the texture read at build
                // time.
                button.setDynamicRefresh(new Runnable() {
                    @Override
                    public void run() {
                        button.setTexture(Game.skins().getSticker(set.getIconId(), true));
                    }
                });

                // The active set gets a red 138-pixel blob offset 5 pixels in x and y from the
                // 128-pixel icon, leaving a 5-pixel ring on each side; it is added before the
                // button so it draws underneath.
                if (Player.getStickerSet() == set.getId()) {
                    Actor selectedMark = new Button(Textures.BLOB.get(), 17 + i % 3 * 170 + 55, 2);
                    selectedMark.setSize(138, 138);
                    selectedMark.setColor(Color.RED);
                    line.addActor(selectedMark);
                }


                line.addActor(button);
                button.addListener(new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        // The chosen id goes to Packages and to Player, and its stickers are
                        // requested before the menu closes.
                        Packages.setStickerSet(set.getId());
                        Player.setStickerSet(set.getId());
                        Game.skins().downloadStickerSet(set.getId(), true);
                        remove();
                    }
                });
            }
        }
    }

    /**
     * Adds one login row per account skin that matches the filter, in two passes so that
     * favourites come first; it adds nothing when the account has no skin list.
     */
    private void makeMasterLoginContent() {
        Array<Skin> skins = Game.userAccount().getSkins();
        if (skins == null) {
            return;
        }
        for (final Skin skin : skins) {
            if (skin.isFavourites()) {
                // Case-insensitive substring match on the nick, where an empty filter lets every
                // skin through; e.g. filter "Ab" matches nick "crabby".
                if (!(Game.settings().getNickSelectFilter().equals("") || skin.getNick().toLowerCase().contains(Game.settings().getNickSelectFilter().toLowerCase())
                )) {
                    continue;
                }

                TextButton button = new TextButton(skin.getNick(), Font.GAME, 32, Colors.SCREEN_BLACK, Textures.SPINNER2.get(), camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2, 0);
                button.setTextShadow(false);
                button.setHeight(40);
                // The row icon comes from the local user database entry for this nick, not from
                // the account skin itself.
                final Skin savedSkin = Game.userDatabase().getSkin(skin.getNick());
                Button donateButton = new Button(Textures.DONATE_FAVOURITE_SKIN.get());
                donateButton.setSize(30, 30);
                // The donate badge sits 60 pixels left of the row's right edge.
                donateButton.setX(button.getWidth() - 60);
                Actor skinEntryButton = new SkinEntryButton(40, 40, savedSkin);
                skinEntryButton.setSize(40, 40);
                skinEntryButton.setX(40);
                button.addActor(skinEntryButton);

                if (skin.isFavourites()) {
                    button.addActor(donateButton);
                }

                scrollTable.add(button);
                scrollTable.row();
                matches++;

                // A click switches the stored credentials and player name to this skin's nick and
                // password; if a game is running, Packages.startGame is also called with them and
                // the team colour number.
                button.addListener(new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        Game.settings().setUserName(skin.getNick());
                        Game.settings().setPassword(skin.getPassword());
                        Player.setPlayerName(Game.settings().getUserName());
                        remove();
                        if (Game.screens().isIngame()) {
                            Packages.startGame(Game.settings().getUserName(), Game.settings().getPassword(), Game.settings().getTeamColor().toNumber());
                        }
                    }
                });
            }
        }
        // Second pass over the same list for the non-favourite skins, with the same filter, row
        // layout and click behaviour.
        for (final Skin skin : skins) {
            if (skin.isFavourites()) {
                continue;
            }
            if (!(Game.settings().getNickSelectFilter().equals("") || skin.getNick().toLowerCase().contains(Game.settings().getNickSelectFilter().toLowerCase())
            )) {
                continue;
            }

            TextButton button = new TextButton(skin.getNick(), Font.GAME, 32, Colors.SCREEN_BLACK, Textures.SPINNER2.get(), camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2, 0);
            button.setTextShadow(false);
            button.setHeight(40);
            final Skin savedSkin = Game.userDatabase().getSkin(skin.getNick());
            Button donateButton = new Button(Textures.DONATE_FAVOURITE_SKIN.get());
            donateButton.setSize(30, 30);
            donateButton.setX(button.getWidth() - 60);
            Actor skinEntryButton = new SkinEntryButton(40, 40, savedSkin);
            skinEntryButton.setSize(40, 40);
            skinEntryButton.setX(40);
            button.addActor(skinEntryButton);

            if (skin.isFavourites()) {
                button.addActor(donateButton);
            }

            scrollTable.add(button);
            scrollTable.row();
            matches++;

            button.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    Game.settings().setUserName(skin.getNick());
                    Game.settings().setPassword(skin.getPassword());
                    Player.setPlayerName(Game.settings().getUserName());
                    remove();
                    if (Game.screens().isIngame()) {
                        Packages.startGame(Game.settings().getUserName(), Game.settings().getPassword(), Game.settings().getTeamColor().toNumber());
                    }
                }
            });
        }

    }

    /**
     * Adds a row for each saved name and password pair from settings that is not already in the
     * table and matches the filter; these rows have no donate badge.
     */
    private void makeSavedContent() {
        Map<String, String> users = Game.settings().getUsers();
        outer:
        for (final Map.Entry<String, String> entry : users.entrySet()) {
            // A saved name is skipped when an actor already in the table carries that name, so it
            // is not listed twice.
            for (Cell cell : scrollTable.getCells()) {
                if (cell.getActor().getName().equals(entry.getKey())) {
                    continue outer;
                }
            }

            if (!(Game.settings().getNickSelectFilter().equals("") || entry.getKey().toLowerCase().contains(Game.settings().getNickSelectFilter().toLowerCase())
            )) {
                continue;
            }

            TextButton button = new TextButton(entry.getKey(), Font.GAME, 32, Colors.SCREEN_BLACK, Textures.SPINNER2.get(), camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2, 0);
            button.setTextShadow(false);
            button.setHeight(40);
            Skin skin = Game.userDatabase().getSkin(entry.getKey());
            Actor skinEntryButton = new SkinEntryButton(40, 40, skin);
            skinEntryButton.setSize(40, 40);
            skinEntryButton.setX(40);
            button.addActor(skinEntryButton);

            scrollTable.add(button);
            scrollTable.row();
            matches++;

            button.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    Game.settings().setUserName(entry.getKey());
                    // The password used is the map value stored for this name.
                    Game.settings().setPassword(entry.getValue());
                    Player.setPlayerName(Game.settings().getUserName());
                    remove();
                    if (Game.screens().isIngame()) {
                        Packages.startGame(Game.settings().getUserName(), Game.settings().getPassword(), Game.settings().getTeamColor().toNumber());
                    }
                }
            });
        }
    }

    @Override
    public final void act(float delta) {
        super.act(delta);

        // Only the desktop layout moves the footer, because there it hangs below a list whose
        // length varies.
        if (Game.settings().isDesktopMode()) {

            // Estimated list height in pixels, capped at 1039: 2 sticker rows and 5 login rows
            // give 280 + 200 = 480, while 8 sticker rows give 1120, which is capped to 1039. The
            // footer's top then lands that height plus 48 pixels below the header's y.
            int height = 140 * matchesStickers + 40 * matches;
            if (height > 1039) {
                height = 1039;
            }
            spinner3.setY(spinner1.getY() - height - Textures.SPINNER3.get().getRegionHeight() - 48);
        }
    }

    /**
     * In desktop mode the list keeps resize's cap and hangs under the header where resize put it;
     * act places the footer.
     */
    @Override
    protected final void updateHeight() {
        if (!Game.settings().isDesktopMode()) {
            super.updateHeight();
            return;
        }
        // Same height rule as resize: the table's natural height, at most 1.3 viewport heights.
        // The pane's top is then set 48 pixels below the header's y, which is the reverse of
        // resize placing the header 48 pixels above the pane's top.
        scrollPane.setHeight(Math.min(scrollTable.getMinHeight(), camera.viewportHeight * 1.3f));
        scrollPane.setY(spinner1.getY() + 2 - 50 - scrollPane.getHeight());
    }

    @Override
    protected final void resize() {
        if (Game.settings().isDesktopMode()) {
            scrollPane.setHeight(Math.min(scrollTable.getMinHeight(), camera.viewportHeight * 1.3f));
            // Half-size desktop layout; the setOrigin call below anchors this scale at the
            // viewport's bottom-right corner.
            setScale(0.46f, 0.46f);

            //align to the right edge
            scrollPane.setX(camera.viewportWidth - scrollPane.getWidth());
            spinner1.setX(camera.viewportWidth - spinner1.getWidth());
            // The header, search background, name line, name text and search field are all placed
            // from the pane's top as sized above.
            spinner1.setY(scrollPane.getY() + scrollPane.getHeight() - 2 + 50);
            spinner3.setX(camera.viewportWidth - spinner3.getWidth());
            bgSearch.setPosition(spinner1.getX(), spinner1.getY() - 50);
            nameLine.setPosition(spinner1.getX() + 140, spinner1.getY() - 40);
            nameText.setPosition(spinner1.getX() + 160, spinner1.getY() - 40);
            search.setPosition(nameLine.getX() - 50, nameLine.getY());
            // The backdrop is stretched far past the viewport on every side and made fully
            // transparent, so it spans the screen without darkening it.
            background.setPosition(-camera.viewportWidth * 2, -camera.viewportHeight * 2);
            background.setSize(camera.viewportWidth * 4, camera.viewportHeight * 6);
            background.setColor(Color.CLEAR);

            setOrigin(camera.viewportWidth, 0);


            // In desktop mode, clicking the header or the footer closes the menu.
            spinner1.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    remove();
                }
            });
            spinner3.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    remove();
                }
            });
        }
    }
}
