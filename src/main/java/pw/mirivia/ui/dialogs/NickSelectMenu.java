/*
 * Shows a scrollable dialog for choosing which account name to play under, with three groups of
 * rows: favourite clans and skins, all of the account's clans and skins, and locally saved name
 * and password pairs. Rows are built into the inherited scroll table by generateContent, and act
 * lays out the frame pieces around that table every frame. If the skin database is not ready when
 * the dialog opens, act rebuilds the table once when it becomes ready. Clicking any row stores its
 * name and password in settings, closes the dialog and, when a match is running, starts the game
 * with the new credentials.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.utils.Array;

import java.util.Map;

import pw.mirivia.data.useritems.Clan;
import pw.mirivia.data.useritems.Skin;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Utils;
import pw.mirivia.game.Player;
import pw.mirivia.network.Packages;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.SkinEntryButton;
import pw.mirivia.ui.components.TextButton;

/**
 * Name-picker dialog built on Spinner; the parent supplies the camera, the scroll table and pane
 * and the frame actors that act positions here.
 */
public final class NickSelectMenu extends Spinner {

    /**
     * Optional callback that remove runs before detaching the dialog; it stays null until
     * setOnRemove is called.
     */
    private Runnable onRemove;
    /**
     * True once content has been built with the skin database ready, which guards act against
     * rebuilding again.
     */
    private boolean changed = false;

    /**
     * If the skin database is already ready, the content built now is final, so changed is set and
     * act never rebuilds.
     */
    public NickSelectMenu() {
        super(I18n.CHOOSE_NAME, true);
        if (Game.userDatabase().isSkinsReady())
            changed = true;
    }

    /**
     * Builds the sections in a fixed order (favourites, your clans and skins, local saves), and
     * makeSavedContent depends on that order because it checks names already in the table.
     */
    @Override
    protected final void generateContent() {
        makeFavouriteContent();
        makeMasterLoginContent();
        makeSavedContent();
    }

    /**
     * Each frame this may rebuild the list once, then recomputes every frame piece's position from
     * the camera, so resizing or a table that grows or shrinks is reflected on the next frame.
     */
    @Override
    public final void act(final float delta) {
        super.act(delta);

        // Rebuild happens at most once: the first frame the database reports ready, the table is
        // cleared so rows built earlier are not duplicated.
        if (!changed)
            if (Game.userDatabase().isSkinsReady()) {
                changed = true;
                scrollTable.clear();
                generateContent();
            }

        // The background is pushed 100 pixels past every viewport edge so it still covers the
        // screen at any size.
        background.setPosition(-100, -100);
        background.setSize(camera.viewportWidth + 200, camera.viewportHeight + 200);

        // Centres the top piece horizontally on the camera and keeps its top 20 pixels below the
        // viewport's top edge.
        spinner1.setPosition(camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2,
                camera.viewportHeight - Textures.SPINNER1.get().getRegionHeight() - 20);

        // These bounds are only a starting point; the next two lines replace the height and Y, so
        // only X and width survive from here.
        scrollPane.setBounds(camera.position.x - Textures.SPINNER2.get().getRegionWidth() / 2,
                spinner1.getY() - scrollTable.getMinHeight(),
                Textures.SPINNER2.get().getRegionWidth(),
                scrollTable.getMinHeight());

        // Height is the table's natural height capped at the viewport minus 195 pixels, so a long
        // list scrolls instead of overflowing.
        scrollPane.setHeight(Math.min(scrollTable.getMinHeight(), camera.viewportHeight - 195));
        // The top edge stays fixed while the bottom moves. With a 720 viewport and a 400-pixel
        // table, height is 400 and the offset is min(460, 585) = 460, so the top is spinner1.Y -
        // 459 + 400 = spinner1.Y - 59. With an 800-pixel table, height is 525 and the offset 585,
        // giving the same top. The pane therefore always starts one pixel above the 60-pixel
        // search band and grows downward.
        scrollPane.setY(spinner1.getY() - Math.min(scrollTable.getMinHeight() + 60, camera.viewportHeight - 135) + 1);

        // Bottom piece is centred and hung under the scroll pane with a one-pixel overlap so no
        // seam shows.
        spinner3.setPosition(camera.position.x - Textures.SPINNER3.get().getRegionWidth() / 2,
                scrollPane.getY() - Textures.SPINNER3.get().getRegionHeight() + 1);

        // Search band, name line, name text and search icon are placed relative to the top piece,
        // so they follow it when the viewport changes.
        bgSearch.setPosition(spinner1.getX(),
                spinner1.getY() - 60);

        nameLine.setPosition(spinner1.getX() + 140,
                spinner1.getY() - 40);

        nameText.setPosition(nameLine.getX() + 25,
                nameLine.getY() + 0);

        search.setPosition(nameLine.getX() - 45,
                nameLine.getY() + 0);

        // On desktop the pane is given scroll focus every frame so the mouse wheel scrolls the
        // list without hovering it first.
        if (Utils.isDesktop())
            Game.dialogs().getStage().setScrollFocus(scrollPane);
    }

