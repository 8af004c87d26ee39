/*
 * Runnable that loads a saved multi-skin spritesheet from disk, decodes it into a Pixmap and hands
 * it, with the nick, to createMultiSkinFromSpritesheet.
 */
package pw.mirivia.network.services;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;

class Skins$13
  implements Runnable
{
  final FileHandle file;
  final String fileName;
  final String nick;
  final Skins owner;

  Skins$13(Skins skins, FileHandle file, String fileName, String nick)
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
      this.owner.createMultiSkinFromSpritesheet(this.fileName, this.nick, pixmap);
      return;
    }
    catch (Exception e)
    {
      // On a read or decode error the file is deleted. The name is then removed from the owner's
      // processingMultiSkins set directly, not through a helper method.
      this.file.delete();
      this.owner.processingMultiSkins.remove(this.fileName);
    }
  }
}
