package pw.mirivia.network.services;

import com.badlogic.gdx.d.a_2;
import com.badlogic.gdx.graphics.Pixmap;

/**
 * Builds an animated skin for a nick from a cached file; a failed read or decode deletes the file
 * and releases the name.
 */
class Skins$15
  implements Runnable
{
  final a_2 file;
  final String fileName;
  final String nick;
  final Skins owner;

  Skins$15(Skins skins, a_2 file, String fileName, String nick)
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
      byte[] bytes = this.file.i();
      Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
      this.owner.createAnimSkin(this.fileName, this.nick, pixmap);
      return;
    }
    catch (Exception e)
    {
      // Removing the bad file forces a fresh download next time.
      this.file.k();
      this.owner.processingAnimSkins.remove(this.fileName);
    }
  }
}
