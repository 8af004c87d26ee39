/*
 * Turns a single 512-pixel sprite sheet into a looping animation whose length and speed come from
 * the skin, stored in animSkins under the file name. The tile grid is sized from the frame count
 * and read column by column; the pixmap is freed and the name removed from processingAnimSkins
 * after the result is stored.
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

// Builds a looping animation from a single 512px sprite sheet
class Skins$25 implements Runnable {
		private static final boolean assertionsDisabled = !Skins.class.desiredAssertionStatus();
		final Pixmap val$pixmap;
		final String val$skinNick;
		final String val$fileName;
		final Skins this$0;

		Skins$25(Skins skins, String skinNick, Pixmap pixmap,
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
			int maxSpriteSheetSize = 8;

			TextureRegion[][] textureRegion = TextureRegion
					.split(texture, tileSize, tileSize);

			// The skin must exist; with assertions off a missing skin fails on getFullGif with a
			// NullPointerException.
			if(!assertionsDisabled && skin == null)
				throw new AssertionError();
			int fullAnimationMaxFrame = skin.getFullGif();
			int animationSpeed = skin.getGifSpeed();

			// Columns are floor(sqrt(n)), or 8 above 56 frames, and rows grow until the grid holds
			// n: 30 frames give 5 columns and 6 rows, 60 frames an 8 by 8 grid.
			int itoX = (int) Math.sqrt(fullAnimationMaxFrame);
			if (fullAnimationMaxFrame > 56)
				itoX = maxSpriteSheetSize;
			int itoXO = itoX;
			while (itoX * itoXO < fullAnimationMaxFrame)
				itoX++;

			Array<TextureRegion> array = new Array<TextureRegion>();
			int cursor = 0;
			for (int xIndex = 0; xIndex < itoXO; xIndex++) {
				for (int yIndex = 0; yIndex < itoX; yIndex++) {
					// Stops at n, so the last column may be read only in part; with n of 0 the
					// animation has no frames.
					if (cursor < fullAnimationMaxFrame) {
						cursor++;
						array.add(textureRegion[yIndex][xIndex]);
					}
				}
			}

			Gdx.app.log("Animation", val$skinNick
					+ ": texture created, frames: " + cursor + "");
			// The skin's speed is in hundredths of a second per frame, so 5 gives 0.05 seconds.
			float frameDuration = animationSpeed / 100.0f;
			Animation anim = new Animation(frameDuration, array, Animation.PlayMode.LOOP);
			Gdx.app.log("Animation", val$skinNick
					+ ": single animation done!");
			this$0.animSkins.put(val$fileName, anim);
			val$pixmap.dispose();

			this$0.processingAnimSkins.remove(val$fileName);
		}
	}
