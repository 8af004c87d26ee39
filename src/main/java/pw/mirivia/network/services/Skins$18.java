/*
 * Listener for one animated-skin download without a nick. It decodes the body through
 * dataToTextureAnim, optionally caches it as a PNG, then passes the Pixmap to
 * createAnimSkin(fileName, pixmap). A non-200 status, an exception, failure and cancellation
 * release the name via removeProcessingAnimSkin. A success returns straight after createAnimSkin.
 */
package pw.mirivia.network.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Settings;

class Skins$18
  implements Net.HttpResponseListener
{
  final String fileName;
  final Skins owner;

  Skins$18(Skins skins, String fileName)
  {
    this.owner = skins;
    this.fileName = fileName;
  }

  public void handleHttpResponse(HttpResponse response)
  {
    try
    {
      Gdx.app.debug("downloadAnimatedSkin", this.fileName + " (" + response.getStatus().getStatusCode() + ")");
      // Any status other than 200 releases the name with nothing decoded or cached.
      if (response.getStatus().getStatusCode() != 200)
      {
        this.owner.removeProcessingAnimSkin(this.fileName);
        return;
      }
      byte[] bytes = response.getResult();
      Pixmap pixmap = this.owner.dataToTextureAnim(bytes);
      // Caching is skipped only under NOT_CACHE or when animSkinsCacheDir is null. Otherwise
      // <fileName>.png is written before the Pixmap goes to createAnimSkin.
      if ((Game.settings().getTextureCaching() != Settings.TextureCachingSetting.NOT_CACHE) && (this.owner.animSkinsCacheDir != null))
        PixmapIO.writePNG(this.owner.animSkinsCacheDir.child(this.fileName + ".png"), pixmap);
      this.owner.createAnimSkin(this.fileName, pixmap);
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
