/*
 * Listener for one animated-skin download that writes the body to
 * engine/formobile/animated/<fileName>-spritesheet.png in the data folder. Each exit calls
 * removeProcessingAnimSkin for the same fileName: after a save, on a non-200 status, on an
 * exception, on failure and on cancellation.
 */
package pw.mirivia.network.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net;

import pw.mirivia.engine.Game;

class Skins$12
  implements Net.HttpResponseListener
{
  final String fileName;
  final Skins owner;

  Skins$12(Skins skins, String fileName)
  {
    this.owner = skins;
    this.fileName = fileName;
  }

  public void handleHttpResponse(HttpResponse response)
  {
    try
    {
      Gdx.app.debug("downloadAnimatedSkin", this.fileName + " (" + response.getStatus().getStatusCode() + ")");
      // Only status 200 leads to a write. Every other status just releases the name.
      if (response.getStatus().getStatusCode() != 200)
      {
        this.owner.removeProcessingAnimSkin(this.fileName);
        return;
      }
      // The file is written whole with append false, so a previous spritesheet.png for this name
      // is replaced.
      Game.settings().getDataFolder().child(new StringBuilder().append("engine/formobile/animated/").append(this.fileName).append("-spritesheet.png").toString()).writeBytes(response.getResult(), false);
      this.owner.removeProcessingAnimSkin(this.fileName);
      Gdx.app.log("SkinService", "animatedSkin " + this.fileName + "-spritesheet.png downloaded ok");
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
