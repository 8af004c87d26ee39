package pw.mirivia.network.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.v;
import com.badlogic.gdx.w;

import pw.mirivia.engine.Game;

/**
 * Download callback for a multi-skin sheet; it only stores the PNG, and every outcome clears the
 * processing mark.
 */
class Skins$14
  implements w
{
  final String fileName;
  final Skins owner;

  Skins$14(Skins skins, String fileName)
  {
    this.owner = skins;
    this.fileName = fileName;
  }

  public void handleHttpResponse(v response)
  {
    try
    {
      Gdx.a.c("downloadMultiSkin", this.fileName + " (" + response.c().a() + ")");
      // A status other than 200 saves nothing and releases the name for a later retry.
      if (response.c().a() != 200)
      {
        this.owner.removeProcessingMultiSkin(this.fileName);
        return;
      }
      // The previous file is overwritten rather than appended to.
      Game.settings().getDataFolder().a("engine/formobile/multiskins/" + this.fileName + ".png").a(response.a(), false);
      this.owner.removeProcessingMultiSkin(this.fileName);
      Gdx.a.a("SkinService", "multiSkin " + this.fileName + ".png downloaded ok");
      return;
    }
    catch (Exception e)
    {
      Gdx.a.b("SkinService", "multiSkin " + this.fileName + " handleHttpResponse", e);
      this.owner.removeProcessingMultiSkin(this.fileName);
    }
  }

  public void failed(Throwable t)
  {
    this.owner.removeProcessingMultiSkin(this.fileName);
  }

  public void cancelled()
  {
    this.owner.removeProcessingMultiSkin(this.fileName);
  }
}
