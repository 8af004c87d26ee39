/*
 * Runnable that turns a decoded avatar Pixmap into a texture and stores it as a TextureRegion in
 * the owner's avatars map under its url. It then disposes the Pixmap and removes the url from
 * processingAvatars. The region is stored before the url is removed, so the url stays in at least
 * one of the two maps throughout this method.
 */
package pw.mirivia.network.services;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pw.mirivia.engine.Game;

class Skins$19
  implements Runnable
{
  final Pixmap pixmap;
  final String url;
  final Skins owner;

  Skins$19(Skins skins, Pixmap pixmap, String url)
  {
    this.owner = skins;
    this.pixmap = pixmap;
    this.url = url;
  }

  public void run()
  {
    // The second argument requests mipmaps exactly when the mipmap setting is on, which the
    // MipMapLinearLinear minification filter below relies on. Without mipmaps, Linear is used for
    // both filters.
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
    this.owner.avatars.put(this.url, new TextureRegion(texture));
    // The Pixmap is disposed only after the Texture has been built from it.
    this.pixmap.dispose();
    this.owner.processingAvatars.remove(this.url);
  }
}
