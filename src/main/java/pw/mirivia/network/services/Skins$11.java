package pw.mirivia.network.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.v;
import com.badlogic.gdx.w;

import pw.mirivia.engine.Game;

/**
 * Download callback for the fourth spritesheet of an animated skin; success, error, failure and
 * cancel all clear the processing mark.
 */
class Skins$11
  implements w
{
  final String fileName;
  final Skins owner;

  Skins$11(Skins skins, String fileName)
  {
    this.owner = skins;
    this.fileName = fileName;
  }

  public void handleHttpResponse(v response)
  {
    try
    {
      Gdx.a.c("downloadAnimatedSkin", this.fileName + " (" + response.c().a() + ")");
      // A status other than 200 writes no file and just releases the name.
      if (response.c().a() != 200)
      {
        this.owner.removeProcessingAnimSkin(this.fileName);
        return;
      }
      // Overwrites any earlier copy of the fourth spritesheet for this name.
      Game.settings().getDataFolder().a(new StringBuilder().append("engine/formobile/animated/").append(this.fileName).append("-spritesheet4.png").toString()).a(response.a(), false);
      this.owner.removeProcessingAnimSkin(this.fileName);
      Gdx.a.a("SkinService", "animatedSkin " + this.fileName + "-spritesheet4.png downloaded ok");
      return;
    }
    catch (Exception e)
    {
      Gdx.a.b("SkinService4", "animatedSkin " + this.fileName + " handleHttpResponse", e);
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
