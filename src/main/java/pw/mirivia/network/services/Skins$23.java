/*
 * Builds one looping animation for a skin whose frames span several decoded sprite sheets, each
 * cut into 512-pixel tiles. Every sheet before the last is read as a full 8 by 8 grid, column by
 * column, and the last sheet supplies only the frames still missing from the skin's total. The
 * finished animation goes into the outer Skins' animSkins under the file name, the source pixmaps
 * are disposed, and only then is the file name removed from processingAnimSkins. Creating textures
 * needs libGDX's GL context, so run must execute on the rendering thread.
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

// Builds a looping animation from several 512px sprite sheets
class Skins$23 implements Runnable {
		/**
		 * Sheets in frame order; the last element is always read as the partial tail sheet, and at
		 * most the first four are disposed at the end.
		 */
		final Pixmap[] val$allSheets;
		final String val$skinNick;
		final String val$fileName;
		final Skins this$0;

		Skins$23(Skins skins, String skinNick, Pixmap[] allSheets,
				String fileName) {
			this$0 = skins;
			val$skinNick = skinNick;
			val$allSheets = allSheets;
			val$fileName = fileName;
		}

		@Override
		public void run() {
			// With no skin entry the frame total stays 0 and the speed 4, which is 0.04 seconds
			// per frame.
			Skin skin = Game.userDatabase().getSkin(val$skinNick);
			int fullAnimationMaxFrame = 0;
			int animationSpeed = 4;
			if (skin != null) {
				fullAnimationMaxFrame = skin.getFullGif();
				animationSpeed = skin.getGifSpeed();
			}
			Texture texture = new Texture(val$allSheets[0], Game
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

			// Split's result is indexed row first, so reading textureRegion[yIndex][xIndex] with x
			// in the outer loop walks down each column before moving right, and the 64 tiles bring
			// the cursor to 64.
			TextureRegion[][] textureRegion = TextureRegion
					.split(texture, 512, 512);
			Array<TextureRegion> array = new Array<TextureRegion>();
			int cursor = 0;
			for (int xIndex = 0; xIndex < 8; xIndex++) {
				for (int yIndex = 0; yIndex < 8; yIndex++) {
					if (cursor < 64) {
						cursor++;
						array.add(textureRegion[yIndex][xIndex]);
					}
				}
			}
			Gdx.app.log("Animation", val$skinNick
					+ ": texture1 created, frames: " + cursor);
			// A second full sheet is read only when at least three sheets exist, because with two
			// the second one is the tail sheet handled below; the third sheet is likewise read as
			// full only when there are four.
			if (val$allSheets.length > 2) {
				texture = new Texture(val$allSheets[1], Game.settings()
						.isMipmapFilter());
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
				TextureRegion[][] textureRegion2 = TextureRegion
						.split(texture, 512, 512);
				for (int xIndex = 0; xIndex < 8; xIndex++) {
					for (int yIndex = 0; yIndex < 8; yIndex++) {
						if (cursor < 128) {
							cursor++;
							array.add(textureRegion2[yIndex][xIndex]);
						}
					}
				}
				Gdx.app.log("Animation", val$skinNick
						+ ": texture2 created, frames: " + cursor);
			}
			if (val$allSheets.length > 3) {
				texture = new Texture(val$allSheets[2], Game.settings()
						.isMipmapFilter());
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
				TextureRegion[][] textureRegion2 = TextureRegion
						.split(texture, 512, 512);
				for (int xIndex = 0; xIndex < 8; xIndex++) {
					for (int yIndex = 0; yIndex < 8; yIndex++) {
						if (cursor < 192) {
							cursor++;
							array.add(textureRegion2[yIndex][xIndex]);
						}
					}
				}
				Gdx.app.log("Animation", val$skinNick
						+ ": texture3 created, frames: " + cursor);
			}

			int maxSpriteSheetSize = 8;
			texture = new Texture(val$allSheets[(val$allSheets.length - 1)],
					Game.settings().isMipmapFilter());

			// Frames left for the last sheet after 64 per full sheet
			int k = fullAnimationMaxFrame
					- (val$allSheets.length - 1) * 64;
			// Tail grid: columns m = floor(sqrt(k)), or 8 when k exceeds 56, and rows grow until
			// rows times columns covers k. For 150 frames over three sheets, k = 150 - 128 = 22,
			// so m = 4 and rows rise from 4 to 6, giving 24 slots of which 22 are taken.
			int itoX = (int) Math.sqrt(k);
			if (k > 56)
				itoX = maxSpriteSheetSize;
			int m = itoX;

			while (itoX * m < k)
				itoX++;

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

			TextureRegion[][] textureRegion2 = TextureRegion.split(
					texture, 512, 512);
			for (int xIndex = 0; xIndex < m; xIndex++) {
				for (int yIndex = 0; yIndex < itoX; yIndex++) {
					// Stops at the skin's total, so unused slots of the tail grid are skipped.
					if (cursor < fullAnimationMaxFrame) {
						cursor++;
						array.add(textureRegion2[yIndex][xIndex]);

					}
				}
			}
			Gdx.app.log("Animation", val$skinNick
					+ ": last texture created, frames: " + cursor);
			// Frame duration in seconds is the skin's speed in hundredths, so a speed of 4 gives
			// 0.04.
			Animation anim = new Animation(animationSpeed / 100.0f, array,
					Animation.PlayMode.LOOP);
			this$0.animSkins.put(val$fileName, anim);
			Gdx.app.log("Animation", val$skinNick
					+ ": multi animation done!");
			// The pixel data has already been uploaded into the textures, so the pixmaps can be
			// freed here.
			val$allSheets[0].dispose();
			if (val$allSheets.length > 1)
				val$allSheets[1].dispose();
			if (val$allSheets.length > 2)
				val$allSheets[2].dispose();
			if (val$allSheets.length > 3)
				val$allSheets[3].dispose();
			// Cleared only after the animation is stored, so at each point the name is in at least
			// one of the two maps.
			this$0.processingAnimSkins.remove(val$fileName);
		}
	}
