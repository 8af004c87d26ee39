/*
 * Shows the player's current skin as a 60x60 button framed by a ring tinted with the selected
 * player color, and clicking it opens the color picker. A refresh Runnable chooses the skin
 * texture. It searches the logged-in account's skins and clan prefixes first, then the user
 * database. Each frame, act re-reads the database, re-tints the ring and advances animated skins.
 * The Runnable, act and draw share savedName, emptySkin and transparentSkin.
 */
package pw.mirivia.ui.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import pw.mirivia.data.PlayerColors;
import pw.mirivia.data.useritems.Clan;
import pw.mirivia.data.useritems.Skin;
import pw.mirivia.engine.Game;
import pw.mirivia.network.Packages;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.dialogs.ColorPicker.PickerCallback;

/**
 * ColorPickerButton class
 *
 * @see Button
 */
public final class ColorPickerButton extends Button {

    /** The color picker background */
    protected Button colorPickerBackground, transparentBackground;

    /** Is skin transparent */
    protected boolean transparentSkin;

    /** Check if user has skin */
    protected boolean emptySkin;

    /** The player name */
    protected String savedName;

    /** The animation state time */
    private transient float animStateTime;

    /**
     * Create a ColorPickerButton
     *
     * @param scrX
     *            Position of x
     * @param y
     *            Position of y
     */
    public ColorPickerButton(final float scrX, final float y) {
        super(null);
        setPosition(scrX, y);
        savedName = "";
        animStateTime = 0;

        // The ring is 14 units larger than the button and shifted by 7 on both axes, so it leaves
        // a 7-unit margin on every side. The transparency backdrop sits exactly under the button.
        setSize(60, 60);
        colorPickerBackground = new Button(Textures.CIRCLED_BLOB.get(), scrX - 7, y - 7);
        colorPickerBackground.setSize(74, 74);
        transparentBackground = new Button(Textures.BLOB.get(), scrX, y);
        transparentBackground.setSize(60, 60);

        addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {

                final PickerCallback callback = new PickerCallback() {
                    @Override
                    public void call(final int index, final Color color) {
                        // The chosen palette index is always stored in settings, but it is passed
                        // to Packages.setColor only while a game screen is active.
                        Game.settings().setSelectedColor(index);
                        if (Game.screens().isIngame()) {
                            Packages.setColor(index);
                        }
                    }
                };
                Game.dialogs().showColorPickerMenu(callback, false);
            }
        });

        setDynamicRefresh(new Runnable() {
            @Override
            public void run() {
                // Skips the lookup when the name is unchanged and the last lookup found nothing.
                // Because act also writes savedName each frame, after act has run this test is
                // decided by emptySkin alone.
                if (Game.settings().getUserName().toLowerCase().equals(savedName)) {
                    if (emptySkin) {
                        return;
                    }
                }
                // Nothing is resolved until both the skin and clan lists are loaded, so the
                // previous texture stays in place.
                if (!Game.userDatabase().isSkinsReady() || !Game.userDatabase().isClansReady()) {
                    return;
                }
                savedName = Game.settings().getUserName().toLowerCase();

                // Lookup order is account skins, then account clan prefixes, then database skin by
                // name, then database clan by name. The first hit sets the texture and flags and
                // returns.
                if (Game.userAccount().isLoginPerformed()) {
                    for (int i = 0; i < Game.userAccount().getSkins().size; i++) {
                        final Skin skin = Game.userAccount().getSkins().get(i);
                        // Nicks are compared lowercased, so an account skin "Bob" matches the name
                        // "bob". Entries with empty nicks are passed over.
                        if (skin.getNick().toLowerCase().equals(savedName)) {
                            if (skin.getNick().toString().length() > 0) {
                                final Skin userSkin = Game.userDatabase().getSkin(skin.getNick());

                                if (userSkin != null) {
                                    // Animated or square skins use the database entry's texture,
                                    // and others use the account entry's. A missing database entry
                                    // leaves the texture unchanged, but the flags are still set.
                                    if (userSkin.isAnimatedSkin() || userSkin.isSquareSkin()) {
                                        setTexture(userSkin.getSkinTexture());
                                    } else {
                                        setTexture(skin.getSkinTexture());
                                    }
                                }
                                transparentSkin = skin.isTransparentSkin();
                                emptySkin = false;
                                return;
                            }

                        }
                    }

                    for (int i = 0; i < Game.userAccount().getClans().size; i++) {
                        final Clan clan = Game.userAccount().getClans().get(i);
                        // A clan matches when the lowercased name starts with its lowercased
                        // prefix, e.g. prefix "AB" matches "abtom". The first matching clan in
                        // list order wins.
                        if (savedName.toLowerCase().startsWith(clan.getClanPrefix().toLowerCase())) {
                            setTexture(clan.getSkinTexture());
                            transparentSkin = clan.isTransparentSkin();
                            emptySkin = false;
                            return;
                        }
                    }
                }

                Skin skin = Game.userDatabase().getSkin(savedName);
                if (skin != null) {
                    setTexture(skin.getSkinTexture());
                    transparentSkin = skin.isTransparentSkin();
                    emptySkin = false;
                    return;
                }

                Clan clan = Game.userDatabase().getClan(savedName);
                if (clan != null) {
                    setTexture(clan.getSkinTexture());
                    transparentSkin = clan.isTransparentSkin();
                    emptySkin = false;
                    return;
                }

                // With no match the texture is cleared and emptySkin is set, which lets later
                // refreshes skip until the name changes.
                setTexture((TextureRegion) null);
                transparentSkin = false;
                emptySkin = true;
            }
        });
    }

    @Override
    public final void act(final float delta) {
        super.act(delta);

        // The ring is re-tinted every frame from the stored palette index, so a color chosen in
        // the picker shows without any further call.
        colorPickerBackground.setColor(PlayerColors.getInstance().getColor(Game.settings().getSelectedColor()));
        savedName = Game.settings().getUserName().toLowerCase();

        boolean match = savedName.equals(Game.settings().getUserName().toLowerCase());

        // An empty name stops here and skips the per-frame texture updates below.
        if (savedName == null || savedName.length() <= 0) {
            return;
        }

        // The clan texture is set first, and a skin for the same name overrides it.
        // transparentSkin is not updated on this path.
        Clan clan = Game.userDatabase().getClan(savedName);
        if (clan != null) {
            setTexture(clan.getSkinTexture());
        }

        Skin skin = Game.userDatabase().getSkin(savedName);
        if (skin != null) {
            setTexture(skin.getSkinTexture());

            if (skin.isAnimatedSkin()) {
                Animation animSkin = Game.skins().getAnimSkin(skin.getAnimationFileName(), skin.getNick());
                if (animSkin != null) {
                    // Frame speed scales the animation clock. With a frame speed of 5, delta is
                    // divided by 0.5, so the clock runs twice as fast as real time.
                    animStateTime += delta / (skin.getAnimationFramespeed() * 0.1F);
                    setTexture((TextureRegion) animSkin.getKeyFrame(animStateTime, true));
                }
            }
            // Animated and multi skins share animStateTime. A skin with both flags advances the
            // clock twice per frame and shows the multi-skin frame, because it is set last.
            if (skin.isMultiSkin()) {
                Animation multiSkin = Game.skins().getMultiSkin(skin.getMultiSkinFileName(), skin.getNick());
                if (multiSkin != null) {
                    animStateTime += delta / 1.0100000150501727;
                    setTexture((TextureRegion) multiSkin.getKeyFrame(animStateTime, true));
                }
            }
        }
    }

    @Override
    public final void draw(final Batch batch, final float parentAlpha) {
        // The drawing order sets the layering: the tinted ring at the back, the backdrop for
        // transparent skins next, then the skin texture on top.
        colorPickerBackground.draw(batch, parentAlpha);
        if (transparentSkin) {
            transparentBackground.draw(batch, parentAlpha);
        }
        super.draw(batch, parentAlpha);
    }

}
