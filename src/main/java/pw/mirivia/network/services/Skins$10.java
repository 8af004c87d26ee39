package pw.mirivia.network.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.v;
import com.badlogic.gdx.w;

import pw.mirivia.engine.Game;

/**
 * Download callback for the third spritesheet of an animated skin; every outcome clears the
 * processing mark so the skin can be requested again.
 */
class Skins$10
  implements w
{
  final String fileName;
  final Skins owner;

  Skins$10(Skins skins, String fileName)
  {
    this.owner = skins;
    this.fileName = fileName;
  }

  public void handleHttpResponse(v response)
  {
    try
    {
      Gdx.a.c("downloadAnimatedSkin", this.fileName + " (" + response.c().a() + ")");
      // Any status other than 200 writes nothing and only clears the processing mark.
      if (response.c().a() != 200)
      {
        this.owner.removeProcessingAnimSkin(this.fileName);
        return;
      }
      // The body overwrites the file instead of appending, so a repeated download replaces it.
      Game.settings().getDataFolder().a(new StringBuilder().append("engine/formobile/animated/").append(this.fileName).append("-spritesheet3.png").toString()).a(response.a(), false);
      this.owner.removeProcessingAnimSkin(this.fileName);
      Gdx.a.a("SkinService", "animatedSkin " + this.fileName + "-spritesheet3.png downloaded ok");
      return;
    }
    catch (Exception e)
    {
      Gdx.a.b("SkinService3", "animatedSkin " + this.fileName + " handleHttpResponse", e);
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
