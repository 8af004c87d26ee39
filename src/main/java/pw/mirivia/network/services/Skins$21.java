/*
 * Runnable that creates a texture from a decoded test-skin Pixmap and puts it as a TextureRegion
 * into the owner's testSkins map under testSkinId. It then disposes the Pixmap and removes the id
 * from processingTestSkins. Because the region is stored first, the id is already in testSkins
 * when it leaves the processing set.
 */
package pw.mirivia.network.services;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pw.mirivia.engine.Game;

class Skins$21
  implements Runnable
{
  final Pixmap pixmap;
  final int testSkinId;
  final Skins owner;

  Skins$21(Skins skins, Pixmap pixmap, int testSkinId)
  {
    this.owner = skins;
    this.pixmap = pixmap;
    this.testSkinId = testSkinId;
  }

  public void run()
  {
    // The mipmap setting decides both whether mipmaps are built here and which minification filter
    // is applied below.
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
    this.owner.testSkins.put(this.testSkinId, new TextureRegion(texture));
    // The Pixmap is disposed only after the Texture has been built from it.
    this.pixmap.dispose();
    this.owner.processingTestSkins.remove(this.testSkinId);
  }
}
