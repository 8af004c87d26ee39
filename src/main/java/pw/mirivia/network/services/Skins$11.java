/*
 * Listener for one animated-skin download that stores the body as
 * engine/formobile/animated/<fileName>-spritesheet4.png under the data folder. Success, a non-200
 * status, an exception, failure and cancellation all end in removeProcessingAnimSkin(fileName), so
 * no path leaves the name marked as in progress.
 */
package pw.mirivia.network.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net;

import pw.mirivia.engine.Game;

class Skins$11
  implements Net.HttpResponseListener
{
  final String fileName;
  final Skins owner;

  Skins$11(Skins skins, String fileName)
  {
    this.owner = skins;
    this.fileName = fileName;
  }

  public void handleHttpResponse(HttpResponse response)
  {
    try
    {
      Gdx.app.debug("downloadAnimatedSkin", this.fileName + " (" + response.getStatus().getStatusCode() + ")");
      // A status other than 200 is treated as a miss. The name is released and nothing is written.
      if (response.getStatus().getStatusCode() != 200)
      {
        this.owner.removeProcessingAnimSkin(this.fileName);
        return;
      }
      // Because append is false, an existing spritesheet4 file for this name is overwritten rather
      // than extended.
      Game.settings().getDataFolder().child(new StringBuilder().append("engine/formobile/animated/").append(this.fileName).append("-spritesheet4.png").toString()).writeBytes(response.getResult(), false);
      this.owner.removeProcessingAnimSkin(this.fileName);
      Gdx.app.log("SkinService", "animatedSkin " + this.fileName + "-spritesheet4.png downloaded ok");
      return;
    }
    catch (Exception e)
    {
      Gdx.app.error("SkinService4", "animatedSkin " + this.fileName + " handleHttpResponse", e);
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
