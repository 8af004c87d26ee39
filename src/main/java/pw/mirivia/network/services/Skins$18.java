package pw.mirivia.network.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.v;
import com.badlogic.gdx.w;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Settings;

/**
 * Download callback for an animated skin without a nick: decode, optionally cache, then create.
 */
class Skins$18
  implements w
{
  final String fileName;
  final Skins owner;

  Skins$18(Skins skins, String fileName)
  {
    this.owner = skins;
    this.fileName = fileName;
  }

  public void handleHttpResponse(v response)
  {
    try
    {
      Gdx.a.c("downloadAnimatedSkin", this.fileName + " (" + response.c().a() + ")");
      // A status other than 200 only releases the name.
      if (response.c().a() != 200)
      {
        this.owner.removeProcessingAnimSkin(this.fileName);
        return;
      }
      byte[] bytes = response.a();
      Pixmap pixmap = this.owner.dataToTextureAnim(bytes);
      // Disk caching is optional; with it off or no cache folder, creation still proceeds.
      if ((Game.settings().getTextureCaching() != Settings.TextureCachingSetting.NOT_CACHE) && (this.owner.animSkinsCacheDir != null))
        PixmapIO.writePNG(this.owner.animSkinsCacheDir.a(this.fileName + ".png"), pixmap);
      this.owner.createAnimSkin(this.fileName, pixmap);
      return;
    }
    catch (Exception e)
    {
      Gdx.a.b("SkinService", "animatedSkin " + this.fileName + " handleHttpResponse", e);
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
