package pw.mirivia.network.services;

import com.badlogic.gdx.d.a_2;
import com.badlogic.gdx.graphics.Pixmap;

/**
 * Loads a cached skin file into a pixmap; if it cannot be read or decoded, the file is deleted and
 * the skin id leaves the processing set.
 */
class Skins$1
  implements Runnable
{
  final a_2 file;
  final int skinId;
  final Skins owner;

  Skins$1(Skins skins, a_2 file, int skinId)
  {
    this.owner = skins;
    this.file = file;
    this.skinId = skinId;
  }

  public void run()
  {
    try
    {
      byte[] bytes = this.file.i();
      Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
      this.owner.createSkin(this.skinId, pixmap);
      return;
    }
    catch (Exception e)
    {
      // The unreadable file is removed so the next request downloads it again.
      this.file.k();
      this.owner.removeProcessingSkin(this.skinId);
    }
  }
}
