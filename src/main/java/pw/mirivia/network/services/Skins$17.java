/*
 * Runnable that reads a cached animated-skin file, decodes it into a Pixmap and gives it to the
 * createAnimSkin overload that takes no nick.
 */
package pw.mirivia.network.services;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;

class Skins$17
  implements Runnable
{
  final FileHandle file;
  final String fileName;
  final Skins owner;

  Skins$17(Skins skins, FileHandle file, String fileName)
  {
    this.owner = skins;
    this.file = file;
    this.fileName = fileName;
  }

  public void run()
  {
    try
    {
      byte[] bytes = this.file.readBytes();
      Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
      this.owner.createAnimSkin(this.fileName, pixmap);
      return;
    }
    catch (Exception e)
    {
      // If reading or decoding throws, the file is deleted and the name is dropped from
      // processingAnimSkins directly.
      this.file.delete();
      this.owner.processingAnimSkins.remove(this.fileName);
    }
  }
}
