/*
 * Builds the donation account screen, which lists the user's clans, skins and sticker sets as
 * tappable rows in a scroll table, with a search field that filters them. show() adds the search
 * field, then either the filtered list or the full list, grouping rows under header buttons and
 * optionally scrolling to the skins or stickers section. Each key typed into the search field
 * saves the text as the stored filter, clears scrollTable and rebuilds it through
 * generateContentWithSearch(), which reads the filter back from settings. The generateButton
 * overloads build one row per item, and addIcons lays small status badges along the bottom of each
 * row.
 */
package pw.mirivia.screens.donate;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import pw.mirivia.data.useritems.Clan;
import pw.mirivia.data.useritems.Skin;
import pw.mirivia.data.useritems.StickerSet;
import pw.mirivia.engine.Game;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.SkinEntryButton;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextInputField;

public class UserAccountScreen extends DonateAbstractScreen {

    /**
     * Header groups for each section; they are set only when that section has at least one item
     * (or one match, when filtering), so they stay null otherwise.
     */
    private Group yourSkins;
    private Group yourStickerSets;
    private Group yourClans;

    private TextInputField nameText;

    /**
     * True only when the screen is built with resetFilter false; show() then lists the content
     * through the stored filter instead of listing everything.
     */
    private boolean startWithSearch;

    /**
     * Section to scroll to after the full list is built: 0 for none, 1 for skins, 2 for sticker
     * sets. Only the tab constructor sets it.
     */
    private float scrollDist = 0;

    /**
     * Passing true clears the stored filter so the screen opens with the full list; passing false
     * keeps the previous filter and opens with the filtered list.
     */
    public UserAccountScreen(boolean resetFilter) {
        if (resetFilter) {
            Game.settings().setUserAccountFilter("");
            startWithSearch = false;
        } else {
            startWithSearch = true;
        }
    }

    /**
     * Any tab other than "skins" or "stickers" leaves scrollDist at 0, so no scrolling happens.
     * The stored filter is not reset here, and startWithSearch stays false, so the full list is
     * shown even though the search field displays the old filter.
     */
    public UserAccountScreen(String tab) {
        if (tab.equals("skins")) {
            scrollDist = 1;
        }
        if (tab.equals("stickers")) {
            scrollDist = 2;
        }
    }

