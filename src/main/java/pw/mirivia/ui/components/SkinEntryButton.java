/*
 * Shows one skin entry's preview, starting from the no-skin placeholder. Once skins and clans are
 * loaded, act looks up the entry's nick in the user database each frame. It picks the entry's
 * texture or the placeholder, and steps animated or multi-skin frames with its own clock.
 */
package pw.mirivia.ui.components;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pw.mirivia.data.useritems.Skin;
import pw.mirivia.engine.Game;
import pw.mirivia.resources.Textures;

/**
 * SkinEntryButton class
 *
 * @see Button
 */
public final class SkinEntryButton extends Button {

    /** The animation state time */
    private transient float animStateTime = 0;

    /**
     * The entry whose nick is looked up. When it is null, act keeps the placeholder.
     */
    private Skin skin;

    /**
     * Create a SkinEntryButton
     */
    public SkinEntryButton(float width, float height, Skin skin) {
        super(null);
        setSize(width, height);
        this.skin = skin;
        setTexture(Textures.DONATE_NO_SKIN.get());
    }

    @Override
    public final void act(final float delta) {
        super.act(delta);
        if (!Game.userDatabase().isSkinsReady() || !Game.userDatabase().isClansReady()) return;

        if (skin == null) {
            return;
        }

        // Resetting to the placeholder every frame means a null, empty or unknown nick never keeps
        // an earlier texture.
        setTexture(Textures.DONATE_NO_SKIN.get());

        final String savedName = skin.getNick() == null ? null : skin.getNick().toLowerCase();
        if (savedName != null && savedName.length() > 0) {

            Skin databaseSkin = Game.userDatabase().getSkin(savedName);
            if (databaseSkin != null) {
                // A database entry without a skin shows the placeholder.
                if (databaseSkin.hasSkin()) setTexture(databaseSkin.getSkinTexture());
                else setTexture(Textures.DONATE_NO_SKIN.get());

                if (databaseSkin.isAnimatedSkin()) {
                    Animation animSkin = Game.skins().getAnimSkin(databaseSkin.getAnimationFileName(),
                            databaseSkin.getNick());
                    if (animSkin != null) {
                        // delta is divided by a tenth of the frame speed. A frame speed of 2
                        // divides by 0.2, so the clock runs at five times real time.
                        animStateTime += delta / (databaseSkin.getAnimationFramespeed() * 0.1F);
                        setTexture((TextureRegion) animSkin.getKeyFrame(animStateTime, true));
                    }
                }
                // Both animation kinds share animStateTime. With both flags set, the clock
                // advances twice per frame and the multi-skin frame is shown, because it is set
                // last.
                if (databaseSkin.isMultiSkin()) {
                    Animation multiSkin = Game.skins().getMultiSkin(databaseSkin.getMultiSkinFileName(),
                            databaseSkin.getNick());
                    if (multiSkin != null) {
                        animStateTime += delta / 1.0100000150501727;
                        setTexture((TextureRegion) multiSkin.getKeyFrame(animStateTime, true));
                    }
                }
            }
        }
    }

    @Override
    public final void draw(final Batch batch, final float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

}
