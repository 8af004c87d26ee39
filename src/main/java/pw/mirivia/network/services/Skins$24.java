/*
 * Turns one multiskin sprite sheet into a looping animation of one second per frame, stored in
 * multiSkins under the file name. Normal skins use 512-pixel tiles in rows of 8, HD skins
 * 1024-pixel tiles in rows of 4; the row count comes from the skin's frame total, and tiles are
 * read row by row until that total is reached. The pixmap is disposed and the name leaves
 * processingMultiSkins once the animation is stored.
 */
package pw.mirivia.network.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import pw.mirivia.data.useritems.Skin;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Utils;

// Builds a multiskin animation from a single sprite sheet
class Skins$24 implements Runnable {
		/**
		 * Mirrors Java's assert: true when assertions are disabled for Skins, so the null check
		 * below runs only with assertions on.
		 */
		private static final boolean assertionsDisabled = !Skins.class.desiredAssertionStatus();
		final Pixmap val$pixmap;
		final String val$skinNick;
		final String val$fileName;
		final Skins this$0;

		Skins$24(Skins skins, String skinNick, Pixmap pixmap,
				String fileName) {
			this$0 = skins;
			val$skinNick = skinNick;
			val$pixmap = pixmap;
			val$fileName = fileName;
		}

		@Override
		public void run() {
			Skin skin = Game.userDatabase().getSkin(val$skinNick);
			Texture texture = new Texture(val$pixmap, Game
					.settings().isMipmapFilter());

			if (Game.settings().isMipmapFilter()) {
				if (Utils.isIos()) {
					texture.setFilter(
							Texture.TextureFilter.MipMapLinearLinear,
							Texture.TextureFilter.Linear);
				} else
					texture.setFilter(
							Texture.TextureFilter.MipMapLinearLinear,
							Texture.TextureFilter.Linear);
			} else
				texture.setFilter(Texture.TextureFilter.Linear,
						Texture.TextureFilter.Linear);


			int tileSize = 512;
			// The skin must exist; with assertions off a missing skin fails at isHdSkin with a
			// NullPointerException.
			if(!assertionsDisabled && skin == null)
				throw new AssertionError();
			int maxSpriteSheetSize = 8;
			if (skin.isHdSkin()){

				maxSpriteSheetSize = 4;
				tileSize = 1024;
			}

			int animationMaxFrame = skin.getMultiSkinMaxFrames();
			int k = 1;

			// Row count is the frame total divided by the row length, rounded up and capped at 8:
			// 20 frames in rows of 8 give 3 rows.
			if (animationMaxFrame <= maxSpriteSheetSize) {
				k = 1;
			}
			if (animationMaxFrame > maxSpriteSheetSize) {
				k = 2;
			}
			if (animationMaxFrame > maxSpriteSheetSize * 2) {
				k = 3;
			}
			if (animationMaxFrame > maxSpriteSheetSize * 3) {
				k = 4;
			}
			if (animationMaxFrame > maxSpriteSheetSize * 4) {
				k = 5;
			}
			if (animationMaxFrame > maxSpriteSheetSize * 5) {
				k = 6;
			}
			if (animationMaxFrame > maxSpriteSheetSize * 6) {
				k = 7;
			}
			if (animationMaxFrame > maxSpriteSheetSize * 7) {
				k = 8;
			}
			// HD skins are recounted with rows of 4 and capped at 4 rows, so 10 frames give 3
			// rows.
			if (skin.isHdSkin()) {
				k = 1;
				if (animationMaxFrame <= maxSpriteSheetSize) {
					k = 1;
				}
				if (animationMaxFrame > maxSpriteSheetSize) {
					k = 2;
				}
				if (animationMaxFrame > maxSpriteSheetSize * 2) {
					k = 3;
				}
				if (animationMaxFrame > maxSpriteSheetSize * 3) {
					k = 4;
				}
				maxSpriteSheetSize = 4;
			}

			TextureRegion[][] textureRegion = TextureRegion
					.split(texture, tileSize, tileSize);
			Array<TextureRegion> array = new Array<TextureRegion>();
			int cursor = 0;
			for (int xIndex = 0; xIndex < k ; xIndex++) {
				for (int yIndex = 0; yIndex < maxSpriteSheetSize; yIndex++) {
					if (cursor < animationMaxFrame) {
						cursor++;
						// Here the first index is the row, so each row is read left to right
						// before the next one.
						array.add(textureRegion[xIndex][yIndex]);
					} 
				}
			}

			Gdx.app.log("Multiskin", val$skinNick
					+ ": texture created, frames: " + cursor + "");
			Animation anim = new Animation(1.0f, array, Animation.PlayMode.LOOP);

			this$0.multiSkins.put(val$fileName, anim);
			val$pixmap.dispose();
			this$0.processingMultiSkins.remove(val$fileName);
		}
	}