    @Override
    public void show() {
        super.show();

        // In vertical layout the search field sits 180 units below the top, so the scroll pane is
        // shortened by 195 to keep its rows from running under the field.
        if (Game.graphics().isVertical()) {
            scrollPane.setBounds(0, 0, camera.viewportWidth, camera.viewportHeight - 195);
        }

        // The search field goes on the stage, not in scrollTable, so clearing the table on each
        // key press leaves the field and its focus in place.
        generateSearchField();

        // The filtered path returns early, so the scrollDist handling below is skipped; scrollDist
        // is 0 on this path anyway, because only the other constructor sets it.
        if (startWithSearch) {
            generateContentWithSearch();
            return;
        }

        Array<Clan> clans = Game.userAccount().getClans();
        if (clans != null && clans.size > 0) {
            yourClans = generateHeaderButton(I18n.YOUR_CLANS.get());
            scrollTable.row().padTop(20);
            scrollTable.add(yourClans).spaceTop(25);
            scrollTable.row().padTop(10);

            for (int i = 0; i < clans.size; i++) {
                Group clanButton = generateButton(clans.get(i));
                scrollTable.add(clanButton);
                scrollTable.row().padTop(20);
            }
        }

        Array<Skin> skins = Game.userAccount().getSkins();
        if (skins != null && skins.size > 0) {
            yourSkins = generateHeaderButton(I18n.YOUR_SKINS.get());
            scrollTable.row().padTop(30);
            scrollTable.add(yourSkins).spaceTop(25);
            scrollTable.row().padTop(10);

            for (int i = 0; i < skins.size; i++) {
                Actor skinButton = generateButton(skins.get(i));

                // The upgrade-to-HD icon is sized and placed against the skin row, then added as
                // the next cell in the same table row; padLeft(-95) pulls that cell back over the
                // right end of the row so the icon appears inside it.
                Button hdIcon = new Button(Textures.DONATE_UPGRAFE_TO_HD_ICON.get());
                hdIcon.setSize(74, 74);
                hdIcon.setPosition(skinButton.getWidth() - 100, skinButton.getHeight() / 2, Align.left);

                final Skin skin = skins.get(i);

                scrollTable.add(skinButton);
                // The upgrade icon is offered only for skins that are not yet HD and that have a
                // skin image; the captured final skin is what the click handler later hands to the
                // upgrade screen.
                if (!skins.get(i).isHdSkin() && skins.get(i).hasSkin()) {
                    scrollTable.add(hdIcon).padLeft(-95);
                    hdIcon.onClick(new Runnable() {
                        @Override
                        public void run() {
                            Game.screens().toSkinUpgradeToHDScreen(skin);
                        }
                    });
                }
                scrollTable.row().padTop(20);
            }
        }

        Array<StickerSet> stickerSets = Game.userAccount().getStickerSets();
        if (stickerSets != null && stickerSets.size > 0) {
            yourStickerSets = generateHeaderButton(I18n.YOUR_STICKER_SETS.get());
            scrollTable.row().padTop(30);
            scrollTable.add(yourStickerSets);
            scrollTable.row().padTop(10);

            for (int i = 0; i < stickerSets.size; i++) {
                Group stickerButton = generateButton(stickerSets.get(i));
                scrollTable.add(stickerButton);
                scrollTable.row().padTop(20);
            }
        }

        // ScrollPane.scrollTo takes a rectangle in y-up content coordinates, so the skins section
        // is found by counting rows up from the bottom, at 110 units per row. For example, 3 skins
        // and 2 sticker sets give 330 + 220 = 550, and scrolling to y = 550 - 400 = 150 brings
        // that area into view.
        if (scrollDist == 1) {
            float offset = 0;
            if (skins != null && skins.size > 0) {
                offset += 110 * skins.size;
            }
            if (stickerSets != null && stickerSets.size > 0) {
                offset += 110 * stickerSets.size;
            }
            scrollPane.scrollTo(0, offset - 400, 100, 100);
        }

        // Sticker sets are the last section, so only their rows are counted: 4 sets give 440, and
        // the pane scrolls to y = 40.
        if (scrollDist == 2) {
            float offset = 0;
            if (stickerSets != null && stickerSets.size > 0) {
                offset += 110 * stickerSets.size;
            }
            scrollPane.scrollTo(0, offset - 400, 100, 100);
        }
    }

