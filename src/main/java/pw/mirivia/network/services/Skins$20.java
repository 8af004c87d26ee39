/*
 * Runnable that builds a texture from a decoded skin Pixmap and stores it as a TextureRegion in
 * the owner's skins map under skinId. It then disposes the Pixmap and releases the id through
 * removeProcessingSkin. The region is stored before the id is released.
 */
package pw.mirivia.network.services;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pw.mirivia.engine.Game;

class Skins$20
  implements Runnable
{
  final Pixmap pixmap;
  final int skinId;
  final Skins owner;

  Skins$20(Skins skins, Pixmap pixmap, int skinId)
  {
    this.owner = skins;
    this.pixmap = pixmap;
    this.skinId = skinId;
  }

  public void run()
  {
    // Mipmaps are generated only when the mipmap setting is on, matching the MipMapLinearLinear
    // filter set just below. Otherwise both filters are Linear.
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
    this.owner.skins.put(this.skinId, new TextureRegion(texture));
    // The Pixmap is disposed only after the Texture has been built from it.
    this.pixmap.dispose();
    this.owner.removeProcessingSkin(this.skinId);
  }
}
