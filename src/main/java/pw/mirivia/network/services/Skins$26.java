/*
 * Builds an animation stepping every 0.1 seconds, in libGDX's default non-looping play mode, from
 * the tiles of a skin texture and stores it in animSkins under the file name. The skin's frame
 * count decides the tiling and how many tiles are kept; the pixmap is then disposed and the name
 * removed from processingAnimSkins.
 */
package pw.mirivia.network.services;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import pw.mirivia.data.useritems.Skin;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Utils;

// Builds an animation from the tiles of a frame strip or sheet
class Skins$26 implements Runnable {
		final Pixmap val$pixmap;

		final String val$skinNick;
		final String val$fileName;
		final Skins this$0;

		Skins$26(Skins skins, String skinNick, Pixmap pixmap,
				String fileName) {
			this$0 = skins;
			val$skinNick = skinNick;
			val$pixmap = pixmap;
			val$fileName = fileName;
		}

		@Override
		public void run() {
			Skin skin = Game.userDatabase().getSkin(val$skinNick);
			int animationMaxFrame = 0;
			if (skin != null)
				animationMaxFrame = skin.getAnimationMaxFrame();
			boolean isHdSkin = false;
			// More than 16 frames switches to 256-pixel tiles and, on iOS, to a minification
			// filter without mipmaps.
			if (animationMaxFrame > 16)
				isHdSkin = true;
			Texture texture = new Texture(val$pixmap, Game
					.settings().isMipmapFilter());
			if (Game.settings().isMipmapFilter()) {
				if (Utils.isIos()) {
					if (!isHdSkin)
						texture.setFilter(
								Texture.TextureFilter.MipMapLinearLinear,
								Texture.TextureFilter.Linear);
					else
						texture.setFilter(
								Texture.TextureFilter.Linear,
								Texture.TextureFilter.Linear);
				} else
					texture.setFilter(
							Texture.TextureFilter.MipMapLinearLinear,
							Texture.TextureFilter.Linear);
			} else
				texture.setFilter(Texture.TextureFilter.Linear,
						Texture.TextureFilter.Linear);

			// Otherwise the texture height is the tile size, so a horizontal strip of square
			// frames splits into one tile per frame.
			int tileSize = texture.getHeight();
			if (isHdSkin)
				tileSize = 256;
			TextureRegion[][] textureRegion = TextureRegion
					.split(texture, tileSize, tileSize);
			Array<TextureRegion> array = new Array<TextureRegion>();
			// Rows are appended in order, so tiles run left to right, then top to bottom.
			for (TextureRegion[] row : textureRegion)
				array.addAll(row);
			// A positive count sets the length: an 8-frame strip 640 by 64 yields ten tiles, cut
			// to eight.
			if (animationMaxFrame > 0)
				array.size = animationMaxFrame;
			Animation anim = new Animation(0.1f, array);
			this$0.animSkins.put(val$fileName, anim);
			val$pixmap.dispose();
			this$0.processingAnimSkins.remove(val$fileName);
		}
	}
