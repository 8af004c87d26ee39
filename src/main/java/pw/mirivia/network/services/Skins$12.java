package pw.mirivia.network.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.v;
import com.badlogic.gdx.w;

import pw.mirivia.engine.Game;

/**
 * Download callback for the base spritesheet of an animated skin; every path clears the processing
 * mark for the file name.
 */
class Skins$12
  implements w
{
  final String fileName;
  final Skins owner;

  Skins$12(Skins skins, String fileName)
  {
    this.owner = skins;
    this.fileName = fileName;
  }

  public void handleHttpResponse(v response)
  {
    try
    {
      Gdx.a.c("downloadAnimatedSkin", this.fileName + " (" + response.c().a() + ")");
      // A status other than 200 leaves the disk untouched and releases the name.
      if (response.c().a() != 200)
      {
        this.owner.removeProcessingAnimSkin(this.fileName);
        return;
      }
      // Written with overwrite semantics, so a retry replaces a partial file.
      Game.settings().getDataFolder().a(new StringBuilder().append("engine/formobile/animated/").append(this.fileName).append("-spritesheet.png").toString()).a(response.a(), false);
      this.owner.removeProcessingAnimSkin(this.fileName);
      Gdx.a.a("SkinService", "animatedSkin " + this.fileName + "-spritesheet.png downloaded ok");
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
