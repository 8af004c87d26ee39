package pw.mirivia.network.services;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import pw.mirivia.data.useritems.Skin;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Utils;

// Builds an animation from a strip of square frames, keyed by nick
class Skins$27 implements Runnable {
		final Pixmap val$pixmap;

		final String val$nick;
		final Skins this$0;

		Skins$27(Skins skins, Pixmap pixmap,
				String nick) {
			this$0 = skins;
			val$pixmap = pixmap;
			val$nick = nick;
		}

		@Override
		public void run() {
			Texture texture = new Texture(val$pixmap, Game.settings().isMipmapFilter());
			if (Game.settings().isMipmapFilter()) {
				if (Utils.isIos())
					texture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
				 else
					texture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
			 } else
				texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);


			// Frames are squares as tall as the image, so row 0 holds the whole strip.
			TextureRegion[][] textureRegion = TextureRegion.split(texture, texture.getHeight(), texture.getHeight());
			Array<TextureRegion> array = new Array<TextureRegion>(textureRegion[0]);
			Skin skin = Game.userDatabase().getSkin(val$nick);
			System.out.println("nick = " + val$nick);
			int animationMaxFrame = 0;
			if (skin != null)
				animationMaxFrame = skin.getAnimationMaxFrame();
			// A missing skin or a count of 0 keeps all tiles; otherwise the array is cut to the
			// count when it is smaller than the number of tiles.
			if (animationMaxFrame > 0 && animationMaxFrame < array.size)
				array.size = animationMaxFrame;
			Animation anim = new Animation(0.1f, array);
			// Cached and unmarked under the nick, not a file name.
			this$0.animSkins.put(val$nick, anim);
			val$pixmap.dispose();
			this$0.processingAnimSkins.remove(val$nick);
		}
	}
