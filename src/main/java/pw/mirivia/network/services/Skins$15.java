/*
 * Runnable that reads a cached animated-skin file, decodes it into a Pixmap and passes it,
 * together with the nick, to createAnimSkin.
 */
package pw.mirivia.network.services;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;

class Skins$15
  implements Runnable
{
  final FileHandle file;
  final String fileName;
  final String nick;
  final Skins owner;

  Skins$15(Skins skins, FileHandle file, String fileName, String nick)
  {
    this.owner = skins;
    this.file = file;
    this.fileName = fileName;
    this.nick = nick;
  }

  public void run()
  {
    try
    {
      byte[] bytes = this.file.readBytes();
      Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
      this.owner.createAnimSkin(this.fileName, this.nick, pixmap);
      return;
    }
    catch (Exception e)
    {
      // A file that fails to load is deleted, and its name is taken out of processingAnimSkins
      // directly.
      this.file.delete();
      this.owner.processingAnimSkins.remove(this.fileName);
    }
  }
}