    /**
     * Appends only and never clears scrollTable itself; the key listener clears it before calling.
     * Matching is case-insensitive because both the filter and each item's text are lowercased.
     * Each section makes two passes: the first counts matches for the header label, the second
     * adds the matching rows. For example, filter "ab" against clan prefixes "ABC" and "xyz" gives
     * one match and a header reading "Your clans (1)". An empty filter matches everything, since
     * every string contains "".
     */
    final void generateContentWithSearch() {
        final String filter = Game.settings().getUserAccountFilter().toLowerCase();
        Array<Clan> clans;
        // Running count of matches across all three sections; it decides whether the no-matches
        // text is shown at the end.
        int total = 0;

        if ((clans = Game.userAccount().getClans()) != null && clans.size > 0) {
            int matchesCount = 0;
            for (int i = 0; i < clans.size; i++) {
                if (clans.get(i).getClanPrefix().toLowerCase().contains(filter)) {
                    matchesCount++;
                    total++;
                }
            }

            // The header is added only when the section has a match, so a section whose items all
            // fail the filter disappears completely instead of showing an empty heading.
            if (matchesCount > 0) {
                yourClans = generateHeaderButton(I18n.YOUR_CLANS.get() + " (" + matchesCount + ")");
                scrollTable.row().padTop(20);
                scrollTable.add(yourClans).spaceTop(25);
                scrollTable.row().padTop(10);
            }

            for (int i = 0; i < clans.size; i++) {
                if (filter.equals("") || clans.get(i).getClanPrefix().toLowerCase().contains(filter)) {
                    Group clanButton = generateButton(clans.get(i));
                    scrollTable.add(clanButton);
                    scrollTable.row().padTop(20);
                }
            }
        }

        Array<Skin> skins;
        if ((skins = Game.userAccount().getSkins()) != null && skins.size > 0) {
            int matchesCount = 0;
            for (int i = 0; i < skins.size; i++) {
                if (skins.get(i).getNick().toLowerCase().contains(filter)) {
                    matchesCount++;
                    total++;
                }
            }

            if (matchesCount > 0) {
                yourSkins = generateHeaderButton(I18n.YOUR_SKINS.get() + " (" + matchesCount + ")");
                scrollTable.row().padTop(30);
                scrollTable.add(yourSkins).spaceTop(25);
                scrollTable.row().padTop(10);
            }

            // The row building here mirrors the unfiltered skin loop in show(), including the
            // overlapping upgrade-to-HD icon, so changes to skin rows need to be made in both
            // places.
            for (int i = 0; i < skins.size; i++) {
                if (filter.equals("") || skins.get(i).getNick().toLowerCase().contains(filter)) {
                    Actor skinButton = generateButton(skins.get(i));

                    Button hdIcon = new Button(Textures.DONATE_UPGRAFE_TO_HD_ICON.get());
                    hdIcon.setSize(74, 74);
                    hdIcon.setPosition(skinButton.getWidth() - 100, skinButton.getHeight() / 2, Align.left);

                    final Skin skin = skins.get(i);

                    scrollTable.add(skinButton);
                    if (!skins.get(i).isHdSkin() && skins.get(i).hasSkin()) {
                        scrollTable.add(hdIcon).padLeft(-95);
                        hdIcon.onClick(new Runnable() {
                            @Override
                            public void run() {
                                Game.screens().toSkinUpgradeToHDScreen(skin);
                            }
                        });
                    }
                    scrollTable.row().padTop(20);
                }
            }
        }

        Array<StickerSet> stickerSets;
        if ((stickerSets = Game.userAccount().getStickerSets()) != null && stickerSets.size > 0) {
            int matchesCount = 0;
            for (int i = 0; i < stickerSets.size; i++) {
                if (stickerSets.get(i).getTitle().toLowerCase().contains(filter)) {
                    matchesCount++;
                    total++;
                }
            }

            if (matchesCount > 0) {
                yourStickerSets = generateHeaderButton(I18n.YOUR_STICKER_SETS.get() + " (" + matchesCount + ")");
                scrollTable.row().padTop(30);
                scrollTable.add(yourStickerSets);
                scrollTable.row().padTop(10);
            }

            // No empty-filter shortcut is needed here, because contains("") is true for any title.
            for (int i = 0; i < stickerSets.size; i++) {
                if (stickerSets.get(i).getTitle().toLowerCase().contains(filter)) {
                    Group stickerButton = generateButton(stickerSets.get(i));
                    scrollTable.add(stickerButton);
                    scrollTable.row().padTop(20);
                }
            }
        }

        // Shown only when no clan, skin or sticker set matched, including when the account has
        // none of them at all.
        if (total == 0) {
            Text noMatches = new Text(I18n.NO_MATCHES.get(), Font.MENU, 24, Color.WHITE);
            scrollTable.add(noMatches).align(Align.left);
            scrollTable.row();
        }
    }

