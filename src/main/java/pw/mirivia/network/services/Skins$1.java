/*
 * Runnable that reads a stored skin file, decodes its bytes into a Pixmap and passes it to the
 * owner's createSkin under the given id.
 */
package pw.mirivia.network.services;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;

class Skins$1
  implements Runnable
{
  final FileHandle file;
  final int skinId;
  final Skins owner;

  Skins$1(Skins skins, FileHandle file, int skinId)
  {
    this.owner = skins;
    this.file = file;
    this.skinId = skinId;
  }

  public void run()
  {
    try
    {
      byte[] bytes = this.file.readBytes();
      Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
      this.owner.createSkin(this.skinId, pixmap);
      return;
    }
    catch (Exception e)
    {
      // A file that cannot be read or decoded is deleted, and the id is then released through
      // removeProcessingSkin.
      this.file.delete();
      this.owner.removeProcessingSkin(this.skinId);
    }
  }
}