    /**
     * Adds the favourites header, then one row per favourite clan and per favourite skin that
     * passes the name filter, and a placeholder when none were added. If the account's clan list
     * is null the method returns right after the header, with no skin rows and no placeholder; a
     * null skin list likewise skips the placeholder.
     */
    private void makeFavouriteContent() {
        // Section header drawn with white text; every row uses the same background region and the
        // same X, centred like the top frame piece.
        final TextButton type = new TextButton(I18n.FAVOURITES.get(), Font.GAME, 40.0f, Color.WHITE, Textures.SPINNER2.get(),
                camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2,
                0);
        type.setTextShadow(false);
        type.setColor(Color.WHITE);
        type.setTextColor(Color.WHITE);
        // Section icon sits at x 100; it is added before the dark-blue backdrop, so toFront below
        // is needed to keep it visible on top.
        final Actor typeImage = new Button(Textures.DONATE_FAVOURITE_SKIN.get());

        typeImage.setSize(48, 48);
        typeImage.setX(100);
        typeImage.setY(15);

        final Actor btn = new Button(Textures.DONATE_MENU_BUTTON.get());

        btn.setColor(Colors.SCREEN_DARK_BLUE);
        btn.setX(32);
        btn.setY(10);
        btn.setHeight(60);

        type.addActor(typeImage);
        type.addActor(btn);
        typeImage.toFront();

        scrollTable.add(type);
        scrollTable.row();
        // Counts rows added in this section so the empty placeholder can be shown when it stays
        // zero.
        int counter = 0;

        final Array<Clan> clans = Game.userAccount().getClans();

        if (clans == null)
            return;

        for (final Clan clan : clans) {
            if (clan.isFavourites()) {
                // An empty filter shows every entry; otherwise a row is kept when its prefix
                // contains the filter, ignoring case, e.g. filter "ab" matches prefix "XAbc".
                if (Game.settings().getNickSelectFilter().equals("") || clan.getClanPrefix().toLowerCase().contains(Game.settings().getNickSelectFilter().toLowerCase())) {
                    // Clan rows are labelled with the prefix followed by " (clan)" to tell them
                    // apart from skin rows.
                    final TextButton sText = new TextButton(clan.getClanPrefix() + " (clan)", Font.GAME, 40.0f, Colors.SCREEN_BLACK, Textures.SPINNER2.get(),
                            camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2,
                            0);
                    sText.setTextShadow(false);
                    final Skin skin = Game.userDatabase().getSkin(clan.getClanPrefix());
                    TextureRegion texture = clan.getSkinTexture();
                    // The database skin's texture is used only when that skin is animated or
                    // square; otherwise, or when no database skin exists, the clan's own texture
                    // is shown.
                    if (skin != null) texture = (skin.isAnimatedSkin() || skin.isSquareSkin()) ? skin.getSkinTexture() : clan.getSkinTexture();
                    final Button playlist = new Button(Textures.BLOB.get());

                    playlist.setSize(76, 76);
                    playlist.setTexture(texture);

                    // The refresh callback repeats the same texture choice, so the icon can pick
                    // up a texture that changes after the row is built.
                    playlist.setDynamicRefresh(new Runnable() {
                        @Override
                        public void run() {
                            TextureRegion texture = clan.getSkinTexture();
                            if (skin != null)
                                texture = (skin.isAnimatedSkin() || skin.isSquareSkin()) ? skin.getSkinTexture() : clan.getSkinTexture();
                            playlist.setTexture(texture);
                        }
                    });

                    playlist.setX(40);

                    sText.addActor(playlist);
                    scrollTable.add(sText);
                    scrollTable.row();
                    counter++;
                    final Clan clan_ = clan;
                    // Clicking the row switches to this clan: name and password go to settings,
                    // the search is cleared, the player name is taken back from settings, the
                    // dialog closes, and popups are refreshed.
                    sText.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            // The login name is the clan prefix with the literal text "name"
                            // appended, not the prefix alone.
                            Game.settings().setUserName(clan_.getClanPrefix() + "name");
                            Game.settings().setPassword(clan_.getPassword());
                            clearSearch();

                            Player.setPlayerName(Game.settings().getUserName());
                            remove();
                            Game.dialogs().updateAllPopups();

                            // Only while in a match is a start request sent, using the stored
                            // name, password and the team colour as a number.
                            if (Game.screens().isIngame())
                                Packages.startGame(Game.settings().getUserName(), Game.settings().getPassword(), Game.settings().getTeamColor().toNumber());
                        }
                    });
                }
            }
        }

        final Array<Skin> skins = Game.userAccount().getSkins();

        if (skins == null)
            return;

        for (final Skin skin : skins) {
            if (skin.isFavourites()) {
                // Same case-insensitive filter as for clans, applied to the skin's nick.
                if (Game.settings().getNickSelectFilter().equals("") || skin.getNick().toLowerCase().contains(Game.settings().getNickSelectFilter().toLowerCase())) {
                    final TextButton sText = new TextButton(skin.getNick(), Font.GAME, 40.0f, Colors.SCREEN_BLACK, Textures.SPINNER2.get(),
                            camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2,
                            0);
                    sText.setTextShadow(false);
                    final Skin dbSkin = Game.userDatabase().getSkin(skin.getNick());
                    final TextureRegion texture = skin.getSkinTexture();

                    if (dbSkin != null) {
                        if (dbSkin.isAnimatedSkin() || dbSkin.isSquareSkin())
                            dbSkin.getSkinTexture();
                        else
                            skin.getSkinTexture();
                    }
                    // The icon is built from the database entry for this nick, which may be null
                    // when the database has no entry for it.
                    Actor skinPlaylist = new SkinEntryButton(76, 76, dbSkin);

                    skinPlaylist.setSize(76, 76);
                    skinPlaylist.setX(40);

                    sText.addActor(skinPlaylist);
                    scrollTable.add(sText);
                    scrollTable.row();
                    counter++;
                    final Skin skin_ = skin;
                    sText.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            Game.settings().setUserName(skin_.getNick());
                            Game.settings().setPassword(skin_.getPassword());
                            clearSearch();

                            Player.setPlayerName(Game.settings().getUserName());
                            remove();
                            Game.dialogs().updateAllPopups();

                            if (Game.screens().isIngame())
                                Packages.startGame(Game.settings().getUserName(), Game.settings().getPassword(), Game.settings().getTeamColor().toNumber());
                        }
                    });
                }
            }
        }

        // No matching favourites at all yields one unclickable message row in a smaller font (30
        // instead of 40).
        if (counter == 0) {
            final TextButton text = new TextButton(I18n.NO_FAVS.get(), Font.GAME, 30.0f, Colors.SCREEN_BLACK, Textures.SPINNER2.get(),
                    camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2,
                    0);
            text.setTextShadow(false);

            scrollTable.add(text);
            scrollTable.row();
        }
    }

    /**
     * Builds two subsections: every clan of the account, then every skin, each with its own header
     * and placeholder; unlike favourites there is no favourite check, only the name filter. A null
     * clan list returns after the first header, so the skins subsection is not built at all.
     */
    private void makeMasterLoginContent() {
        final TextButton type = new TextButton(I18n.YOUR_CLANS.get(), Font.GAME, 40.0f, Color.WHITE, Textures.SPINNER2.get(),
                camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2,
                0);
        type.setTextShadow(false);
        type.setColor(Color.WHITE);
        final Actor typeImage = new Button(Textures.DONATE_CLANS_ICON.get());

        typeImage.setSize(48, 48);
        typeImage.setX(100);
        typeImage.setY(15);

        final Actor btn = new Button(Textures.DONATE_MENU_BUTTON.get());

        btn.setColor(Colors.SCREEN_DARK_BLUE);
        btn.setX(32);
        btn.setY(10);
        btn.setHeight(60);

        type.addActor(typeImage);
        type.addActor(btn);
        typeImage.toFront();

        scrollTable.add(type);
        scrollTable.row();
        int counter = 0;

        // Clan rows here behave exactly like favourite clan rows: same label, icon choice, refresh
        // callback and click action.
        final Array<Clan> clans = Game.userAccount().getClans();

        if (clans == null)
            return;

        for (final Clan clan : clans) {
            if (Game.settings().getNickSelectFilter().equals("") || clan.getClanPrefix().toLowerCase().contains(Game.settings().getNickSelectFilter().toLowerCase())) {
                final TextButton sText = new TextButton(clan.getClanPrefix() + " (clan)", Font.GAME, 40.0f, Colors.SCREEN_BLACK, Textures.SPINNER2.get(),
                        camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2,
                        0);
                sText.setTextShadow(false);
                final Skin skin = Game.userDatabase().getSkin(clan.getClanPrefix());
                TextureRegion texture = clan.getSkinTexture();

                if (skin != null)
                    texture = (skin.isAnimatedSkin() || skin.isSquareSkin()) ? skin.getSkinTexture() : clan.getSkinTexture();
                final Button playlist = new Button(Textures.BLOB.get());

                playlist.setSize(76, 76);
                playlist.setTexture(texture);

                playlist.setDynamicRefresh(new Runnable() {
                    @Override
                    public void run() {
                        TextureRegion texture = clan.getSkinTexture();
                        if (skin != null)
                            texture = (skin.isAnimatedSkin() || skin.isSquareSkin()) ? skin.getSkinTexture() : clan.getSkinTexture();

                        playlist.setTexture(texture);
                    }
                });
                playlist.setX(40);

                sText.addActor(playlist);
                scrollTable.add(sText);
                scrollTable.row();
                counter++;
                final Clan clan_ = clan;
                sText.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // As in favourites, the login name is the prefix plus "name", and the
                        // password comes from the clan.
                        Game.settings().setUserName(clan_.getClanPrefix() + "name");
                        Game.settings().setPassword(clan_.getPassword());
                        clearSearch();

                        Player.setPlayerName(Game.settings().getUserName());
                        remove();
                        Game.dialogs().updateAllPopups();

                        if (Game.screens().isIngame())
                            Packages.startGame(Game.settings().getUserName(), Game.settings().getPassword(), Game.settings().getTeamColor().toNumber());
                    }
                });
            }
        }

        if (counter == 0) {
            final TextButton text = new TextButton(I18n.NO_CLANS.get(), Font.GAME, 30.0f, Colors.SCREEN_BLACK, Textures.SPINNER2.get(),
                    camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2,
                    0);
            text.setTextShadow(false);

            scrollTable.add(text);
            scrollTable.row();
        }

        // Second header for the skins subsection; counter is reset so its placeholder depends only
        // on skin rows.
        final TextButton type2 = new TextButton(I18n.YOUR_SKINS.get(), Font.GAME, 40.0f, Color.WHITE, Textures.SPINNER2.get(),
                camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2,
                0);
        type2.setTextShadow(false);
        type2.setColor(Color.WHITE);
        final Actor typeImage2 = new Button(Textures.DONATE_SKINS_ICON.get());

        typeImage2.setSize(48, 48);
        typeImage2.setX(100);
        typeImage2.setY(15);

        final Actor btn2 = new Button(Textures.DONATE_MENU_BUTTON.get());

        btn2.setColor(Colors.SCREEN_DARK_BLUE);
        btn2.setX(32);
        btn2.setY(10);
        btn2.setHeight(60);

        type2.addActor(typeImage2);
        type2.addActor(btn2);
        typeImage2.toFront();

        scrollTable.add(type2);
        scrollTable.row();
        counter = 0;

        final Array<Skin> skins = Game.userAccount().getSkins();

        if (skins == null)
            return;

        for (final Skin skin : skins) {
            if (Game.settings().getNickSelectFilter().equals("") || skin.getNick().toLowerCase().contains(Game.settings().getNickSelectFilter().toLowerCase())) {
                final TextButton sText = new TextButton(skin.getNick(), Font.GAME, 40.0f, Colors.SCREEN_BLACK, Textures.SPINNER2.get(),
                        camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2,
                        0);
                sText.setTextShadow(false);
                // The icon again comes from the database entry, which can be null when the nick is
                // unknown there.
                final Skin dbSkin = Game.userDatabase().getSkin(skin.getNick());
                Actor skinPlaylist = new SkinEntryButton(76, 76, dbSkin);

                skinPlaylist.setSize(76, 76);
                skinPlaylist.setX(40);

                sText.addActor(skinPlaylist);
                scrollTable.add(sText);
                scrollTable.row();
                counter++;
                final Skin skin_ = skin;
                sText.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // A skin row logs in under the skin's nick with the skin's own password.
                        Game.settings().setUserName(skin_.getNick());
                        Game.settings().setPassword(skin_.getPassword());
                        clearSearch();

                        Player.setPlayerName(Game.settings().getUserName());
                        remove();
                        Game.dialogs().updateAllPopups();

                        if (Game.screens().isIngame())
                            Packages.startGame(Game.settings().getUserName(), Game.settings().getPassword(), Game.settings().getTeamColor().toNumber());
                    }
                });
            }
        }

        if (counter == 0) {
            final TextButton text = new TextButton(I18n.NO_SKINS.get(), Font.GAME, 30.0f, Colors.SCREEN_BLACK, Textures.SPINNER2.get(),
                    camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2,
                    0);
            text.setTextShadow(false);

            scrollTable.add(text);
            scrollTable.row();
        }
    }

    /**
     * Adds the local-saves section from the settings map of name to password; each row gets a
     * delete icon that removes the entry from settings and the row from the table.
     */
    private void makeSavedContent() {
        final TextButton type = new TextButton(I18n.LOCAL_SKINS.get(), Font.GAME, 40.0f, Color.WHITE, Textures.SPINNER2.get(),
                camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2,
                0);
        type.setTextShadow(false);
        type.setColor(Color.WHITE);
        final Actor typeImage = new Button(Textures.DONATE_SAVED_ICON.get());

        typeImage.setSize(48, 48);
        typeImage.setX(50);
        typeImage.setY(15);

        final Actor btn = new Button(Textures.DONATE_MENU_BUTTON.get());

        btn.setColor(Colors.SCREEN_DARK_BLUE);
        btn.setX(32);
        btn.setY(10);
        btn.setHeight(60);

        type.addActor(typeImage);
        type.addActor(btn);
        typeImage.toFront();

        scrollTable.add(type);
        scrollTable.row();
        final Map<String, String> users = Game.settings().getUsers();

        // With no saved users at all, a placeholder is shown and nothing else is added.
        if (users.size() == 0) {
            final TextButton sText = new TextButton(I18n.NO_SAVED.get(), Font.GAME, 30.0f, Colors.SCREEN_BLACK, Textures.SPINNER2.get(),
                    camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2,
                    0);
            sText.setTextShadow(false);

            scrollTable.add(sText);
            scrollTable.row();

            return;
        }

        // The label lets the inner scan over existing cells skip straight to the next saved entry;
        // because this section is built last, the scan covers every header and row above.
        entryLoop:
        for (final Map.Entry<String, String> entry : users.entrySet()) {
            // skip users whose name matches an actor already in the table
            for (final Cell cell : scrollTable.getCells())
                if (cell.getActor().getName().equals(entry.getKey()))
                    continue entryLoop;
            // Same case-insensitive substring filter, applied to the saved name.
            if (Game.settings().getNickSelectFilter().equals("") || entry.getKey().toLowerCase().contains(Game.settings().getNickSelectFilter().toLowerCase())) {
                final TextButton sText = new TextButton(entry.getKey(), Font.GAME, 40.0f, Colors.SCREEN_BLACK, Textures.SPINNER2.get(),
                        camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2,
                        0);
                sText.setTextShadow(false);
                final Skin skin = Game.userDatabase().getSkin(entry.getKey());
                Actor skinPlaylist = new SkinEntryButton(76, 76, skin);

                skinPlaylist.setSize(76, 76);
                skinPlaylist.setX(40);

                sText.addActor(skinPlaylist);
                scrollTable.add(sText);
                scrollTable.row();
                sText.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // The map value is used as the password for the saved name in the key.
                        Game.settings().setUserName(entry.getKey());
                        Game.settings().setPassword(entry.getValue());
                        clearSearch();

                        Player.setPlayerName(Game.settings().getUserName());
                        remove();
                        Game.dialogs().updateAllPopups();

                        if (Game.screens().isIngame())
                            Packages.startGame(Game.settings().getUserName(), Game.settings().getPassword(), Game.settings().getTeamColor().toNumber());
                    }
                });

                final Actor deleteImage = new Button(Textures.DELETE.get());

                // The delete icon is right-aligned 50 pixels in from the row's edge. For example,
                // with a 600-wide row and a 40-wide icon, x = 600 - 40 - 50 = 510.
                deleteImage.setX(Textures.SPINNER2.get().getRegionWidth() - Textures.DELETE.get().getRegionWidth() - 50);
                // Vertically centred: with a 100-high row and a 40-high icon, y = (100 - 40) / 2 =
                // 30.
                deleteImage.setY((Textures.SPINNER2.get().getRegionHeight() - Textures.DELETE.get().getRegionHeight()) / 2);
                sText.addActor(deleteImage);

                // The delete listener sits on the icon, which is a child of the row, so the row's
                // own click listener is also in the event's path.
                deleteImage.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // The entry is removed from settings and its row from the table before
                        // updateHeight runs, so that call sees the shortened table.
                        Game.settings().deleteUser(entry.getKey());
                        sText.remove();

                        updateHeight();
                    }
                });
            }
        }
    }

    /**
     * Stores a single callback; a later call replaces the earlier one, and null disables it.
     */
    public final void setOnRemove(final Runnable onRemove) {
        this.onRemove = onRemove;
    }

    /**
     * Every close path goes through here, including each row's click handler, so the callback runs
     * before the dialog is detached.
     */
    @Override
    public final boolean remove() {
        if (onRemove != null)
            onRemove.run();
        return super.remove();
    }
}