    private void generateSearchField() {
        // Distance of the search line below the top of the viewport: 80 in horizontal layout, and
        // 180 in vertical layout, which show() pairs with the shortened scroll pane.
        int offset = 80;
        if (Game.graphics().isVertical()) {
            offset = 180;
        }

        Button searchLine = new Button(Textures.LINE.get(), camera.viewportWidth / 2 - 110, camera.viewportHeight - offset);
        searchLine.setWidth(350);
        stage.addActor(searchLine);

        // Starts with the stored filter text, so a screen reopened without resetting the filter
        // shows the text it is filtering by.
        nameText = new TextInputField(Game.settings().getUserAccountFilter(), Font.GAME, Colors.SCREEN_BLUE, "serc");
        nameText.setSize(300, 45);
        stage.addActor(nameText);
        // The label is placed right-aligned 10 units to the left of the search line, using its
        // measured width.
        nameText.setPosition(searchLine.getX() + 25, searchLine.getY() + 0);

        Text searchTitle = new Text(I18n.SEARCH_TITLE.get(), Font.MENU, 36, DONATE_BLUE);
        searchTitle.setPosition(searchLine.getX() - searchTitle.getRealWidth() - 10, searchLine.getY() + 20, Align.right);
        stage.addActor(searchTitle);

        // Rejects any further character once the text already holds 15, which caps the search text
        // at 15 characters.
        nameText.setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(TextField textField, char c) {
                String text = textField.getText();
                if (text.length() >= 15) {
                    return false;
                }
                return true;
            }
        });

        // The order matters: the filter is saved to settings first, because
        // generateContentWithSearch reads it from there, and the table is cleared first so the
        // rebuild does not append a second copy of the rows.
        nameText.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                Game.settings().setUserAccountFilter(textField.getText());
                scrollTable.clear();
                generateContentWithSearch();
            }
        });
    }

    /**
     * Builds one skin row: square skins use the square button texture, and the name text starts at
     * x = 95, to the right of the 74-unit preview. Clicking opens the HD editor for HD skins and
     * the standard editor for all others. The password, invisible, rotating and favourite badges
     * go along the bottom through addIcons.
     */
    private Group generateButton(final Skin skin) {
        Button button = new Button(Textures.DONATE_MENU_BUTTON.get());

        if (skin.isSquareSkin()) {
            button.setTexture(Textures.DONATE_MENU_SQ_BUTTON.get());
        }

        button.setColor(DONATE_BLUE);

        Actor hdIcon = new Button(Textures.DONATE_UPGRAFE_TO_HD_ICON.get());
        hdIcon.setSize(74, 74);
        hdIcon.setPosition(button.getWidth() - 100, button.getHeight() / 2, Align.left);

        Actor blob = new Button(Textures.BLOB.get());
        blob.setSize(74, 74);
        blob.setPosition(10, button.getHeight() / 2, Align.left);

        Actor hdSkinIcon = new Button(Textures.DONATE_HD_SKIN.get());
        hdSkinIcon.setSize(32, 32);
        hdSkinIcon.setPosition(10, button.getHeight() / 2, Align.left);

        Actor gifSkinIcon = new Button(Textures.DONATE_GIF_SKIN.get());
        gifSkinIcon.setSize(32, 32);
        gifSkinIcon.setPosition(10, button.getHeight() / 2, Align.left);

        Actor msSkinIcon = new Button(Textures.DONATE_MS_SKIN.get());
        msSkinIcon.setSize(32, 32);
        msSkinIcon.setPosition(10, button.getHeight() / 2, Align.left);

        SkinEntryButton skinElem = new SkinEntryButton(74, 74, skin);
        skinElem.setPosition(blob.getX(), blob.getY());

        Text text = new Text(skin.getNick(), Font.GAME, 32, Color.WHITE, true);
        text.setPosition(95, button.getHeight() / 2 + 25);

        // Feature badges are placed 10 units past the end of the measured nick text, so they
        // follow the name's length.
        hdSkinIcon.setPosition(
                text.getX() + text.getRealWidth() + 10,
                button.getHeight() / 2 + 4
        );

        gifSkinIcon.setPosition(
                text.getX() + text.getRealWidth() + 10,
                button.getHeight() / 2 + 4
        );

        msSkinIcon.setPosition(
                text.getX() + text.getRealWidth() + 10,
                button.getHeight() / 2 + 4
        );

        // For HD skins the multi-skin badge moves 30 units further right, past the HD badge that
        // occupies the first slot.
        if (skin.isHdSkin()) {
            msSkinIcon.setPosition(
                    text.getX() + text.getRealWidth() + 40,
                    button.getHeight() / 2 + 4
            );
        }

        // The round blob backing is drawn only for non-transparent skins, and for square ones only
        // when they have no skin image, so a square skin image is not framed by a circle.
        if (!skin.isTransparentSkin()) {
            if (!skin.isSquareSkin()) {
                button.addActor(blob);
            }
            if (skin.isSquareSkin() && !skin.hasSkin()) {
                button.addActor(blob);
            }
        }

        button.addActor(skinElem);
        button.addActor(text);

        if (skin.isHdSkin()) {
            button.addActor(hdSkinIcon);
        }
        if (skin.isAnimatedSkin()) {
            button.addActor(gifSkinIcon);
        }
        if (skin.isMultiSkin()) {
            button.addActor(msSkinIcon);
        }

        button.onClick(new Runnable() {
            @Override
            public void run() {
                if (skin.isHdSkin()) {
                    Game.screens().toSkinHdEditScreen(skin);
                } else {
                    Game.screens().toSkinEditScreen(skin);
                }
            }
        });

        addIcons(button, skin.hasPassword(), skin.isInvisibleNick(), skin.isRotatingSkin(), skin.isFavourites());

        return button;
    }

	/* Creates a "Test skin" entry for the list */
	private Group generateButton(final String testSkinId) {
		Button button = new Button(Textures.DONATE_MENU_BUTTON.get());
		button.setColor(DONATE_BLUE);
		
		Actor blob = new Button(Textures.BLOB.get());
        blob.setSize(74, 74);
        blob.setPosition(10, button.getHeight() / 2, Align.left);

        // The id string is parsed as an int both now and on every refresh, so a non-numeric id
        // throws NumberFormatException. The refresh runnable re-reads the test skin texture so the
        // preview changes when that texture does.
        final Button testSkinElem = new Button(Game.skins().getTestSkin(Integer.parseInt(testSkinId)));
        testSkinElem.setSize(blob.getWidth(), blob.getHeight());
        testSkinElem.setPosition(blob.getX(), blob.getY());
		testSkinElem.setDynamicRefresh(new Runnable() {
			@Override
			public void run() {
				testSkinElem.setTexture(Game.skins().getTestSkin(Integer.parseInt(testSkinId)));
			}
		});
	
		Text text = new Text("Test skin", Font.GAME, 32, Color.WHITE);
		text.setPosition(95, button.getHeight() / 2 + 8);

		button.addActor(testSkinElem);
        button.addActor(text);
		button.onClick(new Runnable() {
			@Override
			public void run() {
				
			}
		});
		
	    return button;
	}

    /**
     * Clan rows use the clan prefix as their label and open the clan editor on click. Clans have
     * no invisible or rotating state, so those badge flags are passed as false.
     */
    private Group generateButton(final Clan clan) {
        Button button = new Button(Textures.DONATE_MENU_BUTTON.get());
        button.setColor(DONATE_BLUE);

        Actor blob = new Button(Textures.BLOB.get());
        blob.setSize(74, 74);
        blob.setPosition(10, button.getHeight() / 2, Align.left);

        final Button skinElem = new Button(clan.getSkinTexture());
        skinElem.setSize(blob.getWidth(), blob.getHeight());
        skinElem.setPosition(blob.getX(), blob.getY());
        // The refresh that re-reads the clan texture is installed only when the clan has a skin; a
        // clan without one keeps the texture fetched at creation.
        if (clan.hasSkin())
            skinElem.setDynamicRefresh(new Runnable() {
                @Override
                public void run() {
                    skinElem.setTexture(clan.getSkinTexture());
                }
            });

        Text text = new Text(clan.getClanPrefix(), Font.GAME, 32, Color.WHITE, true);
        text.setPosition(95, button.getHeight() / 2 + 25);

        button.addActor(skinElem);
        button.addActor(text);
        button.onClick(new Runnable() {
            @Override
            public void run() {
                Game.screens().toClanEditScreen(clan);
            }
        });
        addIcons(button, clan.hasPassword(), false, false, clan.isFavourites());
        return button;
    }

    private Group generateButton(final StickerSet stickerSet) {
        Button button = new Button(Textures.DONATE_MENU_BUTTON.get());
        button.setColor(DONATE_BLUE);

        Actor blob = new Button(Textures.BLOB.get());
        blob.setSize(74, 74);
        blob.setPosition(10, button.getHeight() / 2, Align.left);

        // The refresh re-reads the icon texture from the sticker set, so the row picks up a new
        // icon texture when the set provides one.
        final Button setIcon = new Button(stickerSet.getIconTexture());
        setIcon.setSize(blob.getWidth(), blob.getHeight());
        setIcon.setPosition(blob.getX(), blob.getY());
        setIcon.setDynamicRefresh(new Runnable() {
            @Override
            public void run() {
                setIcon.setTexture(stickerSet.getIconTexture());
            }
        });

        // Titles may hold two names joined by " / ": the part after the separator is shown by
        // default, and the part before it when the language is Russian. For "A / B", other
        // languages show "B" and Russian shows "A". A title without the separator is shown whole.
        String[] titleSplit = stickerSet.getTitle().split(" / ");
        CharSequence title = stickerSet.getTitle();
        if (titleSplit.length > 1) {
            if (titleSplit[1] != null) {
                title = titleSplit[1];
            }
        } else {
            System.out.println("stickerSet.getTitle() = " + stickerSet.getTitle());
        }
        if (Game.settings().getLanguage() == I18n.Language.RU) {
            title = titleSplit[0];
        }
        // Titles longer than 24 characters keep their first 21 and gain "...", so the result is
        // exactly 24 characters; a 30-character title becomes 21 + 3.
        if (title.length() > 24) {
            title = title.subSequence(0, 21) + "...";
        }
        Text text = new Text(title, Font.GAME, 32, Color.WHITE);
        text.setPosition(95, button.getHeight() / 2 + 16);
        text.setTruncate(true);
        text.setWidth(445);

        button.addActor(blob);
        button.addActor(setIcon);
        button.addActor(text);

        button.onClick(new Runnable() {
            @Override
            public void run() {
                Game.dialogs().showStickerSelectMenu(stickerSet);
            }
        });

        // For each of the user's skins whose default sticker set id equals this set's id, a small
        // preview of that skin is added as a badge, so the row shows which skins use the set.
        Array<Skin> skins = Game.userAccount().getSkins();

        if (skins != null) {
            Array<Actor> icons = new Array<Actor>();

            for (Skin skin : skins) {
                if (skin.getDefaultStickerSet() == stickerSet.getId()) {
                    Group iconGroup = new Group();
                    Actor iconBlob = new Button(Textures.BLOB.get());
                    iconBlob.setSize(24, 24);
                    Actor iconSkin = new Button(skin.getSkinTexture());
                    iconSkin.setSize(iconBlob.getWidth(), iconBlob.getHeight());
                    iconSkin.setPosition(iconBlob.getX(Align.center), iconBlob.getY(Align.center), Align.center);
                    iconGroup.addActor(iconBlob);
                    iconGroup.addActor(iconSkin);
                    iconGroup.setSize(iconBlob.getWidth(), iconBlob.getHeight());
                    icons.add(iconGroup);
                }
            }

            addIcons(button, icons);
        }
        return button;
    }

    /**
     * Works like the flag-based addIcons, except that its last badge is the HD mark: a
     * 30-unit-tall icon shifted 10 units right, with no blob behind it and no size set on its
     * group.
     */
    private void addIconsHD(Group group, boolean hasPassword, boolean isInvisible, boolean isRotating, boolean isHdSkin) {
        Array<Actor> icons = new Array<Actor>();

        if (hasPassword) {
            Group iconGroup = new Group();
            Actor iconBlob = new Button(Textures.BLOB.get());
            iconBlob.setSize(24, 24);
            Actor icon = new Button(Textures.DONATE_PASSWORD_ICON.get());
            // Width is scaled from the texture's aspect ratio so the icon is 20 units tall without
            // stretching; a 40 × 32 texture becomes 25 × 20.
            icon.setSize(icon.getWidth() / icon.getHeight() * 20, 20);
            icon.setPosition(iconBlob.getX(Align.center), iconBlob.getY(Align.center), Align.center);
            iconGroup.addActor(iconBlob);
            iconGroup.addActor(icon);
            iconGroup.setSize(iconBlob.getWidth(), iconBlob.getHeight());
            icons.add(iconGroup);
        }
        if (isInvisible) {
            Group iconGroup = new Group();
            Actor iconBlob = new Button(Textures.BLOB.get());
            iconBlob.setSize(24, 24);
            Actor icon = new Button(Textures.DONATE_INVISIBLE_SKIN.get());
            icon.setSize(icon.getWidth() / icon.getHeight() * 20, 20);
            icon.setPosition(iconBlob.getX(Align.center), iconBlob.getY(Align.center), Align.center);
            iconGroup.addActor(iconBlob);
            iconGroup.addActor(icon);
            iconGroup.setSize(iconBlob.getWidth(), iconBlob.getHeight());
            icons.add(iconGroup);
        }
        if (isRotating) {
            Group iconGroup = new Group();
            Actor iconBlob = new Button(Textures.BLOB.get());
            iconBlob.setSize(24, 24);
            Actor icon = new Button(Textures.DONATE_ROTATING_SKIN.get());
            icon.setSize(icon.getWidth() / icon.getHeight() * 20, 20);
            icon.setPosition(iconBlob.getX(Align.center), iconBlob.getY(Align.center), Align.center);
            iconGroup.addActor(iconBlob);
            iconGroup.addActor(icon);
            iconGroup.setSize(iconBlob.getWidth(), iconBlob.getHeight());
            icons.add(iconGroup);
        }


        if (isHdSkin) {
            Group iconGroup = new Group();
            Actor iconBlob = new Button(Textures.BLOB.get());
            iconBlob.setSize(24, 24);
            Actor icon = new Button(Textures.DONATE_HD_SKIN.get());
            icon.setSize(icon.getWidth() / icon.getHeight() * 30, 30);
            icon.setPosition(iconBlob.getX(Align.center) + 10, iconBlob.getY(Align.center), Align.center);
            iconGroup.addActor(icon);
            icons.add(iconGroup);
        }

        addIcons(group, icons);
    }

    /**
     * Builds one badge per true flag, in the fixed order password, invisible, rotating, favourite.
     * Each badge is a 24 × 24 blob with the icon centred on it; most icons are 20 tall, and the
     * favourite icon is 25. The badges are then laid out in a row by the array overload, so no
     * true flag means no badges.
     */
    private void addIcons(Group group, boolean hasPassword, boolean isInvisible, boolean isRotating, boolean isFavourite) {
        Array<Actor> icons = new Array<Actor>();

        if (hasPassword) {
            Group iconGroup = new Group();
            Actor iconBlob = new Button(Textures.BLOB.get());
            iconBlob.setSize(24, 24);
            Actor icon = new Button(Textures.DONATE_PASSWORD_ICON.get());
            icon.setSize(icon.getWidth() / icon.getHeight() * 20, 20);
            icon.setPosition(iconBlob.getX(Align.center), iconBlob.getY(Align.center), Align.center);
            iconGroup.addActor(iconBlob);
            iconGroup.addActor(icon);
            iconGroup.setSize(iconBlob.getWidth(), iconBlob.getHeight());
            icons.add(iconGroup);
        }
        if (isInvisible) {
            Group iconGroup = new Group();
            Actor iconBlob = new Button(Textures.BLOB.get());
            iconBlob.setSize(24, 24);
            Actor icon = new Button(Textures.DONATE_INVISIBLE_SKIN.get());
            icon.setSize(icon.getWidth() / icon.getHeight() * 20, 20);
            icon.setPosition(iconBlob.getX(Align.center), iconBlob.getY(Align.center), Align.center);
            iconGroup.addActor(iconBlob);
            iconGroup.addActor(icon);
            iconGroup.setSize(iconBlob.getWidth(), iconBlob.getHeight());
            icons.add(iconGroup);
        }
        if (isRotating) {
            Group iconGroup = new Group();
            Actor iconBlob = new Button(Textures.BLOB.get());
            iconBlob.setSize(24, 24);
            Actor icon = new Button(Textures.DONATE_ROTATING_SKIN.get());
            icon.setSize(icon.getWidth() / icon.getHeight() * 20, 20);
            icon.setPosition(iconBlob.getX(Align.center), iconBlob.getY(Align.center), Align.center);
            iconGroup.addActor(iconBlob);
            iconGroup.addActor(icon);
            iconGroup.setSize(iconBlob.getWidth(), iconBlob.getHeight());
            icons.add(iconGroup);
        }

        if (isFavourite) {
            Group iconGroup = new Group();
            Actor iconBlob = new Button(Textures.BLOB.get());
            iconBlob.setSize(24, 24);
            Actor icon = new Button(Textures.DONATE_FAVOURITE_SKIN.get());
            // The favourite icon is made 25 units tall, slightly larger than the 24-unit blob
            // behind it, with its width scaled from the texture's aspect ratio.
            icon.setSize(icon.getWidth() / icon.getHeight() * 25, 25);
            icon.setPosition(iconBlob.getX(Align.center), iconBlob.getY(Align.center), Align.center);
            iconGroup.addActor(iconBlob);
            iconGroup.addActor(icon);
            iconGroup.setSize(iconBlob.getWidth(), iconBlob.getHeight());
            icons.add(iconGroup);
        }

        addIcons(group, icons);
    }

    /**
     * Places badges left to right at x = 92 + 30·i and y = 10 in the row's coordinates, so three
     * badges start at 92, 122 and 152; a 24-unit badge leaves a 6-unit gap. The list order decides
     * the order on screen.
     */
    private void addIcons(Group group, Array<Actor> icons) {
        for (int i = 0; i < icons.size; i++) {
            Actor icon = icons.get(i);
            icon.setPosition(92 + i * 30, 10);
            group.addActor(icon);
        }
    }

}
