/*
 * Listener for one multi-skin download that saves the body as
 * engine/formobile/multiskins/<fileName>.png in the data folder. Every path calls
 * removeProcessingMultiSkin(fileName): a non-200 status, a successful save, an exception, failure
 * and cancellation. For example, fileName "abc" is written to engine/formobile/multiskins/abc.png.
 */
package pw.mirivia.network.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net;

import pw.mirivia.engine.Game;

class Skins$14
  implements Net.HttpResponseListener
{
  final String fileName;
  final Skins owner;

  Skins$14(Skins skins, String fileName)
  {
    this.owner = skins;
    this.fileName = fileName;
  }

  public void handleHttpResponse(HttpResponse response)
  {
    try
    {
      Gdx.app.debug("downloadMultiSkin", this.fileName + " (" + response.getStatus().getStatusCode() + ")");
      // Any status other than 200 releases the name without touching the disk.
      if (response.getStatus().getStatusCode() != 200)
      {
        this.owner.removeProcessingMultiSkin(this.fileName);
        return;
      }
      // With append false, an existing PNG for this name is replaced, not extended.
      Game.settings().getDataFolder().child("engine/formobile/multiskins/" + this.fileName + ".png").writeBytes(response.getResult(), false);
      this.owner.removeProcessingMultiSkin(this.fileName);
      Gdx.app.log("SkinService", "multiSkin " + this.fileName + ".png downloaded ok");
      return;
    }
    catch (Exception e)
    {
      Gdx.app.error("SkinService", "multiSkin " + this.fileName + " handleHttpResponse", e);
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
