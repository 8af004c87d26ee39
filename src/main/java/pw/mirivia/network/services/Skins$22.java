/*
 * Runnable that makes a texture from a decoded sticker Pixmap and stores it as a TextureRegion in
 * the owner's stickers map under stickerId. It then disposes the Pixmap and removes the id from
 * processingStickers. The sticker is stored before its id leaves the processing set.
 */
package pw.mirivia.network.services;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pw.mirivia.engine.Game;

class Skins$22
  implements Runnable
{
  final Pixmap pixmap;
  final int stickerId;
  final Skins owner;

  Skins$22(Skins skins, Pixmap pixmap, int stickerId)
  {
    this.owner = skins;
    this.pixmap = pixmap;
    this.stickerId = stickerId;
  }

  public void run()
  {
    // Mipmaps are built only with the mipmap setting on, so that MipMapLinearLinear has levels to
    // sample. Otherwise both filters are Linear.
    Texture texture = new Texture(this.pixmap, Game.settings().isMipmapFilter());
    if (Game.settings().isMipmapFilter())
    {
      texture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
    }
    else
    {
      Texture.TextureFilter filter = Texture.TextureFilter.Linear;
      texture.setFilter(filter, filter);
    }
    this.owner.stickers.put(this.stickerId, new TextureRegion(texture));
    // The Pixmap is disposed only after the Texture has been built from it.
    this.pixmap.dispose();
    this.owner.processingStickers.remove(this.stickerId);
  }
}
