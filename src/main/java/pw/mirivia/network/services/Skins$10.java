/*
 * Listener for one animated-skin download that saves the response body to the data folder as
 * engine/formobile/animated/<fileName>-spritesheet3.png. Every outcome calls
 * removeProcessingAnimSkin for the same fileName: a non-200 status, a successful save, an
 * exception while saving, a failed request and a cancelled one. The owner therefore stops tracking
 * the name however the request ends.
 */
package pw.mirivia.network.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net;

import pw.mirivia.engine.Game;

class Skins$10
  implements Net.HttpResponseListener
{
  final String fileName;
  final Skins owner;

  Skins$10(Skins skins, String fileName)
  {
    this.owner = skins;
    this.fileName = fileName;
  }

  public void handleHttpResponse(HttpResponse response)
  {
    try
    {
      Gdx.app.debug("downloadAnimatedSkin", this.fileName + " (" + response.getStatus().getStatusCode() + ")");
      // Only status 200 counts as success. Any other code, including redirects, releases the name
      // without writing a file.
      if (response.getStatus().getStatusCode() != 200)
      {
        this.owner.removeProcessingAnimSkin(this.fileName);
        return;
      }
      // With append set to false, writeBytes replaces any earlier spritesheet3 file for this name
      // instead of adding to it.
      Game.settings().getDataFolder().child(new StringBuilder().append("engine/formobile/animated/").append(this.fileName).append("-spritesheet3.png").toString()).writeBytes(response.getResult(), false);
      this.owner.removeProcessingAnimSkin(this.fileName);
      Gdx.app.log("SkinService", "animatedSkin " + this.fileName + "-spritesheet3.png downloaded ok");
      return;
    }
    catch (Exception e)
    {
      Gdx.app.error("SkinService3", "animatedSkin " + this.fileName + " handleHttpResponse", e);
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
