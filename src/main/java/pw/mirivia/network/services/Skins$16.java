/*
 * Listener for one animated-skin download that decodes the body through the owner's
 * dataToTextureAnim, may cache it as a PNG, and passes the Pixmap with the nick to createAnimSkin.
 * A non-200 status, an exception, failure and cancellation each release the name through
 * removeProcessingAnimSkin. The success path returns after createAnimSkin without releasing it
 * here.
 */
package pw.mirivia.network.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Settings;

class Skins$16
  implements Net.HttpResponseListener
{
  final String fileName;
  final String nick;
  final Skins owner;

  Skins$16(Skins skins, String fileName, String nick)
  {
    this.owner = skins;
    this.fileName = fileName;
    this.nick = nick;
  }

  public void handleHttpResponse(HttpResponse response)
  {
    try
    {
      Gdx.app.debug("downloadAnimatedSkin", this.fileName + " (" + response.getStatus().getStatusCode() + ")");
      // Only status 200 is decoded. Any other status releases the name and stops.
      if (response.getStatus().getStatusCode() != 200)
      {
        this.owner.removeProcessingAnimSkin(this.fileName);
        return;
      }
      byte[] bytes = response.getResult();
      Pixmap pixmap = this.owner.dataToTextureAnim(bytes);
      // The PNG is cached under every caching setting except NOT_CACHE, and only when
      // animSkinsCacheDir is set. For example, fileName "x" is written to animSkinsCacheDir/x.png
      // before createAnimSkin receives the same Pixmap.
      if ((Game.settings().getTextureCaching() != Settings.TextureCachingSetting.NOT_CACHE) && (this.owner.animSkinsCacheDir != null))
        PixmapIO.writePNG(this.owner.animSkinsCacheDir.child(this.fileName + ".png"), pixmap);
      this.owner.createAnimSkin(this.fileName, this.nick, pixmap);
      return;
    }
    catch (Exception e)
    {
      Gdx.app.error("SkinService", "animatedSkin " + this.fileName + " handleHttpResponse", e);
      this.owner.removeProcessingAnimSkin(this.fileName);
    }
  }

  public void failed(Throwable t)
  {
    this.owner.removeProcessingAnimSkin(this.fileName);
  }

  public void cancelled()
  {
    this.owner.removeProcessingAnimSkin(this.fileName);
  }
}
