/*
 * Listener for one skin download by numeric id. On status 200 it decodes the body through
 * dataToTexture, may cache the result as a PNG, and passes the Pixmap to createSkin. On any other
 * status, an exception, failure or cancellation, it releases the id through removeProcessingSkin.
 * The square flag drives both the decoding flag and the cache file name. The playerSkin flag only
 * affects whether the PNG is cached.
 */
package pw.mirivia.network.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Settings;

class Skins$2
  implements Net.HttpResponseListener
{
  final int skinId;
  final HttpRequest httpRequest;
  final boolean square;
  final boolean playerSkin;
  final Skins owner;

  Skins$2(Skins skins, int skinId, HttpRequest httpRequest, boolean square, boolean playerSkin)
  {
    this.owner = skins;
    this.skinId = skinId;
    this.httpRequest = httpRequest;
    this.square = square;
    this.playerSkin = playerSkin;
  }

  public void handleHttpResponse(HttpResponse response)
  {
    try
    {
      Gdx.app.debug("downloadSkin", String.valueOf(this.skinId) + " (" + response.getStatus().getStatusCode() + ")");
      // Only status 200 is decoded. Any other code releases the id at once.
      if (response.getStatus().getStatusCode() != 200)
      {
        this.owner.removeProcessingSkin(this.skinId);
      }
      else
      {
        this.httpRequest.getUrl().toString().split("\\.")[0].replace("https://", "").replace("http://", "");
        byte[] bytes = response.getResult();
        // notSquare is the inverse of square. For example, square true passes false to
        // dataToTexture, and square false passes true.
        boolean notSquare;
        if (!this.square)
          notSquare = true;
        else
          notSquare = false;
        Pixmap pixmap = this.owner.dataToTexture(bytes, notSquare);
        // The PNG is cached when the setting is ALL, or when it is PLAYERS_ONLY and this is a
        // player skin. Under any other setting the skin is not cached.
        if (((Game.settings().getTextureCaching() == Settings.TextureCachingSetting.PLAYERS_ONLY) && (this.playerSkin)) || (Game.settings().getTextureCaching() == Settings.TextureCachingSetting.ALL))
        {
          if (this.owner.skinsCacheDir != null)
          {
            // Square skins are cached as sq<id>.png and others as <id>.png. For example, id 42
            // with square true is written to skinsCacheDir/sq42.png.
            if (this.square)
              PixmapIO.writePNG(this.owner.skinsCacheDir.child("sq" + this.skinId + ".png"), pixmap);
            else
              PixmapIO.writePNG(this.owner.skinsCacheDir.child(this.skinId + ".png"), pixmap);
          }
        }
        this.owner.createSkin(this.skinId, pixmap);
      }
    }
    catch (Exception e)
    {
      // A decode failure is recognised by its exact exception message, compared ignoring case, and
      // is logged as a short line without the trace. Any other exception is logged with its trace.
      // Both cases then release the id.
      if ("Couldn't load pixmap from image data".equalsIgnoreCase(e.getMessage()))
        Gdx.app.error("PNG decoding failed", this.skinId + " is a 16bit PNG");
      else
        Gdx.app.error("SkinService", "sticker " + this.skinId + " handleHttpResponse", e);
      this.owner.removeProcessingSkin(this.skinId);
    }
  }

  public void failed(Throwable t)
  {
    this.owner.removeProcessingSkin(this.skinId);
  }

  public void cancelled()
  {
    this.owner.removeProcessingSkin(this.skinId);
  }
}
